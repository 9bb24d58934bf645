package com.fenmeto.util;

import com.fenmeto.Constants;
import com.fenmeto.model.userdata.Note;
import com.fenmeto.model.userdata.Notes;
import com.fenmeto.model.userdata.ObjectFactory;
import com.fenmeto.model.userdata.Session;
import com.fenmeto.model.userdata.Settings;
import com.fenmeto.model.userdata.UpdateSetting;
import com.fenmeto.model.userdata.UserData;

import java.awt.Font;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBElement;

/**
 * The utility class is responsible for process details of the user data file.
 */
public class UserDataUtil {
	public static final String PACKAGE_USERDATA = "com.fenmeto.model.userdata";
	/**
	 * The whole tree is held in memory. Every change is written back to the file by flush().
	 */
	private static UserData userData;
	static {
		// Null when the file cannot be unmarshalled. getUserData() retries the load, but most
		// methods use the field directly.
		userData = XmlProcessUtil.unmarshal(PACKAGE_USERDATA,
				Constants.PATH_USERDATA_FILE);
	}

	/**
	 * This method is responsible for clear notes.
	 */
	public static void clearNotes() {
		userData.getNotes().getNotes().clear();
		flush();
		// Reloads after writing so the in-memory tree matches what is on disk.
		userData = XmlProcessUtil.unmarshal(PACKAGE_USERDATA,
				Constants.PATH_USERDATA_FILE);
	}
	/**
	 * This method is responsible for get the Note for the specific question.
	 * @param question
	 * @return
	 */
	public static Note getNote(String question) {
		Notes notes = userData.getNotes();
		// A missing Notes element is created in memory only. It is written when a later change
		// calls flush().
		if (notes == null) {
			notes = new Notes();
			userData.setNotes(notes);
		}
		List<Note> noteList = notes.getNotes();
		for (Note note:noteList) {
			// Matches on the full question text and returns the first match. question must not be
			// null.
			if (question.equals(note.getQ())) {
				return note;
			}
		}
		return null;
	}
	/**
	 * This method is responsible for get All notes.
	 * @return
	 */
	public static String getNotesString() {
		Notes notes = userData.getNotes();
		if (notes == null) {
			notes = new Notes();
			userData.setNotes(notes);
		}
		if (notes.getNotes().isEmpty()) {
			return "You have not added any notes.";
		}
		
		StringBuilder sb = new StringBuilder();
		for (Note note : notes.getNotes()) {
			sb.append(HtmlRenderer.render(13, Font.BOLD, "#0431B4", "Q" + note.getNum())).append("   ");
			// The <html> wrappers are stripped because preProcessHtml would escape them into
			// visible text.
			sb.append(HtmlRenderer.render(11, Font.BOLD, note.getQ())
					.replace("<html>", "").replace("</html>", ""))
					.append("\n").append("\n");
			
			
			sb.append(note.getValue()).append("\n");
			if (!sb.toString().trim().endsWith("ul>") && !sb.toString().trim().endsWith("ol>")) {
				sb.append(HtmlRenderer.render(11, Font.BOLD, "\n----------------------------- &#167;&#167;&#167; -----------------------------#")
						.replace("<html>", "").replace("</html>", ""));
			} else {
				sb.append(HtmlRenderer.render(11, Font.BOLD, "\n----------------------------- &#167;&#167;&#167; -----------------------------#")
						.replace("<html>", "").replace("</html>", ""));
			}
		}
		// Newlines become <br>, and only the tags allowed by preProcessHtml stay markup.
		return HtmlUtil.preProcessHtml(sb.toString());
	}
	/**
	 * This method is responsible for get Note String.
	 * @param question
	 * @return
	 */
	public static String getNoteStr(String question) {
		Note note = getNote(question);
		if (note != null) {
			return note.getValue();
		}
		return null;
	}
	
	/**
	 * This method is responsible for get the Session
	 * @return
	 */
	public static Session getSession() {
		return userData.getSession();
	}
	/**
	 * This method is responsible for get the Settings
	 * @return
	 */
	public static Settings getSettings() {
		return userData.getSettings();
	}
	/**
	 * This method is responsible for get the Setting related to Update
	 * @return
	 */
	public static UpdateSetting getUpdateSetting() {
		// Goes through getUserData() so that a failed static load is retried.
		return getUserData().getUpdateSetting();
	}
	/**
	 * This method is responsible for get UserData
	 * @return
	 */
	public static UserData getUserData() {
		if (userData == null) {
			userData = XmlProcessUtil.unmarshal(PACKAGE_USERDATA,
					Constants.PATH_USERDATA_FILE);
		}
		return userData;
	}
	/**
	 * This method is responsible to check the specific question has Note.
	 * @param question
	 * @return
	 */
	public static boolean hasNote(String question) {
		return getNote(question) != null;
	}
	/**
	 * This method is responsible to determine whether it is necessary to check.
	 * @return
	 */
	public static boolean needCheck() {
		if (getUpdateSetting() == null) {
			return false;
		}
		if ("Automatically".equals(getUpdateSetting().getSetting())) {
			Date date = null;
			try {
				// lastUpdateTime must be yyyy-MM-dd. An unparseable value disables the check.
				date = new SimpleDateFormat("yyyy-MM-dd").parse(getUpdateSetting().getLastUpdateTime());
			} catch (ParseException e) {
				e.printStackTrace();
				return false;
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			if ("Weekly".equals(getUpdateSetting().getSettingForAutomatically())) {
				// Weekly adds 7 days and any other value adds 30. The lenient Calendar rolls past
				// year end: day 360 + 7 becomes day 2 of the next year when the year has 365 days.
				calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 7);
			} else {
				calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 30);
			}
			Date now = new Date();
			Date expectedUpdateDate = calendar.getTime();
			// The parsed date is at midnight. The check is true only once the current time is
			// strictly past the expected date.
			if (now.after(expectedUpdateDate)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * This method is responsible to remove notes.
	 * @param question
	 */
	public static void removeNote(String question) {
		Note note = getNote(question);
		if (note != null) {
			userData.getNotes().getNotes().remove(note);
		}
		// Writes the file even when no note matched.
		flush();
	}
	/**
	 * This method is responsible to save LastUpdateTime.
	 * @param lastUpdateTime
	 */
	public static void saveLastUpdateTime(String lastUpdateTime) {
		// Requires an UpdateSetting element to exist in the loaded data.
		userData.getUpdateSetting().setLastUpdateTime(lastUpdateTime);
		flush();
	}
	/**
	 * This method is responsible to save Session.
	 * @param session
	 */
	public static void saveSession(Session session) {
		userData.setSession(session);
		flush();
	}
	/**
	 * This method is responsible to save Settings.
	 * @param settings
	 */
	public static void saveSettings(Settings settings) {
		userData.setSettings(settings);
		flush();
	}
	/**
	 * This method is responsible to save UpdateSetting.
	 * @param setting
	 * @param settingForAutomatically
	 */
	public static void saveUpdateSetting(String setting, String settingForAutomatically) {
		userData.getUpdateSetting().setSetting(setting);
		userData.getUpdateSetting().setSettingForAutomatically(settingForAutomatically);
		flush();
	}
	/**
	 * This method is responsible for setNote.
	 * @param question
	 * @param questionNum
	 * @param value
	 */
	public static void setNote(String question, String questionNum, String value) {
		Note note = getNote(question);
		if (note != null) {
			// An existing note keeps its original number. Only the value changes.
			note.setValue(value);
		} else {
			note = new Note();
			note.setQ(question);
			note.setValue(value);
			note.setNum(questionNum);
			// Notes is non-null here because getNote() creates it when missing.
			userData.getNotes().getNotes().add(note);
		}
		flush();
	}

	
	/**
	 * this method is responsible to flush user data
	 */
	private static void flush() {
		// The ObjectFactory supplies the root element wrapper that the marshaller needs.
		JAXBElement<UserData> je = new ObjectFactory().createUserData(userData);
		XmlProcessUtil.marshal(PACKAGE_USERDATA, je, Constants.PATH_USERDATA_FILE);
	}
}

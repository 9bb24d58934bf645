/*
 * Keeps the user's notes, session, settings and update preferences in one in-memory UserData
 * object read from the user-data XML file. Readers query that object, while each mutator changes
 * it and then calls flush, which marshals the whole object back to the same file. getNote is the
 * lookup behind the note methods. needCheck decides from the stored update preference and last
 * update time whether an update check is due.
 */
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

public class UserDataUtil {
	public static final String PACKAGE_USERDATA = "com.fenmeto.model.userdata";
	/**
	 * Loaded once during class initialization; getUserData reloads it only if it is null.
	 */
	private static UserData userData = XmlProcessUtil.unmarshal(PACKAGE_USERDATA, Constants.PATH_USERDATA_FILE);

	public static void clearNotes() {
		// After clearing and writing, the field is replaced by a fresh read of the file, so
		// references obtained earlier stay on the old object.
		userData.getNotes().getNotes().clear();
		flush();
		userData = XmlProcessUtil.unmarshal(PACKAGE_USERDATA, Constants.PATH_USERDATA_FILE);
	}

	public static Note getNote(String question) {
		Notes notes = userData.getNotes();
		// The new empty container is attached but not written until the next flush; it also lets
		// setNote add to the list safely.
		if (notes == null) {
			notes = new Notes();
			userData.setNotes(notes);
		}
		List<Note> noteList = notes.getNotes();
		for (Note note : noteList) {
			// Matching is by exact question text, and the first match wins; a null question throws
			// a NullPointerException here.
			if (question.equals(note.getQ()))
				return note;
		}
		return null;
	}

	/**
	 * display notes
	 * 
	 * @return the string
	 */
	public static String getNotesString() {
		Notes notes = userData.getNotes();
		if (notes == null) {
			notes = new Notes();
			userData.setNotes(notes);
		}
		if (notes.getNotes().isEmpty())
			return "You have not added any notes.";
		StringBuilder sb = new StringBuilder();
		for (Note note : notes.getNotes()) {
			// Each note gives a blue bold "Q" plus number header, the bold question with its html
			// wrappers stripped, the note text, then a separator line.
			sb.append(HtmlRenderer.render(13, Font.BOLD, "#0431B4", "Q" + note.getNum())).append("   ");
			sb.append(HtmlRenderer.render(11, Font.BOLD, note.getQ()).replace("<html>", "").replace("</html>", "")).append("\n").append("\n");
			sb.append(note.getValue()).append("\n");
			if (sb.toString().trim().endsWith("ul>") || sb.toString().trim().endsWith("ol>")) {
				sb.append(HtmlRenderer.render(11, Font.BOLD, "\n----------------------------- &#167;&#167;&#167; -----------------------------#").replace("<html>", "").replace("</html>", ""));
			} else {
				sb.append(HtmlRenderer.render(11, Font.BOLD, "\n----------------------------- &#167;&#167;&#167; -----------------------------#").replace("<html>", "").replace("</html>", ""));
			}
		}
		// preProcessHtml escapes every "<" except font, b, i and list tags and turns newlines into
		// line breaks, so the font markup built above survives while other markup in notes shows
		// as text.
		return HtmlUtil.preProcessHtml(sb.toString());
	}

	public static String getNoteStr(String question) {

		Note note = getNote(question);
		if (note != null) {
			return note.getValue();
		} else
			return null;
	}

	public static Session getSession() {
		return userData.getSession();
	}

	/**
	 * get setting
	 * 
	 * @return Settings
	 */
	public static Settings getSettings() {
		return userData.getSettings();
	}

	public static UpdateSetting getUpdateSetting() {
		return getUserData().getUpdateSetting();
	}

	/**
	 * get user data
	 * 
	 * @return UserData
	 */
	public static UserData getUserData() {
		if (userData == null)
			userData = XmlProcessUtil.unmarshal(PACKAGE_USERDATA, Constants.PATH_USERDATA_FILE);
		return userData;
	}

	public static boolean hasNote(String question) {
		return getNote(question) != null;
	}

	public static boolean needCheck() {

		if (getUpdateSetting() == null) {
			return false;
		}

		// Only the "Automatically" setting can trigger a check; any other value, or no update
		// setting, returns false.
		if ("Automatically".equals(getUpdateSetting().getSetting())) {
			if ("Weekly".equals(getUpdateSetting().getSettingForAutomatically())) {
				Date date = null;
				try {
					// The last update time must be yyyy-MM-dd; an unparsable value is printed and
					// treated as no check due.
					date = new SimpleDateFormat("yyyy-MM-dd").parse(getUpdateSetting().getLastUpdateTime());
				} catch (ParseException e) {

					e.printStackTrace();
					return false;
				}
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				// For example, a last update on day 100 gives day 107 at midnight, and a check is
				// due only once now is strictly after it; the lenient default Calendar rolls days
				// past the year's end into the next year.
				calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 7);
				Date now = new Date();
				Date expectedUpdateDate = calendar.getTime();
				if (now.after(expectedUpdateDate)) {
					return true;
				} else {
					return false;
				}
			} else {
				Date date = null;
				try {
					date = new SimpleDateFormat("yyyy-MM-dd").parse(getUpdateSetting().getLastUpdateTime());
				} catch (ParseException e) {

					e.printStackTrace();
					return false;
				}
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				// Any period other than "Weekly" uses a 30-day interval.
				calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 30);
				Date now = new Date();

				Date expectedUpdateDate = calendar.getTime();
				if (now.after(expectedUpdateDate)) {
					return true;
				} else {
					return false;
				}
			}

		}
		return false;
	}

	public static void removeNote(String question) {
		Note note = getNote(question);
		if (note != null)
			userData.getNotes().getNotes().remove(note);
		// Writes the file even when no note matched.
		flush();
	}

	public static void saveLastUpdateTime(String lastUpdateTime) {
		// Assumes the loaded data already holds an update setting.
		userData.getUpdateSetting().setLastUpdateTime(lastUpdateTime);
		flush();
	}

	public static void saveSession(Session session) {
		userData.setSession(session);
		flush();
	}

	public static void saveSettings(Settings settings) {
		userData.setSettings(settings);
		flush();
	}

	public static void saveUpdateSetting(String setting, String settingForAutomatically) {

		userData.getUpdateSetting().setSetting(setting);
		userData.getUpdateSetting().setSettingForAutomatically(settingForAutomatically);
		flush();

	}

	public static void setNote(String question, String questionNum, String value) {

		Note note = getNote(question);
		// An existing note keeps its number; only its text is replaced.
		if (note != null)
			note.setValue(value);
		else {
			note = new Note();
			note.setQ(question);
			note.setValue(value);
			note.setNum(questionNum);
			userData.getNotes().getNotes().add(note);
		}
		flush();
	}

	private static void flush() {
		// Wraps the object through the generated ObjectFactory and rewrites the whole file on each
		// call.
		JAXBElement<UserData> je = new ObjectFactory().createUserData(userData);
		XmlProcessUtil.marshal(PACKAGE_USERDATA, je, Constants.PATH_USERDATA_FILE);
	}
}

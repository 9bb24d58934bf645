/*
 * Holds the content of the root userData element, whose children notes, session, settings and
 * updateSetting are written in that order, each mapped by its own type. An absent child leaves its
 * field null, so callers must check what each getter returns. ObjectFactory.createUserData wraps
 * an instance for marshalling as the root.
 */
package com.fenmeto.model.userdata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "userData", propOrder = { "notes", "session", "settings", "updateSetting" })
public class UserData {
	private Notes notes;
	private Session session;
	private Settings settings;
	private UpdateSetting updateSetting;

	public Notes getNotes() {
		return notes;
	}

	public Session getSession() {
		return session;
	}

	public Settings getSettings() {
		return settings;
	}

	public UpdateSetting getUpdateSetting() {
		return updateSetting;
	}

	public void setNotes(Notes notes) {
		this.notes = notes;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	public void setSettings(Settings settings) {
		this.settings = settings;
	}

	public void setUpdateSetting(UpdateSetting updateSetting) {
		this.updateSetting = updateSetting;
	}

	@Override
	public String toString() {
		return "UserData [updateSetting=" + updateSetting + ", notes=" + notes + ", session=" + session + "]";
	}
}

/*
 * Maps a Session element whose whole text content is one integer, lastRecordId; when no value is
 * read, the field keeps the int default of 0.
 */
package com.fenmeto.model.userdata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Session")
public class Session {
	@XmlValue
	private int lastRecordId;

	public int getLastRecordId() {
		return lastRecordId;
	}

	public void setLastRecordId(int lastRecordId) {
		this.lastRecordId = lastRecordId;
	}

	@Override
	public String toString() {
		return "Session [lastRecordId=" + lastRecordId + "]";
	}
}

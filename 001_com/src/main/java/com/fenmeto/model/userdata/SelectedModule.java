package com.fenmeto.model.userdata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A module remembered in the settings: its type and question count, both XML attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SelectedModule")
public class SelectedModule {
	@XmlAttribute
	private String type;
	@XmlAttribute
	private int number;

	public String getType() {
		return type;
	}

	public int getNumber() {
		return number;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}

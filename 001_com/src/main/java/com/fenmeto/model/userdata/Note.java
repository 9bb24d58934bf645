/*
 * Maps a Note XML element: attributes q and num plus the element's text content. Setters store the
 * raw strings, and each getter passes its field through StandardizeData.standardizeData, so a read
 * can differ from what was set.
 */
package com.fenmeto.model.userdata;

import com.fenmeto.model.StandardizeData;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Note")
public class Note {
	@XmlAttribute
	private String q;
	@XmlAttribute
	private String num;
	@XmlValue
	private String value;
	
	public String getQ() {
		return StandardizeData.standardizeData(q);
	}

	public String getValue() {
		return StandardizeData.standardizeData(value);
	}

	public void setQ(String q) {
		this.q = q;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getNum() {
		return StandardizeData.standardizeData(num);
	}

	public void setNum(String num) {
		this.num = num;
	}
}

/*
 * Binds one answer choice: the choice text as the element's content, plus the selected and
 * rightoption attributes. Record compares those attributes to "Y" to find the picked and the
 * correct choices by position.
 */
package com.fenmeto.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "Option")
public class Option {

	@XmlAttribute
	private String selected;

	@XmlAttribute
	private String rightoption;
	
	@XmlValue
	private String value;
	
	public String getSelected() {
		return StandardizeData.standardizeData(this.selected);
	}
	public void setSelected(String selected) {
		this.selected = selected;
	}
	public String getRightoption() {
		return StandardizeData.standardizeData(this.rightoption);
	}
	public void setRightoption(String rightoption) {
		this.rightoption = rightoption;
	}
	public String getValue() {
		return StandardizeData.standardizeData(this.value);
	}
	public void setValue(String value) {
		this.value = value;
	}
}

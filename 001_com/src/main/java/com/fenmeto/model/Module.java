/*
 * Binds a module element with a required type attribute and a list of record children. The type
 * comes back unwrapped by StandardizeData, while the stored value keeps its markers.
 */
package com.fenmeto.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "Module")
public class Module{

	@XmlAttribute(required=true)
	private String type;
	
	@XmlElement(name = "record")
	private List<Record> records;
	
	/**
	 * As in Category.getModules, a missing list becomes an empty one on first read and then stays
	 * in the field.
	 */
	public List<Record> getRecords() {
		if(records == null){
			records = new ArrayList<Record>();
		}
		return records;
	}

	public String getType() {
		return StandardizeData.standardizeData(this.type);
	}

	public void setRecords(List<Record> records) {
		this.records = records;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "Module [records=" + records + ", type=" + type + "]";
	}
}

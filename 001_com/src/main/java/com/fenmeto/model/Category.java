/*
 * Binds a category element: a required type attribute plus its repeated module children, which
 * JAXB reads straight into the field.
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
@XmlType(name = "Category")
public class Category {
	
	@XmlAttribute(required=true)
	private String type;
	
	@XmlElement(name="module",required=true)
	private List<Module> modules;
	
	/**
	 * Creates an empty list on the first call when none was bound, so callers can add modules
	 * without a null check; later calls return that same list.
	 */
	public List<Module> getModules() {
		if(modules == null){
			modules = new ArrayList<Module>();
		}
		return modules;
	}
	
	public String getType() {
		return StandardizeData.standardizeData(this.type);
	}

	public void setModules(List<Module> modules) {
		this.modules = modules;
	}

	public void setType(String type) {
		this.type = type;
	}
}

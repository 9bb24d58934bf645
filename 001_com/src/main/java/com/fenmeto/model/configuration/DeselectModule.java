package com.fenmeto.model.configuration;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "DeselectModule")
public class DeselectModule {

	@XmlElement(name = "module")
	private List<Module> modules;

	/**
	 * Never returns null, and it returns the same stored list every call, so the settings table
	 * edits these very modules.
	 */
	public List<Module> getModules() {
		if (modules == null) {
			modules = new ArrayList<Module>();
		}
		return modules;
	}
}

/*
 * Maps the settings element: hours, minutes and passMarks as integer attributes, followed by
 * repeated selectedModule children. getTotalQuestions sums the number of every selected module and
 * reads the list through its getter, so a null list counts as empty.
 */
package com.fenmeto.model.userdata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "settings", propOrder = { "selectedModules" })
public class Settings {
	@XmlAttribute
	private int hours;
	@XmlAttribute
	private int minutes;
	@XmlAttribute
	private int passMarks;
	@XmlElement(name = "selectedModule")
	private List<SelectedModule> selectedModules;

	public int getHours() {
		return hours;
	}

	public int getMinutes() {
		return minutes;
	}

	public int getPassMarks() {
		return passMarks;
	}

	// Creates the list on first access when there is none, for example when JAXB found no
	// selectedModule elements, so callers always get a live list whose additions are kept.
	public List<SelectedModule> getSelectedModules() {
		if (selectedModules == null) {
			selectedModules = new ArrayList<SelectedModule>();
		}
		return selectedModules;
	}

	// For example, modules numbered 20 and 15 give 35; no module gives 0.
	public int getTotalQuestions() {
		int totalQuestions = 0;
		for (SelectedModule sm : getSelectedModules()) {
			totalQuestions += sm.getNumber();
		}
		return totalQuestions;
	}

	public void setHours(int hours) {
		this.hours = hours;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}

	public void setPassMarks(int passMarks) {
		this.passMarks = passMarks;
	}

	public void setSelectedModules(List<SelectedModule> selectedModules) {
		this.selectedModules = selectedModules;
	}

	@Override
	public String toString() {
		// Prints the raw field, which shows null until the list is first read or set.
		return "Settings [hours=" + hours + ", minutes=" + minutes + ", passMarks=" + passMarks + ", selectedModules=" + selectedModules + "]";
	}
}

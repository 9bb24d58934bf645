/*
 * Only type and question travel to and from XML; the transient fields live only in memory and
 * start at false or zero on every module read from the file, and setters let callers change them,
 * question included.
 */
package com.fenmeto.model.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * A configured module: its type and question count come from the file, the rest is the state of
 * the settings table and the current exam.
 */
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "ConfigurationModule")
public class Module {

	@XmlAttribute(required = true)
	private String type;

	/**
	 * An absent question attribute leaves this at 0.
	 */
	@XmlAttribute
	private int question;

	/**
	 * Transient fields are neither read from nor written to the file, so their values last only as
	 * long as this object.
	 */
	@XmlTransient
	private int number;

	@XmlTransient
	private int maximum;

	@XmlTransient
	private boolean selected;

	@XmlTransient
	private boolean deselectedModule;

	public String getType() {
		return type;
	}

	public int getQuestion() {
		return question;
	}

	public void setQuestion(int question) {
		this.question = question;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getMaximum() {
		return maximum;
	}

	public void setMaximum(int maximum) {
		this.maximum = maximum;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isDeselectedModule() {
		return deselectedModule;
	}

	public void setDeselectedModule(boolean deselectedModule) {
		this.deselectedModule = deselectedModule;
	}
}

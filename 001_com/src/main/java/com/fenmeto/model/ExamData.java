package com.fenmeto.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Content of the exam file's root element; ObjectFactory declares the root itself.
 */
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "ExamData")
public class ExamData {

	private Category category;

	public Category getCategory() {
		return category;
	}
}

/*
 * Gives records, questions and answers a numeric id that JAXB reads and writes as an XML
 * attribute. @XmlSeeAlso lets a JAXB context built on this base also bind those three subclasses.
 */
package com.fenmeto.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "BaseInfo")
@XmlSeeAlso({Record.class, Question.class, Answer.class})
public abstract class BaseInfo {

	@XmlAttribute
	protected int id;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
}

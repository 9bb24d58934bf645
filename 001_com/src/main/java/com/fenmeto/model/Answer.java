/*
 * Holds an answer's text and its references as an XML element that JAXB fills through the fields.
 * The stored text keeps any $$$...$$$ markers, and only getAnswerdesc returns it unwrapped.
 */
package com.fenmeto.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "Answer",propOrder = {"answerdesc", "references"})
public class Answer extends BaseInfo{

	private String answerdesc;
	private References references;
	
	public String getAnswerdesc() {
		return StandardizeData.standardizeData(this.answerdesc);
	}
	public void setAnswerdesc(String answerdesc) {
		this.answerdesc = answerdesc;
	}
	public References getReferences() {
		return references;
	}
	public void setReferences(References references) {
		this.references = references;
	}
	
	@Override
	public String toString() {
		// Prints the raw field rather than the getter's result, so markers still show here.
		return "Answer [id=" + id + ", answerdesc=" + answerdesc + ", references=" + references + "]";
	}
}

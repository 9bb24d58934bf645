/*
 * Binds a reference element: the link attribute and the element's text, both returned unwrapped by
 * StandardizeData. The setters store input as given, so marked text is unwrapped on every read.
 */
package com.fenmeto.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "Reference")
public class Reference {

	@XmlAttribute
	private String link;
	
	@XmlValue
	private String value;

	public String getLink() {
		return StandardizeData.standardizeData(link);
	}

	public String getValue() {
		return StandardizeData.standardizeData(value);
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

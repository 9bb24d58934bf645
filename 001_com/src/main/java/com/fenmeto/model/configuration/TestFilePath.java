package com.fenmeto.model.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * A file path as text content; encrypted="Y" means the file is read through Decrypter.
 */
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "TestFilePath")
public class TestFilePath {

	@XmlAttribute
	private String encrypted;

	@XmlValue
	private String value;

	public String getEncrypted() {
		return encrypted;
	}

	public String getValue() {
		return value;
	}
}

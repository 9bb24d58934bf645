package com.fenmeto.model.configuration;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private final static QName _Configuration_QNAME = new QName("configuration");

	/**
	 * Wraps a Configuration as the root configuration element, with no namespace.
	 */
	@XmlElementDecl(name = "configuration")
	public JAXBElement<Configuration> createConfiguration(Configuration value) {
		// The null scope declares it as a global element.
		return new JAXBElement<Configuration>(_Configuration_QNAME, Configuration.class, null, value);
	}
}

/*
 * Tells JAXB how to wrap an ExamData value as an element named "root" with no namespace.
 */
package com.fenmeto.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private final static QName _ExamData_QNAME = new QName("root");

	@XmlElementDecl(name = "root")
	public JAXBElement<ExamData> createExamData(ExamData value) {
		// Every wrapper uses the same QName constant, so each ExamData marshals under root.
		return new JAXBElement<ExamData>(_ExamData_QNAME, ExamData.class, null, value);
	}

}

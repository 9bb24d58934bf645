/*
 * Tells JAXB how to wrap a UserData as the root userData element in the UserData namespace, since
 * UserData has no root element annotation; the null scope makes the declaration global.
 */
package com.fenmeto.model.userdata;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private final static QName _UserData_QNAME = new QName("http://www.fenmeto.com/UserData", "userData");

	@XmlElementDecl(namespace = "http://www.fenmeto.com/UserData", name = "userData")
	public JAXBElement<UserData> createUserData(UserData value) {
		return new JAXBElement<UserData>(_UserData_QNAME, UserData.class, null, value);
	}
}

/**
 * Places every element of this package in the UserData namespace, qualified.
 */
@XmlSchema(namespace = "http://www.fenmeto.com/UserData", elementFormDefault = XmlNsForm.QUALIFIED)
package com.fenmeto.model.userdata;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

/**
 * Makes the local elements of this package's classes namespace-qualified in the XML schema.
 */
@XmlSchema(elementFormDefault = XmlNsForm.QUALIFIED)
package com.fenmeto.model;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

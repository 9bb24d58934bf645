/*
 * Maps a References element to a list of its repeated reference children, bound straight to the
 * field rather than through accessors.
 */
package com.fenmeto.model;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "References")
public class References {

	@XmlElement(name = "reference")
	private List<Reference> references;
}

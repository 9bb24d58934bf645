package com.fenmeto.model.userdata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Notes")
public class Notes {
	@XmlElement(name = "note")
	private List<Note> notes;

	// Creates the list on the first call; later calls return that same list, so adding to it or
	// removing from it changes the stored notes.
	public List<Note> getNotes() {
		if (notes == null) {
			notes = new ArrayList<Note>();
		}
		return notes;
	}
}

/*
 * Binds a duration as two child elements, each a Value whose text is an integer; subclasses such
 * as DeselectDur reuse this shape under their own type names.
 */
package com.fenmeto.model.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "Duration", propOrder = {"hours", "minutes"})
public class Duration {

	private Value hours;
	private Value minutes;

	public Value getHours() {
		return hours;
	}

	public Value getMinutes() {
		return minutes;
	}

	/**
	 * A number held as an element's text content.
	 */
	@XmlAccessorType(value = XmlAccessType.FIELD)
	@XmlType(name = "DurationValue")
	public static class Value {

		@XmlValue
		private int value;

		public int getValue() {
			return value;
		}

		public void setValue(int value) {
			this.value = value;
		}
	}
}

/*
 * Wraps the single appPropsFilePath element of the application settings, which JAXB reads and
 * writes through the field. The field is null until the XML supplies the element or
 * setAppPropsFilePath runs.
 */
package com.fenmeto.model.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "ApplicationSettings", propOrder = "appPropsFilePath")
public class ApplicationSettings {

	private AppPropsFilePath appPropsFilePath;

	public AppPropsFilePath getAppPropsFilePath() {
		return appPropsFilePath;
	}

	public void setAppPropsFilePath(AppPropsFilePath appPropsFilePath) {
		this.appPropsFilePath = appPropsFilePath;
	}
}

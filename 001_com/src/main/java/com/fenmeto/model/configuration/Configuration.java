/*
 * Groups the two settings blocks as XML elements: an optional applicationSettings element, then
 * testSettings. propOrder fixes that order when marshalling.
 */
package com.fenmeto.model.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "Configuration", propOrder = {"applicationSettings", "testSettings"})
public class Configuration {
    @XmlElement
    private ApplicationSettings applicationSettings;

    // The required flag describes the schema; without schema validation, an absent element leaves
    // this field null.
    @XmlElement(required = true)
    private TestSettings testSettings;

    public ApplicationSettings getApplicationSettings() {
        return applicationSettings;
    }

    public TestSettings getTestSettings() {
        return testSettings;
    }

    public void setApplicationSettings(ApplicationSettings applicationSettings) {
        this.applicationSettings = applicationSettings;
    }

    public void setTestSettings(TestSettings testSettings) {
        this.testSettings = testSettings;
    }
}

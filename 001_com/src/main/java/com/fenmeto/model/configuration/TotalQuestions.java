package com.fenmeto.model.configuration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Kept in TestSettings for the configuration file's shape; nothing reads it.
 */
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "TotalQuestions")
public class TotalQuestions {
}

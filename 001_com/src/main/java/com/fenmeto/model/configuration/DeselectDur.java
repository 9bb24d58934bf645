package com.fenmeto.model.configuration;

import javax.xml.bind.annotation.XmlType;

/**
 * The duration used while modules of the deselect list are included.
 */
@XmlType(name = "DeselectDur")
public class DeselectDur extends Duration {
}

/*
 * Holds one exam question as XML: a description, an image path and an Options list, plus the
 * status, flagged and select strings. Each string getter passes its field through StandardizeData,
 * while the setters store text unchanged. Record reads the status through getStatus and treats
 * "done" as finished.
 */
package com.fenmeto.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "Question")
public class Question extends BaseInfo {

	/**
	 * The XML element name is fixed as quesdesc, so renaming this field leaves the XML unchanged.
	 */
	@XmlElement(name="quesdesc")
	private String quesDesc;
	private Options options;
	
	@XmlElement(name="imagepath")
	private String imagePath;
	
	private String status;
	
	private String flagged;

	private String select;

	public String getFlagged() {
		return StandardizeData.standardizeData(this.flagged);
	}

	public String getImagePath() {
		return StandardizeData.standardizeData(this.imagePath);
	}
	public Options getOptions() {
		return options;
	}

	public String getQuesDesc() {
		return StandardizeData.standardizeData(this.quesDesc);
	}

	public String getSelect() {
		return StandardizeData.standardizeData(this.select);
	}

	public String getStatus() {
		return StandardizeData.standardizeData(this.status);
	}

	
	public void setFlagged(String flagged) {
		this.flagged = flagged;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public void setOptions(Options options) {
		this.options = options;
	}

	public void setQuesDesc(String quesDesc) {
		this.quesDesc = quesDesc;
	}

	public void setSelect(String select) {
		this.select = select;
	}

	public void setStatus(String status) {
		this.status = status;
	}


	@Override
	public String toString() {
		// Leaves out the description, the options and the image path.
		return "Question [id=" + id + ", flagged=" + flagged + ", select=" + select + ", status=" + status + "]";
	}
}

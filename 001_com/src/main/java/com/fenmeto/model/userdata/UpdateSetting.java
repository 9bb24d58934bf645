/*
 * Maps an UpdateSetting element whose three string children are written in the order setting,
 * settingForAutomatically, lastUpdateTime. Setters keep the raw text, and each getter returns the
 * value passed through StandardizeData.standardizeData, so two reads of the same field go through
 * the same conversion.
 */
package com.fenmeto.model.userdata;

import com.fenmeto.model.StandardizeData;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateSetting", propOrder = { "setting", "settingForAutomatically", "lastUpdateTime" })
public class UpdateSetting {
	private String setting;
	
	private String settingForAutomatically;
	
	private String lastUpdateTime;

	public String getLastUpdateTime() {
		return StandardizeData.standardizeData(lastUpdateTime);
	}

	public String getSetting() {
		return StandardizeData.standardizeData(setting);
	}

	public String getSettingForAutomatically() {
		return StandardizeData.standardizeData(settingForAutomatically);
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setSetting(String setting) {
		this.setting = setting;
	}

	public void setSettingForAutomatically(String settingForAutomatically) {
		this.settingForAutomatically = settingForAutomatically;
	}

	@Override
	public String toString() {
		// Uses the raw fields rather than the standardized getter values, and prints only setting
		// and settingForAutomatically.
		return "UpdateSetting [setting=" + setting + ", settingForAutomatically=" + settingForAutomatically + "]";
	}
}

/*
 * Snapshot that AbstractDataService.saveState fills and restore reads back. It holds the current
 * module type, the view type and the 1-based record id.
 */
package com.fenmeto.service;

/**
 * 数据 构造 状态记录
 * 
 */
public class DataServiceState {

    private String currentModule; // 题目模块的类型

    private String viewType = "View All";
    /**
     * Starts at 0, the same no-record value the data service uses before navigation.
     */
    private Integer currentRecordId = 0;

    public DataServiceState() {
    }

    public String getCurrentModule() {
        return currentModule;
    }

    public Integer getCurrentRecordId() {
        return currentRecordId;
    }

    public String getViewType() {
        return viewType;
    }

    public void setCurrentModule(String currentModule) {
        this.currentModule = currentModule;
    }

    public void setCurrentRecordId(Integer currentRecordId) {
        this.currentRecordId = currentRecordId;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }
}

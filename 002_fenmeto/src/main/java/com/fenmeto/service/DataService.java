package com.fenmeto.service;

import com.fenmeto.model.Answer;
import com.fenmeto.model.Module;
import com.fenmeto.model.Record;

import java.util.List;

/**
 * 数据存储  考核进行时 核心业务逻辑
 * 
 */
public interface DataService {

    /**
     * 對所有模塊的題目進行標記清空
     */
    void clearAllFlags();

    /**
     * 清空單個標記
     */
    void clearFlag();

    /**
     * 考生當前題的答案描述
     *
     * @return
     */
    Answer getAnswer();

    /**
     * 當前記錄
     *
     * @return
     */
    Record getCurrentRecord();

    /**
     * 當前題目索引
     *
     * @return
     */
    int getCurrentRecordId();

    /**
     * 可視模塊
     *
     * @return
     */
    List<Module> getModules();

    /**
     * 獲得下一題記錄
     * 根據當前的可視狀況進行後續的記錄查詢
     *
     * @return
     */
    Record getNextRecord();

    /**
     * 獲得上一題記錄
     * 根據當前的可視狀況進行前續的記錄查詢
     *
     * @return
     */
    Record getPreviousRecord();

    /**
     * 通過題目ID 獲得相應 Record
     *****此數與實際題目相差1
     * 獲得相應記錄
     *
     * @param recordId
     * @return
     */
    Record getRecord(int recordId);

    /**
     * 查看題目記錄類型
     *
     * @return
     */
    String getViewType();

    /**
     * 跳轉到某一題目
     *
     * @param recordId
     * @return
     */
    Record goToRecord(int recordId);

    /**
     * 當前題目是否是第一題
     *
     * @return
     */
    boolean isFirst();

    /**
     * 當前題目是否是最後一題
     *
     * @return
     */
    boolean isLast();

    /**
     * 題目的狀態回滾
     */
    void restore();

    /**
     * 打亂選項
     *
     * @return
     */
    Record rotateChoices();

    /**
     * 題目狀態保存
     */
    void saveState();

    /**
     * 給當前題目 指定序號
     *
     * @param currentRecord
     */
    void setCurrentRecordId(int currentRecord);

    /**
     * 設定Recordflag狀態
     */
    void setFlag(boolean flag);


    /** 选择正在查看记录的类型 */
    void setViewType(String viewType);

    /**
     * 考試記錄數
     *
     * @return
     */
    int size();
}

/*
 * Loads an exam XML file, read directly or through Decrypter, into an ExamData tree and numbers
 * every record of every module from 1 into one flat list, which subclasses may replace in
 * initRecords. Navigation uses a 1-based current record id plus a view type ("View All", "View
 * Flagged", "View Skipped"). In the filtered views, getNextRecord, getPreviousRecord, isFirst and
 * isLast skip records whose question is not flagged "Y" or whose status is not "skipped".
 * setViewType resets the position to 0, and saveState/restore keep one snapshot of id and view
 * type.
 */
package com.fenmeto.service;

import com.fenmeto.model.Answer;
import com.fenmeto.model.ExamData;
import com.fenmeto.model.Module;
import com.fenmeto.model.Option;
import com.fenmeto.model.Record;
import com.fenmeto.model.configuration.TestSettings;
import com.fenmeto.util.Decrypter;
import com.fenmeto.util.PropertiesUtil;
import com.fenmeto.util.XmlProcessUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 测验数据基础服务抽象
 */
public abstract class AbstractDataService implements DataService {

    /** 数据  构造服务*/
    protected static DataService dataService;

    /**
     * Package handed to XmlProcessUtil.unmarshal when reading the exam file.
     */
    public static final String PACKAGE_EXAM = "com.fenmeto.model";
    /** 测试配置 */
    protected TestSettings settings;
    
    /** JAXB  ExamData */
    protected ExamData examData;
    
    /** 当前记录Id */
    private int currentRecordId;
    
    /** 保存当前的状态 */
    private DataServiceState savedState;
    
    /** 查看记录的类型 */
    private String viewType = "View All";
    
    /**
     * Static and replaced on every construction, so it maps module type to Module for the most
     * recently built service; a type occurring twice keeps only its last module here, while both
     * modules' records stay in records.
     */
    public static  Map<String,Module> cache;
    
    /** 正常业务流程中的 record */
    protected List<Record> records;
    
    /**
     * 初始化构造服务
     */
    protected AbstractDataService(TestSettings settings) {
        this.currentRecordId = 0;
        this.settings = settings;
        // The path comes from the test settings; when its encrypted attribute is exactly "Y" the
        // stream comes from Decrypter, otherwise the file is opened directly, and any failure is
        // rethrown as IllegalStateException naming the file.
        File file = new File(settings.getTestFilePath().getValue());
        String  isEncrypted = settings.getTestFilePath().getEncrypted();
        InputStream is = null;
        try{
            if("Y".equals(isEncrypted)) {
                is = Decrypter.decrypt(file.getAbsolutePath());
            } else {
                is  = new  FileInputStream(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("Cannot read the exam file " + file, e);
        }
        examData = XmlProcessUtil.unmarshal(PACKAGE_EXAM, is);
        cache = new  HashMap<String, Module>();
        records = new  ArrayList<Record>();
        // Ids run on across modules in list order: with modules of 3 and 2 records, the first gets
        // 1 to 3 and the second 4 to 5, and question and answer share the record's id.
        int i = 0; 
        for(Module module : examData.getCategory().getModules()){
            records.addAll(module.getRecords());
            for(Record record : module.getRecords()) {
                  // 记录编号从 1 开始
                  record.setId(++i);
                  record.getQuestion().setId(i);
                  record.getAnswer().setId(i);
                  record.setModuleType(module.getType());
            }
            cache.put(module.getType(), module);
        }
        // Runs inside this constructor, before any subclass field initializer, so a subclass field
        // set there and also given an initializer would be overwritten afterwards.
        initRecords();
    }
    
    @Override
    public void clearAllFlags() {
        for (Record r : getRecords()) {
            r.getQuestion().setFlagged("N");
        }
    }
    
    @Override
    public void clearFlag() {
        Record r = getRecord(currentRecordId);
        r.getQuestion().setFlagged("N");
    }
    
    @Override
    public Answer getAnswer() {
        Record r = getRecord(currentRecordId);
        if (r != null) {
            return r.getAnswer();
        }
        return null;
    }
    
    public abstract String getCurrentModule();
    
    @Override
    public Record getCurrentRecord() {
        // Id 0 means no record has been entered yet, so it yields null.
        if (currentRecordId > 0) {
            return getRecords().get(currentRecordId - 1);//集合从 0 开始
        }
        return null;
    }
    
    @Override
    public int getCurrentRecordId() {
        return currentRecordId;
    }
    
    @Override
    public List<Module> getModules() {
        return examData.getCategory().getModules();
    }
    
    @Override
    public Record getNextRecord() {
        // Moves only while before the last id. In View All it steps by one. In a filtered view it
        // scans forward to the next matching record and stays put if none is left, returning the
        // current record again. Example with flags on 2 and 4: from 2 it skips 3 and lands on 4;
        // from 4 it checks 5, getRecord(6) is null, so it stays on 4.
        if (currentRecordId < size()) {
            if (viewType.equals("View All")) {
                currentRecordId++;
            } else if (viewType.equals("View Flagged")) {
                int recordId = currentRecordId + 1;
                Record r = getRecord(recordId);
                while (r != null && r.getQuestion().getFlagged().equals("N")) {
                    recordId++;
                    r = getRecord(recordId);
                }
                currentRecordId = r == null ? currentRecordId : recordId;
            } else if (viewType.equals("View Skipped")) {
                int recordId = currentRecordId + 1;
                Record r = getRecord(recordId);
                while (r != null && !r.getQuestion().getStatus().equals("skipped")) {
                    recordId++;
                    r = getRecord(recordId);
                }
                currentRecordId = r == null ? currentRecordId : recordId;
            }
            return getRecord(currentRecordId);
        }
        return null;
    }
    
    @Override
    public Record getPreviousRecord() {
        // Mirror of getNextRecord going backward; it stops at id 1, and in a filtered view with no
        // earlier match the id is unchanged.
        if (currentRecordId > 1) {
            if (viewType.equals("View All")) {
                currentRecordId--;
            } else if (viewType.equals("View Flagged")) {
                int recordId = currentRecordId - 1;
                Record r = getRecord(recordId);
                while (r != null && r.getQuestion().getFlagged().equals("N")) {
                    recordId--;
                    r = getRecord(recordId);
                }
                currentRecordId = r == null ? currentRecordId : recordId;
            } else if (viewType.equals("View Skipped")) {
                int recordId = currentRecordId - 1;
                Record r = getRecord(recordId);
                while (r != null && !r.getQuestion().getStatus().equals("skipped")) {
                    recordId--;
                    r = getRecord(recordId);
                }
                currentRecordId =r == null ? currentRecordId : recordId;
            }
            return getRecord(currentRecordId);
        }
        return null;
    }
    
    @Override
    public Record getRecord(int recordId) {
        // Id n is list index n-1; 0, negatives and ids past size() give null, which the filtered
        // scans use as their stop.
        if (recordId > 0 && recordId <= size()) {
            return getRecords().get(recordId - 1);
        }
        return null;
    }
    
    public List<Record> getRecords() {
        return records;
    }

    @Override
    public String getViewType() {
        return viewType;
    }


    /**
     * Same bounds as getRecord; an out-of-range id returns null and leaves the current id
     * untouched.
     */
    public Record goToRecord(int recordId) {
        if (recordId > 0 && recordId <= size()) {
            setCurrentRecordId(recordId);
            return getRecords().get(recordId - 1);
        }
        return null;
    }
    
    public abstract void initRecords();
    
    @Override
    public boolean isFirst() {
        // In a filtered view, first means no matching record lies before the current id, whether
        // or not the current one matches; an unknown view type counts as both first and last.
        if (viewType.equals("View All")) {
            return currentRecordId == 1;
        } else if (viewType.equals("View Flagged")) {
            int recordId = currentRecordId - 1;
            Record r = getRecord(recordId);
            while (r != null) {
                if (r.getQuestion().getFlagged().equals("Y")) {
                    return false;
                }
                recordId--;
                r = getRecord(recordId);
            }
            return true;
        } else if (viewType.equals("View Skipped")) {
            int recordId = currentRecordId - 1;
            Record r = getRecord(recordId);
            while (r != null) {
                if (r.getQuestion().getStatus().equals("skipped")) {
                    return false;
                }
                recordId--;
                r = getRecord(recordId);
            }
            return true;
        }
        return true;
    }

    @Override
    public boolean isLast() {
        if (viewType.equals("View All")) {
            return currentRecordId == size();
        } else if (viewType.equals("View Flagged")) {
            int recordId = currentRecordId + 1;
            Record r = getRecord(recordId);
            while (r != null) {
                if (r.getQuestion().getFlagged().equals("Y")) {
                    return false;
                }
                recordId++;
                r = getRecord(recordId);
            }
            return true;
        } else if (viewType.equals("View Skipped")) {
            int recordId = currentRecordId + 1;
            Record r = getRecord(recordId);
            while (r != null) {
                if (r.getQuestion().getStatus().equals("skipped")) {
                    return false;
                }
                recordId++;
                r = getRecord(recordId);
            }
            return true;
        }
        return true;
    }

    @Override
    public void restore() {
        // Gives back the id and view type from the last saveState; the saved module is not read
        // here.
        this.currentRecordId  = savedState.getCurrentRecordId();
        this.viewType = savedState.getViewType();
    }
    
    @Override
    public Record rotateChoices() {
        // The property lists option values separated by "#"; without it every option of every
        // record is shuffled.
        String excludes = PropertiesUtil.getProperty("DoNotRotateChoice");
        String[] keys = null;
        if (excludes != null) {
            keys = excludes.split("#");
        }
        for (Record record : getRecords()) {
            rotate(record.getOptions(), keys);
        }
        return getCurrentRecord();
    }
    
    @Override
    public void saveState() {
        // One snapshot object is reused, so each call overwrites the previous save.
        if (savedState == null) {
            savedState = new DataServiceState();
        }
        savedState.setCurrentModule(getCurrentModule());
        savedState.setCurrentRecordId(currentRecordId);
        savedState.setViewType(viewType);
    }
    
    @Override
    public void setCurrentRecordId(int currentRecordId) {
        this.currentRecordId = currentRecordId;
    }

    @Override
    public void setFlag(boolean flag) {
        Record r = getRecord(currentRecordId);
        if (flag) {
            r.getQuestion().setFlagged("Y");
        } else {
            r.getQuestion().setFlagged("N");
        }
    }
    
    @Override
    public void setViewType(String viewType) {
        // A different type resets the id to 0, so the next getNextRecord starts at the first
        // matching record; the same type keeps the position.
        if (!this.viewType.equals(viewType)) {
            this.viewType = viewType;
            this.currentRecordId = 0;
        }
    }

    @Override
    public int size() {
        return getRecords().size();
    }
    
    /**
     * 打乱选项的顺序
     * @param options 选项集合
     * @param keys   不需要打乱位置的选项值
     */
    private void rotate(List<Option> options, String[] keys) {
        if (options == null) {
            return;
        } 
        // 没有固定选项时直接打乱所有选项
        if (keys == null || keys.length == 0) {
            // A fixed seed gives the same permutation for lists of the same length on every call.
            Collections.shuffle(options, new Random(31L));
            return;
        }
        
        // Maps each option's original index to the option when its trimmed value equals one of the
        // keys.
        Map<Integer, Option> fixed = new HashMap<Integer, Option>();
        
        for (Option op : options) {
            for (String key : keys) {
                if (key.equals(op.getValue().trim())) {
                    fixed.put(options.indexOf(op), op);
                }
            }
        }
        // 打乱后将固定的选项放回原位置
        Collections.shuffle(options, new Random(37L));
        // Each fixed option is removed from where the shuffle put it and inserted back at its
        // original index, shifting the others.
        for (Integer key : fixed.keySet()) {
            options.remove(fixed.get(key));
            options.add(key, fixed.get(key));
        }
    }
}

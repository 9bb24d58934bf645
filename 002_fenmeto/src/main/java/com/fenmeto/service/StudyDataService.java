/*
 * Keeps every record of the exam in file order, since initRecords does nothing, and works on one
 * module at a time. changeModule picks a module from the shared cache and moves the current id.
 * getSummary joins the answer descriptions of that module's records into one HTML text.
 */
package com.fenmeto.service;

import com.fenmeto.model.Module;
import com.fenmeto.model.Record;
import com.fenmeto.model.configuration.TestSettings;
import com.fenmeto.util.HtmlUtil;

/**
 * 学习测验
 * 
 */
public class StudyDataService extends AbstractDataService implements DataService {

     /** 抽取的模块*/
     private Module currentModule;

    public static DataService getInstance(TestSettings settings) {
        dataService = new StudyDataService(settings);
        return dataService;
    }

    private StudyDataService(TestSettings settings) {
        super(settings);
    }

    /**
     * Returns false when the type is not in the cache, and also when the record at the new id
     * belongs to that module; otherwise it returns true. It reads index 0, so the module needs at
     * least one record.
     */
    public boolean changeModule(String moduleType) {
        currentModule = cache.get(moduleType);
        if (currentModule == null) {
            return false;
        } else {
             Record r = currentModule.getRecords().get(0); // 默认进入第一个题目
             System.out.println(r);
             System.out.println("=============");
             for(Record rr : getRecords()) {
                 System.out.println(rr);
             }
             System.out.println("$$$$$$$$$ = " + getRecords().indexOf(r));
             setCurrentRecordId(getRecords().indexOf(r));
            if (getCurrentRecord() != null && moduleType.equals(getCurrentRecord().getModuleType())) {
                return false;
            }
            return true;
        }
    }

    @Override
    public String getCurrentModule() {
        if (currentModule != null) {
            return currentModule.getType();
        }
        return null;
    }

    /**
     * Relies on changeModule having set currentModule. Each record's answer description follows a
     * marker line with its id, and the marker drops its leading "#" when the text so far ends with
     * "ul>" or "ol>".
     */
    public String getSummary() {
        StringBuffer sb =  new StringBuffer();
        for(Record r : currentModule.getRecords()) {
            if(sb.toString().trim().endsWith("ul>") || sb.toString().trim().endsWith("ol>")) {
                sb.append("----------------------").append(r.getId())
                .append("----------------------#\n");
                sb.append(r.getAnswer().getAnswerdesc()).append("\n");
            } else {
                sb.append("#----------------------").append(r.getId())
                .append("----------------------#\n");
                sb.append(r.getAnswer().getAnswerdesc()).append("\n");
            }
        }
        return HtmlUtil.preProcessHtml(sb.toString());
    }

    @Override
    public void initRecords() {
    }
}

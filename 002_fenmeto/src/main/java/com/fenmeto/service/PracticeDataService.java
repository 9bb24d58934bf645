/*
 * Builds a practice set for each module type in the settings' practice list. For each type it
 * draws the requested number of distinct random records, then shuffles them all into records,
 * replacing the full list the constructor built. recordsMap keeps the drawn records per type and
 * feeds the per-module counts, while whole-set counts, the finished share and the score scan
 * records.
 */
package com.fenmeto.service;

import com.fenmeto.model.Module;
import com.fenmeto.model.Record;
import com.fenmeto.model.configuration.TestSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 练习测验
 * 
 */
public class PracticeDataService extends AbstractDataService implements DataService {

    /** 当前模块 类型 */
    private String                  currentModule;

    /** 分类记录 */
    private Map<String, List<Record>> recordsMap;

    /**
     * Each call builds a new service, rereading the exam file, and replaces the shared static
     * dataService.
     */
    public static DataService getInstance(TestSettings settings) {
        dataService = new PracticeDataService(settings);
        return dataService;
    }

    private PracticeDataService(TestSettings settings) {
        super(settings);
    }

    /**
     * 通过类型和个数获得总的记录 并放入records队列中
     * 
     * @param moduleType
     * @param questionNumber
     */
    private void generateRecord(String moduleType, int questionNumber) {
        Module module = cache.get(moduleType);
        // 要生成考试题目的数量大于题库数量,生成全部题目,而不做处理
        int maximum = module.getRecords().size();
        // Capped at the module's records not yet drawn, e.g. asking for 10 from 6 records draws
        // all 6. Zero or less draws none.
        int available = maximum - recordsMap.get(moduleType).size();
        questionNumber = questionNumber < available ? questionNumber : available;
        // Retries random indexes until an undrawn record is hit; records.contains keeps the draw
        // distinct, and the cap above keeps the count at or below this module's undrawn records.
        for (int i = 0; i < questionNumber;) {
            int index = new Random().nextInt(maximum);
            Record r = module.getRecords().get(index);
            if (!records.contains(r)) {
                records.add(r);
                recordsMap.get(moduleType).add(r);
                i++;
            }
        }
    }

    /**
     * 获得某个题目模块 答对题目数量
     * 
     * @param moduleType
     * @return
     */
    public int getCorrectNumberInModule(String moduleType) {
        // Counts only records drawn for that type; an unknown or empty type gives 0.
        List<Record> recordsInModule = recordsMap.get(moduleType);
        if (recordsInModule == null || recordsInModule.isEmpty()) {
            return 0;
        }
        int i = 0;
        for (Record r : recordsInModule) {
            if (r.isRight()) {
                i++;
            }
        }
        return i;
    }

    /**
     * 获得所有题目答对的数量
     * 
     * @return
     */
    public int getCorrectsNumber() {
        int i = 0;
        for (Record r : getRecords()) {
            if (r.isRight()) {
                i++;
            }
        }
        return i;
    }

    @Override
    public String getCurrentModule() {
        return currentModule;
    }


    /**
     * 获得已完成的题目数量
     */
    public int getFinished() {
        int finished = 0;
        for (Record r : getRecords()) {
            if (r.isFinished()) {
                finished++;
            }
        }
        return finished;
    }

    public float getFinishedPercentage() {
        // A fraction from 0 to 1, not a percent; with no records 0/0 gives NaN.
        return (float) getFinished() / size();
    }

    /**
     * 获得某个模块中答错的题目数量
     * 
     * @param moduleType
     * @return
     */
    public int getIncorrectNumberInModule(String moduleType) {
        List<Record> recordsInModule = recordsMap.get(moduleType);
        if (recordsInModule == null || recordsInModule.isEmpty()) {
            return 0;
        }
        int i = 0;
        for (Record r : recordsInModule) {
            if (!r.isRight()) {
                i++;
            }
        }
        return i;
    }

    /**
     * 获得某个模块最大的题目数量
     * 
     * @param moduleType
     * @return
     */
    public int getQuestionNumberInModule(String moduleType) {
        List<Record> recordsInModule = recordsMap.get(moduleType);
        if (recordsInModule == null) {
            return 0;
        }
        return recordsInModule.size();
    }

    /**
     * 获得当前用户的分数
     * 
     * @return
     */
    public int getScore() {
        // Truncates: 7 right of 9 gives 77.77, so 77; with no records NaN converts to 0.
        Float score = (float) getCorrectsNumber() / size() * 100;
        return score.intValue();
    }

    @Override
    public void initRecords() {
        // Runs from the superclass constructor; recordsMap has no field initializer, so the map
        // made here survives construction.
        setCurrentRecordId(0);
        records = new ArrayList<Record>();
        recordsMap = new HashMap<String, List<Record>>();
        List<com.fenmeto.model.configuration.Module> avaliableModules = settings.getAvailableModulesForPractice();
        for (com.fenmeto.model.configuration.Module m : avaliableModules) {
            // A type listed twice reuses its list and draws into it only records not yet drawn.
            if (recordsMap.get(m.getType()) == null) {
                List<Record> recordsInModule = new ArrayList<Record>();
                recordsMap.put(m.getType(), recordsInModule);
            }
            generateRecord(m.getType(), m.getNumber());
        }
        // An unseeded Random gives a new order on every draw.
        Collections.shuffle(records, new Random());
    }
}

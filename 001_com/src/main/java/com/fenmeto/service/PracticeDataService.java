/*
 * Builds a practice set by drawing a random subset of records from each module listed in the
 * practice settings and shuffling the draws together. recordsMap keeps each module type's draws
 * for the per-module counts, and scores are taken over the drawn set.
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

public class PracticeDataService extends AbstractDataService implements DataService {

	private String currentModule;
	private Map<String, List<Record>> recordsMap;
	
	/**
	 * Each call builds a new instance and stores it in the shared static dataService.
	 */
	public static DataService getInstance(TestSettings settings) {
		dataService = new PracticeDataService(settings);
		return dataService;
	}
	
	private PracticeDataService(TestSettings settings){
		super(settings);
		// super already ran initRecords through this override; this call draws again and replaces
		// records and recordsMap.
		initRecords();
	}
	
	/**
	 * Picks questionNumber distinct records at random, capped at the module's records not yet
	 * drawn, so asking for 30 from a module of 20 takes all 20. A draw already present in records
	 * is rejected and drawn again.
	 */
	private void generateRecord(String moduleType, int questionNumber) {
		Module module = cache.get(moduleType);
		int maximum = module.getRecords().size();
		// Records of this module already drawn lower the cap: a module of 20 listed twice, asking
		// for 15 and then 10, yields 15 and then 5.
		int available = maximum - recordsMap.get(moduleType).size();
		questionNumber = questionNumber < available? questionNumber: available;
		for (int i = 0; i < questionNumber;) {
			int index = new Random().nextInt(maximum);
			Record r = module.getRecords().get(index);
			// A random index is retried until it hits a record not yet in records, and only a new
			// record counts toward questionNumber.
			if (!records.contains(r)) {
				records.add(r);
				recordsMap.get(moduleType).add(r);
				i++;
			}
		}
	}
	
	public int getCorrectNumberInModule(String moduleType) {
		List<Record> recordsInModule = recordsMap.get(moduleType);
		if((recordsInModule == null) || recordsInModule.isEmpty()){
			return 0;
		}
		int i = 0;
		System.out.println("records in mofule--->" + recordsInModule.size());
		for(Record r : recordsInModule){
			if(r.rightIsSlected()){
				i++;
			}
		}
		return i;
	}

	public int getCorrectsNumber() {
		int i = 0;
		for(Record r : getRecords()){
			if(r.rightIsSlected()){
				i++;
			}
		}
		return i;
	}
	
	
	@Override
	public String getCurrentModule() {
		return currentModule;
	}
	
	public int getFinished() {
		int finished = 0;
		for(Record r : getRecords()){
			if(r.isFinished()){
				finished++;
			}
		}
		return finished;
	}

	public float getFinishedPercentage() {
		// Gives a fraction from 0 to 1: 3 of 4 finished gives 0.75, and an empty set gives NaN.
		return ((float)getFinished()/size());
	}

	public int getIncorrectNumberInModule(String moduleType) {
		List<Record> recordsInModule = recordsMap.get(moduleType);
		if((recordsInModule == null) || recordsInModule.isEmpty()){
			return 0;
		}
		int i = 0;
		for(Record r : recordsInModule){
			// Counts every drawn record whose right choice is not selected, so correct plus
			// incorrect equals the module's drawn count.
			if(!r.rightIsSlected()){
				i++;
			}
		}
		return i;
	}
	
	public int getQuestionNumberInModule(String moduleType) {
		List<Record> recordsInModule = recordsMap.get(moduleType);
		if(recordsInModule == null){
			return 0;
		}
		return recordsInModule.size();
	}

	public int getScore() {
		// Truncates toward zero: 2 correct of 3 gives 66.67 and so 66. With no records, 0/0 is NaN
		// and intValue gives 0.
		Float percentage= (float) getCorrectsNumber()/size()*100;
		return percentage.intValue();
	}
	
	@Override
	public void initRecords() {
		setCurrentRecordId(0);
		records = new ArrayList<Record>();
		recordsMap = new HashMap<String, List<Record>>();
				
		List<com.fenmeto.model.configuration.Module> avaliableModules = settings.getAvailableModulesForPractice();

		for(com.fenmeto.model.configuration.Module m : avaliableModules){
			// A type listed twice shares one list, so its second draw takes only the records left
			// over.
			if(recordsMap.get(m.getType()) == null){
				List<Record> recordsInModule = new ArrayList<Record>();
				recordsMap.put(m.getType(), recordsInModule);
			}
			generateRecord(m.getType(), m.getNumber());
		}
		
		// Both the selection and its order come from an unseeded Random.
		Collections.shuffle(records, new  Random());
	}
}

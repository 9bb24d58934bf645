/*
 * Loads an exam from an XML file, decrypted first when flagged, and keeps a cursor over its
 * question records. The constructor numbers the records from 1 across modules, indexes the modules
 * by type in the static cache, then calls initRecords so a subclass can choose the records list
 * that is navigated. The navigation methods move currentRecordId through that list under the
 * viewType filter. saveState and restore copy the cursor and filter out and back, and
 * rotateChoices shuffles each record's options in place.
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
import java.util.TreeMap;

public abstract class AbstractDataService implements DataService {
	
	public static final String PACKAGE_EXAM = "com.fenmeto.model";
	
	protected static DataService dataService;

	protected TestSettings settings;
	protected ExamData examData;
	private DataServiceState savedState;
	/**
	 * Navigation filter: View All, View Flagged, View Skipped, View Correct or View Incorrect.
	 * With any other value, getNextRecord and getPreviousRecord leave the cursor alone, and
	 * isFirst and isLast return true.
	 */
	private String viewType = "View All";
	/**
	 * 1-based position in records of the current record; 0 means none is selected, as after a view
	 * change.
	 */
	private int currentRecordId = 0;
	
	/**
	 * Being static, it is shared by all instances and holds the modules of the last one built.
	 */
	public  static Map<String, Module> cache;
	/**
	 * Navigated by position: getRecord(n) returns element n-1, which need not match the Record id
	 * once a subclass builds its own list.
	 */
	protected List<Record> records;

	protected AbstractDataService(TestSettings settings) {
		this.settings = settings;
		InputStream is = null;
		
		File file = new File(settings.getTestFilePath().getValue());
		String isEncrypted = settings.getTestFilePath().getEncrypted();
		try {
			// Only a Y sends the file through Decrypter; any other value, including null, reads
			// the file directly.
			if ("Y".equals(isEncrypted)) {
				is = Decrypter.decrypt(file.getAbsolutePath());
			} else {
				is = new FileInputStream(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException("Cannot read the exam file " + file, e);
		}
		
		examData = XmlProcessUtil.unmarshal(PACKAGE_EXAM, is);
		cache = new HashMap<String, Module>();
		records =  new ArrayList<Record>();
		
		// Ids run on across modules: with two modules of 3 records, the second module's records
		// get ids 4 to 6, and each record's question and answer share that id.
		int i = 0;
		for (Module module : examData.getCategory().getModules()) {
			records.addAll(module.getRecords());
			for(Record record : module.getRecords()){
				record.setId(++i);
				record.getQuestion().setId(i);
				record.getAnswer().setId(i);
				record.setModuleType(module.getType());
			}
			// A later module with the same type replaces the earlier entry here, while its records
			// are still added to records.
			cache.put(module.getType(), module);
		}
		// The subclass override runs before the subclass constructor body, so it cannot rely on
		// subclass field initializers.
		initRecords();
	}
	
	public void clearAllFlags() {
		for(Record r : getRecords()){
			r.getQuestion().setFlagged("N");
		}
	}

	public void clearFlag() {
		// Requires a current record; for 0 or an id past size, getRecord returns null.
		Record r = getRecord(currentRecordId);
		r.getQuestion().setFlagged("N");
	}
	
	public Answer getAnswer() {
		Record r = getRecord(currentRecordId);
		if(r != null){
			return r.getAnswer();
		}
		return null;
	}

	public abstract String getCurrentModule();

	public Record getCurrentRecord() {
		if(currentRecordId > 0){
			return getRecords().get(currentRecordId -1);
		}
		return null;
	}
	
	public int getCurrentRecordId() {
		return currentRecordId;
	}
	
	public List<Module> getModules() {
		return examData.getCategory().getModules();
	}
	
	/**
	 * Moves only while currentRecordId < size. View All steps by one. Each filter scans forward
	 * for the first matching record and, when none is left, keeps the cursor and returns the
	 * current record again. Example, View Flagged with records 2 and 4 flagged out of 5: from 2
	 * the scan skips 3 and lands on 4; from 4 it passes 5, reaches null and stays on 4.
	 */
	public Record getNextRecord() {
		if (currentRecordId < size()) {
			if (viewType.equals("View All")) {
				currentRecordId++;
			} else if (viewType.equals("View Flagged")) {
				int recordId = currentRecordId + 1;
				Record r = getRecord(recordId);
				while (r != null && r.getQuestion().getFlagged().equals("N")) {
					r  = getRecord(++recordId);
				}
				currentRecordId = r != null ? recordId : currentRecordId;
			} else if (viewType.equals("View Skipped")) {
				int recordId = currentRecordId + 1;
				Record r = getRecord(recordId);
				while (r != null && !r.getQuestion().getStatus().equals("skipped")) {
					r  = getRecord(++recordId);
				}
				currentRecordId = r != null ? recordId : currentRecordId;
			} else if (viewType.equals("View Correct")) {
				int recordId = currentRecordId + 1;
				Record r = getRecord(recordId);
				while (r != null && !r.isRight()) {
					r  = getRecord(++recordId);
				}
				currentRecordId = r != null ? recordId : currentRecordId;
			} else if (viewType.equals("View Incorrect")) {
				int recordId = currentRecordId + 1;
				Record r = getRecord(recordId);
				// Incorrect means neither right nor skipped, so skipped records are passed over.
				while (r != null && (r.isRight() || r.getQuestion().getStatus().equals("skipped"))) {
					r  = getRecord(++recordId);
				}
				currentRecordId = r != null ? recordId : currentRecordId;
			}
			return getRecord(currentRecordId);
		}
		return null;
	}

	/**
	 * Scans backward the same way; the cursor at 1 or 0 returns null, so a view just reset to 0
	 * cannot go back.
	 */
	public Record getPreviousRecord() {
		if (currentRecordId > 1) {
			if (viewType.equals("View All")) {
				currentRecordId--;
			} else if (viewType.equals("View Flagged")) {
				int recordId = currentRecordId - 1;
				Record r = getRecord(recordId);
				while (r != null && r.getQuestion().getFlagged().equals("N")) {
					r  = getRecord(--recordId);
				}
				currentRecordId = r != null ? recordId : currentRecordId;
			} else if (viewType.equals("View Skipped")) {
				int recordId = currentRecordId - 1;
				Record r = getRecord(recordId);
				while (r != null && !r.getQuestion().getStatus().equals("skipped")) {
					r  = getRecord(--recordId);
				}
				currentRecordId = r != null ? recordId : currentRecordId;
			} else if (viewType.equals("View Correct")) {
				int recordId = currentRecordId - 1;
				Record r = getRecord(recordId);
				while (r != null && !r.isRight()) {
					r  = getRecord(--recordId);
				}
				currentRecordId = r != null ? recordId : currentRecordId;
			} else if (viewType.equals("View Incorrect")) {
				int recordId = currentRecordId - 1;
				Record r = getRecord(recordId);
				while (r != null && (r.isRight() || r.getQuestion().getStatus().equals("skipped"))) {
					r  = getRecord(--recordId);
				}
				currentRecordId = r != null ? recordId : currentRecordId;
			}
			return getRecord(currentRecordId);
		}
		return null;
	}
	
	/**
	 * Converts a 1-based id to a list index and returns null for 0, negatives and ids above size;
	 * that null ends every scanning loop.
	 */
	public Record getRecord(int recordId) {
		if(recordId > 0 && recordId <= size()){
			return getRecords().get(recordId -1);
		}
		return null;
	}
	
	public List<Record> getRecords() {
		return records;
	}
	
	public String getViewType() {
		return viewType;
	}
	
	/**
	 * An out-of-range id returns null and leaves the cursor where it was.
	 */
	public Record goToRecord(int recordId) {
		if(recordId > 0 && recordId <= size()){
			setCurrentRecordId(recordId);
			return getRecords().get(recordId -1);
		}
		return null;
	}
	
	/**
	 * Initialize records for current test or practice. 
	 */
	public abstract void initRecords();

	/**
	 * True when no record before the cursor matches the filter. In View All with the cursor at 0,
	 * it returns false.
	 */
	public boolean isFirst() {
		if(viewType.equals("View All")){
			return currentRecordId == 1;
		}else if(viewType.equals("View Flagged")){
			int recordId = currentRecordId - 1;
			Record r = getRecord(recordId);
			while(r!= null){
				if(r.getQuestion().getFlagged().equals("Y")){
					return false;
				}
				r =  getRecord(--recordId);
			}
			return true;
		}else if(viewType.equals("View Skipped")){
			int recordId = currentRecordId - 1;
			Record r = getRecord(recordId);
			while(r!= null){
				if(r.getQuestion().getStatus().equals("skipped")){
					return false;
				}
				r =  getRecord(--recordId);
			}
			return true;
		}else if(viewType.equals("View Correct")){
			int recordId = currentRecordId - 1;
			Record r = getRecord(recordId);
			while(r!= null){
				if(r.isRight()){
					return false;
				}
				r =  getRecord(--recordId);
			}
			return true;
		}else if(viewType.equals("View Incorrect")){
			int recordId = currentRecordId - 1;
			Record r = getRecord(recordId);
			while(r!= null){
				if(!r.isRight() && !r.getQuestion().getStatus().equals("skipped")){
					return false;
				}
				r =  getRecord(--recordId);
			}
			return true;
		}
		return true;
	}

	/**
	 * True when no later record matches, or in View All when the cursor equals size.
	 */
	public boolean isLast() {
		if(viewType.equals("View All")){
			return currentRecordId == size();
		}else if(viewType.equals("View Flagged")){
			int recordId = currentRecordId + 1;
			Record r = getRecord(recordId);
			while(r!= null){
				if(r.getQuestion().getFlagged().equals("Y")){
					return false;
				}
				r =  getRecord(++recordId);
			}
			return true;
		}else if(viewType.equals("View Skipped")){
			int recordId = currentRecordId + 1;
			Record r = getRecord(recordId);
			while(r!= null){
				if(r.getQuestion().getStatus().equals("skipped")){
					return false;
				}
				r =  getRecord(++recordId);
			}
			return true;
		}else if(viewType.equals("View Correct")){
			int recordId = currentRecordId + 1;
			Record r = getRecord(recordId);
			while(r!= null){
				if(r.isRight()){
					return false;
				}
				r =  getRecord(++recordId);
			}
			return true;
		}else if(viewType.equals("View Incorrect")){
			int recordId = currentRecordId + 1;
			Record r = getRecord(recordId);
			while(r!= null){
				if(!r.isRight() && !r.getQuestion().getStatus().equals("skipped")){
					return false;
				}
				r =  getRecord(++recordId);
			}
			return true;
		}
		return true;
	}
	
	/**
	 * Must follow saveState, since savedState is null until then. It restores the cursor and the
	 * filter but not the current module.
	 */
	public void restore() {
		currentRecordId = savedState.getCurrentRecordId();
		viewType = savedState.getViewType();
	}
	
	public Record rotateChoices() {
		// The keys are #-separated option values that keep their positions; when the property is
		// null, every option list is shuffled freely.
		String excludes = PropertiesUtil.getProperty("DoNotRotateChoice");
		String[] keys = null;
		if(excludes != null){
			keys = excludes.split("#");
		}
		
		for(Record record : getRecords()){
			rotate(record.getOptions(), keys);
		}
		// Options are shuffled in place, so the returned current record already shows its new
		// order.
		return getCurrentRecord();
	}
	
	public void saveState() {
		// One DataServiceState is reused, so each call overwrites the last snapshot.
		if (savedState == null) {
			savedState = new DataServiceState();
		}
		savedState.setCurrentModule(getCurrentModule());
		savedState.setCurrentRecordId(currentRecordId);
		savedState.setViewType(viewType);
	}
	
	public void setCurrentRecordId(int currentRecordId) {
		this.currentRecordId = currentRecordId;
	}
	
	public void setFlag(boolean flag) {
		Record r = getRecord(currentRecordId);
		if(flag){
			r.getQuestion().setFlagged("Y");
		}else{
			r.getQuestion().setFlagged("N");
		}
	}
	
	public void setViewType(String viewType) {
		// Only an actual change resets the cursor to 0, so the next getNextRecord starts at the
		// first matching record; setting the same view keeps the position.
		if(!this.viewType.equals(viewType)){
			this.viewType = viewType;
			currentRecordId = 0;
		}
	}

	public int size() {
		return getRecords().size();
	}
	
	private void rotate(List<Option> options, String[] keys) {
		if (options == null) {
			return;
		}
		if ((keys == null) || (keys.length == 0)) {
			// A fixed seed gives the same permutation on every run for lists of the same length.
			Collections.shuffle(options, new Random(31L));
			return;
		}
		// Pinned options are keyed by their index before the shuffle, and TreeMap returns those
		// indices in ascending order.
		Map<Integer, Option> fixed = new TreeMap<Integer, Option>();
		for (Option op : options) {
			for (String key : keys) {
				if (key.equals(op.getValue().trim())) {
					fixed.put(options.indexOf(op), op);
				}
			}
		}
		Collections.shuffle(options, new Random(37L));
		// Removing every pinned option and then inserting each at its saved index, lowest first,
		// puts it back where it was before the shuffle.
		options.removeAll(fixed.values());
		for (Integer key : fixed.keySet()) {
			options.add(key, fixed.get(key));
		}
	}

}

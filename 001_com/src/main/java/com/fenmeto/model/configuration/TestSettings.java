/*
 * Holds the test options bound from XML and runs a minute-based exam clock on top of them. The
 * five @XmlTransient fields keep the clock state out of the XML. The clock loads the duration on
 * resetTime or on the first triggerTimeChange, and each later tick moves one minute from remaining
 * time to elapsed time. The module methods merge the default and deselected module lists, default
 * first.
 */
package com.fenmeto.model.configuration;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "TestSettings", propOrder = {
	"mode", 
	"passMarks", 
	"duration", 
	"testFilePath", 
	"totalQuestions",
	"deselectModule", 
	"deselectVal",
	"deselectPass",
	"deselectDur",
	"defaultQuestion"
	})
public class TestSettings {

	private Mode mode;
	private PassMarks passMarks;
	private Duration duration;
	private TestFilePath testFilePath;
	private TotalQuestions totalQuestions;
	private DeselectModule deselectModule;
	private DeselectVal deselectVal;
	private DeselectPass deselectPass;
	private DeselectDur deselectDur;
	private DefaultQuestion defaultQuestion;
	// Stays false until init completes, so the first tick knows it must load the duration.
	@XmlTransient
	private boolean init = false;
	@XmlTransient
	private int remainHours = 0;
	@XmlTransient
	private int remainMins = 0;
	@XmlTransient
	private int elapsedHours = 0;
	@XmlTransient
	private int elapsedMins = 0;
	

	// Builds one list from both groups and sets flags on each module as it is added. Default
	// modules are marked selected, with their number taken from getQuestion. Deselected modules
	// are marked unselected, and their question value is replaced by the deselect value.
	public List<Module> getAllModules() {
		
		List<Module> result = new ArrayList<Module>();
		
		List<Module> modules = getDefaultQuestion().getModules();

		for (Module m : modules) {
			m.setSelected(true);
			m.setNumber(m.getQuestion());
			m.setDeselectedModule(false);
			result.add(m);
		}
		modules = getDeselectModule().getModules();
		
		for (Module m : modules) {
			// A module whose type trims to empty ends the scan, so it and every deselected module
			// after it are left out.
			if(m != null && "".equals(m.getType().trim())){
				break;
			}
			m.setSelected(false);
			m.setQuestion(getDeselectVal().getValue());
			m.setDeselectedModule(true);
			result.add(m);
		}

		return result;
	}

	// Keeps only modules whose isSelected is true, taking the default list first and then the
	// deselected list.
	public List<Module> getAvailableModulesForPractice() {
		List<Module> result = new ArrayList<Module>();
		for(Module m : getDefaultQuestion().getModules()){
            if (m.isSelected()) {
                result.add(m);
            }
        }
		for(Module m : getDeselectModule().getModules()){
            if (m.isSelected()) {
                result.add(m);
            }
        }
		return result;
		
	}
	
	// Returns every module of both lists, default first, including the ones getAllModules drops
	// after an empty type.
	public List<Module> getAvailableModulesForStudy() {
		List<Module> result = new ArrayList<Module>();
		
		result.addAll(getDefaultQuestion().getModules());
		
		result.addAll(getDeselectModule().getModules());
		
		return result;
		
	}
	
	// Returns a fraction, not a percent: a 01:30 duration with 00:45 elapsed gives 45 / 90 = 0.5.
	// The cast makes this a float division, so a zero duration yields NaN or Infinity rather than
	// an exception.
	public float getConsumedPercentage() {
		int hours = getDuration().getHours().getValue();
		int minutes = getDuration().getMinutes().getValue();
		int total = (hours*60)+minutes;
		int consumed = (elapsedHours*60)+elapsedMins;
		return (float) consumed/total;
	}
	

	public DefaultQuestion getDefaultQuestion() {
		return defaultQuestion;
	}

	public DeselectDur getDeselectDur() {
		return deselectDur;
	}

	public DeselectModule getDeselectModule() {
		return deselectModule;
	}

	public DeselectPass getDeselectPass() {
		return deselectPass;
	}

	public DeselectVal getDeselectVal() {
		return deselectVal;
	}

	public Duration getDuration() {
		return duration;
	}

	// Returns the type of the first default module whose type matches no deselected module type,
	// or null if none qualifies. With default [A, B] and deselected [A], the result is B.
	public String getFirstModuleType() {
		for (Module m : getDefaultQuestion().getModules()) {
			boolean isFirst = true;
			for (Module deselectM : getDeselectModule().getModules()){
				if(m.getType().equals(deselectM.getType())){
					isFirst = false;
				}
			}
			if(isFirst){
				return m.getType();
			}
		}
		return null;
	}
	
	public Mode getMode() {
		return mode;
	}

	public PassMarks getPassMarks() {
		return passMarks;
	}

	public TestFilePath getTestFilePath() {
		return testFilePath;
	}
	
	public String getTimeElapsed() {
		return timeToString(elapsedHours,elapsedMins);
	}

	public String getTimeRemaings() {
		return timeToString(remainHours,remainMins);
	}
	
	public String getTimeTotal() {
		return timeToString(getDuration().getHours().getValue(),getDuration().getMinutes().getValue());
	}
	
	public TotalQuestions getTotalQuestions() {
		return totalQuestions;
	}
	
	// Starts the remaining time at the duration and the elapsed time at zero.
	private void init(){
		remainHours = getDuration().getHours().getValue();
		remainMins = getDuration().getMinutes().getValue();
		// Borrows an hour when the minutes are negative. With zero hours, the clock stays at 00:00
		// and init remains false, so each tick runs this method again.
		if(remainMins < 0){
			if(remainHours == 0){
				remainMins = 0;
				return;
			}else{
				remainHours--;
				remainMins = 59;
			}
		}
		elapsedHours = 0;
		elapsedMins = 0;
		init = true;
	}
	
	public void resetTime() {
		init();
	}
	
	public void setDefaultQuestion(DefaultQuestion defaultQuestion) {
		this.defaultQuestion = defaultQuestion;
	}

	public void setDeselectDur(DeselectDur deselectDur) {
		this.deselectDur = deselectDur;
	}

	public void setDeselectModule(DeselectModule deselectModule) {
		this.deselectModule = deselectModule;
	}

	public void setDeselectPass(DeselectPass deselectPass) {
		this.deselectPass = deselectPass;
	}

	public void setDeselectVal(DeselectVal deselectVal) {
		this.deselectVal = deselectVal;
	}

	public void setDuration(Duration duration) {
		this.duration = duration;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	// Writes into the bound PassMarks object instead of replacing it.
	public void setPassMarks(int passMarks) {
		getPassMarks().setValue(passMarks);
	}
	
	public void setPassMarks(PassMarks passMarks) {
		this.passMarks = passMarks;
	}

	public void setTestFilePath(TestFilePath testFilePath) {
		this.testFilePath = testFilePath;
	}
	
	// Changes only the duration; the remaining and elapsed counters keep their values until
	// resetTime runs.
	public void setTime(int hours,int minutes) {
		getDuration().getHours().setValue(hours);
		getDuration().getMinutes().setValue(minutes);
	}
	
	public void setTotalQuestions(TotalQuestions totalQuestions) {
		this.totalQuestions = totalQuestions;
	}

	private String timeToString(int hours,int minutes) {
		// Pads only single digits: 5 and 7 give "05:07", while 125 hours stays "125".
		String strHours = (hours<10?"0"+hours:""+hours);
		String strMins = (minutes<10?"0"+minutes:""+minutes);
		return strHours+":"+strMins;
	}
	
	// Advances the clock by one minute: counts the remaining time down and the elapsed time up
	public void triggerTimeChange() {
		// The first tick also counts its minute: a 01:00 duration reads 00:59 remaining and 00:01
		// elapsed afterwards.
		if(!init){
			init();
		}
		remainMins--;
		// Once the remaining time reaches 00:00, each further tick returns here, so the elapsed
		// time also stops growing.
		if(remainMins < 0){
			if(remainHours == 0){
				remainMins = 0;
				return;
			}else{
				remainHours--;
				remainMins = 59;
			}
		}
		elapsedMins++;
		// Carries full minutes into hours, so 00:59 elapsed becomes 01:00.
		if(elapsedMins == 60){
			elapsedHours++;
			elapsedMins = 0;
		}
	}
}

/*
 * Pairs a Question with its Answer and judges the choice made. getCorrects and getSelects turn the
 * option flags into lists of option positions, and rightIsSlected compares those lists. Identity
 * rests only on the inherited id, so two records with equal ids are equal whatever their content.
 */
package com.fenmeto.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name="Record",propOrder={"question","answer"})
public class Record extends BaseInfo{

	private Question question;
	private Answer answer;
	
	// Kept out of the XML, so the field is null after unmarshalling until code sets it.
	@XmlTransient
	private String moduleType;
	
	public Answer getAnswer() {
		return answer;
	}
	
	// Scans the options in order and keeps the index of each one whose rightoption reads "Y";
	// flags N, Y, Y give [1, 2].
	public List<Integer> getCorrects() {
		
		List<Integer> corrects = new ArrayList<Integer>();
		for(int i=0;i<question.getOptions().getOptions().size();i++){
			Option opt = question.getOptions().getOptions().get(i);
			if(opt.getRightoption().equals("Y")){
				corrects.add(i);
			}
		}
		return corrects;
	}
	
	public String getModuleType() {
		return StandardizeData.standardizeData(this.moduleType);
	}
	
	public List<Option> getOptions() {
		return getQuestion().getOptions().getOptions();
	}
	
	public Question getQuestion() {
		return question;
	}
	
	// Runs the same scan as getCorrects, but on the selected flag, so both lists hold distinct
	// indices in ascending order.
	public List<Integer> getSelects() {
		List<Integer> selects = new ArrayList<Integer>();
		for(int i=0;i<question.getOptions().getOptions().size();i++){
			Option opt = question.getOptions().getOptions().get(i);
			if(opt.getSelected().equals("Y")){
				selects.add(i);
			}
		}
		return selects;
	}
	
	public boolean isFinished() {
		return getQuestion().getStatus().equals("done");
	}
	
	// Only the exact answer counts as right, as in rightIsSlected, which the result counts with:
	// corrects [0, 2] with selects [0] fails. An empty selection never passes.
	public boolean isRight() {
		if(rightIsSlected()){
			return true;
		}else{
			return false;
		}
	}

	
	public boolean rightIsSlected() {
		// Both lists hold distinct indices, so containsAll plus equal size means the two sets are
		// the same. For example, corrects [1] with selects [1, 3] fails on size, and corrects [1]
		// with selects [1] passes.
		if(getSelects() != null && !getSelects().isEmpty() && getSelects().containsAll(getCorrects())&&(getSelects().size() == getCorrects().size())){
			return true;
		}else{
			return false;
		}
	}
	
	public void setAnswer(Answer answer) {
		this.answer = answer;
	}

	
	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}
	
	public void setQuestion(Question question) {
		this.question = question;
	}

	
	@Override
	public String toString() {
		return "Record [answer=" + answer + ", moduleType=" + moduleType + ", question=" + question + ", id=" + id + "]";
	}

	@Override
	public boolean equals(Object obj) {
		if(obj instanceof Record){
			return ((Record)obj).id == this.id;
		}else{
			return false;
		}
	}

	// Equal records share the id, so they share the hash code.
	@Override
	public int hashCode() {
		return id;
	}
}

/*
 * Holds one record string with its list of fields; the two-argument constructor and the setters
 * keep the given list reference rather than a copy.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import java.util.ArrayList;

public class DPRecord {
	private String record = "";
	private ArrayList fieldList = new ArrayList();

	public DPRecord () 
	{
	}

	public DPRecord(String record, ArrayList fieldList) 
	{
		this.record = record;
		this.fieldList = fieldList;
	}
	
	public String getRecord() 
	{		return record;
	}

	public ArrayList getFieldList() {
		return fieldList;
	}
	
	public void setRecord(String record) {
		this.record = record;
	}

	public void setFieldList(ArrayList fieldList) {
		this.fieldList = fieldList;
	}
}

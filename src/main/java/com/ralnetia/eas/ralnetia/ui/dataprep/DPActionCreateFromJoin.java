/*
 * Applies and reverts an ActionCreate that adds one field to the data-prep rules object. Doing it
 * appends a RuleInfo wrapping the action, inserts a fresh FieldAttributeInfo at the action's
 * 1-based new column and raises the field count. It then has only that rule applied to the data
 * records for the associated server and reloads the table with the field attributes that come
 * back. Undoing reverses the list and count changes, drops the last rule and rebuilds the fields
 * from the records through DPDataFile. The edit gets mode 1 after doing and mode 2 after undoing.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.ActionCreate;
import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.RuleInfo;
import com.ralnetia.eas.ralnetia.defs.RulesObject;
import com.ralnetia.eas.ralnetia.ui.DataPrepRequestHelper;

import java.util.ArrayList;

public class DPActionCreateFromJoin
{
	public static void doUndoCreateFromJoinAction(DPAssociatedObject assocObj, ActionCreate action, DPSplitPane pane, DPUndoFieldEdit edit)
	{
		RulesObject ro = assocObj.getRulesObject();
		
		// New columns are 1-based, so new column 3 removes list index 2, which is the attribute
		// the do path inserted there.
		ro.getFieldAttributeInfoList().remove(action.getNewColumn() - 1);
		
		ro.setNumFields((short)(ro.getNumFields() - 1));
		
		// remove the last rule from the rule list
		ArrayList actionList = assocObj.getRulesObject().getRuleInfoList();
		// Assumes this action's rule is still the last one, so undos must run in the reverse order
		// of the do calls.
		actionList.remove(actionList.size() - 1);
		
		DPDataFile dataFile = new DPDataFile(assocObj, pane);
		dataFile.createFieldsFromRecords(assocObj.getAssociatedServerName());
		
		edit.setMode((short) 2);
	}
	
	public static void doCreateFromJoinAction(DPAssociatedObject assocObj, ActionCreate action, DPTable dpTable, DPUndoFieldEdit edit)
	{
		RulesObject ro = assocObj.getRulesObject();
		
		ArrayList actionList = assocObj.getRulesObject().getRuleInfoList();
		
		RuleInfo rule = new RuleInfo();
		rule.setRuleAction(action);
		actionList.add(rule);
		
		// add attributes for the new field
		FieldAttributeInfo fieldAtt = new FieldAttributeInfo();
		fieldAtt.setDropWhite(true);
		
		assocObj.getRulesObject().getFieldAttributeInfoList().add(action.getNewColumn() - 1, 
		fieldAtt);
		ro.setNumFields((short)(ro.getNumFields() + 1));
		
		// The apply request carries only the new rule, not the whole rule list.
		ArrayList ruleList = new ArrayList();
		ruleList.add(rule);
		
		DataPrepRequestHelper.requestApplyRules(assocObj.getDataRecordList(), ruleList, 
			assocObj, assocObj.getAssociatedServerName());
		
		// get the field attributes
		ArrayList fieldAttributeList = DataPrepRequestHelper.requestApplyFieldAttributes
			(assocObj.getDataRecordList(), assocObj, assocObj.getAssociatedServerName());				
		// set the file data into the table, and when this returns the table
		// contains the row and col hdr objects
		dpTable.setFileData(assocObj, fieldAttributeList);
	
		edit.setMode((short) 1);
		edit.setLastActionDone(action);
	
	}
	

}

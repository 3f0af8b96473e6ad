/*
 * Applies and reverts an ActionSplit that adds one field next to the split column. Doing it
 * appends the rule and inserts a FieldAttributeInfo with drop-white set. It applies the rule to
 * the records, fetches the resulting field attributes and only then raises the field count before
 * refreshing the table. Undoing removes that attribute, lowers the count, drops the last rule and
 * rebuilds the fields through DPDataFile.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.ActionSplit;
import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.RuleInfo;
import com.ralnetia.eas.ralnetia.defs.RulesObject;
import com.ralnetia.eas.ralnetia.ui.DataPrepRequestHelper;

import java.util.ArrayList;
import java.util.LinkedList;

public class DPActionSplit
{
	public static void doUndoSplitAction(DPAssociatedObject assocObj, ActionSplit action, DPSplitPane pane, DPUndoFieldEdit edit)
	{
		RulesObject ro = assocObj.getRulesObject();			

		LinkedList fieldAtts = ro.getFieldAttributeInfoList();
		assocObj.getHdrFieldAttributeInfoList();
		
		// Uses getColumn() without subtracting 1, matching where doSplitAction inserted the new
		// attribute.
		fieldAtts.remove(action.getColumn());
		
		ro.setNumFields((short)(ro.getNumFields() - 1));
		
		// remove the last rule from the rule list
		ArrayList actionList = assocObj.getRulesObject().getRuleInfoList();
		actionList.remove(actionList.size() - 1);
		
		DPDataFile dataFile = new DPDataFile(assocObj, pane);
		dataFile.createFieldsFromRecords(assocObj.getAssociatedServerName());
		
		edit.setMode((short) 2);		
	}

	public static void doSplitAction(DPAssociatedObject assocObj, ActionSplit action, DPTable dpTable, DPUndoFieldEdit edit)
	{
		ArrayList actionList = assocObj.getRulesObject().getRuleInfoList();

		RuleInfo rule = new RuleInfo();
		rule.setRuleAction(action);
		actionList.add(rule);
             
		// add attributes for the new field
		FieldAttributeInfo fieldAtt = new FieldAttributeInfo();
		fieldAtt.setDropWhite(true);
		
		// The index is the 1-based column itself, so splitting column 3 inserts at index 3, right
		// after that column's attribute at index 2.
		assocObj.getRulesObject().getFieldAttributeInfoList().add(action.getColumn(), 
		fieldAtt);
		
		ArrayList ruleList = new ArrayList();
		ruleList.add(rule);
				
		DataPrepRequestHelper.requestApplyRules(assocObj.getDataRecordList(), ruleList, 
			assocObj, assocObj.getAssociatedServerName());
		
		// get the field attributes
		ArrayList fieldAttributeList = DataPrepRequestHelper.requestApplyFieldAttributes
			(assocObj.getDataRecordList(), assocObj, assocObj.getAssociatedServerName());				
		
		assocObj.getRulesObject().setNumFields((short)(assocObj.getRulesObject().getNumFields() + 1));
		
		// set the file data into the table, and when this returns the table
		// contains the row and col hdr objects
		dpTable.setFileData(assocObj, fieldAttributeList);
		
		edit.setMode((short) 1);
		edit.setLastActionDone(action);
	}
}

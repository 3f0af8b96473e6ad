/*
 * Applies and reverts an ActionMove that relocates one field's attribute between 1-based columns.
 * Doing it appends the rule and moves the attribute from getColumn() to getNewColumn() in the
 * rules object's list. It then applies the rule to the records and refreshes the table. Undoing
 * moves the attribute back in both the field list and the header attribute list, drops the last
 * rule and rebuilds the fields. The field count is unchanged in both directions.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.ActionMove;
import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.RuleInfo;
import com.ralnetia.eas.ralnetia.ui.DataPrepRequestHelper;

import java.util.ArrayList;
import java.util.LinkedList;

public class DPActionMove
{
	public static void doUndoMoveAction(DPAssociatedObject assocObj, ActionMove action, DPSplitPane pane, DPUndoFieldEdit edit)
	{
		LinkedList fieldAtts = assocObj.getRulesObject().getFieldAttributeInfoList();
		LinkedList hdrAtts = assocObj.getHdrFieldAttributeInfoList();
		
		// For column 2 and new column 5, [A,B,C,D,E] became [A,C,D,E,B]; taking index 4 and
		// reinserting at index 1 restores [A,B,C,D,E].
		FieldAttributeInfo moveFieldAtt = (FieldAttributeInfo)fieldAtts.get(action.getNewColumn() -1);
		fieldAtts.remove(action.getNewColumn() - 1);
		fieldAtts.add(action.getColumn() - 1, moveFieldAtt);
		
		// The header list can be shorter than the field list; it is only rearranged when it has an
		// entry at the new column.
		if(hdrAtts.size() > action.getNewColumn() - 1)
		{
			FieldAttributeInfo moveHdrFieldAtt = (FieldAttributeInfo)hdrAtts.get(action.getNewColumn() -1);
			hdrAtts.remove(action.getNewColumn() - 1);
			hdrAtts.add(action.getColumn() - 1, moveHdrFieldAtt);
		}
		
		// remove the last rule from the rule list
		ArrayList actionList = assocObj.getRulesObject().getRuleInfoList();
		actionList.remove(actionList.size() - 1);
		
		DPDataFile dataFile = new DPDataFile(assocObj, pane);
		dataFile.createFieldsFromRecords(assocObj.getAssociatedServerName());
		
		edit.setMode((short) 2);		
	}

	public static void doMoveAction(DPAssociatedObject assocObj, ActionMove action, DPTable dpTable, DPUndoFieldEdit edit)
	{
		ArrayList actionList = assocObj.getRulesObject().getRuleInfoList();

		RuleInfo rule = new RuleInfo();
		rule.setRuleAction(action);
		actionList.add(rule);

		LinkedList fieldAtts = assocObj.getRulesObject().getFieldAttributeInfoList();
		
		FieldAttributeInfo moveFieldAtt = (FieldAttributeInfo)fieldAtts.get(action.getColumn() -1);
		fieldAtts.remove(action.getColumn() - 1);
		fieldAtts.add(action.getNewColumn() - 1, moveFieldAtt);
				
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

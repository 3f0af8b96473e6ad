/*
 * Applies and reverts an ActionJoin over the columns in action.getColumnList(). Doing it appends
 * the rule and collects the field attributes of every listed column after the first. It removes
 * those attributes and lowers the field count by how many were removed, then stores them on the
 * action for undo. The rule is then applied to the records and the table is refreshed. Undoing
 * puts the stored attributes back, one field at a time, drops the last rule and rebuilds the
 * fields.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.ActionJoin;
import com.ralnetia.eas.ralnetia.api.dataprep.RuleInfo;
import com.ralnetia.eas.ralnetia.defs.RulesObject;
import com.ralnetia.eas.ralnetia.ui.DataPrepRequestHelper;

import java.util.ArrayList;
import java.util.LinkedList;

public class DPActionJoin
{
	public static void doUndoJoinAction(DPAssociatedObject assocObj, ActionJoin action, DPSplitPane pane, DPUndoFieldEdit edit)
	{
		RulesObject ro = assocObj.getRulesObject();
		LinkedList fieldAtts = ro.getFieldAttributeInfoList();
		short [] joinColumns = action.getColumnList();
		ArrayList fieldAttJoinList = action.getJoinAttributeFieldList();
		
		for(int i = 1; i < joinColumns.length; i ++)
		{
			// Saved attribute i - 1 goes back at its 1-based column; for columns {2, 4, 5},
			// indexes 3 then 4 are refilled, which restores the positions when the columns are
			// ascending.
			fieldAtts.add(joinColumns[i] - 1, fieldAttJoinList.get(i - 1));
			ro.setNumFields((short)(ro.getNumFields() + 1));
		}
		
		// remove the last rule from the rule list
		ArrayList actionList = assocObj.getRulesObject().getRuleInfoList();
		actionList.remove(actionList.size() - 1);
		
		DPDataFile dataFile = new DPDataFile(assocObj, pane);
		dataFile.createFieldsFromRecords(assocObj.getAssociatedServerName());
		
		edit.setMode((short) 2);
	}

	public static void doJoinAction(DPAssociatedObject assocObj, ActionJoin action, DPTable dpTable, DPUndoFieldEdit edit)
	{
		ArrayList actionList = assocObj.getRulesObject().getRuleInfoList();
			
		RuleInfo rule = new RuleInfo();
		rule.setRuleAction(action);
		actionList.add(rule);
        		
		LinkedList fieldAtts = assocObj.getRulesObject().getFieldAttributeInfoList();
		short [] joinColumns = action.getColumnList();
		
		// The count is read before any removal, and the new count is derived from it.
		short numberOfFields = assocObj.getRulesObject().getNumFields();
		
		ArrayList fieldAttJoinList = new ArrayList();
		
		for(int i = 1; i < joinColumns.length; i ++)
		{
			fieldAttJoinList.add(fieldAtts.get(joinColumns[i] - 1));
		}
		
		// Removal runs only after all attributes are collected, because removing by index inside
		// the first loop would shift the later column indexes.
		for(int i = 0; i < fieldAttJoinList.size(); i++)
		{
			fieldAtts.remove(fieldAttJoinList.get(i));
		}
		assocObj.getRulesObject().setNumFields((short)(numberOfFields - fieldAttJoinList.size()));
		
		// The removed attributes are kept on the action so doUndoJoinAction can reinsert them.
		action.setJoinAttributeFieldList(fieldAttJoinList);
		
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

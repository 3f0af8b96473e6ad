/*
 * Maps an asynchronous task's identifier and status string to a viewer object that can show that
 * task's output, or to null when nothing should be shown. The four viewer instances live in static
 * fields, so the first handler constructed creates them and every later handler returns the same
 * objects. Callers get a plain Object back. Each viewer has viewOutput(id, output), which sends
 * the text to a report display, an error dialog or a text-file frame.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.ralnetia.ui.windows.TextFileViewerFrame;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.StandardMessages;

public class AsyncProcessHandler  {
	public static final int OUTPUT_TYPE_NONE = -1;
	public static final int OUTPUT_TYPE_REPORT = 0;
	public static final int OUTPUT_TYPE_CALCSCRIPT = 1;
	public static final int OUTPUT_TYPE_DATALOAD = 2;
	public static final int OUTPUT_TYPE_DIMENSIONBUILD = 3;
	
	public static final String IDENTIFIER_TYPE_REPORT = "Execute report script";
	public static final String IDENTIFIER_TYPE_EXECUTE = "Execute";
	public static final String IDENTIFIER_TYPE_CALCSCRIPT = "Calc Script";
	public static final String IDENTIFIER_TYPE_DATALOAD = "Load data";
	public static final String IDENTIFIER_TYPE_DIMENSIONBUILD = "Build Dimension";
	
	/**
	 * Shared by all handler instances. These inner-class objects stay bound to the handler that
	 * first created them.
	 */
	static ReportViewer rptViewer = null;
	static CalcScriptViewer calcViewer = null;
	static DataLoadViewer dataLoadViewer = null;
	static DimensionBuildViewer dimensionBuildViewer = null;
	
	public AsyncProcessHandler(){
		super();
		if (rptViewer == null){
			rptViewer = new ReportViewer();
		}
		if (calcViewer == null){
			calcViewer = new CalcScriptViewer();
		}
		if (dataLoadViewer == null){
			dataLoadViewer = new DataLoadViewer();
		}
		if (dimensionBuildViewer == null){
			dimensionBuildViewer = new DimensionBuildViewer();
		}
	}

	/**
	 * Classifies id by its prefix first, then filters by status. "completed" keeps only report
	 * output, "failed" keeps all four kinds, and any other status keeps only report output. For
	 * example, "Execute Calc Script x" with "failed" returns calcViewer, and with "completed"
	 * returns null. Neither argument may be null.
	 */
	public Object getClassForItem(String id, String status){
		int outputType = OUTPUT_TYPE_NONE;		
		if (id.startsWith(IDENTIFIER_TYPE_REPORT)){
			outputType =  OUTPUT_TYPE_REPORT;
		}
		else if (id.startsWith(IDENTIFIER_TYPE_EXECUTE)){
			// A calc script needs both the Execute prefix and the calc-script text later in the
			// id. Other Execute tasks stay at OUTPUT_TYPE_NONE.
			if (id.indexOf(IDENTIFIER_TYPE_CALCSCRIPT) > 0){
				outputType = OUTPUT_TYPE_CALCSCRIPT;
			}
		}
		else if (id.startsWith(IDENTIFIER_TYPE_DATALOAD)){
			outputType = OUTPUT_TYPE_DATALOAD;
		}
		else if (id.startsWith(IDENTIFIER_TYPE_DIMENSIONBUILD)){
			outputType = OUTPUT_TYPE_DIMENSIONBUILD;
		}	
		
		if (outputType != OUTPUT_TYPE_NONE){
			if (status.equalsIgnoreCase("completed")){
				if (outputType == OUTPUT_TYPE_CALCSCRIPT ||
					outputType == OUTPUT_TYPE_DATALOAD	 ||
					outputType == OUTPUT_TYPE_DIMENSIONBUILD){
					outputType = OUTPUT_TYPE_NONE;
				}				
			}
			else if (status.equalsIgnoreCase("failed")){
				//we will process the output
				//fall through
			}
			else if (outputType == OUTPUT_TYPE_CALCSCRIPT){
				outputType = OUTPUT_TYPE_NONE;
			}
			else if (outputType == OUTPUT_TYPE_DATALOAD){
				outputType = OUTPUT_TYPE_NONE;
			}
			else if (outputType == OUTPUT_TYPE_DIMENSIONBUILD){
				outputType = OUTPUT_TYPE_NONE;
			}
			else if (outputType != OUTPUT_TYPE_CALCSCRIPT &&
				    outputType != OUTPUT_TYPE_REPORT &&
				    outputType != OUTPUT_TYPE_DATALOAD &&
				    outputType != OUTPUT_TYPE_DIMENSIONBUILD	){
				outputType = OUTPUT_TYPE_NONE;
			}
		}
		
		if (outputType == OUTPUT_TYPE_CALCSCRIPT){
			return calcViewer;
		}
		else if (outputType == OUTPUT_TYPE_REPORT){
			return rptViewer;
		}
		else if (outputType == OUTPUT_TYPE_DATALOAD){
			return dataLoadViewer;
		}
		else if (outputType == OUTPUT_TYPE_DIMENSIONBUILD){
			return dimensionBuildViewer;
		}
		return null;
	}
	
	public class ReportViewer{
		public void viewOutput(String id, String output){
			// Keeps the bracketed name with both brackets, so "Execute report script [Sales]"
			// gives "[Sales]". An id lacking either bracket makes substring throw.
			String repname = id.substring(id.indexOf("["), id.indexOf("]")+1);
			ReportScriptRequestHelper.requestDisplayReport(repname, output);
		}
	}

	public class CalcScriptViewer{
		public void viewOutput(String id, String output){
			// The id is not used. The output text appears as an error message under the localized
			// calcScriptTitle.
			StandardMessages.showErrorMessage(
			ResourceUtilities.getStringSafely(RalnetiaUtilities.getMessagesResources(),
												  "calcScriptTitle"), output);
		}
	}

	public class DataLoadViewer{
			public void viewOutput(String id, String output){
			TextFileViewerFrame.showFrame(id, output);
		}		
	}

	public class DimensionBuildViewer{
		public void viewOutput(String id, String output){
		TextFileViewerFrame.showFrame(id, output);
		}		
	}	
	
}

/*
 * Holds the text a log search looks for, as set by the search dialog.
 */
package com.ralnetia.eas.ralnetia.ui.logs;

public class LogSearchCriteria {

	String searchString = null;

	public void setSearchString(String text) {
		searchString = text;
	}
	
	public String getSearchString() {
		return searchString;
	}
}

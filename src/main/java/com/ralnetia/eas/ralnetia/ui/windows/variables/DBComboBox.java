/*
 * Combo box for the database column, which also carries an application name field that starts as
 * null.
 */
package com.ralnetia.eas.ralnetia.ui.windows.variables;

import com.ralnetia.eas.ui.ptable.PTableComboBox;

/**
 * PTableComboBox that carries an application name.
 * 
 */
class DBComboBox extends PTableComboBox {
	private String appName = null;
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppName() {
		return appName;
	}
}

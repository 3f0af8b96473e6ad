package com.ralnetia.eas.console;

import javax.swing.JTabbedPane;

/**
 * This interface should be implemented by objects that can be saved.
 */
public interface SaveAsRequestor
{
	public void saveAsObject(Object obj);

	public void setFocusComponent();
	/**
	 * Called once while the dialog is built, so the requestor can add its own tabs beside the file
	 * system tab.
	 */
	public void initSaveAsDialogComponents(JTabbedPane tab);
}

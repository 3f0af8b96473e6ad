package com.ralnetia.eas.agent;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 *  The class EasServerConsoleTableModel is a subclass of 
 *  DefaultTableModel
 *  This model contain the model of the EasServerConsoleTabbedPane
 *  It determines how to get, set, update, etc... its data.
 */

public class EasServerConsoleTableModel extends DefaultTableModel
{
	private final static int NUM_COLUMN = 2; //properties + values
	
	private Vector colNameList = new Vector (NUM_COLUMN);
	private ResourceBundle resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
	
	public EasServerConsoleTableModel(){
		super();
	}

	/**
	 * Must be called once. A second call would add the two names again and the column count would
	 * become 4.
	 */
	public void init(){

		setColumnCount(NUM_COLUMN);
		colNameList.addElement(resources.getString("property"));
		colNameList.addElement(resources.getString("value"));
		setColumnIdentifiers(colNameList);	
	}
	
	/**
	 * Every cell is read-only.
	 */
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}
		
}

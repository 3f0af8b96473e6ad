package com.ralnetia.eas.agent;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;

/**
  * The class EasServerConsoleEnvTable, This table take the place
  of EnvTab in the EasServerConsole display
  */

public class EasServerConsoleEnvTable extends JTable
{
	// Table model for Environmental tab in the EasServerConsole
	private EasServerConsoleTableModel tableModel = null;
	
	public EasServerConsoleEnvTable(EasServerConsoleTableModel EnvModel)
	{
		super();		
		tableModel = EnvModel;
		setModel(tableModel);		
	}
	
	/**
	 * Must be called after construction; the constructor only sets the model.
	 */
	public void init()
	{
		setRowSelectionAllowed(true);
		setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		setShowGrid(true);
	}	
  	
}

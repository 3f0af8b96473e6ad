/*
 * Event handed to PTableListener callbacks, carrying its source, a kind constant and, for key
 * events from PTable, the rows selected when the key was pressed.
 */
package com.ralnetia.eas.ui.ptable;

import java.util.EventObject;

public class PTableEvent
  extends EventObject {
  
  public final static int DELETE_PRESSED          = 0x0001;
  public final static int ENTER_PRESSED           = 0x0002;
  public final static int MOUSE_EXITED            = 0x0004; 
  public final static int CELL_SELECTED           = 0x0006; 
  
  private int id = 0;

  // the selected rows from the table
  int[] row = null;
  
  protected PTableEvent() {
    super(null);
  }
  
  public PTableEvent(Object source, int id) {
    super(source);
		
    this.id = id;
  }
  
	public PTableEvent(Object source, int id, int[] row) {
    super(source);
		
    this.id = id;
		this.row = row;
	}
	
  /**
   * Null for events built without rows, such as CELL_SELECTED.
   */
  public int[] getRows() {
    return row;
  }
}

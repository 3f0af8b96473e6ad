package com.ralnetia.eas.ui.ptable;

import java.util.EventListener;

/**
 * Callbacks are delivered on the thread that handled the key or selection event.
 */
public interface PTableListener
    extends EventListener {
    
    
    /**
		 * @param e the event
     * fires when the use presses the enter key
     */
    public void enterPressed(PTableEvent e);
    
    /**
		 * @param e the event
     * fires when the use presses the delete key
     */
    public void deletePressed(PTableEvent e);

    /**
		 * @param e the event
     * fires when a cell is selected
     */
    public void cellSelected(PTableEvent e);
    
}

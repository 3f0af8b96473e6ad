package com.ralnetia.eas.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.KeyStroke;

/** 
 * This class represents an <b>Activate</b> button. When this this button is 
 * pressed, it searches for an <code>ModalDialog</code> object in its parent 
 * hierarchy. If found, it calls its <code>handleActivate</code> method.  
 * Once the method returns, it then retracts the search for a method.<p>
 * <b>Note:</b> The activation method in <code>ModalDialog</code> should 
 * return <code>void<code>.
 *
 */

public class ActivateButton extends JButton {

/******************************************************************************
|*                             Public Constants                               *|
 \*****************************************************************************/
public static final String ACTION_NAME = "handleActivate";

/******************************************************************************
|*                             Instance Data                                  *|
 \*****************************************************************************/

public AbstractAction action = new AbstractAction(ACTION_NAME) {
	public void actionPerformed(ActionEvent e) {
		try {
        
            Cursor oldCursor = getCursor();
            try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// Walks up the containers until the first ModalDialog; components with no ModalDialog
			// ancestor do nothing.
			Object parent = getParent();
			while (parent != null) {
				if (parent instanceof ModalDialog) {
					Class[] args = new Class[1];
					args[0] = e.getClass();
					try {
						Class cl = parent.getClass();
		                // handleActivate must be public and take no arguments, since getMethod
		                // only finds public methods with the given parameter list.
		                Method meth = (cl == null)? null :cl.getMethod("handleActivate", null);
						if (meth != null) {
							meth.invoke(parent, null);
						}
						// Whether the call succeeded or failed, the search stops at the first
						// ModalDialog found.
						return;
					} catch (IllegalAccessException excep) {
						return;
					} catch (NoSuchMethodException excep){
						return;
					} catch (InvocationTargetException excep){
						return;
					}
				}

				// If we're not a ModalDialog check our parent (the parent of our parent).
				parent = (parent instanceof Component)? ((Component)parent).getParent() : null;
			}
            }finally{
                // Restores the cursor even when the handler throws or the search returns early.
                setCursor(oldCursor);
            }
		} catch (Exception exc) {
			return;
		}
	}
};

/**
 * Constructs a new <b>Activate</b> button.
 *
 */
public ActivateButton() {
	super();

    /*Set minimum & preferred size to new swing defaults*/
    setMinimumSize(new Dimension(65, 27)); 
    setPreferredSize(new Dimension(75, 27));
    ResourceBundle res = ResourceBundle.getBundle(this.getClass().getPackage().getName() + ".resources.UIPackage", Locale.getDefault());
	setText(res.getString("ActivateButtonCaption"));
    // The mnemonic is the first character of the resource string; an empty string throws here.
    setMnemonic(res.getString("ActivateButtonCaption_Mnemonic").charAt(0));

    KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
    // Enter runs the activate handler only while this button has focus.
    getActionMap().put(action.getValue(Action.NAME), action);
   	getInputMap(WHEN_FOCUSED).put(enterKeyStroke, ACTION_NAME);
	addActionListener(action);	
}
} /******************************* END OF CLASS ******************************/

package com.ralnetia.eas.ui;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;

/** 
 * This class represents an <b>Cancel</b> button. When this this button is 
 * pressed, it searches for parent object and calls it <code>handleCancel</code> 
 * method. Once the method returns, it then retracts the search for a method.
 *
 */
public class CancelButton extends JButton {

    /******************************************************************************
    |*                             Instance Data                                  *|
     \*****************************************************************************/
    public AbstractAction action = new AbstractAction("handleCancel") {
		public void actionPerformed(ActionEvent e) {

			Component parent = getParent();
			while (parent != null) {
				Class[] args = new Class[1];
				args[0] = e.getClass();
				try {
					// Any exception while looking up or invoking handleCancel is ignored and the
					// fallbacks below are tried.
					Method meth = (parent.getClass() == null)? null : parent.getClass().getMethod("handleCancel", null);
					if (meth!=null) {
						meth.invoke(parent, null);
						return;
					}
				} catch (Exception exc) {}

				if (parent instanceof ModalDialog) {
					// With no handleCancel up to a ModalDialog, the dialog is just hidden.
					parent.setVisible(false);
					return;
				} else if (parent instanceof JInternalFrame) {
					try {
						((JInternalFrame)parent).doDefaultCloseAction();
					} catch (Exception e1) {
					}
				}

				// If we're not a ModalDialog check our parent (the parent of our parent)
				parent=parent.getParent();
			}
		}
    };

    /**
     *  Constructs a cancel button.
     */
    public CancelButton() {
        this(true);
    }

    /**
     * Constructs a cancel button
     * @param bind true to add key bindings for escape and enter
     */
    public CancelButton(boolean bind) {
        ResourceBundle res = ResourceUtilities.getBundle(this.getClass().getPackage().getName() + ".resources.UIPackage", Locale.getDefault());
        setText(ResourceUtilities.getStringSafely(res, "CancelButtonCaption"));
        getActionMap().put(action.getValue(Action.NAME), action);
        if ( bind ) {
            KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
            // Escape in the window cancels; Enter cancels only while this button has focus.
            getInputMap(WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, action.getValue(Action.NAME));
            KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
            getInputMap(WHEN_FOCUSED).put(enterKeyStroke, action.getValue(Action.NAME));
        }
        addActionListener(action);
    }
    public void setDialogButton(boolean dialogButton) {
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);                
        if ( dialogButton ) {
		    getInputMap(WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, action.getValue(Action.NAME));
        } else {
		    // Removing the Escape binding keeps the action map entry, so Enter and clicks still
		    // work.
		    getInputMap(WHEN_IN_FOCUSED_WINDOW).remove(escapeKeyStroke);           
        }
    }
}
/******************************* END OF CLASS ******************************/

package com.ralnetia.eas.ui;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.RootPaneContainer;

/** 
 * This class represents an <b>Apply</b> button. When this this button is 
 * pressed, it searches its parent hierarchy for an object that has a
 * <code>handleApply</code> method and calls it.  Once the method returns, 
 * it then retracts the search for a method.
 *
 */

public class ApplyButton extends JButton {

/******************************************************************************
|*                             Instance Data                                  *|
 \*****************************************************************************/

private AbstractAction action = new AbstractAction("handleApply") {
	public void actionPerformed(ActionEvent e) {
		try {
            Cursor oldCursor = getCursor();
            try{
    	        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                Object parent = getParent();
                // Any exception from lookup or invocation moves the search one level up, so the
                // first ancestor with a public no-argument handleApply gets the call.
                while (parent != null) {
        			Class[] args = new Class[1];
    	    		args[0] = e.getClass();
        			try {
    	    			Method meth = parent.getClass().getMethod("handleApply", null);
        				// If handleApply itself throws, the exception is caught and the parent's
        				// handleApply is tried, so more than one handler can run.
        				meth.invoke(parent, null);
            	    } catch (Exception abc) {
    	    		    parent = (parent instanceof Component)? ((Component)parent).getParent() : null;
                        continue;
        	    	}
                    return;
    		    }
            }finally{
                // Restores the original cursor after the search whether or not any handler was
                // found.
                setCursor(oldCursor);
            }
		} catch (Exception exc) {
			return;
		}
	}
};

private FocusAdapter focusHandler = new FocusAdapter () {
    // Makes this button the default button of the nearest window so Enter triggers Apply while a
    // registered component has focus.
    public void focusGained(FocusEvent e) {
        Component parent = getParent();
		while (parent != null) {
			if (parent instanceof RootPaneContainer) {
				((RootPaneContainer)parent).getRootPane().setDefaultButton(ApplyButton.this);
				return;
            }
            parent = parent.getParent();
        }
    }
};

/**
 * Constructs a new <b>Apply</b> button.
 *
 */
public ApplyButton() {
	super();
    ResourceBundle res = ResourceUtilities.getBundle(this.getClass().getPackage().getName() + ".resources.UIPackage", Locale.getDefault());
    setText(ResourceUtilities.getStringSafely(res, "ApplyButtonCaption"));
	addActionListener(action);	
}

/**
 * Register all the Components in the given array for focus
 * events for as long as this <code>ApplyButton</code> exists.
 * When one of the given components gain focus this button's
 * ancestor tree is transversed until an ancestor that is an
 * instanceof <code>RootPaneContainer</code> i.e. <code>JFrame</code>
 * or <code>JDialog</code> is found.  The <code>JRootPane</code> of
 * this ancestor is then set to use this button as it's default button. 
 * <p>
 * If any of the given components are an instanceof <code>JComboBox</code>
 * the component returned by <code>getEditorComponent</code> is also 
 * registered for focus events.
 * 
 * @param comps The components to be registered.
 */
public void focusListenerFor(Component [] comps) {
    // A null array or a null element throws NullPointerException.
    for (int i=0; i<comps.length; i++) {
        comps[i].addFocusListener(focusHandler);
        // An editable combo box gets focus in its editor component, so that component is
        // registered too.
        if (comps[i] instanceof JComboBox) {
            ((JComboBox)comps[i]).getEditor().getEditorComponent().addFocusListener(focusHandler);
        }
    }
}

} /******************************* END OF CLASS ******************************/

package com.ralnetia.eas.ui;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/** 
 * This class represents an <b>Back</b> button. When this this button is 
 * pressed, it searches its parent hierarchy for an object that has a
 * <code>handleBack</code> method and calls it.  Once the method returns, 
 * it then retracts the search for a method.
 *
 */
public class BackButton extends JButton {

/******************************************************************************
|*                             Instance Data                                  *|
 \*****************************************************************************/
private AbstractAction action = new AbstractAction("handleBack") {
	public void actionPerformed(ActionEvent e) {
		try {
            Cursor oldCursor = getCursor();
            try{
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			Object parent = getParent();
			while (parent != null) {
				Class[] args = new Class[1];
				args[0] = e.getClass();
				try {
					// Same search as Apply: any failure, including an exception inside handleBack,
					// moves on to the next ancestor.
					Method meth = parent.getClass().getMethod("handleBack", null);
					meth.invoke(parent, null);
				} catch (Exception abc) {
					parent = (parent instanceof Component)? ((Component)parent).getParent() : null;
					continue;
				}
				return;
			}
            }finally{
                setCursor(oldCursor);
            }
		} catch (Exception exc) {
			return;
			}
		}
	};

/**
 * Constructs a new <b>Back</b> button.
 *
 */
public BackButton() {

    super();
    ResourceBundle res = ResourceUtilities.getBundle(this.getClass().getPackage().getName() + ".resources.UIPackage", Locale.getDefault());
    setText(ResourceUtilities.getStringSafely(res, "BackButtonCaption"));
    // Unlike the caption, the mnemonic is read with getString, so a missing key throws
    // MissingResourceException.
    setMnemonic(res.getString("BackButtonCaption_Mnemonic").charAt(0));
    addActionListener(action);	
    
    }
} /******************************* END OF CLASS ******************************/

package com.ralnetia.eas.ui.ptree;

import com.ralnetia.eas.client.intf.CPasswordField;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 *
 *  Tree password field.
 *
 */

public class PTreePasswordField extends CPasswordField  {
    
    public PTreePasswordField() {
        super();
	// Key presses whose character is not a digit are consumed.
	addKeyListener( new KeyAdapter() {
             public void keyPressed( KeyEvent evt ) {
		 assureNumber( evt );
            }
	     });
    }
    
    public void assureNumber( KeyEvent evt ) {
        char code = evt.getKeyChar();
	if( !Character.isDigit( code ) ) {
	    evt.consume();
	    return;
       } 
    }
}

package com.ralnetia.eas.ui.ptree;

import com.ralnetia.eas.client.intf.CPasswordField;

/**
 *
 *  Tree password field.
 *
 */

public class PTreePasswordField extends CPasswordField  {
    
    public PTreePasswordField() {
        super();
    }
}

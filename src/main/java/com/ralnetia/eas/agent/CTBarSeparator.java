/*
 * A toolbar separator whose look is supplied by CTBarSeparatorUI through Swing's UIDefaults.
 */
package com.ralnetia.eas.agent;

import javax.swing.JToolBar;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class CTBarSeparator extends JToolBar.Separator {
    private static final String uiClassID = "CTBarSeparatorUI";

    static {
        // Registers the fully qualified UI class name under the UI class ID when the class is
        // initialized. This happens before any instance calls updateUI, so UIManager.getUI can
        // find it.
        UIDefaults defaults = UIManager.getDefaults();
        defaults.put(uiClassID, new StringBuffer().append(CTBarSeparator.class.getPackage().getName()).append(".").append("CTBarSeparatorUI").toString());
    }

    public String getUIClassID() {
        return uiClassID;
    }

    public void updateUI() {
        setUI((CTBarSeparatorUI)UIManager.getUI(this));
    }
}

package com.ralnetia.eas.agent;

import javax.swing.JToolBar;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Toolbar separator drawn by CTBarSeparatorUI, which is registered with UIManager under its own UI
 * class id.
 */
public class CTBarSeparator extends JToolBar.Separator {
    private static final String uiClassID = "CTBarSeparatorUI";
    static Class cachedClass$com$ralnetia$eas$agent$CTBarSeparator;

    static {
        UIDefaults defaults = UIManager.getDefaults();
        defaults.put("CTBarSeparatorUI", new StringBuffer().append((cachedClass$com$ralnetia$eas$agent$CTBarSeparator == null
                                                                    ? (cachedClass$com$ralnetia$eas$agent$CTBarSeparator = classForName("com.ralnetia.eas.agent.CTBarSeparator"))
                                                                    : cachedClass$com$ralnetia$eas$agent$CTBarSeparator).getPackage().getName()).append(".").append("CTBarSeparatorUI").toString());
    }

    public String getUIClassID() {
        return "CTBarSeparatorUI";
    }

    public void updateUI() {
        setUI((CTBarSeparatorUI)UIManager.getUI(this));
    }

    /**
     * A missing class is turned into an Error, so class initialization fails rather than going on
     * without the UI mapping.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}

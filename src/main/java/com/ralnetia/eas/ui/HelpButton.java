package com.ralnetia.eas.ui;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * The <b>Help</b> button. Pressing it (or F1 in its window) calls
 * <code>handleHelp</code> on the first parent that provides its own; otherwise
 * it opens the button's help page.
 */
public class HelpButton extends JButton {

    private GetHelpAction helpAction = new GetHelpAction();

    private HandlerAction action = new HandlerAction("handleHelp", this) {
        Method findHandler(Component parent, String name) {
            // An override in a subclass has that subclass as its declaring class and is used. An
            // inherited StandardDialog method is skipped, and the search goes on to outer parents.
            Method m = super.findHandler(parent, name);
            // the plain StandardDialog handler would open another button's page
            return (m == null || m.getDeclaringClass() == StandardDialog.class) ? null : m;
        }

        void notHandled() {
            showHelp();
        }
    };

    public HelpButton() {
        ResourceBundle res = ResourceUtilities.getBundle(HelpButton.class.getPackage().getName() + ".resources.UIPackage", Locale.getDefault());
        setText(ResourceUtilities.getStringSafely(res, "HelpButtonCaption"));
        getActionMap().put(action.getValue(Action.NAME), action);
        // F1 runs the same action from anywhere in the window, not only when the button has the
        // focus.
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false), action.getValue(Action.NAME));
        addActionListener(action);
    }

    /** A help button for the page named by the key in the bundle. */
    public HelpButton(ResourceBundle bundle, String key) {
        this();
        setDefaultURL(bundle, key);
    }

    /** A help button for the given page. */
    public HelpButton(String url) {
        this();
        setDefaultURL(url);
    }

    public void setDefaultURL(ResourceBundle bundle, String key) {
        // GetHelpAction treats an empty or blank page as none, so the button then does nothing.
        setDefaultURL(ResourceUtilities.getStringSafely(bundle, key, ""));
    }

    public void setDefaultURL(String url) {
        helpAction.setDefaultURL(url);
    }

    public void setDefaultURL(URL url) {
        // A null URL clears the page.
        helpAction.setDefaultURL(url == null ? null : url.toString());
    }

    public String getDefaultURL() {
        return helpAction.getDefaultURL();
    }

    /** Opens this button's help page. */
    public void showHelp() {
        // This runs the help action directly, skipping the parent search, so no parent's
        // handleHelp is called.
        helpAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "getHelp"));
    }
}

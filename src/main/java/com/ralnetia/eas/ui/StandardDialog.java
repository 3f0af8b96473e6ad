package com.ralnetia.eas.ui;

import com.ralnetia.eas.client.intf.Console;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The base of the console's dialogs. It holds the resource bundle of the
 * concrete class (<code>&lt;package&gt;.resources.&lt;Class&gt;</code>), the
 * standard <b>OK</b>, <b>Cancel</b> and <b>Help</b> buttons with a
 * <code>ButtonPanel</code> for them (which subclasses add where they want), and
 * the hooks the buttons and the window events call: <code>handleOk</code>,
 * <code>handleCancel</code>, <code>handleHelp</code>,
 * <code>handleWindowOpened</code>, <code>handleWindowClosed</code> and
 * <code>windowClose</code>.
 * <p>
 * The title given to a constructor is a resource key; it is replaced by its
 * localized text.
 */
public class StandardDialog extends JDialog {

    /** Resources of the concrete dialog class. */
    public ResourceBundle resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
    protected OkButton okBtn = new OkButton();
    protected CancelButton cancelBtn = new CancelButton();
    protected HelpButton helpBtn = new HelpButton();
    /** The default buttons; not added to the dialog, subclasses place them. */
    protected ButtonPanel buttons = new ButtonPanel(okBtn, cancelBtn, helpBtn);
    /** True once the dialog was closed through <code>handleOk</code>. */
    protected boolean handledOK = false;

    /** Hidden frame that owns dialogs created without a console frame. */
    private static Frame sharedOwner = null;

    /**
     * Owned by the fallback owner and shown with an empty title.
     */
    public StandardDialog() {
        this(getSafeOwner(null), "", false);
    }

    public StandardDialog(Frame owner, boolean modal) {
        this(owner, "", modal);
    }

    public StandardDialog(String titleKey, boolean modal) {
        this(getSafeOwner(null), titleKey, modal);
    }

    public StandardDialog(Frame owner, String titleKey, boolean modal) {
        // The null-owner fallback sits in the super() argument because super() must come first;
        // the title is set afterwards, once the resources field has been initialised.
        super(owner != null ? owner : getSafeOwner(null), "", modal);
        setTitle(getStringSafely(titleKey));
        // The close box does not hide the dialog by itself; windowClosing calls windowClose, which
        // cancels unless a subclass changes it.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                handleWindowOpened();
            }

            public void windowClosing(WindowEvent e) {
                windowClose();
            }

            public void windowClosed(WindowEvent e) {
                handleWindowClosed();
            }
        });
    }

    /**
     * Returns the console's frame when a console runs, else the given
     * component's frame, else a hidden shared frame: never null.
     */
    public static Frame getSafeOwner(Component component) {
        if (component != null) {
            // A Window is used as it is; any other component is replaced by its window ancestor.
            Window w = (component instanceof Window) ? (Window) component : SwingUtilities.getWindowAncestor(component);
            // Follows the owner chain, because the nearest window may be a dialog whose owner is
            // the frame.
            while (w != null && !(w instanceof Frame))
                w = w.getOwner();
            if (w != null)
                return (Frame) w;
        }
        // Any exception while looking up the console is swallowed, and the shared frame is used
        // instead.
        try {
            Console console = ConsoleManager.getConsoleInstance();
            if (console != null && console.getFrameComponent() != null)
                return console.getFrameComponent();
        } catch (Exception e) {
            // no console: use the shared frame
        }
        // The root frame is fetched once and then reused for every later dialog.
        if (sharedOwner == null)
            sharedOwner = JOptionPane.getRootFrame();
        return sharedOwner;
    }

    /**
     * Shows the dialog modally, centered on its owner, and returns whether it
     * was closed with OK.
     */
    public boolean doModal() {
        return doModal(false);
    }

    /**
     * Shows the dialog modally and returns whether it was closed with OK.
     *
     * @param pack true to size the dialog to its contents first (a dialog
     *             that has no size yet is always sized so)
     */
    public boolean doModal(boolean pack) {
        // Cleared before showing, so an OK from an earlier showing does not carry over.
        handledOK = false;
        // A width or height of 0 means the dialog was never sized, so it is packed even when pack
        // is false.
        if (pack || getWidth() == 0 || getHeight() == 0)
            pack();
        // Centering comes after packing because it uses the final size.
        DialogUtils.centerInOwner(this);
        setModal(true);
        // Because the dialog is modal, setVisible blocks until handleOk or handleCancel hides it,
        // so handledOK read afterwards is the result.
        setVisible(true);
        return handledOK;
    }

    /** OK: records the result and hides the dialog. */
    public void handleOk() {
        handledOK = true;
        // Hides rather than disposes, so the dialog can be shown again; windowClosed and
        // handleWindowClosed follow only a dispose.
        setVisible(false);
    }

    /** Cancel: hides the dialog without an OK result. */
    public void handleCancel() {
        handledOK = false;
        setVisible(false);
    }

    /** Help: opens the help button's page. */
    public void handleHelp() {
        helpBtn.showHelp();
    }

    /** Called when the window first opens. */
    public void handleWindowOpened() {
    }

    /** Called when the window has been disposed. */
    public void handleWindowClosed() {
    }

    /** Called when the user closes the window: the same as Cancel. */
    public void windowClose() {
        // Closing the window gives the same false result as Cancel; override this method to change
        // or veto that.
        handleCancel();
    }

    /**
     * Localizes the title and the given components from this dialog's
     * resources.
     */
    public void localizeWindow(Component[] items) {
        LocalizeUtils.localizeWindow(resources, this, items);
    }

    /** The resource text for the key, or the key itself when it is missing. */
    public String getStringSafely(String key) {
        return ResourceUtilities.getStringSafely(resources, key);
    }

    /** The resource text for the key, or the key itself when it is missing. */
    public String getValue(String key) {
        return getStringSafely(key);
    }

    /** Shows an error box titled with this dialog's title. */
    public void showErrorMessage(String key) {
        JOptionPane.showMessageDialog(this, getStringSafely(key), getTitle(), JOptionPane.ERROR_MESSAGE);
    }

    /** Shows the outcome of an operation: an information box or an error box. */
    public void showStatusMessage(String key, boolean success) {
        JOptionPane.showMessageDialog(this, getStringSafely(key), getTitle(),
                success ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);
    }
}

package com.ralnetia.eas.ui;

import com.ralnetia.eas.client.intf.Console;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This class contains several static methods for displaying confirmation and
 * error messages. All of the methods in this class have the main console frame
 * as their parent component.
 */

public class StandardMessages {

    private static final String NEWLINE = "\n";

    /**
     * This is a non-instantiable class.
     */
    private StandardMessages() {
    }

    /**
     * Shows a confirm dialog over the console frame: the prompt, a blank line, then one item per
     * line. Returns the JOptionPane option chosen, or CLOSED_OPTION if the dialog is closed.
     */
    public static int showConfirmDelete(String caption, String promptMessageText,
                                        String[] items, int buttons) {

        // Needs a running console; unlike showComplexMessage, a null console instance here throws
        // NullPointerException.
        JFrame parent = ConsoleManager.getConsoleInstance().getFrameComponent();

        StringBuffer sb = new StringBuffer(promptMessageText);

        // Gives a blank line between prompt and list, e.g. prompt "Delete?" with items {"a","b"}
        // gives "Delete?\n\na\nb\n".
        sb.append(NEWLINE);

        // A null items array shows the prompt alone, followed by one trailing newline.
        if (items != null) {

            for (int i = 0; i < items.length; i++) {
                sb.append(NEWLINE);
                sb.append(items[i]);
            }

            // Add an extra NEWLINE to the message if the list isn't empty.
            if (items.length > 0) {
                sb.append(NEWLINE);
            }
        }

        // QUESTION_MESSAGE is fixed; only the button set comes from the caller.
        return JOptionPane.showConfirmDialog(parent, sb.toString(), caption,
                buttons, JOptionPane.QUESTION_MESSAGE);
    }

    /**
     * Resolves caption and prompt from the bundle, then delegates to the plain-text overload.
     */
    public static int showConfirmDelete(ResourceBundle rb,
                                        String captionKey, String promptMessageKey, String[] items, int buttons) {

        // These locals are never read; the looked-up strings are passed straight through.
        String caption = "";
        String promptMessage = "";

        return showConfirmDelete(
                ResourceUtilities.getStringSafely(rb, captionKey),
                ResourceUtilities.getStringSafely(rb, promptMessageKey),
                items,
                buttons);
    }

    /**
     * Displays an error message. <BR><BR> <B>Example usage:</B> <BR>
     * StandardMessages.showErrorMessage (MYGUI_RB,
     * "ERROR_DELETING_USER_DOMAIN_TITLE",
     * "ERROR_DELETING_USER_DOMAIN_MESSAGE");
     *
     * @param rb         a reference to the ResourceBundle which contains the <code>
     *                   captionKey</code> and <code>messageKey</code> keys
     * @param captionKey the key reference to the desired string in the <code>rb
     *                   </code> ResourceBundle for the caption title of the
     *                   message dialog
     * @param messageKey the key reference to the desired string in the <code>rb
     *                   </code> ResourceBundle for the message content of the
     *                   message dialog
     */
    public static void showErrorMessage(ResourceBundle rb, String captionKey,
                                        String messageKey) {

        // The single key is marked as a key, so its text is looked up rather than shown as given.
        showErrorMessage(rb, captionKey, new String[]{messageKey},
                new boolean[]{true}, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Shows literal title and message text with no bundle lookup; the console must exist.
     */
    public static void showErrorMessage(String title, String message) {

        JFrame console = ConsoleManager.getConsoleInstance()
                .getFrameComponent();
        JOptionPane.showMessageDialog(console, message, title,
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Displays a confirmation message. This message method uses a message key
     * from the specified <code>rb</code> ResourceBundle. <BR><BR> <B>Example
     * usage:</B> <BR>StandardMessages.showMessage(MYGUI_RB,
     * "CONFIRM_DELETE_USER_DOMAIN_TITLE",
     * "CONFIRM_DELETE_USER_DOMAIN_MESSAGE"); In this example, the message
     * dialog is shown with 'yes' and 'no' buttons.
     *
     * @param rb         a reference to the ResourceBundle which contains the <code>
     *                   captionKey</code> and <code>messageKey</code> keys
     * @param captionKey the key reference to the desired string in the <code>rb
     *                   </code> ResourceBundle for the caption title of the
     *                   message dialog
     * @param messageKey the key reference to the desired string in the <code>rb
     *                   </code> ResourceBundle for the message content of the
     *                   message dialog
     * @param buttons    int value representing the buttons to be included on the
     *                   dialog (i.e. YES_NO_OPTION, CANCEL_OPTION, etc.)
     */
    public static int showMessage(ResourceBundle rb, String captionKey,
                                  String messageKey, int buttons, int messageType) {

        // Wraps the single key as a one-element message list, with isKey true so the key is
        // resolved.
        return showComplexMessage(rb, captionKey, new String[]{messageKey},
                new boolean[]{true}, buttons, messageType);
    }

    /**
     * Displays an input dialog and returns the entered value.
     *
     * @param rb         a reference to the ResourceBundle which contains the <code>
     *                   captionKey</code> and <code>messageKey</code> keys
     * @param captionKey the key reference to the desired string in the <code>rb
     *                   </code> ResourceBundle for the caption title of the
     *                   input dialog
     * @param messageKey the key reference to the desired string in the <code>rb
     *                   </code> ResourceBundle for the prompt message of the
     *                   input dialog
     */
    public static String showInputDialog(ResourceBundle rb, String captionKey,
                                         String messageKey, int messageType) {

        // Null icon, choices and initial value give a free-text field instead of a choice list.
        return showInputDialog(rb, captionKey, messageKey, messageType,
                null, null, null);

    }

    /**
     * Returns null when the user cancels or closes the dialog. When selectionValues are given, the
     * selected object is cast to String, so choices must be strings or this throws
     * ClassCastException.
     */
    public static String showInputDialog(ResourceBundle rb, String captionKey,
                                         String messageKey, int messageType, Icon icon,
                                         Object[] selectionValues, Object initialSelectionValue) {

        return (String) JOptionPane.showInputDialog(ConsoleManager.getConsoleInstance().getFrameComponent(),
                ResourceUtilities.getStringSafely(rb, messageKey),
                ResourceUtilities.getStringSafely(rb, captionKey),
                messageType, icon, selectionValues, initialSelectionValue);

    }

    /**
     * Displays a confirmation message. This message method uses a message key
     * from the specified <code>rb</code> ResourceBundle. <BR><BR> <B>Example
     * usage:</B> <BR>StandardMessages.showMessage(MYGUI_RB,
     * "CONFIRM_DELETE_USER_DOMAIN_TITLE",
     * "CONFIRM_DELETE_USER_DOMAIN_MESSAGE"); In this example, the message
     * dialog is shown with 'yes' and 'no' buttons.
     *
     * @param rb         a reference to the ResourceBundle which contains the <code>
     *                   captionKey</code> and <code>messageKey</code> keys
     * @param captionKey the key reference to the desired string in the <code>rb
     *                   </code> ResourceBundle for the caption title of the
     *                   message dialog
     * @param messageKey the key reference to the desired string in the <code>rb
     *                   </code> ResourceBundle for the message content of the
     *                   message dialog
     * @param parameters the values for the replaceable parameters embedded in
     *                   the message, used with the MessageFormat class
     * @param buttons    int value representing the buttons to be included on the
     *                   dialog (i.e. YES_NO_OPTION, CANCEL_OPTION, etc.)
     */
    public static int showFormattedMessage(ResourceBundle rb, String captionKey,
                                           String messageKey, Object[] parameters, int buttons,
                                           int messageType) {

        // The message is formatted here, before the dialog is built.
        String message =
                ResourceUtilities.getFormattedMessage(rb, messageKey, parameters);

        // isKey is false because the message is already final text; looking it up again as a key
        // would fail.
        return showComplexMessage(rb, captionKey, new String[]{message},
                new boolean[]{false}, buttons, messageType);
    }

    /**
     * Joins the messages with newlines and shows them in a confirm dialog. isKey[i] chooses
     * between resolving messages[i] from rb and showing it as given. isKey must be at least as
     * long as messages, and neither may be null.
     */
    public static int showComplexMessage(ResourceBundle rb,
                                         String captionKey, String[] messages, boolean[] isKey,
                                         int buttons, int messageType) {

        // Stays null when there is no console, so the dialog has no owner window.
        JFrame console = null;


        // If the console hasn't been started yet, the
        // window parent of the dialog will be null. 
        if (ConsoleManager.getConsoleInstance() != null) {
            console = ConsoleManager.getConsoleInstance().getFrameComponent();
        }

        StringBuffer messageString = new StringBuffer();

        for (int i = 0; i < messages.length; i++) {

            // The newline goes before every entry except the first, so the text has no leading or
            // trailing blank line.
            if (i != 0) {
                messageString.append(NEWLINE);
            }

            if (isKey[i]) {
                messageString.append(
                        ResourceUtilities.getStringSafely(rb, messages[i]));
            } else {
                messageString.append(messages[i]);
            }
        }

        String messageText = messageString.toString();
        // Looked up even for a null key; the result is replaced below when the console supplies a
        // default caption.
        String caption = ResourceUtilities.getStringSafely(rb, captionKey);

        /*
         * IF: the captionKey is null and console instace of that subclass
         */
        if (captionKey == null && console instanceof Console) {
            caption = ((Console) console).getDefaultCaption();
        }

        return JOptionPane.showConfirmDialog(console, messageText, caption, buttons,
                messageType);
    }

    /**
     * Same message joining as showComplexMessage, but it shows an OK-only dialog and returns
     * nothing. It needs a running console.
     */
    public static void showErrorMessage(ResourceBundle rb,
                                        String captionKey, String[] messages, boolean[] isKey, int messageType) {

        JFrame console = ConsoleManager.getConsoleInstance()
                .getFrameComponent();
        StringBuffer messageString = new StringBuffer();

        for (int i = 0; i < messages.length; i++) {

            if (i != 0) {
                messageString.append(NEWLINE);
            }

            if (isKey[i]) {
                messageString.append(
                        ResourceUtilities.getStringSafely(rb, messages[i]));
            } else {
                messageString.append(messages[i]);
            }
        }

        String messageText = messageString.toString();
        String caption = ResourceUtilities.getStringSafely(rb, captionKey);

        /*
         * IF: the captionKey is null and console instace of that subclass
         */
        if (captionKey == null && console instanceof Console) {
            caption = ((Console) console).getDefaultCaption();
        }

        JOptionPane.showMessageDialog(console, messageText, caption, messageType);
    }

    /**
     * Completed gives INFORMATION_MESSAGE, otherwise ERROR_MESSAGE, both with only the default
     * button.
     */
    public static int showStatus(ResourceBundle rb, String captionKey,
                                 String messageKey, boolean isCompleted) {

        return showMessage(rb, captionKey, messageKey,
                JOptionPane.DEFAULT_OPTION,
                isCompleted ? JOptionPane.INFORMATION_MESSAGE
                        : JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Shows the messages, a blank line, then ex.toString(). ex must not be null. buttons is
     * ignored, and the method always returns 0 whatever the user does.
     */
    public static int showExceptionMessage(ResourceBundle rb,
                                           String captionKey, String[] messages, boolean[] isKey,
                                           Exception ex, int buttons, int messageType) {

        JFrame console = ConsoleManager.getConsoleInstance()
                .getFrameComponent();
        StringBuffer messageString = new StringBuffer();

        for (int i = 0; i < messages.length; i++) {

            if (i != 0) {
                messageString.append(NEWLINE);
            }

            if (isKey[i]) {
                messageString.append(
                        ResourceUtilities.getStringSafely(rb, messages[i]));
            } else {
                messageString.append(messages[i]);
            }
        }

        // The two newlines leave one blank line between the message text and the exception.
        messageString.append(NEWLINE);
        messageString.append(NEWLINE);
        messageString.append(ex.toString());

        String messageText = messageString.toString();
        String caption = ResourceUtilities.getStringSafely(rb, captionKey);

        /*
         * IF: the captionKey is null and console instace of that subclass
         */
        if (captionKey == null && console instanceof Console) {
            caption = ((Console) console).getDefaultCaption();
        }

        JOptionPane.showMessageDialog(console, messageText, caption, messageType);

        return 0;
    }

}

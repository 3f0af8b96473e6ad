package com.ralnetia.eas.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * This class contains various static utility methods that provide common or
 * useful UI functionality.
 */

public class UIUtilities {

    /**
     * The constants give IDs like "[a:b:c]"; an empty list gives "[]".
     */
    public static final String OBJECTID_START = "[";
    public static final String OBJECTID_SEPARATOR = ":";
    public static final String OBJECTID_END = "]";

    /**
     * This is a non-instantiable class.
     */
    private UIUtilities() {
    }

    /**
     * Checks a required JTextComponent instance for objects entered. The text
     * is trimmed first only if <code>trimText</code> is set. If an empty
     * string results, an error message is shown, the field is focused on and
     * the TextFieldEmptyException is thrown.
     *
     * @param field    JTextComponent instance
     * @param trimText boolean flag for trimming whitespace from the entry
     * @throws TextFieldEmptyException
     */
    public static String checkRequiredTextField(JTextComponent field,
                                                boolean trimText, ResourceBundle rb, String captionKey,
                                                String messageKey) throws TextFieldEmptyException {


        // Password text goes through getPassword, the non-deprecated way to read it, and becomes a
        // String here.
        String text = "";

        if (field instanceof JPasswordField) {
            text = String.valueOf(((JPasswordField) field).getPassword());
        } else {
            text = field.getText();
        }

        try {
            return checkEmptyString(text, trimText, rb, captionKey, messageKey);
        } catch (TextFieldEmptyException x) {
            // Focus moves to the bad field after the error dialog has closed, so the user can
            // correct it.
            field.grabFocus();
            throw new TextFieldEmptyException();
        }
    }


    /**
     * Shows the error dialog and throws when the text, trimmed if asked, is empty. Otherwise it
     * returns that text. text must not be null.
     */
    public static String checkEmptyString(String text, boolean trimText,
                                          ResourceBundle rb, String captionKey, String messageKey)
            throws TextFieldEmptyException {

        if (trimText) {
            text = text.trim();
        }

        if (text.length() == 0) {

            // Show the error message.
            StandardMessages.showMessage(rb, captionKey, messageKey,
                    JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            // The dialog is shown before the throw, so callers only need to stop on this
            // exception.
            throw new TextFieldEmptyException();
        }

        return text;
    }


    /**
     * Add an EmptyBorder to the grouped panels
     *
     * @param grouped JPanel array instance
     */
    public static void groupPanelsVertically(JPanel[] grouped) {

        // One panel, or none, is left unchanged. With more than one, the outer panels get 3 pixels
        // at the top or bottom and the rest get 1.
        if (grouped.length > 1) {
            // first component extra
            grouped[0].setBorder(new EmptyBorder(3, 6, 1, 6));

            // middle components same
            for (int i = 1; i < grouped.length - 1; i++) {
                grouped[i].setBorder(new EmptyBorder(1, 6, 1, 6));
            }

            // last component extra
            grouped[grouped.length - 1].setBorder(new EmptyBorder(1, 6, 3, 6));
        }
    }

    /**
     * Notifies the tree model, later on the event thread, that every node
     * has changed.
     *
     * @param tree JTree instance
     */
    public static void updateTreeUI(JTree tree) {

        TreeModel treeModel = tree.getModel();
        DefaultTreeModel model = null;

        // Only a DefaultTreeModel can send nodeChanged; other models are left alone.
        if (treeModel != null && (treeModel instanceof DefaultTreeModel)) {
            model = (DefaultTreeModel) treeModel;
            SwingUtilities.invokeLater(new TreeUpdateRunner(model));
        }
    }

    /**
     * Use the OBJECTID_START, OBJECTID_SEPARATOR, and OBJECTID_END constants
     * defined in this class to delimit the given String array parameter.
     *
     * @param objectIds String array of object IDs
     * @return the delimited object ID
     */
    public static String createObjectIDFromList(String[] objectIds) {

        String result = OBJECTID_START;



        // The separator goes between entries only, e.g. {"a","b"} gives "[a:b]".
        for (int i = 0; i < objectIds.length; i++) {

            if (i == (objectIds.length - 1)) {
                result = result + objectIds[i];
            } else {
                result = result + objectIds[i] + OBJECTID_SEPARATOR;
            }
        }

        result = result + OBJECTID_END;

        return (result);
    }

    /**
     * Creates a single panel that contains the panels given as parameters,
     * stacked vertically down the window.
     *
     * @param panels An array of panels to be added to this panel.
     * @param border Optional border to be added to each panel.
     * @return The consolidated panel.
     */
    public static JPanel createVerticalStackPanel(Component[] panels, Border border) {

        // Each panel sits in the NORTH of its own wrapper, and each next wrapper fills the CENTER
        // of the one before. This keeps every panel at its preferred height at the top.
        JPanel[] subPanels = createNorthBorderPanels(panels, border);

        for (int i = 0; i < subPanels.length - 1; i++) {
            subPanels[i].add(subPanels[i + 1], BorderLayout.CENTER);
        }

        // An empty array throws ArrayIndexOutOfBoundsException here.
        return subPanels[0];
    }

    public static JPanel createVerticalStackPanel(Component[] panels) {

        return createVerticalStackPanel(panels, null);
    }

    /**
     * Creates an array of panels that are laid out in BorderLayout with the
     * given components added in the NORTH position of the BorderLayout.
     *
     * @param panels An array of Components to be added to the panels.
     * @param border An optional border to be added to each panel.
     */
    private static JPanel[] createNorthBorderPanels(Component[] panels, Border border) {

        JPanel[] subPanels = new JPanel[panels.length];

        for (int i = 0; i < panels.length; i++) {

            JPanel subPanel = new JPanel(new BorderLayout());

            // The same Border instance is shared by all wrappers.
            if (border != null) {
                subPanel.setBorder(border);
            }

            subPanel.add(panels[i], BorderLayout.NORTH);
            subPanels[i] = subPanel;
        }

        return subPanels;
    }
}

/*
 * Builds an editable tree panel where the user picks how columns in a data file are separated:
 * comma, tab, all whitespace, a single custom character, or a fixed column width. The constructor
 * runs initialize. initialize builds the tree, adds the button panel, attaches item listeners,
 * localizes the labels and then loads the current choice from the associated rules object.
 * Selecting a radio button triggers itemStateChanged, which enables the text field that belongs to
 * the chosen option. handleOkButton writes the selection back through saveData and reports any
 * change in the caller's flag array.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.defs.RulesObject;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.LimitTextDocument;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreeNumericBoundsField;
import com.ralnetia.eas.ui.ptree.PTreeRadioButton;
import com.ralnetia.eas.ui.ptree.PTreeRadioButtonNode;
import com.ralnetia.eas.ui.ptree.PTreeTextField;
import com.ralnetia.eas.ui.ptree.PTreeTextFieldNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Acts as the ItemListener for all five delimiter radio buttons and tells them apart by comparing
 * the event source with each button.
 */
public class DPFilePropsFilePanel extends JPanel implements ItemListener {

    /* data members */

    private DPAssociatedObject associatedObject = null;
    /**
     * Bundle for the default locale; it is set in initialize and cleared by localizePanel if
     * localization throws.
     */
    private ResourceBundle resources = null;
    private PTree fileTree = null;

    /* data members related to trees */
    private PTreeLabel delimiterLabel = new PTreeLabel("");

    /**
     * All five buttons start unselected and join one ButtonGroup in addTree, so at most one is
     * selected at a time; loadData chooses the first selection.
     */
    private PTreeRadioButton commaRB = new PTreeRadioButton("", false);
    private PTreeRadioButton tabRB = new PTreeRadioButton("", false);
    private PTreeRadioButton allWhiteRB = new PTreeRadioButton("", false);
    private PTreeRadioButton customRB = new PTreeRadioButton("", false);
    /**
     * One-column field for the custom delimiter; saveData reads only its first character.
     */
    private PTreeTextField customTF = new PTreeTextField(1);
    private PTreeRadioButton columnWidthRB = new PTreeRadioButton("", false);
    /**
     * Width entry, built with bounds 0 and 99999; saveData turns its text into an int with
     * Integer.parseInt.
     */
    private PTreeNumericBoundsField columnWidthNF =
        new PTreeNumericBoundsField("", 0, 99999);

    /* label node */
    private PTreeLabelNode delimiterLabelNode =
        new PTreeLabelNode(delimiterLabel, true, "Delimiter");

    /* radio button nodes */
    private PTreeRadioButtonNode commaRBNode =
        new PTreeRadioButtonNode(commaRB, false, "Comma");
    private PTreeRadioButtonNode tabRBNode =
        new PTreeRadioButtonNode(tabRB, false, "Tab");
    private PTreeRadioButtonNode allWhiteRBNode =
        new PTreeRadioButtonNode(allWhiteRB, false, "AllWhitespace");
    /**
     * Custom and ColumnWidth are the only option nodes that get a child text field node in
     * addTree.
     */
    private PTreeRadioButtonNode customRBNode =
        new PTreeRadioButtonNode(customRB, true, "Custom");
    private PTreeRadioButtonNode columnWidthRBNode =
        new PTreeRadioButtonNode(columnWidthRB, true, "ColumnWidth");

    /* text field nodes */
    private PTreeTextFieldNode customTFNode =
        new PTreeTextFieldNode(customTF, false, "");
    private PTreeTextFieldNode columnWidthTFNode =
        new PTreeTextFieldNode(columnWidthNF, false, "");

    private ButtonGroup buttonGroup = new ButtonGroup();

    private static final String HELPREFERENCE_KEY = "HelpReference";

    private DPButtonPanel dpButtonPanel = null;

    private boolean isWizardPanel = false;

    /* constructor */
    public DPFilePropsFilePanel(DPAssociatedObject assocObject,
                                boolean isWizPanel)
    {
        super();
        isWizardPanel= isWizPanel;
        associatedObject = assocObject;

        // initialize does all the setup, so the panel is ready to show, load and save once the
        // constructor returns.
        initialize();
    }

    /* initialize the panel */
    private boolean initialize()
    {
        boolean retval = false;

        setLayout(new BorderLayout());

        resources = ResourceUtilities.getBundle(getClass(),
                                                Locale.getDefault());

        // add the tree of nodes
        addTree();

        // add the button panel
        dpButtonPanel = new DPButtonPanel(false, isWizardPanel);
        // Listeners are installed before loadData runs, so the button that loadData selects fires
        // itemStateChanged and the matching text field starts with the right enabled state.
        add(dpButtonPanel, BorderLayout.SOUTH);

        // set the help url
        dpButtonPanel.getHelpButton().setDefaultURL(resources, HELPREFERENCE_KEY);

        // install the listeners
        installListeners();

        // localize the panel
        localizePanel();

        // load the data
        loadData();

        // The result is always true; the return values of the setup steps are not checked.
        retval = true;

        return(retval);
    }

    /* add the tree */
    private boolean addTree()
    {
        boolean retval = false;

        /* construct the child node structure */
        /* add text field nodes under their radio button nodes */
        customRBNode.add(customTFNode);
        // Children are attached before the PTree is built from the root, so the tree starts
        // complete: Delimiter, then five option nodes, with text fields under Custom and
        // ColumnWidth.
        columnWidthRBNode.add(columnWidthTFNode);

        /* add radio button nodes to root */
        delimiterLabelNode.add(commaRBNode);
        delimiterLabelNode.add(tabRBNode);
        delimiterLabelNode.add(allWhiteRBNode);
        delimiterLabelNode.add(customRBNode);
        delimiterLabelNode.add(columnWidthRBNode);

        // Grouping means that selecting one button deselects the one selected before, so this
        // panel receives item events for both buttons.
        buttonGroup.add(commaRB);
        buttonGroup.add(tabRB);
        buttonGroup.add(allWhiteRB);
        buttonGroup.add(customRB);
        buttonGroup.add(columnWidthRB);

        /* construct tree */
        fileTree = new PTree(delimiterLabelNode);
        fileTree.setShowsRootHandles(true);
        // Editable, so the text fields inside the tree can take input in place.
        fileTree.setEditable(true);


        /* set this panel as the content of a scroll pane for
         * look and feel */
        JScrollPane sp = new JScrollPane();
        sp.getViewport().setBackground(Color.white);
        sp.setOpaque(true);
        sp.setPreferredSize(new Dimension(200, 200));
        sp.getViewport().add(fileTree, null);

        // add the trees to the panel
        this.add(sp, BorderLayout.CENTER);

        retval = true;

        return (retval);
    }

    /* install listeners */
    private boolean installListeners()
    {
        commaRB.addItemListener(this);
        tabRB.addItemListener(this);
        allWhiteRB.addItemListener(this);
        customRB.addItemListener(this);
        columnWidthRB.addItemListener(this);
        // Replaces the field's document with a LimitTextDocument of 1, which fits saveData's use
        // of charAt(0) only.
        customTF.setDocument( new LimitTextDocument(1));

        return (true);
    }

    /* localize the panel for the default locale */
    public boolean localizePanel()
    {
        boolean retval = false;

        try {
            // Only the label node and the five option nodes are passed; the text field nodes are
            // left as they are.
            LocalizeUtils.localizeTreeNodes(
                resources,
                new Object[]{
                    delimiterLabelNode,
                    commaRBNode,
                    tabRBNode,
                    allWhiteRBNode,
                    customRBNode,
                    columnWidthRBNode });
            // updateUI redraws the tree so the localized node text appears.
            fileTree.updateUI();
            retval = true;
        } catch (Exception ex) {
            // On any exception the stack trace is printed, the bundle reference is dropped and
            // false is returned.
            ex.printStackTrace();
            resources = null;
            retval = false;
        }

        return(retval);
    }

    /* handle ok button */
    public boolean handleOkButton(boolean[] changed)
    {
        // saveData only ever sets changed[0] to true and never clears it, so the caller must pass
        // an array with at least one element and set its starting value.
        return (saveData(changed));
    }

    /* listen for radio button state changes */
    public void itemStateChanged( ItemEvent  e)
    {
        // if custom is selected ,
        // enable the TextField
        // And close the ColumnWidth text field (Enable + Opaque)
        // Otherwise disable/Close both
        // Update UI guys ....

        if ( e.getStateChange() == ItemEvent.SELECTED)
        {
            // Custom enables its text field and node and makes the field non-opaque, while the
            // column width field and node are disabled and made opaque; ColumnWidth does the
            // reverse.
            if ( e.getSource() == customRB)
            {
                customTFNode.setEnabled(true);
                customTF.setEnabled(true);
                customTF.setOpaque(false);

                columnWidthTFNode.setEnabled(false);
                columnWidthNF.setEnabled(false);
                columnWidthNF.setOpaque(true);
            }
            else if ( e.getSource() == columnWidthRB)
            {
                customTFNode.setEnabled(false);
                customTF.setEnabled(false);
                customTF.setOpaque(true);

                columnWidthTFNode.setEnabled(true);
                columnWidthNF.setEnabled(true);
                columnWidthNF.setOpaque(false);
            }
            else
            {
                // Comma, Tab and AllWhitespace disable both text field nodes; the field components
                // keep their current state.
                customTFNode.setEnabled(false);

                columnWidthTFNode.setEnabled(false);
            }
        }
        // Runs for every item event, DESELECTED included, so the tree is redrawn with the new
        // enabled states.
        fileTree.updateUI();
    }

    /* load the data from the objects into the nodes */
    private boolean loadData()
    {
        boolean retval = false;
        RulesObject rulesObject =
            associatedObject.getRulesObject();
        rulesObject.getGlobalInfoObject().getDataFileSettingsObject();

        // The -1 and '\0' starting values are replaced at once by the rules object's values.
        short delimType = -1;
        char colDelim = '\0';

        colDelim = rulesObject.getColumnDelimiter();
        delimType = rulesObject.getDelimiterType();

        // Selecting a button here fires itemStateChanged, because the listeners are already
        // attached. Only Custom and ColumnWidth fill a text field, and a type that matches no case
        // selects nothing.
        switch (delimType) {
        case RulesObject.COMMA_DELIMITER :
            commaRB.setSelected(true);
            break;
        case RulesObject.TAB_DELIMITER :
            tabRB.setSelected(true);
            break;
        case RulesObject.WHITESPACE_DELIMITER :
            allWhiteRB.setSelected(true);
            break;
        case RulesObject.CUSTOM_DELIMITER :
            customRB.setSelected(true);
            // The stored delimiter character is shown as a one-character string; for example, ';'
            // becomes ";".
            customTF.setText(String.valueOf(colDelim));
            break;
        case RulesObject.COLWIDTH_DELIMITER :
            columnWidthRB.setSelected(true);
            columnWidthNF.setText(String.valueOf(rulesObject.getColumnWidth()));
            break;
        default :
            break;
        }

        retval = true;
        // refresh tree on screen ...
        //
        for (int i = 0; i < fileTree.getRowCount(); i++)
        {
            // getRowCount is read again on each pass, so rows revealed by expanding an earlier row
            // are also expanded and the whole tree ends up open.
            fileTree.expandRow(i);
        }

        return(retval);
    }

/* save data to the associated objects */
private boolean saveData(boolean[] changed)
{
    // The five branches are separate ifs, but the ButtonGroup allows at most one selected button;
    // if none is selected, nothing is written and true is returned.
    boolean retval = true;
    RulesObject rulesObject =
        associatedObject.getRulesObject();

    char delim = ',';
    char colDelim = '\0';
    char colDelimHex = 0;

    if (commaRB.isSelected())
    {
        // changed[0] is set when the stored type differs from the chosen one; each fixed-delimiter
        // branch then writes the type, its delimiter character and a width of 0.
        if (rulesObject.getDelimiterType() != RulesObject.COMMA_DELIMITER)
        {
            changed[0] = true;
        }
        retval = true;
        // save it
        rulesObject.setDelimiterType(RulesObject.COMMA_DELIMITER);
        rulesObject.setColumnDelimiter(',');
        rulesObject.setColumnWidth(0);
    }
    if (tabRB.isSelected())
    {
        if (rulesObject.getDelimiterType() != RulesObject.TAB_DELIMITER)
        {
            changed[0] = true;
        }
        retval = true;
        // save it
        rulesObject.setDelimiterType(RulesObject.TAB_DELIMITER);
        rulesObject.setColumnDelimiter('\t');
        rulesObject.setColumnWidth(0);
    }
    if (allWhiteRB.isSelected())
    {
                // The all-whitespace choice is stored with (char)255 as the column delimiter.
                colDelimHex = (char)255;
                System.out.println("delimStr = " + colDelimHex);
        if (rulesObject.getDelimiterType() != RulesObject.WHITESPACE_DELIMITER)
        {
            changed[0] = true;
        }
        retval = true;
        // save it
        rulesObject.setDelimiterType(RulesObject.WHITESPACE_DELIMITER);
        rulesObject.setColumnDelimiter(colDelimHex);
        rulesObject.setColumnWidth(0);
    }
    if (customRB.isSelected())
    {
        // An empty custom text returns false and leaves the rules object as it was.
        if (customTF.getText() == null || (customTF.getText() != null && customTF.getText().length() == 0))
            retval = false;
        else
        {
            String delimStr = customTF.getText();
            if (delimStr != null)
                colDelim = delimStr.charAt(0);
            // This branch tests the character itself: a stored ';' with a typed '|' sets
            // changed[0].
            if (rulesObject.getColumnDelimiter() != colDelim)
            {
                changed[0] = true;
            }
            retval = true;
            // save it
            rulesObject.setDelimiterType(RulesObject.CUSTOM_DELIMITER);
            rulesObject.setColumnDelimiter(colDelim);
            rulesObject.setColumnWidth(0);
        }
    }
    if (columnWidthRB.isSelected())
    {
        // An empty width text returns false and saves nothing.
        if (columnWidthNF.getText() == null || (columnWidthNF.getText() != null && columnWidthNF.getText().length() == 0))
            retval = false;
        else
        {
            // The width branch stores ',' as the delimiter next to the width. For example, "12"
            // saves COLWIDTH_DELIMITER, ',' and 12, and sets changed[0] only if the stored width
            // was not 12.
            int colWidthInt = Integer.parseInt(columnWidthNF.getText());
            if (rulesObject.getColumnWidth() != colWidthInt)
            {
                changed[0] = true;
            }
            retval = true;
            // save it
            rulesObject.setDelimiterType(RulesObject.COLWIDTH_DELIMITER);
            rulesObject.setColumnDelimiter(',');
            rulesObject.setColumnWidth(colWidthInt);
        }
    }
    return (retval);
}

}

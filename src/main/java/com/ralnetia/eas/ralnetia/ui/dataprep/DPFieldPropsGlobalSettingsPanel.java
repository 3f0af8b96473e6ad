/*
 * Shows and edits per-field data-prep settings (letter case, prefix, suffix, whitespace dropping,
 * space conversion) and a table of find/replace rules, for the field or fields selected in a
 * DPTable. The settings live in FieldAttributeInfo entries of two lists indexed by column model
 * index, and the rules object's data load record number chooses which list is used. loadData
 * copies an entry into a tree of controls and the replace grid, and saveData writes them back;
 * both hand over to multi-field versions when more than one column is selected. With several
 * columns, loading records which settings all fields share and saving writes only those, using the
 * flags that load set, so a save expects a load with the same selection before it.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.ReplaceRuleInfo;
import com.ralnetia.eas.ralnetia.defs.RulesObject;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.LimitTextDocument;
import com.ralnetia.eas.ui.ptable.PTable;
import com.ralnetia.eas.ui.ptable.PTableAdapter;
import com.ralnetia.eas.ui.ptable.PTableEditRowRenderer;
import com.ralnetia.eas.ui.ptable.PTableEvent;
import com.ralnetia.eas.ui.ptable.PTableSorter;
import com.ralnetia.eas.ui.ptable.PTableTextFieldEditor;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeCellRenderer;
import com.ralnetia.eas.ui.ptree.PTreeCheckBox;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreeRadioButton;
import com.ralnetia.eas.ui.ptree.PTreeRadioButtonNode;
import com.ralnetia.eas.ui.ptree.PTreeTextField;
import com.ralnetia.eas.ui.ptree.PTreeTextFieldNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * This <code>DPFieldPropsGlobalSettingsPanel</code> handles the global field settings for the DataPrep Properties panel.
 * 
 */
public class DPFieldPropsGlobalSettingsPanel extends JPanel implements ItemListener
{
    /**
     * Grid of find/replace rules, one row per rule plus a trailing blank row for typing a new one;
     * its columns are find text, replacement text and three Boolean flags.
     */
    private PTable replaceTable = null;
    /**
     * Sorter that wraps the grid's own model and is then installed as its model, so
     * replaceTable.getModel() returns this object and the DefaultTableModel casts in the load and
     * save methods act on the same rows as replaceModel.
     */
    private PTableSorter replaceModel = null;
    /**
     * Bundle for labels, headers and help; set in initialize before any component is built, and
     * set to null if localizePanel fails.
     */
    private ResourceBundle resources = null;

    private JPanel outerPanel = new JPanel();

    private JButton newButton = new JButton("New");
    private JButton deleteButton = new JButton("Delete");

    /**
     * Model index, not view index, of the field the single-field controls show; saveData writes to
     * this index, so it must still name the loaded field until the save has run.
     */
    private int currentField = 0;

    /**
     * Tree whose nodes hold the case, prefix, suffix and whitespace controls; its root is
     * globalLabelNode.
     */
    private PTree globalTree = null;

    private PTreeLabel caseLabel = new PTreeLabel("");
    /**
     * The three case buttons are joined in one ButtonGroup in buildTreeComponents, so selecting
     * one clears the other two.
     */
    private PTreeRadioButton originalRB = new PTreeRadioButton("", true);
    private PTreeRadioButton upperCaseRB = new PTreeRadioButton("", false);
    private PTreeRadioButton lowerCaseRB = new PTreeRadioButton("", false);
    /**
     * Prefix and suffix fields get a document limited to 80 characters in installListeners.
     */
    private PTreeTextField prefixTF = new PTreeTextField(6);
    private PTreeTextField suffixTF = new PTreeTextField(6);
    private PTreeCheckBox dropWSCB = new PTreeCheckBox("", true);
    private PTreeCheckBox convertSpacesCB = new PTreeCheckBox("", false);

    /**
     * Each node wraps one control; the string is the resource key that localizePanel uses for the
     * node's text.
     */
    private PTreeLabelNode caseLabelNode = new PTreeLabelNode(caseLabel, true, "Case");
    private PTreeRadioButtonNode originalRBNode = new PTreeRadioButtonNode(originalRB, false, "Original");
    private PTreeRadioButtonNode upperCaseRBNode = new PTreeRadioButtonNode(upperCaseRB, false, "UpperCase");
    private PTreeRadioButtonNode lowerCaseRBNode = new PTreeRadioButtonNode(lowerCaseRB, false, "LowerCase");
    private PTreeTextFieldNode prefixTFNode = new PTreeTextFieldNode(prefixTF, true, "Prefix");
    private PTreeTextFieldNode suffixTFNode = new PTreeTextFieldNode(suffixTF, true, "Suffix");
    private PTreeCheckBoxNode dropWSCBNode = new PTreeCheckBoxNode(dropWSCB, false, "DropWhitespace");
    private PTreeCheckBoxNode convertSpacesCBNode = new PTreeCheckBoxNode(convertSpacesCB, false,
            "ConvertSpacesUnderscores");
    /**
     * Root of the settings tree; the case node and the four other setting nodes hang from it.
     */
    private PTreeLabelNode globalLabelNode = new PTreeLabelNode(null, true, "GloablProperties");

    private JLabel fieldNumberLabel = new JLabel();

    /**
     * Source of the selection: its selected columns decide which fields are loaded and saved.
     */
    protected DPTable table = null;
    private DPFieldPropsButtonPanel buttonPanel = null;
    protected DPAssociatedObject associatedObject = null;

    /**
     * Field settings by column model index; an entry may be null, which the multi-field methods
     * treat as default settings.
     */
    private LinkedList fieldAttributeInfoList = null;
    /**
     * Header-record settings, indexed like fieldAttributeInfoList and used in its place whenever
     * the data load record number is not zero.
     */
    private LinkedList hdrFieldAttributeInfoList = null;

    private boolean isWizardPanel = false;

    /**
     * Set by loadMultipleFieldData: true when all selected fields agree on a setting, so
     * saveMultipleFieldData may write it to each of them; a false flag leaves that setting
     * unchanged in every field.
     */
    private boolean multiCaseEditable = true;
    private boolean multiPrefixEditable = true;
    private boolean multiSuffixEditable = true;
    private boolean multiDropWSEditable = true;
    private boolean multiConvertSpacesEditable = true;
    private boolean multiRulesEditable = true;

    /**
     * Resource key whose value the help button uses as its default URL.
     */
    private static final String HELPREFERENCE_KEY = "HelpReference";

    /**
     * Constructor
     * 
     * @param associatedObject
     *            the associated object used for this panel
     * @param table
     *            the table that this panel works against
     * @param fieldAttributeInfoList
     *            the field attribute info object
     * @param hdrFieldAttributeInfoList
     *            the field attribute info object for header information
     * @param isWizardPanel
     *            determines whether this panel is being launched from the wizard
     */
    public DPFieldPropsGlobalSettingsPanel(DPAssociatedObject associatedObject, DPTable table,
            LinkedList fieldAttributeInfoList, LinkedList hdrFieldAttributeInfoList, boolean isWizardPanel)
    {
        this.associatedObject = associatedObject;
        this.table = table;
        this.isWizardPanel = isWizardPanel;
        // Side button panel; its Prev and Next buttons are switched by enableButtons and by
        // loadMultipleFieldData.
        this.buttonPanel = new DPFieldPropsButtonPanel(true, isWizardPanel);
        this.fieldAttributeInfoList = fieldAttributeInfoList;
        this.hdrFieldAttributeInfoList = hdrFieldAttributeInfoList;
        // Converts the selected view column to a model index, so reordered columns still map to
        // the right list entry; a column must be selected when the panel is built.
        currentField = table.getColumnModel().getColumn(table.getSelectedColumn()).getModelIndex();
        initialize();
    }

    /**
     * Initializes the replace table global panel
     * 
     * @return true if the initialization is successful
     */
    private boolean initialize()
    {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        outerPanel.setLayout(new BorderLayout());

        // Read first, because buildTreeComponents and buildTable look up label and header strings
        // through getStringFromResources.
        this.resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());

        buildTreeComponents();
        buildTable();
        add(outerPanel, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.EAST);

        // Localizing runs after both builders so every button and tree node exists; listeners go
        // in before loadData, since installListeners replaces the prefix and suffix documents and
        // text loaded into the old documents would be dropped.
        localizePanel();
        installListeners();
        loadData();
        return true;
    }

    /**
     * Builds the standard tree components
     * 
     * @return true if the tree components are built successfully
     */
    private boolean buildTreeComponents()
    {
        JScrollPane treeView;

        // The group makes the three case buttons mutually exclusive; saveData tests them one after
        // another.
        ButtonGroup buttonGroup = new ButtonGroup();

        buttonGroup.add(originalRB);
        buttonGroup.add(lowerCaseRB);
        buttonGroup.add(upperCaseRB);

        // The case node gets the three buttons as children; the other settings sit directly under
        // the root.
        caseLabelNode.add(originalRBNode);
        caseLabelNode.add(lowerCaseRBNode);
        caseLabelNode.add(upperCaseRBNode);

        globalLabelNode.add(caseLabelNode);
        globalLabelNode.add(prefixTFNode);
        globalLabelNode.add(suffixTFNode);
        globalLabelNode.add(dropWSCBNode);
        globalLabelNode.add(convertSpacesCBNode);

        globalTree = new PTree(globalLabelNode);

        // A model that asks nodes whether they allow children, with its placeholder root replaced
        // at once by the settings root.
        DefaultTreeModel treeModel = new DefaultTreeModel(new DefaultMutableTreeNode("Root"), true);
        treeModel.setRoot(globalLabelNode);

        globalTree.setModel(treeModel);
        globalTree.setEditable(true);
        globalTree.setShowsRootHandles(true);
        globalTree.setCellRenderer(new PTreeCellRenderer());
        globalTree.setShowsRootHandles(true);
        globalTree.updateUI();

        treeView = new JScrollPane();
        treeView.getViewport().setBackground(Color.white);
        treeView.setOpaque(true);
        treeView.setPreferredSize(new Dimension(170, 170));
        treeView.getViewport().add(globalTree, null);

        final JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BorderLayout());

        // Field numbers are shown 1-based: model index 0 shows as 1.
        fieldNumberLabel.setText(getStringFromResources("FieldNumber") + "   " + (currentField + 1));
        labelPanel.add(fieldNumberLabel, BorderLayout.NORTH); // inner panel

        labelPanel.add(treeView, BorderLayout.CENTER);

        outerPanel.add(labelPanel, BorderLayout.NORTH); // outer panel

        // The help button of the side panel takes its default page from the HelpReference
        // resource.
        buttonPanel.getHelpButton().setDefaultURL(resources, HELPREFERENCE_KEY);
        lowerCaseRBNode.setRadioButtonState(true);

        return true;
    }

    /**
     * Builds the standard replace table
     * 
     * @return true if the table is built successfully
     */
    private boolean buildTable()
    {
        // New and Delete sit in a button strip under the rule grid.
        JButton[] buttonArray = { newButton, deleteButton };
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createLineBorder(Color.black));

        replaceTable = new PTable();
        replaceTable.setShowHorizontalLines(true);
        replaceTable.setShowVerticalLines(true);
        replaceTable.setCellSelectionEnabled(true);
        // Wrapping the table's own model and installing the wrapper sends every later row change
        // through the sorter.
        replaceModel = new PTableSorter(replaceTable.getModel());
        replaceTable.setModel(replaceModel);

        String[] columnNames =
        {
                    getStringFromResources("Replace"), getStringFromResources("With"),
                    getStringFromResources("CaseSensitive"), getStringFromResources("MatchWholeWord"),
                    getStringFromResources("ReplaceAllOccurances") };

        // Columns are fixed at five: 0 find text, 1 replacement text, 2 case sensitive, 3 match
        // whole word, 4 replace all occurrences; the load and save methods read and write cells by
        // these indices.
        replaceModel.setColumnIdentifiers((Object[]) columnNames);
        replaceModel.setEditable(true);
        // The grid starts empty; loadData adds the rule rows and the trailing blank row.
        replaceModel.setNumRows(0);
        replaceTable.getTableHeader().setReorderingAllowed(false);

        final MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();

        // JTable.getColumn finds a column by identifier, here the localized header text, so the
        // five header strings must differ for each lookup to reach its own column.
        TableColumn column = replaceTable.getColumn(replaceTable.getColumnName(0));
        final CTextField textField = new CTextField();
        column.setCellEditor(new PTableTextFieldEditor(textField));
        column.setCellRenderer(new PTableEditRowRenderer());

        column = replaceTable.getColumn(replaceTable.getColumnName(1));
        final CTextField textField1 = new CTextField();
        column.setCellEditor(new PTableTextFieldEditor(textField1));
        column.setCellRenderer(new PTableEditRowRenderer());

        // The three flag columns render and edit Boolean cells as check boxes; a check box cell
        // editor hands back a Boolean, which the save methods cast directly.
        column = replaceTable.getColumn(replaceTable.getColumnName(2));
        JCheckBox checkBox = new JCheckBox();
        column.setCellRenderer(new CheckBoxRenderer(this));
        column.setCellEditor(new DefaultCellEditor(checkBox));

        column = replaceTable.getColumn(replaceTable.getColumnName(3));
        JCheckBox checkBox1 = new JCheckBox();
        column.setCellRenderer(new CheckBoxRenderer(this));
        column.setCellEditor(new DefaultCellEditor(checkBox1));

        column = replaceTable.getColumn(replaceTable.getColumnName(4));
        JCheckBox checkBox2 = new JCheckBox();
        column.setCellRenderer(new CheckBoxRenderer(this));
        column.setCellEditor(new DefaultCellEditor(checkBox2));

        // Sets widths for all five columns and gives the three flag columns the multi-line header
        // renderer.
        for (int i = 0; i < 5; i++)
        {
            column = replaceTable.getColumn(replaceTable.getColumnName(i)); {
                switch (i)
                {
                    case 0:
                    case 1:
                        column.setPreferredWidth(125);
                        break;
                    case 2:
                        column.setPreferredWidth(70);
                        column.setHeaderRenderer(renderer);
                        break;
                    case 3:
                        column.setPreferredWidth(50);
                        column.setHeaderRenderer(renderer);
                        break;
                    case 4:
                        column.setPreferredWidth(90);
                        column.setHeaderRenderer(renderer);
                        break;
                }
            }
        }

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.setOpaque(true);
        scrollPane.getViewport().add(replaceTable, null);
        // The rule grid scrolls in the center of a bordered panel with the New/Delete strip
        // beneath it, and that panel fills the center of outerPanel under the tree.
        panel.add(scrollPane, BorderLayout.CENTER);
        panel.add(new ButtonPanel(buttonArray), BorderLayout.SOUTH);
        outerPanel.add(panel, BorderLayout.CENTER);
        return true;
    }

    /**
     * Handle a <code>PTableEvent</code> - adds a new row to the replace table
     * 
     * @param event the table event
     */
    private void newReplaceTableAction(PTableEvent event)
    {
        // The wait cursor shows while the row is added and is reset before the selection moves to
        // the new row.
        WaitCursor wc = new WaitCursor(this);
        // The new row copies the last row's flags; with an empty table, lastRow is -1 and the
        // new row starts with all flags cleared.
        int lastRow = replaceTable.getRowCount() - 1;
        if (lastRow < 0)
        {
            replaceModel.addRow(new Object[] { "", "", new Boolean(false), new Boolean(false), new Boolean(false) });
        }
        else
        {
        // For example, if the last row has flags true, false, true, the new row has empty texts
        // and flags true, false, true.
        replaceModel.addRow(new Object[]
                { "", "", (Boolean) replaceModel.getValueAt(lastRow, 2), (Boolean) replaceModel.getValueAt(lastRow, 3),
                        (Boolean) replaceModel.getValueAt(lastRow, 4) });
        }

        wc.reset();

        // Moves the selection to column 0 of the new last row, where the find text is entered.
        if (replaceTable.getRowCount() != 0)
        {
            replaceTable.changeSelection(replaceTable.getRowCount() - 1, 0, false, false);
        }
    }

    /**
     * Handle a <code>PTableEvent</code> - deletes the event's rows from the replace table
     * 
     * @param event the table event
     */
    private void deleteReplaceTableAction(PTableEvent event)
    {
        WaitCursor wc = new WaitCursor(this);
        // Row indices are those selected in the grid when the key or button event was built.
        int numRows = event.getRows().length;
        // Stopping the edit first commits any open cell editor before rows are removed and indices
        // shift.
        replaceTable.editingStopped(null);

        if (numRows > 0)
        {
            int[] rows = event.getRows();

            // Rows are removed from the highest index down, so each removal leaves the indices
            // still to be removed valid; the indices come from getSelectedRows in ascending order.
            for (int j = numRows - 1; j >= 0; j--)
            {
                int tableRows = replaceModel.getRowCount();
                replaceModel.removeRow(rows[j]);

                // Removing the only row re-adds a blank row at once, so the grid keeps a row to
                // type into; for example, deleting row 0 of a one-row grid leaves one blank row
                // with cleared flags.
                if (tableRows == 1 && rows[j] == 0)
                {
                    Object[] array = { "", "", new Boolean(false), new Boolean(false), new Boolean(false) };
                    replaceModel.addRow(array);
                }
            }

            // Drops any cell editor still installed, so none stays bound to a row index that the
            // removals shifted.
            replaceTable.editingCanceled(new ChangeEvent(replaceTable));
        }

        wc.reset();

        // When the table is empty, a blank row with all flags cleared is added; the branch above
        // normally keeps the table from getting here.
        int lastRow = replaceTable.getRowCount() - 1;

        if (replaceTable.getRowCount() == 0)
        {
            replaceModel.addRow(new Object[]
                    { "", "", new Boolean(false), new Boolean(false),
                            new Boolean(false) });
        }
    }

    /**
     * Looks a key up in the panel's bundle through the resource helper's safe lookup.
     */
    private String getStringFromResources(String key)
    {
        return ResourceUtilities.getStringSafely(resources, key);
    }

    /**
     * Updates the panel
     */
    public void updateUI()
    {
        // JPanel's constructor calls updateUI before this class's fields are set, so
        // associatedObject is null then and the guard turns that call into a no-op. Later calls
        // save the field shown so far, then switch currentField to the selected column and reload;
        // saving must come before currentField changes or the edits would be written to the new
        // field.
        if (associatedObject != null && associatedObject.getRulesObject() != null)
        {
            saveData();
            currentField = table.getColumnModel().getColumn(table.getSelectedColumn()).getModelIndex();
            clearData();
            loadData();
        }
    }

    /**
     * Handles the action when the previous button is pressed
     */
    public void handlePrevButton()
    {
        // Stops any open cell edit, then switches to the table's selected column and reloads the
        // controls from its stored settings; no saveData call is made here.
        replaceTable.editingStopped(null);
        currentField = table.getColumnModel().getColumn(table.getSelectedColumn()).getModelIndex();
        clearData();
        loadData();
    }

    /**
     * Handles the action when the next button is pressed
     */
    public void handleNextButton()
    {
        // Same steps as handlePrevButton: stop editing, take the newly selected column, clear and
        // reload.
        replaceTable.editingStopped(null);
        currentField = table.getColumnModel().getColumn(table.getSelectedColumn()).getModelIndex();
        clearData();
        loadData();
    }

    /**
     * Handles the action when the OK button is pressed
     */
    public void handleOkButton()
    {
        // Commits the open cell edit so its value is in the model when saveData reads the rows.
        replaceTable.editingStopped(null);
        saveData();
    }

    /**
     * Refreshes the panel
     */
    public void refresh()
    {
    }

    /**
     * Localizes the panel
     * 
     * @return true if the localization is successful
     */
    public boolean localizePanel()
    {
        Component[] buttonArray = new Component[]
            { newButton, deleteButton };

        try {
            LocalizeUtils.localizeWindow(resources, this, buttonArray);

            // After the window and buttons, each tree node's text is looked up by the key it was
            // built with, and the tree is refreshed to show the new text.
            Object[] nodeArray = new Object[]
                { caseLabelNode, originalRBNode, upperCaseRBNode, lowerCaseRBNode, prefixTFNode, suffixTFNode,
                    convertSpacesCBNode, globalLabelNode, dropWSCBNode };

            LocalizeUtils.localizeTreeNodes(resources, nodeArray);
            globalTree.updateUI();
            return true;
        }
        catch (Exception e) {
            // On failure the bundle is dropped and false is returned; initialize ignores the
            // result, so construction goes on with a null bundle.
            e.printStackTrace();
            resources = null;
            return false;
        }
    }

    /**
     * Installs listeners on the necessary components
     * 
     * @return true if the initialization of listeners is successful
     */
    private boolean installListeners()
    {
        // The button builds the same kind of event the grid's Enter key sends, carrying the
        // current selection, so both paths share newReplaceTableAction.
        newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                int[] selectedRows = DPFieldPropsGlobalSettingsPanel.this.replaceTable.getSelectedRows();
                // The handlers only read the selected rows from the event.
                PTableEvent tableEvent = new PTableEvent(this, PTableEvent.ENTER_PRESSED, selectedRows);
                // Commits an open cell edit before the new row copies the last row's flags.
                DPFieldPropsGlobalSettingsPanel.this.replaceTable.editingStopped(null);
                newReplaceTableAction(tableEvent);
            }
        });

        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // The selection is read before editing stops, and the event carries those row
                // indices to deleteReplaceTableAction.
                int[] selectedRows = DPFieldPropsGlobalSettingsPanel.this.replaceTable.getSelectedRows();
                PTableEvent tableEvent = new PTableEvent(this, PTableEvent.DELETE_PRESSED, selectedRows);
                DPFieldPropsGlobalSettingsPanel.this.replaceTable.editingStopped(null);
                deleteReplaceTableAction(tableEvent);
            }
        });

        // Replacing the documents caps prefix and suffix at 80 characters.
        prefixTF.setDocument(new LimitTextDocument(80));
        suffixTF.setDocument(new LimitTextDocument(80));

        // Radio buttons drawn inside tree cells need the tree refreshed when their state changes;
        // see itemStateChanged.
        originalRB.addItemListener(this);
        upperCaseRB.addItemListener(this);
        lowerCaseRB.addItemListener(this);

        // Enter in the grid adds a row and Delete removes the selected rows, through the same
        // handlers as the buttons.
        replaceTable.addTableListener(new PTableAdapter() {
            public void enterPressed(PTableEvent event)
            {
                newReplaceTableAction(event);
            }

            public void deletePressed(PTableEvent event)
            {
                deleteReplaceTableAction(event);
            }
        });

        return true;
    }

    /**
     * Handles the tree item state changed action
     * 
     * @param e
     *            the item event
     */
    public void itemStateChanged(ItemEvent e)
    {
        // Refreshes the whole tree so the cells that paint the case buttons show the new
        // selection.
        globalTree.updateUI();
    }

    /**
     * Loads the data into the panel
     * 
     * @return true if the load is successful
     */
    private boolean loadData()
    {
        // With more than one selected column the multi-field load does everything, including
        // enabling and disabling controls.
        if (table.getSelectedColumnCount() > 1)
        {
            return loadMultipleFieldData();
        }

        RulesObject rulesObj = associatedObject.getRulesObject();
        FieldAttributeInfo fieldAttributeInfo = null;

        // Re-read here because loadData runs from initialize, updateUI and the Prev/Next handlers.
        currentField = table.getColumnModel().getColumn(table.getSelectedColumn()).getModelIndex();

        // A model index past the end of the list leaves the controls as they were (cleared, when
        // called after clearData), but they are still enabled below.
        if (currentField < fieldAttributeInfoList.size())
        {
            // A non-zero data load record number selects the header list, which is indexed by the
            // same model index as the main list.
            if (rulesObj.getGlobalInfoObject().getDataFileSettingsObject().getDataLoadRecordNumber() != 0)
            {
                fieldAttributeInfo = (FieldAttributeInfo) hdrFieldAttributeInfoList.get(currentField);
            }
            else
            {
                fieldAttributeInfo = (FieldAttributeInfo) fieldAttributeInfoList.get(currentField);
            }

            fieldNumberLabel.setText(getStringFromResources("FieldNumber") + "   " + (currentField + 1));

            // A null entry likewise leaves the controls untouched.
            if (fieldAttributeInfo != null)
            {
                prefixTF.setText(fieldAttributeInfo.getPrefix());
                suffixTF.setText(fieldAttributeInfo.getSuffix());
                dropWSCB.setSelected(fieldAttributeInfo.getDropWhite());
                convertSpacesCB.setSelected(fieldAttributeInfo.getReplaceSpaces());
                // field case: 0 = original, 1 = lower, 2 = upper
                switch (fieldAttributeInfo.getFieldCase())
                {
                    case 0:
                        originalRB.setSelected(true);
                        upperCaseRB.setSelected(false);
                        lowerCaseRB.setSelected(false);
                        break;
                    case 1:
                        originalRB.setSelected(false);
                        upperCaseRB.setSelected(false);
                        lowerCaseRB.setSelected(true);
                        break;
                    case 2:
                        originalRB.setSelected(false);
                        upperCaseRB.setSelected(true);
                        lowerCaseRB.setSelected(false);
                        break;
                    default:
                        break;
                }

                // Rule rows are rebuilt from the stored list; tableModel is the same object as
                // replaceModel.
                ArrayList infoList = fieldAttributeInfo.getReplaceInfoList();
                DefaultTableModel tableModel = (DefaultTableModel) replaceTable.getModel();

                tableModel.setNumRows(0);

                for (int i = 0; i < infoList.size(); i++)
                {
                    ReplaceRuleInfo info = (ReplaceRuleInfo) infoList.get(i);
                    tableModel.addRow(new Object[]
                            { info.getFindStr(), info.getReplaceStr(), new Boolean(info.getCaseSensitive()),
                                    new Boolean(info.getMatchWholeWord()), new Boolean(info.getReplaceAllOccurances()) });
                }

                // A trailing blank row for entering a new rule is appended, copying the last
                // rule's flags; for example, two stored rules give three rows, the third blank
                // with the second rule's flags. The save methods skip it because its find text is
                // empty.
                if (replaceTable.getRowCount() > 0)
                {
                    int lastRow = replaceTable.getRowCount() - 1;

                    replaceModel.addRow(new Object[]
                            { "", "", (Boolean) replaceModel.getValueAt(lastRow, 2),
                                    (Boolean) replaceModel.getValueAt(lastRow, 3), (Boolean) replaceModel.getValueAt(lastRow, 4) });
                }
                else
                {
                    replaceModel.addRow(new Object[]
                            { "", "", new Boolean(false), new Boolean(false), new Boolean(false) });
                }
            }
        }

        // A multi-field load may have disabled some controls, so each is enabled again for a
        // single field; enableButtons then sets Prev and Next from the column position.
        replaceTable.setEnabled(true);
        caseLabelNode.setEnabled(true);
        caseLabelNode.setDescendantsEnabled(true);
        prefixTFNode.setEnabled(true);
        suffixTFNode.setEnabled(true);
        convertSpacesCBNode.setEnabled(true);
        dropWSCBNode.setEnabled(true);
        newButton.setEnabled(true);
        deleteButton.setEnabled(true);
        enableButtons();

        // getRowCount grows as rows expand, so the loop also reaches rows made visible by earlier
        // expansions and opens the whole tree.
        for (int i = 0; i < globalTree.getRowCount(); i++)
        {
            globalTree.expandRow(i);
        }
        return true;
    }

    /**
     * Clears the data from the panel
     */
    private boolean clearData()
    {
        // Resets controls to defaults; loaded values replace them unless the field has no entry.
        prefixTF.setText("");
        suffixTF.setText("");
        dropWSCB.setSelected(false);
        convertSpacesCB.setSelected(false);
        // Selecting Original clears the other two case buttons through their group.
        originalRB.setSelected(true);

        DefaultTableModel model = (DefaultTableModel) replaceTable.getModel();

        // Rows are removed from the end so no index shifts before it is used.
        for (int i = model.getRowCount() - 1; i >= 0; i--)
        {
            model.removeRow(i);
        }

        return true;
    }

    /**
     * Saves the data from the panel into the data model
     * 
     * @return true if the save is successful
     */
    public boolean saveData()
    {
        // Commits any open cell edit so the last typed value is included.
        replaceTable.editingStopped(null);

        if (table.getSelectedColumnCount() > 1)
        {
            return saveMultipleFieldData();
        }

        RulesObject rulesObj = associatedObject.getRulesObject();
        FieldAttributeInfo fieldAttributeInfo = null;
        // A field with no list slot has nothing to save into and is skipped as a success.
        if (currentField >= fieldAttributeInfoList.size())
        {
            return true;
        }

        // The list is chosen by the data load record number, as in loadData, and currentField is
        // the field that loadData last showed.
        if (rulesObj.getGlobalInfoObject().getDataFileSettingsObject().getDataLoadRecordNumber() != 0)
        {
            fieldAttributeInfo = (FieldAttributeInfo) hdrFieldAttributeInfoList.get(currentField);
        }
        else
        {
            fieldAttributeInfo = (FieldAttributeInfo) fieldAttributeInfoList.get(currentField);
        }

        if (fieldAttributeInfo != null)
        {
            fieldAttributeInfo.setPrefix(prefixTF.getText());
            fieldAttributeInfo.setSuffix(suffixTF.getText());
            fieldAttributeInfo.setDropWhite(dropWSCB.isSelected());
            fieldAttributeInfo.setReplaceSpaces(convertSpacesCB.isSelected());

            // The case buttons share a group and are tested in turn, stored as 0 original, 1
            // lower, 2 upper, the same mapping loadData reads.
            if (originalRB.isSelected())
            {
                fieldAttributeInfo.setFieldCase((short) 0);
            }
            if (lowerCaseRB.isSelected())
            {
                fieldAttributeInfo.setFieldCase((short) 1);
            }
            if (upperCaseRB.isSelected())
            {
                fieldAttributeInfo.setFieldCase((short) 2);
            }

            // The entry's rule list is cleared and refilled from the grid rows, so rules deleted
            // in the grid disappear from it.
            ArrayList infoList = fieldAttributeInfo.getReplaceInfoList();
            infoList.clear();

            DefaultTableModel tableModel = (DefaultTableModel) replaceTable.getModel();

            for (int i = 0; i < tableModel.getRowCount(); i++)
            {
                ReplaceRuleInfo info = new ReplaceRuleInfo();

                String val = (String) tableModel.getValueAt(i, 0);
                String val1 = (String) tableModel.getValueAt(i, 1);

                // Only rows with non-empty find text become rules; for example, a row with find a
                // and replacement b plus the blank trailing row save as one rule. The replacement
                // text is stored as entered, even when empty.
                if (val != null && (val == null || val.length() != 0))
                {
                    info.setFindStr(val);
                    info.setReplaceStr(val1);
                    info.setCaseSensitive((Boolean) tableModel.getValueAt(i, 2));
                    info.setMatchWholeWord((Boolean) tableModel.getValueAt(i, 3));
                    info.setReplaceAllOccurances((Boolean) tableModel.getValueAt(i, 4));

                    infoList.add(info);
                }
            }
        }
        return true;
    }

    /**
     * Enables/Disables the Prev/Next buttons on the panel
     */
    public void enableButtons()
    {
        // The one-column check runs first; the position checks below then run as well.
        if (table.getColumnCount() == 1)
        {
            buttonPanel.enablePrevButton(false);
            buttonPanel.enableNextButton(false);
        }

        // When the selected view column is the last index, Next is disabled and Prev enabled; at
        // index 0 it is the reverse; anywhere between, both are enabled. For example, with five
        // columns and column 4 selected, Next is off and Prev is on.
        if (table.getSelectedColumn() == table.getColumnCount() - 1)
        {
            buttonPanel.enableNextButton(false);
            buttonPanel.enablePrevButton(true);
        }
        else
        {
            if (table.getSelectedColumn() == 0)
            {
                buttonPanel.enableNextButton(true);
                buttonPanel.enablePrevButton(false);
            }
            else
            {
                buttonPanel.enablePrevButton(true);
                buttonPanel.enableNextButton(true);
            }
        }
    }

    /**
     * Loads the data into the panel when multiple fields are selected
     * 
     * @return true if the load is successful
     */
    private boolean loadMultipleFieldData()
    {
        // Compares every other selected field with the first one and, for each setting, keeps a
        // flag that stays true only while all fields agree; the first field's values fill the
        // controls and each flag enables or disables its control.
        RulesObject rulesObj = associatedObject.getRulesObject();
        FieldAttributeInfo fieldAttributeInfo = null;
        boolean editable = true;
        boolean caseEditable = true;
        boolean prefixEditable = true;
        boolean suffixEditable = true;
        int scale = 1;
        int field = 0;
        // Starting field at 0 means it never becomes 1 in the loop.
        boolean dropWhitespace = true;
        boolean convertSpaces = true;
        // This local shadows the currentField field, which the multi-field path leaves unchanged.
        int currentField = 0;

        int[] selectedCols = table.getSelectedColumns();
        // Nothing is loaded when no column is selected.
        if (selectedCols.length == 0)
        {
            return true;
        }

        // The lowest selected view column becomes the reference for all comparisons and the first
        // number on the label.
        currentField = table.getColumnModel().getColumn(selectedCols[0]).getModelIndex();
        String fieldLabelString = getStringFromResources("FieldNumber") + "   " + (currentField + 1);

        if (rulesObj.getGlobalInfoObject().getDataFileSettingsObject().getDataLoadRecordNumber() != 0)
        {
            fieldAttributeInfo = (FieldAttributeInfo) hdrFieldAttributeInfoList.get(currentField);
        }
        else
        {
            fieldAttributeInfo = (FieldAttributeInfo) fieldAttributeInfoList.get(currentField);
        }

        FieldAttributeInfo firstFieldAttributeInfo;

        // The reference is a copy, so clearing its prefix or suffix or swapping its rule list
        // below does not change the stored entry; a null entry is compared as default settings.
        if (fieldAttributeInfo != null)
        {
            firstFieldAttributeInfo = new FieldAttributeInfo(fieldAttributeInfo);
        }
        else
        {
            firstFieldAttributeInfo = new FieldAttributeInfo();
        }

        for (int j = 1; j < selectedCols.length; j++)
        {
            int nextField = table.getColumnModel().getColumn(selectedCols[j]).getModelIndex();

            // Each later field's entry comes from the same list as the first, picked by the data
            // load record number.
            if (rulesObj.getGlobalInfoObject().getDataFileSettingsObject().getDataLoadRecordNumber() != 0)
            {
                fieldAttributeInfo = (FieldAttributeInfo) hdrFieldAttributeInfoList.get(nextField);
            }
            else
            {
                fieldAttributeInfo = (FieldAttributeInfo) fieldAttributeInfoList.get(nextField);
            }

            FieldAttributeInfo nextFieldAttributeInfo;

            // A missing entry is compared as a default one, without being stored.
            if (fieldAttributeInfo == null)
            {
                nextFieldAttributeInfo = new FieldAttributeInfo();
            }
            else
            {
                nextFieldAttributeInfo = fieldAttributeInfo;
            }

            // Once a flag turns false it stays false, and later fields are no longer compared for
            // that setting.
            if (caseEditable && nextFieldAttributeInfo.getFieldCase() != firstFieldAttributeInfo.getFieldCase())
            {
                caseEditable = false;
            }
            // Prefixes agree when both are non-empty and equal, or when both are null or empty.
            // When the first is empty and a later one is not, the reference prefix is also set to
            // empty, so the disabled field shows nothing; for example, prefixes empty then X
            // disable the prefix and show empty, while X then Y disable it and show X.
            if (prefixEditable)
            {
                String val = firstFieldAttributeInfo.getPrefix();
                String val1 = nextFieldAttributeInfo.getPrefix();

                if (val != null && val.length() != 0)
                {
                    if (val1 != null && val1.length() != 0 && val1.equals(val))
                    {;
                    }
                    else
                    {
                        prefixEditable = false;
                    }
                }
                else
                {
                    if (val1 != null && val1.length() != 0)
                    {
                        prefixEditable = false;
                        firstFieldAttributeInfo.setPrefix("");
                    }
                }
            }
            // Suffixes follow the same rules as prefixes.
            if (suffixEditable)
            {
                String val = firstFieldAttributeInfo.getSuffix();
                String val1 = nextFieldAttributeInfo.getSuffix();

                if (val != null && val.length() != 0)
                {
                    if (val1 != null && val1.length() != 0 && val1.equals(val))
                    {;
                    }
                    else
                    {
                        suffixEditable = false;
                    }
                }
                else
                {
                    if (val1 != null && val1.length() != 0)
                    {
                        suffixEditable = false;
                        firstFieldAttributeInfo.setSuffix("");
                    }
                }

            }
            if (field == 1
                    && nextFieldAttributeInfo.getDataField() != firstFieldAttributeInfo.getDataField())
            {
                field = 0;
            }
            // The two check boxes are plain boolean comparisons against the reference.
            if (dropWhitespace && nextFieldAttributeInfo.getDropWhite() != firstFieldAttributeInfo.getDropWhite())
            {
                dropWhitespace = false;
            }
            if (convertSpaces && nextFieldAttributeInfo.getReplaceSpaces() != firstFieldAttributeInfo.getReplaceSpaces())
            {
                convertSpaces = false;
            }
            // scale stays 1 only while every field's scale and scale value match the reference's.
            if (scale == 1)
            {
                if (nextFieldAttributeInfo.getScale() != firstFieldAttributeInfo.getScale())
                {
                    scale = 0;
                }
                else
                {
                    if (nextFieldAttributeInfo.getScaleValue() != firstFieldAttributeInfo.getScaleValue())
                    {
                        scale = 0;
                    }
                }
            }
            // Rule lists agree only when they have the same length and each pair at the same
            // position has equal flags and find and replacement texts that are both the same
            // non-empty string, both empty or both null; for example, a rule a to b against a rule
            // a to c disables the grid.
            if (editable)
            {
                ArrayList list = firstFieldAttributeInfo.getReplaceInfoList();
                ArrayList nextList = nextFieldAttributeInfo.getReplaceInfoList();

                if (list.size() != nextList.size())
                {
                    editable = false;
                }
                else
                {
                    boolean prompt = false;

                    if (list.size() == 0 && nextList.size() == 0)
                    {
                        editable = true;
                    }
                    else
                    {
                        // prompt is reset for each pair and set only when the pair matches; the
                        // first mismatch stops the loop.
                        for (int k = 0; k < list.size(); k++)
                        {
                            prompt = false;
                            ReplaceRuleInfo firstInfo = (ReplaceRuleInfo) list.get(k);
                            ReplaceRuleInfo nextInfo = (ReplaceRuleInfo) nextList.get(k);

                            if (firstInfo.getMatchWholeWord() == nextInfo.getMatchWholeWord()
                                    && firstInfo.getReplaceAllOccurances() == nextInfo.getReplaceAllOccurances()
                                    && firstInfo.getCaseSensitive() == nextInfo.getCaseSensitive())
                            {
                                String val = firstInfo.getFindStr();
                                String val1 = nextInfo.getFindStr();

                                if ((val != null && val.length() != 0 && val1 != null && val1.length() != 0 && val
                                        .equals(val1))
                                        || (val != null && val.length() == 0 && val1 != null && val1.length() == 0)
                                        || (val == null && val1 == null))
                                {
                                    val = firstInfo.getReplaceStr();
                                    val1 = nextInfo.getReplaceStr();
                                    if ((val != null && val.length() != 0 && val1 != null && val1.length() != 0 && val
                                            .equals(val1))
                                            || (val != null && val.length() == 0 && val1 != null && val1.length() == 0)
                                            || (val == null && val1 == null))
                                    {
                                        prompt = true;
                                    }
                                }
                            }
                            if (!prompt)
                            {
                                editable = false;
                                break;
                            }
                        }

                        if (prompt == true)
                        {
                            editable = true;
                        }

                    }
                    // When the lists agree, the reference takes the later field's list, which
                    // holds the same rules; that list is what the grid shows below.
                    if (editable)
                    {
                        firstFieldAttributeInfo.setReplaceInfoList(nextList);
                    }
                }
            }
            // The label lists every selected field 1-based; for example, model indices 0, 2 and 5
            // give the label text followed by 1,3,6.
            fieldLabelString += ("," + (nextField + 1));
        }
        // Controls are enabled only for settings shared by all selected fields, yet each still
        // shows the reference values.
        replaceTable.setEnabled(editable);
        caseLabelNode.setEnabled(caseEditable);
        caseLabelNode.setDescendantsEnabled(caseEditable);
        originalRB.setSelected(firstFieldAttributeInfo.getFieldCase() == 0);
        lowerCaseRB.setSelected(firstFieldAttributeInfo.getFieldCase() == 1);
        upperCaseRB.setSelected(firstFieldAttributeInfo.getFieldCase() == 2);
        prefixTFNode.setEnabled(prefixEditable);
        prefixTF.setText(firstFieldAttributeInfo.getPrefix());
        suffixTFNode.setEnabled(suffixEditable);
        suffixTF.setText(firstFieldAttributeInfo.getSuffix());
        convertSpacesCBNode.setEnabled(convertSpaces);
        dropWSCBNode.setEnabled(dropWhitespace);
        convertSpacesCB.setSelected(firstFieldAttributeInfo.getReplaceSpaces());
        dropWSCB.setSelected(firstFieldAttributeInfo.getDropWhite());
        // Kept for saveMultipleFieldData, which writes only the settings whose flag is true.
        multiCaseEditable = caseEditable;
        multiPrefixEditable = prefixEditable;
        multiSuffixEditable = suffixEditable;
        multiDropWSEditable = dropWhitespace;
        multiConvertSpacesEditable = convertSpaces;
        multiRulesEditable = editable;
        newButton.setEnabled(editable);
        deleteButton.setEnabled(editable);

        // Prev and Next are turned off while several fields are shown at once.
        buttonPanel.enablePrevButton(false);
        buttonPanel.enableNextButton(false);

        for (int i = 0; i < globalTree.getRowCount(); i++)
        {
            globalTree.expandRow(i);
        }

        fieldNumberLabel.setText(fieldLabelString);

        // The grid is filled from the reference list and given a trailing blank row, as in the
        // single-field load; a disabled grid still shows the first field's rules.
        ArrayList infoList = firstFieldAttributeInfo.getReplaceInfoList();
        DefaultTableModel tableModel = (DefaultTableModel) replaceTable.getModel();

        tableModel.setNumRows(0);

        for (int i = 0; i < infoList.size(); i++)
        {
            ReplaceRuleInfo info = (ReplaceRuleInfo) infoList.get(i);
            tableModel.addRow(new Object[]
                    { info.getFindStr(), info.getReplaceStr(), new Boolean(info.getCaseSensitive()),
                            new Boolean(info.getMatchWholeWord()), new Boolean(info.getReplaceAllOccurances()) });
        }

        if (replaceTable.getRowCount() > 0)
        {
            int lastRow = replaceTable.getRowCount() - 1;

            replaceModel.addRow(new Object[]
                    { "", "", (Boolean) replaceModel.getValueAt(lastRow, 2),
                            (Boolean) replaceModel.getValueAt(lastRow, 3), (Boolean) replaceModel.getValueAt(lastRow, 4) });
        }
        else
        {
            replaceModel.addRow(new Object[]
                    { "", "", new Boolean(false), new Boolean(false), new Boolean(false) });
        }

        return true;
    }

    /**
     * Saves the data from the panel into the data model when multiple fields are selected
     * 
     * @return true if the save is successful
     */
    private boolean saveMultipleFieldData()
    {
        RulesObject rulesObj = associatedObject.getRulesObject();
        FieldAttributeInfo fieldAttributeInfo = null;

        int[] selectedCols = table.getSelectedColumns();
        if (selectedCols.length == 0)
        {
            // Nothing is saved when no column is selected.
            return true;
        }

        // Every selected field receives the values of the panel's editable controls; controls
        // disabled because the fields differ are skipped, so those settings are kept.
        for (int i = 0; i < selectedCols.length; i++)
        {
            // Each selected column is mapped to its model index, and its entry is looked up in the
            // list chosen by the data load record number.
            int currentField = table.getColumnModel().getColumn(selectedCols[i]).getModelIndex();

            if (rulesObj.getGlobalInfoObject().getDataFileSettingsObject().getDataLoadRecordNumber() != 0)
            {
                fieldAttributeInfo = (FieldAttributeInfo) hdrFieldAttributeInfoList.get(currentField);
            }
            else
            {
                fieldAttributeInfo = (FieldAttributeInfo) fieldAttributeInfoList.get(currentField);
            }

            // A missing entry is created and stored in its slot of the list it was read from.
            if (fieldAttributeInfo == null)
            {
                fieldAttributeInfo = new FieldAttributeInfo();
                if (rulesObj.getGlobalInfoObject().getDataFileSettingsObject().getDataLoadRecordNumber() != 0)
                {
                    hdrFieldAttributeInfoList.set(currentField, fieldAttributeInfo);
                }
                else
                {
                    fieldAttributeInfoList.set(currentField, fieldAttributeInfo);
                }
            }

            // Each setting is written only when its multi flag is true, with the same value for
            // every selected field.
            if (multiPrefixEditable)
            {
                fieldAttributeInfo.setPrefix(prefixTF.getText());
            }
            if (multiSuffixEditable)
            {
                fieldAttributeInfo.setSuffix(suffixTF.getText());
            }
            if (multiDropWSEditable)
            {
                fieldAttributeInfo.setDropWhite(dropWSCB.isSelected());
            }
            if (multiConvertSpacesEditable)
            {
                fieldAttributeInfo.setReplaceSpaces(convertSpacesCB.isSelected());
            }

            // Case uses the same 0, 1, 2 mapping as the single-field save, and only when the
            // fields agreed on case.
            if (multiCaseEditable && originalRB.isSelected())
            {
                fieldAttributeInfo.setFieldCase((short) 0);
            }
            if (multiCaseEditable && lowerCaseRB.isSelected())
            {
                fieldAttributeInfo.setFieldCase((short) 1);
            }
            if (multiCaseEditable && upperCaseRB.isSelected())
            {
                fieldAttributeInfo.setFieldCase((short) 2);
            }

            // When the rule lists differed, every field keeps its own rules.
            if (!multiRulesEditable)
            {
                continue;
            }

            // Each field gets its own rule list rebuilt from the grid, with new ReplaceRuleInfo
            // objects made for every field, so the fields do not share rule objects.
            ArrayList infoList = fieldAttributeInfo.getReplaceInfoList();
            infoList.clear();

            DefaultTableModel tableModel = (DefaultTableModel) replaceTable.getModel();

            for (int j = 0; j < tableModel.getRowCount(); j++)
            {
                ReplaceRuleInfo info = new ReplaceRuleInfo();

                String val = (String) tableModel.getValueAt(j, 0);
                String val1 = (String) tableModel.getValueAt(j, 1);

                // As in the single-field save, only a non-null, non-empty find string is saved, so
                // a rule that replaces text with nothing is kept.
                if (val != null && (val == null || val.length() != 0))
                {
                    info.setFindStr(val);
                    info.setReplaceStr(val1);
                    info.setCaseSensitive((Boolean) tableModel.getValueAt(j, 2));
                    info.setMatchWholeWord((Boolean) tableModel.getValueAt(j, 3));
                    info.setReplaceAllOccurances((Boolean) tableModel.getValueAt(j, 4));

                    infoList.add(info);
                }
            }
        }

        return true;
    }

    /**
     * Draws a Boolean cell as a centered check box in the table's selection colors or normal
     * colors.
     */
    static class CheckBoxRenderer extends JCheckBox implements TableCellRenderer
    {
        private final DPFieldPropsGlobalSettingsPanel panel;

        public CheckBoxRenderer(DPFieldPropsGlobalSettingsPanel panel)
        {
            this.panel = panel;
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        /**
         * A null value shows unchecked; any other value is cast to Boolean.
         */
        public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column)
        {

            if (isSelected)
            {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            }
            else
            {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            setSelected((value != null && ((Boolean) value).booleanValue()));

            return this;
        }
    }
}

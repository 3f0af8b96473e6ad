/*
 * Shows and edits the data-load properties of the table's selected field or fields as a property
 * tree with a field name, a dimension outline, data-field and ignore-field flags, and a scale flag
 * with its value. The constructor records the selected column's model index and calls initialize,
 * which builds the tree, lays out the panel, localizes it, adds listeners and loads the first
 * field. The navigation handlers re-read the table selection, then clear and reload the widgets,
 * while updateUI and handleOkButton write edits back into the FieldAttributeInfo objects held in
 * the lists passed in. A nonzero data-load record number in the rules object selects the header
 * list over the field list for every read and write. When more than one column is selected,
 * loading and saving switch to variants that expose only the properties all selected fields share.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;
import com.ralnetia.eas.ralnetia.defs.RulesObject;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeCheckBox;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;
import com.ralnetia.eas.ui.ptree.PTreeDoubleField;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreeTextField;
import com.ralnetia.eas.ui.ptree.PTreeTextFieldNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Edits are written straight into the FieldAttributeInfo objects taken from the caller's lists, so
 * the caller sees changes without anything being returned.
 */
public class DPFieldPropsDataLoadPanel extends JPanel {

    private static final String HELPREFERENCE_KEY = "HelpReference";
    /**
     * Zero-based model index of the field being shown, used to index both attribute lists; it is
     * displayed one-based, so index 2 shows as "3".
     */
    private int currentField = 0;

    // Define the tree labels and nodes
    PTree dataLoadPropsTree = null;
    /**
     * Loaded in initialize and set back to null if localization throws.
     */
    private ResourceBundle resources = null;

    private JPanel dataLoadPropsPanel = new JPanel();
    private JPanel outerPanel = new JPanel();

    private PTreeLabel fieldDefnLabel = new PTreeLabel("");
    private PTreeLabelNode fieldDefnLabelNode = new PTreeLabelNode(fieldDefnLabel, true, "FieldDefintion");
    PTreeTextField fieldNameTF = new PTreeTextField(10);
    private PTreeTextFieldNode fieldNameTFNode = new PTreeTextFieldNode(fieldNameTF, false, "FieldName");
    private PTreeLabel dimensionLabel = new PTreeLabel("");
    private PTreeLabelNode dimensionLabelNode = new PTreeLabelNode(dimensionLabel, true, "Dimension");
    private PTreeCheckBox dataFieldCB = new PTreeCheckBox("", false);
    private PTreeCheckBoxNode dataFieldCBNode = new PTreeCheckBoxNode(dataFieldCB, false, "DataField");
    private PTreeCheckBox ignoreFieldCB = new PTreeCheckBox("", false);
    private PTreeCheckBoxNode ignoreFieldCBNode = new PTreeCheckBoxNode(ignoreFieldCB, false, "IgnoreField");

    private PTreeCheckBox scaleCB = new PTreeCheckBox("", false);
    /**
     * The scale value node sits under this checkbox node and is enabled only while the checkbox is
     * selected.
     */
    private PTreeCheckBoxNode scaleCBNode = new PTreeCheckBoxNode(scaleCB, true, "Scale");
    private PTreeDoubleField scaleNF = new PTreeDoubleField();
    private PTreeTextFieldNode scaleNFNode = new PTreeTextFieldNode(scaleNF, false, "");

    private PTreeLabel dataLoadPropsLabel = new PTreeLabel("");
    private PTreeLabelNode dataLoadPropsLabelNode = new PTreeLabelNode(dataLoadPropsLabel, true, "DataLoadProperties");

    private JLabel fieldNumberTextLabel = new JLabel("FieldNumber");
    /**
     * Holds the one-based field number, or in multi-selection a comma list such as "   1,3,4".
     */
    private JLabel fieldNumberLabel = new JLabel("1");
    private JLabel dataLoadHelpLabel = new JLabel("DataLoadHelp");
    private JPanel fieldNumberPanel = new JPanel();

    /**
     * Supplies the rules object that chooses between the two lists, and the database whose
     * dimensions fill the outline.
     */
    protected com.ralnetia.eas.ralnetia.ui.dataprep.DPAssociatedObject associatedObject =
            null;
    protected com.ralnetia.eas.ralnetia.ui.dataprep.DPTable table = null;
    private com.ralnetia.eas.ralnetia.ui.dataprep.DPFieldPropsButtonPanel
            buttonPanel =
            null;
    /**
     * Indexed by column model index; entries may be null, which loading treats as defaults and
     * multi-field saving replaces with a new object.
     */
    private LinkedList fieldAttributeInfoList = null;
    //HdrFieldAttributeInfo is the field info for the hdr
    //field. This is used when the data load record number is non-zero
    private LinkedList hdrFieldAttributeInfoList = null;

    private boolean isWizardPanel = false;

    /**
     * The table must have a selected column, because getSelectedColumn returns -1 when none is
     * selected and getColumn(-1) then throws.
     */
    public DPFieldPropsDataLoadPanel(
            com.ralnetia.eas.ralnetia.ui.dataprep.DPAssociatedObject associatedObject,
            com.ralnetia.eas.ralnetia.ui.dataprep.DPTable table,
            LinkedList fieldAttributeInfoList,
						LinkedList hdrFieldAttributeInfoList,
            boolean buttonFlag) {
				// JPanel's constructor calls the overridden updateUI before any field here is set;
				// that override does nothing while associatedObject is still null.
				super();
        this.associatedObject = associatedObject;
        this.table = table;

        // The button panel must exist before initialize, which adds it to the layout and sets its
        // help URL.
        buttonPanel = new DPFieldPropsButtonPanel(true, buttonFlag);
        this.fieldAttributeInfoList = fieldAttributeInfoList;
				this.hdrFieldAttributeInfoList = hdrFieldAttributeInfoList;
        // The model index is used instead of the view index, so dragging columns still maps to the
        // right list entry: view column 0 with model index 4 edits entry 4.
        currentField = table.getColumnModel().getColumn(table.getSelectedColumn()).getModelIndex();

        // Initialize the tree and GUI elements
        initialize();
    }

    /**
     * Order matters: localization runs before loading, and listeners are added before loadData so
     * the checkbox changes it makes also update which nodes are enabled. Always returns true.
     */
    public boolean initialize() {

        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        resources = ResourceUtilities.getBundle(this.getClass(),
                                                Locale.getDefault());

        // Construct the tree
        fieldDefnLabelNode.add(fieldNameTFNode);
        fieldDefnLabelNode.add(dimensionLabelNode);

        scaleCBNode.add(scaleNFNode);
        // The value stays read-only until the scale checkbox is ticked.
        scaleNFNode.setEnabled(false);

        dataLoadPropsLabelNode.add(fieldDefnLabelNode);
        dataLoadPropsLabelNode.add(dataFieldCBNode);
        dataLoadPropsLabelNode.add(ignoreFieldCBNode);
        dataLoadPropsLabelNode.add(scaleCBNode);

        dataLoadPropsTree = new PTree();

        // Use the default tree model to construct the initial tree
        DefaultTreeModel dtm = new DefaultTreeModel(dataLoadPropsLabelNode,
                                                    true);

        dtm.setRoot(dataLoadPropsLabelNode);
        dataLoadPropsTree.setModel(dtm);
        dataLoadPropsTree.setEditable(false);

        dataLoadPropsTree.setShowsRootHandles(true);
        dataLoadPropsTree.setEditable(true);

        // Fills the dimension node with the associated object's base dimension outline;
        // handleOutlineButton rebuilds it the same way.
        DPOutlineTree.addBaseDimensionsTree(associatedObject,
                                            dimensionLabelNode, true);

        // Refreshes the tree's cached row sizes after nodes were added outside the model's
        // notification methods.
        dataLoadPropsTree.updateUI();

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.setOpaque(true);
        scrollPane.setPreferredSize(new Dimension(200, 200));
        scrollPane.getViewport().add(dataLoadPropsTree, null);

        dataLoadPropsPanel.add(scrollPane);
        dataLoadPropsPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        dataLoadPropsPanel.setLayout(new BoxLayout(dataLoadPropsPanel,
                                                   BoxLayout.Y_AXIS));

        outerPanel.setLayout(new BorderLayout());
        outerPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        fieldNumberPanel.setLayout(new BoxLayout(fieldNumberPanel,
                                                 BoxLayout.X_AXIS));
        fieldNumberPanel.add(fieldNumberTextLabel);
        fieldNumberPanel.add(fieldNumberLabel);

        outerPanel.add(fieldNumberPanel, BorderLayout.NORTH);
        outerPanel.add(dataLoadPropsPanel, BorderLayout.CENTER);
        outerPanel.add(dataLoadHelpLabel, BorderLayout.SOUTH);

        this.add(outerPanel, BorderLayout.CENTER);
        this.add(buttonPanel, BorderLayout.EAST);

        buttonPanel.getHelpButton().setDefaultURL(resources,
                                                  (isWizardPanel) ?
                                                  "HelpReference" :
                                                  "HelpReference");

        localizePanel();

        addListeners();
        loadData();

        return true;
    }

    public boolean addListeners() {

        dataLoadPropsTree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent me) {
                // getRowForLocation returns -1 when the press is not on any row, which the next
                // check filters out.
                final int selRow =
                        dataLoadPropsTree.getRowForLocation(me.getX(),
                                                            me.getY());
                dataLoadPropsTree.getPathForLocation(me.getX(),
                                                     me.getY());

                if (selRow != -1) {
                    // Inserts the double-clicked outline member's name at the name field's caret,
                    // replacing any selected text; a comma goes in front when the field already
                    // has text, so "Jan" with the caret at the end plus member "Sales" gives
                    // "Jan,Sales".
                    if (me.getClickCount() == 2) {
                        // Double-clicking an outline member appends its name to the field name
                        Object dtn =
                                dataLoadPropsTree.getLastSelectedPathComponent();
                        // Other node types, such as the checkbox or label nodes, are ignored.
                        if (dtn == null || !(dtn instanceof DPOutlineMemberNode)) {
                            return;
                        }
                        JLabel memberLabel = (JLabel)((DPOutlineMemberNode)dtn).getUserObject();
                        // Disabled member nodes are skipped, so nothing is inserted while the
                        // field definition subtree is disabled.
                        if (((DPOutlineMemberNode)dtn).isEnabled()) {
                            if (fieldNameTF.getText().length() != 0) {
                                fieldNameTF.replaceSelection(new StringBuffer().append(",").
                                                             append(memberLabel.getText()).
                                                             toString());
                            } else {
                                fieldNameTF.replaceSelection(memberLabel.getText());
                            }

                            dataLoadPropsTree.updateUI();
                        }
                    }
                }
            }
        });

        // Keeps the value node's enabled state matched to the checkbox whether the change comes
        // from the user or from loading and clearing.
        scaleCB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    scaleNFNode.setEnabled(true);
                } else {
                    scaleNFNode.setEnabled(false);
                }
                dataLoadPropsTree.updateUI();
            }
        });

        // An ignored field needs no name or dimension, so the whole field definition subtree is
        // disabled while ignore is checked and re-enabled when it is cleared.
        ignoreFieldCB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    fieldDefnLabelNode.setDescendantsEnabled(false);
                } else {
                    fieldDefnLabelNode.setDescendantsEnabled(true);
                }
                dataLoadPropsTree.updateUI();
            }
        });

        return true;
    }

    /**
     * Looks up the text for the two labels and the tree nodes from the bundle; on any exception it
     * prints the trace, drops the bundle and returns false, leaving the built-in text in place.
     */
    public boolean localizePanel() {

        try {
            LocalizeUtils.localizeComponents(resources,
                                             new Component[] {
                                             fieldNumberTextLabel,
                                             dataLoadHelpLabel});

            LocalizeUtils.localizeTreeNodes(resources,
                                            new Object[] {
                                            fieldDefnLabelNode,
                                            fieldNameTFNode,
                                            dimensionLabelNode,
                                            dataFieldCBNode,
                                            ignoreFieldCBNode,
                                            scaleCBNode,
                                            dataLoadPropsLabelNode});
            dataLoadPropsTree.updateUI();
        } catch (Exception e) {
            e.printStackTrace();
            resources = null;
            return false;
        }

        return true;
    }

    /**
     * Does nothing without an associated database; the old outline is removed first so rebuilding
     * does not leave duplicate dimension members.
     */
    public void handleOutlineButton() {
        if (associatedObject.getAssociatedDatabase() != null) {
            if (dimensionLabelNode.getChildCount() != 0)
                dimensionLabelNode.removeAllChildren();
            DPOutlineTree.addBaseDimensionsTree(associatedObject,
                                                dimensionLabelNode, true);
            dataLoadPropsTree.updateUI();
        }
    }


    /**
     * Does not call saveData, so edits to the field shown before must already be saved (updateUI
     * does this); the table's selection must already point at the new column.
     */
    public void handlePrevButton() {
        currentField = table.getColumnModel().getColumn(table.
                getSelectedColumn()).getModelIndex();
        clearData();
        loadData();
    }

    /**
     * Overrides JComponent.updateUI, which Swing also calls during construction and on
     * look-and-feel changes; the null checks keep those calls harmless. Saving comes first,
     * against the old currentField, and only then is the new selection read and loaded.
     */
    public void updateUI() {

        if (associatedObject != null &&
            associatedObject.getRulesObject() != null) {
            saveData();
            currentField = table.getColumnModel().getColumn(table.
                    getSelectedColumn()).getModelIndex();
            clearData();
            loadData();
        }

    }

    public void handleNextButton() {
        currentField = table.getColumnModel().getColumn(table.
                getSelectedColumn()).getModelIndex();
        clearData();
        loadData();
    }

    /**
     * Writes the current widget values back without reloading.
     */
    public void handleOkButton() {
        saveData();
    }

    public void refresh() {
    }

    /**
     * A single selection loads one field; a multi-selection goes through loadMultipleFieldData.
     * Callers clear the widgets first, so properties not set here keep their cleared values.
     */
    private boolean loadData() {
        boolean bRetVal = true;

        if (table.getSelectedColumnCount() > 1)
            bRetVal = loadMultipleFieldData();
        else {
            RulesObject rulesObject = associatedObject.getRulesObject();
            currentField = table.getColumnModel().getColumn(table.
                    getSelectedColumn()).getModelIndex();
            // For an index past the list's end no values are loaded and the number label keeps its
            // previous text. The same bound guards the header list.
            if (currentField < this.fieldAttributeInfoList.size()) {
                FieldAttributeInfo fieldAtb = null;
								// A nonzero record number selects the header list, so the same
								// column index reads header field info instead.
								if(rulesObject.getGlobalInfoObject().getDataFileSettingsObject().getDataLoadRecordNumber() != 0)
									fieldAtb = (FieldAttributeInfo)hdrFieldAttributeInfoList.get(currentField);
								else
									fieldAtb = (FieldAttributeInfo)fieldAttributeInfoList.get(currentField);
                fieldNumberLabel.setText(new StringBuffer().
                                         append("").
                                         append(currentField +
                        1).toString());
                if (fieldAtb != null) {
                    fieldNameTF.setText(fieldAtb.getName());
                    dataFieldCB.setSelected(fieldAtb.getDataField());
                    ignoreFieldCB.setSelected(fieldAtb.getIgnoreField());
                    scaleCB.setSelected(fieldAtb.getScale());
                    scaleNF.setText(Double.toString(fieldAtb.getScaleValue()));
                }
                // Re-applies the ignore rule directly, covering an ignore flag that was already
                // selected and so fired no listener.
                if (fieldAtb != null && fieldAtb.getIgnoreField() == true)
                    fieldDefnLabelNode.setDescendantsEnabled(false);
                else
                    fieldDefnLabelNode.setDescendantsEnabled(true);
            }
            // Restores nodes that a previous multi-field load may have disabled.
            dataFieldCBNode.setEnabled(true);
            ignoreFieldCBNode.setEnabled(true);
            scaleCBNode.setEnabled(true);
            scaleNFNode.setEnabled(scaleCB.isSelected());
            enableButtons();
            // Expands rows whose path has at most three nodes (root, its children and their
            // children); getRowCount is re-read each pass, so rows revealed by an expansion are
            // checked too, while outline members below the dimension node stay collapsed.
            for (int i = 0; i < dataLoadPropsTree.getRowCount(); i++) {
                TreePath tp = dataLoadPropsTree.getPathForRow(i);
                if (tp.getPathCount() <= 3)
                    dataLoadPropsTree.expandRow(i);
            }
            dataLoadPropsTree.updateTreeDataDisplay();
        }
        return bRetVal;
    }

    /**
     * Non-numeric scale text makes Double.parseDouble throw NumberFormatException, which
     * propagates to the caller; otherwise both paths return true.
     */
    public boolean saveData() {
    
		if (table.getSelectedColumnCount() > 1) {
            return saveMultipleFieldData();
        }

        RulesObject rulesObject = associatedObject.getRulesObject();
        // An index past the list's end has nothing to save.
        if (currentField >= this.fieldAttributeInfoList.size())
            return true;
        FieldAttributeInfo fieldAtb = null;
				if(rulesObject.getGlobalInfoObject().getDataFileSettingsObject().getDataLoadRecordNumber() != 0)
					fieldAtb = (FieldAttributeInfo)hdrFieldAttributeInfoList.get(currentField);
				else
					fieldAtb = (FieldAttributeInfo)fieldAttributeInfoList.get(currentField);

        // A null entry is left null here, unlike saveMultipleFieldData, which creates one.
        if (fieldAtb != null) {
			
            fieldAtb.setName(fieldNameTF.getText());
            fieldAtb.setDataField(dataFieldCB.isSelected());
            fieldAtb.setIgnoreField(ignoreFieldCB.isSelected());
            fieldAtb.setScale(scaleCB.isSelected());
            // Empty text keeps the scale value that was already stored.
            if (scaleNF.getText() != null && scaleNF.getText().length() != 0)
                fieldAtb.setScaleValue(Double.parseDouble(scaleNF.getText()));

        }
        return true;

    }

    /**
     * Unchecking the boxes fires the listeners, which disable the scale value node and re-enable
     * the field definition subtree.
     */
    private boolean clearData() {
        fieldNameTF.setText("");
        dataFieldCB.setSelected(false);
        ignoreFieldCB.setSelected(false);
        scaleCB.setSelected(false);
        scaleNF.setText("");
        return true;
    }


    /**
     * Uses the view column index: on the last column only previous is enabled, on the first only
     * next, and otherwise both.
     */
    public void enableButtons() {


        if (table.getColumnCount() == 1) {
            buttonPanel.enablePrevButton(false);
            buttonPanel.enableNextButton(false);
        }
        if (table.getSelectedColumn() == table.getColumnCount() - 1) {
            buttonPanel.enableNextButton(false);
            buttonPanel.enablePrevButton(true);
        } else if (table.getSelectedColumn() == 0) {
            buttonPanel.enableNextButton(true);
            buttonPanel.enablePrevButton(false);
        } else {
            buttonPanel.enablePrevButton(true);
            buttonPanel.enableNextButton(true);
        }

    }

    /**
     * Uses the first selected column as the reference and compares every other selected field with
     * it; a property whose values differ is left unset and its node disabled. For example,
     * data-field flags true, true, false leave the data field node disabled.
     */
    private boolean loadMultipleFieldData() {

        RulesObject rulesObject = associatedObject.getRulesObject();
        boolean allScale = true;
        boolean allDataField = true;
        boolean allIgnoreField = true;
        FieldAttributeInfo fieldAtb = null;
        int[] selectedCols = table.getSelectedColumns();
        // With no selected columns nothing is loaded and the widgets keep their cleared values.
        if (selectedCols.length==0) {
            return true;
        }
        int selIdx =
                table.getColumnModel().getColumn(selectedCols[0]).getModelIndex();
        // The label starts with three spaces and grows one comma-separated one-based number per
        // column: model indices 0, 2 and 3 give "   1,3,4".
        String strFields =
                new StringBuffer().append("   ").append(selIdx + 1).toString();
        FieldAttributeInfo firstInfo = null;
        FieldAttributeInfo tmpInfo = null;

				if(rulesObject.getGlobalInfoObject().getDataFileSettingsObject().getDataLoadRecordNumber() != 0)
					fieldAtb = (FieldAttributeInfo)hdrFieldAttributeInfoList.get(selIdx);
				else
					fieldAtb = (FieldAttributeInfo)fieldAttributeInfoList.get(selIdx);


        // A missing entry counts as a default FieldAttributeInfo when compared.
        if (fieldAtb != null) {
            firstInfo = new FieldAttributeInfo(fieldAtb);
        } else
            firstInfo = new FieldAttributeInfo();

        // Properties stay editable only where all selected fields agree
        for (int i = 1; i < selectedCols.length; i++) {
           selIdx =
                    table.getColumnModel().getColumn(selectedCols[i]).getModelIndex();
					   if(rulesObject.getGlobalInfoObject().getDataFileSettingsObject().getDataLoadRecordNumber() != 0)
              tmpInfo = (FieldAttributeInfo)hdrFieldAttributeInfoList.get(selIdx);
						 else
              tmpInfo = (FieldAttributeInfo)fieldAttributeInfoList.get(selIdx);

				 if (tmpInfo == null)
                tmpInfo = new FieldAttributeInfo();
            if (allDataField == true &&
                tmpInfo.getDataField() != firstInfo.getDataField()) {
                allDataField = false;
            }
            if (allIgnoreField == true &&
                tmpInfo.getIgnoreField() != firstInfo.getIgnoreField()) {
                allIgnoreField = false;
            }
            // Scale agrees only if both the flag and the value match, so two fields with scale on
            // but values 1.0 and 2.0 disable the scale node.
            if (allScale == true) {
                if (tmpInfo.getScale() != firstInfo.getScale())
                    allScale = false;
                else if (tmpInfo.getScaleValue() != firstInfo.getScaleValue()) {
                    allScale = false;
                }
            }
            strFields =
                    new StringBuffer().append(strFields).append(",").append(selIdx +
                    1).toString();
        }
        if (allDataField)
            dataFieldCB.setSelected(firstInfo.getDataField());
        if (allIgnoreField)
            ignoreFieldCB.setSelected(firstInfo.getIgnoreField());
        if (allScale) {
            scaleCB.setSelected(firstInfo.getScale());
            scaleNF.setText(Double.toString(firstInfo.getScaleValue()));
        }
        // Field name and dimension are per field, so they are never editable for several fields at
        // once.
        fieldDefnLabelNode.setDescendantsEnabled(false);
        scaleCBNode.setEnabled(allScale);
        scaleCBNode.setDescendantsEnabled(allScale);
        ignoreFieldCBNode.setEnabled(allIgnoreField);
        dataFieldCBNode.setEnabled(allDataField);
        // Previous and next do not apply to a multi-selection and stay disabled until a
        // single-field load calls enableButtons.
        buttonPanel.enablePrevButton(false);
        buttonPanel.enableNextButton(false);
        fieldNumberLabel.setText(strFields);
        for (int i = 0; i < dataLoadPropsTree.getRowCount(); i++) {
            TreePath tp = dataLoadPropsTree.getPathForRow(i);
            if (tp.getPathCount() <= 3) {
                dataLoadPropsTree.expandRow(i);
            }
        }
        dataLoadPropsTree.updateTreeDataDisplay();
        return true;
    }

    /**
     * saves values of data properties panel to the
     * selected columns.
     */
    private boolean saveMultipleFieldData() {
        // Writes to each selected field only the properties whose nodes are enabled, meaning those
        // that agreed across the selection at load time; the field name is never written here.
        RulesObject rulesObject = associatedObject.getRulesObject();
        FieldAttributeInfo fieldAtb = null;
        int selIdx = 0;
        int[] selectedCols = table.getSelectedColumns();
        if (selectedCols.length==0) {
            return true;
        }
        for (int i = 0; i < selectedCols.length; i++) {
            selIdx =
                    table.getColumnModel().getColumn(selectedCols[i]).getModelIndex();
						if(rulesObject.getGlobalInfoObject().getDataFileSettingsObject().getDataLoadRecordNumber() != 0)
							fieldAtb = (FieldAttributeInfo)hdrFieldAttributeInfoList.get(selIdx);
						else
							fieldAtb = (FieldAttributeInfo)fieldAttributeInfoList.get(selIdx);
            // A missing entry is created in place in the list being edited.
            if (fieldAtb == null) {
                fieldAtb = new FieldAttributeInfo();
                if(rulesObject.getGlobalInfoObject().getDataFileSettingsObject().getDataLoadRecordNumber() != 0)
                    hdrFieldAttributeInfoList.set(selIdx, fieldAtb);
                else
                    fieldAttributeInfoList.set(selIdx, fieldAtb);
            }
						if (dataFieldCBNode.isEnabled())
							fieldAtb.setDataField(dataFieldCB.isSelected());
						if (ignoreFieldCBNode.isEnabled())
							fieldAtb.setIgnoreField(ignoreFieldCB.isSelected());
						// Scale flag and value are saved together, mirroring the load rule that
						// both must agree for the node to be enabled.
						if (scaleCBNode.isEnabled()) {
							fieldAtb.setScale(scaleCB.isSelected());
					   // Non-numeric text makes Double.parseDouble throw; fields earlier in the
					   // selection have already been updated by then.
					   if (scaleNF.getText() != null && scaleNF.getText().length() != 0)
             fieldAtb.setScaleValue(Double.parseDouble(scaleNF.getText()));
						}
        }
        return true;
    }
}

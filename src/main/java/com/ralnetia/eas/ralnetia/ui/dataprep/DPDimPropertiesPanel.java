/*
 * Shows one dimension's attribute choices as a tree of grouped radio buttons, a check box and a
 * currency text field in a scroll pane, with a button panel below. The constructor runs
 * initialize, which builds the tree, sets the help link, localizes the labels, installs item
 * listeners and then calls loadData to turn the short codes in the shared OutlineUpdateInfo into
 * selections. handleOkButton marks that object as modified and calls saveData, which writes the
 * selections back using the same codes loadData reads, with -1 for each "existing definition"
 * choice. itemStateChanged keeps the currency field enabled only while Country is selected.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.OutlineUpdateInfo;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ptree.PTree;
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
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DPDimPropertiesPanel extends JPanel implements ItemListener {

    /**
     * Shared with the caller: read by loadData during construction and written by saveData on OK,
     * so it must be non-null before the constructor runs.
     */
    private OutlineUpdateInfo outlineUpdateInfoObject = null;
    /**
     * Loaded in initialize for the help link and labels; localizePanel sets it to null if
     * localization throws.
     */
    private ResourceBundle resources = null;

    private PTreeLabel dimTypeLabel = new PTreeLabel("");
    /**
     * Each group's "existing definition" button starts selected, so every group has a selection
     * until loadData picks the stored one.
     */
    private PTreeRadioButton existingDefOrNoneRB = new PTreeRadioButton("", true);
    private PTreeRadioButton noneRB = new PTreeRadioButton("", false);
    private PTreeRadioButton accountsRB = new PTreeRadioButton("", false);
    private PTreeRadioButton timeRB = new PTreeRadioButton("", false);
    private PTreeRadioButton countryRB = new PTreeRadioButton("", false);
    private PTreeTextField currencyNameTF = new PTreeTextField();
    private PTreeCheckBox twoPassCB = new PTreeCheckBox("", false);
    private PTreeLabel dataStorageLabel = new PTreeLabel("");
    private PTreeRadioButton existingDefOrStoreRB = new PTreeRadioButton("", true);
    private PTreeRadioButton storeDataRB = new PTreeRadioButton("", false);
    private PTreeRadioButton neverShareRB = new PTreeRadioButton("", false);
    private PTreeRadioButton labelOnlyRB = new PTreeRadioButton("", false);
    private PTreeRadioButton dynCalcNStoreRB = new PTreeRadioButton("", false);
    private PTreeRadioButton dynCalcRB = new PTreeRadioButton("", false);
    private PTreeLabel configurationLabel = new PTreeLabel("");
    private PTreeRadioButton existingDefnOrDenseRB = new PTreeRadioButton("", true);
    private PTreeRadioButton denseRB = new PTreeRadioButton("", false);
    private PTreeRadioButton sparseRB = new PTreeRadioButton("", false);

    // tree node wrappers for above components
    private PTreeLabelNode dimTypeLabelNode = new PTreeLabelNode(dimTypeLabel, true, "DimensionType");
    /**
     * The third argument differs for each node; the labels these components show are set later by
     * localizePanel, which is passed these nodes.
     */
    private PTreeRadioButtonNode existingDefOrNoneRBNode = new PTreeRadioButtonNode(existingDefOrNoneRB, false, "ExistingDefinitionOrNone");
    private PTreeRadioButtonNode noneRBNode = new PTreeRadioButtonNode(noneRB, false, "None");
    private PTreeRadioButtonNode accountsRBNode = new PTreeRadioButtonNode(accountsRB, false, "Accounts");
    private PTreeRadioButtonNode timeRBNode = new PTreeRadioButtonNode(timeRB, false, "Time");
    /**
     * This node becomes the parent of the currency name field node in initialize, so the field
     * appears beneath the Country option.
     */
    private PTreeRadioButtonNode countryRBNode = new PTreeRadioButtonNode(countryRB, true, "Country");
    private PTreeTextFieldNode currencyNameTFNode = new PTreeTextFieldNode(currencyNameTF, false, "CurrencyName");
    private PTreeCheckBoxNode twoPassCBNode = new PTreeCheckBoxNode(twoPassCB, false, "TwoPassCalculation");
    private PTreeLabelNode dataStorageLabelNode = new PTreeLabelNode(dataStorageLabel, true, "DataStorage");
    private PTreeRadioButtonNode existingDefOrStoreRBNode = new PTreeRadioButtonNode(existingDefOrStoreRB, false, "ExistingDefinitionOrStore");
    private PTreeRadioButtonNode storeDataRBNode = new PTreeRadioButtonNode(storeDataRB, false, "StoreData");
    private PTreeRadioButtonNode neverShareRBNode = new PTreeRadioButtonNode(neverShareRB, false, "NeverShare");
    private PTreeRadioButtonNode labelOnlyRBNode = new PTreeRadioButtonNode(labelOnlyRB, false, "LabelOnly");
    private PTreeRadioButtonNode dynCalcNStoreRBNode = new PTreeRadioButtonNode(dynCalcNStoreRB, false, "DynamicCalcAndStore");
    private PTreeRadioButtonNode dynCalcRBNode = new PTreeRadioButtonNode(dynCalcRB, false, "DynamicCalc");
    private PTreeLabelNode configurationLabelNode = new PTreeLabelNode(configurationLabel, true, "Configuration");
    private PTreeRadioButtonNode existingDefnOrDenseRBNode = new PTreeRadioButtonNode(existingDefnOrDenseRB, false, "ExistingDefinitionOrDense");
    private PTreeRadioButtonNode denseRBNode = new PTreeRadioButtonNode(denseRB, false, "Dense");
    private PTreeRadioButtonNode sparseRBNode = new PTreeRadioButtonNode(sparseRB, false, "Sparse");

    /**
     * Root of the tree, wrapping no component; its children are the three section labels and the
     * two-pass check box.
     */
    private PTreeLabelNode dimensionLabelNode = new PTreeLabelNode(null, true, "Dimension:");
    private PTree dimensionLabelTree = null;

    /**
     * Key looked up in the resource bundle to give the Help button its default reference.
     */
    private final static String HELPREFERENCE_KEY = "HelpReference";

    /**
     * Supplies the Help and OK buttons used in initialize.
     */
    private DPButtonPanel dpButtonPanel = new DPButtonPanel(false, false);

    public DPDimPropertiesPanel(OutlineUpdateInfo outlineUpdateInfoObject, boolean okEnabled) {
        // Init DP instance variables
        this.outlineUpdateInfoObject = outlineUpdateInfoObject;

        // Init the Dialog
        initialize(okEnabled);
    }

    /**
     * Listeners are installed before loadData, so the selections loadData makes also reach
     * itemStateChanged; the method always returns true.
     */
    private boolean initialize(boolean okEnabled) {
        // Load ResourceBundle
        resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());

        countryRBNode.add(currencyNameTFNode);

        // The group is only a local variable, but selecting one of its buttons deselects the
        // others, so each section holds at most one choice.
        ButtonGroup dimGroup = new ButtonGroup();
        dimGroup.add(existingDefOrNoneRB);
        dimGroup.add(noneRB);
        dimGroup.add(accountsRB);
        dimGroup.add(timeRB);
        dimGroup.add(countryRB);
        dimTypeLabelNode.add(existingDefOrNoneRBNode);
        dimTypeLabelNode.add(noneRBNode);
        dimTypeLabelNode.add(accountsRBNode);
        dimTypeLabelNode.add(timeRBNode);
        dimTypeLabelNode.add(countryRBNode);

        ButtonGroup dataGroup = new ButtonGroup();
        dataGroup.add(existingDefOrStoreRB);
        dataGroup.add(storeDataRB);
        dataGroup.add(neverShareRB);
        dataGroup.add(labelOnlyRB);
        dataGroup.add(dynCalcNStoreRB);
        dataGroup.add(dynCalcRB);

        dataStorageLabelNode.add(existingDefOrStoreRBNode);
        dataStorageLabelNode.add(storeDataRBNode);
        dataStorageLabelNode.add(neverShareRBNode);
        dataStorageLabelNode.add(labelOnlyRBNode);
        dataStorageLabelNode.add(dynCalcNStoreRBNode);
        dataStorageLabelNode.add(dynCalcRBNode);

        ButtonGroup configGroup = new ButtonGroup();
        configGroup.add(existingDefnOrDenseRB);
        configGroup.add(denseRB);
        configGroup.add(sparseRB);
        configurationLabelNode.add(existingDefnOrDenseRBNode);
        configurationLabelNode.add(denseRBNode);
        configurationLabelNode.add(sparseRBNode);

        // Adding order sets display order: dimension type, two-pass, data storage, configuration.
        dimensionLabelNode.add(dimTypeLabelNode);
        dimensionLabelNode.add(twoPassCBNode);
        dimensionLabelNode.add(dataStorageLabelNode);
        dimensionLabelNode.add(configurationLabelNode);

        dimensionLabelTree = new PTree(dimensionLabelNode);
        dimensionLabelTree.setEditable(false);
        dimensionLabelTree.setShowsRootHandles(true);
        // Only the last of these two calls counts, so the tree ends up editable.
        dimensionLabelTree.setEditable(true);

        JScrollPane userScroller = new JScrollPane();
        userScroller.getViewport().setBackground(Color.white);
        userScroller.setOpaque(true);
        // The preferred size is 200 by 200 pixels; BorderLayout gives the center any extra space.
        userScroller.setPreferredSize( new Dimension(200, 200) );
        userScroller.getViewport().add(dimensionLabelTree, null);

        /* Create the lower Panel */

        setLayout(new BorderLayout());
        // "Center" and "South" are the BorderLayout position names, putting the tree above the
        // button panel.
        add(userScroller, "Center");
        add(dpButtonPanel, "South");

        // Help button
        dpButtonPanel.getHelpButton().setDefaultURL(resources, HELPREFERENCE_KEY);

        // Localize ...
        localizePanel();

        // Install listeners
        installListeners();

        // Load the data into display ...
        loadData();

        // Set the ok button enabled or disabled
        dpButtonPanel.getOkButton().setEnabled(okEnabled);

        // There is no failing path, so the result is always true.
        return true;
    }

    // User pressed ok button
    public void handleOkButton() {
        // The modified flag is set even when no choice was changed, before saveData copies the
        // current selections.
        this.outlineUpdateInfoObject.setAttrModified(true);
        this.saveData();
    }

    //
    // Load the data into display ...
    //
    private boolean loadData() {
        // Codes 0 to 3 select None, Accounts, Time and Country; any other value, such as the -1
        // saveData writes, selects the existing-definition button.
        switch (this.outlineUpdateInfoObject.getDimTypeOption()) {
        case 0:
            this.noneRB.setSelected(true);
            break;
        case 1:
            this.accountsRB.setSelected(true);
            break;
        case 2:
            this.timeRB.setSelected(true);
            break;
        case 3:
            // The stored currency name is loaded only for Country; for other types the field stays
            // empty.
            this.currencyNameTF.setText(this.outlineUpdateInfoObject.getCurrName());
            this.countryRB.setSelected(true);
            currencyNameTFNode.setEnabled(true);
            // Refreshes the tree so the newly enabled text field is drawn with its text.
            this.dimensionLabelTree.updateUI(); // refresh the text field
            break;
        default:
            this.existingDefOrNoneRB.setSelected(true);
            break;
        }

        // Two-pass is a plain boolean, read straight into the check box.
        this.twoPassCB.setSelected(this.outlineUpdateInfoObject.getTwoPass());

        // Codes 0, 1, 2, 4 and 5 each pick a button; any other value, 3 and -1 included, selects
        // existing-definition-or-store.
        switch (this.outlineUpdateInfoObject.getStorageOption()) {
        case 0:
            this.storeDataRB.setSelected(true);
            break;
        case 1:
            this.neverShareRB.setSelected(true);
            break;
        case 2:
            this.labelOnlyRB.setSelected(true);
            break;
        case 4:
            this.dynCalcNStoreRB.setSelected(true);
            break;
        case 5:
            this.dynCalcRB.setSelected(true);
            break;
        default:
            this.existingDefOrStoreRB.setSelected(true);
            break;
        }

        // Code 0 selects Dense, 1 Sparse, anything else the existing-definition choice.
        switch (this.outlineUpdateInfoObject.getConfigOption()) {
        case 0:
            this.denseRB.setSelected(true);
            break;
        case 1:
            this.sparseRB.setSelected(true);
            break;
        default:
            this.existingDefnOrDenseRB.setSelected(true);
            break;
        }

        // Expand the dimension tree
        for (int j = 0; j < dimensionLabelTree.getRowCount(); j++) {
            // Each expansion adds rows, so the count read on every pass grows and the loop also
            // reaches nested nodes, such as the currency field under Country.
            dimensionLabelTree.expandRow(j);
        }

        return true;
    }

    // Save the data into the OutlineUpdateInfo object.
    private boolean saveData() {
        /** Get the dimension types **/

        if (this.noneRB.isSelected()) {
            // Codes mirror loadData: None 0, Accounts 1, Time 2, Country 3, existing definition
            // -1.
            this.outlineUpdateInfoObject.setDimTypeOption((short) 0);
        } else if (this.accountsRB.isSelected()) {
            this.outlineUpdateInfoObject.setDimTypeOption((short) 1);
        } else if (this.timeRB.isSelected()) {
            this.outlineUpdateInfoObject.setDimTypeOption((short) 2);
        } else if (this.countryRB.isSelected()) {
            this.outlineUpdateInfoObject.setDimTypeOption((short) 3);
            // The name is written only with Country; for other types the object's stored name is
            // left unchanged.
            this.outlineUpdateInfoObject.setCurrName(this.currencyNameTF.getText());
        } else if ( this.existingDefOrNoneRB.isSelected()) {
            this.outlineUpdateInfoObject.setDimTypeOption((short) -1);
        }

        // Saved unconditionally, unlike the radio sections, whose branches run only when a button
        // in that group is selected.
        this.outlineUpdateInfoObject.setTwoPass(this.twoPassCB.isSelected());

        /*** DataStorage ***/

        if (this.storeDataRB.isSelected()) {
            // Storage code 3 is never written; Dynamic Calc is 5 and Dynamic Calc and Store is 4,
            // matching loadData.
            this.outlineUpdateInfoObject.setStorageOption((short) 0);
        } else if (this.neverShareRB.isSelected()) {
            this.outlineUpdateInfoObject.setStorageOption((short) 1);
        } else if (this.labelOnlyRB.isSelected()) {
            this.outlineUpdateInfoObject.setStorageOption((short) 2);
        } else if (this.dynCalcRB.isSelected()) {
            // Testing Dynamic Calc before Dynamic Calc and Store does not matter, since the group
            // lets only one be selected.
            this.outlineUpdateInfoObject.setStorageOption((short) 5);
        } else if (this.dynCalcNStoreRB.isSelected()) {
            this.outlineUpdateInfoObject.setStorageOption((short) 4);
        } else if (this.existingDefOrStoreRB.isSelected()) {
            this.outlineUpdateInfoObject.setStorageOption((short) -1);
        }

        /*** Configuration ***/

        if (this.denseRB.isSelected()) {
            // For example, a Sparse selection saves 1, which loadData maps back to sparseRB when
            // the panel is opened again.
            this.outlineUpdateInfoObject.setConfigOption((short) 0);
        } else if (this.sparseRB.isSelected()) {
            this.outlineUpdateInfoObject.setConfigOption((short) 1);
        } else if (this.existingDefnOrDenseRB.isSelected()) {
            this.outlineUpdateInfoObject.setConfigOption((short) -1);
        }

        return true;
    }

    // Method to localize the panel
    public boolean localizePanel() {
        // Read the labels from the ResourceBundle
        try {
            // Every node whose component shows text is passed here, along with the root, so one
            // call sets the labels for the whole tree.
            LocalizeUtils.localizeTreeNodes(resources, new Object[] {
                                                                     dimTypeLabelNode,
                                                                     existingDefOrNoneRBNode,
                                                                     noneRBNode,
                                                                     accountsRBNode,
                                                                     timeRBNode,
                                                                     countryRBNode,
                                                                     currencyNameTFNode,
                                                                     twoPassCBNode,
                                                                     dataStorageLabelNode,
                                                                     existingDefOrStoreRBNode,
                                                                     storeDataRBNode,
                                                                     neverShareRBNode,
                                                                     labelOnlyRBNode,
                                                                     dynCalcNStoreRBNode,
                                                                     dynCalcRBNode,
                                                                     configurationLabelNode,
                                                                     existingDefnOrDenseRBNode,
                                                                     denseRBNode,
                                                                     sparseRBNode,
                                                                     dimensionLabelNode});
            // Re-renders the tree so rows are sized for their new label text.
            dimensionLabelTree.updateUI();
            return true;
        } catch (Exception e) {
            // On any exception the panel stays usable, resources is cleared and false tells the
            // caller that localization did not finish.
            e.printStackTrace();
            resources = null;
            return false;
        }
    }

    // Method to install the listeners to the panel....
    private void installListeners() {
        // Itemlisteners
        this.noneRB.addItemListener(this);
        // Every radio button is registered, though itemStateChanged only acts on countryRB; the
        // rest just trigger its final refresh, and the two-pass check box is not registered.
        this.accountsRB.addItemListener(this);
        this.timeRB.addItemListener(this);
        this.countryRB.addItemListener(this);
        this.existingDefOrNoneRB.addItemListener(this);

        this.existingDefOrStoreRB.addItemListener(this);
        this.storeDataRB.addItemListener(this);
        this.neverShareRB.addItemListener(this);
        this.labelOnlyRB.addItemListener(this);
        this.dynCalcNStoreRB.addItemListener(this);
        this.dynCalcRB.addItemListener(this);

        this.existingDefnOrDenseRB.addItemListener(this);
        this.denseRB.addItemListener(this);
        this.sparseRB.addItemListener(this);
    }

    // Method to handle the item state changes.
    public void itemStateChanged(ItemEvent e) {
        // Get only what is needed to be handled...
        if (e.getSource() == this.countryRB) {
            // Choosing another dimension type makes countryRB fire a DESELECTED event, which
            // disables the currency field again.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                this.currencyNameTFNode.setEnabled(true);
            } else {
                this.currencyNameTFNode.setEnabled(false);
            }
        }
        // Runs for every event, from any registered button, so enabled states and selections are
        // redrawn.
        this.dimensionLabelTree.updateUI();
    }
}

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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class DPDimBuildSettingsPanel extends JPanel implements ItemListener {

	// AssociatedObject variable stores the object from which the dialog is
	// invoked
	DPAssociatedObject associatedObject = null;

	// The dimBuildSettingsTree is the tree panel used for dim build rules
	PTree dimBuildSettingsTree = null;

	/**
	 * The localized ResourceBundle used on this panel
	 */
	private ResourceBundle resources = null;

	/**
	 * A PTreeLabel, PTreeCheckBox, and PTreeLabelNode is declared for each
	 * element of the tree
	 */

	// Section 1: Update Member Details
	private PTreeLabel existingMbrsLabel = new PTreeLabel();
	private PTreeCheckBox ignoreConflictsCB = new PTreeCheckBox("", false);
	private PTreeCheckBox allowMovesCB = new PTreeCheckBox("", false);
	private PTreeCheckBox allowPropChangesCB = new PTreeCheckBox("", false);
	private PTreeCheckBox allowFormulaChangesCB = new PTreeCheckBox("", false);
	private PTreeCheckBox doNotShareCB = new PTreeCheckBox("", false);
	private PTreeLabelNode existingMbrsLabelNode = new PTreeLabelNode(
			existingMbrsLabel, true, "ExistingMembers");
	private PTreeCheckBoxNode ignoreConflictsCBNode = new PTreeCheckBoxNode(
			ignoreConflictsCB, false, "IgnoreConflicts");
	private PTreeCheckBoxNode allowMovesCBNode = new PTreeCheckBoxNode(
			allowMovesCB, false, "AllowMoves");
	private PTreeCheckBoxNode allowPropChangesCBNode = new PTreeCheckBoxNode(
			allowPropChangesCB, false, "AllowPropertyChanges");
	private PTreeCheckBoxNode allowFormulaChangesCBNode = new PTreeCheckBoxNode(
			allowFormulaChangesCB, false, "AllowFormulaChanges");
	private PTreeCheckBoxNode doNotShareCBNode = new PTreeCheckBoxNode(
			doNotShareCB, false, "DoNotShare");

	// Section 2: Design Outline Options - Update Member Details
	private PTreeLabel attributeMbrsLabel = new PTreeLabel();
	private PTreeCheckBox allowAssociateChangesCB = new PTreeCheckBox("", false);
	private PTreeCheckBox doNotCreateMbrsCB = new PTreeCheckBox("", false);
	private PTreeLabelNode attributeMbrsLabelNode = new PTreeLabelNode(
			attributeMbrsLabel, true, "AttributeMembers");
	private PTreeCheckBoxNode allowAssociateChangesCBNode = new PTreeCheckBoxNode(
			allowAssociateChangesCB, false, "AllowAssociationChanges");
	private PTreeCheckBoxNode doNotCreateMbrsCBNode = new PTreeCheckBoxNode(
			doNotCreateMbrsCB, false, "DoNotCreateMbrs");

	// Section 3: Design Outline Options - Grouping
	private PTreeLabel buildMethodLabel = new PTreeLabel();
	private PTreeRadioButton useGenReferencesRB = new PTreeRadioButton("",
			false);
	private PTreeRadioButton useLevelReferencesRB = new PTreeRadioButton("",
			false);
	private PTreeRadioButton useParentChildReferencesRB = new PTreeRadioButton(
			"", false);
	private PTreeRadioButton siblingOfMbrRB = new PTreeRadioButton("", false);
	private PTreeRadioButton siblingOfLowestLevelRB = new PTreeRadioButton("",
			false);
	private PTreeRadioButton childOfRB = new PTreeRadioButton("", true);
	/**
	 * This field holds the parent member name stored with add-member code 3.
	 */
	PTreeTextField childOfTF = new PTreeTextField(10);
	private PTreeLabelNode buildMethodLabelNode = new PTreeLabelNode(
			buildMethodLabel, true, "BuildMethod");
	private PTreeRadioButtonNode useGenReferencesRBNode = new PTreeRadioButtonNode(
			useGenReferencesRB, false, "UseGenerationReferences");
	private PTreeRadioButtonNode useLevelReferencesRBNode = new PTreeRadioButtonNode(
			useLevelReferencesRB, false, "UseLevelReferences");
	private PTreeRadioButtonNode useParentChildReferencesRBNode = new PTreeRadioButtonNode(
			useParentChildReferencesRB, false, "UserParentChildReferences");
	private PTreeRadioButtonNode siblingOfMbrRBNode = new PTreeRadioButtonNode(
			siblingOfMbrRB, false, "AddAsSiblingOfMbrWithMatchingString");
	private PTreeRadioButtonNode siblingOfLowestLevelRBNode = new PTreeRadioButtonNode(
			siblingOfLowestLevelRB, false, "AddAsSiblingOfLowestLevel");
	/**
	 * Package-visible, so helpers in this package can rebuild its member children.
	 */
	PTreeRadioButtonNode childOfRBNode = new PTreeRadioButtonNode(childOfRB,
			true, "AddAsChildOf");
	PTreeTextFieldNode childOfTFNode = new PTreeTextFieldNode(childOfTF, true,
			"");
	private PTreeCheckBox processNullValuesCB = new PTreeCheckBox("", false);
	private PTreeCheckBoxNode processNullValuesCBNode = new PTreeCheckBoxNode(
			processNullValuesCB, false, "ProcessNullValues");

	// Section 4: Design Outline Options - Member Sorting
	private PTreeLabel mbrSortingLabel = new PTreeLabel();
	private PTreeRadioButton noneRB = new PTreeRadioButton("", false);
	private PTreeRadioButton ascendingRB = new PTreeRadioButton("", false);
	private PTreeRadioButton descendingRB = new PTreeRadioButton("", true);
	private PTreeLabelNode mbrSortingLabelNode = new PTreeLabelNode(
			mbrSortingLabel, true, "MemberSorting");
	private PTreeRadioButtonNode noneRBNode = new PTreeRadioButtonNode(noneRB,
			false, "None");
	private PTreeRadioButtonNode ascendingRBNode = new PTreeRadioButtonNode(
			ascendingRB, false, "Ascending");
	private PTreeRadioButtonNode descendingRBNode = new PTreeRadioButtonNode(
			descendingRB, false, "Descending");

	// Section 5: Design Outline Options - Member Update
	private PTreeLabel mbrUpdateLabel = new PTreeLabel();
	private PTreeRadioButton mergeRB = new PTreeRadioButton("", false);
	private PTreeRadioButton removeUnspecifiedRB = new PTreeRadioButton("",
			true);
	private PTreeLabelNode mbrUpdateLabelNode = new PTreeLabelNode(
			mbrUpdateLabel, true, "MemberUpdate");
	private PTreeRadioButtonNode mergeRBNode = new PTreeRadioButtonNode(mergeRB,
			false, "Merge");
	private PTreeRadioButtonNode removeUnspecifiedRBNode = new PTreeRadioButtonNode(
			removeUnspecifiedRB, false, "RemoveUnspecified");

	// Header Node to indicate the name of the Dimension being built
	PTreeLabel dimensionLabel = new PTreeLabel("");
	private PTreeLabelNode dimensionLabelNode = new PTreeLabelNode(
			dimensionLabel, true, "Dimension");

	// Node that indicates beginning of Dimension Build Rules
	private PTreeLabelNode dimBuildSettingLabelNode = new PTreeLabelNode(null,
			true, "DimensionBuildSettings");

	private static final String HELPREFERENCE_KEY = "HelpReference"; //$NON-NLS-1$

	/**
	 * Button panel at the foot of the panel. Its help button is pointed at HELPREFERENCE_KEY in
	 * the bundle.
	 */
	private DPButtonPanel dpButtonPanel = new DPButtonPanel(true, false);

	// Stores the Node Currently being displayed
	DefaultMutableTreeNode currentNode = null;

	/**
	 * The constructor for the DPDimBuildSettingsPanel which takes the
	 * AssociatedObject as a parameter. Once the constructor is loaded, it calls
	 * the initialize method.
	 * 
	 * @param associatedObjectIn
	 *            the object from which the dim build settings panel will be
	 *            launched
	 */
	public DPDimBuildSettingsPanel(DPAssociatedObject associatedObjectIn) {

		associatedObject = associatedObjectIn;

		initialize();
	}

	/**
	 * The initialize method is called from the constructor and is used to set
	 * up the tree. It creates the hierarchy of trees and adds the tree to a
	 * scrollpane - which is added to this panel.
	 */
	private boolean initialize() {

		// Load the Resource bundle
		resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());

		// Load all the rules and associated settings into their respective
		// nodes

		existingMbrsLabelNode.add(ignoreConflictsCBNode);

		existingMbrsLabelNode.add(allowMovesCBNode);

		existingMbrsLabelNode.add(allowPropChangesCBNode);

		existingMbrsLabelNode.add(allowFormulaChangesCBNode);

		existingMbrsLabelNode.add(doNotShareCBNode);

		// Load Section 2: Design Outline Options section items
		attributeMbrsLabelNode.add(allowAssociateChangesCBNode);
		attributeMbrsLabelNode.add(doNotCreateMbrsCBNode);

		// The text field is the first child of "Add as child of". Member lists are appended after
		// it when a dimension is shown.
		childOfRBNode.add(childOfTFNode);

		buildMethodLabelNode.add(useGenReferencesRBNode);
		buildMethodLabelNode.add(useLevelReferencesRBNode);
		buildMethodLabelNode.add(useParentChildReferencesRBNode);
		buildMethodLabelNode.add(siblingOfMbrRBNode);
		buildMethodLabelNode.add(siblingOfLowestLevelRBNode);
		buildMethodLabelNode.add(childOfRBNode);
		buildMethodLabelNode.add(processNullValuesCBNode);

		// Each ButtonGroup keeps one choice selected. The initial defaults are child of,
		// descending and remove unspecified.
		ButtonGroup group1 = new ButtonGroup();
		group1.add(useGenReferencesRB);
		group1.add(useLevelReferencesRB);
		group1.add(useParentChildReferencesRB);
		group1.add(siblingOfMbrRB);
		group1.add(siblingOfLowestLevelRB);
		group1.add(childOfRB);

		// Load Section 4: Design Outline Options - Member Sorting
		mbrSortingLabelNode.add(noneRBNode);
		mbrSortingLabelNode.add(ascendingRBNode);
		mbrSortingLabelNode.add(descendingRBNode);

		// Sort codes saved from this group are 1 none, 2 ascending and 3 descending.
		ButtonGroup group2 = new ButtonGroup();
		group2.add(noneRB);
		group2.add(ascendingRB);
		group2.add(descendingRB);

		// Load Section 5: Design Outline Options - Member Update
		mbrUpdateLabelNode.add(mergeRBNode);
		mbrUpdateLabelNode.add(removeUnspecifiedRBNode);

		// Member update codes saved from this group are 1 merge and 3 remove unspecified.
		ButtonGroup group3 = new ButtonGroup();
		group3.add(mergeRB);
		group3.add(removeUnspecifiedRB);

		// Attach all the nodes to the custom tree
		dimBuildSettingLabelNode.add(dimensionLabelNode);
		dimBuildSettingLabelNode.add(existingMbrsLabelNode);
		dimBuildSettingLabelNode.add(attributeMbrsLabelNode);
		dimBuildSettingLabelNode.add(buildMethodLabelNode);
		dimBuildSettingLabelNode.add(mbrSortingLabelNode);
		dimBuildSettingLabelNode.add(mbrUpdateLabelNode);

		// Create the custom tree, based on the root node
		dimBuildSettingsTree = new PTree(dimBuildSettingLabelNode);

		// With asksAllowsChildren true, the model decides whether a node is a leaf by its
		// allowsChildren flag, not by whether it has children.
		DefaultTreeModel treeModel = new DefaultTreeModel(dimBuildSettingLabelNode,
				true);
		treeModel.setRoot(dimBuildSettingLabelNode);
		dimBuildSettingsTree.setModel(treeModel);

		dimBuildSettingsTree.setEditable(false);
		dimBuildSettingsTree.setShowsRootHandles(true);
		dimBuildSettingsTree.setEditable(true);

		// Create a scrollpane and add the tree to it
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setBackground(Color.white);
		scrollPane.setOpaque(true);
		scrollPane.setPreferredSize(new Dimension(200, 200));
		scrollPane.getViewport().add(dimBuildSettingsTree, null);

		// Create outermost panel, and add the scrollpane to it
		this.setLayout(new BorderLayout());
		this.add(scrollPane, BorderLayout.CENTER);
		this.add(dpButtonPanel, BorderLayout.SOUTH);
		dpButtonPanel.getHelpButton().setDefaultURL(resources,
				HELPREFERENCE_KEY);

		// Listeners are installed before loadData. Selections made while loading fire
		// itemStateChanged and refresh enabled states.
		installListeners();
		localizePanel();
		loadData();
		return true;
	}

	/**
	 * installListeners method is called from the initialize method. It is used
	 * to add listeners to the dim build settings tree
	 */
	private boolean installListeners() {
		dimBuildSettingsTree.addMouseListener(new MouseAdapter() {
			/**
			 * On a double click, takes the selected member for 'Add as child
			 * of' or switches the settings to the selected dimension
			 */
			public void mousePressed(MouseEvent e) {
				final int selRow = dimBuildSettingsTree.getRowForLocation(
						e.getX(), e.getY());
				dimBuildSettingsTree.getPathForLocation(e.getX(), e.getY());
				// getRowForLocation returns -1 when the click is not on a row. Only double clicks
				// on a row act.
				if (selRow != -1) {
					if (e.getClickCount() == 2) {
						DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) dimBuildSettingsTree
								.getLastSelectedPathComponent();
						// The new text comes from the clicked member's label. Nothing else in the
						// panel changes.
						if (selectedNode != null
								&& selectedNode instanceof DPChildOfMemberNode) {
							JLabel jLabel = (JLabel) ((DPChildOfMemberNode) selectedNode)
									.getUserObject();
							childOfTF.setText(jLabel.getText());
						}

						if (selectedNode != null
								&& selectedNode instanceof DPDimBuildOutlineMemberNode) {

							JLabel jLabel = (JLabel) ((DPDimBuildOutlineMemberNode) selectedNode)
									.getUserObject();
							dimensionLabel.setText(jLabel.getText());

							// The settings shown so far belong to the previous dimension. They
							// must be saved before currentNode changes, or the edits would be lost
							// or written to the wrong dimension.
							if (currentNode != null) {
								saveData(((DPDimBuildOutlineMemberNode) currentNode)
										.getOutlineUpdateInfoObject());
							}
							currentNode = selectedNode;

							// The text field must stay the first child of "Add as child of". The
							// member list for the newly chosen dimension is rebuilt after it.
							if (childOfRBNode.getChildCount() != 0)
								childOfRBNode.removeAllChildren();
							childOfRBNode.add(childOfTFNode);

							DPChildOfMemberNode newChildNode = new DPChildOfMemberNode(
									new PTreeLabel(jLabel.getText()), true, "",
									associatedObject);
							childOfRBNode.add(newChildNode);

							// Register the Custom Tree Object as a listener
							// for the Outline Viewer
							DPOutlineTree.registerListener(dimBuildSettingsTree);

							// Clearing happens before updateFields, so a stored child-of name
							// (code 3) refills the field. Other methods leave it empty.
							childOfTF.setText("");

							updateFields();

						}

						dimBuildSettingsTree.updateUI();
					}
				}
			}

		});
		useGenReferencesRB.addItemListener(this);
		useLevelReferencesRB.addItemListener(this);
		useParentChildReferencesRB.addItemListener(this);
		siblingOfMbrRB.addItemListener(this);
		siblingOfLowestLevelRB.addItemListener(this);
		childOfRB.addItemListener(this);
		noneRB.addItemListener(this);
		ascendingRB.addItemListener(this);
		descendingRB.addItemListener(this);
		mergeRB.addItemListener(this);
		removeUnspecifiedRB.addItemListener(this);
		allowMovesCB.addItemListener(this);
		ignoreConflictsCB.addItemListener(this);

		return true;
	}

	/**
	 * Localize the strings in the node text
	 * 
	 * @return A boolean indicating if all nodes were localized
	 */
	public boolean localizePanel() {

		try {
			LocalizeUtils
					.localizeTreeNodes(resources, new Object[] {
							existingMbrsLabelNode, ignoreConflictsCBNode,
							allowMovesCBNode, allowPropChangesCBNode,
							allowFormulaChangesCBNode, doNotShareCBNode,
							attributeMbrsLabelNode, // Section 2
							allowAssociateChangesCBNode, doNotCreateMbrsCBNode,
							buildMethodLabelNode, // Section 3
							useGenReferencesRBNode, useLevelReferencesRBNode,
							useParentChildReferencesRBNode,
							siblingOfMbrRBNode, siblingOfLowestLevelRBNode,
							childOfRBNode, mbrSortingLabelNode, // Section 4
							noneRBNode, ascendingRBNode, descendingRBNode,
							mbrUpdateLabelNode, // Section 5
							mergeRBNode, removeUnspecifiedRBNode,
							dimensionLabelNode, dimBuildSettingLabelNode,
							processNullValuesCBNode });

			dimBuildSettingsTree.updateUI();
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			// After a failure the bundle is dropped, and the false result is the only signal to
			// the caller.
			resources = null;
			return false;
		}

	}

	/**
	 * handleOutlineButton method creates the tree nodes for the dimensions of
	 * the associated object, if it has an associated database.
	 */
	public void handleOutlineButton() {

		// Without an associated database the tree is left as it is and no member list is built.
		if (associatedObject.getAssociatedDatabase() != null) {
			// Remove the tree nodes for the members of the modified dimension
			if (dimensionLabelNode.getChildCount() != 0)
				dimensionLabelNode.removeAllChildren();

			// Based on the Associated Object, loop through the list of
			// OutlineUpdateInfos and look for the dimensions which were added
			// and add them as children of the dimensionLabelNode
			DPDimBuildUtil.addDimensionsFromList(dimBuildSettingsTree,
					dimensionLabelNode, (associatedObject));

			// With no dimensions, currentNode and the header text keep their earlier values.
			if (dimensionLabelNode.getChildCount() != 0) {
				// The cast assumes addDimensionsFromList adds only DPDimBuildOutlineMemberNode
				// children. The first one becomes the displayed and current dimension.
				DefaultMutableTreeNode firstNodeAdded = (DPDimBuildOutlineMemberNode) dimensionLabelNode
						.getFirstChild();
				String firstNodeName = ((PTreeLabel) firstNodeAdded
						.getUserObject()).getText();
				dimensionLabel.setText(firstNodeName);
				currentNode = firstNodeAdded;
			}

			// Populate the List of members for the "Add as child of"
			if (childOfRBNode.getChildCount() != 0)
				childOfRBNode.removeAllChildren();
			childOfRBNode.add(childOfTFNode);

			DPChildOfMemberNode newChildNode = new DPChildOfMemberNode(
					new PTreeLabel(dimensionLabel.getText()), true, "",
					associatedObject);

			childOfRBNode.add(newChildNode);

			// Register the Custom Tree Object as a listener for the Outline
			// Viewer
			DPOutlineTree.registerListener(dimBuildSettingsTree);
			dimBuildSettingsTree.updateUI();
		}
	}

	/**
	 * handleOkButton is called when the ok button is hit on the dialog. It is
	 * used to save the settings of the current dimension
	 */
	public void handleOkButton() {
		saveData();
	}

	/**
	 * itemStateChanged is called when a radiobutton/checkbox has been selected.
	 * It ensures that the states of the checkboxes are accurate and for
	 * instance that mutually exclusive buttons are not selected together.
	 */
	public void itemStateChanged(ItemEvent event) {

		// If the Child radiobutton has been selected, enable the textfield
		if (childOfRB.isSelected()) {
			childOfTFNode.setDescendantsEnabled(true);
		} else {
			childOfTFNode.setDescendantsEnabled(false);
		}

		// If either of 'Use Generation' or 'Use Level' radiobutton has been
		// selected, enable the processNullValuesCB checkbox
		// Additionally, if either of the above are selected, disable the
		// checkboxes for the following options so that they cannot be
		// selected:
		// 'Ignore Field Conflicts', 'Do not Share'
		if (useGenReferencesRB.isSelected() || useLevelReferencesRB.isSelected()) {
			// The build-method buttons are in one ButtonGroup, so at most one of these three
			// blocks applies on each event.
			ignoreConflictsCBNode.setEnabled(false);
			doNotShareCBNode.setEnabled(false);
			processNullValuesCBNode.setEnabled(true);
			removeUnspecifiedRBNode.setEnabled(true);
		}

		if (siblingOfLowestLevelRB.isSelected() || childOfRB.isSelected()
				|| siblingOfMbrRB.isSelected()) {
			ignoreConflictsCBNode.setEnabled(true);
			doNotShareCBNode.setEnabled(false);
			processNullValuesCBNode.setEnabled(false);
			removeUnspecifiedRBNode.setEnabled(false);

		}
		if (useParentChildReferencesRB.isSelected()) {
			ignoreConflictsCBNode.setEnabled(false);
			doNotShareCBNode.setEnabled(true);
			processNullValuesCBNode.setEnabled(false);
			removeUnspecifiedRBNode.setEnabled(true);

		}

		// Automatically deselect opposite option when either "Allow Moves"
		// or "Ignore Field Conflicts" is selected
		if (event.getSource() == ignoreConflictsCB
				&& event.getStateChange() == ItemEvent.SELECTED)
			allowMovesCB.setSelected(false);

		if (event.getSource() == allowMovesCB
				&& event.getStateChange() == ItemEvent.SELECTED)
			ignoreConflictsCB.setSelected(false);

		dimBuildSettingsTree.updateTreeDataDisplay();
	}

	/**
	 * loadData is called from the initialize method and is used to transfer the
	 * data to the custom tree
	 * 
	 * @return boolean
	 */
	private boolean loadData() {

		handleOutlineButton();
		updateFields();

		return true;
	}

	/**
	 * updateFields is called from loadData and when a dimension node is
	 * selected in the tree. It is used to transfer the data of the displayed
	 * dimension to the appropriate fields on the tree.
	 * 
	 * @return boolean
	 */
	final boolean updateFields() {

		ArrayList list = associatedObject.getRulesObject()
				.getGlobalInfoObject().getDimBuildSettingsObject()
				.getOutlineUpdateInfoList();
		OutlineUpdateInfo outlineUpdateInfoObject;
		int numDimBuildSettings = list.size();
		int i = 0;
		boolean addGroupSelected = false;
		// The header text is the key for finding this dimension's settings, so it must be set
		// before this runs.
		String dimensionName = dimensionLabel.getText();

		// Initialize required fields to their default values
		doNotShareCBNode.setEnabled(false);
		ignoreConflictsCBNode.setEnabled(false);
		removeUnspecifiedRBNode.setEnabled(false);
		attributeMbrsLabelNode.setDescendantsEnabled(false);
		processNullValuesCBNode.setEnabled(false);

		// Search the list of dimension build settings and look for a match
		while (i < numDimBuildSettings) {
			// The loop stops at the first matching dimension name. It scans the whole list only
			// when nothing matches.
			outlineUpdateInfoObject = (OutlineUpdateInfo) list.get(i);
			short option = 0;
			// If the object name does not match the dimension name, then keep
			// cycling through the list
			if (!dimensionName.equals(outlineUpdateInfoObject.getDimName())) {
				dimBuildSettingsTree.updateTreeDataDisplay();
				i++;
				continue;
			}

			// Check the various checkboxes and radiobuttons
			option = outlineUpdateInfoObject.getAllowMoves();

			// 1 = allow moves, 2 = ignore conflicts
			if (option == 1) {
				allowMovesCB.setSelected(true);
				ignoreConflictsCB.setSelected(false);
			} else if (option == 2) {
				ignoreConflictsCB.setSelected(true);
				allowMovesCB.setSelected(false);
			} else {
				ignoreConflictsCB.setSelected(false);
				allowMovesCB.setSelected(false);
			}

			allowFormulaChangesCB.setSelected(outlineUpdateInfoObject
					.getAllowFormulaChanges());
			allowPropChangesCB.setSelected(outlineUpdateInfoObject
					.getAllowAttrChanges());
			doNotShareCB.setSelected(outlineUpdateInfoObject.getDoNotShare());

			// Add-member codes: 1 generation, 5 level, 7 generation with null processing, 8 level
			// with null processing, 2 sibling of lowest level, 3 child of, 4 sibling of matching
			// member, 6 parent-child. An unknown code leaves the radio group as it was.
			option = outlineUpdateInfoObject.getAddMbrOption();
			switch (option) {
			case 3:
				// Selecting a button can fire itemStateChanged, which sets enabled states again
				// for the new build method.
				childOfRB.setSelected(true);
				ignoreConflictsCBNode.setEnabled(true);
				childOfTF.setText(outlineUpdateInfoObject.getMemberName());
				break;
			case 2:
				siblingOfLowestLevelRB.setSelected(true);
				ignoreConflictsCBNode.setEnabled(true);
				break;
			case 4:
				siblingOfMbrRB.setSelected(true);
				ignoreConflictsCBNode.setEnabled(true);
				break;
			case 6:
				useParentChildReferencesRB.setSelected(true);
				doNotShareCBNode.setEnabled(true);
				addGroupSelected = true;
				break;
			case 1:
				useGenReferencesRB.setSelected(true);
				processNullValuesCB.setSelected(false);
				processNullValuesCBNode.setEnabled(true);
				addGroupSelected = true;
				break;
			case 5:
				useLevelReferencesRB.setSelected(true);
				processNullValuesCB.setSelected(false);
				processNullValuesCBNode.setEnabled(true);
				addGroupSelected = true;
				break;
			// Code 7 is the generation method plus the null-values flag, so one stored value
			// drives two controls.
			case 7:
				useGenReferencesRB.setSelected(true);
				processNullValuesCBNode.setEnabled(true);
				processNullValuesCB.setSelected(true);
				addGroupSelected = true;
				break;
			case 8:
				useLevelReferencesRB.setSelected(true);
				processNullValuesCBNode.setEnabled(true);
				processNullValuesCB.setSelected(true);
				addGroupSelected = true;
				break;
			default:
				break;
			}

			if (addGroupSelected)
				removeUnspecifiedRBNode.setEnabled(true);

			option = outlineUpdateInfoObject.getSortOption();
			switch (option) {
			case 1:
				noneRB.setSelected(true);
				break;
			case 2:
				ascendingRB.setSelected(true);
				break;
			case 3:
				descendingRB.setSelected(true);
				break;
			default:
				break;
			}

			// Only code 3 maps to remove unspecified. Every other value, including 0, shows as
			// merge.
			if (outlineUpdateInfoObject.getUpdateDimOption() == 3) {
				removeUnspecifiedRB.setSelected(true);
			} else
				mergeRB.setSelected(true);

			// Enable check boxes for attribute members if they are supported
			// A duplicate name of attribute dimension has been added or
			// modified AND the option to configure is set to all members
			if ((outlineUpdateInfoObject.getAdded() || outlineUpdateInfoObject
					.getAttrModified())
					&& outlineUpdateInfoObject.getConfigOption() == 1) {
				attributeMbrsLabelNode.setDescendantsEnabled(true);
			}
			// The dimension has some regular members in it
			// The dimension has attribute properties
			else if (outlineUpdateInfoObject.getMemberInfo() != null
					&& outlineUpdateInfoObject.getMemberInfo().getCategory() != 6
					&& outlineUpdateInfoObject.getMemberInfo().getStorage() == 1) {
				attributeMbrsLabelNode.setDescendantsEnabled(true);
			} else {
				attributeMbrsLabelNode.setDescendantsEnabled(false);
			}
			doNotCreateMbrsCB.setSelected(outlineUpdateInfoObject
					.getDoNotCreateAttrMembers());
			allowAssociateChangesCB.setSelected(outlineUpdateInfoObject
					.getAllowAssociationChanges());

			// Only the first entry whose name matches is loaded. Later duplicates are ignored.
			break;

		}

		// A path count of 2 or less means the root and its direct section nodes. Those rows are
		// expanded, while deeper nodes such as member lists stay as they were.
		for (int j = 0; j < dimBuildSettingsTree.getRowCount(); j++) {
			if (dimBuildSettingsTree.getPathForRow(j).getPathCount() <= 2)
				dimBuildSettingsTree.expandRow(j);
		}
		return true;
	}

	/**
	 * saveData method is called when the OK button is hit on the dialog It is
	 * used to save the data from the custom tree to the settings of the
	 * current dimension
	 * 
	 * @return boolean
	 */
	private boolean saveData() {

		boolean isSaveSuccessful = true;
		ArrayList list = associatedObject.getRulesObject()
				.getGlobalInfoObject().getDimBuildSettingsObject()
				.getOutlineUpdateInfoList();

		String dimensionName = dimensionLabel.getText();
		if (currentNode != null) {
			isSaveSuccessful = saveData(((DPDimBuildOutlineMemberNode) currentNode)
					.getOutlineUpdateInfoObject());
		}
		return isSaveSuccessful;
	}

	/**
	 * saveData method takes an OutlineUpdateInfo Object as a parameter and is
	 * used to save the data from the dialog to the OutlineUpdateInfo object
	 * pointed to by the parameter.
	 * 
	 * @param outlineUpdateInfoObject
	 *            the OutlineUpdateInfo object to save the data to
	 * @return boolean
	 */
	final boolean saveData(OutlineUpdateInfo outlineUpdateInfoObject) {
		// Allow moves is checked first, so if both boxes were somehow selected, 1 wins.
		// itemStateChanged normally keeps them exclusive.
		if (allowMovesCB.isSelected()) {
			outlineUpdateInfoObject
					.setAllowMoves((short) 1);
		} else if (ignoreConflictsCB.isSelected()) {
			outlineUpdateInfoObject
					.setAllowMoves((short) 2);
		} else
			outlineUpdateInfoObject.setAllowMoves((short) 0);
		outlineUpdateInfoObject.setAllowFormulaChanges(allowFormulaChangesCB
				.isSelected());
		outlineUpdateInfoObject.setAllowAttrChanges(allowPropChangesCB
				.isSelected());
		outlineUpdateInfoObject.setDoNotShare(doNotShareCB.isSelected());

		// These else-if branches mirror the switch in updateFields. For example, level references
		// with null values ticked store 8.
		if (useGenReferencesRB.isSelected()) {
			if (processNullValuesCB.isSelected())
				outlineUpdateInfoObject
						.setAddMbrOption((short) 7);
			else
				outlineUpdateInfoObject
						.setAddMbrOption((short) 1);
		} else if (useLevelReferencesRB.isSelected()) {
			if (processNullValuesCB.isSelected())
				outlineUpdateInfoObject
						.setAddMbrOption((short) 8);
			else
				outlineUpdateInfoObject
						.setAddMbrOption((short) 5);
		} else if (siblingOfLowestLevelRB.isSelected()) {
			outlineUpdateInfoObject
					.setAddMbrOption((short) 2);
		} else if (childOfRB.isSelected()) {
			outlineUpdateInfoObject
					.setAddMbrOption((short) 3);
			// Update the string value associated with the 'Add as Child Of'
			// only if data has been entered
			if (childOfTF.getText() != null && childOfTF.getText().length() != 0)
				outlineUpdateInfoObject.setMemberName(childOfTF.getText());
		} else if (siblingOfMbrRB.isSelected()) {
			outlineUpdateInfoObject
					.setAddMbrOption((short) 4);
		} else if (useParentChildReferencesRB.isSelected()) {
			outlineUpdateInfoObject
					.setAddMbrOption((short) 6);
		}

		// With no sort button selected the stored sort option is left untouched. The button group
		// normally keeps one selected.
		if (noneRB.isSelected()) {
			outlineUpdateInfoObject.setSortOption((short) 1);
		} else if (ascendingRB.isSelected()) {
			outlineUpdateInfoObject.setSortOption((short) 2);
		} else if (descendingRB.isSelected())
			outlineUpdateInfoObject.setSortOption((short) 3);

		// Merge by default; remove unspecified only applies to the
		// generation, level and parent-child build methods
		outlineUpdateInfoObject
				.setUpdateDimOption((short) 1);

		short addMbrOption = outlineUpdateInfoObject.getAddMbrOption();

		// The add-member option was just written above, so this test uses the method chosen now.
		// Remove unspecified is kept only for codes 1, 5, 7, 8 and 6. For example, sibling of
		// lowest level (2) always saves as merge (1), even if the button is selected.
		if (removeUnspecifiedRB.isSelected()
			&& (addMbrOption == 7
				|| addMbrOption == 1
				|| addMbrOption == 8
				|| addMbrOption == 5
				|| addMbrOption == 6)) {
			outlineUpdateInfoObject
					.setUpdateDimOption((short) 3);
		}

		// Disabled attribute options are not written, so the values stored for a dimension without
		// attribute support survive a save.
		if (doNotCreateMbrsCBNode.isEnabled()) {
			outlineUpdateInfoObject.setDoNotCreateAttrMembers(doNotCreateMbrsCB
					.isSelected());
		}
		if (allowAssociateChangesCBNode.isEnabled()) {
			outlineUpdateInfoObject
					.setAllowAssociationChanges(allowAssociateChangesCB
							.isSelected());
		}
		return true;
	}

	/**
	 * addNewDimensionNode method takes a String and a dim build settings object
	 * as parameters and is used to add a new dimension node to the custom tree.
	 * 
	 * @param dimName
	 *            the name of the dimension
	 * @param dimUpdateInfo
	 *            the dim build settings of the dimension
	 */

	public void addNewDimensionNode(String dimName,
			OutlineUpdateInfo dimUpdateInfo) {
		// Creating a node for the member name
		PTreeLabel dimNode = new PTreeLabel(dimName);

		DPDimBuildOutlineMemberNode npDimUpdateNode = new DPDimBuildOutlineMemberNode(
				dimNode, false, "", associatedObject, dimUpdateInfo);

		dimensionLabelNode.add(npDimUpdateNode);

		dimBuildSettingsTree.updateUI();
	}
}

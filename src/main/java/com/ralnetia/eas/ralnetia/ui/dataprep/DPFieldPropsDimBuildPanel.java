/*
 * Builds and drives a Swing panel in which the dimension-build properties of one or more selected
 * columns of a DPTable are edited through a PTree of field definition, field type, field number,
 * ignore flag and attribute dimension nodes. Each column's settings live in a FieldAttributeInfo
 * held in one of two lists indexed by column model index: the header list when the rules object's
 * dim build record number is nonzero, otherwise the data list. currentField and
 * currentGenerationType are the shared state: loadData copies the entry for the selected column
 * into the widgets, double-clicks on tree nodes change the widgets, and saveData writes them back
 * to the entry at currentField. The navigation and update handlers must move currentField to the
 * new selection only after any save, then call clearData and loadData. Every load, click and
 * checkbox change ends in refreshTree, which re-enables duplicate field types and proposes a field
 * number from the previous column's settings.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.AttrDimRangesInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.OutlineUpdateInfo;
import com.ralnetia.eas.ralnetia.defs.RulesObject;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeCellRenderer;
import com.ralnetia.eas.ui.ptree.PTreeCheckBox;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;
import com.ralnetia.eas.ui.ptree.PTreeDoubleField;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreeNode;
import com.ralnetia.eas.ui.ptree.PTreeNumericField;
import com.ralnetia.eas.ui.ptree.PTreeTextField;
import com.ralnetia.eas.ui.ptree.PTreeTextFieldNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Holds the tree nodes as fields so that the listeners, loadData, saveData and
 * setIntelligentDefaults can read and change the same widgets the tree shows.
 */
public class DPFieldPropsDimBuildPanel extends JPanel{
	private ResourceBundle resources = null;
	private final static String HELPREFERENCE_KEY = "HelpReference";

	/**
	 * Node the mouse last hovered over; the motion listener compares against it so the cursor is
	 * only reset when the pointer moves onto a different node.
	 */
	Object lastNode = null;
	PTree dimBuildPropsTree = null;
	/**
	 * Model index of the column being edited, which indexes both attribute info lists; saveData
	 * writes to this index, so it must still name the shown field when saveData runs.
	 */
	private int currentField = 0;
	/**
	 * Field type code of the current choice: 0 when none is assigned, 16 for an attribute
	 * dimension, otherwise the code carried by the chosen DPFieldTypeNode.
	 */
	short currentGenerationType = 0;
	private JPanel dimBuildPropsPanel = new JPanel();
	private JPanel outerPanel = new JPanel();

	private PTreeLabel fieldLabel = new PTreeLabel("");
	private PTreeLabelNode fieldLabelNode = new PTreeLabelNode(fieldLabel, true, "Field");

	private PTreeCheckBox ignoreFieldCB = new PTreeCheckBox("", false);
	private PTreeCheckBoxNode ignoreFieldCBNode = new PTreeCheckBoxNode(ignoreFieldCB, false, "IgnoreField");

	PTreeTextField dimensionTF = new PTreeTextField(10);
	private PTreeTextFieldNode dimensionTFNode = new PTreeTextFieldNode(dimensionTF, true, "Dimension:");

	private PTreeLabelNode fieldDefnLabelNode = new PTreeLabelNode(null, true, "FieldDefinition");

	private PTreeLabelNode attrDimsLabelNode = new PTreeLabelNode(new PTreeLabel(""), true, "AttributeDimensions");

	private PTreeLabel dimBuildPropsLabel = new PTreeLabel("");
	PTreeLabelNode dimBuildPropsLabelNode = new PTreeLabelNode(dimBuildPropsLabel, true, "DimensionBuildProperties");

	PTreeTextField fieldTypeTF = new PTreeTextField(10);
	private PTreeTextFieldNode fieldTypeTFNode = new PTreeTextFieldNode(fieldTypeTF, true, "Type");

	PTreeNumericField fieldNumberTF = new PTreeNumericField(4, 0, 20);
	PTreeTextFieldNode fieldNumberTFNode = new PTreeTextFieldNode(fieldNumberTF, false, "Number");

	private PTreeLabel generationLabel = new PTreeLabel("Generation");
	private PTreeLabel dupGenerationLabel = new PTreeLabel("DuplicateGeneration");
	private PTreeLabel aliasLabel = new PTreeLabel("Alias");
	private PTreeLabel propertyLabel = new PTreeLabel("Property");
	private PTreeLabel formulaLabel = new PTreeLabel("Formula");
	private PTreeLabel levelLabel = new PTreeLabel("Level");
	private PTreeLabel dupLevelLabel = new PTreeLabel("DuplicateLevel");
	private PTreeLabel parentLabel = new PTreeLabel("Parent");
	private PTreeLabel childLabel = new PTreeLabel("Child");
	private PTreeLabel dupGenAliasLabel = new PTreeLabel("DuplicateGenerationAlias");
	private PTreeLabel dupLevelAliasLabel = new PTreeLabel("DuplicateLevelAlias");
	private PTreeLabel currencyNameLabel = new PTreeLabel("CurrencyName");
	private PTreeLabel currencyCategoryLabel = new PTreeLabel("CurrencyCategory");
	private PTreeLabel udaLabel = new PTreeLabel("UDA");
	private PTreeLabel attrParentLabel = new PTreeLabel("AttributeParent");

	/**
	 * Each field type node carries the short code that getEssFieldType returns; loadData finds the
	 * node whose code equals the stored generation type, and setIntelligentDefaults compares these
	 * same codes with the previous column's type.
	 */
	private DPFieldTypeNode generationFTNode = new DPFieldTypeNode(generationLabel, false, "", (short) 1);
	private DPFieldTypeNode dupGenerationFTNode = new DPFieldTypeNode(dupGenerationLabel, false, "", (short) 2);
	private DPFieldTypeNode aliasFTNode = new DPFieldTypeNode(aliasLabel, false, "", (short) 3);
	private DPFieldTypeNode propertyFTNode = new DPFieldTypeNode(propertyLabel, false, "", (short) 4);
	private DPFieldTypeNode formulaFTNode = new DPFieldTypeNode(formulaLabel, false, "", (short) 5);
	private DPFieldTypeNode levelFTNode = new DPFieldTypeNode(levelLabel, false, "", (short) 6);
	private DPFieldTypeNode dupLevelFTNode = new DPFieldTypeNode(dupLevelLabel, false, "", (short) 7);
	DPFieldTypeNode parentFTNode = new DPFieldTypeNode(parentLabel, false, "", (short) 8);
	DPFieldTypeNode childFTNode = new DPFieldTypeNode(childLabel, false, "", (short) 9);
	private DPFieldTypeNode dupGenAliasFTNode = new DPFieldTypeNode(dupGenAliasLabel, false, "", (short) 10);
	private DPFieldTypeNode dupLevelAliasFTNode = new DPFieldTypeNode(dupLevelAliasLabel, false, "", (short) 11);
	private DPFieldTypeNode currencyNameFTNode = new DPFieldTypeNode(currencyNameLabel, false, "", (short) 12);
	private DPFieldTypeNode currencyCategoryFTNode = new DPFieldTypeNode(currencyCategoryLabel, false, "", (short) 13);
	private DPFieldTypeNode udaFTNode = new DPFieldTypeNode(udaLabel, false, "", (short) 14);
	private DPFieldTypeNode attrParentFTNode = new DPFieldTypeNode(attrParentLabel, false, "", (short) 17);

	private PTreeLabel numericLabel = new PTreeLabel("Numeric");
	private PTreeLabel textLabel = new PTreeLabel("Text");
	private PTreeLabel dateLabel = new PTreeLabel("Date");

	/**
	 * These three labels, like the tree labels above, are passed to localizePanel and so end up
	 * showing text from the resource bundle.
	 */
	private JLabel fieldNumberTextLabel = new JLabel("FieldNumber");
	/**
	 * Shows the 1-based field number, or a comma-separated list of numbers when several columns
	 * are selected.
	 */
	private JLabel fieldNumberLabel = new JLabel("1");
	private JLabel dimBuildHelpLabel = new JLabel("DimBuildHelp");

	private JPanel fieldNumberPanel = new JPanel();
	private DPAssociatedObject associatedObject = null;
	private DPTable table = null;

	private DPFieldPropsButtonPanel buttonPanel = null;
	/**
	 * Numeric attribute dimension node picked by double-click; saveData copies its range settings
	 * once and then clears this field.
	 */
	DPNumericAttributeDimensionNode currentNumericAttrDimNode = null;
	/**
	 * Both lists are indexed by column model index and may hold null entries, which the load and
	 * save methods treat as fields with default settings.
	 */
	private LinkedList fieldAttributeInfoList = null;
	private LinkedList hdrFieldAttributeInfoList = null;

	/**
	 * Filled by setIntelligentDefaults from the previous column when that column is a generation
	 * (type 1) or a level (type 6) field.
	 */
	private short prevGenerationValue = -1;
	private short prevLevelValue = -1;
	private boolean isWizardPanel = false;

/**
 * The table must have a selected column when this runs, because the current field is read from the
 * selection before initialize loads its data.
 */
public DPFieldPropsDimBuildPanel(DPAssociatedObject associatedObject,
										 DPTable table, LinkedList fieldAttributeInfoList,
										 LinkedList hdrFieldAttributeInfoList,
										 boolean isWizardPanel)
{
	super();

	this.associatedObject = associatedObject;
	this.table =table;
	this.isWizardPanel = isWizardPanel;
	buttonPanel = new DPFieldPropsButtonPanel(true, isWizardPanel);
	this.fieldAttributeInfoList = fieldAttributeInfoList;
	this.hdrFieldAttributeInfoList = hdrFieldAttributeInfoList;
	// The selected view column is mapped to its model index so the lists stay aligned with the
	// data even after the user reorders columns.
	currentField = table.getColumnModel().getColumn(table.getSelectedColumn()).getModelIndex();
	// initialize builds the tree and calls loadData, so the associated object must already hold a
	// rules object with its global info and outline update info.
	initialize();
}


/**
 * Loads the resource bundle before building the tree, because buildFieldDefinitionTree ends in
 * localizePanel and the help button URL below also reads from the bundle.
 */
private boolean initialize(){

	setLayout(new BorderLayout());
	this.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

	// The bundle is looked up per class and default locale; localizePanel sets it to null if
	// localization throws.
	resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());

	fieldNumberPanel.setLayout(new BoxLayout(fieldNumberPanel, BoxLayout.X_AXIS));
	fieldNumberPanel.add(fieldNumberTextLabel);
	fieldNumberPanel.add(fieldNumberLabel);

	dimBuildPropsPanel.setBorder(BorderFactory.createLineBorder(Color.black));
	dimBuildPropsPanel.setLayout(new GridLayout(1,2,0,10));
	// Builds, localizes and loads the tree, and adds its scroll pane to dimBuildPropsPanel before
	// that panel is placed in outerPanel.
	buildFieldDefinitionTree();

	outerPanel.setLayout(new BorderLayout());
	outerPanel.add(fieldNumberPanel, BorderLayout.NORTH);
	outerPanel.add(dimBuildPropsPanel, BorderLayout.CENTER);
	outerPanel.add(dimBuildHelpLabel, BorderLayout.SOUTH);

	this.add(outerPanel, BorderLayout.CENTER);
	this.add(buttonPanel, BorderLayout.EAST);

	buttonPanel.getHelpButton().setDefaultURL(resources, HELPREFERENCE_KEY);
	return true;
}


    /**
     * Builds this hierarchy: DimensionBuildProperties holds FieldDefinition and IgnoreField;
     * FieldDefinition holds Dimension (outline members) and Field; Field holds Type (field types
     * and the AttributeDimensions node) and Number. It then fills the dimension and attribute
     * lists, installs listeners, localizes and finally loads the current field's data.
     */
    private boolean buildFieldDefinitionTree() {

		fieldLabelNode.add(fieldTypeTFNode);
		fieldLabelNode.add(fieldNumberTFNode);

		//add the field type tree.
		buildFieldTypeSubTree();

		fieldDefnLabelNode.add(dimensionTFNode);
		fieldDefnLabelNode.add(fieldLabelNode);

		dimBuildPropsLabelNode.add(fieldDefnLabelNode);
		dimBuildPropsLabelNode.add(ignoreFieldCBNode);

		dimBuildPropsTree = new PTree(dimBuildPropsLabelNode);

		// The placeholder root is replaced by setRoot straight away; passing true makes the model
		// decide leaf status by whether a node allows children rather than by its child count.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
		DefaultTreeModel	   treeModel = new DefaultTreeModel( root, true );
		treeModel.setRoot(dimBuildPropsLabelNode);

		// setup the tree
		dimBuildPropsTree.setModel(treeModel);
		dimBuildPropsTree.setEditable(true);
		dimBuildPropsTree.setShowsRootHandles( true );

		// Fills the Dimension node with every outline entry and the AttributeDimensions node with
		// the attribute dimensions, both read from the rules object's outline update info list.
		addAllDimensionsTree();
		addAttributeDimensionsTree();
		dimBuildPropsTree.setCellRenderer(new PTreeCellRenderer());

		dimBuildPropsTree.setShowsRootHandles(true);

		// Refreshes the tree's UI delegate so the new model and renderer take effect before the
		// tree is placed in the scroll pane.
		dimBuildPropsTree.updateUI();

		JScrollPane dimBuildPropsTreeScrollPane = new JScrollPane();
		dimBuildPropsTreeScrollPane.getViewport().setBackground(Color.white);
		dimBuildPropsTreeScrollPane.setOpaque(true);
		dimBuildPropsTreeScrollPane.setPreferredSize(new Dimension(200, 200));

		dimBuildPropsTreeScrollPane.getViewport().add(dimBuildPropsTree, null);
		dimBuildPropsPanel.add(dimBuildPropsTreeScrollPane);

		//don't allow the user to edit the field type text field.
		fieldTypeTF.setEditable(false);

		// Listeners are installed before loadData, so setting the ignore checkbox while loading
		// already enables or disables the field and dimension subtrees through its item listener.
		installListeners();

		// localizePanel also runs refreshTree; currentField has already been set by the
		// constructor, so the intelligent defaults read the right column.
		localizePanel();

		loadData();
		return(true);
	}

    /**
     * The field types are added in this order, which is also the order loadData searches them; the
     * AttributeDimensions node goes last, and loadData skips it with its instanceof check.
     */
    private boolean buildFieldTypeSubTree(){

		fieldTypeTFNode.add(generationFTNode);
		fieldTypeTFNode.add(dupGenerationFTNode);
		fieldTypeTFNode.add(aliasFTNode);
		fieldTypeTFNode.add(propertyFTNode);
		fieldTypeTFNode.add(formulaFTNode);
		fieldTypeTFNode.add(levelFTNode);
		fieldTypeTFNode.add(dupLevelFTNode);
		fieldTypeTFNode.add(parentFTNode);
		fieldTypeTFNode.add(childFTNode);
		fieldTypeTFNode.add(dupGenAliasFTNode);
		fieldTypeTFNode.add(dupLevelAliasFTNode);
		fieldTypeTFNode.add(currencyNameFTNode);
		fieldTypeTFNode.add(currencyCategoryFTNode);
		fieldTypeTFNode.add(udaFTNode);
		fieldTypeTFNode.add(attrParentFTNode);

		fieldTypeTFNode.add(attrDimsLabelNode);

	return true;
	}


    /**
     * Installs three listeners: a hover listener that shows a hand cursor over selectable nodes, a
     * double-click listener that applies the clicked node to the text fields, and the ignore
     * checkbox listener.
     */
    private boolean installListeners(){
		final Cursor cursorHand = new Cursor(Cursor.HAND_CURSOR);
		final Cursor cursorDefault = new Cursor(Cursor.DEFAULT_CURSOR);

		dimBuildPropsTree.addMouseMotionListener(new MouseMotionAdapter(){
			public void mouseMoved(MouseEvent e){
				TreePath selPath = dimBuildPropsTree.getPathForLocation(e.getX(),e.getY());
				Object selObj = null;

				if (selPath != null)
					selObj = selPath.getLastPathComponent();

				// Off any row the path is null, and the cursor is left as it was; hovering over
				// the same node again does nothing.
				if (selObj == lastNode || selObj == null )
					return;

				if ( ((selObj instanceof DPFieldTypeNode) || (selObj instanceof DPAttributeDimensionNode)))
					dimBuildPropsTree.setCursor(cursorHand);
				else
					dimBuildPropsTree.setCursor(cursorDefault);

				lastNode = selObj;
			}
		});


		// A double-click applies the selected node: a field type sets the type text and code, an
		// outline member sets the dimension name, and an attribute dimension sets type 16 with its
		// caption.
		dimBuildPropsTree.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e){
				int selRow = dimBuildPropsTree.getRowForLocation(e.getX(),e.getY());
				TreePath selPath = dimBuildPropsTree.getPathForLocation(e.getX(),e.getY());
				if (selRow != -1){
					if(e.getClickCount() == 2){
						// When the root node is disabled, double-clicks are ignored for the whole
						// tree.
						if (dimBuildPropsLabelNode.isEnabled()){
							Object selObj = dimBuildPropsTree.getLastSelectedPathComponent();

							if (selObj instanceof DPFieldTypeNode){
								JLabel selFieldTypeLabel = (JLabel)(((DPFieldTypeNode)selObj).getUserObject());

								// A disabled type node, such as a duplicate type the previous
								// column does not allow, leaves the type unchanged, but the
								// parent/child check below still runs for it.
								if (((DPFieldTypeNode)selObj).isEnabled()){
									fieldTypeTF.setText(selFieldTypeLabel.getText());
									currentGenerationType = ((DPFieldTypeNode)selObj).getEssFieldType();
								}
								else
									;//do nothing

								// Parent and child fields always get number 0, and the number
								// becomes read-only; any other type makes the number editable
								// again.
								if ((selObj == parentFTNode) || (selObj == childFTNode)){
									fieldNumberTF.setText("0");
									fieldNumberTFNode.setEditable(false);
								}
								else{
									fieldNumberTFNode.setEditable(true);
								}

								//refresh the tree so that only those options enabled for the current
								//field become enabled/disabled.

								refreshTree();
							}
							// Double-clicking an enabled outline member copies its label text into
							// the dimension name field.
							if (selObj instanceof DPOutlineMemberNode){
								if (((DPOutlineMemberNode)selObj).isEnabled()){
									JLabel selectedMember = (JLabel)((DPOutlineMemberNode)selObj).getUserObject();

									dimensionTF.setText(selectedMember.getText());

									refreshTree();
								}
								else
									;//do nothing
							}
							// Attribute dimensions use type code 16; the type text holds the
							// dimension's caption, which saveData stores as the attribute
							// dimension name.
							if (selObj instanceof DPAttributeDimensionNode){
								if (((DPAttributeDimensionNode)selObj).isEnabled()){
									DPAttributeDimensionNode selectedMember  = (DPAttributeDimensionNode)selObj;

									// attribute dimension field type
									currentGenerationType = 16;
									fieldTypeTF.setText(selectedMember.getCaption());

									refreshTree();
								}
								else
									;//do nothing
							}


							// The numeric variant is also remembered so that saveData can copy its
							// range size, start value and remove-all flag into the field's range
							// info.
							if (selObj instanceof DPNumericAttributeDimensionNode){
								if (((DPNumericAttributeDimensionNode)selObj).isEnabled()){
									DPNumericAttributeDimensionNode selectedMember  = (DPNumericAttributeDimensionNode)selObj;

									// attribute dimension field type
									currentGenerationType = 16;
									fieldTypeTF.setText(selectedMember.getCaption());
									currentNumericAttrDimNode = selectedMember;

									refreshTree();
								}
								else
									;//do nothing
							}

						}
					}
				}
			}
		});

		// Checking "ignore field" disables everything under Field and Dimension, and unchecking
		// enables them again; refreshTree then redoes the duplicate-type enabling.
		ignoreFieldCB.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){

				if (e.getStateChange() == ItemEvent.SELECTED){
					fieldLabelNode.setDescendantsEnabled(false);
					dimensionTFNode.setDescendantsEnabled(false);
				}
				else{
					fieldLabelNode.setDescendantsEnabled(true);
					dimensionTFNode.setDescendantsEnabled(true);
				}

				refreshTree();
			}
		});

	return true;
	}

    /**
     * Replaces the label and node captions with resource bundle text and refreshes the tree; on
     * any exception it prints the stack trace, drops the bundle and returns false.
     */
    public boolean localizePanel(){

		try{
			LocalizeUtils.localizeComponents(resources,
					new Component[]{generationLabel,
							dupGenerationLabel,
							aliasLabel,
							propertyLabel,
							formulaLabel,
							levelLabel,
							dupLevelLabel,
							parentLabel,
							childLabel,
							dupGenAliasLabel,
							dupLevelAliasLabel,
							currencyNameLabel,
							currencyCategoryLabel,
							udaLabel,
							attrParentLabel,
							numericLabel,
							textLabel,
							dateLabel,
							fieldNumberTextLabel,
							dimBuildHelpLabel});

			LocalizeUtils.localizeTreeNodes(resources,
					new Object[]{fieldLabelNode,
							fieldTypeTFNode,
							attrDimsLabelNode,
							fieldNumberTFNode,
							ignoreFieldCBNode,
							dimensionTFNode,
							fieldDefnLabelNode,
							dimBuildPropsLabelNode});

			refreshTree();

			return true;
		}
		catch(Exception ex){
			ex.printStackTrace();
			resources = null;
			return false;
		}

	}

	/**
	 * Rebuilds the Dimension and AttributeDimensions lists when a database is associated; the
	 * dimension node is emptied here because addAllDimensionsTree only appends, while
	 * addAttributeDimensionsTree clears its own node.
	 */
	public void handleOutlineButton(){
		if (associatedObject.getAssociatedDatabase() != null){
			if (dimensionTFNode.getChildCount() != 0)
				dimensionTFNode.removeAllChildren();

			addAllDimensionsTree();
			addAttributeDimensionsTree();
			refreshTree();
		}
	}

	/**
	 * Called after the table selection has moved to the previous column; unlike updateUI it does
	 * not call saveData before currentField is moved.
	 */
	public void handlePrevButton(){

		//set the current field. this will be used to update the data from the ui.
		currentField = table.getColumnModel().getColumn(table.getSelectedColumn()).getModelIndex();

		clearData();

		//update the ui with data from the selected field in the list of fieldAttributeInfo objects.
		loadData();
	}


	/**
	 * Overrides JComponent.updateUI, which Swing also calls from the JPanel constructor before
	 * this class's fields are assigned, so the null checks make that early call return.
	 */
	public void updateUI(){

		if (associatedObject  == null)
			return;

		if (associatedObject.getRulesObject() == null)
			return;

		// Saving must come before currentField is reassigned, because saveData writes to the entry
		// at currentField.
		saveData();

		//set the current field. this will be used to update the data from the ui.
		currentField = table.getColumnModel().getColumn(table.getSelectedColumn()).getModelIndex();

		clearData();

		//update the ui with data from the selected field in the list of fieldAttributeInfo objects.
		loadData();
	}

	/**
	 * Same sequence as handlePrevButton, for a selection that has moved to the next column.
	 */
	public void handleNextButton(){

		//set the current field. this will be used to update the data from the ui.
		currentField = table.getColumnModel().getColumn(table.getSelectedColumn()).getModelIndex();

		clearData();

		//update the ui with data from the next field in the list of fieldAttributeInfo objects.
		loadData();
	}

	/**
	 * Sets the navigation buttons from the selected view position: on the last column only Prev is
	 * on, on the first only Next, and otherwise both; with five columns and column 2 selected,
	 * both are enabled.
	 */
	public void enableButtons(){
		if (table.getColumnCount() == 1){
			buttonPanel.enablePrevButton(false);
			buttonPanel.enableNextButton(false);
		}

		if (table.getSelectedColumn() == table.getColumnCount() -1){
			buttonPanel.enableNextButton(false);
			buttonPanel.enablePrevButton(true);
		}
		else if (table.getSelectedColumn() == 0){
			buttonPanel.enableNextButton(true);
			buttonPanel.enablePrevButton(false);
		}
		else{
			buttonPanel.enablePrevButton(true);
			buttonPanel.enableNextButton(true);
		}

	}

	public void handleOkButton(){
		saveData();
	}

	public void refresh(){

	}

	/**
	 * With several columns selected it hands off to loadMultipleFieldData. Otherwise it copies the
	 * stored entry for the selected column into the widgets, and a column beyond the data list
	 * only gets its label, buttons and tree refreshed.
	 */
	private boolean loadData(){

		if (table.getSelectedColumnCount() > 1){
			return loadMultipleFieldData();
		}

		RulesObject rulesObject = associatedObject.getRulesObject();
		FieldAttributeInfo fieldAttrInfo = null;

		currentField = table.getColumnModel().getColumn(table.getSelectedColumn()).getModelIndex(); //selected column
		// Re-enabled because loadMultipleFieldData disables the ignore node when the selected
		// columns disagree.
		ignoreFieldCBNode.setEnabled(true);

		// The size check is made against the data list even when the header list is the one read.
		if (currentField < fieldAttributeInfoList.size()){

			if (rulesObject.getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber() != 0){
				fieldAttrInfo = (FieldAttributeInfo)hdrFieldAttributeInfoList.get(currentField);
			}
			else
				fieldAttrInfo = (FieldAttributeInfo)fieldAttributeInfoList.get(currentField);


			//if the generation type is anything other than none(not yet assigned) then display the
			//corresponding field name.
			if (fieldAttrInfo != null && fieldAttrInfo.getGenerationType() != 0){

				currentGenerationType = fieldAttrInfo.getGenerationType();

				// For a normal type, the text comes from the type node with the matching code; for
				// example, stored type 6 finds levelFTNode and shows its localized label. If no
				// node matches, the text is empty.
				if (fieldAttrInfo.getGenerationType() !=  16){
					DPFieldTypeNode selectedNode = null;
					String fieldLabel = "";
					for (int nodeCount = 0; nodeCount < fieldTypeTFNode.getChildCount(); nodeCount++){
						if (fieldTypeTFNode.getChildAt(nodeCount) instanceof DPFieldTypeNode){
							selectedNode = (DPFieldTypeNode)fieldTypeTFNode.getChildAt(nodeCount);
							if (selectedNode.getEssFieldType() == fieldAttrInfo.getGenerationType()){
								if (selectedNode.getUserObject() != null)
									fieldLabel = ((JLabel)selectedNode.getUserObject()).getText();
								break;
							}
						}
					}

					fieldTypeTF.setText(fieldLabel);
				}
				else	//get the matching attr dim name.
					fieldTypeTF.setText(fieldAttrInfo.getAttributeDimName());

			}

			if (fieldAttrInfo != null){
				// The generation value is shown even when no type has been assigned yet.
				fieldNumberTF.setText(Short.toString(fieldAttrInfo.getGenerationValue()));
				dimensionTF.setText(fieldAttrInfo.getDimensionName());
				// setSelected only fires the item listener when the state changes, so the explicit
				// enable/disable block below also covers an unchanged checkbox.
				ignoreFieldCB.setSelected(fieldAttrInfo.getIgnoreUpdate());
			}

			// A null entry in the list is treated as a field that is not ignored.
			if (fieldAttrInfo != null && fieldAttrInfo.getIgnoreUpdate() == true){
				fieldLabelNode.setDescendantsEnabled(false);
				dimensionTFNode.setDescendantsEnabled(false);
			}
			else{
				fieldLabelNode.setDescendantsEnabled(true);
				dimensionTFNode.setDescendantsEnabled(true);
			}

		}
		// Model index 0 is shown as field "1".
		fieldNumberLabel.setText("" + (currentField +1));

		enableButtons();
		refreshTree();
		return true;
	}

	/**
	 * With several columns selected only the ignore flag is saved, through saveMultipleFieldData.
	 * Otherwise it writes the widgets into the entry at currentField, creating that entry when it
	 * is missing.
	 */
	public boolean saveData(){
		if (table.getSelectedColumnCount() > 1){
			return saveMultipleFieldData();
		}
		RulesObject rulesObject = associatedObject.getRulesObject();
		FieldAttributeInfo fieldAttrInfo = null;
		AttrDimRangesInfo attrDimRangesInfo = null;

		if (currentField >= fieldAttributeInfoList.size())
			fieldAttrInfo = null;
		else if (rulesObject.getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber() != 0)
			fieldAttrInfo = (FieldAttributeInfo)hdrFieldAttributeInfoList.get(currentField);
		else
			fieldAttrInfo = (FieldAttributeInfo)fieldAttributeInfoList.get(currentField);

		//if the object could not be got from the data fields list then create a new object and
		//add it to the list.
		if (fieldAttrInfo == null){
			fieldAttrInfo= new FieldAttributeInfo();
			// Stored at currentField in the list that was consulted; a field beyond the end of the
			// data list is appended.
			if (currentField < fieldAttributeInfoList.size())
				((rulesObject.getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber() != 0) ? hdrFieldAttributeInfoList : fieldAttributeInfoList).set(currentField, fieldAttrInfo);
			else
				fieldAttributeInfoList.add(fieldAttrInfo);
		}

		//set the data
		fieldAttrInfo.setIgnoreUpdate(ignoreFieldCB.isSelected());
		fieldAttrInfo.setDimensionName(dimensionTF.getText());

		// An empty number leaves the stored generation value as it was; non-numeric text or a
		// value outside the short range makes Short.parseShort throw NumberFormatException.
		if (!fieldNumberTF.getText().equals(""))
			fieldAttrInfo.setGenerationValue(Short.parseShort(fieldNumberTF.getText()));

		// attribute dimension field type
		if (currentGenerationType == 16){
			fieldAttrInfo.setAttributeDimName(fieldTypeTF.getText());
			if (currentNumericAttrDimNode != null){
				attrDimRangesInfo = fieldAttrInfo.getAttrDimRangesInfo();
				if (currentNumericAttrDimNode.getUseRanges()){
					attrDimRangesInfo.setUseRanges(true);
					attrDimRangesInfo.setStartValue(currentNumericAttrDimNode.getStartValue());
					attrDimRangesInfo.setIncrementValue(currentNumericAttrDimNode.getSize());
					attrDimRangesInfo.setRemoveAllMembers(currentNumericAttrDimNode.getRemoveAllMembers());
				}
				else{
					attrDimRangesInfo.setUseRanges(false);
				}
				// Cleared so that a later save of another field does not reapply these range
				// settings.
				currentNumericAttrDimNode= null;
			}
		}


		// The type is written last and unconditionally, so a field left with no type is saved as
		// 0.
		fieldAttrInfo.setGenerationType(currentGenerationType);

		return true;
	}

	/**
	 * Resets only the text fields and the type code; the ignore checkbox and any remembered
	 * numeric attribute node keep their state until loadData or saveData changes them.
	 */
	private boolean clearData(){

		fieldNumberTF.setText("");
		dimensionTF.setText("");
		fieldTypeTF.setText("");
		currentGenerationType = 0;

	return true;
	}


	/**
	 * Maps an attribute type code to a category: 8 makes a numeric attribute dimension node built
	 * with the associated object and table, while 9, 10 and 11 make plain attribute dimension
	 * nodes labelled Boolean, String and DateTime. Any other code adds nothing.
	 */
	private void addAttributeDimensionNode(String dimName, short type){

		PTreeLabel categoryLabel;
		DPNumericAttributeDimensionNode numericAttrDimNode = null;
		DPAttributeDimensionNode attributeDimension = null;
		switch(type){
			case 8:
				categoryLabel = new PTreeLabel("Numeric");
				numericAttrDimNode = new DPNumericAttributeDimensionNode(categoryLabel,
												  true, dimName, associatedObject, table);
				attrDimsLabelNode.add(numericAttrDimNode);
					break;

			case 9:
				categoryLabel = new PTreeLabel("Boolean");
				attributeDimension = new DPAttributeDimensionNode(
					categoryLabel,
				false, dimName);
				attrDimsLabelNode.add(attributeDimension);
					break;

			case 10:
				categoryLabel = new PTreeLabel("String");
				attributeDimension = new DPAttributeDimensionNode(
					categoryLabel,
				false, dimName);
				attrDimsLabelNode.add(attributeDimension);
					break;

			case 11:
				categoryLabel = new PTreeLabel("DateTime");
				attributeDimension = new DPAttributeDimensionNode(
					categoryLabel,
				false, dimName);
				attrDimsLabelNode.add(attributeDimension);
					break;

			default:
					break;
		}
	}

	/**
	 * Rebuilds the AttributeDimensions list from the outline update info. An entry is skipped when
	 * it is neither in the outline nor added, or when it is added with no base dimension name.
	 * When member info exists, the entry is kept only for category 6, and the member's data type
	 * replaces the type option.
	 */
	private void addAttributeDimensionsTree(){
		RulesObject rulesObject = associatedObject.getRulesObject();
		ArrayList outlineUpdateInfoList =
			rulesObject.getGlobalInfoObject().getDimBuildSettingsObject().getOutlineUpdateInfoList();
		if (attrDimsLabelNode.getChildCount() != 0)
			attrDimsLabelNode.removeAllChildren();

		for (int count = 0; count < outlineUpdateInfoList.size(); count++){
			OutlineUpdateInfo outlineUpdateInfo = (OutlineUpdateInfo)outlineUpdateInfoList.get(count);
			short attrDimType = outlineUpdateInfo.getAttrDimTypeOption();
			boolean attrDim = true;
			if (!outlineUpdateInfo.getInOutline() && !outlineUpdateInfo.getAdded())
				attrDim = false;
			// A null or empty base dimension name on an added entry both count as "no base
			// dimension", so such an entry is never listed as an attribute dimension.
			if (!outlineUpdateInfo.getInOutline() && outlineUpdateInfo.getAdded() &&
			(outlineUpdateInfo.getBaseDimName() == null || (outlineUpdateInfo.getBaseDimName() != null &&
			outlineUpdateInfo.getBaseDimName().length() == 0)))
				attrDim = false;

			if (outlineUpdateInfo.getMemberInfo() != null){
				// category 6 is an attribute dimension member
				if (outlineUpdateInfo.getMemberInfo().getCategory() == 6)
					attrDimType = outlineUpdateInfo.getMemberInfo().getAttrDimDataType();
				else
					attrDim = false;
			}


			if (attrDim)
				addAttributeDimensionNode(outlineUpdateInfo.getDimName(), attrDimType);
		}
	}

	/**
	 * Appends to the Dimension node the entries that are in the outline or added, leaving out
	 * added entries with a base dimension name and members of category 6; it does not clear the
	 * node first.
	 */
	public void addBaseDimensionsTree(){
		RulesObject rulesObject = associatedObject.getRulesObject();
		ArrayList outlineUpdateInfoList =
			rulesObject.getGlobalInfoObject().getDimBuildSettingsObject().getOutlineUpdateInfoList();

		for (int count = 0; count < outlineUpdateInfoList.size(); count++){

			OutlineUpdateInfo outlineUpdateInfo = (OutlineUpdateInfo)outlineUpdateInfoList.get(count);

			outlineUpdateInfo.getAttrDimTypeOption();

			boolean baseDim = true;

			if (!outlineUpdateInfo.getInOutline() && !outlineUpdateInfo.getAdded())
				baseDim = false;

			if (!outlineUpdateInfo.getInOutline() && outlineUpdateInfo.getAdded()   &&
					(outlineUpdateInfo.getBaseDimName() != null && outlineUpdateInfo.getBaseDimName().length() != 0))
				baseDim = false;

			if (outlineUpdateInfo.getMemberInfo() != null){
				// category 6 is an attribute dimension member
				if (outlineUpdateInfo.getMemberInfo().getCategory() == 6)
					baseDim = false;
			}

			if (baseDim){
				PTreeLabel dimNameLabel = new PTreeLabel(outlineUpdateInfo.getDimName());
				DPOutlineMemberNode outlineMemberNode = new DPOutlineMemberNode(dimNameLabel,
																		false, "", associatedObject);
				dimensionTFNode.add(outlineMemberNode);
			}
		}
	}

	/**
	 * Appends a member node for every entry that is in the outline or added, whether or not it is
	 * an attribute dimension; callers must clear the Dimension node first to avoid duplicates.
	 */
	public void addAllDimensionsTree(){
		RulesObject rulesObject = associatedObject.getRulesObject();
		ArrayList outlineUpdateInfoList =
			rulesObject.getGlobalInfoObject().getDimBuildSettingsObject().getOutlineUpdateInfoList();
		for (int count = 0; count < outlineUpdateInfoList.size(); count++){

			OutlineUpdateInfo outlineUpdateInfo = (OutlineUpdateInfo)outlineUpdateInfoList.get(count);

			outlineUpdateInfo.getAttrDimTypeOption();

			boolean attrDim = true;
			if (!outlineUpdateInfo.getInOutline() && !outlineUpdateInfo.getAdded())
				attrDim = false;

			if (attrDim){
				PTreeLabel dimNameLabel = new PTreeLabel(outlineUpdateInfo.getDimName());
				DPOutlineMemberNode outlineMemberNode = new DPOutlineMemberNode(dimNameLabel,
																		false, "", associatedObject);
				dimensionTFNode.add(outlineMemberNode);
			}

		}

	}

    /**
     * Adds a "numeric range" checkbox under the given node, with range size, start value and
     * delete-all children that stay disabled until the box is checked.
     */
    public boolean addAttributeRangesTree(PTreeNode parentAttrDim){

		PTreeCheckBox numericRangesOkCB = new PTreeCheckBox("", false);
		final PTreeCheckBoxNode numericRangesOkCBNode =
				new PTreeCheckBoxNode(numericRangesOkCB, true, "Place attribute members within a numeric range");
		parentAttrDim.add(numericRangesOkCBNode);

		PTreeDoubleField rangeSizeNF = new PTreeDoubleField();
		PTreeTextFieldNode rangeSizeNFNode = new PTreeTextFieldNode(rangeSizeNF, true, "Range Size:");

		PTreeDoubleField startValueNF = new PTreeDoubleField();
		PTreeTextFieldNode startValueNFNode = new PTreeTextFieldNode(startValueNF, true, "Start Value:");

		PTreeCheckBox deleteAllMembersOfAttrDimCB = new PTreeCheckBox("", false);
		PTreeCheckBoxNode deleteAllMembersOfAttrDimCBNode = new
				PTreeCheckBoxNode(deleteAllMembersOfAttrDimCB, true, "Delete all members of this attribute dimension");


		numericRangesOkCBNode.add(rangeSizeNFNode);
		numericRangesOkCBNode.add(startValueNFNode);
		numericRangesOkCBNode.add(deleteAllMembersOfAttrDimCBNode);

		numericRangesOkCBNode.setDescendantsEnabled(false);

		numericRangesOkCB.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				if (e.getStateChange() == ItemEvent.SELECTED)
					numericRangesOkCBNode.setDescendantsEnabled(true);

				else if (e.getStateChange() == ItemEvent.DESELECTED)
					numericRangesOkCBNode.setDescendantsEnabled(false);

				refreshTree();
			}
		});
		return true;
	}

	 /**
	  * setDefaults must run first: it disables the four duplicate types, and
	  * setIntelligentDefaults then re-enables only those the previous column allows.
	  */
	 final void refreshTree(){
		setDefaults();
		setIntelligentDefaults();

		dimBuildPropsTree.updateUI();

		//expand the rows of the tree down to a path depth of four
		for (int i=0; i<dimBuildPropsTree.getRowCount(); i++){
			if (dimBuildPropsTree.getPathForRow(i).getPathCount() <= 4)
				dimBuildPropsTree.expandRow(i);
		}
	}

	/**
	 * Proposes a field number and enables duplicate types based on the previous column. It returns
	 * early for the first column, for a column beyond the data list, for missing entries, or when
	 * the previous column's stored dimension differs from the dimension now in the text field.
	 */
	private void setIntelligentDefaults(){
		RulesObject rulesObject = associatedObject.getRulesObject();
		FieldAttributeInfo prevFieldAttributeInfo = null;
		FieldAttributeInfo currentFieldAttributeInfo = null;

		int prevColIndex = currentField - 1;
		//get the object corresponding to the previous field(previous column).
		if (prevColIndex < 0 || currentField >= fieldAttributeInfoList.size())
			return;

		if (rulesObject.getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber() != 0)
			prevFieldAttributeInfo = (FieldAttributeInfo)hdrFieldAttributeInfoList.get(prevColIndex);
		else
			prevFieldAttributeInfo = (FieldAttributeInfo)fieldAttributeInfoList.get(prevColIndex);

		if (prevFieldAttributeInfo == null)
			return;

		//get the current field attribute information.
		if (rulesObject.getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber() != 0)
			currentFieldAttributeInfo = (FieldAttributeInfo)hdrFieldAttributeInfoList.get(currentField);
		else
			currentFieldAttributeInfo = (FieldAttributeInfo)fieldAttributeInfoList.get(currentField);

		if (currentFieldAttributeInfo == null)
			return;

		//dimension name of prev field is different from current field
		if (!prevFieldAttributeInfo.getDimensionName().equals(dimensionTF.getText()))
			return;

		//for the current field do what might be required of the previous field
		//i.e if next generation chosen then set generation number one over
		//the generation number of the previous column.

		//same generation added
		if (currentGenerationType == 1 &&
			prevFieldAttributeInfo.getGenerationType() == 1){
			fieldNumberTF.setText(prevFieldAttributeInfo.getGenerationValue() + 1 + "");
		}

		//next generation added
		if (currentGenerationType == 1 &&
			prevFieldAttributeInfo.getGenerationType() == 1){
			fieldNumberTF.setText(prevFieldAttributeInfo.getGenerationValue() + 1 + "");
		}

		//duplicate generation chosen for current field after generation is added on a prev field
		if (currentGenerationType == 2 &&
			prevFieldAttributeInfo.getGenerationType() == 1){
			fieldNumberTF.setText(prevFieldAttributeInfo.getGenerationValue() + "");
		}

		//duplicate gen.alias chosen for the current field after duplicate generation is
		//added to the previous field.
		if (currentGenerationType == 10 &&
			prevFieldAttributeInfo.getGenerationType() == 2){
			fieldNumberTF.setText(prevFieldAttributeInfo.getGenerationValue() + "");
		}

		//level added after a level on the previous field
		if (currentGenerationType == 6 &&
			prevFieldAttributeInfo.getGenerationType() == 6){
			fieldNumberTF.setText(prevFieldAttributeInfo.getGenerationValue() + 1 + "");
		}

		//duplicate level chosen for current field after level is added on a prev field
		if (currentGenerationType == 7 &&
			prevFieldAttributeInfo.getGenerationType() == 6){
			fieldNumberTF.setText(prevFieldAttributeInfo.getGenerationValue() + "");
		}

		//duplicate level alias chosen for the current field after duplicate level is
		//added to the previous field.
		if (currentGenerationType == 11 &&
			prevFieldAttributeInfo.getGenerationType() == 7){
			fieldNumberTF.setText(prevFieldAttributeInfo.getGenerationValue() + "");
		}


		//identify the types of fields that can be entered more than once with the same
		//generation value and do the needfull

		//if the generation type for this fieldattributeinfo is a defn.field(one for which data
		//is entered atleast twice with the same gen. value) then do not increment the value for
		//the current field w.r.t the prev field.
		if (currentGenerationType == 3 ||
			currentGenerationType == 5 ||
			currentGenerationType == 12 ||
			currentGenerationType == 13 ||
			currentGenerationType == 14 ||
			currentGenerationType == 4 ||
			currentGenerationType == 17 ||
			currentGenerationType == 16){
			fieldNumberTF.setText(prevFieldAttributeInfo.getGenerationValue() + "");
		}

		// Each duplicate type is only offered right after its base type: duplicate generation
		// after a generation, its alias after a duplicate generation, and likewise for levels.
		if (prevFieldAttributeInfo.getGenerationType() == 1){
			dupGenerationFTNode.setEnabled(true);
			prevGenerationValue = prevFieldAttributeInfo.getGenerationValue();
		}
		else if (prevFieldAttributeInfo.getGenerationType() != 1)
			dupGenerationFTNode.setEnabled(false);

		if (prevFieldAttributeInfo.getGenerationType() == 2)
			dupGenAliasFTNode.setEnabled(true);
		else if (prevFieldAttributeInfo.getGenerationType() != 2)
			dupGenAliasFTNode.setEnabled(false);

		if (prevFieldAttributeInfo.getGenerationType() == 6){
			dupLevelFTNode.setEnabled(true);
			prevLevelValue = prevFieldAttributeInfo.getGenerationValue();
		}
		else if (prevFieldAttributeInfo.getGenerationType() != 6)
			dupLevelFTNode.setEnabled(false);

		if (prevFieldAttributeInfo.getGenerationType() == 7)
			dupLevelAliasFTNode.setEnabled(true);
		else if (prevFieldAttributeInfo.getGenerationType() != 7)
			dupLevelAliasFTNode.setEnabled(false);
	}

	/**
	 * Disables the four duplicate field types; refreshTree relies on this so they stay off
	 * whenever setIntelligentDefaults returns early.
	 */
	private void setDefaults(){
		dupGenerationFTNode.setEnabled(false);
		dupGenAliasFTNode.setEnabled(false);
		dupLevelAliasFTNode.setEnabled(false);
		dupLevelFTNode.setEnabled(false);
	}

	/**
	 * Shows the combined state of several selected columns. Only the ignore flag is offered, and
	 * only when every selected column agrees on it; field and dimension editing, and navigation,
	 * are turned off.
	 */
	private boolean loadMultipleFieldData(){

		RulesObject rulesObject = associatedObject.getRulesObject();
		FieldAttributeInfo fieldAttrInfo = null;
		FieldAttributeInfo firstFieldAttrInfo = null;
		int[] selectedColIndices = null;
		int selColIndex = -1;
		boolean ignoreUpdateAll = true;

		selectedColIndices = table.getSelectedColumns();

		if (selectedColIndices.length == 0)
			return true;

		// The first selected column's entry, or a default one if it is null, is copied, so
		// comparing the others against it cannot change the stored entry.
		selColIndex = table.getColumnModel().getColumn(selectedColIndices[0]).getModelIndex();
		// Builds the field label from 1-based model indexes; for model columns 0, 2 and 3 it
		// becomes "   1,3,4".
		String fieldIndex = "   " + (selColIndex +1);

		// Multi-field load and save pick the header list by the dim build record number, as the
		// single-field load and save do.
		if (rulesObject.getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber() != 0)
			firstFieldAttrInfo = (FieldAttributeInfo)hdrFieldAttributeInfoList.get(selColIndex);
		else
			firstFieldAttrInfo = (FieldAttributeInfo)fieldAttributeInfoList.get(selColIndex);

		if (firstFieldAttrInfo != null)
			firstFieldAttrInfo = new FieldAttributeInfo(firstFieldAttrInfo);
		else
			firstFieldAttrInfo  = new FieldAttributeInfo();


		for (int count = 1; count < selectedColIndices.length; count++){

			selColIndex = table.getColumnModel().getColumn(selectedColIndices[count]).getModelIndex();

			if (rulesObject.getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber() != 0)
				fieldAttrInfo = (FieldAttributeInfo)hdrFieldAttributeInfoList.get(selColIndex);
			else
				fieldAttrInfo = (FieldAttributeInfo)fieldAttributeInfoList.get(selColIndex);

			if (fieldAttrInfo == null)
				fieldAttrInfo= new FieldAttributeInfo();

			if (ignoreUpdateAll){
				if (fieldAttrInfo.getIgnoreUpdate() != firstFieldAttrInfo.getIgnoreUpdate())
					ignoreUpdateAll = false;
			}

			fieldIndex += ("," + (selColIndex +1));
		}

		// When the columns disagree, the checkbox keeps whatever state it had before.
		if (ignoreUpdateAll)
			ignoreFieldCB.setSelected(firstFieldAttrInfo.getIgnoreUpdate());

		// This disabling runs after setSelected, so it overrides the re-enabling the checkbox
		// listener does when the box ends up unchecked.
		fieldLabelNode.setDescendantsEnabled(false);
		dimensionTFNode.setDescendantsEnabled(false);

		// saveMultipleFieldData reads this enabled state to decide whether to write the ignore
		// flag.
		ignoreFieldCBNode.setEnabled(ignoreUpdateAll);

		buttonPanel.enablePrevButton(false);
		buttonPanel.enableNextButton(false);

		fieldNumberLabel.setText(fieldIndex);

		refreshTree();

		return true;
	}

	/**
	 * Writes the checkbox state to every selected column's entry, but only when the ignore node is
	 * enabled, that is, when the columns agreed at load time; no other property is changed.
	 */
	private boolean saveMultipleFieldData(){

		RulesObject rulesObject = associatedObject.getRulesObject();
		FieldAttributeInfo fieldAttrInfo = null;
		int[] selectedColIndices = null;
		int selColIndex = -1;

		selectedColIndices = table.getSelectedColumns();

		if (selectedColIndices.length == 0)
			return true;

		for (int count = 0; count < selectedColIndices.length; count++){

			selColIndex = table.getColumnModel().getColumn(selectedColIndices[count]).getModelIndex();

			if (rulesObject.getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber() != 0)
				fieldAttrInfo = (FieldAttributeInfo)hdrFieldAttributeInfoList.get(selColIndex);
			else
				fieldAttrInfo = (FieldAttributeInfo)fieldAttributeInfoList.get(selColIndex);

			//if the object could not be got from the data fields list then create a new object and
			//add it to the list.
			if (fieldAttrInfo == null){
				// LinkedList.set needs an existing index, so the list must already have a slot for
				// every selected model index, or IndexOutOfBoundsException is thrown.
				fieldAttrInfo= new FieldAttributeInfo();
				// A missing entry is stored at the column's model index in the list that was
				// consulted.
				((rulesObject.getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber() != 0) ? hdrFieldAttributeInfoList : fieldAttributeInfoList).set(selColIndex, fieldAttrInfo);
			}

			//set the data
			if (ignoreFieldCBNode.isEnabled())
				fieldAttrInfo.setIgnoreUpdate(ignoreFieldCB.isSelected());

		}
		return true;
	}
}

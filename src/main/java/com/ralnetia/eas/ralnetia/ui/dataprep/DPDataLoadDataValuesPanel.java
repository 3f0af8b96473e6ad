/*
 * Edits three data-load settings as one tree under a root node. The data-values group offers
 * overwrite, add to or subtract from existing values, stored as codes 1, 2 and 3. The sign-flip
 * group has a UDA check box and a dimension text field; the check box's child text field is
 * enabled only while the box is checked. The global select/reject group chooses And or Or.
 * loadData copies the stored settings into the controls at construction, and handleOkButton copies
 * them back, with DimensionPickListener filling the dimension field on double click.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.DataLoadSettings;
import com.ralnetia.eas.ralnetia.api.dataprep.RulesObjectGlobalInfo;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.LimitTextDocument;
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

/**
 * The DPDataLoadDataValuesPanel provides the data values, sign flip and
 * global select/reject settings of a data load.
 */
public class DPDataLoadDataValuesPanel extends JPanel implements ItemListener
{
  private static final String HELPREFERENCE_KEY = "HelpReference";

  private DPButtonPanel dpButtonPanel = null;
  protected DPAssociatedObject associatedObject  = null;

  // Labels of the group nodes
  private PTreeLabel        dataValuesLabel    = new PTreeLabel("");
  private PTreeLabel        globalSelectLabel  = new PTreeLabel("");
  private PTreeLabel        signFlipLabel      = new PTreeLabel("");
  // treenode components
  PTreeTextField     dimensionTF              = new PTreeTextField(6);

  /**
   * Overwrite starts selected, so it stays the choice when the stored data-values code is not 1, 2
   * or 3.
   */
  private PTreeRadioButton         overwriteExistingRB  = new PTreeRadioButton("", true);
  private PTreeRadioButton         addToExistingRB      = new PTreeRadioButton("", false);
  private PTreeRadioButton         subtractFromExistingRB = new PTreeRadioButton("", false);
  /**
   * And starts selected; loadData then sets And or Or from the stored global select/reject flag.
   */
  private PTreeRadioButton         andRB  = new PTreeRadioButton("", true);
  private PTreeRadioButton         orRB   = new PTreeRadioButton("", false);
  private PTreeCheckBox            onUDACB  = new PTreeCheckBox("", false);
  /**
   * Its document is replaced in installListeners with a LimitTextDocument built with 21.
   */
  private PTreeTextField           UDATF    = new PTreeTextField(8);


  private PTreeLabelNode        dataValuesLabelNode    = new PTreeLabelNode(dataValuesLabel, true, "DataValues");
  private PTreeLabelNode        globalSelectLabelNode  = new PTreeLabelNode(globalSelectLabel, true, "GlobalSelectRejectBoolean");
  private PTreeLabelNode        signFlipLabelNode      = new PTreeLabelNode(signFlipLabel, true, "SignFlip");
  /**
   * Besides holding the text field, this node gets the outline's base dimensions as children.
   */
  private PTreeTextFieldNode     dimensionTFNode        = new PTreeTextFieldNode(dimensionTF, true, "Dimension");

  private PTreeRadioButtonNode     overwriteExistingRBNode = new PTreeRadioButtonNode(overwriteExistingRB, false, "OverwriteExistingValues");
  private PTreeRadioButtonNode     addToExistingRBNode     = new PTreeRadioButtonNode(addToExistingRB, false, "AddToExistingValues");
  private PTreeRadioButtonNode     subtractFromExistingRBNode = new PTreeRadioButtonNode(subtractFromExistingRB, false, "SubtractFromExistingValues");
  private PTreeRadioButtonNode     andRBNode = new PTreeRadioButtonNode(andRB, true, "And");
  private PTreeRadioButtonNode     orRBNode  = new PTreeRadioButtonNode(orRB, false, "Or");
  private PTreeCheckBoxNode        onUDACBNode  = new PTreeCheckBoxNode(onUDACB, true,  "OnUDA");
  /**
   * This node has an empty key and is a child of the check-box node. It stays disabled until the
   * box is checked.
   */
  private PTreeTextFieldNode       UDATFNode  = new PTreeTextFieldNode(UDATF, true, "");

  private PTreeLabelNode dataValuesRootLabelNode = new PTreeLabelNode(null, true, "DataValues");

  PTree fileHeaderTree = null;
  private ResourceBundle resources = null;
  /**
   * Each group keeps one radio button selected at a time within its own set of buttons.
   */
  private ButtonGroup dataValuesBtnGroup = new ButtonGroup();
  private ButtonGroup globalSelectBtnGroup = new ButtonGroup();
  
  private boolean isWizardPanel = false;

  /**
   * Constructor.
   */
  public DPDataLoadDataValuesPanel(DPAssociatedObject associatedObject, boolean isWizardPanel)
  {
	  
      this.isWizardPanel = isWizardPanel;
	this.associatedObject = associatedObject;
    initialize();
  }

  /**
   * Initialize the GUI components on the panel.
   */
  private boolean initialize()
  {
    resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());

    // Buttons join their ButtonGroup for mutual exclusion, and their nodes are added under the
    // group label for display; both steps are needed.
    dataValuesBtnGroup.add(overwriteExistingRB);
    dataValuesBtnGroup.add(addToExistingRB);
    dataValuesBtnGroup.add(subtractFromExistingRB);
    dataValuesLabelNode.add(overwriteExistingRBNode);
    dataValuesLabelNode.add(addToExistingRBNode);
    dataValuesLabelNode.add(subtractFromExistingRBNode);
    overwriteExistingRB.addItemListener(this);

    globalSelectBtnGroup.add(andRB);
    globalSelectBtnGroup.add(orRB);
    globalSelectLabelNode.add(andRBNode);
    globalSelectLabelNode.add(orRBNode);

    signFlipLabelNode.add(onUDACBNode);
    signFlipLabelNode.add(dimensionTFNode);
    // The UDA field hangs under the check box, so it appears nested beneath the option it depends
    // on.
    onUDACBNode.add(UDATFNode);
    UDATFNode.setEnabled(false);

    dataValuesRootLabelNode.add(dataValuesLabelNode);
    dataValuesRootLabelNode.add(signFlipLabelNode);
    dataValuesRootLabelNode.add(globalSelectLabelNode);

    // The root is passed to the PTree constructor, unlike the clear panel, which sets a
    // DefaultTreeModel itself.
    fileHeaderTree = new PTree(dataValuesRootLabelNode);
    fileHeaderTree.setShowsRootHandles(true);
    fileHeaderTree.setEditable(true);

    // The dimension field's children come from the outline before loadData runs.
    DPOutlineTree.addBaseDimensionsTree(associatedObject, dimensionTFNode, false);
    fileHeaderTree.updateUI();


    JScrollPane scrollPane = new JScrollPane();
    // Opaque white viewport behind the tree.
    scrollPane.getViewport().setBackground(Color.white);
    scrollPane.setOpaque(true);
    scrollPane.setPreferredSize(new Dimension(200, 200));
    scrollPane.getViewport().add(fileHeaderTree, null);

    this.setLayout(new BorderLayout());
    this.add(scrollPane, BorderLayout.CENTER);
    dpButtonPanel = new DPButtonPanel(true, isWizardPanel);
    this.add(dpButtonPanel, BorderLayout.SOUTH);


    dpButtonPanel.getHelpButton().setDefaultURL(resources, HELPREFERENCE_KEY);

    // Localizing, installing listeners and loading run after the tree and button panel are built.
    localizePanel();
    installListeners();
    loadData();

    return true;
  }

  /**
  * Localize the panel.
  * Replaces non-localized text in PTreeNode or other String if it
  * appears in the localized ResourceBundle with the localized text.
  */
  public boolean localizePanel()
  {
    try
    {
      // On any failure this prints the trace, sets resources to null and returns false, leaving
      // the node texts unlocalized.
      LocalizeUtils.localizeTreeNodes(resources,
      new Object[]{dataValuesLabelNode, globalSelectLabelNode,
      		       signFlipLabelNode, dimensionTFNode,
      		       overwriteExistingRBNode, addToExistingRBNode,
      		       subtractFromExistingRBNode, andRBNode,
      		       orRBNode, onUDACBNode, UDATFNode, dataValuesRootLabelNode});
      fileHeaderTree.updateUI();
    }
    catch (Exception ExObj)
    {
      ExObj.printStackTrace();
      resources = null;
      return false;
    }
    return true;
  }

  private boolean         installListeners()
  {
    // Double clicks on outline members copy the member name into dimensionTF.
    fileHeaderTree.addMouseListener(new DimensionPickListener(this));
    UDATF.setDocument(new LimitTextDocument(21));

    onUDACB.addItemListener(new ItemListener()
    {
    	public void itemStateChanged(ItemEvent ie)
    	{
    		// Checking the box enables the UDA field's node and unchecking disables it; updateUI
    		// then repaints the tree so the new state shows.
    		if(ie.getStateChange()==ItemEvent.SELECTED)
    		{
    			UDATFNode.setEnabled(true);
    		}
    		else
    		{
    			UDATFNode.setEnabled(false);
    		}
    			fileHeaderTree.updateUI();
    	}
    });
    // Every radio button change calls itemStateChanged, which refreshes the tree so the new
    // selection is drawn.
    overwriteExistingRB.addItemListener(this);
    addToExistingRB.addItemListener(this);
    subtractFromExistingRB.addItemListener(this);
    andRB.addItemListener(this);
    orRB.addItemListener(this);
    return true;
  }

  public void handleOkButton()
  {
    saveData();
  }

  /**
  * When the Edit Outline button is clicked, need to update the available
  * dimensions for this node.
  */
  public void handleOutlineButton()
  {
  	// Without an associated database the current dimension children are kept.
  	if( (associatedObject.getAssociatedDatabase()) != null)
	{
	    // Old children are removed before the refill, so dimensions are not listed twice.
	    if (dimensionTFNode.getChildCount() != 0) // Remove any current children
	      dimensionTFNode.removeAllChildren();

        DPOutlineTree.addBaseDimensionsTree(associatedObject, dimensionTFNode, false);

        fileHeaderTree.updateUI();
	}
  }

  public void itemStateChanged (ItemEvent event)
  {
    fileHeaderTree.updateUI();
  }

  private boolean loadData()
  {
    RulesObjectGlobalInfo rulesObjectGlobalInfo  = associatedObject.getRulesObject().getGlobalInfoObject();
    DataLoadSettings dlSettings = rulesObjectGlobalInfo.getDataLoadSettingsObject();

    // 1 = overwrite, 2 = add to, 3 = subtract from existing values
    switch(dlSettings.getDataLoadValues())
    {
      case 1:
      {
        overwriteExistingRB.setSelected(true);
      	break;
      }
      case 2:
      {
      	addToExistingRB.setSelected(true);
      	break;
      }
      case 3:
      {
      	subtractFromExistingRB.setSelected(true);
      	break;
      }
    }

    // The check box, UDA text and sign-flip dimension are copied straight from the settings.
    onUDACB.setSelected(dlSettings.getSignFlip());
    UDATF.setText(dlSettings.getSignFlipUDA());
    dimensionTF.setText(dlSettings.getSignFlipDim());
    // A true flag means Or and false means And; saveData maps them back the same way.
    if(rulesObjectGlobalInfo.getGlobalSelectReject())
    	orRB.setSelected(true);
    else
    	andRB.setSelected(true);

    // getRowCount is read on every pass, so rows revealed by each expansion are also expanded,
    // opening the whole tree.
    for(int j=0; j < fileHeaderTree.getRowCount(); j++)
    {
    	fileHeaderTree.expandRow(j);
    }
    return true;
  }

    /**
     * Unchecks the sign-flip box, empties both text fields and calls setSelected(false) on the
     * overwrite and Or buttons.
     */
    private boolean         clearData()
    {
    overwriteExistingRB.setSelected(false);
    
    onUDACB.setSelected(false);
    UDATF.setText("") ;
    dimensionTF.setText("") ;
    orRB.setSelected(false);
    return true;
    }

  /**
   * Called through handleOkButton. The radio buttons are checked in order and mapped to codes 1, 2
   * and 3; if none is selected, the stored code is left unchanged.
   */
  private boolean saveData()
  {
    RulesObjectGlobalInfo rulesObjectGlobalInfo  = associatedObject.getRulesObject().getGlobalInfoObject();
    DataLoadSettings dlSettings = rulesObjectGlobalInfo.getDataLoadSettingsObject();

    if (overwriteExistingRB.isSelected())
    	dlSettings.setDataLoadValues((short) 1);
    else if (addToExistingRB.isSelected())
    	dlSettings.setDataLoadValues((short) 2);
    else if(subtractFromExistingRB.isSelected())
    	dlSettings.setDataLoadValues((short) 3);

    // The UDA text and dimension text are saved whether or not the check box is checked.
    dlSettings.setSignFlip(onUDACB.isSelected());
    dlSettings.setSignFlipUDA(UDATF.getText());
    dlSettings.setSignFlipDim(dimensionTF.getText());
    onUDACB.setSelected(dlSettings.getSignFlip());
    // An Or selection stores true and an And selection stores false.
    if (orRB.isSelected())
      rulesObjectGlobalInfo.setGlobalSelectReject(true);
    else
      rulesObjectGlobalInfo.setGlobalSelectReject(false);


	return true;
  }
}

/*
 * Shows and edits the list of combinations that a data load clears, as a tree. Its root has two
 * children: a text-field node whose children hold one saved combination each, and a dimension node
 * filled with the outline's base dimensions to pick from. Pressing Enter in the top text field
 * appends its text as a new child, and the listener classes reach this panel's package-private
 * fields to track the hovered node and the paste target. loadData copies the stored list into the
 * tree at construction, and handleOkButton writes the children back in display order.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.DataLoadSettings;
import com.ralnetia.eas.ralnetia.api.dataprep.RulesObjectGlobalInfo;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreeNode;
import com.ralnetia.eas.ui.ptree.PTreeTextField;
import com.ralnetia.eas.ui.ptree.PTreeTextFieldNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The DPDataLoadClearDataPanel lets the user edit the list of combinations
 * to clear for a data load.
 */
public class DPDataLoadClearDataPanel extends JPanel
{
  private static final String HELPREFERENCE_KEY = "HelpReference";

  protected DPAssociatedObject associatedObject  = null;
  private   ResourceBundle     resources         = null;
  /**
   * Node under the pointer when the cursor was last set; it is read and written only by the motion
   * listener.
   */
  Object                       lastNode          = null;
  private   PTreeTextField          clearComboTF      = new PTreeTextField(10);
  private   PTreeLabel             dimensionLabel    = new PTreeLabel("");


  private PTreeLabelNode         clearCombinationsLabelNode  = new PTreeLabelNode(null, true, "ClearCombinations");
  private PTreeLabelNode             dimensionLabelNode          = new PTreeLabelNode(dimensionLabel, true, "Dimension");
  private PTreeTextFieldNode          clearComboTFNode            = new PTreeTextFieldNode(clearComboTF, true, "CombinationsToClear");

  PTree                  clearComboTree              = null;
  /**
   * Kept up to date by the focus listener added in installListeners and exposed through
   * isClearComboTFFocused.
   */
  private boolean			isClearComboTFInFocus		= false;

  //last selected node if it is PTreeTextFieldNode
  PTreeTextFieldNode lastSelectedNode = clearComboTFNode;
  private DPButtonPanel dpButtonPanel = null;

  private boolean isWizardPanel = false;

  /**
   * The name passed here becomes the action's NAME and action-map key, and the input map binds
   * Enter to the same string, so the two must match.
   */
  AbstractAction enterAction = new EnterKeyAction(this, "enterAction");
  /**
   * Constructor.
   */
  public DPDataLoadClearDataPanel(DPAssociatedObject associatedObject, boolean isWizardPanel)
  {
    this.isWizardPanel = isWizardPanel;
	this.associatedObject = associatedObject;
    // Builds the tree, loads the stored combinations and installs listeners, so the panel is
    // complete once the constructor returns.
    initialize();
  }

  /**
   * Initialize the GUI components on the panel.
   */
  private boolean initialize()
  {
    this.setLayout(new BorderLayout());
    resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());

    // The text-field node is added first, so it is the root's first child and appears above the
    // dimensions.
    clearCombinationsLabelNode.add(clearComboTFNode);
    clearCombinationsLabelNode.add(dimensionLabelNode);

    clearComboTree = new PTree();
    // With asksAllowsChildren set to true, the model decides whether a node is a leaf by whether
    // it allows children, not by its child count.
    DefaultTreeModel  treeModel  = new DefaultTreeModel(clearCombinationsLabelNode, true);
    treeModel.setRoot(clearCombinationsLabelNode);
    clearComboTree.setModel(treeModel);
    clearComboTree.setShowsRootHandles(true);
    clearComboTree.setEditable(true);


    // The dimension node is filled before loadData runs, so its rows exist when loadData chooses
    // which rows to expand.
    DPOutlineTree.addBaseDimensionsTree(associatedObject, dimensionLabelNode, true);
    clearComboTree.updateUI();


    DefaultTreeSelectionModel    tsm = new DefaultTreeSelectionModel();
    // Single selection makes getLastSelectedPathComponent return the one node the mouse listener
    // acts on.
    tsm.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    clearComboTree.setSelectionModel(tsm);

    JScrollPane   scrollPane      = new JScrollPane();
    // Opaque white viewport behind the tree.
    scrollPane.getViewport().setBackground(Color.white);
    scrollPane.setOpaque(true);
    scrollPane.setPreferredSize(new Dimension(200, 200));
    scrollPane.getViewport().add(clearComboTree, null);

    this.add(scrollPane, BorderLayout.CENTER);
    dpButtonPanel = new DPButtonPanel(true, isWizardPanel);
    this.add(dpButtonPanel, BorderLayout.SOUTH);


    dpButtonPanel.getHelpButton().setDefaultURL(resources, HELPREFERENCE_KEY);


    // Localizing, installing listeners and loading happen last, once the tree and button panel
    // exist.
    localizePanel();

    installListeners();
    loadData();

    return true;
  }

  private boolean installListeners()
  {
  	clearComboTree.addMouseMotionListener(new ClearComboMotionListener(this));
    clearComboTree.addMouseListener(new ClearComboMouseListener(this));
   	//Track whether clearComboTF has the focus.
    clearComboTF.addFocusListener(new FocusListener()
    {
	    public void focusGained(FocusEvent fe)
	    {
		    isClearComboTFInFocus = true;    
	    }
	    
	    public void focusLost(FocusEvent fe)
	    {
			isClearComboTFInFocus = false;    
	    }
    });
    
    

    // The final false binds the key press rather than its release.
    KeyStroke ksEnter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
    
    // Add a binding to the tangible actions for ENTER. 
    clearComboTF.getActionMap().put(enterAction.getValue(Action.NAME), enterAction);

    // we've got the setup, now tell the input from input->action
    clearComboTF.getInputMap(JComponent.WHEN_FOCUSED).put(ksEnter, "enterAction");
    return true;
  }

  /**
  * Localize the panel.
  * Replaces non-localized text in PTreeNode or other String if it
  * appears in the localized ResourceBundle with the localized text.
  */
  public boolean localizePanel()
  {
    // On any failure this prints the trace, sets resources to null and returns false, leaving the
    // node texts unlocalized.
    try
    {
      LocalizeUtils.localizeTreeNodes(resources,
      new Object[]{clearCombinationsLabelNode, dimensionLabelNode, clearComboTFNode});
      clearComboTree.updateUI();
    }
    catch (Exception ExObj)
    {
      ExObj.printStackTrace();
      resources = null;
      return false;
    }
    return true;
  }

  /**
  * When the Edit Outline button is clicked, need to update the available
  * dimensions for this node.
  */
  public void handleOutlineButton()
  {
  	// Without an associated database the current dimension children are kept as they are.
  	if( (associatedObject.getAssociatedDatabase()) != null)
	{

	    // Old children are removed before the refill, so dimensions are not listed twice.
	    if (dimensionLabelNode.getChildCount() != 0) // Remove any current children
	      dimensionLabelNode.removeAllChildren();
        DPOutlineTree.addBaseDimensionsTree(associatedObject, dimensionLabelNode, true);
        clearComboTree.updateUI();
	}
  }

  public void handleOkButton()
  {
    saveData();
  }
  
  public boolean  isClearComboTFFocused()
  {
	  return isClearComboTFInFocus;
  }
  
  public void  handleEnterOnClearComboTF()
  {
  	// The new child copies the field's current text at width 20. An empty field still adds a
  	// child, with empty text.
  	PTreeTextField newChild = new PTreeTextField(clearComboTF.getText(), 20) ;
		PTreeNode lab = new DPDataLoadClearDataNode(newChild, false, "");
		lab.setTree(clearComboTree);
		clearComboTFNode.add(lab);
		clearComboTree.updateUI();

		// Emptying the field afterwards lets the next entry start from scratch.
		clearComboTF.setText("");
  }

  private boolean loadData()
  {
    // Grab the list of clear combinations.


    RulesObjectGlobalInfo ro = associatedObject.getRulesObject().getGlobalInfoObject();

    DataLoadSettings dl = ro.getDataLoadSettingsObject();
    ArrayList clearCombinationsList = dl.getClearCombinationList();

    // Each stored string becomes one child node, in list order; an empty list leaves the
    // text-field node with no children.
    for(int i = 0; i < clearCombinationsList.size(); i++)
    {
      PTreeTextField newChild = new PTreeTextField((String)clearCombinationsList.get(i), 20) ;
      PTreeNode lab = new DPDataLoadClearDataNode(newChild, false, "");
      clearComboTFNode.add(lab);
      lab.setTree(clearComboTree);
    }
    // getRowCount is read on every pass, so rows revealed by an expansion are visited too. The
    // root (path count 1) and its two children (path count 2) are expanded; the combinations and
    // dimensions below them (count 3 or more) stay collapsed.
    for(int j=0; j < clearComboTree.getRowCount(); j++)
    {
      TreePath tp = clearComboTree.getPathForRow(j);
      if(tp.getPathCount()<=2)
      {//expand the first two levels of the tree
        clearComboTree.expandRow(j);
      }
    }

    return true;
  }

  /**
   * Called through handleOkButton. Edits typed into the child fields are saved because their
   * current text is read here.
   */
  private boolean saveData()
  {
    RulesObjectGlobalInfo ro = associatedObject.getRulesObject().getGlobalInfoObject();
    DataLoadSettings ds = ro.getDataLoadSettingsObject();

    //Clear any existing list of clear combinations
    ArrayList clearCombinationsList = ds.getClearCombinationList();
    // The list object returned by the settings is emptied and refilled in place rather than
    // replaced.
    clearCombinationsList.clear();
    
    // Save in the order displayed.
    for (int k = 0; k < clearComboTFNode.getChildCount(); k++)
    {
      // Each child is cast to DPDataLoadClearDataNode holding a PTreeTextField, the only kind that
      // handleEnterOnClearComboTF and loadData add to this node.
      clearCombinationsList.add((((PTreeTextField)(((DPDataLoadClearDataNode)clearComboTFNode.getChildAt(k)).getUserObject()))).getText());
    }
    return true;
  }
}

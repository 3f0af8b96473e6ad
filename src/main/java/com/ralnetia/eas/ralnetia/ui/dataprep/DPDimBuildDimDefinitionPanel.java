/*
 * Shows and edits which dimensions a dimension build uses, as a tree under a root label with two
 * radio-button branches: outline dimensions as fixed labels, and rules-file dimensions as a text
 * field plus removable nodes. Every method reads the same OutlineUpdateInfo list, reached through
 * the associated object. The panel stages edits in three side lists: entries it appended, existing
 * entries it flagged added, and entries whose nodes were removed. Pressing Enter in the field adds
 * or reuses an entry, and the inner tree model records each removed node. handleOkButton applies
 * the removals to the shared list, and handleCancelButton undoes the appends and flags.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.OutlineUpdateInfo;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.LimitTextDocument;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreeRadioButton;
import com.ralnetia.eas.ui.ptree.PTreeRadioButtonNode;
import com.ralnetia.eas.ui.ptree.PTreeTextField;
import com.ralnetia.eas.ui.ptree.PTreeTextFieldNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Registered as the ItemListener of both radio buttons, so switching branches enables one subtree
 * and disables the other.
 */
public class DPDimBuildDimDefinitionPanel extends JPanel implements ItemListener {
    private DPAssociatedObject associatedObject             = null;
    private PTree              dimensionsLabelTree          = null;
    private ResourceBundle     resources                    = null;
    private PTreeLabel         dimsFromLabel                = new PTreeLabel();
    /**
     * outlineRB starts selected, which matches installListeners enabling the outline subtree and
     * disabling the rules-file one at startup.
     */
    private PTreeRadioButton   outlineRB                    = new PTreeRadioButton( "", true );
    private PTreeRadioButton   rulesFileRB                  = new PTreeRadioButton( "", false );
    /**
     * localizePanel later passes all five fixed nodes, with the bundle, to
     * LocalizeUtils.localizeTreeNodes.
     */
    private PTreeLabelNode     dimsFromLabelNode            = new PTreeLabelNode( dimsFromLabel, true, "DiemensionsFrom" );
    private PTreeRadioButtonNode outlineRBNode              = new PTreeRadioButtonNode( outlineRB, true, "Outline" );
    private PTreeRadioButtonNode rulesFileRBNode            = new PTreeRadioButtonNode( rulesFileRB, true, "RulesFile" );

    private PTreeLabel         outlineDimsLabel             = new PTreeLabel();
    private PTreeLabelNode     outlineDimsLabelNode         = new PTreeLabelNode(outlineDimsLabel, true, "Dimensions");
    private PTreeTextField     rulesFileDimsTF             = new PTreeTextField( 8 );
    private PTreeTextFieldNode rulesFileDimsTFNode          = new PTreeTextFieldNode( rulesFileDimsTF, true, "Dimensions" );

    /**
     * Set and cleared by the focus listener on rulesFileDimsTF, and read through
     * isRulesFileDimsTFFocused.
     */
    private boolean            isRulesFileDimsTFInFocus    = false;

    /** Help key */
    private static final String HELPREFERENCE_KEY       = "HelpReference";

    private DPButtonPanel dpButtonPanel = new DPButtonPanel( true, false );
    /**
     * Info objects whose nodes were removed from the tree, filled by
     * DimDefinitionTreeModel.nodesWereRemoved. saveData removes these from the shared list, and
     * reusing an entry by name takes it off this list again.
     */
    private ArrayList deletedDimensionList = new ArrayList();
    /**
     * New info objects that addNewDimensionNode appended to the shared list; handleCancelButton
     * removes each of them again.
     */
    private ArrayList addedDimensionList = new ArrayList();
    /**
     * Existing entries this panel flagged added; Cancel clears the flag again.
     */
    private ArrayList reusedDimensionList = new ArrayList();


    public DPDimBuildDimDefinitionPanel( DPAssociatedObject associatedObject ) {
        this.associatedObject = associatedObject;
        initialize();
    }


    /**
     * Order matters: the bundle must be loaded before the help button and localizePanel use it,
     * and the tree and model must exist before listeners, localization and loadData touch the
     * nodes.
     */
    private boolean initialize() {
        resources = ResourceUtilities.getBundle( this.getClass(), Locale.getDefault() );

        dimsFromLabelNode.add( outlineRBNode );
        dimsFromLabelNode.add( rulesFileRBNode );

        // Grouping the buttons allows only one of the two sources to be selected.
        ButtonGroup group = new ButtonGroup();

        group.add( outlineRB );
        group.add( rulesFileRB );

        outlineRBNode.add( outlineDimsLabelNode );
        rulesFileRBNode.add(rulesFileDimsTFNode);

        // The tree is built on the root and then given a DimDefinitionTreeModel on the same root,
        // so removals made through the model are reported back to this panel.
        dimensionsLabelTree = new PTree( dimsFromLabelNode );
        DimDefinitionTreeModel model = new DimDefinitionTreeModel(this, dimsFromLabelNode);
        dimensionsLabelTree.setModel( model );
        dimensionsLabelTree.setShowsRootHandles( true );
        dimensionsLabelTree.setEditable( true );

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setBackground( Color.white );
        scrollPane.setOpaque( true );
        scrollPane.setPreferredSize( new Dimension( 200, 200 ) );
        scrollPane.getViewport().add( dimensionsLabelTree, null );
        this.setLayout( new BorderLayout() );
        this.add( scrollPane, "Center" );

        this.add(dpButtonPanel, BorderLayout.SOUTH);
        dpButtonPanel.getHelpButton().setDefaultURL( resources, HELPREFERENCE_KEY );

        installListeners();
        localizePanel();
        loadData();
        return true;
    }


    private boolean installListeners() {
        rulesFileDimsTF.addFocusListener(new FocusListener()
            {
            public void focusGained(FocusEvent e)
                {
                isRulesFileDimsTFInFocus = true;
                }

            public void focusLost(FocusEvent e)
                {
                isRulesFileDimsTFInFocus = false;
                }
            });
        outlineRB.addItemListener(this);
        rulesFileRB.addItemListener(this);

        outlineDimsLabelNode.setDescendantsEnabled(true);
        rulesFileDimsTFNode.setDescendantsEnabled(false);

        rulesFileDimsTF.setDocument(new LimitTextDocument(80));

        return true;
    }


    /**
     * Localizes the five fixed nodes together and refreshes the tree UI. On any exception it
     * prints the stack trace, sets resources to null and returns false; otherwise it returns true.
     */
    public boolean localizePanel() {
      boolean result = true;

      try {
        Object[] nodes = {dimsFromLabelNode, outlineRBNode, rulesFileRBNode, outlineDimsLabelNode, rulesFileDimsTFNode };
        LocalizeUtils.localizeTreeNodes(resources, nodes);
        dimensionsLabelTree.updateUI();
      } catch (Exception e) {
        e.printStackTrace();
        resources = null;
        result = false;
      }

      return( result );
    }

    /**
     * Rebuilds the outline branch from the shared list, and does nothing while the associated
     * object has no database. removeAllChildren works on the node directly, so the model's
     * nodesWereRemoved is not called and the cleared nodes are not recorded as deleted.
     */
    public void handleOutlineButton() {
      if (associatedObject.getAssociatedDatabase() == null) return;
      if ( outlineDimsLabelNode.getChildCount() != 0 ) {
         outlineDimsLabelNode.removeAllChildren();
      }
      addOutlineDimensionTree();
    }

    /**
     * Each info appended by addNewDimensionNode is removed from the shared list, and each reused
     * entry has its added flag cleared. deletedDimensionList is left as it is, because removals
     * reach the shared list only through saveData.
     */
    public void handleCancelButton() {
        ArrayList list = associatedObject.getRulesObject().getGlobalInfoObject().getDimBuildSettingsObject().getOutlineUpdateInfoList();
        for (int i = 0; i < addedDimensionList.size(); i++) {
            list.remove(addedDimensionList.get(i));
        }
        for (int i = 0; i < reusedDimensionList.size(); i++) {
            ((OutlineUpdateInfo)reusedDimensionList.get(i)).setAdded(false);
        }
    }

    /**
     * Only removals are applied here, because additions and reuse flags were already written to
     * the shared list when Enter was pressed.
     */
    public void handleOkButton() {
        saveData();
    }

    /**
     * Only the event source is checked, not the item state, so any event from rulesFileRB,
     * including its deselection, takes the else branch.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == outlineRB) {
            outlineDimsLabelNode.setDescendantsEnabled(true);
            rulesFileDimsTFNode.setDescendantsEnabled(false);
        }
        else {
            outlineDimsLabelNode.setDescendantsEnabled(false);
            rulesFileDimsTFNode.setDescendantsEnabled(true);
        }
        dimensionsLabelTree.updateUI();
    }

    private boolean loadData() {
        addOutlineDimensionTree();
        addRuelsFileDimensionTree();

        // expand all
        int i =0;
        // getRowCount is read again on each pass, so rows revealed by expanding an earlier row are
        // expanded too. For example, expanding the root at row 0 adds its two radio rows, which
        // the loop then reaches.
        while (i < dimensionsLabelTree.getRowCount()) {
            dimensionsLabelTree.expandRow(i);
            i++;
        }
        return true;
    }

    /**
     * Removes each recorded info from the shared list. The contains check skips entries that are
     * already gone, so a duplicate in deletedDimensionList is passed over the second time.
     */
    private boolean saveData() {
        ArrayList list = associatedObject.getRulesObject().getGlobalInfoObject().getDimBuildSettingsObject().getOutlineUpdateInfoList();
        for (int i = 0; i < deletedDimensionList.size(); i++) {
            if (list.contains(deletedDimensionList.get(i))) {
                list.remove(deletedDimensionList.get(i));
            }
        }
        return true;
    }


    /**
     * Adds one non-removable node per entry that is in the outline, skipping category 6, in list
     * order.
     */
    private boolean addOutlineDimensionTree() {
      ArrayList list = associatedObject.getRulesObject().getGlobalInfoObject().getDimBuildSettingsObject().getOutlineUpdateInfoList();
      for (int i = 0; i< list.size() ; i ++ ) {
        OutlineUpdateInfo updateInfo = (OutlineUpdateInfo)(list.get(i));
        String dimensionName         = updateInfo.getDimName();

        if ( updateInfo.getInOutline()) {
            if ( updateInfo.getCategory() != 6 ) {
                PTreeLabel dimensionLabel    = new PTreeLabel( dimensionName );
                DPDimBuildDimensionNode dimensionNode = new DPDimBuildDimensionNode(dimensionLabel, false, "", false, updateInfo, associatedObject );
                outlineDimsLabelNode.add(dimensionNode);
            }
        }
      }

      return true;
    }


    /**
     * Lists entries that are not in the outline, not of category 4, and flagged added, and gives
     * them removable nodes.
     */
    private boolean addRuelsFileDimensionTree() {
      ArrayList list = associatedObject.getRulesObject().getGlobalInfoObject().getDimBuildSettingsObject().getOutlineUpdateInfoList();
      for (int i = 0; i< list.size() ; i ++ ) {
        OutlineUpdateInfo updateInfo = (OutlineUpdateInfo)(list.get(i));

        if ( updateInfo.getInOutline() ) continue;
        if ( updateInfo.getCategory() == 4 ) continue;

        String baseDimensionName = updateInfo.getBaseDimName(); // to take care of dimensions to be added
        // An added entry that has a non-empty base dimension name gets no node in this branch.
        if ( baseDimensionName != null && baseDimensionName.length() != 0 && updateInfo.getAdded() ) continue;
        if (updateInfo.getAdded()) {
            PTreeLabel dimensionLabel    = new PTreeLabel( updateInfo.getDimName() );
            DPDimBuildDimensionNode dimensionNode = new DPDimBuildDimensionNode(dimensionLabel, true, "", true, updateInfo, associatedObject );
            rulesFileDimsTFNode.add(dimensionNode);
        }

      }


      return true;
    }

  public boolean isRulesFileDimsTFFocused()
    {
    return( isRulesFileDimsTFInFocus );
    }

  /**
   * Matches the typed text exactly, with case-sensitive String.equals, against entry names in the
   * shared list. A match that is in the outline or of category 4 shows the DimensionExistsMessage
   * error. Any other match is reused unless it already has a node in this branch. With no list
   * match and no same-named node, a non-empty name creates a new entry; an empty field does
   * nothing.
   */
  public void handleEnterOnRulesFileDimsTF() {
    String inputText = rulesFileDimsTF.getText();
    boolean foundOne = false;

    ArrayList list = associatedObject.getRulesObject().getGlobalInfoObject().getDimBuildSettingsObject().getOutlineUpdateInfoList();
    for ( int i = 0; i< list.size(); i ++ ) {
        OutlineUpdateInfo updateInfo = (OutlineUpdateInfo)(list.get(i));
        // Entries without a name can never equal typed text, so they are skipped; the same holds
        // for an empty input, which equals no non-empty name.
        if ( updateInfo.getDimName() == null || updateInfo.getDimName().length() == 0 ) {
            continue;
        }
        if (inputText.equals(updateInfo.getDimName())) {
            foundOne = true;
            if (updateInfo.getInOutline()) {
                StandardMessages.showErrorMessage( resources, "DimensionDefinitionError", "DimensionExistsMessage" );
                return;
            }
            else if (updateInfo.getCategory() == 4) {
                StandardMessages.showErrorMessage( resources, "DimensionDefinitionError", "DimensionExistsMessage" );
                return;
            }
            else {
                // The existing entry is reused; its info flag and the node's own fAdded copy are
                // both set. An entry already shown under the rules-file branch is ignored.
                for (int j = 0; j < rulesFileDimsTFNode.getChildCount(); j++) {
                    if (((DPDimBuildDimensionNode)rulesFileDimsTFNode.getChildAt(j)).getOutlineUpdateInfoObject() == updateInfo) return;
                }
                // Only entries not already flagged are remembered as reused, so Cancel clears only
                // flags this panel set. Removing the entry from deletedDimensionList keeps a later
                // OK from dropping what was just re-added.
                if (!updateInfo.getAdded()) reusedDimensionList.add(updateInfo);
                deletedDimensionList.remove(updateInfo);
                updateInfo.setAdded(true);
                DPDimBuildDimensionNode node = new DPDimBuildDimensionNode(new PTreeLabel( inputText ), true, "", true, updateInfo, associatedObject );
                node.setAdded(true);
                rulesFileDimsTFNode.add(node);
                dimensionsLabelTree.updateUI();
                rulesFileDimsTF.setText("");
                return;
            }
        }
        if (foundOne) {
            break;
        }
    }

    // A second check runs against nodes already in the branch, whose info objects may not be in
    // the shared list.
    if (!foundOne) {
        for (int i=0; i< rulesFileDimsTFNode.getChildCount(); i++ ) {
            DPDimBuildDimensionNode node = (DPDimBuildDimensionNode)rulesFileDimsTFNode.getChildAt(i);
            OutlineUpdateInfo objectInfo = node.getOutlineUpdateInfoObject();

            if (objectInfo.getDimName() == null || objectInfo.getDimName().length() == 0) continue;
            if (inputText.equals(objectInfo.getDimName())) {
                foundOne = true;
                break;
            }

        }
    }

    // Example: typing Region when no entry or node has that name creates a new info and node. When
    // this panel's parent is a DPDimBuildSettingsTabbedPane, the name and info are also passed to
    // the DPDimBuildSettingsPanel at tab index 1.
    if ( !foundOne && inputText.length() != 0) {
        DPDimBuildDimensionNode node = addNewDimensionNode(inputText);
        if ( node != null) {
            Container c = this.getParent();
            if (c instanceof DPDimBuildSettingsTabbedPane) {
                DPDimBuildSettingsTabbedPane tabbedPane = (DPDimBuildSettingsTabbedPane)c;
                DPDimBuildSettingsPanel settingsPanel = (DPDimBuildSettingsPanel)tabbedPane.getComponentAt(1);
                settingsPanel.addNewDimensionNode(inputText, node.getOutlineUpdateInfoObject());
            }
        }

        // Expands every row again so the new node is visible.
        int i =0;
        while (i < dimensionsLabelTree.getRowCount()) {
            dimensionsLabelTree.expandRow(i);
            i++;
        }
    }
  }

  /**
   * Builds an info with the typed name, flagged added and not in the outline, with
   * update-dimension option 1 and the other three options -1. It adds the info's node under the
   * rules-file branch, refreshes the tree and clears the field. The info is appended to the shared
   * list and to addedDimensionList only when checkIfThisExists finds no match, but the node is
   * returned either way.
   */
  private DPDimBuildDimensionNode addNewDimensionNode(String inputText) {
    OutlineUpdateInfo dimInfoObject = new OutlineUpdateInfo();
    dimInfoObject.setDimName(inputText);
    dimInfoObject.setDimTypeOption((short)-1);
    dimInfoObject.setStorageOption((short)-1);
    dimInfoObject.setUpdateDimOption((short)1);
    dimInfoObject.setConfigOption((short)-1);
    dimInfoObject.setAdded(true);
    dimInfoObject.setInOutline(false);


    PTreeLabel dimensionLabel    = new PTreeLabel( inputText );
    DPDimBuildDimensionNode dimensionNode = new DPDimBuildDimensionNode(dimensionLabel, true, "", true, dimInfoObject, associatedObject);

    rulesFileDimsTFNode.add(dimensionNode);

    dimensionsLabelTree.updateUI();
    rulesFileDimsTF.setText("");
    ArrayList list = associatedObject.getRulesObject().getGlobalInfoObject().getDimBuildSettingsObject().getOutlineUpdateInfoList();
    if (!checkIfThisExists(dimInfoObject)) {
        list.add(dimInfoObject);
        addedDimensionList.add(dimInfoObject);
    }

    return dimensionNode;
  }

  /**
   * Returns true when a shared list entry that is neither in the outline nor flagged added has the
   * same name; the new object is then not appended by addNewDimensionNode.
   */
  private boolean checkIfThisExists(OutlineUpdateInfo dimInfoObject) {
    // Entries in the outline or already flagged added are skipped, so only a same-named entry with
    // neither flag counts. On a match, the argument's added field is set to true and its
    // in-outline field to false.
    ArrayList list = associatedObject.getRulesObject().getGlobalInfoObject().getDimBuildSettingsObject().getOutlineUpdateInfoList();
    for (int i = 0; i< list.size(); i++) {
        OutlineUpdateInfo info = (OutlineUpdateInfo)list.get(i);
        String name = info.getDimName();
        if (info.getInOutline() || info.getAdded() ) {
            continue;
        }
        if (dimInfoObject.getDimName().equals(info.getDimName())) {
            dimInfoObject.setAdded(true);
            dimInfoObject.setInOutline(false);
            return true;
        }
    }
    return false;
  }

  /**
   * TreeModel that records the dimension nodes removed from the tree.
   * @see PTree#setModel
   */
  static class DimDefinitionTreeModel extends DefaultTreeModel
  {
    /**
     * The nested class reads and appends to this panel's private deletedDimensionList directly.
     */
    private final DPDimBuildDimDefinitionPanel dimDefinitionPanel;

    public DimDefinitionTreeModel(DPDimBuildDimDefinitionPanel panel, DefaultMutableTreeNode node)
    {
      super(node);
      this.dimDefinitionPanel = panel;
    }

    /**
     * Called when nodes are removed from the tree.
     */
    public void nodesWereRemoved(TreeNode parent, int[] childIndices, Object[] removedChild)
    {
      // The superclass call runs first, so listeners see the removal as usual; only
      // DPDimBuildDimensionNode children are then recorded. DefaultTreeModel.removeNodeFromParent
      // calls this method, which is how DPDimBuildDimensionNode.handleRemove ends up in the
      // deleted list.
      super.nodesWereRemoved(parent, childIndices, removedChild);
      for (int i = 0; i < removedChild.length; i++) {
          if (removedChild[i] instanceof DPDimBuildDimensionNode) {
              DPDimBuildDimensionNode node = (DPDimBuildDimensionNode)removedChild[i];
              dimDefinitionPanel.deletedDimensionList.add(node.getOutlineUpdateInfoObject());
          }
      }
    }

  } // class DimDefinitionTreeModel


}

/*
 * Shows a properties dialog for one or more outline members. Five settings panels sit in tabs
 * above a row of Prev, Next, OK, Cancel and Help buttons. The members come either from the current
 * selection of an ETree or from an explicit member array with a Representation. Only the tree form
 * keeps a source, and with it Prev and Next move the tree selection one row and feed the new
 * selection to every panel. Pending panel changes are applied through saveModifications before
 * moving or closing, and a failed apply leaves the dialog where it is.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.ETree;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.controls.MemberComboBox;
import com.ralnetia.eas.ralnetia.ui.outline.controls.MemberTextArea;
import com.ralnetia.eas.ralnetia.ui.outline.members.attrmaps.AssociationsPanel;
import com.ralnetia.eas.ralnetia.ui.outline.members.attrs.AttributesPanel;
import com.ralnetia.eas.ralnetia.ui.outline.members.formula.FormulaPanel;
import com.ralnetia.eas.ralnetia.ui.outline.members.info.InfoPanel;
import com.ralnetia.eas.ralnetia.ui.outline.members.udas.UDAPanel;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreePath;

public class SettingsDialog extends StandardDialog {
  /**
   * DEFAULT_PANEL leaves the tab selection alone, so the first tab, Information, shows; showDialog
   * skips setDisplayedPanel for it.
   */
  public final static short DEFAULT_PANEL = 0;
  
  // For Information Panel
  public final static short INFORMATION_PANEL = 1;

  // For Attributes Panel
  public final static short ATTRIBUTE_ASSOCIATIONS_PANEL = 2;

  // For Associations Panel
  public final static short ATTRIBUTE_MAPS_PANEL = 3;
  
  // For UDAs Panel
  public final static short UDAS_PANEL = 4;
  
  // For Formula Panel
  public final static short FORMULA_PANEL = 5;
  
  private final static String TITLE_KEY = "MemberProperties";
  
  private final static String INFORMATION_KEY = "Information";
  private final static String ATTRIBUTES_KEY = "Attributes";
  private final static String ASSOCIATIONS_KEY = "Associations";
  private final static String COMBINATIONS_KEY = "AliasCombinations";
  private final static String UDA_KEY = "UDAs";
  private final static String FORMULA_KEY = "Formula";

  private final static String PREV_KEY = "Prev";
  private final static String NEXT_KEY = "Next";
  private final static String CHILD_KEY = "AddChild";
  private final static String SIBLING_KEY = "AddSibling";
  private final static String MEMBERS_KEY = "Members";

  private ETree source = null;
  private Representation representation = null;
  /**
   * Stays null when the dialog is built from a member array. updateButtonStates then disables Prev
   * and Next, and the panels fall back to members[0] as their single member.
   */
  private TreePath[] paths = null;
  /**
   * The array constructor copies this element by element, so later changes to the caller's array
   * do not reach the dialog.
   */
  private Member[] members = null;

  private JLabel membersLabel	= new JLabel(MEMBERS_KEY);
  private JLabel membersValue	= new JLabel();
  private MemberComboBox membersBox = new MemberComboBox();
  private MemberTextArea membersArea = new MemberTextArea();
  private JButton prevBtn		= new JButton(PREV_KEY);
  private JButton nextBtn		= new JButton(NEXT_KEY);

  private InfoPanel infoPanel	= new InfoPanel();
  private AssociationsPanel mapsPanel	= new AssociationsPanel();
  private AttributesPanel   attrPanel	= new AttributesPanel();
  private UDAPanel udaPanel             = new UDAPanel();
  private FormulaPanel formulaPanel             = new FormulaPanel();

  private JTabbedPane panelContainer = new JTabbedPane();

  /**
   * This order sets the order in which saveModifications applies changes and updatePanelPaths
   * feeds the panels; it matches the tab order added in initialize.
   */
  private SettingsPanel allPanels[]	= {
    infoPanel,
    attrPanel,
    mapsPanel,
    udaPanel,
    formulaPanel
  };

  private AbstractAction prevBtnAction = new AbstractAction() {
    public void actionPerformed(ActionEvent e) {
      // Saving first means a panel whose changes fail to apply blocks the move, so its edits are
      // not replaced by re-feeding the panels with the new selection.
      if (saveModifications())
        selectPreviousMember();
    }
  };
  
  private AbstractAction nextBtnAction = new AbstractAction() {
    public void actionPerformed(ActionEvent e) {
      if (saveModifications())
        selectNextMember();
    }
  };


  /** 
   * Displays the Properties dialog for the currently selected
   * members in the tree.
   * 
   * @param source
   *          The ETree instance
   */
  public static void showDialog(ETree source) {
    showDialog(source, DEFAULT_PANEL);
  }

  
  /**
   * Displays the Properties dialog for the currently selected
   * members in the tree.
   * 
   * @param source
   *          The ETree instance
   * @param whichPanel
   *          The panel to be displayed, one of:
   *           <ul>
   *           <li><code>DEFAULT_PANEL</code></li>
   *           <li><code>INFORMATION_PANEL</code></li>
   *           <li><code>ATTRIBUTE_ASSOCIATIONS_PANEL</code></li>
   *           <li><code>ATTRIBUTE_MAPS_PANEL</code></li>
   *           <li><code>UDAS_PANEL</code></li>
   *           <li><code>FORMULA_PANEL</code></li>
   *           </ul>
   */
  public static void showDialog(ETree source, short whichPanel) {
    SettingsDialog dlg = new SettingsDialog(source);
    DialogUtils.centerDialog(dlg);
    // The tabs already exist here because the constructor runs initialize, so setDisplayedPanel
    // can look up their indexes before the dialog is shown.
    if (whichPanel != DEFAULT_PANEL) {
      dlg.setDisplayedPanel(whichPanel);
    }
    dlg.setVisible(true);
  }


  /**
   * Displays the Properties dialog for the given member.
   * 
   * @param repr 
   *          Representation instance.
   * @param m
   *          The Member instance
   */
  public static void showDialog(Representation repr, Member m) {
    SettingsDialog dlg = new SettingsDialog(repr, new Member[] { m });
    DialogUtils.centerDialog(dlg);
    dlg.setVisible(true);
  }
  

  /**
   * Displays the Properties dialog for the given members.
   * 
   * @param repr 
   *          Representation instance.
   * @param members
   *          The Member instance array
   */
  public static void showDialog(Representation repr, Member[] members) {
    SettingsDialog dlg = new SettingsDialog(repr, members);
    DialogUtils.centerDialog(dlg);
    dlg.setVisible(true);
  }

  public SettingsDialog(ETree source) {
    super((Frame)null, TITLE_KEY, true);

    this.source = source;
    this.representation = source.getRepresentation();
    
    // Both views of the selection are taken once here; paths drives the button states and what the
    // panels are fed.
    this.paths = this.source.getSelectionPaths();
    this.members = this.source.getSelectionPathsAsMembers();

    initialize();
  }


  public SettingsDialog(Representation repr, Member[] members) {
    super((Frame)null, TITLE_KEY, true);

    this.representation = repr;

    // The array must hold at least one member, since updatePanelPaths reads members[0] whenever
    // there is no tree source.
    this.members = new Member[members.length];
    for (int i = 0; i < members.length; i++) {
      this.members[i] = members[i];
    }
    
    initialize();
  }

  private void initialize() {
		Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    getRootPane().setDefaultButton(okBtn);
    setResizable(false);

    JPanel componentPanel = new JPanel();
    componentPanel.setBorder(new EmptyBorder(6,6,12,6));
    componentPanel.setLayout(new BorderLayout(6, 6));
    componentPanel.add(membersLabel, BorderLayout.WEST);
    
    // For exactly one member, its name is shown to the right of the label.
    if (members.length == 1) {
      componentPanel.add(membersValue, BorderLayout.CENTER);
      membersValue.setText(members[0].getName());
    }
    else {
      JScrollPane membersPane = new JScrollPane(
                                  ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                  ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    }
    
    //  Both custom panels and tabbed panel are fed the same tree path
    panelContainer.addTab( ResourceUtilities.getStringSafely(resources, INFORMATION_KEY), infoPanel);
    panelContainer.addTab( ResourceUtilities.getStringSafely(resources, ATTRIBUTES_KEY), attrPanel);
    panelContainer.addTab( ResourceUtilities.getStringSafely(resources, ASSOCIATIONS_KEY), mapsPanel);
    panelContainer.addTab( ResourceUtilities.getStringSafely(resources, UDA_KEY), udaPanel);
    panelContainer.addTab( ResourceUtilities.getStringSafely(resources, FORMULA_KEY), formulaPanel);

    // Runs after the tabs are added. With paths null (array constructor), both navigation buttons
    // end disabled and each panel receives members[0] as its single member.
    updateButtonStates(paths);
    updatePanelPaths(paths);

    for (int i = 0; i < allPanels.length; i++) {
      allPanels[i].setRepresentation(representation);
    }
    
    buttons = new ButtonPanel(new JButton[] { prevBtn, nextBtn, okBtn, cancelBtn, helpBtn });

    contentPane.add(componentPanel, BorderLayout.NORTH);
    contentPane.add(panelContainer, BorderLayout.CENTER);
    contentPane.add(buttons, BorderLayout.SOUTH);

    // attempt to localize the components
    Component components[] = { prevBtn, nextBtn };
    // The buttons were created with resource keys as their text and are passed here together with
    // the dialog's bundle for localizing.
    LocalizeUtils.localizeWindow(resources, this, components);

    prevBtn.addActionListener(prevBtnAction);
    nextBtn.addActionListener(nextBtnAction);


    setResizable(true);
    pack();
  }

  /**
   * Maps a panel constant to that panel's tab index. ATTRIBUTE_ASSOCIATIONS_PANEL selects the
   * attributes tab and ATTRIBUTE_MAPS_PANEL the associations tab. INFORMATION_PANEL and unknown
   * values keep index 0, the Information tab, and a panel not found (-1) leaves the selection
   * unchanged.
   */
  public void setDisplayedPanel(short whichPanel) {
    int selectedPanel = 0;
    if( whichPanel == ATTRIBUTE_ASSOCIATIONS_PANEL) {
      selectedPanel = panelContainer.indexOfComponent(attrPanel);
    } else if( whichPanel == ATTRIBUTE_MAPS_PANEL) {
      selectedPanel = panelContainer.indexOfComponent(mapsPanel);
    } else if (whichPanel == UDAS_PANEL){
      selectedPanel = panelContainer.indexOfComponent(udaPanel);
    } else if (whichPanel == FORMULA_PANEL){
      selectedPanel = panelContainer.indexOfComponent(formulaPanel);
    }
    if( selectedPanel != -1)
      panelContainer.setSelectedIndex(selectedPanel);
  }
  
  public Representation getRepresentation() {
    return this.representation;
  }
  
  // Applies the pending changes of every panel; false if one could not be applied.
  protected boolean saveModifications() {
    //  Check for any modifications made
    for (int i = 0; i < allPanels.length; i++) {
      // Panels without pending changes are skipped. The first failing apply stops the loop, and
      // changes already applied by earlier panels stay applied.
      if (allPanels[i].hasTransactions()) {
	if (!allPanels[i].applyTransactions()) {
	  return false;
	}
      }
    }
    return true;
  }


  // Moves the tree selection one row up and refreshes the dialog.
  protected void selectPreviousMember() {
    // Only the tree-backed form can navigate. The selection collapses to the single row above the
    // first selected row; for example, rows {5, 7} become row 4. The name label or combo box, the
    // buttons and the panels are then refreshed from the new selection.
    if (this.source != null) {
      int rows[] = this.source.getSelectionRows();
      this.source.setSelectionRow(rows[0]-1);
      TreePath[] selectedPaths = this.source.getSelectionPaths();

      Member[] selectedMembers = this.source.getSelectionPathsAsMembers();
      if( selectedMembers.length == 1) {
	membersValue.setText(selectedMembers[0].getName());
      } else {
	membersBox.setMembers(selectedMembers);
      }
      updateButtonStates(selectedPaths);
      updatePanelPaths(selectedPaths);
    }
  }

  // Moves the tree selection one row down and refreshes the dialog.
  protected void selectNextMember() {
    if (this.source != null) {
      // Mirror of selectPreviousMember: rows {5, 7} become row 6, then the same refresh follows.
      int rows[] = this.source.getSelectionRows();
      this.source.setSelectionRow(rows[0]+1);
      TreePath[] selectedPaths = this.source.getSelectionPaths();
      
      Member[] selectedMembers = this.source.getSelectionPathsAsMembers();
      if( selectedMembers.length == 1) {
	membersValue.setText(selectedMembers[0].getName());
      } else {
	membersBox.setMembers(selectedMembers);
      }

      updateButtonStates(selectedPaths);
      updatePanelPaths(selectedPaths);
    }
  }


  private void updateButtonStates(TreePath[] _paths) {
    // Navigation is offered only for a selection of at most one path in a tree. Prev is disabled
    // when the first selected row is 1, and Next when it is the last row, totalRows-1; with 10
    // rows and the selection at row 9, only Next is disabled.
    if ((_paths != null) && (_paths.length <= 1)) {
      if (this.source != null) {
        int rows[] = this.source.getSelectionRows();
        int totalRows = this.source.getRowCount();
        prevBtn.setEnabled(rows[0] != 1);
        nextBtn.setEnabled(rows[0] != totalRows-1);
      }
      else {
        prevBtn.setEnabled(false);
        nextBtn.setEnabled(false);
      }
    }
    else {
      prevBtn.setEnabled(false);
      nextBtn.setEnabled(false);
    }
  }


  /**
   * Each panel gets the representation, then the fallback member when there is no tree, then the
   * paths. setPaths fires the panel's pathsUpdated, so the single member has to be in place before
   * it.
   */
  private void updatePanelPaths(TreePath[] _paths) {
    for (int i = 0; i < allPanels.length; i++) {
      allPanels[i].setRepresentation(this.representation);
      if( this.source == null) {
        allPanels[i].setSingleMember(this.members[0]);
      }
      allPanels[i].setPaths(_paths);
    }
  }

  
  /**
   * OK closes the dialog only after every panel has applied its changes; on a failure the dialog
   * stays open with its edits intact.
   */
  public void handleOk() {
    if (saveModifications()) {
      super.handleOk();
    }
  }
}

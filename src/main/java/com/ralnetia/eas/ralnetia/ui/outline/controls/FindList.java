/*
 * Shows search results as a multi-select list of outline members and offers a context menu to
 * edit, show, find, cut, copy, delete or clear them. updateWith wraps each incoming Member in a
 * FindListNode, which FindListCellRenderer paints. Menu actions and double-clicks read the current
 * selection and pass it on to the Representation, its outline model, the enclosing EditorFrame or
 * SettingsDialog. When the outline reports a deletion, the list drops each node whose member no
 * longer exists and restores a selection so the user keeps a current row.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.EditorFrame;
import com.ralnetia.eas.ralnetia.ui.outline.OutlineUtilities;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.RepresentationEvent;
import com.ralnetia.eas.ralnetia.ui.outline.RepresentationListener;
import com.ralnetia.eas.ralnetia.ui.outline.dlgs.FindDialog;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberDeleteEvent;
import com.ralnetia.eas.ralnetia.ui.outline.members.SettingsDialog;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * Listens to its own mouse events for the popup menu and double-click, and to the representation
 * for outline edits.
 */
public class FindList extends JList implements MouseListener, RepresentationListener {

  //
  // Constants
  //
  private static final String EDIT_KEY = "EditMemberProperties";
  private static final String FIND_KEY = "Find";
  private static final String REPLACE_KEY = "Replace";
  private static final String CUT_KEY = "Cut";
  private static final String COPY_KEY = "Copy";
  private static final String DELETE_KEY = "Delete";
  private static final String SHOW_KEY = "ShowInTree";
  private static final String CLEAR_KEY = "ClearResults";

  //
  // Data Members
  //
  private ResourceBundle resources = ResourceUtilities.getBundle(FindList.class, Locale.getDefault());
  /**
   * Supplies the outline model and member operations; while it is null, cut, copy and delete only
   * beep.
   */
  private Representation representation = null;
  /**
   * The texts given here are passed, with the resource bundle, to LocalizeUtils.localizeMenu in
   * the constructor.
   */
  private JMenuItem editItem = new JMenuItem("EditMemberProperties"),
                    findItem = new JMenuItem("Find"),
                    cutItem = new JMenuItem("Cut"),
                    copyItem = new JMenuItem("Copy"),
                    deleteItem = new JMenuItem("Delete"),
                    showItem = new JMenuItem("ShowInTree"),
                    clearItem = new JMenuItem("ClearResults");

  private ActionListener editListener = new ActionListener() {
    public void actionPerformed(ActionEvent event) {
      performMemberPropertiesEdit();
    }
  };
  private ActionListener findListener = new ActionListener() {
    public void actionPerformed(ActionEvent event) {
      FindDialog.showDialog(EditorFrame.locateEditorAncestor(FindList.this));
    }
  };
  private ActionListener cutListener = new ActionListener() {
    public void actionPerformed(ActionEvent event) {
      performCut();
    }
  };
  private ActionListener copyListener = new ActionListener() {
    public void actionPerformed(ActionEvent event) {
      performCopy();
    }
  };

  private ActionListener deleteListener = new ActionListener() {
    public void actionPerformed(ActionEvent event) {
      performDelete();
    }
  };

  private ActionListener showListener = new ActionListener() {
    public void actionPerformed(ActionEvent event) {
      performShowMember();
    }
  };

  private ActionListener clearListener = new ActionListener() {
    public void actionPerformed(ActionEvent event) {
      clearContents();
    }
  };

  /**
   * One popup shared by every right-click; updateContextMenu resets which items are enabled before
   * each showing.
   */
  JPopupMenu contextMenu = new JPopupMenu();

  private FindList() {
    addMouseListener(this);
    editItem.addActionListener(editListener);
    findItem.addActionListener(findListener);
    cutItem.addActionListener(cutListener);
    copyItem.addActionListener(copyListener);
    deleteItem.addActionListener(deleteListener);
    showItem.addActionListener(showListener);
    clearItem.addActionListener(clearListener);
    Component[] components = {
      editItem,
      showItem,
      new JSeparator(),
      findItem,
      new JSeparator(),
      cutItem,
      copyItem,
      deleteItem,
      new JSeparator(),
      clearItem
    };
    for (int i = 0; i < components.length; i++)
      contextMenu.add(components[i]);
    LocalizeUtils.localizeMenu(resources, components);
    setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
  }

  /**
   * Uses a DefaultListModel because the other methods cast getModel() to that type.
   */
  public FindList(Representation rep) {
    super(new DefaultListModel());
    addMouseListener(this);
    editItem.addActionListener(editListener);
    findItem.addActionListener(findListener);
    cutItem.addActionListener(cutListener);
    copyItem.addActionListener(copyListener);
    deleteItem.addActionListener(deleteListener);
    showItem.addActionListener(showListener);
    clearItem.addActionListener(clearListener);
    Component[] components = {
      editItem,
      showItem,
      new JSeparator(),
      findItem,
      new JSeparator(),
      cutItem,
      copyItem,
      deleteItem,
      new JSeparator(),
      clearItem
    };
    // Items are added in array order, so the separators split the menu into groups: member view,
    // find, editing, clear.
    for (int i = 0; i < components.length; i++)
      contextMenu.add(components[i]);
    LocalizeUtils.localizeMenu(resources, components);
    setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // Each row is painted from its node's painting pieces rather than from toString.
    setCellRenderer(new FindListCellRenderer());
    representation = rep;
    // Registering here lets eventTaken remove results whose members are deleted elsewhere in the
    // outline.
    if (representation != null)
      representation.addEventListener(this);
  }

  /**
   * Empties the whole list, for example from the ClearResults menu item.
   */
  public void clearContents() {
    DefaultListModel model = (DefaultListModel)getModel();
    Object[] objs = model.toArray();
    for (int i = 0; i < objs.length; i++) {
      // Disposing first detaches each node's member listener, so removed nodes stop rebuilding
      // text and repainting for members they no longer show.
      if (objs[i] instanceof FindListNode)
        ((FindListNode)objs[i]).dispose();
    }
    model.removeAllElements();
  }

  /**
   * Appends to the current results without clearing them; entries that are not Member instances
   * are skipped.
   */
  public void updateWith(Object[] objs) {
    DefaultListModel model = (DefaultListModel)getModel();
    for (int i = 0; i < objs.length; i++) {
      if (objs[i] instanceof Member)
        model.addElement(new FindListNode((Member)objs[i], representation, this));
    }
    // Selects the first row only when nothing is selected yet, so an existing selection survives
    // later appends.
    if (getSelectedIndex() == -1 && model.size() != 0)
      setSelectedIndex(0);
  }

  /**
   * Returns null unless exactly one row is selected and that row is a FindListNode.
   */
  public Member getSelectedMember() {

    Object[] objs = getSelectedValues();
    if (objs != null && objs.length == 1 && objs[0] != null) {
      if (objs[0] instanceof FindListNode)
        return ((FindListNode)objs[0]).getMember();
      else
        return null;
    }
    else
      return null;
  }

  /**
   * The array has one slot per selected row, in selection order; a slot stays null for a row that
   * is not a FindListNode.
   */
  public Member[] getSelectedMembers() {
    Object[] objs = getSelectedValues();
    if (objs == null || objs.length == 0)
      return new Member[0];
    Member[] members = new Member[objs.length];
    for (int i = 0; i < objs.length; i++) {
      if (objs[i] != null && objs[i] instanceof FindListNode)
        members[i] = ((FindListNode)objs[i]).getMember();
      else
        members[i] = null;
    }
    return members;
  }

  /**
   * Copy, cut and member properties need exactly one selected row; delete accepts one or more.
   */
  public boolean isCopyAvailable() {
    int[] indices = getSelectedIndices();
    return (indices != null && indices.length == 1);
  }

  public boolean isCutAvailable() {
    int[] indices = getSelectedIndices();
    if (indices != null && indices.length == 1)
      return true;
    return false;
  }

  public boolean isDeleteItemAvailable() {
    int[] indices = getSelectedIndices();
    return (indices != null && indices.length >= 1);
  }

  /**
   * Formula editing uses the same single-selection rule as member properties.
   */
  public boolean isFormulaAvailable() {
    return isMemberPropertyAvailable();
  }

  public boolean isMemberPropertyAvailable() {
    int[] indices = getSelectedIndices();
    return (indices != null && indices.length == 1);
  }

  /**
   * Hands the single selected member to the representation's member operation with code 2;
   * performCut uses code 1.
   */
  public void performCopy() {
    Member selMember = getSelectedMember();
    if (representation == null || selMember == null)
      Toolkit.getDefaultToolkit().beep();
    else
      representation.initiateMemberOperation(selMember, (short) 2);
  }

  /**
   * Collects every selected member's name for the confirmation dialog before any deletion happens.
   */
  public void performDelete() {
    Member[] selMembers = getSelectedMembers();
    if (selMembers == null || selMembers.length == 0 || representation == null) {
      Toolkit.getDefaultToolkit().beep();
      return;
    }
    String[] msgs = new String[selMembers.length];
    for (int i = 0; i < msgs.length; i++)
      msgs[i] = selMembers[i].getName();
    int optionSelected = OutlineUtilities.displayDeleteMembersWarning(msgs);
    // The members are deleted only when the warning dialog returns option 0; any other answer
    // leaves the outline unchanged.
    if (optionSelected == 0) {
      representation.getOutlineModel().deleteMembers(selMembers);
    }
    // release the member names
    for (int i = 0; i < msgs.length; i++)
      msgs[i] = null;
    msgs = null;
  }

  /**
   * Beeps when the selection is not exactly one member or when the list has no enclosing
   * EditorFrame.
   */
  public void performShowMember() {
    Member[] members = getSelectedMembers();
    if (members != null && members.length == 1 && members[0] != null) {
      EditorFrame frame = EditorFrame.locateEditorAncestor(this);
      if (frame != null) {
        frame.performDisplayMember(members[0]);
        return;
      }
    }
    Toolkit.getDefaultToolkit().beep();
  }

  public void performCut() {
    Member selMember = getSelectedMember();
    if (representation == null || selMember == null)
      Toolkit.getDefaultToolkit().beep();
    else
      representation.initiateMemberOperation(selMember, (short) 1);
  }

  /**
   * Opens the same SettingsDialog as performMemberPropertiesEdit, with all selected members.
   */
  public void performMemberFormulaEdit() {
    Member[] selMembers = getSelectedMembers();
    if (selMembers == null || selMembers.length == 0)
      Toolkit.getDefaultToolkit().beep();
    else
      SettingsDialog.showDialog(representation, selMembers);
  }

  public void performMemberPropertiesEdit() {
    Member[] selMembers = getSelectedMembers();
    if (selMembers == null || selMembers.length == 0)
      Toolkit.getDefaultToolkit().beep();
    else
      SettingsDialog.showDialog(representation, selMembers);
  }

  /**
   * Counts selected members rather than rows; Find is always enabled, and Clear needs at least one
   * row in the list.
   */
  private void updateContextMenu() {
    Member[] members = getSelectedMembers();
    clearItem.setEnabled((getModel().getSize() != 0));
    findItem.setEnabled(true);
    cutItem.setEnabled(members != null && members.length == 1);
    copyItem.setEnabled(members != null && members.length == 1);
    editItem.setEnabled(members != null && members.length == 1);
    deleteItem.setEnabled(members != null && members.length > 0);
    showItem.setEnabled(members != null && members.length == 1);
  }

  /**
   * Returns true when the event was a popup trigger, so the caller can skip its normal click
   * handling.
   */
  private boolean checkPopup(MouseEvent event) {
    if (event.isPopupTrigger()) {
      int index = locationToIndex(event.getPoint());
      // Right-clicking an unselected row replaces the selection with that row; right-clicking a
      // row already selected keeps a multi-row selection for Delete.
      if (!isSelectedIndex(index))
        setSelectedIndex(index);
      updateContextMenu();
      // Brings the popup up to the current look and feel, since it is not part of the list's
      // component tree while hidden.
      SwingUtilities.updateComponentTreeUI(contextMenu);
      contextMenu.show(this, event.getX(), event.getY());
      return true;
    }
    return false;
  }

  /**
   * Ignores the event's own contents and checks every node's member against the outline model, so
   * any member that is gone is removed.
   */
  private void handleMemberDeleteEvent(MemberDeleteEvent deleteEvent) {
    DefaultListModel model = (DefaultListModel)getModel();
    Object[] objs = model.toArray();
    int lowSelectedIndex = getMinSelectionIndex();
    for (int i = 0; i < objs.length; i++) {
      if (objs[i] != null && objs[i] instanceof FindListNode) {
        FindListNode node = (FindListNode)objs[i];
        Member member = node.getMember();
        if (member != null && !representation.getOutlineModel().doesMemberExist(member)) {
          // Keeps lowSelectedIndex pointing at the same logical row as rows above it disappear.
          // Example: with row 3 selected, removing row 1 moves it to 2; the old row 3 now sits at
          // 2, and removing it moves the index to 1.
          if (model.indexOf(node) <= lowSelectedIndex)
            lowSelectedIndex--;
          model.removeElement(node);
          node.dispose();
        }
      }
    }
    // restore a selection if the removal left none
    if (model.size() != 0) {
      int[] indices = getSelectedIndices();
      if (indices == null || indices.length == 0) {
        // If only row 0 was selected and it was removed, the index falls to -1, so the first row
        // is selected instead.
        if (lowSelectedIndex != -1)
          setSelectedIndex(lowSelectedIndex);
        else
          setSelectedIndex(0);
      }
    }
  }

  /**
   * A double-click that is not a popup trigger shows the member in the tree.
   */
  public void mouseClicked(MouseEvent event) {
    if (checkPopup(event))
      return;
    else if (event.getClickCount() == 2)
      performShowMember();
  }
  /**
   * Checked on press and on release because platforms differ in which of the two is the popup
   * trigger.
   */
  public void mousePressed(MouseEvent event) {
    checkPopup(event);
  }
  public void mouseReleased(MouseEvent event) {
    checkPopup(event);
  }
  public void mouseEntered(MouseEvent event) {
  }
  public void mouseExited(MouseEvent event) {
  }

  //
  // RepresentationListener methods
  //
  public void eventTaken(RepresentationEvent event) {
    // Only member deletions affect the results; other edits reach the rows through each node's
    // member listener.
    if (event.getEditEvent() instanceof MemberDeleteEvent) {
      handleMemberDeleteEvent((MemberDeleteEvent)event.getEditEvent());
    }
  }
  public void activeAliasTableChanged(RepresentationEvent event) {
  }
  public void eventUndone(RepresentationEvent event) {
  }
}

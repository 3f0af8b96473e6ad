/*
 * Provides the shared base for the settings dialog's tabbed panels: a 450x200 size, the selected
 * tree paths, a fallback single member, the representation and a modified flag reported as pending
 * changes. The dialog sets the representation, the optional single member and then the paths.
 * setPaths tells subclasses of new paths through pathsUpdated. Helpers turn the paths into members
 * and test whether a member set spans several dimensions or shares one generation and dimension.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.OutlineTreeNode;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreePath;

/**
 * Base class for all panels that appear in ETree's SettingsDialog.
 */
public abstract class SettingsPanel extends JPanel {
  public static class SettingsNotAvailableException extends Exception {
    private final SettingsPanel panel;

    public SettingsNotAvailableException(SettingsPanel panel) {
      this.panel = panel;
    }
  }

  /**
   * Starts as an empty array, so getPathsAsMembers returns no members until paths are set. A null
   * value is a separate state that selects the single-member fallback.
   */
  private TreePath[] paths = new TreePath[] { };
  private Member singleMember = null;

  /**
   * Subclasses set this flag when edited, and hasTransactions reports it to the dialog.
   */
  protected boolean modified = false;
  protected Representation representation = null;

  /**
   * getClass() resolves to the concrete subclass, so each panel loads the bundle for its own
   * class.
   */
  protected ResourceBundle resources = ResourceUtilities.getBundle(getClass(),
      Locale.getDefault());

  public SettingsPanel() {
    setLayout(new BorderLayout());
    setBorder(new EmptyBorder(5, 5, 5, 5));
    setMinimumSize(new Dimension(450, 200));
    setPreferredSize(new Dimension(450, 200));
  }

  public TreePath[] getPaths() {
    return paths;
  }

  public final void setPaths(TreePath[] _paths) {
    this.paths = _paths;
    pathsUpdated();
  }

  public void pathsUpdated() {}

  /**
   * Non-null paths ignore singleMember and keep only last components that are OutlineTreeNodes
   * with a non-null member. For example, three paths where one ends in another node type yield two
   * members.
   */
  public final Member[] getPathsAsMembers() {
    if (this.paths == null) {
      if( this.singleMember != null) {
        return new Member[] { this.singleMember };
      }
      return new Member[] { };
    }
    ArrayList list = new ArrayList();
    Object selectedObject = null;
    for (int i = 0; i < paths.length; i++) {
      selectedObject = paths[i].getLastPathComponent();
      if (selectedObject instanceof OutlineTreeNode) {
        Member mbr = ((OutlineTreeNode) selectedObject).
            getUserObjectAsMember();
        if (mbr != null) {
          list.add(mbr);
        }
      }
    }
    Member[] members = new Member[list.size()];
    for (int i = 0; i < list.size(); i++) {
      members[i] = (Member) list.get(i);
    }
    list.clear();
    return members;
  }

  // Returns true if the selected members belong to more than one dimension.
  protected boolean areMembersMixedDimensions() {
    // Zero or one member always yields false. Otherwise each member's dimension name is compared
    // with the first member's.
    boolean returnValue = false;
    Member firstMember;
    Member[] mbrs = getPathsAsMembers();
    if (mbrs.length > 1) {
      firstMember = mbrs[0];
      String dimName = firstMember.getDimensionName();
      for (int i = 1; i < mbrs.length; i++) {
        if (!(dimName.equals(mbrs[i].getDimensionName()))) {
          // Found a dimension different from the initial
          returnValue = true;
          break;
        }
      }
    }
    return returnValue;
  }

  /**
   * Each member is compared against the first, so a single member counts as homogeneous while null
   * or empty does not. Two generation-2 members of one dimension give true; adding a generation-3
   * member gives false.
   */
  protected boolean isMemberSetHomogeneous(Member[] mbrs) {
    boolean returnValue = true;
    if ((mbrs == null) || (mbrs.length == 0)) {
      return false;
    }
    for (int i = 1; i < mbrs.length; i++) {
      // member must be the same generation in the same dimension
      if ((mbrs[0].getGeneration() != mbrs[i].getGeneration()) ||
          (!(mbrs[0].getDimensionName().equals(mbrs[i].getDimensionName())))) {
        returnValue = false;
        break;
      }
    }
    return returnValue;
  }

  public Representation getRepresentation() {
    return this.representation;
  }

  public void setRepresentation(Representation r) {
    this.representation = r;
  }

  // Applies the pending changes of this panel; returns false if they
  // could not be applied.
  public boolean applyTransactions() {
    // By default there is nothing to apply, so the method reports success.
    return true;
  }


  // Returns true if this panel has pending changes.
  public boolean hasTransactions() {
    return modified;
  }


  public void setSingleMember(Member m) {
    this.singleMember = m;
  }
}

/*
 * Tree node that shows and edits the currency member text of the selected outline members.
 * membersChanged loads the text from the selection and snapshots it. editingStopped takes new text
 * from the editor that getTreeCellEditorComponent created. applyTransactions then sends a modified
 * value through Transport.assignMemberCategory to each member, reports an event to the
 * representation and updates the member object. Only a single-member selection can be edited.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.CurrencyMemberException;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberCategoryEvent;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;

//The Category Node
public class InfoTreeCategoryNode extends InfoTreeNode
{
  /**
   * The text shown and edited for the current selection; after an edit it holds the editor's text,
   * which applyTransactions writes to each member.
   */
  private String workingText = "";
  /**
   * A copy of workingText taken at the end of membersChanged; it is the baseline that decides
   * whether modified is set.
   */
  private String originalText = "";

  private InfoTreeCategoryNode()
  {
    super(true);
  }

  public InfoTreeCategoryNode(String argTopLabel)
  {
    super(argTopLabel, true);
  }

  public String getValueText()
  {
    // An empty value on an editable node shows the click-here indicator, while getTrueValueText
    // still returns the empty string.
    if (workingText.length() == 0 && editable)
    {
      return super.getClickHereToEditIndicator();
    } //if
    else
    {
      return workingText;
    }
  }

  public String getTrueValueText()
  {
    return workingText;
  }

  protected void membersChanged(Member[] argMembers)
  {
    super.membersChanged(argMembers);

    if (argMembers.length == 0)
    {
      workingText = "";
      editable = false;
    } //if
    else if (argMembers.length == 1)
    {
      workingText = argMembers[0].getCurrencyMember();
      editable = true;
    } //else
    else
    {
      workingText = super.getMultipleMemberIndicator();
      editable = false;
    } //else
    // Runs after every branch, so a fresh selection always starts unmodified, including the empty
    // and multiple-member cases.
    originalText = workingText;
    modified = false;
  }

  public Component getTreeCellEditorComponent(JTree argTree, Object argValue, boolean argIsSelected, boolean argIsExpanded, boolean argIsLeaf, int argRow)
  {
    editorComponent = CategoryNodeEditor.getInstance(this, argTree);
    return editorComponent;
  }

  public void editingStopped(ChangeEvent argEvent)
  {
    if (editorComponent != null && editorComponent instanceof CategoryNodeEditor)
    {
      //Get the CurrencyMember string.
      CategoryNodeEditor editor = (CategoryNodeEditor) editorComponent;
      String textValue = editor.getValueText();

      if (!textValue.equals(workingText))
      {
        workingText = textValue;
        // Modified is measured against the loaded text, not the previous edit: loaded "USD",
        // edited to "EUR" sets it true, and editing back to "USD" sets it false again.
        modified = !textValue.equals(originalText);
      } //if
    } //if

    super.editingStopped(argEvent);
  }

  public boolean applyTransactions(Member[] argMembers)
  {
    if (modified)
    {
      // Members are processed in order and the first failed assignment returns false at once, so
      // members before it keep the new value. An empty array returns true.
      for (int i = 0; i < argMembers.length; i++)
      {
        boolean success = Transport.assignMemberCategory(representation, argMembers[i], workingText);
        if (!success)
        {
          return false;
        } //if
        else
        {
          MemberCategoryEvent event = MemberCategoryEvent.create(representation, argMembers[i], workingText);
          representation.eventTaken(event);
          try
          {
            argMembers[i].setCurrencyMember(workingText);
          } //try
          catch (CurrencyMemberException exception)
          {
          }
        } //else
      } //for
      return true;
    } //if
    else
    {
      return true;
    }
  }
}

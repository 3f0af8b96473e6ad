/*
 * Tree node that shows and edits the currency member text of the selected outline members.
 * membersChanged loads the text from a single member and snapshots it as originalText.
 * editingStopped reads the CurrencyMemberNodeEditor's text and sets modified against that
 * snapshot. applyTransactions sends a modified value to each member through
 * Transport.assignMemberCategory, reports a MemberCurrencyEvent to the representation and updates
 * the member object. Several members or none make the node read-only.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.CurrencyMemberException;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberCurrencyEvent;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;

//The Currency Node
public class InfoTreeCurrencyMemberNode extends InfoTreeNode
{
  /**
   * Current display and edit text; it is written to each member on apply when modified is set.
   */
  private String workingText = "";
  /**
   * A snapshot of workingText from membersChanged, used as the baseline for modified.
   */
  private String originalText = "";

  private InfoTreeCurrencyMemberNode()
  {
    super(true);
  }

  public InfoTreeCurrencyMemberNode(String argTopLabel)
  {
    super(argTopLabel, true);
  }

  public String getValueText()
  {
    // When the editable value is empty, the click-here indicator is shown instead of a blank cell.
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
    // Taken after every branch, so a new selection always starts from an unmodified state.
    originalText = workingText;
    modified = false;
  }

  public Component getTreeCellEditorComponent(JTree argTree, Object argValue, boolean argIsSelected, boolean argIsExpanded, boolean argIsLeaf, int argRow)
  {
    editorComponent = CurrencyMemberNodeEditor.getInstance(this, argTree);
    return editorComponent;
  }

  public void editingStopped(ChangeEvent argEvent)
  {
    if (editorComponent != null && editorComponent instanceof CurrencyMemberNodeEditor)
    {
      //Get the CurrencyMember string.
      CurrencyMemberNodeEditor editor = (CurrencyMemberNodeEditor) editorComponent;
      String textValue = editor.getValueText();

      if (!textValue.equals(workingText))
      {
        workingText = textValue;
        // Example: loaded "GBP", edited to "CAD" gives modified true, and a later edit back to
        // "GBP" gives false.
        modified = !textValue.equals(originalText);
      } //if
    } //if

    super.editingStopped(argEvent);
  }

  public boolean applyTransactions(Member[] argMembers)
  {
    if (modified)
    {
      // The first rejected member returns false at once, and members before it stay changed. A
      // CurrencyMemberException from setCurrencyMember is ignored, and an empty array returns
      // true.
      for (int i = 0; i < argMembers.length; i++)
      {
        boolean success = Transport.assignMemberCategory(representation, argMembers[i], workingText);
        if (!success)
        {
          return false;
        } //if
        else
        {
          MemberCurrencyEvent event = MemberCurrencyEvent.create(representation, argMembers[i], workingText);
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

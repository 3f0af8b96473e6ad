/*
 * Tree node that shows and edits the consolidation of the selected outline member. membersChanged
 * loads the consolidation of a single non-dimension member into value and originalValue.
 * Dimensions get the not-available indicator and several members get the multiple indicator. The
 * ConsolidationNodeEditor supplies a new value in editingStopped. applyTransactions assigns a
 * changed value through Transport to each member and then returns the base class result.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.Consolidation;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberConsolidationEvent;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;

//The Consolidation Node
public class InfoTreeConsolidationNode extends InfoTreeNode
{
  private String workingText = "";

  /**
   * The value to be applied; originalValue is the loaded baseline. Both change only when a single
   * non-dimension member is loaded, so they keep earlier contents for empty, multiple or dimension
   * selections.
   */
  private Consolidation value = Consolidation.NOOP;
  private Consolidation originalValue = Consolidation.NOOP;
  private boolean mixed = false;

  private InfoTreeConsolidationNode()
  {
    super(false);
  }

  public InfoTreeConsolidationNode(String argTopLabel)
  {
    super(argTopLabel, false);
  }

  public Consolidation getValue()
  {
    return value;
  }

  public String getValueText()
  {
    return workingText;
  }


  //Overridden so that when members are set via setMembers, the correct
  //line shows up.  Subclasses should intelligently merge and set.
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
      // A dimension member has no consolidation to show, so the node shows the not-available
      // indicator and stays read-only.
      if (argMembers[0].isDimension())
      {
        workingText = super.getNotAvailableIndicator();
        mixed = false;
        editable = false;
      } //if
      else
      {
        originalValue = argMembers[0].getConsolidation();
        value = originalValue;
        workingText = value.toLongDisplayString();
        mixed = false;
        editable = true;
      } //else
    } //else
    else
    {
      workingText = super.getMultipleMemberIndicator();
      editable = false;
    } //else
  }

  public Component getTreeCellEditorComponent(JTree argTree, Object argValue, boolean argIsSelected, boolean argIsExpanded, boolean argIsLeaf, int argRow)
  {
    editorComponent = ConsolidationNodeEditor.getInstance(this);
    return editorComponent;
  }

  public void editingStopped(ChangeEvent argEvent)
  {
    if (editorComponent != null && editorComponent instanceof ConsolidationNodeEditor)
    {
      value = ((ConsolidationNodeEditor) editorComponent).getValue();
      // Comparing with the loaded value means that choosing the original consolidation again
      // clears modified.
      modified = !value.equals(originalValue);
      workingText = value.toLongDisplayString();
    } //if
    super.editingStopped(argEvent);
  }

  public boolean applyTransactions(Member[] argMembers)
  {
    if (modified)
    {
      for (int i = 0; i < argMembers.length; i++)
      {
        // The first failed assignment returns false right away, so the base class
        // applyTransactions is never reached, and members already handled keep the new
        // consolidation.
        boolean success = Transport.assignMemberConsolidation(representation, argMembers[i], value);
        if (!success)
        {
          return false;
        } //if
        else
        {
          MemberConsolidationEvent event = MemberConsolidationEvent.create(representation, argMembers[i], value);
          representation.eventTaken(event);
          argMembers[i].setConsolidation(value);
        } //else
      } //for
    } //if
    // Reached when nothing was modified or when every member succeeded, so the base class result
    // decides the final outcome.
    return super.applyTransactions(argMembers);
  }
}

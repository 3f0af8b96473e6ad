/*
 * Read-only tree node that marks whether the selected member has hybrid descendants. A single
 * non-dimension member with hybrid descendants shows the present indicator. Several members show
 * the multiple indicator, and all other cases show an empty value.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.Member;

public class InfoTreeHybridChildNode extends InfoTreeNode
{
  private String workingText = "";

  private InfoTreeHybridChildNode()
  {
    super(false);
  }

  public InfoTreeHybridChildNode(String argTopLabel)
  {
    super(argTopLabel, false);
  }

  public String getValueText()
  {
    return workingText;
  }

  protected void membersChanged(Member[] argMembers)
  {
    super.membersChanged(argMembers);
    if (argMembers.length == 0)
    {
      workingText = "";
    } //if
    else if (argMembers.length == 1)
    {
      // Dimensions are checked first, so they show nothing even when they have hybrid descendants.
      if (argMembers[0].isDimension())
      {
        workingText = "";
      } //if
      else if (argMembers[0].getHasHybridDescendants())
      {
        workingText = super.getPresentIndicator();
      } //if
      else
      {
        workingText = "";
      } //else
    } //else
    else
    {
      workingText = super.getMultipleMemberIndicator();
    } //else
    // Set after every branch, so this node can never be edited.
    editable = false;
  }
}

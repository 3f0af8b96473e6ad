package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.Member;

//The Data Storage Node
public class InfoTreeDataStorageNode extends InfoTreeNode
{
  private String workingText = "";

  private InfoTreeDataStorageNode()
  {
    super(false);
  }

  public InfoTreeDataStorageNode(String argTopLabel)
  {
    super(argTopLabel, false);
  }

  public String getValueText()
  {
    return workingText;
  }

  //Overridden so that when members are set via setMembers, the correct
  //line shows up.  Subclasses should intelligently merge and set.
  protected void membersChanged(Member[] argMembers)
  {
    // This node is read-only for any selection. A single member shows its dimension storage type,
    // and several members show a fixed multiple-members text.
    super.membersChanged(argMembers);
    if (argMembers.length == 0)
    {
      workingText = "";
      editable = false;
    } //if
    else if (argMembers.length == 1)
    {
      workingText = argMembers[0].getDimensionStorageType().toString();
      editable = false;
    } //if
    else
    {
      workingText = "<multiple members.>";
      for (int i = 0; i < argMembers.length; i++)
      {
      } //for
      editable = false;
    } //else
  }
}

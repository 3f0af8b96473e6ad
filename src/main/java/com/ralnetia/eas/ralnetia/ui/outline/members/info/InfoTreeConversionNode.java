package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.CurrencyConversion;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberConversionEvent;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;

//The Conversion Node
public class InfoTreeConversionNode extends InfoTreeNode
{
  private String workingText = "";

  /**
   * value is set from the editor in editingStopped and reset to the loaded type when a single
   * member is set; originalValue holds the loaded conversion type and is the baseline for modified.
   */
  private CurrencyConversion value = CurrencyConversion.NONE;
  private CurrencyConversion originalValue = CurrencyConversion.NONE;
  private boolean mixed = false;

  private InfoTreeConversionNode()
  {
    super(true);
  }

  public InfoTreeConversionNode(String argTopLabel)
  {
    super(argTopLabel, true);
  }

  public CurrencyConversion getValue()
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
    // A single member is editable and shows its conversion type; no members or several members are
    // read-only.
    super.membersChanged(argMembers);
    if (argMembers.length == 0)
    {
      workingText = "";
      editable = false;
    } //if
    else if (argMembers.length == 1)
    {
      originalValue = argMembers[0].getCurrencyConversionType();
      value = originalValue;
      workingText = originalValue.toString();
      mixed = false;
      editable = true;
    } //else
    else
    {
      workingText = super.getMultipleMemberIndicator();
      editable = false;
    } //else
  }

  public Component getTreeCellEditorComponent(JTree argTree, Object argValue, boolean argIsSelected, boolean argIsExpanded, boolean argIsLeaf, int argRow)
  {
    editorComponent = ConversionNodeEditor.getInstance(this);
    return editorComponent;
  }

  public void editingStopped(ChangeEvent argEvent)
  {
    if (editorComponent != null && editorComponent instanceof ConversionNodeEditor)
    {
      value = ((ConversionNodeEditor) editorComponent).getValue();
      // modified follows the latest choice, so choosing the loaded type again clears it.
      modified = !value.equals(originalValue);
      workingText = value.toString();
    } //if
    super.editingStopped(argEvent);
  }

  /**
   * Sends the editor's value for each member in order; a server failure returns false at once, and
   * earlier members keep the new type. After a full pass the base class result is returned.
   */
  public boolean applyTransactions(Member[] argMembers)
  {
    if (modified)
    {
      for (int i = 0; i < argMembers.length; i++)
      {
        boolean success = Transport.assignMemberConversion(representation, argMembers[i], value);
        if (!success)
        {
          return false;
        } //if
        else
        {
          // The event is raised and the member updated locally only after a successful send.
          MemberConversionEvent event = MemberConversionEvent.create(representation, argMembers[i], value);
          representation.eventTaken(event);
          argMembers[i].setCurrencyConversionType(value);
        } //else
      } //for
    } //if
    return super.applyTransactions(argMembers);
  }
}

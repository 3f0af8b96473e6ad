/*
 * Tree node that shows and edits the comment of the selected outline member. membersChanged fills
 * the text from a single member, unless that member's dimension is an attribute dimension; in that
 * case it shows a localized not-available message that cannot be edited. Edits come back from the
 * CommentNodeEditor in editingStopped. applyTransactions sends a changed comment through Transport
 * to each member, reports an event to the representation and sets the comment on the member
 * object.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.CommentException;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberCommentEvent;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;

//The Comment Node
public class InfoTreeCommentNode extends InfoTreeNode
{
  /**
   * Holds either the member's comment or one of the placeholder texts set in membersChanged. An
   * edit replaces it with the editor's text.
   */
  private String workingText = "";
  /**
   * Set to whatever membersChanged showed, placeholder text included, and compared in
   * editingStopped to decide modified.
   */
  private String originalText = "";

  private InfoTreeCommentNode()
  {
    super(false);
  }

  public InfoTreeCommentNode(String argTopLabel)
  {
    super(argTopLabel, false);
  }

  public String getValueText()
  {
    // Empty text is replaced by the click-here indicator only when the node is editable;
    // getTrueValueText keeps the raw value.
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
      // The member's dimension is looked up through the representation's outline model, so the
      // model must know this member when the selection changes.
      if (representation.getOutlineModel().getDimensionFor(argMembers[0]).isAttributeDimension())
      {
        workingText = ResourceUtilities.getStringSafely(resources, "<NotAvailableAttributeMembers>");
        editable = false;
      } //if
      else
      {
        workingText = argMembers[0].getComment();
        editable = true;
      } //else
    } //else
    else
    {
      workingText = super.getMultipleMemberIndicator();
      editable = false;
    } //else
    // Resetting here means that loading a new selection throws away any edit that was never
    // applied.
    originalText = workingText;
    modified = false;
  }

  public Component getTreeCellEditorComponent(JTree argTree, Object argValue, boolean argIsSelected, boolean argIsExpanded, boolean argIsLeaf, int argRow)
  {
    editorComponent = CommentNodeEditor.getInstance(this, argTree);
    return editorComponent;
  }

  public void editingStopped(ChangeEvent argEvent)
  {
    if (editorComponent != null && editorComponent instanceof CommentNodeEditor)
    {
      //Get the Comment string.
      CommentNodeEditor editor = (CommentNodeEditor) editorComponent;
      String textValue = editor.getValueText();

      // If the editor returns the text already shown, nothing changes and modified keeps its
      // earlier value.
      if (!textValue.equals(workingText))
      {
        workingText = textValue;
        modified = !textValue.equals(originalText);
      } //if
    } //if

    super.editingStopped(argEvent);
  }

  public boolean applyTransactions(Member[] argMembers)
  {
    if (modified)
    {
      // Stops at the first member Transport rejects and returns false, leaving earlier members
      // changed. Members that succeed get an event and a local setComment, and a CommentException
      // from that call is ignored.
      for (int i = 0; i < argMembers.length; i++)
      {
        boolean success = Transport.assignMemberComment(representation, argMembers[i], workingText);
        if (!success)
        {
          return false;
        } //if
        else
        {
          MemberCommentEvent event = MemberCommentEvent.create(representation, argMembers[i], workingText);
          representation.eventTaken(event);
          try
          {
            argMembers[i].setComment(workingText);
          } //try
          catch (CommentException exception)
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

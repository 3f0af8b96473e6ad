/*
 * Records a change to a member's comment as an undoable edit. It keeps the comment the member had
 * when the event was built as oldValue and the requested text as newValue. performUndo hands
 * oldValue to Transport, and it copies it into the local Member only on success. The base undo
 * runs afterwards in every case. Both labels use the EditEvent bundle with the member name and the
 * new comment text.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.CommentException;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

public class MemberCommentEvent extends MemberEditEvent
{
  private String oldValue = ""; //$NON-NLS-1$
  private String newValue = ""; //$NON-NLS-1$

  private static final String UPDATE_KEY = "MemberCommentSet"; //$NON-NLS-1$
  private static final String UNDO_KEY = "MemberCommentSetUndo"; //$NON-NLS-1$

  public static MemberCommentEvent create( Representation rep, Member member, String value )
  {
    return new MemberCommentEvent( rep, member, value );
  }

  private MemberCommentEvent()
  {
  }

  private MemberCommentEvent( Representation rep, Member member, String value )
  {
    super( rep, 0, true, false, member );
    newValue = value;
    // Read once at construction time, so edits made to the member later do not change what undo
    // restores.
    oldValue = member.getComment();
  }

  public String getNewValue()
  {
    return newValue;
  }

  public String getOldValue()
  {
    return oldValue;
  }

  public String getTransactionLabel()
  {
    String xaction = ResourceUtilities.getStringSafely( ResourceUtilities.getBundle( EditEvent.class,
                                                                                    Locale.getDefault() ), UPDATE_KEY );
    // {0} is the member name and {1} the new comment. The old comment is not shown in either
    // label.
    return MessageFormat.format( xaction, new Object[]
    { member.getName(), newValue } );
  }

  public String getUndoLabel()
  {
    String undo = ResourceUtilities.getStringSafely( ResourceUtilities.getBundle( EditEvent.class,
                                                                                 Locale.getDefault() ), UNDO_KEY );
    return MessageFormat.format( undo, new Object[]
    { member.getName(), newValue } );
  }

  public void dispose()
  {
    this.oldValue = null;
    this.newValue = null;

    super.dispose();
  }

  public boolean performUndo()
  {
    // The local setComment is attempted only when Transport reports that the model accepted the
    // old comment.
    if (Transport.assignMemberComment( representation, member, oldValue ))
    {
      try
      {
        // A CommentException from the local set is caught and ignored, and the method falls
        // through to super.performUndo.
        member.setComment( oldValue );
      }
      catch (CommentException e)
      {
      }
    }
    return super.performUndo();
  }
}

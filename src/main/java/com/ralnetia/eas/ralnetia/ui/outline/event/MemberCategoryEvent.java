/*
 * Records setting a member's currency category as an undoable edit. The constructor snapshots the
 * member's current currency member string as the value to restore. performUndo asks Transport to
 * assign that snapshot, and it writes it back into the local Member only when Transport returns
 * true. super.performUndo runs in every case. Both labels read patterns from the EditEvent bundle
 * and show the member name and the new value.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.CurrencyMemberException;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

public class MemberCategoryEvent extends MemberEditEvent
{
  private String value = ""; //$NON-NLS-1$
  private String original = ""; //$NON-NLS-1$

  private static final String UPDATE_KEY = "MemberCategorySet"; //$NON-NLS-1$
  private static final String UNDO_KEY = "MemberCategorySetUndo"; //$NON-NLS-1$

  public static MemberCategoryEvent create( Representation rep, Member member, String value )
  {
    return new MemberCategoryEvent( rep, member, value );
  }

  private MemberCategoryEvent()
  {
  }

  private MemberCategoryEvent( Representation rep, Member member, String value )
  {
    super( rep, 0, true, false, member );
    this.value = value;
    // This runs after the super call but before any change is applied, so original is the value
    // that undo puts back.
    this.original = member.getCurrencyMember();
  }

  public String getValue()
  {
    return value;
  }

  public String getTransactionLabel()
  {
    String xaction = ResourceUtilities.getStringSafely( ResourceUtilities.getBundle( EditEvent.class,
                                                                                    Locale.getDefault() ), UPDATE_KEY );
    // {0} is the member name and {1} the new value. The same two arguments feed the undo label.
    return MessageFormat.format( xaction, new Object[]
    { member.getName(), value } );
  }

  public String getUndoLabel()
  {
    String undo = ResourceUtilities.getStringSafely( ResourceUtilities.getBundle( EditEvent.class,
                                                                                    Locale.getDefault() ), UNDO_KEY );
    return MessageFormat.format( undo, new Object[]
    { member.getName(), value } );
  }

  public boolean performUndo()
  {
    // The representation is passed on without a null check here.
    if (Transport.assignMemberCategory( representation, member, this.original ))
    {
      try
      {
        // If the local set throws CurrencyMemberException, the catch drops it. The model has
        // already been updated through Transport, and super.performUndo still runs.
        this.member.setCurrencyMember( original );
      }
      catch (CurrencyMemberException e)
      {
      }
    }
    return super.performUndo();
  }

  public void dispose()
  {
    // After this, performUndo would pass null to Transport as the category to restore.
    this.value = null;
    this.original = null;

    super.dispose();
  }

}

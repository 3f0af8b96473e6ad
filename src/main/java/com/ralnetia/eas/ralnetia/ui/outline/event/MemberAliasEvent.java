/*
 * Records setting a member's alias in one alias table as an undoable edit. When the event is
 * built, it captures the alias the member already has in that table. performUndo first asks
 * Transport to assign that earlier alias, and it updates the local Member only when Transport
 * reports success. super.performUndo runs in either case. The transaction label and the undo label
 * both name the member, the new alias and the table, but they read their patterns from different
 * bundles.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.AliasTableException;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

public class MemberAliasEvent extends MemberEditEvent
{
  private String table = ""; //$NON-NLS-1$
  private String value = ""; //$NON-NLS-1$
  private String original = ""; //$NON-NLS-1$

  private static final String UPDATE_KEY = "MemberAliasSet"; //$NON-NLS-1$
  private static final String UNDO_KEY = "MemberAliasSetUndo"; //$NON-NLS-1$

  public static MemberAliasEvent create( Representation rep, Member member, String table, String value )
  {
    return new MemberAliasEvent( rep, member, table, value );
  }

  private MemberAliasEvent()
  {
  }

  private MemberAliasEvent( Representation rep, Member member, String table, String value )
  {
    super( rep, 0, true, false, member );
    this.table = table;
    this.value = value;
    try
    {
      // The lookup has to happen before the new alias is applied elsewhere, because this value is
      // what performUndo restores.
      this.original = member.getAlias( table ).getAliasName();
    }
    catch (AliasTableException e)
    {
      // no alias in this table; the original stays empty
    }
    // This flag is cleared after the super call, so alias edits are not marked for restructure
    // whatever the base constructor set.
    this.fRestructure = false;
  }

  public String getValue()
  {
    return value;
  }

  public String getTransactionLabel()
  {
    // This pattern comes from the EditEvent bundle, while getUndoLabel reads this class's own
    // bundle. {0} is the member name, {1} the new alias and {2} the table.
    String xaction = ResourceUtilities.getStringSafely( ResourceUtilities.getBundle( EditEvent.class,
                                                                                    Locale.getDefault() ), UPDATE_KEY );
    return MessageFormat.format( xaction, new Object[]
    { member.getName(), value, table } );
  }

  public String getUndoLabel()
  {
    String undo = ResourceUtilities.getStringSafely( ResourceUtilities.getBundle( this.getClass(),
                                                                                 Locale.getDefault() ), UNDO_KEY );
    return MessageFormat.format( undo, new Object[]
    { member.getName(), value, table } );
  }

  public boolean performUndo()
  {
    // The null check on representation comes first, so a disposed or detached event skips
    // Transport entirely. Only a true return from Transport changes the local member.
    if ((representation != null) && (Transport.assignMemberAlias( representation, member, table, original )))
    {
      member.setAlias( table, original );
    }
    return super.performUndo();
  }

  public void dispose()
  {
    // member is cleared here even though super.dispose runs afterwards. Labels and undo need it,
    // so they cannot be used after dispose.
    this.member = null;
    this.table = null;
    this.value = null;
    this.original = null;

    super.dispose();
  }
}

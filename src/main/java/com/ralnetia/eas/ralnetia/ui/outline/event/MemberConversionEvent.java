/*
 * Records a change of a member's currency conversion type as an undoable edit. The constructor
 * keeps the requested type and the member's type at that moment, replacing the NONE defaults.
 * performUndo asks Transport to assign the saved type, and it mirrors the change onto the local
 * Member only if Transport returns true. Both labels come from the EditEvent bundle and show the
 * member name with the new type's toString text.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.CurrencyConversion;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

public class MemberConversionEvent extends MemberEditEvent
{
  private CurrencyConversion value = CurrencyConversion.NONE;
  private CurrencyConversion original = CurrencyConversion.NONE;

  private static final String UPDATE_KEY = "MemberConversionSet"; //$NON-NLS-1$
  private static final String UNDO_KEY = "MemberConversionSetUndo"; //$NON-NLS-1$

  public static MemberConversionEvent create( Representation rep, Member member, CurrencyConversion value )
  {
    return new MemberConversionEvent( rep, member, value );
  }

  private MemberConversionEvent()
  {
  }

  private MemberConversionEvent( Representation rep, Member member, CurrencyConversion value )
  {
    super( rep, 0, true, false, member );
    this.value = value;
    // Taken before any change is applied. This is the type performUndo restores.
    original = member.getCurrencyConversionType();
  }

  public CurrencyConversion getValue()
  {
    return value;
  }

  public String getTransactionLabel()
  {
    String xaction = ResourceUtilities.getStringSafely( ResourceUtilities.getBundle( EditEvent.class,
                                                                                    Locale.getDefault() ), UPDATE_KEY );
    // {0} is the member name and {1} the toString of the requested conversion type. value must be
    // non-null.
    return MessageFormat.format( xaction, new Object[]
    { member.getName(), value.toString() } );
  }

  public String getUndoLabel()
  {
    String undo = ResourceUtilities.getStringSafely( ResourceUtilities.getBundle( EditEvent.class,
                                                                                 Locale.getDefault() ), UNDO_KEY );
    return MessageFormat.format( undo, new Object[]
    { member.getName(), value.toString() } );
  }

  public void dispose()
  {
    // Clearing these makes both labels and performUndo unusable after dispose.
    this.value = null;
    this.original = null;

    super.dispose();
  }

  public boolean performUndo()
  {
    // Only a true result updates the local member. In every case the base undo runs next.
    if (Transport.assignMemberConversion( representation, member, original ))
    {
      member.setCurrencyConversionType( original );
    }
    return super.performUndo();
  }

}

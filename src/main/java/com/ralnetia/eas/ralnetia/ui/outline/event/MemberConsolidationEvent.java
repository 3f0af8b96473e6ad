/*
 * Records a change of a member's consolidation setting as an undoable edit. Both fields start as
 * Consolidation.NOOP, and the constructor replaces them with the requested value and the member's
 * setting at that moment. performUndo sends the saved setting through Transport and mirrors it
 * onto the local Member only when Transport returns true. Labels describe the new setting in its
 * long display form.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.Consolidation;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

public class MemberConsolidationEvent extends MemberEditEvent
{
  private Consolidation value = Consolidation.NOOP;
  private Consolidation original = Consolidation.NOOP;

  private static final String UPDATE_KEY = "MemberConsolidationSet"; //$NON-NLS-1$
  private static final String UNDO_KEY = "MemberConsolidationSetUndo"; //$NON-NLS-1$

  public static MemberConsolidationEvent create( Representation rep, Member member, Consolidation value )
  {
    return new MemberConsolidationEvent( rep, member, value );
  }

  private MemberConsolidationEvent()
  {
  }

  private MemberConsolidationEvent( Representation rep, Member member, Consolidation value )
  {
    super( rep, 0, true, false, member );
    this.value = value;
    // The snapshot is taken before any change is applied, and it is the value undo sends back
    // through Transport.
    original = member.getConsolidation();
  }

  public Consolidation getValue()
  {
    return value;
  }

  public String getTransactionLabel()
  {
    String xaction = ResourceUtilities.getStringSafely( ResourceUtilities.getBundle( EditEvent.class,
                                                                                    Locale.getDefault() ), UPDATE_KEY );
    // value must be non-null here because toLongDisplayString is called on it. That no longer
    // holds after dispose.
    return MessageFormat.format( xaction, new Object[]
    { member.getName(), value.toLongDisplayString() } );
  }

  public String getUndoLabel()
  {
    String undo = ResourceUtilities.getStringSafely( ResourceUtilities.getBundle( EditEvent.class,
                                                                                 Locale.getDefault() ), UNDO_KEY );
    return MessageFormat.format( undo, new Object[]
    { member.getName(), value.toLongDisplayString() } );
  }

  public void dispose()
  {
    // The NOOP defaults are replaced by null, so neither label nor undo can be used after this.
    this.value = null;
    this.original = null;

    super.dispose();
  }

  public boolean performUndo()
  {
    // A false return from Transport leaves the local member untouched, but super.performUndo is
    // still called.
    if (Transport.assignMemberConsolidation( representation, member, original ))
    {
      member.setConsolidation( original );
    }
    return super.performUndo();
  }
}

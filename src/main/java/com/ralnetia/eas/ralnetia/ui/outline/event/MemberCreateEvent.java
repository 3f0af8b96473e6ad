/*
 * Records the creation of a named member as an undoable edit. The event stores only the new
 * member's name and passes null as its member, and it is always marked for restructure.
 * performUndo finds the member again by that name in the outline model and asks Transport to
 * delete it. The base undo then runs. Both labels show the name, using patterns from the EditEvent
 * bundle.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

public class MemberCreateEvent extends MemberEditEvent
{
    private String value = ""; //$NON-NLS-1$

    private static final String UPDATE_KEY = "MemberCreated"; //$NON-NLS-1$
    private static final String UNDO_KEY = "MemberCreatedUndo"; //$NON-NLS-1$

    public static MemberCreateEvent create(Representation rep, String name)
    {
        return new MemberCreateEvent(rep, name);
    }

    private MemberCreateEvent()
    {
    }

    private MemberCreateEvent(Representation rep, String name)
    {
        // No Member object exists yet, so the base class receives null. Later code has to work
        // from the name alone.
        super(rep, 0, false, false, null);
        value = name;
        fRestructure = true;
    }

    public String getValue()
    {
        return value;
    }

    public String getTransactionLabel()
    {
        String xaction = ResourceUtilities.getStringSafely(ResourceUtilities
                .getBundle(EditEvent.class, Locale.getDefault()), UPDATE_KEY);
        return MessageFormat.format(xaction, new Object[]
        { value });
    }

    public String getUndoLabel()
    {
        String undo = ResourceUtilities.getStringSafely(ResourceUtilities
                .getBundle(EditEvent.class, Locale.getDefault()), UNDO_KEY);
        return MessageFormat.format(undo, new Object[]
        { value });
    }

    public boolean performUndo()
    {
        // The lookup depends on value still being set and on the outline still holding a member
        // under that name. Calling this after dispose would search for a null name.
        Member mem = representation.getOutlineModel().getMemberFor(value);
        // Transport's result is not checked, so super.performUndo runs whether or not the delete
        // succeeded.
        Transport.deleteMember(representation, mem);
        return super.performUndo();
    }

    public void dispose()
    {
        this.value = null;
        super.dispose();
    }
}

/*
 * Records copying a member under a new parent, optionally placed after a sibling, as an edit
 * event. The constructor keeps the child, both parents and two sibling references. It then decides
 * whether the copy needs a restructure by comparing the dimensions that the outline model reports
 * for the original and new parents. The transaction label chooses between two message keys
 * depending on whether a sibling was recorded. No undo override exists here, so undo behaviour is
 * whatever MemberEditEvent provides.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.Share;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

public class MemberCopyEvent extends MemberEditEvent
{
    private Member parent = null;
    private Member child = null;
    private Member originalParent = null;
    private Member prevSibling = null;
    private Member originalPrevSibling = null;

    private static final String UPDATE_KEY = "MemberCopied"; //$NON-NLS-1$

    private static final String UPDATE_KEY_EX = "MemberCopiedWithSibling"; //$NON-NLS-1$

    public static MemberCopyEvent create(Representation rep, Member child, Member parent, Member originalParent, Member originalSibling,
            Member sibling)
    {
        return new MemberCopyEvent(rep, child, parent, originalParent, originalSibling, sibling);
    }

    private MemberCopyEvent()
    {
    }

    private MemberCopyEvent(Representation rep, Member child, Member parent, Member originalParent, Member originalSibling, Member sibling)
    {
        // The child is passed on as the event's member, and it is also kept in this class's own
        // child field.
        super(rep, 0, false, false, child);
        this.child = child;
        this.parent = parent;
        this.originalParent = originalParent;
        // prevSibling takes the argument passed as originalSibling, and originalPrevSibling takes
        // the one passed as sibling. The getters return them in that same crossed way.
        this.prevSibling = originalSibling;
        originalPrevSibling = sibling;
        // Restructure is the default. The checks below can only turn it off.
        fRestructure = true;

        // rep, child and child.getShare() must all be non-null, because each is dereferenced in
        // this constructor.
        Member ogdim = rep.getOutlineModel().getDimensionFor(originalParent);
        Member newdim = rep.getOutlineModel().getDimensionFor(parent);

        // a shared copy inside the same dimension, or a copy between attribute dimensions, needs no restructure
        if (child.getShare().equals(Share.SHARE))
        {
            // Dimensions are compared by identity. If both lookups return null, they count as the
            // same dimension and the flag is cleared.
            if (ogdim == newdim)
            {
                fRestructure = false;
            }
        }
        else if (ogdim != null && newdim != null && ogdim.isAttributeDimension() && newdim.isAttributeDimension())
        {
            fRestructure = false;
        }
    }

    public Member getChild()
    {
        return child;
    }

    public Member getNewParent()
    {
        return parent;
    }

    public Member getOriginalParent()
    {
        return originalParent;
    }

    public Member getPreviousSibling()
    {
        return prevSibling;
    }

    public Member getOriginalPreviousSibling()
    {
        return originalPrevSibling;
    }

    public String getTransactionLabel()
    {
        String key = UPDATE_KEY;
        String xaction = null;
        // With a sibling the longer key is used. Both keys are read from the EditEvent bundle.
        if (prevSibling != null)
        {
            key = UPDATE_KEY_EX;
            xaction = ResourceUtilities.getStringSafely(ResourceUtilities
                    .getBundle(EditEvent.class, Locale.getDefault()), key);
        }
        else
        {
            xaction = ResourceUtilities.getStringSafely(ResourceUtilities
                    .getBundle(EditEvent.class, Locale.getDefault()), key);
        }
        // {0} child, {1} new parent and {2} sibling are formatted through toString. With no
        // sibling, {2} is null and is printed as "null" only if the chosen pattern refers to it.
        return MessageFormat.format(xaction, new Object[]
        { child, parent, prevSibling });
    }

    public void dispose()
    {
        // super.dispose runs before the local references are cleared, which is the reverse of the
        // order used by the other events.
        super.dispose();
        this.parent = null;
        this.child = null;
        this.originalParent = null;
        this.prevSibling = null;
        this.originalPrevSibling = null;
    }
}

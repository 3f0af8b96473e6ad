/*
 * Member event recording that an attribute dimension was unassigned from a base dimension. The
 * base dimension is the member handed to MemberEditEvent, and the attribute dimension is kept
 * here.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

public class AttrDimRemoveEvent extends MemberEditEvent
{
    private static final String UPDATE_KEY = "AttrDimUnassigned";

    private Member attrDim = null;

    //
    // static factory.
    //
    public static AttrDimRemoveEvent create(Representation repr,
                                        Member baseDim,
                                        Member attrDim)
    {
        return new AttrDimRemoveEvent(repr, baseDim, attrDim);
    }

    private AttrDimRemoveEvent() { ; }

    private AttrDimRemoveEvent(Representation repr, Member baseDim, Member attrDim)
    {
        super(repr,
              0,
              false,
              false,
              baseDim);

        this.attrDim = attrDim;
    }

    public Member getAttributeDimension()
    {
        return this.attrDim;
    }

    /**
     * Returns the inherited member, which is the base dimension given to the factory.
     */
    public Member getBaseDimension()
    {
        return this.member;
    }

    /**
     * The text comes from the bundle of EditEvent, not of this class. {0} is the attribute
     * dimension's name and {1} is the base dimension's, so neither may be null.
     */
    public String getTransactionLabel()
    {
        String msg = ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()), UPDATE_KEY);
        return MessageFormat.format(msg, new Object[] { attrDim.getName(), member.getName() });
    }
}

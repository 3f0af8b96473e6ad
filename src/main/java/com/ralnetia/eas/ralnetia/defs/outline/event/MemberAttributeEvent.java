/*
 * Member event that also carries the changed attribute and an optional auxiliary string, delivered
 * through the attribute callbacks of MemberListener.
 */
package com.ralnetia.eas.ralnetia.defs.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAttribute;

public class MemberAttributeEvent extends MemberEvent
{
    /**
     * Codes are OTHER_EVENTS_BASE plus 1 to 4, e.g. 65537 for creation, the same values the alias
     * codes use.
     */
    public static final int ATTRIBUTE_CREATED = OTHER_EVENTS_BASE + 1;
    public static final int ATTRIBUTE_REMOVED = OTHER_EVENTS_BASE + 2;
    public static final int ATTRIBUTE_MODIFIED = OTHER_EVENTS_BASE + 3;
    public static final int ATTRIBUTE_ALL = OTHER_EVENTS_BASE + 4;

    private MemberAttribute attr = null;
    /**
     * Stays empty unless the four-argument constructor supplies a value.
     */
    private String auxValue = "";

    public MemberAttributeEvent(Member member, int eventType, MemberAttribute attr)
    {
        super(member, eventType);
        this.attr = attr;
    }

    public MemberAttributeEvent(Member member, int eventType, MemberAttribute attr, String auxValue)
    {
        super(member, eventType);
        this.attr = attr;
        this.auxValue = auxValue;
    }

    public MemberAttribute getMemberAttribute()
    {
        return(attr);
    }

    public String getAuxiliaryValue()
    {
        return(auxValue);
    }
}

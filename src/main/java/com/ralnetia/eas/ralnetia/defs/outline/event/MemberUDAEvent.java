/*
 * Member event that also carries a UDA name, delivered through the UDA callbacks of
 * MemberListener.
 */
package com.ralnetia.eas.ralnetia.defs.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.Member;

public class MemberUDAEvent extends MemberEvent
{
    public static final int UDA_CREATED = OTHER_EVENTS_BASE + 1;
    public static final int UDA_REMOVED = OTHER_EVENTS_BASE + 2;
    public static final int UDA_SET = OTHER_EVENTS_BASE + 3;

    /**
     * Stays empty when the two-argument constructor is used, so getUDA never returns null from
     * that path.
     */
    private String uda = "";

    public MemberUDAEvent(Member member, int eventType, String uda)
    {
        super(member, eventType);
        this.uda = uda;
    }

    public MemberUDAEvent(Member member, int eventType)
    {
        super(member, eventType);
    }

    public String getUDA()
    {
        return(uda);
    }
}

/*
 * Change notification about one outline member, which is the event source, with an int code naming
 * what changed. Subclasses for aliases, attributes and UDAs number their codes from
 * OTHER_EVENTS_BASE upward.
 */
package com.ralnetia.eas.ralnetia.defs.outline.event;

import com.ralnetia.eas.ralnetia.defs.event.RalnetiaEvent;
import com.ralnetia.eas.ralnetia.defs.outline.Member;

public class MemberEvent extends RalnetiaEvent
{
    /**
     * Base codes run from 1 to 20; a new base code must stay below OTHER_EVENTS_BASE, 65536, which
     * is 1 << 16.
     */
    public static final int FORMULA_CHANGED = 1;
    public static final int COMMENT_CHANGED = 2;
    public static final int TWOPASSCALC_CHANGED = 3;
    public static final int MEMBER_RENAMED = 4;
    public static final int CHILDREN_SORTED = 5;
    public static final int HYBRID_ANALYSIS_DESCENDANT = 6;
    public static final int HYBRID_ANALYSIS_SETTING = 7;
    public static final int CURRENCY_MEMBER_CHANGED = 8;
    public static final int CURRENCY_CONVERSION_CHANGED = 9;
    public static final int CONSOLIDATION_CHANGED = 10;
    public static final int SHARE_CHANGED = 11;
    public static final int TIMEBALANCE_CHANGED = 12;
    public static final int TIMEBALANCESKIP_CHANGED = 13;
    public static final int DTS_UPDATED = 14;
    public static final int DIMENSION_CATEGORY_CHANGED = 15;
    public static final int EXPENSE_CHANGED = 16;
    public static final int CHILD_COUNT_CHANGED = 17;
    public static final int GENERATION_CHANGED = 18;
    public static final int LEVEL_CHANGED = 19;
    public static final int DIMENSION_STORAGE_CHANGED = 20;

    /** Set this so all command events have an idea at which
        number to begin with */

    public static final int OTHER_EVENTS_BASE = 1 << 16;

    private MemberEvent() {}

    /**
     * Private, so outside code can only build an event whose source is a Member, through the
     * public constructor.
     */
    private MemberEvent(Object source, int eventType)
    {
        super(source, eventType);
    }

    public MemberEvent(Member member, int eventType)
    {
        super(member, eventType);
    }

    /**
     * Casts the source back to Member, returning null if it is missing or of another type.
     */
    public Member getMember()
    {
        Object src = getSource();
        if (src!=null && (src instanceof Member))
        {
            return((Member)src);
        }
        return(null);
    }
}

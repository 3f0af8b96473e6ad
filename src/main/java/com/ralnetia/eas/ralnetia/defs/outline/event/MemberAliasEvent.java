/*
 * Member event that also carries the changed alias and an optional auxiliary string, delivered
 * through the alias callbacks of MemberListener.
 */
package com.ralnetia.eas.ralnetia.defs.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAlias;

public class MemberAliasEvent extends MemberEvent
{
    /**
     * Codes sit above OTHER_EVENTS_BASE, clear of MemberEvent's 1 to 20, and share values with the
     * attribute and UDA codes.
     */
    public static final int ALIAS_CREATED = OTHER_EVENTS_BASE + 1;
    public static final int ALIAS_REMOVED = OTHER_EVENTS_BASE + 2;
    public static final int ALIAS_MODIFIED = OTHER_EVENTS_BASE + 3;
    public static final int ALIAS_ALL = OTHER_EVENTS_BASE + 4;

    private MemberAlias alias = null;
    /**
     * Stays empty unless the four-argument constructor supplies a value.
     */
    private String auxValue = "";

    public MemberAliasEvent(Member member, int eventType, MemberAlias alias)
    {
        super(member, eventType);
        this.alias = alias;
    }

    public MemberAliasEvent(Member member, int eventType, MemberAlias alias, String auxValue)
    {
        super(member, eventType);
        this.alias = alias;
        this.auxValue = auxValue;
    }

    public MemberAlias getMemberAlias()
    {
        return(alias);
    }

    public String getAuxiliaryValue()
    {
        return(auxValue);
    }
}

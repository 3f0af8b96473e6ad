/*
 * Records a reordering of a member's children as an outline edit and keeps the child order from
 * before the sort. The label is built from the member name alone.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * User interface event object for sorting the children of a member.
 *
 */

public class MemberSortEvent extends MemberEditEvent {
    private final static String UPDATE_KEY = "MemberSort";

    private String[] originalChildren = null;

    public static MemberSortEvent create(Representation r, Member m, String[] children) {
        return new MemberSortEvent(r,m,children);
    }

    private MemberSortEvent() {
        super();
    }

    private MemberSortEvent(Representation r, Member m, String[] children) {
        super(r,0,true,false,m);

        // The caller's array reference is stored as is, so later changes to that array show
        // through getOriginalChildOrder.
        originalChildren = children;
    }

    public String[] getOriginalChildOrder() {
        return originalChildren;
    }

    public String getTransactionLabel() {
        // The bundle pattern receives only the member name as argument {0}.
        return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()), UPDATE_KEY),
                                    member.getName());
    }

}

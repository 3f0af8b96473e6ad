package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;

/**
 * Superclass for member edit events.
 */
public class MemberEditEvent extends EditEvent {
    /**
     * Set to null by dispose, so accessors return null once the event is disposed.
     */
    protected Member member = null;

    /**
     * constructor for subclass events.
     */
    protected MemberEditEvent() {
        // no-op
    }

    /**
     * Constructs a member edit event.
     *
     * @param rep         representation being changed.
     * @param type        event type.
     * @param undoable    whether the edit can be undone
     * @param restructure whether the edit means a model restructure.
     * @param member      source member
     */
    protected MemberEditEvent(Representation rep, int type, boolean undoable, boolean restructure, Member member) {
        // The type argument is always 0 in the subclasses shown.
        super(rep, type, undoable, restructure);
        this.member = member;
    }

    /**
     * Gets the source member of the edit
     *
     * @return member
     */
    public Member getMember() {
        return member;
    }

    /**
     * Disposes any resources or temporary structures associated with event.
     */
    public void dispose() {
        // The reference is cleared before the superclass releases its own state.
        member = null;
        super.dispose();
    }

}

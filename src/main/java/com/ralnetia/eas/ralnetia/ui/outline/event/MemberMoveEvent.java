package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.Share;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * An event representing a member edit due to moving a member.
 *
 * @see MemberEditEvent
 */
public class MemberMoveEvent extends MemberEditEvent {
    private static final String UPDATE_KEY = "MemberMoved";

    /**
     * Key used when there is no previous sibling.
     */
    private static final String UPDATE_KEY_EX = "MemberMovedWithSibling";

    private Member parent = null;

    private Member child = null;

    /**
     * The original parent and previous sibling are kept only for callers; moves are created as not
     * undoable.
     */
    private Member originalParent = null;

    private Member prevSibling = null;

    private Member originalPrevSibling = null;

    /**
     * Factory create
     *
     * @param rep           representation being modified.
     * @param child         source member.
     * @param newParent     new parent
     * @param oldParent     old parent
     * @param newSibling    new sibling
     * @param oldSibling    old sibling.
     * @return new instance
     */
    public static MemberMoveEvent create(Representation rep, Member child, Member newParent, Member oldParent, Member newSibling, Member oldSibling) {
        return new MemberMoveEvent(rep, child, newParent, oldParent, newSibling, oldSibling);
    }

    /**
     * constructor.
     */
    private MemberMoveEvent() {
    }

    /**
     * Creates a member move event.
     * @param rep representation being modified.
     * @param child source member.
     * @param newParent new parent.
     * @param oldParent original parent
     * @param newSibling new sibling as insertion point.
     * @param oldSibling originalPreviousSibling
     */
    private MemberMoveEvent(Representation rep, Member child, Member newParent, Member oldParent, Member newSibling, Member oldSibling) {
        super(rep, 0, false, false, child);
        this.child = child;
        parent = newParent;
        originalParent = oldParent;
        prevSibling = newSibling;
        originalPrevSibling = oldSibling;
        fRestructure = true;
        // Both lookups run even if one parent is null; getDimensionFor must accept that.
        Member oldDim = rep.getOutlineModel().getDimensionFor(oldParent);
        Member newDim = rep.getOutlineModel().getDimensionFor(newParent);

        // A shared member moved within the same dimension needs no restructure; the check compares
        // references.
        if (child.getShare().equals(Share.SHARE)) {
            if (oldDim == newDim) {
                fRestructure = false;
            }
        } else if (oldDim != null && newDim != null) {
            // A regular member moved between two attribute dimensions skips the restructure; any
            // other move keeps it true.
            if (oldDim.isAttributeDimension() && newDim.isAttributeDimension()) {
                fRestructure = false;
            }
        }
    }

    /**
     * Returns the child member being moved.
     *
     * @return child.
     */
    public Member getChild() {
        return child;
    }

    /**
     * the new parent member
     *
     * @return parent. may be null
     */
    public Member getNewParent() {
        return parent;
    }

    /**
     * returns the original parent
     *
     * @return parent.
     */
    public Member getOriginalParent() {
        return originalParent;
    }

    /**
     * gets the new sibling the child sits next to.
     *
     * @return sibling or null for first sibling.
     */
    public Member getPreviousSibling() {
        return prevSibling;
    }

    /**
     * gets the original sibling the child sits next to
     *
     * @return sibling
     */
    public Member getOriginalPreviousSibling() {
        return originalPrevSibling;
    }

    /**
     * Gets the user presentation of this event.
     *
     * @return display name for event
     */
    public String getTransactionLabel() {
        ResourceBundle bundle = ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault());
        String format = null;
        // A null previous sibling selects the "with sibling" key; {2} is then formatted as the
        // text "null".
        if (prevSibling == null) {
            format = ResourceUtilities.getStringSafely(bundle, UPDATE_KEY_EX);
        } else {
            format = ResourceUtilities.getStringSafely(bundle, UPDATE_KEY);
        }
        // The members are passed as objects, so the message shows their toString form.
        return MessageFormat.format(format, child, parent, prevSibling);
    }

}

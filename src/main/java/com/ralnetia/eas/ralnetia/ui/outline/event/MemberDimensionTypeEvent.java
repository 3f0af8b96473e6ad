package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.AttributeType;
import com.ralnetia.eas.ralnetia.defs.outline.DimensionCategory;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * An event representing a member's dimension/attribute type
 *
 * @see MemberEditEvent
 */
public class MemberDimensionTypeEvent extends MemberEditEvent {
    private static final String UPDATE_KEY1 = "MemberDimensionTypeSet";

    /**
     * Key for the longer label that also shows the attribute type as {2}.
     */
    private static final String UPDATE_KEY2 = "MemberDimensionTypeSetEx";

    private DimensionCategory categoryValue = DimensionCategory.NONE;

    private DimensionCategory categoryOriginal = DimensionCategory.NONE;

    /**
     * Starts as NONE but the constructor may overwrite it with null, which selects the shorter
     * label.
     */
    private AttributeType attrValue = AttributeType.NONE;

    private AttributeType attrOriginal = AttributeType.NONE;

    /**
     * Factory create
     *
     * @param rep       representation.
     * @param member    member to edit.
     * @param category  dimension category.
     * @param attribute attribute type.
     * @return new instance
     */
    public static MemberDimensionTypeEvent create(Representation rep, Member member, DimensionCategory category, AttributeType attribute) {
        return new MemberDimensionTypeEvent(rep, member, category, attribute);
    }

    /**
     * no-op constructor.
     */
    private MemberDimensionTypeEvent() {
    }

    /**
     * Creates a member dimension type event.
     *
     * @param rep       representation being modified.
     * @param member    source member.
     * @param category  Dimension category.
     * @param attribute Attribute type.
     */
    private MemberDimensionTypeEvent(Representation rep, Member member, DimensionCategory category, AttributeType attribute) {
        super(rep, 0, true, false, member);
        categoryValue = category;
        // The original category and attribute type are kept for callers comparing before and
        // after; no undo is done in this class.
        categoryOriginal = member.getDimensionCategory();
        attrValue = attribute;
        attrOriginal = member.getAttributeType();
    }

    /**
     * gets the original dimension category
     *
     * @return original category
     */
    public DimensionCategory getOriginalDimensionType() {
        return categoryOriginal;
    }

    /**
     * gets the currently defined dimension category
     *
     * @return category
     */
    public DimensionCategory getDimensionType() {
        return categoryValue;
    }

    /**
     * gets the dimension's attribute type
     *
     * @return attribute type
     */
    public AttributeType getAttributeType() {
        return attrValue;
    }


    /**
     * gets the original attribute type
     *
     * @return attribute
     */
    public AttributeType getOriginalAttributeType() {
        return attrOriginal;
    }

    /**
     * Gets the user presentation of this event
     *
     * @return display name for event
     */
    public String getTransactionLabel() {
        ResourceBundle bundle = ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault());
        // A null attribute type picks the shorter label; categoryValue must be non-null in both
        // branches or toString fails.
        if (attrValue != null) {
            return MessageFormat.format(ResourceUtilities.getStringSafely(bundle, UPDATE_KEY2), member.getName(), categoryValue.toString(), attrValue.toString());
        } else {
            return MessageFormat.format(ResourceUtilities.getStringSafely(bundle, UPDATE_KEY1), member.getName(), categoryValue.toString());
        }
    }

}

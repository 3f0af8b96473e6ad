package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Create when the attribute member to associate with a base member are
 * set or modified.
 * 
 */
public class AttrMemberSetEvent extends MemberEditEvent {
	/**
	 * Message pattern key, looked up in the EditEvent bundle rather than this class's own bundle.
	 */
	private static final String UPDATE_KEY = "AttrMemberAssigned"; // i18n

	private String attrMemberName = null;

	/**
	 * Generate an instance of this event with the specified representation,
	 * base member, and attribute member name.
	 * 
	 * @param model
	 *            the outline model.
	 * @param base
	 *            base member.
	 * @param attr
	 *            attribute member name.
	 * @return the edit event.
	 */
	public static AttrMemberSetEvent create(Representation model, Member base,
			String attr) {
		return new AttrMemberSetEvent(model, base, attr);
	}

	/**
	 * Default constructor.
	 */
	private AttrMemberSetEvent() {
	}

	/**
	 * Constructor.
	 * 
	 * @param model
	 *            the outline model.
	 * @param base
	 *            base member.
	 * @param attrName
	 *            attribute member name.
	 */
	private AttrMemberSetEvent(Representation model, Member base, String attrName) {
		// The base member is stored by the superclass and read back through the inherited member
		// field.
		super(model, 0, true, false, base);

		attrMemberName = attrName;
	}

	public String getAttributeMemberName() {
		return attrMemberName;
	}

	public Member getBaseMember() {
		return member;
	}

	public String getTransactionLabel() {
		// Argument 0 is the attribute member name and argument 1 the base member name.
		return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class,
				Locale.getDefault()), UPDATE_KEY), new Object[] {
				attrMemberName, member.getName() });
	}
}

package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Created when an attribute member to disassociate from a base member.
 * 
 */
public class AttrMemberRemoveEvent extends MemberEditEvent {
	/**
	 * Message pattern key, looked up in the EditEvent bundle rather than this class's own bundle.
	 */
	private static final String UPDATE_KEY = "AttrMemberUnassigned"; // i18n

	/**
	 * Only the attribute member's name is kept, not the member itself.
	 */
	private String attrMemberName = null;

	/**
	 * Generate an instance of this event with the specified representation,
	 * base member, and attribute member name.
	 * 
	 * @param model
	 *            the outline model.
	 * @param member
	 *            base member.
	 * @param attr
	 *            attribute member name.
	 * @return the edit event.
	 */
	public static AttrMemberRemoveEvent create(Representation model,
			Member member, String attr) {
		return new AttrMemberRemoveEvent(model, member, attr);
	}

	/**
	 * Default constructor.
	 */
	private AttrMemberRemoveEvent() {
	}

	/**
	 * Constructor.
	 * 
	 * @param model
	 *            the outline model.
	 * @param base
	 *            base member.
	 * @param attr
	 *            attribute member name.
	 */
	private AttrMemberRemoveEvent(Representation model, Member base, String attr) {
		// Unlike the set events, the third argument here is false.
		super(model, 0, false, false, base);

		attrMemberName = attr;
	}

	public String getAttributeMemberName() {
		return attrMemberName;
	}

	public Member getBaseMember() {
		return member;
	}

	public String getTransactionLabel() {
		// Argument 0 is the attribute member name and argument 1 the base member name; a null base
		// member fails here.
		return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class,
				Locale.getDefault()), UPDATE_KEY), new Object[] {
				attrMemberName, member.getName() });
	}
}

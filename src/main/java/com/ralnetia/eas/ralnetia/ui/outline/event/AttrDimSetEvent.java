package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Create when the attribute dimensions to associate with a base member are
 * set or modified.
 * 
 */
public class AttrDimSetEvent extends MemberEditEvent {
	/**
	 * Message pattern key, looked up in the EditEvent bundle rather than this class's own bundle.
	 */
	private static final String UPDATE_KEY = "AttrDimAssigned"; // i18n

	private Member attrDim = null;

	/**
	 * Generate an instance of this event with the specified representation,
	 * base member, and attribute dimension.
	 * 
	 * @param model
	 *            the outline model.
	 * @param base
	 *            base member.
	 * @param attr
	 *            attribute dimension.
	 * @return the edit event.
	 */
	public static AttrDimSetEvent create(Representation model, Member base,
			Member attr) {
		return new AttrDimSetEvent(model, base, attr);
	}

	/**
	 * Default constructor.
	 */
	private AttrDimSetEvent() {
	}

	/**
	 * Constructor.
	 * 
	 * @param model
	 *            the outline model.
	 * @param base
	 *            base member.
	 * @param attr
	 *            attribute dimension.
	 */
	private AttrDimSetEvent(Representation model, Member base, Member attr) {
		// Passes the base member up as the event's member; getBaseDimension and the label read it
		// back from there.
		super(model, 0, true, false, base);

		attrDim = attr;
	}

	public Member getAttributeDimension() {
		return attrDim;
	}

	public Member getBaseDimension() {
		return member;
	}

	public String getTransactionLabel() {
		// The pattern gets the attribute dimension name as argument 0 and the base member name as
		// argument 1, so neither may be null here.
		return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class,
				Locale.getDefault()), UPDATE_KEY), new Object[] {
				attrDim.getName(), member.getName() });
	}
}

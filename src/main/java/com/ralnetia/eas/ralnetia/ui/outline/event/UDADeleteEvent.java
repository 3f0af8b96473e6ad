package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Edit event that removes one UDA from a member. Instances come only from create().
 */
public class UDADeleteEvent extends MemberEditEvent {

	private static final String UPDATE_KEY = "UDADelete";

	/**
	 * This stays empty only when the no-argument constructor is used; create() stores whatever it
	 * is given.
	 */
	private String uda = "";

	// disable referencing outside of factory
	private UDADeleteEvent() {
		super();
	}

	private UDADeleteEvent(Representation r, Member m, String uda) {
		super(r, 0, true, false, m);
		this.uda = uda;
	}

	public String getValue() {
		return uda;
	}

	public String getTransactionLabel() {
		String updateLabel = ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(
				EditEvent.class, Locale.getDefault()), UPDATE_KEY);

		// The label pattern receives the UDA as {0} and the member name as {1}.
		return MessageFormat.format(updateLabel, new Object[] { uda, member.getName() });
	}

	/**
	 * Factory method to create a new UDADeleteEvent instance.
	 * 
	 * @param uda
	 *          UDA string being deleted.
	 * @param member
	 *          Member instance receiving the UDA deletion.
	 */
	public static UDADeleteEvent create(Representation r, Member member, String uda) {
		return new UDADeleteEvent(r, member, uda);
	}
}

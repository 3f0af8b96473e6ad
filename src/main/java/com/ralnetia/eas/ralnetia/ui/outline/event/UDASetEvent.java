package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Edit event that assigns one UDA to a member. Instances come only from create().
 */
public class UDASetEvent extends MemberEditEvent {
	private static final String UPDATE_KEY = "UDASet";

	private String uda = "";

	// disable referencing outside of factory
	private UDASetEvent() {
		super();
	}

	private UDASetEvent(Representation r, Member m, String uda) {
		super(r, 0, true, false, m);
		this.uda = uda;
	}

	public String getValue() {
		return uda;
	}

	public String getTransactionLabel() {
		String updateLabel = ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(
				EditEvent.class, Locale.getDefault()), UPDATE_KEY);

		// The label pattern receives the UDA as {0} and the member name as {1}, the same order
		// UDADeleteEvent uses.
		return MessageFormat.format(updateLabel, new Object[] { uda, member.getName() });
	}

	/**
	 * Factory method to create a new UDASetEvent instance.
	 * 
	 * @param uda
	 *          UDA string being set.
	 * @param member
	 *          Member instance receiving the UDA.
	 */
	public static UDASetEvent create(Representation r, Member member, String uda) {
		return new UDASetEvent(r, member, uda);
	}
}

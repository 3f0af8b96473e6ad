/*
 * Records a rename of the Count member as its old and new names. Instances are built only through
 * create, and the two names are formatted into a localized label for the transaction.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Created when the name of the Count member is modified.
 * 
 */
public class CountMemberNameEvent extends EditEvent {
	private static final String UPDATE_KEY = "CountMemberNameUpdated"; // i18n

	/**
	 * The names stay empty unless the three-argument constructor stores the caller's values.
	 */
	private String original = "";

	private String current = "";

	public static CountMemberNameEvent create(Representation model,
			String originalValue, String currentValue) {
		return new CountMemberNameEvent(model, originalValue, currentValue);
	}

	private CountMemberNameEvent() {
	}

	private CountMemberNameEvent(Representation model, String originalValue,
			String currentValue) {
		super(model, 0, true);

		original = originalValue;
		current = currentValue;
	}

	public String getOriginalValue() {
		return original;
	}

	public String getCurrentValue() {
		return current;
	}

	public String getTransactionLabel() {
		// Looks up UPDATE_KEY in the bundle for the runtime class, then places the old name in {0}
		// and the new name in {1}.
		return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(this.getClass(),
				Locale.getDefault()), UPDATE_KEY), new Object[] {
				original,
				current });

	}

}

/*
 * Records a rename of the Average member as an old and a new name for an outline model. Outside
 * code builds it only through create, and both names are reused when the localized transaction
 * label is built.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Created when the name of the Average member is modified.
 * 
 */
public class AverageMemberNameEvent extends EditEvent {
	private static final String UPDATE_KEY = "AverageMemberNameUpdated"; // i18n

	/**
	 * Both names stay empty strings if the private no-argument constructor is used.
	 */
	private String original = "";

	private String current = "";

	public static AverageMemberNameEvent create(Representation model,
			String originalValue, String currentValue) {
		return new AverageMemberNameEvent(model, originalValue, currentValue);
	}

	private AverageMemberNameEvent() {
	}

	private AverageMemberNameEvent(Representation model, String originalValue,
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
		// The old name fills {0} and the new name fills {1}, so renaming "Avg" to "Mean" passes
		// "Avg" and then "Mean" to the pattern stored under UPDATE_KEY.
		return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(this.getClass(),
				Locale.getDefault()), UPDATE_KEY), new Object[] {
				original,
				current });

	}

}

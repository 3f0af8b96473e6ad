/*
 * Records a change of the bucketing type used for attribute ranges, keeping the previous and the
 * new BucketingType. create builds it, and getTransactionLabel turns both values into a localized
 * label.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.BucketingType;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Created when the ranges to use for attribute are set or modified.
 * 
 */
public class BucketingEvent extends EditEvent {
	private static final String UPDATE_KEY = "AttributeRangesUpdated"; // i18n

	/**
	 * Both fields start as UPPER_INCLUSIVE, and the private no-argument constructor leaves them
	 * that way.
	 */
	private BucketingType original = BucketingType.UPPER_INCLUSIVE;

	private BucketingType current = BucketingType.UPPER_INCLUSIVE;

	/**
	 * Both values must be non-null, because getTransactionLabel calls toString on each of them.
	 */
	public static BucketingEvent create(Representation model,
			BucketingType originalValue, BucketingType currentValue) {
		return new BucketingEvent(model, originalValue, currentValue);
	}

	private BucketingEvent() {
	}

	private BucketingEvent(Representation model, BucketingType originalValue,
			BucketingType currentValue) {
		super(model, 0, true);

		original = originalValue;
		current = currentValue;
	}

	public BucketingType getOriginalValue() {
		return original;
	}

	public BucketingType getCurrentValue() {
		return current;
	}

	public String getTransactionLabel() {
		// The toString text of the previous type fills {0} and that of the new type fills {1} in
		// the pattern under UPDATE_KEY.
		return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(this.getClass(),
				Locale.getDefault()), UPDATE_KEY), new Object[] {
				original.toString(), current.toString() });

	}
}

/*
 * Records a new case-sensitivity setting for an outline model; it is built through create and
 * reports the flag as a localized transaction label.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Created when the case-sensitivity property is modified.
 * 
 */
public class CaseSensitivityEvent extends EditEvent {
	private static final String UPDATE_KEY = "CaseSensitivityUpdated"; // i18n

	private boolean value = false;

	public static CaseSensitivityEvent create(Representation model,
			boolean value) {
		return new CaseSensitivityEvent(model, value);
	}

	private CaseSensitivityEvent() {
	}

	private CaseSensitivityEvent(Representation model, boolean value) {
		super(model, 0, true);

		// The parameter shadows the field, so this. is needed here; without it the field would
		// stay false.
		this.value = value;
	}

	public boolean getValue() {
		return value;
	}

	public String getTransactionLabel() {
		// The flag reaches placeholder {0} as the text "true" or "false".
		return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(this.getClass(),
				Locale.getDefault()), UPDATE_KEY), new Object[] { (new Boolean(
				value)).toString() });

	}
}

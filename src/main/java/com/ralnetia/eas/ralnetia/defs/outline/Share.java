/*
 * Represents one of six share settings as a short from 0 to 5, with one shared instance per value,
 * DATA through DYNCALCNOSTORE. Constructors and setValue turn out-of-range or unparsable input
 * into DATA. equals compares values only. toString returns the localized text of the matching keys
 * entry. getObjectFor maps a value or an instance to its shared constant, so callers can hold the
 * canonical instances.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

public final class Share implements Cloneable {
	private static final short DATA_VALUE = 0;

	private static final short NEVER_VALUE = 1;

	private static final short LABEL_VALUE = 2;

	private static final short SHARE_VALUE = 3;

	private static final short DYNCALCSTORE_VALUE = 4;

	private static final short DYNCALCNOSTORE_VALUE = 5;

	private static final short MINIMUM_VALUE = 0;

	private static final short MAXIMUM_VALUE = 5;

	public static final Share DATA = new Share(DATA_VALUE);

	public static final Share NEVER = new Share(NEVER_VALUE);

	public static final Share LABEL = new Share(LABEL_VALUE);

	public static final Share SHARE = new Share(SHARE_VALUE);

	public static final Share DYNCALCSTORE = new Share(DYNCALCSTORE_VALUE);

	public static final Share DYNCALCNOSTORE = new Share(DYNCALCNOSTORE_VALUE);

	private static Object[][] keys = { { DATA, "Data" }, { NEVER, "Never" }, { LABEL, "Label" }, { SHARE, "Share" },
			{ DYNCALCSTORE, "DynCalcStore" }, { DYNCALCNOSTORE, "DynCalcNoStore" } };

	private short value = DATA_VALUE;

	public Share() {
	}

	public Share(short value) {
		setValue(value);
	}

	/**
	 * Parses decimal text; null or non-numeric text throws NumberFormatException and gives DATA,
	 * while an in-range number such as "4" gives DYNCALCSTORE's value.
	 */
	public Share(String value) {
		try {
			setValue(new Short(value).shortValue());
		} catch (NumberFormatException ex) {
			this.value = DATA_VALUE;
		}
	}

	public short getValue() {
		return value;
	}

	public void setValue(short value) {
		if ((value <= MAXIMUM_VALUE) && (value >= MINIMUM_VALUE)) {
			this.value = value;
		} else {
			this.value = DATA_VALUE;
		}
	}

	public boolean equals(Object object) {
		if ((object instanceof Share) && (((Share) object).value == value)) {
			return true;
		}

		return false;
	}

	/**
	 * Scans keys linearly and stops at the match. It falls back to super.toString only if no entry
	 * matches, which the range check in setValue rules out.
	 */
	public String toString() {
		int i = 0;
		for (i = 0; i < keys.length; i++) {
			if (equals(keys[i][0])) {
				break;
			}
		}

		if (i != keys.length) {
			ResourceBundle resourceBundle = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
			return ResourceUtilities.getStringSafely(resourceBundle, keys[i][1].toString());
		}

		return super.toString();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Returns the shared constant for the argument's value; a null argument throws
	 * NullPointerException when its value is read.
	 */
	public static Share getObjectFor(Share object) {
		return getObjectFor(object.value);
	}

	/**
	 * For example 3 returns SHARE itself. An out-of-range value such as 9 returns DATA, matching
	 * setValue.
	 */
	public static Share getObjectFor(short value) {
		for (int i = 0; i < keys.length; i++) {
			if (((Share) keys[i][0]).value == value) {
				return (Share) keys[i][0];
			}
		}

		return DATA;
	}
}

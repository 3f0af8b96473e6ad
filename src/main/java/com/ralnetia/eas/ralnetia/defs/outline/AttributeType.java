/*
 * Wraps a short type code limited to six known values and keeps one shared, immutable instance per
 * value, flagged as fixed. The keys table ties each shared instance to a resource key for toString
 * and serves as the lookup list for getObjectFor, which turns any code or instance into its shared
 * instance. Instances made through the public constructors are not fixed and can be changed.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;

public final class AttributeType implements Cloneable {
	public static final short DOUBLE_VALUE = 8;
	public static final short BOOL_VALUE = 9;
	public static final short DATETIME_VALUE = 11;
	public static final short STRING_VALUE = 10;
	public static final short NONE_VALUE = 0;
	public static final short AUTO_VALUE = (short)255;

	public static final AttributeType DOUBLE = new AttributeType(DOUBLE_VALUE, true);
	public static final AttributeType BOOL = new AttributeType(BOOL_VALUE, true);
	public static final AttributeType DATETIME = new AttributeType(DATETIME_VALUE, true);
	public static final AttributeType STRING = new AttributeType(STRING_VALUE, true);
	public static final AttributeType NONE = new AttributeType(NONE_VALUE, true);
	public static final AttributeType AUTO = new AttributeType(AUTO_VALUE, true);

	/**
	 * Internal use only.
	 */
	private static Object[][] keys = {
		{ DOUBLE, "Double" },
		{ BOOL, "Boolean" },
		{ DATETIME, "DateTime" },
		{ STRING, "Text" },
		{ NONE, "None" },
		{ AUTO, "Auto" }
	};

	private boolean fixed = false;
	private short value = NONE_VALUE;

	public AttributeType() {
	}

	public AttributeType(short value) {
		setValue(value);
	}

	private AttributeType(short value, boolean fixed) {
		// setValue runs before fixed is set to true; in the other order the check in setValue
		// would skip the assignment and every constant would keep NONE_VALUE.
		setValue(value);
		this.fixed = fixed;
	}

	public short getValue() {
		return value;
	}

	public void setValue(short value) {
		if (!fixed) {
			if ((value != DOUBLE_VALUE) &&
				(value != BOOL_VALUE) &&
				(value != DATETIME_VALUE) &&
				(value != STRING_VALUE) &&
				(value != NONE_VALUE) &&
				(value != AUTO_VALUE)) {
				// Any code outside the six known values becomes NONE, for example
				// setValue((short)12) stores 0.
				value = NONE_VALUE;
			}

			this.value = value;
		}
	}

	public boolean equals(Object o) {
		return o instanceof AttributeType && ((AttributeType)o).value == value;
	}

	/**
	 * @return the String representation for this object retrieved from the active
	 * resource bundle.
	 */
	public String toString() {
		for (int i = 0; i < keys.length; i++) {
			if (this.equals(keys[i][0])) {
				return ResourceUtilities.getStringSafely(
					ResourceUtilities.getBundle(getClass(), Locale.getDefault()),
					keys[i][1].toString());
			}
		}

		return super.toString();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public static AttributeType getObjectFor(AttributeType attrType) {
		return getObjectFor(attrType.value);
	}

	/**
	 * Returns the shared instance for the code, or NONE when no entry matches, so
	 * getObjectFor((short)12) gives NONE.
	 */
	public static AttributeType getObjectFor(short attrTypeValue) {
		for (int i = 0; i < keys.length; i++) {
			if (((AttributeType)keys[i][0]).value == attrTypeValue) {
				return (AttributeType)keys[i][0];
			}
		}

		return NONE;
	}
}

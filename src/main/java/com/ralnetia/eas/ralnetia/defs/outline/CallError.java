package com.ralnetia.eas.ralnetia.defs.outline;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Wraps a numeric error code and optional extra arguments; only UNRECOGNIZED, SHAREUDA and
 * DUPGENLEVNAME have their own text key.
 */
public class CallError {
	public static final Long UNRECOGNIZED = new Long(0);

	/**
	 * The Shared Member has a UDA that was not defined
	 */
	public static final Long SHAREUDA = new Long(8388608L);

	/**
	 * Non-unique generation or level name
	 */
	public static final Long DUPGENLEVNAME = new Long(16777216L);

	/**
	 * The member name contains a bad or reserved Alternate Field
	 * character (for example, />;+-) or begins with @.
	 */
	public static final Long INVALID_MEMBER_NAME = new Long(1012004L);


	/**
	 * The member name contains a bad or reserved Alternate Field
	 * character (for example, />;+-) or begins with @.
	 */
	public static final Long BAD_MEMBER_NAME = new Long(1060010L);

	/**
	 * Problem with the way you moved a member in the outline.
	 */
	public static final Long BAD_MEMBER_MOVE = new Long(1060013L);

	/**
	 * The member name is not unique at this level.
	 */
	public static final Long DUPLICATE_NAME = new Long(1060016L);

	/**
	 * The shared member is currently tagged as a label.
	 * You cannot move the member while the tagging remains.
	 */
	public static final Long ILLEGAL_TAG = new Long(1060021L);

	/**
	 * The outline contains no Time dimension.
	 */
	public static final Long NO_TIME_DIM = new Long(1060022L);

	/**
	 * The limit on the number of alias tables has been reached.
	 */
	public static final Long ALIAS_TABLE_MAX = new Long(1060038L);

	/**
	 * There is a problem with an alias table name.
	 */
	public static final Long ALIAS_TABLE_NAME = new Long(1060039L);

	public static final Long ALIAS_TABLE_EXISTS = new Long(1060040L);

	/**
	 * You have attempted to rename a member to a name
	 * that is used by another member at this level.
	 */
	public static final Long RENAME_DUPLICATE_NAME = new Long(1060050L);

	/**
	 * You have attempted to create a member with a name
	 * that is used by another member at the same level.
	 */
	public static final Long CREATE_DUPLICATE_NAME = new Long(1060051L);

	/**
	 * A generation or level name has to be unique in the
	 * scope of its dimension
	 */
	public static final Long DUPLICATE_GENLEVEL_NAME = new Long(1060065L);

	/**
	 * The first row must stay the generic entry, because toString uses keys[0] as the format for
	 * every code without its own key.
	 */
	private static final Object[][] keys = {
		{ UNRECOGNIZED, "UNRECOGNIZED" },
		{ SHAREUDA, "SHAREUDA" },
		{ DUPGENLEVNAME, "DUPGENLEVNAME" },
	};

	private Long code = UNRECOGNIZED;

	/**
	 * Starts empty rather than null; the setter and the two-argument constructor can still store
	 * null.
	 */
	private Object[] extraInfo = new Object[0];

	public CallError() {
	}

	public CallError(long code) {
		this.code = new Long(code);
	}

	public CallError(long code, Object[] extraInfo) {
		this.code = new Long(code);
		this.extraInfo = extraInfo;
	}

	public long getCode() {
		return code.longValue();
	}

	public Long getCodeAsLong() {
		return code;
	}

	public void setCode(long code) {
		this.code = new Long(code);
	}

	public Object [] getExtraInformation() {
		return extraInfo;
	}

	public void setExtraInformation(Object[] extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * @return the String representation for this object retrieved from the active resource bundle.
	 */
	public String toString() {
		ResourceBundle resourceBundle = ResourceUtilities.getBundle(getClass(), Locale.getDefault());

		for (int i = 0; i < keys.length; i++) {
			// Long.equals compares by value, so a code made from a primitive matches the shared
			// constants.
			if (keys[i][0].equals(code)) {
				return ResourceUtilities.getStringSafely(resourceBundle, keys[i][1].toString());
			}
		}

		// An unmatched code is passed as argument {0} to the generic message, so the text can show
		// the numeric code.
		return MessageFormat.format(ResourceUtilities.getStringSafely(resourceBundle, keys[0][1].toString()), code);
	}
}

/*
 * Carries the result of verifying one outline member as a 64-bit flag word inherited from
 * VerifyError, together with the member's name, its ancestor names and an integer handle. The low
 * 32 bits hold the basic error flags and the high 32 bits hold the extended ones; the constructor
 * and the portion accessors pack and unpack them. getAllErrorStrings walks a fixed table of flag
 * masks in order and turns each fully set mask into a localized message from this class's resource
 * bundle. toString places those messages after the member name, so reporting reads the code but
 * never changes it.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.utils.ArrayUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class MemberVerifyError extends VerifyError {
	/**
	 * Each flag is one bit, so several errors combine by OR into one code; ILLEGAL_NAME through
	 * DUPLICATE_GEN_LEVEL_NAME occupy bits 0 to 24 of the basic word.
	 */
	public static final long ILLEGAL_NAME = 1L;

	public static final long DUPLICATE_NAME = 2L;

	public static final long ILLEGAL_CURRENCY = 4L;

	public static final long ILLEGAL_DEF_ALIAS = 8L;

	public static final long ILLEGAL_COMBINATION_ALIAS = 16L;

	public static final long ILLEGAL_ALIAS_STRING = 32L;

	public static final long ILLEGAL_TAG = 64L;

	public static final long NO_TIME_DIMENSION = 128L;

	public static final long DUPLICATE_ALIAS = 256L;

	public static final long MEMBER_CALC = 512L;

	public static final long SHARE_NOT_LEVEL0 = 1024L;

	public static final long NO_SHARE_PROTO = 2048L;

	public static final long TIME_SPARSE = 4096L;

	public static final long LEAF_LABEL = 8192L;

	public static final long ALIAS_SHARED = 16384L;

	public static final long BAD_TIME_BALANCE = 32768L;

	public static final long BAD_SKIP = 65536L;

	public static final long BAD_SHARE = 131072L;

	public static final long BAD_STORAGE = 262144L;

	public static final long BAD_CATEGORY = 524288L;

	public static final long BAD_STORAGE_CATEGORY = 1048576L;

	public static final long CURRENCY_TOO_MANY_DIMENSIONS = 2097152L;

	public static final long SHARE_MEMBER_FORMULA = 4194304L;

	public static final long SHARE_UDA = 8388608L;

	public static final long DUPLICATE_GEN_LEVEL_NAME = 16777216L;

	/**
	 * VIRT_LEV0_NO_FORMULA through BAD_ATTRIBUTE_CODE reuse the bit values of BAD_SHARE through
	 * CURRENCY_TOO_MANY_DIMENSIONS, so a code holding one of these bits is read the same as the
	 * matching earlier flag; for example 131072 is reported with the BadShare message.
	 */
	public static final long VIRT_LEV0_NO_FORMULA = 131072L;

	public static final long VIRT_BAD_PARENT = 262144L;

	public static final long VIRT_BAD_CHILD = 524288L;

	public static final long VIRT_WHOLE_DIM_VIRTUAL = 1048576L;

	public static final long BAD_ATTRIBUTE_CODE = 2097152L;

	/**
	 * Bit 31, the top bit of the basic word, so it is part of what getErrorPortion returns.
	 */
	public static final long EXTENDED_ERROR_INDICATOR = 2147483648L;

	/**
	 * NOT_LEVEL_0 through ILLEGAL_ATTRIBUTE_VALUE are bits 32 to 47, the extended word;
	 * setExtendedPortion(1) sets NOT_LEVEL_0.
	 */
	public static final long NOT_LEVEL_0 = 4294967296L;

	public static final long LEVEL_MISMATCH = 8589934592L;

	public static final long ILLEGAL_ORDER = 17179869184L;

	public static final long ILLEGAL_DATATYPE = 34359738368L;

	public static final long DATATYPE_MISMATCH = 68719476736L;

	public static final long ILLEGAL_ATTRIBUTE_PARENT = 137438953472L;

	public static final long ATTRIBUTE_DIM_NOT_ASSOCIATED = 274877906944L;

	public static final long ILLEGAL_UDA = 549755813888L;

	public static final long CHILD_COUNT = 1099511627776L;

	public static final long ILLEGAL_ATTRIBUTE_CALC = 2199023255552L;

	public static final long DUPLICATE_ATTRIBUTE_CALC = 4398046511104L;

	public static final long ILLEGAL_ATTRIBUTE_SET = 8796093022208L;

	public static final long ILLEGAL_ATTRIBUTE_CALC_SET = 17592186044416L;

	public static final long NOT_ATTRIBUTE = 35184372088832L;

	public static final long ATTRIBUTE_CALC_ABSENT = 70368744177664L;

	public static final long ILLEGAL_ATTRIBUTE_VALUE = 140737488355328L;

	/**
	 * Bundle key strings; the lookups in keys and handleSpecialSituations use the same literals
	 * directly.
	 */
	private static final String ATTRIBUTE_DIM_NOT_ASSOCIATED_KEY = "AttributeDimNotAssociated";

	private static final String DUPLICATE_NAME_KEY = "DuplicateMemberName";

	private static final String DUPLICATE_ALIAS_KEY = "DuplicateAlias";

	private static final String LEAF_LABEL_KEY = "LeafLabel";

	private static final String ILLEGAL_TAG_KEY = "IllegalTag";

	private static final String BAD_SHARE_KEY = "BadShare";

	private static final String BAD_STORAGE_KEY = "BadStorage";

	private static final String NO_TIME_DIMENSION_KEY = "NoTimeDim";

	private static final String NO_SHARE_PROTO_KEY = "NoSharePrototype";

	private static final String SHARE_NOT_LEVEL0_KEY = "ShareNotLevel0";

	private static final String LEVEL_MISMATCH_KEY = "LevelMismatch";

	private static final String ILLEGAL_ATTRIBUTE_VALUE_KEY = "IllegalAttributeValue";

	private static final String ILLEGAL_ORDER_KEY = "IllegalOrder";

	private static final String NUMATTR_LEVEL0_NOT_NUMERIC_KEY = "NumericAttributeLevel0NotNumeric";

	private static final String BOOL_DIM_LEVEL0_KEY = "BooleanDimensionLevel0MembersMissing";

	private static final String DIM_BAD_STORAGE_CAT_KEY = "DimensionBadStorageCategory";

	private static final String ATTR_MEMBER_NAME_MISMATCH_KEY = "AttributeMemberNameMismatch";

	/**
	 * Starts empty, not null; after dispose it is null, and toString then prints "null" as the
	 * name.
	 */
	private String name = "";

	/**
	 * Null means no ancestors; getAncestors reports that as an empty array.
	 */
	private String[] ancestors = null;

	private int handle = 0;

	/**
	 * getAllErrorStrings checks these in order, and an entry matches only when every bit of its
	 * value is set. The first value is CHILD_COUNT | ILLEGAL_ATTRIBUTE_VALUE (2^40 + 2^47). The
	 * four entries with empty keys carry exactly the values handleSpecialSituations accepts, and a
	 * handled entry clears its bits from the working copy. So with both 2^40 and 2^47 set, the
	 * combined entry is matched before the CHILD_COUNT and IllegalAttributeValue entries.
	 */
	private static ErrorKey[] keys = {
		new ErrorKey(141836999983104L, "", true, false),
		new ErrorKey(1099511627776L, "", true, false),
		new ErrorKey(1048576L, "", true, false),
		new ErrorKey(34359738368L, "", true, false),
		new ErrorKey(274877906944L, "AttributeDimNotAssociated"),
		new ErrorKey(2L, "DuplicateMemberName"),
		new ErrorKey(8192L, "LeafLabel"),
		new ErrorKey(64L, "IllegalTag"),
		new ErrorKey(17179869184L, "IllegalOrder"),
		new ErrorKey(131072L, "BadShare"),
		new ErrorKey(2048L, "NoSharePrototype"),
		new ErrorKey(1024L, "ShareNotLevel0"),
		new ErrorKey(8589934592L, "LevelMismatch"),
		new ErrorKey(128L, "NoTimeDim"),
		new ErrorKey(262144L, "BadStorage"),
		new ErrorKey(256L, "DuplicateAlias"),
		new ErrorKey(140737488355328L, "IllegalAttributeValue") };

	/**
	 * No flags set, empty name, null ancestors.
	 */
	public MemberVerifyError() {
		super(0L);
	}

	/**
	 * Example: errorPortion 2 and extendedPortion 1 give code 4294967298, which is DUPLICATE_NAME
	 * | NOT_LEVEL_0. The ancestors array is stored as given, not copied, so the caller and this
	 * object share it until setAncestors replaces it.
	 */
	public MemberVerifyError(String name, String[] ancestors, int errorPortion, int extendedPortion) {
		// The cast to long comes before the shift, so the extended bits land in bits 32 to 63. A
		// negative errorPortion is masked to its low 32 bits, so it leaves the high word intact.
		super((errorPortion & 0xFFFFFFFFL) | ((long)extendedPortion) << 32);

		this.name = name;
		this.ancestors = ancestors;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns a fresh copy, so callers cannot change the stored array; it never returns null.
	 */
	public String[] getAncestors() {
		if (ancestors == null) {
			return new String[0];
		}

		String[] newAncestors = new String[ancestors.length];
		for (int i = 0; i < newAncestors.length; i++) {
			newAncestors[i] = ancestors[i];
		}

		return newAncestors;
	}

	/**
	 * Copies the array, sharing the immutable strings; null clears the ancestors.
	 */
	public void setAncestors(String[] ancestors) {
		if (ancestors != null) {
			this.ancestors = new String[ancestors.length];
			for (int i = 0; i < this.ancestors.length; i++) {
				this.ancestors[i] = ancestors[i];
			}
		} else {
			this.ancestors = null;
		}
	}

	public int getHandle() {
		return handle;
	}

	public void setHandle(int handle) {
		this.handle = handle;
	}

	/**
	 * Low 32 bits of the code, always a non-negative long.
	 */
	public long getErrorPortion() {
		return getErrorCode() & 0xFFFFFFFFL;
	}

	/**
	 * Keeps the extended word and replaces the low word. errorPortion is ORed in unmasked, so any
	 * bits above 31 in it also set extended bits.
	 */
	public void setErrorPortion(long errorPortion) {
		long value = getErrorCode() & 0xFFFFFFFF00000000L;
		setErrorCode(value | errorPortion);
	}

	/**
	 * The shift is arithmetic, so if bit 63 is set the result is negative; a code of bit 63 alone
	 * yields -2147483648. The flags defined here reach only bit 47, which gives values from 0 to
	 * 65535.
	 */
	public long getExtendedPortion() {
		long value = getErrorCode() & 0xFFFFFFFF00000000L;

		return value >> 32;
	}

	/**
	 * Keeps the low word and replaces the high word; bits 32 and above of extendedPortion are
	 * shifted out of the long.
	 */
	public void setExtendedPortion(long extendedPortion) {
		long value = getErrorCode() & 0xFFFFFFFFL;
		setErrorCode(value | (extendedPortion << 32));
	}

	/**
	 * Handles four masks with three messages. The combined CHILD_COUNT | ILLEGAL_ATTRIBUTE_VALUE
	 * mask and CHILD_COUNT alone both give the Boolean-dimension message. For any other mask it
	 * adds nothing and returns false.
	 */
	private boolean handleSpecialSituations(Member member, Member ancestor, long key, ResourceBundle resourceBundle,
			List returnn) {
		if ((key == 141836999983104L) || (key == 1099511627776L)) {
			returnn.add(ResourceUtilities.getStringSafely(resourceBundle, "BooleanDimensionLevel0MembersMissing"));
			return true;
		}
		if (key == 1048576L) {
			returnn.add(ResourceUtilities.getStringSafely(resourceBundle, "DimensionBadStorageCategory"));
			return true;
		}
		if (key == 34359738368L) {
			returnn.add(ResourceUtilities.getStringSafely(resourceBundle, "AttributeMemberNameMismatch"));
			return true;
		}
		return false;
	}

	/**
	 * Works on a local copy of the code, so this.code is untouched. Messages come back in table
	 * order. Set bits with no table entry, such as ILLEGAL_NAME, add nothing.
	 */
	public String[] getAllErrorStrings(Member member, Member ancestor) {
		ResourceBundle resource = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
		ArrayList returnn = new ArrayList();
		long errorState = this.code;
		for (int i = 0; i < keys.length; i++) {
			// All bits of the mask are required; 2^40 alone does not match the combined first
			// entry.
			if ((errorState & keys[i].value) == keys[i].value) {
				if (keys[i].special) {
					if (handleSpecialSituations(member, ancestor, keys[i].value, resource, returnn))
						errorState &= (keys[i].value ^ 0xFFFFFFFFFFFFFFFFL);
				} else {
					returnn.add(ResourceUtilities.getStringSafely(resource, keys[i].key));
				}
			}
		}

		Object[] tempArray = returnn.toArray();
		return (String[]) ArrayUtilities.getArraySubset(String.class, tempArray);
	}

	/**
	 * Messages are appended back to back after "name: " with no separator. When none apply, the
	 * raw numeric code is shown instead, for example "m: 1" for ILLEGAL_NAME alone.
	 */
	public String toString() {
		String[] temp = getAllErrorStrings(null, null);

		if (temp.length != 0) {
			StringBuffer returnn = new StringBuffer(new StringBuffer().append(this.name).append(": ").toString());

			for (int i = 0; i < temp.length; i++)
				returnn.append(temp[i]);
			return returnn.toString();
		}

		return new StringBuffer().append(this.name).append(": ").append(getErrorCode()).toString();
	}

	/**
	 * Nulls the ancestor entries in place. After setAncestors that array is a private copy; after
	 * the constructor it is the caller's array.
	 */
	public void dispose() {
		name = null;

		if (ancestors != null) {
			for (int i = 0; i < ancestors.length; i++) {
				ancestors[i] = null;
			}

			ancestors = null;
		}

		super.dispose();
	}
}

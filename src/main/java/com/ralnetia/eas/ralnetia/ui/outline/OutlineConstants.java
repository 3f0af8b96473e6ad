/*
 * Shared code tables for outline properties. Each property has short constants, a parallel long
 * VALUES array, and a String KEYS array of resource-bundle keys at matching positions.
 * getStringForValue turns a stored code into localized display text: it finds the code in a VALUES
 * array and reads the key at the same position from the bundle. The two arrays of a pair must stay
 * aligned in length and order. The constants themselves need not be consecutive, as the attribute
 * data-type codes show.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.ResourceBundle;

public class OutlineConstants
{
	/**
	 * Private, so the class serves only as a holder of static tables.
	 */
	private OutlineConstants() {
		super();
	}

	/**
	 *	values only.  indices 0-n match keys below!!!!
	 */
	public static final short CONSOLIDATION_ADDITION		= 0;
	public static final short CONSOLIDATION_SUBTRACTION		= 1;
	public static final short CONSOLIDATION_MULTIPLICATION	= 2;
	public static final short CONSOLIDATION_DIVISION		= 3;
	public static final short CONSOLIDATION_PERCENT			= 4;
	public static final short CONSOLIDATION_IGNORE			= 5;

	/**
	 *	values only.  indices 0-n match keys below!!!!
	 */
	public static final short DIM_CATEGORY_NONE			= 0;
	public static final short DIM_CATEGORY_ACCOUNTS		= 1;
	public static final short DIM_CATEGORY_TIME			= 2;
	public static final short DIM_CATEGORY_COUNTRY		= 3;
	public static final short DIM_CATEGORY_TYPE			= 4;
	public static final short DIM_CATEGORY_CURRENCY_PARTITION	=5;
	public static final short DIM_CATEGORY_ATTRIBUTE	= 6;
	public static final short DIM_CATEGORY_ATTRIBUTE_CALC =7;

	/**
	 *	values only.  indices 0-n match keys below!!!!
	 */
	public static final short DBTYPE_NORMAL		= 0;
	public static final short DBTYPE_CURRENCY	= 1;

	/**
	 *	values only.  indices 0-n match keys below!!!!
	 */
	public static final short MBR_STORAGE_DATA			= 0;
	public static final short MBR_STORAGE_NEVER			= 1;
	public static final short MBR_STORAGE_LABEL			= 2;
	public static final short MBR_STORAGE_SHARE			= 3;
	public static final short MBR_STORAGE_DYNCALCSTORE	= 4;
	public static final short MBR_STORAGE_DYNCALC		= 5;

    /**
     *	values only.  indices 0-n match keys below!!!!
     */
    public static final short CUR_CONV_NONE = 0;
    public static final short CUR_CONV_CATEGORY = 1;
    public static final short CUR_CONV_NOCONV = 2;

    /**
     *	values only.  indices 0-n match keys below!!!!
     */
	public static final short TIMEBAL_NONE			= 0;
	public static final short TIMEBAL_FIRST			= 1;
	public static final short TIMEBAL_LAST			= 2;
	public static final short TIMEBAL_AVG			= 3;

	/**
	 *	values only.  indices 0-n match keys below!!!!
	 */
	public static final short SKIP_NONE			= 0;
	public static final short SKIP_MISSING		= 1;
	public static final short SKIP_ZEROS		= 2;
	public static final short SKIP_BOTH			= 3;

	/**
	 *	values only.  indices 0-n match keys below!!!!
	 */
	public static final short DIMSTORAGE_DENSE			= 0;
	public static final short DIMSTORAGE_SPARSE			= 1;

	/**
	 *	values only.  indices 0-n match keys below!!!!
	 */
	public static final short ATTR_USENAMEOF_NONE			= 0;
	public static final short ATTR_USENAMEOF_PARENT			= 1;
	public static final short ATTR_USENAMEOF_GRANDPARENTANDPARENT	= 2;
	public static final short ATTR_USENAMEOF_ALLANCESTORS			= 3;
	public static final short ATTR_USENAMEOF_DIMENSION				= 4;

	/**
	 *	values only.  indices 0-n match keys below!!!!
	 */
	public static final short ATTR_GENNAMEBY_PREFIX			= 0;
	public static final short ATTR_GENNAMEBY_SUFFIX			= 1;

	/**
	 *	values only.  indices 0-n match keys below!!!!
	 */
	public static final short ATTR_DELIMITER_UNDERSCORE		= 0;
	public static final short ATTR_DELIMITER_PIPE			= 1;
	public static final short ATTR_DELIMITER_CARET			= 2;

	/**
	 *	values only.  indices 0-n match keys below!!!!
	 */
	public static final short ATTR_DATEFORMAT_MMDDYYYY		= 0;
	public static final short ATTR_DATEFORMAT_DDMMYYYY		= 1;

	/**
	 *	values only.  indices 0-n match keys below!!!!
	 */
	public static final short ATTR_BUCKET_UPPER_INCLUSIVE		= 0;
	public static final short ATTR_BUCKET_LOWER_INCLUSIVE		= 1;
	public static final short ATTR_BUCKET_UPPER_NONINCLUSIVE	= 2;
	public static final short ATTR_BUCKET_LOWER_NONINCLUSIVE	= 3;

	/**
	 *	values only.  indices 0-n match keys below!!!!
	 */
	public static final short ATTR_DT_DOUBLE	= 8;
	public static final short ATTR_DT_BOOL		= 9;
	public static final short ATTR_DT_DATETIME	= 11;
	public static final short ATTR_DT_STRING	= 10;
	public static final short ATTR_DT_NONE		= 0;
	public static final short ATTR_DT_AUTO		= 255;

	/**
	 * Position i here pairs with position i of CONSOLIDATION_KEYS and CONSOLIDATION_KEYS_SHORT;
	 * for example, code 3 sits at index 3 and selects the fourth key of either array.
	 */
	public static long[] CONSOLIDATION_VALUES =
			{
				CONSOLIDATION_ADDITION,
				CONSOLIDATION_SUBTRACTION,
				CONSOLIDATION_MULTIPLICATION,
				CONSOLIDATION_DIVISION,
				CONSOLIDATION_PERCENT,
				CONSOLIDATION_IGNORE
			};
	/**
	 * Keys are looked up verbatim, so each entry must match the bundle's key spelling exactly.
	 */
	public static String[] CONSOLIDATION_KEYS =
			{
				"ConsolidationAddition",
				"ConsolidationSubtraction",
				"ConsolidationMultiplication",
				"ConsolidationDvision",
				"ConsolidationPercent",
				"ConsolidationIgnore"
			};
	/**
	 * Short-label variant that shares CONSOLIDATION_VALUES; pass it with that array to
	 * getStringForValue to get compact text.
	 */
	public static String[] CONSOLIDATION_KEYS_SHORT =
			{
				"ConsolidationShortAddition",
				"ConsolidationShortSubtraction",
				"ConsolidationShortMultiplication",
				"ConsolidationShortDvision",
				"ConsolidationShortPercent",
				"ConsolidationShortIgnore"
			};
	/**
	 * Eight codes, 0 through 7, aligned with the eight DIMCATEGORY_KEYS.
	 */
	public static long[] DIMCATEGORY_VALUES =
			{
				DIM_CATEGORY_NONE,
				DIM_CATEGORY_ACCOUNTS,
				DIM_CATEGORY_TIME,
				DIM_CATEGORY_COUNTRY,
				DIM_CATEGORY_TYPE,
				DIM_CATEGORY_CURRENCY_PARTITION,
				DIM_CATEGORY_ATTRIBUTE,
				DIM_CATEGORY_ATTRIBUTE_CALC
			};
	public static String[] DIMCATEGORY_KEYS =
			{
				"DimensionCategoryNone",
				"DimensionCategoryAccounts",
				"DimensionCategoryTime",
				"DimensionCategoryCountry",
				"DimensionCategoryType",
				"DimensionCategoryCurrencyPartition",
				"DimensionCategoryAttribute",
				"DimensionCategoryAttributeCalc"
			};
	/**
	 * Storage codes 0 through 5 in declaration order, matching MBRSTORAGE_KEYS position for
	 * position.
	 */
	public static long[] MBRSTORAGE_VALUES =
			{
				MBR_STORAGE_DATA,
				MBR_STORAGE_NEVER,
				MBR_STORAGE_LABEL,
				MBR_STORAGE_SHARE,
				MBR_STORAGE_DYNCALCSTORE,
				MBR_STORAGE_DYNCALC
			};
	public static String[] MBRSTORAGE_KEYS =
			{
				"MemberStorageData",
				"MemberStorageNever",
				"MemberStorageLabel",
				"MemberStorageShare",
				"MemberStorageDynCalcStore",
				"MemberStorageDynCalc"
			};
	/**
	 * Two database types, paired with DBTYPE_KEYS.
	 */
	public static long[] DBTYPE_VALUES =
			{
				DBTYPE_NORMAL,
				DBTYPE_CURRENCY
			};
	public static String[] DBTYPE_KEYS =
			{
				"DatabaseTypeNormal",
				"DatabaseTypeCurrency"
			};
	/**
	 * Currency-conversion codes 0 to 2, aligned with CURCONV_KEYS.
	 */
	public static long[] CURCONV_VALUES =
			{
				CUR_CONV_NONE,
				CUR_CONV_CATEGORY,
				CUR_CONV_NOCONV
			};
	public static String[] CURCONV_KEYS =
			{
				"CurrConvNone",
				"CurConvCategory",
				"CurConvNoConv"
			};
	/**
	 * Time-balance codes 0 to 3, aligned with TIMEBAL_KEYS.
	 */
	public static long[] TIMEBAL_VALUES =
			{
				TIMEBAL_NONE,
				TIMEBAL_FIRST,
				TIMEBAL_LAST,
				TIMEBAL_AVG
			};
	public static String[] TIMEBAL_KEYS =
			{
				"TimeBalNone",
				"TimeBalFirst",
				"TimeBalLast",
				"TimeBalAvg"
			};
	/**
	 * Skip codes 0 to 3; value 3 is found as the whole value SKIP_BOTH by the equality search, not
	 * as a combination of MISSING and ZEROS.
	 */
	public static long[] SKIP_VALUES =
			{
				SKIP_NONE,
				SKIP_MISSING,
				SKIP_ZEROS,
				SKIP_BOTH
			};
	public static String[] SKIP_KEYS =
			{
				"SkipNone",
				"SkipMissing",
				"SkipZeros",
				"SkipBoth"
			};
	/**
	 * Dense 0 and sparse 1, aligned with DIMSTORAGE_KEYS.
	 */
	public static long[] DIMSTORAGE_VALUES =
			{
				DIMSTORAGE_DENSE,
				DIMSTORAGE_SPARSE
			};
	public static String[] DIMSTORAGE_KEYS =
			{
				"DimStorageDense",
				"DimStorageSparse"
			};
	/**
	 * A single resource key with no matching VALUES array, so getStringForValue cannot resolve it.
	 */
	public static String TWOPASSCALC_KEY = "TwoPassCalc";


	/**
	 * Naming-source codes 0 to 4, matched by position with ATTR_USENAMEOF_KEYS.
	 */
	public static long[] ATTR_USENAMEOF_VALUES =
			{
				ATTR_USENAMEOF_NONE,
				ATTR_USENAMEOF_PARENT,
				ATTR_USENAMEOF_GRANDPARENTANDPARENT,
				ATTR_USENAMEOF_ALLANCESTORS,
				ATTR_USENAMEOF_DIMENSION
			};
	public static String[] ATTR_USENAMEOF_KEYS =
			{
				"AttrUsenameofNone",
				"AttrUsenameofParent",
				"AttrUsenameofGrandparent",
				"AttrUsenameofAncesters",
				"AttrUsenameofDimension"
			};
	/**
	 * Prefix 0 and suffix 1, matched with ATTR_GENNAMEBY_KEYS.
	 */
	public static long[] ATTR_GENNAMEBY_VALUES =
			{
				ATTR_GENNAMEBY_PREFIX,
				ATTR_GENNAMEBY_SUFFIX
			};
	public static String[] ATTR_GENNAMEBY_KEYS =
			{
				"AttrGennamebyPrefix",
				"AttrGenamebySuffix"
			};
	/**
	 * Delimiter codes 0 to 2 for underscore, pipe and caret, matched with ATTR_DELIMITER_KEYS.
	 */
	public static long[] ATTR_DELIMITER_VALUES =
			{
				ATTR_DELIMITER_UNDERSCORE,
				ATTR_DELIMITER_PIPE,
				ATTR_DELIMITER_CARET
			};
	public static String[] ATTR_DELIMITER_KEYS =
			{
				"AttrDelimiterUnderscore",
				"AttrDelimiterPipe",
				"AttrDelimiterCaret"
			};
	/**
	 * Month-first is 0 and day-first is 1, in the same order as ATTR_DATEFORMAT_KEYS.
	 */
	public static long[] ATTR_DATEFORMAT_VALUES =
			{
			ATTR_DATEFORMAT_MMDDYYYY,
				ATTR_DATEFORMAT_DDMMYYYY
			};
	public static String[] ATTR_DATEFORMAT_KEYS =
			{
				"AttrDateMonthFirst",
				"AttrDateDayFirst"
			};
	/**
	 * Bucket codes 0 to 3, matched position for position with ATTR_BUCKET_KEYS.
	 */
	public static long[] ATTR_BUCKET_VALUES =
			{
				ATTR_BUCKET_UPPER_INCLUSIVE,
				ATTR_BUCKET_LOWER_INCLUSIVE,
				ATTR_BUCKET_UPPER_NONINCLUSIVE,
				ATTR_BUCKET_LOWER_NONINCLUSIVE
			};
	public static String[] ATTR_BUCKET_KEYS =
			{
				"AttrBucketUpperInclusive",
				"AttrBucketLowerInclusive",
				"AttrBucketUpperNonInclusive",
				"AttrBucketLowerNonInclusive"
			};
	/**
	 * Ordered by position, not by code: DATETIME (11) comes before STRING (10) here, and
	 * ATTR_DT_KEYS follows the same order.
	 */
	public static long[] ATTR_DT_VALUES =
			{
				ATTR_DT_DOUBLE,
				ATTR_DT_BOOL,
				ATTR_DT_DATETIME,
				ATTR_DT_STRING,
				ATTR_DT_NONE,
				ATTR_DT_AUTO
			};
	/**
	 * Index 2 is the date-time key and index 3 the string key, matching the array above.
	 */
	public static String[] ATTR_DT_KEYS =
			{
				"AttrDataTypeDouble",
				"AttrDataTypeBoolean",
				"AttrDataTypeDateTime",
				"AttrDataTypeString",
				"AttrDataTypeNone",
				"AttrDataTypeAuto"
			};

	/**
	 * Searches constants linearly for value and returns the bundle text for the key at the first
	 * matching position, so a code listed twice resolves to its first position. Example: with
	 * ATTR_DT_VALUES and ATTR_DT_KEYS, value 11 matches index 2, so the text for
	 * "AttrDataTypeDateTime" is returned. resourceKeys must be at least as long as constants, or a
	 * match beyond its end throws ArrayIndexOutOfBoundsException.
	 */
	public static String getStringForValue(ResourceBundle resources,
							long[] constants, String[] resourceKeys,
							long value) {
		for (int index = 0; index < constants.length; index++) {
			if (constants[index] == value) {
				return ResourceUtilities.getStringSafely(resources,
					resourceKeys[index]);
			}
		}
		// No position matched, for example value 7 against ATTR_DT_VALUES, so the result is an
		// empty string rather than null.
		return "";	//couldnt find it!
	}
}

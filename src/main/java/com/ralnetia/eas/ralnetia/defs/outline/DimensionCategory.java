package com.ralnetia.eas.ralnetia.defs.outline;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;

/**
 * The DimensionCategory class represents one of the possible category types
 * that can be assigned to a dimension.  The possible categories are:
 * <p>
 * <ul>
 *   <li><b>NONE</b> - the dimension does not have an associated category.</li>
 *   <li><b>ACCOUNTS</b> - the dimension represents accounts as a category.</li>
 *   <li><b>TIME</b> - the dimension represents time as a category.</li>
 *   <li><b>COUNTRY</b> - the dimension represents country as a category.</li>
 *   <li><b>TYPE</b> - the dimension represents different type of measurements.</li>
 *   <li><b>CURPARTITION</b> - the dimension represents currency partitions.</li>
 *   <li><b>ATTRIBUTE</b> - the dimension is an attribute dimension.</li>
 *   <li><b>ATTRCALC</b> - the dimension is the attribute calculation dimension.</li>
 * </ul>
 * <p>
 * This class provides an accessible referenceable object for each available
 * category, for general purpose use in the application.  These objects can be
 * used in conjunction with getObjectFor.
 * </p>
 * <p>
 * The DimensionCategory class provides an accessor method for obtaining an
 * object representing the category for the dimension:
 * </p>
 * <ul><b>getObjectFor</b>(DimensionCategory)
 *   <li>DimensionCategory - the object representing the dimension category for 
 *                         the dimension</li>
 * </ul>
 * <p>
 * The returned reference is always one of the objects defined by the class.
 * </p>
 */

public final class DimensionCategory
        implements
            Cloneable {
    /**
     * Codes 0..7 form one contiguous range that setValue accepts between MINIMUM_VALUE and
     * MAXIMUM_VALUE. Every code needs an entry in keys for toString and getObjectFor.
     */
    private static final short NONE_VALUE = 0;

    private static final short ACCOUNTS_VALUE = 1;

    private static final short TIME_VALUE = 2;

    private static final short COUNTRY_VALUE = 3;

    private static final short TYPE_VALUE = 4;

    private static final short CURPARTITION_VALUE = 5;

    private static final short ATTRIBUTE_VALUE  = 6;  /* set on Attribute Dimensions */

    private static final short ATTRCALC_VALUE   = 7;  /* set on Attribute Calc Dim */

    /**
     * Lower bound of the range that setValue stores as given.
     */
    private static final short MINIMUM_VALUE    = DimensionCategory.NONE_VALUE;

    /**
     * Upper bound of the range that setValue stores as given. A category added after ATTRCALC must
     * move this bound, or setValue resets it to NONE.
     */
    private static final short MAXIMUM_VALUE    = DimensionCategory.ATTRCALC_VALUE;

    /* Keywords used when converting to/from String */
    /* NLSNote: Aligned to resource bundle */
    /**
     * <b>NONE</b> indicating that the dimension does not have an associated
     * category.
     */
    public static final DimensionCategory NONE = new DimensionCategory(DimensionCategory.NONE_VALUE);

    /**
     * <b>ACCOUNTS</b> indicating the dimension represents accounts as a 
     * category.
     */
    public static final DimensionCategory ACCOUNTS = new DimensionCategory(DimensionCategory.ACCOUNTS_VALUE);

    /**
     * <b>TIME</b> indicating the dimension represents time as a category.
     */
    public static final DimensionCategory TIME = new DimensionCategory(DimensionCategory.TIME_VALUE);

    /**
     * <b>COUNTRY</b> indicating the dimension represents country as a 
     * category.
     */
    public static final DimensionCategory COUNTRY = new DimensionCategory(DimensionCategory.COUNTRY_VALUE);

    /**
     * <b>TYPE</b> indicating the dimension represents different 
     * types of measurements.
     */
    public static final DimensionCategory TYPE = new DimensionCategory(DimensionCategory.TYPE_VALUE);

    /**
     * <b>CURPARTITION</b> indicating the dimension represents currency partitions.
     */
    public static final DimensionCategory CURPARTITION = new DimensionCategory(DimensionCategory.CURPARTITION_VALUE);

    /**
     * <b>ATTRIBUTE</b> indicating the dimension represents an attribute dimension.
     */
    public static final DimensionCategory ATTRIBUTE = new DimensionCategory(DimensionCategory.ATTRIBUTE_VALUE);

    /**
     * <b>ATTRCALC</b> indicating the dimension represents the attribute calc dimension.
     */
    public static final DimensionCategory ATTRCALC = new DimensionCategory(DimensionCategory.ATTRCALC_VALUE);

    /* End keywords list */

    /* This data structure defines fields needed for internationalization */
    // This maps the value to the key in the resource bundle file.
    private static Object[][] keys = {{DimensionCategory.NONE, "None"},
                                      {DimensionCategory.ACCOUNTS, "Accounts"},
                                      {DimensionCategory.TIME, "Time"},
                                      {DimensionCategory.COUNTRY, "Country"},
                                      {DimensionCategory.TYPE, "Type"},
                                      {DimensionCategory.CURPARTITION, "CurrencyPartition"},
                                      {DimensionCategory.ATTRIBUTE, "Attribute"},
                                      {DimensionCategory.ATTRCALC, "AttributeCalculation"}};

    /* The current value of this object instance */
    private short value;

    /*
     * Construct a new DimensionCategory object. The default value is
     * <b>NONE</b>.
     */
    public DimensionCategory() {
        // Same state as passing 0 to setValue.
        value = DimensionCategory.NONE_VALUE;
    }

    /**
     * Construct a new DimensionCategory object, with the supplied value.
     * Acceptable values are
     * <b>NONE,</b> <b>ACCOUNTS,</b> <b>TIME,</b> <b>COUNTRY,</b> 
     * <b>TYPE,</b> <b>CURPARTITION,</b> <b>ATTRIBUTE,</b> and <b>ATTRCALC.</b>
     * The default 
     * value is <b>NONE.</b>
     * 
     * @param value short - the new dimension category to be used in a newly 
     * constructed
     *    object instance
     */
    public DimensionCategory(short value) {
        // Goes through setValue, so 8 or -1 become NONE. The shared constants are built through
        // this constructor too.
        setValue(value);
    }

    /**
     * Construct a new DimensionCategory object, with the supplied value.
     * Acceptable values are
     * <b>NONE,</b> <b>ACCOUNTS,</b> <b>TIME,</b> <b>COUNTRY,</b> 
     * <b>TYPE,</b> <b>CURPARTITION,</b> <b>ATTRIBUTE,</b> and <b>ATTRCALC.</b>
     * The default 
     * value is
     * <b>NONE.</b>  If the value cannot be converted to a short,
     * then the value is set to <b>NONE</b> (the default value).
     * 
     * @param value String - the text whose numeric value will set the default state for the
     *                    newly constructed object
     */
    public DimensionCategory(String value) {
        try {
            // Parses a plain decimal short. Null, blanks, non-digits and values beyond the short
            // range throw NumberFormatException and give NONE. "9" parses but setValue resets it
            // to NONE.
            setValue((new Short(value)).shortValue());
        } catch (NumberFormatException nfe) {
            // Assigned directly; the result matches what setValue does for an invalid code.
            this.value = DimensionCategory.NONE_VALUE;
        }
    }

    /**
     * Get the current value for this DimensionCategory's category.
     * 
     * @return short - the current dimension category of the object
     */
    public short getValue() {
        // Always between 0 and 7, because every write goes through setValue or assigns NONE.
        return value;
    }

    /**
     * Set the current value for this DimensionCategory's category.
     * Acceptable values are
     * <b>NONE,</b> <b>ACCOUNTS,</b> <b>TIME,</b> <b>COUNTRY,</b> 
     * <b>TYPE,</b> <b>CURPARTITION,</b> <b>ATTRIBUTE,</b> and <b>ATTRCALC.</b>
     * The default 
     * value is
     * <b>NONE.</b> If the value is not a valid value, it is
     * ensured to be a valid state by re-setting the value to the default 
     * value.
     * 
     * @param value short - the new dimension category value for the object
     *    instance
     */
    public void setValue(short value) {
        // For example, 5 is kept as CURPARTITION, and 8 or -3 become 0 (NONE). Unlike
        // CurrencyConversion, no extra code is folded in.
        if (value <= DimensionCategory.MAXIMUM_VALUE
            && value >= DimensionCategory.MINIMUM_VALUE) {
            this.value = value;
        } else {
            // Out-of-range input is replaced silently and no exception is raised, so callers
            // cannot tell a bad code from NONE.
            this.value = DimensionCategory.NONE_VALUE;
        }
    }

    /**
     * Does the supplied object contain the same dimension category as
     * this object.
     * 
     * @param o Object - the data object to be tested (equivalence) against this
     *    object instance
     * @return boolean - is the supplied object an equivalent dimension category
     *    as this object
     */
    public boolean equals(Object o) {
        // Only the code is compared, so any instance holding 2 equals TIME.
        return o instanceof DimensionCategory
            && ((DimensionCategory)o).value == value;
    }

    /**
     * Return a hash code consistent with equals, based on the category code.
     * 
     * @return int - the hash code for this object instance
     */
    public int hashCode() {
        return value;
    }

    /**
     * Return the textual representation for this object instance of the 
     * dimension
     * category.  This is used for display purposes and is keyed to the 
     * default
     * Locale for the machine.
     * 
     * @return String - the textual form of the dimension category defined
     *    by this object instance
     */
    /* NLSNote: Aligned to resource bundle */
    public String toString() {
        // Linear scan of keys for the entry whose code matches. The matching string is the
        // resource bundle key.
        for (int i = 0; i < keys.length; i++) {
            if (equals(keys[i][0]))
                return ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(getClass(),
                                                                                     Locale.getDefault()),
                                                         keys[i][1].toString());
        }

        // Reached only if value has no entry in keys.
        return super.toString();
    }

    /**
     * Default version returned from Object.clone()
     * @throws {@link CloneNotSupportedException}
     */
    public Object clone() throws CloneNotSupportedException {
        // The shallow copy is independent because the only field is a short. The shared constants
        // can be changed through setValue, so take a clone or new instance before altering one.
        return super.clone();
    }

    /**
     * This static method returns an object instance representing the supplied
     * value.  If the value is not a a valid value, then a DimensionCategory
     * instance set to <b>NONE</b> is returned.
     * 
     * @param arg DimensionCategory - the object that will by the basis of 
     *    resolving the returned
     *    object instance
     * @return DimensionCategory - one of the class defined objects that
     *    correspond to one of the
     *    enumerated dimension categories
     */
    public static DimensionCategory getObjectFor(DimensionCategory arg) {
        // A null arg throws NullPointerException here.
        return getObjectFor(arg.value);
    }

    /**
     * This static method returns an object instance representing the supplied
     * value.  If the value is not a a valid value, then a DimensionCategory
     * instance set to <b>NONE</b> is returned.
     * 
     * @param value short - the dimension category value that is the
     *    basis for resolving the
     *    returned object instance
     * @return DimensionCategory - one of the class defined instances
     *    representing the supplied value
     */
    public static DimensionCategory getObjectFor(short value) {
        for (int i = 0; i < keys.length; i++) {
            // Compares the raw code, so the result is the shared constant and never a new object.
            if (((DimensionCategory)keys[i][0]).value == value)
                return (DimensionCategory)keys[i][0];
        }

        // An unmatched code yields NONE, the same fallback setValue uses.
        return NONE;
    }
}

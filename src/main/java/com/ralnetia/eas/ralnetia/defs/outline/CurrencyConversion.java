package com.ralnetia.eas.ralnetia.defs.outline;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;

/**
 * The CurrencyConversion class represents one of the possible currency
 * conversion settings for currency partition dimension members.  There are
 * two available currency conversion types:
 * <p>
 * <ul>
 * <li>Category - indicates that the value for the currency partition dimension
 * member is a category (e.g. Actual, Budget).</li>
 * <li>No Conversion - indicates that the currency partition dimension member
 * should not be converted.</li>
 * </ul>
 * For each available type, this class provides an accessibly referenceable
 * object for use in comparsons or for general purpose use in the application.
 * These objects are:
 * <p>
 * <ul>
 *   <li><b>CATEGORY</b> indicating
 *   that the value for the currency partition dimension member is a category
 *   (e.g. Actual, Budget).</li>
 *   <li><b>NOCONV</b> indicating that
 *   the currency partition dimension member should not be converted.</li>
 *   <li><b>NONE</b> indicating that the currency
 *   conversion type is not set.</li>
 * </ul>
 * <p>
 * This class provides an accessor method for obtaining an object representing
 * the type for the currency partition dimension member:
 * <p>
 * <ul><b>getObjectFor</b>
 * <li>short value - returns the object representing the currency
 * conversion for the currency partition dimension member identified by the
 * value passed in.</li>
 * <li>CurrencyConversion value - return the object representing the currency
 * coverion for the currency partition dimension member identified by the
 * value contained in the passed in object.</li>
 * </ul>
 * The returned reference is always one of the objects defined by the class
 * (<b>NONE</b>, <b>CATEGORY</b>, <b>NOCONV</b>).
 */

public final class CurrencyConversion
        implements
            Cloneable {
    /**
     * Codes 0..2 form one contiguous range because setValue accepts anything between MINIMUM_VALUE
     * and MAXIMUM_VALUE. A new type must keep the range unbroken and get an entry in keys.
     */
    private static final short NONE_VALUE = 0;

    private static final short CATEGORY_VALUE = 1;

    // 512 is also accepted as the No Conversion value (see setValue)
    private static final short NOCONV_VALUE = 2;

    /**
     * Lower bound of the range that setValue stores as given.
     */
    private static final short MINIMUM_VALUE = CurrencyConversion.NONE_VALUE;

    /**
     * Upper bound of the range that setValue stores as given. A code added above NOCONV needs this
     * bound moved, or setValue resets it to NONE.
     */
    private static final short MAXIMUM_VALUE = CurrencyConversion.NOCONV_VALUE;

    /* Keywords used when converting to/from String */

    /**
     * <b>NONE</b> indicating that the currency conversion type is not set.
     */
    public static final CurrencyConversion NONE = new CurrencyConversion(
        CurrencyConversion.NONE_VALUE);

    /**
     * <b>CATEGORY</b> indicating that the value for the currency partition
     * dimension member is a category (e.g. Actual, Budget).
     */
    public static final CurrencyConversion CATEGORY = new CurrencyConversion(
        CurrencyConversion.CATEGORY_VALUE);

    /**
     * <b>NOCONV</b> indicating that the currency partition dimension member
     * should not be converted.
     */
    public static final CurrencyConversion NOCONV = new CurrencyConversion(
        CurrencyConversion.NOCONV_VALUE);

    /* End keywords list */

    /* This data structure defines fields needed for internationalization */
    /* This maps the value to the key in the resource bundle */
    private static Object[][] keys =
            {
                    {CurrencyConversion.NONE, "None"},
                    {CurrencyConversion.CATEGORY, "Category"},
                    {CurrencyConversion.NOCONV, "NoConversion"}};

    /* The current value of this object instance */
    private short value;

    /**
     * Construct a new CurrencyConversion object. The default value is
     * <b>NONE</b>.
     */
    public CurrencyConversion() {
        value = CurrencyConversion.NONE_VALUE;
    }

    /**
     * Construct a new CurrencyConversion object, with the supplied value.
     * Acceptable values are <b>CATEGORY</b>, <b>NOCONV</b>
     * and <b>NONE</b>.  The default value is <b>NONE</b>.
     *
     * @param value short - the new CurrencyConversion for this object instance
     *
     * @see #getValue
     * @see #setValue
     */
    public CurrencyConversion(short value) {
        // Goes through setValue, so 3 or -1 become NONE and 512 becomes NOCONV. The shared
        // constants are also built this way during class initialisation.
        setValue(value);
    }

    /**
     * Construct a new CurrencyConversion object, with the supplied value.
     * If the value cannot be converted to a short, then the value is set
     * to <b>NONE</b> (the default value).  Acceptable values are
     * <b>CATEGORY</b>, <b>NOCONV</b> and <b>NONE</b>.
     *
     * @param value String - the new CurrencyConversion value for this object
     *                       instance
     *
     * @see #getValue
     * @see #setValue
     */
    public CurrencyConversion(String value) {
        try {
            // The text must be a plain decimal short. Null, "abc", " 1" and "40000" all throw
            // NumberFormatException, while "512" yields NOCONV.
            setValue((new Short(value)).shortValue());
        } catch (NumberFormatException nfe) {
            // Assigned directly because setValue would only map an unparsed value to the same
            // default.
            this.value = CurrencyConversion.NONE_VALUE;
        }
    }

    /**
     * Get the current value for this CurrencyConversion object.  On output,
     * the value code is always set to one of the valid constants defined in
     * this class.
     *
     * @return short - the ensured-to-be-valid currency conversion value for this object
     */
    public short getValue() {
        return value;
    }

    /**
     * Set the current value for this CurrencyConversion object.  If the value
     * is not a valid value (per the settings for this class), it is ensured to
     * be a valid state by re-setting the value to the default value. Acceptable
     * values are <b>CATEGORY</b>, <b>NOCONV</b> (or 512)
     * and <b>NONE</b>.  The default value is <b>NONE</b>.
     *
     * @param value short - the currency conversion value
     *
     * @see #getValue
     */
    public void setValue(short value) {
        // For example, 1 is kept as 1, 512 becomes 2, and both -1 and 3 become 0. This keeps value
        // inside the codes listed in keys.
        if (value <= CurrencyConversion.MAXIMUM_VALUE
            && value >= CurrencyConversion.MINIMUM_VALUE) {
            this.value = value;
        } else if (value == 512) {
            // 512 is folded into NOCONV, so getValue never returns 512; a value set to 512 reads
            // back as 2.
            this.value = CurrencyConversion.NOCONV_VALUE;
        } else {
            this.value = CurrencyConversion.NONE_VALUE;
        }
    }

    /**
     * Does the supplied object contain the same currency conversion type as
     * this object.  The supplied object must also be a CurrencyConversion
     * object.
     *
     * @param o Object - the CurrencyConversion instance being compared to this
     *                   object
     *
     * @return boolean - is the supplied object an equivalent currency conversion type to this object.
     */
    public boolean equals(Object o) {
        // Only the code is compared, so a new CurrencyConversion((short)1) equals CATEGORY.
        return o instanceof CurrencyConversion
            && ((CurrencyConversion)o).value == value;
    }

    /**
     * Return the textual representation for this object instance of the
     * currency conversion type.  This is used for display purposes and is
     * keyed to the default Locale for the machine.
     *
     * @return String - the textual form of CurrencyConversion value defined by this object instance
     */
    public String toString() {
        // Linear scan of keys; the first entry with an equal code supplies the resource bundle
        // key.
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
     * <p>
     * This static method returns an object instance representing the supplied
     * value.  If the value is not a a valid value, then a CurrencyConversion
     * instance set to <b>NONE</b> is returned.
     *
     * @param arg CurrencyConversion - the CurrencyConversion whose value will be used for the returned object
     *
     * @return CurrencyConversion - one of the class defined objects representing that supplied value
     */
    public static CurrencyConversion getObjectFor(CurrencyConversion arg) {
        // A null arg throws NullPointerException here.
        return getObjectFor(arg.value);
    }

    /**
     * <p>
     * This static method returns an object instance representing the supplied
     * value.  If the value is not a a valid value, then a CurrencyConversion
     * instance set to <b>NONE</b> is returned.
     *
     * @param value short - the CurrencyConversion value to be used to determine the returned object reference
     *
     * @return CurrencyConversion - the CurrencyConversion instance, with the specified value set
     */
    public static CurrencyConversion getObjectFor(short value) {
        for (int i = 0; i < keys.length; i++) {
            // Compares the raw code, so getObjectFor((short)512) returns NONE, although setValue
            // maps 512 to NOCONV.
            if (((CurrencyConversion)keys[i][0]).value == value)
                return (CurrencyConversion)keys[i][0];
        }

        // An unmatched code yields the shared NONE constant, never a new instance.
        return NONE;
    }
}

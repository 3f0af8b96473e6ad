package com.ralnetia.eas.ralnetia.defs.outline;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;

/**
 * The DimensionStorageType class represents one of the possible dimension 
 * storage types available for a dimension. The dimension storage types are:
 * <p>
 * <ul>
 *   <li><b>DENSE</b> - the dimension is stored densely.</li>
 *   <li><b>SPARSE</b> - the dimension is stored sparsely.</li>
 * </ul>
 * <p>
 * This class provides an accessible referenceable object for each available
 * dimension storage type, for general purpose use in the application.  These 
 * objects can be used for assignment or comparisons.
 * <p>
 * The DimensionStorageType class provides an accessor method for obtaining an
 * object representing the dimension storage type for the dimension:
 * <p>
 * <ul><b>getObjectFor</b>(DimensionStorageType)
 *   <li>DimensionStorageType - returns the object representing the storage 
 *   type for the dimension.</li>
 * </ul>
 * <p>
 * The returned reference is always one of the objects defined by the class
 * (<b>DENSE</b>, <b>SPARSE</b>).
 */

public final class DimensionStorageType
        implements
            Cloneable {
    /**
     * Codes 0 and 1 bound the accepted range, and both must appear in keys.
     */
    private static final short DENSE_VALUE = 0;

    private static final short SPARSE_VALUE = 1;

    private static final short MINIMUM_VALUE    = DimensionStorageType.DENSE_VALUE;

    /**
     * A new storage type placed above SPARSE needs this bound moved, or setValue resets it.
     */
    private static final short MAXIMUM_VALUE    = DimensionStorageType.SPARSE_VALUE;

    /* Keywords used when converting to/from String */
    /* NLSNote: Aligned to resource bundle */
    /**
     * <b>DENSE</b> indicating that the dimension is dense.
     */
    public static final DimensionStorageType DENSE = new DimensionStorageType(DimensionStorageType.DENSE_VALUE);

    /**
     * <b>SPARSE</b> indicating that the dimension is sparse.
     */
    public static final DimensionStorageType SPARSE = new DimensionStorageType(DimensionStorageType.SPARSE_VALUE);

    /* End keywords list */

    /* This data structure defines fields needed for internationalization */
    // This maps the value to the key in the resource bundle file.
    private static Object[][] keys = {{DimensionStorageType.DENSE, "Dense"},
                                      {DimensionStorageType.SPARSE, "Sparse"}};

    /* The current value of this object instance */
    private short value;

    /*
     * Construct a new DimensionStorageType object. The default value is
     * <b>SPARSE</b>.
     */
    public DimensionStorageType() {
        // The default here is SPARSE, not code 0.
        value = DimensionStorageType.SPARSE_VALUE;
    }

    /**
     * Construct a new DimensionStorageType object, with the supplied value.  
     * Acceptable
     * values are
     * <b>SPARSE</b> and <b>DENSE</b>.
     * 
     * @param value short - the value for the a newly constructed object
     *    instance
     */
    public DimensionStorageType(short value) {
        // Goes through setValue, so 2 or -1 become SPARSE. The shared constants are built through
        // this constructor too.
        setValue(value);
    }

    /**
     * Construct a new DimensionStorageType object, with the supplied value.  
     * Acceptable
     * values are <b>SPARSE</b> and <b>DENSE</b>.  If the value cannot be
     * converted to a short,  then the value is set to <b>SPARSE</b> (the 
     * default value).
     * 
     * @param value String - the text whose numeric value will set the default state
     *    for the newly 
     *    constructed object
     */
    public DimensionStorageType(String value) {
        try {
            // Parses a plain decimal short. Null, blanks, non-digits or out-of-range text throw
            // NumberFormatException and give SPARSE.
            setValue((new Short(value)).shortValue());
        } catch (NumberFormatException nfe) {
            // Assigned directly; this matches setValue's fallback for an invalid code.
            this.value = DimensionStorageType.SPARSE_VALUE;
        }
    }

    /**
     * Get the current value for this DimensionStorageType object.
     * 
     * @return short - the storage type of the object
     */
    public short getValue() {
        return value;
    }

    /**
     * Set the current value for this DimensionStorageType object.  
     * Acceptable values
     * are
     * <b>SPARSE</b> and <b>DENSE</b>. If the value is not
     * a valid value, then it is ensured to be a valid state by re-setting the 
     * value
     * to the default value.
     * 
     * @param value short - the new storage type value for the object instance
     */
    public void setValue(short value) {
        // For example, 0 stays DENSE, 1 stays SPARSE, and 7 or -1 become SPARSE.
        if (value <= DimensionStorageType.MAXIMUM_VALUE
            && value >= DimensionStorageType.MINIMUM_VALUE) {
            this.value = value;
        } else {
            // The fallback is SPARSE, whereas getObjectFor falls back to DENSE for an unmatched
            // code.
            this.value = DimensionStorageType.SPARSE_VALUE;
        }
    }

    /**
     * Does the supplied object contain the same dimension storage type as
     * this object.
     * 
     * @param o Object - the data object to be tested (equivalence) against 
     *    this object 
     *    instance
     * @return boolean - is the supplied object an equivalent dimension 
     *    storage type as this
     *    object
     */
    public boolean equals(Object o) {
        // Only the code is compared, so any instance holding 1 equals SPARSE.
        return o instanceof DimensionStorageType
            && ((DimensionStorageType)o).value == value;
    }

    /**
     * Return the textual representation for this object instance of the 
     * storage
     * type.  This is used for display purposes and is keyed to the default
     * Locale for the machine.
     * 
     * @return String - the textual form of the storage type defined
     *    by this object instance
     */
    /* NLSNote: Aligned to resource bundle */
    public String toString() {
        // Linear scan of keys; the matching entry supplies the resource bundle key.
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
        // The copy is independent because the only field is a short. The shared constants can be
        // changed through setValue, so take a clone or new instance before altering one.
        return super.clone();
    }

    /**
     * This static method returns an object instance representing the supplied
     * value.  If the value is not a a valid value, then a DimensionStorageType
     * instance set to <b>DENSE</b> is returned.
     *
     * @param arg DimensionStorageType - the object whose value will be used in
     *    resolving the returned object
     * @return DimensionStorageType - the object that represents the class
     *    defined storage type found in the value
     */
    public static DimensionStorageType getObjectFor(DimensionStorageType arg) {
        // A null arg throws NullPointerException here.
        return getObjectFor(arg.value);
    }

    /**
     * This static method returns an object instance representing the supplied
     * value.  If the value is not a a valid value, then a DimensionStorageType
     * instance set to <b>DENSE</b> is returned.
     *
     * @param value short - the dimension storage type value that will be used
     *    to resolve the returned 
     *    object instance
     * @return DimensionStorageType - the object that represents the class
     *    defined dimension 
     *    storage type found in the value
     */
    public static DimensionStorageType getObjectFor(short value) {
        for (int i = 0; i < keys.length; i++) {
            if (((DimensionStorageType)keys[i][0]).value == value)
                return (DimensionStorageType)keys[i][0];
        }

        // An unmatched code yields DENSE, not SPARSE as setValue would produce.
        return DENSE;
    }
}

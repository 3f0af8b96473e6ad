/*
 * Models a member's consolidation operator as a fixed set of six shared instances backed by short
 * codes 0 to 5. Any code outside that range becomes NOOP. The keys table pairs each instance with
 * a prefix that forms resource-bundle keys for display text. getObjectFor maps any value back to
 * the shared instance, and equals compares by code.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

public final class Consolidation implements Cloneable
{
    /**
     * Each code is one more than the one before it: addition 0, subtraction 1, multiplication 2,
     * division 3, percent 4 and noop 5.
     */
    private static final short ADD_VALUE = 0;

    private static final short SUB_VALUE = ADD_VALUE + 1;

    private static final short MULT_VALUE = SUB_VALUE + 1;

    private static final short DIV_VALUE = MULT_VALUE + 1;

    private static final short PERCENT_VALUE = DIV_VALUE + 1;

    private static final short NOOP_VALUE = PERCENT_VALUE + 1;

    /**
     * These bounds give setValue its valid range, 0 to 5. Adding an operator means moving
     * MAXIMUM_VALUE.
     */
    private static final short MINIMUM_VALUE = ADD_VALUE;

    private static final short MAXIMUM_VALUE = NOOP_VALUE;

    public static final Consolidation ADDITION = new Consolidation(ADD_VALUE);
    
    public static final Consolidation SUBTRACTION = new Consolidation(SUB_VALUE);
    
    public static final Consolidation MULTIPLICATION = new Consolidation(MULT_VALUE);
    
    public static final Consolidation DIVISION = new Consolidation(DIV_VALUE);
    
    public static final Consolidation PERCENT = new Consolidation(PERCENT_VALUE);
    
    public static final Consolidation NOOP = new Consolidation(NOOP_VALUE);

    /**
     * Row i holds the instance whose code is i, with a bundle-key prefix such as "Division".
     */
    private static Object[][] keys = { { ADDITION, "Addition" },
            { SUBTRACTION, "Subtraction" },
            { MULTIPLICATION, "Multiplication" },
            { DIVISION, "Division" },
            { PERCENT, "Percent" },
            { NOOP, "Noop" } };

    /**
     * A new instance with no argument starts as NOOP.
     */
    private short                    value = NOOP_VALUE;

    public Consolidation()
    {
    }

    public Consolidation(short value)
    {
        setValue(value);
    }

    /**
     * "2" becomes MULTIPLICATION. "7" parses, but setValue turns it into NOOP. Text that is not a
     * number, such as "x", also gives NOOP.
     */
    public Consolidation(String str)
    {
        try
        {
            setValue(new Short(str).shortValue());
        }
        catch (NumberFormatException e)
        {
            value = NOOP_VALUE;
        }

    }
    
    public short getValue()
    {
        return value;
    }


    /**
     * Values that are out of range fall back to NOOP rather than failing, so value always stays
     * between 0 and 5.
     */
    public void setValue(short value)
    {
        if (value <= MAXIMUM_VALUE && value >= MINIMUM_VALUE)
        {
            this.value = value;
        }
        else
        {
            this.value = NOOP_VALUE;
        }
    }

    /**
     * @see java.lang.Object#equals(Object)
     */
    public boolean equals(Object object)
    {
        return object instanceof Consolidation
                && ((Consolidation) object).value == value;
    }

    /**
     * Scans keys for an entry with an equal code and returns its row. If nothing matches it
     * returns 0, not -1.
     */
    private int getKeyIndex()
    {
        final int last = keys.length;
        for (int i=0; i< last; i++)
        {
            if (equals(keys[i][0]))
            {
                return i;
            }
        }
        return 0; 
    }
    
    private String toString(String propertyName)
    {
        int index = getKeyIndex();
        if( index != -1)
        {
            ResourceBundle bundle = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
            // For MULTIPLICATION, toDisplayString looks up "MultiplicationDisplay" and toString
            // looks up "MultiplicationLongDisplay".
            return ResourceUtilities.getStringSafely(bundle, (keys[index][1].toString() + propertyName));
        }
        else
        {
            return super.toString();
        }
    }
       
    public String toString()
    {
        return toString("LongDisplay");
    }
    public String toDisplayString()
    {
        return toString("Display");
    }
    public String toLongDisplayString()
    {
        return toString("LongDisplay");
    }
    
    /**
     * Cloning is simple (all fields are copied).
     * 
     * @see java.lang.Object#clone()
     * @see java.lang.Cloneable
     * @throws CloneNotSupportedException
     *             Should never be thrown since object is always clonable
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    /**
     * oldObj must not be null, because reading its value field would throw NullPointerException.
     */
    public static Consolidation getObjectFor(Consolidation oldObj)
    {
        return getObjectFor(oldObj.value);
    }

    /**
     * Returns the shared constant instead of a new object, so getObjectFor((short) 3) gives
     * DIVISION. Unknown codes give NOOP.
     */
    public static Consolidation getObjectFor(short value)
    {
        for(int i = 0 ; i < keys.length ; i++)
        {
            if (((Consolidation) keys[i][0]).value == value)
            {
                return (Consolidation) keys[i][0];    
            }
        }
        return NOOP;
    }
}

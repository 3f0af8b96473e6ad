/*
 * Enum-like type that wraps a short from 0 to 4 (NONE, PARENT, GRANDPARENT, ANCESTORS, DIMENSION).
 * Input that is out of range leaves the current value as it is, and a new instance's value starts
 * at 0. The public constants are built with fixed set to true, so setValue later ignores any
 * change to them. equals compares only the stored number, and toString reads the localized label
 * of the matching keys entry.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;

public final class LongNameSource
   implements Cloneable
{

   //
   // Public constants
   //

   public static final LongNameSource NONE = new LongNameSource(LongNameSource.NONE_VALUE, true);
   public static final LongNameSource PARENT = new LongNameSource(LongNameSource.PARENT_VALUE, true);
   public static final LongNameSource GRANDPARENT = new LongNameSource(LongNameSource.GRANDPARENT_VALUE, true);
   public static final LongNameSource ANCESTORS = new LongNameSource(LongNameSource.ANCESTORS_VALUE, true);
   public static final LongNameSource DIMENSION = new LongNameSource(LongNameSource.DIMENSION_VALUE, true);
   //
   // Public constructors
   //

   public LongNameSource()
   {
      setValue(NONE_VALUE);
   }

   /**
    * An out-of-range value such as 7 is ignored, so the instance keeps the field's default 0,
    * which is NONE.
    */
   public LongNameSource(short value)
   {
      setValue(value);
   }

   /**
    * setValue has to run before fixed is set, because once fixed is true setValue changes nothing.
    */
   private LongNameSource(short value, boolean fixed)
   {
      setValue(value);
      this.fixed = fixed;
   }

   public LongNameSource(String value)
   {
      try
      {
         // A non-numeric string goes to the catch and sets NONE; an out-of-range number such as
         // "9" is ignored and leaves the default 0.
         setValue(new Short(value));
      }
      catch(NumberFormatException nfe)
      {
         this.value = NONE_VALUE;
      }
   }

   //
   // Public methods
   //

   public short getValue()
   {
      return value;
   }

   // Out-of-range values leave the current value unchanged
   public void setValue(short value)
   {
      // Object.clone copies the fixed flag, so a clone of a shared constant cannot be changed
      // either.
      if (fixed == false)
      {
         if ((value <= MAXIMUM_VALUE) && (value >= MINIMUM_VALUE))
         {
            this.value = value;
         }
      }
   }

   public boolean equals(Object obj)
   {
     if ((obj instanceof LongNameSource) && (((LongNameSource)obj).value == value))
     {
        return true;
     }
     else
     {
        return false;
     }
   }

   public String toString()
   {
      for (int index = 0; index < keys.length; index++)
      {
         if (equals(keys[index][0]))
         {
            return ResourceUtilities.getStringSafely(
               ResourceUtilities.getBundle(getClass(), Locale.getDefault()),
               keys[index][1].toString());
         }
      }
      return super.toString();
   }

   public Object clone()
      throws CloneNotSupportedException
   {
      return super.clone();
   }

   //
   // Private constants
   //

   private static final short NONE_VALUE = 0;
   private static final short PARENT_VALUE = 1;
   private static final short GRANDPARENT_VALUE = 2;
   private static final short ANCESTORS_VALUE = 3;
   private static final short DIMENSION_VALUE = 4;

   private static final short MINIMUM_VALUE = NONE_VALUE;
   private static final short MAXIMUM_VALUE = DIMENSION_VALUE;

   /**
    * Filled after the five shared instances, since static fields are set up in textual order;
    * toString depends on this table.
    */
   private static Object[][] keys =
      {
         { NONE, "None" },
         { PARENT, "Parent" },
         { GRANDPARENT, "Grandparent" },
         { ANCESTORS, "Ancestors" },
         { DIMENSION, "Dimension" },
      };

   //
   // Private members
   //

   private boolean fixed = false;

   private short value;

}

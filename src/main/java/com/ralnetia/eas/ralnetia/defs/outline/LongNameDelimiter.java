/*
 * Enum-like type that wraps a short from 0 to 2 (UNDERSCORE, PIPE, CARET); input that is out of
 * range or can't be parsed becomes 0. equals compares only the stored number. toString and
 * toDelimiter both scan keys for the matching shared instance and read its localized label from
 * the class's resource bundle. toDelimiter keeps only the first character of that label.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;

public final class LongNameDelimiter
   implements Cloneable
{

   //
   // Public constants
   //

   public static final LongNameDelimiter UNDERSCORE = new LongNameDelimiter(LongNameDelimiter.UNDERSCORE_VALUE);
   public static final LongNameDelimiter PIPE = new LongNameDelimiter(LongNameDelimiter.PIPE_VALUE);
   public static final LongNameDelimiter CARET = new LongNameDelimiter(LongNameDelimiter.CARET_VALUE);

   //
   // Public constructors
   //

   public LongNameDelimiter()
   {
      setValue(UNDERSCORE_VALUE);
   }

   public LongNameDelimiter(short value)
   {
      setValue(value);
   }

   public LongNameDelimiter(String value)
   {
      try
      {
         // A non-numeric string goes to the catch and becomes UNDERSCORE; a numeric string like
         // "7" parses, but setValue maps it to UNDERSCORE.
         setValue(new Short(value));
      }
      catch(NumberFormatException nfe)
      {
         this.value = UNDERSCORE_VALUE;
      }
   }

   //
   // Public methods
   //

   public short getValue()
   {
      return value;
   }

   public void setValue(short value)
   {
      // The check covers both ends, so -1 and 3 each become UNDERSCORE.
      if ((value > MAXIMUM_VALUE) || (value < MINIMUM_VALUE))
      {
         this.value = UNDERSCORE_VALUE;
      }
      else
      {
         this.value = value;
      }
   }

   public boolean equals(Object obj)
   {
     if ((obj instanceof LongNameDelimiter) && (((LongNameDelimiter)obj).value == value))
     {
        return true;
     }
     else
     {
        return false;
     }
   }

   public String toDelimiter()
   {
      for (int index = 0; index < keys.length; index++)
      {
         if (equals(keys[index][0]))
         {
            // substring(0,1) cuts the label to its first character, so a label "Pipe" gives "P".
            // An empty label would throw StringIndexOutOfBoundsException here.
            return ResourceUtilities.getStringSafely(
               ResourceUtilities.getBundle(getClass(), Locale.getDefault()),
               keys[index][1].toString()).substring(0,1);
         }
      }
      // Unlike the matched case, this fallback text is not cut to one character.
      return super.toString();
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

   private static final short UNDERSCORE_VALUE = 0;
   private static final short PIPE_VALUE = 1;
   private static final short CARET_VALUE = 2;

   private static final short MINIMUM_VALUE = UNDERSCORE_VALUE;
   private static final short MAXIMUM_VALUE = CARET_VALUE;

   /**
    * Each entry pairs a shared instance with its resource key. The instances are declared earlier,
    * so they exist when the array is built.
    */
   private static Object[][] keys =
      {
         { UNDERSCORE, "Underscore" },
         { PIPE, "Pipe" },
         { CARET, "Caret" },
      };

   //
   // Private members
   //

   private short value;

}

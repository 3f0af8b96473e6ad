/*
 * Enum-like type that wraps a short limited to 0 (PREFIX) or 1 (SUFFIX). Every constructor goes
 * through setValue or sets 0 directly, so the value always stays in range. equals compares only
 * the stored number. toString scans keys for an equal shared instance and reads that entry's
 * localized label from the class's resource bundle.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;

public final class LongNameConstructor
   implements Cloneable
{

   //
   // Public constants
   //

   public static final LongNameConstructor PREFIX = new LongNameConstructor(LongNameConstructor.PREFIX_VALUE);
   public static final LongNameConstructor SUFFIX = new LongNameConstructor(LongNameConstructor.SUFFIX_VALUE);

   //
   // Public constructors
   //

   public LongNameConstructor()
   {
      setValue(PREFIX_VALUE);
   }

   public LongNameConstructor(short value)
   {
      setValue(value);
   }

   public LongNameConstructor(String value)
   {
      try
      {
         // new Short parses the text. A non-numeric string such as "abc" lands in the catch and
         // becomes PREFIX, while "5" parses but setValue maps it to PREFIX.
         setValue(new Short(value));
      }
      catch(NumberFormatException nfe)
      {
         this.value = PREFIX_VALUE;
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
      if ((value > MAXIMUM_VALUE) || (value < MINIMUM_VALUE))
      {
         this.value = PREFIX_VALUE;
      }
      else
      {
         this.value = value;
      }
   }

   public boolean equals(Object obj)
   {
     if ((obj instanceof LongNameConstructor) && (((LongNameConstructor)obj).value == value))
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
         // equals matches by number, so a separately built instance holding 1 still finds the
         // SUFFIX entry.
         if (equals(keys[index][0]))
         {
            return ResourceUtilities.getStringSafely(
               ResourceUtilities.getBundle(getClass(), Locale.getDefault()),
               keys[index][1].toString());
         }
      }
      // Falls back to Object's class-name-and-hash text when no entry matches.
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

   private static final short PREFIX_VALUE = 0;
   private static final short SUFFIX_VALUE = 1;

   private static final short MINIMUM_VALUE = PREFIX_VALUE;
   private static final short MAXIMUM_VALUE = SUFFIX_VALUE;

   /**
    * Static fields are set up in textual order, so PREFIX and SUFFIX already exist when this array
    * is filled.
    */
   private static Object[][] keys =
      {
         { PREFIX, "Prefix" },
         { SUFFIX, "Suffix" },
      };

   //
   // Private members
   //

   private short value;

}

package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.ImposedName;

import java.util.Comparator;

/**
 * Comparator for UIDefinedLevel objects.
 *
 */
class LevelComparator implements Comparator {

/* ---------------------------------------------------------------------------
   Object Variables
--------------------------------------------------------------------------- */
   /** Mode, either number or name */
   private boolean useNumber = true;

/**
 * Constructor.
 */
   public LevelComparator(boolean useNumber)
   { this.useNumber = useNumber; }

/**
 * Compares its two UIDefinedLevel arguments for order, by number or by name
 * depending on the mode.  Any other arguments compare as equal.
 *
 * @param obj1 the first object to be compared.
 * @param obj2 the second object to be compared.
 * @return a negative integer, zero, or a positive integer as the first
 *         argument is less than, equal to, or greater than the second.
 */
   public int compare(Object obj1, Object obj2)
   {
      if (obj1 instanceof UIDefinedLevel &&
          obj2 instanceof UIDefinedLevel)
      {
         // The objects are read through the ImposedName type, so only getNumber and getName are
         // used here.
         ImposedName uidl1 = (UIDefinedLevel)obj1;
         ImposedName uidl2 = (UIDefinedLevel)obj2;

         if (useNumber)
         {
            // Compares directly instead of subtracting, so large gaps between numbers cannot
            // overflow.
            if (uidl1.getNumber()<uidl2.getNumber())
               return -1;
            else if (uidl1.getNumber()==uidl2.getNumber())
               return 0;
            else
               return 1;
         }
         else
            return uidl1.getName().compareTo(uidl2.getName());
      }
      else
         return 0;
   }

}

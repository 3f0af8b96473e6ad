/*
 * Orders UIDefinedGeneration objects by generation number, or by name when built with false; any
 * pair where either object is not a UIDefinedGeneration compares as equal.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.ImposedName;

import java.util.Comparator;

class GenerationComparator implements Comparator {

  private boolean useNumber = true;

  public GenerationComparator(boolean useNum) {
      useNumber = useNum;
  }

  public int compare(Object o1, Object o2) {
    if (!(o1 instanceof UIDefinedGeneration &&
          o2 instanceof UIDefinedGeneration))
      return 0;

      ImposedName ui1 = (UIDefinedGeneration)o1;
      ImposedName ui2 = (UIDefinedGeneration)o2;
      // Example: numbers 2 and 5 give -1, 5 and 5 give 0.
      return (useNumber)
        ? ( (ui1.getNumber() < ui2.getNumber() )
            ? -1
            : (ui1.getNumber() == ui2.getNumber())
              ?0:1 )
        : ui1.getName().compareTo(ui2.getName());
  }
}

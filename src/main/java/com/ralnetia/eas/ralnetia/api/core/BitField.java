package com.ralnetia.eas.ralnetia.api.core;

/**
 *  Used to represent a bit field and return the field value
 *   as a Java primitive data type.
 */
public class BitField {


  // Private data:
  private long value = 0;

  
  // Constructors:
  public BitField() { }
  public BitField(long newBitFieldValue) { value = newBitFieldValue; }


  // Standard accessors...

  /**
   *  Returns the value of the {@code BitField} as {@code long}.
   *  @return The {@code BitField} value as a {@code long} value.
   */
  public long getValue() {
    return value;
  }

  /**
   *  Set the value of the BitField.
   *  @param newBitFieldValue The value to set.
   */
  public void setValue(long newBitFieldValue) {
    value = newBitFieldValue;
  }


  // Specialized accessors and operators...

  /**
   *  Clears specified bits in the bit field.
   *  @param bitsToClear The bits to clear.
   */
  public void clearBits(long bitsToClear) {
    // Bits not in the mask are left alone; clearing bits that are already clear has no effect.
    value &= ~bitsToClear;
  }

  /**
   *  Sets specified bits in the bit field.
   *  @param bitsToSet The bits to set.
   */
  public void setBits(long bitsToSet) {
    // OR-ing means setting bits more than once has no effect.
    value |= bitsToSet;
  }

  /**
   *  Returns true if <b>all</b> of the bits specified
   *  are also set in this {@code BitField} value.
   */
  public boolean testAllBits(long bitsToTest) {
    // An empty mask always returns true, because (value & 0) == 0.
    return (value & bitsToTest) == bitsToTest;
  }

  /**
   *  Returns true if <b>any</b> of the bits specified
   *  are also set in this {@code BitField} value.
   */
  public boolean testAnyBits(long bitsToTest) {
    // An empty mask always returns false.
    return (value & bitsToTest) != 0;
  }

  /**
   *  Standard conversions...
   */
  public int toInteger() { 
    // The upper 32 bits are dropped; for example 0x1_0000_0001L becomes 1.
    return (int) value; 
  }
}

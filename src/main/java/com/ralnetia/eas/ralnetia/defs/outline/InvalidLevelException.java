/*
 * Checked exception that carries a message plus a short value; the field starts at -1, but the
 * only constructor overwrites it with errVal.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

public class InvalidLevelException extends Exception {

   //
   // Public constructors
   //
   public InvalidLevelException(String errMsg, short errVal) {
      super(errMsg);
      this.value = errVal;
   }
   
   //
   // Public methods
   //   
   public short getValue() {
      return value;
   }
   
   //
   // Private data
   //   
   private short value = -1;
   
};

package com.ralnetia.eas.ralnetia.defs.outline;

/**
*   The <B>Limits</B> class provides constants for extreme values
*   and limits for various sizes and lengths of
*   components of the <B>Ralnetia</B> database.
*
*/

public class Limits
{

   /**
    * Private constructor to deter class instantiation.
    */
   private Limits()
   {
   }

/*
   All maximum lengths indicate the largest number of characters
   (not bytes, and not including the trailing NULL ('\0') char) that
   may be specified in a string variable of a given type. A trailing
   NULL should always be specified and included in the total number of
   characters allocated for storing any string.
*/

   /**
   *   Maximum number of characters allowed in a member comment.
   */
   public static final short COMMENT_MAX_LEN               = 255;
   
   /**
   *   Maximum number of characters allowed in an extended comment.
   */
   public static final short EXCOMMENT_MAX_LEN             = 8191;
   
   /**
   *   Maximum number of currency conversion dimensions 
   *   that can apply to CurrencyConversionCalculations.
   */
   public static final short CURRENCY_MAX_DIMENSIONS       = 4;
};

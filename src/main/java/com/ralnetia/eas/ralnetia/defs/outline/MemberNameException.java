package com.ralnetia.eas.ralnetia.defs.outline;

/**************************************************************************************
   Class name:   MemberNameException
   Description:  thrown when setting a member name in setName(), etc.

**************************************************************************************/
public class MemberNameException extends Exception
{
   /**
    *   Constructor.
    */
   public MemberNameException()
   {
      super();
   }

   /**
    *      Constructor.
    */
   public MemberNameException(String message)
   {
      // The message is passed straight to Exception.
      super(message);
   }
}

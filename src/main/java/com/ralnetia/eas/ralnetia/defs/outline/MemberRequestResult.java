package com.ralnetia.eas.ralnetia.defs.outline;

/**
 * The answer to one MemberRequestItem of a block request: the member's handle and its data
 * (MemberAlias objects, UDA strings, MemberAttribute objects or the formula). The outline natives
 * build it with the no-arg constructor and fill it through setHandle and setData.
 */
public class MemberRequestResult
{
   public MemberRequestResult()
   {
   }

   public int getHandle()
   {
      return handle;
   }
   public void setHandle(int handle)
   {
      this.handle = handle;
   }
   public Object[] getData()
   {
      return data;
   }
   /**
    * The array is stored as given, not copied. A null replaces the empty default, so getData can
    * then return null.
    */
   public void setData(Object[] data)
   {
      this.data = data;
   }

   private int handle = 0;
   private Object[] data = new Object[0];
}

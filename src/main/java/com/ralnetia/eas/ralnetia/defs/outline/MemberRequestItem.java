package com.ralnetia.eas.ralnetia.defs.outline;

/**
 * One member of a MemberRequest, named by its handle, or by its name when the handle is 0. The
 * outline natives read it through getName and getHandle.
 */
public class MemberRequestItem
{
   public MemberRequestItem()
   {
   }

   /**
    * Neither argument is checked. A null name replaces the empty default, and a zero handle marks
    * the item as named by name.
    */
   public MemberRequestItem(String name, int handle)
   {
      this.name = name;
      this.handle = handle;
   }

   public String getName()
   {
      return name;
   }
   public void setName(String name)
   {
      this.name = name;
   }
   public int getHandle()
   {
      return handle;
   }
   public void setHandle(int handle)
   {
      this.handle = handle;
   }

   private String name = "";
   private int handle = 0;
}

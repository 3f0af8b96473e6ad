/*
 * Pairs an attribute dimension name with a member name. Both fields start as empty strings; the
 * two-argument constructor replaces them with whatever is passed, including null.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

public class MemberAttribute
{
   public MemberAttribute()
   {
   }

   public MemberAttribute(String dimension, String membername)
   {
      this.dimension = dimension;
      this.membername = membername;
   }

   public String getDimension()
   {
      return dimension;
   }
   public void setDimension(String dimension)
   {
      this.dimension = dimension;
   }
   public String getMemberName()
   {
      return membername;
   }
   public void setMemberName(String membername)
   {
      this.membername = membername;
   }

   /**
    * Package-private, so code in the same package can reach these fields without using the
    * accessors.
    */
   String dimension = "";
   String membername = "";
}

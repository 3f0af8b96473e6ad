package com.ralnetia.eas.ralnetia.defs.outline;

import com.ralnetia.eas.utils.ArrayUtilities;

import java.util.ArrayList;

/**
*   The MemberRequest class provides a mechanism to request information
*   regarding an MaxL.Outline member by specifying the Ralnetia-assigned
*   handle or member name in conjunction with the MaxL.Outline name.
*
*/
public class MemberRequest
{

   /**
    * Constructor
    */
   public MemberRequest()
   {
   }

   /**
    * Constructor
    *
    * @param members   An array of members for which a request will be built
    *                  (the handle of each member is copied, and the name
    *                  as well when the handle is 0)
    */
   public MemberRequest(Member[] members)
   {
      int index;
      MemberRequestItem item;

      // Null entries are skipped, so the request may hold fewer items than the array.
      for (index = 0; index < members.length; index ++)
      {
         if (members[index] != null)
         {
            item = new MemberRequestItem();
            item.setHandle(members[index].getHandle());

            // The name is copied only when the handle is 0, so a known handle alone identifies the
            // member.
            if (item.getHandle() == 0)
            {
               item.setName(members[index].getName());
            }
            items.add(item);
         }
      }
   }

   /**
    *  Retrieves this object's MemberRequestItem(s) via an array.
    *
    *  @return   An array of the current MemberRequestItem(s);
    *            if no MemberRequestItem has been added, a zero-length
    *            array will be returned.  <b>Do not assume that returning a
    *            zero-length array will give you an array of the same length
    *            each time; a copy of this object's internal storage management
    *            array of MemberRequestItem(s) is returned through this
    *            method.</b>
    */
   public MemberRequestItem[] getRequestItems()
   {
      // The item class is used to build a typed copy of the items.
      return (MemberRequestItem[])
         ArrayUtilities.getArraySubset(
            MemberRequestItem.class,
            items.toArray());
   }

   /**
    *  Sets this object's current collection of MemberRequestItem(s).
    *
    *  @param newItems    An array to copy of MemberRequestItem(s).
    */
   public void setRequestItems(MemberRequestItem[] newItems)
   {
      int index;

      // Existing items are dropped first, so this replaces the set rather than adding to it.
      items.clear();

      for (index = 0; index < newItems.length; index ++)
      {
         // Null entries are skipped. The array itself must not be null.
         if (newItems[index] != null)
         {
            items.add(newItems[index]);
         }
      }
   }

   /**
    *  Adds a new request item as specified by either the MaxL.Outline member
    *  handle or the MaxL.Outline member name.
    */
   public void addRequestItem(String memberName, int memberHandle)
   {
      // No check is made for duplicates or for an empty name with a zero handle.
      MemberRequestItem item = new MemberRequestItem(memberName, memberHandle);
      items.add(item);
   }

   /**
    *  Gets the MemberRequestItem for the member at the specified position,
    *  returning null if memberIndex is out of bounds.
    *
    *  @param memberIndex     The 0-based positional index of the
    *                         item to retrieve
    *  @return   The object reference for the set's item at the specified
    *            position in this set's collection;
    *            null if the index is out of bounds
    */
   public MemberRequestItem getItemAt(int memberIndex)
   {
      try
      {
         // A negative index or one past the end goes to the catch, which returns null.
         Object item = items.get(memberIndex);
         if ((item != null) && (item instanceof MemberRequestItem))
         {
            return (MemberRequestItem) item;
         }
         else
         {
            return null;
         }
      }
      catch (IndexOutOfBoundsException ioobe)
      {
         return null;
      }
   }

   //
   // Private members
   //
   private ArrayList items = new ArrayList();
}

package com.ralnetia.eas.ralnetia.ui.outline.members.udas;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.EditEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.UDADeleteEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.UDASetEvent;

/**
 * One pending add or removal of a UDA on one member, run against the server through Transport.
 */
public class UDATransaction
{
   public static final int SET_TRANSACTION    = 0;
   public static final int DELETE_TRANSACTION = 1;

   private int style = SET_TRANSACTION;
   private Member member = null;
   private String uda = "";

   public static UDATransaction getSetInstance(Member member, String uda)
   {
      return new UDATransaction(SET_TRANSACTION, member, uda);
   }

   public static UDATransaction getDeleteInstance(Member member, String uda)
   {
      return new UDATransaction(DELETE_TRANSACTION, member, uda);
   }

   /**
    * Unused here; instances come only from the two factories.
    */
   private UDATransaction()
   {
   }

   private UDATransaction(int style, Member member, String uda)
   {
      this.style = style;
      this.member = member;
      this.uda = uda;
   }

   /**
    * Returns false only when a set or delete fails on the server; a missing member or empty UDA
    * counts as done without any call.
    */
   public boolean apply(Representation rep)
   {
      if(member == null || uda == null || uda.length() == 0)
         return true;

      if(style == SET_TRANSACTION)
      {
         boolean success = Transport.setUDA(rep, member, uda);

         // The local member changes only after the server accepts, keeping both in step.
         if(success)
            member.addUDA(uda);

         return success;
      }

      if(style == DELETE_TRANSACTION)
      {
         // A failed delete returns false, so the caller keeps it in the queue and posts no event.
         boolean success = Transport.deleteUDA(rep, member, uda);

         if(success)
            member.removeUDA(uda);

         return success;
      }

      return true;
   }

   /**
    * Any style other than set yields a delete event.
    */
   public EditEvent createEditEvent(Representation rep)
   {
      if(style == SET_TRANSACTION)
         return UDASetEvent.create(rep, member, uda);
      else
         return UDADeleteEvent.create(rep, member, uda);
   }

}

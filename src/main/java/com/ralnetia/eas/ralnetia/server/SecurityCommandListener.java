/*
 * Handles five commands that change or copy security data across named servers: setting one user's
 * password on several servers, and migrating users or groups between two servers, either
 * server-wide or between applications. Each handler reads its inputs from the event's raw
 * parameters and collects an indexed list (name0, name1, ...) up to the first missing index. It
 * then loops over that list, gets sessions from SessionManager, clears their error lists and calls
 * the matching SecurityLogic method. Each item's outcome becomes a CommandStatus, added after the
 * session errors when the call fails, and the whole list is exported as XML and stored in request
 * scope under "theResult". The boolean result reports whether no exception was caught and, for
 * setPassword only, whether every server accepted the change.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.server.AdminBusinessLogic;
import com.ralnetia.eas.server.AppManCommandListener;
import com.ralnetia.eas.server.MessageException;
import com.ralnetia.eas.server.SessionManager;

import java.util.ArrayList;

/**
 * Listener for the various Ralnetia User migration related commands
 *
 */
public class SecurityCommandListener extends AppManCommandListener
{
   /**
    * Change a user password on each of the given Ralnetia Servers
    */
   public boolean setPassword (CommandEvent event)
   {
      // Collects session error entries and CommandStatus lines for every server in processing
      // order; this list is the whole content of the exported result.
      ArrayList                      errlist        = new ArrayList();
      int                            vals           = 0;
      boolean                        successExecute = true;
      ServiceContext                 sctx           = event.getServiceContext();
      String                         userName       = (String)event.getRawParameter("username");
      String password       = (String)event.getRawParameter("password");
      String                         p              = null;
      ArrayList servNames    = new ArrayList();
      int pcnt = 0;
      // Reads destservername0, destservername1, ... and stops at the first missing index, so if
      // destservername0 and destservername2 are present but destservername1 is not, only the first
      // server is processed. If destservername0 is missing the list is empty, no server is
      // touched, and an empty result is still stored.
      while ( (p = (String)event.getRawParameter("destservername"+pcnt) )!= null)
      {
         servNames.add(p);
         pcnt++;
      }
      // Used only to export errlist as XML after the loop.
      RalnetiaMessageList me = new RalnetiaMessageList();
      EssSession sess = null;
      SecurityLogic ed = new SecurityLogic();
      boolean resultVal;
      for (int si = 0; si < servNames.size(); si++)
      {
         try
         {
            //clear any existing error before use
            sess = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",(String)servNames.get(si),storeService, sctx);
            PrimitivesHelper.clearErrors(sess);
            //execute the methid
            p = password;
            // The same password is sent to every server; p is set again here because the parameter
            // loop left it null.
            resultVal = ed.setPassword(sess, userName, p);
            if (resultVal)
            {
               // update the Ralnetia user password in the present Ralnetia
               AdminBusinessLogic adminLogic = new AdminBusinessLogic();
               // Runs only when the server accepted the change, with a new AdminBusinessLogic for
               // each server, so a rejected change leaves this update undone.
               adminLogic.updateRalnetiaUserPassword(sess.getServerName(), userName, p);
               // if the current user is the updated user, update password in session
               if (sess.getUserName().equalsIgnoreCase(userName))
               {
                  // The name match above ignores case, so a session opened as "Admin" is also
                  // refreshed when "admin" is changed. Index 3 of the session's attribute list is
                  // overwritten with the new password, and the modified list is passed to
                  // updateSessionParameters under the same server name; without this step the
                  // stored parameters would keep whatever was at index 3 before.
                  ArrayList info = sess.getAttributes();
                  info.set(3, p);
                  SessionManager.updateSessionParameters("com.ralnetia.eas.ralnetia.server.EssSession",sess.getServerName(), info, storeService, sctx);
               }
            }
            // This is a second test, not an else, on the same resultVal; a rejection here clears
            // successExecute for the whole command, unlike the migrate handlers, which only record
            // an error status.
            if (!resultVal)
            {
               //failure
               successExecute = false;
               // Session errors go in first, so they come before the summary status that names the
               // server and user.
               errlist.addAll((ArrayList)PrimitivesHelper.getErrors(sess));
               errlist.add(new CommandStatus("SetPassword [" + sess.getServerName() + ":"+ userName + "]",  "Error", 1));
            }
            else
            {
               errlist.add(new CommandStatus(sess.getServerName() + ":" + userName, "Info", 0));
            }
         }
         catch (MessageException e)
         {
            // A session failure for one server is only logged and clears successExecute; no status
            // entry is added for that server, and the loop goes on to the next one.
            System.out.println("Caught message exception: "+ e.toString());
            successExecute = false;
         }
      }
      try
      {
         // Stored even when some servers failed; if exportXml throws, set is never called and the
         // method returns false.
         storeService.set(sctx, DefaultScopeType.REQUEST_SCOPE, "theResult", me.exportXml(errlist));
         vals = 1;
      }
      catch (Exception e)
      {
         System.out.println("Caught  exception: "+ e.toString());
         successExecute = false;
      }
      return successExecute;
   }


   /**
    * Migrate users from a source Ralnetia server to a target Ralnetia server.
    */
   public boolean migrateUser (CommandEvent event)
   {
      ArrayList                      errlist        = new ArrayList();
      int                            vals           = 0;
      boolean                        successExecute = true;
      ServiceContext                 sctx           = event.getServiceContext();
      String srcServerName  = (String)event.getRawParameter("srcservername");
      String destServerName = (String)event.getRawParameter("destservername");
      // Only the exact string "true" turns on replacement; "TRUE" or a missing parameter leaves it
      // false, unlike the case-insensitive privilege flags in the application-level handlers.
      String replaceUserGroupStr = (String)event.getRawParameter("replaceUserGroup");
      boolean replaceUserGroup =  false;
      if (replaceUserGroupStr!=null && replaceUserGroupStr.equals("true"))
         replaceUserGroup = true;
      // Replace users' groups on target with those of source
      String                         p              = null;
      ArrayList uid    = new ArrayList();
      int pcnt = 0;
      // Users are read from username0, username1, ... up to the first gap, as with the server
      // names in setPassword.
      while ( (p = (String)event.getRawParameter("username"+pcnt) )!= null)
      {
         uid.add(p);
         pcnt++;
      }
      RalnetiaMessageList me = new RalnetiaMessageList();
      EssSession srcSess = null, destSess = null;
      SecurityLogic ed = new SecurityLogic();
      boolean resultVal;
      for (int si = 0; si < uid.size(); si++)
      {
         try
         {
            //clear any existing error before use
            srcSess = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",srcServerName,storeService, sctx);
            // Both sessions are fetched again for each user instead of once before the loop; if
            // getting either one fails, the failure is caught below and recorded against that user
            // only.
            destSess = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",destServerName,storeService, sctx);
            PrimitivesHelper.clearErrors(srcSess);
            PrimitivesHelper.clearErrors(destSess);
            //execute the methid
            p = (String)uid.get(si);
            // The destination session is passed first and the source second.
            resultVal = ed.migrateUser(destSess, srcSess, p, replaceUserGroup);
            if (!resultVal)
            {
               //failure
               errlist.addAll((ArrayList)PrimitivesHelper.getErrors(srcSess));
               errlist.addAll((ArrayList)PrimitivesHelper.getErrors(destSess));
               // This form of CommandStatus carries the destination server and the item name as
               // separate values with empty message text; here and in every handler, 1 goes with
               // "Error" and 0 with "Info".
               errlist.add(new CommandStatus("",  "Error", 1,destServerName, p));
            }
            else
            {
               errlist.add(new CommandStatus("",  "Info", 0,destServerName, p));
            }
         }
         catch (MessageException e)
         {
            // A session failure here is logged, recorded as an error status for the user and
            // clears successExecute.
            System.out.println("Caught message exception: "+ e.toString());
            // The name is read from uid by index because p may not have been reassigned yet; if
            // getSession fails for the second user, p still holds the first user's name.
            errlist.add(new CommandStatus("",  "Error", 1,destServerName, (String)uid.get(si)));
            successExecute = false;
         }
      }
      try
      {
         storeService.set(sctx, DefaultScopeType.REQUEST_SCOPE, "theResult", me.exportXml(errlist));
         vals = 1;
      }
      catch (Exception e)
      {
         System.out.println("Caught  exception: "+ e.toString());
         // Migrations rejected by the server never reach this flag, so true does not mean that
         // every migration succeeded.
         successExecute = false;
      }
      return successExecute;
   }

   /**
    * Migrate user group from one Ralnetia server to another
    */
   public boolean migrateGroup (CommandEvent event)
   {
      ArrayList                      errlist        = new ArrayList();
      int                            vals           = 0;
      boolean                        successExecute = true;
      ServiceContext                 sctx           = event.getServiceContext();
      String srcServerName  = (String)event.getRawParameter("srcservername");
      String destServerName = (String)event.getRawParameter("destservername");
      String replaceUserGroupStr = (String)event.getRawParameter("replaceUserGroup");
      boolean replaceUserGroup =  false;
      if (replaceUserGroupStr!=null && replaceUserGroupStr.equals("true"))
         replaceUserGroup = true;
      // Replace users' groups on target with those of source
      String                         p              = null;
      // Group names come from groupname0, groupname1, ... up to the first gap; the replace flag is
      // parsed exactly as in migrateUser.
      ArrayList gid    = new ArrayList();
      int pcnt = 0;
      while ( (p = (String)event.getRawParameter("groupname"+pcnt) )!= null)
      {
         gid.add(p);
         pcnt++;
      }
      RalnetiaMessageList me = new RalnetiaMessageList();
      EssSession srcSess = null, destSess = null;
      SecurityLogic ed = new SecurityLogic();
      boolean resultVal;
      for (int si = 0; si < gid.size(); si++)
      {
         try
         {
            //clear any existing error before use
            srcSess = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",srcServerName,storeService, sctx);
            destSess = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",destServerName,storeService, sctx);
            PrimitivesHelper.clearErrors(srcSess);
            PrimitivesHelper.clearErrors(destSess);
            //execute the methid
            p = (String)gid.get(si);
            // Each group is migrated in its own call with the same destination-then-source order,
            // so one failing group does not stop the rest.
            resultVal = ed.migrateGroup(destSess, srcSess, p, replaceUserGroup);
            if (!resultVal)
            {
               //failure
               errlist.addAll((ArrayList)PrimitivesHelper.getErrors(srcSess));
               errlist.addAll((ArrayList)PrimitivesHelper.getErrors(destSess));
               errlist.add(new CommandStatus("",  "Error", 1,destServerName, p));
            }
            else
            {
               errlist.add(new CommandStatus("",  "Info", 0,destServerName, p));
            }
         }
         catch (MessageException e)
         {
            // As in migrateUser, a session failure is logged, recorded as an error status for the
            // group and clears successExecute.
            System.out.println("Caught message exception: "+ e.toString());
            // The name is read from gid by index for the same reason as in migrateUser.
            errlist.add(new CommandStatus("",  "Error", 1,destServerName, (String)gid.get(si)));
            successExecute = false;
         }
      }
      try
      {
         // Export and storage follow the same rules as in the other handlers; a false return comes
         // only from a caught exception, never from a rejected group.
         storeService.set(sctx, DefaultScopeType.REQUEST_SCOPE, "theResult", me.exportXml(errlist));
         vals = 1;
      }
      catch (Exception e)
      {
         System.out.println("Caught  exception: "+ e.toString());
         successExecute = false;
      }
      return successExecute;
   }


   /**
    * Migrate app level users from one Ralnetia server app. to another
    */
   public boolean migrateAppUser (CommandEvent event)
   {
      ArrayList                      errlist        = new ArrayList();
      int                            vals           = 0;
      boolean                        successExecute = true;
      ServiceContext                 sctx           = event.getServiceContext();
      String srcServerName  = (String)event.getRawParameter("srcservername");
      String destServerName  = (String)event.getRawParameter("destservername");
      // The application names are read once and reused for every user; they are not checked here.
      String srcAppName = (String)event.getRawParameter("srcappname");
      String destAppName = (String)event.getRawParameter("destappname");
      boolean reducePrivileges = false;
      // ReducePrivileges, GrantExtraPrivileges and DontChangePrivileges are required here; a
      // missing one makes the value null and equalsIgnoreCase throws before any user is processed. The
      // match is case-insensitive, so "TRUE" also enables a flag.
      String privilegeOption    =  (String)event.getRawParameter("ReducePrivileges");
      if (privilegeOption.equalsIgnoreCase("true"))
          reducePrivileges = true;
      privilegeOption              = (String)event.getRawParameter("GrantExtraPrivileges");
      boolean grantExtraPrivileges = false;
      if (privilegeOption.equalsIgnoreCase("true"))
          grantExtraPrivileges = true;
      privilegeOption              = (String)event.getRawParameter("DontChangePrivileges");
      boolean dontChangePrivileges = false;
      if (privilegeOption.equalsIgnoreCase("true"))
          dontChangePrivileges = true;
      // Users selected to migrate
      String                         p              = null;
      ArrayList uid    = new ArrayList();
      int pcnt = 0;
      // Users are collected from username0, username1, ... up to the first gap.
      while ( (p = (String)event.getRawParameter("username"+pcnt) )!= null)
      {
         uid.add(p);
         pcnt++;
      }
      RalnetiaMessageList me = new RalnetiaMessageList();
      EssSession srcSess = null, destSess = null;
      SecurityLogic ed = new SecurityLogic();
      boolean resultVal;
      for (int si = 0; si < uid.size(); si++)
      {
         try
         {
            //clear any existing error before use
            srcSess = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",srcServerName,storeService, sctx);
            destSess = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",destServerName,storeService, sctx);
            PrimitivesHelper.clearErrors(srcSess);
            PrimitivesHelper.clearErrors(destSess);
            //execute the methid
            p = (String)uid.get(si);
            // All three privilege flags are passed exactly as parsed; nothing here stops more than
            // one of them from being true at once.
            resultVal = ed.migrateAppUser(destSess, srcSess,  srcAppName, destAppName,
                    reducePrivileges, grantExtraPrivileges, dontChangePrivileges,  p);
            if (!resultVal)
            {
               //failure
               errlist.addAll((ArrayList)PrimitivesHelper.getErrors(srcSess));
               errlist.addAll((ArrayList)PrimitivesHelper.getErrors(destSess));
               // The failure text names the user, but the success status below has empty text and
               // no user name.
               errlist.add(new CommandStatus("Migrate user ["+p+"] failed",  "Error", 1));
            }
            else
            {
               errlist.add(new CommandStatus("",  "Info", 0));
            }
         }
         catch (MessageException e)
         {
            System.out.println("Caught message exception: "+ e.toString());
            // The name comes from uid by index, as in the other handlers, because p may still hold
            // the previous user when getSession throws.
            errlist.add(new CommandStatus("Migrate user ["+(String)uid.get(si)+"] failed",  "Error", 1));
            // Unlike a rejected migration, a session failure clears successExecute, so only this
            // case makes the handler return false apart from an export failure.
            successExecute = false;
         }
      }
      try
      {
         storeService.set(sctx, DefaultScopeType.REQUEST_SCOPE, "theResult", me.exportXml(errlist));
         vals = 1;
      }
      catch (Exception e)
      {
         System.out.println("Caught  exception: "+ e.toString());
         successExecute = false;
      }
      return successExecute;
   }

   /**
    * Migrate user groups from one Ralnetia server app. to another
    */
   public boolean migrateAppGroup (CommandEvent event)
   {
      ArrayList                      errlist        = new ArrayList();
      int                            vals           = 0;
      boolean                        successExecute = true;
      ServiceContext                 sctx           = event.getServiceContext();
      String srcServerName  = (String)event.getRawParameter("srcservername");
      String destServerName  = (String)event.getRawParameter("destservername");
      String srcAppName = (String)event.getRawParameter("srcappname");
      String destAppName = (String)event.getRawParameter("destappname");
      boolean reducePrivileges = false;
      // The same three privilege parameters as in migrateAppUser are required and parsed
      // case-insensitively, with the same result when one is missing.
      String privilegeOption        =  (String)event.getRawParameter("ReducePrivileges");
      if (privilegeOption.equalsIgnoreCase("true"))
          reducePrivileges = true;
      privilegeOption              = (String)event.getRawParameter("GrantExtraPrivileges");
      boolean grantExtraPrivileges = false;
      if (privilegeOption.equalsIgnoreCase("true"))
          grantExtraPrivileges = true;
      privilegeOption              = (String)event.getRawParameter("DontChangePrivileges");
      boolean dontChangePrivileges = false;
      if (privilegeOption.equalsIgnoreCase("true"))
          dontChangePrivileges = true;
      // Groups selected to migrate
      String                         p              = null;
      ArrayList gid    = new ArrayList();
      int pcnt = 0;
      // The names are read from username0, username1, ..., the same keys migrateAppUser uses, and
      // not from groupname keys as in migrateGroup.
      while ( (p = (String)event.getRawParameter("username"+pcnt) )!= null)
      {
         gid.add(p);
         pcnt++;
      }
      RalnetiaMessageList me = new RalnetiaMessageList();
      EssSession srcSess = null, destSess = null;
      SecurityLogic ed = new SecurityLogic();
      boolean resultVal;
      for (int si = 0; si < gid.size(); si++)
      {
         try
         {
            //clear any existing error before use
            srcSess = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",srcServerName,storeService, sctx);
            destSess = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",destServerName,storeService, sctx);
            PrimitivesHelper.clearErrors(srcSess);
            PrimitivesHelper.clearErrors(destSess);
            //execute the methid
            p = (String)gid.get(si);
            // Each entry is passed as the group name, along with both application names and the
            // three privilege flags, with the destination session first.
            resultVal = ed.migrateAppGroup(destSess, srcSess,  srcAppName, destAppName,
                    reducePrivileges, grantExtraPrivileges, dontChangePrivileges,  p);
            if (!resultVal)
            {
               //failure
               errlist.addAll((ArrayList)PrimitivesHelper.getErrors(srcSess));
               errlist.addAll((ArrayList)PrimitivesHelper.getErrors(destSess));
               // The failure text names the group; the success status below carries no name.
               errlist.add(new CommandStatus("Migrate group ["+p+"] failed",  "Error", 1));
            }
            else
            {
               errlist.add(new CommandStatus("",  "Info", 0));
            }
         }
         catch (MessageException e)
         {
            System.out.println("Caught message exception: "+ e.toString());
            // As in the user handlers, the group name is taken from gid by index, and the failure
            // clears successExecute.
            errlist.add(new CommandStatus("Migrate group ["+(String)gid.get(si)+"] failed",  "Error", 1));
            successExecute = false;
         }
      }
      try
      {
         // The exported list holds, in order, each group's session errors and status lines; an
         // empty selection still stores an empty export.
         storeService.set(sctx, DefaultScopeType.REQUEST_SCOPE, "theResult", me.exportXml(errlist));
         vals = 1;
      }
      catch (Exception e)
      {
         System.out.println("Caught  exception: "+ e.toString());
         // Reached only if exporting or storing throws; the caller then sees false even if every
         // group migrated.
         successExecute = false;
      }
      return successExecute;
   }

}

package com.ralnetia.eas.server;

import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.ralnetia.server.EssSession;
import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.StoreService;
import com.ralnetia.eas.server.manager.EssJniManager;
import com.ralnetia.maxl.MaxLException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Keeps per-user state in the session scope of the store. "sessionstore" maps "SERVER:user" keys
 * to connected sessions, "sessionparameters" holds one row per server (user at index 0, server
 * name at index 1), and "loginparameters" holds login settings.
 */
public class SessionManager {

    public SessionManager() {
    }


    /**************************************************
     *
     * getSession:           Using the user name, the serverName, and the store service,
     *                       this method will return ISession (session is based on
     *                       the class of the serverName) object to the caller.
     *
     * @param userName -     The Ralnetia user name
     * @param serverName -   The Ralnetia server name
     * @param storeService - The store holding the session scope attributes
     * @param service -      The service context
     * @return -             Session object for the user name and server name
     **************************************************/
    public static ISession getSession(String userName, String serverName, StoreService storeService, ServiceContext service)
          throws MessageException {
    	// The en_US locale only selects the message bundle for the errors thrown.
    	return getSession(userName, serverName, storeService, service, new Locale("en", "US", ""));
      }


      public static boolean removeSession(String userName, String serverName, StoreService storeService, ServiceContext service) {
      
          try {
	      	  HashMap sessionStore = (HashMap)storeService.get(service, DefaultScopeType.SESSION_SCOPE, "sessionstore");
	      	  
	      	  if(sessionStore == null) {
	      		  return false;
	      	  }
	      	  
	      	  // This only drops the map entry; the session is not disconnected. Any exception,
	      	  // such as a stored value of the wrong type, gives false.
	      	  Object removed = sessionStore.remove(getServerNameType(serverName, userName));
	      	  if(removed != null) {
	      		  return true;
	      	  } else {
	      		  return false;
	      	  }
          }catch(Exception e) {
          	return false;
          }
      }

      public static ISession getSession(String userName, String serverName, StoreService storeService, ServiceContext service, Locale locale)
                  throws MessageException {
    	ISession session = null;
        // Stored server names must be upper case, since the match below uses equals against this
        // value. serverName must not be null.
        String serverNameUC = serverName.toUpperCase();
        PropertyResourceBundle propertyBundle = (PropertyResourceBundle)ResourceBundle.getBundle("com.ralnetia.eas.server.properties.SessionManager",locale);

        ArrayList list = null;
        ArrayList sessionParameters = (ArrayList) storeService.get(service, DefaultScopeType.SESSION_SCOPE, "sessionparameters");

        // A missing parameter list clears the store and login data and marks the application for a
        // new login before throwing 101.
        if (sessionParameters == null) {//User not logged in or session expired, setting to ReLogIn
        	storeService.set(service, DefaultScopeType.SESSION_SCOPE, "sessionstore", null);
            storeService.set(service, DefaultScopeType.SESSION_SCOPE, "loginparameters", null);
            storeService.set(service, DefaultScopeType.SESSION_SCOPE, "applicationstatus", "RELOGIN");
            throw MessageException.raiseException(101, propertyBundle.getString("NOT_AUTHENTICATED"));
        }

        HashMap sessionStore = (HashMap) storeService.get(service, DefaultScopeType.SESSION_SCOPE, "sessionstore");
            if (sessionStore == null) {
                sessionStore = new HashMap();
                storeService.set(service, DefaultScopeType.SESSION_SCOPE, "sessionstore", sessionStore);
            }


        String serverNameType = getServerNameType(serverNameUC, userName);
        session = (ISession) sessionStore.get(serverNameType);

        if (session != null) {
            // Locking serializes the validity check for threads sharing one cached session. A
            // connected cached session must be an EssSession, or the cast throws.
            synchronized (session) {
                /* This is the check for valid sessions */
                if(session.isConnected()) {
                    EssJniManager.getEssCoreJni();
                    ContextHandle contextHandle = EssJniManager.getContextHandle((EssSession)session);

                    if((contextHandle != null) && EssCoreJni.isValidContext(contextHandle)) {
                        return session;
                    }
                }
            }

            // A broken session stays in the store, so every later call for the same key fails with
            // 102 until removeSession drops it.
            throw MessageException.raiseException(102,
                                                  propertyBundle.getString("BROKEN_CONNECTION"));
        }

        SessionLogic sessionLogic = new SessionLogic();
        boolean accessToServer = false; //contains whether user has access to given serverName

        // There is no break, so when several rows match, the last one is used.
        for (int i = 0; i < sessionParameters.size(); i++) {
            if (((String) ((ArrayList) sessionParameters.get(i)).get(0)).equals(userName) &&
                ((String) ((ArrayList) sessionParameters.get(i)).get(1)).equals(serverNameUC)) {
                list = (ArrayList) sessionParameters.get(i);
                accessToServer = true;
            }
        }

        if (!(accessToServer)) {
            throw MessageException.raiseException(103, propertyBundle.getString("NO_ACCESS"));
        }

        session = sessionLogic.create(list);

        //create() method should not return null if accessToServer == true
        if (session == null) {
            throw MessageException.raiseException(104,
                                                  propertyBundle.getString("NOT_CONNECTING"));
        }

        try {
            try {
                sessionLogic.connect(session);
            } catch (MaxLException mle){
                MessageException me1 = null;
                // The matching number yields 104 with the MaxL text. Every other MaxL error
                // becomes 105 with the MaxL number, level 4 and, for an EssSession, its server and
                // user names.
                if(mle.getNum() == 1042006){//Server unavailable, shutdown
                     me1 = MessageException.raiseException(104,
                                                        mle.getMessage());
                } else {
                    Message message = new Message();
                    message.setMessage(mle.getMessage());

                    message.setErrorNumber(mle.getNum());
                    message.setErrorLevel(4);

                    if (session instanceof EssSession) {
                        EssSession tempSessionX = (EssSession) session;
                        message.setServerName(tempSessionX.getServerName());
                        message.setUserName(tempSessionX.getUserName());
                    }
                    // Needed because raiseException(int, Message) ignores the level and keeps this
                    // type.
                    message.setType(105, null);

                    me1 = MessageException.raiseException(105, message);
                }

                throw me1;
            }
        } catch (Exception e){
            // MessageExceptions, including the one built above, pass through; anything else
            // becomes the generic 104.
            if(e instanceof MessageException) {
                throw (MessageException) e;
            }else{
            throw MessageException.raiseException(104,
                                                  propertyBundle.getString("NOT_CONNECTING"));
        }
        }

        // Only a connected session is cached, so a failed attempt leaves nothing stored and the
        // next call tries again.
        if (sessionLogic.isConnected(session)) {
            sessionStore.put(serverNameType, session);
        } else {
            throw MessageException.raiseException(105,propertyBundle.getString("NOT_CONNECTED"));
        }

        return session;
    }


    /**************************************************
     *
     * login: Use the userName, serverList and store service to retrieve session
     *   information from login logic.  The results are either used to update
     *   or create new session parameters.  SessionParameters and LoginParameters
     *   will be set in session scope.
     *
     * @param userName - user name
     * @param serverList -  list of EASS
     * @param storeService - the store holding the session scope attributes
     * @param service -   the service context
     **************************************************/

    public static void login(String userName, String serverList, StoreService storeService, ServiceContext service)
        throws MessageException, Exception{
    	login(userName, serverList, storeService, service, new Locale("en", "US", ""));
    }

    public static void login(String userName, String serverList, StoreService storeService, ServiceContext service, Locale locale)
          throws MessageException, Exception{

      PropertyResourceBundle propertyBundle = (PropertyResourceBundle)ResourceBundle.getBundle("com.ralnetia.eas.server.properties.SessionManager",locale);
      HashMap results = null;
      SessionLogic sessionLogic = new SessionLogic();

      ArrayList sessionProperties = null;
      HashMap loginProperties = null;
      try {
        results = sessionLogic.login(userName, serverList, locale);

        //check for empty results or access to any servers
        if (results != null) {
          sessionProperties = (ArrayList)results.get("sessionproperties");
          loginProperties = (HashMap)results.get("loginproperties");
          }
      } catch (MessageException msgEx) {
          // MessageException passes through unchanged; any other exception is logged and rethrown.
          throw msgEx;
      } catch (Exception mle) {
          System.out.println("Manager level caught exception: " + mle.toString());
          throw mle;
      }

      // A null result leaves the stored parameters untouched. An empty server list is stored as
      // null, so getSession then treats the user as not logged in.
      if (results != null) {
        if (sessionProperties.size() == 0) {
            storeService.set(service, DefaultScopeType.SESSION_SCOPE, "sessionparameters",null);
        } else {
            storeService.set(service, DefaultScopeType.SESSION_SCOPE, "sessionparameters",sessionProperties);
        }
        storeService.set(service, DefaultScopeType.SESSION_SCOPE, "loginparameters",loginProperties);
      }
    }


    /**************************************************
     *
     * updateSessionParameters: Update the session parameters users access and
     *      location in EAS Console (on the Login page).
     *
     * @param userName -     The user name
     * @param serverName -   The server name
     * @param parameters -   All the parameters passed in to be saved (username,
     *                           server, appname, dbname, serverdisplayname).
     * @param storeService - The store holding the session scope attributes
     * @param service -      The service context
     **************************************************/

    public static void updateSessionParameters(String userName, String serverName,
              ArrayList parameters, StoreService storeService, ServiceContext service) {
      ArrayList sessionParameters= null; //2D: (userName, servername, type, appname, dbname, serverdisplayname)
      String userEntry = "",serverEntry = ""; //username, servername entries of stored session parameter
      sessionParameters = (ArrayList)storeService.get(service, DefaultScopeType.SESSION_SCOPE, "sessionparameters");
      // The list must already be set, or this throws NullPointerException. Server names match
      // case-insensitively here, unlike in getSession. Only the first matching row is replaced, in
      // place, so parameters must keep the same layout.
      for (int i = 0 ;i < sessionParameters.size(); i++)  {
          userEntry = (String) ((ArrayList)sessionParameters.get(i)).get(0);
          serverEntry = (String) ((ArrayList)sessionParameters.get(i)).get(1);

          if(userEntry.equals(userName) && serverEntry.equalsIgnoreCase(serverName)) {
              sessionParameters.set(i, parameters);
              break;
          }
        }
    }


    /**************************************************
     *
     * logout: Loops through the session store to logout of each established
     *     session, then will reset sessionstore and sessionparameters to null
     *
     * @param storeService - the store holding the session scope attributes
     * @param service -   the service context
     **************************************************/
    public static void logout(StoreService storeService, ServiceContext service)
         throws MessageException {
    	logout( storeService, service, new Locale("en", "US", ""));
     }

     public static void logout(StoreService storeService, ServiceContext service, Locale locale)
         throws MessageException {
      PropertyResourceBundle propertyBundle = (PropertyResourceBundle)ResourceBundle.getBundle("com.ralnetia.eas.server.properties.SessionManager",locale);
      ISession session;

      HashMap sessionStore = (HashMap)storeService.get(service, DefaultScopeType.SESSION_SCOPE, "sessionstore");

      // With no session store nothing is reset, and the status is not set to LOGGEDOUT.
      if (sessionStore != null) {
        // A HashSet, so a session stored under several keys is disconnected only once.
        HashSet sessionDistinct = new HashSet(sessionStore.values());
        Iterator iterSet = sessionDistinct.iterator();
        SessionLogic sessionLogic = new SessionLogic();

        while (iterSet.hasNext()) {
          session = (ISession)iterSet.next();

          if (session == null) {
            continue;
          }

          // The first failed disconnect throws 104 before the rest are disconnected or the store
          // is cleared.
          if (!(sessionLogic.disconnect(session))) {
            throw MessageException.raiseException(104,
            propertyBundle.getString("NOT_CONNECTING"));
          }
        }

        storeService.set(service, DefaultScopeType.SESSION_SCOPE, "sessionstore",null);
        storeService.set(service, DefaultScopeType.SESSION_SCOPE, "sessionparameters",null);
        storeService.set(service, DefaultScopeType.SESSION_SCOPE, "applicationstatus","LOGGEDOUT");
      }
    }


    /**************************************************
     *
     * getServerList: return the server display names of the sessionparameters
     *     entries. sessionparameters should already be obtained for the call
     *
     * @param storeService - the store holding the session scope attributes
     * @param service -   the service context
     * @return ArrayList -   array representing list of servers
     **************************************************/
    public static ArrayList getServerList(StoreService storeService, ServiceContext service) {
        return getServerList(storeService, service, null);
    }

    public static ArrayList getServerList(StoreService storeService, ServiceContext service, String userName) {
      ArrayList serverList = new ArrayList();

      //sessionParameters is a 2D ArrayList, one entry per server
      ArrayList sessionParameters = (ArrayList)(storeService.get(service, DefaultScopeType.SESSION_SCOPE, "sessionparameters"));

      if (sessionParameters == null) {
          return serverList;
      }

      for (int i = 0 ;i < sessionParameters.size(); i++)  {
          if(userName == null || userName.equals(((ArrayList)sessionParameters.get(i)).get(0))) {
              // Returns index 4 of each row. A null userName lists every row.
              serverList.add(((ArrayList)sessionParameters.get(i)).get(4));
          }
      }

      return serverList;
    }

    public static String getUserName(StoreService storeService, ServiceContext service) {
        HashMap loginParameters = (HashMap)storeService.get(service,DefaultScopeType.SESSION_SCOPE, "loginparameters");
      if (loginParameters == null) {
          return null;
      }

      return (String)loginParameters.get("username");
    }



  /**************************************************
   *
   * CHECK FOR SUPERVISOR
   *
   **************************************************/
  public static boolean isSupervisor(StoreService storeService, ServiceContext service) {
      HashMap loginParameters = (HashMap)storeService.get(service,DefaultScopeType.SESSION_SCOPE, "loginparameters");
    String supervisorStatus;

    if (loginParameters == null)
      return false;

    supervisorStatus = (String)loginParameters.get("supervisorstatus");
    if (supervisorStatus == null)
      return false;

    // Only the exact, case-sensitive string "true" grants supervisor status.
    if (supervisorStatus.equals("true")) {
      return true;
    }
    else {
      return false;
    }

  }

  public static String getEmailAddress(StoreService storeService, ServiceContext service) {
      HashMap loginParameters = (HashMap)storeService.get(service,DefaultScopeType.SESSION_SCOPE, "loginparameters");

    if (loginParameters == null)
      return null;

    return (String)loginParameters.get("emailFrom");
  }

  public static String getEmailName(StoreService storeService, ServiceContext service) {
      HashMap loginParameters = (HashMap)storeService.get(service,DefaultScopeType.SESSION_SCOPE, "loginparameters");

    if (loginParameters == null)
      return null;

    return (String)loginParameters.get("emailDisplayName");
  }

  public static String getEmailSMTPHost(StoreService storeService, ServiceContext service) {
      HashMap loginParameters = (HashMap)storeService.get(service,DefaultScopeType.SESSION_SCOPE, "loginparameters");

    if (loginParameters == null)
      return null;

    return (String)loginParameters.get("emailHost");
  }

    /**
     * Example: ("srv1", "user1") gives "SRV1:user1". Only the server name is upper-cased, so user
     * names stay case-sensitive in the key.
     */
    static String getServerNameType(String serverName, String userName) {
        StringBuffer nameType = new StringBuffer();
        nameType.append(serverName.toUpperCase());
	    nameType.append(":");
	    nameType.append(userName);
	    return nameType.toString();
    }

}

/*
 * Handles the login and logout commands. doLogin passes the raw username and password parameters
 * to SessionManager.login, then always tries to store an XML CommandStatus result in request scope
 * under "theResult". doLogout calls SessionManager.logout, clears the session parameters and
 * session store, and sets the application status text. It then flags the session for invalidation.
 * Both methods use the storeService inherited from AbstractCommandListener and the SessionManager
 * resource bundle held by this listener.
 */
package com.ralnetia.eas.server;

import com.ralnetia.eas.framework.server.application.AbstractCommandListener;
import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;

import java.util.ArrayList;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class LoginCommandListener extends AbstractCommandListener {

  Locale locale = Locale.getDefault();
  /**
   * The bundle is loaded once per listener instance for the default locale. The cast requires it
   * to be backed by a properties file, so a class-based bundle under this name would throw
   * ClassCastException when the listener is created.
   */
  PropertyResourceBundle pBundle = (PropertyResourceBundle) ResourceBundle.getBundle("com.ralnetia.eas.server.properties.SessionManager", locale);
  /**
   * Session-scope key that doLogout sets to true, so that code reading the session can invalidate
   * it.
   */
  private final static String INVALIDATE_SESSION = "InvalidateSession";

  public void doLogin(CommandEvent e) {
    ServiceContext context = e.getServiceContext();
    String username = (String) e.getRawParameter("username");
    String password = (String) e.getRawParameter("password");
    RalnetiaMessageList msgList = new RalnetiaMessageList();
    // 1 = login succeeded, 0 = login rejected
    int status = 1;
    String statusString = null;

    try {
      // Only MessageException gets the session reset below; any other exception just marks the
      // login as rejected.
      SessionManager.login(username, password, this.storeService, context);
      statusString = "Login Succeeded";
    } catch (MessageException mex) {
      // A rejected login stores the exception itself, clears the session parameters and session
      // store, and sets the RELOGIN status text, so the session reads as needing a new login.
      this.storeService.set(context, DefaultScopeType.SESSION_SCOPE,
                            "exceptionstate", mex);

      this.storeService.set(context, DefaultScopeType.SESSION_SCOPE,
                            "sessionparameters", null);

      this.storeService.set(context, DefaultScopeType.SESSION_SCOPE,
                            "sessionstore", null);
      this.storeService.set(context, DefaultScopeType.SESSION_SCOPE,
                            "applicationstatus", pBundle.getString("RELOGIN"));
      // MessageException.getMessage returns the text of its first carried message, so a login
      // refused with "Bad password" reports "MessageException: Bad password".
      statusString = "MessageException: " + mex.getMessage();
      status = 0;
    } catch (Exception ex) {
      System.out.println("Login reporting: " + ex.toString());
      statusString = "Login reporting: " + ex.getMessage();
      status = 0;
    }
    try {
      CommandStatus aMsg = null;
      ArrayList messages = new ArrayList();
      // Status 1 gives CommandStatus(text, "Info", 0); status 0 gives CommandStatus(text, "Error",
      // 1).
      if (status == 1) {
        aMsg = new CommandStatus(statusString, "Info", 0);
      } else {
        aMsg = new CommandStatus(statusString, "Error", 1);
      }
      messages.add(aMsg);
      // If XML export throws, nothing is stored under "theResult" for this request and the error
      // is only printed.
      this.storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult",
                            msgList.exportXml(messages));
    } catch (Exception xe) {
      System.err.println("Unable to export XML:" + "Login " + xe.getMessage());
      xe.printStackTrace();
    }

  }

  public void doLogout(CommandEvent e) {
    ServiceContext context = e.getServiceContext();
    try {
      // "theResult" is set only when logout returns normally; an exception is dropped, and the
      // session cleanup below still runs.
      SessionManager.logout(this.storeService, context);
      this.storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult",
                            "Logout succeeded");
    } catch (Exception ex) {}

    this.storeService.set(context, DefaultScopeType.SESSION_SCOPE,
                          "sessionparameters", null);

    this.storeService.set(context, DefaultScopeType.SESSION_SCOPE,
                          "sessionstore", null);

    this.storeService.set(context, DefaultScopeType.SESSION_SCOPE,
                          "applicationstatus", pBundle.getString("LOGGEDOUT"));

    // flag the session for invalidation
    this.storeService.set(context, DefaultScopeType.SESSION_SCOPE, INVALIDATE_SESSION, new Boolean(true));

  }
}

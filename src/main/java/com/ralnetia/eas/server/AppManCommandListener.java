package com.ralnetia.eas.server;

import com.ralnetia.eas.ralnetia.server.EssSession;
import com.ralnetia.eas.ralnetia.server.PrimitivesHelper;
import com.ralnetia.eas.framework.defs.logger.Logger;
import com.ralnetia.eas.framework.server.application.AbstractCommandListener;
import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ApplicationException;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

/**<p>
 * The Application Manager Command Listener class processes command events from the GUI.</p>
 **/
public class AppManCommandListener extends AbstractCommandListener {
  
  // message reference keys
  private static final String FAILED_KEY = "Failed";
  private static String FAILED = "";
  
  private static final String RELOGIN_KEY = "Relogin";
  private static String RELOGIN = "";
  
  private static final String DEADEND_KEY = "Deadend";
  private static String DEADEND ="";

  private static final String NOT_CONNECTING_KEY = "NotConnecting";
  private static String NOT_CONNECTING ="";
  
  private static final String NOT_CONNECTED_KEY = "NotConnected";
  private static String NOT_CONNECTED ="";


  private static ResourceBundle resources;
  
  static {
    resources = ResourceUtilities.getBundle( AppManCommandListener.class, Locale.getDefault() );
    FAILED       = ResourceUtilities.getStringSafely( resources, FAILED_KEY   );
    RELOGIN       = ResourceUtilities.getStringSafely( resources, RELOGIN_KEY   );
    DEADEND       = ResourceUtilities.getStringSafely( resources, DEADEND_KEY   );
    NOT_CONNECTING    = ResourceUtilities.getStringSafely( resources, NOT_CONNECTING_KEY   );
    NOT_CONNECTED    = ResourceUtilities.getStringSafely( resources, NOT_CONNECTED_KEY   );
  }

  /*
   * @see com.ralnetia.eas.framework.server.application.AbstractCommandListener#handleEventPrep
   * (com.ralnetia.eas.framework.server.defs.event.CommandEvent)
   */
  public boolean handleEventPrep(CommandEvent event) throws ApplicationException {
    try {
      RalnetiaMessageList result = new RalnetiaMessageList();

      ArrayList msgs = null;

      String commandName = event.getCommandName();
      ServiceContext context = event.getServiceContext();

      HashMap params = event.getRawParameters();
      String serverName = "";
      EssSession essSession = null;
      EssSession srcSession = null;
      EssSession destSession = null;

      int messageType = 0;

      // Check parameters for session indicators.
      if ( params.containsKey( "servername" ) ) {
        // servername wins over srcservername when both are present.
        serverName = (String) (event.getRawParameter( "servername" ));
      } else if ( params.containsKey( "srcservername" ) ) {
        serverName = (String) (event.getRawParameter( "srcservername" ));
      }
      // Only when neither username nor password is present is an existing session looked up;
      // either one means a new session is being made, so the command proceeds.
      if ( !params.containsKey( "username" ) && !params.containsKey( "password" ) ) {

        if ( serverName != null && !serverName.equals( "" ) ) {

          // Connect and disconnect run without looking up an existing session.
          if ( commandName.equals( "EssServerConnect" ) || commandName.equals( "EssServerDisconnect" ) )
            return true;

          essSession = (EssSession) SessionManager.getSession( "com.ralnetia.eas.ralnetia.server.EssSession",
                                            serverName,
                                            storeService,
                                            context );
          // With no session for this server, a failure status is stored and false stops the
          // command.
          if ( essSession == null ) {
            if ( msgs == null )
              msgs = new ArrayList();
            msgs.add( new CommandStatus( event.getCommandName() + FAILED, "Error", 1 ) );
            storeService.set( event.getServiceContext(), DefaultScopeType.REQUEST_SCOPE,
                               AppManServlet.RESULT, result.exportXml( msgs ) );
            return false; // no command to execute.
          }

          // In a failover scenario the session method is the one that
          // fails and its exception handler throws, so the error
          // information is gathered through the helper instead.

          ArrayList e_msgs = (ArrayList) PrimitivesHelper.getErrors( essSession );

          // Fall back to a generic failure message when no errors were collected.
          if ( e_msgs == null || e_msgs.size() == 0 ) {
            // construct a user-friendly message that is more descriptive than
            // 'Command execution failed'
            e_msgs = new ArrayList();
            e_msgs.add( new CommandStatus( event.getCommandName() + FAILED, "Error", 1 ) );
          }
          // A status (the collected errors or the generic failure) is stored before the command is
          // allowed to run.
          storeService.set( event.getServiceContext(), DefaultScopeType.REQUEST_SCOPE,
                             AppManServlet.RESULT, result.exportXml( e_msgs ) );
          return true;
        }

        // If we get here, then we don't have a valid serverName

        return true;

      } else {
        // Parameters indicate a session needs to be made.
        return true;
      }
    }
    catch (Exception ex) {
      // Stores a status and returns only for a MessageException; any other exception propagates
      // from here, so the return below is reached only after a MessageException.
      handleEventException( event, ex );
    }
    // The command is not executed after a MessageException was handled.
    return false;
  }

  /*
   * @see com.ralnetia.eas.framework.server.application.AbstractCommandListener#handleEventPost
   * (com.ralnetia.eas.framework.server.defs.event.CommandEvent, java.lang.Object)
   */
  public void handleEventPost(CommandEvent event, Object result) {
  }

  /**
   * Handles command exceptions.
   * 
   * @param event the command event that has been thrown.
   * @param error the error that has occured.
   */
  public void handleEventException(CommandEvent event, Exception error) throws ApplicationException {
    // A MessageException whose list is null is neither stored nor rethrown.
    if ( error instanceof MessageException ) {
      MessageList messages = ( ( (MessageException) error ).getMessageList() );
      if ( messages != null ) {
        RalnetiaMessageList esml = new RalnetiaMessageList();
        ArrayList return_messages = new ArrayList();
        // Only the first message decides the status sent back.
        Message message = messages.get( 0 );

        // Map the message type to the status code returned to the client.

        switch ( message.getType() ) {
          // Both 101 and 102 ask the client to log in again, code -1.
          case 101:
          case 102:
            return_messages.add( new CommandStatus( RELOGIN, "Error", -1 ) );
            break;
          case 104:
            return_messages.add( new CommandStatus( NOT_CONNECTING, "Error", -2 ) );
            break;
          case 105:
            // Passes the server's own text and error number through, with the server and user
            // names.
            return_messages.add( new CommandStatus( message.getMessage(), "Error", message
                .getErrorNumber(), message.getServerName(), message.getUserName() ) );
            break;
          default:
            // Every other type, 103 included, is reported as not connected, code -3.
            return_messages.add( new CommandStatus( NOT_CONNECTED, "Error", -3 ) );
        }

        try {
          storeService.set( event.getServiceContext(), DefaultScopeType.REQUEST_SCOPE,
                             AppManServlet.RESULT,
                             esml.exportXml( return_messages ) );
        }
        catch (Exception ex) {
          // A failure to store the status is only logged, so no result is stored for this request.
          Logger.getLogger().log( 1000, DEADEND );
        }

      }
    }
    // application exceptions are rethrown as they are

    else if ( error instanceof ApplicationException ) {
      throw (ApplicationException) error;
    }
    // convert the exception
    else {
      // Non-application exceptions are wrapped so callers only see ApplicationException.
      throw new ApplicationException( error );
    }
  }

}

/*
 * Builds the response bytes for a request from the command result stored in request scope, letting
 * a pending application status in session scope replace that result. A result that is already a
 * ByteArrayOutputStream is returned as it is; any other value goes through its toString into a new
 * buffer.
 */
package com.ralnetia.eas.server;

import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.application.DefaultViewHandler;
import com.ralnetia.eas.framework.server.defs.ServiceContext;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

/**<p>
 * The view handler selects a view by name given a ServiceContext.</p>
 *
 * @see DefaultViewHandler
 *
 **/

public class AppManViewHandler extends DefaultViewHandler {

  public ByteArrayOutputStream chooseResponse(ServiceContext context) {
    //retrieve the command result from the request scope.
    Object rs = storeService.get( context, DefaultScopeType.REQUEST_SCOPE,
                                   AppManServlet.RESULT );
    String responseDoc = "";

    if ( rs != null ) {
      // This early return also skips the status check and reset below, so a pending status stays
      // in the session for a later request.
      if ( rs instanceof ByteArrayOutputStream )
        return (ByteArrayOutputStream) rs;
      responseDoc = rs.toString();
    }
    String appstatus = (String) storeService.get( context,
                                                   DefaultScopeType.SESSION_SCOPE,
                                                   "applicationstatus" );

    // Any status other than NORMAL overrides the result: a status "X" yields the response "X" even
    // when a result exists, while a null or NORMAL status keeps the result text.
    if ( appstatus != null )
      if ( !appstatus.equals( "NORMAL" ) )
        responseDoc = appstatus;
    // Resetting right after the check means an overriding status is delivered once on this path.
    storeService.set( context, DefaultScopeType.SESSION_SCOPE,
                      "applicationstatus", "NORMAL" );

    ByteArrayOutputStream os = new ByteArrayOutputStream( 1024 );
    PrintWriter writer = new PrintWriter( os, true );
    writer.print( responseDoc );
    writer.flush();

    return os;
  }

}

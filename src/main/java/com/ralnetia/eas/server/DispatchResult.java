/*
 * Writes the response for a finished command. It fetches the servlet request and response stored
 * in request scope, then either copies the byte buffer chosen by AppManViewHandler to the servlet
 * output stream, or, for any other view handler, prints the chosen view string through the
 * response writer. Null pointer and I/O failures are rethrown wrapped in ApplicationException.
 */
package com.ralnetia.eas.server;

import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.application.ViewDispatcherWorkListener;
import com.ralnetia.eas.framework.server.defs.ApplicationException;
import com.ralnetia.eas.framework.server.defs.event.WorkEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The <code>DispatchResult</code> class provides the view selection and content rendering return from executing commands.
 **/
public class DispatchResult extends ViewDispatcherWorkListener {

  public void handleEvent( WorkEvent evt ) throws ApplicationException {

    String view = null;
    ByteArrayOutputStream bos = null;
    HttpSession session = null;
    HttpServletRequest request = null;
    HttpServletResponse response = null;
    
    session = (HttpSession) storeService.get( evt.getServiceContext(), DefaultScopeType.SESSION_SCOPE, HttpSession.class.getName() );
    request = (HttpServletRequest) storeService.get( evt.getServiceContext(), DefaultScopeType.REQUEST_SCOPE, HttpServletRequest.class.getName() );
    response = (HttpServletResponse) storeService.get( evt.getServiceContext(), DefaultScopeType.REQUEST_SCOPE, HttpServletResponse.class.getName() );

    try {

      if ( viewHandler instanceof AppManViewHandler ) {
        bos = ( (AppManViewHandler) viewHandler ).chooseResponse( evt.getServiceContext() );
        // The length comes from the buffer's byte count, so it matches exactly what writeTo sends
        // next.
        response.setContentLength( bos.size() );
        OutputStream servletOutputStream = response.getOutputStream();
        bos.writeTo( servletOutputStream );
        servletOutputStream.flush();
      }
      else {
        // Other handlers yield a view as text, so it goes through the character writer instead of
        // the byte stream.
        view = viewHandler.chooseView( evt.getServiceContext() );
        PrintWriter writer = response.getWriter();
        writer.print( view );
        writer.flush();
      }
    }
    catch (NullPointerException ex) {
      // A response missing from request scope surfaces here, since it is dereferenced without a
      // null check above.
      throw new ApplicationException( ex );
    }
    catch (IOException e) {
      throw new ApplicationException( e );
    }
  }
}

package com.ralnetia.eas.server;

import com.ralnetia.eas.framework.defs.logger.Logger;
import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.application.DefaultServiceContext;
import com.ralnetia.eas.framework.server.application.DefaultServlet;
import com.ralnetia.eas.framework.server.defs.ScopeToken;
import com.ralnetia.eas.framework.server.defs.StoreToken;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.server.dao.DataAccessException;
import com.ralnetia.eas.server.dao.RegistryDAOFactory;
import com.ralnetia.eas.server.fireforget.WorkScheduler;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 *<p>
 * The Application Manager Servlet forwards HTTP requests to the Application Manager command processing layer.</p>
 **/
public class AppManServlet extends DefaultServlet {

  /**
   * the name of the results AbstractObject.
   */
  public static final String RESULT = "theResult";
  /**
   * Session-scope key under which doPut leaves the uploaded bytes;
   * EASObjectsCommandListener.saveFile reads it and removes it.
   */
  public static final String UPLOAD = "upload";

  static {
    Logger logger = Logger.getLogger();
    logger.log( 6000, "AppManServlet class loading" );
  }
  
  /**
   * Static, so every instance shares one map; it is read and replaced only through the static
   * accessors below.
   */
  private static HashMap commandLists = null;
  /**
   * One scheduler per loaded class; destroy shuts it down.
   */
  private static final WorkScheduler workScheduler = new WorkScheduler();

  /**
   * Creates a new <code>AppManServlet</code> instance.
   *
   */
  public AppManServlet() {
    Logger logger = Logger.getLogger();
    logger.log( 6000, "AppManServlet instance being constructed" );
  }

  /**
   * Returns servlet info, consisting of the package and class name.
   *
   * @return String the servlet info.
   *
   */
  public String getServletInfo() {
    return getClass().getName() + " Information";
  }

  /**
   * initialize the servlet
   * 
   *@throws ServletException
   */
  public void init() throws ServletException {
    InitializeResourceBundles();
  }

  /**
   * Called when the servlet is shutdown
   * 
   */
  public void destroy() {
    System.out.println( "Stopping DAO factory!" );
    try {
      // A DataAccessException here is only printed, so the scheduler shutdown and super.destroy
      // still run.
      RegistryDAOFactory.createFactory().stopFactory();
    }
    catch (DataAccessException dae) {
      System.out.println( "Exception: " + dae.getMessage() );
    }
    workScheduler.shutdown();
    super.destroy();
  }

  /**
   * Both bundles are requested for Locale.US; the first name is built from the package of the
   * runtime class.
   */
  public void InitializeResourceBundles() {
    ResourceBundle frameworkMessages = null;
    ResourceBundle mwMessages = null;

    frameworkMessages = ResBundleMgr.getResourceBundle( 
        (this.getClass().getPackage().getName() + ".FrameworkMessages"), Locale.US );
    if ( frameworkMessages != null ) {
    }

    mwMessages = ResBundleMgr.getResourceBundle( "com.ralnetia.eas.ralnetia.server.RalnetiaMessages", Locale.US );
    if ( mwMessages != null ) {
    }
  }

  /**
   * Gets the commandLists
   * 
   *@return Returns a HashMap
   */
  public static HashMap getCommandLists() {
    return commandLists;
  }

  /**
   * Sets the commandLists
   * 
   *@param commandLists The commandLists to set
   */
  public static void setCommandLists(HashMap commandLists) {
    AppManServlet.commandLists = commandLists;
  }

  /**
   * Gets the workScheduler
   * 
   *@return Returns a WorkScheduler
   */
  public static WorkScheduler getWorkScheduler() {
    return workScheduler;
  }

  /*
   Reads the uploaded bytes from the request and stores them in the session scope.
   */
  public void doPut( HttpServletRequest request, HttpServletResponse response ) {
    ScopeToken sessionScopeToken = null;
    StoreToken requestScopeToken = null;
    HttpSession newSession = null;
    DefaultServiceContext context = null;
    InputStream in = null;

    try {
      in = request.getInputStream();
    }
    catch (Exception err) {
      System.out.println( ">>> " + err.toString() );
    }

    // Need to collect the bytes from the request stream
    int bufferSize = 8192;
    // ret grows by copying on every read. A 20000-byte body read as 8192, 8192 and 3616 bytes
    // builds arrays of 8192, 16384 and 20000. An empty body leaves a zero-length array, which is
    // still stored.
    byte buf[] = new byte[0];
    byte ret[] = new byte[0];
    byte temp[] = new byte[bufferSize];
    int bytesRead = 0;
    try {
      while ( ( bytesRead = in.read( temp, 0, temp.length ) ) != -1 ) {
        buf = new byte[buf.length + bytesRead];
        System.arraycopy( ret, 0, buf, 0, ret.length );
        System.arraycopy( temp, 0, buf, ret.length, bytesRead );
        ret = buf;
      }
    }
    catch (Exception ex) {
      System.out.println( "Error reading input from POST: " + ex.toString() );
      // A read error ends the request before any session is touched.
      return;
    }

    try {
      newSession = getNewSession( request );

      sessionScopeToken = lookupCreateSessionScope( newSession );
      // check for invalid session and preserve the current request.
      if ( tryInvalidateSession( sessionScopeToken, newSession ) ) {
        // When the old session was invalidated, a fresh session and scope are taken so the upload
        // lands in a live session.
        newSession = getNewSession( request );
        sessionScopeToken = lookupCreateSessionScope( newSession );
      }

      // The previous request's store is dropped before this request's store is created.
      destroyLastRequestStore( sessionScopeToken );

      requestScopeToken = createRequestStore( sessionScopeToken );

      // put the {request,response} into the request store
      requestScopeToken.set( DefaultScopeType.REQUEST_SCOPE, HttpServletRequest.class.getName(), request );
      requestScopeToken.set( DefaultScopeType.REQUEST_SCOPE, HttpServletResponse.class.getName(), response );

      // The upload is stored through this context, so the request store token must be bound to it
      // first.
      context = new DefaultServiceContext();
      // bind the store token
      bindStoreTokenToContext( context, requestScopeToken );

      // put uploaded file into session for Ralnetia API
      DefaultServlet.application.getStoreService().set( context,
                         DefaultScopeType.SESSION_SCOPE, UPLOAD, ret );
      
    }
    catch (Exception ex) {
      // Failures are only printed, and nothing is written to the response.
      System.out.println( "Error - doPost reporting: " + ex.toString() );
    }
  }

  /*
   * Implement the abstract function in superclass.
   */
  public void doPost( HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException {

    request.getSession( false );
    request.isRequestedSessionIdFromCookie();
    // if the session has expired while a session cookie is present,
    // answer with a relogin message instead of handling the request.
    if ( request.getSession( false ) == null && request.isRequestedSessionIdFromCookie() ) {
      PrintWriter responseWriter = response.getWriter();
      ArrayList msgs = new ArrayList();
      // Code -1 with type "Error" is the relogin reply the client gets instead of a command
      // result.
      msgs.add( new CommandStatus( "Please relogin", "Error", -1 ) );
      RalnetiaMessageList esml = new RalnetiaMessageList();

      try {
        java.io.ByteArrayOutputStream p_doc = esml.exportXml( msgs );

        String resultXML = p_doc.toString();
        response.setContentType( "text/plain" );
        responseWriter.write( resultXML );
      }
      catch (Exception ex) {
        System.out.println( "AppManServlet:doPost:" + ex );
      }
    } else {
      // A live session, or no session cookie at all: the command layer handles the request.
      handleRequest( request, response );
    }
  }

}

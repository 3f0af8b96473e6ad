package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.AppAccess;
import com.ralnetia.eas.ralnetia.defs.ApplicationProperties;
import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;
import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.StoreService;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.xml.ApplicationInfo;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.RalnetiaAppAccessList;
import com.ralnetia.eas.net.xml.RalnetiaAppList;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.server.AppManCommandListener;
import com.ralnetia.eas.server.AppManServlet;
import com.ralnetia.eas.server.MessageException;
import com.ralnetia.eas.server.SessionManager;
import com.ralnetia.eas.server.fireforget.FireAndForgetCommandListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public handler reads its inputs from the event, runs one application operation on a session
 * from SessionManager, and stores an XML result under "theResult" in request scope. A handler
 * returns false only when that result could not be produced and stored, not when the operation
 * itself failed.
 */
public class ApplicationCommandListener extends AppManCommandListener
{
    /**
     * Get a list of applications for an Ralnetia server.  The calling method must provide
     * one parameter:
     *
     * servername        the name of the Ralnetia server
     *
     * @param event the event indicating a request for a list of applications
     * @return true if the list was returned, otherwise false
     */
    public boolean getList(CommandEvent event)
    {
        int                  retVal = 0;
        ArrayList            errorList = null;
        List                 appList = null;
        ServiceContext       context = event.getServiceContext();
        String               serverName = (String)event.getRawParameter("servername");

        try
        {
            EssSession session = (EssSession) SessionManager.getSession( EssSession.class.getName(), serverName, storeService, context );

            // reset the session context & error list
            PrimitivesHelper.clearErrors(session);

            // send the request
            ApplicationLogic app = new ApplicationLogic();
            appList = app.getList(session);

            // An empty application list may come from an error or from a server with no
            // applications. The session errors tell the two apart, and a blank Info entry stands
            // in when there are none.
            if (appList.size() == 0)
            {
                errorList = (ArrayList)PrimitivesHelper.getErrors(session);

                // if there are no errors, then fake up an Info message
                if (errorList.size() == 0)
                {
                    errorList = new ArrayList();
                    errorList.add( new CommandStatus("", "Info", 0));
                }
            } else
            {
                errorList = new ArrayList();
                errorList.add( new CommandStatus("", "Info", 0));
            }
            ArrayList dataList = new ArrayList();
            // Each name is wrapped with null properties, since a list request returns names only.
            for( int i = 0; i < appList.size(); i++ )
                dataList.add(new ApplicationInfo((String)appList.get(i), null));

            // convert the errorList to XML
            RalnetiaAppList  appXmlList = new RalnetiaAppList();
            String errorsXml2 = appXmlList.exportXml(dataList, errorList).toString();

        // add the error list to the repository so that later tags can access it
        storeService.set( context, DefaultScopeType.REQUEST_SCOPE, "theResult", errorsXml2);
        retVal = 1;

        } catch (com.ralnetia.eas.server.MessageException e)
        {
            e.printStackTrace();
            retVal = 0;
        } catch (Exception e) 
        {
            System.err.println("Unable to import XML" + ":" + "EssApplicationList" + " " + e.getMessage());
            retVal = 0;
        }

        return (retVal == 0)?false:true;
    }

    /**
     * Helper used by the batch handlers. It returns null when a MessageException is caught, and
     * stores nothing in the request.
     */
    public List getList( StoreService storeService, ServiceContext context, String overrideServer )
    {
        try
        {
            EssSession session = (EssSession) SessionManager.getSession( EssSession.class.getName(), overrideServer, storeService, context );

            ApplicationLogic app = new ApplicationLogic();
            return app.getList(session);

        } catch ( MessageException e ) {
            System.out.println( "Caught message exception: " + e.toString());
        }
        return null;
    }

    /**
     * Create an application for an Ralnetia server.  The calling method must provide
     * four parameters:
     *
     * appname           the name of the new application
     * servername        the server where the application will be created
     * Replace           the existing object should be replaced (Optional)
     * appStorageType    the storage type of the new application
     *
     * @param event the event indicating a request to create an application
     * @return true if the result was stored, otherwise false
     */
    public boolean create(CommandEvent event)
    {
        int            retVal = 0;
        ServiceContext context = event.getServiceContext();
        String         appName = (String) event.getRawParameter("appname");
        String         serverName = (String) event.getRawParameter("servername");
        String         replaceParam = (String) event.getRawParameter("Replace");
        // A missing "Replace" means no replace. Any other value is read with Boolean.valueOf, so
        // only a case-insensitive "true" gives true.
        boolean        replace = 
                          (replaceParam == null)? false:Boolean.valueOf(replaceParam).booleanValue();
        short          storageType = Short.parseShort((String) event.getRawParameter("appStorageType"));
        ArrayList      errorList = null;
        String         errorsXml = null;
        RalnetiaMessageList appXmlList = new RalnetiaMessageList();

        try
        {
            EssSession session = (EssSession) SessionManager.getSession( EssSession.class.getName(), serverName, storeService, context );

            // reset the session context & error list
            PrimitivesHelper.clearErrors(session);

            // send the request
            ApplicationLogic app = new ApplicationLogic();
            boolean RetVal=false;
            // A storage type of 0 uses the overload without a storage type. Any other value is
            // passed through. A missing or non-numeric parameter throws NumberFormatException
            // before the try block, so it propagates out of this handler.
            if(storageType == 0) {
            	RetVal = app.create(session, appName, replace);
            }
            else {
            	RetVal = app.create(session, appName, replace, storageType);
            }
            if ( ! RetVal )
            {
                errorList = (ArrayList)PrimitivesHelper.getErrors(session);
            } else
            {
                errorList = new ArrayList();
                errorList.add( new CommandStatus(appName, "Info", 0));
            }

            // convert the errorList to XML
            errorsXml = appXmlList.exportXml(errorList).toString();

            // add the error list to the repository so that later tags can access it
            storeService.set( context, DefaultScopeType.REQUEST_SCOPE, "theResult", errorsXml);
            retVal = 1;

        } catch (com.ralnetia.eas.server.MessageException e)
        {
            System.out.println( "Caught message exception: " + e.toString());
            retVal = 0;
        } catch (Exception e) 
        {
            System.err.println("Unable to import XML" + ":" + "AppCreate" + " " + e.getMessage());
            retVal = 0;
        }

        return (retVal == 0)?false:true;
    }

    /**
     * Copy an application for an Ralnetia server.  The calling method must provide
     * these parameters:
     *
     * destappname       the name of the new application
     * destservername    the server where the application will be created
     * srcappname        the name of the application to copy
     * srcservername     the server that hosts the application to copy
     * backgroundprocess "true" to run the copy in the background (Optional)
     *
     * @param event the event indicating a request to copy an application
     * @return true if the result was stored, otherwise false
     */
    public boolean copy(CommandEvent event)
    {
        int            retVal = 0;
        ServiceContext context = event.getServiceContext();
        String         destappName = (String) event.getRawParameter("destappname");
        String         destserverName = (String) event.getRawParameter("destservername");
        String         srcserverName = (String) event.getRawParameter("srcservername");
        String         srcappName = (String) event.getRawParameter("srcappname");
        String         backgroundProcess = (String) event.getRawParameter("backgroundprocess");
        ArrayList      errorList = null;
        String         errorsXml = null;
        RalnetiaMessageList appXmlList = new RalnetiaMessageList();

        try
        {   
            EssSession fromSession = (EssSession) SessionManager.getSession( EssSession.class.getName(), srcserverName, storeService, context );
            EssSession toSession = (EssSession) SessionManager.getSession( EssSession.class.getName(), destserverName, storeService, context );

            // send the request
            ApplicationLogic app = new ApplicationLogic();
            
            // Only the exact lowercase "true" selects background mode.
            if (backgroundProcess!=null && backgroundProcess.equals("true")) {
            	// the background request works on copies of the sessions
            	EssSession fromSessionCopy = FireAndForgetCommandListener.sessionCopy(fromSession);
            	EssSession toSessionCopy = null;
            	// there is no point copying the 'to' session if it is the same as the 'from' session
            	if (fromSession==toSession) {
            		toSessionCopy = fromSessionCopy;
            	} else {
            		toSessionCopy = FireAndForgetCommandListener.sessionCopy(toSession);
            	}
            	
            	// kick off the request 
	            String xmlReferenceToReturn = AppManServlet.getWorkScheduler().fireAndForget(SessionManager.getUserName(storeService, context), "Copy Application", app, "copy", new Object[]{ toSessionCopy, destappName, fromSessionCopy, srcappName });
	            errorList = new ArrayList();
	            errorList.add( new CommandStatus(destserverName + ":" + destappName + xmlReferenceToReturn , "Info", 0));
            } else {
	            // reset the session context & error list
	            PrimitivesHelper.clearErrors(toSession);
            	
	            // call the copy logic
	            if ( ! app.copy(toSession, destappName, fromSession, srcappName) )
	            {
	                // Errors are read only from the destination session, because that is the one
	                // cleared before the copy. Errors recorded on the source session are not
	                // gathered.
	                errorList = (ArrayList) PrimitivesHelper.getErrors(toSession);
	                // A failed copy always gets a closing Error entry naming the target, even when
	                // the session recorded no error of its own.
	                errorList.add( new CommandStatus(destserverName + ":" + destappName, "Error", 1) );
	            } else
	            {
	                errorList = new ArrayList();
	                errorList.add( new CommandStatus(destserverName + ":" + destappName, "Info", 0));
	            }
	
            }
            // convert the errorList to XML
            errorsXml = appXmlList.exportXml(errorList).toString();

            // add the error list to the repository so that later tags can access it
            storeService.set( context, DefaultScopeType.REQUEST_SCOPE, "theResult", errorsXml);
            retVal = 1;

        } catch (com.ralnetia.eas.server.MessageException e)
        {
            System.out.println( "Caught message exception: " + e.toString());
            retVal = 0;
        } catch (Exception e) 
        {
            System.err.println("Unable to import XML" + ":" + "AppCopy" + " " + e.getMessage());
            retVal = 0;
        }

        return (retVal == 0)?false:true;
    }

    /**
     * Delete an application for an Ralnetia server.  The calling method must provide
     * two parameters:
     *
     * appname           the name of the application
     * servername        the server that hosts the application
     *
     * @param event the event indicating a request to delete an application
     * @return true if the result was stored, otherwise false
     */
    public boolean delete(CommandEvent event)
    {
        int            retVal = 0;
        ServiceContext context = event.getServiceContext();
        String         appName = (String) event.getRawParameter("appname");
        String         serverName = (String) event.getRawParameter("servername");
        String         errorsXml = null;
        RalnetiaMessageList appXmlList = new RalnetiaMessageList();

        try
        {
            EssSession session = (EssSession) SessionManager.getSession( EssSession.class.getName(), serverName, storeService, context );

            // reset the session context & error list
            PrimitivesHelper.clearErrors(session);
            
            // send the request
            ApplicationLogic app = new ApplicationLogic(); 	
			
            //check for open/locked applications
            List lockList = new NamedObjectLogic().getLockedObjects(session, appName, null);
            GenericXmlObject dataList = new GenericXmlObject();
            
            // On this branch the reply holds one "ObjectLocked" Error message followed by each
            // lock entry in list order.
            if( !lockList.isEmpty() ){
            	dataList.addMessage(new CommandStatus("ObjectLocked", "Error", 1));
				for (int i=0; i<lockList.size(); i++)
					dataList.add(lockList.get(i));
            } else {
		            if (! app.delete(session, appName) )
		            {
		                dataList.addMessages((ArrayList) PrimitivesHelper.getErrors(session));
		            } else
		            {
		                dataList.addMessage(new CommandStatus("", "Info", 0));
		            }
            }
			
            // convert the results to XML
            errorsXml = dataList.exportXml().toString();

            // add the error list to the repository so that later tags can access it
            storeService.set( context, DefaultScopeType.REQUEST_SCOPE, "theResult", errorsXml);
            retVal = 1;
        } catch (com.ralnetia.eas.server.MessageException e)
        {
            System.out.println( "Caught message exception: " + e.toString());
            retVal = 0;
        } catch (Exception e) 
        {
            System.err.println("Unable to import XML" + ":" + "AppDelete" + " " + e.getMessage());
            retVal = 0;
        }

        return (retVal == 0)?false:true;
    }

    /**
     * Rename an Ralnetia application.  The caller must pass three parameters:
     *
     * oldappname        the current application name
     * newappname        the new application name
     * servername        the server that hosts the application
     *
     * @param event the command event
     * @return true if success, otherwise false
     */
    public boolean rename(CommandEvent event)
    {
        String         errorsXml = null;
        int            retVal = 0;
        ServiceContext context = event.getServiceContext();
        String         oldAppName = (String) event.getRawParameter("oldappname");
        String         serverName = (String) event.getRawParameter("servername");
        String         newAppName = (String) event.getRawParameter("newappname");
        RalnetiaMessageList appXmlList = new RalnetiaMessageList();


        try
        {
            EssSession session = (EssSession) SessionManager.getSession( EssSession.class.getName(), serverName, storeService, context );

            // reset the session context & error list
            ApplicationLogic app = new ApplicationLogic();
            

            //check for open/locked applications
            PrimitivesHelper.clearErrors(session);
			List lockList = new NamedObjectLogic().getLockedObjects(session, oldAppName, null);
            GenericXmlObject dataList = new GenericXmlObject();
            
            if( !lockList.isEmpty() ){
            	dataList.addMessage(new CommandStatus("ObjectLocked", "Error", 1));
				for (int i=0; i<lockList.size(); i++)
					dataList.add(lockList.get(i));
            } else {
	  	        // ApplicationLogic.rename takes the new name first and the old name second, the
	  	        // reverse of the order of the request parameters.
	  	        if (! app.rename(session, newAppName, oldAppName))
	  	        {
	  	            dataList.addMessages((ArrayList) PrimitivesHelper.getErrors(session));
	  	        } else
	  	        {
	  	            dataList.addMessage(new CommandStatus("", "Info", 0));
	  	        }
            }
            // convert the errorList to XML
            errorsXml = dataList.exportXml().toString();

            // add the error list to the repository so that later tags can access it
            storeService.set( context, DefaultScopeType.REQUEST_SCOPE, "theResult", errorsXml);
            retVal = 1;
        } catch (com.ralnetia.eas.server.MessageException e)
        {
            System.out.println( "Caught message exception: " + e.toString());
            retVal = 0;
        } catch (Exception e) 
        {
            System.err.println("Unable to import XML" + ":" + "AppRename" + " " + e.getMessage());
            retVal = 0;
        }

        return (retVal == 0)?false:true;
    }

    /**
     * Start an Ralnetia application.  The caller must pass two parameters:
     *
     * appname           the application name
     * servername        the server that hosts the application
     *
     * @param event the command event
     * @return true if success, otherwise false
     */
    public boolean start(CommandEvent event)
    {
        ArrayList      errorList = null;
        String         errorsXml = null;
        int            retVal = 0;
        ServiceContext context = event.getServiceContext();
        String         appName = (String) event.getRawParameter("appname");
        String         serverName = (String) event.getRawParameter("servername");
        RalnetiaMessageList appXmlList = new RalnetiaMessageList();

        try
        {
            EssSession session = (EssSession) SessionManager.getSession( EssSession.class.getName(), serverName, storeService, context );

            // reset the session context & error list
            ApplicationLogic app = new ApplicationLogic();
            PrimitivesHelper.clearErrors(session);

            errorList = new ArrayList();
            // errorList starts empty so that the success branch can append to it. On failure it is
            // replaced by the session's errors.
            if (! app.start(session, appName) )
            {                                              
                errorList = (ArrayList) PrimitivesHelper.getErrors(session);
                // When the start fails but no error was recorded, an Info entry is still added so
                // the reply is never an empty list.
                if (errorList != null && errorList.size() == 0)
                    errorList.add( new CommandStatus("application started", "Info", 0));
            } else
            {
                errorList.add( new CommandStatus("", "Info", 0));
            }

            // convert the errorList to XML
            errorsXml = appXmlList.exportXml(errorList).toString();

            // add the error list to the repository so that later tags can access it
            storeService.set( context, DefaultScopeType.REQUEST_SCOPE, "theResult", errorsXml);
            retVal = 1;
        } catch (com.ralnetia.eas.server.MessageException e)
        {
            System.out.println( "Caught message exception: " + e.toString());
            retVal = 0;
        } catch (Exception e) 
        {
            System.err.println("Unable to import XML" + ":" + "AppStart" + " " + e.getMessage());
            retVal = 0;
        }

        return (retVal == 0)?false:true;
    }

    /**
     * Stop an Ralnetia application.  The caller must pass two parameters:
     *
     * appname           the application name
     * servername        the server that hosts the application
     *
     * @param event the command event
     * @return true if success, otherwise false
     */
    public boolean stop(CommandEvent event)
    {
        ArrayList      errorList = null;
        String         errorsXml = null;
        int            retVal = 0;
        ServiceContext context = event.getServiceContext();
        String         appName = (String) event.getRawParameter("appname");
        String         serverName = (String) event.getRawParameter("servername");
        RalnetiaMessageList appXmlList = new RalnetiaMessageList();

        try
        {
            EssSession session = (EssSession) SessionManager.getSession( EssSession.class.getName(), serverName, storeService, context );

            // reset the session context & error list
            ApplicationLogic app = new ApplicationLogic();
            PrimitivesHelper.clearErrors(session);

            if (! app.stop(session, appName) )
            {
                errorList = (ArrayList) PrimitivesHelper.getErrors(session);
            } else
            {
                errorList = new ArrayList();
                errorList.add( new CommandStatus("", "Info", 0));
            }

            // convert the errorList to XML
            errorsXml = appXmlList.exportXml(errorList).toString();

            // add the error list to the repository so that later tags can access it
            storeService.set( context, DefaultScopeType.REQUEST_SCOPE, "theResult", errorsXml);
            retVal = 1;
        } catch (com.ralnetia.eas.server.MessageException e)
        {
            System.out.println( "Caught message exception: " + e.toString());
            retVal = 0;
        } catch (Exception e) 
        {
            System.err.println("Unable to import XML" + ":" + "AppStop" + " " + e.getMessage());
            retVal = 0;
        }

        return (retVal == 0)?false:true;
    }

    /**
     * Start multiple Ralnetia applications.  The caller must pass one parameter:
     *
     * servername        the server that hosts the application
     *
     * @param event the command event
     * @return true if success, otherwise false
     */
    public boolean startAllApps(CommandEvent event)
    {
        int            retVal = 0;
        ArrayList      list = new ArrayList();
        ServiceContext context = event.getServiceContext();
        String serverName = (String) event.getRawParameter("servername");
        RalnetiaMessageList appXmlList = new RalnetiaMessageList();
        ArrayList      errorList = null;
        String         errorsXml2 = null;

        // The application list is fetched before the session is looked up. A null list, which also
        // covers a MessageException inside getList, or an empty server, returns false and stores
        // no result.
        ArrayList appList = (ArrayList)getList(storeService, context, serverName);
        if (appList == null || appList.size() == 0)
        {
            System.out.println( "list is null or empty");
            return false;
        }

        try
        {
            EssSession session = (EssSession) SessionManager.getSession( EssSession.class.getName(), serverName, storeService, context );

            // reset the session context & error list
            ApplicationLogic app = new ApplicationLogic();

            for (int i=0; i < appList.size(); i++)
            {
                // Errors are cleared on each pass so that a failed application reports only its
                // own errors, not those left by earlier applications.
                PrimitivesHelper.clearErrors(session);

                if (! app.start(session, (String)appList.get(i)) )
                {
                    // Failures add the session's error entries while successes add one Info entry
                    // named after the application. For example, with three applications where the
                    // second fails with two errors, the reply holds Info, two errors, and Info.
                    errorList = (ArrayList) PrimitivesHelper.getErrors(session);
                    list.addAll(errorList);
                }
                else
                {
                    list.add( new CommandStatus((String)appList.get(i), "Info", 0) );
                }
            }

            // convert the errorList to XML
            errorsXml2 = appXmlList.exportXml(list).toString();

            // add the error list to the repository so that later tags can access it
            storeService.set( context, DefaultScopeType.REQUEST_SCOPE, "theResult", errorsXml2);
            retVal = 1;
        } catch (com.ralnetia.eas.server.MessageException e)
        {
            System.out.println( "Caught message exception: " + e.toString());
            retVal = 0;
        } catch (Exception e) 
        {
            System.err.println("Unable to import XML" + ":" + "AppStart" + " " + e.getMessage());
            retVal = 0;
        }

        return (retVal == 0)?false:true;
    }

    /**
     * Stop multiple Ralnetia applications.  The caller must pass one parameter:
     *
     * servername        the server that hosts the application
     *
     * @param event the command event
     * @return true if success, otherwise false
     */
    public boolean stopAllApps(CommandEvent event)
    {
        int            retVal = 0;
        ArrayList      list = new ArrayList();
        ArrayList      errorList = null;
        ServiceContext context = event.getServiceContext();
        String         serverName = (String) event.getRawParameter("servername");
        RalnetiaMessageList appXmlList = new RalnetiaMessageList();
        String         errorsXml2 = null;

        // As in startAllApps, a null or empty list returns false before any session work, and
        // nothing is stored.
        ArrayList appList = (ArrayList)getList(storeService, context, serverName);
        if (appList == null || appList.size() == 0)
        {
            System.out.println( "list is null or empty");
            return false;
        }

        try
        {
            EssSession session = (EssSession) SessionManager.getSession( EssSession.class.getName(), serverName, storeService, context );

            // reset the session context & error list
            ApplicationLogic app = new ApplicationLogic();

            for (int i=0; i<appList.size(); i++)
            {
                // The errors are reset on each pass so that each failed stop reports only its own
                // messages.
                PrimitivesHelper.clearErrors(session);

                if (! app.stop(session, (String)appList.get(i)) )
                {

                    errorList = (ArrayList) PrimitivesHelper.getErrors(session);
                    list.addAll(errorList);
                }
                else
                {
                    list.add( new CommandStatus((String)appList.get(i), "Info", 0) );
                }
            }

            // convert the errorList to XML
            errorsXml2 = appXmlList.exportXml(list).toString();

            // add the error list to the repository so that later tags can access it
            storeService.set( context, DefaultScopeType.REQUEST_SCOPE, "theResult", errorsXml2);
            retVal = 1;
        } catch (com.ralnetia.eas.server.MessageException e)
        {
            System.out.println( "Caught message exception: " + e.toString());
            retVal = 0;
        } catch (Exception e) 
        {
            System.err.println("Unable to import XML" + ":" + "stopAllApps" + " " + e.getMessage());
            retVal = 0;
        }

        return (retVal == 0)?false:true;
    }

    /**
     * Delete multiple Ralnetia applications.  The caller must pass one parameter:
     *
     * servername        the server that hosts the application
     *
     * @param event the command event
     * @return true if success, otherwise false
     */
    public boolean deleteAllApps(CommandEvent event)
    {
        int            retVal = 0;
        RalnetiaMessageList appXmlList = new RalnetiaMessageList();
        ArrayList      appList = new ArrayList();
        ArrayList      errorList = new ArrayList();
        ServiceContext context = event.getServiceContext();
        String         serverName = (String) event.getRawParameter("servername");
        String         errorsXml = null;
        
        
        try
        {
			//get the list of applications to delete
			EssSession session = (EssSession) SessionManager.getSession( EssSession.class.getName(), serverName, storeService, context );
            ApplicationLogic app = new ApplicationLogic(); 
            // Errors are cleared after the list call, so a failure in listing is not reported. An
            // empty list gives an empty reply with no messages.
            appList = (ArrayList)app.getList(session);    
            PrimitivesHelper.clearErrors(session);
			
			//check for open/locked applications
			NamedObjectLogic objectLogic = new NamedObjectLogic();
            List lockList = new ArrayList();
			
            // Locks are gathered across every application before anything is deleted. One locked
            // object anywhere blocks the whole batch, so either all deletes are attempted or none.
            for( int i = 0; i < appList.size(); i++ ){
				List data = objectLogic.getLockedObjects(session, appList.get(i).toString(), null);
				for (int j=0; j < data.size(); j++)
					lockList.add(data.get(j));
			}
			
            GenericXmlObject dataList = new GenericXmlObject();
            
            if( !lockList.isEmpty() ){
            	dataList.addMessage(new CommandStatus("ObjectLocked", "Error", 1));
				for (int i=0; i<lockList.size(); i++)
					dataList.add(lockList.get(i));
            } else {
	            // Errors are not cleared between deletes here. After one failure, each later
	            // failure may repeat earlier messages, unless delete clears them itself.
	            for (int i=0; i<appList.size(); i++)
	            {
	                if (! app.delete(session, appList.get(i).toString() ) )
	                {
	                    dataList.addMessages(PrimitivesHelper.getErrors(session));
	                }
	                else
	                {
	                    dataList.addMessage( new CommandStatus(appList.get(i).toString(), "Info", 0));
	                }
	            }
        	}            
            // convert the errorList to XML
            errorsXml = dataList.exportXml().toString();

            // add the error list to the repository so that later tags can access it
            storeService.set( context, DefaultScopeType.REQUEST_SCOPE, "theResult", errorsXml);
            retVal = 1;
        } catch (com.ralnetia.eas.server.MessageException e)
        {
            System.err.println( "Caught message exception in ApplicationCommandListener: " + e.toString());
            retVal = 0;
        } catch (Exception e) 
        {
            System.err.println( "Caught message exception in ApplicationCommandListener: " + e.toString());
            retVal = 0;
        }

        return (retVal == 0)?false:true;
    }

		/**
         * Get the properties for a Ralnetia application.  The caller must pass two parameters:
         *
         * appname           the name of the application
         * servername        the server the application is running on
         *
         * @param event the event indicating a request for the application properties
         * @return true if the properties were returned, otherwise false
         */
        public boolean getProperties(CommandEvent event)
        {
            // This handler starts from success and falls back only in the catch block, so any
            // failure is returned as false and no result is stored.
            int                  retVal = 1;
            ApplicationProperties appProperties = null;
            ArrayList            errorList = null;
            ServiceContext       context = event.getServiceContext();
            String               appName = (String)event.getRawParameter("appname");
            String               serverName = (String)event.getRawParameter("servername");

            try
            {
                EssSession session = (EssSession) SessionManager.getSession( EssSession.class.getName(), serverName, storeService, context );

                // reset the session context & error list
                ApplicationLogic app = new ApplicationLogic();
                PrimitivesHelper.clearErrors(session);

                // The properties are always wrapped with the application name, even when the call
                // recorded errors. In that case they are sent beside the error list, whatever
                // value they hold.
                appProperties = app.getProperties(session, appName);

                errorList = (ArrayList)PrimitivesHelper.getErrors(session);
                // A call with no recorded errors is reported as one blank Info entry.
                if (errorList.size() == 0)
                {
                    errorList = new ArrayList();
                    errorList.add( new CommandStatus("", "Info", 0));
                }

                ArrayList dataList = new ArrayList();
                dataList.add( new ApplicationInfo(appName, appProperties));

                // convert the errorList to XML
                RalnetiaAppList appXmlList = new RalnetiaAppList();
                String errorsXml2 = appXmlList.exportXml(dataList, errorList).toString();

                // add the error list to the repository so that later tags can access it
                storeService.set( context, DefaultScopeType.REQUEST_SCOPE, "theResult", errorsXml2);

            } catch (Exception e)
            {
                System.err.println("Unable to export XML" + ":" + "AppGetProperties" + " " + e.getMessage());
                e.printStackTrace();
                retVal = 0;
            }

            return (retVal == 0)?false:true;
        }

    /**
     * Set the properties for a Ralnetia application.  The caller must pass three parameters:
     *
     * AppProperties_xml an xml that contains properties for ralnetia application
     * appname           the name of the application
     * servername        the server the application is running on
     *
     * @param event the event indicating a request to set the application properties
     * @return true if the result was stored, otherwise false
     */
    public boolean setProperties(CommandEvent event)
    {
        boolean              retVal = true;
        ServiceContext       context = event.getServiceContext();
        String               serverName = (String)event.getRawParameter("servername");
        String               appName = (String)event.getRawParameter("appname");
        String               propertiesXml = (String)event.getRawParameter("AppProperties_xml");
        RalnetiaMessageList appXmlList = new RalnetiaMessageList();
        EssSession session = null;

        try
        {
            session = (EssSession) SessionManager.getSession( EssSession.class.getName(), serverName, storeService, context );

            // convert AppProperties and call the underlying mddb method
            RalnetiaAppList dataList = new RalnetiaAppList();
            dataList.importXml(propertiesXml);

            // Only the first application in the imported XML is used, and its name is ignored in
            // favour of the "appname" parameter. An XML with no application fails in get(0) and
            // returns false.
            ApplicationInfo appInfo = (ApplicationInfo)dataList.getAppInfoList().get(0);
            ApplicationProperties appProperties = appInfo.getProperties();

            // send the request
            ApplicationLogic app = new ApplicationLogic();
            // This call returns its own error list in place of the session errors, and the session
            // errors are not cleared before it.
            ArrayList errorList = (ArrayList)app.setProperties(session, appName, appProperties);

            // An empty result list means success and gets an Info entry. A null list is passed
            // straight to the export.
            if (errorList != null && errorList.size() == 0)
                errorList.add( new CommandStatus("", "Info", 0));

            // convert the errorList to XML
            String errorsXml2 = appXmlList.exportXml(errorList).toString();

            // add the error list to the repository so that later tags can access it
            storeService.set( context, DefaultScopeType.REQUEST_SCOPE, "theResult", errorsXml2);
        } catch (Exception e)
        {
            System.err.println("Unable to import XML" + ":" + "ApplicationSetProperties" + " " + e.getMessage());
            retVal = false;
        }

        return retVal;
    }
    
    public boolean getUserGroupList( CommandEvent event )
    {
    	// getUserList fills accessList with status messages as a side effect. Those messages
    	// become the status part of the exported XML.
    	ArrayList accessList = new ArrayList();
    	
    	// A null result means the session or request failed inside getUserList. In that case
    	// nothing is stored and the handler returns false.
    	List userList = getUserList( event, accessList );

		// bail out if error returned
		if ( userList == null )
			return false;
		
		// proceed with returning list of groups & users
		try
		{
			RalnetiaAppAccessList appAccessList = new RalnetiaAppAccessList();
			ServiceContext context = event.getServiceContext();
			storeService.set( context, DefaultScopeType.REQUEST_SCOPE, "theResult", appAccessList.exportXml( userList, accessList ) );

		} catch ( Exception e )
		{
			e.printStackTrace();
			return false;
		}

    	
		return true;
    }
    
    public boolean getRestrictedUserGroupList( CommandEvent event )
    {
    	ArrayList accessList = new ArrayList();
    	
    	List userList = getUserList( event, accessList );

		// bail out if error returned
		if ( userList == null )
			return false;
		
		// Entries with an access value of 0 are dropped. The status messages from getUserList are
		// kept unchanged.
		ArrayList restrictedUserList = new ArrayList(); 
		
		try
		{
			// keep only the users and groups that have some access
			for ( int i = 0; i < userList.size(); i++ )
			{
				AppAccess appAccess = (AppAccess) userList.get( i );
				// Each entry must be an AppAccess, or the cast throws ClassCastException. That
				// exception is caught below and makes the handler return false.
				if ( appAccess.getAccess() != 0 )
					restrictedUserList.add( userList.get( i ) );
			}
			
			RalnetiaAppAccessList appAccessList = new RalnetiaAppAccessList();
			ServiceContext context = event.getServiceContext();
			storeService.set( context, DefaultScopeType.REQUEST_SCOPE, "theResult", appAccessList.exportXml( restrictedUserList, accessList ) );
			
		} catch ( Exception e )
		{
			e.printStackTrace();
			return false;
		}

		
		
		return true;
    }
    
    /**
     * Returns the user and group list for the application, or null on any exception. The status
     * messages go into the caller's accessList: a single Info entry on success or when the list is
     * empty with no errors, otherwise the session errors.
     */
    private List getUserList( CommandEvent event, ArrayList accessList )
    {
			List                 userGroupList = null;
            ServiceContext       context = event.getServiceContext();
            String               serverName = (String)event.getRawParameter("servername");
            String               appName = (String)event.getRawParameter("appname");
			
            try
            {
                EssSession session = (EssSession) SessionManager.getSession( EssSession.class.getName(), serverName, storeService, context );
                PrimitivesHelper.clearErrors(session);

                // send the request
                ApplicationLogic app = new ApplicationLogic();
                userGroupList = app.getUserGroupList(session, appName);

                // An empty list may mean either no users or a failure, so the session errors
                // decide which status is reported.
                if (userGroupList.size() == 0)
                {
                    ArrayList errorList = (ArrayList)PrimitivesHelper.getErrors(session);

                    // if there are no errors, then fake up an Info message
                    if (errorList.size() == 0)
                    {
                        accessList.add( new CommandStatus("", "Info", 0));
                    } else
                    {
                        accessList.addAll(errorList);
                    }
                } else
                {
                    accessList.add( new CommandStatus("", "Info", 0));
                }
            } catch (com.ralnetia.eas.server.MessageException e)
            {
                // This path returns null without logging, unlike the general catch below.
                return null;
            } catch (Exception e) 
            {
                System.err.println("Unable to import XML" + ":" + "EssApplicationList" + " " + e.getMessage());
                return null;
            }

			return userGroupList;
		}
    
}

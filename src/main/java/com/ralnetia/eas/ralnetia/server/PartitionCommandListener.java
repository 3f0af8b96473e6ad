/*
 * Handles three partition commands: list, create and drop. Each handler reads string parameters
 * from the CommandEvent, gets an EssSession through SessionManager using the storeService
 * inherited from AppManCommandListener, and lets PartitionLogic fill a MaxlResultList and a
 * message list. It then stores the exported XML in request scope under theResult. The boolean
 * return reports success; any exception is logged and gives false, and that call then does not set
 * theResult.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.xml.MaxlResultList;
import com.ralnetia.eas.server.AppManCommandListener;
import com.ralnetia.eas.server.MessageException;
import com.ralnetia.eas.server.SessionManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class PartitionCommandListener
    extends AppManCommandListener
{
    /**
     * Reads servername, appname and dbname from the event and asks PartitionLogic for that
     * database's partitions as a table model.
     */
    public boolean getPartitions(CommandEvent commandEvent)
    {
        boolean returnSuccess = true;
        ServiceContext serviceContext = commandEvent.getServiceContext();

        String serverName = (String) commandEvent.getRawParameter("servername");
        String application = (String) commandEvent.getRawParameter("appname");
        String database = (String) commandEvent.getRawParameter("dbname");

        EssSession essSession;
        DefaultTableModel partitionTableModel;
        PartitionLogic partitionLogic = null;
        ArrayList messages = new ArrayList();
        MaxlResultList maxlResultList = new MaxlResultList();
        String maxlCommand = null;
        try
        {
            partitionLogic = new PartitionLogic();
            // The first argument names the session class for SessionManager; the session is for
            // servername and uses storeService and the request's service context.
            essSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                          serverName, storeService, serviceContext);
            partitionTableModel = partitionLogic.getPartitions(maxlResultList, essSession, 
                                      application, database, messages);

            // exportXml combines the table model with the messages gathered by PartitionLogic, and
            // the resulting string is stored in request scope under theResult.
            storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE,
                              "theResult",
                              maxlResultList.exportXml(partitionTableModel, messages));
        }
        catch (MessageException ex)
        {
            // MessageException has its own branch, which logs to standard output; both branches
            // set the return value to false.
            ex.printStackTrace();
            System.out.println("Caught message exception: " + ex.toString());
            returnSuccess = false;
        }
        catch ( Exception ex )
        {
            // Any other exception is logged to standard error, with the class name in the text.
            System.err.println("Unable to import XML:"+ "PartitionCommandListener " + ex.getMessage());
            ex.printStackTrace();
            returnSuccess = false;
        }
        finally
        {
            partitionLogic = null;
            serverName = null;
            application = null;
            database = null;
            essSession = null;
            maxlResultList = null;
            messages = null;
        }

        // True only when every step in the try block finished without throwing.
        return returnSuccess;
    }

    /**
     * Creates a partition between a source database and a destination database, each of which may
     * be on its own server.
     */
    public boolean createPartition(CommandEvent commandEvent) {
        boolean returnSuccess = true;
        ServiceContext serviceContext = commandEvent.getServiceContext();
        String applicationSourceServer = (String) commandEvent
                .getRawParameter("srcservername");
        String serverName = (String) commandEvent.getRawParameter("servername");
        String applicationSource = (String) commandEvent
                .getRawParameter("srcappname");
        String databaseSource = (String) commandEvent
                .getRawParameter("srcdbname");
        String applicationDestinationServer = (String) commandEvent
                .getRawParameter("destservername");
        String applicationDestination = (String) commandEvent
                .getRawParameter("destappname");
        String databaseDest = (String) commandEvent
                .getRawParameter("destdbname");

        EssSession essSession;
        EssSession essSessionSrc;
        EssSession essSessionDest;

        DefaultTableModel partitionTableModel;
        PartitionLogic partitionLogic = null;
        MaxlResultList maxlResultList = new MaxlResultList();
        ArrayList messages = new ArrayList();
        // MaxlCommand is a raw parameter that goes straight to PartitionLogic.createPartition.
        String maxlCommand = (String) commandEvent
                .getRawParameter("MaxlCommand");

        try {

            partitionLogic = new PartitionLogic();
            // Three sessions are fetched, for servername, srcservername and destservername in that
            // order; if any fetch throws, no partition call is made and false is returned.
            essSession = (EssSession) SessionManager.getSession(
                    "com.ralnetia.eas.ralnetia.server.EssSession", serverName,
                    storeService, serviceContext);
            essSessionSrc = (EssSession) SessionManager.getSession(
                    "com.ralnetia.eas.ralnetia.server.EssSession",
                    applicationSourceServer, storeService, serviceContext);
            essSessionDest = (EssSession) SessionManager.getSession(
                    "com.ralnetia.eas.ralnetia.server.EssSession",
                    applicationDestinationServer, storeService, serviceContext);

            // The source session, application and database come before the destination triple,
            // followed by the command text and the message list that collects output.
            partitionTableModel = partitionLogic.createPartition(
                    maxlResultList, essSession, essSessionSrc, applicationSource,
                    databaseSource, essSessionDest, applicationDestination,
                    databaseDest, maxlCommand, messages);

            // Same export step as in getPartitions: the resulting table and messages become
            // theResult.
            storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE,
                    "theResult", maxlResultList.exportXml(partitionTableModel,
                            messages));
        } catch (MessageException ex) {
            ex.printStackTrace();
            System.out.println("Caught message exception: " + ex.toString());
            returnSuccess = false;
        } catch (Exception ex) {
            System.err.println("Unable to import XML:" + "PartitionCommandListener " + ex.getMessage());
            ex.printStackTrace();
            returnSuccess = false;
        } finally {
            commandEvent.getServiceContext();
            partitionLogic = null;
            maxlResultList = null;
            messages = null;
        }

        return returnSuccess;
    }

    /**
     * Drops a partition of one database using a single session for servername and the raw
     * MaxlCommand text.
     */
    public boolean dropPartition(CommandEvent commandEvent) {
        boolean returnSuccess = true;
        ServiceContext serviceContext = commandEvent.getServiceContext();
        String serverName = (String) commandEvent.getRawParameter("servername");
        String application = (String) commandEvent.getRawParameter("appname");
        String db = (String) commandEvent.getRawParameter("dbname");
        String maxlCommand = (String) commandEvent
                .getRawParameter("MaxlCommand");
        EssSession essSession;
        DefaultTableModel partitionTableModel;
        PartitionLogic partitionLogic = null;
        MaxlResultList maxlResultList = new MaxlResultList();
        ArrayList messages = new ArrayList();
        try {
            partitionLogic = new PartitionLogic();
            essSession = (EssSession) SessionManager.getSession(
                    "com.ralnetia.eas.ralnetia.server.EssSession", serverName,
                    storeService, serviceContext);

            // The table model returned by the drop is exported the same way as a listing.
            partitionTableModel = partitionLogic.dropPartition(maxlResultList,
                    essSession, application, db, maxlCommand, messages);
            storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", maxlResultList
                            .exportXml(partitionTableModel, messages));

        } catch (MessageException ex) {
            ex.printStackTrace();
            System.out.println("Caught message exception: " + ex.toString());
            returnSuccess = false;
        } catch (Exception ex) {
            System.err.println("Unable to import XML:"+ "PartitionCommandListener " + ex.getMessage());
            ex.printStackTrace();
            returnSuccess = false;
        } finally {
            commandEvent.getServiceContext();

            partitionLogic = null;
            serverName = null;
            application = null;
            db = null;
            maxlResultList = null;
            messages = null;

        }

        // False means some step in the try block threw, and the error was written only to the
        // console.
        return returnSuccess;
    }
}

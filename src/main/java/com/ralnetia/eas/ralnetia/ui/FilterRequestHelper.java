package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Filter;
import com.ralnetia.eas.ralnetia.defs.FilterProperties;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.dlgs.FilterAssignDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.FilterCopyDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.FilterRenameDialog;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.windows.FilterFrame;
import com.ralnetia.eas.net.xml.RalnetiaFilterList;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.RalnetiaNameList;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.UIUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * This is a helper class that sends filter requests to the server and handles the responses.
 */


public class FilterRequestHelper
{
   
    /**
     * Static helpers only; no instances.
     */
    private FilterRequestHelper()
    {
    }

    /**
     * Only filters and databases open the filter window; anything else gets an informational
     * dialog.
     */
    public static void requestShowEditWindow (Object selected)
    {
        // The object is either a Filter or a Database.
        if (selected instanceof Filter || selected instanceof Database)
        {
            FilterFrame.showFrame (selected);
        }
        else
        {
            // Object is Unknown.
            JOptionPane.showMessageDialog (null, "Selected object is not a filter or a database.", "OLAP Console", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Sends FilterUpdate with the filter definition as XML and returns true only when the first
     * returned message has status 0. Any exception is logged and gives false.
     */
    public static boolean requestUpdate (Filter filter)
    {
        boolean bResult = false;

        FilterProperties fprop = filter.getProperties ();
        // The owner chain is dereferenced before the null check below, so a missing database or
        // application throws here instead of returning false. Only a null server reaches the
        // check.
        Database database = filter.getOwnerAsDatabase ();
        Application application = database.getApplication ();
        Server server = application.getServer ();
        
        if (server == null || application == null || database == null)
        {
            return bResult;
        }
        
        try
        {
            // Construct a list of argument.
            Properties cmdArgs = new Properties ();
                
            cmdArgs.setProperty ("servername", server.getName ());
            cmdArgs.setProperty ("appname", application.getName ());
            cmdArgs.setProperty ("dbname", database.getName ());
     
            RalnetiaFilterList filterList = new RalnetiaFilterList ();
            ArrayList list = new ArrayList ();

            // The exporter takes a list, so the single filter's properties are wrapped in a
            // one-element list.
            list.add   (fprop);
            cmdArgs.setProperty
                ("filterDefinition", filterList.exportXml (list, null).toString ());

            // The object id is server, app, db and filter name, and it is passed to the message
            // display.
            String objectId = 
                UIUtilities.createObjectIDFromList
                    (new String []
                        {
                            server.getName (),
                            application.getName (),
                            database.getName (),
                            filter.getName ()
                        });
            
            // Send an outbound request that has command "FilterUpdate".
            // and wait for response that comes in as string.
            String ralnetiaPacket = 
                EssCommandManager.sendCommandGetString ("FilterUpdate", cmdArgs);

            // Within the RalnetiaMessageList object (which is defined as part of Ralnetia
            // XML DTD), there is an array of RalnetiaMessage object. RalnetiaMessage object
            // provides information regarding the status of ralnetiaCommand along with any
            // possible description (ie title and body).
            
            RalnetiaMessageList mesgList = new RalnetiaMessageList ();
            // The reply is parsed from the XML text; a malformed reply lands in the generic catch
            // and the method returns false.
            mesgList.importXml (ralnetiaPacket);
            
            ArrayList array = mesgList.getList ();
            // An empty or missing message list shows nothing and leaves the result false.
            if (array != null && array.size () != 0)
            {
            	// Only the first message's status decides success; later messages are only shown.
            	if
                (
                   ((RalnetiaMessage) array.get(0)).getStatus () == 0
                )
                {
                	bResult = true;
                }
            
                // Send the list of RalnetiaMessage to a method that knows how to display
                // the results.

                DisplayMessages.displayMessages
                    (array, objectId, "FilterUpdate", false);
            }
        }
        catch(IOException e)
        {
            // IOException is caught first because the generic Exception handler below would also
            // catch it; in both cases the method returns false.
            System.out.println ("ioexception" + e.toString ());
        }
        catch (Exception e)
        {
            System.err.println ("Unable to import XML " + e.getMessage ());
        }

        return bResult;
    }

    public static void requestShowCreateWindow (Object selected)
    {
        // The object must be a Database.
        if (selected instanceof Database)
        {
            FilterFrame.showFrame (selected);
        }
        else
        {
            // Object is Unknown.
            JOptionPane.showMessageDialog
                (null, 
                 "Selected object is not a database. " +
                 "Filters can be created only from within a database.", 
                 "OLAP Console", 
                 JOptionPane.INFORMATION_MESSAGE);
        }
    }
    
    /**
     * Sends FilterCreate for a new filter in the database. On status 0 it adds the filter to the
     * UI model through UIFactory before the messages are displayed.
     */
    public static boolean requestCreate (Database database, FilterProperties filter)
    {
        boolean bResult = false;
        
        // The database must be non-null, since it is dereferenced before the null check.
        Application application = database.getApplication ();
        Server server = application.getServer ();
        
        if (server == null || application == null || database == null)
        {
            return bResult;
        }
        
        try
        {
            // Construct a list of argument.
            Properties cmdArgs = new Properties ();
                
            cmdArgs.setProperty ("servername", server.getName ());
            cmdArgs.setProperty ("appname", application.getName ());
            cmdArgs.setProperty ("dbname", database.getName ());
     
            RalnetiaFilterList filterList = new RalnetiaFilterList ();
            ArrayList list = new ArrayList ();

            list.add (filter);
            cmdArgs.setProperty
                ("filterDefinition", filterList.exportXml (list, null).toString ());

            String objectId = 
                UIUtilities.createObjectIDFromList
                    (new String []
                        {
                            server.getName (),
                            application.getName (),
                            database.getName (),
                            filter.getName ()
                        });
            
            // Send an outbound request that has command "FilterCreate"
            // and wait for response that comes in as string.
            String ralnetiaPacket = 
                EssCommandManager.sendCommandGetString ("FilterCreate", cmdArgs);

            // Within the RalnetiaMessageList object (which is defined as part of Ralnetia
            // XML DTD), there is an array of RalnetiaMessage object. RalnetiaMessage object
            // provides information regarding the status of ralnetiaCommand along with any
            // possible description (ie title and body).
            
            RalnetiaMessageList mesgList = new RalnetiaMessageList ();
            mesgList.importXml (ralnetiaPacket);
            
            ArrayList array = mesgList.getList ();
            if (array != null && array.size () != 0)
            {
            	if
                (
                   ((RalnetiaMessage) array.get(0)).getStatus () == 0
                )
                {
                    // Visual representation of created MaxL Object are
                    // generated from within the create action.
                    UIFactory.createFilter
                        (application, database, filter.getName ());
                        
                	bResult = true;
                }
            
                // Send the list of RalnetiaMessage to a method that knows how to display
                // the results.

                DisplayMessages.displayMessages
                    (array, objectId, "FilterCreate", false);
            }
        }
        catch(IOException e)
        {
            System.out.println ("ioexception" + e.toString ());
        }
        catch (Exception e)
        {
            System.err.println ("Unable to import XML " + e.getMessage ());
        }

        return bResult;
    }
    /**
     * Opens the copy dialog for any object; this method does no type check.
     */
    public static void requestShowCopyDialog (Object selected)
    {
        FilterCopyDialog.showDialog (selected);
    }
    
    /**
     * Copies every filter of the source database under its own name, one request per filter.
     * Failures are not collected and the loop does not stop on them.
     */
    public static void requestAllFiltersCopy
        (
            Application srcApplication, 
            Database srcDatabase, 
            Application destApplication, 
            Database destDatabase 
        )
    {
        // destDatabase is not checked here, but requestCopy returns false for a null one, so each
        // copy then does nothing.
        if (srcApplication == null || destApplication == null || srcDatabase == null)
        {
            return;
        }

        // getFilters must not return null, or the loop throws.
        Filter [] arrayFilters = srcDatabase.getFilters ();
            for (int m = 0; m < arrayFilters.length; m++)
            {
                // Don't check the outcome of this.
                FilterRequestHelper.requestCopy
                (
                    srcApplication, 
                    srcDatabase,
                    arrayFilters [m].getName (), 
                    destApplication, 
                    destDatabase,
                    arrayFilters [m].getName ()
                );
            }
    }
    
    /**
     * Sends FilterCopy between databases. On status 0 the new filter is registered under the
     * destination database that the UI model locates by name.
     */
    public static boolean requestCopy 
    (
        Application srcApplication, 
        Database srcDatabase, 
        String oldName, 
        Application destApplication, 
        Database destDatabase, 
        String newName 
    )
    {
        boolean bResult = false;
        
        if (
            srcApplication == null || 
            srcDatabase == null || 
            destApplication == null || 
            destDatabase == null)
        {
            return bResult;
        }
        
        try
        {
            // Construct a list of argument.
            Properties cmdArgs = new Properties ();
                
            // The source and destination applications must have servers; a null server throws and
            // is caught by the generic handler as a failure.
            cmdArgs.setProperty ("srcservername", srcApplication.getServer ().getName ());
            cmdArgs.setProperty ("srcappname", srcApplication.getName ());
            cmdArgs.setProperty ("srcdbname", srcDatabase.getName ());
            cmdArgs.setProperty ("oldName", oldName);
            
            cmdArgs.setProperty ("destservername",destApplication.getServer ().getName ());
            cmdArgs.setProperty ("destappname", destApplication.getName ());
            cmdArgs.setProperty ("destdbname", destDatabase.getName ());
            
            cmdArgs.setProperty ("newName", newName);
     
            // Messages for a copy are keyed by the source filter, not the destination.
            String objectId = 
                UIUtilities.createObjectIDFromList
                    (new String []
                        {
                            srcApplication.getServer ().getName (),
                            srcApplication.getName (),
                            srcDatabase.getName (),
                            oldName
                        });
            
            // Send an outbound request that has command "FilterCopy"
            // and wait for response that comes in as string.
            String ralnetiaPacket = 
                EssCommandManager.sendCommandGetString ("FilterCopy", cmdArgs);

            // Within the RalnetiaMessageList object (which is defined as part of Ralnetia
            // XML DTD), there is an array of RalnetiaMessage object. RalnetiaMessage object
            // provides information regarding the status of ralnetiaCommand along with any
            // possible description (ie title and body).
            
            RalnetiaMessageList mesgList = new RalnetiaMessageList ();
            mesgList.importXml (ralnetiaPacket);
            
            ArrayList array = mesgList.getList ();
            if (array != null && array.size () != 0)
            {
            	if
                (
                   ((RalnetiaMessage) array.get(0)).getStatus () == 0
                )
                {
                    // Visual representation of created MaxL Object are
                    // generated from within the create action.
                    
                    Database db = UIFactory.locateDatabase 
                        (
                            destApplication.getServer ().getName (),
                            destApplication.getName (),
                            destDatabase.getName ()
                        );
                    
                    // A null db from locateDatabase throws here after the server copy has already
                    // succeeded, so the UI and the messages are skipped and false is returned.
                    UIFactory.createFilter
                        (db.getApplication (), db, newName);
                        
                	bResult = true;
                }
            
                // Send the list of RalnetiaMessage to a method that knows how to display
                // the results.
                DisplayMessages.displayMessages
                    (array, objectId, "FilterCopy", false);
            }
        }
        catch(IOException e)
        {
            System.out.println ("ioexception" + e.toString ());
        }
        catch (Exception e)
        {
            System.err.println ("Unable to import XML " + e.getMessage ());
        }

        return bResult;
    }

    /**
     * Resolves the destination by names through UIFactory. Returns false when selected is not a
     * Filter.
     */
    public static boolean requestCopy 
    (
        Object selected, String server, 
        String app,      String db, 
        String newFilterName 
    )
    {
        // The object must be a Filter
        if (selected instanceof Filter)
        {
            Filter filter = (Filter) selected;
            
            String newServerName = "";
    
            Database oldDB = filter.getOwnerAsDatabase ();
            
            Application srcApplication = oldDB.getApplication ();
            Server srcServer = srcApplication.getServer ();

            Database destDatabase = 
                UIFactory.locateDatabase (server, app, db);
            
            Application destApplication = 
                UIFactory.locateApplication (server, app);
            
            // If either destination lookup returns null, the null check in the called method makes
            // this return false without sending anything.
            return FilterRequestHelper.requestCopy 
                (srcApplication, oldDB, filter.getName (), 
                 destApplication, destDatabase, newFilterName);
        }
        else
        {
            return false;
        }      
    }

    public static void requestShowRenameDialog (Object selected)
    {
        FilterRenameDialog.showDialog (selected);
    }
    
    /**
     * Sends FilterRename and changes the local filter name only after the server reports status 0,
     * so a failed rename leaves the model untouched.
     */
    public static boolean requestRename (Object selected, String newName)
    {
        boolean bResult = false;
        
        // The object must be a Filter.
        if (selected instanceof Filter)
        {
            Filter filter = (Filter) selected;
    
            String serverName = "";
    
            // The owner database and application must exist, since they are dereferenced before
            // the null check.
            Database dbNode = filter.getOwnerAsDatabase ();
            Application appNode = dbNode.getApplication ();
            Server serverNode = appNode.getServer ();
            
            if (serverNode == null || appNode == null)
            {
                return bResult;
            }
            
            try
            {
                // Construct a list of argument.
                Properties cmdArgs = new Properties ();
                    
                cmdArgs.setProperty ("servername", serverNode.getName ());
                cmdArgs.setProperty ("appname", appNode.getName ());
                cmdArgs.setProperty ("dbname", dbNode.getName ());
                cmdArgs.setProperty ("oldName", filter.getName ());
                cmdArgs.setProperty ("newName", newName);
         
                // The id uses the old name, because it is built before any local rename.
                String objectId = 
                    UIUtilities.createObjectIDFromList
                        (new String []
                            {
                                serverNode.getName (),
                                appNode.getName (),
                                dbNode.getName (),
                                filter.getName ()
                            });
                
                // Send an outbound request that has command "FilterRename"
                // and wait for response that comes in as string.
                String ralnetiaPacket = 
                    EssCommandManager.sendCommandGetString ("FilterRename", cmdArgs);
    
                // Within the RalnetiaMessageList object (which is defined as part of Ralnetia
                // XML DTD), there is an array of RalnetiaMessage object. RalnetiaMessage object
                // provides information regarding the status of ralnetiaCommand along with any
                // possible description (ie title and body).
                
                RalnetiaMessageList mesgList = new RalnetiaMessageList ();
                mesgList.importXml (ralnetiaPacket);
                
                ArrayList array = mesgList.getList ();
                if (array != null && array.size () != 0)
                {
                	if
                    (
                       ((RalnetiaMessage) array.get(0)).getStatus () == 0
                    )
                    {
                        // The rename happens before the messages are displayed, so the display
                        // already sees the new name.
                        filter.setName (newName);
                        
                    	bResult = true;
                    }
                
                    // Send the list of RalnetiaMessage to a method that knows how to display
                    // the results.
                    DisplayMessages.displayMessages
                        (array, objectId, "FilterRename", false);
                }
            }
            catch(IOException e)
            {
                System.out.println ("ioexception" + e.toString ());
            }
            catch (Exception e)
            {
                System.err.println ("Unable to import XML " + e.getMessage ());
            }
        }
        else
        {
            bResult = false;
        }
    
        return bResult;    
    }
    
    /**
     * Asks for confirmation first; any answer other than 0 cancels the delete.
     */
    public static void requestShowDeleteDialog (Object selected)
    {
        // The object must be a Filter.
        if (selected instanceof Filter)
        {
            Filter filter = (Filter) selected;
        
            if 
            (
               StandardMessages.showConfirmDelete
                   (
                       RalnetiaUtilities.getMessagesResources (),
                       "FilterConfirmDeleteTitle",
                       "FilterConfirmDeleteMessage",
                       new String []
                       {
                           filter.getName ()
                       },
                       JOptionPane.YES_NO_OPTION
                   ) != JOptionPane.YES_OPTION
            )
            {
                return;
            }
            
            FilterRequestHelper.requestDelete (selected);        
        }
    }

    /**
     * Sends FilterDelete and removes the filter from its database in the model only on status 0.
     * Non-filters are ignored.
     */
    public static void requestDelete (Object selected)
    {
        // The object must be a Filter.
        if (selected instanceof Filter)
        {
            Filter filter = (Filter) selected;
    
            String serverName = "";
    
            Database dbNode = filter.getOwnerAsDatabase ();
            Application appNode = dbNode.getApplication ();
            Server serverNode = appNode.getServer ();
            
            if (serverNode == null || appNode == null)
            {
                return;
            }
            
            try
            {
                // Construct a list of argument.
                Properties cmdArgs = new Properties ();
                    
                cmdArgs.setProperty ("servername", serverNode.getName ());
                cmdArgs.setProperty ("appname", appNode.getName ());
                cmdArgs.setProperty ("dbname", dbNode.getName ());
                cmdArgs.setProperty ("filterName", filter.getName ());
         
                String objectId = 
                    UIUtilities.createObjectIDFromList
                        (new String []
                            {
                                serverNode.getName (),
                                appNode.getName (),
                                dbNode.getName (),
                                filter.getName ()
                            });
                
                
                // Send an outbound request that has command "FilterDelete"
                // and wait for response that comes in as string.
                String ralnetiaPacket = 
                    EssCommandManager.sendCommandGetString ("FilterDelete", cmdArgs);
    
                // Within the RalnetiaMessageList object (which is defined as part of Ralnetia
                // XML DTD), there is an array of RalnetiaMessage object. RalnetiaMessage object
                // provides information regarding the status of ralnetiaCommand along with any
                // possible description (ie title and body).
                
                RalnetiaMessageList mesgList = new RalnetiaMessageList ();
                mesgList.importXml (ralnetiaPacket);
                
                ArrayList array = mesgList.getList ();
                if (array != null && array.size () != 0)
                {
                	if
                    (
                       ((RalnetiaMessage) array.get(0)).getStatus () == 0
                    )
                    {
                        // Remove the deleted filter from its database.
                        dbNode.removeFilter (filter);
                    }
                
                    // Send the list of RalnetiaMessage to a method that knows how to display
                    // the results.
                    DisplayMessages.displayMessages
                        (array, objectId, "FilterDelete", false);
                
                }
            }
            catch(IOException e)
            {
                System.out.println ("ioexception" + e.toString ());
            }
            catch (Exception e)
            {
                System.err.println ("Unable to import XML " + e.getMessage ());
            }
        }
    }
    
    /**
     * Uses the filter's owning database; a filter without a database throws in the overload.
     */
    public static boolean requestVerify (Filter filter)
    {
        FilterProperties fprop = filter.getProperties ();
        Database database = filter.getOwnerAsDatabase ();
        
        return requestVerify (database, fprop);
    }
    
    /**
     * Sends FilterVerify; nothing in the model changes. It returns true only when the first
     * message has status 0.
     */
    public static boolean requestVerify (Database database, FilterProperties fprop)
    {
        boolean bResult = false;

        Application application = database.getApplication ();
        Server server = application.getServer ();
        
        if (server == null || application == null || database == null)
        {
            return bResult;
        }
        
        try
        {
            // Construct a list of argument.
            Properties cmdArgs = new Properties ();
                
            cmdArgs.setProperty ("servername", server.getName ());
            cmdArgs.setProperty ("appname", application.getName ());
            cmdArgs.setProperty ("dbname", database.getName ());
     
            RalnetiaFilterList filterList = new RalnetiaFilterList ();
            ArrayList list = new ArrayList ();

            list.add (fprop);
            cmdArgs.setProperty
                ("filterDefinition", filterList.exportXml (list, null).toString ());

            String objectId = 
                UIUtilities.createObjectIDFromList
                    (new String []
                        {
                            server.getName (),
                            application.getName (),
                            database.getName (),
                            fprop.getName ()
                        });
            
            String ralnetiaPacket = 
                EssCommandManager.sendCommandGetString ("FilterVerify", cmdArgs);

            RalnetiaMessageList mesgList = new RalnetiaMessageList ();
            mesgList.importXml (ralnetiaPacket);
            
            ArrayList array = mesgList.getList ();
            if (array != null && array.size () != 0)
            {
            	if
                (
                   ((RalnetiaMessage) array.get(0)).getStatus () == 0
                )
                {
                	bResult = true;
                }
            
                // Send the list of RalnetiaMessage to a method that knows how to display
                // the results.
                DisplayMessages.displayMessages
                    (array, objectId, "FilterVerify", false);
            }
        }
        catch(IOException e)
        {
            System.out.println ("ioexception" + e.toString ());
        }
        catch (Exception e)
        {
            System.err.println ("Unable to import XML " + e.getMessage ());
        }

        return bResult;
    }
    
    public static void requestShowAssignDialog (Object selected)
    {
        // The object should be a Filter.
        if (selected instanceof Filter)
        {
            FilterAssignDialog.showDialog (selected);
        }
        else
        {
            // Object is Unknown.
            JOptionPane.showMessageDialog
                (null, 
                 "Selected object is not a filter.", 
                 "OLAP Console", 
                 JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Sends FilterAssign with the selected users exported as an XML name list; the local filter is
     * not changed.
     */
    public static boolean requestAssign (Filter filter, List users)
    {

        boolean bResult = false;

        FilterProperties fprop = filter.getProperties ();
        Database database = filter.getOwnerAsDatabase ();
        Application application = database.getApplication ();
        Server server = application.getServer ();
        
        if (server == null || application == null || database == null)
        {
            return bResult;
        }
        
        try
        {
            // Construct a list of argument.
            Properties cmdArgs = new Properties ();
                
            cmdArgs.setProperty ("servername", server.getName ());
            cmdArgs.setProperty ("appname", application.getName ());
            cmdArgs.setProperty ("dbname", database.getName ());
     
            cmdArgs.setProperty ("filterName", filter.getName ());
            
            // Construct an XML string from list of selected values.
            RalnetiaNameList nameList = new RalnetiaNameList ();
            cmdArgs.setProperty
                ("nameList", nameList.exportXml (users, null).toString ());
                
            String objectId = 
                UIUtilities.createObjectIDFromList
                    (new String []
                        {
                            server.getName (),
                            application.getName (),
                            database.getName (),
                            filter.getName ()
                        });
            
            String ralnetiaPacket = 
                EssCommandManager.sendCommandGetString ("FilterAssign", cmdArgs);

            RalnetiaMessageList mesgList = new RalnetiaMessageList ();
            mesgList.importXml (ralnetiaPacket);
            
            ArrayList array = mesgList.getList ();
            if (array != null && array.size () != 0)
            {
            	if
                (
                   ((RalnetiaMessage) array.get(0)).getStatus () == 0
                )
                {
                	bResult = true;
                }
            
                // Send the list of RalnetiaMessage to a method that knows how to display
                // the results.
                DisplayMessages.displayMessages
                    (array, objectId, "FilterAssign", false);
            }
        }
        catch(IOException e)
        {
            System.out.println ("ioexception" + e.toString ());
        }
        catch (Exception e)
        {
            System.err.println ("Unable to import XML " + e.getMessage ());
        }

        return bResult;   
    }
    
    /**
     * Returns the assigned names, or null when the owner chain is missing, the request fails, the
     * first status is not 0, or an exception occurs. Callers must treat null as failure.
     */
    public static List requestGetAssignedList (Filter filter)
    {
        List nameList = null;

        FilterProperties fprop = filter.getProperties ();
        Database database = filter.getOwnerAsDatabase ();
        Application application = database.getApplication ();
        Server server = application.getServer ();
        
        if (server == null || application == null || database == null)
        {
            return nameList;
        }
        
        try
        {
            // Construct a list of argument.
            Properties cmdArgs = new Properties ();
                
            cmdArgs.setProperty ("servername", server.getName ());
            cmdArgs.setProperty ("appname", application.getName ());
            cmdArgs.setProperty ("dbname", database.getName ());
     
            cmdArgs.setProperty ("filterName", filter.getName ());
            
            String objectId = 
                UIUtilities.createObjectIDFromList
                    (new String []
                        {
                            server.getName (),
                            application.getName (),
                            database.getName (),
                            filter.getName ()
                        });
                
            String ralnetiaPacket = 
                EssCommandManager.sendCommandGetString
                    ("FilterGetAssignedList", cmdArgs);

            RalnetiaNameList importList = new RalnetiaNameList ();
            importList.importXml (ralnetiaPacket);
            
            // The reply holds both status messages and names; the status list is checked before
            // the names are read.
            List array = importList.getMsgList ();
            if (array != null && array.size () != 0)
            {
            	if
                (
                   ((RalnetiaMessage) array.get(0)).getStatus () == 0
                )
                {
                	// The request succeeded: take the assigned names.
                    nameList = importList.getNameList ();
                }
            }
        }
        catch(IOException e)
        {
            System.out.println ("ioexception" + e.toString ());
        }
        catch (Exception e)
        {
            System.err.println ("Unable to import XML " + e.getMessage ());
        }

        return nameList;
    }

}

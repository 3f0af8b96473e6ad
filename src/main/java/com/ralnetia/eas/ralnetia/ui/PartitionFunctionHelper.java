package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.AppAccess;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Definitions;
import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.defs.DefaultPartitionArea;
import com.ralnetia.eas.ralnetia.defs.DefaultUser;
import com.ralnetia.eas.ralnetia.defs.NamedObjectType;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.defs.UserProperties;
import com.ralnetia.eas.ralnetia.defs.UsrGrpProperties;
import com.ralnetia.eas.ralnetia.ui.dlgs.PartitionCopyDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.PartitionRepairDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.ReplicatePartitionDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.SynchOutlinesDialog;
import com.ralnetia.eas.ralnetia.ui.editor.FileChooser;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.windows.PartitionFrame;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.EASObject;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.PartitionXML;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.editor.misc.EditToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/** 
 * Helper method for all Partition funtions
 * 
 */

public class PartitionFunctionHelper
{
    
	/*
	 * status codes
	 */
    public static final int SUCCESS = 0;
    public static final int WARNINGS = 1;
    public static final int ERRORS = 2;
    
    /**
     * constructor
     */
    public PartitionFunctionHelper()
    {
        super();
    }
    
    /** 
     * Display Replicate Partition Dialog
     * @param partition
     */
    public static void showReplicatePartitionDialog(DefaultPartition partition)
    {
        ReplicatePartitionDialog dlg = new ReplicatePartitionDialog(partition);
        dlg.doModal();
    }

    /**
     * replicate partition
     * 
     * @param partition
     * @param appendArea
     * @return status
     */
    public static boolean replicatePartition(DefaultPartition partition, boolean appendArea)
    {
        MaxLCommand mCmd = new MaxLCommand(true);
        return mCmd.execute(partition.getSourceServer(), partition.getReplicateString(appendArea));
    }

    /**
     * create partition (both remote and locally)
     * 
     * @param partition
     * @return status
     */
    public static boolean createPartition(DefaultPartition partition)
    {
        MaxLCommand mCmd = null;
        try
        {
            if (!startPartDB(partition))
                return false;

            mCmd = new MaxLCommand(true);
            Server sServer = locateSourceServer(partition);
            // Same credential choice as in validatePartition. Only after the server accepts the
            // command is the partition added to the local source and target objects.
            if (sServer.getSessionUser().getName().equalsIgnoreCase(partition.getSourceUser()))
            {
                if (!mCmd.execute(partition.getSourceServer(), partition.getCreateString()))
                    return false;
            }
            else
            {
                if (!mCmd.execute(partition.getSourceUser(), partition.getSourcePassword(), partition.getSourceServer(), partition.getCreateString()))
                    return false;
            }
            addPartition(partition);
        }
        catch (Exception ignore) { return false; }
        finally
        {
        mCmd = null;
        }
        return true;
    }

    /**
     * Update partition
     * 
     * @param partition
     * @return status
     */
    public static boolean updatePartition(DefaultPartition partition)
    {
        MaxLCommand mCmd = null;
        try
        {
            if (!startPartDB(partition))
                return false;

        	mCmd = new MaxLCommand(true);
            Server sServer = locateSourceServer(partition);
            if (sServer.getSessionUser().getName().equalsIgnoreCase(partition.getSourceUser()))
            {
                if (!mCmd.execute(partition.getSourceServer(), partition.getReplaceString()))
                    return false;
            }
            else
            {
                if (!mCmd.execute(partition.getSourceUser(), partition.getSourcePassword(), partition.getSourceServer(), partition.getReplaceString()))
                    return false;
            }

            // Both the source and the target database objects are told about the update, when they
            // exist locally.
            Database db = locateSourceDatabase(partition);
            if (db != null)
                db.partitionUpdated(partition);

            db = locateTargetDatabase(partition);
            if (db != null)
                db.partitionUpdated(partition);
        }
        catch (Exception ignore) { return false; }
        finally
        {
        mCmd = null;
        }
        return true;
    }

    
    /** 
     * refresh partitions of a database
     * @param db
     */
    public static void refreshPartitions(Database db)
    {
        DefaultPartition parts [] = null;
        Application app = db.getApplication();
        Server      svr = app.getServer();

        // Note that app is dereferenced on the line above, so the null test on app cannot prevent
        // an exception there.
        if (svr == null || app == null)
            return;

        // if we cannot start the database, we cannot update the partitions...
        if (!UIFactory.startDatabase(svr.getName(), app.getName(), db.getName()))
            return;
        
        MaxLCommand mCmd = new MaxLCommand(true);
        if (mCmd.execute(svr, DefaultPartition.getDisplayText(db)))
        {
            // Order matters: new partitions are merged in before stale ones are removed, and
            // detail info is applied only to partitions that are now present.
            parts = getPartitions(db, mCmd.getResult());
            resolvePartitions(db, parts);
            removePartitionsNotIn(db, parts);
            mCmd = new MaxLCommand(true);
            if (mCmd.execute(db.getApplication().getServer(), DefaultPartition.getDetailDisplayText(db)))
            {
                updatePartitionInfo(db, mCmd.getResult());
                checkPartitionUser(db);
            }
        }
        mCmd = null;
    }

    /**
     * Refresh given parition -- do get partition without renaming databases...
     * 
     * @param partition
     * @return status
     */
    public static boolean refreshPartition(DefaultPartition partition)
    {
        // if we cannot start the database, we cannot update the partitions...
        if (!startPartDB(partition))
            return false;

        // adjust the partition with this db...
        MaxLCommand mCmd = new MaxLCommand(true);
        Database db = locateSourceDatabase(partition);
        if (mCmd.execute(partition.getSourceServer(), DefaultPartition.getDetailDisplayText(db)))
        {
            updatePartitionInfo(db, mCmd.getResult());
            checkPartitionUser(db);
            mCmd = null;
            return true;
        }
        mCmd = null;
        return false;
    }

    /**
     * Drop Partition - with confirm dialog
     * 
     * @param partition
     * @return status
     */
    public static boolean dropPartition(DefaultPartition partition)
    {
        return dropPartition(partition, true);
    }

    /**
     * Drop the partition.
     * 
     * @param partition
     * @param useConfirmDlg
     * @return status
     */
    public static boolean dropPartition(DefaultPartition partition, boolean useConfirmDlg)
    {
        try 
        {
            if (useConfirmDlg)
            {
                if (StandardMessages.showConfirmDelete(RalnetiaUtilities.getMessagesResources(), "PartitionConfirmDeleteTitle", "PartitionConfirmDeleteMessage", new String[]{partition.toString()}, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                    return false;
            }
            WaitCursor waitCursor;
            waitCursor = new WaitCursor();
            MaxLCommand mCmd = null;
            // make sure the database is running
            if (!startPartDB(partition))
            {
                waitCursor.reset();
                return (false);
            }

            mCmd = new MaxLCommand(true);
            String text = null;
            String server = null;

            // The drop is sent from a side that still exists. A healthy partition uses the source.
            // If only the source is missing, the target server drops it. Otherwise the source
            // drops it, with the flag set for the dangling case.
            if (!isDangling(partition))
            {
                server = partition.getSourceServer();
                text = partition.getDropString();
            }
            else if (isSourceDangling(partition))
            {
                server = partition.getTargetServer();
                text = partition.getDropStringFromTarget(true);
            }
            else 
            {
                server = partition.getSourceServer();
                text = partition.getDropString(true);
            }

            if (!mCmd.execute(server, text))
            {
                waitCursor.reset();
                return false;
            }

            removePartition(partition);
            mCmd = null;
            waitCursor.reset();
            return true;
        }
        catch (Exception ex) { return false; }
    }

    /**
     * Drops the partition (orphan)
     * 
     * @param db
     * @param partition
     * @param prompt
     * @return status
     */
    public static boolean dropOrphanPartition(Database db, DefaultPartition partition, boolean prompt)
    {
        WaitCursor waitCursor = null;
        try 
        {
            // make sure the partition exists...
            if (prompt)
            {
                if (StandardMessages.showConfirmDelete(RalnetiaUtilities.getMessagesResources(), "PartitionConfirmDeleteTitle", "PartitionConfirmDeleteMessage", new String[]{partition.toString()}, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                    return false;
            }
            
            waitCursor = new WaitCursor();
            
            // make sure the database is running
            if (!(UIFactory.startDatabase(db))) 
                return false;
            
            MaxLCommand mCmd = new MaxLCommand(true);
            // The source-to-target form is tried first and then the target-to-source form. The
            // partition is removed locally only if one of them succeeds.
            if (mCmd.execute(db, partition.getDropOrphanSourceToTargetText(db))) 
            {
                partition.removePartition();
                return true;
            }

            if (mCmd.execute(db, partition.getDropOrphanTargetToSourceText(db))) 
            {
                partition.removePartition();
                return true;
            }
            
            return false;
        }
        catch (Exception ex) { return false; }
        finally
        {
        if (waitCursor != null)
        {
          waitCursor.reset();
          waitCursor = null;
        }
        }
    }

    /**
     * Resolve the partitions...
     * 
     * @param db
     * @param parts
     */
    static void resolvePartitions(Database db, DefaultPartition[] parts)
    {
        for (int index = 0; index < parts.length; index++)
        {
            DefaultPartition part = parts[index];

            // An orphan is attached only to db, after its server names are changed to the ones
            // found locally by name or IP. Other partitions go to both of their databases.
            if (part.isOrphan())
            {
                // if the part is an orphan it can be totally in limbo...
                // first use the server from the source database object
                // in the database
                Server server = locateSourceServer(part);
                if (server != null)
                    part.setSourceServer(server.getName());

                // then use the server from the target database object
                // in the database
                server = locateTargetServer(part);
                if (server != null)
                    part.setTargetServer(server.getName());

                try
                {
                    db.addPartition(part);
                }
                catch (Exception ignore)
                {
                }

            }
            else
                addPartition(part);

        }
    }

    /**
     * given a partition returns the source server object
     * (looked up by name, then by IP)
     * 
     * @param part
     * @return source server
     */
    public static Server locateSourceServer(DefaultPartition part)
    {   
        Server server = UIFactory.locateServerByName(part.getSourceServer());
        if (server == null)
            server = UIFactory.locateServerByName(part.getSourceServerIP());
        return server;
    }

    /**
     * given a partition returns the target server object
     * (looked up by name, then by IP)
     * 
     * @param part
     * @return target server
     */
    public static Server locateTargetServer(DefaultPartition part)
    {
        Server server = UIFactory.locateServerByName(part.getTargetServer());
        if (server == null)
            server = UIFactory.locateServerByName(part.getTargetServerIP());
        return server;
    }

    /**
     * Given the partition load up a source database object locally
     * (may not exist)
     * 
     * @param part
     * @return source database
     */
    public static Database locateSourceDatabase(DefaultPartition part)
    {
        // The database is looked up by server name first and then by server IP, the same way as
        // the server lookups.
        Database db = UIFactory.locateDatabase(part.getSourceServer(), part.getSourceApplication(), part.getSourceDatabase());
        
        if (db != null)
            return db;
        else
            db = UIFactory.locateDatabase(part.getSourceServerIP(), part.getSourceApplication(), part.getSourceDatabase());

        return db;
    }

    /**
     * Given the partition load up a source database object locally
     * 
     * @param part
     * @return source database
     */
    public static Database existsSourceDatabase(DefaultPartition part)
    {
        Database db = UIFactory.locateDatabase(part.getSourceServer(), part.getSourceApplication(), part.getSourceDatabase());
        
        if (db != null)
            return db;
        else
            db = UIFactory.locateDatabase(part.getSourceServerIP(), part.getSourceApplication(), part.getSourceDatabase());

        return db;
    }

    /**
     * Given a partition, locate a target database object locally
     * (may not exist)
     * 
     * @param part
     * @return target database
     */
    public static Database locateTargetDatabase(DefaultPartition part)
    {
        Database db = UIFactory.locateDatabase(part.getTargetServer(), part.getTargetApplication(), part.getTargetDatabase());
        if (db != null)
            return db;
        else
            db = UIFactory.locateDatabase(part.getTargetServerIP(), part.getTargetApplication(), part.getTargetDatabase());

        return db;
    }

    /**
     * Given a partition, locate a target database object locally
     * 
     * @param part
     * @return target database
     */
    public static Database existsTargetDatabase(DefaultPartition part)
    {
        Database db = UIFactory.locateDatabase(part.getTargetServer(), part.getTargetApplication(), part.getTargetDatabase());
        if (db != null)
            return db;
        else
            db = UIFactory.locateDatabase(part.getTargetServerIP(), part.getTargetApplication(), part.getTargetDatabase());

        return db;
    }

    /**
     * Start database including orphan dbs...
     * 
     * @param partition
     * @return status
     */
    static boolean startPartDB(DefaultPartition partition)
    {
        // make sure the databases are running...
        if (!isSourceDangling(partition))
            if (!UIFactory.startDatabase(partition.getSourceServer(), partition.getSourceApplication(), partition.getSourceDatabase())) 
                return false;

        // make sure the databases are running...
        if (!isTargetDangling(partition))
            if (!UIFactory.startDatabase(partition.getTargetServer(), partition.getTargetApplication(), partition.getTargetDatabase())) 
                return false;

        return true;
    }

    /**
     * Update the partition information given the detail results...
     * 
     * @param db
     * @param res
     */
    public static void updatePartitionInfo(Database db, DefaultTableModel res)
    {
        if (res == null)
            return;

        int rows = res.getRowCount();
        int col_index[] = null;
        String col[] = null;
        DefaultPartition part = null;
        Hashtable global = new Hashtable();

        col_index = DefaultPartition.getColIndex(res);
        col = new String[col_index.length];
        
        for (int i = 0; i < rows; i++)
        {
            // get the similar data from the result set
            for (int j = 0; j < col_index.length; j++)
                col[j] = getValueAt(res, i, col_index[j]);

            col[0] = getServerName(col[0]);
            col[3] = getServerName(col[3]);

            int type = DefaultPartition.getPartitionType(col[6]);
            // Columns 0 to 5 are the source server, app and db, then the target server, app and
            // db; 27 and 28 are the source and target IPs. The lookup uses those plus the parsed
            // type to find the partition already held by db. Rows with no match are skipped.
            part = db.getPartition(col[0], col[27], col[1], col[2], col[3], col[28], col[4], col[5], type);

            if (part != null)
            {
                // first one, clear and append all...
                if (global.get(part) == null)
                {
                    part.clearAreas();
                    part.clearMappings();
                    global.put(part, part);
                }

                if (col[24].length() > 0)
                    part.setTargetPassword(col[24]);

                if (col[26].length() > 0)
                    part.setSourcePassword(col[26]);

                if (col[25].length() > 0)
                    part.setDefaultPwd(col[25]);

                if (col[22].length() > 0)
                    part.setSourceTime(col[22]);
                if (col[23].length() > 0)
                    part.setTargetTime(col[23]);

                // Comments and users are filled only while still empty, so the first non-empty row
                // wins and later rows do not overwrite it.
                if (col[8].length() > 0 && part.getSourceComment().length() < 1)
                    part.setSourceComment(col[8]);

                if (col[11].length() > 0 && part.getTargetUser().length() < 1)
                    part.setTargetUser(col[11]);

                if (col[13].length() > 0 && part.getSourceUser().length() < 1)
                    part.setSourceUser(col[13]);

                if (col[14].length() > 0 && part.getTargetComment().length() < 1)
                    part.setTargetComment(col[14]);

                // An area is added only when both column 15 and column 17 are present.
                if (col[15].length() > 0 && col[17].length() > 0)
                    part.addArea(col[15], col[17]);

                if (col[7].length() > 0)
                    part.setOutlineChangeInDirectionOfData(col[7].equalsIgnoreCase("target"));

                if (col[9].length() > 0)
                    part.setTargetUpdatable(col[9].equalsIgnoreCase("yes") || col[9].equalsIgnoreCase("true"));

                if (col[10].length() > 0)
                    part.setDefaultUser(col[10]);

                if (col[27].length() > 0)
                    part.setSourceServerIP(col[27]);

                if (col[28].length() > 0)
                    part.setTargetServerIP(col[28]);

                // add the mapping from the list...
                if (col[20].length() > 0 || col[21].length() > 0)
                {
                    // if this map is a global map
                    if (col[19].equalsIgnoreCase("GLOBAL"))
                        addGlobalMap(part, col[20], col[21]);
                    else
                    {
                        DefaultPartitionArea area = part.lookupArea(col[15], col[17]);
                        if (area != null)
                            area.addMap(col[20], col[21]);
                    }
                }

                // A partition that now resolves to a local source or target database is no longer
                // treated as an orphan.
                if (locateSourceDatabase(part) != null || locateTargetDatabase(part) != null)
                    part.setOrphan(false);

            }
        }
    }

    /**
     * Global map...
     * 
     * @param part
     * @param source
     * @param target
     */
    static void addGlobalMap(DefaultPartition part, String source, String target)
    {
        Object sourceMembers[] = null;
        Object targetMembers[] = null;

        sourceMembers = parseMembers(source);
        targetMembers = parseMembers(target);

        // verify that there are the same number of members in each list
        if (sourceMembers.length != targetMembers.length)
        {
            part.addGloablMap(source, target);
            return;
        }

        // Members are paired by position. For example, "a, b" with "x, y" gives the maps a->x and
        // b->y.
        for (int j = 0; j < sourceMembers.length; j++)
            part.addGloablMap(sourceMembers[j].toString(), targetMembers[j].toString());

    }

    /**
     * Export partition shows dialog to select file and calls save
     * 
     * @param partition
     * @return status
     */
    public static boolean exportPartition(DefaultPartition partition)
    {

        FileChooser dlg = new FileChooser(StandardDialog.getSafeOwner(null), 2, "xml", null, getString("ExportPartition"), getString("partitionfiles"));
        dlg.setDefaultURL(RalnetiaUtilities.getContextHelpResources(), "ExportPartition");
        if (!dlg.doModal(true))
            return false;

        File outlineFile = dlg.getSelectedTypeFile();
        if (outlineFile == null || outlineFile.isDirectory())
            return false;

        return savePartitionToFile(partition, outlineFile);
    }

    /**
     * Returns a String of the specified localized resource
     */
    static String getString(String key)
    {
        return ResourceUtilities.getStringSafely(ResourceManager.getResourceBundle(), key);
    }

    /**
     * Validate the partition
     * 
     * @param partition
     */
    public static void validatePartition(DefaultPartition partition)
    {
        PartitionFrame.validatePartition(partition);
    }

    /**
     * Synch the partition outlines
     * 
     * @param partition
     */
    public static void synchOutline(DefaultPartition partition)
    {
        WaitCursor waitCursor = new WaitCursor();
        refreshPartition(partition);
        waitCursor.reset();
        waitCursor = null;
        (new SynchOutlinesDialog(partition)).doModal(true);
    }

    /**
     * create partition frame
     * 
     * @param db
     */
    public static void createPartitionFrame(Database db)
    {
        // An existing frame for this database is reused.
        if (ConsoleManager.getConsoleInstance().getDesktopPane().doesFrameExistFor(PartitionFrame.class, db, true))
            return;
        
        PartitionFrame.createPartition(db);
    }

    /**
     * Create partition frame
     * 
     * @param part
     */
    public static void createPartitionFrame(DefaultPartition part)
    {
        PartitionFrame.createPartition(part);
    }

    /**
     * Edit partition frame -- shows the partition frame based on the 
     * use of a partition
     * 
     * @param part
     */
    public static void editPartitionFrame(DefaultPartition part)
    {
        // see if we have already popped up this partition... if so select the
        // existing frame...
        if (ConsoleManager.getConsoleInstance().getDesktopPane().doesFrameExistFor(PartitionFrame.class, part, true))
            return;

        // only edit the partition if the server AND database are AVILABLE for
        // UPDATE (remote and local)
        String title = (new StringBuffer()).append(ResourceUtilities.getStringSafely(RalnetiaUtilities.getMessagesResources(), "editpartition")).append(" ").append(part.toString()).toString();
        // If either side is locked, the user must confirm removing the lock first. Declining
        // leaves the frame closed. Only the first locked side triggers the prompt, and the unlock
        // releases both sides.
        if (LockedObjectsRequestHelper.isLocked(part.getSourceServer(), part.getSourceApplication(), part.getSourceDatabase(), part.getSourceDatabase(), NamedObjectType.OBJTYPE_PARTITION))
        {
            // confirm removing the lock
            if (StandardMessages.showConfirmDelete(RalnetiaUtilities.getMessagesResources(), title, "partitionlocked", null, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                return;
            unlockPartition(part, false);
        }
        else if (LockedObjectsRequestHelper.isLocked(part.getTargetServer(), part.getTargetApplication(), part.getTargetDatabase(), part.getTargetDatabase(), NamedObjectType.OBJTYPE_PARTITION))
        {
            // confirm removing the lock
            if (StandardMessages.showConfirmDelete(RalnetiaUtilities.getMessagesResources(), title, "partitionlocked", null, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                return;
            unlockPartition(part, false);
        }

        PartitionFrame.editPartition(part);
    }

    /**
     * Imports a partition from XML doc
     * 
     * @param xml
     */
    public static void importPartitionFromXML(String xml)
    {
        // create the xml importer
        PartitionXML imp = new PartitionXML();
        try 
        {
            if (!imp.importPartition(xml))
                return;

            DefaultPartition part = imp.getPartition();
            if (part == null)
                return;

            // create the partition frame...
            createPartitionFrame(part);
            part = null;
            imp = null;
        }
        catch (Exception ignore)
        {
        }
    }

    /**
     * Given an eas obj import the partiiton
     * 
     * @param obj
     */
    public static void importPartitionFromXML(EASObject obj)
    {
        try
        {
            RalnetiaEASObject easPartition = new RalnetiaEASObject(obj.getName(), obj.getType(), obj.getUser(), obj.isShared());
            String xml = easPartition.getText();
            importPartitionFromXML(xml);
            easPartition = null;
        }
        catch (Exception ignore)
        {
        }
    }

    /**
     * import partition from file xml
     */
    public static void importPartitionFromFile()
    {
        ResourceBundle msgs = ResourceUtilities.getBundle(PartitionFrame.class, Locale.getDefault());
        FileChooser dlg = new FileChooser(StandardDialog.getSafeOwner(null), 0, "xml", null, ResourceUtilities.getStringSafely(msgs, "importfile"), ResourceUtilities.getStringSafely(msgs, "partitionfiles"));
        dlg.setDefaultURL(RalnetiaUtilities.getContextHelpResources(), "ImportPartition");
        if (dlg.doModal(true))
        {
            File file = dlg.getSelectedTypeFile();
            if (file != null && !file.isDirectory())
            {
                // create the xml importer with the file...
                PartitionXML imp = null;
                try
                {
                    imp = new PartitionXML();
                    if (!imp.openFile(file))
                        return;
                }
                catch (Exception ignore)
                {
                    return;
                }

                // create the new partition frame from the file...
                try
                {
                    createPartitionFrame(imp.getPartition());
                }
                catch (Exception ignore)
                {
                }
                finally
                {
                    imp = null;
                    msgs = null;
                }
            }
        }
    }

    /**
     * Returns true if the current user can edit a partition for the given
     * database
     * 
     * @param db
     */
    public static boolean canEditPartition(Database db)
    {
        try
        {
            Application application = db.getApplication();
            return canEditPartition(application.getServer().getName(), application.getName(), db.getName());
        }
        catch (Exception ignore)
        {
            return false;
        }
    }

    /**
     * Returns true if the current user can edit both the source and the
     * target side of the partition
     */
    public static boolean canEditPartition(DefaultPartition partition)
    {
        // both source/taget should be edit able
        if (!canEditSourcePartition(partition))
            return false;
        if (!canEditTargetPartition(partition))
            return false;

        return true;
    }

    public static boolean canEditSourcePartition(DefaultPartition partition)
    {
        return canEditPartition(partition.getSourceServer(), partition.getSourceApplication(), partition.getSourceDatabase());
    }

    public static boolean canEditTargetPartition(DefaultPartition partition)
    {
        return canEditPartition(partition.getTargetServer(), partition.getTargetApplication(), partition.getTargetDatabase());
    }

    private static boolean canEditPartition(String server, String application, String database)
    {
        try
        {
            Server serverNode = UIFactory.locateServerByName(server);
            User user = serverNode.getUser(serverNode.getSessionUser().getName());
            UsrGrpProperties props = user.getProperties();

            // if we are a supervisor, we can do anything...
            if (props.isSupervisor())
                return true;

            // if we have admin rights to the server then we can edit
            // the partition
            if (props.getMaxAccess() == Definitions.ACCESS_DBDESIGN)
                return true;

            AppAccess appAccess = props.getApp(application);

            // if we dont' have rights to the application, then we cannot
            // edit the partition.
            if (appAccess == null)
                return false;

            // if we have database admin rights to the application then we
            // can do anything to the partition...
            if (appAccess.getAccess() == AppAccess.ACCESS_APP_DESIGN)
                return true;

            AppAccess.DbAccess dbAccess = appAccess.getDb(database);

            // if we don't have rights to the database then we cannot edit the 
            // partition.
            if (dbAccess == null)
                return false;

            // if we have partition update rights then we can alter the 
            // partition...
            if ((dbAccess.getAccess() & AppAccess.ACCESS_DB_DESIGN) != 0)
                return true;
            
            return false;
        }
        catch (Exception ignore)
        {
            return false;
        }
    }

    /**
     * Lock the partition
     * 
     * @param partition
     */
    public static void lockPartition(DefaultPartition partition)
    {
        lockPartition(partition, true);
    }

    /**
     * Lock the partition
     * 
     * @param partition
     * @param showMsg
     */
    public static void lockPartition(DefaultPartition partition, boolean showMsg)
    {
        WaitCursor waitCursor = new WaitCursor();
        String sourceServer = UIFactory.getServerContextName(partition.getSourceServer());
        String targetServer = UIFactory.getServerContextName(partition.getTargetServer());

        // both sides are always attempted
        boolean sourceResult = LockedObjectsRequestHelper.lockObject(sourceServer, partition.getSourceApplication(), partition.getSourceDatabase(), partition.getSourceDatabase(), "partition");
        boolean result = LockedObjectsRequestHelper.lockObject(targetServer, partition.getTargetApplication(), partition.getTargetDatabase(), partition.getTargetDatabase(), "partition") 
                      && sourceResult;

        if (showMsg)
            StandardMessages.showStatus(ResourceManager.getMessagesBundle(), "lockpartition", result ? "lockpartitionsucc" : "lockpartitionunsucc", result);

        waitCursor.reset();
        waitCursor = null;
    }

    /**
     * Unlock partition
     * 
     * @param partition
     */
    public static void unlockPartition(DefaultPartition partition)
    {
        unlockPartition(partition, true);
    }

    /**
     * unlcok partition
     * @param partition
     * @param showMsg
     */
    public static void unlockPartition(DefaultPartition partition, boolean showMsg)
    {
        WaitCursor waitCursor = new WaitCursor();
        String sourceServer = UIFactory.getServerContextName(partition.getSourceServer());
        String targetServer = UIFactory.getServerContextName(partition.getTargetServer());

        // both sides are always attempted
        boolean sourceResult = LockedObjectsRequestHelper.unLockObject(sourceServer, partition.getSourceApplication(), partition.getSourceDatabase(), partition.getSourceDatabase(), "partition");
        boolean result = LockedObjectsRequestHelper.unLockObject(targetServer, partition.getTargetApplication(), partition.getTargetDatabase(), partition.getTargetDatabase(), "partition") 
                      && sourceResult;

        if (showMsg)
            StandardMessages.showStatus(ResourceManager.getMessagesBundle(), "unlockpartition", result ? "unlockpartitionsucc" : "unlockpartitionunsucc", result);

        waitCursor.reset();
        waitCursor = null;
    }

    /**
     * parse members list -- given member1, (member2, member3, member4) member5
     * returns an array
     * 
     * @param area
     * @return array of strings
     */
    static Object[] parseMembers(String area)
    {
        int start = 0;
        boolean pendingMember = false;
        String tokenVal = null;
        EditToken token = new EditToken(area);
        Vector members = new Vector();
        
        // while there are more tokens...
        while ((tokenVal = token.getToken()) != null)
        {
            // A parenthesised group counts as one member, together with any plain text since the
            // last cut. For example, "m1, (m2, m3) m5" yields "m1", "(m2, m3)" and "m5".
            if (tokenVal.charAt(0) == '(') // parenth
            {
                int numOpen = 1;

                // skip tokens till we get the matching ')'
                while ((tokenVal = token.getToken()) != null && (!(tokenVal.charAt(0) == ')') || --numOpen != 0))
                {
                    if (tokenVal.charAt(0) == '(')
                        numOpen++;
                }

                String member = null;
                if ((member = area.substring(start, token.getCurIndex()).trim()).length() > 0)
                    members.add(member);
                
                start = token.getCurIndex();
                pendingMember = false;
            }
            else if (tokenVal.charAt(0) == '"') // found quote
            {
                // Plain text that comes straight before a quote is saved as its own member. The
                // start then moves to the quote, so the quoted token becomes the next member.
                if (pendingMember)
                {
                    String member = null;
                    if ((member = area.substring(start, token.getCurIndex()).trim()).length() > 0)
                        members.add(member);

                    start = token.getTokenStart(); // set the header to the "
                }
                // find range
                String member = null;
                if ((member = area.substring(start, token.getCurIndex()).trim()).length() > 0)
                    members.add(member);
                
                start = token.getCurIndex();
                pendingMember = false;
            }
            else if (tokenVal.charAt(0) == ',') // comma
            {
                String member = null;
                // A comma closes a member only when plain text came before it. This avoids an
                // empty member after a group or quoted token.
                if (pendingMember && (member = area.substring(start, token.getTokenStart()).trim()).length() > 0)
                    members.add(member);

                start = token.getCurIndex();
                pendingMember = false;
            }
            else
                pendingMember = true; // plain member text since the last delimiter
        } // while

        // need to get the last token
        String member = area.substring(start, area.length()).trim();
        if (member.length() > 0)
          members.add(member);

        return (members.toArray());
    }

    /**
     * Copy database dialog, then save
     * 
     * @param partition
     * @return status
     */
    public static boolean copyPartition(DefaultPartition partition)
    {
        PartitionCopyDialog dlg = new PartitionCopyDialog(partition);
        if (dlg.doModal(true))
        {
            boolean created = createPartition(dlg.getPartition());
            StandardMessages.showStatus(ResourceManager.getMessagesBundle(), "copypartition", created ? "copypartitionsucc" : "copypartitionunsucc", created);
        }
        // This always returns false; the outcome is shown only in the status message.
        return false;
    }

    /**
     * Save partition to a filepath
     * 
     * @param partition
     * @param filepath
     * @return status
     */
    public static boolean savePartitionToFile(DefaultPartition partition, String filepath)
    {
        try
        {
            return savePartitionToFile(partition, new File(filepath));
        }
        catch (Exception ignore)
        {
            return false;
        }
    }

    /**
     * Given a file, overwrite these contents
     * 
     * @param partition
     * @param file
     * @return boolean status
     */
    public static boolean savePartitionToFile(DefaultPartition partition, File file)
    {
        PartitionXML imp = null;
        try
        {
            imp = new PartitionXML(partition, null);
            return imp.writeFile(file.getAbsolutePath());
        }
        catch (Exception ignore)
        {
            return false;
        }
        finally
        {
        if (imp != null)
        {
            imp = null;
        }
        }
    }

    /**
     * given a partiton save it to the eas object reposywed...
     * 
     * @param partition
     * @param name
     * @param shared
     */
    public static boolean savePartitionToEAS(DefaultPartition partition, String name, boolean shared)
    {
        PartitionXML imp = null;
        RalnetiaEASObject easRule = null;
        ByteArrayOutputStream out = null;
        try
        {
            imp = new PartitionXML(partition, null);
            out = imp.exportXml(partition, null);
            
            // ensure the ".xml" is in the FILENAME
            if (name.indexOf(".xml") < 0)
                name = name + ".xml";

            easRule = new RalnetiaEASObject(name, "partition");
            easRule.setShared(shared);

            return easRule.save(out.toString());
        }
        catch (Exception ignore)
        {
            return false;
        }
        finally
        {
        out = null;
        easRule = null;
        if (imp != null)
        {
            imp = null;
        }
        }
    }

    /**
     * Returns an array of partitions given the partition result table of a 
     * database
     * 
     * @param db database
     * @param tdm tablemodel
     */
    public static DefaultPartition[] getPartitions(Database db, DefaultTableModel tdm)
    {
        if (tdm == null)
            return new DefaultPartition[0];

        int rows = tdm.getRowCount();
        String server = db.getApplication().getServer().getName();
        String app = db.getApplication().getName();
        String dbn = db.getName();

        List list = new ArrayList(rows);
        DefaultPartition[] partitions = null;
        String sServer = null;
        String sApp = null;
        String sDb = null;
        String tServer = null;
        String tApp = null;
        String tDb = null;
        String type = null;
        String direction = null;
        String comment = null;
        String up = null;
        String du = null;
        String tu = null;
        String sIP = null;
        String tIP = null;

        int[] col_index = DefaultPartition.getColIndex(tdm);
        for (int i = 0; i < rows; i++)
        {
            // fill the partition...
            sServer = getServerName(getValueAt(tdm, i, col_index[0]));
            sApp    = getValueAt(tdm, i, col_index[1]);
            sDb     = getValueAt(tdm, i, col_index[2]);
            tServer = getServerName(getValueAt(tdm, i, col_index[3]));
            tApp    = getValueAt(tdm, i, col_index[4]);
            tDb     = getValueAt(tdm, i, col_index[5]);
            type    = getValueAt(tdm, i, col_index[6]);
            direction = getValueAt(tdm, i, col_index[7]);
            comment = getValueAt(tdm, i, col_index[8]);
            up      = getValueAt(tdm, i, col_index[9]);
            du      = getValueAt(tdm, i, col_index[10]);
            tu      = getValueAt(tdm, i, col_index[11]);
            sIP     = getValueAt(tdm, i, col_index[27]);
            tIP     = getValueAt(tdm, i, col_index[28]);

            // A server reported as "localhost" is replaced with this database's server name, so
            // later name comparisons line up.
            if (sServer.equalsIgnoreCase("localhost"))
                sServer = server;
            if (tServer.equalsIgnoreCase("localhost"))
                tServer = server;

            DefaultPartition part = new DefaultPartition();
            // A row counts as "target side" when this database is the target, matched by server
            // name or by the row's target IP. That is checked first, so a partition whose source
            // and target are both this database gets direction 1.
            if ((tServer.equalsIgnoreCase(server) || tIP.equals(server)) && (tApp.equalsIgnoreCase(app) && tDb.equalsIgnoreCase(dbn)))
            {
                part.setDirection(1);
                part.setTargetServer(server);

                part.setTargetApplication(app);
                part.setTargetDatabase(dbn);

                part.setSourceServer(sServer);
                part.setSourceApplication(sApp);
                part.setSourceDatabase(sDb);
                
                part.setTargetComment(comment);
            }
            else if ((sServer.equalsIgnoreCase(server) || sIP.equals(server)) && (sApp.equalsIgnoreCase(app) && sDb.equalsIgnoreCase(dbn)))
            {
                part.setDirection(2);
                part.setSourceServer(server);
                part.setSourceApplication(app);
                part.setSourceDatabase(dbn);

                part.setTargetServer(tServer);
                part.setTargetApplication(tApp);
                part.setTargetDatabase(tDb);

                part.setSourceComment(comment);
            }
            else
            {
                // Neither side names this database, so the row is kept as an orphan. Its comment
                // is still filed as the source comment.
                part.setDirection(2);
                part.setSourceServer(sServer);
                part.setSourceApplication(sApp);
                part.setSourceDatabase(sDb);

                part.setTargetServer(tServer);
                part.setTargetApplication(tApp);
                part.setTargetDatabase(tDb);
                part.setSourceComment(comment);
                part.setOrphan(true);
            }

            // Type codes: transparent is 3, replicated is 1, and any other text, including an
            // empty cell, is 2.
            if (type.equalsIgnoreCase("transparent"))
                part.setType(3);
            else if (type.equalsIgnoreCase("replicated"))
                part.setType(1);
            else 
                part.setType(2);

            part.setOutlineChangeInDirectionOfData(direction.equalsIgnoreCase("target"));
            part.setTargetUpdatable(up.equalsIgnoreCase("yes") || up.equalsIgnoreCase("true"));
            part.setDefaultUser(du);
            part.setTargetUser(tu);

            // ip fields
            part.setSourceServerIP(sIP);
            part.setTargetServerIP(tIP);
            list.add(part);
        }

        partitions = new DefaultPartition[list.size()];
        for (int i = 0; i < list.size(); i++)
            partitions[i] = (DefaultPartition)list.get(i);

        list = null;

        return partitions;
    }

    /**
     * return the short server name (up to the first '.'), or the value
     * unchanged when it is an IP
     * 
     * @param server
     * @return server name
     */
    public static String getServerName(String server)
    {
        if (!DefaultPartition.isIP(server))
        {
            int index = server.indexOf(".");
            if (index < 0)
                return server;

            return server.substring(0, index);
        }
        else
            return server;
    }

    /**
     * deletes all partitions for the database
     * 
     * @param db
     */
    public static void deleteAllPartitions(Database db)
    {
        DefaultPartition[] parts = db.getPartitions();
        if (parts.length > 0)
        {
            if (StandardMessages.showConfirmDelete(RalnetiaUtilities.getMessagesResources(), "PartitionConfirmDeleteAllTitle", "PartitionConfirmDeleteAllMessage", new String[]{db.getFullName()}, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                return;

            for (int i = 0; i < parts.length; i++)
                dropPartition(parts[i], false);
            parts = null;
        }
        else
            StandardMessages.showConfirmDelete(RalnetiaUtilities.getMessagesResources(), "PartitionConfirmDeleteAllTitle", "PartitionNothingtoDelete", new String[]{db.getFullName()}, JOptionPane.YES_NO_OPTION);
    }

    /**
     * Do validate partition and put results in a list model
     * @param partition
     * @param model
     * @return status of operation
     */
    public static int validatePartition(DefaultPartition partition, DefaultListModel model)
    {
        int status = SUCCESS;
        if (partition == null)
            return ERRORS;

        if (!startPartDB(partition))
            return ERRORS;

        model.clear();
        String text = partition.getValidateString();
        Server sourceServer = locateSourceServer(partition);
        if (sourceServer == null)
            return ERRORS;
        // The result of execute is not checked here; the outcome comes only from the collected
        // messages.
        MaxLCommand mCmd = new MaxLCommand();
        List msgList = null;

        // When the session user is the partition's source user, the current session runs the
        // command. Otherwise it runs with the partition's stored source credentials.
        if (sourceServer.getSessionUser().getName().equalsIgnoreCase(partition.getSourceUser()))
        {
            mCmd.execute(partition.getSourceServer(), text);
        }
        else
        {
            mCmd.execute(partition.getSourceUser(), partition.getSourcePassword(), partition.getSourceServer(), text);
        }
        
        msgList = mCmd.getMsgList();
        if (msgList != null)
        {
            // theres a msg list
            Iterator iter = msgList.iterator();
            while (iter.hasNext())
            {
                RalnetiaMessage msg = (RalnetiaMessage)iter.next();
                // Only messages with a negative level or a level of 3 and above are listed. Level
                // 3 raises the status to WARNINGS, and a level above 3 sets ERRORS. Negative
                // levels are listed but do not change the status.
                if (msg.getLevel() < 0 || msg.getLevel() >= 3)
                {
                    model.addElement(msg.getMessage());
                    
                    if (msg.getLevel() == 3)
                    {
                        if (status < WARNINGS)
                            status = WARNINGS;
                    } 
                    else if (msg.getLevel() > 3)
                        status = ERRORS;

                } // level
            } // while
        }
        return status;
    }

    /**
     * Given a database checks to make sure the user exists in both client and
     * tagget db. If not it will create the user and delete once partition
     * is obtain....
     * 
     * @param db
     */
    static void checkPartitionUser(Database db)
    {
        DefaultPartition parts [] = db.getPartitions();

        String suser = null;
        String spwd  = null;

        String tuser = null;
        String tpwd  = null;

        Server ss = null;
        Server ts = null;

        User   su = null;
        User   tu = null;

        MaxLCommand mCmd = null;

        DefaultPartition part = null;
        Vector createdUsers = new Vector();
        Hashtable users = new Hashtable();

        for (int i = 0; i < parts.length; i++)
        {
            part = parts[i];
            suser = part.getSourceUser();
            spwd  = part.getSourcePassword();

            tuser = part.getTargetUser();
            tpwd  = part.getTargetPassword();

            // sservers
            if ((ss = locateSourceServer(part)) != null)
                su = ss.getUser(suser);
            else
                su = null;

            // targer servers...
            if ((ts = locateTargetServer(part)) != null)
                tu = ts.getUser(tuser);
            else
                tu = null;

            // Users are created only when both servers are known locally. The cache key is
            // SERVER.USER in upper case, so each user is created once per server.
            if ( ss != null && ts != null )
            {
                // if we do not have a user on the client
                if (su == null)
                {
                    // if we do not have a password...
                    if (spwd.length() < 1)
                    {
                        // we need all connect info...
                        String [] connect = getSourcePwd(part);
                        suser = connect[0];
                        spwd  = connect[1];
                    }

                    String name = (new StringBuffer()).append(ss.getName().toUpperCase()).append(".").append(suser.toUpperCase()).toString();

                    // only add this user once...
                    if (users.get(name) == null)
                    {
                        User user = new DefaultUser(suser, spwd);
                        user.setServer(ss);
                        UserProperties props = user.getProperties();
                        props.setChangePasswordNextLogin(false);
                        props.setDisabled(false);
                        props.setSupervisor(false);
                        if (UsrGrpRequestHelper.requestCreateUser(user, true) == true)
                        {
                            createdUsers.add(user);         // add it to vector
                            users.put(name, user); // cache locally
                        }
                    }
                }

                if (tu == null)
                {
                    String name = (new StringBuffer()).append(ts.getName().toUpperCase()).append(".").append(tuser.toUpperCase()).toString();

                    // add one user per connection
                    if (users.get(name) == null)
                    {
                        User user = new DefaultUser(tuser, tpwd);
                        user.setServer(ts);

                        UserProperties props = user.getProperties();
                        props.setChangePasswordNextLogin(false);
                        props.setDisabled(false);
                        props.setSupervisor(false);
                        if (UsrGrpRequestHelper.requestCreateUser(user, true) == true)
                        {
                            createdUsers.add(user);
                            users.put(name, user); // cache locally
                        }
                    }
                }
            }
        }

        // Temporary users exist only long enough to re-read the partition detail with full
        // credentials. They are then deleted, whether or not that re-read succeeded.
        if (createdUsers.size() > 0)
        {
            mCmd = new MaxLCommand(true);
            if (mCmd.execute(db.getApplication().getServer(), DefaultPartition.getDetailDisplayText(db)))
                updatePartitionInfo(db, mCmd.getResult());

            Enumeration userEnum = createdUsers.elements();
            while (userEnum.hasMoreElements())
                UsrGrpRequestHelper.requestDeleteUser(userEnum.nextElement(), false);
        }

        mCmd = null;
    }

    /**
     * Given a partition returns the source pwd if that is the case
     * 
     * @param partition
     * @return String[username, password]
     */
    static String[] getSourcePwd(DefaultPartition partition)
    {
        try 
        {
            MaxLCommand cmd = new MaxLCommand(true);
            if (!cmd.execute(partition.getTargetServer(), DefaultPartition.getDetailDisplayText(partition.getTargetApplication(), partition.getTargetDatabase())))
                return new String[]{"", ""};

            int[] col_index = DefaultPartition.getColIndex(cmd.getResult());
            String col[] = new String[col_index.length];
            
            // get the similar data from the result set
            int rows = cmd.getResult().getRowCount();
            
            for (int i = 0; i < rows; i++)
            {
                for (int j = 0; j < col_index.length; j++)
                    col[j] = getValueAt(cmd.getResult(), i, col_index[j]).toString();
                
                int type = DefaultPartition.getPartitionType(col[6]);
                col[0] = getServerName(col[0]);
                col[3] = getServerName(col[3]);
                // Only a row matching this partition on both sides and carrying a source password
                // supplies credentials. A failure gives two empty strings.
                if (partition.isSource(col[0], col[1], col[2], type) && partition.isTarget(col[3], col[4], col[5], type) && col[26].length() > 0)
                    return new String[] { col[13], col[26] };
            }
        }
        catch (Exception ignore)
        {
    }
        return new String[] { "", "" };
    }

    /**
     * Is the source side of the partition dangling
     * 
     * @param partition
     * @return boolean status
     */
    public static boolean isSourceDangling(DefaultPartition partition)
    {
        try
        {
            Server server = locateSourceServer(partition);
            if (server == null)
                return true;
            else
                return (server.getApplication(partition.getSourceApplication()) == null || server.getApplication(partition.getSourceApplication()).getDatabase(partition.getSourceDatabase()) == null);
        }
        catch (Exception ignore)
        {
            return (true);
        }
    }

    /**
     * Is the target side of the partition dangling
     * 
     * @param partition
     * @return status
     */
    public static boolean isTargetDangling(DefaultPartition partition)
    {
        try
        {
            Server server = locateTargetServer(partition);
            if (server == null)
                return true;
            else
                return (server.getApplication(partition.getTargetApplication()) == null || server.getApplication(partition.getTargetApplication()).getDatabase(partition.getTargetDatabase()) == null);
        }
        catch (Exception ignore)
        {
            return true;
        }
    }

    /**
     * Is this partition dangling...
     * 
     * @param partition
     * @return status
     */
    public static boolean isDangling(DefaultPartition partition)
    {
        return isSourceDangling(partition) || isTargetDangling(partition);
    }

    /**
     * Repair a broken partition...
     * 
     * @param db
     * @param partition
     * @return status
     */
    public static boolean repairPartition(Database db, DefaultPartition partition)
    {
        Database source = null;
        Database target = null;
        StandardDialog dlg = new PartitionRepairDialog(partition);
        partition.isOrphan();
        if (dlg.doModal(true))
        {
            source = existsSourceDatabase(partition);
            target = existsTargetDatabase(partition);

            // The partition is dropped locally before each affected database re-reads its
            // partitions. The source and target are refreshed only when they differ from db, to
            // avoid a second refresh.
            partition.removePartition();
            
            refreshPartitions(db);
            if (source != null && source != db)
                refreshPartitions(source);
            if (target != null && target != db)
                refreshPartitions(target);
        }
    
        // This always returns true, even when the dialog is cancelled.
        return true;
    }

    /**
     * Remove all partitions from the database
     * 
     * @param db
     */
    public static void removeAllPartitions(Database db)
    {
        DefaultPartition parts[] = db.getPartitions();
        
        for (int i = 0; i < parts.length; i++)
            removePartition(parts[i]);
        
        parts = null;
    }

    /**
     * Helper METHOD for removing a partition
     * 
     * @param partition
     */
    static void removePartition(DefaultPartition partition)
    {
        partition.removePartition();
    }

    /**
     * Helper method to add a partition remotely/locally
     * Adds the partition to the target and source if NOT ORPHANED
     * 
     * @param part
     */
    static void addPartition(DefaultPartition part)
    {
        // Either side may be missing locally. The resulting exception is swallowed, so only the
        // sides that exist get the partition. Server names are normalised to the local server
        // objects first.
        Database tdb     = locateTargetDatabase(part);
        Database sdb     = locateSourceDatabase(part);

        try 
        { 
            part.setTargetServer(tdb.getApplication().getServer().getName());
            tdb.addPartition(part); 
        }
        catch (Exception ignore) { }

        try 
        { 
            part.setSourceServer(sdb.getApplication().getServer().getName());
            sdb.addPartition(part); 
        }
        catch (Exception ignore) { }
    }

    /*
     * Given the partition, make sure we have the clients user name and passowrd
     * and PASSWORD are connected..
     */
    public static boolean checkPartitionUser(DefaultPartition partition)
    {
        Server server = null;
        User user = null;

        // is source user password set
        if ((server = locateSourceServer(partition)) == null)
            return false;

        if ((user  = server.getUser(partition.getSourceUser())) == null)
            return false;

        if (partition.getSourcePassword().length() < 1)
            return false;

        // is target user password setuser
        if ((server = locateTargetServer(partition)) == null)
            return false;

        if ((user  = server.getUser(partition.getTargetUser())) == null)
            return false;

        if (partition.getTargetPassword().length() < 1)
            return false;

        return true;
    }

    /**
     * Return the same text given a column
     * 
     * @param tdm tablemodel
     * @param row row index
     * @param col column index
     * @return string value
     */
    static String getValueAt(DefaultTableModel tdm, int row, int col)
    {
        if (row < 0 || col < 0)
            return "";
        
        // The cast assumes every cell is a String; a cell holding any other type throws
        // ClassCastException. Negative indexes return "", so a column that getColIndex could not
        // find reads as empty instead of failing.
        return (String)tdm.getValueAt(row, col);
    }

    /**
     * change the source server of a partition
     * 
     * @param partition
     * @param server
     * @param remote
     * @return status 
     */
    public static boolean changeSourceServer(DefaultPartition partition, String server, boolean remote)
    {
        // if the server is null of the same skip this...
        if (server != null && !server.equalsIgnoreCase(partition.getSourceServer()))
        {
            // start source and target server/dbs...
            UIFactory.startDatabase(server, partition.getSourceApplication(), partition.getSourceDatabase());

            // startup the target database incl remote cconnection
            UIFactory.startDatabase(partition.getTargetServer(), partition.getTargetApplication(), partition.getTargetDatabase());

            MaxLCommand mCmd = new MaxLCommand(true);
            // A source-side change is sent through the target server, and the local field is
            // updated only after the server accepts it.
            if (!mCmd.execute(partition.getTargetServer(), partition.getSourceServerChangeText(server, remote)))
                return false;
            
            partition.setSourceServer(server);
        }
        return true;
    }

    /**
     * change the source application of a partition
     * 
     * @param partition
     * @param application
     * @param remote
     * @return status
     */
    public static boolean changeSourceApplication(DefaultPartition partition, String application, boolean remote)
    {
        if (application != null && !application.equalsIgnoreCase(partition.getSourceApplication()))
        {
            UIFactory.startDatabase(partition.getSourceServer(), application, partition.getSourceDatabase());
            if (remote)
                UIFactory.startDatabase(partition.getTargetServer(), application, partition.getTargetDatabase());
            MaxLCommand mCmd = new MaxLCommand(true);
            if (!mCmd.execute(partition.getTargetServer(), partition.getSourceApplicationChangeText(application, remote)))
                return false;
            
            partition.setSourceApplication(application);
        }
        return true;
    }

    /**
     * change the source database of a partition
     * 
     * @param partition
     * @param database
     * @return status
     */
    public static boolean changeSourceDatabase(DefaultPartition partition, String database)
    {
        if (database != null && !database.equalsIgnoreCase(partition.getSourceDatabase()))
        {
            UIFactory.startDatabase(partition.getSourceServer(), partition.getSourceApplication(), database);
            MaxLCommand mCmd = new MaxLCommand(true);
            if (!mCmd.execute(partition.getTargetServer(), partition.getSourceDatabaseChangeText(database)))
                return false;
            
            partition.setSourceDatabase(database);
        }
        return true;
    }

    /**
     * change the source user of a partition
     * 
     * @param partition
     * @param user
     * @param pwd
     * @return status
     */
    public static boolean changeSourceUser(DefaultPartition partition, String user, String pwd)
    {
        if (user != null && !user.equalsIgnoreCase(partition.getSourceUser()))
        {
            MaxLCommand mCmd = new MaxLCommand(true);
            
            // issue the user
            if (!mCmd.execute(partition.getTargetServer(), partition.getSourceUserChangeText(user, pwd)))
                return false;
            
            partition.setSourceUser(user);
            partition.setSourcePassword(pwd);
        }
        return true;
    }

    /**
     * change the source partition information of a partition
     * 
     * @param partition
     * @param server
     * @param application
     * @param database
     * @param user
     * @param pwd
     * @param remote
     * @return status
     */
    public static boolean changeSourcePartition(DefaultPartition partition, String server, String application, String database, String user, String pwd, boolean remote)
    {
        // The steps short-circuit: a failed step stops the later ones, and the earlier ones stay
        // applied.
        return changeSourceServer(partition, server, remote) && changeSourceApplication(partition, application, remote) 
            && changeSourceDatabase(partition, database) && changeSourceUser(partition, user, pwd);
    }

    /**
     * Change the target server of the partition (eas part)
     * 
     * @param partition
     * @param server
     * @param remote
     * @return status
     */
    public static boolean changeTargetServer(DefaultPartition partition, String server, boolean remote)
    {
        // if the server is null of the same skip this...
        if (server != null && !server.equalsIgnoreCase(partition.getTargetServer()))
        {
            // start source and target server/dbs...
            UIFactory.startDatabase(server, partition.getTargetApplication(), partition.getTargetDatabase());

            // startup the source database incl remote cconnection
            UIFactory.startDatabase(partition.getSourceServer(), partition.getSourceApplication(), partition.getSourceDatabase());

            MaxLCommand mCmd = new MaxLCommand(true);
            // A target-side change is sent through the source server, mirroring the source
            // changes.
            if (!mCmd.execute(partition.getSourceServer(), partition.getTargetServerChangeText(server, remote)))
                return false;
            
            partition.setTargetServer(server);
        }
        return true;
    }

    /**
     * Change the target application of the partition
     * 
     * @param partition
     * @param application
     * @param remote
     * @return status
     */
    public static boolean changeTargetApplication(DefaultPartition partition, String application, boolean remote)
    {
        if (application != null && !application.equalsIgnoreCase(partition.getTargetApplication()))
        {
            UIFactory.startDatabase(partition.getSourceServer(), application, partition.getSourceDatabase());
            if (remote)
                UIFactory.startDatabase(partition.getTargetServer(), application, partition.getTargetDatabase());
            
            MaxLCommand mCmd = new MaxLCommand(true);
            if (!mCmd.execute(partition.getSourceServer(), partition.getTargetApplicationChangeText(application, remote)))
                return false;
            
            partition.setTargetApplication(application);
        }
        return true;
    }

    /**
     * change the target database of the partition
     * 
     * @param partition
     * @param database
     * @return status
     */
    public static boolean changeTargetDatabase(DefaultPartition partition, String database)
    {
        if (database != null && !database.equalsIgnoreCase(partition.getTargetDatabase()))
        {
            UIFactory.startDatabase(partition.getTargetServer(), partition.getTargetApplication(), database);

            MaxLCommand mCmd = new MaxLCommand(true);
            if (!mCmd.execute(partition.getSourceServer(), partition.getTargetDatabaseChangeText(database)))
                return false;
            
            partition.setTargetDatabase(database);
        }
        return true;
    }

    /**
     * change the target user of the partition
     * 
     * @param partition
     * @param user
     * @param pwd
     * @return status
     */
    public static boolean changeTargetUser(DefaultPartition partition, String user, String pwd)
    {
        if (user != null && !user.equalsIgnoreCase(partition.getTargetUser()))
        {
            MaxLCommand mCmd = new MaxLCommand(true);
            if (!mCmd.execute(partition.getSourceServer(), partition.getTargetUserChangeText(user, pwd)))
                return false;
            
            partition.setTargetUser(user);
            partition.setTargetPassword(pwd);
        }
        return true;
    }

    /**
     * change target partition information of the partition
     * 
     * @param partition
     * @param server
     * @param application
     * @param database
     * @param user
     * @param pwd
     * @param remote
     * @return status
     */
    public static boolean changeTargetPartition(DefaultPartition partition, String server, String application, String database, String user, String pwd, boolean remote)
    {
        return changeTargetServer(partition, server, remote) 
                    && changeTargetApplication(partition, application, remote) 
                    && changeTargetDatabase(partition, database) 
                    && changeTargetUser(partition, user, pwd);
    }

    /**
     * rename all partitions of a renamed database
     * 
     * @param db
     * @param oldName
     * @return status
     */
    public static boolean renamePartitions(Database db, String oldName)
    {
        DefaultPartition[] parts = db.getPartitions();
        DefaultPartition part = null;
        boolean result = true;
        String application = db.getApplication().getName();
        String server = db.getApplication().getServer().getName();

        // issue the changes to the client-side
        for (int i = 0; i < parts.length; i++)
        {
            part = parts[i];
            if (server.equalsIgnoreCase(part.getSourceServer()) && application.equalsIgnoreCase(part.getSourceApplication()) && oldName.equalsIgnoreCase(part.getSourceDatabase()))
                result = changeSourceDatabase(part, db.getName()) && result;
            else if (server.equalsIgnoreCase(part.getTargetServer()) && application.equalsIgnoreCase(part.getTargetApplication()) && oldName.equalsIgnoreCase(part.getTargetDatabase()))
                result = changeTargetDatabase(part, db.getName()) && result;
        }

        // render the vector of partitions
        for (int i = 0; i < parts.length; i++)
        {
            // The partitions are removed and added again so that each database holds them under
            // their updated names.
            part = parts[i];
            removePartition(part);
            addPartition(part);
        }

        return result;
    }

    /**
     * rename all partitions in an application
     * 
     * @param app
     * @param oldName
     * @return status
     */
    public static boolean renamePartitions(Application app, String oldName)
    {
        Database[] dbs = app.getDatabases();
        Database db = null;
        DefaultPartition[] parts = null;
        DefaultPartition part = null;
        boolean result = true;
        String server = app.getServer().getName();

        for (int i = 0; i < dbs.length; i++)
        {
            db = dbs[i];
            parts = db.getPartitions();
            for (int j = 0; j < parts.length; j++)
            {
                part = parts[j];
                // A partition with both ends in the renamed application has its target name set
                // first, so the remote change covers both ends. If that change fails, the target
                // name is put back.
                if (server.equalsIgnoreCase(part.getSourceServer()) && oldName.equalsIgnoreCase(part.getSourceApplication()) && db.getName().equalsIgnoreCase(part.getSourceDatabase()) && server.equalsIgnoreCase(part.getTargetServer())
                        && oldName.equalsIgnoreCase(part.getTargetApplication()))
                {
                    part.setTargetApplication(app.getName());
                    if (!changeSourceApplication(part, app.getName(), true))
                    {
                        result = false;
                        part.setTargetApplication(oldName);
                    }
                }
                else if (server.equalsIgnoreCase(part.getSourceServer()) && oldName.equalsIgnoreCase(part.getSourceApplication()) && db.getName().equalsIgnoreCase(part.getSourceDatabase()))
                    result = changeSourceApplication(part, app.getName(), false) && result;
                else if (server.equalsIgnoreCase(part.getTargetServer()) && oldName.equalsIgnoreCase(part.getTargetApplication()) && db.getName().equalsIgnoreCase(part.getTargetDatabase()))
                    result = changeTargetApplication(part, app.getName(), false) && result;
                
            }

            // render the vector of partitions
            for (int j = 0; j < parts.length; j++)
            {
                part = parts[j];
                removePartition(part);
                // After a rename, a partition counts as an orphan only when its source is missing
                // locally and its target exists.
                part.setOrphan(locateSourceDatabase(part) == null && locateTargetDatabase(part) != null);
                addPartition(part);
            }
        }
        return result;
    }

    /**
     * Returns true if partition creates a circular reference in the client
     *  or server 
     */
    public static boolean haveCircularLoop(DefaultPartition partition)
    {
        try
        {
            Database sourceDb = locateSourceDatabase(partition);
            Database targetDb = locateTargetDatabase(partition);
            // The check asks whether the target already has a partition pointing back at this
            // source with the same type. Any missing side gives false.
            if (targetDb.getPartition(targetDb.getApplication().getServer().getName(), "", targetDb.getApplication().getName(), targetDb.getName(), sourceDb.getApplication().getServer().getName(), "", sourceDb.getApplication().getName(), sourceDb.getName(), partition.getType()) != null)
                return true;
        }
        catch (Exception ignore)
        {
        }
       return false;
    }

    
    /**
     * Removes the partitions not in the database...
     * 
     * @param db
     * @param parts existing partition array
     */
    public static void removePartitionsNotIn(Database db, DefaultPartition[] parts)
    {
        DefaultPartition[] dbParts = db.getPartitions();

        for (int i = 0; i < dbParts.length; i++)
        {
            DefaultPartition part = dbParts[i];
            boolean noMatch = true;

            // A local partition that matches none of the listed partitions under equals is
            // removed.
            for (int j = 0; j < parts.length && noMatch; j++)
                if (part.equals(parts[j]))
                    noMatch = false;

            if (noMatch)
                part.removePartition();
        }
    }


}

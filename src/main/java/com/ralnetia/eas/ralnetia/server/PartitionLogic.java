package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultApplication;
import com.ralnetia.eas.ralnetia.defs.DefaultDatabase;
import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.defs.DefaultServer;
import com.ralnetia.eas.ralnetia.defs.DuplicatePartitionException;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.StoreService;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.MaxlResultList;
import com.ralnetia.eas.server.SessionManager;
import com.ralnetia.maxl.MaxlManager;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

/**
 * Contains high-level and supporting logic for partition operations.
 */
public class PartitionLogic {

    public PartitionLogic() {
    }

    /**
     * Creates a partition.  The specified <code>EssSession</code> instance is used as the source
     * and target session.
     *
     * @param session	the session.
     * @param partition	the partition definition to create.
     */
    public boolean createPartition(EssSession session, DefaultPartition partition) {
        // partition exists in same session
        if (!startdb(session, partition.getSourceApplication(),
                partition.getSourceDatabase())) {
            return false;
        }
        if (!startdb(session, partition.getTargetApplication(),
                partition.getTargetDatabase())) {
            return false;
        }

        // Both databases must be started before the create statement runs; either failing to start
        // returns false without sending the MaxL.
        return PrimitivesHelper.execCommand(session, partition.getCreateString());
    }

    /**
     * Updates an existing partition.
     *
     * @param session 	The session to use for altering the partition definition
     * @param partition The partition definition to alter in Ralnetia
     */
    public boolean updatePartition(EssSession session, DefaultPartition partition) {
        if (!startdb(session, partition.getSourceApplication(),
                partition.getSourceDatabase())) {
            return false;
        }
        if (!startdb(session, partition.getTargetApplication(),
                partition.getTargetDatabase())) {
            return false;
        }

        // The replace statement is sent on the same session used for both ends, so source and
        // target must be reachable through it.
        return PrimitivesHelper.execCommand(session, partition.getReplaceString());
    }

    /**
     * Drops a partition definition from Ralnetia Server.  The specified
     * <code>EssSession</code> instance is used as the source and target sessions.
     *
     * @param session 	the Ralnetia session to use for dropping the partition
     * @param partition the partition definition that is to be dropped from Ralnetia Server
     *
     */
    public boolean dropPartition(EssSession session, DefaultPartition partition) {
        if (!startdb(session, partition.getSourceApplication(),
                partition.getSourceDatabase())) {
            return false;
        }
        if (!startdb(session, partition.getTargetApplication(),
                partition.getTargetDatabase())) {
            return false;
        }

        // The drop statement runs only after both ends start, matching create and update.
        return PrimitivesHelper.execCommand(session, partition.getDropString());
    }

    /**
     * Drops all partitions that are defined with the correct source or target partition from Ralnetia Server.
     *
     * @param  service 		The store service instance used to look for cross server session objects
     * @param  cxt			The user's service context object
     * @param  session 		The session to use for dropping the partition
     * @param  appName   	name of the application
     * @param  dbName	 	name of the database
     *
     * @return true for success
     * @throws Exception for all low-level system errors
     */
    public boolean dropPartition(StoreService service, ServiceContext cxt,
                                 EssSession session, String appName, String dbName)
            throws Exception {
        // The array holds only partitions whose source or target is this application and database;
        // null means the database could not be started or the query returned nothing.
        DefaultPartition[] partitions = getPartitions(session, appName, dbName);
        boolean success = true;

        // we couldnt find any partitions
        if (partitions == null) {
            // No partitions to drop counts as success.
            return true;
        }

        for (int idx = 0; idx < partitions.length; idx++) {
            DefaultPartition partition = partitions[idx];
            // These flags record whether this loop opened the session, so only sessions opened
            // here are disconnected below and pooled sessions stay connected.
            int targetCreated = 0;
            int sourceCreated = 0;
            EssSession sourceSession =
                    (EssSession) SessionManager.getSession(
                            "com.ralnetia.eas.ralnetia.server.EssSession",
                            partition.getSourceServer(), service, cxt);
            EssSession targetSession =
                    (EssSession) SessionManager.getSession(
                            "com.ralnetia.eas.ralnetia.server.EssSession",
                            partition.getTargetServer(), service, cxt);

            // With no existing session for the source server, one is opened with the credentials
            // stored on the partition. If it cannot connect, the partition is skipped and the
            // overall result stays unchanged.
            if (sourceSession == null) {
                sourceSession = new EssSession();
                sourceSession.setServerName(partition.getSourceServer());
                sourceSession.setUserName(partition.getSourceUser());
                sourceSession.setPassword(partition.getSourcePassword());

                if (sourceSession.connect() == false) {
                    sourceSession = null; // GC
                    continue;
                } else {
                    sourceCreated = 1;
                }
            }

            // If the target cannot connect, the partition is skipped. Any source session opened
            // for it is disconnected first so it is not leaked.
            if (targetSession == null) {
                targetSession = new EssSession();
                targetSession.setServerName(partition.getTargetServer());
                targetSession.setUserName(partition.getTargetUser());
                targetSession.setPassword(partition.getTargetPassword());

                if (targetSession.connect() == false) {
                    targetSession = null; // GC
                    // release the source session opened for this partition
                    if (sourceCreated != 0) {
                        sourceSession.disconnect();
                    }
                    continue;
                } else {
                    targetCreated = 1;
                }
            }

            // The drop is sent through the source session, and only after both databases have
            // started. Any failure marks the whole call as failed but the loop moves on to the
            // remaining partitions.
            if (!startdb(sourceSession, partition.getSourceApplication(),
                    partition.getSourceDatabase())) {
                success = false;
            } else if (!startdb(targetSession, partition.getTargetApplication(),
                    partition.getTargetDatabase())) {
                success = false;
            } else if (!PrimitivesHelper.execCommand(sourceSession, partition.getDropString())) {
                success = false;
            }

            System.out.println("Dropping partition: " +
                    partition.getDropString());

            // Only sessions created in this iteration are disconnected; sessions taken from the
            // session manager belong to it.
            if (sourceCreated != 0) {
                sourceSession.disconnect();
                sourceSession = null;
            }

            if (targetCreated != 0) {
                targetSession.disconnect();
                targetSession = null;
            }
        }

        return success;
    }

    /**
     * Returns all partitions defined on the specified application and database.
     *
     * @param list        	a <code>MaxlResultList</code> object to return from MaxL operations
     * @param session   	an <code>EssSession</code> for the partition logic to use for MaxL commands
     * @param appName       Name of the application for the returned partitions
     * @param dbName        Name of the database for the returned partitions
     * @param messages    	an array list object used to store MaxL messages
     *
     * @return a data table model containing the partition query results
     */
    public DefaultTableModel getPartitions(MaxlResultList list, EssSession session,
                                           String appName, String dbName,
                                           ArrayList messages) {
        // A database that fails to start produces an error message and an empty model instead of
        // null, so callers can always read the result.
        if (!startdb(session, appName, dbName)) {
            String msg = "Could not start database: " +
                    session.getServerName() + "." +
                    appName + "." + dbName;
            messages.add(new CommandStatus(msg, "Error", 1));
            return new DefaultTableModel();
        }

        return PartitionPrimitives.getResult(list, session,
                DefaultPartition.getDisplayText(appName, dbName), messages);
    }

    /**
     * Creates a partition definition in Ralnetia Server.
     *
     * @param list          a <code>MaxlResultList</code> object to return from MaxL operations
     * @param session     	the session that will be used to execute the partition definition
     * @param sourceSession	the source Ralnetia session with the source server, application and database names
     * @param sourceApp		the source application name
     * @param sourceDb 		the source database name
     * @param targetSession	the target Ralnetia session with the target server, application and database names
     * @param targetApp 	the target application name
     * @param targetDb 		the target database name
     * @param queryText     query text - normally, the MaxL for the partition definition command
     * @param messages    	an array list object used to store MaxL messages
     *
     * @return a data table model containing the query result
     */
    public DefaultTableModel createPartition(MaxlResultList list, EssSession session,
                                             EssSession sourceSession, String sourceApp,
                                             String sourceDb,
                                             EssSession targetSession, String targetApp,
                                             String targetDb, String queryText,
                                             ArrayList messages) {
        // The source is started first; a failure returns before the target is tried. Only one
        // error message is ever added.
        if (!startdb(sourceSession, sourceApp, sourceDb)) {
            String msg = "Could not start database: " +
                    sourceSession.getServerName() + "." +
                    sourceApp + "." + sourceDb;
            messages.add(new CommandStatus(msg, "Error", 1));
            return new DefaultTableModel();
        }

        if (!startdb(targetSession, targetApp, targetDb)) {
            String msg = "Could not start database: " +
                    targetSession.getServerName() + "." +
                    targetApp + "." + targetDb;
            messages.add(new CommandStatus(msg, "Error", 1));
            return new DefaultTableModel();
        }

        // The query runs on the session passed separately, which may differ from both the source
        // and target sessions.
        return PartitionPrimitives.getResult(list, session, queryText, messages);
    }

    /**
     * Deletes a partition definition from Ralnetia Server.
     *
     * @param list               a <code>MaxlResultList</code> object to return from MaxL operations
     * @param session            the session that will be used to execute the partition definition
     * @param appName            the application name
     * @param dbName             the database name
     * @param queryText          query text - normally, the MaxL for the partition definition command
     * @param messages           an array list object used to store MaxL messages
     */
    public DefaultTableModel dropPartition(MaxlResultList list, EssSession session,
                                           String appName, String dbName,
                                           String queryText, ArrayList messages) {
        if (!startdb(session, appName, dbName)) {
            String msg = "Could not start database: " +
                    session.getServerName() + "." +
                    appName + "." + dbName;
            messages.add(new CommandStatus(msg, "Error", 1));
            return new DefaultTableModel();
        }

        return PartitionPrimitives.getResult(list, session, queryText, messages);
    }


    /**
     * Returns all partitions defined on the specified application and database.
     *
     * @param session - an <code>EssSession</code> for the partition logic
     * @param appName Name of the application for the returned partitions
     * @param dbName  Name of the database for the returned partitions
     * @return array of default partitions
     */
    public DefaultPartition[] getPartitions(EssSession session, String appName,
                                            String dbName) {
        // Stays null if the database cannot be started or the list query returns nothing; callers
        // treat null as "no partitions".
        DefaultPartition[] partitions = null;
        DefaultServer server = new DefaultServer();
        DefaultApplication app = new DefaultApplication();
        DefaultDatabase db = new DefaultDatabase();

        server.setName(session.getServerName());
        app.setName(appName);
        db.setName(dbName);
        app.setServer(server);
        db.setApplication(app);

        try {
            if (!startdb(session, appName, dbName)) {
                return partitions;
            }

            DefaultTableModel dm =
                    PartitionPrimitives.getTableResult(session.getConnection(),
                            DefaultPartition.getDisplayText(db));

            if (dm == null) {
                return partitions;
            }

            partitions = PartitionPrimitives.getPartitions(db, dm);
            // Partitions must be on the database before updatePartitionInfo runs, because the
            // detail rows are matched against them through db.getPartition.
            addPartitions(db, partitions);

            dm = PartitionPrimitives.getTableResult(session.getConnection(),
                    DefaultPartition.getDetailDisplayText(db));
            // The detail query fills in areas, mappings, passwords and users on the partitions
            // built from the summary query. Partitions already on db, including the ones just
            // added, are what the rows are matched against.
            PartitionPrimitives.updatePartitionInfo(db, dm);
        } finally {
            server = null;
            app = null;
            db = null;
        }

        return partitions;
    }

    // only add new partitions (on this server)
    void addPartitions(Database db, DefaultPartition[] partition) {
        for (int idx = 0; idx < partition.length; idx++) {
            try {
                db.addPartition(partition[idx]);
            } catch (DuplicatePartitionException de) {
            }
        }
    }

    /**
     * Returns the start result from DatabaseLogic; every operation here calls it before issuing
     * MaxL.
     */
    public boolean startdb(EssSession session, String app, String db) {
        DatabaseLogic dbLogic = new DatabaseLogic();
        try {
            return dbLogic.start(session, app, db);
        } finally {
            dbLogic = null;
        }
    }

    /**
     * Re-creates, against the destination database, every partition that targets the source
     * database, keeping the same source side.
     */
    public boolean copyPartition(EssSession destSession,
                                 String destApp, String destDb,
                                 EssSession sourceSession,
                                 String sourceApp, String sourceDb) {
        DefaultPartition[] partitions = getPartitions(sourceSession, sourceApp,
                sourceDb);
        boolean return_success = true;

        // we couldnt find any partitions
        if (partitions == null) {
            return return_success;
        }

        for (int idx = 0; idx < partitions.length; idx++) {
            DefaultPartition partition = partitions[idx];

            // Only partitions whose target is the source database (matched by server name or IP)
            // are copied. Partitions without all four credentials are also skipped, because the
            // create statement needs them.
            if (!(partition.getTargetServer().equalsIgnoreCase(sourceSession.getServerName()) ||
                    partition.getTargetServerIP().equalsIgnoreCase(sourceSession.getServerName())) ||
                    !partition.getTargetApplication().equalsIgnoreCase(sourceApp) ||
                    !partition.getTargetDatabase().equalsIgnoreCase(sourceDb) ||
                    partition.getSourceUser().length() < 1 ||
                    partition.getSourcePassword().length() < 1 ||
                    partition.getTargetUser().length() < 1 ||
                    partition.getTargetPassword().length() < 1) {
                continue;
            }

            // update partition
            partition.setTargetServer(destSession.getServerName());
            partition.setTargetApplication(destApp);
            partition.setTargetDatabase(destDb);

            // start databases if they are not started
            if (!startdb(sourceSession, sourceApp, sourceDb)) {
                return_success = false;
                continue;
            }

            if (!startdb(destSession, destApp, destDb)) {
                return_success = false;
                continue;
            }

            // we now have the source username, source password, and everything else
            EssSession execSession = null;

            try {
                execSession = sourceSession;

                // The create runs as the partition's source user. If that user differs from the
                // session's user, a separate connection is opened with the stored credentials and
                // closed in finally.
                if (!sourceSession.getUserName().equalsIgnoreCase(partition
                        .getSourceUser())) {
                    execSession = new EssSession();
                    execSession.setConnection(MaxlManager.getConnection(partition
                                    .getSourceUser(), partition.getSourcePassword(),
                            sourceSession.getServerName()));

                    execSession.setServerName(sourceSession.getServerName());
                    execSession.setUserName(partition.getSourceUser());
                    execSession.setPassword(partition.getSourcePassword());
                }

                // When the destination is reached through a different session, its credentials
                // replace the target login stored on the partition.
                if (sourceSession != destSession) {
                    partition.setTargetUser(destSession.getUserName());
                    partition.setTargetPassword(destSession.getPassword());
                }

                if (!PrimitivesHelper.execCommand(execSession, partition.getCreateString())) {
                    return_success = false;
                }
            } catch (Exception e) {
                return_success = false;
            } finally {
                // Only a connection opened in this iteration is disconnected; the caller's source
                // session is left open.
                if (execSession != sourceSession) {
                    execSession.disconnect();
                }

                execSession = null; // GC
            }
        }

        return return_success;
    }

}

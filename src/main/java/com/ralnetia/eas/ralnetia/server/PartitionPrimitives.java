/*
 * Runs MaxL partition queries through a session's connection and turns the tabular results into
 * partition definitions for one database. getTableResult fetches a table and renames its column
 * headings, getPartitions builds a definition for each row that names the given database as source
 * or target, and updatePartitionInfo then copies detail fields such as passwords, users, areas and
 * mappings onto partitions already registered on that database. getResult and getErrorMessage
 * serve callers that want a result table along with the server's messages. Both row readers take
 * their column positions from DefaultPartition.getColIndex and read cells through getValueAt.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.defs.DefaultPartitionArea;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.MaxlResultList;
import com.ralnetia.eas.net.xml.PartitionXML;
import com.ralnetia.maxl.MaxlConnection;
import com.ralnetia.maxl.Message;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class PartitionPrimitives {
    /**
     * Never returns null: when the query yields no table, an empty model is returned instead. Any
     * messages are collected after the query runs, so they belong to this command.
     */
    public static DefaultTableModel getResult(MaxlResultList list, EssSession session,
                                              String mql, ArrayList messages) {
        DefaultTableModel dm =
                PrimitivesHelper.getTableResult(session.getConnection(), mql);

        // Records whether the query produced a table; this must happen before a null result is
        // replaced by the empty model below.
        if (list != null) {
            list.setExecResult(dm != null);
        }

        if (dm == null) {
            dm = new DefaultTableModel();
        }

        if (messages != null) {
            getErrorMessage(session, messages);
        }

        return dm;
    }

    /**
     * Walks the connection's message queue in order, reading the first message and then calling
     * getNextMessage until it returns null. Each message becomes a CommandStatus with its text,
     * level and number, appended to the caller's list.
     */
    public static void getErrorMessage(EssSession session, ArrayList messages) {
        Message msg = session.getConnection().getMessage();

        while (msg != null) {
            messages.add(new CommandStatus(msg.getText(), msg.getLevel(),
                    msg.getNumber()));
            msg = session.getConnection().getNextMessage();
        }
    }

    /**
     * Returns null when the import reports failure or throws; the exception is swallowed, so
     * callers must check for null.
     */
    public static DefaultPartition getPartitionFromXML(String xmlStr) {
        PartitionXML partitionXML = new PartitionXML();
        DefaultPartition partition = null;

        try {
            if (partitionXML.importPartition(xmlStr)) {
                partition = partitionXML.getPartition();
            }
        } catch (Exception e) {
        } finally {
            partitionXML = null;
        }

        return partition;
    }

    /**
     * Matches each detail row to a partition already on the database by source host and IP, source
     * app and db, target host and IP, target app and db, and partition type. Rows with no match
     * are skipped, so the partitions must be added to the database before this runs.
     */
    public static void updatePartitionInfo(Database db, DefaultTableModel dmod) {
        if (dmod == null) {
            return;
        }

        int rowCount = dmod.getRowCount();
        // Holds the partitions already cleared during this call. The first row for a partition
        // wipes its areas and mappings, and later rows add to them. For example, three rows for
        // one partition clear it once and can add up to three areas.
        Hashtable updatedParts = new Hashtable();

        DefaultPartition partition = null;

        int[] colIdx = DefaultPartition.getColIndex(dmod);
        // One buffer serves every row; the inner loop overwrites each slot, so no value carries
        // over from the previous row.
        String[] row = new String[colIdx.length];

        for (int ridx = 0; ridx < rowCount; ridx++) {
            for (int cidx = 0; cidx < colIdx.length; cidx++) {
                row[cidx] = getValueAt(dmod, ridx, colIdx[cidx]);
            }

            // Host names are shortened the same way getPartitions shortens them, so the lookup
            // keys match the stored names.
            row[0] = getServerName(row[0]); // source host


            row[3] = getServerName(row[3]); // target host

            String type = row[6];
            int partType = DefaultPartition.getPartitionType(type);

            partition = db.getPartition(row[0], row[27], row[1], row[2], row[3],
                    row[28], row[4], row[5], partType);

            if (partition == null) {
                continue;
            } else {
                // clear partition only if updated Info exists
                if (updatedParts.get(partition) == null) {
                    partition.clearAreas();
                    partition.clearMappings();
                    updatedParts.put(partition, partition);
                }

                // Passwords and times overwrite the stored value whenever the row has one.
                // Comments and users below only fill empty fields, so values set from the summary
                // query are kept.
                if (row[24].length() > 0) {
                    partition.setTargetPassword(row[24]);
                }

                if (row[26].length() > 0) {
                    partition.setSourcePassword(row[26]);
                }

                if (row[25].length() > 0) {
                    partition.setDefaultPwd(row[25]);
                }

                if (row[22].length() > 0) {
                    partition.setSourceTime(row[22]);
                }

                if (row[23].length() > 0) {
                    partition.setTargetTime(row[23]);
                }

                if ((row[8].length() > 0) &&
                        (partition.getSourceComment().length() < 1)) {
                    partition.setSourceComment(row[8]);
                }

                if ((row[11].length() > 0) &&
                        (partition.getTargetUser().length() < 1)) {
                    partition.setTargetUser(row[11]);
                }

                if ((row[13].length() > 0) &&
                        (partition.getSourceUser().length() < 1)) {
                    partition.setSourceUser(row[13]);
                }

                if ((row[14].length() > 0) &&
                        (partition.getTargetComment().length() < 1)) {
                    partition.setTargetComment(row[14]);
                }

                // An area needs both slots 15 and 17. The same pair is used later to find the area
                // that a non-global mapping belongs to.
                if ((row[15].length() > 0) && (row[17].length() > 0)) {
                    partition.addArea(row[15], row[17]);
                }

                if (row[7].length() > 0) {
                    partition.setOutlineChangeInDirectionOfData(row[7]
                            .equalsIgnoreCase("target"));
                }

                if (row[9].length() > 0) {
                    partition.setTargetUpdatable(row[9].equalsIgnoreCase("yes") ||
                            row[9].equalsIgnoreCase("true"));
                }

                if (row[10].length() > 0) {
                    partition.setDefaultUser(row[10]);
                }

                if (row[27].length() > 0) {
                    partition.setSourceServerIP(row[27]);
                }

                if (row[28].length() > 0) {
                    partition.setTargetServerIP(row[28]);
                }

                // A mapping marked GLOBAL goes to the partition-wide map. Any other mapping is
                // attached to this row's area and is dropped if that area is not found.
                if ((row[20].length() > 0) || (row[21].length() > 0)) {
                    if (row[19].equalsIgnoreCase("GLOBAL")) {
                        partition.addGloablMap(row[20], row[21]);
                    } else {
                        DefaultPartitionArea pa = partition.lookupArea(row[15],
                                row[17]);

                        if (pa != null) {
                            pa.addMap(row[20], row[21]);
                        }
                    }
                }
            }
        }
    }

    // runs the query and converts the column headings of the result
    public static DefaultTableModel getTableResult(MaxlConnection con,
                                                   String mql) {
        // A null result is passed through. Otherwise each column heading is replaced by its
        // converted form from MaxlResultList.convertColumnHeading.
        DefaultTableModel dm =
                PrimitivesHelper.getTableResult(con, mql);

        if (dm == null) {
            return null;
        }

        int cols = dm.getColumnCount();
        String[] colID = new String[cols];

        for (int idx = 0; idx < colID.length; idx++) {
            colID[idx] = dm.getColumnName(idx);
            colID[idx] = MaxlResultList.convertColumnHeading(colID[idx]);
        }

        dm.setColumnIdentifiers(colID);

        return dm;
    }

    /**
     * IP addresses are returned as they are. Otherwise the text before the first dot is returned,
     * so "alpha.beta.gamma" becomes "alpha" and "alpha" stays "alpha".
     */
    public static String getServerName(String hostName) {
        // IP addresses are returned unchanged
        if (DefaultPartition.isIP(hostName)) {
            return hostName;
        }
        // strip the domain part of a fully qualified name
        int pos = hostName.indexOf(".");

        if (pos < 0) {
            return hostName;
        }


        return hostName.substring(0, pos);
    }

    /**
     * Builds one partition per row in which the given database is the target (direction 1) or the
     * source (direction 2); rows naming it as neither are skipped. For example, for app A, db B on
     * server S, a row with source S.A.B and target T.X.Y gives a direction 2 partition whose
     * target is T.X.Y.
     */
    public static DefaultPartition[] getPartitions(Database db,
                                                   DefaultTableModel dm) {
        if (dm == null) {
            return new DefaultPartition[0];
        }

        int rowCount = dm.getRowCount();
        String localServer = db.getApplication().getServer().getName();
        String appName = db.getApplication().getName();
        String dbName = db.getName();
        List partitionList = new ArrayList(rowCount);
        int colIdx[] = DefaultPartition.getColIndex(dm);

        for (int idx = 0; idx < rowCount; idx++) {
            // source
            String srvr = getServerName(getValueAt(dm, idx, colIdx[0]));
            String app = getValueAt(dm, idx, colIdx[1]);
            String dbase = getValueAt(dm, idx, colIdx[2]);

            // target
            String targetsrvr = getServerName(getValueAt(dm, idx, colIdx[3])); // IMPORTANT !!! - if unchanged
            String targetapp = getValueAt(dm, idx, colIdx[4]);       // this will be used to detect
            String targetdb = getValueAt(dm, idx, colIdx[5]);        // directions.

            // common
            String type = getValueAt(dm, idx, colIdx[6]);
            String direction = getValueAt(dm, idx, colIdx[7]);
            String comment = getValueAt(dm, idx, colIdx[8]);
            String propagate = getValueAt(dm, idx, colIdx[9]);
            String defaultUser = getValueAt(dm, idx, colIdx[10]);
            String userName = getValueAt(dm, idx, colIdx[11]);
            String srcip = getValueAt(dm, idx, colIdx[27]);
            String targetip = getValueAt(dm, idx, colIdx[28]);

            // A "localhost" entry is replaced by the database's server name so the local
            // comparisons below can match it.
            if (srvr.equalsIgnoreCase("localhost")) {
                srvr = localServer;
            }

            if (targetsrvr.equalsIgnoreCase("localhost")) {
                targetsrvr = localServer;
            }

            DefaultPartition partition = new DefaultPartition();

            // The target test comes first, so a row whose source and target are both this database
            // becomes direction 1. The IP column is compared exactly, while host names are
            // compared ignoring case.
            if ((targetsrvr.equalsIgnoreCase(localServer) || targetip.equals(localServer)) &&
                    targetapp.equalsIgnoreCase(appName) &&
                    targetdb.equalsIgnoreCase(dbName)) {
                partition.setDirection(1);
                partition.setSourceServer(srvr);
                partition.setSourceApplication(app);
                partition.setSourceDatabase(dbase);

                partition.setTargetServer(localServer);
                partition.setTargetApplication(appName);
                partition.setTargetDatabase(dbName);
                partition.setTargetComment(comment);
            } else if ((srvr.equalsIgnoreCase(localServer) || srcip.equals(localServer)) &&
                    app.equalsIgnoreCase(appName) &&
                    dbase.equalsIgnoreCase(dbName)) {
                partition.setDirection(2);
                partition.setSourceServer(localServer);
                partition.setSourceApplication(appName);
                partition.setSourceDatabase(dbName);
                partition.setSourceComment(comment);

                partition.setTargetServer(targetsrvr);
                partition.setTargetApplication(targetapp);
                partition.setTargetDatabase(targetdb);
            } else {
                continue;
            }

            // Any type text other than transparent or replicated, including an empty value, is
            // stored as type 2.
            if (type.equalsIgnoreCase("transparent")) {
                partition.setType(3);
            } else if (type.equalsIgnoreCase("replicated")) {
                partition.setType(1);
            } else {
                partition.setType(2);
            }

            partition.setOutlineChangeInDirectionOfData(direction.equalsIgnoreCase(
                    "target"));


            // Only "yes" or "true", in any case, mark the target as updatable.
            partition.setTargetUpdatable(propagate.equalsIgnoreCase("yes") ||
                    propagate.equalsIgnoreCase("true"));

            partition.setDefaultUser(defaultUser);
            partition.setTargetUser(userName);
            partition.setSourceServerIP(srcip);
            partition.setTargetServerIP(targetip);

            partitionList.add(partition);
        }

        DefaultPartition[] partitionArray =
                new DefaultPartition[partitionList.size()];

        for (int idx = 0; idx < partitionList.size(); idx++) {
            partitionArray[idx] = (DefaultPartition) partitionList.get(idx);
        }

        return partitionArray;
    }

    /**
     * A negative index, such as a column that getColIndex could not place, reads as an empty
     * string. Otherwise the cell is cast to String.
     */
    static String getValueAt(DefaultTableModel dm, int row, int col) {
        if (row < 0 || col < 0) {
            return "";
        } else {
            return (String) dm.getValueAt(row, col);
        }
    }
}

/*
 * Static helpers that run MaxL command strings over a session's connection and reshape what comes
 * back: column lookups by case-insensitive name, lists of one column's values optionally filtered
 * by other columns, and Swing table models. The message helpers drain the connection's pending
 * message queue and turn each message into a CommandStatus, optionally filtering by level and
 * number. Many methods catch every exception and report failure as null, -1, false, empty strings
 * or a partly filled list rather than throwing. Also provides number coercion, backslash and quote
 * escaping, and activating an application and database through the JNI core.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.core.BitField;
import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.server.ISession;
import com.ralnetia.eas.server.MessageException;
import com.ralnetia.eas.server.MessageList;
import com.ralnetia.eas.server.manager.EssJniManager;
import com.ralnetia.maxl.MaxlConnection;
import com.ralnetia.maxl.MaxlResultSet;
import com.ralnetia.maxl.MaxlStatement;
import com.ralnetia.maxl.Message;
import com.ralnetia.maxl.ResultMetaData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public final class PrimitivesHelper {


    private PrimitivesHelper() {
    }
    
    /**
     * Creates a new statement on each call and returns its result set, or null when the session is
     * not an EssSession, when execute reports no result set, or when anything throws.
     */
    public static MaxlResultSet getResult(ISession session, String cmd) {
        if (!(session instanceof EssSession)) return null;

        try {
            MaxlStatement statement =  ((EssSession) session).getConnection().createStatement();
            if (statement.execute(cmd)) {
                return statement.getResultSet();
            } else
                return null;
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Returns the 1-based index of the first column whose name matches case-insensitively, or -1
     * when none matches or any call fails, including a null result set.
     */
    public static int getColumnIndex(MaxlResultSet rs, String column) {
        try {
            ResultMetaData metaData = rs.getMetaData();
            int count = metaData.getColumnCount();

            for (int i = 1; i <= count; i++) {
                if (metaData.getColumnName(i).equalsIgnoreCase(column)) {
                    return i;
                }
            }
        } catch (Exception e) {
        }
        
        return -1;
    }
    
    /**
     * Indexes are parallel to the requested names and prefilled with -1, so unmatched names stay
     * -1 and a failure part way keeps only the indexes found so far; e.g. names {"name","size"}
     * against columns (name, status) give {1, -1}.
     */
    public static int[] getColumnIndexes(MaxlResultSet rs, String[] columns) {
        int[] indexes = new int[columns.length];
        
        for (int i = 0; i < columns.length; i++) {
            indexes[i] = -1;
        }
        
        try {
            ResultMetaData metaData = rs.getMetaData();
            int count = metaData.getColumnCount();

            for (int j = 0; j < columns.length; j++) {
                for (int i = 1; i <= count; i++) {
                    if (metaData.getColumnName(i).equalsIgnoreCase(columns[j])) {
                        indexes[j] = i;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }

        return indexes;
    }

    /**
     * Reads from the row the result set is currently on, so the caller must have advanced it with
     * next(); entries of 0 or less, such as the -1 from getColumnIndexes, keep the "" placeholder.
     */
    public static Object[] getColumnObjects(MaxlResultSet rs, int[] columns) {
        Object[] objects = new Object[columns.length];

        for (int i = 0; i < columns.length; i++) {
            objects[i] = "";
        }

        try {
            for (int j = 0; j < columns.length; j++) {
                if (columns[j] > 0) {
                    objects[j] = rs.getString(columns[j]);
                }
            }
        } catch (Exception e) {
        }

        return objects;
    }

    /**
     * The list is cleared first, so a false result always leaves it empty; once the column is
     * found the method returns true even if reading rows fails part way, leaving only the rows
     * read before the failure.
     */
    public static boolean getColumnValues(ISession session, String cmd, String column, List list) {
        list.clear();
        
        MaxlResultSet rs = getResult(session, cmd);
        
        if (rs == null) return false;

        int index = getColumnIndex(rs, column);
        if (index < 1) return false;
        
        try {

            rs.getMetaData().getColumnCount();

            while (rs.next()) {
                list.add(rs.getString(index));
            }
        } catch (Exception e) {
        }
                    
        return true;
    }

    /**
     * Passes null for the second filter, so only the first restriction applies.
     */
    public static boolean getRestrictedColumnValues(ISession session, String cmd, String resultColumn,
                                                    String restrictColumn, String restrictValue, List list) {
        return getRestrictedColumnValues(session, cmd, resultColumn, restrictColumn, restrictValue, null, null, list);
                                                    
    }


    /**
     * Clearing happens after the command runs but before the null check, so the caller's list is
     * emptied on every path; a result with no columns returns true with an empty list.
     */
    public static boolean getRestrictedColumnValues(ISession session, String cmd, String resultColumn,
                                                    String restrictColumn, String restrictValue, 
                                                    String additionalRestrictColumn, String additionalRestrictValue, List list) {
        MaxlResultSet rs = getResult(session, cmd);
        
        list.clear();

        if (rs == null) return false;


        try {

            ResultMetaData metaData = rs.getMetaData();
            int resultCol = -1;
            int restrictCol = -1;
            int otherRestrictCol = -1;
            int count = metaData.getColumnCount();

            if (count < 1) return true;

            // When the result and restrict names are equal, both indexes point at the same column;
            // otherwise the else-if order gives each column at most one role, checked as result,
            // then restrict, then additional, and a later duplicate name overwrites an earlier
            // match.
            for (int i=1; i<=metaData.getColumnCount(); i++) {
                if (resultColumn.equalsIgnoreCase(restrictColumn)) {
                    if (metaData.getColumnName(i).equalsIgnoreCase(resultColumn)) {
                        resultCol = i;
                        restrictCol = i;
                    }
                }
                else {
                    if (metaData.getColumnName(i).equalsIgnoreCase(resultColumn)) 
                        resultCol = i;
                    else if (metaData.getColumnName(i).equalsIgnoreCase(restrictColumn)) 
                        restrictCol = i;
                    else if (additionalRestrictColumn != null) 
                        if (metaData.getColumnName(i).equalsIgnoreCase(additionalRestrictColumn)) 
                            otherRestrictCol = i;
                }
            }

            // A row is kept only if the restrict column equals restrictValue ignoring case
            // (skipped when restrictValue is null) and, when both additional arguments are given,
            // the additional column matches too; any exception ends the loop and the method still
            // returns true with the rows collected so far.
            while (rs.next()) {
                if (restrictValue != null) {
                    if (!rs.getString(restrictCol).equalsIgnoreCase(restrictValue))
                        continue;
                }
                if (additionalRestrictColumn != null && additionalRestrictValue != null) {
                    if (!rs.getString(otherRestrictCol).equalsIgnoreCase(additionalRestrictValue))
                        continue;
                }
                list.add(rs.getString(resultCol));
            }
        } catch (Exception e) {
        }
                    
        return true;
    }

    /**
     * Unlike getResult there is no type check, so a session that is not an EssSession throws
     * ClassCastException, which is caught and returned as false; false also comes back whenever
     * execute itself returns false.
     */
    public static boolean execCommand(ISession session, String cmd) {
        try {
            MaxlStatement statement =  ((EssSession) session).getConnection().createStatement();
            return statement.execute(cmd);
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * A String such as "12.9" fails parseLong and falls back to parseDouble, giving 12 after
     * truncation. A null value makes toString throw NullPointerException, which is not caught here.
     */
    public static long longValue(Object value, long def) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }

        try {
            return Long.parseLong(value.toString());
        } catch (NumberFormatException nfe) {
            try {
                return (long) Double.parseDouble(value.toString());
            } catch (Exception e) {
                return def;
            }
        }
    }
    
    /**
     * Unlike longValue there is no decimal fallback, so "12.9" returns def; a Number is truncated
     * by intValue(), and a null value throws NullPointerException from toString.
     */
    public static int intValue(Object value, int def) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }

        try {
            return Integer.parseInt(value.toString());
        } catch (NumberFormatException nfe) {
            return def;
        }
    }
    
    /**
     * Reading the messages consumes them from the session, so a second call sees only messages
     * produced after the first.
     */
    public static List getErrors(ISession session) {
        if (!(session instanceof EssSession))
            return new ArrayList();
            
        EssSession ess = (EssSession) session;


        List messages = new ArrayList();
        
        Message m = ess.getMessage();
        while (m != null) {
            messages.add(m);
            m = ess.getNextMessage();
        }
        
        return getErrors(messages, ess.getUserName(), ess.getServerName());
    }

    public static List getErrors(List messages, String userId, String server) {
        Iterator it = messages.iterator();
        List list = new ArrayList();
        
        try {
            while (it.hasNext()) {
                Message m = (Message) it.next();
                
                // Only messages at levels 4 and 7 are reported; others are dropped.
                if (m.getLevel() == 4 || m.getLevel() == 7) {
                    // server messages; the generic wrapper error is skipped once a real error was collected
                    if (m.getNumber() > 1000000) {
                        // Order matters: messages numbered 1051032 then 1241101 yield one entry,
                        // while 1241101 arriving first is kept because the list was still empty
                        // when it was seen.
                        if (!(list.size() > 0 && (m.getNumber() ==MAXL_MSGNO_RALNETIA_ERROR))) {
                            list.add(new CommandStatus(m.getText(), "Error", m.getNumber(), server, userId));
                        }
                    }
                    else {
                        // Messages at or below 1000000 numbered 53, 51 or 9 are dropped; the rest
                        // are tagged "MaxL".
                        if ((m.getNumber() != 53) && (m.getNumber() != 51) && (m.getNumber() != 9)) {
                            list.add(new CommandStatus(m.getText(), "MaxL", m.getNumber(), server, userId));
                        }
                    }
                }
            }
        
        } catch (Exception e) {
        }
        
        return list;
    }

    /**
     * Drains the queue like getErrors but applies no level or number filter, so every message
     * becomes a "MaxL" status carrying the session's server and user names.
     */
    public static List getErrorsAny(ISession session) {
        if (!(session instanceof EssSession))
            return new ArrayList();
            
        EssSession ess = (EssSession) session;


        List messages = new ArrayList();
        
        Message m = ess.getMessage();
        while (m != null) {
            messages.add(m);
            m = ess.getNextMessage();
        }
        
        
        Iterator it = messages.iterator();
        List list = new ArrayList();
        
        try {
            while (it.hasNext()) {
                m = (Message) it.next();
                list.add(new CommandStatus(m.getText(), "MaxL", m.getNumber(), ess.getServerName(), ess.getUserName()));
                
            }
        
        } catch (Exception e) {
        }
        
        return list;
    }

    /**
     * Each server-side message is rebuilt as a MaxL Message so the filtering overload can be
     * reused; the user and server names come from the first messages that carry non-null values.
     */
    public static List getErrors(MessageException ex, String userId, String server) {
        MessageList ml = ex.getMessageList();
        
        List list = new ArrayList();
        
        int size = ml.size();
        
        String userName = null;
        String serverName = null;
        
        for (int i = 0; i < size; i++) {
            com.ralnetia.eas.server.Message m = ml.get(i);
            
            if (userName == null)
                userName = m.getUserName();
            
            if (serverName == null)
                serverName = m.getServerName();
            
            
            list.add(new Message(m.getErrorLevel(), m.getErrorNumber(), m.getMessage()));
        }
            
        return getErrors(list, userName, serverName);
    }



    /**
     * Reads and discards every pending message so a later getErrors reports only messages from
     * later commands; a session that is not an EssSession is left untouched.
     */
    public static void clearErrors(ISession session) {
        if (session instanceof EssSession) {
            MaxlConnection ess = ((EssSession) session).getConnection();
            try {
                Message m = ess.getMessage();
                while (m != null) {
                    m = ess.getNextMessage();
                }
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Same draining as the session overload, with any exception ignored.
     */
    public static void clearErrors(MaxlConnection ess) {
        try {
            Message m = ess.getMessage();
            while (m != null) {
                m = ess.getNextMessage();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Activates the application and database for the session's JNI context with a fresh BitField
     * and reports success only when the native call returns 0.
     */
    public static boolean setActive(EssSession session, String applicationName, String dbName) {
        EssCoreJni core = EssJniManager.getEssCoreJni();
        
        int ret = core.setActive(EssJniManager.getContextHandle(session), applicationName, dbName, new BitField());
        
        if (ret == 0)
            return true;
        else
            return false;
    }

    
    /**
     * Number of the generic wrapper error that getErrors drops once a more specific server error
     * has been collected.
     */
    public final static int MAXL_MSGNO_RALNETIA_ERROR  = 1241101;

    /**
     * Backslashes must be escaped before quotes; in the other order the backslash added before
     * each quote would be doubled by the second pass. For example a\b'c becomes a\\b\'c. A null
     * text throws from the StringBuffer constructor.
     */
    public static String specialCharacterFix(String text) {
        StringBuffer buffer = new StringBuffer(text);
        String find[] = {"\\", "'"};
        String replace[] = {"\\\\", "\\'"};
        
        for (int i=0; i<find.length; i++) 
            searchAndReplace(buffer, find[i], replace[i]);
        
        return buffer.toString();
    }
    
    
    /**
     * Scans from the end backwards; after each replacement the search restarts just before the
     * replaced spot, so the inserted text, which itself contains the search string, is never
     * matched again. Replacing at index 0 drops lastIndex to -1 and ends the loop.
     */
    private static void searchAndReplace(StringBuffer buffer, String find, String replace) {
            int lastIndex = buffer.length();
            while (lastIndex != -1 ) {
                lastIndex = buffer.toString().lastIndexOf(find, lastIndex);
                if (lastIndex != -1) {
                    buffer.delete(lastIndex, lastIndex + find.length());
                    buffer.insert(lastIndex, replace);
                    lastIndex--;
                }
            }
    }   


    /**
     * Exceptions from createStatement or execute are not caught on this path.
     */
    public static DefaultTableModel getTableResult(MaxlConnection conn, String script) {
        MaxlStatement stmt = conn.createStatement();

        return getTableResult(stmt, script);
    }

    /**
     * Returns null when execute reports no result set.
     */
    public static DefaultTableModel getTableResult(MaxlStatement stmt, String script) {

        if (stmt.execute(script))
            return getTableResult(stmt);
        else
            return null;
    }


    /**
     * The column names from the metadata become the model's columns; currentRow is reused for
     * every row, which works because addRow(Object[]) copies the values into a new Vector. On any
     * exception the model is returned with whatever columns and rows were added before it.
     */
    public static DefaultTableModel getTableResult(MaxlStatement stmt) {

        DefaultTableModel model = new DefaultTableModel();
        
        try {

            MaxlResultSet rs = stmt.getResultSet();

        
            int cols = rs.getMetaData().getColumnCount();


            String[] currentRow = new String[cols];

            int rows = 0;

            for (int i = 1; i <= cols; i++) {
                currentRow[i-1] = rs.getMetaData().getColumnName(i);
                model.addColumn(currentRow[i-1]);
            }


            while (rs.next()) {
                for (int i = 1; i <= cols; i++) {
                    currentRow[i-1] = rs.getString(i);
                }

                model.addRow(currentRow);
                rows++;
            }
    
            return model;
        } catch (Exception e) {
        }
        
        return model;

    }

    /**
     * Joins the text of every pending message with newlines and drains the queue while doing so;
     * with no messages it returns an empty string.
     */
    public static String getErrorText(EssSession ess) {
        Message m = ess.getConnection().getMessage();
        StringBuffer buffer = new StringBuffer();
        while (m != null) {
            if (buffer.length() > 0) buffer.append("\n");
            buffer.append(m.getText());
            m = ess.getConnection().getNextMessage();
        }
        return buffer.toString();
    }
    
}

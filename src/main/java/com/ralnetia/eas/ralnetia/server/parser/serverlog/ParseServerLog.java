package com.ralnetia.eas.ralnetia.server.parser.serverlog;

import com.ralnetia.eas.server.dbms.ServerLogJDBC;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads an OLAP server log file, fetched from the server, into the log tables (ServerLogID and
 * ServerLogDetail) through ServerLogJDBC. Each entry of the file is a header line
 * "[date]Local/application/database/user/type(number)" followed by the message text and an
 * empty line. Entries not later than lastUpdate ("yyyy-MM-dd HH:mm:ss") are skipped.
 */
public class ParseServerLog
{
    /**
     * Group 1 is the bracketed date. Text up to the first slash is skipped. Application, database
     * and user may be empty. The type is letters only, and the number in parentheses may be
     * negative. A line that fails this pattern is treated as message text.
     */
    private static final Pattern HEADER =
        Pattern.compile("^\\[([^\\]]+)\\][^/]*/([^/]*)/([^/]*)/([^/]*)/([A-Za-z]+)\\((-?\\d+)\\)\\s*$");
    /**
     * Locale.US keeps the day and month names parsing in English whatever the default locale is.
     */
    private static final String LOG_DATE = "EEE MMM dd HH:mm:ss yyyy";
    private static final String DB_DATE = "yyyy-MM-dd HH:mm:ss";

    private String userName;
    private String serverName;
    private String appName;
    private String logFile;
    private String lastUpdate;
    private int logId = -1;

    public ParseServerLog(String userName, String serverName, String appName, String logFile, String lastUpdate)
    {
        this.userName = userName;
        this.serverName = serverName;
        this.appName = appName;
        this.logFile = logFile;
        this.lastUpdate = lastUpdate;
    }

    /** The id of the log loaded by parse(), -1 before or on failure. */
    public int getLogId()
    {
        return logId;
    }

    /** Loads the file as a new log and keeps its id. */
    public void parse()
    {
        List entries = readEntries();
        // If the file can't be read, no log row is inserted and logId stays -1.
        if (entries == null)
            return;
        ServerLogJDBC jdbc = new ServerLogJDBC();
        try
        {
            // Start and end come from the first and last entries in file order. With no entries
            // they are null and the log is still inserted with a count of 0.
            String start = entries.isEmpty() ? null : ((String[]) entries.get(0))[0];
            String end = entries.isEmpty() ? null : ((String[]) entries.get(entries.size() - 1))[0];
            logId = jdbc.insertIntoLogId(userName, serverName, String.valueOf(appName), logFile, start, end,
                                         entries.size());
            if (logId != -1)
                insertDetails(jdbc, logId, entries);
        }
        finally
        {
            // The connection is closed even when an insert throws.
            jdbc.closeCNX();
        }
    }

    /** Adds the file's entries to the log of the given id. */
    public void parseLogUpdate(int id)
    {
        List entries = readEntries();
        if (entries == null || entries.isEmpty())
            return;
        ServerLogJDBC jdbc = new ServerLogJDBC();
        try
        {
            // Details go in first. The log row's end and count are updated only after that.
            insertDetails(jdbc, id, entries);
            jdbc.updateLogId(id, ((String[]) entries.get(entries.size() - 1))[0], entries.size(), true);
            logId = id;
        }
        finally
        {
            jdbc.closeCNX();
        }
    }

    private void insertDetails(ServerLogJDBC jdbc, int id, List entries)
    {
        for (int i = 0; i < entries.size(); i++)
        {
            String[] e = (String[]) entries.get(i);
            // date, application, database, user, type, number, text; an empty part is no value
            jdbc.insertIntoLogDetail(id, e[4], orNull(e[1]), e[5], serverName, e[0], orNull(e[6]), orNull(e[2]),
                                     orNull(e[3]));
        }
    }

    private static String orNull(String s)
    {
        return (s == null || s.length() == 0) ? null : s;
    }

    /**
     * The entries of the file after lastUpdate: date (database form), application, database,
     * user, type, number and text each; null when the file can't be read.
     */
    private List readEntries()
    {
        SimpleDateFormat in = new SimpleDateFormat(LOG_DATE, Locale.US);
        SimpleDateFormat out = new SimpleDateFormat(DB_DATE);
        Date after = null;
        try
        {
            // An unparsable lastUpdate leaves after null, so every entry is kept.
            if (lastUpdate != null)
                after = out.parse(lastUpdate);
        }
        catch (ParseException pe)
        {
        }
        List entries = new ArrayList();
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new FileReader(logFile));
            String[] current = null;
            StringBuffer text = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null)
            {
                Matcher m = HEADER.matcher(line);
                if (m.matches())
                {
                    // A header ends the previous entry, so that entry is stored before its text
                    // buffer is cleared.
                    add(entries, current, text, after);
                    text.setLength(0);
                    // If the header date won't parse, current stays null and the text lines after
                    // it are dropped until the next header.
                    current = null;
                    try
                    {
                        Date d = in.parse(m.group(1));
                        current = new String[] { out.format(d), m.group(2), m.group(3), m.group(4), m.group(5),
                                                 m.group(6), null };
                    }
                    catch (ParseException pe)
                    {
                    }
                }
                else if (current != null && line.length() > 0)
                {
                    if (text.length() > 0)
                        text.append('\n');
                    text.append(line);
                }
            }
            // The last entry has no header after it, so it is stored here.
            add(entries, current, text, after);
        }
        catch (IOException ioe)
        {
            System.out.println("ParseServerLog: " + ioe.toString());
            return null;
        }
        finally
        {
            try
            {
                if (reader != null)
                    reader.close();
            }
            catch (IOException e)
            {
            }
        }
        return entries;
    }

    private static void add(List entries, String[] entry, StringBuffer text, Date after)
    {
        if (entry == null)
            return;
        try
        {
            // An entry at exactly lastUpdate is skipped too, since only strictly later ones are
            // kept. An entry whose date won't re-parse is kept.
            if (after != null && !new SimpleDateFormat(DB_DATE).parse(entry[0]).after(after))
                return;
        }
        catch (ParseException pe)
        {
        }
        entry[6] = text.toString();
        entries.add(entry);
    }
}

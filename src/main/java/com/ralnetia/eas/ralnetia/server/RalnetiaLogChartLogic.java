package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.LogChartingQuery;
import com.ralnetia.eas.ralnetia.defs.LogQuery;
import com.ralnetia.eas.server.dbms.ServerLogJDBC;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Chart data of a server log loaded into the log tables (see RalnetiaLogPrimitives.parseLog),
 * in the forms the console's log charts read: for the error/warning/info count the three counts
 * separated by blanks; for the errors per day pairs of "day-start-millis count"; for the other
 * charts the log's entries of the chart's kind (by message number: query, calc, login) as log records.
 */
public class RalnetiaLogChartLogic
{
    /**
     * This order fixes the order of the three counts in the output, and errorsPerDay uses entry 0.
     */
    private static final String[] TYPES = { "Error", "Warning", "Info" };
    // the message number of each chart type's entries: 1 report run, 2 calculation, 4 login
    private static final String[] MSG_NUMBERS = { null, "1020010", "1012555", null, "1051001" };

    public RalnetiaLogChartLogic()
    {
    }

    /**
     * Returns null after any exception. The JDBC connection is closed on every path, including the
     * returns inside the switch.
     */
    public String getChartData(EssSession session, LogChartingQuery query)
    {
        // a query of no log yet charts the server's or application's log as the log window loads it
        if (query.getLogId() < 0)
            query.setLogId(new RalnetiaLogLogic().updateLogDb(session, new LogQuery(query.getServerName(), query.getAppName())));
        ServerLogJDBC jdbc = new ServerLogJDBC();
        try
        {
            switch (query.getChartType())
            {
                case LogChartingQuery.CHART_TYPE_ERROR_WARNING_INFO_COUNT:
                    return typeCounts(jdbc, query.getLogId());
                case LogChartingQuery.CHART_TYPE_ERRORS_PER_DAY:
                    return errorsPerDay(jdbc, query.getLogId());
                default:
                    // The chart type indexes MSG_NUMBERS directly. A type past the end throws, and
                    // the catch turns that into null.
                    return jdbc.getServerLogInfo("ServerLogDetail", new String[] { "logId", "msgNumber" },
                                                 new String[] { "=", "=" },
                                                 new String[] { String.valueOf(query.getLogId()),
                                                                MSG_NUMBERS[query.getChartType()] });
            }
        }
        catch (Exception e)
        {
            System.out.println("RalnetiaLogChartLogic: " + e.toString());
            return null;
        }
        finally
        {
            jdbc.closeCNX();
        }
    }

    private static String typeCounts(ServerLogJDBC jdbc, int logId) throws Exception
    {
        StringBuffer b = new StringBuffer();
        PreparedStatement ps = jdbc.con.prepareStatement(
            "select count(*) from ServerLogDetail where logId = ? and msgType = ?");
        try
        {
            for (int i = 0; i < TYPES.length; i++)
            {
                ps.setInt(1, logId);
                ps.setString(2, TYPES[i]);
                ResultSet rs = ps.executeQuery();
                rs.next();
                // For example, 3 errors, 10 warnings and 42 infos give "3 10 42".
                b.append(i == 0 ? "" : " ").append(rs.getLong(1));
                rs.close();
            }
        }
        finally
        {
            ps.close();
        }
        return b.toString();
    }

    private static String errorsPerDay(ServerLogJDBC jdbc, int logId) throws Exception
    {
        StringBuffer b = new StringBuffer();
        PreparedStatement ps = jdbc.con.prepareStatement(
            "select entryDate from ServerLogDetail where logId = ? and msgType = ? order by entryDate");
        try
        {
            ps.setInt(1, logId);
            ps.setString(2, TYPES[0]);
            ResultSet rs = ps.executeQuery();
            // -1 marks that no row has been read yet, so the first row never flushes a pair.
            long day = -1;
            int count = 0;
            Calendar c = Calendar.getInstance();
            while (rs.next())
            {
                Timestamp t = rs.getTimestamp(1);
                c.setTime(t);
                // Times are cut to midnight in the JVM's default time zone, so day boundaries
                // follow that zone.
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                long d = c.getTimeInMillis();
                // The query orders by entryDate, so each day's rows are contiguous and one running
                // count is enough.
                if (d != day && day != -1)
                {
                    b.append(b.length() == 0 ? "" : " ").append(day).append(' ').append(count);
                    count = 0;
                }
                day = d;
                count++;
            }
            rs.close();
            // The last day is flushed after the loop. Errors at 09:00 and 17:00 on one day and at
            // 08:00 the next give "m1 2 m2 1", where m1 and m2 are the two midnights in
            // milliseconds. No error rows give an empty string.
            if (day != -1)
                b.append(b.length() == 0 ? "" : " ").append(day).append(' ').append(count);
        }
        finally
        {
            ps.close();
        }
        return b.toString();
    }
}

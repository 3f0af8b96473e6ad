package com.ralnetia.eas.ralnetia.ui.logs;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.LogQuery;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.email.EmailRequestHelper;
import com.ralnetia.eas.ui.email.SendEmailDialog;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * Static requests of the log analyzer and log chart windows: the filter, search and details
 * dialogs, table copy, e-mail of a log, chart data, and the date arithmetic of the filter.
 */
public class LogAnalyzerRequestHelper
{
    /**
     * Holds only static methods, so no instance is ever made.
     */
    private LogAnalyzerRequestHelper()
    {
    }

    /**
     * Shows the filter dialog for the frame; on OK the frame runs the query the dialog built.
     * Cancel leaves the frame as it is.
     */
    public static void requestDisplayLogFilterDialog(LogAnalyzerFrame frame)
    {
        LogFilterDialog dlg = new LogFilterDialog(frame);
        DialogUtils.centerInOwner(dlg);
        dlg.setVisible(true);
        // The query is read only after setVisible returns, and before dispose.
        LogQuery query = dlg.getLogFilterQuery();
        dlg.dispose();
        if (query != null)
            frame.setLogFilters(query);
    }

    public static void requestDisplayLogSearchDialog(LogAnalyzerFrame frame)
    {
        LogSearchDialog dlg = new LogSearchDialog(null, "", true, frame.getTable());
        DialogUtils.centerInOwner(dlg);
        dlg.setVisible(true);
    }

    /**
     * Shows every column of the selected row, one "column: value" line each. Nothing happens
     * when no row is selected.
     */
    public static void requestDisplayLogDetails(LogAnalyzerFrame frame)
    {
        CurrentRowData row = frame.getSelectedRowData();
        if (row == null)
            return;
        JTable table = frame.getTable();
        StringBuffer text = new StringBuffer();
        // Walks the model's columns, and name and value share index i. So the row values must be
        // in model column order, whatever order the view shows.
        for (int i = 0; i < table.getModel().getColumnCount(); i++)
        {
            Object value = row.getValueAt(i);
            text.append(table.getModel().getColumnName(i)).append(": ")
                .append(value == null ? "" : value.toString()).append('\n');
        }
        JTextArea area = new JTextArea(text.toString(), 10, 50);
        area.setEditable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        JOptionPane.showMessageDialog(ConsoleManager.getConsoleInstance().getFrameComponent(),
            new JScrollPane(area), frame.getTitle(), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Copies the selected rows to the clipboard, cells separated by tabs and rows by new lines.
     */
    public static void requestTableSelectionCopy(LogAnalyzerFrame frame)
    {
        String text = getSelectionText(frame.getTable());
        if (text.length() == 0)
            return;
        StringSelection selection = new StringSelection(text);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }

    /**
     * Uses view indices, because JTable.getSelectedRows, getColumnCount and getValueAt all work in
     * view order. The copy therefore follows the order on screen and holds only the visible
     * columns. For example, two selected rows of three cells give "a\tb\tc\nd\te\tf\n". An empty
     * selection gives "", and the copy then does nothing.
     */
    static String getSelectionText(JTable table)
    {
        int[] rows = table.getSelectedRows();
        StringBuffer text = new StringBuffer();
        for (int r = 0; r < rows.length; r++)
        {
            for (int c = 0; c < table.getColumnCount(); c++)
            {
                if (c > 0)
                    text.append('\t');
                Object value = table.getValueAt(rows[r], c);
                text.append(value == null ? "" : value.toString());
            }
            text.append('\n');
        }
        return text.toString();
    }

    public static void requestTableSelectAll(LogAnalyzerFrame frame)
    {
        frame.getTable().selectAll();
    }

    /**
     * Shows the wait cursor on the component, or puts back the cursor it had before. A log
     * analyzer frame keeps that cursor in its own buffer.
     */
    public static void setWaitCursor(Component comp, boolean wait)
    {
        if (wait)
        {
            if (comp instanceof LogAnalyzerFrame)
                ((LogAnalyzerFrame) comp).setCursorBuffer(comp.getCursor());
            comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        else
        {
            // A component that is not a log analyzer frame, or an empty buffer, gets the default
            // cursor back, not the cursor it had before.
            Cursor old = (comp instanceof LogAnalyzerFrame) ? ((LogAnalyzerFrame) comp).getCursorBuffer() : null;
            comp.setCursor(old != null ? old : Cursor.getDefaultCursor());
        }
    }

    /**
     * E-mails the log records that the query selects, to the addresses the user enters. The
     * server sends the mail in the background. Nothing is sent without a query, without an SMTP
     * server or when the user cancels.
     */
    public static void requestEmailLog(LogAnalyzerFrame frame, LogQuery query)
    {
        if (query == null || !EmailRequestHelper.isSMTPServerSet())
            return;

        SendEmailDialog emailDialog = new SendEmailDialog(null, frame.getTitle(), true);
        DialogUtils.centerInOwner(emailDialog);
        if (!emailDialog.doModal())
            return;

        Properties props = new Properties();
        props.setProperty("servername", query.getServerName());
        // A null app name leaves the key out, because Properties.setProperty rejects a null value.
        // Every other value set here must therefore be non-null.
        if (query.getAppName() != null)
            props.setProperty("appname", query.getAppName());
        props.setProperty("startTime", String.valueOf(query.getStartTime()));
        props.setProperty("endTime", String.valueOf(query.getEndTime()));
        props.setProperty("searchString", query.getSearchString());
        props.setProperty("searchType", String.valueOf(query.getSearchType()));
        props.setProperty("messageType", String.valueOf(query.getMessageType()));
        props.setProperty("maxFileSize", String.valueOf(query.getMaxDataSize()));
        props.setProperty("logId", String.valueOf(query.getLogId()));
        props.setProperty("emailTo", emailDialog.getTo());
        props.setProperty("emailCc", emailDialog.getCc());
        props.setProperty("emailBcc", emailDialog.getBcc());
        props.setProperty("emailSubject", emailDialog.getSubject());
        props.setProperty("emailBodyText", emailDialog.getText());

        try
        {
            // The command runs on the calling thread. A null reply shows nothing, and only a
            // non-empty message list is shown to the user.
            String resultXML = EssCommandManager.sendCommandGetString("RalnetiaLogEmailLog", props);
            if (resultXML == null)
                return;
            RalnetiaMessageList msgList = new RalnetiaMessageList();
            msgList.importXml(resultXML);
            ArrayList list = msgList.getList();
            if (list != null && list.size() != 0)
                DisplayMessages.displayMessages(list, frame.getTitle(), "RalnetiaLogEmailLog", false);
        }
        catch (Exception e)
        {
            // Any failure, including a reply that cannot be parsed, is only printed to standard
            // error, and the user sees no message.
            System.err.println("Unable to e-mail the log: " + e.getMessage());
        }
    }

    /**
     * Each request builds a new LogQueryLogic and keeps nothing between calls. Caching is left to
     * the caller.
     */
    public static Object[] requestChartDataErrorTypes(Server server, Application app)
    {
        return new LogQueryLogic().getChartData_ErrorTypeCounts(server, app);
    }

    public static Object[][] requestChartDataSpreadSheetQueries(Server server, Application app)
    {
        return new LogQueryLogic().getChartData_SpreadSheetQueryTimes(server, app);
    }

    public static Object[][] requestChartDataDbCalcTimes(Server server, Application app)
    {
        return new LogQueryLogic().getChartData_CalcTimes(server, app);
    }

    public static Object[][] requestChartDataErrorsPerDay(Server server, Application app)
    {
        return new LogQueryLogic().getChartData_ErrorsPerDay(server, app);
    }

    public static Object[][] requestChartDataUserLogins(Server server, Application app)
    {
        return new LogQueryLogic().getChartData_UserLogons(server, app);
    }

    /**
     * A range is valid when the 'to' day is not earlier than the 'from' day; the times of day
     * do not count.
     */
    public static boolean isValidDateRange(Date from, Date to)
    {
        // Both ends are cut to midnight first, so a 'to' of 09:00 on the same day as a 'from' of
        // 18:00 still counts as valid.
        return !setDateToDayStart(to).before(setDateToDayStart(from));
    }

    public static Date setDateToDayStart(Date date)
    {
        // Calendar.getInstance uses the default time zone, so the day starts at local midnight.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public static Date setDateToDayEnd(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // 23:59:59.999 is the last millisecond of the local day, so an inclusive end at this value
        // covers the whole day.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTime();
    }

    /**
     * The start of a range that ends at last, by the filter dialog's range items: 0 the last 24
     * hours, 1 the last 48 hours, 2 the last week, 3 the last month. Any other index gives last.
     */
    public static Date getFixedDateRange(int index, Date last)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(last);
        switch (index)
        {
            case 0:
                // Subtracts exactly 24 hours. Across a daylight saving change this is not the same
                // as one calendar day back.
                cal.add(Calendar.HOUR_OF_DAY, -24);
                break;
            case 1:
                cal.add(Calendar.HOUR_OF_DAY, -48);
                break;
            case 2:
                cal.add(Calendar.DAY_OF_MONTH, -7);
                break;
            case 3:
                // Calendar.add clamps the day to the shorter month, so the 31st minus one month in
                // a 30-day month gives the 30th.
                cal.add(Calendar.MONTH, -1);
                break;
        }
        return cal.getTime();
    }
}

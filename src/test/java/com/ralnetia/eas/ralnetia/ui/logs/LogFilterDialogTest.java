/*
 * Drives the log filter dialog's range options and checks the start and end times of the LogQuery
 * it returns after OK. The dialog is created, and OK is pressed, on the event thread through
 * invokeAndWait, so the query is read only after handleOk has finished. The radio buttons and
 * combo boxes are set directly from the test thread.
 */
package com.ralnetia.eas.ralnetia.ui.logs;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnetia.eas.ralnetia.defs.LogQuery;
import com.ralnetia.eas.ralnetia.ui.PluginConsole;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The log filter dialog's ranges: the query it builds from the range chosen. */
class LogFilterDialogTest
{
    static LogQuery ok(LogFilterDialog dlg) throws Exception
    {
        // invokeAndWait blocks until handleOk has built the query, so getLogFilterQuery sees its
        // result.
        SwingUtilities.invokeAndWait(() -> dlg.handleOk());
        return dlg.getLogFilterQuery();
    }

    static LogFilterDialog dialog() throws Exception
    {
        LogFilterDialog[] d = new LogFilterDialog[1];
        SwingUtilities.invokeAndWait(() -> d[0] = new LogFilterDialog(null));
        return d[0];
    }

    @Test
    void aFixedRangeEndsNowAndStartsTheRangeBefore() throws Exception
    {
        LogFilterDialog dlg = dialog();
        dlg.rbSetRange.doClick();
        dlg.setRangeComboBox.setSelectedIndex(0);   // 24 hours
        LogQuery q = ok(dlg);
        // 24 hours is 86,400,000 ms between start and end.
        assertEquals(24L * 3600 * 1000, q.getEndTime() - q.getStartTime());
        // The end is taken as the moment OK ran, so it must lie within a minute of the test's
        // clock.
        assertTrue(Math.abs(System.currentTimeMillis() - q.getEndTime()) < 60000);
    }

    @Test
    void aDateRangeRunsFromTheStartOfTheFirstDayToTheEndOfTheLast() throws Exception
    {
        LogFilterDialog dlg = dialog();
        dlg.rbDateRange.doClick();
        Date from = new GregorianCalendar(2026, Calendar.MARCH, 3, 15, 30).getTime();
        Date to = new GregorianCalendar(2026, Calendar.MARCH, 5, 8, 0).getTime();
        dlg.dateFromComboBox.setValue(from);
        dlg.dateToComboBox.setValue(to);
        LogQuery q = ok(dlg);
        // A start in mid-afternoon is cut back to that day's midnight. An end in the morning is
        // pushed to one millisecond before the next day's midnight. Both use the default time
        // zone.
        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 3).getTimeInMillis(), q.getStartTime());
        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 6).getTimeInMillis() - 1, q.getEndTime());
    }

    @Test
    void anInvertedDateRangeIsRefusedAndSetsNoTimes() throws Exception
    {
        LogFilterDialog dlg = dialog();
        dlg.rbDateRange.doClick();
        dlg.dateFromComboBox.setValue(new GregorianCalendar(2026, Calendar.MARCH, 5).getTime());
        dlg.dateToComboBox.setValue(new GregorianCalendar(2026, Calendar.MARCH, 3, 23, 0).getTime());
        LogQuery q;
        // Answers the message box that the refusal shows with option 0; seen collects the boxes it
        // met.
        try (PluginConsole.Answerer ok = new PluginConsole.Answerer(0))
        {
            q = ok(dlg);
            // Leaves time for the message box to be shown and answered before the count is
            // checked.
            Thread.sleep(300);
            assertEquals(1, ok.seen.size(), "the user is told the range is inverted");
        }
        // -1 in both times means that no range was set on the query.
        assertEquals(-1, q.getStartTime());
        assertEquals(-1, q.getEndTime());
    }
}

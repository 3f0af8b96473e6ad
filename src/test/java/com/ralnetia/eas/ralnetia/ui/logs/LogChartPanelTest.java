/*
 * Builds a log chart panel on the event thread and gives it three queries with times of 1, 2 and
 * 4.5 seconds. It then checks that the title label shows their mean, (1 + 2 + 4.5) / 3 = 2.5, to
 * three decimals.
 */
package com.ralnetia.eas.ralnetia.ui.logs;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnetia.eas.ralnetia.ui.PluginConsole;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The log chart panel's titles computed from the chart data. */
class LogChartPanelTest
{
    @Test
    void queryTimesShowTheirAverageInTheTitle() throws Exception
    {
        LogChartPanel[] panel = new LogChartPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = new LogChartPanel(null);
            panel[0].setChartQueryTimes(new Object[][] { { "q1", "q2", "q3" }, { "1", "2", "4.5" } });
        });
        JLabel title = PluginConsole.find(panel[0], JLabel.class);
        assertEquals("Spreadsheet query times in seconds (avg.: 2.500 secs)", title.getText());
    }
}

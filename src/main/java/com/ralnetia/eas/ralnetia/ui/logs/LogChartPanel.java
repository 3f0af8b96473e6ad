/*
 * Shows log statistics for one server or one application as a chart, with a combo box below it
 * that picks one of six views. Picking an entry runs a display method, which asks
 * LogAnalyzerRequestHelper for that view's data on first use and keeps the result in a field. A
 * set method then pushes the title, labels, values, legend, chart type and colors into the single
 * UniversalChart shared by every view. Most views receive a two-row array in which row 0 holds the
 * labels and row 1 holds the values, each value parsed from its toString. A null result is not
 * cached and instead shows a "no data" dialog, so the next selection requests the data again.
 */
package com.ralnetia.eas.ralnetia.ui.logs;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.StandardMessages;
import com.ibm.eou.swingchart.Chart;
import com.ibm.eou.swingchart.UniversalChart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class LogChartPanel extends JPanel {
  // chart types understood by UniversalChart
  public final int PARALLEL = 5;
  public final int PIE = 4;
  public final int SCATTER = 1;
  public final int STACK = 0;
  public final int SURFACE = 3;
  /**
   * These are this panel's own view ids and are not chart type codes; of them, only
   * CHART_LOG_ACTIVITY_BAR and CHART_LOG_ACTIVITY_PIE are passed on, to displayChartErrorTypes.
   */
  private final int CHART_NONE = -1;
  private final int CHART_LOG_ACTIVITY_BAR = 0;
  private final int CHART_LOG_ACTIVITY_PIE = 1;
  private final int CHART_SPREADSHEET_QUERIES = 2;
  private final int CHART_CALC_TIMES = 3;
  private final int CHART_ERRORS_PER_DAY = 4;
  private final int CHART_LOGINS_PER_USER = 5;
  // cached chart data, requested on first display
  private Object[] errorTypesData = null;
  private Object[][] calcTimeData = null;
  private Object[][] errorsPerDayData = null;
  private Object[][] loginsPerUserData = null;
  private Object[][] queryTimesData = null;

  private final Font iInformalFontBig = new Font("SansSerif", Font.ITALIC, 20);
  private ResourceBundle resources = null;
  /**
   * serverObj is set for both a Server and an Application argument, so appObj being null is what
   * marks a server-level panel.
   */
  private Server serverObj = null;
  private Application appObj = null;
  private int currentChart = CHART_NONE;

  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JLabel chartLabel = new JLabel();
  private UniversalChart logChart = new UniversalChart();
  private String[] legendData;
  private JComboBox chartTypesComboBox = new JComboBox();

  /**
   * For an Application, the server is read from it. Any other argument type leaves both fields
   * null. Exceptions while building the UI are printed and swallowed.
   */
  public LogChartPanel(Object userObject) {
    if (userObject instanceof Server) {
      this.serverObj = (Server) userObject;

    } else if (userObject instanceof Application) {
      this.appObj = (Application) userObject;
      this.serverObj = appObj.getServer();
    }
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    chartLabel.setText("Log Chart");
    chartLabel.setFont(iInformalFontBig);
    // The chart stays in PARALLEL mode until a view sets another type.
    logChart.setChartType(PARALLEL);
    this.setLayout(gridBagLayout1);
    chartTypesComboBox.setPreferredSize(new Dimension(200, 21));
    // Rows 1 to 3 hold the title label, then the chart, which takes all spare space through
    // weights 1.0, then the combo box.
    add(chartLabel, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 6, 7, 0), 0, 0));
    add(logChart, new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    add(chartTypesComboBox, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    // The items must exist before the selection is cleared. Listeners are attached afterwards so
    // that clearing the selection to -1 triggers no data request.
    localize();
    chartTypesComboBox.setSelectedIndex(-1);
    initListeners();

  }

  /**
   * Purpose : Fills the chart type combo box with localized entries.
   */

  public void localize() {

    try {
      // The order of the added items must match the case indices in initListeners. Items are
      // appended without clearing first, so a second call would list all six entries twice.
      resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
      chartTypesComboBox.addItem(ResourceUtilities.getStringSafely(resources, "logActivityBar"));
      chartTypesComboBox.addItem(ResourceUtilities.getStringSafely(resources, "logActivityPie"));
      chartTypesComboBox.addItem(ResourceUtilities.getStringSafely(resources, "ssQueries"));
      chartTypesComboBox.addItem(ResourceUtilities.getStringSafely(resources, "dbCalcs"));
      chartTypesComboBox.addItem(ResourceUtilities.getStringSafely(resources, "errorsPerDay"));
      chartTypesComboBox.addItem(ResourceUtilities.getStringSafely(resources, "loginsPerUser"));
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void initListeners() {
    chartTypesComboBox.addItemListener(new ItemListener() {

      public void itemStateChanged(ItemEvent e) {
        // Only SELECTED events are handled, so the DESELECTED event for the previous item does not
        // redraw. An index of -1 matches no case.
        if (e.getStateChange() == e.SELECTED) {
          switch (chartTypesComboBox.getSelectedIndex()) {
            case 0:
              displayChartErrorTypes(CHART_LOG_ACTIVITY_BAR);
              break;
            case 1:
              displayChartErrorTypes(CHART_LOG_ACTIVITY_PIE);
              break;
            case 2:
              displayChartQueryTimes();
              break;
            case 3:
              displayChartCalcTimes();
              break;
            case 4:
              displayChartErrorsPerDay();
              break;
            case 5:
              displayChartLoginsPerUser();
              break;
          }
        }
      }
    });
  }

  /**
   * Purpose : Returns reference to the chart object.
   */
  public Component getChartObject() {
    return logChart;
  }

  /**
   * Purpose : Clears the chart labels and sets the given ones.
   *
   * @param labels
   */
  public void setLabels(Object labels[]) {
    // Labels are first reset to a single empty string so that none from an earlier view remain; a
    // null argument leaves only that empty label.
    String[] noLabels = new String[1];
    noLabels[0] = "";
    ((Chart) logChart).setLabels(noLabels);
    if (labels != null) {
      for (int i = 0; i < labels.length; i++) {
        ((Chart) logChart).setLabels(i, labels[i].toString());
      }
    }
  }

  /**
   * Purpose : Clears the chart values and sets the given ones as the first series.
   *
   * @param dataValues
   */
  public void setData(Object dataValues[]) {
    ((Chart) logChart).setValues(new double[][] {new double[0]});
    // Values were just reset to one empty series. Each element is parsed with Double.valueOf of
    // its toString, so "3" and Integer 3 both give 3.0, and a non-numeric entry throws
    // NumberFormatException.
    if (dataValues != null) {
      for (int i = 0; i < dataValues.length; i++) {
        ((Chart) logChart).setValues(0, i, Double.valueOf(dataValues[i].toString()).doubleValue());
      }
    }
  }

  /**
   * Only stores the legend for a later showLegend(true) and does not touch the chart; null stores
   * a single empty string.
   */
  public void setLegendData(String[] legend) {
    String[] data = new String[1];
    data[0] = "";
    this.legendData = data;
    if (legend != null) {
      legendData = legend;
    }
  }

  /**
   * false replaces the chart's legends with one empty string but keeps the stored legendData for a
   * later true.
   */
  public void showLegend(boolean value) {
    if (value) {
      ( (Chart) logChart).setLegends(this.legendData);
    }
    else {
      String[] noLegends = new String[1];
      noLegends[0] = "";
      ( (Chart) logChart).setLegends(noLegends);
    }
  }

  public void setTitle(String title) {
    chartLabel.setText(title);
  }


  /**
   * The dialog is parented to the console frame, and the chart keeps whatever it showed before.
   */
  private void handleNullData() {
    JOptionPane.showMessageDialog(ConsoleManager.getConsoleInstance().getFrameComponent(),
                                  "No data is available for the chart you requested.",
                                  "Log Analyzer",
                                  JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * data must be non-null and have at least two rows: row 0 for labels and row 1 for values.
   */
  public void fillChart(Object data[][]) {
    setLabels(data[0]);
    setData(data[1]);
  }

  /**
   * The legend is updated before the type switches, and only PIE shows it.
   */
  public void setChartType(int type) {
    if (type == PIE) {
      showLegend(true);
    }
    else {
      showLegend(false);
    }
    this.logChart.setChartType(type);
  }

  /**
   * Unlike the other display methods, this one does not switch to a wait cursor. The chart type is
   * applied after the data, so the type changes even when the data was null. Any other type value
   * leaves the chart type as it was.
   */
  public void displayChartErrorTypes(int type) {
    if (errorTypesData == null) {
      errorTypesData = LogAnalyzerRequestHelper.requestChartDataErrorTypes(serverObj, appObj);
    }
    setChartErrorTypes(errorTypesData);
    if (type == CHART_LOG_ACTIVITY_PIE) {
      setChartType(PIE);
    }
    else {
      if (type == CHART_LOG_ACTIVITY_BAR) {
        setChartType(PARALLEL);
      }
    }
  }

  private void setChartErrorTypes(Object data[]) {
    if (data == null) {
      handleNullData();
      return;
    }
    // labels for the three types
    Object[] labels = new Object[] {
        "Error", "Warning", "Info"};
    // Each legend entry shows the value's share of the total, rounded. For example, data {2,1,1}
    // gives a total of 4 and the entries "Error 50%", "Warning 25%" and "Info 25%".
    setTitle("Log Activity: message types");
    setLabels(labels); //columntypes
    setData(data);
    // show legend with message type and percent
    double total = 0;
    for (int i = 0; i < data.length; i++) {
      total += Double.valueOf(data[i].toString()).doubleValue();
    }
    String legendData[] = new String[labels.length];
    for (int i = 0; i < data.length; i++) {
      legendData[i] = new StringBuffer().append(labels[i].toString()).append(" ").append(Math.round( (Double.valueOf(data[i].toString()).doubleValue() / total) * 100)).
          append("%").toString();
    }
    setLegendData(legendData);
    // The legend is shown here only if the chart is already a pie; otherwise a later
    // setChartType(PIE) shows it. The colors that follow map red, yellow and blue to the label
    // order.
    if (this.logChart.getChartType() == PIE) {
      showLegend(true);
    }
    ( (com.ibm.eou.swingchart.Chart) logChart).setColors(0, Color.red);
    ( (com.ibm.eou.swingchart.Chart) logChart).setColors(1, Color.yellow);
    ( (com.ibm.eou.swingchart.Chart) logChart).setColors(2, Color.blue);
  }

  public void displayChartQueryTimes() {
    // Query times exist only for an application, so a server-level panel shows a message and
    // fetches nothing.
    if (this.appObj == null) {
      StandardMessages.showMessage(RalnetiaUtilities.getMessagesResources(), "LogMessagesTitle",
                         "LogChartSpreadSheetTimesNotAvailableOnServer", JOptionPane.DEFAULT_OPTION,
                         JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    if (queryTimesData == null) {
      // The wait cursor covers the blocking request, and the previous cursor is restored after it
      // returns.
      Cursor currentCursor = this.getCursor();
      this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      queryTimesData = LogAnalyzerRequestHelper.requestChartDataSpreadSheetQueries(serverObj, appObj);
      this.setCursor(currentCursor);
    }
    setChartQueryTimes(queryTimesData);
  }

  public void setChartQueryTimes(Object[][] data) {
    if (data == null) {
      handleNullData();
      return;
    }
    // Labels are cleared, so data[0] is used only to count how many bars get colored.
    this.setLabels(null);
    this.setData(data[1]);
    this.setLegendData(null);
    this.showLegend(false);
    // get the average and show in title
    double total = 0;
    for (int i = 0; i < data[1].length; i++) {
      total += Double.valueOf(data[1][i].toString()).doubleValue();
    }
    // The average goes into the title. For example, values {1,2,3} give a total of 6 and "avg.:
    // 2.000 secs".
    double average = total / data[1].length;
    NumberFormat nf = new DecimalFormat("0.000");
    setTitle(new StringBuffer().append("Spreadsheet query times in seconds (avg.: ").append(nf.format(average)).append(" secs)").toString());
    // The type is set directly rather than through setChartType, so the legend stays as
    // showLegend(false) left it.
    this.logChart.setChartType(PARALLEL);
    for (int i = 0; i < data[0].length; i++) {
      ( (com.ibm.eou.swingchart.Chart) this.logChart).setColors(i, Color.blue);
    }

  }

  public void displayChartCalcTimes() {
    // Like query times, calculation times are available only for an application.
    if (this.appObj == null) {
      StandardMessages.showMessage(RalnetiaUtilities.getMessagesResources(), "LogMessagesTitle",
                         "LogChartCalcTimesNotAvailableOnServer", JOptionPane.DEFAULT_OPTION,
                         JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    if (calcTimeData == null) {
      Cursor currentCursor = this.getCursor();
      this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      calcTimeData = LogAnalyzerRequestHelper.requestChartDataDbCalcTimes(this.serverObj, this.appObj);
      this.setCursor(currentCursor);
    }
    setChartCalcTimes(calcTimeData);
  }

  public void setChartCalcTimes(Object[][] data) {
    if (data == null) {
      handleNullData();
      return;
    }

    this.setTitle("Database calculation times in seconds");
    // Unlike query times, this view shows data[0] as bar labels and colors one bar per label in
    // green.
    this.setLabels(data[0]);
    this.setData(data[1]);
    this.setLegendData(null);
    this.showLegend(false);

    this.logChart.setChartType(PARALLEL);
    for (int i = 0; i < data[0].length; i++) {
      ( (com.ibm.eou.swingchart.Chart) this.logChart).setColors(i, Color.green);
    }
  }

  /**
   * There is no server or application check here, so this view works at both levels.
   */
  public void displayChartErrorsPerDay() {
    if (this.errorsPerDayData == null) {
      Cursor currentCursor = this.getCursor();
      this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      this.errorsPerDayData = LogAnalyzerRequestHelper.requestChartDataErrorsPerDay(serverObj, appObj);
      this.setCursor(currentCursor);
    }
    setChartErrorsPerDay(errorsPerDayData);
  }

  public void setChartErrorsPerDay(Object[][] data) {
    if (data == null) {
      handleNullData();
      return;
    }

    // The title text is fixed; the days shown are whatever the request returned.
    this.setTitle("Errors per day (last 14 days)");
    this.setLabels(data[0]);
    this.setData(data[1]);
    this.setLegendData(null);
    this.showLegend(false);

    this.logChart.setChartType(PARALLEL);
    for (int i = 0; i < data[0].length; i++) {
      ( (com.ibm.eou.swingchart.Chart) this.logChart).setColors(i, Color.red);
    }
  }

  public void displayChartLoginsPerUser() {
    // This is the reverse of the query and calculation checks: only a server-level panel may show
    // logins, so the appObj passed to the request is null here.
    if (appObj != null) {
      StandardMessages.showMessage(RalnetiaUtilities.getMessagesResources(), "LogMessagesTitle",
                         "LogChartUserLoginsNotAvailableInApps", JOptionPane.DEFAULT_OPTION,
                         JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    if (loginsPerUserData == null) {
      Cursor currentCursor = this.getCursor();
      this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      loginsPerUserData = LogAnalyzerRequestHelper.requestChartDataUserLogins(serverObj, appObj);
      this.setCursor(currentCursor);
    }
    setChartLoginsPerUser(loginsPerUserData);
  }

  public void setChartLoginsPerUser(Object[][] data) {
    if (data == null) {
      handleNullData();
      return;
    }
    this.setTitle("Total logins per user");
    this.setLabels(data[0]);
    this.setData(data[1]);
    this.setLegendData(null);
    this.showLegend(false);

    this.logChart.setChartType(PARALLEL);
    for (int i = 0; i < data[0].length; i++) {
      ( (com.ibm.eou.swingchart.Chart) this.logChart).setColors(i, Color.cyan);
    }
  }

  /* Load the message type chart and set the combobox entry to 0 */
  public void loadDefaultChart() {
    // The error-type chart is drawn first. Selecting index 0 then runs the listener, which calls
    // displayChartErrorTypes with the cached data and sets the bar type.
    if (this.errorTypesData == null) {
      Cursor currentCursor = this.getCursor();
      this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      this.errorTypesData = LogAnalyzerRequestHelper.requestChartDataErrorTypes(this.serverObj, this.appObj);
      this.setCursor(currentCursor);
    }
    this.setChartErrorTypes(this.errorTypesData);
    this.chartTypesComboBox.setSelectedIndex(0);
  }
}

/*
 * Describes a chart request over a log: server and application names, a log id and one of the
 * CHART_TYPE codes. getCriteriaCount derives from the chart type alone how many extra criteria
 * that chart takes.
 */
package com.ralnetia.eas.ralnetia.defs;

public class LogChartingQuery {
  
  public static final int CHART_TYPE_ERROR_WARNING_INFO_COUNT = 0;
  public static final int CHART_TYPE_SPREADSHEET_QUERY_TIMES  = 1;
  public static final int CHART_TYPE_DB_CALC_TIMES            = 2;
  public static final int CHART_TYPE_ERRORS_PER_DAY           = 3;
  public static final int CHART_TYPE_LOGINS_PER_USER          = 4;
   
  
  private String serverName;  
  private String appName;
  /**
   * -1 means no chart type chosen yet; it matches none of the CHART_TYPE codes.
   */
  private int chartType = -1;
  private int log = -1;
  
  public void setServerName (String serverName) {
    this.serverName = serverName;
  }
  
  public String getServerName () { 
    return serverName;
  }
  
  public void setAppName(String appName) {
    this.appName = appName;
  }
  
  public String getAppName() {
    return this.appName;
  }
  
  public void setChartType(int type) {
    this.chartType = type;
  }
  
  
  public int getChartType() {
    return this.chartType;
  }
  
  public void setLogId(int log) {
    this.log = log;
  }
  
  public int getLogId() {
    return this.log;
  }
  
  /**
   * Yields 1 for spreadsheet query times, database calc times and logins per user, and 0 for every
   * other value; chartType equals at most one code, so the three tests never add twice. For
   * example type 3 gives 0, type 4 gives 1.
   */
  public int getCriteriaCount() {
    int count = 0;
    if (chartType == CHART_TYPE_SPREADSHEET_QUERY_TIMES) {
      count++;      
    }
    
    if (chartType == CHART_TYPE_DB_CALC_TIMES) {  
      count++;
    }
    
    if (chartType == CHART_TYPE_LOGINS_PER_USER) {
      count++;      
    }
    
    return count;
  }

}

/*
 * Non-instantiable holder of int codes for message levels and search kinds, plus display strings
 * for the three message levels.
 */
package com.ralnetia.eas.ralnetia.defs;

public class LogConstants {
  
  public final static int PRIORITY_ERROR = 0;
  public final static int ERROR = 1;
  public final static int WARNING = 2;
  public final static int INFORMATION = 3;
  
  public final static String ERROR_STR = "Error";
  public final static String WARNING_STR = "Warning";
  public final static String INFORMATION_STR = "Info";
  
  /**
   * Search kinds; LogQuery counts one criterion for any of these six values when a search string
   * is set.
   */
  public final static int CONTEXT_SEARCH = 0;
  public final static int INCLUDE_FILTER = 1;
  public final static int EXCLUDE_FILTER = 2;
  public final static int USER_FILTER = 3;
  public final static int APP_FILTER = 4;
  public final static int DB_FILTER = 5;
  
  
  /**
   * Private so the class is used only through its static constants.
   */
  private LogConstants() {
    
  }
}

/*
 * Recognises and suggests a single application name. isToken consumes one token when it names an
 * existing application and stores it as appname. addOptions delegates to the static
 * addApplicationsNames, which CalcAppDbNames also calls.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;

import java.util.Properties;
import java.util.Vector;

public class AppNames extends MaxlCommand
{
  public int isToken(Vector tokens, int index, Properties properties)
  {
    // Returns 0 when index is past the end or the name does not resolve. Otherwise it returns 1
    // after storing appname.
    if (index < tokens.size()) {
      String appName = removeQuoteString(tokens.get(index).toString());
      WaitCursor cursor = new WaitCursor();
      if (getApplication(appName) == null) {
        cursor.reset();
        return 0;
      }
      properties.setProperty("appname", appName);
      cursor.reset();
      return 1;
    }
    return 0;
  }

  public void addOptions(Vector options, Properties properties)
  {
    WaitCursor cursor = new WaitCursor();
    addApplicationsNames(options, getApplications(), isListEmpty(), isOptional());
    cursor.reset();
  }

  /**
   * A null array adds nothing. Each option quotes the application's toString() value, for example
   * 'app1', rather than calling getName.
   */
  public static void addApplicationsNames(Vector options, Application[] applications, boolean listEmpty, boolean optional)
  {
    if (applications == null) {
      return;
    }
    for (int appIndex = 0; appIndex < applications.length; appIndex++) {
      MaxlCommand command = new MaxlCommand("'" + applications[appIndex].toString() + "'", listEmpty, optional);
      options.add(command);
    }
  }

  public boolean getNotifyObjects(Vector tokens, int index, Properties properties, Vector objects, Server server)
  {
    // Uses the flags false, true, false for getObjects, with the superclass as the fallback when
    // it returns false.
    return getObjects(properties, objects, server, false, true, false) ? true : super.getNotifyObjects(tokens, index, properties, objects, server);
  }
}

/*
 * Recognises and suggests application-level calc scripts written as 'app'.'calc'. isToken resolves
 * both names against the server and stores them as appname and calcname. addOptions lists every
 * calc script of every application in that same quoted form.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;

import java.util.Properties;
import java.util.Vector;

public class AppCalcNames extends MaxlCommand
{
  // Matches app.calc and returns the number of tokens consumed.
  public int isToken(Vector tokens, int index, Properties properties)
  {
    // Needs three tokens with a dot at index + 1. For example, 'app1'.'calc1' stores appname app1
    // and calcname calc1 and returns 3, provided app1 has that calc script.
    if (index + 2 < tokens.size() && tokens.get(index + 1).toString().equals(".")) {
      String appName = removeQuoteString(tokens.get(index).toString());
      String calcName = removeQuoteString(tokens.get(index + 2).toString());
      WaitCursor cursor = new WaitCursor();
      Application application = getApplication(appName);
      if (application != null && application.getCalcScript(calcName) != null) {
        properties.setProperty("appname", appName);
        properties.setProperty("calcname", calcName);
        cursor.reset();
        return 3;
      }
      cursor.reset();
    }
    return 0;
  }

  public void addOptions(Vector options, Properties properties)
  {
    WaitCursor cursor = new WaitCursor();
    // getApplications may return null. In that case no options are added, but the cursor is still
    // reset below.
    Application[] applications = getApplications();
    if (applications != null) {
      for (int appIndex = 0; appIndex < applications.length; appIndex++) {
        Application application = applications[appIndex];
        DefaultCalcScript[] calcScripts = application.getCalcScripts();
        for (int calcIndex = 0; calcIndex < calcScripts.length; calcIndex++) {
          // Each option takes the form 'app'.'calc', which is the shape isToken accepts once
          // quotes are removed.
          MaxlCommand command = new MaxlCommand("'" + application.getName() + 
            "'.'" + calcScripts[calcIndex].getName() + 
            "'", isListEmpty(), isOptional());
          options.add(command);
        }
      }
    }
    cursor.reset();
    applications = null;
  }
}

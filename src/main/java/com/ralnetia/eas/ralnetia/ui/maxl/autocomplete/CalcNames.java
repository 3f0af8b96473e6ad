/*
 * Recognises and suggests calc scripts at either the database level ('app'.'db'.'calc') or the
 * application level ('app'.'calc'). isToken tries the longer path first and stores appname, dbname
 * and calcname for whatever resolves. addOptions emits both forms for every application on the
 * selected server. getNotifyObjects tries getObjects before the superclass.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;

import java.util.Properties;
import java.util.Vector;

public class CalcNames extends MaxlCommand
{
  // Matches app.db.calc (5 tokens) or app.calc (3 tokens).
  public int isToken(Vector tokens, int index, Properties properties)
  {
    String appName;
    // The five-token form is checked first. If the order were reversed, an application-level
    // script named like the database would let 'app'.'db'.'calc' match as app.calc and return 3
    // instead of 5.
    if (index + 4 < tokens.size()) {
      if (tokens.get(index + 1).toString().equals(".") && 
        tokens.get(index + 3).toString().equals("."))
      {
    	  appName = removeQuoteString(tokens.get(index).toString());
        String dbName = removeQuoteString(tokens.get(index + 2).toString());
        String calcName = removeQuoteString(tokens.get(index + 4).toString());
        WaitCursor cursor = new WaitCursor();
        Database database = getDatabase(appName, dbName);
        // Both dots must be present and the database must hold the calc script. On success,
        // appname, dbname and calcname are stored.
        if (database != null && database.getCalcScript(calcName) != null) {
          properties.setProperty("appname", appName);
          properties.setProperty("dbname", dbName);
          properties.setProperty("calcname", calcName);
          cursor.reset();
          return 5;
        }
        cursor.reset();
      }
    }
    
    // Reached when the long form is absent or does not resolve. For example, 'app1'.'calc1' with
    // the script defined on app1 itself stores appname and calcname and returns 3.
    if (index + 2 < tokens.size()) {
      if (tokens.get(index + 1).toString().equals(".")) {
    	  appName = removeQuoteString(tokens.get(index).toString());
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
    }
    return 0;
  }

  public void addOptions(Vector options, Properties properties)
  {
    Server server = getSelectedServer();
    if (server == null) {
      return;
    }
    // For each application, its own calc scripts are listed first as 'app'.'calc', then each
    // database's scripts as 'app'.'db'.'calc'. This covers both forms isToken accepts.
    Application[] applications = server.getApplications();
    for (int appIndex = 0; appIndex < applications.length; appIndex++) {
      Application application = applications[appIndex];
      DefaultCalcScript[] calcScripts = null;
      calcScripts = application.getCalcScripts();
      for (int calcIndex = 0; calcIndex < calcScripts.length; calcIndex++) {
        MaxlCommand command = new MaxlCommand("'" + application.getName() + 
          "'.'" + calcScripts[calcIndex].getName() + "'", 
          isListEmpty(), isOptional());
        options.add(command);
      }
      Database[] databases = application.getDatabases();
      for (int dbIndex = 0; dbIndex < databases.length; dbIndex++) {
        Database database = databases[dbIndex];
        calcScripts = database.getCalcScripts();
        for (int calcIndex = 0; calcIndex < calcScripts.length; calcIndex++) {
          MaxlCommand command = new MaxlCommand("'" + application.getName() + 
            "'.'" + database.getName() + "'.'" + 
            calcScripts[calcIndex].getName() + "'", 
            isListEmpty(), isOptional());
          options.add(command);
        }
      }
    }
  }

  public boolean getNotifyObjects(Vector tokens, int index, Properties properties, Vector objects, Server server)
  {
    // Uses the flags false, true, true for getObjects, with the superclass as the fallback.
    return getObjects(properties, objects, server, false, true, true) ? true : super.getNotifyObjects(tokens, index, properties, objects, server);
  }
}

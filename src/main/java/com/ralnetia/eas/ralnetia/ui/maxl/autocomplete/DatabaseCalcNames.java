/*
 * Recognises and suggests database-level calc scripts written as 'app'.'db'.'calc'. isToken
 * resolves all three names and stores them in the shared properties. addOptions lists every
 * database script on the selected server, and getNotifyObjects tries getObjects before the
 * superclass.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;

import java.util.Properties;
import java.util.Vector;

public class DatabaseCalcNames extends MaxlCommand
{
  // Matches app.db.calc and returns the number of tokens consumed.
  public int isToken(Vector tokens, int index, Properties properties)
  {
    // Requires five tokens with dots at index + 1 and index + 3. For example, 'app1'.'db1'.'calc1'
    // returns 5 and stores appname, dbname and calcname when db1 in app1 has calc1. Unlike
    // CalcNames, no shorter form is accepted.
    if (index + 4 < tokens.size()) {
      if (tokens.get(index + 1).toString().equals(".") && 
        tokens.get(index + 3).toString().equals(".")) {
        String appName = removeQuoteString(tokens.get(index).toString());
        String dbName = removeQuoteString(tokens.get(index + 2).toString());
        String calcName = removeQuoteString(tokens.get(index + 4).toString());
        WaitCursor cursor = new WaitCursor();
        Database database = getDatabase(appName, dbName);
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
    return 0;
  }

  public void addOptions(Vector options, Properties properties)
  {
    // With no selected server, nothing is added. Otherwise each database's scripts become
    // 'app'.'db'.'calc' options, with the first part taken from the loop's application.
    Server server = getSelectedServer();
    if (server == null) {
      return;
    }
    Application[] applications = server.getApplications();
    for (int appIndex = 0; appIndex < applications.length; appIndex++) {
      Application application = applications[appIndex];
      Database[] databases = application.getDatabases();
      for (int dbIndex = 0; dbIndex < databases.length; dbIndex++) {
        Database database = databases[dbIndex];
        DefaultCalcScript[] calcScripts = database.getCalcScripts();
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

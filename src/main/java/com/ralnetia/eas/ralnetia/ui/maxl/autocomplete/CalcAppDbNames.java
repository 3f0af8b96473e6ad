/*
 * Accepts either an 'app'.'db' pair or a lone application name at the current token and stores
 * what it resolves in the shared properties. addOptions combines the suggestion lists of AppNames
 * and DatabaseNames. getNotifyObjects follows the same getObjects-then-superclass pattern as its
 * siblings.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;

import java.util.Properties;
import java.util.Vector;

public class CalcAppDbNames extends MaxlCommand
{
  // Matches app.db (3 tokens) or a lone app name (1 token).
  public int isToken(Vector tokens, int index, Properties properties)
  {
    String appName;
    // The three-token form is tried first. If it does not resolve to a database, the code falls
    // through to the single-name check below.
    if (index + 2 < tokens.size()) {
      if (tokens.get(index + 1).toString().equals(".")) {
    	  appName = removeQuoteString(tokens.get(index).toString());
          String dbName = removeQuoteString(tokens.get(index + 2).toString());
          WaitCursor cursor = new WaitCursor();
          if (getDatabase(appName, dbName) != null) {
            properties.setProperty("appname", appName);
            properties.setProperty("dbname", dbName);
            cursor.reset();
            return 3;
          }
          cursor.reset();
      }
    }
    
    // In the fallback, the token at index alone must name an application. For 'app1'.'nodb', where
    // app1 exists but nodb does not, this returns 1 and only app1 is consumed.
    if (index < tokens.size()) {
        String name = removeQuoteString(tokens.get(index).toString());
        WaitCursor cursor = new WaitCursor();
        if (getApplication(name) == null) {
          cursor.reset();
          return 0;
        }
        properties.setProperty("appname", name);
        cursor.reset();
        return 1;
      }
    return 0;
}
  

  public void addOptions(Vector options, Properties properties)
  {
    // Suggestions include plain application names followed by 'app'.'db' pairs from the selected
    // server. Only the pairs are wrapped with the safe prefix and suffix.
    AppNames.addApplicationsNames(options, getApplications(), isListEmpty(), isOptional());
    DatabaseNames.addDatabaseNames(options, getSelectedServer(), isListEmpty(), getSafePrefix(), 
      getSafeSuffix(), isOptional());
  }

  public boolean getNotifyObjects(Vector tokens, int index, Properties properties, Vector objects, Server server)
  {
    return getObjects(properties, objects, server, false, true, true) ? true : super.getNotifyObjects(tokens, index, properties, objects, server);
  }
}

/*
 * Recognises and suggests database paths written as 'app'.'db'. isToken resolves the pair and
 * stores appname and dbname. The static addDatabaseNames builds the suggestions and is also used
 * by CalcAppDbNames. getNotifyObjects merges results from getObjects and getChildNotifyObjects.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.ui.editor.misc.StatementCommand;

import java.util.Properties;
import java.util.Vector;

public class DatabaseNames extends MaxlCommand
{
  // Matches app.db and returns the number of tokens consumed.
  public int isToken(Vector tokens, int index, Properties properties)
  {
    // tokens.size() >= index + 3 is the same bound as index + 2 < size, so the app, '.' and db
    // tokens all exist.
    if (tokens.size() >= index + 3) {
      if (tokens.get(index + 1).toString().equals(".")) {
    	  String appName = removeQuoteString(tokens.get(index).toString());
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
    return 0;
  }

  public void addOptions(Vector options, Properties properties) {
    addDatabaseNames(options, getSelectedServer(), isListEmpty(), getSafePrefix(), 
      getSafeSuffix(), isOptional());
  }

  /**
   * prefix and suffix wrap each pair. For example, with an empty prefix and a suffix of ';', app1
   * with db1 gives 'app1'.'db1';. A null server adds nothing.
   */
  public static void addDatabaseNames(Vector options, Server server, boolean listEmpty, String prefix, String suffix, boolean optional)
  {
    if (server == null) {
      return;
    }
    WaitCursor cursor = new WaitCursor();
    Application[] applications = server.getApplications();
    for (int appIndex = 0; appIndex < applications.length; appIndex++) {
      Application application = applications[appIndex];
      Database[] databases = application.getDatabases();
      for (int dbIndex = 0; dbIndex < databases.length; dbIndex++) {
        StatementCommand command = new MaxlCommand(prefix + "'" + application.getName() + 
          "'.'" + databases[dbIndex].getName() + "'" + suffix, listEmpty);
        // This two-argument constructor takes no optional flag, so the flag is set afterwards.
        command.setOptional(optional);
        options.add(command);
      }
    }
    cursor.reset();
  }

  public boolean getNotifyObjects(Vector tokens, int index, Properties properties, Vector objects, Server server)
  {
    // getObjects runs first and its result is saved. getChildNotifyObjects is then always called,
    // because it is the left operand of ||, so both add to objects before the combined result is
    // returned.
    boolean found = getObjects(properties, objects, server, false, false, true);
    return getChildNotifyObjects(tokens, index, properties, objects, server) || found;
  }
}

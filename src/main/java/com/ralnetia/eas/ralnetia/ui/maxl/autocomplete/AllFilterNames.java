/*
 * Recognises and suggests fully qualified filter paths in a MaxL statement being edited. isToken
 * checks the names at the current token against the server's objects and stores them in the shared
 * properties. addOptions builds one quoted 'app'.'db'.'filter' suggestion for each filter on the
 * selected server. getNotifyObjects collects objects through getObjects and falls back to the
 * superclass.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Filter;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;

import java.util.Properties;
import java.util.Vector;

public class AllFilterNames extends MaxlCommand
{
  // Matches app.db.filter and returns the number of tokens consumed.
  public int isToken(Vector tokens, int index, Properties properties)
  {
    // Five tokens are needed from index (app, separator, db, separator, filter), so index + 4 must
    // be a valid position.
    if (index + 4 < tokens.size()) {
      if(tokens.get(index + 1).toString().equals(".") || tokens.get(index + 3).toString().equals(".")){
        // Names are taken from positions index, index + 2 and index + 4 with quotes removed, so
        // 'app1'.'db1'.'f1' gives app1, db1 and f1.
        String appName = removeQuoteString(tokens.get(index).toString());
          String dbName = removeQuoteString(tokens.get(index + 2).toString());
        		  String filterName = removeQuoteString(tokens.get(index + 4).toString());
        		  WaitCursor cursor = new WaitCursor();
        Database database = getDatabase(appName, dbName);
        // A match needs the database to exist and to hold the named filter. The three names are
        // then stored in properties and 5 is returned as the number of tokens consumed. The cursor
        // created before the lookup is reset on each exit path.
        if (database != null && database.getFilter(filterName) != null) {
          properties.setProperty("appname", appName);
          properties.setProperty("dbname", dbName);
          properties.setProperty("filtername", filterName);
          cursor.reset();
          return 5;
        }
        cursor.reset();
        return 0;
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
    WaitCursor cursor = new WaitCursor();
    // Walks every application and each of its databases, adding one option per filter. The
    // application part of each option is read from the database's owner, not from the loop
    // variable.
    Application[] applications = server.getApplications();
    for (int appIndex = 0; appIndex < applications.length; appIndex++) {
      Application application = applications[appIndex];
      Database[] databases = application.getDatabases();
      for (int dbIndex = 0; dbIndex < databases.length; dbIndex++) {
    	  
        Database database = databases[dbIndex];
        Filter[] filters = database.getFilters();
        for (int filterIndex = 0; filterIndex < filters.length; filterIndex++) {
          MaxlCommand command = new MaxlCommand("'" + database.getApplication().getName() + 
            "'.'" + database.getName() + "'.'" + filters[filterIndex].getName() + 
            "'", isListEmpty(), isOptional());
          options.add(command);
        }
      }
    }
    cursor.reset();
  }

  public boolean getNotifyObjects(Vector tokens, int index, Properties properties, Vector objects, Server server)
  {
    // getObjects is tried first with the flags false, false, true. Only when it returns false does
    // the superclass handle the request.
    return getObjects(properties, objects, server, false, false, true) ? true : super.getNotifyObjects(tokens, index, properties, objects, server);
  }
}

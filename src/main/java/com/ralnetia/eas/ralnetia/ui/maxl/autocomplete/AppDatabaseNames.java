/*
 * Matches and suggests a single database name inside the application already described by the
 * shared properties. isToken consumes one token when getDatabase finds it using those properties,
 * and stores it as dbname. addOptions lists the databases of getApplication(properties).
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;

import java.util.Properties;
import java.util.Vector;

public class AppDatabaseNames extends MaxlCommand
{
  public int isToken(Vector tokens, int index, Properties properties)
  {
    if (index < tokens.size()) {
      String dbName = removeQuoteString(tokens.get(index).toString());
      WaitCursor cursor = new WaitCursor();
      // The lookup is given the properties rather than an application name, so only the database
      // token is read here.
      if (getDatabase(properties, dbName) == null) {
        cursor.reset();
        return 0;
      }
      properties.setProperty("dbname", dbName);
      cursor.reset();
      return 1;
    }
    return 0;
  }

  public void addOptions(Vector options, Properties properties)
  {
    WaitCursor cursor = new WaitCursor();
    try {
      // If getApplication(properties) yields null, this call throws and the catch below leaves
      // options unchanged. The finally block still resets the cursor.
      Database[] databases = getApplication(properties).getDatabases();
      for (int dbIndex = 0; dbIndex < databases.length; dbIndex++) {
        MaxlCommand command = new MaxlCommand("'" + databases[dbIndex].getName() + "'", 
          isListEmpty(), isOptional());
        options.add(command);
      }
    }
    catch (Exception e) {
      // nothing is added when the databases can't be read
    }
    finally {
      cursor.reset();
    }
  }
}

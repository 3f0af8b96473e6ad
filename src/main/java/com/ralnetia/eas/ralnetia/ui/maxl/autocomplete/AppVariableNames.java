/*
 * Matches and suggests substitution-variable names of the application resolved from the shared
 * properties. isToken consumes one token and stores it as varname when the variable exists.
 * addOptions lists that application's variables as quoted names.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Variable;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;

import java.util.Properties;
import java.util.Vector;

public class AppVariableNames extends MaxlCommand
{
  public int isToken(Vector tokens, int index, Properties properties)
  {
    if (index < tokens.size()) {
      String varName = removeQuoteString(tokens.get(index).toString());
      // The application is resolved from the properties, not from a token. When that gives null, 0
      // is returned before the variable is looked up.
      Application application = getApplication(properties);
      WaitCursor cursor = new WaitCursor();
      if (application == null) {
        cursor.reset();
        return 0;
      }
      if (application.getVariable(varName) == null) {
        cursor.reset();
        return 0;
      }
      properties.setProperty("varname", varName);
      cursor.reset();
      return 1;
    }
    return 0;
  }

  public void addOptions(Vector options, Properties properties)
  {
    // With no application in the properties, the list is left unchanged and no cursor is created.
    // Otherwise one quoted option is added per variable.
    Application application = getApplication(properties);
    if (application == null) {
      return;
    }
    WaitCursor cursor = new WaitCursor();
    Variable[] variables = application.getVariables();
    for (int varIndex = 0; varIndex < variables.length; varIndex++) {
      MaxlCommand command = new MaxlCommand("'" + variables[varIndex].getName() + "'", 
        isListEmpty(), isOptional());
      options.add(command);
    }
    cursor.reset();
  }
}

/*
 * Matches and lists the variable names of one database, which getDatabase picks from the shared
 * properties rather than from the tokens. isToken consumes one token and stores it as varname when
 * that database holds the variable. addOptions adds each of the database's variables as a quoted
 * candidate.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Variable;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;

import java.util.Properties;
import java.util.Vector;

public class DbVariableNames extends MaxlCommand
{
    public DbVariableNames()
    {
    }

    public int isToken(Vector vector, int i, Properties properties)
    {
        // A position past the end fails before any lookup, and no WaitCursor is created.
        if(i >= vector.size())
            return 0;
        WaitCursor waitcursor = new WaitCursor();
        String varName = removeQuoteString(vector.get(i).toString());
        Database database = getDatabase(properties);
        if(database != null && database.getVariable(varName) != null)
        {
            properties.setProperty("varname", varName);
            waitcursor.reset();
            return 1;
        } else
        {
            waitcursor.reset();
            return 0;
        }
    }

    public void addOptions(Vector vector, Properties properties)
    {
        Database database = getDatabase(properties);
        // Without a resolvable database, nothing is added.
        if(database == null)
        {
            return;
        } else
        {
            WaitCursor waitcursor = new WaitCursor();
            Variable avariable[] = database.getVariables();
            for(int i = 0; i < avariable.length; i++)
                vector.add(new MaxlCommand("'" + avariable[i].getName() + "'", isListEmpty(), isOptional()));

            waitcursor.reset();
            return;
        }
    }
}

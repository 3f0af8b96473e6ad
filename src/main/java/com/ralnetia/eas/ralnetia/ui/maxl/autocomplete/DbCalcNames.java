/*
 * Recognises and suggests calculation-script names written as three dot-separated parts
 * (application, database and script) for MaxL autocompletion. isToken checks the token layout at a
 * position, confirms the script exists in the database that getDatabase returns for the first two
 * parts, and records the three names in the shared properties. addOptions lists every script of
 * every database of every application on the selected server as a quoted candidate.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;

import java.util.Properties;
import java.util.Vector;

public class DbCalcNames extends MaxlCommand
{

    // <appname>.<dbname>.<calcname>

    public DbCalcNames()
    {
    }

    public int isToken(Vector vector, int i, Properties properties)
    {
        // Needs five tokens from i, with dots at i+1 and i+3; for tokens ['Sample', '.', 'Basic',
        // '.', 'Calc'] at i = 0, 4 < 5 holds and both dots match, so the lookup runs.
        if(i + 4 < vector.size() && vector.get(i + 1).toString().equals(".") && vector.get(i + 3).toString().equals("."))
        {
            String appName = removeQuoteString(vector.get(i).toString());
            String dbName = removeQuoteString(vector.get(i + 2).toString());
            String calcName = removeQuoteString(vector.get(i + 4).toString());
            WaitCursor waitcursor = new WaitCursor();
            Database database = getDatabase(appName, dbName);
            if(database != null && database.getCalcScript(calcName) != null)
            {
                properties.setProperty("appname", appName);
                properties.setProperty("dbname", dbName);
                properties.setProperty("calcname", calcName);
                waitcursor.reset();
                // Properties are written only on this full match, and 5 is the number of tokens
                // the name spans.
                return 5;
            }
            waitcursor.reset();
        }
        return 0;
    }

    public void addOptions(Vector vector, Properties properties)
    {
        Server server = getSelectedServer();
        if(server == null)
            return;
        WaitCursor waitcursor = new WaitCursor();
        Application aapplication[] = server.getApplications();
        for(int i = 0; i < aapplication.length; i++)
        {
            Database adatabase[] = aapplication[i].getDatabases();
            for(int j = 0; j < adatabase.length; j++)
            {
                Database database = adatabase[j];
                DefaultCalcScript adefaultcalcscript[] = database.getCalcScripts();
                for(int k = 0; k < adefaultcalcscript.length; k++)
                {
                    DefaultCalcScript defaultcalcscript = adefaultcalcscript[k];
                    // Each part is wrapped in single quotes, giving 'app'.'db'.'script', and the
                    // new entry takes this matcher's isListEmpty and isOptional values.
                    vector.add(new MaxlCommand("'" + aapplication[i].getName() + "'.'" + database.getName() + "'.'" + defaultcalcscript.getName() + "'", isListEmpty(), isOptional()));
                }

            }

        }

        waitcursor.reset();
    }
}

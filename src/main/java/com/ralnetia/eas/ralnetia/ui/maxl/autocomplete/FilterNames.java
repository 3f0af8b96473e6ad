/*
 * Recognises filter names of the form application.database.filter and lists filters as completion
 * candidates. isToken validates the five-token layout and resolves the database from the first and
 * third tokens. It stores appname, dbname and filtername only when the filter exists. addOptions
 * works from the database the shared properties resolve to, so only that one database's filters
 * are offered, each fully qualified.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Filter;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;

import java.util.Properties;
import java.util.Vector;

public class FilterNames extends MaxlCommand
{

    public FilterNames()
    {
    }

    public int isToken(Vector vector, int i, Properties properties)
    {
        // Requires tokens i through i+4. With fewer tokens, or without dots at i+1 and i+3, the
        // match fails at once.
        if(i + 4 >= vector.size())
            return 0;
        if(!vector.get(i + 1).toString().equals(".") || !vector.get(i + 3).toString().equals("."))
            return 0;
        String appName = removeQuoteString(vector.get(i).toString());
        String dbName = removeQuoteString(vector.get(i + 2).toString());
        String filterName = removeQuoteString(vector.get(i + 4).toString());
        WaitCursor waitcursor = new WaitCursor();
        Database database;
        if((database = getDatabase(appName, dbName)) != null && database.getFilter(filterName) != null)
        {
            properties.setProperty("appname", appName);
            properties.setProperty("dbname", dbName);
            properties.setProperty("filtername", filterName);
            waitcursor.reset();
            return 5;
        } else
        {
            waitcursor.reset();
            return 0;
        }
    }

    public void addOptions(Vector vector, Properties properties)
    {
        Database database = getDatabase(properties);
        if(database == null)
        {
            return;
        } else
        {
            WaitCursor waitcursor = new WaitCursor();
            Filter afilter[] = database.getFilters();
            for(int i = 0; i < afilter.length; i++)
                vector.add(new MaxlCommand("'" + database.getApplication().getName() + "'.'" + database.getName() + "'.'" + afilter[i].getName() + "'", isListEmpty(), isOptional()));

            waitcursor.reset();
            return;
        }
    }

    public boolean getNotifyObjects(Vector vector, int i, Properties properties, Vector objects, Server server)
    {
        // Because of the short-circuit, the superclass's getNotifyObjects runs only when
        // getObjects returns false.
        return getObjects(properties, objects, server, false, false, true) || super.getNotifyObjects(vector, i, properties, objects, server);
    }
}

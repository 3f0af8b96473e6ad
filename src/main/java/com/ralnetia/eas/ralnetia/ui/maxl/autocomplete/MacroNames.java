/*
 * Recognises macro names, either qualified as app.macro and checked against that application, or
 * bare and checked against the selected server, and lists macros as completion candidates. isToken
 * tries the three-token qualified form before the single-token form and records appname and
 * macroname on success. addOptions runs the MaxL statement display macro all and converts each row
 * of the returned table into a quoted candidate.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.MaxLCommand;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;

import java.util.Properties;
import java.util.Vector;

import javax.swing.table.TableModel;

public class MacroNames extends MaxlCommand
{

    public MacroNames()
    {
    }

    public int isToken(Vector vector, int i, Properties properties)
    {
        // Needs tokens i through i+2 for the qualified form; with fewer, it goes straight to the
        // bare-name check.
        if(i + 2 < vector.size())
        {
            // When a dot follows, every path in this branch returns, so an unknown app.macro gives
            // 0 without trying the bare form; a matching ['app', '.', 'm'] returns 3.
            if(vector.get(i + 1).toString().equals("."))
            {
                String appName = removeQuoteString(vector.get(i).toString());
                WaitCursor waitcursor = new WaitCursor();
                Application application = getApplication(appName);
                if(application != null)
                {
                    String macroName = removeQuoteString(vector.get(i + 2).toString());
                    if(application.getMacro(macroName) != null)
                    {
                        properties.setProperty("appname", appName);
                        properties.setProperty("macroname", macroName);
                        waitcursor.reset();
                        return 3;
                    }
                }
                waitcursor.reset();
                return 0;
            }
        }
        if(i < vector.size())
        {
            Server server = getSelectedServer();
            WaitCursor waitcursor = new WaitCursor();
            // The bare form resolves against the server as a whole, so only macroname is set and
            // appname is left as it was.
            String macroName = removeQuoteString(vector.get(i).toString());
            if(server != null && server.getMacro(macroName) != null)
            {
                properties.setProperty("macroname", macroName);
                waitcursor.reset();
                return 1;
            } else
            {
                waitcursor.reset();
                return 0;
            }
        } else
        {
            return 0;
        }
    }

    public void addOptions(Vector vector, Properties properties)
    {
        Server server = getSelectedServer();
        // Statements run through the ui package's MaxLCommand, a different class from the
        // MaxlCommand this matcher extends.
        MaxLCommand maxlcommand = new MaxLCommand(true);
        if(server == null)
        {
            return;
        } else
        {
            WaitCursor waitcursor = new WaitCursor();
            if(maxlcommand.execute(server, "display macro all"))
            {
                TableModel tablemodel = maxlcommand.getResult();
                for(int i = 0; i < tablemodel.getRowCount(); i++)
                {
                    // Rows read the application from column 0 and the macro from column 1; an
                    // empty application name gives 'macro', otherwise 'app'.'macro'.
                    String appName = tablemodel.getValueAt(i, 0).toString();
                    String macroName = tablemodel.getValueAt(i, 1).toString();
                    if(appName.length() <= 0)
                        vector.add(new MaxlCommand("'" + macroName + "'", isListEmpty(), isOptional()));
                    else
                        vector.add(new MaxlCommand("'" + appName + "'.'" + macroName + "'", isListEmpty(), isOptional()));
                }

            }
            waitcursor.reset();
            return;
        }
    }

    public boolean getNotifyObjects(Vector vector, int i, Properties properties, Vector objects, Server server)
    {
        // getObjects gets the same flags as in function matching, and the superclass is asked only
        // when it returns false.
        return getObjects(properties, objects, server, true, true, false) || super.getNotifyObjects(vector, i, properties, objects, server);
    }
}

/*
 * Recognises function names, either qualified by application as app.function or bare and looked up
 * on the selected server, and lists them for completion. isToken tries the qualified three-token
 * form first and falls back to the single-token form, recording appname and funcname in the shared
 * properties on success. addOptions runs a MaxL display statement on the server and turns each row
 * of its result table into a quoted candidate.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.MaxLCommand;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;

import java.util.Properties;
import java.util.Vector;

import javax.swing.table.TableModel;

public class FunctionNames extends MaxlCommand
{

    public FunctionNames()
    {
    }

    public int isToken(Vector vector, int i, Properties properties)
    {
        // The qualified form is tried only when tokens i through i+2 exist; otherwise control
        // drops to the single-token check below.
        if(i + 2 < vector.size())
        {
            // Once a dot follows the first token, this branch always returns, so a failed
            // qualified lookup yields 0 instead of retrying the bare form; for ['app', '.', 'f'],
            // a successful lookup returns 3.
            if(vector.get(i + 1).toString().equals("."))
            {
                String appName = removeQuoteString(vector.get(i).toString());
                WaitCursor waitcursor = new WaitCursor();
                Application application = getApplication(appName);
                if(application != null)
                {
                    String functionName = removeQuoteString(vector.get(i + 2).toString());
                    if(application.getFunction(functionName) != null)
                    {
                        properties.setProperty("appname", appName);
                        properties.setProperty("funcname", functionName);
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
            String functionName = removeQuoteString(vector.get(i).toString());
            if(server != null && server.getFunction(functionName) != null)
            {
                properties.setProperty("funcname", functionName);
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
        // This is the ui package's MaxLCommand, which executes statements, not the MaxlCommand
        // matcher this class extends.
        MaxLCommand maxlcommand = new MaxLCommand(true);
        if(server == null)
        {
            return;
        } else
        {
            WaitCursor waitcursor = new WaitCursor();
            // If execution reports failure, no candidates are added, but the wait cursor is still
            // reset.
            if(maxlcommand.execute(server, "display function all"))
            {
                TableModel tablemodel = maxlcommand.getResult();
                for(int i = 0; i < tablemodel.getRowCount(); i++)
                {
                    // Column 0 is read as the application and column 1 as the function; an empty
                    // application name yields just 'function', otherwise 'app'.'function'.
                    String appName = tablemodel.getValueAt(i, 0).toString();
                    String functionName = tablemodel.getValueAt(i, 1).toString();
                    if(appName.length() <= 0)
                        vector.add(new MaxlCommand("'" + functionName + "'", isListEmpty(), isOptional()));
                    else
                        vector.add(new MaxlCommand("'" + appName + "'.'" + functionName + "'", isListEmpty(), isOptional()));
                }

            }
            waitcursor.reset();
            return;
        }
    }

    public boolean getNotifyObjects(Vector vector, int i, Properties properties, Vector objects, Server server)
    {
        // The superclass is consulted only when getObjects returns false.
        return getObjects(properties, objects, server, true, true, false) || super.getNotifyObjects(vector, i, properties, objects, server);
    }
}

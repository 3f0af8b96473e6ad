package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.windows.SessionsFrame;

import javax.swing.table.DefaultTableModel;

/**
 * User interface requests for viewing and managing the sessions
 * for an ralnetia server, application, or database.
 */

public class SessionsRequestHelper 
{
    /**
     * Display the MDI <code>SessionsFrame</code> containing sessions for the
     * requested <code>server</code>, <code>application</code>, or
     * <code>database</code>, unless a frame for it already exists.
     * 
     * @param obj the server, application, or database to view sessions on.
     */
    static public void requestDisplaySessions(Object obj)
    {
        // If a sessions frame already exists for obj, it is reused and no new frame is created.
        if (ConsoleManager.getConsoleInstance().getDesktopPane()
                .doesFrameExistFor(SessionsFrame.class, obj, true))
        {
            return;
        }

        //unique session frame doesn't exist yet, create it
        if (obj instanceof Server)
        {
            // The constructor is called only for its side effects; the reference is not kept.
            new SessionsFrame((Server) obj);
        }
        else if (obj instanceof Application)
        {
            new SessionsFrame((Application) obj);
        }
        else if (obj instanceof Database)
        {
            new SessionsFrame((Database) obj);
        }
    }

    /**
     * Executes a MaxL command on behalf of the client gui, and
     * returns the result.
     * 
     * @return the request response
     */
    public static DefaultTableModel requestCommand(String instance, String cmd, boolean log)
    {
        MaxLCommand mCmd = new MaxLCommand(log);
        // A failed execute returns an empty model with no rows or columns instead of null, so
        // callers need not check for null.
        if ( !mCmd.execute(instance, cmd) )
            return new DefaultTableModel();
        return mCmd.getResult();
    }
}

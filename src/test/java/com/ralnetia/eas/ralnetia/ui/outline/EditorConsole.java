package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.console.ConsoleSession;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.server.EssSession;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.testsupport.EasTestServer;

import javax.swing.SwingUtilities;

/**
 * The console as the outline and rules editor tests use it: the one console of the test JVM
 * (ConsoleSession), with the OLAP session planted behind the licence check and the OLAP server
 * marked connected in the console, so the editors' commands run on that session.
 */
public final class EditorConsole
{
    private EditorConsole()
    {
    }

    /**
     * Starts the console once per JVM, creates the application app with a database Db on the
     * OLAP server and returns the console's object of that database.
     */
    public static Database database(String app) throws Exception
    {
        // Called only so the console is started. The returned session is not used here.
        ConsoleSession.get();
        EssSession ess = EasTestServer.get().plantOlapSession(EasTestServer.ADMIN_USER);
        // The application must exist before its database Db is created.
        ess.execute("create application " + app);
        ess.execute("create database " + app + ".Db");
        Database[] db = new Database[1];
        SwingUtilities.invokeAndWait(() -> {
            Server server = UIFactory.getServerInstance(EasTestServer.OLAP_SERVER);
            server.setConnected(true);
            // The console's server, application and database objects are built on the event
            // thread. The array carries the database out.
            db[0] = UIFactory.createDatabase(UIFactory.createApplication(server, app), "Db");
        });
        return db[0];
    }

    /** Drops the application that database(app) created. */
    public static void drop(String app) throws Exception
    {
        // Cascade drops the database Db together with the application.
        EasTestServer.get().plantOlapSession(EasTestServer.ADMIN_USER).execute("drop application " + app + " cascade");
    }
}

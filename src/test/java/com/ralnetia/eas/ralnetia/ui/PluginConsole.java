package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.manager.CommandManager;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.client.manager.LoginManager;
import com.ralnetia.eas.console.LoginImpl;
import com.ralnetia.eas.console.ConsoleFrame;
import com.ralnetia.eas.net.CommandRequestor;
import com.ralnetia.eas.framework.server.defs.ScopeToken;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.DefaultUser;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.server.EssSession;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.testsupport.EasTestServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The console with the administration plug-in, once per JVM, talking to the test server as
 * admin, with the OLAP server "localhost" in admin's server list. The server refuses to connect
 * an unlicensed OLAP server, so the jobs begin behind that check: the OLAP session is planted on
 * the server and the console's Server object is marked connected, as a successful connect leaves
 * it.
 */
public final class PluginConsole
{
    /**
     * The OLAP server's name, used for the console's Server object and, upper-cased, in the
     * session store key.
     */
    static final String SERVER = EasTestServer.OLAP_SERVER;

    /**
     * Made by get() on first use, then shared by every test class in the JVM.
     */
    private static PluginConsole instance;

    final EasTestServer srv;
    final CommandRequestor requestor;
    ConsoleFrame frame;
    LoginImpl login;

    private PluginConsole() throws Exception
    {
        srv = EasTestServer.get();
        // Every console command goes through this admin requestor, so it is set process-wide
        // before anything else is built.
        requestor = srv.loginAdmin();
        CommandManager.setRequestor(requestor);
        login = new LoginImpl();
        login.setUserName(EasTestServer.ADMIN_USER);
        login.setPassword(EasTestServer.ADMIN_PASSWORD);
        login.setServer(srv.getHostPort());
        LoginManager.setLoginInstance(login);
        Properties p = new Properties();
        p.setProperty("username", EasTestServer.ADMIN_USER);
        p.setProperty("servertype", "com.ralnetia.eas.ralnetia.server.EssSession");
        p.setProperty("easservername", SERVER);
        p.setProperty("serverusername", EasTestServer.OLAP_USER);
        p.setProperty("serverpassword", EasTestServer.OLAP_PASSWORD);
        // Puts the OLAP server into admin's server list, so UIFactory.getServers lists it.
        requestor.sendCommandGetString("AdminAddServerToUserList", p);
        // servers known from an earlier console are forgotten, so this console's tree hears of
        // them as a console that starts afresh does
        for (Server s : UIFactory.getServers())
        {
            // Each removal is tried on its own, so one failure does not leave the servers after it
            // in place.
            try
            {
                UIFactory.removeServerInstance(s);
            }
            catch (RuntimeException e)
            {
                // a window an earlier test left open failed to hear of it; the server is gone
            }
        }
        // Planted before the frame is built, so the relist below finds an OLAP session on the
        // server.
        srv.plantOlapSession(EasTestServer.ADMIN_USER);
        // Waited for, so frame is set before the constructor returns and get() hands the console
        // out.
        SwingUtilities.invokeAndWait(() -> frame = new ConsoleFrame());
        // as the forgotten ones were: connected, their applications and databases listed
        for (Server s : UIFactory.getServers())
            relist(s);
    }

    /** Connected again, with its applications and databases listed, as other tests expect it. */
    static void relist(Server s)
    {
        // Marked connected without a connect, since the server refuses one to the unlicensed OLAP
        // server.
        s.setConnected(true);
        UIFactory.refreshApplications(s);
        for (Application a : s.getApplications())
            UIFactory.refreshDatabases(a);
    }

    /** The console, made on first use; the process-wide requestor, login and console are its own again. */
    static synchronized PluginConsole get() throws Exception
    {
        // Only the first call builds the console; later calls only rebind it and plant the session
        // again.
        if (instance == null)
            instance = new PluginConsole();
        // Another console made between tests may have replaced these process-wide instances.
        CommandManager.setRequestor(instance.requestor);
        LoginManager.setLoginInstance(instance.login);
        ConsoleManager.setConsoleInstance(instance.frame);
        // a console closed by an earlier test disconnects all (ConsoleTreeHandler): plant again
        for (ScopeToken scope : instance.srv.sessionScopesOf(EasTestServer.ADMIN_USER))
        {
            // The key is the upper-cased server name, a colon and the session class, e.g.
            // "LOCALHOST:com.ralnetia.eas.ralnetia.server.EssSession" for "localhost".
            Map store = (Map) scope.get("sessionstore");
            if (store == null || !store.containsKey(SERVER.toUpperCase() + ":" + EssSession.class.getName()))
            {
                instance.srv.plantOlapSession(EasTestServer.ADMIN_USER);
                // One plant for the user is made, however many scopes lack the session.
                break;
            }
        }
        return instance;
    }

    /** The console's Server object as a connect leaves it: connected, its session user and platform read. */
    Server connectedServer()
    {
        Server s = UIFactory.getServerInstance(SERVER);
        s.setConnected(true);
        // Session user and platform are read only when missing; later calls keep what an earlier
        // call read.
        if (s.getSessionUser() == null)
        {
            DefaultUser user = new DefaultUser();
            UIFactory.retrieveAdminPrivileges(s, user);
            s.setSessionUser(user);
        }
        if (s.getPlatform() == null)
            UIFactory.refreshServerPlatform(s);
        return s;
    }

    /**
     * Answers every message box that opens while it runs with the given option (YES_OPTION /
     * OK_OPTION = 0, NO_OPTION = 1), and records their texts. close() stops it.
     */
    public static final class Answerer implements AutoCloseable
    {
        /**
         * Guarded by synchronizing on the list, as the answerer thread adds to it.
         */
        public final List<String> seen = new ArrayList<>();
        private final Thread thread;
        /**
         * Volatile, so close() on the test thread stops the loop.
         */
        private volatile boolean running = true;

        public Answerer(final int option)
        {
            thread = new Thread(() -> {
                while (running)
                {
                    try
                    {
                        // Windows are read and answered on the event thread; the answerer thread
                        // only sleeps between passes.
                        SwingUtilities.invokeAndWait(() -> {
                            for (Window w : Window.getWindows())
                            {
                                JOptionPane pane = w instanceof JDialog && w.isShowing()
                                    ? find((JDialog) w, JOptionPane.class) : null;
                                if (pane != null)
                                {
                                    synchronized (seen)
                                    {
                                        seen.add(String.valueOf(pane.getMessage()));
                                    }
                                    // The value is the answer the showing code receives; dispose
                                    // closes the box even when nothing listens for the value.
                                    pane.setValue(Integer.valueOf(option));
                                    w.dispose();
                                }
                            }
                        });
                        Thread.sleep(100);
                    }
                    catch (Exception e)
                    {
                        // Any failure, an interrupted sleep included, ends the thread without a
                        // word.
                        return;
                    }
                }
            }, "answerer");
            // Daemon, so a thread left running does not keep the JVM alive.
            thread.setDaemon(true);
            thread.start();
        }

        public void close() throws Exception
        {
            running = false;
            // Returns after at most 2 s, even if the thread is still inside a pass.
            thread.join(2000);
        }
    }

    /** Runs c on the event thread and waits at most 60 s for its result. */
    public static <T> T edt(Callable<T> c) throws Exception
    {
        // A failure inside c, assertions included, reaches the caller wrapped in an
        // ExecutionException; after 60 s a TimeoutException is thrown.
        FutureTask<T> task = new FutureTask<>(c);
        SwingUtilities.invokeLater(task);
        return task.get(60, TimeUnit.SECONDS);
    }

    /**
     * Leaves no frame of the type and no modal dialog behind for the tests that follow, even when a
     * test failed: posted, not waited for, since the event thread may be inside a message box's loop.
     */
    public static void closeLeftovers(Class<?> frameType)
    {
        SwingUtilities.invokeLater(() -> {
            // Only modal dialogs are closed; non-modal windows are left open.
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal())
                    w.dispose();
            for (JInternalFrame f : ConsoleManager.getConsoleInstance().getDesktopPane().getFramesOfClass(frameType))
                f.dispose();
        });
    }

    /** The first component of the type inside c (depth first), or null. */
    public static <T> T find(Container c, Class<T> type)
    {
        // Depth first, a container before what it holds, so the outermost match comes first.
        List<T> all = findAll(c, type);
        return all.isEmpty() ? null : all.get(0);
    }

    public static <T> List<T> findAll(Container c, Class<T> type)
    {
        List<T> out = new ArrayList<>();
        collect(c, type, out);
        return out;
    }

    private static <T> void collect(Container c, Class<T> type, List<T> out)
    {
        // A match is descended into as well, so matches nested inside it are listed too.
        for (Component k : c.getComponents())
        {
            if (type.isInstance(k))
                out.add(type.cast(k));
            if (k instanceof Container)
                collect((Container) k, type, out);
        }
    }

    /** Waits up to 10 s for a showing dialog of the type, or returns null. */
    static <T extends Window> T waitForWindow(Class<T> type) throws InterruptedException
    {
        // 100 passes of 100 ms give the 10 s.
        for (int i = 0; i < 100; i++)
        {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    return type.cast(w);
            Thread.sleep(100);
        }
        return null;
    }
}

package com.ralnetia.eas.console;

import com.ralnetia.eas.client.intf.Login;
import com.ralnetia.eas.client.manager.CommandManager;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.client.manager.LoginManager;
import com.ralnetia.eas.net.CommandRequestor;
import com.ralnetia.eas.testsupport.EasTestServer;

import java.awt.Window;
import java.nio.file.Files;

/**
 * One console per test JVM, started by EasConsole against the test server as
 * admin. The user-setup wizard that the first login opens is noted and closed.
 * Other tests may install their own console, login or requestor in the
 * process-wide managers: get() puts this console's back.
 */
public final class ConsoleSession {

    /**
     * The one session of this JVM. It is set only after the console is showing and any wizard is
     * closed, and is read and written under the class lock that get() holds.
     */
    private static ConsoleSession session;

    public final EasTestServer server;
    public final ConsoleFrame frame;
    /** Whether the first login opened the user-setup wizard. */
    public final boolean setupWizardShown;
    /** The menus of the menu bar right after login (windows opened later merge their own). */
    public final java.util.List<String> menusAtLogin = new java.util.ArrayList<>();
    private final CommandRequestor requestor;
    private final Login login;

    private ConsoleSession(EasTestServer server, ConsoleFrame frame, boolean wizard) {
        this.server = server;
        this.frame = frame;
        this.setupWizardShown = wizard;
        // Read from the process-wide managers right after login, so that get() can put them back
        // after another test has replaced them.
        this.requestor = CommandManager.getRequestor();
        this.login = LoginManager.getLoginInstance();
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
            menusAtLogin.add(frame.getJMenuBar().getMenu(i).getText());
    }

    /**
     * The first call starts the console and can take a minute or more. Later calls only put this
     * session's requestor, login and console back into the managers.
     */
    public static synchronized ConsoleSession get() throws Exception {
        if (session != null) {
            CommandManager.setRequestor(session.requestor);
            LoginManager.setLoginInstance(session.login);
            ConsoleManager.setConsoleInstance(session.frame);
            return session;
        }
        EasTestServer srv = EasTestServer.get();
        // the console keeps its display settings under the user's home
        System.setProperty("user.home", Files.createTempDirectory("eas-home-user").toString());
        Thread start = new Thread(() -> EasConsole.main(new String[] {
                "-u" + EasTestServer.ADMIN_USER, "-p" + EasTestServer.ADMIN_PASSWORD,
                "-s" + srv.getHostPort(), "-nosplash" }));
        start.start();
        // The wait is bounded. If main has not returned by then, the await below fails once its
        // time runs out.
        start.join(60000);
        ConsoleFrame frame = (ConsoleFrame) ConsoleManager.getConsoleInstance();
        Gui.await("the console window", () -> frame.isShowing());
        Window wizard = null;
        try {
            // A missing wizard shows up as the AssertionError that Gui.await throws, so a session
            // without one waits out the full timeout first.
            wizard = Gui.await("the user-setup wizard", () -> {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && w.getClass().getName().endsWith(".UserSetupWizard"))
                        return w;
                return null;
            });
        } catch (AssertionError none) {
            // not the first login of this user
        }
        if (wizard != null)
            Gui.disposeQuietly(wizard);
        session = new ConsoleSession(srv, frame, wizard != null);
        // Takes the frame's window listeners off as the JVM stops, just as disposeQuietly does for
        // other windows.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            for (java.awt.event.WindowListener l : frame.getWindowListeners())
                frame.removeWindowListener(l);
        }));
        return session;
    }
}

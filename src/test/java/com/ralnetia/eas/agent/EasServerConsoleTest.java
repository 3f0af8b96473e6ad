/*
 * Starts the server control console for real and checks it from outside. The ports it shows must
 * match those written into server.xml beforehand, the server must answer on its HTTP port, and
 * saved settings must appear in the files on disk. The console's private fields and methods are
 * reached by reflection. Global state the console relies on (catalina.home, java.class.path, the
 * standard streams and the shared dao.properties set) is changed first and put back in the finally
 * block, after the server is stopped and a background thread that answers dialogs is interrupted.
 */
package com.ralnetia.eas.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnetia.eas.server.EASUser;
import com.ralnetia.eas.server.dao.RegistryDAOFactory;
import com.ralnetia.eas.server.dao.UserDAO;
import com.ralnetia.eas.server.dbms.ChildJvm;
import com.ralnetia.eas.testsupport.TestRepository;
import com.ralnetia.eas.utils.Encryption;
import com.ralnetia.eas.utils.PropertyManager;

import java.awt.Window;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/**
 * The server control console: it starts Tomcat in a JVM of its own on the ports of server.xml,
 * shows the ports, memory, JVM properties, repository settings and the server's output in its
 * tabs, saves changed settings, exports and imports the users, and stops the server.
 */
class EasServerConsoleTest {

    /**
     * Reads a private field declared on the object's own class, not a superclass, so the name must
     * belong to that exact class.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Binding port 0 lets the system pick an unused port; the socket is closed on return so the
     * server can bind it.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * True when a connection to the port on localhost succeeds; any failure, such as a refused
     * connection, counts as not listening.
     */
    private static boolean listening(int port) {
        try (Socket s = new Socket("localhost", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Polls every half second for at most 480 tries, about four minutes, then checks once more so
     * the assertion reports the final state.
     */
    private static void waitFor(BooleanSupplier condition, String what) throws Exception {
        for (int i = 0; i < 480 && !condition.getAsBoolean(); i++)
            Thread.sleep(500);
        assertTrue(condition.getAsBoolean(), what);
    }

    /** Answers every message and confirmation dialog with its first option (OK, Yes). */
    private static Thread answerDialogs() {
        Thread t = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                // A showing dialog whose first content component is a JOptionPane is answered with
                // 0, the index of the first option; setting the value is what closes such a
                // dialog.
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
                            && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
                        ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).setValue(Integer.valueOf(0));
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // A daemon thread cannot keep the JVM alive; an interrupt ends the loop at its check or
        // through the sleep.
        t.setDaemon(true);
        t.start();
        return t;
    }

    @Test
    void startsShowsSavesAndStopsTheServer() throws Exception {
        TestRepository.prepare();
        // the repository's factory is made first, as the server JVM does before the console is opened
        RegistryDAOFactory.createFactory();
        String home = System.getProperty("EAS_HOME");
        String catalinaHome = System.getProperty("catalina.home");
        // The console reads Tomcat's home from this property; it is pointed into the test's
        // EAS_HOME and restored afterwards.
        System.setProperty("catalina.home", home + File.separator + "tomcat");
        // Four free ports are written into the configuration before the console opens, so the Conf
        // tab can be checked against known values.
        int http = freePort(), shutdown = freePort(), warp = freePort(), ajp = freePort();
        assertTrue(EasServerConsoleUtil.updateEASServerPortInfo(String.valueOf(http)));
        assertTrue(EasServerConsoleUtil.updateAgentPortInfo(String.valueOf(shutdown)));
        assertTrue(EasServerConsoleUtil.updateTAConnPortInfo(String.valueOf(warp)));
        assertTrue(EasServerConsoleUtil.updateApacheConnPortInfo(String.valueOf(ajp)));

        PrintStream out = System.out, err = System.err;
        // the console starts the server's JVM on this JVM's class path
        String classPath = System.getProperty("java.class.path");
        // The server's JVM takes its class path from this property; the old value is restored in
        // finally.
        System.setProperty("java.class.path", ChildJvm.classPath());
        Properties dao = PropertyManager.getPropertySet("server", "dao.properties");
        // Setting the in-memory set to oracle lets the later save prove that UpdateDAO keeps the
        // stored database type.
        dao.setProperty("eas.database", "oracle");
        Thread answers = answerDialogs();
        EasServerConsole console = new EasServerConsole(new String[0]);
        try {
            Object tabs = field(console, "tabbedPane");
            // Conf tab: the ports of server.xml and the memory of bin/adminsvr.lax
            assertEquals(String.valueOf(http), ((JTextField) field(tabs, "easServerPortText")).getText());
            assertEquals(String.valueOf(shutdown), ((JTextField) field(tabs, "easAgentPortText")).getText());
            assertEquals(String.valueOf(ajp), ((JTextField) field(tabs, "apacheConnPortText")).getText());
            // Initial and maximum memory as stored in adminsvr.lax.
            assertEquals("64", ((JTextField) field(tabs, "initText")).getText());
            assertEquals("512", ((JTextField) field(tabs, "maxText")).getText());
            // JDBC tab: the repository settings, the password decrypted
            assertEquals(dao.getProperty("eas.url"), ((JTextField) field(tabs, "jdbcURLText")).getText());
            Properties file = new Properties();
            file.load(Files.newInputStream(new File(home, "eas/server/dao.properties").toPath()));
            // The field must hold the decrypted form of the password stored in the file.
            assertEquals(new Encryption().decrypt(file.getProperty("eas.password")),
                         ((JPasswordField) field(tabs, "jdbcPasswordText")).getText());
            // Env tab: the JVM's properties
            DefaultTableModel env = (DefaultTableModel) field(tabs, "envTableModel");
            boolean javaVersion = false;
            for (int r = 0; r < env.getRowCount(); r++)
                javaVersion |= "java.version".equals(env.getValueAt(r, 0));
            assertTrue(javaVersion);

            // Startup may take minutes; the log check then proves the server's output reaches the
            // log tab.
            waitFor(() -> listening(http), "the server listens on its HTTP port");
            JTextArea log = (JTextArea) field(tabs, "logArea");
            waitFor(() -> log.getText().contains("Server startup in"), "the log tab shows the server's output");

            // saving the Conf tab writes the ports to server.xml and the memory to adminsvr.lax;
            // the JDBC tab keeps the stored database type
            int newAjp = freePort();
            ((JTextField) field(tabs, "apacheConnPortText")).setText(String.valueOf(newAjp));
            ((JTextField) field(tabs, "maxText")).setText("600");
            // With maxText set to 600, the lax file must then contain -Xmx600M, and server.xml the
            // new AJP port in quotes.
            console.UpdateConf();
            assertTrue(Files.readString(new File(home, "eas/server/bin/adminsvr.lax").toPath()).contains("-Xmx600M"));
            assertTrue(Files.readString(new File(home, "tomcat/conf/server.xml").toPath()).contains("\"" + newAjp + "\""));
            ((JTextField) field(tabs, "jdbcPoolSizeText")).setText("6");
            console.UpdateDAO();
            Properties saved = new Properties();
            saved.load(Files.newInputStream(new File(home, "eas/server/dao.properties").toPath()));
            assertEquals("6", saved.getProperty("eas.maxconn"));
            assertEquals("oracle", saved.getProperty("eas.database"));
            // Puts the shared settings at mysql with a pool of 5 and saves them, so later code
            // does not see the test's values.
            dao.setProperty("eas.database", "mysql");
            dao.setProperty("eas.maxconn", "5");
            assertTrue(PropertyManager.savePropertySet("server", "dao.properties"));

            // Export and Import go through the repository's UserDAO
            File export = File.createTempFile("easexport", ".xml");
            Method exportDB = EasServerConsole.class.getDeclaredMethod("exportDBtoFile", String.class);
            exportDB.setAccessible(true);
            exportDB.invoke(console, export.getPath());
            String xml = Files.readString(export.toPath());
            assertTrue(xml.contains("<EASUser>") && xml.contains("admin"), xml);
            // Replaces the export with a single known user so the import can be checked by that
            // name and password; the user and file are removed afterwards.
            Files.writeString(export.toPath(), "<EASData><EASUsers><EASUser><id>77</id><username>importeduser</username>"
                + "<password>pw</password><supervisor>false</supervisor><external>false</external></EASUser></EASUsers></EASData>");
            Method importDB = EasServerConsole.class.getDeclaredMethod("importDBFromFile", String.class);
            importDB.setAccessible(true);
            importDB.invoke(console, export.getPath());
            UserDAO users = RegistryDAOFactory.createFactory().createUserDAO();
            EASUser imported = users.retrieveUser("importeduser");
            assertNotNull(imported);
            assertEquals("pw", imported.getPassword());
            users.deleteUser("importeduser");
            export.delete();
        } finally {
            // The server is stopped before the dialog thread ends and the console is disposed; the
            // checks after the block expect both of its ports closed.
            console.StopServer();
            answers.interrupt();
            console.dispose();
            System.setOut(out);
            System.setErr(err);
            System.setProperty("java.class.path", classPath);
            if (catalinaHome == null)
                System.clearProperty("catalina.home");
            else
                System.setProperty("catalina.home", catalinaHome);
        }
        // Reached only when the try block completed; neither port may still accept connections.
        assertFalse(listening(http));
        assertFalse(listening(shutdown));
    }

    /** A toolbar button whose image could not be loaded is disabled and enabled again, as a tab change does. */
    @Test
    void toolbarButtonWithoutAnImageIsDisabled() throws Exception {
        CToolBar toolbar = new CToolBar();
        // The cast on null selects the addButton overload that takes an ImageIcon.
        JButton button = toolbar.addButton((ImageIcon) null, EasServerConsole.ID_LOG_CLEAR, "Clear", null);
        button.setEnabled(false);
        assertFalse(button.isEnabled());
        // Disabling must leave the icon null rather than give it a gray copy.
        assertNull(button.getIcon());
        button.setEnabled(true);
        assertTrue(button.isEnabled());
    }
}

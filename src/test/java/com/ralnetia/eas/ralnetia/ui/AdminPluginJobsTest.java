/*
 * Drives the administration plug-in's jobs end to end: each test opens the plug-in's dialogs,
 * windows, tree nodes and request helpers as the console would, then checks the outcome in the
 * Swing components and on the server through an OLAP session. The static console field is refilled
 * from PluginConsole.get() before each test. The helpers at the top create and delete
 * applications, fill copy-all dialogs, build replicated partitions and read display rows, and the
 * tests combine them. Swing work runs on the event thread through invokeAndWait, invokeLater or
 * PluginConsole.edt. Cleanup sits in finally blocks so a failed assertion does not leave
 * applications, macros or partitions behind for later tests.
 */
package com.ralnetia.eas.ralnetia.ui;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.client.manager.CommandManager;
import com.ralnetia.eas.net.xml.EASObject;
import com.ralnetia.eas.ralnetia.api.core.TimeRecord;
import com.ralnetia.eas.ralnetia.api.outline.OutlineHandle;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DatabaseProperties;
import com.ralnetia.eas.ralnetia.defs.Definitions;
import com.ralnetia.eas.ralnetia.defs.DefaultGroup;
import com.ralnetia.eas.ralnetia.defs.DefaultMacro;
import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.defs.DefaultPartitionArea;
import com.ralnetia.eas.ralnetia.defs.DefaultUser;
import com.ralnetia.eas.ralnetia.defs.DefaultVariable;
import com.ralnetia.eas.ralnetia.defs.Filter;
import com.ralnetia.eas.ralnetia.defs.FilterProperties;
import com.ralnetia.eas.ralnetia.defs.LocationAlias;
import com.ralnetia.eas.ralnetia.defs.LroInfo;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.ServerProperties;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.server.outline.EditorPrimitives;
import com.ralnetia.eas.ralnetia.server.DatabasePrimitives;
import com.ralnetia.eas.ralnetia.server.EssSession;
import com.ralnetia.eas.ralnetia.server.PrimitivesHelper;
import com.ralnetia.eas.ralnetia.ui.dlgs.AdvancedMapDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.AppCreateDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.DbDataLoadDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.LroNoteDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.LroUrlDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.GroupCreateDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.UserCreateDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.VariablesCopyAllDialog;
import com.ralnetia.eas.ralnetia.ui.controls.DestinationNamePanel;
import com.ralnetia.eas.ralnetia.ui.controls.LocationAliasTable;
import com.ralnetia.eas.ralnetia.ui.controls.LockedObjectsTable;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.filter.FilterRowTable;
import com.ralnetia.eas.ralnetia.ui.logs.LogAnalyzerFrame;
import com.ralnetia.eas.ralnetia.ui.logs.LogAnalyzerRequestHelper;
import com.ralnetia.eas.ralnetia.ui.logs.LogChartFrame;
import com.ralnetia.eas.ralnetia.ui.logs.LogFilterDialog;
import com.ralnetia.eas.ralnetia.ui.tree.ServersContainerNode;
import com.ralnetia.eas.ralnetia.ui.tree.ServerGroupsNode;
import com.ralnetia.eas.ralnetia.ui.tree.ServerSecurityNode;
import com.ralnetia.eas.ralnetia.ui.tree.ServerUsersNode;
import com.ralnetia.eas.ralnetia.ui.windows.ApplicationPropertiesFrame;
import com.ralnetia.eas.ralnetia.ui.windows.DatabasePropertiesFrame;
import com.ralnetia.eas.ralnetia.ui.windows.DisabledUsersFrame;
import com.ralnetia.eas.ralnetia.ui.windows.FunctionsFrame;
import com.ralnetia.eas.ralnetia.ui.windows.LroFrame;
import com.ralnetia.eas.ralnetia.ui.windows.MacrosFrame;
import com.ralnetia.eas.ralnetia.ui.windows.GroupPropertiesFrame;
import com.ralnetia.eas.ralnetia.ui.windows.LockedObjectsFrame;
import com.ralnetia.eas.ralnetia.ui.windows.LocksFrame;
import com.ralnetia.eas.ralnetia.ui.windows.PartitionFrame;
import com.ralnetia.eas.ralnetia.ui.windows.ServerPropertiesFrame;
import com.ralnetia.eas.ralnetia.ui.windows.server.OSPanel;
import com.ralnetia.eas.ralnetia.ui.wizards.AppMigrationWizard;
import com.ralnetia.eas.testsupport.EasTestServer;
import com.ralnetia.eas.testsupport.OlapCubes;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.ctable.CTable;
import com.ralnetia.eas.ui.ListMoverPanel;
import com.ralnetia.eas.ui.ctree.CTreeNode;
import com.ralnetia.eas.ui.ptable.PTableEvent;
import com.ralnetia.eas.ui.ptree.PTreeNode;
import com.ralnetia.maxl.MaxlResultSet;
import com.ibm.eou.swingchart.UniversalChart;

import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import org.jfree.chart.plot.CategoryPlot;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The jobs of the administration plug-in, each through the plug-in's own code as the console
 * joins it, against the test server and the OLAP stand-in.
 */
@Timeout(value = 120, unit = TimeUnit.SECONDS, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class AdminPluginJobsTest
{
    /**
     * Static so lambdas run on the event thread and the static helpers can read it; tests use its
     * frame, its srv handle and its requestor, which they put back after swapping requestors.
     */
    static PluginConsole console;

    @BeforeEach
    void up() throws Exception
    {
        // Fetched anew before every test, so each test starts from whatever console
        // PluginConsole.get() hands back at that moment.
        console = PluginConsole.get();
    }

    /**
     * Creates an application through the real create dialog rather than a request helper: the
     * dialog is built on the event thread, the text field PluginConsole.find returns gets the
     * name, and handleOk submits it. The result is looked up on the Server object, so it is null
     * when the create did not register the name there; callers such as the partition tests use it
     * without checking.
     */
    static Application createApplication(Server server, String name) throws Exception
    {
        // A one-element array lets the lambda run on the event thread hand the dialog back,
        // because a local captured by a lambda must be effectively final.
        AppCreateDialog[] dlg = new AppCreateDialog[1];
        SwingUtilities.invokeAndWait(() -> dlg[0] = new AppCreateDialog(server));
        PluginConsole.find(dlg[0].getContentPane(), JTextField.class).setText(name);
        dlg[0].handleOk();
        return server.getApplication(name);
    }

    /**
     * Deletes through the console's own delete request, which asks for confirmation; the Answerer
     * opened with option 0 is scoped by try-with-resources to just this call. PluginConsole.edt
     * takes a callable, hence the return null.
     */
    static void deleteApplication(Application app) throws Exception
    {
        try (PluginConsole.Answerer yes = new PluginConsole.Answerer(0))
        {
            PluginConsole.edt(() -> { ApplicationRequestHelper.requestDeleteApplication(app); return null; });
        }
    }

    /** A copy-all dialog: from the server to the application, every entry selected, then OK. */
    static void copyAll(com.ralnetia.eas.ui.StandardDialog all, Server server, Application app) throws Exception
    {
        // One event-thread task does the selections, the select-all clicks and OK, so nothing else
        // runs between them. The first combo box gets the server and the second the application;
        // the select-all button is found by its resource text selctall rather than by position.
        PluginConsole.edt(() -> {
            List<JComboBox> boxes = PluginConsole.findAll(all, JComboBox.class);
            boxes.get(0).setSelectedItem(server);
            boxes.get(1).setSelectedItem(app);
            for (com.ralnetia.eas.ui.FlatButton b : PluginConsole.findAll(all, com.ralnetia.eas.ui.FlatButton.class))
                if (b.getText().equals(all.getStringSafely("selctall")))
                    b.doClick();
            // OK is pressed only after the select-all click, so the copy covers every listed
            // entry.
            all.handleOk();
            return null;
        });
    }

    /** A replicated partition from srcApp's database Db to tgtApp's, each side as the OLAP user. */
    static DefaultPartition replicated(String srcApp, String tgtApp)
    {
        // Builds the definition only; nothing reaches the server until createPartition or
        // validatePartition is called with it. Both ends name the same server and the database Db
        // with the OLAP user's credentials, so callers change the database names when they need
        // others, as the repair test does.
        DefaultPartition part = new DefaultPartition();
        part.setType(DefaultPartition.PART_REPLICATED);
        part.setSourceServer(PluginConsole.SERVER);
        part.setSourceApplication(srcApp);
        part.setSourceDatabase("Db");
        part.setTargetServer(PluginConsole.SERVER);
        part.setTargetApplication(tgtApp);
        part.setTargetDatabase("Db");
        part.setSourceUser(EasTestServer.OLAP_USER);
        part.setSourcePassword(EasTestServer.OLAP_PASSWORD);
        part.setTargetUser(EasTestServer.OLAP_USER);
        part.setTargetPassword(EasTestServer.OLAP_PASSWORD);
        return part;
    }

    /** Each column of what display lists for the object, with its name. */
    static String displayed(EssSession ess, String object) throws Exception
    {
        // Runs display followed by the object through the OLAP session and flattens the first row
        // into name=value pairs, each followed by a space. The trailing space lets callers match a
        // whole value with contains(" key=value "), so io_access_mode=2 does not match a value of
        // 20. Only the first row is read; assertTrue fails the test when display returns no row.
        MaxlResultSet rs = PrimitivesHelper.getResult(ess, "display " + object);
        StringBuilder row = new StringBuilder();
        assertTrue(rs.next());
        // The loop runs from 1 to the column count inclusive, so column indexes start at 1 here.
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
            row.append(rs.getMetaData().getColumnName(i)).append('=').append(rs.getString(i)).append(' ');
        return row.toString();
    }

    /** Each figure of a window's trees under its caption. */
    private static Map<String, String> treeFigures(JInternalFrame frame)
    {
        // Collects, from every JTree in the window, each node that is a PTreeNode with a label or
        // text component as user object, keyed by the node's caption with the component's text as
        // value. The breadth-first walk visits every node of each tree; a caption met twice keeps
        // the value visited last. Tests look figures up by the resource-bundle caption, so the key
        // follows the bundle text.
        Map<String, String> figures = new HashMap<>();
        for (JTree t : PluginConsole.findAll(frame.getContentPane(), JTree.class))
            for (Enumeration<?> e = ((DefaultMutableTreeNode) t.getModel().getRoot()).breadthFirstEnumeration(); e.hasMoreElements();)
            {
                Object n = e.nextElement(), value = ((DefaultMutableTreeNode) n).getUserObject();
                // Nodes that are not PTreeNodes, or whose user object is neither a JLabel nor a
                // JTextComponent, are skipped and leave no entry.
                if (n instanceof PTreeNode && (value instanceof JLabel || value instanceof JTextComponent))
                    figures.put(((PTreeNode) n).getCaption(), value instanceof JLabel ? ((JLabel) value).getText() : ((JTextComponent) value).getText());
            }
        return figures;
    }

    /** The console's tree lists the user's servers; connect (behind the licence), properties, e-mail, disconnect. */
    @Test
    void serversAreListedInTheTreeAndConnectIsRefusedUnlicensed() throws Exception
    {
        // Finds the Servers container among the root's children; with several the last one wins,
        // and with none servers stays null, which the next assertion reports.
        TreeModel model = console.frame.getPrimaryTree().getModel();
        ServersContainerNode servers = null;
        Object root = model.getRoot();
        for (int i = 0; i < model.getChildCount(root); i++)
            if (model.getChild(root, i) instanceof ServersContainerNode)
                servers = (ServersContainerNode) model.getChild(root, i);
        assertNotNull(servers, "the plug-in adds its Servers node to the console's tree");
        boolean listed = false;
        // The caption is compared ignoring case, so the listed name may differ in case from
        // PluginConsole.SERVER.
        for (int i = 0; i < servers.getChildCount(); i++)
            listed |= ((CTreeNode) servers.getChildAt(i)).getCaption().equalsIgnoreCase(PluginConsole.SERVER);
        assertTrue(listed, "admin's server is listed");

        // a console session of its own, with no OLAP session planted: its connect meets the licence check
        CommandManager.setRequestor(console.srv.loginAdmin());
        // The finally restores the console's requestor, since CommandManager.setRequestor is
        // called on the class and every later request, in this test and others, goes through
        // whatever was set last.
        try
        {
            // The refusal has to come back as a false return; an exception escaping connectServer
            // would fail the test instead.
            assertFalse(UIFactory.connectServer(PluginConsole.SERVER), "an unlicensed OLAP server is not connected");
        }
        finally
        {
            CommandManager.setRequestor(console.requestor);
        }

        // The rest of the test works on the Server object that console.connectedServer() returns,
        // not on the session refused above.
        Server server = console.connectedServer();
        assertNotNull(server.getPlatform(), "the platform is read once connected");

        // Properties are cleared first so the non-null check below proves requestServerProperties
        // read them again rather than finding an earlier copy.
        server.setProperties(null);
        // Run on the event thread because the request also opens the Server Properties window,
        // which is read and disposed further down.
        SwingUtilities.invokeAndWait(() -> ServerRequestHelper.requestServerProperties(server, false, -1));
        assertNotNull(server.getProperties(), "the server's properties are read");
        // requestServerLicense runs first; when it returns false the && short-circuits and
        // hasLicense is not asked. Either way the assertion passes only when partitioning is not
        // licensed.
        assertFalse(ServerRequestHelper.requestServerLicense(server) && server.hasLicense("partitioning option"),
            "the stand-in is not licensed for partitions");
        // Captions come from the window's own resource bundle so the keys handed to treeFigures
        // are the texts the window shows.
        ResourceBundle rb = ResourceBundle.getBundle("com.ralnetia.eas.ralnetia.ui.windows.resources.ServerPropertiesFrame");
        Map<String, String> shown = new HashMap<>();
        // Each open properties window is read and then disposed in the same event-thread task, so
        // none stays open for later tests.
        SwingUtilities.invokeAndWait(() -> {
            for (JInternalFrame f : console.frame.getDesktopPane().getFramesOfClass(ServerPropertiesFrame.class))
            {
                shown.putAll(treeFigures(f));
                f.dispose();
            }
        });
        // the OS tab shows today's date, the License tab the stand-in's version
        String today = DateFormat.getDateInstance(DateFormat.LONG).format(new Date());
        // startsWith leaves room for the time shown after the date; both sides use the default
        // locale's long date format.
        assertTrue(shown.get(rb.getString("CurrentTime")).startsWith(today), shown.get(rb.getString("CurrentTime")));
        // The start time is only checked to contain the current year as text, since the test does
        // not know when the host started.
        assertTrue(shown.get(rb.getString("StartTime")).contains("" + java.time.Year.now()), shown.get(rb.getString("StartTime")));

        // With no SMTP server set, the e-mail request shows a message instead of settings; option
        // 0 dismisses it and the collected texts are searched for SMTP.
        try (PluginConsole.Answerer ok = new PluginConsole.Answerer(0))
        {
            SwingUtilities.invokeAndWait(() -> ServerRequestHelper.requestEmailProperties(server, "Server"));
            assertTrue(ok.seen.toString().contains("SMTP"), "with no SMTP server set the user is told so");
        }

        // After the disconnect an OLAP session is planted for admin and the server list re-read,
        // so the display call below and later tests have a connected server again.
        UIFactory.disconnectServer(PluginConsole.SERVER);
        assertFalse(server.isConnected(), "the server is disconnected");
        EssSession olap = console.srv.plantOlapSession(EasTestServer.ADMIN_USER);
        PluginConsole.relist(console.connectedServer());
        // The version on the License tab must equal the version column of display system; the
        // spaces around it keep a shorter version from matching inside a longer one.
        assertTrue(displayed(olap, "system").contains(" version=" + shown.get(rb.getString("Version")) + " "), shown.get(rb.getString("Version")));
    }

    /** The OS tab's start time is the host's current time less the whole uptime, its days too. */
    @Test
    void osStartTimeStepsBackTheDaysOfTheUptime() throws Exception
    {
        // Builds a SystemInfo directly, without a server, so OSPanel's start-time arithmetic runs
        // on fixed values; SystemInfo is an inner class, hence the qualified new on a
        // ServerProperties instance.
        ResourceBundle rb = ResourceBundle.getBundle("com.ralnetia.eas.ralnetia.ui.windows.resources.ServerPropertiesFrame");
        ServerProperties.SystemInfo si = new ServerProperties().new SystemInfo();
        // 15 January 2024, 12:00, with the year counted from 1900; up for 3 days and 1 hour
        si.setOsCurrentTime(new TimeRecord(0, (short) 0, (short) 0, (short) 12, (short) 15, (short) 0, (short) 124, (short) 0));
        // The elapsed record has hour 1 and day 3 in the same positions, the rest zero. Taken from
        // hour 12 of day 15 this gives hour 11 of day 12, which the GregorianCalendar below builds
        // (its month index 0 being the first month).
        si.setOsTimeElapsed(new TimeRecord(0, (short) 0, (short) 0, (short) 1, (short) 3, (short) 0, (short) 0, (short) 0));
        // A bare JInternalFrame only serves as a container, because treeFigures reads the trees in
        // a frame's content pane.
        JInternalFrame frame = new JInternalFrame();
        SwingUtilities.invokeAndWait(() -> {
            OSPanel os = new OSPanel(rb);
            frame.getContentPane().add(os);
            // updateInfo runs after the panel is added and inside the same event-thread task, so
            // the trees hold the values before treeFigures reads them.
            os.updateInfo(si);
        });
        // Compared as text in the default locale's long date-time format, so the panel has to
        // format the start time the same way for the strings to match.
        assertEquals(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(new GregorianCalendar(2024, 0, 12, 11, 0).getTime()),
            treeFigures(frame).get(rb.getString("StartTime")));
    }

    /** A refresh of the server list that cannot reach the EAS server keeps the servers listed and connected. */
    @Test
    void serversStayListedWhenTheServerListCannotBeFetched() throws Exception
    {
        // Connected first, so the later isConnected check tells whether the failed refresh dropped
        // the connection.
        Server server = console.connectedServer();
        // A requestor aimed where no EAS server answers makes the list fetch fail; the finally
        // puts the console's requestor back so other tests are unaffected.
        CommandManager.setRequestor(new com.ralnetia.eas.net.CommandRequestor("localhost:1"));
        try
        {
            UIFactory.refreshServerList();
        }
        finally
        {
            CommandManager.setRequestor(console.requestor);
        }
        // getServers returns an array, wrapped in a list only to use contains, which compares with
        // Server.equals.
        assertTrue(List.of(UIFactory.getServers()).contains(server), "the server is still listed");
        assertTrue(server.isConnected(), "the server is still connected");
    }

    /** A refresh of the applications that cannot reach the EAS server keeps the applications listed. */
    @Test
    void applicationsStayListedWhenTheirListCannotBeFetched() throws Exception
    {
        Server server = console.connectedServer();
        // A refresh that succeeds comes first, so Sample is known to be listed before the failing
        // refresh runs.
        UIFactory.refreshApplications(server);
        assertNotNull(server.getApplication("Sample"));
        CommandManager.setRequestor(new com.ralnetia.eas.net.CommandRequestor("localhost:1"));
        try
        {
            // An exception escaping here fails the test, so refreshApplications has to absorb the
            // unreachable server itself and leave the list as it was.
            UIFactory.refreshApplications(server);
        }
        finally
        {
            CommandManager.setRequestor(console.requestor);
        }
        assertNotNull(server.getApplication("Sample"), "the application is still listed");
    }

    /** The locked objects window lists an outline locked and no longer lists it once unlocked. */
    @Test
    void lockedObjectsWindowListsALockedOutlineUntilItIsUnlocked() throws Exception
    {
        Server server = console.connectedServer();
        Application app = createApplication(server, "JobApp1");
        // One-element array for the frame built on the event thread; the finally reads it too, so
        // it must stay null when construction fails.
        LockedObjectsFrame[] frame = new LockedObjectsFrame[1];
        try
        {
            // The database is created with a request helper rather than its dialog; the outline
            // locked next belongs to it.
            DatabaseRequestHelper.requestCreateDatabase(app, "Db");
            Database db = app.getDatabase("Db");
            // Locks the outline object named Db of JobApp1's database Db; column 2 of the table is
            // then expected to hold that object's name.
            assertTrue(LockedObjectsRequestHelper.lockObject(PluginConsole.SERVER, "JobApp1", "Db", "Db", "outline"),
                "the outline is locked");
            SwingUtilities.invokeAndWait(() -> frame[0] = new LockedObjectsFrame(db));
            JTable table = PluginConsole.find(frame[0].getContentPane(), LockedObjectsTable.class);
            // Exactly one row is expected, so any other lock on this database would fail the
            // check.
            assertEquals(1, table.getRowCount(), "the locked outline is listed");
            assertEquals("Db", table.getValueAt(0, 2));
            // its buttons: Refresh, Unlock, Unlock all, Close, Help
            SwingUtilities.invokeAndWait(() -> {
                // Row 0 must be chosen before Unlock; the second JButton of the panel is Unlock by
                // the order the comment above gives, so a change in the panel's button order
                // changes which button is clicked.
                table.setRowSelectionInterval(0, 0);
                ButtonPanel buttons = PluginConsole.find(frame[0].getContentPane(), ButtonPanel.class);
                PluginConsole.findAll(buttons, JButton.class).get(1).doClick();
            });
            assertEquals(0, table.getRowCount(), "the unlocked outline is no longer listed");
            // The server, not only the table, must report the outline unlocked.
            assertFalse(LockedObjectsRequestHelper.isLocked(PluginConsole.SERVER, "JobApp1", "Db", "Db", 1));
        }
        finally
        {
            // The frame is null when its construction failed, so it is disposed only when it was
            // built.
            if (frame[0] != null)
                SwingUtilities.invokeAndWait(() -> frame[0].dispose());
            // Whatever is still locked in the application is unlocked before the delete, so a
            // failure between lock and unlock leaves no lock behind.
            NamedObjectRequestHelper.requestUnlockObjects(app, LockedObjectsRequestHelper.getLockedObjects(app));
            deleteApplication(app);
        }
    }

    /** The locks window: once a sort has replaced the rows and emptied the choice, Remove asks for a choice. */
    @Test
    void locksWindowAsksForAChoiceAfterASortEmptiedIt() throws Exception
    {
        Server server = console.connectedServer();
        LocksFrame[] frame = new LocksFrame[1];
        SwingUtilities.invokeAndWait(() -> frame[0] = new LocksFrame(server));
        // Cancel answers whatever Remove shows; the test then checks which message that was.
        try (PluginConsole.Answerer cancel = new PluginConsole.Answerer(javax.swing.JOptionPane.CANCEL_OPTION))
        {
            SwingUtilities.invokeAndWait(() -> {
                // Rows are fed in directly, jobuser2 first, so a sort by user has to reorder them;
                // nothing on the server is touched.
                frame[0].updateTableString(new String[][] {
                    { "jobuser2", "JobApp2 / Db", "3", "10", "jobuser2" },
                    { "jobuser1", "JobApp1 / Db", "5", "20", "jobuser1" } });
                JTable table = PluginConsole.find(frame[0].getContentPane(), JTable.class);
                // Row 0 is chosen before the sort, so the test can see the sort clear the choice.
                table.setRowSelectionInterval(0, 0);
                // a click on the User heading sorts the rows
                javax.swing.table.JTableHeader header = table.getTableHeader();
                // A synthetic click at (5,5) with click count 1 and button 1 lands in the heading
                // of the first column, User, and starts the sort.
                header.dispatchEvent(new java.awt.event.MouseEvent(header, java.awt.event.MouseEvent.MOUSE_CLICKED,
                    0, 0, 5, 5, 1, false, java.awt.event.MouseEvent.BUTTON1));
                // After the sort jobuser1 is first, and the earlier choice is gone rather than
                // moved along with its row.
                assertEquals("jobuser1", table.getValueAt(0, 0), "sorted by user");
                assertEquals(0, table.getSelectedRowCount(), "no lock is chosen");
                // Remove Locks is found by its literal text, not through a resource bundle, so
                // this test is tied to that label.
                for (JButton b : PluginConsole.findAll(frame[0].getContentPane(), JButton.class))
                    if ("Remove Locks".equals(b.getText()))
                        b.doClick();
            });
            // seen must hold exactly that one message: any other box, such as a confirmation to
            // remove a lock, breaks the equality.
            assertEquals(List.of("Select the locks to remove first."), cancel.seen, "nothing is offered for removal");
        }
        finally
        {
            SwingUtilities.invokeAndWait(() -> frame[0].dispose());
        }
    }

    /** An application and a database are created, started, shown in their windows and deleted. */
    @Test
    void applicationAndDatabaseAreCreatedStartedAndDeleted() throws Exception
    {
        Server server = console.connectedServer();
        Application app = createApplication(server, "JobApp2");
        // createApplication returns null when the dialog did not create the application, so this
        // assertion reports a failed create.
        assertNotNull(app, "the application is created");

        DatabaseRequestHelper.requestCreateDatabase(app, "Db");
        Database db = app.getDatabase("Db");
        assertNotNull(db, "the database is created");
        // Starting the database may ask a question; option 0 answers it.
        try (PluginConsole.Answerer yes = new PluginConsole.Answerer(0))
        {
            SwingUtilities.invokeAndWait(() -> DatabaseRequestHelper.requestStartDatabase(db));
        }
        // An admin OLAP session for the direct server statements that set up and read back this
        // database.
        EssSession ess = console.srv.plantOlapSession(EasTestServer.ADMIN_USER);
        // Cache sizes are set to known values here and read back below on the properties window as
        // 4096 and 16384, both the set and the current figures.
        assertTrue(ess.execute("alter database 'JobApp2'.'Db' set data_cache_size 4096kb"));
        assertTrue(ess.execute("alter database 'JobApp2'.'Db' set data_file_cache_size 16384kb"));
        // 5 cells in 3 blocks (East, West, South) of 3 x 2 cells each
        OlapCubes.outline(ess, "JobApp2", "Db", "Year:Jan,Feb", "Measures:Sales", "Market:East,West,South");
        // OlapCubes.load is expected to return 0 for these five records, which the test takes as a
        // clean load.
        assertEquals(0, OlapCubes.load(ess, "JobApp2", "Db", "Jan Sales East 1\nFeb Sales East 2\nJan Sales West 3\nFeb Sales West 4\nJan Sales South 5\n"));
        // the calculation state that the Execute Calculation dialog reads, after a load
        java.util.function.Supplier<String> calcState = () -> {
            // getDataCalculationState writes the state into the buffer and returns success; the
            // supplier is called after each step below and its text compared with a Definitions
            // state code.
            StringBuffer st = new StringBuffer();
            assertTrue(DatabasePrimitives.getDataCalculationState(ess, "JobApp2", "Db", st));
            return st.toString();
        };
        // A load with no calculation must give LOADNOCALC; the same supplier gives CLEAN after
        // CALC ALL and NONE after a clear further down.
        assertEquals(String.valueOf(Definitions.DBCALCSTATE_LOADNOCALC), calcState.get(), "loaded, not calculated");
        ResourceBundle rb = ResourceBundle.getBundle("com.ralnetia.eas.ralnetia.ui.windows.resources.DatabasePropertiesFrame");
        JInternalFrame[] props = new JInternalFrame[1];
        // All window checks run in one event-thread task, since each request opens a window that
        // is read and disposed inside it.
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(ApplicationRequestHelper.requestApplicationProperties(app, false), "the application's properties are read");
            JInternalFrame[] frames = console.frame.getDesktopPane().getFramesOfClass(ApplicationPropertiesFrame.class);
            assertEquals(1, frames.length, "the properties window opens");
            // the status in its header and the data storage in its General tree are the real ones
            List<String> shown = new ArrayList<>();
            for (JLabel l : PluginConsole.findAll(frames[0].getContentPane(), JLabel.class))
                shown.add(l.getText());
            JTree general = PluginConsole.find(frames[0].getContentPane(), JTree.class);
            for (Enumeration<?> e = ((DefaultMutableTreeNode) general.getModel().getRoot()).breadthFirstEnumeration(); e.hasMoreElements();)
            {
                Object label = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
                if (label instanceof JLabel)
                    shown.add(((JLabel) label).getText());
            }
            // Definitions' status and storage tables return their unknown text for -1; none of the
            // shown labels may equal it.
            assertFalse(shown.contains(Definitions.createLoadStatus().getString((short) -1)), "the status is not unknown: " + shown);
            assertFalse(shown.contains(Definitions.createDataStorage().getString((short) -1)), "the data storage is not unknown: " + shown);
            frames[0].dispose();
            // A data load dialog is built for the database and disposed at once, only to check
            // that it can be constructed on a live database.
            new DbDataLoadDialog(db).dispose();

            // Opens the database properties window on the desktop, found next by its class.
            DatabaseRequestHelper.requestDatabaseProperties(db, false, -1);
            frames = console.frame.getDesktopPane().getFramesOfClass(DatabasePropertiesFrame.class);
            assertEquals(1, frames.length, "the database properties window opens");
            // the storage tab shows the stand-in's data compression (bitmap)
            Long compression = null;
            // The first combo box with a selection is taken as the compression combo; its text is
            // turned back into a code through DatabaseCompressionTypes and compared with the
            // database's stored code.
            for (JComboBox box : PluginConsole.findAll(frames[0].getContentPane(), JComboBox.class))
                if (box.getSelectedItem() != null && compression == null)
                    compression = new DatabaseCompressionTypes().getValueForString(box.getSelectedItem().toString());
            assertEquals(Long.valueOf(db.getProperties().getDataCompressionType()), compression, "the data compression is shown");
            // each figure under its own caption, as set through MaxL, the I/O access mode as the stand-in keeps it, today's date
            Map<String, String> figures = treeFigures(frames[0]);
            // Set and current cache figures are compared as plain digits, so the window has to
            // show them with no unit or grouping.
            for (String key : new String[] {"DataCacheSet", "DataCacheCurr"})
                assertEquals("4096", figures.get(rb.getString(key)), key);
            for (String key : new String[] {"DataFileCacheSet", "DataFileCacheCurr"})
                assertEquals("16384", figures.get(rb.getString(key)), key);
            // Block count and block size are formatted with %.0f, so a value of 3.0 becomes the
            // text 3 that the window shows.
            assertEquals(String.format("%.0f", db.getProperties().getTotalBlocks()), figures.get(rb.getString("NumExistBlocks")));
            assertEquals(String.format("%.0f", db.getProperties().getBlockSize()), figures.get(rb.getString("BlockSize")));
            // Three existing blocks, one per market that has data.
            assertEquals("3", figures.get(rb.getString("NumExistBlocks")));
            // Density is filled cells over the cells of existing blocks: 5 of 3 × 3 × 2 = 18
            // cells, 500 / 18 = 27.777…, shown with the 0.00 pattern as 27.78.
            assertEquals(new DecimalFormat("0.00").format(100.0 * 5 / (3 * 3 * 2)), figures.get(rb.getString("BlockDensity")));
            List<String> files = new ArrayList<>();
            // Only a four-column table whose fourth heading is the DIName caption counts as the
            // disk volume table; the loop condition both picks it and stops at its last row, and
            // column 0 names each file.
            for (JTable t : PluginConsole.findAll(frames[0].getContentPane(), JTable.class))
                for (int r = 0; t.getColumnCount() == 4 && t.getColumnName(3).equals(rb.getString("DIName")) && r < t.getRowCount(); r++)
                    files.add(t.getValueAt(r, 0).toString());
            // The index file must be listed before the data file, and no other file may appear.
            assertEquals(List.of(rb.getString("DiskVolIndex"), rb.getString("DiskVolData")), files, "the index and data files are listed");
            String today = DateFormat.getDateInstance(DateFormat.LONG).format(new Date());
            assertTrue(figures.get(rb.getString("StatsLastReset")).startsWith(today), figures.get(rb.getString("StatsLastReset")));
            // Counts the places buffered I/O appears as a label or a selected combo item; two or
            // more means the current and the pending mode both show it.
            int buffered = 0;
            for (JLabel l : PluginConsole.findAll(frames[0].getContentPane(), JLabel.class))
                buffered += rb.getString("bufferedio").equals(l.getText()) ? 1 : 0;
            for (JComboBox box : PluginConsole.findAll(frames[0].getContentPane(), JComboBox.class))
                buffered += rb.getString("bufferedio").equals(box.getSelectedItem()) ? 1 : 0;
            assertTrue(buffered >= 2, "buffered I/O, current and pending");
            // Kept in props so the Apply steps below can work on the window outside this task.
            props[0] = frames[0];
        });
        // Apply without changes leaves every setting as it was
        String before = displayed(ess, "database 'JobApp2'.'Db'");
        // Apply may show a message; option 0 answers it, and every button whose text is the Apply
        // caption is clicked.
        try (PluginConsole.Answerer ok = new PluginConsole.Answerer(0))
        {
            SwingUtilities.invokeAndWait(() -> {
                for (JButton b : PluginConsole.findAll(props[0].getContentPane(), JButton.class))
                    if (b.getText().equals(rb.getString("Apply")))
                        b.doClick();
            });
        }
        // Identical rows mean Apply changed no setting of the database.
        assertEquals(before, displayed(ess, "database 'JobApp2'.'Db'"));
        // an I/O access mode changed on the Storage tab and applied is the one in effect
        try (PluginConsole.Answerer ok = new PluginConsole.Answerer(0))
        {
            SwingUtilities.invokeAndWait(() -> {
                // The Storage tab is brought to the front before its combo changes, as a user
                // would do.
                JTabbedPane tabs = PluginConsole.find(props[0].getContentPane(), JTabbedPane.class);
                tabs.setSelectedIndex(tabs.indexOfTab(rb.getString("storagePanel")));
                // Each combo currently showing buffered I/O is switched to direct I/O, which may
                // touch both the current and the pending combo counted earlier.
                for (JComboBox box : PluginConsole.findAll(props[0].getContentPane(), JComboBox.class))
                    if (rb.getString("bufferedio").equals(box.getSelectedItem()))
                        box.setSelectedItem(rb.getString("directio"));
                for (JButton b : PluginConsole.findAll(props[0].getContentPane(), JButton.class))
                    if (b.getText().equals(rb.getString("Apply")))
                        b.doClick();
            });
        }
        // The server must now report io_access_mode=2; the spaces around it keep a longer value
        // from matching.
        assertTrue(displayed(ess, "database 'JobApp2'.'Db'").contains(" io_access_mode=2 "), displayed(ess, "database 'JobApp2'.'Db'"));
        SwingUtilities.invokeAndWait(() -> props[0].dispose());
        // a calculation adds its upper-level blocks to the loaded ones, a load then keeps them; the
        // console's clears of the upper-level and then the non-input blocks take away only those
        assertTrue(ess.execute("execute calculation 'CALC ALL;' on 'JobApp2'.'Db'"));
        assertEquals(String.valueOf(Definitions.DBCALCSTATE_CLEAN), calcState.get(), "calculated");
        // A reload of one cell after the calculation; the statistics that follow must still count
        // the calculated upper block.
        assertEquals(0, OlapCubes.load(ess, "JobApp2", "Db", "Jan Sales East 1\n"));
        DatabaseProperties stats = DatabasePrimitives.getPropertiesStatistics(ess, "JobApp2", "Db");
        // Three leaf blocks plus one upper-level block, so the total checked next is 3 + 1 = 4.
        assertEquals(3, stats.getNonMissingLeafBlocks(), "level 0 blocks after the calculation and a load");
        assertEquals(1, stats.getNonMissingNonLeafBlocks(), "one upper-level block, Market's, above the three markets");
        assertEquals(3 + stats.getNonMissingNonLeafBlocks(), stats.getTotalBlocks());
        // Upper-level blocks are cleared first, then non-input blocks; the counts then read 3
        // total, 3 leaf and 0 upper, and density is back to 5 of 18 cells.
        assertTrue(DatabasePrimitives.clearUpperLevel(ess, "JobApp2", "Db"));
        assertTrue(DatabasePrimitives.clearNonInput(ess, "JobApp2", "Db"));
        stats = DatabasePrimitives.getPropertiesStatistics(ess, "JobApp2", "Db");
        assertEquals(List.of(3.0, 3.0, 0.0), List.of(stats.getTotalBlocks(), stats.getNonMissingLeafBlocks(), stats.getNonMissingNonLeafBlocks()));
        // Compared with a tolerance because the density is a double computed by the server.
        assertEquals(100.0 * 5 / (3 * 3 * 2), stats.getBlockDensity(), 1e-9);
        // the data exported, cleared and imported through MaxL are the same cells in the same blocks;
        // a file that can't be read gives an error and loads nothing
        File exported = File.createTempFile("jobapp2", ".txt"), again = File.createTempFile("jobapp2", ".txt");
        try
        {
            // The export to the full path fills the temp file compared below; the export by plain
            // name right after writes the copy the import reads.
            assertTrue(ess.execute("export database 'JobApp2'.'Db' all data to data_file '" + exported.getPath() + "'"));
            // a plain file name: the export writes it and the import reads it in the server's export directory
            assertTrue(ess.execute("export database 'JobApp2'.'Db' all data to data_file '" + exported.getName() + "'"));
            // The clear must leave the state NONE, so the LOADNOCALC after the import proves the
            // import put data back.
            assertTrue(DatabasePrimitives.clearDatabase(ess, "JobApp2", "Db"));
            assertEquals(String.valueOf(Definitions.DBCALCSTATE_NONE), calcState.get(), "no data after a clear");
            assertTrue(ess.execute("import database 'JobApp2'.'Db' data from data_file '" + exported.getName() + "' on error abort"));
            assertEquals(String.valueOf(Definitions.DBCALCSTATE_LOADNOCALC), calcState.get(), "a MaxL import leaves the data not calculated");
            // A name with .none appended is not among the files written, and on error abort makes
            // the statement fail; the block count at the end shows nothing extra was loaded.
            assertFalse(ess.execute("import database 'JobApp2'.'Db' data from data_file '" + exported.getName() + ".none' on error abort"));
            assertTrue(ess.execute("export database 'JobApp2'.'Db' all data to data_file '" + again.getPath() + "'"));
            // Five lines, matching the five cells loaded at the start.
            assertEquals(5, Files.readAllLines(exported.toPath()).size());
            assertEquals(Files.readString(exported.toPath()), Files.readString(again.toPath()));
            // Three blocks after the import, as before the export.
            assertEquals(3.0, DatabasePrimitives.getPropertiesStatistics(ess, "JobApp2", "Db").getTotalBlocks());
        }
        finally
        {
            exported.delete();
            again.delete();
        }
        deleteApplication(app);
        // The application list is re-read before the null check, so the check reflects the server
        // after the delete.
        UIFactory.refreshApplications(server);
        assertNull(server.getApplication("JobApp2"), "the application is deleted");
    }

    /** A database's linked reporting objects are listed in their window, viewed and deleted. */
    @Test
    void linkedReportingObjectsAreListedViewedAndDeleted() throws Exception
    {
        Server server = console.connectedServer();
        Application app = createApplication(server, "JobApp2L");
        try
        {
            DatabaseRequestHelper.requestCreateDatabase(app, "Db");
            Database db = app.getDatabase("Db");
            // A cell note attached to the member Db through the update request directly, without a
            // dialog.
            LroInfo note = new LroInfo();
            note.setObjectType(LroInfo.LRO_TYPE_CELLNOTE);
            note.setLroObject("a note on a cell");
            note.addToMemberList("Db");
            assertTrue(LroRequestHelper.requestUpdateLro(PluginConsole.SERVER, "JobApp2L", "Db", note), "the note is attached");

            // The window opens through the request helper on the event thread and is then taken as
            // the first LroFrame on the desktop.
            SwingUtilities.invokeAndWait(() -> LroRequestHelper.requestDisplayLroFrame(db));
            JInternalFrame frame = console.frame.getDesktopPane().getFramesOfClass(LroFrame.class)[0];
            JTable table = PluginConsole.find(frame.getContentPane(), JTable.class);
            assertEquals(1, table.getRowCount(), "the window lists the database's object");
            // the buttons in their order: Edit, View, Delete, Help, Close
            List<JButton> buttons = PluginConsole.findAll(PluginConsole.find(frame.getContentPane(), ButtonPanel.class), JButton.class);

            SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
            // View is clicked with invokeLater because it shows a dialog; a modal dialog shown
            // inside invokeAndWait would keep the test waiting until it closed.
            SwingUtilities.invokeLater(() -> buttons.get(1).doClick());
            LroNoteDialog view = PluginConsole.waitForWindow(LroNoteDialog.class);
            assertNotNull(view, "View shows the note");
            SwingUtilities.invokeAndWait(() -> view.dispose());

            // Selection and Delete share one task so no refresh can clear the choice between them.
            SwingUtilities.invokeAndWait(() -> {
                table.setRowSelectionInterval(0, 0);
                buttons.get(2).doClick();
            });
            assertEquals(0, table.getRowCount(), "Delete takes it off the list");
            // The list is read from the server; null or an empty list both count as no object
            // left.
            List left = LroRequestHelper.requestGetLroList(PluginConsole.SERVER, "JobApp2L", "Db", null, 0);
            assertTrue(left == null || left.isEmpty(), "and off the database");

            // a file object is viewed back with its bytes
            File file = File.createTempFile("lro", ".txt");
            Files.writeString(file.toPath(), "the bytes of a file");
            LroInfo attached = new LroInfo();
            attached.setObjectType(LroInfo.LRO_TYPE_FILE);
            attached.setLroObject(file.getPath());
            attached.addToMemberList("Db");
            assertTrue(LroRequestHelper.requestUpdateLro(PluginConsole.SERVER, "JobApp2L", "Db", attached), "the file is attached");
            // The LroInfo listed by the server, not the one built here, is viewed, so the view
            // works from what the server returned.
            LroInfo listed = (LroInfo) LroRequestHelper.requestGetLroList(PluginConsole.SERVER, "JobApp2L", "Db", null, 0).get(0);
            File viewed = LroRequestHelper.requestViewFileLro(PluginConsole.SERVER, "JobApp2L", "Db", listed);
            assertEquals("the bytes of a file", Files.readString(viewed.toPath()));
        }
        finally
        {
            // Any LRO window left open by a failure is closed before the application is deleted.
            PluginConsole.closeLeftovers(LroFrame.class);
            deleteApplication(app);
        }
    }

    /** A note and a link edited in the dialogs that their own openers show come back with those dialogs. */
    @Test
    void linkedReportingObjectDialogsHandBackTheirEdits() throws Exception
    {
        LroInfo note = new LroInfo();
        note.setObjectType(LroInfo.LRO_TYPE_CELLNOTE);
        note.setLroObject("a note");
        note.addToMemberList("Db");
        // showDialog returns only when the dialog closes, so it runs as a FutureTask on the event
        // thread and its result is collected with get after OK.
        FutureTask<LroNoteDialog> noteShown = new FutureTask<>(() -> LroNoteDialog.showDialog(note, LroNoteDialog.OPTION_EDIT));
        SwingUtilities.invokeLater(noteShown);
        // waitForWindow finds the open dialog so the test can fill and close it while showDialog
        // is still waiting.
        LroNoteDialog noteDialog = PluginConsole.waitForWindow(LroNoteDialog.class);
        assertNotNull(noteDialog, "the note is shown for editing");
        // The text area is edited and OK pressed in one event-thread task.
        SwingUtilities.invokeAndWait(() -> {
            PluginConsole.find(noteDialog.getContentPane(), JTextArea.class).setText("an edited note");
            noteDialog.handleOk();
        });
        // get waits at most 60 seconds for showDialog; the returned dialog's getNewCellNote must
        // hold the edit, while the original LroInfo is not checked.
        assertEquals("an edited note", noteShown.get(60, TimeUnit.SECONDS).getNewCellNote());
        // Disposed afterwards, since OK has already let showDialog return.
        SwingUtilities.invokeAndWait(noteDialog::dispose);

        LroInfo link = new LroInfo();
        link.setObjectType(LroInfo.LRO_TYPE_URL);
        link.setLroObject("http://a.example");
        link.setDescription("a link");
        link.addToMemberList("Db");
        FutureTask<LroUrlDialog> linkShown = new FutureTask<>(() -> LroUrlDialog.showDialog(link));
        SwingUtilities.invokeLater(linkShown);
        LroUrlDialog linkDialog = PluginConsole.waitForWindow(LroUrlDialog.class);
        assertNotNull(linkDialog, "the link is shown for editing");
        SwingUtilities.invokeAndWait(() -> {
            // the member combination's field, then the URL's
            PluginConsole.findAll(linkDialog.getContentPane(), JTextField.class).get(1).setText("http://b.example");
            linkDialog.handleOk();
        });
        // The new URL comes back from the dialog that showDialog returned, read after at most 60
        // seconds.
        assertEquals("http://b.example", linkShown.get(60, TimeUnit.SECONDS).getNewUrl());
        SwingUtilities.invokeAndWait(linkDialog::dispose);
    }

    /** A user, a group and a database's filter are created and deleted. */
    @Test
    void userGroupAndFilterAreCreatedAndDeleted() throws Exception
    {
        Server server = console.connectedServer();
        Application app = createApplication(server, "JobApp3");
        try
        {
            DatabaseRequestHelper.requestCreateDatabase(app, "Db");
            Database db = app.getDatabase("Db");
            // A filter with one read row over Db's descendants, created without a dialog.
            FilterProperties filter = new FilterProperties("jobfilter3");
            filter.addRow("read", "@IDESCENDANTS(\"Db\")");
            // db.getFilter must find it right after the create, with no refresh in between.
            assertTrue(FilterRequestHelper.requestCreate(db, filter), "the filter is created");
            Filter created = db.getFilter("jobfilter3");
            assertNotNull(created);
            // The delete asks for confirmation; option 0 answers it.
            try (PluginConsole.Answerer yes = new PluginConsole.Answerer(0))
            {
                SwingUtilities.invokeAndWait(() -> FilterRequestHelper.requestDelete(created));
            }
            // Refreshed before the null check, so the check reads the server's filters.
            UIFactory.refreshFilters(db);
            assertNull(db.getFilter("jobfilter3"), "the filter is deleted");
        }
        finally
        {
            // The application is deleted before the security part; the user and group made next
            // belong to the server.
            deleteApplication(app);
        }

        // as admin, Add user and Add group on the Security node of the server in the console's tree
        CTreeNode security = PluginConsole.edt(() -> {
            TreeModel model = console.frame.getPrimaryTree().getModel();
            CTreeNode serverNode = null;
            for (int i = 0; i < model.getChildCount(model.getRoot()); i++)
                if (model.getChild(model.getRoot(), i) instanceof ServersContainerNode)
                {
                    ServersContainerNode servers = (ServersContainerNode) model.getChild(model.getRoot(), i);
                    for (int j = 0; j < servers.getChildCount(); j++)
                        if (((CTreeNode) servers.getChildAt(j)).getCaption().equalsIgnoreCase(PluginConsole.SERVER))
                            serverNode = (CTreeNode) servers.getChildAt(j);
                }
            serverNode.willExpand();
            for (int i = 0; i < serverNode.getChildCount(); i++)
                if (serverNode.getChildAt(i) instanceof ServerSecurityNode)
                {
                    ((CTreeNode) serverNode.getChildAt(i)).willExpand();
                    return (CTreeNode) serverNode.getChildAt(i);
                }
            return null;
        });
        // Users must be the first child and Groups the second; the casts fail if that order
        // changes.
        ServerUsersNode usersNode = (ServerUsersNode) security.getChildAt(0);
        ServerGroupsNode groupsNode = (ServerGroupsNode) security.getChildAt(1);
        // The first context menu item of each node is taken as its Add item.
        JMenuItem addUser = (JMenuItem) usersNode.getContextMenuItems()[0];
        JMenuItem addGroup = (JMenuItem) groupsNode.getContextMenuItems()[0];
        assertTrue(addUser.isEnabled(), "a supervisor may add users");
        assertTrue(addGroup.isEnabled(), "a supervisor may add groups");
        // invokeLater, since the click opens a dialog that may keep the event thread busy until it
        // closes.
        SwingUtilities.invokeLater(addUser::doClick);
        UserCreateDialog userDlg = PluginConsole.waitForWindow(UserCreateDialog.class);
        assertNotNull(userDlg, "Add user opens its dialog");
        SwingUtilities.invokeAndWait(() -> {
            // The name goes into the destination panel's field and every password field,
            // confirmation included, gets the same password.
            PluginConsole.find(userDlg.getContentPane(), DestinationNamePanel.class).getTextField().setText("jobuser3");
            for (JPasswordField f : PluginConsole.findAll(userDlg.getContentPane(), JPasswordField.class))
                f.setText("password3");
            userDlg.handleOk();
        });
        // getUser must see the new user right after OK, with no refresh.
        assertNotNull(server.getUser("jobuser3"));
        // Expanding the Users node again re-reads its children, which are then searched by caption
        // ignoring case.
        SwingUtilities.invokeAndWait(usersNode::willExpand);
        boolean listed = false;
        for (int i = 0; i < usersNode.getChildCount(); i++)
            listed |= ((CTreeNode) usersNode.getChildAt(i)).getCaption().equalsIgnoreCase("jobuser3");
        assertTrue(listed, "the Users node lists every user to a supervisor");
        SwingUtilities.invokeLater(addGroup::doClick);
        GroupCreateDialog groupDlg = PluginConsole.waitForWindow(GroupCreateDialog.class);
        assertNotNull(groupDlg, "Add group opens its dialog");
        SwingUtilities.invokeAndWait(() -> {
            PluginConsole.find(groupDlg.getContentPane(), DestinationNamePanel.class).getTextField().setText("jobgroup3");
            groupDlg.handleOk();
        });
        assertNotNull(server.getGroup("jobgroup3"));

        // the user is added to the group on the group window's Users tab
        try (PluginConsole.Answerer ok = new PluginConsole.Answerer(0))
        {
            // The window is built, used and disposed in one event-thread task, with dispose in a
            // finally; option 0 answers any message Apply shows.
            SwingUtilities.invokeAndWait(() -> {
                GroupPropertiesFrame frame = new GroupPropertiesFrame(server.getGroup("jobgroup3"));
                try
                {
                    // Tab index 1 is the Users tab; it must be enabled for the session user.
                    assertTrue(PluginConsole.find(frame.getContentPane(), JTabbedPane.class).isEnabledAt(1),
                        "the group's Users tab is open to a supervisor");
                    ListMoverPanel mover = PluginConsole.find(frame.getContentPane(), ListMoverPanel.class);
                    // The user is chosen in the mover's first list; the false argument asks the
                    // list not to scroll to it.
                    PluginConsole.find(mover, JList.class).setSelectedValue("jobuser3", false);
                    // its first button (not a scroll bar's arrow) moves the chosen users to the group
                    for (JButton b : PluginConsole.findAll(mover, JButton.class))
                        if (!(b instanceof BasicArrowButton))
                        {
                            // Only the first non-arrow button is clicked; break leaves the later
                            // buttons unclicked.
                            b.doClick();
                            break;
                        }
                    // handleApply sends the membership to the server, which the check below asks
                    // directly.
                    frame.handleApply();
                }
                finally
                {
                    frame.dispose();
                }
            });
        }
        assertTrue(UsrGrpRequestHelper.requestFindUserInGroup(PluginConsole.SERVER, "jobuser3", "jobgroup3"),
            "the user is in the group");
        // The user is deleted first, then the group, whose delete asks for confirmation answered
        // with option 0.
        assertTrue(UsrGrpRequestHelper.requestDeleteUser(server.getUser("jobuser3"), false));
        try (PluginConsole.Answerer yes = new PluginConsole.Answerer(0))
        {
            assertTrue(PluginConsole.edt(() -> UsrGrpRequestHelper.requestDeleteGroup(server.getGroup("jobgroup3"))));
        }
        // Users are re-read before the null check.
        UIFactory.refreshUsers(server);
        assertNull(server.getUser("jobuser3"));
    }

    /** A session user who is no supervisor but may add users may propagate a native user's password. */
    @Test
    void propagateIsOfferedToACopyingNonSupervisor() throws Exception
    {
        Server server = console.connectedServer();
        // The session user's properties are changed in memory only, to supervisor false and a max
        // access of -1; the finally puts both original values back.
        com.ralnetia.eas.ralnetia.defs.UsrGrpProperties session = server.getSessionUser().getProperties();
        boolean supervisor = session.isSupervisor();
        short maxAccess = session.getMaxAccess();
        session.setSupervisor(false);
        session.setMaxAccess((short) -1);
        // The node is built on the event thread after that change, so its menu is worked out for a
        // non-supervisor session.
        com.ralnetia.eas.ralnetia.ui.tree.ServerUserNode node = PluginConsole.edt(() ->
            new com.ralnetia.eas.ralnetia.ui.tree.ServerUserNode(new DefaultUser(EasTestServer.OLAP_USER, null, server)));
        try
        {
            // Items 0 and 4 are checked by position as copy and propagate; the items between them
            // are not checked.
            java.awt.Component[] items = PluginConsole.edt(node::getContextMenuItems);
            assertTrue(items[0].isEnabled(), "copy");
            assertTrue(items[4].isEnabled(), "propagate");
        }
        finally
        {
            // nodeRemoved runs before the session values are restored.
            node.nodeRemoved();
            session.setSupervisor(supervisor);
            session.setMaxAccess(maxAccess);
        }
    }

    /** The Security node offers Synchronize security on a server of a release after 6.5.1, such as 7.1.0. */
    @Test
    void securityOfALaterReleaseOffersSynchronize() throws Exception
    {
        Server server = console.connectedServer();
        // The node is built for the connected server on the event thread.
        ServerSecurityNode security = PluginConsole.edt(() -> new ServerSecurityNode(server));
        // Its context menu must hold exactly one item, read on the event thread.
        assertEquals(1, PluginConsole.edt(() -> security.getContextMenuItems()).length);
    }

    /** A disabled user moved to Enabled stays disabled when the confirmation box is closed unanswered. */
    @Test
    void aClosedConfirmationEnablesNoDisabledUser() throws Exception
    {
        Server server = console.connectedServer();
        // A separate OLAP session creates and disables the user outside the console; the finally
        // drops the user and closes that session's connection.
        EssSession olap = OlapCubes.session(PluginConsole.SERVER);
        try
        {
            assertTrue(olap.execute("create user 'jobdis3' identified by 'password3'"));
            assertTrue(olap.execute("alter user 'jobdis3' disable"));
            // CLOSED_OPTION answers the confirmation as if its window were closed, neither yes nor
            // no.
            try (PluginConsole.Answerer closed = new PluginConsole.Answerer(javax.swing.JOptionPane.CLOSED_OPTION))
            {
                SwingUtilities.invokeAndWait(() -> {
                    DisabledUsersFrame frame = new DisabledUsersFrame(server);
                    try
                    {
                        ListMoverPanel mover = PluginConsole.find(frame.getContentPane(), ListMoverPanel.class);
                        PluginConsole.find(mover, JList.class).setSelectedValue("jobdis3", false);
                        for (JButton b : PluginConsole.findAll(mover, JButton.class))
                            if (!(b instanceof BasicArrowButton))
                            {
                                b.doClick();
                                break;
                            }
                        // The mover holds the user as Enabled before Apply, so only the closed
                        // confirmation can keep the user disabled.
                        assertEquals(1, mover.getSelectedItems().length, "the user is moved to Enabled");
                        frame.handleApply();
                    }
                    finally
                    {
                        frame.dispose();
                    }
                });
                // Exactly one box, the confirmation; a second would mean Apply went on past it.
                assertEquals(1, closed.seen.size(), "Apply asks first: " + closed.seen);
            }
            // Read from the server: the user still among the disabled ones means nothing was
            // applied after the closed box.
            assertTrue(java.util.Arrays.asList(UIFactory.getDisabledUsers(server)).contains("jobdis3"), "the user is still disabled");
        }
        finally
        {
            olap.execute("drop user 'jobdis3'");
            olap.getConnection().close();
        }
    }

    /** The filter editor: the rows chosen together are the rows deleted, and the rest is what is saved. */
    @Test
    void filterRowsChosenTogetherAreDeletedTogether() throws Exception
    {
        List<String> kept = PluginConsole.edt(() -> {
            // A table with no database, filled in memory only; nothing reaches a server.
            FilterRowTable table = new FilterRowTable(null);
            String[] specs = {"@IDESCENDANTS(\"East\")", "@IDESCENDANTS(\"West\")", "@IDESCENDANTS(\"South\")"};
            for (int r = 0; r < specs.length; r++)
                table.setValueAt(specs[r], r, 1);
            // the first two rows chosen and deleted, as the editor's Delete button does
            table.setRowSelectionInterval(0, 1);
            // removeRows gets both chosen indexes at once, {0, 1}, so only South, row 2, may
            // remain.
            table.removeRows(table.getSelectedRows());
            List<String> left = new ArrayList<>();
            // Rows are read back through getRowListWithoutMsgFromTableData and cast to
            // FilterProperties.Row for their specifications.
            for (Object row : table.getRowListWithoutMsgFromTableData())
                left.add(((FilterProperties.Row) row).getSpecification());
            return left;
        });
        assertEquals(List.of("@IDESCENDANTS(\"South\")"), kept);
    }

    /** The server's variables are copied to an application with the copy-all dialog; sessions are listed. */
    @Test
    void variablesAreCopiedAllAtOnce() throws Exception
    {
        Server server = console.connectedServer();
        Application app = createApplication(server, "JobApp4");
        // A server-level variable created directly; the finally deletes it from the server.
        DefaultVariable var = new DefaultVariable();
        var.setServer(server);
        var.setName("JobVar4");
        var.setValue("v4");
        assertTrue(SubstitutionVariableRequestHelper.requestCreateVariable(var));
        try
        {
            // The dialog is built and its server and application chosen in one task and OK pressed
            // in a second, so events posted by the selections run before OK.
            VariablesCopyAllDialog[] dlg = new VariablesCopyAllDialog[1];
            SwingUtilities.invokeAndWait(() -> {
                dlg[0] = new VariablesCopyAllDialog(server);
                List<JComboBox> boxes = PluginConsole.findAll(dlg[0].getContentPane(), JComboBox.class);
                boxes.get(0).setSelectedItem(server);
                boxes.get(1).setSelectedItem(app);
            });
            SwingUtilities.invokeAndWait(() -> dlg[0].handleOk());
            // The application's variables are re-read before the copy is checked.
            UIFactory.refreshVariables(app);
            assertNotNull(app.getVariable("JobVar4"), "the variable is copied to the application");
            assertEquals("v4", app.getVariable("JobVar4").getValue());
        }
        finally
        {
            SubstitutionVariableRequestHelper.requestDeleteVariable(server.getVariable("JobVar4"));
            deleteApplication(app);
        }
        // The session listing goes through the sessions helper; at least one row is expected.
        assertTrue(SessionsRequestHelper.requestCommand(PluginConsole.SERVER, "display session all", false).getRowCount() > 0,
            "the server's sessions are listed");
    }

    /** A variable whose value holds a quote is created on the server with its whole value. */
    @Test
    void aVariableValueWithAQuoteIsCreatedWhole() throws Exception
    {
        Server server = console.connectedServer();
        DefaultVariable var = new DefaultVariable();
        var.setServer(server);
        var.setName("JobVar4q");
        // The value holds a single quote; the test checks the server kept all five characters.
        var.setValue("Joe's");
        assertTrue(SubstitutionVariableRequestHelper.requestCreateVariable(var));
        try
        {
            String value = null;
            // The list is read from the server, not from the Server object, and searched by name;
            // a missing variable leaves value null and fails the check.
            for (Object v : SubstitutionVariableRequestHelper.getVariables(server))
                if (((DefaultVariable) v).getName().equals("JobVar4q"))
                    value = ((DefaultVariable) v).getValue();
            assertEquals("Joe's", value, "the server holds the whole value");
        }
        finally
        {
            assertTrue(SubstitutionVariableRequestHelper.requestDeleteVariable(server.getVariable("JobVar4q")));
        }
    }

    /** The server's macros and functions are listed in the Show Macros / Show Functions windows. */
    @Test
    void macrosAndFunctionsAreListedInTheirWindows() throws Exception
    {
        Server server = console.connectedServer();
        // A macro created directly; its name is what the Macros window must list.
        DefaultMacro macro = new DefaultMacro(server);
        macro.setName("jobmacro4w");
        macro.setSignature("(single)");
        macro.setExpansion("@_1");
        assertTrue(MacrosRequestHelper.createMacro(PluginConsole.SERVER, macro), "the macro is created");
        // The function is created by a statement naming a Java method; its result is not asserted,
        // so the window listing below is what shows it exists.
        FunctionsRequestHelper.requestFunctionCommand(PluginConsole.SERVER,
            "create function '@JOBFN4W' as 'java.lang.Math.abs' spec '@JOBFN4W(x)'", false);
        try
        {
            // Both windows open in one task and are then found on the desktop by class.
            SwingUtilities.invokeAndWait(() -> {
                MacrosRequestHelper.requestMacrosFrame(server);
                FunctionsRequestHelper.requestFunctionsFrame(server);
            });
            // Each row pairs a window class with the name it must list in column 0.
            Object[][] windows = {
                { MacrosFrame.class, "jobmacro4w" },
                { FunctionsFrame.class, "@JOBFN4W" } };
            for (Object[] w : windows)
            {
                // Exactly one window of each class is expected, so a leftover window would fail
                // this; the finally closes both.
                JInternalFrame[] frames = console.frame.getDesktopPane().getFramesOfClass((Class<?>) w[0]);
                assertEquals(1, frames.length, "the window opens");
                CTable table = PluginConsole.find(frames[0].getContentPane(), CTable.class);
                assertTrue(table.getColumnCount() > 1, "the list has its columns");
                boolean listed = false;
                // getCellData of column 0 is compared with equals, so the name must match exactly,
                // case included.
                for (int r = 0; r < table.getRowCount(); r++)
                    listed |= w[1].equals(table.getCellData(r, 0));
                assertTrue(listed, w[1] + " is listed");
            }
        }
        finally
        {
            // The windows are closed before the objects they list are dropped.
            PluginConsole.closeLeftovers(MacrosFrame.class);
            PluginConsole.closeLeftovers(FunctionsFrame.class);
            FunctionsRequestHelper.requestFunctionCommand(PluginConsole.SERVER, "drop function '@JOBFN4W'", false);
            try (PluginConsole.Answerer yes = new PluginConsole.Answerer(0))
            {
                SwingUtilities.invokeAndWait(() -> MacrosRequestHelper.deleteMacro(server.getMacro("jobmacro4w")));
            }
        }
    }

    /** A server macro is created in its dialog, edited, copied, renamed, copied all to an application and dropped. */
    @Test
    void macroIsCreatedListedAndDropped() throws Exception
    {
        Server server = console.connectedServer();
        // New macro shows a dialog, so it runs with invokeLater and the dialog is found with
        // waitForWindow.
        SwingUtilities.invokeLater(() -> MacrosRequestHelper.showNewMacroDialog(server));
        com.ralnetia.eas.ralnetia.ui.dlgs.EditMacroDialog created = PluginConsole.waitForWindow(com.ralnetia.eas.ralnetia.ui.dlgs.EditMacroDialog.class);
        assertNotNull(created, "New macro opens its dialog");
        PluginConsole.edt(() -> {
            // Text fields 2 and 3 take the name and the signature and the first text area the
            // expansion; fields are addressed by position, so a layout change moves the texts.
            PluginConsole.findAll(created.getContentPane(), JTextField.class).get(2).setText("@jobmacro4");
            PluginConsole.findAll(created.getContentPane(), JTextField.class).get(3).setText("(single)");
            PluginConsole.findAll(created.getContentPane(), javax.swing.JTextArea.class).get(0).setText("@_1");
            created.handleOk();
            return null;
        });
        // The dialog must have closed on OK.
        assertFalse(created.isShowing(), "the dialog closes once the macro is created");
        assertNotNull(server.getMacro("@jobmacro4"), "the macro is listed");
        Application app = createApplication(server, "JobApp4m");
        try
        {
            // Given a macro instead of the server, the same dialog edits that macro.
            SwingUtilities.invokeLater(() -> MacrosRequestHelper.showNewMacroDialog(server.getMacro("@jobmacro4")));
            com.ralnetia.eas.ralnetia.ui.dlgs.EditMacroDialog edited = PluginConsole.waitForWindow(com.ralnetia.eas.ralnetia.ui.dlgs.EditMacroDialog.class);
            PluginConsole.edt(() -> {
                PluginConsole.findAll(edited.getContentPane(), javax.swing.JTextArea.class).get(0).setText("@_1 + 1");
                edited.handleOk();
                return null;
            });
            // Macros are re-read so the expansion comes from the server.
            UIFactory.refreshMacros(server);
            assertEquals("@_1 + 1", server.getMacro("@jobmacro4").getExpansion(), "the edit reaches the server");

            SwingUtilities.invokeLater(() -> MacrosRequestHelper.copyMacro(server.getMacro("@jobmacro4")));
            java.awt.Window copy = PluginConsole.waitForWindow(com.ralnetia.eas.ralnetia.ui.dlgs.MacroCopyDialog.class);
            PluginConsole.edt(() -> {
                // The copy's name is typed without @ and then looked up as @jobmacro4c.
                PluginConsole.findAll(copy, JTextField.class).get(0).setText("jobmacro4c");
                JComboBox apps = PluginConsole.findAll(copy, JComboBox.class).get(1);
                apps.setSelectedIndex(apps.getItemCount() - 1); // all applications: the server itself
                ((com.ralnetia.eas.ralnetia.ui.dlgs.MacroCopyDialog) copy).handleOk();
                return null;
            });
            UIFactory.refreshMacros(server);
            assertNotNull(server.getMacro("@jobmacro4c"), "the copy is listed");

            SwingUtilities.invokeLater(() -> MacrosRequestHelper.renameMacro(server.getMacro("@jobmacro4c")));
            java.awt.Window rename = PluginConsole.waitForWindow(com.ralnetia.eas.ralnetia.ui.dlgs.MacroRenameDialog.class);
            PluginConsole.edt(() -> {
                // Field index 1 takes the new name in the rename dialog.
                PluginConsole.findAll(rename, JTextField.class).get(1).setText("jobmacro4r");
                ((com.ralnetia.eas.ralnetia.ui.dlgs.MacroRenameDialog) rename).handleOk();
                return null;
            });
            UIFactory.refreshMacros(server);
            assertNull(server.getMacro("@jobmacro4c"), "the old name is gone");
            assertNotNull(server.getMacro("@jobmacro4r"), "the new name is listed");

            SwingUtilities.invokeLater(() -> MacrosRequestHelper.showCopyAllDialog(server));
            var all = PluginConsole.waitForWindow(com.ralnetia.eas.ralnetia.ui.dlgs.MacroCopyAllDialog.class);
            // Both the created and the renamed macro must reach the application.
            copyAll(all, server, app);
            assertFalse(all.isShowing(), "copy all closes once every macro is copied");
            UIFactory.refreshMacros(app);
            assertNotNull(app.getMacro("@jobmacro4"), "copy all copies the macros to the application");
            assertNotNull(app.getMacro("@jobmacro4r"));
        }
        finally
        {
            try (PluginConsole.Answerer yes = new PluginConsole.Answerer(0))
            {
                // Every name the test may have made is tried, each only if it still exists; option
                // 0 answers each delete's confirmation.
                for (String name : new String[] {"@jobmacro4", "@jobmacro4c", "@jobmacro4r"})
                    if (server.getMacro(name) != null)
                        assertTrue(PluginConsole.edt(() -> MacrosRequestHelper.deleteMacro(server.getMacro(name))));
            }
            deleteApplication(app);
        }
        // Checked after the finally, once the deletes have updated the server's macros.
        assertNull(server.getMacro("@jobmacro4"), "the macro is dropped");
    }

    /** A server function is created in its dialog, edited, copied, renamed, copied all to an application and dropped. */
    @Test
    void functionIsCreatedEditedCopiedRenamedAndDropped() throws Exception
    {
        Server server = console.connectedServer();
        // Same pattern as New macro: invokeLater, waitForWindow, then fields filled by position.
        SwingUtilities.invokeLater(() -> FunctionsRequestHelper.showNewFunctionDialog(server));
        var created = PluginConsole.waitForWindow(com.ralnetia.eas.ralnetia.ui.dlgs.EditFunctionDialog.class);
        assertNotNull(created, "New function opens its dialog");
        PluginConsole.edt(() -> {
            List<JTextField> fields = PluginConsole.findAll(created.getContentPane(), JTextField.class);
            // Fields 2, 3 and 4 take the name, the Java class and the method.
            fields.get(2).setText("@jobfunc4");
            fields.get(3).setText("java.lang.Math");
            fields.get(4).setText("abs");
            created.handleOk();
            return null;
        });
        assertFalse(created.isShowing(), "the dialog closes once the function is created");
        // Functions are re-read before the first check.
        UIFactory.refreshFunctions(server);
        assertNotNull(server.getFunction("@jobfunc4"), "the function is listed");
        Application app = createApplication(server, "JobApp4f");
        try
        {
            SwingUtilities.invokeLater(() -> FunctionsRequestHelper.showNewFunctionDialog(server.getFunction("@jobfunc4")));
            var edited = PluginConsole.waitForWindow(com.ralnetia.eas.ralnetia.ui.dlgs.EditFunctionDialog.class);
            PluginConsole.edt(() -> {
                // Only the method changes, from abs to max.
                PluginConsole.findAll(edited.getContentPane(), JTextField.class).get(4).setText("max");
                edited.handleOk();
                return null;
            });
            UIFactory.refreshFunctions(server);
            assertEquals("max", server.getFunction("@jobfunc4").getMethodName(), "the edit reaches the server");

            SwingUtilities.invokeLater(() -> FunctionsRequestHelper.showCopyDialog(server.getFunction("@jobfunc4")));
            var copy = PluginConsole.waitForWindow(com.ralnetia.eas.ralnetia.ui.dlgs.FunctionCopyDialog.class);
            PluginConsole.edt(() -> {
                // The copy's name is typed without @ and then looked up as @jobfunc4c.
                PluginConsole.findAll(copy, JTextField.class).get(0).setText("jobfunc4c");
                JComboBox apps = PluginConsole.findAll(copy, JComboBox.class).get(1);
                apps.setSelectedIndex(apps.getItemCount() - 1); // all applications: the server itself
                copy.handleOk();
                return null;
            });
            UIFactory.refreshFunctions(server);
            assertNotNull(server.getFunction("@jobfunc4c"), "the copy is listed");

            SwingUtilities.invokeLater(() -> FunctionsRequestHelper.showRenameDialog(server.getFunction("@jobfunc4c")));
            var rename = PluginConsole.waitForWindow(com.ralnetia.eas.ralnetia.ui.dlgs.FunctionRenameDialog.class);
            PluginConsole.edt(() -> {
                PluginConsole.findAll(rename, JTextField.class).get(1).setText("jobfunc4r");
                rename.handleOk();
                return null;
            });
            UIFactory.refreshFunctions(server);
            assertNull(server.getFunction("@jobfunc4c"), "the old name is gone");
            assertNotNull(server.getFunction("@jobfunc4r"), "the new name is listed");

            SwingUtilities.invokeLater(() -> FunctionsRequestHelper.showCopyAllDialog(server));
            var all = PluginConsole.waitForWindow(com.ralnetia.eas.ralnetia.ui.dlgs.FunctionCopyAllDialog.class);
            copyAll(all, server, app);
            assertFalse(all.isShowing(), "copy all closes once every function is copied");
            UIFactory.refreshFunctions(app);
            assertNotNull(app.getFunction("@jobfunc4"), "copy all copies the functions to the application");
            assertNotNull(app.getFunction("@jobfunc4r"));
        }
        finally
        {
            // Every name the test may have made is tried, each only if it still exists; option 0
            // answers each confirmation.
            try (PluginConsole.Answerer yes = new PluginConsole.Answerer(0))
            {
                for (String name : new String[] {"@jobfunc4", "@jobfunc4c", "@jobfunc4r"})
                    if (server.getFunction(name) != null)
                        assertTrue(PluginConsole.edt(() -> FunctionsRequestHelper.deleteFunction(server.getFunction(name))));
            }
            deleteApplication(app);
        }
        // Checked after the finally, once the deletes have run.
        assertNull(server.getFunction("@jobfunc4"), "the function is dropped");
    }

    /** The log analyzer shows the server's log through its filter; the chart opens. */
    @Test
    void logAnalyzerFiltersTheServerLogAndTheChartOpens() throws Exception
    {
        Server server = console.connectedServer();
        LogAnalyzerFrame[] frame = new LogAnalyzerFrame[1];
        // The analyzer frame is built on the event thread; its filter dialog may block, hence
        // invokeLater.
        SwingUtilities.invokeAndWait(() -> frame[0] = new LogAnalyzerFrame(server));
        SwingUtilities.invokeLater(() -> LogAnalyzerRequestHelper.requestDisplayLogFilterDialog(frame[0]));
        LogFilterDialog filter = PluginConsole.waitForWindow(LogFilterDialog.class);
        assertNotNull(filter, "the filter dialog opens");
        SwingUtilities.invokeAndWait(() -> filter.handleOk());
        // Polls up to 50 times at 100 ms, five seconds in all, for the dialog to close after OK.
        for (int i = 0; i < 50 && filter.isShowing(); i++)
            Thread.sleep(100);
        // An empty task queued behind pending events; when it returns, the events posted before it
        // have run.
        SwingUtilities.invokeAndWait(() -> {});
        assertTrue(frame[0].getTable().getRowCount() > 0, "the log's records are listed");

        LogChartFrame[] chart = new LogChartFrame[1];
        // The chart is built for the server, and its title must name the server.
        SwingUtilities.invokeAndWait(() -> chart[0] = new LogChartFrame(server));
        assertTrue(chart[0].getTitle().contains(PluginConsole.SERVER));
        // the chart counts the messages of the log the analyzer loaded (admin's login is one of its Info messages)
        java.util.function.Function<LogChartFrame, CategoryPlot> plotOf =
            f -> (CategoryPlot) ((UniversalChart) f.getChartPanel().getChartObject()).getChart().getPlot();
        // plotOf reaches the CategoryPlot through the panel's UniversalChart object; the casts
        // fail if the chart is of another kind.
        CategoryPlot plot = plotOf.apply(chart[0]);
        // Row 0, column 2 is read as the Info count, so the test depends on the chart's category
        // order.
        assertTrue(plot.getDataset().getValue(0, 2).doubleValue() > 0, "the log's Info messages are counted");
        // logins per user: admin's logins are among them
        SwingUtilities.invokeAndWait(() -> chart[0].getChartPanel().displayChartLoginsPerUser());
        plot = plotOf.apply(chart[0]);
        // Column keys are turned into strings and searched for admin; indexOf gives -1 when
        // absent, which fails the check.
        int admin = plot.getDataset().getColumnKeys().stream().map(String::valueOf).toList().indexOf("admin");
        assertTrue(admin >= 0 && plot.getDataset().getValue(0, admin).doubleValue() > 0, "admin's logins are counted");
        SwingUtilities.invokeAndWait(() -> { frame[0].dispose(); chart[0].dispose(); });

        // an application's calc times show its two calculations; no report ran, so its query times are empty
        // named anew each run: the log tables keep the logs of earlier runs' applications
        String t = Long.toString(System.currentTimeMillis(), 36), name = "L" + t.substring(t.length() - 6);
        Application app = createApplication(server, name);
        com.ralnetia.eas.ralnetia.server.EssSession olap = com.ralnetia.eas.testsupport.OlapCubes.session(PluginConsole.SERVER);
        try
        {
            DatabaseRequestHelper.requestCreateDatabase(app, "Db");
            // Exactly two calculations, so the calc times chart must have two columns.
            for (int i = 0; i < 2; i++)
                assertTrue(olap.execute("execute calculation 'CALC ALL;' on '" + name + "'.'Db'"));
            SwingUtilities.invokeAndWait(() -> { chart[0] = new LogChartFrame(app); chart[0].getChartPanel().displayChartCalcTimes(); });
            assertEquals(2, plotOf.apply(chart[0]).getDataset().getColumnCount(), "each calculation is charted");
            // The empty query chart shows a message answered with option 0 and is expected to keep
            // a single column.
            try (PluginConsole.Answerer ok = new PluginConsole.Answerer(0))
            {
                SwingUtilities.invokeAndWait(() -> chart[0].getChartPanel().displayChartQueryTimes());
            }
            assertEquals(1, plotOf.apply(chart[0]).getDataset().getColumnCount(), "the query times chart is empty");
        }
        finally
        {
            // chart[0] now holds the application's chart; the server's chart was disposed earlier.
            SwingUtilities.invokeAndWait(() -> chart[0].dispose());
            olap.getConnection().close();
            deleteApplication(app);
        }
    }

    /** Location aliases: the rows chosen together in the aliases table are the aliases deleted on the server. */
    @Test
    void locationAliasesChosenTogetherAreDeletedTogether() throws Exception
    {
        Server server = console.connectedServer();
        Application app = createApplication(server, "JobLoc6");
        try
        {
            DatabaseRequestHelper.requestCreateDatabase(app, "Db");
            Database db = app.getDatabase("Db");
            // Three aliases to the same database, each created on the server and asserted by name.
            for (String name : new String[] {"loc1", "loc2", "loc3"})
            {
                LocationAlias la = new LocationAlias();
                la.setAliasName(name);
                la.setServerName(PluginConsole.SERVER);
                la.setApplicationName("JobLoc6");
                la.setDatabaseName("Db");
                la.setUserName(EasTestServer.OLAP_USER);
                la.setPassword(EasTestServer.OLAP_PASSWORD);
                assertTrue(LocationAliasRequestHelper.requestCreateLocationAlias(db, la), name);
            }
            PluginConsole.edt(() -> {
                // The table is built for the database and lists the aliases read for it.
                LocationAliasTable table = new LocationAliasTable(db);
                // the rows of loc1 and loc2 chosen and deleted, as the delete key does
                List<Integer> rows = new ArrayList<>();
                // Rows are found by alias text in column 0 rather than by assumed positions.
                for (int r = 0; r < table.getRowCount(); r++)
                    if ("loc1".equals(table.getValueAt(r, 0)) || "loc2".equals(table.getValueAt(r, 0)))
                        rows.add(r);
                // One delete event carries both row indexes, as a multi-row delete key press does.
                table.deleteAction(new PTableEvent(table, PTableEvent.DELETE_PRESSED,
                    rows.stream().mapToInt(Integer::intValue).toArray()));
                return null;
            });
            List<String> left = new ArrayList<>();
            // Read back from the server: only loc3 may remain, and it is deleted afterwards.
            for (Object la : LocationAliasRequestHelper.requestGetLocationAliasList(db))
                left.add(((LocationAlias) la).getAliasName());
            assertEquals(List.of("loc3"), left);
            assertTrue(LocationAliasRequestHelper.requestDeleteLocationAlias(db, "loc3"));
        }
        finally
        {
            deleteApplication(app);
        }
    }

    /**
     * Advanced area mappings edited in the table with a cell still open at OK: clearing the member
     * opposite void text drops that mapping, and the others are kept.
     */
    @Test
    void advancedMappingsKeepTheRestWhenAnOpenCellDropsOne() throws Exception
    {
        DefaultPartitionArea area = new DefaultPartitionArea("@IDESCENDANTS(\"Year\")", "@IDESCENDANTS(\"Year\")");
        // Jan maps to an empty target and Feb to February.
        area.addMap("Jan", "");
        area.addMap("Feb", "February");
        // No owner or server, only the area; the dialog edits the area in place, which is why the
        // area itself is checked after OK.
        AdvancedMapDialog dialog = PluginConsole.edt(() -> new AdvancedMapDialog(null, null, area));
        SwingUtilities.invokeAndWait(() -> {
            // member selection, text editing, table editing
            PluginConsole.findAll(dialog.getContentPane(), JRadioButton.class).get(2).setSelected(true);
            CTable table = PluginConsole.find(dialog.getContentPane(), CTable.class);
            // editCellAt leaves the editor open on Jan's source cell, row 0 column 0.
            assertTrue(table.editCellAt(0, 0), "Jan is edited in the table");
            ((JTextComponent) table.getEditorComponent()).setText("");
            // OK is pressed with the editor still open and its text empty, which is the case under
            // test.
            dialog.handleOk();
        });
        // Only the Feb->February mapping may remain.
        assertEquals(1, area.getAdvancedMap().size(), "the cleared mapping is dropped: " + area.getAdvancedMap());
        com.ralnetia.eas.ralnetia.defs.DefaultPartitionMap kept = (com.ralnetia.eas.ralnetia.defs.DefaultPartitionMap) area.getAdvancedMap().get(0);
        assertEquals("Feb->February", kept.getSource() + "->" + kept.getTarget());
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    /**
     * A replicated partition is validated between two databases (nothing stored), created,
     * listed again with its area and mappings, refreshed (the target gets the source's cells, mapped),
     * copied to another target and dropped with its copy.
     */
    @Test
    void partitionIsCreatedListedAndDropped() throws Exception
    {
        Server server = console.connectedServer();
        Application src = createApplication(server, "JobSrc6");
        Application tgt = createApplication(server, "JobTgt6");
        // A separate OLAP session builds the outlines, loads data and edits the source outline;
        // the finally closes it.
        com.ralnetia.eas.ralnetia.server.EssSession olap = com.ralnetia.eas.testsupport.OlapCubes.session(PluginConsole.SERVER);
        try
        {
            DatabaseRequestHelper.requestCreateDatabase(src, "Db");
            DatabaseRequestHelper.requestCreateDatabase(tgt, "Db");
            // Source Year has Jan and Feb, the target's has January and Feb, and the target's
            // Market adds West; the mappings Jan->January and East->West bridge the two.
            com.ralnetia.eas.testsupport.OlapCubes.outline(olap, "JobSrc6", "Db", "Year:Jan,Feb", "Market:East");
            OlapCubes.outline(olap, "JobTgt6", "Db", "Year:January,Feb", "Market:East,West");
            // Two source cells, Jan East 10 and Feb East 20, are expected as January West 10 and
            // Feb West 20 in the target after the refresh.
            assertEquals(0, com.ralnetia.eas.testsupport.OlapCubes.load(olap, "JobSrc6", "Db", "Jan East 10\nFeb East 20\n"));
            DefaultPartition part = replicated("JobSrc6", "JobTgt6");
            List areas = new java.util.ArrayList();
            DefaultPartitionArea year = new DefaultPartitionArea("@IDESCENDANTS(\"Year\")", "@IDESCENDANTS(\"Year\")");
            year.addMap("Jan", "January");
            areas.add(year);
            part.setAreaList(areas);
            // addGloablMap adds the East->West mapping to the partition as a whole, read back
            // below through getMappingIterator.
            part.addGloablMap("East", "West");
            Database db = src.getDatabase("Db");
            // validatePartition collects its messages in the list model passed in; its result must
            // be SUCCESS.
            assertEquals(PartitionFunctionHelper.SUCCESS, PartitionFunctionHelper.validatePartition(part, new javax.swing.DefaultListModel()),
                "the partition is valid");
            // Refreshed after validation, so a count of zero proves validation created nothing.
            PartitionFunctionHelper.refreshPartitions(db);
            assertEquals(0, db.getPartitions().length, "validating stores nothing");
            assertTrue(PartitionFunctionHelper.createPartition(part), "the partition is created");
            PartitionFunctionHelper.refreshPartitions(db);
            assertTrue(db.getPartitions().length > 0, "the partition is listed");

            // listed as it was saved: its area with the area's mapping, and the global mapping
            DefaultPartition listed = db.getPartitions()[0];
            DefaultPartitionArea area = (DefaultPartitionArea) listed.getAreaIterator().next();
            assertEquals("@IDESCENDANTS(\"Year\")", area.getSource());
            assertEquals(1, area.getAdvancedMap().size(), "the area's mapping is kept");
            com.ralnetia.eas.ralnetia.defs.DefaultPartitionMap map = (com.ralnetia.eas.ralnetia.defs.DefaultPartitionMap) area.getAdvancedMap().get(0);
            assertEquals("Jan->January", map.getSource() + "->" + map.getTarget());
            com.ralnetia.eas.ralnetia.defs.DefaultPartitionMap global = (com.ralnetia.eas.ralnetia.defs.DefaultPartitionMap) listed.getMappingIterator().next();
            assertEquals("East->West", global.getSource() + "->" + global.getTarget());

            // with the session's user as the source user, Validate Partition (clean) and Edit then
            // Close with nothing changed ask nothing; Close after an edited comment asks
            String question = ResourceBundle.getBundle("com.ralnetia.eas.ralnetia.ui.windows.resources.PartitionFrame").getString("wanttoclose");
            // NO_OPTION answers whatever is asked, so a close question does not save; seen gathers
            // the texts checked below.
            try (PluginConsole.Answerer no = new PluginConsole.Answerer(javax.swing.JOptionPane.NO_OPTION))
            {
                SwingUtilities.invokeAndWait(() -> PartitionFrame.validatePartition(listed));
                PartitionFrame edit = PluginConsole.edt(() -> PartitionFrame.editPartition(listed));
                // Closing unedited must not ask wanttoclose; seen may hold other texts, so only
                // that question is excluded.
                SwingUtilities.invokeAndWait(edit::doDefaultCloseAction);
                assertFalse(no.seen.contains(question), "nothing changed: " + no.seen);
                PartitionFrame edited = PluginConsole.edt(() -> PartitionFrame.editPartition(listed));
                // Changing the comment text area counts as an edit.
                SwingUtilities.invokeAndWait(() -> PluginConsole.find(edited.getContentPane(), javax.swing.JTextArea.class).setText("edited"));
                SwingUtilities.invokeAndWait(edited::doDefaultCloseAction);
                assertTrue(no.seen.contains(question), "an edited comment is a change: " + no.seen);
            }
            PluginConsole.closeLeftovers(PartitionFrame.class);

            // refreshed: the target's cells are the source area's, mapped
            assertTrue(PartitionFunctionHelper.replicatePartition(listed, true), "the partition is refreshed");
            java.io.File export = java.io.File.createTempFile("jobpart6", ".txt");
            try (PluginConsole.Answerer ok = new PluginConsole.Answerer(0))
            {
                // The console's export request writes all of the target's data to the temp file;
                // option 0 answers its message.
                DatabaseRequestHelper.requestExportDatabase(tgt.getDatabase("Db"), export.getPath(), "all", false);
            }
            // Quotes are removed and lines compared as sets, so line order and quoting in the
            // export do not matter.
            assertEquals(new java.util.TreeSet<>(List.of("January West 10", "Feb West 20")),
                new java.util.TreeSet<>(java.nio.file.Files.readString(export.toPath()).replace("\"", "").lines().toList()));
            export.delete();

            // a member added to the source outline (a second later: the outline times are in seconds)
            // puts the partition out of sync; Synchronize Outlines applies it to the target
            assertTrue(listed.inSync(), "a new partition is in sync");
            Thread.sleep(1000);
            List errors = new ArrayList();
            // The source outline is opened for editing; Mar is added, written and the outline
            // closed, all through the same handle h.
            OutlineHandle h = EditorPrimitives.open(olap, "JobSrc6", "Db");
            List dims = new ArrayList();
            EditorPrimitives.getDimensions(olap, h, dims, errors);
            // Mar goes under the first dimension from getDimensions, which is Year as the source
            // outline was built.
            EditorPrimitives.createMember(olap, h, "", ((Member) dims.get(0)).getHandle(), "", 0, "Mar", new ArrayList(), errors);
            // write must succeed and leave no errors.
            assertTrue(EditorPrimitives.write(olap, h, "Db", "JobSrc6", "Db", errors) && errors.isEmpty(), "Mar is added " + errors);
            EditorPrimitives.close(olap, "JobSrc6", "Db", h);
            PartitionFunctionHelper.refreshPartitions(db);
            // Refreshed so inSync is read from the server after the outline write.
            assertFalse(db.getPartitions()[0].inSync(), "the source outline changed since the target took it");
            try (PluginConsole.Answerer ok = new PluginConsole.Answerer(0))
            {
                // synchOutline shows a dialog, so it runs with invokeLater and Apply is clicked on
                // the event thread.
                SwingUtilities.invokeLater(() -> PartitionFunctionHelper.synchOutline(db.getPartitions()[0]));
                com.ralnetia.eas.ralnetia.ui.dlgs.SynchOutlinesDialog sync = PluginConsole.waitForWindow(com.ralnetia.eas.ralnetia.ui.dlgs.SynchOutlinesDialog.class);
                com.ralnetia.eas.ui.OkButton apply = PluginConsole.find(sync.getContentPane(), com.ralnetia.eas.ui.OkButton.class);
                assertTrue(PluginConsole.edt(apply::isEnabled), "Apply is enabled");
                SwingUtilities.invokeAndWait(apply::doClick);
            }
            PartitionFunctionHelper.refreshPartitions(db);
            assertTrue(db.getPartitions()[0].inSync(), "the partition is in sync again");
            // The target outline is read back with the errors list from the earlier calls reused.
            h = EditorPrimitives.open(olap, "JobTgt6", "Db");
            dims.clear();
            EditorPrimitives.getDimensions(olap, h, dims, errors);
            List months = new ArrayList();
            // Year's children in the target must include Mar.
            EditorPrimitives.getChildren(olap, h, "Year", "Year", ((Member) dims.get(0)).getHandle(), months, errors);
            EditorPrimitives.close(olap, "JobTgt6", "Db", h);
            assertTrue(months.stream().anyMatch(m -> ((Member) m).getName().equals("Mar")), "the target has Mar");

            // Copy Partition (a clone, as PartitionCopyDialog edits) to another target; once both
            // are dropped the source lists neither
            DatabaseRequestHelper.requestCreateDatabase(tgt, "Db2");
            OlapCubes.outline(olap, "JobTgt6", "Db2", "Year:January,Feb", "Market:East,West");
            // A clone with only the target database changed to Db2, leaving the first partition as
            // it is.
            DefaultPartition copy = (DefaultPartition) part.clone();
            copy.setTargetDatabase("Db2");
            assertTrue(PartitionFunctionHelper.createPartition(copy), "the copy is created");
            // Both partitions are dropped; the source must then list neither.
            assertTrue(PartitionFunctionHelper.dropPartition(db.getPartitions()[0], false), "the partition is dropped");
            assertTrue(PartitionFunctionHelper.dropPartition(copy, false), "the copy is dropped");
            PartitionFunctionHelper.refreshPartitions(db);
            assertEquals(0, db.getPartitions().length, "the source lists neither");
        }
        finally
        {
            PluginConsole.closeLeftovers(PartitionFrame.class);
            olap.getConnection().close();
            deleteApplication(src);
            deleteApplication(tgt);
        }
    }

    /**
     * Repair Partition as the partition's node runs it: the repair dialog with the chosen source and
     * target application and database, then OK (a dialog still open after it is cancelled); the
     * texts of the message boxes it showed.
     */
    private static List<String> repair(Database db, DefaultPartition part, String srcApp, String srcDb, String tgtApp, String tgtDb) throws Exception
    {
        // repairPartition shows a dialog and returns when done, so it runs as a FutureTask on the
        // event thread and its result is awaited for at most 60 seconds.
        java.util.concurrent.FutureTask<Boolean> job = new java.util.concurrent.FutureTask<>(() -> PartitionFunctionHelper.repairPartition(db, part));
        try (PluginConsole.Answerer ok = new PluginConsole.Answerer(0))
        {
            SwingUtilities.invokeLater(job);
            // The repair dialog is found while repairPartition waits on it.
            com.ralnetia.eas.ralnetia.ui.dlgs.PartitionRepairDialog dlg = PluginConsole.waitForWindow(com.ralnetia.eas.ralnetia.ui.dlgs.PartitionRepairDialog.class);
            PluginConsole.edt(() -> {
                // The first application and database combos are the source, the second pair the
                // target.
                List<com.ralnetia.eas.ralnetia.ui.controls.AppComboBox> apps = PluginConsole.findAll(dlg.getContentPane(), com.ralnetia.eas.ralnetia.ui.controls.AppComboBox.class);
                List<com.ralnetia.eas.ralnetia.ui.controls.DatabaseComboBox> dbs = PluginConsole.findAll(dlg.getContentPane(), com.ralnetia.eas.ralnetia.ui.controls.DatabaseComboBox.class);
                apps.get(0).setSelectedApplication(srcApp);
                dbs.get(0).setSelectedDatabase(srcDb);
                apps.get(1).setSelectedApplication(tgtApp);
                dbs.get(1).setSelectedDatabase(tgtDb);
                // OK may close the dialog; if it is still showing, Cancel closes it so
                // repairPartition can return.
                PluginConsole.find(dlg.getContentPane(), com.ralnetia.eas.ui.OkButton.class).doClick();
                if (dlg.isShowing())
                    dlg.handleCancel();
                return null;
            });
            job.get(60, TimeUnit.SECONDS);
            // The texts of the boxes shown during the repair, answered with option 0; callers
            // expect none.
            return ok.seen;
        }
    }

    /**
     * Repair Partition, through the repair dialog: a partition whose target or source is gone
     * is moved onto a new target, onto a new source whose database has another name, and (source
     * and target in one application) onto another application; both ends then list it there, and
     * no other partition moves.
     */
    @Test
    void partitionIsRepairedOntoANewSourceOrTarget() throws Exception
    {
        Server server = console.connectedServer();
        // Every application the test may make; the finally deletes each one still present.
        List<String> names = List.of("RpP", "RpU", "RpN", "RpK", "RpT", "RpK2", "RpA", "RpB", "RpQ");
        EssSession olap = OlapCubes.session(PluginConsole.SERVER);
        // Refreshes a database's partitions and lists each as source app:db -> target app:db, e.g.
        // RpP:Db -> RpN:Db.
        java.util.function.Function<Database, List<String>> ends = d -> {
            PartitionFunctionHelper.refreshPartitions(d);
            return java.util.Arrays.stream(d.getPartitions()).map(p -> p.getSourceApplication() + ":" + p.getSourceDatabase()
                + " -> " + p.getTargetApplication() + ":" + p.getTargetDatabase()).toList();
        };
        try
        {
            for (String n : names)
                createApplication(server, n);
            // Each entry is application.database; splitting on the dot gives the application and
            // the database to create.
            for (String d : List.of("RpP.Db", "RpU.Db", "RpN.Db", "RpK.Db", "RpT.Db", "RpK2.Dk", "RpA.Db1x", "RpA.Db2", "RpB.Db1", "RpB.Db2", "RpQ.Db"))
                DatabaseRequestHelper.requestCreateDatabase(server.getApplication(d.split("\\.")[0]), d.split("\\.")[1]);

            // a new target application
            assertTrue(PartitionFunctionHelper.createPartition(replicated("RpP", "RpU")), "the partition is created");
            // Deleting the target application leaves the partition pointing at nothing; the repair
            // moves its target to RpN.
            deleteApplication(server.getApplication("RpU"));
            Database p = server.getApplication("RpP").getDatabase("Db");
            PartitionFunctionHelper.refreshPartitions(p);
            assertEquals(List.of(), repair(p, p.getPartitions()[0], "RpP", "Db", "RpN", "Db"), "no box");
            // display must name RpP and Db as source and RpN and Db as target, each followed by a
            // space.
            String shown = displayed(olap, "partition on database 'RpP'.'Db'");
            assertTrue(shown.contains("source app=RpP source db=Db ") && shown.contains("target app=RpN target db=Db "), shown);
            assertEquals(List.of("RpP:Db -> RpN:Db"), ends.apply(p));
            // Both ends list the same partition.
            assertEquals(List.of("RpP:Db -> RpN:Db"), ends.apply(server.getApplication("RpN").getDatabase("Db")));

            // a new source application whose database has another name
            assertTrue(PartitionFunctionHelper.createPartition(replicated("RpK", "RpT")), "the partition is created");
            // Deleting the source application; the repair moves the source to RpK2's database Dk.
            deleteApplication(server.getApplication("RpK"));
            Database t = server.getApplication("RpT").getDatabase("Db");
            PartitionFunctionHelper.refreshPartitions(t);
            assertEquals(List.of(), repair(t, t.getPartitions()[0], "RpK2", "Dk", "RpT", "Db"), "no box");
            assertEquals(List.of("RpK2:Dk -> RpT:Db"), ends.apply(t));
            assertEquals(List.of("RpK2:Dk -> RpT:Db"), ends.apply(server.getApplication("RpK2").getDatabase("Dk")));

            // source and target in one application (one call, direction all), beside a second
            // partition into the same target
            DefaultPartition one = replicated("RpA", "RpA");
            one.setSourceDatabase("Db1x");
            one.setTargetDatabase("Db2");
            DefaultPartition other = replicated("RpQ", "RpA");
            other.setTargetDatabase("Db2");
            assertTrue(PartitionFunctionHelper.createPartition(one) && PartitionFunctionHelper.createPartition(other), "the partitions are created");
            // dropped by MaxL: a database the console deletes takes its partitions with it
            assertTrue(PrimitivesHelper.execCommand(olap, "drop database 'RpA'.'Db1x'"), "the source database is dropped");
            Database a = server.getApplication("RpA").getDatabase("Db2");
            PartitionFunctionHelper.refreshPartitions(a);
            // The one left without a source is the partition whose source application is RpA; get
            // fails the test if none is found.
            DefaultPartition dangling = java.util.Arrays.stream(a.getPartitions()).filter(x -> x.getSourceApplication().equals("RpA")).findFirst().get();
            // Both ends move to RpB; the partition from RpQ must stay as it was.
            assertEquals(List.of(), repair(a, dangling, "RpB", "Db1", "RpB", "Db2"), "no box");
            assertEquals(List.of("RpB:Db1 -> RpB:Db2"), ends.apply(server.getApplication("RpB").getDatabase("Db1")));
            assertEquals(List.of("RpB:Db1 -> RpB:Db2"), ends.apply(server.getApplication("RpB").getDatabase("Db2")));
            assertEquals(List.of("RpQ:Db -> RpA:Db2"), ends.apply(a), "the other partition is unchanged");
        }
        finally
        {
            PluginConsole.closeLeftovers(PartitionFrame.class);
            olap.getConnection().close();
            for (String n : names)
                if (server.getApplication(n) != null)
                    deleteApplication(server.getApplication(n));
        }
    }

    /** The Wizards menu item opens the application migration wizard, once per click. */
    @Test
    void wizardMenuOpensTheMigrationWizardOnce() throws Exception
    {
        ConsoleMenuHandler handler = new ConsoleMenuHandler();
        // Asked for once before, so a second call that added another listener would show as two.
        handler.getWizardMenu();
        CMenuItem item = (CMenuItem) handler.getWizardMenu()[0];
        assertEquals(1, item.getActionListeners().length, "asking for the menu twice adds no second listener");
        // The click opens the wizard, which may block; invokeLater keeps the test thread free to
        // find it.
        SwingUtilities.invokeLater(() -> item.doClick());
        AppMigrationWizard wizard = PluginConsole.waitForWindow(AppMigrationWizard.class);
        assertNotNull(wizard, "the wizard opens");
        // The first panel is kept to check that Next did not move on.
        Object first = wizard.getVisiblePanel();
        assertNotNull(first);
        // one OLAP server only: the wizard will not migrate a server onto itself
        try (PluginConsole.Answerer ok = new PluginConsole.Answerer(0))
        {
            // Next is refused with one message, answered by option 0.
            SwingUtilities.invokeAndWait(() -> wizard.handleNext());
            assertEquals(1, ok.seen.size(), "the user is told source and target are the same server");
        }
        assertSame(first, wizard.getVisiblePanel());
        SwingUtilities.invokeAndWait(() -> wizard.dispose());
    }

    /** A partition saved to the server's object store is listed by File > Open and opened again. */
    @Test
    void partitionIsSavedToTheServerAndOpenedAgain() throws Exception
    {
        // The result is not kept; the save below runs after this call.
        console.connectedServer();
        // A partition definition with only its ends set, saved under jobpart8 in the server's
        // object store.
        DefaultPartition part = new DefaultPartition();
        part.setType(DefaultPartition.PART_REPLICATED);
        part.setSourceServer(PluginConsole.SERVER);
        part.setSourceApplication("JobSrc8");
        part.setSourceDatabase("Db");
        part.setTargetServer(PluginConsole.SERVER);
        part.setTargetApplication("JobTgt8");
        part.setTargetDatabase("Db");
        assertTrue(PartitionFunctionHelper.savePartitionToEAS(part, "jobpart8", false), "Save As to the server");
        // The saved object is looked up as jobpart8.xml among partition objects.
        EASObject found = RalnetiaEasObjectList.doesObjectExists("jobpart8.xml", RalnetiaEasObjectList.PARTITION, false);
        assertNotNull(found, "the saved partition is listed");

        JTabbedPane tabs = new JTabbedPane();
        // populatePanel fills the tabbed pane the Open dialog shows; tab 1 must be the chooser for
        // server objects.
        SwingUtilities.invokeAndWait(() -> new OpenDialogHandler().populatePanel(tabs));
        assertEquals(2, tabs.getTabCount(), "File > Open gets the local files and the server objects tabs");
        assertTrue(tabs.getComponentAt(1) instanceof RalnetiaEASObjectChooserPanel);

        // Importing the found object opens exactly one PartitionFrame, which is then disposed.
        SwingUtilities.invokeAndWait(() -> PartitionFunctionHelper.importPartitionFromXML(found));
        JInternalFrame[] frames = console.frame.getDesktopPane().getFramesOfClass(PartitionFrame.class);
        assertEquals(1, frames.length, "the partition opens in its window");
        SwingUtilities.invokeAndWait(() -> frames[0].dispose());
    }
}

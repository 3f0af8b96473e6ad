/*
 * Drives the admin plug-in's user and server windows against a live console session and checks
 * each result by asking the server directly. Each test opens a window through the call a menu
 * would make, fills its fields on the event thread, and answers any message box through Gui. It
 * then reads back the server's user list or e-mail settings. Modal dialog flows are queued with
 * invokeLater, and an AtomicBoolean set when that call returns lets the test thread wait for the
 * whole flow. All tests share the one server object made in up().
 */
package com.ralnetia.eas.admin.client;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnetia.eas.admin.client.tree.UserRequestHelper;
import com.ralnetia.eas.client.intf.CPasswordField;
import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.client.manager.CommandManager;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.client.manager.LoginManager;
import com.ralnetia.eas.console.ConsoleSession;
import com.ralnetia.eas.console.Gui;
import com.ralnetia.eas.net.xml.AdminUser;
import com.ralnetia.eas.net.xml.AdminUsersList;
import com.ralnetia.eas.net.xml.EmailSettings;
import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;
import com.ralnetia.eas.ui.BooleanComboBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The administration users of the admin plug-in: add through its dialog,
 * edit, rename, and delete after the confirmation.
 */
@Timeout(120)
class AdminUsersTest {

    /**
     * Server object for the logged-in host, made once in up() and used by every test and by
     * serverUsers().
     */
    static Server server;

    @BeforeAll
    static void up() throws Exception {
        // The shared console session is fetched first, before the login instance and its server
        // are read.
        ConsoleSession.get();
        server = ObjectFactory.getServer(LoginManager.getLoginInstance().getServer());
        assertNotNull(server, "the plug-in's tree made the server");
    }

    /** The users on the server: name to supervisor flag. */
    static Map<String, String> serverUsers() throws Exception {
        // The list is requested for this server and the current user name; the XML reply is parsed
        // by AdminUsersList.
        Properties p = new Properties();
        p.setProperty("easservername", server.getName());
        p.setProperty("username", LoginManager.getLoginInstance().getUserName());
        AdminUsersList list = new AdminUsersList();
        list.importXml(CommandManager.getRequestor().sendCommandGetString("AdminGetUserList", p));
        Map<String, String> users = new HashMap<>();
        // Supervisor flags stay strings, so tests compare against "true" and "false"; a name
        // listed twice keeps its last flag.
        for (Object o : list.getList())
            users.put(((AdminUser) o).getName(), ((AdminUser) o).getSupervisor());
        return users;
    }

    @Test
    void addEditRenameAndDeleteAnAdministrationUser() throws Exception {
        // The remainder keeps the suffix between 0 and 99999, so a clock value ending in 12345
        // gives consoleuser12345 and repeated runs rarely collide.
        String name = "consoleuser" + (System.currentTimeMillis() % 100000);
        String renamed = name + "r";

        AtomicBoolean added = new AtomicBoolean();
        // added becomes true only once requestAddUser has returned after its dialog is handled;
        // the await further down waits on it.
        SwingUtilities.invokeLater(() -> {
            UserRequestHelper.requestAddUser(server);
            added.set(true);
        });
        AddUserDialog add = Gui.window(AddUserDialog.class);
        Gui.edt(() -> {
            ((CTextField) Gui.find(add, CTextField.class::isInstance)).setText(name);
            List<CPasswordField> pwds = new ArrayList<>();
            // List.add returns true, so this predicate is false for every component; it never
            // selects one and only collects the password fields in visiting order, the first two
            // being password and confirmation.
            Gui.find(add, c -> c instanceof CPasswordField && !pwds.add((CPasswordField) c));
            pwds.get(0).setText("secret12");
            pwds.get(1).setText("secret12");
        });
        // Queued rather than run through Gui.edt because it raises a message box, which the next
        // two calls wait for and close.
        SwingUtilities.invokeLater(add::handleOk);
        JOptionPane done = Gui.optionPane();
        Gui.close(done);
        Gui.await("the dialog's work", added::get);
        // Nothing in the dialog sets the supervisor flag, so the new user must be listed as
        // non-supervisor.
        assertEquals("false", serverUsers().get(name), "added, not a supervisor");

        // Same name with a new password and the supervisor flag on; editUser sends these, and the
        // list must then show true.
        User user = new User(name, "secret34", server, "true");
        assertTrue(RalnetiaUserHelper.editUser(user));
        assertEquals("true", serverUsers().get(name), "edited");

        // Renaming must remove the old name and add the new one; the whole map is printed if the
        // new name is absent.
        assertTrue(RalnetiaUserHelper.renameUser(user, renamed));
        Map<String, String> users = serverUsers();
        assertFalse(users.containsKey(name));
        assertTrue(users.containsKey(renamed), users.toString());

        // A fresh User under the renamed name, since deletion goes by the server's current name.
        User gone = ObjectFactory.createUser(renamed, "secret34", server.getName(), "true");
        AtomicBoolean deleted = new AtomicBoolean();
        SwingUtilities.invokeLater(() -> {
            UserRequestHelper.requestDeleteUser(gone);
            deleted.set(true);
        });
        // requestDeleteUser asks for confirmation first; the box's OK button is found by the look
        // and feel's own OK text and clicked on the event thread.
        JOptionPane confirm = Gui.optionPane();
        Gui.edt(() -> Gui.button(confirm, UIManagerText.ok()).doClick());
        Gui.await("the deletion", deleted::get);
        assertFalse(serverUsers().containsKey(renamed), "deleted");
    }

    /** A name the server refuses (one it has, in other letters' case): the user it has keeps its e-mail settings. */
    @Test
    void aRefusedNewUserSavesNoEmailSettings() throws Exception {
        String name = "mailkeeper" + (System.currentTimeMillis() % 100000);
        Properties p = new Properties();
        p.setProperty("username", name);
        p.setProperty("password", "secret12");
        p.setProperty("supervisor", "false");
        p.setProperty("filluserserverlist", "false");
        // The existing user is made directly through server commands, not the dialog, and given
        // the e-mail display name that must survive.
        CommandManager.getRequestor().sendCommandGetString("AdminCreateUser", p);
        Properties mail = new Properties();
        mail.setProperty("username", name);
        mail.setProperty("emailFrom", "keep@example.com");
        mail.setProperty("emailDisplayName", "Keep");
        CommandManager.getRequestor().sendCommandGetString("AdminSetEmailSettings", mail);
        try {
            SwingUtilities.invokeLater(() -> UserRequestHelper.requestAddUser(server));
            AddUserDialog add = Gui.window(AddUserDialog.class);
            Gui.edt(() -> {
                List<CTextField> fields = new ArrayList<>();
                Gui.find(add, c -> c instanceof CTextField && !fields.add((CTextField) c));
                // The upper-case copy differs from the existing user only in case, which the
                // server refuses; the second text field gets a different display name that must
                // not reach the existing user.
                fields.get(0).setText(name.toUpperCase());
                fields.get(1).setText("Lost");
                List<CPasswordField> pwds = new ArrayList<>();
                Gui.find(add, c -> c instanceof CPasswordField && !pwds.add((CPasswordField) c));
                pwds.get(0).setText("secret12");
                pwds.get(1).setText("secret12");
            });
            AtomicBoolean done = new AtomicBoolean();
            SwingUtilities.invokeLater(() -> {
                add.handleOk();
                done.set(true);
            });
            Gui.close(Gui.optionPane());
            Gui.await("the dialog's work", done::get);
            Properties q = new Properties();
            q.setProperty("username", name);
            GenericXmlObject xml = new GenericXmlObject();
            xml.importXml(CommandManager.getRequestor().sendCommandGetString("AdminGetEmailSettings", q));
            // The display name read back must still be the one set before the dialog ran.
            assertEquals("Keep", ((EmailSettings) xml.getData()[0]).getName(), "the user the server has keeps its e-mail name");
        } finally {
            // Runs even after a failed assertion, so the user this test made is removed; p still
            // holds its name.
            CommandManager.getRequestor().sendCommandGetString("AdminDeleteUser", p);
        }
    }

    @Test
    void aSupervisorSavesTheirOwnEmailSettingsAndStaysASupervisor() throws Exception {
        String me = LoginManager.getLoginInstance().getUserName();
        // A User for the logged-in account, built from the login's own name and password with the
        // supervisor flag on.
        User self = new User(me, LoginManager.getLoginInstance().getPassword(), server, "true");
        // The frame whose user is this very object, compared by identity, is the one
        // requestUserProperties just opened; null if none is found.
        UserPropertiesFrame window = Gui.onEdt(() -> {
            UserRequestHelper.requestUserProperties(self, false, true);
            for (JInternalFrame f : ConsoleManager.getConsoleInstance().getDesktopPane().getFramesOfClass(UserPropertiesFrame.class))
                if (((UserPropertiesFrame) f).getUser() == self)
                    return (UserPropertiesFrame) f;
            return null;
        });
        BooleanComboBox admin = (BooleanComboBox) Gui.find(window, BooleanComboBox.class::isInstance);
        assertTrue(Gui.onEdt(admin::getSelection), "Administrator shows yes");
        assertTrue(Gui.onEdt(() -> {
            window.validate();
            // Compares, in window coordinates, the box's bottom edge (its y plus height) with the
            // Edit button's top edge; validate lays out first so both positions are current.
            return SwingUtilities.convertPoint(admin, 0, admin.getHeight(), window).y
                    <= SwingUtilities.convertPoint(window.editBtn, 0, 0, window).y;
        }), "the Administrator box lies above the Edit button at the window's default size");

        String mailName = "Admin " + System.currentTimeMillis() % 100000;
        Gui.edt(() -> {
            // Edit makes the fields editable; the second text field holds the e-mail display name,
            // and OK saves it.
            window.editBtn.doClick();
            List<CTextField> fields = new ArrayList<>();
            Gui.find(window, c -> c instanceof CTextField && !fields.add((CTextField) c));
            fields.get(1).setText(mailName);
            window.okBtn.doClick();
        });
        Properties p = new Properties();
        p.setProperty("username", me);
        GenericXmlObject xml = new GenericXmlObject();
        xml.importXml(CommandManager.getRequestor().sendCommandGetString("AdminGetEmailSettings", p));
        assertEquals(mailName, ((EmailSettings) xml.getData()[0]).getName(), "the e-mail name is saved");
        // Saving one's own settings must leave the supervisor flag at true.
        assertEquals("true", serverUsers().get(me), "still a supervisor");
        Gui.edt(window::dispose);
    }

    @Test
    void theServerNodeOpensTheServersPropertiesWindow() throws Exception {
        com.ralnetia.eas.console.ConsoleFrame console = ConsoleSession.get().frame;
        javax.swing.JTree tree = console.getPrimaryTree();
        // Walks root, each top-level container, then its children for a ServerTreeNode; that path
        // is expanded before its children are read, and the first ServerPropertiesNode under it is
        // returned, or null if the walk finds none.
        com.ralnetia.eas.admin.client.tree.ServerPropertiesNode properties = Gui.onEdt(() -> {
            javax.swing.tree.TreeModel model = tree.getModel();
            for (int i = 0; i < model.getChildCount(model.getRoot()); i++) {
                Object container = model.getChild(model.getRoot(), i);
                for (int j = 0; j < model.getChildCount(container); j++) {
                    Object node = model.getChild(container, j);
                    if (node instanceof com.ralnetia.eas.admin.client.tree.ServerTreeNode) {
                        tree.expandPath(new javax.swing.tree.TreePath(new Object[] { model.getRoot(), container, node }));
                        for (int k = 0; k < model.getChildCount(node); k++)
                            if (model.getChild(node, k) instanceof com.ralnetia.eas.admin.client.tree.ServerPropertiesNode)
                                return (com.ralnetia.eas.admin.client.tree.ServerPropertiesNode) model.getChild(node, k);
                    }
                }
            }
            return null;
        });
        assertNotNull(properties, "the server node lists its properties");
        Gui.edt(properties::handleDoubleClick);
        ServerPropertiesFrame window = Gui.await("the properties window", () -> {
            for (javax.swing.JInternalFrame f : console.getDesktopPane().getFramesOfClass(ServerPropertiesFrame.class))
                if (f instanceof ServerPropertiesFrame)
                    return (ServerPropertiesFrame) f;
            return null;
        });
        // The window's title must end with the server's name; the title itself is the failure
        // message.
        assertTrue(window.getTitle().endsWith(server.getName()), window.getTitle());
        Gui.edt(window::dispose);
    }

    @Test
    void theUserSetupWizardShowsItsInfoPanes() throws Exception {
        SwingUtilities.invokeLater(com.ralnetia.eas.admin.client.wizards.usersetup.UserSetupWizard::showWizard);
        com.ralnetia.eas.admin.client.wizards.usersetup.UserSetupWizard wizard =
                Gui.window(com.ralnetia.eas.admin.client.wizards.usersetup.UserSetupWizard.class);
        List<javax.swing.JEditorPane> panes = new ArrayList<>();
        Gui.edt(() -> Gui.find(wizard, c -> c instanceof javax.swing.JEditorPane && !panes.add((javax.swing.JEditorPane) c)));
        // Collected with the same always-false predicate; two panes per page over six pages gives
        // 12.
        assertEquals(12, panes.size(), "an information pane and a description pane on each of the six pages");
        for (javax.swing.JEditorPane pane : panes)
            assertNotNull(Gui.onEdt(pane::getPage), "each pane shows its page");
        Gui.disposeQuietly(wizard);
    }

    /** The text of a message box's OK button. */
    static final class UIManagerText {
        /**
         * Reads the label from UIManager so the button is matched by whatever OK text the current
         * look and feel and locale use.
         */
        static String ok() {
            return javax.swing.UIManager.getString("OptionPane.okButtonText");
        }
    }
}

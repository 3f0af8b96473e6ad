/*
 * Exercises the console frame that ConsoleSession opens and logs in to the test server. It covers
 * the login result and window contents, the login dialog's checks, File commands on a text window,
 * opening server objects, window arrangement, console options, the plug-in list and toolbar and
 * component-list edge cases. Every test shares one session and frame from up(), and closeWindows
 * disposes all internal frames after each test so the next starts from an empty desktop. Modal
 * dialogs are opened with invokeLater and then found with Gui.window or Gui.optionPane, while
 * quick actions run through Gui.edt and Gui.onEdt.
 */
package com.ralnetia.eas.console;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnetia.eas.client.manager.CommandManager;
import com.ralnetia.eas.client.manager.LoginManager;
import com.ralnetia.eas.client.plugins.PluginsDialog;
import com.ralnetia.eas.testsupport.EasTestServer;
import com.ralnetia.eas.ui.ReadOnlyTextFrame;
import com.ralnetia.eas.ui.print.CPrintPreviewDialog;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The console started by EasConsole against the test server: login, its
 * window, the text-window file commands, options, windows and plug-ins.
 */
@Timeout(120)
class ConsoleTest {

    /**
     * One logged-in session shared by all tests; frame is its console window.
     */
    static ConsoleSession session;
    static ConsoleFrame frame;

    @BeforeAll
    static void up() throws Exception {
        session = ConsoleSession.get();
        frame = session.frame;
    }

    /**
     * Disposing after each test keeps one test's windows out of the next, which
     * windowsTileAndCascade depends on when it expects exactly two frames.
     */
    @AfterEach
    void closeWindows() throws Exception {
        Gui.edt(() -> {
            for (JInternalFrame f : frame.desktop.getAllFrames())
                f.dispose();
        });
    }

    @Test
    void loginOpensTheConsoleWithBothPlugIns() throws Exception {
        assertNotNull(CommandManager.getRequestor(), "logged in to the server");
        // The login's supervisorstatus must be the Boolean TRUE, not a string.
        assertEquals(Boolean.TRUE, LoginManager.getLoginInstance().getProperty("supervisorstatus"));
        assertTrue(frame.getTitle().contains(session.server.getHostPort()), frame.getTitle());
        // Menu titles recorded when the session logged in, in menu-bar order.
        assertEquals(java.util.Arrays.asList("File", "View", "Actions", "Tools", "Wizards", "Window", "Help"), session.menusAtLogin);
        assertTrue(frame.getToolbar().getComponentCount() > 0, "toolbar");
        assertTrue(frame.getMessagePane() instanceof ConsoleMsgPanel);
        TreeModel model = frame.getPrimaryTree().getModel();
        List<String> nodes = new ArrayList<>();
        for (int i = 0; i < model.getChildCount(model.getRoot()); i++)
            nodes.add(model.getChild(model.getRoot(), i).getClass().getName());
        // Each plug-in must contribute at least one root node, recognised by its class's package
        // prefix.
        assertTrue(nodes.stream().anyMatch(n -> n.startsWith("com.ralnetia.eas.admin.client.")), nodes.toString());
        assertTrue(nodes.stream().anyMatch(n -> n.startsWith("com.ralnetia.eas.ralnetia.ui.")), nodes.toString());
        assertTrue(session.setupWizardShown, "the first login opens the user-setup wizard");
    }

    @Test
    void loginDialogRefusesAnEmptyUserNameThenLogsIn() throws Exception {
        // Built on the event thread; server and password are filled but the user name left empty.
        LoginDialog dialog = Gui.onEdt(() -> new LoginDialog());
        Gui.edt(() -> {
            dialog.serverComboBox.setSelectedItem(session.server.getHostPort());
            dialog.passwordField.setText(com.ralnetia.eas.testsupport.EasTestServer.ADMIN_PASSWORD);
        });
        // Queued because the refusal shows a modal message box, which is then read and closed; the
        // dialog must not report success.
        SwingUtilities.invokeLater(dialog::handleOk);
        JOptionPane box = Gui.optionPane();
        assertEquals("Please enter a user name.", String.valueOf(box.getMessage()).trim());
        Gui.close(box);
        assertFalse(dialog.isLoginSucceeded());

        // with the user name the same dialog logs in and keeps the server in its history
        Gui.edt(() -> dialog.usernameField.setText(com.ralnetia.eas.testsupport.EasTestServer.ADMIN_USER));
        // With a user name no box appears, so handleOk can run to completion through Gui.edt.
        Gui.edt(dialog::handleOk);
        assertTrue(dialog.isLoginSucceeded());
        // The history file, read without creating it, must name this server as the selected one.
        assertEquals(session.server.getHostPort(), com.ralnetia.eas.utils.PropertyManager
                .getPropertySet("console", "LoginDialogSettings.properties", false).getProperty("ServerHistorySelected"));
        Gui.disposeQuietly(dialog);
    }

    @Test
    void textWindowOpensSavesAndPreviews() throws Exception {
        // 150 short lines make a text that needs more than one printed page, checked in the
        // preview at the end.
        File dir = Files.createTempDirectory("eas-text").toFile();
        File in = new File(dir, "notes.txt");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 150; i++)
            text.append("line ").append(i).append('\n');
        Files.writeString(in.toPath(), text);

        // File > New offers the plug-ins' new-object tabs
        SwingUtilities.invokeLater(() -> frame.fileNewAction(null));
        // File > New is only opened and cancelled here.
        NewDialog create = Gui.window(NewDialog.class);
        Gui.edt(create::handleCancel);
        Gui.disposeQuietly(create);

        // File > Open
        SwingUtilities.invokeLater(() -> frame.fileOpenAction(null));
        OpenDialog open = Gui.window(OpenDialog.class);
        // The path is typed into the file chooser's first text field before OK.
        Gui.edt(() -> ((JTextField) Gui.find(open.jfc, JTextField.class::isInstance)).setText(in.getPath()));
        SwingUtilities.invokeLater(open::handleOk);
        ReadOnlyTextFrame window = Gui.await("the text window", () -> {
            for (JInternalFrame f : frame.desktop.getAllFrames())
                if (f instanceof ReadOnlyTextFrame)
                    return (ReadOnlyTextFrame) f;
            return null;
        });
        assertEquals(text.toString(), window.getText());
        // The text window is made active, since Save As works on the active window.
        Gui.edt(() -> frame.desktop.activateWindow(window));

        // File > Save As, to a name without its extension
        SwingUtilities.invokeLater(() -> frame.fileSaveAsAction(null));
        SaveAsDialog save = Gui.window(SaveAsDialog.class);
        // The target has no extension; the saved file is expected as copy.txt.
        Gui.edt(() -> ((JTextField) Gui.find(save.jfc, JTextField.class::isInstance)).setText(new File(dir, "copy").getPath()));
        SwingUtilities.invokeLater(save::handleOk);
        File out = new File(dir, "copy.txt");
        // Polls until the new file is as long as the source, then compares the text.
        Gui.await("the saved file", () -> out.length() == in.length());
        assertEquals(text.toString(), Files.readString(out.toPath()));

        // File > Page setup and File > Print reach the printing system's dialogs (cancelled, or their notice that there is no printer)
        for (Runnable command : new Runnable[] { () -> frame.filePageSetupAction(null), () -> frame.filePrintAction(null) }) {
            SwingUtilities.invokeLater(command);
            java.awt.Window printing = Gui.await("the printing dialog", () -> {
                for (java.awt.Window w : java.awt.Window.getWindows())
                    if (w.isShowing() && (w.getClass().getName().startsWith("sun.print.")
                            || Gui.find(w, JOptionPane.class::isInstance) != null))
                        return w;
                return null;
            });
            Gui.edt(() -> {
                // WINDOW_CLOSING lets the dialog treat the close as a cancel, dispose removes it,
                // and the wait confirms it is hidden.
                printing.dispatchEvent(new java.awt.event.WindowEvent(printing, java.awt.event.WindowEvent.WINDOW_CLOSING));
                printing.dispose();
            });
            Gui.await("the printing dialog closed", () -> !printing.isShowing());
        }

        // File > Print preview: the text runs over several pages
        SwingUtilities.invokeLater(() -> frame.filePrintPreviewAction(null));
        CPrintPreviewDialog preview = Gui.window(CPrintPreviewDialog.class);
        // Next is enabled only when there is a second page; Previous stays disabled on the first.
        assertTrue(Gui.button(preview, "Next").isEnabled(), "more than one page");
        assertFalse(Gui.button(preview, "Previous").isEnabled());
        Gui.edt(() -> preview.handleCancel());
        Gui.disposeQuietly(preview);
    }

    @Test
    void openDialogListsAndOpensTheUsersServerObjects() throws Exception {
        String script = "display application all;";
        // Saves a script on the server under the logged-in user so the open dialog has a known
        // entry.
        assertTrue(com.ralnetia.eas.ralnetia.ui.RalnetiaEasObjectList.saveObject("opened.mxl", "mxlscripts", script));

        // File > Open, the tab of the server's objects: painted, the saved script listed and opened
        SwingUtilities.invokeLater(() -> frame.fileOpenAction(null));
        OpenDialog open = Gui.window(OpenDialog.class);
        javax.swing.JTable table = Gui.onEdt(() -> {
            // The chooser panel is found by simple class name, its tab selected, and its table
            // taken.
            Component panel = Gui.find(open, c -> c.getClass().getSimpleName().equals("RalnetiaEASObjectChooserPanel"));
            ((javax.swing.JTabbedPane) panel.getParent()).setSelectedComponent(panel);
            return (javax.swing.JTable) Gui.find(panel, javax.swing.JTable.class::isInstance);
        });
        int row = Gui.onEdt(() -> {
            open.validate();
            // The content pane is painted into an off-screen image before the rows are searched;
            // -1 is returned when the script is not listed.
            open.getContentPane().paint(new java.awt.image.BufferedImage(open.getWidth(), open.getHeight(),
                    java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
            for (int r = 0; r < table.getRowCount(); r++)
                if ("opened.mxl".equals(String.valueOf(table.getValueAt(r, 0))))
                    return r;
            return -1;
        });
        assertTrue(row > 0, "the saved script is listed");
        // Column 1 shows the owner, which must be the admin user that saved the script.
        assertEquals(EasTestServer.ADMIN_USER, Gui.onEdt(() -> String.valueOf(table.getValueAt(row, 1))));
        Gui.edt(() -> table.getSelectionModel().setSelectionInterval(row, row));
        SwingUtilities.invokeLater(open::handleOk);
        JInternalFrame editor = Gui.await("the script's editor", () -> {
            for (JInternalFrame f : frame.desktop.getAllFrames())
                if (f instanceof com.ralnetia.eas.ralnetia.ui.maxl.MaxlView)
                    return f;
            return null;
        });
        // The editor's text is compared with trailing whitespace removed.
        assertNotNull(Gui.onEdt(() -> Gui.find(editor, c -> c instanceof com.ralnetia.eas.ui.editor.TextEditorFrame
                && script.equals(((com.ralnetia.eas.ui.editor.TextEditorFrame) c).getText().stripTrailing()))), "the script's text");
        Gui.disposeQuietly(open);
    }

    @Test
    void windowsTileAndCascade() throws Exception {
        Gui.edt(() -> {
            ReadOnlyTextFrame.showFrame("one", "1");
            ReadOnlyTextFrame.showFrame("two", "2");
        });
        // Read once; tiling and cascading move these same frames, so their bounds are re-read
        // after each action.
        JInternalFrame[] frames = Gui.onEdt(() -> frame.desktop.getAllFrames());
        assertEquals(2, frames.length);
        // Tiling two frames must give disjoint bounds, with the first frame as wide as the
        // desktop.
        Gui.edt(() -> frame.desktop.tileAction(null));
        Rectangle a = frames[0].getBounds(), b = frames[1].getBounds();
        assertFalse(a.intersects(b), a + " " + b);
        assertEquals(frame.desktop.getWidth(), a.width);
        // Cascading must give the frames different origins while they still overlap.
        Gui.edt(() -> frame.desktop.cascadeAction(null));
        a = frames[0].getBounds();
        b = frames[1].getBounds();
        assertNotEquals(a.getLocation(), b.getLocation());
        assertTrue(a.intersects(b), "cascaded windows overlap");
    }

    @Test
    void consoleOptionsAreSavedToTheUsersSettings() throws Exception {
        SwingUtilities.invokeLater(() -> frame.toolsConsoleAction(null));
        OptionsDialog options = Gui.window(OptionsDialog.class);
        FontOptionsPanel fonts = (FontOptionsPanel) Gui.find(options, FontOptionsPanel.class::isInstance);
        List<JComboBox> combos = new ArrayList<>();
        // The same always-false predicate, here collecting the combo boxes in visiting order.
        Gui.find(fonts, c -> c instanceof JComboBox && !combos.add((JComboBox) c));
        JComboBox components = combos.get(0);
        // The size box is the first combo whose second item is all digits; the first combo lists
        // UI component names.
        JComboBox sizes = combos.stream().filter(c -> c.getItemCount() > 1 && String.valueOf(c.getItemAt(1)).matches("\\d+"))
                .findFirst().get();
        String component = Gui.onEdt(() -> String.valueOf(components.getItemAt(1)));
        Gui.edt(() -> {
            components.setSelectedIndex(1);
            // The last listed size is chosen for the second component in the list; apply puts it
            // in UIManager and writes the settings file.
            sizes.setSelectedItem(sizes.getItemAt(sizes.getItemCount() - 1));
            fonts.handleApply();
        });
        int size = Integer.parseInt(String.valueOf(sizes.getSelectedItem()));
        // The font key is the component name with .font appended.
        assertEquals(size, UIManager.getFont(component + ".font").getSize(), "the font is in use");
        Properties saved = new Properties();
        try (java.io.FileInputStream s = new java.io.FileInputStream(frame.getComponentSettingsFilename())) {
            saved.load(s);
        }
        // Entry index 0 must hold the component and size just applied, next to the current look
        // and feel's class.
        assertEquals(component + ".font", saved.getProperty("UIComponent0"));
        assertEquals(String.valueOf(size), saved.getProperty("FontSize0"));
        assertEquals(UIManager.getLookAndFeel().getClass().getName(), saved.getProperty("LookAndFeel"));
        Gui.disposeQuietly(options);
    }

    @Test
    void configureComponentsListsBothPlugInsWithDescriptions() throws Exception {
        SwingUtilities.invokeLater(() -> frame.toolsComponentsAction(null));
        PluginsDialog dialog = Gui.window(PluginsDialog.class);
        JList list = (JList) Gui.find(dialog, JList.class::isInstance);
        List<String> packages = new ArrayList<>();
        Gui.edt(() -> {
            for (int i = 0; i < list.getModel().getSize(); i++)
                packages.add(((com.ralnetia.eas.client.plugins.Information) list.getModel().getElementAt(i)).getPackageName()
                        + "=" + !((com.ralnetia.eas.client.plugins.Information) list.getModel().getElementAt(i)).getDescription().getCopyright().isEmpty());
        });
        assertTrue(packages.contains("com.ralnetia.eas.admin.client=true"), packages.toString());
        assertTrue(packages.contains("com.ralnetia.eas.ralnetia.ui=true"), packages.toString());
        Gui.disposeQuietly(dialog);
    }

    /** Toolbar check boxes and buttons with no image, or an image that is not an ImageIcon, are disabled and enabled again. */
    @Test
    void toolbarItemsWithoutAnImageIconAreDisabled() throws Exception {
        // An Icon that is not an ImageIcon, so no gray copy can be made from it.
        javax.swing.Icon drawn = new javax.swing.Icon() {
            public void paintIcon(Component c, java.awt.Graphics g, int x, int y) {
            }

            public int getIconWidth() {
                return 16;
            }

            public int getIconHeight() {
                return 16;
            }
        };
        // CTBarButton's setGrayed keeps a colored icon only when it is an ImageIcon; with no icon
        // or this drawn one it returns early and leaves the icon alone, while the enabled state
        // still changes.
        List<javax.swing.AbstractButton> items = Gui.onEdt(() -> List.of(
                new com.ralnetia.eas.client.intf.CTBarCheckBox("Text"), new com.ralnetia.eas.client.intf.CTBarCheckBox(drawn),
                new com.ralnetia.eas.client.intf.CTBarButton("Text"), new com.ralnetia.eas.client.intf.CTBarButton(drawn)));
        for (javax.swing.AbstractButton item : items) {
            Gui.edt(() -> item.setEnabled(false));
            assertFalse(item.isEnabled(), item.getClass().getSimpleName());
            Gui.edt(() -> item.setEnabled(true));
            assertTrue(item.isEnabled(), item.getClass().getSimpleName());
        }
        // Index 1 is the check box built with the drawn icon; it must still hold that same object.
        assertSame(drawn, items.get(1).getIcon(), "the check box keeps its image");
    }

    /** A Plugin entry of Components.xml without a package name is left out of the installed components. */
    @Test
    void aPluginEntryWithoutAPackageNameIsLeftOut() throws Exception {
        // The current components are kept so the finally block can restore them.
        com.ralnetia.eas.client.plugins.Information[] installed = com.ralnetia.eas.client.manager.ComponentManager.getInstalledComponents();
        File list = new File(System.getProperty("EAS_HOME"), "eas" + File.separator + "Components.xml");
        // null records that the file did not exist, so cleanup deletes it instead of rewriting it.
        String before = list.exists() ? Files.readString(list.toPath()) : null;
        // The first Plugin entry has no packageName; only the second must be listed as installed.
        Files.writeString(list.toPath(), "<PluginList><Plugin archiveName=\"\"/>"
                + "<Plugin packageName=\"com.ralnetia.eas.admin.client\" archiveName=\"\"/></PluginList>");
        try {
            com.ralnetia.eas.client.manager.ComponentManager.setComponentsTo(new com.ralnetia.eas.client.plugins.Information[0]);
            assertEquals(List.of("com.ralnetia.eas.admin.client"),
                    java.util.Arrays.asList(com.ralnetia.eas.client.manager.ComponentManager.getInstalledComponentList()));
        } finally {
            // Restores or removes Components.xml, then the component set, even when the assertion
            // failed.
            if (before == null)
                Files.delete(list.toPath());
            else
                Files.writeString(list.toPath(), before);
            com.ralnetia.eas.client.manager.ComponentManager.setComponentsTo(installed);
        }
    }
}

/*
 * Checks the shared Swing dialog kit, one behaviour per test. The tests cover StandardDialog
 * buttons and the result of doModal, Close and Done buttons reaching a handler, DialogUtils
 * layout, DefaultFileFilter, LimitTextDocument, ListMoverPanel, a two-page WizardDialog, help link
 * resolution, and the ptable, ptree, ctable and email components. runModal starts doModal on a
 * worker thread, waits up to ten seconds for the dialog to show, runs the test's action through
 * invokeAndWait and joins the worker, so each modal test ends with a result rather than a hang.
 * Tree and table tests build their components inside invokeAndWait. findButton and findType search
 * a container's children depth first.
 */
package com.ralnetia.eas.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.PlainDocument;

import org.junit.jupiter.api.Test;

/**
 * The rules of the shared dialog kit: the handler buttons, modal results,
 * layout helpers, file filters, text limits, the list mover and wizards.
 */
class UiKitTest {

    /** A dialog with the standard buttons that counts its help calls. */
    static class TestDialog extends StandardDialog implements ModalDialog {
        /**
         * Counts the calls to handleHelp, so the test can tell that the Help button reached this
         * dialog's own handler.
         */
        int helpCalls = 0;

        TestDialog() {
            // The owner frame is null. buttons is the standard button panel taken from
            // StandardDialog, placed in the south and packed so that the dialog can be shown.
            super((java.awt.Frame) null, "Title", true);
            getContentPane().add(buttons, BorderLayout.SOUTH);
            pack();
        }

        public void handleHelp() {
            helpCalls++;
        }
    }

    /** Runs doModal on its own thread, lets the action end it, and returns its result. */
    private static boolean runModal(StandardDialog d, Runnable action) throws Exception {
        // A one-element array lets the lambda pass the result back. Reading it after join is
        // ordered after the worker's write by join's happens-before edge.
        boolean[] result = new boolean[1];
        Thread t = new Thread(() -> result[0] = d.doModal());
        t.start();
        // Polls every 20 ms, for at most 10 000 ms, until the dialog shows, because doModal holds
        // the worker thread while the dialog is open.
        long end = System.currentTimeMillis() + 10000;
        while (!d.isShowing() && System.currentTimeMillis() < end)
            Thread.sleep(20);
        assertTrue(d.isShowing(), "the dialog opens");
        // The action runs on the Swing thread and is the step that ends the modal loop.
        SwingUtilities.invokeAndWait(action);
        // join is limited to ten seconds, so a doModal that never returns fails the isAlive check
        // instead of stopping the run.
        t.join(10000);
        assertFalse(t.isAlive(), "the modal call returns");
        return result[0];
    }

    @Test
    void okCancelAndCloseBoxDecideTheModalResult() throws Exception {
        TestDialog d = new TestDialog();
        // One dialog is reused for three modal rounds. OK gives true and hides the dialog, while
        // Cancel and a WINDOW_CLOSING event both give false.
        assertTrue(runModal(d, () -> d.okBtn.doClick()), "OK ends with true");
        assertFalse(d.isVisible());
        assertFalse(runModal(d, () -> d.cancelBtn.doClick()), "Cancel ends with false");
        assertFalse(runModal(d, () -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING))),
                "the close box cancels");
        // Help goes to the dialog's own handler, not to the button's page
        SwingUtilities.invokeAndWait(() -> d.helpBtn.doClick());
        assertEquals(1, d.helpCalls);
        assertEquals("Title", d.getTitle(), "an unknown title key stays as it is");
        d.dispose();
    }

    @Test
    void closeButtonWithoutHandlerClosesItsWindow() throws Exception {
        TestDialog d = new TestDialog();
        // TestDialog declares no close handler of its own, so clicking this button closes the
        // window and doModal returns false.
        CloseButton close = new CloseButton(false);
        d.getContentPane().add(close, BorderLayout.NORTH);
        assertFalse(runModal(d, () -> close.doClick()));
        AtomicBoolean done = new AtomicBoolean();
        // handleDone is declared only on this anonymous subclass, so the button can reach it only
        // by looking the method up on its parent at run time.
        JPanel holder = new JPanel() {
            public void handleDone() {
                done.set(true);
            }
        };
        DoneButton doneBtn = new DoneButton();
        holder.add(doneBtn);
        // The panel is never shown. The click alone must find the parent's handler.
        SwingUtilities.invokeAndWait(() -> doneBtn.doClick());
        assertTrue(done.get(), "a parent's handleDone is called");
        d.dispose();
    }

    @Test
    void addComponentsImposesAVerticalLayoutButKeepsABoxLayout() {
        JPanel plain = new JPanel();
        // A panel with the default FlowLayout is given a vertical BoxLayout and both labels.
        DialogUtils.addComponentsToContainer(plain, new Component[] { new JLabel("a"), new JLabel("b") });
        assertTrue(plain.getLayout() instanceof BoxLayout);
        assertEquals(BoxLayout.Y_AXIS, ((BoxLayout) plain.getLayout()).getAxis());
        assertEquals(2, plain.getComponentCount());

        // A panel that already has a horizontal BoxLayout keeps its X axis.
        JPanel row = new JPanel();
        row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
        DialogUtils.addComponentsToContainer(row, new Component[] { new JLabel("a") });
        assertEquals(BoxLayout.X_AXIS, ((BoxLayout) row.getLayout()).getAxis());
    }

    @Test
    void fileFilterAcceptsItsExtensionAndFolders() {
        // The txt filter ignores case, so notes.TXT is accepted. It looks at the last extension
        // only, so notes.txt.bak is refused. The temp directory is accepted as a folder, and an
        // empty extension accepts any file.
        DefaultFileFilter txt = new DefaultFileFilter("Text", "txt", null);
        assertTrue(txt.accept(new File("notes.TXT")));
        assertFalse(txt.accept(new File("notes.txt.bak")));
        assertTrue(txt.accept(new File(System.getProperty("java.io.tmpdir"))));
        assertTrue(new DefaultFileFilter("All", "", null).accept(new File("x.any")));
    }

    @Test
    void limitDocumentRefusesTextBeyondItsLength() throws Exception {
        // The limit is 3 characters. Inserting cd after ab would make 4, so the whole insert is
        // refused and the text stays ab rather than being cut to abc. A single c then fits
        // exactly.
        PlainDocument doc = new LimitTextDocument(3);
        doc.insertString(0, "ab", null);
        doc.insertString(2, "cd", null);
        assertEquals("ab", doc.getText(0, doc.getLength()));
        doc.insertString(2, "c", null);
        assertEquals("abc", doc.getText(0, doc.getLength()));
    }

    @Test
    void listMoverTellsNewlySelectedAndAvailableItems() throws Exception {
        // Starts with a, b and c available and x selected. >> moves every available item after the
        // selected ones, giving x, a, b, c.
        ListMoverPanel mover = new ListMoverPanel();
        mover.setAvailableItems(java.util.Arrays.asList("a", "b", "c"));
        mover.setSelectedItems(java.util.Arrays.asList("x"));
        // move everything over, then one item back
        clickButton(mover, ">>");
        assertArrayEquals(new Object[] { "x", "a", "b", "c" }, mover.getSelectedItems());
        assertEquals(0, mover.getAvailableItems().length);
        // Newly selected means selected now but not in the original lists: a, b and c, since x was
        // selected from the start.
        assertArrayEquals(new Object[] { "a", "b", "c" }, mover.getNewlySelectedItems());
        // The current lists become the baseline, so nothing counts as newly selected. After <<
        // moves all four back, all four count as newly available, x included.
        mover.useCurrentListsAsOriginal();
        assertEquals(0, mover.getNewlySelectedItems().length);
        clickButton(mover, "<<");
        assertArrayEquals(new Object[] { "x", "a", "b", "c" }, mover.getNewlyAvailableItems());
    }

    private static void clickButton(java.awt.Container c, String text) throws Exception {
        // When no button has that text, the assertion fails with the text as its message.
        javax.swing.AbstractButton b = findButton(c, text);
        assertNotNull(b, text);
        SwingUtilities.invokeAndWait(() -> b.doClick());
    }

    static javax.swing.AbstractButton findButton(java.awt.Container c, String text) {
        // Searches depth first and returns the first match, or null. A button that does not match
        // is searched too, since AbstractButton is itself a Container.
        for (Component child : c.getComponents()) {
            if (child instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) child).getText()))
                return (javax.swing.AbstractButton) child;
            if (child instanceof java.awt.Container) {
                javax.swing.AbstractButton b = findButton((java.awt.Container) child, text);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    /** A wizard of two pages that records Finish. */
    static class TwoPageWizard extends WizardDialog {
        boolean finished = false;
        /**
         * The first page has no previous page. The second names first as its previous page, and
         * the wizard checks show Finish enabled only on the second.
         */
        SimpleWizardPanel first = new SimpleWizardPanel(getClass(), null, null, "One", null, null, false);
        SimpleWizardPanel second = new SimpleWizardPanel(getClass(), null, null, "Two", first, null, true);

        TwoPageWizard() {
            super("Wizard");
            // The second page's constructor already points back to first, so only the forward link
            // is set here. Both pages are then added in order.
            first.setNextPanel(second);
            addWizardPanel(first);
            addWizardPanel(second);
        }

        public void handleFinish() {
            // Hides the wizard after recording Finish. The test reads finished once the click has
            // returned.
            finished = true;
            setVisible(false);
        }
    }

    @Test
    void wizardButtonsFollowThePagesAndFinish() throws Exception {
        TwoPageWizard w = new TwoPageWizard();
        WizardButtonPanel panel = w.getWizardButtonPanel();
        // The three buttons are found by type inside the wizard's button panel, not by their
        // labels.
        NextButton next = (NextButton) findType(panel, NextButton.class);
        FinishButton finish = (FinishButton) findType(panel, FinishButton.class);
        BackButton back = (BackButton) findType(panel, BackButton.class);
        // On the first page Next is on, while Finish and Back are off. The title joins the wizard
        // title and the page caption with " - ", giving "Wizard - One".
        assertTrue(next.isEnabled());
        assertFalse(finish.isEnabled());
        assertFalse(back.isEnabled());
        assertEquals("Wizard - One", w.getTitle());
        SwingUtilities.invokeAndWait(() -> next.doClick());
        // After Next, the second page shows and the button states flip: Next is off, while Finish
        // and Back are on.
        assertSame(w.second, w.getVisiblePanel());
        assertFalse(next.isEnabled());
        assertTrue(finish.isEnabled());
        assertTrue(back.isEnabled());
        SwingUtilities.invokeAndWait(() -> finish.doClick());
        assertTrue(w.finished);
        w.dispose();
    }

    /**
     * Searches depth first like findButton, but matches by class instead of text.
     */
    private static Component findType(java.awt.Container c, Class type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                return child;
            if (child instanceof java.awt.Container) {
                Component found = findType((java.awt.Container) child, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    @Test
    void helpLinksResolveAgainstTheServerOnlyWhenRelative() throws Exception {
        // The requestor is read and set through CommandManager's static methods, so the saved one
        // is restored in finally for the tests that follow.
        com.ralnetia.eas.net.CommandRequestor previous = com.ralnetia.eas.client.manager.CommandManager.getRequestor();
        try {
            com.ralnetia.eas.client.manager.CommandManager.setRequestor(new com.ralnetia.eas.net.CommandRequestor("helphost:1234"));
            assertEquals("http://example.org/a.html", GetHelpAction.resolve("http://example.org/a.html"));
            assertEquals("http://helphost:1234/docs/a.html", GetHelpAction.resolve("docs/a.html"));
            assertNull(GetHelpAction.resolve("  "));
        } finally {
            com.ralnetia.eas.client.manager.CommandManager.setRequestor(previous);
        }
    }

    @Test
    void passwordColumnsShowOneStarPerCharacter() {
        javax.swing.JTable table = new javax.swing.JTable(2, 2);
        com.ralnetia.eas.ui.ptable.PTableEditPasswordRowRenderer r = new com.ralnetia.eas.ui.ptable.PTableEditPasswordRowRenderer();
        // secret has six characters, so the label shows six stars, and a null value shows an empty
        // label.
        assertEquals("******", ((JLabel) r.getTableCellRendererComponent(table, "secret", false, false, 1, 1)).getText());
        assertEquals("", ((JLabel) r.getTableCellRendererComponent(table, null, false, false, 1, 1)).getText());
    }

    @Test
    void sortedTableKeepsOneOriginalPerAddedRow() {
        // The sorter wraps an empty DefaultTableModel, and the columns and rows are added through
        // the sorter.
        com.ralnetia.eas.ui.ptable.PTableSorter model = new com.ralnetia.eas.ui.ptable.PTableSorter(new javax.swing.table.DefaultTableModel());
        model.setColumnIdentifiers(new Object[] { "Name", "Value" });
        // An empty row still counts, so three rows are kept. The original value at row 2, column 0
        // is y, and an unchanged cell reports no change.
        model.addRow(new Object[] {});
        model.addRow(new Object[] { "x", "1" });
        model.addRow(new Object[] { "y", "2" });
        assertEquals(3, model.getRowValues().size());
        assertEquals("y", model.getOriginalValue(2, 0));
        assertFalse(model.isCellModified(1, 0));
    }

    @Test
    void doubleFieldTakesNegativeNumbersAndRefusesMalformedOnes() throws Exception {
        com.ralnetia.eas.ui.ptree.PTreeDoubleField field = new com.ralnetia.eas.ui.ptree.PTreeDoubleField();
        javax.swing.text.Document doc = field.getDocument();
        // Typed one character at a time at the end, -, 1, . and 5 are accepted. The second . is
        // refused because a decimal point is already present, which leaves -1.5.
        for (String s : new String[] { "-", "1", ".", "5", "." })
            doc.insertString(doc.getLength(), s, null);
        assertEquals("-1.5", field.getText());
    }

    @Test
    void treePasswordFieldTakesLettersAndBackspace() throws Exception {
        // The local subclass opens up processKeyEvent, a protected Component method, so synthetic
        // key events can be sent.
        class Field extends com.ralnetia.eas.ui.ptree.PTreePasswordField {
            void key(int id, int code, char c) {
                processKeyEvent(new java.awt.event.KeyEvent(this, id, 0, 0, code, c));
            }
        }
        SwingUtilities.invokeAndWait(() -> {
            Field field = new Field();
            // Five KEY_TYPED events enter pass1. A KEY_PRESSED backspace then removes the last
            // character, leaving pass.
            for (char c : "pass1".toCharArray())
                field.key(java.awt.event.KeyEvent.KEY_TYPED, java.awt.event.KeyEvent.VK_UNDEFINED, c);
            field.key(java.awt.event.KeyEvent.KEY_PRESSED, java.awt.event.KeyEvent.VK_BACK_SPACE, '\b');
            assertEquals("pass", new String(field.getPassword()));
        });
    }

    @Test
    void treeTableSelectsTheClickedRowInItsTree() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            javax.swing.tree.DefaultMutableTreeNode root = new javax.swing.tree.DefaultMutableTreeNode("objects");
            for (String name : new String[] { "a", "b", "c" })
                root.add(new javax.swing.tree.DefaultMutableTreeNode(name));
            javax.swing.JTree tree = new javax.swing.JTree(root);
            com.ralnetia.eas.ui.ctable.CTreeTable table = new com.ralnetia.eas.ui.ctable.CTreeTable(tree);
            // With the root shown, the rows are objects 0, a 1, b 2 and c 3. Selecting row 3 and
            // then row 1 must leave a selected in the tree, not c.
            table.getSelectionModel().setSelectionInterval(3, 3);
            table.getSelectionModel().setSelectionInterval(1, 1);
            assertEquals("a", tree.getSelectionPath().getLastPathComponent().toString());
        });
    }

    @Test
    void emailDialogRefusesToSendWithoutRecipient() throws Exception {
        com.ralnetia.eas.ui.email.SendEmailDialog d = new com.ralnetia.eas.ui.email.SendEmailDialog(null, "Report", true);
        assertEquals("Report", d.getSubject(), "the window's title is the subject");
        assertFalse(runModal(d, () -> {
            // Both runnables are queued from inside the invokeAndWait action, so they run after it
            // returns. handleOk runs first and, with no recipient, leaves the dialog open. Then
            // any other dialog that is showing is closed, and handleCancel ends doModal with
            // false.
            SwingUtilities.invokeLater(d::handleOk);
            SwingUtilities.invokeLater(() -> {
                for (java.awt.Window w : java.awt.Window.getWindows())
                    if (w != d && w.isShowing() && w instanceof javax.swing.JDialog)
                        w.dispose();
                d.handleCancel();
            });
        }), "no recipient: the dialog stays open until cancelled");
        d.dispose();
    }

    @Test
    void doubleCellTakesTheFirstDigitOfAnEmptyField() {
        com.ralnetia.eas.ui.ctable.CDoubleTextField f = new com.ralnetia.eas.ui.ctable.CDoubleTextField();
        java.awt.event.KeyEvent typed = new java.awt.event.KeyEvent(f, java.awt.event.KeyEvent.KEY_TYPED, 0, 0,
                java.awt.event.KeyEvent.VK_UNDEFINED, '5');
        // A KEY_TYPED 5 goes into an empty field. assureDouble must leave the event unconsumed so
        // the digit is entered.
        f.assureDouble(typed);
        assertFalse(typed.isConsumed());
    }

    @Test
    void tableSortsAscendingWhenAskedTo() {
        com.ralnetia.eas.ui.ctable.CTableModel m = new com.ralnetia.eas.ui.ctable.CTableModel();
        // One column with rows b, c, a. Sorting with true orders them a, b, c.
        m.setMaxColumns(1);
        m.setCellData(0, 0, "b");
        m.setCellData(1, 0, "c");
        m.setCellData(2, 0, "a");
        m.sort(0, true);
        assertEquals("a", m.getCellData(0, 0));
        assertEquals("c", m.getCellData(2, 0));
    }

    @Test
    void headerClickSortsTheClickedColumnAfterTheColumnsWereMoved() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            com.ralnetia.eas.ui.ctable.CTableModel m = new com.ralnetia.eas.ui.ctable.CTableModel();
            m.setMaxColumns(2);
            // Column 1 holds 2, 3, 1. Once it is moved to the front, a press at x = 10 lands on
            // the first header, which is model column 1. The rows sort by it to 1, 2, 3, and the
            // first row becomes c, 1.
            String[][] rows = { { "b", "2" }, { "a", "3" }, { "c", "1" } };
            for (int r = 0; r < rows.length; r++)
                for (int c = 0; c < 2; c++)
                    m.setCellData(r, c, rows[r][c]);
            com.ralnetia.eas.ui.ctable.CTable table = new com.ralnetia.eas.ui.ctable.CTable(m);
            table.setSortable(true);
            // the second column dragged to the front, then its header clicked
            table.getColumnModel().moveColumn(1, 0);
            javax.swing.table.JTableHeader header = table.getTableHeader();
            header.dispatchEvent(new java.awt.event.MouseEvent(header, java.awt.event.MouseEvent.MOUSE_PRESSED, 0,
                    java.awt.event.InputEvent.BUTTON1_DOWN_MASK, 10, 5, 1, false, java.awt.event.MouseEvent.BUTTON1));
            assertEquals("1", m.getCellData(0, 1), "sorted by the clicked column");
            assertEquals("c", m.getCellData(0, 0));
        });
    }

    @Test
    void treeEditorShowsNoIconOfTheNode() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            com.ralnetia.eas.ui.ptree.PTreeNode root = new com.ralnetia.eas.ui.ptree.PTreeNode("root");
            // An 8 by 8 icon is set on the node, so the test can see whether the editor copies it.
            root.setIcon(new javax.swing.ImageIcon(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB)));
            com.ralnetia.eas.ui.ptree.PTree tree = new com.ralnetia.eas.ui.ptree.PTree(root, false);
            // The editor component is asked for the root as selected and expanded, not a leaf, at
            // row 0.
            Component edited = tree.getCellEditor().getTreeCellEditorComponent(tree, root, true, true, false, 0);
            assertEquals("root", ((JLabel) edited).getText());
            assertNull(((JLabel) edited).getIcon(), "the editor shows the caption without the icon");
        });
    }

    @Test
    void treeTableTakesAChangeOfTheRootItself() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            javax.swing.tree.DefaultMutableTreeNode root = new javax.swing.tree.DefaultMutableTreeNode("objects");
            root.add(new javax.swing.tree.DefaultMutableTreeNode("a"));
            javax.swing.JTree tree = new javax.swing.JTree(root);
            com.ralnetia.eas.ui.ctable.CTreeTable table = new com.ralnetia.eas.ui.ctable.CTreeTable(tree);
            java.util.List<Integer> updated = new java.util.ArrayList<>();
            table.getModel().addTableModelListener(e -> updated.add(e.getFirstRow()));
            // Changing the root's user object and firing nodeChanged on the root must report row
            // 0, the root's own row.
            root.setUserObject("renamed");
            ((javax.swing.tree.DefaultTreeModel) tree.getModel()).nodeChanged(root);
            assertEquals(java.util.List.of(0), updated, "the root's row is updated");
            assertEquals("renamed", table.getValueAt(0, 0).toString());
        });
    }

    /** A tree of objects with a, which holds a1 and is collapsed, and b. */
    private static javax.swing.JTree treeOfAAndB() {
        // With the root shown and a collapsed, the rows are objects 0, a 1 and b 2.
        javax.swing.tree.DefaultMutableTreeNode root = new javax.swing.tree.DefaultMutableTreeNode("objects");
        javax.swing.tree.DefaultMutableTreeNode a = new javax.swing.tree.DefaultMutableTreeNode("a");
        root.add(a);
        root.add(new javax.swing.tree.DefaultMutableTreeNode("b"));
        a.add(new javax.swing.tree.DefaultMutableTreeNode("a1"));
        return new javax.swing.JTree(root);
    }

    /** b is the selected row of the table and the selected node of the tree. */
    private static void assertBSelected(com.ralnetia.eas.ui.ctable.CTreeTable table, javax.swing.JTree tree) {
        assertEquals("b", table.getValueAt(table.getSelectedRow(), 0).toString());
        assertEquals("b", tree.getSelectionPath().getLastPathComponent().toString());
    }

    @Test
    void treeTableKeepsItsRowsWhenNodesComeAndGoBelowTheRoot() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            javax.swing.JTree tree = treeOfAAndB();
            com.ralnetia.eas.ui.ctable.CTreeTable table = new com.ralnetia.eas.ui.ctable.CTreeTable(tree);
            javax.swing.tree.DefaultTreeModel model = (javax.swing.tree.DefaultTreeModel) tree.getModel();
            javax.swing.tree.DefaultMutableTreeNode root = (javax.swing.tree.DefaultMutableTreeNode) model.getRoot();
            javax.swing.tree.DefaultMutableTreeNode a = (javax.swing.tree.DefaultMutableTreeNode) root.getChildAt(0);
            javax.swing.tree.TreeNode b = root.getChildAt(1);
            // Row 2 is b while a is collapsed.
            table.getSelectionModel().setSelectionInterval(2, 2);
            // under the collapsed "a", then after "b" below the shown root
            model.insertNodeInto(new javax.swing.tree.DefaultMutableTreeNode("a2"), a, 1);
            model.removeNodeFromParent((javax.swing.tree.MutableTreeNode) a.getFirstChild());
            model.insertNodeInto(new javax.swing.tree.DefaultMutableTreeNode("c"), root, 2);
            assertBSelected(table, tree);
            java.util.List<Integer> updated = new java.util.ArrayList<>();
            table.getModel().addTableModelListener(e -> updated.add(e.getFirstRow()));
            // nodeChanged on b must report row 2, b's own row.
            model.nodeChanged(b);
            assertEquals(java.util.List.of(2), updated, "the changed node's own row is updated");
        });
    }

    @Test
    void treeNodesShowTheControlGivenAsTheirNewUserObject() {
        // Each node gets a new control through setUserObject. What it shows must come from the new
        // control, not from the one given to its constructor, whether read from entry 1 of
        // getPrintableObjects or from the state getter.
        com.ralnetia.eas.ui.ptree.PTreeComboBoxNode combo = new com.ralnetia.eas.ui.ptree.PTreeComboBoxNode(
                new javax.swing.JComboBox<>(new String[] { "old" }), true, "Access");
        combo.setUserObject(new javax.swing.JComboBox<>(new String[] { "new" }));
        assertEquals("new", combo.getPrintableObjects()[1]);
        com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode check = new com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode(
                new javax.swing.JCheckBox(), true, "Swap");
        check.setUserObject(new javax.swing.JCheckBox("", true));
        assertTrue(check.getCheckBoxState());
        com.ralnetia.eas.ui.ptree.PTreeRadioButtonNode radio = new com.ralnetia.eas.ui.ptree.PTreeRadioButtonNode(
                new com.ralnetia.eas.ui.ptree.PTreeRadioButton("", false), true, "Commit");
        radio.setUserObject(new com.ralnetia.eas.ui.ptree.PTreeRadioButton("", true));
        assertTrue(radio.getRadioButtonState());
        com.ralnetia.eas.ui.ptree.PTreeTextAreaNode text = new com.ralnetia.eas.ui.ptree.PTreeTextAreaNode(
                new com.ralnetia.eas.client.intf.CTextArea("old"), true, "Description");
        text.setUserObject(new com.ralnetia.eas.client.intf.CTextArea("new"));
        assertEquals("new", text.getPrintableObjects()[1]);
        com.ralnetia.eas.ui.ptree.PTreePasswordFieldNode password = new com.ralnetia.eas.ui.ptree.PTreePasswordFieldNode(
                new com.ralnetia.eas.client.intf.CPasswordField("ab"), true, "Password");
        password.setUserObject(new com.ralnetia.eas.client.intf.CPasswordField("abc"));
        // The printed password has one character for each character of the new control: abc gives
        // 3, not the 2 of the first control.
        assertEquals(3, password.getPrintableObjects()[1].toString().length());
    }

    @Test
    void treeTableKeepsTheSelectedNodeWhenANodeAboveItIsExpanded() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            javax.swing.JTree tree = treeOfAAndB();
            com.ralnetia.eas.ui.ctable.CTreeTable table = new com.ralnetia.eas.ui.ctable.CTreeTable(tree);
            // b starts at row 2. Expanding row 1, which is a, puts a1 at row 2 and moves b to row
            // 3, and the selection must follow b.
            table.getSelectionModel().setSelectionInterval(2, 2);
            tree.expandRow(1);
            assertBSelected(table, tree);
        });
    }
}

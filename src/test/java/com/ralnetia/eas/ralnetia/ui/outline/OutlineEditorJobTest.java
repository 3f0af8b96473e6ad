/*
 * Drives the outline editor and viewer through their real Swing frames, trees and dialogs, then
 * checks the results by asking the server through Transport and by reading the editor's outline
 * model or tree. Each test opens an EditorFrame on the one shared database and builds members by
 * selecting rows and typing names into the tree's in-place editor. It then performs a single
 * editor action and compares name lists gathered by small helpers. Server calls run through onEdt
 * so they happen on the event thread. Modal dialogs are opened with invokeLater, then found and
 * driven with the Gui helpers. Tests that don't save close the editor by answering No to its
 * prompt.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnetia.eas.client.intf.CDesktopPane;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.console.Gui;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefinedGeneration;
import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.defs.outline.AttributeType;
import com.ralnetia.eas.ralnetia.defs.outline.DimensionCategory;
import com.ralnetia.eas.ralnetia.defs.outline.FindRequest;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAlias;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAttribute;
import com.ralnetia.eas.ralnetia.defs.outline.TimeBalance;
import com.ralnetia.eas.ralnetia.ui.outline.controls.FindList;
import com.ralnetia.eas.ralnetia.ui.outline.controls.FindListNode;
import com.ralnetia.eas.ralnetia.ui.outline.controls.GenerationsTable;
import com.ralnetia.eas.ralnetia.ui.outline.controls.GenerationsTableModel;
import com.ralnetia.eas.ralnetia.ui.outline.controls.LevelsTable;
import com.ralnetia.eas.ralnetia.ui.outline.controls.LevelsTableModel;
import com.ralnetia.eas.ralnetia.ui.outline.controls.UIDefinedGeneration;
import com.ralnetia.eas.ralnetia.ui.outline.dlgs.FindProgressDialog;
import com.ralnetia.eas.ralnetia.ui.outline.dlgs.GenerationsDialog;
import com.ralnetia.eas.ralnetia.ui.outline.dlgs.LevelsDialog;
import com.ralnetia.eas.ralnetia.ui.outline.event.AliasTableCreateEvent;
import com.ralnetia.eas.ralnetia.ui.outline.members.info.InfoPanel;
import com.ralnetia.eas.ralnetia.ui.outline.members.info.InfoTree;
import com.ralnetia.eas.ralnetia.ui.outline.members.info.InfoTreeAliasNode;
import com.ralnetia.eas.ralnetia.ui.outline.members.info.InfoTreeNode;
import com.ralnetia.eas.ralnetia.ui.outline.members.info.InfoTreeTimeBalanceNode;
import com.ralnetia.eas.ralnetia.ui.outline.members.info.InfoTreeTimeBalanceSkipNode;
import com.ralnetia.eas.ralnetia.ui.outline.members.info.TimeBalanceNodeEditor;
import com.ralnetia.eas.ralnetia.ui.outline.settings.AliasNode;
import com.ralnetia.eas.ralnetia.ui.outline.settings.RenameAliasDialog;
import com.ralnetia.eas.ralnetia.ui.outline.settings.SettingsTreeModel;
import com.ralnetia.eas.ui.CancelButton;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.OkButton;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The outline editor and viewer, opened from the console as the tree opens them
 * (OutlineRequestHelper: EditorFrame.showFrame / ViewerFrame.showFrame), against the test server.
 * The OLAP session is planted behind the licence check; the console marks the server connected.
 */
class OutlineEditorJobTest
{
    /**
     * Application name shared by every test. Its database is fetched once in up and dropped in
     * down, so all tests edit the same outline.
     */
    private static final String APP = "OtlEdit";
    /**
     * Set once in up. It is the database every EditorFrame.showFrame and ViewerFrame.showFrame
     * call opens.
     */
    private static Database db;

    /**
     * Runs once before any test, so every test sees the same Database object.
     */
    @BeforeAll
    static void up() throws Exception
    {
        db = EditorConsole.database(APP);
    }

    /**
     * JUnit runs this after all tests, including when some of them failed.
     */
    @AfterAll
    static void down() throws Exception
    {
        EditorConsole.drop(APP);
    }

    /**
     * Looks on the console's desktop rather than keeping the frame from showFrame. It returns only
     * element 0 of whatever getFramesOfClass gives. When no frame of that class is open it returns
     * null, which the callers turn into an assertion failure.
     */
    private static <T> T frameOf(Class<T> type)
    {
        CDesktopPane desktop = ConsoleManager.getConsoleInstance().getDesktopPane();
        JInternalFrame[] frames = desktop.getFramesOfClass(type);
        return frames.length == 0 ? null : type.cast(frames[0]);
    }

    /**
     * Depth-first search in component order that returns the first JTextField found, or null. A
     * JTextField is itself a Container, but it is returned before the recursion is tried, so the
     * search never looks inside one.
     */
    private static JTextField textFieldIn(Container c)
    {
        for (Component child : c.getComponents())
        {
            if (child instanceof JTextField)
                return (JTextField) child;
            if (child instanceof Container)
            {
                JTextField f = textFieldIn((Container) child);
                if (f != null)
                    return f;
            }
        }
        return null;
    }

    /** Types a name into the in-place editor that ETree opened on its selected row and commits it. */
    private static void typeName(ETree tree, String name)
    {
        // While a row is being edited, the editor component is a child of the tree, so the search
        // finds it. If no edit was started, the assertion fails here instead of a
        // NullPointerException.
        JTextField field = textFieldIn(tree);
        assertNotNull(field, "the new row is being edited");
        field.setText(name);
        // stopEditing, not a cancel, so the typed text is kept as the row's name.
        tree.stopEditing();
    }

    /** Selects the row of the named member, expanding the rows above it as needed. */
    private static void select(ETree tree, String name)
    {
        // getRowCount is read again on every pass, so rows shown by an expandRow call are visited
        // in the same loop. Example: looking for Qtr1 with rows root(0) and a collapsed Year(1).
        // Row 0 doesn't match, so it is expanded. Row 1, Year, doesn't match either, so it is
        // expanded too, the count grows, and row 2 is Qtr1.
        for (int row = 0; row < tree.getRowCount(); row++)
        {
            Object node = tree.getPathForRow(row).getLastPathComponent();
            // Rows whose node is not an OutlineTreeNode, or that hold no member, never match but
            // are still expanded.
            Member m = (node instanceof OutlineTreeNode) ? ((OutlineTreeNode) node).getUserObjectAsMember() : null;
            if (m != null && m.getName().equals(name))
            {
                tree.setSelectionRow(row);
                return;
            }
            // Every row that doesn't match is expanded, not only the ancestors of the target, so
            // the search opens the tree as it goes.
            tree.expandRow(row);
        }
        // Reached only after every row, including newly expanded ones, has been checked.
        throw new AssertionError("no row for " + name);
    }

    /** Adds a child (or, with asSibling, a sibling) to the named member through the in-place editor. */
    private static void add(ETree tree, String to, boolean asSibling, String name) throws Exception
    {
        // Selecting, adding and typing happen in one event-thread task, so no other queued event
        // runs between them.
        SwingUtilities.invokeAndWait(() -> {
            // Ends any edit still open from an earlier step before the selection changes.
            tree.stopEditing();
            select(tree, to);
            if (asSibling)
                tree.addSiblingToSelectedItem();
            else
                tree.addChildToSelectedItem();
            typeName(tree, name);
        });
        // This task is queued behind whatever the first task posted, so it runs after those events
        // and ends any edit still open before the next step.
        SwingUtilities.invokeAndWait(() -> tree.stopEditing());
    }

    /** Adds a dimension under the outline root through the in-place editor. */
    private static void addDimension(ETree tree, String name) throws Exception
    {
        // Row 0 is the outline root, so the new child is a dimension. Unlike add, there is no
        // second task that ends a trailing edit.
        SwingUtilities.invokeAndWait(() -> {
            tree.stopEditing();
            tree.setSelectionRow(0);
            tree.addChildToSelectedItem();
            typeName(tree, name);
        });
    }

    private static EditorFrame openEditor() throws Exception
    {
        // The frame is opened on the event thread and then found on the desktop, because
        // showFrame's return value is not used here.
        SwingUtilities.invokeAndWait(() -> EditorFrame.showFrame(db));
        EditorFrame editor = frameOf(EditorFrame.class);
        assertNotNull(editor, "the editor opened");
        return editor;
    }

    /** Closes a frame as its close box does; an editor so releases the outline on the server. */
    private static void close(JInternalFrame frame) throws Exception
    {
        // The visibility check runs right after the task, so this suits only frames that close
        // without a prompt. A modal prompt would block invokeAndWait.
        SwingUtilities.invokeAndWait(() -> frame.doDefaultCloseAction());
        assertFalse(frame.isVisible(), "the frame closed");
    }

    /** Closes an edited editor as its close box does, answering No to saving its changes. */
    private static void closeWithoutSaving(EditorFrame editor) throws Exception
    {
        // invokeLater, because the unsaved-changes prompt is modal and would block an
        // invokeAndWait. The test thread then finds the pane, and setting the pane's value to
        // NO_OPTION closes it as a click on No would.
        SwingUtilities.invokeLater(() -> editor.doDefaultCloseAction());
        JOptionPane prompt = Gui.optionPane();
        Gui.edt(() -> prompt.setValue(JOptionPane.NO_OPTION));
        // The close finishes after the prompt is answered, so the test polls for the hidden frame
        // rather than checking it once.
        Gui.await("the editor closed on No", () -> !editor.isVisible());
    }

    /** Runs a server call of the editor on the event thread, where the console makes them. */
    private static <T> T onEdt(Callable<T> call) throws Exception
    {
        // A lambda can only capture effectively final locals, so a one-element array carries the
        // result out.
        Object[] result = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                result[0] = call.call();
            }
            catch (Exception e)
            {
                // Checked exceptions are wrapped, and invokeAndWait rethrows any throwable from
                // the task as an InvocationTargetException, which reaches the test as its cause
                // chain. Errors such as AssertionError are not caught here and are wrapped the
                // same way by invokeAndWait.
                throw new RuntimeException(e);
            }
        });
        // Unchecked cast. A wrong T shows up as a ClassCastException where the caller uses the
        // value.
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    /**
     * Keeps the order of the array, so assertions on the result also check the order of the
     * members.
     */
    private static List<String> names(Member[] members)
    {
        List<String> result = new ArrayList<>();
        for (Member m : members)
            result.add(m.getName());
        return result;
    }

    @Test
    void editAndSaveAnOutlineThenViewIt() throws Exception
    {
        EditorFrame editor = openEditor();
        ETree tree = editor.getActiveTree();

        // a dimension under the outline root, a child and a sibling under it, then a rename
        SwingUtilities.invokeAndWait(() -> {
            tree.setSelectionRow(0);
            tree.addChildToSelectedItem();
            typeName(tree, "Year");
        });
        // Qtr1 is added as a child of Year. Qtr is then added as a sibling of Qtr1, so both sit
        // under Year.
        add(tree, "Year", false, "Qtr1");
        add(tree, "Qtr1", true, "Qtr");
        // Renames Qtr to Qtr2 through the same in-place editor used for new rows.
        SwingUtilities.invokeAndWait(() -> {
            select(tree, "Qtr");
            tree.renameSelectedItem();
            typeName(tree, "Qtr2");
        });

        Representation rep = editor.getRepresentation();
        // The dimension comes from the editor's model, but the children come from the server, so
        // the list reflects what the server holds.
        Member year = onEdt(() -> rep.getOutlineModel().getDimensionFor("Year"));
        assertNotNull(year, "the dimension was created on the server");
        assertEquals(List.of("Qtr1", "Qtr2"), names(onEdt(() -> Transport.getChildren(rep, "Year", year))));
        // undo sends the inverse of the last edit: the rename
        SwingUtilities.invokeAndWait(() -> editor.performUndo());
        // One undo reverts only the rename. Qtr1 keeps its place and the second child reads Qtr
        // again.
        assertEquals(List.of("Qtr1", "Qtr"), names(onEdt(() -> Transport.getChildren(rep, "Year", year))));

        // members enough for a count of three digits
        Member qtr = onEdt(() -> Transport.getChildren(rep, "Year", year))[1];
        // A single event task creates M1 to M100 directly through Transport, the names the later
        // search for M looks for.
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 1; i <= 100; i++)
                Transport.createMember(rep, year, qtr, "M" + i);
        });

        // Find Members, one match a batch: the progress window lays out its counts and ends with OK
        FindRequest find = new FindRequest();
        // With member names searched for Qtr, the expected matches are Qtr1 and Qtr. Qtr2 was
        // undone. A batch size of one means the window fetches them in separate batches.
        find.setText("Qtr");
        find.setSearchMemberNames(true);
        find.setMaximumMatchesPerBatch(1);
        // Queued, so the test thread stays free to find and poll the progress window while the
        // search runs.
        SwingUtilities.invokeLater(() -> editor.performFind(find));
        FindProgressDialog progress = Gui.window(FindProgressDialog.class);
        // A showing OK button marks that the search has ended.
        AbstractButton ok = Gui.await("the find's end", () -> (AbstractButton) Gui.find(progress, c -> c instanceof OkButton && c.isShowing()));
        // A LabelPanel of zero width has not been laid out yet. The wait ends when none is left.
        Gui.await("every label row laid out", () -> Gui.find(progress, c -> c instanceof LabelPanel && c.getWidth() == 0) == null);
        // A label is cut off when its visible width is smaller than its preferred width. The wait
        // ends when no label in the window is cut off.
        Gui.await("every count and the final status shown whole", () -> Gui.find(progress, c -> c instanceof JLabel && ((JLabel) c).getVisibleRect().width < c.getPreferredSize().width) == null);
        Gui.edt(ok::doClick);
        assertFalse(progress.isShowing());
        // Two matches, Qtr1 and Qtr, one per batch.
        assertEquals(2, find.getMatchesFound());

        // Cancel while the window paints twice in one batch (as after a repack): the two queued
        // retrievals must not start the search over once the cancel has ended it
        FindRequest many = new FindRequest();
        many.setText("M");
        many.setSearchMemberNames(true);
        many.setMaximumMatchesPerBatch(1);
        SwingUtilities.invokeLater(() -> editor.performFind(many));
        FindProgressDialog cancelled = Gui.window(FindProgressDialog.class);
        // getLastHandle stays 0 until a batch has run. After that, the cancel and two paints
        // happen in one event task, so both paints fall inside the same batch.
        Gui.await("a batch of the search", () -> {
            if (many.getLastHandle() == 0)
                return false;
            ((AbstractButton) Gui.find(cancelled, c -> c instanceof CancelButton)).doClick();
            cancelled.paint(cancelled.getGraphics());
            cancelled.paint(cancelled.getGraphics());
            return true;
        });
        // Waits for the OK button that the cancel leaves showing, then clicks it on the event
        // thread.
        Gui.edt(((AbstractButton) Gui.await("the cancel's end", () -> Gui.find(cancelled, c -> c instanceof OkButton && c.isShowing())))::doClick);
        // Reads the rows of the editor's find list, the list the search filled.
        List<String> listed = Gui.onEdt(() -> {
            ListModel rows = ((FindList) Gui.find(editor, FindList.class::isInstance)).getModel();
            List<String> l = new ArrayList<>();
            for (int i = 0; i < rows.getSize(); i++)
                l.add(((FindListNode) rows.getElementAt(i)).getMember().getName());
            return l;
        });
        // Duplicates would make the set smaller than the list. For example, rows M1, M2, M1 give a
        // list of 3 but a set of 2.
        assertEquals(listed.size(), new HashSet<>(listed).size(), "each match is listed once: " + listed);
        // The count the request reports must agree with the rows actually listed.
        assertEquals(listed.size(), many.getMatchesFound());

        // an alias, as the member information panel sets it
        Member qtr1 = onEdt(() -> Transport.getChildren(rep, "Year", year))[0];
        // The alias is set in the Default table straight on the server. The save below writes it
        // out.
        assertTrue(onEdt(() -> Transport.assignMemberAlias(rep, qtr1, "Default", "Quarter 1")));

        // save: verify, write and restructure in the save dialog
        SwingUtilities.invokeAndWait(() -> editor.performSave());
        assertFalse(rep.isModified(), "the save went through");

        // Opened only after the save, so the viewer reads the saved outline rather than the
        // editor's session.
        SwingUtilities.invokeAndWait(() -> ViewerFrame.showFrame(db));
        ViewerFrame viewer = frameOf(ViewerFrame.class);
        assertNotNull(viewer, "the viewer opened");
        assertTrue(names(onEdt(() -> viewer.getRepresentation().getOutlineModel().getDimensions())).contains("Year"));
        // the viewer fetches aliases lazily, in a block request queued on the event thread
        Representation viewed = viewer.getRepresentation();
        Member viewedQtr1 = onEdt(() -> viewed.getOutlineModel().getChildrenFor(viewed.getOutlineModel().getDimensionFor("Year"))[0]);
        // This first call only starts the fetch. Its result is ignored.
        SwingUtilities.invokeAndWait(() -> viewedQtr1.getAliases());
        // The event queue is first in, first out, so this empty task runs only after the request
        // queued by the call above.
        SwingUtilities.invokeAndWait(() -> { });
        // Asked again, now after the request has run.
        MemberAlias[] aliases = onEdt(() -> viewedQtr1.getAliases());
        assertNotNull(aliases, "the aliases arrived");
        assertEquals("Quarter 1", aliases[0].getAliasName());
        assertEquals("Default", aliases[0].getTableName());
        // The viewer is closed before the editor. Neither has unsaved changes, so close needs no
        // prompt.
        close(viewer);
        close(editor);
    }

    /** Closing the prompt about unsaved changes, instead of answering it, keeps the editor and its changes. */
    @Test
    void dismissingTheClosePromptKeepsTheEditor() throws Exception
    {
        EditorFrame editor = openEditor();
        ETree tree = editor.getActiveTree();
        // Adding a dimension is enough to leave the representation modified.
        addDimension(tree, "Scenario");
        Representation rep = editor.getRepresentation();
        assertTrue(rep.isModified());

        // Set only after doDefaultCloseAction returns, that is, once the prompt has been dealt
        // with.
        AtomicBoolean handled = new AtomicBoolean();
        SwingUtilities.invokeLater(() -> {
            editor.doDefaultCloseAction();
            handled.set(true);
        });
        // Closes the prompt's window without picking any answer.
        Gui.close(Gui.optionPane());
        Gui.await("the close handled", handled::get);
        // The dismissed prompt counts as neither Yes nor No, so the frame and its unsaved edit
        // both stay.
        assertTrue(editor.isVisible(), "the editor stays open");
        assertTrue(rep.isModified(), "its changes are kept");

        // The Scenario dimension is thrown away here.
        closeWithoutSaving(editor);
    }

    /** A generation renamed and then marked for deletion in the Generations dialog is deleted; undo brings it back as it was. */
    @Test
    void aGenerationRenamedThenMarkedForDeletionIsDeleted() throws Exception
    {
        EditorFrame editor = openEditor();
        ETree tree = editor.getActiveTree();
        addDimension(tree, "Product");
        add(tree, "Product", false, "Cola");
        Representation rep = editor.getRepresentation();
        // Generation 2 of Product, named Drinks, made straight on the server before the dialog
        // reads it.
        assertTrue(onEdt(() -> Transport.createGeneration(rep, "Product", "Drinks", (short) 2)));

        // Product is selected before the dialog opens, and the dialog is given the tree.
        SwingUtilities.invokeAndWait(() -> select(tree, "Product"));
        SwingUtilities.invokeLater(() -> GenerationsDialog.showDialog(rep, tree));
        GenerationsDialog dialog = Gui.window(GenerationsDialog.class);
        Gui.edt(() -> {
            GenerationsTable table = (GenerationsTable) Gui.find(dialog, GenerationsTable.class::isInstance);
            int row = 0;
            // Scans rows by name without a bound, so it relies on Drinks being listed.
            while (!"Drinks".equals(((UIDefinedGeneration) table.getValueAt(row, 0)).getName()))
                row++;
            // The name is changed to Goods first, then the delete box on the same row is ticked.
            // The dialog must act on the delete, not create Goods.
            table.editCellAt(row, GenerationsTableModel.GENERATION_NAME_COL);
            ((JTextField) table.getEditorComponent()).setText("Goods");
            table.stopEditing();
            table.editCellAt(row, GenerationsTableModel.GENERATION_DELETE_COL);
            ((AbstractButton) table.getEditorComponent()).setSelected(true);
            table.stopEditing();
        });
        // Clicked from a queued task so the test thread can poll for the dialog to close.
        SwingUtilities.invokeLater(((AbstractButton) Gui.find(dialog, OkButton.class::isInstance))::doClick);
        Gui.await("the dialog's commit", () -> !dialog.isShowing());
        // Neither Drinks nor Goods is left for Product.
        assertEquals(List.of(), generations(rep, "Product"));

        SwingUtilities.invokeAndWait(() -> editor.performUndo());
        // A single undo restores the generation as it was before the dialog, number 2 with its old
        // name, not Goods.
        assertEquals(List.of("2 Drinks"), generations(rep, "Product"));

        closeWithoutSaving(editor);
    }

    /**
     * Formats the server's generations of one dimension as number, space, name, for example "2
     * Drinks". Generations of other dimensions are skipped.
     */
    private static List<String> generations(Representation rep, String dimension) throws Exception
    {
        List<String> result = new ArrayList<>();
        for (DefinedGeneration g : onEdt(() -> Transport.getGenerations(rep)))
            if (g.getDimension().equals(dimension))
                result.add(g.getNumber() + " " + g.getName());
        return result;
    }

    /** Cut and paste as child moves the cut member under the selected one, not the other way round. */
    @Test
    void cutAndPasteMovesTheCutMember() throws Exception
    {
        EditorFrame editor = openEditor();
        ETree tree = editor.getActiveTree();
        addDimension(tree, "Market");
        add(tree, "Market", false, "East");
        add(tree, "East", true, "West");

        // Cut and paste run in one task. East is cut, then pasted as a child of West, so East
        // should end up under West, not West under East.
        SwingUtilities.invokeAndWait(() -> {
            select(tree, "East");
            tree.performCut();
            select(tree, "West");
            tree.performPasteAsChild();
        });

        Representation rep = editor.getRepresentation();
        Member market = onEdt(() -> rep.getOutlineModel().getDimensionFor("Market"));
        // Market is left with only West. Its child list then holds only East.
        Member[] top = onEdt(() -> Transport.getChildren(rep, "Market", market));
        assertEquals(List.of("West"), names(top));
        assertEquals(List.of("East"), names(onEdt(() -> Transport.getChildren(rep, "Market", top[0]))));
        // Saved, so close below meets no prompt.
        SwingUtilities.invokeAndWait(() -> editor.performSave());
        close(editor);
    }

    /** A named level renamed and then marked for deletion in the Levels dialog is deleted, not made again. */
    @Test
    void renamedLevelMarkedForDeletionIsDeleted() throws Exception
    {
        EditorFrame editor = openEditor();
        ETree tree = editor.getActiveTree();
        addDimension(tree, "Product");
        add(tree, "Product", false, "Cola");
        Representation rep = editor.getRepresentation();
        // Level 0 named Bottom, made on the server.
        assertTrue(onEdt(() -> Transport.createLevel(rep, "Product", "Bottom", (short) 0)));

        SwingUtilities.invokeAndWait(() -> select(tree, "Product"));
        SwingUtilities.invokeLater(editor::performEditLevels);
        LevelsDialog levels = Gui.window(LevelsDialog.class);
        Gui.edt(() -> {
            LevelsTable table = (LevelsTable) Gui.find(levels, LevelsTable.class::isInstance);
            // Row 0 is taken to be the Bottom level. It is renamed to Base and then ticked for
            // deletion in the same row.
            table.editCellAt(0, LevelsTableModel.LEVEL_NAME_COL);
            ((JTextField) table.getEditorComponent()).setText("Base");
            table.getCellEditor().stopCellEditing();
            table.editCellAt(0, LevelsTableModel.LEVEL_DELETE_COL);
            ((JCheckBox) table.getEditorComponent()).setSelected(true);
            table.getCellEditor().stopCellEditing();
            // handleOk runs directly in this event task, so the dialog is already closed when the
            // assertion below checks it.
            levels.handleOk();
        });
        assertFalse(levels.isShowing(), "the levels were committed");
        // Zero levels on the server means Base was not made again after Bottom was deleted.
        assertEquals(0, onEdt(() -> Transport.getLevels(rep)).length);
        SwingUtilities.invokeAndWait(() -> editor.performSave());
        close(editor);
    }

    /**
     * Deleting a member of an attribute dimension takes off the associations to it and no others:
     * those to the other attribute dimension, and the base dimension's attribute dimensions, stay.
     */
    @Test
    void deletingAnAttributeMemberKeepsTheOtherAssociations() throws Exception
    {
        // Pack and Hue made attribute dimensions, then saved so that the editor opens them as such
        EditorFrame build = openEditor();
        ETree tree = build.getActiveTree();
        addDimension(tree, "Pack");
        add(tree, "Pack", false, "Can");
        addDimension(tree, "Hue");
        add(tree, "Hue", false, "Amber");
        add(tree, "Amber", true, "Clear");
        addDimension(tree, "Drink");
        add(tree, "Drink", false, "Soda");
        add(tree, "Soda", true, "Tea");
        Representation built = build.getRepresentation();
        // The returned array must be empty for each of Pack and Hue, made string attribute
        // dimensions.
        for (String attr : new String[] {"Pack", "Hue"})
            assertEquals(0, (int) onEdt(() -> Transport.assignMemberDimensionType(built,
                built.getOutlineModel().getDimensionFor(attr), DimensionCategory.ATTRIBUTE, AttributeType.STRING).length));
        // Saved and closed, so the next editor opens Pack and Hue as attribute dimensions.
        SwingUtilities.invokeAndWait(() -> build.performSave());
        close(build);

        EditorFrame editor = openEditor();
        Representation rep = editor.getRepresentation();
        DefaultOutlineModel model = rep.getOutlineModel();
        Member drink = onEdt(() -> model.getDimensionFor("Drink"));
        Member[] drinks = onEdt(() -> model.getChildrenFor(drink));
        // Amber is the first child of Hue, as it was added before Clear.
        Member amber = onEdt(() -> model.getChildrenFor(model.getDimensionFor("Hue")))[0];
        // associated as the attributes and associations panels do it: on the server, then on the member
        for (String attr : new String[] {"Pack", "Hue"})
        {
            assertTrue(onEdt(() -> Transport.assignAttributeDimension(rep, drink, model.getDimensionFor(attr))));
            // An empty member name records only the dimension-level association. It shows up later
            // as "Hue=" and "Pack=".
            drink.addMemberAttribute(attr, "");
        }
        // Each row is a base index into drinks (0 for Soda, 1 for Tea), an attribute dimension and
        // an attribute member. Soda gets Hue=Amber and Pack=Can; Tea gets Pack=Can.
        String[][] links = {{"0", "Hue", "Amber"}, {"0", "Pack", "Can"}, {"1", "Pack", "Can"}};
        for (String[] link : links)
        {
            Member base = drinks[Integer.parseInt(link[0])];
            assertTrue(onEdt(() -> Transport.assignAttributeMember(rep, base, link[2])));
            base.addMemberAttribute(link[1], link[2]);
        }

        // Deletes Amber through the model, which is the path whose side effects on the
        // associations are checked below.
        SwingUtilities.invokeAndWait(() -> model.deleteMembers(new Member[] {amber}));
        // the attribute requests a delete may queue
        SwingUtilities.invokeAndWait(() -> { });
        // Drink keeps its links to both attribute dimensions. Only a member association is
        // removed.
        assertEquals(List.of("Hue=", "Pack="), attributes(drink));
        assertEquals(List.of("Pack=Can"), attributes(drinks[0]), "Soda loses Amber only");
        assertEquals(List.of("Pack=Can"), attributes(drinks[1]), "Tea keeps Can");

        // Removes the three dimensions and saves, so later tests on this outline don't see them.
        SwingUtilities.invokeAndWait(() -> {
            model.deleteMembers(new Member[] {drink, model.getDimensionFor("Hue"), model.getDimensionFor("Pack")});
            editor.performSave();
        });
        close(editor);
    }

    /**
     * Lists each association as dimension=member and sorts by natural order, so the assertions
     * don't depend on the order the member returns them in.
     */
    private static List<String> attributes(Member member) throws Exception
    {
        List<String> result = new ArrayList<>();
        for (MemberAttribute a : onEdt(() -> member.getMemberAttributes()))
            result.add(a.getDimension() + "=" + a.getMemberName());
        result.sort(null);
        return result;
    }

    /** Two-pass set again on a member that has it, then undone, stays set, on the server and in the editor. */
    @Test
    void undoingTwoPassSetOverTwoPassKeepsIt() throws Exception
    {
        EditorFrame editor = openEditor();
        ETree tree = editor.getActiveTree();
        addDimension(tree, "Ratios");
        add(tree, "Ratios", false, "Margin");
        Representation rep = editor.getRepresentation();
        SwingUtilities.invokeAndWait(() -> {
            select(tree, "Margin");
            MemberToolbar bar = (MemberToolbar) Gui.find(editor, MemberToolbar.class::isInstance);
            // Two-pass is set twice on a member that already has it after the first call. The undo
            // then reverts only the second call.
            bar.performAssignTwoPass(true);
            bar.performAssignTwoPass(true);
            editor.performUndo();
        });
        Member ratios = onEdt(() -> rep.getOutlineModel().getDimensionFor("Ratios"));
        // Checked both on the server child and on the editor model's child, as the two can differ.
        assertTrue(onEdt(() -> Transport.getChildren(rep, "Ratios", ratios))[0].isTwoPassCalculation(), "on the server");
        assertTrue(onEdt(() -> rep.getOutlineModel().getChildrenFor(ratios))[0].isTwoPassCalculation(), "in the editor");
        closeWithoutSaving(editor);
    }

    /** The names the editor's tree shows under a member. */
    private static List<String> shownChildren(ETree tree, Member parent) throws Exception
    {
        return onEdt(() -> {
            OutlineTreeNode node = ((ETreeModel) tree.getModel()).findNodeForMember(parent);
            List<String> l = new ArrayList<>();
            for (int i = 0; i < node.getChildCount(); i++)
                l.add(((OutlineTreeNode) node.getChildAt(i)).getUserObjectAsMember().getName());
            return l;
        });
    }

    /** Children fetched again for a member whose children are shown take the place of those rows. */
    @Test
    void childrenFetchedAgainReplaceTheShownRows() throws Exception
    {
        EditorFrame editor = openEditor();
        ETree tree = editor.getActiveTree();
        addDimension(tree, "Fruit");
        add(tree, "Fruit", false, "Apple");
        add(tree, "Apple", true, "Pear");
        DefaultOutlineModel model = editor.getRepresentation().getOutlineModel();
        Member fruit = onEdt(() -> model.getDimensionFor("Fruit"));
        // Runs the model call on the event thread and ignores its result. Only the tree rows are
        // checked afterwards.
        onEdt(() -> model.getChildrenFor(fruit, true));
        // An empty task, which runs after anything the call queued on the event thread.
        SwingUtilities.invokeAndWait(() -> { });
        // Exactly the two children, with no repeated rows.
        assertEquals(List.of("Apple", "Pear"), shownChildren(tree, fruit));
        closeWithoutSaving(editor);
    }

    /** Sorting a member whose server children include one the tree does not show sorts the shown ones. */
    @Test
    void sortingWithAChildAddedElsewhereSortsTheShownRows() throws Exception
    {
        EditorFrame editor = openEditor();
        ETree tree = editor.getActiveTree();
        addDimension(tree, "Drinks");
        add(tree, "Drinks", false, "Ale");
        add(tree, "Ale", true, "Cola");
        Representation rep = editor.getRepresentation();
        Member drinks = onEdt(() -> rep.getOutlineModel().getDimensionFor("Drinks"));
        // added on the server only, as by another session
        Member cola = onEdt(() -> Transport.getChildren(rep, "Drinks", drinks))[1];
        // Tea exists only on the server. The editor's tree does not show it.
        onEdt(() -> Transport.createMember(rep, drinks, cola, "Tea"));
        SwingUtilities.invokeAndWait(() -> {
            select(tree, "Drinks");
            tree.sortChildrenOfSelectedItem(true);
        });
        // A second server-only member, Beer, is added before a second sort with false.
        onEdt(() -> Transport.createMember(rep, drinks, cola, "Beer"));
        SwingUtilities.invokeAndWait(() -> tree.sortChildrenOfSelectedItem(false));
        SwingUtilities.invokeAndWait(() -> { });
        // The tree shows only its own rows, Cola then Ale, after the sorts. Tea and Beer are not
        // added.
        assertEquals(List.of("Cola", "Ale"), shownChildren(tree, drinks));
        closeWithoutSaving(editor);
    }

    /** The member information tree of one member, as the member properties dialog shows it. */
    private static InfoTree infoTree(Representation rep, Member member) throws Exception
    {
        // The panel is built off-screen, never shown, and set up with one member and null paths,
        // then searched for its tree.
        return onEdt(() -> {
            InfoPanel panel = new InfoPanel();
            panel.setRepresentation(rep);
            panel.setSingleMember(member);
            panel.setPaths(null);
            return (InfoTree) Gui.find(panel, InfoTree.class::isInstance);
        });
    }

    /**
     * With a null label, the first node of the given type in depth-first order is returned. An
     * AssertionError thrown here reaches the caller through onEdt wrapped by invokeAndWait.
     */
    private static <N extends InfoTreeNode> N infoNode(InfoTree tree, Class<N> type, String label) throws Exception
    {
        return onEdt(() -> {
            Enumeration<?> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
            while (nodes.hasMoreElements())
            {
                Object node = nodes.nextElement();
                if (type.isInstance(node) && (label == null || label.equals(((InfoTreeNode) node).getLabelText())))
                    return type.cast(node);
            }
            throw new AssertionError("no " + type.getSimpleName() + " " + label);
        });
    }

    /** Opens the tree's editor on the node, lets change work on the editor's component and commits it. */
    private static void editInfo(InfoTree tree, InfoTreeNode node, Consumer<Component> change) throws Exception
    {
        // The node's editor component is asked for as selected and expanded, with the row computed
        // from its path. After the change runs, stopCellEditing commits the edit.
        SwingUtilities.invokeAndWait(() -> {
            Component editing = tree.getCellEditor().getTreeCellEditorComponent(tree, node, true, true, node.isLeaf(),
                tree.getRowForPath(new TreePath(node.getPath())));
            change.accept(editing);
            tree.getCellEditor().stopCellEditing();
        });
    }

    /** The alias editor of a member with no alias, opened and closed without typing, sets no alias; a typed one is set. */
    @Test
    void anAliasEditorLeftAsItWasSetsNoAlias() throws Exception
    {
        EditorFrame editor = openEditor();
        ETree tree = editor.getActiveTree();
        addDimension(tree, "Channel");
        add(tree, "Channel", false, "Retail");
        Representation rep = editor.getRepresentation();
        Member retail = onEdt(() -> rep.getOutlineModel().getChildrenFor(rep.getOutlineModel().getDimensionFor("Channel"))[0]);

        InfoTree untouched = infoTree(rep, retail);
        // The editor is opened and committed with nothing typed into it.
        editInfo(untouched, infoNode(untouched, InfoTreeAliasNode.class, "Default"), c -> { });
        assertFalse(onEdt(() -> untouched.getModelAsTreeModel().hasTransactions()), "nothing to apply");
        // Applying with no transactions still returns true. The server then holds zero aliases.
        assertTrue(onEdt(() -> untouched.getModelAsTreeModel().applyTransactions()));
        assertEquals(0, onEdt(() -> Transport.getMemberAliases(rep, retail)).length);

        InfoTree typed = infoTree(rep, retail);
        // The field is searched for inside the editor component, as the component is not assumed
        // to be the text field itself.
        editInfo(typed, infoNode(typed, InfoTreeAliasNode.class, "Default"), c -> ((JTextField) Gui.find(c, JTextField.class::isInstance)).setText("Shop"));
        assertTrue(onEdt(() -> typed.getModelAsTreeModel().applyTransactions()));
        assertEquals("Shop", onEdt(() -> Transport.getMemberAliases(rep, retail))[0].getAliasName());
        closeWithoutSaving(editor);
    }

    /** Time balance set to None in the member information leaves the skip option not editable. */
    @Test
    void timeBalanceNoneMakesSkipNotEditable() throws Exception
    {
        EditorFrame editor = openEditor();
        ETree tree = editor.getActiveTree();
        addDimension(tree, "Measures");
        add(tree, "Measures", false, "Stock");
        Representation rep = editor.getRepresentation();
        Member measures = onEdt(() -> rep.getOutlineModel().getDimensionFor("Measures"));
        Member stock = onEdt(() -> rep.getOutlineModel().getChildrenFor(measures)[0]);
        // made accounts and first, as the dimension type and time balance rows set them
        SwingUtilities.invokeAndWait(() -> {
            // The dimension is made accounts on the server, and an empty result is expected. The
            // member side is then set by hand, as the panels would.
            assertEquals(0, Transport.assignMemberDimensionType(rep, measures, DimensionCategory.ACCOUNTS, null).length);
            measures.setDimensionCategory(DimensionCategory.ACCOUNTS);
            // Set on the server and then on the member, so the info tree is built with First.
            assertTrue(Transport.assignMemberTimeBalance(rep, stock, TimeBalance.FIRST));
            stock.setTimeBalanceOption(TimeBalance.FIRST);
        });

        InfoTree info = infoTree(rep, stock);
        InfoTreeTimeBalanceNode balance = infoNode(info, InfoTreeTimeBalanceNode.class, null);
        InfoTreeTimeBalanceSkipNode skip = infoNode(info, InfoTreeTimeBalanceSkipNode.class, null);
        // The skip node is editable while the balance is First.
        assertTrue(skip.isEditable(), "skip under First");
        // The balance is changed through the node's editor, then the skip node's editability is
        // read again.
        editInfo(info, balance, c -> ((TimeBalanceNodeEditor) c).setValue(TimeBalance.NONE));
        assertEquals(TimeBalance.NONE, balance.getValue());
        assertFalse(skip.isEditable(), "skip under None");
        closeWithoutSaving(editor);
    }

    /**
     * The new-generation row asked about, as a focused cell is painted, or edited and cancelled,
     * stores no generation; a name typed into the row the question made is stored and named.
     */
    @Test
    void theNewGenerationRowStoresNothingUntilEdited() throws Exception
    {
        EditorFrame editor = openEditor();
        ETree tree = editor.getActiveTree();
        addDimension(tree, "Customer");
        add(tree, "Customer", false, "Shop");
        Representation rep = editor.getRepresentation();

        SwingUtilities.invokeAndWait(() -> select(tree, "Customer"));
        SwingUtilities.invokeLater(() -> GenerationsDialog.showDialog(rep, tree));
        GenerationsDialog dialog = Gui.window(GenerationsDialog.class);
        Gui.edt(() -> {
            GenerationsTable table = (GenerationsTable) Gui.find(dialog, GenerationsTable.class::isInstance);
            // The answer is ignored. The call stands for the question a focused cell asks when
            // painted.
            table.isCellEditable(table.getRowCount() - 1, GenerationsTableModel.GENERATION_NAME_COL);
            table.editCellAt(table.getRowCount() - 1, GenerationsTableModel.GENERATION_NAME_COL);
            // Cancelled, so the edit must leave no generation behind.
            table.getCellEditor().cancelCellEditing();
            assertEquals(0, table.getDefinedGenerations().length, "nothing stored");
            // Row 0 is the row that the question above made.
            table.editCellAt(0, GenerationsTableModel.GENERATION_NAME_COL);
            ((JTextField) table.getEditorComponent()).setText("Buyers");
            table.stopEditing();
        });
        SwingUtilities.invokeLater(((AbstractButton) Gui.find(dialog, OkButton.class::isInstance))::doClick);
        Gui.await("the dialog's commit", () -> !dialog.isShowing());
        // The typed row is stored as generation 1 of Customer, named Buyers.
        assertEquals(List.of("1 Buyers"), generations(rep, "Customer"));

        closeWithoutSaving(editor);
    }

    /** Undoing an alias table rename shows the old name again on the table's node in the outline properties. */
    @Test
    void undoingAnAliasTableRenameShowsTheOldName() throws Exception
    {
        EditorFrame editor = openEditor();
        Representation rep = editor.getRepresentation();
        // created as the create dialog does it, then shown in the outline properties
        SettingsTreeModel settings = onEdt(() -> {
            // The alias table is made on the server, the event is passed to the representation,
            // and only then is the settings model built, so the model includes Long.
            assertTrue(Transport.createAliasTable(rep, "Long"));
            rep.eventTaken(AliasTableCreateEvent.create(rep, new AliasTable("Long", false)));
            return new SettingsTreeModel(rep);
        });
        AliasNode node = onEdt(() -> {
            Enumeration<?> nodes = ((DefaultMutableTreeNode) settings.getRoot()).depthFirstEnumeration();
            while (nodes.hasMoreElements())
            {
                Object n = nodes.nextElement();
                if (n instanceof AliasNode && "Long".equals(((AliasNode) n).getAliasTable().getName()))
                    return (AliasNode) n;
            }
            throw new AssertionError("no node for Long");
        });

        // Queued, as renaming opens a modal dialog that the test thread then finds.
        SwingUtilities.invokeLater(node::renameAliasTable);
        RenameAliasDialog rename = Gui.window(RenameAliasDialog.class);
        Gui.edt(() -> {
            ((JTextField) Gui.find(rename, JTextField.class::isInstance)).setText("Short");
            rename.handleOk();
        });
        Gui.await("the rename", () -> !rename.isShowing());
        // The same node object now shows the new name.
        assertEquals("Short", onEdt(node::getLabelText));

        SwingUtilities.invokeAndWait(() -> editor.performUndo());
        // After one undo, that node shows Long again.
        assertEquals("Long", onEdt(node::getLabelText));
        closeWithoutSaving(editor);
    }
}

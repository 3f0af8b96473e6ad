/*
 * Runs the editable outline window for one database: it opens the outline on the server, lays out
 * a tabbed workspace, two toolbars and a Save/Verify/Close/Help button row, and routes menu,
 * toolbar and button commands to the active tree on the hierarchy tab or to the find list on the
 * find-results tab. Each is*Available check feeds an update*Item method that enables a menu item,
 * and the same checks drive toolbar refreshes after selection, editing or representation events.
 * The editingControl field is shared state: while an in-place editor is set, most commands report
 * unavailable, and save, verify and close must first end editing through finishEditingWork.
 * Closing is vetoed by default and only allowed once unsaved changes are resolved and the server
 * outline is released.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.client.intf.CDesktopPane;
import com.ralnetia.eas.client.intf.CToolBar;
import com.ralnetia.eas.client.intf.Console;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.console.SaveAsDialog;
import com.ralnetia.eas.console.SaveAsRequestor;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultOutlineFileObject;
import com.ralnetia.eas.ralnetia.defs.outline.DefaultMember;
import com.ralnetia.eas.ralnetia.defs.outline.FindRequest;
import com.ralnetia.eas.ralnetia.defs.outline.Identifier;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.OutlineType;
import com.ralnetia.eas.ralnetia.defs.outline.RestructureOption;
import com.ralnetia.eas.ralnetia.defs.outline.VerifyError;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.SaveAsUtil;
import com.ralnetia.eas.ralnetia.ui.outline.controls.FindList;
import com.ralnetia.eas.ralnetia.ui.outline.dlgs.DTSDialog;
import com.ralnetia.eas.ralnetia.ui.outline.dlgs.FindDialog;
import com.ralnetia.eas.ralnetia.ui.outline.dlgs.FindProgressDialog;
import com.ralnetia.eas.ralnetia.ui.outline.dlgs.GenerateCurrencyDialog;
import com.ralnetia.eas.ralnetia.ui.outline.dlgs.GenerationsDialog;
import com.ralnetia.eas.ralnetia.ui.outline.dlgs.LevelsDialog;
import com.ralnetia.eas.ralnetia.ui.outline.dlgs.RestructureDialog;
import com.ralnetia.eas.ralnetia.ui.outline.dlgs.SaveAsFileStatusDialog;
import com.ralnetia.eas.ralnetia.ui.outline.members.SettingsDialog;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.utils.ArrayUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class EditorFrame extends OutlineFrame implements SaveAsRequestor, RepresentationListener {
    /**
     * Resource-bundle keys resolved through OutlineUtilities.getResourceBundle(); TITLE_KEY is
     * both the frame title key and the caption of every message box shown here.
     */
    private static final String TITLE_KEY = "EditorFrameTitle";
    private static final String HELPREFERENCE_KEY = "EditorHelpReference";
    private static final String VERIFY_SUCCESS_KEY = "VerifySuccessfulInformation";
    private static final String CURRENCY_CURRENCY_KEY = "CurrencyCurrencyMsg";
    private static final String CURRENCY_DIMENSION_KEY = "CurrencyDimensionMsg";
    private static final String SAVEAS_VERIFY_KEY = "SaveAsVerifyMsg";
    private static final String SAVEAS_OPEN_NEW_KEY = "SaveAsOpenNewMsg";
    private static final String LOCKCHECK_EXCEPTION_KEY = "LockCheckExceptionMsg";
    private static final String OPEN_VIEWER_KEY = "OpenViewerMsg";

    /**
     * Save and verify buttons; their listeners are attached in the constructor, and they sit in
     * the button row beside the closeBtn and helpBtn that this class does not create.
     */
    protected JButton saveBtn = new JButton("Save");
    protected JButton verifyBtn = new JButton("Verify");

    private EditorFrameMenu frameMenu = new EditorFrameMenu(this);
    private EWorkspacePane workspace = null;

    /**
     * Each frame works on its own clone of the default viewer options, so this frame reads from a
     * separate instance instead of the shared default object.
     */
    private ViewerOptions vopts = (ViewerOptions) OutlineUtilities.getDefaultViewerOptions().clone();

    /**
     * Tree the user is currently working in on the hierarchy tab; set through setActiveTree, which
     * also refreshes the toolbar. It can still be null if no tree has been registered.
     */
    private ETree activeTree = null;

    /**
     * Component holding an in-place edit, or null when nothing is being edited; while non-null,
     * most is*Available checks return false and finishEditingWork throws.
     */
    private JComponent editingControl = null;
    private boolean oktoEdit = true;

    /**
     * Builds the window for an outline the server has already opened under id; showFrame is the
     * path that obtains id and adds the frame to the desktop.
     */
    protected EditorFrame(Database db, Identifier id) {
        super(TITLE_KEY, HELPREFERENCE_KEY, db, id, true);

        buttons = new ButtonPanel(new JButton[]{saveBtn, verifyBtn, closeBtn, helpBtn});

        workspace = new EWorkspacePane(this);
        Container c = getContentPane();
        c.setLayout(new BorderLayout());
        c.add(workspace, BorderLayout.CENTER);
        c.add(buttons, BorderLayout.SOUTH);

        // The editor toolbar and a second outline toolbar are stacked in a one-column, two-row
        // grid inside a single JToolBar; the editor toolbar is told about the second bar so it can
        // manage both.
        m_toolbar = new EditorToolbar(this);
        OutlineToolbar secondBar = new OutlineToolbar() {
        };
        secondBar.setBorder(new EmptyBorder(2, 6, 0, 2));
        JToolBar tb = new JToolBar();
        tb.setBorder(LineBorder.createGrayLineBorder());
        tb.setLayout(new GridLayout(2, 1, 0, 0));
        tb.add(m_toolbar);
        tb.add(secondBar);

        ((EditorToolbar) m_toolbar).setSecondBar(secondBar);
        c.add(tb, BorderLayout.NORTH);

        frameIcon = ImageManager.getIcon(ImageManager.OUTLINE_16);

        addInternalFrameListener(new EditorFrameAdapter(this));

        verifyBtn.addActionListener(new VerifyAction(this));
        saveBtn.addActionListener(new SaveAction(this));

        // Closing is vetoed here; internalFrameClosing switches to DISPOSE_ON_CLOSE only after
        // changes are saved or discarded and the server outline is closed.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        pack();
    }

    /**
     * Opens an editor for db, or does nothing if one already exists. A locked outline is not
     * opened for editing; the user is offered a read-only viewer instead. A failed lock check
     * shows the exception and stops. Only after both checks pass is the outline opened on the
     * server, and a null identifier aborts quietly.
     */
    public static void showFrame(Database db) {
        Console console = ConsoleManager.getConsoleInstance();
        CDesktopPane desktop = console.getDesktopPane();

        if (desktop.doesFrameExistFor(EditorFrame.class, db, true)) {
            return;
        }

        ResourceBundle labels = OutlineUtilities.getResourceBundle();

        try {
            if (Transport.isOutlineLocked(db)) {
                if (StandardMessages.showMessage(labels, TITLE_KEY, OPEN_VIEWER_KEY, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                    ViewerFrame.showFrame(db);
                }

                return;
            }
        } catch (Exception e) {
            StandardMessages.showExceptionMessage(labels, TITLE_KEY, new String[]{LOCKCHECK_EXCEPTION_KEY}, new boolean[]{true}, e, JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE);
            return;
        }

        Identifier id = Transport.openOutline(db);

        if (id == null) {
            return;
        }

        // The wait cursor covers frame construction and is restored in finally, so an exception
        // while building the frame still puts the previous cursor back.
        JFrame frame = console.getFrameComponent();
        Cursor cursor = frame.getCursor();

        try {
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            desktop.addFrame(new EditorFrame(db, id));
        } finally {
            frame.setCursor(cursor);
        }
    }

    public ViewerOptions getViewerOptions() {
        return vopts;
    }

    /**
     * Walks up the parent chain from c, checking c itself first, and returns the first EditorFrame
     * found, or null once the chain ends without one.
     */
    public static EditorFrame locateEditorAncestor(Component c) {
        while (c != null) {
            if (c instanceof EditorFrame) {
                return (EditorFrame) c;
            }

            c = c.getParent();
        }

        return null;
    }

    protected String getTitleKey() {
        return TITLE_KEY;
    }

    // Tab 0 holds the outline hierarchy, tab 2 the find results.
    public ETree getActiveTree() {
        if (workspace.getActiveTabIndicator() == 0) {
            return activeTree;
        } else {
            return null;
        }
    }

    void setActiveTree(ETree et) {
        activeTree = et;
        updateToolbarState();
    }

    public Component[] getFrameMenus() {
        return frameMenu.getMenus();
    }

    /**
     * Selection comes from the active tree on tab 0 or the find list on tab 2; any other tab
     * returns an empty array, not null. On tab 0 this relies on activeTree having been set.
     */
    public Member[] getSelectedMembers() {
        short tab = workspace.getActiveTabIndicator();

        if (tab == 0) {
            return activeTree.getSelectionPathsAsMembers();
        } else if (tab == 2) {
            return workspace.getFindList().getSelectedMembers();
        } else {
            return new Member[0];
        }
    }

    ///# Update state methods.
    public boolean isAddChildAvailable() {
        if (editingControl != null) {
            return false;
        }

        if (workspace.getActiveTabIndicator() == 0 && activeTree != null) {
            return activeTree.isAddChildAvailable();
        } else {
            return false;
        }
    }

    public boolean isAddSiblingAvailable() {
        if (editingControl != null) {
            return false;
        }

        if (workspace.getActiveTabIndicator() == 0 && activeTree != null) {
            return activeTree.isAddSiblingAvailable();
        } else {
            return false;
        }
    }

    /**
     * Copy is possible from the tree on tab 0 or from the find list on tab 2; a missing find list
     * counts as unavailable.
     */
    public boolean isCopyAvailable() {
        if (editingControl != null) {
            return false;
        }

        short tab = workspace.getActiveTabIndicator();

        if (tab == 0 && activeTree != null) {
            return activeTree.isCopyAvailable();
        } else if (tab == 2) {
            FindList fr = workspace.getFindList();
            return (fr != null) ? fr.isCopyAvailable() : false;
        } else {
            return false;
        }
    }

    /**
     * Only needs one dimension to exist; the detailed currency requirements are checked when the
     * command runs, in performCurrencyConditionCheck.
     */
    public boolean isCurrencyGenerationAvailable() {
        if (editingControl != null) {
            return false;
        }

        if (representation != null) {
            DefaultOutlineModel mdl = representation.getOutlineModel();

            Member[] mbrs = mdl.getDimensions();

            return mbrs != null && mbrs.length != 0;
        }

        return false;
    }

    public boolean isCutAvailable() {
        if (editingControl != null) {
            return false;
        }

        short tab = workspace.getActiveTabIndicator();

        if (tab == 0 && activeTree != null) {
            return activeTree.isCutAvailable();
        } else if (tab == 2) {
            FindList fr = workspace.getFindList();
            return (fr != null) ? fr.isCutAvailable() : false;
        } else {
            return false;
        }
    }

    public boolean isDeleteAvailable() {
        if (editingControl != null) {
            return false;
        }

        short tab = workspace.getActiveTabIndicator();

        if (tab == 0 && activeTree != null) {
            return activeTree.isDeleteItemAvailable();
        } else if (tab == 2) {
            FindList fr = workspace.getFindList();
            return (fr != null) ? fr.isDeleteItemAvailable() : false;
        } else {
            return false;
        }
    }

    /**
     * Unlike the other whole-outline checks, this also needs a time dimension in the model.
     */
    public boolean isDTSDefinitionAvailable() {
        if (editingControl != null) {
            return false;
        }

        if (representation != null) {
            DefaultOutlineModel mdl = representation.getOutlineModel();
            Member[] mbrs = mdl.getDimensions();

            return mbrs != null && mbrs.length != 0 && mdl.getTimeDimension() != null;
        }

        return false;
    }

    public boolean isExportAliasAvailable() {
        if (editingControl != null) {
            return false;
        }

        if (representation != null) {
            DefaultOutlineModel mdl = representation.getOutlineModel();
            Member[] mbrs = mdl.getDimensions();

            return mbrs != null && mbrs.length != 0;
        }

        return false;
    }

    /**
     * With no representation at all this returns true, unlike the sibling checks, which return
     * false in that case; with a representation it needs at least one dimension.
     */
    public boolean isFindAvailable() {
        if (editingControl != null) {
            return false;
        }

        if (representation != null) {
            DefaultOutlineModel mdl = representation.getOutlineModel();
            Member[] mbrs = mdl.getDimensions();

            return mbrs != null && mbrs.length != 0;
        }

        return true;
    }

    public boolean isFormulaAvailable() {
        if (editingControl != null) {
            return false;
        }

        short tab = workspace.getActiveTabIndicator();

        if (tab == 0 && activeTree != null) {
            return activeTree.isFormulaAvailable();
        } else if (tab == 2) {
            FindList fr = workspace.getFindList();
            return (fr != null) ? fr.isFormulaAvailable() : false;
        } else {
            return false;
        }
    }

    public boolean isGenerationDefinitionAvailable() {
        if (editingControl != null) {
            return false;
        }

        if (representation != null) {
            DefaultOutlineModel mdl = representation.getOutlineModel();

            Member[] mbrs = mdl.getDimensions();

            return mbrs != null && mbrs.length != 0;
        }

        return false;
    }

    public boolean isImportAliasAvailable() {
        if (editingControl != null) {
            return false;
        }

        if (representation != null) {
            DefaultOutlineModel mdl = representation.getOutlineModel();
            Member[] mbrs = mdl.getDimensions();

            return mbrs != null && mbrs.length != 0;
        }

        return false;
    }

    public boolean isLevelDefinitionAvailable() {
        if (editingControl != null) {
            return false;
        }

        if (representation != null) {
            DefaultOutlineModel mdl = representation.getOutlineModel();
            Member[] mbrs = mdl.getDimensions();

            return mbrs != null && mbrs.length != 0;
        }

        return false;
    }

    public boolean isMemberPropertyAvailable() {
        if (editingControl != null) {
            return false;
        }

        short tab = workspace.getActiveTabIndicator();

        if (tab == 0 && activeTree != null) {
            return activeTree.isMemberPropertyAvailable();
        } else if (tab == 2) {
            FindList fr = workspace.getFindList();
            return (fr != null) ? fr.isMemberPropertyAvailable() : false;
        } else {
            return false;
        }
    }

    public boolean isPasteChildAvailable() {
        if (editingControl != null) {
            return false;
        }

        if (workspace.getActiveTabIndicator() == 0 && activeTree != null) {
            return activeTree.isPasteChildAvailable();
        } else {
            return false;
        }
    }

    public boolean isPasteSiblingAvailable() {
        if (editingControl != null) {
            return false;
        }

        if (workspace.getActiveTabIndicator() == 0 && activeTree != null) {
            return activeTree.isPasteSiblingAvailable();
        } else {
            return false;
        }
    }

    /**
     * Replace is never available here; performReplace only beeps.
     */
    public boolean isReplaceAvailable() {
        if (editingControl != null) {
            return false;
        }

        return false;
    }

    public boolean isSortingAvailable() {
        if (editingControl != null) {
            return false;
        }

        if (workspace.getActiveTabIndicator() == 0 && activeTree != null) {
            return activeTree.isSortingAvailable();
        } else if (editingControl != null) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * Undo state comes from the representation, not from the active tab.
     */
    public boolean isUndoAvailable() {
        if (editingControl != null) {
            return false;
        }

        if (representation != null) {
            return representation.isUndoAvailable();
        }

        return false;
    }

    /**
     * Verification ignores editingControl, because performVerify ends editing itself before it
     * verifies.
     */
    public boolean isVerifyAvailable() {
        if (representation != null) {
            DefaultOutlineModel mdl = representation.getOutlineModel();
            Member[] mbrs = mdl.getDimensions();

            return mbrs != null && mbrs.length != 0;
        }

        return false;
    }

    ///# Update UI methods.
    public void updateAddItems(JMenuItem child, JMenuItem sibling) {
        child.setEnabled(isAddChildAvailable());
        sibling.setEnabled(isAddSiblingAvailable());
    }

    public void updateCopyItem(JMenuItem item) {
        item.setEnabled(isCopyAvailable());
    }

    public void updateCurrencyItem(JMenuItem item) {
        item.setEnabled(isCurrencyGenerationAvailable());
    }

    public void updateCutItem(JMenuItem item) {
        item.setEnabled(isCutAvailable());
    }

    public void updateDeleteItem(JMenuItem item) {
        item.setEnabled(isDeleteAvailable());
    }

    public void updateDTSItem(JMenuItem item) {
        item.setEnabled(isDTSDefinitionAvailable());
    }

    public void updateExportAliasItem(JMenuItem item) {
        item.setEnabled(isExportAliasAvailable());
    }

    public void updateFindItem(JMenuItem item) {
        item.setEnabled(isFindAvailable());
    }

    public void updateGenerationItem(JMenuItem item) {
        item.setEnabled(isGenerationDefinitionAvailable());
    }

    public void updateImportAliasItem(JMenuItem item) {
        item.setEnabled(isImportAliasAvailable());
    }

    public void updateLevelItem(JMenuItem item) {
        item.setEnabled(isLevelDefinitionAvailable());
    }

    public void updateMemberPropertiesItem(JMenuItem item) {
        item.setEnabled(isMemberPropertyAvailable());
    }

    public void updatePasteItems(JMenuItem child, JMenuItem sibling) {
        child.setEnabled(isPasteChildAvailable());
        sibling.setEnabled(isPasteSiblingAvailable());
    }

    public void updateSearchItems(JMenuItem find, JMenuItem replace) {
        find.setEnabled(isFindAvailable());
        replace.setEnabled(isReplaceAvailable());
    }

    /**
     * Ascending and descending sort share one availability check.
     */
    public void updateSortItems(JMenuItem asc, JMenuItem desc) {
        asc.setEnabled(isSortingAvailable());
        desc.setEnabled(isSortingAvailable());
    }

    /**
     * Called after the active tree, editing state or representation changes; it does nothing until
     * the toolbar exists, because it can be reached before the constructor creates m_toolbar.
     */
    public void updateToolbarState() {
        if (m_toolbar != null) {
            ((EditorToolbar) m_toolbar).enableToolbarItems();
        }
    }

    /**
     * The representation sets the undo item itself, presumably its label as well as its enabled
     * state; without a representation the item is simply disabled.
     */
    public void updateUndoItem(JMenuItem item) {
        if (representation != null) {
            representation.updateUndoItem(item);
        } else {
            item.setEnabled(false);
        }
    }

    public void updateVerificationPanel(VerifyError[] errors) {
        workspace.updateVerificationPanel(errors);
    }

    public void updateVerifyItem(JMenuItem item) {
        item.setEnabled(isVerifyAvailable());
    }

    ///# Perform methods.
    public void performAddChild() {
        if (workspace.getActiveTabIndicator() == 0 && activeTree != null) {
            activeTree.addChildToSelectedItem();
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    public void performAddSibling() {
        if (workspace.getActiveTabIndicator() == 0 && activeTree != null) {
            activeTree.addSiblingToSelectedItem();
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    public void performCopy() {
        short tab = workspace.getActiveTabIndicator();

        if (tab == 0 && activeTree != null) {
            activeTree.performCopy();
        } else if (tab == 2) {
            workspace.getFindList().performCopy();
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    public void performCut() {
        short tab = workspace.getActiveTabIndicator();

        if (tab == 0 && activeTree != null) {
            activeTree.performCut();
        } else if (tab == 2) {
            workspace.getFindList().performCut();
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    public void performDelete() {
        short tab = workspace.getActiveTabIndicator();

        if (tab == 0 && activeTree != null) {
            activeTree.deleteSelectedItems();
        } else if (tab == 2) {
            workspace.getFindList().performDelete();
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * Resolves the handle through the outline model; when the model has no member for it, a
     * placeholder member carrying only that handle is built so the workspace can still look the
     * handle up in the tree.
     */
    public void performDisplayMember(int mbrHandle) {
        DefaultOutlineModel mdl = getRepresentation().getOutlineModel();

        if (mdl != null) {
            Member mbr = mdl.getMemberFor(mbrHandle);

            if (mbr == null) {
                mbr = new DefaultMember("Dummy Name");
                mbr.setHandle(mbrHandle);
            }

            performDisplayMember(mbr);
        }
    }

    public void performDisplayMember(Member mbr) {
        workspace.displayMemberInTree(activeTree, mbr);
    }

    public void performEditDTS() {
        DTSDialog.showDialog(representation);
    }

    /**
     * On tab 0 the member settings dialog opens on the tree's selection with selector 5, which
     * this code passes whenever formula editing is requested.
     */
    public void performEditFormula() {
        short tab = workspace.getActiveTabIndicator();

        if (tab == 0 && activeTree != null) {
            SettingsDialog.showDialog(activeTree, (short) 5);
        } else if (tab == 2) {
            workspace.getFindList().performMemberFormulaEdit();
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * Generation and level dialogs work at outline scope, so they still open off tab 0, just
     * without a tree to target.
     */
    public void performEditGenerations() {
        if (workspace.getActiveTabIndicator() == 0 && activeTree != null) {
            GenerationsDialog.showDialog(representation, activeTree);
        } else {
            GenerationsDialog.showDialog(representation, null);
        }
    }

    public void performEditLevels() {
        if (workspace.getActiveTabIndicator() == 0 && activeTree != null) {
            LevelsDialog.showDialog(representation, activeTree);
        } else {
            LevelsDialog.showDialog(representation, null);
        }
    }

    public void performEditMemberProperties() {
        short tab = workspace.getActiveTabIndicator();

        if (tab == 0 && activeTree != null) {
            SettingsDialog.showDialog(activeTree);
        } else if (tab == 2) {
            workspace.getFindList().performMemberPropertiesEdit();
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    public void performFind() {
        if (representation != null) {
            FindDialog.showDialog(this);
        }
    }

    /**
     * Empties the find panel before the progress dialog runs the search, so results from an
     * earlier search never mix with the new ones.
     */
    public void performFind(FindRequest request) {
        workspace.clearFindPanel();
        workspace.updateFindPanel(new Object[0]);

        FindProgressDialog.showDialog(this, request);
    }

    public void performPasteChild() {
        if (workspace.getActiveTabIndicator() == 0 && activeTree != null) {
            activeTree.performPasteAsChild();
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    public void performPasteSibling() {
        if (workspace.getActiveTabIndicator() == 0 && activeTree != null) {
            activeTree.performPasteAsSibling();
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    public void performReplace() {
        Toolkit.getDefaultToolkit().beep();
    }

    /**
     * Editing must end before saving; if it can't, the save is silently abandoned. If the model
     * needs restructuring, the user picks an option, and cancelling that dialog cancels the save.
     * After the save dialog returns, the model's dimensions are updated whatever the dialog's
     * outcome.
     */
    public void performSave() {
        try {
            finishEditingWork();
        } catch (CantStopEditingException ex1) {
            return;
        }

        RestructureOption restructure = null;

        if (representation.isRestructureRequired()) {
            restructure = RestructureDialog.showDialog();

            if (restructure == null) {
                return;
            }
        }

        SaveDialog.showDialog(this, restructure);

        getRepresentation().getOutlineModel().updateDimensionsAfterSave();
    }

    public void performSortAscending() {
        if (workspace.getActiveTabIndicator() == 0 && activeTree != null) {
            activeTree.sortChildrenOfSelectedItem(true);
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    public void performSortDescending() {
        if (workspace.getActiveTabIndicator() == 0 && activeTree != null) {
            activeTree.sortChildrenOfSelectedItem(false);
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    public void performUndo() {
        if (representation != null) {
            representation.performUndo();
        }
    }

    /**
     * Returns true only when the server reports no errors, null or an empty array; otherwise the
     * errors fill the verification panel and false is returned. Editing is ended first, and a
     * failure there also returns false. showNotification adds a success box: the Verify button
     * passes true, and the save-as path passes false.
     */
    public boolean performVerify(boolean showNotification) {
        try {
            finishEditingWork();
        } catch (CantStopEditingException ex) {
            return false;
        }

        workspace.clearVerificationPanel();

        VerifyError[] errs = Transport.verifyOutline(representation);

        if (errs == null || errs.length == 0) {
            workspace.hideVerificationPanel();

            if (showNotification) {
                StandardMessages.showMessage(OutlineUtilities.getResourceBundle(), TITLE_KEY, VERIFY_SUCCESS_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
            }
        } else {
            workspace.updateVerificationPanel(errs);
            return false;
        }

        return true;
    }

    /**
     * Currency generation is refused for an outline that is itself of the currency type, and
     * otherwise requires the time, accounts and country dimensions to all be present; each refusal
     * beeps and explains.
     */
    private boolean performCurrencyConditionCheck() {
        ResourceBundle labels = OutlineUtilities.getResourceBundle();

        if (representation == null) {
            return false;
        }

        DefaultOutlineModel mdl = representation.getOutlineModel();

        if (mdl == null) {
            return false;
        }

        OutlineType type = representation.getSettings().getOutlineType();

        if (type.equals(OutlineType.CURRENCY)) {
            Toolkit.getDefaultToolkit().beep();
            StandardMessages.showMessage(labels, TITLE_KEY, CURRENCY_CURRENCY_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);

            return false;
        }

        Member time = mdl.getTimeDimension();
        Member accounts = mdl.getAccountsDimension();
        Member country = mdl.getCountryDimension();

        if (time == null || accounts == null || country == null) {
            Toolkit.getDefaultToolkit().beep();
            StandardMessages.showMessage(labels, TITLE_KEY, CURRENCY_DIMENSION_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);

            return false;
        }

        return true;
    }

    public void performCurrencyGeneration() {
        if (performCurrencyConditionCheck()) {
            GenerateCurrencyDialog.showDialog(representation);
        }
    }

    public boolean isPrintable() {
        return true;
    }

    /**
     * Prints the frame title, the caption of the first workspace tab, the active tree's contents
     * honouring the print-all setting, and then whatever the workspace adds.
     */
    protected void startPrinting(CPrintable printable) {
        printable.addBoldObject(getTitle());
        printable.startNewLine();

        String prefix = workspace.getTitleAt(0);

        printable.addBoldObject(prefix);
        printable.startNewLine();

        if (activeTree != null) {
            activeTree.print(printable, isPrintAll());
        }

        workspace.startPrinting(printable);
    }

    /**
     * Ending the edit can throw, which leaves the frame open. With unsaved changes the user
     * chooses: cancel or dismissing the box keeps the frame, No discards, and Yes saves, but a
     * save that leaves the outline still modified, for example a cancelled restructure, keeps it
     * open too. Only then is the server outline closed, the representation's identifier and
     * modified flag cleared, and disposal allowed.
     */
    public void internalFrameClosing(InternalFrameEvent ev) {
        try {
            finishEditingWork();

            if (representation != null) {
                if (representation.isModified()) {
                    ResourceBundle labels = OutlineUtilities.getResourceBundle();

                    int choice = StandardMessages.showMessage(labels, getTitle(), "ConfirmCloseWarning", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);

                    if (choice != JOptionPane.YES_OPTION && choice != JOptionPane.NO_OPTION) {
                        return;
                    } else if (choice == JOptionPane.YES_OPTION) {
                        performSave();

                        if (representation.isModified()) {
                            return;
                        }
                    }
                }

                Identifier id = representation.getIdentifier();

                if (id != null) {
                    Transport.closeOutline(id);

                    removeAll();
                }

                representation.setIdentifier(null);
                representation.clearModified();
            }

            setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        } catch (CantStopEditingException e) {
        	   /*nothing to do*/
        }
    }

    ///# Save As support.
    public boolean isSaveable() {
        return representation != null;
    }

    public void saveWindow() {
        performSave();
    }

    public void saveAsWindow() {
        SaveAsDialog.showDialog(this);
    }

    /**
     * Keeps only the Member entries from the raw search results, lets the model map them onto its
     * own members, and shows the outcome in the find panel.
     */
    public void updateFindResults(Collection res) {
        Object[] resultArray = res.toArray();
        Member[] harvests = (Member[]) ArrayUtilities.getArraySubset(Member.class, resultArray);
        Member[] results = getRepresentation().getOutlineModel().updateWithFindResults(harvests);

        workspace.updateFindPanel(results);
    }

    /**
     * The save-as dialog panels are built by SaveAsUtil and offer only the otl file type.
     */
    public void initSaveAsDialogComponents(JTabbedPane tabs) {
        SaveAsUtil pnls = new SaveAsUtil(this, tabs);

        ArrayList filetypes = new ArrayList();
        filetypes.add("otl");

        pnls.setFileTypes(filetypes);
        pnls.addPanels();
    }

    /**
     * Verification failure only produces an error message; the save to the server is still
     * attempted. On success, the prompt to open the new outline is queued on the event thread so
     * it appears after the save path returns.
     */
    private void saveToServerObject(DefaultOutlineFileObject file) {
        ResourceBundle labels = OutlineUtilities.getResourceBundle();

        if (!performVerify(false)) {
            StandardMessages.showMessage(labels, TITLE_KEY, SAVEAS_VERIFY_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        }

        if (Transport.saveOutlineAs(representation, file)) {
            SwingUtilities.invokeLater(new PromptOpenAfterSaveRunnable(file.getOwnerAsDatabase()));
        }
    }

    private void saveToFileObject(File file) {
        SaveAsFileStatusDialog.showDialog(this, file);
    }

    /**
     * Routes by type: a server outline object goes to saveToServerObject, a File goes to
     * saveToFileObject, and anything else is ignored.
     */
    public void saveAsObject(Object fileObj) {
        if (!(fileObj instanceof DefaultOutlineFileObject) && !(fileObj instanceof File)) {
            return;
        } else if (fileObj != null && fileObj instanceof DefaultOutlineFileObject) {
            saveToServerObject((DefaultOutlineFileObject) fileObj);
        } else if (fileObj != null && fileObj instanceof File) {
            saveToFileObject((File) fileObj);
        }
    }


    ///# Editing support.
    public void setEditingControl(JComponent ctl) {
        if (ctl != editingControl) {
            editingControl = ctl;
            updateToolbarState();
        }
    }

    public JComponent getEditingControl() {
        return editingControl;
    }

    public boolean isOkToEdit() {
        return oktoEdit;
    }

    /**
     * Asks a tree editor to stop, then throws if editingControl is still set. So the call succeeds
     * only when the stop, or an earlier step, has cleared the field through
     * setEditingControl(null); any non-tree editing control always causes the exception.
     */
    public void finishEditingWork() throws CantStopEditingException {
        if (editingControl != null && editingControl instanceof JTree) {
            ((JTree) editingControl).stopEditing();
        }

        if (editingControl != null) {
            throw new CantStopEditingException(this);
        }

        updateToolbarState();
    }

    public CToolBar getToolbar() {
        return null;
    }

    /**
     * Signals that an in-place edit could not be ended; callers treat it as a reason to abandon
     * save, verify or close.
     */
    public static class CantStopEditingException extends Exception {
        private final EditorFrame editorFrame;

        public CantStopEditingException(final EditorFrame editorFrame) {
            this.editorFrame = editorFrame;
        }
    }

    private static class VerifyAction extends AbstractAction {
        private final EditorFrame editorFrame;

        public VerifyAction(final EditorFrame editorFrame) {
            this.editorFrame = editorFrame;
        }

        public void actionPerformed(final ActionEvent event) {
            editorFrame.performVerify(true);
        }
    }

    private static class SaveAction extends AbstractAction {
        private final EditorFrame editorFrame;

        public SaveAction(final EditorFrame editorFrame) {
            this.editorFrame = editorFrame;
        }

        public void actionPerformed(final ActionEvent event) {
            editorFrame.performSave();
        }
    }

    /**
     * Listens to this frame's lifecycle: on open it focuses the active tree and subscribes the
     * frame to representation events, and on close it unsubscribes and removes itself so the frame
     * keeps no listeners after disposal.
     */
    private static class EditorFrameAdapter extends InternalFrameAdapter {
        private final EditorFrame editorFrame;

        public EditorFrameAdapter(final EditorFrame editorFrame) {
            this.editorFrame = editorFrame;
        }

        public void internalFrameOpened(final InternalFrameEvent event) {
            JComponent jc = editorFrame.getActiveTree();

            if (jc != null) {
                jc.requestFocus();
            }

            if (editorFrame.representation != null) {
                editorFrame.representation.addEventListener(editorFrame);
            }
        }

        public void internalFrameClosing(final InternalFrameEvent event) {
            editorFrame.internalFrameClosing(event);
        }

        public void internalFrameClosed(final InternalFrameEvent event) {
            if (editorFrame.representation != null) {
                editorFrame.representation.removeEventListener(editorFrame);
            }

            editorFrame.removeInternalFrameListener(this);
        }
    }

    /**
     * Asks whether to open the newly saved database in an editor; the reference is cleared after
     * running so the runnable no longer holds the database.
     */
    private class PromptOpenAfterSaveRunnable implements Runnable {
        private Database database = null;

        public PromptOpenAfterSaveRunnable(Database database) {
            this.database = database;
        }

        public void run() {
            ResourceBundle labels = OutlineUtilities.getResourceBundle();

            if (database != null && StandardMessages.showMessage(labels, TITLE_KEY, SAVEAS_OPEN_NEW_KEY, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                EditorFrame.showFrame(database);
            }

            database = null;
        }
    }

    ///# Events
    public void activeAliasTableChanged(RepresentationEvent ev) {
    }

    /**
     * Taking or undoing a representation change can alter undo and selection-dependent commands,
     * so both refresh the toolbar.
     */
    public void eventTaken(RepresentationEvent ev) {
        updateToolbarState();
    }

    public void eventUndone(RepresentationEvent ev) {
        updateToolbarState();
    }
}

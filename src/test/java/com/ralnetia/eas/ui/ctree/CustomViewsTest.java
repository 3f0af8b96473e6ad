/*
 * Drives the console's tabbed tree pane end to end. A custom view is created and filled with the
 * enterprise tree's top-level nodes, then renamed and reordered through their dialogs. An
 * application node of a server that is not loaded is added, and the views are saved to the server
 * and read back into fresh panes twice. Each step compares the captions of the view's top-level
 * nodes. A finally block removes the view and saves again, so the server keeps no test view.
 */
package com.ralnetia.eas.ui.ctree;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnetia.eas.console.ConsoleFrame;
import com.ralnetia.eas.console.ConsoleSession;
import com.ralnetia.eas.console.Gui;
import com.ralnetia.eas.ralnetia.defs.DefaultApplication;
import com.ralnetia.eas.ralnetia.defs.DefaultServer;
import com.ralnetia.eas.ralnetia.ui.tree.ApplicationTreeNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Custom views of the console's tree: added, renamed and arranged, saved to
 * the server and restored as at the next login.
 */
@Timeout(120)
class CustomViewsTest {

    /**
     * Only the root's direct children are listed, in model order; deeper nodes take no part in any
     * comparison.
     */
    static List<String> captions(CTree tree) {
        TreeModel m = tree.getModel();
        List<String> c = new ArrayList<>();
        for (int i = 0; i < m.getChildCount(m.getRoot()); i++)
            c.add(((CTreeNode) m.getChild(m.getRoot(), i)).getCaption());
        return c;
    }

    /** A new login's pane: its default view, then the views kept on the server. */
    static CTreeTabbedPane restored() throws Exception {
        // The pane is built on the event thread and filled in a second event-thread call. The
        // default view comes first, then the views read from the server.
        CTreeTabbedPane next = Gui.onEdt(CTreeTabbedPane::new);
        Gui.edt(() -> {
            next.createDefaultView(new CTree(), "Enterprise");
            next.restoreCustomViews();
        });
        return next;
    }

    @Test
    void viewIsAddedRenamedArrangedSavedAndRestored() throws Exception {
        ConsoleFrame frame = ConsoleSession.get().frame;
        CTreeTabbedPane pane = (CTreeTabbedPane) Gui.find(frame, CTreeTabbedPane.class::isInstance);
        // The remainder of the clock modulo 100000 gives a name such as "customview12345", so a
        // run is unlikely to meet a view of the same name left on the server.
        String view = "customview" + (System.currentTimeMillis() % 100000);
        String renamed = view + "b";
        TreeModel enterprise = frame.getPrimaryTree().getModel();
        Gui.edt(() -> {
            pane.createCustomView(view, true);
            for (int i = 0; i < enterprise.getChildCount(enterprise.getRoot()); i++)
                assertTrue(pane.addToCustomView((CTreeNode) enterprise.getChild(enterprise.getRoot(), i), view));
        });
        List<String> order = captions((CTree) pane.getView(view));
        // The arrange step below swaps two nodes, so the enterprise tree must supply exactly two
        // top-level nodes.
        assertEquals(2, order.size(), order.toString());

        // This is the view's position in getCustomViews plus one. The same number is passed to the
        // rename dialog and used as the tab index selected further down.
        int index = Gui.onEdt(() -> Arrays.asList(pane.getCustomViews()).indexOf(view) + 1);
        // The dialog is shown with invokeLater, so the test thread is not held while it is open
        // and can look it up with Gui.window.
        SwingUtilities.invokeLater(() -> RenameViewDialog.showDialog(pane, index));
        RenameViewDialog rename = Gui.window(RenameViewDialog.class);
        Gui.edt(() -> ((JTextField) Gui.find(rename, JTextField.class::isInstance)).setText(renamed));
        Gui.edt(rename::handleOk);
        assertTrue(Arrays.asList(pane.getCustomViews()).contains(renamed));

        // ArrangeViewDialog.showDialog takes only the pane, so the renamed view is made the
        // selected tab first.
        Gui.edt(() -> pane.setSelectedComponent(pane.getComponentAt(index)));
        SwingUtilities.invokeLater(() -> ArrangeViewDialog.showDialog(pane));
        ArrangeViewDialog arrange = Gui.window(ArrangeViewDialog.class);
        Gui.edt(() -> {
            ((javax.swing.JList) Gui.find(arrange, javax.swing.JList.class::isInstance)).setSelectedIndex(0);
            // Moving row 0 down swaps the two nodes, so the expected order is order[1] followed by
            // order[0].
            arrange.moveItemDown();
            arrange.handleOk();
        });
        List<String> arranged = captions((CTree) pane.getView(renamed));
        assertEquals(Arrays.asList(order.get(1), order.get(0)), arranged);
        // an application of a server whose objects are not loaded when the views are restored
        DefaultServer server = new DefaultServer();
        server.setName(view + "srv");
        DefaultApplication app = new DefaultApplication();
        app.setName("App");
        server.addApplication(app);
        Gui.edt(() -> assertTrue(pane.addToCustomView(new ApplicationTreeNode(app), renamed)));
        // The captions now include the new application node, so each comparison below also checks
        // that this node survives saving and restoring.
        List<String> saved = captions((CTree) pane.getView(renamed));

        // The cleanup runs even when an assertion fails.
        try {
            Gui.edt(pane::saveCustomViews);
            CTreeTabbedPane next = restored();
            assertTrue(Arrays.asList(next.getCustomViews()).contains(renamed), Arrays.toString(next.getCustomViews()));
            assertEquals(saved, captions((CTree) next.getView(renamed)));
            // saved again as that console's exit saves them: the next start has the view whole
            Gui.edt(next::saveCustomViews);
            assertEquals(saved, captions((CTree) restored().getView(renamed)));
        } finally {
            Gui.edt(() -> {
                pane.removeCustomView(renamed);
                pane.saveCustomViews();
            });
        }
    }
}

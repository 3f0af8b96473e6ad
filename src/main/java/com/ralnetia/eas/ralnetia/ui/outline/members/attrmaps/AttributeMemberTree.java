/*
 * Shows attribute members in a single-selection Swing tree whose children are fetched on demand.
 * setData installs a fresh model with the given top members under a localized root caption and
 * keeps the Representation. treeWillExpand then asks that Representation for a node's children the
 * first time the node opens. getAssignableMember returns the selected member only when it has no
 * children.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.attrmaps;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class AttributeMemberTree extends JTree
    implements TreeWillExpandListener, TreeExpansionListener {
    private Representation      representation = null;
    private String              rootNodeCaption = "AttributeDimensionsAndMembers";

    public AttributeMemberTree() {
        super(new AttributeMemberTreeNode("Attribute Dimensions And Members"));
        // The caption comes from the bundle of AssociationsPanel, using the key held in
        // rootNodeCaption; setData later replaces the root built above.
        rootNodeCaption = ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(AssociationsPanel.class, Locale.getDefault()),
            rootNodeCaption);
        // Listening to itself lets treeWillExpand fill a node before Swing shows it open.
        addTreeExpansionListener(this);
        addTreeWillExpandListener(this);

        final DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        renderer.setLeafIcon(null);
        renderer.setClosedIcon(null);
        renderer.setDisabledIcon(null);
        renderer.setLeafIcon(null);
        renderer.setOpenIcon(null);

        setCellRenderer(renderer);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    }

    public void setData(Representation rep, Member[] attrMembers) {
        final DefaultMutableTreeNode root = new AttributeMemberTreeNode(rootNodeCaption);
        // With asksAllowsChildren true, a member node shows an expander from its allowsChildren
        // flag, which is set from the member's child count, before any children are loaded.
        final DefaultTreeModel tree = new DefaultTreeModel(root, true);

        for (int i = 0; i < attrMembers.length; i++)
            root.add(new AttributeMemberTreeNode(attrMembers[i]));

        // Stored before the model is swapped so that expansions of the new tree can query it.
        representation = rep;
        setModel(tree);
        setSelectionRow(0);
    }

    // Children are loaded lazily the first time a node is expanded.
    public void treeWillExpand(TreeExpansionEvent tee) throws ExpandVetoException {
        // Before setData there is no outline model to ask, so the node opens without loading
        // anything.
        if (representation == null)
            return;

        final Object last = tee.getPath().getLastPathComponent();

        if (last instanceof AttributeMemberTreeNode) {
            final AttributeMemberTreeNode node = (AttributeMemberTreeNode)last;
            // A node that already has children was filled earlier, so each node loads only once.
            if (node.getChildCount() == 0) {
                final Member mem = node.getMember();
                final Member[] children = representation.getOutlineModel().getChildrenFor(mem);
                final int[] indices = new int[children.length];
                final DefaultTreeModel dtm = (DefaultTreeModel)getModel();

                for (int i = 0; i < children.length; i++) {
                    node.add(new AttributeMemberTreeNode(children[i]));
                    // The node was empty, so three children get the indices {0,1,2}.
                    indices[i] = i;
                }

                // Tells the model's listeners, the tree view among them, that rows were added.
                dtm.nodesWereInserted(node, indices);
            }
        }
    }

    public void treeWillCollapse(TreeExpansionEvent arg0) throws ExpandVetoException { }

    public void treeExpanded(TreeExpansionEvent tee) {    }

    public void treeCollapsed(TreeExpansionEvent arg0) { }

    public Member getAssignableMember() {
        final TreePath tp = getSelectionPath();

        if (tp != null) {
            final Object last = tp.getLastPathComponent();

            if (last instanceof AttributeMemberTreeNode) {
                final Member mem = ((AttributeMemberTreeNode)last).getMember();

                // Members with children, and the root whose member is null, give null.
                return (mem != null && mem.getChildCount() == 0) ? mem : null;
            }
        }

        return null;
    }

}

/*
 * Shows outline verification results as a tree. updateWith groups errors under an outline-errors
 * node and a member-errors node, and double-clicking a member error asks the enclosing EditorFrame
 * to display that member. The tree also listens to the outline's Representation; when a member is
 * deleted, it finds that member's node by handle and removes it. The constructor only installs an
 * empty root, so updateWith must run before the listener is attached.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.MemberVerifyError;
import com.ralnetia.eas.ralnetia.ui.outline.DefaultOutlineModel;
import com.ralnetia.eas.ralnetia.ui.outline.EditorFrame;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.RepresentationEvent;
import com.ralnetia.eas.ralnetia.ui.outline.RepresentationListener;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberDeleteEvent;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.TreeUtilities;

import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

public class VerificationTree extends JTree implements MouseListener, RepresentationListener {

    /**
     * Keys looked up in this class's resource bundle for the root label and the two category
     * labels.
     */
    private static final String ROOT_KEY        = "VerificationErrors";

    private static final String OUTLINE_ERRORS_KEY      = "OutlineErrors";

    private static final String MEMBER_ERRORS_KEY       = "MemberErrors";

    private ResourceBundle      resources       = ResourceUtilities.getBundle(
                                                        VerificationTree.class, Locale.getDefault());

    /**
     * The representation this tree is registered with, kept so updateWith can unregister before
     * switching models; it is null until updateWith receives a model.
     */
    private Representation      representation  = null;

    public VerificationTree() {
        super();

        // Listening to its own mouse events is how double-clicks reach performShowMember.
        addMouseListener(this);

        // Construct and set up an initial empty tree
        String rootLabel = ResourceUtilities.getStringSafely(resources, ROOT_KEY);
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(rootLabel, true);
        setModel(new DefaultTreeModel(rootNode));

        // Set up the display.
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        // Clearing every icon leaves each row showing only its node's text.
        renderer.setIcon(null);
        renderer.setClosedIcon(null);
        renderer.setOpenIcon(null);
        renderer.setLeafIcon(null);
        renderer.setDisabledIcon(null);
        setCellRenderer(renderer);
    }

    public void clearErrors() {
        DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treeModel.getRoot();
        // Keeps the same root and model; nodeStructureChanged is needed so the view drops the
        // removed rows.
        rootNode.removeAllChildren();
        treeModel.nodeStructureChanged(rootNode);
    }

    /*
     * This builds the tree model out of verify errors.
     * 
     * It first creates a root node, "Verification Errors".
     * It then groups the errors in 2 categories,
     * a/ outline verify errors described by strings,
     * b/ member verify errors grouped by member.
     * It creates two subnodes to the root and populates them with
     * the errors, after adding itself as a listener to representation events.
     * It then creates a tree model from the root node and sets the model to itself.
     */
    public void updateWith(DefaultOutlineModel model, com.ralnetia.eas.ralnetia.defs.outline.VerifyError[] errors) {
        // Have to be prepared to reuse the tree.
        if (representation != null) {
            // Unregisters from the old representation first, so delete events from a previous
            // outline no longer reach this tree.
            representation.removeEventListener(this);
        }
        representation = (model != null) ? model.getRepresentation() : null;
        if (representation != null) {
            representation.addEventListener(this);
        }
        
        String rootLabel = ResourceUtilities.getStringSafely(resources, ROOT_KEY);
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(rootLabel, true);

        String outlineErrorsLabel = ResourceUtilities.getStringSafely(resources, OUTLINE_ERRORS_KEY);
        DefaultMutableTreeNode outlineErrorsNode = new DefaultMutableTreeNode(outlineErrorsLabel, true);
        
        String memberErrorsLabel = ResourceUtilities.getStringSafely(resources, MEMBER_ERRORS_KEY);
        DefaultMutableTreeNode memberErrorsNode = new DefaultMutableTreeNode(memberErrorsLabel, true);

        // errors must not be null; an empty array gives a root with no category nodes.
        for (int i = 0; i < errors.length; i++) {
            DefaultMutableTreeNode node;
            if (errors[i] instanceof MemberVerifyError) {
                Member dimension = null;
                Member member = null;
                // With no model, member and dimension stay null and are passed to
                // getAllErrorStrings that way.
                if (model != null) {
                    member = model.getMemberFor(((MemberVerifyError) errors[i]).getHandle());

                    if (member != null)
                        dimension = model.getDimensionFor(member);
                }

                MemberVerifyError error = (MemberVerifyError) errors[i];
                String[] messages = error.getAllErrorStrings(dimension, member);
                // An error with several messages gets a parent row labelled with the error's name
                // and one leaf per message. With one message or none, a single leaf shows the
                // error's own text.
                if (messages.length > 1) {
                    node = new VerificationTreeMemberNode(error, true);
                    memberErrorsNode.add(node);
                    for (int j=0;j<messages.length;j++) {
                        VerificationTreeMemberNode msgNode = new VerificationTreeMemberNode(error,
                                messages[j]);
                        node.add(msgNode);
                    }
                } else {
                    node = new VerificationTreeMemberNode(error,
                            false);
                    memberErrorsNode.add(node);
                }
            } else {
                // Outline errors are plain leaves, so their row text is the error's toString.
                outlineErrorsNode.add(new DefaultMutableTreeNode(errors[i], false));
            }
        }

        // Category nodes are attached only when they have children, so a run with only member
        // errors shows no empty outline group.
        if (outlineErrorsNode.getChildCount() != 0) {
            rootNode.add(outlineErrorsNode);
        }
        if (memberErrorsNode.getChildCount() != 0) {
            rootNode.add(memberErrorsNode);
        } 

        // A fresh model replaces the old one instead of being edited in place, and then every row
        // is expanded so all messages are visible at once.
        DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
        setModel(treeModel);
        TreeUtilities.expandAll(this, treeModel, rootNode);
    }

    /* Returns the tree node representing a given member. */
    private VerificationTreeMemberNode getNodeForMember(Member member) {
        VerificationTreeMemberNode match = null;
        DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treeModel.getRoot();
        // Breadth-first order reaches a multi-message parent before its message leaves, which
        // carry the same error. The match is therefore the parent, and removing it takes the
        // leaves with it.
        if (rootNode != null) {
            // Iterate through all the nodes in the tree.
            for (Enumeration e = rootNode.breadthFirstEnumeration(); e.hasMoreElements();) {
                Object node = e.nextElement();
                if (node instanceof VerificationTreeMemberNode) {
                    VerificationTreeMemberNode n = (VerificationTreeMemberNode) node;
                    MemberVerifyError error = (MemberVerifyError) n.getUserObject();
                    if (error != null) {
                        int handle = error.getHandle();
                        // Members are matched by their handle only.
                        if (member.getHandle() != 0 && member.getHandle() == handle) {
                            // A handle of 0 never matches, and the loop stops at the first hit, so
                            // one delete event removes one error node.
                            match = n;
                            break;
                        }
                    }
                }
            }
        }

        return match;
    }

    /* Sets the outline's current selection to the selected error (if it is a member error). */
    public void performShowMember() {
        // Works on the last selected row. Outline errors and category rows are not member nodes,
        // so selecting one ends in a beep, as does having no EditorFrame ancestor.
        Object selObj = getLastSelectedPathComponent();
        MemberVerifyError memError = null;
        if (selObj != null) {
            if (selObj instanceof VerificationTreeMemberNode) {
                VerificationTreeMemberNode selNode = (VerificationTreeMemberNode) selObj;
                MemberVerifyError error = (MemberVerifyError) selNode.getUserObject();
                if (error != null) {
                    memError = error;
                }
            }
        }

        if (memError != null) {
            EditorFrame editor = EditorFrame.locateEditorAncestor(this);
            if (editor != null) {
                editor.performDisplayMember(memError.getHandle());
                return;
            }
        }

        // if we fell through to here, something went wrong.
        Toolkit.getDefaultToolkit().beep();
    }

    /* Handles the given member delete event. */
    private void handleMemberDeleteEvent(MemberDeleteEvent memberDeleteEvent) {
        Member deletedMember = memberDeleteEvent.getMember();

        // Remove errors pertaining to the deleted member.
        VerificationTreeMemberNode node = getNodeForMember(deletedMember);
        if (node != null) {
            DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
            // removeNodeFromParent notifies the tree so the row disappears; dispose then releases
            // the node's text and the error it wraps.
            treeModel.removeNodeFromParent(node);
            node.dispose();
        }
    }

    /* Returns true if this event is the popup trigger, false otherwise. */
    private boolean checkPopup(MouseEvent e) {
        return e.isPopupTrigger();
    }

    //
    // MouseListener methods
    //
    public void mouseClicked(MouseEvent e) {
        // Only a double-click that is not the platform's popup trigger displays the member.
        if (!checkPopup(e) && e.getClickCount() == 2)
            performShowMember();
    }

    public void mousePressed(MouseEvent e) {
        checkPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        checkPopup(e);
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    //
    // RepresentationListener methods
    //
    public void eventTaken(RepresentationEvent event) {
        RepresentationEvent re = event;
        // Only member deletions change this tree; other edit events are ignored.
        if (re.getEditEvent() instanceof MemberDeleteEvent) {
            handleMemberDeleteEvent((MemberDeleteEvent) re.getEditEvent());
        }
    }

    public void eventUndone(RepresentationEvent event) {
    }

    public void activeAliasTableChanged(RepresentationEvent event) {
    }
}

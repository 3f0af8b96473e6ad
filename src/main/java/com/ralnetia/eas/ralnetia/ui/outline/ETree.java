/*
 * Shows an outline representation as an editable Swing tree whose renames, inserts, cut/copy/paste
 * and drag-and-drop moves are sent to the representation through Transport and then reported back
 * as edit events. When the tree is placed under an EditorFrame it builds a new ETreeModel from
 * that frame's representation and registers itself on both the outline model and the
 * representation. Change events from the outline model, and move events from the representation,
 * become Runnables queued on the Swing event thread that insert, remove or reposition nodes.
 * Cell-editor callbacks decide whether a finished edit renames a member, creates one, or discards
 * the placeholder node. The is...Available methods derive menu enablement from the selected rows,
 * treating row 0 as the outline root node.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.defs.outline.CopyMemberStatus;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.MemberNameException;
import com.ralnetia.eas.ralnetia.defs.outline.OutlineType;
import com.ralnetia.eas.ralnetia.ui.outline.event.EditEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberCopyEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberCreateEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberMoveEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberRenameEvent;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.print.CPrintable;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class implements tree view representation for Outline Editor.
 */
public class ETree extends JTree implements HierarchyListener, TreeModelListener, FocusListener, CellEditorListener,
        DragGestureListener, DragSourceListener, DropTargetListener, RepresentationListener, Autoscroll
{
    /**
     * Resource key for the title of the error dialog that editingStopped shows when a member is
     * renamed to an empty string.
     */
    private static final String TITLE_KEY      = "OutlineEditor";
    /**
     * Resource key for the message text of that same empty-name dialog.
     */
    private static final String EMPTY_NAME_ERROR = "EmptyMemberNameError";
    
    /**
     * Created in the constructor; treeNodesInserted consults its getInExpansion flag so insert
     * events fired while it is expanding nodes are not queued again as InsertNodesRunnable work.
     */
    private ETreeAdapter                 adapter          = null;
    /**
     * Set by hierarchyChanged and cleared by postCloseWork; getRepresentation returns null while
     * it is null, and the editing callbacks call setEditingControl on it directly.
     */
    private EditorFrame                  frame            = null;
    /**
     * True only while a move event is being handed to rep.eventTaken, so that treeNodesInserted
     * and treeNodesRemoved ignore the model events that move produces; MoveMemberRunnable
     * relocates the node instead.
     */
    private boolean                      fMoveInProgress  = false;    
    /**
     * Source used both to recognise drag gestures on this tree and to start the drag in
     * dragGestureRecognized.
     */
    private DragSource                   dragSource       = new DragSource();

    /**
     * Builds the tree with an empty ETreeModel; the real model is only created once
     * hierarchyChanged finds an enclosing EditorFrame.
     */
    public ETree()
    {
        super();

        ETreeAction.setActionsToTree( this );

        // Placeholder model so the tree has something to show before a frame and its
        // representation are known.
        this.setModel(new ETreeModel());

        addHierarchyListener(this);
        addFocusListener(this);

        // When editing is interrupted, for example by selecting another row, the edit is stopped
        // instead of cancelled, so editingStopped commits the typed name.
        this.setInvokesStopCellEditing(true);
        this.setShowsRootHandles(true);
        // Several rows may be selected at once; delete and member properties accept many rows,
        // while most other actions require exactly one.
        this.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        OutlineTreeCellRenderer cellRenderer = new OutlineTreeCellRenderer();
        this.setCellRenderer(cellRenderer);
        // The editor shares the renderer so an edited cell looks like a displayed one; registering
        // this tree as its listener routes every end of editing to editingStopped or
        // editingCanceled.
        DefaultTreeCellEditor cellEditor = new ETreeEditor(this, cellRenderer);
        cellEditor.addCellEditorListener(this);
        this.setCellEditor(cellEditor);
        this.setEditable(true);

        adapter = new ETreeAdapter(this);

        // Drops are accepted only as moves, and this tree handles all drop-target callbacks
        // itself.
        this.setDropTarget( new DropTarget(this, DnDConstants.ACTION_MOVE, this, true) );
        // Mouse drags on the tree call dragGestureRecognized, which starts a move drag of the
        // selected node.
        dragSource.createDefaultDragGestureRecognizer( ETree.this,  DnDConstants.ACTION_MOVE,  this );
    }

    /**
     * Builds a model for the current frame's representation (or an empty one with no frame) and
     * subscribes this tree to the outline model and to representation events; hierarchyChanged
     * removes the old subscriptions before calling this, so listeners are not registered twice on
     * the same frame.
     */
    private void createNewModel()
    {
        DefaultTreeModel outlineModel = null;

        if (frame != null)
        {
            outlineModel = new ETreeModel( frame.getRepresentation() );
            frame.getRepresentation().getOutlineModel().addTreeModelListener(this);
            frame.getRepresentation().addEventListener( this );
        }
        else
        {
            outlineModel = new ETreeModel();
        }

        this.setModel( outlineModel );

        // Selects the first row whenever a root exists, so actions that depend on a selection have
        // one right after loading.
        if ( outlineModel.getRoot() != null )
        {
            this.setSelectionRow(0);
        }
    }

    public EditorFrame getEditorFrame(){ return frame; }

    /**
     * Returns null before any frame is found and after postCloseWork; callers such as the paste
     * and enablement checks test for that.
     */
    public Representation getRepresentation()
    {
        Representation rep = null;

        if ( frame != null )
        {
            rep = frame.getRepresentation();
        }

        return rep;
    }

    /**
     * Detaches from the frame's representation and outline model, forgets the frame, and empties
     * the root so the tree shows no members.
     */
    public void postCloseWork()
    {
        if ( frame != null )
        {
            frame.getRepresentation().removeEventListener( this );
            frame.getRepresentation().getOutlineModel().removeTreeModelListener(this);
            frame = null;
        }

        // When getRootAs yields null there is nothing to clear and the tree keeps its current
        // root.
        ETreeModel tm = (ETreeModel)getModel();
        DefaultMutableTreeNode root = (OutlineTreeRootNode) tm.getRootAs(OutlineTreeRootNode.class);
        if (root != null)
        {
            root.removeAllChildren();
            // The structure-changed notice makes the tree drop its cached rows for the removed
            // children and repaint.
            tm.nodeStructureChanged(root);
        }
    }

    /**
     * When this method is called, it implies preceding component of the hierarchy has been modified.
     * 
     * @param e HierarchyEvent
     */
    public void hierarchyChanged(HierarchyEvent e)
    {
        // The flags are compared with ==, so only an event whose change flags are exactly
        // PARENT_CHANGED is handled; an event that also carries other flags is ignored.
        if (e.getID() == HierarchyEvent.HIERARCHY_CHANGED && e.getChangeFlags() == HierarchyEvent.PARENT_CHANGED)
        {
            EditorFrame retrievedFrame = EditorFrame.locateEditorAncestor(this);

            // Re-parenting under the same frame keeps the current model and selection, and a null
            // result, such as removal from every EditorFrame, leaves the old frame in place.
            if (retrievedFrame != null && retrievedFrame != frame)
            {
                if (frame != null)
                {
                    frame.getRepresentation().removeEventListener(this);
                    frame.getRepresentation().getOutlineModel().removeTreeModelListener(this);
                }

                frame = retrievedFrame;
                createNewModel();
            }
        }
    }
    /**
     * Passes every selected path to the model, which decides which members are deleted.
     */
    public void deleteSelectedItems()
    {
        ((ETreeModel)getModel()).deleteMembersFor(getSelectionPaths());
    }

    /**
     * Goes through the overridden startEditingAtPath so the frame learns that this tree is editing
     * before the editor opens.
     */
    public void renameSelectedItem()
    {
        this.startEditingAtPath( getSelectionPath() );
    }

    public void sortChildrenOfSelectedItem(boolean sortByLevels)
    {
        ((ETreeModel)getModel()).sortChildrenFor(getSelectionPaths(), sortByLevels);
    }

    /**
     * Inserts a placeholder node named "New Member" as the first child of the selected node and
     * opens it for editing; no member exists yet, and editingStopped later creates one from the
     * typed name or removes the node if the name is empty.
     */
    public void addChildToSelectedItem()
    {
        ETree.this.repaint();
        OutlineTreeNode parent = getSelectedItemAsNode();

        if (parent == null)
        {
            return;
        }
        // Expanding first makes the new first-child row visible so it can be selected and edited.
        ETree.this.expandPath( new TreePath( parent.getPath() ) );
        int childCount = parent.getChildCount();
        Member parentMember = parent.getUserObjectAsMember();

        ETreeModel refModel = (ETreeModel) getModel();
        OutlineTreeNode newNode = new OutlineTreeNode( "New Member" );

        // A node that was a leaf must allow children before a child can be inserted under it.
        parent.setAllowsChildren( true );
        refModel.insertNodeInto( newNode, parent, 0 );

        TreePath newPath = new TreePath( refModel.getPathToRoot(newNode) );
        this.setSelectionPath( newPath ); 
        this.startEditingAtPath( newPath );
    }

    /**
     * Inserts a "New Member" placeholder directly after the selected node, at index + 1 under the
     * same parent, and opens it for editing; the selected node must have a parent, and
     * isAddSiblingAvailable withholds the action when row 0 is selected.
     */
    public void addSiblingToSelectedItem()
    {
        DefaultMutableTreeNode siblingItem = getSelectedItemAsNode();

        if (siblingItem == null)
        {
            return;
        }

        OutlineTreeNode parent = (OutlineTreeNode)siblingItem.getParent();
        int index = parent.getIndex(siblingItem);

        Member parentMember = parent.getUserObjectAsMember();

        ETreeModel refModel = (ETreeModel) getModel();
        OutlineTreeNode newNode = new OutlineTreeNode("New Member");

        refModel.insertNodeInto( newNode, parent, index+1 );

        TreePath newPath = new TreePath( refModel.getPathToRoot(newNode) );
        this.setSelectionPath( newPath ); 
        this.startEditingAtPath( newPath );
    }

    /**
     * When the tree is not inside an OutlineFrame, unsubscribes it from the DefaultOutlineModel
     * that fired the event and returns true; otherwise returns false and leaves the subscription
     * alone.
     */
    private boolean safelyRemoveFromDefaultOutlineModel(Object eventSource)
    {
        boolean removed = false;

        if (OutlineFrame.locateFrameAncestor(this) == null)
        {
            if( eventSource != null && eventSource instanceof DefaultOutlineModel)
            {
                ((DefaultOutlineModel) eventSource).removeTreeModelListener(this);
            }
            removed = true;
        }

        return removed;
    }

    public void treeNodesChanged(TreeModelEvent e)
    {
        // Changed nodes need no tree update here; only the subscription check runs.
        safelyRemoveFromDefaultOutlineModel(e.getSource());
    }

    public void treeNodesInserted(TreeModelEvent e)
    {
        safelyRemoveFromDefaultOutlineModel(e.getSource());

        // Inserts are mirrored only when the adapter is not expanding nodes, no local move is
        // being reported, and the event comes from a DefaultOutlineModel.
        if (adapter.getInExpansion() == false && fMoveInProgress == false
                && e.getSource() instanceof DefaultOutlineModel)
        {
            DefaultOutlineModel model = (DefaultOutlineModel) e.getSource();
            Object source = e.getTreePath().getLastPathComponent();
            // Nodes are converted to members before queuing, and the parent lookup yields null
            // when the model cannot convert the parent node.
            Member[] children = model.convertNodesToMembers(e.getChildren());

            Member[] parentMembers = model.convertNodesToMembers(new Object[]
            { e.getTreePath().getLastPathComponent() });

            Member parent = null;
            if (parentMembers.length != 0)
            {
                parent = parentMembers[0];
            }

            // The tree update runs later on the event thread with the event's child indices, so
            // the insert position in this tree follows the outline model.
            SwingUtilities.invokeLater(new InsertNodesRunnable(parent, children, e.getChildIndices()));
        }
    }

    public void treeNodesRemoved(TreeModelEvent e)
    {
        // Removals caused by a local move are skipped entirely, since MoveMemberRunnable relocates
        // the node instead of deleting it.
        if( fMoveInProgress == false )
        {
            safelyRemoveFromDefaultOutlineModel(e.getSource());

            if( e.getSource() instanceof DefaultOutlineModel)
            {
                // Removed nodes are turned into members now; RemoveNodesRunnable later finds this
                // tree's nodes by matching those member objects by identity.
                Member[] members = ((DefaultOutlineModel) e.getSource()).convertNodesToMembers(e.getChildren());
                SwingUtilities.invokeLater(new RemoveNodesRunnable(members));
            }
        }
    }

    public void treeStructureChanged(TreeModelEvent e)
    {
        safelyRemoveFromDefaultOutlineModel(e.getSource());
    }

    /**
     * Records this tree as the frame's active tree whenever it gains focus, so frame-level actions
     * act on the focused tree.
     */
    public void focusGained(FocusEvent e)
    {
        EditorFrame retrievedFrame = EditorFrame.locateEditorAncestor(this);

        if (retrievedFrame != null)
        {
            retrievedFrame.setActiveTree(this);
        }
    }

    public void focusLost(FocusEvent e){}

    /*
     *  Enable/Disable issues
     *  =====================
     *  Undo and Redo are disabled, because have not been implemented.
     *
     *  Cut, Copy, and DeleteItem are disabled when no items are selected,
     *  or the Outline Root Node is selected.
     *
     *  Sibling is disabled when the Outline Root Node is selected.
     *
     *  Rename is disabled, when one item is not selected, or the Outline Root
     *  Node is selected.
     *
     *  Generation Definition and Level Definition is enabled only if the selected
     *  member is a dimension.
     *
     *  Member Properties is disabled when no items are selected.
     */

    public boolean isUndoAvailable(){ return false; }
    public boolean isRedoAvailable(){ return false; }

    /**
     * Enabled only for exactly one selected row other than row 0; for example rows {3} give true,
     * {0} false, and {2, 5} false.
     */
    public boolean isCutAvailable()
    {
        boolean state = false;
        int[] selected_rows = this.getSelectionRows();

        if (selected_rows == null || selected_rows.length != 1)
        {
            state = false;
        }
        else if (selected_rows[0] != 0)
        {
            state = true;
        }

        return state;
    }

    /**
     * Same rule as cut: exactly one selected row, and it must not be row 0.
     */
    public boolean isCopyAvailable()
    {
        boolean state = false;
        int[] selected_rows = this.getSelectionRows();

        if (selected_rows == null || selected_rows.length != 1)
        { 
            state = false;
        }
        else if (selected_rows[0] != 0)
        {
            state = true;
        }

        return state;
    }

    /**
     * Needs exactly one selected row, which may be row 0, a representation, a pending cut or copy,
     * and a member recorded for that operation.
     */
    public boolean isPasteChildAvailable()
    {
        int[] selected_rows = this.getSelectionRows();

        if (selected_rows == null || selected_rows.length != 1)
        {
            return false;
        }

        Representation rep = getRepresentation();
        if (rep == null)
        {
            return false;
        }

        // 2 = copy, 1 = move
        short entryOp = rep.getPendingOperation();
        if (!(entryOp == 2 || entryOp == 1))
        {
            return false;
        }

        return rep.getMemberForOperation() != null;
    }

    /**
     * Like pasting as a child, but row 0 is excluded and currency outlines limit how many
     * dimensions may exist.
     */
    public boolean isPasteSiblingAvailable()
    {
        int[] selected_rows = this.getSelectionRows();

        if (selected_rows == null || selected_rows.length != 1)
        {
            return false;
        }
        else if (selected_rows[0] == 0)
        {
            return false;
        }

        Representation rep = getRepresentation();
        if (rep == null)
        {
            return false;
        }

        // 2 = copy, 1 = move
        short entryOp = rep.getPendingOperation();
        if (!(entryOp == 2 || entryOp == 1))
        {
            return false;
        }

        Member memberToPaste = rep.getMemberForOperation();
        if (memberToPaste == null)
        {
            return false;
        }

        // Do a check if the user tries to create 
        // the 5th Dimension on the currency outline.
        if (OutlineType.CURRENCY.equals(rep.getSettings().getOutlineType()))
        {
            // Pasting next to a dimension adds a dimension, so a copy is allowed only while fewer
            // than four dimensions exist; with four dimensions a copy gives false.
            Member[] dims = rep.getOutlineModel().getDimensions();

            ETreeModel model = (ETreeModel) this.getModel();
            TreePath path = this.getPathForRow(selected_rows[0]);
            Member mbr = model.getMemberFor(path);

            if (mbr != null && mbr.isDimension())
            {
                if (entryOp == 2)
                {
                    return dims != null && dims.length < 4;
                }
                else if (entryOp == 1)
                {
                    // Moving an existing dimension does not change the dimension count and falls
                    // through to true, while moving a non-dimension next to a dimension obeys the
                    // same four-dimension limit.
                    if (!memberToPaste.isDimension())
                    {
                        return dims != null && dims.length < 4;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Enabled for any non-empty selection except row 0 alone; rows {0, 4} still give true because
     * more than one row is selected.
     */
    public boolean isDeleteItemAvailable()
    {
        int[] selected_rows = this.getSelectionRows();

        boolean state = false;

        if (selected_rows == null || selected_rows.length == 0)
        {
            state = false;
        }
        else if (selected_rows.length == 1 && selected_rows[0] == 0)
        {
            state = false;
        }
        else
        {
            state = true;
        }

        return state;
    }

    /**
     * Sorting needs exactly one selected row that is not row 0.
     */
    public boolean isSortingAvailable()
    {
        int[] selected_rows = this.getSelectionRows();

        boolean state = false;

        if (selected_rows == null || selected_rows.length != 1)
        {
            state = false;
        }
        else if (selected_rows[0] == 0)
        {
            state = false;
        }
        else
        {
            state = true;
        }

        return state;
    }

    /**
     * Any single selected row, including row 0, can receive a new child.
     */
    public boolean isAddChildAvailable()
    {
        int[] selected_rows = this.getSelectionRows();

        boolean state = false;

        if (selected_rows == null || selected_rows.length != 1)
        {
            state = false;
        }
        else
        {
            state = true;
        }

        return state;
    }

    /**
     * Needs exactly one selected row other than row 0; on currency outlines, adding a sibling to a
     * dimension is allowed only while fewer than four dimensions exist, while a selected
     * non-dimension or a row with no member is always allowed.
     */
    public boolean isAddSiblingAvailable()
    {
        int[] selected_rows = this.getSelectionRows();

        if(selected_rows == null 
                || selected_rows.length != 1
                || selected_rows[0] == 0)
        {
            return false;
        }
        
        Representation rep = getRepresentation();
        // Do a check if the user tries to create 
        // the 5th Dimension on the currency outline.
        if(OutlineType.CURRENCY.equals(rep.getSettings().getOutlineType()))
        {
            ETreeModel model = (ETreeModel) this.getModel();
            TreePath path = this.getPathForRow(selected_rows[0]);
            Member mbr = model.getMemberFor(path);
            if(mbr == null)
            {
                return true;
            }
            else if(mbr.isDimension() != true)
            {
                return true;
            }
            Member[] dims = rep.getOutlineModel().getDimensions();
            // Don't allow add more than four root dims
            return dims != null && dims.length < 4;
        }
        return true;
    }

    /**
     * Renaming needs exactly one selected row that is not row 0.
     */
    public boolean isRenameAvailable()
    {
        int[] selected_rows = this.getSelectionRows();

        if(selected_rows != null
                    && selected_rows.length == 1
                    && selected_rows[0] != 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Formulas share the member-property rule.
     */
    public boolean isFormulaAvailable()
    {
        return isMemberPropertyAvailable();
    }

    /**
     * True for any selection except row 0 alone; for example rows {0, 2} give true while {0} gives
     * false.
     */
    public boolean isMemberPropertyAvailable()
    {
        int[] selected_rows = this.getSelectionRows();

        if(selected_rows != null  && selected_rows.length >= 1)
        {
            if(selected_rows.length==1)
            {
                if(selected_rows[0]==0)
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * True only when exactly one row is selected and its member is a dimension; a row that maps to
     * no member gives false.
     */
    public boolean isGenerationDefinitionAvailable()
    {
        boolean state = false;
        int[] selected_rows = this.getSelectionRows();

        if (selected_rows == null || selected_rows.length != 1)
        {
            state = false;
        }
        else
        {
            ETreeModel model = (ETreeModel) this.getModel();
            TreePath path = this.getPathForRow(selected_rows[0]);
            Member sparseDim = model.getMemberFor(path);

            if (sparseDim != null)
            {
                return sparseDim.isDimension();
            }
        }

        return state;
    }

    /**
     * Same rule as generation definition: one selected row whose member is a dimension.
     */
    public boolean isLevelDefinitiionAvailable()
    {
        boolean state = false;
        int[] selected_rows = this.getSelectionRows();

        if (selected_rows == null || selected_rows.length != 1)
        {
            state = false;
        }
        else
        {
            ETreeModel model = (ETreeModel) this.getModel();
            TreePath path = this.getPathForRow(selected_rows[0]);
            Member sparseDim = model.getMemberFor(path);

            if (sparseDim != null)
            {
                return sparseDim.isDimension();
            }
        }

        return state;
    }

    /**
     * True only when exactly one row is selected and its member is a time dimension.
     */
    public boolean isDtsDefinitionAvailable()
    {
        boolean state = false;
        int[] selected_rows = this.getSelectionRows();

        if (selected_rows == null || selected_rows.length != 1)
        {
            state = false;
        }
        else
        {
            ETreeModel model = (ETreeModel) this.getModel();
            TreePath path = this.getPathForRow(selected_rows[0]);
            Member timeDim = model.getMemberFor(path);

            if (timeDim != null)
                return timeDim.isTimeDimension();
        }

        return state;
    }

    /**
     * Any NullPointerException or ClassCastException while resolving the selection leaves the
     * result null, so callers treat null as "no usable selection".
     */
    public Member getSelectedItemAsMember()
    {
        Member result = null;

        try
        {
            result = ((ETreeModel) this.getModel()).getMemberFor(this.getSelectionPath());
        }
        catch (NullPointerException npEx)
        {
        }
        catch (ClassCastException cceEx)
        {
        }

        return result;
    }

    /**
     * Any exception while resolving the selected node yields null, the value callers test for.
     */
    public OutlineTreeNode getSelectedItemAsNode()
    {
        OutlineTreeNode result = null;

        try
        {
            result = ((ETreeModel) this.getModel()).getNodeFor(this.getSelectionPath());
        }
        catch (Exception e)
        {
            //result == null is expected to mean error.
        }

        return result;
    }

    /**
     * Returns an empty array rather than null when nothing is selected; rows that are not
     * OutlineTreeNodes or carry no member are skipped, so the result can be shorter than the
     * selection.
     */
    public Member[] getSelectionPathsAsMembers()
    {
        TreePath[] selection = this.getSelectionPaths();
        Member[] result = null;

        if ( selection == null) return new Member[0];

        ArrayList list = new ArrayList();
        for (int k = 0; k < selection.length; k++)
        {
            Object node = selection[k].getLastPathComponent();

            if (node instanceof OutlineTreeNode)
            {
                Member userMbr = ((OutlineTreeNode) node).getUserObjectAsMember();

                if (userMbr != null)
                {
                    list.add(userMbr);
                }
            }
        }

        result = new Member[list.size()];
        for (int k = 0; k < list.size(); k++)
        {
            result[k] = (Member) list.get(k);
        }

        list.clear();

        return result;
    }

    private void copyMemberFor(Member source, Member target, boolean asSibling)
    {
        Representation rep = getRepresentation();
    }

    /**
     * Asks Transport to move the member; only when Transport reports success is a MemberMoveEvent
     * posted, with the flag raised so the tree-model callbacks fired during that call are ignored,
     * and the finally block lowers it even if posting throws.
     */
    private void moveMemberFor(Member draggedMember, Member droppedOnMember, Member oldParent,
            Member oldPreviousSibling, boolean asSibling)
    {
        Representation rep = getRepresentation();

        if (Transport.moveMember(rep, draggedMember, droppedOnMember, asSibling))
        {
            Member newPreviousSibling = null;

            // For a sibling move the event's previous sibling is set to draggedMember; for a child
            // move it stays null.
            if (asSibling)
                newPreviousSibling = draggedMember;

            fMoveInProgress = true;
            try
            {
                rep.eventTaken(MemberMoveEvent.create(rep, droppedOnMember, draggedMember, oldParent,
                        newPreviousSibling, oldPreviousSibling));
            }
            finally
            {
                fMoveInProgress = false;
            }
        }
    }

    /**
     * Node-based variant used by drag-and-drop: it reads the members of both nodes and the parent
     * and previous sibling around mvTarget before Transport.moveMember runs, then posts the move
     * event under the same flag handling as the member-based variant.
     */
    private void moveMemberFor(OutlineTreeNode mvSource, OutlineTreeNode mvTarget, boolean asSibling)
    {
        Representation rep = getRepresentation();
        Member mvsourceMember = mvSource.getUserObjectAsMember();
        Member mvtargetMember = mvTarget.getUserObjectAsMember();
        Member oldParentMember = null;
        Member oldPreviousSiblingMember = null;
        Member newPreviousSiblingMember = null;
        TreeNode realParent = mvTarget.getParent();

        if (realParent != null && realParent instanceof OutlineTreeNode)
        {
            oldParentMember = ((OutlineTreeNode) realParent).getUserObjectAsMember();
        }

        DefaultMutableTreeNode realPreviousSibling = mvTarget.getPreviousSibling();

        if (realPreviousSibling != null && realPreviousSibling instanceof OutlineTreeNode)
        {
            oldPreviousSiblingMember = ((OutlineTreeNode) realPreviousSibling).getUserObjectAsMember();
        }

        if (asSibling)
            newPreviousSiblingMember = mvsourceMember;

        if (Transport.moveMember(rep, mvsourceMember, mvtargetMember, asSibling))
        {
            fMoveInProgress = true;
            try
            {
                rep.eventTaken(MemberMoveEvent.create(rep, mvtargetMember, mvsourceMember, oldParentMember, newPreviousSiblingMember, oldPreviousSiblingMember));
            }
            finally
            {
                fMoveInProgress = false;
            }
        }
    }

    /**
     * Does nothing when the name is unchanged; otherwise the server rename runs first, and only
     * after it succeeds is the event posted and the local member renamed.
     */
    private void handleMemberRename(OutlineTreeNode mNode, Member updateMember, String newName)
    {
        Representation rep = getRepresentation();

        String oldName = updateMember.getName();

        if (!newName.equals(oldName))
        {
            // On failure the editor is reopened on the same node and the frame keeps this tree as
            // its editing control, so the user can correct the name.
            if (!Transport.renameMember(rep, updateMember, newName))        // do server edit
            {
                frame.setEditingControl( this );
                this.startEditingAtPath( new TreePath( mNode.getPath() ) );
                return;
            }
            rep.eventTaken( MemberRenameEvent.create( rep, updateMember, newName ));
            try
            {
                // A MemberNameException here is ignored, so the rename event has already been
                // posted even if the local name cannot be set.
                updateMember.setName( newName );
            }
            catch ( MemberNameException mnEx ){} //ignore
        }
    }

    /**
     * Creates a member for a placeholder node from the name just typed, placing it under the
     * parent node's member after the member of the node just before it, or passing null when the
     * node is first.
     */
    private void handleMemberCreate( OutlineTreeNode mNode, String newName )
    {
        Representation rep = getRepresentation();

        Member previousSibling = null;
        OutlineTreeNode previousSiblingNode = (OutlineTreeNode) mNode.getPreviousSibling();
        OutlineTreeNode parentNode = (OutlineTreeNode)mNode.getParent();

        if ( previousSiblingNode != null )
        {
            previousSibling = previousSiblingNode.getUserObjectAsMember();
        }

        Member parent = parentNode.getUserObjectAsMember();

        Member newMember = rep.getOutlineModel().addSiblingForMember( parent, previousSibling, newName );

        //Failure, resume editing the new node
        if( newMember == null )
        {
            SwingUtilities.invokeLater(new ResumeEditRunnable(mNode));
            frame.setEditingControl( this );
            return;
        }
        rep.eventTaken( MemberCreateEvent.create( rep, newMember.getName() ) );

        // After a successful create the same node is reopened for editing when the frame allows
        // it.
        if( frame.isOkToEdit() )
        {
            SwingUtilities.invokeLater( new ResumeEditRunnable( mNode ) );
        }            
    }

    /**
     * Records the selected member as pending copy in the representation; paste later reads it
     * back. With no selection or no representation it only beeps.
     */
    public void performCopy()
    {
        Member copy = getSelectedItemAsMember();
        Representation rep = getRepresentation();

        if ( copy != null && rep != null)
        {
            rep.initiateMemberOperation(copy, (short) 2);
        }
        else
        {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * Records the selected member as pending move; the member stays in place until a paste
     * performs the move.
     */
    public void performCut()
    {
        Member cut = getSelectedItemAsMember();
        Representation rep = getRepresentation();

        if ( cut != null && rep != null )
        {
            rep.initiateMemberOperation(cut, (short) 1);
        }
        else
        {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * Pastes the pending member next to the selected node: a pending move is handed to
     * moveMemberFor, a pending copy is begun and continued through Transport; any other state, or
     * no representation or pending member, beeps.
     */
    public void performPasteAsSibling()
    {
        OutlineTreeNode destinationNode = this.getSelectedItemAsNode();
        Member destinationMember = destinationNode.getUserObjectAsMember();
        Representation rep = getRepresentation();

        if ( rep != null )
        {
            Member transfer = rep.getMemberForOperation();

            if ( transfer != null )
            {
                // 1 = move
                if (rep.getPendingOperation() == 1)
                {
                    moveMemberFor(destinationMember, transfer, null, null, true);
                    return;
                }

                // 2 = copy
                if (rep.getPendingOperation() == 2)
                {
                    CopyMemberStatus copyMemberStatus = new CopyMemberStatus();
                    Member copy = Transport.copyMemberBegin(rep, destinationMember, transfer, true, copyMemberStatus);

                    if (copy != null)
                    {
                        Member copySibling = destinationMember;
                        OutlineTreeNode parentNode = (OutlineTreeNode) destinationNode.getParent();
                        Member copyParent = parentNode.getUserObjectAsMember();
                        // The copy is added to the outline model right after the destination
                        // member under the destination's parent.
                        rep.getOutlineModel().addSiblingForMember(copyParent, copySibling, copy);

                        boolean okContinue = true;

                        // The copy continues in steps until the status reports it finished or a
                        // step returns false, after which the copy keeps whatever children were
                        // copied.
                        while( !copyMemberStatus.getFinished() && okContinue == true )
                        {
                            okContinue = Transport.copyMemberContinue(rep, transfer, copyMemberStatus);
                        }

                        // The child count is read back from the server so the new member's node
                        // knows whether it can be expanded.
                        long childCSz = Transport.getMemberChildCount( rep, copy );
                        copy.setChildCount(childCSz);

                        // Selecting the copy is deferred so it runs after runnables already
                        // queued, such as those from the model inserts this paste produced.
                        SwingUtilities.invokeLater(new DisplayMemberRunnable(copy));                            
                        rep.eventTaken(MemberCopyEvent.create(rep, copy, copyParent, null, copySibling, null));
                    }
                    return;
                }
            }
        }

        Toolkit.getDefaultToolkit().beep();
    }

    /**
     * Pastes the pending member under the selected node; unlike the sibling paste, the copy is not
     * added to the outline model here, and DisplayMemberRunnable later locates it through
     * displayMember.
     */
    public void performPasteAsChild()
    {
        OutlineTreeNode destinationNode = this.getSelectedItemAsNode();
        Member destinationMember = destinationNode.getUserObjectAsMember();
        Representation rep = getRepresentation();

        if (rep != null)
        {
            Member transferred = rep.getMemberForOperation();

            if ( transferred != null)
            {
                // 1 = move
                if ( rep.getPendingOperation() == 1)
                {
                    moveMemberFor(destinationMember, transferred, null, null, false);
                    return;
                }                        
                // 2 = copy
                if ( rep.getPendingOperation() == 2)
                {
                    CopyMemberStatus copyMemberStatus = new CopyMemberStatus();
                    Member copy = Transport.copyMemberBegin(rep, destinationMember, transferred, false, copyMemberStatus);

                    if ( copy != null)
                    {
                        boolean okContinue = true;

                        while( !copyMemberStatus.getFinished() && okContinue == true )
                        {
                            okContinue = Transport.copyMemberContinue(rep, transferred, copyMemberStatus);
                        }

                        long childCSz = Transport.getMemberChildCount( rep, copy );
                        copy.setChildCount(childCSz);

                        // The destination may have been a leaf, so it must be allowed to show the
                        // pasted child.
                        destinationNode.setAllowsChildren( true );

                        SwingUtilities.invokeLater(new DisplayMemberRunnable(copy));                            
                        rep.eventTaken( MemberCopyEvent.create( rep, copy, destinationMember, null, null, null ) );
                    }
                    return;
                }
            }
        }
        Toolkit.getDefaultToolkit().beep();
    }

    /**
     * Selects, focuses and scrolls to the node for a member, returning false and beeping when the
     * member cannot be located.
     */
    public boolean displayMember(Member m)
    {
        ETreeModel refModel = (ETreeModel) this.getModel();
        DefaultMutableTreeNode mNode = refModel.findNodeForMember(m);

        if (mNode != null)
        {
            TreePath realPath = new TreePath(mNode.getPath());
            ETree.this.requestFocus();
            this.scrollPathToVisible(realPath);
            this.setSelectionPath(realPath);
            return true;
        }

        // When the member is not loaded, its ancestors are fetched from the server; an empty or
        // null answer means there is nothing to expand toward.
        Member[] knownAncestors = Transport.getMemberAncestors( getRepresentation(), m );
        if ( knownAncestors == null || knownAncestors.length == 0)
        {
            Toolkit.getDefaultToolkit().beep();
            return false;
        }
        OutlineTreeNode known = null;
        int whereIdx = -1;

        // Finds the first ancestor in the array that already has a node; the walk below then moves
        // toward index 0, so index 0 is treated as the closest ancestor.
        for (int k = 0; k < knownAncestors.length; k++)
        {
            known = refModel.findNodeForMember(knownAncestors[k]);

            if (known != null)
            {
                whereIdx = k;
                break;
            }
        }

        if (known != null)
        {
            TreePath realPath = new TreePath(known.getPath());
            ETree.this.expandPath(realPath);
            OutlineTreeNode tempKnown = null;
            int marker = whereIdx - 1;

            // walk down from the nearest loaded ancestor, expanding each level
            while (marker >= 0)
            {
                if ( (tempKnown = refModel.findNodeForMember(known, knownAncestors[marker])) == null)
                {
                    break;
                }

                known = tempKnown;
                realPath = new TreePath(known.getPath());
                ETree.this.expandPath(realPath);

                marker--;
            }

            // A final lookup decides the result, so the member is shown only if the expansions
            // made its node appear.
            mNode = refModel.findNodeForMember( m );
            if ( mNode != null )
            {
                realPath = new TreePath( mNode.getPath() );
                ETree.this.requestFocus();
                this.scrollPathToVisible( realPath );
                this.setSelectionPath( realPath );
                return true;
            }
        }

        Toolkit.getDefaultToolkit().beep();
        return false;
    }

    /**
     * Updates whether the parent node allows children after an edit and notifies the model of the change.
     * 
     * @param parent
     */
    private void updateParentNodeAfterEditing(OutlineTreeNode parent)
    {
        try
        {
            parent.setAllowsChildren(parent.getChildCount() == 0 ? false : true);
            ((ETreeModel) this.getModel()).nodeChanged(parent);
        }
        catch (NullPointerException npex)
        {
            //Non existent parent
        }
    }

    /*
     *  CellEditorListener implementation 
     */
    public void editingStopped(ChangeEvent evt)
    {
        // The frame is told editing is over before the outcome is known; the empty-name branch
        // sets it back to this tree.
        frame.setEditingControl( null );

        ETreeEditor editor = null;
        TreeCellEditor rawEditor = this.getCellEditor();

        if (rawEditor != null && rawEditor instanceof ETreeEditor)
        {
            editor = (ETreeEditor) rawEditor;
        }
        else
        {
            return;
        }

        OutlineTreeNode editedNode = editor.getCurrentNode();
        String newName = editor.getUpdatedTextValue();
        Member updateMember = editor.getCurrentMember();

        // Without an edited node there is nothing to commit, and the parent is not refreshed.
        if (editedNode == null)
        {
            return;
        }

        //make the parent an interior node, if it was a leaf node
        OutlineTreeNode parent = (OutlineTreeNode)editedNode.getParent();
        Representation rep = getRepresentation();

        // An existing member with an empty name shows an error and reopens the rename later,
        // returning before the parent refresh; a non-empty name is sent to handleMemberRename.
        if (updateMember != null && updateMember instanceof UIMember)
        {
            if ( newName.length() == 0 )
            {
                StandardMessages.showErrorMessage( ResourceUtilities.getBundle( getClass(), Locale.getDefault() ),
                        TITLE_KEY, EMPTY_NAME_ERROR );
                SwingUtilities.invokeLater( new ResumeRenameRunnable( editedNode ) );
                frame.setEditingControl(this);
                return;
            }
            else
            {
                handleMemberRename( editedNode, updateMember, newName );
            }
        }
        else if (newName.length() != 0)
        {
            handleMemberCreate( editedNode, newName );
        }
        else
        {
            // The row is read before removal so the row above can be selected; a placeholder at
            // row 5 being removed selects row 4.
            ETreeModel refModel = (ETreeModel) this.getModel();
            TreePath cancel = new TreePath( editedNode.getPath() );
            int trashRow = this.getRowForPath( cancel );
            (refModel).removeNodeFromParent( editedNode );
            this.setSelectionRow( trashRow - 1 );
        }

        updateParentNodeAfterEditing(parent);
    }

    /**
     * Removes the node when it carries no UIMember, since only placeholders are discarded and
     * cancelled renames keep their members; the finally block clears the frame's editing control
     * even on early return or an exception.
     */
    public void editingCanceled(ChangeEvent evt)
    {
        try
        {
            ETreeEditor editor = null;
            TreeCellEditor rawEditor = this.getCellEditor();

            if (rawEditor != null && rawEditor instanceof ETreeEditor)
            {
                 editor = (ETreeEditor) rawEditor;
            }
            else
            {
                return;
            }

            DefaultMutableTreeNode editedNode = editor.getCurrentNode();
            Member updateMember = editor.getCurrentMember();

            //make the parent an interior node, if it was a leaf node
            OutlineTreeNode parent = (OutlineTreeNode)editedNode.getParent();

            TreePath cancel = new TreePath( editedNode.getPath() );
            int trashRow = this.getRowForPath( cancel );
            ETreeModel refModel = (ETreeModel) this.getModel();

            if (updateMember == null || !(updateMember instanceof UIMember))
            {
                (refModel).removeNodeFromParent( editedNode );
            }
            // Selection moves to the row above only when the editor reports no member at all.
            if ( updateMember == null )
            {
                this.setSelectionRow( trashRow - 1 );
            }

            updateParentNodeAfterEditing(parent);
        }
        finally
        {
            frame.setEditingControl( null );
        }
    }

    /**
     * Every start of editing, including those from the Runnables below, marks this tree as the
     * frame's editing control before the editor opens.
     */
    public void startEditingAtPath(TreePath path)
    {
        frame.setEditingControl(this);
        super.startEditingAtPath(path);
    }

    /**
     * Method that will print a formatted version of the representation of
     * this outline.
     * 
     * @param printable the printable object
     * @param entireTree flag to print entire tree versus just what is
     *  displayed
     */
    public void print(CPrintable printable, boolean entireTree)
    {
        // A partial print covers only the rows currently shown, each indented by its depth without
        // children; the full print walks from the root through every node whether or not it is
        // expanded.
        if (!entireTree)
        {
            int rowCount = getRowCount();
            for (int ii = 0; ii < rowCount; ii++)
            {
                TreePath path = getPathForRow(ii);
                TreeNode node = (TreeNode) path.getLastPathComponent();
                printTreeNode(printable, getLevel(node), node, false);
            }
        }
        else
        {
            Object root = getModel().getRoot();
            if (root instanceof TreeNode)
            {
                printTreeNode(printable, 0, (TreeNode) root, true);
            }
        }
    }

    /**
     * Method to determine the depth of the tree node passed in.
     * 
     * @param node tree node
     * @return depth of tree node in tree
     */
    int getLevel(TreeNode node)
    {
        // Counts parents up to the root, so the root gives 0 and a node two steps below it gives
        // 2.
        int level = 0;
        while ((node = node.getParent()) != null)
        {
            level++;
        }
        return level;
    }

    /**
     * Method that will handle printing a tree node.  If displayChildren
     * is true, the children will be recursively handled as well.
     * 
     * @param printable the printable object
     * @param depth depth of tree node to start with
     * @param node tree node to print
     * @param displayChildren flag indicating if children of node should be
     *  printed as well
     */
    private void printTreeNode(CPrintable printable,
                               int depth,
                               TreeNode node,
                               boolean displayChildren)
    {
        // Indent is four columns per level; at depth 2 the indent is 8 and the loop runs from 8
        // down to 0, so nine spaces are added before the node.
        OutlineTreeCellRenderer renderer = (OutlineTreeCellRenderer)getCellRenderer();        
        int columnWidth = 4;
        int indent = depth * columnWidth;
        if (indent > 0)
        {
            StringBuffer buff = new StringBuffer();
            for (int jj = indent; jj >= 0; jj--)
            {
                buff.append(" ");

            }
            printable.addObject(buff.toString());
        }
        OutlineTreeNode treeNode = (OutlineTreeNode)node;        
        // The renderer's node objects are printed when it supplies any; otherwise the node's text
        // is used.
        Object[] objs = renderer.getNodeObjects(treeNode);
        if (objs != null && objs.length > 0)
        {
            for (int ii = 0; ii < objs.length; ii++)
            {
                printable.addObject(objs[ii]);
            }
        }
        else        
        {
            printable.addObject(treeNode.toString());
        }
        printable.startNewLine();

        // Children are printed recursively one level deeper, so a full print follows depth-first
        // order.
        if (displayChildren)
        {
            int childCount = node.getChildCount();
            for (int ii = 0; ii < childCount; ii++)
            {                
                printTreeNode(printable, depth + 1, node.getChildAt(ii), true);
            }
        }
    }

    //DND
    private ETreeTransferable.ETreeDataFlavor getExpectedFlavor(DataFlavor[] flavors)
    {
        // Returns the first flavor of the tree's own transferable type, or null when none is
        // offered; that flavor carries the representation, source node and cursor state.
        ETreeTransferable.ETreeDataFlavor expectedFlavor = null;

        for( int idx = 0; idx < flavors.length; idx++ )
        {
            if( flavors[idx] instanceof ETreeTransferable.ETreeDataFlavor )
            {
                expectedFlavor = (ETreeTransferable.ETreeDataFlavor) flavors[idx];
                break;
            }
        }

        return expectedFlavor;
    }

    private ETreeTransferable.ETreeDataFlavor getExpectedSourceFlavor( DragSourceEvent evt )
    {
        return getExpectedFlavor( evt.getDragSourceContext().getTransferable().getTransferDataFlavors() );
    }

    /**
     * Accepts only move drops that carry this tree's flavor from the same representation as this
     * tree, so drags from other editors are refused; the row nearest the pointer is selected as
     * feedback.
     */
    private boolean isGoodDropEvent( DropTargetDragEvent evt )
    {
        boolean acceptIt = false; 

        if( DnDConstants.ACTION_MOVE == evt.getDropAction() )
        {
            ETreeTransferable.ETreeDataFlavor expectedFlavor = getExpectedFlavor( evt.getCurrentDataFlavors() );

            if( expectedFlavor != null )
            {
                Representation rep = expectedFlavor.getRepresentation();

                if( rep != null && rep == getRepresentation() )
                {
                    boolean asSibling = false;
                    Point atPoint = evt.getLocation();
                    TreePath closestPath = getClosestPathForLocation( atPoint.x, atPoint.y );

                    if( closestPath != null )
                    {
                        Object possible = closestPath.getLastPathComponent();

                        if( possible instanceof OutlineTreeNode )
                        {
                            // The pointer outside the nearest row's bounds, for example in the
                            // indentation to its left, means a sibling drop; inside the bounds
                            // means a child drop.
                            asSibling = ETree.this.getPathBounds( closestPath ).contains( atPoint ) == false;

                            OutlineTreeNode dragOverNode = (OutlineTreeNode) possible;
                            ETree.this.setSelectionPath( closestPath );

                            // 2 = move as sibling, 3 = move as child
                            if( asSibling )
                            {
                                expectedFlavor.setCursorValue( (short) 2 );
                            }
                            else
                            {
                                expectedFlavor.setCursorValue( (short) 3 );
                            }
                            // reject first, then accept as a move
                            evt.rejectDrag();
                            evt.acceptDrag( DnDConstants.ACTION_MOVE );
                            acceptIt = true;
                        }
                    }
                }
            }

            // 0 = move forbidden
            if( acceptIt == false && expectedFlavor != null )
            {
                expectedFlavor.setCursorValue( (short) 0 );
            }
        }

        return acceptIt;
    }

    /**
     * Starts a drag only when the last event behind the gesture is a mouse drag, and only for a
     * selected non-root node; the node travels in an ETreeTransferable whose cursor is used for
     * the drag.
     */
    public void dragGestureRecognized( DragGestureEvent evt )     
    {
        Object[] events = evt.toArray();

        if( events != null && events.length != 0 )
        {
            if( events[events.length-1] instanceof MouseEvent && ((MouseEvent)events[events.length-1]).getID() != MouseEvent.MOUSE_DRAGGED )
            {
                return;
            }
        }
        Object treeNode = getLastSelectedPathComponent();

        if( treeNode != null && treeNode instanceof OutlineTreeNode )
        {
            if( treeNode instanceof OutlineTreeRootNode == false )
            {
                OutlineTreeNode source = (OutlineTreeNode) treeNode;
                ETreeTransferable transfer = new ETreeTransferable( this, source );
                dragSource.startDrag( evt, transfer.getCursor(), transfer, this );
            }
        }
    }

    /**
     * Shows whatever cursor the flavor reports, which isGoodDropEvent updates through
     * setCursorValue on each move of the pointer.
     */
    public void dragEnter( DragSourceDragEvent evt ) 
    {
        DragSourceContext dsc = evt.getDragSourceContext();
        ETreeTransferable.ETreeDataFlavor expectedFlavor = getExpectedFlavor( dsc.getTransferable().getTransferDataFlavors() );

        if( expectedFlavor != null )
        {
            dsc.setCursor( expectedFlavor.getCursor() );
        }
    }

    public void dragOver( DragSourceDragEvent evt ) 
    {
        DragSourceContext dsc = evt.getDragSourceContext();
        ETreeTransferable.ETreeDataFlavor expectedFlavor = getExpectedFlavor( dsc.getTransferable().getTransferDataFlavors() );

        if( expectedFlavor != null )
        {
            dsc.setCursor( expectedFlavor.getCursor() );
        }
    }

    public void dropActionChanged( DragSourceDragEvent evt ){}

    /**
     * Leaving the tree shows the standard no-drop move cursor.
     */
    public void dragExit( DragSourceEvent evt )
    {
        evt.getDragSourceContext().setCursor( DragSource.DefaultMoveNoDrop );
    }

    public void dragDropEnd( DragSourceDropEvent evt ){}

    /**
     * Each drop-target callback rechecks the drop and refuses it when isGoodDropEvent does.
     */
    public void dragEnter( DropTargetDragEvent evt ){ if( isGoodDropEvent( evt ) == false ) { evt.rejectDrag(); } }
    public void dragOver( DropTargetDragEvent evt ){ if( isGoodDropEvent( evt ) == false ) { evt.rejectDrag(); } }
    public void dropActionChanged( DropTargetDragEvent evt ){ if( isGoodDropEvent( evt ) == false ) { evt.rejectDrag(); } }
    public void dragExit( DropTargetEvent evt ) {}

    /**
     * Repeats the flavor lookup and sibling-or-child decision from isGoodDropEvent, then moves
     * using the node under the pointer and the flavor's source node; the drop is always marked
     * complete, whatever the move's outcome.
     */
    public void drop(DropTargetDropEvent evt)
    {
        boolean asSibling = false;
        DataFlavor[] flavors = evt.getTransferable().getTransferDataFlavors();
        ETreeTransferable.ETreeDataFlavor expectedFlavor = null;

        for( int idx = 0; idx < flavors.length; idx++ )
        {
            if( flavors[idx] instanceof ETreeTransferable.ETreeDataFlavor )
            {
                expectedFlavor = (ETreeTransferable.ETreeDataFlavor) flavors[idx];
                break;
            }
        }

        if( expectedFlavor != null )
        {
            Point atPoint = evt.getLocation();
            TreePath closestPath = getClosestPathForLocation( atPoint.x, atPoint.y );

            if( closestPath != null )
            {
                Object possible = closestPath.getLastPathComponent();

                if( possible instanceof OutlineTreeNode )
                {
                    asSibling = ETree.this.getPathBounds( closestPath ).contains( atPoint ) == false;

                    OutlineTreeNode dropMovedOnNode = (OutlineTreeNode) possible;

                    moveMemberFor( dropMovedOnNode, expectedFlavor.getSourceNode(), asSibling );
                }
            }
        }
        evt.dropComplete( true );
    }
    /**
     * Only move events are acted on, and the tree update is queued on the event thread.
     */
    public void eventTaken( RepresentationEvent evt )
    {
        EditEvent editEvent = evt.getEditEvent();
        if ( editEvent instanceof MemberMoveEvent )
        {
            SwingUtilities.invokeLater( new MoveMemberRunnable( (MemberMoveEvent) editEvent ) );
        }
    }
    public void activeAliasTableChanged(RepresentationEvent evt){}
    public void eventUndone(RepresentationEvent evt){}

    /**
     * Each inset is half the component size, so the whole tree counts as autoscroll area; with
     * height 301 the top inset is 150 and the bottom 151.
     */
    public Insets getAutoscrollInsets()
    {
        int bottom = this.getHeight();
        int right = this.getWidth();
        return new Insets( bottom / 2, right / 2, bottom - bottom / 2, right - right / 2 );
    }

    /**
     * Scrolls in one direction per call by a quarter of a row; with row height 16 the trigger band
     * is 8 pixels from an edge and each step moves 4 pixels. Vertical edges are checked before
     * horizontal ones.
     */
    public void autoscroll( Point atPoint ) 
    {
        int rowHeight = this.getRowHeight();
        int row = this.getClosestRowForLocation(atPoint.x, atPoint.y);
        Rectangle visible = this.getVisibleRect();

        //leave edges alone, if already at top or bottom of scroll area
        if( atPoint.y < (rowHeight / 2) + visible.getY() && row != 0 )
        {
            visible.y -= rowHeight / 4;
            scrollRectToVisible( visible );
        }
        else if( atPoint.y >= visible.getY() + visible.getHeight() - rowHeight/2 && this.getRowCount() > row + 1)
        {
            visible.y += rowHeight / 4;
            scrollRectToVisible( visible );
        }
        else if( atPoint.x < (rowHeight / 2) + visible.getX() )
        {
            visible.x -= rowHeight / 4;
            scrollRectToVisible( visible );
        }
        else if( atPoint.x >= visible.getX()+visible.getWidth() - rowHeight/2)
        {
            visible.x += rowHeight / 4;
            scrollRectToVisible( visible );
        }
    }


    //Privates
    // This class is used to update the tree model in a thread-safe
    // manner by sending to Swing's EDT for processing
    // Used when the tree model fires a treeNodesInserted() event
    private class InsertNodesRunnable implements Runnable
    {
        /**
         * Holds the parent member, inserted members and child indices taken from the insert event,
         * for populateChildrenFor to apply later.
         */
        private Member parent = null;
        private com.ralnetia.eas.ralnetia.defs.outline.Member[] children = null;
        private int[] indices = new int[0];

        public InsertNodesRunnable(Member parent,
                                   com.ralnetia.eas.ralnetia.defs.outline.Member[] children,
                                   int[] indices
                                   )
        {
            this.parent = parent;
            this.children = children;
            this.indices = indices;
        }

        public void run()
        {
            ((ETreeModel) getModel()).populateChildrenFor(parent, children, indices);
        }
    }

    /**
     * Removes the nodes of the given members from this tree later on the event thread and then
     * restores a selection.
     */
    private class RemoveNodesRunnable implements Runnable
    {
        private com.ralnetia.eas.ralnetia.defs.outline.Member[] members = null;

        public RemoveNodesRunnable(com.ralnetia.eas.ralnetia.defs.outline.Member[] members)
        {
            this.members = members;
        }

        public void run()
        {
            if (members != null)
            {
                int sRow = ETree.this.getMinSelectionRow(); //to be restore.
                ArrayList foundNodes = new ArrayList();

                DefaultTreeModel model = (ETreeModel) getModel();
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();

                // Members are matched by object identity, and each matched entry is set to null so
                // it claims only one node; this mutates the array the runnable holds.
                Enumeration iter = root.depthFirstEnumeration();
                while (iter.hasMoreElements())
                {
                    DefaultMutableTreeNode next = (DefaultMutableTreeNode) iter.nextElement();
                    Object userObj = next.getUserObject();
                    for (int k = 0; k < members.length; k++)
                    {
                        if (members[k] != null && userObj == members[k])
                        {
                            foundNodes.add(next);
                            members[k] = null;
                            break;
                        }
                    }
                }

                //Done hogging the event queue, now start to remove them
                for (int k = 0; k < foundNodes.size(); k++)
                {
                    model.removeNodeFromParent((DefaultMutableTreeNode) foundNodes.get(k));
                }

                foundNodes.clear();

                // If the removal left nothing selected, the earlier first selected row is
                // reselected, clamped to the last row; with sRow 7 and 5 rows left, row 4 is
                // selected.
                if (ETree.this.getSelectionCount() == 0 && sRow >= 0)
                {
                    int rcnt = ETree.this.getRowCount();
                    if (rcnt <= sRow)
                    {
                        ETree.this.setSelectionRow(rcnt - 1);
                    }
                    else
                    {
                        ETree.this.setSelectionRow(sRow);
                    }
                }
            }
            members = null;
        }
    }

    /**
     * Resets a node's text to "New Member" and reopens it for editing; the node is cleared after
     * use so a second run does nothing.
     */
    private class ResumeEditRunnable implements Runnable
    {
        private OutlineTreeNode node = null;

        public ResumeEditRunnable(OutlineTreeNode node)
        {
            this.node = node;
        }

        public void run()
        {
            if (node != null)
            {
                node.setUserObject("New Member");
                TreePath path = new TreePath(node.getPath());
                ETree.this.startEditingAtPath(path);
                node = null;
            }
        }
    }

    /**
     * Reselects a node and reopens its editor without changing its text, so the user can retry a
     * rejected rename.
     */
    private class ResumeRenameRunnable implements Runnable
    {
        private OutlineTreeNode node = null;

        public ResumeRenameRunnable(OutlineTreeNode node)
        {
            this.node = node;
        }

        public void run()
        {
            if (node != null)
            {
                TreePath path = new TreePath(node.getPath());
                ETree.this.setSelectionPath(path);
                ETree.this.startEditingAtPath(path);
                node = null;
            }
        }
    }

    /**
     * Shows a member through displayMember once runnables queued before it have run.
     */
    private class DisplayMemberRunnable implements Runnable
    {
        private Member member = null;

        public DisplayMemberRunnable(Member member)
        {
            this.member = member;
        }

        public void run()
        {
            if( member != null )
            {
                ETree.this.displayMember(member);
                member = null;
            }
        }
    }

    /**
     * Applies a move event to this tree: removes the member's node if one is loaded, or creates a
     * new node for it, then places that node according to the event's new parent and previous
     * sibling.
     */
    private class MoveMemberRunnable implements Runnable
    {
        private MemberMoveEvent moveEvent = null;

        public MoveMemberRunnable(MemberMoveEvent moveEvent)
        {
            this.moveEvent = moveEvent;
        }

        public void run()
        {
            if (moveEvent != null)
            {
                DefaultMutableTreeNode oldNode = null;
                ETreeModel model = (ETreeModel) getModel();

                Member member = moveEvent.getMember();
                if (member != null)
                {
                    oldNode = model.findNodeForMember(member);
                    if (oldNode != null)
                    {
                        oldNode.getParent();
                        model.removeNodeFromParent( oldNode );
                    }
                }

                Member newParent = moveEvent.getNewParent();

                if ( oldNode == null )
                {
                    oldNode = new OutlineTreeNode(member, true);
                }
                if (newParent != null)
                {
                    OutlineTreeNode parentNode = model.findNodeForMember(newParent);
                    if (parentNode != null)
                    {
                        // With a previous sibling, the node is inserted into the parent of the
                        // new-parent node, right after that node.
                        if ( moveEvent.getPreviousSibling() != null )
                        {
                            DefaultMutableTreeNode realParent = (OutlineTreeNode) parentNode.getParent();
                            int idx = realParent.getIndex( parentNode );
                            if ( oldNode != null )
                            {
                                ETree.this.expandPath( new TreePath( realParent.getPath() ));
                                model.insertNodeInto( oldNode, realParent, idx+1 );
                            }
                        }
                        else
                        if (parentNode.getChildCount() == 0)
                        {
                            model.populateChildrenFor( parentNode );
                            TreeNode[] path = model.getPathToRoot(parentNode);
                            TreePath tp = new TreePath(path);
                            ETree.this.expandPath(tp);
                        }
                        else
                        {
                            // Otherwise the parent is made able to hold children, expanded, and
                            // given the node as its first child.
                            parentNode.setAllowsChildren( true );
                            ETree.this.expandPath( new TreePath( parentNode.getPath() ));
                            model.insertNodeInto( oldNode, parentNode, 0 );
                        }
                    }
                }
                else
                if (member != null)
                {
                    OutlineTreeRootNode rootNode = (OutlineTreeRootNode) model.getRootAs(OutlineTreeRootNode.class);
                    if (rootNode != null)
                    {
                        if (oldNode != null)
                        {
                            model.insertNodeInto(oldNode, rootNode, 0);
                        }
                    }
                }

            }
            moveEvent = null;
        }        
    }            

}

/*
 * A tree label node for one dimension, holding its OutlineUpdateInfo and the associated object.
 * Its context menu is built on first request and always offers an item that opens DPDimPropsDialog
 * for the info. When the node was made removable, it also offers an item that detaches the node
 * through the tree's DefaultTreeModel. The node keeps its own added flag, copied from the info at
 * construction and changed afterwards only through setAdded.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.OutlineUpdateInfo;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreeNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.tree.DefaultTreeModel;

public class DPDimBuildDimensionNode  extends PTreeLabelNode {

    private boolean             removeOption             = false;
    private OutlineUpdateInfo outlineUpdateInfoObject           = null;
    private DPAssociatedObject associatedObject         = null;
    private JMenuItem           removeDim                = null;
    private JMenuItem           editProps                = null;

    /**
     * Copied from the info in the constructor. Later changes to the info's flag are not reflected
     * here, and setAdded does not write back to the info.
     */
    private boolean             fAdded                    = false;

    private ResourceBundle      resources                = null;

    public DPDimBuildDimensionNode() {
        super();
    }

    public DPDimBuildDimensionNode(Object nodeData, boolean enabled, String key, boolean removeOption,
                                OutlineUpdateInfo info, DPAssociatedObject associatedObject ) {
        super( nodeData, enabled, key );
        this.removeOption = removeOption;
        this.outlineUpdateInfoObject = info;
        this.associatedObject = associatedObject;
        resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());

        // The info must be non-null, since its getAdded is called here.
        fAdded = outlineUpdateInfoObject.getAdded();
    }

    /**
     * Builds the menu only while the inherited contextMenuItems is empty, so the items and
     * listeners are created once and then reused. The properties item comes first, followed by the
     * remove item when removeOption is true, and both are localized with this node's bundle.
     */
    public Component[] getContextMenuItems() {
        if ( contextMenuItems.length == 0 ) {

            if ( removeOption ) {
                removeDim = new JMenuItem( "RemoveDimension" );
                removeDim.addActionListener( new ActionListener() {
                    public void actionPerformed( ActionEvent ae ) {
                        handleRemove();
                    }
                });
            }


            editProps = new JMenuItem( "EditProperties" );
            editProps.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent ae ) {
                    DPDimPropsDialog.showDialog(outlineUpdateInfoObject, associatedObject );
                }
            });

           if (removeOption) {
                contextMenuItems = new Component[] {editProps, removeDim };
            }
            else {
                contextMenuItems = new Component[] {editProps};
           }

            LocalizeUtils.localizeMenu(resources, contextMenuItems);

        }
        return( contextMenuItems );

    }

    /**
     * The empty body means a click on this node does nothing here.
     */
    public void mouseClicked(MouseEvent e)
    {
    }

    /**
     * The parent is read before removal, because removeNodeFromParent detaches this node and
     * clears its parent. That call also triggers the model's nodesWereRemoved; with
     * DimDefinitionTreeModel, this adds the node's info to the panel's deleted list.
     */
    public void handleRemove() {
        PTreeNode parentNode = (PTreeNode)getParent();
        ((DefaultTreeModel)(getTree().getModel())).removeNodeFromParent(this);
        parentNode.getTree().updateUI();
    }

    public OutlineUpdateInfo getOutlineUpdateInfoObject() {
        return outlineUpdateInfoObject;
    }

    public boolean getAdded() {
        return fAdded;
    }

    public void setAdded(boolean added) {
        fAdded = added;
    }
}

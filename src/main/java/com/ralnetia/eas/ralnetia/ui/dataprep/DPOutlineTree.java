/*
 * Static helpers that fill a PTree with outline nodes and give it a hand cursor over member nodes.
 * addBaseDimensionsTree adds one DPOutlineMemberNode for each dimension that passes its filters.
 * addChildrenForDimension adds the members of one dimension under a node and then registers the
 * cursor listener. The listener tracks the last hovered node in a static field shared by every
 * tree.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.OutlineUpdateInfo;
import com.ralnetia.eas.ralnetia.defs.calcscript.MemberInfo;
import com.ralnetia.eas.ralnetia.ui.DataPrepRequestHelper;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeNode;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreePath;

public class DPOutlineTree
    extends PTree
{
    public DPOutlineTree()
    {
    }

    /**
     * The last node the pointer moved onto; one static value is shared by every listener and every
     * tree.
     */
    static Object lastNode = null;

    static public void registerListener(final PTree tree)
    {
        tree.addMouseMotionListener(new MouseMotionAdapter ()
        {
            Cursor cursorHand    = new Cursor(Cursor.HAND_CURSOR);
            Cursor cursorDefault = new Cursor(Cursor.DEFAULT_CURSOR);

            public void mouseMoved(MouseEvent e)
            {
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());

                Object  node = null;

                if (path != null)
                {
                    node = path.getLastPathComponent();
                } // if (path != null)

                // The cursor changes only when the pointer moves to a different node. Over empty
                // space the path is null and the cursor keeps its last state.
                if (node == lastNode || node == null)
                {
                    return;
                } // if (node == lastNode || node == null)

                // Member nodes and DPChildOfMemberNode nodes get the hand cursor; any other node
                // gets the default cursor.
                if (node instanceof DPOutlineMemberNode ||
                    node instanceof DPChildOfMemberNode  )
                {
                    tree.setCursor(cursorHand);
                } // if (node instanceof DPOutlineMemberNode || ...)
                else
                {
                    tree.setCursor(cursorDefault);
                }

                lastNode = node;
            } // mouseMoved(MouseEvent)
        }); // tree.addMouseMotionListener(MouseMotionAdapter)
    } // registerListener(PTree)

    /**
     * Returns false, adding nothing and registering no listener, when the member list is null.
     */
    static public boolean addChildrenForDimension(PTree tree,
                                                  PTreeNode node,
                                                  String dimName,
                                                  DPAssociatedObject asocObj)
    {
        asocObj.getAssociatedDatabase();

        List memberList =
          DataPrepRequestHelper.requestMemberList(asocObj, dimName, false, "");
        if (memberList == null)
        {
            return false;
        }

        for (int ii = 0; ii < memberList.size(); ii++)
        {
            MemberInfo memberInfo = (MemberInfo)memberList.get(ii);

            // Every member added here is marked expandable, whatever its child count; its children
            // are only requested when it is expanded.
            boolean hasChildren = true;

            PTreeLabel treeLabel = new PTreeLabel(memberInfo.getName());

            node.add(new DPOutlineMemberNode(treeLabel, hasChildren, "", asocObj));
        } // for (int ii = 0; ii < memberList.size(); ii++)
    
        // Each successful call adds one more mouse motion listener to the tree.
        registerListener(tree);

        return true;
    } // addChildrenForDimension(PTree, PTreeNode, String, DPAssociatedObject)

    static public void addBaseDimensionsTree(DPAssociatedObject asocObj,
                                             PTreeNode node,
                                             boolean showExpansion)
    {
        // Walks the outline update entries from the rules object's dimension build settings, in
        // list order.
        ArrayList dimInfoList =
            asocObj.getRulesObject().getGlobalInfoObject().getDimBuildSettingsObject().
                getOutlineUpdateInfoList();

        for (int ii = 0; ii < dimInfoList.size(); ii++)
        {
            boolean okToAdd = true;
            OutlineUpdateInfo updateInfo = (OutlineUpdateInfo)dimInfoList.get(ii);

            updateInfo.getAttrDimTypeOption();

            // An entry is left out when it is neither in the outline nor added.
            if (!updateInfo.getInOutline() && !updateInfo.getAdded())
            {
                okToAdd = false;
            }

            // An entry is also left out when it is added but not yet in the outline and names a
            // non-empty base dimension. For example, inOutline false, added true and base name ""
            // keeps the entry, while base name "X" drops it.
            if (!updateInfo.getInOutline() &&
                 updateInfo.getAdded() &&
                 updateInfo.getBaseDimName() != null &&
                 updateInfo.getBaseDimName().length() != 0)
            {
                okToAdd = false;
            }
            
            // An entry whose member info has category 6 is also left out, whatever its other
            // flags.
            if (updateInfo.getMemberInfo() != null)
             
            {
                if (updateInfo.getMemberInfo().getCategory() == 6)
                {
                    okToAdd = false;
                }
            }


            if (okToAdd == true)
            {
                PTreeLabel treeLabel = new PTreeLabel(updateInfo.getDimName());

                // showExpansion decides whether the dimension nodes show an expansion handle
                // before their members are loaded.
                node.add(new DPOutlineMemberNode(treeLabel,
                                                 showExpansion,
                                                 "",
                                                 asocObj));
            } // if (okToAdd == true)
        } // for (int ii = 0; ii < dimInfoList.size(); ii++)
    } // addBaseDimensionsTree(DPAssociatedObject, PTreeNode, boolean)
} // class DPOutlineTree

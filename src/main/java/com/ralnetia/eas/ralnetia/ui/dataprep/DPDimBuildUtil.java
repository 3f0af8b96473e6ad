/*
 * Static helpers that keep a rules object's per-dimension outline update info in step with the
 * associated database outline and build tree nodes from that info. setAssociationWithDb merges the
 * server's member list into the list. addDimensionsFromList turns the entries into
 * DPDimBuildOutlineMemberNode children and adds a hover-cursor listener. Every helper reaches the
 * same list through the rules object's global info, so its changes affect every panel that reads
 * that list.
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

public class DPDimBuildUtil
{
    private DPDimBuildUtil()
    {
    }

    /**
     * The most recently hovered node, shared by every listener that addDimensionsFromList
     * installs, across all trees.
     */
    static Object lastNode = null;

    /**
     * Adds the dimensions of the outline update info list to the tree node.
     */
    public static boolean addDimensionsFromList(final PTree tree, PTreeNode treeNode,
                                                DPAssociatedObject associatedObject)
    {
        ArrayList updateInfoList =
            associatedObject.getRulesObject().getGlobalInfoObject().getDimBuildSettingsObject().getOutlineUpdateInfoList();

        for (int i = 0; i < updateInfoList.size(); i++)
        {
            OutlineUpdateInfo updateInfo = (OutlineUpdateInfo) updateInfoList.get(i);
            String dimName = updateInfo.getDimName();

            // An entry that is neither in the outline nor added by the user gets no node.
            if (!updateInfo.getInOutline() && !updateInfo.getAdded())
            {
                continue;
            }
            PTreeLabel ptreeLabel = new PTreeLabel(dimName);
            treeNode.add(new DPDimBuildOutlineMemberNode(ptreeLabel, false, "",
                                                             associatedObject, updateInfo));
        }
        // Each call adds another listener. The cursor changes only when the hovered node differs
        // from the last one. Empty space returns early, so it keeps whatever cursor was set last.
        tree.addMouseMotionListener(new MouseMotionAdapter()
        {
            Cursor cursorHand = new Cursor(Cursor.HAND_CURSOR);
            Cursor cursorDefault = new Cursor(Cursor.DEFAULT_CURSOR);

            public void mouseMoved(MouseEvent e)
            {
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                Object node = null;
                if (path != null)
                {
                    node = path.getLastPathComponent();
                }
                else
                {
                    node = null;
                }
                if (node == lastNode || (node == null))
                {
                    return;
                }
                if (node instanceof DPOutlineMemberNode)
                {
                    tree.setCursor(cursorHand);
                }
                else
                {
                    tree.setCursor(cursorDefault);
                }
                lastNode = node;

            }
        });
        return true;
    }

    /**
     * Returns false and leaves the list untouched if the member request returns null. Otherwise it
     * clears the outline flags and sets them again from the server's reply. For example, with the
     * list [A added, B] and server members [B, C], A is kept as added but not in the outline, B is
     * flagged in the outline, and C is appended with added set to false.
     */
    public static boolean setAssociationWithDb(DPAssociatedObject associatedObject)
    {
        associatedObject.getAssociatedDatabase();
        java.util.List result =
            DataPrepRequestHelper.requestMemberList(associatedObject, "", false, "");
        if (result == null)
        {
            return false;
        }
        ArrayList updateInfoList =
            associatedObject.getRulesObject().getGlobalInfoObject().getDimBuildSettingsObject().getOutlineUpdateInfoList();

        for (int i = 0; i < updateInfoList.size(); i++)
        {
            OutlineUpdateInfo updateInfo = (OutlineUpdateInfo) updateInfoList.get(i);
            updateInfo.setInOutline(false);
            updateInfo.setMemberInfo(null);
        }

        OutlineUpdateInfo outlineUpdateInfoObj = null;

        for (int i = 0; i < result.size(); i++)
        {
            boolean dimFound = false;
            MemberInfo memberInfo = (MemberInfo) result.get(i);
            for (int j = 0; j < updateInfoList.size(); j++)
            {
                outlineUpdateInfoObj = (OutlineUpdateInfo) updateInfoList.get(j);
                // Matching uses the exact, case-sensitive dimension name and stops at the first
                // match.
                if (outlineUpdateInfoObj.getDimName().equals(memberInfo.getName()))
                {
                    dimFound = true;
                    outlineUpdateInfoObj.setInOutline(true);
                    break;
                }
            }
            if (!dimFound)
            {
                outlineUpdateInfoObj = new OutlineUpdateInfo();
                outlineUpdateInfoObj.setDimName(memberInfo.getName());
                updateInfoList.add(outlineUpdateInfoObj);
                outlineUpdateInfoObj.setInOutline(true);
                outlineUpdateInfoObj.setAdded(false);
            }

            outlineUpdateInfoObj.setCategory(memberInfo.getCategory());
            outlineUpdateInfoObj.setMemberInfo(memberInfo);
        }
        for (int i = 0; i < updateInfoList.size(); i++)
        {
            OutlineUpdateInfo outlineUpObj = (OutlineUpdateInfo) updateInfoList.get(i);
            // After the merge, an entry is removed only if it is not in the outline, not added and
            // has no modified attributes.
            if (!outlineUpObj.getInOutline() && !outlineUpObj.getAdded() &&
                !outlineUpObj.getAttrModified())
            {
                updateInfoList.remove(i);
                // The index is stepped back so that the element shifted into position i is also
                // checked.
                i--;
            }
        }
        return true;
    }

    /**
     * A linear search that returns the first entry with exactly this dimension name, or null if
     * none has it.
     */
    public static OutlineUpdateInfo getOutlineUpdateInfoObj(DPAssociatedObject associatedObject,
                                                            String dimName)
    {
        ArrayList updateInfoList =
            associatedObject.getRulesObject().getGlobalInfoObject().getDimBuildSettingsObject().getOutlineUpdateInfoList();
        for (int i = 0; i < updateInfoList.size(); i++)
        {
            OutlineUpdateInfo updateInfo = (OutlineUpdateInfo) updateInfoList.get(i);
            if (updateInfo.getDimName().equals(dimName))
            {
                return updateInfo;
            }
        }
        return null;
    }
    
    /**
     * An entry that was added but is not yet in the outline counts only if it names a non-empty
     * base dimension. An entry with no member info passes the category test, so, for example, an
     * added entry with a base dimension name and no member info returns true.
     */
    public static boolean checkIfNumeric(OutlineUpdateInfo updateInfo)
    {
        if (!updateInfo.getInOutline() && !updateInfo.getAdded())
        {
            return false;
        }
        if (!updateInfo.getInOutline()
            && updateInfo.getAdded()
            && (updateInfo.getBaseDimName() == null
                || (updateInfo.getBaseDimName() != null && updateInfo.getBaseDimName()
                    .length() == 0)))
        {
            return false;
        }

        // a member of any category other than 6 is not numeric
        MemberInfo memInfo = updateInfo.getMemberInfo();
        if ((memInfo != null)
            && (memInfo.getCategory() != 6))
        {
            return false;
        }
        return true;
    }
    
}

/*
 * Tree node for a single filter in the copy wizard; it adds no children, and copying it first
 * makes sure the destination database exists through WizardTreeHelper.createDatabase. It then asks
 * FilterRequestHelper to copy the filter from the source application and database to the
 * destination pair.
 */
package com.ralnetia.eas.ralnetia.ui.wizards.tree;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultNamedObject;
import com.ralnetia.eas.ralnetia.defs.Filter;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.FilterRequestHelper;
import com.ralnetia.eas.ralnetia.ui.wizards.SrcDestAppDbInfo;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;

import javax.swing.Icon;

public class FilterTreeNode extends PTreeCheckBoxNode {
    public FilterTreeNode() {
        super();
    }

    public FilterTreeNode(Object uo, boolean nodesLeaf, String id) {
        super(uo, nodesLeaf, id);
    }

    public FilterTreeNode(Object uo, String label, boolean isLeaf) {
        super(uo, label, isLeaf);
    }

    /**
     * The check box is set from onOff after the superclass constructor has built the node.
     */
    public FilterTreeNode(Object uo, String label, boolean isLeaf,
            int nodeTag, Icon icon, boolean onOff) {
        super(uo, label, isLeaf, nodeTag, icon);
        setCheckBoxState(onOff);
    }

    /**
     * Adds no children on expansion.
     */
    public void willExpand() {

    }

    /**
     * Copies the filter under the same name to the destination database,
     * creating the destination database first.
     * @param dest the destination server
     * @param destName the destination application name
     */
    public void copyObject(Server dest,String destName) {
        // A user object that is not a Filter is skipped, so nothing is created or copied.
        if (userObject instanceof Filter) {
            // The returned pair supplies both the source and destination application and database
            // used in the request below.
            SrcDestAppDbInfo apps = WizardTreeHelper.createDatabase(userObject,dest, destName);
            String objectName = getCaption();
            Database db = ((DefaultNamedObject)userObject).getOwnerAsDatabase();
            String dbName = "";
            if (db != null) {
                dbName = db.getName();
            }
            // The filter name is passed as both source and target name, so the copy keeps its
            // name.
            FilterRequestHelper.requestCopy(apps.getSourceApp(),apps.getSourceDb(),((Filter)userObject).getName(),apps.getDestinationApp(),apps.getDestinationDb(),((Filter)userObject).getName());
        }
    }

}

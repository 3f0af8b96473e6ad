package com.ralnetia.eas.ralnetia.ui.wizards.tree;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultNamedObject;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;

import javax.swing.Icon;

/**
 * Leaf node for one rules object; the check state is given at construction.
 */
public class DataRulesTreeNode extends PTreeCheckBoxNode {
    public DataRulesTreeNode() {
        super();
    }

     public DataRulesTreeNode(Object uo, boolean nodesLeaf, String id) {
        super(uo, nodesLeaf, id);
     }
     public DataRulesTreeNode(Object uo, String label, boolean isLeaf) {
        super(uo, label, isLeaf);
    }

    public DataRulesTreeNode(Object uo, String label, boolean isLeaf,
            int nodeTag, Icon icon, boolean onOff) {
        super(uo, label, isLeaf, nodeTag, icon);
        setCheckBoxState(onOff);
    }

    /**
     * Copies the rules object to the application with the given name on the
     * destination server, creating the destination database first.
     * @param dest the destination server
     * @param destName the destination application name
     */
    public void copyObject(Server dest, String destName) {
        // The destination database is prepared before the copy request, so the request has a
        // target.
        WizardTreeHelper.createDatabase(userObject,dest, destName);
        String objectName = getCaption();
        Database db = ((DefaultNamedObject)userObject).getOwnerAsDatabase();
        // An empty database name is sent when the rules object has no owning database.
        String dbName = "";
        if (db != null) {
            dbName = db.getName();
        }
        // The last two strings name the copy and create operations requested for rules objects.
        WizardTreeHelper.requestCopyObject(userObject, dest.getName(), destName, dbName,"RulesObjectCopy","createRulesObject");
    }

    /**
     * This method is called when this node is about to be expanded for the first time.
     * This node adds no children.
     */
     public void willExpand() {

    }    
}

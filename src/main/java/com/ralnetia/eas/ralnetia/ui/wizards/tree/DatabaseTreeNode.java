package com.ralnetia.eas.ralnetia.ui.wizards.tree;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.server.DatabaseCopyFiles;
import com.ralnetia.eas.ralnetia.ui.DatabaseRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.wizards.Constants;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;

import javax.swing.Icon;

/**
 * Check-box node for one Database, whose children are the variable, filter, script and rules
 * containers.
 */
public class DatabaseTreeNode extends PTreeCheckBoxNode {
    public DatabaseTreeNode() {
        super();
    }

    public DatabaseTreeNode(Object uo, boolean nodesLeaf, String id) {
        super(uo, nodesLeaf, id);
    }

    public DatabaseTreeNode(Object uo, String label, boolean isLeaf) {
        super(uo, label, isLeaf);
    }
    public DatabaseTreeNode(Object uo, String label, boolean isLeaf, int nodeTag, Icon icon,boolean onOff) {
        super(uo,label,isLeaf,nodeTag,icon);
        setCheckBoxState(onOff);
    }
    
    /**
     * Copies the database to the application with the given name on the
     * destination server, creating the application if needed. When the node
     * has been expanded, the database is copied without its files.
     * @param dest the destination server
     * @param destName the destination application name
     * @return boolean always true
     */
    public boolean copyObject(Server dest, String destName) {
        // Always returns true, whether or not the user object is a Database.
        Application app = null;        
        Application sourceApp = null;
        Database chosenDB = null;
        if (userObject instanceof Database) {
            Database sourceDB = (Database) userObject;
            sourceApp = sourceDB.getApplication();
            app = UIFactory.locateApplication(dest.getName(), destName);
            if (app == null) {
                // The destination application is created when it cannot be located, before the
                // database copy is requested.
                app = UIFactory.createApplication(dest, destName);
            }
            // Unexpanded copies everything through the default DatabaseCopyFiles; expanded passes
            // false so the child nodes copy the selected objects.
            if (expanded == false) {
                DatabaseRequestHelper.requestDatabaseCopy(sourceDB,app,sourceDB.getName(),new DatabaseCopyFiles());
            }
            else {
                DatabaseRequestHelper.requestDatabaseCopy(sourceDB,app,sourceDB.getName(),new DatabaseCopyFiles(false));
            }
        }
        return true;
    }

    /**
     * This method is called when this node is about to be expanded for the first time.
     * This method handles creating and adding the nodes when the node is expanded for
     * the first time.
     */
     public void willExpand() {
        super.willExpand();
        if (getChildCount() == 0) {
            //add children here:
              if (userObject instanceof Database) {
                add(new VariablesContainerNode(userObject, "Variables", false, nodeTag, ImageManager.getIcon(ImageManager.SERVER_VARIABLES_16),getCheckBoxState()));
                // In advanced mode the containers are passed true for the third argument; in
                // novice mode false.
                add(new FiltersContainerNode(userObject, "Filters",(nodeTag == Constants.ADVANCED),nodeTag,ImageManager.getIcon(ImageManager.DATABASE_LRO_16),getCheckBoxState()));
                add(new CalcScriptsContainerNode(userObject, "CalcScripts",(nodeTag == Constants.ADVANCED),nodeTag,ImageManager.getIcon(ImageManager.CALCSCRIPTS_16),getCheckBoxState()));
                add(new ReportScriptsContainerNode(userObject, "ReportScripts",(nodeTag == Constants.ADVANCED),nodeTag,ImageManager.getIcon(ImageManager.REPORTSCRIPTS_16),getCheckBoxState()));
                add(new DataRulesContainerNode(userObject, "RulesObjects",(nodeTag == Constants.ADVANCED),nodeTag, ImageManager.getIcon(ImageManager.RULESOBJECTS_16),getCheckBoxState()));
              }
          }
    }    
}

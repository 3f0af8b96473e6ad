package com.ralnetia.eas.ralnetia.ui.wizards.tree;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.server.DatabaseCopyFiles;
import com.ralnetia.eas.ralnetia.ui.DatabaseRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;

public class DatabaseContainerNode extends PTreeLabelNode {
    
    /**
     * Passed to every DatabaseTreeNode child; 0 matches Constants.NOVICE unless the four-argument
     * constructor sets it.
     */
    int nodeTag = 0;
    
    public DatabaseContainerNode() {
        super();
    }

    public DatabaseContainerNode(Object uo, boolean nodesLeaf, String id) {
        super(uo, nodesLeaf, id);
    }

    /**
     * This method is called when this node is about to be expanded for the first time.
     * This method handles creating and adding the nodes when the node is expanded for
     * the first time.
     */
     public void willExpand() {
        super.willExpand();
         // Databases are added only once, each child starting checked.
         if (getChildCount() == 0) {
               if (userObject instanceof Application) {
                    Database[] dbs = ((Application)userObject).getDatabases();
                    for (int i = 0; i < dbs.length; i++) {
                         add(new DatabaseTreeNode(dbs[i],dbs[i].getName(),true, nodeTag,ImageManager.getIcon(ImageManager.DATABASE_16),true));
                    }
              }
          }
    }    


    public DatabaseContainerNode(Object uo, boolean nodesLeaf, String id,int nodeTag) {
        super(uo, nodesLeaf, id);
        this.nodeTag = nodeTag;
    }

    /*
     * Copies all databases of the application to the destination application,
     * unless the node has been expanded.
     */
    public boolean copyObject(Server dest,String destName) {
        // Once expanded, the child database nodes do the copying, so this container copies
        // nothing.
        if (expanded)
            return true;
        if (userObject instanceof Application) {
            Application app = null;
            Database[] dbs = ((Application)userObject).getDatabases();
            // The destination application is only located here, not created.
            app = UIFactory.locateApplication(dest.getName(), destName);
            for (int i = 0; i < dbs.length; i++) {
                // Each database keeps its source name in the destination application.
                DatabaseRequestHelper.requestDatabaseCopy(dbs[i],app,dbs[i].getName(),new DatabaseCopyFiles());
            }
            return true;
        }
        else
            return true;
    }
}

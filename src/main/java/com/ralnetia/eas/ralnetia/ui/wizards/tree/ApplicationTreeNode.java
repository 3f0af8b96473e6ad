package com.ralnetia.eas.ralnetia.ui.wizards.tree;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.DefaultApplication;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.ApplicationRequestHelper;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Check-box tree node whose user object is normally an Application.
 */
public class ApplicationTreeNode extends PTreeCheckBoxNode {
    public ApplicationTreeNode() {
        super();
    }

     public ApplicationTreeNode(Object uo, boolean nodesLeaf, String id) {
        super(uo, nodesLeaf, id);
     }

    public ApplicationTreeNode(Object uo, String label, boolean childrenAllowed) {
        super(uo, label, childrenAllowed);
    }

    public ApplicationTreeNode(Object uo, String label, boolean childrenAllowed,
            int nodeTag, Icon icon) {
        super(uo, label, childrenAllowed, nodeTag, icon);
    }
    
    /**
     * This method is called when the node has completed a collapse. It checks
     * the node if any node below it is checked and unchecks it otherwise.
     */
     public void collapseOccured() {
      // breadthFirstEnumeration starts with this node itself, unlike children(), so the first
      // element is skipped below.
      Enumeration  children = breadthFirstEnumeration();
      //checking if it has children
      if (children.equals(DefaultMutableTreeNode.EMPTY_ENUMERATION))
           return;
      else
           children.nextElement(); // The first element is itself so we skip it

      // The node ends checked only if some descendant at any depth is checked; if only itself
      // remains, it ends unchecked.
      boolean flagIsChecked = false;

      while (children.hasMoreElements()) {
         if (((PTreeCheckBoxNode) children.nextElement()).getCheckBoxState()) {
              // if one of its children are checked
              // set the flag and break;
              flagIsChecked = true;
              break;
         }
       }
       if (flagIsChecked)
            setCheckBoxState(true);
       else
            setCheckBoxState(false);
   }

    /**
     * Return the children as an array of the correct type rather than an array of tree nodes.
     * @return the children as an array of the correct type rather than an array of tree nodes.
     */
    protected PTreeCheckBoxNode[] getChildrenAsArray() {
        // Non check-box children are dropped, so the result may be shorter than getChildCount();
        // for example 3 children with 1 plain node give an array of 2.
        int count = getChildCount();
        int k = 0;
        PTreeCheckBoxNode[] kids = new PTreeCheckBoxNode[count];

        for (int i = 0; i < count; i++) {
            TreeNode t = getChildAt(i);

            if (t instanceof PTreeCheckBoxNode) {
                kids[k] = (PTreeCheckBoxNode) t;
                k++;
            }
        }

        // Trims the array to the k matching children, keeping their order.
        PTreeCheckBoxNode[] result = new PTreeCheckBoxNode[k];

        for (int i = 0; i < k; i++) {
            result[i] = kids[i];
        }

        return result;
    }

    /**
     * Creates the application with the given name on the given server if it
     * does not exist there yet.
     * @param sourceServer the server to create the application on
     * @param serverName the name of the application
     * @return boolean always true
     */
    public boolean copyObject(Server sourceServer, String serverName) {
        // Nothing happens unless the user object is an Application; serverName is used as the
        // application name.
        Application chosenApp = null;        
        if (userObject instanceof Application) {
            Application app = (Application) userObject;
            chosenApp = UIFactory.locateApplication(sourceServer.getName(), serverName);
            if (chosenApp == null) {
                chosenApp =new DefaultApplication();
                chosenApp.setServer(sourceServer);
                chosenApp.setName(serverName);
                // The application is created only when it cannot be located on the server, so a
                // repeated call does not create it twice.
                ApplicationRequestHelper.requestCreateApplication(chosenApp, (short) 0);
            }
        }
        return true;
    }

    /**
     * This method is called when this node is about to be expanded for the first time.
     * This node adds no children.
     */
    public void willExpand() {
        // Empty body; this node never adds children on expansion.
        if (getChildCount() == 0) {
        }
    }    
}

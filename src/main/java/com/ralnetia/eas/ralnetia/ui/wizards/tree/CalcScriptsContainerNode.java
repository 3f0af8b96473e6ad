package com.ralnetia.eas.ralnetia.ui.wizards.tree;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.CalculationRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.wizards.Constants;
import com.ralnetia.eas.ralnetia.ui.wizards.SrcDestAppDbInfo;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Container of calc scripts for a Database or Application user object, filled on first expansion.
 */
public class CalcScriptsContainerNode extends PTreeCheckBoxNode {
     public CalcScriptsContainerNode() {
      super();
     }

     public CalcScriptsContainerNode(Object uo, boolean nodesLeaf, String id) {
        super(uo, nodesLeaf, id);
     }

    public CalcScriptsContainerNode(Object uo, String label, boolean nl) {
        super(uo, label, nl);
    }
    
    public CalcScriptsContainerNode(Object uo, String label, boolean nl, int nodeTag,Icon icon) {
        super(uo, label, nl, nodeTag, icon);
    }

    public CalcScriptsContainerNode(Object uo, String label, boolean nl, int nodeTag,Icon icon,boolean isChecked) {
        super(uo, label, nl, nodeTag, icon);
        setCheckBoxState(isChecked);
     }

    /**
     * This method is called when the node has completed a collapse. It checks
     * the node if any of its children is checked and unchecks it otherwise.
     */
     public void collapseOccured() {
      // children() lists only direct children and does not include this node, so nothing is
      // skipped here.
      Enumeration  children = children();
      //checking if it has children
      if (children.equals(DefaultMutableTreeNode.EMPTY_ENUMERATION))
           return;

      // Checked after collapse only if some direct child is checked.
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
     * This method is called when this node is about to be expanded for the first time.
     * This method handles creating and adding the nodes when the node is expanded for
     * the first time.
     */
     public void willExpand() {
        super.willExpand();
        // Children are built only once; a node already holding children is not refilled.
        if (getChildCount() == 0) {
                 if (userObject instanceof Database) {
                    DefaultCalcScript[] calcScripts = ((Database)userObject).getCalcScripts();
                    // Each new child inherits this node's nodeTag and current check state.
                    for (int i=0;i<calcScripts.length;i++) {
                        add(new CalcScriptTreeNode(calcScripts[i],calcScripts[i].getName(),false, nodeTag,ImageManager.getIcon(ImageManager.CALCSCRIPTS_16),getCheckBoxState()));        
                   }
                 }
                 else if (userObject instanceof Application) {
                    DefaultCalcScript[] calcScripts = ((Application)userObject).getCalcScripts();
                    for (int i=0;i<calcScripts.length;i++) {
                        add(new CalcScriptTreeNode(calcScripts[i],calcScripts[i].getName(),false, nodeTag,ImageManager.getIcon(ImageManager.CALCSCRIPTS_16),getCheckBoxState()));        
                    }
                 }
          }
    }

    /**
     * Copies all calc scripts at once in novice mode, or in advanced mode when
     * the node has not been expanded.
     * @param server the destination server
     * @param serverName the destination application name
     */
    public void copyObject(Server server,String serverName) {
        // Novice mode always copies everything in one request.
        if (nodeTag == Constants.NOVICE) {
            copyAllObjects(userObject,server,serverName);
        }
        else if ( (nodeTag == Constants.ADVANCED) && (!expanded) ) {
            // In advanced mode an expanded node copies nothing here, leaving the copy to its child
            // nodes; any other tag copies nothing.
            copyAllObjects(userObject,server,serverName);
        }
     }
    
    /**
     * Creates the destination database, then asks for all calc scripts from source to destination
     * at once.
     */
    public static void copyAllObjects(Object uo,Server server, String serverName) {
        SrcDestAppDbInfo apps = WizardTreeHelper.createDatabase(uo,server, serverName);
        CalculationRequestHelper.requestAllCalcScriptCopy(apps.getSourceApp(),apps.getSourceDb(),apps.getDestinationApp(),apps.getDestinationDb());
    }
    
}

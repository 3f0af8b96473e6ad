/*
 * Root node of a function template tree, which also keeps the FTreeModel it belongs to and, when
 * built through the protected constructor, the owning FTree. Every constructor that takes
 * arguments passes true to the superclass for allowsChildren, whatever argument it is given.
 */
package com.ralnetia.eas.ralnetia.ui.editor;

import com.ralnetia.eas.ralnetia.ui.editor.ftree.FTree;
import com.ralnetia.eas.ralnetia.ui.editor.ftree.FTreeModel;
import com.ralnetia.eas.ralnetia.ui.editor.ftree.FTreeNode;
import com.ralnetia.eas.ralnetia.ui.editor.ftree.FTreeRootNode;

public class FnTemplateRootNode extends FTreeNode implements FTreeRootNode {

   private FTreeModel model = null;
   public FTree tree = null;

   public FnTemplateRootNode(){
   }

   protected FnTemplateRootNode(Object userObject,
                      boolean allowsChildren, String nodeLabel, FTree treeOwner) {
      super(userObject, true, nodeLabel);
      tree = treeOwner;

   }

   public FnTemplateRootNode(Object userObject,
                      String nodeLabel) {
      super(userObject, true, nodeLabel);
   }

   /**
    * Null until setModel is called; FnTemplateTree sets it right after creating the root.
    */
   public FTreeModel getModel(){
      return model;
   }

   public void setModel(FTreeModel aModel){
      model = aModel;
   }
}

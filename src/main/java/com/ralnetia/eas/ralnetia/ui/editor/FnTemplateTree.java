/*
 * Function template tree whose model has a fixed root labelled "Commands and functions".
 * setCategoryList fills it with two levels: one node per FunctionCategory, captioned with its
 * category, and under each a leaf per FunctionInfo, captioned with its name. The insert-arguments
 * flag lives in the model, which also holds the editor and the list control that the constructor
 * supplies.
 */
package com.ralnetia.eas.ralnetia.ui.editor;

import com.ralnetia.eas.ralnetia.defs.calcscript.FunctionCategory;
import com.ralnetia.eas.ralnetia.defs.calcscript.FunctionInfo;
import com.ralnetia.eas.ralnetia.ui.editor.ftree.FTree;
import com.ralnetia.eas.ralnetia.ui.editor.ftree.FTreeModel;

import java.util.List;

public class FnTemplateTree extends FTree {

   private AssociatedObject associatedObj = null;
   private List categoryList = null;
   private FTreeModel fnTreeModel = new FTreeModel();
   private RalnetiaTextEditor textEditor = null;

   private FnTemplateRootNode functionTreeRoot = null;

   public FnTemplateTree(AssociatedObject associatedObj,
      RalnetiaTextEditor textEditor, FnTemplateListControl controller) {

      this.associatedObj = associatedObj;


      this.textEditor = textEditor;
      functionTreeRoot=
         new FnTemplateRootNode(
            null,
            true,
            "Commands and functions",
            null);
      // The root and the model point at each other, so code holding only the root can reach the
      // model.
      fnTreeModel.setRoot(functionTreeRoot);
      functionTreeRoot.setModel(fnTreeModel);
      fnTreeModel.setEditor(textEditor);
      fnTreeModel.setFnTemplateListControl(controller);
      setModel(fnTreeModel);


   }

   public void setInserArgs(boolean b) {
      fnTreeModel.setInserArgs(b);
   }

   public boolean getInserArgs() {
      return fnTreeModel.getInserArgs();
   }



   public void buildFnTemplateTree() {

      // Without a category list the root keeps no children.
      if (categoryList == null) {
         return;
      }

      FnTemplateTreeNode[] categoryNodes =
         new FnTemplateTreeNode[categoryList.size()];

      for (int i = 0; i < categoryList.size(); i++) {

         FunctionCategory fc = (FunctionCategory) categoryList.get(i);

         categoryNodes[i] =
            new FnTemplateTreeNode(
               fc,
               true,
               fc.getCategory(),
               null);

         functionTreeRoot.add(categoryNodes[i]);

         List functionInfoList = fc.getFnInfoList();

         // A category with a null function list still gets a node, just with no leaves.
         if (functionInfoList != null) {
            for(int ii = 0; ii < functionInfoList.size(); ii++){
               FunctionInfo fInfo =
                  (FunctionInfo) functionInfoList.get(ii);
               FnTemplateTreeNode fnNode =
                  new FnTemplateTreeNode(
                     fInfo,
                     false,
                     fInfo.getName(),
                     null);
               categoryNodes[i].add(fnNode);
            }
         }
      }

      updateUI();

   }

   public List getCategoryList() {
      return categoryList;
   }

   /**
    * Assigning a non-null list builds the nodes at once; null only clears the stored list.
    */
   public void setCategoryList(List list) {
      categoryList = list;
      if (categoryList != null)
         buildFnTemplateTree();
   }


}

/*
 * Builds the function picker tree of the text editor: every FunctionInfo of every FunctionCategory
 * in the given list becomes a leaf directly under one root node, and its category is stored on the
 * leaf rather than as a parent node. The tree model is the shared hub. It holds the root, the
 * editor and the template list control, and leaf nodes reach it through the root to insert text on
 * double-click. The tree is built in the constructor and again whenever a non-null category list
 * is set.
 */
package com.ralnetia.eas.ralnetia.ui.editor;

import com.ralnetia.eas.ralnetia.defs.calcscript.FunctionCategory;
import com.ralnetia.eas.ralnetia.defs.calcscript.FunctionInfo;
import com.ralnetia.eas.ralnetia.ui.editor.ftree.FTree;
import com.ralnetia.eas.ralnetia.ui.editor.ftree.FTreeModel;

import java.util.ArrayList;
import java.util.List;

public class AlphaFnTemplateTree extends FTree
{
    private AssociatedObject   associatedObj = null;
    private List               categoryList = null;
    private FTreeModel         fnTreeModel = new FTreeModel();
    private RalnetiaTextEditor  textEditor = null;

    private FnTemplateRootNode functionTreeRoot = null;

    public AlphaFnTemplateTree(AssociatedObject associatedObj,
    RalnetiaTextEditor textEditor, FnTemplateListControl fnTemplateListControl,
     List fnCategoryList)
    {
       super();
       this.categoryList = fnCategoryList;
       this.associatedObj = associatedObj;
       this.textEditor = textEditor;

       // The root must be created and wired to the model before buildFnTemplateTree runs, because
       // every leaf is added beneath it.
       functionTreeRoot = new FnTemplateRootNode(null, true, "Commands and functions", null);

       fnTreeModel.setRoot(functionTreeRoot);
       // Leaves find the model through getRoot() and this back-reference, so without it a
       // double-click could not reach the editor.
       functionTreeRoot.setModel(fnTreeModel);

       // keep a pointer to the editor inside the tree model
       fnTreeModel.setEditor(textEditor);
       // When choosing the text to insert, leaves ask this control whether the insert-arguments
       // checkbox is selected.
       fnTreeModel.setFnTemplateListControl(fnTemplateListControl);

       setModel(fnTreeModel);
       buildFnTemplateTree();
    }

    public void setInserArgs(boolean insertArgs)
    {
        fnTreeModel.setInserArgs(insertArgs);
    }

    public boolean getInserArgs()
    {
        return fnTreeModel.getInserArgs();
    }

    public void buildFnTemplateTree()
    {
        FnTemplateTreeNode fnCategoryTreeNode[] = null;
        FnTemplateTreeNode fnTreeNode = null;
        FunctionCategory   fnCategory = null;
        FunctionInfo       fnInfo = null;
        List fnInfoList = new ArrayList();
		
		// A null list leaves the root with no leaves; setCategoryList also skips rebuilding when
		// given null.
		if (categoryList == null) {
			return; 
		}
		
        int categoryListStatus = categoryList.size();
        fnCategoryTreeNode = new FnTemplateTreeNode[categoryListStatus];

            for (int categoryList_i = 0; categoryList_i < categoryListStatus; categoryList_i++)
            {
                fnCategory = (FunctionCategory)categoryList.get(categoryList_i);
                fnInfoList = fnCategory.getFnInfoList();
                int fnInfoListSize = fnInfoList.size();
                for(int i=0; i<fnInfoListSize; i++)
                {
                    fnInfo= (FunctionInfo)fnInfoList.get(i);
                    // Each leaf holds the FunctionInfo as its user object, which handleDoubleClick
                    // casts back. It takes the function name as caption, has no tool tip and
                    // allows no children. Example: categories with 3 and 2 functions give 5 leaves
                    // under the root, placed by addSortedChild rather than in list order.
                    fnTreeNode = new AlphaFnTemplateTreeNode(fnInfo, false, fnInfo.getName(), null, fnCategory);
                    functionTreeRoot.addSortedChild(fnTreeNode);
                }
            }
            // Reapplies the UI delegate so the tree is redrawn with the new nodes.
            updateUI();
    }

    public List getCategoryList()
    {
        return categoryList;
    }

    public void setCategoryList(List categoryList)
    {
        this.categoryList = categoryList;
        if (categoryList != null)
        {
			buildFnTemplateTree();
        }
    }
}

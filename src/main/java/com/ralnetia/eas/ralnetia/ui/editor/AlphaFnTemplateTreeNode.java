/*
 * A function tree leaf that, on double-click, turns its FunctionInfo into text and hands it to the
 * editor held by the tree model. The text is the function's display text, with or without
 * arguments depending on the template list control's checkbox, and for three categories it is
 * wrapped in braces. The category is set only by the five-argument constructor, so nodes made any
 * other way never get braces.
 */
package com.ralnetia.eas.ralnetia.ui.editor;

import com.ralnetia.eas.ralnetia.defs.calcscript.FunctionCategory;
import com.ralnetia.eas.ralnetia.defs.calcscript.FunctionInfo;
import com.ralnetia.eas.ralnetia.ui.editor.ftree.FTreeModel;

public class AlphaFnTemplateTreeNode extends FnTemplateTreeNode
{
       /**
        * Shared by all instances; the constructor that takes no caption uses it as the caption.
        */
       private static String defaultCaption = "<Unknown>";
    private FunctionCategory fnCategory = null;
    /**
        Default constructor. Does nothing.
		*/
    public AlphaFnTemplateTreeNode()
    {
    }

    /**
     * AlphaFnTemplateTree uses this constructor, passing the category that the function came from.
     */
    public AlphaFnTemplateTreeNode(Object userObject, boolean allowsChildren, String caption, String toolTip, FunctionCategory fnCategory)
    {
        super(userObject, allowsChildren, caption, toolTip);
		this.fnCategory = fnCategory;
	}
/**
        Constructor that uses a caption of "<Unknown>" and the given tool tip.
	*/
	public AlphaFnTemplateTreeNode(Object userObject, boolean allowsChildren, boolean allowEdit, String toolTip) {
        super(userObject, allowEdit, defaultCaption, toolTip);
	}/**
        Constructor that uses the given caption and tool tip.
	*/
	public AlphaFnTemplateTreeNode(Object userObject, String caption, boolean allowEdit, String toolTip) {
        super(userObject, caption, allowEdit, toolTip);
	}
	//--------------------------------------------------------------
	public void handleDoubleClick() {
	    // Take the selected function's display text
        // and insert it into the editor.
        String selectedFnName = "";
		// Only leaves act; the user object must be a FunctionInfo, and the root must be a
		// FnTemplateRootNode with its model set.
		if (this.isLeaf() == true)
		{
            FTreeModel fnTreeModel = ((FnTemplateRootNode)getRoot()).getModel();
            FunctionInfo fn  = (FunctionInfo)getUserObject();
            selectedFnName = fn.getDisplayText(fnTreeModel.getFnTemplateListControl().isInsertArgCBSelected());

            if (fnCategory != null)
            {
                String categoryName = fnCategory.getCategory();

                // Category names are matched case-sensitively, and display text that starts with
                // "<" is inserted without braces.
                if (categoryName.equals("Format") || categoryName.equals("Member Names")
                  || categoryName.equals("Calculation"))
                {
                    if(!selectedFnName.startsWith("<"))
                    {
					    selectedFnName = "{ " + selectedFnName;
                        // Example: in the Format category, display text X becomes "{ X }", while
                        // for RENAME, SAVEROW or SAVEANDOUTPUT, matched in any case, it becomes "{
                        // X" with no closing brace.
                        if (fn.getName().equalsIgnoreCase("RENAME") || fn.getName().equalsIgnoreCase("SAVEROW")
                         || fn.getName().equalsIgnoreCase("SAVEANDOUTPUT"))
                        { // Do nothing as these functions do not require ending brace
                        }
                        else
                        {
                            selectedFnName = selectedFnName + " }";
                        }
                    }
                }
		    }
            fnTreeModel.getEditor().setSelectedText(selectedFnName);
        }
	}// handleDoubleClick
}

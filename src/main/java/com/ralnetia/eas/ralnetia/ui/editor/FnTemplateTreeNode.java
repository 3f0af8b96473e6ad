/*
 * A node in the function template tree. A double click on a leaf builds the display text of the
 * leaf's FunctionInfo and places it in the editor, and a right click on a leaf builds a one-item
 * context menu with the same text. Both methods reach the FTreeModel through the
 * FnTemplateRootNode at the top of the tree. That model supplies the editor and the list control
 * whose insert-arguments checkbox decides whether argument text is included.
 */
package com.ralnetia.eas.ralnetia.ui.editor;

import com.ralnetia.eas.ralnetia.defs.calcscript.FunctionCategory;
import com.ralnetia.eas.ralnetia.defs.calcscript.FunctionInfo;
import com.ralnetia.eas.ralnetia.ui.editor.ftree.FTreeModel;
import com.ralnetia.eas.ralnetia.ui.editor.ftree.FTreeNode;

import java.awt.Component;

import javax.swing.JMenuItem;

public class FnTemplateTreeNode extends FTreeNode {

	/**
	 * Caption given by the no-argument constructor and by the constructor taking two boolean
	 * flags.
	 */
	private static String defaultCaption = "<Unknown>";

	public FnTemplateTreeNode() {
		super(null, false, defaultCaption);
	}

	public FnTemplateTreeNode(Object userObj, boolean isDummy, String caption,
			String iconId) {
		super(userObj, isDummy, caption);
	}

	public FnTemplateTreeNode(Object userObj, boolean isTypeCat,
			boolean f,
			String iconId) {
		// The third argument fills the superclass slot that the other constructors fill with
		// isDummy, and the caption is always the default one.
		super(userObj, f, defaultCaption);
	}

	public FnTemplateTreeNode(Object userObj, String caption, boolean isDummy,
			String iconId) {
		super(userObj, isDummy, caption);
	}

	/*
	 * handles a double click on a tree node, inserts the function text as the
	 * selected text in the editor
	 */
	public void handleDoubleClick() {

		// Leaves are expected to hold a FunctionInfo and to have a FnTemplateTreeNode parent; the
		// casts below depend on both.
		if (isLeaf()) {
			// we only want leaf nodes...
			FTreeModel model = ((FnTemplateRootNode) getRoot()).getModel();
			FunctionInfo toAppend = (FunctionInfo) getUserObject();

			FnTemplateTreeNode leafParent = (FnTemplateTreeNode) getParent();

			String text = toAppend.getDisplayText(model
					.getFnTemplateListControl().isInsertArgCBSelected());

			// Example: in category "Format", text "FOO(x)" becomes "{ FOO(x) }", while RENAME,
			// SAVEROW and SAVEANDOUTPUT get only the opening "{ ". Text starting with "<" is left
			// as it is.
			if (leafParent.getUserObject() instanceof FunctionCategory) {
				String category = ((FunctionCategory) leafParent.getUserObject())
						.getCategory();
				if (category.equals("Format")
						|| category.equals("Member Names")
						|| category.equals("Calculation")) {
					if (!text.startsWith("<")) { // if it's not replacement text,
												// i.e., <Function>
						text = "{ " + text; // add curly braces for this type
											// of function
						if ((!toAppend.getName().equalsIgnoreCase("RENAME"))
								&& (!toAppend.getName().equalsIgnoreCase("SAVEROW"))
								&& (!toAppend.getName()
										.equalsIgnoreCase("SAVEANDOUTPUT")))
							text = text + " }";
					}

				}
			}

			model.getEditor().setSelectedText(text);
		}
	}

	public Component[] getContextMenuItems() {

		JMenuItem item = null;

		if (isLeaf()) {

			FunctionInfo toAppend = (FunctionInfo) getUserObject();

			FnTemplateRootNode root = (FnTemplateRootNode) getRoot();
			FTreeModel model = root.getModel();
			FnTemplateListControl listControl = model
					.getFnTemplateListControl();

			item = new JMenuItem(toAppend.getDisplayText(listControl
					.isInsertArgCBSelected()));

		}
		// The result is stored in the inherited contextMenuItems field; for a non-leaf node the
		// array holds one null entry.
		contextMenuItems = new Component[] { item };
		return contextMenuItems;
	}

}

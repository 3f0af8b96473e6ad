package com.ralnetia.eas.ui.ptree;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractCellEditor;
import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;

/**
 *
 *  The default implementation of an editor.
 *
 *  @see PTreeNodeEditorRenderer
 *  @see PTreeCellRenderer
 */
public class PTreeNodeEditor extends AbstractCellEditor implements TreeCellEditor {   
    /**
     *  Sets up components to be displayed as a cell renderer. Also saves
     *  off the last edited component -- so that we get a copy of the
     *  data / node that will be getting edits.
     */
    public Component getTreeCellEditorComponent (JTree     tree,
                                                 Object    value,
                                                 boolean   isSelected,
                                                 boolean   expanded,
                                                 boolean   leaf,
                                                 int       row) {
	// The value is remembered so getCellEditorValue() can return its user object after editing.
	lastEditedNode = value;
        return(PTreeHelper.getTreeCellRendererComponent(value,tree,value,isSelected,expanded,leaf,row,true)); 

    }
    
    private Object lastEditedNode = null;
    
    public Object getCellEditorValue() {
	// Found by reflection, so any value with a public no-argument getUserObject() works. Values
	// without one, or whose call throws, yield null, as does calling before any edit.
	if (lastEditedNode != null) {
	    try {
		return(lastEditedNode.getClass().getMethod("getUserObject",null).invoke(lastEditedNode,null));
	    }
	    catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
	    }
	}
	return (null);
    }
    
    public void dispose() {
	// set to null because we want this node and all its children to be GC'ed.
	lastEditedNode=null;
    }
}

/*
 * Tree node edited through a text field that offers a context menu entry to remove itself from the
 * tree. When built around a JTextField, pressing Enter in that field cancels the tree's current
 * edit.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ui.ptree.PTreeTextFieldNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;

public class DPDataLoadClearDataNode extends PTreeTextFieldNode {

    private static final String HANDLE_ENTER = "handleEnter";
    /**
     * Bound to Enter in the constructor; stopEditing calls JTree.cancelEditing, which discards
     * rather than commits the edit.
     */
    private AbstractAction enterAction = new AbstractAction(HANDLE_ENTER) {
        public void actionPerformed(ActionEvent e) {
  	    stopEditing();
	}
    };

    public DPDataLoadClearDataNode() {
  	super();
    }

    public DPDataLoadClearDataNode(Object data, boolean allowsChildren, String leaf) {
  	super(data, allowsChildren, leaf);
  	if (data instanceof JTextField) {
  	    JTextField field = (JTextField) data;
  	    // Using the WHEN_FOCUSED input map means Enter is caught only while the field has focus.
  	    KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
  	    field.getActionMap().put(HANDLE_ENTER, enterAction);
  	    field.getInputMap(JComponent.WHEN_FOCUSED).put(key, HANDLE_ENTER);
  	}
    }

    public Component[] getContextMenuItems() {
	// The menu is built on the first call that finds an empty array and reused afterwards.
	if (contextMenuItems.length == 0) {
	    JMenuItem item = new JMenuItem("Remove combination");
	    item.addActionListener(
		new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			handleRemove();
		    }
		}
	    );

	    contextMenuItems = new Component[1];
	    contextMenuItems[0] = item;
	}
        return contextMenuItems;
    }
    
    public void handleRemove() {
	// The tree is looked up before removeFromParent detaches the node; updateUI then redraws it.
	JTree tree = getTree();
	removeFromParent();
	tree.updateUI();
    }

    protected void stopEditing() {
    	getTree().cancelEditing();
    }
}

package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.tree.ServersContainerNode;
import com.ralnetia.eas.ui.ctree.CTreeModel;
import com.ralnetia.eas.ui.ctree.CTreeNode;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//
// The purpose of this class is to prime the console tree won't work unless there is something in it
//

public class ConsoleTreeHandler {

	/**
	 * Adds the servers container under the model's root, if that root is a CTreeNode. It also
	 * disconnects all connections when the console frame closes.
	 */
	public void populateTree (CTreeModel model) {

		ServersContainerNode root = new ServersContainerNode (null);

		Object obj = model.getRoot();
		
		if (obj instanceof CTreeNode) {
			((CTreeNode)obj).add (root);
		}
	
		ConsoleManager.getConsoleInstance().addFrameListener( new WindowAdapter() {
			public void windowClosed(WindowEvent evt) {
				UIFactory.disconnectAll();
			}
		});
	}
}

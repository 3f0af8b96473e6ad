package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultReportScript;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationEvent;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseAdapter;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseEvent;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.windows.ReportEditorFrame;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

/**
 * <code> ReportScriptsContainerNode.java </code> <br>
 *
 */
public class ReportScriptsContainerNode extends RalnetiaTreeNode {
	/** Caption key */
	private static String captionKey = "ReportScriptsContainer";
	
	/**
	 * Shared by the context menu and the action menu so that both refresh the same way.
	 */
	private AbstractAction refreshAction = new AbstractAction("refresh") {
		
		public void actionPerformed(ActionEvent ae) {
			UIFactory.refreshReportScripts(getUserObject());
		}
		
	};
	
	private AbstractAction newReportAction = new AbstractAction("newReport") {
		
		public void actionPerformed(ActionEvent ae) {
			// A Database user object opens an editor bound to that database; any other user object
			// opens an unbound editor.
			if (userObject instanceof Database) {
				ReportEditorFrame.installNewFrame(userObject);
			} else {
				ReportEditorFrame.installNewFrame();
			}
		}
		
	};
	
	/**
	 * Listener on the application that tells us when to add or remove nodes
	 */
	private ApplicationAdapter appAdapter = new ApplicationAdapter () {
		
		// Application and database events both go to the same add and remove helpers, so the child
		// nodes stay the same whichever source fired.
		public void applicationReportScriptAdded(ApplicationEvent ae) {
			addNodeFor(ae.getAuxilliary());
		}
		
		public void applicationReportScriptRemoved(ApplicationEvent ae) {
			removeNodeFor(ae.getAuxilliary());
		}
		
	};
	
	/**
	 * Listener on the database that tells us when to add or remove nodes
	 */
	private DatabaseAdapter dbAdapter = new DatabaseAdapter () {
		
		public void databaseReportScriptAdded(DatabaseEvent de) {
			addNodeFor(de.getAuxilliary());
		}
		
		public void databaseReportScriptRemoved(DatabaseEvent de) {
			removeNodeFor(de.getAuxilliary());
		}
		
	};
	
	/** Create a new report scripts container node */
	public ReportScriptsContainerNode() {
		super(null, false, captionKey, ImageManager.REPORTSCRIPTS_16);
	}
	
	/**
	 * Create a report scripts container for the given user object (possibly
	 * an application or a database)
	 */
	public ReportScriptsContainerNode(Object userObject) {
		// Only Application and Database user objects get a listener; any other object gets a node
		// that will not update on its own.
		super(userObject, true, captionKey, ImageManager.REPORTSCRIPTS_16);
		if (userObject instanceof Application) {
			((Application)userObject).addApplicationListener(appAdapter);
		} else if (userObject instanceof Database) {
			((Database)userObject).addDatabaseListener(dbAdapter);
		}
	}
	
	/**
	 * Create nodes for all the relevant report scripts
	 * 
	 * @see com.ralnetia.eas.ralnetia.ui.tree.RalnetiaTreeNode#willExpand()
	 */
	public void willExpand() {
		// Starts from an empty array so that an unsupported or null user object clears the
		// children.
		DefaultReportScript reportScripts[] = new DefaultReportScript[0];
		Object userObj = getUserObject();
		if (userObj != null) {
			if (userObj instanceof Application) {
				reportScripts = ((Application)userObj).getReportScripts();
			} else if (userObj instanceof Database) {
				reportScripts = ((Database)userObj).getReportScripts();
			}
		}
		updateChildrenToMatch(reportScripts, ReportScriptNode.class);
	}
	
	/**
	 * Get the action menu items for this node
	 */
	public Component[] getActionMenuItems() {
		if (actionMenuItems.length == 0) {
			AbstractButton refresh = new CMenuItem("ReportScriptsContainerNodeRefresh2", null, 1, this);
			refresh.addActionListener(refreshAction);
			AbstractButton newReportScript = new CMenuItem("ReportScriptsContainerNewReportScript2", null, 2, this);
			newReportScript.addActionListener(newReportAction);
			
			actionMenuItems = new Component[] {	refresh, newReportScript };
			
			LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);

			// One personalization flag for each action item; keep the two arrays the same length.
			personalizeMenuItems(actionMenuItems, new boolean[]{true, true});
		}
		return actionMenuItems;
	}

	/**
	 * Create the menu for report script containers: the refresh and
	 * new report script commands
	 * 
	 * @see com.ralnetia.eas.ralnetia.ui.tree.RalnetiaTreeNode#getContextMenuItems()
	 */
	public Component[] getContextMenuItems() {
		if (contextMenuItems.length == 0) {
			JMenuItem refresh = new JMenuItem("ReportScriptsContainerNodeRefresh");
			refresh.addActionListener(refreshAction);
			JMenuItem newReportScript = new JMenuItem("ReportScriptsContainerNewReportScript");
			newReportScript.addActionListener(newReportAction);

			contextMenuItems = new Component[] { refresh, newReportScript };
			LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
		}
		return contextMenuItems;	
	}
	
	/** 
	 * Add a new node beneath this one for the reporting script
	 * 
	 */
	private void addNodeFor(Object reportScript) {
		// Objects that are not report scripts are ignored.
		if (reportScript instanceof DefaultReportScript) {
			ReportScriptNode reportNode = new ReportScriptNode((DefaultReportScript)reportScript);
			addSortedChild(reportNode);
		}
	}
	
	/**
	 * Removes a node for this reporting script
	 *
	 */
	private void removeNodeFor(Object reportScript) {
		this.removeNodeAndNotify(reportScript);
	}
	
	/**
	 * Returns <code>true</code> indicating that reports should be sorted
	 * 
	 * @see com.ralnetia.eas.ralnetia.ui.tree.RalnetiaTreeNode#areChildrenCollated()
	 */
	public boolean areChildrenCollated() {
		// Always true, so the children are kept sorted.
		return true;
	}
	
	/**
	 * Tidy up the listeners once this node is no longer needed
	 * 
	 * @see com.ralnetia.eas.ralnetia.ui.tree.RalnetiaTreeNode#nodeRemoved()
	 */
	public void nodeRemoved() {
		if (userObject != null) {
			// Remove listeners
			if (userObject instanceof Application) {
				((Application)userObject).removeApplicationListener(appAdapter);
				// Clearing the adapter means a second call would pass null to
				// removeApplicationListener.
				appAdapter = null;
			} else if (userObject instanceof Database) {
				((Database)userObject).removeDatabaseListener(dbAdapter);
				dbAdapter = null;
			}
			
		}
		// Call the parent method
		super.nodeRemoved();
	}
}

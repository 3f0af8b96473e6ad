package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultReportScript;
import com.ralnetia.eas.ralnetia.defs.event.NamedObjectAdapter;
import com.ralnetia.eas.ralnetia.defs.event.NamedObjectEvent;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ReportScriptRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * <code> ReportScriptNode.java </code> <br>
 *
 */
public class ReportScriptNode extends RalnetiaTreeNode {
	
	/**
	 * Adapter listens for rename events
	 */
	private NamedObjectAdapter namedObjAdapter = new NamedObjectAdapter() {
		
		public void objectRenamed(NamedObjectEvent noe) {
			DefaultReportScript eventReportScript = (DefaultReportScript)noe.getNamedObject();
			// If the event comes from a script that no longer belongs to this node, the listener
			// detaches itself from that script and leaves this node unchanged.
			if (eventReportScript != getUserObject()) {
				eventReportScript.removeListener(this);
			} else {
				setCaption(eventReportScript.getName());
				// Tells tree listeners to repaint the node under its new caption.
				ReportScriptNode.super.broadcastNodeChanged();
			}
		}
		
	};
	
	/**
	 * The initial caption for this node - also its key
	 */
	private static String captionKey = "UnknownKey";

	/**
	 * Create a new empty report script node (for report script creation)
	 */
	public ReportScriptNode() {
		// With no script to watch, no listener is installed; the node is only a placeholder used
		// while a script is being created.
		super(null, captionKey, false, ImageManager.REPORTSCRIPT_16);
		setCustomViewEnabled(true);
		draggable = true;
	}
	
	/**
	 * Create a new report script node based on the given object
	 */
	public ReportScriptNode(Object userObject) {
		// userObject must not be null, since toString is called on it before any check; the
		// caption is replaced by the script name only for a DefaultReportScript.
		super (userObject, userObject.toString(), false, ImageManager.REPORTSCRIPT_16);
		if(userObject instanceof DefaultReportScript) {
			DefaultReportScript reportScript = (DefaultReportScript)userObject;
			setCaption (reportScript.getName());
			setCustomViewEnabled(true);
			installListeners();
			draggable = true;
		}
	}
	
	/**
	 * A handy constructor that lets us do our own setup
	 * 
	 * @param reportScript the report script
	 */
	public ReportScriptNode(DefaultReportScript reportScript) {
		// The caption comes straight from the script name, so a null reportScript fails here.
		super(reportScript, reportScript.getName(), false, ImageManager.REPORTSCRIPT_16);
		setCustomViewEnabled(true);
		installListeners();
		draggable = true;
	}

	/**
	 * Create the context menu if necessary
	 * 
	 * @see com.ralnetia.eas.ralnetia.ui.tree.RalnetiaTreeNode#getContextMenuItems()
	 */
	public Component[] getContextMenuItems() {
		if(contextMenuItems.length == 0) {
			
			// Set up and array of menu items and listeners
			JMenuItem edit = new JMenuItem("ReportScriptNodeEdit");
			JMenuItem execute = new JMenuItem("ReportScriptNodeExecute");
			JMenuItem copy = new JMenuItem("ReportScriptNodeCopy");
			JMenuItem rename = new JMenuItem("ReportScriptNodeRename");
			JMenuItem delete = new JMenuItem("ReportScriptNodeDelete");
			JMenuItem lock = new JMenuItem("ReportScriptNodeLock");
			JMenuItem unlock = new JMenuItem("ReportScriptNodeUnlock");

			edit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
				   ReportScriptRequestHelper.requestEdit(getUserObject());
				}
			});

			execute.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
				    ReportScriptRequestHelper.requestExecute(getUserObject());
				}
			});
			copy.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
				    ReportScriptRequestHelper.requestCopy(getUserObject());
				}
			});
			rename.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
				   ReportScriptRequestHelper.requestRename(getUserObject());
				}
			});
			delete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
				   ReportScriptRequestHelper.requestDelete(getUserObject());
				}
			});
			lock.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae) {
					ReportScriptRequestHelper.requestLock(getUserObject());
				}
			});
			unlock.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae) {
					ReportScriptRequestHelper.requestUnlock(getUserObject());
				}
			});

			// set up our context menu based on the available items
			contextMenuItems = new Component[] { 
					edit,
					execute, 
					new JSeparator(),
					copy, 
					rename, 
					delete,
					new JSeparator(),
					lock, 
					unlock 
				};

			LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
		}

		// Check whether the node holds a report script
		Object userObj = getUserObject();
		// The result is computed but never used, so every item stays enabled.
		boolean enable = (userObj != null) && (userObj instanceof DefaultReportScript);
		
		// Return the menu for the node
		return contextMenuItems;
	}
	
	/**
	 * @see com.ralnetia.eas.ralnetia.ui.tree.RalnetiaTreeNode#handleDoubleClick()
	 */
	public void handleDoubleClick() {
		ReportScriptRequestHelper.requestEdit(getUserObject());
	}
	
	/**
	 * Installs any resource listeners needed by the node
	 */
	protected void installListeners() {
		if ((userObject != null) && (userObject instanceof DefaultReportScript)) {
			((DefaultReportScript)userObject).addListener(namedObjAdapter);
		}
	}

	/**
	 * Produce context information for this report script
	 * 
	 * @see com.ralnetia.eas.ralnetia.ui.tree.RalnetiaTreeNode#getContextInformation()
	 */
	public String[][] getContextInformation() {
		// Prepare localised database and application names
		DefaultReportScript contextObject = (DefaultReportScript)getUserObject();
		// A script is owned by either a database or an application; in the application case the
		// database entry stays "".
		Database containingDb = contextObject.getOwnerAsDatabase();
		Application containingApp = null;
		String dbName = "";
		if (containingDb != null) {
			containingApp = containingDb.getApplication();
			dbName = containingDb.getName();
		} else {
			// containingApp is assumed to be non-null here, because the server name is read from
			// it next.
			containingApp = contextObject.getOwnerAsApplication();
		}

		// Construct and return array
		return new String[][] {
			{ "server", containingApp.getServer().getName() },
			{ "application", containingApp.getName() }, 
			{ "database", dbName }
		};
	}

	/**
	 * Given the context information, tries to set the report script associated
	 * with this node
	 * @see com.ralnetia.eas.ralnetia.ui.tree.RalnetiaTreeNode#setContextInformation(String[][])
	 */
	public void setContextInformation(String[][] contextArr) {
		// Expects rows of {label, value} in the order server, application, database, matching
		// getContextInformation; shorter arrays are ignored.
		if (contextArr.length >= 3) {
			String serverName = contextArr[0][0];
			String appName = contextArr[1][0];
			String dbName = contextArr[2][0];
			
			// Labels are compared without regard to case; any mismatch leaves the user object
			// unchanged.
			if ((serverName.compareToIgnoreCase("server") != 0) ||
				(appName.compareToIgnoreCase("application") != 0) ||
				(dbName.compareToIgnoreCase("database") != 0)) {
				// Wrong syntax
				return;
			} else {
				// The current caption is used as the script name to look up, so it must already
				// hold that name.
				setUserObject(UIFactory.locateReportScriptObject(contextArr[0][1], contextArr[1][1], contextArr[2][1], caption));
				this.installListeners();
			}
		}
	}
	
	/** 
	 * Do some tidying up before the node is garbage collected
	 */
	public void nodeRemoved() {
		// Tidy up following a notification
		if ((userObject != null) && (userObject instanceof DefaultReportScript)) {
			DefaultReportScript reportScript = (DefaultReportScript)userObject;
			reportScript.removeListener(namedObjAdapter);
			// Clearing the adapter means a later installListeners call would register null.
			namedObjAdapter = null;
		}

		// Call the super method
		super.nodeRemoved();
	}

}

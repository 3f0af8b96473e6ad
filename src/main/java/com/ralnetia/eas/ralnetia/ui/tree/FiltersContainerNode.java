package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultFilter;
import com.ralnetia.eas.ralnetia.defs.Filter;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseAdapter;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseEvent;
import com.ralnetia.eas.ralnetia.ui.FilterRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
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
 * <code> FiltersContainerNode.java </code> <br>
 *
 */
public class FiltersContainerNode extends RalnetiaTreeNode {
	
	/** The caption for this node (also used as a key) */
	private static String captionKey = "FiltersContainer";

	/**
	 * Database listener to ensure we pick up new filters and get to notice when
	 * filters are deleted
	 */
	private DatabaseAdapter dbAdapter = null;
	
	/**
	 * Default constructor
	 */
	public FiltersContainerNode() {
		// With no database there is nothing to list or watch, so no database listener is installed
		// here.
		super(null, false, captionKey, ImageManager.FILTERS_16);
	}

	/**
	 * Construct based on the database
	 */
	public FiltersContainerNode(Object userObject) {
		// The second argument is true only when a user object is given; only a Database user
		// object gets the listener below.
		super(userObject, userObject != null, captionKey, ImageManager.FILTERS_16);
		
		// If valid usr object, add db listeners
		if(userObject instanceof Database) {
			((Database)userObject).addDatabaseListener(dbAdapter = new DatabaseAdapter() {
				
				/**
				 * When filters are created, reflect this change by adding an
				 * appropriate filter node
				 * 
				 * @see com.ralnetia.eas.ralnetia.defs.event.DatabaseAdapter#databaseFilterAdded(com.ralnetia.eas.ralnetia.defs.event.DatabaseEvent)
				 */
				public void databaseFilterAdded(DatabaseEvent ue) {
					// Events whose auxiliary object is not a Filter are ignored, so no node is
					// added for them.
					Object added = ue.getAuxilliary();
					if(added instanceof Filter) {
						FilterNode filterNode = new FilterNode((Filter)added);
						addSortedChild(filterNode);
					}
				}
				
				/**
				 * When filters are removed, reflect this change by deleting the
				 * appropriate filter node
				 * 
				 * @see com.ralnetia.eas.ralnetia.defs.event.DatabaseAdapter#databaseFilterRemoved(com.ralnetia.eas.ralnetia.defs.event.DatabaseEvent)
				 */
				public void databaseFilterRemoved(DatabaseEvent ue) {
					removeNodeAndNotify(ue.getAuxilliary());
				}

			});
		}
	}
	
	/**
	 * Expand the filters 
	 * @see com.ralnetia.eas.ralnetia.ui.tree.RalnetiaTreeNode#willExpand()
	 */
    public void willExpand() {
       // Starts from an empty array so that a node without a database ends up with no filter
       // children rather than failing.
       Filter[] filters = new DefaultFilter[0];
       Object owner = getUserObject();
       if(owner != null && owner instanceof Database)
           filters = ((Database) owner).getFilters();
       updateChildrenToMatch(filters, FilterNode.class);
    }
	
    /**
     * @see com.ralnetia.eas.ralnetia.ui.tree.RalnetiaTreeNode#getContextMenuItems()
     */
	public Component[] getContextMenuItems() {
		// The menu is built once, on the first call while the array is still empty; later calls
		// return the same components.
		if(contextMenuItems.length == 0) {
			JMenuItem create = new JMenuItem("FiltersContainerNodeCreate");
			JMenuItem refresh = new JMenuItem("FiltersContainerNodeRefresh");
			create.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae) {
				   FilterRequestHelper.requestShowCreateWindow(getUserObject());
				}
			});
			refresh.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae) {
				   UIFactory.refreshFilters(getUserObject());
				}
			});
			
			// The item labels are resource keys until localizeMenu replaces them, so localization
			// must run after the array is filled.
			this.contextMenuItems = new Component[]{create, new JSeparator(), refresh};
			LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
		}
		return this.contextMenuItems;
	}

	/**
	 * @see com.ralnetia.eas.ralnetia.ui.tree.RalnetiaTreeNode#getActionMenuItems()
	 */
	public Component[] getActionMenuItems() {

		// Built lazily like the context menu, so the listeners are attached only once.
		if (actionMenuItems.length == 0) {
			
			AbstractButton buttonRefresh = new CMenuItem("FiltersContainerNodeRefresh2", null, 1, this);
			AbstractButton buttonNewFilter = new CMenuItem("FiltersContainerNodeCreate2", null, 2, this);
			buttonRefresh.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae) {
					UIFactory.refreshFilters(getUserObject());
				}
			});
			buttonNewFilter.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae) {
					FilterRequestHelper.requestShowCreateWindow(getUserObject());
				}
			});

			actionMenuItems = new Component[] { buttonRefresh, buttonNewFilter };
			LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);
			// One flag per item, so this array must stay the same length as actionMenuItems.
			personalizeMenuItems(actionMenuItems, new boolean[]{true, true});
		}

		return actionMenuItems;
	}


	/**
	 * Remove ourself from our parent's list of children; also sweep away
	 * any database listeners that we might have installed
	 */
	public void nodeRemoved() {
		
		// Remove db listener
		if ((userObject != null) && (userObject instanceof Database) && (dbAdapter != null)) {
			((Database)userObject).removeDatabaseListener(dbAdapter);
			// Clearing the field means a second call skips the removal instead of removing the
			// listener again.
			dbAdapter = null;
		}
		
		// Call super to finish up
		super.nodeRemoved();
	}
}

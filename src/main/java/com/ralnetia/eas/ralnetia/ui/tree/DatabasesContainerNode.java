/*
 * Keeps a tree node in step with the databases of an application. When the node is built on an
 * Application, an adapter adds a sorted DatabaseTreeNode for each database-added event and removes
 * the matching node for each removed event. willExpand also reconciles the children against the
 * application's current database list. Both menus are built on first request and then cached, and
 * each item hands the node's user object to a request helper. Drops of database flavors are
 * accepted as copies, and nodeRemoved unregisters any adapter the constructor installed.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationEvent;
import com.ralnetia.eas.ralnetia.ui.DatabaseDataFlavor;
import com.ralnetia.eas.ralnetia.ui.DatabaseRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.windows.DatabaseStatusFrame;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * Node which represents the container for database nodes.
 *
 */
public class DatabasesContainerNode extends RalnetiaTreeNode {

    private static String captionKey = "DatabasesContainer";

    /**
     * Passes false for mayHaveChildren, where the one-argument constructor passes true, and
     * installs no listener, so a node built this way never reacts to database events.
     */
    public DatabasesContainerNode() {
	super(null, false, captionKey, ImageManager.DATABASES_16);
    }

    public DatabasesContainerNode(Object userObject) {
	super(userObject, true, captionKey, ImageManager.DATABASES_16);
        // The adapter is created only for Application user objects; otherwise appAdapter stays
        // null, which nodeRemoved checks before unregistering.
        if(userObject instanceof Application) {
            appAdapter = new ApplicationAdapter() {
                public void applicationDatabaseAdded(ApplicationEvent e) {
                    // The event's auxiliary value carries the added database; addDatabaseNode
                    // ignores it unless it is a Database.
                    addDatabaseNode(e.getAuxilliary());
                }
                public void applicationDatabaseRemoved(ApplicationEvent e) {
                    removeNodeAndNotify(e.getAuxilliary());
                }
            };
            ((Application)userObject).addApplicationListener(appAdapter);
        }
    }

    /**
     * Any value that is not a Database is dropped silently, and addSortedChild places the new
     * child in order rather than appending it.
     */
    protected void addDatabaseNode(Object databaseObject) {
       if(databaseObject instanceof Database) {
           Database databaseDefinition = (Database) databaseObject;
           addSortedChild(new DatabaseTreeNode(databaseDefinition));
       }
    }

    /**
     * Will expand this node preemptively, ensuring that the number of
     * database child nodes match the number of actual databases
     * reported by the application, setting userObjects as appropriate.
     */
    public void willExpand() {
	Object userObject = getUserObject();

	if ((userObject != null) && (userObject instanceof Application)) {
	    Application app = (Application) userObject;

	    // Runs before expansion so the child count and user objects match app.getDatabases(), even
	    // if events were missed, with DatabaseTreeNode as the type for any children that have to
	    // be created.
	    updateChildrenToMatch(app.getDatabases(), DatabaseTreeNode.class);
	}
    }

    /**
     * Returns the actions/menuItems for this node, to be displayed in the
     * action manager menu. */
    public Component [] getActionMenuItems()	{
        // Built only while the inherited array is empty, so later calls return the cached
        // components, and localization and personalization run once; this relies on
        // actionMenuItems starting as an empty array, not null.
        if (actionMenuItems.length==0) {
            AbstractButton refresh = new CMenuItem("DatabasesContainerNodeRefresh2",
                    null,
                    1,
                    this);
            // Refresh acts only when the user object is an Application; otherwise the click does
            // nothing.
            refresh.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) {
                Object userObject = getUserObject();
                if (userObject != null && userObject instanceof Application)
                    UIFactory.refreshDatabases(((Application)userObject));
            } });
            actionMenuItems = new Component[] { refresh };
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);
            // One flag per menu item; the boolean array must stay the same length as
            // actionMenuItems, one here.
            this.personalizeMenuItems(actionMenuItems, new boolean[] { false });
        }
        return actionMenuItems;
    }

    /**
     * Returns the context menu items for this node. This covers all items
     * for this node, and will assume that sensitivity checks for those
     * items has been done by the context menu in the tree.
     */
    public Component[] getContextMenuItems() {
        if (contextMenuItems.length==0) {
            // The item numbers do not follow display order; the array below sets it as start,
            // stop, separator, delete, create, separator, refresh, properties.
            AbstractButton item3 = new JMenuItem("DatabasesContainerNodeProperties");
            AbstractButton item1 = new JMenuItem("DatabasesContainerNodeCreate");
            AbstractButton item5 = new JMenuItem("DatabasesContainerNodeStart");
            AbstractButton item6 = new JMenuItem("DatabasesContainerNodeStop");
            AbstractButton item7 = new JMenuItem("DatabasesContainerNodeDelete");
            AbstractButton item8 = new JMenuItem("DatabasesContainerNodeRefresh");

            item3.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                  DatabaseStatusFrame.showFrame(getUserObject());
              }
            });
            item1.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                  DatabaseRequestHelper.requestCreateDatabase(getUserObject());
              }
            });
            item5.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                  DatabaseRequestHelper.requestStartAllDbs(getUserObject());
              }
            });
            item6.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                  DatabaseRequestHelper.requestStopAllDbs(getUserObject());
              }
            });
            item7.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                  DatabaseRequestHelper.requestShowDeleteAllDbsDialog(getUserObject());
              }
            });
            item8.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) {
                Object userObject = getUserObject();
                if (userObject != null && userObject instanceof Application)
                    UIFactory.refreshDatabases(((Application)userObject));
            } });

            contextMenuItems = new Component[] {
		    item5,
		    item6,
		    new JSeparator(),
		    item7,
		    item1,
		    new JSeparator(),
		    item8,
		    item3,
            };
            // Runs once, after the array holds every item including the two separators.
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
        }

        return contextMenuItems;
    }

    /**
     * Returns the first DatabaseDataFlavor offered, but only when the source actions include copy;
     * null means reject. For example, ACTION_COPY_OR_MOVE (3) & ACTION_COPY (1) gives 1 and
     * passes, while ACTION_MOVE (2) & 1 gives 0 and is rejected.
     */
    private DataFlavor isGoodDropEvent(int action, DataFlavor[] fl) {
	if ((action & DnDConstants.ACTION_COPY) != 0) {
	    for (int i=0; i<fl.length; i++) {
		if (fl[i] instanceof DatabaseDataFlavor)
		    return fl[i];
	    }
	}

	return null;
    }

    public void dragOver(DropTargetDragEvent event) {
	// Drags are accepted only as copies, matching the copy-only test in isGoodDropEvent.
	if (isGoodDropEvent(event.getSourceActions(), event.getCurrentDataFlavors()) == null)
	    event.rejectDrag();
	else
	    event.acceptDrag(DnDConstants.ACTION_COPY);
    }

    public void drop(DropTargetDropEvent event) {
	System.out.println("DatabasesContainerNode.drop()");
	System.out.println("\tIs Event Dispatch Thread: "+SwingUtilities.isEventDispatchThread());

	event.getTransferable().getTransferDataFlavors();
	DataFlavor f;

	// Repeats the drag-over check, because the drop event carries its own actions and flavors.
	if ((f = isGoodDropEvent(event.getSourceActions(), event.getCurrentDataFlavors())) != null) {
	    try {
		// The transferred data must be non-null for the drop to count; an empty transfer falls
		// through to rejection.
		if (event.getTransferable().getTransferData(f) != null && f instanceof DatabaseDataFlavor) {
		    Runnable popupDialog = new Runnable() {
			    public void run() {
				System.out.println("In the new Runnable Method.");
				System.out.println("\tIs Event Dispatch Thread: "+SwingUtilities.isEventDispatchThread());
				System.out.println("\tBack from calling JOptionPane...");
			    }
			};
		     
		    System.out.println("\tCalling invoke later ...");
		    SwingUtilities.invokeLater(popupDialog);

		    System.out.println("\tCalling accept drop ...");
		    // acceptDrop must be called before dropComplete(true) so the drag source learns that a
		    // copy took place.
		    event.acceptDrop(DnDConstants.ACTION_COPY);
		    System.out.println("\tCalling drop complete ...");
		    event.dropComplete(true);
		    System.out.println("\treturning ...");
		    return;
		}
	    } catch (IOException ioe) {
		// No-op
	    } catch (UnsupportedFlavorException ufe) {
		// No-op
	    }
	}

	// fall-through
	event.rejectDrop();
	// Reached when no flavor matches, the data is null, or reading the data throws; the source is
	// told the drop failed.
	event.dropComplete(false);
    }

    public boolean areChildrenCollated() {
	return true;
    }

    /**
     * Non-null only while a listener installed by the one-argument constructor is registered on
     * the Application.
     */
    ApplicationAdapter appAdapter = null;

    /**
     * Uninstalls listeners. Primarily called when removed from the tree to
     * allow it to be eligible for garbage collection.
     */
    public void nodeRemoved() {
	// Clearing appAdapter after unregistering makes a repeated call skip this step, while
	// super.nodeRemoved still runs every time.
	if ((userObject!=null) && (userObject instanceof Application) && appAdapter!=null) {
	    ((Application)userObject).removeApplicationListener(appAdapter);
            appAdapter = null;
        }

	super.nodeRemoved();
    }
}

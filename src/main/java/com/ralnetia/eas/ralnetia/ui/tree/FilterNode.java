package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Filter;
import com.ralnetia.eas.ralnetia.defs.event.FilterAdapter;
import com.ralnetia.eas.ralnetia.defs.event.FilterEvent;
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

public class FilterNode extends RalnetiaTreeNode {
    private static String captionKey = "UnknownKey";
    private FilterAdapter filterAdapter = new FilterAdapter() {
        // Events from a filter that is no longer this node's user object detach the listener from
        // that filter, so stale filters stop calling back.
        public void filterRenamed (FilterEvent event) {
            Filter filter = event.getFilter();
            if (filter != getUserObject()) {
                filter.removeFilterListener(this);
            } else {
                FilterNode.this.setCaption(filter.getName());
                // The superclass broadcast is called explicitly so the tree redraws the renamed
                // caption.
                FilterNode.super.broadcastNodeChanged();
            }
        }
    };

    /**
     * Constructs a minimalist filter node.
     */
    public FilterNode() {
        super(null, captionKey, false, ImageManager.FILTER_16);
        this.setCustomViewEnabled(true);
        draggable = true;
    }

    /**
     * Constructs a node with the given filter. */
    public FilterNode(Object userObject) {
        // userObject must not be null: toString() is called before the type check.
        super(userObject, userObject.toString(), false, ImageManager.FILTER_16);
        if (userObject instanceof Filter) {
            this.setCaption( ((Filter)userObject).getName() );
            this.setCustomViewEnabled(true);

            installListeners();
            draggable = true;
        }
    }

    public FilterNode (Filter filter) {
        super(filter, filter.getName(), false, ImageManager.FILTER_16);
        this.setCustomViewEnabled(true);

        installListeners();
        draggable = true;
    }

    /**
     * Returns the context menu items for this node. This covers all items
     * for this node, and will assume that sensitivity checks for those
     * items has been done by the context menu in the tree.
     */
    public Component[] getContextMenuItems() {
        if (contextMenuItems.length==0) {
            final AbstractButton edit = new JMenuItem("FilterNodeEdit");
            final AbstractButton copy = new JMenuItem("FilterNodeCopy");
            final AbstractButton rename = new JMenuItem("FilterNodeRename");
            final AbstractButton delete = new JMenuItem("FilterNodeDelete");
            final AbstractButton assign = new JMenuItem("FilterNodeAssign");
          
            edit.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) {
                FilterRequestHelper.requestShowEditWindow(getUserObject());
            } });

            copy.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) {
                FilterRequestHelper.requestShowCopyDialog(getUserObject());
            } });

            rename.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) {
                FilterRequestHelper.requestShowRenameDialog(getUserObject());
            } });

            delete.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) {
                FilterRequestHelper.requestShowDeleteDialog(getUserObject());
            } });

            assign.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) {
                FilterRequestHelper.requestShowAssignDialog(getUserObject());
            } });

            contextMenuItems = new Component[] { edit, new JSeparator(), copy, rename, delete, new JSeparator(), assign };
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
        }

        // Enabling is recomputed on every call, because the user object can be set later through
        // setContextInformation.
        boolean enable = false;
        Object userObject = this.getUserObject();
        enable = ((userObject != null) && (userObject instanceof Filter));
        for (int i=0; i<contextMenuItems.length; ++i) {
            contextMenuItems[i].setEnabled(enable);
        }
        return contextMenuItems;
    }

    /**
     * Opens up the appropriate window for this node.
     */
    public void handleDoubleClick() {
        FilterRequestHelper.requestShowEditWindow(getUserObject());
    }

    /* Installs any number of listeners appropriate for this tree node type. */
    protected void installListeners() {
        if ((userObject!=null) && (userObject instanceof Filter)) {
            ((Filter)userObject).addFilterListener(filterAdapter);
        }
	}

    /**
     * Returns context information to identify the filter to an enterprise
     * console instance that has not yet brought up a given server/application.
     */
    public String[][] getContextInformation () {
        // Assumes a Filter user object owned by a database or an application; if it is
        // application-scoped, the database name is the empty string.
        Filter filter = (Filter) getUserObject();

        Application app = null;
        Database db = filter.getOwnerAsDatabase();
        if (db != null) app = db.getApplication();
        else app = filter.getOwnerAsApplication();

        String dbName = "";
        if (db != null)
            dbName = db.getName();

        return new String[][] {
            { "server", app.getServer().getName() },
            { "application", app.getName() },
            { "database", dbName }
        };
    }

    /**
     * Describes and initializes the contents of this user object based on a
     * a given context. The context yields the server, application and database
     * if applicable, as indexed 0, 1 and 2 respectively in the contextInfo
     * string array. Database is empty if application-scoped.
     */
    public void setContextInformation (String[][] contextInfo) {
        // The first three rows must be keyed server, application, database in that order,
        // case-insensitively; otherwise the node is left unchanged.
        if ((contextInfo.length < 3) || (contextInfo[0][0].compareToIgnoreCase("server") != 0) || (contextInfo[1][0].compareToIgnoreCase("application") != 0) || (contextInfo[2][0].compareToIgnoreCase("database") != 0)) {
            return; // improper contraints to resolve and create user object.
        }

        // Simply take the context and prime the user object.
        setUserObject(UIFactory.locateFilter(contextInfo[0][1], contextInfo[1][1], contextInfo[2][1], caption));
        // Listeners are attached only after the located filter is set as the user object.
        installListeners();
    }

    /**
     * Uninstalls listeners. Primarily called when removed from the tree to
     * allow it to be eligible for garbage collection.
     */
    public void nodeRemoved() {
        if ((userObject!=null) && (userObject instanceof Filter) && (filterAdapter!=null)) {
            ((Filter)userObject).removeFilterListener(filterAdapter);
            // filterAdapter is cleared after removal, so a second call does nothing.
            filterAdapter=null;
        }

        super.nodeRemoved();
    }
}

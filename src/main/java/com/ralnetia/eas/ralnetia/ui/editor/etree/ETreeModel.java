/*
 * Tree model that holds a tree type, a parent object, the selected server, application and
 * database, and a table from string keys to tree paths. setRoot gives the model to roots that
 * implement ETreeRootNode, so nodes can reach this shared state through their root.
 */
package com.ralnetia.eas.ralnetia.ui.editor.etree;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Server;

import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The model for an ETree.
 */
public class ETreeModel extends DefaultTreeModel
{
    /**
     * setTreeType stores any int without checking it against these constants.
     */
    public final static int OUTLINES = 0;
    public final static int CALCSCRIPTS = 1;
    public final static int REPORTSCRIPTS = 2;
    public final static int RULESOBJECTS = 3;

    private int objectTreeType = OUTLINES;          // Tree type.
    private Object       parent = null;             // Parent object.
    private Server       selectedServer = null;     // The currently selected Server.
    private Application  selectedApp = null;        // The currently selected Application.
    private Database     selectedDb = null;         // The currently selected Database.

    /**
     *  Maps keys to the tree paths of children in this tree.
     */
    private Hashtable    hChildren = new Hashtable();

    /**
     * Only the no-argument constructor is public, so outside code always starts from the
     * placeholder root.
     */
    private ETreeModel(TreeNode root)
    {
        super(root);
    }

    private ETreeModel(ETreeNode root, boolean asksAllowsChildren)
    {
        super(root, asksAllowsChildren);
    }

    public ETreeModel()
    {
        // With asksAllowsChildren true, a node counts as a leaf based on getAllowsChildren, not on
        // its child count, so an empty node that allows children still shows as expandable.
        super(new DefaultMutableTreeNode("Root"), true);
    }

    public void setRoot(TreeNode root)
    {
        // super.setRoot notifies listeners before the root receives this model, so a root that
        // reads its model during that notification still sees its previous one.
        super.setRoot(root);
        if (root instanceof ETreeRootNode)
        {
            ((ETreeRootNode)root).setModel(this);
        }
    }

    public void setTreeType(int type)
    {
        objectTreeType = type;
    }

    public int getTreeType()
    {
        return objectTreeType;
    }

    public void setParent(Object parent)
    {
        this.parent = parent;
    }

    public Object getParent()
    {
        return parent;
    }

    public void setSelectedServer(Server selectedServer)
    {
        this.selectedServer = selectedServer;
    }

    public Server getSelectedServer()
    {
        return selectedServer;
    }

    public void setSelectedApp(Application app)
    {
        selectedApp = app;
    }

    public Application getSelectedApp()
    {
        return selectedApp;
    }

    public void setSelectedDb(Database db)
    {
        selectedDb = db;
    }

    public Database getSelectedDb()
    {
        return selectedDb;
    }

    /**
     * Adds a new <code>TreePath</code> to the collection.
     */
    public void addChild(String key, TreePath pathtoChild)
    {
        hChildren.put(key, pathtoChild);
    }

    /**
     * 
     * @param key
     * @return TreePath The TreePath, or null if not found.
     */
    public TreePath getPathFromKey(String key)
    {
      // Returns null for an unknown key, and a null key throws NullPointerException.
      return (TreePath)hChildren.get(key);
    }
}

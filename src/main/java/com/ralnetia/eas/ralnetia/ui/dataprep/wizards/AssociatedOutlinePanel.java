/*
 * Shows the servers as a tree and lets the user pick the database that a data load is tied to. The
 * constructor builds the tree under a root node filled by addServers. setCurrentAssociation then
 * selects and scrolls to the node named by the associated object, or to the database picked last
 * time when no names are set. handleNextPanel accepts only a database node and stores it in the
 * associated object. It also stores it in a static field shared by every instance, which later
 * instances use as that fallback.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPAssociatedObject;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPDimBuildUtil;
import com.ralnetia.eas.ralnetia.ui.editor.RalnetiaObjectRootNode;
import com.ralnetia.eas.ralnetia.ui.editor.RalnetiaObjectTreeNode;
import com.ralnetia.eas.ralnetia.ui.editor.etree.ETree;
import com.ralnetia.eas.ralnetia.ui.editor.etree.ETreeModel;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ptree.PTreeCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

public class AssociatedOutlinePanel extends JPanel implements DataLoadWizardPanel {

    private ETree               ralnetiaObjectTree = new ETree();
    private JScrollPane         treePane          = new JScrollPane();
    private ResourceBundle      resources         = null;
    private Database            selectedDb        = null;
    private DPAssociatedObject  associatedObject  = null;
    private RalnetiaObjectRootNode root                    = null;
    /**
     * Shared by all instances, so a database accepted on one page becomes the starting selection
     * for any later page whose associated object has no server, app and database names.
     */
    private static Object lastSelectedObject = null;

    public AssociatedOutlinePanel(DPAssociatedObject associatedObject) {
	this.associatedObject  = associatedObject;
	resources  =  ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
        initialize();
        installListeners();
    }

    /**
     * Sets root, which setCurrentAssociation depends on, so that method must only be called after
     * the constructor has run this.
     */
    public void initialize() {
	treePane.getViewport().setBackground(Color.white);
	treePane.getViewport().add(ralnetiaObjectTree, null);

	ETreeModel model = new ETreeModel();
	root = new RalnetiaObjectRootNode(null, true,
				    ResourceUtilities.getStringSafely(resources, "Enterprise_root"), 0, "", ralnetiaObjectTree);
	// Servers are added before the root goes into the model, so the model starts with them already
	// under the root.
	root.addServers();
	model.setRoot(root);
	model.setParent(this);
	ralnetiaObjectTree.setModel(model);
	ralnetiaObjectTree.setCellRenderer(new PTreeCellRenderer());
	// Selects row index 1 at start, before any association is applied.
	ralnetiaObjectTree.setSelectionRow(1);
	ralnetiaObjectTree.setSelectable(true);

	setLayout(new BorderLayout());
	setBorder(BorderFactory.createTitledBorder(
		    BorderFactory.createLineBorder(Color.blue),
		    "Associate Outline"));
	add(treePane, BorderLayout.CENTER);
    }

    /**
     * Stays null until handleNextPanel accepts a database node.
     */
    public Database getSelectedDatabase() {
	return this.selectedDb;
    }

    public void installListeners() {
    }

    /**
     * Builds a key from the names and selects the matching node. Example: names srv, app and an
     * empty db give the key srv:app, which selects the application node; with db set, the key is
     * srv:app:db.
     */
    public void setCurrentAssociation () {
	String selectObjKey = "";
	WaitCursor waitCursor = new WaitCursor(this);
	String associatedServerName = associatedObject.getAssociatedServerName();
	String associatedAppName = associatedObject.getAssociatedAppName();
	String associatedDbName = associatedObject.getAssociatedDbName();

	// no association yet: fall back to the database chosen last time
	if (((associatedServerName == null &&
                            associatedAppName == null && associatedDbName == null) ||
                            (associatedServerName != null && associatedServerName.length() == 0) &&
                            (associatedAppName != null && associatedAppName.length() == 0) &&
                            (associatedDbName != null && associatedDbName.length() == 0))
                            && lastSelectedObject != null)
        {
                // The fallback applies only when all three names are null or all three are empty
                // and a database was picked before; a mix of null and empty names keeps the
                // current names.
                Database lastSelectedDb = (Database) lastSelectedObject;
                associatedServerName = lastSelectedDb.getApplication().getServer().getName();
                associatedAppName = lastSelectedDb.getApplication().getName();
                associatedDbName = lastSelectedDb.getName();
        }

        // A null or empty database name makes the key stop at the application.
        if (associatedDbName == null || associatedDbName.equals("")) {
            selectObjKey = associatedServerName + ":" + associatedAppName;
        } else {
            selectObjKey = associatedServerName + ":" + associatedAppName + ":" + associatedDbName;
        }
        if (associatedObject != null && !selectObjKey.equals("")) {
            // Descendants are loaded along server, app and database before the key is turned into
            // a path.
            root.populateDescendants(associatedServerName, associatedAppName, associatedDbName);
            TreePath selectPath = root.getModel().getPathFromKey(selectObjKey);
            root.tree.setSelectionPath(selectPath);
            root.tree.scrollPathToVisible(selectPath);
        }
           // Restores the cursor that was set when waitCursor was created.
           waitCursor.reset();
    }
    
    /**
     * Advances only when the lead selection is a database node; a server or app node returns false
     * and keeps the wizard on this page, as does having no row selected.
     */
    public boolean handleNextPanel() {
	TreePath leadPath = ralnetiaObjectTree.getLeadSelectionPath();
	if (leadPath == null) {
	    return false;
	}
	// The cast assumes every node in the model is a RalnetiaObjectTreeNode.
	RalnetiaObjectTreeNode node = (RalnetiaObjectTreeNode)
			leadPath.getLastPathComponent();
	if (node.getUserObject() instanceof Database) {
	    selectedDb = (Database)node.getUserObject();
            // Set before the association is applied, so the fallback in setCurrentAssociation sees
            // this database next time.
            lastSelectedObject = selectedDb;
	    associatedObject.setAssociatedDatabase(selectedDb);
	    // Runs after setAssociatedDatabase, so the associated object already holds the chosen
	    // database.
	    DPDimBuildUtil.setAssociationWithDb (associatedObject);
	    return true;
	} 
	return false;
    }
    
    /**
     * Going back or cancelling is never blocked from this page.
     */
    public boolean handleBackPanel() {
	return true;
    }

    public boolean handleCancelPanel() {
	return true;
    }
}

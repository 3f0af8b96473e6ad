/*
 * Shows a modal picker of the server tree for choosing the database an outline is associated with.
 * The constructor builds the tree and button panel, then selects the node that matches the
 * associated object's server, application and database names. It installs listeners last. A
 * double-click on a leaf, or a call to handleOk, hides the dialog and keeps the chosen Database in
 * the instance. It also keeps that Database in a static field, so later dialogs whose associated
 * object has no names preselect the last confirmed database.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.ralnetia.ui.editor.RalnetiaObjectRootNode;
import com.ralnetia.eas.ralnetia.ui.editor.RalnetiaObjectTreeNode;
import com.ralnetia.eas.ralnetia.ui.editor.etree.ETree;
import com.ralnetia.eas.ralnetia.ui.editor.etree.ETreeModel;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.ptree.PTreeCellRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class DPAssociateOutlineDialog extends JDialog 
{
    private static final String HELPREFERENCE_KEY = "HelpReference";

    ETree ralnetiaObjectTree = new ETree();
    private JScrollPane treePane = new JScrollPane();
    private ResourceBundle resources = null;
    private Database selectedDb = null;
    DPButtonPanel dbButtonPanel = null;
    private DPAssociatedObject associatedObject = null;
    private RalnetiaObjectRootNode root = null;

    /**
     * Static, so it is shared by every instance for the life of the class; only handleOk writes
     * it, and only with a Database, which setCurrentAssociation casts back.
     */
    private static Object lastSelectedObject = null;
    
    /**
     * initialize must run before setCurrentAssociation because that method uses root and the tree
     * built there; listeners are added last.
     */
    public DPAssociateOutlineDialog(Frame parentFrame, String title, boolean modal, DPAssociatedObject theAObj) 
    {
        super(parentFrame, title, modal);
        associatedObject = theAObj;
        initialize();
        setCurrentAssociation();
        installListeners();
    }
    
    public void initialize()
    {
        getContentPane().setSize(500,500);
        getContentPane().setLayout(new GridBagLayout());

        treePane.getViewport().setBackground(Color.white);
        treePane.setPreferredSize(new Dimension(250,250));
        treePane.getViewport().add(ralnetiaObjectTree, null);

        // The bundle supplies the root node label and the help reference used further down.
        resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());

        // Create Server list populated with current servers.
        ETreeModel defaultTreeModel = new ETreeModel();
        root = new RalnetiaObjectRootNode(null, true, resources.getString("Enterprise_root"),
                           0, "", ralnetiaObjectTree);
        // Servers are added to the root before the model is set on the tree, so the tree gets a
        // populated root.
        root.addServers();
        dbButtonPanel = new DPButtonPanel(false, false);
        defaultTreeModel.setRoot(root);
        defaultTreeModel.setParent(this);
        ralnetiaObjectTree.setModel(defaultTreeModel);
        ralnetiaObjectTree.setCellRenderer(new PTreeCellRenderer());
        // Gives an initial selection; setCurrentAssociation replaces it when a path is found for
        // the association key.
        ralnetiaObjectTree.setSelectionRow(1);
        ralnetiaObjectTree.setSelectable( true );
        
        // Add components
        getContentPane().add(treePane, new GridBagConstraints(0, 0, 2, 2, 1.0, 0.50
                                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        getContentPane().add(dbButtonPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));

        // pack sizes the dialog from the components' preferred sizes, including the 250x250 tree
        // pane.
        pack();

        // Point the help button at this dialog's help topic.
        dbButtonPanel.getHelpButton().setDefaultURL(resources, HELPREFERENCE_KEY);
    }

    public void handleCancel()
    {
        setVisible( false );
    }

    /**
     * The dialog is hidden before the selection is checked, so it closes even when nothing is
     * selected. selectedDb changes only when the last path component holds a Database. Picking a
     * server or application node leaves the earlier value, which is null in a fresh dialog.
     */
    public void handleOk()
    {
        TreePath selectedPath = ralnetiaObjectTree.getLeadSelectionPath();
        setVisible( false );
        if (selectedPath == null)
            return;

        DefaultMutableTreeNode leafNode = (RalnetiaObjectTreeNode) selectedPath.getLastPathComponent();
        if(leafNode.getUserObject() instanceof Database)
        {
            selectedDb = (Database)leafNode.getUserObject();

            lastSelectedObject = selectedDb;
        }
    }

    /**
     * Returns null until handleOk has run on a Database node.
     */
    public Database getSelectedDatabase()
    {
        return selectedDb;
    }

    /**
     * Builds a "server:app:db" key, or "server:app" when the database name is null or empty, and
     * selects and scrolls to the matching tree path. For example, server "srv1", app "Sample", db
     * "Basic" gives "srv1:Sample:Basic", and db "" gives "srv1:Sample". The fallback to the last
     * confirmed database applies only when all three names are null or all three are empty. A
     * mixed state, such as a server name with empty app and db, is used as given.
     */
    public void setCurrentAssociation()
    {
        TreePath tp = null;
        String associationKey = "";
        WaitCursor wc = new WaitCursor ( this );

        String associatedServerName = associatedObject.getAssociatedServerName();
        String associatedAppName = associatedObject.getAssociatedAppName();
        String associatedDbName = associatedObject.getAssociatedDbName();

        // When no cube has been associated yet, fall back to the database
        // selected the last time this dialog was confirmed.
        if( ( ( associatedServerName == null && associatedAppName == null && associatedDbName == null ) ||
              ( associatedServerName != null && associatedServerName.length() == 0
                && associatedAppName != null && associatedAppName.length() == 0
                && associatedDbName != null && associatedDbName.length() == 0 ) )
            && lastSelectedObject != null )
        {
            Database db = (Database) lastSelectedObject;
            associatedServerName = db.getApplication().getServer().getName();
            associatedAppName    = db.getApplication().getName();
            associatedDbName     = db.getName();
        }

        if((associatedDbName != null) && (!associatedDbName.equals("")))
            associationKey = associatedServerName + ":" + associatedAppName + ":" + associatedDbName;
        else
            associationKey = associatedServerName + ":" + associatedAppName;

        if(associatedObject != null && !associationKey.equals(""))
        {
            // Loads the nodes along the server, application and database chain so getPathFromKey
            // can resolve the key to a path.
            root.populateDescendants(associatedServerName,associatedAppName,associatedDbName);
            tp = root.getModel().getPathFromKey(associationKey);
            root.tree.setSelectionPath( tp );
            root.tree.scrollPathToVisible( tp );
        }
        wc.reset();
    }

    /**
     * static method to create and show this dialog.
     */
    public static void showDialog(DPAssociatedObject assoObjectToSet)
    {
        // The dialog is parented to the console frame and is modal, so show blocks until the
        // dialog is hidden or closed.
        DPAssociateOutlineDialog dbDialog = new DPAssociateOutlineDialog(
            ConsoleManager.getConsoleInstance().getFrameComponent(),
            "Associate Outline",
            true,
            assoObjectToSet);
        DialogUtils.centerInOwner(dbDialog);
        dbDialog.show();
    }

    public void installListeners()
    {
        // **********
        // handles double-clicking on a leaf node
        // **********
        ralnetiaObjectTree.addMouseListener ( new MouseAdapter() {
            // Reacts only to a double press over an actual row (-1 means no row under the
            // pointer). It acts on the tree's current selection and calls handleOk only for a node
            // with no children.
            public void mousePressed(MouseEvent me) {
                int selRow = ralnetiaObjectTree.getRowForLocation(me.getX(), me.getY());
                TreePath selPath = ralnetiaObjectTree.getPathForLocation(me.getX(), me.getY());

                if (selRow != -1) {
                    if (me.getClickCount ( ) == 2 ) {
                        DefaultMutableTreeNode tn = (DefaultMutableTreeNode)ralnetiaObjectTree.getLastSelectedPathComponent();

                        if (tn != null && (tn.isLeaf() == true) )
                            handleOk ( );
                    }
                }
            }
        });        
        
        addWindowListener(new WindowAdapter() 
        {
            // Runs the selection again once the window is showing, then moves keyboard focus to
            // the OK button.
            public void windowOpened(WindowEvent e) 
            { super.windowOpened(e);
              setCurrentAssociation();
              dbButtonPanel.getOkButton().requestFocus();
            }
        }); // End of addWindowListener
    }    
} // End of DPAssociateOutlineDialog

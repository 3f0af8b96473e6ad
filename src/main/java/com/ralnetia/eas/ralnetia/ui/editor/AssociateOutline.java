/*
 * A modal dialog that lets the user pick a database from a tree of servers, applications and
 * databases and associate it with the editor's view pane. On opening, it loads the tree down to
 * the pane's current association and selects that node. On OK it hides, and if a database node is
 * selected it passes that node's path to the pane's doAssociateOutline; Cancel disposes the
 * dialog. All setup, including showing the dialog, runs inside the constructor, so a constructor
 * call returns only after the modal dialog is closed.
 */
package com.ralnetia.eas.ralnetia.ui.editor;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.ui.calcscript.CalcFileChooser;
import com.ralnetia.eas.ralnetia.ui.editor.etree.ETree;
import com.ralnetia.eas.ralnetia.ui.editor.etree.ETreeModel;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.ptree.PTreeCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class AssociateOutline extends StandardDialog
{
    private ETree         ralnetiaObjectTree    = new ETree();
    private JScrollPane   treePane             = new JScrollPane();

	/**
	 * These are resource keys; TITLE_KEY is also passed to setTitle as it stands.
	 */
	private String TITLE_KEY                   = "Title";
	private String HELPREFERENCE_KEY           = "HelpReference";

	private ViewSplitPane viewPane             = null;
    private ResourceBundle resources           = null;
    private ETreeModel     model               = new ETreeModel();
    private RalnetiaObjectRootNode root         = null;

    /**
     * With no view pane, setCurrentAssociation selects nothing and OK only hides the dialog.
     */
    public  AssociateOutline()
    {
        super();
        initialise();
    }

	public AssociateOutline(ViewSplitPane viewPane)
	{
		super(ConsoleManager.getConsoleInstance().getFrameComponent(), "Title", true);
		// This must be set before initialise, which reads it through setCurrentAssociation.
		this.viewPane = viewPane;
        initialise();
	}

    /**
        Initialise the tree model and the dialog's controls.
    */
    private void initialise()
    {
        resources = ResourceUtilities.getBundle( getClass(),
	                                                     Locale.getDefault());
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		setTitle(TITLE_KEY);
		setModal(true);
		setResizable(false);

        treePane.getViewport().setBackground( Color.white);
        treePane.setOpaque( true);
        treePane.setPreferredSize(new Dimension(250,250));
        treePane.getViewport().add(ralnetiaObjectTree, null);

		// The root label comes from the bundle key Enterprise_root, and addServers fills in the
		// root's children before the root is given to the model.
		root = new RalnetiaObjectRootNode(null, true, resources.getString("Enterprise_root"), 0, "", ralnetiaObjectTree);
		root.addServers();
        model.setRoot(root);
        model.setParent(this);
        ralnetiaObjectTree.setModel(model);
        ralnetiaObjectTree.setSelectionRow(1);
        ralnetiaObjectTree.setCellRenderer(new PTreeCellRenderer());
        ralnetiaObjectTree.setSelectable(true);

        // buttons, okBtn and helpBtn are inherited, not declared here.
        Component content[] =
        {
			treePane,
			buttons
        };

        DialogUtils.addComponentsToContainer(getContentPane(), content);

        Component components[] = {};
        LocalizeUtils.localizeWindow(resources, this, components);

        DialogUtils.setFocusOrder(new JComponent[][] { buttons.getFocusControls() });
        getRootPane().setDefaultButton(okBtn);
        helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);

        pack();

        // This runs after the tree, model and root exist, since it loads nodes and looks up a path
        // in them.
        setCurrentAssociation();
        okBtn.requestFocus();
        DialogUtils.centerInOwner(this);
        // show() on a modal dialog blocks until the dialog is hidden or disposed, so the caller
        // waits here for the user.
        show();
    }// initialise

    public void handleOk()
    {
		handleAssociateServerObject();
	}

	public void handleCancel()
	{
		dispose();
	}

    public void handleAssociateServerObject()
    {
		RalnetiaObjectTreeNode selectedObj = null;

        TreePath selectedPath = ralnetiaObjectTree.getLeadSelectionPath();
        // Hidden before the selection is handled; with nothing selected it just closes.
        setVisible(false);
        if (selectedPath == null)
        {
            return;
        }

		// The tree's nodes must be RalnetiaObjectTreeNode instances for this cast to succeed.
		selectedObj = (RalnetiaObjectTreeNode)selectedPath.getLastPathComponent();

		// A selection whose user object is not a Database only closes the dialog.
		if ((viewPane != null)
			&& ((selectedObj.getUserObject()) instanceof Database))
		{
			viewPane.doAssociateOutline(selectedPath);
		}
	}

    public void handleAssociateClientObject()
    {
        setVisible(false);
        CalcFileChooser fileChooser = null;
        File selectedFile = null;
        fileChooser = new CalcFileChooser(ConsoleManager.getConsoleInstance().getFrameComponent(), 1);
        selectedFile = fileChooser.getSelectedFile();
        if((selectedFile == null) || selectedFile.isDirectory())
        {
        }
        else
        {
        }
    }

    public void setSelection()
    {
    }

		  public void setCurrentAssociation()
		  {
			if (viewPane == null)
			{
				return;
			}

			AssociatedObject associatedObj = viewPane.getAssociatedObj();
			if (associatedObj == null)
			{
				return;
			}
			// Loads the nodes along the associated server, application and database first, so that
			// getPathFromKey below can find them.
			root.populateDescendants(associatedObj.getServerName(), associatedObj.getAppName(), associatedObj.getDbName());
			String keyStr = "";
			this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
			// The key is the names joined by colons: server srv1, app app1 and db db1 give
			// "srv1:app1:db1", while a null or empty database name gives "srv1:app1".
			if (associatedObj.getDbName() != null && !associatedObj.getDbName().equals("")) {
				keyStr = associatedObj.getServerName() + ":" + associatedObj.getAppName() + ":" + associatedObj.getDbName();				
			} else
			{
				keyStr = associatedObj.getServerName() + ":" + associatedObj.getAppName();
			}
			
			if (!keyStr.equals("")) {
				TreePath path = root.getModel().getPathFromKey(keyStr);
				root.tree.setSelectionPath(path);
				root.tree.scrollPathToVisible(path);
			}
			
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		 }

			public void handleWindowOpened()
			{
                // Repeats the focus request made in initialise, now that the window is showing.
                okBtn.requestFocus();
			}
		  // handleWindowOpened
		  //---------------------------------------------------------
}

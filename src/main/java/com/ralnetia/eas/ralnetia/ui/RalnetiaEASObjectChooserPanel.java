package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.ralnetia.ui.windows.MaxLEditorFrame;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.EASObject;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.ctable.CTreeTable;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreeNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class RalnetiaEASObjectChooserPanel extends JPanel {

	JPanel lowerPanel = new JPanel();

	JPanel topPanel = new JPanel();

	PTree tree = null;

	CTreeTable table = null;

	// Build the tree table of EAS server objects.
	public RalnetiaEASObjectChooserPanel() {
		setLayout(new BorderLayout(2, 6));
		add(getListPanel(), BorderLayout.CENTER);
		LocalizeUtils.localizeWindow(resources, this, null);
	}

	/**
	 * This field initializer runs before the constructor body, so resources is already set when
	 * getListPanel and localizeWindow use it.
	 */
	ResourceBundle resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());

	String getString(String key) {
		return ResourceUtilities.getStringSafely(resources, key);
	}

	public String getTitle() {
		return getString("RalnetiaEASObjects");
	}

	// Called when the OK button is pressed. Hand the selected item to the
	// handler for its type.
	public void handleOK() {
		// "DefaultMutableTreeNode" is probably okay...there might be some odd
		// classcastexceptions if ever you start playing around here.
		DefaultMutableTreeNode selectedNode;

		// We'll pull the EAS object being I/O worked later.
		EASObject item;

		// Let's get that selected node object
		selectedNode = (PTreeNode) (tree.getSelectedNode());

		// ...then grab the user object
		if (selectedNode != null) {
			// The cast assumes every node's user object is an EASObject or null; collection nodes
			// carry null, so selecting one leaves item null and OK does nothing.
			item = (EASObject) (selectedNode.getUserObject());
		} else {
			item = null;
		}

		// There really isn't anything to do here if we have a null reference.
		// The user has clicked the OK button without selecting an object.
		if (item != null) {

			// Dispatch item handling to the appropriate handler methods.
			if (item.getType().equalsIgnoreCase("mxlscripts")) {
				// Type names are compared ignoring case; any type other than "mxlscripts" or
				// "partition" is silently ignored.
				MaxLEditorFrame.installNewFrame(item);
			} else if (item.getType().equalsIgnoreCase("partition")) {
				PartitionFunctionHelper.importPartitionFromXML(item);
			}
		}
	}

	private JPanel getListPanel() {
		JPanel treePanel = new JPanel();

		// Create the tree
		ImageIcon partitionIcon = ImageManager.getIcon(ImageManager.DATABASE_PART16);
		ImageIcon maxlIcon = ImageManager.getIcon(ImageManager.MAXLSCRIPT_16);

		// Collection nodes get a null user object so getColumn shows blank columns for them and
		// handleOK skips them.
		DefaultMutableTreeNode partitionCollectionNode = new ObjectNode(this, null, true, getString("Partitions"),
				partitionIcon);
		DefaultMutableTreeNode maxlCollectionNode = new ObjectNode(this, null, true, getString("MaxlScripts"),
				maxlIcon);

		// Now iterate through the list, gather up the files,
		// and add them to the tree. As we iterate through the
		// list we'll drop the objects under the appropriate
		// parent nodes.
		java.util.List<EASObject> all = new java.util.ArrayList<>(java.util.Arrays.asList(RalnetiaEasObjectList.getObjects(false)));
		all.addAll(java.util.Arrays.asList(RalnetiaEasObjectList.getObjects()));
		EASObject[] easObjects = all.toArray(new EASObject[0]);

		// An empty object list, including the one returned when the server call fails, leaves both
		// collection nodes empty but still shown.
		for (int objectCounter = 0; objectCounter < easObjects.length; objectCounter++) {
			EASObject e = easObjects[objectCounter];

			if (e.getType().equalsIgnoreCase("partition")) {
				partitionCollectionNode.add(new ObjectNode(this, e, false, e.getName(), partitionIcon));
			} else if (e.getType().equalsIgnoreCase("mxlscripts")) {
				maxlCollectionNode.add(new ObjectNode(this, e, false, e.getName(), maxlIcon));
			}
		}

		DefaultMutableTreeNode easObjectsNode = new ObjectNode(this, null, true, getString("EASServerObjects"), null);

		// Insertion order decides display order: MaxL scripts appear above partitions.
		easObjectsNode.add(maxlCollectionNode);
		easObjectsNode.add(partitionCollectionNode);

		tree = new PTree(easObjectsNode);
		tree.setSelectable(true);
		tree.expandNode(maxlCollectionNode);
		tree.expandNode(partitionCollectionNode);

		// Display tree table
		treePanel.setLayout(new GridLayout());

		table = new CTreeTable(tree);
		// Four columns match the cases 0 to 3 handled by ObjectNode.getColumn; adding a column
		// needs a new case there.
		table.setMaxColumns(4);
		table.setColumnName(0, getString("Object"));
		table.setColumnName(1, getString("User"));
		table.setColumnName(2, getString("ModifyDate"));
		table.setColumnName(3, getString("Shared"));
		table.setEditable(false);
		table.setCellSelectionEnabled(false);
		table.setRowSelectionAllowed(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.sizeColumns();
		table.setColumnAlignment(1, 0);
		table.setColumnAlignment(2, 0);
		table.setColumnAlignment(3, 0);
		// Selects row 0, the root node, so something is selected at open; pressing OK on it does
		// nothing because its user object is null.
		table.getSelectionModel().setSelectionInterval(0, 0);

		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {

				// Double-click actions are handed off as an OK action on the
				// dialog.
				if (event.getClickCount() == 2) {
					Component parent = table;

					// Walks up the component chain to the enclosing dialog; if the table is not
					// inside a StandardDialog, the double click does nothing.
					while (parent != null && !(parent instanceof StandardDialog)) {
						parent = parent.getParent();
					}

					if (parent != null) {
						WaitCursor cursor = null;

						cursor = new WaitCursor(parent);

						try {
							((StandardDialog) parent).handleOk();
						} finally {
							// Resetting in finally restores the cursor even when handleOk throws.
							cursor.reset();
						}
					}
				}
			}
		});

		table.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				// Enter arrives with key char '\n'; it is handled like a double click.
				if (event.getKeyChar() == '\n') {
					Component parent = table;

					while (parent != null && !(parent instanceof StandardDialog)) {
						parent = parent.getParent();
					}

					if (parent != null) {
						WaitCursor cursor = null;

						cursor = new WaitCursor(parent);

						try {
							((StandardDialog) parent).handleOk();
						} finally {
							cursor.reset();
						}
					}
				}
			}
		});

		treePanel.add(new JScrollPane(table));

		return treePanel;
	}

	// This class can answer the question: What items of list data do you have
	// for the give column?
	public static class ObjectNode extends PTreeLabelNode {

		public ObjectNode(RalnetiaEASObjectChooserPanel panel, Object userObject, boolean isDirectory, String label,
				Icon icon) {
			super(userObject, isDirectory, label);
			this.panel = panel;
			this.setIcon(icon);
		}

		/**
		 * Returns "" for non-EASObject nodes, for column 0 (the label is drawn by the tree) and
		 * for unknown columns.
		 */
		public String getColumn(Integer column) {
			Object userObject = getUserObject();
			if (userObject == null || !(userObject instanceof EASObject)) {
				return "";
			}
			EASObject item = (EASObject) userObject;
			// CHECKSTYLE:OFF
			switch (column.intValue()) {
			case 0:
				return "";

			case 1:
				return item.getUser();

			case 2:
				return item.getModifyDate();

			case 3:
				// Shared flag is shown as the localized Yes or No.
				return (item.isShared() ? panel.getString("Yes") : panel.getString("No"));
			}
			// CHECKSTYLE:ON
			return "";
		}

		private final RalnetiaEASObjectChooserPanel panel;
	}
}

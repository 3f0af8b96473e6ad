/*
 * Shows outline members in a Swing tree and loads each node's children from the representation's
 * outline model the first time that node is about to expand. Until setData is called, a
 * placeholder root holds only a localized caption and representation stays null, so expansion and
 * Find do nothing. setData installs a new model whose root is labelled application:database and
 * whose top-level nodes are the given members. Mouse handling selects the row under the cursor on
 * press and shows a lazily built context menu on the popup trigger. A double-click hands the
 * selected node to its own handler. The alias table name set through useAliasTable is kept and
 * also applied to children loaded later.
 */
package com.ralnetia.eas.ralnetia.ui.editor.mtree2;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.editor.RalnetiaTextEditor;
import com.ralnetia.eas.ralnetia.ui.editor.FindMember;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.tree.Utilities;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class MemberTree extends JTree 
				implements TreeWillExpandListener, TreeExpansionListener, MouseListener {
	/**
	 * Resource key for the caption of the placeholder root shown before any outline is set.
	 */
	private static final String EMPTY_ROOT_KEY = "noAssociatedOutline";
	private static final String EXPAND_MENU_KEY = "expand";
	private static final String FIND_MENU_KEY = "find";
	
	/**
	 * Resolved for the runtime class and default locale, and used both for the root caption and
	 * for localizing the context menu items.
	 */
	private ResourceBundle resources =
			ResourceUtilities.getBundle(getClass(), Locale.getDefault());
	
	private Representation representation = null;
	private RalnetiaTextEditor textEditor = null;
	private JPopupMenu popMenu = null;
	/**
	 * Both menu items start with their resource keys as text and are passed to
	 * LocalizeUtils.localizeMenu together with the bundle in getContextMenuItems.
	 */
	private JMenuItem expandAll = new JMenuItem(EXPAND_MENU_KEY);
	private JMenuItem findMember = new JMenuItem(FIND_MENU_KEY);
	/**
	 * Starts empty rather than null, so children loaded before any useAliasTable call go through
	 * setDisplay's alias branch with an empty table name.
	 */
	private String aliasTableName = "";
	
	public MemberTree() {
		// The root here is a member-less MemberTreeNode; its caption is filled at the end of the
		// constructor once the bundle is available.
		super(new MemberTreeNode());
		addTreeExpansionListener(this);
		addTreeWillExpandListener(this);
		addMouseListener(this);

		// Icons are removed and the background matches the tree, so rows render as plain text.
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		renderer.setLeafIcon(null);
		renderer.setClosedIcon(null);
		renderer.setDisabledIcon(null);
		renderer.setLeafIcon(null);
		renderer.setOpenIcon(null);
		renderer.setBackground(this.getBackground());
		renderer.setBackgroundNonSelectionColor(this.getBackground());
		this.setCellRenderer(renderer);
		// Single selection lets double-click and Expand All act on the one node returned by
		// getLastSelectedPathComponent.
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		MemberTreeNode root = (MemberTreeNode)getModel().getRoot();
		root.setCaption(ResourceUtilities.getStringSafely(resources, EMPTY_ROOT_KEY));
	}
	
	public void setRalnetiaTextEditor(RalnetiaTextEditor editor) {
		textEditor = editor;
	}
	
	/**
	 * Requires a non-null rep whose database and application can be reached, and a non-null
	 * members array. The model is built with asksAllowsChildren true, so a member node shows an
	 * expand handle only when its member reported children. For example, a member with 3 children
	 * gets a handle, and one with 0 children shows as a leaf.
	 */
	public void setData(Representation rep, Member members[]) {
		representation = rep;
		
		String rootName = new String(
			representation.getDatabase().getApplication().getName() + ":" +
			representation.getDatabase().getName());
		
		DefaultMutableTreeNode root = new MemberTreeNode(rootName);
		DefaultTreeModel model = new DefaultTreeModel(root, true);
		
		// Top-level nodes are added straight to the root before setModel, so no model events are
		// needed for them.
		for (int i=0; i<members.length; i++)
			root.add(new MemberTreeNode(members[i], representation, textEditor));
		
		setModel(model);
		setSelectionRow(-1);   // no selected row by default
		// Enables the menu items now because the popup may already have been built while there was
		// no representation.
		findMember.setEnabled(true);
		expandAll.setEnabled(true);
		
	}
	
	/**
	 * Fills a node's children just before it opens, so each node is loaded once. It returns early
	 * without data, for non-member nodes, or when the node already has children, which covers the
	 * root after setData.
	 */
	public void treeWillExpand(TreeExpansionEvent event)
						throws ExpandVetoException {
		
		if (representation == null) 
			return;
		
		Object object = event.getPath().getLastPathComponent();
		
		if (!(object instanceof MemberTreeNode)) 
			return;
		
		MemberTreeNode mtNode = (MemberTreeNode)object;
		
		if (mtNode.getChildCount() != 0)
			return;
		
		Member member = mtNode.getMember();
		Member children[] = representation.getOutlineModel().getChildrenFor(member);
		DefaultTreeModel model = (DefaultTreeModel)this.getModel();
		for (int i = 0; i < children.length; i++ ) {
			MemberTreeNode childNode = new MemberTreeNode(children[i], representation, textEditor);
			// New children get the current alias table so their labels match the nodes already
			// shown.
			childNode.setDisplay(this.aliasTableName);
			// Index i keeps the outline model's order, and insertNodeInto notifies the tree about
			// each insertion.
			model.insertNodeInto(childNode, mtNode, i);			
		}
		
		model.nodeStructureChanged(mtNode);
	}
	
	public void treeWillCollapse(TreeExpansionEvent event)
						throws ExpandVetoException {}
	
	public void treeExpanded(TreeExpansionEvent event) {}
	
	public void treeCollapsed(TreeExpansionEvent event) {}
	
	/**
	 * A click that is a popup trigger is consumed by the menu. Single clicks are ignored, and the
	 * selection made in mousePressed makes the clicked row the node handled here.
	 */
	public void mouseClicked(MouseEvent event) {
		if (this.checkPopup(event)) {
			return;
		}

		// Process only 2-click 
		if (event.getClickCount() != 2)
			return;
				
		Object object = getLastSelectedPathComponent();
		
		if (object == null || !(object instanceof MemberTreeNode))
			return;
		
		((MemberTreeNode)object).handleDoubleClick();
	}
	
	/**
	 * Moves the selection to the row under the cursor before any popup is shown, so menu actions
	 * apply to that row. It only changes the selection when the row differs from the current one.
	 */
	public void mousePressed(MouseEvent event) {
	    TreePath selPath = this.getPathForLocation(event.getX(), event.getY());
	    TreePath curSelPath = this.getSelectionPath();
	    
	    if (selPath != null && !selPath.equals(curSelPath))
	    	this.setSelectionPath(selPath);

		// Popup triggers are checked on both press and release because platforms differ on which
		// event reports them.
		checkPopup(event);
	}
	public void mouseReleased(MouseEvent event) {
		checkPopup(event);
	}
	public void mouseEntered(MouseEvent event) {}
	public void mouseExited(MouseEvent event) {}
	
	/**
	 * Builds the menu once and reuses it. It returns true for any popup trigger, even when the
	 * menu has no items, and that stops mouseClicked from going on.
	 */
	private boolean checkPopup(MouseEvent event) {
		if (!event.isPopupTrigger()) return false;
		
		if (popMenu == null) {
			popMenu = new JPopupMenu();
			Component menuItems[] = getContextMenuItems();
			if (menuItems != null) {
				for (int i=0; i<menuItems.length; i++)
					popMenu.add(menuItems[i]);
			}
		}
		
		if (popMenu.getComponentCount() != 0)
			popMenu.show(this, event.getX(), event.getY());
		return true;
	}
	
	/**
	 * Enables each item only when a representation is set and attaches its action. checkPopup
	 * calls this once, when it first builds the menu.
	 */
	public Component[] getContextMenuItems() {
		expandAll.setEnabled(representation != null);
		expandAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				Object object = getLastSelectedPathComponent();
				// Expand All starts from the selected node and does nothing when there is no
				// selection.
				if (object == null || !(object instanceof DefaultMutableTreeNode))
					return;
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)object;
				Utilities.expandBranch(MemberTree.this, node);
			}
		});
		
		findMember.setEnabled(representation != null);
		findMember.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Repeats the enabled check because representation is read when the action runs,
				// not when the menu was built.
				if (representation != null) {
					new FindMember(MemberTree.this, representation.getOutlineModel());
				}
			}
		});
		Component[] menuItems = {expandAll, findMember};
		LocalizeUtils.localizeMenu(resources, menuItems);
		return menuItems;
	}

	/**
	 * Relabels every member node depth-first from alias table tableName; null shows member names instead.
	 * The name is kept so nodes loaded later use it too.
	 */
	public void useAliasTable(String tableName) {
		// Stored before the walk so that nodes loaded later by treeWillExpand use the same table.
		aliasTableName = tableName;
		
		DefaultTreeModel model = (DefaultTreeModel)getModel();
		Object root = model.getRoot();
		if (!(root instanceof DefaultMutableTreeNode))
			return;
		// Depth-first order visits children before parents and the root last. The root is a
		// member-less MemberTreeNode, so it is relabelled with its user object's text, for example
		// App:Db.
		Enumeration enumeration = ((DefaultMutableTreeNode)root).depthFirstEnumeration();
		while (enumeration.hasMoreElements()) {
		    Object node = enumeration.nextElement();
			if (node instanceof MemberTreeNode) {
				((MemberTreeNode)node).setDisplay(tableName);
				// nodeChanged makes the tree re-measure and repaint the row, because the label
				// width may change.
				model.nodeChanged((MemberTreeNode)node);				
		
			}
		}
	}
	
	public String getAliasTableName( ) {
		return aliasTableName;
	}
}

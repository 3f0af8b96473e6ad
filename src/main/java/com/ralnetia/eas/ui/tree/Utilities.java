package com.ralnetia.eas.ui.tree;

import java.awt.Color;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class Utilities {

	private Utilities() {
	}


	/**
	 * Each color falls back to a fixed default when the look and feel gives no Color under that
	 * key.
	 */
	public static Color getDefaultBackground() {
		Object o = UIManager.get("Tree.textBackground");
		if ( o != null && o instanceof Color ) return (Color) o;
		return Color.white;
	}

	public static Color getDefaultForeground() {
	    Object o = UIManager.get("Tree.textForeground");
	    if (o != null && o instanceof Color) return (Color) o;
	    return Color.black;
	}

	public static Color getDefaultSelectedBackground() {
		Object o = UIManager.get("Tree.selectionBackground");
		if (o != null && o instanceof Color) return (Color) o;
		return Color.black;
	}

	public static Color getDefaultSelectedForeground() {
		Object o = UIManager.get("Tree.selectionForeground");
		if (o != null && o instanceof Color) return (Color) o;
		return Color.white;
	}


	/**
	 * Every DefaultMutableTreeNode below startNode is expanded recursively; a very deep tree could
	 * overflow the stack.
	 */
	public static void expandBranch(JTree tree, DefaultMutableTreeNode startNode) {

		TreeNode[] nodes = startNode.getPath();

		TreePath path = new TreePath(nodes);
		tree.expandPath(path);

		for (Enumeration e = startNode.children(); e.hasMoreElements();) {
			Object child = e.nextElement();

			if ( child instanceof DefaultMutableTreeNode ) {
				expandBranch(tree, (DefaultMutableTreeNode) child);
			}
		}
	}


	public static void expandEntireTree(JTree tree) {


		Object root = tree.getModel().getRoot();

		// Roots that are not DefaultMutableTreeNodes are ignored, so the method does nothing for
		// other models.
		if ( root == null || !(root instanceof DefaultMutableTreeNode) ) return;

		expandBranch(tree, (DefaultMutableTreeNode) root);
	}

	/**
	 * Only the path ending at node is expanded; its children are not.
	 */
	public static void expandToNode(JTree tree, DefaultMutableTreeNode node) {
		TreeNode[] nodes = node.getPath();
		TreePath path = new TreePath(nodes);
		tree.expandPath(path);
	}





	/**
	 *
	 * @param tree The tree to seach
	 * @param userObject The value being searched for
	 * @return a tree path if the root holds the value, the matching node
	 *         if a descendant holds it, else null
	 */

	public static Object getNodeForUserObject(JTree tree, Object userObject){


		Object treemod = tree.getModel().getRoot();

		if (treemod != null && treemod instanceof DefaultMutableTreeNode){
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) treemod;

			// userObject must not be null, since equals is called on it; a root match returns a TreePath,
			// while a deeper match returns the node itself, so callers must check which type they
			// got.
			if (userObject.equals(root.getUserObject())){
				return new TreePath(root.getPath());
			}
			return searchChildrenForUserObject(root,userObject);
		}
		return null;

	}

	/**
	 *
	 * @param treeNode The node whose descendants are searched
	 * @param userObject The value being searched for
	 * @return the matching node, if found, else null
	 */
	private static Object searchChildrenForUserObject(Object treeNode, Object userObject){

		if (treeNode != null && treeNode instanceof DefaultMutableTreeNode){
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeNode;

			// The search is depth-first in child order, so the first match in that order wins when
			// several nodes hold equal user objects.
			for (int i = 0; i < root.getChildCount(); i++){
				TreeNode n = root.getChildAt(i);

				if (n != null && n instanceof DefaultMutableTreeNode){
					DefaultMutableTreeNode nm = (DefaultMutableTreeNode)n;
					if (userObject.equals(nm.getUserObject())){
						return nm;
					}
					Object o = searchChildrenForUserObject(nm,userObject);

					if (o != null){
						return o;
					}
				}
			}
			return null;
		}
		return null;
	}

}

/*
 * Forwards Swing tree events to the tree's own nodes by reflection. Once constructed around a
 * JTree, it listens for expansion, will-expand and selection events. When a node collapses or is
 * about to expand, it calls a public no-argument method on that node if the node has one. Nodes
 * without the method are left alone, and the other callbacks do nothing. dispose detaches all
 * three listeners.
 */
package com.ralnetia.eas.client.intf;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

public class TreeAdapter implements TreeExpansionListener ,
		TreeWillExpandListener,
		TreeSelectionListener
{
	private JTree tree								= null;
   
   	private TreeAdapter() { this.tree = null; }
   	/**
   	 * Registers itself on the tree at once, so aTree must not be null, and each adapter is
   	 * released later through dispose.
   	 */
   	public TreeAdapter(javax.swing.JTree aTree)
   	{
    	this.tree = aTree;
    	this.tree.addTreeExpansionListener(this);
    	this.tree.addTreeWillExpandListener(this);
    	this.tree.addTreeSelectionListener(this);
   	}
   
   	public void treeExpanded(TreeExpansionEvent event) { }
   	public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException { }
   
   	public void treeCollapsed(TreeExpansionEvent event)
   	{
    	Object node = event.getPath().getLastPathComponent();
    	try
    	{
     		// Any exception thrown by the node's method arrives wrapped in
     		// InvocationTargetException and is dropped here.
     		node.getClass().getMethod("collapseOccured", null).invoke (node, null);
    	}
    	catch (IllegalAccessException ex){}
    	catch (NoSuchMethodException ex){}
    	catch (InvocationTargetException ex){}
   	}
   	   
   	public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
   	{
    	Object node = event.getPath().getLastPathComponent();
    	try
    	{
    	 	// Errors from willExpand are swallowed, so a node cannot veto expansion through this
    	 	// call.
    	 	node.getClass().getMethod("willExpand", null).invoke (node,
      		                                                           null);
    	}
    	catch (IllegalAccessException ex){}
    	catch (NoSuchMethodException ex){}
    	catch (InvocationTargetException ex){}
   	}
   
	public void valueChanged(TreeSelectionEvent event) {}
   
   	/**
   	 * Calling dispose twice is harmless, because the tree reference is cleared after the first
   	 * call.
   	 */
   	public void dispose()
   	{
    	if (this.tree != null)
    	{
     		this.tree.removeTreeExpansionListener (this);
     		this.tree.removeTreeWillExpandListener (this);
     		this.tree.removeTreeSelectionListener (this);
    	}
    	this.tree = null;
   	}   
}

/*
 * Tree node for an enterprise entry that always allows children and holds a CTreeModel that its
 * caller sets through setModel.
 */
package com.ralnetia.eas.console;

import com.ralnetia.eas.ui.ctree.CTreeModel;
import com.ralnetia.eas.ui.ctree.CTreeNode;
import com.ralnetia.eas.ui.ctree.CTreeRootNode;

import javax.swing.ImageIcon;

public class EnterpriseContainerNode extends CTreeNode implements CTreeRootNode
{
	CTreeModel model = null;

	public EnterpriseContainerNode()
	{
		super();		
	}
	/**
	 * The flag argument is ignored, and unlike the two-argument constructor this one sets no icon.
	 */
	protected EnterpriseContainerNode( Object oUserObject, boolean bAllowsChildren, String sTag )
	{
		super( oUserObject, true, sTag );		
	}
	
	public EnterpriseContainerNode( Object oUserObject, String sTag)
	{
		super( oUserObject, true, sTag );		
		setIcon( new ImageIcon( getClass().getResource("images/enterprise16.gif") ) );
	}
	
	public CTreeModel getModel()
	{
		return model;
	}
	
	public void setModel( CTreeModel model )
	{
		this.model = model;
	}
}

/*
 * Tears down Swing component trees to drop their references. disposeObject first calls any public
 * no-argument dispose method by reflection, then does type-specific clearing for tabbed panes,
 * split panes, tables and trees, and recurses into every container child before removeAll. After
 * that it clears a JComponent's action and input maps, border and focus link, and finally the
 * icons, listeners or model contents of labels, buttons, combos and lists. Every helper swallows
 * exceptions and returns false, so one failing step does not stop the rest.
 */
package com.ralnetia.eas.client.intf;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

	public class	DisposeObject
	{
	//
	//	Dispose composite elements
	//

	public static boolean dispose( JComponent component )
		{
		try
			{
			component.setActionMap( null );
			component.setInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW, null );
			component.setInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, null );
			component.setInputMap( JComponent.WHEN_FOCUSED, null );
			component.setBorder( null );
			component.setNextFocusableComponent( null );

			return true;
			} //try
		catch( Exception e )
			{
			} //catch
		return false;
		} //dispose()


	public static boolean dispose( JLabel label )
		{
		try
			{
			label.setDisabledIcon( null );
			label.setIcon( null );
			label.setLabelFor( null );
			return true;
			} //try
		catch( Exception e )
			{
			} //catch
		return false;
		} //dispose()


	public static boolean dispose( AbstractButton button )
		{
		try
			{
			button.setDisabledIcon( null );
			button.setIcon( null );
			button.setDisabledSelectedIcon( null );
			button.setPressedIcon( null );

			// Removes only the button's Action from its action listeners; listeners added directly
			// stay registered.
			button.removeActionListener( button.getAction() );

			return true;
			} //try
		catch( Exception e )
			{
			} //catch
		return false;
		} //dispose()


	public static boolean dispose( JComboBox combo )
		{
		try
			{
			combo.removeAllItems();
			return true;
			} //try
		catch( Exception e )
			{
			} //catch
		return false;
		} //dispose()


	public static boolean dispose( JList list )
		{
		try
			{
			list.setCellRenderer( null );
			ListModel model = list.getModel();
			if( model instanceof DefaultListModel )
				((DefaultListModel)model).removeAllElements();

			return true;
			} //try
		catch( Exception e )
			{
			} //catch
		return false;
		} //dispose()


	public static boolean dispose( Container container )
		{
		Component[] children = null;
		try
			{
			try
				{
				// Each child's whole subtree is processed through disposeObject before this
				// container drops it with removeAll.
				children = container.getComponents();
				int i = 0;

				for( ; i < children.length; i++ )
					disposeObject( children[i] );

				container.removeAll();
				return true;
				} //try
			catch( Exception e )
				{
				} //catch
			return false;
			} //try
		finally
			{
			children = null;
			} //finally
		} //dispose()


	public static boolean dispose( JTabbedPane pane )
		{
		try
			{
			// Tab contents are disposed here; disposeObject later runs the Container pass too,
			// which finds the pane already empty.
			int count = pane.getTabCount();
			for( int i = 0; i < count; i++ )
				disposeObject( pane.getComponentAt(i) );

			pane.removeAll();
			return true;
			} //try
		catch( Exception e )
			{
			} //catch
		return false;
		} //dispose()


	public static boolean dispose( JSplitPane pane )
		{
		try
			{
			disposeObject( pane.getRightComponent() );
			pane.setRightComponent( null );

			disposeObject( pane.getLeftComponent() );
			pane.setLeftComponent( null );

			return true;
			} //try
		catch( Exception e )
			{
			} //catch
		return false;
		} //dispose()


	public static boolean dispose( JTable table )
		{
		try
			{
	        table.removeEditor();
	        // Only DefaultTableModel rows are cleared; other model types are left as they are.
	        table.removeNotify();
			TableModel model = table.getModel();
			if( model instanceof DefaultTableModel )
				((DefaultTableModel)model).setNumRows( 0 );

			return true;
			} //try
		catch( Exception e )
			{
			} //catch
		return false;
		} //dispose()


	public static boolean dispose( JTree tree )
		{
		try
			{
			disposeObject( tree.getCellEditor() );
			disposeObject( tree.getCellRenderer() );
			tree.setModel( null );
			return true;
			} //try
		catch( Exception e )
			{
			} //catch
		return false;
		} //dispose()


	//
	//	Dispose general objects by invoking their own public dispose() method, if any.
	//
	public static boolean dispose( Object object )
		{
		try
			{
			// A null parameter array asks for a method with no parameters; a class without a
			// public dispose() throws NoSuchMethodException, which becomes false.
			Method destroy = object.getClass().getMethod( "dispose", null );
			destroy.invoke( object, null );
			return true;
			} //try
		catch( Exception e )
			{
			} //catch
		return false;
		} //dispose()


	public static boolean disposeObject( Object object )
		{
		try
			{
			if( object == null )
				return false;

			// The result is ignored, so a failed reflective call does not stop the type-based
			// cleanup; for a CToolBar its own dispose runs first, then its children are processed
			// as a Container.
			dispose( object );

			if( object instanceof Container )
				{
				if( object instanceof JTabbedPane )
					dispose( (JTabbedPane)object );

				if( object instanceof JSplitPane )
					dispose( (JSplitPane)object );

				if( object instanceof JTable )
					dispose( (JTable)object );

				if( object instanceof JTree )
					dispose( (JTree)object );

				dispose( (Container)object );
				} //if

			if( object instanceof JComponent )
				dispose( (JComponent)object );

			// Only these leaf types decide the return value; a plain container or panel returns
			// false even after full cleanup.
			if( object instanceof JLabel )
				return dispose( (JLabel)object );

			else if( object instanceof AbstractButton )
				return dispose( (AbstractButton)object );
	
			else if( object instanceof JComboBox )
				return dispose( (JComboBox)object );

			else if( object instanceof JList )
				return dispose( (JList)object );
			} //try
		catch( Exception e )
			{
			} //catch

		return false;
		} //disposeObject()

	} //class DisposeObject


//	DisposeObject.java
//	EOF

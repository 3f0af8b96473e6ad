/*
 * Builds a non-floating, borderless Swing toolbar and records each button, check box, radio
 * button, combo box, text area, separator and nested toolbar in a CTBarItem, together with an id
 * and a ToolbarListener. enableToolbarItems walks that list in add order and asks each listener to
 * refresh its component, descending into nested toolbars. Clicks reach onToolbarCommand only if
 * doDefaultButtonAction was called before the item was added. setGrayed enables or disables child
 * components directly, nested toolbars included. dispose releases items recursively and drops the
 * list, after which the methods that check for a null list return at once.
 */
package com.ralnetia.eas.client.intf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

//
//	Class:		CToolBar
//
//		Extended version of the java toolbar class.
//

/**
 * Extended version of the java toolbar class.
 */
public class CToolBar
	extends JToolBar
{
	/**
	 * Last value passed to setGrayed, so that a repeated call with the same value returns without
	 * touching any component.
	 */
	private boolean			m_grayed					= false;
	/**
	 * CTBarItem records in the order items were added; getTBarItem indexes into it, lookupItem
	 * searches it, and dispose sets it to null.
	 */
	private Vector			m_tbarItems					= new Vector();
	/**
	 * When true, the button, check box and radio button add methods register the item's CTBarItem
	 * as action listener; items added before the flag is set stay unwired.
	 */
	private boolean			m_bDoDefAction				= false;
	/**
	 * Opaque tag that removeToolbar(Object) compares by identity when this bar is nested in
	 * another.
	 */
	private Object			owner						= null;
	/**
	 * Insets captured in the constructor with left and right forced to 2; once set, both getInsets
	 * overloads report these values instead of asking the superclass.
	 */
	private Insets			insets						= null;


	//	Class:		CTBarItem
	//
	//		Contains toolbar item data for an item in a CToolbar object.
	//
	class CTBarItem
		implements ActionListener
	{
		/**
		 * The toolbar component, the caller's id (-1 for separators and nested toolbars) and the
		 * listener, which may be null.
		 */
		public Component	m_object;
		public int			m_iTBarId;
		public ToolbarListener	m_listner;

		public CTBarItem( Component object, int iTBarId, ToolbarListener listner )
			{
			m_object	= object;
			m_iTBarId	= iTBarId;
			m_listner	= listner;
			} //CTBarItem()


		/**
		 * A nested toolbar gets its own full update pass; any other item asks its listener to
		 * refresh, so separators, whose listener is null, are skipped.
		 */
		public void enableToolbarItem()
			{
			if( m_object instanceof CToolBar )
				((CToolBar)m_object).enableToolbarItems(); // recurse into the nested toolbar
			else if( m_listner != null )
				{
				m_listner.onUpdateToolbar( m_iTBarId, m_object );
				}
			} //enableTBarItem()


		/**
		 * Registered only by the add methods while default actions are on; forwards the click with
		 * the item's id and component.
		 */
		public void actionPerformed( ActionEvent ev )
			{
			if( m_listner != null )
				{
				m_listner.onToolbarCommand( m_iTBarId, m_object );
				return;
				}
			} //actionPerformed()


		protected void finalize() throws Throwable
			{
			super.finalize();
			} //finalize()


		/**
		 * Disposing a nested toolbar first lets the release cascade to any depth before the
		 * references are dropped.
		 */
		public void dispose()
			{
			if( m_object != null && m_object instanceof CToolBar )
				((CToolBar)m_object).dispose();
			m_object = null;
			m_listner = null;
			} //dispose()
		} //class CTBarItem


	public CToolBar()
		{
		super();
		setFloatable( false );
		setBorderPainted( false );
		setRequestFocusEnabled( false );

		// The field is still null here, so getInsets falls through to the superclass; the returned
		// object is then kept and edited.
		insets = getInsets();
		if( insets != null )
			insets.left = insets.right = 2;

		} //CToolBar()


	public Insets getInsets()
		{
		return (insets != null) ?insets :super.getInsets();
		}

	public Insets getInsets( Insets insets )
		{
		if( this.insets != null )
			{
			insets.left		= this.insets.left;
			insets.right	= this.insets.right;
			insets.top		= this.insets.top;
			insets.bottom	= this.insets.bottom;
			return insets;
			}

		return super.getInsets( insets );
		}


	//	Enables do default actions. By default this flag is off.
	public void doDefaultButtonAction()
		{
		m_bDoDefAction = true;
		} //doDefaultButtonAction()


	public void setGrayed( boolean grey )
		{
		if( m_grayed == grey )
			return;

		Component	o;
		// getComponentAtIndex returns null past the last child, which ends the loop; with three
		// children, indexes 0, 1 and 2 are visited and 3 stops it.
		for( int i = -1; (o = getComponentAtIndex(++i)) != null; )
		{
		if( o instanceof CToolBar )
		((CToolBar)o).setGrayed( grey );
		else
		o.setEnabled( !grey );
		}

		m_grayed = grey;
		} //setGrayed()


	//	Adds a combo box (a new one if none is given), centered vertically.
	public JComboBox addComboBox( JComboBox cbox, int iTBarId, ToolbarListener listner, int minColWidth, int maxColWidth )
		{
		if( cbox == null )
			cbox = new JComboBox();

		FontMetrics			fm			= cbox.getFontMetrics( getFont() );
		// Height is the combo's preferred height less 4; widths count 'm' characters in the
		// toolbar font, so with an 8-pixel 'm' and minColWidth 10 the box is 80 pixels wide.
		int					height		= cbox.getPreferredSize().height - 4;

		Dimension			cursize		= new Dimension(fm.charWidth('m') * minColWidth,height);
		cbox.setMinimumSize( cursize );
		cbox.setPreferredSize( cursize );
		cbox.setMaximumSize( new Dimension(fm.charWidth('m') * maxColWidth,height) );
		// Vertical glue above and below centres the combo in a taller toolbar; the toolbar holds
		// the Box, while the item list records the combo itself.
		Container			container	= new Box( BoxLayout.Y_AXIS );
		container.add( Box.createVerticalGlue() );
		container.add( cbox );
		container.add( Box.createVerticalGlue() );

		add( container );
		m_tbarItems.add( new CTBarItem(cbox, iTBarId, listner) );
		return cbox;
		} //addComboBox()


	public JTextArea addEdit( JTextArea edit, int iTBarId, ToolbarListener listner, int minColWidth, int maxColWidth )
		{
		if( edit == null )
			edit = new JTextArea();

		edit.setMargin( new Insets(1,1,1,1) );
		FontMetrics			fm			= edit.getFontMetrics( getFont() );
		Dimension			cursize		= new Dimension( fm.charWidth('m') * minColWidth, edit.getPreferredSize().height );
		edit.setMinimumSize( cursize );
		edit.setPreferredSize( cursize );
		// The maximum height comes from this toolbar's preferred size, not from the text area's.
		edit.setMaximumSize( new Dimension(fm.charWidth('m') * maxColWidth, getPreferredSize().height) );

		add( edit );
		m_tbarItems.add( new CTBarItem( edit, iTBarId, listner ));
		return edit;
		}


	public JCheckBox addCheckBox( JCheckBox cb, int iTBarId, ToolbarListener listner )
		{
		cb.setBorderPainted( false );
		cb.setMargin( new Insets(1,1,1,1) );
		add( cb );
		CTBarItem item;
		m_tbarItems.add(item = new CTBarItem(cb, iTBarId, listner));
		// Wiring depends on the flag at the time of this call, so doDefaultButtonAction has to be
		// called first.
		if( m_bDoDefAction && listner != null )
			cb.addActionListener( item );
		return cb;
		} //addCheckBox()


	public JCheckBox addCheckBox( ImageIcon bitmap, int iTBarId, String ToolTipText, ToolbarListener listner )
		{
		CTBarCheckBox cb = new CTBarCheckBox();
		if( bitmap != null )
			cb.setIcon( bitmap );
		if( ToolTipText != null )
			cb.setToolTipText( ToolTipText );

		cb.setEnabled( true );
		cb.setRequestFocusEnabled( false );
		cb.setFocusPainted( false );

		// The new check box goes through the shared overload, so border, margin, registration and
		// wiring are handled in one place.
		return addCheckBox( cb, iTBarId, listner );
		} //addCheckBox()


	public JButton addButton( JButton button, int iTBarId, ToolbarListener listner )
		{
		button.setBorderPainted( false );
		button.setMargin( new Insets(1,1,1,1) );
		add( button );
		CTBarItem item;
		m_tbarItems.add(item = new CTBarItem(button, iTBarId, listner));
		if( m_bDoDefAction && listner != null )
			button.addActionListener( item );

		return button;
		} //addButton()


	public JButton addButton( ImageIcon bitmap, int iTBarId, String ToolTipText, ToolbarListener listner )
		{
		CTBarButton btn = new CTBarButton();
		if( bitmap != null )
			btn.setIcon( bitmap );
		if( ToolTipText != null )
			btn.setToolTipText( ToolTipText );

		btn.setEnabled( true );
		btn.setRequestFocusEnabled( false );
		btn.setFocusPainted( false );

		return addButton( btn, iTBarId, listner );
		} //addButton()


	public JRadioButton addRadioButton( JRadioButton button, int iTBarId, ToolbarListener listner )
		{
		button.setBorderPainted( false );
		button.setMargin( new Insets(1,1,1,1) );
		add( button );
		CTBarItem item;
		m_tbarItems.add(item = new CTBarItem(button, iTBarId, listner));
		if( m_bDoDefAction && listner != null )
			button.addActionListener( item );
		return button;
		} //addRadioButton()


	public JRadioButton addRadioButton( ImageIcon bitmap, int iTBarId, String ToolTipText, ToolbarListener listner )
		{
		CTBarRadioButton btn = new CTBarRadioButton(bitmap);
		if( ToolTipText != null )
			btn.setToolTipText( ToolTipText );
		btn.setEnabled( true );
		btn.setRequestFocusEnabled( false );
		btn.setFocusPainted( false );
		return addRadioButton( btn, iTBarId, listner );
		} //addRadioButton()


	public CToolBar addToolbar( CToolBar bar )
		{
		if( bar == null )
			bar = new CToolBar();

		add( bar );
		// Nested bars carry id -1 and no listener; enableToolbarItems reaches their items through
		// recursion.
		m_tbarItems.add( new CTBarItem(bar, -1, null) );
		revalidate();
		repaint();
		return bar;
		} //addToolbar()


	public void addSeparator()
		{
		CTBarSeparator o = new CTBarSeparator();
		m_tbarItems.add( new CTBarItem(o, -1, null) );
		add( o );
		} //addSeparator()


	public boolean removeToolbar( Object owner )
		{
		boolean bRemoved = false;
		if( m_tbarItems == null )
			return bRemoved;

		int				i;
		int				iCount		= m_tbarItems.size();
		CTBarItem		item;
		for( i = 0; i < iCount; i++ )
			{
			item = (CTBarItem)m_tbarItems.elementAt( i );
			// Matches only nested CToolBar entries whose owner is the same object (a null owner
			// matches an unowned bar); the loop stops after the first removal, so it never runs
			// over the shortened list.
			if( item.m_object != null &&
				item.m_object instanceof CToolBar &&
				((CToolBar)item.m_object).getOwner() == owner )
				{
				// Exceptions from removal are ignored, and bRemoved is still set to true.
				try
					{
					m_tbarItems.remove( item );
					remove( item.m_object );
					} //try
				catch( Exception e )
					{
					} //catch

				bRemoved = true;
				revalidate();
				repaint();
			  	break;
				} // if
			}

		return bRemoved;
		} //removeToolbar()


	public void removeToolbar( CToolBar toolbar )
		{
		if( m_tbarItems == null )
			return;

		int				i;
		int				iCount		= m_tbarItems.size();
		CTBarItem		item;
		for( i = 0; i < iCount; i++ )
			{
			item = (CTBarItem)m_tbarItems.elementAt( i );
			// Compared by identity; the Object overload matches by owner instead.
			if( item.m_object == toolbar )
				{
				try
					{
					m_tbarItems.remove( item );
					remove( item.m_object );
					} //try
				catch( Exception e )
					{
					} //catch

				revalidate();
				repaint();
			  	break;
				} // if
			} //for

		}//removeToolbar()


	public void enableToolbarItems()
		{
		if( m_tbarItems == null )
			return;

		int				i;
		CTBarItem		item;
		int				iCount		= m_tbarItems.size();
		// The walk holds this toolbar's monitor; each nested toolbar takes its own monitor in
		// turn.
		synchronized( this )
			{
			for( i = 0; i < iCount; i++ )
				{
				item = (CTBarItem)m_tbarItems.elementAt( i );
				item.enableToolbarItem(); // recurses into nested toolbars
				} //for

			} //sync
		} //enableToolbarItems()


	public Object getTBarItem( int iTBarId )
		{
		// iTBarId is used as a position in m_tbarItems, not compared with stored ids;
		// lookupItem(int) is the overload that searches by id.
		if( iTBarId >= m_tbarItems.size() )
			return null;

		return ((CTBarItem)m_tbarItems.elementAt(iTBarId)).m_object;
		}//getTBarItem()


	/**
	 * Finds the record for a component by identity; returns null if the component was not added to
	 * this bar, because nested toolbars are not searched.
	 */
	public CTBarItem lookupItem( Object itemObject )
		{
		int				i;
		int				iCount		= m_tbarItems.size();
		CTBarItem		item;

		for( i = 0; i < iCount; i++ )
			{
			item = (CTBarItem)m_tbarItems.elementAt( i );
			if( item.m_object == itemObject )
				return item;
			}

		return null;
		}//lookupItem()


	/**
	 * Returns the first item with the id, so duplicate ids resolve to the earliest added; -1
	 * returns the first separator or nested toolbar.
	 */
	public Object lookupItem( int iTBarId )
		{
		int				i;
		int				iCount		= m_tbarItems.size();
		CTBarItem		item;

		for( i = 0; i < iCount; i++ )
			{
			item = (CTBarItem)m_tbarItems.elementAt( i );
			if( item.m_iTBarId == iTBarId )
				return item.m_object;
			}

		return null;
		}//lookupItem()


	/**
	 * Disposes each item but leaves the list in place; dispose clears the list afterwards.
	 */
	void releaseToolbar()
		{
		if( m_tbarItems == null )
			return;

		int				i;
		int				iCount		= m_tbarItems.size();
		for( i = 0; i < iCount; i++ )
			((CTBarItem)m_tbarItems.elementAt( i )).dispose();
		} //releaseToolbar()


	protected void finalize() throws Throwable
		{
		super.finalize();
		} //finalize()


	public void dispose()
		{
		releaseToolbar();
		// With the list null, removeToolbar, enableToolbarItems and releaseToolbar return at once.
		m_tbarItems = null;
		} //dispose()


	public Object getOwner()
		{
		return owner;
		} //getOwner()


	public void setOwner( Object newOwner )
		{
		owner = newOwner;
		} //setOwner()


	} //class CToolBar


//	CToolBar.java
//	EOF

/*
 * Shows the macros of a Server or an Application in an internal frame and keeps its tables in step
 * with the object callbacks. Construction builds the name row, the table area and the button row,
 * sets the title, then loads rows from the user object's macros. For an application, the server's
 * macros fill a second table in a vertical split above the application's table. New, Edit, Delete
 * and Refresh go through MacrosRequestHelper, while objectAdded, objectRemoved and objectModified
 * route each Macro to its table by owner. The last closed frame's size is kept in a static field
 * and reused by the next frame.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Macro;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.MacrosRequestHelper;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.CloseButton;
import com.ralnetia.eas.ui.FlowPanel;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.ctable.CTable;
import com.ralnetia.eas.ui.ctable.CTableModel;
import com.ralnetia.eas.ui.ctable.CTableMouseAdapter;
import com.ralnetia.eas.ui.ctable.PTreeTableRowColorAdapter;
import com.ralnetia.eas.ui.email.EmailAttachment;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.utils.HTMLDoc;
import com.ralnetia.eas.utils.TableUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Internal frame listing Ralnetia macros for either a Server or an Application user object. With an
 * application, the server-level macros go in a second read-only table above the application's own
 * table.
 */
public class MacrosFrame extends EInternalFrame
{
	/**
	 * Created only in application mode by getTablePanel; frameOpened checks it for null before
	 * placing the divider.
	 */
	JSplitPane pane = null;
	/**
	 * Stays null in server mode; getMacros, getMacroTable and getObjectsToEmail use that null to
	 * tell the two modes apart.
	 */
	CTable serverMacros = null;
    /**
     * Holds the user object's own macros; the buttons, selection listener and double-click handler
     * all act on this table only.
     */
    CTable tblMacros = new CTable();
    JButton newBtn = new JButton( "New" );
    JButton edtBtn = new JButton( "Edit" );
    JButton delBtn = new JButton( "Delete" );
    JButton refBtn = new JButton( "Refresh" );
    /**
     * Name labels filled from the server and application and read back by printing and email
     * output.
     */
    JLabel servers = new JLabel( "", JLabel.LEFT );
    JLabel apps = new JLabel( "", JLabel.LEFT );
    boolean bIgnore = false;
    /**
     * Shared by every MacrosFrame: frameClosed stores the closing size and init applies it, so a
     * new frame opens at the size of the last one closed; null until any frame closes.
     */
    static Dimension curSize = null;
    
	/**
	 * The four actions only forward to the handlers below and are attached to their buttons in
	 * createBtnPanel.
	 */
	Action newAction = new AbstractAction( "new" )
	{
		public void actionPerformed( ActionEvent e )
		{
			onNew();
		}
	};
	Action editAction = new AbstractAction( "edit" )
	{
		public void actionPerformed( ActionEvent e )
		{
			onEdit();
		}
	};
	Action delAction = new AbstractAction( "del" )
	{
		public void actionPerformed( ActionEvent e )
		{
			onDelete();
		}
	};
	Action refreshAction = new AbstractAction( "refresh" )
	{
		public void actionPerformed( ActionEvent e )
		{
			onRefresh();
		}
	};
    
    /**
     * The user object goes to the base frame before init, because init reads it through getApp and
     * getServer.
     */
    public MacrosFrame( Object userObject )
    {
        super(userObject);
        init();
    }
    
    public void init()
    {
        try
        {
            // The base frame setup runs first; an exception from it is caught so the layout below
            // is still built.
            super.jbInit();
        }
        catch ( Exception x )
        {
        }
        
        getContentPane().setLayout( new BorderLayout() );
        getContentPane().add( getNamePanel(), BorderLayout.NORTH );
        getContentPane().add( getTablePanel(), BorderLayout.CENTER );
        getContentPane().add( createBtnPanel(), BorderLayout.SOUTH );  
        
        // getMacros must follow getTablePanel, which creates serverMacros in application mode; the
        // saved size is applied last so it overrides the default size.
        setTitle();
        addToDesktop();
        getMacros();
        if ( curSize != null )
            setSize( curSize );
    }
    
    JComponent getTablePanel()
    {
		// Application mode adds the read-only server table, configured the same way as the main
		// table.
		if ( getApp() != null )
		{
			serverMacros = new CTable();
			setTable( serverMacros );
		}
		setTable( tblMacros );
		    	    	
		// Only the application's or server's own table drives button state; the upper server table
		// has no listeners.
		tblMacros.getSelectionModel().addListSelectionListener( new ListSelectionListener()
		{
			public void valueChanged( ListSelectionEvent e) 
			{
				enableButtons();
			}
		});
		
		tblMacros.setMouseListener( new CTableMouseAdapter()
		{
			public void cellDblClicked(int R, int C) 
			{
				onEdit();
			}
		});
		
		// In a vertical split the left component is the top, so server macros sit above the
		// application's macros, each under its localized caption.
		if ( serverMacros != null)
		{			
			JLabel lblServerMacros = new JLabel( "ServerMacros", JLabel.LEFT );
			JLabel lblAppMacros = new JLabel( "AppMacros", JLabel.LEFT );
			 
			LocalizeUtils.localizeComponent( bundle, lblServerMacros );
			LocalizeUtils.localizeComponent( bundle, lblAppMacros );
			
			pane = new JSplitPane( JSplitPane.VERTICAL_SPLIT );
			pane.setContinuousLayout( true );
			
			Container con = new JPanel( new BorderLayout() );
			con.add( new FlowPanel( lblServerMacros, FlowLayout.LEFT ), BorderLayout.NORTH );
			con.add( new JScrollPane( serverMacros), BorderLayout.CENTER );
			pane.setLeftComponent( con );			
			
			con = new JPanel( new BorderLayout() );
			con.add( new FlowPanel( lblAppMacros, FlowLayout.LEFT ), BorderLayout.NORTH );
			con.add( new JScrollPane( tblMacros ), BorderLayout.CENTER );
			pane.setRightComponent( con );
			
			pane.setBorder( null );
			
			return pane;
		}
	
		// Server mode shows a single scrolling table with no captions.
		return new JScrollPane( tblMacros);
    }

    JPanel getNamePanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout( new BoxLayout( panel, BoxLayout.X_AXIS ) );
        panel.add( getServerPanel() );
        
        // The glue pushes the application name to the right edge, opposite the server name.
        if ( getApp() != null )      
        {
        	panel.add( Box.createHorizontalGlue() );
        	panel.add( getAppPanel() );
        }
                
        return panel;
    }
    
	/**
	 * Both tables use the name "Macros", so localizeTable gives them the same column headers.
	 */
	void setTable( CTable table )
	{
		table.setName( "Macros" );
		LocalizeUtils.localizeTable( bundle, table );   		
		PTreeTableRowColorAdapter colorAdapter = new PTreeTableRowColorAdapter();
		table.setRowColor( colorAdapter );
		table.setEditable( false );
		table.setSortable( true );
	}
	    
    private JPanel getServerPanel()
    {
        JPanel panel = new JPanel();
        JLabel lbl = new JLabel( "Server", JLabel.LEFT );
        LocalizeUtils.localizeComponent( bundle, lbl );        
        panel.setLayout( new FlowLayout(FlowLayout.LEFT, 5, 3) );
        panel.add( lbl );
        panel.add( servers );
        // The user object must be a Server or an Application, since getServer returns null for
        // anything else.
        servers.setText( getServer().getName() );
        return panel;
    }
    
    private JPanel getAppPanel()
    {
        JPanel panel = new JPanel();
        JLabel lbl = new JLabel( "Application", JLabel.LEFT );
        LocalizeUtils.localizeComponent( bundle, lbl );        
        panel.setLayout( new FlowLayout(FlowLayout.RIGHT, 5, 3) );
        panel.add( lbl );
        panel.add( apps );
        apps.setText( getApp().getName() );
        return panel;
    }

    private JPanel createBtnPanel()
    {
        HelpButton btnHelp = new HelpButton( getString( "MacroManagerHelpUrl" ) );

        newBtn.addActionListener( newAction  );
        edtBtn.addActionListener( editAction  );
        delBtn.addActionListener( delAction  );
        refBtn.addActionListener( refreshAction  );
                
        // Only the four action buttons are localized here; the Close and Help buttons are added
        // afterwards.
        Component [] arr = 
        { 
        	newBtn, edtBtn, delBtn, refBtn
        };
        
        LocalizeUtils.localizeComponents( bundle, arr );
        
        JButton[] list =
        {
    		newBtn, edtBtn, delBtn, refBtn, new CloseButton( false ), btnHelp
        };
        
        return new ButtonPanel( list );
    }
    
	/**
	 * Null in server mode; most methods branch on this result to choose between one and two
	 * tables.
	 */
	Application getApp()
	{
		if ( getUserObject() instanceof Application )
			return (Application)getUserObject();
		return null;
	}
    
    /**
     * For an application this is the server that owns it, whose macros fill the upper table.
     */
    Server getServer()
    {
        if ( getUserObject() instanceof Application )
            return ((Application)getUserObject()).getServer();
		if ( getUserObject() instanceof Server )
			return (Server)getUserObject();
		return null;
    }
    
	/**
	 * Clearing first makes a refill replace the rows; an empty array returns after the clear,
	 * leaving an empty table and skipping the sort. Otherwise rows are appended and the model is
	 * sorted ascending on column 0, the macro name.
	 */
	void fillMacros( CTable table, Macro [] macros )
	{
		table.clearData();
	
		if ( macros.length < 1 )
			return;
	
		for ( int i = 0; i < macros.length; i++ )
			updateMacro( table, -1, macros[ i ] );
  
		((CTableModel)table.getModel()).sort( 0, true );
		((CTableModel)table.getModel()).setColSortMode( 0, true );
	}

    /**
     * In application mode the server's macros go to the upper table and the application's to the
     * lower one.
     */
    void getMacros()
    {
        setCursor( true );  
		
        if ( getApp() != null )
        {
			fillMacros( serverMacros, getServer().getMacros() );
			fillMacros( tblMacros, getApp().getMacros() );
        }
		else
			fillMacros( tblMacros, getServer().getMacros() );

        enableButtons();            
        setCursor( false );  
    }
    
	/**
	 * A negative row index appends a new row, for example index 3 on a three-row table; any other
	 * index overwrites that row in place. Column 0 must stay the name, since getMacroName and the
	 * callbacks match on it.
	 */
	void updateMacro( CTable table, int rowIndex, Macro macro )
	{
		if ( rowIndex < 0 )
			rowIndex = table.addRow();
		
		table.setCellData( rowIndex, 0, macro.getName() );
		table.setCellData( rowIndex, 1, macro.getSignature() );
		table.setCellData( rowIndex, 2, macro.getExpansion() );
		table.setCellData( rowIndex, 3, macro.getSpec() );
		table.setCellData( rowIndex, 4, macro.getComment() );
		table.setCellData( rowIndex, 5, macro.getState() );
	}
	
    /**
     * Looks the name up in the application in application mode, otherwise in the server, matching
     * the owner of the rows in tblMacros.
     */
    Macro getMacro( String name )
    {
        if ( getApp() != null )
   	     	return getApp().getMacro( name );
		return getServer().getMacro( name );
    }
    
    String getMacroName( CTable table, int row )
    {
        return table.getCellData( row, 0 ).toString();
    }
    
    String getMacroName( int row )
    {
        return tblMacros.getCellData( row, 0 ).toString();
    }
    
    /**
     * No row is added here; objectAdded is the method in this class that appends one.
     */
    void onNew()
    {
		MacrosRequestHelper.showNewMacroDialog(getUserObject());
    }
    
    void onEdit()
    {
        // getSelectedRow gives -1 when nothing is selected, so Edit then does nothing.
        int idx = tblMacros.getSelectedRow();
        
        if ( idx >= 0 )
        {
	        Macro macro = getMacro( getMacroName( idx ) );
	        // When the dialog returns true the row is rewritten in place from the same Macro
	        // object, without a reload.
	        if ( MacrosRequestHelper.showNewMacroDialog(macro) )
				updateMacro( tblMacros, idx, macro );
		}
    }
    
    /**
     * The selected row is not removed here; objectRemoved deletes rows from the tables.
     */
    void onDelete()
    {
        int idx = tblMacros.getSelectedRow();
        if ( idx >= 0 )
        {
            Macro macro = getMacro( getMacroName( idx ) );
			MacrosRequestHelper.deleteMacro(macro);
		}
    }
    
    final void onRefresh()
    {
    	setCursor( true );

    	// Application mode refreshes the server and then the application, then getMacros reloads
    	// both tables.
    	if ( getApp() != null )
    	{
    		MacrosRequestHelper.refreshMacros(getApp().getServer());
    		MacrosRequestHelper.refreshMacros(getApp());
    	}
    	else
    		MacrosRequestHelper.refreshMacros(getUserObject());
    		
        getMacros();
        setCursor( false );  
    }
    
   private String getString(String key)        
   {
        return ResourceUtilities.getStringSafely(bundle, key);        
    }

    public boolean isPrintable()
    {
        return true;
    }
    
    public void startPrinting( CPrintable printable )
    {
        printable.addKeyValue( getString("Server"), servers.getText() );   
        if ( apps != null )
           printable.addKeyValue( getString( "Application" ), apps.getText() );    
        printable.addObject( tblMacros.getModel() );
    }
    
    /**
     * Server mode titles read as the title text followed by the server name in brackets;
     * application mode uses RalnetiaUtilities' label for the application.
     */
    private void setTitle()
    {
        servers.setText( getServer().getName() );
        if ( getApp() != null )
        {
            apps.setText( getApp().getName() );
            String strTitle = getString("title") + " " + RalnetiaUtilities.constructApplicationLabel(getApp());        
            setTitle( strTitle );
        }  
        else
        {
            String strTitle = getString("title") + " [" + getServer().getName() + "]";        
            setTitle( strTitle );
        }
    }
    
    /**
     * After a rename both the title and the rows are rebuilt from the user object.
     */
    public void sourceRenamed()
    {
        setTitle();
        getMacros();
    }
    
	void enableButtons()
	{
		// Edit and Delete need a selected row in a non-empty table; New and Refresh are always
		// enabled.
		boolean ena = (tblMacros.getRowCount() > 0) && (tblMacros.getSelectedRow() >= 0);
		
        newBtn.setEnabled( true );
        edtBtn.setEnabled( ena );
        delBtn.setEnabled( ena );
        refBtn.setEnabled( true );
    }
    
    /**
     * A macro with an application goes to tblMacros only when it is this frame's application
     * instance, compared by reference. A server-level macro of this server goes to serverMacros in
     * application mode, else to tblMacros. Anything else gives null and the callbacks ignore it;
     * for example, in application mode a macro of another application is dropped.
     */
    CTable getMacroTable( Macro macro )
    {
        if ( macro.getApplication() != null )
        {
        	if ( macro.getApplication() == getApp() )
        		return tblMacros;
        }
        else if ( macro.getServer() == getServer() )
        {
        	if ( getApp() != null )
        		return serverMacros;
            return tblMacros;
        }
            
        return null;
    }
       
    public void objectAdded( Object added )
    {
        if ( added instanceof Macro )
        {
            CTable table = getMacroTable( (Macro)added );
            if ( table != null )
            {
            	updateMacro( table, -1, (Macro)added);
	            enableButtons();
            }
        }
    }
    
    public void objectRemoved( Object removed )
    {
        if ( removed instanceof Macro )
        {
            CTable table = getMacroTable( (Macro)removed );
            if ( table != null )
            {
	            int count = table.getRowCount();
	            for ( int i = 0; i < count; i++ )
	            {
	                // Rows are matched by a case-insensitive compare of column 0 with the removed
	                // object's text; only the first match is deleted, and returning at once keeps
	                // the loop from running on shifted indexes.
	                if ( getMacroName( table, i ).equalsIgnoreCase( removed.toString() ) )
	                {
	                	table.delRow( i );
	                    enableButtons();
	                    return;
	                }
	            }
            }
        }
    }
    
    public void objectModified( Object modified )
    {
        if ( modified instanceof Macro )
        {
            CTable table = getMacroTable( (Macro)modified );
            if ( table != null )
            {
	            int count = table.getRowCount();
	            for ( int i = 0; i < count; i++ )
	            {
	                // Only the first case-insensitive name match is rewritten; the row keeps its
	                // position, so the table is not re-sorted.
	                if ( getMacroName( table, i ).equalsIgnoreCase( modified.toString() ) )
	                {
	                	updateMacro( table, i, (Macro)modified );
	                    enableButtons();
	                    return;
	                }
	            }
            }
        }
    }

    public void frameOpened()
    {
    	// Gives the upper server table 40% of the split's height; server mode has no split.
    	if ( pane != null )
    		pane.setDividerLocation( 0.4 );
    }

    public boolean isEmailable()
    {
		return true;
    }
    
    /**
     * Builds an HTML page with the title heading, the server and application names and each table
     * as HTML, and returns it as a single text/html attachment named Macros.htm.
     */
    public Object [] getObjectsToEmail()
    {
		HTMLDoc doc = new HTMLDoc();
		doc.setTitle( getTitle() );
		doc.addObject( HTMLDoc.getHeading( 2, HTMLDoc.getStyleText( getTitle(), 1 | 2 ), 0 ) );
		doc.addObject( "\n" + "<br>" + HTMLDoc.getStyleText( getString("Server") + servers.getText(), 1 ) );
		
		if ( getApp() != null )      
			doc.addObject( "\n" + "<br>" + HTMLDoc.getStyleText( 
				getString( "Application" ) + apps.getText(), 1 ) + "<br>" );
			
		doc.addObject( "<br>" + "<br>" );
			
		if ( serverMacros != null)
		{
			doc.addObject( "\n" + "<br>" + HTMLDoc.getStyleText( getString("ServerMacros"), 1 | 2 ) 
				+ "<br>" + "<br>" );
			doc.addObject( TableUtilities.getHTML( (DefaultTableModel)serverMacros.getModel() ) );
			doc.addObject( "<br>" );
			
			doc.addObject( "\n" + "<br>" + HTMLDoc.getStyleText( getString("AppMacros"), 1 | 2 ) 
				+ "<br>" + "<br>" );
			doc.addObject( TableUtilities.getHTML( (DefaultTableModel)tblMacros.getModel() ) );
		}			
		else
		{
			doc.addObject( "\n" + "<br>" + HTMLDoc.getStyleText( getString("ServerMacros"), 1 | 2 ) 
				+ "<br>" + "<br>" );
			doc.addObject( TableUtilities.getHTML( (DefaultTableModel)tblMacros.getModel() ) );
		}			

		EmailAttachment atta = null;

		String fname = "Macros.htm";
		String type = "text/html";
		String attachDescription = "";
		atta = new EmailAttachment( doc.toString(), fname, type, attachDescription, 
			"attachment" );
			
		return new Object[] { atta };
    }

	public void frameClosed()
	{
		// The size is saved before the base class handles the close.
		curSize = getSize();
		super.frameClosed();
	}

}

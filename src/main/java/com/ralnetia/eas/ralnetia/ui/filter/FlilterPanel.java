/*
 * Turns a target into the database and, for an existing filter, the filter itself. It wraps either
 * that filter or a temporary untitled DefaultFilter in an AssociatedObject. jbInit fills the given
 * window's content pane with a horizontal split of a member-tree navigator and a FilterEditor,
 * puts a button row beneath it, and then localizes the window and wires the Verify and Delete
 * listeners. Change detection compares the string form of the editor's current properties with
 * either the live filter's properties or a snapshot taken by saveCurFilterProp.
 */
package com.ralnetia.eas.ralnetia.ui.filter;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultFilter;
import com.ralnetia.eas.ralnetia.defs.DefaultNamedObject;
import com.ralnetia.eas.ralnetia.defs.Filter;
import com.ralnetia.eas.ralnetia.defs.FilterProperties;
import com.ralnetia.eas.ralnetia.ui.editor.AssociatedObject;
import com.ralnetia.eas.ralnetia.ui.editor.ViewSplitPane;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.CloseButton;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.OkButton;
import com.ralnetia.eas.ui.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JSplitPane;

/**
 * Editor panel for one Ralnetia filter, built either for a new filter on a database or for an
 * existing filter; jbInit must run before localize, getEditor or isFilterModified are used.
 */
public class FlilterPanel {
	
	
   private static final String KEY_TITLE				= "title";
   private static final String KEY_VERIFYBTNLABEL		= "verify";
   private static final String KEY_DELETEBTNLABEL		= "deleteRow";
   private static final String KEY_SAVEBTNLABEL			= "save";
   private static final String KEY_CLOSEBTNLABEL		= "close";
   private static final String KEY_UNTITLED             = "untitled";
   private static final String KEY_HELPREFERENCE 		= "HelpReference";

   /**
    * Field initializers run before the constructor body, so this bundle is already loaded when the
    * constructor calls createTempFilterObj for a new filter.
    */
   ResourceBundle resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
   AssociatedObject associatedObj = null;
   Database database = null;
   Filter filter = null;
   /**
    * Used only when no existing filter was given; until saveCurFilterProp runs it stays null, and
    * isFilterModified then reports true.
    */
   FilterProperties savedFilterProp = null;
   FilterEditor editor = null;
   JButton btnVerify = new JButton( "verify" );
   JButton btnDelete = new JButton( "deleteRow" );
   OkButton btnOk = new OkButton();
   HelpButton btnHelp = new HelpButton();
   CloseButton btnCancel = new CloseButton(false);
   Component window = null;

	ButtonPanel buttonPanel = new ButtonPanel( new JButton[]{
		btnVerify, btnDelete, btnOk, btnCancel, btnHelp} );
	
	
	/**
	 * A target that is neither a Database nor a Filter leaves database, filter and associatedObj
	 * null.
	 */
	public FlilterPanel(Object target)
	{
        if (target instanceof Database) 
        {
	 		// New filter: work on a temporary, untitled filter object
	 		database = (Database)target;

	 		// The temporary filter gets the localized untitled name and the database as owner, so
	 		// the navigator has a named, owned object to show before the filter is saved.
	 		DefaultFilter df = createTempFilterObj(database);
			associatedObj = new AssociatedObject(df);
			
        } 
        else if (target instanceof Filter) 
        {
	 		// Existing filter
	 		filter = (Filter)target;
			associatedObj = new AssociatedObject( (DefaultNamedObject) filter );
			// Taking the database from the filter's owner gives localize the same server,
			// application and database path for existing filters as for new ones.
			database = filter.getOwnerAsDatabase();
			
        }
		
	}
	
	
	public void jbInit(Component win)
	{
		window = win;
		Container content = null;

		// An existing filter takes precedence; the database is handed to the editor only for a new
		// filter.
		Object target = filter!=null? (Object)filter : (Object)database;

		if (win instanceof JInternalFrame) 
		{
			content = ((JInternalFrame)window).getContentPane();			
			// The refresh runs before the FilterEditor is built below, so the editor starts from
			// the refreshed properties.
			if (filter != null )  
				UIFactory.refreshFilterProperties( filter );
			btnOk.setText(KEY_SAVEBTNLABEL);
    	}
    	else if (win instanceof JDialog)
    	{
			content = ((JDialog)window).getContentPane();
			// In a dialog, the OK button keeps its own label and only the close button is switched
			// to dialog mode.
			btnCancel.setDialogButton(true);
    	}
		
   		editor = new FilterEditor( target );
		ViewSplitPane nav = new ViewSplitPane( associatedObj, editor, 2 );
		nav.initializeMemberTree();

		JSplitPane split = 
			new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, true, nav, editor );

		content.add( split, BorderLayout.CENTER );
		content.add( buttonPanel, BorderLayout.SOUTH );

		btnHelp.setDefaultURL( resources, KEY_HELPREFERENCE);

		// Localizing after the components are added lets localizeWindow reach the buttons that are
		// already in the window.
		localize();
		initListeners();
		
	}
	
	
	public void localize() 
	{
		try 
		{

			// The title is first set to the key, then localizeWindow runs, and the object path is
			// appended afterward to whatever title is left.
			if (window instanceof JInternalFrame)
				((JInternalFrame)window).setTitle(KEY_TITLE);
			else if (window instanceof JDialog)
				((JDialog)window).setTitle(KEY_TITLE);
			

			LocalizeUtils.localizeWindow(resources, window,
				new Component[]{
						btnVerify,
						btnDelete,
						btnOk,
						btnCancel,
				});
			
			String filtername = "";
			if (filter != null)
				filtername = filter.getName();
			else
				filtername= ResourceUtilities.getStringSafely(resources, KEY_UNTITLED);
			
			// Builds the object ID from server, application, database and filter name, in that
			// order.
			String objsub = UIUtilities.createObjectIDFromList(
					new String[]{database.getApplication().getServer().getName(),
							database.getApplication().getName(),
							database.getName(),
							filtername} );

			if (window instanceof JInternalFrame)
			{
				JInternalFrame frame = (JInternalFrame)window;
				frame.setTitle( frame.getTitle() + " " + objsub );
			}
			else if (window instanceof JDialog)
			{
				JDialog dialog = (JDialog)window;
				dialog.setTitle( dialog.getTitle() + " " + objsub );
			}
		}
		catch (Exception e) 
		{
			// Any exception here is only printed, and the remaining title and localization steps
			// are skipped.
			e.printStackTrace();
		}
	}
	
    void initListeners() 
    {
        btnVerify.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) {
                editor.verifyFilter();
            }
        });

        btnDelete.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent e) {
            	// Ends any cell edit in progress before the selection is read and rows are
            	// removed.
            	editor.getFilterTable().editingStopped(null);
                int[] selectedRows = editor.getFilterTable().getSelectedRows();
            	editor.getFilterTable().removeRows(selectedRows);
            }
        });

    }
      
  
    DefaultFilter createTempFilterObj(Database db) {
        DefaultFilter df = new DefaultFilter();
        df.setName(ResourceUtilities.getStringSafely(resources, KEY_UNTITLED)); 
        df.setOwner(db);
        return df;
    }
	
	
	public FilterEditor getEditor()
	{
		return editor;
	}
	
	public boolean isFilterModified()
	{
	  // Returns true when either side is null. Otherwise it compares the string forms, so a new
	  // filter with no saved snapshot always reads as modified.
	  FilterProperties curFilterProp = null;
		
        if (filter != null)
        	curFilterProp = filter.getProperties();
        else
        	curFilterProp = savedFilterProp;
            FilterProperties updatedFilterProp  = editor.getUpdatedFilterPropertiesWithoutMsg();
            
         if((curFilterProp == null) || (updatedFilterProp == null))
             return true;

         String curPropStr = curFilterProp.toString();
         String updatedPropStr = updatedFilterProp.toString();
         // A compareTo result of 0 means the two strings are identical, so the filter counts as
         // unchanged.
         if(curPropStr.compareTo(updatedPropStr) ==  0)
         {
             return false;
         }
         return true;
	}

	public void saveCurFilterProp()
	{
		// Only isFilterModified reads this snapshot, and only while no existing filter is set.
		savedFilterProp = editor.getUpdatedFilterProperties();
	}
	
}

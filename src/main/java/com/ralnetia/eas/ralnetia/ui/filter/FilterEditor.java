package com.ralnetia.eas.ralnetia.ui.filter;

import com.ralnetia.eas.client.intf.CStyledDocument;
import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Filter;
import com.ralnetia.eas.ralnetia.defs.FilterProperties;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.FilterRequestHelper;
import com.ralnetia.eas.ralnetia.ui.editor.RalnetiaTextEditor;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TextFieldEmptyException;
import com.ralnetia.eas.ui.UIUtilities;
import com.ralnetia.eas.ui.VerticalPairPanel;
import com.ralnetia.eas.ui.ptable.PTableTextFieldEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;

/**
 * FilterEditor contains the Text Editor components used by the Filter Editor.
 * It provides methods to interrupt the Filter Editor Editable Table and 
 * update the table or the filter properties
 */
public class FilterEditor extends JPanel implements RalnetiaTextEditor
{
	private static final String TITLE_KEY = "title";
	private static final String KEY_FILTERNAMELABEL = "filterName";		//"Filter Name:"
	private static final String KEY_FILTERROWSLABEL = "filterRows";		//"Filter Rows:"
	private static final String KEY_UNTITLED = "untitled";
	private static final String NAME_REQUIRED_KEY = "EnterFilterName";
	
	/** The bundle of localized resources for this dialog */
	ResourceBundle 			resources = ResourceUtilities.getBundle(getClass(),Locale.getDefault());

	/** The server, application and database the filter belongs to, and the filter itself */
	Server 		server 		= null;
	Application application = null;
	Database 	database 	= null;
	Filter 		filter 		= null;

	/** The field used to enter the filter name. */
    CTextField  nameField   = new CTextField();
    JLabel 		nameFieldLabel = new JLabel();
	/** The label for the filter name field */
	JLabel 		nameLabel 		= new JLabel(KEY_FILTERNAMELABEL);
	/** The vertical panel consisting of nameLabel and nameField */
	VerticalPairPanel   namePanel   = null;
	
	/**The label for the rows table*/
	JLabel 		tableLabel     = new JLabel(KEY_FILTERROWSLABEL, SwingConstants.LEFT);

    /** The filter rows table. */
	FilterRowTable rowTable = null;
	
	/** Identifies whether this editor is creating or updating a filter */
	boolean isCreatingFilter = true;
	
	
	/**
	 * Accepts a Database, to create a new filter, or a Filter, to edit one; any other object
	 * returns before jbInit, leaving the panel empty with rowTable null.
	 */
	public FilterEditor( Object object )
	{
		super();
		
		try {
			if (object instanceof Database ) {
				database = (Database)object;
				application = database.getApplication();
   				server = application.getServer();
				isCreatingFilter = true;
			} else
			if( object instanceof Filter ){
				filter = (Filter)object;
				database = filter.getOwnerAsDatabase();
				application = database.getApplication();
				server = filter.getOwnerServer();
				isCreatingFilter = false;
			} else {
				return;
			}

			jbInit();

		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void jbInit() throws Exception
	{
		// An existing filter's name is shown but cannot be edited.
		if(!isCreatingFilter)
			nameField.setEditable(false);
			
		// The document limits the name to 30 characters.
		nameField.setDocument(new CStyledDocument(30));
    	namePanel = new VerticalPairPanel(nameLabel, nameField);

		//Add the label for the table;
        JPanel tablePanel = new JPanel();
        tablePanel.setBorder(new EmptyBorder(10, 7, 2, 0));
        tablePanel.setLayout(new GridLayout(1, 1));
        tablePanel.add(tableLabel);  
                
        JPanel nameTablePanel = new JPanel();
        
        nameTablePanel.setLayout(new BoxLayout(nameTablePanel, BoxLayout.Y_AXIS));
        
        nameTablePanel.add(namePanel);
        nameTablePanel.add(tablePanel);
        
		//Initialize the filter rows table
		rowTable = new FilterRowTable(filter);
		
		setLayout(new BorderLayout());
		add(nameTablePanel, BorderLayout.NORTH);
		    
		//Add the scroll pane. this will resize the table.		
		add(new JScrollPane(rowTable), BorderLayout.CENTER);

		// Localization runs after the labels are placed in panels; initialize fills the name only
		// when editing an existing filter.
		localize();
		initialize();
		initListeners();
	}

    private void localize()
    {
		try {
			LocalizeUtils.localizeComponents(resources, 
				new Component[]{nameLabel, tableLabel});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	private void initialize()
	{
    	if( filter != null )
    	{  		
    		nameField.setText(filter.getName());
    	}    		      		
	}

	private void initListeners()
	{
	}
	
	/**
	 * Replaces the selected range in the focused text cell with txt; does nothing when no cell is
	 * selected or the cell is not a text-field cell.
	 */
	public void setSelectedText(String txt)
	{	
		TableCellEditor editor;
		JTextField tf = null;
		int selectedRow = rowTable.getSelectedRow(),
			selectedCol = rowTable.getSelectedColumn();
	
		if(selectedRow<0 || selectedCol <0)
			return;
			
		if((editor = rowTable.getCellEditor(selectedRow,selectedCol))
			instanceof PTableTextFieldEditor)
		{	
			tf =  (JTextField)((PTableTextFieldEditor) editor).getComponent();
			String text = tf.getText();
			int start = tf.getSelectionStart(),
				end   = tf.getSelectionEnd();
			StringBuffer sb = new StringBuffer(text);
		
			// With no selection start equals end, so txt is inserted at the caret.
			sb.replace(start, end, txt);
			tf.setText(sb.toString());
		}
	}

	public FilterRowTable getFilterTable()
	{
		return rowTable;
	}
                    
    public JTextField getFilterNameField()
    {
        return nameField;
    }
	
	/**
	 * Only changes the local Filter object; nothing is sent to the server.
	 */
	public boolean updateFilter()
	{
		if(filter == null)
			return false;
		else
		{
	
			FilterProperties filterProps = getUpdatedFilterProperties();
			if(filterProps == null)		
				return false;
				
			filter.setProperties(filterProps);		
		}		
		return true;
	}
	
	/**
     * Both create and update dialog use this method to do the real work.
     *
     * @return      true if the filter was created or updated
     *  */	
	public boolean createOrUpdateFilter()
	{
		boolean ret = true;
		
		//(1) Retrieve the properties and values from the dialog box fields
		FilterProperties filterProps = getUpdatedFilterProperties();
		
		//Filter properties can be null if there were no filter rows, but
		//messages will be shown in getUpdatedFilterProperties().
		if(filterProps == null)
		{
			return false;
		}
		//(2) Update or Create a Filter
		Cursor curs = getCursor();
		try
		{
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			if(isCreatingFilter)
			{
				//Use the data retrieved from the dialog to create the Filter.
				ret = FilterRequestHelper.requestCreate(database, filterProps);
			}
			else //updating a Filter
			{	//update the filter properties with the data as seen in the dialog.
				// The local filter is changed before the update is sent, so it keeps the new
				// properties even if the request fails.
				filter.setProperties(filterProps);
				//Update the Filter.
				ret = FilterRequestHelper.requestUpdate(filter);
			}
		}
		finally
		{
			setCursor(curs);
		}
		
		if( !ret )
		{
			if(isCreatingFilter)
				StandardMessages.showMessage(resources, TITLE_KEY, "filterNotCreated", 
						JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			else
				StandardMessages.showMessage(resources, TITLE_KEY, "filterNotUpdated", 
						JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
		}

		return ret;
	}

	/** This method verifies the filter with the properties entered in the editor.
	 *
	 * @return      true if the Filter does not have any errors
	 */
	public boolean verifyFilter()
	{
		boolean ret = true;
		
		//Retrieve the properties and values from the dialog box fields
		FilterProperties filterProps = getUpdatedFilterProperties();
		
		if(filterProps == null)
		{
			return false;
		}

		//Send a verify request for the filter
		Cursor curs = getCursor();
		try
		{
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			ret = FilterRequestHelper.requestVerify(database, filterProps);
		}
		finally
		{
			setCursor(curs);
		}
		
		if( !ret )
		{		
				StandardMessages.showMessage(resources, TITLE_KEY, "filterVerifyErrors", 
						JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
		}

		return ret;				
	}
		
	/** This method gets the properties of a filter for creating a filter with the given
	 *  properties.
	 *
	 * @return      FilterProperties
	 */
	public FilterProperties getUpdatedFilterProperties()
	{
		FilterProperties filterProps = null;
        String filterName = "";

		//Call to force the cell editor to commit any changes.
		rowTable.editingStopped(null);
		
        //(1) Get the name from the name field
        //Make sure the name is not blank
        try
        {
			// Throws when the name is blank; the helper shows its own message using these keys.
			filterName = UIUtilities.checkRequiredTextField(nameField,true,resources,TITLE_KEY,NAME_REQUIRED_KEY);
        }
		catch(TextFieldEmptyException e)
		{
            nameField.requestFocus();
			return null;		
		}
		
		//(2) Get the filters properties rows from the Table 
		//and insert into properties set
		filterProps = new FilterProperties(filterName);
		// Null when validation fails; the table has already shown the message, so none is added
		// here.
		ArrayList rows = rowTable.getRowListFromTableData();
		if (rows == null || rows.isEmpty()) {
			return null;
		}
		else {
			filterProps.setRows(rows);
		}
		
		return filterProps;		
	}

	/** This method gets the properties of a filter but no msg if some rows has error
	 *  
	 * @return      FilterProperties
	 */
	public FilterProperties getUpdatedFilterPropertiesWithoutMsg()
	{
		FilterProperties filterProps = null;
        String filterName = "";

		//Call to force the cell editor to commit any changes.
		rowTable.editingStopped(null);
		
        //(1) Get the name from the name field
        //Make sure the name is not blank
        filterName = nameField.getText().trim();
        if (filterName.length() == 0)
            return null;
		
		//(2) Get the filters properties rows from the Table 
		//and insert into properties set
		filterProps = new FilterProperties(filterName);
		ArrayList rows = rowTable.getRowListWithoutMsgFromTableData();
		if (rows == null || rows.isEmpty()) {
			return null;
		}
		else {
			filterProps.setRows(rows);
		}
		
		return filterProps;		
	}

	public void setNameEditable()
	{
		nameField.setEditable(true);
	}	

	public Filter getFilter()
	{
		return filter;
	}

}

/*
 * Holds a two-column editable table of filter rows (access level and member specification), always
 * padded to at least forty rows. The constructor localizes the column names and access combo box,
 * then installs editors and loads the rows of the given filter, or only blank rows when the filter
 * is null. Rows count as filled by their cell contents, not their position. Two readers turn the
 * filled rows into FilterProperties.Row objects: one validates and shows error dialogs, the other
 * skips validation and dialogs. The access column shows localized text, which is mapped to and
 * from stored values through accessList.
 */
package com.ralnetia.eas.ralnetia.ui.filter;

import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.ralnetia.defs.Filter;
import com.ralnetia.eas.ralnetia.defs.FilterProperties;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TableUtilities;
import com.ralnetia.eas.ui.ptable.PTable;
import com.ralnetia.eas.ui.ptable.PTableAdapter;
import com.ralnetia.eas.ui.ptable.PTableComboBoxEditor;
import com.ralnetia.eas.ui.ptable.PTableEditRowRenderer;
import com.ralnetia.eas.ui.ptable.PTableEvent;
import com.ralnetia.eas.ui.ptable.PTableHeaderListeners;
import com.ralnetia.eas.ui.ptable.PTableTextFieldEditor;

import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 *
 * This table will allow a list of filter rows to be entered by user.
 */
public class FilterRowTable extends PTable
{
	/**
	 * Minimum row count kept by addBlankRows; blank rows beyond the data give the user room to
	 * type new entries.
	 */
	private static final int 		TOTALROWS         		= 40;
	private static final String 	KEY_ACCESS_BLANK		= "access_blank";
	private static final String 	KEY_ACCESS_NONE			= "access_none";	
	private static final String 	KEY_ACCESS_READ			= "access_read";
	private static final String 	KEY_ACCESS_WRITE		= "access_write";
	
	/** The bundle of localized resources for this dialog */
	private ResourceBundle resources = null;
	private ArrayList aliasList = new ArrayList();	
	private Filter filter = null;
	
	private String 		colAccessLocalized		= "access";
	private String 		colMembersLocalized		= "memberSpecification";

	/**
	 * Row 0 holds stored access values and row 1 the matching localized display texts, index for
	 * index.
	 */
	private String[][] 	accessList    	        = null;
	private JComboBox 	accessCB 				= new JComboBox();

	public FilterRowTable(Filter f)
	{
		super();
		filter = f;
		buildTable();
	}
	
	private void buildTable()
	{
		addTableListener(new PTableAdapter()
            {
                public void enterPressed(PTableEvent evt) { }
                public void deletePressed(PTableEvent evt)
                    {
                        deleteAction(evt);
                    }
            });
		
        DefaultTableModel model = (DefaultTableModel)getModel();

		// Must run before the getColumn calls, because it renames the column identifiers to
		// localized text, and getColumn looks columns up by identifier.
		localize();

        PTableHeaderListeners cptable = new PTableHeaderListeners(this, model);
        cptable.reorderHeaders(false);
        cptable.sortHeader();
        
		TableColumn colAccess = getColumn(colAccessLocalized);
		TableColumn colMembers = getColumn(colMembersLocalized);

		//text field used to edit the member specification
        CTextField txtField      = new CTextField();
		//can not type in the combobox text box
        accessCB.setEditable(false);

		colAccess.setCellEditor(new PTableComboBoxEditor(accessCB));
		colAccess.setCellRenderer(new PTableEditRowRenderer());		

		colMembers.setCellEditor(new PTableTextFieldEditor(txtField));
		colMembers.setCellRenderer(new PTableEditRowRenderer());

		this.setShowVerticalLines(false);
		this.setShowHorizontalLines(false);
		// Runs after localize, since loading rows maps access values through accessList, which
		// localize builds.
		initialize();
		initListeners();
	}
	
	private void localize()
	{
		try {
			resources = ResourceUtilities.getBundle(this.getClass(),Locale.getDefault());
		} catch (Exception e) {
			e.printStackTrace();
		}

		buildAccessComboBox(accessCB);

        colAccessLocalized = ResourceUtilities.getStringSafely(resources, colAccessLocalized);
		colMembersLocalized = ResourceUtilities.getStringSafely(resources, colMembersLocalized);

        ((DefaultTableModel)this.getModel()).setColumnIdentifiers(
            new String[] { 
				colAccessLocalized,
				colMembersLocalized
            });
	}

	private void initialize()
	{
		initializeTable();
		
	    //Make sure the left side is big enough
	    updateFirstColumnWidth(this);
	}

	private void initListeners()
	{
	}

    public void deleteAction( PTableEvent evt )
    {
        // Rows arrive from the table event; with none selected, the delete key does nothing.
        int[] rows = evt.getRows();

        // If there are no selected rows, then do nothing
        if (evt.getRows().length < 1)
            return;

		//Call to force the cell editor to commit any changes.
		editingStopped(null);
		
        removeRows(rows);
    }

	/** 
	 *  Fixes the width of the first (access) column to its preferred width plus a small margin.
	 */
	private void updateFirstColumnWidth(JTable table)
	{
		TableColumn column = table.getColumn(table.getColumnName(0));
		int colWidth = TableUtilities.getColumnPreferredWidth(column, table);

		// Preferred, minimum and maximum are all set to the same value, which fixes the width; for
		// example, a preferred width of 60 gives a fixed width of 65.
		column.setPreferredWidth(colWidth + 5);
		column.setMaxWidth(colWidth + 5);
		column.setMinWidth(colWidth + 5);
	}

	private void initializeTable()
	{
		// A null filter means a new filter, so the table gets only the forty blank rows.
		if (filter == null) {
			addBlankRows();
			return;
		}
		
		FilterProperties fprops = filter.getProperties();
		// With no properties, the table is left as it is and is not padded.
		if (fprops == null) {
			return;
		}

		DefaultTableModel dm = (DefaultTableModel)getModel();
		
        //First Clean the table model to remove rows
        while (dm.getRowCount()!= 0)
        {
            dm.removeRow(0);
        }
		
		ArrayList rows = (ArrayList)fprops.getRows();
		// Rows are added in the filter's order, and padding follows, so three stored rows plus
		// thirty-seven blank rows make forty.
		for (int i=0; (rows != null) && (i<rows.size()); i++) {
			dm.addRow(createTableRowFromFilterRow((FilterProperties.Row)rows.get(i)));
		}
		
		addBlankRows();		
	}
	
	private Object[] createTableRowFromFilterRow(FilterProperties.Row row)
	{
		Object[] tRow = null;		
		
		tRow = new Object[] {
			getDisplayTextFromAccessValue(row.getPrivilege()),
			row.getSpecification(),
		};
		
		return tRow;		
	}	
	
	public ArrayList getRowListWithoutMsgFromTableData() 
	{	
		ArrayList rowList = new ArrayList();
		String accessText = " ", specification = " ";
		DefaultTableModel dm = (DefaultTableModel) getModel();

		// Unlike getRowListFromTableData, this method shows no message and returns null when
		// nothing is filled.
		if( getFilledRowCount() == 0)
		{			
        	return null;
		}
			
		int[] filledRows = getFilledRows();
		
		for (int i = 0; i < filledRows.length; i++)
		{
			FilterProperties props = new FilterProperties();
			if (props != null)
			{		
			FilterProperties.Row row = props.getRowInstance();
			if (row != null)
			{
				// Empty cells fall back to a single space; a space access text maps to null unless
				// some display text equals it.
				accessText = " ";
				specification = " ";
				if (dm.getValueAt(filledRows[i], 0) != null)
				{
					accessText   = dm.getValueAt(filledRows[i], 0).toString();
				}
				row.setPriviledge(getAccessValueFromDisplayText(accessText));
				
				if (dm.getValueAt(filledRows[i], 1) != null)
				{
					specification   = dm.getValueAt(filledRows[i], 1).toString();
				}
				row.setSpecification(specification);
				rowList.add(row);
			}		
			}
		}
		
		return rowList;
	}	
	
	public ArrayList getRowListFromTableData() 
	{
		ArrayList rowList = new ArrayList();			
		DefaultTableModel dm = (DefaultTableModel) getModel();

		//Validate the access/filter
		if( !validateFilterRows() )
		{
			return null;
		}
			
		int[] filledRows = getFilledRows();
		
		for (int i = 0; i < filledRows.length; i++)
		{
			FilterProperties props = new FilterProperties();			
			FilterProperties.Row row = props.getRowInstance();
			// The blank combo box entry maps back to a null privilege.
			row.setPriviledge(getAccessValueFromDisplayText(dm.getValueAt(filledRows[i], 0).toString()));
			row.setSpecification(dm.getValueAt(filledRows[i], 1).toString());
			rowList.add(row);
		}
		
		return rowList;
	}	
	
	// Checks that there are filled rows and that each filled row is complete
	public boolean validateFilterRows()
	{
		int[] filledRows = getFilledRows();
		if (filledRows.length == 0) 
		{
			StandardMessages.showMessage(resources, "title", "filterHasNoRows", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// Only the first incomplete row is recorded, and it is selected so the user sees which row
		// to fix.
		int firstIncompleteRow = -1;
		DefaultTableModel dm = (DefaultTableModel) getModel();
		for (int i = 0; i < filledRows.length; i++ )
		{
			int row = filledRows[i];
			if (dm.getValueAt(row,0) == null)
			{
				firstIncompleteRow = row;
				break;
			}
			String text = dm.getValueAt(row,0).toString();
			text.trim();
			if (text.length() == 0)
			{
				firstIncompleteRow = row;
				break;
			}
			if (dm.getValueAt(row,1) == null)
			{
				firstIncompleteRow = row;
				break;
			}
			text = dm.getValueAt(row,1).toString();
			text.trim();
			if (text.length() == 0)
			{	
				firstIncompleteRow = row;
				break;
			}			
		}
		if (firstIncompleteRow > -1)
		{
			setRowSelectionInterval(firstIncompleteRow, firstIncompleteRow);	
			StandardMessages.showMessage(resources, "title", "incompleteRowMessage", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;
	}
	
	/*
	 * Get a list of Rows that are filled out
	 */
	private int[] getFilledRows()
	{
		ArrayList rows = new ArrayList();
		DefaultTableModel dm = (DefaultTableModel) getModel();
		String text = "";
		int rowCount = dm.getRowCount();
		// A row counts as filled when its access cell has text; the specification cell is checked
		// only when the access cell is null.
		for (int i = 0; i < rowCount; i++)
		{
			if (dm.getValueAt(i, 0) != null)
			{
				text = dm.getValueAt(i, 0).toString();
				text.trim();
				if (text.length() != 0)
				{
					rows.add(Integer.valueOf(i));
				}
			}
			else
			    if (dm.getValueAt(i, 1) != null)
			    {
				   text = dm.getValueAt(i, 1).toString();
				   text.trim();
				   if (text.length() != 0)
				   {
				   	  rows.add(Integer.valueOf(i));
				   }
			    }	            
    }

		int[] returnRows = new int[rows.size()];
		for (int i = 0; i < rows.size(); i ++)
		{
			returnRows[i] = ((Integer)rows.get(i)).intValue();
		}
		return returnRows;
	}	
	
    public void removeRows(int[] rows)
    {
    	DefaultTableModel dm = (DefaultTableModel) getModel();
    	
		// A null array skips the loop, and the table is then only padded.
		for (int i = (rows == null) ? -1 : rows.length - 1; i >= 0; i--)
		{
			// The ascending indexes are removed from the last, so earlier removals don't shift
			// those still to come.
			dm.removeRow(rows[i]);
		}
        // Padding refills the table after the removal, so deleting two of forty rows still leaves
        // forty.
        addBlankRows();
    }
    
    /**
     * Pad the table with blank rows up to TOTALROWS rows
     */
    private void addBlankRows()
    {
	    DefaultTableModel dm = (DefaultTableModel) getModel();

        int rowCount = dm.getRowCount();
        // When the table already has forty or more rows, nothing is added.
        for (int i = 0; i < (TOTALROWS - rowCount); i++)
        {
            dm.addRow(new Object[] {});
        }
    }

	private String[][] buildAccessList()
	{
		// The leading null pairs with the blank display entry, so choosing blank in the combo box
		// stores no privilege.
		String[] accessValues 	= new String[] { 
			null,
			"no_access", 
			"read",
			"write",
		};
		
		String[] accessText		= new String[] {
			ResourceUtilities.getStringSafely(resources, KEY_ACCESS_BLANK), 
			ResourceUtilities.getStringSafely(resources, KEY_ACCESS_NONE), 
			ResourceUtilities.getStringSafely(resources, KEY_ACCESS_READ), 
			ResourceUtilities.getStringSafely(resources, KEY_ACCESS_WRITE)										
		};
		
		return new String[][] { accessValues, accessText };
	}
	
	private void buildAccessComboBox(JComboBox cb)
	{
		accessList = buildAccessList();
	
		// The combo box items follow accessList order, so item positions match the value indexes.
		for (int i=0; i <accessList[1].length; i++) {
			cb.addItem(accessList[1][i]);
		}
	}
	
	private String getDisplayTextFromAccessValue(String accessValue)
	{
		String retVal = null;
		
		for (int i = 0; i < accessList[0].length; i++) {
			// The null value is skipped, so a null or unknown privilege yields null display text
			// and an empty cell.
			if (accessList[0][i]!=null) {
				if (accessList[0][i].equalsIgnoreCase(accessValue)) {
					retVal = accessList[1][i];
					break;
				}			
			}
			
		}
		return retVal;
	}
	
	private String getAccessValueFromDisplayText(String displayText)
	{
		String retVal = null;
		
		for (int i = 0; i < accessList[1].length; i++) {
			// The comparison ignores case and returns the first match; text that matches no entry
			// yields null.
			if (accessList[1][i].compareToIgnoreCase(displayText) ==0) {
				retVal = accessList[0][i];
				break;
			}						
		}
		return retVal;
	}

	
	/**
	 * Rows are counted again on each call, by scanning the whole model through getFilledRows.
	 */
	public int getFilledRowCount()
	{
		return getFilledRows().length;
	}		
}

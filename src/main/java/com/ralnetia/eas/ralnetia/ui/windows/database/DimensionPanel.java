/*
 * Shows a database's dimensions read-only: a count label above a sortable table with one row per
 * dimension giving name, dense or sparse type, member count and stored member count. The
 * constructor builds the table through getDimTable, which installs a PTableSorter as the table's
 * model. setProperties relies on that by casting the model back and refilling it, and
 * startPrinting sends a heading, the count and the table to a CPrintable.
 */
package com.ralnetia.eas.ralnetia.ui.windows.database;

import com.ralnetia.eas.ralnetia.defs.DatabaseProperties;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.FlowPanel;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.ui.ptable.PTable;
import com.ralnetia.eas.ui.ptable.PTableHeaderListeners;
import com.ralnetia.eas.ui.ptable.PTableRowRenderer;
import com.ralnetia.eas.ui.ptable.PTableSorter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class DimensionPanel extends JPanel {
	
	// Resources
	ResourceBundle	resources;
	
	// Basic Dim Info
	JLabel 			numOfDimString	= new JLabel();
	/**
	 * Holds the dimension count filled in by setProperties.
	 */
	JLabel 			numOfDimLabel	= new JLabel();

	// Dimension Table
	PTable 			dimTable		= new PTable();

	public DimensionPanel(ResourceBundle res) {
		super(new BorderLayout());
		resources = res;
		this.setBorder(new EmptyBorder(3,6,3,6));
					
		numOfDimString.setText("NumOfDims");
		numOfDimLabel.setText("");
		
	    LocalizeUtils.localizeComponents(resources,
            new Component[] {
                numOfDimString
            }
       );
    
		FlowPanel topDimPanel = new FlowPanel(numOfDimString,
											  SwingConstants.CENTER);
		topDimPanel.add(numOfDimLabel);
		
		add(topDimPanel, BorderLayout.NORTH);
		add(new JScrollPane(getDimTable()), BorderLayout.CENTER);
	}

	JComponent getDimTable() {

		String[] words = new String[] { getString("Dimension"), 
										getString("Type"), 
										getString("MbrsInDim"),
										getString("MbrStored")};

		// The sorter wraps the table's original model and then becomes its model, so later row
		// changes go through the sorter.
		PTableSorter sorter = new PTableSorter(dimTable.getModel());
		dimTable.setModel(sorter);
		sorter.setColumnIdentifiers(words);
			
		sorter.setEditable(false);
					
		PTableHeaderListeners hListen = new PTableHeaderListeners(dimTable, sorter);
		hListen.reorderHeaders(false);
		hListen.sortHeader();
			
		// Renderers are set after setColumnIdentifiers because the columns only exist from then
		// on; each column gets its own PTableRowRenderer.
		for(int jj = 0;jj < dimTable.getColumnCount(); jj++)
			dimTable.getColumn(dimTable.getColumnName(jj)).setCellRenderer(new PTableRowRenderer());

		dimTable.setShowHorizontalLines(false);
		dimTable.setShowVerticalLines(false);
		return dimTable;
	}

	String getString(String name)
	{
		return ResourceUtilities.getStringSafely(resources, name);
	}
	
	public void setProperties(DatabaseProperties props)
	{
	
		ArrayList dimensions = props.getDimensions();
		DatabaseProperties.Dimension dim = null;
		String strType = "";
		PTableSorter sorter = (PTableSorter)dimTable.getModel();
		
		if (dimensions != null) {
			numOfDimLabel.setText(""+dimensions.size());
		} else {
			numOfDimLabel.setText("0");
		}
			
			
		// Clears earlier rows so repeated calls do not stack up.
		sorter.setNumRows(0);
			
		// A null list yields a count of 0 and no rows.
		for(int jj = 0; dimensions != null && jj < dimensions.size(); jj++) {
			// A type other than 0 or 1 keeps the type text from the previous row, or empty text
			// for the first row.
			dim 	= (DatabaseProperties.Dimension)dimensions.get(jj);
			
			// 0 = dense, 1 = sparse
			if(dim.getType() == 0)
				strType =  getString("DimDense");
			else if(dim.getType() == 1)
				strType = getString("DimSparse");
				
			// Counts are added as strings.
			sorter.addRow(new Object[] {dim.getName(),
										strType,
										"" + dim.getMemberCount(),
										"" + dim.getStoredMemberCount()});
		}
	}

	public void startPrinting(String label, CPrintable prn)
	{
		prn.addBoldObject(label);
		prn.startNewLine();
		
		prn.addKeyValue(numOfDimString.getText(), numOfDimLabel.getText());
		prn.addObject(dimTable);
		prn.startNewLine();										  		
	}

}

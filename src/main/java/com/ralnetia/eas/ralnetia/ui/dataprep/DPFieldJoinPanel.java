/*
 * Lists every table column by view name in a multi-select list, with the table's current column
 * selection preselected, and turns the user's choice into the column list for a join.
 * getSelectedColumns always puts the dialog's current column first and appends each other selected
 * column, all as 1-based model indices.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class DPFieldJoinPanel extends JPanel
{
	private DPTable table = null;
	private JList selectFieldList = new JList();
	private ResourceBundle resources = null;
	private int currentColumn = 0;
	public DPFieldJoinPanel(ResourceBundle r, int currentColumn, DPTable table)
	{
		resources = r;
		this.table = table;
		this.currentColumn = currentColumn;
        initialize(currentColumn);
	}
	private boolean initialize( int selectedFieldNum)
	{

		selectFieldList.setVisibleRowCount(10);

		JScrollPane listScrollPane = new JScrollPane();
		listScrollPane.getViewport().setBackground( Color.white );
		listScrollPane.setOpaque( true );
		listScrollPane.getViewport().add( selectFieldList, null);




		DefaultListModel model = new DefaultListModel();
		// The list is filled in view order, so a list index equals a table view column index, and
		// the table's selected columns can be passed straight to setSelectedIndices.
		for (int i = 0; i < table.getColumnCount(); i++)
			model.addElement (table.getColumnName(i));
		selectFieldList.setModel(model);
		selectFieldList.setSelectedIndices( table.getSelectedColumns()) ;



		//Setup the title
		JLabel fieldListTitle = new JLabel("FieldsToJoin");

        setLayout( new BorderLayout() );
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.add( fieldListTitle, BorderLayout.NORTH );
		this.add( listScrollPane, BorderLayout.CENTER );


		Component[] comps = new Component[]{ fieldListTitle };

//	    Set up the name
		LocalizeUtils.localizeWindow(resources, this, comps);

        selectFieldList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		return true;

	}
	public short[] getSelectedColumns( )
	{
		int selectedIndeces[ ] = selectFieldList.getSelectedIndices();

		// Counting starts at one for the current column, which the loop skips so that it is not
		// listed twice. For example, with current model column 2 and list picks that map to model
		// columns 0, 2 and 5, numSelected becomes 3 and the result is {3, 1, 6}.
		int i,numSelected  = 1; //All the join are to the selected field so we have one default
		for( i = 0; i < selectedIndeces.length; i++)
			if( currentColumn != table.getColumnModel().getColumn(selectedIndeces[i]).getModelIndex())
			  	numSelected++;
		short[] joinColumns = new short[numSelected];

		joinColumns[0] = (short)(currentColumn + 1);
		int currentJoinColNum = 1;
		for( i = 0; i < selectedIndeces.length; i++)
		{
			// The list index is a view index, so it is converted to a model index before it is
			// compared and stored.
			int selectedCol = table.getColumnModel().getColumn(selectedIndeces[i]).getModelIndex();
			if( currentColumn != selectedCol)
			{
				joinColumns[currentJoinColNum] = (short)(selectedCol + 1);
				currentJoinColNum++;
			}
		}

		return  joinColumns;

	}
}

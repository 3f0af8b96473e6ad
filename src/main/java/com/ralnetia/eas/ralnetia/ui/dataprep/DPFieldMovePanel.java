/*
 * Shows every model column in model order as a single-select list, and lets the user shift the
 * selected entry up or down to choose its new position. Each entry is a FieldListElement that
 * carries its original model field number. After any number of moves, getSelectedFieldNumber still
 * reports which field is moving, while getSelectedPosition reports where it now sits. A list
 * selection listener keeps Up and Down enabled according to whether the selection is at the top,
 * the bottom or in between.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DPFieldMovePanel extends JPanel
{
	private DPTable table = null;
	private JList selectFieldList = new JList();
	private ResourceBundle resources = null;
	private JPanel upDownPanel = new JPanel();
	private JButton upBtn = new JButton("Up");
	private JButton downBtn = new JButton("Down");
	/**
	 * selectedFieldNum must be a model index, because it is used directly as a list index.
	 */
	public DPFieldMovePanel(ResourceBundle r, int selectedFieldNum, DPTable table)
	{
		resources = r;
		this.table = table;
        initialize(selectedFieldNum);
	}
	private boolean initialize( int selectedFieldNum)
	{
//		Set up the up , down buttons
		JPanel buttonHolderPanel = new JPanel();
	    buttonHolderPanel.setLayout(new BorderLayout());


		JPanel fillerPanel = new JPanel();

		upDownPanel.setBorder( new EmptyBorder( 6,6,0,0) );
		upDownPanel.setLayout( new GridLayout( 2, 1, 0, 6 ) );
		upDownPanel.add( upBtn);
		upDownPanel.add( downBtn);
	    buttonHolderPanel.add( upDownPanel, BorderLayout.NORTH);
	    buttonHolderPanel.add( fillerPanel, BorderLayout.CENTER);

//		Set up the list

		JPanel listHolderPanel = new JPanel();
	    listHolderPanel.setLayout(new BorderLayout());



		selectFieldList.setVisibleRowCount(10);


		JScrollPane listScrollPane = new JScrollPane();
		listScrollPane.getViewport().setBackground( Color.white );
		listScrollPane.setOpaque( true );
		listScrollPane.getViewport().add( selectFieldList, null);


		DefaultListModel model = new DefaultListModel();

		// The list is built from the table model rather than the view, so list index i equals
		// model index i until the user moves entries.
		for (int i = 0; i < table.getModel().getColumnCount(); i++){
			model.addElement(new FieldListElement(i, table.getModel().getColumnName(i)));
		}
		selectFieldList.setModel(model);
		selectFieldList.setSelectedIndex (selectedFieldNum) ;

		listHolderPanel.add( listScrollPane, BorderLayout.CENTER);

		//Setup the title
		JLabel fieldListTitle = new JLabel("SelectPosition");

        setLayout( new BorderLayout() );
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.add( fieldListTitle, BorderLayout.NORTH );
		this.add( listHolderPanel, BorderLayout.CENTER );
        this.add( buttonHolderPanel, BorderLayout.EAST );

		Component[] comps = new Component[]{ upBtn, downBtn, fieldListTitle };

//	    Set up the name
		LocalizeUtils.localizeWindow(resources, this, comps);

		//Initial state for up, Down
		if( table.getColumnModel().getColumn(table.getSelectedColumn()).getModelIndex() == 0 )
			upBtn.setEnabled (false);

		if( table.getColumnModel().getColumn(table.getSelectedColumn()).getModelIndex() == table.getModel().getColumnCount() - 1 )
			downBtn.setEnabled (false);


		//install listeners and set selectionmode

		installListeners();

        selectFieldList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		return true;

	}
	/**
	 * Removes the selected entry and puts a copy back one slot higher, then selects it again so
	 * the listener updates the buttons; an entry at index 3 ends up at index 2. The listener
	 * disables Up at index 0, which keeps the insert index from going below zero.
	 */
	private boolean handleUpButton()
	{
		int selectedIndex = selectFieldList.getSelectedIndex();
		DefaultListModel theModel = (DefaultListModel) selectFieldList.getModel();
		FieldListElement element = (FieldListElement)theModel.getElementAt( selectedIndex );
		if( null == element)
		    return false;

		theModel.remove (selectedIndex);
		// The copy keeps the original field number and name, so only the entry's position changes.
		theModel.insertElementAt( new FieldListElement( element.getFieldNumber(), element.toString()), selectedIndex -1 );
		selectFieldList.setSelectedIndex (selectedIndex -1);
		return true;
	}

	private void installListeners()
	{
		upBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				DPFieldMovePanel.this.handleUpButton();
			}
		} );

		downBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				DPFieldMovePanel.this.handleDownButton();
			}
		} );

		selectFieldList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent event)
			{
				// Handle the property selection changing..
				if( ! event.getValueIsAdjusting() )
				{
					int movePos = selectFieldList.getSelectedIndex();
					if( movePos == 0)
					{
						upBtn.setEnabled (false);
						downBtn.setEnabled (true);
					}
					else if( movePos == selectFieldList.getModel().getSize() - 1 )
					{
						upBtn.setEnabled (true);
						downBtn.setEnabled (false);
					}
					else
					{
						upBtn.setEnabled (true);
						downBtn.setEnabled (true);
					}
				}
			}
		});
	}
	/**
	 * The mirror of handleUpButton: the entry moves one slot lower, so index 3 becomes index 4.
	 * The listener disables Down on the last index, which keeps the insert index inside the list.
	 */
	private boolean handleDownButton()
	{

		int selectedIndex = selectFieldList.getSelectedIndex();
		DefaultListModel theModel = (DefaultListModel) selectFieldList.getModel();
		FieldListElement element = (FieldListElement)theModel.getElementAt( selectedIndex );
		if( null == element)
		    return false;

		theModel.remove (selectedIndex);
		theModel.insertElementAt( new FieldListElement( element.getFieldNumber(), element.toString()), selectedIndex +1 );
		selectFieldList.setSelectedIndex (selectedIndex +1);
		return true;
	}
	/**
	 * This is the chosen destination as a 0-based list index, which the dialog turns into a
	 * 1-based new column.
	 */
	public int getSelectedPosition()
	{
        return selectFieldList.getSelectedIndex();
	}
	/**
	 * This reads the field number stored in the selected entry, not its index, so it still names
	 * the original model column after moves; for example, a field that started at 5 and was moved
	 * to 2 still returns 5.
	 */
	public int getSelectedFieldNumber()
	{
        int selectedFieldIndex = selectFieldList.getSelectedIndex();
		DefaultListModel theModel = (DefaultListModel) selectFieldList.getModel();
		FieldListElement element = (FieldListElement)theModel.getElementAt( selectedFieldIndex );
		if( null == element)
			return -1;
		return element.getFieldNumber();
	}
	/**
	 * A list entry that pairs a model field number with a display name. JList shows it through
	 * toString, which gives an empty string when the name is null or empty.
	 */
	class FieldListElement
    {
		private int fieldNumber = 0;
		private String fieldName = "";

		public FieldListElement( int fNumber, String fName)
		{
			fieldNumber = fNumber;
			fieldName = fName;
		}
		public String toString()
		{
			if( null != fieldName && fieldName.length() != 0 )
			  return fieldName;
			else
			  return "";
		}
		public int getFieldNumber()
		{
			return fieldNumber;
		}
	}
}

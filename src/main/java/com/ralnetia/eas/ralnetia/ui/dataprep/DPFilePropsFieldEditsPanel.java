/*
 * Shows the associated object's rule list as a table with one row per move, split, join,
 * create-from-join or create-from-text operation, and lets the user remove rules from the end of
 * that list. Delete removes table rows only. On OK, saveData trims the rule list down to the
 * table's row count, working from the end, and unAdjustFieldAttributes undoes each dropped rule's
 * effect on the field attribute lists and the field count. shownRuleCount records how many rules
 * the table reflects, so that after an edit dialog returns, addNewActionToTable can tell whether a
 * rule was appended.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.ActionCreate;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionCreateText;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionJoin;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionMove;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionSplit;
import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.RuleInfo;
import com.ralnetia.eas.ralnetia.defs.RulesObject;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ptable.PTable;
import com.ralnetia.eas.ui.ptable.PTableEvent;
import com.ralnetia.eas.ui.ptable.PTableSorter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DPFilePropsFieldEditsPanel
		extends JPanel implements ListSelectionListener
{
	/**
	 * Supplies the rules object, whose rule list and field attribute list this panel reads and
	 * trims, and the header field attribute list that move undo also reorders.
	 */
	protected DPAssociatedObject		associatedObject		= null;
	private ResourceBundle				resources				= null;

	private PTable						operationsTable			= null;
	private PTableSorter				operationsModel			= null;

	private static final String			HELPREFERENCE_KEY		= "HelpReference";

	private DPButtonPanel				dpButtonPanel			= null;

	private boolean						isWizardPanel			= false;

	/**
	 * Set to the rule list size by loadData and saveData, and raised by addNewActionToTable; a
	 * rule list larger than this value means a dialog appended a rule.
	 */
	private int							shownRuleCount			= 0;
	
	protected DPTable dpTable = null;
	private DPUndoFieldEdit undoFieldEdit = null;

	protected JButton					deleteButton			= new JButton( "Delete" );
	protected JButton					moveButton				= new JButton( "Move" );
	protected JButton					joinButton				= new JButton( "Join" );
	protected JButton					splitButton				= new JButton( "Split" );
	protected JButton					createTextButton		= new JButton( "Create Using Text" );
	protected JButton					createUsingJoinButton	= new JButton( "Create Using Join" );

	public
		DPFilePropsFieldEditsPanel( DPAssociatedObject associatedObject, DPTable table, DPUndoFieldEdit undoFieldEdit, boolean isWizard )
	{
		// initialize must build the table and buttons before installListeners attaches to them,
		// and loadData runs last so its final changeSelection reaches valueChanged and sets the
		// Delete button state.
		super();
		
		isWizardPanel = isWizard;
		
		this.associatedObject = associatedObject;
		this.dpTable = table;
		this.undoFieldEdit = undoFieldEdit;
		initialize();
		installListeners();
		loadData();
	}

	private
		boolean
			initialize()
	{
		// Loaded first because every getStringFromResources call below reads this bundle.
		resources = ResourceUtilities.getBundle( this.getClass(), Locale.getDefault() );

		JPanel fieldEditsPanel = new JPanel();
		fieldEditsPanel.setLayout( new BorderLayout() );
		fieldEditsPanel.setBorder( BorderFactory.createTitledBorder( BorderFactory.createLineBorder( Color.blue ), getStringFromResources( "SplitJoinCreateMove" ) ) );

		operationsTable = new PTable();
		operationsTable.setShowHorizontalLines( true );
		operationsTable.setShowVerticalLines( true );

		// The sorter wraps the table's own model and then becomes the table's model, so all row
		// adds and removes in this class go through operationsModel.
		operationsModel = new PTableSorter( operationsTable.getModel() );
		operationsTable.setModel( operationsModel );

		// The meaning of the second and third cells depends on the operation; addActionToTable
		// decides what goes in each.
		String columnNames[] = new String[3];

		columnNames[0] = getStringFromResources( "Operation" );
		columnNames[1] = getStringFromResources( "Columns" );
		columnNames[2] = getStringFromResources( "SplitCharacter" );

		operationsModel.setColumnIdentifiers( columnNames );

		JScrollPane pane = new JScrollPane();
		pane.getViewport().setBackground( Color.white );
		pane.setOpaque( true );
		pane.setPreferredSize( new Dimension( 400, 150 ) );

		pane.getViewport().add( operationsTable, null );
		fieldEditsPanel.add( pane, BorderLayout.CENTER );

		this.setLayout( new BorderLayout() );

		JPanel panel = new JPanel();
		panel.setLayout( new BorderLayout() );

		panel.add( pane, BorderLayout.CENTER );

		JPanel panelButtons = new JPanel();
		panelButtons.setLayout( new FlowLayout( FlowLayout.CENTER ) );
		panelButtons.setBorder( new EmptyBorder( 6, 3, 0, 3 ) );

		panelButtons.add( deleteButton );
		dpButtonPanel = new DPButtonPanel( true, isWizardPanel );
		panelButtons.add( dpButtonPanel );
		dpButtonPanel.getHelpButton().setDefaultURL( resources, HELPREFERENCE_KEY );

		panel.add( panelButtons, BorderLayout.SOUTH );

		deleteButton.setText( getStringFromResources( "Delete" ) );
		// Read with getString rather than getStringSafely, so a missing key throws
		// MissingResourceException out of the constructor; only the first character becomes the
		// mnemonic.
		String mnemonicString = resources.getString( "Delete_Mnemonic" );
		deleteButton.setMnemonic( mnemonicString.charAt( 0 ) );

		add( panel, BorderLayout.CENTER );

		return true;
	}

	private
		String
			getStringFromResources
				( String key )
	{
		return ResourceUtilities.getStringSafely( resources, key );
	}

	/*	This method is called from other objects upon 'OK' operations.
	 */
	public
		boolean
			handleOkButton
				( boolean[] tableSizeChanged )
	{
		// saveData writes only tableSizeChanged[1], and only when it drops rules, so the caller
		// must pass an array of at least two elements with its own starting values.
		return saveData( tableSizeChanged );
	}

	private
		void
			deleteOperationsTableAction
				( PTableEvent tableEvent )
			
	{
		// The panel shows a wait cursor until reset is called at the end of this method.
		WaitCursor ww = new WaitCursor( this );

		// Delete from the data
		int rowCount = tableEvent.getRows().length;

		if ( rowCount > 0 )
		{
			int[] indicies = tableEvent.getRows();

			for ( int i = 0; i < rowCount; i++ )
			{
				// Indices are taken as the event gives them; in the usual case Delete is enabled
				// only for the last row, so with 5 rows this removes row 4.
				operationsModel.removeRow( indicies[i] );
			}

			// Drops any cell editor still open so it does not write into a removed row.
			operationsTable.editingCanceled( new ChangeEvent( operationsTable ) );
		}

		// Selecting the new last row fires valueChanged, which enables Delete again, so the user
		// can keep removing rules one at a time from the end.
		operationsTable.changeSelection( operationsModel.getRowCount() - 1, 0, false, false );
		
		ww.reset();
	}

	private
		boolean
			installListeners()
	{		
		deleteButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e )
			{
				int[] rowIndices = operationsTable.getSelectedRows();

				// The selected rows are captured first; editingStopped then commits any pending
				// cell edit before the rows are removed.
				PTableEvent tableEvent = new PTableEvent( this, PTableEvent.DELETE_PRESSED, rowIndices );
				operationsTable.editingStopped( null );
				deleteOperationsTableAction( tableEvent );
			}
		} );
		
		moveButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e )
			{
				// addNewActionToTable runs as soon as showDialog returns and only compares rule
				// list size with shownRuleCount, so a row appears only if the dialog has appended
				// its rule by then.
				DPFieldMoveDialog.showDialog( associatedObject, dpTable, undoFieldEdit );
				addNewActionToTable();
			}
		} );

		joinButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e )
			{
				DPFieldJoinDialog.showDialog( associatedObject, dpTable, undoFieldEdit  );
				addNewActionToTable();
			}
		} );

		splitButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e )
			{
				DPFieldSplitDialog.showDialog( associatedObject, dpTable, undoFieldEdit  );
				addNewActionToTable();
			}
		} );

		createTextButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e )
			{
				DPFieldCreateFromTextDialog.showDialog( associatedObject, dpTable, undoFieldEdit  );
				addNewActionToTable();
			}
		} );

		createUsingJoinButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e )
			{
				DPFieldCreateFromJoinDialog.showDialog( associatedObject, dpTable, undoFieldEdit  );
				addNewActionToTable();
			}
		} );

		operationsTable.getSelectionModel().addListSelectionListener( this );

		return true;
	}

	public
		void
			valueChanged
				( ListSelectionEvent e )
	{
		// Intermediate events from a drag-selection are ignored; only the settled selection sets
		// the button state.
		if ( !e.getValueIsAdjusting() )
		{
			// getSelectedRow gives the first selected row, or -1 when none is selected. With 3
			// rows, selecting row 2 enables Delete and row 1 disables it. With an empty table, -1
			// equals 0 - 1, so Delete stays enabled.
			if ( operationsTable.getSelectedRow() == (operationsModel.getRowCount() - 1) )
			{
				deleteButton.setEnabled( true );
			}
			else
			{
				deleteButton.setEnabled( false );
			}
		}
	}

	protected
		boolean
			loadData()
	{
		ArrayList ruleInfoList = associatedObject.getRulesObject().getRuleInfoList();

		for ( int i = 0; i < operationsModel.getRowCount(); i++ )
		{
			operationsModel.removeRow( i );
		}

		for ( int i = 0; i < ruleInfoList.size(); i++ )
		{
			RuleInfo ruleInfo = (RuleInfo)ruleInfoList.get( i );

			// A null entry adds no row. Actions of none of the five handled types also add no row,
			// because addActionToTable ignores them.
			if ( ruleInfo != null )
			{
				addActionToTable( ruleInfo.getRuleAction() );
			}
		}

		// Selects the last row so Delete starts out enabled for it.
		operationsTable.changeSelection( operationsModel.getRowCount() - 1, 0, false, false );

		shownRuleCount = ruleInfoList.size();

		return true;
	}

	protected
		boolean
			saveData
				( boolean[] tableSizeChanged )
	{
		ArrayList ruleInfoList = associatedObject.getRulesObject().getRuleInfoList();

		// Rules past the table's row count are the ones the user deleted. With 5 rules and 3 rows,
		// the loop visits i = 4 and then 3, undoing and removing each and leaving 3 rules. Going
		// downward undoes rules in reverse order of application and keeps the indices still to be
		// visited from shifting.
		if ( (ruleInfoList.size() - operationsModel.getRowCount()) > 0 )
		{
			tableSizeChanged[1] = true;
			
			for ( int i = ruleInfoList.size() - 1; i > operationsModel.getRowCount() - 1; i-- )
			{
				unAdjustFieldAttributes( (RuleInfo)ruleInfoList.get( i ) );

				ruleInfoList.remove( i );
			}
		}

		shownRuleCount = ruleInfoList.size();

		return true;
	}

	public
		void
			unAdjustFieldAttributes
				( RuleInfo ruleInfo )
	{
		RulesObject rulesObject = associatedObject.getRulesObject();

		LinkedList fieldAttributeInfoList = rulesObject.getFieldAttributeInfoList();
		LinkedList hdrFieldAttributeInfoList = associatedObject.getHdrFieldAttributeInfoList();

		if ( ruleInfo != null )
		{
			ActionInfo action = ruleInfo.getRuleAction();

			if ( action instanceof ActionSplit )
			{
				// getColumn returns a short, which widens to the remove(int) overload. Unlike the
				// other cases there is no -1, so undoing a split of column 2 removes index 2, the
				// field after it.
				fieldAttributeInfoList.remove( ((ActionSplit)action).getColumn() );
				rulesObject.setNumFields( (short)(rulesObject.getNumFields() - 1) );
			}

			if ( action instanceof ActionMove )
			{
				ActionMove move = (ActionMove)action;

				// Column numbers are 1-based. Undoing a move of column 2 to 5 takes the entry at
				// index 4, removes it and reinserts it at index 1.
				FieldAttributeInfo fai = (FieldAttributeInfo)fieldAttributeInfoList.get( move.getNewColumn() - 1 );

				fieldAttributeInfoList.remove( move.getNewColumn() - 1 );
				fieldAttributeInfoList.add( move.getColumn() - 1, fai );

				// Also for the header list
				if ( hdrFieldAttributeInfoList.size() > move.getNewColumn() - 1 )
				{
					// The size check above skips the header list when it has no entry at
					// newColumn; for example, a 3-entry header list is left alone when newColumn
					// is 5.
					FieldAttributeInfo fai2 = (FieldAttributeInfo)hdrFieldAttributeInfoList.get( move.getNewColumn() - 1 );

					hdrFieldAttributeInfoList.remove( move.getNewColumn() - 1 );
					hdrFieldAttributeInfoList.add( move.getColumn() - 1, fai2 );
				}
			}

			// Unadjust column attributes upon deletion of a join operation
			if ( action instanceof ActionJoin )
			{
				ActionJoin join = (ActionJoin)action;

				short[] columnList = join.getColumnList();

				// One blank attribute is reinserted for each joined column after the first. For a
				// join of columns 2, 4 and 5, blanks go in at index 3 and then 4, and the field
				// count rises by 2. When the position equals the list size, the blank is appended.
				for ( int i = 0; i < join.getNumColumns() - 1; i++ )
				{
					if ( (columnList[i + 1] - 1) == fieldAttributeInfoList.size() )
					{
						fieldAttributeInfoList.add( new FieldAttributeInfo() );
					}
					else
					{
						fieldAttributeInfoList.add( columnList[i + 1] - 1, new FieldAttributeInfo() );
					}

					rulesObject.setNumFields( (short)(rulesObject.getNumFields() + 1) );
				}
			}

			if ( action instanceof ActionCreate )
			{
				ActionCreate create = (ActionCreate)action;

				// newColumn is 1-based, so the created field sits at index newColumn - 1; the
				// field count drops by one to match.
				fieldAttributeInfoList.remove( create.getNewColumn() - 1 );
				rulesObject.setNumFields( (short)(rulesObject.getNumFields() - 1) );
			}

			if ( action instanceof ActionCreateText )
			{
				fieldAttributeInfoList.remove( ((ActionCreateText)action).getNewColumn() - 1 );
				rulesObject.setNumFields( (short)(rulesObject.getNumFields() - 1) );
			}
		}
	}

	private
		void
			addActionToTable
				( ActionInfo action )
	{
		if ( action instanceof ActionMove )
		{
			// For a move, the third cell holds the new column rather than a split character.
			operationsModel.addRow( new Object[] { getStringFromResources( "Move" ),
					Short.toString( ((ActionMove)action).getColumn() ),
					Short.toString( ((ActionMove)action).getNewColumn() )
					} );
		}

		if ( action instanceof ActionSplit )
		{
			// For a split, the third cell holds getNumChars.
			operationsModel.addRow( new Object[] { getStringFromResources( "Split" ),
					Short.toString( ((ActionSplit)action).getColumn() ),
					Short.toString( ((ActionSplit)action).getNumChars() )
					} );
		}

		if ( action instanceof ActionJoin )
		{
			String joinCols = "";

			short[] columnList = ((ActionJoin)action).getColumnList();

			// Each column number is followed by two spaces, so columns 2 and 4 show as "2  4  ".
			for ( int i = 0; i < ((ActionJoin)action).getNumColumns(); i++ )
			{
				joinCols += Short.toString( columnList[i] );
				joinCols += "  ";
			}

			operationsModel.addRow( new Object[] { getStringFromResources( "Join" ),
					joinCols,
					""
					} );
		}

		if ( action instanceof ActionCreate )
		{
			String joinCols = "";

			short[] columnList = ((ActionCreate)action).getColumnList();

			for ( int i = 0; i < ((ActionCreate)action).getNumColumns(); i++ )
			{
				joinCols += Short.toString( columnList[i] );
				joinCols += "  ";
			}

			// Shown under the CreateJoin label, with the column list built as for a join and an
			// empty third cell.
			operationsModel.addRow( new Object[] { getStringFromResources( "CreateJoin" ),
					joinCols,
					""
					} );
		}

		if ( action instanceof ActionCreateText )
		{
			// Only the new column number is shown for text creation.
			operationsModel.addRow( new Object[] { getStringFromResources( "CreateText" ),
					Short.toString( ((ActionCreateText)action).getNewColumn() ),
					""
					} );
		}

	}

	/**
	 * This assumes the dialog appended its rule at the end of the rule list. If a dialog was
	 * cancelled, the rule list did not grow and nothing is added to the table.
	 */
	private
		void
			addNewActionToTable()
	{
		ArrayList ruleInfoList = associatedObject.getRulesObject().getRuleInfoList();

		// Only the last rule is turned into a row; if a dialog appended more than one rule, the
		// earlier ones get no row, but shownRuleCount still jumps to the full size.
		if ( ruleInfoList.size() > shownRuleCount )
		{
			addActionToTable( ((RuleInfo)ruleInfoList.get( ruleInfoList.size() - 1 )).getRuleAction() );
			shownRuleCount = ruleInfoList.size();
		}
	}

}

package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.defs.outline.AliasTableException;
import com.ralnetia.eas.ralnetia.defs.outline.DynamicTimeSeries;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAlias;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.DTSDeleteAliasEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.DTSDisabledEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.DTSEnabledEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.DTSGenerationEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.DTSSetAliasEvent;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.utils.ArrayUtilities;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table model for editing the dynamic time series members of an outline.
 */
public class DTSTableModel extends DefaultTableModel
{
	// Standard columns

	public final static int DTS_COL_MEMBER     =  0;
	public final static int DTS_COL_STATE      =  1;
	public final static int DTS_COL_GENERATION =  2;
	public final static int DTS_COL_ALIAS_FIRST=  3;
	public final static int DTS_COL_ALIAS_LAST =  12;

	// Keys

	private final static String DTS_COL_MEMBER_KEY     = "DTSMember";
	private final static String DTS_COL_STATE_KEY      = "State";
	private final static String DTS_COL_GENERATION_KEY = "Generation";

	private final static String ERROR_DUPLICATE_GENERATIONS = "DuplicateGenerationError";

	private final static String TITLE_KEY                   = "DTSDefinition";

	private Representation representation = null;

	// An array of all column names (to map between table and model for editors)

	private String[] columnNames;

	// The glue to edit the TableCell contents.

	private DTSTableCellRenderer renderer = new DTSTableCellRenderer();
	private DTSStateCellEditor enabledEditor = new DTSStateCellEditor();
	private DTSAliasCellEditor aliasEditor   = new DTSAliasCellEditor();
	private DTSGenerationCellEditor generationEditor = new DTSGenerationCellEditor();

	public DTSTableModel()
	{
		super(2, 4);
		// Sized 13 so indexes 0 to DTS_COL_ALIAS_LAST fit; only the private addColumn fills
		// entries, so alias table columns leave theirs null.
		columnNames = new String[13];
	}

	/**
	 * Merge the defined series into the list of all standard series, keeping the order of the standard list.
	 */

	private DynamicTimeSeries[] mergeDTSSets(DynamicTimeSeries[] baseDTS, DynamicTimeSeries[] dts)
	{
		// One entry per standard series, in standard order; a defined series whose name is not in
		// baseDTS is dropped.
		UIDynamicTimeSeries[] merged = new UIDynamicTimeSeries[baseDTS.length];

		// Copy em

		for (int i = 0; i < baseDTS.length; i++)
		{
			for (int j = 0; j < dts.length; j++)
			{
				if (baseDTS[i].getName().equals(dts[j].getName()))
				{
					// A defined series overrides the standard default; the first name match wins.
					merged[i] = new UIDynamicTimeSeries(dts[j]);
					break;
				}
			}

			// Add the undefined ones

			if (merged[i] == null)
			{
				merged[i] = new UIDynamicTimeSeries(baseDTS[i]);
			}
		}

		return merged;
	}

	/**
	 * Set up the table, its columns and data
	 */

	public void setRepresentation(DTSTable table, Representation rep)
	{
		representation = rep;

		// Clearing first keeps a repeated call from stacking columns and rows; a null
		// representation leaves the table empty.
		setColumnCount(0);
		setRowCount(0);

		if (representation != null)
		{
			// Add in the standard columns

			addColumn(DTS_COL_MEMBER_KEY);
			addColumn(DTS_COL_STATE_KEY);
			addColumn(DTS_COL_GENERATION_KEY);

			// Add alias tables

			AliasTable[] tables = representation.getSettings().getAliasTables();
			// Alias columns bypass the private addColumn, so their names are not localized and not
			// recorded in columnNames; columns past index 12 get no editor from getCellEditor.
			for (int i = 0; i < tables.length; i++)
				super.addColumn(tables[i].getName());

			// Stuff the data in the table

			DynamicTimeSeries[] baseDTS = DynamicTimeSeries.getInstances();
			DynamicTimeSeries[] dts = representation.getOutlineModel().getDynamicTimeSeries(true);
			dts = mergeDTSSets(baseDTS, dts);

			setNumRows(dts.length);

			// Only the member column holds data; each row's series object carries its state,
			// generation and aliases.
			for (int i = 0; i < dts.length; i++)
				setValueAt(dts[i], i, DTS_COL_MEMBER);

			// Build the generation editor's choices from the time dimension

			generationEditor.createModel(representation.getOutlineModel().getTimeDimension());
		}
	}

	/**
	 * Map a table column to its model column by matching the column name.
	 */

	public int resolveTableColumnToModelColumn(DTSTable table, int column)
	{
		String name = table.getColumnName(column);
		for (int i = 0; i < columnNames.length; i++)
		{
			if (name.equals(columnNames[i]))
				return i;
		}

		// Falls back to the table index when no name matches, as for alias columns whose names are
		// not in columnNames.
		return column;
	}

	public TableCellRenderer getCellRenderer(int row, int column)
	{
		return renderer;
	}

	public TableCellEditor getCellEditor(int row, int column)
	{
		if (column == DTS_COL_STATE)
			return enabledEditor;
		else if (column == DTS_COL_GENERATION)
			return generationEditor;
		else if (column >= DTS_COL_ALIAS_FIRST && column <= DTS_COL_ALIAS_LAST)
			return aliasEditor;
		else
			return null;
	}

	public boolean isCellEditable(int row, int column)
	{
		// The member name is read-only; DefaultTableModel allows editing every other cell.
		if (column == DTS_COL_MEMBER)
			return false;
		else
			return super.isCellEditable(row, column);
	}

	/**
	 * Add a column, looking up the l18n name in the resources
	 */

	private void addColumn(String columnName)
	{
		ResourceBundle bundle = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
		String key = ResourceUtilities.getStringSafely(bundle, columnName);
		super.addColumn(key);
		// Records the localized name at the index the column just received.
		columnNames[this.getColumnCount() - 1] = key;
	}

	/**
	 * Fix the column's width at its preferred width
	 */

	private void setSizesFor(TableColumn col)
	{
		// Setting min and max to the preferred width stops the user from resizing these columns.
		col.sizeWidthToFit();
		int width = col.getPreferredWidth();

		col.setMaxWidth(width);
		col.setMinWidth(width);
	}

	public void fixupWidths(TableColumnModel columnModel)
	{
		// These are view indexes, so the first three view columns must still be member, state and
		// generation.
		setSizesFor(columnModel.getColumn(DTS_COL_MEMBER));
		setSizesFor(columnModel.getColumn(DTS_COL_STATE));
		setSizesFor(columnModel.getColumn(DTS_COL_GENERATION));
	}

	/**
	 * Look up the error message text
	 */

	private void showErrorMessage(String key)
	{
		ResourceBundle bundle = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
		ResourceUtilities.getStringSafely(bundle, key);
	}

	/**
	 * Check for duplicate generations
	 */

	private boolean checkDuplicateGenerationNumbers(UIDynamicTimeSeries[] dts)
	{
		Hashtable hash = new Hashtable(dts.length);
		try
		{
			for (int i = 0; i < dts.length; i++)
			{
				// Disabled members are ignored, so they may share a generation.
				if (dts[i].getEnabled())
				{
					Short key = new Short(dts[i].getGeneration());
					if (hash.get(key) != null)
					{
						// Reported before any server call, so nothing has been changed yet.
						StandardMessages.showErrorMessage(ResourceUtilities.getBundle(this.getClass(), Locale.getDefault()),  TITLE_KEY, ERROR_DUPLICATE_GENERATIONS);
						return false;
					}
					else
						hash.put(key, key);
				}
			}
		}
		finally
		{
			hash.clear();
		}
		return true;
	}

	/**
	 * Disable members that are no longer enabled
	 **/

	private boolean disableDTS(UIDynamicTimeSeries[] dts)
	{
		for (int i = 0; i < dts.length; i++)
		{
			// The second test means the member was enabled originally; it is disabled under the
			// original generation.
			if (!dts[i].getEnabled() && dts[i].getEnabled() != dts[i].getOriginalEnabled())
			{
				if (!Transport.enableDTSMember(representation, dts[i].getName(), dts[i].getOriginalGeneration(), false))
					return false;
				else
				{
					DTSDisabledEvent evt = DTSDisabledEvent.create(representation, dts[i], dts[i].getOriginalGeneration());
					representation.eventTaken(evt);
				}
			}
		}
		return true;
	}

	/**
	 * Change generations of members that stay enabled
	 **/

	private boolean changeGenerations(UIDynamicTimeSeries[] dts)
	{
		for (int i = 0; i < dts.length; i++)
		{
			// Only members enabled both before and after; newly enabled members get their
			// generation in enableDTS.
			if (dts[i].getEnabled() && dts[i].getOriginalEnabled())
			{
				if (dts[i].getGeneration() != dts[i].getOriginalGeneration())
				{
					if (!Transport.changeDTSGeneration(representation, dts[i].getName(), dts[i].getGeneration()))
						return false;
					else
					{
						DTSGenerationEvent evt = DTSGenerationEvent.create(representation, dts[i], dts[i].getOriginalGeneration());
						representation.eventTaken(evt);
					}
				}
			}
		}
		return true;
	}

	/**
	 * Enable newly enabled members
	 **/

	private boolean enableDTS(UIDynamicTimeSeries[] dts)
	{
		for (int i = 0; i < dts.length; i++)
		{
			if (dts[i].getEnabled() && !dts[i].getOriginalEnabled())
			{
				// Enabled with the edited generation, not the original one.
				if (!Transport.enableDTSMember(representation, dts[i].getName(), dts[i].getGeneration(), true))
					return false;
				else
				{
					DTSEnabledEvent evt = DTSEnabledEvent.create(representation, dts[i], dts[i].getOriginalGeneration());
					representation.eventTaken(evt);
				}
			}
		}
		return true;
	}

	/**
	 * Apply alias changes of enabled members, one server call per change.
	 **/

	private boolean updateAliases(UIDynamicTimeSeries[] dts)
	{
		// Compare each original alias with the current alias of the same table

		for (int i = 0; i < dts.length; i++)
		{
			// Only enabled members are processed

			if (dts[i].getEnabled())
			{
				// Only tables listed in the original aliases are compared; a table with no
				// original entry is never checked.
				MemberAlias[] originalAliases = dts[i].getOriginalAliases();
				for (int j = 0; j < originalAliases.length; j++)
				{
					try
					{
						// Get the new one whose table equals the original one

						MemberAlias alias = dts[i].getAlias(originalAliases[j].getTableName());

						// An emptied alias is deleted; a new or changed one is set
						if (alias.getAliasName().length() == 0 && originalAliases[j].getAliasName().length() != 0)
						{
							// Delete only when a non-empty alias became empty; empty before and
							// after makes no call.
							if (!Transport.deleteDTSMemberAlias(representation, dts[i].getName(), alias.getTableName()))
								return false;
							else
							{
								DTSDeleteAliasEvent evt = DTSDeleteAliasEvent.create(representation, dts[i], alias);
								representation.eventTaken(evt);
							}
						}

						if (alias.getAliasName().length() != 0 && !alias.getAliasName().equals(originalAliases[j].getAliasName()))
						{
							if (!Transport.setDTSMemberAlias(representation, dts[i].getName(), alias.getTableName(), alias.getAliasName()))
								return false;
							else
							{
								DTSSetAliasEvent evt = DTSSetAliasEvent.create(representation, dts[i], alias);
								representation.eventTaken(evt);
							}
						}
					}
					catch (AliasTableException ate)
					{
						// An unknown table stops the whole alias update.
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Return a list of the data in the table as an array of dynamic time series, converting from Vector style
	 */

	private UIDynamicTimeSeries[] getDataAsDynamicTimeSeries()
	{
		ArrayList list = new ArrayList();

		// Get the first column, that has the entries

		int max = getRowCount();
		for (int i = 0; i < max; i++)
		{
			Object cellValue = getValueAt(i, DTS_COL_MEMBER);
			// Rows without a series object are skipped.
			if (cellValue != null && cellValue instanceof UIDynamicTimeSeries)
				list.add(cellValue);
		}

		// Convert to a typed array

		return (UIDynamicTimeSeries[]) ArrayUtilities.getArraySubset(UIDynamicTimeSeries.class, list.toArray());
	}

	/**
	 * Save: check generations, disable, change generations, enable, then update aliases
	 **/

	public boolean saveData()
	{
		UIDynamicTimeSeries[] ourDTS = getDataAsDynamicTimeSeries();

		// Each step runs only if all earlier ones returned true, so after a failed server call the
		// remaining steps and members are skipped, and calls already made stay applied.
		boolean result =
			checkDuplicateGenerationNumbers(ourDTS) &&
			disableDTS(ourDTS) &&
			changeGenerations(ourDTS) &&
			enableDTS(ourDTS) &&
			updateAliases(ourDTS);

		// Refresh the outline's dynamic time series

		representation.getOutlineModel().updateDynamicTimeSeries();
		return result;
	}
}

/*
 * A modal dialog that lets the user pick table columns to join with the currently selected column,
 * and then runs the join. initialize maps the table's selected view column to its model index and
 * gives it, with the table, to DPFieldJoinPanel. handleOk asks that panel for the 1-based column
 * list, fills an ActionJoin, closes the dialog and runs DPActionJoin.doJoinAction between saving
 * and restoring column widths, then marks the associated object modified. handleCancel only
 * disposes, so nothing is applied. showDialog builds the dialog over the console frame, centers it
 * and shows it.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionJoin;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.Component;
import java.awt.Frame;
import java.util.Locale;
import java.util.ResourceBundle;

public class DPFieldJoinDialog extends StandardDialog
{
    private static final String TITLE_KEY = "JoinField";
    private static final String HELPREFERENCE_KEY = "HelpReference";

	private ResourceBundle resources = null;
	private DPFieldJoinPanel  joinPanel = null;
	private DPAssociatedObject associatedObject = null;
	private DPTable table = null;
	private int currentColumn = 0;
	private DPUndoFieldEdit undoFieldEdit = null;

	public DPFieldJoinDialog( Frame frame, boolean modal,
		DPAssociatedObject object, DPTable table, DPUndoFieldEdit undoFieldEdit )
	{
		// The title is left empty here because initialize sets it from the bundle's JoinField key.
		super ( frame, "", modal);

		this.associatedObject = object;
		this.table = table;
		this.undoFieldEdit = undoFieldEdit;
		initialize();
	}
	private boolean initialize()
    {
		resources = ResourceUtilities.getBundle( getClass(), Locale.getDefault());

		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        this.getRootPane().setDefaultButton(okBtn);

        setTitle(getStringFromResources(TITLE_KEY));

	    setModal(true);

		setResizable(false);

		// getSelectedColumn gives a view index, and going through the column model turns it into
		// the model index, so the result stays right after the user has reordered columns. A
		// column must be selected before the dialog is built.
		currentColumn = table.getColumnModel().getColumn(table.getSelectedColumn()).getModelIndex();

		joinPanel = new DPFieldJoinPanel( resources, currentColumn, table);

		DialogUtils.addComponentsToContainer(getContentPane(), new Component[]
	    {
		    joinPanel,
			buttons });

		helpBtn.setDefaultURL( resources , HELPREFERENCE_KEY);

		pack();

		return true;
	}

	/**
	 * Given a key, this function simply returns the corresponding string
	 * in the dialog's resource bundle.
	 *
	 * @param  key the resource bundle key to use.
	 *
	 * @return corresponding resource bundle string.
	 */
	private String getStringFromResources(String key)
	{
		return (ResourceUtilities.getStringSafely( resources , key ));
	}
	/**
	 * Function called when the Cancel button is pressed. If we have any changes,
	 * then we don't save them... We just close the dialog.
	 */
	public void handleCancel()
	{
		this.dispose();
	}
	public  void handleOk()
	{
		ActionJoin actionJoin = new ActionJoin();
		short[] selectedColumns = joinPanel.getSelectedColumns();
        // The count is the length of the panel's list, which always includes the current column in
        // slot zero.
        actionJoin.setNumColumns ((short)selectedColumns.length);

        actionJoin.setColumnList (selectedColumns);

		// The dialog is closed before the join runs.
		this.dispose();

		// Widths are saved against the associated object before the join changes the table, so
		// that restoreColumnWidths can apply them again afterwards.
		table.saveColumnWidths( associatedObject);

	    //Do the action
		DPActionJoin.doJoinAction( associatedObject, actionJoin, table, undoFieldEdit);

		table.restoreColumnWidths( associatedObject);

		associatedObject.setModified(true);
	}

	public static void showDialog(DPAssociatedObject associatedObject, DPTable table, DPUndoFieldEdit undoFieldEdit)
	{
		StandardDialog dialog = new DPFieldJoinDialog( ConsoleManager.getConsoleInstance().getFrameComponent(), true,
			associatedObject, table, undoFieldEdit);

		DialogUtils.centerInOwner(dialog);
	    dialog.show();
	}
}

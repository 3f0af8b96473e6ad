/*
 * A modal dialog that moves one table field to a new position. initialize maps the table's
 * selected view column to its model index and builds a DPFieldMovePanel, where the user shifts
 * that field up or down in a list of all fields. handleOk reads the field's model number and its
 * chosen list position, stores both 1-based in an ActionMove, closes the dialog and runs
 * DPActionMove.doMoveAction between saving and restoring column widths, then marks the associated
 * object modified. handleCancel only disposes. showDialog creates the dialog over the console
 * frame, centers it and shows it.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionMove;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.Component;
import java.awt.Frame;
import java.util.Locale;
import java.util.ResourceBundle;

public class DPFieldMoveDialog extends StandardDialog
{
    private static final String TITLE_KEY = "MoveField";
    private static final String HELPREFERENCE_KEY = "HelpReference";
	private ResourceBundle resources = null;
	private DPFieldMovePanel  movePanel = null;
	private DPAssociatedObject associatedObject = null;
	private DPTable table = null;
	private int currentColumn = 0;
	private DPUndoFieldEdit undoFieldEdit = null;


	/**
	 * The title argument is replaced in initialize by the bundle's MoveField string.
	 */
	public DPFieldMoveDialog( Frame frame, String title, boolean modal,
		DPAssociatedObject object, DPTable table, DPUndoFieldEdit undoFieldEdit )
	{
		super ( frame, title, modal);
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

		// This is a model index, not a view index, because the move panel lists fields in model
		// order.
		currentColumn = table.getColumnModel().getColumn(table.getSelectedColumn()).getModelIndex();

		movePanel = new DPFieldMovePanel( resources, currentColumn, table);

		DialogUtils.addComponentsToContainer(getContentPane(), new Component[]
	    {
		    movePanel,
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
		ActionMove actionMove = new ActionMove();
		// Both panel values are 0-based and become 1-based here. For example, moving the field
		// with model index 3 to list position 0 gives column 4 and new column 1.
		actionMove.setColumn ((short)(movePanel.getSelectedFieldNumber()+1));
		actionMove.setNewColumn ((short)(movePanel.getSelectedPosition()+1));

		this.dispose();
		// Widths are saved against the associated object before the move reorders the table, so
		// that restoreColumnWidths can apply them afterwards.
		table.saveColumnWidths( associatedObject);

		DPActionMove.doMoveAction( associatedObject, actionMove, table, undoFieldEdit);

		table.restoreColumnWidths( associatedObject);

		associatedObject.setModified(true);
	}

	public static void showDialog(DPAssociatedObject associatedObject, DPTable table, DPUndoFieldEdit undoFieldEdit)
	{
		StandardDialog dialog = new DPFieldMoveDialog( ConsoleManager.getConsoleInstance().getFrameComponent(),
			"Field Move", true, associatedObject, table, undoFieldEdit);

		DialogUtils.centerInOwner(dialog);
	    dialog.show();
	}
}

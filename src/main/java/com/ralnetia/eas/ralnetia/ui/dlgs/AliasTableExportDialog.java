/*
 * Lets the user pick one of a representation's alias tables and export it to a file through the
 * shared save-as dialog. init fills the combo box from the representation's settings and
 * preselects the alias table passed as the source object, if it is one. handleOk records the
 * chosen name and opens SaveAsDialog with this dialog as its SaveAsRequestor. Through that
 * interface, initSaveAsDialogComponents offers the alt file type, and saveAsObject receives the
 * destination, runs the export and, on success, posts an export event to the representation.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.console.SaveAsDialog;
import com.ralnetia.eas.console.SaveAsRequestor;
import com.ralnetia.eas.ralnetia.defs.DefaultAliasTableFileObject;
import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.ui.SaveAsUtil;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.AliasTableExportEvent;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

public class AliasTableExportDialog extends StandardDialog implements SaveAsRequestor
{

    private static final String HELPREFERENCE_KEY = "HelpReference";
    private static final String TITLE_KEY = "Title";
    private static final String KEY_ALIASTABLE = "aliasTable";
	private static final String KEY_ALIAS_FILE_EXT = ".alt";
    private AliasTable aliasTable = null;
    private JComboBox aliasTableCb = new JComboBox();
    private Representation representation = null;
    private Object sourceObject = null;
	/**
	 * Name handed to the export; handleOk sets it before the save-as dialog opens, and
	 * saveAsObject reads it.
	 */
	private String selectedTableName = new String();

    public AliasTableExportDialog(Frame owner, String title, boolean modal,Representation representation,
        Object sourceObject)
    {
        super(owner, TITLE_KEY, modal);
        this.sourceObject = sourceObject;
        this.representation = representation;
        // Only an AliasTable source is kept, so that init can preselect it.
        if(sourceObject != null && sourceObject instanceof AliasTable)
        	aliasTable = (AliasTable) sourceObject;
        init();
    }

    public AliasTableExportDialog()
    {
        this(null, "", true, null, null);
    }

    private void init()
    {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getRootPane().setDefaultButton(okBtn);
        setTitle(TITLE_KEY);
        setModal(true);
        setResizable(false);

        // Reads the representation's settings, so a non-null representation is required here.
        AliasTable[] aliasTables = representation.getSettings().getAliasTables();
        for(int i = 0; i < aliasTables.length; i++)
            aliasTableCb.addItem(aliasTables[i]);

        JLabel lb_targetTable = new JLabel(KEY_ALIASTABLE);
        VerticalPairPanel aliasTablePanel = new VerticalPairPanel(lb_targetTable, aliasTableCb);

        Component[] components =
        {
            aliasTablePanel,
            buttons
        };
        DialogUtils.addComponentsToContainer(getContentPane(), components);

        Component[] alreadyLocalized =
        {
            lb_targetTable
        };
        LocalizeUtils.localizeWindow(resources, this, alreadyLocalized);

		// Preselects the given table when the dialog was opened from one.
		if(aliasTable != null)
			aliasTableCb.setSelectedItem(aliasTable);

        pack();
    }

    public static void showDialog(Representation repsentation, Object sourceObject)
    {
        StandardDialog esbDialog = new AliasTableExportDialog(null, "", true, repsentation,
            sourceObject);
        DialogUtils.centerInOwner(esbDialog);
        esbDialog.show();
    }

	public void handleOk()
	{

		// Index 0 is sent as an empty name; any other entry is sent as its toString text.
		if(aliasTableCb.getSelectedIndex() == 0)
			selectedTableName = "";
		else
			selectedTableName = aliasTableCb.getSelectedItem().toString();

		// The save-as dialog runs first, and this dialog is hidden and disposed afterwards.
		SaveAsDialog.showDialog(this);
		setVisible(false);
		dispose();

	}


	public void initSaveAsDialogComponents(JTabbedPane tabPane){
		SaveAsUtil myUtil = new SaveAsUtil(this, tabPane);
		ArrayList fileTypeList = new ArrayList();
		// Offers only the alt file type.
		fileTypeList.add("alt");
		myUtil.setFileTypes(fileTypeList);
		myUtil.addPanels();
	}

	public void setFocusComponent(){

	}

	//process the selection/definition object returned
	public void saveAsObject(Object o)
    {
        // Only a DefaultAliasTableFileObject or a File is accepted as the destination; anything
        // else is ignored.
        if((o instanceof DefaultAliasTableFileObject) || (o instanceof File)){

			//remember the current cursor
				Cursor cursor = getCursor();

				try
				{

				setCursor(new Cursor(Cursor.WAIT_CURSOR));

				//call export and send the destination object
				boolean ret = Transport.exportAliasTable(representation, selectedTableName, o);


				//raise event when returned is true
				if(ret == true)
				{
					// The event carries a new AliasTable built from the exported name alone.
					AliasTable aliastable = new AliasTable(selectedTableName);

					AliasTableExportEvent event = AliasTableExportEvent.create(representation, aliastable);
					representation.eventTaken(event);
				}

				} finally {
					// Restores the saved cursor even when the export throws.
					setCursor(cursor);
				}
		}

	}
}

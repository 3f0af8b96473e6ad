/*
 * Shows the data file's ignore-token list as a one-column editable table, filled from the
 * associated object's data file settings and written back when OK is handled. The constructor
 * builds the table and buttons, wires listeners, then loads the list. The New button or Enter in
 * the table adds a blank row, and the Delete button or the delete key removes the selected rows.
 * handleOkButton commits any open cell edit and then copies the non-empty cells into the settings
 * list, replacing what it held.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.CloseButton;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.ptable.PTable;
import com.ralnetia.eas.ui.ptable.PTableAdapter;
import com.ralnetia.eas.ui.ptable.PTableEditRowRenderer;
import com.ralnetia.eas.ui.ptable.PTableEvent;
import com.ralnetia.eas.ui.ptable.PTableSorter;
import com.ralnetia.eas.ui.ptable.PTableTextFieldEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

/**
 * This is the panel where the user specifies the ignore tokens for the data
 * file.
 */
public class DPFilePropsIgnoreTokensPanel extends JPanel
{
    /**
     * Gives access to the rules object whose data file settings hold the ignore-token list;
     * loadData reads that list and saveData writes it.
     */
    protected DPAssociatedObject associatedObject = null;

    private ResourceBundle resources = null;

    private PTable tokenListTable = null;

    /**
     * Sorter wrapped around the table's original model and installed as its model; all row adds,
     * removals and reads in this class go through it.
     */
    private PTableSorter tokenListModel = null;

    private CloseButton closeBtn = new CloseButton(false);

    private HelpButton helpBtn = new HelpButton();

    private JButton deleteBtn = new JButton("Delete");

    private JButton newBtn = new JButton("New");

    /**
     * Resource bundle key under which the help button's default URL is looked up.
     */
    private static final String HELPREFERENCE_KEY = "HelpReference";

    private DPButtonPanel dpButtonPanel = null;

    /**
     * Passed on to DPButtonPanel when the buttons are built.
     */
    private boolean isWizardPanel = false;

    /**
     * Constructor
     */
    public DPFilePropsIgnoreTokensPanel(DPAssociatedObject associatedObject,
            boolean isWizardPanel)
    {
        // Both fields must be set before initialize, because addButtons reads isWizardPanel and
        // loadData reads associatedObject.
        this.isWizardPanel = isWizardPanel;
        this.associatedObject = associatedObject;
        initialize();
        installListeners();
        loadData();
    }

    private boolean initialize()
    {
        setLayout(new BorderLayout());

        // Get the appropriate locale
        Locale locale = Locale.getDefault();

        // Get a reference to appropriate locale
        resources = ResourceUtilities.getBundle(this.getClass(), locale);

        // ################ Token List
        tokenListTable = new PTable();
        tokenListTable.setShowHorizontalLines(true);
        tokenListTable.setShowVerticalLines(false);

        // The sorter must be in place before the column identifiers are set, so the single column
        // is defined on the model the table shows.
        tokenListModel = new PTableSorter(tokenListTable.getModel());
        tokenListTable.setModel(tokenListModel);
        String columnNames[] = new String[1];
        columnNames[0] = getStringFromResources("IgnoreTokens");
        tokenListModel.setColumnIdentifiers(columnNames);
        tokenListModel.setEditable(true);
        // The table starts with no rows; loadData adds the tokens and a trailing blank row.
        tokenListModel.setNumRows(0);
        // Looks up the column by the name of column 0, which only exists once the identifiers
        // above are set.
        TableColumn column = tokenListTable.getColumn(tokenListTable
                .getColumnName(0));
        CTextField tf = new CTextField();
        column.setCellEditor(new PTableTextFieldEditor(tf));
        column.setCellRenderer(new PTableEditRowRenderer());

        JScrollPane sp = new JScrollPane();
        sp.setBorder(BorderFactory.createLineBorder(Color.gray));
        sp.getViewport().setBackground(Color.white);
        sp.setOpaque(true);
        sp.getViewport().add(tokenListTable, null);

        add(sp, BorderLayout.CENTER);
        // ################ End token list

        // ################# Panels for buttons and buttons and button panel
        // layout
        addButtons();
        // ################# End button panels

        return true;
    }

    private boolean addButtons()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.setBorder(new EmptyBorder(5, 0, 0, 3));

        JPanel newDeletePanel = new JPanel();
        newDeletePanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        newDeletePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 3, 6));
        newDeletePanel.add(newBtn);
        newDeletePanel.add(deleteBtn);
        buttonPanel.add(newDeletePanel);

        dpButtonPanel = new DPButtonPanel(false, isWizardPanel);
        buttonPanel.add(dpButtonPanel);
        // Needs resources, which initialize loads before calling addButtons.
        dpButtonPanel.getHelpButton().setDefaultURL(resources,
                HELPREFERENCE_KEY);
        add(buttonPanel, BorderLayout.SOUTH);

        // Runs after the buttons are created so there are components to localize.
        localizePanel();
        return true;
    }

    private boolean installListeners()
    {
        newBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Stops any open edit first so the typed value is committed before a row is added;
                // the selected rows go into the event but setTokenListTableAction does not use
                // them.
                int[] rows = tokenListTable.getSelectedRows();
                PTableEvent tableEvent = new PTableEvent(this, PTableEvent.ENTER_PRESSED, rows);
                tokenListTable.editingStopped(null);
                setTokenListTableAction(tableEvent);
            }
        });

        deleteBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The selected rows captured here are the ones deleteTokenListTableAction removes.
                int[] rows = tokenListTable.getSelectedRows();
                PTableEvent tableEvent = new PTableEvent(this, PTableEvent.DELETE_PRESSED, rows);
                tokenListTable.editingStopped(null);
                deleteTokenListTableAction(tableEvent);
            }
        });

        // Keyboard path: Enter and delete in the table reach the same handlers as the New and
        // Delete buttons.
        tokenListTable.addTableListener(new PTableAdapter()
        {
            public void enterPressed(PTableEvent event)
            {
                setTokenListTableAction(event);
            }

            public void deletePressed(PTableEvent event)
            {
                deleteTokenListTableAction(event);
            }
        });

        return true;
    }

    private String getStringFromResources(String key)
    {
        return ResourceUtilities.getStringSafely(resources, key);
    }

    /**
     * Appends an empty row to the table and selects the last row.
     * 
     * @param event
     */
    private void setTokenListTableAction(PTableEvent event)
    {
        WaitCursor waiting = new WaitCursor(this);

        // The empty array gives a row with no value; saveData drops its cell if it reads null or
        // empty.
        tokenListModel.addRow(new Object[] {});
        tokenListTable.editingCanceled(new ChangeEvent(tokenListTable));
        waiting.reset();
        // After the add the count is at least one, so the last (new) row is selected in column 0.
        if (tokenListTable.getRowCount() != 0)
        {
            tokenListTable.changeSelection(tokenListTable.getRowCount() - 1, 0,
                    false, false);
        }
    }

    /**
     * Deletes the table row when requested.
     * 
     * @param event
     */
    private void deleteTokenListTableAction(PTableEvent event)
    {
        WaitCursor waiting = new WaitCursor(this);

        // With no rows selected, len is 0 and nothing is removed.
        int len = event.getRows().length;
        tokenListTable.editingStopped(null);
        if (len > 0)
        {
            int[] selrows = event.getRows();
            // Remove from the last row so earlier indices stay valid
            for (int q = len - 1; q >= 0; q--)
            {
                // For selected rows {1, 3}, row 3 goes first and then row 1; this relies on the
                // selected indices being in ascending order.
                tokenListModel.removeRow(selrows[q]);
            }

            tokenListTable.editingCanceled(new ChangeEvent(tokenListTable));

            // The selection moves to the last remaining row, not to the position of the deleted
            // ones.
            if (tokenListTable.getRowCount() != 0)
            {
                tokenListTable.changeSelection(tokenListTable.getRowCount() - 1,
                        0, false, false);
            }
        }
        waiting.reset();

        // Ensure that there is one extra line to add new tokens
        if (tokenListTable.getRowCount() == 0)
        {
            tokenListModel.addRow(new Object[] {});
        }
    }

    /**
     * Localize the contents of this panel
     */
    public boolean localizePanel()
    {
        // On any exception the stack trace is printed, resources is set to null and false is
        // returned.
        try
        {
            LocalizeUtils.localizeWindow(resources, this, new Component[] {
                    newBtn, deleteBtn, closeBtn, helpBtn });
        } catch (Exception e)
        {
            e.printStackTrace();
            resources = null;
            return false;
        }
        return true;
    }

    /**
     * Handles the ok button
     */
    public boolean handleOkButton(boolean[] removeDialog)
    {
        // Commits the cell being edited so saveData reads its new value.
        tokenListTable.editingStopped(null);
        return saveData();
    }

    /**
     * Load the data from the in memory data structures into this panel.
     */
    private boolean loadData()
    {
        ArrayList tempList = associatedObject.getRulesObject()
                .getGlobalInfoObject().getDataFileSettingsObject()
                .getIgnoreTokenList();
        // With no list, it returns false before the trailing blank row is added, so the table
        // stays empty until New is used.
        if (tempList == null)
        {
            return false;
        }

        for (int i = 0; i < tempList.size(); i++)
        {
            tokenListModel.addRow(new Object[] { tempList.get(i) });
        }
        // Trailing blank row where the user can type a new token.
        tokenListModel.addRow(new Object[] {});
        return true;
    }

    /**
     * Save the data from this panel into the in memory data structures.
     */
    private boolean saveData()
    {
        String tempStr = null;
        ArrayList tempList = associatedObject.getRulesObject()
                .getGlobalInfoObject().getDataFileSettingsObject()
                .getIgnoreTokenList();
        // With no list (the case loadData leaves empty), a new one is set to take the tokens.
        if (tempList == null)
        {
            tempList = new ArrayList();
            associatedObject.getRulesObject().getGlobalInfoObject()
                    .getDataFileSettingsObject().setIgnoreTokenList(tempList);
        }
        // The existing list object is emptied and refilled, so the table's row order becomes the
        // list order; for rows "a", "" and an empty row, the list ends up as ["a"].
        tempList.clear();
        for (int i = 0; i < tokenListModel.getRowCount(); i++)
        {
            // The cast assumes every cell holds a String or null.
            tempStr = (String) tokenListModel.getValueAt(i, 0);
            if (tempStr != null && tempStr.length() != 0)
            {
                tempList.add(tempStr);
            }
        }
        return true;
    }
}

/*
 * Lets the user edit two name-and-number tables, one for generations and one for levels, taken
 * from an OutlineUpdateInfo object. Each table has its own PTableSorter model, and the two models
 * share one PTable. The Generation and Level radio buttons choose which model the table shows, and
 * each switch reinstalls the column editors. loadData copies the object's GenerationInfo and
 * LevelInfo lists into the models at construction, and handleOkButton later clears those lists and
 * rebuilds them from the model rows through saveData. The new and delete buttons, and the Enter
 * and Delete keys in the table, append a blank row to, or remove the selected rows from, the model
 * of the selected button.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.ralnetia.api.dataprep.GenerationInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.LevelInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.OutlineUpdateInfo;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.NumericTextField;
import com.ralnetia.eas.ui.ptable.PTable;
import com.ralnetia.eas.ui.ptable.PTableAdapter;
import com.ralnetia.eas.ui.ptable.PTableEditRowRenderer;
import com.ralnetia.eas.ui.ptable.PTableEvent;
import com.ralnetia.eas.ui.ptable.PTableSorter;
import com.ralnetia.eas.ui.ptable.PTableTextFieldEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class DPDimPropsGenLevelNamesPanel extends JPanel implements ItemListener
{
    /**
     * Source of the generation and level lists; loadData reads them, and saveData clears and
     * refills the lists its getters return.
     */
    private OutlineUpdateInfo outlineUpdateInfoObject = null;

    private JButton newButton = new JButton("new");
    private JButton deleteButton = new JButton("delete");
    private ResourceBundle resources = null;
    private JPanel genLevelNamePanel = new JPanel();
    private JPanel radioButtonPanel = new JPanel();
    private ButtonGroup btnGroup = new ButtonGroup();
    private JRadioButton generationRB = new JRadioButton("Generation", true);
    private JRadioButton levelRB = new JRadioButton("Level", false);
    private PTable genLevelTable = new PTable();
    /**
     * Model for the generation rows, shown while the Generation button is selected; column 1 holds
     * the numbers as Strings, which saveData parses back.
     */
    private PTableSorter generationModel = null;
    /**
     * Model for the level rows, kept filled while hidden so both sets are saved whichever button
     * is selected.
     */
    private PTableSorter levelModel = null;
    private static final String HELPREFERENCE_KEY = "HelpReference";
    private DPButtonPanel dpButtonPanel = new DPButtonPanel(false, false);

    public DPDimPropsGenLevelNamesPanel(OutlineUpdateInfo outlineUpdateInfoObject, boolean remoteEditSessionFlag)
    {
        this.outlineUpdateInfoObject = outlineUpdateInfoObject;
        initialize(remoteEditSessionFlag);
    }

    private boolean initialize(boolean remoteEditSessionFlag)
    {
        // The bundle must be loaded first, since the border title, the column headers and the help
        // URL all read it.
        resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
        genLevelNamePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.blue), getStringFromResources("GenerationAndLevelNames")));
        btnGroup.add(generationRB);
        btnGroup.add(levelRB);

        radioButtonPanel.setLayout(new BorderLayout());
        radioButtonPanel.add(generationRB, BorderLayout.WEST);
        radioButtonPanel.add(levelRB, BorderLayout.CENTER);

        genLevelNamePanel.setLayout(new BorderLayout());
        genLevelNamePanel.add(radioButtonPanel, BorderLayout.NORTH);
        genLevelTable.setShowHorizontalLines(true);
        genLevelTable.setShowVerticalLines(true);

        // build the tableModel for the generation tab
        generationModel = new PTableSorter(new DefaultTableModel());
        // The generation model goes on the table before anything is loaded, so the table starts
        // out showing it, matching the Generation button that is selected by default.
        genLevelTable.setModel(generationModel);
        generationModel.setColumnIdentifiers(new String[] {getStringFromResources("Name"), getStringFromResources("Number")});
        generationModel.setEditable(true);
        generationModel.setNumRows(0);
        // A single blank row gives the user a row to type into; loadData removes rows before
        // refilling the models.
        generationModel.addRow(new Object[0]);

        // build the tableModel for the Level tab
        levelModel = new PTableSorter(new DefaultTableModel());
        levelModel.setColumnIdentifiers(new String[] {getStringFromResources("Name"), getStringFromResources("Number")});
        levelModel.setEditable(true);
        levelModel.setNumRows(0);
        levelModel.addRow(new Object[0]);

        // Needs the two column identifiers set above, because it looks columns up by their header
        // names; only the model now on the table, the generation one, gets its editors here.
        setColumnEditorRenderers();

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.setOpaque(true);
        scrollPane.getViewport().add(genLevelTable, null);
        genLevelNamePanel.add(scrollPane, BorderLayout.CENTER);
        setLayout(new BorderLayout());
        add(genLevelNamePanel, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(newButton);
        buttonPanel.add(deleteButton);
        buttonPanel.add(dpButtonPanel);
        add(buttonPanel, BorderLayout.SOUTH);
        dpButtonPanel.getHelpButton().setDefaultURL(resources, HELPREFERENCE_KEY);
        localizePanel();
        installListeners();
        // Fills both models; for example, two GenerationInfo entries and no LevelInfo entries give
        // a generation model of three rows (two plus the trailing blank) and a level model of one
        // blank row.
        loadData();
        // OK is enabled only when the caller passed true; the tabbed pane always passes true.
        dpButtonPanel.getOkButton().setEnabled(remoteEditSessionFlag);
        return true;
    }

    private String getStringFromResources(String code)
    {
        return (ResourceUtilities.getStringSafely(resources, code));
    }

    public void handleOkButton()
    {
        // Commits a cell still being edited so its value is in the model before saveData reads it.
        genLevelTable.editingStopped(new ChangeEvent(genLevelTable));
        outlineUpdateInfoObject.setAttrModified(true);
        saveData();
    }

    private boolean loadData()
    {
        String tmpName = "";
        String tmpNumber = "";
        ArrayList generationInfoList = outlineUpdateInfoObject.getGenerationInfoList();
        // remove any previous entries first
        for (int fillerCtr = 0; fillerCtr < generationModel.getRowCount(); fillerCtr++)
        {
            generationModel.removeRow(fillerCtr);
        }
        for (int fillerCtr = 0; fillerCtr < levelModel.getRowCount(); fillerCtr++)
        {
            levelModel.removeRow(fillerCtr);
        }

        // Each entry becomes a row of its name and its number as a String; a number 3 is stored as
        // "3", the form that saveData casts and parses.
        for (int ctr = 0; ctr < generationInfoList.size(); ctr++)
        {
            GenerationInfo genObject = (GenerationInfo)generationInfoList.get(ctr);
            tmpName = genObject.getName();
            tmpNumber = String.valueOf(genObject.getNumber());
            generationModel.addRow(new Object[] {tmpName, tmpNumber});
        }
        ArrayList levelInfoList = outlineUpdateInfoObject.getLevelInfoList();
        for (int ctr = 0; ctr < levelInfoList.size(); ctr++)
        {
            LevelInfo levelObject = (LevelInfo)levelInfoList.get(ctr);
            tmpName = levelObject.getName();
            tmpNumber = String.valueOf(levelObject.getNumber());
            levelModel.addRow(new Object[] {tmpName, tmpNumber});
        }

        // Shows whichever model matches the selected button; at construction this is the
        // generation model.
        if (generationRB.isSelected())
        {
            genLevelTable.setModel(generationModel);
        }
        else
        {
            genLevelTable.setModel(levelModel);
        }
        // add a blank row into the model for List based ui component
        levelModel.addRow(new Object[0]);
        generationModel.addRow(new Object[0]);
        genLevelTable.updateUI();
        return(true);
    }

    private boolean saveData()
    {
        String tmpName = "";
        String tmpNumber = "";
        ArrayList generationInfoList = outlineUpdateInfoObject.getGenerationInfoList();
        ArrayList levelInfoList = outlineUpdateInfoObject.getLevelInfoList();
        // Both lists are emptied before any row is read, so a row the user deleted is gone from
        // the object after saving; only rows still in the models are added back.
        generationInfoList.clear();
        levelInfoList.clear();

        /**
         * Data always ends up being set in the table model,
         * regardless of which radio button is selected.
         * Therefore, saving the table model is done
         * without regard to whether generation or level count
         * is select.
         *
         */
        genLevelTable.editingStopped(new ChangeEvent(genLevelTable));
        // Row order in the model becomes the order of generationInfoList.
        for (int ctr = 0; ctr < generationModel.getRowCount(); ctr++)
        {
            tmpName = (String)generationModel.getValueAt(ctr, 0);
            tmpNumber = (String)generationModel.getValueAt(ctr, 1);
            // Rows missing a name or a number (never typed, or left empty) are skipped, which
            // drops the blank rows. A number that is not an integer makes parseInt throw
            // NumberFormatException before the remaining rows are copied.
            if (tmpName != null && tmpNumber != null && tmpNumber.length() > 0)
            {
                GenerationInfo generationInfo = new GenerationInfo();
                generationInfo.setName(tmpName);
                generationInfo.setNumber(Integer.parseInt(tmpNumber));
                generationInfoList.add(generationInfo);
            }
        }
        // Same copy for the level model, with the same name and number checks.
        for (int ctr = 0; ctr < levelModel.getRowCount(); ctr++)
        {
            tmpName = (String)levelModel.getValueAt(ctr, 0);
            tmpNumber = (String)levelModel.getValueAt(ctr, 1);
            if (tmpName != null && tmpNumber != null && tmpNumber.length() > 0)
            {
                LevelInfo levelInfo = new LevelInfo();

                levelInfo.setName(tmpName);
                levelInfo.setNumber(Integer.parseInt(tmpNumber));
                levelInfoList.add(levelInfo);
            }
        }
        return (true);
    }

    /**
     * Passes the two buttons and the two radio buttons to LocalizeUtils with the bundle; on any
     * exception it prints the trace, sets resources to null and returns false.
     */
    public boolean localizePanel()
    {
        try
        {
            // localize my panel's strings
            Component components[] = { newButton, deleteButton, generationRB, levelRB};
            LocalizeUtils.localizeWindow(resources, this, components);

            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();

            resources = null;
        }

        return false;
    }

    /**
     * Pending edits are committed before the model is swapped, so a value typed into one model is
     * not lost when the other is shown. Only SELECTED events act; the DESELECTED event of the
     * other button falls through both branches.
     */
    public void itemStateChanged(ItemEvent e)
    {
        genLevelTable.editingStopped(new ChangeEvent(genLevelTable));
        if (e.getSource() == generationRB && e.getStateChange() == ItemEvent.SELECTED)
        {
            genLevelTable.setModel(generationModel);
            // Reinstalls the text and numeric editors on the columns of the model just set.
            setColumnEditorRenderers();
            genLevelTable.updateUI();
        }
        else if (e.getSource() == levelRB && e.getStateChange() == ItemEvent.SELECTED)
        {
            genLevelTable.setModel(levelModel);
            setColumnEditorRenderers();
            genLevelTable.updateUI();
        }
    }

    private boolean installListeners()
    {
        // Wraps the current selection in an ENTER_PRESSED event so the new button shares
        // setGenLevelTableAction with the Enter key handled by the table listener.
        newButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                int[] rowsSelected = genLevelTable.getSelectedRows();
                // The handlers here ignore the event contents when adding.
                PTableEvent pte = new PTableEvent(this, PTableEvent.ENTER_PRESSED, rowsSelected);
                genLevelTable.editingStopped(new ChangeEvent(genLevelTable));
                setGenLevelTableAction(pte);
            }
        });

        deleteButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                int[] rowsSelected = genLevelTable.getSelectedRows();
                // The selected rows are captured before editing stops and are passed on as the
                // rows to delete.
                PTableEvent pte = new PTableEvent(this, PTableEvent.DELETE_PRESSED, rowsSelected);
                genLevelTable.editingStopped(new ChangeEvent(genLevelTable));
                deleteGenLevelTableAction(pte);
            }
        });

        levelRB.addItemListener(this);
        generationRB.addItemListener(this);
        // Enter and Delete in the table reach the same two actions as the buttons.
        genLevelTable.addTableListener(new PTableAdapter()
        {
            public void enterPressed(PTableEvent evt)
            {
                setGenLevelTableAction(evt);
            }

            public void deletePressed(PTableEvent evt)
            {
                deleteGenLevelTableAction(evt);
            }
        });
        return true;
    }

    /**
     * Ignores evt. It cancels any edit and appends one blank row to the model of the selected
     * button. It then moves the selection to the last row, column 0, of the model the table shows,
     * so the new row is ready to type into.
     */
    private void setGenLevelTableAction(PTableEvent evt)
    {
        WaitCursor waitCursor = new WaitCursor(this);
        genLevelTable.editingCanceled(new ChangeEvent(genLevelTable));
        if (levelRB.isSelected())
        {
            levelModel.addRow(new Object[0]);
        }
        else
        {
            generationModel.addRow(new Object[0]);
        }
        waitCursor.reset();
        if (genLevelTable.getRowCount() != 0)
        {
            genLevelTable.changeSelection(genLevelTable.getRowCount() - 1, 0, false, false);
        }
    }

    private void deleteGenLevelTableAction(PTableEvent evt)
    {
        WaitCursor waitCursor = new WaitCursor(this);
        // An empty selection gives a count of 0, so nothing is removed and only the refill check
        // below runs.
        int count = evt.getRows().length;

        genLevelTable.editingStopped(null);
        if (count > 0)
        {
            int[] ids = evt.getRows();

            // Rows are removed from the highest captured index down, so each removal leaves the
            // indices still to be removed valid; the indices come from getSelectedRows in
            // ascending order.
            for (int x = count - 1; x >= 0; x--)
            {
                if (levelRB.isSelected())
                {
                    levelModel.removeRow(ids[x]);
                }
                else
                {
                    generationModel.removeRow(ids[x]);
                }
            }
            genLevelTable.editingCanceled(new ChangeEvent(genLevelTable));

        }
        waitCursor.reset();
        // Keeps at least one row: deleting every row, say both rows of a two-row level model,
        // leaves one blank row added back.
        if (genLevelTable.getRowCount() == 0)
        {
            if (levelRB.isSelected())
            {
                levelModel.addRow(new Object[0]);
            }
            else
            {
                generationModel.addRow(new Object[0]);
            }
        }
    }

    /**
     * Builds fresh editors on each call: column 0 edits through a CTextField, column 1 through a
     * NumericTextField, and both draw with a PTableEditRowRenderer. Columns are found by the names
     * the current model reports for indices 0 and 1.
     */
    private void setColumnEditorRenderers()
    {
        CTextField txf = new CTextField();
        final PTableTextFieldEditor tfe = new PTableTextFieldEditor(txf);
        NumericTextField numTxf = new NumericTextField("");
        final PTableTextFieldEditor numTfe = new PTableTextFieldEditor(numTxf);

        TableColumn column0 = genLevelTable.getColumn(genLevelTable.getColumnName(0));
        column0.setCellEditor(tfe);
        column0.setCellRenderer(new PTableEditRowRenderer());
        TableColumn column1 = genLevelTable.getColumn(genLevelTable.getColumnName(1));
        column1.setCellEditor(numTfe);
        column1.setCellRenderer(new PTableEditRowRenderer());
    }

}

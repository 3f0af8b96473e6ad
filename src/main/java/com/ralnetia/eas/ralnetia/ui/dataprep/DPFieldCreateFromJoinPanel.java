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

/**
 * Panel for the create from join field dialog
 * Displays a list of column headers allowing for multiple selection
 */
public class DPFieldCreateFromJoinPanel extends JPanel
{
    private DPTable table = null;
    private JList selectFieldList = new JList();
    private ResourceBundle resources = null;

    public DPFieldCreateFromJoinPanel(ResourceBundle _resources, int currentColumn, DPTable dpTable)
    {
        resources = _resources;
        table = dpTable;
        initialize(currentColumn);
    } // End construtor


    private boolean initialize(int currentColumn)
    {
        selectFieldList.setVisibleRowCount(10);

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.setOpaque(true);
        scrollPane.getViewport().add(selectFieldList, null);

        // Initialize the list of field headings
        DefaultListModel listModel = new DefaultListModel();
        // The list holds model column names in model order, so list index i matches model column
        // i.
        for (int x = 0; x < table.getModel().getColumnCount(); x++)
        {
            String nextColumn = table.getModel().getColumnName(x);
            listModel.addElement(nextColumn);
        } // end for (int x...)
        selectFieldList.setModel(listModel);
        // Selected view column indices are mapped to model indices before being applied to the
        // model-ordered list.
        int[] selectedViewColumns = table.getSelectedColumns();
        int[] selectedModelColumns = new int[selectedViewColumns.length];
        for (int i = 0; i < selectedViewColumns.length; i++)
        {
            selectedModelColumns[i] = table.getColumnModel().getColumn(selectedViewColumns[i]).getModelIndex();
        } // end for (int i...)
        selectFieldList.setSelectedIndices(selectedModelColumns);

        JLabel label = new JLabel("FieldsToJoin");

        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.add(label, BorderLayout.NORTH);
        this.add(scrollPane, BorderLayout.CENTER);
        Component[] components = {label};
        // Localization rewrites the label, so its text FieldsToJoin serves as the resource key.
        LocalizeUtils.localizeWindow(resources, this, components);
        selectFieldList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        return true;
    } // end initialize

    /**
     * return an array of columns that are currently selected (these are model index values)
     * Those values then have 1 added to them to obtain field numbers
     * @return short[]
     */
    public short[] getSelectedColumns()
    {
        int[] selectedColumns = selectFieldList.getSelectedIndices();
        short[] selectedFields = new short[selectedColumns.length];

        for (int i = 0; i < selectedColumns.length; i++)
        {
            // The list index is already a model column index.
            // Adding 1 gives the field number; model column 0 becomes field 1.
            selectedFields[i] = (short)(selectedColumns[i] + 1);
        } // end for (int i...)
        return(selectedFields);
    } // end getSelectedColumns



}

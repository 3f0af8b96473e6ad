/*
 * Cell editor for the levels table that puts one of three components into the inherited
 * editorComponent slot, chosen by column: a check box for the delete flag, a text field for the
 * name, or a combo box for the level number. getTableCellEditorComponent remembers the row's
 * UIDefinedLevel. getCellEditorValue then writes the edit into that same object and returns it, so
 * the change lives in the shared entry rather than only in the value returned. setDimension bounds
 * the choice of numbers.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.Member;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class LevelsTableCellEditor extends DefaultCellEditor
{
    private JCheckBox       theBoxEditor = new JCheckBox();
    private JTextField      theTextEditor = new JTextField();
    private JComboBox       theNumberEditor = new JComboBox();
    /**
     * The level being edited, reset each time an edit starts; if it stays null, the cell held
     * something else and the inherited text field handles it.
     */
    private UIDefinedLevel  theUIDLSource = null;
    private Member          theDimension = null;

    public LevelsTableCellEditor()
    {
        // this only exists to satisfy constructor contract
        super(new JTextField());

        theBoxEditor.setHorizontalAlignment(SwingConstants.CENTER);
        // A single click starts editing, so the delete check box and the number list respond at
        // once.
        setClickCountToStart(1);
    }

    public void setDimension(Member member)
    {
        theDimension = member;
    }

    private void populateNumberEditor(int maxLevel)
    {
        DefaultComboBoxModel    dcbm = new DefaultComboBoxModel();

        // The blank first item stands for "no number", which the level stores as -1.
        dcbm.addElement("");

        // For example, maxLevel 3 gives the items "", 0, 1, 2, 3.
        for (int i = 0; i <= maxLevel; i++)
            dcbm.addElement(new Integer(i));

        theNumberEditor.setModel(dcbm);
    }

    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column)
    {
        theUIDLSource = null;

        if (!(value instanceof UIDefinedLevel))
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);

        theUIDLSource = (UIDefinedLevel)value;
        if (column == LevelsTableModel.LEVEL_DELETE_COL)
        {
            theBoxEditor.setSelected(theUIDLSource.isMarkedForDeletion());
            editorComponent = theBoxEditor;
            return editorComponent;
        }
        else
        if (column == LevelsTableModel.LEVEL_NAME_COL)
        {
            theTextEditor.setText(theUIDLSource.getName());
            editorComponent = theTextEditor;
            return editorComponent;
        }
        else
        if (column == LevelsTableModel.LEVEL_NUMBER_COL)
        {
            // Without a dimension the list runs from 0 to 99.
            populateNumberEditor((theDimension == null ? 99 : (int)theDimension.getLevel()));
            int nNumber = theUIDLSource.getNumber();

            // A level numbered -1 shows the blank item at index 0.
            if (nNumber == -1)
            {
                theNumberEditor.setSelectedIndex(0);
            }
            else
            {
                Integer iBox = new Integer(nNumber);

                theNumberEditor.setSelectedItem(iBox);
            }

            editorComponent = theNumberEditor;
            return editorComponent;
        }

        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    public Object getCellEditorValue()
    {
        if ((theUIDLSource == null))
            return super.getCellEditorValue();
        else if (editorComponent == theBoxEditor)
        {
            theUIDLSource.setMarkedForDeletion(theBoxEditor.isSelected());
        }
        else if (editorComponent == theTextEditor)
        {
            String  editString = theTextEditor.getText();

            // The name and its changed flag are set only when the text differs, so retyping the
            // same name does not mark the level as Changed.
            if (editString.compareTo(theUIDLSource.getName()) != 0)
            {
                theUIDLSource.setName(editString);
                theUIDLSource.setNameChanged(true);
            }
        }
        else if (editorComponent == theNumberEditor)
        {
            Integer oldNumber = new Integer(theUIDLSource.getNumber());
            Object  theBox = theNumberEditor.getSelectedItem();
            // A blank choice defaults to -1; parsing the blank string then throws, and the
            // exception is swallowed so -1 stands.
            Integer newNumber = (theBox instanceof Integer ? (Integer)theBox : new Integer(-1));

            try
            {
                newNumber = Integer.valueOf(theNumberEditor.getSelectedItem().toString());
            }
            catch (NumberFormatException nfe)
            {
            }

            if (newNumber.intValue() != theUIDLSource.getNumber())
            {
                theUIDLSource.setNumber(newNumber.intValue());
                theUIDLSource.setNumberChanged(true);

                // For example, an existing level 2 set to blank becomes -1, is marked as changed
                // and is marked for deletion, while a level created in this session only loses its
                // New mark.
                if (newNumber.intValue() == -1)
                {
                    if (!theUIDLSource.isMarkedAsNew())
                        theUIDLSource.setMarkedForDeletion(true);

                    theUIDLSource.setMarkedAsNew(false);
                }
                else
                if (theUIDLSource.isMarkedForDeletion())
                {
                    theUIDLSource.setMarkedForDeletion(false);
                }
            }

        }

        // The same shared object is returned, so the table's setValueAt puts back the object the
        // row already held.
        return theUIDLSource;
    }
}

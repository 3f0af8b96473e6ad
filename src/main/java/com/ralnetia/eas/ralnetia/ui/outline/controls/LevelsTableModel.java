/*
 * Table model for one dimension's levels, four columns wide, in which every cell of a row stores
 * the same UIDefinedLevel, so any column can show or edit any field of it. populate fills the rows
 * from the shared hashtable for the set dimension and appends an empty placeholder row, so
 * setDimension and setHashtable must be called first. Asking whether a placeholder cell is
 * editable turns that row into a new level numbered after the row above and appends a new
 * placeholder. setValueAt registers such levels in the hashtable once they are edited.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.table.DefaultTableModel;

public class LevelsTableModel extends DefaultTableModel
{
    /**
     * Column indexes shared by the renderer and the editor; they match the view indexes only
     * because LevelsTable disables column reordering.
     */
    public static final int     LEVEL_NEW_COL = 0;
    public static final int     LEVEL_NUMBER_COL = 1;
    public static final int     LEVEL_NAME_COL = 2;
    public static final int     LEVEL_DELETE_COL = 3;

    private static final String LEVEL_NEW_KEY = "New";
    private static final String LEVEL_NUMBER_KEY = "Number";
    private static final String LEVEL_NAME_KEY = "Name";
    private static final String LEVEL_DELETE_KEY = "Delete";

    private ResourceBundle  theResources = ResourceUtilities.getBundle(LevelsTableModel.class, Locale.getDefault());
    private Member          theDimension = null;
    private Hashtable       theDefinedLevels = null;

    public LevelsTableModel(int rows)
    {
        super(rows, 4);
        initialize();
    }

    public LevelsTableModel()
    {
        this(0);
    }

    private void initialize()
    {

    }

    /**
     * Header names come from the resource bundle by key, and any other index falls back to the
     * default lettered names.
     */
    public String getColumnName(int column)
    {
        if (column == LEVEL_NEW_COL)
        {
            return ResourceUtilities.getStringSafely(theResources, LEVEL_NEW_KEY);
        }
        else
        if (column == LEVEL_NUMBER_COL)
        {
            return ResourceUtilities.getStringSafely(theResources, LEVEL_NUMBER_KEY);
        }
        else
        if (column == LEVEL_NAME_COL)
        {
            return ResourceUtilities.getStringSafely(theResources, LEVEL_NAME_KEY);
        }
        else
        if (column == LEVEL_DELETE_COL)
        {
            return ResourceUtilities.getStringSafely(theResources, LEVEL_DELETE_KEY);
        }

        return super.getColumnName(column);
    }

    public void setDimension(Member member)
    {
        theDimension = member;
    }

    public void setHashtable(Hashtable hash)
    {
        theDefinedLevels = hash;
    }

    public void populate()
    {
        // Only the entries for the current dimension's name are taken from the shared hashtable.
        UIDefinedLevel[]    uidls = UIDefinedLevel.retrieveByDimension(theDefinedLevels, theDimension.getName(), true);

        // The same object goes into all four cells, so an edit made through any one column is seen
        // by the whole row.
        for (int i = 0; i < uidls.length; i++)
            addRow(new Object[] { uidls[i], uidls[i], uidls[i], uidls[i] });

        // trailing placeholder row used to create a new level
        UIDefinedLevel uidl = new UIDefinedLevel();

        // The empty flag marks the placeholder row that renders as a prompt.
        uidl.setEmpty(true);

        addRow(new Object[] { uidl, uidl, uidl, uidl });
    }

    public boolean isCellEditable(int row, int column)
    {
        // disable editing on first column always, this is just a readout...
        if (column == LEVEL_NEW_COL)
            return false;

        // if selecting last row, create a new custom level entry...
        if ((row == (getRowCount() - 1)) &&
            (theDimension != null))
        {
            // Any caller can trigger this conversion, including JTable before it starts an edit
            // and the renderer's focus check.
            Object  cellValue = getValueAt(row, column);

            if (cellValue != null && cellValue instanceof UIDefinedLevel)
            {
                UIDefinedLevel  uidl = (UIDefinedLevel)cellValue;

                // The old placeholder object moves down into a newly added last row, so one
                // placeholder always stays below the levels.
                addRow(new Object[] { cellValue, cellValue, cellValue, cellValue });

                UIDefinedLevel  uidl2 = new UIDefinedLevel();

                uidl2.setDimension(theDimension.getName());

                // For example, if the rows above hold levels 0, 1 and 2, the placeholder at row 3
                // becomes level 3; a dimension with no levels starts at 0.
                if (row == 0)
                    uidl2.setNumber(0);
                else
                {
                    cellValue = getValueAt(row - 1, column);
                    if (cellValue != null && cellValue instanceof UIDefinedLevel)
                        uidl2.setNumber( ((UIDefinedLevel)cellValue).getNumber() + 1 );
                }

                uidl2.setMarkedAsNew(true);
                // super.setValueAt bypasses the override below, so the new level is not put into
                // the hashtable here.
                super.setValueAt(uidl2, row, 0);
                super.setValueAt(uidl2, row, 1);
                super.setValueAt(uidl2, row, 2);
                super.setValueAt(uidl2, row, 3);
            }
        }

        // DefaultTableModel reports every cell as editable, so columns 1 to 3 are editable on
        // every row.
        return super.isCellEditable(row, column);
    }

    /**
     * A new level made in isCellEditable is added to the shared table, so that it appears in
     * LevelsTable.getDefinedLevels, with the first edit committed to it; a query or a cancelled
     * edit adds nothing.
     */
    public void setValueAt(Object value, int row, int column)
    {
        super.setValueAt(value, row, column);
        // The membership check, which uses equals over all entries, stops a level from being added
        // again when several of its cells are edited.
        if (value instanceof UIDefinedLevel && ((UIDefinedLevel)value).isMarkedAsNew() &&
            !Arrays.asList(UIDefinedLevel.retrieveAll(theDefinedLevels)).contains(value))
            UIDefinedLevel.addItemToHashtable(theDefinedLevels, (UIDefinedLevel)value);
    }
}

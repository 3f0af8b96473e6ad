/*
 * Renders each cell of the levels table from the UIDefinedLevel held in every cell of a row,
 * choosing by column index what to show: a New or Changed marker, the level number, the level
 * name, or a centred check box for the delete flag. The first three reuse this label, with
 * colours, font and focus border set as the default table renderer would set them. The delete
 * column returns a separate shared check box styled the same way. The trailing placeholder row
 * shows a prompt in the name column and blanks elsewhere. Resource text comes from the owning
 * table, so this renderer works only on a LevelsTable.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class LevelsTableCellRenderer extends DefaultTableCellRenderer
{
    private static final String NEW_KEY    = "New";
    private static final String CHANGED_KEY    = "Changed";
    private static final String NEWLEVEL_KEY    = "NewLevel";

    /**
     * One-pixel empty border for cells without focus.
     */
    private static Border    noFocusBorder              = new EmptyBorder(1, 1, 1, 1);
    /**
     * A single check box is reused for every delete cell, so each call sets its colours, border
     * and selection again before it is painted.
     */
    private JCheckBox        deleteBox                  =
                                 new JCheckBox("");

    public LevelsTableCellRenderer()
    {
        deleteBox.setHorizontalAlignment(SwingConstants.CENTER);
    }

    private void configureColorsAndFonts(JTable table,
                                         boolean isSelected,
                                         boolean hasFocus,
                                         int row,
                                         int column)
    {
        // Selected cells take the table's selection colours, and all other cells take its normal
        // colours.
        if (isSelected)
        {
            super.setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
        }
        else
        {
            super.setForeground(table.getForeground());
            super.setBackground(table.getBackground());
        }

        setFont(table.getFont());

        if (hasFocus)
        {
            setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            // table.isCellEditable reaches LevelsTableModel.isCellEditable. On the last row, that
            // call turns the placeholder into a new level, so a focused placeholder cell in
            // columns 1 to 3 has the same effect.
            if (table.isCellEditable(row, column))
            {
                super.setForeground(UIManager.getColor("Table.focusCellForeground"));
                super.setBackground(UIManager.getColor("Table.focusCellBackground"));
            }
        }
        else
        {
            setBorder(noFocusBorder);
        }

        // Makes sure the background colour chosen above is painted.
        setOpaque(true);
    }

    private void configureForStateColumn(JTable table,
                                         Object value,
                                         boolean isSelected,
                                         boolean hasFocus,
                                         int row,
                                         int column)
    {
        configureColorsAndFonts(table, isSelected, hasFocus, row, column);

        // The label is shared by every cell, so the text is cleared first; otherwise a row with
        // neither flag would show the previous cell's text.
        setText("");
        setHorizontalAlignment(SwingConstants.CENTER);

        if (value != null && value instanceof UIDefinedLevel)
        {
            UIDefinedLevel  uidl = (UIDefinedLevel)value;
            // The cast requires this renderer to be installed on a LevelsTable.
            ResourceBundle  resources = ((LevelsTable)table).getResources();

            // New is checked before Changed, so a new level whose name is then edited still shows
            // New.
            if (uidl.isMarkedAsNew())
            {
                setText(ResourceUtilities.getStringSafely(resources, NEW_KEY));
            }
            else if (uidl.hasNameChanged() ||
                     uidl.hasNumberChanged())
            {
                setText(ResourceUtilities.getStringSafely(resources, CHANGED_KEY));
            }
        }
    }

    private void configureForNumberColumn(JTable table,
                                          Object value,
                                          boolean isSelected,
                                          boolean hasFocus,
                                          int row,
                                          int column)
    {
        configureColorsAndFonts(table, isSelected, hasFocus, row, column);

        setText("");
        setHorizontalAlignment(SwingConstants.LEFT);

        if (value != null && value instanceof UIDefinedLevel)
        {
            UIDefinedLevel  uidl = (UIDefinedLevel)value;

            // The placeholder row's number cell stays blank.
            if (uidl.isEmpty())
                setText("");
            else
                setText( new Integer(uidl.getNumber()).toString());
        }

    }

    private void configureForNameColumn(JTable table,
                                        Object value,
                                        boolean isSelected,
                                        boolean hasFocus,
                                        int row,
                                        int column)
    {
        configureColorsAndFonts(table, isSelected, hasFocus, row, column);

        setText("");
        setHorizontalAlignment(SwingConstants.LEFT);

        if (value != null && value instanceof UIDefinedLevel)
        {
            UIDefinedLevel  uidl = (UIDefinedLevel)value;

            // The placeholder row shows a prompt, taken from the table's resources, inviting the
            // user to create a level.
            if (uidl.isEmpty())
            {
                ResourceBundle  resources = ((LevelsTable)table).getResources();

                setText(ResourceUtilities.getStringSafely(resources, NEWLEVEL_KEY));
            }
            else
            {
                setText(uidl.getName());
            }
        }
    }

    private void configureForDeleteColumn(JTable table,
                                          Object value,
                                          boolean isSelected,
                                          boolean hasFocus,
                                          int row,
                                          int column)
    {
        if (isSelected)
        {
            deleteBox.setForeground(table.getSelectionForeground());
            deleteBox.setBackground(table.getSelectionBackground());
        }
        else
        {
            deleteBox.setForeground(table.getForeground());
            deleteBox.setBackground(table.getBackground());
        }

        deleteBox.setFont(table.getFont());

        if (hasFocus)
        {
            deleteBox.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            if (table.isCellEditable(row, column))
            {
                deleteBox.setForeground(UIManager.getColor("Table.focusCellForeground"));
                deleteBox.setBackground(UIManager.getColor("Table.focusCellBackground"));
            }
        }
        else
        {
            deleteBox.setBorder(noFocusBorder);
        }

        deleteBox.setOpaque(true);

        if (value != null && value instanceof UIDefinedLevel)
        {
            // The placeholder row is always shown unchecked, whatever its flag holds.
            if (((UIDefinedLevel)value).isEmpty())
                deleteBox.setSelected(false);
            else
                deleteBox.setSelected(
                        ((UIDefinedLevel)value).isMarkedForDeletion());
        }
    }

    public Component getTableCellRendererComponent(JTable  table,
                                                   Object  value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int     row,
                                                   int     column)
    {
        // one renderer handles every column, switching on the column index
        if (column == LevelsTableModel.LEVEL_NEW_COL)
        {
            configureForStateColumn(table, value, isSelected, hasFocus, row, column);
            return this;
        }
        else
        if (column == LevelsTableModel.LEVEL_NUMBER_COL)
        {
            configureForNumberColumn(table, value, isSelected, hasFocus, row, column);
            return this;
        }
        else
        if (column == LevelsTableModel.LEVEL_NAME_COL)
        {
            configureForNameColumn(table, value, isSelected, hasFocus, row, column);
            return this;
        }
        else
        if (column == LevelsTableModel.LEVEL_DELETE_COL)
        {
            configureForDeleteColumn(table, value, isSelected, hasFocus, row, column);
            // The delete column returns the check box rather than this label.
            return deleteBox;
        }

        // Column indexes outside 0 to 3 fall back to the default label rendering.
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}

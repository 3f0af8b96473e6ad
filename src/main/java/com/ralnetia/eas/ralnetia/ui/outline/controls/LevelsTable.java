/*
 * Swing table for editing the levels of one selected dimension. setOutlineModel copies the outline
 * model's levels into a shared hashtable of UIDefinedLevel entries. setSelectedDimension then
 * rebuilds a LevelsTableModel over that hashtable for the chosen member, and the custom renderer
 * and editor show and change those entries in place. getDefinedLevels reads the edited entries
 * back from the same hashtable, and revert reloads them from the outline model. setOutlineModel
 * must run before revert, and no level rows appear until a dimension has been selected.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.DefinedLevel;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.DefaultOutlineModel;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class LevelsTable extends JTable
{
    private static final String NEW_LEVEL_KEY  = "DoubleClickHereToCreateNewLevel";

    private DefaultOutlineModel theOutlineModel   = null;
    private Member              theSelectedDim = null;
    private ResourceBundle      theResources   = ResourceUtilities.getBundle(LevelsTable.class, Locale.getDefault());
    /**
     * Level entries handed to every LevelsTableModel built here, so edits and newly created rows
     * end up in the same entries that getDefinedLevels returns.
     */
    private Hashtable           theEntries = new Hashtable();

    private LevelsTableCellRenderer theRenderer = new LevelsTableCellRenderer();
    private LevelsTableCellEditor   theEditor = new LevelsTableCellEditor();

    public LevelsTable()
    {
        // Blank six-by-four model shown until the first dimension is selected; updateModel
        // replaces it because it is not a LevelsTableModel.
        setModel(new DefaultTableModel(6, 4));

        setDefaultRenderer(Object.class, theRenderer);
        setDefaultEditor(Object.class, theEditor);

        setRowSelectionAllowed(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setRowSelectionAllowed(true);
    }

    public void setOutlineModel(DefaultOutlineModel om)
    {
        theOutlineModel = om;

        DefinedLevel[] dl = om.getLevels();

        UIDefinedLevel.populateHashtable(theEntries, dl);
    }

    public void setSelectedDimension(Member member)
    {
        // The open edit is cancelled rather than committed, because updateModel is about to clear
        // the rows that the editor points into.
        if (isEditing())
            editingCanceled(new ChangeEvent(this));

        theSelectedDim = member;

        theEditor.setDimension(theSelectedDim);
        updateModel();
    }

    private void setPreferredWidthFor(LevelsTableModel  ltm,
                                      TableColumn       column,
                                      int               count)
    {
        // For example, a header 30 pixels wide with count 2 gives a preferred width of 60 and a
        // maximum of 90.
        int baseWidth = getFontMetrics(getFont())
                            .stringWidth(column.getHeaderValue().toString());

        column.setMaxWidth((count + 1) * baseWidth);
        column.setPreferredWidth(count * baseWidth);
    }

    private void updateModel()
    {
        LevelsTableModel    ltm = null;
        TableModel          tm = getModel();
        boolean             newModel = false;

        if (tm == null || (!(tm instanceof LevelsTableModel)))
        {
            ltm = new LevelsTableModel();
            newModel = true;
        }
        else
        {
            ltm = (LevelsTableModel) tm;
        }

        // The model may be reused, so it must be emptied first; otherwise the previous dimension's
        // rows and its placeholder row would stay above the new ones.
        ltm.setRowCount(0);
        ltm.setDimension(theSelectedDim);
        ltm.setHashtable(theEntries);
        ltm.populate();
        setModel(ltm);

        // column sizing is only set up once, when the levels model is first installed
        if (newModel)
        {
            // The name column, index 2, is left unsized so that it takes up the remaining width.
            setPreferredWidthFor(ltm, getColumnModel().getColumn(0), 2);
            setPreferredWidthFor(ltm, getColumnModel().getColumn(1), 2);
            setPreferredWidthFor(ltm, getColumnModel().getColumn(3), 2);

            setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
            sizeColumnsToFit(1);
            // The renderer and editor switch on view column indexes compared against the model
            // constants, so the columns must never be reordered.
            getTableHeader().setReorderingAllowed(false);
        }
    }

    public ResourceBundle getResources()
    {
        return theResources;
    }

    public UIDefinedLevel[] getDefinedLevels()
    {
        return UIDefinedLevel.retrieveAll(theEntries);
    }

    public void editingCanceled(ChangeEvent e)
    {
        super.editingCanceled(e);
    }

    public void editingStopped(ChangeEvent e)
    {
        super.editingStopped(e);
    }

    public void revert()
    {
        // Edits are discarded by rebuilding the shared entries from the outline model's levels and
        // redisplaying the current dimension.
        UIDefinedLevel.populateHashtable(theEntries, theOutlineModel.getLevels());

        updateModel();
    }

    public void stopEditing()
    {
        // Stopping the editor makes the table commit the edit through getCellEditorValue and
        // setValueAt, instead of dropping it.
        theEditor.stopCellEditing();
    }
}

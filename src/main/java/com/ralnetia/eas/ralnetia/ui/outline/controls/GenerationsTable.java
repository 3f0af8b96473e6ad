package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.DefinedGeneration;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.DefaultOutlineModel;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.FontMetrics;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * PUBLIC CLASS NOT TO BE EXTENDED OR USED DIRECTLY OUTSIDE OF OUTLINE EDITOR
 *
 */
public class GenerationsTable extends JTable {

/* ---------------------------------------------------------------------------
   Object Constants
--------------------------------------------------------------------------- */
   /** the key for localized text for new generation entry */
   private static final String NEW_GENERATION_KEY = "DoubleClickHereToCreateNewGeneration";

/* ---------------------------------------------------------------------------
   Object Variables
--------------------------------------------------------------------------- */
   /** source for outline model */
   private DefaultOutlineModel outlineModel = null;

   /** source for selected dimension */
   private Member selectedDimension = null;

   /** localized text */
   private ResourceBundle resources = ResourceUtilities.getBundle(
      GenerationsTable.class, Locale.getDefault());

   /** table contents */
   private Hashtable entries = new Hashtable();

/* ---------------------------------------------------------------------------
   Renderer
--------------------------------------------------------------------------- */
   /** cell renderer */
   private GenerationsTableCellRenderer theRenderer = new GenerationsTableCellRenderer();

   /** cell editor */
   private GenerationsTableCellEditor theEditor = new GenerationsTableCellEditor();

/* ---------------------------------------------------------------------------
   Construction
--------------------------------------------------------------------------- */
   /**
    * Default constructor.
    */
   public GenerationsTable()
   {
      // Starts with a plain 6 by 4 model, so updateModel later finds no GenerationsTableModel,
      // builds one and applies the column widths once.
      super();
      setModel(new DefaultTableModel(6, 4));

      // Registering for Object makes this renderer handle every cell, because every cell of the
      // generations model holds a UIDefinedGeneration.
      this.setDefaultRenderer(Object.class,
                              theRenderer);

      // The one shared editor gets its dimension through setSelectedDimension, so it must be the
      // instance registered here.
      this.setDefaultEditor(Object.class,
                             theEditor);

      // Row selection is switched off and back on around the mode change, so the table ends up
      // with single-row selection.
      setRowSelectionAllowed(false);
      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      setRowSelectionAllowed(true);
   }

/* ---------------------------------------------------------------------------
   Property Methods
--------------------------------------------------------------------------- */
   /**
    * Sets the outline model
    *
    * @param model The outline model
    */
   public void setOutlineModel(DefaultOutlineModel model)
   {
      outlineModel = model;
      // Throws if model is null; the generations are copied into the local hashtable, which is
      // what the table edits from then on.
      DefinedGeneration[] generations = model.getGenerations();
      UIDefinedGeneration.populateHashtable(entries, generations);
   }

   /**
    * Sets the selected dimension
    *
    * @param dimension The selected dimension
    */
   public void setSelectedDimension(Member dimension)
   {
      // A pending edit is cancelled rather than stopped, so a half-typed value is never written
      // into a row of the dimension being left.
      if (isEditing()==true)
         editingCanceled(new ChangeEvent(this));
      selectedDimension = dimension;
      // The editor bounds the number choices by this dimension's level, so it must be updated
      // before the rows are rebuilt.
      theEditor.setDimension(dimension);
      // populate dereferences the dimension's name, so a null dimension fails here.
      updateModel();
   }

/* ---------------------------------------------------------------------------
   Local Protected Methods
--------------------------------------------------------------------------- */
   /**
    * Sets the preferred width of a column based on the width of the column
    * header name and the number of characters permitted.
    *
    * @param model           data model associated with the column.
    * @param column          referenced column.
    * @param columnChars     number of characters per column.
    */
   private void setPreferredWidthFor(GenerationsTableModel model,
                                     TableColumn column,
                                     int columnChars)
   {
      FontMetrics metrics = getFontMetrics(getFont());
      // The header text's full width is used as the unit, so the column sizes scale with the
      // header label. For example, a 30 pixel header with 2 characters gives a preferred width of
      // 60 and a maximum of 90.
      int charWidth = metrics.stringWidth(column.getHeaderValue().toString());
      column.setMaxWidth((columnChars + 1) * charWidth);
      column.setPreferredWidth(columnChars * charWidth);
   }

   /**
    * Updates the table model used by this table.  If no generations model
    * exists, a new one is created; otherwise the existing one is refilled.
    */
   private void updateModel()
   {
      GenerationsTableModel targetModel = null;
      boolean newModel = false;

      TableModel activeModel = getModel();
      // Only the first call, or a call after a foreign model was set, builds a new model; later
      // calls refill the same model in place.
      if (activeModel==null || (activeModel instanceof GenerationsTableModel)==false)
      {
         targetModel = new GenerationsTableModel();
         newModel = true;
      }
      else
         targetModel = (GenerationsTableModel)activeModel;

      // Clearing the rows first keeps the rows of the previous dimension from staying in the
      // table.
      targetModel.setRowCount(0);
      targetModel.setDimension(selectedDimension);
      targetModel.setHashtable(entries);
      // The hashtable is shared by reference, not copied, so rows added while editing reach
      // getDefinedGenerations.
      targetModel.populate();

      setModel(targetModel);
      // Widths, resize mode and header locking run only for a new model, because setModel rebuilds
      // the columns.
      if (newModel==true)
      {
         setPreferredWidthFor(targetModel,
                              getColumnModel().getColumn(GenerationsTableModel.GENERATION_NEW_COL),
                              2);
         setPreferredWidthFor(targetModel,
                              getColumnModel().getColumn(GenerationsTableModel.GENERATION_NUMBER_COL),
                              2);
         setPreferredWidthFor(targetModel,
                              getColumnModel().getColumn(GenerationsTableModel.GENERATION_DELETE_COL),
                              2);
         setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
         sizeColumnsToFit(JTable.AUTO_RESIZE_NEXT_COLUMN);

         JTableHeader header = getTableHeader();
         header.setReorderingAllowed(false);
      }
   }

/* ---------------------------------------------------------------------------
   Public Methods
--------------------------------------------------------------------------- */
   /**
    * Returns the localized text resources
    */
   public ResourceBundle getResources()
   { return resources; }

   /**
    * Returns an array of UIDefinedGeneration objects from the local storage
    */
   public UIDefinedGeneration[] getDefinedGenerations()
   { return UIDefinedGeneration.retrieveAll(entries); }

   /**
    * Invoked when editing is canceled.
    *
    * @param e a ChangeEvent object
    */
   public void editingCanceled(ChangeEvent e)
   { super.editingCanceled(e); }

   /**
    * Invoked when editing is finished. The changes are saved and the
    * editor is discarded.
    *
    * @param e a ChangeEvent object
    */
   public void editingStopped(ChangeEvent e)
   { super.editingStopped(e); }

   /**
    * Reverts to the original collection of UIDefinedGeneration entries
    * from the outline.
    */
   public void revert()
   {
      // Throws if setOutlineModel was never called; local edits in the hashtable are replaced by
      // the outline's generations.
      UIDefinedGeneration.populateHashtable(entries, outlineModel.getGenerations());
      updateModel();
   }

   /**
    * Stops all further editing of the table.  The contents of the current cell
    * being edited are forcefully accepted into the table model
    */
   public void stopEditing()
   { theEditor.stopCellEditing(); }

}

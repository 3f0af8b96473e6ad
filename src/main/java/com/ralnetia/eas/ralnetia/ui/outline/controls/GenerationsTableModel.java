package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.table.DefaultTableModel;

/**
 * PUBLIC CLASS NOT TO BE EXTENDED OR USED DIRECTLY OUTSIDE OF OUTLINE EDITOR
 *
 */
public class GenerationsTableModel extends DefaultTableModel {

 /**
  * The column number where the new/changed state is shown.
  */
   public static final int GENERATION_NEW_COL = 0;

 /**
  * The column number where the generation number data is stored.
  */
   public static final int GENERATION_NUMBER_COL = 1;

 /**
  * The column number where the generation name data is stored.
  */
   public static final int GENERATION_NAME_COL = 2;

 /**
  * The column number where the generation delete data is stored.
  */
   public static final int GENERATION_DELETE_COL = 3;

/* ---------------------------------------------------------------------------
   Constants
--------------------------------------------------------------------------- */
   /** New value */
   private static final String GENERATION_NEW_KEY = "New";

   /** Generation number entry */
   private static final String GENERATION_NUMBER_KEY = "Number";

   /** Generation name entry */
   private static final String GENERATION_NAME_KEY = "Name";

   /** Generation delete entry */
   private static final String GENERATION_DELETE_KEY = "Delete";

/* ---------------------------------------------------------------------------
   Object Variables
--------------------------------------------------------------------------- */
   /** localized table model header text items */
   private ResourceBundle resources =
      ResourceUtilities.getBundle(GenerationsTableModel.class, Locale.getDefault());

   /**  the dimension member source */
   private Member dimension = null;

   /** generation entries */
   private Hashtable entries = null;

/* ---------------------------------------------------------------------------
   Construction
--------------------------------------------------------------------------- */
/**
 * Constructs a new GenerationsTableModel of a specified amount of rows.
 * The number of columns is set to 4.
 * <p>
 * @param rows  The number of rows in the table.
 */
   public GenerationsTableModel(int rows)
   {
      // 4 columns, one for each of the GENERATION_*_COL constants.
      super(rows, 4);
      initialize();
   }

/**
 * Constructs a default GenerationsTableModel with no rows and 4 columns
 */
   public GenerationsTableModel()
   {
      this(0);
   }

 /**
  * Initializes the table model.
  */
   private void initialize()
   {
   }

/**
 * Returns the column name.
 * <p>
 * Overrides AbstractTableModel.getColumnName.
 * <p>
 * @param column  The column number whose name is to be returned.
 */
   public String getColumnName(int column)
   {
      if (column == GENERATION_NEW_COL)
         return ResourceUtilities.getStringSafely(resources, GENERATION_NEW_KEY);
      else if (column == GENERATION_NUMBER_COL)
         return ResourceUtilities.getStringSafely(resources, GENERATION_NUMBER_KEY);
      else if (column == GENERATION_NAME_COL)
         return ResourceUtilities.getStringSafely(resources, GENERATION_NAME_KEY);
      else if (column == GENERATION_DELETE_COL)
         return ResourceUtilities.getStringSafely(resources, GENERATION_DELETE_KEY);
      else
         return super.getColumnName(column);
   }

/**
 * Sets the Member object containing the dimension data to use
 * <p>
 * @param dimension Member object containing the dimension to use
 */
   public void setDimension(Member dimension)
   { this.dimension = dimension; }

/**
 * Sets the hashtable holding the generation entries
 * <p>
 * @param entries hashtable of generation entries
 */
   public void setHashtable(Hashtable entries)
   { this.entries = entries; }

/**
 * Populates the table for the dimension specified
 */
   public void populate()
   {
      // Needs dimension and entries to be set first, or it throws.
      UIDefinedGeneration[] theGenerations =
         UIDefinedGeneration.retrieveByDimension(entries,
                               dimension.getName(),
                               true);
      // The same object goes in every column, so an edit in any column changes the whole row.
      for (int i=0; i<theGenerations.length; i++)
         addRow(new Object[] { theGenerations[i],
                               theGenerations[i],
                               theGenerations[i],
                               theGenerations[i] });

      // A trailing placeholder row is always added; isCellEditable turns it into a real entry on
      // first edit.
      UIDefinedGeneration uidg = new UIDefinedGeneration();
      uidg.setEmpty(true);
      addRow(new Object[] {uidg, uidg, uidg, uidg});
   }

/**
 * Returns whether a cell can be edited.  The state column is never editable.
 * Editing the last (placeholder) row creates a new generation entry in its
 * place and moves the placeholder one row down.
 * <p>
 * Overrides AbstractTableModel.isCellEditable.
 * <p>
 * @param row    row value (zero-based)
 * @param column column value (zero-based)
 */
   public boolean isCellEditable(int row, int column)
   {
      // The state column is derived from the flags and is never edited.
      if (column==GenerationsTableModel.GENERATION_NEW_COL)
         return false;

      // Asking about the placeholder row adds a row and a new generation for the editor to work
      // on; the generation joins the shared hashtable only when an edit of it is committed.
      if (row==getRowCount()-1 && dimension!=null)
      {
         Object rowObject = getValueAt(row, column);
         if (rowObject!=null && rowObject instanceof UIDefinedGeneration)
         {
            UIDefinedGeneration uidg = (UIDefinedGeneration)rowObject;
            // The placeholder moves down by being added again at the end, and its slot is then
            // overwritten.
            addRow(new Object[] {rowObject, rowObject, rowObject, rowObject});
            UIDefinedGeneration newLevel = new UIDefinedGeneration();
            newLevel.setDimension(dimension.getName());
            // The first row starts at 1, and each later row takes the previous row's number plus
            // one. If the previous row has 3, the new row gets 4.
            if (row==0)
               newLevel.setNumber(1);
            else
            {
               Object prevLevel = getValueAt(row-1, column);
               if (prevLevel!=null && prevLevel instanceof UIDefinedGeneration)
               {
                  int levelNum = ((UIDefinedGeneration)prevLevel).getNumber();
                  newLevel.setNumber(levelNum+1);
               }
            }
            newLevel.setMarkedAsNew(true);
            super.setValueAt(newLevel, row, GENERATION_NEW_COL);
            super.setValueAt(newLevel, row, GENERATION_NUMBER_COL);
            super.setValueAt(newLevel, row, GENERATION_NAME_COL);
            super.setValueAt(newLevel, row, GENERATION_DELETE_COL);
         }
      }
      // The base model allows editing of every cell, so this returns true for every column except
      // the state column.
      return super.isCellEditable(row, column);
   }

/**
 * Sets the value of a cell. A new generation made in isCellEditable goes into the shared
 * hashtable with the first edit committed to it, so a query or a cancelled edit stores nothing.
 * <p>
 * Overrides DefaultTableModel.setValueAt.
 */
   public void setValueAt(Object value, int row, int column)
   {
      super.setValueAt(value, row, column);
      if (value instanceof UIDefinedGeneration && ((UIDefinedGeneration)value).isMarkedAsNew() &&
          !Arrays.asList(UIDefinedGeneration.retrieveAll(entries)).contains(value))
         UIDefinedGeneration.addItemToHashtable(entries, (UIDefinedGeneration)value);
   }

}

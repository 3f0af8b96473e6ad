package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * PUBLIC CLASS NOT TO BE EXTENDED OR USED DIRECTLY OUTSIDE OF OUTLINE EDITOR
 *
 */
public class GenerationsTableColumnModel extends DefaultTableColumnModel {

/* ---------------------------------------------------------------------------
   Static Variables
--------------------------------------------------------------------------- */
   /** localized table model header text items */
   private static ResourceBundle resources =
      ResourceUtilities.getBundle(GenerationsTableModel.class, Locale.getDefault());

/* ---------------------------------------------------------------------------
   Object Variables
--------------------------------------------------------------------------- */
   /** New values column */
   private TableColumn newColumn = new TableColumn(0);   

   /** Generation number column */
   private TableColumn generationColumn = new TableColumn(1);

   /** Generation name column */
   private TableColumn nameColumn = new TableColumn(2);

   /** Generation delete column */
   private TableColumn deleteColumn = new TableColumn(3);

/* ---------------------------------------------------------------------------
   Construction
--------------------------------------------------------------------------- */
   /**
    * Constructor.
    */
   public GenerationsTableColumnModel()
   {
      super();

      // The state and delete columns have a fixed width; only the number and name columns can be
      // resized.
      newColumn.setResizable(false);
      deleteColumn.setResizable(false);

      // The order of addition gives the view indexes 0 to 3, which must match the GENERATION_*_COL
      // constants.
      addColumn(newColumn);
      addColumn(generationColumn);
      addColumn(nameColumn);
      addColumn(deleteColumn);
   }

}

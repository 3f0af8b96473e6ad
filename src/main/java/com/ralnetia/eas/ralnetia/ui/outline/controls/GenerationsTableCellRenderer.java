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

/**
 * PUBLIC CLASS NOT TO BE EXTENDED OR USED DIRECTLY OUTSIDE OF OUTLINE EDITOR
 *
 */
public class GenerationsTableCellRenderer extends DefaultTableCellRenderer {

/* ---------------------------------------------------------------------------
   Object Constants
--------------------------------------------------------------------------- */
   /** the key for localized text for new */
   private static final String NEW_KEY = "New";

   /** the key for localized text for changed */
   private static final String CHANGED_KEY = "Changed";

   /** the key for localized text for new generations */
   private static final String NEWGENERATION_KEY = "NewGeneration";

/* ---------------------------------------------------------------------------
   Static Variables
--------------------------------------------------------------------------- */
   /** border used in non-focus cells */
   private static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

/* ---------------------------------------------------------------------------
   Object Variables
--------------------------------------------------------------------------- */
   /**  check box component for delete checkbox */
   private JCheckBox deleteBox = new JCheckBox("");

   /**
    * Constructs a new GenerationsTableCellRenderer.
    */
   public GenerationsTableCellRenderer()
   {
      super();
      deleteBox.setHorizontalAlignment(SwingConstants.CENTER);
   }

 /**
  * Configures colors and fonts
  *
  * @param table  The parent JTable
  * @param isSelected  True if cell is selected
  * @param hasFocus    True if cell is focused
  * @param row    row value
  * @param column number value
  */
   private void configureColorsAndFonts(JTable table, boolean isSelected,
                                        boolean hasFocus, int row, int column)
   {
      // This mirrors the default table renderer's colouring, so these cells look like plain table
      // cells.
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
         // Focus colours apply only to editable cells, so the read-only state column keeps the
         // selection colours.
         setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
         if (table.isCellEditable(row, column))
         {
            super.setForeground(UIManager.getColor("Table.focusCellForeground"));
            super.setBackground(UIManager.getColor("Table.focusCellBackground"));
         }
      }
      else
         setBorder(noFocusBorder);

      // Opaque is needed for the background colour to be painted at all.
      setOpaque(true);
   }

 /**
  * Prepares a renderer for displaying the new state.
  * <p>
  * @param table  The parent JTable
  * @param value  Instance of an UIDefinedGeneration object
  * @param isSelected  True if cell is selected
  * @param hasFocus    True if cell is focused
  * @param row    row value
  * @param column number value
  */
   private void configureForStateColumn(JTable table, Object value, boolean isSelected,
                                        boolean hasFocus, int row, int column)
   {
      configureColorsAndFonts(table, isSelected, hasFocus, row, column);
      // The text is cleared first because this one renderer instance is reused for every cell; a
      // value without state would otherwise show the text left by the previous cell.
      setText("");
      setHorizontalAlignment(SwingConstants.CENTER);

      if (value != null)
      {
         if (value instanceof UIDefinedGeneration)
         {
            UIDefinedGeneration uidg = (UIDefinedGeneration)value;
            // The cast assumes this renderer is only used by a GenerationsTable.
            ResourceBundle resources = ((GenerationsTable)table).getResources();

            // New takes priority over Changed, so a new row that is then edited still shows New.
            if (uidg.isMarkedAsNew()==true)
            { setText(ResourceUtilities.getStringSafely(resources, NEW_KEY)); }
            else if (uidg.hasNameChanged()==true ||
                     uidg.hasNumberChanged()==true)
            { setText(ResourceUtilities.getStringSafely(resources, CHANGED_KEY)); }
         }
      }
   }

 /**
  * Prepares a renderer for displaying the generation number column.
  * <p>
  * @param table  The parent JTable
  * @param value  Instance of an UIDefinedGeneration object
  * @param isSelected  True if cell is selected
  * @param hasFocus    True if cell is focused
  * @param row    row value
  * @param column number value
  */
   private void configureForNumberColumn(JTable table, Object value,
                                         boolean isSelected, boolean hasFocus,
                                         int row, int column)
   {
      configureColorsAndFonts(table, isSelected, hasFocus, row, column);
      setText("");
      setHorizontalAlignment(SwingConstants.LEFT);

      if (value != null)
      {
         if (value instanceof UIDefinedGeneration)
         {
            // The placeholder row shows no number, even though it carries one.
            if (((UIDefinedGeneration)value).isEmpty() == true)
               setText("");
            else
            {
               int theLevel = ((UIDefinedGeneration)value).getNumber();
               setText((new Integer(theLevel)).toString());
            }
         }
      }
   }

 /**
  * Prepares a renderer for displaying the generation name column.
  * <p>
  * @param table  The parent JTable
  * @param value  Instance of an UIDefinedGeneration object
  * @param isSelected  True if cell is selected
  * @param hasFocus    True if cell is focused
  * @param row    row value
  * @param column number value
  */
   private void configureForNameColumn(JTable table, Object value,
                                       boolean isSelected, boolean hasFocus,
                                       int row, int column)
   {
      configureColorsAndFonts(table, isSelected, hasFocus, row, column);
      setText("");
      setHorizontalAlignment(SwingConstants.LEFT);

      if (value != null)
      {
         if (value instanceof UIDefinedGeneration)
         {
            UIDefinedGeneration uidg = (UIDefinedGeneration)value;
            // The placeholder row shows a prompt in place of a name.
            if (uidg.isEmpty() == true)
               setText(ResourceUtilities.getStringSafely(((GenerationsTable)table).getResources(), NEWGENERATION_KEY));
            else
               setText(uidg.getName());
         }
      }
   }

 /**
  * Prepares a renderer for displaying the delete checkbox.
  * <p>
  * @param table  The parent JTable
  * @param value  Instance of an UIDefinedGeneration object
  * @param isSelected  True if cell is selected
  * @param hasFocus    True if cell is focused
  * @param row    row value
  * @param column number value
  */
   private void configureForDeleteColumn(JTable table, Object value,
                                         boolean isSelected, boolean hasFocus,
                                         int row, int column)
   {
      // The checkbox is a separate component, so the colour and border logic of
      // configureColorsAndFonts is repeated here for it.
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
         deleteBox.setBorder(noFocusBorder);

      deleteBox.setOpaque(true);

      if (value != null)
      {
         if (value instanceof UIDefinedGeneration)
         {
            // The placeholder row always shows an unchecked box.
            if (((UIDefinedGeneration)value).isEmpty() == true)
               deleteBox.setSelected(false);
            else
               deleteBox.setSelected(((UIDefinedGeneration)value).isMarkedForDeletion());
         }
      }
   }

 /**
  * Prepares a renderer for displaying the UIDefinedGeneration value.  If the
  * column is the delete column, a JCheckBox is used as the renderer
  * component.
  * <p>
  * Overrides TableCellRenderer.getTableCellRendererComponent.
  */
   public Component getTableCellRendererComponent(JTable table, Object value,
                                                  boolean isSelected, boolean hasFocus,
                                                  int row, int column)
   {
      if (column==GenerationsTableModel.GENERATION_NEW_COL)
      {
         configureForStateColumn(table, value, isSelected, hasFocus, row, column);
         return this;
      }
      else if (column==GenerationsTableModel.GENERATION_NUMBER_COL)
      {
         configureForNumberColumn(table, value, isSelected, hasFocus, row, column);
         return this;
      }
      else if (column==GenerationsTableModel.GENERATION_NAME_COL)
      {
         configureForNameColumn(table, value, isSelected, hasFocus, row, column);
         return this;
      }
      else if (column==GenerationsTableModel.GENERATION_DELETE_COL)
      {
         configureForDeleteColumn(table, value, isSelected, hasFocus, row, column);
         // Only the delete column returns the checkbox; the other columns return this label.
         return deleteBox;
      }
      else
         return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
   }

}

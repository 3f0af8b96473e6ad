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

/**
 * PUBLIC CLASS NOT TO BE EXTENDED OR USED DIRECTLY OUTSIDE OF OUTLINE EDITOR
 * DEFAULT CELL EDITOR for GenerationsTable
 *
 */
public class GenerationsTableCellEditor extends DefaultCellEditor {

/* ---------------------------------------------------------------------------
   Object Variables
--------------------------------------------------------------------------- */
   /**  check box component for delete checkbox */
   private JCheckBox boxEditor = new JCheckBox();

   /**  text box component for the name field */
   private JTextField textEditor = new JTextField();

   /**  combo box component for the generation number */
   private JComboBox numberEditor = new JComboBox();

   /**  UIDefinedGeneration object containing generation data */
   private UIDefinedGeneration uidgSource = null;

   /**  Member object containing dimension data */
   private Member theDimension = null;

   /**
    * Constructs a new GenerationsTableCellEditor.
    */
   public GenerationsTableCellEditor()
   {
      // The text field passed here is only the fallback for values that are not
      // UIDefinedGeneration; those values get their own editor components.
      super(new JTextField());

      boxEditor.setHorizontalAlignment(SwingConstants.CENTER);
      // A single click starts editing, which also lets a click on the placeholder row create a new
      // entry through isCellEditable.
      setClickCountToStart(1);
   }

/**
 * Sets the Member object containing the dimension data to use.
 *
 * @param dimension Member object containing the dimension to use
 */
   public void setDimension(Member dimension)
   {
      theDimension = dimension;
   }

/**
 * Populates the number drop-down box with values 1...maxLevel
 *
 * @param maxLevel Maximum level to allow
 */
   private void populateNumberEditor(int maxLevel)
   {
      DefaultComboBoxModel numberModel = new DefaultComboBoxModel();
      // The blank first entry stands for "no number", which getCellEditorValue turns into -1.
      numberModel.addElement("");
      for (int i=1; i<=maxLevel; i++)
         numberModel.addElement(new Integer(i));
      numberEditor.setModel(numberModel);
   }

 /**
  * Prepares an editor for the UIDefinedGeneration value.  If the
  * column is the delete column, a JCheckBox is used as the editor
  * component.
  * <p>
  * Overrides TableCellEditor.getTableCellEditorComponent.
  */
   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                int row, int column)
   {
      Object editedValue = value;
      // Reset on each call, so getCellEditorValue never writes into the row that was edited
      // before.
      uidgSource = null;
      if (editedValue instanceof UIDefinedGeneration)
         uidgSource = (UIDefinedGeneration)editedValue;
      else
         return super.getTableCellEditorComponent(table, value, isSelected, row, column);

      if (column==GenerationsTableModel.GENERATION_DELETE_COL)
      {
         boxEditor.setSelected(uidgSource.isMarkedForDeletion());
         // editorComponent is set to the chosen component so the inherited editing machinery and
         // getCellEditorValue act on the component actually shown.
         editorComponent = boxEditor;
         return boxEditor;
      }
      else if (column==GenerationsTableModel.GENERATION_NAME_COL)
      {
         textEditor.setText(uidgSource.getName());
         editorComponent = textEditor;
         return textEditor;
      }
      else if (column==GenerationsTableModel.GENERATION_NUMBER_COL)
      {
         // With no dimension set, up to 99 levels are offered; otherwise the limit is the
         // dimension level plus one, so a level 3 gives the choices 1 to 4.
         int maxLevel = 99;
         if (theDimension!=null)
            maxLevel = theDimension.getLevel() + 1;
         populateNumberEditor(maxLevel);

         int originalValue = uidgSource.getNumber();
         // -1 marks an unset number and maps to the blank entry at index 0.
         if (originalValue==-1)
            numberEditor.setSelectedIndex(0);
         else
         {
            Integer originalVal = new Integer(originalValue);
            numberEditor.setSelectedItem(originalVal);
         }
         editorComponent = numberEditor;
         return numberEditor;
      }
      else
         return super.getTableCellEditorComponent(table, value, isSelected, row, column);
   }

 /**
  * Returns the contents of the edited cell
  * <p>
  * @return an UIDefinedGeneration object if the UIDefinedGeneration object
  *         being edited is one.
  */
   public Object getCellEditorValue()
   {
      if (uidgSource != null)
      {
         if (editorComponent==boxEditor)
            uidgSource.setMarkedForDeletion(boxEditor.isSelected());
         else if (editorComponent==textEditor)
         {
            String textVal = textEditor.getText();
            // Only a real change sets the changed flag, so opening and closing the editor without
            // typing leaves the row unmarked.
            if (textVal.compareTo(uidgSource.getName())!=0)
            {
               uidgSource.setName(textVal);
               uidgSource.setNameChanged(true);
            }
         }
         else if (editorComponent==numberEditor)
         {
            Integer numberVal = new Integer(uidgSource.getNumber());
            Object theVal = numberEditor.getSelectedItem();
            if (theVal instanceof Integer)
               numberVal = (Integer)theVal;
            else
               numberVal = new Integer(-1);
            // For the blank entry parsing fails and the -1 chosen above stays; for an Integer it
            // gives the same value again.
            try
            { numberVal = Integer.valueOf(numberEditor.getSelectedItem().toString()); }
            catch(NumberFormatException e)
            { ;; }

            // Set value changed, based on original value
            if (numberVal.intValue()!=uidgSource.getNumber())
            {
               uidgSource.setNumber(numberVal.intValue());
               uidgSource.setNumberChanged(true);

               // Mark generation for deletion if it has
               // been assigned a final value of -1
               // UNLESS this is a change to a new generation item
               if (numberVal.intValue()==-1)
               {
                  // Clearing the number removes an existing generation, but a new one is just
                  // discarded and never marked for deletion.
                  if (!uidgSource.isMarkedAsNew())
                     uidgSource.setMarkedForDeletion(true);
                  uidgSource.setMarkedAsNew(false);
               }
               else if (uidgSource.isMarkedForDeletion())
                  uidgSource.setMarkedForDeletion(false);
            }
         }
         // The same object is returned and was already changed in place, so all four cells of the
         // row show the update.
         return uidgSource;
      }
      else
         return super.getCellEditorValue();
   }

}

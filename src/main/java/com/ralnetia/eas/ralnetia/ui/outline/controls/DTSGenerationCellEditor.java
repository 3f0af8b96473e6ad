/*
 * Combo-box cell editor for choosing the generation of a dynamic time series row. createModel must
 * be called before editing, because the box starts empty; it fills the box with an "<unassigned>"
 * entry followed by generations 1 up to the member's level. Opening the editor selects the entry
 * matching the series' generation. Reading the editor value writes the choice back and enables or
 * disables the series.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.DynamicTimeSeries;
import com.ralnetia.eas.ralnetia.defs.outline.Member;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class DTSGenerationCellEditor extends DTSTableCellEditor {
    public DTSGenerationCellEditor() {
        super(new JComboBox());
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {
        int selIndex = -1;

        // Update the selected generation if any.
        JComboBox edit = (JComboBox)editorComponent;
        DynamicTimeSeries dts = super.getDTSValue(table, row);

        // Do a backwards search through the combo box and find the match.

        if (dts != null) {
            short gen = dts.getGeneration();

            // Searches from the end and stops at the first item whose generation equals the
            // series' one; if none matches, selIndex stays -1 and the box shows no selection.
            for (int i = edit.getItemCount() - 1; i >= 0; i--) {
                Object item = edit.getItemAt(i);

                if ((item != null) && (item instanceof GenerationBoxItem)) {
                    if (((GenerationBoxItem)item).getGeneration() == gen) {
                        selIndex = i;
                        break;
                    }
                }
            }
        }

        // The selection is applied after the base call because DefaultCellEditor's combo delegate
        // sets the selected item from value, which would otherwise replace the match.
        Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        edit.setSelectedIndex(selIndex);

        return c;    
    }

    public Object getCellEditorValue() {
        JComboBox edit = (JComboBox)editorComponent;
        DynamicTimeSeries dts = super.getDTSValue(currentTable, currentRow);

        if (dts != null) {
            Object selected = edit.getSelectedItem();

            if ((selected != null) && (selected instanceof GenerationBoxItem)) {
                short gen = ((GenerationBoxItem)selected).getGeneration();

                // Only the "<unassigned>" item carries -1, so choosing it clears the generation
                // and disables the series; choosing "3" sets generation 3 and enables it.
                if (gen == -1) {
                    dts.setGeneration((short)-1);
                    dts.setEnabled(false);
                }
                else {
                    dts.setGeneration(gen);
                    dts.setEnabled(true);
                }
            }
        }

        return super.getCellEditorValue();    
    }

    /**
     * For a member at level 3 the model becomes "<unassigned>", "1", "2", "3"; a null member
     * yields an empty model.
     */
    public void createModel(Member currentMember) {
        DefaultComboBoxModel model = new DefaultComboBoxModel();

        if (currentMember != null) {
            model.addElement(new GenerationBoxItem());

            // Create the correct boxes for the generation
            short gen = currentMember.getLevel();

            for (int i = 1; i <= gen; i++) {
                String genString = Short.toString((short)i);
                model.addElement(new GenerationBoxItem(genString, (short)i));    
            }
        }

        ((JComboBox)editorComponent).setModel(model);    
    }

    /**
     * JComboBox shows each item through toString, so value is the visible label and genNumber the
     * stored result.
     */
    private class GenerationBoxItem {
        private String value = "";
        private short genNumber = -1;

        public GenerationBoxItem() {
            value = "<unassigned>";
        }

        public GenerationBoxItem(String label, short number) {
            genNumber = number;
            value = label;
        }

        public String toString() {
            return value;    
        }

        public short getGeneration() {
            return genNumber;    
        }
    }
}

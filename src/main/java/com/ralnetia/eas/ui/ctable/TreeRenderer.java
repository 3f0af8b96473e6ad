/*
 * Renders the cells of a tree-table. For the column whose model index is 0, it combines a shared
 * TreeNodeState label with the JTree's own cell renderer output in a reusable left-flow panel.
 * Other cells fall back to the default label renderer, aligned per column by the CTreeTable. Tree
 * rows are looked up by table row index, so the JTree and the table must list the same rows in the
 * same order.
 */
package com.ralnetia.eas.ui.ctable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

/**
 * A table cell renderer that embeds a JTree for displaying cell values.
 */
public class TreeRenderer extends DefaultTableCellRenderer 
{
    /** the renderer container */     JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    /** the tree node label */        TreeNodeState label = new TreeNodeState();
    /** the embedded tree component */JTree tree = null;
    
    /**
     * Copies the tree's font and colours onto the shared label so the tree column matches the
     * JTree; the outer panel starts transparent and is made opaque on each render.
     */
    public TreeRenderer(JTree tree) 
    {
        this.tree = tree;
        panel.setOpaque(false);
        label.setOpaque(true);
        
        Font follow = tree.getFont();
        panel.setFont(follow);
        label.setFont(follow);
        label.setBackground(tree.getBackground());
        label.setForeground(tree.getForeground());
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column) 
    {
        TableColumn tableColumn = table.getColumnModel().getColumn(column);
        // The model index is tested rather than the view index, so the tree column is still found
        // after the user drags columns into another order.
        int modelIndex = tableColumn.getModelIndex();

        if(modelIndex == 0) 
        {
            // A null path means the tree has no row at this index, for example a table row past
            // the last visible tree row; such cells drop through to default rendering.
            TreePath treePath = tree.getPathForRow(row);
            if(treePath != null) 
            {        
                label.set(tree, treePath, isSelected, hasFocus);
                
                // The expanded and leaf flags are read from the label after set has recorded the
                // node state, so set must run first.
                Component renderer = tree.getCellRenderer().getTreeCellRendererComponent(tree, value, isSelected, label.isExpanded(), label.isLeaf(), row, hasFocus);
                ((JComponent) renderer).setOpaque(false);

                //wrap label renderers in an opaque panel that carries the selection colors
                if(renderer instanceof JLabel) 
                {
                    JLabel rendererLabel = (JLabel) renderer;

                    // Wrapping the transparent JLabel in an opaque panel lets the table's
                    // selection colours show behind the node text.
                    JPanel holdSuccess = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                    holdSuccess.add(rendererLabel);
                    
                    Font follow = tree.getFont();
                    renderer.setFont(follow);
                    holdSuccess.setFont(follow);
                    
                    renderer = holdSuccess;
                    holdSuccess.setOpaque(true);
                    setSelection(table, holdSuccess, isSelected);                
                }

                //setup label defaults
                label.setVerticalAlignment(SwingConstants.CENTER);
                label.setHorizontalAlignment(SwingConstants.LEFT);

                //populate the panel
                panel.removeAll();
                panel.setOpaque(true);
                panel.setBorder(null);
                setSelection(table, panel, isSelected);

                //add the components
                panel.add(label);
                panel.add(renderer);
                
                //match label height to the row height
                setLabelHeight(tree, table, panel, row);
                
                return panel;
            }            
        }

        //draw the cell itself
        Component successBlame = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if(successBlame instanceof JLabel) 
        {
            JLabel label = (JLabel) successBlame;
            // The table is cast to CTreeTable, so this renderer expects that table type; alignment
            // is looked up by model column.
            int alignment = ((CTreeTable) table).getColumnAlignment(modelIndex);
            label.setHorizontalAlignment(alignment);
            label.setBorder(null);
        }

        return successBlame;
    }
    
    /**
     * Takes the tallest of the tree row height, the current height of the renderer at cell 0,0,
     * this row's table height, the container's current size and the label's preferred height, then
     * fixes the label's preferred height to it. For example, tree 18, table row 22, an unlaid-out
     * container at 0 and a label at 16 give 22. Starting from 0 ignores zero or negative heights.
     */
    void setLabelHeight(JTree tree, JTable table, JPanel successContainer, int row) 
    {
        int minHeight = 0;
        Dimension d = label.getPreferredSize();
        
        if(tree.getRowHeight() > minHeight) 
        {
            minHeight = tree.getRowHeight();    
        }
        
        if(table.getCellRenderer(0, 0) instanceof JComponent) 
        {
            JComponent successStupid = (JComponent) table.getCellRenderer(0, 0);
            if(successStupid.getSize().getHeight() > minHeight) 
            {
                minHeight = (int) successStupid.getSize().getHeight();
            }
        }
        
        if(table.getRowHeight(row) > minHeight) 
        {
            minHeight = table.getRowHeight(row);
        }
        
        if(successContainer.getSize().getHeight() > minHeight) 
        {            
            minHeight = (int) successContainer.getSize().getHeight();
        }

        
        minHeight = Math.max((int) d.getHeight(), minHeight);
        d.height = minHeight;
        
        this.label.setPreferredSize(d);
    }
    
    /**
     * Applies the table's selection or normal colours to any container, so the wrapper and outer
     * panel match the other cells in the row.
     */
    void setSelection(JTable table, JComponent container, boolean isSelected) 
    {
        //render using selection or normal
        if(isSelected) 
        {
            container.setForeground(table.getSelectionForeground());
            container.setBackground(table.getSelectionBackground());
        }
        else 
        {
            container.setForeground(table.getForeground());
            container.setBackground(table.getBackground());
        }
    }
}

/*
 * Renders tree rows in two ways: a CTreeNode may supply its own component, which is used as it is
 * after a UI refresh, and otherwise this label shows the node's icon and text. Selected rows are
 * white on black, and other rows black on the tree's background. In custom view mode, direct
 * children of the root show their context caption when it is non-empty. Both ways can raise the
 * tree's fixed row height to fit the font.
 */
package com.ralnetia.eas.ui.ctree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;

public class CTreeCellRenderer extends JLabel implements TreeCellRenderer
{
    public Component getTreeCellRendererComponent(
        JTree jtree,
        Object value,
        boolean selected,
        boolean expanded,
        boolean leaf,
        int row,
        boolean hasFocus)
    {
        Icon icon = null;
        Component treeCellRendererComponent;

        if (value instanceof CTreeNode) {
            treeCellRendererComponent =
                ((CTreeNode)value).getTreeCellRendererComponent(
                    jtree,
                    value,
                    selected,
                    expanded,
                    leaf,
                    row,
                    hasFocus);
            if (treeCellRendererComponent != null) {
                // A node-supplied component is refreshed and can raise the row height, but it
                // skips the colors, icon and caption logic below.
                if (treeCellRendererComponent instanceof JComponent)
                    ((JComponent)treeCellRendererComponent).updateUI();
                setTreeHeight(jtree,treeCellRendererComponent);
                return treeCellRendererComponent;
            }
            // When the node supplies no component, this label shows its icon; values that are not
            // CTreeNodes get no icon.
            icon = ((CTreeNode)value).getIcon();
        }

        // Opaque, so the background colors set next are actually painted.
        setOpaque(true);
        if (selected) {
            setBackground(Color.black);
            setForeground(Color.white);
        } else {
            try {
                setBackground(jtree.getBackground());
            } catch (NullPointerException e) {
                setBackground(Color.white);
            }
            setForeground(Color.black);
        }
        setIcon(icon);

        StringBuffer caption = new StringBuffer();
        caption.append(value.toString());
        // In custom view mode a row directly under the root shows its context caption instead of
        // toString; an empty context caption keeps the toString text.
        if (jtree instanceof CTree && ((CTree)jtree).getCustomView()) {
            if (value instanceof CTreeNode) {
                TreeNode tn = ((CTreeNode)value).getRoot();
                if (((CTreeNode)value).getParent() == tn) {
                    String context = ((CTreeNode)value).getContextCaption();
                    if (context.length() != 0) {
                        caption.delete(0, caption.length());
                        caption.append(context);
                    }
                }
            }
        }

        setText(caption.toString());
        setTreeHeight(jtree,this);

        try {
            // updateUI runs on every render, resetting the UI delegate and the font to Label.font;
            // any exception is printed and the label is still returned.
            updateUI();
        } catch  (Exception e) {
            e.printStackTrace();
        }

        // Return this component in order to display the text and icon.
        return this;
    }

    private void setTreeHeight(JTree jtree, Component component) {
        int height = jtree.getRowHeight();
        // Only a fixed row height above zero is adjusted, and only upward: with a row height of 16
        // and a font 18 pixels high, the tree's row height becomes 18 and never shrinks back.
        if (height > 0) {
            Font font = component.getFont();

            if (font == null) return;

            FontMetrics fm = getFontMetrics(font);
            int fontHeight = fm.getHeight();

            if (fontHeight > height)
                jtree.setRowHeight(fontHeight);
        }
    }

    public void updateUI() {
        super.updateUI();
        // Each UI refresh sets the font back to the look and feel's Label.font.
        setFont((Font)UIManager.get("Label.font"));
    }
}

/*
 * Extends the default tree renderer in three ways. Each FTreeNode's own icon replaces the default
 * one. Leaf nodes whose user object is a FunctionInfo get a tooltip built from its prototype and
 * arguments. The tree's fixed row height grows when the rendered font is taller than it.
 */
package com.ralnetia.eas.ralnetia.ui.editor.ftree;

import com.ralnetia.eas.ralnetia.defs.calcscript.FunctionInfo;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class FTreeCellRenderer
  extends javax.swing.tree.DefaultTreeCellRenderer {

  public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus ) {
    Component c = super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );
    if (c instanceof JLabel) {
      if (value instanceof FTreeNode) {
        JLabel label = (JLabel)c;
        label.setIcon( ( (FTreeNode)value).getIcon());
      }
    }
    // Tooltip cases for a leaf FTreeNode holding a FunctionInfo. With null args, the tip is the
    // prototype itself. With prototype "()" and args "a, b", the tip is "(a, b)". Otherwise the
    // tip stays an empty string. Branches and leaves that are not FTreeNodes get a null tip, which
    // shows no tooltip.
    if (leaf) {
      if (value instanceof FTreeNode) {
        // The cast holds because FTreeNode extends DefaultMutableTreeNode.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
        if (node.getUserObject() instanceof FunctionInfo) {
          FunctionInfo fi = (FunctionInfo)node.getUserObject();

          String tipText = "";
          String name = fi.getPrototype();
          String args = fi.getArgs();

          if (args == null) {
            tipText = name;
          }
          else if (name != null && name.equals("()")) {
            tipText = new StringBuffer().append("(").append(args).append(")").toString();
          }
          else {
          System.out.println("function with args should have prototype as ()");
          }

          setToolTipText(tipText);
        }
      }
      else {
        this.setToolTipText( null );
      }
    }
    else {
      this.setToolTipText( null );
    }

    setTreeHeight(tree, c);

    return c;
  }

  // Grows the tree's fixed row height when the rendered font is taller than it.
  private void setTreeHeight(JTree tree, Component c) {
    int rowHeight = tree.getRowHeight();
    // A row height of zero or less means each row takes its height from the renderer, so only
    // fixed heights are adjusted. For example, a fixed height of 16 with a font height of 19
    // becomes 19.
    if (rowHeight > 0) {
      Font prevFont = c.getFont();
      if (prevFont == null) {
        return;
      }
      FontMetrics metrics = getFontMetrics(prevFont);
      int fontHeight = metrics.getHeight();
      if (fontHeight > rowHeight) {
        tree.setRowHeight(fontHeight);
      }
    }
  }

}

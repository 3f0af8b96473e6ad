/*
 * Paints one row of a JTree for printing. Connector lines for the row's place in the tree come
 * first, then the node itself. A node that is itself a CPrintableObject draws itself; any other
 * node is painted through the tree's cell renderer and a CellRendererPane, which is attached to
 * the subclass's preview component only while it paints. The y passed in is the row's bottom edge,
 * and connectors start at y - h - 1.
 */
package com.ralnetia.eas.ui.print;

import com.ralnetia.eas.ui.font.FontManager;
import com.ralnetia.eas.ui.ptree.PTreeNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.util.HashMap;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;

public abstract class TreePainter implements CPrintableObject {
  JTree tree;
  int row;
  int level;
  TreeNode node;

  public TreePainter(JTree tree, int row, int level, TreeNode node) {
    this.tree = tree;
    this.row = row;
    this.node = node;
    this.level = level;
  }

  public int getWidth(Font f) {
    return 0;
  }

  /**
   * The row is as tall as the largest of the node's own printable height, the tree's row height
   * and 16; for example 10 with a row height of 0 gives 16.
   */
  public int getHeight(Font f) {
    int h = 0;

    if (node instanceof CPrintableObject) {
      h = ((CPrintableObject) node).getHeight(f);
    }

    if (tree.getRowHeight() > h) {
      h = tree.getRowHeight();
    }

    return Math.max(h, 16);
  }

  public int drawObject(Graphics g, PageFormat pf, int x, int y, int h) {
    if (node instanceof CPrintableObject) {
      Font f = g.getFont();
      int w = drawTreePath(g, x, y, level, h, node);

      // The root, having no parent, is printed bold; the caller's font is restored below so later
      // rows are not bold.
      if (node.getParent() == null) {
        g.setFont(FontManager.getBoldFont(f));
      }

      w = ((CPrintableObject) node).drawObject(g, pf, w, y, h);
      g.setFont(f);
      return w;
    } else {
      return drawComponent(g, pf, x, y, h);
    }
  }

  /**
   * The renderer component is asked for as unselected, expanded and without focus, so no highlight
   * is printed. Its fonts are swapped for the Graphics font and its background for white, and both
   * are put back after painting.
   */
  public int drawComponent(Graphics g, PageFormat pf, int x, int y, int h) {
    TreeCellRenderer treeCellRenderer = tree.getCellRenderer();
    boolean leaf = tree.getModel().isLeaf(node);
    HashMap fonts = new HashMap();
    CellRendererPane crp = new CellRendererPane();

    JComponent c = (JComponent) treeCellRenderer.getTreeCellRendererComponent(tree, node, false, true, leaf, row, false);
    setComponentFont(fonts, c, g.getFont());
    c.setVisible(true);
    Color oldb = c.getBackground();
    getPreviewComponent().add(crp);
    c.setBackground(Color.white);

    int w = drawTreePath(g, x, y, level, h, node);

    int maxw = (int) (pf.getWidth() - w);

    // Painted to the right of the connectors, at its preferred width and the row height.
    crp.paintComponent(g, c, getPreviewComponent(), w, y, c.getPreferredSize().width, h, true);
    getPreviewComponent().remove(crp);
    c.setBackground(oldb);
    resetComponentFont(fonts, c);
    return c.getWidth();

  }

  /**
   * Draws one 16-pixel column per ancestor below the root's children, outermost first through the
   * recursion, and returns the x after them. For root > A > B > node: the call on A stops at once,
   * B's column gets a line if A has later siblings, node's column if B has, giving x + 32.
   */
  private int drawParentPath(Graphics g, int x, int y, int h, TreeNode pNode) {
    if (pNode == null) {
      return x;
    }

    if (pNode.getParent() == null) {
      return x;
    }

    if (pNode.getParent().getParent() == null) {
      return x;
    }

    x = drawParentPath(g, x, y, h, pNode.getParent());

    if (!isLastNode(pNode.getParent())) {
      g.drawLine(x, y - h - 1, x, y);
    }

    return x + 16;
  }

  /**
   * Returns where the row's content starts: x for the root, x + 20 for a child of the root, plus
   * 16 per deeper ancestor column; 20 leaves 4 pixels past the 16-pixel stub.
   */
  private int drawTreePath(Graphics g, int x, int y, int level, int h, TreeNode pNode) {
    TreeNode pParent = pNode.getParent();

    if (pParent == null) {
      return x;
    }

    if (pParent.getParent() != null) {
      x = drawParentPath(g, x, y, h, pNode);
    }

    if (isLastNode(pNode)) {
      drawLastPath(g, x, y, h);
    } else {
      drawSiblingPath(g, x, y, h);
    }

    return x += 20;
  }

  /**
   * Elbow for a last child: the vertical stops at mid-row, so nothing continues below it.
   */
  private void drawLastPath(Graphics g, int x, int y, int h) {
    y = y - h - 1;
    int wy = y + h / 2;
    g.drawLine(x, y, x, wy);
    g.drawLine(x, wy, x + 16, wy);
  }

  private void drawSiblingPath(Graphics g, int x, int y, int h) {
    y = y - h - 1;
    int wy = y + h / 2;
    g.drawLine(x, y, x, y + h + 1);
    g.drawLine(x, wy, x + 16, wy);
  }

  /**
   * Needs a node with a parent; both callers pass only such nodes.
   */
  private boolean isLastNode(TreeNode pNode) {
    TreeNode pParent = pNode.getParent();
    return (pParent.getIndex(pNode) == pParent.getChildCount() - 1);
  }

  public abstract JComponent getPreviewComponent();

  /**
   * Each component's original font is recorded before f is set, depth first, so resetComponentFont
   * can walk the same tree and restore them.
   */
  private void setComponentFont(HashMap fonts, Container c, Font f) {
    Component[] components = c.getComponents();
    fonts.put(c, c.getFont());
    c.setFont(f);

    if (components == null)
      return;

    for (int i = 0; i < components.length; i++) {
      Component curr = components[i];

      if (curr instanceof Container) {
        setComponentFont(fonts, (Container) curr, f);
      } else {
        fonts.put(curr, curr.getFont());
        curr.setFont(f);
      }
    }
  }

  private void resetComponentFont(HashMap fonts, Container c) {
    Component[] components = c.getComponents();
    c.setFont((Font) fonts.get(c));

    if (components == null)
      return;

    for (int i = 0; i < components.length; i++) {
      Component curr = components[i];

      if (curr instanceof Container) {
        resetComponentFont(fonts, (Container) curr);
      } else {
        curr.setFont((Font) fonts.get(curr));
      }
    }
  }

  private void drawPTreeNode(PTreeNode pNode) {
    pNode.getPrintableObjects();
  }
}

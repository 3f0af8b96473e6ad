package com.ralnetia.eas.ui.ctable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Paints the dashed connector lines and the expand/collapse icon of a tree
 * node inside a tree table cell.
 */
public class TreeNodeState extends JLabel {
    /**
     * Every node must be a DefaultMutableTreeNode; other node types fail with a
     * ClassCastException.
     */
    protected static final int HALF_SIZE = 4;

    protected static final int SIZE = 9; // icon size

    protected static final int HEIGHT = 16; // row height

    protected static final int WIDTH = 16; // columns if nested

    protected final int RGT_EDGE = 0x0001;

    protected final int LFT_EDGE = 0x0002;

    protected final int TOP_EDGE = 0x0004;

    protected final int BOT_EDGE = 0x0008;

    protected final int DRAW_VERT = 0x0010; // draw vertical continuation lines

    protected final int DRAW_L = 0x0020; // draw corner

    TreePath path;

    // all set in the set(...) method
    boolean isSelected;

    boolean hasFocus;

    JTree tree;

    public Insets getInsets(Insets i)
    {
        if (i == null)
            i = new Insets(0, 0, 0, 0);
        // Indents 9 pixels for each level below the root, so the root gets no indent.
        i.left += (path.getPathCount() - 1) * 9;
        return i;
    }

    // set up for the different states of the cell rendering
    public void set(JTree tree,TreePath path,boolean isSelected,boolean hasFocus)
    {
        this.tree = tree;
        this.path = path;
        this.isSelected = isSelected;
        this.hasFocus = hasFocus;
    }

    public int getOffset()
    {
        return (path.getPathCount() - 1) * 9;
    }

    public boolean isLeaf()
    {
        return isLeaf(tree,path);
    }

    /**
     * To make it independent of the JTree use this method *
     */
    public static boolean isLeaf(JTree tree,TreePath path)
    {
        return tree.getModel().isLeaf(path.getLastPathComponent());
    }

    public boolean hasBeenExpanded()
    {
        return hasBeenExpanded(tree,path);
    }

    public static boolean hasBeenExpanded(JTree tree,TreePath path)
    {
        if (isLeaf(tree,path))
            return false;
        else
            return tree.hasBeenExpanded(path);
    }

    public boolean isExpanded()
    {
        return isExpanded(tree,path);
    }

    public static boolean isExpanded(JTree tree,TreePath path)
    {
        if (isLeaf(tree,path))
            return false;

        DefaultMutableTreeNode node;
        node = (DefaultMutableTreeNode)path.getLastPathComponent();

        if (!node.getAllowsChildren())
            return false;

        // if it allows children and has no children
        if (node.getChildCount() < 1)
            return false;

        // expanded when the next visible row is a child of this node
        try
        {
            // At the last visible row, getPathForRow gives null and the call throws, which is
            // caught below and returns false.
            if (((DefaultMutableTreeNode)tree.getPathForRow(tree.getRowForPath(path) + 1).getLastPathComponent())
                    .getParent() == node)
                return true;
            return false;
        }
        // it should throw an exception when item is last in list
        catch (Exception e)
        {
        }
        return false;

    }

    public void paint(Graphics g)
    {
        // get the path object
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();

        boolean isExpanded = isExpanded();
        boolean hasBeenExpanded = hasBeenExpanded();
        int offset = getOffset(); // node offset

        // get the vertical center of the component relative to icon center
        int height = (int)getSize().getHeight();
        // Centres the 9-pixel icon vertically; for a 16-pixel row, y = 3.
        int y = (height - SIZE) / 2;

        int nodeState = getNodeState();

        // draws the nested connectors to the node
        int x = drawVertTree(g,getNode(),0,0,height);

        if (!isLeaf())
        {

            // handle collapsed/expanded nodes
            if (isExpanded)
                drawExpandedIcon(this,g,x,y,nodeState);
            else
                drawCollapsedIcon(this,g,x,y,nodeState);

        }
        else
        {
            // draws a leaf branch - just some lines
            drawLeafStTree(g,x,0,height,WIDTH,nodeState);
        }
    }

    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    public Dimension getPreferredSize()
    {
        Dimension d = super.getPreferredSize();
        if (tree != null)
            d.height = (int)Math.max(d.getHeight(),tree.getRowHeight());
        if (path != null)
            d.width = (path.getPathCount() * WIDTH) + 2; // 2 pixels of padding
        return d;
    }

    void drawDashedVerticalLine(Graphics g,int x,int y,int finish)
    {
        // snapshot preexisting color
        Color save = g.getColor();
        try
        {
            g.setColor(Color.gray);

            // fix alignment
            y = y + (y % 2);

            while (y <= finish)
            {
                g.drawLine(x,y,x,y);
                y = y + 2;
            }
        }
        finally
        {
            // restore color
            g.setColor(save);
        }
    }

    void drawDashedHorizontalLine(Graphics g,int y,int x,int finish)
    {
        // snapshot preexisting color
        Color save = g.getColor();
        try
        {
            g.setColor(Color.gray);

            // fix alignment
            x = x + (x % 2);

            while (x <= finish)
            {
                g.drawLine(x,y,x,y);
                x = x + 2;
            }
        }
        finally
        {
            // restore color
            g.setColor(save);
        }

    }

    /**
     * Draw a expanded node icon.
     */
    public void drawExpandedIcon(Component c,Graphics g,int x,int y,int nodeState)
    {
        // fill background and draw box
        Color backgroundColor = c.getBackground();
        if (backgroundColor != null)
        {
            g.setColor(backgroundColor);
        }
        else
        {
            g.setColor(Color.white);
        }

        g.fillRect(x,y,SIZE - 1,SIZE - 1);
        g.setColor(Color.gray);
        g.drawRect(x,y,SIZE - 1,SIZE - 1);
        // draw "-"
        g.setColor(Color.black);
        g.drawLine(x + 2,y + HALF_SIZE,x + SIZE - 3,y + HALF_SIZE);
        // draw dash horizontal line
        if ((nodeState & RGT_EDGE) != 0)
        {
            g.setColor(Color.gray);
            // The dash runs from the box edge to x+12, joining the icon to the node label.
            drawDashedHorizontalLine(g,y + HALF_SIZE,x + SIZE - 1,x + SIZE + HALF_SIZE - 1);
        }
        // draw dash vertical line
        if ((nodeState & TOP_EDGE) != 0)
        {
            g.setColor(Color.gray);
            drawDashedVerticalLine(g,x + HALF_SIZE,y - HALF_SIZE,y - 1);
        }
        if ((nodeState & BOT_EDGE) != 0)
        {
            g.setColor(Color.gray);
            drawDashedVerticalLine(g,x + HALF_SIZE,y + SIZE,y + SIZE + HALF_SIZE - 1);
        }
    }

    /**
     * Draw a collapsed node icon.
     */
    public void drawCollapsedIcon(Component c,Graphics g,int x,int y,int nodeState)
    {
        // Draws the minus sign first, then adds the vertical stroke to make a plus.
        drawExpandedIcon(c,g,x,y,nodeState);
        // snapshot preexisting color
        Color save = g.getColor();
        try
        {
            // add "+"
            g.setColor(Color.black);
            g.drawLine(x + HALF_SIZE,y + 2,x + HALF_SIZE,y + SIZE - 3);
        }
        finally
        {
            // restore color
            g.setColor(save);
        }
    }

    public int getIconWidth()
    {
        return SIZE;
    }

    public int getIconHeight()
    {
        return SIZE;
    }

    DefaultMutableTreeNode getNode()
    {
        return (DefaultMutableTreeNode)path.getLastPathComponent();
    }

    /*
     * Works only with DefaultMutableTreeNode nodes.
     */
    // based on the current node return a bit mask which indicates
    // what needs to be drawn to create the correct symbol
    // and lines for connecting boxes
    int getNodeState()
    {
        DefaultMutableTreeNode node = getNode();

        // The root has no connectors.
        if (node.getParent() == null)
            return 0x0000; // root node

        if (getNext(node) == null)
        {
            // Has no next sibling
            if (node.getAllowsChildren())
            {
                // A last child with children gets a top line but no bottom line, because no
                // sibling follows.
                if (node.isLeaf() == false)
                    return RGT_EDGE | TOP_EDGE; // last branch with children
                else
                    return DRAW_L; // empty branch

            }
            else
                return DRAW_L; // last regular node

        }
        else
        {
            // has a following sibling on the same level
            if (node.getAllowsChildren())
                return RGT_EDGE | TOP_EDGE | BOT_EDGE | DRAW_VERT; // collapsed/expanded branch

            else
                return RGT_EDGE | DRAW_VERT; // leaf
        }
    }

    DefaultMutableTreeNode getNext(DefaultMutableTreeNode node)
    {
        // get the parent
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
        if (parent == null)
            return null;
        // return next child
        return (DefaultMutableTreeNode)parent.getChildAfter(node);
    }

    // draws a leaf branch
    void drawLeafStTree(Graphics g,int x,int y,int size,int dx,int nodeState)
    {
        Color save = g.getColor();
        try
        {
            // get the color of the vertical/horizontal line connectors
            g.setColor(UIManager.getColor("Tree.hash"));

            int midpoint = HALF_SIZE; // use constant for consistency when drawing connectors

            // draw vertical line
            if ((nodeState & DRAW_VERT) != 0)
            {
                drawDashedVerticalLine(g,x + midpoint,y,y + size);
            }

            // draw "L"
            if ((nodeState & DRAW_L) != 0)
            {
                // draw the vertical part of the "L" half way down
                drawDashedVerticalLine(g,x + midpoint,y,y + (size / 2));
                // Turning on RGT_EDGE here adds the horizontal arm of the L below.
                nodeState |= RGT_EDGE; // needed to add the horizontal dash on right
            }
            // draw horizontal dash line on right
            if ((nodeState & RGT_EDGE) != 0)
            {
                // Here y is 0, so the row's vertical middle is used.
                drawDashedHorizontalLine(g,y + (y + (size / 2)),x + midpoint,x + SIZE + 1); // fudge
                                                                                             // factor
            }
            // draw horizontal dash line on left
            if ((nodeState & LFT_EDGE) != 0)
            {
                drawDashedHorizontalLine(g,y + (size / 2),x,x + 3); // fudge
                                                                                        // factor
            }
        }
        finally
        {
            g.setColor(save);
        }
    }


    /**
     * Recurses to the root first, and each ancestor adds 16 pixels. It draws a vertical line for
     * an ancestor only when that ancestor has a sibling after it, and none for the root's
     * children.
     */
    int drawVertTree(Graphics g,DefaultMutableTreeNode node,int x,int y,int size)
    {
        int nth = x;

        if (node == null) // to handle nulls at ends
            return x;
        if (node.getParent() == null) // if it's top/root node - can't compute
            return x;

        // get parent
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
        // compute this locations offset
        int recursionNumber = drawVertTree(g,parent,x,y,size);

        // dont' draw T on top level and display level
        if (((parent.getParent() != null) && (getNext(parent) != null)))
        {
            drawDashedVerticalLine(g,recursionNumber + HALF_SIZE,y,y + size);
        }

        // increase offset to next location
        nth = recursionNumber + WIDTH;

        return nth;

    }

    public static boolean canExpandCollapse(JTree tree,TreePath path,int x)
    {
        if (path == null || isLeaf(tree,path))
        {
            return false;
        }

        // Needs to be within the range of the +/- icon.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
        if (!node.getAllowsChildren())
            return false;

        // This hit area assumes 16 pixels per level, which differs from the 9-pixel getOffset
        // indent.
        int offset = ((path.getPathCount() - 1) * WIDTH) + tree.getInsets().left;
        if (x >= offset && x <= offset + (WIDTH))
        {
            return true;
        }
        return false;

    }

}

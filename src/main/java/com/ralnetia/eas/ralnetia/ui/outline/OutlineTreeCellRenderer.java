/*
 * Draws the rows of the outline tree. For each cell it asks an OutlineTreeNode value for a
 * component, and the node returns its own renderer set up with selection, focus, tree and row.
 * That renderer's paint writes the node's painting pieces left to right with a blank between them,
 * over a selection fill and inside a focus border. When the value is not such a node, or the node
 * declines, a shared fallback label is colored from the UIManager tree defaults and shows the
 * value's string.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

public class OutlineTreeCellRenderer extends DefaultTreeCellRenderer
{

	private static final String BLANK_STRING = " ";
	/**
	 * Node whose painting pieces paint draws. The no-argument constructor leaves it null, and
	 * paint then defers to DefaultTreeCellRenderer.
	 */
	protected OutlineTreeNode	source		= null;
	/**
	 * One label is reused for every fallback cell, so each fallback call restyles the component
	 * returned by the previous one.
	 */
	protected JLabel			safety		= new JLabel();
	protected boolean			selected	= false;
	protected boolean			hasFocus	= false;
	protected JTree 			tree		= null;
	protected int				row			= 0;

	/**
	 * The thought behind the safety label is that when this tree cell renderer fails to get what it needs to 
	 * to operate, it will need to fall back to the label it creates and return that.
	 */
	public OutlineTreeCellRenderer()
	{
		super();
		setIcon(null);
		setOpaque(true);
	}

	public OutlineTreeCellRenderer(OutlineTreeNode node)
	{
		super();
		source = node;
		setIcon(null);
		this.setOpaque(true);
	}

	/**
	 * The node's own answer wins. A null answer, or a value of another type, drops through to the
	 * safety label.
	 */
	public Component getTreeCellRendererComponent(	JTree tree, Object value,
													boolean selected,
													boolean expanded,
													boolean leaf, int row,
													boolean hasFocus)
	{
		Icon icon = null;
		if (value instanceof OutlineTreeNode)
		{
			OutlineTreeNode ocv = (OutlineTreeNode) value;
			Component answer = ocv.getTreeCellRendererComponent(tree, value,
					selected, expanded, leaf, row, hasFocus);
			if (answer != null)
			{
				return answer;
			}
		}

		// the node could not render itself, so fall back to the safety label
		safety.setOpaque(true);

		if (selected) {
		    safety.setBackground(getDefaultSelectedBackground());
		    safety.setForeground(getDefaultSelectedForeground());
		} else {
		    // A null tree lands in the catch, so the unselected background then comes from the
		    // UIManager tree text background.
		    try {
		        safety.setBackground(tree.getBackground());
		    } catch (NullPointerException ne) {
		        safety.setBackground(getDefaultBackground());
		    }
		    safety.setForeground(getDefaultForeground());
		}
		
		safety.setIcon(icon);
		safety.setText(value.toString());

		return safety;
	}

	public void setHasFocus(boolean f)
	{
		hasFocus = f;
	}

	public boolean getHasFocus()
	{
		return hasFocus;
	}

	public void setSelected(boolean f)
	{
		selected = f;
	}

	public boolean getSelected()
	{
		return selected;
	}

	public void setRow(int r) { row = r; }
	public void setTree(JTree t) { tree = t; }

	/**
	 * Falls back to the selection background when the look and feel defines no selection border
	 * color.
	 */
	private Color getBorderColor() {
		Object color = UIManager.get("Tree.selectionBorderColor");
		if (color != null && color instanceof Color) {
			return (Color)color;
		} else {
			return getDefaultSelectedBackground();
		}
	}

	private Color getDefaultBackground() {
		Object color = UIManager.get("Tree.textBackground");
		if (color != null && color instanceof Color) {
			return (Color)color;
		} else {
			return Color.white;
		}
	}

	private Color getDefaultForeground() {
		Object color = UIManager.get("Tree.textForeground");
		if (color != null && color instanceof Color) {
			return (Color)color;
		} else {
			return Color.black;
		}
	}

	private Color getDefaultSelectedBackground() {
		Object color = UIManager.get("Tree.selectionBackground");
		if (color != null && color instanceof Color) {
			return (Color)color;
		} else {
			return Color.black;
		}
	}

	private Color getDefaultSelectedForeground() {
		Object color = UIManager.get("Tree.selectionForeground");
		if (color != null && color instanceof Color) {
			return (Color)color;
		} else {
			return Color.white;
		}
	}

	/**
	 * Selected rows fill the clip and focused rows get a border before the pieces are drawn. For
	 * example, with sw 4, pieces Sales (width 30) and Q1 (width 14) put Sales at x 0, the blank at
	 * 30 and Q1 at 34, ending cx at 48.
	 */
	public void paint(Graphics g) {
		if (source != null) {
			// the clip bounds are not checked for null
			Rectangle clip = g.getClipBounds();
			if (clip.height > 0 && clip.width > 0 ) {
				FontMetrics fm = g.getFontMetrics();
	
				// run width for the blank separator
				int sw = fm.stringWidth(BLANK_STRING);
				// text baseline
				int bl = fm.getHeight()-4;
				int cx = 0;
	
	            if (selected)
				{
					g.setColor(getDefaultSelectedBackground());
					g.fillRect(clip.x,clip.y,clip.width,clip.height);
				}

				// focus border, drawn only on the edges of the row that fall inside the clip
				if (hasFocus) {
					// Only the row's width and height are used. Border edges are drawn in cell
					// coordinates, and only the edges the clip reaches.
					Rectangle br = tree.getRowBounds(row);
					int brw = br.width;
					int brh = br.height;
					g.setColor(this.getBorderColor());
					if (clip.x == 0)
						g.drawLine(0, 0, 0, clip.height-1);
					if (clip.y == 0)
						g.drawLine(clip.x, 0, (clip.x + clip.width)-1, 0);
					if ((clip.y + clip.height) >= brh)
						g.drawLine(clip.x, brh-1, (clip.x + clip.width)-1, brh-1);
					if ((clip.x + clip.width) >= brw)
						g.drawLine(brw-1, clip.y, brw-1, (clip.y + clip.height)-1);
				}

	            if (selected)
				{
					g.setColor(getDefaultSelectedForeground());
				}
				else
				{
					g.setColor(getDefaultForeground());
				}

	            Object pieces[] = source.getPaintingPieces();
				// Stops once cx passes the clip's right edge, since later pieces would fall
				// outside it.
				for (int i=0;i<pieces.length&&cx<=(clip.x+clip.width);i++)
				{
					if (pieces[i] instanceof PaintingPiece)
					{
						PaintingPiece p = (PaintingPiece)pieces[i];
						if (!selected)
							g.setColor(p.getColor());
						int w = 0;
						if (i!=0)
						{
							// Text whose right end lies left of the clip is not drawn, but cx
							// still advances by its width so later pieces keep their places.
							if ((cx+sw)>=clip.x)
							{
								g.drawString(BLANK_STRING,cx,bl);
							}
							cx+=sw;
						}
						w = fm.stringWidth(p.getText());
						if ((cx+w)>=(clip.x))
						{
							g.drawString(p.getText(),cx,bl);
						}
						cx+=w;
					}
				}
			} // if nonzero bounds ...
		} else {
			super.paint(g);
		}
	}

	/**
	 * Flattens the node's pieces into color, blank, text triples in order, with a blank ahead of
	 * the first text as well. Two pieces give six elements.
	 */
	public Object[] getNodeObjects(OutlineTreeNode node) {

		Vector rtval = new Vector();

		Object pieces[] = node.getPaintingPieces();
		for (int i=0;i<pieces.length;i++)
		{
			if (pieces[i] instanceof PaintingPiece)
			{
				PaintingPiece p = (PaintingPiece)pieces[i];
				rtval.add(p.getColor());
				rtval.add(BLANK_STRING);
				rtval.add(p.getText());
			}
		}

		return rtval.toArray();

	}

}

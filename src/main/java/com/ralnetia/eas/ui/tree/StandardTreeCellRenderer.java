package com.ralnetia.eas.ui.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Class to control appearance of tree nodes,
 */
public class StandardTreeCellRenderer extends DefaultTreeCellRenderer {

	// A single blank which is used to put space before the
	// value component.

	protected static String BLANK_STRING = " ";

	// "current" source of the data. Set when a StandardTreeNode
	// is rendered; reset to null for any other kind of node.

	protected StandardTreeNode source = null;

	// Pointer to enclosing tree, set at getTreeCellRendererComponent
	// time and used in drawing routines.

	protected JTree tree = null;

	// State booleans. Set in getTreeCellRendererComponent, used later
	// in drawing.

	protected boolean selected = false;
	/**
	 * expanded, leaf, row and hasFocus are recorded only when this class paints the node; paint()
	 * itself reads only selected.
	 */
	protected boolean expanded = false;
	protected boolean leaf = false;
	protected int row = -1;
	protected boolean hasFocus = false;

	//
	// Icons won't draw quite right when doing our own
	// rendering. We can avoid the problems by setting all our
	// icons to null.
	//

	public StandardTreeCellRenderer() {
		// The text and icon are drawn directly in paint(), so any icon left set would not line up
		// with the hand-drawn text.
		setIcon(null);
		setClosedIcon(null);
		setOpenIcon(null);
		setLeafIcon(null);
	}

	//////////////////////////////////////////////////////////////////////////
	//  Public interface for this class
	//////////////////////////////////////////////////////////////////////////

	//
	//
	//   If the node is a StandardTreeNode, the node may supply its own rendering
	//	 component. If it does not and the node is not label-only, this component
	//	 renders it in paint(). Otherwise, the superclass (javax.swing.DefaultTreeCellRender)
	//	 is used to do the rendering.
	//
	//

	@Override
    public Component getTreeCellRendererComponent(JTree tree,
												  Object value,
												  boolean selected,
												  boolean expanded,
												  boolean leaf,
												  int row,
												  boolean hasFocus) {

		// check  to see if this node is a StandardTreeNode. If not, just leave the
		// rednering of the node to our super class, and punt
		if ( value == null || !(value instanceof StandardTreeNode) ) {
			// A null source makes paint() and getPreferredSize() defer to the superclass, so it
			// must be cleared for every non-StandardTreeNode value.
			source = null;
		}
		else {
			// Pick off provider of data for use in subsequent protected
			// methods. Query the provider for a component that might render the
			// node. If it doesn't, pick off the values for processing in later
			// protected routines.

			source =  (StandardTreeNode) value;

			// When the node returns its own component, none of the state fields below are updated,
			// so they still hold the previous node's values.
			Component c = source.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			if (c != null) return c;		// node does own rendering


			//
			// Reset the text for this entry.
			//

			setText(constructText());

			// Record derived values for later use in drawing
			// routines.

			this.tree		= tree;
			// These assignments are skipped for non-StandardTreeNode values, which go straight to
			// the superclass, so paint() must not rely on them in that case.
			this.selected	= selected;
			this.expanded	= expanded;
			this.leaf		= leaf;
			this.row		= row;
			this.hasFocus	= hasFocus;

			// label-only nodes fall through to the superclass
			if (!source.isLabelOnly()) return this;  // rendering component is JComponent
		}


		// Fell through because node is not a StandardTreeNode, or is a
		// label-only node. Leave the rendering to our super class, the
		// DefaultTreeCellRenderer.

		return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
	}

	// Render the tree node
	//
	//   If the current source is a StandardTreeNode, we do our own
	//	 rendering. Get the label text via the node's getLabelText
	//   method. Since the source may have on-the-fly modifications
	//   to the values, we also calculate the start position of the
	//   value string here, so that it can be used later to position
	//   the inline editor. Otherwise the superclass paints.
	//

	@Override
    public void paint( Graphics g ) {
		// Label-only nodes are also painted here, because source is set for them too, even though
		// the superclass configured the component.
		if ( source != null ) {
			int width = 0;

			// We do our own positioning, so always
			// start at the leftmost part of the
			// window, even if the user scrolled right.

			int x0 = 0;

			// nominal label strings and size.

			FontMetrics fm = g.getFontMetrics();
			// The clip bounds limit both the selection fill and how far along the row text is
			// drawn; drawing stops once dx passes cr.x + cr.width.
			Rectangle cr = g.getClipBounds();
			String labelText = null;
			String valueText = null;
			// The baseline is fixed at 3 pixels above the font height, not taken from the ascent,
			// so the row height must stay close to the font height.
			int baseline = fm.getHeight() - 3;

			// set the current position in the X axis
			int dx = 0;

			labelText = source.getLabelText();

			// get the width needed for the tree's label
			width = fm.stringWidth(labelText);

			// If the item is selected, fill the rectangle with the
			// default JTree selection color. Additionally, set the
			// SelectedForeground color as the color of the text that
			// will be written to the rectangle

			// don't set height any bigger than the *CLIPPING* rectangle
			if (selected) {
				g.setColor(Utilities.getDefaultSelectedBackground());
				// The fill covers only the label width, not the value part, and starts one pixel
				// below the clip top.
				g.fillRect(cr.x, cr.y + 1, width, cr.height - 1);
				g.setColor(Utilities.getDefaultSelectedForeground());
			}
			else g.setColor(Utilities.getDefaultForeground());


    		// write the label text of the cell
			if ( dx <= cr.x + cr.width ) {
				g.drawString(labelText, x0 + dx, baseline);
				dx += fm.stringWidth(labelText);
			}

			// Draw an internal blank (unless label-only), and then position
			// the value part.
			//
			// blanks are used to put some spacing around tokens.

			if ( dx <= cr.x + cr.width && !source.isLabelOnly() ) {
				g.drawString(BLANK_STRING, x0 + dx, baseline);
				dx += fm.stringWidth(BLANK_STRING);
			}

			// This is recorded even when nothing further is drawn, so an inline editor opens right
			// after the label and its separating blank.
			source.setEditStartPosition(x0 + dx);

			// if not a label only node, render the value part in blue,
			// adding an underline if editing with the in-place editor
			// is operatioal
			if ( dx <= cr.x + cr.width && !source.isLabelOnly() ) {

				// Value text is always blue whether or not the row is selected, so it does not
				// switch to the selection foreground.
				g.setColor(Color.blue);
				valueText = source.getValueText();

				g.drawString(valueText, x0 + dx, baseline);
				width = fm.stringWidth(valueText);

				// add underscore if in-place editing is enabled

				if ( source.isEditable() ) {
					// The underline sits one pixel below the baseline and spans exactly the value
					// width, marking the in-place editable part.
					g.drawLine(x0+dx, baseline+1, x0+dx+width, baseline+1);
				}
			}
		}
		else {									// don't do own rendering
			super.paint(g);
		}
	}

	// Determine size needed for rendering the tree cell. If our own rendering is
	// being done, the source.getValueText method is called to get the current
	// value (which might have been changed in-place by the user). Once the value
	// is known, the superclass (Default Tree CEll Renderer) is used to calculate
	// the preferred size, using the "label + value" as the label.

	@Override
    public Dimension getPreferredSize() {

		if (source != null) {
			// The text is rebuilt before sizing because the value may have been edited since the
			// last render; otherwise the superclass would measure stale text.
			setText(constructText());
		}

		return super.getPreferredSize();
	}

	/**
	 * For a label "Name" with value "Sales" this gives "Name Sales"; a label-only node gives just
	 * "Name".
	 */
	protected String constructText() {
		if ( source != null ) {

			StringBuffer textField = new StringBuffer(source.getLabelText());

			if ( !source.isLabelOnly() ) {
				textField.append(BLANK_STRING);		// add separator space
				textField.append(source.getValueText());
			}

			return textField.toString();
		}
		else {
			// A single blank instead of an empty string keeps the superclass from measuring the
			// row at zero width.
			return BLANK_STRING;
		}
	}
}

/*
 * Shows a JTree as table rows. A CTreeTableModel built from the tree supplies the data, and a
 * single TreeRenderer draws every cell. Selection is mirrored both ways between tree and table,
 * and left clicks expand or collapse nodes. Column count, names, alignment and editability are
 * passed on to the model, and sizeColumns fits the first column to the widest visible node.
 */
package com.ralnetia.eas.ui.ctable;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

public class CTreeTable extends JTable
{
	protected CTreeTableModel model;
	protected JTree tree;
	protected CTableMouseListener mouseListener = null;
	protected TreeRenderer treeRenderer = null;
	/**
	 * Set while the table's selection listener pushes its selection into the tree, so the tree
	 * listener does not echo it back.
	 */
	boolean ignoreselection = false;
	
	public CTreeTable(JTree tree)
	{
		this.tree = tree;
		model = new CTreeTableModel(tree);
 		// Back reference from the model to this table.
 		model.table = this;
		// The tree takes the table's font so its rendered rows match the table.
		tree.setFont(getFont());

 		this.setModel(model);
		createDefRenderers();

		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent event) {
				handleMouseClick(event);
			}
		});


		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				try {
					if (!ignoreselection) {
						TreePath tp = e.getPath();
						// A tree row index is used as the table row index, since each visible tree
						// row is one table row.
						int row = CTreeTable.this.tree.getRowForPath(tp);
						CTreeTable.this.getSelectionModel().setSelectionInterval(row,row);
					}
				} catch (Exception x) {}
			}
		});

		this.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				ignoreselection = true;
				int row = CTreeTable.this.getSelectionModel().getLeadSelectionIndex();
				CTreeTable.this.tree.setSelectionInterval(row,row);
				ignoreselection = false;
			}
		});

		this.getTableHeader().setForeground(Color.blue);
		// Row height is at least 20 pixels and at least the tree's own row height.
		this.setRowHeight(Math.max(20,Math.max(tree.getRowHeight(),this.getRowHeight())));
	}

	public void setColumnCount(int nCols) {
		setMaxColumns(nCols);
	}
	public void setMaxColumns(int nCols)
	{
		model.setMaxColumns(nCols);
 		// The table columns are rebuilt from the model after its count changes; setColumnCount
 		// also comes through here.
 		this.createDefaultColumnsFromModel();
  	}
	
	public void setEditable(boolean editable) {
		model.setEditable(editable);
	}

	public void setColumnName(int col, String name)
	{
		model.setColumnName(col, name);
	}
	
	public String getColumnName(int col) {
		return this.model.getColumnName(col);
	}

	protected void createDefRenderers()
	{
		if (treeRenderer == null) {
			treeRenderer = new TreeRenderer(tree);
		}
	}

	/**
	 * The header font is kept the same as the cell font.
	 */
	public void setFont(Font f)
	{
		super.setFont(f);
		super.getTableHeader().setFont(f);
	}

	/**
	 * A double click on any cell toggles the row's node; a single click toggles only when
	 * TreeNodeState.canExpandCollapse accepts the click's x position. Errors while toggling are
	 * ignored.
	 */
	void handleMouseClick(MouseEvent event)
	{
		int col    = this.columnAtPoint   (event.getPoint());
		int row    = this.rowAtPoint      (event.getPoint());

		if (SwingUtilities.isLeftMouseButton(event))
  		{		
 			TreePath treePath = tree.getPathForRow(row);
 			boolean doToggle = false;
 			
			if (event.getClickCount() >= 2)
				doToggle = true;
			else if (event.getClickCount() < 2)
     			doToggle = TreeNodeState.canExpandCollapse(tree,treePath,event.getX());

 			if (doToggle)
 			{		
       			try {
          			if (TreeNodeState.isExpanded(tree,treePath))
             			// Collapse this node
             			tree.collapsePath(treePath);
					else
						// Expand this one
         				tree.expandPath(treePath);
       			}
       			catch (Exception exp) {}
 			}
  		}
	}

	/**
	 * The same renderer is returned for every cell, whatever the row or column.
	 */
	public TableCellRenderer getCellRenderer(int row, int col)
	{
		return treeRenderer;
	}

	/**
	 * Column 0 width is the widest node label plus 18 pixels per path level; for example, a
	 * 60-pixel label at depth 3 needs 60+54=114. Rows whose path lookup fails are skipped, and the
	 * column is then fixed in width.
	 */
	public void sizeColumns()
	{
		int rows = getRowCount();

		// Calculate the width of the nodes and the indents
		FontMetrics fm = getToolkit().getFontMetrics(getFont());
		int width = 0;
		for (int i = 0; i < rows; i++) {
			try {
				TreePath treePath = tree.getPathForRow(i);
				char str[] = treePath.getLastPathComponent().toString().toCharArray();
				int newWidth = fm.charsWidth(str, 0, str.length) +
							   (treePath.getPathCount() * 18);
				if (newWidth > width) {
					width = newWidth;
				}
			} catch (Exception exp) {}

		}
		TableColumn column = this.getColumnModel().getColumn(0);

		column.setMinWidth(width);
		column.setPreferredWidth(width);
		column.setResizable(false);
	}

	/**
	 * Alignment is stored per column in the model.
	 */
	public int getColumnAlignment(int col) {
		return model.getColumnAlignment(col);
	}

	public void setColumnAlignment(int col, int alignment) {
		model.setColumnAlignment(col, alignment);
	}


}

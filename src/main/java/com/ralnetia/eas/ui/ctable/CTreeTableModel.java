package com.ralnetia.eas.ui.ctable;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.TreePath;

/**
 * Table model whose rows are the visible rows of a JTree; column 0 holds the tree node and other
 * columns are read from the node by reflection.
 */
public class CTreeTableModel extends DefaultTableModel
{

  public static final int ColTypeString  = 0;
  public static final int ColTypeInteger = 1;
  public static final int ColTypeNumber  = 2;
  public static final int ColTypeDate    = 3;
  public static final int ColTypeCheck   = 4;
  public static final int ColTypeOption  = 5;

  JTree      tree     = null;
  CTreeTable table    = null;
  boolean    bEditable = false;
  TableCols  []colTypes = null;

   public CTreeTableModel(JTree tree)
   {
      // The initial row count is only a snapshot; getRowCount asks the tree directly once it is
      // set.
      super(tree.getRowCount(),2);
      this.tree = tree;

      // Expanding or collapsing changes which rows are visible, so the whole table is rebuilt and
      // the row the tree's selected node now has is selected afterwards.
      tree.addTreeExpansionListener(new TreeExpansionListener() {

         public void treeExpanded(TreeExpansionEvent event)
         {
            // Stays 0 when no table is attached; -1 when nothing is selected or the selected node
            // is no longer shown. The tree's rows already follow the expansion here.
            int row = 0;
            if (table != null)
               row = tree.getRowForPath(tree.getSelectionPath());
            fireTableStructureChanged();
            if (table != null) {
              table.sizeColumns(); 
              table.getSelectionModel().setSelectionInterval(row,row);
            }
         }

         public void treeCollapsed(TreeExpansionEvent event)
         {
            int row = 0;
            if (table != null)
               row = tree.getRowForPath(tree.getSelectionPath());
            fireTableStructureChanged();
            if (table != null) {
              table.sizeColumns(); 
              table.getSelectionModel().setSelectionInterval(row,row);
            }
         }
         });

      // Child indices are relative to the changed parent, not to visible tree rows, so the rows
      // are looked up in the tree. This listener runs before the tree takes in the change, so the
      // tree still shows the rows from before it.
      tree.getModel().addTreeModelListener(new TreeModelListener() {

         public void treeNodesChanged(TreeModelEvent e)
         {
            // Assumes at least one child; an empty array would throw an
            // ArrayIndexOutOfBoundsException here. A change of the root itself gives no children,
            // and the root's own row is updated. Nothing is updated for rows that are not shown.
            Object[] children = e.getChildren();
            TreePath path = e.getTreePath();
            int first = tree.getRowForPath(children == null ? path : path.pathByAddingChild(children[0]));
            int last = tree.getRowForPath(children == null ? path : path.pathByAddingChild(children[children.length - 1]));
            if (first >= 0)
              fireTableRowsUpdated(first,last);
            if (table != null)
              table.sizeColumns(); 
         }
         // Nothing shows under a collapsed parent. The new rows start right below the parent, or
         // below the previous sibling and its visible descendants.
         public void treeNodesInserted(TreeModelEvent e)
         {
            int[] subscripts = e.getChildIndices();
            TreePath path = e.getTreePath();
            if (tree.isExpanded(path)) {
              int row = tree.getRowForPath(path) + 1;
              if (subscripts[0] > 0)
                row = rowAfter(path.pathByAddingChild(tree.getModel().getChild(path.getLastPathComponent(),subscripts[0] - 1)));
              fireTableRowsInserted(row,row + subscripts.length - 1);
            }
            if (table != null)
              table.sizeColumns(); 
         }
         // The removed rows are the removed children with their visible descendants.
         public void treeNodesRemoved(TreeModelEvent e)
         {
            Object[] children = e.getChildren();
            TreePath path = e.getTreePath();
            if (tree.isExpanded(path))
              fireTableRowsDeleted(tree.getRowForPath(path.pathByAddingChild(children[0])),
                                   rowAfter(path.pathByAddingChild(children[children.length - 1])) - 1);
            if (table != null)
              table.sizeColumns(); 
         }
         // The first row below the node at path and its visible descendants.
         int rowAfter(TreePath path)
         {
            int row = tree.getRowForPath(path) + 1;
            while (row < tree.getRowCount() && path.isDescendant(tree.getPathForRow(row)))
              row++;
            return row;
         }
         // A structure change gives no indices, so the whole table is refreshed.
         public void treeStructureChanged(TreeModelEvent e)
         {
            fireTableStructureChanged();
            if (table != null)
              table.sizeColumns(); 
         }
      });

   }


   // Maps the configured column type to its value class; String when no types are set.
   public Class getColumnClass(int column)
   {
      // Also covers columns beyond the configured types, which default to String.
      if (colTypes==null || column >= colTypes.length){
         return String.class;
      }

      switch (colTypes[column].type) {
         case ColTypeString:
            return String.class;
         case ColTypeInteger:
            return Long.class;
         case ColTypeNumber:
            return Double.class;
         case ColTypeDate:
            return java.sql.Date.class;
         case ColTypeCheck:
            return Boolean.class;
         case ColTypeOption:
            return java.lang.reflect.Array.class;
         default:
            return Object.class;
      }

   }

   /**
    * Discards all existing column names and resets every column to the String type with left
    * alignment; rows are unaffected.
    */
   public void setMaxColumns(int maxColumn)
   {
      columnIdentifiers.removeAllElements();
      colTypes = new TableCols[maxColumn];
      for (int i = maxColumn - 1;i >= 0;i--) {
         colTypes[i] = new TableCols();
         colTypes[i].type = ColTypeString;
      }
      for (int i = 0;i < maxColumn;i++)
         super.addColumn("",(Vector)null);
   }

   /**
    * Index i must be below the column count set by setMaxColumns, otherwise setElementAt throws.
    */
   public void setColumnName(int i,String name)
   {
      columnIdentifiers.setElementAt(name,i);
      super.fireTableStructureChanged();
   }

   /**
    * A null path, for example a row past the end of the visible tree, shows as an empty string.
    */
   public Object getValueAt(int row,int column)
   {
      TreePath treePath  =   tree.getPathForRow(row);
      if (treePath==null)
         return "";
      if (column != 0)
         return getNodeColumn(treePath,column);
      return treePath.getLastPathComponent();
   }

   public int getRowCount()
   {
      if (tree != null)
         return tree.getRowCount();
      return super.getRowCount();
   }

   // Calls the node's getColumn(Integer) method by reflection; "" when that fails.
   Object getNodeColumn(TreePath treePath,int column)
   {
      Object Node  = treePath.getLastPathComponent();
      // The node must declare a public getColumn(Integer), not getColumn(int).
      Class params[] = { Integer.class
      };
      try
      {
        return Node.getClass().getMethod("getColumn",params).invoke(Node,new Object[]
            {
            new Integer(column)});
      }
      catch (Exception e){
        // Any failure, whether the method is missing, not accessible or throws, shows as an empty
        // cell.
        return "";
      }
      finally{
         treePath = null;
         Node = null;
      }

   }


   public void setEditable(boolean bEditable){
      this.bEditable = bEditable;
   }


   public boolean isEditable(){
      return bEditable;
   }

   /**
    * Column 0 holds the tree itself and is never editable.
    */
   public boolean isCellEditable(int row, int column) {
      if (bEditable == false)
         return false;
      if (column==0)
         return false;
      return super.isCellEditable(row,column);
   }


   /**
    * Per-column type, alignment and sort settings.
    */
    class TableCols{

    public int  type =  CTreeTableModel.ColTypeString;
    public int  alignment =  JLabel.LEFT;
    public boolean bSortAsc = true;
    }

   /**
    * Throws when setMaxColumns has not been called, because colTypes is null, or when the column
    * is out of range.
    */
   public int getColumnAlignment(int column)
   {
      return colTypes[column].alignment;
   }

   public void setColumnAlignment(int column,int val)
   {
     colTypes[column].alignment = val;
   }



}

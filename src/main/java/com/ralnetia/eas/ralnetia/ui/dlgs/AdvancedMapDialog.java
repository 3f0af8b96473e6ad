/*
 * Edits and prints a partition area's list of source-to-target member mappings as a two-column
 * table. The constructor builds the header, table and button panels, then fillAreaMap loads the
 * area's mappings, showing empty names as the localized void text and appending a placeholder row
 * whose two cells hold the localized click-to-edit text. Table updates go to tableRowUpdated,
 * which deletes emptied rows, fills a blank cell with the void text and keeps one placeholder row,
 * while the ignoreUpdate counter silences it during the dialog's own writes. handleOk writes the
 * rows back into the area, and printAdvancedMap renders a saved map without opening the dialog.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultPartitionArea;
import com.ralnetia.eas.ralnetia.defs.DefaultPartitionMap;
import com.ralnetia.eas.ralnetia.ui.windows.partition.EditMemberDialog;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.FlowPanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.TitlePanel;
import com.ralnetia.eas.ui.VerticalPairPanel;
import com.ralnetia.eas.ui.ctable.CTable;
import com.ralnetia.eas.ui.ctable.PTreeTableRowColorAdapter;
import com.ralnetia.eas.ui.ctable.TableCellEditorListener;
import com.ralnetia.eas.ui.print.CPrintable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

public class AdvancedMapDialog extends StandardDialog {

  JLabel lblSource = new JLabel("", JLabel.LEFT);
  JLabel lblTarget = new JLabel("", JLabel.LEFT);
  JButton btnDelete = new JButton("Delete"); // Delete
  /**
   * The three buttons form one group that chooses how a cell is edited: a member selection dialog,
   * a free-text member dialog, or typing in the table itself.
   */
  JRadioButton rbMbrSel = new JRadioButton("MemberSel", true); // 0:MemberSel
  JRadioButton rbEditText = new JRadioButton("ShowEditText", false); // 1:ShowEditText
  JRadioButton rbEditTable = new JRadioButton("ShowEditTable", false); // 2:ShowEditTable
  /**
   * A counter rather than a flag, so nested suppressing blocks each raise and lower it, and
   * tableRowUpdated stays silent until the outermost block ends.
   */
  int ignoreUpdate = 0;
  /**
   * Cached placeholder text, loaded by getEditString on first use.
   */
  String newRow = null;
  /**
   * Cached void text that stands for an empty member name, loaded by getVoidString on first use.
   */
  String voidText = null;
  MapTable table = null;

  Database srcDb = null, tgtDb = null;

  JTextField tfSource = new JTextField(40);
  JTextField tfTarget = new JTextField(40);
  DefaultPartitionArea area = null;

  /**
   * Table subclass whose only change is to hand double clicks to the owning dialog.
   */
  static class MapTable extends CTable
  {
    private final AdvancedMapDialog dialog;

    MapTable(AdvancedMapDialog amdlg)
    {
      dialog = amdlg;
    }

    public void doCellDblClick(int row, int col)
    {
      dialog.doCellDblClick(row, col);
    }

  }

  public AdvancedMapDialog(Database srcDb, Database tgtDb, DefaultPartitionArea area)
  {
    super((Frame)null, "Title", true);
    this.srcDb = srcDb;
    this.tgtDb = tgtDb;
    this.area = area;
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(getAreaPanel(), BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(getTable()), BorderLayout.CENTER);
    getContentPane().add(getBtnPanel(), BorderLayout.SOUTH);
    // Runs after getTable has created the table, because fillAreaMap writes into it.
    fillAreaMap();
  }

  public void handleOk()
  {
    // Commits a cell still being typed so its value is read below; the commit may delete its row,
    // so the rows are counted after it.
    table.editingStopped(null);
    int rows = table.getRowCount();
    // The area's map is cleared and rebuilt from the rows, so a row deleted in the table is
    // dropped from the area.
    area.getAdvancedMap().clear();
    for(int i=0; i<rows; i++)
    {
      String sSrc = (String)table.getCellData(i,0);
      String sTgt = (String)table.getCellData(i,1);
      // Skips the placeholder row, and also any row where either cell still holds the placeholder
      // text.
      if(sSrc.equals(getEditString()) || sTgt.equals(getEditString())) continue;
      // Void text, matched case-insensitively, is stored as an empty string, which reverses what
      // fillAreaMap does.
      if(sSrc.equalsIgnoreCase(getVoidString())) sSrc = "";
      if(sTgt.equalsIgnoreCase(getVoidString())) sTgt = "";
      area.getAdvancedMap().add(new DefaultPartitionMap(sSrc, sTgt));
    }
    super.handleOk();
  }

  JPanel getAreaPanel() {
    JPanel pnl = new JPanel();
    pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
    // This is set before the item listeners are attached, so it fires none of them while table is
    // still null.
    rbMbrSel.setSelected(true);
    LocalizeUtils.localizeComponents(resources,
        new Component[] {rbMbrSel, rbEditText, rbEditTable });
    lblSource.setForeground(Color.blue);
    lblTarget.setForeground(Color.blue);
    lblSource.setText(getString("Source"));
    lblTarget.setText(getString("Target"));
    tfSource.setText(area.getSource());
    tfTarget.setText(area.getTarget());
    // The area's source and target are shown read-only, with the selection cleared to position 0.
    tfSource.setEditable(false);
    tfTarget.setEditable(false);
    tfSource.setSelectionStart(0);
    tfTarget.setSelectionStart(0);
    tfSource.setSelectionEnd(0);
    tfTarget.setSelectionEnd(0);
    pnl.add(new VerticalPairPanel(lblSource, tfSource));
    pnl.add(new VerticalPairPanel(lblTarget, tfTarget));
    TitlePanel tpPanel = new TitlePanel(new FlowLayout(FlowLayout.LEFT,10,2),
        getString("Editing"));
    tpPanel.add(rbMbrSel);
    tpPanel.add(rbEditText);
    tpPanel.add(rbEditTable);

    ButtonGroup rbGroup = new ButtonGroup();
    rbGroup.add(rbMbrSel);
    rbGroup.add(rbEditText);
    rbGroup.add(rbEditTable);
    pnl.add(new FlowPanel(tpPanel, 0));
    rbMbrSel.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        boolean b = (e.getStateChange() == ItemEvent.SELECTED);
        if(b)
        {
          table.editingStopped(null);
          table.setEditable(false);
        }
      }
    }
    );
    rbEditText.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        boolean b = (e.getStateChange() == ItemEvent.SELECTED);
        if(b)
        {
          table.editingStopped(null);
          table.setEditable(false);
        }
      }
    }
    );
    rbEditTable.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        boolean b = (e.getStateChange() == ItemEvent.SELECTED);
        if(b)
        {
          // Commits any open edit, then enables typing in the cells, which also makes
          // doCellDblClick do nothing.
          table.editingStopped(null);
          table.setEditable(true);
        }
      }
    }
    );
    return pnl;
  }

  CTable getTable()
  {
    // Created once; later calls return the same table.
    if(table != null) return table;
    table = new MapTable(this);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setCellEditorListener(new TableCellEditorListener()
    {
      public boolean isCellEditable(int row, int column)
      {
        // Cells are editable only while table-edit mode is selected, checked on each call.
        return(rbEditTable.isSelected());
      }

      public TableCellEditor getCellEditor(int i, int j)
      {
        return null;
      }

      public void populateEditorComponent(JTable jtable, Object value, boolean isSelected,
                                          int row, int column, Component component)
      {
      }

      public boolean validateData(int row, int column, Object value)
      {
        return true;
      }
    }
        );
    table.setMaxColumns(2);
    table.setColumnName(0, getString("SourceMembers"));
    table.setColumnName(1, getString("TargetMembers"));
    table.setEditable(rbEditTable.isSelected());
    table.setRowColor(new ColorAdapter());
    table.getModel().addTableModelListener(new TableModelListener()
    {
      public void tableChanged(TableModelEvent e)
      {
        // Only cell updates are handled; row inserts and deletes, including those made by
        // tableRowUpdated itself, are ignored.
        if(e.getType() != TableModelEvent.UPDATE) return;
        tableRowUpdated(e.getFirstRow(), e.getColumn());
      }
    }
    );
    return table;
  }

  String getString(String key)
  {
    return ResourceUtilities.getStringSafely(resources, key);
  }

  private void tableRowUpdated(int row, int column)
  {
    // Returns at once while the dialog is writing cells itself, so those writes are not normalised
    // again.
    if(ignoreUpdate > 0) return;
    String newName = getEditString();
    String src = table.getCellData(row, 0).toString().trim();
    String tgt = table.getCellData(row, 1).toString().trim();
    // A cell counts as blank when it is empty after trimming or still holds the placeholder text;
    // the void text does not count as blank here.
    boolean bSrcVoid = (src.length() < 1) || src.equals(newName);
    boolean bTgtVoid = (tgt.length() < 1) || tgt.equals(newName);
    // Rows with nothing real left are deleted: both cells blank, or one cell void (in any case)
    // and the other blank.
    if(bSrcVoid && bTgtVoid)
    {
      table.delRow(row);
    }
    else if(src.equalsIgnoreCase(getVoidString()) && bTgtVoid)
    {
      table.delRow(row);
    }
    else if(tgt.equalsIgnoreCase(getVoidString()) && bSrcVoid)
    {
      table.delRow(row);
    }
    else
    {
      // Otherwise each blank cell is filled with the void text. For example, typing A into the
      // placeholder row's source leaves its target holding the placeholder, so the target becomes
      // the void text and the row maps A to void.
      ignoreUpdate++;
      if(bSrcVoid) table.setCellData(row, 0, getVoidString());
      if(bTgtVoid) table.setCellData(row, 1, getVoidString());
      ignoreUpdate--;
    }
    // Runs after every handled update; in the example above the placeholder row was used up, so a
    // fresh one is appended.
    addNewRow();
  }

  private int getNewRow()
  {
    // Returns the index of the first row whose two cells both equal the placeholder text exactly,
    // or -1 when there is none.
    int rows = table.getRowCount();
    String newName = getEditString();
    for(int i = 0; i < rows; i++)
    {
      String src = (String)table.getCellData(i, 0);
      String tgt = (String)table.getCellData(i, 1);
      if(src.equals(newName) && tgt.equals(newName)) return i;
    }
    return -1;
  }

  private void addNewRow()
  {
    int iNewRow = getNewRow();
    // At most one placeholder row is added; nothing happens if one already exists.
    if(iNewRow >= 0) return;

    String newName = getEditString();
    // The writes are wrapped in ignoreUpdate so that filling the new row does not call
    // tableRowUpdated.
    ignoreUpdate++;
    iNewRow = table.addRow();
    table.setCellData(iNewRow, 0, newName);
    table.setCellData(iNewRow, 1, newName);
    ignoreUpdate--;
  }

  void editMemberCell(int row, int col)
  {
    String newName;
    String oldName = (String)table.getCellData(row, col);
    // Column 0 draws members from the source database, column 1 from the target.
    Database db = col == 0 ? srcDb : tgtDb;
    if(rbMbrSel.isSelected())
    {
      // Placeholder or void cells open the selection dialog with nothing preselected; a real name
      // is passed in as the starting selection.
      if(oldName.equalsIgnoreCase(getEditString()) || oldName.equalsIgnoreCase(getVoidString()))
        newName = MemberSelectDialog.showSelectionDialog(db, 1);
      else
        newName = MemberSelectDialog.showSelectionDialog(db, oldName, 1);
    }
    else
    {
      String defStr = "";
      // The text dialog starts empty for placeholder or void cells, and otherwise with the current
      // name.
      if(!oldName.equalsIgnoreCase(getEditString()) && !oldName.equalsIgnoreCase(getVoidString()))
        defStr = oldName;
      newName = EditMemberDialog.showEditMemberDialog(defStr, false);
    }
    // A null result leaves the cell as it was.
    if(newName != null) table.setCellData(row, col, newName);
  }

  /**
   * Double click edit member name (if not in table edit button)
   *
   */
  public void doCellDblClick(int row, int col)
  {
    // In table-edit mode the double click is left to the table's own editing.
    if(!rbEditTable.isSelected()) editMemberCell(row, col);
  }

  JPanel getBtnPanel()
  {
    // Sets the inherited buttons field to a panel with Delete ahead of the standard OK, Cancel and
    // Help buttons.
    buttons = new ButtonPanel(new JButton[]
             {
                 btnDelete,
                 okBtn,
                 cancelBtn,
                 helpBtn
             }
         );
    btnDelete.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        onDelete();
      }

    }
        );
    LocalizeUtils.localizeWindow(resources, this, new Component[]
                                 {
                                     btnDelete}
                                 );
    return buttons;
  }

  void onDelete()
  {
    // Commits any open edit first, so the selected row and its cell values are current.
    table.editingStopped(null);
    int iRow = table.getSelectedRow();
    if(iRow < 0) return;
    String aV = table.getCellData(iRow, 0).toString();
    String dV = table.getCellData(iRow, 1).toString();
    // Deletes the selected row unless both cells hold the placeholder text, so the placeholder row
    // cannot be removed.
    if(!aV.equals(getEditString()) || !dV.equals(getEditString()))
    {
      table.delRow(iRow);
    }
  }

  void fillAreaMap()
  {
    // Raised for the whole load, so none of these writes reach tableRowUpdated.
    ignoreUpdate++;
    int i = 0;
    List ll = area.getAdvancedMap();
    for(Iterator it = ll.iterator(); it.hasNext(); i++)
    {
      DefaultPartitionMap map = (DefaultPartitionMap)it.next();
      int ii = table.addRow();
      String src = map.getSource();
      String tgt = map.getTarget();
      // Empty names are shown as the void text; handleOk turns them back into empty strings.
      if(src.length() < 1) src = getVoidString();
      if(tgt.length() < 1) tgt = getVoidString();
      table.setCellData(ii, 0, src);
      table.setCellData(ii, 1, tgt);
    }
    // Each load ends with the placeholder row, placed after all the mappings.
    int ii = table.addRow();
    table.setCellData(ii, 0, getEditString());
    table.setCellData(ii, 1, getEditString());
    ignoreUpdate--;
  }

  private String getEditString()
  {
    if(newRow == null) newRow = getString("clicktoedit");
    return(newRow);
  }

  private String getVoidString()
  {
    if(voidText == null) voidText = getString("void");
    return(voidText);
  }

  public static void printAdvancedMap(CPrintable cprintable, DefaultPartitionArea dpa)
  {
    Iterator it = dpa.getAdvancedMap().iterator();
    DefaultTableModel defaulttablemodel = null;
    // Because the method is static, it reads the dialog's resource bundle for the default locale
    // directly instead of using the instance resources.
    ResourceBundle rb = ResourceUtilities.getBundle(AdvancedMapDialog.class, Locale.getDefault());
    String void_text = ResourceUtilities.getStringSafely(rb, "void");
    while (it.hasNext())
    {
      // The heading and the table model are created on the first mapping only, so an area with an
      // empty map prints nothing.
      if (defaulttablemodel == null)
      {
        defaulttablemodel = new DefaultTableModel();
        cprintable.addBoldObject("Advanced Area Mappings: ");
        cprintable.startNewLine();
        cprintable.addObject(ResourceUtilities.getStringSafely(rb, "Source") + " " + dpa.getSource());
        cprintable.startNewLine();
        cprintable.addObject(ResourceUtilities.getStringSafely(rb, "Target") + " " + dpa.getTarget());
        cprintable.startNewLine();
        String columnNames[] = { ResourceUtilities.getStringSafely(rb, "SourceMembers"),
            ResourceUtilities.getStringSafely(rb, "TargetMembers") };
        defaulttablemodel.setColumnIdentifiers(columnNames);
      }
      DefaultPartitionMap dpm = (DefaultPartitionMap) it.next();
      String source = dpm.getSource();
      String target = dpm.getTarget();
      // Empty names print as the void text, as they appear in the dialog.
      if (source.length() < 1)
      {
        source = void_text;
      }
      if (target.length() < 1)
      {
        target = void_text;
      }
      defaulttablemodel.addRow(new String[] {source, target});
    }

    if (defaulttablemodel != null)
    {
      cprintable.addObject(defaulttablemodel);
    }
  }

  /**
   * Gives the placeholder row blue text on a white background; other rows keep the base adapter's
   * colours.
   */
  class ColorAdapter extends PTreeTableRowColorAdapter {

    public Color getForeground(int row)
    {
      if(table.getCellData(row,0).toString().equals(getEditString()) &&
         table.getCellData(row,1).toString().equals(getEditString()))
         return Color.blue;
      return super.getForeground(row);
    }

    public Color getBackground(int row)
    {
      if(table.getCellData(row,0).toString().equals(getEditString()) &&
         table.getCellData(row,1).toString().equals(getEditString()))
         return Color.white;
      return super.getBackground(row);
     }

    }
}

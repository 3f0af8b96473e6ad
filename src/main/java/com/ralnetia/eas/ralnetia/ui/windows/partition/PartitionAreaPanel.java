/*
 * Edits a partition's list of source-to-target area mappings in a four-column table: source,
 * source cell count, target, target cell count. The last row is a placeholder that holds the
 * localized "click to edit" string in both the source and target columns. Editing it creates a
 * real mapping and a fresh placeholder is appended. Table rows and areaList entries are matched by
 * index. updateAreaList copies cell text into the list, and getInfo validates the rows and stores
 * the non-placeholder entries on the partition. Three radio buttons set how a cell is edited: a
 * member-selection dialog, a text dialog, or typing directly in the table. The ignoreUpdate
 * counter mutes tableRowUpdated while the code itself writes cells.
 */
package com.ralnetia.eas.ralnetia.ui.windows.partition;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.defs.DefaultPartitionArea;
import com.ralnetia.eas.ralnetia.ui.dlgs.AdvancedMapDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.MemberSelectDialog;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.SimplePanel;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TitlePanel;
import com.ralnetia.eas.ui.ctable.CCellEditor;
import com.ralnetia.eas.ui.ctable.CTable;
import com.ralnetia.eas.ui.ctable.PTreeTableRowColorAdapter;
import com.ralnetia.eas.ui.ctable.TableCellEditorListener;
import com.ralnetia.eas.ui.ctable.TextDelegate;
import com.ralnetia.eas.ui.print.CPrintable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

// =============================================================================
// == CLASS PartitionAreaPanel
// =============================================================================
public class PartitionAreaPanel extends JPanel
{
  // Resource Bundle
  ResourceBundle bundle = ResourceUtilities.getBundle(getClass(), Locale.getDefault());


  // User Interfaces
  DefaultPartition partition;
  /**
   * Only one of these three radio buttons can be selected at a time because they share a
   * ButtonGroup. Each of their listeners calls onEnableMemberSelection.
   */
  JRadioButton rbMemberSelection = new JRadioButton("MemeberSelection", true);
  JRadioButton rbEditText = new JRadioButton("ShowEditText", false);
  JRadioButton rbEditTable = new JRadioButton("ShowEditTable", false);
  JCheckBox chkCellCount = new JCheckBox("ShowCellCount");
  AreaTable table = null;
  JButton delBtn = new JButton("Delete");
  JButton advancedBtn = new JButton("Advanced");

  // Objects for logics.
  List areaList;
  /**
   * Supplies the source and target databases and the title used for error messages.
   */
  PartitionInfo info = null;
  /**
   * A counter rather than a flag, so nested suppressing sections such as addNewRow called inside
   * tableRowUpdated restore the previous level correctly. tableRowUpdated does nothing while it is
   * above zero.
   */
  int ignoreUpdate = 0;
  /**
   * Caches the placeholder string on first use by getEditString.
   */
  String newRow = null;
  /**
   * Set by deletes, row edits and accepted advanced maps. hasChanged reports it and resetChanged
   * clears it.
   */
  boolean changed = false;
  JTextField tfArea = null;

  // ====================
  // == Constructors ==
  // ====================
  public PartitionAreaPanel(PartitionInfo info)
  {
    // With no partition the panel starts with only the placeholder row.
    this(info, null);
  }

  // ----------------------------------------------------------------
  // Constructor: PartitionAreaPanel(info, partition)
  // ----------------------------------------------------------------
  public PartitionAreaPanel(PartitionInfo info, DefaultPartition partition)
  {
    Container editingPanel;

    // Save the context information.
    this.partition = partition;
    this.info = info;

    // Must run before fillAreaMap and any row deletion, because those index into areaList.
    createAreaList();

    // Create the panel
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    editingPanel = new TitlePanel(new FlowLayout(FlowLayout.LEFT, 10, 2),
                                  getString("Editing"));

    editingPanel.add(rbMemberSelection);
    editingPanel.add(rbEditText);
    editingPanel.add(rbEditTable);
    ButtonGroup editingGroup = new ButtonGroup();
    editingGroup.add(rbMemberSelection);
    editingGroup.add(rbEditText);
    editingGroup.add(rbEditTable);

    add(Box.createVerticalStrut(10));
    add(editingPanel);
    add(new SimplePanel(chkCellCount));
    // getMainPanel creates the table through getTable, so fillAreaMap and enableAdvanced below can
    // only run after this call.
    add(getMainPanel());

    // Fill table.
    fillAreaMap();
    // Listeners are attached after the initial fill, so filling the table does not trigger the
    // checkbox or button handlers.
    addListeners();
    enableAdvanced();

    // Shrink area map table size.
    try {
      // The table's parent is the scroll pane viewport. Setting its preferred height to five row
      // heights keeps the table short in the layout. Any failure here only leaves the default
      // size.
      JComponent sp = (JComponent)table.getParent();
      Dimension size = sp.getPreferredSize();

      size.height = table.getRowHeight()*5;
      sp.setPreferredSize(size);
    }
    catch (Exception ignored)
    {
    }

    changed = false; // Reset the change state after data is filled.
  }

  // ----------------------------------------------------------------------------
  // METHOD: createAreaList()
  // ----------------------------------------------------------------------------
  private void createAreaList()
  {
    if (partition != null) {
      try {
        // Working on a duplicate list means edits stay local until getInfo calls setAreaList. If
        // the partition throws, the panel starts empty.
        areaList = partition.getDupAreaList();
      }
      catch (Exception e) {
        areaList = new ArrayList();
      }
    }
    else {
      areaList = new ArrayList();
    }
  }

  // --------------------------------------------------------------------------
  // METHOD: getMainPanel()
  // --------------------------------------------------------------------------
  JPanel getMainPanel()
  {
    JPanel p = new JPanel(new BorderLayout(5, 5));

    localizeComponents();

    // Create the Area map table.
    p.add(new JScrollPane(getTable()), BorderLayout.CENTER);
    p.add(new ButtonPanel(new JButton[]{delBtn, advancedBtn}),
          BorderLayout.SOUTH);

    return(p);
  }

  // ----------------------------------------------------------------------------
  // METHOD: localizeComponents()
  // ----------------------------------------------------------------------------
  void localizeComponents()
  {
    // These are the components whose texts get localized.
    Component comps[] = new Component[] {
        rbMemberSelection,
        rbEditText, rbEditTable, chkCellCount, delBtn,
        advancedBtn};
    LocalizeUtils.localizeWindow(bundle, this, comps);
  }

  // --------------------------------------------------------------------------
  // METHOD: addListeners()
  // --------------------------------------------------------------------------
  void addListeners()
  {
    // Delete an area maping from table.
    delBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev)
      {
        onDelAreaMap();
      }
    }
    );

    // Advanced button.
    advancedBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev)
      {
        onAdvanced();
      }
    }
    );

    // Toggle Show cell count option.
    chkCellCount.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent ev)
      {
        onShowCellCount(ev.getStateChange() == ItemEvent.SELECTED);
      }
    }
    );

    // Editing type is changed, update table cell editing.
    rbMemberSelection.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent ev)
      {
        if (ev.getStateChange() == ItemEvent.SELECTED) {
          onEnableMemberSelection();
        }
      }
    }
    );

    // Editing type is changed, update table cell editing.
    rbEditText.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent ev)
      {
        if (ev.getStateChange() == ItemEvent.SELECTED) {
          onEnableMemberSelection();
        }
      }
    }
    );

    // Editing type is changed, and enable/disable table cell editing.
    rbEditTable.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent ev)
      {
        if (ev.getStateChange() == ItemEvent.SELECTED) {
          onEnableMemberSelection();
        }
      }
    }
    );
  }

  // --------------------------------------------------------------------------
  // METHOD: getTable()
  // --------------------------------------------------------------------------
  private CTable getTable()
  {
    // The table is created once. Later calls return the same instance.
    if (table!=null)
      return(table);

    // Create a table.  Don't make it editable cell.
    table = new AreaTable(PartitionAreaPanel.this);
    // Any change of selection re-evaluates whether the Advanced button is enabled.
    table.getSelectionModel().addListSelectionListener(
      new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent ev)
        {
          enableAdvanced();
        }
      }
    );
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setCellEditorListener(new TableCellEditorListener() {
      // Returning null leaves the choice of editor to CTable. The editor configured below is the
      // table's default editor for Object.
      public TableCellEditor getCellEditor(int row, int column)
      {
        return(null);
      }
      public boolean isCellEditable(int row, int column)
      {
        // The cell-count columns (1 and 3) are never editable. Source and target are editable only
        // in table-edit mode. Double-clicks cover the other two modes.
        if (column == 1 || column == 3) {
          return(false);
        }

        return(rbEditTable.isSelected());
      }
      public void populateEditorComponent(JTable table, Object val,
                                          boolean sel, int row, int col,
                                          Component ret)
      {
      }
      public boolean validateData(int row, int column, Object val)
      {
        return(true);
      }
    }
    );

    CCellEditor editor;

    editor = (CCellEditor) table.getDefaultEditor(Object.class);
    // AreaDelegate opens the placeholder cell with an empty field instead of the placeholder text.
    editor.setTextDelegate(new AreaDelegate());

    // Make four columns and set the names of these columns.
    table.setMaxColumns(4);
    table.setColumnName(0, getString("Source"));
    table.setColumnName(1, getString("CellCount"));
    table.setColumnName(2, getString("Target"));
    table.setColumnName(3, getString("CellCount"));
    table.setEditable(rbEditTable.isSelected());

    // Set the row colors
    table.setRowColor(new ColorAdapter());

    // Watch the table updated or not.
    table.getModel().addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent ev)
      {
        if (ev.getType() == TableModelEvent.UPDATE) {
          // Only UPDATE events are forwarded. Row inserts and deletes made by addRow and delRow do
          // not reach tableRowUpdated through this test.
          tableRowUpdated(ev.getFirstRow(), ev.getColumn());
        }
      }
    }
    );

    // Return the table.
    return(table);
  }

  // ----------------------------------------------------------------------------
  // METHOD: getString(key)
  // ----------------------------------------------------------------------------
  private String getString(String key)
  {
    return(ResourceUtilities.getStringSafely(bundle, key));
  }
  // --------------------------------------------------------------------------
  // METHOD: stopEditing()
  // --------------------------------------------------------------------------
  private void stopEditing()
  {
    // Ends any in-place cell edit so its value is in the model before the table is read or
    // changed.
    table.editingStopped(null);
  }

  // --------------------------------------------------------------------------
  // METHOD: onDelAreaMap()
  // --------------------------------------------------------------------------
  private void onDelAreaMap()
  {
    int row = 0;
    String editString;
    String source, target;

    // Commits a pending in-table edit first, so the deleted row and the areaList index still
    // match.
    stopEditing();

    if ((row = table.getSelectedRow()) < 0) {
      return;
    }

    editString = getEditString();
    source = table.getCellData(row, 0).toString();
    target = table.getCellData(row, 2).toString();
    // The placeholder row cannot be deleted. It stays so the user always has a row to type into.
    if (source.equals(editString) && target.equals(editString)) {
      // Prevents deleting the edit row
      return;
    }

    // The table row and the areaList entry are removed at the same index so the two stay aligned.
    table.delRow(row);
    areaList.remove(row); // remove item from list.

    enableAdvanced();
    changed = true;
  }

  // --------------------------------------------------------------------------
  // METHOD: tableRowUpdated()
  // --------------------------------------------------------------------------
  private void tableRowUpdated(int row, int column)
  {
    boolean sourceBlank;
    boolean destBlank;
    String editString;

    // Skips events caused by this class's own writes, such as filling rows, appending the
    // placeholder, or blanking cells below.
    if (ignoreUpdate > 0) {
      return;
    }

    // Cell-count cells are written only by this class, so changes to them never mark the panel
    // changed.
    if (column == 1 || column == 3) { // Cell count update.
      return;
    }

    editString = getEditString();

    // remove any mixed blank and default string
    String sourceArea, destArea;
    sourceArea = table.getCellData(row, 0).toString().trim();
    destArea = table.getCellData(row, 2).toString().trim();
    // A side counts as blank when it is empty or still shows the placeholder. For example, typing
    // "East" into the placeholder's source gives sourceBlank false and destBlank true.
    sourceBlank = (sourceArea.length() < 1 || sourceArea.equals(editString));
    destBlank = (destArea.length() < 1 || destArea.equals(editString));
    if (sourceBlank && destBlank) {
      // A row blanked on both sides is dropped from the table and, when present, from the
      // areaList at that index.
      table.delRow(row);
      if (row < areaList.size()) {
        areaList.remove(row);
      }
    }
    else {
      // Recomputes the count only for the column that changed. updateCellCount writes it into
      // column + 1.
      if (chkCellCount.isSelected()) {
        updateCellCount(row, column);
      }

      // Any side still showing the placeholder text is cleared to "". Otherwise getNewRow would
      // not treat the edited row as the placeholder, and the row would keep the placeholder text.
      // In the "East" example the target becomes "", and addNewRow then appends a new placeholder.
      ignoreUpdate++; // disable additional update
      if (sourceBlank) {
        table.setCellData(row, 0, "");
      }
      if (destBlank) {
        table.setCellData(row, 2, "");
      }
      ignoreUpdate--;
    }

    changed = true;

    // Editing the placeholder turns it into a real row, so a new placeholder is appended when none
    // remains.
    addNewRow();
  }

  // --------------------------------------------------------------------------
  // METHOD: getNewRow()
  // --------------------------------------------------------------------------
  private int getNewRow()
  {
    int rows = table.getRowCount();
    String editString = getEditString();
    String source, target;

    // Finds the first row whose source and target both equal the placeholder string, or returns
    // -1.
    for (int i = 0; i < rows; i++) {
      source = (String)table.getCellData(i, 0);
      target = (String)table.getCellData(i, 2);
      if (source.equals(editString) && target.equals(editString)) {
        return(i);
      }
    }

    return(-1);
  }

  // --------------------------------------------------------------------------
  // METHOD: addNewRow()
  // --------------------------------------------------------------------------
  private void addNewRow()
  {
    // Makes sure at most one placeholder is added here.
    if (getNewRow() >= 0) {
      return;
    }

    String editString = getEditString();
    int row;

    ignoreUpdate++;
    row = table.addRow();
    table.setCellData(row, 0, editString);
    table.setCellData(row, 2, editString);
    // The new entry keeps areaList in step with the row just turned into a real mapping. Its text
    // is filled in later by updateAreaList.
    areaList.add(new DefaultPartitionArea("", ""));

    enableAdvanced();
    ignoreUpdate--;
  }

  // --------------------------------------------------------------------------
  // METHOD: fillAreaMap()
  // --------------------------------------------------------------------------
  private void fillAreaMap()
  {
    int row = 0;
    DefaultPartitionArea area;
    Iterator iter;

    // Rows are written by index, one per area the partition's iterator returns, and the
    // placeholder goes into the index after the last area. That placeholder gets no areaList
    // entry, so areaList can be one shorter than the table. updateAreaList stops at whichever ends
    // first.
    ignoreUpdate++; // Prevents invoking tableRowUpdated();

    if (partition != null) {
      for (iter = partition.getAreaIterator(), row = 0; iter.hasNext(); row++) {
        area = (DefaultPartitionArea)iter.next();
        table.setCellData(row, 0, area.getSource());
        table.setCellData(row, 2, area.getTarget());
      }

      // The checkbox is unchecked at construction, so counts are only filled here if that default
      // ever changes.
      if (chkCellCount.isSelected()) {
        showCellCount();
      }
    }

    table.setCellData(row, 0, getEditString());
    table.setCellData(row, 2, getEditString());
    ignoreUpdate--;
  }

  // --------------------------------------------------------------------------
  // METHOD: getEditString()
  // --------------------------------------------------------------------------
  private String getEditString()
  {
    if (newRow == null) {
      // Read from the bundle on first use and reused afterward, so every comparison in the class
      // uses the same string.
      newRow = getString("clicktoedit");
    }

    return(newRow);
  }

  // --------------------------------------------------------------------------
  // METHOD: getInfo()
  // --------------------------------------------------------------------------
  public boolean getInfo(DefaultPartition partition, boolean verify)
  {
    // The partition parameter hides the field of the same name. The result is written to the
    // object passed in.
    String editString = getEditString();
    String source, target;
    int rows, i;
    boolean completed = false;

    // Editing must stop and areaList be refreshed before the rows are checked, so that typed but
    // uncommitted text is counted and stored.
    stopEditing(); // stop cell editing

    // Update area data.
    updateAreaList();

    for (i = 0, rows = table.getRowCount(); i < rows; i++) {
      source = ((String)table.getCellData(i, 0)).trim();
      target = ((String)table.getCellData(i, 2)).trim();

      // If cell data is 'clicktoEdit', then set as an empty string.  That is
      // this string is a default value and doesn't hold any string users entered.
      if (source.equals(editString)) {
        source = "";
      }
      if (target.equals(editString)) {
        target = "";
      }

      // Ignore the empty row.
      if (source.length() < 1 && target.length() < 1) {
        continue;
      }

      // If source and destination cell are not empty, then allow continue
      // processing.  Otherwise, popup an error message if asked.
      if (source.length() < 1 || target.length() < 1) {
        if (verify) {
          StandardMessages.showErrorMessage(bundle, info.getMsgTitle(),
                                            "IncompleteAreaMaping");
          table.requestFocus();
          table.setRowSelectionInterval(i, i);
          return(false);
        }
      }
      else {
        completed = true; // Indicated completed definition.
      }
    }

    // If not completed at all (i.e, all rows are empty) and asked for
    // verification, then popup an error messsage.
    if (!completed && verify) {
      StandardMessages.showErrorMessage(bundle, info.getMsgTitle(),
                                        "IncompleteAreaMaping");
      table.requestFocus();
      return(false);
    }

    // Nothing is stored when verification fails. Otherwise getAreaList drops entries that still
    // hold the placeholder on either side.
    partition.setAreaList(getAreaList());
    return(true);
  }

  // --------------------------------------------------------------------------
  // METHOD: editMemberCell()
  // --------------------------------------------------------------------------
  void editMemberCell(int row, int column)
  {
    String member;
    Database db;

    member = (String)table.getCellData(row, column);
    // Column 0 edits use the source database. Every other column, in practice column 2, uses the
    // target database.
    db = column == 0 ? info.getSourceDatabase() : info.getTargetDatabase();

    // The placeholder is matched ignoring case and treated as no member, so the dialog opens with
    // nothing preset.
    if (member.equalsIgnoreCase(getEditString())) {
      member = "";
    }

    if (rbMemberSelection.isSelected()) {
      if (member.equals(getEditString())) {
        member = MemberSelectDialog.showSelectionDialog(db, 0);
      }
      else {
        member = MemberSelectDialog.showSelectionDialog(db, member, 0);
      }
    }
    else if (rbEditText.isSelected()) {
      // In text-edit mode the dialog opens in its logical mode, titled as an area definition.
      member = EditMemberDialog.showEditMemberDialog(member, true);
    }

    // Update data.
    if (member != null) {
      table.setCellData(row, column, member);
    }
  }

  // --------------------------------------------------------------------------
  // METHOD: doCellDblClick()
  // --------------------------------------------------------------------------
  public void doCellDblClick(int row, int column)
  {
    // Pop up a member select/edit dialog if a source/target cell is clicked.
    if (!rbEditTable.isSelected() && (column == 0 || column == 2)) {
      editMemberCell(row, column);
    }
  }

  // --------------------------------------------------------------------------
  // METHOD: onEnableMemberSelection()
  // --------------------------------------------------------------------------
  void onEnableMemberSelection()
  {
    // Ends an open cell edit before switching modes, so the typed value is kept rather than left
    // in an editor that may no longer be allowed.
    stopEditing();
    table.setEditable(rbEditTable.isSelected());
  }
  // --------------------------------------------------------------------------
  // METHOD: onShowCellCount()
  // --------------------------------------------------------------------------
  void onShowCellCount(boolean checked)
  {
    if (!checked) {
      hideCellCount();
    }
    else {
      showCellCount();
    }
  }

  // --------------------------------------------------------------------------
  // METHOD: hideCellCount()
  // --------------------------------------------------------------------------
  void hideCellCount()
  {
    // Clears columns 1 and 3 on every row. tableRowUpdated ignores those columns, so hiding counts
    // does not set changed.
    int rows = table.getRowCount();
    int i;

    for (i = 0; i < rows; i++) {
      table.setCellData(i, 1, "");
      table.setCellData(i, 3, "");
    }
  }

  // --------------------------------------------------------------------------
  // METHOD: showCellCount()
  // --------------------------------------------------------------------------
  void showCellCount()
  {
    int rows = table.getRowCount();
    int i;
    String cellText, editString;
    Database sourceDB, targetDB;

    sourceDB = info.getSourceDatabase();
    targetDB = info.getTargetDatabase();
    editString = getEditString();

    for (i = 0; i < rows; i++) {
      // Source cell.
      cellText = (table.getCellData(i, 0).toString()).trim();
      // Counts are looked up for the member name without one pair of enclosing single quotes.
      // Empty cells and the placeholder get an empty count.
      cellText = removeQuoteString(cellText);
      if (cellText.length() > 0 && !cellText.equals(editString)) {
        cellText = MemberSelectDialog.getCellCount(sourceDB, cellText);
        table.setCellData(i, 1, cellText);
      }
      else {
        table.setCellData(i, 1, "");
      }
      // Destination cell.
      cellText = (table.getCellData(i, 2).toString()).trim();
      cellText = removeQuoteString(cellText);
      if (cellText.length() > 0 && !cellText.equals(editString)) {
        cellText = MemberSelectDialog.getCellCount(targetDB, cellText);
        table.setCellData(i, 3, cellText);
      }
      else {
        table.setCellData(i, 3, "");
      }
    }
  }

  // --------------------------------------------------------------------------
  // METHOD: updateCellCount()
  // --------------------------------------------------------------------------
  void updateCellCount(int row, int column)
  {
    int i;
    String cellText, editString;
    Database db;

    // column is 0 or 2 here, so the count goes into column 1 or 3.
    i = row;
    editString = getEditString();

    cellText = (table.getCellData(i, column).toString()).trim();
    cellText = removeQuoteString(cellText);
    db = (column == 0)
         ? info.getSourceDatabase()
         : info.getTargetDatabase();
    if (cellText.length() > 0 && !cellText.equals(editString)) {
      cellText = MemberSelectDialog.getCellCount(db, cellText);
      table.setCellData(i, column + 1, cellText);
    }
    else {
      table.setCellData(i, column + 1, "");
    }
  }

  // --------------------------------------------------------------------------
  // METHOD: onAdvanced()
  // --------------------------------------------------------------------------
  void onAdvanced()
  {
    AdvancedMapDialog amd;
    Database sourceDB, targetDB;
    DefaultPartitionArea area;
    int row = 0;

    sourceDB = info.getSourceDatabase();
    targetDB = info.getTargetDatabase();

    // areaList is refreshed before the entry is fetched, so the dialog sees the row's current
    // source and target text.
    stopEditing();
    if ((row = table.getSelectedRow()) < 0) {
      return;
    }
    updateAreaList();
    // Uses the table's row index as the areaList index. Advanced is disabled on the placeholder
    // row, and those are the rows that may have no entry.
    area = (DefaultPartitionArea)areaList.get(row);

    amd = new AdvancedMapDialog(sourceDB, targetDB, area);
    // changed is set only when doModal returns true. Otherwise the panel's change state is left as
    // it was.
    if (amd.doModal()) {
      changed = true;
    }

    amd = null;
  }

  // --------------------------------------------------------------------------
  // METHOD: updateAreaList()
  // --------------------------------------------------------------------------
  void updateAreaList()
  {
    int rows = table.getRowCount();
    Iterator iter;
    DefaultPartitionArea area;
    int i;

    // Copies columns 0 and 2 into the areaList entry with the same index. It stops at whichever of
    // the table rows or list entries runs out first.
    for (i = 0, iter = areaList.iterator();
         i < rows && iter.hasNext(); i++) {
      area = (DefaultPartitionArea)iter.next();
      area.setSource((String)table.getCellData(i, 0));
      area.setTarget((String)table.getCellData(i, 2));
    }
  }

  // --------------------------------------------------------------------------
  // METHOD: getAreaList()
  // --------------------------------------------------------------------------
  List getAreaList()
  {
    List list = new ArrayList();
    Iterator iter;
    DefaultPartitionArea area;
    String editString = getEditString();

    for (iter = areaList.iterator(); iter.hasNext(); ) {
      area = (DefaultPartitionArea)iter.next();
      // Drops any entry whose source or target still holds the placeholder, ignoring case. This
      // includes the entry addNewRow created for the current placeholder row.
      if (area.getSource().equalsIgnoreCase(editString)
          || area.getTarget().equalsIgnoreCase(editString)) {
        continue;
      }
      list.add(area);
    }

    return(list);
  }

  // --------------------------------------------------------------------------
  // METHOD: enableAdvanced()
  // --------------------------------------------------------------------------
  void enableAdvanced()
  {
    String sourceArea, destArea;
    int row;
    String editString;

    // Advanced is disabled with no selection or on the placeholder row. A row whose source or
    // target differs from the placeholder enables it.
    row = table.getSelectedRow();
    if (row < 0) {
      advancedBtn.setEnabled(false);
      return;
    }
    sourceArea = (table.getCellData(row, 0).toString()).trim();
    destArea = (table.getCellData(row, 2).toString()).trim();
    editString = getEditString();

    advancedBtn.setEnabled(!sourceArea.equals(editString) || !destArea.equals(editString));
  }

  // --------------------------------------------------------------------------
  // METHOD: removeQuoteString()
  // --------------------------------------------------------------------------
  String removeQuoteString(String s)
  {
    char c;

    if (s == null) {
      return(s);
    }
    // Strings shorter than two characters are returned unchanged. A single "'" is therefore never
    // stripped.
    if (s.length() < 2) {
      return(s);
    }
    c = s.charAt(0);
    // Strips exactly one outer pair of single quotes: "'Jan'" becomes "Jan", and "''x''" becomes
    // "'x'".
    if (c == '\'' && s.charAt(s.length() - 1) == '\'') {
      s = s.substring(1, s.length() - 1);
    }

    return(s);
  }

  // --------------------------------------------------------------------------
  // CLASS: ColorAdapter
  // --------------------------------------------------------------------------
  class ColorAdapter extends PTreeTableRowColorAdapter
  {
    // --------------------------------------------------------------------------
    // METHOD: getForeground()
    // --------------------------------------------------------------------------
    public Color getForeground(int row)
    {
      // The placeholder row is drawn in blue on white so it stands out from real mappings. Other
      // rows use the adapter's default colors.
      if (table.getCellData(row, 0).toString().equals(getEditString()) &&
          table.getCellData(row, 2).toString().equals(getEditString())) {
        return(Color.blue);
      }

      return(super.getForeground(row));
    }

    // --------------------------------------------------------------------------
    // METHOD: getBackground()
    // --------------------------------------------------------------------------
    public Color getBackground(int row)
    {
      if (table.getCellData(row, 0).toString().equals(getEditString()) &&
          table.getCellData(row, 2).toString().equals(getEditString())) {
        return(Color.white);
      }

      return(super.getBackground(row));
    }
  }

  // --------------------------------------------------------------------------
  // CLASS: AreaDelegate
  // --------------------------------------------------------------------------
  public class AreaDelegate extends TextDelegate
  {
    public void setValue(JTextField field, Object value)
    {
      // Opening the in-place editor on the placeholder shows an empty field, so the user types a
      // member instead of editing the placeholder text.
      if (value.toString().equals(getEditString())) {
        field.setText("");
      }
      else {
        super.setValue(field, value);
      }
    }
  }

  // --------------------------------------------------------------------------
  // METHOD: startPrinting()
  // --------------------------------------------------------------------------
  public void startPrinting(CPrintable cp, String title)
  {
    int rows;
    int i, size;
    String editString = getEditString();
    String source, target;
    DefaultTableModel dtm;
    DefaultPartitionArea area;

    // Cteate area map table model.
    dtm = new DefaultTableModel();
    // The printed table has only source and target. Cell counts are left out.
    dtm.setColumnIdentifiers(new String[] {
                             getString("Source"),
                             getString("Target")});

    // Start printing with title.
    cp.addBoldObject(title);
    cp.startNewLine();

    stopEditing();
    rows = table.getRowCount();
    for (i = 0; i < rows; i++) {
      source = ((String)table.getCellData(i, 0)).trim();
      target = ((String)table.getCellData(i, 2)).trim();
      // As in getInfo, the placeholder is treated as empty and fully empty rows are skipped, so
      // the placeholder row is never printed.
      if (source.equals(editString)) {
        source = "";
      }
      if (target.equals(editString)) {
        target = "";
      }
      if (source.length() >= 1 || target.length() >= 1) {
        dtm.addRow(new String[] {source, target});
      }
    }
    cp.addObject(dtm);

    // Print the advanced maps.
    for (i = 0, size = areaList.size(); i < size; i++) {
      area = (DefaultPartitionArea)areaList.get(i);
      AdvancedMapDialog.printAdvancedMap(cp, area);
    }
  }

  // --------------------------------------------------------------------------
  // METHOD: hasChanged()
  // --------------------------------------------------------------------------
  public boolean hasChanged()
  {
    return(changed);
  }

  // --------------------------------------------------------------------------
  // METHOD: resetChanged()
  // --------------------------------------------------------------------------
  public void resetChanged()
  {
    // Lets the owner clear the flag, for example after the data has been saved.
    changed = false;
  }

  // --------------------------------------------------------------------------
  // CLASS: AreaTable
  // --------------------------------------------------------------------------
  static class AreaTable extends CTable
  {
    /**
     * AreaTable is a static nested class, so it keeps an explicit reference to the panel that
     * receives double-clicks.
     */
    private final PartitionAreaPanel owner;

    AreaTable(PartitionAreaPanel owner)
    {
      this.owner = owner;
    }

    public void doCellDblClick(int row, int col)
    {
      // Sends the double-click to the panel, which decides from the edit mode and column whether
      // to open a member dialog.
      owner.doCellDblClick(row, col);
    }
  }
}

/*
 * Lets the user view and edit the accept (mode 0) or reject (mode 1) criteria of the column
 * currently selected in a DPTable. The constructor stores its inputs and calls initialize. That
 * builds the field label, the And/Or choice, the four-column criteria table with its editors and
 * the buttons, then localizes, wires listeners and calls loadData, which fills rows from the
 * column's FieldAttributeInfo and adds one blank row. Edits stay in the table model until
 * handleOkButton runs saveData, which turns the filled rows back into string and number lists on
 * that FieldAttributeInfo. Both loadData and saveData use the header attribute list when the dim
 * build record number is nonzero.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.ralnetia.api.dataprep.AcceptRejectData;
import com.ralnetia.eas.ralnetia.api.dataprep.AcceptRejectInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;
import com.ralnetia.eas.ralnetia.defs.RulesObject;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.CancelButton;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.OkButton;
import com.ralnetia.eas.ui.ptable.PTable;
import com.ralnetia.eas.ui.ptable.PTableAdapter;
import com.ralnetia.eas.ui.ptable.PTableComboBoxEditor;
import com.ralnetia.eas.ui.ptable.PTableEditRowRenderer;
import com.ralnetia.eas.ui.ptable.PTableEvent;
import com.ralnetia.eas.ui.ptable.PTableSorter;
import com.ralnetia.eas.ui.ptable.PTableTextFieldEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/***  
* <p>Title: DPSelectRejectPanel</p>  
* <p>Description:  To allow user to enter/edit a new Accept or Reject entry in the table.</p>  
***/ 
public class DPSelectRejectPanel extends JPanel {
  private JButton newButton = new JButton("New");
  private JButton deleteButton = new JButton("Delete");
  private JButton okButton = new OkButton();
  private JButton cancelButton = new CancelButton();
  private HelpButton helpButton = new HelpButton();
  /**
   * Each row holds four cells in a fixed order: type text, value text, condition text and a
   * Boolean case flag. loadData, the New and Delete actions and saveData all build or read rows in
   * this order.
   */
  private PTable selectRejectTable = new PTable();
  /**
   * Wraps the table's own model so rows can be sorted; every add and remove of a row goes through
   * this sorter.
   */
  private PTableSorter selectRejectModel = null;
  private ResourceBundle resources = null;
  private DPTable table = null;
  private DPAssociatedObject associatedObject = null;
  /**
   * Model index, not view index, of the edited column, used to index the attribute lists; loadData
   * and saveData recompute it from the table's current selection.
   */
  private int currentField = 0;
  /**
   * 0 selects accept criteria and 1 selects reject criteria in loadData and saveData; the help
   * topic treats any nonzero value as reject.
   */
  private short selectRejectMode = 0;
  private JRadioButton andRB = new JRadioButton("And", true);
  private JRadioButton orRB = new JRadioButton("Or", false);
  /**
   * Shared editors for the condition and type columns; their items are the localized texts that
   * the converter methods compare against, so both must come from the same bundle.
   */
  private JComboBox conditionCB = new JComboBox();
  private JCheckBox caseSensitiveCB = new JCheckBox();
  private JComboBox typeCB = new JComboBox();
  private JLabel fieldLabel = new JLabel("Field");
  private JLabel fieldNameLabel = new JLabel("Product");
  /**
   * When true the OK and Cancel buttons are left out, so the hosting container must call
   * handleOkButton itself to save.
   */
  private boolean isWizardPanel = false;



  public DPSelectRejectPanel(short selectRejectMode, DPAssociatedObject associatedObject, DPTable table, boolean isWizardPanel) {
    this.isWizardPanel = isWizardPanel;
    this.associatedObject = associatedObject;
    this.table = table;
    this.selectRejectMode = selectRejectMode;
    // A column must be selected in the table before construction; its view index is turned into a
    // model index so a moved column still maps to its own attribute entry.
    currentField = table.getColumnModel().getColumn(table.getSelectedColumn()).getModelIndex();
    initialize();
  }

  private boolean initialize() {
    this.setLayout(new BorderLayout());

    // The bundle must be loaded before addTable runs, because the column headers and combo items
    // are read from it there.
    resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());

    JPanel topPanel = new JPanel();
    JPanel fieldPanel = new JPanel();
    fieldPanel.add(fieldLabel);
    fieldPanel.add(fieldNameLabel);
    // add our radio buttons to the radio group so they're mutually exclusive
    ButtonGroup andOrRadioGroup = new ButtonGroup();
    andOrRadioGroup.add(andRB);
    andOrRadioGroup.add(orRB);

    JPanel andOrPanel = new JPanel();
    andOrPanel.setBorder(BorderFactory.createTitledBorder(getStringFromResources("Boolean")));
    andOrPanel.setLayout(new BorderLayout());
    andOrPanel.add(andRB, BorderLayout.WEST);
    andOrPanel.add(orRB, BorderLayout.CENTER);


    topPanel.setLayout(new BorderLayout());
    topPanel.add(fieldPanel, BorderLayout.NORTH);
    topPanel.add(andOrPanel, BorderLayout.CENTER);

    // mode 0 is select, anything else is reject
    if (selectRejectMode == 0) {
      helpButton.setDefaultURL(RalnetiaUtilities.getContextHelpResources(this), "SelectHelpReference");
    }
    else {
      helpButton.setDefaultURL(RalnetiaUtilities.getContextHelpResources(this), "RejectHelpReference");
    }

    this.add(topPanel, BorderLayout.NORTH);
    addTable();
    addButtons();
    this.localizePanel();
    // Listeners and data come last: loadData adds rows through the sorter that addTable installs.
    this.installListeners();
    this.loadData();
    return true;
  }

  private boolean addTable() {
    selectRejectTable.setShowHorizontalLines(true);
    selectRejectTable.setShowVerticalLines(true);
    // From here on the sorter is the table's model, so row count and cell values come through it.
    selectRejectModel = new PTableSorter(selectRejectTable.getModel());
    selectRejectTable.setModel(selectRejectModel);

    String[] tableColumns = new String[4];
    tableColumns[0] = getStringFromResources("Type");
    tableColumns[1] = getStringFromResources("String/Number");

    tableColumns[2] = getStringFromResources("Condition");
    tableColumns[3] = getStringFromResources("CaseSensitive");

    // The header texts also identify the columns, because getColumn below looks each column up by
    // its header name, so the four texts should stay distinct.
    selectRejectModel.setColumnIdentifiers(tableColumns);

    selectRejectModel.setEditable(true);
    // Starts empty; loadData adds the saved criteria and a trailing blank row.
    selectRejectModel.setNumRows(0);

    JScrollPane tbPane = new JScrollPane();
    tbPane.getViewport().setBackground(Color.white);
    tbPane.setOpaque(true);
    tbPane.setPreferredSize(new Dimension(400, 150));

    tbPane.getViewport().add(selectRejectTable, null);
    this.add(tbPane, BorderLayout.CENTER);

    // With reordering off, view columns 0 to 3 read by getValueAt in saveData stay in model order.
    selectRejectTable.getTableHeader().setReorderingAllowed(false);

/**
 * add custom cell editors
 */
    // Type
    TableColumn typeColumn = selectRejectTable.getColumn(selectRejectTable.getColumnName(0));

    typeCB.addItem(getStringFromResources("String"));
    typeCB.addItem(getStringFromResources("Number"));

    typeColumn.setCellRenderer(new PTableEditRowRenderer());
    typeColumn.setCellEditor(new PTableComboBoxEditor(typeCB));

    // String/Number
    TableColumn valueColumn = selectRejectTable.getColumn(selectRejectTable.getColumnName(1));
    CTextField ctableEditorField = new CTextField();
    valueColumn.setCellEditor(new PTableTextFieldEditor(ctableEditorField));
    valueColumn.setCellRenderer(new PTableEditRowRenderer());

    // Condition
    TableColumn conditionColumn = selectRejectTable.getColumn(selectRejectTable.getColumnName(2));
    // The list order differs from the numeric condition codes: GreaterThanOrEqualTo is fourth here
    // but has code 5. The converters match by text, not list position, so this order can change
    // freely.
    conditionCB.addItem(getStringFromResources("Equal"));
    conditionCB.addItem(getStringFromResources("NotEqual"));
    conditionCB.addItem(getStringFromResources("GreaterThan"));
    conditionCB.addItem(getStringFromResources("GreaterThanOrEqualTo"));
    conditionCB.addItem(getStringFromResources("LessThan"));
    conditionCB.addItem(getStringFromResources("LessThanOrEqualTo"));
    conditionCB.addItem(getStringFromResources("Contains"));
    conditionCB.addItem(getStringFromResources("DoesNotContain"));

    conditionColumn.setCellRenderer(new PTableEditRowRenderer());
    conditionColumn.setCellEditor(new PTableComboBoxEditor(conditionCB));

    // CaseSensitive
    TableColumn caseColumn = selectRejectTable.getColumn(selectRejectTable.getColumnName(3));
    // Column 3 holds Booleans, shown as centered check boxes and edited through caseSensitiveCB.
    caseColumn.setCellRenderer(new CheckBoxRenderer());
    caseColumn.setCellEditor(new DefaultCellEditor(caseSensitiveCB));
    return true;
  }

  private boolean addButtons() {
    JPanel buttonPane = new JPanel();
    buttonPane.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    buttonPane.setLayout(new FlowLayout());
    buttonPane.add(newButton);
    buttonPane.add(deleteButton);
    if (!isWizardPanel) {
      buttonPane.add(okButton);
      buttonPane.add(cancelButton);
    }
    buttonPane.add(helpButton);
    this.add(buttonPane, BorderLayout.SOUTH);
    return true;
  }

  private boolean installListeners() {
    newButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int[] currentSelectedRows = selectRejectTable.getSelectedRows();
        // The row indices are captured before editing
        // stops so the event carries the selection as it was when clicked.
        PTableEvent ptableEvent = new PTableEvent(this, PTableEvent.ENTER_PRESSED, currentSelectedRows);
        // Commits any cell still being edited so its value reaches the model before a row is
        // added.
        selectRejectTable.editingStopped(null);
        newSelectRejectTableAction(ptableEvent);
      }
    });
    deleteButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int[] currentSelectedRows = selectRejectTable.getSelectedRows();
        // Delete follows the same pattern as New: rows are captured, editing is committed, then
        // the same handler as the table's Delete key runs.
        PTableEvent ptableEvent = new PTableEvent(this, PTableEvent.DELETE_PRESSED, currentSelectedRows);
        selectRejectTable.editingStopped(null);
        deleteSelectRejectTableAction(ptableEvent);
      }
    });

    selectRejectTable.addTableListener(new PTableAdapter() {
      // selectRejectTable listeners
      public void enterPressed(PTableEvent e) {
        newSelectRejectTableAction(e);
      }

      public void deletePressed(PTableEvent e) {
        deleteSelectRejectTableAction(e);
      }
    });

    return true;
  }

  /**
   * Appends one blank row at the end whatever rows the event names. saveData skips such a row
   * until its type and value are filled.
   */
  private void newSelectRejectTableAction(PTableEvent ptableEvent) {
    WaitCursor wait = new WaitCursor(this);

    Object[] newRowData = new Object[4];
    newRowData[0] = "";
    newRowData[1] = "";
    newRowData[2] = "";
    newRowData[3] = new Boolean(false);
    selectRejectModel.addRow(newRowData);
    wait.reset();
  }

  /**
   * Removes rows by the indices captured in the event, one at a time, from the highest index down.
   */
  private void deleteSelectRejectTableAction(PTableEvent ptableEvent) {
    // Sorting and then walking from the top keeps lower indices valid: for selected rows {3, 1},
    // row 3 is removed first, so index 1 still names the same row.
    Cursor oldCursor = getCursor();
    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    int numSelected = ptableEvent.getRows().length;
    if (numSelected > 0) {
      int[] selectedRows = ptableEvent.getRows().clone();
      Arrays.sort(selectedRows);
      for (int i = numSelected - 1; i >= 0; i--) {
        // This is the row count before the removal. When the only row (index 0) is deleted, a
        // blank row is added back so the table is never left empty.
        int currentRow = selectRejectModel.getRowCount();
        selectRejectModel.removeRow(selectedRows[i]);
        if (currentRow == 1 && selectedRows[i] == 0) {
          Object[] newRowData = {"", "", "", new Boolean(false)};
          selectRejectModel.addRow(newRowData);
        }
      }
      // Drops any edit left open on a row that may no longer exist.
      selectRejectTable.editingCanceled(new ChangeEvent(selectRejectTable));
    }
    // The cursor is restored even when no rows were selected and nothing changed.
    setCursor(oldCursor);
  }

  /**
  * Translation routine, provides for optional components when localizing
  **/
  private String getStringFromResources(String value) {
    // Editors, headers and both converter directions all fetch text through here, so the texts
    // they compare match.
    return ResourceUtilities.getStringSafely(resources, value);
  }

  /**
   * Public save entry for the hosting dialog or wizard; writes the table rows into the selected
   * column's attribute info.
   */
  public void handleOkButton() {
    saveData();
  }


  public boolean localizePanel() {
    try {
      // Applies bundle texts to the listed components; on any exception it prints the trace,
      // clears the bundle and returns false.
      LocalizeUtils.localizeWindow(
          resources,
          this,
          new Component[] {
          andRB,
          orRB,
          okButton,
          cancelButton,
          helpButton,
          newButton,
          deleteButton,
          fieldLabel
      });
    }
    catch (Exception ex) {
      ex.printStackTrace();
      this.resources = null;
      return false;
    }
    return true;
  }

  private boolean loadData() {
    RulesObject rulesObject = associatedObject.getRulesObject();
    LinkedList fieldAttributeInfoList = rulesObject.getFieldAttributeInfoList();
    FieldAttributeInfo fieldAttributeInfo = null;
    AcceptRejectInfo acceptRejectInfo;
    // Recomputed from the table's current selection rather than taken from the constructor.
    currentField = table.getColumnModel().getColumn(table.getSelectedColumn()).getModelIndex();
    int tableRow = 0;
    // If the column has no attribute entry, no criteria load and only the blank row below is
    // added.
    if (currentField < fieldAttributeInfoList.size()) {
      // A nonzero dim build record number switches to the header attribute list, read at the same
      // index.
      if (rulesObject.getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber() != 0 ) {
        fieldAttributeInfo = (FieldAttributeInfo) associatedObject.getHdrFieldAttributeInfoList().get(currentField);
      }
      else {
        fieldAttributeInfo = (FieldAttributeInfo) fieldAttributeInfoList.get(currentField);
      }
      fieldNameLabel.setText(table.getColumnName(table.getSelectedColumn()));
      switch (selectRejectMode) {
        case 0: // select
          if (fieldAttributeInfo.getAcceptExists()) {
            acceptRejectInfo = fieldAttributeInfo.getAcceptInfo();
            // Bool type 1 selects And; any other value selects Or.
            if (acceptRejectInfo.getBoolType() == 1) {
              andRB.setSelected(true);
            }
            else {
              orRB.setSelected(true);
            }
            // String criteria are added before number criteria, so after loading the rows are
            // grouped by type whatever order they were entered in.
            ArrayList currentStringData = acceptRejectInfo.getStringDataList();
            for (int i = 0; i < currentStringData.size(); i++) {
              AcceptRejectData acceptRejectData = (AcceptRejectData) currentStringData.get(i);
              Object[] newRowData = new Object[4];
              // tableRow serves as a column cursor from 0 to 3 within the new row and is reset
              // after each row.
              newRowData[tableRow++] = getTypeString(acceptRejectData.getType());
              newRowData[tableRow++] = acceptRejectData.getData();
              newRowData[tableRow++] = getConditionString(acceptRejectData.getCondition());
              newRowData[tableRow++] = new Boolean(acceptRejectData.getCaseSensitive());
              selectRejectModel.addRow(newRowData);
              tableRow = 0;
            }
            ArrayList currentNumberData = acceptRejectInfo.getNumberDataList();
            for (int i = 0; i < currentNumberData.size(); i++) {
              AcceptRejectData acceptRejectData = (AcceptRejectData) currentNumberData.get(i);
              Object[] newRowData = new Object[4];
              newRowData[tableRow++] = getTypeString(acceptRejectData.getType());
              newRowData[tableRow++] = acceptRejectData.getData();
              newRowData[tableRow++] = getConditionString(acceptRejectData.getCondition());
              newRowData[tableRow++] = new Boolean(acceptRejectData.getCaseSensitive());
              selectRejectModel.addRow(newRowData);
              tableRow = 0;
            }
          }
          break ;
        case 1: // reject
          // Same row building as the select case, but read from the reject info.
          if (fieldAttributeInfo.getRejectExists()) {
            acceptRejectInfo = fieldAttributeInfo.getRejectInfo();
            if (acceptRejectInfo.getBoolType() == 1) {
              andRB.setSelected(true);
            }
            else {
              orRB.setSelected(true);
            }
            ArrayList currentStringData = acceptRejectInfo.getStringDataList();
            for (int i = 0; i < currentStringData.size(); i++) {
              AcceptRejectData acceptRejectData = (AcceptRejectData) currentStringData.get(i);
              Object[] newRowData = new Object[4];
              newRowData[tableRow++] = getTypeString(acceptRejectData.getType());
              newRowData[tableRow++] = acceptRejectData.getData();
              newRowData[tableRow++] = getConditionString(acceptRejectData.getCondition());
              newRowData[tableRow++] = new Boolean(acceptRejectData.getCaseSensitive());
              selectRejectModel.addRow(newRowData);
              tableRow = 0;
            }
            ArrayList currentNumberData = acceptRejectInfo.getNumberDataList();
            for (int i = 0; i < currentNumberData.size(); i++) {
              AcceptRejectData acceptRejectData = (AcceptRejectData) currentNumberData.get(i);
              Object[] newRowData = new Object[4];
              newRowData[tableRow++] = getTypeString(acceptRejectData.getType());
              newRowData[tableRow++] = acceptRejectData.getData();
              newRowData[tableRow++] = getConditionString(acceptRejectData.getCondition());
              newRowData[tableRow++] = new Boolean(acceptRejectData.getCaseSensitive());
              selectRejectModel.addRow(newRowData);
              tableRow = 0;
            }
          }
          break;
      } // switch
    }
    // Always appended, so the user has an empty row in which to type a new criterion.
    tableRow = 0;
    Object[] newRowData = new Object[4];
    newRowData[tableRow++] = "";
    newRowData[tableRow++] = "";
    newRowData[tableRow++] = "";
    newRowData[tableRow++] = new Boolean(false);
    selectRejectModel.addRow(newRowData);
    return true;
  }

  /**
   * Turns a stored condition code from 1 to 8 into its localized text. Any other code gives an
   * empty string, which getConditionType later reads back as Equal.
   */
  private String getConditionString(int condition) {
    switch (condition) {
      case 1:
        return getStringFromResources("Equal");
      case 2:
        return getStringFromResources("NotEqual");
      case 3:
        return getStringFromResources("GreaterThan");
      case 4:
        return getStringFromResources("LessThan");
      case 5:
        return getStringFromResources("GreaterThanOrEqualTo");
      case 6:
        return getStringFromResources("LessThanOrEqualTo");
      case 7:
        return getStringFromResources("Contains");
      case 8:
        return getStringFromResources("DoesNotContain");
    }
      return "";
  }

  /**
   * The reverse of getConditionString, matched by text. Unmatched text, including the empty
   * condition of a new row, returns 1 (Equal). For example, a row typed Number with value 10 and
   * no condition is saved as Equal 10.
   */
  private short getConditionType(String conditionString) {
    if (conditionString.equals(getStringFromResources("Equal"))) {
      return 1;
    }
    if (conditionString.equals(getStringFromResources("NotEqual"))) {
      return 2;
    }
    if (conditionString.equals(getStringFromResources("GreaterThan"))) {
      return 3;
    }
    if (conditionString.equals(getStringFromResources("LessThan"))) {
      return 4;
    }
    if (conditionString.equals(getStringFromResources("GreaterThanOrEqualTo"))) {
      return 5;
    }
    if (conditionString.equals(getStringFromResources("LessThanOrEqualTo"))) {
      return 6;
    }
    if (conditionString.equals(getStringFromResources("Contains"))) {
      return 7;
    }
    if (conditionString.equals(getStringFromResources("DoesNotContain"))) {
      return 8;
    }
    return 1;
  }

  /**
   * Code 1 gives String and 2 gives Number; any other code falls back to String.
   */
  private String getTypeString(int typeType) {
    switch (typeType) {
      case 1:
        return getStringFromResources("String");
      case 2:
        return getStringFromResources("Number");
    }
    return getStringFromResources("String");

  }


  private boolean saveData() {
    RulesObject rulesObject = associatedObject.getRulesObject();
    LinkedList fieldAttributeInfoList = rulesObject.getFieldAttributeInfoList();
    FieldAttributeInfo fieldAttributeInfo = null;
    // Saves into whichever column is selected now, which may differ from the column used when the
    // panel was built.
    currentField = table.getColumnModel().getColumn(table.getSelectedColumn()).getModelIndex();
    if (currentField < fieldAttributeInfoList.size()) {
      if (rulesObject.getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber() != 0 ) {
        fieldAttributeInfo = (FieldAttributeInfo) associatedObject.getHdrFieldAttributeInfoList().get(currentField);
      }
      else {
        fieldAttributeInfo = (FieldAttributeInfo) fieldAttributeInfoList.get(currentField);
      }
      ArrayList stringList = new ArrayList();
      ArrayList numberList = new ArrayList();
      if (selectRejectTable.getRowCount() >= 1) {
        for (int i = 0; i < selectRejectTable.getRowCount(); i++) {
          AcceptRejectData rowInfo = new AcceptRejectData(); // create a new one each time thro the loop
          String typeString = (String) selectRejectTable.getValueAt(i, 0);
          if (typeString != null && typeString.length() != 0) {
            // Any non-empty type other than the localized String text is stored as type 2
            // (Number).
            if (typeString.equals(getStringFromResources("String"))) {
              rowInfo.setType((short) 1);
            }
            else {
              rowInfo.setType((short) 2);
            }
          }
          String tableData = (String) selectRejectTable.getValueAt(i, 1);
          if (tableData != null && tableData.length() != 0) {
            rowInfo.setData(tableData);
          }
          // A row is kept only when both type and value are filled, so blank rows like those added
          // by loadData and New are dropped. For example, rows (String, "abc", Contains, checked)
          // and (Number, "", Equal, unchecked) give one string criterion with condition 7 and case
          // sensitivity on, and no number criteria.
          if (typeString != null && typeString.length() != 0 && tableData != null && tableData.length() != 0) {
            rowInfo.setCondition(getConditionType((String) selectRejectTable.getValueAt(i, 2)));
            if (rowInfo.getType() == 1) {
              // The case flag is set only for string rows; for number rows it is never set here.
              rowInfo.setCaseSensitive(((Boolean) selectRejectTable.getValueAt(i, 3)).booleanValue());
              stringList.add(rowInfo);
            }
            else {
              numberList.add(rowInfo);
            }
          }
        }
      }
      switch (selectRejectMode) {
        case 0: // select
          // With no kept rows only the exists flag is cleared; the accept info object already
          // stored is not touched here.
          if (stringList.size() == 0 && numberList.size() == 0) {
            fieldAttributeInfo.setAcceptExists(false);
          }
          else {
            fieldAttributeInfo.setAcceptExists(true);
            // A fresh AcceptRejectInfo replaces the stored one, so rows deleted in the table
            // vanish from the saved criteria.
            AcceptRejectInfo acceptRejectInfo = new AcceptRejectInfo();
            // Bool type 1 is And, 2 is Or, as loadData reads them back.
            if (andRB.isSelected()) {
              acceptRejectInfo.setBoolType((short) 1);
            }
            else {
              acceptRejectInfo.setBoolType((short) 2);
            }
            acceptRejectInfo.setStringDataList(stringList);
            acceptRejectInfo.setNumberDataList(numberList);
            fieldAttributeInfo.setAcceptInfo(acceptRejectInfo);
          }
          break ;
        case 1: // reject
          // Same as the select case, but written to the reject flag and reject info.
          if (stringList.size() == 0 && numberList.size() == 0) {
            fieldAttributeInfo.setRejectExists(false);
          }
          else {
            fieldAttributeInfo.setRejectExists(true);
            AcceptRejectInfo acceptRejectInfo = new AcceptRejectInfo();
            if (andRB.isSelected()) {
              acceptRejectInfo.setBoolType((short) 1);
            }
            else {
              acceptRejectInfo.setBoolType((short) 2);
            }
            acceptRejectInfo.setStringDataList(stringList);
            acceptRejectInfo.setNumberDataList(numberList);
            fieldAttributeInfo.setRejectInfo(acceptRejectInfo);
          }
          break;
      } // switch
    }
    return true;
  }


  public short getSelectRejectMode() {
    return selectRejectMode;
  }

  // inner class CheckBoxRenderer

  static class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {
    public CheckBoxRenderer() {
      super();
      setHorizontalAlignment(CENTER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
      if (isSelected) {
        setForeground(table.getSelectionForeground());
        super.setBackground(table.getSelectionBackground());
      } else {
        setForeground(table.getForeground());
        setBackground(table.getBackground());
      }
      setSelected( (value != null && ((Boolean) value).booleanValue()));
      return this;
    }
  }


}

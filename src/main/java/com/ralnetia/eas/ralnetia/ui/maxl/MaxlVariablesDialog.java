/*
 * Modal editor for name/value variables kept in a BaseProperties. The constructor builds a
 * two-column table, fills it from the properties, packs and centres the dialog, and shows it. New
 * and Delete change rows, and a validator rejects a name that matches another row's name ignoring
 * case. OK replaces the entire contents of the properties with the table rows that have a
 * non-empty name.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.ctable.CTable;
import com.ralnetia.eas.ui.ctable.PTreeTableRowColorAdapter;
import com.ralnetia.eas.ui.ctable.TableCellEditorAdpater;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;

public class MaxlVariablesDialog
    extends StandardDialog {

  BaseProperties  m_properties;
  CTable          m_Table;
  JButton         btnNew = new JButton("New");
  JButton         btnDel = new JButton("Delete");

  public MaxlVariablesDialog(BaseProperties p_properties) {
    super("Title", true);

    m_properties = p_properties;

    getContentPane().setLayout(new BorderLayout(5, 0));
    getContentPane().add(createTablePanel(), BorderLayout.CENTER);
    getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
    // The table is filled before pack, so the dialog is sized and shown with the existing
    // variables already in place.
    fillVariables();

    pack();
    DialogUtils.centerInOwner(this);
    show();
  }

  public JComponent createTablePanel() {
    m_Table = new CTable();
    m_Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_Table.setToolTipText(getValue("Table_Tip"));
    m_Table.getTableHeader().setToolTipText(getValue("Table_Tip"));
    m_Table.setCellEditorListener(new TableCellEditorAdpater() {
      public boolean isCellEditable(int row, int column) {
        return true;
      }

      // Only names in column 0 are checked, and the edited row itself is skipped. With rows "App"
      // and "db", typing "APP" into row 1 is refused, while typing "app" back into row 0 is
      // accepted.
      public boolean validateData(int row, int column, Object value) {
        if (column != 0) {
          return true;
        }
        // variable names must be unique, ignoring case
        for (int i = 0, n = m_Table.getRowCount(); i < n; i++) {
          if (i == row) {
            continue;
          }
          String sCellValue = m_Table.getCellData(i, 0).toString();
          String sValue = value.toString();
          if (sCellValue.equalsIgnoreCase(sValue)) {
            return false;
          }
        }
        return true;
      }
    });

    JScrollPane sp = new JScrollPane(m_Table);
    sp.setBorder(new BevelBorder(BevelBorder.LOWERED));
    sp.setPreferredSize(new Dimension(430, 200));
    // Column 0 holds the variable name and column 1 its value.
    m_Table.setMaxColumns(2);

    m_Table.setColumnName(0, getValue("Variable"));
    m_Table.setColumnName(1, getValue("Value"));
    m_Table.setEditable(true);
    m_Table.setRowColor(new PTreeTableRowColorAdapter());

    return sp;
  }

  public JPanel createButtonPanel() {

    localizeWindow(new Component[] { btnNew, btnDel });

    btnNew.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        newVariable();
      }
    });

    btnDel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        delVariable();
      }
    });

    helpBtn.setDefaultURL(resources, "HelpUrl");
    buttons = new ButtonPanel(new JButton[] { btnNew, btnDel, okBtn, cancelBtn, helpBtn });
    return buttons;
  }

  void delVariable() {
    // This ends any open edit before the selected row is read. Nothing is deleted when no row is
    // selected.
    m_Table.editingStopped(null);
    int nRow = m_Table.getSelectedRow();
    if (nRow >= 0) {
      m_Table.delRow(nRow);
    }
  }

  /**
   * Handle the OK button.
   */
  public void handleOk() {
    // OK button pressed -- set values and close.
    m_properties.clear();
    // Edits are copied only after the old contents have been cleared, so deleted rows drop out.
    // Stopping the edit first means the cell being typed in is included.
    m_Table.editingStopped(null);
    for (int i = 0, n = m_Table.getRowCount(); i < n; i++) {
      String sKey = m_Table.getCellData(i, 0).toString();
      String sValue = m_Table.getCellData(i, 1).toString();
      if (sKey != null && sKey.length() > 0) {
        m_properties.put(sKey, sValue);
      }
    }
    // clear the dialog.
    setVisible(false);
  }

  /**
   * Rows are added in the order propertyNames returns the keys.
   */
  void fillVariables() {
    Enumeration enu = m_properties.propertyNames();
    while (enu.hasMoreElements()) {
      String sKey = enu.nextElement().toString();
      int nRow = m_Table.addRow();
      m_Table.setCellData(nRow, 0, sKey);
      m_Table.setCellData(nRow, 1, m_properties.getProperty(sKey));
    }
  }

  void newVariable() {
    m_Table.editingStopped(null);
    // reuse a row with an empty name if there is one
    for (int i = 0, n = m_Table.getRowCount(); i < n; i++) {
      String sCellValue = m_Table.getCellData(i, 0).toString();
      if (sCellValue.length() < 1) {
        m_Table.getSelectionModel().setSelectionInterval(i, i);
        m_Table.requestFocus();
        m_Table.editCellAt(i, 0);
        return;
      }
    }
    int nRow = m_Table.addRow();
    m_Table.getSelectionModel().setSelectionInterval(nRow, nRow);
    m_Table.requestFocus();
    m_Table.editCellAt(nRow, 0);
  }

  protected void finalize()
      throws Throwable {
    super.finalize();
    m_properties = null;
    m_Table = null;
    btnNew = null;
    btnDel = null;

  }
}

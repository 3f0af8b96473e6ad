/*
 * Editable Swing table of server connections with four columns: server, user name, password and
 * password confirmation. The constructor loads the resource bundle before buildTable, which wraps
 * the model in a sortable PTableSorter, sets localized headers and then looks columns up by those
 * header names to attach editors and renderers. Row checks read trimmed cell values, require every
 * cell to be filled, the two password cells to match and the server name to be unique. Each
 * failure is reported in an error dialog titled with the console's default caption.
 */
package com.ralnetia.eas.admin.client;

import com.ralnetia.eas.client.intf.CPasswordField;
import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ptable.PTable;
import com.ralnetia.eas.ui.ptable.PTableEditPasswordRowRenderer;
import com.ralnetia.eas.ui.ptable.PTableEditRowRenderer;
import com.ralnetia.eas.ui.ptable.PTableHeaderListeners;
import com.ralnetia.eas.ui.ptable.PTableSorter;
import com.ralnetia.eas.ui.ptable.PTableTextFieldEditor;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class OlapServersTable extends PTable {


  /* Localized Column Headers */
  private final static String COLNAME_SERVER_KEY = "server";
  private final static String COLNAME_USERNAME_KEY = "userName";
  private final static String COLNAME_PASSWORD_KEY = "password";
  private final static String COLNAME_PASSWORDCONFIRM_KEY = "passwordConfirm";

  /* Message Text */
  private static final String MESSAGES_TITLE = "messageTitle";
  private static final String ERROR_PASSWORD_MISMATCH = "PasswordsNotMatch";


  public static final String RALNETIA_SESSION_TYPE = "com.ralnetia.eas.ralnetia.server.EssSession";

  /* ResourceBundle for Strings */
  private ResourceBundle resources;

  /* Messages Title */
  private String mesgBoxTitle = "";

  public OlapServersTable() {
    resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
    buildTable();
  }

  private void buildTable() {

    TableColumn column;
    // Wrapping the existing model means later getModel calls return the sorter, which localize,
    // the row checks and addBlankRows cast to DefaultTableModel or PTableSorter.
    PTableSorter sorter = new PTableSorter(this.getModel());
    this.setModel(sorter);
    sorter.setEditable(true);
    PTableHeaderListeners listeners = new PTableHeaderListeners(this, sorter);
    listeners.reorderHeaders(false);
    listeners.sortHeader();

	/* Localize the column headers */
    localize();

    // localize must run first: setColumnIdentifiers creates the four columns, and getColumn finds
    // a column by its header identifier, so these lookups use the localized names.
    column = getColumn(getColumnName(0));
    TableColumn host = getColumn(getColumnName(1));
    CTextField editHost = new CTextField();
    CTextField editHost1 = new CTextField ();
    TableColumn user = getColumn(getColumnName(2));
    // Columns 2 and 3 get CPasswordField editors and the password row renderer, while columns 0
    // and 1 use plain text editors.
    CPasswordField editUser = new CPasswordField();
    TableColumn password = getColumn(getColumnName(3));
    CPasswordField passwordEd = new CPasswordField();
    column.setCellRenderer(new PTableEditRowRenderer());
    column.setCellEditor(new PTableTextFieldEditor(editHost));
    host.setCellEditor(new PTableTextFieldEditor(editHost1));

    host.setCellRenderer(new PTableEditRowRenderer());
    user.setCellEditor(new PTableTextFieldEditor(editUser));
    user.setCellRenderer(new PTableEditPasswordRowRenderer());
    password.setCellEditor(new PTableTextFieldEditor(passwordEd));
    password.setCellRenderer(new PTableEditPasswordRowRenderer());

    setShowVerticalLines(false);
    setShowHorizontalLines(false);


    initialize();

  }

  private void localize() {
    // The console caption becomes the title of every error dialog this table shows.
    this.mesgBoxTitle =ConsoleManager.getConsoleInstance().getDefaultCaption();

	/* Retrieve localized Column Headers */
    ((DefaultTableModel) getModel()).setColumnIdentifiers(
	    new String[] {
	    ResourceUtilities.getStringSafely(resources, COLNAME_SERVER_KEY),
	    ResourceUtilities.getStringSafely(resources, COLNAME_USERNAME_KEY),
	    ResourceUtilities.getStringSafely(resources, COLNAME_PASSWORD_KEY),
	    ResourceUtilities.getStringSafely(resources, COLNAME_PASSWORDCONFIRM_KEY)
	    });
  }

  private void initialize() {
  }

  /**
   * Returns a new one-element array on each call, holding only the session type constant.
   */
  public String[] getSessionTypes() {
    String list[] = { RALNETIA_SESSION_TYPE };
    return list;
  }

  private boolean checkDuplicateUser(int row) {
    PTableSorter model = (PTableSorter) getModel();
    ArrayList dataVector = new ArrayList(model.getRowValues());
    Vector rowVector = model.getDataVector().elementAt(row);
    int found = dataVector.indexOf(rowVector);
    if (found >=0) {
      Vector foundRow = (Vector) dataVector.get(found);
      for (Enumeration e = rowVector.elements() ; e.hasMoreElements() ;) {
	if (foundRow.indexOf((String) e.nextElement()) < 0) {
	  return false;
	}
      }
      return true;
    }
    return false;
  }

  /**
   * Commits any cell still being edited through editingStopped so its text is in the model, then
   * stops at the first failing check in this order: missing value, password mismatch, duplicate
   * server; each failing check shows its own dialog.
   */
  private boolean validateRow(int row) {
    String[] values = new String[getColumnCount()];
    editingStopped(null);
    if (getValues(row,values,false) == false) {
      return false;
    }
    if (checkPassword(values[2], values[3], row) == false) {
      return false;
    }
    if (checkDupServer(row, values[0]) == false) {
      return false;
    }
    return true;
  }

  private boolean checkPassword(String pass, String confirmPass, int row) {
    if (pass.compareToIgnoreCase(confirmPass) != 0) {
      // The row is shown 1-based, so a mismatch in model row 0 reports row 1.
      JOptionPane.showMessageDialog(this,ResourceUtilities.getStringSafely(resources, ERROR_PASSWORD_MISMATCH)+" "+String.valueOf(row+1),mesgBoxTitle, JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }
  private void noValue(int row, int column) {
    JOptionPane.showMessageDialog(this,
	"Field "+this.getColumnName(column)+" in row "+String.valueOf(row+1)+" has no value ",mesgBoxTitle, JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Scans column 0 of every other row and compares names ignoring case, so a "Prod" at index 3
   * rejects "prod" for any other row and the message names row 4; rows with a null name are
   * skipped.
   */
  private boolean checkDupServer(int row, String srv) {
    int rowCount = getRowCount();
    for (int i = 0; i < rowCount; i++) {
      if (i != row) {
	String serverName = (String) this.getValueAt(i, 0);
	if (serverName != null && serverName.compareToIgnoreCase(srv)==0) {
	  JOptionPane.showMessageDialog(this,"Server "+srv+" already exists in row "+String.valueOf(i+1),mesgBoxTitle, JOptionPane.ERROR_MESSAGE);
	  return false;
	}
      }
    }
    return true;
  }

  /**
   * Fills values with trimmed cell text, read from the sorter's row vectors when rowvector is true
   * and through getValueAt otherwise; the loop breaks at the first null or blank cell, leaving i
   * at that column so noValue can name it, and later entries of values stay unset.
   */
  private boolean getValues(int row, String[] values, boolean rowvector) {

    PTableSorter model = (PTableSorter) getModel();
    int i;
    int noCols = this.getColumnCount();
    Vector rowValues = model.getRowValues();
    // Fetched in both modes, so row must be a valid index into the sorter's row values.
    Vector whichVector = (Vector)rowValues.elementAt(row);

    for (i = 0; i < noCols; i++) {
      if (rowvector) {
	values[i] = (String) whichVector.elementAt(i);
      } else {
	values[i] = (String) getValueAt(row, i);
      }
      if (values[i] == null || (values[i].trim()).length() < 1) {
	break;
      }
      values[i] = values[i].trim();
    }
    if (i < noCols) {
      noValue(row,i);
      return false;
    }
    return true;
  }

  /**
   * Each blank row holds four nulls, one per column; a count of zero or less adds nothing.
   */
  public void addBlankRows(int noRows) {
    DefaultTableModel model = ( DefaultTableModel )this.getModel();
    for (int i = 0; i < noRows; i++) {
      model.addRow(new Object[] {null, null, null, null});
    }
  }
}

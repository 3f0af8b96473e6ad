/*
 * Shows a FlilterPanel for the given filter in a modal dialog with an editable name; OK closes it
 * only when the editor's updateFilter returns true, and showDialog returns the result of doModal.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.defs.Filter;
import com.ralnetia.eas.ralnetia.ui.filter.FlilterPanel;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Frame;

public class FilterDialog extends StandardDialog {
  FlilterPanel filterPanel = null;

  public FilterDialog(Object filter) {
    super((Frame)null,true);
    try {
      getContentPane().setLayout(new BorderLayout());
      filterPanel = new FlilterPanel(filter);
      filterPanel.jbInit(this);
      filterPanel.getEditor().setNameEditable();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  public void handleClose() {
    setVisible(false);
    dispose();
  }

  /**
   * A false result keeps the dialog open for correction.
   */
  public void handleOk() {
    if (filterPanel.getEditor().updateFilter()) {

        super.handleOk();
    }
  }

  // show the filter dialog modally
  public static boolean showDialog(Filter filter) {
    return new FilterDialog(filter).doModal(true);
  }
}

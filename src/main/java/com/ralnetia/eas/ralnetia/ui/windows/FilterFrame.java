/*
 * Shows a filter editing panel for one source object in an internal frame and guards its closing.
 * The close button is routed through FilterFrameCloseListener to handleClose, which closes at once
 * when nothing was entered and otherwise asks whether to save a modified filter. handleOk saves
 * through the panel's editor, and showFrame builds a new frame only when the desktop has none for
 * that source.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.client.intf.CDesktopPane;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.filter.FlilterPanel;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ModalDialog;
import com.ralnetia.eas.ui.StandardMessages;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.event.InternalFrameAdapter;

public class FilterFrame extends EInternalFrame implements ModalDialog {
  FlilterPanel filterPanel = null;
  ResourceBundle resources
      = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());

  private InternalFrameAdapter internalFrameAdapter
      = new FilterFrameCloseListener(this);

  public FilterFrame(Object sourceObj) {
    super(sourceObj);
    try {
      super.jbInit();
      filterPanel = new FlilterPanel(sourceObj);
      filterPanel.jbInit(this);
      // With DO_NOTHING_ON_CLOSE the frame stays open until handleClose disposes it, so the
      // confirm dialog can keep it open.
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      addInternalFrameListener(internalFrameAdapter);
      frameIcon = ImageManager.getIcon(ImageManager.FILTERS_16);
      pack();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  // has new filter name been inputted or new filter row been typed.
  private boolean emptyFilter() {
    // Empty means a blank name field together with zero filled rows; one filled row or any typed
    // name makes the filter non-empty.
    int rowCount
        = filterPanel.getEditor().getFilterTable().getFilledRowCount();
    if (filterPanel.getEditor().getFilterNameField().getText().
        length() == 0
        && rowCount == 0) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Closes without asking when the filter is empty or unmodified; otherwise it asks whether to
   * save and closes only on No or on a successful save.
   */
  public void handleClose() {
    if (emptyFilter()) {
      this.setVisible(false);
      dispose();
      return;
    }
    if (filterPanel.isFilterModified()) {
      int option = 0;
      option = StandardMessages.showMessage(resources,
                                            "title",
                                            "confirmClose",
                                            JOptionPane.YES_NO_CANCEL_OPTION,
                                            JOptionPane.QUESTION_MESSAGE);
      // Cancel, or dismissing the dialog, keeps the frame open with its input.
      if (option == JOptionPane.CANCEL_OPTION || option == JOptionPane.CLOSED_OPTION) {
        return;
      }
      int els = JOptionPane.NO_OPTION;
      // No discards the changes and closes.
      if (option == els) {
        this.setVisible(false);
        dispose();
        return;
      }
      else {
        // Yes saves first; if creating or updating fails the frame stays open so the input is
        // kept.
        if (!filterPanel.getEditor().createOrUpdateFilter()) {
          return;
        }
      }
    }

    // Reached when the filter was not modified or was saved successfully.
    this.setVisible(false);
    dispose();
  }

  public void handleOk() {
    //createOrUpdateFilter() method returns true/false based on the success
    // of creating or updating a filter. saveCurFilterProp()
    //method is invoked only when filter was updated.
    if (filterPanel.getEditor().createOrUpdateFilter()) {
      filterPanel.saveCurFilterProp();

    }
  }

  public static void showFrame(Object sourceObj) {
    CDesktopPane desktopPane
        = ConsoleManager.getConsoleInstance().getDesktopPane();
    FilterFrame filterFrame = null;
    // An existing frame for the same source object is reused rather than opening a second one.
    if (!desktopPane.doesFrameExistFor(FilterFrame.class, sourceObj, true)) {
      filterFrame = new FilterFrame(sourceObj);
      desktopPane.addFrame(filterFrame);
      filterFrame.setVisible(true);
    }

  }

}

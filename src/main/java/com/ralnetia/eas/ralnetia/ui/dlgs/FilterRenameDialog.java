package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.intf.CStyledDocument;
import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.ralnetia.defs.Filter;
import com.ralnetia.eas.ralnetia.ui.FilterRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TextFieldEmptyException;
import com.ralnetia.eas.ui.UIUtilities;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.WindowConstants;

public class FilterRenameDialog extends StandardDialog {

  //---------------------------------------------------------------------------
  // Constants
  //---------------------------------------------------------------------------
  // Resource file constant keys. These constants represent values in the
  // associated resource file that will be localized at runtime.
  private static final String HELPREFERENCE_KEY     = "HelpReference";
  private static final String TITLE_KEY           = "Title";
  private static final String UNKNOWN_KEY         = "UnknownServer";
  private static final String CURRENT_KEY         = "Current";
  private static final String RENAMETO_KEY        = "RenameTo";
  private static final String NAME_REQUIRED_KEY   = "EnterFilterName";
  private static final String ERROR_KEY           = "GenericErrorMessage";

  //---------------------------------------------------------------------------
  // Member variables
  //---------------------------------------------------------------------------
  private Filter filter  = null;
  private CTextField renameToField   = new CTextField();

  //---------------------------------------------------------------------------
  // Constructor(s)
  //---------------------------------------------------------------------------
  /**
   * FilterRenameDialog()
   * Description: Constructor for the FilterRenameDialog class.
   * Parameters:  frame - the Frame from which the dialog is displayed.
   *              title - unused; the title is taken from the resources.
   *              isModal  - a boolean indicating whether the dialog should be
   *                         modal.
   *              object - the Filter to rename.
   * Returns:     none
   * Throws:      n/a
   */
  public FilterRenameDialog(Frame frame, String title, boolean isModal,
                            Object object) {
    super(frame, TITLE_KEY, isModal);
    // A non-Filter argument leaves filter null. The location text and the lines that read
    // filter.getName() handle that, and OK is disabled below.
    if (object instanceof Filter) filter = (Filter)object;
    init();
  }

  // Default constructor
  public FilterRenameDialog() {
    this(null, "", true, null);
  }

  private void init() {

    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    getRootPane().setDefaultButton(okBtn);
    setTitle(TITLE_KEY);
    setModal(true);
    setResizable(false);
    // Create the components which will go in the dialog content
    JLabel locationTxt = new JLabel();
    if (filter != null)
      locationTxt.setText("[" +
                          filter.getOwnerServer().getName() + "]");
    else
      locationTxt.setText(ResourceUtilities.getStringSafely(resources,
                                                            UNKNOWN_KEY));
    LabelPanel locationLbl = new LabelPanel(locationTxt);
    JLabel currentTxt = new JLabel();
    currentTxt.setText(ResourceUtilities.getStringSafely(resources,
                       CURRENT_KEY) + " " + (filter != null ? filter.getName() : ""));
    LabelPanel currentLbl = new LabelPanel(currentTxt);

    // The label holds the key itself; localizeWindow below replaces it because the label is in
    // javaComponents.
    JLabel renameToLbl = new JLabel(RENAMETO_KEY);
    renameToLbl.setIcon(ImageManager.getIcon(ImageManager.FILTER_16));
    // Limits input to 30 characters. The document is set before setText so the initial name is
    // kept.
    renameToField.setDocument(new CStyledDocument(30));
    renameToField.setText(filter != null ? filter.getName() : "");
    if (filter == null) okBtn.setEnabled(false);

    VerticalPairPanel renameToPanel = new VerticalPairPanel(renameToLbl, renameToField);

    // Add the dialog components to the content pane
    Component[] components = { locationLbl, currentLbl, renameToPanel, buttons };
    DialogUtils.addComponentsToContainer(getContentPane(), components);

    // Localize the components
    Component[] javaComponents = { renameToLbl };
    LocalizeUtils.localizeWindow(resources, this, javaComponents);

    // Set up the help button:
    helpBtn.setDefaultURL(resources,HELPREFERENCE_KEY);

    pack();

  } // init()

  //---------------------------------------------------------------------------
  // Helper method(s)
  //---------------------------------------------------------------------------
  /**
   * showDialog()
   * Description: Creates, displays and centers the FilterRenameDialog window.
   * Parameters:  object - the Filter to rename.
   * Returns:     none
   * Throws:      n/a
   */
  public static void showDialog(Object object) {

    // Create the rename dialog
    StandardDialog renameDlg = new FilterRenameDialog(null, "", true, object);

    // Position the dialog; display it:
    DialogUtils.centerInOwner(renameDlg);
    renameDlg.show();

  } // showDialog()

  //---------------------------------------------------------------------------
  // UI Event handler methods
  //---------------------------------------------------------------------------
  /**
   * handleOk()
   * Description: Event handler for the Ok button.  Validates the new name
   *              and renames the Filter.
   * Returns:     none
   * Throws:      n/a
   */
  public void handleOk() {

    String newFilterName = "";
    String newFilterAlias = "";

    boolean passedValidation = true;

    // Make sure the new filter name is not empty:
    try {
      newFilterName = UIUtilities.checkRequiredTextField(renameToField,
          true, resources, TITLE_KEY, NAME_REQUIRED_KEY);
    } catch (TextFieldEmptyException e) {
      passedValidation = false;
    }

    // Make sure the New Name is not the same as the original:
    if (passedValidation && newFilterName.equalsIgnoreCase(filter.getName())) {
      StandardMessages.showErrorMessage(resources, TITLE_KEY,
          "SameNameErr");
      renameToField.requestFocus();
      passedValidation = false;

      // Make sure the new name is <= 30 chars:
    } else if (passedValidation && newFilterName.length() > 30) {
      StandardMessages.showErrorMessage(resources, TITLE_KEY,
                                        "filterNameInvMsg");
      renameToField.requestFocus();
      passedValidation = false;

      // Now rename the filter
    } else if (passedValidation) {

      // Put up the WAIT cursor; it will be restored when we're done:
      Cursor oldCursor = getCursor();

      try {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        if (!FilterRequestHelper.requestRename(filter, newFilterName)) {
          StandardMessages.showErrorMessage(resources, TITLE_KEY,
                                            "FilterRenameFailed");
          passedValidation = false;
        }

      } finally {
        setCursor(oldCursor);
        // Success closes the dialog. A failed rename keeps it open with the message shown.
        if (passedValidation) {
          setVisible(false);
          dispose();
        }
      }
    }

  } // handleOk()

} // class FilterRenameDialog

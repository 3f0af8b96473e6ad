/*
 * Lets the user pick a client-side target file for the save dialog: it opens a modal chooser
 * filtered to "mxl" and, for a confirmed choice that is not a directory, puts the absolute path
 * into the dialog's name field and selects the client target.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import com.ralnetia.eas.ralnetia.ui.editor.FileChooser;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

class BrowseAction
    extends AbstractAction {

  private final MaxlSaveDialog dialog;

  BrowseAction(MaxlSaveDialog parent, String sName) {
    super(sName);
    dialog = parent;
  }

  public void actionPerformed(ActionEvent _e) {
    // assign a file name
    FileChooser fcd = new FileChooser(StandardDialog.getSafeOwner(null),
                                      2,
                                      "mxl", null, null,
                                      dialog.getStringSafely("maxlfiles"));
    if(!fcd.doModal(true))
      return;
    File file = fcd.getSelectedTypeFile();
    if(file==null || file.isDirectory())
      return;
    dialog.tfName.setText(file.getAbsolutePath());
    dialog.group.setSelected(dialog.rbClient.getModel(), true);
    // This is set last because setting the text and selecting the client button both reset
    // checked. With it true, handleOk skips its overwrite prompt for this path.
    dialog.checked = true;
  }

}

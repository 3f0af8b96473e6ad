/*
 * Copies one macro to a chosen server or application under a name the user may edit.
 * Initialization fills the name field with the macro's name, selects the macro's server, links the
 * application combo to the server combo and then selects the macro's application if it has one.
 * handleOk adds the "@" prefix to the name, picks the destination and calls
 * MacrosRequestHelper.copyMacro, leaving the dialog open when that returns false. The macro is
 * read during construction, so a Macro must be passed.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Macro;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.MacrosRequestHelper;
import com.ralnetia.eas.ralnetia.ui.controls.AppComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBoxPanel;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.FlowPanel;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class MacroCopyDialog extends StandardDialog
{
  Macro macro = null;
  ServerComboBoxPanel serverPanel = new ServerComboBoxPanel();
  AppComboBoxPanel appPanel = new AppComboBoxPanel();
  JCheckBox chkoverwrite = new JCheckBox("overwrite");
  JTextField tfName = new JTextField(30);
  JLabel nameLabel = new JLabel("macroname");

  public MacroCopyDialog()
  {
    this(null);
  }

  public MacroCopyDialog(Macro macro)
  {
    super("Title",true);

    this.macro = macro;

    initialization();
  }

  private void initialization()
  {
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    getRootPane().setDefaultButton(okBtn);

    // The array order is the top-to-bottom order of the dialog.
    Component[] comcontrs =
    {
     getLabelPanel(),
     serverPanel,
     appPanel,
     getNamePanel(),
     new FlowPanel(chkoverwrite,FlowLayout.LEFT),
     buttons
    };
    DialogUtils.addComponentsToContainer(getContentPane(),comcontrs);

    Component[] localContrs =
    {
     nameLabel,chkoverwrite
    };
    LocalizeUtils.localizeWindow(resources, this, localContrs);

    helpBtn.setDefaultURL(resources,"HelpReference");

    tfName.setText(macro.getName());
    serverPanel.getServerComboBox().setSelectedItem(macro.getServer());

    appPanel.getAppComboBox().setPermitAll(true);
    appPanel.setServerComboBox(serverPanel.getServerComboBox());
    if(macro.getApplication()!=null) appPanel.getAppComboBox().setSelectedItem(macro.getApplication());
  }

  /**
   * Shows the macro's owner: the application label, or the server name in brackets such as
   * "[alpha]".
   */
  JPanel getLabelPanel()
  {
    JLabel label = new JLabel();
    if(macro.getApplication()!=null) label.setText(RalnetiaUtilities.constructApplicationLabel(macro.getApplication()));
    else label.setText(new StringBuffer("[").append(macro.getServer().getName()).append("]").toString());
    return new LabelPanel(label);
  }

  JPanel getNamePanel()
  {
    VerticalPairPanel panel = new VerticalPairPanel(nameLabel,tfName);
    nameLabel.setLabelFor(tfName);
    return panel;
  }

  public void handleOk()
  {
    // check name
    Object folder = appPanel.getAppComboBox().getSelectedItem();

    String name = tfName.getText().trim();

    // A blank or all-space name returns focus to the field and copies nothing.
    if(name.length()<1) {tfName.requestFocus();return;}

    // e.g. " sales " becomes "@sales", while "@sales" is kept as is.
    if(!name.startsWith("@")) name = new StringBuffer("@").append(name).toString();

    // Without a selected Application the destination is the selected server.
    if(!(folder instanceof Application))
      folder = serverPanel.getServerComboBox().getSelectedItem();

    // Closes only when copyMacro reports success; on failure the dialog stays open for another
    // try.
    if(MacrosRequestHelper.copyMacro(macro,folder,name,chkoverwrite.isSelected()))
    super.handleOk();
  }

  void checkGloabl(boolean checked)
  {
    // Ticking disables the application choice, unticking enables it again.
    appPanel.getAppComboBox().setEnabled(!checked);
  }

  public void handleWindowOpened()
  {
    tfName.requestFocus();
  }
}

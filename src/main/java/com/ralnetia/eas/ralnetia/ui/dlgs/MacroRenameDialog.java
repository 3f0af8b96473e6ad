/*
 * Renames one macro: it shows the macro's owner, the current name read-only, an editable new name
 * prefilled with the old one and an overwrite box ticked by default. handleOk checks and
 * normalises the new name, then calls MacrosRequestHelper.renameMacro and closes only on success.
 * The macro is read during initialization, so a Macro must be passed.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.defs.Macro;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.MacrosRequestHelper;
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

public class MacroRenameDialog extends StandardDialog
{
  Macro macro = null;
  JTextField tfOldName = new JTextField(30);
  JTextField tfNewName = new JTextField(30);
  JLabel oldNameLabel = new JLabel("oldname");
  JLabel newNameLabel = new JLabel("newname");
  JCheckBox chkoverwrite = new JCheckBox("overwrite");

  public MacroRenameDialog()
  {
    this(null);
  }

  public MacroRenameDialog(Macro macro)
  {
    super("Title",true);

    this.macro = macro;

    initialization();
  }

  private void initialization()
  {
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    getRootPane().setDefaultButton(okBtn);

    // Both fields start with the current name, so pressing OK at once is rejected by the check in
    // handleOk.
    tfOldName.setText(macro.getName());
    tfOldName.setEditable(false);
    tfNewName.setText(macro.getName());
    // Overwrite starts ticked.
    chkoverwrite.setSelected(true) ;

    Component[] comcontrs =
    {
     getLabelPanel(),
     getCurPanel(),
     getNamePanel(),
     new FlowPanel(chkoverwrite,FlowLayout.LEFT),
     buttons
    };
    DialogUtils.addComponentsToContainer(getContentPane(),comcontrs);

    Component[] localcontrs =
    {
     oldNameLabel,
     newNameLabel,
     chkoverwrite
    };
    LocalizeUtils.localizeWindow(resources, this, localcontrs);

    helpBtn.setDefaultURL(resources,"HelpReference");
  }

  JPanel getLabelPanel()
  {
    JLabel label = new JLabel();
    if(macro.getApplication()!=null) label.setText(RalnetiaUtilities.constructApplicationLabel(macro.getApplication()));
    else label.setText(new StringBuffer("[").append(macro.getServer().getName()).append("]").toString());
    return new LabelPanel(label);
  }

  JPanel getCurPanel()
  {
    VerticalPairPanel panel = new VerticalPairPanel(oldNameLabel,tfOldName);
    oldNameLabel.setLabelFor(tfOldName);
    return panel;
  }

  JPanel getNamePanel()
  {
    VerticalPairPanel panel = new VerticalPairPanel(newNameLabel,tfNewName);
    newNameLabel.setLabelFor(tfNewName);
    return panel;
  }

  public void handleOk()
  {
    // e.g. old name "@Budget" with new " budget " becomes "@budget", which matches "@Budget"
    // ignoring case and is refused, so changing only letter case is not allowed.
    String name = tfNewName.getText().trim();

    // An empty new name returns focus to the field without renaming.
    if(name.length()<1) {tfNewName.requestFocus();return;}

    if(!name.startsWith("@")) name = new StringBuffer("@").append(name).toString();

    if(name.equalsIgnoreCase(tfOldName.getText())) { tfNewName.requestFocus();return;}

    // The dialog stays open when renameMacro returns false.
    if(MacrosRequestHelper.renameMacro(macro,name,chkoverwrite.isSelected()))
    super.handleOk();
  }

  public void handleWindowOpened()
  {
    tfNewName.requestFocus();
  }
}

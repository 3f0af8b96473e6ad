/*
 * Renames a function, showing its current name read-only beside an editable new name. handleOk
 * checks the new name, adds the @ prefix when it is absent, and passes the name with the overwrite
 * flag to FunctionsRequestHelper.renameFunction. The dialog closes only on success.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.defs.Function;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.FunctionsRequestHelper;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.FlowPanel;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FunctionRenameDialog extends StandardDialog
{
    Function function = null;

    JTextField tfOldName = new JTextField(30);

    JTextField tfNewName = new JTextField(30);

    JLabel     oldNameLabel = new JLabel("oldname");
    JLabel     newNameLabel = new JLabel("newname");
    JCheckBox chkoverwrite = new JCheckBox("overwrite");

    public FunctionRenameDialog()
    {
        this(null);
    }

    public FunctionRenameDialog(Function fun)
    {
        super("Title", true);
        function=fun;
        initialization();
    }

    private void initialization()
    {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getRootPane().setDefaultButton(okBtn);

        // Both fields start with the current name; a null function leaves them empty.
        if (function != null)
            tfOldName.setText(function.getName());
        tfOldName.setEditable(false);
        if (function != null)
            tfNewName.setText(function.getName());
        // Overwrite starts checked here, unlike in the copy dialogs.
        chkoverwrite.setSelected(true);

        Component[] components = {getLabelPanel(), getCurPanel(), getNamePanel(),new FlowPanel(chkoverwrite, 0), buttons};
        DialogUtils.addComponentsToContainer(getContentPane(), components);

        Component[] localizableComponents = {oldNameLabel, newNameLabel,chkoverwrite};
        LocalizeUtils.localizeWindow(resources, this, localizableComponents);
        helpBtn.setDefaultURL(resources, "HelpReference");
        
    }

    JPanel getLabelPanel()
    {
        JLabel mcomponentLabel = new JLabel();

        // With no function the label stays blank. A server-level function shows its server name in
        // brackets.
        if (function != null && function.getApplication() != null)
        {
            mcomponentLabel.setText(RalnetiaUtilities.constructApplicationLabel(function.getApplication()));
        }
        else if (function != null)
        {
            String serverName = "["+function.getServer().getName()+"]";
            mcomponentLabel.setText(serverName);
        }
        return new LabelPanel(mcomponentLabel);
    }
    JPanel getCurPanel()
    {
        VerticalPairPanel panel = new VerticalPairPanel(oldNameLabel, tfOldName);
        oldNameLabel.setLabelFor(tfOldName);
        
        return panel;
    }

    JPanel getNamePanel()
    {
        VerticalPairPanel panel = new VerticalPairPanel(newNameLabel, tfNewName);
        newNameLabel.setLabelFor(tfNewName);
        return panel;
    }

     public void handleOk()
    {
        String newName = tfNewName.getText().trim();

        // A blank name keeps the dialog open and refocuses the new-name field.
        if (newName.length() < 1)
        {
            tfNewName.requestFocus();
            return;
        }
        if (!newName.startsWith("@"))
        {
            newName = "@" + newName;
        }
        // The check ignores case and runs after the prefix is added. Typing calc against an old
        // name of @Calc gives @calc, which matches, so no request is sent.
        if (newName.equalsIgnoreCase(tfOldName.getText()))
        {
            tfNewName.requestFocus();
            return;
        }

        // On failure the dialog stays open; only a successful rename calls super.handleOk.
        if (FunctionsRequestHelper.renameFunction(function, newName, chkoverwrite.isSelected()))
            super.handleOk();
     }
      /**
       * Focus goes to the new-name field when the window opens, since the old-name field is not
       * editable.
       */
      public void handleWindowOpened()
    {
        tfNewName.requestFocus();
    }
}

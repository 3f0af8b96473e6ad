/*
 * Copies one function to an application or server, optionally under a new name and with overwrite.
 * The constructor stores the function. initialization prefills the name field and preselects the
 * function's server, and its application when it has one, in the linked combo boxes. handleOk then
 * normalizes the name and sends the request through FunctionsRequestHelper.copyFunction.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Function;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.FunctionsRequestHelper;
import com.ralnetia.eas.ralnetia.ui.controls.AppComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBoxPanel;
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

public class FunctionCopyDialog extends StandardDialog
{
    Function function = null;

    ServerComboBoxPanel serverPanel = new ServerComboBoxPanel();
    
    AppComboBoxPanel    appPanel    = new AppComboBoxPanel();

    JCheckBox           chkoverwrite = new JCheckBox("overwrite");
    
    JTextField          tfName      = new JTextField(30);

    JLabel nameLabel = new JLabel("functionname");

    public FunctionCopyDialog()
    {
        this(null);
    }

    public FunctionCopyDialog(Function fun)
    {
        super("Title", true);
        function=fun;
        initialization();
    }

    private void initialization()
    {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getRootPane().setDefaultButton(okBtn);

        Component[] components = {getLabelPanel(), serverPanel, appPanel, getNamePanel(),new FlowPanel(chkoverwrite, 0), buttons};
        DialogUtils.addComponentsToContainer(getContentPane(), components);

        Component[] localizableComponents = {nameLabel,chkoverwrite };
        LocalizeUtils.localizeWindow(resources, this, localizableComponents);
        
        // The name field starts with the function's current name, so pressing OK without edits
        // copies under the same name.
        tfName.setText(function.getName());
        helpBtn.setDefaultURL(resources, "HelpReference");

        serverPanel.getServerComboBox().setSelectedItem(function.getServer());
        appPanel.getAppComboBox().setPermitAll(true);
        appPanel.setServerComboBox(serverPanel.getServerComboBox());

        // The application is selected only after the combos are linked, and only when the function
        // belongs to one.
        if(function.getApplication()!=null)
            appPanel.getAppComboBox().setSelectedItem(function.getApplication());
        
    }

    JPanel getLabelPanel()
    {
        JLabel mcomponentLabel = new JLabel();
        if (function.getApplication() != null)
        {
            mcomponentLabel.setText(RalnetiaUtilities.constructApplicationLabel(function.getApplication()));
        }
        else
        {
            String serverName = "["+function.getServer().getName()+"]";
            mcomponentLabel.setText(serverName);
        }
        return new LabelPanel(mcomponentLabel);
    }
    

    JPanel getNamePanel()
    {
        VerticalPairPanel panel = new VerticalPairPanel(nameLabel, tfName);
        nameLabel.setLabelFor(tfName);
        return panel;
    }

     public void handleOk()
    {
        Object destination=appPanel.getAppComboBox().getSelectedItem();
        String newName=tfName.getText().trim();
         // An empty or all-blank name keeps the dialog open and returns focus to the field.
         if (newName.length()<1)
        {
             tfName.requestFocus();
            return;
        }
        // Names are forced to start with @. Typing calc gives @calc, while @calc is left as typed.
        if(!newName.startsWith("@"))
        {
            newName="@"+newName;
        }
         // Anything other than an Application in the application combo makes the selected server
         // the destination.
         if(!(destination instanceof Application))
            destination=serverPanel.getServerComboBox().getSelectedItem();
       
        // The dialog closes only when the copy request reports success. On failure it stays open
        // with the input intact.
        if(FunctionsRequestHelper.copyFunction(function, destination, newName, chkoverwrite.isSelected()))
            super.handleOk();
     }
      public void handleWindowOpened()
    {
        tfName.requestFocus();
    }

}

/*
 * Modal, fixed-size dialog with a dimension-name entry panel placed above the buttons inherited
 * from StandardDialog. It disposes itself on close. showDialog builds it over the console frame,
 * centers it and shows it.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.Component;
import java.awt.Frame;

public class DPCreateDimensionDialog extends StandardDialog
{
    private static final String TITLE_KEY = "Create Dimension";

    public DPCreateDimensionDialog(Frame owner,
                                   String title,
                                   boolean modal)
    { super(owner, title, modal);
      initialize();
    }
    
    private boolean initialize()
    { setDefaultCloseOperation(DISPOSE_ON_CLOSE); 
      // okBtn comes from StandardDialog; as the root pane's default button it is activated by
      // Enter.
      getRootPane().setDefaultButton(okBtn);
      // Sets the title to the constant key, replacing whatever title the constructor received.
      setTitle(TITLE_KEY);
      setModal(true);
      setResizable(false);
      // The array order sets the order in which the panel and buttons are added to the content
      // pane.
      Component[] comps = { (new DPCreateDimensionPanel()), buttons };
      DialogUtils.addComponentsToContainer(getContentPane(), comps); 
      pack();
      return true;
    }

    public static void showDialog()
    {
        StandardDialog dialog =new DPCreateDimensionDialog(ConsoleManager.getConsoleInstance().getFrameComponent(),
                                                           TITLE_KEY,
                                                           true);
        DialogUtils.centerInOwner(dialog);
        dialog.show();
    } 
}

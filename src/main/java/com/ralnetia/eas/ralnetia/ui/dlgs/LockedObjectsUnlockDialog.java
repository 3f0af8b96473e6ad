/*
 * Shows a list of locked objects in a scrolling table between two localized messages and asks the
 * user whether to continue. The result field starts as RESULT_CANCEL, and only handleOk sets it to
 * RESULT_CONTINUE, so closing or cancelling the modal dialog leaves it at cancel. A caller that
 * constructs the dialog itself reads getDialogResult after show returns.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.ui.controls.LockedObjectsTable;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

public class LockedObjectsUnlockDialog extends StandardDialog
{
 
   //-------------------------------------------------------------------------
   // Constants
   //-------------------------------------------------------------------------
   private static final String HELPREFERENCE_KEY    = "helpReference";
   private static final String TITLE_KEY            = "unlockObjects";
   private static final String LABEL_LOCKED_OBJECTS = "lockedObjectsExist";
   private static final String LABEL_TO_CONTINUE    = "okToContinue";
   
   /**
    * getDialogResult returns one of these: zero once the user has pressed OK, and minus one in
    * every other case.
    */
   public final static int RESULT_CONTINUE = 0;
   public final static int RESULT_CANCEL   = -1;
   
   
   //-------------------------------------------------------------------------
   // Fields
   //-------------------------------------------------------------------------
   List    lockedObjs = null;
   int     result     = RESULT_CANCEL;
   
   
   //-------------------------------------------------------------------------
   // Construction
   //-------------------------------------------------------------------------
   public LockedObjectsUnlockDialog(List lockedObjs)
   {
      // Base class constructor
      super((Frame) null, TITLE_KEY, true);

      // Initialize member variables
      this.lockedObjs = lockedObjs;

      initialize();
   }

   private void initialize()
   {
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      getRootPane().setDefaultButton(okBtn);
      setResizable(false);
      
      // A panel holding a blank label is placed first, which adds empty space above the top
      // message.
      LabelPanel emptyPanel = new LabelPanel(new JLabel());
      
      JLabel topLabel = new JLabel(LABEL_LOCKED_OBJECTS);
      LabelPanel topPanel = new LabelPanel(topLabel);
      
      JLabel bottomLabel = new JLabel(LABEL_TO_CONTINUE);
      LabelPanel bottomPanel = new LabelPanel(bottomLabel);
      
      LockedObjectsTable table = new LockedObjectsTable(lockedObjs);
      JComponent tablePanel = new JScrollPane(table);
      // The scroll pane's height is set to ten table rows; with a row height of 16 pixels that is
      // 160 pixels, and any further rows scroll.
      tablePanel.setPreferredSize(new Dimension(table.getWidth(),
                                                table.getRowHeight()*10));

      Component[] components =
      {
         emptyPanel,
         topPanel,
         tablePanel,
         bottomPanel,
         buttons
      };
      
      // Components are added to the content pane in the order listed, with the table between the
      // two messages and the buttons last.
      DialogUtils.addComponentsToContainer(getContentPane(), components);

      Component[] locComponents =
      {
         topLabel,
         bottomLabel
      };

      // Set all localizable labels/text from the resources file.
      LocalizeUtils.localizeWindow(resources, this, locComponents);

      helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);

      pack();
   }


   //-------------------------------------------------------------------------
   // Public Methods
   //-------------------------------------------------------------------------

   public void handleOk()
   {
      // The result is recorded before the dialog is hidden, because hiding the modal dialog is
      // what returns control to the caller waiting in show.
      result = RESULT_CONTINUE;
      this.setVisible(false);
   }
   
   public static void showDialog(ArrayList lockedObjs)
   {
      StandardDialog dlg = new LockedObjectsUnlockDialog(lockedObjs);

      DialogUtils.centerInOwner(dlg);
      dlg.show();
   }
   
   public int getDialogResult()
   {
      return result;
   }
}

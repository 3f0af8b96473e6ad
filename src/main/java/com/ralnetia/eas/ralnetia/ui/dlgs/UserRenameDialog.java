/*
 * Renames an existing user through a modal dialog that shows the user's server and current name
 * and pre-fills the new name field with that name. The constructor casts its argument to User and
 * calls jbInit, which lays out three GridBag rows and then calls initialize. initialize loads the
 * resource bundle, localizes the labels and fills in the user-specific text. Any exception raised
 * during construction is printed and swallowed. handleOk checks that the name is not empty and
 * sends it to UsrGrpRequestHelper.requestRenameUser. It hides the dialog on success and otherwise
 * shows an error and leaves the dialog open.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.intf.CStyledDocument;
import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.ui.ApplicationRequestHelper;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.UsrGrpRequestHelper;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.CancelButton;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.ModalDialog;
import com.ralnetia.eas.ui.OkButton;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TextFieldEmptyException;
import com.ralnetia.eas.ui.UIUtilities;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class UserRenameDialog extends JDialog implements ModalDialog
{
   /**
    * Keys looked up in the bundle that initialize loads; handleOk uses them for the title and its
    * two error messages.
    */
   private static final String TITLE_KEY         = "Title";
   private static final String RENAME_ERR_KEY = "RenameError";
   private static final String ENTER_NAME_KEY = "EnterUsername";

   JPanel jPanel4 = new JPanel();
   JPanel jPanel2 = new JPanel();
   JPanel jPanel1 = new JPanel();

   /**
    * Pre-filled with the current name in initialize, so the user edits the name rather than
    * retyping it.
    */
   CTextField newUserTextBox = new CTextField();

   JLabel renameToString = new JLabel();
   JLabel serverLabel = new JLabel();

   FlowLayout flowLayout2 = new FlowLayout();
   GridBagLayout gridBagLayout1 = new GridBagLayout();
   GridBagLayout gridBagLayout2 = new GridBagLayout();
   FlowLayout flowLayout1 = new FlowLayout();

   JLabel currentLabel = new JLabel();
   /**
    * Loaded in initialize for this class and the default locale. It is reset to null if loading or
    * localizing throws, and handleOk passes it on unchanged.
    */
   ResourceBundle resources = null;
   JLabel currentValue = new JLabel();
   GridBagLayout gridBagLayout3 = new GridBagLayout();

   private OkButton okBtn = new OkButton();
   private CancelButton cancelBtn = new CancelButton();
   /**
    * Linked to the "RenameUserDialogBox" reference in the context help resources. It shares a
    * ButtonPanel with the OK and Cancel buttons, and that panel goes in the third layout row.
    */
   private HelpButton helpBtn = new HelpButton(RalnetiaUtilities.getContextHelpResources(this),
                                                "RenameUserDialogBox");
   private ButtonPanel buttons =  new ButtonPanel(okBtn, cancelBtn, helpBtn);

   /**
    * The constructor argument cast to User. It is null when the dialog is built with the
    * no-argument constructor.
    */
   User userObj = null;

   public UserRenameDialog(Frame frame, String title, boolean modal, Object user)
   {
      super(frame, "RenameUser", modal);
      // A failed cast, or any exception while building the layout, is printed and swallowed, which
      // can leave the dialog only partly built.
      try
      {
	     userObj = (User)user;

	     jbInit();
      }
      catch (Exception ex)
      {
	     ex.printStackTrace();
      }
   }

   public UserRenameDialog()
   {
      // Passes no owner, an empty title argument, modal and no user. initialize then shows the
      // unknown placeholder in the server label.
      this(null, "", true, null);
   }

   void jbInit() throws Exception
   {
       Application sess = (Application)ApplicationRequestHelper.getUserObject();

       setDefaultCloseOperation(DISPOSE_ON_CLOSE);
       setModal(true);
       setResizable(false);


       getContentPane().setLayout(flowLayout2);
       this.setSize(new Dimension(200, 200));
       jPanel4.setBorder(BorderFactory.createEmptyBorder());
       jPanel4.setMinimumSize(new Dimension(200, 200));
       jPanel4.setPreferredSize(new Dimension(250, 180));
       jPanel4.setLayout(gridBagLayout1);
       jPanel2.setLayout(gridBagLayout2);

       newUserTextBox.setRequestFocusEnabled(true);
       newUserTextBox.setDocument(new CStyledDocument(30));
       newUserTextBox.setText("");

       renameToString.setRequestFocusEnabled(true);
       renameToString.setLabelFor(newUserTextBox);
       renameToString.setText("RenameTo");
       serverLabel.setRequestFocusEnabled(false);
       serverLabel.setText("[]");


       jPanel1.setLayout(gridBagLayout3);
       jPanel1.setBorder(BorderFactory.createEmptyBorder());
       jPanel1.setPreferredSize(new Dimension(200, 60));
       jPanel2.setPreferredSize(new Dimension(200, 40));
       currentLabel.setRequestFocusEnabled(false);
       currentLabel.setText("Current");

       this.getContentPane().add(jPanel4, null);
       // jPanel4 stacks three rows in one column: the server and current-name block, the rename
       // label with its text box, and the buttons. Extra height is shared by vertical weights of
       // 0.3, 0.4 and 0.3.
       jPanel4.add(jPanel1,
		   new GridBagConstraints(0, 0, 1, 1, 1.0, 0.3, GridBagConstraints.CENTER,
			   GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0),
			   0, 0));

       // The server label sits alone in row 0 of jPanel1; row 1 holds the current label with the
       // current name to its right.
       jPanel1.add(serverLabel,
		   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.5, GridBagConstraints.WEST,
			   GridBagConstraints.NONE, new Insets(5, 0, 0, 0),
			   0, 0));
       jPanel1.add(currentValue,
		   new GridBagConstraints(1, 1, 1, 1, 1.0, 0.5, GridBagConstraints.WEST,
			   GridBagConstraints.NONE, new Insets(0, 2, 0, 0),
			   0, 0));
       jPanel1.add(currentLabel,
		   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.5, GridBagConstraints.WEST,
			   GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
			   0, 0));

       jPanel4.add(jPanel2,
		   new GridBagConstraints(0, 1, 1, 1, 1.0, 0.4, GridBagConstraints.CENTER,
			   GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
			   0, 0));
       jPanel2.add(renameToString,
		   new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
			   GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
			   0, 0));
       // Placed in grid row 2, below the rename label. Its weighty of 0 gives any extra height to
       // the label's row.
       jPanel2.add(newUserTextBox,
		   new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
			   GridBagConstraints.BOTH, new Insets(2, 0, 0, 0),
			   0, 0));

       jPanel4.add(buttons,
		   new GridBagConstraints(0, 2, 1, 1, 1.0, 0.3, GridBagConstraints.CENTER,
			   GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
			   0, 0));

       //Now get resources
       //

       initialize();
       // initialize runs before pack, so the localized texts and the pre-filled name are in place
       // when the preferred size is computed.
       pack();

   }


   private void initialize()
   {
       //get ready to go
       //
       this.getRootPane().setDefaultButton(okBtn);
       newUserTextBox.grabFocus();
       newUserTextBox.requestDefaultFocus();
       newUserTextBox.requestFocus();
       renameToString.setIcon(ImageManager.getIcon(ImageManager.USER_16));


       try
       {
	   // The bundle is looked up from this class and the default locale. If anything in this block
	   // throws, resources becomes null and the labels keep whatever text they have at that point.
	   this.resources = ResourceUtilities.getBundle(this.getClass(),
							Locale.getDefault());

	   Component[] localizableComponents = { currentLabel, renameToString, serverLabel };
	   LocalizeUtils.localizeWindow(resources, this,  localizableComponents);
       }
       catch (Exception ex)
       {
	   ex.printStackTrace();
	   this.resources = null;
       }


       // Installing this new document discards the text set in jbInit. The name is therefore
       // written only after this line.
       newUserTextBox.setDocument(new CStyledDocument(30));

       if(userObj != null)
       {
	   newUserTextBox.setText(userObj.getName());
	   // Wraps the server name in brackets, so a server named hostA shows as "[hostA]".
	   serverLabel.setText("[" + userObj.getServer().getName() + "]");
	   currentValue.setText(userObj.getName());
       }
       else
       {
	  serverLabel.setText("<" + "unknown" +">:<" + "unknown" + ">");
       }
   }

   /**
    * Constructs and shows a rename dialog for the given user.
    *
    * @param user the user to rename
    */

   public static void showDialog(Object user)
   {
      // Owned by the console's frame component and centered on that owner. As the dialog is modal,
      // show returns only once it is hidden or closed.
      UserRenameDialog dialog = new UserRenameDialog(ConsoleManager.getConsoleInstance().getFrameComponent(), "", true, user);
      DialogUtils.centerInOwner(dialog);
      dialog.show();
   }

   /**
    * Get the insets for the border of the dialog box.
    *
    * returns Insets insets for the dialog box.
    */
   public Insets getInsets()
   {
      // Returns a new 2-pixel margin on every side on each call, in place of the insets the window
      // would otherwise report.
      return (new java.awt.Insets(2, 2, 2, 2));
   }


   /**
    * Callback for when the ok button is pressed.
    */


   public void handleOk()
   {
       int selected = 0;
       String newName = "";

       //Get Name and do rename
       // Ensure non-empty name field (show error msg if needed).
       //
       try
       {
         // An empty field shows the message and throws, which ends the method. The new name is not
         // compared with the current one, so an unchanged name is still sent.
         newName = UIUtilities.checkRequiredTextField(newUserTextBox, true,
                      this.resources, TITLE_KEY, ENTER_NAME_KEY);
       }
       catch (TextFieldEmptyException e)
       {
           // Don't need to do anything.  Failure message is done in
           // checkRequiredTextField().
           return;
       }


      //set the cursor to wait

      Cursor cursor = getCursor();
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      boolean result;
      // The cursor is restored in finally before the result is used, so it is back to normal even
      // if the request throws and before any error message appears.
      try
      {
	 result = UsrGrpRequestHelper.requestRenameUser(userObj, newName);
      }
      finally
      {
	setCursor(cursor);
      }

      // SUCCESS!
      if(result)
	this.setVisible(false);
      else
      {
          // On failure the dialog stays open with the typed name kept for another try.
          StandardMessages.showMessage(resources, TITLE_KEY, RENAME_ERR_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
          newUserTextBox.grabFocus();
      }
   }

}

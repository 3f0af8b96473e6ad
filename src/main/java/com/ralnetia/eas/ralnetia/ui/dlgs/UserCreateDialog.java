/*
 * Collects the details of a new user in a modal dialog, checks them and sends a create request for
 * the server chosen in the combo box. initialize builds the panels and attaches the listeners,
 * then selects the user type and the authentication box so the listeners set the starting enabled
 * states. enableRelevantComponents then narrows the options to what the session user may grant,
 * and the crtDltApps flag it clears is read by buttonListener on every later type change. handleOk
 * checks the required fields and the password rules, builds a DefaultUser with its UserProperties
 * and calls UsrGrpRequestHelper.requestCreateUser, hiding the dialog only on success. showDialog
 * builds, centers and shows the dialog.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.intf.CPasswordField;
import com.ralnetia.eas.client.intf.CStyledDocument;
import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.ralnetia.defs.DefaultUser;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.defs.UserProperties;
import com.ralnetia.eas.ralnetia.defs.UsrGrpProperties;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.UsrGrpRequestHelper;
import com.ralnetia.eas.ralnetia.ui.controls.DestinationNamePanel;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBoxPanel;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.SimplePanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TextFieldEmptyException;
import com.ralnetia.eas.ui.UIUtilities;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Create dialog.
 * 
 */
public class UserCreateDialog
    extends StandardDialog
{

    /***************************************************************************
     * ResourceBundle keys
     **************************************************************************/

   private final static String HELPREFERENCE_KEY = "HelpReference";
   /**
    * Most of these keys are also the starting text of the buttons and labels below, and those
    * components are passed to LocalizeUtils.localizeWindow in initialize. The rest name the title,
    * the border captions and the messages used during validation.
    */
   private final static String TITLE_KEY                = "UserCreateTitle";
   private final static String USERNAME_KEY             = "UserName";
   private final static String SUPERVISOR_KEY           = "Supervisor";
   private final static String USER_KEY                 = "User";
   private final static String CREATEDELETEUSERS_KEY    = "CreateDeleteUsersGroups";
   private final static String CREATEDELETEAPPS_KEY     = "CreateDeleteApplications";
   private final static String USERTYPE_KEY             = "UserType";
   private final static String USER_REQUIRED_KEY        = "UsernameRequired";
   private final static String FAILEDMSG_KEY            = "FailedCreate";
   private final static String CHANGEPASSWORD_KEY       = "ChangePassword";
   private final static String DISABLEUSER_KEY          = "DisableUser";
   private final static String AUTHENTICATION_KEY       = "Authentication";
   private final static String ESSBASEAUTHENTICATION_KEY      = "RalnetiaAuthentication";
   private final static String PASSWORD_KEY             = "Password";
   private final static String PASSWORDCONFIRM_KEY      = "ConfirmPassword";
   private final static String PROTOCOL_KEY             = "Protocol";
   private final static String PARAMETERS_KEY           = "Parameters";
   private final static String PASSWORD_REQUIRED_KEY    = "PasswordRequired";
   private final static String CONFIRM_REQUIRED_KEY     = "ConfimationPasswordRequired";
   private final static String PROTOCOL_REQUIRED_KEY    = "ProtocolRequired";
   private final static String PARAMETERS_REQUIRED_KEY  = "ParametersRequired";
   private final static String PWD_MATCH_KEY            = "PasswordsMustMatch";
   private final static String FAILED_KEY               = "CreateUserFailed";
   private final static String MIN_PWD_LENGTH_KEY       = "MinPasswordLength";

   /**
    * The server passed to the constructor; it preselects the combo box entry and supplies the
    * session user whose rights limit the user type options. When it is null neither happens. The
    * user is created on whatever server the combo box holds when OK is pressed, which may differ.
    */
   private Server                        server         = null;
   private ServerComboBoxPanel           serversPanel   = new ServerComboBoxPanel();
   /**
    * Reads the inherited resources field during field initialization. Its text field is the first
    * one checked in handleOk and gets focus after several of the errors there.
    */
   private DestinationNamePanel          userPanel      = new DestinationNamePanel(USERNAME_KEY, ImageManager.getIcon(ImageManager.USER_16), resources);

   /**
    * initialize puts these two in one ButtonGroup and selects the user button, so only one type is
    * selected at a time.
    */
   private JRadioButton                  supervisorBtn   = new JRadioButton(SUPERVISOR_KEY);
   private JRadioButton                  userBtn         = new JRadioButton(USER_KEY);
   private JCheckBox                     cdUsersGroupsBox = new JCheckBox(CREATEDELETEUSERS_KEY);
   private JCheckBox                     cdAppsGroupsBox  = new JCheckBox(CREATEDELETEAPPS_KEY);
   private JCheckBox                     changePasswordBox  = new JCheckBox(CHANGEPASSWORD_KEY);
   private JCheckBox                     disableBox         = new JCheckBox(DISABLEUSER_KEY);
   /**
    * Chooses between password-based and protocol-based authentication. Its state decides which
    * fields nativeListener enables and which validation branch handleOk takes.
    */
   private JCheckBox                     ralnetiaAuthBox       = new JCheckBox(ESSBASEAUTHENTICATION_KEY);

   private JLabel                        passwordLabel  = new JLabel(PASSWORD_KEY);
   private CPasswordField                passwordField  = new CPasswordField();

   private JLabel                        confirmLabel   = new JLabel(PASSWORDCONFIRM_KEY);
   private CPasswordField                confirmField   = new CPasswordField();

   private JLabel                        protocolLabel  = new JLabel(PROTOCOL_KEY);
   private CTextField                    protocolField  = new CTextField();

   private JLabel                        parametersLabel  = new JLabel(PARAMETERS_KEY);
   private CTextField                    parametersField  = new CTextField();

   /**
    * Starts true; enableRelevantComponents clears it when the session user lacks the create/delete
    * applications right. buttonListener reads it so that switching the type back to user cannot
    * re-enable that box.
    */
   private boolean                       crtDltApps       = true;

   /**
    * Shared by both type buttons. It ignores getStateChange, so the enabled state follows
    * whichever button raised the latest event: any event from the user button enables the boxes,
    * and any event from the supervisor button disables them. The applications box also needs
    * crtDltApps to be true.
    */
   private ItemListener buttonListener = new ItemListener ()
   {
      public void itemStateChanged(ItemEvent e)
      {
         cdUsersGroupsBox.setEnabled(e.getSource() == userBtn);
         cdAppsGroupsBox.setEnabled(crtDltApps && e.getSource() == userBtn);
      }
   };

   /**
    * Listens only to the authentication check box. Until its first event every field here is
    * enabled, so the selection made at the end of initialize is what first sets a consistent
    * state.
    */
   private ItemListener nativeListener = new ItemListener ()
   {
      public void itemStateChanged(ItemEvent e)
      {
         // Ticking the check box switches between two field sets. Password and confirm fields are
         // used for Ralnetia authentication; protocol and parameters fields are used otherwise.
         // Exactly one set is enabled at a time.
         boolean selected = e.getStateChange() == ItemEvent.SELECTED;

         passwordField.setEnabled(selected);
         passwordLabel.setEnabled(selected);
         confirmField.setEnabled(selected);
         confirmLabel.setEnabled(selected);
         protocolField.setEnabled(!selected);
         protocolLabel.setEnabled(!selected);
         parametersField.setEnabled(!selected);
         parametersLabel.setEnabled(!selected);
         changePasswordBox.setEnabled(selected);      // Can't do both...
      }
   };

   /**************************************************************************************************************************************************
    * Constructor
    **************************************************************************************************************************************************/

   public UserCreateDialog(Server server)
   {
      // Passes no owner frame, the title key as the title argument, and true for modal, so
      // showDialog's call to show blocks until the dialog is hidden or closed.
      super((Frame)null, TITLE_KEY, true);
      this.server = server;

      initialize();
   }

   /**
    * Builds the UI components.
    */
   private void initialize()
   {
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      getRootPane().setDefaultButton(okBtn);
      setResizable(false);

      /*************************************************************************
       * "User Type" panel
       ************************************************************************/

      JPanel typeButtonsPanel = new JPanel();
      // The type buttons sit side by side. Below them, checkBoxPanel stacks the two create/delete
      // boxes with a 26-pixel left indent.
      typeButtonsPanel.setLayout(new GridLayout(1,2));
      typeButtonsPanel.setBorder(new EmptyBorder(2, 6, 2, 6));
      typeButtonsPanel.add(userBtn);
      typeButtonsPanel.add(supervisorBtn);

      JPanel checkBoxPanel = new JPanel();
      checkBoxPanel.setLayout(new GridLayout(2,1));
      checkBoxPanel.setBorder(new EmptyBorder(0, 26, 0, 0));
      checkBoxPanel.add(cdUsersGroupsBox);
      checkBoxPanel.add(cdAppsGroupsBox);

      JPanel userTypePanel   = new JPanel();
      TitledBorder userTypeBorder = new TitledBorder(ResourceUtilities.getStringSafely(resources, USERTYPE_KEY));
      userTypeBorder.setBorder(new EtchedBorder(EtchedBorder.RAISED));
      userTypePanel.setLayout(new BoxLayout(userTypePanel, BoxLayout.Y_AXIS));
      userTypePanel.setBorder(userTypeBorder);
      userTypePanel.add(typeButtonsPanel);
      userTypePanel.add(checkBoxPanel);

      JPanel userTypeOuter = new JPanel(new GridLayout(1,1));
      userTypeOuter.setBorder(new EmptyBorder(3, 6, 3, 6));
      userTypeOuter.add(userTypePanel);

      /*************************************************************************
       * "Authentication" panel
       ************************************************************************/

      SimplePanel ralnetiaAuthPanel = new SimplePanel(ralnetiaAuthBox);

      VerticalPairPanel passwordPair = new VerticalPairPanel(passwordLabel, passwordField);
      VerticalPairPanel confirmPair  = new VerticalPairPanel(confirmLabel, confirmField);
      SimplePanel changePasswordPanel = new SimplePanel(changePasswordBox);

      VerticalPairPanel protocolPair      = new VerticalPairPanel(protocolLabel, protocolField);
      VerticalPairPanel parametersPair    = new VerticalPairPanel(parametersLabel, parametersField);


      JPanel authPanel = new JPanel();
      TitledBorder authBorder = new TitledBorder(ResourceUtilities.getStringSafely(resources, AUTHENTICATION_KEY));
      authBorder.setBorder(new EtchedBorder(EtchedBorder.RAISED));
      authPanel.setLayout(new BoxLayout(authPanel, BoxLayout.Y_AXIS));
      authPanel.setBorder(authBorder);
      authPanel.add(ralnetiaAuthPanel);

      // Three rows by two columns: password beside protocol, confirm beside parameters, then the
      // change-password box alone. This lines the two authentication field sets up as parallel
      // columns.
      JPanel gridPanel = new JPanel(new GridLayout(3,2));
      gridPanel.add(passwordPair);
      gridPanel.add(protocolPair);

      gridPanel.add(confirmPair);
      gridPanel.add(parametersPair);

      gridPanel.add(changePasswordPanel);

      authPanel.add(gridPanel);

      SimplePanel authOuter = new SimplePanel();
      authOuter.add(authPanel);

      /*************************************************************************
       * Start of layout
       *************************************************************************/
      JPanel serversRow = new JPanel();
      serversRow.setLayout(new GridLayout(1,2));
      serversRow.add(serversPanel);
      serversRow.add(new JPanel());

      JPanel userRow = new JPanel();
      userRow.setLayout(new GridLayout(1,2));
      userRow.add(userPanel);
      userRow.add(new JPanel());

      SimplePanel disableRow = new SimplePanel(new SimplePanel(disableBox));


      Component[] components =
          { serversRow, userRow, authOuter, disableRow, userTypeOuter, buttons };
      DialogUtils.addComponentsToContainer(getContentPane(), components);

      getContentPane().setBackground(UIManager.getColor("Panel.background"));

      Component[] localizable =
          { cdUsersGroupsBox, cdAppsGroupsBox, userBtn, supervisorBtn, changePasswordBox, disableBox, ralnetiaAuthBox, confirmLabel, passwordLabel, protocolLabel, parametersLabel };
      LocalizeUtils.localizeWindow(resources, this, localizable);

      UIUtilities.groupPanelsVertically(new JPanel[] { passwordPair, confirmPair, changePasswordPanel});
      UIUtilities.groupPanelsVertically(new JPanel[] { protocolPair, parametersPair});
      UIUtilities.groupPanelsVertically(new JPanel[] { serversRow, userRow, authOuter, disableRow, userTypeOuter});


      ButtonGroup bg = new ButtonGroup();
      bg.add(userBtn);
      bg.add(supervisorBtn);

      // The listeners are attached before the initial selections below, so those selections fire
      // them and set the starting enabled states.
      userBtn.addItemListener(buttonListener);
      supervisorBtn.addItemListener(buttonListener);
      ralnetiaAuthBox.addItemListener(nativeListener);

      // Fires buttonListener with the user button as the source. crtDltApps is still true at this
      // point, so both create/delete boxes become enabled.
      userBtn.setSelected(true);

      /*************************************************************************
       * Set docs
       ************************************************************************/
      userPanel.getTextField().setDocument(new CStyledDocument(30));
      // The password fields get a CStyledDocument built with 100, while the name field's was built
      // with 30. The protocol and parameters fields keep their default documents.
      passwordField.setDocument(new CStyledDocument(100));
      confirmField.setDocument(new CStyledDocument(100));

      /*************************************************************************
       * setup help button
       ************************************************************************/
      helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);

      /*************************************************************************
       * Set server
       ************************************************************************/
      if (server != null)
      {
         serversPanel.getServerComboBox().setSelectedItem(server);
      }

      /*************************************************************************
       * Set UI to standard
       ************************************************************************/
      ralnetiaAuthBox.setSelected(true);
      // At this point every option is enabled; this call removes the ones the session user may not
      // grant.
      enableRelevantComponents();

      pack();
   }

   /**
    * Disables the user type options the session user is not allowed to grant.
    */
   private void enableRelevantComponents()
   {
      // Nothing is restricted when there is no server or no session user, and a supervisor session
      // user keeps every option. Any other session user loses the supervisor button. If that user
      // also lacks the create/delete applications right, the applications box is disabled and
      // crtDltApps is cleared. The create/delete users box is never touched here.
      if (server != null)
      {
         User su = server.getSessionUser();

         if (su != null)
         {
            UsrGrpProperties sesProps = su.getProperties();

            if (sesProps.isSupervisor())
            {
               return;
            }

            supervisorBtn.setEnabled(false);

            if (!sesProps.getCreateDeleteApps())
            {
               crtDltApps = false;
               cdAppsGroupsBox.setEnabled(false);
            }
         }
      }
   }

   /**
    * Callback for when the ok button is pressed.
    */
   public void handleOk()
   {
      // Every value starts empty. For protocol-based authentication, password and confirm stay
      // empty; for password-based authentication, protocol stays empty. Each later branch
      // therefore reads a defined string.
      String name = "";
      String password = "";
      String confirm = "";
      String protocol = "";
      String parameters = "";
      String newUser = "";

      // Required fields are checked in a fixed order: the name, then password and confirm, or else
      // protocol. The first empty one ends the method with nothing sent.
      try
      {
         // Ensure non-empty name field (show error msg if needed).
         name = UIUtilities.checkRequiredTextField(userPanel.getTextField(),
                                                   true, resources, TITLE_KEY, USER_REQUIRED_KEY);

         // Ensure non-empty password field (if internal auth) and confirm field
         if (ralnetiaAuthBox.isSelected())
         {
            password = UIUtilities.checkRequiredTextField(passwordField,
                                                          true, resources, TITLE_KEY, PASSWORD_REQUIRED_KEY);
            confirm  = UIUtilities.checkRequiredTextField(confirmField,
                                                          true, resources, TITLE_KEY, CONFIRM_REQUIRED_KEY);
         }
         else
         {
            // non-internal auth
            protocol = UIUtilities.checkRequiredTextField(protocolField,
                                                          true, resources, TITLE_KEY, PROTOCOL_REQUIRED_KEY);
         }

      }
      catch (TextFieldEmptyException e)
      {
         // Don't need to do anything.  Failure message is done in
         // checkRequiredTextField().
         return;
      }

      if (ralnetiaAuthBox.isSelected())
      {

         // Check that password >= 6 characters.
         //
         if (password.length() < 6)
         {
            // Length counts characters, so a 5-character password such as "abc12" is rejected
            // here, while a 6-character one goes on to the match check.
            StandardMessages.showMessage(resources, TITLE_KEY, MIN_PWD_LENGTH_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            passwordField.grabFocus();
            return;
         }


         /*************************************************************************
          * Check that passwords match.
          ************************************************************************/
         int result = password.compareTo(confirm);

         // compareTo gives 0 only for identical strings, and the comparison is case-sensitive.
         // "secret1" against "secret2" gives a nonzero result, so the mismatch message is shown
         // and nothing is created.
         if (result != 0)
         {
            StandardMessages.showMessage(resources, TITLE_KEY, PWD_MATCH_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            userPanel.getTextField().grabFocus();
            return;
         }
      }

      /*************************************************************************
       * Check parameters for non-internal auth
       ************************************************************************/
      else
      {
         // Parameters are optional. Only protocol is required for non-Ralnetia authentication; an
         // empty parameters field is sent as "".
         parameters = parametersField.getText().trim();
      }

      /*************************************************************************
       * Do create
       ************************************************************************/
      newUser = "";
      // The current cursor is saved so the finally block can restore it even if building or
      // sending the user throws.
      Cursor cursor = getCursor();
      setCursor(new Cursor(Cursor.WAIT_CURSOR));

      try
      {
         // Create the user object.
         //
         User usr = (User)new DefaultUser(name, password);
         usr.setServer((Server)serversPanel.getServerComboBox().getSelectedItem());

         // setInternal is called only in the protocol branch, together with protocol and
         // parameters; in that case the user was built with an empty password. For password-based
         // authentication the property keeps whatever DefaultUser starts with.
         UserProperties uProps = usr.getProperties();
         if (!ralnetiaAuthBox.isSelected())
         {
            uProps.setInternal(false);
            uProps.setParameter(parameters);
            uProps.setProtocol(protocol);
         }

         // For non-Ralnetia authentication the change-password box is disabled, but its last
         // selected state is still sent.
         uProps.setChangePasswordNextLogin(changePasswordBox.isSelected());
         uProps.setDisabled(disableBox.isSelected());

         // Fill in the appropriate properties based upon the type of user it is.
         //
         if (supervisorBtn.isSelected())
         {
            // For a supervisor the create/delete flags are not set, so they keep their defaults.
            // For a user, each box's selected state is sent as it stands, whether or not the box
            // is enabled.
            uProps.setSupervisor(true);
         }
         else
         {
            uProps.setSupervisor(false);
            uProps.setCreateDeleteUsersGroups(cdUsersGroupsBox.isSelected());
            uProps.setCreateDeleteApps(cdAppsGroupsBox.isSelected());
         }

         // Do the create.
         //
         if (!UsrGrpRequestHelper.requestCreateUser(usr))
         {
            // On failure the dialog stays open with every entry kept, so the user can correct it
            // and retry.
            StandardMessages.showMessage(resources, TITLE_KEY, FAILED_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            userPanel.getTextField().requestFocus();
         }
         else
         {
             // SUCCESS!
             this.setVisible(false);
         }
      }
      finally
      {
         setCursor(cursor);
      }
   }




   /**
    * Constructs and shows the dialog box.
    */

   public static void showDialog(Server server)
   {
      StandardDialog dialog = new UserCreateDialog(server);
      DialogUtils.centerInOwner(dialog);
      // Because the dialog is modal, this call returns only after handleOk hides the dialog or the
      // window is closed.
      dialog.show();
      dialog = null;
   }

   /**
    * Puts focus in the user name field. It then reapplies the look-and-feel panel background to
    * both the content pane and the root pane; initialize had set only the content pane.
    */
   public void handleWindowOpened()
   {
      userPanel.getTextField().requestFocus();

      getContentPane().setBackground(UIManager.getColor("Panel.background"));
      getRootPane().setBackground(UIManager.getColor("Panel.background"));
   }

}

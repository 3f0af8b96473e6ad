/*
 * Steps through an array of new users one at a time on a single wizard page, letting the operator
 * set each user's authentication mode, password or protocol and parameters, and role flags, then
 * creates all of them at finish. setUsersToCreate loads the array and shows the first user. Next
 * and Back first save the controls into the current User through collectUserInfo, then either move
 * within the array by returning this same page, or leave to the neighbouring wizard page. Two item
 * listeners keep the controls consistent: the authentication checkbox switches between the
 * password group and the protocol group, and the role buttons gate the create/delete checkboxes.
 * finishAction sends one create request per user.
 */
package com.ralnetia.eas.admin.client.wizards.usersetup;

import com.ralnetia.eas.admin.client.OlapServersTable;
import com.ralnetia.eas.client.intf.CPasswordField;
import com.ralnetia.eas.client.intf.CStyledDocument;
import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.ui.UsrGrpRequestHelper;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.SimplePanel;
import com.ralnetia.eas.ui.TextFieldEmptyException;
import com.ralnetia.eas.ui.TitlePanel;
import com.ralnetia.eas.ui.UIUtilities;
import com.ralnetia.eas.ui.VerticalPairPanel;
import com.ralnetia.eas.ui.WizardPanel;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

// This panel collects the Ralnetia-specific information (user type and
// authentication) for each of the new users that will be created

public class RalnetiaUserInfoPanel extends EasSetupPanel
{
    private static final String WEST_PANE        = "westPane";
    private static final String NORTH_PANE        = "northPane";

    /**
     * Bundle for this class in the default locale; label texts, error titles and help page paths
     * below are all looked up in it by the keys declared here.
     */
    private ResourceBundle resources    = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
    private OlapServersTable table              = null;

    private static final String HELPREFERENCE_KEY      = "HelpReference";
    private static final String TITLE_KEY              = "UserCreateTitle";
    private static final String USERNAME_KEY           = "UserName";
    private static final String SUPERVISOR_KEY         = "Supervisor";
    private static final String USER_KEY               = "User";
    private static final String CREATEDELETEUSERS_KEY  = "CreateDeleteUsersGroups";
    private static final String CREATEDELETEAPPS_KEY   = "CreateDeleteApplications";
    private static final String USERTYPE_KEY           = "UserType";
    private static final String USER_REQUIRED_KEY      = "UsernameRequired";
    private static final String FAILEDMSG_KEY          = "FailedCreate";
    private static final String CHANGEPASSWORD_KEY     = "ChangePassword";
    private static final String DISABLEUSER_KEY        = "DisableUser";
    private static final String AUTHENTICATION_KEY     = "Authentication";
    private static final String ESSBASEAUTHENTICATION_KEY     = "RalnetiaAuthentication";
    private static final String PASSWORD_KEY           = "Password";
    private static final String PASSWORDCONFIRM_KEY    = "ConfirmPassword";
    private static final String PROTOCOL_KEY           = "Protocol";
    private static final String PARAMETERS_KEY         = "Parameters";
    private static final String PASSWORD_REQUIRED_KEY  = "PasswordRequired";
    private static final String CONFIRM_REQUIRED_KEY   = "ConfimationPasswordRequired";
    private static final String PROTOCOL_REQUIRED_KEY  = "ProtocolRequired";
    private static final String PARAMETERS_REQUIRED_KEY= "ParametersRequired";
    private static final String PWD_MATCH_KEY          = "PasswordsMustMatch";
    private static final String FAILED_KEY             = "CreateUserFailed";
    private static final String CREATING_LABEL_KEY     = "creatingUser";
    private static final String ONSERVER_LABEL_KEY     = "onServer";

    /**
     * Its text is rebuilt by populatePanel for every user shown, so it names the record currently
     * on screen.
     */
    private JLabel    userLabel                = new JLabel( );
    /**
     * The role buttons, checkboxes and labels start with their resource key as text; buildPanel
     * hands them to LocalizeUtils.localizeWindow together with the bundle.
     */
    private JRadioButton supervisorBtn         = new JRadioButton(SUPERVISOR_KEY);
    private JRadioButton userBtn               = new JRadioButton(USER_KEY);
    private JCheckBox cdUsersGroupsBox         = new JCheckBox(CREATEDELETEUSERS_KEY);
    private JCheckBox cdAppsGroupsBox          = new JCheckBox(CREATEDELETEAPPS_KEY);
    private JCheckBox changePasswordBox        = new JCheckBox(CHANGEPASSWORD_KEY);
    private JCheckBox ralnetiaAuthBox           = new JCheckBox(ESSBASEAUTHENTICATION_KEY);

    private JLabel passwordLabel             = new JLabel(PASSWORD_KEY);
    private CPasswordField passwordField           = new CPasswordField( );

    private JLabel confirmLabel              = new JLabel(PASSWORDCONFIRM_KEY);

    private CPasswordField confirmField            = new CPasswordField( );

    private JLabel protocolLabel             = new JLabel(PROTOCOL_KEY);
    private CTextField protocolField               = new CTextField( );

    private JLabel  parametersLabel          = new JLabel(PARAMETERS_KEY);
    private CTextField parametersField             = new CTextField( );

    /**
     * The User objects are edited in place: collectUserInfo writes into them and finishAction
     * later sends the same objects. currentUser indexes the one on screen and stays -1 until
     * setUsersToCreate receives a non-null array.
     */
    private User[] usersToCreate = null;
    private int currentUser = -1;


    public RalnetiaUserInfoPanel()
    {
      buildPanel();
    }

    public void setUsersToCreate(User[] usersToCreate)
    {
        // A null array leaves currentUser unchanged; getNextPanel, getPreviousPanel and
        // finishAction then skip all per-user work.
        this.usersToCreate = usersToCreate;
        if (usersToCreate != null)
        {
            this.currentUser = 0;
            // Always restarts at the first user, and the controls show that user's stored values
            // straight away.
            populatePanel(usersToCreate[currentUser]);
        }
    }

    public User[] getUsersToCreate()
    {
        return this.usersToCreate;
    }

    /**
     * Runs once from the constructor; the listener registration and initial selections at its end
     * depend on their order to leave the controls in a consistent enabled state.
     */
    public void buildPanel( )
    {
      //Set the state of this wizard panel
      finishEnabled = false;
      // Finish is disabled for this page, so it offers Next and Back, and both of them save the
      // controls through collectUserInfo.
      nextEnabled = true;
      backEnabled = true;

      JPanel userPanel = new JPanel( );
      userPanel.setLayout( new BoxLayout( userPanel, BoxLayout.Y_AXIS ) );

      try
      {
        // A failure to load either help page is only printed; the rest of the panel is still
        // built.
        wizardInfo.setPage( getClass().getResource( ResourceUtilities.getStringSafely( resources, WEST_PANE ) ) );
        panelInfo.setPage( getClass().getResource( ResourceUtilities.getStringSafely( resources, NORTH_PANE ) ) );
      }
      catch( IOException e )
      {
        System.out.println( e );
      }

      // Until populatePanel runs, the label shows the literal words userName and serverName
      // between the two localized phrases.
      userLabel.setText( ResourceUtilities.getStringSafely( resources, CREATING_LABEL_KEY ) + " " + "userName" + "   " + ResourceUtilities.getStringSafely(resources, ONSERVER_LABEL_KEY) + " " + "serverName" );
      LabelPanel userLablePanel = new LabelPanel( userLabel );

      // Panel for the role group buttons;
      JPanel userButtonPanel = new JPanel( );
      userButtonPanel.setLayout( new BoxLayout( userButtonPanel, BoxLayout.X_AXIS ) );
      userButtonPanel.add( new SimplePanel( userBtn ) );
      userButtonPanel.add( new SimplePanel( supervisorBtn ) );

      // Panel for the Create/Delete checkboxes
      JPanel createGroupPanel = new JPanel( );
      createGroupPanel.setLayout( new BoxLayout( createGroupPanel, BoxLayout.Y_AXIS ) );
      createGroupPanel.setBorder( new EmptyBorder( 0, 15, 0, 0 ) ); // Indent them
      SimplePanel usersGroupsPanel = new SimplePanel( cdUsersGroupsBox );
      SimplePanel appsPanel = new SimplePanel( cdAppsGroupsBox );
      createGroupPanel.add( usersGroupsPanel );
      createGroupPanel.add( appsPanel );

      // put the role panels into a titled border
      TitlePanel userTypePanel = new TitlePanel( ResourceUtilities.getStringSafely( resources, USERTYPE_KEY ) );
      userTypePanel.setLayout( new BoxLayout( userTypePanel, BoxLayout.Y_AXIS ) );
      userTypePanel.add( userButtonPanel );
      userTypePanel.add( createGroupPanel );
      JPanel userTypeGroupPanel = new JPanel( );
      userTypeGroupPanel.setLayout( new BoxLayout( userTypeGroupPanel, BoxLayout.Y_AXIS ) );
      userTypeGroupPanel.add( userTypePanel );

      SimplePanel ralnetiaAuthPanel = new SimplePanel( ralnetiaAuthBox );
      
      // Only the enabled state of these fields is changed later by nativeListener, so typing into
      // them stays blocked while populatePanel can still set their text.
      passwordField.setEditable( false );
      confirmField.setEditable( false );
      
      VerticalPairPanel passwordPanel = new VerticalPairPanel( passwordLabel , passwordField );
      VerticalPairPanel confirmPanel = new VerticalPairPanel( confirmLabel, confirmField );
      SimplePanel changePasswordPanel = new SimplePanel( changePasswordBox );      

      VerticalPairPanel protocolPanel = new VerticalPairPanel( protocolLabel, protocolField );
      VerticalPairPanel parametersPanel = new VerticalPairPanel( parametersLabel, parametersField );
      
      // Group together the password, protocol, parameters and change password components in the authentication panel
      JPanel authPanel = new JPanel( ); // Vertical
      TitledBorder authTitle = new TitledBorder( ResourceUtilities.getStringSafely( resources, AUTHENTICATION_KEY ) );
      authTitle.setBorder( new EtchedBorder( EtchedBorder.RAISED ) );
      authPanel.setLayout( new BoxLayout( authPanel, BoxLayout.Y_AXIS ) );
      authPanel.setBorder( authTitle );      
      authPanel.add( ralnetiaAuthPanel );

      // Three rows by two columns, filled row by row: password beside protocol, confirm beside
      // parameters, then change-password beside an empty cell, so each column holds the fields of
      // one authentication mode.
      JPanel authGridPanel = new JPanel( new GridLayout(3 , 2 ) );
      authGridPanel.add( passwordPanel );
      authGridPanel.add( protocolPanel );
      authGridPanel.add( confirmPanel );
      authGridPanel.add( parametersPanel );      
      authGridPanel.add( changePasswordPanel);
      authPanel.add( authGridPanel );

      SimplePanel authPanel2 = new SimplePanel( );
      authPanel2.add( authPanel );
      
      // add panels to content pane of panel
      userPanel.add(
          UIUtilities.createVerticalStackPanel( new Component[] { userLablePanel, authPanel, userTypeGroupPanel }));
          
      // Make all the text on this panel localized.
      Component[] localizeMe = new Component[]
      {
        cdUsersGroupsBox, cdAppsGroupsBox, userBtn, supervisorBtn, changePasswordBox, ralnetiaAuthBox,
        confirmLabel, passwordLabel, protocolLabel, parametersLabel
      };
      LocalizeUtils.localizeWindow( resources, this, localizeMe );

      UIUtilities.groupPanelsVertically( new JPanel[] { passwordPanel, confirmPanel, changePasswordPanel }); 
      UIUtilities.groupPanelsVertically( new JPanel[] { protocolPanel, parametersPanel });
      UIUtilities.groupPanelsVertically( new JPanel[] { authPanel2, userTypeGroupPanel }); 

      // Program the behavior of the role buttons
      ButtonGroup groupButton = new ButtonGroup( );
      groupButton.add( userBtn );
      groupButton.add( supervisorBtn );
      // Listeners are attached before the selections below, so userBtn.setSelected(true) fires
      // buttonListener and enables the two create/delete checkboxes.
      userBtn.addItemListener( buttonListener );
      supervisorBtn.addItemListener( buttonListener );
      ralnetiaAuthBox.addItemListener( nativeListener );
      userBtn.setSelected( true );
   
      passwordField.setDocument( new CStyledDocument( 100 ) );
      confirmField.setDocument( new CStyledDocument( 100 ) );

      // The checkbox starts unticked, so this change fires nativeListener with SELECTED: password,
      // confirm and change-password become enabled, protocol and parameters disabled. Done before
      // registering nativeListener, every field would stay enabled.
      ralnetiaAuthBox.setSelected( true );
      
      setContentPane( userPanel );
    }

    /**
     * Saves the current user before moving. With three users and currentUser 0, Next stays on this
     * page showing user 1, then user 2, and only the third Next returns next.
     */
    public WizardPanel getNextPanel()
    {
        // pathological case -- null users to create
        if (usersToCreate == null)
            return next;
        // False means an external user had no protocol; returning this page keeps the same record
        // on screen for correction.
        if (!collectUserInfo(usersToCreate[currentUser]))
            return this;

        // go to the next user if possible, otherwise on to the next panel
        if (currentUser+1 < usersToCreate.length)
        {
            currentUser++;
            populatePanel(usersToCreate[currentUser]);
            return this;
        }
        return next;
    }

    /**
     * Mirrors getNextPanel: edits are saved before stepping back, so values entered for a later
     * user survive revisiting it, and at user 0 the wizard leaves to previous.
     */
    public WizardPanel getPreviousPanel()
    {
        // pathological case -- null users to create
        if (usersToCreate == null)
            return previous;
        if (!collectUserInfo(usersToCreate[currentUser]))
            return this;

        // go to the previous user if possible, otherwise on to the previous
        // panel
        if (currentUser > 0)
        {
            currentUser--;
            populatePanel(usersToCreate[currentUser]);
            return this;
        }
        return previous;
    }

    /**
     * This copies every stored setting of user into the controls. Setting ralnetiaAuthBox can fire
     * nativeListener, which re-enables the matching fields.
     */
    private void populatePanel(User user)
    {
        userLabel.setText(  ResourceUtilities.getStringSafely( resources, CREATING_LABEL_KEY ) + " " + user.getName() + "   " + ResourceUtilities.getStringSafely(resources, ONSERVER_LABEL_KEY) + " " + user.getServer().getName() );
        if (user.getProperties().isInternal())
        {
            ralnetiaAuthBox.setSelected( true );
        }
        else
        {
            ralnetiaAuthBox.setSelected( false );
        }
        
        // Both fields receive the stored password, so the pair matches when a user is shown again.
        passwordField.setText(user.getPassword());
        confirmField.setText(user.getPassword());      
        protocolField.setText( user.getProperties().getProtocol( ) );
        parametersField.setText( user.getProperties( ).getParameter( ));
        changePasswordBox.setSelected( user.getProperties( ).getChangePasswordNextLogin( ) );
        // The two buttons share a ButtonGroup, so exactly one ends up selected; when the selection
        // changes, buttonListener re-enables or disables the create/delete checkboxes before their
        // stored values are applied.
        if ( user.getProperties( ).isSupervisor( ) )
            supervisorBtn.setSelected( true );
        else
          userBtn.setSelected( true );
        cdUsersGroupsBox.setSelected( user.getProperties().getCreateDeleteUsersGroups( ) );
        cdAppsGroupsBox.setSelected ( user.getProperties().getCreateDeleteApps( ) );
    }

    /**
     * Writes the controls into user and returns false only when external authentication is chosen
     * and the protocol field is empty. The internal flag is written before that check, so it is
     * kept even when false is returned.
     */
    private boolean collectUserInfo(User user)
    {
        user.getProperties( ).setInternal(ralnetiaAuthBox.isSelected());
        // Stays empty for internal users, so saving a Ralnetia-authenticated user clears any
        // protocol stored earlier.
        String protocol = "";

        // check to make sure the user entered a protocol for external user
        try
        {
            if (!ralnetiaAuthBox.isSelected())
            {
                // An empty protocol field surfaces as TextFieldEmptyException, caught below.
                protocol =
                    UIUtilities.checkRequiredTextField(
                        protocolField,
                        true,
                        resources,
                        TITLE_KEY,
                        PROTOCOL_REQUIRED_KEY );
            }
        }
        catch ( TextFieldEmptyException e )
        {
            return false;
        }
        
        user.getProperties().setProtocol(protocol);     
        // Parameters are copied even while the field is disabled, so text left there stays on the
        // user whatever the authentication mode.
        user.getProperties().setParameter(parametersField.getText());
        user.getProperties().setChangePasswordNextLogin(changePasswordBox.isSelected( ) );
        // The create/delete flags come from the checkboxes' selected state, which is kept even
        // while buttonListener has them disabled for a supervisor.
        user.getProperties().setSupervisor(supervisorBtn.isSelected( ));      
        user.getProperties().setCreateDeleteUsersGroups(cdUsersGroupsBox.isSelected( ));
        user.getProperties().setCreateDeleteApps(cdAppsGroupsBox.isSelected( ));
        return true;
    }

    /**
     * Acts only on SELECTED events, so the DESELECTED event from the other button in the group is
     * ignored and the checkboxes change once per switch: enabled when userBtn is chosen, disabled
     * when supervisorBtn is.
     */
    private  ItemListener buttonListener =
      new ItemListener()
      {
          public void itemStateChanged(ItemEvent itemEvent)
          {
              if (itemEvent.getStateChange() == ItemEvent.SELECTED)
              {
                  cdUsersGroupsBox.setEnabled(itemEvent.getSource()==userBtn);
                  cdAppsGroupsBox.setEnabled(itemEvent.getSource()==userBtn);
              }
          }
      };
    
    /**
     * When Ralnetia authentication is ticked, only the password fields and change-password option
     * apply. Otherwise only protocol and parameters apply.
     */
    private  ItemListener nativeListener =
        new ItemListener()
        {
            public void itemStateChanged(ItemEvent itemEvent)
            {
                // Every change sets both groups from the same flag, so the password group and the
                // protocol group are never enabled together.
                boolean value = (itemEvent.getStateChange() == ItemEvent.SELECTED); 
                passwordField.setEnabled(value);
                passwordLabel.setEnabled(value);
                confirmField.setEnabled(value);
                confirmLabel.setEnabled(value);              
                protocolField.setEnabled(!value);
                protocolLabel.setEnabled(!value);
                parametersField.setEnabled(!value);
                parametersLabel.setEnabled(!value);
                changePasswordBox.setEnabled(value);                
            }
        };

    /**
     * Called from UserSetupWizard.finalProcessing. A create request is sent for every user even
     * after an earlier failure, and a null array counts as success.
     */
    public boolean finishAction()
    {
        // create every user; report failure if any of them could not be created
        boolean success = true;

        if (usersToCreate == null)
            return true;
        for (int i= 0; i < usersToCreate.length; i++)
        {
         if (!UsrGrpRequestHelper.requestCreateUser(usersToCreate[i]))
                success = false;
         }
        return success;
    }
}

package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.intf.CStyledDocument;
import com.ralnetia.eas.ralnetia.defs.DefaultGroup;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.User;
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

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Modal dialog that creates a group on a chosen server, choosing either a supervisor group or a
 * user group with optional create/delete rights.
 */
public class GroupCreateDialog extends StandardDialog
{
   //-------------------------------------------------------------------------
   // Constants
   //-------------------------------------------------------------------------
      private static final String HELPREFERENCE_KEY   = "HelpReference";
      private static final String TITLE_KEY           = "GroupCreateTitle";
      private static final String GROUPNAME_KEY       = "GroupName";
      private static final String SUPERVISOR_KEY      = "Supervisor";
      private static final String USER_KEY            = "User";
      private static final String CREATEDELETEUSERS_KEY   = "CreateDeleteUsersGroups";
      private static final String CREATEDELETEAPPS_KEY    = "CreateDeleteApplications";
      private static final String GROUPTYPE_KEY       = "GroupType";
      private static final String GROUP_REQUIRED_KEY  = "EnterGroupname";
      private static final String FAILEDMSG_KEY       = "FailedCreate";
   
   //-------------------------------------------------------------------------
   // Fields
   //-------------------------------------------------------------------------
   private Server                 server           = null;

   private ServerComboBoxPanel    serversPanel     = new ServerComboBoxPanel();
   /**
    * The group name field carries the group icon and takes its label from GROUPNAME_KEY through
    * the dialog resources.
    */
   private DestinationNamePanel   groupPanel       = new DestinationNamePanel(GROUPNAME_KEY,
                                                                              ImageManager.getIcon(ImageManager.GROUP_16),
                                                                              resources);
   /**
    * Button and checkbox texts start as resource keys and are replaced with localized text when
    * initialize() runs localizeWindow over locComponents.
    */
   private JRadioButton           supervisorBtn    = new JRadioButton(SUPERVISOR_KEY);
   private JRadioButton           userBtn          = new JRadioButton(USER_KEY);
   private JCheckBox              cdUsersGroupsBox = new JCheckBox(CREATEDELETEUSERS_KEY);
   private JCheckBox              cdAppsGroupsBox  = new JCheckBox(CREATEDELETEAPPS_KEY);
   
   /**
    * Cleared only when the session user lacks create/delete-applications rights; the item listener
    * reads it so that switching back to User cannot re-enable the apps checkbox.
    */
   private boolean                crtDltApps       = true;
   
   //-------------------------------------------------------------------------
   // Construction
   //-------------------------------------------------------------------------
   public GroupCreateDialog(Server server)
   {
      // A null owner frame is passed, so the dialog has no parent window; showDialog centers it
      // with centerInOwner.
      super((Frame) null, TITLE_KEY, true);

      this.server = server;

      initialize();
   }


   private void initialize()
   {
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      getRootPane().setDefaultButton(okBtn);
      setTitle(TITLE_KEY);
      setModal(true);
      setResizable(false);

      // Set up components
      // User/Supervisor radio button container
      JPanel rbPanel = new JPanel();
      rbPanel.setLayout(new GridLayout(1, 2));
      rbPanel.setBorder(new EmptyBorder(2, 6, 2, 6));
      rbPanel.add(userBtn);
      rbPanel.add(supervisorBtn);

      // User-only checkbox container
      JPanel ckPanel = new JPanel();
      ckPanel.setLayout(new GridLayout(2, 1));
      ckPanel.setBorder(new EmptyBorder(0, 26, 0, 0));
      ckPanel.add(cdUsersGroupsBox);
      ckPanel.add(cdAppsGroupsBox);

      // Group type container
      JPanel groupTypePanel = new JPanel();
      TitledBorder gtBorder = new TitledBorder(ResourceUtilities.getStringSafely(resources, GROUPTYPE_KEY));
            gtBorder.setBorder(new EtchedBorder(EtchedBorder.RAISED));
      groupTypePanel.setLayout(new BoxLayout(groupTypePanel, BoxLayout.Y_AXIS));
      groupTypePanel.setBorder(gtBorder);
      groupTypePanel.add(rbPanel);
      groupTypePanel.add(ckPanel);

      // Add type container to simple panel for border space
      SimplePanel cPanel = new SimplePanel();
      cPanel.setBorder(new EmptyBorder(3, 0, 3, 0));
      cPanel.add(groupTypePanel);

      // The order of this array is the top-to-bottom order of the rows in the content pane.
      Component[] components =
      {
         serversPanel,
         groupPanel,
         cPanel,
         buttons
      };
      
      DialogUtils.addComponentsToContainer(getContentPane(), components);

      Component[] locComponents =
      {
         cdUsersGroupsBox,
         cdAppsGroupsBox,
         userBtn,
         supervisorBtn
      };

      // Set all localizable labels/text from the resources file.
      LocalizeUtils.localizeWindow(resources, this, locComponents);
      
      // Aligns the server row and the group name row so that their labels line up.
      UIUtilities.groupPanelsVertically(new JPanel[] { serversPanel,
                                                       groupPanel });

      // Add the buttons to the button group, since they are mutually exclusive.
      ButtonGroup bg = new ButtonGroup();
      bg.add(userBtn);
      bg.add(supervisorBtn);

      // The listener has to be attached before the default selection below, so that selecting User
      // fires it and sets the checkbox enabled states from the start.
      userBtn.addItemListener(buttonListener);
      supervisorBtn.addItemListener(buttonListener);

      // Default the type to User
      userBtn.setSelected(true);

      helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);

      // When no server is given, the combo box keeps its own default selection.
      if (server != null)
      {
         serversPanel.getServerComboBox().setSelectedItem(server);
      }

      // Prevent invalid characters from being entered in the group name
      groupPanel.getTextField().setDocument(new CStyledDocument(30));

      // Enable the corresponding components based on the given server
      enableRelevantComponents();
      
      // pack() comes last so that the size reflects the localized text and any enabling changes.
      pack();
   }

   /**
    * Enables/disables components based on the permissions
    * of the session user on the given server
    */
   private void enableRelevantComponents()
   {
      // Enable/disable CreateDelete based on whether the session user
      // on the given server supports it.
      if (server == null)
         return;
         
      // A null session user leaves every option enabled, just as a null server does.
      User sessionUser = server.getSessionUser();
      if (sessionUser == null)
         return;
      
      UsrGrpProperties props = sessionUser.getProperties();
      // A supervisor session user may grant anything, so nothing is disabled.
      if (props.isSupervisor())
      {
         // The user logged into the server is a supervisor. Do nothing.
         return;
      }
      else
      {
         // The user logged into the server is not a supervisor.
         // Disable the radio button for creating supervisor groups
         supervisorBtn.setEnabled(false);

         // Disable the Create/delete applications checkbox if the rights are not there
         if (!props.getCreateDeleteApps())
         {
            // The flag is set as well as the checkbox being disabled, because the radio-button
            // listener would otherwise enable the checkbox again.
            crtDltApps = false;
            cdAppsGroupsBox.setEnabled(false);
         }
      }
   }


   //-------------------------------------------------------------------------
   // Public Methods
   //-------------------------------------------------------------------------
   public static void showDialog(Server server)
   {
      StandardDialog dlg = new GroupCreateDialog(server);

      DialogUtils.centerInOwner(dlg);
      dlg.show();
   }


   //-------------------------------------------------------------------------
   // Member Methods
   //-------------------------------------------------------------------------
   /**
    * Handle OK events. Create the group based on the information supplied
    * by the user.
    */
   public void handleOk()
   {
      // Returning on TextFieldEmptyException keeps the dialog open; checkRequiredTextField is
      // called with this title and message key, so the empty-field message is handled there.
      String groupName = "";

      try
      {
         groupName = UIUtilities.checkRequiredTextField(groupPanel.getTextField(),
                                                        true,
                                                        resources,
                                                        TITLE_KEY,
                                                        GROUP_REQUIRED_KEY);
      }
      catch (TextFieldEmptyException tfee)
      {
         return;
      }

      Cursor prevCursor = getCursor();
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      try
      {
         // Create a group object and set the server
         DefaultGroup group = new DefaultGroup(groupName);
         // The group is created on the server selected in the combo box at OK time, which may
         // differ from the server passed to the constructor.
         group.setServer((Server) serversPanel.getServerComboBox().getSelectedItem());

         // Set the group properties
         UsrGrpProperties grpprop = group.getProperties();
         // The checkbox values are sent even when the Supervisor button is selected and the
         // checkboxes are disabled, so their last checked state still goes to the request.
         grpprop.setSupervisor(supervisorBtn.isSelected());
         grpprop.setCreateDeleteUsersGroups(cdUsersGroupsBox.isSelected());
         grpprop.setCreateDeleteApps(cdAppsGroupsBox.isSelected());

         // Send the request to create the group on the selected server
         if (!UsrGrpRequestHelper.requestCreateGroup(group))
         {
            // On failure the dialog stays open and focus returns to the name field so the user can
            // try again.
            StandardMessages.showMessage(resources, TITLE_KEY, FAILEDMSG_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            groupPanel.getTextField().requestFocus();
            return;
         }

         // Close the dialog
         setVisible(false);
      }
      finally
      {
         // The previous cursor is restored on every path, including the early return after a
         // failed request.
         setCursor(prevCursor);
      }
   }

   public void handleWindowOpened()
   {
      groupPanel.getTextField().requestFocus();
   }

   //-------------------------------------------------------------------------
   // Inner Classes
   //-------------------------------------------------------------------------
   private ItemListener buttonListener = new ItemListener()
   {
      // Item events arrive on both selection and deselection; whichever button is the source
      // decides the state, so the outcome is the same for either event order.
      public void itemStateChanged(ItemEvent e)
      {
         // If the user is creating a user rather than a supervisor,
         // then enable the options checkboxes
         cdUsersGroupsBox.setEnabled(e.getSource() == userBtn);
         cdAppsGroupsBox.setEnabled(crtDltApps && (e.getSource() == userBtn));
      }
   };
}

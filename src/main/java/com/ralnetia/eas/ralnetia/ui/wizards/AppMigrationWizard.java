/*
 * Runs a multi-step Swing wizard that moves an application from a source server to a different
 * target server, along with chosen objects, databases and, optionally, user and group security.
 * handleNext builds each page only when the user first leaves the page before it, in this order:
 * user level and servers, source and target application, object selection tree, security options,
 * users, groups. It links each new page to its neighbours with setNextPanel and setPreviousPanel.
 * Listeners on the level combo box, the source application combo box and the supervisor check box
 * set the rebuild and reselect flags, and handleNext reads these flags to refill a later page
 * instead of reusing it. handleFinish looks at which page is visible when the user finishes and
 * picks the scope: a whole-application copy, a new application with the checked tree objects, or
 * that plus user security and then group security.
 */
package com.ralnetia.eas.ralnetia.ui.wizards;

import com.ralnetia.eas.client.intf.CStyledDocument;
import com.ralnetia.eas.ralnetia.defs.AppAccess;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.DefaultApplication;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.ApplicationRequestHelper;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.controls.AppComboBox;
import com.ralnetia.eas.ralnetia.ui.controls.AppComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.wizards.tree.ApplicationTreeNode;
import com.ralnetia.eas.ralnetia.ui.wizards.tree.CalcScriptsContainerNode;
import com.ralnetia.eas.ralnetia.ui.wizards.tree.DataRulesContainerNode;
import com.ralnetia.eas.ralnetia.ui.wizards.tree.DatabaseContainerNode;
import com.ralnetia.eas.ralnetia.ui.wizards.tree.FunctionsContainerNode;
import com.ralnetia.eas.ralnetia.ui.wizards.tree.MacrosContainerNode;
import com.ralnetia.eas.ralnetia.ui.wizards.tree.ReportScriptsContainerNode;
import com.ralnetia.eas.ralnetia.ui.wizards.tree.VariablesContainerNode;
import com.ralnetia.eas.ralnetia.ui.wizards.tree.WizardTreeHelper;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.ListMoverPanel;
import com.ralnetia.eas.ui.SimpleWizardPanel;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.VerticalPairPanel;
import com.ralnetia.eas.ui.WizardDialog;
import com.ralnetia.eas.ui.WizardPanel;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreeModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Each wizard page is a SimpleWizardPanel field that stays null until handleNext first reaches the
 * page before it. The only exception is the first page, which initialize builds.
 */
public class AppMigrationWizard extends WizardDialog
{
   private static final String USER_LEVEL_KEY       = "UserLevel";
   
   /**
    * Used as the initial text of the source server label, which is then passed to localizeWindow
    * with the other labels.
    */
   private static final String SOURCE_SERVER_KEY    = "SourceServer";
   
   
   private static final String TARGET_SERVER_KEY    = "TargetServer";
   
   /**
    * Message key for the error shown when the source and target server selections are the same.
    */
   private static final String SAME_SERVERS_KEY     = "SameSourceTargetServer";
   
   /**
    * Resource key that initialize hands to the help button as its default URL.
    */
   private static final String HELPREFERENCE_KEY        = "HelpReference";
   
   /**
    * Bundle for this class in the default locale; all message keys, titles and tree labels in this
    * wizard are looked up in it.
    */
   private ResourceBundle resources = ResourceUtilities
		   .getBundle(getClass(),Locale.getDefault());
   
   private SimpleWizardPanel userLevelPanel = null;

   /**
    * Created the first time handleNext leaves userLevelPanel with two different servers selected.
    */
   private SimpleWizardPanel sourceTargetPanel = null;

   private SimpleWizardPanel securityOptionsPanel = null;

   private SimpleWizardPanel userSelectionPanel = null;

   private SimpleWizardPanel groupSelectionPanel = null;

   /**
    * Refilled with a new tree each time initSelectionTree runs, but added to the wizard only once,
    * guarded by firstTimeTree.
    */
   private SimpleWizardPanel selectionTreePanel = null;

   private SimpleWizardPanel databaseTreePanel = null;

   /**
    * Its selected index is compared with Constants.NOVICE and Constants.ADVANCED to decide which
    * buttons the tree page enables, what the tree nodes get, and where the user and group names
    * come from.
    */
   private JComboBox userLevelCB = null;

   /**
    * Captured from the server combo boxes in handleNext and initializeTargetAppNamePanel; used for
    * labels, for user and group lookups, and as srcservername in the security commands.
    */
   private Server sourceServer = null;

   private Server targetServer = null;

   private ServerComboBoxPanel sourceCBPanel = null;

   private ServerComboBoxPanel targetCBPanel = null;

   /**
    * Source application selected when the tree was last built; every tree container node is
    * created from it.
    */
   private Application application = null;

   private AppComboBoxPanel sourceAppCBPanel = null;

   private AppComboBoxPanel targetAppCBPanel = null;

   /**
    * Editable combo box; handleFinish reads its editor text, not the selected item, so a newly
    * typed name becomes the target application name.
    */
   private AppComboBox targetAppCB = null;

   private JLabel sourceAppLabel = null;

   private JLabel targetAppLabel = null;

   private JLabel chosenSourceAppLabel = null;

   private JCheckBox replaceAppCB = null;

   private PTree selectionTree = null;

   private PTree databaseTree = null;

   /**
    * Root of the selection tree; migrateApp walks it breadth-first to find what to copy.
    */
   private PTreeLabelNode appCBNode = null;
   
   private ApplicationTreeNode appNoviceCBNode = null;

   private PTreeLabelNode databasesNode = null;

   /**
    * Set by discardSelectionTree when a built tree is thrown away. It makes handleNext rebuild the
    * tree page on the next move from sourceTargetPanel.
    */
   private boolean rebuildTree = false;

   /**
    * Cleared after the tree page is first added, so rebuilding the tree does not add the same page
    * to the wizard twice.
    */
   private boolean firstTimeTree = true;

   /**
    * Set when the source application changes. It forces the restricted list to be fetched again
    * and the users page to be refilled; getUsersPanel clears it.
    */
   private boolean rebuildUser = false;

   /**
    * Set when the supervisor check box is toggled, so the users page is refilled with or without
    * the access -1 entries.
    */
   private boolean reselectUsers = false;

   private boolean reselectGroups = false;

   /**
    * Set together with rebuildUser when the source application changes; getGroupsPanel clears it.
    */
   private boolean rebuildGroup = false;

   /**
    * These three radio buttons share secOptionGroup, and dontChangeRB starts selected. Exactly one
    * of the three is therefore true when their states are sent as the three privilege properties.
    */
   private JRadioButton reducePrivRB = null;
   
   private JRadioButton dontChangeRB = null;
   
   private JRadioButton grantExtraPrivRB = null;

   /**
    * When checked, the all flag passed to getUsersOrGroupsOnly is true, which keeps entries whose
    * access level is -1.
    */
   private JCheckBox copySupervisorsCB = null;

   private ButtonGroup secOptionGroup = new ButtonGroup();

   private JCheckBox[] userCB = null;

   /**
    * A single instance made here; getUsersPanel refills and returns this same object instead of
    * creating a new one.
    */
   private ListMoverPanel usersPanel = new ListMoverPanel();   

   private ListMoverPanel groupsPanel = new ListMoverPanel();   

   /**
    * Cached restricted list for the source application, shared by the user and the group filters.
    */
   private ArrayList usrGrpList = null;
   
   private Object targetSavedServer = null;
   
   private Object sourceSavedServer = null;
   
   /**
    * migrateApp copies this node whether or not anything beneath it is checked.
    */
   private PTreeLabelNode databaseContainerNode = null;

   /**
    * Both constructors end by calling initialize, which builds only the first page.
    */
   public AppMigrationWizard()
   {
      initialize();
   }

   public AppMigrationWizard(String title)
   {
      super(title);
      initialize();
   }

   /**
    * Creates the application on the target server and copies into it every
    * checked object of the selection tree and the databases container.
    *
    * @return false if the application could not be created, true otherwise.
    */

   private boolean migrateApp(Server server, String appName)
   {
      // Only the target server and name are set on the new application before the create request
      // is sent.
      Application app = new DefaultApplication();

      app.setServer(server);

      app.setName(appName);

      boolean response = ApplicationRequestHelper.requestCreateApplication(app,
            (short) 0);

      // A failed create shows the failure status and returns false, so handleFinish skips object
      // copying and security migration.
      if (response == false)
      {
         StandardMessages.showStatus(resources,
               "AppMigrationStatusTitle", "AppMigrationFailureMessage", false);

         return response;
      }

      // The breadth-first walk visits the root and every descendant. PTreeCheckBoxNode entries are
      // copied only when checked; the databases container matches the second branch when it is not
      // itself such a node.
      Enumeration children = appCBNode.breadthFirstEnumeration();

      if (children.equals(DefaultMutableTreeNode.EMPTY_ENUMERATION))
      {
         return response;
      }

      while (children.hasMoreElements())
      {
         Object item = children.nextElement();

         if (item instanceof PTreeCheckBoxNode)
         {
            if (((PTreeCheckBoxNode) item).getCheckBoxState() == false)
            {
               continue;
            }
            
            // Each copy receives the tree node itself plus the target server and application name.
            WizardTreeHelper.copyObject(item, server, appName);
         }
         else if (item.equals(databaseContainerNode))
         {
            WizardTreeHelper.copyObject(item, server, appName);
         }
      }
      
      return response;
   }

   /**
    * Migrates the security settings for the users or, if the advanced option
    * was not selected, all of the users to the target server.
    *
    * @param server
    *           The target server; the destination server name is read from
    *           the target server combo box.
    * @param srcAppName
    *           name of app to copy from
    * @param destAppName
    *           name of app to copy to
    */

   private void migrateUsers(Server server, String srcAppName, String destAppName)
   {
	  Object item = targetCBPanel.getServerComboBox().getSelectedItem();
      String appName = destAppName;
      Object[] users = null;
      
      // In Novice mode the names come straight from the restricted list with all set to false, so
      // access -1 entries are dropped and the users page is not consulted. In Advanced mode the
      // names come from whatever the user left in the selected list.
      if (userLevelCB.getSelectedIndex() == Constants.NOVICE)
      { users = getUsersOrGroupsOnly(true,false).toArray();}
      else
      {
         users = usersPanel.getSelectedItems();
      }

      // With no users to migrate, the method returns without sending any command.
      if ((users == null) || (users.length == 0))
      {

         return;
      }

      boolean reduce = reducePrivRB.isSelected();
      boolean gPrivileges = grantExtraPrivRB.isSelected();
      boolean nPrivileges = dontChangeRB.isSelected();
      try
      {
         Properties properties = new Properties();
         properties.setProperty("srcservername", sourceServer.getName());
         properties.setProperty("destservername", ((Server) item).getName());
         properties.setProperty("srcappname", srcAppName);
         properties.setProperty("destappname", appName);
         properties.setProperty("ReducePrivileges", String.valueOf(reduce));
         properties.setProperty("GrantExtraPrivileges", String.valueOf(gPrivileges));
         properties.setProperty("DontChangePrivileges", String.valueOf(nPrivileges));

         // Names are numbered from zero; for example, two users produce the keys username0 and
         // username1.
         for (int i = 0; i < users.length; i++)
         {
            // Concatenating with "" stores each item's toString value.
            properties.setProperty("username" + i, users[i] + "");
         }

         // Sends the command with these properties and returns the server's XML reply, which is
         // parsed into a message list.
         String xml = EssCommandManager.sendCommandGetString("SecurityMigrateAppUser",
               properties);

         RalnetiaMessageList msgList = new RalnetiaMessageList();
         msgList.importXml(xml);

         ArrayList list = msgList.getList();
         // Only the first message's status is checked; a nonzero status shows the whole list to
         // the user.
         if ((list != null) && (list.size() != 0))
         {
            RalnetiaMessage msg = (RalnetiaMessage) list.get(0);
            if (msg.getStatus() != 0)
            {
               DisplayMessages.displayMessages(list, srcAppName, "SecurityMigrateAppUser", true);
            }
         }

      }
      catch (IOException ie)
      {
         StandardMessages.showStatus(resources,
               "AppMigrationStatusTitle", "AppMigrationFailureMessage", false);
      }
      catch (Exception ex)
      {
         System.out.println(ex);
      }
   }

   /**
    * Migrates the security settings for the groups or, if the advanced option
    * was not selected, all of the groups to the target server.
    *
    * @param server
    *           The target server; the destination server name is read from
    *           the target server combo box.
    * @param srcAppName
    *           name of app to copy from
    * @param destAppName
    *           name of app to copy to
    */

   private void migrateGroups(Server server, String srcAppName, String destAppName)
   {
	  Object item = targetCBPanel.getServerComboBox().getSelectedItem(); 
      String appName = destAppName;
      Object[] groups = null;

      // Group names are chosen the same way as in migrateUsers: from the restricted list in Novice
      // mode, or from the groups page otherwise.
      if (userLevelCB.getSelectedIndex() == Constants.NOVICE)
      { groups = getUsersOrGroupsOnly(false,false).toArray();}
      else 
      {
    	  groups = groupsPanel.getSelectedItems();
      }

      if ((groups == null) || (groups.length == 0))
      {
         return;
      }

      boolean reduce = reducePrivRB.isSelected();
      boolean gPrivileges = grantExtraPrivRB.isSelected();
      boolean nPrivileges = dontChangeRB.isSelected();
      try
      {
         Properties properties = new Properties();
         properties.setProperty("srcservername", sourceServer.getName());
         properties.setProperty("destservername", ((Server) item).getName());
         properties.setProperty("srcappname", srcAppName);
         properties.setProperty("destappname", appName);
         properties.setProperty("ReducePrivileges", String.valueOf(reduce));
         properties.setProperty("GrantExtraPrivileges", String.valueOf(gPrivileges));
         properties.setProperty("DontChangePrivileges", String.valueOf(nPrivileges));
         for (int i = 0; i < groups.length; i++)
         {
            // Groups are sent under the same numbered username keys, and the command name tells
            // the server they are groups.
            properties.setProperty("username" + i, groups[i] + "");
         }

         String xml = EssCommandManager.sendCommandGetString("SecurityMigrateAppGroup",
               properties);

         RalnetiaMessageList msgList = new RalnetiaMessageList();
         msgList.importXml(xml);

         ArrayList list = msgList.getList();
         if ((list != null) && (list.size() != 0))
         {
            RalnetiaMessage msg = (RalnetiaMessage) list.get(0);
            if (msg.getStatus() != 0)
            {
               DisplayMessages.displayMessages(list, srcAppName, "SecurityMigrateAppGroup", false);
            }
         }

      }
      catch (IOException ie)
      {
         StandardMessages.showStatus(resources,
               "AppMigrationStatusTitle", "AppMigrationFailureMessage", false);
      }
      catch (Exception ex)
      {
         System.out.println(ex);
      }
   }
   /**
    * Finishing on a page migrates everything the previous pages collected: the source/target page
    * copies the whole application, and the tree page creates the application and copies the
    * checked objects. The users page adds user security, and the groups page adds user and then
    * group security. Finishing on any other page does nothing but close the dialog.
    */
   public void handleFinish()
   {
     
      try
      {
         WizardPanel currentPanel = getVisiblePanel();
   
         // Reading the editor keeps a name the user typed that is not in the list.
         String appName = "" + targetAppCB.getEditor().getItem();
   
         boolean response = true;
   
         Server server = (Server) targetCBPanel.getServerComboBox().getSelectedItem();
   
         Properties properties = new Properties();
         
         String destServerName = ""; 
         
         if (currentPanel == sourceTargetPanel)
         {
            // Copy the whole application.
   
            Application app = (Application) sourceAppCBPanel.getAppComboBox()
                    .getSelectedItem();
   
            // This branch copies the application as a whole, so the tree and security pages play
            // no part.
            ApplicationRequestHelper.requestCopyApplication(app, server,
                  appName);
         }
         else if (currentPanel == selectionTreePanel)
         {
            // migrateApp has already shown the failure status, so this returns at once; the
            // finally block still hides the dialog.
            response = migrateApp(server, appName);
   
            if (response == false)
            {
   
               return;
            }
         }
         else if (currentPanel == userSelectionPanel)
         {
            response = migrateApp(server, appName);
   
            if (response == false)
            {
   
               return;
            }
   
            migrateUsers(server,""+sourceAppCBPanel.getAppComboBox().getSelectedItem(), appName);
         }
         else if (currentPanel == groupSelectionPanel)
         {
            response = migrateApp(server, appName);
   
            if (response == false)
            {
   
               return;
            }
   
            String srcApp = sourceAppCBPanel.getAppComboBox().getSelectedItem() + "";
   
            // Users are migrated before groups, and both use the same source application name.
            migrateUsers(server,srcApp, appName);
   
            migrateGroups(server,srcApp, appName);
         }
         
      }
      catch (Exception e)
         {
            // Any exception from the requests or casts is reported as the generic migration
            // failure.
            StandardMessages.showStatus(resources,
                  "AppMigrationStatusTitle", "AppMigrationFailureMessage", false);
         }
         finally
         {
           
            // Runs on every path, including the early returns after a failed create, so the dialog
            // always closes after Finish.
            setVisible(false);
         }
   
   }

   public void handleNext()
   {
      // Each branch builds the page that follows the visible one if it is missing or marked for
      // rebuild. When a builder returns null, the method returns before super.handleNext, so the
      // wizard stays where it is.
      WizardPanel currentPanel = getVisiblePanel();

      if (currentPanel == userLevelPanel)
      {
         sourceServer = (Server) sourceCBPanel.getServerComboBox()
               .getSelectedItem();
         targetServer = (Server) targetCBPanel.getServerComboBox()
               .getSelectedItem();
         // Compares the two selected Server objects by reference. When the same entry is selected
         // in both, it shows an error, moves focus to the target box and does not advance.
         if (sourceServer == targetServer)
         {
            StandardMessages.showErrorMessage(resources, "MigrationWizard",
                  SAME_SERVERS_KEY);
            
            targetCBPanel.getServerComboBox().requestFocus();

            return;
         }
         else if (sourceTargetPanel == null)
         {
            sourceTargetPanel = initializeTargetAppNamePanel();
            userLevelPanel.setNextPanel(sourceTargetPanel);
            if (sourceTargetPanel == null)
            {

               return;
            }

            sourceTargetPanel.setPreviousPanel(userLevelPanel);
            addWizardPanel(sourceTargetPanel);
         }
         else // Just update the labels
         {
            sourceAppLabel.setText(sourceAppLabel.getText() + " [" + sourceServer.getName()
                  + "]");
            targetAppLabel.setText(targetAppLabel.getText() + " [" + targetServer.getName()
                  + "]");
         }
      }
      else if (currentPanel == sourceTargetPanel)
      {
         // Rebuilds on the first visit, or after discardSelectionTree has marked the tree stale
         // because the level or source application changed.
         if ((selectionTreePanel == null) || (rebuildTree == true))
         {
            selectionTreePanel = initSelectionTree();

            sourceTargetPanel.setNextPanel(selectionTreePanel);

            if (selectionTreePanel == null)
            {

               return;
            }
            else
            {
               rebuildTree = false;
            }

            selectionTreePanel.setPreviousPanel(sourceTargetPanel);

            // If rebuilding tree, don't add wizardpanel again
            if (firstTimeTree)
            {
               addWizardPanel(selectionTreePanel);
               firstTimeTree = false;
            }
         }
      }
      else if (currentPanel == selectionTreePanel)
      {
         // The security page is built once, so going back and forward keeps the user's earlier
         // choices.
         if (securityOptionsPanel == null)
         {
            securityOptionsPanel = initializeSecurityOptionsPanel();

            selectionTreePanel.setNextPanel(securityOptionsPanel);

            if (securityOptionsPanel == null)
            {

               return;
            }

            securityOptionsPanel.setPreviousPanel(selectionTreePanel);
            addWizardPanel(securityOptionsPanel);
         }
      }
      else if (currentPanel == securityOptionsPanel)
      {
         if (userSelectionPanel == null)
         {
            userSelectionPanel = initializeUserSelectionPanel();

            securityOptionsPanel.setNextPanel(userSelectionPanel);

            if (userSelectionPanel == null)
            {

               return;
            }

            userSelectionPanel.setPreviousPanel(securityOptionsPanel);
            addWizardPanel(userSelectionPanel);
         }
         else
         // If reselecting user and app changed, rebuild usersPanel
         {
            // Refills the users list when the source application changed or the supervisor box was
            // toggled; otherwise earlier moves between the lists are kept.
            if (rebuildUser || (reselectUsers == true))
            {
               usersPanel = getUsersPanel();

            }
         }
      }
      else if (currentPanel == userSelectionPanel)
      {
         if (groupSelectionPanel == null)
         {
            groupSelectionPanel = initializeGroupSelectionPanel();

            userSelectionPanel.setNextPanel(groupSelectionPanel);

            if (groupSelectionPanel == null)
            {

               return;
            }

            groupSelectionPanel.setPreviousPanel(userSelectionPanel);
            addWizardPanel(groupSelectionPanel);
         }
         else
         {
            // Same rule for groups, driven by rebuildGroup and reselectGroups.
            if (rebuildGroup || (reselectGroups == true))
            {
               groupsPanel = getGroupsPanel();

            }
         }
      }

      // Every branch that does not return early falls through to the base class navigation.
      super.handleNext();
   }

   private void initialize()
   {
      // Sets the help target before the first page exists, so help is available from the start.
      getHelpButton().setDefaultURL(resources,HELPREFERENCE_KEY);

      userLevelPanel = initializeUserLevelPanel();

      addWizardPanel(userLevelPanel);
   }

   private void initUserSelectionPanel()
   {
      userSelectionPanel = new SimpleWizardPanel(getClass());

      userSelectionPanel.setWizardPanelResource(
            "resources/UserSelection.html",
            "resources/UserSelectionPanel.html");

      // Next stays enabled because the groups page follows this one.
      userSelectionPanel.setFinishEnabled(false);

      userSelectionPanel.setNextEnabled(true);

      userSelectionPanel.setBackEnabled(true);
   }

   private SimpleWizardPanel initializeUserSelectionPanel()
   {
      if (userSelectionPanel == null)
      {
         initUserSelectionPanel();
      }

      JPanel mainPanel = new JPanel(new GridLayout(1, 1));

      JPanel contentPanel = new JPanel(new GridLayout(1, 1));

      contentPanel.setLayout(new BorderLayout());

      JScrollPane scrollPane = new JScrollPane();

      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

      JLabel uLabel = new JLabel("Users");

      // The list is filled from the restricted data before the titles are set; the page shows
      // every matching user already selected.
      usersPanel = getUsersPanel();

      usersPanel
            .setAvailableTitle(resources.getString("UsersAvailable"));

      usersPanel.setSelectedTitle(resources.getString("UsersSelected"));

      uLabel.setLabelFor(usersPanel);

      VerticalPairPanel uPairPanel = new VerticalPairPanel(uLabel,
            usersPanel);

      usersPanel.setOpaque(false);

      scrollPane.getViewport().add(uPairPanel);

      contentPanel.add(scrollPane);

      mainPanel.add(contentPanel);
 

      userSelectionPanel.setContentPane(mainPanel);

      try
      {
    	  Component[] localizableComponents = {uLabel};
          // Localization errors are ignored, so labels may keep their literal key text.
          LocalizeUtils.localizeWindow(
                  resources,
                  this,
                  localizableComponents);
      }
      catch (Exception e)
      {
      }

      return userSelectionPanel;
   }

   private SimpleWizardPanel initializeSecurityOptionsPanel()
   {
      // Always makes a new panel; handleNext calls this only while securityOptionsPanel is null.
      securityOptionsPanel = new SimpleWizardPanel(getClass());
      securityOptionsPanel.setWizardPanelResource(
            "resources/SecuritySelection.html",
            "resources/SecuritySelectionPanel.html");

      securityOptionsPanel.setFinishEnabled(false);

      securityOptionsPanel.setNextEnabled(true);

      securityOptionsPanel.setBackEnabled(true);

      JPanel mainPanel = new JPanel(new BorderLayout());

      JPanel contentPanel = new JPanel(new BorderLayout());

      JLabel securityLabel = new JLabel("SecurityOptions");

      // Five rows hold the three radio buttons, a 10-pixel strut and the supervisor check box.
      JPanel optionsPanel = new JPanel(new GridLayout(5, 1));

      optionsPanel.setOpaque(false);

      VerticalPairPanel pairPanel = new VerticalPairPanel(securityLabel,
            optionsPanel);

      reducePrivRB = new JRadioButton("ReducePriviliges");
      
      copySupervisorsCB = new JCheckBox("CopySuper");
      
      grantExtraPrivRB = new JRadioButton("GrantExtra");
      
      dontChangeRB = new JRadioButton("DontChange");

      optionsPanel.add(dontChangeRB);

      optionsPanel.add(reducePrivRB);

      optionsPanel.add(grantExtraPrivRB);

      optionsPanel.add(Box.createVerticalStrut(10));

      optionsPanel.add(copySupervisorsCB);

      // The check box is left out of the group, so it toggles independently of the privilege
      // choice.
      secOptionGroup.add(reducePrivRB);

      secOptionGroup.add(grantExtraPrivRB);

      secOptionGroup.add(dontChangeRB);

      dontChangeRB.setSelected(true);

      contentPanel.add(pairPanel, BorderLayout.NORTH);

      mainPanel.setBorder(BorderFactory.createEtchedBorder());

      mainPanel.add(contentPanel, BorderLayout.CENTER);

      securityOptionsPanel.setContentPane(mainPanel);

      initSecurityListeners();

      try
      {
    	  Component[] localizableComponents = {reducePrivRB, copySupervisorsCB,
                  grantExtraPrivRB, dontChangeRB, securityLabel};
          LocalizeUtils.localizeWindow(
                  resources,
                  this, 
                  localizableComponents);
      }
      catch (Exception e)
      {
      }

      return securityOptionsPanel;
   }

   private void initSecurityListeners()
   {

      // Toggling the box in either direction marks both lists for refill on the next move forward.
      copySupervisorsCB.addActionListener(new ActionListener()
      {

         public void actionPerformed(ActionEvent e)
         {
            reselectUsers = true;

            reselectGroups = true;
         }
      });
   }

   private ArrayList getRestrictedUserGroupList()
   {
      // Fetches only when nothing is cached or rebuildUser is set. Because getUsersPanel clears
      // rebuildUser, a group list built afterwards reuses that same fetch.
      if ((usrGrpList == null) || (rebuildUser == true))
      {

         usrGrpList = new ArrayList(ApplicationRequestHelper
               .requestRestrictedUserList(sourceAppCBPanel.getAppComboBox()
                     .getSelectedItem()));
      }

      return usrGrpList;
   }

   private ArrayList getUsersOrGroupsOnly(boolean getUsers, boolean all)
   {
      // Non-AppAccess entries are skipped. An entry counts as a user if sourceServer.getUser finds
      // its name, and as a group if getGroup does.
      usrGrpList = getRestrictedUserGroupList();

      ArrayList users = new ArrayList();

      for (int i = 0; i < usrGrpList.size(); i++)
      {

         if (usrGrpList.get(i) instanceof AppAccess)
         {

            AppAccess temp = (AppAccess) usrGrpList.get(i);
            Object tempUser = null;
            if (getUsers)
            {
               tempUser = sourceServer.getUser(temp.getUserName());
            }
            else
            {
               tempUser = sourceServer.getGroup(temp.getUserName());
            }

            // If its a user when we're getting users, if its a group when we're
            // getting groups; entries with access level -1 are kept only when
            // all is set
            if ((tempUser != null)
                  && ((all == true) || (temp.getAccess() != -1)))

            {

               users.add(temp.getUserName());
            }
         }
      }

      return users;
   }

   private ListMoverPanel getUsersPanel()
   {
      // Passes the supervisor check box state as the all flag, so access -1 entries appear only
      // when it is checked.
      ArrayList users = getUsersOrGroupsOnly(true, copySupervisorsCB
            .isSelected());

      // Clear the available list
      usersPanel.setAvailableItems(new ArrayList());

      // Every matching name starts in the selected list with nothing available, so the user opts
      // out by moving names across.
      usersPanel.setSelectedItems(users);

      // Set all flags to false, since we may have changed something:

      rebuildUser = false;

      reselectUsers = false;

      return usersPanel;
   }

   private ListMoverPanel getGroupsPanel()
   {
      // Same filling rule as getUsersPanel, applied to groups.
      ArrayList groups = getUsersOrGroupsOnly(false, copySupervisorsCB
            .isSelected());

      // Clear the available list
      groupsPanel.setAvailableItems(new ArrayList());

      groupsPanel.setSelectedItems(groups);

      // Set all flags to false, since we may have changed something:

      rebuildGroup = false;

      reselectGroups = false;

      return groupsPanel;
   }

   private void initGroupSelectionPanel()
   {
      groupSelectionPanel = new SimpleWizardPanel(getClass());

      groupSelectionPanel.setWizardPanelResource(
            "resources/GroupSelection.html",
            "resources/GroupSelectionPanel.html");

      // Last page: Finish is enabled and Next is disabled.
      groupSelectionPanel.setFinishEnabled(true);

      groupSelectionPanel.setNextEnabled(false);

      groupSelectionPanel.setBackEnabled(true);
   }

   private SimpleWizardPanel initializeGroupSelectionPanel()
   {

      if (groupSelectionPanel == null)
      {
         initGroupSelectionPanel();
      }

      JPanel mainPanel = new JPanel(new GridLayout(1, 1));

      JPanel contentPanel = new JPanel(new GridLayout(1, 1));

      contentPanel.setLayout(new BorderLayout());

      JScrollPane scrollPane = new JScrollPane();

      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

      JLabel dLabel = new JLabel("Groups");

      groupsPanel = getGroupsPanel();

      groupsPanel
            .setAvailableTitle(resources.getString("GroupsAvailable"));

      groupsPanel.setSelectedTitle(resources.getString("GroupsSelected"));

      dLabel.setLabelFor(groupsPanel);

      VerticalPairPanel dPairPanel = new VerticalPairPanel(dLabel,
            groupsPanel);

      groupsPanel.setOpaque(false);

      scrollPane.getViewport().add(dPairPanel);

      contentPanel.add(scrollPane);

      mainPanel.add(contentPanel);

      groupSelectionPanel.setContentPane(mainPanel);

      try
      {
    	  Component[] localizableComponents = {dLabel};
          LocalizeUtils.localizeWindow(
                  resources,
                  this, 
                  localizableComponents);
      }
      catch (Exception e)
      {
      }

      return groupSelectionPanel;
   }

   private void initializeSelectionTreePanel()
   {
      selectionTreePanel = new SimpleWizardPanel(getClass());

      selectionTreePanel
            .setWizardPanelResource("resources/AppDbSelection.html",
                  "resources/AppDbSelectionPanel.html");

      selectionTreePanel.setBackEnabled(true);
   }

   private SimpleWizardPanel initSelectionTree()
   {
      if (selectionTreePanel == null)
      {
         initializeSelectionTreePanel();
      }

      // Do we want to enable the Finish button?

      int level = userLevelCB.getSelectedIndex();

      if (level == Constants.NOVICE)
      {
         // In Novice mode the wizard ends at the tree; Advanced mode continues to the security
         // pages.
         selectionTreePanel.setFinishEnabled(true);

         selectionTreePanel.setNextEnabled(false);
      }
      else
      {
         selectionTreePanel.setFinishEnabled(false);

         selectionTreePanel.setNextEnabled(true);
      }

      // This local label shadows the field and shows the source server and application, for
      // example "[server:app]" after the localized text.
      JLabel sourceAppLabel = new JLabel(resources
            .getString("SourceAppLabel")
            + " ["
            + sourceServer.getName()
            + ":"
            + sourceAppCBPanel.getAppComboBox().getSelectedItem() + "]");

      JPanel treePanel = new JPanel();

      treePanel.setLayout(new GridLayout(1, 1));

      // This local panel shadows the field of the same name, which is why the field is reached
      // through this further down.
      JPanel selectionTreePanel = new JPanel(new GridLayout(1, 1));

      application = (Application) sourceAppCBPanel.getAppComboBox().getSelectedItem();

      // With no source application selected, it returns null and handleNext stays on the current
      // page.
      if (application == null)
      {

         return null;
      }

      appCBNode = new PTreeLabelNode(application, true, application
            .getName());

      selectionTree = new PTree(appCBNode);

      selectionTree.setEditable(true);

      selectionTree.setShowsRootHandles(true);

      JScrollPane scrollPane = new JScrollPane();

      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

      scrollPane.getViewport().add(selectionTree);

      // all is true only in Advanced mode and goes to every container except variables, which
      // always receives false.
      boolean all = (level == Constants.ADVANCED);

      VariablesContainerNode variablesNode = new VariablesContainerNode(
            application, resources.getString("Variables"), false, level,
            ImageManager.getIcon(ImageManager.APPLICATION_VARIABLES_16),
            true);
      
      appCBNode.add(variablesNode);

     
      MacrosContainerNode macrosContainerNode = new MacrosContainerNode(
            application, resources.getString("Macros"), all, level, ImageManager
            .getIcon(ImageManager.SERVER_MACROS_16), true);

      appCBNode.add(macrosContainerNode);

      FunctionsContainerNode functionsContainer = new FunctionsContainerNode(
            application, resources.getString("Functions"), all, level, ImageManager
            .getIcon(ImageManager.SERVER_FUNCTIONS_16), true);

      appCBNode.add(functionsContainer);

      CalcScriptsContainerNode calcContainer = new CalcScriptsContainerNode(
            application, resources.getString("CalcScripts"), all,
            level, ImageManager
            .getIcon(ImageManager.CALCSCRIPTS_16), true);

      appCBNode.add(calcContainer);

      ReportScriptsContainerNode reportContainer = new ReportScriptsContainerNode(
            application, resources.getString("ReportScripts"), all,
            level, ImageManager
            .getIcon(ImageManager.REPORTSCRIPTS_16), true);

      appCBNode.add(reportContainer);

      DataRulesContainerNode rulesObjectsContainer = new DataRulesContainerNode(
            application, resources.getString("RulesObjects"), all,
            level, ImageManager
            .getIcon(ImageManager.RULESOBJECTS_16), true);

      appCBNode.add(rulesObjectsContainer);     
      
      databasesNode = new PTreeLabelNode(application, true, resources.getString("Databases"));
      
      databaseContainerNode = new DatabaseContainerNode(
              application, true, resources.getString("Databases"), level);
      
      // The databases container is the last child of the root; migrateApp copies it whatever its
      // check state.
      appCBNode.add(databaseContainerNode);      

      VerticalPairPanel selectionVerticalPairPanel = new VerticalPairPanel(
            sourceAppLabel, scrollPane);

      treePanel.add(selectionVerticalPairPanel);

      selectionTreePanel.add(treePanel);

      this.selectionTreePanel.setContentPane(selectionTreePanel);

      // Row 0 is the application root, so its containers are visible at once.
      selectionTree.expandRow(0);

      selectionTree.expandRow(7);

      // Replaces the tree's model with a PTreeModel over the same root and reloads it, so the
      // display matches the nodes just added.
      DefaultTreeModel model = new PTreeModel(appCBNode, true);

      selectionTree.setModel(model);

      selectionTree.setSelectedNode(appCBNode);

      ((PTreeModel) model).reload();

      return this.selectionTreePanel;
   }

   private SimpleWizardPanel initializeUserLevelPanel()
   {
      userLevelPanel = new SimpleWizardPanel(getClass());

      userLevelPanel.setWizardPanelResource(
            "resources/UserLevelSelection.html",
            "resources/UserLevelSelectionPanel.html");

      userLevelPanel.setNextEnabled(true);

      JPanel contentPanel = new JPanel();

      JPanel mainPanel = new JPanel(new BorderLayout());

      mainPanel.setBorder(BorderFactory.createEtchedBorder());

      JLabel levelLabel = new JLabel("UserLevel");

      JLabel sourceLabel = new JLabel(SOURCE_SERVER_KEY);

      JLabel targetLabel = new JLabel(TARGET_SERVER_KEY);

      userLevelCB = new JComboBox();

      // Novice is added first and Advanced second; these item indexes are what the Constants
      // comparisons elsewhere read.
      userLevelCB.addItem(resources.getString("Novice"));

      userLevelCB.addItem(resources.getString("Advanced"));

      VerticalPairPanel levelPairPanel = new VerticalPairPanel(levelLabel,
            userLevelCB);

      sourceCBPanel = new ServerComboBoxPanel(sourceLabel);

      targetCBPanel = new ServerComboBoxPanel(targetLabel);

      levelLabel.setLabelFor(userLevelCB);

      sourceLabel.setLabelFor(sourceCBPanel.getServerComboBox());

      targetLabel.setLabelFor(targetCBPanel.getServerComboBox());

      contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));

      contentPanel.add(levelPairPanel);

      contentPanel.add(Box.createVerticalStrut(10));

      contentPanel.add(sourceCBPanel);

      contentPanel.add(targetCBPanel);

      mainPanel.add(contentPanel, BorderLayout.NORTH);

      userLevelPanel.setContentPane(mainPanel);

      try
      {
    	  Component[] localizableComponents = {sourceLabel, levelLabel, targetLabel};
          LocalizeUtils.localizeWindow(
                  resources, 
                  this, 
                  localizableComponents);
      }
      catch (Exception e)
      {
      }

      // A level change discards any built tree, so the next pass rebuilds it with the new level
      // and button settings. The listener fires on both deselect and select, but the second
      // discard finds the tree already null and does nothing.
      userLevelCB.addItemListener(new ItemListener()
      {

         public void itemStateChanged(ItemEvent e)
         {
            discardSelectionTree();
         }
      });

      return userLevelPanel;
   }

   private SimpleWizardPanel initializeTargetAppNamePanel()
   {
      sourceTargetPanel = new SimpleWizardPanel(getClass());

      sourceTargetPanel.setWizardPanelResource(
            "resources/SourceTargetAppSelection.html",
            "resources/SourceTargetAppSelectionPanel.html");

      sourceTargetPanel.setFinishEnabled(false);

      sourceTargetPanel.setNextEnabled(true);

      sourceTargetPanel.setBackEnabled(true);
      
      JPanel mainPanel = new JPanel(new BorderLayout());

      JPanel contentPanel = new JPanel(new BorderLayout());

      // Add a label and combobox for the source application
      // in the upper part of the contentPanel

      mainPanel.setBorder(BorderFactory.createEtchedBorder());

      contentPanel.setLayout(new BorderLayout());

      // Refreshes both servers, because this page can be built after handleNext has already read
      // them.
      sourceServer = (Server) sourceCBPanel.getServerComboBox().getModel()
            .getSelectedItem();

      targetServer = (Server) targetCBPanel.getServerComboBox()
            .getSelectedItem();

      sourceAppLabel = new JLabel("ChooseSource");

      targetAppLabel = new JLabel("ChooseTarget");

      targetAppCBPanel = new AppComboBoxPanel(targetAppLabel);

      targetAppCB = targetAppCBPanel.getAppComboBox();

      // Editable with a custom editor so a new target name can be typed instead of picked.
      targetAppCB.setEditable(true);

      targetAppCB.setEditor(new MyComboBoxEditor());

      // Each application combo box panel is tied to the server combo box chosen on the first page.
      targetAppCBPanel.setServerComboBox(targetCBPanel.getServerComboBox());

      targetAppLabel.setLabelFor(targetAppCBPanel.getAppComboBox());

      sourceAppCBPanel = new AppComboBoxPanel(sourceAppLabel);

      sourceAppCBPanel.setServerComboBox(sourceCBPanel.getServerComboBox());

      sourceAppLabel.setLabelFor(sourceAppCBPanel.getAppComboBox());

      contentPanel.add(sourceAppCBPanel, BorderLayout.NORTH);

      contentPanel.add(targetAppCBPanel, BorderLayout.CENTER);

      mainPanel.add(contentPanel, BorderLayout.NORTH);

      sourceTargetPanel.setContentPane(mainPanel);

      try
      {
    	  Component[] localizableComponents = {sourceAppLabel, targetAppLabel};
          LocalizeUtils.localizeWindow(
                  resources, 
                  this, 
                  localizableComponents);
      }
      catch (Exception e)
      {
      }

      // Appends the server name in brackets to the localized label text, so a label "Source" with
      // server "alpha" reads "Source [alpha]".
      sourceAppLabel.setText(sourceAppLabel.getText() + " [" + sourceServer.getName()
            + "]");

      targetAppLabel.setText(targetAppLabel.getText() + " [" + targetServer.getName()
            + "]");

      // Changing the source application discards the tree and marks both security lists, since all
      // of them depend on that application.
      sourceAppCBPanel.getAppComboBox().addItemListener(new ItemListener()
      {

         public void itemStateChanged(ItemEvent e)
         {
            discardSelectionTree();

            rebuildUser = true;

            rebuildGroup = true;

         }
      });

      return sourceTargetPanel;
   }

   private void discardSelectionTree()
   {
      // Acts only when a tree has been built, and sets rebuildTree for handleNext.
      if (selectionTree != null)
      {
         rebuildTree = true;
         if (selectionTree != null)
         {

            selectionTree.removeAll();

            selectionTree = null;
         }

      }
   }

   /**
    * Combo box editor whose text field uses a CStyledDocument constructed with the argument 8.
    */
   private class MyComboBoxEditor extends BasicComboBoxEditor
   {
      public MyComboBoxEditor()
      {
         editor.setDocument(new CStyledDocument(8));
      }
   }
}

/*
 * Shows a server's properties as a frame of six tabs: general login values, license, statistics,
 * environment, operating system and disk drives. Each tab is filled from the Server's
 * ServerProperties, and a tab's subset is requested from the server only when it is first
 * selected. One boolean flag per tab records what has been loaded; refreshProperties, initialize
 * and the tab change listener keep these flags in step. Only the login values can be edited: Apply
 * sends them back as XML through EssCommandManager. Closing the frame asks first whether unsaved
 * login changes should be applied.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.client.intf.CDesktopPane;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.ServerProperties;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ServerRequestHelper;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.ralnetia.ui.windows.server.DiskDrivesPanel;
import com.ralnetia.eas.ralnetia.ui.windows.server.EnvironmentPanel;
import com.ralnetia.eas.ralnetia.ui.windows.server.GeneralPanel;
import com.ralnetia.eas.ralnetia.ui.windows.server.LicensePanel;
import com.ralnetia.eas.ralnetia.ui.windows.server.OSPanel;
import com.ralnetia.eas.ralnetia.ui.windows.server.StatisticsPanel;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.RalnetiaServerList;
import com.ralnetia.eas.net.xml.ServerInfo;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.CloseButton;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ServerPropertiesFrame extends EInternalFrame
{
  // Tab indexes for access with refreshProperties() and setTabIsLoaded()
  public static final int TAB_SECURITY = 0;
  /**
   * These indexes must match the order in which getTabPane adds the panels, because the change
   * listener passes jTabbedPane.getSelectedIndex() straight to getTabIsLoaded. They are also used
   * as subset indexes of ServerProperties by initialize and setProperties.
   */
  public static final int TAB_LICENSE = 1;
  public static final int TAB_STATISTICS = 2;
  public static final int TAB_ENVIRONMENT = 3;
  public static final int TAB_OS = 4;
  public static final int TAB_DRIVES = 5;
  public static final int TAB_ALL = -1;

  // Count of tabs in JTabbedPane
  public static final int TAB_COUNT = 6;

  // Is each tab loaded yet?
  private boolean tabSecurity_IsLoaded = true;
  /**
   * The security flag starts true and these start false. Selecting the general tab therefore never
   * triggers a request, while each other tab triggers one on its first selection.
   */
  private boolean tabLicense_IsLoaded = false;
  private boolean tabStatistics_IsLoaded = false;
  private boolean tabEnvironment_IsLoaded = false;
  private boolean tabOs_IsLoaded = false;
  private boolean tabDrives_IsLoaded = false;

  ResourceBundle resources = null;
  JTabbedPane jTabbedPane = new JTabbedPane();

  GeneralPanel generalPanel = null;
  LicensePanel licensePanel = null;
  StatisticsPanel statPanel = null;
  EnvironmentPanel envPanel = null;
  OSPanel osPanel = null;
  DiskDrivesPanel drivePanel = null;
  ChangeListener changeListener = null;

  JLabel serverLabel = new JLabel();
  PTreeLabelNode propertiesLabelNode = null;

  Server server = null;
  /**
   * Snapshot of the properties whose login subset was last shown in the general panel. isModified
   * compares the panel's current values against it.
   */
  ServerProperties savedProps = null;

  /**
   * True when the frame was built with fromFile. Apply and Refresh are then disabled, isModified
   * reports no change and isEmailable returns false.
   */
  boolean usingFile = false;

  public ServerPropertiesFrame(Server server, boolean fromFile)
  {
    // super.jbInit() runs before this.server is assigned, and jbInit reads server.getName(), so
    // the assignment must stay between the two calls. Any exception is printed and the frame is
    // still returned, possibly only partly built.
    super(server);
    usingFile = fromFile;

    try {
      super.jbInit();

      this.server = server;
      jbInit();
      frameIcon = ImageManager.getIcon(ImageManager.SERVER_16);
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public void jbInit() throws Exception
  {
    resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());

    // The title is extended with the server name further down. getLabelPanel calls localize,
    // passing this frame, before that point, so the name is appended after that call.
    this.setTitle("Title");
    this.setPreferredSize(new Dimension(500, 440));

    getContentPane().setLayout(new BorderLayout());

    getContentPane().add(getLabelPanel(), BorderLayout.NORTH);
    getContentPane().add(getTabPane(), BorderLayout.CENTER);
    getContentPane().add(getBtnPanel(), BorderLayout.SOUTH);

    // Gives the area around the tabs the same background as the tabbed pane.
    getContentPane().setBackground(jTabbedPane.getBackground());

    // Set OLAP server name in frame title
    this.setTitle(this.getTitle() + " [ " + server.getName() + " ]");

    // Call after adding all the components to the frame
    this.pack();

    // Fills only the tabs whose subsets the Server already holds; no request is sent here.
    initialize( false );
  }

  private JPanel getLabelPanel()
  {
    JPanel panel = new JPanel(new GridLayout());
    panel.setMinimumSize(new Dimension(125, 25));
    panel.setPreferredSize(new Dimension(125, 25));

    panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

    panel.add(serverLabel, null);
    serverLabel.setHorizontalAlignment(SwingConstants.LEFT);
    serverLabel.setHorizontalTextPosition(SwingConstants.LEFT);
    // The server name is set in the label text before localize runs on the label.
    serverLabel.setText("Server: " + server.getName());
    localize(new Component[] { serverLabel });

    return panel;
  }

  private Component getTabPane()
  {
    jTabbedPane.setMinimumSize(new Dimension(50, 28));
    jTabbedPane.setPreferredSize(new Dimension(500, 280));
    generalPanel = new GeneralPanel(resources);
    licensePanel = new LicensePanel(resources);
    statPanel = new StatisticsPanel(resources);
    envPanel = new EnvironmentPanel(resources);
    osPanel = new OSPanel(resources);
    drivePanel = new DiskDrivesPanel(resources);

    // The order of these adds fixes the tab indexes that the TAB_ constants assume.
    jTabbedPane.add(generalPanel, getString("GeneralPanel"));
    jTabbedPane.add(licensePanel, getString("LicensePanel"));
    jTabbedPane.add(statPanel, getString("StatisticsPanel"));
    jTabbedPane.add(envPanel, getString("envPanel"));
    jTabbedPane.add(osPanel, getString("OSPanel"));
    jTabbedPane.add(drivePanel, getString("DiskDrivesPanel"));

    changeListener = new ChangeListener()
    {
      public void stateChanged(ChangeEvent event)
      {
        // Fetches only tabs not yet loaded. Any index outside 0 to 5 makes getTabIsLoaded return
        // false, so refreshProperties is called with that index.
        if ( !getTabIsLoaded( jTabbedPane.getSelectedIndex() ) )   {
          refreshProperties( jTabbedPane.getSelectedIndex() );
        }
      }
    };
    jTabbedPane.addChangeListener( changeListener );

    return jTabbedPane;
  }


  private JPanel getBtnPanel()
  {
    JButton refreshBtn = new JButton();
    CloseButton closeBtn = new CloseButton(false);
    JButton applyBtn = new JButton();
    HelpButton helpBtn = new HelpButton(RalnetiaUtilities.getContextHelpResources(this), "OLAPServerPropertiesWin");

    applyBtn.setText("Apply");
    refreshBtn.setText("Refresh");
    refreshBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
       // Set all isLoaded flags false, then reload the selected tab
       setTabIsLoaded( TAB_ALL, false );
       refreshProperties( jTabbedPane.getSelectedIndex() );
      }
    });
    applyBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setProperties();
      }
    });

    localize(new Component[] { applyBtn, refreshBtn});

    // A frame built from a file has no live server to send to or refresh from, so both buttons are
    // turned off.
    if(usingFile) {
      applyBtn.setEnabled(false);
      refreshBtn.setEnabled(false);
    }

    return new ButtonPanel(new JButton[] { applyBtn, refreshBtn, closeBtn, helpBtn });
  }

  /**
   *  Initializes all tab panels from the server.getProperties() object.
   *  @param reload - set to true if reloading tab - controls some stuff
   */
  private void initialize( boolean reload )
  {
    // Each block runs only if props reports its subset as loaded. One request therefore refreshes
    // every panel whose data is present, not just the tab that asked. Only the security block
    // updates savedProps.
    ServerProperties props = server.getProperties();

    if ( props.getSubsetLoaded( TAB_SECURITY ) ) {
      generalPanel.updateInfo( props.getLoginInfo() );
      savedProps = props;
      setTabIsLoaded( TAB_SECURITY, true );
    }
    if ( props.getSubsetLoaded( TAB_LICENSE ) ) {
      licensePanel.updateInfo( props.getLicenseInfo(), reload );
      setTabIsLoaded( TAB_LICENSE, true );
    }
    if ( props.getSubsetLoaded( TAB_STATISTICS ) ) {
      statPanel.updateInfo( props.getGlobalInfo() );
      setTabIsLoaded( TAB_STATISTICS, true );
    }
    if ( props.getSubsetLoaded( TAB_ENVIRONMENT ) ) {
      // Environment and statistics are both built from getGlobalInfo. A single loaded subset flag
      // still governs each tab separately.
      envPanel.updateInfo( server.getProperties().getGlobalInfo(), reload );
      setTabIsLoaded( TAB_ENVIRONMENT, true );
    }
    if ( props.getSubsetLoaded( TAB_OS ) ) {
      osPanel.updateInfo( props.getSystemInfo() );
      setTabIsLoaded( TAB_OS, true );
    }
    if ( props.getSubsetLoaded( TAB_DRIVES ) ) {
      drivePanel.updateInfo( server.getProperties().getDriveInfo() );
      setTabIsLoaded( TAB_DRIVES, true );
    }
  }

  /**
   * Shows Server Properties window for the specified server.
   * If it's already showing, then it's brought to the front.
   */
public static void showFrame(Server server)
{
  CDesktopPane dtPane =  ConsoleManager.getConsoleInstance().getDesktopPane();

  // If a frame for this server already exists, the true argument brings it to the front and
  // nothing is built. The WaitCursor is reset in finally, so the cursor is restored even if
  // construction throws.
  if (!dtPane.doesFrameExistFor(ServerPropertiesFrame.class, server, true))   {
    WaitCursor waiter = new WaitCursor();
    try   {
      ServerPropertiesFrame frame = new ServerPropertiesFrame(server, false);
      frame.setVisible(true);
      dtPane.addFrame(frame);
    }
    finally   {
      waiter.reset();
    }
  }
}

/**
 * Shows Server Properties window for the specified server.
 * If it's already showing, then it's brought to the front.
 */
public static void showFrame(Server server, boolean fromFile)
{
  // Same as the one-argument form, which always passes false for fromFile.
  CDesktopPane dtPane =  ConsoleManager.getConsoleInstance().getDesktopPane();

  if (!dtPane.doesFrameExistFor(ServerPropertiesFrame.class, server, true))   {
    WaitCursor waiter = new WaitCursor();
    try   {
      ServerPropertiesFrame frame = new ServerPropertiesFrame(server, fromFile);
      frame.setVisible(true);
      dtPane.addFrame(frame);
    }
    finally   {
      waiter.reset();
    }
  }
}

  /**
   * Refresh the property panel for tab <tab>
   * @param tab Index of panel to refresh
   */
  private void refreshProperties(int tab)
  {
    try   {
      // Requests the tab's subset into the Server's properties, then re-reads every loaded subset.
      // The flag is set only after both steps succeed, so after an exception the tab is fetched
      // again the next time it is selected.
      ServerRequestHelper.requestServerProperties(server, true, tab);
      initialize( true );
      this.repaint();
      setTabIsLoaded( tab, true );
    }
    catch( Exception e )   {
      e.printStackTrace();
    }
  }

  /**
   * Send property changed data back to server
   */
  private boolean setProperties()
  {
    boolean status = false;
    String xml = "";
    // A fresh ServerProperties holding only the login subset is built, so nothing is sent for the
    // other tabs.
    ServerProperties props = new ServerProperties();

    ServerProperties.LoginInfo newLoginInfo = props.createLoginInfo();
    // Validation failure returns false before the wait cursor is set, so there is no cursor to
    // restore.
    if ( !generalPanel.validate( newLoginInfo ) ) {
      return status;
    }

    Cursor oldCursor = this.getCursor();
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    props.setLoginInfo( newLoginInfo );
    // Subset index 0 is TAB_SECURITY, the only subset this object carries.
    props.setSubsetLoaded( 0, true );

    try {
      RalnetiaServerList ralnetiaServerList = new RalnetiaServerList();
      ArrayList servers = new ArrayList();
      servers.add(new ServerInfo(server.getName(), props));
      // The login values are wrapped in a one-element server list and exported as XML; the XML is
      // passed as an argument of the set command.
      xml = ralnetiaServerList.exportXml( servers, null ).toString();

      Properties arguments = new Properties();
      arguments.setProperty("servername", server.getName());
      arguments.setProperty("ServerProperties_xml", xml);

      RalnetiaMessageList list = new RalnetiaMessageList();
      list.importXml(xml);

      xml = EssCommandManager.sendCommandGetString("EssServerSetProperties", arguments);

      list = new RalnetiaMessageList();
      list.importXml(xml);
      ArrayList messages = list.getList();
      // If the reply has no messages, no dialog is shown and status stays false. Otherwise the
      // first message's status decides: 0 means success, and any other value means failure.
      if ( messages != null && messages.size() != 0) {
        DisplayMessages.displayMessages(messages, server.getName(), "ServerSetProperties", false);

        RalnetiaMessage message = (RalnetiaMessage)messages.get(0);
        if (message.getStatus() == 0) {
          StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(),
              "ServerPropertiesMessagesTitle", "ServerPropertiesApplySuccess", true);
          status = true;
        }
        else {
          StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(),
              "ServerPropertiesMessagesTitle", "ServerPropertiesApplyFailure", true);
          status = false;
        }
      }
    }
    catch(Exception e) {
      // Any exception during export, sending or parsing reports failure and leaves status false.
      StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(),
              "ServerPropertiesMessagesTitle", "ServerPropertiesApplyFailure", false);
      System.err.println("Unable to export XML:ServerPropertiesFrame " + e.getMessage());
      e.printStackTrace();
    }

    // Reload the security tab so it shows what the server now holds.
    setTabIsLoaded( ServerPropertiesFrame.TAB_SECURITY, false );
    // This runs on success and on failure alike. It reloads the security tab and resets
    // savedProps, so isModified then compares against the server's current values.
    refreshProperties( ServerPropertiesFrame.TAB_SECURITY );
    this.setCursor(oldCursor);
    return status;
  }


  /**
   * Set the 'TabIsLoaded' flag for tab <tab>
   * @param tab Index to set flag for
   * @param isLoaded Flag value
   */
  private void setTabIsLoaded(int tab, boolean isLoaded)
  {
    // TAB_ALL sets all six flags. An index with no case leaves every flag unchanged.
    switch( tab )   {
      case TAB_ALL:
        tabSecurity_IsLoaded = isLoaded;
        tabLicense_IsLoaded = isLoaded;
        tabStatistics_IsLoaded = isLoaded;
        tabEnvironment_IsLoaded = isLoaded;
        tabOs_IsLoaded = isLoaded;
        tabDrives_IsLoaded = isLoaded;
        break;

      case TAB_SECURITY:
        tabSecurity_IsLoaded = isLoaded;
        break;

      case TAB_LICENSE:
        tabLicense_IsLoaded = isLoaded;
        break;

      case TAB_STATISTICS:
        tabStatistics_IsLoaded = isLoaded;
        break;

      case TAB_ENVIRONMENT:
        tabEnvironment_IsLoaded = isLoaded;
        break;

      case TAB_OS:
        tabOs_IsLoaded = isLoaded;
        break;

      case TAB_DRIVES:
        tabDrives_IsLoaded = isLoaded;
        break;
    }
  }

  /**
   * Get the 'TabIsLoaded' flag for tab <tab>
   * @param tab Index of tab to check
   */
  private boolean getTabIsLoaded( int tab )
  {
    // Any index outside the six tab cases, including TAB_ALL, returns false.
    boolean result = false;

    switch( tab )   {
      case TAB_SECURITY:
        result = tabSecurity_IsLoaded;
        break;

      case TAB_LICENSE:
        result = tabLicense_IsLoaded;
        break;

      case TAB_STATISTICS:
        result = tabStatistics_IsLoaded;
        break;

      case TAB_ENVIRONMENT:
        result = tabEnvironment_IsLoaded;
        break;

      case TAB_OS:
        result = tabOs_IsLoaded;
        break;

      case TAB_DRIVES:
        result = tabDrives_IsLoaded;
        break;
    }

    return result;
  }

  public boolean isPrintable()
  {
    return true;
  }

  // Make sure everything that prints, is loaded, then print everything.
  public void startPrinting(CPrintable printer)
  {
    // Counts down from 5 to 1, re-requesting each tab except security whether or not it was
    // loaded, so every panel prints current data. Each call sends its own request.
    for ( int i=(TAB_COUNT-1); i>0; i-- )   {
      refreshProperties( i );
    }

    printer.addBoldObject(serverLabel.getText());
    printer.startNewLine();

    generalPanel.print( printer );
    licensePanel.print( printer );
    statPanel.print( printer );
    envPanel.print( printer );
    osPanel.print( printer );
    drivePanel.print( printer );
  }

  public boolean isEmailable()
  {
    // False after dispose, because dispose sets server to null, and false for a frame read from a
    // file.
    return server != null && !usingFile;
  }

  public void emailWindow()
  {
    // The subject text is the localized "Properties" string followed by the server name in
    // brackets, matching the frame title format.
    ServerRequestHelper.requestEmailProperties(
                                      server,
                                      getString("Properties") + " [ " + server.getName() + " ]" );
  }

  /* returns true if the security dialog values have been modified
   */
  public boolean isModified()
  {
    if (usingFile) {
      return false;
    }

    // The panel values are copied into a new ServerProperties built the same way as in
    // setProperties, login subset at index 0 only, so equals compares like with like.
    ServerProperties newProps = new ServerProperties();

    ServerProperties.LoginInfo newLoginInfo = newProps.createLoginInfo();

    generalPanel.getProperties(newLoginInfo);

    newProps.setLoginInfo(newLoginInfo);
    newProps.setSubsetLoaded(0, true);

    return !savedProps.equals(newProps);
  }

  /**
   * asks whether modified values should be applied; returns false if closing should not go on
   */
  private boolean checkModified()
  {
    // Starting at NO_OPTION means an unmodified frame closes without asking. A dialog dismissed
    // with its close button returns CLOSED_OPTION, which is treated like Cancel and keeps the
    // frame open.
    int check = JOptionPane.NO_OPTION;

    if (isModified()) {
      check = JOptionPane.showConfirmDialog(this, getString("ValuesChangedWarning"), getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
    }

    if (check == JOptionPane.YES_OPTION) {
      if (!setProperties()) {
        return false;
      }
    }
    else if (check == JOptionPane.CANCEL_OPTION || check == JOptionPane.CLOSED_OPTION) {
      return false;
    }

    return true;
  }

  public void doDefaultCloseAction()
  {
    // Returning without calling super leaves the frame open when the user cancels or when Apply
    // fails.
    if (!checkModified()) {
      return;
    }

    super.doDefaultCloseAction();
  }

  public void setClosed(boolean closeIt) throws PropertyVetoException
  {
    // When checkModified returns false, this returns without throwing, so the frame simply stays
    // open.
    if (!checkModified()) {
      return;
    }

    super.setClosed(closeIt);
  }


  public boolean isThisYou(Object thisObject)
  {
    boolean result = false;
    // Uses reference identity, so a different Server object with the same name does not match.
    if ((thisObject != null) && (thisObject == server))   {
      result = true;
    }
    return result;
  }

  private String getString(String key) {
    return ResourceUtilities.getStringSafely(resources, key);
  }

  private void localize(Component[] comps) {
    LocalizeUtils.localizeWindow(resources, this, comps);
  }

  public void dispose()
  {
    // The listener is removed before the panels are disposed, so a late tab change cannot start a
    // refresh on a disposed frame.
    if ((jTabbedPane != null) && (changeListener != null)) {
       jTabbedPane.removeChangeListener(changeListener);
    }

    if(generalPanel != null) {
      generalPanel.dispose();
    }
    if(licensePanel != null) {
      licensePanel.dispose();
    }
    if(statPanel != null) {
      statPanel.dispose();
    }
    if(envPanel != null) {
      envPanel.dispose();
    }
    if(osPanel != null) {
      osPanel.dispose();
    }
    if(drivePanel != null) {
      drivePanel.dispose();
    }

    // References are cleared after the panels are disposed; super.dispose runs last, once this
    // frame's own cleanup is complete.
    generalPanel = null;
    licensePanel = null;
    statPanel = null;
    envPanel = null;
    osPanel = null;
    drivePanel = null;
    changeListener = null;
    resources = null;
    jTabbedPane = null;
    serverLabel = null;
    propertiesLabelNode = null;
    server = null;
    savedProps = null;
    super.dispose();
  }


}

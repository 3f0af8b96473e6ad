/*
 * Shows an internal frame that lists background jobs reported by the server, one row per job. Each
 * row holds user, object id, command, start, end and status. init builds a sorted, read-only
 * table, instantiates each installed component's AsyncProcessHandler, and localizes the frame and
 * column headers. It then adds the popup menu and listeners, reads the supervisor flag and user
 * name, and only then loads rows through FAFGetAllStatus, since row filtering depends on that
 * login state. Viewing output asks the handlers reflectively for an object matching a row's
 * command and status. It then fetches the result with FAFGetFileResult and passes the data to that
 * object's viewOutput. Delete sends FAFRemoveWork for the row's object id.
 */
package com.ralnetia.eas.console;

import com.ralnetia.eas.client.intf.CInternalFrame;
import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.client.intf.MessagePanel;
import com.ralnetia.eas.client.manager.CommandManager;
import com.ralnetia.eas.client.manager.ComponentManager;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.client.manager.LoginManager;
import com.ralnetia.eas.client.plugins.Information;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.BinaryMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.CloseButton;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TableUtilities;
import com.ralnetia.eas.ui.ptable.PTable;
import com.ralnetia.eas.ui.ptable.PTableHeaderListeners;
import com.ralnetia.eas.ui.ptable.PTableSorter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Description:  The background process status frame
 *
 */
public class AsyncProcessStatusFrame extends CInternalFrame {
  /**
   * Resource keys for the six columns; code elsewhere relies on their order (0 user, 1 object id,
   * 2 command, 5 status). localize overwrites each entry in place with its looked-up string, and
   * because the array is static that overwrite is shared by every instance.
   */
  private final static String[] columnNames = {
      "userName", "objectId", "commandName", "startTime", "endTime", "status"};
  private ResourceBundle resources = null;

  private javax.swing.JButton viewBtn = new javax.swing.JButton("view");

  PTable statusTable = new PTable();
  private PTableSorter model = null;
  /**
   * Stays false if reading the login property throws, for example when it is absent, so such users
   * see only their own jobs.
   */
  private boolean isSupervisor = false;
  private Vector components = new Vector();
  private JPopupMenu popupMenu = new JPopupMenu();
  /**
   * Left null if the login lookup throws; selectionHasOutput then never matches a row, so viewing
   * stays disabled.
   */
  private String userName = null;

  /**
   * Creates and registers a new frame only when the desktop pane's doesFrameExistFor call reports
   * no frame of this class.
   */
  public static void showFrame() {
    if (!ConsoleManager.getConsoleInstance().getDesktopPane().doesFrameExistFor(
        AsyncProcessStatusFrame.
        class, null, true)) {
      AsyncProcessStatusFrame frame = new AsyncProcessStatusFrame();

      frame.setVisible(true);
      ConsoleManager.getConsoleInstance().getDesktopPane().addFrame(frame);
    }

    return;
  }

  public AsyncProcessStatusFrame() {
    resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
    try {
      this.init();
    }
    catch (Exception e) {
      e.printStackTrace(System.out);
    }
  }

  private void init() throws Exception {
    super.jbInit();
    setTitle("AsyncProcessStatusFrameTitle");
    // The sorter wraps the table's original model and replaces it; later code casts getModel() to
    // PTableSorter and DefaultTableModel, so this model must stay installed.
    model = new PTableSorter(statusTable.getModel());
    statusTable.setModel(model);
    model.setEditable(false);
    model.setColumnIdentifiers(columnNames);
    PTableHeaderListeners listener = new PTableHeaderListeners(statusTable,
        model);
    listener.reorderHeaders(false);
    listener.sortHeader();
    ( (PTableSorter) statusTable.getModel()).setNumRows(0);
    statusTable.setGridColor(SystemColor.textInactiveText);
    statusTable.setRowSelectionAllowed(true);
    statusTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Auto-resize is off, so column widths come from TableUtilities.adjustColumnWidths once rows
    // are loaded.
    statusTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    Container cp = new JPanel();
    getContentPane().add(cp);
    cp.setLayout(new BorderLayout());
    cp.add(new JScrollPane(statusTable), BorderLayout.CENTER);
    cp.add(getButtonPanel(), BorderLayout.SOUTH);

    // Handlers must be loaded before any selection check, because getClassForRow searches only
    // this list.
    this.getInstalledObjects();
    pack();
    localize();
    createMenus();
    initListeners();

    try {
      this.isSupervisor = ( (Boolean) LoginManager.getLoginInstance().
                           getProperty("supervisorstatus")).booleanValue();
      userName = LoginManager.getLoginInstance().getUserName();
    }
    catch (Exception e) {
    }

    // Rows are loaded after isSupervisor and userName are set, since determineAccess reads the
    // supervisor flag.
    getAsyncProcessStatus();
    TableUtilities.adjustColumnWidths(statusTable);
  }

  private void localize() {
    LocalizeUtils.localizeWindow(resources, this, null);
    DefaultTableModel m = (DefaultTableModel) statusTable.getModel();
    for (int i = 0; i < columnNames.length; i++) {
      columnNames[i] = getString(columnNames[i]);
    }
    m.setColumnIdentifiers(columnNames);
  }

  JComponent getButtonPanel() {
    JButton btnRefresh = new JButton("refresh");
    CloseButton btnClose = new CloseButton(false);
    JButton btnDelete = new JButton("delete");
    HelpButton btnHelp = new HelpButton(resources, "BackgroundProcessStatus");
    btnRefresh.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ( (PTableSorter) statusTable.getModel()).setNumRows(0);
        getAsyncProcessStatus();
      }
    });
    viewBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (statusTable.getSelectedRow() >= 0) {
          viewOutput();
        }
        else {
          StandardMessages.showStatus(resources,
                                      "AsyncProcessStatusFrameTitle",
                                      "NoRowSelected", false);
        }
      }
    });
    btnDelete.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        deleteSelectedRow();

      }
    });
    // Only these three buttons are localized here; the close and help buttons are built with their
    // own arguments.
    LocalizeUtils.localizeComponents(resources,
                                     new Component[] {btnRefresh, viewBtn, btnDelete});
    return new ButtonPanel(new JButton[] {
                           btnRefresh, viewBtn, btnDelete, btnClose, btnHelp}
    );

  }

  private void initListeners() {

    this.statusTable.addMouseListener(new MouseAdapter() {

      // The same handler runs on press, click and release because isPopupTrigger is true on
      // different mouse events on different platforms.
      public void mousePressed(MouseEvent e) {
        showContextMenu(e, statusTable);
      }

      public void mouseClicked(MouseEvent e) {
        showContextMenu(e, statusTable);
      }

      public void mouseReleased(MouseEvent e) {
        showContextMenu(e, statusTable);
      }
    });

    // Keeps the view button in step with selection, enabling it only when the selected row has a
    // handler and belongs to this user.
    this.statusTable.getSelectionModel().addListSelectionListener(new
        ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (selectionHasOutput()) {
          viewBtn.setEnabled(true);
        }
        else {
          viewBtn.setEnabled(false);
        }
      }
    });

  }

  /**
   * Sends FAFGetAllStatus with no properties, parses the XML reply, and appends one row per status
   * that determineAccess allows. Start and end times are parsed as epoch milliseconds and shown
   * with Date.toString. User names and object ids have newlines turned into spaces and are
   * trimmed, so "abc\n" becomes "abc". Any exception, including a NumberFormatException from a
   * time, ends the loop but keeps rows already added.
   */
  public void getAsyncProcessStatus() {
    try {
      String xml = CommandManager.getRequestor().sendCommandGetString(
          "FAFGetAllStatus", new Properties());

      com.ralnetia.eas.net.xml.RalnetiaAsyncProcessStatus astatus = new
          com.ralnetia.eas.net.xml.
          RalnetiaAsyncProcessStatus();
      astatus.importXml(xml);
      ArrayList theList = (ArrayList) astatus.getStatusList();
      if (theList != null) {
        for (int i = 0; i < theList.size(); i++) {
          com.ralnetia.eas.net.xml.AsyncProcessStatus processStatus = (com.ralnetia.eas.net.
              xml.AsyncProcessStatus) theList.get(i);
          if (determineAccess(processStatus)) {
            Date startTime = new Date(Long.parseLong(processStatus.getStartTime()));
            Date endTime = new Date(Long.parseLong(processStatus.getEndTime()));
            model.addRow(new Object[] {
                         processStatus.getUserName().replace('\n', ' ').trim(),
                         processStatus.getObjectId().replace('\n', ' ').trim(),
                         processStatus.getCommandName(),
                         startTime.toString(),
                         endTime.toString(),
                         processStatus.getStatus()});
          } // end if

        }
      }
    }
    catch (IOException e) {
      System.out.println("ioexception" + e.toString());
    }
    catch (Exception e) {
      System.err.println("Unable to import XML " + e.getMessage());
      e.printStackTrace();
    }
    // The view button is turned off after every load; the selection listener turns it back on.
    viewBtn.setEnabled(false);
  }

  /**
   * Supervisors may see every job. Other users see only jobs whose newline-stripped, trimmed user
   * name equals the login user name ignoring case.
   */
  private boolean determineAccess(com.ralnetia.eas.net.xml.AsyncProcessStatus
                                  status) {
    boolean allow = true;
    if (!isSupervisor) {
      allow = status.getUserName().replace('\n', ' ').trim().equalsIgnoreCase(
          LoginManager.getLoginInstance().getUserName());
    }
    return allow;
  }

  /**
   * The popup is shown only when the event is a popup trigger and the selected row has viewable
   * output.
   */
  void showContextMenu(MouseEvent e, Component c) {
    if (selectionHasOutput()) {
      if (e.isPopupTrigger()) {
        popupMenu.show(c, e.getX(), e.getY());
      }
    }
    return;
  }

  public void createMenus() {

    Component[] mis = getContextMenuItems();

    for (int i = 0; i < mis.length; i++) {
      popupMenu.add(mis[i]);
    }
  }

  /**
   * Builds the single "viewOutput" menu item, wires it to viewOutputAction, and localizes it
   * before returning it.
   */
  public Component[] getContextMenuItems() {

    AbstractButton mi = null;

    mi = new CMenuItem("viewOutput", null, 1, this);
    Component[] items = new Component[1];
    items[0] = mi;
    mi.addActionListener(viewOutputAction);
    LocalizeUtils.localizeMenu(resources, items);

    return items;
  }

  /**
   * Does nothing when no row is selected. Otherwise it sends the selected row's column 1 value
   * (object id) as workID to FAFRemoveWork and ignores the reply. The row is removed locally only
   * if the command returns without throwing.
   */
  private void deleteSelectedRow() {
    if (this.statusTable.getSelectedRow() != -1) {
      Object[] row = new Object[this.statusTable.getModel().getColumnCount()];
      String workID = (String) this.statusTable.getModel().getValueAt(
          this.statusTable.getSelectedRow(), 1);
      try {
        Properties props = new Properties();
        props.setProperty("workID", workID);
        CommandManager.getRequestor().sendCommandGetString(
            "FAFRemoveWork", props);
        ( (DefaultTableModel) this.statusTable.getModel()).removeRow(this.
            statusTable.getSelectedRow());
      }
      catch (IOException e) {
        System.out.println("ioexception" + e.toString());
      }
      catch (Exception e) {
        System.err.println("Unable to import XML " + e.getMessage());
        e.printStackTrace();
      }
    }
  }

  public boolean isThisYou(Object obj) {
    return true;
  }

  String getString(String id) {
    return ResourceUtilities.getStringSafely(resources, id);
  }

  /**
   * Shared by the popup menu item; unlike the view button it does no selection check, relying on
   * viewOutput returning early when no handler is found.
   */
  AbstractAction viewOutputAction =
      new AbstractAction("viewOutput") {
        public void actionPerformed(ActionEvent e) {
          viewOutput();
      }
  };

  // Returns true if the currently selected row has an output associated with
  // it. Otherwise it returns false.
  public boolean selectionHasOutput() {
    int row = this.statusTable.getSelectedRow();
    if (row < 0 || row >= this.statusTable.getRowCount()) {
      return false;
    }

    // This check is an exact, case-sensitive match against the login user name, stricter than the
    // case-insensitive filter in determineAccess, so supervisors can view only their own jobs.
    if (!this.statusTable.getModel().getValueAt(row, 0).toString().equals(
        userName)) {
      return false;
    }

    if (getClassForRow(this.statusTable.getSelectedRow()) != null) {
      return true;
    }

    return false;
  }

  /**
   * Looks up the row's handler object and stops if there is none. Otherwise it requests
   * FAFGetFileResult for the row's object id and reads the file named after the trimmed id plus
   * ".txt", e.g. "42" gives "42.txt". The message files are deleted before the XML is parsed. If
   * the first message has status 0, the data goes to showOutput; otherwise the prefixed messages
   * are appended to the console message panel. A null or empty message list shows nothing.
   */
  public void viewOutput() {
    Object targetObject = null;
    int row = -1;
    row = this.statusTable.getSelectedRow();
    targetObject = getClassForRow(row);
    if (targetObject == null) {
      return;
    }
    String jobID = this.statusTable.getModel().getValueAt(row, 1).toString();
    String xml = new String();
    Properties props = new Properties();
    props.setProperty("workID", jobID);
    Cursor savedCursor = getCursor();
    // The wait cursor is restored in the finally block, including after the early returns inside
    // the try.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try {
      BinaryMessage msg = sendCommand("FAFGetFileResult", props);

      if (msg == null) {
        StandardMessages.showStatus(resources, "AsyncProcessStatusFrameTitle",
                                    "NoMessageFromServer", false);
        return;
      }

      xml = msg.getXmlMessages();
      String data = msg.getFileAsString(jobID.trim() + ".txt");

      msg.deleteMessageFiles();

      RalnetiaMessageList messages = new RalnetiaMessageList();
      messages.importXml(xml);

      // Check for a messages status of 0. If 0 then we have no error messages and
      // we should show the file, otherwise display the error messages.
      ArrayList list = messages.getList();
      if (list != null && list.size() != 0) {
        RalnetiaMessage message = (RalnetiaMessage) list.get(0);
        if (message.getStatus() == 0) {
          showOutput(targetObject, row, data);
        }
        else {
          // Get a handle to the message pane to display the error messages.
          MessagePanel msgPanel = ConsoleManager.getConsoleInstance().
              getMessagePane();

          // Prepend the messages with the Process ID of the job that fetched
          // the messages.
          String prefixed = messages.getMessageText("Process ID: " + jobID,
                                                    "Retrieve output",
                                                    false);

          // If the prefixed variable is not null we should display the messages
          // store in prefixed on the message window.
          if (prefixed != null) {
            ConsoleManager.getConsoleInstance().showMessagePanel(true);
            msgPanel.addMessageText(prefixed);
          }

          // Instruct the user to take a look at the message window.

          StandardMessages.showStatus(resources,
                                      "AsyncProcessStatusFrameTitle",
                                      "SeeMessageWindow", false);

          return;
        }
      }

      return;
    }
    catch (Exception e) {
      // Report any failure while retrieving or processing the output.
      StandardMessages.showStatus(resources,
                                  "AsyncProcessStatusFrameTitle",
                                  "MessageProcessingFailure:\n" +
                                  e.toString(),
                                  false);
    }
    finally {
      setCursor(savedCursor);
    }
    return;
  }

  /**
   * Sends the command and wraps the response stream in a BinaryMessage. sendCommand never returns
   * null here, so the null check in viewOutput cannot fire.
   */
  public static BinaryMessage sendCommand(String command, Properties props) throws
      IOException {
    // Wraps the raw response stream from the requestor in a new BinaryMessage, which imports the
    // whole message before it is returned.
    BinaryMessage m = new BinaryMessage();
    InputStream response = null;
    response = CommandManager.getRequestor().sendCommand(command, props);
    m.importMessage(response);
    return m;
  }

  /**
   * Each installed component's "AsyncProcessHandler" class is instantiated with its no-argument
   * constructor and stored in load order. A component whose class can't be found or built is
   * skipped silently, and a null component array adds nothing.
   */
  void getInstalledObjects() {
    Information[] info = ComponentManager.getInstalledComponents();

    for (int i = 0; info != null && i < info.length; i++) {
      Object handler = null;
      try {
        handler = ComponentManager.getClassForComponent(info[i],
            "AsyncProcessHandler").newInstance();
        components.add(handler);
      }
      catch (Exception e) {}
    }
    return;
  }

  /**
   * Returns null for a null or empty name; otherwise it queries the handlers with the name and
   * mode as the two String arguments.
   */
  Object getClassForCommand(String name, String mode) {
    if (name == null || name.equalsIgnoreCase("")) {
      return null;
    }
    return getClassForItem(new Class[] {
                           String.class, String.class}, new String[] {
                           name, mode})
        ;
  }

  /**
   * Uses the row's command name (column 2) and status (column 5) as the two String arguments to
   * each handler's getClassForItem.
   */
  Object getClassForRow(int row) {
    if (row < 0) {
      return null;
    }
    return getClassForItem(new Class[] {
                           String.class, String.class},
                           new String[] {
                           this.statusTable.getModel().getValueAt(row, 2).toString(),
                           this.statusTable.getModel().getValueAt(row, 5).toString()}
                           );
  }

  /**
   * Walks the handlers in load order. For each it reflectively finds a public getClassForItem with
   * the given parameter types and invokes it, returning the first non-null result. Handlers
   * lacking the method or throwing are skipped, and null is returned when none answers.
   */
  Object getClassForItem(Class[] cArray, Object[] oArray) {
    Enumeration enu = components.elements();
    Object theClass = null;
    Object theOutput = null;
    boolean doIt = true;
    while (enu.hasMoreElements()) {
      Object handler = enu.nextElement();
      try {
        theClass = handler.getClass().getMethod("getClassForItem", cArray);
        theOutput = ( (Method) theClass).invoke(handler, oArray);
        if (theOutput != null) {
          doIt = false;
          return theOutput;
        }
      }
      catch (Exception e) {}

      if (!doIt) {
        break;
      }
    }
    return null;
  }

  /**
   * Calls the public viewOutput(String, String) of the object from getClassForRow, passing the
   * row's command name and the fetched data. Any reflective or invocation failure is swallowed and
   * the result is discarded.
   */
  void showOutput(Object handler, int row, String data) {
    Object theClass = null;
    Object theOutput = null;
    Class[] cArray = new Class[] {
        String.class, String.class};
    Object[] oArray = new Object[] {
        this.statusTable.getModel().getValueAt(row, 2).toString(),
        data};
    try {
      theClass = handler.getClass().getMethod("viewOutput", cArray);
      theOutput = ( (Method) theClass).invoke(handler, oArray);
    }
    catch (Exception e) {}
    return;
  }
}

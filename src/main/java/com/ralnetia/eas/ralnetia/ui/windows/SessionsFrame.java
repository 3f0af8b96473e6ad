/*
 * Shows the sessions open on a server, or on one application or database of it, in a sortable
 * table, and lets the user log sessions off or kill requests. getCommand builds a display command,
 * SessionsRequestHelper runs it on the server and returns a table model, and showSessions filters
 * and reformats that model before handing it to the CTable. Three combo boxes form a chain: the
 * action combo decides what the scope combo lists, and the scope combo decides what the location
 * combo lists. onApply reads the three selected indexes and the selected table row, picks a
 * command template, and passes it to executeCommand. executeCommand checks the arguments, asks for
 * confirmation, sends the command and then lets the list reload. The frame can also print its
 * table or email it as an HTML attachment.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.SessionsRequestHelper;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.FlowPanel;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.ctable.CTable;
import com.ralnetia.eas.ui.ctable.CTableModel;
import com.ralnetia.eas.ui.ctable.PTreeTableRowColorAdapter;
import com.ralnetia.eas.ui.email.EmailAttachment;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.utils.HTMLDoc;
import com.ralnetia.eas.utils.TableUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractListModel;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.DefaultTableModel;

public class SessionsFrame extends EInternalFrame implements ListDataListener,
    ActionListener {
    /**
     * The frame's target object. Each constructor sets server, but sets application and database
     * only when the frame is opened on one of them, so a null here means the wider scope.
     */
    Server server = null;
    Application application = null;
    Database database = null;

    /**
     * Location combo. Its entries are rebuilt by onuserChanged, and its selected index is read
     * against the SELECTEDSERVER..SELECTEDDATABASE constants.
     */
    JComboBox m_CBXServer = new JComboBox();
    /**
     * Scope combo. onlogoffChanged rebuilds its three entries in the order the
     * SELECTEDUSER/SELECTEDREQ constant groups expect.
     */
    JComboBox m_CBXUser = new JComboBox();
    /**
     * Action combo with two entries, added in getComboPanel in the order LOGOFF, KILL.
     */
    JComboBox m_CBXLogoff = new JComboBox();
    /**
     * Appends " force" to logoff commands; onlogoffChanged enables it only in LOGOFF mode.
     */
    JCheckBox m_Force = new JCheckBox("");
    CTable m_table = new CTable();
    JButton btnClose;
    JButton btnApply;
    JButton btnRefresh;
    HelpButton btnHelp;
    /**
     * Localized strings for every label, prompt and error, loaded in init; getKey reads from it.
     */
    ResourceBundle resource = null;

    /**
     * The constant groups below must match the order in which addString fills each combo, because
     * onApply switches on raw selected indexes.
     */
    private static final int LOGOFF = 0; /* corresponds to m_CBXLogoff index */
    private static final int KILL = 1; /* corresponds to m_CBXLogoff index */

    private static final int SELECTEDUSER = 0; /* corresponds to m_CBXLogoff.LOGOFF   ,m_CBXUser comboitem index */
    private static final int ALLUSERS = 1; /* corresponds to m_CBXLogoff.LOGOFF   ,m_CBXUser comboitem index */
    private static final int ALLINSTUSER = 2; /* corresponds to m_CBXLogoff.LOGOFF   ,m_CBXUser comboitem index */

    private static final int SELECTEDREQ = 0; /* corresponds to m_CBXLogoff.KILL     ,m_CBXUser comboitem index */
    private static final int ALLREQUESTS = 1; /* corresponds to m_CBXLogoff.KILL     ,m_CBXUser comboitem index */
    private static final int ALLREGFROMUSER = 2; /* corresponds to m_CBXLogoff.KILL     ,m_CBXUser comboitem index */

    private static final int SELECTEDSERVER = 0; /* corresponds to m_CBXServer comboitem index */
    private static final int SELECTEDAPPLICATION = 1; /* corresponds to m_CBXServer comboitem index */
    private static final int SELECTEDDATABASE = 2; /* corresponds to m_CBXServer comboitem index */

    /**
     * Opened on a whole server; application and database stay null, so getCommand lists every
     * session on it.
     */
    public SessionsFrame(Server param) {
        super(param);
        this.server = param;
        init();
    }

    public SessionsFrame(Application param) {
        super(param);
        this.application = param;
        this.server = param.getServer();
        init();
    }

    /**
     * Walks up from the database to its application and server, so all three fields are set and
     * getCommand and setTitle can use the full path.
     */
    public SessionsFrame(Database param) {
        super(param);
        this.database = param;
        this.application = param.getApplication();
        this.server = application.getServer();
        init();
    }

    /**
     * Builds the frame, registers it with the desktop and loads the first list of sessions.
     */
    private void init() {
        setCursor(true);
        // Any failure in base initialization, bundle loading or title setup is swallowed, so the
        // frame is still laid out and shown.
        try {
            super.jbInit();
            resource = ResourceUtilities.getBundle(this.getClass(), Locale
                .getDefault());
            setTitle();
        } catch (Exception e) {
        }
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(getComboPanel(), BorderLayout.NORTH);
        getContentPane().add(getTable(), BorderLayout.CENTER);
        // The button panel must be created before showSessions runs, because showSessions enables
        // and disables btnApply and btnRefresh.
        getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);

        ConsoleManager.getConsoleInstance().getDesktopPane().addFrame(this);

        // Loads the table before the combo listeners are attached, so filling the combos below
        // cannot trigger a reload.
        showSessions();

        m_CBXServer.getModel().addListDataListener(this);
        m_CBXUser.getModel().addListDataListener(this);
        m_CBXLogoff.getModel().addListDataListener(this);

        // The action combo already selects its first entry from when it was filled, so this may
        // fire no change event; the explicit onlogoffChanged call makes sure the scope and
        // location combos get filled.
        m_CBXLogoff.setSelectedIndex(0);
        onlogoffChanged();
        setCursor(false);
    }

    /**
     * Wraps the shared m_table in a scroll pane. Auto-resize is off so wide session columns scroll
     * horizontally instead of being squeezed.
     */
    public Component getTable() {
        m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        m_table.setSortable(true);
        m_table.setRowColor(new PTreeTableRowColorAdapter());
        m_table.setEditable(false);
        return new JScrollPane(m_table);
    }

// Buttons
    public Component getButtonPanel() {
        // Centered, with 10-pixel horizontal and vertical gaps.
        Container cont = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));

        btnApply = new JButton(getKey("Apply"));
        btnRefresh = new JButton(getKey("Refresh"));
        btnClose = new JButton(getKey("Close"));

        // Context help for this window, looked up under the "SessionsWindow" topic.
        btnHelp = new HelpButton(RalnetiaUtilities.getContextHelpResources(this),"SessionsWindow");

        // Each mnemonic is the first character of its localized string, so an empty string here
        // would throw.
        btnApply.setMnemonic(getKey("Apply_mnemonic").charAt(0));
        btnRefresh.setMnemonic(getKey("Refresh_mnemonic").charAt(0));
        btnClose.setMnemonic(getKey("Close_mnemonic").charAt(0));

        btnApply.addActionListener(this);
        btnRefresh.addActionListener(this);
        btnClose.addActionListener(this);

        cont.add(btnApply);
        cont.add(btnRefresh);
        cont.add(btnClose);
        cont.add(btnHelp);
        return cont;
    }

// Combo Boxes
    private Component getComboPanel() {
        Container cont = new JPanel();
        cont.setLayout(new BoxLayout(cont, BoxLayout.X_AXIS));

        m_Force.setText(getKey("UseForce"));
        m_Force.setMnemonic(getKey("UseForce_mnemonic").charAt(0));

        // Each combo gets a preferred width of 15 and a maximum of 30 widths of the letter 'm' in
        // its own font, so the row grows with the window only up to that cap.
        setComponentSize(m_CBXLogoff, 15, 30);
        setComponentSize(m_CBXUser, 15, 30);
        setComponentSize(m_CBXServer, 15, 30);

        cont.add(new FlowPanel(m_CBXLogoff, 0));
        cont.add(Box.createHorizontalGlue());
        cont.add(new FlowPanel(m_CBXUser, 0));
        cont.add(Box.createHorizontalGlue());
        cont.add(new FlowPanel(m_CBXServer, 0));
        cont.add(Box.createHorizontalGlue());
        cont.add(new FlowPanel(m_Force, 0));

        // Only the action combo is filled here. The other two combos are filled later by
        // onlogoffChanged and onuserChanged.
        addString(m_CBXLogoff, getKey("Logoff"));
        addString(m_CBXLogoff, getKey("Kill"));

        return cont;
    }

    /**
     * Assumes the combo keeps its default DefaultComboBoxModel; another model type would fail the
     * cast.
     */
    void addString(JComboBox com, Object param) {
        ((DefaultComboBoxModel) com.getModel()).addElement(param);
    }

    /**
     * Matches by reference against the frame's server, application or database, so it is true only
     * for the exact objects the frame was opened on.
     */
    public boolean isThisYou(Object source) {
        return (source == server || source == application ||
            source == database);
    }

// Action listener
    public void actionPerformed(ActionEvent e) {
        // Apply runs the chosen action, and onApply ends by reloading the list itself. Refresh
        // only reloads the list.
        if (e.getSource() == btnApply) {
            onApply();
        } else if (e.getSource() == btnRefresh) {
            showSessions();
        } else if (e.getSource() == btnClose) {
            try {
                this.setClosed(true);
            } catch (Exception ee) {
            }
        }
    }

// List data listener
    public void intervalAdded(ListDataEvent e) {
    }

    public void intervalRemoved(ListDataEvent e) {
    }

    /**
     * The combo models fire contentsChanged when their selection changes. A new action rebuilds
     * the scope choices, and a new scope rebuilds the location choices.
     */
    public void contentsChanged(ListDataEvent e) {
        AbstractListModel c = (AbstractListModel) e.getSource();
        if (c == m_CBXServer.getModel()) {
        } else if (c == m_CBXUser.getModel()) {
            onuserChanged();
        } else if (c == m_CBXLogoff.getModel()) {
            onlogoffChanged();
        }
    }

    /**
     * Refills the scope combo for the chosen action, then cascades into onuserChanged so the
     * location combo matches. Any index other than LOGOFF is handled as KILL.
     */
    void onlogoffChanged() {
        int index = m_CBXLogoff.getSelectedIndex();

        ((DefaultComboBoxModel) m_CBXUser.getModel()).removeAllElements();

        switch (index) {
        case LOGOFF:
            addString(m_CBXUser, getKey("selecteduser"));
            addString(m_CBXUser, getKey("allusers"));
            addString(m_CBXUser, getKey("allinstancesofuser"));
            break;

        default:
            addString(m_CBXUser, getKey("selectedrequest"));
            addString(m_CBXUser, getKey("allrequests"));
            addString(m_CBXUser, getKey("allrequestsfromuser"));
            break;
        }

        // Force applies only to logoff commands; executeCommand is always called with force false
        // for kill requests.
        m_Force.setEnabled(index == LOGOFF);
        // The explicit onuserChanged call below makes sure the location combo is rebuilt even when
        // selecting index 0 fires no change event.
        m_CBXUser.setSelectedIndex(0);
        onuserChanged();
    }

    /**
     * Scope index 0 (the selected user or request) has no location choice, so the combo shows the
     * single "only" entry. The other scopes offer server, application or database.
     */
    void onuserChanged() {
        int index = m_CBXUser.getSelectedIndex();

        ((DefaultComboBoxModel) m_CBXServer.getModel()).removeAllElements();

        if (index == 0) {
            addString(m_CBXServer, getKey("only"));
        } else {
            addString(m_CBXServer, getKey("onselectedserver"));
            addString(m_CBXServer, getKey("onselectedapplication"));
            addString(m_CBXServer, getKey("onselecteddatabase"));
        }
        m_CBXServer.setSelectedIndex(0);
    }

    /**
     * Fetches the session list with getCommand's query, drops rows without a user or with session
     * id "0", and turns the three elapsed-time columns into h:mm:ss before showing them.
     */
    void showSessions() {
        setCursor(true);
        DefaultTableModel tableModel = SessionsRequestHelper.requestCommand(
            server.getName(), getCommand(), true);
        // A null model means the request did not succeed; both actions are disabled until the
        // frame is reopened or renamed.
        if (tableModel == null) {
            btnApply.setEnabled(false);
            btnRefresh.setEnabled(false);
            setCursor(false);
            return;
        }

        int rows = tableModel.getRowCount();
        final int cols = tableModel.getColumnCount();

        int i = 0;
        while (i < rows) {
            String str = (String) tableModel.getValueAt(i, 0);
            String strId = (String) tableModel.getValueAt(i, 1);

            // When a row is removed, both i and rows are lowered, so the i++ at the end of the
            // loop re-reads the same index, which now holds the next row.
            if (str == null || str.length() < 1 || strId.equals("0")) {
                tableModel.getDataVector().remove(i);
                rows--;
                i--;
            } else {
                // elapsed-time columns are given in seconds; show them as h:mm:ss
                for (int j = 0; j < cols; j++) {
                    // Columns 2, 5 and 7 hold whole seconds. For example, "3725" gives hour 1,
                    // minute (3725-3600)/60 = 2 and second 5, shown as "1:02:05". Hours are not
                    // wrapped, so 90000 becomes "25:00:00". An empty cell is left as it is.
                    if (j == 2 || j == 5 || j == 7) {
                        str = (String) tableModel.getValueAt(i, j);
                        if (str.length() > 0) {
                            String newStr = "";
                            long time = Long.parseLong(str);
                            long hour = time / 3600;
                            long minute = (time - hour * 3600) / 60;
                            long second = (time - hour * 3600 - minute * 60);
                            newStr += hour + ":";
                            newStr += minute < 10 ? "0" + minute : minute + "";
                            newStr += ":";
                            newStr += second < 10 ? "0" + second : second + "";
                            tableModel.setValueAt(newStr, i, j);
                        }
                    }
                }
            }
            i++;
        }
        ((CTableModel) m_table.getModel()).useTableModel(tableModel);

        // The column names come from the server; adjustColName turns each into a title, for
        // example "user_name" into "User Name".
        for (int i2 = 0; i2 < cols; i2++) {
            m_table.setColumnName(i2,
                                  adjustColName(m_table.getColumnName(i2)));
        }

        // Apply is enabled only when at least one session is left after filtering.
        btnApply.setEnabled(rows > 0);
        btnRefresh.setEnabled(true);
        setCursor(false);
    }

    /**
     * Builds one command from the action, scope and location indexes plus the selected row, and
     * reloads the list only when executeCommand reports that a command was sent.
     */
    private void onApply() {
        int logoff = m_CBXLogoff.getSelectedIndex();
        int user = m_CBXUser.getSelectedIndex();
        int server = m_CBXServer.getSelectedIndex();

        int row = m_table.getSelectedRow();

        boolean force = m_Force.isSelected();

        String sessionID = "";
        String request = "";
        String userName = "";
        String database = "";
        String application = "";

        // With no row selected, every row value stays empty. Commands that need one of those
        // values then stop in executeCommand with the matching "Invalid..." message.
        if (row >= 0) {
            userName = (String) m_table.getCellData(row, 0);
            sessionID = (String) m_table.getCellData(row, 1);

            application = (String) m_table.getCellData(row, 3);
            database = (String) m_table.getCellData(row, 4);

            request = (String) m_table.getCellData(row, 6);
        }

        // Each leaf passes the command template and up to three arguments, then a confirmation key
        // and its message parameters, then one error key for each argument that must not be empty.
        switch (logoff) {
        case LOGOFF:
            switch (user) {
            case SELECTEDUSER:
                if (!executeCommand("alter system logout session %s", sessionID,
                                    null, null, "DisconnectUser", userName, null, null,
                                    "InvalidSession", null, null, force)) return;
                break;
            case ALLUSERS:
                switch (server) {
                case SELECTEDSERVER:
                    if (!executeCommand("alter system logout session all", null, null,
                                        null, "DisconnectAllUsersOnServer", null, null, null,
                                        null, null, null, force)) return;
                    break;
                case SELECTEDAPPLICATION:
                    if (!executeCommand("alter system logout session on application '%s'",
                                        application, null, null,
                                        "DisconnectAllUsersOnApp", application, null, null,
                                        "InvalidAppName", null, null, force)) return;
                    break;
                case SELECTEDDATABASE:
                    if (!executeCommand("alter system logout session on database '%s'.'%s'",
                                        application, database, null,
                                        "DisconnectAllUsersOnDB", application, database, null,
                                        "InvalidAppName", "InvalidDbName", null, force))
                        return;
                    break;
                }
                break;
            case ALLINSTUSER:
                switch (server) {
                case SELECTEDSERVER:
                    if (!executeCommand("alter system logout session by user '%s'", userName,
                                        null, null, "DisconnectUserOnServer", userName,
                                        null, null, "InvalidUserName", null, null, force))
                        return;
                    break;
                case SELECTEDAPPLICATION:
                    if (!executeCommand("alter system logout session by user '%s' on application '%s'",
                                        userName, application, null,
                                        "DisconnectUserOnApp", userName, application, null,
                                        "InvalidUserName", "InvalidAppName", null, force))
                        return;
                    break;
                case SELECTEDDATABASE:
                    if (!executeCommand("alter system logout session by user '%s' on database '%s'.'%s'",
                                        userName, application, database,
                                        "DisconnectUserOnDB", userName,
                                        application, database, "InvalidUserName",
                                        "InvalidAppName", "InvalidDbName", force))
                        return;
                    break;
                }
                break;
            }
            break;

        case KILL:
            switch (user) {
            case SELECTEDREQ:
                if (!executeCommand("alter system kill request %s", sessionID,
                                    null, null, "WantToKillRequest", sessionID))
                    return;
                break;
            case ALLREQUESTS:
                switch (server) {
                case SELECTEDSERVER:
                    if (!executeCommand("alter system kill request all", null,
                                        null, null, "WantToKillRequestOnServer"))
                        return;
                    break;
                case SELECTEDAPPLICATION:
                    if (!executeCommand("alter system kill request on application '%s'",
                                        application, null, null,
                                        "WantToKillRequestOnApp",
                                        application, null, null, "InvalidAppName"))
                        return;
                    break;
                case SELECTEDDATABASE:
                    if (!executeCommand("alter system kill request on database '%s'.'%s'",
                                        application, database, null,
                                        "WantToKillRequestOnDB", application,
                                        database, null, "InvalidAppName",
                                        "InvalidDbName")) return;
                    break;
                }
                break;
            case ALLREGFROMUSER:
                switch (server) {
                case SELECTEDSERVER:
                    if (!executeCommand("alter system kill request by user '%s'",
                                        userName, null, null,
                                        "WantToKillRequestByUser", userName, null,
                                        null, "InvalidUserName")) return;
                    break;
                case SELECTEDAPPLICATION:
                    if (!executeCommand("alter system kill request by user '%s' on application '%s'",
                                        userName, application, null,
                                        "WantToKillRequestByUserOnApp", userName, application,
                                        null, "InvalidUserName", "InvalidAppName"))
                        return;
                    break;
                case SELECTEDDATABASE:
                    if (!executeCommand("alter system kill request by user '%s' on database '%s'.'%s'",
                                        userName, application, database, "WantToKillRequestByUserOnDB",
                                        userName, application, database, "InvalidUserName",
                                        "InvalidAppName", "InvalidDbName")) return;
                    break;
                }
                break;
            }
        }

        // Runs only when a command was confirmed and sent. This reload also clears the busy cursor
        // that executeCommand set.
        showSessions();
    }

    /**
     * Shows a modal error dialog over the shared root frame with a fixed "Error" title.
     */
    public static void errorBox(String errormessage) {
        JOptionPane.showMessageDialog(JOptionPane.getRootFrame(),
                                      errormessage,
                                      "Error",
                                      JOptionPane.ERROR_MESSAGE);
    }

    /**
     * The short overloads fill the missing message parameters and error keys with null and force
     * with false, which turns the matching checks and the force suffix off.
     */
    private boolean executeCommand(String cmd, String arg1, String arg2,
                                   String arg3, String key) {
        return executeCommand(cmd, arg1, arg2, arg3, key, null, null, null,
                              null, null, null, false);
    }

    private boolean executeCommand(String cmd, String arg1, String arg2,
                                   String arg3, String key, String param1) {
        return executeCommand(cmd, arg1, arg2, arg3, key, param1, null, null,
                              null, null, null, false);
    }

    private boolean executeCommand(String cmd, String arg1, String arg2,
                                   String arg3, String key, String param1,
                                   String param2) {
        return executeCommand(cmd, arg1, arg2, arg3, key, param1, param2, null,
                              null, null, null, false);
    }

    private boolean executeCommand(String cmd, String arg1, String arg2,
                                   String arg3, String key, String param1,
                                   String param2, String param3) {
        return executeCommand(cmd, arg1, arg2, arg3, key, param1, param2,
                              param3, null, null, null, false);
    }

    private boolean executeCommand(String cmd, String arg1, String arg2,
                                   String arg3, String key, String param1,
                                   String param2, String param3,
                                   String errKey1) {
        return executeCommand(cmd, arg1, arg2, arg3, key, param1, param2,
                              param3, errKey1, null, null, false);
    }

    private boolean executeCommand(String cmd, String arg1, String arg2,
                                   String arg3, String key, String param1,
                                   String param2, String param3, String errKey1,
                                   String errKey2) {
        return executeCommand(cmd, arg1, arg2, arg3, key, param1, param2,
                              param3, errKey1, errKey2, null, false);
    }

    private boolean executeCommand(String cmd, String arg1, String arg2,
                                   String arg3, String key, String param1,
                                   String param2, String param3, String errKey1,
                                   String errKey2, String errKey3) {
        return executeCommand(cmd, arg1, arg2, arg3, key, param1, param2,
                              param3, errKey1, errKey2, errKey3, false);
    }

    /**
     * Each non-null errKey requires its argument to be non-empty. The argument must then also be
     * non-null, since its length is read.
     */
    private boolean executeCommand(String cmd, String arg1, String arg2,
                                   String arg3, String key, String param1,
                                   String param2, String param3,
                                   String errKey1, String errKey2,
                                   String errKey3, boolean force) {
        if (errKey1 != null) {
            if (arg1.length() < 1) {
                errorBox(getKey(errKey1));
                return false;
            }
        }

        if (errKey2 != null) {
            if (arg2.length() < 1) {
                errorBox(getKey(errKey2));
                return false;
            }
        }

        if (errKey3 != null) {
            if (arg3.length() < 1) {
                errorBox(getKey(errKey3));
                return false;
            }
        }

        // The localized prompt has its "%s" slots filled from param1..param3. A No answer returns
        // false, so onApply stops without reloading.
        String msg = format(getKey(key), param1, param2, param3);
        if (JOptionPane.showConfirmDialog(JOptionPane.getRootFrame(),
                                          msg,
                                          getKey("ConfirmDlgTitle"),
                                          JOptionPane.YES_NO_OPTION) ==
            JOptionPane.YES_OPTION) {

            // The arguments are placed into the command text as given, so a quoted name stays
            // between the template's single quotes.
            String command = format(cmd, arg1, arg2, arg3);

            if (force) {
                command += " force";
            }

            // The reply is not read here. The busy cursor set here is cleared by the showSessions
            // call that onApply makes next.
            setCursor(true);
            SessionsRequestHelper.requestCommand(server.getName(), command, true);
            return true;
        } else {
            return false;
        }
    }

    // replaces each "%s" in turn with the next parameter
    private String format(String input, String param1, String param2,
                          String param3) {
        String out = "";
        int i = 0;
        int next = -1;
        String[] params = new String[3];
        params[0] = param1;
        params[1] = param2;
        params[2] = param3;
        while ((i = input.indexOf("%s")) >= 0) {
            out = out.concat(input.substring(0, i));
            out = out + params[++next];
            input = input.substring(i + 2);
        }
        // Adds the text after the last "%s", or the whole input when it has none.
        if (input.length() > 0) {
            out = out.concat(input);
        }
        return out;
    }

    public boolean isPrintable() { return true; }

    /**
     * Prints the window title on its own line, followed by the session table.
     */
    public void startPrinting(CPrintable pd) {
        pd.addObject(getTitle());
        pd.startNewLine();
        pd.addObject(m_table);
    }

// init title
    private void setTitle() {
        String title = ResourceUtilities.getStringSafely(resource, "Title");
        if (server != null) {
            title = title.concat(server.getName());
        }

        if (application != null) {
            title = title.concat("." + application.getName());
        }

        if (database != null) {
            title = title.concat("." + database.getName());
        }

        setTitle(title + "]");
    }

    private String getKey(String pattern) {
        return ResourceUtilities.getStringSafely(resource, pattern);
    }

    /**
     * Capitalizes the first character and each character after an underscore, and turns each
     * underscore into a space. An empty or null name throws inside the try and is returned
     * unchanged.
     */
    private String adjustColName(String name) {
        try {
            char[] buffer = name.toCharArray();
            buffer[0] = Character.toUpperCase(buffer[0]);
            int i = 0;
            while (i < buffer.length) {
                if (buffer[i] == '_') {
                    // The post-increment moves i to the character after the underscore so it can
                    // be capitalized. The i++ below then skips past it.
                    buffer[i++] = ' ';
                    if (i < buffer.length) {
                        buffer[i] = Character.toUpperCase(buffer[i]);
                    }
                }
                i++;
            }
            name = new String(buffer);
        } catch (Exception exc) {
        }
        return name;
    }

    /**
     * Rebuilds the title and reloads the sessions when the target object is renamed, because both
     * embed its names.
     */
    public void sourceRenamed() {
        setTitle();
        showSessions();
    }

    /**
     * The database scope wins over the application scope. It can use application.getName because
     * the Database constructor always sets application. Server frames fall through to "display
     * session all".
     */
    private String getCommand() {
        String command = "display session all";
        if (database != null) {
            command = "display session on database '" +
                application.getName() + "'.'" + database.getName() + "'";
        } else if (application != null) {
            command = "display session on application '" +
                application.getName() + "'";
        }
        return command;
    }

    /**
     * A vetoed close is ignored and the frame stays open.
     */
    public void handleClose() {
        try {
            this.setClosed(true);
        } catch (Exception ex) {
        }
    }

    /**
     * Sizes are counted in widths of 'm', so they scale with the component's font. sizeX sets the
     * minimum and preferred width, sizeM the maximum, and the height stays the current preferred
     * height.
     */
    public void setComponentSize(JComponent c, int sizeX, int sizeM) {
        FontMetrics fm = c.getFontMetrics(c.getFont());
        Dimension di = new Dimension(sizeX * fm.charWidth('m'),
                                     c.getPreferredSize().height);
        c.setMinimumSize(di);
        c.setPreferredSize(di);
        c.setMaximumSize(new Dimension(sizeM * fm.charWidth('m'),
                                       c.getPreferredSize().height));
    }

    public boolean isEmailable() { return true; }

    /**
     * Builds an HTML page with the window title as a heading followed by the table contents, and
     * returns it as a single "Sessions.htm" attachment.
     */
    public Object[] getObjectsToEmail() {
        HTMLDoc html = new HTMLDoc();

        html.setTitle(getTitle());
        html.addObject(HTMLDoc.getHeading(2, HTMLDoc.getStyleText(getTitle(),
                                                                  1 | 2),
                                          0));
        html.addObject("<br>");
        html.addObject(TableUtilities.getHTML((DefaultTableModel)
            m_table.getModel()));

        return new Object[] { new EmailAttachment(html.toString(), "Sessions.htm",
                            "text/html", "",
                            "attachment") };
    }

}

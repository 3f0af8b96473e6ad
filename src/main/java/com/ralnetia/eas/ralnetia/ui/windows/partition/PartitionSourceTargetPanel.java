/*
 * Builds a two-column form for choosing a partition's data source and data target, each side being
 * a server, application, database and user combo box plus a password field and a comment area.
 * init takes the combo boxes from their panels, links each application panel to its server box and
 * each database panel to its application box, then builds both sides, preloading them from the
 * partition when one is given. Callers then read the form back: hasChanged compares it with a
 * stored partition, getInfo validates it and copies it into one, and startPrinting writes it out
 * with masked passwords. The PartitionInfo supplies whether the partition is new and the title for
 * error messages.
 */
package com.ralnetia.eas.ralnetia.ui.windows.partition;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.controls.AppComboBox;
import com.ralnetia.eas.ralnetia.ui.controls.AppComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.DatabaseComboBox;
import com.ralnetia.eas.ralnetia.ui.controls.DatabaseComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBox;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.UserComboBox;
import com.ralnetia.eas.ralnetia.ui.controls.UserComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TitlePanel;
import com.ralnetia.eas.ui.VerticalPairPanel;
import com.ralnetia.eas.ui.print.CPrintable;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class PartitionSourceTargetPanel extends JPanel {

    /**
     * Bundle for this class in the default locale; it supplies the headings, mnemonics, label
     * texts and error keys through getString and LocalizeUtils.
     */
    ResourceBundle bundle = ResourceUtilities.getBundle(getClass(), Locale.getDefault());

    ServerComboBoxPanel srcServerPanel = new ServerComboBoxPanel();
    AppComboBoxPanel srcAppPanel = new AppComboBoxPanel();
    DatabaseComboBoxPanel srcDbPanel = new DatabaseComboBoxPanel();
    UserComboBoxPanel srcUserPanel = new UserComboBoxPanel();
    /**
     * These combo boxes are taken from their panels in init and stay null until then; the
     * constructor runs init, so every other method can rely on them.
     */
    ServerComboBox srcServer = null;
    AppComboBox srcApp = null;
    DatabaseComboBox srcDb = null;
    UserComboBox srcUser = null;
    JPasswordField srcPwd = new JPasswordField(20);
    JTextArea srcNote = new JTextArea(4, 20);

    ServerComboBoxPanel tgtServerPanel = new ServerComboBoxPanel();
    AppComboBoxPanel tgtAppPanel = new AppComboBoxPanel();
    DatabaseComboBoxPanel tgtDbPanel = new DatabaseComboBoxPanel();
    UserComboBoxPanel tgtUserPanel = new UserComboBoxPanel();
    ServerComboBox tgtServer = null;
    AppComboBox tgtApp = null;
    DatabaseComboBox tgtDb = null;
    UserComboBox tgtUser = null;
    JPasswordField tgtPwd = new JPasswordField(20);
    JTextArea tgtNote = new JTextArea(4, 20);
    /**
     * Partition whose values preload both sides; when it is null both sides start empty except for
     * the source password filler.
     */
    DefaultPartition partition = null;

    PartitionInfo info;

    /**
     * Seven spaces used as filler so the source password box is not empty; trim in hasChanged and
     * getInfo turns it back into an empty string.
     */
    static final String BLANKPWD = "       ";


    /**
     * info and partition must be stored before init, because building the two sides reads both of
     * them.
     */
    public PartitionSourceTargetPanel(PartitionInfo info, DefaultPartition partition) {
        this.info = info;
        this.partition = partition;
        init();
    }


    /**
     * The combo boxes are fetched first because every later step calls them, and a connected
     * server is preselected before the panels are linked and the sides are built.
     */
    private void init() {
        srcServer = srcServerPanel.getServerComboBox();
        srcApp = srcAppPanel.getAppComboBox();
        srcDb = srcDbPanel.getDatabaseComboBox();
        srcUser = srcUserPanel.getUserComboBox();

        tgtServer = tgtServerPanel.getServerComboBox();
        tgtApp = tgtAppPanel.getAppComboBox();
        tgtDb = tgtDbPanel.getDatabaseComboBox();
        tgtUser = tgtUserPanel.getUserComboBox();

        srcUser.setPermitAll(false);
        tgtUser.setPermitAll(false);

        srcDb.setPermitAll(false);
        tgtDb.setPermitAll(false);

        setConnectedServer(srcServer);
        setConnectedServer(tgtServer);

        srcAppPanel.setServerComboBox(srcServer);
        srcDbPanel.setAppComboBox(srcApp);

        tgtAppPanel.setServerComboBox(tgtServer);
        tgtDbPanel.setAppComboBox(tgtApp);

        srcUserPanel.setServerComboBox(srcServer);
        tgtUserPanel.setServerComboBox(tgtServer);

        // One row with two cells: source on the left, target on the right.
        setLayout(new GridLayout(1, 2));
        add(getSourcePanel());
        add(getTargetPanel());
    }


    private JPanel getSourcePanel() {
        TitlePanel panel = new TitlePanel(new FlowLayout(FlowLayout.LEFT, 10, 5), getString("DataSource"));


        // The label texts are resource keys; localizeWindow is given these labels together with
        // this panel and the bundle to turn them into display text.
        JLabel pwdLabel = new JLabel("SrcPassword", SwingConstants.LEFT);
        JLabel noteLabel = new JLabel("SrcComment", SwingConstants.LEFT);

         Component components[] = { pwdLabel, noteLabel };
        LocalizeUtils.localizeWindow(bundle, this, components);

        JPanel noteContainer = new JPanel();
        noteContainer.setLayout(new BoxLayout(noteContainer, BoxLayout.Y_AXIS));
        noteContainer.add(srcServerPanel);
        noteContainer.add(srcAppPanel);
        noteContainer.add(srcDbPanel);
        noteContainer.add(srcUserPanel);
        noteContainer.add(new VerticalPairPanel(pwdLabel, srcPwd));
        noteContainer.add(new VerticalPairPanel(noteLabel, new JScrollPane(srcNote)));
        pwdLabel.setLabelFor(srcPwd);
        noteLabel.setLabelFor(srcNote);

        panel.add(noteContainer);

        if (partition != null) {
            Server server = null;
            Application app = null;
            Database db = null;

            
            // Each lookup depends on the previous one: the application is only looked up when the
            // server is found, and the database only when the application is, so a name that is
            // not found leaves that box and the ones after it at their defaults.
            server = UIFactory.locateServerByName( partition.getSourceServer() );
 
            if (server != null) {
                app = server.getApplication(partition.getSourceApplication());
                srcServer.setSelectedItem(server);
            }

            if (app != null) {
                db = app.getDatabase(partition.getSourceDatabase());
                srcApp.setSelectedItem(app);
            }

            if (db != null) {
                srcDb.setSelectedItem(db);
            }


            // for existing partition, do not allow user to change source combo
            if (!info.isNew()) {
                srcServer.setEnabled(false);
                srcApp.setEnabled(false);
                srcDb.setEnabled(false);
            }

            // getSourcePassword must not return null here because its result is trimmed directly;
            // an empty or all-space password is replaced with BLANKPWD.
            String pwd = partition.getSourcePassword().trim();
            if (pwd.length() < 1) {
                pwd = BLANKPWD; // put bogus characters to avoid the source user need enter a password
            }

            srcUser.selectUser(partition.getSourceUser());
            srcPwd.setText(pwd);
            srcNote.setText(partition.getSourceComment());
        }
        else
        {
            // With no partition the source box also starts with the filler.
            srcPwd.setText(BLANKPWD); 
        }

        // disable password field when session user is selected
        srcUser.addItemListener( new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Passing true clears the box whenever the selection moves to a user other than
                // the session user, so a password typed for one user is not kept for another.
                enableSrcUser(true);
            }
        });

        // The first call passes false so that a loaded password survives; it only sets the enabled
        // state and background for the preselected user.
        enableSrcUser(false);

        return panel;
    }

    /**
     * Compares the selected source user, ignoring case, with the session user of the selected
     * source server. If they match, the box is disabled, filled with a placeholder and greyed;
     * otherwise it is enabled, cleared only when clear is true, and given the target box's
     * background. If no server or user is selected, an exception is thrown before any change, it
     * is caught, and the box stays as it was.
     */
    void enableSrcUser(boolean clear) {
        try {
            // This local variable hides the combo-box field of the same name; this.srcServer is
            // the combo box.
            Server srcServer
                    = (Server) this.srcServer.getSelectedItem();
            String name
                    = srcUser.getSelectedItem().toString();

            if (srcServer.getSessionUser().getName().equalsIgnoreCase(name)) {
                srcPwd.setEnabled(false);
                srcPwd.setText("#$%^&*()"); // set a number of complex key chars to avoid entering any pwd
                srcPwd.setBackground(Color.lightGray);
            } else {
                srcPwd.setEnabled(true);
                if (clear) {
                    srcPwd.setText("");
                }
                srcPwd.setBackground(tgtPwd.getBackground());
            }
        } catch (Exception e) {
        }
    }


    /**
     * Built like the source side, but with its own titled border instead of a TitlePanel, and it
     * sets mnemonics on the four target combo labels.
     */
    private JPanel getTargetPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));

        JLabel pwdLabel = new JLabel("TgtPassword", SwingConstants.LEFT);
        JLabel noteLabel = new JLabel("TgtComment", SwingConstants.LEFT);

        // setBorder replaces the current border, so the titled border set just below is the one
        // that remains.
        panel.setBorder(new EmptyBorder(2, 6, 2, 6)); // top, left, bottom, right border 

        TitledBorder border = new TitledBorder(getString("DataTarget"));
        border.setBorder(new EtchedBorder(EtchedBorder.RAISED));
        panel.setBorder(border);

        Component components[] = { pwdLabel, noteLabel };
        LocalizeUtils.localizeWindow(bundle, this, components);

        // localize mnemonics
        tgtServerPanel.getLabel().setDisplayedMnemonic(getString("TgtServer_Mnemonic").charAt(0));
        // Each mnemonic is the first character of its bundle string, so an empty string would make
        // charAt(0) throw StringIndexOutOfBoundsException.
        tgtAppPanel.getLabel().setDisplayedMnemonic(getString("TgtApp_Mnemonic").charAt(0));
        tgtDbPanel.getLabel().setDisplayedMnemonic(getString("TgtDb_Mnemonic").charAt(0));
        tgtUserPanel.getLabel().setDisplayedMnemonic(getString("TgtUserName_Mnemonic").charAt(0));

        JPanel noteContainer = new JPanel();
        noteContainer.setLayout(new BoxLayout(noteContainer, BoxLayout.Y_AXIS));
        noteContainer.add(tgtServerPanel);
        noteContainer.add(tgtAppPanel);
        noteContainer.add(tgtDbPanel);
        noteContainer.add(tgtUserPanel);
        noteContainer.add(new VerticalPairPanel(pwdLabel, tgtPwd));
        noteContainer.add(new VerticalPairPanel(noteLabel, new JScrollPane(tgtNote)));
        pwdLabel.setLabelFor(tgtPwd);
        noteLabel.setLabelFor(tgtNote);

        panel.add(noteContainer);

        if (partition != null) {
            Server server = null;
            Application app = null;
            Database db = null;

            // Unlike the source side, each stored target name is checked for null before its
            // lookup, so a partition with no target leaves the target boxes at their defaults.
            if (partition.getTargetServer() != null) {
                server = UIFactory.locateServerByName(partition.getTargetServer());
            }   // end if

            if (server != null) {
                if (partition.getTargetApplication() != null) {
                    app = server.getApplication(partition.getTargetApplication());
                }   // end if
                tgtServer.setSelectedItem(server);
            }   // end if

            if (app != null) {
                if (partition.getTargetDatabase() != null) {
                    db = app.getDatabase(partition.getTargetDatabase());
                }   // end if
                tgtApp.setSelectedItem(app);
            }   // end if

            if (db != null) {
                tgtDb.setSelectedItem(db);
            }   // end if

            // An existing partition keeps its target server, application and database fixed, as on
            // the source side.
            if (!info.isNew()) {
                tgtServer.setEnabled(false);
                tgtApp.setEnabled(false);
                tgtDb.setEnabled(false);
            }   // end if

            tgtUser.selectUser(partition.getTargetUser());
            tgtNote.setText(partition.getTargetComment());
            // The stored target password is shown as it is, with no filler, so an empty one leaves
            // the box empty and getInfo with validation will ask for one.
            tgtPwd.setText(partition.getTargetPassword());

        }   // end if


        // target user onchange reset password

        tgtUser.addItemListener( new ItemListener() {
            // The listener is added after the partition values are loaded, so selecting the stored
            // user does not wipe the loaded password; later user changes do.
            public void itemStateChanged(ItemEvent e) {
               tgtPwd.setText("");
            }
        });


        return panel;
    }


    /**
     * Returns true when any field differs from info, comparing every value with equalsIgnoreCase.
     * If any of the six server, application or database boxes has no selection, getName is called
     * on null and the method returns false, reporting no change. Each getter of info must return
     * non-null, because equalsIgnoreCase is called on its result, and an unselected user compares
     * as an empty string through getUserText.
     */
    public boolean hasChanged(DefaultPartition info) {
        String[] logInfo = new String[6];
        logInfo[0] = "";
        logInfo[1] = "";
        logInfo[2] = "";

        logInfo[3] = "";
        logInfo[4] = "";
        logInfo[5] = "";

        String srcSvrName = "";
        String srcAppName = "";
        String srcDbName = "";
        String tgtSvrName = "";
        String tgtAppName = "";
        String tgtDbName = "";
        Server srcSvr = null;
        Server tgtSvr = null;
        Database db = null;
        String srcUserName = "";
        String tgtUserName = "";

        try {
            srcSvrName = ((Server) srcServer.getSelectedItem()).getName();
            srcAppName = ((Application) srcApp.getSelectedItem()).getName();
            srcDbName = ((Database) srcDb.getSelectedItem()).getName();

            tgtSvrName = ((Server) tgtServer.getSelectedItem()).getName();
            tgtAppName = ((Application) tgtApp.getSelectedItem()).getName();
            tgtDbName = ((Database) tgtDb.getSelectedItem()).getName();
            Database srcSelected = (Database) srcDb.getSelectedItem();
            Database tgtSelected = (Database) tgtDb.getSelectedItem();
        } catch (Exception ex) {
            return false;
        }

        // Passwords are trimmed to match how getInfo stores them. Otherwise the BLANKPWD
        // placeholder would count as a change against a stored empty password. The source
        // password counts only when its box is enabled: the session user's is a placeholder.
        String pwd1 = new String(srcPwd.getPassword()).trim();
        String note1 = srcNote.getText();

        String pwd2 = new String(tgtPwd.getPassword()).trim();
        String note2 = tgtNote.getText();

        srcUserName = getUserText(srcUser);
        tgtUserName = getUserText(tgtUser);

        // Because case is ignored, a stored target comment "Nightly" and a typed "nightly" count
        // as unchanged.
        return !((info.getSourceServer().equalsIgnoreCase(srcSvrName))
                && (info.getSourceApplication().equalsIgnoreCase(srcAppName))
                && (info.getSourceDatabase().equalsIgnoreCase(srcDbName))
                && (info.getSourceUser().equalsIgnoreCase(srcUserName))
                && (!srcPwd.isEnabled() || info.getSourcePassword().equalsIgnoreCase(pwd1))
                && (info.getSourceComment().equalsIgnoreCase(note1))
                && (info.getTargetServer().equalsIgnoreCase(tgtSvrName))
                && (info.getTargetApplication().equalsIgnoreCase(tgtAppName))
                && (info.getTargetDatabase().equalsIgnoreCase(tgtDbName))
                && (info.getTargetUser().equalsIgnoreCase(tgtUserName))
                && (info.getTargetPassword().equalsIgnoreCase(pwd2))
                && (info.getTargetComment().equalsIgnoreCase(note2)));
    }


    public void updateUser(DefaultPartition info) {
    }


    /**
     * Locks the server, application and database boxes on both sides and reselects the source user
     * from info; passwords and comments are left as they are.
     */
    public void updateInfo(DefaultPartition info) {
        srcServer.setEnabled(false);
        srcApp.setEnabled(false);
        srcDb.setEnabled(false);

        tgtServer.setEnabled(false);
        tgtApp.setEnabled(false);
        tgtDb.setEnabled(false);
        srcUser.selectUser(info.getSourceUser());

    }


    /**
     * Copies the form into partition and returns true, or returns false without writing anything
     * when a check fails. With validatePwds true, all six selections are needed, plus a target
     * user, a non-empty target password, and a non-empty source password unless the source user is
     * the server's session user; each failure shows an error and moves focus to the field. With
     * validatePwds false nothing is checked: if a selection is missing, the names read before it
     * keep their values and the rest are stored empty.
     */
    public boolean getInfo(DefaultPartition partition, boolean validatePwds) {
        String[] logInfo = new String[6];
        logInfo[0] = "";
        logInfo[1] = "";
        logInfo[2] = "";

        logInfo[3] = "";
        logInfo[4] = "";
        logInfo[5] = "";

        String srcSvrName = "";
        String srcAppName = "";
        String srcDbName = "";
        String tgtSvrName = "";
        String tgtAppName = "";
        String tgtDbName = "";
        Server srcSvr = null;
        Server tgtSvr = null;

        try {
            srcSvrName = ((Server) srcServer.getSelectedItem()).getName();
            srcAppName = ((Application) srcApp.getSelectedItem()).getName();
            srcDbName = ((Database) srcDb.getSelectedItem()).getName();

            tgtSvrName = ((Server) tgtServer.getSelectedItem()).getName();
            tgtAppName = ((Application) tgtApp.getSelectedItem()).getName();
            tgtDbName = ((Database) tgtDb.getSelectedItem()).getName();
            Database srcSelected = (Database) srcDb.getSelectedItem();
            Database tgtSelected = (Database) tgtDb.getSelectedItem();
            if (validatePwds && (srcSelected == null || tgtSelected == null)) {
                return false;
            }
        } catch (Exception ex) {
            if (validatePwds)
                return false;
        }   // end try

        // ensure target user is specified
        if (validatePwds && tgtUser.getSelectedItem() == null) {
            StandardMessages.showErrorMessage(bundle, info.getMsgTitle(), "TgtUserSpecify");
            tgtUser.requestFocus();
            return false;
        }


        // get password for entry control
        String srcPwdStr = new String(srcPwd.getPassword()).trim();
        String tgtPwdStr = new String(tgtPwd.getPassword()).trim();

        if (validatePwds) {
            if (tgtPwdStr.length() < 1) {
                StandardMessages.showErrorMessage(bundle, info.getMsgTitle(), "TgtPwdSpecify");
                tgtPwd.requestFocus();
                return false;
            }   // end if

            // The session-user exemption matches enableSrcUser: for that user the box holds a
            // placeholder rather than a password the user typed.
            Server server = UIFactory.locateServerByName(srcSvrName);
            // This local string hides the combo-box field of the same name; this.srcUser is the
            // combo box.
            String srcUser = getUserText( this.srcUser );

            if ((!server.getSessionUser().getName().equalsIgnoreCase(srcUser)) && (srcPwdStr.length() < 1)) {
                StandardMessages.showErrorMessage(bundle, info.getMsgTitle(), "SrcPwdSpecify");
                srcPwd.requestFocus();
                return false;
            }   // end if
        }   // end if

        // return true ... everything seems ok
        partition.setSourceServer(srcSvrName);
        partition.setSourceApplication(srcAppName);
        partition.setSourceDatabase(srcDbName);
        partition.setSourceUser(getUserText(srcUser));
        // When the session user is selected, the stored source password is the placeholder that
        // enableSrcUser put in the box.
        partition.setSourcePassword(srcPwdStr);
        partition.setSourceComment(srcNote.getText());
        partition.setTargetServer(tgtSvrName);
        partition.setTargetApplication(tgtAppName);
        partition.setTargetDatabase(tgtDbName);
        partition.setTargetUser(getUserText(tgtUser));
        partition.setTargetPassword(tgtPwdStr);
        partition.setTargetComment(tgtNote.getText());

        return true;
    }


    /**
     * Looks up key in this panel's bundle through getStringSafely.
     */
    private String getString(String key) {
        return ResourceUtilities.getStringSafely(bundle, key);
    }


    /**
     * The selected source database, or null when none is selected.
     */
    public Database getSourceDatabase() {
        return (Database) srcDb.getSelectedItem();
    }


    public Database getTargetDatabase() {
        return (Database) tgtDb.getSelectedItem();
    }


    /**
     * Writes the title and then a source block and a target block of label and value pairs, using
     * the combo panels' own label texts as keys. If a selection is missing, the names read before
     * it are printed and the rest print as empty strings.
     */
    public void startPrinting(CPrintable printFile, String printTitle) {
        String srcSvrName = "";
        String srcAppName = "";
        String srcDbName = "";
        String tgtSvrName = "";
        String tgtAppName = "";
        String tgtDbName = "";

        printFile.addBoldObject(printTitle);
        printFile.startNewLine();


        try {
            srcSvrName = ((Server) srcServer.getSelectedItem()).getName();
            srcAppName = ((Application) srcApp.getSelectedItem()).getName();
            srcDbName = ((Database) srcDb.getSelectedItem()).getName();
            tgtSvrName = ((Server) tgtServer.getSelectedItem()).getName();
            tgtAppName = ((Application) tgtApp.getSelectedItem()).getName();
            tgtDbName = ((Database) tgtDb.getSelectedItem()).getName();
        } catch (Exception ex) {
        }   // end try

        printFile.addBoldObject(getString("DataSource"));

        printFile.startNewLine();

        printFile.addKeyValue(srcServerPanel.getLabel().getText(), srcSvrName);
        printFile.addKeyValue(srcAppPanel.getLabel().getText(), srcAppName);
        printFile.addKeyValue(srcDbPanel.getLabel().getText(), srcDbName);
        printFile.addKeyValue( srcUserPanel.getLabel().getText(), getUserText(srcUser) );
        // Passwords are printed masked, as shown in the fields.
        printFile.addKeyValue(getString("SrcPassword"), "********");
        printFile.addKeyValue(getString("SrcComment"), srcNote.getText());

        printFile.addBoldObject(getString("DataTarget"));

        printFile.startNewLine();

        printFile.addKeyValue(tgtServerPanel.getLabel().getText(), tgtSvrName);
        printFile.addKeyValue(tgtAppPanel.getLabel().getText(), tgtAppName);
        printFile.addKeyValue(tgtDbPanel.getLabel().getText(), tgtDbName);
        printFile.addKeyValue( tgtUserPanel.getLabel().getText(), getUserText(tgtUser) );
        printFile.addKeyValue(getString("TgtPassword"), "********");
        printFile.addKeyValue(getString("TgtComment"), tgtNote.getText());
    }


    /**
     * Selects the first server in the model that reports isConnected and stops; if none is
     * connected, the selection is left unchanged. For example, with servers A (not connected), B
     * (connected) and C (connected), index 1 is selected. Each element must be a Server or the
     * cast throws.
     */
    void setConnectedServer(ServerComboBox srvCombo) {
        int svrCount = srvCombo.getModel().getSize();

        for (int i = 0; i < svrCount; i++) {
            if (((Server) srvCombo.getModel().getElementAt(i)).isConnected()) {
                srvCombo.setSelectedIndex(i);
                return;
            }
        }

    }


    /**
     * Returns the selected user's toString, or an empty string when nothing is selected, so
     * callers can compare and store the result without null checks.
     */
    String getUserText(UserComboBox userCombo) {
        Object selected = userCombo.getSelectedItem();

        if (selected == null) {
            return "";
        } else {
            return selected.toString();
        }
    }


    /**
     * Selects the server, then the application, then the database, so each box is set after the
     * one it depends on. If db or its application is null, the chained call throws before any
     * selection and the exception is caught, leaving the boxes unchanged.
     */
    public void setSource(Database db) {
        try {
            Application app = db.getApplication();
            Server srv = app.getServer();

            if (srv != null) {
                srcServer.setSelectedItem(srv);
            }

            if (app != null) {
                srcApp.setSelectedItem(app);
            }

            if (db != null) {
                srcDb.setSelectedItem(db);
            }

        } catch (Exception e) {
        }

    }


    /**
     * Returns the target server box itself rather than a copy, so callers can listen to or change
     * its selection.
     */
    public ServerComboBox getTargetServerCombo() {
        return tgtServer;
    }

}

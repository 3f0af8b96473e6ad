/*
 * Builds the bottom-tabbed server console pane with four tabs: a live log, server configuration
 * (ports, JVM memory, SMTP host), a sorted table of JVM system properties, and JDBC repository
 * settings. Building the log tab sends System.out and System.err into a PrintStream. A background
 * thread reads the other side of that stream and appends each line to the log area. The
 * configuration and JDBC tabs keep a prev* copy of every field's loaded or last saved value.
 * updateConf and updateDAO compare the fields with those copies, validate, write the changes, and
 * move the copies forward only for writes that succeeded.
 */
package com.ralnetia.eas.agent;

import com.ralnetia.eas.client.plugins.LocateArchiveDialog;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.utils.Encryption;
import com.ralnetia.eas.utils.FileUtilities;
import com.ralnetia.eas.utils.PropertyManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.Service;
import javax.mail.Session;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;

/**
 * Listens to mouse clicks on the log area and the environment table, for popups and the property
 * dialog. Listens to its own tab changes so the console menu follows the selected tab.
 */
public class EasServerConsoleTabbedPane extends JTabbedPane implements MouseListener, ChangeListener {

    /**
     * The four tab components are cached here; setFocus selects tabs by these references and the
     * get*Panel builders return them if already set.
     */
    private JScrollPane logPanel = null;
    private JPanel confPanel = null;
	private JPanel envPanel = null;
	private JPanel daoPanel = null;
    private EasServerConsole easServerConsole = null;
    private JTextArea logArea = null;
    /**
     * Installed as both System.out and System.err by getLogPanel, so any later console output in
     * the JVM ends up in logArea.
     */
    private PrintStream ps = null;

    private JTextArea confArea = null;
    /**
     * Field initializers run before the constructor body, so the bundle is ready when initTabs
     * builds the labels.
     */
    private ResourceBundle resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
	private EasServerConsoleEnvTable envTable = null;
	private EasServerConsoleTableModel envTableModel = null;
    private JTextField easServerPortText = null;
    /**
     * Each prev* string holds the text last loaded or successfully saved for its field; the
     * *Changed checks compare the live field text against it.
     */
    private String prevPort = "";
    private JTextField easAgentPortText = null;
    private String prevAgentPort = "";
    private JTextField taConnPortText = null;
    private String prevTAConnPort = "";
    private JTextField apacheConnPortText = null;
    private String prevApacheConnPort = "";

    private JTextField initText = null;
    private JTextField maxText = null;
    /**
     * Memory sizes are kept as the megabyte digits only, e.g. "256" for a -Xmx256M option.
     */
    private String prevInitSize = "";
    private String prevMaxSize = "";
    private JTextField smtpServerText = null;
    private String prevSMTP = "";

	private JTextField jdbcDriverText = null;
	/**
	 * The JDBC prev* values stay null until getDAOPanel reads them from dao.properties.
	 */
	private String prevJDBCDriver = null;
	private JTextField jdbcURLText = null;
	private String prevJDBCURL = null;
	private JTextField jdbcUserText = null;
	private String prevJDBCUser = null;
	private JPasswordField jdbcPasswordText = null;
	private String prevJDBCPassword = null;
	private JTextField jdbcPoolSizeText = null;
	private String prevJDBCPoolSize = null;
	JTextField jdbcArchiveText = null;
	private String prevJDBCArchive = null;
	private JComboBox jdbcRDBMSCombo = null;
	private JButton browseBtn = null;

	private String prevJDBCDatabase = null;
    /**
     * Holds the part of the last SMTP failure message before its first ';'; updateConf shows it in
     * the error dialog.
     */
    private String smtpErrorMessage = "";
	/**
	 * Set by the browse action to the chosen file and by copyJar to the file it copies from.
	 */
	File jarArchive = null;

    /**
     * Codes passed to errorMsg to choose the initial-size, maximum-size or init-above-max message.
     */
    private static final int ERROR_MIN = 0;
    private static final int ERROR_MAX = 1;
    private static final int ERROR_LESS = 2;

    /**
     * Loaded by getMemSize and then changed in place by updateMemUsage, so getMemSize must run
     * first; getConfPanel calls it while building the tab.
     */
    private Properties pMemUsage = null;
    /**
     * The value holds the JVM options, e.g. "-Xms64M -Xmx256M" followed by options starting with
     * "-DEAS".
     */
    private static final String MEM_KEY = "lax.nl.java.option.additional";
    /**
     * A relative path such as bin/adminsvr.lax on a system whose separator is '/'.
     */
    private static final String MEM_FILE = "bin"+File.separator+"adminsvr.lax";

	/**
	 * The eas.database values that InitDB sets up a repository for, so that the stored value can
	 * be selected and is saved unchanged.
	 */
	private static final String[] RDBMS = { "embedded", "mysql", "ms sql server", "db2", "oracle" };

	public static final String EAS_HOME = System.getProperty("EAS_HOME");
	public static final String FILE_SEP = System.getProperty("file.separator");
	/**
	 * With EAS_HOME set to H this is H/eas/server/lib on a '/' system; copyJar copies driver
	 * archives here and updateDAO treats paths already starting with it as in place.
	 */
	public static final String LIB_HOME = EAS_HOME+FILE_SEP+"eas"+FILE_SEP+"server"+FILE_SEP+"lib";
	/**
	 * Starts at the library directory and then follows the last directory approved in
	 * locateArchive.
	 */
	private String currentDirectoryPath = LIB_HOME;
	/**
	 * updateDAO sets properties on this object and then calls savePropertySet for the same
	 * "server"/"dao.properties" set.
	 */
	private Properties daoProps = PropertyManager.getPropertySet("server", "dao.properties", false);

    /**
     * The change listener is added only after initTabs, so adding the first tab, which selects it,
     * does not call stateChanged before construction ends.
     */
    public EasServerConsoleTabbedPane(EasServerConsole easServerConsole) throws IOException {
        super(JTabbedPane.BOTTOM);
        this.easServerConsole = easServerConsole;
		initTabs();
		super.addChangeListener(this);
	}

    /**
     * Adding the tabs in this order makes their indexes 0 to 3, which stateChanged passes to the
     * console menu.
     */
    private void initTabs() throws IOException {
        logPanel = getLogPanel();
		confPanel = getConfPanel();
		envPanel = getEnvPanel();
		daoPanel = getDAOPanel();
		addTab(resources.getString("log"), logPanel);
		addTab(resources.getString("conf"), confPanel);
		addTab(resources.getString("env"), envPanel);
		addTab(resources.getString("jdbc"), daoPanel);
	}

	/**
	 * Builds the read-only log view and redirects the JVM's standard streams into it. The reader
	 * thread is started before the banner lines are printed, so those lines go through the new
	 * stream into logArea.
	 */
	private JScrollPane getLogPanel() throws IOException {
        if (logPanel != null) {
            return logPanel;
        }
        JScrollPane scroller = new JScrollPane();
        logArea = new JTextArea();
        logArea.setEditable(false);

        scroller.getViewport().add(logArea);

        // The PrintStream wraps the output side of LoopedStreams, and the reader thread is given
        // its input side.
        LoopedStreams ls = new LoopedStreams();
        ps = new PrintStream(ls.getOutputStream());
        System.setOut(ps);
        System.setErr(ps);
        startConsoleReaderThread(ls.getInputStream());
        System.out.println(resources.getString("banner1"));
        System.out.println(resources.getString("banner2"));
        System.out.println(resources.getString("banner3"));
        System.out.println(resources.getString("banner4"));
        System.out.println(resources.getString("timestamp")+" "+new Date());
        // A right click on the log area reaches mouseClicked, which opens the popup for the log
        // tab.
        logArea.addMouseListener(this);
		return scroller;
	}

	/**
	 * Builds three titled groups (server ports, memory sizes, SMTP host). Each field is filled
	 * from stored settings, and the same value is copied into its prev* field for later change
	 * detection.
	 */
	private JPanel getConfPanel() throws IOException{
        if (confPanel != null) {
            return confPanel;
        }
        // This local panel hides the field of the same name; initTabs stores the returned panel in
        // the field.
        JPanel confPanel = new JPanel();
        confPanel.setLayout(new BorderLayout());
        confPanel.setBackground(Color.white);
				
        JPanel confPanelInner = new JPanel();
        confPanelInner.setLayout(new GridBagLayout());
        confPanelInner.setBackground(Color.white);

        JPanel serverPortPanel = new JPanel();
        serverPortPanel.setBorder(new TitledBorder(BorderFactory.createTitledBorder(resources.getString("server"))));
        serverPortPanel.setBackground(Color.white);
        serverPortPanel.setLayout(new GridBagLayout());

        JLabel portLabel = new JLabel(resources.getString("easServerPort"));
        easServerPortText = new JTextField();
        // The EAS port comes back as text, while the other three ports are numbers turned into
        // text with String.valueOf.
        String easPort = EasServerConsoleUtil.getEASServerPort();
        prevPort = easPort;
        easServerPortText.setText(easPort);
        easServerPortText.setBackground(Color.white);

        JLabel adminPortLabel = new JLabel(resources.getString("adminServerPort"));
        easAgentPortText = new JTextField();
        String strAgentPort = String.valueOf(EasServerConsoleUtil.getAdminServerPort());
        prevAgentPort = strAgentPort;
        easAgentPortText.setText(strAgentPort);
        easAgentPortText.setBackground(Color.white);

        JLabel taConnPortLabel = new JLabel(resources.getString("taConnPort"));
        taConnPortText = new JTextField();
        String strTAConnPort = String.valueOf(EasServerConsoleUtil.getTAConnPort());
        prevTAConnPort = strTAConnPort;
        taConnPortText.setText(strTAConnPort);
        taConnPortText.setBackground(Color.white);

        JLabel apacheConnPortLabel = new JLabel(resources.getString("apacheConnPort"));
        apacheConnPortText = new JTextField();
        String strApacheConnPort = String.valueOf(EasServerConsoleUtil.getApacheConnPort());
        prevApacheConnPort = strApacheConnPort;
        apacheConnPortText.setText(strApacheConnPort);
        apacheConnPortText.setBackground(Color.white);

        EasServerConsoleUtil.addWithConstrain(serverPortPanel, portLabel, 0, 0, 1, 1, 0.0, 0.0, 2, 2, 2, 2);
        EasServerConsoleUtil.addWithConstrain(serverPortPanel, easServerPortText, 1, 0, 1, 1, 1.0, 0.0, 2, 2, 2, 2);
        EasServerConsoleUtil.addWithConstrain(serverPortPanel, adminPortLabel, 0, 1, 1, 1, 0.0, 0.0, 2, 2, 2, 2);
        EasServerConsoleUtil.addWithConstrain(serverPortPanel, easAgentPortText, 1, 1, 1, 1, 1.0, 0.0, 2, 2, 2, 2);
        EasServerConsoleUtil.addWithConstrain(serverPortPanel, taConnPortLabel, 0, 2, 1, 1, 0.0, 0.0, 2, 2, 2, 2);
        EasServerConsoleUtil.addWithConstrain(serverPortPanel, taConnPortText, 1, 2, 1, 1, 1.0, 0.0, 2, 2, 2, 2);
        EasServerConsoleUtil.addWithConstrain(serverPortPanel, apacheConnPortLabel, 0, 3, 1, 1, 0.0, 0.0, 2, 2, 2, 2);
        EasServerConsoleUtil.addWithConstrain(serverPortPanel, apacheConnPortText, 1, 3, 1, 1, 1.0, 0.0, 2, 2, 2, 2);

        JPanel memUsagePanel = new JPanel();
        memUsagePanel.setBorder(new TitledBorder(BorderFactory.createTitledBorder(resources.getString("memory"))));
        memUsagePanel.setBackground(Color.white);
        memUsagePanel.setLayout(new GridBagLayout());

        JLabel initLabel = new JLabel("Initial size:");
        initText = new JTextField();
		// The vector has zero, one or two entries. elementAt throws for a missing index, and the
		// catches below turn that into an empty field. For example, with only "-Xms64M" found, the
		// initial field shows 64 and the maximum field is empty.
		Vector v = getMemSize();
        String initStr = "";
        try {
          initStr = (String) v.elementAt(0);
        } catch (ArrayIndexOutOfBoundsException e) {
          initStr = "";
          System.out.println("Exception on getting initSize, "+e);
        }
        initText.setText(initStr);
        initText.setBackground(Color.white);
        prevInitSize = initStr;

        JLabel maxLabel = new JLabel("Maximum size:");
        maxText = new JTextField();
        String maxStr = "";
        try {
          maxStr = (String) v.elementAt(1);
        } catch (ArrayIndexOutOfBoundsException e) {
          maxStr = "";
          System.out.println("Exception on getting maxSize, "+e);
        }
        maxText.setText(maxStr);
        maxText.setBackground(Color.white);
        prevMaxSize = maxStr;

        EasServerConsoleUtil.addWithConstrain(memUsagePanel, initLabel, 0, 0, 1, 1, 0.0, 0.0, 2, 2, 2, 2);
        EasServerConsoleUtil.addWithConstrain(memUsagePanel, initText, 1, 0, 1, 1, 1.0, 0.0, 2, 2, 2, 2);
        EasServerConsoleUtil.addWithConstrain(memUsagePanel, maxLabel, 2, 0, 1, 1, 0.0, 0.0, 2, 2, 2, 2);
        EasServerConsoleUtil.addWithConstrain(memUsagePanel, maxText, 3, 0, 1, 1, 1.0, 0.0, 2, 2, 2, 2);

        JPanel emailServerPanel = new JPanel();
        emailServerPanel.setBorder(new TitledBorder(BorderFactory.createTitledBorder(resources.getString("emailServer"))));
        emailServerPanel.setBackground(Color.white);
        emailServerPanel.setLayout(new GridBagLayout());

        JLabel emailServerLabel = new JLabel(resources.getString("smtpServer"));
        smtpServerText = new JTextField();
        String smtpServer = EasServerConsoleUtil.getSMTPServer();
        prevSMTP = smtpServer;
        smtpServerText.setText(smtpServer);
        smtpServerText.setBackground(Color.white);

        EasServerConsoleUtil.addWithConstrain(emailServerPanel, emailServerLabel, 0, 0, 1, 1, 0.0, 0.0, 2, 2, 2, 2);
        EasServerConsoleUtil.addWithConstrain(emailServerPanel, smtpServerText, 1, 0, 1, 1, 1.0, 0.0, 2, 2, 2, 2);


        /*********************************** adding to panel ********************************/
        EasServerConsoleUtil.addWithConstrain(confPanelInner, serverPortPanel, 0, 0, 1, 1, 1.0, 0.0, 4, 4, 4, 4);
        // The groups are stacked vertically in the inner grid: ports, then memory, then email.
        EasServerConsoleUtil.addWithConstrain(confPanelInner, memUsagePanel, 0, 1, 1, 1, 1.0, 0.0, 4, 4, 4, 4);
        EasServerConsoleUtil.addWithConstrain(confPanelInner, emailServerPanel, 0, 2, 1, 1, 1.0, 0.0, 4, 4, 4, 4);

        // Placing the inner grid at NORTH keeps the groups at the top of the tab instead of
        // stretching them over its height.
        confPanel.add(confPanelInner, BorderLayout.NORTH);

        return confPanel;

    }

    /**
     * Builds a mail session with only mail.smtp.host set, then opens and closes an SMTP transport.
     * The result is true only when connect returns normally. On a MessagingException,
     * smtpErrorMessage receives the text before the first ';', e.g. "A; B" becomes "A".
     */
    private boolean canConnectToSMTPServer(String smtpServer) {
        Service transport = null;
        boolean ok = false;
        Properties properties = new Properties();
        properties.put("mail.smtp.host", smtpServer);
                                                                                                                                           
        try {
            Session mailSession = Session.getInstance(properties, null);
            transport = mailSession.getTransport("smtp");
            transport.connect();
            transport.close();
            ok = true;
            return ok;
        } catch (NoSuchProviderException e) {
            String err = ((MessagingException) e).getMessage();
            // indexOf(";") > 0 leaves a message that starts with ';' unchanged, since there would
            // be nothing before it.
            if (err.indexOf(";") > 0) {
                smtpErrorMessage = err.substring(0, err.indexOf(";"));
            } else {
                smtpErrorMessage = err;
            }
        } catch (MessagingException e) {
            String err = e.getMessage();
            if (err.indexOf(";") > 0) {
                smtpErrorMessage = err.substring(0, err.indexOf(";"));
            } else {
                smtpErrorMessage = err;
            }
        }
        return ok;
    }

    /**
     * Extracts the -Xms and -Xmx megabyte figures from MEM_KEY in the lax file. Example: "-Xms64M
     * -Xmx256M": -Xms is at 0, the 'M' after index 4 is at 6, so "64" is taken; -Xmx is at 8, the
     * 'M' after 12 is at 15, so "256". Any missing piece returns the values found so far, and the
     * maximum is only looked for after the initial size was found.
     */
    private Vector getMemSize() {
      Vector v = new Vector(2);
      pMemUsage = EasServerConsoleUtil.getPropertiesFromFile(MEM_FILE);
      if (pMemUsage == null)
        return v;
      String maxInitSize = pMemUsage.getProperty(MEM_KEY);
      if (maxInitSize == null)
        return v;
      int index = maxInitSize.indexOf("-Xms");
      if (index == -1)
        return v;
      // Only an uppercase 'M' ends the number, so "-Xms64m" yields no initial size.
      int end = maxInitSize.indexOf('M', index+4);
      if (end == -1)
        return v;
      v.add(maxInitSize.substring(index+4, end));
      index = maxInitSize.indexOf("-Xmx");
      if (index == -1)
        return v;
      end = maxInitSize.indexOf('M', index+4);
      if (end == -1)
        return v;
      v.add(maxInitSize.substring(index+4, end));
      return v;
    }

    /**
     * An exact text comparison, so "064" against a stored "64" counts as a change.
     */
    private boolean memUsageChanged() {
      String initStr = initText.getText();
      String maxStr = maxText.getText();
      if ((prevInitSize.compareTo(initStr) == 0) && 
          (prevMaxSize.compareTo(maxStr) == 0))
        return false;
      return true;
    }

    /**
     * An unknown code leaves the message empty but still shows the error dialog.
     */
    private void errorMsg(int errorType) {
      String title = resources.getString("errorTitle");
      String msg = "";
      if (errorType == ERROR_MIN)
        msg = resources.getString("errorInitMem");
      else if (errorType == ERROR_MAX)
        msg = resources.getString("errorMaxMem");
      else if (errorType == ERROR_LESS)
        msg = resources.getString("errorLessMem");
      JOptionPane.showMessageDialog(easServerConsole, msg, title, JOptionPane.ERROR_MESSAGE);
    } 

    /**
     * Both sizes must parse as positive ints, and the initial size must not exceed the maximum;
     * equal values pass. The checks run in order and stop at the first error, e.g. init "512" with
     * max "256" shows only the ERROR_LESS message.
     */
    private boolean validMemUsage() {
      int initMem;
      int maxMem;
      String initStr = initText.getText();
      String maxStr = maxText.getText();
      try {
        initMem = Integer.parseInt(initStr);
      } catch (NumberFormatException e) {
        errorMsg(ERROR_MIN);
        return false;
      }
      if (initMem <= 0) {
        errorMsg(ERROR_MIN);
        return false;
      }
      try {
        maxMem = Integer.parseInt(maxStr);
      } catch (NumberFormatException e) {
        errorMsg(ERROR_MAX);
        return false;
      }
      if (maxMem <= 0) {
        errorMsg(ERROR_MAX);
        return false;
      }
      if (initMem > maxMem) {
        errorMsg(ERROR_LESS);
        return false;
      }
      return true;
    }

    /**
     * Rebuilds the option string as "-Xms<init>M -Xmx<max>M " plus everything from the first
     * "-DEAS" onward. Any other text is dropped. Example: old "-Xms64M -Xmx256M -DEASa" with
     * fields 128 and 512 gives "-Xms128M -Xmx512M -DEASa". The prev sizes move only after the file
     * write reports success.
     */
    private boolean updateMemUsage() {
      String newProperty = "";
      String allValue = pMemUsage.getProperty(MEM_KEY);
      if (allValue == null)
        return false;
      newProperty = "-Xms"+initText.getText()+"M -Xmx"+maxText.getText()+"M ";
      int index = allValue.indexOf("-DEAS");
      if (index != -1)
        newProperty += allValue.substring(index);
      pMemUsage.setProperty(MEM_KEY, newProperty);
      // Only the path is passed here; the changed pMemUsage object is not handed over in this
      // call.
      if (!EasServerConsoleUtil.setPropertiesToFile(MEM_FILE))
        return false;
      prevInitSize = initText.getText();
      prevMaxSize = maxText.getText();
      return true;
    }      

    /**
     * True for any text difference, including whitespace or leading zeros.
     */
    private boolean EASServerPortChanged() {
        String newPort = easServerPortText.getText();
        if (prevPort.compareTo(newPort) == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Rejects empty text, text that does not parse, values of zero or less, and values equal to
     * the stored admin or TA connector port. No upper bound is applied. Any failure shows a single
     * error dialog.
     */
    private boolean validEASServerPort() {
        boolean ok = true;
        String newPort = easServerPortText.getText();
        if (newPort.compareTo("") == 0) {
            ok = false;
        } else {
            // port stays 0 when parsing fails, so a non-number also fails the port <= 0 test
            // below.
            int port = 0;
            try {
                port = Integer.parseInt(newPort);
            } catch (NumberFormatException e) {
                ok = false;
            }
            if (port <= 0) {
                ok = false;
            } else {
                if (port == EasServerConsoleUtil.getAdminServerPort() ||
                    port == EasServerConsoleUtil.getTAConnPort()) {
                    ok = false;
                }
            }
        }
        if (!ok) {
            String title = resources.getString("errorTitle");
            String msg = resources.getString("enterValidPortMsg");
            JOptionPane.showMessageDialog(easServerConsole, msg, title, JOptionPane.ERROR_MESSAGE);
        }
        return ok;
    }

    /**
     * Accepts any non-empty text that parses to an int from 1 to 65535. msgArg names the field in
     * the error dialog.
     */
    private boolean validPort(String newPort, String msgArg) {
        // An unparseable value leaves port at 0 and is rejected by the range test; "70000" is
        // rejected as above 65535.
        boolean ok = true;
        if (newPort.compareTo("") == 0) {
            ok = false;
        } else {
            int port = 0;
            try {
                port = Integer.parseInt(newPort);
            } catch (NumberFormatException e) {
                ok = false;
            }
            if (port <= 0 || port > 65535) {
                ok = false;
            }
        }
        if (!ok) {
            String title = resources.getString("errorTitle");
            // The message is a shared prefix followed by the field's display name, so one resource
            // string serves all four ports.
            String msg = resources.getString("enterValidPortMsgPart1")+" "+msgArg;
            JOptionPane.showMessageDialog(easServerConsole, msg, title, JOptionPane.ERROR_MESSAGE);
        }
        return ok;
    }

    /**
     * Compares all six pairs of the four port texts as strings, whichever fields changed. It
     * returns true, after showing an error dialog, when any two match. Being text comparison, "80"
     * and "080" do not clash.
     */
    private boolean hasConflictPorts() {
        boolean ok = false;
	String newEASPort;
	String newAgentPort;
	String newTAConnPort;
	String newApachePort;
        newEASPort = easServerPortText.getText();
        newAgentPort = easAgentPortText.getText();
        newTAConnPort = taConnPortText.getText();
        newApachePort = apacheConnPortText.getText();
        if ((newEASPort.compareTo(newAgentPort) == 0) || 
	    (newEASPort.compareTo(newTAConnPort) == 0) ||
            (newEASPort.compareTo(newApachePort) == 0) ||
	    (newAgentPort.compareTo(newTAConnPort) == 0) ||
	    (newAgentPort.compareTo(newApachePort) == 0) ||
	    (newTAConnPort.compareTo(newApachePort) == 0)) {
            ok = true;
        }
        if (ok) {
            String title = resources.getString("errorTitle");
            String msg = resources.getString("portConflictMsg");
            JOptionPane.showMessageDialog(easServerConsole, msg, title, JOptionPane.ERROR_MESSAGE);
        }
        return ok;
    }
            
    /**
     * Rejects empty or non-positive input, and any port equal to the stored EAS port, the stored
     * TA connector port, or the EAS port currently typed in. EAS port text that does not parse
     * counts as 0, which never equals a positive port.
     */
    private boolean validAgentPort() {
        boolean ok = true;
        String newPort = easAgentPortText.getText();
        if (newPort.compareTo("") == 0) {
            ok = false;
        } else {
            int port = 0;
            try {
                port = Integer.parseInt(newPort);
            } catch (NumberFormatException e) {
                ok = false;
            }
            int currentEASPort = 0;
            try {
                currentEASPort = Integer.parseInt(EasServerConsoleUtil.getEASServerPort());
            } catch (NumberFormatException e) {
                currentEASPort = 0;
            }
            int newEASPort = 0;
            try {
                newEASPort = Integer.parseInt(easServerPortText.getText());
            } catch (NumberFormatException e) {
                newEASPort = 0;
            }
            if (port <= 0) {
                ok = false;
            } else {
                if (port == currentEASPort ||
                    port == EasServerConsoleUtil.getTAConnPort() ||
                    port == newEASPort) {
                    ok = false;
                }
            }
        }
        if (!ok) {
            String title = resources.getString("errorTitle");
            String msg = resources.getString("enterValidAgentPortMsg");
            JOptionPane.showMessageDialog(easServerConsole, msg, title, JOptionPane.ERROR_MESSAGE);
        }
        return ok;
    }

    private boolean agentPortChanged() {
        String newPort = easAgentPortText.getText();
        if (prevAgentPort.compareTo(newPort) == 0) {
            return false;
        } else {
            return true;
        }
    }

    private boolean taConnPortChanged() {
        String newPort = taConnPortText.getText();
        if (prevTAConnPort.compareTo(newPort) == 0) {
            return false;
        } else {
            return true;
        }
    }

    private boolean apacheConnPortChanged() {
        String newPort = apacheConnPortText.getText();
        if (prevApacheConnPort.compareTo(newPort) == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Host names compare case-insensitively, so changing only the letter case is not treated as an
     * edit.
     */
    private boolean emailChanged() {
        String newSMTP = smtpServerText.getText();
        if (prevSMTP.compareToIgnoreCase(newSMTP) == 0) {
            return false;
        } else {
            return true;
        }
    }

	/**
	 * Reports whether any JDBC field differs from its prev* value. The archive path counts only
	 * when non-empty, so clearing the archive field by itself is not a change. A prev value still
	 * null compares unequal to any field text.
	 */
	private boolean jdbcChanged() {
		boolean changed = false;
		if (!jdbcDriverText.getText().equals(prevJDBCDriver)) {
			changed |= true;
		}
		if (!jdbcURLText.getText().equals(prevJDBCURL)) {
			changed |= true;
		}
		if (!jdbcUserText.getText().equals(prevJDBCUser)) {
			changed |= true;
		}
		// JPasswordField.getText gives the typed password as a String for comparison with the
		// decrypted stored one.
		if (!jdbcPasswordText.getText().equals(prevJDBCPassword)) {
			changed |= true;
		}
		if (!jdbcPoolSizeText.getText().equals(prevJDBCPoolSize)) {
			changed |= true;
		}
		if (!jdbcRDBMSCombo.getSelectedItem().equals(prevJDBCDatabase)) {
			changed |= true;
		}
		if (jdbcArchiveText.getText().length() > 0) {
			if (!jdbcArchiveText.getText().equals(prevJDBCArchive)) {
				changed |= true;
			}
		}
		return changed;
	}

	/**
	 * Copies the archive named in the field into LIB_HOME under the same file name. On success it
	 * points the field at the copy, so updateDAO then saves the library path. A false result or
	 * any exception from the copy gives false.
	 */
	public boolean copyJar() {
		String failedMsg = resources.getString("updateFailedMsg");
		jarArchive = new File(jdbcArchiveText.getText());
		File dest = new File(LIB_HOME, jarArchive.getName());
		try {
			if (FileUtilities.copyFile(jarArchive, dest)) {
				jdbcArchiveText.setText(dest.getAbsolutePath());
				return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Runs when the user applies the JDBC tab. If nothing changed it shows an info message and
	 * returns. Otherwise it copies a new archive into the library directory when needed, writes
	 * all fields into daoProps (password encrypted) and saves the set. On success the prev* values
	 * are refreshed; on failure the fields are restored.
	 */
	public void updateDAO() {
		boolean changed = jdbcChanged();
		String msg = null;
		String title = resources.getString("infoTitle");
		if (!changed) {
			msg = resources.getString("noChangeMsg");
			JOptionPane.showMessageDialog(easServerConsole, msg, title, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		boolean copied = false;
		// A copy happens only when the path is non-empty, differs from the saved one and does not
		// already start with LIB_HOME; a failed copy aborts before any property is set.
		if (jdbcArchiveText.getText().length() > 0) {
			if (!jdbcArchiveText.getText().equals(prevJDBCArchive)) {
				if (!jdbcArchiveText.getText().startsWith(LIB_HOME)) {
					copied = copyJar();
					if (!copied) {
						msg = resources.getString("updateFailedMsg");
						JOptionPane.showMessageDialog(easServerConsole, msg, title, JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				}
			}
		}
		// The combo holds only the RDBMS strings, so the selected item casts to String.
		daoProps.setProperty("eas.database", (String)jdbcRDBMSCombo.getSelectedItem());
		daoProps.setProperty("eas.jarArchive", jdbcArchiveText.getText());
		daoProps.setProperty("eas.driver", jdbcDriverText.getText());
		daoProps.setProperty("eas.url", jdbcURLText.getText());
		daoProps.setProperty("eas.user", jdbcUserText.getText());
		daoProps.setProperty("eas.maxconn", jdbcPoolSizeText.getText());
		// If encryption throws, eas.password is not set here and keeps whatever value daoProps
		// already held.
		try {
			String encrypted = new Encryption().encrypt(jdbcPasswordText.getText());
			daoProps.setProperty("eas.password", encrypted);
		} catch (Exception e) {
		}

		// After a successful save, the prev* values are read back from daoProps. The password is
		// decrypted again, so prevJDBCPassword holds plain text that matches what the field shows.
		boolean updateSucc = PropertyManager.savePropertySet("server", "dao.properties");
		if (updateSucc) {
			prevJDBCDatabase = daoProps.getProperty("eas.database");
			prevJDBCArchive = daoProps.getProperty("eas.jarArchive");
			prevJDBCDriver = daoProps.getProperty("eas.driver");
			prevJDBCURL = daoProps.getProperty("eas.url");
			prevJDBCUser = daoProps.getProperty("eas.user");
			prevJDBCPoolSize = daoProps.getProperty("eas.maxconn");
			msg = resources.getString("updateSucMsg")+" "+resources.getString("exitMsg");
			try {
				prevJDBCPassword = new Encryption().decrypt(daoProps.getProperty("eas.password"));
			} catch (Exception e) {}
		} else {
			// On a failed save the property set is fetched again and every field is reset to its
			// prev* value, discarding the edits.
			daoProps = PropertyManager.getPropertySet("server", "dao.properties");
			jdbcArchiveText.setText(prevJDBCArchive);
			jdbcRDBMSCombo.setSelectedItem(prevJDBCDatabase);
			jdbcDriverText.setText(prevJDBCDriver);
			jdbcURLText.setText(prevJDBCURL);
			jdbcUserText.setText(prevJDBCUser);
			jdbcPasswordText.setText(prevJDBCPassword);
			jdbcPoolSizeText.setText(prevJDBCPoolSize);
			msg = resources.getString("updateFailedMsg");
		}
		JOptionPane.showMessageDialog(easServerConsole, msg, title, JOptionPane.INFORMATION_MESSAGE);
	}

    /**
     * Applies the configuration tab in stages. It finds which fields changed, validates only
     * those, checks all port clashes, validates memory, and test-connects a changed SMTP host,
     * returning at the first failure with nothing written. After a Yes confirmation it writes each
     * changed item on its own and reports per-item results.
     */
    public void updateConf() {
        boolean easPortChangedOK = true;
        boolean agentPortChangedOK = true;
        boolean taConnPortChangedOK = true;
        boolean apacheConnPortChangedOK = true;
        boolean memUsageChangedOK = true;
        boolean emailChangedOK = true;
        String newEASPort = "";
        String newAgentPort = "";
        String newTAConnPort = "";
        String newApachePort = "";
        String newSMTP = "";
        String title = resources.getString("infoTitle");
        String msg = "";
        // Up to six per-item status lines plus one restart note, hence seven slots.
        String[] msgs = {"", "", "", "", "", "", ""};
        // Indexes 0 to 5 are EAS port, agent port, TA port, Apache port, memory, SMTP; -1 means
        // unchanged, 0 failed, 1 succeeded.
        int[] updateResults = {-1, -1, -1, -1, -1, -1};

        boolean easPortChanged = EASServerPortChanged();
        boolean agentPortChanged = agentPortChanged();
        boolean taConnPortChanged = taConnPortChanged();
        boolean apacheConnPortChanged = apacheConnPortChanged();
        boolean memUsageChanged = memUsageChanged();
        boolean emailChanged = emailChanged();
        if ((!easPortChanged) && (!agentPortChanged) && (!memUsageChanged) && (!emailChanged) && (!taConnPortChanged) && (!apacheConnPortChanged)) {
            msg = resources.getString("noChangeMsg");
            JOptionPane.showMessageDialog(easServerConsole, msg, title, JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // Validation happens before the confirmation dialog, so an invalid value never reaches the
        // stored settings.
        if (easPortChanged) {
          if (!validPort(easServerPortText.getText(), resources.getString("portMsg"))) {
            return;
          }
        }
        if (agentPortChanged) {
          if (!validPort(easAgentPortText.getText(), resources.getString("agentPortMsg"))) {
            return;
          }
        }
        if (taConnPortChanged) {
          if (!validPort(taConnPortText.getText(), resources.getString("taConnPortMsg"))) {
            return;
          }
        }
        if (apacheConnPortChanged) {
          if (!validPort(apacheConnPortText.getText(), resources.getString("apacheConnPortMsg"))) {
            return;
          }
        }
        // Runs even when only memory or SMTP changed, because all four port fields are compared.
        if (hasConflictPorts()) {
          return;
        }
        if (memUsageChanged) {
          if (!validMemUsage()) {
            return;
          }
        }
        if (emailChanged) {
          // On failure the field is put back to prevSMTP, so the next attempt does not see this
          // host as a pending change.
          if (!canConnectToSMTPServer(smtpServerText.getText())) {
            JOptionPane.showMessageDialog(easServerConsole, smtpErrorMessage, resources.getString("errorTitle"), JOptionPane.ERROR_MESSAGE);
            smtpServerText.setText(prevSMTP);
            smtpErrorMessage = null;
            return;
          }
        }

        msg = resources.getString("confirmMsg");
        title = resources.getString("confirmTitle");
        int choice = JOptionPane.showConfirmDialog(easServerConsole, msg, title, JOptionPane.YES_NO_OPTION);
        // Only Yes applies the changes; closing the dialog counts as No.
        if (choice != JOptionPane.YES_OPTION) {
            return;
        }
        // Each write is independent; a failed one does not stop the rest. prev* moves only on
        // success, so a failed field still counts as changed on the next attempt.
        if (easPortChanged) {
            newEASPort = easServerPortText.getText();
            easPortChangedOK = EasServerConsoleUtil.updateEASServerPortInfo(newEASPort);
            if (!easPortChangedOK) {
		updateResults[0] = 0;
            } else {
                updateResults[0] = 1;
                prevPort = newEASPort;
            }
        }
        if (agentPortChanged) {
            newAgentPort = easAgentPortText.getText();
            agentPortChangedOK = EasServerConsoleUtil.updateAgentPortInfo(newAgentPort);
            if (!agentPortChangedOK) {
		updateResults[1] = 0;
            } else {
		updateResults[1] = 1;
                prevAgentPort = newAgentPort;
            }
        }
        if (taConnPortChanged) {
            newTAConnPort = taConnPortText.getText();
            taConnPortChangedOK = EasServerConsoleUtil.updateTAConnPortInfo(newTAConnPort);
            if (!taConnPortChangedOK) {
		updateResults[2] = 0;
            } else {
		updateResults[2] = 1;
                prevTAConnPort = newTAConnPort;
            }
        }
        if (apacheConnPortChanged) {
            newApachePort = apacheConnPortText.getText();
            apacheConnPortChangedOK = EasServerConsoleUtil.updateApacheConnPortInfo(newApachePort);
            if (!apacheConnPortChangedOK) {
		updateResults[3] = 0;
            } else {
		updateResults[3] = 1;
                prevApacheConnPort = newApachePort;
            }
        }
        if (memUsageChanged) {
          memUsageChangedOK = updateMemUsage();
          updateResults[4] = memUsageChangedOK ? 1 : 0;
        }
        if (emailChanged) {
          newSMTP = smtpServerText.getText();
          emailChangedOK = EasServerConsoleUtil.updateSMTPServer(newSMTP);
          if (emailChangedOK) {
		      updateResults[5] = 1;
              prevSMTP = newSMTP;
          } else {
            updateResults[5] = 0;
          }
        }
        // Enters this branch when any result is 0. If every result is 0 or -1, all attempted
        // writes failed and a single failure message is shown. Otherwise each changed item gets
        // its own line. Example: EAS port 1 and SMTP 0 gives two lines, plus the restart note
        // because a port changed.
        if ((updateResults[0] != 1 && updateResults[0] != -1) ||
        	(updateResults[1] != 1 && updateResults[1] != -1) ||
        	(updateResults[2] != 1 && updateResults[2] != -1) ||
        	(updateResults[3] != 1 && updateResults[3] != -1) ||
        	(updateResults[4] != 1 && updateResults[4] != -1) ||
        	(updateResults[5] != 1 && updateResults[5] != -1)){
        	if ((updateResults[0] == 0 || updateResults[0] == -1) &&
        		(updateResults[1] == 0 || updateResults[1] == -1) &&
        		(updateResults[2] == 0 || updateResults[2] == -1) &&
        		(updateResults[3] == 0 || updateResults[3] == -1) &&
        		(updateResults[4] == 0 || updateResults[4] == -1) &&
        		(updateResults[5] == 0 || updateResults[5] == -1)){
				msg = resources.getString("updateFailedMsg");
		        JOptionPane.showMessageDialog(easServerConsole, msg, title, JOptionPane.INFORMATION_MESSAGE);
        	}else{
				// counter packs the lines for the changed items into the first slots, so no blank
				// entries appear between them.
				int counter = 0;
				String failedMsg = resources.getString("failedMsg");
				String sucMsg = resources.getString("sucMsg");
				String updateStr = " "+resources.getString("updateMsg")+" ";
				if (easPortChanged){
					if (updateResults[0] == 0){
						msgs[counter] = resources.getString("portMsg")+updateStr+failedMsg;
					} else {
						msgs[counter] = resources.getString("portMsg")+updateStr+sucMsg;
					}
					counter++;
				}
				if (agentPortChanged){
					if (updateResults[1] == 0){
						msgs[counter] = resources.getString("agentPortMsg")+updateStr+failedMsg;
					} else {
						msgs[counter] = resources.getString("agentPortMsg")+updateStr+sucMsg;
					}
					counter++;
				}
				if (taConnPortChanged){
					if (updateResults[2] == 0){
						msgs[counter] = resources.getString("taConnPortMsg")+updateStr+failedMsg;
					} else {
						msgs[counter] = resources.getString("taConnPortMsg")+updateStr+sucMsg;
					}
					counter++;
				}
				if (apacheConnPortChanged){
					if (updateResults[3] == 0){
						msgs[counter] = resources.getString("apacheConnPortMsg")+updateStr+failedMsg;
					} else {
						msgs[counter] = resources.getString("apacheConnPortMsg")+updateStr+sucMsg;
					}
					counter++;
				}
				if (memUsageChanged){
					if (updateResults[4] == 0){
						msgs[counter] = resources.getString("memMsg")+updateStr+failedMsg;
					} else {
						msgs[counter] = resources.getString("memMsg")+updateStr+sucMsg;
					}
					counter++;
				}
				if (emailChanged){
					if (updateResults[5] == 0){
						msgs[counter] = resources.getString("emailMsg")+updateStr+failedMsg;
					} else {
						msgs[counter] = resources.getString("emailMsg")+updateStr+sucMsg;
					}
					counter++;
				}                                                                                                                                                                
				// The restart note is added only when a port or the memory changed; an SMTP change
				// alone does not need it.
				if ((easPortChanged) || (agentPortChanged) || (taConnPortChanged) || (apacheConnPortChanged) || (memUsageChanged)){
					msgs[counter] = resources.getString("exitMsg");
				}
		        JOptionPane.showMessageDialog(easServerConsole, msgs, title, JOptionPane.INFORMATION_MESSAGE);	
			}
        } else {
			// Reached when no result is 0, i.e. every attempted write succeeded.
			msg = resources.getString("updateSucMsg");
			if ((easPortChanged) || (agentPortChanged) || (taConnPortChanged) || (apacheConnPortChanged) || (memUsageChanged)){
				msg = msg + " " + resources.getString("exitMsg");
			}
        	JOptionPane.showMessageDialog(easServerConsole, msg, title, JOptionPane.INFORMATION_MESSAGE);	
		}

    }

	/**
	 * Wraps the system-property table in a titled, scrollable panel. The table is registered with
	 * the mouse listener so a double-click opens the property dialog.
	 */
	private JPanel getEnvPanel() {
		if (envPanel != null) return envPanel;
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.setBorder( new TitledBorder( BorderFactory.createEtchedBorder(), resources.getString("titleBorder") ) );
		JScrollPane scroller = new JScrollPane();
		initTable();
		scroller.getViewport().add(envTable);
		p.add(scroller, BorderLayout.CENTER);
		envTable.addMouseListener(this);
		return p;
	}

	/**
	 * Reads the stored JDBC settings into the prev* fields and builds one label/field row for
	 * each, in the order of daoDetails.
	 */
	private JPanel getDAOPanel() {
		if (daoPanel != null) return daoPanel;
		JPanel daoPanel = new JPanel();
		daoPanel.setLayout(new BorderLayout());
		daoPanel.setBackground(Color.white);

		JPanel daoPanelInner = new JPanel();
		daoPanelInner.setLayout(new GridBagLayout());
		daoPanelInner.setBackground(Color.white);

		JPanel serverDAOPanel = new JPanel();
		serverDAOPanel.setBorder(new TitledBorder(BorderFactory.createTitledBorder(resources.getString("dao"))));
		serverDAOPanel.setBackground(Color.white);
		serverDAOPanel.setLayout(new GridBagLayout());

		prevJDBCArchive = daoProps.getProperty("eas.jarArchive");
		// Lower-casing lets a stored value such as "MySQL" match the "mysql" entry in RDBMS.
		prevJDBCDatabase = daoProps.getProperty("eas.database").toLowerCase();
		prevJDBCDriver = daoProps.getProperty("eas.driver");
		prevJDBCURL = daoProps.getProperty("eas.url");
		prevJDBCUser = daoProps.getProperty("eas.user");
		prevJDBCPoolSize = daoProps.getProperty("eas.maxconn");
		try {
			// If the stored password cannot be decrypted, prevJDBCPassword stays null and the
			// field starts empty.
			prevJDBCPassword = (new Encryption()).decrypt(daoProps.getProperty("eas.password"));
		} catch (Exception e) {}

		JLabel lRDBMS = new JLabel(resources.getString("jdbcRDBMS"));
		jdbcRDBMSCombo = new JComboBox(RDBMS);

		JLabel lDriver = new JLabel(resources.getString("jdbcDriver"));
		jdbcDriverText = new JTextField(prevJDBCDriver);

		JLabel lURL = new JLabel(resources.getString("jdbcURL"));
		jdbcURLText = new JTextField(prevJDBCURL);

		JLabel lUser = new JLabel(resources.getString("jdbcUser"));
		jdbcUserText = new JTextField(prevJDBCUser);

		JLabel lPassword = new JLabel(resources.getString("jdbcPassword"));
		jdbcPasswordText = new JPasswordField(prevJDBCPassword);

		JLabel lPoolSize = new JLabel(resources.getString("jdbcPoolSize"));
		jdbcPoolSizeText = new JTextField(prevJDBCPoolSize);

		JLabel lArchive = new JLabel(resources.getString("jdbcArchive"));
		JPanel archivePanel = new JPanel();
		archivePanel.setLayout(new BorderLayout());
		archivePanel.setBackground(Color.white);
		JPanel eastPanel = new JPanel();
		eastPanel.setLayout(new BorderLayout());
		jdbcArchiveText = new JTextField(prevJDBCArchive);
		browseBtn = new JButton("Browse");
		eastPanel.add(browseBtn);
		archivePanel.add(jdbcArchiveText);
		// The Browse button sits at the east edge while the path field takes the rest of the row.
		archivePanel.add(eastPanel, BorderLayout.EAST);

		Component[][] daoDetails = new Component[][] {
			{lRDBMS, jdbcRDBMSCombo},
			{lArchive, archivePanel},
			{lDriver, jdbcDriverText},
			{lURL, jdbcURLText},
			{lUser, jdbcUserText},
			{lPassword, jdbcPasswordText},
			{lPoolSize, jdbcPoolSizeText}
		};

		// The item listener is attached before the stored database is selected, so a selection
		// change made here also sets the archive field and Browse button state.
		browseBtn.addActionListener(browseBtnAction);
		jdbcRDBMSCombo.addItemListener(comboSelectAction);
		jdbcRDBMSCombo.setSelectedItem(prevJDBCDatabase);

		// Row i puts the label in the first column with no extra width and the field in the second
		// column, where the 1.0 argument is passed.
		for (int i=0; i<daoDetails.length; i++) {
			EasServerConsoleUtil.addWithConstrain(serverDAOPanel, daoDetails[i][0], 0, i, 1, 1,
										0.0, 0.0, 2, 2, 2, 2);
			EasServerConsoleUtil.addWithConstrain(serverDAOPanel, daoDetails[i][1], 1, i, 1, 1,
										1.0, 0.0, 2, 2, 2, 2);
		}

	/*********************************** adding to panel ********************************/
		EasServerConsoleUtil.addWithConstrain(daoPanelInner, serverDAOPanel, 0, 0, 1, 1,
							1.0, 0.0, 4, 4, 4, 4);
		daoPanel.add(daoPanelInner, BorderLayout.NORTH);

		return daoPanel;
	}

	/**
	 * Only SELECTED events are handled, since a selection change also fires a DESELECTED event for
	 * the old item. Choosing "embedded" clears and disables the archive path and the Browse
	 * button; any other choice enables both.
	 */
	private ItemListener comboSelectAction = new ItemListener() {
		public void itemStateChanged(ItemEvent event) {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				String driver = (String) ((JComboBox) event.getSource()).getSelectedItem();
				if ("embedded".equals(driver)) {
					jdbcArchiveText.setText("");
					jdbcArchiveText.disable();
					browseBtn.setEnabled(false);
				} else {
					jdbcArchiveText.enable();
					browseBtn.setEnabled(true);
				}
			}
		}
	};

	/**
	 * Puts the absolute path of the chosen archive into the field; copying into the library
	 * directory waits until updateDAO.
	 */
	private AbstractAction browseBtnAction = new AbstractAction() {
		public void actionPerformed(ActionEvent event) {
			jarArchive = locateArchive();
			// null when the chooser was cancelled
			if (jarArchive != null) {
				jdbcArchiveText.setText(jarArchive.getAbsolutePath());
			}
		}
	};

	/**
	 * Opens an archive chooser at the last used directory and returns the approved file, or null
	 * if the user cancels or the pane has no containing parent yet. The chooser's directory is
	 * remembered for next time.
	 */
	public File locateArchive() {
		Container parent = getRootPane().getParent();
		if (parent == null) return null;
		JFileChooser fc = new LocateArchiveDialog(currentDirectoryPath);
		int result = fc.showOpenDialog(parent);

		if (result == JFileChooser.APPROVE_OPTION) {
			currentDirectoryPath = fc.getCurrentDirectory().getAbsolutePath();
			return fc.getSelectedFile();
		} else {
			return null;
		}
	}

	/**
	 * The model and table must each be initialised before UpdateData adds rows to the model.
	 */
	private void initTable(){
		envTableModel = new EasServerConsoleTableModel();
		envTableModel.init();
		envTable = new EasServerConsoleEnvTable(envTableModel);
		envTable.init();
        UpdateData();
	}

	/**
	 * Fills the environment table with one key/value row per system property at this moment,
	 * sorted by key ignoring case. line.separator is shown as escape text: "\r\n" becomes the four
	 * characters \r\n, and characters other than CR and LF are left out.
	 */
	private void UpdateData(){
		Properties prop = System.getProperties();
		Vector envPropertyVector = new Vector();
		Enumeration e = prop.propertyNames();
		while (e.hasMoreElements()) { //look up the property names/values one by one
			Object row[] = new Object[2];
			String key = (String)e.nextElement();
			String value = prop.getProperty(key);

            if (key == null) {
                key = "";
            }
            if (value == null) {
                value = "";
            }
            if (key.compareTo("line.separator") == 0) {
                String newValue = "";
                char[] buff = new char[value.length()];
                for (int i=0; i<value.length(); i++) {
                    buff[i] = value.charAt(i);
                    if (buff[i] == '\r') {
                        newValue = newValue+"\\r";
                    } else if (buff[i] == '\n') {
                        newValue = newValue+"\\n";
                    }
                }
                row[0] = key;
                row[1] = newValue;
            } else {
			    row[0] = key;
			    row[1] = value;
            }
			envPropertyVector.add(row);
		}
		//sort the table
		Vector sortVector = envPropertyVector;
		if (envPropertyVector != null && envPropertyVector.size() > 0){
			try {
                Collections.sort(sortVector, new Comparator(){
                    public int compare(Object o1, Object o2){
                        Object[] row1 = (Object[])o1;
                        Object[] row2 = (Object[])o2;
                        if (((String) row1[0]).compareToIgnoreCase((String) row2[0]) < 0)
                            return -1;
                        return 1;
                    }
                });

            }catch(Exception e1){
                System.out.println("sorting exception"+e1);
                return;
            }
        }

        //display on table
		int i=0;
		// Rows are added in sorted order; an index error stops adding and keeps the rows added so
		// far.
		while (i<sortVector.size()){
		   try{
               Object[] getVector = (Object[]) sortVector.get(i);
               envTableModel.addRow(getVector);
               i++;
           }catch(ArrayIndexOutOfBoundsException e2){
            System.out.println("exception when adding to table"+e2);
            break;
           }
		}
	}
    /**
     * Starts the thread to take in the output being directed out stdout and
     * stderr
     */
    private void startConsoleReaderThread(InputStream in) {
        // Reads the redirected output line by line until the stream ends. Each line is appended
        // with '\n' and the caret moved to the end so the view follows new output. A line equal,
        // ignoring case, to "Starting service Tomcat-Apache" or "Stopping service Tomcat-Apache"
        // switches the console menu to the running or stopped state. A read error shows a dialog
        // and ends the JVM with status 1.
        final BufferedReader br = new BufferedReader(new InputStreamReader(in));
        new Thread(new Runnable() {

            public void run() {
                StringBuffer sbuf = new StringBuffer();
                String line = null;
                try {
                    Document doc = logArea.getDocument();
                    while ((line = br.readLine()) != null) {
                        sbuf.setLength(0); // initial to empty
                        sbuf.append(line).append('\n');
                        if (line.compareToIgnoreCase("Starting service Tomcat-Apache") == 0) {
                            easServerConsole.updateServerConsoleMenu(true);
                        } else if (line.compareToIgnoreCase("Stopping service Tomcat-Apache") == 0) {
                            easServerConsole.updateServerConsoleMenu(false);
                        }
                        logArea.append(sbuf.toString());
                        logArea.setCaretPosition(doc.getLength());
                    }
                } catch (IOException e) {
                    JOptionPane.showMessageDialog(easServerConsole,
                            resources.getString("error_reading_buffered_reader") + e);
                    System.exit(1);
                }

            }
        }).start();
    }

	/**
	 * Forwards the selected tab index (0 to 3) to the console's menu; -1 means no tab is selected
	 * and is ignored.
	 */
	public void stateChanged(ChangeEvent e) {
	    int index = getSelectedIndex();
        if (index != -1) {
            if (index <= 3) {
	            easServerConsole.updateServerMenu(index);
            }
        }
	}

	public void ClearLog() {
        logArea.setText("");
	}
	/**
	 * Saves the whole log text to a file chosen in a save dialog that starts in EAS_HOME/eas when
	 * EAS_HOME is set. The path is rebuilt from the chooser's directory and the selected file's
	 * name. Write errors are printed, which sends them into the log itself.
	 */
	public void SaveLog() {
        JFileChooser saveDlg = new JFileChooser();
        saveDlg.setDialogTitle(resources.getString("dlgTitle"));

        String currDir = System.getProperty("EAS_HOME");
        if (currDir != null && currDir.compareTo("") != 0) {
            currDir = currDir + File.separator + "eas";
        }
        saveDlg.setCurrentDirectory(new File(currDir));
        if (saveDlg.showSaveDialog(easServerConsole) == JFileChooser.APPROVE_OPTION) {
            File file = saveDlg.getSelectedFile();
            File fileLoc = saveDlg.getCurrentDirectory();
            String filename = "";
            // An empty directory name, as for a filesystem root, means the path already ends with
            // a separator or is empty, so the file name is appended directly.
            if (fileLoc.getName().equals("")) {
                filename = fileLoc.getPath() + file.getName();
            } else {
                filename = fileLoc.getPath() + File.separator + file.getName();
            }
            try {
                FileWriter fileWrite = new FileWriter(new File(filename));
                fileWrite.write(logArea.getText());
                fileWrite.close();
            } catch (Exception e) {
                System.out.println("Save Log throw exception " + e);
            }
        }
	}

	/**
	 * Maps the console's tab IDs to the cached tab components; an ID matching none of them changes
	 * nothing, and nothing happens without a console.
	 */
	public void setFocus(int index) {
        if (easServerConsole == null)
            return;
            
        if (index == EasServerConsole.ID_LOG_TAB) {
            this.setSelectedComponent(logPanel);
   	    } else if (index == EasServerConsole.ID_CONF_TAB) {
  	        this.setSelectedComponent(confPanel);
        } else if (index == EasServerConsole.ID_ENV_TAB) {
  	        this.setSelectedComponent(envPanel);
        } else if (index == EasServerConsole.ID_DAO_TAB) {
  	        this.setSelectedComponent(daoPanel);
        }
    }

	/**
	 * Required by MouseListener; presses, releases, enters and exits need no action here.
	 */
	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * A click with a count above 1 on an environment table row opens a dialog for that property
	 * and value. A double click on the log area does nothing. A single right click on either
	 * component shows the popup for the current tab. A right-button double click takes the first
	 * branch, so it shows no popup.
	 */
	public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() > 1) {
            if (envTable != null && e.getComponent().equals(envTable)){
	            int row = envTable.getSelectedRow();
	            if (row == -1)
		            return;
	            String property = (String) envTable.getValueAt(row, 0);
	            String value = (String) envTable.getValueAt(row, 1);
	            EasServerConsoleEnvPropDlg dialog = new EasServerConsoleEnvPropDlg(easServerConsole, property, value);
	            dialog.setVisible(true);
            }
                             
        } else if (SwingUtilities.isRightMouseButton(e)) {
            showPopup(e.getX(), e.getY());
        }
        
	}

    /**
     * The popup menu comes from the console and depends on the selected tab index; x and y are
     * relative to the clicked component.
     */
    public void showPopup(int x, int y) {
	    easServerConsole.showPopup(getSelectedIndex(), x, y);
    }
}

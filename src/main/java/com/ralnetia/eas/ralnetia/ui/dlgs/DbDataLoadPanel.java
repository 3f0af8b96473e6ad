/*
 * Swing panel that collects the options for a dimension build, a data load, or both, against one
 * database, then sends one server command for each chosen data object and gathers a result per
 * object. The constructor builds the controls, wires item listeners that keep dependent checkboxes
 * and fields consistent, and then applies the configured background mode. A caller runs
 * handleDataLoadNDimBuild, which validates the form and hands off to handleLoadData. That method
 * fills a shared Properties map through the add...InfoToParams helpers, sends BuildDimension and
 * then ImportData requests, and passes each reply through handleErrorsFromCommand into the two
 * status lists. Rules and data objects come back from the find dialogs through small Action
 * classes that call setSelectedRulesObject and addSelectedDataObject; local files chosen there are
 * copied and packed into the request body.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultExcelFileObject;
import com.ralnetia.eas.ralnetia.defs.DefaultLotusFileObject;
import com.ralnetia.eas.ralnetia.defs.DefaultNamedObject;
import com.ralnetia.eas.ralnetia.defs.NamedObjectType;
import com.ralnetia.eas.ralnetia.defs.DefaultRulesObject;
import com.ralnetia.eas.ralnetia.defs.DefaultTextFileObject;
import com.ralnetia.eas.ralnetia.net.RalnetiaBinaryMessage;
import com.ralnetia.eas.ralnetia.ui.DataPrepRequestHelper;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.Settings;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPOpenDataFileDialog;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPOpenRulesFileDialog;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.BinaryMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.HorizontalPairPanel;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.VerticalPairPanel;
import com.ralnetia.eas.utils.Compression;
import com.ralnetia.eas.utils.FileUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

/**
 * The data load panel.
 */
public class DbDataLoadPanel extends JPanel {
    /**
     *  this panel is used for data load
     */
    public static final short        	DATALOAD = 0;
    /**
     * this panel is used for dimensional build
     */
    public static final short 			DIMBUILD = 1; 
    /**
     * constant indicating that the operation succeeded only partially. 
     */
    public static final short 			PARTIALOK = 0;
    /**
     * constant indicating that the operation succeeded.
     */
    public static final short 			OK = 1;
    /**
     * constant indicating that the operation failed.
     */
    public static final short 			BAD = 2;

//  LOCALIZABLE KEYS
    private static final String TextFiles_KEY = "TextFiles";
    private static final String ExcelSheets_KEY = "ExcelSheets";
    private static final String WK4Sheets_KEY = "WK4Sheets";
    private static final String WK3Sheets_KEY = "WK3Sheets";
    private static final String WK1Sheets_KEY = "WK1Sheets";
//  END LOCALIZABLE KEYS

    private static String DEFDIR = System.getProperty("EAS_HOME") + System.getProperty("file.separator");
    private static String DIMBUILDERRORFILE = "dataloadErrorFile";
    /**
     * These are resource keys, not file names. initialize looks this one up in the bundle to get
     * the default error file name, which it appends to the client directory.
     */
    private static String DATALOADERRORFILE = "dataloadErrorFile"; 
    private JPanel              		topPanel = new JPanel();
    private JPanel              		typePanel = new JPanel();
    private JPanel              		optionsPanel = new JPanel();
    private JPanel              		dataFilesPanel = new JPanel();
    private JPanel              		rulesPanel = new JPanel();
    private JPanel              		sqlPanel = new JPanel();
    private JCheckBox           		useRulesCB = new JCheckBox("UseRules", false);
    private JCheckBox           		modifyOutlineCB = new JCheckBox("ModifyOutline", false);
    
    //need for item listeners                      	
    private JCheckBox           		loadDataCB = new JCheckBox("LoadData", true);                          							  
    private JCheckBox           		interactiveCB = new JCheckBox("Interactive", true);
    private JCheckBox           		abortOnErrorCB = new JCheckBox("AbortOnError", false);
    private JCheckBox           		backgroundCB = new JCheckBox("Background", false);
    /**
     * Both radio buttons join one ButtonGroup in initialize, so selecting one clears the other.
     * The data files source starts selected, so exactly one source is active from the start.
     */
    private JRadioButton        		sqlRB = new JRadioButton("SQL", false); 
    private JRadioButton        		dataFilesRB = new JRadioButton("DataFiles",true);
    /**
     * The rules field is display-only: setSelectedRulesObject fills it, and requests are built
     * from selectedRulesObject, not from this text. The error file field holds the path the
     * server's error file is moved to.
     */
    private JTextField          		rulesFileTF = new JTextField();
    private JTextField          		errorFileTF = new JTextField();
    private JLabel              		sqlUserLabel = new JLabel("SQLUser");
    private JLabel              		sqlPasswordLabel = new JLabel("SQLPassword");
    private JTextField          		sqlUserTF = new JTextField(8);
    private JPasswordField      		sqlPasswordTF = new JPasswordField(8);
    /**
     * Holds File entries for local files and DataFilesListElement wrappers for server objects,
     * both added by addSelectedDataObject. handleLoadData walks it in list order and sends one
     * request per entry.
     */
    private DefaultListModel			dataFilesListModel = new DefaultListModel();
    private JList               		dataFilesList = new JList(dataFilesListModel);
    private JScrollPane         		dataFilesScrollPane = new JScrollPane(dataFilesList);
    private DefaultListModel			rulesFilesListModel = new DefaultListModel();
    private JList               		rulesFilesList = new JList(rulesFilesListModel);
    private JScrollPane         		rulesFilesScrollPane = new JScrollPane(rulesFilesList);
    private JButton             		findDataFilesButton = new JButton("Find");
    private JButton             		deleteDataFilesButton = new JButton("Delete");
    private JButton             		findUseRulesButton = new JButton("Find");
    /**
     * Target database. Its server, application and database names form the panel title, the
     * request target and the default data-object fields, so it must be non-null: initialize
     * dereferences it straight away.
     */
    private Database            		database = null;
    /**
     * Only ever a File or a DefaultRulesObject, because setSelectedRulesObject stores nothing
     * else; it stays null until a rules object is picked.
     */
    private Object             			selectedRulesObject = null;
    /**
     * StatusElement rows, one per handled reply. Load results and build results are kept apart,
     * both lists are cleared at the start of each run, and each is handed to
     * DbDataLoadResultsDialog after its phase.
     */
    private ArrayList           		dataLoadStatusList = new ArrayList();
    private ArrayList           		dimBuildStatusList = new ArrayList();
    /**
     * Local files to attach to the next request body, set by the add...InfoToParams helpers to
     * copies of the chosen files. When both are null, the request names only server-side objects
     * and is sent without a body.
     */
    private File                		rulesFileToBePacked = null;
    private File                		dataFileToBePacked = null;
    /**
     * The caller supplies this button panel; it is added at the bottom only when isWizardPanel is
     * false, because a wizard page supplies its own buttons.
     */
    private ButtonPanel         buttons = null;
    private boolean             isWizardPanel = false;
    /**
     * Bundle for this class in the default locale. Besides labels and messages, it supplies the
     * directory names and the error file name used in initialize, so missing keys there affect the
     * default path.
     */
    private ResourceBundle      resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
    /**
     * Bound to Enter on the focused find buttons in installListeners. The name passed here is both
     * the ActionMap key and the string placed in the InputMap, so the two must stay identical.
     */
    AbstractAction              dataFileFindEnterAction = new FindDataFileAction(this, "dataFileFindEnterAction");
    AbstractAction              rulesFileFindEnterAction = new FindRulesFileAction(this, "rulesFileFindEnterAction");
    /**
     * Handed to the find dialogs. These actions take the event source as the picked object and
     * return it to addSelectedDataObject or setSelectedRulesObject.
     */
    private AbstractAction		fileAction = new AddDataObjectAction(this);
    private AbstractAction		dataRulesAction = new SetRulesObjectAction(this);

    /**
     * Constructor of a data load panel.
     * @param database
     * @param buttons
     * @param isWizardPanel
     */
    public DbDataLoadPanel(Database database, ButtonPanel buttons, boolean isWizardPanel) {
        this.database = database;
        this.buttons = buttons;
        this.isWizardPanel = isWizardPanel;
        // initialize installs the item listeners before setBackgroundState changes any checkbox,
        // so those changes fire the listeners. For example, forcing background on also clears
        // interactive through its listener.
        initialize();
        setBackgroundState();
    }
    
    /**
     * Builds the layout: the type and options groups across the top; then the SQL credentials, the
     * data file list and the rules/error file section stacked in the center; and the button panel
     * at the bottom unless this is a wizard page.
     */
    private void initialize() {
        ButtonGroup sqlFilesButtonGroup = new ButtonGroup();

        sqlFilesButtonGroup.add(sqlRB);
        sqlFilesButtonGroup.add(dataFilesRB);
        
        typePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray), ResourceUtilities.getStringSafely(resources, "Type")));
        typePanel.setLayout(new BorderLayout());
        typePanel.add(sqlRB, BorderLayout.NORTH);
        typePanel.add(dataFilesRB, BorderLayout.CENTER);

        // Three rows by two columns hold the five option checkboxes in the order they are added,
        // leaving the last cell empty.
        optionsPanel.setLayout(new GridLayout(3, 2));
        optionsPanel.add(modifyOutlineCB);
        optionsPanel.add(loadDataCB);
        optionsPanel.add(interactiveCB);
        optionsPanel.add(abortOnErrorCB);
        optionsPanel.add(backgroundCB);
        optionsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray), ResourceUtilities.getStringSafely(resources, "Options")));

        JPanel typeAndOptionsPanel = new JPanel();
        typeAndOptionsPanel.setLayout(new BorderLayout());
        typeAndOptionsPanel.add(typePanel, BorderLayout.WEST);
        typeAndOptionsPanel.add(optionsPanel, BorderLayout.EAST);

        JPanel dataFilesButtonPanel = new JPanel();
        dataFilesButtonPanel.add(findDataFilesButton);
        dataFilesButtonPanel.add(deleteDataFilesButton);
        dataFilesPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray), ResourceUtilities.getStringSafely(resources, "DataFiles")));
        dataFilesPanel.setLayout(new BorderLayout());
        dataFilesPanel.add(dataFilesButtonPanel, BorderLayout.NORTH);
        dataFilesPanel.add(dataFilesScrollPane, BorderLayout.CENTER);

        sqlPanel.setLayout(new GridLayout(1, 2));
        
        sqlPanel.add(new HorizontalPairPanel(sqlUserLabel, sqlUserTF));
        sqlPanel.add(new HorizontalPairPanel(sqlPasswordLabel, sqlPasswordTF));

        JLabel rulesFileLabel = new JLabel("RulesFile");
        rulesFileLabel.setLabelFor(rulesFileTF);
        VerticalPairPanel rulesFilePanel = new VerticalPairPanel(rulesFileLabel, rulesFileTF);
        
        JLabel errorFileLabel = new JLabel("ErrorFile");
        errorFileLabel.setLabelFor(errorFileTF);
        VerticalPairPanel errorFilePanel = new VerticalPairPanel(errorFileLabel, errorFileTF);

        JPanel userRulesPanel = new JPanel();
        userRulesPanel.setLayout(new BorderLayout());
        userRulesPanel.setBorder(BorderFactory.createEmptyBorder(1, 20, 1, 100));
        userRulesPanel.add(useRulesCB, BorderLayout.WEST);
        userRulesPanel.add(findUseRulesButton, BorderLayout.EAST);

        rulesPanel.setLayout(new BorderLayout());
        rulesPanel.setBorder(BorderFactory.createLineBorder(Color.gray));
        rulesPanel.add(userRulesPanel, BorderLayout.NORTH);
        rulesPanel.add(rulesFilePanel, BorderLayout.CENTER);
        rulesPanel.add(errorFilePanel, BorderLayout.SOUTH);

        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(sqlPanel, BorderLayout.NORTH);
        centerPanel.add(dataFilesPanel, BorderLayout.CENTER);
        centerPanel.add(rulesPanel, BorderLayout.SOUTH);

        setLayout(new BorderLayout());
        add(typeAndOptionsPanel, BorderLayout.NORTH);
        add(centerPanel, BorderLayout.CENTER);

        if (!isWizardPanel) {
            add(this.buttons, BorderLayout.SOUTH);
        }
        
        // The title reads server:application:database, for example srv1:App:Db, so the user can
        // see which database the load targets.
        String title = database.getApplication().getServer().getName() 
                + ":" + database.getApplication().getName() + ":" + database.getName();
        TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray), title);
        border.setTitleColor(Color.blue);
        setBorder(border);

        // localize labeled components
        Component[] components = {findDataFilesButton, deleteDataFilesButton,
                                  findUseRulesButton, errorFileLabel, rulesFileLabel,
                                  useRulesCB, modifyOutlineCB, interactiveCB,
                                  loadDataCB, abortOnErrorCB, backgroundCB,
                                  sqlRB, dataFilesRB, sqlUserLabel,
                                  sqlPasswordLabel
                                 };

        LocalizeUtils.localizeWindow(resources, this, components);

        // The SQL credentials, abort-on-error and the rules/error fields start disabled and
        // transparent. The item listeners enable them when SQL, use-rules or load-data is
        // selected, and this matches the defaults in which none of those combinations is active.
        sqlUserTF.setEnabled(false);
        sqlPasswordTF.setEnabled(false);
        
        sqlUserTF.setOpaque(false);
        sqlPasswordTF.setOpaque(false);
        
        abortOnErrorCB.setEnabled(false);
        rulesFileTF.setEnabled(false);
        errorFileTF.setEnabled(false);

        rulesFileTF.setOpaque(false);
        errorFileTF.setOpaque(false);
        
        // The rules file is never typed in; its text comes only from a selection in the find
        // dialog.
        rulesFileTF.setEditable(false);
        
        installListeners();

        // default error file lives in the client directory, which is created if missing
        String sepChar = System.getProperty("file.separator");

        // The path is DEFDIR followed by the two directory names from the bundle, each ending in
        // the file separator. mkdir creates only the last level, so the directory is created only
        // when its parents already exist.
        String clientDirPath = DEFDIR + resources.getString("easDir") + sepChar
                                 + resources.getString("clientDir") + sepChar;
        File clientDirFile = new File(clientDirPath);
        if (clientDirFile.exists() == false){
            clientDirFile.mkdir();
        }
        
        String errFilePath = null;
        // The default error file is that directory plus the bundle value for the DATALOADERRORFILE
        // key. The user can edit it once use-rules enables the field.
        errFilePath = clientDirPath + ResourceUtilities.getStringSafely(resources,DATALOADERRORFILE);

        errorFileTF.setText(errFilePath);
        // Single selection, so the Delete button removes exactly the one highlighted entry.
        dataFilesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    
    /**
     * Wires the button handlers and the item listeners that keep dependent controls consistent.
     * The listeners act only on SELECTED and DESELECTED transitions, which also arise from
     * setSelected calls in code, not only from clicks.
     */
    private void installListeners() {
        deleteDataFilesButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // get selected item and delete it from list
                    int index = dataFilesList.getSelectedIndex();

                    // An index of -1 means nothing is selected, so Delete does nothing in that
                    // case.
                    if (index != -1) {
                        ((DefaultListModel) dataFilesList.getModel()).removeElementAt(index);
                    }
                }
            }
        );

        findDataFilesButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
					handleDataFileFindAction();
                }
            }
        );

        findUseRulesButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
					handleRulesFileFindAction();
                }
            }
        );

        backgroundCB.addItemListener (
            new ItemListener() {
                public void itemStateChanged(ItemEvent ie) {
                    // Background and interactive exclude each other: selecting either one clears
                    // the other, though the user may still clear both.
                    if (ie.getStateChange() == ItemEvent.SELECTED) {
                        interactiveCB.setSelected(false);
                    }
                }
            }
        );

        interactiveCB.addItemListener (
            new ItemListener() {
                public void itemStateChanged(ItemEvent ie) {
                    if (ie.getStateChange() == ItemEvent.SELECTED) 
                    {
                        backgroundCB.setSelected(false);
                    }
                }
            }
        );

        useRulesCB.addItemListener (
            new ItemListener() {
                public void itemStateChanged(ItemEvent ie) {
                    // Abort-on-error is enabled only when use-rules and load-data are both
                    // selected. Deselecting either one disables it again; the load-data listener
                    // below applies the other half of this rule.
                    if (ie.getStateChange() == ItemEvent.SELECTED) {
                        rulesFileTF.setEnabled(true);
                        errorFileTF.setEnabled(true);
                        rulesFileTF.setOpaque(true);
                        errorFileTF.setOpaque(true);
                        if (loadDataCB.isSelected())
                        {
                            abortOnErrorCB.setEnabled(true);
                        }
                    } 
                    else if (ie.getStateChange() == ItemEvent.DESELECTED) 
                    {
                        rulesFileTF.setEnabled(false);
                        errorFileTF.setEnabled(false);
                        rulesFileTF.setOpaque(false);
                        errorFileTF.setOpaque(false);
                        abortOnErrorCB.setEnabled(false);
                    }
                }
            }
        );

        loadDataCB.addItemListener (
            new ItemListener() {
                public void itemStateChanged(ItemEvent ie) {
                    // Turning on load data enables abort-on-error only if use-rules is already on.
                    // It also re-evaluates background: with modify outline on as well, background
                    // is disabled and cleared; otherwise it becomes selectable.
                    if (ie.getStateChange() == ItemEvent.SELECTED) {
                        if (useRulesCB.isSelected())
                        {
                            abortOnErrorCB.setEnabled(true);
                        }
                        
                        if (modifyOutlineCB.isSelected())
                        {
                            backgroundCB.setEnabled(false);
                            backgroundCB.setSelected(false);
                        }
                        else
                        {
                            backgroundCB.setEnabled(true);
                        }
                    }
                    else if (ie.getStateChange() == ItemEvent.DESELECTED){
                        abortOnErrorCB.setEnabled(false);
                        // After deselection, background is re-enabled only when the data load
                        // method setting is 2, the same case in which setBackgroundState leaves it
                        // selectable. For other settings it keeps its current state.
                        if (Settings.getInstance().getDataLoadMethod() == 2)
                        {
                            backgroundCB.setEnabled(true);
                        }
                    } 
                }
            }
        );

        // Mirrors the load-data listener for the background checkbox: when modify outline and load
        // data are both on, background is disabled and cleared.
        modifyOutlineCB.addItemListener (
            new ItemListener(){
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED){
                        if (loadDataCB.isSelected()){
                            backgroundCB.setEnabled(false);
                            backgroundCB.setSelected(false);
                        }else{
                            backgroundCB.setEnabled(true);
                        }
                    }else if (e.getStateChange() == ItemEvent.DESELECTED){
                        if (Settings.getInstance().getDataLoadMethod() == 2){
                            backgroundCB.setEnabled(true);
                        }
                    }
                }
            }
        );

        sqlRB.addItemListener (
            new ItemListener() {
                public void itemStateChanged(ItemEvent ie) {
                    // The SQL source enables the credential fields and disables the data file list
                    // and its buttons; the data files source reverses this. Entries already in the
                    // list remain, but handleLoadData ignores them while SQL is selected because
                    // it checks the data files button.
                    if (ie.getStateChange() == ItemEvent.SELECTED) 
                    {
                        sqlUserTF.setOpaque(true);
                        sqlPasswordTF.setOpaque(true);
                        findDataFilesButton.setEnabled(false);
                        deleteDataFilesButton.setEnabled(false);
                        dataFilesList.setEnabled(false);
                        sqlUserTF.setEnabled(true);
                        sqlPasswordTF.setEnabled(true);
                        dataFilesScrollPane.setEnabled(false);
                        dataFilesScrollPane.setOpaque(false);
                    } 
                    else if (ie.getStateChange() == ItemEvent.DESELECTED) 
                    {
                        sqlUserTF.setEnabled(false);
                        sqlPasswordTF.setEnabled(false);
                        sqlUserTF.setOpaque(false);
                        sqlPasswordTF.setOpaque(false);
                        findDataFilesButton.setEnabled(true);
                        deleteDataFilesButton.setEnabled(true);
                        dataFilesList.setEnabled(true);
                        dataFilesScrollPane.setEnabled(true);
                        dataFilesScrollPane.setOpaque(true);
                    }
                }
            }
        );

        // Enter on the find buttons opens the find dialogs
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
        
        findDataFilesButton.getActionMap().put(dataFileFindEnterAction.getValue(Action.NAME), dataFileFindEnterAction);
        // The InputMap string must equal the action's NAME that was used as the ActionMap key on
        // the line above; otherwise Enter resolves to no action.
        findDataFilesButton.getInputMap(WHEN_FOCUSED).put(keyStroke, "dataFileFindEnterAction");

        KeyStroke keyStroke1 = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
        
        findUseRulesButton.getActionMap().put(rulesFileFindEnterAction.getValue(Action.NAME), rulesFileFindEnterAction);
        findUseRulesButton.getInputMap(WHEN_FOCUSED).put(keyStroke1, "rulesFileFindEnterAction");

        this.repaint();
    }
    
//  This method performs checks and then calls HandleLoadData(), which builds and sends the actual requests to the API
    /**
     * This method performs checks and then calls HandleLoadData(), which builds and sends the actual requests to the API.
     * @return true if the process went well and false otherwise.
     */
    public boolean handleDataLoadNDimBuild() {
        // Runs the form checks in a fixed order and stops at the first failure, showing that
        // check's message and returning false. For example, choosing data files with an empty list
        // fails the first check even if the rules file is also missing. The original cursor is
        // restored on every exit.
        Cursor oldCursor = this.getCursor();

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
// clean up dataLoad and dimBuild status lists
        dataLoadStatusList.clear();
        dimBuildStatusList.clear();

        // A data-file load needs at least one list entry; the SQL source skips this check.
        if (dataFilesRB.isSelected() && (dataFilesListModel.getSize() == 0)) 
        {
            StandardMessages.showStatus(resources, "DataLoadStatusTitle", "NoDataFileMessage", false);
            setCursor(oldCursor);
            return false;
        }
        // With use-rules ticked, the rules field must hold text. It can only be filled through
        // setSelectedRulesObject.
        if (useRulesCB.isSelected() 
                && ((rulesFileTF.getText() == null) 
                        || (rulesFileTF.getText() != null && rulesFileTF.getText().length() == 0))) 
        {
            StandardMessages.showStatus(resources, "DataLoadStatusTitle", "NoRulesFileMessage", false);
            setCursor(oldCursor);
            return false;
        }
        // Modifying the outline requires use-rules with a non-empty rules file, so a dimension
        // build never runs without rules.
        if (modifyOutlineCB.isSelected() 
                && (!useRulesCB.isSelected() 
                        || (useRulesCB.isSelected() && rulesFileTF.getText() == null) 
                        || (rulesFileTF.getText() != null && rulesFileTF.getText().length() == 0))) 
        {
            StandardMessages.showStatus(resources, "DataLoadStatusTitle", "NoRulesFileOutlineMessage", false);
            setCursor(oldCursor);
            return false;
        }
        // The SQL source likewise requires a rules file, with its own message.
        if (sqlRB.isSelected() 
                && (!useRulesCB.isSelected() 
                        || (useRulesCB.isSelected() && rulesFileTF.getText() == null) 
                        || (rulesFileTF.getText() != null && rulesFileTF.getText().length() == 0))) 
        {
            StandardMessages.showStatus(resources, "DataLoadStatusTitle", "NoRulesFileSqlMessage", false);
            setCursor(oldCursor);
            return false;
        }
        // Interactive mode requires an error file path, even when use-rules is off.
        if (interactiveCB.isSelected() 
                && ((errorFileTF.getText() == null) 
                    || (errorFileTF.getText() != null && errorFileTF.getText().length() == 0))) 
        {
            StandardMessages.showStatus(resources, "DataLoadStatusTitle", "NoErrorFileBatchMessage", false);
            setCursor(oldCursor);
            return false;
        }
// check if user specified to modify outline or load data
        if (!modifyOutlineCB.isSelected() && !loadDataCB.isSelected()) 
        {
            StandardMessages.showStatus(resources, "DataLoadStatusTitle", "MustLoadMessage", false);
            setCursor(oldCursor);
            return false;
        }

        // The cursor is restored before handleLoadData, which may prompt about the error file and
        // then sets its own wait cursor.
        setCursor(oldCursor);

        if (handleLoadData() == false) {
            setCursor(oldCursor);
            return false;
        }
        setCursor(oldCursor);
        return true;
    }

    /**
     * This method is called by handleDataLoadNDimBuild() to process the data load and dimension build operations. 
     * It sends multiple requests to the API.
     * @return true if the process went well and false otherwise.
     */
    public boolean handleLoadData() {
        // ok holds the result of the most recently handled reply. It stays true when no reply
        // arrives and becomes false on an exception. The early return paths give false directly.
        boolean ok = true;
        boolean showDL = true;
        boolean abortOnErr = abortOnErrorCB.isSelected();
        Cursor oldCursor = this.getCursor();

        if (sqlRB.isSelected())
        {
        }

        // One Properties map is reused for every request, so a key set for one data object remains
        // until a later entry overwrites it.
        Properties params = new Properties();
        String xmlBuff = null; 
        Compression cutil = new Compression();
        BinaryMessage binMsg = new BinaryMessage();
        File[] dataFiles = null;
        int totalElements = 0,
          currentElement = 0;

//  check the error file only if use rules file option has been checked
        if (useRulesCB.isSelected() && (!verifyErrorFile())) {
            // An invalid error file path, or Cancel on the overwrite prompt, ends the run before
            // any request is sent.
            return false;
        }

        try
        {
            //setup properties for command to be sent.
            if (database != null) 
            {
                // The request targets the panel's database. The rules and data object keys set
                // later name where those objects live, which may be elsewhere.
                params.setProperty("servername", database.getApplication().getServer().getName());
                params.setProperty("appname", database.getApplication().getName());
                params.setProperty("dbname", database.getName());
            }

            // Update presets of important data for data loading
            params.setProperty("abortOnError", String.valueOf(abortOnErrorCB.isSelected()));
            if (backgroundCB.isSelected())
            {
                params.setProperty("backgroundprocess", "true");
            }
            else
            {
                params.setProperty("backgroundprocess", "false");
            }

            // These defaults are for a single request. The per-object loops overwrite them with
            // the list size and a 1-based index: three files send totalNumber 3 with currentNumber
            // 1, 2 and 3 in turn.
            params.setProperty("totalNumber", "-1");
            params.setProperty("currentNumber", "0");
        
            // Both helpers run once per run, so the SQL credentials and the rules object, together
            // with its packed copy if it is local, are shared by every request in both phases.
            addSqlInfoToParams(params);

            addRulesObjectInfoToParams(params);

            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
     
            // Now handle the dim build request
            if (modifyOutlineCB.isSelected())
            {
                // The dimension build phase runs before the load phase when both are ticked. Each
                // phase sends one request per list entry, or a single request when the data files
                // source is not selected or the list is empty.
                if (dataFilesRB.isSelected() 
                        && (dataFilesList.getModel().getSize() != 0)) 
                {
                    // Handle the case where there are explicit data object(s) provided by the user
                    
                    // Loop over each data object with the particular dataop.
                    params.setProperty("totalNumber", "" + dataFilesList.getModel().getSize());
                    for (int i = 0; i < dataFilesList.getModel().getSize(); i++) 
                    {
                        RalnetiaBinaryMessage binaryMsg = null;

                        currentElement = i + 1;
                        params.setProperty("currentNumber", "" + currentElement);
                        // For a local File entry this sets dataFileToBePacked, which decides below
                        // whether a file body is attached.
                        addDataObjectInfoToParams(params, dataFilesList.getModel().getElementAt(i));
                        xmlBuff = "";
                        if (rulesFileToBePacked == null && dataFileToBePacked == null)
                        {                        
                            // The scope check runs only when nothing local is attached. In that
                            // case the rules and data objects are server objects, and both must
                            // belong to the target database or the whole run stops with false.
                            if (!verifyAPILimitationForDimBuild(params))
                            {
                                setCursor(oldCursor);
                                return false;
                            }
                            binaryMsg = EssCommandManager.sendCommand("BuildDimension", params);
                            rulesFileToBePacked = null;
                            dataFileToBePacked = null;
                        }
                        else
                        {
                            // There is some external file. Need to send the file
                            if ((rulesFileToBePacked != null) && (dataFileToBePacked != null))
                            {
                                // When both are attached, the rules file is packed first and the
                                // data file second.
                                dataFiles = new File[2];
                                dataFiles[0] = copyFile(rulesFileToBePacked);
                                dataFiles[1] = copyFile(dataFileToBePacked);
                            }
                            else if ((rulesFileToBePacked != null) && (dataFileToBePacked == null))
                            {
                                dataFiles = new File[1];
                                dataFiles[0] = copyFile(rulesFileToBePacked);
                            }
                            else if ((rulesFileToBePacked == null) && (dataFileToBePacked != null))
                            {
                                dataFiles = new File[1];
                                dataFiles[0] = copyFile(dataFileToBePacked);
                            }      
                            
                            // Only the data file is cleared after sending. rulesFileToBePacked
                            // stays set, so a local rules file is attached to every later request,
                            // including those of the load phase.
                            binaryMsg = EssCommandManager.sendCommand("BuildDimension", params, binMsg.packMessage(dataFiles).toByteArray());
                            dataFileToBePacked = null;
                        }
                        // A null reply is skipped and leaves ok unchanged.
                        if (binaryMsg != null)
                        {
                            ok = handleErrorsFromCommand(binaryMsg, dataFilesList.getModel().getElementAt(i), DIMBUILD);
                        }
                    }
                    // The results dialog appears once, after all entries, unless background is
                    // selected; background replies are reported inside handleErrorsFromCommand
                    // instead.
                    if (!backgroundCB.isSelected())
                    {
                        DbDataLoadResultsDialog.showDialog(dimBuildStatusList, false);
                    }
                } 
                else 
                {
                    RalnetiaBinaryMessage binMsg2 = null;

                    // Handle the case where there are no explicit data objects provided by the user
                    // send buildDimension request to server just once with empty data object info   
                    params.setProperty("dataObjectServer", database.getApplication().getServer().getName());
                    params.setProperty("dataObjectApp", database.getApplication().getName());
                    params.setProperty("dataObjectDb", database.getName());
                    params.setProperty("dataObjectType", Integer.toString(16384));
                    params.setProperty("dataObjectFile", "");

                    xmlBuff = "";
                    if (rulesFileToBePacked != null)        
                    {
                        dataFiles = new File[1];
                        dataFiles[0] = copyFile(rulesFileToBePacked);

                        binMsg2 = EssCommandManager.sendCommand("BuildDimension", params, 
                                                                              binMsg.packMessage(dataFiles).toByteArray());
                    }
                    else
                    {
                        binMsg2 = EssCommandManager.sendCommand("BuildDimension", params);
                    }
                    
                    if (binMsg2 != null)
                    {
                        // A null data object gives the status row a null name.
                        ok = handleErrorsFromCommand(binMsg2, null, DIMBUILD);
                    }
                }
            }

            //*****************************************
            //            Load Data
            //*****************************************
            
            if (loadDataCB.isSelected())
            {
                if (dataFilesRB.isSelected() 
                        && (dataFilesList.getModel().getSize() != 0)) 
                {
                    // Handle the case where there are explicit data object(s) provided by the user
    
                    // Loop over each data object with the particular dataop.
                    params.setProperty("totalNumber", "" + dataFilesList.getModel().getSize());
                    for (int i = 0; i < dataFilesList.getModel().getSize(); i++) 
                    {
                        RalnetiaBinaryMessage binaryMsg = null;

                        currentElement = i + 1;
                        params.setProperty("currentNumber", "" + currentElement);
                        addDataObjectInfoToParams(params, dataFilesList.getModel().getElementAt(i));
                        xmlBuff = "";
                        if (rulesFileToBePacked == null && dataFileToBePacked == null)
                        {                        
                            // Same per-entry scheme as the build loop, but ImportData runs without
                            // the scope check.
                            binaryMsg = EssCommandManager.sendCommand("ImportData", params);
                            rulesFileToBePacked = null;
                            dataFileToBePacked = null;
                        }
                        else
                        {
                            // There is some external file. Need to send the file
                            if ((rulesFileToBePacked != null) && (dataFileToBePacked != null))
                            {
                                dataFiles = new File[2];
                                dataFiles[0] = copyFile(rulesFileToBePacked);
                                dataFiles[1] = copyFile(dataFileToBePacked);
                            }
                            else if ((rulesFileToBePacked != null) && (dataFileToBePacked == null))
                            {
                                dataFiles = new File[1];
                                dataFiles[0] = copyFile(rulesFileToBePacked);
                            }
                            else if ((rulesFileToBePacked == null) && (dataFileToBePacked != null))
                            {
                                dataFiles = new File[1];
                                dataFiles[0] = copyFile(dataFileToBePacked);
                            }      
                            
                            binaryMsg = EssCommandManager.sendCommand("ImportData", params, binMsg.packMessage(dataFiles).toByteArray());
                        }    
                        
                        if (binaryMsg != null)
                        {
                            ok = handleErrorsFromCommand(binaryMsg, dataFilesList.getModel().getElementAt(i), DATALOAD);
                        }
                    }
                    if (!backgroundCB.isSelected())
                    {
                        // The load results dialog is shown with showDL, which is true, while the
                        // build results above are shown with false.
                        DbDataLoadResultsDialog.showDialog(dataLoadStatusList, showDL);
                    }
                } 
                else 
                {
                    RalnetiaBinaryMessage binMsg2 = null;

                    // Handle the case where there are no explicit data objects provided by the user
                    
                    // send ImportData request to server just once 
                    params.setProperty("dataObjectServer", database.getApplication().getServer().getName());
                    params.setProperty("dataObjectApp", database.getApplication().getName());
                    params.setProperty("dataObjectDb", database.getName());
                    params.setProperty("dataObjectType", Integer.toString(16384));
                    params.setProperty("dataObjectFile", "");

                    xmlBuff = "";
                    if (rulesFileToBePacked != null)        
                    {
                        dataFiles = new File[1];
                        dataFiles[0] = copyFile(rulesFileToBePacked);

                        binMsg2 = EssCommandManager.sendCommand("ImportData", params, 
                                                                              binMsg.packMessage(dataFiles).toByteArray());
                    }
                    else
                    {
                        binMsg2 = EssCommandManager.sendCommand("ImportData", params);
                    }
                    
                    if (binMsg2 != null)
                    {
                        ok = handleErrorsFromCommand(binMsg2, null, DATALOAD);
                    }
                }
            }
            setCursor(oldCursor);
        }
        catch (Exception ex) 
        {
            // Any exception ends the run with false after the cursor is restored. Errors are
            // rethrown, also after the restore.
            setCursor(oldCursor);
            ok = false;
        }
        catch (Error err)
        {
            setCursor(oldCursor);
            throw err;
        }
        return ok;
    }

    /**
     * This method verifies whether the file is valid.
     * @param filePath The name of the file.
     * @return true if file is valid and false otherwise.
     */
    public boolean isFileValid(String filePath)
    {
        // A path counts as valid if a file already exists there or one can be created. A probe
        // file created here is deleted at once, so the check leaves nothing behind. Null or empty
        // paths fail.
        if (filePath == null || (filePath != null && filePath.length() == 0)){
            return false;
        }
        File file = new File(filePath);
        try{
            if (file.createNewFile()){
                file.delete();
            }
            return true;
        }
        catch(IOException e){
            // An IOException from createNewFile, for example because a parent directory is
            // missing, marks the path invalid.
            return false;
        }
    }
    
    //checks to make sure that selected server, app, and db match the server, app, and db specifed in the rulesfile
    private boolean verifyAPILimitationForDimBuild(Properties params)
    {
        // Compares the target server, application and database, ignoring case, first with the
        // rules object's owner and then with the data object's owner. A rules mismatch is reported
        // first and hides any data mismatch. A property that was never set reads as null, and
        // equalsIgnoreCase(null) is false, so it counts as a mismatch.
        boolean ok = true;
        String srvr = params.getProperty("servername");
        String app = params.getProperty("appname");
        String db = params.getProperty("dbname");
        String rulesObjectServer = params.getProperty("rulesObjectServer");
        String rulesObjectApp = params.getProperty("rulesObjectApp");
        String rulesObjectDb = params.getProperty("rulesObjectDb");
        
        String dataObjectServer = params.getProperty("dataObjectServer");
        String dataObjectApp = params.getProperty("dataObjectApp");
        String dataObjectDb = params.getProperty("dataObjectDb");
        
        if (!(srvr.equalsIgnoreCase(rulesObjectServer) && app.equalsIgnoreCase(rulesObjectApp) && db.equalsIgnoreCase(rulesObjectDb)))
        {
            StandardMessages.showStatus(resources, "DataLoadStatusTitle", "DimBuildAPILimitationForRulesFileMessage", false);
            ok = false;
        }
		    else if (!(srvr.equalsIgnoreCase(dataObjectServer) && app.equalsIgnoreCase(dataObjectApp) && db.equalsIgnoreCase(dataObjectDb)))
		    {
			    ok = false;
			    StandardMessages.showStatus(resources, "DataLoadStatusTitle", "DimBuildAPILimitationForDataFileMessage", false);
		    }
        return ok;
    }
    
    private boolean verifyErrorFile()
    {
        // Returns false with no message when use-rules is off. handleLoadData calls it only with
        // use-rules on.
        boolean retVal = true;
        String errFilePath = errorFileTF.getText();
        File errFile = null;
        int isOverWriteOK = 0;
        
        // check for presence of error file if user has specified to use a rules file
        if (!useRulesCB.isSelected())
        {
            return false;
        }
        if (!isFileValid(errFilePath))
        {
            StandardMessages.showStatus(resources, "DataLoadStatusTitle", "BadErrorFileMessage", false);
            return false;
        }
        
        errFile = new File(errFilePath);
        if (errFile.exists())
        {
            // Yes deletes the existing file before the run. No, or closing the dialog, keeps the
            // file and continues. Cancel stops the run.
            isOverWriteOK = JOptionPane.showConfirmDialog (this, 
                                                         ResourceUtilities.getStringSafely(resources, "ErrorFileExistsMessage"),
                                                         ResourceUtilities.getStringSafely(resources, "ErrorFileExistsTitle"),
                                                         JOptionPane.YES_NO_CANCEL_OPTION,
                                                         JOptionPane.QUESTION_MESSAGE);
            switch (isOverWriteOK)
            {                                                             
                case JOptionPane.YES_OPTION:
                    errFile.delete();
                    break;

                case JOptionPane.CANCEL_OPTION:
                    return false;
            }
        }
        
        setSize(getWidth()+4, getHeight()+4);
        
        return retVal;
    }

    //Copies the content of a data or rules file to a new file of the same name
    private File copyFile(File origFile)
    {
        // Reads the whole file into memory and writes it to the File that
        // FileUtilities.stringToFile returns for the bare file name. Any failure falls back to
        // returning the original file, so callers always get a File back rather than an exception.
        try
        {
            java.io.ByteArrayOutputStream fbytes = FileUtilities.fileToByteArray(origFile);
            File copy = FileUtilities.stringToFile("",
                    FileUtilities.extractFileNameFromPath(origFile.getPath()));
            java.io.FileOutputStream out = new java.io.FileOutputStream(copy);
            try
            {
                fbytes.writeTo(out);
            }
            finally
            {
                // The stream is closed in finally, even when writeTo fails; the exception then
                // reaches the fallback above.
                out.close();
            }
            return copy;
        }
        catch (Exception e)
        {
            return origFile;
        }
    }
    
    //Errors occurring during import from text have to be handled based on what 
    // kind of command is being executed
    private boolean handleErrorsFromCommand(RalnetiaBinaryMessage binMsg, Object dataObjectFile, short cmdType)
    {
        // Decodes the reply's XML message list, moves the server's error file to the path in the
        // error file field, and records a status row for the data object. The result is false when
        // the error file cannot be moved or when a status helper reports failure. Exceptions are
        // printed, and the result so far is returned.
        boolean retVal = true;
        
        try
        {
            String xmlBuff = binMsg.getXmlMessages();
            RalnetiaMessageList essMsgList = new RalnetiaMessageList();
            essMsgList.importXml(xmlBuff);

            ArrayList list = essMsgList.getList();
            RalnetiaMessage tempMsg = null;
            File errFile = null;
            
            // An empty message list adds no status row, so that data object does not appear in the
            // results dialog.
            if (list == null || (list != null && list.size() == 0))
            {
                binMsg.deleteMessageFiles();
                return retVal; 
            }
            // Only the first message decides the outcome; its type, status and text are used
            // below.
            tempMsg = (RalnetiaMessage) list.get(0);
            // if we have a new background process, handle the marshalled messages differently
            if (backgroundCB.isSelected() && tempMsg.getType().equals("Background")){
                //display the messages
                DisplayMessages.displayMessages(list, "cmdSource", ((cmdType == DATALOAD) ? "Load Data" : "Build dimension"), false);
                // In background mode the server returns a job acknowledgement rather than results.
                // The messages are shown, the first message's text is appended as the process ID,
                // and no status row is added.
                StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(), 
                                            ((cmdType == DATALOAD) ? "DataLoadMessageExecutionStatusTitle" : "DimBuildMessageExecutionStatusTitle"), 
                                            RalnetiaUtilities.getMessagesResources().getString((cmdType == DATALOAD) ? "DataLoadMessageExecutionBackgroundMessage" : "DimBuildMessageExecutionBackgroundMessage" )
                                                + "\n"
                                                + RalnetiaUtilities.getMessagesResources().getString("DataLoadBackgroundProcessID")
                                                + tempMsg.getMessage(),
                                            true);
                return true;
            }
            //=========================================
            
            File[] errorFiles = binMsg.getMessageFiles();
            
            // Server message files are scanned in order. A file whose name ends in easmsgs.xml is
            // deleted and skipped, and the first other file ends the loop. For example,
            // [easmsgs.xml, err.txt] deletes the first file and renames err.txt to the path in the
            // error file field.
            if (errorFiles != null)
            {
                for (int i = 0; i < errorFiles.length; i++)
                {
                            
                //if easmsgs.xml file, then don't copy, delete it and continue
                if (errorFiles[i].getName().endsWith("easmsgs.xml"))
                {
                    errorFiles[i].delete();
                    continue;
                }

                String errFilePath = null;            
                errFilePath = errorFileTF.getText();
                errFile = new File(errFilePath);
                // For a build, an existing error file is kept and the rename is skipped. Otherwise
                // a failed rename reports a bad error file and sets the result to false. errFile
                // stays null if no file other than easmsgs.xml came back.
                if ((errFile.exists() && cmdType == DIMBUILD) || FileUtilities.renameFile(errorFiles[i], errFile))
                {
                    break;
                }
                else
                {
                    StandardMessages.showStatus(resources, "DataLoadStatusTitle", "BadErrorFileMessage", false);
                    retVal = false;
                    break;
                }
                }
            }

            if (cmdType == DATALOAD)
            {
                // A reply with no message files at all is recorded as BAD, whatever the first
                // message's status says.
                if (errorFiles == null)
                {
                    //if any data file list is selected, then statusFor will have corresponding file name
                    //otherwise, statusFor will be null
                    String statusFor = null; 
                    
                    if (dataObjectFile != null)
                    {
                        statusFor = (dataObjectFile instanceof File) ? ((File) dataObjectFile).getPath() : dataObjectFile.toString();
                    }
                    
                    dataLoadStatusList.add(new StatusElement(statusFor, BAD, DATALOAD));
                }
                else
                {
                    // The status helpers receive errFile, which is null when nothing was moved; a
                    // null file counts as an empty error file.
                    retVal = updateDataLoadStatusList(tempMsg, dataObjectFile, errFile); 
                }
            }
            else // cmdtype is DIMBUILD
            {
                if (errorFiles == null)
                {
                    String statusFor = null;
                    
                    if (dataObjectFile != null)
                    {
                        statusFor = (dataObjectFile instanceof File) ? ((File) dataObjectFile).getPath() : dataObjectFile.toString();
                    }
                    
                    dimBuildStatusList.add(new StatusElement(statusFor, BAD, DIMBUILD));
                }
                else
                {
                    retVal = updateDimBuildStatusList(tempMsg, dataObjectFile, errFile); 
                }
            }
            // The reply's message files are removed once the status is recorded.
            binMsg.deleteMessageFiles();
        } 
        catch(Exception ex)
        {
            ex.printStackTrace();
        }            
        return retVal;  
    }
    
    /**
     * A null message adds nothing and returns true. Status 0 is success: OK when the error file is
     * missing or empty, PARTIALOK when it has content. With SQL selected, these success cases show
     * a dialog instead of adding a row, since there is no per-file list.
     */
    private boolean updateDimBuildStatusList(RalnetiaMessage tempMsg, Object dataObjectFile, File errFile)
    {
        boolean retVal = true;
        if (tempMsg != null)
        {
            String statusFor = null;
            if (dataObjectFile != null)
            {
                statusFor = (dataObjectFile instanceof File) ? ((File) dataObjectFile).getPath() : dataObjectFile.toString();
            }

            if (tempMsg.getStatus() == 0)
            {
                if (errFile == null || !errFile.exists() || errFile.length() == 0)
                {
                    if (sqlRB.isSelected())
                    {
                        StandardMessages.showStatus(resources, "SQLDimBuildTitle", "SqlDimBuildOKMessage", true);
                    }
                    else
                    {
                        dimBuildStatusList.add(new StatusElement(statusFor, OK, DIMBUILD));    
                    }
                }
                else
                {
                    if (sqlRB.isSelected())
                    {
                        StandardMessages.showStatus(resources, "SQLDimBuildTitle", "SqlDimBuildPartialOKMessage", true);
                    }
                    else
                    {
                        dimBuildStatusList.add(new StatusElement(statusFor, PARTIALOK, DIMBUILD));    
                    }
                }
            }
            else
            {
                // Any non-zero status shows the server's message text, records BAD and makes the
                // caller's result false.
                JOptionPane.showMessageDialog (this, 
                                             tempMsg.getMessage(),
                                             "Ralnetia Error",
                                             JOptionPane.PLAIN_MESSAGE);
                dimBuildStatusList.add(new StatusElement(statusFor, BAD, DIMBUILD));
                retVal = false;
            }
        }
        return retVal;
    }
 
    private boolean updateDataLoadStatusList(RalnetiaMessage tempMsg, Object dataObjectFile, File errFile)
    {
        boolean retVal = true;
        final boolean showDLstatus = true;
        final short typeOfOp = DATALOAD;
        
        if (tempMsg != null)
        {
            String statusFor = null;
            if (dataObjectFile != null)
            {
                statusFor = (dataObjectFile instanceof File) ? ((File) dataObjectFile).getPath() : dataObjectFile.toString();
            }

            if (tempMsg.getStatus() == 0)
            {
                // Status 0 gives OK unless use-rules is on and the error file has content, which
                // gives PARTIALOK. Without rules, a non-empty error file still counts as OK.
                if ((errFile == null || (errFile != null && errFile.length() == 0)) || 
                        ((errFile != null && errFile.length() != 0) && (useRulesCB.isSelected() == false)))
                {
                    if (sqlRB.isSelected())
                    {
                        StandardMessages.showStatus(resources, "SQLDataLoadTitle", "SqlDataLoadOKMessage", true);
                    }
                    else
                    {
                        dataLoadStatusList.add(new StatusElement(statusFor, OK, typeOfOp));
                    }
                }
                else
                {
                    if (sqlRB.isSelected())
                    {
                        StandardMessages.showStatus(resources, "SQLDataLoadTitle", "SqlDataLoadPartialOKMessage", true);
                    }
                    else
                    {
                        dataLoadStatusList.add(new StatusElement(statusFor, PARTIALOK, typeOfOp));    
                    }
                }
            }
            else
            {
                // For a non-zero status with use-rules, the error is shown. SQL returns false with
                // no row; otherwise abort-on-error records PARTIALOK, and without it the row is
                // BAD.
                if (useRulesCB.isSelected())
                {
                    StandardMessages.showErrorMessage(ResourceUtilities.getStringSafely(resources, "RalnetiaErrorTitle"), 
                                                      tempMsg.getMessage());
                    if (sqlRB.isSelected())
                    {
                        retVal = false;
                    }
                    else
                    {
                        if (abortOnErrorCB.isSelected())
                        {
                            dataLoadStatusList.add(new StatusElement(statusFor, PARTIALOK, typeOfOp));
                        }
                        else
                        {
                            dataLoadStatusList.add(new StatusElement(statusFor, BAD, typeOfOp));
                        }
                    }
                }
                else if (errFile == null || (errFile != null && errFile.length() == 0))
                {        
                    // Without use-rules, an absent or empty error file shows the error, returns
                    // false and records PARTIALOK. A non-empty one records PARTIALOK with no
                    // message.
                    StandardMessages.showErrorMessage(ResourceUtilities.getStringSafely(resources, "RalnetiaErrorTitle"), 
                                                      tempMsg.getMessage());
                    retVal = false;
                    dataLoadStatusList.add(new StatusElement(statusFor, PARTIALOK, typeOfOp));
                }
                else
                {
                    dataLoadStatusList.add(new StatusElement(statusFor, PARTIALOK, typeOfOp));
                }
            }
        }
        return retVal;
    }
    
    /**
     * The username and password keys are always set, as empty strings unless the SQL source is
     * selected. The password's char array is turned into a String for the map.
     */
    private void addSqlInfoToParams(Properties params)
    {
        String sqlUserName = "";
        String sqlPassword = "";
        
        if (sqlRB.isSelected())
        {
            if (sqlUserTF.getText() != null)
            {
                sqlUserName = sqlUserTF.getText();
            }
                
            if (sqlPasswordTF.getPassword() != null) 
            {
                sqlPassword = new String(sqlPasswordTF.getPassword());
            }
        }
        
        params.setProperty("username", sqlUserName);            
        params.setProperty("password", sqlPassword);        
    }
    
    /**
     * Fills the four rulesObject keys. A local File blanks the owner keys and is copied for
     * packing. A DefaultRulesObject names its file and its owner chain for as far as that chain is
     * non-null. No rules, or use-rules off, blanks all four keys and clears rulesFileToBePacked.
     */
    private void addRulesObjectInfoToParams(Properties params)
    {
        if (selectedRulesObject != null && useRulesCB.isSelected())
        {
            File rulesFile = null;
            // If the rules file is not associated with database, then it's just a file        
            if (selectedRulesObject instanceof File)
            {
                rulesFile = (File) selectedRulesObject;    
                params.setProperty("rulesObjectServer", "");
                params.setProperty("rulesObjectApp", "");
                params.setProperty("rulesObjectDb", "");
                // If the rules file is a local file, then need to send the actual file over to the server.
                // Set the rulesFileToBePacked so that it can be sent via sendCommand API                
                rulesFileToBePacked = copyFile(rulesFile);
                // The request names the copy's path, the same file that handleLoadData later packs
                // into the body.
                params.setProperty("rulesObjectFile", rulesFileToBePacked.getPath());            
            }
            else if (selectedRulesObject instanceof DefaultRulesObject)
            {                
                DefaultRulesObject ruleFile = null;
                ruleFile = (DefaultRulesObject) selectedRulesObject;
                params.setProperty("rulesObjectFile", ruleFile.getName());    
                Database rulesDb = ruleFile.getOwnerAsDatabase();
                
                if (rulesDb != null)
                {
                    params.setProperty("rulesObjectDb", rulesDb.getName());            
                    if (rulesDb.getApplication() != null)
                    {
                        params.setProperty("rulesObjectApp", rulesDb.getApplication().getName());        
                        if (rulesDb.getApplication().getServer() != null)
                        {
                            params.setProperty("rulesObjectServer", rulesDb.getApplication().getServer().getName());
                        }
                    }
                }
                else
                {
                    // An application-owned rules object leaves rulesObjectDb unset, so it reads as
                    // null in verifyAPILimitationForDimBuild.
                    Application rulesApp = ruleFile.getOwnerAsApplication();
                    if (rulesApp != null)
                    {
                        params.setProperty("rulesObjectApp", rulesApp.getName());        
                        if (rulesApp.getServer() != null)
                        {
                            params.setProperty("rulesObjectServer", rulesApp.getServer().getName());
                        }
                    }
                }
            }
        }
        else
        {
            params.setProperty("rulesObjectServer", "");
            params.setProperty("rulesObjectApp", "");
            params.setProperty("rulesObjectDb", "");
            params.setProperty("rulesObjectFile", "");            
            rulesFileToBePacked = null;
        }
    }
    
    /**
     * Sets the dataObject keys for one list entry. A File is typed by
     * DataPrepRequestHelper.getFileType, copied and marked for packing. A DataFilesListElement
     * supplies its wrapped object's name, its precomputed type and its owner chain. The list only
     * ever holds these two kinds, because addSelectedDataObject adds nothing else, so the cast
     * holds.
     */
    private void addDataObjectInfoToParams(Properties params, Object source)
    {
    	DefaultNamedObject sourceObj = null;
        File dataObjFile = null;
        if (source instanceof File)
        {
            dataObjFile = (File) source;
            params.setProperty("dataObjectServer", "");
            params.setProperty("dataObjectApp", "");
            params.setProperty("dataObjectDb", "");
            params.setProperty("dataObjectType", Integer.toString(DataPrepRequestHelper.getFileType(dataObjFile)));
 
// If the data file is a local file, then need to send the actual file over to the server.
            // Set the dataFileToBePacked so that it can be sent via sendCommand API                
            dataFileToBePacked = copyFile(dataObjFile);
            params.setProperty("dataObjectFile", dataFileToBePacked.getPath());                        
        }
        else
        {
            DataFilesListElement dataElem = (DataFilesListElement) source;
            sourceObj = dataElem.sourceObj;
            params.setProperty("dataObjectFile", sourceObj.getName());
            params.setProperty("dataObjectType", Integer.toString(dataElem.getFileType()));
                    
            // Database-owned objects set the database, application and server keys for as far as
            // the chain is non-null.
            Database ds = sourceObj.getOwnerAsDatabase();
            if (ds != null)
            {
                params.setProperty("dataObjectDb", ds.getName());            
                if (ds.getApplication() != null)
                {
                    params.setProperty("dataObjectApp", ds.getApplication().getName());        
                    if (ds.getApplication().getServer() != null)
                    {
                        params.setProperty("dataObjectServer", ds.getApplication().getServer().getName());
                    }
                }
            }
            else
            {
                Application dataApp = sourceObj.getOwnerAsApplication();
                if (dataApp != null)
                {
                    //send blank for dbname, since when creating a new outline, new db not on this machine
                    params.setProperty("dataObjectDb", "");            
                    params.setProperty("dataObjectApp", dataApp.getName());        
                    if (dataApp.getServer() != null)
                    {
                        params.setProperty("dataObjectServer", dataApp.getServer().getName());
                    }
                }
            }
        }
    }
    
    /**
     * Applies the data load method setting. 0 forces background on and interactive off and locks
     * both; 1 forces background off and locks it; 2 clears background but leaves it selectable.
     * Any other value leaves the controls as initialize set them.
     */
    private void setBackgroundState()
    {
        switch (Settings.getInstance().getDataLoadMethod()){
            
        case 0:
            backgroundCB.setSelected(true);
            backgroundCB.setEnabled(false);
            interactiveCB.setSelected(false);
            interactiveCB.setEnabled(false);
            break;
        case 1:            
            backgroundCB.setSelected(false);
            backgroundCB.setEnabled(false);
            break;
        case 2:
            backgroundCB.setSelected(false);
            backgroundCB.setEnabled(true);
            break;
        }
    }
    
    /**
     * Sets the selected rules object.
     * @param source The Object.
     */
    public void setSelectedRulesObject(Object source)
    {
        // Ticks use-rules first, which fires its listener and enables the rules and error fields.
        // A source of any other type still ticks it but stores nothing.
        useRulesCB.setSelected(true);
        useRulesCB.setEnabled(true);
    	DefaultRulesObject ruleObj = null;
                
        if (source instanceof File) //rules file 
        {
            selectedRulesObject = source;
            String rulesFileText = selectedRulesObject.toString();
            rulesFileTF.setText(rulesFileText);
        }
        else if (source instanceof DefaultRulesObject)
        {
            selectedRulesObject = source;
            ruleObj = (DefaultRulesObject) source;            
            if (ruleObj.getOwnerAsDatabase() != null)
            {
                Database ownerDB = ruleObj.getOwnerAsDatabase();                
                // The display text is the owner chain plus .rul: for example srv1:App:Db:load1.rul
                // for a database-owned object, or srv1:App:load1.rul for an application-owned one.
                String rulesFileText = ownerDB.getApplication().getServer().getName() 
                                                    + ":" + ownerDB.getApplication().getName()
                                                    + ":" + ownerDB.getName()
                                                    + ":" + ruleObj.getName()
                                                    + ".rul";
                rulesFileTF.setText(rulesFileText);
            }
            else if (ruleObj.getOwnerAsApplication() != null)
            {
                Application ownerApp = ruleObj.getOwnerAsApplication();
                String rulesFileText = ownerApp.getServer().getName() 
                                                    + ":" + ownerApp.getName()
                                                    + ":" + ruleObj.getName()
                                                    + ".rul";
                rulesFileTF.setText(rulesFileText);
            }
       }
    }

    /**
     * Set the selected data file.
     * @param source The Object.
     */
    public void addSelectedDataObject(Object source) 
    {
    	// Local files are listed as File objects, and named server objects are wrapped in
    	// DataFilesListElement for display. Any other type is ignored. Duplicates are not checked,
    	// so picking the same object twice sends it twice.
    	DefaultNamedObject dataObj = null;
        File dataFile = null;
                
        if (source instanceof File)
        {
            dataFile = (File) source;
            dataFilesListModel.addElement(dataFile);
        }
        else if (source instanceof DefaultNamedObject)
        {
            dataObj =  (DefaultNamedObject) source;
            dataFilesListModel.addElement(new DataFilesListElement(dataObj));
        }
    }

    /**
     * List entry for a server-side data object. It keeps the object, a file type code chosen once
     * from the object's subclass, and builds a server:app[:db]:name display string.
     */
    class DataFilesListElement
    {
        private DefaultNamedObject sourceObj = null;
        /**
         * The text file type is also the default for unrecognized objects and unlisted
         * Lotus versions.
         */
        private int fileType = NamedObjectType.OBJTYPE_TEXT;
        
        /**
         * The type is picked by subclass. For the versioned subclass, versions 2, 3 and 4 map to
         * their own codes, and any other version keeps the text default.
         */
        public DataFilesListElement(DefaultNamedObject sourceObj)
        {
            this.sourceObj = sourceObj;
            if (this.sourceObj != null)
            {
                if (this.sourceObj instanceof DefaultTextFileObject)
                {
                    this.fileType = NamedObjectType.OBJTYPE_TEXT;
                }
                else if (this.sourceObj instanceof DefaultExcelFileObject)
                {
                    this.fileType = NamedObjectType.OBJTYPE_EXCEL;                    
                }
                else if (this.sourceObj instanceof DefaultLotusFileObject)
                {
                    switch (((DefaultLotusFileObject) this.sourceObj).getVersion())
                    {
                    case 2:
                        this.fileType = NamedObjectType.OBJTYPE_LOTUS2;
                        break;
    
                    case 3:
                        this.fileType = NamedObjectType.OBJTYPE_LOTUS3;
                        break;
    
                    case 4:
                        this.fileType = NamedObjectType.OBJTYPE_LOTUS4;
                        break;
                    }
                }         
            }
        }
        
        public int getFileType()
        {
            return this.fileType;
        }
        
        /**
         * Display text for the JList, for example srv1:App:Db:sales, or an empty string when the
         * object has neither owner. sourceObj must be non-null here.
         */
        public String toString()
        {
            String retVal = "";        
            Database ownerDB = this.sourceObj.getOwnerAsDatabase();
            
            if (ownerDB != null)
            {
                retVal = ownerDB.getApplication().getServer().getName() 
                                                    + ":" + ownerDB.getApplication().getName()
                                                    + ":" + ownerDB.getName()
                                                    + ":" + this.sourceObj.getName();
            }
            else 
            {
                Application ownerApp = this.sourceObj.getOwnerAsApplication();
                if (ownerApp != null)
                {
                    retVal = ownerApp.getServer().getName() 
                                                        + ":" + ownerApp.getName()
                                                        + ":" + this.sourceObj.getName();
                }
            }
            return retVal;
        }
    }
    
    /**
     * One row of the results dialog: the data object's display path (null when the request named
     * no object), an OK, PARTIALOK or BAD status, and the DATALOAD or DIMBUILD mode.
     */
    public class StatusElement
    {
        private String statusFor = "";
        /**
         * The status and mode constants share values (PARTIALOK and DATALOAD are both 0; OK and
         * DIMBUILD are both 1), so compare each field only against its own set of constants.
         */
        private short status = PARTIALOK;
        private short mode = DIMBUILD;
        private String fileName = "";
        
        public StatusElement(String statusFor, short status, short mode)
        {
            this.statusFor = statusFor;
            this.status = status;
            this.mode = mode;
        }
        
        public short getMode()
        {
            return this.mode;
        }

        public short getStatus()
        {
            return this.status;
        }

        public String getStatusFor()
        {
            return this.statusFor;
        }
    }
 
    /**
     * Handles the data file find action.
     */
    public void handleDataFileFindAction()
    {
        // The dialog receives fileAction. AddDataObjectAction treats the event source as the
        // picked object, so whatever object the dialog fires with becomes a list entry. Both files
        // and directories may be chosen.
        DPOpenDataFileDialog find_dialog = new DPOpenDataFileDialog(fileAction);
        
        find_dialog.setDefaultObject(database);
        find_dialog.setSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        DialogUtils.centerInOwner(find_dialog);
        find_dialog.show();
    }

    /**
     * Handles the rules file find action.
     */
    public void handleRulesFileFindAction()
    {
        // Same pattern with dataRulesAction, whose event source reaches setSelectedRulesObject and
        // replaces any earlier rules choice.
        DPOpenRulesFileDialog find_dialog = new DPOpenRulesFileDialog(dataRulesAction);
        
        find_dialog.setTitle(ResourceUtilities.getStringSafely(resources, "OpenRulesObject"));                                                        
        find_dialog.setDefaultObject(database);
        DialogUtils.centerInOwner(find_dialog);
        find_dialog.show();            
    }
}

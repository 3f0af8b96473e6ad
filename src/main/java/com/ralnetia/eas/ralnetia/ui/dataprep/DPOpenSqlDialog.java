/*
 * Modal dialog that lists the SQL data sources available on a server and edits connection and
 * query settings (server, application, database, dictionary, select, from and where) for the data
 * prep editor. The constructor fetches the source list through DataPrepRequestHelper and pre-fills
 * every field from the connection info already held by the editor's rules object. Retrieve builds
 * a new DPSqlConnectionInfo from the fields and the selected source, may open a sign-on dialog and
 * load the SQL data, and then stores the info back on the rules object. Save stores the same field
 * values without connecting. The static showDialog displays the dialog only when at least one data
 * source was returned.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.SqlConnectionInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.SqlDataSource;
import com.ralnetia.eas.ralnetia.ui.DataPrepRequestHelper;
import com.ralnetia.eas.ralnetia.ui.windows.DataPrepEditorFrame;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.CancelButton;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.OkButton;
import com.ralnetia.eas.ui.SimplePanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/*----------------------------------------------------------------------*
 * This class builds the Open SQL Data File dialog.
 *-------------------------------------------------------------------------*/

public class DPOpenSqlDialog
    extends StandardDialog
{
	/**
	 * Resource keys: the help reference, the dialog title and a file panel entry.
	 */
	private static final String HELPREFERENCE_KEY = "HelpReference";
	private static final String TITLE_KEY         = "Title";
	private static final String FILEPANEL_KEY     = "FilePanel";
	
	private JPanel      topPanel              = new JPanel();

    /**
     * The left half of the top panel, with a label above the scrollable list of data source names.
     */
    private JPanel      dataSourcesPanel      = new JPanel();
    private JLabel      dataSourcesLabel      = new JLabel("DataSources");
    private JList       dataSourcesList       = new JList();
        
    /**
     * The right half of the top panel: four labelled text fields for the connection settings, one
     * per grid row.
     */
    private JPanel      connectPanel          = new JPanel();
    private JLabel      serverLabel           = new JLabel("Server"),
                        applicationLabel      = new JLabel("Application"),
                        databaseLabel         = new JLabel("Database"),
                        dictionaryLabel       = new JLabel("Dictionary");
        
    private JTextField  serverTF              = new JTextField(),
                        applicationTF         = new JTextField(),
                        databaseTF            = new JTextField(),
                        dictionaryTF          = new JTextField();
        
    /**
     * The lower panel holds the three SQL clause areas; the select area starts as "*", and
     * initialiseData also falls back to that when no select text is saved.
     */
    private JPanel      selectPanel           = new JPanel();
    private JLabel      selectLabel           = new JLabel("Select"),
                        fromLabel             = new JLabel("From"),
                        whereLabel            = new JLabel("Where");
        
    private JTextArea   selectTA              = new JTextArea("*",3,60),
                        fromTA                = new JTextArea    (3,60),
                        whereTA               = new JTextArea    (3,60);
    
    private JButton     okSaveButton          = new JButton("OkSave");
    /**
     * The retrieve button is an OkButton, unlike the save button, and it receives focus when the
     * window opens.
     */
    OkButton            okRetrieveButton      = new OkButton();
    private CancelButton cancelButton         = new CancelButton();
    private HelpButton  helpButton            = new HelpButton();
    
    private DataPrepEditorFrame dataPrepEditorFrame = null;
    /**
     * Holds the SqlDataSource objects in the same order as the names in the list model, so a
     * selected index in dataSourcesList indexes straight into this list.
     */
    private ArrayList   dataSourceList        = null;
    /**
     * The server name passed to requestDSNList when the data sources are loaded.
     */
    private String setActiveServerName        = "";
    
    /**
     * The save action is bound to F4 on the save button in installListeners.
     */
    AbstractAction retrieveAction = new RetrieveAction(this, "retrieveAction");
    AbstractAction saveAction = new SaveAction(this, "saveAction");
    
    /*-----------------------------------------------------------------------*
     * Constructor.
     *-----------------------------------------------------------------------*/
    public DPOpenSqlDialog(DataPrepEditorFrame dataPrepEditorFrame,
                           String setActiveServerName)
    {
        // The dialog has no owner frame and is modal; TITLE_KEY is passed as the title argument
        // here and again through setTitle below.
        super((Frame) null, TITLE_KEY, true);
        this.dataPrepEditorFrame      = dataPrepEditorFrame;
        this.setActiveServerName      = setActiveServerName;
        // Builds the components, fills them from the stored connection info and attaches the
        // listeners, all before the constructor returns, so the list model is already filled when
        // showDialog checks it.
        initialise();
    } // DPOpenSqlDialog(DataPrepEditorFrame, String)

    /*-----------------------------------------------------------------------*
     * Creates components and sizes them...
     *-----------------------------------------------------------------------*/
    private void initialise()
    {   
        /*-------------------------------------------------------------------*
         * Intitiation stuff.
         *-------------------------------------------------------------------*/
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // okBtn is not declared in this class, so it comes from StandardDialog; it is not the same
        // object as okRetrieveButton.
        getRootPane().setDefaultButton(okBtn);
        
        setTitle(TITLE_KEY);

        setModal(true);
        setResizable(false);

        /*-------------------------------------------------------------------*
         * Create the dataSourcesPanel (upper middle panel).
         *-------------------------------------------------------------------*/
        dataSourcesList.setVisibleRowCount(10);
        
        // The data source list sits in a white, opaque viewport that shows ten rows.
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.setOpaque(true);
        scrollPane.getViewport().add(dataSourcesList, null);

        dataSourcesPanel.setLayout(new BorderLayout());
        dataSourcesPanel.add(dataSourcesLabel, BorderLayout.NORTH);
        dataSourcesPanel.add(scrollPane, BorderLayout.CENTER);

        /*-------------------------------------------------------------------*
         * Create the connectPanel (upper right panel).
         *-------------------------------------------------------------------*/
        connectPanel.setLayout(new GridLayout(4,1));
        // The border title comes from the "Connect" resource, read through getStringSafely.
        connectPanel.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createLineBorder(Color.gray),
                ResourceUtilities.getStringSafely(resources, "Connect")));
                
        connectPanel.add(new VerticalPairPanel(serverLabel, serverTF));
        connectPanel.add(new VerticalPairPanel(applicationLabel,applicationTF));
        connectPanel.add(new VerticalPairPanel(databaseLabel,databaseTF));
        connectPanel.add(new VerticalPairPanel(dictionaryLabel, dictionaryTF));

        /*-------------------------------------------------------------------*
         * Create the topPanel (to hold the upper panels).
         *-------------------------------------------------------------------*/
        topPanel.setLayout(new GridLayout(1,2));
        topPanel.add(dataSourcesPanel);
        topPanel.add(connectPanel);
                
        /*-------------------------------------------------------------------*
         * Create the selectPanel (lower middle panel).
         *-------------------------------------------------------------------*/
        JScrollPane selectScrollPane = new JScrollPane();
        selectScrollPane.getViewport().setBackground(Color.white);
        selectScrollPane.setOpaque(true);
        selectScrollPane.getViewport().add(selectTA, null);

        JScrollPane fromScrollPane = new JScrollPane();
        fromScrollPane.getViewport().setBackground(Color.white);
        fromScrollPane.setOpaque(true);
        fromScrollPane.getViewport().add(fromTA, null);

        JScrollPane whereScrollPane = new JScrollPane();
        whereScrollPane.getViewport().setBackground(Color.white);
        whereScrollPane.setOpaque(true);
        whereScrollPane.getViewport().add(whereTA, null);

        selectPanel.setLayout(new BoxLayout(selectPanel, BoxLayout.Y_AXIS));
        selectPanel.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createLineBorder(Color.gray),
                ResourceUtilities.getStringSafely(resources, "SelectBorder")));
                
        selectPanel.add(new VerticalPairPanel(selectLabel,      selectScrollPane));
        selectPanel.add(new VerticalPairPanel(fromLabel, fromScrollPane));
        selectPanel.add(new VerticalPairPanel(whereLabel,  whereScrollPane));
        
        /*-------------------------------------------------------------------*
         * Add to dialog frame with some buttons at bottom to dialog.
         *-------------------------------------------------------------------*/
        Container content = new SimplePanel();
        content.setLayout(new BorderLayout());
        content.add(topPanel,         BorderLayout.NORTH);
        content.add(selectPanel,      BorderLayout.CENTER);
    
        okRetrieveButton.setText("OkRetrieve");
        
        // The order of this array sets the order of the buttons in the button panel.
        JButton[] btns = { okRetrieveButton,
                           okSaveButton,
                           cancelButton,
                           helpButton      };
    
        ButtonPanel buttons = new ButtonPanel(btns);

		Component comps[] = null;

		{
			comps =
				new Component[] { content, buttons };
		
			// The dialog content and the button row are added to the content pane through
			// DialogUtils.
			DialogUtils.addComponentsToContainer(getContentPane(), comps);
		}
        
        /*-------------------------------------------------------------------*
         * Localize the dialog.
         *-------------------------------------------------------------------*/
        comps = new Component[] { selectLabel,
                                  fromLabel,
                                  whereLabel,
                                  serverLabel,
                                  applicationLabel,
                                  databaseLabel,
                                  dictionaryLabel,
                                  dataSourcesLabel,
                                  okSaveButton,
                                  okRetrieveButton
                                };    
                                
        LocalizeUtils.localizeWindow(resources, this, comps);

        /*-------------------------------------------------------------------*
         * Set the context sensitive help ID.
         *-------------------------------------------------------------------*/
        helpButton.setDefaultURL(resources, HELPREFERENCE_KEY);
        
        // The dialog is sized before the data is loaded, so the text loaded afterwards does not
        // change its size.
        pack();
        // Loading the data after pack means the dialog is fully built even when no data sources
        // come back.
        initialiseData();
        installListeners();
    } // initialise()

    /*-----------------------------------------------------------------------*
     * Initialize the data in the SQL Data File window.
     *-----------------------------------------------------------------------*/
    private void initialiseData()
    {
        // The list returned by requestDSNList is cast to ArrayList; each element is read as a
        // SqlDataSource.
        dataSourceList          = (ArrayList) DataPrepRequestHelper.requestDSNList(setActiveServerName);
        DefaultListModel listModel = new DefaultListModel();

        // With no data sources the method returns early, so the list model stays empty and the
        // fields stay blank. showDialog then shows an error instead of the dialog.
        if (dataSourceList == null || dataSourceList.size() == 0)
          return;
            
        // Only the display name of each source goes into the list model; index i in the model
        // matches index i in dataSourceList.
        for(int i = 0; i < dataSourceList.size(); i ++)
            listModel.addElement(((SqlDataSource) dataSourceList.get(i)).getSqlDSName());

        dataSourcesList.setModel(listModel);
        // The first entry is selected as a fallback before the saved data source name is tried
        // below.
        if (dataSourceList.size() != 0)
            dataSourcesList.setSelectedIndex(0);

        // The saved connection info on the editor's rules object is the source of every pre-filled
        // field.
        SqlConnectionInfo sqlConnectInfo =
            dataPrepEditorFrame.getAssociatedObject().getRulesObject().getSqlConnectionInfoObj();
                
        serverTF.setText(sqlConnectInfo.getSqlServer());
        applicationTF.setText(sqlConnectInfo.getSqlApplication());
        databaseTF.setText(sqlConnectInfo.getSqlDatabase());
        dictionaryTF.setText(sqlConnectInfo.getSqlDictionary());

        // Tries to select the saved data source by name and scroll it into view.
        dataSourcesList.setSelectedValue(sqlConnectInfo.getSqlDataSourceName(), true);
        fromTA.setText(sqlConnectInfo.getSqlFrom());
        whereTA.setText(sqlConnectInfo.getSqlWhere());

        // A null or empty saved select clause is shown as "*".
        if ((sqlConnectInfo.getSqlSelect() == null) ||
            (sqlConnectInfo.getSqlSelect().length() == 0))
        {
            selectTA.setText("*");
        } 
        else  
            selectTA.setText(sqlConnectInfo.getSqlSelect());
    } // initialiseData()
    
    /*-----------------------------------------------------------------------*
     * Installs the listeners.
     *-----------------------------------------------------------------------*/
    public void installListeners()
    {
        // The save button stores the fields and then hides the dialog whatever happens; it does
        // not check for a selection.
        okSaveButton.addActionListener(
            new ActionListener()
                { public void actionPerformed(ActionEvent e)
                    {
                        handleSave();
                        setVisible(false);
                    } // actionPerformed(ActionEvent)
                } // ActionListener
            ); // addActionListener
                 
        // When the window opens, focus moves to the retrieve button.
        addWindowListener(new WindowAdapter()
            { public void windowOpened(WindowEvent event)
                { super.windowOpened(event);
                    okRetrieveButton.requestFocus();
                } // windowOpened(WindowEvent)
            } // WindowAdapter
            ); // addWindowListener   

        // F4 triggers the save action only while the save button has focus, because the binding is
        // made in its WHEN_FOCUSED input map. The action-map key is the action's NAME,
        // "saveAction", which matches the input-map entry. Unlike the button, the action does not
        // hide the dialog.
        KeyStroke f4 = KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, false);
        okSaveButton.getActionMap().put(saveAction.getValue(Action.NAME), saveAction);
        okSaveButton.getInputMap(JComponent.WHEN_FOCUSED).put(f4,"saveAction");
    }

    /*-----------------------------------------------------------------------*
     * Handles the OK request.
     *-----------------------------------------------------------------------*/
    public void handleOk()
    {
        // The dialog is hidden and handledOK is set only when retrieval succeeds. On failure it
        // stays open so the user can correct the settings.
        if (handleRetrieve())
        {
            setVisible(false);
            handledOK = true;
        }
    } // handleOk()

    /*-----------------------------------------------------------------------*
     * Handles the Retrieve request.
     *-----------------------------------------------------------------------*/
    public boolean handleRetrieve()
    {
        // Returns false after an error message when no data source is selected; nothing is written
        // to the rules object in that case.
        int selectIndex = dataSourcesList.getSelectedIndex();
        if (selectIndex == -1)
        {
            StandardMessages.showMessage(resources,
                "DefineSQLError", "SelectDataSourceError",
                                          JOptionPane.DEFAULT_OPTION,
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
            
        SqlDataSource sqlDataSource =
            (SqlDataSource)dataSourceList.get(selectIndex);
        
        // A new connection info object is filled from all the fields and from the selected
        // source's name and map.
        DPSqlConnectionInfo sqlConnectInfo = new DPSqlConnectionInfo();
        sqlConnectInfo.setSqlServer(serverTF.getText());
        sqlConnectInfo.setSqlApplication(applicationTF.getText());
        sqlConnectInfo.setSqlDatabase(databaseTF.getText());
        sqlConnectInfo.setSqlFrom(fromTA.getText());
        sqlConnectInfo.setSqlSelect(selectTA.getText());
        sqlConnectInfo.setSqlWhere(whereTA.getText());
        sqlConnectInfo.setSqlDictionary(dictionaryTF.getText());
        sqlConnectInfo.setSqlDataSourceName(sqlDataSource.getSqlDSName());
        sqlConnectInfo.setSqlDataSourceMap(sqlDataSource.getSqlMap());

        /*-------------------------------------------------------------------*
         * Make sure the sign-on parameters carry over, if there are any...
         *-------------------------------------------------------------------*/
        if (dataPrepEditorFrame.getAssociatedObject().getRulesObject().
                 getSqlConnectionInfoObj() instanceof DPSqlConnectionInfo)
        {
            DPSqlConnectionInfo sciObj = (DPSqlConnectionInfo) dataPrepEditorFrame.getAssociatedObject().
                        getRulesObject().getSqlConnectionInfoObj();
            
            sqlConnectInfo.setUserName(sciObj.getUserName());
            sqlConnectInfo.setPassword(sciObj.getPassword());
        }       

        // Bit 1 or bit 2 of the source's map decides whether a sign-on and open are needed. For
        // example, map 2 gives 2 & 2 = 2, so it connects; map 4 matches neither bit, and the
        // method skips straight to storing the info and returns true.
        short sqlDataSourceMap = sqlDataSource.getSqlMap();
        
        /*-------------------------------------------------------------------*
         * If either of the first two map bits is set, connect and open the
         * SQL data.
         *-------------------------------------------------------------------*/
        if ((sqlDataSourceMap & 1) != 0
         || (sqlDataSourceMap & 2) != 0)
        {
            // If the sign-on dialog returns false, the entered settings are still stored on the
            // rules object, and false keeps this dialog open.
            if (!DPSqlConnectDialog.showDialog(sqlConnectInfo,
                            dataPrepEditorFrame))
            {
                dataPrepEditorFrame.getAssociatedObject().getRulesObject().
                    setSqlConnectionInfoObj(sqlConnectInfo);
                return false;
            }
            else
            {
                // A non-zero result from openSQLData counts as failure: the settings are stored
                // and false is returned. Zero marks the associated object as modified.
                if( dataPrepEditorFrame.openSQLData(sqlConnectInfo) != 0)
                {
                    dataPrepEditorFrame.getAssociatedObject().getRulesObject().
                        setSqlConnectionInfoObj(sqlConnectInfo);
                    return false;
                }
                else
                {
                    dataPrepEditorFrame.getAssociatedObject().setModified(true);
                }
            }
        }
        
        // Reached when no connection was needed or the data opened; the new settings replace the
        // saved ones.
        dataPrepEditorFrame.getAssociatedObject().getRulesObject().
            setSqlConnectionInfoObj(sqlConnectInfo);
        return true;
    } // handleRetrieve()

	/*-----------------------------------------------------------------------*
	 * Handles the Save request.
	 *-----------------------------------------------------------------------*/
	public void handleSave()
	{
		// Unlike retrieve, save allows no selection. The data source name and map are then left at
		// the new object's defaults, and the user name and password are not carried over.
		int selectIndex = dataSourcesList.getSelectedIndex();
		SqlConnectionInfo sqlConnectInfo = new DPSqlConnectionInfo();
		
		if (selectIndex != -1)
		{
			SqlDataSource sqlDataSource =
				(SqlDataSource)dataSourceList.get(selectIndex);
				
			sqlConnectInfo.setSqlDataSourceName(
			   sqlDataSource.getSqlDSName());
			sqlConnectInfo.setSqlDataSourceMap(sqlDataSource.getSqlMap());
		}
		
		sqlConnectInfo.setSqlServer(serverTF.getText());
		sqlConnectInfo.setSqlApplication(applicationTF.getText());
		sqlConnectInfo.setSqlDatabase(databaseTF.getText());
		sqlConnectInfo.setSqlFrom(fromTA.getText());
		sqlConnectInfo.setSqlSelect(selectTA.getText());
		sqlConnectInfo.setSqlWhere(whereTA.getText());
		sqlConnectInfo.setSqlDictionary(dictionaryTF.getText());
		// Overwrites the rules object's connection info without contacting any server.
		dataPrepEditorFrame.getAssociatedObject().getRulesObject().
			setSqlConnectionInfoObj(sqlConnectInfo);
	}

    public JList getDataSourcesList ()
    {
        return dataSourcesList;
    }

    
    /**
     * The constructor already loads the data sources, so an empty list model means none came back
     * for this server. The modal dialog is centred and shown only when at least one exists;
     * setVisible blocks until it is hidden.
     */
    public static void showDialog(DataPrepEditorFrame dataPrepEditorFrame,
                                  String activeServerName)
    {
        DPOpenSqlDialog openSqlDialog =
             new DPOpenSqlDialog(dataPrepEditorFrame, activeServerName);

        if (openSqlDialog.getDataSourcesList().getModel().getSize() != 0)
        {   
            DialogUtils.centerDialog(openSqlDialog);
            openSqlDialog.setVisible(true);
        }
        else
        {
            // The error title and text are literal strings, not resource lookups.
            StandardMessages.showErrorMessage("Error",
              "There are no SQL Data Sources available.");
        }
    } // showDialog(DataPrepEditorFrame, String)
} // class DPOpenSqlDialog

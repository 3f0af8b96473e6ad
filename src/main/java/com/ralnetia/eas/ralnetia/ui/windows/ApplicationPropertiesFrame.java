/*
 * Shows one server application's properties in an internal frame: a General tab of editable
 * settings and a Statistics tab of read-only values, under a header that shows server:application
 * and the load status. The constructor sets the application and server first. jbInit then loads
 * the resource bundle, builds the header, buttons and trees, and calls initialize, which copies
 * appObj's current properties into the widgets. Apply validates the attachment size, rebuilds an
 * ApplicationProperties from the widgets and sends it as XML in an AppSetProperties command, while
 * Refresh re-requests the properties and reloads the widgets. The shared changedProps field is the
 * baseline that hasChanges compares against, so closing can prompt the user to save edits.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.client.intf.CComboBoxEditor;
import com.ralnetia.eas.client.intf.CDesktopPane;
import com.ralnetia.eas.client.intf.CRestrictedNumericTextField;
import com.ralnetia.eas.client.intf.CStyledDocument;
import com.ralnetia.eas.client.intf.Console;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.ApplicationProperties;
import com.ralnetia.eas.ralnetia.defs.Definitions;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.ApplicationRequestHelper;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ServerRequestHelper;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.ApplicationInfo;
import com.ralnetia.eas.net.xml.RalnetiaAppList;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.CloseButton;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeCheckBox;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;
import com.ralnetia.eas.ui.ptree.PTreeComboBox;
import com.ralnetia.eas.ui.ptree.PTreeComboBoxNode;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreeNumericField;
import com.ralnetia.eas.ui.ptree.PTreeTextArea;
import com.ralnetia.eas.ui.ptree.PTreeTextAreaNode;
import com.ralnetia.eas.ui.ptree.PTreeTextFieldNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * Displays a property sheet for an application.
 */
public class ApplicationPropertiesFrame extends EInternalFrame
{
	/**
	 * Set once in the constructor from appObj. It is read by updateTitle and emailWindow to build
	 * the server:application text.
	 */
	Server server = null;
	Application appObj = null;

	JTabbedPane jTabbedPane = new JTabbedPane(); 

	JLabel appValueLabel = new JLabel();
	JLabel statusValueLabel = new JLabel();
	JLabel applicationLabel = new JLabel();
	JLabel statusLabel = new JLabel();

	PTreeLabelNode generalLabelNode = null;
	PTreeLabelNode statisticsLabelNode = null;
	PTreeTextAreaNode descriptionTANode = null;
	PTreeLabelNode startupOptionsLabelNode = null;
	PTreeLabelNode secOptionsLabelNode = null;
	PTreeCheckBoxNode allowAppCBNode = null;
	PTreeCheckBoxNode startWithRalnetiaCBNode = null;
	PTreeCheckBoxNode allowCommandsCBNode = null;
	PTreeCheckBoxNode allowConnectsCBNode = null;
	PTreeCheckBoxNode allowUpdatesCBNode = null;
	PTreeCheckBoxNode enableSecurityCBNode = null;
	PTreeComboBoxNode accessLevelCBNode = null;
	PTreeTextFieldNode expTimeTFNode = null;
	PTreeComboBoxNode fileSizeCBNode = null;

	PTreeLabelNode startTimeLabelNode = null;
	PTreeLabelNode elapsedTimeLabelNode = null;
	PTreeLabelNode numConnectionsLabelNode = null;
	PTreeLabelNode dataStorageTypeLabelNode = null;

	PTree generalPTree = null;
	PTree statisticsPTree = null;

	PTreeTextArea descriptionTA = null;
	PTreeCheckBox allowAppCB = null;
	PTreeCheckBox startWithRalnetiaCB = null;
	PTreeCheckBox allowCommandsCB = null;
	PTreeCheckBox allowConnectsCB = null;
	PTreeCheckBox allowUpdatesCB = null;
	PTreeCheckBox enableSecurityCB = null;
	PTreeComboBox accessLevelCB = null;
	PTreeNumericField expTimeTF = null;
	PTreeComboBox fileSizeCB = null;

	PTreeLabel startTimeLabel = null;
	PTreeLabel elapsedTimeLabel = null;
	PTreeLabel numConnectionsLabel = null;
	PTreeLabel dataStorageTypeLabel = null;

	String statusStr = "";
	boolean allowApp = true;
	boolean allowCommands;
	boolean allowConnects;
	boolean allowUpdates;
	boolean enableSecurity;
	boolean startWithRalnetia;
	boolean usingFile = false;
	String accessLevel = "Read";
	long lockTimeout;
	String description;
	int numOfConnects;
	String dataStorage;

	/**
	 * Created in initialize. It turns the numeric load status into display text for the header and
	 * the start-time row.
	 */
	Definitions.LoadStatus loadStatus = null;
	ResourceBundle resources = null;
	/**
	 * Baseline for hasChanges. It holds the loaded properties after applyGeneral and the submitted
	 * values after an Apply. It becomes null after a failed Apply or an exception, and hasChanges
	 * then falls back to appObj's properties.
	 */
	ApplicationProperties changedProps = null;

	/**
	 * Length handed to the CStyledDocument that backs the description text area.
	 */
	private static final int DESCR_MAX_CHARS = 79;

	/**
	 * Creates a new ApplicationPropertiesFrame object
	 * 
	 * @param appObj - the application whose properties are shown.
	 * @param usingFile - true to disable the Apply and Refresh actions.
	 */
	public ApplicationPropertiesFrame(Application appObj, boolean usingFile)
	{
		// appObj and server must be set before jbInit runs, because updateTitle and initialize
		// dereference both. Any exception is only printed, which can leave a partly built frame.
		super(appObj);
		this.usingFile = usingFile;
		try
		{
			this.appObj = appObj;
			server = this.appObj.getServer();
			// The base class's initialisation runs before this class's jbInit, which builds every
			// widget and then loads the data.
			super.jbInit();
			jbInit();
			frameIcon = ImageManager.getIcon(ImageManager.APPLICATION_16);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** 
	 * Initialize members of this class.
	 * 
	 * @exception Exception 
	 */
	private void initialize() throws Exception
	{
		// Fills the header status and both trees from appObj's current properties. Refresh calls
		// it again, so it overwrites any unsaved edits in the widgets.
		loadStatus = Definitions.createLoadStatus();
		statusValueLabel.setText(loadStatus.getString(appObj
				.getProperties().getStatus()));
		applyGeneral();
		applyStatistics();
	}

	/**
	 * Returns a new array on each call with the single non-numeric choice, "Unlimited". The
	 * validation, the combo box editor and the reload code all rely on this word.
	 */
	private String[] getFileSize()
	{
		String[] MAX_ATTACH = { "Unlimited" };
		return MAX_ATTACH;
	}

	private void applyStatistics() throws Exception
	{
		ApplicationProperties props = appObj.getProperties();

		try
		{
			// For any status other than 2, the start-time row shows the status text from
			// loadStatus instead of a time. The elapsed time and the connection count are filled
			// in either way.
			if (props.getStatus() != 2)
			{
				startTimeLabel.setText(loadStatus.getString((props
						.getStatus())));
			}
			else
			{
				startTimeLabel.setText("" + props.getElapsedTime().toStartTimeString());
			}
			elapsedTimeLabel
					.setText("" + props.getElapsedTime().toElapsedTimeString());
			numConnectionsLabel.setText(String.valueOf(props
					.getNumConnects()));

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Runs outside the try block, so the tree is redrawn even when reading a property failed
		// partway through.
		statisticsPTree.updateTreeDataDisplay();
	}

	private void applyGeneral() throws Exception
	{
		ApplicationProperties props = appObj.getProperties();
		// Uses the same object that appObj returns as the change baseline, so a fresh load reports
		// no changes.
		changedProps = props;

		try
		{
			descriptionTA.setText(props.getDescription());
			// The lock timeout is shown in units of 60. getChangedProperties multiplies by 60
			// again: 3600 shows as 60 and is sent back as 3600, while 90 shows as 1 and would be
			// sent back as 60.
			expTimeTF.setText(String.valueOf(props.getLockTimeOut() / 60));
			allowAppCB.setSelected(props.getLoadable());
			allowConnectsCB.setSelected(props.getAllowToConnect());
			allowCommandsCB.setSelected(props.getAllowCommands());
			allowUpdatesCB.setSelected(props.getAllowToUpdate());
			enableSecurityCB.setSelected(props.getSecurity());
			startWithRalnetiaCB.setSelected(props.getAutoLoad());

			Definitions.DataStorage dataStorageTypeValue = Definitions.createDataStorage();
			dataStorageTypeLabel.setText(dataStorageTypeValue
					.getString(props.getStorageType()));

			accessLevel = props.getAccessLevel();

			// The case-insensitive names map to indexes 0 to 4, in the same order as the items
			// added in buildGeneralPropertiesTree and the switch in getChangedProperties. A null
			// or unrecognised level leaves the previous selection in place.
			if (accessLevel != null)
			{
				if (accessLevel.equalsIgnoreCase("no_access"))
				{
					accessLevelCB.setSelectedIndex(0);
				}
				else if (accessLevel.equalsIgnoreCase("read"))
				{
					accessLevelCB.setSelectedIndex(1);
				}
				else if (accessLevel.equalsIgnoreCase("write"))
				{
					accessLevelCB.setSelectedIndex(2);
				}
				else if (accessLevel.equalsIgnoreCase("execute"))
				{
					accessLevelCB.setSelectedIndex(3);
				}
				else if (accessLevel.equalsIgnoreCase("dbdesign"))
				{
					accessLevelCB.setSelectedIndex(4);
				}
			}
			int fileSize = props.getAttachmentFileSize();

			// Items are cleared first so that a repeated call from Refresh does not pile up
			// earlier sizes.
			fileSizeCB.removeAllItems();
			String[] fileSizes = getFileSize();

			for (int i = 0; i < fileSizes.length; i++)
			{
				fileSizeCB.addItem(fileSizes[i]);
			}
			// Zero or a negative size selects "Unlimited". A positive size, for example 500, is
			// added as a second item "500" and selected.
			if (fileSize <= 0)
			{
				fileSizeCB.setSelectedItem("Unlimited");
			}
			else
			{
				String fileSizeStr = String.valueOf(fileSize);
				fileSizeCB.addItem(fileSizeStr);
				fileSizeCB.setSelectedItem(fileSizeStr);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Redraws the tree even if an exception stopped the copy partway.
		generalPTree.updateTreeDataDisplay();
	}

	/**
	 * Order matters here. The resource bundle must be loaded before the panels are built, because
	 * each panel localizes with it. getTabPane creates the tree widgets that initialize fills. The
	 * title is set only after packing.
	 */
	public void jbInit() throws Exception
	{
		resources = ResourceUtilities.getBundle(this.getClass(),
				Locale.getDefault());
		setPreferredSize(new Dimension(450, 450));

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(getLabelPanel(), BorderLayout.NORTH);
		getContentPane().add(getBtnPanel(), BorderLayout.SOUTH);
		getContentPane().add(getTabPane(), BorderLayout.CENTER);
		getContentPane().setBackground(jTabbedPane.getBackground());

		pack();
		updateTitle();
		initialize();
	}

	private JPanel getLabelPanel()
	{
		// A 2x2 grid with the captions in row 0 and the values in row 1: application in column 0
		// and status in column 1.
		JPanel headLabelsPanel = new JPanel(new GridBagLayout());
		headLabelsPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

		headLabelsPanel.setMinimumSize(new Dimension(346, 20));
		headLabelsPanel.setPreferredSize(new Dimension(480, 48));
		applicationLabel.setHorizontalAlignment(SwingConstants.LEFT);
		applicationLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		applicationLabel.setText("Application:");
		statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
		statusLabel.setIconTextGap(2);
		statusLabel.setText("Status");
		statusValueLabel.setText("");

		headLabelsPanel.add( applicationLabel , new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0));
		headLabelsPanel.add( appValueLabel , new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0), 0, 0));
		headLabelsPanel.add( statusLabel , new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0));
		headLabelsPanel.add( statusValueLabel , new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0));

		// Only the two captions are localized; the value labels are filled from data.
		LocalizeUtils.localizeWindow(resources, this, new Component[]
		{ applicationLabel, statusLabel });

		return headLabelsPanel;
	}
	
	/**
	 * Checks the attachment-size combo text and shows an error dialog when it is invalid.
	 * "Unlimited" passes: the digit loop is skipped and parseInt throws, but the catch ignores the
	 * exception for that word and true is returned. "12a" fails the digit check. "0" parses but is
	 * not positive. An empty string fails the length check.
	 */
	private boolean validMaxAttachFileSize()
	{
		String szMaxAttachFileSizeString = "";
		char[] aszMaxAttachFileSizeString;
		int iMaxAttachFileSizeVal = 0;
		boolean bInputIsValid = true;
		String szUnlimited = "Unlimited";

		try
		{			
			szMaxAttachFileSizeString = (String)fileSizeCB.getSelectedItem();
			szMaxAttachFileSizeString.trim();

			if (szMaxAttachFileSizeString.length() == 0)
			{
				bInputIsValid = false;
			}
			else if (szMaxAttachFileSizeString.compareToIgnoreCase(szUnlimited) != 0)
			{

				// Every character must be a digit, so signs, spaces and decimals all mark the
				// input invalid.
				aszMaxAttachFileSizeString =
					szMaxAttachFileSizeString.toCharArray();

				for (int i = 0; i < aszMaxAttachFileSizeString.length;
					i++)
				{
					if (!Character.isDigit(aszMaxAttachFileSizeString[i]))
					{
						bInputIsValid = false;
					}
				}
			}
		}
		catch (Exception e)
		{
		}

		try
		{
			if (bInputIsValid == true)
			{
				// Reached for all-digit text and for "Unlimited". Here parseInt either gives the
				// size or throws.
				iMaxAttachFileSizeVal =
					Integer.parseInt(szMaxAttachFileSizeString);

				if (iMaxAttachFileSizeVal <= 0)
				{
					bInputIsValid = false;
				}
			}
		}
		catch (NumberFormatException nfe)
		{
			// A NumberFormatException on all-digit text means the value is too large for an int,
			// for example "99999999999", so the exceeded-size message is shown instead of the
			// generic one.
			if (szMaxAttachFileSizeString.compareToIgnoreCase(szUnlimited) != 0)
			{
				String[] szErrorMsg = { "", "" };

				szErrorMsg[0] = resources.getString("exceededMaxAttachFileSizeMsg0");
				szErrorMsg[1] = resources.getString("exceededMaxAttachFileSizeMsg1");
										
				JOptionPane.showMessageDialog(null, 
					szErrorMsg, 
					resources.getString("Title"), 
					JOptionPane.ERROR_MESSAGE);

				return false;
			}
		}

		// Empty text, non-digit characters and values that are not positive all end here with the
		// generic invalid-size message.
		if (bInputIsValid == false)
		{
			JOptionPane.showMessageDialog(null, 
				resources.getString("invalidMaxAttachFileSizeMsg"), 
				resources.getString("Title"), 
				JOptionPane.ERROR_MESSAGE);

			return false;
		}

		return true;
	}

	/**
	 * Only the attachment size is checked before Apply. The timeout field is a PTreeNumericField
	 * created with its own range.
	 */
	private boolean validInputData()
	{
		return validMaxAttachFileSize();
	}

	private JPanel getBtnPanel()
	{
		JPanel btnPanel = new JPanel(new GridBagLayout());
		CloseButton closeButton = new CloseButton(false);
		JButton applyButton = new JButton();
		JButton refreshButton = new JButton();
		HelpButton helpButton = new HelpButton(RalnetiaUtilities
				.getContextHelpResources(this), "AppPropertiesWin");

		btnPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		applyButton.setText("Apply");
		refreshButton.setText("Refresh");
		
		refreshButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				refreshProperties();
			}
		});

		// Apply stops at the first failed validation, and the validation has already shown its
		// dialog. Otherwise the properties are sent.
		applyButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (!validInputData())
				{
					return;
				}

				setProperties();
			}
		});

		// In file mode there is no live server action, so both server-bound buttons are disabled.
		// Close and Help stay enabled.
		if (usingFile)
		{
			refreshButton.setEnabled(false);
			applyButton.setEnabled(false);
		}

		LocalizeUtils.localizeWindow(resources, this, new Component[]
		{ applyButton, refreshButton, helpButton, closeButton });

		// The buttons fill columns 1 to 4 of a single row, with Help last on the right.
		btnPanel.add(applyButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		btnPanel.add(refreshButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		btnPanel.add(closeButton, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		btnPanel.add(helpButton, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 5, 0));

		return btnPanel;
	}

	private Component getTabPane()
	{
		jTabbedPane.setBorder(BorderFactory.createEmptyBorder());
		jTabbedPane.setPreferredSize(new Dimension(480, 360));
		// Building these panels creates the tree fields that applyGeneral and applyStatistics
		// later write into.
		jTabbedPane.add(getGeneralPanel(), "General");
		jTabbedPane.add(getStatPanel(), "Statistics");
		return jTabbedPane;
	}

	private JPanel getGeneralPanel()
	{
		JPanel genProperties = new JPanel(new GridBagLayout());
		genProperties.add(buildGeneralPropertiesTree(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(4, 0, 0, 0), 0, 0));
		return genProperties;
	}

	private JPanel getStatPanel()
	{
		JPanel statProperties = new JPanel(new GridBagLayout());
		
		statProperties.add(buildStatisticsPropertiesTree(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(4, 0, 0, 0), 0, 0));
		return statProperties;
	}

	private Component buildStatisticsPropertiesTree()
	{
		// A root label node with three read-only label rows. applyStatistics fills their
		// PTreeLabel values.
		statisticsLabelNode = new PTreeLabelNode(null, true, "Statistics");
		startTimeLabel = new PTreeLabel("");
		startTimeLabelNode = new PTreeLabelNode(startTimeLabel, true, "StartTime");
		elapsedTimeLabel = new PTreeLabel("");
		elapsedTimeLabelNode = new PTreeLabelNode(elapsedTimeLabel, true, "ElapsedTime");
		numConnectionsLabel = new PTreeLabel("");
		numConnectionsLabelNode = new PTreeLabelNode(numConnectionsLabel, true, "NumConnections");

		statisticsLabelNode.add(startTimeLabelNode);
		statisticsLabelNode.add(elapsedTimeLabelNode);
		statisticsLabelNode.add(numConnectionsLabelNode);

		statisticsPTree = new PTree(statisticsLabelNode);
		statisticsPTree.setEditable(true);
		statisticsPTree.setShowsRootHandles(true);

		try
		{
			// A localization failure is swallowed so that the tree is still returned and shown.
			LocalizeUtils.localizeTreeNodes(resources, new Object[]
			{ statisticsLabelNode, startTimeLabelNode,
					elapsedTimeLabelNode, numConnectionsLabelNode });
		}
		catch (Exception ex)
		{
			;
		}

		return new JScrollPane(statisticsPTree);
	}

	/**
	 * Creates Property page.
	 * 
	 * @return Component
	 */
	private Component buildGeneralPropertiesTree()
	{
		generalLabelNode = new PTreeLabelNode(null, true, "general");
		descriptionTA = new PTreeTextArea("");
		// The description is backed by a CStyledDocument given DESCR_MAX_CHARS.
		descriptionTA.setDocument(new CStyledDocument(DESCR_MAX_CHARS));
		descriptionTANode = new PTreeTextAreaNode(descriptionTA, true,
				"Description");

		startupOptionsLabelNode = new PTreeLabelNode(null, true, "Startup");
		allowAppCB = new PTreeCheckBox("", true);
		allowAppCBNode = new PTreeCheckBoxNode(allowAppCB, false, "AllowApp");
		startWithRalnetiaCB = new PTreeCheckBox("", true);
		startWithRalnetiaCBNode = new PTreeCheckBoxNode(startWithRalnetiaCB,
				false, "StartWRalnetia");

		secOptionsLabelNode = new PTreeLabelNode(null, true, "SecurityOptions");

		allowCommandsCB = new PTreeCheckBox("", true);
		allowCommandsCBNode = new PTreeCheckBoxNode(allowCommandsCB, false,
				"AllowCommands");
		allowConnectsCB = new PTreeCheckBox("", true);
		allowConnectsCBNode = new PTreeCheckBoxNode(allowConnectsCB, false,
				"AllowConnects");
		allowUpdatesCB = new PTreeCheckBox("", true);
		allowUpdatesCBNode = new PTreeCheckBoxNode(allowUpdatesCB, false,
				"AllowUpdates");
		enableSecurityCB = new PTreeCheckBox("", true);
		enableSecurityCBNode = new PTreeCheckBoxNode(enableSecurityCB, false,
				"EnableSecurity");

		startupOptionsLabelNode.add(allowAppCBNode);
		startupOptionsLabelNode.add(startWithRalnetiaCBNode);

		secOptionsLabelNode.add(allowCommandsCBNode);
		secOptionsLabelNode.add(allowConnectsCBNode);
		secOptionsLabelNode.add(allowUpdatesCBNode);
		secOptionsLabelNode.add(enableSecurityCBNode);

		// The item order is the index contract shared with applyGeneral and getChangedProperties:
		// None 0, Read 1, Write 2, Calculate 3, Database Designer 4.
		accessLevelCB = new PTreeComboBox();
		accessLevelCB.addItem("None");
		accessLevelCB.addItem("Read");
		accessLevelCB.addItem("Write");
		accessLevelCB.addItem("Calculate");
		accessLevelCB.addItem("Database Designer");
		accessLevelCBNode = new PTreeComboBoxNode(accessLevelCB, false,
				"AccessLevel");

		// The initial text is replaced by applyGeneral when the data loads.
		expTimeTF = new PTreeNumericField("4000", 0, 100000000);
		expTimeTFNode = new PTreeTextFieldNode(expTimeTF, false,
				"ExpirationTime");

		fileSizeCB = new PTreeComboBox();
		// The combo box is editable so that a numeric size can be typed. The custom editor's field
		// is cast to CRestrictedNumericTextField and given the "Unlimited" word through addList,
		// next to the matching combo items.
		fileSizeCB.setEditable(true);
		CComboBoxEditor cbe = new CComboBoxEditor();
		fileSizeCB.setEditor(cbe);
		
		String[] MAX_ATTACH = getFileSize();
		((CRestrictedNumericTextField) cbe.getEditorComponent()).addList(MAX_ATTACH);

		for (int i = 0; i < MAX_ATTACH.length; i++)
		{
			fileSizeCB.addItem(MAX_ATTACH[i]);
		}
		fileSizeCBNode = new PTreeComboBoxNode(fileSizeCB, false,
				"MaxAttachment");

		dataStorageTypeLabel = new PTreeLabel("");
		dataStorageTypeLabelNode = new PTreeLabelNode(dataStorageTypeLabel,
				true, "DataStorage");

		generalLabelNode.add(descriptionTANode);
		generalLabelNode.add(startupOptionsLabelNode);
		generalLabelNode.add(secOptionsLabelNode);
		generalLabelNode.add(accessLevelCBNode);
		generalLabelNode.add(expTimeTFNode);
		generalLabelNode.add(fileSizeCBNode);
		generalLabelNode.add(dataStorageTypeLabelNode);

		generalPTree = new PTree(generalLabelNode);
		generalPTree.setEditable(true);
		generalPTree.setShowsRootHandles(true);

		try
		{
			// Localizes every node of the tree. Failures are ignored for the same reason as on the
			// statistics tree.
			LocalizeUtils.localizeTreeNodes(resources, new Object[]
			{ generalLabelNode, descriptionTANode,
					startupOptionsLabelNode, allowAppCBNode,
					startWithRalnetiaCBNode, accessLevelCBNode,
					secOptionsLabelNode, expTimeTFNode, fileSizeCBNode,
					dataStorageTypeLabelNode, allowCommandsCBNode,
					allowUpdatesCBNode, enableSecurityCBNode,
					allowConnectsCBNode });
		}
		catch (Exception ex)
		{
			;
		}

		return new JScrollPane(generalPTree);

	} 

	/**
	 * Refreshes the application properties.
	 * 
	 */
	private void refreshProperties()
	{
		try
		{
			// On a failed request the widgets keep their old values and an error is shown. On
			// success initialize reloads everything from appObj, and changedProps is reset with
			// it.
			if (ApplicationRequestHelper.requestApplicationProperties(appObj, true) == false)
			{
				StandardMessages.showErrorMessage(resources,
						"Title", "RefreshFailed");
				return;
			}
			initialize();
			repaint();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a new ApplicationProperties from the current widget state. Apply uses it to send the
	 * values, and hasChanges uses it for comparison. Only the fields set here take part, so
	 * statistics and storage type are not carried over.
	 */
	private ApplicationProperties getChangedProperties()
	{
		ApplicationProperties props = new ApplicationProperties();

		switch (accessLevelCB.getSelectedIndex())
		{
		case 0:
			props.setAccessLevel("no_access");
			break;
		case 1:
			props.setAccessLevel("read");
			break;
		case 2:
			props.setAccessLevel("write");
			break;
		case 3:
			props.setAccessLevel("execute");
			break;
		case 4:
			// The load side matches "dbdesign" for index 4, so this writes the same value.
			props.setAccessLevel("dbdesign");
			break;
		// With no selection, index -1, the access level is left unset on the new object.
		default:
			break;
		}
		props.setDescription(descriptionTA.getText());
		props.setLoadable(allowAppCB.isSelected());
		props.setAutoLoad(startWithRalnetiaCB.isSelected());
		props.setAllowCommands(allowCommandsCB.isSelected());
		props.setAllowToConnect(allowConnectsCB.isSelected());
		props.setAllowToUpdate(allowUpdatesCB.isSelected());
		props.setSecurity(enableSecurityCB.isSelected());
		try
		{
			// Any text that does not parse, including "Unlimited", is stored as
			// ApplicationProperties.UNLIMITEDLROSIZE.
			props.setAttachmentFileSize(Integer.parseInt((String) fileSizeCB.getSelectedItem()));
		}
		catch (NumberFormatException nfe)
		{
			props.setAttachmentFileSize(ApplicationProperties.UNLIMITEDLROSIZE);
		}
		// Converts the displayed value back by multiplying by 60, the reverse of the division in
		// applyGeneral.
		props.setLockTimeOut(Long.parseLong(expTimeTF.getText()) * 60);

		return props;

	}

	/**
	 * Sends the changed properties to the server.
	 * 
	 * @return boolean - true if the server reported success.
	 */
	private boolean setProperties()
	{
		boolean success = false;
		String curName = "";

		// Updated before sending, so after a success it holds exactly the submitted values and
		// hasChanges returns false until the next edit.
		changedProps = getChangedProperties();

		Cursor orginalCursor = getCursor();

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try
		{
			// export application properties into XML format
			RalnetiaAppList list = new RalnetiaAppList();
			ArrayList ar = new ArrayList();
			ApplicationInfo info = new ApplicationInfo(appObj.getName(),
					changedProps);
			ar.add(info);
			String propXml = list.exportXml(ar, null).toString();

			Properties command = new Properties();

			command.setProperty("servername", appObj.getServer().getName());
			command.setProperty("appname", appObj.getName());
			command.setProperty("AppProperties_xml", propXml.toString());

			// The same name is used for the command sent and for the heading of the displayed
			// reply messages.
			curName = "AppSetProperties";

			// send the command down to the Ralnetia in XML package format.
			String xmlData = EssCommandManager.sendCommandGetString(curName,
					command);

			// parse the XML result
			RalnetiaMessageList messageList = new RalnetiaMessageList();
			messageList.importXml(xmlData);

			// display the returned messages
			ArrayList ml = messageList.getList();

			// An empty or missing reply list shows nothing and returns false, but changedProps
			// keeps the new values.
			if (ml == null || ml.size() == 0)
			{
			}
			else
			{
				DisplayMessages.displayMessages(ml, appObj.getServer()
						.getName()
						+ ":" + appObj.getName(), curName, false);
				// Only the first message's status decides the outcome: 0 counts as success, and
				// any other value counts as failure and clears changedProps.
				RalnetiaMessage msg = (RalnetiaMessage) ml.get(0);
				if (msg.getStatus() == 0)
				{
					StandardMessages.showStatus(RalnetiaUtilities
							.getMessagesResources(),
							"ApplicationPropertiesMessagesTitle",
							"ApplicationPropertiesApplySuccess", true);
					success = true;
				}
				else
				{
					StandardMessages.showStatus(RalnetiaUtilities
							.getMessagesResources(),
							"ApplicationPropertiesMessagesTitle",
							"ApplicationPropertiesApplyFailure", false);
					changedProps = null;
				}
			}
		}
		catch (Exception e)
		{
			changedProps = null;
			StandardMessages.showStatus(RalnetiaUtilities
					.getMessagesResources(),
					"ApplicationPropertiesMessagesTitle",
					"ApplicationPropertiesApplyFailure", false);
			System.err
					.println("Unable to export XML:ApplicationPropertiesFrame "
							+ e.getMessage());
			e.printStackTrace();
		}

		// The cursor is restored after the try block. Every Exception is caught above, so the wait
		// cursor does not stay after a failed send.
		setCursor(orginalCursor);

		return success;

	}
	
	/**
	 * Called by external users to open the frame.
	 * 
	 * @param application - corresponding application.
	 */
	public static void showFrame(Application application)
	{
		Console console = ConsoleManager.getConsoleInstance();
		CDesktopPane desktop = console.getDesktopPane();
		// If the desktop already reports a frame for this application, nothing new is opened.
		// Otherwise a frame is built in live mode with usingFile false.
		if (desktop.doesFrameExistFor(ApplicationPropertiesFrame.class,
				application, true))
		{
			return;
		}

		JFrame fComp = console.getFrameComponent();
		Cursor origCursor = fComp.getCursor();
		try
		{
			fComp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			ApplicationPropertiesFrame frame = new ApplicationPropertiesFrame(application,false);
			frame.setVisible(true);
			desktop.addFrame(frame);
		}
		finally
		{
			// The cursor is restored in finally, so it resets even when building the frame throws.
			fComp.setCursor(origCursor);
		}
	}

	/**
	 * Same as the one-argument form, but the caller chooses file mode. File mode disables Apply
	 * and Refresh and turns off change checks and email.
	 */
	public static void showFrame(Application application, boolean usingFile)
	{
		Console console = ConsoleManager.getConsoleInstance();
		CDesktopPane desktop = console.getDesktopPane();
		if (desktop.doesFrameExistFor(ApplicationPropertiesFrame.class,
				application, true))
		{
			return;
		}

		JFrame fComp = console.getFrameComponent();
		Cursor origCursor = fComp.getCursor();
		try
		{
			fComp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			ApplicationPropertiesFrame frame = new ApplicationPropertiesFrame(application,usingFile);
			frame.setVisible(true);
			desktop.addFrame(frame);
		}
		finally
		{
			fComp.setCursor(origCursor);
		}
	}

	public void sourceRenamed()
	{
		// Rebuilds the title and header label from the current server and application names.
		updateTitle();
	}

	/**
	 * Updates window's title and Application label, prepending it by server
	 * name.
	 */
	private void updateTitle()
	{
		// For example, "Title [ srv:app ]", where the leading word comes from the resource bundle.
		setTitle(getString("Title") + " [ " + server.getName() + ":"
				+ appObj.getName() + " ]");
		appValueLabel.setText(server.getName() + ":"
				+ appObj.getName());
	}

	public boolean isPrintable()
	{
		return true;
	}

	public void startPrinting(CPrintable p)
	{
		// The print layout is the header pairs first, then the General tree and the Statistics
		// tree, each on its own line.
		p.addKeyValue(applicationLabel.getText(), appValueLabel.getText());
		p.addKeyValue(statusLabel.getText(), statusValueLabel.getText());
		p.startNewLine();
		p.addObject(generalPTree);
		p.startNewLine();
		p.addObject(statisticsPTree);
	}

	public boolean isEmailable()
	{
		// Email needs a live application, so file mode never allows it.
		return (appObj != null && !usingFile);
	}

	public void emailWindow()
	{
		String title = getString("Properties") + " [ " + server.getName()
				+ ":" + appObj.getName() + " ]";
		ServerRequestHelper.requestEmailProperties(appObj, title);
	}

/**
	 * hasChanges method to check if values in the fields have been changed
	 * 
	 * @return hasChanges boolean - true if yes, false if no
	 */
	public boolean hasChanges()
	{
		// File mode never reports changes, so closing never prompts there.
		if (usingFile)
		{
			return false;
		}

		ApplicationProperties currentProperties = getChangedProperties();
		if (changedProps != null)
		{
			// Compared with equals against the last loaded or applied values. When a failed Apply
			// has cleared the baseline, the comparison is against appObj's properties.
			return !currentProperties.equals(changedProps);
		}
		else
		{
			return !currentProperties.equals(appObj.getProperties());
		}
	}

	/**
	 * checkModified method to check if values in the fields have been changed
	 * and asks the user if he wants to save these values
	 * 
	 * @return boolean - false if saving failed or "Cancel" was pressed, true
	 *         otherwise
	 */
	private boolean checkModified()
	{
		// Starting at NO_OPTION means a frame with no changes skips the dialog and returns true.
		int value = JOptionPane.NO_OPTION;

		if (hasChanges())
		{
			value = JOptionPane.showConfirmDialog(this,
					getString("ValuesChangedWarning"), getTitle(),
					JOptionPane.YES_NO_CANCEL_OPTION);
		}

		// Yes saves the values, and a failed save keeps the frame open. No discards the edits and
		// allows the close. Cancel or closing the dialog vetoes it.
		if (value == JOptionPane.YES_OPTION)
		{
			if (setProperties() == false)
			{
				return false;
			}
		}
		else if (value == JOptionPane.CANCEL_OPTION || value == JOptionPane.CLOSED_OPTION)
		{
			return false;
		}
		return true;
	}

	public void doDefaultCloseAction()
	{
		// Returns without calling the base close when the user cancels or the save fails, so the
		// frame stays open.
		if (!checkModified())
		{
			return;
		}
		super.doDefaultCloseAction();
	}

	public void setClosed(boolean b) throws java.beans.PropertyVetoException
	{
		// The prompt runs for any argument. Returning without calling super keeps the frame's
		// closed state unchanged.
		if (!checkModified())
		{
			return;
		}
		super.setClosed(b);
	}

	public boolean isThisYou(Object obj)
	{
		// Matches only the exact Application instance, by reference, and never an equal copy.
		return (obj != null && obj == appObj);
	}

	private String getString(String key)
	{
		return ResourceUtilities.getStringSafely(resources, key);
	}

	public void dispose()
	{
		// Clears every component and data reference before the base dispose. No other method of
		// this frame should run afterwards, because nearly all of them dereference these fields.
		appValueLabel = null;
		statusValueLabel = null;
		applicationLabel = null;
		statusLabel = null;
		generalLabelNode = null;
		statisticsLabelNode = null;
		descriptionTANode = null;
		startupOptionsLabelNode = null;
		secOptionsLabelNode = null;
		allowAppCBNode = null;
		startWithRalnetiaCBNode = null;
		allowCommandsCBNode = null;
		allowConnectsCBNode = null;
		allowUpdatesCBNode = null;
		enableSecurityCBNode = null;
		accessLevelCBNode = null;
		expTimeTFNode = null;
		fileSizeCBNode = null;
		startTimeLabelNode = null;
		elapsedTimeLabelNode = null;
		numConnectionsLabelNode = null;
		dataStorageTypeLabelNode = null;
		generalPTree = null;
		statisticsPTree = null;

		descriptionTA = null;
		allowAppCB = null;
		startWithRalnetiaCB = null;
		allowCommandsCB = null;
		allowConnectsCB = null;
		allowUpdatesCB = null;
		enableSecurityCB = null;
		accessLevelCB = null;
		expTimeTF = null;
		fileSizeCB = null;

		startTimeLabel = null;
		elapsedTimeLabel = null;
		numConnectionsLabel = null;
		dataStorageTypeLabel = null;
		loadStatus = null;
		resources = null;
		changedProps = null;

		resources = null;
		jTabbedPane = null;
		server = null;
		appObj = null;
		super.dispose();
	}

}

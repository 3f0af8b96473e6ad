package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.client.intf.CDesktopPane;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.api.dataprep.DPEInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultExcelFileObject;
import com.ralnetia.eas.ralnetia.defs.DefaultLotusFileObject;
import com.ralnetia.eas.ralnetia.defs.DefaultNamedObject;
import com.ralnetia.eas.ralnetia.defs.DefaultRulesObject;
import com.ralnetia.eas.ralnetia.defs.DefaultTextFileObject;
import com.ralnetia.eas.ralnetia.defs.RulesObject;
import com.ralnetia.eas.ralnetia.ui.DataPrepRequestHelper;
import com.ralnetia.eas.ralnetia.ui.SaveAsUtil;
import com.ralnetia.eas.ralnetia.ui.Settings;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPAssociatedObject;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPDataFile;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPDimBuildUtil;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPDisplayOptions;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPMenu;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPSplitPane;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPSqlConnectionInfo;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPTable;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPTablePanel;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPToolBar;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPUndoFieldEdit;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.print.CPrintable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

/**
 * <code>DataPrepEditorFrame</code> is the widget where a rulesfile can be viewed and edited
 */
public class DataPrepEditorFrame extends EInternalFrame
{

	private static final String HELPREFERENCE_KEY = "HelpReference";
	public static int		instanceCount	= 1;

	/*class that stores the attributes with the Data Prep Template Window */
	private DPAssociatedObject	associatedObject	= null;
	private ResourceBundle		resources			= null;
	private boolean				isLocked			= false;

	// Data Prep related panels
	private DPSplitPane			splitPane			= new DPSplitPane();

	// the object that creates the undo/redo mechanism
	private DPUndoFieldEdit		undoFieldEdit		= null;
	private SaveAsUtil			saveAsUtil			= null;

	// accepts a File or DefaultRulesObject source without acting on it
	private AbstractAction		dataRulesAction		= new AbstractAction()
	{
		public void actionPerformed(ActionEvent e)
		{
			Object source = e.getSource();
			if (source instanceof File)
			{
				Object fileSource = source;
			}
			else if (source instanceof DefaultRulesObject)
			{
				Object rulesSource = source;
			}
		}
	};

	/**
	 * 
	 * @param file
	 */
	public void openDataFile(File file)
	{
		if (file == null) return;

		String serverName = "";
		String appName = "";
		String dbName = "";

		// pass the serverName, appName, dbName and file
		//
		// create panel items
		DPDataFile dpDataFile = new DPDataFile(associatedObject, splitPane);
		dpDataFile.readHeaderRecords(serverName, appName, dbName, file);
		dpDataFile.readDataFile(serverName, appName, dbName, file);
		associatedObject.setFile(file);

		// update the DPEInfo object with file info
		DPEInfo dpeInfoObj = associatedObject.getRulesObject().getDPEInfoObject();
		// A local data file has no server, app or db, so values from an earlier server file are
		// cleared.
		dpeInfoObj.setDataFileServer(null);
		dpeInfoObj.setDataFileApp(null);
		dpeInfoObj.setDataFileDb(null);
		dpeInfoObj.setDataFile(file.getPath());
	}

	/**
	 * open the given data file, set the DP window attributes and update the DPE info in the associated object
	 * 
	 * @param defaultNamedObject the external data file object which is imported into rules file
	 */
	public void openDataFile(DefaultNamedObject defaultNamedObject)
	{
		String serverName = "";
		String appName = "";
		String dbName = "";

		DPDataFile dpDataFile = new DPDataFile(associatedObject, splitPane);

		if (defaultNamedObject != null)
		{
			// File name is the object name plus an extension from its type, e.g. an Excel object
			// "sales" becomes "sales.xls".
			File file = new File(defaultNamedObject.getName() + "." + getFileExtension(defaultNamedObject));

			DPEInfo dpeInfoObj = associatedObject.getRulesObject().getDPEInfoObject();

			dpeInfoObj.setDataFileDb(null);
			dpeInfoObj.setDataFile(defaultNamedObject.getName());
			dpeInfoObj.setDataFileType(getFileType(defaultNamedObject));

			// A database owner fills server, app and db. An application owner fills only server
			// and app, and db stays null.
			if (defaultNamedObject.getOwnerAsDatabase() != null)
			{
				Database db = defaultNamedObject.getOwnerAsDatabase();
				dbName = db.getName();
				appName = (db.getApplication()).getName();
				serverName = (db.getApplication()).getServer().getName();

				dpeInfoObj.setDataFileServer(serverName);
				dpeInfoObj.setDataFileApp(appName);
				dpeInfoObj.setDataFileDb(dbName);
			}
			else if (defaultNamedObject.getOwnerAsApplication() != null)
			{
				Application app = defaultNamedObject.getOwnerAsApplication();
				appName = app.getName();
				serverName = app.getServer().getName();
				dpeInfoObj.setDataFileServer(serverName);
				dpeInfoObj.setDataFileApp(appName);
			}

			dpDataFile.readHeaderRecords(serverName, appName, dbName, file);
			dpDataFile.readDataFile(serverName, appName, dbName, file);
		}
	}

	/**
	 * open sql data
	 * 
	 * @param sqlConnectionInfoObj the SQL connection info
	 */
	public int openSQLData(DPSqlConnectionInfo sqlConnectionInfoObj)
	{

		int ret = 0;

		String serverName = "";
		String appName = "";
		String dbName = "";

		DPDataFile dpDataFile = new DPDataFile(associatedObject, splitPane);

		ret = dpDataFile.readSQLFile(sqlConnectionInfoObj);
		// Fields and the header record are built only when readSQLFile returns 0. Any other value
		// is passed back to the caller unchanged.
		if (ret == 0)
		{
			// saving the connection obj in rulesObj
			associatedObject.getRulesObject().setSqlConnectionInfoObj(sqlConnectionInfoObj);
			// creating 0th recordNo corr. to col headings
			dpDataFile.setupSQLHeaderRecords(serverName);
			// creating associated fields from the tableheadings
			dpDataFile.createFieldsFromRecords(serverName);
		}

		return ret;
	}

	/**
	 * get the extension of the fileType
	 * 
	 * @param defaultNamedObject the defaultNameObj
	 * @return returns the extensiopn
	 */
	private String getFileExtension(DefaultNamedObject defaultNamedObject)
	{

		if (defaultNamedObject instanceof DefaultTextFileObject)
			return "txt";
		else if (defaultNamedObject instanceof DefaultLotusFileObject)
		{
			// Lotus versions other than 2, 3 or 4 leave the switch and get "txt".
			int version = ((DefaultLotusFileObject) defaultNamedObject).getVersion();
			switch (version)
			{
				case 2:
					return "wk1";

				case 3:
					return "wk3";

				case 4:
					return "wk4";

			}

		}
		else if (defaultNamedObject instanceof DefaultExcelFileObject)
			return "xls";
		else
			return "txt"; // Could be a DefaultNamedFileObject, if there is an unknown file-type

		return "txt";
	}

	/**
	 * for the defaultNamedObjects, check for the type.
	 * 
	 * @param defaultNamedObject
	 * @return the data file type code
	 */
	private int getFileType(DefaultNamedObject defaultNamedObject)
	{

		if (defaultNamedObject instanceof DefaultTextFileObject)
			return 2048;
		else if (defaultNamedObject instanceof DefaultLotusFileObject)
		{
			// Lotus versions other than 2, 3 or 4 fall through to the same code as text files.
			int version = ((DefaultLotusFileObject) defaultNamedObject).getVersion();
			switch (version)
			{
				case 2:
					return 512;

				case 3:
					return 1024;

				case 4:
					return 32768;

			}

		}
		else if (defaultNamedObject instanceof DefaultExcelFileObject) return 256;

		// Default value for unknown type could be a text file
		return 2048;
	}

	/**
	 * Constructor to build a frame with all the defaults.
	 */
	public DataPrepEditorFrame()
	{
		super();
		try
		{
			associatedObject = new DPAssociatedObject();
			jbInit();
			initializeTextArea();
			initializeTable();
			setTitleString();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Constructor to build a frame from an existing view.
	 */
	public DataPrepEditorFrame(File file)
	{
		super(file);
		try
		{

			if (file != null)
			{
				associatedObject = new DPAssociatedObject(file);
				// Empty server, app, db and name because the rules object is read from the local
				// file.
				RulesObject ruleObj = DataPrepRequestHelper.readRulesObject("", "", "", "", isLocked, file, this);
				associatedObject.setRulesObject(ruleObj);
				expandFieldAttributeList();
				associatedObject.setEditable(true);
			}
			else
			{
				associatedObject = new DPAssociatedObject();
			}
			// Runs after the rules object is read, because jbInit builds the undo helper and table
			// against associatedObject.
			jbInit();
			initializeTextArea();
			setDPEInfo();
			initializeTable();
			setTitleString();

		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Constructor to build a frame from an existing Database.
	 */
	public DataPrepEditorFrame(Database db)
	{
		super(db);
		try
		{
			associatedObject = new DPAssociatedObject();
			associatedObject.setAssociatedDatabase(db);
			jbInit();
			initializeTextArea();
			// Links the new rules object to the given database before the table is built from it.
			DPDimBuildUtil.setAssociationWithDb(associatedObject);
			initializeTable();
			setTitleString();

		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Constructor to build a frame from an existing object.
	 */
	public DataPrepEditorFrame(Object object)
	{
		super(object);
		try
		{

			// Any other object type leaves ruleObj null. jbInit and the rest of the setup are then
			// skipped, and the frame stays empty.
			DefaultRulesObject ruleObj = null;

			if (object instanceof DefaultRulesObject)
				ruleObj = (DefaultRulesObject) object;
			else
				System.out.println("the object is not of required type :: DefaultRulesObject");

			associatedObject = new DPAssociatedObject(ruleObj);

			if (ruleObj != null)
			{
				jbInit();
				// Must follow jbInit, which loads the resources used by the lock prompt, and
				// precede the read, which receives isLocked.
				setLockState();
				RulesObject rulesObject = DataPrepRequestHelper.readRulesObject(associatedObject.getAssociatedServerName(),
						associatedObject.getAssociatedAppName(), associatedObject.getAssociatedDbName(), associatedObject.getName(),
						isLocked, null, this);
				associatedObject.setRulesObject(rulesObject);
				expandFieldAttributeList();
				DPDimBuildUtil.setAssociationWithDb(associatedObject);
				initializeTextArea();
				setDPEInfo();
				initializeTable();
				// The object is editable only when this frame holds the lock.
				associatedObject.setEditable(isLocked);
				setTitleString();
			}

		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * set the DP editor window attributes from the DPE Info object. This is to be used during rendering the window.
	 */
	public void setDPEInfo()
	{
		// only if associatedObject, ruleObject, dpeInfoObj exist.
		if (associatedObject != null && associatedObject.getRulesObject() != null)
		{

			DPEInfo dpeInfoObj = associatedObject.getRulesObject().getDPEInfoObject();

			// A rules object without DPE info keeps all display defaults.
			if (dpeInfoObj == null) return;

			DPDisplayOptions displayOptionsObj = associatedObject.getDisplayOptionsObject();

			// A stored start record or view count of 0 is treated as unset and leaves the display
			// option's own value.
			if (dpeInfoObj.getStartRecord() != 0) displayOptionsObj.setStartRecord(dpeInfoObj.getStartRecord());

			if (dpeInfoObj.getViewCount() != 0) displayOptionsObj.setViewCount(dpeInfoObj.getViewCount());

			displayOptionsObj.setDataLoadFields(dpeInfoObj.getDataLoadFields());
			displayOptionsObj.setDimBuildFields(dpeInfoObj.getDimBuildFields());
			displayOptionsObj.setGridLines(dpeInfoObj.getGridLines());
			displayOptionsObj.setRawData(dpeInfoObj.getRawData());
			displayOptionsObj.setIgnoreFields(dpeInfoObj.getIgnoreFields());
		}
	}

	/**
	 * Class global factory method to install a new instance of this widget type to the desktop pane.
	 */
	public static void installNewFrame()
	{
		DataPrepEditorFrame frame = null;
		frame = new DataPrepEditorFrame();
		CDesktopPane desktopPane = ConsoleManager.getConsoleInstance().getDesktopPane();
		desktopPane.addFrame(frame);
	}

	/**
	 * Class global factory method to install a new instance of this widget type to the desktop pane, using a supplied
	 * source.
	 */
	public static void installNewFrame(File file)
	{
		ConsoleManager.getConsoleInstance().getDesktopPane().addFrame(new DataPrepEditorFrame(file));
	}

	/**
	 * Installs a new frame from a database object.
	 */
	public static void installNewFrame(Database source)
	{
		ConsoleManager.getConsoleInstance().getDesktopPane().addFrame(new DataPrepEditorFrame(source));
	}

	/**
	 * Instantiate a new frame instance from some kind of object source, unless a frame for that object already exists.
	 */
	public static void installNewFrame(Object userObject)
	{
		// delegate frame placement to desktop pane object.
		//
		// call looks for existing instances
		CDesktopPane desktopPane = ConsoleManager.getConsoleInstance().getDesktopPane();
		// Passing true asks the desktop to look for an existing frame for userObject. A new frame is
		// added only when none is found.
		if (!desktopPane.doesFrameExistFor(DataPrepEditorFrame.class, userObject, true))
		{
			// else add new frame
			desktopPane.addFrame(new DataPrepEditorFrame(userObject));
		}
	}

	/**
	 * Frame initialization goes here.
	 * <p>
	 */
	public void jbInit() throws Exception
	{
		super.jbInit();
		// prepare undoFieldEdit
		undoFieldEdit = new DPUndoFieldEdit(null, associatedObject, splitPane);
		// Set the frame for resource bundle
		try
		{
			resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
			getContentPane().add(splitPane);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}

		// Uses resources loaded above. If loading failed, resources stays null.
		helpAction.setDefaultURL(ResourceUtilities.getStringSafely(resources, HELPREFERENCE_KEY));

		m_toolbar = new DPToolBar(this);
		pack();
		// Installs the listener that prompts to save and releases the lock when the frame closes.
		addVetoableChangeListener(new CloseListener());
	}

	/**
	 * Returns the menus of this frame
	 * 
	 * @return Component[] of DataPrepEditor menu items
	 */
	public Component[] getFrameMenus()
	{
		return new DPMenu(this).getFrameMenus();
	}

	/**
	 * initialize the text area
	 */
	private void initializeTextArea()
	{
		// set the text area
		splitPane.getTextArea().setText("");
		splitPane.getTextArea().setEditable(false);
	}

	/**
	 * initialize the table with given rules file, if it exists
	 */
	private void initializeTable()
	{
		// only if associatedObject, ruleObject exist.
		if (associatedObject == null || associatedObject.getRulesObject() == null) return;

		RulesObject ruleObj = associatedObject.getRulesObject();
		DPTablePanel tablePanel = splitPane.getTablePanel();

		if (ruleObj != null)
		{
			tablePanel.setTableData(associatedObject);
		}
	}

	/**
	 * To identify the object passed is the ruleObject of this frame
	 * */
	public boolean isThisYou(Object object)
	{
		// Identity comparison: true only for the very rules object instance this frame was opened
		// with.
		return (object != null && object == associatedObject.getDefaultRulesObject());
	}

	// sets the title string to the editor name followed by
	// [server:app:db:ruleObjName], the file path or an untitled name
	private void setTitleString()
	{
		// Needs resources, so it may only run after jbInit has loaded the bundle.
		String dpeString = new StringBuffer().append(resources.getString("DataPrepEditor")).append(" ").toString();
		String fileName = "";

		switch (associatedObject.getRulesObjectType())
		{
			// RulesObject.FILE
			case (0):
				if (associatedObject.getFile() != null)
				{
					fileName = associatedObject.getFile().getPath();
				}
				else
				{
					// RulesObject in memory
					fileName = "Untitled" + instanceCount++;
				}
				break;

			// RulesObject.DATABASE
			case (1):
				if (associatedObject == null || associatedObject.getName().equals(""))
				{
					fileName = "Untitled" + instanceCount++ + "." + "rul";

				}
				else
				{
					String associatedDbString = "";

					// Without a database the title shows only server:app, then the object name,
					// e.g. [srv:app:rules1].
					if (associatedObject.getAssociatedDatabase() == null || associatedObject.getAssociatedDatabase().equals(""))
					{
						associatedDbString = new StringBuffer().append(associatedObject.getAssociatedServerName()).append(":")
								.append(associatedObject.getAssociatedAppName()).toString();
					}
					else
					{
						associatedDbString = new StringBuffer().append(associatedObject.getAssociatedServerName()).append(":")
								.append(associatedObject.getAssociatedAppName()).append(":").append(associatedObject.getAssociatedDbName())
								.toString();
					}

					fileName = new StringBuffer().append(associatedDbString).append(":").append(associatedObject.getName()).toString();
				}
				break;

			// Unknown types, including -1, get an untitled name and also advance the shared
			// counter.
			case (-1):
			default:
				fileName = "Untitled" + instanceCount++;
		}

		setTitle(new StringBuffer().append(dpeString).append("[").append(fileName).append("]").toString());
		updateUI();
	}

	// the below methods indicate whether the window can be printed or not
	// should return true if the window has the specific feature
	public boolean isPrintable()
	{
		return true;
	}

	public void startPrinting(CPrintable printable)
	{
		printable.addObject(splitPane.getTablePanel().getTable());
	}

	public boolean isSaveable()
	{
		return true;
	}

	public boolean isModified()
	{
		return false;
	}

	public DPAssociatedObject getAssociatedObject()
	{
		return associatedObject;
	}

	public DPTable getTable()
	{
		return splitPane.getTablePanel().getTable();
	}

	public DPSplitPane getSplitPane()
	{
		return splitPane;
	}

	/**
	 * Saves the edited rules object by delegating to doSaveWindow
	 */
	public void saveWindow()
	{
		doSaveWindow();
	}

	private void setLockState()
	{
		// based on the settings, set the lock/read-only state
		Settings settings = Settings.getInstance();
		int state = settings.getOpenMethod();
		switch (state)
		{
			case 0:
				setLocked(true);
				break;
			case 1:
				setLocked(false);
				break;
			case 2:
				// No, or closing the dialog, opens the object without a lock.
				if (JOptionPane.showConfirmDialog(this, resources.getString("LockObjectQuestion") + " "
						+ associatedObject.getName(), resources.getString("LockObjectTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
				{

					setLocked(false);
				}
				else
				{
					setLocked(true);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Sets the lock state of the rules object.
	 * 
	 * @param locked
	 *            true if the db item was locked, else false
	 */
	public void setLocked(boolean locked)
	{
		this.isLocked = locked;
	}

	/**
	 * gets the locked state of the db item
	 * 
	 * @return boolean true if the db item was locked, else false
	 */
	public boolean getLocked()
	{
		return isLocked;
	}

	/**
	 * Saves the edited rules object to its file or database.
	 */
	public boolean doSaveWindow()
	{

		// Also called from the close listener. An unmodified object counts as a successful save so
		// the close is not vetoed.
		if (!associatedObject.isModified())
		{
			// return true and do nothing
			return true;
		}

		// Display options must be copied into the DPE info before writing, or view settings and
		// field widths would not be stored.
		updateDPEInfo();

		if (associatedObject.getRulesObjectType() == 0)
		{
			try
			{
				if (!DataPrepRequestHelper.saveRulesObject("", "", "", "", associatedObject.getFile(), associatedObject)) return false;

			}
			catch (Exception e)
			{
				System.out.println("Error in writing the file");
				e.printStackTrace();
				return false;
			}

			associatedObject.setModified(false);
			return true;
		}

		else
		// if the rulesObject is of type database
		{
			DefaultRulesObject defaultRulesObject = associatedObject.getDefaultRulesObject();

			// A non-empty name means the database object has been saved once. Otherwise it falls
			// through to the save-as dialog.
			if (defaultRulesObject != null && defaultRulesObject.getName() != null && defaultRulesObject.getName().length() != 0)
			{
				// the rules file has been saved atleast once, that is it can be saved again
				if (!isLocked)
				{
					StandardMessages.showErrorMessage(resources, "RalnetiaError", "ObjectNotLocked");
					return false;
				}

				if (!DataPrepRequestHelper.saveRulesObject(associatedObject.getAssociatedServerName(), associatedObject.getAssociatedAppName(),
						associatedObject.getAssociatedDbName(), associatedObject.getName(), null, associatedObject)) return false;
				associatedObject.setModified(false);

			}
			else
			{
				saveAsWindow();
				return !associatedObject.isModified();
			}

		}

		return true;
	}

	/**
	 * updates the DPInfo object from display options object, before saving the rule object.
	 */
	private void updateDPEInfo()
	{

		DPEInfo dpeInfoObj = associatedObject.getRulesObject().getDPEInfoObject();
		DPDisplayOptions displayOptionsObj = associatedObject.getDisplayOptionsObject();

		dpeInfoObj.setStartRecord(displayOptionsObj.getStartRecord());
		dpeInfoObj.setViewCount(displayOptionsObj.getViewCount());

		dpeInfoObj.setDataLoadFields(displayOptionsObj.getDataLoadFields());
		dpeInfoObj.setDimBuildFields(displayOptionsObj.getDimBuildFields());
		dpeInfoObj.setGridLines(displayOptionsObj.getGridLines());
		dpeInfoObj.setRawData(displayOptionsObj.getRawData());

		dpeInfoObj.setIgnoreFields(displayOptionsObj.getIgnoreFields());

		ArrayList fieldWidthList = dpeInfoObj.getFieldWidthList();
		int fieldWidthListSize = fieldWidthList.size();
		int totalFieldNum = associatedObject.getRulesObject().getNumFields();

		// pad missing field widths with the default width
		for (int i = fieldWidthListSize; i < totalFieldNum; i++)
		{
			fieldWidthList.add(new Double(12.0));
		}
	}

	/**
	 * returns the undoFieldEdit
	 * */
	public DPUndoFieldEdit getUndoFieldEdit()
	{
		return undoFieldEdit;
	}

	public void saveAsObject(Object target)
	{
		boolean isSuccess = false;

		if (target instanceof File)
		{

			// Type and file are switched before the save and reverted if saveRulesObject fails or
			// returns false.
			short oldRulesObjectType = associatedObject.getRulesObjectType();
			File oldFile = associatedObject.getFile();
			associatedObject.setRulesObjectType((short) 0);

			try
			{
				File file = (File) target;
				// endsWith is case-sensitive. "/tmp/load" becomes "/tmp/load.rul", and
				// "/tmp/load.RUL" becomes "/tmp/load.RUL.rul".
				if (!file.getPath().endsWith(".rul"))
					file = new File(file.getPath() + "." + "rul");

				associatedObject.setFile(file);
				updateDPEInfo();
				isSuccess = DataPrepRequestHelper.saveRulesObject("", "", "", "", file, associatedObject);

				if (!isSuccess)
				{
					associatedObject.setRulesObjectType(oldRulesObjectType);
					associatedObject.setFile(oldFile);
				}
				else
				{
					associatedObject.setModified(false);
				}

				// unlock the original database object
				if (isSuccess && oldRulesObjectType == 1 && associatedObject.getDefaultRulesObject() != null)
				{
					DataPrepRequestHelper.requestUnlock(associatedObject.getDefaultRulesObject());
				}

			}
			catch (Exception e)
			{
				System.out.println("Error in writing the file");
				e.printStackTrace();
				if (!isSuccess)
				{
					associatedObject.setRulesObjectType(oldRulesObjectType);
					associatedObject.setFile(oldFile);
					JOptionPane.showMessageDialog(this, "Error in writing the file", ConsoleManager.getConsoleInstance().getDefaultCaption(),
							JOptionPane.ERROR_MESSAGE);
				}
			}
		}

		if (target instanceof DefaultRulesObject)
		{

			// The lock on the currently associated database object is released before switching to
			// the new target. This happens even if the new name turns out to be empty and nothing
			// is saved.
			if (associatedObject.getDefaultRulesObject() != null)
			{
				DataPrepRequestHelper.requestUnlock(associatedObject.getDefaultRulesObject());
				setLocked(false);
			}

			DefaultRulesObject defaultRulesObj = (DefaultRulesObject) target;

			if (defaultRulesObj != null && defaultRulesObj.getName() != null && defaultRulesObj.getName().length() != 0)
			{
				updateDPEInfo();

				// the old associated object is to be stored to retrieve in case the write operation fails
				Database oldDatabase = associatedObject.getAssociatedDatabase();
				String oldName = associatedObject.getName();
				DefaultRulesObject oldDefaultRulesObject = associatedObject.getDefaultRulesObject();
				associatedObject.setDefaultRulesObject(defaultRulesObj);

				short oldRulesObjectType = associatedObject.getRulesObjectType();
				associatedObject.setAssociatedDatabase(defaultRulesObj.getOwnerAsDatabase());
				associatedObject.setName((defaultRulesObj).getName());
				associatedObject.setRulesObjectType((short) 1);

				isSuccess = DataPrepRequestHelper.saveRulesObject(associatedObject.getAssociatedServerName(),
						associatedObject.getAssociatedAppName(), associatedObject.getAssociatedDbName(), defaultRulesObj.getName(), null,
						associatedObject);

				if (!isSuccess)
				{
					associatedObject.setAssociatedDatabase(oldDatabase);
					associatedObject.setDefaultRulesObject(oldDefaultRulesObject);
					associatedObject.setName(oldName);
					associatedObject.setRulesObjectType(oldRulesObjectType);
				}
				else
				{
					DPDimBuildUtil.setAssociationWithDb(associatedObject);
					// A successful save to a database marks the frame as locked, so a later
					// doSaveWindow passes the lock check and saves in place.
					setLocked(true);
					associatedObject.setModified(false);
				}
			}
		}

		// The title changes only after a successful save, so a failed save-as leaves the old name
		// visible.
		if (isSuccess)
		{
			setTitleString();
		}
	}

	public void initSaveAsDialogComponents(JTabbedPane tabbedPane)
	{
		saveAsUtil = new SaveAsUtil(this, tabbedPane);
		ArrayList fileTypes = new ArrayList<String>();
		fileTypes.add("rul");
		saveAsUtil.setFileTypes(fileTypes);
		saveAsUtil.addPanels();
		// Selects the last tab after addPanels, the most recently added panel.
		tabbedPane.setSelectedIndex(tabbedPane.getTabCount() - 1);

		final Database db = UIFactory.locateDatabase(associatedObject.getAssociatedServerName(), associatedObject.getAssociatedAppName(),
				associatedObject.getAssociatedDbName());
		// The default directory is set only when a database matching the associated names is
		// found.
		if (db != null)
		{
			saveAsUtil.setDefaultDirectory(db);
		}
	}

	public void setFocusComponent()
	{
		if (saveAsUtil != null) saveAsUtil.setFocusComponent();
	}

	/**
	 * the below method takes care of instance clean up when the frame is closed
	 * 
	 * */
	public void dispose()
	{
		// After dispose these fields are null, so methods that read them must not be called.
		associatedObject = null;

		resources = null;
		splitPane = null;
		undoFieldEdit = null;

		super.dispose();
	}

	private void expandFieldAttributeList()
	{
		if (associatedObject.getRulesObject() != null)
		{
			LinkedList fieldAttributeInfoList = associatedObject.getRulesObject().getFieldAttributeInfoList();

			// Pads attributes the same way, one default FieldAttributeInfo per field beyond the
			// list size, so code indexing by field number finds an entry.
			if (fieldAttributeInfoList.size() < associatedObject.getRulesObject().getNumFields())
			{

				// fill the list up to numFields with default attributes
				for (int i = fieldAttributeInfoList.size(); i < associatedObject.getRulesObject().getNumFields(); i++)
				{
					fieldAttributeInfoList.add(new FieldAttributeInfo());
				}

			}

		}
	}

	/**
	 * verify whether the file is associated to an app/db
	 * */
	public boolean verifyIfAssociated()
	{
		String associatedServerName = associatedObject.getAssociatedServerName();
		String associatedAppName = associatedObject.getAssociatedAppName();
		String associatedDbName = associatedObject.getAssociatedDbName();

		// True when any of server, app or db name is non-null and non-empty. The inner null checks
		// never change the result.
		if ((associatedServerName != null && (associatedServerName == null || associatedServerName.length() != 0))
				|| (associatedAppName != null && (associatedAppName == null || associatedAppName.length() != 0))
				|| (associatedDbName != null && (associatedDbName == null || associatedDbName.length() != 0)))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	class CloseListener implements VetoableChangeListener
	{

		public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException
		{
			if (e.getPropertyName().equals("closed"))
			{
				Component source = (Component) e.getSource();

				Boolean oldValue = (Boolean) e.getOldValue();
				Boolean newValue = (Boolean) e.getNewValue();

				// Reacts only to the open-to-closed transition of the "closed" property. The
				// comparison is by identity with the Boolean constants, so it holds only for boxed
				// values that are those exact instances.
				if (oldValue == Boolean.FALSE && newValue == Boolean.TRUE)
				{
					// Stays 0 when nothing is modified, so an unmodified frame skips the prompt
					// and still reaches the unlock step below.
					int optionPick = 0;

					if (associatedObject.isModified())
					{
						optionPick = JOptionPane.showConfirmDialog(ConsoleManager.getConsoleInstance().getFrameComponent(),
								"Do you want to save the file?", ConsoleManager.getConsoleInstance().getDefaultCaption(),
								JOptionPane.YES_NO_CANCEL_OPTION);

						if (optionPick == JOptionPane.YES_OPTION)
						{
							// vetoing if the save is not successful, this is
							// applicable for a new rules fileor if the file is
							// not saved due to some reason
							boolean isSuccess = doSaveWindow();

							// Vetoing keeps the frame open, so a new rules object whose save-as is
							// cancelled, or a failed save, does not lose edits.
							if (!isSuccess) { throw new PropertyVetoException("close cancelled", e); }
						}
						else if (optionPick == JOptionPane.CANCEL_OPTION || optionPick == JOptionPane.CLOSED_OPTION)
						{
							throw new PropertyVetoException("close cancelled", e);
						}
					}

					// If the associated ruleObjectType is database and is
					// locked state, we release the lock.
					if (associatedObject.getRulesObjectType() == 1)
					{

						// A Cancel pick has already thrown above, so in practice this unlocks
						// whenever the frame holds the lock.
						if (isLocked && optionPick != JOptionPane.CANCEL_OPTION)
						{

							DataPrepRequestHelper.requestUnlock(associatedObject.getDefaultRulesObject());
						}

						// The lock flag is cleared for every database rules object, whether or not
						// an unlock request was sent.
						setLocked(false);
					}

				}
			}
		}

	}

}

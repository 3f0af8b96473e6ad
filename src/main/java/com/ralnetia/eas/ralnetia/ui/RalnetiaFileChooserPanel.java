package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultAliasTableFileObject;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.defs.DefaultExcelFileObject;
import com.ralnetia.eas.ralnetia.defs.DefaultLotusFileObject;
import com.ralnetia.eas.ralnetia.defs.DefaultNamedObject;
import com.ralnetia.eas.ralnetia.defs.DefaultOutlineFileObject;
import com.ralnetia.eas.ralnetia.defs.DefaultReportScript;
import com.ralnetia.eas.ralnetia.defs.DefaultRulesObject;
import com.ralnetia.eas.ralnetia.defs.DefaultTextFileObject;
import com.ralnetia.eas.ralnetia.defs.FileTypeAliasTable;
import com.ralnetia.eas.ralnetia.defs.FileTypeRalnetiaFiles;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DefaultFileFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

public class RalnetiaFileChooserPanel extends JPanel {

	private static final String FILE_FILTER_CHANGED_PROPERTY = "FilterChangedProperty";
	private static final String SELECTERROR_MESSAGE = "SelectErrorMessage";

	ResourceBundle resources = ResourceUtilities.getBundle(this.getClass(),
			Locale.getDefault());
	JPanel lowerPanel = new JPanel();
	JPanel topPanel = new JPanel();
	JPanel essPanel = new JPanel();
	JScrollPane listScroll = new JScrollPane();
	JComboBox positionCB = null;
	JLabel lookin = null;
	JButton upBtn = null;
	JLabel fileType = null;
	JComboBox fileTypeCB = null;
	JList list = null;
	Object[] maxlObjects = null;
	JLabel fileNameLabel = new JLabel("FileName");
	JTextField fileNameTF = new JTextField();

	private DefaultComboBoxModel cbm = null;

	private FileFilter[] fileTypes = null;
	private boolean showAllFiles = true;
	private FileFilter allRalnetiaFiles = null;
	private DefaultNamedObject fileObj = null;
	Object selectedObject = null; // the anchor selected object

	private boolean serverSelected = false; // this is true as long as a cb item
											// has been selected
	private static Component appTab = Box
			.createRigidArea(new Dimension(10, -1));
	private static Component dbTab = Box.createRigidArea(new Dimension(20, -1));

	private Container parentContainer = null;
	private Class restrictedFileType = null; // Null means give them alias,
												// report, text, etc. files.

	private int scrollIndex = 0;

	Runnable scrollToIndex = new Runnable() {
		public void run() {
			// A value of -1 means nothing is selected, and no scrolling happens.
			if (scrollIndex >= 0) {
				list.ensureIndexIsVisible(scrollIndex);
			}
		}
	};

	// Constructor.
	// Create an object chooser for all the ralnetia file objects.

	public RalnetiaFileChooserPanel() {
		init();
	}

	/**
	 * RalnetiaFileChooserPanel - constructor
	 * 
	 * Restricts it to alias tables only, right now. Any other restriction
	 * type leaves the file types unset.
	 * 
	 * @param chooseType
	 *            -
	 *            Class- The Class of file that we should be choosing from
	 *            (null=any).
	 */

	public RalnetiaFileChooserPanel(Class chooseType) {
		restrictedFileType = chooseType;
		init();
	}

	/**
	 * init
	 * 
	 * layout
	 */

	private void init() {

		this.setLayout(new BorderLayout(2, 6));

		OpenDialogHandler dlg = new OpenDialogHandler();
		// initialize file handlers.
		if (restrictedFileType != null) {
			// Restricting to a particular type of file
			// Note: if the restriction type isn't a kind we can handle, we'll
			// deliberately not
			// set ANY file types. This protects other code which assumes that
			// when we're restricting,
			// this is the type- if we gave them something totally unexpected,
			// that code might really
			// have problems.
			if (restrictedFileType
					.equals(FileTypeAliasTable.class)) {
				fileTypes = dlg.getFilterList(restrictedFileType);
			}
		} else {
			// Not restricting- just give them whatever we can handle.
			fileTypes = dlg
					.getFilterList(FileTypeRalnetiaFiles.class);
		}
		// The filter has an empty extension; getFileObjects and handleOK identify it by reference
		// rather than by extension.
		allRalnetiaFiles = new DefaultFileFilter(getString("EssFiles"), "",
				null);

		// The panels are built in this order because buildLowerPanel needs fileTypes, and
		// initListeners needs positionCB, list, upBtn and fileTypeCB to exist.
		add(buildTopPanel(), BorderLayout.NORTH);
		add(buildEssPanel(), BorderLayout.CENTER);
		add(buildLowerPanel(), BorderLayout.SOUTH);
		initListeners();

		// These labels receive localized text from the resource bundle, replacing the placeholder
		// text they were created with.
		Component[] comps = { fileType, lookin, fileNameLabel };
		LocalizeUtils.localizeWindow(resources, this, comps);
	}

	/**
	 * setFileTypes
	 * 
	 * @param fileTypes
	 *            -
	 */

	public void setFileTypes(FileFilter[] fileTypes) {
		this.fileTypes = fileTypes;
		fileTypeCB.removeAllItems();
		for (int i = 0; i < this.fileTypes.length; i++) {
			fileTypeCB.addItem(this.fileTypes[i]);
		}

		// The all-files entry is always added last and made the default when it is enabled.
		if (getShowAllFileTypes()) {
			fileTypeCB.addItem(allRalnetiaFiles);
			fileTypeCB.setSelectedItem(allRalnetiaFiles);
		}

		// See comments above for restrictedFileType. We still want to default
		// to the first type
		// so other code referencing the chosen file type doesn't have problems.

		if (restrictedFileType != null) {
			// The restricted first type overrides the all-files default chosen just above.
			fileTypeCB.setSelectedItem(this.fileTypes[0]);
		}
	}

	/**
	 * getFileTypes
	 * 
	 * @return FileFilter[] -
	 */
	public FileFilter[] getFileTypes() {
		return fileTypes;
	}

	/**
	 * getShowAllFileTypes
	 * 
	 * @return boolean -
	 */
	public boolean getShowAllFileTypes() {
		return showAllFiles;
	}

	/**
	 * setShowAllFileTypes
	 * 
	 * @param showAll
	 *            -
	 *            boolean
	 */

	public void setShowAllFileTypes(boolean showAll) {
		showAllFiles = showAll;
	}

	/**
	 * getTitle
	 * 
	 * @return String -
	 */

	public String getTitle() {
		return ResourceUtilities.getStringSafely(resources, "Ralnetia");
	}

	/**
	 * getRelevantIcon
	 * 
	 * @param item
	 *            -
	 * @return extAndIcon - extension and icon for the item, or null.
	 */
	private extAndIcon getRelevantIcon(Object item) {
		if (item instanceof Server) {
			return new extAndIcon("", (Icon) ImageManager
					.getIcon(ImageManager.SERVER_16));
		}

		if (item instanceof Application) {
			return new extAndIcon("", (Icon) ImageManager
					.getIcon(ImageManager.APPLICATION_16));
		}

		if (item instanceof Database) {
			return new extAndIcon("", (Icon) ImageManager
					.getIcon(ImageManager.DATABASE_16));
		}

		if (item instanceof DefaultCalcScript) {
			return new extAndIcon(".csc", (Icon) ImageManager
					.getIcon(ImageManager.CALCSCRIPT_16));
		}

		if (item instanceof DefaultReportScript) {
			return new extAndIcon(".rep", (Icon) ImageManager
					.getIcon(ImageManager.REPORTSCRIPT_16));
		}

		if (item instanceof DefaultRulesObject) {
			return new extAndIcon(".rul", (Icon) ImageManager
					.getIcon(ImageManager.RULESOBJECT_16));
		}

		if (item instanceof DefaultTextFileObject) {
			return new extAndIcon(".txt", (Icon) ImageManager
					.getIcon(ImageManager.RULESOBJECT_16));
		}

		if (item instanceof DefaultExcelFileObject) {
			return new extAndIcon(".xls", (Icon) ImageManager
					.getIcon(ImageManager.RULESOBJECT_16));
		}

		if (item instanceof DefaultAliasTableFileObject) {
			return new extAndIcon(".alt", (Icon) ImageManager
					.getIcon(ImageManager.RULESOBJECT_16));
		}

		if (item instanceof DefaultOutlineFileObject) {
			return new extAndIcon(".otl", (Icon) ImageManager
					.getIcon(ImageManager.OUTLINE_16));
		}

		if (item instanceof DefaultLotusFileObject) {
			// Lotus versions other than 2, 3 or 4 fall through to null, and the item is then drawn
			// without an icon using its plain text.
			if (((DefaultLotusFileObject) item).getVersion() == 4) {
				return new extAndIcon(".wk4", (Icon) ImageManager
						.getIcon(ImageManager.RULESOBJECT_16));
			} else if (((DefaultLotusFileObject) item).getVersion() == 3) {
				return new extAndIcon(".wk3", (Icon) ImageManager
						.getIcon(ImageManager.RULESOBJECT_16));
			} else if (((DefaultLotusFileObject) item).getVersion() == 2) {
				return new extAndIcon(".wk1", (Icon) ImageManager
						.getIcon(ImageManager.RULESOBJECT_16));
			}
		}

		return null;
	}

	/**
	 * displayCell
	 * 
	 * @param aLabel
	 *            -
	 * @param list
	 *            -
	 * @param item
	 *            -
	 * @param isSelected
	 *            -
	 * @return JLabel -
	 */

	private JLabel displayCell(JLabel aLabel, JList list, Object item,
			boolean isSelected) {
		return displayCell(aLabel, list, item, isSelected, false);
	}

	/**
	 * displayCell
	 * 
	 * @param aLabel
	 *            -
	 * @param list
	 *            -
	 * @param item
	 *            -
	 * @param isSelected
	 *            -
	 * @param cellHasFocus
	 *            -
	 * @return JLabel -
	 */
	private JLabel displayCell(JLabel aLabel, JList list, Object item,
			boolean isSelected, boolean cellHasFocus) {
		if (isSelected) {
			Color sbc = list.getSelectionBackground();
			Color sfc = list.getSelectionForeground();
			aLabel.setBackground(sbc);
			aLabel.setForeground(sfc);
		} else {
			aLabel.setBackground(list.getBackground());
			aLabel.setForeground(list.getForeground());
		}

		// Setting the focus: note: the border uses the foreground color.
		if (cellHasFocus) {
			Border border = UIManager.getBorder("List.focusCellHighlightBorder");
			if (border != null) {
				// The focus border draws in the foreground colour, so the colours are set before
				// it is applied.
				aLabel.setBorder(border);
			}
		} else { // no focus
			aLabel.setBorder(BorderFactory.createEmptyBorder());
		}

		extAndIcon response = getRelevantIcon(item);
		if (response != null) {
			// Containers get an empty extension, so only file objects show a suffix after their
			// name.
			aLabel.setIcon(response.getIcon());
			aLabel.setText(item + response.getExt());
		} else {
			aLabel.setIcon(null);
			if (item != null) {
				aLabel.setText(item.toString());
			}
		}

		return aLabel;
	}

	/**
	 * redoPosition - Same top combo box with passed in item.
	 * 
	 * @param item
	 *            -
	 */

	protected void redoPosition(Object item) {
		redoPosition(item, true);
	}

	protected void redoPosition(Object item, boolean includeSelection) {
		/**
		 * It is supposed that item is either an Application: in which case it
		 * is inserted after the owning server, or a Database: in which case it
		 * is inserted after the owning application.
		 */

		if (item instanceof DefaultNamedObject) {
			return;
		}

		int index = 0;
		// The selection is cleared before inserting so the model does not fire a stale selection
		// for the old item during the change.
		cbm.setSelectedItem(null);

		if (item instanceof Application) {
			// getIndexOf returns -1 when the owner is not in the model, so ++index then inserts at
			// position 0.
			index = cbm.getIndexOf(((Application) item).getServer());
			cbm.insertElementAt(item, ++index);
		} else if (item instanceof Database) {
			index = cbm.getIndexOf(((Database) item).getApplication());
			cbm.insertElementAt(item, ++index);
		}
		if (includeSelection) {
			cbm.setSelectedItem(item);
		}
	}

	/**
	 * populateList
	 **/
	// Fill the JList with data for this object.
	// if location is null, the list is left unchanged.

	protected void populateList(Object location) {
		Object dbFileObjects = null;

		Vector elements = new Vector();
		WaitCursor cursor = null;
		try {
			cursor = new WaitCursor(this);

			// A null location leaves the list as it was; the finally block still resets the wait
			// cursor.
			if (location == null) {
				return;
			}
			// A server lists only its applications, an application lists its databases followed by
			// its file objects, and a database lists only its file objects.
			if (location instanceof Server) {
				UIFactory.refreshApplications((Server) location);
				elements.addAll(Arrays.asList(((Server) location)
						.getApplications()));
			} else if (location instanceof Application) {
				Application app = (Application) location;
				UIFactory.refreshDatabases(app);
				elements.addAll(Arrays.asList(app.getDatabases()));

				dbFileObjects = getFileObjects(app);
				if (dbFileObjects != null) {
					// The application's file objects are appended after its databases, so
					// containers appear before files.
					elements.addAll(elements.size(),
							Arrays.asList((Object[]) dbFileObjects));
				}
			} else if (location instanceof Database) {
				dbFileObjects = getFileObjects((Database) location);
				if (dbFileObjects != null) {
					elements.addAll(Arrays.asList((Object[]) dbFileObjects));
				}
			}
			// The list data is replaced only after every lookup has finished, so any exception
			// raised before this point leaves the old contents in place.
			list.setListData(elements);
		} catch (Exception e) {
		} finally

		{
			cursor.reset();
		}
	}

	/**
	 * getCalcScripts by generating the ui objects if they don't exist.
	 * 
	 * @param calcObject
	 *            - Application or Database.
	 * 
	 * @return Object[] - null for any other object.
	 */
	private Object[] getCalcScripts(Object calcObject)  {
		Object calcScripts;
		UIFactory.refreshCalcScripts(calcObject);
		if (calcObject instanceof Application) {
			calcScripts = ((Application) calcObject).getCalcScripts();
		} else if (calcObject instanceof Database) {
			calcScripts = ((Database) calcObject).getCalcScripts();
		} else {
			calcScripts = null;
		}
		return (Object[]) calcScripts;
	}

	/**
	 * getReportScripts by generating the ui objects if they don't exist.
	 * 
	 * @param reportObject
	 *            - Application or Database.
	 * 
	 * @return Object[] - null for any other object.
	 */

	private Object[] getReportScripts(Object reportObject)  {
		Object reportScripts;
		UIFactory.refreshReportScripts(reportObject);
		if (reportObject instanceof Application) {
			reportScripts = ((Application) reportObject).getReportScripts();
		} else if (reportObject instanceof Database) {
			reportScripts = ((Database) reportObject).getReportScripts();
		} else {
			reportScripts = null;
		}
		return (Object[]) reportScripts;
	}

	/**
	 * getRuleScripts by generating the ui objects if they don't exist.
	 * 
	 * @param ruleObject
	 *            - Application or Database.
	 * 
	 * @return Object[] - null for any other object.
	 */
	private Object[] getRuleScripts(Object ruleObject)  {
		Object ruleScripts;
		UIFactory.refreshRulesObjects(ruleObject);
		if (ruleObject instanceof Application) {
			ruleScripts = ((Application) ruleObject).getRulesObjects();
		} else if (ruleObject instanceof Database) {
			ruleScripts = ((Database) ruleObject).getRulesObjects();
		} else {
			ruleScripts = null;
		}
		return (Object[]) ruleScripts;
	}

	/**
	 * getAliasTableFiles by generating the ui objects if they don't exist.
	 * 
	 * @param aliastableObject
	 *            - Application or Database.
	 * 
	 * @return Object[] - null for any other object.
	 */

	private Object[] getAliasTableFiles(Object aliastableObject)  {
		Object aliastableFiles;
		UIFactory.refreshAliasTableFileObjects(aliastableObject);
		if (aliastableObject instanceof Application) {
			aliastableFiles = ((Application) aliastableObject)
					.getAliasTableFileObjects();
		} else if (aliastableObject instanceof Database) {
			aliastableFiles = ((Database) aliastableObject)
					.getAliasTableFileObjects();
		} else {
			aliastableFiles = null;
		}
		return (Object[]) aliastableFiles;
	}

	/**
	 * getOutlineFiles by generating the ui objects if they don't exist.
	 * 
	 * @param outlineObject
	 *            - Application or Database.
	 * 
	 * @return Object[] - null for any other object.
	 */

	private Object[] getOutlineFiles(Object outlineObject)  {
		Object outlineFiles;
		UIFactory.refreshOutlineFileObjects(outlineObject);
		if (outlineObject instanceof Application) {
			outlineFiles = ((Application) outlineObject)
					.getOutlineFileObjects();
		} else if (outlineObject instanceof Database) {
			outlineFiles = ((Database) outlineObject).getOutlineFileObjects();
		} else {
			outlineFiles = null;
		}
		return (Object[]) outlineFiles;
	}

	/**
	 * Collects the file objects of the selected file type through UIFactory.
	 * 
	 * @param parent
	 *            - parent object- either Application, or Database.
	 * 
	 * @return Object[] - sorted by name, null if none.
	 */

	private Object[] getFileObjects(Object parent)   {
		ArrayList aList = new ArrayList();
		Object[] objects = null;

		// The combo's current choice decides which kinds are gathered: the all-files entry gathers
		// calc, report and rules objects only, and any other entry is matched on its extension.
		Object selection = fileTypeCB.getSelectedItem();

		// The all-files filter is built with an empty extension, so it is recognised here by
		// identity and equality rather than by its extension.
		if (selection.equals(allRalnetiaFiles)) {

			aList.addAll(Arrays.asList(getCalcScripts(parent)));
			aList.addAll(Arrays.asList(getReportScripts(parent)));
			aList.addAll(Arrays.asList(getRuleScripts(parent)));
		} else {
			String ext = ((DefaultFileFilter) selection).getExtension();

			if (ext.equalsIgnoreCase("csc")) {

				aList.addAll(Arrays.asList(getCalcScripts(parent)));
			} else if (ext.equalsIgnoreCase("rep")) {
				aList.addAll(Arrays.asList(getReportScripts(parent)));
			} else if (ext.equalsIgnoreCase("rul")) {
				aList.addAll(Arrays.asList(getRuleScripts(parent)));
			} else if (ext.equalsIgnoreCase("txt")) {
				Object[] txtobjs = getTextFiles(parent);
				if (txtobjs != null) {
					aList.addAll(Arrays.asList(txtobjs));
				}
			} else if (ext.equalsIgnoreCase("wk4")) {
				Object[] wkobjs = getLotus4Files(parent);
				if (wkobjs != null) {
					aList.addAll(Arrays.asList(wkobjs));
				}
			} else if (ext.equalsIgnoreCase("wk3")) {
				Object[] wkobjs = getLotus3Files(parent);
				if (wkobjs != null) {
					aList.addAll(Arrays.asList(wkobjs));
				}
			} else if (ext.equalsIgnoreCase("wk1")) {
				Object[] wkobjs = getLotus2Files(parent);
				if (wkobjs != null) {
					aList.addAll(Arrays.asList(wkobjs));
				}
			} else if (ext.equalsIgnoreCase("xls")) {
				Object[] xlobjs = getExcelFiles(parent);
				if (xlobjs != null) {
					aList.addAll(Arrays.asList(xlobjs));
				}
			} else if (ext.equalsIgnoreCase("alt")) {
				Object[] altobjs = getAliasTableFiles(parent);
				if (altobjs != null) {
					aList.addAll(Arrays.asList(altobjs));
				}
			} else if (ext.equalsIgnoreCase("otl")) {
				Object[] outlineObjs = getOutlineFiles(parent);
				if (outlineObjs != null) {
					aList.addAll(Arrays.asList(outlineObjs));
				}
			}
		}

		// Now copy these files over, and use the Comparator to sort them
		// by name. (They are initially sorted by object type- calc scripts
		// first, then reports, etc.).

		if ((aList != null) && (aList.size() != 0)) {
			objects = aList.toArray();
			java.util.Arrays.sort(objects, new MyComparator());
		}
		return objects;
	}

	/**
	 * initListeners
	 */

	private void initListeners() {
		positionCB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Once any location has been chosen, changing the file type also reloads the list;
				// see doFileTypeAction.
				serverSelected = true;
				Object location = cbm.getSelectedItem();
				if (location == null) {
					// there's no selected item
					return;
				}

				int currentIndex = positionCB.getSelectedIndex();
				upBtn.setEnabled(true);
				if (location instanceof Application) {
					// remove last
					Object lastItem = cbm.getElementAt(currentIndex + 1);
					if (lastItem instanceof Database) {
						cbm.removeElementAt(currentIndex + 1);
					}
				} else if (location instanceof Server) {
					upBtn.setEnabled(false);
					Server[] servers = UIFactory.getServers();
					cbm = new DefaultComboBoxModel(servers);
					positionCB.setModel(cbm);
					// The model was replaced, so the server has to be selected again on the new
					// model.
					positionCB.setSelectedItem(location);
				}

				populateList(location);
			}
		});

		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				fillFileName();
			}
		});

		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {

				selectedObject = getAnchorSelectedObject();
				if (selectedObject == null) {
					return;
				}

				if (e.getClickCount() == 2) {
					if (selectedObject instanceof DefaultNamedObject) {

						// A double-click on a file object calls a public no-argument handleOk on
						// the root pane's parent through reflection; if that parent has no such
						// method, the click is ignored.
						Component parent = getRootPane();

						if (parent != null) {
							try {
								Class enclosureClass = parent.getParent()
										.getClass();
								Method handler = enclosureClass
										.getMethod("handleOk", null);
								handler.invoke(parent.getParent(),
										null);
								return;
							} catch (Exception xmp) {
								// the enclosing container has no usable
								// handleOk: ignore the double-click.
								return;
							}
						}
					}

					// Double-clicking an application or database descends into it: it is added to
					// the location path and its contents are listed.
					redoPosition(selectedObject);
					populateList(selectedObject);

				} else if (e.getClickCount() == 1) {
					fillFileName();
				}

			}
		});

		upBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doUpAction();
			}
		});

		fileTypeCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doFileTypeAction();
			}
		});
	}

	/**
	 * FillFileName
	 */

	final void fillFileName() {
		String name;
		// Any mode other than single selection takes this multi-value path and sets the text field
		// from all selected values.
		if (list.getSelectionModel().getSelectionMode() != ListSelectionModel.SINGLE_SELECTION) {
			Object[] objects = list.getSelectedValues();
			String names = "";
			for (int i = 0; i < objects.length; i++) {
				if (objects[i] instanceof DefaultNamedObject) {
					name = ((DefaultNamedObject) objects[i]).getName();
					// When all Ralnetia files are shown, the extension is added to each name so
					// that kinds can be told apart; each name is wrapped in double quotes with no
					// separator in between.
					if (fileTypeCB.getSelectedItem() == allRalnetiaFiles) {
						names = names + "\"" + name
								+ getRelevantIcon(objects[i]).getExt() + "\"";
					} else {
						names = names + "\"" + name + "\"";
					}
				}

			}
			fileNameTF.setText(names);
			return;
		}
		selectedObject = list.getSelectedValue();

		if (selectedObject instanceof DefaultNamedObject) {
			name = ((DefaultNamedObject) selectedObject).getName();
			if (fileTypeCB.getSelectedItem() == allRalnetiaFiles) {
				fileNameTF.setText(name
						+ getRelevantIcon(selectedObject).getExt());
			} else {
				fileNameTF.setText(name);
			}
		} else {
			fileNameTF.setText("");
		}
	}

	/**
	 * handleOK
	 * 
	 * @return boolean - false, if the user descended into an application or
	 *         database, or no file type accepted the selection.
	 */

	public boolean handleOK() {
		Cursor currentCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// OK on an application or database navigates into it rather than choosing it, and
			// returns false.
			if ((selectedObject instanceof Application)
					|| (selectedObject instanceof Database)) {
				redoPosition(selectedObject);
				populateList(selectedObject);
			} else {
				// Every selected value is sent to each filter's action, either to all accepting
				// types when all files are shown or to the selected type otherwise; the method
				// then returns true whatever the actions did.
				if (list.getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) {
					// multi selection
					Object[] objects = list.getSelectedValues();
					for (int i = 0; i < objects.length; i++) {
						ActionEvent askEvent = new ActionEvent(objects[i],
								ActionEvent.ACTION_PERFORMED, "file selected");

						if (fileTypeCB.getSelectedItem() == allRalnetiaFiles) {
							FileFilter[] fftypes = getFileTypes();
							for (int k = 0; k < fftypes.length; k++) {
								if ((fftypes[k] instanceof DefaultFileFilter)) {
									if (accept((DefaultFileFilter) fftypes[k])) {
										ActionListener action = ((DefaultFileFilter) fftypes[k])
												.getAction();
										action.actionPerformed(askEvent);
									}
								}
							}
						} else {
							FileFilter selectedFilterType = (FileFilter) fileTypeCB
									.getSelectedItem();

							if (selectedFilterType != null
									&& (selectedFilterType instanceof DefaultFileFilter)) {
								ActionListener action = ((DefaultFileFilter) selectedFilterType)
										.getAction();
								action.actionPerformed(askEvent);
							}
						}

					}
					return true;
				}

				ActionEvent askEvent = new ActionEvent(selectedObject,
						ActionEvent.ACTION_PERFORMED, "file selected");
				// A specific file type sends the selection straight to that type's action without
				// calling accept.
				if (fileTypeCB.getSelectedItem() != allRalnetiaFiles) {
					FileFilter selectedFilterType = (FileFilter) fileTypeCB
							.getSelectedItem();

					if (selectedFilterType != null
							&& (selectedFilterType instanceof DefaultFileFilter)) {
						ActionListener action = ((DefaultFileFilter) selectedFilterType)
								.getAction();
						action.actionPerformed(askEvent);
						return true;
					}
				}
				// all files, or no usable selected filter: first accepting type
				FileFilter[] fftypes = getFileTypes();
				for (int i = 0; i < fftypes.length; i++) {
					if ((fftypes[i] instanceof DefaultFileFilter)) {
						if (accept((DefaultFileFilter) fftypes[i])) {
							ActionListener action = ((DefaultFileFilter) fftypes[i])
									.getAction();
							action.actionPerformed(askEvent);
							return true;
						}
					}
				}
				return false;
			}

			return false;

		} catch (Exception e) {
		} finally {
			// The cursor is restored even when an action throws; exceptions are swallowed and the
			// method reports false.
			setCursor(currentCursor);
		}
		return false;
	}

	/**
	 * Accept
	 * 
	 * @param filter
	 *            -
	 */

	public boolean accept(DefaultFileFilter filter) {
		boolean legal = true;

		// In multi-select mode every selected value must carry this extension; one mismatch
		// rejects the whole selection.
		if (list.getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) {
			Object[] objects = list.getSelectedValues();
			legal = true;
			for (int i = 0; i < objects.length; i++) {
				String fn = objects[i]
						+ getRelevantIcon(objects[i]).getExt();
				if (fn.endsWith(filter.getExtension())) {

					// The character just before the extension must be a dot, so "x.rul" matches
					// "rul" but "xrul" does not; the extension is stored without its leading dot.
					if (fn.charAt(fn.length() - filter.getExtension().length()
							- 1) != '.') {
						legal = false;
					}
				} else {
					legal = false;
				}

				if (legal == false) {
					return false;
				}
			}
			return true;
		}

		Object anObject = selectedObject;
		// The label text plus the extension from getRelevantIcon gives the displayed file name,
		// for example "calc" + ".csc".
		String fileName = anObject + getRelevantIcon(anObject).getExt();

		if (fileName.endsWith(filter.getExtension())) {
			// The same dot check as in multi-select mode: "calc.csc" ends with "csc" and has '.'
			// at length minus 3 minus 1.
			if (fileName.charAt(fileName.length() - filter.getExtension()
					.length() - 1) == '.') {
				return legal == true;
			}
		}

		return false;
	}

	/**
	 * doUpAction
	 */
	private void doUpAction() {
		Object location = cbm.getSelectedItem();

		if (location == null) {
			// there's no selected item
			return;
		}

		// The returned index is not used.
		positionCB.getSelectedIndex();
		if (location instanceof Application) {
			Server newServer = ((Application) location).getServer();
			positionCB.setSelectedItem(newServer);
			// Removing the current entry only after its parent has been selected keeps the combo
			// from falling back to a neighbouring entry.
			cbm.removeElement(location);
		} else if (location instanceof Database) {
			Application newApp = ((Database) location).getApplication();
			positionCB.setSelectedItem(newApp);
			cbm.removeElement(location);
		}

		// The list is refilled from whatever the combo now shows, which is the parent after moving
		// up.
		populateList(positionCB.getSelectedItem());
	}

	private void doFileTypeAction() {
		if (serverSelected) {

			Object selectedItem = positionCB.getSelectedItem();

			// The file name is cleared because the previous name may not belong to the new type.
			fileNameTF.setText("");
			populateList(selectedItem);
		}

		// The old value -1 is passed so that listeners are notified even when the new index is 0,
		// since firePropertyChange does not fire when old and new values are equal.
		firePropertyChange(FILE_FILTER_CHANGED_PROPERTY, -1,
				fileTypeCB.getSelectedIndex());
	}

	/**
	 * BuildTopPanel
	 * 
	 * @return JPanel -
	 */

	private JPanel buildTopPanel() {
		Icon icon;

		lookin = new JLabel("LookIn");
		Server[] servers = UIFactory.getServers();
		cbm = new DefaultComboBoxModel(servers);
		positionCB = new JComboBox(cbm);
		positionCB.setRenderer(new ListRenderer(this));
		// No location is selected at first, so the list stays empty until a server is chosen.
		cbm.setSelectedItem(null);

		upBtn = new JButton();
		icon = ImageManager.getIcon(ImageManager.UP_DIRECTORY16);
		upBtn.setIcon(icon);
		// The button is sized to the icon plus 5 pixels on each axis, for example a 16x16 icon
		// gives a 21x21 button.
		upBtn.setPreferredSize(new Dimension(icon.getIconWidth() + 5, icon
				.getIconHeight() + 5));

		lookin.setLabelFor(positionCB);
		topPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 2, 5));
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
		topPanel.add(lookin);
		topPanel.add(Box.createRigidArea(new Dimension(10, 2)));
		topPanel.add(positionCB);
		topPanel.add(Box.createRigidArea(new Dimension(10, 2)));
		topPanel.add(upBtn);

		return topPanel;
	}

	/**
	 * BuildEssPanel
	 * 
	 * @return JPanel -
	 */
	private JPanel buildEssPanel() {
		essPanel.setLayout(new GridLayout());
		list = new JList();
		list.setCellRenderer(new ListRenderer(this));
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The list is placed in the scroll pane's viewport so that long listings scroll.
		listScroll.getViewport().add(list);
		essPanel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		essPanel.add(listScroll);
		return essPanel;
	}

	/**
	 * BuildLowerPanel
	 * 
	 * @return JPanel -
	 */
	private JPanel buildLowerPanel() {
		fileType = new JLabel("FileType");
		// fileTypes must already be set by init before this panel is built, since the combo is
		// seeded from it.
		fileTypeCB = (fileTypes != null) ? new JComboBox(fileTypes) : new JComboBox();
		if (showAllFiles) {
			fileTypeCB.addItem(allRalnetiaFiles);
			fileTypeCB.setSelectedItem(allRalnetiaFiles);
		}

		// See comments above for restrictedFileType. We still want to default
		// to the first type
		// so other code referencing the chosen file type doesn't have problems.

		if (restrictedFileType != null && fileTypes != null) {
			// This requires fileTypes, when set, to have at least one entry when a restriction is set.
			fileTypeCB.setSelectedItem(fileTypes[0]);
		}

		lowerPanel.setLayout(new BorderLayout());
		JPanel labels = new JPanel();
		labels.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		labels.setLayout(new GridLayout(2, 1));
		labels.add(fileNameLabel);

		labels.add(fileType);
		fileType.setLabelFor(fileTypeCB);

		JPanel fields = new JPanel();
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		fields.setLayout(new GridLayout(2, 1, 2, 8));
		fields.add(fileNameTF);
		fields.add(fileTypeCB);

		lowerPanel.add(labels, BorderLayout.WEST);
		lowerPanel.add(fields, BorderLayout.CENTER);

		// The file name field starts read-only and is filled from the list; setFileNameEditable
		// can change that.
		fileNameTF.setEditable(false);
		return lowerPanel;
	}

	/**
	 * getString
	 * 
	 * @param stringIn
	 *            -
	 * @return String -
	 */

	private String getString(String stringIn) {
		return ResourceUtilities.getStringSafely(resources, stringIn);
	}

	/**
	 * getTextFiles for this application or database. The technique is to use
	 * the UIFactory to create the set if necessary. These are then returned.
	 * 
	 * @param object
	 *            -
	 * @return Object[] - null for any other object.
	 */

	private Object[] getTextFiles(Object object)  {
		UIFactory.refreshTextFileObjects(object);
		if (object instanceof Application) {
			return ((Application) object).getTextFileObjects();
		} else if (object instanceof Database) {
			return ((Database) object).getTextFileObjects();
		} else {
			return null;
		}
	}

	/**
	 * getLotus4Files for this application or database. The technique is to use
	 * the UIFactory to create the set if necessary. These are then returned.
	 * 
	 * @param object
	 *            -
	 * @return Object[] - null for any other object.
	 */
	private Object[] getLotus4Files(Object object)  {
		DefaultLotusFileObject[] lfiles = null;
		UIFactory.refreshLotusFileObjects(object, (short) 4);
		if (object instanceof Application) {
			lfiles = ((Application) object)
					.getLotusFileObjects((short) 4);
		} else if (object instanceof Database) {
			lfiles = ((Database) object)
					.getLotusFileObjects((short) 4);
		}

		// filter out only version-4 objects.
		int i = 0;
		if (lfiles != null) {
			// The result keeps the full input length, so only the first i slots hold version-4
			// objects and any remaining slots stay null; the list shows only the entries that were
			// copied in.
			DefaultLotusFileObject[] lfilesRet = new DefaultLotusFileObject[lfiles.length];
			for (int j = 0; j < lfiles.length; j++) {
				if (lfiles[j].getVersion() == 4) {
					lfilesRet[i++] = lfiles[j];
				}
			}
			return (Object[]) lfilesRet;
		} else {
			return null;
		}
	}

	/**
	 * getLotus3Files for this application or database. The technique is to use
	 * the UIFactory to create the set if necessary. These are then returned.
	 * 
	 * @param object
	 *            -
	 * @return Object[] - null for any other object.
	 */

	private Object[] getLotus3Files(Object object)  {
		DefaultLotusFileObject[] lfiles = null;
		UIFactory.refreshLotusFileObjects(object, (short) 3);

		if (object instanceof Application) {
			lfiles = ((Application) object)
					.getLotusFileObjects((short) 3);
		} else if (object instanceof Database) {
			lfiles = ((Database) object)
					.getLotusFileObjects((short) 3);
		}

		// filter out only version-3 objects.
		int i = 0;
		if (lfiles != null) {
			// As with the version-4 case, the array is sized to the input, and only the leading
			// entries up to the count of version-3 objects are filled.
			DefaultLotusFileObject[] lfilesRet = new DefaultLotusFileObject[lfiles.length];
			for (int j = 0; j < lfiles.length; j++) {
				if (lfiles[j].getVersion() == 3) {
					lfilesRet[i++] = lfiles[j];
				}
			}
			return (Object[]) lfilesRet;
		} else {
			return null;
		}

	}

	/**
	 * getLotus2Files for this application or database. The technique is to use
	 * the UIFactory to create the set if necessary. These are then returned.
	 * 
	 * @param object
	 *            -
	 * @return Object[] - null for any other object.
	 */

	private Object[] getLotus2Files(Object object)  {
		DefaultLotusFileObject[] lfiles = null;
		UIFactory.refreshLotusFileObjects(object, (short) 2);
		if (object instanceof Application) {
			lfiles = ((Application) object)
					.getLotusFileObjects((short) 2);
		} else if (object instanceof Database) {
			lfiles = ((Database) object)
					.getLotusFileObjects((short) 2);
		}

		// filter out only version-2 objects.
		int i = 0;
		if (lfiles != null) {
			// Same sizing rule: for example, 5 inputs with 2 of version 2 give a 5-slot array
			// whose first 2 slots are filled and whose last 3 are null.
			DefaultLotusFileObject[] lfilesRet = new DefaultLotusFileObject[lfiles.length];
			for (int j = 0; j < lfiles.length; j++) {
				if (lfiles[j].getVersion() == 2) {
					lfilesRet[i++] = lfiles[j];
				}
			}
			return (Object[]) lfilesRet;
		} else {
			return null;
		}
	}

	/**
	 * getExcelFiles for this application or database. The technique is to use
	 * the UIFactory to create the set if necessary. These are then returned.
	 * 
	 * @param object
	 *            -
	 * @return Object[] - null for any other object.
	 */

	private Object[] getExcelFiles(Object object)  {
		UIFactory.refreshExcelFileObjects(object);
		if (object instanceof Application) {
			return ((Application) object).getExcelFileObjects();
		} else if (object instanceof Database) {
			return ((Database) object).getExcelFileObjects();
		} else {
			return null;
		}
	}

	/**
	 * setFileNameEditable
	 * 
	 * @param editable
	 *            -
	 *            boolean
	 */

	public void setFileNameEditable(boolean editable) {
		fileNameTF.setEditable(editable);
	}

	/**
	 * getSelectedObject
	 * 
	 * @return Object -
	 */

	public Object getSelectedObject() {
		return selectedObject;
	}

	/**
	 * setSelectedObject
	 * 
	 * @param selObject
	 *            -
	 *            Object
	 */
	public void setSelectedObject(Object selObject) {
		selectedObject = selObject;
	}

	/**
	 * setCurrentObject - Same method name on JFileChooser
	 * 
	 * @param fo
	 *            -
	 *            DefaultNamedObject
	 */
	public void setCurrentObject(DefaultNamedObject fo) {

		setDirectory(fo);
		// The directory has to be set first, because setDirectory fills the list that this
		// selection searches.
		list.setSelectedValue(fo, true);
		// Scrolling is deferred with invokeLater so it runs after the list has laid out its new
		// contents.
		scrollIndex = list.getSelectedIndex();
		SwingUtilities.invokeLater(scrollToIndex);
		selectedObject = fo;
	}

	/**
	 * setCurrentFileFilter
	 * 
	 * 
	 * @param filter
	 *            -
	 */

	public void setCurrentFileFilter(DefaultFileFilter filter) {
		fileTypeCB.setSelectedItem(filter);
	}

	/**
	 * setCurrentDirectory
	 * 
	 * @param dno
	 *            -
	 *            DefaultNamedObject
	 */

	public void setCurrentDirectory(DefaultNamedObject dno) {
		setDirectory(dno);
	}

	/**
	 * setDirectory
	 * 
	 * @param dno
	 *            -
	 *            DefaultNamedObject
	 */
	public void setDirectory(DefaultNamedObject dno) {
		// An owning application is checked before an owning database, so an object that reports
		// both is placed under the application.
		if (dno.getOwnerAsApplication() != null) {
			Application app = dno.getOwnerAsApplication();
			redoPosition(app, false);
			positionCB.setSelectedItem(app);
		} else if (dno.getOwnerAsDatabase() != null) {
			Database db = dno.getOwnerAsDatabase();
			// The application must be inserted first, because redoPosition finds a database's slot
			// by looking up the index of its owning application in the combo model.
			redoPosition(db.getApplication(), false);
			redoPosition(db, false);
			positionCB.setSelectedItem(db);
		}
	}

	/**
	 * setDirectory
	 * 
	 * @param dto
	 *            -
	 *            Object - Application or Database
	 */

	public void setDirectory(Object dto) {
		if (dto == null) {
			return;
		}

		if (dto instanceof Application) {
			Application app = (Application) dto;
			app.getServer();

			redoPosition(app, false);
			positionCB.setSelectedItem(app);
		}

		if (dto instanceof Database) {
			Database db = (Database) dto;
			Application app = db.getApplication();
			app.getServer();
			// The server must already be in the model. The application is inserted after it, and
			// the database after the application, giving the order server, app, db.
			redoPosition(app, false);
			redoPosition(db, false);
			positionCB.setSelectedItem(db);
		}

	}

	/**
	 * setParentContainer
	 * 
	 * @param parent
	 *            -
	 *            Container
	 */

	public void setParentContainer(Container parent) {
		parentContainer = parent;
	}

	/**
	 * setFileNameFocus
	 * 
	 */

	public void setFileNameFocus() {
		fileNameTF.requestFocus();
	}

	/**
	 * getFileFilter
	 * 
	 * @return FileFilter -
	 */
	public FileFilter getFileFilter() {
		// With no selection, null is returned; a selected entry that is not a DefaultFileFilter
		// would fail the cast.
		if (fileTypeCB.getSelectedIndex() != -1) {
			return (DefaultFileFilter) fileTypeCB.getSelectedItem();
		} else {
			return null;
		}
	}

	/**
	 * getList
	 * 
	 * @return JList -
	 */
	public JList getList() {
		return list;
	}

	public Object getCurrentDirectoryObject() {
		return positionCB.getSelectedItem();
	}

	/**
	 * getAnchorSelectedObject
	 * 
	 * @return Object -
	 */

	final Object getAnchorSelectedObject() {
		// The anchor is the most recent selection point, so in multi-select mode this gives one
		// object rather than the whole selection.
		int index = list.getAnchorSelectionIndex();
		if (index >= 0) {
			return (list.getModel().getElementAt(index));
		} else {
			return null;
		}
	}

	/**
	 * setSelectionMode
	 * 
	 * @param typeOfSelection
	 *            -
	 *            int
	 */
	public void setSelectionMode(int typeOfSelection) {
		list.setSelectionMode(typeOfSelection);
	}

	/**
	 * MyComparator is the comparator object used for comparing two objects.
	 * comparison is based on the default named object's name.
	 */
	private class MyComparator implements Comparator {
		Collator cl = null;

		public MyComparator() {
			// Names are compared with the default locale's collation rules rather than plain
			// string order.
			cl = Collator.getInstance(Locale.getDefault());
		}

		/**
		 * Objects that are not named compare as equal, so their order relative to each other is
		 * left to the sort, which keeps equal elements in place.
		 */
		public int compare(final Object o1, final Object o2) {
			if (o1 instanceof DefaultNamedObject
					&& o2 instanceof DefaultNamedObject) {
				return cl.compare(((DefaultNamedObject) o1).getName(),
						((DefaultNamedObject) o2).getName());
			} else {
				return 0;
			}
		}

		public boolean equals(Object o) {
			if (o instanceof DefaultNamedObject) {
				return cl.equals(((DefaultNamedObject) o).getName());
			} else {
				return false;
			}
		}
	}

	/**
	 * ListRenderer - this is the class to handle displaying in the list.
	 */

	private static class ListRenderer extends JLabel implements ListCellRenderer {
		private final RalnetiaFileChooserPanel owner;

		public ListRenderer(RalnetiaFileChooserPanel owner) {
			super();
			this.owner = owner;
			setOpaque(true);
			this.setHorizontalAlignment(SwingConstants.LEFT);
			this.setVerticalAlignment(SwingConstants.CENTER);
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			return owner.displayCell(this, list, value, isSelected, cellHasFocus);
		}
	}

	/**
	 * ComboBoxRenderer
	 */

	private static class ComboBoxRenderer extends JPanel implements
			ListCellRenderer {
		JLabel lbl;
		private final RalnetiaFileChooserPanel owner;

		public ComboBoxRenderer(RalnetiaFileChooserPanel owner) {
			super();
			this.owner = owner;
			lbl = null;
			lbl = new JLabel();
			lbl.setOpaque(true);
			setOpaque(false);
			lbl.setHorizontalAlignment(SwingConstants.LEFT);
			lbl.setVerticalAlignment(SwingConstants.CENTER);
			this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			this.setVisible(true);
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			// The label is laid out inside this panel after an indent: 10 pixels for an
			// application and 20 for a database, so that the depth of each level shows.
			owner.displayCell(lbl, list, value, isSelected);
			// The children are removed on every call, because the same renderer panel is reused
			// for every row.
			removeAll();

			if (value instanceof Application) {
				add(appTab);

			} else if (value instanceof Database) {
				add(dbTab);
			}
			add(lbl);
			updateUI();
			return this;
		}
	}

	/**
	 * extAndIcon - file extension and icon of a list item.
	 */

	private class extAndIcon {
		private String ext = null;
		private Icon icon = null;

		extAndIcon(String ext, Icon icon) {
			this.ext = ext;
			this.icon = icon;
		}

		String getExt() {
			return ext;
		}

		Icon getIcon() {
			return icon;
		}
	}

}

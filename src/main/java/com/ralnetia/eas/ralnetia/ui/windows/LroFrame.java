/*
 * Shows a desktop frame listing one database's note, file and URL entries, filtered by creator and
 * date, and lets the user edit, view or delete them. Construction runs jbInit, which builds the
 * filters, table and buttons, then calls localize, initialize (first load) and initListeners in
 * that order. Every load goes through getLroList, which asks LroRequestHelper for a list and
 * rebuilds the table so that row i shows lroList element i. The button handlers rely on that to
 * map the selected row back to its LroInfo. Edits and deletes go to the server first and change
 * the table only when the request reports success.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.client.intf.CDesktopPane;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.LroInfo;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.CDateFormatter;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.LroRequestHelper;
import com.ralnetia.eas.ralnetia.ui.controls.UserComboBox;
import com.ralnetia.eas.ralnetia.ui.controls.UserComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.dlgs.LroFileDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.LroNoteDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.LroUrlDialog;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.CancelButton;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.ModalDialog;
import com.ralnetia.eas.ui.NonEditableTableModel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TableUtilities;
import com.ralnetia.eas.ui.VerticalPairPanel;
import com.ralnetia.eas.utils.BrowserLauncher;
import com.ralnetia.eas.utils.FileUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import mseries.Calendar.MDefaultPullDownConstraints;
import mseries.Calendar.MFieldListener;
import mseries.ui.MChangeEvent;
import mseries.ui.MChangeListener;
import mseries.ui.MDateEntryField;

public class LroFrame
	extends EInternalFrame
	implements ModalDialog {

	/**
	 * Loaded in localize and passed to every StandardMessages call for the message texts.
	 */
	ResourceBundle resources = null;
	Server server = null;
	Application application = null;
	Database database = null;

	int userSelected = 0;
	/**
	 * Day end of the date last used to reload by dateChanged, compared against to skip reloads for
	 * an unchanged date.
	 */
	Date lastDate = null;

	/**
	 * Parallel to the table rows: element i is the LroInfo shown in row i, so deletes must remove
	 * from both at the same index.
	 */
	ArrayList lroList = null;

	//GUI Components
	JPanel headerPanel = new JPanel();
	MDateEntryField dateComboBox = new MDateEntryField();
	VerticalPairPanel dateChooserPanel = null;

	UserComboBoxPanel userChooserPanel = new UserComboBoxPanel();
	UserComboBox userCB = userChooserPanel.getUserComboBox();

	JTable lroTable = new JTable();
	JButton btnEdit = new JButton("edit");
	JButton btnView = new JButton("view");
	JButton btnDelete = new JButton("delete");
	HelpButton btnHelp = new HelpButton(RalnetiaUtilities.getContextHelpResources(this), "LinkedReportingObjectsDialogBox");
	CancelButton btnClose = new CancelButton();
	ButtonPanel buttonPanel = new ButtonPanel(new JButton[] { btnEdit, btnView, btnDelete, btnHelp, btnClose });

	JTextField cellAddressField = new JTextField();

	//Localized Values from ResourceBundle
	// Set in the localize() method
	String fileSaveTitleLocalized = "fileSaveTitleLocalized";
	/**
	 * Each of these starts out holding its own bundle key; localize looks that key up and replaces
	 * the field with the found text.
	 */
	String fileTypeLabelLocalized = "fileTypeLabelLocalized";
	String noteTypeLabelLocalized = "noteTypeLabelLocalized";
	String urlTypeLabelLocalized = "urlTypeLabelLocalized";
	String dateFormatLocalized = "dateFormatLocalized";

	/**
	 *  Statics, protecteds, and privates
	 */
	private static JFileChooser fileChooser = null;

	/**
	 *  Constructor
	 */
	public LroFrame(Object context) {
		super(context);

		try {
			// The superclass setup runs first, and the context fields are filled before
			// this.jbInit, because localize and the first load read server, application and
			// database.
			super.jbInit();

			// Only a Database context fills the three fields; for any other context they stay
			// null.
			if (context instanceof Database) {
				database = (Database) context;
				application = database.getApplication();
				server = application.getServer();
			}

			this.jbInit();

			frameIcon = ImageManager.getIcon(ImageManager.DATABASE_LRO_16);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void jbInit() throws Exception {
		this.getContentPane().setLayout(new BorderLayout());

		dateComboBox.setDateFormatter(CDateFormatter.getInstance());
		lastDate = new Date();
		dateComboBox.setValue(lastDate);

		// first day of the week in the pull-down calendar
		MDefaultPullDownConstraints dateConstraints = new MDefaultPullDownConstraints();
		dateConstraints.firstDay = 1;
		dateComboBox.setConstraints(dateConstraints);
		dateComboBox.requestFocus();

		dateChooserPanel = new VerticalPairPanel(new JLabel(), dateComboBox);

		// Enables the all-users choice that initialize selects and that the filters test with
		// isSelectionAllItems.
		userCB.setPermitAll(true);

		headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.X_AXIS));
		headerPanel.add(dateChooserPanel);
		headerPanel.add(userChooserPanel);

		// Every other method casts this model to DefaultTableModel to set columns and add or
		// remove rows.
		lroTable.setModel(new NonEditableTableModel());
		// Resizing is off so the widths set by TableUtilities.adjustColumnWidths in setTableUI are
		// kept.
		lroTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		lroTable.setNextFocusableComponent(btnEdit);

		for (int i = 0; i > lroTable.getModel().getColumnCount(); i++)
			lroTable.getColumn(lroTable.getColumnName(i)).setCellEditor(null);

		this.getContentPane().add(headerPanel, BorderLayout.NORTH);
		this.getContentPane().add(new JScrollPane(lroTable), BorderLayout.CENTER);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// localize --------------------------------------------------------------------------------
		localize();

		//init ------------------------------------------------------------------------------------
		initialize();

		//listeners -------------------------------------------------------------------------------
		initListeners();
	}

	/*
	 *  Localization Method
	 */
	private void localize() {
		btnClose.setText("close");
		setTitle("title");

		try {
			resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());

			LocalizeUtils
				.localizeWindow(resources, this, new Component[] { btnEdit, btnView, btnDelete, btnHelp, btnClose });
			// Appends the context, e.g. server S1, application A and database D give " [S1:A:D]".
			if (server != null)
				setTitle(getTitle()
					+ " [" + server.getName() + ":" + application.getName() + ":" + database.getName() + "]");

			headerPanel.setBorder(
				BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(),
					ResourceUtilities.getStringSafely(resources, "filter_group_title")));

			dateChooserPanel.getLabel().setText(ResourceUtilities.getStringSafely(resources, "lro_create_date"));
			userChooserPanel.getLabel().setText(ResourceUtilities.getStringSafely(resources, "lro_creator"));

			((DefaultTableModel) lroTable.getModel()).setColumnIdentifiers(
				new String[] {
					ResourceUtilities.getStringSafely(resources, "type"),
					ResourceUtilities.getStringSafely(resources, "description"),
					ResourceUtilities.getStringSafely(resources, "linked_object"),
					ResourceUtilities.getStringSafely(resources, "creator"),
					ResourceUtilities.getStringSafely(resources, "last_modified"),
					ResourceUtilities.getStringSafely(resources, "location")});

			// Localized Values from ResourceBundle
			fileSaveTitleLocalized = ResourceUtilities.getStringSafely(resources, fileSaveTitleLocalized);
			fileTypeLabelLocalized = ResourceUtilities.getStringSafely(resources, fileTypeLabelLocalized);
			noteTypeLabelLocalized = ResourceUtilities.getStringSafely(resources, noteTypeLabelLocalized);
			urlTypeLabelLocalized = ResourceUtilities.getStringSafely(resources, urlTypeLabelLocalized);
			dateFormatLocalized = ResourceUtilities.getStringSafely(resources, dateFormatLocalized);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 *  Initialization Method
	 */
	private void initialize() {
		// First load passes no user name and zero as the date.
		getLroList();

		userChooserPanel.setServer(server);
		userCB.setSelectedToAll();

		setTableUI(lroTable);
	}

	/**
	 *  Listeners--All done here
	 */
	private void initListeners() {

		// edit btn
		btnEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The selected row index is also the lroList index, since the table is filled in
				// list order.
				int row = lroTable.getSelectedRow();
				if (row != -1) {
					LroInfo newCellInfo = (LroInfo) lroList.get(row);

					// The type is taken from the LroInfo object type (0 note, 1 file, 2 url),
					// so the localized label shown in column 0 does not affect the match.
					if (newCellInfo.getObjectType() == LroInfo.LRO_TYPE_CELLNOTE) {
						LroNoteDialog screen = new LroNoteDialog(newCellInfo, 0);
						DialogUtils.centerInOwner(screen);
						screen.show();
						// A null note means nothing is sent; otherwise the server is updated and
						// the row redrawn only when the request returns true.
						if (screen.getNewCellNote() != null) {
							newCellInfo.setLroObject(screen.getNewCellNote());
							if (LroRequestHelper.requestUpdateLro(
								server.getName(),
								application.getName(),
								database.getName(),
								newCellInfo))
								updateRow(row, newCellInfo);
						}
						screen.dispose();
					}
					else if (newCellInfo.getObjectType() == LroInfo.LRO_TYPE_URL) {
						LroUrlDialog screen = new LroUrlDialog(newCellInfo);
						DialogUtils.centerInOwner(screen);
						screen.show();
						// Set when either the URL or the description came back non-null, so an
						// update is sent only if at least one of them was given.
						boolean newCellUrlCheck = false;
						if (screen.getNewUrl() != null) {
							newCellInfo.setLroObject(screen.getNewUrl());
							newCellUrlCheck = true;
						}
						if (screen.getNewDescription() != null) {
							newCellInfo.setDescription(screen.getNewDescription());
							newCellUrlCheck = true;
						}
						if (newCellUrlCheck)
							if (LroRequestHelper.requestUpdateLro(
								server.getName(),
								application.getName(),
								database.getName(),
								newCellInfo))
								updateRow(row, newCellInfo);
						screen.dispose();
					}
					else if (newCellInfo.getObjectType() == LroInfo.LRO_TYPE_FILE) {
						// showDialog returns the dialog after it closes; OKPressed tells whether
						// the user confirmed.
						LroFileDialog screen = LroFileDialog.showDialog(newCellInfo);
						if (screen.OKPressed()) {
							// The catalog store option is sent for every confirmed file edit, and
							// both only when a new file has been chosen to reattach.
							newCellInfo.setStoreOption(LroInfo.LRO_STORE_CATALOG_API);

							if (screen.reattachFile())
								if (screen.getNewFile() != null) {
									newCellInfo.setLroObject(screen.getNewFile());
									newCellInfo.setStoreOption(LroInfo.LRO_STORE_BOTH); //reattached file
								}

							if (screen.getNewDescription() != null)
								newCellInfo.setDescription(screen.getNewDescription());

							if (LroRequestHelper.requestUpdateLro(
								server.getName(),
								application.getName(),
								database.getName(),
								newCellInfo))
								updateRow(row, newCellInfo);
						}
						screen.dispose();
						screen = null;
					}
				}
				else {
					StandardMessages.showMessage(resources, "title", "noRowSelected", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});

		// view btn
		btnView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = lroTable.getSelectedRow();
				if (row != -1) {
					LroInfo newCellInfo = (LroInfo) lroList.get(row);
					if (newCellInfo.getObjectType() == LroInfo.LRO_TYPE_CELLNOTE) {
						// Same dialog class as for editing, opened with 1 instead of 0.
						StandardDialog screen = new LroNoteDialog(newCellInfo, 1);
						DialogUtils.centerInOwner(screen);
						screen.show();
						screen.dispose();
					}
					else if (newCellInfo.getObjectType() == LroInfo.LRO_TYPE_URL)
						try {
							// URLs open in a browser; a failure only shows the browserLaunchFailed
							// message.
							BrowserLauncher.openURL(newCellInfo.getLroObject());
						} catch (IOException ioe) {
							StandardMessages.showMessage(
								resources,
								"title",
								"browserLaunchFailed",
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.INFORMATION_MESSAGE);
						}
					else if (newCellInfo.getObjectType() == LroInfo.LRO_TYPE_FILE) {
						// A null result means the file could not be fetched and leads to the
						// couldNotRetrieveFile message.
						File newFile =
							LroRequestHelper.requestViewFileLro(
								server.getName(),
								application.getName(),
								database.getName(),
								newCellInfo);
						if (newFile != null) {
							// On Windows the fetched file is opened directly; elsewhere the user
							// is asked where to save it.
							if (tryToView()) {
								try {
									FileUtilities.openFile(newFile);
								} catch (IOException ioe) {
									System.out.println("Error: " + ioe.getMessage());
								}
							}
							else {
								//prompt for Save As
								JFileChooser fileChooser = getFileChooser();
								int returnVal =
									fileChooser.showSaveDialog(ConsoleManager.getConsoleInstance().getFrameComponent());
								if (returnVal == JFileChooser.APPROVE_OPTION) {
									//get file name
									File selFile = fileChooser.getSelectedFile();
									//do saving
									try {
										// Moves the fetched file to the chosen place; errors are
										// only printed to standard output.
										FileUtilities.renameFile(newFile, selFile);
									} catch (IOException ioe) {
										System.out.println("Error: " + ioe.getMessage());
									}
									fileChooser = null;
								}
							}
						}
						else {
							StandardMessages.showMessage(
								resources,
								"title",
								"couldNotRetrieveFile",
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.INFORMATION_MESSAGE);
						}
					}
				}
				else {
					StandardMessages.showMessage(resources, "title", "noRowSelected", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});

		// delete btn
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = lroTable.getSelectedRow();
				if (row != -1) {
					LroInfo newCellInfo = (LroInfo) lroList.get(row);
					String tmpObject = lroTable.getValueAt(lroTable.getSelectedRow(), 0).toString();
					// Deletes without asking; the list entry and table row go only when the server
					// reports success, keeping both aligned.
					if (LroRequestHelper.requestDeleteLro(
						server.getName(),
						application.getName(),
						database.getName(),
						newCellInfo.getLroHandle())) {
						//delete from list
						lroList.remove(row);
						// remove row
						removeRow(row);
					}
				}
				else {
					StandardMessages.showMessage(resources, "title", "noRowSelected", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});

		// User CB
		userCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reloads only when the selected index differs from the one last handled;
				// userSelected starts at 0.
				if (userSelected != userCB.getSelectedIndex()) {
					userSelected = userCB.getSelectedIndex();
					Date tmpDate = new Date();
					try {
						// If the field cannot parse its text, tmpDate keeps the current moment
						// instead of a day end.
						tmpDate = setDateToDayEnd(dateComboBox.getValue());
					} catch (ParseException excep) {
					}

					String selUser = null;
					// A null user name asks for entries of all users.
					if (!userCB.isSelectionAllItems())
						selUser = (userCB.getSelectedItem()).toString();

					getLroList(selUser, tmpDate.getTime());
				}
			}
		});

		// date combo-box
		dateComboBox.addMFieldListener(new MFieldListener() {
			// Both focus leaving the field and a value change funnel into dateChanged, which
			// ignores repeats of the same day.
			public void fieldEntered(FocusEvent e) {
			}
			public void fieldExited(FocusEvent e) {
				dateChanged();
			}
		});

		dateComboBox.addMChangeListener(new MChangeListener() {
			public void valueChanged(MChangeEvent evt) {
				dateChanged();
			}
		});
	}

	/**
	 * Called through ModalDialog; hides the frame, then disposes it.
	 */
	public void handleCancel() {
		this.setVisible(false);
		dispose();
	}

	private void dateChanged() {

		Date currMDateEntryFieldDateTime = null;
		try {
			// A parse failure leaves the value null, so nothing is reloaded.
			currMDateEntryFieldDateTime = setDateToDayEnd(dateComboBox.getValue());
		} catch (ParseException ex) {
		}

		// lastDate starts as the raw creation time, so the first day-end value differs from it and
		// triggers a reload even for today.
		if ((currMDateEntryFieldDateTime != null && (lastDate.compareTo(currMDateEntryFieldDateTime) != 0))) {
			String selUser = null;
			if (!userCB.isSelectionAllItems())
				selUser = (userCB.getSelectedItem()).toString();
			getLroList(selUser, currMDateEntryFieldDateTime.getTime());
			lastDate = currMDateEntryFieldDateTime;
		}
	}

	/*
	 * static call to show frame if it is not already open
	 */
	public static void showFrame(Object context) {
		CDesktopPane desktop = ConsoleManager.getConsoleInstance().getDesktopPane();

		if (!(desktop.doesFrameExistFor(LroFrame.class, context, true))) {
			LroFrame lroFrame = new LroFrame(context);
			lroFrame.setVisible(true);
			desktop.addFrame(lroFrame);
		}
	}

	public void setTableUI(JTable tbl) {
		TableUtilities.adjustColumnWidths(tbl);
	}

	private void getLroList() {
		getLroList(null, 0);
	}

	/**
	 * Replaces lroList with the server result and rebuilds every row from it; a null result leaves
	 * the table empty.
	 */
	private void getLroList(String usrName, long lastModified) {
		lroList =
			LroRequestHelper.requestGetLroList(
				server.getName(),
				application.getName(),
				database.getName(),
				usrName,
				lastModified);

		DefaultTableModel model = (DefaultTableModel) lroTable.getModel();

		// Removing row 0 until none remain clears the model before the new rows are added.
		while (model.getRowCount() != 0)
			model.removeRow(0);

		if (lroList == null)
			return;

		for (int i = 0; lroList != null && i < lroList.size(); i++) {
			Object[] tmpRow = getLroRowInfo((LroInfo) lroList.get(i));
			model.addRow(tmpRow);
		}
	}

	/**
	 * Builds the six column values in the order set in localize: type, description, linked object,
	 * creator, last modified, location.
	 */
	private Object[] getLroRowInfo(LroInfo newRow) {

		Object tempObj = null;

		String objectType = null;
		String description = "";
		String linkedObjectName = null;

		// note, file, url
		switch (newRow.getObjectType()) {
			case LroInfo.LRO_TYPE_CELLNOTE :
				objectType = noteTypeLabelLocalized;
				description = newRow.getLroObject();
				break;
			case LroInfo.LRO_TYPE_FILE :
				objectType = fileTypeLabelLocalized;
				description = newRow.getDescription();
				linkedObjectName = FileUtilities.extractFileNameFromPath(newRow.getLroObject());
				break;
			case LroInfo.LRO_TYPE_URL :
				objectType = urlTypeLabelLocalized;
				description = newRow.getDescription();
				linkedObjectName = newRow.getLroObject();
				break;
		}
		String cellCoordinates = "";
		// Joins the members with commas and no trailing comma, e.g. members Jan and Sales give
		// "Jan,Sales".
		for (int i = 0; i < newRow.getMemberList().size(); i++) {
			if (i != (newRow.getMemberList().size() - 1))
				cellCoordinates = cellCoordinates + newRow.getMemberList().get(i).toString() + ",";
			else
				cellCoordinates = cellCoordinates + newRow.getMemberList().get(i).toString();
		}

		tempObj =
			new Object[] {
				objectType,
				description,
				linkedObjectName,
				newRow.getUserName(),
				formatDate(newRow.getUpdateDate()),
				cellCoordinates };

		return (Object[]) tempObj;
	}

	/**
	 * Column 1 holds the description and column 2 the linked object, matching getLroRowInfo; a
	 * note's text goes to column 1 and nothing else changes.
	 */
	private void updateRow(int row, LroInfo newCellInfo) {
		DefaultTableModel model = (DefaultTableModel) lroTable.getModel();

		//if note
		if (newCellInfo.getObjectType() == LroInfo.LRO_TYPE_CELLNOTE) {
			model.setValueAt(newCellInfo.getLroObject(), row, 1);
			return;
		}
		//if file
		if (newCellInfo.getObjectType() == LroInfo.LRO_TYPE_FILE) {
			String tmpName = FileUtilities.extractFileNameFromPath(newCellInfo.getLroObject());
			model.setValueAt(tmpName, row, 2);
		}
		//if url
		else {
			model.setValueAt(newCellInfo.getLroObject(), row, 2);
		}
		model.setValueAt(newCellInfo.getDescription(), row, 1);
	}

	private void removeRow(int row) {
		DefaultTableModel model = (DefaultTableModel) lroTable.getModel();
		model.removeRow(row);
	}

	/**
	 * Formats a millisecond time with the pattern read from the bundle in localize, making a new
	 * formatter on each call.
	 */
	private String formatDate(long localDate) {
		Date newDate = new Date(localDate);
		SimpleDateFormat formatter = null;
		formatter = new SimpleDateFormat(dateFormatLocalized);
		return formatter.format(newDate);
	}

	/**
	 * Moves a date to the last millisecond of its day in the default time zone, e.g. 5 March 09:14
	 * becomes 5 March 23:59:59.999, so a date filter covers the whole chosen day.
	 */
	public Date setDateToDayEnd(Date inputDate) {
		Calendar inCal = Calendar.getInstance();
		inCal.setTime(inputDate);
		inCal.set(Calendar.HOUR_OF_DAY, 23);
		inCal.set(Calendar.MINUTE, 59);
		inCal.set(Calendar.SECOND, 59);
		inCal.set(Calendar.MILLISECOND, 999);
		return inCal.getTime();
	}

	// Instantiate the singleton-instance file chooser
	private JFileChooser getFileChooser() {
		if (fileChooser == null) {
			fileChooser = new JFileChooser();
			// The first save dialog opens in the working directory of the process.
			fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
			fileChooser.setDialogTitle(fileSaveTitleLocalized);
		}
		return fileChooser;
	}

	private boolean tryToView() {
		// Only an os.name beginning with "Windows" returns true; a missing property counts as not
		// Windows.
		String os = System.getProperty("os.name");
		if (os != null && os.startsWith("Windows")) {
			return true;
		}
		else {
			return false;
		}
	}

}

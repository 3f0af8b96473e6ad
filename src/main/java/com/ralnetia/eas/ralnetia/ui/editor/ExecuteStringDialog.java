package com.ralnetia.eas.ralnetia.ui.editor;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.Settings;
import com.ralnetia.eas.ralnetia.ui.calcscript.CalcEditorRequestHelper;
import com.ralnetia.eas.ralnetia.ui.controls.AppComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.DatabaseComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.reportscript.ReportEditorRequestHelper;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog used to choose the application that a script should be executed in.
 */

public class ExecuteStringDialog extends StandardDialog {

	private static final String HELPREFERENCE_KEY = "HelpReference";

	private static final String CALC_TITLE_KEY = "CalcTitle";

	private static final String REPORT_TITLE_KEY = "ReportTitle";

	/**
	 * editorMode 0 selects calc script behaviour; every other value selects report script
	 * behaviour.
	 */
	private JLabel nameLabel = new JLabel("");

	private ServerComboBoxPanel serverPanel = new ServerComboBoxPanel();

	private AppComboBoxPanel appPanel = new AppComboBoxPanel();

	private DatabaseComboBoxPanel dbPanel = new DatabaseComboBoxPanel();

	private JPanel bgPanel = new JPanel();

	private JCheckBox backgroundCheckBox = new JCheckBox("BackgroundExecute",
			false);

	private String executeString = "";

	private boolean cancelled = true;

	// 0 = calc script editor, otherwise report script editor
	private short editorMode = 0;

	/**
	 * This method will show a non-radio dialog This dialog allows the user to
	 * enter in the Server, Application, and Database name
	 */
	public static void showDialog(short editorType, String aExecuteString) {
		StandardDialog dlg = new ExecuteStringDialog(editorType, aExecuteString);
		DialogUtils.centerInOwner(dlg);
		dlg.show();
	}

	/**
	 * This method will show a non-radio dialog. The dialog is pre-populated
	 * with the given server, application, and database names specified, thus
	 * saving the time of going and finding the values in the combo boxes.
	 */
	public static void showDialog(String serverName, String applicationName,
			String databaseName, short editorType, String aExecuteString) {
		StandardDialog dlg = new ExecuteStringDialog(serverName, applicationName,
				databaseName, editorType, aExecuteString);
		DialogUtils.centerInOwner(dlg);
		dlg.show();
	}

	/**
	 * This is a non radio dialog The dialog is pre-populated with the given
	 * server, application, and database names specified, thus saving the time
	 * of going and finding the values in the combo boxes.
	 */
	public ExecuteStringDialog(String serverName, String applicationName,
			String databaseName, short editorType, String aExecuteString) {
		super(ConsoleManager.getConsoleInstance().getFrameComponent(), "", true);
		executeString = aExecuteString;
		editorMode = editorType;
		try {
			jbInit();
			// Defaults are applied after jbInit so the combos are already chained server to
			// application to database.
			setDefaults(serverName, applicationName, databaseName);
			setBackgroundState();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Construct the dialog
	 */
	public ExecuteStringDialog(short editorType, String aExecuteString) {
		super(ConsoleManager.getConsoleInstance().getFrameComponent(), "", true);
		executeString = aExecuteString;
		editorMode = editorType;
		try {
			jbInit();
			setBackgroundState();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void jbInit() throws Exception {

		//
		// Set up the dialog
		//
		Container cp = getContentPane();
		// dispose the dialog when it is closed
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// set the title of the dialog
		if (editorMode == 0)
			setTitle(ResourceUtilities.getStringSafely(resources, CALC_TITLE_KEY));
		else
			setTitle(ResourceUtilities.getStringSafely(resources, REPORT_TITLE_KEY));
		setModal(true);
		setResizable(false);

		bgPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		bgPanel.setLayout(new BorderLayout());
		bgPanel.add(backgroundCheckBox, BorderLayout.WEST);
		backgroundCheckBox.setText(resources.getString("BackgroundExecute"));

		//
		// Put all the components on the panel with good layout
		//
		JComponent components[] = {
				serverPanel, appPanel, dbPanel, bgPanel, buttons
		};

		//
		// Set focus order
		//
		JComponent focusControls[][] = {
				serverPanel.getFocusControls(),
				appPanel.getFocusControls(),
				dbPanel.getFocusControls(),
				buttons.getFocusControls()
		};

		// Links the combos so each child list follows its parent; this must happen before
		// setDefaults selects items, or the application and database defaults would be chosen in
		// unlinked lists.
		appPanel.setServerComboBox(serverPanel.getServerComboBox());
		dbPanel.setAppComboBox(appPanel.getAppComboBox());

		DialogUtils.setFocusOrder(focusControls);
		//
		// Add components to container
		//
		DialogUtils.addComponentsToContainer(cp, components);
		helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);
		pack();
	}

	/**
	 * When OK is pressed, requests execution of the script against the
	 * selected server, application and database.
	 */
	public void handleOk() {
		String text = "";
		// The old cursor is restored in finally so an exception from a request helper cannot leave
		// the wait cursor showing.
		Cursor oldCursor = this.getCursor();
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			Server serverObj = (Server) serverPanel.getServerComboBox().getSelectedItem();
			Application appObj = (Application) appPanel.getAppComboBox().getSelectedItem();
			Database dbObj = getDb();
			// All three must be selected; getDb() returns null when the trailing placeholder is
			// chosen, which skips the request silently.
			if( serverObj != null && appObj != null && dbObj != null){
				if (editorMode == 0)
					CalcEditorRequestHelper.requestExecuteString(serverObj.getName(),
							appObj.getName(), dbObj.getName(),
							backgroundCheckBox.isSelected(), executeString);
				else
					ReportEditorRequestHelper.requestExecuteString(serverObj.getName(),
							appObj.getName(), dbObj.getName(),
							backgroundCheckBox.isSelected(), executeString);
			}
			// Set even when a server, application or database is missing and nothing was
			// requested, so isCancelled() reports false after any press of OK.
			cancelled = false;
		} finally {
			setCursor(oldCursor);
			setVisible(false);
		}
	}

	public Database getDb() {
		Database retvar = null;
		// Verify that a db selection has actually been made.  If there are no databases defined,
		// the empty db has been defaulted in the dbPanel and a db should not be returned.
		JComboBox dbs = dbPanel.getDatabaseComboBox();
		int sel = dbs.getSelectedIndex();
		// The last item of the database combo is taken to be the empty placeholder, so selecting
		// it yields null; with a single item, index 0 equals count - 1 and no database is
		// returned.
		if (sel != dbs.getItemCount() - 1){
				retvar = (Database) dbPanel.getDatabaseComboBox().getSelectedItem();
		}
		return retvar;
	}

	public String getSelectedServerName() {
		// An index of -1 means nothing is selected, in which case the empty string is returned
		// instead of casting null.
		if (serverPanel.getServerComboBox().getSelectedIndex() != -1)
			return ((Server) serverPanel.getServerComboBox().getSelectedItem())
					.getName();
		else
			return "";
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setDefaults(String serverName, String applicationName,
			String databaseName) {
		// Set default server
		Server serv = UIFactory.locateServerByName(serverName);
		// A name that cannot be located leaves the combo's current selection unchanged rather than
		// clearing it.
		if (serv != null)
			serverPanel.getServerComboBox().setSelectedItem(serv);

		// Set default application
		Application app = UIFactory.locateApplication(serverName,
				applicationName);
		if (app != null)
			appPanel.getAppComboBox().setSelectedItem(app);

		// Set default database
		Database db = UIFactory.locateDatabase(serverName, applicationName,
				databaseName);
		if (db != null)
			dbPanel.getDatabaseComboBox().setSelectedItem(db);

	}

	private void setBackgroundState() {
		Settings aSettings = Settings.getInstance();
		// Method 0 forces background execution, 1 forces foreground, and 2 lets the user choose;
		// any other value leaves the checkbox unchecked and enabled as constructed.
		if (editorMode == 0) {
			switch (aSettings.getCalcMethod()) {
				case 0:
					backgroundCheckBox.setSelected(true);
					backgroundCheckBox.setEnabled(false);
					break;
				case 1:
					backgroundCheckBox.setSelected(false);
					backgroundCheckBox.setEnabled(false);
					break;
				case 2:
					backgroundCheckBox.setSelected(false);
					backgroundCheckBox.setEnabled(true);
					break;
			}
		} else {
			switch (aSettings.getReportMethod()) {
				case 0:
					backgroundCheckBox.setSelected(true);
					backgroundCheckBox.setEnabled(false);
					break;
				case 1:
					backgroundCheckBox.setSelected(false);
					backgroundCheckBox.setEnabled(false);
					break;
				case 2:
					backgroundCheckBox.setSelected(false);
					backgroundCheckBox.setEnabled(true);
					break;

			}

		}
	}
}

/*
 * Dialog with one text field that finds the next row of a JTable whose cell text contains the
 * entered text, ignoring case, and selects that row. State kept between OK presses
 * (lastSearchText, rowsSearched and lastRowFound) lets repeated presses move past the previous hit
 * and notice when the whole table has been covered; entering different text resets that state.
 * jbInit lays out the components and then localizes the labels from a resource bundle. handleOk
 * builds the criteria and runs searchLog, and handleCancel hides and disposes the dialog.
 */
package com.ralnetia.eas.ralnetia.ui.logs;

import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.CancelButton;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.ModalDialog;
import com.ralnetia.eas.ui.OkButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Class logs file search dialog.
 */

public class LogSearchDialog extends JDialog implements ModalDialog {
	JPanel controlsPanel = new JPanel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel labelSearchFor = new JLabel();
	JTextField searchTextField = new JTextField();
	JPanel buttonPanel = new JPanel();
	HelpButton btnHelp = new HelpButton(RalnetiaUtilities.getContextHelpResources(this), "LogSearchDialog");
	CancelButton btnCancel = new CancelButton();
	OkButton btnOK = new OkButton();
	ResourceBundle resources = null;
	
	LogSearchCriteria searchCriteria = null;
	/**
	 * Stays null unless the target given to the constructor is a JTable; searchLog dereferences
	 * it, so a JTable target is needed.
	 */
	JTable tableSearchTarget = null;
	String lastSearchText = null;
	/**
	 * rowsSearched counts the rows examined since the last reset; lastRowFound is the index of the
	 * last match selected, or -1 for none.
	 */
	int rowsSearched = 0, lastRowFound = -1;
	
	public LogSearchDialog() {
		this(null, "", false, null);
	}

	public LogSearchDialog(Frame frame, String title, boolean modal, Component searchTarget) {
		super(frame, title, modal);

		if (searchTarget instanceof JTable)
			tableSearchTarget = (JTable)searchTarget;
		
		try {
			jbInit();
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {

		this.setTitle("titleSearchLog");
		// Makes the dialog modal whatever the constructor's modal argument was.
		this.setModal(true);
		controlsPanel.setLayout(gridBagLayout1);
		labelSearchFor.setText("SearchFor");
		searchTextField.requestFocus();
		searchTextField.setNextFocusableComponent(btnOK);
		btnOK.setNextFocusableComponent(btnCancel);
		btnOK.setText("findNext");
		btnCancel.setNextFocusableComponent(btnHelp);
		btnCancel.setText("Cancel");
		btnHelp.setNextFocusableComponent(searchTextField);
		btnHelp.setText("Help");
		buttonPanel.setMinimumSize(new Dimension(100, 37));
		buttonPanel.setPreferredSize(new Dimension(100, 37));
		controlsPanel.setMinimumSize(new Dimension(250, 60));
		controlsPanel.setPreferredSize(new Dimension(250, 60));
		this.getContentPane().add(controlsPanel, BorderLayout.NORTH);
		// The text field sits in grid row 1, spans four columns and has 220 px of extra width; the
		// label sits above it in row 0.
		controlsPanel.add(searchTextField, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 220, 0));
		controlsPanel.add(labelSearchFor, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		getContentPane().add(buttonPanel, BorderLayout.CENTER);
		buttonPanel.add(btnOK, null);
		buttonPanel.add(btnCancel, null);
		buttonPanel.add(btnHelp, null);

		pack();

		initialize();
		initListeners();
		localize();
	}

	private void initialize() {
	}

	private void initListeners() {
	}

	private void localize() {
		try
		{
			// If loading or applying the bundle fails, resources becomes null and the texts set in
			// jbInit stay.
			resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());

			LocalizeUtils.localizeWindow(resources, this, new Component[] { labelSearchFor, btnOK });
		} catch (Exception ex) {
			ex.printStackTrace();
			resources = null;
		}
	}

	/**
	 * Implement ModalDialog
	 */
	public void handleOk()
	{
		// A new criteria object is made on each press, while the search progress stays in the
		// dialog's fields and is matched by text.
		searchCriteria = new LogSearchCriteria();
		searchCriteria.setSearchString(searchTextField.getText());

		this.searchLog(this.getSearchCriteria());
	}

	/**
	 * Implement ModalDialog
	 */
	public void handleCancel()
	{
		setVisible(false);
		dispose();
	}

	public LogSearchCriteria getSearchCriteria() {
		return searchCriteria;
	}

	public void searchLog(LogSearchCriteria sc) {
		int rowStart = 0;
		
		// Text that differs ignoring case restarts the progress; the same text in another case
		// keeps the counts.
		if (lastSearchText != null) {
			if (lastSearchText.compareToIgnoreCase(sc.getSearchString()) != 0) {
				rowsSearched = 0;
				lastRowFound = -1;
				lastSearchText = sc.getSearchString().toLowerCase();
			}
		} else
			lastSearchText = sc.getSearchString().toLowerCase();
		
		// Without a selection the scan starts at row 0. If the selected row is the last match, the
		// scan starts one row below it, so repeated presses advance. For example, a match at row 4
		// still selected starts the next scan at row 5, while a row 7 the user picked starts it at
		// row 7.
		if (tableSearchTarget.getSelectedRow() != -1) {
			if (lastRowFound == tableSearchTarget.getSelectedRow())
				rowStart = tableSearchTarget.getSelectedRow()+1;
			else
				rowStart = tableSearchTarget.getSelectedRow();
		}
		
		String searchString = sc.getSearchString().toLowerCase();
		int selection = -1;
		
		// Every row scanned adds to rowsSearched whether it matches or not; the first matching
		// cell ends the column loop.
		for (int i=rowStart; i<tableSearchTarget.getRowCount(); i++) {
			for (int j=0; j<tableSearchTarget.getColumnCount(); j++) {
				String cell = tableSearchTarget.getValueAt(i,j).toString();
				if (cell.toLowerCase().indexOf(searchString) >= 0) {
					selection = i;
					break;
				}
			}
				
			rowsSearched++;
			// Once the whole table has been covered and the current row did not match, reports
			// completion or no match and resets the count.
			if (selection == -1 && rowsSearched >= tableSearchTarget.getRowCount()) {
				// A match found earlier in this run turns the end into "complete", otherwise the
				// text was not found. Either way rowsSearched restarts at 0 while lastRowFound is
				// kept.
				if (lastRowFound != -1) {
					JOptionPane.showMessageDialog(com.ralnetia.eas.client.manager.ConsoleManager.getConsoleInstance().getFrameComponent(),
					"Search is complete.", "Log Search",JOptionPane.INFORMATION_MESSAGE);
					rowsSearched = 0;
					return;
				} else {
					JOptionPane.showMessageDialog(com.ralnetia.eas.client.manager.ConsoleManager.getConsoleInstance().getFrameComponent(),
					"\"" + searchString + "\" was not found.", "Log Search",JOptionPane.INFORMATION_MESSAGE);
					rowsSearched = 0;
					return;
				}
			}
			
			if (selection != -1)
				break;
		}
		
		if (selection != -1) {
			// Selects column 0 of the matching row and records it, so the next press starts below
			// it.
			tableSearchTarget.changeSelection(selection, 0, false, false);
			lastRowFound = selection;
		} else if (selection == -1) {
			// start from beginning
			int sl=JOptionPane.showConfirmDialog(com.ralnetia.eas.client.manager.ConsoleManager.getConsoleInstance().getFrameComponent(),
			"End of table reached. Do you want to continue at the beginning?", "Log Search",JOptionPane.OK_CANCEL_OPTION);
			// The search starts again from row 0 with its progress kept, so the row count still
			// limits how far the recursion can go.
			if (sl == JOptionPane.OK_OPTION) {
				// Clearing the selection makes the repeated call start at row 0.
				tableSearchTarget.clearSelection();
				searchLog(sc);
			}
		}
	}
	
}

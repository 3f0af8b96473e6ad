/*
 * A modal dialog for choosing where a partition is saved, with three radio choices: rbCreate,
 * server (an object name) and client (a file path). Each radio selection runs updateControls,
 * which enables or greys the name field, browse button and shared box to suit that choice.
 * Browsing picks an .xml file, puts its absolute path in the field and switches to the client
 * choice. handleOk validates the field and sets objName, fileName and shared, which the getters
 * return.
 */
package com.ralnetia.eas.ralnetia.ui.windows.partition;

import com.ralnetia.eas.ralnetia.ui.RalnetiaEasObjectList;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.ralnetia.ui.editor.FileChooser;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.FlowPanel;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PartitionSaveDialog extends StandardDialog {
	JRadioButton rbCreate = new JRadioButton("ralnetia");
	JRadioButton rbServer = new JRadioButton("server");
	JRadioButton rbClient = new JRadioButton("client");

	JButton jbBrowse = new JButton("browse");
	JTextField tfName = new JTextField(25);
	JLabel lbName = new JLabel("name");
	JCheckBox chkShared = new JCheckBox("shared");

	ButtonGroup group = new ButtonGroup();

	/**
	 * Results of handleOk; both names stay null when rbCreate is chosen, and at most one is
	 * non-null.
	 */
	String objName  = null;
	String fileName = null;
	boolean shared  = false;

	public PartitionSaveDialog() {
		super("Title", true);
		// The wait cursor stays up while the panels are built and is reset once localization is
		// done.
		WaitCursor cursor = new WaitCursor(this);
		getContentPane().setLayout(new BorderLayout(2,2));
		getContentPane().add(getTargetPanel(), BorderLayout.NORTH);
		getContentPane().add(getNamePanel(), BorderLayout.CENTER);
		getContentPane().add(getBtnPanel(), BorderLayout.SOUTH);
		
		helpBtn.setDefaultURL(RalnetiaUtilities.getContextHelpResources(), "PartitionSaveDialog");
		// Only the listed components get localized text; tfName and the superclass buttons are not
		// in the list.
		LocalizeUtils.localizeWindow(resources, this, new Component[] {
                rbCreate,
                rbServer,
                rbClient,
                jbBrowse,
                lbName,
                chkShared});
		cursor.reset();
	}

	JPanel getTargetPanel () {
		JPanel tg = new JPanel(new FlowLayout(FlowLayout.LEFT));

		tg.add(rbCreate);
		tg.add(rbClient);
		tg.add(rbServer);

		rbCreate.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					updateControls();
				}
			}
		});
		rbClient.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					updateControls();
				}
			}
		});
		rbServer.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					updateControls();
				}
			}
		});

		group.add(rbCreate);
		group.add(rbClient);
		group.add(rbServer);
		// The listeners are already attached, so this selection fires updateControls; the explicit
		// call after it sets the same create-mode state again.
		group.setSelected(rbCreate.getModel(), true);

		updateControls();

		return (tg);
	}

	void updateControls () {
		if (rbCreate.isSelected()) {
			jbBrowse.setEnabled(false);
			chkShared.setEnabled(false);
			tfName.setEnabled(false);
			// In create mode the field is disabled and greyed, because handleOk ignores its text
			// there.
			tfName.setBackground(Color.gray);
		} else if (rbClient.isSelected()) {
			jbBrowse.setEnabled(true);
			chkShared.setEnabled(false);
			tfName.setEnabled(true);
			// A fresh JTextField supplies the look-and-feel default background, undoing the grey
			// set in create mode.
			tfName.setBackground(new JTextField().getBackground());
		} else {
			jbBrowse.setEnabled(false);
			chkShared.setEnabled(true);
			tfName.setEnabled(true);
			tfName.setBackground(new JTextField().getBackground());
		}
	}

	JPanel getNamePanel() {
		JPanel np = new JPanel();

		Container nameline = new JPanel(new FlowLayout(FlowLayout.LEFT));
		nameline.add(lbName);
		nameline.add(tfName);
		lbName.setLabelFor(tfName);


		np.setLayout(new BoxLayout(np, BoxLayout.Y_AXIS));
		np.add(nameline);
		np.add(new FlowPanel(chkShared, 0, new Insets(0,0,0,0)));

		return (np);
	}

	JPanel getBtnPanel() {

		jbBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FileChooser fcSave = new FileChooser(getSafeOwner(null),
										2,
										"xml", null, null,
										getStringSafely("partitionfiles"));

				// Only a non-directory file fills the field; a cancelled dialog or a null
				// selection leaves it unchanged.
				if (fcSave.doModal(true) == true) {
					File nf = fcSave.getSelectedTypeFile();
					if (nf != null && !nf.isDirectory()) {
						tfName.setText(nf.getAbsolutePath());
						// Selecting rbClient fires its listener, so the field and browse button
						// become enabled for the chosen path.
						group.setSelected(rbClient.getModel(), true);
					}
				}
			}
		});

		return new ButtonPanel(new JButton[] { jbBrowse, okBtn, cancelBtn, helpBtn });
	}

	/**
	 * With an empty trimmed name in server or client mode, the field gets focus and the method
	 * returns without closing the dialog.
	 */
	public void handleOk() {
		String name = tfName.getText().trim();
		if (rbCreate.isSelected()) {
			objName = null;
			fileName = null;
		} else if (rbServer.isSelected()) {
			if (name.length() < 1) {
				tfName.requestFocus();
				return;
			}
			// A name such as "parts" becomes "parts.xml", but "a.xml.bak" already contains ".xml"
			// and is left as is.
			if (name.indexOf(".xml") < 0) {
				name = name + ".xml";
			}
			shared = chkShared.isSelected();
			// A non-null result means a partition with this name and shared flag exists; answering
			// anything but Yes keeps the dialog open.
			if (RalnetiaEasObjectList.doesObjectExists(name, "partition", shared) != null) {
				String message = resources.getString("objectexist");
				if (JOptionPane.showConfirmDialog(getSafeOwner(null), message, this.getTitle(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					tfName.requestFocus();
					return;
				}
			}
			objName = name;
			fileName = null;
		} else {
			if (name.length() < 1) {
				tfName.requestFocus();
				return;
			}
			objName = null;
			fileName = name;
		}
		// Reached only once the chosen mode's checks pass.
		super.handleOk();
	}

	public void dispose() {
		// A null rbServer means dispose already ran, so a second call skips removeAll.
		if (rbServer != null) {
			getContentPane().removeAll();
		}

		rbCreate = null;
		rbServer = null;
		rbClient = null;

		jbBrowse = null;
		tfName = null;
		chkShared = null;

		super.dispose();
	}

	protected void finalize() throws Throwable {
		super.finalize();

		rbCreate = null;
		rbServer = null;
		rbClient = null;

		jbBrowse = null;
		tfName = null;
		chkShared = null;
	}

	/**
	 * Non-null only after OK in client mode.
	 */
	public String getFileName() {return fileName;}

	public String getObjectName() {return objName;}

	public boolean isShared() {return shared;}
}

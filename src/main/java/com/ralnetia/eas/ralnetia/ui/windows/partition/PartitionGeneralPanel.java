/*
 * Swing panel for choosing a partition's type (replicated, linked or transparent), that type's
 * options, and the outline change direction. The radio listeners pass each type's sub-panel to
 * validateTypePanel, which swaps it into the shared typePanel host and records it in curPanel. The
 * constructor sets defaults and then, if given a DefaultPartition, loads its values. hasChanged
 * compares the form with a partition, getInfo validates the form and writes it back, and
 * startPrinting prints it. PartitionInfo supplies the new-partition flag and the title for error
 * messages.
 */
package com.ralnetia.eas.ralnetia.ui.windows.partition;

import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBox;
import com.ralnetia.eas.ralnetia.ui.controls.UserComboBox;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.SimplePanel;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.VerticalPairPanel;
import com.ralnetia.eas.ui.print.CPrintable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class PartitionGeneralPanel extends JPanel
{
	/**
	 * Bundle for this class at the default locale; it is used for the localized component texts,
	 * the border titles and the error messages in getInfo.
	 */
	ResourceBundle resourceBundle = ResourceUtilities.getBundle(getClass(), Locale.getDefault());

	JRadioButton btnReplicated = new JRadioButton("Replicated"); //$NON-NLS-1$
	JRadioButton btnLinked = new JRadioButton("Linked"); //$NON-NLS-1$
	JRadioButton btnTransparent = new JRadioButton("Transparent"); //$NON-NLS-1$
    
	JCheckBox updTgtPartition = new JCheckBox("UpdateTargetPartition"); //$NON-NLS-1$
   
	JCheckBox outlineDn = new JCheckBox("OutlineChangeDirection"); //$NON-NLS-1$
    
	ButtonGroup btnGroup = new ButtonGroup();
   
	UserComboBox txtDefUserName = new UserComboBox();
	JPasswordField txtDefPwd = new JPasswordField(20);
	JLabel lblUser = new JLabel("UserName", JLabel.LEFT); //$NON-NLS-1$
	JLabel lblPwd = new JLabel("Password", JLabel.LEFT); //$NON-NLS-1$
	/**
	 * Created once by getTypePanel; until then it is null, and validateTypePanel does nothing.
	 */
	JPanel typePanel = null;
   
	SimplePanel replicatedPanel = null;
	JPanel linkedPanel = null;
    
	/**
	 * Values that the constructor loads into the form; null keeps the defaults for a new
	 * partition.
	 */
	DefaultPartition partition = null;
	/**
	 * Sub-panel currently at the NORTH of typePanel, or null when the transparent type shows
	 * nothing.
	 */
	JPanel curPanel = null;
	PartitionInfo info;

	public PartitionGeneralPanel(PartitionInfo info) {
		this(info, null);
	}
    
	public PartitionGeneralPanel(PartitionInfo info, DefaultPartition partition) {
		this.info = info;
		this.partition = partition;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		Component[] components = new Component[]{
		  btnReplicated,
		  btnLinked,
		  btnTransparent,
		  updTgtPartition,
		  outlineDn,
		  lblUser,
		  lblPwd
    	};
		LocalizeUtils.localizeWindow(resourceBundle,
		                             this, components);
		txtDefUserName.setPermitAll(false);

		btnReplicated.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				boolean selected = (e.getStateChange() == ItemEvent.SELECTED);
				// When the choice moves between buttons, this deselect event fires before the new
				// button's select event, so the clear here comes first and the new type then adds
				// its own panel.
				if (selected == false) {
					validateTypePanel(null, false);
				} else {
					validateTypePanel(getReplicatedPanel(), true);
				}
			}
		});

		btnLinked.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				boolean selected = (e.getStateChange() == ItemEvent.SELECTED);
				if (selected == false) {
					validateTypePanel(null, false);
				} else {
					validateTypePanel(getLinkedPanel(), true);
				}
			}
		});

		btnTransparent.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// Transparent has no sub-panel, so whatever the previous type showed is
					// removed and the panel is redrawn.
					validateTypePanel(null, true);
				}
			}
		});

		updTgtPartition.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				boolean selected = (e.getStateChange() == ItemEvent.SELECTED);
			}
		});

		btnGroup.add(btnReplicated);
		btnGroup.add(btnLinked);
		btnGroup.add(btnTransparent);

		// Replicated is the default; setting it here fires the listener before typePanel exists,
		// so validateTypePanel leaves it to getTypePanel below.
		btnGroup.setSelected(btnReplicated.getModel(), true);
		outlineDn.setSelected(true);

		add(getRadioPanel());
		add(new SimplePanel(outlineDn));
		// getTypePanel builds the host and inserts the sub-panel for the current selection, which
		// is replicated at this point.
		add(getTypePanel());

		if (partition != null) {
			// Type codes are 1 = replicated and 2 = linked, and any other value is shown as
			// transparent; getInfo writes 1, 2 or 3.
			switch (partition.getType()) {
				case 1:
					btnGroup.setSelected(btnReplicated.getModel(), true);
					updTgtPartition.setSelected(partition.getTargetUpdatable());
					// Replicated is already selected by default, so setSelected fires no event
					// here; this call makes sure its panel is shown without a redraw.
					validateTypePanel(getReplicatedPanel(), false);
					break;
				case 2:
					btnGroup.setSelected(btnLinked.getModel(), true);
					// The combo holds only the saved user, so that user is the selected item that
					// hasChanged and getInfo read.
					txtDefUserName.removeAllItems();
					txtDefUserName.addItem(partition.getDefaultUser());
					txtDefPwd.setText(partition.getDefaultPwd());
					validateTypePanel(getLinkedPanel(), false);
					break;
				default:
					btnGroup.setSelected(btnTransparent.getModel(), true);
					validateTypePanel(null, false);
					break;
			}

			// An existing partition cannot change its type, so all three type buttons are
			// disabled.
			if (info.isNew() == false) {
				btnReplicated.setEnabled(false);
				btnLinked.setEnabled(false);
				btnTransparent.setEnabled(false);
			}

			outlineDn.setSelected(partition.getOutlineChangeInDirectionOfData());
		}
	}

	private JPanel getRadioPanel() {
		JPanel panel = new JPanel(new GridLayout(1, 3));
		panel.setBorder(new EmptyBorder(2, 6, 2, 6));
		TitledBorder tb = new TitledBorder(getString("PartitionType")); //$NON-NLS-1$
		tb.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		panel.setBorder(tb);
		panel.add(btnReplicated);
		panel.add(btnLinked);
		panel.add(btnTransparent);
		return panel;
	}

	private JPanel getReplicatedPanel() {
		// Built once and reused, so validateTypePanel can tell by identity whether this panel is
		// already shown.
		if (replicatedPanel == null) {
			replicatedPanel = new SimplePanel(updTgtPartition);
		}
		return replicatedPanel;
	}

	private JPanel getLinkedPanel() {
		Container cont;
		if (linkedPanel == null) {
			linkedPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

			TitledBorder tb = new TitledBorder(ResourceUtilities.getStringSafely(resourceBundle, "DefaultSourceLogin"));
			tb.setBorder(new EtchedBorder(EtchedBorder.RAISED));
			linkedPanel.setBorder(tb);

			// Two rows, one for the user name and one for the password, each a label above its
			// field.
			cont = new JPanel(new GridLayout(2, 1));
			cont.add(new VerticalPairPanel(lblUser, txtDefUserName));
			cont.add(new VerticalPairPanel(lblPwd, txtDefPwd));
			linkedPanel.add(cont);
		}

		return linkedPanel;
	}

	private JPanel getTypePanel() {
		if (typePanel == null) {
			typePanel = new JPanel(new BorderLayout(10, 5));
		}

		// With transparent selected, nothing is added and the host stays empty.
		if (btnReplicated.isSelected())
			validateTypePanel(getReplicatedPanel(), false);
		else if (btnLinked.isSelected())
			validateTypePanel(getLinkedPanel(), false);

		return typePanel;
	}

	private String getString(String key) {
		return ResourceUtilities.getStringSafely(resourceBundle, key);
	}

	private void validateTypePanel(JPanel panel, boolean redraw) {
		// Before the type panel is made there is nothing to show the panel in; getTypePanel puts
		// the selected type's panel in when it makes it.
		if (typePanel == null)
			return;
		// The panels are compared by identity; passing the shown panel again changes nothing, and
		// passing null removes the shown panel.
		if (curPanel != panel) {
			// we added/removed a panel
			if (curPanel != null) {
				// remove the current panel
				typePanel.remove(curPanel);
				curPanel = null;
			}
			if (panel != null) {
				typePanel.add(panel, BorderLayout.NORTH);
				curPanel = panel;
			}
		}
        
		// Only the listeners ask for a redraw; calls made while building the panel pass false
		// because nothing is displayed yet.
		if (redraw == true) {
			revalidate();
			typePanel.revalidate();
			typePanel.repaint();
			repaint();
		}
	}

	public boolean hasChanged(DefaultPartition p) {     
		// The outline flag is checked first for every type, so a different outline flag returns
		// true whatever type is chosen.
		if (p.getOutlineChangeInDirectionOfData() != outlineDn.isSelected()) {
			return true;
		}
        
		if (btnReplicated.isSelected()) {
			if (p.isReplicated() == false) {
				return true;
			} else {
				return (p.getTargetUpdatable() != updTgtPartition.isSelected());
			}
		}
        
		if (btnLinked.isSelected()) {
			String userName = ""; //$NON-NLS-1$
            
			if (p.isLinked() == false) {
				return true;
			}
            
			if (txtDefUserName.getSelectedItem() != null) {
				userName = txtDefUserName.getSelectedItem().toString().trim();
			}
            
			String pwd = new String(txtDefPwd.getPassword());
			// The user name is trimmed, and both it and the password are compared ignoring case;
			// for example, a saved "Admin" and a typed " admin " count as unchanged.
			return !(((p.getDefaultUser()).equalsIgnoreCase(userName)) && ((p.getDefaultPwd()).equalsIgnoreCase(pwd)));
		}
        
		// Reached only for transparent, so there is a change only when p is not already
		// transparent.
		return !p.isTransparent();
	}
    
	public boolean getInfo(DefaultPartition p, boolean checkErrors) {
		String pwd;
        
		if (btnReplicated.isSelected()) {
			p.setType(1);
			p.setTargetUpdatable(updTgtPartition.isSelected());
		} else if (btnLinked.isSelected()) {
			String userName = ""; //$NON-NLS-1$
			pwd = new String(txtDefPwd.getPassword());

			if (txtDefUserName.getSelectedItem() != null) {
				userName = txtDefUserName.getSelectedItem().toString().trim();
			}

			// Checks run in the order user present, user at most 30 characters, password present;
			// the first failure shows its message, focuses the field and returns false before p is
			// touched. With checkErrors false, empty values are written as they are.
			if ((checkErrors == true) && (userName.length() < 1)) {
				StandardMessages.showErrorMessage(resourceBundle,
				                                  info.getMsgTitle(),
				                                  "DefUserName"); //$NON-NLS-1$
				txtDefUserName.requestFocus();
				return false;
			}

			if ((checkErrors == true) && (userName.length() > 30)) {
				StandardMessages.showErrorMessage(resourceBundle,
				                                  info.getMsgTitle(),
				                                  "DefUserNameLength"); //$NON-NLS-1$
				txtDefUserName.requestFocus();

				return false;
			}

			if ((checkErrors == true) && (pwd.length() < 1)) {
				StandardMessages.showErrorMessage(resourceBundle,
				                                  info.getMsgTitle(),
				                                  "DefPassword"); //$NON-NLS-1$
				txtDefPwd.requestFocus();

				return false;
			}

			// The fields of p are set only after every check has passed.
			p.setType(2);
			p.setDefaultUser(userName);
			p.setDefaultPwd(pwd);
		} else if (btnTransparent.isSelected()) {
			p.setType(3);
		}

		// Written for every type, including when no type button is selected.
		p.setOutlineChangeInDirectionOfData(outlineDn.isSelected());
		return true;
	}
    
	/**
	 * Writes the current settings under a bold prefix. For linked, the password is printed masked.
	 */
	public void startPrinting(CPrintable p, String prefix) {
		p.addBoldObject(prefix);
		p.startNewLine();
        
		if (btnReplicated.isSelected()) {
			// Keys are the localized button and checkbox texts, so the printout matches the labels
			// on screen.
			p.addKeyValue(getString("PartitionType"), btnReplicated.getText());
			p.addKeyValue(updTgtPartition.getText(), updTgtPartition.isSelected() ? "Yes" : "No");
		} else if (btnLinked.isSelected()) {
			String userName = ""; //$NON-NLS-1$
			if (txtDefUserName.getSelectedItem() != null) {
				userName = txtDefUserName.getSelectedItem().toString().trim();
			}
			p.addKeyValue(getString("PartitionType"), btnLinked.getText());
			p.addKeyValue(lblUser.getText(), userName);
			p.addKeyValue(lblPwd.getText(), "********");
		} else if (btnTransparent.isSelected()) {
			p.addKeyValue(getString("PartitionType"), btnTransparent.getText());
		}
       
		p.addKeyValue(outlineDn.getText(), outlineDn.isSelected() ? "Yes" : "No");
	}
    
	public void updateInfo(DefaultPartition p) {
        
		// Locks the type choice, as the constructor does for a partition that is not new.
		btnReplicated.setEnabled(false);
		btnLinked.setEnabled(false);
		btnTransparent.setEnabled(false);
	}


	public void setServerCombo(ServerComboBox serverCombo) {
		// failures (e.g. no user selected) are ignored
		try {
			// The selection is read before rebinding the combo to the server so that the same user
			// can be selected again afterwards by name.
			Object usrName = txtDefUserName.getSelectedItem();
			txtDefUserName.setServerComboBox(serverCombo);
			txtDefUserName.selectUser(usrName.toString());
		} catch (Exception e) {}
	}
}

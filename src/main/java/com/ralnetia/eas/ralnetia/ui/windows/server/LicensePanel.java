/*
 * Shows server license details as a Swing tree in a scroll pane. The constructor builds a fixed
 * "License" root with seven child rows, each holding an empty label, and keeps every label and
 * node in fields. updateInfo fills those labels from a ServerProperties.LicenseInfo and rebuilds
 * the child lists of the installed-options and system-files rows; replaceData chooses between
 * direct appends and model insertions. print hands the tree to a CPrintable, and dispose releases
 * the tree and clears every field.
 */
package com.ralnetia.eas.ralnetia.ui.windows.server;

import com.ralnetia.eas.ralnetia.api.core.TimeRecord;
import com.ralnetia.eas.ralnetia.defs.ServerProperties;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.net.xml.RalnetiaFile;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultTreeModel;

public class LicensePanel extends JPanel {

	ResourceBundle resource;

	PTreeLabelNode licenseLabelNode = null;

	PTreeLabel ralnetiaVersionLabel = null;

	PTreeLabelNode ralnetiaVersionLabelNode = null;

	PTreeLabel licenseNumberLabel = null;

	PTreeLabelNode licenseNumberLabelNode = null;

	PTreeLabel licenseExpDateLabel = null;

	PTreeLabelNode licenseExpDateLabelNode = null;

	PTreeLabel numPortsEnabledLabel = null;

	PTreeLabelNode numPortsEnabledLabelNode = null;

	PTreeLabel protocolInstalledLabel = null;

	PTreeLabelNode protocolInstalledLabelNode = null;

	PTreeLabel installedOptionsLabel = null;

	PTreeLabelNode installedOptionsLabelNode = null;

	PTreeLabel systemFilesLabel = null;

	PTreeLabelNode systemFilesLabelNode = null;

	PTree licensePTree = null;

	public LicensePanel(ResourceBundle r) {
		super(new BorderLayout());
		// resource must be assigned before the tree is built, because buildLicensePropertiesTree
		// passes it to LocalizeUtils.
		resource = r;
		add(buildLicensePropertiesTree(), BorderLayout.CENTER);
	}

	/**
	 * Each row pairs an initially empty PTreeLabel, filled later by updateInfo, with a
	 * PTreeLabelNode named by a key string; the order of the add calls fixes the row order under
	 * the root.
	 */
	Component buildLicensePropertiesTree() {
		licenseLabelNode = new PTreeLabelNode(null, true,
				"License");

		ralnetiaVersionLabel = new PTreeLabel("");
		ralnetiaVersionLabelNode = new PTreeLabelNode(ralnetiaVersionLabel, true,
				"Version");
		licenseNumberLabel = new PTreeLabel("");
		licenseNumberLabelNode = new PTreeLabelNode(licenseNumberLabel, true,
				"LicenseNum");
		licenseExpDateLabel = new PTreeLabel("");
		licenseExpDateLabelNode = new PTreeLabelNode(licenseExpDateLabel, true,
				"LicenseExpiry");
		numPortsEnabledLabel = new PTreeLabel("");
		numPortsEnabledLabelNode = new PTreeLabelNode(numPortsEnabledLabel,
				true, "NumOfPorts");
		protocolInstalledLabel = new PTreeLabel("");
		protocolInstalledLabelNode = new PTreeLabelNode(protocolInstalledLabel,
				true, "NetworkProtocol");

		installedOptionsLabel = new PTreeLabel("");
		installedOptionsLabelNode = new PTreeLabelNode(installedOptionsLabel,
				true, "InstalledOptions");

		systemFilesLabel = new PTreeLabel("");
		systemFilesLabelNode = new PTreeLabelNode(systemFilesLabel, true,
				"RalnetiaSysFiles");

		licenseLabelNode.add(ralnetiaVersionLabelNode);
		licenseLabelNode.add(licenseNumberLabelNode);
		licenseLabelNode.add(licenseExpDateLabelNode);
		licenseLabelNode.add(numPortsEnabledLabelNode);
		licenseLabelNode.add(protocolInstalledLabelNode);
		licenseLabelNode.add(installedOptionsLabelNode);
		licenseLabelNode.add(systemFilesLabelNode);

		// All eight nodes, root included, are localized once the hierarchy is complete and before
		// the PTree is created from the root.
		LocalizeUtils.localizeTreeNodes(resource, new Object[] {
				licenseLabelNode, ralnetiaVersionLabelNode,
				licenseNumberLabelNode, licenseExpDateLabelNode,
				numPortsEnabledLabelNode, protocolInstalledLabelNode,
				installedOptionsLabelNode, systemFilesLabelNode

		});

		licensePTree = new PTree(licenseLabelNode);
		licensePTree.setEditable(true);
		licensePTree.setShowsRootHandles(true);
		return new JScrollPane(licensePTree);
	}

	/**
	 * Needs a non-null LicenseInfo and a panel not yet disposed, since every label field is
	 * dereferenced; updateTreeDataDisplay runs once after all labels and child lists are set.
	 */
	public void updateInfo(ServerProperties.LicenseInfo li, boolean replaceData) {
		ralnetiaVersionLabel.setText(li.getVersion().toString());
		licenseNumberLabel.setText(li.getLicenseNumber());
		TimeRecord expDate = li.getLicenseExpDate();

		// an all-zero expiry record means no expiry date
		if (expDate.getDay() + expDate.getHours() + expDate.getMinutes()
				+ expDate.getMonth() + expDate.getSeconds()
				+ expDate.getTimeValue() + expDate.getWeekday()
				+ expDate.getYear() == 0) {
			licenseExpDateLabel.setText("");
		} else {
			// Any non-zero field, such as a year of 2030, makes the sum non-zero, so the record's
			// own toString is shown.
			licenseExpDateLabel.setText(expDate.toString());
		}

		numPortsEnabledLabel.setText("" + li.getNumPorts());
		protocolInstalledLabel.setText(li.getProtocolInstalled());
		showInstalledOptions(li, replaceData);
		showSystemFiles(li, replaceData);

		licensePTree.updateTreeDataDisplay();
	}

	/**
	 * With replaceData true, old rows are removed and each new row goes through the
	 * DefaultTreeModel at index i, which fires insertion events; with false, rows are appended
	 * directly without events. Each element must be a RalnetiaFile or the cast throws
	 * ClassCastException.
	 */
	void showSystemFiles(ServerProperties.LicenseInfo licInfo,
			boolean replaceData) {
		if (replaceData) {
			licensePTree.removeAllChildren(systemFilesLabelNode);
		}

		// The cast requires the PTree's model to be a DefaultTreeModel, otherwise
		// ClassCastException is thrown.
		DefaultTreeModel treeModel = (DefaultTreeModel) licensePTree.getModel();

		ArrayList aList = licInfo.getSystemFiles();

		for (int i = 0; i < aList.size(); i++) {
			RalnetiaFile file = (RalnetiaFile) aList.get(i);

			// The file's name becomes the node text and its version the label text.
			PTreeLabelNode fileLabelNode = new PTreeLabelNode(new PTreeLabel(
					file.getVersion()), false, file.getName());
			if (!replaceData) {
				systemFilesLabelNode.add(fileLabelNode);
			} else {
				// Inserting at index i keeps rows in list order when the node starts empty.
				treeModel.insertNodeInto(fileLabelNode, systemFilesLabelNode, i);
			}
		}

		treeModel.nodeChanged(systemFilesLabelNode);
	}

	/**
	 * Same replace-or-append scheme as showSystemFiles, but each option is a String shown as node
	 * text with no label; any other element type throws ClassCastException.
	 */
	void showInstalledOptions(ServerProperties.LicenseInfo licInfo,
			boolean replaceData) {
		if (replaceData) {
			licensePTree.removeAllChildren(installedOptionsLabelNode);
		}

		ArrayList aList = licInfo.getOptions();
		DefaultTreeModel treeModel = (DefaultTreeModel) licensePTree.getModel();
		for (int i = 0; i < aList.size(); i++) {

			PTreeLabelNode installedOptionsChildLabelNode = new PTreeLabelNode(
					null, false, (String) aList.get(i));
			if (!replaceData) {
				installedOptionsLabelNode.add(installedOptionsChildLabelNode);
			} else {
				treeModel.insertNodeInto(installedOptionsChildLabelNode,
						installedOptionsLabelNode, i);
			}
		}

		treeModel.nodeChanged(installedOptionsLabelNode);
	}

	public void print(CPrintable cPrintable) {
		cPrintable.addObject(licensePTree);
		cPrintable.startNewLine();
	}

	/**
	 * The null check lets dispose run more than once; afterwards the panel must not be updated or
	 * printed.
	 */
	public void dispose() {
		if (licensePTree != null) {
			licensePTree.dispose();
		}
		resource = null;
		licenseLabelNode = null;

		ralnetiaVersionLabel = null;

		ralnetiaVersionLabelNode = null;

		licenseNumberLabel = null;

		licenseNumberLabelNode = null;

		licenseExpDateLabel = null;

		licenseExpDateLabelNode = null;

		numPortsEnabledLabel = null;

		numPortsEnabledLabelNode = null;

		protocolInstalledLabel = null;

		protocolInstalledLabelNode = null;

		installedOptionsLabel = null;

		installedOptionsLabelNode = null;

		systemFilesLabel = null;

		systemFilesLabelNode = null;

		licensePTree = null;
	}
}

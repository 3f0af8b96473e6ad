/*
 * Shows server runtime statistics as a Swing tree in a scroll pane. The constructor builds a
 * "Statistics" root with four labelled rows, and updateInfo fills their labels from a
 * ServerProperties.GlobalInfo and refreshes the tree display. print passes the tree to a
 * CPrintable, and dispose releases the tree and clears all fields.
 */
package com.ralnetia.eas.ralnetia.ui.windows.server;

import com.ralnetia.eas.ralnetia.defs.ServerProperties;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class StatisticsPanel extends JPanel {

	ResourceBundle resource;

	PTreeLabelNode statisticsLabelNode = null;

	PTreeLabel startTimeLabel = null;

	PTreeLabelNode startTimeLabelNode = null;

	PTreeLabel elapsedTimeLabel = null;

	PTreeLabelNode elapsedTimeLabelNode = null;

	PTreeLabel numPortsInUseLabel = null;

	PTreeLabelNode numPortsInUseLabelNode = null;

	PTreeLabel numPortsAvailableLabel = null;

	PTreeLabelNode numPortsAvailableLabelNode = null;

	PTree statisticsPTree = null;

	public StatisticsPanel(ResourceBundle r) {
		super(new BorderLayout());
		// resource is set first because buildStatisticsPropertiesTree passes it to LocalizeUtils
		// to localize the node names.
		resource = r;
		add(buildStatisticsPropertiesTree(), BorderLayout.CENTER);
	}

	Component buildStatisticsPropertiesTree() {

		statisticsLabelNode = new PTreeLabelNode(null, true,
				"Statistics");
		startTimeLabel = new PTreeLabel("");
		startTimeLabelNode = new PTreeLabelNode(startTimeLabel, true,
				"ServerStartTime");
		elapsedTimeLabel = new PTreeLabel("");
		elapsedTimeLabelNode = new PTreeLabelNode(elapsedTimeLabel, true,
				"ServerElapsedTime");
		numPortsInUseLabel = new PTreeLabel("");
		numPortsInUseLabelNode = new PTreeLabelNode(numPortsInUseLabel, true,
				"PortsInUse");
		numPortsAvailableLabel = new PTreeLabel("");
		numPortsAvailableLabelNode = new PTreeLabelNode(numPortsAvailableLabel,
				true, "PortsAvailable");

		statisticsLabelNode.add(startTimeLabelNode);
		statisticsLabelNode.add(elapsedTimeLabelNode);
		statisticsLabelNode.add(numPortsInUseLabelNode);
		statisticsLabelNode.add(numPortsAvailableLabelNode);

		// The root and all four child nodes are localized together once the hierarchy is built and
		// before the PTree wraps it.
		LocalizeUtils.localizeTreeNodes(resource, new Object[] {
				statisticsLabelNode, startTimeLabelNode, elapsedTimeLabelNode,
				numPortsInUseLabelNode, numPortsAvailableLabelNode });

		statisticsPTree = new PTree(statisticsLabelNode);
		statisticsPTree.setEditable(true);
		statisticsPTree.setShowsRootHandles(true);
		return new JScrollPane(statisticsPTree);
	}

	/**
	 * Both time strings come from the same getElapsedTime record; this needs a non-null GlobalInfo
	 * and a panel not yet disposed.
	 */
	public void updateInfo(ServerProperties.GlobalInfo gi) {
		startTimeLabel.setText(gi.getElapsedTime().toStartTimeString());
		elapsedTimeLabel.setText(gi.getElapsedTime().toElapsedTimeString());
		numPortsInUseLabel.setText("" + gi.getPortsInUse());
		// The available count shown is getPortsAvailable minus getPortsInUse, so 10 available and
		// 3 in use display as "7".
		numPortsAvailableLabel.setText(""
				+ (gi.getPortsAvailable() - gi.getPortsInUse()));
		statisticsPTree.updateTreeDataDisplay();

	}

	public void print(CPrintable cPrintable) {
		cPrintable.addObject(statisticsPTree);
		cPrintable.startNewLine();
	}

	/**
	 * The null check lets dispose be called twice; after it, updateInfo or print would dereference
	 * null fields.
	 */
	public void dispose() {
		if (statisticsPTree != null) {
			statisticsPTree.dispose();
		}
		resource = null;
		statisticsLabelNode = null;

		startTimeLabel = null;

		startTimeLabelNode = null;

		elapsedTimeLabel = null;

		elapsedTimeLabelNode = null;

		numPortsInUseLabel = null;

		numPortsInUseLabelNode = null;

		numPortsAvailableLabel = null;

		numPortsAvailableLabelNode = null;

		statisticsPTree = null;
	}

}

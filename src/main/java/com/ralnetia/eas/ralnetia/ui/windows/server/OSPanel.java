package com.ralnetia.eas.ralnetia.ui.windows.server;

import com.ralnetia.eas.ralnetia.api.core.TimeRecord;
import com.ralnetia.eas.ralnetia.defs.ServerProperties;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class OSPanel extends JPanel {

	ResourceBundle resource;

	PTreeLabelNode systemLabelNode = null;

	PTreeLabel operatingSystemLabel = null;

	PTreeLabel operatingSystemNameLabel = null;

	PTreeLabel osStartTimeLabel = null;

	PTreeLabel osElapsedTimeLabel = null;

	PTreeLabel currentTimeLabel = null;

	PTreeLabel cpuLabel = null;

	PTreeLabel cpuCountLabel = null;

	PTreeLabel cpuTypeLabel = null;

	PTreeLabel memoryLabel = null;

	PTreeLabel totalMemoryLabel = null;

	PTreeLabel usedMemoryLabel = null;

	PTreeLabel freeMemoryLabel = null;

	PTreeLabel swapCBLabel = null;

	PTreeLabel swapFilePathLabel = null;

	PTreeLabel totalSwapSpaceLabel = null;

	PTreeLabel usedSwapSpaceLabel = null;

	PTreeLabel freeSwapSpaceLabel = null;

	PTreeLabelNode operatingSystemLabelNode = null;

	PTreeLabelNode operatingSystemNameLabelNode = null;

	PTreeLabelNode osStartTimeLabelNode = null;

	PTreeLabelNode osElapsedTimeLabelNode = null;

	PTreeLabelNode currentTimeLabelNode = null;

	PTreeLabelNode cpuLabelNode = null;

	PTreeLabelNode cpuCountLabelNode = null;

	PTreeLabelNode cpuTypeLabelNode = null;

	PTreeLabelNode memoryLabelNode = null;

	PTreeLabelNode totalMemoryLabelNode = null;

	PTreeLabelNode usedMemoryLabelNode = null;

	PTreeLabelNode freeMemoryLabelNode = null;

	PTreeLabelNode swapCBLabelNode = null;

	PTreeLabelNode swapFilePathLabelNode = null;

	PTreeLabelNode totalSwapSpaceLabelNode = null;

	PTreeLabelNode usedSwapSpaceLabelNode = null;

	PTreeLabelNode freeSwapSpaceLabelNode = null;

	PTree osPTree = null;

	private boolean swapRowsShown = true;

	public OSPanel(ResourceBundle r) {
		super(new BorderLayout());
		resource = r;
		add(buildOsPropertiesTree(), BorderLayout.CENTER);
	}

	Component buildOsPropertiesTree() {
		systemLabelNode = new PTreeLabelNode(null, true,
				"OS");

		operatingSystemLabel = new PTreeLabel("");
		operatingSystemLabelNode = new PTreeLabelNode(
				operatingSystemLabelNode, true, "OperatingSystem");
		operatingSystemNameLabel = new PTreeLabel("");
		operatingSystemNameLabelNode = new PTreeLabelNode(operatingSystemNameLabel, true,
				"OperatingSystemName");
		osStartTimeLabel = new PTreeLabel("");
		osStartTimeLabelNode = new PTreeLabelNode(osStartTimeLabel, true, "StartTime");
		osElapsedTimeLabel = new PTreeLabel("");
		osElapsedTimeLabelNode = new PTreeLabelNode(osElapsedTimeLabel, true,
				"ElapsedTime");
		currentTimeLabel = new PTreeLabel("");
		currentTimeLabelNode = new PTreeLabelNode(currentTimeLabel, true, "CurrentTime");
		cpuLabel = new PTreeLabel("");
		cpuLabelNode = new PTreeLabelNode(cpuLabelNode, true, "CPU");
		cpuCountLabel = new PTreeLabel("");
		cpuCountLabelNode = new PTreeLabelNode(cpuCountLabel, true, "Count");
		cpuTypeLabel = new PTreeLabel("");
		cpuTypeLabelNode = new PTreeLabelNode(cpuTypeLabel, true, "Type");
		memoryLabel = new PTreeLabel("");
		memoryLabelNode = new PTreeLabelNode(memoryLabelNode, true, "Memory");
		totalMemoryLabel = new PTreeLabel("");
		totalMemoryLabelNode = new PTreeLabelNode(totalMemoryLabel, true,
				"TotalMemory");
		usedMemoryLabel = new PTreeLabel("");
		usedMemoryLabelNode = new PTreeLabelNode(usedMemoryLabel, true, "UsedMemory");
		freeMemoryLabel = new PTreeLabel("");
		freeMemoryLabelNode = new PTreeLabelNode(freeMemoryLabel, true, "FreeMemory");
		swapCBLabel = new PTreeLabel("");
		swapCBLabelNode = new PTreeLabelNode(swapCBLabel, true, "Swap");
		swapFilePathLabel = new PTreeLabel("");
		swapFilePathLabelNode = new PTreeLabelNode(swapFilePathLabel, true, "Path");
		totalSwapSpaceLabel = new PTreeLabel("");
		totalSwapSpaceLabelNode = new PTreeLabelNode(totalSwapSpaceLabel, true,
				"SwapTotal");
		usedSwapSpaceLabel = new PTreeLabel("");
		usedSwapSpaceLabelNode = new PTreeLabelNode(usedSwapSpaceLabel, true, "SwapUsed");
		freeSwapSpaceLabel = new PTreeLabel("");
		freeSwapSpaceLabelNode = new PTreeLabelNode(freeSwapSpaceLabel, true, "SwapFree");

		systemLabelNode.add(operatingSystemLabelNode);
		operatingSystemLabelNode.add(operatingSystemNameLabelNode);
		operatingSystemLabelNode.add(osStartTimeLabelNode);
		operatingSystemLabelNode.add(osElapsedTimeLabelNode);
		operatingSystemLabelNode.add(currentTimeLabelNode);
		systemLabelNode.add(cpuLabelNode);
		cpuLabelNode.add(cpuCountLabelNode);
		cpuLabelNode.add(cpuTypeLabelNode);
		systemLabelNode.add(memoryLabelNode);
		memoryLabelNode.add(totalMemoryLabelNode);
		memoryLabelNode.add(usedMemoryLabelNode);
		memoryLabelNode.add(freeMemoryLabelNode);
		systemLabelNode.add(swapCBLabelNode);
		swapCBLabelNode.add(swapFilePathLabelNode);
		swapCBLabelNode.add(totalSwapSpaceLabelNode);
		swapCBLabelNode.add(usedSwapSpaceLabelNode);
		swapCBLabelNode.add(freeSwapSpaceLabelNode);

		LocalizeUtils
				.localizeTreeNodes(resource, new Object[] { systemLabelNode,
						operatingSystemLabelNode, operatingSystemNameLabelNode,
						osStartTimeLabelNode, osElapsedTimeLabelNode, currentTimeLabelNode,
						cpuLabelNode, cpuCountLabelNode, cpuTypeLabelNode,
						memoryLabelNode, totalMemoryLabelNode, usedMemoryLabelNode,
						freeMemoryLabelNode, swapCBLabelNode, swapFilePathLabelNode,
						totalSwapSpaceLabelNode, usedSwapSpaceLabelNode,
						freeSwapSpaceLabelNode });

		osPTree = new PTree(systemLabelNode);
		osPTree.setEditable(true);
		osPTree.setShowsRootHandles(true);
		return new JScrollPane(osPTree);
	}

	public void updateInfo(ServerProperties.SystemInfo si) {
		TimeRecord currentTime = si.getOsCurrentTime();
		TimeRecord elapsedTime = si.getOsTimeElapsed();

		// The record year is stored as an offset from 1900, so 124 becomes 2024; the month is
		// passed unchanged and so must already be zero-based as Calendar expects.
		Calendar startTime = new GregorianCalendar(currentTime.getYear() + 1900,
				currentTime.getMonth(), currentTime.getDay(), currentTime.getHours(),
				currentTime.getMinutes(), currentTime.getSeconds());

		// Shown before the subtraction below, because the same Calendar object is then moved back
		// to the start time.
		currentTimeLabel.setText(DateFormat.getDateTimeInstance(DateFormat.LONG,
				DateFormat.LONG).format(startTime.getTime()));

		// step back from the current time by the elapsed time to get the start time
		startTime.add(Calendar.SECOND, -elapsedTime.getSeconds());
		// Calendar.add carries across field boundaries, so 00:10 minus 20 minutes gives 23:50 on
		// the previous day.
		startTime.add(Calendar.MINUTE, -elapsedTime.getMinutes());
		startTime.add(Calendar.HOUR, -elapsedTime.getHours());
		startTime.add(Calendar.DAY_OF_MONTH, -elapsedTime.getDay());

		operatingSystemNameLabel.setText(si.getOsName() + " " + si.getOsVersion());
		osStartTimeLabel.setText(DateFormat.getDateTimeInstance(DateFormat.LONG,
				DateFormat.LONG).format(startTime.getTime()));
		// The elapsed label is formatted by the record itself rather than from the computed
		// Calendar.
		osElapsedTimeLabel.setText((si.getOsTimeElapsed()).toElapsedTimeString());

		cpuCountLabel.setText("" + si.getCpuCount());
		cpuTypeLabel.setText(si.getCpuType());
		totalMemoryLabel.setText("" + si.getMemTotal());
		usedMemoryLabel.setText("" + si.getMemUsed());
		freeMemoryLabel.setText("" + si.getMemFree());

		// Swap
		if (si.getSwapStatus()) {
			swapCBLabel.setText("SwapEnabled");
			if (!swapRowsShown) {
				swapCBLabelNode.add(swapFilePathLabelNode);
				swapCBLabelNode.add(totalSwapSpaceLabelNode);
				swapCBLabelNode.add(usedSwapSpaceLabelNode);
				swapCBLabelNode.add(freeSwapSpaceLabelNode);
				swapRowsShown = true;
			}
		} else {
			swapCBLabel.setText("SwapDisabled");
			// With swap disabled the four detail rows are taken out of the tree so only the status
			// row remains under the swap node.
			if (swapRowsShown) {
				swapCBLabelNode.remove(swapFilePathLabelNode);
				swapCBLabelNode.remove(totalSwapSpaceLabelNode);
				swapCBLabelNode.remove(usedSwapSpaceLabelNode);
				swapCBLabelNode.remove(freeSwapSpaceLabelNode);
				swapRowsShown = false;
			}
		}
		// Must run after setText above, since it localizes whatever key the label holds at that
		// moment.
		LocalizeUtils.localizeTreeNodes(resource, new Object[] { swapCBLabel });
		// The detail labels are still filled when swap is disabled; they just are not shown while
		// their nodes are out of the tree.
		swapFilePathLabel.setText(si.getSwapPath());
		totalSwapSpaceLabel.setText("" + si.getSwapTotal());
		usedSwapSpaceLabel.setText("" + si.getSwapUsed());
		freeSwapSpaceLabel.setText("" + si.getSwapFree());

		// Called last so the tree repaints once after all labels and any removed swap rows are in
		// place.
		osPTree.updateTreeDataDisplay();
	}

	public void print(CPrintable cPrintable) {
		cPrintable.addObject(osPTree);
		cPrintable.startNewLine();
	}

	/**
	 * After this call every field is null, so updateInfo or print would throw
	 * NullPointerException.
	 */
	public void dispose() {
		if (osPTree != null) {
			osPTree.dispose();
		}

		resource = null;
		systemLabelNode = null;

		operatingSystemLabel = null;

		operatingSystemNameLabel = null;

		osStartTimeLabel = null;

		osElapsedTimeLabel = null;

		currentTimeLabel = null;

		cpuLabel = null;

		cpuCountLabel = null;

		cpuTypeLabel = null;

		memoryLabel = null;

		totalMemoryLabel = null;

		usedMemoryLabel = null;

		freeMemoryLabel = null;

		swapCBLabel = null;

		swapFilePathLabel = null;

		totalSwapSpaceLabel = null;

		usedSwapSpaceLabel = null;

		freeSwapSpaceLabel = null;

		operatingSystemLabelNode = null;

		operatingSystemNameLabelNode = null;

		osStartTimeLabelNode = null;

		osElapsedTimeLabelNode = null;

		currentTimeLabelNode = null;

		cpuLabelNode = null;

		cpuCountLabelNode = null;

		cpuTypeLabelNode = null;

		memoryLabelNode = null;

		totalMemoryLabelNode = null;

		usedMemoryLabelNode = null;

		freeMemoryLabelNode = null;

		swapCBLabelNode = null;

		swapFilePathLabelNode = null;

		totalSwapSpaceLabelNode = null;

		usedSwapSpaceLabelNode = null;

		freeSwapSpaceLabelNode = null;
		osPTree = null;
	}
}

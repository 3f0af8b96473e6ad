/*
 * Presents database statistics as a property tree. A Statistics root holds start time, elapsed
 * time, connection count and last reset, plus a Blocks branch of nine block figures and a
 * ReadWrite branch filled at run time. getTree builds the whole structure once, from the
 * constructor, and keeps every value label in a field. setProperties later only rewrites label
 * texts, rebuilds the ReadWrite children and asks the tree to refresh. Numbers pass through
 * customDecimalFormat, so counts show as whole numbers and ratios with two decimals; startPrinting
 * adds the same tree to a CPrintable.
 */
package com.ralnetia.eas.ralnetia.ui.windows.database;

import com.ralnetia.eas.ralnetia.defs.DatabaseProperties;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.net.xml.ValuePair;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;

import java.awt.BorderLayout;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultTreeModel;

public class StatisticsPanel extends JPanel {
    ResourceBundle resources;
    /**
     * The node fields, and the six label fields set to null, stay null until getTree runs from the
     * constructor; setProperties and startPrinting use them without checks, so they rely on that
     * construction order.
     */
    PTreeLabelNode statisticsLabelNode = null;
    PTreeLabelNode startTimeLabelNode = null;
    PTreeLabelNode elapsedTimeLabelNode = null;
    PTreeLabelNode numConnectionsLabelNode = null;
    PTreeLabelNode resetTimeLabelNode = null;
    PTreeLabelNode blocksLabelNode = null;
    PTreeLabelNode runtimeInfoLabelNode = null;
    PTreeLabel startTimeLabel = null;
    PTreeLabel elapsedTimeLabel = null;
    PTreeLabel numConnectionsLabel = null;
    PTreeLabel resetTimeLabel = null;
    PTreeLabel blocksLabel = null;
    PTreeLabel runtimeInfoLabel = null;
    PTreeLabelNode existingBlocksLabelNode = null;
    PTreeLabelNode blockSizeLabelNode = null;
    /**
     * These nine block labels are created by field initializers, which run before the constructor
     * body, so getTree can wrap them in nodes directly.
     */
    PTreeLabel existingBlocksLabel = new PTreeLabel("");
    PTreeLabel blockSizeLabel = new PTreeLabel("");
    PTreeLabel potentialBlocksLabel = new PTreeLabel("");
    PTreeLabel level0BlocksLabel = new PTreeLabel("");
    PTreeLabel upperLevelBlocksLabel = new PTreeLabel("");
    PTreeLabel blockDensityLabel = new PTreeLabel("");
    PTreeLabel maxBlocksLabel = new PTreeLabel("");
    PTreeLabel compressionRatioLabel = new PTreeLabel("");
    PTreeLabel clusterRatioLabel = new PTreeLabel("");
    PTreeLabelNode potentialBlocksLabelNode = null;
    PTreeLabelNode level0BlocksLabelNode = null;
    PTreeLabelNode upperLevelBlocksLabelNode = null;
    PTreeLabelNode blockDensityLabelNode = null;
    PTreeLabelNode maxBlocksLabelNode = null;
    PTreeLabelNode compressionRatioLabelNode = null;
    PTreeLabelNode clusterRatioLabelNode = null;
    PTree statisticsPTree = null;

    public StatisticsPanel(ResourceBundle res) {
        super(new BorderLayout());
        resources = res;
        setBorder(new EmptyBorder(3, 6, 3, 6));
        add(new JScrollPane(getTree()), BorderLayout.CENTER);
    }

    JTree getTree() {
        // The string passed to each node is a key that localizeTreeNodes below looks up in the
        // resource bundle.
        statisticsLabelNode = new PTreeLabelNode(null, true, "Statistics");

        startTimeLabel = new PTreeLabel("");
        elapsedTimeLabel = new PTreeLabel("");
        numConnectionsLabel = new PTreeLabel("");
        resetTimeLabel = new PTreeLabel("");
        blocksLabel = new PTreeLabel("");
        runtimeInfoLabel = new PTreeLabel("");

        startTimeLabelNode = new PTreeLabelNode(startTimeLabel, true, "StartTime");
        elapsedTimeLabelNode = new PTreeLabelNode(elapsedTimeLabel, true, "ElapseTime");
        numConnectionsLabelNode = new PTreeLabelNode(numConnectionsLabel, true, "NumOfConnects");

        resetTimeLabelNode = new PTreeLabelNode(resetTimeLabel, true, "StatsLastReset");
        blocksLabelNode = new PTreeLabelNode(blocksLabel, true, "Blocks");
        runtimeInfoLabelNode = new PTreeLabelNode(runtimeInfoLabel, true, "ReadWrite");

        statisticsLabelNode.add(startTimeLabelNode);
        statisticsLabelNode.add(elapsedTimeLabelNode);
        statisticsLabelNode.add(numConnectionsLabelNode);

        statisticsLabelNode.add(resetTimeLabelNode);
        statisticsLabelNode.add(blocksLabelNode);
        statisticsLabelNode.add(runtimeInfoLabelNode);

        existingBlocksLabelNode = new PTreeLabelNode(existingBlocksLabel, false, "NumExistBlocks");
        blockSizeLabelNode = new PTreeLabelNode(blockSizeLabel, false, "BlockSize");
        potentialBlocksLabelNode = new PTreeLabelNode(potentialBlocksLabel, false, "PotBlocks");
        level0BlocksLabelNode = new PTreeLabelNode(level0BlocksLabel, false, "LevelOBlocks");
        upperLevelBlocksLabelNode = new PTreeLabelNode(upperLevelBlocksLabel, false,
                                                       "UpperLevelBlocks");
        blockDensityLabelNode = new PTreeLabelNode(blockDensityLabel, false, "BlockDensity");
        maxBlocksLabelNode = new PTreeLabelNode(maxBlocksLabel, false, "PercentMaxBlocks");

        compressionRatioLabelNode = new PTreeLabelNode(compressionRatioLabel, false,
                                                       "CompressionRatio");
        clusterRatioLabelNode = new PTreeLabelNode(clusterRatioLabel, false, "ClusterRatio");

        // Localization covers only the fixed nodes listed here. The ReadWrite children added later
        // in setProperties take their names straight from the runtime data.
        LocalizeUtils.localizeTreeNodes(resources,
                                        new Object[] { statisticsLabelNode, startTimeLabelNode,
                                                       elapsedTimeLabelNode, numConnectionsLabelNode,
                                                       resetTimeLabelNode, blocksLabelNode,
                                                       runtimeInfoLabelNode, blockSizeLabelNode,
                                                       existingBlocksLabelNode, potentialBlocksLabelNode,
                                                       level0BlocksLabelNode, upperLevelBlocksLabelNode,
                                                       blockDensityLabelNode, maxBlocksLabelNode,
                                                       compressionRatioLabelNode, clusterRatioLabelNode });

        blocksLabelNode.add(existingBlocksLabelNode);
        blocksLabelNode.add(blockSizeLabelNode);
        blocksLabelNode.add(potentialBlocksLabelNode);
        blocksLabelNode.add(level0BlocksLabelNode);
        blocksLabelNode.add(upperLevelBlocksLabelNode);
        blocksLabelNode.add(blockDensityLabelNode);
        blocksLabelNode.add(maxBlocksLabelNode);
        blocksLabelNode.add(compressionRatioLabelNode);
        blocksLabelNode.add(clusterRatioLabelNode);

        statisticsPTree = new PTree(statisticsLabelNode);
        statisticsPTree.setEditable(true);
        statisticsPTree.setShowsRootHandles(true);
        return statisticsPTree;
    }

    public void setProperties(DatabaseProperties properties) {
        // When the elapsed-time object or the reset time is absent, those labels keep their
        // earlier text, so a panel reused for another database can still show previous values in
        // these rows.
        if (properties.getElapsedDbTime() != null) {
            startTimeLabel.setText(properties.getElapsedDbTime().toStartTimeString());
            elapsedTimeLabel.setText(properties.getElapsedDbTime().toElapsedTimeString());
        }
        // Concatenating with an empty string turns the connection count into its decimal text.
        numConnectionsLabel.setText(properties.getConnectionCount() + "");
        if (properties.getStatResetTime() != null)
            resetTimeLabel.setText(properties.getStatResetTime().toString());
        // The "#" pattern prints a whole number with no grouping separators and no fraction,
        // rounding the value; 1234.7 shows as 1235.
        String existingBlocksString = customDecimalFormat("#", properties.getTotalBlocks());
        existingBlocksLabel.setText(existingBlocksString);

        String blockSizeString = customDecimalFormat("#", properties.getBlockSize());
        blockSizeLabel.setText(blockSizeString);

        String potentialBlocksString = customDecimalFormat("#", properties.getPotentialBlocks());
        potentialBlocksLabel.setText(potentialBlocksString);

        String level0BlocksString = customDecimalFormat("#", properties.getNonMissingLeafBlocks());
        level0BlocksLabel.setText(level0BlocksString);

        String upperLevelBlocksString = customDecimalFormat("#",
                                                            properties.getNonMissingNonLeafBlocks());
        upperLevelBlocksLabel.setText(upperLevelBlocksString);

        // A null pattern selects "0.00", so densities and ratios always show two decimals; 0.5
        // becomes 0.50 and 0.456 becomes 0.46.
        String blockDensityString = customDecimalFormat(null, properties.getBlockDensity());
        blockDensityLabel.setText(blockDensityString);

        String maxBlocksString = customDecimalFormat(null, properties.getSparseDensity());
        maxBlocksLabel.setText(maxBlocksString);

        String compressionRatioString = customDecimalFormat(null, properties.getCompressionRatio());
        compressionRatioLabel.setText(compressionRatioString);

        String clusterRatioString = customDecimalFormat(null, properties.getClusterRatio());
        clusterRatioLabel.setText(clusterRatioString);
        // The ReadWrite branch is rebuilt from scratch on each call, so entries from an earlier
        // call do not accumulate.
        runtimeInfoLabelNode.removeAllChildren();
        PTreeLabelNode newNode = null;
        ArrayList vec = properties.getRunTimeInfo();
        if (vec != null) {
            for (int i = 0; i < vec.size(); i++) {
                ValuePair tempPair = (ValuePair) vec.get(i);
                // Each pair's value arrives as text. Double.parseDouble throws
                // NumberFormatException for a non-numeric value, which stops the rest of this
                // method, including the model notification below.
                String tempString = customDecimalFormat(null,
                                                        Double.parseDouble(tempPair.getValue()));
                newNode = new PTreeLabelNode(new PTreeLabel(tempString), false, tempPair.getName());
                runtimeInfoLabelNode.add(newNode);
            }
        }
        // Children were removed and added directly on the node, so the model must be told the
        // structure under that node changed; otherwise the JTree keeps showing stale rows.
        DefaultTreeModel treeModel = (DefaultTreeModel) statisticsPTree.getModel();
        treeModel.nodeStructureChanged(runtimeInfoLabelNode);
        // Called last, after every label text and the ReadWrite branch hold their final values.
        statisticsPTree.updateTreeDataDisplay();
    }

    public void startPrinting(CPrintable p) {
        p.addObject(statisticsPTree);
        p.startNewLine();
    }

    /**
     * Builds a new DecimalFormat on each call, from the given pattern or from "0.00" when the
     * pattern is null. DecimalFormat takes the default locale's symbols, so the decimal separator
     * follows that locale.
     */
    String customDecimalFormat(String format, double aDouble) {
        NumberFormat nf = null;
        if (format == null)
            nf = new DecimalFormat("0.00");
        else
            nf = new DecimalFormat(format);
        return nf.format(aDouble);
    }
}

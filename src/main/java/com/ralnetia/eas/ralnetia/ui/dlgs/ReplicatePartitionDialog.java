/*
 * Shows a partition's source and target as server.application.database labels and lets the user
 * choose between two replicate options before running the replication. The constructor builds the
 * source, target and option panels, which all read the partition field, so it is assigned before
 * they are built. handleOk passes the chosen option to PartitionFunctionHelper.replicatePartition
 * under a wait cursor, and only a true result shows the success status and closes the dialog
 * through StandardDialog.handleOk.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.PartitionFunctionHelper;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.FlowPanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Modal dialog which allows to replicate partition
 *
 */
public class ReplicatePartitionDialog extends StandardDialog
{

    DefaultPartition partition = null;
    /**
     * Both buttons start selected, but once added to the ButtonGroup in getReplicatePanel only one
     * can stay selected, and that method then sets update-cells as the starting choice.
     */
    JRadioButton rbUpdateCells = new JRadioButton("updatecells", true);
    JRadioButton rbUpdateAll = new JRadioButton("updateall", true);

    public ReplicatePartitionDialog(DefaultPartition part)
    {
        // TITLE_KEY is a static constant, so it can be used here even though its declaration comes
        // later in the class.
        super(TITLE_KEY, true);
        partition = part;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getRootPane().setDefaultButton(okBtn);
        Component[] comps = {
                getSourcePanel(),
                getTargetPanel(),
                getReplicatePanel(),
                Box.createVerticalGlue(),
                buttons
        };

        DialogUtils.addComponentsToContainer(getContentPane(), comps);


        // The radio buttons are created with keys as their text and are passed here to
        // LocalizeUtils.localizeWindow.
        Component[] resourceComps = {rbUpdateCells, rbUpdateAll};

        LocalizeUtils.localizeWindow(resources, this, resourceComps);
        // The help button's address comes from the shared context-help resources under the key
        // "ReplicatePartitionDialog", not from this dialog's own resources.
        helpBtn.setDefaultURL(RalnetiaUtilities.getContextHelpResources(), "ReplicatePartitionDialog");

        setResizable(false);
    }

    JPanel getSourcePanel()
    {
        // The label joins the three parts with dots, for example server1.App1.Db1.
        String serverName = partition.getSourceServer();
        String appName = partition.getSourceApplication();
        String dbName = partition.getSourceDatabase();
        String name = serverName + "." + appName + "." + dbName;

        JLabel labelSource = new JLabel(getStringSafely("Source"), JLabel.LEFT);
        JLabel labelSourceName = new JLabel(name, JLabel.LEFT);
        return new VerticalPairPanel(labelSource, new FlowPanel(labelSourceName, 0, new Insets(0, 0, 0, 0)));
    }

    JPanel getTargetPanel()
    {
        String serverName = partition.getTargetServer();
        String appName = partition.getTargetApplication();
        String dbName = partition.getTargetDatabase();
        String name = serverName + "." + appName + "." + dbName;

        JLabel labelTarget = new JLabel(getStringSafely("Target"), JLabel.LEFT);
        JLabel labelTargetName = new JLabel(name, JLabel.LEFT);
        return new VerticalPairPanel(labelTarget, new FlowPanel(labelTargetName, 0, new Insets(0, 0, 0, 0)));
    }

    /**
     * It must run only once per dialog, since it adds the shared radio-button fields to a new
     * group and panel each time.
     */
    JPanel getReplicatePanel()
    {
        JPanel resultPanel = new JPanel();
        TitledBorder tb = new TitledBorder(getStringSafely("replicateoptions"));
        ButtonGroup bg = new ButtonGroup();
        bg.add(rbUpdateCells);
        bg.add(rbUpdateAll);
        bg.setSelected(rbUpdateCells.getModel(), true);
        tb.setBorder(new EtchedBorder(EtchedBorder.RAISED));
        resultPanel.setLayout(new BoxLayout(resultPanel, BoxLayout.X_AXIS));
        resultPanel.setBorder(tb);
        resultPanel.add(new FlowPanel(rbUpdateCells));
        resultPanel.add(new FlowPanel(rbUpdateAll));
        return new FlowPanel(resultPanel, 0);
    }

    public void handleOk()
    {
        // The flag is true when "update all" is chosen and false for "update cells", which is the
        // default.
        boolean replicateUpdateAll = rbUpdateAll.isSelected();
        WaitCursor wc = new WaitCursor(this);
        boolean replicate = PartitionFunctionHelper.replicatePartition(partition, replicateUpdateAll);
        // The cursor is reset before any message is shown, so the status dialog does not appear
        // under a wait cursor.
        wc.reset();
        // When replication returns false, the dialog stays open with its choices, so the user can
        // try again or cancel.
        if (replicate)
        {
            StandardMessages.showStatus(resources, getTitle(), "replicationnsuccess", true);
            super.handleOk();
        }

    }

    /**
     * An empty override, so opening the window does nothing extra.
     */
    public void handleWindowOpened() {}

    /**
     * i18n related Keys
     */
    private final static String TITLE_KEY = "Title";

}

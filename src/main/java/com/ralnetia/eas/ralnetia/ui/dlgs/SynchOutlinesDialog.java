/*
 * Shows a modal tree of checkboxes for choosing which outline changes to carry between the two
 * sides of a partition, then builds one synchronization command and runs it against the
 * partition's target server. The constructor creates the 19 checkboxes first, because createTree
 * wraps them in tree nodes and handleOk reads them by index when it assembles the command. Item
 * events from every box go through check, which keeps the two parent boxes (indexes 5 and 10) in
 * step with their children. Purge runs a separate command, and handleWindowOpened locks the
 * options when the source and target times match.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.ui.MaxLCommand;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Boxes 0 to 4 are dimension options, 5 is the member parent, 6 to 9 are member options, 10 is the
 * member-property parent and 11 to 18 are property options. The dimension group node is a plain
 * label, so dimension options have no parent box.
 */
public class SynchOutlinesDialog extends StandardDialog
{

    public SynchOutlinesDialog(DefaultPartition inpart)
    {
        super("Title", true);
        partition = inpart;
        com.ralnetia.eas.i18n.LocalizeUtils.localizeWindow(resources, this, null);
        // Every box starts selected, so an untouched dialog applies all options. The listener also
        // fires when setSelected changes a box in code, so check runs again for boxes changed by
        // check itself, applyAll and applyNothing.
        for(int i = 0; i < chkBox.length; i++)
        {
            chkBox[i] = new JCheckBox("", true);
            chkBox[i].addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent e)
                {
                    check((JCheckBox)e.getItem(), e.getStateChange() == ItemEvent.SELECTED);
                }

            }
);
        }

        getContentPane().setLayout(new BorderLayout(2, 2));
        // createTree needs chkBox filled, so the loop above must run first.
        getContentPane().add(new JScrollPane(createTree()), "Center");
        getContentPane().add(getButtonsPanel(), "South");
    }

    /**
     * Removes the standard OK, Cancel and Help buttons and adds them back after the three new
     * ones, giving the order purge, all, nothing, apply, cancel, help.
     */
    JPanel getButtonsPanel()
    {
        okBtn.setText("apply");
        buttons.removeButton(okBtn);
        buttons.removeButton(cancelBtn);
        buttons.removeButton(helpBtn);
        buttons.addButton(btnPurge);
        buttons.addButton(btnAll);
        buttons.addButton(btnNothing);
        buttons.addButton(okBtn);
        buttons.addButton(cancelBtn);
        buttons.addButton(helpBtn);
        btnPurge.addActionListener(purgeAction);
        btnAll.addActionListener(allAction);
        btnNothing.addActionListener(nothingAction);
        LocalizeUtils.localizeComponents(resources, new Component[] {
            btnPurge, btnAll, btnNothing, okBtn
        }
);
        helpBtn.setDefaultURL(resources, "HelpUrl");
        return buttons;
    }

    /**
     * Appends opt only when the box is selected, with a comma before every item but the first;
     * e.g. with add and rename selected and delete clear, adddel ends as "add,rename".
     */
    void addOption(JCheckBox inbox, String opt, StringBuffer container)
    {
        if(inbox.isSelected())
        {
            if(container.length() > 0)
                container.append(",");
            container.append(opt);
        }
    }

    /**
     * Builds one command from the partition's base synch text plus three clauses, one per option
     * group. The parent boxes 5 and 10 are never written; they only drive check. With every box
     * selected the member clause reads " apply on member add,delete,rename,move,", and an empty
     * group writes " nothing" instead. On success the dialog closes through super.handleOk; on
     * failure it stays open with a status message.
     */
    public void handleOk()
    {
        WaitCursor wc = new WaitCursor(this);
        MaxLCommand cmd = new MaxLCommand(true);
        StringBuffer cmdtext = new StringBuffer(1024);
        StringBuffer adddel = new StringBuffer(256);
        StringBuffer members = new StringBuffer(256);
        StringBuffer props = new StringBuffer(256);
        cmdtext.append(partition.getSynchOutlineText());
        addOption(chkBox[0], "add", adddel);
        addOption(chkBox[1], "delete", adddel);
        addOption(chkBox[2], "rename", adddel);
        addOption(chkBox[3], "update", adddel);
        addOption(chkBox[4], "move", adddel);
        addOption(chkBox[6], "add", members);
        addOption(chkBox[7], "delete", members);
        addOption(chkBox[8], "rename", members);
        addOption(chkBox[9], "move", members);
        addOption(chkBox[11], "account_type", props);
        addOption(chkBox[12], "alias", props);
        addOption(chkBox[13], "calc_formula", props);
        addOption(chkBox[14], "consolidation", props);
        addOption(chkBox[15], "currency_conversion", props);
        addOption(chkBox[16], "currency_category", props);
        addOption(chkBox[17], "data_storage", props);
        addOption(chkBox[18], "uda", props);
        cmdtext.append(" apply on dimension ");
        // A filled group and the " nothing, " fallback both end with a comma, so the next clause
        // follows a separator; the property clause is last and ends with none.
        if(adddel.length() > 0)
        {
            cmdtext.append(adddel.toString());
            cmdtext.append(",");
        } else
        {
            cmdtext.append(" nothing, ");
        }
        cmdtext.append(" apply on member ");
        if(members.length() > 0)
        {
            cmdtext.append(members.toString());
            cmdtext.append(",");
        } else
        {
            cmdtext.append(" nothing, ");
        }
        cmdtext.append(" apply on member_property ");
        if(props.length() > 0)
            cmdtext.append(props.toString());
        else
            cmdtext.append(" nothing");
        if(cmd.execute(partition.getTargetServer(), cmdtext.toString()))
        {
            cmd.showErrors();
            wc.reset();
            showStatusMessage("syncsucc", true);
            super.handleOk();
        } else
        {
            wc.reset();
            showStatusMessage("syncfail", false);
        }
    }

    /**
     * The root shows the target string, with four label children for source, sync state and the
     * two times, then the three option groups. Each checkbox node shares its box with chkBox, so
     * ticking a node changes the same box that handleOk and check read.
     */
    PTree createTree()
    {
        PTreeLabelNode root = new PTreeLabelNode(new JLabel(getTgtString(), 2), true, "TargetOutline");
        PTreeLabelNode srcCtl = new PTreeLabelNode(new JLabel(getSrcString(), 2), false, "sourcepartition");
        PTreeLabelNode sync = new PTreeLabelNode(new JLabel(getSyncText(), 2), false, "InSync");
        PTreeLabelNode srctime = new PTreeLabelNode(new JLabel(getSrcTime(), 2), false, "SourceTime");
        PTreeLabelNode tgttime = new PTreeLabelNode(new JLabel(getTargetTime(), 2), false, "TargetTime");
        DefaultMutableTreeNode subroot1 = new PTreeLabelNode(null, true, "dimensionnode");
        DefaultMutableTreeNode subroot2 = new PTreeCheckBoxNode(chkBox[5], true, "membernode");
        DefaultMutableTreeNode subroot3 = new PTreeCheckBoxNode(chkBox[10], true, "memberpropertynode");
        PTreeCheckBoxNode dimAdd = new PTreeCheckBoxNode(chkBox[0], false, "add");
        PTreeCheckBoxNode dimDel = new PTreeCheckBoxNode(chkBox[1], false, "del");
        PTreeCheckBoxNode dimRen = new PTreeCheckBoxNode(chkBox[2], false, "ren");
        PTreeCheckBoxNode dimUpd = new PTreeCheckBoxNode(chkBox[3], false, "upd");
        PTreeCheckBoxNode dimMov = new PTreeCheckBoxNode(chkBox[4], false, "mov");
        PTreeCheckBoxNode membAdd = new PTreeCheckBoxNode(chkBox[6], false, "add");
        PTreeCheckBoxNode membDel = new PTreeCheckBoxNode(chkBox[7], false, "del");
        PTreeCheckBoxNode membRen = new PTreeCheckBoxNode(chkBox[8], false, "ren");
        PTreeCheckBoxNode membMov = new PTreeCheckBoxNode(chkBox[9], false, "mov");
        PTreeCheckBoxNode acctyp = new PTreeCheckBoxNode(chkBox[11], false, "account_type");
        PTreeCheckBoxNode mbAlias = new PTreeCheckBoxNode(chkBox[12], false, "alias");
        PTreeCheckBoxNode mbCalc = new PTreeCheckBoxNode(chkBox[13], false, "calc_formula");
        PTreeCheckBoxNode mbConsol = new PTreeCheckBoxNode(chkBox[14], false, "consolidation");
        PTreeCheckBoxNode mbConv = new PTreeCheckBoxNode(chkBox[15], false, "currency_conversion");
        PTreeCheckBoxNode mbCurrCty = new PTreeCheckBoxNode(chkBox[16], false, "currency_category");
        PTreeCheckBoxNode mbDtastg = new PTreeCheckBoxNode(chkBox[17], false, "data_storage");
        PTreeCheckBoxNode mbUda = new PTreeCheckBoxNode(chkBox[18], false, "uda");
        subroot3.add(acctyp);
        subroot3.add(mbAlias);
        subroot3.add(mbCalc);
        subroot3.add(mbConsol);
        subroot3.add(mbConv);
        subroot3.add(mbCurrCty);
        subroot3.add(mbDtastg);
        subroot3.add(mbUda);
        subroot1.add(dimAdd);
        subroot1.add(dimDel);
        subroot1.add(dimRen);
        subroot1.add(dimUpd);
        subroot1.add(dimMov);
        subroot2.add(membAdd);
        subroot2.add(membDel);
        subroot2.add(membRen);
        subroot2.add(membMov);
        root.add(srcCtl);
        root.add(sync);
        root.add(srctime);
        root.add(tgttime);
        root.add(subroot1);
        root.add(subroot2);
        root.add(subroot3);
        // Kept in a field so handleWindowOpened can disable it and dispose can release it.
        optTree = new PTree(root);
        optTree.setEditable(true);
        optTree.setShowsRootHandles(true);
        com.ralnetia.eas.i18n.LocalizeUtils.localizeTreeNodes(resources, new Object[] {
            root, srcCtl, sync, srctime, tgttime, subroot1, subroot2, subroot3, dimAdd, dimDel, 
            dimRen, dimUpd, dimMov, membAdd, membDel, membRen, membMov, acctyp, mbAlias, mbCalc, 
            mbConsol, mbConv, mbCurrCty, mbDtastg, mbUda
        }
);
        optTree.expandNode(subroot1);
        optTree.expandNode(subroot2);
        optTree.expandNode(subroot3);
        return optTree;
    }

    /**
     * Root label: the partition's target string when outline changes follow the data direction,
     * otherwise its source string.
     */
    String getTgtString()
    {
        return partition.getOutlineChangeInDirectionOfData() ? partition.getTgtString() : partition.getSrcString();
    }

    /**
     * Mirror of getTgtString, so this line always shows the side the root does not.
     */
    String getSrcString()
    {
        return partition.getOutlineChangeInDirectionOfData() ? partition.getSrcString() : partition.getTgtString();
    }

    /**
     * Selecting children only ever selects parents in check, so all 19 boxes end selected.
     */
    void applyAll()
    {
        for(int i = 0; i < chkBox.length; i++)
            chkBox[i].setSelected(true);

    }

    /**
     * Clearing boxes 5 and 10 cascades through check, but every box ends cleared anyway.
     */
    void applyNothing()
    {
        for(int i = 0; i < chkBox.length; i++)
            chkBox[i].setSelected(false);

    }

    /**
     * Runs the partition's purge text on the target server as its own command, apart from
     * handleOk. A successful purge disables the purge button; after a failure it stays enabled and
     * can be pressed again.
     */
    void applyPurge()
    {
        WaitCursor wc = new WaitCursor(this);
        boolean stat = (new MaxLCommand(true)).execute(partition.getTargetServer(), partition.getSynchPurgeText());
        wc.reset();
        showStatusMessage(stat ? "purgesucc" : "purgeunsucc", true);
        btnPurge.setEnabled(!stat);
    }

    /**
     * Inclusive at both ends; e.g. check(11, 18, false) clears the eight property boxes.
     */
    void check(int from, int to, boolean state)
    {
        for(int i = from; i <= to; i++)
            chkBox[i].setSelected(state);

    }

    /**
     * Matches by identity and returns -1 when inbox is not in chkBox.
     */
    int getCheck(JCheckBox inbox)
    {
        for(int i = 0; i < chkBox.length; i++)
            if(chkBox[i] == inbox)
                return i;

        return -1;
    }

    /**
     * Clearing box 5 clears 6 to 18, including parent 10 and its properties; clearing box 10
     * clears 11 to 18. Selecting a child selects its parents: selecting 12 gives found 12, above
     * both 5 and 10, so both become selected, while selecting 10 only selects 5. Dimension boxes 0
     * to 4 affect no other box.
     */
    void check(JCheckBox inbox, boolean state)
    {
        if(!state)
        {
            if(inbox == chkBox[5])
                check(6, 18, false);
            else
            if(inbox == chkBox[10])
                check(11, 18, false);
        } else
        {
            int found = getCheck(inbox);
            if(found > 5)
                chkBox[5].setSelected(true);
            if(found > 10)
                chkBox[10].setSelected(true);
        }
    }

    /**
     * Disposes the tree before dropping the references to the boxes, tree and partition.
     */
    public void dispose()
    {
        if(optTree != null)
            optTree.dispose();
        chkBox = null;
        optTree = null;
        partition = null;
        super.dispose();
    }

    protected void finalize()throws Throwable
    {
        super.finalize();
    }

    String getSyncText()
    {
        return partition.inSync() ? getStringSafely("Yes") : getStringSafely("No");
    }

    /**
     * Swaps source and target times the same way getSrcString swaps names, so each time stays with
     * its label.
     */
    String getSrcTime()
    {
        return partition.getOutlineChangeInDirectionOfData() ? getTime(partition.getSourceTime()) : getTime(partition.getTargetTime());
    }

    String getTargetTime()
    {
        return partition.getOutlineChangeInDirectionOfData() ? getTime(partition.getTargetTime()) : getTime(partition.getSourceTime());
    }

    /**
     * inTime is read as seconds since the epoch and multiplied by 1000 for Date; e.g. "60" becomes
     * 60000 ms. An empty string or "0" shows the localized never text. With no dateformat
     * resource, the locale's default SimpleDateFormat pattern is used. Text that is not a number
     * makes parseLong throw NumberFormatException.
     */
    String getTime(String inTime)
    {
        if(inTime.length() < 1 || inTime.equalsIgnoreCase("0"))
            return getStringSafely("never");
        String dateFormat = resources.getString("dateformat");
        if(dateFormat != null)
            return (new SimpleDateFormat(dateFormat)).format(new Date(Long.parseLong(inTime) * 1000L));
        else
            return (new SimpleDateFormat()).format(new Date(Long.parseLong(inTime) * 1000L));
    }

    /**
     * Compares the raw time strings; on a match the tree and the all, nothing and apply buttons
     * are disabled, while purge, cancel and help stay usable.
     */
    public void handleWindowOpened()
    {
        if(partition.getTargetTime().equalsIgnoreCase(partition.getSourceTime()))
        {
            showStatusMessage("outlinesinsync", true);
            optTree.setEnabled(false);
            btnAll.setEnabled(false);
            btnNothing.setEnabled(false);
            okBtn.setEnabled(false);
        }
    }

    /**
     * Index names for chkBox; the code reads the boxes by the same numbers written out directly.
     */
    public static final int DIM_ADD = 0;
    public static final int DIM_DEL = 1;
    public static final int DIM_REN = 2;
    public static final int DIM_UPD = 3;
    public static final int DIM_MOV = 4;
    public static final int DIM_CHG = 5;
    public static final int MBR_ADD = 6;
    public static final int MBR_DEL = 7;
    public static final int MBR_REN = 8;
    public static final int MBR_MOV = 9;
    public static final int MBR_UPD = 10;
    public static final int PRP_ACTTYPE = 11;
    public static final int PRP_ALIAS = 12;
    public static final int PRP_CALC = 13;
    public static final int PRP_CONSOL = 14;
    public static final int PRP_CURCONV = 15;
    public static final int PRP_CURCTGY = 16;
    public static final int PRP_DATASTG = 17;
    public static final int PRP_UDA = 18;
    /**
     * One box per index 0 to 18; the constructor fills every slot.
     */
    JCheckBox chkBox[] = new JCheckBox[19];
    PTree optTree;
    DefaultPartition partition;
    JButton btnPurge = new JButton("purge");
    JButton btnAll = new JButton("all");
    JButton btnNothing = new JButton("nothing");
    /**
     * These actions forward button presses to applyAll, applyNothing and applyPurge;
     * getButtonsPanel attaches them.
     */
    AbstractAction allAction = new AbstractAction("all") {

        public void actionPerformed(ActionEvent evt)
        {
            applyAll();
        }

    }
;
    AbstractAction nothingAction = new AbstractAction("nothing") {

        public void actionPerformed(ActionEvent evt)
        {
            applyNothing();
        }

    }
;
    AbstractAction purgeAction = new AbstractAction("purge") {

        public void actionPerformed(ActionEvent evt)
        {
            applyPurge();
        }

    }
;

}

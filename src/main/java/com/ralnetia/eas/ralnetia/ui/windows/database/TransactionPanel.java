/*
 * Edits a database's transaction settings in a property tree with two mutually exclusive branches.
 * The committed-access branch sets the lock wait and pre-image access; the uncommitted-access
 * branch sets the commit-block and commit-row sync-point thresholds. getTree builds the widgets
 * and the tree, then initListeners hooks both radio buttons so that switching enables only the
 * chosen branch. setProperties copies values from DatabaseProperties into the widgets,
 * getProperties writes the widget state back, and stopEditing ends an open cell edit. The
 * constructor must call getTree before initListeners, because the listeners attach to radio
 * buttons that getTree creates.
 */
package com.ralnetia.eas.ralnetia.ui.windows.database;

import com.ralnetia.eas.ralnetia.defs.DatabaseProperties;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeCheckBox;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;
import com.ralnetia.eas.ui.ptree.PTreeComboBox;
import com.ralnetia.eas.ui.ptree.PTreeComboBoxNode;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreeNumericField;
import com.ralnetia.eas.ui.ptree.PTreeRadioButton;
import com.ralnetia.eas.ui.ptree.PTreeRadioButtonNode;
import com.ralnetia.eas.ui.ptree.PTreeTextFieldNode;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class TransactionPanel extends JPanel {
    ResourceBundle resources;

    PTreeLabelNode transactionLabelNode = null;
    PTreeRadioButtonNode committedRBNode = null;
    PTreeRadioButtonNode uncommittedRBNode = null;
    PTreeLabelNode concurrencyLabelNode = null;
    PTreeLabelNode syncPointLabelNode = null;
    PTreeComboBoxNode waitCMBNode = null;
    PTreeCheckBoxNode preImageAccessCBNode = null;
    PTreeTextFieldNode commitBlockTFNode = null;
    PTreeTextFieldNode commitRowTFNode = null;
    PTreeRadioButton committedRB = null;
    PTreeRadioButton uncommittedRB = null;
    /**
     * Holding both radio buttons in one group keeps exactly one selected; committed access starts
     * selected.
     */
    ButtonGroup transactionRBGroup = null;
    PTreeLabel concurrencyLabel = null;
    PTreeLabel syncPointLabel = null;
    PTreeComboBox waitCMB = null;
    PTreeCheckBox preImageAccessCB = null;
    PTreeNumericField commitBlockTF = null;
    PTreeNumericField commitRowTF = null;
    PTree tree = null;

    public TransactionPanel(ResourceBundle res) {
        super(new BorderLayout());
        resources = res;
        setBorder(new EmptyBorder(3, 6, 3, 6));
        add(new JScrollPane(getTree()), BorderLayout.CENTER);
        initListeners();
    }

    JComponent getTree() {
        transactionLabelNode = new PTreeLabelNode(null, true, "Transactions");
        committedRB = new PTreeRadioButton("", true);
        uncommittedRB = new PTreeRadioButton("", false);
        transactionRBGroup = new ButtonGroup();
        transactionRBGroup.add(committedRB);
        transactionRBGroup.add(uncommittedRB);

        concurrencyLabel = new PTreeLabel("");
        syncPointLabel = new PTreeLabel("");
        waitCMB = new PTreeComboBox();
        // The wait box is editable, so a numeric timeout can be typed besides the two fixed
        // choices, indefinite wait and zero.
        waitCMB.setEditable(true);

        waitCMB.addItem(getString("TimeoutIndefinitely"));
        waitCMB.addItem(getString("Timeout0"));

        preImageAccessCB = new PTreeCheckBox("", true);
        // The numeric fields limit both thresholds to the range 0 through 999999.
        commitBlockTF = new PTreeNumericField(0, 999999);
        commitRowTF = new PTreeNumericField(0, 999999);

        committedRBNode = new PTreeRadioButtonNode(committedRB, true, "CommitAccess");
        uncommittedRBNode = new PTreeRadioButtonNode(uncommittedRB, true, "UncommitAccess");
        concurrencyLabelNode = new PTreeLabelNode(concurrencyLabel, true, "Concurrency");
        syncPointLabelNode = new PTreeLabelNode(syncPointLabel, true, "SyncPoint");
        waitCMBNode = new PTreeComboBoxNode(waitCMB, false, "Wait");
        preImageAccessCBNode = new PTreeCheckBoxNode(preImageAccessCB, false, "PreImageAccess");
        commitBlockTFNode = new PTreeTextFieldNode(commitBlockTF, false, "CommitBlocks");
        commitRowTFNode = new PTreeTextFieldNode(commitRowTF, false, "CommitRows");

        LocalizeUtils.localizeTreeNodes(resources,
                                        new Object[] { transactionLabelNode, committedRBNode,
                                                       uncommittedRBNode, concurrencyLabelNode,
                                                       waitCMBNode, preImageAccessCBNode,
                                                       syncPointLabelNode,
                                                       commitBlockTFNode, commitRowTFNode });

        // Resulting shape: Transactions > CommitAccess > Concurrency > Wait and PreImageAccess,
        // and Transactions > UncommitAccess > SyncPoint > CommitBlocks and CommitRows.
        transactionLabelNode.add(committedRBNode);
        transactionLabelNode.add(uncommittedRBNode);
        committedRBNode.add(concurrencyLabelNode);
        concurrencyLabelNode.add(waitCMBNode);
        concurrencyLabelNode.add(preImageAccessCBNode);
        uncommittedRBNode.add(syncPointLabelNode);
        syncPointLabelNode.add(commitBlockTFNode);
        syncPointLabelNode.add(commitRowTFNode);

        tree = new PTree(transactionLabelNode);
        tree.setEditable(true);
        tree.setShowsRootHandles(true);
        return tree;
    }

    public void setProperties(DatabaseProperties properties) {
        // Isolation level 1 selects committed access; any other value, including 2, selects
        // uncommitted.
        if (properties.getIsolationLevel() == 1)
            committedRBNode.setRadioButtonState(true);
        else {
            uncommittedRBNode.setRadioButtonState(true);
        }
        long tempLong = properties.getTimeOut();
        // Timeouts -1 and 0 map to the fixed entries. Any other value rebuilds the list as the two
        // fixed entries plus that number; 30, for example, gives indefinite, zero and "30", with
        // "30" selected. The rebuild also drops a number added by an earlier call.
        if (tempLong == -1L) {
            waitCMB.setSelectedItem(getString("TimeoutIndefinitely"));
        } else if (tempLong == 0L) {
            waitCMB.setSelectedItem(getString("Timeout0"));
        } else {
            waitCMB.removeAllItems();
            waitCMB.addItem(getString("TimeoutIndefinitely"));
            waitCMB.addItem(getString("Timeout0"));
            waitCMB.addItem(tempLong + "");

            waitCMB.setSelectedItem(tempLong + "");
        }
        preImageAccessCB.setSelected(properties.getPreImageAccess());
        commitBlockTF.setText(properties.getCommitBlocks() + "");
        commitRowTF.setText(properties.getCommitRows() + "");

        tree.updateTreeDataDisplay();
    }

    public void getProperties(DatabaseProperties properties) {
        // The wait value is read only for committed access. For uncommitted access the isolation
        // level becomes 2 and the timeout in properties keeps its previous value.
        if (committedRB.isSelected()) {
            properties.setIsolationLevel((short) 1);
            // Matching is case-insensitive against the same localized strings that fill the box.
            // Any other selection must be a whole number, or Long.parseLong throws
            // NumberFormatException, as it would for typed text such as "abc".
            if (((String) waitCMB.getSelectedItem()).equalsIgnoreCase(getString("TimeoutIndefinitely"))) {
                properties.setTimeOut(-1L);
            } else if (((String) waitCMB.getSelectedItem()).equalsIgnoreCase(getString("Timeout0"))) {
                properties.setTimeOut(0L);
            } else
                properties.setTimeOut(Long.parseLong((String) waitCMB.getSelectedItem()));
        } else {
            properties.setIsolationLevel((short) 2);
        }
        properties.setPreImageAccess(preImageAccessCB.isSelected());
        // Both thresholds are written whichever branch is selected; Long.parseLong throws if a
        // field's text is not a whole number.
        properties.setCommitBlocks(Long.parseLong(commitBlockTF.getText()));
        properties.setCommitRows(Long.parseLong(commitRowTF.getText()));
    }

    public void startPrinting(CPrintable p) {
        p.addObject(tree);
        p.startNewLine();
    }

    public void stopEditing() {
        // Ends an edit still open in the tree's cell editor, so a value being typed reaches its
        // widget before the widgets are read.
        tree.getCellEditor().stopCellEditing();
    }

    String getString(String name) {
        return ResourceUtilities.getStringSafely(resources, name);
    }

    void initListeners() {
        // An ItemListener fires on both selection and deselection, so one switch can call
        // manageCommittedChanged twice. That method derives everything from committedRB alone, so
        // repeated calls give the same result.
        committedRB.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent event) {
                manageCommittedChanged();
            }
        });
        uncommittedRB.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent event) {
                manageCommittedChanged();
            }
        });
    }

    void manageCommittedChanged() {
        // Enables the descendants of the selected branch and disables the other branch's. It also
        // sets the four editable leaves to match, so only the active branch's settings can be
        // changed, and repaints the tree to show the new state.
        boolean committed = committedRB.isSelected();
        committedRBNode.setDescendantsEnabled(committed);
        uncommittedRBNode.setDescendantsEnabled(!committed);
        waitCMBNode.setEditable(committed);
        preImageAccessCBNode.setEditable(committed);
        commitBlockTFNode.setEditable(!committed);
        commitRowTFNode.setEditable(!committed);
        tree.repaint();
    }
}

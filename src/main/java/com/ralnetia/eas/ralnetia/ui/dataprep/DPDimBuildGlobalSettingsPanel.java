/*
 * Shows a rules object's global dimension-build options as an editable property tree in a scroll
 * pane, with a button panel below it. The tree's root holds three entries: an alias-table combo
 * box, a pair of radio buttons choosing between dimension property settings and auto-configure,
 * and an And/Or pair for global select/reject. loadData copies values from the rules object's
 * global info and its dimension build settings into the controls. saveData writes them back only
 * when the owning dialog calls handleOkButton. handleOutlineButton refills the alias list after a
 * database has been associated.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.DimBuildSettings;
import com.ralnetia.eas.ralnetia.api.dataprep.RulesObjectGlobalInfo;
import com.ralnetia.eas.ralnetia.ui.DataPrepRequestHelper;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeComboBox;
import com.ralnetia.eas.ui.ptree.PTreeComboBoxNode;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreeRadioButton;
import com.ralnetia.eas.ui.ptree.PTreeRadioButtonNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DPDimBuildGlobalSettingsPanel extends JPanel
    implements ItemListener
{
    /**
     * Supplies both the rules object read by loadData and saveData and the database used for the
     * alias list, so it must not be null and must already hold a rules object.
     */
    private DPAssociatedObject associatedObject = null;
    private PTree globalSettingsTree = null;
    private ResourceBundle resources = null;

    // data prep tree nodes.
    private PTreeComboBox aliasTableCB = new PTreeComboBox();
    private PTreeLabel dataConfigLabel = new PTreeLabel();
    /**
     * Starts selected because loadData only sets autoConfigureRB; when auto-config is false,
     * setSelected(false) changes nothing and this button stays as the shown choice.
     */
    private PTreeRadioButton useDimPropertyRB = new PTreeRadioButton("", true);
    private PTreeRadioButton autoConfigureRB = new PTreeRadioButton("", false);
    private PTreeLabel globalSelectLabel = new PTreeLabel("");
    /**
     * The initial selection is overridden, because loadData always selects either andRB or orRB
     * explicitly.
     */
    private PTreeRadioButton andRB = new PTreeRadioButton("", true);
    private PTreeRadioButton orRB = new PTreeRadioButton("", false);

    private PTreeLabelNode dataConfigLabelNode =
            new PTreeLabelNode(dataConfigLabel, true, "DataConfiguration");
    private PTreeRadioButtonNode useDimPropertyRBNode =
            new PTreeRadioButtonNode(useDimPropertyRB, false, "UseDimensionPropertySettings");
    private PTreeRadioButtonNode autoConfigureRBNode =
            new PTreeRadioButtonNode(autoConfigureRB, false, "AutoconfigureDenseSparse");
    private PTreeLabelNode globalSelectLabelNode =
            new PTreeLabelNode(globalSelectLabel, true, "GlobalSelectRejectBoolean");
    private PTreeRadioButtonNode andRBNode = new PTreeRadioButtonNode(andRB, true, "And");
    private PTreeRadioButtonNode orRBNode = new PTreeRadioButtonNode(orRB, false, "Or");

    private PTreeLabelNode globalPropertiesLabelNode =
            new PTreeLabelNode(null, true, "GlobalProperties");
    private PTreeComboBoxNode aliasTableCBNode =
            new PTreeComboBoxNode(aliasTableCB, false, "UpdateAliasTable");

    private static final String HELPREFERENCE_KEY = "HelpReference";

    private DPButtonPanel dpButtonPanel = new DPButtonPanel(true, false);


    /**
     * Builds the controls and then fills them from the associated object, which must already carry
     * a rules object with global info.
     */
    public DPDimBuildGlobalSettingsPanel(DPAssociatedObject associatedObject)
    {
        this.associatedObject = associatedObject;
        if (initialize())
        {
            loadData();
        }
    }

    /**
     * The child nodes are attached before the PTree is created from the root. The tree must exist
     * before localizePanel runs, because localizePanel calls updateUI on it.
     */
    private boolean initialize()
    {
        this.resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());

        ButtonGroup group = new ButtonGroup();
        group.add(andRB);
        group.add(orRB);

        // The first group stays in effect after the variable is reused, because each button's
        // model keeps a reference to its group.
        group = new ButtonGroup();
        group.add(useDimPropertyRB);
        group.add(autoConfigureRB);

        dataConfigLabelNode.add(useDimPropertyRBNode);
        dataConfigLabelNode.add(autoConfigureRBNode);
        globalSelectLabelNode.add(andRBNode);
        globalSelectLabelNode.add(orRBNode);

        globalPropertiesLabelNode.add(aliasTableCBNode);
        globalPropertiesLabelNode.add(dataConfigLabelNode);
        globalPropertiesLabelNode.add(globalSelectLabelNode);

        globalSettingsTree = new PTree(globalPropertiesLabelNode);
        globalSettingsTree.setEditable(true);
        globalSettingsTree.setShowsRootHandles(true);

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.setOpaque(true);
        scrollPane.setPreferredSize(new Dimension(200, 200));
        scrollPane.getViewport().add(globalSettingsTree, null);

        this.setLayout(new BorderLayout());
        this.add(scrollPane, BorderLayout.CENTER);
        this.add(dpButtonPanel, BorderLayout.SOUTH);

        // set the default help reference for the panel.
        dpButtonPanel.getHelpButton().setDefaultURL(resources, HELPREFERENCE_KEY);

        installListeners();

        localizePanel();

        loadData();

        return true;
    }

    private boolean installListeners()
    {
        useDimPropertyRB.addItemListener(this);
        autoConfigureRB.addItemListener(this);
        andRB.addItemListener(this);
        orRB.addItemListener(this);

        return true;
    }

    /**
     * If localization fails for any reason, the stack trace is printed, the bundle is dropped and
     * false is returned, so later lookups have no bundle to use.
     */
    public boolean localizePanel()
    {
        try
        {
            LocalizeUtils.localizeTreeNodes(resources,
                                            new Object[]
                                            {
                                              dataConfigLabelNode, useDimPropertyRBNode,
                                              autoConfigureRBNode, globalSelectLabelNode, andRBNode,
                                              orRBNode, aliasTableCBNode,
                                              globalPropertiesLabelNode
                                            });
            // The tree is refreshed so that its cells are drawn again with the localized text.
            globalSettingsTree.updateUI();
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            resources = null;
            return false;
        }
    }

    /**
     * Called by the dialog after a new database is associated, so the combo box lists that
     * database's aliases.
     */
    public void handleOutlineButton()
    {
        loadAliases();
    }

    public void handleOkButton()
    {
        saveData();
    }

    /**
     * The radio buttons are drawn inside tree cells, so any selection change only needs a repaint
     * of the tree to show the new state.
     */
    public void itemStateChanged(ItemEvent e)
    {
        globalSettingsTree.updateUI();
    }

    /**
     * Without an associated database the combo box keeps its current items. Otherwise it is
     * cleared first, and a null reply from the server leaves it empty.
     */
    private void loadAliases()
    {
        if (associatedObject.getAssociatedDatabase() != null)
        {
            List aliases
                = DataPrepRequestHelper.requestDatabaseAliasesList(associatedObject);

            aliasTableCB.removeAllItems();
            if (aliases == null)
            {
                return;
            }
            for (int i = 0; i < aliases.size(); i++)
            {
                aliasTableCB.addItem((String) aliases.get(i));
            }
        }
    }

    /**
     * Aliases are loaded first so that the stored alias table can match an item already in the
     * combo box.
     */
    private boolean loadData()
    {
        RulesObjectGlobalInfo globalInfoObject = associatedObject.getRulesObject().getGlobalInfoObject();

        DimBuildSettings dimBuildSettingsObject = globalInfoObject.getDimBuildSettingsObject();
        loadAliases();
        aliasTableCB.setSelectedItem(dimBuildSettingsObject.getAliasTable());
        autoConfigureRB.setSelected(dimBuildSettingsObject.getAutoConfig());
        // A true global select/reject flag is shown as Or, and false is shown as And. saveData
        // maps the buttons back the same way.
        if (globalInfoObject.getGlobalSelectReject())
        {
            orRB.setSelected(true);
        }
        else
        {
            andRB.setSelected(true);
        }
        // getRowCount grows as rows expand, so rows revealed earlier in the loop are expanded too.
        // For example, the root at row 0 opens rows 1 to 3, and expanding row 2 adds two more rows
        // that the loop then reaches.
        for (int i = 0; i < globalSettingsTree.getRowCount(); i++)
        {
            globalSettingsTree.expandRow(i);
        }
        return true;
    }

    /**
     * Writes the controls back into the shared settings objects. The combo box's selected item is
     * stored as is, so with no selection the alias table becomes null.
     */
    private boolean saveData()
    {
        RulesObjectGlobalInfo globalInfoObject = associatedObject.getRulesObject().getGlobalInfoObject();

        DimBuildSettings dimBuildSettingsObject = globalInfoObject.getDimBuildSettingsObject();

        dimBuildSettingsObject.setAliasTable((String) aliasTableCB.getSelectedItem());

        if (autoConfigureRB.isSelected())
        {
            dimBuildSettingsObject.setAutoConfig(true);
        }
        else
        {
            dimBuildSettingsObject.setAutoConfig(false);
        }

        if (orRB.isSelected())
        {
            globalInfoObject.setGlobalSelectReject(true);
        }
        else
        {
            globalInfoObject.setGlobalSelectReject(false);
        }
        return true;
    }
}

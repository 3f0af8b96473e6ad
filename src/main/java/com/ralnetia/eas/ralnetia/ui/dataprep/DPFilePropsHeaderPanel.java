/*
 * Shows and edits a data file's header settings as an editable tree: the number of lines to skip,
 * and the record numbers for the header, data load and dimension build. initialize builds the
 * tree, adds the button panel, localizes the nodes and then loads values from the rules object's
 * DataFileSettings. If any rule's action is a split, join, create or create-text action, loadData
 * shows 0 in the data load and dimension build fields and disables their nodes, and saveData then
 * leaves those two stored numbers unchanged. handleOkButton validates the entries, writes them
 * back, and uses a two-element flag array to report whether settings changed and whether a changed
 * record lies in the displayed range.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.ActionCreate;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionCreateText;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionJoin;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionSplit;
import com.ralnetia.eas.ralnetia.api.dataprep.DataFileSettings;
import com.ralnetia.eas.ralnetia.api.dataprep.RuleInfo;
import com.ralnetia.eas.ralnetia.defs.RulesObject;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreeNumericBoundsField;
import com.ralnetia.eas.ui.ptree.PTreeTextFieldNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DPFilePropsHeaderPanel extends JPanel {

    /* data members */

    private DPAssociatedObject associatedObject = null;
    /**
     * Bundle for the default locale; it is set in initialize and cleared by localizePanel if
     * localization throws.
     */
    private ResourceBundle resources = null;
    private PTree headerTree = null;

    /* data members related to trees */
    private PTreeLabel headerLinesLabel = new PTreeLabel("");
    private PTreeNumericBoundsField numLinesToSkipNF =
        new PTreeNumericBoundsField("", 0, Short.MAX_VALUE);
    private PTreeLabel dynamicRefLabel = new PTreeLabel("");
    /**
     * Record fields are bounded 0 to 9999, a range that fits in the short that saveData parses
     * them into with Short.parseShort; saveData also refuses any value above 4000.
     */
    private PTreeNumericBoundsField headerRecordNF =
        new PTreeNumericBoundsField("", 0, 9999);
    private PTreeNumericBoundsField dataLoadRecordNF =
        new PTreeNumericBoundsField("", 0, 9999);
    private PTreeNumericBoundsField dimBuildRecordNF =
        new PTreeNumericBoundsField("", 0, 9999);

    /* label node */

    private PTreeLabelNode headerLinesLabelNode =
        new PTreeLabelNode(headerLinesLabel, true, "HeaderLines");
    /**
     * Lines to skip is bounded to the short range here, since saveData parses it with Short.parseShort.
     */
    private PTreeTextFieldNode numLinesToSkipTFNode = new PTreeTextFieldNode(
           numLinesToSkipNF, true, "NumberOfLinesToSkip");

    /**
     * Root node with no label component; the HeaderLines and DynamicReferences branches sit under
     * it.
     */
    private PTreeLabelNode headerLabelNode =
        new PTreeLabelNode(null, true, "Header");
    private PTreeLabelNode dynamicRefLabelNode =
        new PTreeLabelNode(dynamicRefLabel, true, "DynamicReferences");

    /* text field nodes */

    private PTreeTextFieldNode headerRecordTFNode =
        new PTreeTextFieldNode(headerRecordNF, false, "HeaderRecord");
    /**
     * loadData may disable the data load and dimension build nodes, and saveData checks isEnabled
     * on them before storing their values.
     */
    private PTreeTextFieldNode dataLoadRecordTFNode =
        new PTreeTextFieldNode(dataLoadRecordNF, false, "DataLoadRecord");
    private PTreeTextFieldNode dimBuildRecordTFNode =
        new PTreeTextFieldNode(dimBuildRecordNF, false, "DimBuildRecord");

    private static final String HELPREFERENCE_KEY = "HelpReference";

    private DPButtonPanel dpButtonPanel = null;

    private boolean isWizardPanel = false;

    /* constructor */
    public DPFilePropsHeaderPanel(DPAssociatedObject assocObject,
                                  boolean isWizPanel)
    {
        super();
        associatedObject = assocObject;
        isWizardPanel = isWizPanel;

        // initialize does all the setup, so the fields already hold the stored values when the
        // constructor returns.
        initialize();
    }

    /* initialize the panel */
    private boolean initialize()
    {
        boolean retval = false;

        setLayout(new BorderLayout());

        resources = ResourceUtilities.getBundle(getClass(),
                                                Locale.getDefault());

        // add the tree of nodes
        addTree();

        // add the button panel
        dpButtonPanel = new DPButtonPanel(true, isWizardPanel);
        // Localization and loading run after the tree and buttons exist; loadData needs the built
        // tree so it can expand its rows.
        add(dpButtonPanel, BorderLayout.SOUTH);

        // set the help url
        dpButtonPanel.getHelpButton().setDefaultURL(resources, HELPREFERENCE_KEY);

        // install the listeners
        installListeners();

        // localize the panel
        localizePanel();

        // load the data
        loadData();

        // The result is always true; the return values of the setup steps are not checked.
        retval = true;

        return(retval);
    }

    /* add the tree */
    private boolean addTree()
    {
        boolean retval = false;

        /* construct the child node structure */
        /* add text field nodes under their label nodes */
        headerLinesLabelNode.add(numLinesToSkipTFNode);

        // The HeaderLines branch is attached to the root first, so it appears above
        // DynamicReferences.
        headerLabelNode.add(headerLinesLabelNode);

        dynamicRefLabelNode.add(headerRecordTFNode);
        dynamicRefLabelNode.add(dataLoadRecordTFNode);
        dynamicRefLabelNode.add(dimBuildRecordTFNode);
        // DynamicReferences is attached after its three record nodes, so the structure is complete
        // before the PTree is built from the root.
        headerLabelNode.add(dynamicRefLabelNode);

        /* construct tree */
        headerTree = new PTree(headerLabelNode);
        headerTree.setShowsRootHandles(true);
        // Editable, so the number fields inside the tree can take input in place.
        headerTree.setEditable(true);


        /* set this panel as the content of a scroll pane for
         * look and feel */
        JScrollPane sp = new JScrollPane();
        sp.getViewport().setBackground(Color.white);
        sp.setOpaque(true);
        sp.setPreferredSize(new Dimension(200, 200));
        sp.getViewport().add(headerTree, null);

        // add the trees to the panel
        this.add(sp, BorderLayout.CENTER);

        retval = true;

        return (retval);
    }

    /* install listeners */
    private boolean installListeners()
    {
        return (true);
    }

    /* localize the panel for the default locale */
    public boolean localizePanel()
    {
        boolean retval = false;

        try {
            // All seven nodes are localized here, text field nodes included, because each was
            // built with a non-empty string.
            LocalizeUtils.localizeTreeNodes(
                resources,
                new Object[]{
                  dynamicRefLabelNode,
                  headerRecordTFNode,
                  dataLoadRecordTFNode,
                  dimBuildRecordTFNode,
                  headerLinesLabelNode,
                  numLinesToSkipTFNode,
                  headerLabelNode });
            headerTree.updateUI();
            retval = true;
        } catch (Exception ex) {
            // On any exception the stack trace is printed, the bundle reference is dropped and
            // false is returned.
            ex.printStackTrace();
            resources = null;
            retval = false;
        }

        return(retval);
    }

    /* handle ok button */
    public boolean handleOkButton(boolean[] changed)
    {

        // changed must have at least two elements; saveData only ever sets entries to true, so the
        // caller sets their starting values.
        return (saveData(changed));
    }

    /* load the data from the objects into the nodes */
    private boolean loadData()
    {
        boolean     retval = false;

        RulesObject rulesObject =
            associatedObject.getRulesObject();

        DataFileSettings dataFileSettingsObj =
            rulesObject.getGlobalInfoObject().getDataFileSettingsObject();

        // fill data record number fields
        numLinesToSkipNF.setText(Short.toString(dataFileSettingsObj.getNumSkipLines()));
        // Stored shorts are shown as decimal text, and these are the values saveData later
        // compares against.
        headerRecordNF.setText(Short.toString(dataFileSettingsObj.getHeaderRecordNumber()));

        // check if split/join/create rules ...
        boolean hasSplitJoinRules = false;
        // Walks the rules in order and stops at the first whose action is ActionSplit, ActionJoin,
        // ActionCreate or ActionCreateText; null entries are skipped.
        for (int ruleCount = 0;
             ruleCount < rulesObject.getRuleInfoList().size();
             ruleCount++)
        {
            RuleInfo ruleInfo = (RuleInfo)(rulesObject.getRuleInfoList().get(ruleCount));
            if (ruleInfo != null)
            {
                ActionInfo actionInfo = ruleInfo.getRuleAction();
                if (actionInfo instanceof ActionSplit ||
                    actionInfo instanceof ActionJoin ||
                    actionInfo instanceof ActionCreate ||
                    actionInfo instanceof ActionCreateText)
                {
                    hasSplitJoinRules = true;
                    break;
                }

            }
        }
        if (hasSplitJoinRules == true)
        {
            // set dataload and dimension build fields to 0 and disable
            dataLoadRecordTFNode.setEnabled(false);
            // The 0 is for display only; while these nodes are disabled, saveData does not store
            // these two fields.
            dimBuildRecordTFNode.setEnabled(false);
            dataLoadRecordNF.setText("0");
            dimBuildRecordNF.setText("0");
        }
        else
        {
            // With no such rules, both fields show their stored record numbers and their nodes are
            // left enabled.
            dataLoadRecordNF.setText(Short.toString(dataFileSettingsObj.getDataLoadRecordNumber()));
            dimBuildRecordNF.setText(Short.toString(dataFileSettingsObj.getDimBuildRecordNumber()));
        }

        // refresh tree on screen ...
        //
        for (int i = 0; i < headerTree.getRowCount(); i++)
        {
            // getRowCount is read again on each pass, so rows revealed by expanding an earlier row
            // are also expanded and the whole tree ends up open.
            headerTree.expandRow(i);
        }

        retval = true;

        return(retval);
    }

    private boolean saveData(boolean[] changed)
    {
        boolean retval = false;

        DataFileSettings dataFileSettingsObj = associatedObject.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject();
        DPDisplayOptions dpDisplayOptions = associatedObject.getDisplayOptionsObject();

        // These 0 defaults remain when a field's getText returns null.
        short numLinesToSkip = 0;
        short headerRecNum = 0;
        short dataRecNum = 0;
        short dimRecNum = 0;

        // save the data
        if (numLinesToSkipNF.getText() != null)
            numLinesToSkip = Short.parseShort(numLinesToSkipNF.getText());
        if (headerRecordNF.getText()!= null)
            headerRecNum = Short.parseShort(headerRecordNF.getText());
        if (dataLoadRecordNF.getText() != null)
            dataRecNum = Short.parseShort(dataLoadRecordNF.getText());
        if (dimBuildRecordNF.getText() != null)
            dimRecNum = Short.parseShort(dimBuildRecordNF.getText());

        // changed[0] marks any difference. changed[1] is also set if the old or the new header
        // record falls in the displayed window [start, start + viewCount). For example, start 10
        // and viewCount 20 cover 10 to 29, so moving the header from 5 to 15 sets it, while moving
        // it from 5 to 40 does not.
        if (dataFileSettingsObj.getHeaderRecordNumber() != headerRecNum)
        {
            changed[0] = true;
            // check if it falls within the displayed range
            if ((dataFileSettingsObj.getHeaderRecordNumber() >=
                 dpDisplayOptions.getStartRecord())
                &&
                (dataFileSettingsObj.getHeaderRecordNumber() <
                 (dpDisplayOptions.getStartRecord() + dpDisplayOptions.getViewCount())))
            {
                    changed[1] = true;
            }
            else if ((headerRecNum >= dpDisplayOptions.getStartRecord())
                     &&
                     (headerRecNum < (dpDisplayOptions.getStartRecord() +
                                      dpDisplayOptions.getViewCount())))
            {
                                changed[1] = true;
            }
        }

        // The data load record gets the same test: any difference sets changed[0], and changed[1]
        // follows if the old or new number falls in the displayed window.
        if (dataFileSettingsObj.getDataLoadRecordNumber() != dataRecNum)
        {
            changed[0] = true;
            // check if it falls within the displayed range
            if ((dataFileSettingsObj.getDataLoadRecordNumber() >=
                 dpDisplayOptions.getStartRecord())
                &&
                (dataFileSettingsObj.getDataLoadRecordNumber() <
                 (dpDisplayOptions.getStartRecord() + dpDisplayOptions.getViewCount())))
            {
                    changed[1] = true;
            }
            else if ((dataRecNum >= dpDisplayOptions.getStartRecord())
                     &&
                     (dataRecNum < (dpDisplayOptions.getStartRecord() +
                                      dpDisplayOptions.getViewCount())))
            {
                                changed[1] = true;
            }
        }
        // The dimension build record gets the same test, with the same window of startRecord up to
        // but not including startRecord plus viewCount.
        if (dataFileSettingsObj.getDimBuildRecordNumber() != dimRecNum)
        {
            changed[0] = true;
            // check if it falls within the displayed range
            if ((dataFileSettingsObj.getDimBuildRecordNumber() >=
                 dpDisplayOptions.getStartRecord())
                &&
                (dataFileSettingsObj.getDimBuildRecordNumber() <
                 (dpDisplayOptions.getStartRecord() + dpDisplayOptions.getViewCount())))
            {
                    changed[1] = true;
            }
            else if ((dimRecNum >= dpDisplayOptions.getStartRecord())
                     &&
                     (dimRecNum < (dpDisplayOptions.getStartRecord() +
                                      dpDisplayOptions.getViewCount())))
            {
                                changed[1] = true;
            }
        }

        // The flags above are set before this validation, so a refused entry can still leave them
        // true. Any record number above 4000 is refused with a status message, and nothing is
        // stored.
        if (headerRecNum > 4000 ||
            dataRecNum > 4000 ||
            dimRecNum > 4000)
        {
            StandardMessages.showStatus(
                    RalnetiaUtilities.getMessagesResources(),
                    "DataPrepHeaderRecordsTitle",
                    "DataPrepBadRecordCountMessage",
                    false);
            retval = false;
        }
        else if ((dimRecNum != 0 &&
                 (dimRecNum == dataRecNum || dimRecNum == headerRecNum)) ||
                 (dataRecNum != 0 &&
                 (dataRecNum == headerRecNum) ))
        {
            // send error message
            StandardMessages.showStatus(
                    RalnetiaUtilities.getMessagesResources(),
                    "DataPrepHeaderRecordsTitle",
                    "DataPrepBadRecordNumMessage",
                    false);
            // Reached when a non-zero dimension build record equals the data load or header
            // record, or a non-zero data load record equals the header record. For example, header
            // 1, data 1, dim 0 is refused, while header 3, data 0, dim 0 passes.
            retval = false;
        }
        else
        {
            // On success, skip lines and the header record are always stored; the data load and
            // dimension build numbers are stored only if their nodes are enabled.
            dataFileSettingsObj.setNumSkipLines(numLinesToSkip);
            dataFileSettingsObj.setHeaderRecordNumber(headerRecNum);
            if (dataLoadRecordTFNode.isEnabled())
                dataFileSettingsObj.setDataLoadRecordNumber(dataRecNum);
            if (dimBuildRecordTFNode.isEnabled())
                dataFileSettingsObj.setDimBuildRecordNumber(dimRecNum);
            retval = true;
        }

        return(retval);
    }


}

/*
 * Shows the outcome of a data load or a dimension build as three lists: succeeded, partially
 * succeeded and failed. The constructor takes a list of DbDataLoadPanel.StatusElement entries and
 * a flag that selects data load or dimension build. initialize() builds the three bordered,
 * scrolling list panels and a close/help button row, localizes them and packs the dialog.
 * addData() then fills each list from the entries whose mode matches the flag.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.CloseButton;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog showing the results of a Data Load or Dim Build.
 */

public class DbDataLoadResultsDialog extends StandardDialog {

    private static final String HELPREFERENCE_KEY = "HelpReference";

    private CloseButton closeButton = new CloseButton();
    private HelpButton helpButton = new HelpButton();

    //main panel
    private JPanel mainPanel = new JPanel();

    //title for dialog
    private boolean isDataLoad = true;

    //each part of the top panel
    private JLabel partialLabel = new JLabel("PartialLabel");
    /**
     * Each list gets a fresh DefaultListModel in addData, which replaces the default empty model
     * created here.
     */
    private JList partialList = new JList();
    private JLabel okLabel = new JLabel("OkLabel");
    private JList okList = new JList();
    private JLabel badLabel = new JLabel("BadLabel");
    private JList badList = new JList();
    /**
     * Holds DbDataLoadPanel.StatusElement objects. The constructor replaces this empty list with
     * the caller's list, which is read but not copied.
     */
    private ArrayList statusList = new ArrayList();

    /**
     * Create the dialog.
     */
    public DbDataLoadResultsDialog(ArrayList stat, boolean dataload) {
        // Modal, with no owner frame and an empty title. initialize() sets the real title key
        // according to the mode.
        super(( Frame) null, "", true);
        isDataLoad = dataload;
        statusList = stat;
        initialize();
    }

    /**
     * Initialize
     */
    private void initialize() {

        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // The title is a resource key chosen by mode, for example "DataLoadResultsTitle" when
        // dataload is true. The dialog is then passed to localizeWindow as well.
        if (isDataLoad)
            this.setTitle("DataLoadResultsTitle");
        else
            this.setTitle("DimBuildResultsTitle");

        this.setModal(true);
        this.setResizable(false);

        //partial
        JPanel partialPanel = new JPanel();
        partialPanel.setBorder(BorderFactory.createLineBorder(Color.gray));
        partialPanel.setLayout(new BorderLayout());

        JScrollPane scrollListPartial = new JScrollPane();
        scrollListPartial.getViewport().setBackground(Color.white);
        scrollListPartial.setOpaque(true);
        scrollListPartial.getViewport().add(partialList);

        //add to page first
        partialPanel.add(partialLabel, BorderLayout.NORTH);
        partialPanel.add(scrollListPartial, BorderLayout.CENTER);

        //bad
        JPanel badPanel = new JPanel();
        badPanel.setBorder(BorderFactory.createLineBorder(Color.gray));
        badPanel.setLayout(new BorderLayout());
        JScrollPane scrollListBad = new JScrollPane();
        scrollListBad.getViewport().setBackground(Color.white);
        scrollListBad.setOpaque(true);
        scrollListBad.getViewport().add(badList);

        //add first
        badPanel.add(badLabel, BorderLayout.NORTH);
        badPanel.add(scrollListBad, BorderLayout.CENTER);

        //ok
        JPanel okPanel = new JPanel();
        okPanel.setLayout(new BorderLayout());
        okPanel.setBorder(BorderFactory.createLineBorder(Color.gray));
        JScrollPane scrollListOk = new JScrollPane();
        scrollListOk.getViewport().setBackground(Color.white);
        scrollListOk.setOpaque(true);
        scrollListOk.getViewport().add(okList);

        okPanel.add(okLabel, BorderLayout.NORTH);
        okPanel.add(scrollListOk, BorderLayout.CENTER);

        // Set sizes
        okList.setVisibleRowCount(4);
        partialList.setVisibleRowCount(4);
        badList.setVisibleRowCount(4);

        //Set up grid layout
        mainPanel.setLayout(new GridLayout(3, 1));
        mainPanel.add(okPanel);
        mainPanel.add(partialPanel);
        mainPanel.add(badPanel);

        //Local button panel
        JPanel localPanel = new JPanel();
        localPanel.add(closeButton);
        localPanel.add(helpButton);

        // The dialog has its own close and help buttons instead of the inherited OK button bar.
        Component[] components = new Component[] { mainPanel, localPanel };
        DialogUtils.addComponentsToContainer(getContentPane(), components);

        //localize
        components = new Component[] { okLabel, partialLabel, badLabel,
            closeButton, helpButton };
        LocalizeUtils.localizeWindow(resources, this, components);

        helpButton.setDefaultURL(resources, HELPREFERENCE_KEY);

        // pack() runs before addData(), so the lists are still empty when the dialog is first
        // sized.
        this.pack();

        addData();
    }

    private void addData() {
        DefaultListModel okModel = new DefaultListModel();
        DefaultListModel partialModel = new DefaultListModel();
        DefaultListModel badModel = new DefaultListModel();

        // An entry is used only when its mode matches the dialog: because && binds tighter than
        // ||, a data load dialog keeps DATALOAD entries and a dim build dialog keeps DIMBUILD
        // entries. For example, with isDataLoad true, an entry (DATALOAD, BAD) goes to the bad
        // list, and an entry (DIMBUILD, OK) is skipped. A status other than 0, 1 or 2 adds the
        // entry to no list.
        for (int i = 0; i < statusList.size(); i++) {
            DbDataLoadPanel.StatusElement StatusElement = (DbDataLoadPanel.StatusElement) statusList
                    .get(i);
            if (isDataLoad && StatusElement.getMode() == DbDataLoadDialog.DATALOAD
                    || !isDataLoad && StatusElement.getMode() == DbDataLoadDialog.DIMBUILD) {
                if (StatusElement.getStatus() == DbDataLoadDialog.OK) {
                    // getStatusFor() supplies the text shown in the list. Matching entries keep
                    // the order they had in statusList.
                    okModel.addElement(StatusElement.getStatusFor());
                }
                if (StatusElement.getStatus() == DbDataLoadDialog.BAD) {
                    badModel.addElement(StatusElement.getStatusFor());
                }
                if (StatusElement.getStatus() == DbDataLoadDialog.PARTIALOK) {
                    partialModel.addElement(StatusElement.getStatusFor());
                }
            }
        }
        okList.setModel(okModel);
        partialList.setModel(partialModel);
        badList.setModel(badModel);
    }

    /**
     * Focus goes to Close, so Enter or Space dismisses the dialog right away.
     */
    public void handleWindowOpened() {
        closeButton.requestFocus();
    }

    /**
     * Centred with centerDialog because the dialog has no owner frame. setVisible(true) blocks
     * until the modal dialog closes.
     */
    public static void showDialog(ArrayList statusList, boolean isDataLoad) {
        StandardDialog sqd = new DbDataLoadResultsDialog(statusList, isDataLoad);
        //position the dlg based on the frame position
        DialogUtils.centerDialog(sqd);
        sqd.setVisible(true);
    }
}

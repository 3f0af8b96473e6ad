/*
 * Modal Swing dialog that gathers log filter criteria (a time range, a message type and a text
 * filter) and turns them into a LogQuery. jbInit builds the grid layout, wires the radio-button
 * listeners, then localizes labels and fills the combo boxes from the resource bundle. handleOk
 * reads the controls into a fresh query and hides the dialog. The caller then fetches the result
 * with getLogFilterQuery. The three range radio buttons decide which date inputs are enabled, and
 * handleOk reads only the inputs of the selected mode.
 */
package com.ralnetia.eas.ralnetia.ui.logs;

import com.ralnetia.eas.ralnetia.defs.LogQuery;
import com.ralnetia.eas.ralnetia.ui.CDateFormatter;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.CancelButton;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.ModalDialog;
import com.ralnetia.eas.ui.OkButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import mseries.Calendar.MDefaultPullDownConstraints;
import mseries.ui.MDateEntryField;

/**
 * handleOk and handleCancel both end by hiding the dialog rather than disposing it, so one
 * instance can be shown again and keeps the control values the user last chose.
 */
public class LogFilterDialog extends JDialog implements ModalDialog
{
    /**
     * Stays null until the first handleOk, which replaces it with a new LogQuery on every call,
     * even one that then fails date validation.
     */
    LogQuery          query        = null;
    LogAnalyzerFrame  logFrame     = null;
    JPanel            controlsPanel = new JPanel();
    GridBagLayout     gridBagLayout1 = new GridBagLayout();
    JLabel            labelMessageTypes = new JLabel();
    JLabel            labelSearchRange = new JLabel();
    /**
     * The three range buttons share btnGroupSearchRange, so exactly one mode is selected; All
     * entries is preselected in jbInit.
     */
    JRadioButton      rbAllEntries = new JRadioButton();
    JRadioButton      rbSetRange   = new JRadioButton();
    JRadioButton      rbDateRange  = new JRadioButton();
    ButtonGroup       btnGroupSearchRange = new ButtonGroup();
    /**
     * Item order matters: handleOk passes the selected index (0 = 24 hours … 3 = month) to
     * LogAnalyzerRequestHelper.getFixedDateRange.
     */
    JComboBox         setRangeComboBox = new JComboBox();
    MDateEntryField   dateFromComboBox = new MDateEntryField();
    MDateEntryField   dateToComboBox   = new MDateEntryField();
    JLabel            labelTo          = new JLabel();
    JLabel            labelDateFrom    = new JLabel();

    JPanel            buttonPanel   = new JPanel();
    /**
     * Built during field initialization with this dialog as context, using the help key
     * "LogFilterDialog".
     */
    HelpButton  btnHelp    = new HelpButton(RalnetiaUtilities.getContextHelpResources(this), "LogFilterDialog");
    CancelButton      btnCancel    = new CancelButton();
    OkButton          btnOK        = new OkButton();

    /**
     * Set to null again if loading the bundle or filling the combo boxes throws.
     */
    ResourceBundle    resources= null;  //GUI Header name and such
    /**
     * Index order is relied on by handleOk: 0 = all (String), 1 = error, 2 = warn, 3 = info
     * (ImageIcons).
     */
    JComboBox         messageTypeComboBox = new JComboBox();
    JLabel            labelMessageContents = new JLabel();
    /**
     * Indices 0–4 map to search types 1–5 in handleOk.
     */
    JComboBox  messageContentsComboBox1 = new JComboBox();
    JComboBox  messageContentsComboBox2 = new JComboBox();
    JTextField        messageContents = new JTextField();
    JLabel     labelTextFilterType = new JLabel();

    /**
     * Any exception from building the UI is only printed, so the dialog may come up partly built
     * rather than failing construction.
     */
    public LogFilterDialog(Frame owner, String title, boolean modal, LogAnalyzerFrame parent)
    {
        super(owner, title, modal);
        logFrame = parent;
        try {
            jbInit();
            pack();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * jbInit later calls setModal(true) and sets the title, so the non-modal flag and empty title
     * given here do not last.
     */
    public LogFilterDialog(LogAnalyzerFrame parent)
    {
        this(null, "", false, parent);
    }

    /**
     * Steps run in order: set texts and focus chain, disable the range inputs, configure the date
     * fields, lay out both panels, pack, attach listeners, then localize and fill the combo boxes.
     */
    void jbInit() throws Exception
    {
        setTitle("titleFilterLog");
        setModal(true);

        controlsPanel.setLayout(gridBagLayout1);

        labelSearchRange.setText("SearchRange");

        // Explicit focus chain: all entries, in-last, range combo, date range, from date, to date,
        // message type, filter type, contents field, OK, Cancel, Help.
        rbAllEntries.setNextFocusableComponent(rbSetRange);
        rbAllEntries.setText("AllEntries");
        rbAllEntries.setSelected(true);

        rbSetRange.setNextFocusableComponent(setRangeComboBox);
        setRangeComboBox.setNextFocusableComponent(rbDateRange);
        rbSetRange.setText("InLast");

        rbDateRange.setNextFocusableComponent(dateFromComboBox);
        rbDateRange.setText("DateRange");

        messageTypeComboBox.setNextFocusableComponent(messageContentsComboBox1);
        messageContentsComboBox1.setNextFocusableComponent(messageContents);
        messageContents.setNextFocusableComponent(btnOK);


        messageContents.setPreferredSize(new Dimension(60, 21));

        btnGroupSearchRange.add(rbAllEntries);
        btnGroupSearchRange.add(rbSetRange);
        btnGroupSearchRange.add(rbDateRange);

        // The range inputs start disabled to match the preselected All entries button; the
        // listeners in initListeners keep them in step afterwards.
        setRangeComboBox.setEnabled(false);

        dateToComboBox.setEnabled(false);
        dateFromComboBox.setEnabled(false);

        labelDateFrom.setText("dateFrom");
        labelDateFrom.setLabelFor(dateFromComboBox);
        dateFromComboBox.setMinimumSize(new Dimension(120, 21));
        dateFromComboBox.setNextFocusableComponent(dateToComboBox);
        dateFromComboBox.setPreferredSize(new Dimension(120, 21));


        labelTo.setText("dateTo");
        labelTo.setLabelFor(dateToComboBox);
        dateToComboBox.setMinimumSize(new Dimension(120, 21));
        dateToComboBox.setNextFocusableComponent(messageTypeComboBox);
        dateToComboBox.setPreferredSize(new Dimension(120, 21));

        labelMessageTypes.setText("MessageTypes");
        labelMessageTypes.setLabelFor(messageTypeComboBox);
        labelMessageContents.setText("MessageContents");

        labelTextFilterType.setText("ShowMessagesThat");
        labelTextFilterType.setLabelFor(messageContentsComboBox1);

        dateFromComboBox.setDateFormatter(CDateFormatter.getInstance());
        dateToComboBox.setDateFormatter(CDateFormatter.getInstance());
        // Both dates default to today, so choosing Date range without editing filters from the
        // start to the end of the current day.
        dateFromComboBox.setValue(new Date());
        dateToComboBox.setValue(new Date());
        // One constraints object is shared by both date fields.
        MDefaultPullDownConstraints constraints = new MDefaultPullDownConstraints();
        constraints.firstDay = 1;
        dateFromComboBox.setConstraints(constraints);
        dateToComboBox.setConstraints(constraints);
        // Not editable as text, so dates are changed through the pull-down calendar.
        dateFromComboBox.setEditable(false);
        dateToComboBox.setEditable(false);

        btnOK.setNextFocusableComponent(btnCancel);
        btnOK.setText("OK");
        btnCancel.setNextFocusableComponent(btnHelp);
        btnCancel.setText("Cancel");
        btnHelp.setText("Help");
        buttonPanel.setMinimumSize(new Dimension(100, 40));
        buttonPanel.setPreferredSize(new Dimension(100, 40));
        controlsPanel.setMinimumSize(new Dimension(320, 270));
        controlsPanel.setPreferredSize(new Dimension(340, 270));
        // Buttons fill the CENTER area and the controls sit in NORTH.
        getContentPane().add(buttonPanel, BorderLayout.CENTER);
        buttonPanel.add(btnOK, null);
        buttonPanel.add(btnCancel, null);
        buttonPanel.add(btnHelp, null);

        getContentPane().add(controlsPanel, BorderLayout.NORTH);
        // Layout grid: column 1 holds the left-hand controls in rows 0–11; the to-date label and
        // field sit in column 4, and the contents text field in column 4 of row 11 stretches
        // horizontally.
        controlsPanel.add(labelSearchRange, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        controlsPanel.add(rbAllEntries, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        controlsPanel.add(labelMessageTypes, new GridBagConstraints(1, 7, 2, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 0), 0, 0));
        controlsPanel.add(rbDateRange, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        controlsPanel.add(rbSetRange, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        controlsPanel.add(setRangeComboBox, new GridBagConstraints(2, 2, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 5, 0));
        controlsPanel.add(labelDateFrom, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 27, 0, 0), 0, 0));
        controlsPanel.add(dateFromComboBox, new GridBagConstraints(1, 5, 3, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 27, 0, 0), 11, 0));
        controlsPanel.add(dateToComboBox, new GridBagConstraints(4, 5, 1, 2, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
        controlsPanel.add(labelTo, new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
        controlsPanel.add(messageTypeComboBox, new GridBagConstraints(1, 8, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 5, 0));
        controlsPanel.add(labelMessageContents, new GridBagConstraints(1, 9, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 0), 0, 0));
        controlsPanel.add(messageContentsComboBox1, new GridBagConstraints(1, 11, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));

        controlsPanel.add(messageContents, new GridBagConstraints(4, 11, 2, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        controlsPanel.add(labelTextFilterType, new GridBagConstraints(1, 10, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        // This pack runs before localization; the constructor packs again afterwards, so the final
        // size reflects the localized texts and combo items.
        pack();
        initListeners();
        initialize();

        //localize the GUI
        try {
            // A missing bundle, key or icon throws here and skips every later addItem, which can
            // leave combo boxes partly filled or empty.
            resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
            LocalizeUtils.localizeWindow(resources, this, new Component[]
                {labelMessageTypes, labelSearchRange, rbAllEntries, rbSetRange, rbDateRange, labelTo, labelDateFrom, labelMessageContents, labelTextFilterType});

            //populate combo boxes
            setRangeComboBox.addItem(resources.getString("24_hours"));
            setRangeComboBox.addItem(resources.getString("48_hours"));
            setRangeComboBox.addItem(resources.getString("week"));
            setRangeComboBox.addItem(resources.getString("month"));

            messageTypeComboBox.addItem(resources.getString("all"));
            // getResource resolves the path relative to this class's package.
            ImageIcon errorIcon = new ImageIcon(getClass().getResource("images/error16.gif"));
            errorIcon.setDescription(resources.getString("error"));
            messageTypeComboBox.addItem(errorIcon);
            ImageIcon warnIcon = new ImageIcon(getClass().getResource("images/warning16.gif"));
            warnIcon.setDescription(resources.getString("warn"));
            messageTypeComboBox.addItem(warnIcon);
            ImageIcon infoIcon = new ImageIcon(getClass().getResource("images/info16.gif"));
            infoIcon.setDescription(resources.getString("info"));
            messageTypeComboBox.addItem(infoIcon);
            // The message-type items mix a String with ImageIcons, so a custom renderer draws
            // them.
            messageTypeComboBox.setRenderer(new MessageTypeComboBoxRenderer());
            // Four rows show every message-type entry without scrolling.
            messageTypeComboBox.setMaximumRowCount(4);

            messageContentsComboBox1.addItem(resources.getString("contain"));
            messageContentsComboBox1.addItem(resources.getString("doNotContain"));
            messageContentsComboBox1.addItem(resources.getString("containUser"));
            messageContentsComboBox1.addItem(resources.getString("containApp"));
            messageContentsComboBox1.addItem(resources.getString("containDb"));
        } catch (Exception e) {
            e.printStackTrace();
            resources = null;
        }
    }

    private void initialize() {
    }

    private void initListeners()
    {
        // Each radio button enables only the inputs its mode reads in handleOk and disables the
        // rest.
        rbAllEntries.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                setRangeComboBox.setEnabled(false);
                dateToComboBox.setEnabled(false);
                dateFromComboBox.setEnabled(false);
            }
        });

        rbSetRange.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                setRangeComboBox.setEnabled(true);
                dateToComboBox.setEnabled(false);
                dateFromComboBox.setEnabled(false);
            }
        });
        rbDateRange.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                setRangeComboBox.setEnabled(false);
                dateToComboBox.setEnabled(true);
                dateFromComboBox.setEnabled(true);
            }
        });
    }

    /**
     * Reads the controls into a new LogQuery. If the date range is invalid or cannot be parsed, it
     * returns early and the dialog stays visible so the user can correct it.
     */
    public void handleOk()
    {
        query = new LogQuery();
        Date fromDate=null;
        Date toDate=null;

        //look at rb to see when/how to set: setStartTime();  setEndTime();
        if (rbDateRange.isSelected())
        {
            try {
                // When the to date is before the from date, a message is shown and the method
                // returns without hiding the dialog.
                if ( !LogAnalyzerRequestHelper.isValidDateRange(dateFromComboBox.getValue(), dateToComboBox.getValue()) )
                {
                    JOptionPane.showMessageDialog(null, "The 'to date' is earlier than the 'from date'.\n\n Adjust the 'to date' or the 'from date'.",
                        "Log Filter" , JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                // Set time to beginning and end of the day
                fromDate = LogAnalyzerRequestHelper.setDateToDayStart(dateFromComboBox.getValue());
                toDate = LogAnalyzerRequestHelper.setDateToDayEnd(dateToComboBox.getValue());

                //set dates in query
                query.setStartTime(fromDate.getTime());
                query.setEndTime(toDate.getTime());
            } catch (ParseException e) {
                System.err.println("Unable to parse Date "+e.getMessage());
                e.printStackTrace();
                return;
            }
        } else if (rbSetRange.isSelected())
        {
            // The end time is now and the start is derived from it and the combo index, e.g. index
            // 0 yields a start 24 hours earlier if the helper follows the item labels.
            Date lastDate = new Date(); //get current date
            fromDate = LogAnalyzerRequestHelper.getFixedDateRange(setRangeComboBox.getSelectedIndex(), lastDate);
            query.setStartTime(fromDate.getTime());
            query.setEndTime(lastDate.getTime());
        }  // else all messages //do nothing

        //message types
        if (messageTypeComboBox.getSelectedIndex() != 0 ) //Not 'ALL' selected
        {
            switch (messageTypeComboBox.getSelectedIndex()){
                case 1: query.setMessageType(1);
                    break;
                case 2: query.setMessageType(2);
                    break;
                case 3: query.setMessageType(3);
                    break;
            }
        }

        // The text filter applies only when the trimmed text is non-empty: "  foo " becomes "foo",
        // while blank input ignores the filter-type combo entirely.
        if (messageContents.getText().trim().length() != 0 )
        {
            query.setSearchString(messageContents.getText().trim());
            // Set via numbers which are the filter operations
            switch (messageContentsComboBox1.getSelectedIndex()) {
                case 0: query.setSearchType(1);
                    break;
                case 1: query.setSearchType(2);
                    break;
                case 2: query.setSearchType(3);
                    break;
                case 3: query.setSearchType(4);
                    break;
                case 4: query.setSearchType(5);
                    break;
            }
        }

        // Hiding returns control to the caller of a modal show, which can then call
        // getLogFilterQuery.
        setVisible(false);
    }

    /**
     * Leaves query untouched, so getLogFilterQuery still returns whatever the last handleOk built,
     * or null if OK was never pressed.
     */
    public void handleCancel()
    {
        setVisible(false);
    }

    /**
     * Null before any handleOk. After an early return from handleOk, it holds a query whose time
     * range was never set.
     */
    public LogQuery getLogFilterQuery(){
        return query;
    }
}

/*
 * Shows two numeric fields, one for how many records to display and one for the record to start
 * from, both filled from the associated object's display options. Construction builds the layout,
 * localizes the labels, caps each field's length and loads the current values. On OK the input is
 * range-checked and written back as shorts. If records are already loaded, the data file is then
 * re-read through DPDataFile. Invalid input shows an error message and moves focus to the field
 * that failed.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.LimitTextDocument;
import com.ralnetia.eas.ui.NumericTextField;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class displays the Record View Count Panel
 */
public class DPRecordViewCountPanel extends JPanel {

    private ResourceBundle resources = null;

    // PRIVATE INSTANCE VARIABLES
    private JPanel          viewCountPanel              = new JPanel();

    private JLabel          viewCountLabel              = new JLabel("ViewCount");                                 //NOTRANS

    /**
     * The bounds 1 and 200 match the view count range checked in validateInput.
     */
    private NumericTextField viewCountTF                 = new NumericTextField("",15,1,200);

    private JPanel          startRecordPanel            = new JPanel();

    private JLabel          startRecordLabel            = new JLabel("StartRecord");                               //NOTRANS

    /**
     * The bounds 1 and Short.MAX_VALUE match the start record range checked in validateInput.
     */
    private NumericTextField startRecordTF               = new NumericTextField("",15,1,Short.MAX_VALUE);

    private com.ralnetia.eas.ralnetia.ui.dataprep.DPSplitPane                   splitPane                                    = null;

    private com.ralnetia.eas.ralnetia.ui.dataprep.DPAssociatedObject            associatedObject                             = null;

    /**
     * Constructor
     */
    public DPRecordViewCountPanel(com.ralnetia.eas.ralnetia.ui.dataprep.DPAssociatedObject associatedObject,
            com.ralnetia.eas.ralnetia.ui.dataprep.DPSplitPane splitPane) {

        this.associatedObject = associatedObject;

        this.splitPane = splitPane;

        initialize();

    }

    /**
     * @return boolean return initialize
     */
    private boolean initialize() {
        resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());

        viewCountPanel.add(viewCountLabel);

        viewCountPanel.add(viewCountTF);

        startRecordPanel.add(startRecordLabel);

        startRecordPanel.add(startRecordTF);

        setLayout(new BorderLayout());

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        add(viewCountPanel, BorderLayout.NORTH);

        add(startRecordPanel, BorderLayout.CENTER);

        // Runs after resources is set; if localizing throws, resources is cleared and this returns
        // false, and the error messages in validateInput receive that same field.
        localizePanel();

        // setDocument swaps in a new text model and drops any earlier text, so it has to come
        // before loadData fills the fields; three characters fit the maximum view count of 200 and
        // five fit Short.MAX_VALUE, 32767.
        viewCountTF.setDocument(new LimitTextDocument(3));

        startRecordTF.setDocument(new LimitTextDocument(5));

        loadData();

        return true;
    }

    /**
     * Method localizePanel.
     * 
     * @return boolean
     */
    public boolean localizePanel() {
        try {
            LocalizeUtils.localizeComponents(resources, new Component[]{viewCountLabel, startRecordLabel});

        } catch (Exception e) {
            e.printStackTrace();
            resources = null;
            return false;
        }
        return true;
    }

    /**
     * @return boolean isLoaded
     */
    public boolean loadData() {
        // Short.toString turns the stored value into the field text, so a stored view count of 25
        // shows as "25".
        viewCountTF.setText(Short.toString(associatedObject.getDisplayOptionsObject().getViewCount()));

        startRecordTF.setText(Short.toString(associatedObject.getDisplayOptionsObject().getStartRecord()));
        return true;
    }

    /**
     * @return boolean
     */
    public boolean handleOkButton() {

        if (validateInput()) {
            // accept the user selection
            com.ralnetia.eas.ralnetia.ui.dataprep.DPDisplayOptions displayOptions = associatedObject.getDisplayOptionsObject();
            // Parsing runs only after validateInput has accepted both texts, and both values are
            // stored before the data file is re-read.
            displayOptions.setViewCount(Short.parseShort(viewCountTF.getText()));
            displayOptions.setStartRecord(Short.parseShort(startRecordTF.getText()));

            // The method returns true whether or not a re-read takes place, because the new values
            // are already stored.
            readDataFile();
            return true;
        }
        return false;
    }

    /**
     * Re-reads the data file when data records are loaded.
     */
    private void readDataFile() {
        // With a null or empty record list nothing has been loaded yet, so there is nothing to
        // re-read.
        if (associatedObject.getDataRecordList() == null
                || associatedObject.getDataRecordList().size() == 0) {
            return;
        }

        com.ralnetia.eas.ralnetia.ui.dataprep.DPDataFile dataFile = new com.ralnetia.eas.ralnetia.ui.dataprep.DPDataFile(associatedObject,splitPane);

        // These buffers are out-parameters that getDataFileInfo fills in; their contents are
        // passed on as strings and as a File.
        StringBuffer columnDelimiter = new StringBuffer();
        StringBuffer enclosureDelimiter = new StringBuffer();
        StringBuffer escapeCharacter = new StringBuffer();
        StringBuffer dataFileName = new StringBuffer();

        dataFile.getDataFileInfo(columnDelimiter, enclosureDelimiter,
                escapeCharacter, dataFileName);

        // An empty file name after the call means there is no file to read, so the read is
        // skipped.
        if (dataFileName.length() != 0) {
            dataFile.readDataFile(columnDelimiter.toString(),
                    enclosureDelimiter.toString(), escapeCharacter.toString(),
                    new File(dataFileName.toString()));
        }
    }

    /**
     * @return true if the view count and start record are within range
     */
    public boolean validateInput() {

        // Text that is not a number becomes 0 and fails the lower bound, so "" or "abc" gives 0,
        // which is less than 1, and the invalid view count message is shown.
        short viewCount = (short) parseOrZero(viewCountTF.getText());
        // Kept as an int so that a value above 32767 is compared directly against Short.MAX_VALUE
        // instead of being narrowed first.
        int startRecord = parseOrZero(startRecordTF.getText());

        if (viewCount < 1 || viewCount > 200) {
            StandardMessages.showErrorMessage(resources, "RecordViewCountMessage", "InvalidViewCountMessage");
            // The fields are checked in order, so the start record is only checked once the view
            // count has passed.
            viewCountTF.requestFocus();
            return false;
        }

        if (startRecord < 1 || startRecord > Short.MAX_VALUE) {
            StandardMessages.showErrorMessage(resources, "RecordViewCountMessage", "InvalidStartRecordMessage");
            startRecordTF.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Parses the text as an int, returning 0 when it is not a number.
     */
    private static int parseOrZero(String text) {
        try {
            // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text,
            // and each of these cases returns 0.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}

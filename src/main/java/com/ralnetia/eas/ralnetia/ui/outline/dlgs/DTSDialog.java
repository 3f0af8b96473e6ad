package com.ralnetia.eas.ralnetia.ui.outline.dlgs;

import com.ralnetia.eas.client.intf.Console;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.DefaultOutlineModel;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.controls.DTSTable;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * Dialog that enables the user to specify the time period associations for a DTS
 * dimension.
 */
public class DTSDialog extends StandardDialog {
    /**
     * The name of the key used for finding the URL of the selected help ref.
     */
    private final static String HELPREFERENCE_KEY = "HelpReference";

    /**
     * Used as the window title until localizeWindow replaces it with the localized text.
     */
    private final static String TITLE_KEY = "Title";

    // The representation displayed in the editor associated with
    // this dialog instance.
    private Representation representation = null;

    // Outline dimension which contains DTS.
    private Member timeDimension = null;

    /**
     * The table is shown only through the scroller below; the scroller is what goes into the
     * content pane.
     */
    private DTSTable table = new DTSTable();

    private JScrollPane scroller = new JScrollPane(table); // NlsStatus=EXEMPT


    /**
     * Launch the dialog.
     * 
     * @param currentRep the editor in which to find the time dimension
     */
    public static void showDialog(Representation currentRep) {
        Console console = ConsoleManager.getConsoleInstance();
        JFrame parent = console.getFrameComponent();
        StandardDialog dlg = new DTSDialog(parent, currentRep);
        DialogUtils.centerInOwner(dlg);
        dlg.show();

    } // showDialog(Representation)


    /**
     * Private constructor to prevent creation.
     */
    private DTSDialog() {
    }


    /**
     * Protected constructor which creates the dialog for the given representation.
     * 
     * @param parent parent frame
     * @param currentRep the editor in which to find the time dimension
     */
    protected DTSDialog(Frame parent, Representation currentRep) {
        super(parent, true);
        representation = currentRep;
        initialize();
    }


    /**
     * Initialize the dialog.
     */
    private void initialize() {
        Container panel = getContentPane();

        // The title is set to its resource key and localized below.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(TITLE_KEY);
        setModal(true);
        setResizable(true);

        // Set the layout to border.
        panel.setLayout(new BorderLayout());

        // Each inner array is one focus group: the table first, then the button panel's controls.
        JComponent[][] focusControls = { {
                table}, buttons.getFocusControls()};

        // Add the scroller to the center.
        panel.add(scroller, BorderLayout.CENTER);

        // Add the buttons to the south.
        panel.add(buttons, BorderLayout.SOUTH);

        // Set the focus order of the components
        DialogUtils.setFocusOrder(focusControls);

        // Labels
        LocalizeUtils.localizeWindow(resources, this, new Component[] {});

        helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);

        // With no representation, the table gets none and timeDimension stays null, so
        // handleWindowOpened keeps OK disabled.
        if (null != representation) {
            DefaultOutlineModel model = representation.getOutlineModel();
            timeDimension = model.getTimeDimension();

            table.setRepresentation(representation);
        }

        // Set the preferred size of the scroll pane based on the row width/height and
        // count of the table.
        Dimension dim = new Dimension (500, (table.getRowHeight() + table.getRowMargin())
                * (table.getRowCount() + 1));
        // The width is fixed at 500 and the height leaves room for one row more than the table
        // holds. With row height 16, margin 1 and 12 rows, the height is 17 × 13 = 221.
        scroller.setPreferredSize(dim);

        // pack runs after the preferred size is set so that the size is honoured.
        pack();

    } // initialize()


    /**
     * Enable the OK button and adjust the column widths of the table once the window has been displayed.
     */
    public void handleWindowOpened() {
        // OK needs both a representation and a time dimension. A model with no time dimension
        // leaves the dialog usable only for Cancel.
        okBtn.setEnabled(timeDimension != null && representation != null);
        table.fixupSizes();

    }


    /**
     * Save the data in the table and close the dialog.<br/>
     * NlsStatus=EXEMPT<br/>
     */
    public void handleOk() {
        // Save data.
        if (table.saveData()) {
            // Close.
            setVisible(false);
        }

    } // handleOk()

} // class DTSDialog

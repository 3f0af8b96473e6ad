/*
 * Builds a modal dialog that exports one database: it collects a destination name, one of three
 * data scopes and a formatting flag, then passes them to
 * DatabaseRequestHelper.tryExportingDatabase. The constructor stores the database before
 * initialize() runs, because the header label is built from it. initialize() stacks the header,
 * destination panel, options and buttons, localizes the widget texts and packs the window.
 * handleOk checks the name first and returns with the dialog still open if it is empty; otherwise
 * it maps the selected radio button to a scope string and hides the dialog. showDialog is the
 * entry point: it builds, centres and shows the dialog.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.intf.CStyledDocument;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.ui.DatabaseRequestHelper;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.controls.DestinationNamePanel;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.TextFieldEmptyException;
import com.ralnetia.eas.ui.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DbExportDialog extends StandardDialog
{
    /*
     * Resource keys
     */
    private static final String HELPREFERENCE_KEY = "HelpReference";
    /**
     * Used both as the dialog title passed to the StandardDialog constructor and as the title key
     * for the empty-name message in handleOk.
     */
    private static final String TITLE_KEY         = "ExportDatabase";
    private static final String EXPORTTO_KEY      = "ExportTo";
    private static final String NAME_REQUIRED_KEY = "NameRequired";
    private static final String RENAME_FAILED_KEY = "ExportFailed";
    private static final String REMOVE_LOCKS_FAILED_KEY = "UnabletoRemoveLocks";

    /**
     * Titled, bordered panel that holds the three scope radio buttons, one per row.
     */
    private JPanel optionsPanel = new JPanel();
    /**
     * Starts selected, so a scope is chosen even if the user never touches the radio buttons.
     */
    private JRadioButton allData = new JRadioButton(
        "Alldata",true);
    private JRadioButton level0Data = new JRadioButton(
        "Level0data",false);
    private JRadioButton inputData = new JRadioButton(
        "InputLevelData",false);
    /**
     * Unchecked by default; its state becomes the formatted flag passed to the export request.
     */
    private JCheckBox formatCB = new JCheckBox("ExportIncolformat",false);
    private Database database = null;
    /**
     * Field initializers run after the StandardDialog constructor returns, so this panel sees
     * whatever resources that constructor set.
     */
    private DestinationNamePanel destPanel =
        new DestinationNamePanel(EXPORTTO_KEY,
            ImageManager.getIcon(ImageManager.DATABASE_16),
            resources);



    public DbExportDialog(Database database)
    {
        // No owner frame; the final true makes the dialog modal, so show() blocks until the dialog
        // is hidden or disposed.
        super((Frame) null, TITLE_KEY, true);
        // Must be assigned before initialize(), which reads it to build the database label.
        this.database = database;
        initialize();
    }



    private void initialize()
    {
        // Closing the window disposes it without exporting; only handleOk starts an export.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.getRootPane().setDefaultButton(okBtn);
        this.setResizable(false);

        // Display the name of the database with its parent application
        LabelPanel topLabelPanel = new LabelPanel(new JLabel());
        JLabel dbLabel = new JLabel();
        dbLabel.setText(RalnetiaUtilities.constructDatabaseLabel(database));
        LabelPanel dbLabelPanel = new LabelPanel(dbLabel);

        // The group makes the three choices mutually exclusive; with allData preselected, exactly
        // one stays selected.
        ButtonGroup group = new ButtonGroup();
        group.add(this.allData);
        group.add(this.level0Data);
        group.add(this.inputData);

        this.optionsPanel.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createLineBorder(Color.gray),
            ResourceUtilities.getStringSafely(resources,"Options")));
        this.optionsPanel.setLayout(new GridLayout(3,1));
        optionsPanel.add(this.allData);
        optionsPanel.add(this.level0Data);
        optionsPanel.add(this.inputData);

        JPanel sldsouth = new JPanel();
        sldsouth.setLayout(new BorderLayout());
        sldsouth.add(this.formatCB,BorderLayout.NORTH);

        // Places the scope choices on the left and the format checkbox on the right of one row.
        JPanel options = new JPanel();
        options.setLayout(new BorderLayout());
        options.add(this.optionsPanel,BorderLayout.WEST);
        options.add(sldsouth,BorderLayout.EAST);

        // Components are added to the content pane in this order, so the header comes first and
        // the buttons last.
        Component[] components =
        new Component[]
        {
            topLabelPanel,
            dbLabelPanel,
            destPanel,
            options,
            buttons
        };
        DialogUtils.addComponentsToContainer(getContentPane(), components);

        // These widgets were created with resource keys as their text; they are passed with the
        // bundle so their labels can be localized.
        Component[] stringComponents =
        new Component[]
        {
            this.allData,
            this.level0Data,
            this.inputData,
            this.formatCB
        };
        LocalizeUtils.localizeWindow(resources, this, stringComponents);

        helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);

        // Swaps in a CStyledDocument for the name field's model; nothing has been typed yet, so no
        // text is lost.
        destPanel.getTextField().setDocument(new CStyledDocument(255));

        // Packs last, so the size reflects the localized texts and all added components.
        pack();
    }



    /**
     * Get the name of the destination, call the request helper and hide
     * the dialog
     */
    public void handleOk()
    {
        String destinationName = "";
        String errorText = "";

        try
        {
            // Returns the field text or throws TextFieldEmptyException; returning early in the
            // catch leaves the dialog open so the user can enter a name.
            destinationName = UIUtilities.checkRequiredTextField(
                destPanel.getTextField(), true,
                resources, TITLE_KEY, NAME_REQUIRED_KEY);
        }
        catch (TextFieldEmptyException e)
        {
            return;
        }

        boolean b_exportFormatted = false;
        if (formatCB.isSelected())
            b_exportFormatted = true;

        // Maps the selection to the request's scope string; for example, with level0Data selected
        // this is "level0", and inputData falls to the final else as "input".
        String s_exportType = "";
        if (allData.isSelected())
            s_exportType = "all";
        else if (level0Data.isSelected())
            s_exportType = "level0";
        else
            s_exportType = "input";

        DatabaseRequestHelper.tryExportingDatabase(
            database,
            destinationName,
            s_exportType,
            b_exportFormatted);


        // Reached after the export request whatever it did; the dialog is hidden, not disposed.
        setVisible(false);
    }



    /**
     * Puts the cursor in the destination field as soon as the window opens, so the user can type
     * the name at once.
     */
    public void handleWindowOpened()
    {
        destPanel.getTextField().requestFocus();
    }

   /**
     * Creates a new DbExportDialog window with the given
     * Db
     *
     * @param database the Ralnetia.Database object to export
     */
    public static void showDialog(Database database)
    {
        // The dialog is modal, so show() returns only after handleOk hides it or the window is
        // closed.
        StandardDialog dlg = new DbExportDialog(database);
        DialogUtils.centerInOwner(dlg);
        dlg.show();
    }
}

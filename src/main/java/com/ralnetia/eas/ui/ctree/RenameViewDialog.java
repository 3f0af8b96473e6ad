package com.ralnetia.eas.ui.ctree;

import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TextFieldEmptyException;
import com.ralnetia.eas.ui.UIUtilities;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

// the standard dialog elements provide the functionality for
// OK, Cancel, and Help buttons and their listeners
public class RenameViewDialog extends StandardDialog
{
    private static final String TITLE_KEY           = "Title";
    private static final String HELPREFERENCE_KEY   = "HelpReference";
    private static final String CURRENT_KEY         = "Current";
    private static final String NEWNAME_KEY         = "NewName";
    private static final String EMPTYNAME_KEY       = "EmptyNameWarning";
    private static final String DUPLICATENAME_KEY   = "DuplicateNameWarning";

    private CTreeTabbedPane                 source = null;
    private int                             index = -1;

    private JLabel
        newName = new JLabel(NEWNAME_KEY);

    JTextField                          nameField = new JTextField();

    /**
     * Blocks until closed, because the dialog is modal.
     */
    public static void showDialog(CTreeTabbedPane source, int index)
    {
        StandardDialog d = new RenameViewDialog(source, index);
        DialogUtils.centerInOwner(d);
        d.show();
    }

    // alternative constructors for class.
    // call the super class to create the standard elements for a dialog
    public RenameViewDialog(CTreeTabbedPane source, int index)
    {
        super((Frame)null, TITLE_KEY, true);
        this.source = source;
        this.index = index;
        initialize();
    } // alternative constructor

    private RenameViewDialog()
    {
    } // default constructor


    private void initialize()
    {
        // set the default close operation
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // set current button and default button
        getRootPane().setDefaultButton(okBtn);

        // set up dialog title
        setTitle(TITLE_KEY);
        setModal(true);
        setResizable(false);

        // build up the components on the dialog
        JLabel current = new JLabel();
        String  oldName = ResourceUtilities.getStringSafely(resources, CURRENT_KEY);

        // The current title is read once, when the dialog is built. A rename made elsewhere while
        // it is open is not shown.
        current.setText(oldName + " " + source.getTitleAt(index));
        LabelPanel  llp = new LabelPanel(current);
        VerticalPairPanel   lp = new VerticalPairPanel(newName, nameField);
        Component[]
            objs = new Component[] {llp, lp, buttons};
        DialogUtils.addComponentsToContainer(getContentPane(), objs);

        // localize the dialog
        objs = new Component[] {newName};
        LocalizeUtils.localizeWindow(resources, this, objs);

        // set up the help button
        helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);

        // set up listeners *after* you have initialized data
        addListeners();
        pack();
    }

    /**
     * Rejects an empty name, and a name that duplicates another custom view's title. Keeping the
     * same title closes the dialog without a change.
     */
    public void handleOk()
    {
        // collect and validate data at the time that the OK button is pressed
        String  resName = "";
        String  newTitle = "";

        try
        {
            newTitle = UIUtilities.checkRequiredTextField(nameField, true, resources,
                                                            TITLE_KEY, EMPTYNAME_KEY);
        }
        catch (TextFieldEmptyException e)
        {
            return; // exception triggers display and focus assignment
        }

        // some error checking for duplicates if the title is different
        if (newTitle.compareTo(source.getTitleAt(index)) != 0)
        {
            String[]
                titles = source.getCustomViews();

            for (int i = 0; i < titles.length; i++)
            {
                if (newTitle.compareTo(titles[i]) == 0)
                {
                    // Stays open with focus back in the field so the user can type a different
                    // name.
                    StandardMessages.showMessage(resources, TITLE_KEY, DUPLICATENAME_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                    nameField.grabFocus();
                    return;
                }
            }
            source.setTitleAt(index, newTitle);
        }
        setVisible(false);
    }

    // additional methods for dialog
    public void addListeners()
    {
        // Focus is requested when the window opens, because the field cannot take focus before it
        // is showing.
        addWindowListener(new WindowAdapter()
        {
            public void windowOpened(WindowEvent e)
            {
                super.windowOpened(e);
                nameField.requestFocus();
            }
        });
    }
}

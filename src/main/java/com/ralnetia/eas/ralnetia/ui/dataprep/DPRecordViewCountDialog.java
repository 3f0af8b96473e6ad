/*
 * Modal dialog that wraps a DPRecordViewCountPanel with the standard button row. The panel is
 * built for the given associated object and split pane. OK asks the panel to apply its values and
 * only then hides the dialog and marks the associated object modified. The OK button is disabled
 * when the associated object is not editable.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.Component;
import java.awt.Frame;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.WindowConstants;

public class DPRecordViewCountDialog
    extends StandardDialog
{
    private static final String HELPREFERENCE_KEY = "HelpReference";

    private DPAssociatedObject associatedObject = null;
    private DPRecordViewCountPanel viewCountPanel = null;
    /**
     * Bundle loaded for this class in initialize, supplying the title and the help reference.
     */
    private ResourceBundle resources = null;

    public DPRecordViewCountDialog(Frame parent,
                                   boolean modal,
                           DPAssociatedObject associatedObject,
                                  DPSplitPane dpSplitPane)
    {
        super(parent, "", modal);

        this.associatedObject = associatedObject;

        initialize(associatedObject, dpSplitPane);
    } // DPRecordViewCountDialog(Frame, boolean, DPAssociatedObject, DPSplitPane)

    private boolean initialize(DPAssociatedObject associatedObject, DPSplitPane dpSplitPane)
    {
        // Resources are read with the default locale.
        resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        getRootPane().setDefaultButton(okBtn);

        setModal(true);

        setTitle(ResourceUtilities.getStringSafely(resources, "Title"));

        setResizable(false);

        viewCountPanel = new DPRecordViewCountPanel(associatedObject, dpSplitPane);

		// buttons, okBtn and helpBtn are not declared here, so they come from StandardDialog.
		Component components[] =
			new Component[] { viewCountPanel, buttons };

		DialogUtils.addComponentsToContainer(getContentPane(), components);

        helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);
        
        pack();

        // Enabled only when the associated object reports it is editable; this runs after pack.
        okBtn.setEnabled(associatedObject.isEditable());

        return true;
    } // initialize(DPAssociatedObject, DPSplitPane)

    public void handleOk()
    {
        // When the panel's handler returns false, the dialog stays open and nothing is marked
        // modified.
        if (viewCountPanel.handleOkButton())
        {
            setVisible(false);
            associatedObject.setModified(true);
        } // if (viewCountPanel.handleOkButton())
    } // handleOk()

    public void handleCancel()
    {
        setVisible(false);
    } // handleCancel()


    static public void showDialog(DPAssociatedObject associatedObject, DPSplitPane dpSplitPane)
    {
        // The dialog is owned by the console's frame component, and centerInOwner places it over
        // that frame.
        StandardDialog dialog =
            new DPRecordViewCountDialog(ConsoleManager.getConsoleInstance().getFrameComponent(),
                                      true,
                                      associatedObject,
                                      dpSplitPane);

        DialogUtils.centerInOwner(dialog);
        // show blocks until the modal dialog is hidden.
        dialog.show();
    } // showDialog(DPAssociatedObject, DPSplitPane)
} // class DPRecordViewCountDialog

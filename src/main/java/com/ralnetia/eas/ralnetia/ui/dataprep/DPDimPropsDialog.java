/*
 * Hosts the dimension-properties tabs for one OutlineUpdateInfo and its associated object.
 * showDialog builds the dialog as modal on the console frame, centers it and shows it. handleOk
 * has the tabs at indices 0 to 3 apply their edits in order, then hides the dialog and marks the
 * associated object modified. handleCancel only hides it, so no tab writes anything back.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.api.dataprep.OutlineUpdateInfo;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;

import java.awt.Frame;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;

/**
 * The dialog class in which a Tabbed Panel for Dimension Properties
 * is placed.  The tabbed panel class is
 * "DPDimPropsTabbedPane.java".
 *
 *
 */
public class DPDimPropsDialog extends JDialog
{
    private OutlineUpdateInfo          outlineUpdateInfoObject    = null;
    private DPDimPropsTabbedPane       tabbedPane                 = null;
    private ResourceBundle             resources                  = null;

    private static final String TITLE_KEY = "DimensionProperties";
    private DPAssociatedObject                associatedObject = null;


    public DPDimPropsDialog(Frame owner, boolean isModal,
                            OutlineUpdateInfo outlineUpdateInfoObject,
                            DPAssociatedObject associatedObject)
    {
        // The super title is the raw key; initialize replaces it with the localized string from
        // the bundle.
        super(owner, TITLE_KEY, isModal);
        this.outlineUpdateInfoObject = outlineUpdateInfoObject;
        this.associatedObject = associatedObject;
        initialize();
    }

    private boolean initialize()
    {
        resources = ResourceUtilities.getBundle(this.getClass(),
                                                Locale.getDefault());
        this.setSize(550, 450);
        this.setTitle(ResourceUtilities.getStringSafely(resources,TITLE_KEY));
        tabbedPane = new DPDimPropsTabbedPane(this.outlineUpdateInfoObject,
            this.associatedObject , resources);
        getContentPane().add(tabbedPane);
        return true;
    }

    public void handleCancel()
    {
      this.setVisible(false);
    }


    /**
     * The casts depend on the tabbed pane holding these panel types at indices 0 to 3; any other
     * order makes a cast throw ClassCastException.
     */
    public void handleOk()
    {

      ((DPDimPropertiesPanel)(tabbedPane.getComponentAt(0))).handleOkButton();
      ((DPDimPropsACDimPropsPanel)(tabbedPane.getComponentAt(1))).handleOkButton();
      ((DPDimPropsGenLevelNamesPanel)(tabbedPane.getComponentAt(2))).handleOkButton();
      // Set before the attribute-dimension tab saves, whether or not any attribute row changed.
      outlineUpdateInfoObject.setAttrModified(true);
      ((DPDimPropsAttributeDimsPanel)(tabbedPane.getComponentAt(3))).handleOkButton();
      this.setVisible(false);
      this.associatedObject.setModified(true);
    }

    public static void showDialog(OutlineUpdateInfo outlineUpdateInfoObject,
                                  DPAssociatedObject associatedObject)
    {
        DPDimPropsDialog dialog = new DPDimPropsDialog(ConsoleManager.getConsoleInstance().
            getFrameComponent(), true,
            outlineUpdateInfoObject,
            associatedObject);
        DialogUtils.centerInOwner(dialog);
        // Because showDialog passes true for modal, show() returns only once the dialog is hidden,
        // as handleOk and handleCancel do.
        dialog.show();
    }

}

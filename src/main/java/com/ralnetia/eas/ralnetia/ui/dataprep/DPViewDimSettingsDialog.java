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
 * This class implements the view dimension settings dialog for Dim Build in Data Prep
 */
public class DPViewDimSettingsDialog extends JDialog
{

    private OutlineUpdateInfo               outlineUpdateInfoObject = null;
    private ResourceBundle                  resources               = null;
    private static final String             TITLE_KEY               = "ViewDimensionSettings";

    /** constructor */
    public DPViewDimSettingsDialog(Frame parent,boolean modal,OutlineUpdateInfo updateInfo)
    {
        // TITLE_KEY is a resource key; the real title is set in initialize once the bundle is
        // loaded.
        super(parent, TITLE_KEY, modal);
        this.outlineUpdateInfoObject = updateInfo;
        initialize();
    }

    /**
     * initialize the dimension build view settings dialog
     */
    private boolean initialize()
    {

     // The bundle is loaded here rather than in a field initializer because the super constructor
     // runs first and resources would not yet be usable.
     resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
     setSize( 350, 350);
     // The title is the localised text followed by the dimension name; updateInfo must not be null or
     // this line throws.
     setTitle( ResourceUtilities.getStringSafely( resources, TITLE_KEY) + " : " + outlineUpdateInfoObject.getDimName());
     // The true argument is passed to the panel along with the bundle, which supplies its labels.
     DPViewDimSettingsPanel mainPanel = new DPViewDimSettingsPanel( outlineUpdateInfoObject, true, resources);
     getContentPane().add( mainPanel);
     return true;
    }

   /**
    * handle cancel
    */
   public void handleCancel()
   {
    setVisible( false);
   }

   /**
    * handle ok
    */
   public void handleOk()
   {
    setVisible( false);
   }

   /**
    * static method to show this dialog
    */
   public static void showDialog( OutlineUpdateInfo updateInfo)
   {
     DPViewDimSettingsDialog dialog = new DPViewDimSettingsDialog(
      ConsoleManager.getConsoleInstance().getFrameComponent(), true, updateInfo);
     DialogUtils.centerInOwner(dialog);
     dialog.show();
   }
}

/*
 * Places the shared file-delimiter editor in the wizard for the wizard's associated object.
 * Leaving the panel forward or back runs the inherited OK handling. When that returns true, it
 * reloads the wizard data through DataLoadUtil with the two flags the OK handling set.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

import com.ralnetia.eas.ralnetia.ui.dataprep.DPFilePropsFilePanel;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Color;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;

public class FilePropsFilePanel extends DPFilePropsFilePanel implements DataLoadWizardPanel
{
  private DataLoadWizardModel wizardModel=null;
  private ResourceBundle resources=null;

  public FilePropsFilePanel(DataLoadWizardModel wizardModel)
  {
    super(wizardModel.getAssociatedObject(), true);
    this.wizardModel = wizardModel;
    resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
    this.setBorder(BorderFactory.createTitledBorder(
        BorderFactory.createLineBorder(
            Color.blue), "File Delimiter"));
  }

  public boolean handleNextPanel()
  {
   boolean[] retValInfo    ={false,false}; // filled in by handleOkButton and passed on to reloadData
   boolean retval          = super.handleOkButton(retValInfo);

   // When the OK handling returns false, the reload is skipped and false goes back to the caller;
   // otherwise the reload decides the result.
   if(retval == true) return(DataLoadUtil.reloadData(retValInfo, wizardModel));
   else               return(retval);
  }

  public boolean handleBackPanel(){
    boolean[] retValInfo    ={false,false}; // filled in by handleOkButton and passed on to reloadData
    boolean retval        = super.handleOkButton(retValInfo);

    if(retval == true) return(DataLoadUtil.reloadData(retValInfo, wizardModel));
    else               return(retval);
  }

  public boolean handleCancelPanel(){
    return(true);
  }

}

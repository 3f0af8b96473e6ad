/*
 * Places the shared header-records editor in the wizard. Forward and back both run the inherited
 * OK handling, and they reload the wizard data through DataLoadUtil only when that handling
 * returns true. The wizard model is kept only for that reload.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

import com.ralnetia.eas.ralnetia.ui.dataprep.DPFilePropsHeaderPanel;

import java.awt.Color;

import javax.swing.BorderFactory;

public class FilePropsHeaderPanel extends DPFilePropsHeaderPanel implements DataLoadWizardPanel{
private DataLoadWizardModel wizardModel=null;

 public FilePropsHeaderPanel(DataLoadWizardModel wizardModel) {
        super( wizardModel.getAssociatedObject(), true );
        this.wizardModel = wizardModel;
        setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(
                    Color.blue), "Header Records"));
 }


  public boolean handleNextPanel(){
    boolean[] retValInfo             ={false,false}; // filled in by handleOkButton and passed on to reloadData
    boolean retval       = super.handleOkButton(retValInfo);

    // A failed OK handling is returned as it is, without a reload.
    if(retval == true)return(DataLoadUtil.reloadData(retValInfo, wizardModel));
    else              return(retval);

  }

 
public boolean handleBackPanel(){
    boolean[] retValInfo             ={false,false}; // filled in by handleOkButton and passed on to reloadData
    boolean    retval                = super.handleOkButton(retValInfo);

    if(retval == true)return(DataLoadUtil.reloadData(retValInfo, wizardModel));
    else              return(retval);
}

public boolean handleCancelPanel(){
  return(true);
}

}

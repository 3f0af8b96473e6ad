/*
 * Places the shared ignore-tokens editor in the wizard for the associated object. Unlike the other
 * file-property panels, forward and back only run the inherited OK handling and return its result.
 * No data reload follows, and the flags it fills are discarded.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

import com.ralnetia.eas.ralnetia.ui.dataprep.DPFilePropsIgnoreTokensPanel;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Color;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;

public class FilePropsIgnoreTokensPanel     extends DPFilePropsIgnoreTokensPanel implements DataLoadWizardPanel{

  private ResourceBundle resources=null;
  private DataLoadWizardModel wizardModel=null;
  public FilePropsIgnoreTokensPanel(DataLoadWizardModel wizardModel) {
  	  super(wizardModel.getAssociatedObject(), true);
      this.wizardModel = wizardModel;
  	  resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
      this.setBorder(BorderFactory.createTitledBorder(
      	BorderFactory.createLineBorder(
      		Color.blue), "Ignore Tokens"));  	  	  
  }
  

  public boolean handleNextPanel(){
    boolean[] retValInfo             ={false,false}; // filled in by handleOkButton
    // The result of the OK handling is returned directly; retValInfo is not read afterwards.
    return(super.handleOkButton(retValInfo));
  }

    public boolean handleBackPanel(){
    boolean[] retValInfo             ={false,false}; // filled in by handleOkButton
    return(super.handleOkButton(retValInfo));

  }

    public boolean handleCancelPanel(){
    return(true);
  }

}

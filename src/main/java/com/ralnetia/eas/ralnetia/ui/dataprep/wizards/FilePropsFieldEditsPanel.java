/*
 * Adapts the shared field-edits editor to the wizard, passing it the wizard's associated object,
 * its table and its undo field-edit state. Moving forward or back runs the inherited OK handling.
 * Only if that handling succeeds does it reload the wizard data through DataLoadUtil, using the
 * flags the OK handling filled in. Cancel has no work to do here.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

import com.ralnetia.eas.ralnetia.ui.dataprep.DPFilePropsFieldEditsPanel;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;

  public class FilePropsFieldEditsPanel extends DPFilePropsFieldEditsPanel  implements DataLoadWizardPanel {
    private ResourceBundle resources=null;
    private DataLoadWizardModel wizardModel=null;

       public FilePropsFieldEditsPanel(DataLoadWizardModel wizardModel) {
        super(wizardModel.getAssociatedObject(), wizardModel.getTable(), wizardModel.getUndoFieldEdit(), true);
        this.wizardModel = wizardModel;
        resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
        this.setBorder(BorderFactory.createTitledBorder(
        BorderFactory.createLineBorder(
        Color.blue), "Field Edits"));
        initialise();

    }


    private void initialise (){

        // initialise runs after the base constructor has finished, so the inherited deleteButton
        // already exists when this listener is added.
        deleteButton.addActionListener(new ActionListener()    
        {					           
           public void actionPerformed(ActionEvent e) 	
           {
             // no extra action in the wizard
           }			    
    });
            
  }
 

  public boolean handleNextPanel(){
      boolean[] retValInfo={false,false}; // filled in by handleOkButton and passed on to reloadData
      boolean retval      = super.handleOkButton(retValInfo);
    
     // A false from the OK handling is returned unchanged and the reload is skipped; otherwise the
     // reload's result becomes this method's result.
     if(retval == true)return(DataLoadUtil.reloadData(retValInfo, wizardModel));
     else              return(retval);
    }

    public boolean handleBackPanel(){
      boolean[] retValInfo={false,false}; // filled in by handleOkButton and passed on to reloadData
      boolean retval      = super.handleOkButton(retValInfo);
      
     // Uses the same rule as handleNextPanel: the reload happens only after the OK handling has
     // succeeded.
     if(retval == true)return(DataLoadUtil.reloadData(retValInfo, wizardModel));
     else              return(retval);
    }

    public boolean handleCancelPanel(){
      return(true);
    }

  }

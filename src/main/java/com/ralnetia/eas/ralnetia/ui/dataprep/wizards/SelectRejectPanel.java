package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

import com.ralnetia.eas.ralnetia.ui.dataprep.DPAssociatedObject;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPSelectRejectPanel;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPTable;

import java.awt.Color;

import javax.swing.BorderFactory;

public class SelectRejectPanel extends DPSelectRejectPanel implements DataLoadWizardPanel {

   /**
    * The final true is passed to the parent as a fixed setting for wizard use.
    */
   public SelectRejectPanel(short optionType, DPAssociatedObject dpAssociatedObject,DPTable table) {
        super(optionType,dpAssociatedObject,table,true   );

        // option type 0 selects records, anything else rejects them
        if ( optionType == 0 ){
           setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.blue),"Select Record"));
        } else {
           setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.blue),"Reject Record"));
        }
   }
   // implements the handleNextPanel method in DataLoadWizardPanel
   public boolean handleNextPanel(){
        // Applies the edits through the parent's OK handling; always returns true so the wizard
        // moves on.
        super.handleOkButton();
        return true;
    }
    // implements the handleBackPanel method in DataLoadWizardPanel
    public boolean handleBackPanel(){
        return true;
    }
    // implements the handleCancelPanel method in DataLoadWizardPanel
    public boolean handleCancelPanel(){
        return true;
    }
}

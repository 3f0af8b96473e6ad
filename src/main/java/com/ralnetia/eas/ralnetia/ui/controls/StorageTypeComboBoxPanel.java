/*
 * Shows a localized label over a combo box of the storage types a server's platform permits, and
 * turns the chosen entry back into its numeric value. setStorageTypes rebuilds the entries from
 * the platform's ServerStorageTypes flags, using the display string ServerStorageTypesList gives
 * for each numeric value. getStorageChoice maps the selected string back through the same list.
 * The label and box are enabled when DB2 or Oracle relational storage is allowed and disabled
 * otherwise.
 */
package com.ralnetia.eas.ralnetia.ui.controls;

import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.ServerStorageTypes;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class StorageTypeComboBoxPanel extends VerticalPairPanel {
    
    private static final String LABEL_KEY = "AppStorageTypeComboBoxLabel";
    /**
     * Two-way lookup between numeric storage values and the strings shown in the box; both filling
     * and reading the box go through it.
     */
    private ServerStorageTypesList storageTypeValues = new ServerStorageTypesList();
    private ArrayList serverInfo = new ArrayList();

    /**
   * Instantiate a <code>StorageTypeComboBoxPanel</code>.
   *
   */
    public StorageTypeComboBoxPanel() {
        super(new JLabel(LABEL_KEY), new JComboBox());

        // localize us
        LocalizeUtils.localizeWindow(
            ResourceManager.getResourceBundle(), this,
            new Component[]{label
            });
    }


    public void setStorageTypes(Server server) {
        ServerStorageTypes storageTypes = server.getPlatform().getStorageTypes();
        
        // With no relational type allowed only value 0 is listed, even when multidimensional
        // storage is allowed, and the pair is greyed out.
        if(!storageTypes.getDB2RelationalAllowed() && !storageTypes.getOracleRelationalAllowed()){
            ((JComboBox)component).removeAllItems();
            // set to the default type
            ((JComboBox)component).addItem(storageTypeValues.getStringForValue( new Long(0) ));
            // disable the component since the default is the only value
            disableControls();
        }else{
            ((JComboBox)component).removeAllItems(); 
            ((JComboBox)component).addItem(storageTypeValues.getStringForValue(new Long(0)));   // always offer the default type
            // Entries are added in value order 0, 1, 2, 3; for example, multidimensional and
            // Oracle allowed but not DB2 gives values 0, 1 and 3.
            if(storageTypes.getMultidimensionalAllowed()){
                ((JComboBox)component).addItem(storageTypeValues.getStringForValue(new Long(1)));
            }  
            if(storageTypes.getDB2RelationalAllowed()){
                ((JComboBox)component).addItem(storageTypeValues.getStringForValue(new Long(2)));
            }
            if(storageTypes.getOracleRelationalAllowed()){
                ((JComboBox)component).addItem(storageTypeValues.getStringForValue(new Long(3)));
            }
            enableControls();  
        }
      
    }

    public JComboBox getStorageTypesComboBox() { return (JComboBox)component; }

    private void disableControls(){
        label.setEnabled(false);
        component.setEnabled(false);
    }
    
    private void enableControls(){
        label.setEnabled(true);
        component.setEnabled(true);
    }
    
    public short getStorageChoice(){
        String value = (String) ((JComboBox)component).getSelectedItem();
        // Relies on the selected string having been produced by storageTypeValues, since the
        // reverse lookup is what supplies the number.
        return storageTypeValues.getValueForString(value).shortValue();
        
    }    
    /**
     * Called from the owning window as it unloads. Prevents recycled resource
     * references from sticking around.
     */
    public void dispose() {
        // After this, setStorageTypes and getStorageChoice would dereference null, so the panel
        // must not be reused.
        storageTypeValues = null;
        serverInfo = null;
    }

   
}

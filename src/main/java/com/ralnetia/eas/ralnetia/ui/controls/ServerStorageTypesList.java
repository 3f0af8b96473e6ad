package com.ralnetia.eas.ralnetia.ui.controls;

import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.ValueTranslator;

import java.util.ResourceBundle;

/**
 * Listing of Server Storage type names.
 */
public class ServerStorageTypesList extends ValueTranslator {

ResourceBundle resources = null;

/**
 * Initializes the list.
 */
public ServerStorageTypesList() {
    initialize();
}

/**
 * Populates the list.
 */
private void initialize() {
    // The order of these keys sets the order in which the storage types are listed.
    initialize(ResourceManager.getResourceBundle(),
               new String[] {"AppStorageDefault",
                             "AppStorageMultidimensional",
                             "AppStorageDB2Relational",
                             "AppStorageOracleRelational"});
}

} // end class

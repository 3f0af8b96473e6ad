/*
 * Builds a plugin Description from the manifest attributes of this class's package (implementation
 * title, version and vendor), and puts an empty string in place of any attribute that is missing.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.plugins.Description;

/**
 * Handles plugin information
 */

public class MiscellaneousHandler{

    private MiscellaneousHandler(){}

    public static Object getDescription(){
        Description pluginDesc = new Description();
        MiscellaneousHandler miscHandler = new MiscellaneousHandler();
        // A private instance exists only to reach this class's Package.
        Package thisPackage=miscHandler.getClass().getPackage();
        String moduleName = thisPackage.getImplementationTitle();
        pluginDesc.setText((moduleName !=null) ? moduleName : "");

        String version = thisPackage.getImplementationVersion();
        pluginDesc.setVersion((version !=null) ? version : "");

        String vendor = thisPackage.getImplementationVendor();
        pluginDesc.setVendor((vendor !=null) ? vendor : "");

        String copyright="Copyright 2003 "+vendor;
        pluginDesc.setCopyright((vendor !=null) ? copyright : "Sample Vendor Corp.");

        return (pluginDesc);
    }
}

package com.ralnetia.eas.ralnetia.ui;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnetia.eas.client.plugins.Description;

import org.junit.jupiter.api.Test;

/** Rules of the plug-in's handlers that the console reads. */
class PluginRulesTest
{
    @Test
    void thePluginDescriptionCarriesTheCopyrightNotTheVendor()
    {
        Description d = (Description) MiscellaneousHandler.getDescription();
        // Null when the package's manifest names no implementation vendor.
        String vendor = MiscellaneousHandler.class.getPackage().getImplementationVendor();
        assertEquals(vendor != null ? "Copyright 2003 " + vendor : "Sample Vendor Corp.", d.getCopyright());
        assertEquals(vendor != null ? vendor : "", d.getVendor());
    }
}

/*
 * Builds a plugin Description from the Implementation attributes of this class's package, as read
 * from the jar manifest, turning each missing attribute into an empty string.
 */
package com.ralnetia.eas.admin.client;

import com.ralnetia.eas.client.plugins.Description;

public class MiscellaneousHandler {
  public static Object getDescription() {
    Description description = new Description();
    Package thisPackage = (new MiscellaneousHandler()).getClass().getPackage();

    String title = thisPackage.getImplementationTitle();
    description.setText(title == null ? "" : title);

    String version = thisPackage.getImplementationVersion();
    description.setVersion(version == null ? "" : version);

    String vendor = thisPackage.getImplementationVendor();
    description.setVendor(vendor == null ? "" : vendor);

    String copyright = "Copyright 2003 " + vendor;
    description.setCopyright(vendor == null ? "Example Vendor Corp." : copyright);

    return description;
  }

}

/*
 * Settings type for the outline UI that starts from DefaultSettings and can copy another Settings
 * through updateFrom.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.defs.outline.DefaultSettings;
import com.ralnetia.eas.ralnetia.defs.outline.Settings;

public class UISettings extends DefaultSettings
{
    public UISettings()
    {
        super();
    }

    public UISettings(Settings settings)
    {
        super();
        super.updateFrom(settings);
    }
}

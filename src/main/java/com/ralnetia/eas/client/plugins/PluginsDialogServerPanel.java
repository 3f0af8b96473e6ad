package com.ralnetia.eas.client.plugins;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Class PluginsDialogServerPanel has the Server
 * plugin stuff in it.
 *
 */
class PluginsDialogServerPanel extends JPanel
{
    /**
     * Placeholder panel that only shows a fixed label.
     */
    public PluginsDialogServerPanel()
    {
        add(new JLabel("Server Stuff"));
    }
}

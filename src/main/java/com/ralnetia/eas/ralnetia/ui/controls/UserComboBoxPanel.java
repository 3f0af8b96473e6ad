package com.ralnetia.eas.ralnetia.ui.controls;

import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class UserComboBoxPanel extends VerticalPairPanel
{

    /**
     * Resource bundle key for the label
     */
    private static final String LABEL_KEY = "UserComboBoxLabel";

    /**
     * Instantiate a <code>UserComboBoxPanel</code>.
     */
    public UserComboBoxPanel()
    {
        // The label starts with the resource key as its text and is replaced by localizeWindow
        // below.
        super(new JLabel(LABEL_KEY), new UserComboBox());

        // localize us
        ResourceBundle resBundle = ResourceManager.getResourceBundle();

        // set the default label icon to the user icon
        label.setIcon(ImageManager.getIcon(ImageManager.USER_16));

        // Localization uses only the label, after the icon is set.
        LocalizeUtils.localizeWindow(
            resBundle, this,
            new Component[]{label
            });
    }

    /**
     * Instantiate a <code>UserComboBoxPanel</code> with a given label
     */
    public UserComboBoxPanel(JLabel userLabel)
    {
        // A caller-supplied label is neither localized nor retitled here; only its icon is
        // replaced.
        super(userLabel, new UserComboBox());

        // set the default label icon to the user icon
        label.setIcon(ImageManager.getIcon(ImageManager.USER_16));
    }

    /**
     * Instantiate a <code>UserComboBoxPanel</code> with a server combo box
     */
    public UserComboBoxPanel(ServerComboBox serverBox)
    {
        this();
        setServerComboBox(serverBox);
    }

    /**
     * Instantiate a <code>UserComboBoxPanel<code> with a label and server 
     * combo box
     */
    public UserComboBoxPanel(JLabel label, ServerComboBox serverBox)
    {
        // Builds with the given label first, then wires the server box.
        this(label);
        setServerComboBox(serverBox);
    }

    /**
     * Instantiate a <code>UserComboBoxPanel</code> with a server combo box
     * and the ability to set whether "All Users" should be shown
     */
    public UserComboBoxPanel(ServerComboBox serverBox, boolean permitAll)
    {
        this();
        // permitAll must be set before setServerComboBox, because that call populates the list.
        getUserComboBox().setPermitAll(permitAll);
        setServerComboBox(serverBox);
    }

    /**
     * Instantiate a <code>UserComboBoxPanel</code> with a label, a server
     * combo box and the ability to set whether "All Users" should be shown
     */
    public UserComboBoxPanel(
        JLabel label,
        ServerComboBox serverBox,
        boolean permitAll)
    {
        this(label);
        // permitAll must be set before setServerComboBox, because that call populates the list.
        getUserComboBox().setPermitAll(permitAll);
        setServerComboBox(serverBox);
    }

    /**
     * Call this to set the current server for this combo box. this will repopulate
     * the list of users
     * 
     * @param server the new current server
     */
    public void setServer(Server server)
    {
        ((UserComboBox) component).setServer(server);
    }

    /**
     * Get the user combo box
     * 
     * @return the user combo box
     */
    public UserComboBox getUserComboBox()
    {
        // Always a UserComboBox, since every constructor passes one.
        return (UserComboBox) component;
    }

    /**
     * Set the connected server combo box
     */
    public void setServerComboBox(ServerComboBox serverBox)
    {
        ((UserComboBox) component).setServerComboBox(serverBox);
    }

}

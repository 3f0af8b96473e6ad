/*
 * The console toolbar holds a nested CToolBar with three buttons: clear log, save log and update
 * configuration. Each button has an image, a tooltip from the bundle and an EasServerConsole id.
 * The constructor calls doDefaultButtonAction on both bars, so the buttons loadToolbar adds send
 * their clicks to its listener.
 */
package com.ralnetia.eas.agent;

import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class ConsoleToolbar extends CToolBar {
    public CToolBar toolbar = new CToolBar();
    private ResourceBundle resources = null;

    public ConsoleToolbar( ResourceBundle resources ) {
        this.resources = resources;
        this.doDefaultButtonAction();
        toolbar.doDefaultButtonAction();
    }

    public void loadToolbar( ToolbarListener tbListener ) {
        toolbar.addButton( getImage( "clear16.gif" ), EasServerConsole.ID_LOG_CLEAR, resources.getString( "toolbar_log_clear" ), tbListener );
        toolbar.addButton( getImage( "save.gif" ), EasServerConsole.ID_LOG_SAVE, resources.getString( "toolbar_log_save" ), tbListener );
        toolbar.addButton( getImage( "update.gif" ), EasServerConsole.ID_CONF_UPDATE, resources.getString( "toolbar_conf_update" ), tbListener );
        this.addToolbar( toolbar );
    }

    /**
     * If building the icon throws, the error is printed and null is returned. addButton then
     * creates the button without an icon.
     */
    private ImageIcon getImage( String strIconFile ) {
        ImageIcon icon = null;
        try {
            icon = new ImageIcon( getClass().getResource( "images/" + strIconFile ) );
        }catch( Exception e ) {
            System.out.println( "Can't load toolbar image.\r\n" + e.toString() );
        }
        return icon;
    }
}

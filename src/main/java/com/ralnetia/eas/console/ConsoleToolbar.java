package com.ralnetia.eas.console;

import com.ralnetia.eas.client.intf.CInternalFrame;
import com.ralnetia.eas.client.intf.CToolBar;
import com.ralnetia.eas.client.intf.ToolbarListener;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * The console's toolbar: a nested toolbar with the New, Open, Save, Print and
 * E-mail buttons (ids 0, 1, 10, 22 and 30, as the console's listener expects),
 * followed by the toolbars that the active window and the plug-ins add.
 */
public class ConsoleToolbar extends CToolBar
{
    private CToolBar toolbar = new CToolBar();
    private JButton saveButton = null;
    private JButton printButton = null;
    private String saveTip = null;
    private String printTip = null;

    public ConsoleToolbar()
    {
        // Clicks are forwarded to the listener only when this is switched on before the buttons
        // are added.
        doDefaultButtonAction();
        toolbar.doDefaultButtonAction();
    }

    public void loadToolbar( ToolbarListener listener, ResourceBundle resources )
    {
        toolbar.addButton( getImage( "new16.gif" ), 0, ResourceUtilities.getStringSafely( resources, "toolbar_new" ), listener );
        toolbar.addButton( getImage( "open16.gif" ), 1, ResourceUtilities.getStringSafely( resources, "toolbar_open" ), listener );
        saveTip = ResourceUtilities.getStringSafely( resources, "toolbar_save" );
        saveButton = toolbar.addButton( getImage( "save16.gif" ), 10, saveTip, listener );
        printTip = ResourceUtilities.getStringSafely( resources, "toolbar_print" );
        printButton = toolbar.addButton( getImage( "print16.gif" ), 22, printTip, listener );
        toolbar.addButton( getImage( "email16.gif" ), 30, ResourceUtilities.getStringSafely( resources, "toolbar_email" ), listener );
        addToolbar( toolbar );
    }

    /**
     * Shows the save and print tips of the active window, or the console's own
     * when it has none (or no window is active).
     */
    public void updateTips( CInternalFrame frame )
    {
        if( saveButton == null )
            return;
        String save = frame == null ? null : frame.getSaveTip();
        String print = frame == null ? null : frame.getPrintTip();
        saveButton.setToolTipText( save != null ? save : saveTip );
        printButton.setToolTipText( print != null ? print : printTip );
    }

    private ImageIcon getImage( String name )
    {
        URL url = getClass().getResource( "images/" + name );
        return url == null ? null : new ImageIcon( url );
    }
}

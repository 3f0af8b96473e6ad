/*
 * Builds a tabbed pane with its tabs at the bottom. The first tab is a read-only text area in a
 * scroll pane that collects message lines, and further panels can be added, selected and removed
 * as tabs. Tabs are found by component identity or by title. The messages tab can't be removed,
 * and message text may come from any thread but is always appended on the Swing event thread.
 */
package com.ralnetia.eas.console;

import com.ralnetia.eas.client.intf.MessagePanel;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The console's message pane: tabs that the console and the plug-ins add, the
 * first of which holds the messages given to <code>addMessageText</code>.
 */
public class ConsoleMsgPanel extends JTabbedPane implements MessagePanel
{
    private ConsoleFrame frame;
    private JTextArea messages = new JTextArea();
    private JScrollPane messagePane = new JScrollPane( messages );

    public ConsoleMsgPanel( ConsoleFrame frame )
    {
        super( JTabbedPane.BOTTOM );
        this.frame = frame;
        ResourceBundle resources = ResourceUtilities.getBundle( getClass(), Locale.getDefault() );
        messages.setEditable( false );
        setMinimumSize( new Dimension( 50, 25 ) );
        setPreferredSize( new Dimension( 200, 100 ) );
        addPanel( messagePane, ResourceUtilities.getStringSafely( resources, "Messages" ) );
    }

    public boolean addPanel( Component panel, String title )
    {
        // A null panel, or one already shown as a tab, is refused, so a component is never added
        // twice.
        if( panel == null || indexOfComponent( panel ) >= 0 )
            return false;
        addTab( title, panel );
        return true;
    }

    public boolean removePanel( Component panel )
    {
        // The messages tab stays.
        if( panel == messagePane || indexOfComponent( panel ) < 0 )
            return false;
        remove( panel );
        return true;
    }

    public boolean activatePanel( Component panel )
    {
        if( indexOfComponent( panel ) < 0 )
            return false;
        setSelectedComponent( panel );
        return true;
    }

    public boolean isShowing( Component panel )
    {
        // True only when the panel is the selected tab and the pane itself is showing; being a tab
        // is not enough.
        return indexOfComponent( panel ) >= 0 && getSelectedComponent() == panel && isShowing();
    }

    public Component getComponent( String title )
    {
        int index = indexOfTab( title );
        // When several tabs share a title, indexOfTab gives the first one, so that tab's component
        // is returned.
        return index < 0 ? null : getComponentAt( index );
    }

    /**
     * Appends a line to the messages tab.
     */
    public boolean addMessageText( final String msg )
    {
        if( msg == null )
            return false;
        Runnable append = new Runnable() {
            public void run()
            {
                messages.append( msg.endsWith( "\n" ) ? msg : msg + "\n" );
                // Moving the caret to the end of the document keeps the newest line scrolled into
                // view.
                messages.setCaretPosition( messages.getDocument().getLength() );
            }
        };
        // Swing components must be changed on the event thread, so calls from other threads are
        // queued, and true is returned before the text appears.
        if( SwingUtilities.isEventDispatchThread() )
            append.run();
        else
            SwingUtilities.invokeLater( append );
        return true;
    }

    public void dispose()
    {
        removeAll();
        frame = null;
    }
}

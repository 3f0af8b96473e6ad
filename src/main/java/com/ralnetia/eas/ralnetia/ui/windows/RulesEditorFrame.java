/*
 * Opens a plain editable text window with a scrolling JEditorPane on the console desktop. Each
 * window is titled Rules1, Rules2 and so on, and it reports itself as neither saveable nor
 * modified.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.client.intf.CInternalFrame;
import com.ralnetia.eas.client.manager.ConsoleManager;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class RulesEditorFrame extends CInternalFrame
{
    /**
     * Shared by all instances; jbInit takes and increments it, so the titles count up across the
     * session.
     */
    private static int instanceCount=1;
    JScrollPane scroller= new JScrollPane();
    JEditorPane editor = new JEditorPane();

    public static void installNewFrame()
    {
        RulesEditorFrame editorFrame = new RulesEditorFrame();
        ConsoleManager.getConsoleInstance().getDesktopPane().addFrame( editorFrame );
    }

    public RulesEditorFrame()
    {
        super();
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void jbInit() throws Exception
    {
        super.jbInit();
        getContentPane().setBackground( Color.green );
        setTitle("Rules"+instanceCount++);
        scroller.getViewport().add( editor, null);
        getContentPane().add(scroller,BorderLayout.CENTER);
    }


    public boolean isSaveable() {
        // Fixed false results for save support and unsaved changes.
        return false;
    }

    public boolean isModified() {
        return false;
    }

}

/*
 * Static entry points open a MaxL editor frame on the console desktop, either empty, loaded from a
 * file, or loaded from a source object. Each variant builds the frame, loads any content before
 * adding it to the desktop pane, then briefly narrows the frame and restores its size.
 * openNewFrame first asks the user for an mxl file and installs a frame only when a regular file
 * is chosen.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.client.intf.Console;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.ui.editor.FileChooser;
import com.ralnetia.eas.ralnetia.ui.maxl.MaxLRes;
import com.ralnetia.eas.ralnetia.ui.maxl.MaxlView;

import java.awt.Dimension;
import java.io.File;

import javax.swing.JOptionPane;

public class MaxLEditorFrame extends MaxlView
{              
    public static void installNewFrame()
    {
        MaxLEditorFrame frame = new MaxLEditorFrame();
        Console conman = ConsoleManager.getConsoleInstance();
        conman.getDesktopPane().addFrame( frame );
        // shrink and restore the size to force a relayout
		Dimension size = frame.getSize();
        frame.setSize( size.width - 5, size.height );
        frame.setSize( size );
    }
    
    public static void installNewFrame( File file )
    {
        MaxLEditorFrame frame = new MaxLEditorFrame();
        // The file is opened before the frame joins the desktop, so the frame appears with its
        // content.
        frame.openFile( file );
        Console conman = ConsoleManager.getConsoleInstance();
        conman.getDesktopPane().addFrame( frame );
        // shrink and restore the size to force a relayout
		Dimension size = frame.getSize();
        frame.setSize( size.width - 5, size.height );
        frame.setSize( size );
    }
       
    public static void installNewFrame( Object source )
    {
        MaxLEditorFrame frame = new MaxLEditorFrame();
        frame.openObject( source );
        Console conman = ConsoleManager.getConsoleInstance();
        conman.getDesktopPane().addFrame( frame );
        // shrink and restore the size to force a relayout
		Dimension size = frame.getSize();
        frame.setSize( size.width - 5, size.height );
        frame.setSize( size );
    }
    
    
    public static void openNewFrame()
    {
        FileChooser fchooser = new FileChooser(
			JOptionPane.getRootFrame(), 0, "mxl", null, null,  MaxLRes.getString("maxlfiles") );
			
        // Cancelling the chooser leaves no frame open.
        if( ! fchooser.doModal( true ) )
            return;
            
        File file = fchooser.getSelectedFile();
        // A missing selection or a directory is ignored, so only a regular file reaches
        // installNewFrame.
        if( file == null || file.isDirectory() )
            return;
            
		installNewFrame(file);
    }
    
	protected void finalize() throws java.lang.Throwable
	{
		super.finalize();
	}
       
}

/*
 * Swing file chooser that shows only directories and files ending in ".csc". Its starting folder
 * is "client" under the EAS_HOME system property. The constructor shows the dialog itself, so
 * creating the chooser blocks until the user closes it, and the selection stays on the object
 * afterwards.
 */
package com.ralnetia.eas.ralnetia.ui.calcscript;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

// File chooser for opening and saving calculation script files.
public
class CalcFileChooser extends JFileChooser
{
    public static final int SAVE_DIALOG = 0;
    public static final int OPEN_DIALOG = 1;

    public
    CalcFileChooser( Frame argFrame, int argDialogType )
    {
        setFileFilter( new CalcFileFilter( this ) );
        String fs = System.getProperty( "file.separator" );
        // If EAS_HOME is unset, the string join yields a path starting with "null".
        setCurrentDirectory( new File( System.getProperty( "EAS_HOME" ) + fs + "client" ) );

        // Any dialog type other than SAVE_DIALOG opens an Open dialog.
        if( argDialogType == SAVE_DIALOG )
            showSaveDialog( argFrame );
        else
            showOpenDialog( argFrame );
    }

    static
    class CalcFileFilter extends FileFilter
    {
        private final CalcFileChooser owner;

        CalcFileFilter(CalcFileChooser cfc)
        {
            owner = cfc;
        }

        public boolean
        accept(File f)
        {
            // Directories are always accepted so the user can browse; other files must have the
            // suffix "csc", in any case.
            boolean accept = f.isDirectory();
            if (!accept)
            {
                String suffix = getSuffix(f);
                if (suffix != null)
                    accept = suffix.equals( "csc" );
            }
            return accept;
        }


        public String
        getDescription()
        {
            return "Calculation script files (*.csc)";
        }

        private String
        getSuffix(File f)
        {
            String path = f.getPath();
            String suffix = null;

            int dotIndex = path.lastIndexOf('.');

            // The suffix is taken from the whole path after the last dot. "a/b.CSC" gives "csc",
            // while "notes." and ".profile" (dot at index 0) give null. "dir.v2/file" gives
            // "v2/file", which is rejected.
            if (dotIndex > 0 && dotIndex < path.length() - 1)
                suffix = path.substring(dotIndex + 1).toLowerCase();
            return suffix;
        }
    }

}

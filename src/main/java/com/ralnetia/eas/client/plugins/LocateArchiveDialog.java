package com.ralnetia.eas.client.plugins;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A specialized JFileChooser dialog for locating Java archives (e.g., .jar).
 */
public class LocateArchiveDialog
    extends JFileChooser
{

    /**
     * Create a locate Java archive dialog.
     *
     */
    public LocateArchiveDialog()
    {
        initialize();
    }

    /**
     * Create a locate Java archive dialog.
     *
     * @param currentDirectoryPath  The default directory to display.
     */
    public LocateArchiveDialog(String currentDirectoryPath)
    {
        // The path is passed to JFileChooser, which decides how to treat a null or invalid
        // directory.
        super(currentDirectoryPath);
        initialize();
    }

    /**
     * Initialize the file dialog.
     *
     */
    private void initialize()
    {
        // This uses fields declared below the constructors; field initializers run before the
        // constructor body, so they are already set here.
        setFileFilter(archiveFilter);
        setDialogTitle(ResourceUtilities.getStringSafely(resources, "LocateArchive"));
    }

    // the localized resources associated with this plugin
    ResourceBundle resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());

    /*
     * Filter all files except archive files.
     */
    private FileFilter archiveFilter = new FileFilter()
    {
        // keep a lower-case version of the file extension
        String extension = new String("jar").toLowerCase(Locale.getDefault());

        /**
         * Accept only names that include our file extension.
         * @param file  The file to check.
         * @return <code>true</code> The file is acceptable to our filter.
         */
        public boolean accept(File file)
        {
            boolean result = false;
            // Directories are accepted so the user can move through folders toward an archive.
            if (file.isDirectory())
            {
                result = true;
            }
            else
            {
                String fileName = file.getName().toLowerCase(Locale.getDefault());
                // The name must end in ".jar" with something before the dot, so "a.jar" passes
                // while "jar", ".jar" and "foojar" fail. Both sides are lower-cased, so "A.JAR"
                // passes.
                result = (fileName.endsWith(extension) &&
                          fileName.length() > extension.length() &&
                          fileName.charAt(fileName.length() - extension.length() - 1) == '.');
            }

            return result;
        }

        /** Return our filter's human readable description. */
        public String getDescription()
        {
            return ResourceUtilities.getStringSafely(resources, "JavaArchives");
        }
    }; // end of our file filter
}

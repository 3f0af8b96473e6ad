/*
 * Offers a file chooser limited to five extensions (xls, wk4, wk3, wk1, txt) and can preselect the
 * data file recorded in the associated object's rules info. The main constructor builds a labelled
 * filter for each extension from the resource bundle, binds each to the given action, and then
 * calls initialise, which registers them and hides the all-file-types choice. setDefaultDataFile
 * reads the server, application, database, file name and numeric file type from the rules info. It
 * picks the matching filter through setFileFilter(int) and looks up a file object of that type to
 * make it the current selection.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.defs.DefaultNamedObject;
import com.ralnetia.eas.ralnetia.ui.RalnetiaFileChooserPanel;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DefaultFileFilter;

import java.util.ResourceBundle;

import javax.swing.AbstractAction;

/**
 * A file selection component for the DataPrep Editor.
 *
*/
public class DPSysDataFileChooserPanel extends RalnetiaFileChooserPanel {

    /**
     * A collection of default file filters.
     */
    private DefaultFileFilter[] filters = null;

    //
    // Text identifier keys
    //

    private static final String TextFiles_KEY = "TextFiles";
    private static final String ExcelSheets_KEY = "ExcelSheets";
    private static final String WK4Sheets_KEY = "WK4Sheets";
    private static final String WK3Sheets_KEY = "WK3Sheets";
    private static final String WK1Sheets_KEY = "WK1Sheets";

    //Instance variables.
    private DPAssociatedObject associatedObject = null;

    /**
     * The invocation action.
     */
    private AbstractAction fileAction = null;

    /**
     * Default file filters.
     */
    private DefaultFileFilter txtFileFilter = null;
    private DefaultFileFilter xlsFileFilter = null;
    private DefaultFileFilter wk4FileFilter = null;
    private DefaultFileFilter wk3FileFilter = null;
    private DefaultFileFilter wk1FileFilter = null;


    /**
     * The filters are created before initialise runs because initialise copies these fields into
     * the array passed to setFileTypes. Built afterwards, that array would hold nulls. Each label
     * comes from getStringSafely on the given bundle.
     */
    public DPSysDataFileChooserPanel(DPAssociatedObject associatedObject, AbstractAction fileAction, ResourceBundle bundle)
    {
        this.fileAction = fileAction;

        //Set up the default data file filters here...
        xlsFileFilter = new DefaultFileFilter(ResourceUtilities.getStringSafely(bundle, ExcelSheets_KEY), "xls", this.fileAction);
        wk4FileFilter = new DefaultFileFilter(ResourceUtilities.getStringSafely(bundle, WK4Sheets_KEY), "wk4", this.fileAction);
        wk3FileFilter = new DefaultFileFilter(ResourceUtilities.getStringSafely(bundle, WK3Sheets_KEY), "wk3", this.fileAction);
        wk1FileFilter = new DefaultFileFilter(ResourceUtilities.getStringSafely(bundle, WK1Sheets_KEY), "wk1", this.fileAction);
        txtFileFilter = new DefaultFileFilter(ResourceUtilities.getStringSafely(bundle, TextFiles_KEY), "txt", this.fileAction);

        // associatedObject is read only by setDefaultDataFile.
        this.associatedObject = associatedObject;
        initialise();
    }
    public DPSysDataFileChooserPanel()
    {
        initialise();
    }

    /**
     * Rebuilds the filters field from the five filter fields in xls, wk4, wk3, wk1, txt order,
     * then turns off the all-file-types entry so only these extensions are listed.
     */
    private void initialise()
    {
        DefaultFileFilter[] fileFilters =
          {
            xlsFileFilter, wk4FileFilter, wk3FileFilter, wk1FileFilter, txtFileFilter
          };

        filters = fileFilters;

        setShowAllFileTypes(false);
        setFileTypes(filters);
    }

    /**
     * This method will set the current object and also set the file filter as appropriate.
     *
     */
    public void setDefaultDataFile()
    {
        // Returns without changing the filter or selection when there is no associated object,
        // rules object or info object.
        if (associatedObject == null)
            return;

        if (associatedObject.getRulesObject() == null || associatedObject == null)
            return;

        if (associatedObject.getRulesObject().getDPEInfoObject() == null || associatedObject == null)
            return;

        String dataFileServer       = associatedObject.getRulesObject().getDPEInfoObject().getDataFileServer();
        String dataFileApp          = associatedObject.getRulesObject().getDPEInfoObject().getDataFileApp();
        String dataFileDb           = associatedObject.getRulesObject().getDPEInfoObject().getDataFileDb();
        String dataFileName         = associatedObject.getRulesObject().getDPEInfoObject().getDataFile();
        // dataFileType drives both the filter choice and the lookup below, and the two switches
        // handle the same five codes.
        int    dataFileType         = associatedObject.getRulesObject().getDPEInfoObject().getDataFileType();

        //If a filename exists, create a file identifier object and set it in the filechooserpanel.
        if (dataFileName == null || (dataFileName != null && dataFileName.length() == 0))
            return;

        //Set up the file filter.
        setFileFilter(dataFileType);

        com.ralnetia.eas.ralnetia.defs.Database dbObject = UIFactory.locateDatabase(dataFileServer, dataFileApp, dataFileDb);

        DefaultNamedObject tempFileObject = null;

        // Example: type 1024 selects the wk3 filter and a Lotus lookup with (short) 3. A type
        // outside the five codes leaves tempFileObject null, so the current object stays as it
        // was.
        switch (dataFileType)
        {
        case 256:
            tempFileObject = UIFactory.locateExcelFileObject(dataFileServer, dataFileApp, dataFileDb, dataFileName);
            break;
        case 512:
            tempFileObject = UIFactory.locateLotusFileObject(dataFileServer, dataFileApp, dataFileDb, dataFileName, (short) 2);
            break;
        case 1024:
            tempFileObject = UIFactory.locateLotusFileObject(dataFileServer, dataFileApp, dataFileDb, dataFileName, (short) 3);
            break;
        case 2048:
            tempFileObject = UIFactory.locateTextFileObject(dataFileServer, dataFileApp, dataFileDb, dataFileName);
            break;
        case 32768:
            tempFileObject = UIFactory.locateLotusFileObject(dataFileServer, dataFileApp, dataFileDb, dataFileName, (short) 4);
            break;
        }

        // A lookup can return null when no matching file object is found, and the existing
        // selection is then kept.
        if (tempFileObject != null)
        {
            setCurrentObject(tempFileObject);
        }
    }

    /**
     * This method will set the file filter based on the passed file type.
     *
     * Note: For now this is hard coded. Future should use a proper constant.
     *
     * @param fileType int
     */
    public void setFileFilter(int fileType)
    {
        // Maps codes to filters as 256 to xls, 512 to wk1, 1024 to wk3, 2048 to txt and 32768 to
        // wk4. Any other value leaves the current filter unchanged.
        switch (fileType)
        {
        case 256:
            setCurrentFileFilter(xlsFileFilter);
            break;
        case 512:
            setCurrentFileFilter(wk1FileFilter);
            break;
        case 1024:
            setCurrentFileFilter(wk3FileFilter);
            break;
        case 2048:
            setCurrentFileFilter(txtFileFilter);
            break;
        case 32768:
            setCurrentFileFilter(wk4FileFilter);
            break;
        }
    }

    /**
     * This method will set the specified file filter.
     *
     * @param filterName String
     */
    public void setFileFilter(String filterName)
    {
        // Each test is a separate, case-sensitive if. An unknown name changes nothing, and a null
        // filterName throws NullPointerException because equals is called on it.
        if (filterName.equals("txt"))
            setCurrentFileFilter(txtFileFilter);
        if (filterName.equals("wk4"))
            setCurrentFileFilter(wk4FileFilter);

        if (filterName.equals("wk3"))
            setCurrentFileFilter(wk3FileFilter);

        if (filterName.equals("wk1"))
            setCurrentFileFilter(wk1FileFilter);

        if (filterName.equals("xls"))
            setCurrentFileFilter(xlsFileFilter);
    }
}

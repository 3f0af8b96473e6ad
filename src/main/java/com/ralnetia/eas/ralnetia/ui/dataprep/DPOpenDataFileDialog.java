/*
 * Presents a modal, two-tab chooser for opening a data file: tab 0 is a Swing JFileChooser over
 * the local file system and tab 1 is a DPSysDataFileChooserPanel. Construction builds the
 * extension filters and adds both tabs. It then registers a tab-change listener that keeps the two
 * tabs' filters in step, and preselects a location from the editor frame's saved data-file info.
 * On OK, handleOk dispatches to the active tab, and a chosen File or named object is handed to
 * fileAction, by default a DataFileAction that opens it in the editor frame. The static
 * lastSelectedObject carries the last choice across every instance of the dialog.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultExcelFileObject;
import com.ralnetia.eas.ralnetia.defs.DefaultLotusFileObject;
import com.ralnetia.eas.ralnetia.defs.DefaultNamedObject;
import com.ralnetia.eas.ralnetia.defs.DefaultTextFileObject;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.windows.DataPrepEditorFrame;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DefaultFileFilter;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.SimplePanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.DefaultSingleSelectionModel;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * The <code>DPOpenDataFileDialog</code> allows you to bring up a smart
 * file dialog that fits the needs of the Data Prep Editor.
 */
public class DPOpenDataFileDialog extends StandardDialog {

    // i18n constants
    private static final String HELPREFERENCE_KEY = "HelpReference";
    private static final String TITLE_KEY = "Title";
    private static final String FILEPANEL_KEY = "FilePanel";
    private static final String DIRECTORY_MESSAGE = "CantOpenDirectoryMessage";
    private static final String NOTAFILE_MESSAGE = "FileDoesntExistMessage";
    private static final String UNKNOWNTYPE_MESSAGE = "UnknownFileTypeMessage";

    private static final String TextFiles_KEY = "TextFiles";
    private static final String ExcelSheets_KEY = "ExcelSheets";
    private static final String WK4Sheets_KEY = "WK4Sheets";
    private static final String WK3Sheets_KEY = "WK3Sheets";
    private static final String WK1Sheets_KEY = "WK1Sheets";
    private static final String ErrorFiles_KEY = "ErrorFiles";

    /**
     * Package-private so ApproveDataSelectionAction can read the selection and filters when the
     * chooser fires an approve event; initFileSystemPanel adds it as tab 0.
     */
    JFileChooser            jfc = new JFileChooser();
    private JTabbedPane     mainPanel = new JTabbedPane();

    /**
     * Created in initRalnetiaSystemPanel and added as tab 1; setFileFilter and setSelectionMode
     * call into it, so neither may run before that method.
     */
    private DPSysDataFileChooserPanel sysDataFilePanel = null;
    /**
     * Null when the dialog is built through the action-only constructor; then no error-file filter
     * is offered, setDefaultObject() returns at once and DataFileAction opens nothing.
     */
    DataPrepEditorFrame dataPrepEditorFrame = null;

    /**
     * Static, so every dialog instance shares it; it starts as the EAS_HOME directory, each
     * handleOk overwrites it with a File or the system panel's selected object, and
     * setLastSelectedObject reads it back.
     */
    private static Object lastSelectedObject = new File(System.getProperty("EAS_HOME"));
    /**
     * Registered on the chooser in initFileSystemPanel, so an approve event from the chooser, such
     * as a double click on a file, runs a file action without the OK button.
     */
    private AbstractAction  approveSelectionAction = new ApproveDataSelectionAction(this);

    //our default file action for the dpe, can be overriden
    AbstractAction          fileAction = new DataFileAction(this);

    /**
     * Built once in initComponents, each carrying fileAction; setFileFilter and
     * setFileChooserFilter choose among these instances, so they must exist before either runs.
     */
    private DefaultFileFilter xlsFileFilter = null;
    private DefaultFileFilter wk4FileFilter = null;
    private DefaultFileFilter wk3FileFilter = null;
    private DefaultFileFilter wk1FileFilter = null;
    private DefaultFileFilter txtFileFilter = null;
    private DefaultFileFilter errFileFilter = null;


    /**
     * A null action keeps the default DataFileAction; dataPrepEditorFrame stays null, so no
     * location is preselected from editor info.
     */
    public DPOpenDataFileDialog(AbstractAction fileAction) {
        super((Frame)null, TITLE_KEY, true);

        if(fileAction != null) {
            this.fileAction = fileAction;
        }

        initialize();
    }

    /**
     * Keeps the default DataFileAction, which opens the chosen file in this frame.
     */
    public DPOpenDataFileDialog(DataPrepEditorFrame dataPrepEditorFrame) {
        super((Frame)null, TITLE_KEY, true);

        this.dataPrepEditorFrame = dataPrepEditorFrame;

        initialize();
    }

    /**
     * Passes the frame's associated object to the panel when a frame exists, otherwise null. The
     * closing setFileFilter(2048) selects the text filter on both tabs and needs txtFileFilter and
     * the panel just created.
     */
    private void initRalnetiaSystemPanel() {

      if (dataPrepEditorFrame == null) {
        sysDataFilePanel = new DPSysDataFileChooserPanel(null, fileAction, this.resources);
      }
      else {
        sysDataFilePanel = new DPSysDataFileChooserPanel(dataPrepEditorFrame.getAssociatedObject(), fileAction, this.resources);
      }

      mainPanel.add(sysDataFilePanel.getTitle(), sysDataFilePanel);

      setFileFilter(2048);
    }

    /** Called by the constructor to initialize the dialog. */
    private void initialize() {
      this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      this.getRootPane().setDefaultButton(okBtn);
      this.setTitle(TITLE_KEY);
      this.setModal(true);
      this.setResizable(false);

      Container dp = new SimplePanel();
      dp.setLayout(new BorderLayout());

      dp.add(mainPanel, BorderLayout.CENTER);

      Component[] components = new Component[] {dp, buttons};
      DialogUtils.addComponentsToContainer(this.getContentPane(), components);

      LocalizeUtils.localizeWindow(this.resources, this, new Component[0]);

      helpBtn.setDefaultURL(this.resources, HELPREFERENCE_KEY);

      // Order matters: the filters must exist before the system panel's setFileFilter call, and
      // the chooser is added before the system panel so tab 0 is the file system and tab 1 the
      // system panel.
      initComponents();
      initFileSystemPanel();
      initRalnetiaSystemPanel();

      pack();

      // The listener is attached once both tabs exist; the switch from tab 0 to tab 1 that follows
      // fires it, copying the chooser's text filter extension into the system panel.
      handleTabChange();

      mainPanel.setSelectedIndex(1);


      // Runs last so the frame's saved data-file info can override the tab and filters chosen
      // above.
      setDefaultObject();

    }


    /** Called by the constructor. Initializes the components of this Dialog. */
    private void initComponents()
    {
        // Each filter takes its display text from the resources and fileAction as its action, so
        // ApproveDataSelectionAction can call it once accept-all is off.
        xlsFileFilter = new DefaultFileFilter(ResourceUtilities.getStringSafely(this.resources, ExcelSheets_KEY), "xls", fileAction);
        wk4FileFilter = new DefaultFileFilter(ResourceUtilities.getStringSafely(this.resources, WK4Sheets_KEY), "wk4", fileAction);
        wk3FileFilter = new DefaultFileFilter(ResourceUtilities.getStringSafely(this.resources, WK3Sheets_KEY), "wk3", fileAction);
        wk1FileFilter = new DefaultFileFilter(ResourceUtilities.getStringSafely(this.resources, WK1Sheets_KEY), "wk1", fileAction);
        txtFileFilter = new DefaultFileFilter(ResourceUtilities.getStringSafely(this.resources, TextFiles_KEY), "txt", fileAction);
        errFileFilter = new DefaultFileFilter(ResourceUtilities.getStringSafely(this.resources, ErrorFiles_KEY), "err", fileAction);

        // While accept-all is on, ApproveDataSelectionAction calls fileAction directly rather than
        // a filter's action; setFileFilters turns it off.
        jfc.setAcceptAllFileFilterUsed(true);
        jfc.addChoosableFileFilter(xlsFileFilter);
        jfc.addChoosableFileFilter(wk4FileFilter);
        jfc.addChoosableFileFilter(wk3FileFilter);
        jfc.addChoosableFileFilter(wk1FileFilter);
        jfc.addChoosableFileFilter(txtFileFilter);

        // The error-file filter is offered only when the dialog works for an editor frame.
        if (dataPrepEditorFrame != null) {
          jfc.addChoosableFileFilter(errFileFilter);
        }
    }


    /** Called when the user presses the OK button. */
    private void handleFileSystemSelection()
    {
        // In single-selection mode the chooser keeps its one file apart from the array of files.
        // Each file is checked and passed to fileAction separately.
        File selected = jfc.getSelectedFile();
        // Example: with multi-selection off and no file chosen, files is empty, no message appears
        // and the dialog just hides.
        File[] files = jfc.isMultiSelectionEnabled() ? jfc.getSelectedFiles() : selected == null ? new File[0] : new File[] {selected};

        for(int i = 0; i < files.length; i++)
        {
            File f = files[i];

            // A directory or a missing file raises an error message but does not stop the loop, so
            // the remaining files are still processed.
            if (f.isDirectory()) {
                StandardMessages.showMessage(this.resources, TITLE_KEY, DIRECTORY_MESSAGE, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            } else if (!f.exists()) {
                StandardMessages.showMessage(this.resources, TITLE_KEY, NOTAFILE_MESSAGE, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            } else {
                ActionEvent ae = new ActionEvent(f, ActionEvent.ACTION_PERFORMED, "file selected", 0);
                if(fileAction != null){
                    fileAction.actionPerformed(ae);
                } else {
                    StandardMessages.showMessage(this.resources, TITLE_KEY, UNKNOWNTYPE_MESSAGE, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        // Hides after the loop whatever the outcome, even when every file produced an error.
        setVisible(false);
    }

    /** Setup the dialog for file system searching */
    private void initFileSystemPanel()
    {
        String filePanelName = ResourceUtilities.getStringSafely(this.resources, FILEPANEL_KEY);
        mainPanel.add(filePanelName, jfc);
        // The chooser's own approve and cancel buttons are hidden, so the dialog's OK button
        // drives selection through handleOk.
        jfc.setControlButtonsAreShown(false);
        jfc.addActionListener(approveSelectionAction);

        // Browsing starts at the directory named by the EAS_HOME system property;
        // setDefaultObject() may move it afterwards.
        jfc.setCurrentDirectory(new File(System.getProperty("EAS_HOME")));
    }




    /** Called when the user presses the OK button. */
    public void handleOk()
    {
        // Dispatches on the visible tab; any other component leaves the dialog open.
        Component c = mainPanel.getSelectedComponent();

        if(c == jfc)
        {
            // Recorded before any check, so a directory or a null selection also becomes the
            // shared lastSelectedObject.
            lastSelectedObject = jfc.getSelectedFile();
            handleFileSystemSelection();
        } 
        else if(c == sysDataFilePanel)
        {
            // Records the choice and closes only when the panel reports success.
            if(sysDataFilePanel.handleOK()) 
            {
                lastSelectedObject = sysDataFilePanel.getSelectedObject();
                setVisible(false);
            }
        }
    }


    /** Sets the file filters for the user */
    public void setFileFilters(FileFilter[] filters) {

        // With accept-all off, ApproveDataSelectionAction routes approvals to the current filter's
        // action, which must then be a DefaultFileFilter for anything to happen.
        jfc.setAcceptAllFileFilterUsed(false);

        // Removes every current filter, so the chooser then offers exactly the given array.
        FileFilter[] ffs = jfc.getChoosableFileFilters();
        for(int i=0; i<ffs.length; i++) {
            jfc.removeChoosableFileFilter(ffs[i]);
        }

        for(int i=0; i<filters.length; i++) {
            jfc.addChoosableFileFilter(filters[i]);
        }

    }


    /** Shows the dialog centered */
    public static void showDialog(DataPrepEditorFrame fe) {
      // Modal, so setVisible(true) blocks until the dialog is hidden or disposed.
      DPOpenDataFileDialog rulesDialog = new DPOpenDataFileDialog(fe);

      DialogUtils.centerDialog(rulesDialog);
      rulesDialog.setVisible(true);
    }

    /**
     * Preselects tab and location from the data-file server, app, database, name and type held in
     * the editor frame's DPE info. With no saved name it opens at the rules object's location;
     * with a name it picks a plain path, a path under the client directory, or a database on the
     * system tab.
     */
    public void setDefaultObject()   {

      String lastSelectedServer = null;
      String lastSelectedApp = null;
      String lastSelectedDB = null;
      String fileName = null;

      //if for some reason we dont have a rules frame
      if(dataPrepEditorFrame == null) {
        return;
      }
      else {
        lastSelectedServer = dataPrepEditorFrame.getAssociatedObject().getRulesObject().getDPEInfoObject().getDataFileServer();
        lastSelectedApp = dataPrepEditorFrame.getAssociatedObject().getRulesObject().getDPEInfoObject().getDataFileApp();
        lastSelectedDB = dataPrepEditorFrame.getAssociatedObject().getRulesObject().getDPEInfoObject().getDataFileDb();
        fileName = dataPrepEditorFrame.getAssociatedObject().getRulesObject().getDPEInfoObject().getDataFile();
        // Sets the filters on both tabs from the saved data-file type before any location is
        // chosen.
        setFileFilter(dataPrepEditorFrame.getAssociatedObject().getRulesObject().getDPEInfoObject().getDataFileType());
      }                                                                                                       

      //no previously selected data file on the object
      if (fileName == null || (fileName != null && fileName.length() == 0)) { 

        //open at the rules file location
        DPAssociatedObject ao = dataPrepEditorFrame.getAssociatedObject();

        // The rules object type picks the start: type 0 sets the chooser directory to the rules
        // file, type 2 shows the associated database on tab 1 when there is one, and any other
        // type shows the default rules object on tab 1.
        if(ao.getRulesObjectType() == 0) {
          jfc.setCurrentDirectory(ao.getFile());
        }
        else if(ao.getRulesObjectType() == 2) {
          if(ao.getAssociatedDatabase() != null) {
            sysDataFilePanel.setDirectory(ao.getAssociatedDatabase());
            mainPanel.setSelectedIndex(1);
          }
        }
        else {
          sysDataFilePanel.setCurrentDirectory(ao.getDefaultRulesObject());
          mainPanel.setSelectedIndex(1);
        }

      }
      else {

        //if we have a hostname/db, otherwise just go to the filename provided
        if (lastSelectedServer == null && lastSelectedApp == null && lastSelectedDB == null) {
          // With no server, app or database saved, the name is used as a file path on tab 0.
          jfc.setSelectedFile(new File(fileName));
          mainPanel.setSelectedIndex(0);
        }
        else if (lastSelectedServer == null ) {  //this is our client 

          //the file name is relative to the client directory
          String separator = System.getProperty("file.separator");
          // Example: with EAS_HOME /opt/eas, app Sample, database Basic and file data.txt on a
          // system using "/", the chooser selects /opt/eas/client/Sample/Basic/data.txt; with no
          // database the Basic segment is left out.
          String clientDirString = System.getProperty("EAS_HOME") + separator + "client";

          String tempString =  clientDirString + separator + lastSelectedApp;

          if(lastSelectedDB != null) {
            tempString =  tempString + separator + lastSelectedDB;
          }

          tempString =  tempString + separator + fileName;

          jfc.setSelectedFile(new File(tempString));
          mainPanel.setSelectedIndex(0);

        }
        else {
          // With a server saved, the database is looked up; if it is not found the dialog falls
          // back to the shared lastSelectedObject.
          Database dbaseObject = UIFactory.locateDatabase(lastSelectedServer, lastSelectedApp, lastSelectedDB);

          if (dbaseObject == null) {
            setLastSelectedObject();
          }
          else {
            mainPanel.setSelectedIndex(1);
            sysDataFilePanel.setDefaultDataFile();
          }

        }
      }
    }                                                     



    /** Sets the file filter for the given data file type on both panels */
    private void setFileFilter(int type) {

      // Updates the system panel first, then the chooser. Example: 256 selects xlsFileFilter and
      // 1024 selects wk3FileFilter; a code not listed, such as 0, falls to the text filter.
      sysDataFilePanel.setFileFilter(type);

      switch(type) {
        case 2048:
          jfc.setFileFilter(txtFileFilter);
          break;
        case 256:
          jfc.setFileFilter(xlsFileFilter);
          break;
        case 32768:
          jfc.setFileFilter(wk4FileFilter);
          break;
        case 1024:
          jfc.setFileFilter(wk3FileFilter);
          break;
        case 512:
          jfc.setFileFilter(wk1FileFilter);
          break;
        default:
          jfc.setFileFilter(txtFileFilter);
          break;
      }

    }






    /** sets the directory from the incoming defaultObject */
    public void setDefaultObject(Object defaultObject)   {

      // Only a Database moves the system panel and shows tab 1; null and other types leave the
      // dialog as it is.
      if(defaultObject == null) {
        return;
      }

      if(defaultObject instanceof Database) {
        sysDataFilePanel.setDirectory((Database)defaultObject);
        mainPanel.setSelectedIndex(1);
      }

    }

    
    /**
     * Restores the shared last choice: a File becomes the chooser's current directory, while a
     * DefaultNamedObject selects filters by its subtype, becomes the system panel's current object
     * and shows tab 1.
     */
    public void setLastSelectedObject() {

      if(lastSelectedObject == null) {
        return;
      }

      if(lastSelectedObject instanceof File) {
        jfc.setCurrentDirectory((File)lastSelectedObject);
      }

      if (lastSelectedObject instanceof DefaultNamedObject) {

        if (lastSelectedObject instanceof DefaultTextFileObject) {
          setFileFilter(2048);
        }
        else if (lastSelectedObject instanceof DefaultExcelFileObject) {
          setFileFilter(256);
        }
        else if (lastSelectedObject instanceof DefaultLotusFileObject) {
          DefaultLotusFileObject lotus = (DefaultLotusFileObject)lastSelectedObject;
          // A Lotus object's version picks the filter code; versions other than 4, 3 and 2 leave
          // the filters unchanged.
          if (lotus.getVersion() == 4) {
            setFileFilter(-32768);
          }
          else if (lotus.getVersion() == 3) {
            setFileFilter(1024);
          }
          else if (lotus.getVersion() == 2) {
            setFileFilter(512);
          }
        }

        sysDataFilePanel.setCurrentObject((DefaultNamedObject)lastSelectedObject);
        mainPanel.setSelectedIndex(1);
      }
    }


     /**
      * Each call adds another listener to the tab model; initialize calls it once.
      */
     public void handleTabChange() {

        mainPanel.getModel().addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {

                int idx = ((DefaultSingleSelectionModel)e.getSource()).getSelectedIndex();


                // Switching to tab 0 copies the system panel's filter extension to the chooser;
                // the panel's filter must be a DefaultFileFilter for the cast to succeed.
                if(idx == 0) {

                    DefaultFileFilter filter = (DefaultFileFilter)sysDataFilePanel.getFileFilter();
                    BasicFileChooserUI ui = (BasicFileChooserUI)jfc.getUI();
                    ui.getFileView(jfc);

                    setFileChooserFilter(filter.getExtension());
                }

                
                // Switching to tab 1 copies the chooser's filter extension to the panel only when
                // that filter is a DefaultFileFilter, so accept-all leaves the panel unchanged.
                if(idx == 1) {

                  FileFilter chosen = jfc.getFileFilter();
                  if (chosen instanceof DefaultFileFilter) {
                    sysDataFilePanel.setFileFilter(((DefaultFileFilter)chosen).getExtension());
                  }
                }


            }
        });

    }                   

    /**
     * Compares the extension with the six known ones and selects the matching filter; an unknown
     * extension leaves the chooser's filter unchanged, and a null type throws
     * NullPointerException.
     */
    public void setFileChooserFilter(String type) {

      if (type.equals("txt")) {
        jfc.setFileFilter(txtFileFilter);
      }
      if (type.equals("wk4")) {
        jfc.setFileFilter(wk4FileFilter);
      }
      if (type.equals("wk3")) {
        jfc.setFileFilter(wk3FileFilter);
      }
      if (type.equals("wk1")) {
        jfc.setFileFilter(wk1FileFilter);
      }
      if (type.equals("xls")) {
        jfc.setFileFilter(xlsFileFilter);
      }
      if (type.equals("err")) {
        jfc.setFileFilter(errFileFilter);
      }
     
    }


    /** Sets the selection mode for the jfc, SINGLE or MULTI */
    public void setSelectionMode(int mode) {

      // Mode 2 enables multi-selection and any other value disables it; the same mode is passed on
      // to the system panel.
      if (mode == 2){
        jfc.setMultiSelectionEnabled(true);
      }
      else {
        jfc.setMultiSelectionEnabled(false);
      }

      sysDataFilePanel.setSelectionMode(mode);
    }


}  // end class

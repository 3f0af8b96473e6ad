/*
 * Lets the user pick a data file either from the local file system (a JFileChooser shown as tab 0)
 * or through the server data file panel (tab 1), then loads it into the table and text previews
 * through DPDataFile and records where it came from in the rules object's DPEInfo. initialize
 * builds the filters first, then adds the chooser tab, then the server tab, and finally registers
 * a tab listener that carries the current file extension from one tab to the other. Selections
 * arrive either through fileAction, whose event source is a File or a DefaultNamedObject, or
 * through handleNextPanel when the wizard advances. lastSelectedObject is static, so every
 * instance shares it, and setLastSelectedObject restores it into the two tabs.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

import com.ralnetia.eas.ralnetia.api.dataprep.DPEInfo;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultExcelFileObject;
import com.ralnetia.eas.ralnetia.defs.DefaultLotusFileObject;
import com.ralnetia.eas.ralnetia.defs.DefaultNamedObject;
import com.ralnetia.eas.ralnetia.defs.DefaultTextFileObject;
import com.ralnetia.eas.ralnetia.defs.NamedObjectType;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPDataFile;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPSysDataFileChooserPanel;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPTablePanel;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPTextArea;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DefaultFileFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultSingleSelectionModel;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * Both overloads of openDataFile dereference wizardModel, so opening a file needs the model-based
 * constructor.
 */
public class OpenDataFilePanel extends JPanel implements DataLoadWizardPanel
{
  // locale constants
  private static final String HELPREFERENCE_KEY = "HelpReference";
  private static final String TITLE_KEY = "Title";
  private static final String FILEPANEL_KEY = "FilePanel";
  private static final String DIRECTORY_MESSAGE = "CantOpenDirectoryMessage";

  private static final String NOTAFILE_MESSAGE = "FileDoesntExistMessage";

  private static final String UNKNOWNTYPE_MESSAGE = "UnknownFileTypeMessage";

  /**
   * Resource keys for the filter descriptions built in initComponents; getStringSafely reads each
   * one from the bundle.
   */
  private static final String TextFiles_KEY = "TextFiles";
  private static final String ExcelSheets_KEY = "ExcelSheets";
  private static final String WK4Sheets_KEY = "WK4Sheets";
  private static final String WK3Sheets_KEY = "WK3Sheets";
  private static final String WK1Sheets_KEY = "WK1Sheets";
  private static final String ErrorFiles_KEY = "ErrorFiles";

  /**
   * The chooser itself is the content of tab 0; its selection is read in handleNextPanel rather
   * than through an approve button.
   */
  private JFileChooser jfc = new JFileChooser();
  private JTabbedPane mainPanel = new JTabbedPane();
  private DPSysDataFileChooserPanel sysDataFilePanel = null;
  /**
   * Static and shared across instances, so a later panel starts from the previous panel's choice;
   * the EAS_HOME system property must be set, because new File(null) throws NullPointerException
   * during class initialisation.
   */
  private static Object lastSelectedObject =
    new File(System.getProperty("EAS_HOME"));
  private ResourceBundle resources = null;
  private DPTablePanel tablePanel = null;
  private DPTextArea textArea = null;
  private DataLoadWizardModel wizardModel = null;
  private DefaultFileFilter xlsFileFilter = null;
  private DefaultFileFilter wk4FileFilter = null;
  private DefaultFileFilter wk3FileFilter = null;
  private DefaultFileFilter wk1FileFilter = null;
  private DefaultFileFilter txtFileFilter = null;
  private DefaultFileFilter errFileFilter = null;

  /**
   * The default handler, which the filters and the server panel fire; event sources that are
   * neither a File nor a DefaultNamedObject are ignored.
   */
  private AbstractAction fileAction =
    new AbstractAction()
    {
      public void actionPerformed (ActionEvent evt)
      {
        Object source = evt.getSource();

        if (source instanceof File)
        {
          openDataFile((File)source);
        }
        else if (source instanceof DefaultNamedObject)
        {
          openDataFile((DefaultNamedObject) source);
        }
      }
    };
  
  /**
   * Public constructors
   */
  public OpenDataFilePanel(AbstractAction action)
  {
    // A null action keeps the default handler. This constructor leaves wizardModel null, so the
    // server panel is built without an associated object.
    if (action != null)
    {
      // Assigned before initialize, so the filters and the server panel built there receive the
      // caller's action instead of the default.
      fileAction = action;
    }

    initialize();
  }

  /**
   * Public constructors
   */
  public OpenDataFilePanel(
    DataLoadWizardModel model,
    DPTablePanel tableP,
    DPTextArea textP)
  {
    // The model must be stored before initialize, because initRalnetiaSystemPanel reads
    // wizardModel while building the server panel.
    wizardModel = model;
    tablePanel = tableP;
    textArea = textP;

    initialize();
  }

  private void initRalnetiaSystemPanel()
  {

    // Without a model, null is passed as the associated object.
    sysDataFilePanel = new DPSysDataFileChooserPanel(
                                 wizardModel == null ? null : wizardModel.getAssociatedObject(),
                                  fileAction, resources);

    mainPanel.add(
      sysDataFilePanel.getTitle(),
      sysDataFilePanel);
    // Both tabs start on the text filter; this call needs sysDataFilePanel and txtFileFilter, so
    // it must come after initComponents and after the server panel has been built.
    setFileFilter(NamedObjectType.OBJTYPE_TEXT);

  }

  /**
   * Private method.
   */
  private void initialize()
  {
    // The bundle is loaded first, since every later label and filter description is read from it.
    resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());

    setLayout(new BorderLayout());
    setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.blue),
     "Open Data File"));
    this.add(mainPanel, BorderLayout.CENTER);

    LocalizeUtils.localizeWindow(this.resources,
                                 this,
                                 new Component [0]);

    // The filters must exist before either tab is built, and the chooser tab is added before the
    // server tab, so index 0 is jfc and index 1 is sysDataFilePanel, as setDefaultObject,
    // setLastSelectedObject and the tab listener assume.
    initComponents();

    // Init. file system panel
    initFileSystemPanel();

    // Init Ralnetia system panel
    initRalnetiaSystemPanel();

    // The listener is registered only after both tabs exist, so building the tabs does not trigger
    // the filter synchronisation.
    handleTabChange();
  }

  private void initComponents()
  {
    xlsFileFilter =
      new DefaultFileFilter
        (ResourceUtilities.getStringSafely(resources, ExcelSheets_KEY),
         "xls",
         fileAction);

    wk4FileFilter =
      new DefaultFileFilter
          (ResourceUtilities.getStringSafely(resources, WK4Sheets_KEY),
           "wk4", fileAction);

    wk3FileFilter =
      new DefaultFileFilter
         (ResourceUtilities.getStringSafely(resources, WK3Sheets_KEY),
          "wk3",
          fileAction);

    wk1FileFilter =
      new DefaultFileFilter
          (ResourceUtilities.getStringSafely(resources, WK1Sheets_KEY),
           "wk1", fileAction);

    txtFileFilter =
      new DefaultFileFilter
          (ResourceUtilities.getStringSafely(resources, TextFiles_KEY),
           "txt", fileAction);

   errFileFilter =
      new DefaultFileFilter
          (ResourceUtilities.getStringSafely(resources, ErrorFiles_KEY),
           "err", fileAction);

    // Along with the accept-all filter, five extension filters are offered; errFileFilter is not
    // added here and is applied only through setFileChooserFilter.
    jfc.setAcceptAllFileFilterUsed(true);
    jfc.addChoosableFileFilter(xlsFileFilter);
    jfc.addChoosableFileFilter(wk4FileFilter);
    jfc.addChoosableFileFilter(wk3FileFilter);
    jfc.addChoosableFileFilter(wk1FileFilter);
    jfc.addChoosableFileFilter(txtFileFilter);
  }

  /**
   * Private methods.
   */
  private void handleFileSystemSelection()
  {
  }

  private void initFileSystemPanel()
  {
    String title = ResourceUtilities.getStringSafely(resources, FILEPANEL_KEY);

    mainPanel.add(title, jfc);

    // The approve and cancel buttons are hidden because the wizard's own buttons drive the
    // selection.
    jfc.setControlButtonsAreShown(false);
    jfc.setCurrentDirectory(new File(System.getProperty("EAS_HOME")));
  }

  /**
  * Implements interface DataLoadWizardPanel
  */
  public boolean handleNextPanel()
  {
    // On the chooser tab the selected file, which may be null, is stored and opened, and
    // openDataFile returns early on null. On the server tab the selection is stored only when
    // handleOK accepts it. The method returns true in every case.
    Component selectedComponent = mainPanel.getSelectedComponent();
    if (selectedComponent == jfc)
    {
      lastSelectedObject = jfc.getSelectedFile();
      openDataFile( (File)lastSelectedObject);
    }
    else if (selectedComponent == sysDataFilePanel)
    {
      if (sysDataFilePanel.handleOK())
      {
        lastSelectedObject = sysDataFilePanel.getSelectedObject();
        setVisible(false);
      }
    }

    return true;
  } // handleNextPanel()

  public void setFileFilters(FileFilter [] fileFilters)
  {
    // Every current filter, including accept-all, is removed before the caller's array is added;
    // the loop walks the array snapshot, so removing filters does not disturb it.
    jfc.setAcceptAllFileFilterUsed(false);
    FileFilter [] filters = jfc.getChoosableFileFilters();

    for (int i = 0; i < filters.length; i++)
    {
      jfc.removeChoosableFileFilter(filters[i]);
    }

    for (int i = 0; i < fileFilters.length; i++)
    {
      jfc.addChoosableFileFilter(fileFilters [i]);
    }
  }

  /**
   * The server panel receives the same type code first, then the chooser is matched to it; any
   * type without its own case, including OBJTYPE_TEXT, selects the text filter.
   */
  private void setFileFilter(int type) 
  {
	   sysDataFilePanel.setFileFilter(type);

    switch (type)
    {
      case NamedObjectType.OBJTYPE_LOTUS4:
        jfc.setFileFilter(wk4FileFilter);
      break;
      case NamedObjectType.OBJTYPE_LOTUS3:
        jfc.setFileFilter(wk3FileFilter);
      break;
      case NamedObjectType.OBJTYPE_LOTUS2:
        jfc.setFileFilter(wk1FileFilter);
      break;
      case NamedObjectType.OBJTYPE_EXCEL:
        jfc.setFileFilter(xlsFileFilter);
      break;

      case NamedObjectType.OBJTYPE_TEXT:
      default:
        jfc.setFileFilter(txtFileFilter);
      break;
    }
 
  }

  public void setDefaultObject(Object object)
  {
    // Only a Database default has an effect: the server panel opens on that database and tab 1 is
    // selected.
    if (object == null)
    {
      return;
    }

    if (object instanceof Database)
    {
      sysDataFilePanel.setDirectory((Database) object);
      mainPanel.setSelectedIndex(1);
    }
  }

  public void setLastSelectedObject()
  {
    if (lastSelectedObject == null)
    {
      return;
    }

    // The File check and the DefaultNamedObject check are independent, so a File only moves the
    // chooser's current directory and leaves the tab selection unchanged.
    if (lastSelectedObject instanceof File)
    {
      jfc.setCurrentDirectory( (File) lastSelectedObject);
    }

    if (lastSelectedObject instanceof DefaultNamedObject)
    {
      if (lastSelectedObject instanceof DefaultTextFileObject)
      {
        setFileFilter(NamedObjectType.OBJTYPE_TEXT);  
      }
      else if (lastSelectedObject instanceof DefaultExcelFileObject )
      {
        setFileFilter(NamedObjectType.OBJTYPE_EXCEL); 
      }
      else if (lastSelectedObject instanceof DefaultLotusFileObject )
      {
        DefaultLotusFileObject lotusFile =  (DefaultLotusFileObject) lastSelectedObject ;
        // A Lotus object whose version is not 2, 3 or 4 leaves both filters unchanged.
        if ( lotusFile.getVersion() == 4 )
        {
          setFileFilter(-32768); 
        }
        else if ( lotusFile.getVersion() == 3)
        { 
          setFileFilter(NamedObjectType.OBJTYPE_LOTUS3); 
        }
        else if ( lotusFile.getVersion() == 2)
        { 
          setFileFilter(NamedObjectType.OBJTYPE_LOTUS2); 
        }
      }

      // The server panel is pointed at the stored object and becomes the visible tab.
      sysDataFilePanel.setCurrentObject((DefaultNamedObject) lastSelectedObject);
      mainPanel.setSelectedIndex(1);
    }
  }

  public void handleTabChange()
  {
    // When tab 0 is selected, the server panel's filter extension is applied to the chooser; when
    // tab 1 is selected, the chooser's extension is copied to the server panel.
    mainPanel.getModel ().
      addChangeListener(new ChangeListener()
     {
      public void stateChanged(ChangeEvent ev)
      {
        DefaultSingleSelectionModel model =
          (DefaultSingleSelectionModel) ev.getSource();
        int index = model.getSelectedIndex();
        if (index == 0)
        {
          // The cast requires the server panel's filter to be a DefaultFileFilter; a null filter
          // would make getExtension throw.
          DefaultFileFilter filter = (DefaultFileFilter)
                                      sysDataFilePanel.getFileFilter();
          BasicFileChooserUI chooserUI = (BasicFileChooserUI)  jfc.getUI();
          chooserUI.getFileView(jfc);
          String ext = filter.getExtension();
          setFileChooserFilter(ext);
        } 
        if (index == 1)
        {
          // Moving to tab 1 copies the chooser's extension back. The accept-all filter is not a
          // DefaultFileFilter and has no extension, so the server panel's filter is left as it is.
          FileFilter chosen = jfc.getFileFilter();
          if (chosen instanceof DefaultFileFilter)
          {
            sysDataFilePanel.setFileFilter(((DefaultFileFilter) chosen).getExtension());
          }
         } 

      }
    });
  }

   // tab changed file filters
  public void setFileChooserFilter(String ext)
  {
 
    // Extensions are matched exactly and case-sensitively, so "TXT" or an unknown extension leaves
    // the chooser's filter as it was; a null ext throws NullPointerException.
    if (ext.equals("txt"))
    {
      jfc.setFileFilter(txtFileFilter);
    }
    if (ext.equals("wk4"))
    {
     jfc.setFileFilter(wk4FileFilter);
    }
    if (ext.equals("wk3"))
    {
     jfc.setFileFilter(wk3FileFilter);
    }
    if (ext.equals("wk1"))
    {
     jfc.setFileFilter(wk1FileFilter);
    }
    if (ext.equals("xls"))
    {
      jfc.setFileFilter(xlsFileFilter);
    } 
   if (ext.equals("err"))
    {
      jfc.setFileFilter(errFileFilter);
    }

  }

  public void setSelectionMode(int i)
  {
    // Mode 2 enables multi-selection in the chooser and any other value disables it; the same
    // value is passed on to the server panel.
    if (i == 2)
    {
      jfc.setMultiSelectionEnabled(true);
    }
    else
    {
      jfc.setMultiSelectionEnabled(false);
    }

    sysDataFilePanel.setSelectionMode(i);
  }

  public boolean handleBackPanel()
  {
    return true;
  }

  public boolean handleCancelPanel()
  {
    return true;
  }

  public void openDataFile(File file)
  {
    if (file == null)
    {
      return;
    }

    // A file-system file has no server, application or database, so these stay empty, and the
    // matching DPEInfo fields are cleared below.
    String server = "", app = "", db = "";

    DPDataFile dataFile =
      new DPDataFile(
                wizardModel.getAssociatedObject(),
                tablePanel, textArea);

    // Header records are read before the data, using the same file and location.
    dataFile.readHeaderRecords(server, app, db, file);
    dataFile.readDataFile(server, app, db, file);
    wizardModel.getAssociatedObject().setFile(file);
    DPEInfo info =
       wizardModel.getAssociatedObject().getRulesObject().getDPEInfoObject();

    // The server, application and database are cleared so that only the full path in setDataFile
    // locates the file.
    info.setDataFileServer(null);
    info.setDataFileApp(null);
    info.setDataFileDb(null);
    info.setDataFile(file.getPath());

    // The model records the File itself as the opened object.
    wizardModel.setOpenedDataObject(file);
  }

  public void openDataFile(DefaultNamedObject dataObject)
  {
    // Each name stays empty unless the object's owner supplies it below.
    String server = "", app = "", db = "";

    DPDataFile dataFile =
      new DPDataFile(
                wizardModel.getAssociatedObject(),
                tablePanel, textArea);

    if (dataObject != null)
    {

      // The name is relative and is built from the object name plus its type's extension; for
      // example, an Excel object named "Sales" becomes "Sales.xls".
      File file = new File(dataObject.getName() + "." + getFileExtension(dataObject));

      DPEInfo info =
       wizardModel.getAssociatedObject().getRulesObject().getDPEInfoObject();

      info.setDataFileDb(null);
      info.setDataFile( dataObject.getName() );
      info.setDataFileType(getFileType(dataObject));
 
      // A database owner fills server, application and database. An application-only owner fills
      // server and application, and the database field stays null from the earlier call. With
      // neither owner, all three names stay empty.
      if (dataObject.getOwnerAsDatabase() != null)
      {
        Database database = dataObject.getOwnerAsDatabase();
        db = database.getName() ;
        app = database.getApplication().getName();
        server = database.getApplication().getServer().getName();
        info.setDataFileServer(server);
        info.setDataFileApp(app);
        info.setDataFileDb(db);
      }
      else if (dataObject.getOwnerAsApplication() != null)
      {
        Application application = dataObject.getOwnerAsApplication();
        app = application.getName();
        server = application.getServer().getName();
        info.setDataFileServer(server);
        info.setDataFileApp(app);
      }

      dataFile.readHeaderRecords(server, app, db, file);
      dataFile.readDataFile(server, app, db, file);
    }

    // This is recorded even when dataObject is null, which clears the opened object.
    wizardModel.setOpenedDataObject(dataObject);
  }

  private String getFileExtension(DefaultNamedObject dataObject)
  {
    // Defaults to "txt", so any other object type, or a Lotus version outside 2 to 4, gets the
    // text extension.
    String ext = "txt";

    if (dataObject instanceof DefaultTextFileObject)
    {
      ext = "txt";
    }
    else if (dataObject instanceof DefaultLotusFileObject)
    {
      switch (((DefaultLotusFileObject) dataObject).getVersion())
      {
        case 2:
          ext = "wk1";
          break;
        case 3:
          ext = "wk3";
          break;
        case 4:
          ext = "wk4";
          break;
      }
    }
    else if (dataObject instanceof DefaultExcelFileObject)
    {
      ext = "xls";
    }

    return ext;
  }

  private int getFileType(DefaultNamedObject dataObject)
  {
    // Defaults to the same code as a text object, and a Lotus version outside 2 to 4 also keeps
    // it; the result is stored through setDataFileType.
    int ret = 2048;

    if (dataObject instanceof DefaultTextFileObject)
    {
      ret = 2048;
    }
    else if (dataObject instanceof DefaultLotusFileObject)
    {
      switch (((DefaultLotusFileObject) dataObject).getVersion())
      {
        case 2:
          ret = 512;
          break;
        case 3:
          ret = 1024;
          break;
        case 4:
          ret = 32768;
          break;
      }
    }
    else if (dataObject instanceof DefaultExcelFileObject)
    {
      ret = 256;
    }

    return ret;
  }
 
}

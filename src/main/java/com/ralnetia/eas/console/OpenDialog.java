package com.ralnetia.eas.console;

import com.ralnetia.eas.client.manager.ComponentManager;
import com.ralnetia.eas.client.plugins.Information;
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
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * The <code>OpenDialog</code> class is a generic open file dialog. It always
 * contains a file system panel; each installed component may supply an
 * <code>OpenDialogHandler</code> that adds file filters to the chooser and
 * tabs to the main tab panel of the dialog. A selected file is handed to the
 * action of the first <code>DefaultFileFilter</code> that accepts it.
 */
public class OpenDialog extends StandardDialog
{

   /** Locale resource key for the dialog's help reference word */
   private static final String HELPREFERENCE_KEY = "HelpReference";
   /** Locale resource key for the dialog's title */
   private static final String TITLE_KEY = "Title";
   /**
    * Locale resource key for the label on the file system panel
    */
   private static final String FILEPANEL_KEY = "FilePanel";
   /**
    * Locale resource key for the message displayed when a chosen filename is
    * not the name of an existing file
    */
   private static final String NOTAFILE_MESSAGE = "FileDoesntExistMessage";
   /**
    * Locale resource key for the message displayed when an unknown file type
    * is specified when choosing a file
    */
   private static final String UNKNOWNTYPE_MESSAGE = "UnknownFileTypeMessage";

   /** The FileChooser used to choose and validate the specified file */
   JFileChooser jfc = null;
   /**
    * A JTabbedPane input object for OpenDialogHandlers to add their optional
    * source/target panels to.
    */
   private JTabbedPane mainPanel = new JTabbedPane();
   /** The selected object. */
   private Object selectedObject = null;
   /**
    * If not null, the open dialog is restricted to just this one representation
    * of a file.
    */
   private Class restrictToFileType = null;

   /**
    * An AbstractAction used as an ActionListener for the chooser so the dialog
    * will only OK when a valid file is selected and an appropriate FileFilter
    * is applied. To get the dialog to be dismissed when hitting "CANCEL",
    * the action command must be "CancelSelection" otherwise it is assumed the
    * "OK" button was pressed.
    */
   private AbstractAction approveSelectionAction = new AbstractAction() {
      //----------------------
      public void actionPerformed(ActionEvent event)
      //----------------------
      {
         String command = event.getActionCommand();
         JFileChooser fileChooser = jfc;

         // Easy case-check first to see if it is a cancel.
         // A cancelSelection means the dialog can close with no filtering
         if (command.equalsIgnoreCase("CancelSelection")) {
            OpenDialog.this.setVisible(false);
            return;
         }

         // Now see if there is a selected file to check
         File selectedFile = jfc.getSelectedFile();
         if (selectedFile == null) {
            return;
         }

         // If the exact filename doesn't exist, try tacking on the extension
         if (!selectedFile.exists()) {
            selectedFile = getFullFileName(selectedFile);
         }
         // Then see if things are in order, i.e. file exists.
         if (!isValidFile(selectedFile)) {
            return;
         }
         // Create an action event to send to the action handlers
         ActionEvent fileEvent = new ActionEvent(selectedFile,
                                 ActionEvent.ACTION_PERFORMED, "file selected", 0);

         // First, try the default FileFilter
         if (!jfc.isAcceptAllFileFilterUsed()) {
            FileFilter selectedFilter = fileChooser.getFileFilter();
            // if filter accepts the file
            // perform the associated OpenDialogHandler action
            if (performFilterAction(selectedFilter, fileEvent)) {
               return;
            }
         }

         // otherwise, try the all the other FileFilters
         FileFilter [] filters = fileChooser.getChoosableFileFilters();
         for (int i = 0; i < filters.length; i++) {
            if (performFilterAction(filters[i], fileEvent)) {
               return;
            }
         }

         // Tell the user they have selected a file with an invalid type.
         StandardMessages.showMessage(resources, TITLE_KEY,
                                      UNKNOWNTYPE_MESSAGE, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
         return;
      }
   };

   /**
    * Check if the given FileFilter is a DefaultFileFilter that accepts the file
    * event source. If so, perform the filter's action with this file.
    *
    * @param filter      A DefaultFileFilter (or subclass) to check the event source
    *                    with. A cast of <code>filter</code> to DefaultFileFilter
    *                    is done before performing the actionPerformed().
    * @param fileEvent   An ActionEvent with the File of interest as its source.
    * @return            true if the filter accepted the file and its action was performed
    */
   final boolean performFilterAction(FileFilter filter,
                                     ActionEvent fileEvent)
   {
      // The event source must be a File; both callers build the event with the selected file as
      // its source, so a different source would fail this cast.
      File userSelectedFile = (File) fileEvent.getSource();
      // Non-DefaultFileFilter filters, such as the chooser's accept-all filter, never match here,
      // so they can never claim a file and the loop moves on to the next filter.
      if ((filter instanceof DefaultFileFilter) &&
            filter.accept(userSelectedFile)) {

         ((DefaultFileFilter) filter).getAction().
                  actionPerformed(fileEvent);
         // Remember the accepted file as the selected object
         selectedObject = userSelectedFile;

         // we must be done, so close the dialog.
         OpenDialog.this.setVisible(false);
         // The filter's action has already run and the dialog is hidden, so the caller has to stop
         // trying further filters at this point.
         return true;
      }

      return false;
   }

   /**
    * Constructor. Creates a modal dialog.
    */
   public OpenDialog()
   {
      // A null owner frame gives an ownerless modal dialog, and TITLE_KEY is handed over as the
      // title text.
      super((Frame) null, TITLE_KEY, true);
      initialize();
   }

   /**
    * Constructor that restricts the open dialog to just one type of file
    * representation.
    *
    * Creates a modal dialog.
    */
   public OpenDialog(Class restrictToFileType)
   {
      super((Frame) null, TITLE_KEY, true);
      this.restrictToFileType = restrictToFileType;
      initialize();
   }

   /**
    * Get the full filename from the user, i.e. if a complete filename with
    * extension was not entered, add the extension of the DefaultFileFilter to
    * the filename
    *
    * @param file  The complete file name as selected in the Open Dialog FileChooser
    */
   final File getFullFileName(File file)
   {
      // Directories are returned as they are, so no extension is ever appended to a folder name.
      if (file.isDirectory()) {
         return file;
      }

      File fullFileName = file;

      // Check filename for extension
      FileFilter fileFilter = jfc.getFileFilter();
      if (fileFilter instanceof DefaultFileFilter) {
         String extension =
               ((DefaultFileFilter) fileFilter).getExtension();
         // The extension is compared without its leading dot, and the match is case-sensitive. For
         // example, with extension "xml", "cube" becomes "cube.xml", but "cube.XML" becomes
         // "cube.XML.xml".
         if (!file.getName().endsWith(extension)) {
            fullFileName = new File(file.getPath() + "." + extension);
         }
      }
      return fullFileName;
   }

   /**
    * Intializes the dialog
    */
   private void initialize()
   {
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      // Set the default button, or the OK button will not work properly.
      getRootPane().setDefaultButton(okBtn);
      setTitle(TITLE_KEY);
      setModal(true);
      setResizable(false);

      // Put the tabbed pane into the content container
      Container mainContainerPanel = new SimplePanel();
      mainContainerPanel.setLayout(new BorderLayout());
      mainContainerPanel.add(mainPanel, BorderLayout.CENTER);

      Component[] content = new Component [] {
                               mainContainerPanel,
                               buttons};
      DialogUtils.addComponentsToContainer(getContentPane(), content);

      Component[] components = new Component [] {  };
      LocalizeUtils.localizeWindow(resources, this, components);

      helpBtn.setDefaultURL(resources,
                            HELPREFERENCE_KEY);

      // The file panel has to exist before initComponents runs, because both overloads call jfc.
      initFileSystemPanel();

      if (restrictToFileType != null) {
         initComponents(restrictToFileType);
      } else {
         initComponents();
      }

      pack();
   }

   /**
    * Load up the file filters for all registered managers
    */
   private void initComponents()
   {
      Class[]      types;
      Object[]     arguments;
      Class        dynamicOpenDialogHandler;
      Object       openDialogHandler;
      Object       filterList;

      // Get list of managers
      Information[] managers = ComponentManager.getInstalledComponents();

      // The accept-all filter is saved so it can be made active again after handlers add their
      // filters. Adding a choosable filter can make that filter the active one.
      FileFilter temp = jfc.getAcceptAllFileFilter();

      // Set up the loader so we can access all the managers
      for (int i = 0; i < managers.length; i++) {
         try {
            // Each installed component is probed by naming convention for a class called
            // <component>.OpenDialogHandler. A component without one is skipped through the
            // ClassNotFoundException catch.
            dynamicOpenDialogHandler = ComponentManager.getClassForComponent(managers[i],
                                       "OpenDialogHandler");

            // Instantiate the import and export implementers
            openDialogHandler   = dynamicOpenDialogHandler.newInstance();

            types     = new Class[0];
            arguments = null;

            // get the list of file filters for this open dialog
            filterList = dynamicOpenDialogHandler.getMethod
                         ("getFilterList", types).invoke(openDialogHandler, arguments);


            // A handler may return null or some other type. In that case it adds no filters but
            // still gets to populate a tab.
            if (filterList != null && filterList instanceof FileFilter[]) {
               FileFilter[] filters = ((FileFilter[]) filterList);
               for (int j = 0; j < filters.length; j++) {
                  jfc.addChoosableFileFilter(filters[j]);
               }
            }

            types =
               new Class[] {
                  JTabbedPane.class};
            // Add the tab panel to the open panel
            arguments =
               new Object[] {mainPanel};
            dynamicOpenDialogHandler.getMethod(
                                             "populatePanel", types).invoke(openDialogHandler,
                                             arguments);

         } catch (ClassNotFoundException x)    {
         } catch (IllegalAccessException x)    {
         } catch (NoSuchMethodException x)     {
         } catch (InstantiationException x)    {
         } catch (InvocationTargetException x) {}
      }

      // Resets the active filter to accept-all, so by default the user sees every file type when
      // the dialog opens.
      jfc.setFileFilter(temp);
   }

   /**
    * Load up the single file filter for the given File representation
    */
   private void initComponents(Class restrictToFileType)
   {
      Class[]      types         = null;
      Object[]     arguments     = null;
      Class        dynamicOpenDialogHandler;
      Object       openDialogHandler;
      Object       filterList;

      // Get list of managers
      Information[] managers = ComponentManager.getInstalledComponents();

      // The return value is discarded, so this call leaves the active filter unchanged. The active
      // filter is set only from each handler's first filter.
      jfc.getAcceptAllFileFilter();
      // Set up the loader so we can access all the managers
      for (int i = 0; i < managers.length; i++) {
         try {
            dynamicOpenDialogHandler = ComponentManager.getClassForComponent(managers[i],
                                       "OpenDialogHandler");

            // Instantiate the import and export implementers
            openDialogHandler   = dynamicOpenDialogHandler.newInstance();

            // Get the list of file filters for this open dialog
            types         = new Class [] {
                                            Class.class};
            // Each handler receives the requested file representation, so it can return only the
            // filters that match it.
            arguments     = new Object[] {restrictToFileType};
            filterList    = dynamicOpenDialogHandler.getMethod
                            ("getFilterList", types).invoke(openDialogHandler,
                             arguments);


            if (filterList != null && filterList instanceof FileFilter[]) {
               FileFilter[] filters = ((FileFilter[]) filterList);
               for (int j = 0; j < filters.length; j++) {
                  jfc.addChoosableFileFilter(filters[j]);
               }
               // The first filter becomes the active one
               if (filters.length > 0) {
                  jfc.setFileFilter(filters[0]);
               }
            }

            // Add the tabbed panel to the open panel
            types =
               new Class[] {
                  Class.class,
                  JTabbedPane.class};
            arguments =
               new Object[] {
                  restrictToFileType, mainPanel};
            dynamicOpenDialogHandler.getMethod(
                                             "populatePanel", types).invoke(openDialogHandler,
                                             arguments);
         } catch (ClassNotFoundException x)    {
         } catch (IllegalAccessException x)    {
         } catch (NoSuchMethodException x)     {
         } catch (InstantiationException x)    {
         } catch (InvocationTargetException x) {}
      }
   }

   /**
    * Checks that a file was selected and exists. A selected directory is
    * navigated to instead.
    */
   final boolean isValidFile(File selectedFile)
   {
      // No file selected at all
      if (selectedFile == null) {
         StandardMessages.showMessage(resources, TITLE_KEY,
                                      NOTAFILE_MESSAGE, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
         return false;
      }

      // if the selected file is really a folder, navigate to it.
      if (selectedFile.isDirectory()) {
         // A directory counts as not valid so the caller stops there, but the chooser moves into
         // that directory first, so the user can keep browsing.
         jfc.setCurrentDirectory(selectedFile);
         return false;
      }

      // Then see if the selected file exists.
      if (!selectedFile.exists()) {
         StandardMessages.showMessage(resources, TITLE_KEY,
                                      NOTAFILE_MESSAGE, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
         return false;
      }
      return true;
   }

   /**
    * Handles OK on the file system panel: resolves the typed name to a file
    * and performs the action of the first filter that accepts it, which
    * closes the dialog.
    */
   private void handleFileSystemSelection()
   {
      // Reads the name typed into the chooser's text field, found by searching the chooser's
      // component tree. The search returns null if no text field is found.
      String inputFileName = getName(jfc);
      File file          = null;

      // Clear any previous selection
      jfc.setSelectedFile(null);

      // If some text was input, figure out what it means
      if (inputFileName != null && inputFileName.length() > 0) {
         file = new File(inputFileName);

         String fileName = file.getPath();

         if (file.exists()) {
            // Everything is just as the user expects
            jfc.setSelectedFile(file);

         } else {
            // Otherwise, resolve the name relative to the
            // chooser's current directory
            File curDir = jfc.getCurrentDirectory();
            if (curDir != null) {

               // A relative name such as "data/a.txt" is resolved as <currentDir>/data/a.txt.
               // Typing ".." resolves to the parent directory, so the chooser navigates there.
               File expectedFile =
                  new File((curDir.getAbsolutePath() +
                            System.getProperty("file.separator") + fileName));

               // If the user entered the name of a directory
               // or the parents of the FileChooser's current
               // directory, navigate to it.
               if (expectedFile.isDirectory()) {
                  jfc.setCurrentDirectory(expectedFile);
                  // Returns without showing a message, because navigating into a directory is not
                  // an error.
                  return;

               } else if (expectedFile.exists()) {
                  // Everything is just as the user expects
                  jfc.setSelectedFile(expectedFile);

               } else {
                  // Finally, how about the file with the extension tacked on?
                  expectedFile = getFullFileName(expectedFile);
                  if (expectedFile.exists()) {
                     jfc.setSelectedFile(expectedFile);
                  }
               }
            }
         }
      }

      // Now see if the current value of JFileChooser.SelectedFile
      // is a file (i.e. exists) of a known type.
      File selectedFile = jfc.getSelectedFile();

      // Then see if things are in order, i.e. file exists.
      if (!isValidFile(selectedFile)) {
         return;
      }
      // Create an action event to send the action handlers
      ActionEvent fileEvent = new ActionEvent(selectedFile,
                              ActionEvent.ACTION_PERFORMED, "file selected", 0);

      // The selection is recorded before the filter search, so getSelectedObject still returns
      // this file even if no filter accepts it.
      selectedObject = selectedFile;

      // First try to just test the latest, current filter.
      if (!jfc.isAcceptAllFileFilterUsed()) {
         FileFilter selectedFilter = jfc.getFileFilter();
         // if filter accepts the file, find & perform the
         // associated OpenDialogHandler action
         if (performFilterAction(selectedFilter, fileEvent)) {
            // selectedObject set appropriately
            return;
         }
      }

      // Do this next if we couldn't just test the latest, current filter.
      FileFilter [] filters = jfc.getChoosableFileFilters();
      for (int i = 0; i < filters.length; i++) {
         // if (filter accepts the file), find the associated
         // OpenDialogHandler and perform the associated action
         if (performFilterAction(filters[i], fileEvent)) {
            // selectedObject set appropriately
            return;
         }
      }

      // Tell the user they have selected a file with an
      // invalid type.
      StandardMessages.showMessage(resources, TITLE_KEY,
                                   UNKNOWNTYPE_MESSAGE, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
   }

   /**
    * Add a file panel for selecting a file
    */
   private void initFileSystemPanel()
   {
      String fileLabel = ResourceUtilities.getStringSafely(resources,
                         FILEPANEL_KEY);
      jfc = new JFileChooser();
      mainPanel.add(fileLabel, jfc);
      jfc.setControlButtonsAreShown(false);

      // approveSelectionAction is executed whenever
      // the chooser fires an action to approve
      // (or cancel) a selection
      jfc.addActionListener(approveSelectionAction);
   }

   /**
    * Walks the component hierarchy and returns the text of the first
    * JTextField found, or null if there is none.
    */
   public String getName(Component component)
   {
      if (component instanceof JTextField) {
         return ((JTextField) component).getText();
      } else if (component instanceof Container) {
         Component[] subComponents = ((Container) component).getComponents();
         for (int i = 0; i < subComponents.length; i++) {
            // Depth-first search: the first text field found in component order wins, and an empty
            // string still counts as a match.
            String name = getName(subComponents[i]);
            if (name != null) {
               return name;
            }
         }
         return null;
      } else {
         return null;
      }
   }

   /**
    * If the file panel is selected, the typed or selected file is handled.
    * Otherwise the selected panel's <code>handleOK()</code> method is called
    * and the dialog is hidden unless it returns <code>false</code>.
    */
   public void handleOk()
   {
      // Change cursor while determining if settings are okay
      Cursor cursor = getCursor();

      try {
         // The previous cursor is saved above and restored in the finally block, so every exit
         // path, including the early return, gets it back.
         setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

         Component currentPanel = mainPanel.getSelectedComponent();

         // If the selected panel is the file panel
         if (currentPanel == jfc) {
            // Determine what to do about the selected file component
            handleFileSystemSelection();
            return;
         }

         // Otherwise, the currently selected panel is HandlerDialog-driven

         // Set up the parameter types of the method to call
         Class theClass = currentPanel.getClass();
         Class[] types  = null;

         // These parameters specify what action to perform for
         // the currently selected tabbed panel
         Object[] arguments = null;
         Object retValue    = null;

         types      = new Class[] {};
         // Tabs added by handlers are called by reflection through a no-argument handleOK method.
         // If the method is missing or throws, the catch below keeps the dialog open.
         retValue   = theClass.getMethod(
                                 "handleOK", types).invoke(
                                 currentPanel, arguments);

         // Only an explicit Boolean false keeps the dialog open. A null result or a non-Boolean
         // result closes it.
         if (retValue == null || !(retValue instanceof Boolean)) {
            setVisible(false);
         } else if (((Boolean) retValue).booleanValue()) {
            setVisible(false);
         }

      } catch (Exception x) {
         // Leave the dialog open

      } finally {
         setCursor(cursor);
      }
   }

   /**
    * Get the object selected by this dialog, or its sub-tab panels
    */
   public Object getSelectedObject()
   {
      Component currentPanel = mainPanel.getSelectedComponent();

      // If the selected panel is the file panel
      if (currentPanel == jfc) {
         return selectedObject;
      }

      // Otherwise, the currently selected panel is HandlerDialog-driven
      try {
         Class theClass = currentPanel.getClass();
         return theClass.getMethod(
                      "getSelectedObject", null).invoke(
                      currentPanel, null);
      } catch (Exception x) {
         // Panels without a usable getSelectedObject() select nothing
      }
      catch (Throwable t) {
         // Unchecked errors other than Exception subclasses are thrown again instead of being
         // swallowed.
         throw t;
      }
      return null;
   }

   /**
    * Creates, centers and shows an open dialog.
    */
   public static void showDialog()
   {
      OpenDialog dialog = new OpenDialog();
      DialogUtils.centerDialog(dialog);
      dialog.setVisible(true);
   }

   /**
    * Creates, centers and shows an open dialog restricted to the given
    * file representation.
    */
   public static void showDialog(Class restrictToFileType)
   {
      OpenDialog dialog = new OpenDialog(restrictToFileType);
      DialogUtils.centerDialog(dialog);
      dialog.setVisible(true);
   }


}

package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

import com.ralnetia.eas.console.SaveAsRequestor;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultRulesObject;
import com.ralnetia.eas.ralnetia.ui.DataPrepRequestHelper;
import com.ralnetia.eas.ralnetia.ui.SaveAsUtil;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPAssociatedObject;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPDimBuildUtil;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DefaultFileFilter;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

/**
 *  
 *
 *  Title:        Ralnetia NextGen
 *
 *  Description:  SaveAs fileChooser panel
 */
public class SaveAsPanel extends JPanel
        implements SaveAsRequestor, DataLoadWizardPanel {
    
    private final static String FILEPANEL_KEY           = "FilePanel";
    private final static String DIRECTORY_MESSAGE       = "CantSaveDirectoryMessage";
    private final static String NOTAFILE_MESSAGE        = "FileDoesntExistMessage";
    private final static String UNKNOWNTYPE_MESSAGE     = "UnknownFileTypeMessage";
    private final static String EMPTYFILE_MESSAGE       = "EmptyFileNameMessage";
    ResourceBundle resources = null;
    private final static String TITLE_KEY             = "Title";
    JFileChooser jfc = new JFileChooser();
    private SaveTabbedPane mainPanel = new SaveTabbedPane(this);
    private SaveAsUtil saveAsUtil      = null;
    private DataLoadWizardModel wizardModel = null; 

    private AbstractAction  approveSelectionAction = new AbstractAction() {
            public void actionPerformed(ActionEvent ev) {
                File selectedFile = jfc.getSelectedFile();
                if (selectedFile != null && !isEmptyFileName(selectedFile.getName())) {
                    File file = getFullFileName(selectedFile);
                    doSaveAsAction(file);
                }
                else
                    StandardMessages.showErrorMessage(resources, TITLE_KEY,
                                                      EMPTYFILE_MESSAGE);
            }
    };
    
    /**
     * Confirms overwrite of an existing file, or probes that a new file can be created, then hands
     * the file to the action of the matching DefaultFileFilter; shows the unknown-type message if
     * no filter claims it.
     */
    final void doSaveAsAction(File file) {
        FileOutputStream fos = null;
        if (file.exists()) {
            int k = StandardMessages.showMessage(resources, 
                                                 "Confirmation",
                                                 resources.getString("FileExistMessage"), 
                                                 JOptionPane.YES_NO_OPTION,
                                                 JOptionPane.QUESTION_MESSAGE);
            // No aborts the save and leaves the existing file untouched.
            if (k == JOptionPane.NO_OPTION)
                return;
            
        } else {
            // Try to write to the file.
            try {
                // Creating and then deleting the file proves the location is writable before any
                // save runs; a failure shows the exception text and stops.
                fos = new FileOutputStream(file);
                if (fos != null) {
                    fos.close();
                    file.delete();
                }
            } catch (Exception e) {
                StandardMessages.showErrorMessage(ResourceUtilities.getStringSafely(resources,
                                                                                    TITLE_KEY),
                                                                                    e.getMessage());
                return;
            }
        }

        // The file itself is the event source, so each filter action reads the target from
        // getSource().
        ActionEvent event = new ActionEvent(file,
                                            ActionEvent.ACTION_PERFORMED,
                                            "file selected", 0);

        // With the accept-all filter in use, the current filter carries no action, so the
        // choosable filters are searched below instead.
        if (jfc.isAcceptAllFileFilterUsed()) {
        }
        else {
            FileFilter fileFilter = jfc.getFileFilter();
            if (fileFilter != null && fileFilter instanceof DefaultFileFilter) {
                ((DefaultFileFilter)fileFilter).getAction().actionPerformed(event);
                return;
            }
        }
        // The first DefaultFileFilter that accepts the file wins; order follows the chooser's
        // filter list.
        FileFilter[] filters = jfc.getChoosableFileFilters();
        for (int i = 0; i < filters.length; i++) {
            if (filters[i] instanceof DefaultFileFilter &&
                filters[i].accept(file)) {
                ((DefaultFileFilter)filters[i]).getAction().actionPerformed(event);
                return;
           }
        }
        StandardMessages.showMessage(resources, TITLE_KEY,
                                     UNKNOWNTYPE_MESSAGE,
                                     JOptionPane.DEFAULT_OPTION,
                                     JOptionPane.ERROR_MESSAGE);
    }

    public SaveAsPanel(DataLoadWizardModel wizardModel) {
        this.wizardModel = wizardModel;
        // Resources must load before initialize(), because the tab title and the messages read
        // from this bundle.
        resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
        initialize();
    }

    /**
     * Checks whether file name is empty
     * 
     * @param newName    String, name to check
     */
    final boolean isEmptyFileName(String newName) {
        // Throws on null; callers must pass a non-null name. Whitespace-only names count as empty.
        if (newName.trim().length() == 0)
            return true;

        return false;
    }

    private void initialize() {
        
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.blue),
                                                   "Save Rules File"));
        add(mainPanel, BorderLayout.CENTER);
        // Adds the chooser as a tab before initComponents, whose setSelectedIndex then picks the
        // last tab added.
        initFileSystemPanel(); // also configures the jfc variable
        initComponents();
    }

    /**
     * Check for file type and add extension to the name
     *
     * @param oldfile  File to change name
     * @return   the new filename with extension added
     */
    final File getFullFileName(File oldfile) {
        File file = oldfile;

        // get the filefilter and file extension
        FileFilter ffilter = jfc.getFileFilter();
        // The extension is added only when a DefaultFileFilter is selected; with any other filter
        // the file comes back unchanged. For example, "sales" with extension "rul" becomes
        // "sales.rul".
        if (ffilter instanceof DefaultFileFilter) {
            String extension = ((DefaultFileFilter)ffilter).getExtension();

            // append the extension if the name doesn't end with it
            if (!oldfile.getName().endsWith(extension)) {
                // The extension is compared without its dot, so a name ending in the extension
                // letters alone, like "xrul", gets no suffix.
                file = new File(oldfile.getPath() + "." + extension);
            }
        }
        return file;
    }

    /**
     * Resolve a file name against the chooser's current directory.
     *
     * @param filename  name of the file
     * @return  the file in the current directory, or null if it can't be saved there
     */
    private File getSelectedFile(String filename) {
        File selectedFile = null;
        File dir =  jfc.getCurrentDirectory();
        if (dir != null) {   
            // Builds current directory plus separator plus name, so a relative name resolves
            // against the chooser's directory rather than the process working directory.
            selectedFile = new File(dir.getAbsolutePath() 
            + System.getProperty("file.separator") + filename);  
            // If selectedFile is a directory ...
            if (selectedFile.isDirectory()) {
                // can't save as a directory -> just return null (==cancel)
                StandardMessages.showMessage(resources, TITLE_KEY,
                                            DIRECTORY_MESSAGE,
                                            JOptionPane.DEFAULT_OPTION,
                                            JOptionPane.ERROR_MESSAGE);
                return null;
            }
            // If parent is not null, see if the parent directory exists
            if (selectedFile.getParent() != null)
                if (new File(selectedFile.getParent()).exists() == false) {
                    // Can't save in a directory that doesn't exist
                    // Just return null (== cancel)
                    StandardMessages.showMessage(resources, TITLE_KEY,
                                        DIRECTORY_MESSAGE,
                                        JOptionPane.DEFAULT_OPTION,
                                        JOptionPane.ERROR_MESSAGE);
                    // A missing parent directory gives null, which the caller treats as cancel.
                    selectedFile = null;
                }
        }
        return selectedFile;
    }
    /**
     * Handle when user clicks OK on fileChooser
     * to save file and then close the dialog.
     */
    private void handleFileSystemSelection() {
        File file = null;      // file to Return

        // Get JTextField that has the name of the file
        String name = getName(jfc);

        // Check if file name empty
        if (isEmptyFileName(name)) {
            StandardMessages.showErrorMessage(resources, TITLE_KEY,
                                              EMPTYFILE_MESSAGE);
            return;
        }
        else {
            // Clears the previous selection so a stale file cannot be saved.
            jfc.setSelectedFile(null);

            if (name != null && name.length() > 0) {
                File fullFile = getFullFileName(new File(name));
                String filename = fullFile.getPath();
                if (fullFile.isDirectory()) {
                    // can't save as a directory -> just return null (==cancel)
                    StandardMessages.showMessage(resources, TITLE_KEY,
                                                 DIRECTORY_MESSAGE,
                                                 JOptionPane.DEFAULT_OPTION,
                                                 JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // A name with a path whose parent exists is used as typed; otherwise it is
                // resolved against the current directory.
                if (fullFile.getParent() != null) {
                    if (new File(fullFile.getParent()).exists()) {
                        file = fullFile;
                    }
                    else {
                        // parent doesn't exist, try it relative to the current dir
                        file = getSelectedFile(filename);
                    }
                }
                else {  // there is no path string in the file name,
                        // so use current dir + filename
                    file = getSelectedFile(filename);
                }
            }
        }
        
        // Null means the name was rejected and a message was already shown.
        if ( file == null){
            return;
        }
        doSaveAsAction(file);
    }

    /**
     * Search for a name typed into the specified container.
     *
     * @param comp  FileChooser component
     * @return  the file name if the name is a JTextField, recurse if name is Container
     */
    public String getName(Component comp) {
        // Depth-first search; the first JTextField found wins, even when its text is empty.
        if (comp instanceof JTextField) {
            return ((JTextField)comp).getText();
        }
        else if (comp instanceof Container) {
            Component[] components = ((Container)comp).getComponents();
            for (int i=0; i < components.length; i++) {
                String name = getName(components[i]);
                if (name != null) {
                    return name;
                }
            }
            return null;
        }
        return null;
    }

    private void initFileSystemPanel() {
        String filePanelName = ResourceUtilities.getStringSafely(resources,
                                                                 FILEPANEL_KEY);
        // Add the file system panel to the main panel
        mainPanel.add(filePanelName, jfc);
        // Turn off the JFileChooser's control buttons.
        // Set the JFileChooser's initial directory
        jfc.setControlButtonsAreShown(false);
        // Enter in the chooser fires this listener, which runs the same extension and overwrite
        // checks as the Save button.
        jfc.addActionListener(approveSelectionAction);
        jfc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        // If EAS_HOME is unset, new File(null) throws NullPointerException.
        jfc.setCurrentDirectory(new File( System.getProperty("EAS_HOME")));
        
    }
    /**
     * handle actions when Save button is selected
     */
    public void handleOk() {
        Component comp = mainPanel.getSelectedComponent();
        if ( comp == jfc ){
            this.handleFileSystemSelection();
        } 
        else {
            try {
                // Other tabs are expected to expose a public no-argument handleOK; any reflection
                // failure is silently ignored.
                Method m = comp.getClass().getMethod("handleOK",null);
                m.invoke(comp,null);
            } catch (Exception e ){
            }
        }   
    }
    /**
     * <code>Init all the components for the tabbed pane </code>
     * 
     */
    public void initComponents() {

        initSaveAsDialogComponents(mainPanel);
    
        mainPanel.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                }
        });
    }
    /**
     * Return the file extension of the currently selected file filter
     * 
     * @return   the file extension to use 
     */
    public String getSelectedFileType() {        
        // Throws ClassCastException unless the current filter is a DefaultFileFilter.
        return ((DefaultFileFilter)jfc.getFileFilter()).getExtension();
    }
    
    /**
     * Save the rules object to a local file or to the database.
     * 
     * @param target File or DefaultRulesObject to save to.
     */
    public void saveAsObject(Object target) {
        int defaultSize = 12;
        DPAssociatedObject assoObj = wizardModel.getAssociatedObject();
        // Get the right widths collection and set because the collection might be
        // short as new fields were introduced to the Rules
        ArrayList conWL = assoObj.getRulesObject().getDPEInfoObject().getFieldWidthList();
        int lstSize = conWL.size();
        int maxFields = assoObj.getRulesObject().getNumFields();
        // Pads missing field widths with 12, so a rules object with 5 widths and 8 fields gains 3
        // entries.
        for ( int i = lstSize; i < maxFields ; i++ ){
            conWL.add(new Double(defaultSize));
        }
        if ( target instanceof File  ){
            short oldRulesObjectType = assoObj.getRulesObjectType();
            File oldFile = assoObj.getFile();
            // Type 0 marks a file-based rules object, and 1 a server-based one.
            assoObj.setRulesObjectType((short) 0);
            try {
                File f = (File)target;
                // The file is always saved with ".rul" appended if missing, whatever filter
                // produced it.
                if ( !f.getPath().endsWith(".rul") ){
                    f = new File(f.getPath() + ".rul");
                }
                assoObj.setFile(f);
                // The empty server, app, db and name strings plus a File mean a local save.
                if ( !(DataPrepRequestHelper.saveRulesObject("","","","",f, assoObj)) ){
                    assoObj.setRulesObjectType(oldRulesObjectType);
                    assoObj.setFile(oldFile);
                }
                else {
                    // The object is marked unmodified only when the save succeeded.
                    assoObj.setModified(false);
                }
                // A file saved from a server rules object releases that server lock.
                if ( oldRulesObjectType == 1 ){
                    if ( (assoObj.getDefaultRulesObject()) != null ){
                        DataPrepRequestHelper.requestUnlock(assoObj.getDefaultRulesObject());
                    }    
                }
            } catch (Exception ex ){
                System.out.println ("Error in writing the file");
                ex.printStackTrace();
            }
        }
        if ( target instanceof DefaultRulesObject ){
            // The server lock is released before the name is checked, so it is released even when
            // nothing is saved.
            if ( (assoObj.getDefaultRulesObject()) != null ){
                DataPrepRequestHelper.requestUnlock(assoObj.getDefaultRulesObject());
            }    
            DefaultRulesObject dro = (DefaultRulesObject)target;
            if ( (dro != null ) 
            && (dro.getName() != null ) 
            && (dro.getName().length() != 0)){
                Database oldDatabase = assoObj.getAssociatedDatabase();
                String  oldName     = assoObj.getName();
                DefaultRulesObject oldDRulesObject  = assoObj.getDefaultRulesObject();
                
                assoObj.setDefaultRulesObject(dro);
                short oldRType = assoObj.getRulesObjectType();
                assoObj.setAssociatedDatabase(dro.getOwnerAsDatabase());
                assoObj.setName(dro.getName());
                assoObj.setRulesObjectType((short) 1);
                // The server, app and db names are read after the database is replaced, so they
                // reflect the target database.
                boolean saveSuccessful = DataPrepRequestHelper.saveRulesObject(assoObj.getAssociatedServerName(),
                                                                               assoObj.getAssociatedAppName(),
                                                                               assoObj.getAssociatedDbName(), 
                                                                               dro.getName(), 
                                                                               null, 
                                                                               assoObj);
                // A failed save restores all four fields so the object still points at its
                // previous location.
                if ( !saveSuccessful ){
                    assoObj.setAssociatedDatabase(oldDatabase);
                    assoObj.setDefaultRulesObject(oldDRulesObject);
                    assoObj.setName(oldName);
                    assoObj.setRulesObjectType(oldRType);
                }
                else {
                    DPDimBuildUtil.setAssociationWithDb(assoObj);  
                    assoObj.setModified(false);      
                }
            }
        }
    }
    
    /**
     * Initializes the contents of the SaveAsDialog.
     * @param comp tabbed pane that receives the FileChooser and Database SaveAs panels
     */
    public void initSaveAsDialogComponents(JTabbedPane comp) {
        DPAssociatedObject dpAObj = wizardModel.getAssociatedObject();
        saveAsUtil = new SaveAsUtil(this, comp);
        ArrayList list = new ArrayList();
        list.add("rul");
        saveAsUtil.setFileTypes(list);
        saveAsUtil.addPanels();
        // Selects the last tab that addPanels added as the default.
        comp.setSelectedIndex(comp.getTabCount() - 1);
        
        Database database = UIFactory.locateDatabase(dpAObj.getAssociatedServerName(), 
                                                     dpAObj.getAssociatedAppName(), 
                                                     dpAObj.getAssociatedDbName());
        if ( database != null ){
            saveAsUtil.setDefaultDirectory(database);
        }
        
    }
    
    public void setFocusComponent(){
        // if saveAsUtil is not null, that means initSaveAsDialogComponents()
        // was successfully called during constructor
        if ( saveAsUtil != null ) {
            saveAsUtil.setFocusComponent();
        }        
    }
    // implements the handleNextPanel method in DataLoadWizardPanel
    public boolean handleNextPanel(){
        // Always returns true, so the wizard advances even when the save was rejected or failed.
        handleOk();
        return true;
    }
    // implements the handleBackPanel method in DataLoadWizardPanel
    public boolean handleBackPanel(){
        return true;
    }
    // implements the handleCancelPanel method in DataLoadWizardPanel
    public boolean handleCancelPanel(){
        return true;
    }
    
    /**
     * Custom JTabbedPane for SaveAsPanel.
     */
    static class SaveTabbedPane extends JTabbedPane
    {
      private final SaveAsPanel panel;

      SaveTabbedPane(SaveAsPanel sap) {
         super();

         panel = sap;
      }

      /**
       * This method has no effect; the panel field is kept but never used.
       */
      void doStateChanged() {
         if (getAccessibleContext() instanceof AccessibleJTabbedPane) {
         }
      }
    }
}

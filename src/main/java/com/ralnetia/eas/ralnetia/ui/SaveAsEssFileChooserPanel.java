/*
 * Drives a save-as chooser for server objects: when the user approves, handleOK checks the typed
 * name and looks for an existing calc script, report script or rules object of the chosen file
 * type under the current application or database. It asks before reusing a name already shown in
 * the list. If nothing matches, or the name differs, createNewObject builds a new object through
 * UIFactory, choosing the owning application and database from the selected entry or the current
 * directory. The resulting object becomes the source of an ActionEvent handed to the first
 * DefaultFileFilter's action. getSelectedFileType supplies the extension the other methods branch
 * on, and removeObj uses it to delete an object by name from its owner.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultApplication;
import com.ralnetia.eas.ralnetia.defs.DefaultDatabase;
import com.ralnetia.eas.ralnetia.defs.DefaultNamedObject;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DefaultFileFilter;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.event.ActionEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * A save-as panel for Ralnetia objects. It resolves or creates a calc script, report script, rules
 * object or alias table under the current application or database.
 */
public class SaveAsEssFileChooserPanel extends RalnetiaFileChooserPanel
{
    /**
     * Key handed with the resources bundle to StandardMessages when handleOK rejects the selection
     * at its very end.
     */
    private static final String  OBJECTNAME_MESSAGE = "ObjectNameMessage";

    /**
     * Bundle loaded once in the constructor for the default locale; each message this class shows,
     * and the name validation in createNewObject, is given this bundle.
     */
    private ResourceBundle resources = null;

    /**
     * The filters become the file-type choices; getSelectedFileType later casts the selected
     * choice back to DefaultFileFilter, so it relies on every entry being of that type.
     */
    public SaveAsEssFileChooserPanel(DefaultFileFilter filters[])
    {
        super();
        // getClass() is the runtime class, so a subclass would load a bundle named after itself
        // rather than after this class.
        resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
        
        setShowAllFileTypes(false);
        setFileNameEditable(true);
        setFileTypes(filters);
        // The name field gets focus because saving means typing a name, and the line above makes
        // that field editable.
        fileNameTF.requestDefaultFocus();

    }


    /**
     * Checks if the content of the text field is valid before approving the
     * user's selection.
     *
     * @return  TRUE if a valid object is specified, otherwise FALSE.
     */
    public boolean handleOK()
    {
        // Retrieve the text content and verify we have information to use.
        String fileName = fileNameTF.getText();
        // An empty name stops here: the error is shown and false keeps the dialog open.
        if (fileName.length() == 0) {
            String title = "fileNameErrorTitle";
            String message = "fileNameMsg";
            StandardMessages.showMessage(resources, title, message, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);            
            return false;
        }
                
        // Generate a new file using the given name if one doesn't exist yet.
        String existingObjectName = "";
        boolean illegalObject = false;

        // existingObjectName stays empty when nothing is selected; the creation test further down
        // treats empty as meaning there is no existing object.
        if (getSelectedObject() != null)
            existingObjectName = getSelectedObject().toString();
              
        Object selectedObject = getSelectedObject();
        
        // With no list entry picked, the typed name is looked up under the current directory
        // object by extension. Only csc, rep and rul have a lookup, so for alt or any other
        // extension namedObject stays null and illegalObject later forces creation.
        if (selectedObject == null) {
            DefaultNamedObject namedObject = null;        
            Object thisParentObject = getCurrentDirectoryObject();
            String extension = getSelectedFileType();
            
            if (thisParentObject instanceof DefaultApplication) {
                DefaultApplication application = (DefaultApplication)thisParentObject;
                    
                if (extension.equalsIgnoreCase("csc"))
                    namedObject = application.getCalcScript(fileName);
                else if (extension.equalsIgnoreCase("rep"))
                    namedObject = application.getReportScript(fileName);
                else if (extension.equalsIgnoreCase("rul"))
                    namedObject = application.getRulesObject(fileName);
            }
            
            if (thisParentObject instanceof DefaultDatabase) {
                DefaultDatabase database = (DefaultDatabase) thisParentObject;

                if (extension.equalsIgnoreCase("csc"))
                    namedObject = database.getCalcScript(fileName);
                else if (extension.equalsIgnoreCase("rep"))
                    namedObject = database.getReportScript(fileName);
                else if (extension.equalsIgnoreCase("rul"))
                    namedObject = database.getRulesObject(fileName);
            }
                
            // The lookup result, null included, is written back as the chooser's selection.
            setSelectedObject(namedObject);
                
            if (namedObject == null) {
                illegalObject = true;
            }
            else {
                selectedObject = namedObject;
                existingObjectName = namedObject.getName();
            }
        }
              
        // Since && binds tighter than ||, this block runs when the selection is not an application
        // or database, or when the typed name differs, ignoring case, from the selection's text.
        // With nothing selected the first test already holds.
        if (!(selectedObject instanceof DefaultApplication) && !(selectedObject instanceof DefaultDatabase)
                || fileName.length() != 0 && !fileName.equalsIgnoreCase(selectedObject.toString())) {
            // Trim the file name extension to perform case comparisons.
            String compareName = fileName; 
            // Only the part before the first period is compared, so a typed 'Sales.rep' matches a
            // list entry 'sales'; a name with no period is compared whole.
            int period = compareName.indexOf(".");
            
            if (period != -1) 
                compareName = compareName.substring(0, period);                      
    
            boolean fileExist = false;
            JList listBox = getList();
            
            // Iterate through the file list to see if a file with the exact name exists.
            for (int i=0; i < listBox.getModel().getSize(); i++) {
                // compareToIgnoreCase returning 0 means equal apart from case, and the break below
                // stops at the first such entry.
                if (listBox.getModel().getElementAt(i).toString().compareToIgnoreCase(compareName) == 0) {
                    fileExist = true;
                    int response = StandardMessages.showMessage(resources, "Confirmation", resources.getString("fileExistMsg"),
                                                                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                                                                
                    // No means the user declined to overwrite, so the dialog stays open.
                    // Any other answer carries on with the existing name.
                    if (response == JOptionPane.NO_OPTION) 
                        return false;                    
                    break;
                }                
            }            
            
            // Generate an object of appropriate type if one doesn't already exist.
            if (existingObjectName.length() == 0 || !fileName.equalsIgnoreCase(existingObjectName) || illegalObject == true)         
                selectedObject = createNewObject(fileName);
                    
            // A new object is made when there was no existing name, when the typed name differs
            // from it ignoring case, or when the lookup missed. For example, with database Sample
            // selected, 'Budget' typed and rep chosen, a report script Budget is created under
            // Sample. createNewObject returns null when it cannot build one, and that keeps the
            // dialog open.
            if (selectedObject == null)
                return false;
                
            // Have the object generate the proper action event for loading the object.
            ActionEvent ae = new ActionEvent(selectedObject, ActionEvent.ACTION_PERFORMED, "file selected", 0);
            // Only the first DefaultFileFilter in the list gets the event, whichever type is
            // chosen. If none of the filters is a DefaultFileFilter, nothing is loaded and false
            // is returned.
            FileFilter fileFilter[] = getFileTypes();
                
            // Work through the file filters acceptable to this file chooser.
            for (int i=0; i < fileFilter.length; i++) {
                // Look through the filters for one that is interested in the file.
                if (fileFilter[i] instanceof DefaultFileFilter) {
                    DefaultFileFilter defaultFileFilter = (DefaultFileFilter) fileFilter[i];
                    defaultFileFilter.getAction().actionPerformed(ae);
                    return true;
                }
            }
            
            return false;
        }
        
        // Reached when the selection is an application or database whose text equals the typed
        // name ignoring case, such as database Sample with 'sample' typed; an error is shown and
        // the dialog stays open.
        StandardMessages.showMessage(resources, "ErrorBoxTitle", OBJECTNAME_MESSAGE, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        return false;
    }

    
    /**
     * Deletes objectName from the owner implied by selectedObject, using the chosen file type to
     * pick calc script, rules object or report script removal. An application or database is used
     * directly; any other named object is resolved to its owning database, or to its owning
     * application when it has no database. Returns false only when the type matches but
     * selectedObject is none of these; other extensions such as alt remove nothing and still
     * return true.
     */
    public boolean removeObj( Object selectedObject, String objectName )
    {
        String selectedFileType = getSelectedFileType();
        
        if (selectedFileType.equalsIgnoreCase("csc")) {
            if (selectedObject instanceof Application) {
                ((Application)selectedObject).removeCalcScript(objectName);
            }
            else if (selectedObject instanceof Database) {
                ((Database)selectedObject).removeCalcScript(objectName);
            }
            else if (selectedObject instanceof DefaultNamedObject) {
                Database database = ((DefaultNamedObject)selectedObject).getOwnerAsDatabase();
                
                if (database == null) 
                    ((DefaultNamedObject)selectedObject).getOwnerAsApplication().removeCalcScript(objectName);
                else
                    database.removeCalcScript(objectName);          
            }
            else
                return false;
        }
        
        if (selectedFileType.equalsIgnoreCase("rul")) {
            if (selectedObject instanceof Application) {
                ((Application)selectedObject).removeRulesObject(objectName);
            }
            else if (selectedObject instanceof Database) {
                ((Database)selectedObject).removeRulesObject(objectName);
            }
            else if (selectedObject instanceof DefaultNamedObject) {
                Database database = ((DefaultNamedObject)selectedObject).getOwnerAsDatabase();
                
                if (database == null) 
                    ((DefaultNamedObject)selectedObject).getOwnerAsApplication().removeRulesObject(objectName);
                else
                    database.removeRulesObject(objectName);          
            }
            else 
                return false;
        }
        if (selectedFileType.equalsIgnoreCase("rep")) {
            if (selectedObject instanceof Application) {
                ((Application)selectedObject).removeReportScript(objectName);
            }
            else if (selectedObject instanceof Database) {
                ((Database)selectedObject).removeReportScript((objectName));
            }
            else if (selectedObject instanceof DefaultNamedObject) {
                Database database = ((DefaultNamedObject)selectedObject).getOwnerAsDatabase();
                
                if (database == null) 
                    ((DefaultNamedObject)selectedObject).getOwnerAsApplication().removeReportScript(objectName);
                else
                    database.removeReportScript(objectName);          
            }
            else
                return false;
        }
        
        return true;
    }
    
    
    /**
     * Constructs an object of the appropriate type based on the currently selected parent object and file type.
     *
     * @return  NamedObject of the appropriate type generated, otherwise null.
     */
    public Object createNewObject(String objectName)
    {
        // Returns null without creating anything when no parent can be found, when the name fails
        // validation, or when the extension is none of rul, csc, rep or alt.
        Object namedObject = null;
        String extension = getSelectedFileType();
        // A selected list entry is preferred as parent; only when none is selected is the current
        // directory used, and then it must be an application or a database.
        Object parentObject = getSelectedObject();
        
        // Determine a parent object to use for generating the new object.
        if (parentObject == null) {
            if (getCurrentDirectoryObject() instanceof Application || getCurrentDirectoryObject() instanceof Database)
                parentObject = getCurrentDirectoryObject();
            else {
                StandardMessages.showErrorMessage(resources, "ErrorBoxTitle", "SelectAnObjectMessage");
                return namedObject;
            }
        }
        
        // Verify the proposed name for the new object.
        if (RalnetiaFileUtil.validateRalnetiaObjectName(resources, objectName) == false)
            return namedObject;
        
        // Generate a new object based on the parent object's type and the kind of file being requested.
        if (extension.equalsIgnoreCase("rul")) {
            // Each type block resolves the owner the same way: an application gives no database, a
            // database gives itself plus its application, and another named object gives its owner
            // database with that database's application, or its owner application with no
            // database. Example: with a report script under database Sample selected and rul
            // chosen, the rules object is created under Sample and Sample's application.
            if (parentObject instanceof Application)
                namedObject = UIFactory.createRulesObject((Application)parentObject, null, objectName);
            else if (parentObject instanceof Database)
                namedObject = UIFactory.createRulesObject(((Database)parentObject).getApplication(), (Database)parentObject, objectName);
            else if (parentObject instanceof DefaultNamedObject) {
                Database database = ((DefaultNamedObject)parentObject).getOwnerAsDatabase();
                
                if (database == null) 
                    namedObject = UIFactory.createRulesObject(((DefaultNamedObject)parentObject).getOwnerAsApplication(),
                                                                   null, objectName);
                else
                    namedObject = UIFactory.createRulesObject(database.getApplication(), database, objectName);       
            }
        }
        // These blocks are separate ifs, but at most one runs because each compares the extension
        // with a different literal.
        if (extension.equalsIgnoreCase("csc")) {
            if (parentObject instanceof Application)
                namedObject = UIFactory.createCalcScript((Application)parentObject, null, objectName);
            else if (parentObject instanceof Database)
                namedObject = UIFactory.createCalcScript(((Database)parentObject).getApplication(), (Database)parentObject, objectName);
            else if (parentObject instanceof DefaultNamedObject) {
                Database database = ((DefaultNamedObject)parentObject).getOwnerAsDatabase();
                
                if (database == null) 
                    namedObject = UIFactory.createCalcScript(((DefaultNamedObject)parentObject).getOwnerAsApplication(),
                                                                   null, objectName);
                else
                    namedObject = UIFactory.createCalcScript(database.getApplication(), database, objectName);       
            }
        }
        if (extension.equalsIgnoreCase("rep")) {
            if (parentObject instanceof Application)
                namedObject = UIFactory.createReportScript((Application)parentObject, null, objectName);
            else if (parentObject instanceof Database)
                namedObject = UIFactory.createReportScript(((Database)parentObject).getApplication(), (Database)parentObject, objectName);
            else if (parentObject instanceof DefaultNamedObject) {
                Database database = ((DefaultNamedObject)parentObject).getOwnerAsDatabase();
                
                if (database == null) 
                    namedObject = UIFactory.createReportScript(((DefaultNamedObject)parentObject).getOwnerAsApplication(),
                                                                   null, objectName);
                else
                    namedObject = UIFactory.createReportScript(database.getApplication(), database, objectName);       
            }
        }
        // handleOK has no lookup for alias tables, so a typed alt name with nothing selected
        // reaches this method unless the user answers No to the overwrite prompt.
        if (extension.equalsIgnoreCase("alt")) {
            if (parentObject instanceof Application)
                namedObject = UIFactory.createAliasTableFile((Application)parentObject, null, objectName);
            else if (parentObject instanceof Database)
                namedObject = UIFactory.createAliasTableFile(((Database)parentObject).getApplication(), (Database)parentObject, objectName);
            else if (parentObject instanceof DefaultNamedObject) {
                Database database = ((DefaultNamedObject)parentObject).getOwnerAsDatabase();
                
                if (database == null) 
                    namedObject = UIFactory.createAliasTableFile(((DefaultNamedObject)parentObject).getOwnerAsApplication(),
                                                                   null, objectName);
                else
                    namedObject = UIFactory.createAliasTableFile(database.getApplication(), database, objectName);       
            }
        }
            
        return namedObject;
    }


    /**
     * Retrieves the file type associated to the selected entry.
     *
     * @return  String containing the file extension associated to the selection.
     */
    public String getSelectedFileType()
    {
        // The cast relies on each choice being a DefaultFileFilter, as the constructor supplies.
        // The extension returned, such as 'rep', is compared case-insensitively by the other
        // methods.
        DefaultFileFilter selectedType = (DefaultFileFilter) fileTypeCB.getSelectedItem();       

        return selectedType.getExtension();
    }

}

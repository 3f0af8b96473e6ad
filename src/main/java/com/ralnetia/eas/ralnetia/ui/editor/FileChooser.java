package com.ralnetia.eas.ralnetia.ui.editor;

import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * Implementation of a file chooser dialog. A filter, to restrict the
 * displayed files,  is applied and the default type of file determined. If the
 * type is an open or save as an extension is required if the supplied file name
 * does not have one or has one, but is not a match for the specified type.
 */
public class
    FileChooser
    extends StandardDialog
{

   //how the dialog is to be used
   public final static int    SAVE_DIALOG   = JFileChooser.SAVE_DIALOG;
   public final static int    OPEN_DIALOG   = JFileChooser.OPEN_DIALOG;
   /**
    * Not a JFileChooser constant; the chooser itself is run as SAVE_DIALOG and this class adds
    * overwrite confirmation.
    */
   public final static int    SAVEAS_DIALOG = 2;
   /**
    * Static, so the last approved file is shared by every FileChooser instance and used when no
    * initial file is given.
    */
   private static         String lastFile      = null;
   private static         String DEFDIR        = System.getProperty("EAS_HOME");
   JFileChooser   jfc      = new JFileChooser();
   String         fileType = null;
   String         desc     = null;
   int            mode;
   JTextField     tfName   = null;

   /**
    * Implements the approve actions of the file chooser.
    */
   private AbstractAction approveSelectionAction = new AbstractAction ()
   {
      public void
          actionPerformed(ActionEvent event)
      {
         String cmd = event.getActionCommand();
         // Invoked by the chooser's internal actions; any command other than CancelSelection,
         // compared case-insensitively, is treated as OK.
         JFileChooser cSource = jfc;
         if (cmd.equalsIgnoreCase("CancelSelection"))
            handleCancel();
         else
            handleOk();
      }
   };

   /**
    * Constructor for default type and no initial file.
    *
    * @param parent Dialogs owner.
    * @param mode Chooser mode.
    * @param type Default type.
    */
   public
      FileChooser (Frame parent, int  mode, String  type)
   {
      this(parent, mode, type, null);
   }

   /**
    * Constructor for default type and initial file.
    *
    * @param parent Dialogs owner.
    * @param mode Chooser mode.
    * @param type Default type.
    * @param file Initial file.
    */
   public
      FileChooser (Frame parent, int  mode, String  type, String  file)
   {
      this(parent, mode, type, file, null);
   }

   /**
    * Constructor for default type, initial file and title.
    *
    * @param parent Dialogs owner.
    * @param mode Chooser mode.
    * @param type Default type.
    * @param file Initial file.
    * @param title Dialog title.
    */
   public
      FileChooser (Frame parent, int  mode, String  type, String  file, String  title)
   {
      this(parent, mode, type, file, title, null);
   }

   /**
    * Constructor for default type, initial file, title and filter description.
    *
    * @param parent Dialogs owner.
    * @param mode Chooser mode.
    * @param type Default type.
    * @param file Initial file.
    * @param title Dialog title.
    * @param descr Filter description.
    */
   public
      FileChooser (Frame parent, int  mode, String  type, String  file, String  title, String  descr)
   {
      //create the dialog, modal with selected parent
      super((Frame)null, true);

      this.fileType = type;
      this.mode     = mode;
      this.desc     = descr;
      if (this.fileType == null)
         this.fileType = getString("csc");

      //add filter
      jfc.setFileFilter(new EditorFileFilter(this));

      //no controls, are supplied by dialog
      jfc.setControlButtonsAreShown(false);
      //add approve action
      jfc.addActionListener(approveSelectionAction);
      //initial mode
      //handle the controls required by jfc as legacy by replacing with 1.2
      if (mode != SAVEAS_DIALOG)
         jfc.setDialogType(mode);
      else //fudge save as
         jfc.setDialogType(SAVE_DIALOG);

      //initial file and plave chooser
      setDefaultFile(file);

      //set dialog title as requested
      if (title != null)
         setTitle(title);
      else {
         if (mode == SAVEAS_DIALOG)
            setTitle(getString("SaveAs"));
         else if (mode == SAVE_DIALOG)
            setTitle(getString("Save"));
         else
            setTitle(getString("Open"));
      }

      //remove help, methods not used
      this.buttons.removeButton(helpBtn);
      //configure the content pane
      getContentPane().setLayout( new BorderLayout(3, 3));
      //add the chooser
      getContentPane().add(jfc, BorderLayout.CENTER);
      //plane buttons
      getContentPane().add(this.buttons, BorderLayout.SOUTH);
      //chooser to ok next
      jfc.setNextFocusableComponent(this.okBtn);
   }

   /**
    * Over-ride to add help button.
    */
   public void
      setDefaultURL(ResourceBundle resources, String key)
   {
      helpBtn.setDefaultURL(resources, key);
      // Each call adds the help button again, so these should be called at most once per dialog.
      buttons.addButton(helpBtn);
   }

   /**
    * Over-ride to add help button.
    */
   public void
      setDefaultURL(URL url)
   {
      helpBtn.setDefaultURL(url);
      buttons.addButton(helpBtn);
   }

   /**
    * Over-ride to add help button.
    */
   public void
      setDefaultURL(String urlString)
   {
      helpBtn.setDefaultURL(urlString);
      buttons.addButton(helpBtn);
   }


   /*
    * Returns the selected file with type added if necesary.
    */
   public File
      getSelectedTypeFile()
   {
      File result = jfc.getSelectedFile();
      if (result != null && result.exists() == false)
      {  //attempt to add extension type if not a match for handled types
         String name   = result.getAbsolutePath();
         String suffix = getSuffix(name);
         // A name with no suffix or a different one gets the type appended, so "plan.txt" becomes
         // "plan.txt.csc" when fileType is "csc". Only applied when the file does not exist, so
         // existing files keep their names.
         if (suffix == null || !suffix.equals(fileType))
            result = new File(name + "." + fileType);
      }
      return result;
   }

   /**
    * Checks that a file name has been entered.
    */
   boolean
      checkFile()
   {
      if (tfName == null)
         tfName = getTextField(jfc);
      // Passes when no text field is found in the chooser, leaving the null checks later in
      // approval to catch an empty choice.
      if (tfName != null && tfName.getText().trim().length() < 1)
      {
          StandardMessages.showErrorMessage(getTitle(), getString("enterfile"));
         return false;
      }
      return true;
   }

   /**
    * Validates the approved file, adds a type if necessary and prompts
    * the user if the file exists.
    *
    * @return true if the approve selection is valid.
    */
   public boolean
      approveSelection()
   {
      if (checkFile() == false)
         return false;
      File f = jfc.getSelectedFile();
      //dirs not accepted as selected
      if (f.isDirectory()) {
         //change dirs but wait for approve
         jfc.setCurrentDirectory(f);
         return false;
      }
      //type it up
      f = getSelectedTypeFile();

      //determine if a open or save as
      if (mode == SAVEAS_DIALOG) {
         //not allowed if null
         if (f == null) {
           StandardMessages.showErrorMessage(getTitle(), getString("enterfile"));
            return false;
         }
         if (f.exists()) {
            String path = f.getAbsolutePath();
            // Any answer other than Yes, including closing the prompt, cancels and clears the
            // selection so the existing file is not overwritten.
            if (javax.swing.JOptionPane.showConfirmDialog(this, path+" "+getString("exists"),
                getTitle(), javax.swing.JOptionPane.YES_NO_OPTION)
                != javax.swing.JOptionPane.OK_OPTION) {
               //set selected null so that it is not click
               jfc.setSelectedFile(null);
               return false;
            }
         }
      }
      else if (mode == OPEN_DIALOG) {
         //not null and must exist
         if (f == null || (f.exists() == false || f.isDirectory())) {
           StandardMessages.showErrorMessage(getTitle(), getString("enterfile"));
            return false;
         }
      }
      return true;
   }

   /**
    * Saves the approved file for subsequent oppen and save as actions.
    */
   protected void
      saveDefaultFile()
   {
      //save approved file as last known
      File file = jfc.getSelectedFile();
      if (file != null) {
         lastFile = file.getAbsolutePath();
         file     = null;
      }
   }

   /**
    * Sets the default file for subsequent open and save as actions from the
    * specified file, a previous default or a default directory.
    *
    * @param dflt Specified default
    */
   protected void
      setDefaultFile(String dflt)
   {
      boolean isFile = false;
      if (dflt == null) {
         if (lastFile != null)
            dflt = lastFile;
         else
            dflt = DEFDIR;
      }
      else
         isFile = true;

      //place the chooser if possible, if not use default
      File file = null;
      try {
         file = new File(dflt);
         // In open mode even a file path is used as the directory; otherwise an explicit file is
         // preselected, while a remembered last file only positions the chooser in its parent
         // folder.
         if (file.isDirectory() || mode == OPEN_DIALOG)
            jfc.setCurrentDirectory(file);
         else if (isFile)
            jfc.setSelectedFile(file);
         else {
            file = new File(file.getParent());
            jfc.setCurrentDirectory(file);
         }
      }
      catch (Exception e) {}
      finally {
         file = null;
      }
   }

   /**
    * Determines and returns the suffix of the named file.
    *
    * @return The suffix of the specified file or null.
    */
   public String
       getSuffix(String fileName)
   {
       String suffix = null;
       int dotIndex = fileName.lastIndexOf('.');

       // i > 0 rejects a leading dot and the upper bound rejects a trailing dot, so "a.CSC" gives
       // "csc" while ".csc" and "a." give null. The suffix is lowercased, so fileType must be
       // lowercase to ever match.
       if(dotIndex > 0 &&  dotIndex < fileName.length() - 1) {
          suffix = fileName.substring(dotIndex + 1).toLowerCase();
    }
       return suffix;
   }

   /**
    * Localizes the specified string and returns it.
    *
    * @param rkey Resource bundle key
    * @return Localized string.
    */
   String
      getString(String rkey)
   {
      return ResourceUtilities.getStringSafely(resources, rkey);
   }

   /**
    * OK button override that detgerminates whether the action can be taken,
    * if so sets the selected file for retreival.
    */
   public void
      handleOk()
   {
      //get the file
      if (setGetFile() == false)
         return;

      // The approved file is remembered only after validation succeeds, so rejected choices do not
      // become the next default.
      if (approveSelection()) {
            saveDefaultFile();
          super.handleOk();
      }
   }

   /**
    * Returns the selected, but not approved, file if not approved.
    *
    * @return Selected file or null if no file specified or new selection required.
    */
   public File
      getSelectedFile()
   {
      return jfc.getSelectedFile();
   }

   /**
    * Retrieves the file name from the text field and selects it in the
    * chooser.
    */
   boolean
       setGetFile()
   {
       try {
      if (tfName == null)
         tfName = getTextField(jfc);
      if (tfName != null) {
         String typedName = tfName.getText();
         File dsel = jfc.getCurrentDirectory();
                // A bare name is resolved against the current directory; typing the current
                // directory's own name clears the selection and aborts OK, since that would select
                // the folder itself.
                if (typedName.indexOf(System.getProperty("file.separator")) < 0) {
                      try {
                                  File folderFile = new File(dsel.getAbsolutePath(), typedName);
                                  if (dsel.getName().equalsIgnoreCase(typedName)) {
                                      jfc.setSelectedFile(null);
                                      return false;
                                  }
                                  jfc.setSelectedFile(folderFile);
                      } catch(Exception e2) {}
                } else if (typedName.length() > 0) {
                      try {
                                  // A path containing a separator moves the chooser to its parent;
                                  // a path with no parent would make new File(null) throw, which
                                  // is swallowed here and leaves the selection unchanged.
                                  File folderFile = new File(typedName);
                                  File parentFile =
                new File(folderFile.getParent());
                                  jfc.setCurrentDirectory(parentFile);
                                  jfc.setSelectedFile(folderFile);
                      } catch(Exception e2) {}
                }
      }
       } catch (Exception e) {
       }
      // Returns true even when no text field was found or parsing failed, so approveSelection
      // still runs its own checks.
      return true;
   }

   /**
    * Retuens the first JTextField found in the component tree.
    *
    * @param c Component to search
    * @return First JTextField or null
    */
   JTextField
      getTextField(JComponent c)
   {
      //examine each component
      Component[]   subs = c.getComponents();
      JTextField    tf   = null;
      // Depth-first search; returns the first text field in component order, which the chooser's
      // filename field is assumed to be.
      for (int i = 0; i < subs.length; i++) {
         if (subs[i] instanceof JTextField)
            //found it
            return (JTextField)subs[i];
         else if (subs[i] instanceof JComponent) {
            //search it
            tf = getTextField((JComponent)subs[i]);
            if (tf != null)
               //found it
               return tf;
         }
      }
      //none in this tree
      return null;
   }

   public void handleWindowOpened()
   {
      if (tfName == null)
          tfName = getTextField(jfc);
      if (tfName != null) {
          tfName.requestFocus();
          File selFile = jfc.getSelectedFile();
          // Shows a selected directory's name in the field; otherwise the field is cleared on
          // opening.
          if (selFile != null && selFile.isDirectory()) {
              tfName.setText(selFile.getName());
          } else {
              tfName.setText("");
          }
      }
   }

   /**
    * Implements a iilter that return only properly typed files
    */
   static
      class EditorFileFilter
      extends FileFilter
   {
      private final FileChooser chooser;

      /**
      * Blind constructor.
      */
      EditorFileFilter(FileChooser chooser)
      {
          this.chooser = chooser;
      }

      /**
      * Filter the display.
      */
      public boolean
         accept(File f)
      {
         // Directories are always shown so the user can navigate; files need a suffix equal to
         // fileType.
         boolean accept = (f.isDirectory());
         if (!accept)
         {
            String suffix = chooser.getSuffix(f.getPath());
            if (suffix != null)
               accept = suffix.equals(chooser.fileType);
         }
         return accept;
      }

      /**
      * Filter description.
      */
      public String
          getDescription()
      {
         // Built-in types get localized descriptions; any other type uses the constructor's descr,
         // which may be null.
         if(chooser.fileType.compareToIgnoreCase(chooser.getString("txtfiletype"))==0)
             return (chooser.getString("txtdesc"));
         else if(chooser.fileType.compareToIgnoreCase(chooser.getString("csc"))==0)
             return (chooser.getString("scriptdesc"));
         else
             return chooser.desc;
      }
   }
}

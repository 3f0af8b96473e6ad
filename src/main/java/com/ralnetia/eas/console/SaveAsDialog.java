/*
 * Runs a modal save dialog whose tabs are a file chooser plus any panels the SaveAsRequestor adds;
 * the requestor is told to set focus when the window opens and whenever the tab changes. OK on the
 * chooser tab, or a chooser action event, turns the typed name into a file with the current
 * filter's extension, checks the folder and writability, confirms overwriting, and passes the file
 * as the source of an ActionEvent to the action of a matching DefaultFileFilter. OK on another tab
 * calls that panel's handleOK by reflection. The dialog hides once a filter action or panel
 * accepts, and otherwise stays open.
 */
package com.ralnetia.eas.console;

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
import java.io.FileOutputStream;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

public class SaveAsDialog extends StandardDialog
{
	private static final String HELPREFERENCE_KEY = "HelpReference";
	private static final String TITLE_KEY = "Title";
	private static final String FILEPANEL_KEY = "FilePanel";
	private static final String DIRECTORY_MESSAGE = "CantSaveDirectoryMessage";
	private static final String NOTAFILE_MESSAGE = "FileDoesntExistMessage";
	private static final String UNKNOWNTYPE_MESSAGE = "UnknownFileTypeMessage";
	private static final String EMPTYFILE_MESSAGE = "EmptyFileNameMessage";
	
	/**
	 * Package-visible so ApproveSelectionAction can read the chosen file.
	 */
	JFileChooser	jfc = new JFileChooser();
	/**
	 * Package-visible so MainWindowListener reaches this pane when the window opens.
	 */
	SaveTabbedPane	mainPanel = new SaveTabbedPane(this);
	private SaveAsRequestor parentFrame = null;
	
	
	private AbstractAction approveSelectionAction = new ApproveSelectionAction(this);

   
	/**
	 * For a new file, opening and closing a stream and then deleting the file proves the folder is
	 * writable; if that fails the exception message is shown and nothing is saved.
	 */
	final void doSaveAsAction(File f) {
		if(f.exists()) {
			
			// File already exists.  Ask user if it's OK to overwrite it.
			int retval = StandardMessages.showMessage(resources, "Confirmation",
	                                                  resources.getString("FileExistMessage"), 
	                                                  JOptionPane.YES_NO_OPTION,
	                                                  JOptionPane.QUESTION_MESSAGE);
			if (retval != JOptionPane.YES_OPTION)
					return;
		}
		else {
			try{
				FileOutputStream fos = new FileOutputStream(f);
				if(fos != null) {
					fos.close();
					// the file was only created to check that it can be written
		            f.delete();
		        }
			}catch(Exception ex){
				StandardMessages.showErrorMessage(ResourceUtilities.getStringSafely(resources, TITLE_KEY),
						ex.getMessage());
				return;
			}
		}
		// The chosen file travels to the filter action as the event's source.
		ActionEvent evt = new ActionEvent(f, ActionEvent.ACTION_PERFORMED,
                "file selected",0);
		 // With the accept-all filter turned off, the selected DefaultFileFilter handles the save
		 // whatever the file name is.
		 if(!jfc.isAcceptAllFileFilterUsed()) {
			FileFilter filter = jfc.getFileFilter();
				if(filter != null && filter instanceof DefaultFileFilter) {
					
					((DefaultFileFilter)filter).getAction().actionPerformed(evt);
					setVisible(false);
					return;
				}
			}
		 // Otherwise the first DefaultFileFilter, in chooser order, that accepts the file wins;
		 // with none, an unknown-type error is shown and the dialog stays open.
		 FileFilter[] filters = jfc.getChoosableFileFilters();
		 for(int i=0;i<filters.length;i++) {
			 if( filters[i] instanceof DefaultFileFilter) {
				 if(filters[i].accept(f)) {
						((DefaultFileFilter)filters[i]).getAction().actionPerformed(evt);
						setVisible(false);
						return;
					}
				}
			}
		
		 StandardMessages.showMessage(resources,TITLE_KEY,UNKNOWNTYPE_MESSAGE,JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
		
	}
	
	
	public SaveAsDialog(SaveAsRequestor target){
		// No owner frame; the title key itself is passed as the initial title.
		super((Frame)null,TITLE_KEY,true);
		parentFrame = target;
		initialize();
	}


	/**
	 * True for an empty or whitespace-only name such as three spaces; str must not be null.
	 */
	final boolean isEmptyFileName(String str){
		if (str.trim().length() == 0){
			return true;
		}
		return false;
		
	}
	

	private void initialize(){
		//setup the default button
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Pressing Enter in the dialog triggers okBtn, which leads to handleOk.
		getRootPane().setDefaultButton(okBtn);
		
		setTitle(TITLE_KEY);
		setModal(true);
	    setResizable(false);

	    //Lay out the dialog
	    SimplePanel topPanel = new SimplePanel();
	    topPanel.setLayout(new BorderLayout());
	    topPanel.add(mainPanel, BorderLayout.CENTER);
	    DialogUtils.addComponentsToContainer(getContentPane(),new Component[]{topPanel,buttons});

	    //localize the components
	    LocalizeUtils.localizeWindow(resources,this, new Component[]{});

	    //Setup the help button
	    helpBtn.setDefaultURL(resources,HELPREFERENCE_KEY);

	    // The chooser tab is added before initComponents lets the requestor add its own tabs.
	    initFileSystemPanel();
	    initComponents();
	    pack();

	}
	
	/**
	 * Appends a dot and the current DefaultFileFilter's extension when the name lacks it: with
	 * extension xml, data becomes data.xml and data.xml is kept. Other filter types leave the file
	 * as it is.
	 */
	final File getFullFileName(File f){
		File outPath = f;
		FileFilter fileFilter = jfc.getFileFilter();
		if(fileFilter instanceof DefaultFileFilter) {
			String extension = ((DefaultFileFilter)fileFilter).getExtension();
			if(!f.getName().endsWith(extension)){
				outPath = new File(f.getPath()+"."+extension);
			}
		}
		
		return outPath;
	}

	/**
	 * Resolves path against the chooser's current folder; a folder, or a missing parent folder,
	 * shows an error and returns null, and a null current folder returns null silently. Example:
	 * report.csv in folder /home/u gives /home/u/report.csv.
	 */
	private File getSelectedFile(String path){
		
		File outfile = null;
		File dir_path = jfc.getCurrentDirectory();
		if(dir_path != null) {
			File f = new File(dir_path.getAbsolutePath()+
							  System.getProperty("file.separator")+ path);
			if(f.isDirectory()) {
				StandardMessages.showMessage(resources,TITLE_KEY,DIRECTORY_MESSAGE,JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
				return null;
			}
		
			if(f.getParent() != null) {
				File parentf = new File(f.getParent());
				if(parentf.exists()) {
					outfile = f;
				}
				else{
					StandardMessages.showMessage(resources,TITLE_KEY,DIRECTORY_MESSAGE,JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
					return null;
				}
				
			}
		}
		return outfile;

	}
	
	/**
	 * Uses the name typed in the chooser's first text field rather than its selected file, and
	 * clears the selection before resolving it.
	 */
	private void handleFileSystemSelection(){
		//get the text field name
		String str = getName(jfc);
		if(isEmptyFileName(str)){
			StandardMessages.showErrorMessage(resources,TITLE_KEY,EMPTYFILE_MESSAGE);
			return;
		}
		File file = null;
		jfc.setSelectedFile(null);
		
		if (str != null && str.length() >0){
			//check if its a valid dir
			File f = new File(str);
			// Example: typing report with a csv filter gives report.csv, which has no parent and
			// so is resolved under the chooser's current folder.
			File fullPath = getFullFileName(f);
			String path = fullPath.getPath();
			
			if(fullPath.isDirectory()) {
				StandardMessages.showMessage(resources,TITLE_KEY,DIRECTORY_MESSAGE,JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// A typed path whose parent folder exists is used directly; otherwise it is retried
			// relative to the current folder.
			if (fullPath.getParent() != null) {
				f = new File(fullPath.getParent());
				if(f.exists())
					file = fullPath;
				else
				{
					file = getSelectedFile(path);
				}
			}
			else{
				file = getSelectedFile(path);
			}
			
		}
		
		if(file == null) {
			return;
		}
		
		doSaveAsAction(file);
	}
	
	/**
	 * Depth-first search of c's children; returns the text of the first JTextField found, or null
	 * when there is none.
	 */
	public String getName(Component c){
		if(c instanceof JTextField)
			return ((JTextField)c).getText();
		if(c instanceof Container) {
			Component[] p = ((Container)c).getComponents();
			for(int i=0;i<p.length;i++){
				String rstr = getName(p[i]);
				if(rstr != null)
					return rstr;
			}
		}
		return null;
	}
	
	
    private void initFileSystemPanel(){
    	String panelName = ResourceUtilities.getStringSafely(resources,FILEPANEL_KEY);
    	mainPanel.add(panelName, jfc);
		jfc.setControlButtonsAreShown(false);
	    // ApproveSelectionAction runs on every action event the chooser fires, as it does not
	    // check the command.
	    jfc.addActionListener(approveSelectionAction);
	    jfc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
       
		// Starts in the folder named by the EAS_HOME system property; new File throws
		// NullPointerException when the property is unset.
		File f = new File(System.getProperty("EAS_HOME"));
		jfc.setCurrentDirectory(f);
    }
    
    /**
     * Other tabs need a public no-argument handleOK: a Boolean false result keeps the dialog open,
     * any other result hides it, and any exception, including a missing method, is ignored and
     * leaves it open.
     */
    public void handleOk(){
    	
    	Component c = mainPanel.getSelectedComponent();
    	if(c == jfc)
    		handleFileSystemSelection();
    	else{
    		try {
    			Object o = c.getClass().getMethod("handleOK",null).invoke(c,null);
    			if(o != null && o instanceof Boolean) {
    				if (((Boolean)o).booleanValue())
    					setVisible(false);
    			}else
    					setVisible(false);
    				
    		} catch(Exception e){
    		}

    	}
    }
    
    /**
     * The requestor adds its tabs here, so parentFrame must be non-null at this point.
     */
    public void initComponents(){
    	
    	addWindowListener(new MainWindowListener(this));
    	parentFrame.initSaveAsDialogComponents(mainPanel);
    	
    	mainPanel.addChangeListener( new ChangeListener() {
    		public void stateChanged(ChangeEvent e){
    			if (parentFrame != null)
    				parentFrame.setFocusComponent();
    		}
    	});
    	
    }
    
    public static void showDialog(SaveAsRequestor requestor) {
    	SaveAsDialog dlg = new SaveAsDialog(requestor);
    	DialogUtils.centerDialog(dlg);
    	dlg.setVisible(true);
    }
    
    /**
     * Casts the current filter, so a DefaultFileFilter must be selected.
     */
    public String getSelectedFileType(){
    	DefaultFileFilter dff = (DefaultFileFilter)jfc.getFileFilter();
    	return dff.getExtension();
    }
    
	static class SaveTabbedPane extends JTabbedPane {
		private final SaveAsDialog dialog;
		SaveTabbedPane(SaveAsDialog sad) {
			dialog = sad;
		}
		/**
		 * SaveTabbedPane keeps JTabbedPane's accessible context, an AccessibleJTabbedPane, so on
		 * window open this hands focus to the requestor.
		 */
		void doStateChanged() {
			if (getAccessibleContext() instanceof AccessibleJTabbedPane) {
				if (dialog.parentFrame != null)
					dialog.parentFrame.setFocusComponent();
			}
		}
    }
}

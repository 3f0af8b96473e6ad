/*
 * Provides a desktop window for editing report script text loaded from a local file (CLIENTOBJECT)
 * or tied to a server script or database (SERVEROBJECT). The static installNewFrame methods build
 * a frame and add it to the console desktop pane. Each constructor records its source and then
 * calls jbInit, which builds the member-tree view pane, the text editor, the toolbar and the menu,
 * sets the title, and registers the close listener and the owner listeners. Saving writes to the
 * file, or sends a server update that needs the lock flag set through setLocked, and save-as can
 * switch a frame between file and server mode. The close listener asks about unsaved text and
 * releases the server lock, and dispose removes every listener jbInit added.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.client.intf.CDesktopPane;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultReportScript;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationEvent;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseAdapter;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseEvent;
import com.ralnetia.eas.ralnetia.defs.event.NamedObjectAdapter;
import com.ralnetia.eas.ralnetia.defs.event.NamedObjectEvent;
import com.ralnetia.eas.ralnetia.defs.event.ServerAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ServerEvent;
import com.ralnetia.eas.ralnetia.ui.ReportScriptRequestHelper;
import com.ralnetia.eas.ralnetia.ui.SaveAsUtil;
import com.ralnetia.eas.ralnetia.ui.editor.AssociatedObject;
import com.ralnetia.eas.ralnetia.ui.editor.RalnetiaObjectDialog;
import com.ralnetia.eas.ralnetia.ui.editor.ExecuteStringDialog;
import com.ralnetia.eas.ralnetia.ui.editor.ViewSplitPane;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.reportscript.ReportEditorRequestHelper;
import com.ralnetia.eas.ralnetia.ui.reportscript.ReportEditorTextFrame;
import com.ralnetia.eas.ralnetia.ui.reportscript.ReportMenu;
import com.ralnetia.eas.ralnetia.ui.reportscript.ReportToolBar;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.print.CPrintable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;

public class ReportEditorFrame extends EInternalFrame
{
    /**
     * Values of objectType; setTitleString, doSaveWindow, executeScript and the close listener
     * each branch on them.
     */
    public static final int CLIENTOBJECT = 0;
    public static final int SERVEROBJECT = 1;
    /**
     * Shared by all frames; each time setTitleString builds an untitled name it reads and
     * increments this, so a later title rebuild gives a higher number.
     */
    public static int instanceCount = 1;
    /**
     * Static, so one font value is shared by every editor frame even though it is reached through
     * instance methods.
     */
    private static Font editorFont=null;
    private static final String HELPREFERENCE_KEY = "HelpReference";
    private DefaultReportScript reportScriptObj = null;
    private AssociatedObject currentObj = null;
    private AssociatedObject associatedObj = null;
    private JSplitPane topPanel = null;
    private ViewSplitPane viewPane = null;
    private JPanel topEastPanel = new JPanel();
    private ReportEditorTextFrame editor = null;
    private ReportMenu reportMenu = null;
    /**
     * Starts as SERVEROBJECT; only the File constructor with a non-null file and a successful file
     * save-as switch it to CLIENTOBJECT.
     */
    private int objectType = SERVEROBJECT;
    private File currentFile = null;
    private ResourceBundle resources = null;
    /**
     * When true, the close listener skips its save prompt once and resets the flag.
     */
    private boolean alreadyCheckedforSave = false;
    /**
     * Set from outside through setLocked; doSaveWindow refuses a server save while it is false,
     * and the close listener unlocks the script when it is true.
     */
    private boolean isLocked = false;
    private CloseListener listener = null;
    /**
     * Holds a Database passed to the Object constructor, which jbInit uses to build the member
     * tree and the associated object.
     */
    private Object dbObject = null;
    private SaveAsUtil saveAsUtil=null;
    // The objects addRemoveRenameListeners listens to and its listeners, kept so dispose can remove them.
    private Server listenedServer = null;
    private ServerAdapter serverAdapter = null;
    private Application listenedApp = null;
    private ApplicationAdapter appAdapter = null;
    private Database listenedDb = null;
    private DatabaseAdapter dbAdapter = null;
    private DefaultReportScript listenedScript = null;
    private NamedObjectAdapter scriptAdapter = null;

    /**
     * Always opens a new frame, with no check for a frame already showing the same file.
     */
    public static void installNewFrame( File currentFile )
    {
            ReportEditorFrame editorFrame = new ReportEditorFrame( currentFile );
            ConsoleManager.getConsoleInstance().getDesktopPane().addFrame( editorFrame );
    }

    /**
     * Adds a frame only when the desktop pane reports that no ReportEditorFrame exists yet for
     * this object.
     */
    public static void installNewFrame( Object dbObject )
    {
        CDesktopPane desktopPane = ConsoleManager.getConsoleInstance().getDesktopPane();
        if( !desktopPane.doesFrameExistFor( ReportEditorFrame.class, dbObject, true) )
        {
             ReportEditorFrame editorFrame = new ReportEditorFrame( dbObject);
             desktopPane.addFrame( editorFrame );
        }

    }

    /**
     * Unlike the Object overload, this opens a new frame even when one already exists for the same
     * database.
     */
    public static void installNewFrame( Database database)
    {
        ReportEditorFrame editorFrame = new ReportEditorFrame( database );
        ConsoleManager.getConsoleInstance().getDesktopPane().addFrame( editorFrame );
    }

    /**
     * The cast picks the File constructor, so with no file the frame stays SERVEROBJECT with no
     * object and is titled like "Untitled3.rep".
     */
    public static void installNewFrame()
    {
        ReportEditorFrame editorFrame = new ReportEditorFrame( (File)null);
        ConsoleManager.getConsoleInstance().getDesktopPane().addFrame( editorFrame );
    }

    public ReportEditorFrame( File file)
    {
        super();
        try
        {
            // jbInit runs first because it creates the editor that receives the text; it sets a
            // provisional title, which is rebuilt below once currentFile is known.
            jbInit();
            if( file != null)
            {
                objectType = CLIENTOBJECT;
                // The buffer is sized from the file length, which is assumed to fit in an int; only
                // the characters a single read call returns are used.
                char[] array = new char[(int)file.length()];
                FileReader fr = new FileReader( file);
                int count = fr.read(array);
                fr.close();

                if( editor != null)
                {
                    // Math.max turns a -1 end-of-stream result into 0, so the String constructor
                    // always gets a valid count.
                    editor.setText( new String(array, 0, Math.max(count, 0)) );
                    editor.initializeEditor( this );
                }
                this.currentFile = file;
                setTitleString();
            }
        }
        catch(Exception e)
        {
            // Any read or setup failure is only printed; the frame is still created, possibly with
            // empty text.
            e.printStackTrace();
        }
    }

    public ReportEditorFrame( Object rptScript )
    {
        super();
        try
        {
             // The source must be stored before jbInit, which reads reportScriptObj and dbObject.
             // Any other value, including null, leaves both fields null and gives an editor with
             // no associated object.
             if( rptScript != null && rptScript instanceof DefaultReportScript)
                 this.reportScriptObj = (DefaultReportScript)rptScript;

             else if( rptScript instanceof Database)
                 this.dbObject = rptScript;

             else
                 System.out.println("the object is not of required type :: DefaultReportScript");

            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void jbInit() throws Exception
    {
        super.jbInit();
        try {
            // A failure here is printed and the build continues.
            resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault() );
        } catch(Exception e) {
            e.printStackTrace();
        }

        if(reportScriptObj != null)
        {
            // Two separate AssociatedObject instances: associatedObj serves the editor and view
            // pane, and currentObj serves the title and saves. The rename listeners keep both in
            // step.
            associatedObj = new AssociatedObject( reportScriptObj );
            currentObj = new AssociatedObject( reportScriptObj );
        }

        helpAction.setDefaultURL( ResourceUtilities.getStringSafely( resources, HELPREFERENCE_KEY));
        // associatedObj is still null here for file, database and empty frames.
        editor = new ReportEditorTextFrame( associatedObj, this );
        setPreferredSize( new Dimension( 500, 450));
        setBorder( new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(134, 134, 134)));
        getContentPane().setLayout( new BorderLayout());
        getContentPane().setBackground( Color.blue);
        if(associatedObj == null)
        {
            // With no script, the view pane starts with a fresh AssociatedObject. For a Database,
            // the member tree is filled from it, and associatedObj and currentObj become the same
            // instance derived from it.
            viewPane = new ViewSplitPane(new AssociatedObject(1),editor,1);
            if( dbObject != null && dbObject instanceof Database)
            {
                viewPane.initializeMemberTree((Database)dbObject);
                associatedObj = viewPane.createAssociatedObject(1,(Database)dbObject);
                currentObj = associatedObj;
            }
        }
        else
        {
            viewPane = new ViewSplitPane(associatedObj, editor, 1);
            viewPane.initializeMemberTree();
        }
        topEastPanel.setLayout( new GridBagLayout());
        topEastPanel.setToolTipText("");
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx=1.0;
        constraints.weighty=1.0;
        topEastPanel.add( editor, constraints);
        // The member tree goes on the left and the editor on the right of a continuously
        // relayouted split pane.
        topPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, viewPane, topEastPanel);
        // m_toolbar is inherited; the toolbar and menu both act on this frame's editor and view
        // pane.
        m_toolbar = new ReportToolBar( this, editor, viewPane);
        reportMenu = new ReportMenu( this, editor, viewPane);
        getContentPane().setLayout( new BorderLayout() );
        getContentPane().add( topPanel, "Center");
        pack();
        setTitleString();
        // The reference is kept so dispose can remove the listener.
        addVetoableChangeListener( listener = new CloseListener() );
        // Registers owner listeners only when a script is present; file and database frames get
        // none.
        addRemoveRenameListeners();
    }

    /**
     * Get the menus shown while this frame is active.
     *
     * @return    Component[] of the menues for this frame.
     */
    public Component[] getFrameMenus() {
        return reportMenu.getFrameMenus();
    }

    /**
     * Builds "<ReportEditor text> [name]" from the bundle, for example "[srv:app:db:script]" for a
     * script owned by a database, "[srv:app:script]" for one owned by an application, or
     * "[Untitled3.rep]" when there is no named object. The same name is set on the editor, and
     * startPrinting later uses it as the print title.
     */
    private void setTitleString()
    {
        StringBuffer title = new StringBuffer( resources.getString("ReportEditor") );
        title.append(" ");

        String objName =  "";
        switch( objectType )
        {
            case CLIENTOBJECT:
                if(currentFile != null)
                {
                    objName = currentFile.getPath();
                }
                else
                    objName = new StringBuffer("Untitled").append(instanceCount++).toString();
                break;
            case SERVEROBJECT:
                StringBuffer name2 = new StringBuffer("") ;
                StringBuffer objPath = new StringBuffer("");
                if(currentObj != null && !currentObj.getName().equals("") )
                {
                    if( currentObj.isOwnerAsDatabase())
                        objPath.append(currentObj.getServerName()).append(":").append(currentObj.getAppName()).append(":")
                               .append(currentObj.getDbName());
                    else
                        objPath.append(currentObj.getServerName()).append(":").append(currentObj.getAppName());

                    objName = objPath.append(":")
                                     .append(currentObj.getName()).toString();
                }
                else
                {
                        objName = new StringBuffer().append( name2.append("Untitled").append(instanceCount++).append(".").append("rep") ).toString();
                }
                break;
        }

        title.append("[").append( objName ).append("]");
        setTitle( title.toString() );
        editor.setName( objName );
    }


    public boolean isSaveable() {
        // Every report editor frame reports itself as saveable, whatever its mode.
        return true;
    }

    /**
     * Uses the text area's dirty flag; returns false after dispose, when editor is null.
     */
    public boolean isModified() {
        if (editor != null) {
            return editor.getTextArea().isDirty();
        }

        return false;
    }

    /**
     * Creates the object dialog with the console frame as parent and keeps no reference, so any
     * effect comes from the dialog's own constructor.
     */
    public static void installOpenFrame()
    {
        RalnetiaObjectDialog dialog = new RalnetiaObjectDialog( ConsoleManager.getConsoleInstance().getFrameComponent(),
                                                              null,
                                                              null,
                                                              0,
                                                              1   ) ;

    }

    public void saveWindow()
    {
        // The success result of doSaveWindow is ignored here.
        doSaveWindow();
        repaint();
    }

    // drops carriage returns and turns each newline into the platform line separator
    private String replaceLineSeparator( String input )
    {
        // First pass: tokenizing on '\r' and joining the tokens removes every carriage return; for
        // example "a\r\nb\n" becomes "a\nb\n".
        StringBuffer args = new StringBuffer("");
        StringTokenizer st = new StringTokenizer( input, "\r" );
        while( st.hasMoreTokens() )
            args = args.append( st.nextToken() );

        String argsSt = args.toString() ;
        StringBuffer buff = new StringBuffer();
        int len = 0 ;
        // Second pass: each '\n' is replaced by line.separator, so "a\nb\n" becomes "a" + sep +
        // "b" + sep. Any text after the last newline is appended at the end.
        while( ( len = argsSt.indexOf( "\n", 0 ) ) !=   -1 )
        {
            buff.append( argsSt.substring( 0, len ) ).append(System.getProperty("line.separator"));
            argsSt = argsSt.substring( len+1, argsSt.length() );
        }

        input = buff.append(argsSt).toString() ;

        return input;
    }
    /**
     * Returns false only on a file write error, a missing lock or a failed server update. File
     * frames overwrite currentFile. Named server objects are sent to the server only when dirty,
     * and otherwise return true without a request. Anything else goes to save-as.
     */
    public boolean doSaveWindow()
    {
        if(objectType == CLIENTOBJECT)
        {
            FileWriter fp;
            try
            {

                fp = new FileWriter(currentFile);
                fp.write( replaceLineSeparator( editor.getText() ) );
                fp.close();
                // Clears the dirty state only after the write and close have succeeded.
                editor.resetStatus( editor.getTextArea() );
                return true;
            }
            catch(Exception e)
            {
                System.out.println("Error in writing the file");
                e.printStackTrace();
                return false;
            }
        }
        else if( currentObj != null && currentObj.getName() != null && !currentObj.getName().equals("") )
        {
            if( !isLocked )
            {
                StandardMessages.showErrorMessage( resources, "RalnetiaError", "ObjectNotLocked");
                return false;
            }
            else if(editor.getTextArea().isDirty())
            {

                // The text is normalized with replaceLineSeparator before upload, and the dirty
                // status is reset only if the update request succeeds.
                if( ReportEditorRequestHelper.requestUpdate(currentObj, replaceLineSeparator(editor.getText()) ) )
                {
                    editor.resetStatus( editor.getTextArea() );
                    return true;
                }
                else return false;
            }
        }
        else
        {
	     // There is no named object to save to, so the user is sent to the save-as flow; the
	     // method returns true whatever that flow does.
	     saveAsWindow();
        }

        return true;
    }

    public void setSelected(boolean b )
    {
        // Any exception from the superclass, such as a vetoed selection, is swallowed. On
        // selection, focus moves to the text area.
        try
        {
            super.setSelected(b);
            if(b) editor.getTextArea().requestFocus();
        }catch(Exception e){}
    }

    public boolean isThisYou(Object obj)
    {
        // Compares by identity with the open script, so file and database frames never match.
        return ( obj != null && obj == reportScriptObj );
    }

    public boolean isPrintable()
    {
        // Printing is offered only when the text area has some text.
        if( !editor.getTextArea().getText().equals(""))
            return true;
        return false;
    }

    public void startPrinting(CPrintable print)
    {
        if(!editor.getTextArea().getText().equals(""))
        {
            // The font object is added before the text area, then each is followed by a new line.
            print.setTitle( editor.getName() );
            print.addObject(editor.getFont());
            print.startNewLine();
            print.addObject( editor.getTextArea() );
            print.startNewLine();
        }
    }

    public int getObjectType()
    {
        return this.objectType;
    }

    /**
     * For a server script with unsaved text, the user is asked to save first. Execution goes ahead
     * only on YES and only if the text is no longer dirty afterwards, meaning the save succeeded.
     * For a file frame, the raw editor text is passed to the execute dialog.
     */
    public void executeScript()
    {
        if( objectType == SERVEROBJECT )
        {
            if( editor.getTextArea().isDirty() )
            {
                if(ReportEditorRequestHelper.doSave(this) == JOptionPane.YES_OPTION )
                {
                        if( editor.getTextArea().isDirty() ) return ;
                }
                else return ;
            }
            ReportScriptRequestHelper.requestExecute(reportScriptObj);
        }
        if(  objectType == CLIENTOBJECT )
        {
            if( viewPane.getAssociatedObj() != null )
            {
                // Targets the server, application and database of the view pane's associated
                // object, or empty strings when there is none.
                ExecuteStringDialog.showDialog( viewPane.getAssociatedObj().getServerName(),
                                    viewPane.getAssociatedObj().getAppName(),
                                    viewPane.getAssociatedObj().getDbName(),
                                    (short) 1,  editor.getText());
            }
            else
            {

				ExecuteStringDialog.showDialog( "", "", "", (short) 1,  editor.getText());
            }
        }
        editor.requestFocus();
    }

    public void setLocked(boolean locked)
    {
        // Callers set this after obtaining the server lock, and saveAsObject sets it after saving
        // to a new script.
        this.isLocked = locked;
    }

    public boolean isLocked()
    {
        // File frames, and frames with neither a file nor an object, always report true. Only
        // server objects report the real flag; doSaveWindow and the close listener read the field
        // directly.
        if(objectType == CLIENTOBJECT) return true;

        if( currentFile == null && currentObj == null ) return true;

        return isLocked;
    }

    /**
     * Connects the frame to the script's owners so that removing the script or one of its owners
     * closes the frame, and renaming one of them updates the names, title and tree root. The owner
     * chain is database, then its application, then its server; otherwise the script's
     * application, then its server. Each adapter and its target are stored for dispose.
     */
    private void addRemoveRenameListeners()
    {
        Application application = null;
        Server serverObj = null;
        if( reportScriptObj == null ) return ;

        final Database dbObj = reportScriptObj.getOwnerAsDatabase();
        if(dbObj != null)
        {
            application = dbObj.getApplication();
            serverObj = application.getServer();
        }
        else
        {
            application = reportScriptObj.getOwnerAsApplication();
            serverObj = application.getServer();
        }
        // Copied into a final local so the anonymous listeners below can capture it.
        final Application appObj = application;

        if(serverObj != null)
        {
            listenedServer = serverObj;
            serverObj.addServerListener(serverAdapter = new ServerAdapter()
            {
                public void serverApplicationRemoved(ServerEvent evt)
                {
                    // Closes only when the application removed from the server is this script's
                    // application.
                    if(evt.getAuxilliary() == appObj)
                        doDefaultCloseAction();
                }
            });
        }

        if(appObj != null)
        {
            listenedApp = appObj;
            appObj.addApplicationListener( appAdapter = new ApplicationAdapter()  {
                public void applicationRenamed(ApplicationEvent e) {
                    // Both associated objects are updated before the title is rebuilt, because
                    // setTitleString reads currentObj.
                    associatedObj.setAppName( e.getApplication().getName());
                    currentObj.setAppName( e.getApplication().getName());
                    setTitleString();
                    viewPane.renameMemberTreeRoot(associatedObj.getAppName(),associatedObj.getDbName());
                }

                public void applicationDatabaseRemoved(ApplicationEvent e) {
                    // dbObj is the script's owning database, or null when an application owns the
                    // script.
                    if( e.getAuxilliary() == dbObj )
                    doDefaultCloseAction();
                }

                public void applicationReportScriptRemoved( ApplicationEvent e)
                {
                    if( e.getAuxilliary() == reportScriptObj )
                    doDefaultCloseAction();
                }
            });
        }

        if( dbObj != null)
        {
            listenedDb = dbObj;
            dbObj.addDatabaseListener( dbAdapter = new DatabaseAdapter() {
                public void databaseReportScriptRemoved(DatabaseEvent e)
                {
                    if( e.getAuxilliary() == reportScriptObj )
                        doDefaultCloseAction();
                }
                public void databaseRenamed( DatabaseEvent e)
                {
                   associatedObj.setDbName( e.getDatabase().getName());
                   currentObj.setDbName( e.getDatabase().getName());
                   setTitleString();
                   viewPane.renameMemberTreeRoot(associatedObj.getAppName(),associatedObj.getDbName());
                }
            });
        }

        if( reportScriptObj != null)
        {
            listenedScript = reportScriptObj;
            reportScriptObj.addListener( scriptAdapter = new NamedObjectAdapter()  {
               public void objectRenamed(NamedObjectEvent e)
               {
                   associatedObj.setName( e.getNamedObject().getName() );
                   currentObj.setName( e.getNamedObject().getName() );
                   setTitleString();
                   viewPane.renameMemberTreeRoot(associatedObj.getAppName(),associatedObj.getDbName());
               }
            });
        }
    }

    public void dispose()
    {
         // Each listener registered on an owner is removed before the references are cleared, so
         // owner events stop reaching a disposed frame. After this, isModified returns false
         // because editor is null.
         if( listener != null ) removeVetoableChangeListener( listener );
         listener = null;
         if( listenedServer != null ) listenedServer.removeServerListener( serverAdapter );
         if( listenedApp != null ) listenedApp.removeApplicationListener( appAdapter );
         if( listenedDb != null ) listenedDb.removeDatabaseListener( dbAdapter );
         if( listenedScript != null ) listenedScript.removeListener( scriptAdapter );
         listenedServer = null;
         listenedApp = null;
         listenedDb = null;
         listenedScript = null;
         reportScriptObj = null;
         currentObj = null;
         associatedObj = null;
         topPanel = null;
         viewPane = null;
         topEastPanel = new JPanel();
         editor = null;
         reportMenu = null;
         currentFile = null;
         resources = null;
         // The superclass dispose runs last, after all of this frame's references are cleared.
         super.dispose();
    }

    /**
     * Builds the save-as panels on the given tabbed pane, restricted to the "rep" type. The
     * default directory is the view pane's database if it can be found, otherwise its application.
     * The last tab is selected at the end.
     */
    public void initSaveAsDialogComponents(JTabbedPane tabbedPane)
    {
        saveAsUtil = new SaveAsUtil( this , tabbedPane);
        ArrayList fileTypeList = new ArrayList();
        fileTypeList.add( "rep" );
        saveAsUtil.setFileTypes( fileTypeList);
        saveAsUtil.addPanels();
        if( viewPane.getAssociatedObj() != null ) {
               Database oldDatabase = UIFactory.locateDatabase(viewPane.getAssociatedObj().getServerName(),
                                                               viewPane.getAssociatedObj().getAppName(),
                                                               viewPane.getAssociatedObj().getDbName());
                if(oldDatabase != null)
                        saveAsUtil.setDefaultDirectory(oldDatabase);
                else
                {
                        Application applicationObj = UIFactory.locateApplication(viewPane.getAssociatedObj().getServerName(),
                                                                                 viewPane.getAssociatedObj().getAppName());

                      if(applicationObj != null)
                         saveAsUtil.setDefaultDirectory( applicationObj);
                }
        }
        tabbedPane.setSelectedIndex( tabbedPane.getTabCount() - 1 );
    }

    public void setFocusComponent()
    {
        // Does nothing until initSaveAsDialogComponents has created saveAsUtil.
        if(saveAsUtil != null)
         saveAsUtil.setFocusComponent();
    }

    /**
     * Handles both targets the save-as dialog can return. A File switches the frame to file mode,
     * and a DefaultReportScript switches it to that server script. Title and dirty state are
     * refreshed only if the save succeeded.
     */
    public void saveAsObject(Object object)
    {
        boolean result = false;

        if( object instanceof File ) {
            File selectedFile = (File)object;

            // The check is case-sensitive, so "out" becomes "out.rep" and "out.REP" becomes
            // "out.REP.rep".
            if( !(selectedFile.getPath().endsWith(".rep")) ) {
               selectedFile = new File( (new StringBuffer().append(selectedFile.getPath()).append(".rep")).toString() );
            }
            try {
                FileWriter fw = new FileWriter( selectedFile );
		        fw.write(replaceLineSeparator( editor.getText() ) );
                fw.close();

                // Once the text is in the file, the lock on the previously open server script is
                // released.
                if( objectType == SERVEROBJECT && reportScriptObj != null && isLocked() )
                   ReportScriptRequestHelper.requestUnlock(reportScriptObj);

            } catch ( Exception e ) { return ; }
            result = true;
            currentFile = selectedFile;
            objectType = CLIENTOBJECT;
	        editor.getTextArea().setEditable(true);
        }
        if( object instanceof DefaultReportScript )
        {
            // The text is uploaded to the chosen script first; the frame only switches to that
            // script if the upload succeeds.
            result = ReportEditorRequestHelper.requestUpdate( new AssociatedObject( (DefaultReportScript)object ) ,
                                                       replaceLineSeparator(editor.getText()) );
            if(result)
            {
                if( reportScriptObj != null && isLocked() )
                   //the script gets unlocked if its already opened from the server..
                   ReportScriptRequestHelper.requestUnlock(reportScriptObj);

                // Both associated objects are rebuilt from the new script and the view outline is
                // reassociated, so later saves and the title point to it.
                objectType = SERVEROBJECT;
                reportScriptObj = (DefaultReportScript) object ;
                currentObj = new AssociatedObject( reportScriptObj );
                associatedObj = new AssociatedObject( reportScriptObj );
                viewPane.doAssociateOutline( associatedObj );
                // The newly saved script is treated as locked so later doSaveWindow calls may
                // update it.
                setLocked(true);
                editor.getTextArea().setEditable(true);
            }
        }
        if( result )
        {
            setTitleString();
            editor.resetStatus( editor.getTextArea() );
        }
        repaint();
	}

    public Font getEditorFont() {
        return editorFont;
    }
    public void setEditorFont(Font font) {
        // Writes the static field, so the new font applies to every frame.
        this.editorFont= font;
    }

    /**
     * Vetoes a frame close when the user cancels the save prompt. It reacts only to the "closed"
     * property going from Boolean.FALSE to Boolean.TRUE, compared by identity.
     */
    class CloseListener implements VetoableChangeListener {

        public void vetoableChange(PropertyChangeEvent e)
                                                throws PropertyVetoException
        {
            if (e.getPropertyName().equals("closed") == false)
                return;

            // A single skip: the flag is cleared so the next close is checked again.
            if( alreadyCheckedforSave )
            {
                alreadyCheckedforSave = false;
                return;
            }

            // The listener is registered only on this frame, so the source is this
            // ReportEditorFrame.
            Component source = (Component) e.getSource();
            Boolean oldValueWasNotClosed = (Boolean) e.getOldValue();
            Boolean newValueIsClosed = (Boolean) e.getNewValue();

            if (oldValueWasNotClosed != Boolean.FALSE ||
                newValueIsClosed != Boolean.TRUE) {
                return;
            }

            int result = 0 ;
            if( editor.getTextArea().isDirty() )
            {
                // Throwing the veto keeps the frame open with its text unchanged.
                result = ReportEditorRequestHelper.doSave((ReportEditorFrame)source);
                if( result == JOptionPane.CANCEL_OPTION  )
                    throw new PropertyVetoException("close cancelled", e);
            }

            // A locked server script is unlocked on close, whether the user saved or discarded the
            // changes.
            if( isLocked && objectType == SERVEROBJECT && result!=JOptionPane.CANCEL_OPTION)
            {
                //unlock the file if locked
                ReportScriptRequestHelper.requestUnlock(reportScriptObj);
                setLocked(false);
            }
        }

    }
}

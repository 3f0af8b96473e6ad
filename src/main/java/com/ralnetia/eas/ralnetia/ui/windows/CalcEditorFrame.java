/*
 * Provides a desktop internal frame for editing a calc script that comes from a local file, a
 * server calc script object or a database context. A constructor records the source, then jbInit
 * builds a horizontal split with the member view on the left and the text editor on the right,
 * adds the toolbar and menu, sets the title, and registers the close listener and the rename and
 * removal listeners. Saving depends on objectType: client text is written to currentFile, while a
 * server script is updated only while the frame holds its lock, and an unnamed one goes to
 * save-as. saveAsObject can move a frame between client and server mode. On close, a vetoable
 * listener offers to save dirty text and releases the server lock, and dispose detaches the owner
 * listeners.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.client.intf.CDesktopPane;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationEvent;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseAdapter;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseEvent;
import com.ralnetia.eas.ralnetia.defs.event.NamedObjectAdapter;
import com.ralnetia.eas.ralnetia.defs.event.NamedObjectEvent;
import com.ralnetia.eas.ralnetia.defs.event.ServerAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ServerEvent;
import com.ralnetia.eas.ralnetia.ui.CalculationRequestHelper;
import com.ralnetia.eas.ralnetia.ui.SaveAsUtil;
import com.ralnetia.eas.ralnetia.ui.calcscript.CalcEditorRequestHelper;
import com.ralnetia.eas.ralnetia.ui.calcscript.CalcEditorTextFrame;
import com.ralnetia.eas.ralnetia.ui.calcscript.CalcMenu;
import com.ralnetia.eas.ralnetia.ui.calcscript.CalcToolBar;
import com.ralnetia.eas.ralnetia.ui.editor.AssociatedObject;
import com.ralnetia.eas.ralnetia.ui.editor.RalnetiaObjectDialog;
import com.ralnetia.eas.ralnetia.ui.editor.ExecuteStringDialog;
import com.ralnetia.eas.ralnetia.ui.editor.ViewSplitPane;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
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

/**
 *
 * This class implements a Calc Script editor.
 *
 */
public class CalcEditorFrame extends EInternalFrame
{
    /**
     * These are the two values of objectType. Client means the text is backed by a local file, and
     * server means it is backed by a calc script on a server.
     */
    public static final int CLIENTOBJECT = 0;
    public static final int SERVEROBJECT = 1;
    private static final String HELPREFERENCE_KEY = "HelpReference";

    /**
     * This field is static, so the font read and written by getEditorFont and setEditorFont is
     * shared by every frame, not held per instance.
     */
    private static Font editorFont = null;

    /**
     * This is the script being edited, or null for file, database and untitled frames. isThisYou
     * and the listener setup read it, and saveAsObject can replace it.
     */
    private DefaultCalcScript           calcScriptObj = null;
    /**
     * associatedObj feeds the view pane and currentObj names the save and title target. With a
     * script they are two separate objects built from it; with a database they are one instance.
     * The rename listeners update both.
     */
    private AssociatedObject            associatedObj = null;
    private AssociatedObject            currentObj = null;

    /**
     * This counter is shared by all frames and starts at 1. Every setTitleString call on an
     * untitled frame takes the next number, so titles read Untitled1, Untitled2.csc and so on.
     */
    public  static int                  instanceCount = 1;

    private JSplitPane                  topPanel = null;
    private ViewSplitPane               viewPane = null;
    private JPanel                      topEastPanel = new JPanel();
    private CalcEditorTextFrame         editor = null;
    private CalcMenu                    calcMenu = null;
    private int                         objectType = SERVEROBJECT;
    private File                        currentFile = null;
    private ResourceBundle              resources = null;
    /**
     * When set, the next "closed" change skips the save prompt and the unlock, and the listener
     * clears the flag again.
     */
    private boolean                     alreadyCheckedforSave = false;
    /**
     * This flag records whether the frame holds the server lock. doSaveWindow and CloseListener
     * read it directly, while isLocked() adds defaults on top of it.
     */
    private boolean                     isLocked = false;
    /**
     * This holds the database passed to the Object constructor, and jbInit uses it to fill the
     * member tree and build the associated object.
     */
    private Object                      dbObject = null;

    /**
     * This stays null until initSaveAsDialogComponents runs, and setFocusComponent does nothing
     * while it is null.
     */
    private SaveAsUtil saveAsUtil = null;

    // The objects addRemoveRenameListeners listens to and its listeners, kept so dispose can remove them.
    private Server                      listenedServer = null;
    private ServerAdapter               serverAdapter = null;
    private Application                 listenedApp = null;
    private ApplicationAdapter          appAdapter = null;
    private Database                    listenedDb = null;
    private DatabaseAdapter             dbAdapter = null;
    private DefaultCalcScript           listenedScript = null;
    private NamedObjectAdapter          scriptAdapter = null;

    /**
     * A script that already has an open editor frame is not opened again.
     */
    public static void installNewFrame(Object databaseCalcScriptObj)
    {
        CDesktopPane cDesktopPane = ConsoleManager.getConsoleInstance().getDesktopPane();
        // The Object overload is the only one that checks for an existing frame; the Database,
        // File and no-argument overloads always open a new one.
        if ( cDesktopPane.doesFrameExistFor( CalcEditorFrame.class, databaseCalcScriptObj, true ) )
        {
            return;
        }

        CalcEditorFrame calcEditorFrame = new CalcEditorFrame( databaseCalcScriptObj );
        cDesktopPane.addFrame(calcEditorFrame);
    }

    public static void installNewFrame(Database database)
    {
        CalcEditorFrame calcEditorFrame = new CalcEditorFrame( database );
        ConsoleManager.getConsoleInstance().getDesktopPane().addFrame(calcEditorFrame);
    }

    public static void installNewFrame()
    {
        // The null literal matches both the File and the Object constructor, and Java picks the
        // more specific File one. With a null file only jbInit runs, so the frame stays a server
        // object titled like "Untitled3.csc".
        CalcEditorFrame calcEditorFrame = new CalcEditorFrame( null );
        ConsoleManager.getConsoleInstance().getDesktopPane().addFrame(calcEditorFrame);
    }

    public static void installNewFrame(File selectedFile)
    {
        CalcEditorFrame calcEditorFrame = new CalcEditorFrame(selectedFile);
        ConsoleManager.getConsoleInstance().getDesktopPane().addFrame(calcEditorFrame);
    }

    public static void installOpenFrame()
    {
        // Nothing is opened here directly; only the object dialog is shown.
        new RalnetiaObjectDialog( ConsoleManager.getConsoleInstance().getFrameComponent(), null, null, 0, 0 );
    }

    /**
     * Opens a local file as a client object. The whole file is read, in as many read calls as
     * needed, into a buffer sized from its length, so the length must fit in an int.
     */
    public CalcEditorFrame(File file)
    {
        try
        {
            // jbInit runs before the file is read, with no script or database set. Its
            // setTitleString therefore uses the server branch and takes an Untitled number before
            // the path title replaces it.
            jbInit();
            if ( file != null )
            {
                objectType = CLIENTOBJECT;
                // For an empty file the buffer has length zero, the loop never runs and the text
                // is "". A length above Integer.MAX_VALUE casts to a negative size, which throws
                // and is caught below.
                char[] buffer = new char[(int)file.length()];
                FileReader fReader = new FileReader( file );
                int total = 0;
                int count;
                // The loop ends when the buffer is full or read returns -1 at end of file. Only
                // total characters are kept, so a 10-byte file that decodes to 8 characters yields
                // an 8-character string.
                while ( total < buffer.length
                        && ( count = fReader.read( buffer, total, buffer.length - total ) ) > 0 )
                {
                    total += count;
                }
                fReader.close();
                if (editor != null)
                {
                    editor.setText(new String(buffer, 0, total));
                    editor.initializeEditor(this);
                }

                currentFile = file;
                setTitleString();
            }
        }
        catch( Exception e )
        {
            // Failures are only printed. The frame is still returned and added to the desktop in
            // whatever state the exception left it.
            e.printStackTrace();
        }
    }

    public CalcEditorFrame(Object userObject)
    {
        try
        {
            // The source must be classified before jbInit, because jbInit reads calcScriptObj and
            // dbObject to choose how the view pane is built.
            if ( userObject instanceof DefaultCalcScript )
            {
                calcScriptObj = (DefaultCalcScript)userObject;
            }
            else if ( userObject instanceof Database )
            {
                dbObject = userObject;
            }
            else
            {
                // Any other argument, including a null typed as Object, leaves both fields null,
                // so an empty server-type frame is built.
                System.out.println("the object is not of required type :: DefaultCalcScript");
            }
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void jbInit() throws Exception
    {
        super.jbInit();
        this.setMinimumSize(new Dimension(300, 300));
        resources = ResourceUtilities.getBundle(getClass(),Locale.getDefault());

        // Two distinct AssociatedObject instances are built from the same script, which is why
        // each rename listener updates both of them.
        if( calcScriptObj != null )
        {
            associatedObj = new AssociatedObject( calcScriptObj );
            currentObj = new AssociatedObject( calcScriptObj );
        }
        helpAction.setDefaultURL( ResourceUtilities.getStringSafely( resources, HELPREFERENCE_KEY ) );

        // At this point associatedObj is non-null only when a script was supplied, since the
        // database case creates it after the view pane.
        editor = new CalcEditorTextFrame(associatedObj,this);
        this.setPreferredSize(new Dimension(500, 450));
        this.setBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(134, 134, 134)));
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().setBackground( java.awt.Color.blue );

        if ( associatedObj == null )
        {
            // Without a script the view pane gets a fresh AssociatedObject(0). For a database the
            // pane then builds the associated object, and currentObj shares that same instance.
            viewPane = new ViewSplitPane(new AssociatedObject(0),editor,JSplitPane.VERTICAL_SPLIT);
            if ( dbObject != null && dbObject instanceof Database )
            {
                viewPane.initializeMemberTree( ((Database)dbObject) );

                associatedObj = viewPane.createAssociatedObject( 0, (Database)dbObject );
                currentObj = associatedObj;
            }
        }
        else
        {
            // With a script the view pane is built around associatedObj, and the member tree is
            // initialized from it.
            viewPane = new ViewSplitPane(associatedObj,editor,JSplitPane.VERTICAL_SPLIT);
            viewPane.initializeMemberTree();
        }
        topEastPanel.setLayout(new GridBagLayout());
        topEastPanel.setToolTipText("");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        topEastPanel.add(editor,gbc);

        // The split takes the member view on the left and the editor panel on the right, with
        // continuous layout enabled.
        topPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,true,viewPane, topEastPanel);

        // The toolbar and the menu receive the same editor and view pane, so their actions work on
        // this frame's text and tree.
        m_toolbar = new CalcToolBar(this,editor,viewPane);
        calcMenu = new CalcMenu(this,editor,viewPane);

        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(topPanel, BorderLayout.CENTER);
        this.pack();
        // This must follow the creation of the editor and the loading of resources, because
        // setTitleString uses both.
        setTitleString();

        addVetoableChangeListener(new CloseListener());
        // This returns at once when no script is set, so file, database and untitled frames get no
        // owner listeners.
        addRemoveRenameListeners();

    }
    public Component[] getFrameMenus()
    {
        return calcMenu.getFrameMenus();
    }

    public boolean isSaveable()
    {
        return true;
    }

    /**
     * Dirtiness comes from the text area. After dispose clears editor, this reports false.
     */
    public boolean isModified()
    {
        if(editor!=null)
        {
            return editor.getTextArea().isDirty();
        }
        else
            return false;
    }

    public void saveWindow()
    {
        doSaveWindow();
        repaint();
    }

    /**
     * Every carriage return is removed, then every line feed is replaced by the platform line
     * separator. For example, "a\r\nb\n" becomes "a\nb\n" and then "a\r\nb\r\n" on Windows. A lone
     * "\r" just disappears, so "a\rb" becomes "ab".
     */
    private String replaceLineSeparator(String aString)
    {
        int position = 0;
        String tempBuffer = "";
        StringTokenizer st = new StringTokenizer(aString,"\r");
        String buffer = "";
        while (st.hasMoreTokens())
        {
            buffer = buffer + st.nextToken();
        }
        String dataText = buffer;
        while ((position = dataText.indexOf("\n",0)) != -1)
        {
            tempBuffer = tempBuffer + dataText.substring(0, position) + System.getProperty("line.separator");
            dataText = dataText.substring(position + 1, dataText.length());
        }
        tempBuffer = tempBuffer + dataText;
        return tempBuffer;
    }

    /**
     * The method returns whether the save took effect. The dirty status is reset only after a
     * write or update succeeds, so a failed save leaves the text marked modified.
     */
    public boolean doSaveWindow()
    {
        boolean succeeded = false;

        if (objectType == CLIENTOBJECT)
        {
            try
            {
                FileWriter file = new FileWriter(currentFile);
                file.write(replaceLineSeparator(editor.getText()));
                file.close();
                succeeded = true;
                editor.resetStatus(editor.getTextArea());
            }
            catch (Exception e)
            {
                System.out.println("Error in writing the file");
                e.printStackTrace();
            }
        }
        else
        {
            //SERVEROBJECT
            if (currentObj != null && currentObj.getName() != null && !currentObj.getName().equals(""))
            {
                // Without the lock nothing is sent, an error message is shown and false is
                // returned.
                if (isLocked)
                {
                    // Clean text counts as saved without sending any request.
                    if (editor.getTextArea().isDirty())
                    {
                        succeeded = CalcEditorRequestHelper.requestUpdate(currentObj,
                                                 replaceLineSeparator(editor.getText()));
                       if ( succeeded )
                       {
                           editor.resetStatus(editor.getTextArea());
                       }
                    }
                    else
                    {
                        succeeded = true;
                    }
                }
                else
                {
					 StandardMessages.showErrorMessage(resources,"RalnetiaError", "ObjectNotLocked");
                }
            }
            else
            {
                // True is returned here whatever saveAsWindow does. That is why executeScript
                // checks dirtiness again after asking to save.
                saveAsWindow();
                succeeded = true;
            }
        }
        return succeeded;
    }

    public int getObjectType()
    {
        return objectType;
    }

    /**
     * The title is built as the resource "CalcEditor" text plus "[name]". A server script "calc1"
     * in database "Db" of application "App" on "srv" gives "srv:App:Db:calc1". The same name goes
     * to the editor, and startPrinting uses it as the page title.
     */
    private void setTitleString()
    {
        String titleString = resources.getString("CalcEditor") + " ";
        String name = "";
        switch(objectType)
        {
            case CLIENTOBJECT:
                if ( currentFile != null )
                {
                    name = currentFile.getPath();
                }
                else
                {
                    name = "Untitled" + (instanceCount ++);
                }
                break;
            case SERVEROBJECT:
                if ( currentObj != null && ! currentObj.getName().equals("") )
                {
                    String serverName = null;
                    if ( currentObj.isOwnerAsDatabase() )
                    {
                        serverName = currentObj.getServerName()+":"+currentObj.getAppName()+":"+
                                      currentObj.getDbName();
                    }
                    else
                    {
                        serverName = currentObj.getServerName()+":"+currentObj.getAppName();
                    }
                    name = serverName+":"+currentObj.getName();
                }
                else
                {
                    name = "Untitled" + (instanceCount ++) + "." + "csc";
                }
        }
        titleString = titleString + "[" + name + "]";
        setTitle(titleString);
        editor.setName(name);
    }

    /**
     * A dirty server script must be saved first. Only a YES answer goes on, and the dirty check is
     * repeated because the save can fail or fall through to save-as. Client text is sent instead
     * through ExecuteStringDialog, using the view pane's server, application and database names,
     * or empty strings when no object is associated.
     */
    public void executeScript()
    {
        if ( objectType == SERVEROBJECT )
        {
            if ( editor.getTextArea().isDirty() )
            {
                int retVal = CalcEditorRequestHelper.doSave(this);
                if ( retVal != JOptionPane.YES_OPTION )
                {
                    return;
                }
                if ( editor.getTextArea().isDirty() )
                {
                    return;
                }
            }
            CalculationRequestHelper.requestExecute(calcScriptObj);
        }
        if ( objectType == CLIENTOBJECT )
        {
            if ( viewPane.getAssociatedObj() != null )
            {
                ExecuteStringDialog.showDialog( viewPane.getAssociatedObj().getServerName(),
                                                viewPane.getAssociatedObj().getAppName(),
                                                viewPane.getAssociatedObj().getDbName(),
                                                (short) 0,
                                                editor.getText() );
            }
            else
            {
                ExecuteStringDialog.showDialog( "", "", "",
                                                (short) 0,
                                                editor.getText() );
            }
        }
    }

    /**
     * When the frame is selected, focus goes to the text area. Any exception, including a vetoed
     * selection, is swallowed, so the frame can stay unselected without an error.
     */
    public void setSelected(boolean b)
    {
        try
        {
            super.setSelected(b);
            if(b)
            {
                editor.getTextArea().requestFocus();
            }
        }
        catch( Exception e )
        {
        }
    }

    /**
    *
    * Returns true if this frame is editing the given calc script object,
    * otherwise returns false.
    *
    */
    public boolean isThisYou(Object aObject)
    {
        // The test uses reference identity, so it is false for null and for any frame that has no
        // script.
        return ( aObject != null && aObject == calcScriptObj );
    }

    /**
     * Only non-empty text is printable, and startPrinting likewise adds nothing for empty text.
     */
    public boolean isPrintable()
    {
        if ( ! editor.getTextArea().getText().equals( "" ) )
        {
            return true;
        }
        return false;
    }

    public void startPrinting( CPrintable pageObj )
    {
        if ( ! editor.getTextArea().getText().equals( "" ) )
        {
            pageObj.setTitle( editor.getName() );
            pageObj.addObject( editor.getFont() );
            pageObj.startNewLine();
            pageObj.addObject( editor.getTextArea() );
            pageObj.startNewLine();
        }
    }

    public void setLocked(boolean val)
    {
        isLocked = val;
    }

    /**
     * A client object is always reported as locked, and so is a frame with neither a file nor a
     * current object, such as one opened by installNewFrame(). Every other frame reports the
     * stored flag.
     */
    public boolean isLocked()
    {
        if ( objectType == CLIENTOBJECT )
        {
            return true;
        }
        else if ( currentFile == null && currentObj == null )
        {
            return true;
        }
        return isLocked;
    }

    /**
     * The owner chain is found from the script: a database owner supplies the application and
     * server, and otherwise the owning application supplies the server. appObj and dbObj are
     * assigned more than once, so they are not effectively final; the single-assignment copies app
     * and database are what the anonymous listeners capture.
     */
    private void addRemoveRenameListeners()
    {
        Server serverObj = null;
        Application appObj = null;
        Database dbObj = null;

        if ( calcScriptObj == null )
        {
            return;
        }

        dbObj = calcScriptObj.getOwnerAsDatabase();

        if ( dbObj != null )
        {
            appObj = dbObj.getApplication();
            serverObj = appObj.getServer();
        }
        else
        {
            appObj = calcScriptObj.getOwnerAsApplication();
            serverObj = appObj.getServer();
        }

        Application app = appObj;
        Database database = dbObj;
        if ( serverObj != null )
        {
            listenedServer = serverObj;
            // Each adapter is stored in its field as it is registered, so dispose can remove that
            // exact instance later. This one closes the frame when the script's application is
            // removed from the server.
            serverObj.addServerListener(
            serverAdapter = new ServerAdapter()
            {
                public void serverApplicationRemoved(ServerEvent e)
                {
                    if ( e.getAuxilliary() == app )
                        doDefaultCloseAction();
                }
            }
            );
        }
        if ( app != null )
        {
            listenedApp = app;
            app.addApplicationListener(
            appAdapter = new ApplicationAdapter()
            {
                // On an application rename, both associated objects take the new name, the title
                // is rebuilt and the member tree root is renamed.
                public void applicationRenamed(ApplicationEvent e)
                {
                    associatedObj.setAppName(e.getApplication().getName());
                    currentObj.setAppName(e.getApplication().getName());
                    setTitleString();
                    viewPane.renameMemberTreeRoot( associatedObj.getAppName(),
                                                   associatedObj.getDbName() );
                }

                // The frame closes when the database that owns the script is removed; database is
                // null for a script owned by an application.
                public void applicationDatabaseRemoved(ApplicationEvent e)
                {
                    if( e.getAuxilliary() == database )
                        doDefaultCloseAction();
                }

                public void applicationCalcScriptRemoved(ApplicationEvent e)
                {
                    if ( e.getAuxilliary() == calcScriptObj )
                        doDefaultCloseAction();
                }
            }
            );
        }
        if ( dbObj != null )
        {
            listenedDb = dbObj;
            dbObj.addDatabaseListener(
            dbAdapter = new DatabaseAdapter()
            {
                public void databaseCalcScriptRemoved(DatabaseEvent e)
                {
                    if ( e.getAuxilliary() == calcScriptObj )
                        doDefaultCloseAction();
                }

                // On a database rename, both associated objects take the new name, then the title
                // and the tree root follow.
                public void databaseRenamed(DatabaseEvent e)
                {
                    associatedObj.setDbName(e.getDatabase().getName());
                    currentObj.setDbName(e.getDatabase().getName());
                    setTitleString();
                    viewPane.renameMemberTreeRoot( associatedObj.getAppName(),
                                                   associatedObj.getDbName() );
                }
            }
            );
        }
        if ( calcScriptObj != null )
        {
            listenedScript = calcScriptObj;
            calcScriptObj.addListener(
            scriptAdapter = new NamedObjectAdapter()
            {
                // A script rename updates the name in both associated objects and the title, but
                // leaves the tree root as it is.
                public void objectRenamed(NamedObjectEvent e)
                {
                    associatedObj.setName(e.getNamedObject().getName());
                    currentObj.setName(e.getNamedObject().getName());
                    setTitleString();
                }
            }
            );
        }
    }

    /**
     * The listeners added in addRemoveRenameListeners are removed first, so none of them can hit
     * the references cleared here before the superclass dispose.
     */
    public void dispose()
    {
        // Each removal runs only for an owner that was actually listened to. Because the fields
        // are cleared afterwards, a second dispose removes nothing.
        if ( listenedServer != null )
            listenedServer.removeServerListener( serverAdapter );
        if ( listenedApp != null )
            listenedApp.removeApplicationListener( appAdapter );
        if ( listenedDb != null )
            listenedDb.removeDatabaseListener( dbAdapter );
        if ( listenedScript != null )
            listenedScript.removeListener( scriptAdapter );
        listenedServer = null;
        listenedApp = null;
        listenedDb = null;
        listenedScript = null;
        calcScriptObj = null;
        associatedObj = null;
        currentObj = null;
        topPanel = null;
        viewPane = null;
        topEastPanel = null;
        editor = null;
        calcMenu = null;
        currentFile = null;
        resources = null;

        super.dispose();
    }

    /**
     * The save-as panels are added to the tabbed pane and limited to the "csc" type. The default
     * directory is the database, or else the application, located by the view pane's associated
     * names.
     */
    public void initSaveAsDialogComponents(JTabbedPane aTabbedObj)
    {
        saveAsUtil = new SaveAsUtil( this, aTabbedObj );
        ArrayList fileExtens = new ArrayList();
        fileExtens.add( "csc" );
        saveAsUtil.setFileTypes( fileExtens );
        saveAsUtil.addPanels();
        if ( viewPane.getAssociatedObj() != null )
        {
            Database dbObj = UIFactory.locateDatabase( viewPane.getAssociatedObj().getServerName(),
                                                       viewPane.getAssociatedObj().getAppName(),
                                                       viewPane.getAssociatedObj().getDbName() );
            if ( dbObj != null )
            {
                saveAsUtil.setDefaultDirectory( dbObj );
            }
            else
            {
                Application appObj = UIFactory.locateApplication( viewPane.getAssociatedObj().getServerName(),
                                                                          viewPane.getAssociatedObj().getAppName() );

                if ( appObj != null )
                {
                    saveAsUtil.setDefaultDirectory( appObj );
                }
            }
        }
        // The last tab is selected once the panels have been added.
        aTabbedObj.setSelectedIndex( aTabbedObj.getTabCount() - 1 );
    }

    public void setFocusComponent()
    {
        if ( saveAsUtil != null )
            saveAsUtil.setFocusComponent();
    }

    /**
     * Saves the editor text as a local file or as a server calc script. Only a successful save
     * changes the frame's object type, target and title, and resets the dirty status.
     */
    public void saveAsObject( Object target )
    {
        //File object
        boolean successful = false;
        // A missing ".csc" is appended, so "calc" becomes "calc.csc". The suffix check is
        // case-sensitive, so "a.CSC" becomes "a.CSC.csc".
        if ( target instanceof File )
        {
            File file = (File)target;
            if ( !file.getPath().endsWith(".csc") )
            {
                file = new File( file.getPath()+".csc" );
            }
            try
            {
                FileWriter fileObj = new FileWriter( file );
                fileObj.write( replaceLineSeparator( editor.getText() ) );
                fileObj.close();

                //release the server lock if held
                if ( objectType == SERVEROBJECT && calcScriptObj != null && isLocked() )
                {
                    CalculationRequestHelper.requestUnlock(calcScriptObj);
                }
            }
            catch( Exception unknown ) { return; }
            successful = true;
            currentFile = file;
            objectType = CLIENTOBJECT;
            editor.getTextArea().setEditable(true);
        }
        // The text is sent to the chosen script first. Only after that succeeds is any lock on the
        // old script released and the frame switched to the new target, with fresh associated
        // objects, a new outline and the lock flag set.
        if ( target instanceof DefaultCalcScript )
        {
            AssociatedObject aObj = new AssociatedObject( (DefaultCalcScript)target );
            successful = CalcEditorRequestHelper.requestUpdate( aObj, replaceLineSeparator( editor.getText() ) );
            if ( successful )
            {
                if ( calcScriptObj != null && isLocked() )
                {
                    CalculationRequestHelper.requestUnlock(calcScriptObj);
                }
                objectType = SERVEROBJECT;
                calcScriptObj = (DefaultCalcScript)target;
                currentObj = new AssociatedObject( calcScriptObj );
                associatedObj = new AssociatedObject( calcScriptObj );
                viewPane.doAssociateOutline( associatedObj );
                setLocked( true );
                editor.getTextArea().setEditable(true);
            }
        }
        // A target that is neither a File nor a script leaves successful false, so only the
        // repaint runs.
        if ( successful )
        {
            setTitleString();
            editor.resetStatus( editor.getTextArea() );
        }
        repaint();
    }

    public Font getEditorFont()
    {
        return editorFont;
    }

    public void setEditorFont(Font font)
    {
        editorFont = font;
    }

    /**
     * This listener vetoes a close when the user cancels the save prompt, which keeps the frame
     * open.
     */
    class CloseListener
    implements VetoableChangeListener
    {
        public void vetoableChange( PropertyChangeEvent aChange )
        throws PropertyVetoException
        {
            if( aChange.getPropertyName().equals( "closed" ) )
            {
                if ( alreadyCheckedforSave )
                {
                    alreadyCheckedforSave = false;
                    return;
                }
                Component sourceComp = (Component)aChange.getSource();
                Boolean oldVal = (Boolean)aChange.getOldValue();
                Boolean newVal = (Boolean)aChange.getNewValue();
                // The check compares by identity with the Boolean constants, so it acts only when
                // the event carries those exact objects for a false-to-true change.
                if ( ( oldVal == Boolean.FALSE ) && ( newVal == Boolean.TRUE ) )
                {
                    int result = 0;
                    if ( editor.getTextArea().isDirty() )
                    {
                        // Only a cancel answer vetoes the close. Yes and no answers both let it go
                        // on.
                        result = CalcEditorRequestHelper.doSave((CalcEditorFrame)sourceComp);
                        if ( result == JOptionPane.CANCEL_OPTION )
                            throw new PropertyVetoException( "close cancelled", aChange );
                    }
                    // The lock is released whether or not the text was saved; answering no, for
                    // example, discards the edits and still unlocks.
                    if ( isLocked && objectType == SERVEROBJECT && result != JOptionPane.CANCEL_OPTION )
                    {
                        CalculationRequestHelper.requestUnlock( calcScriptObj );
                        setLocked( false );
                    }
                }
            }
        }
    }
}

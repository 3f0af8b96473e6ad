/*
 * Shows the locks held on a server, an application or a database in a read-only table inside an
 * internal frame. The constructor resolves the server, application and database from the object
 * the window was opened for. initObjectInfo turns them into scope properties, which
 * LocksRequestHelper.showLockInfo uses to fetch the lock rows. The rows live in lInfo, and every
 * display path rebuilds the table model from that array, so header sorting reorders lInfo in place
 * before redisplay. The remove button uses the row indices gathered by the selection listener to
 * index lInfo directly, sends one removal request per row, then reloads.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.LocksRequestHelper;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.CloseButton;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.email.EmailAttachment;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.utils.HTMLDoc;
import com.ralnetia.eas.utils.TableUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

public class LocksFrame extends EInternalFrame {

  JTable locksTable = new JTable();
  JTableHeader th;
  /**
   * Integer view-row indices of the current selection, kept in ascending order by the selection
   * listener and read by the remove action.
   */
  ArrayList selectionList = new ArrayList();
  JButton removeBtn;
  JButton refreshBtn;
  JPanel tablePanel;
  ResourceBundle resource = null;
  /**
   * Scope properties (servername, appname, dbname) set by initObjectInfo; they also serve as the
   * defaults for each removal request.
   */
  Properties params       = new Properties();
  /**
   * Rows last shown in the table. Column 1 holds the application and database text; index 4, which
   * lies beyond the four named columns, holds the login id used for removal.
   */
  String[][] lInfo        = null;
  Object userObj          = null;
  Server server           = null;
  Application app         = null;
  Database db             = null;

  /**
   * isCellEditable rejects every cell, so the table only displays and selects lock rows.
   */
  static class LockModel extends DefaultTableModel {
    private LocksFrame frame;

    public LockModel(LocksFrame frame, String [][] data, String[] names) {
      super(data, names);
      this.frame = frame;
    }

    public boolean isCellEditable( int row, int col ) {
      return false;
    }
  }


  /**
   * The most specific type wins: a Database yields its application and that application's server,
   * and an Application yields its server. These fields must be set before jbInit, because
   * initObjectInfo builds the title and the request properties from them. Any exception during
   * setup is printed and leaves the frame partly built.
   */
  public LocksFrame( Object userObj ) {
    super( userObj );
    this.userObj = userObj;
    try {
      super.jbInit();
      if ( userObj instanceof Server ) {
        server = (Server)userObj;
      }
      else if ( userObj instanceof Application ) {
        app      = (Application)userObj;
        server   = app.getServer();
      }
      else if ( userObj instanceof Database  ) {
        db      = (Database)userObj;
        app     = db.getApplication();
        server  = app.getServer();
      }
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }


  /**
   * Order matters. The bundle loads first because initObjectInfo and the panels read strings
   * through it. getBasePanel creates the header and buttons that initListeners attaches to, and
   * initialize fetches the data last. A failed bundle load is swallowed and leaves resource null.
   */
  public void jbInit() {
    this.setPreferredSize( new Dimension(150, 300) );
    this.setTitle("Title");

    try {
      resource = ResourceUtilities.getBundle( this.getClass() , Locale.getDefault() );
    }  catch ( Exception x ) {}

    initObjectInfo();

    getContentPane().add( getBasePanel() );

    initListeners();
    initialize();
  }


  private JPanel getBasePanel() {
    JPanel p = new JPanel();
      p.setLayout( new BoxLayout( p, BoxLayout.Y_AXIS ) );
      p.add( getLocksTable() );
      p.add( Box.createRigidArea(new Dimension(0,10)) );
      p.add( getBtnPanel() );
    return p;
  }


  /**
   * Returns the scroll pane that wraps the table, not the table itself. The table starts with a
   * placeholder model of one empty row until initialize supplies real data.
   */
  private Component getLocksTable() {
    JScrollPane scrollPane = new JScrollPane(locksTable);

    LocksFrame.LockModel tm = new LocksFrame.LockModel(this, new String [][] {{}}, getColNames() );
    locksTable.setModel(tm);

    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
    renderer.setPreferredSize(new Dimension(100,30));

    locksTable.setSelectionMode(
                ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
    th = locksTable.getTableHeader();


    th.setToolTipText(getString("SortCol"));

    return scrollPane;
  }


  private JPanel getBtnPanel(){
    JPanel p = new JPanel();
    p.setPreferredSize(new Dimension(150, 40));

    removeBtn = new JButton("Remove_Lock");
    removeBtn.setPreferredSize(new Dimension(110, 30));

    refreshBtn = new JButton("Refresh");
    refreshBtn.setPreferredSize(new Dimension(110, 30));

    JComponent closeBtn = new CloseButton(false);
    JComponent helpBtn = new HelpButton(RalnetiaUtilities.getContextHelpResources(this),
                                                "LocksWindow");

    closeBtn.setPreferredSize(new Dimension(110, 30));
    helpBtn.setPreferredSize(new Dimension(110, 30));

    // The two buttons are built with resource keys as their text and are handed to localizeWindow
    // together with the bundle.
    LocalizeUtils.localizeWindow( resource, this, new Component[]{removeBtn,refreshBtn} );

    p.add(removeBtn);
    p.add(refreshBtn);

    p.add(closeBtn);
    p.add(helpBtn);

    return p;
  }


  public void initListeners() {
    locksTable.getSelectionModel().addListSelectionListener(
      new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          ListSelectionModel lsm = (ListSelectionModel)e.getSource();

          selectionList.clear();
          if (!lsm.isSelectionEmpty()) {
            int minIndex = lsm.getMinSelectionIndex();
            int maxIndex = lsm.getMaxSelectionIndex();
            Integer selObj;
            // Rebuilt from scratch on each change by scanning min to max, so selectionList holds
            // every selected row in ascending order. An empty selection, as after a new model,
            // leaves the list empty.
            for (int i = minIndex; i <= maxIndex; i++) {
              if (lsm.isSelectedIndex(i)) {
                selObj =  new Integer(i);
                selectionList.add(selObj);
              }
            }
          }
        }
      }
    );

    th.addMouseListener( new MouseAdapter() {
      public void mouseClicked( MouseEvent e ) {
        int viewCol   = locksTable.getColumnModel().getColumnIndexAtX(e.getX());
        int col       = locksTable.convertColumnIndexToModel(viewCol);
        // getColumnIndexAtX gives -1 for a click beyond the last column, and
        // convertColumnIndexToModel passes negative indexes through, so such clicks are ignored.
        // Only single clicks sort.
        if ( e.getClickCount() == 1 && col != -1 ) {

          // a shift-click sorts descending
          boolean ascending = (e.getModifiers() & InputEvent.SHIFT_MASK)==0;

          sort(lInfo,col, ascending);
          updateTableString(lInfo);
        }
      }
    });

    removeBtn.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {

      // The selection comes from the list kept by the listener, not from a query of the table at
      // click time.
      int sz = selectionList.size();

      if (sz == 0){
       JOptionPane.showMessageDialog( ConsoleManager.getConsoleInstance().getFrameComponent(),
                                      getString("Select"));
      }
      else {

        int confirmDialog = JOptionPane.showConfirmDialog( ConsoleManager.getConsoleInstance().getFrameComponent(),
                                               getString("Confirm") + "\n" +
                                               getString("Continue"),
                            getString("dialog_title"),
                            JOptionPane.OK_CANCEL_OPTION);

        if (confirmDialog == JOptionPane.OK_OPTION){
          for (int i = 0; i < selectionList.size(); i++){
            int index = ( (Integer) selectionList.get(i) ).intValue();

            // Each request takes the scope properties as defaults, so servername is inherited
            // while loginId, appname and dbname are set per row.
            Properties rmProp = new Properties(getProperties());
            rmProp.setProperty("loginId", lInfo[index][4] );

            // column 1 holds "app / db"
            int indx = lInfo[index][1].indexOf("/");
            int iLen = lInfo[index][1].length();
            // Expects one character on each side of the slash. For "Sample / Basic", indx is 7, so
            // appname is substring(0, 6) = "Sample" and dbname is substring(9, 14) = "Basic". trim
            // drops any extra spaces.
            rmProp.setProperty("appname", lInfo[index][1].substring( 0, indx-1 ).trim() );
            rmProp.setProperty("dbname", lInfo[index][1].substring( indx+2, iLen ).trim() );

            LocksRequestHelper.removeLock(rmProp);
          }
          // The table is reloaded only once, after a removal has been requested for every selected
          // lock.
          refresh();
        }
      }
      }
    });

    refreshBtn.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          refresh();
        }
      }
    );
  }

  /**
   * Fetches with the scope properties set by initObjectInfo; updateTableString stores the result
   * in lInfo.
   */
  public void initialize() {
    updateTableString(LocksRequestHelper.showLockInfo(params));
  }


  public void setProperties(Properties p) {
    this.params = p;
  }


  Properties getProperties() {
    return this.params;
  }


  private void setTableString( String[][] locksString ){
  }


  public void refresh(){
    // Queries with the current scope properties, so a refresh after sourceRenamed uses the new
    // names.
    lInfo = LocksRequestHelper.showLockInfo(getProperties());
    updateTableString(lInfo);
  }


  /**
   * Replaces the whole model rather than updating rows, and keeps the array itself, so later sorts
   * and removals act on exactly what is displayed.
   */
  public void updateTableString( String[][] lInfo ) {
    this.lInfo = lInfo;
    LocksFrame.LockModel tm =
                     new LocksFrame.LockModel(this,lInfo,getColNames());
    locksTable.setModel(tm);
    locksTable.setSize(new Dimension(150, 300));

    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
    renderer.setPreferredSize(new Dimension(100,30));
  }


  /**
   * A Collator for the default locale orders strings by language rules rather than by raw
   * character codes.
   */
  public int compare(String[] a1, String[] a2, int col) {
    return Collator.getInstance().compare( a1[col], a2[col] );
  } 


  public void swap( String[][] data, int a, int b ) {
    String[] tmp = null;
    tmp = data[a];
    data[a] = data[b];
    data[b] = tmp;
  } 


  /**
   * Sorts in place by exchange: each position i is compared with every later row and swapped
   * whenever the pair is out of order. For example, ascending B, A, C becomes A, B, C in the first
   * pass. Equal keys are never swapped. The row count comes from the table model, and a column
   * index at or past the table's column count leaves the data unchanged.
   */
  public void sort( String[][] data, int sortCol, boolean ascending ) {
    int rowCnt = locksTable.getRowCount();
    if ( sortCol < locksTable.getColumnCount() ) {
      for ( int i=0; i<rowCnt; i++ )
        for ( int j=i+1; j<rowCnt; j++ ) {
          if ( ascending && compare(data[i],data[j],sortCol)>0 )
            swap(data,i,j);
          if ( !ascending && compare(data[i],data[j],sortCol)<0 )
            swap(data,i,j);
        }
    }
  }


  public void initObjectInfo() {
    String tmpTitle     = "";
    Properties initInfo = new Properties();

    // The most specific non-null object wins, and unused levels are stored as empty strings. An
    // application window, for example, gets the title suffix " [ server:app ]" and sends an empty
    // dbname.
    if ( db !=null) {
      tmpTitle = " [ " + server.getName() + ":" + app.getName() + ":" + db.getName() + " ]";
      initInfo.setProperty( "servername", server.getName() );
      initInfo.setProperty( "appname", app.getName() );
      initInfo.setProperty( "dbname", db.getName() );
    }
    else if ( app !=null) {
      tmpTitle = " [ " + server.getName() + ":" + app.getName() + " ]";
      initInfo.setProperty( "servername", server.getName() );
      initInfo.setProperty( "appname", app.getName() );
      initInfo.setProperty( "dbname", "" );
    }
    else{
      tmpTitle = " [ " + server.getName() + " ]";

      initInfo.setProperty( "servername", server.getName() );
      initInfo.setProperty( "appname", "" );
      initInfo.setProperty( "dbname", "" );

    }

    setProperties(initInfo);
    setTitle(getString("Title")+tmpTitle);
  }


  /**
   * Rebuilds the title and scope properties from the current names; the table keeps its rows until
   * the next refresh.
   */
  public void sourceRenamed(){
    initObjectInfo();
  }


  public boolean isPrintable() {
    return true;
  }


  /**
   * Hands the current table model to the print job, so the printout matches what is displayed.
   */
  public void startPrinting( CPrintable cp ) {
    cp.addObject( locksTable.getModel() );
  }


  /**
   * Compares identity with the object the window was opened for, not equality.
   */
  public boolean isThisYou( Object sender ) {
    return (userObj == sender);
  }


  /**
   * resource may be null if the bundle failed to load; every lookup goes through getStringSafely.
   */
  private String getString(String name) {
     return ResourceUtilities.getStringSafely(resource, name);
  }


  private String[] getColNames(){
    return new String[]{  getString("User"),
                                       getString("Application_Database"),
                                       getString("Number_of_Blocks_Locked"),
                                         getString("Lock_Duration")
                                   };
  }


  public boolean isEmailable(){
    return true;
  }


  /**
   * Builds an HTML document with the window title as a level-2 heading, a line break and the table
   * rendered as HTML. The document is returned as a single text/html attachment named "Locks.htm".
   */
  public Object[] getObjectsToEmail(){
    HTMLDoc doc = new HTMLDoc();
    doc.setTitle(getTitle());
    doc.addObject(
     HTMLDoc.getHeading(2, HTMLDoc.getStyleText(getTitle(), 1 | 2),
                     0));
    doc.addObject("<br>");
    // The cast holds because every model this frame sets is a LockModel.
    doc.addObject(TableUtilities.getHTML((LockModel)locksTable.getModel()));
    return new Object[] { new EmailAttachment(doc.toString(),
                                "Locks.htm",
                                "text/html",
                                "",
                                "attachment")
    };
  }
}

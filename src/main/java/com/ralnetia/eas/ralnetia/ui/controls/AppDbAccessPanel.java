/*
 * Shows and edits a user's or group's access to server applications, their databases, filters and
 * calculation scripts as a Swing tree that fills in only as its nodes are opened. applyAppDbAccess
 * builds the application level from freshly refreshed properties, sorting the list and storing it
 * back so that tree positions and list indexes agree. Expanding an application requests its
 * database list, and expanding a database loads its filters and calculation scripts. Arrays
 * indexed by application, database and calculation are the state that the combo box listeners
 * share to enable or disable sub-trees. setAppDbAccess reads the selections back, maps labels to
 * access bit values and writes the application list into a target properties object, so it relies
 * on applyAppDbAccess having run first.
 */
package com.ralnetia.eas.ralnetia.ui.controls;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.AppAccess;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.defs.DefaultDatabase;
import com.ralnetia.eas.ralnetia.defs.Definitions;
import com.ralnetia.eas.ralnetia.defs.Group;
import com.ralnetia.eas.ralnetia.defs.GroupProperties;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.defs.UserProperties;
import com.ralnetia.eas.ralnetia.defs.UsrGrpProperties;
import com.ralnetia.eas.ralnetia.ui.ObjectFactory;
import com.ralnetia.eas.ralnetia.ui.UsrGrpRequestHelper;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeCheckBox;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;
import com.ralnetia.eas.ui.ptree.PTreeComboBox;
import com.ralnetia.eas.ui.ptree.PTreeComboBoxNode;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreePath;

// ---------------------------------------------------------------------------------------------------------------

public class AppDbAccessPanel extends JPanel{

    /**
     * Holds the User or Group given to the constructor; isUser tells which cast every other method
     * applies to it.
     */
    Object                  userObj = null;
    /**
     * The UserProperties or GroupProperties last read by getAppAccessList; the sorted lists stored
     * back into it are what setAppDbAccess walks, and while it is null setAppDbAccess does
     * nothing.
     */
    Object                  properties = null;       
    /**
     * Set once applyAppDbAccess has built the tree, so later calls return at once;
     * setAccessRetrieved(false) allows a rebuild.
     */
    boolean                 accessRetrieved = false;
    private User            sessionUser = null;
    /**
     * Stays 0 when there is no session user or it has no properties, and the 0x400 test in
     * applyAppDbAccess then never disables an application.
     */
    private short           sessionUserMaxAccess = 0;
    private boolean         isUser = true;
    String serverStr = "";
    ResourceBundle resources = ResourceBundle.getBundle(
                                "com.ralnetia.eas.ralnetia.ui.windows.resources.UserPropertiesFrame",
                                Locale.getDefault() );
    String appdbAccessPanelStr = "";
    String mesgBoxTitle = "";
    JScrollPane appDbTreePane = null;            // The Tree Panel 
    PTree appDbPTree = null;                     // Tree containing the Applications, Databases, Filters and Calcs
    PTreeLabelNode  appLabelNode = null;         // Application Tree Node
    /**
     * In the arrays below, the first index is the application's position in the sorted application
     * list, the second the database's position in that application's sorted database list, and the
     * third the script's position after sorting.
     */
    PTreeLabelNode  dbLabelNode[] = null;        // Database Tree Node
    PTreeComboBoxNode  allowCalcNode[][] = null;  // Allow Calculation Tree Node 
    PTreeComboBox      allowCalc[][] = null; 
    AppTreeNode        appNameCBNode[] = null;   // Application NameComboBox Tree Node
    PTreeComboBox      appNameCB[] = null;
    DbTreeNode         dbNameCBNode[][] = null;  // Database NameComboBox Tree Node
    PTreeComboBox      dbNameCB[][] = null;      
    PTreeComboBoxNode  filterNameCBNode[][] = null;     // Filter NameComboBox Tree Node
    PTreeComboBox      filterNameCB[][] = null;
    PTreeComboBoxNode  calculationsCBNode[][] = null;   // Calculation NameComboBox Tree Node
    PTreeComboBox      calculationsCB[][] = null;
    /**
     * The third level stays null until its database is expanded and has calculation scripts, which
     * is why setAppDbAccess tests calcEnabledCB[i][j] for null.
     */
    PTreeCheckBoxNode  calcEnabledCBNode[][][] = null;  // Calculation Tree Node
    PTreeCheckBox      calcEnabledCB[][][] = null;
                                    // Tree Node Names for descriptive purposes
    String applicationsStr = resources.getString("applications");
    String dbsStr = resources.getString("databases");
    String filterStr = resources.getString("filter");
    String calcStr = resources.getString("calculations");
    String noneStr = resources.getString("none");
    String allowAllCalcStr = resources.getString("AllowAllCalcs");
    String selectCalcsStr = resources.getString("SelectCalcs");

    Definitions.Permissions permissions = Definitions.createPermissions();
    // ComboBox String fields for Application and Database Acccess
    String accNone = permissions.getString((short) 0);
    String accFilter = permissions.getString((short) 0x110);
    String accRead = permissions.getString((short) 0x111);
    String accWrite = permissions.getString((short) 0x113);
    String accCalc = permissions.getString((short) 0x117);
    String accDbDesign = permissions.getString((short) 0x137);
    String accDbLoad = permissions.getString((short) 0x10);
    String accAppLoad = permissions.getString((short) 0x100);
    String accAppDesign = permissions.getString((short) 0x377);

// -----------------------------------------------------------------------------------------------------------------
    public Object getUserObject(){
        return userObj;
    }

    /**
     * Records the server name, the session user and that user's maximum access; the tree itself is
     * built only later, by applyAppDbAccess.
     */
    public  AppDbAccessPanel(Object userOrGroup){
        try {
            Server server = null;
            if (userOrGroup instanceof User) {
                userObj = (User) userOrGroup;
                server = ((User) userObj).getServer();
            } else if (userOrGroup instanceof Group){
                userObj = (Group) userOrGroup;
                isUser = false;
                server = ((Group) userObj).getServer();
            }
            setLayout(new GridBagLayout());
            // With an argument that is neither User nor Group, server is still null here; the
            // resulting exception is caught below and printed, and the remaining fields keep their
            // defaults.
            serverStr = server.getName();

            sessionUser = server.getSessionUser();
            if (sessionUser == null)
                return;

            UsrGrpProperties usrGrpInfo = sessionUser.getProperties();
            if (usrGrpInfo != null){
                sessionUserMaxAccess = usrGrpInfo.getMaxAccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

// ---------------------------------------------------------------------------------------------------------------
// Maps access values to and from the AppAccess and DbAccess U.I. labels. 

    private short getDbAccessValue(String dbAccess){
        int dbIndex = 0; // By default, none
        if( dbAccess.equalsIgnoreCase( accNone ) ){
            dbIndex = 0;
        }else if(dbAccess.equalsIgnoreCase( accFilter )){
            dbIndex = 0x110;
        } else if (dbAccess.equalsIgnoreCase( accRead)){
            dbIndex = 0x111;
        } else if (dbAccess.equalsIgnoreCase( accWrite)){
            dbIndex = 0x113;
        } else if (dbAccess.equalsIgnoreCase( accCalc)){
            dbIndex = 0x117;
        } else if (dbAccess.equalsIgnoreCase( accDbDesign)){
            dbIndex = 0x137;
        }

        return (short) dbIndex;
    }
    
    /**
     * Picks one label by testing bits in a fixed order: 0x20, then 4, 2, 1 and 0x10. For example
     * 0x137 has 0x20 and gives design, 0x117 lacks 0x20 but has 4 and gives calc, 0x113 gives
     * write and 0x110 gives filter, so each value getDbAccessValue returns maps back to its own
     * label.
     */
    private String getDbAccessString(short dbAccess){
        String dbAccessString = "";
        if ((dbAccess & 0x20) == 0x20)
        {
            dbAccessString = accDbDesign;
        } else if ((dbAccess & 4) == 4)
        {
            dbAccessString = accCalc;
        } else if ((dbAccess & 2) == 2)
        {
            dbAccessString = accWrite;
        } else if ((dbAccess & 1) == 1)
        {
            dbAccessString = accRead;
        } else if ((dbAccess & 0x10) == 0x10)
        {
            dbAccessString = accFilter;
        } else dbAccessString = accNone;
        return dbAccessString; 
    }

    /**
     * Design needs every bit of 0x377; otherwise bit 0x100 alone gives the load label, and any
     * other value gives none.
     */
    private String getAppAccessString(short appAccess){
        String appAccessString = "";
        if ((appAccess & 0x377) == 0x377)
        {
            appAccessString = accAppDesign;
        } else if ((appAccess & 0x100) == 0x100)
        {
            appAccessString = accAppLoad;
        } else appAccessString = accNone;
        return appAccessString;
    }

    /**
     * Reverses getAppAccessString for its three labels; text that matches none of them yields 0.
     */
    private short getAppAccessValue(String appAccess){
        int appIndex = 0; // By default, none

        if( appAccess.equalsIgnoreCase( accNone ) ){
            appIndex = 0;
        }else if(appAccess.equalsIgnoreCase( accAppLoad )){
            appIndex = 0x100;
        } else if (appAccess.equalsIgnoreCase( accAppDesign)){
            appIndex = 0x377;
        }
        return (short) appIndex;
    }

// ---------------------------------------------------------------------------------------------------------------
// Copies the access chosen in the tree back into the given properties object.

    public void setAppDbAccess(Object targetProperties) throws Exception{
        // Must follow applyAppDbAccess, because appNameCB[i] stands for the i-th entry of the
        // sorted list it stored and dbNameCB[i][j] for the j-th entry of the list addDbNodes
        // stored. Entries are changed in place and marked changed only when the chosen label
        // differs from the label of the stored value; the whole list is then set on
        // targetProperties.
        try {
            AppAccess aApp        = null;
            AppAccess.DbAccess aDb= null;
            ArrayList arrayList   = null;

            if(properties == null)
                return;
            
            // The supervisor test reads targetProperties, not the panel's own properties; for a
            // supervisor nothing is written.
            if(isUser){
                arrayList = ((UserProperties) properties).getApps();
                // Don't update anything if we're operating on the supervisor user object.  
                if(((UserProperties) targetProperties).isSupervisor())
                    return;
            } else {
                arrayList = ((GroupProperties) properties).getApps();
                // Don't update anything if we're operating on the supervisor group object.  
                if(((GroupProperties) targetProperties).isSupervisor())
                    return;
            }

            if(arrayList != null){
                int arrayListSize = arrayList.size();
                for(int i=0; i<arrayListSize; i++){
                    aApp = (AppAccess) arrayList.get(i);
                    String sAccess = "" + appNameCB[i].getSelectedItem(); // Set AppAccess value, if changed.
                    // Labels are compared rather than raw values, so a stored value such as 0x300,
                    // which the box shows as load, is left as it is unless the user picks another
                    // label.
                    if ( !getAppAccessString(aApp.getAccess()).equalsIgnoreCase(sAccess))
                    {
                        aApp.setChanged(true);
                        aApp.setAccess(getAppAccessValue(sAccess));
                    }

                    // Database arrays for an application exist only once it has been expanded, so
                    // applications that were never opened keep their stored database access.
                    if (appNameCBNode[i].expanded){
                        ArrayList a = null;
                        if(isUser)
                            a = ((UserProperties) properties).getDbs(aApp.getAppName());
                        else
                            a = ((GroupProperties) properties).getDbs(aApp.getAppName());

                        if (a != null){
                            // An empty list moves on to the next application without calling
                            // setDbs.
                            if(a.size()==0)
                                continue;
                            int arraySize = a.size();
                            for(int j=0; j<arraySize; j++){
                                aDb = (AppAccess.DbAccess) a.get(j);
                                String dbAccess = "" + dbNameCB[i][j].getSelectedItem();  // Set DbAccess, if changed.
                                short dbAccValue= getDbAccessValue(dbAccess);
                                String dbFilter = "" + filterNameCB[i][j].getSelectedItem();
                                // The none label stands for no filter and is stored as an empty
                                // string.
                                if(dbFilter.equalsIgnoreCase(noneStr))
                                    dbFilter="";
                                // A different access label or a different filter marks the entry
                                // changed; the filter comparison ignores case.
                                if( !getDbAccessString(aDb.getAccess()).equalsIgnoreCase(dbAccess) || !dbFilter.equalsIgnoreCase(aDb.getFilterName()))
                                {
                                    aDb.setChanged(true);
                                    aDb.setFilterName(dbFilter);
                                    aDb.setAccess(dbAccValue);
                                }

                                // Calculation settings are rebuilt only for expanded databases,
                                // where the stored list is replaced each time; it stays empty
                                // unless the value has bit 4 without 0x20, which among the six
                                // labels holds only for calc, 0x117.
                                if(dbNameCBNode[i][j].expanded){
                                    ArrayList calcList = new ArrayList();
                                    if((dbAccValue & 0x20) == 0 &&
                                       (dbAccValue & 4) == 4){
                                        // Check users choice of AllowAllCalcs vs. SelectCalcs
                                        boolean bAllowAllCalcs = false;
                                        int j_ComboBoxIndex = allowCalc[i][j].getSelectedIndex();
                                        // Index 0 is the allow-all item that addDbNodes adds
                                        // first.
                                        if(j_ComboBoxIndex == 0)
                                            bAllowAllCalcs = true;
                                        else
                                            bAllowAllCalcs = false;
                                        aDb.setAllowAllCalcs(bAllowAllCalcs);

                                        // Only checked boxes are kept, each named by its node
                                        // caption; the null test covers databases that could not
                                        // be located or had no scripts.
                                        for(int k=0; calcEnabledCB[i][j]!=null && k<calcEnabledCB[i][j].length; k++){
                                            if(calcEnabledCB[i][j][k].isSelected()){
                                                AppAccess.DbAccess.CalcAccess calcAccess = new AppAccess.DbAccess.CalcAccess();
                                                calcAccess.setCalcname(calcEnabledCBNode[i][j][k].getCaption());
                                                calcAccess.setEnabled(true);
                                                calcList.add(calcAccess);
                                            }
                                        }
                                    }
                                    aDb.setCalcs(calcList);
                                }
                            }
                            aApp.setDbs(a);  // store the updated database list on the application entry.
                        }
                    }
                }
            } else {
                return;
            }
            if (isUser)
                ((UserProperties) targetProperties).setApps(arrayList);
            else
                ((GroupProperties) targetProperties).setApps(arrayList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

// -----------------------------------------------------------------------------------------------------------------
// Tree building methods
	private ArrayList initializeTree(){

    	// Clean the panel.
        this.removeAll();

		// Construct the top global label. (Applications)
		{
			// Each call discards the panel's contents and builds a fresh tree rooted at the
			// applications label; the scroll pane fills the panel through weights of 1 and BOTH
			// fill.
			appLabelNode = new PTreeLabelNode(null, true, applicationsStr );
			appDbPTree = new PTree( appLabelNode );
			appDbTreePane = new JScrollPane();
			appDbTreePane.getViewport().add( appDbPTree );
			appDbPTree.setEditable(true);
			appDbPTree.setShowsRootHandles(true);
			add( appDbTreePane, new GridBagConstraints(0,0,1,1,1,1,GridBagConstraints.NORTH,GridBagConstraints.BOTH, new Insets(4,0,0,0),0,0 ) );
		}
        return getAppAccessList();
	}

// Returns an 'ArrayList' of 'AppAccess' entries: GroupProperties and UsrProperties
   
    public ArrayList getAppAccessList() {
        // Refreshes the user or group through UIFactory before reading, then stores the result in
        // properties, which every later method reads and writes; the list returned is the one held
        // there before applyAppDbAccess sorts it.
        ArrayList appArrayList = null;
        if (isUser){
            UIFactory.refreshUserProperties((User) userObj, false, true);
            properties = ((User) userObj).getProperties();
            appArrayList = ((UserProperties) properties).getApps();
        } else{
            UIFactory.refreshGroupProperties((Group) userObj, false, true);
            properties = ((Group) userObj).getProperties();
            appArrayList = ((GroupProperties)properties).getApps();
        }
        return appArrayList;
    }

// Allocates the per-application node arrays and installs the expansion listener.
	private void initializeAppNodes(int appSize)
	{
	// Create an ArrayList/Array of PTreeComboBoxNodes for the Applications.

		appNameCBNode = new AppTreeNode[appSize];
		// Only the first level of each array is sized here; an application's rows are created by
		// initializeDbNodes when it is first expanded, and a database's calculation rows by
		// expandDbNode.
		appNameCB = new PTreeComboBox[appSize];

    	dbLabelNode = new PTreeLabelNode[appSize];
		dbNameCBNode = new DbTreeNode[appSize][];
		dbNameCB = new PTreeComboBox[appSize][];

		filterNameCBNode = new PTreeComboBoxNode[appSize][];
		filterNameCB = new PTreeComboBox[appSize][];

		allowCalcNode = new PTreeComboBoxNode[appSize][];
		allowCalc = new PTreeComboBox[appSize][];

		calcEnabledCB = new PTreeCheckBox[appSize][][];
		calcEnabledCBNode = new PTreeCheckBoxNode[appSize][][];

		// The listener runs before a node opens, so the children it adds are present when the node
		// is shown; label nodes match neither type and are passed by. initializeTree makes a new
		// tree each time, so each tree gets its own listener.
		appDbPTree.addTreeWillExpandListener(new TreeWillExpandListener()
			{
				public void treeWillCollapse(TreeExpansionEvent e){}
				public void treeWillExpand(TreeExpansionEvent e){
					TreePath path = e.getPath();
					Object node = path.getLastPathComponent();

					// Expand a particular Application
					if( node instanceof AppTreeNode )
						expandAppNode( (AppTreeNode) node );

					// Expand a particular Database, if children exist
					else if(node instanceof DbTreeNode){
						// The application name was copied onto the node by buildCalcNode.
						String appName = ((DbTreeNode) node).getAppname();
						expandDbNode( (DbTreeNode) node, appName );
					}
				}
			} // end TreeWillExpandListener()
		);  // end addWillExpandListener()
	}

	// ------------------------------------------------------------------------
	// Called when an application is expanded; fetches its database access list
	// and builds the database sub-nodes.

	private void expandAppNode( AppTreeNode node )
	{
		// The flag is set before the request, so an empty or failed request is not repeated on
		// later expansions, and setAppDbAccess still treats the application as expanded.
		if( node.expanded )
			return;

		node.expanded = true;
		String appName = node.getCaption();
        String userName = "";
        if(isUser)
            userName = ((User) userObj).getName();
        else
            userName = ((Group) userObj).getName();

		ArrayList dbList = UsrGrpRequestHelper.requestUserDatabaseAccess (serverStr, userName, appName, null);
		if( dbList == null || dbList.size() <= 0 )
			return;

		// The fetched list is stored in properties first; addDbNodes then reads it back, sorts it
		// and stores the sorted copy.
		if(isUser)
            ((UserProperties) properties).setDbs(appName, dbList);
		else
            ((GroupProperties) properties).setDbs(appName, dbList);
		// The node's position under the applications root equals i in applyAppDbAccess, since the
		// nodes were added in sorted order, so it selects the same array slots.
		int appIndex = node.getParent().getIndex( node );

        initializeDbNodes(appIndex, dbList.size());
		addDbNodes( appName, appIndex );
	} // end expandAppNode()

	// ------------------------------------------------------------------------
	// Called when a database is expanded

	private void expandDbNode( DbTreeNode node, String appName )
	{
		// Filters, the access listener and the calculation check boxes are created once, on the
		// first expansion of each database.
		if( node.expanded )
			return;

		node.expanded = true;
		String caption = node.getCaption();
		String dbName = caption;
		String filterStr;
		filterStr = noneStr;

		// Add PTreeComboBox(s) for the 'Filters' and 'Calculations' sub-nodes.
		// Perform a server request in order to obtain this data.

		int i = node.getAppIndex();
		int j = node.getDbIndex();
		AppAccess.DbAccess aDb = node.getAppDbAccess();

		// Filter names are listed here, so only opened databases have them loaded.
		getFilterList(filterNameCB[i][j], appName, dbName, aDb.getFilterName() );

		// The access combo reacts to user choices only from here on; before expansion
		// appAccessActionListener applies the same rule. i and j are copied into the listener's
		// own fields.
		dbNameCB[i][j].addActionListener(new ActionListener(){
			final int appIndex = i, dbIndex = j;
			public void actionPerformed(ActionEvent e){
				if(e.getSource() instanceof PTreeComboBox){
					PTreeComboBox cb = (PTreeComboBox) e.getSource();
					int index = cb.getSelectedIndex();
					dbAcccessActionListener(index, appIndex, dbIndex);
					}
				}
			}
		);

		// Fetch all the database calculations
        DefaultDatabase aDB = (DefaultDatabase) UIFactory.locateDatabase(serverStr, appName, aDb.getDbName());
        // If the database cannot be located or has no scripts, the method ends before creating the
        // check boxes, leaving calcEnabledCB[i][j] null, no listener on allowCalc[i][j] and the
        // enable state as addDbNodes set it.
        if (aDB == null) return;

        DefaultCalcScript[] calcs = aDB.getCalcScripts();
        if(calcs == null || calcs.length == 0)
            return;
        // Sorting fixes one order shared by the check box arrays and calcList, so position k in
        // calcList names box k.
        Arrays.sort(calcs, new UsrGrpRequestHelper.MyComparator());

        // Populate the Calculations ArrayList with the names of each calculation script.
        ArrayList calcList = new ArrayList();

        calcEnabledCB[i][j] = new PTreeCheckBox[calcs.length]; 
        calcEnabledCBNode[i][j] = new PTreeCheckBoxNode[calcs.length];

        for(int k=0; k< calcs.length; k++){
            calcEnabledCB[i][j][k] = new PTreeCheckBox("", false);
            calcEnabledCBNode[i][j][k] = new PTreeCheckBoxNode(calcEnabledCB[i][j][k], false, calcs[k].getName() );
            allowCalcNode[i][j].add(calcEnabledCBNode[i][j][k]);
            calcList.add( calcs[k].getName() );
        }

        allowCalc[i][j].addActionListener(new ActionListener(){
            final int appIndex = i, dbIndex = j;
            public void actionPerformed(ActionEvent e){
                if(e.getSource() instanceof PTreeComboBox){
                    calcNodeActionListener(appIndex, dbIndex);
                }
            }
        } );

		ArrayList calcListFromDb = aDb.getCalcs();  // ArrayList of 'DbAccess.CalcAccess' objects

		int enabledCalcPos=-1;
        if (calcListFromDb == null)
            return;

        int calcListFromDbSize = calcListFromDb.size();
        for(int k=0; calcListFromDb != null && k<calcListFromDbSize; k++){
            // Stored scripts are matched to check boxes by name; a name not among the located
            // scripts gives -1 and is skipped.
            enabledCalcPos = calcList.indexOf( ((AppAccess.DbAccess.CalcAccess) calcListFromDb.get(k)).getCalcname() );
            if(enabledCalcPos >= 0)
                calcEnabledCBNode[i][j][enabledCalcPos].setCheckBoxState( true );
        }

        // Re-applies the enable rules for the current access choice now that the calculation nodes
        // exist.
        int index = dbNameCB[i][j].getSelectedIndex();
        dbAcccessActionListener(index, i, j);
	} // end expandDbNode()

	// ------------------------------------------------------------------------
	private void initializeDbNodes(int appIndex, int dbSize)
	{
		// Creates this application's database rows, replacing any earlier ones; each database's
		// calculation row stays null until expandDbNode fills it.
		dbNameCBNode[appIndex] = new DbTreeNode[dbSize];
		dbNameCB[appIndex] = new PTreeComboBox[dbSize];

		filterNameCB[appIndex] = new PTreeComboBox[dbSize];
		filterNameCBNode[appIndex] = new PTreeComboBoxNode[dbSize];

		allowCalc[appIndex] = new PTreeComboBox[dbSize];
		allowCalcNode[appIndex] = new PTreeComboBoxNode[dbSize];

		calcEnabledCB[appIndex] = new PTreeCheckBox[dbSize][];
		calcEnabledCBNode[appIndex] = new PTreeCheckBoxNode[dbSize][];
	}

	// ------------------------------------------------------------------------
	// Sub-routine called to add database sub-nodes; 

	private int addDbNodes( String appName, int appIndex )
	{
        // Returns -1 when the application has no databases and 1 otherwise; expandAppNode does not
        // use the result.
        ArrayList dbLst = null;
        if(isUser)
            dbLst = ((UserProperties) properties).getDbs(appName);
        else
            dbLst = ((GroupProperties)properties).getDbs(appName);
        if (dbLst == null || dbLst.size() == 0)
            return -1;

        // Sorting and storing a new list back into properties makes position i here match index j
        // in setAppDbAccess.
        Object[] a = dbLst.toArray(); 
        Arrays.sort(a, new UsrGrpRequestHelper.MyComparator());
            
        List myList = Arrays.asList(a);
        dbLst = new ArrayList(myList);
        if(isUser)
            ((UserProperties)properties).setDbs(appName, dbLst);
        else
            ((GroupProperties)properties).setDbs(appName, dbLst);

		int dbSize = dbLst.size();
		for(int i=0; dbLst != null && i < dbLst.size(); i++){
			AppAccess.DbAccess aDb = (AppAccess.DbAccess) dbLst.get(i);

            dbNameCB[appIndex][i] = new PTreeComboBox();
			dbNameCBNode[appIndex][i] = new DbTreeNode( dbNameCB[appIndex][i], true, aDb.getDbName() );

            // The application name is written into each DbAccess before buildCalcNode copies it
            // onto the tree node, where the expansion listener reads it; buildCalcNode also reads
            // the node created just above, so that line must come first.
            aDb.setAppName(appName);
			buildCalcNode(aDb, appIndex, i);

			dbLabelNode[appIndex].add( dbNameCBNode[appIndex][i] );

			// Add 'Filter' and 'Calculations' PTreeComboBoxNode(s) to the  database sub-tree
			filterNameCB[appIndex][i] = new PTreeComboBox();
			filterNameCBNode[appIndex][i] = new PTreeComboBoxNode( filterNameCB[appIndex][i], true, filterStr );
            allowCalc[appIndex][i] = new PTreeComboBox();
            allowCalcNode[appIndex][i] = new PTreeComboBoxNode( allowCalc[appIndex][i], true, calcStr);
            // None is added first and so sits at index 0, which getFilterList selects when there
            // is no stored filter; the filter names are appended later, on expansion.
            filterNameCB[appIndex][i].addItem(noneStr);
            allowCalc[appIndex][i].addItem(allowAllCalcStr);
            allowCalc[appIndex][i].addItem(selectCalcsStr);

			// Select 'allow all calcs' or 'select calcs' from the stored flag
            if(aDb.getAllowAllCalcs())
                allowCalc[appIndex][i].setSelectedIndex(0);   // AllowAll Calcs
            else
                allowCalc[appIndex][i].setSelectedIndex(1);   // SelectCalcs


			// Add the filter and calculations PTreeComboBoxNode to the DbTreeNode node.
			dbNameCBNode[appIndex][i].add( filterNameCBNode[appIndex][i] );
			dbNameCBNode[appIndex][i].add( allowCalcNode[appIndex][i] );

			// Re-applies the application's current choice on each pass; at that point only
			// databases 0 to i hang under the label node, and each is passed its own access index.
			appAccessActionListener(appNameCB[appIndex].getSelectedIndex(), appIndex);
		}

		return 1;
	}

	// ------------------------------------------------------------------------
	//  Executes when a database is expanded

	private void getFilterList(PTreeComboBox cb, String appName, String dbName, String defaultFilter )
	{
		try {

            // A null list makes the size call throw, so it takes the same catch path as a failed
            // call; items added before a failure stay in the box.
            ArrayList filters = (ArrayList) ObjectFactory.getFilters (serverStr, appName, dbName);
            for (int i = 0; i < filters.size(); i ++){
                cb.addItem (filters.get(i));
            }
            // A null default selects none. A filter name that is not in the box leaves the current
            // selection as it is. If listing filters fails, the stored filter is added and
            // selected, so that it is kept.
            if(defaultFilter == null)
                cb.setSelectedIndex(0);  // No filter selected, switch to 'None'
            else
                cb.setSelectedItem(defaultFilter);
        } catch( Exception e ) {
            if(defaultFilter != null && defaultFilter.length() > 0){
                cb.addItem(defaultFilter);
                cb.setSelectedItem(defaultFilter);
            }
        }
}

	// ------------------------------------------------------------------------
	// Fills the database access combobox of the DbTreeNode for aDb.

	private void buildCalcNode(AppAccess.DbAccess aDb, int i, int j)
	{
        // Copies the indexes and the DbAccess onto the node so the expansion listener can reach
        // the matching array slots.
        dbNameCBNode[i][j].setAppname(aDb.getAppName());
		dbNameCBNode[i][j].setAppIndex(i);
		dbNameCBNode[i][j].setDbIndex(j);
		dbNameCBNode[i][j].setAppDbAccess(aDb);

		// The order of these six items fixes the indexes dbAcccessActionListener switches on: 0
		// none, 1 filter, 2 read, 3 write, 4 calc, 5 design.
		dbNameCB[i][j].addItem(accNone);
		dbNameCB[i][j].addItem(accFilter);
        dbNameCB[i][j].addItem(accRead);
		dbNameCB[i][j].addItem(accWrite);
		dbNameCB[i][j].addItem(accCalc);
		dbNameCB[i][j].addItem(accDbDesign);

		short dbAccess = aDb.getAccess();
        // Shows the stored value as one label; for example 0x117 selects the calc item.
        dbNameCB[i][j].setSelectedItem( getDbAccessString(dbAccess) );
	}

//-------------------------------------------------------------------------

    public void applyAppDbAccess() throws Exception {
        // Builds the tree only once per retrieval; setAccessRetrieved(false) lets a later call
        // rebuild it from refreshed properties.
        if (accessRetrieved)
            return;
    
        int appCount = 0;

        Cursor curCursor = null;
        Component focusComponent = null;
        // A wait cursor goes on the window's focus owner during the build, and the finally block
        // restores the previous cursor even when building fails.
        Window activeWindow = ConsoleManager.getConsoleInstance().getFrameComponent();
    
        try {
            if(activeWindow != null){
                focusComponent = activeWindow.getFocusOwner();
            }

            if (focusComponent != null)
            {
                curCursor = focusComponent.getCursor();
                focusComponent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));   
                }       

            // Initialize the 'PTree'
            ArrayList arrayList = initializeTree();
            // Returning here leaves accessRetrieved false, so a later call tries again.
            if (arrayList == null)
                return;

            // Applications are sorted and the sorted list stored back, so appNameCB[i] and the
            // i-th list entry name the same application in setAppDbAccess.
            Object[] a = arrayList.toArray(); 
            Arrays.sort(a, new UsrGrpRequestHelper.MyComparator());
            
            List myList = Arrays.asList(a);
            ArrayList appList = new ArrayList(myList);
            if(isUser)
                ((UserProperties)properties).setApps(appList);
            else
                ((GroupProperties)properties).setApps(appList);
            
            appCount = appList.size(); 

            initializeAppNodes(appCount);

            AppAccess aApp = null;
            for(int i=0; i<appCount;i++){
                aApp = (AppAccess) appList.get(i);
                appNameCB[i] = new PTreeComboBox();
                appNameCBNode[i] = new AppTreeNode( appNameCB[i], true, aApp.getAppName());
                // Item order fixes the indexes used below and in appAccessActionListener: 0 none,
                // 1 load, 2 design.
                appNameCB[i].addItem(accNone);
                appNameCB[i].addItem(accAppLoad);
                appNameCB[i].addItem(accAppDesign);
                // The stored bits are reduced to one label through getAppAccessString. For
                // example, 0x377 selects design and 0x137 selects load.
                short appAccess = aApp.getAccess();    
                appNameCB[i].setSelectedItem( getAppAccessString(appAccess) );

                appLabelNode.add( appNameCBNode[i] );
                dbLabelNode[i] = new PTreeLabelNode(null, true, dbsStr);

                appNameCBNode[i].add( dbLabelNode[i] );

                // Databases are editable only under load; none and design disable the whole
                // sub-tree.
                if(appNameCB[i].getSelectedIndex() == 0 || appNameCB[i].getSelectedIndex() == 2)
                    appNameCBNode[i].setDescendantsEnabled(false);
            
                // The loop variable is copied into a final so each listener keeps its own
                // application index.
                final int index = i;
                appNameCB[i].addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                        if(e.getSource() instanceof PTreeComboBox){
                            PTreeComboBox cb = (PTreeComboBox) e.getSource();
                            int index1 = cb.getSelectedIndex();
                            appAccessActionListener(index1, index);
                        }
                    }
                });

                // When the session user's maximum access is not -1 and has bit 0x400, which is
                // 1024, set, an application shown as load is disabled with everything below it.
                if(sessionUserMaxAccess != -1 && ((sessionUserMaxAccess & 0x400) == 1024)
                && appNameCB[i].getSelectedIndex() == 1){    
                    appNameCBNode[i].setEnabled(false);
                    appNameCBNode[i].setDescendantsEnabled(false);
                }
            }
    
            // Set only after every application node exists; an exception before this point leaves
            // it false.
            accessRetrieved = true;

            // The root is a label node, so the will-expand listener passes it by and no database
            // request follows; only the application nodes become visible.
            if (appDbPTree != null)
                // Expand the tree root, triggering events.
                appDbPTree.expandRow(0);

        } catch( Exception e ) {
            e.printStackTrace();
        } finally {  
            if (focusComponent != null){
                focusComponent.setCursor(curCursor);
            }
        }
    } // end applyAppDbAccess()

// -----------------------------------------------------------------------------------------------------------------

    private void calcNodeActionListener(int i, int j){
        // Check boxes are enabled only while the calculations node itself is enabled and select
        // calcs, index 1, is chosen; allow all disables them.
        if(allowCalc[i][j] == null)
            return;

        int act = allowCalc[i][j].getSelectedIndex();

        if(allowCalcNode[i][j].isEnabled() && act != 0)
            allowCalcNode[i][j].setDescendantsEnabled(true);
        else allowCalcNode[i][j].setDescendantsEnabled(false);

        repaint();
    }

// -----------------------------------------------------------------------------------------------------------------

    // Triggered when user interacts with one of the comboboxes for the Apps
    private void appAccessActionListener(int index, int appIndex){
        // For load, enables the application's sub-tree and then re-applies each database's own
        // rule, so inner nodes that its access does not allow are disabled again. Child 0 is the
        // databases label added in applyAppDbAccess; before expansion it has no children and the
        // loop does nothing, and a null combo ends the loop for the remaining databases.
        int dbIndex;
        if(index == 0 || index == 2){
            appNameCBNode[appIndex].setDescendantsEnabled(false); 
        }
        else {
            appNameCBNode[appIndex].setDescendantsEnabled(true); 
            PTreeLabelNode dbRoot = (PTreeLabelNode) appNameCBNode[appIndex].getChildAt(0);
            for (dbIndex= 0; dbIndex < dbRoot.getChildCount(); dbIndex++){
                PTreeComboBoxNode db = (PTreeComboBoxNode) dbRoot.getChildAt(dbIndex);
                JComboBox cb = ((PTreeComboBox) ((PTreeComboBoxNode) dbRoot.getChildAt(dbIndex)).getComboBox());
                if(cb == null)
                    return;
                int selectedIndex = cb.getSelectedIndex();
                dbAcccessActionListener(selectedIndex, appIndex, dbIndex);
            }
        }
        repaint();
    }
    
	// ------------------------------------------------------------------------
    // Triggered when Db combobox item is chosen, disables options of calculation menu.

    private void dbAcccessActionListener(int index, int appIndex, int dbIndex){
        // When the database node is disabled because its application is not on load, all its
        // children are disabled whatever the index. Otherwise index 0 disables filter and
        // calculations; 1, 2, 3 and 5 enable the filter but disable the calculations node and its
        // boxes; and 4 enables both and lets calcNodeActionListener decide the boxes.
        if(dbNameCBNode[appIndex][dbIndex] == null)
            return;
        if (dbNameCBNode[appIndex][dbIndex].isEnabled()){
            if(index == 0){
                dbNameCBNode[appIndex][dbIndex].setDescendantsEnabled(false);
            } else {
                switch (index){
                    case 1 :
                    case 2 :
                    case 3 :
                    case 5 :
                            allowCalcNode[appIndex][dbIndex].setEnabled(false);
                            allowCalcNode[appIndex][dbIndex].setDescendantsEnabled(false);
                            filterNameCBNode[appIndex][dbIndex].setEnabled(true);
                            break;
                    case 4 : allowCalcNode[appIndex][dbIndex].setEnabled(true);
                            filterNameCBNode[appIndex][dbIndex].setEnabled(true);
                            calcNodeActionListener(appIndex, dbIndex);
                } // end switch
            }
        } else {
            dbNameCBNode[appIndex][dbIndex].setDescendantsEnabled(false);
        }
        repaint();
    }

// -----------------------------------------------------------------------------------------------------------------
// Accessor methods
    public void setAccessRetrieved (boolean f){
    // Passing false makes the next applyAppDbAccess rebuild the tree from refreshed properties.
    accessRetrieved = f;
    }

    public boolean getAccessRetrieved (){
    return accessRetrieved;
    }

    public void print(CPrintable printer){
        // Hands the whole tree, as it stands, to the printer; before applyAppDbAccess the tree is
        // null.
        printer.addObject(appDbPTree);
        }

    /**
     * Database node that carries its application name, its two array indexes and its DbAccess, so
     * the expansion listener can find the matching slots; the indexes are -1 until buildCalcNode
     * sets them, and expanded stops repeated loading.
     */
    private static class DbTreeNode extends PTreeComboBoxNode{
        boolean     expanded;
        private String appname; 
        private AppAccess.DbAccess      dbAcc;
        
        private int appIndex, dbIndex;
        DbTreeNode( Object data, boolean un, String cap )
        {
            super( data, un, cap );
            expanded = false;
            appname = "";

            dbAcc = null;

            appIndex = -1;
            dbIndex = -1;
        }

        void setAppname(String appName){this.appname = appName;}
        String getAppname(){return appname;}

        void setAppDbAccess(AppAccess.DbAccess dbAcc){this.dbAcc = dbAcc;}
        AppAccess.DbAccess getAppDbAccess(){return dbAcc;}

        void setAppIndex(int n){ appIndex = n; }
        int getAppIndex(){ return appIndex; }

        void setDbIndex(int n){ dbIndex = n; }
        int getDbIndex(){ return dbIndex; }
    } 
    
    /**
     * Application node whose expanded flag stops repeated database requests and tells
     * setAppDbAccess that this application's database arrays exist.
     */
    private static class AppTreeNode extends PTreeComboBoxNode{

        boolean expanded;
        AppTreeNode( Object data, boolean un, String cap )
        {
            super( data, un, cap );
            expanded = false;
        }
    }
//----------------------------------------------------------------

    public void dispose() 
    {
        // Drops the user, properties, tree, array and label references; the other methods read
        // these fields, so none of them should be called afterwards.
        userObj = null;
        properties = null;
        serverStr = null;
        resources = null;      
        appDbTreePane = null;            
        appDbPTree = null;                    
        appLabelNode = null; 
        dbLabelNode  = null;      
        allowCalcNode = null; 
        allowCalc = null; 
        appNameCBNode = null;   
        appNameCB = null;
        dbNameCBNode = null;
        dbNameCB = null;     
        filterNameCBNode = null;   
        filterNameCB = null;
        calculationsCBNode = null;  
        calculationsCB = null;
        calcEnabledCBNode = null; 
        calcEnabledCB = null;
        permissions = null;
        applicationsStr = null;
        dbsStr = null;
        filterStr = null;
        calcStr = null;
        noneStr = null;
        allowAllCalcStr = null;
        selectCalcsStr = null;
        permissions = null;
        accNone = null;
        accFilter = null;
        accRead = null;
        accWrite = null;
        accCalc = null;
        accDbDesign = null;
        accDbLoad = null;
        accAppLoad = null;
        accAppDesign = null;
    }
} // end class AppDbAccessPanel extends JPanel

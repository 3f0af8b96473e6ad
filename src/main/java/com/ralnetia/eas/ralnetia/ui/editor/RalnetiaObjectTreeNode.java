/*
 * Builds a Swing tree of servers, applications, databases and their calculation or report scripts,
 * with one node kind for each *_NODE constant. Children are created lazily: willExpand runs one
 * add method chosen by the node type. Each add method makes child nodes that carry a domain object
 * as their user object and, except for server nodes, registers each child with the root's
 * ETreeModel under a colon-joined name key. Selection events go through handleValueChanged into
 * setSelection, which writes the selected server, application and database into that shared model
 * and then refreshes the owning dialog. Every method reaches the model through getRoot(), so these
 * nodes must sit under a RalnetiaObjectRootNode.
 */
package com.ralnetia.eas.ralnetia.ui.editor;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.defs.DefaultNamedObject;
import com.ralnetia.eas.ralnetia.defs.DefaultReportScript;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.calcscript.CalcEditorRequestHelper;
import com.ralnetia.eas.ralnetia.ui.editor.etree.ETreeModel;
import com.ralnetia.eas.ralnetia.ui.editor.etree.ETreeNode;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.reportscript.ReportEditorRequestHelper;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * This class is the extension of ETreeNode class.
 */
public class RalnetiaObjectTreeNode extends ETreeNode {
    /**
     * Kind of this node, one of the *_NODE constants.
     */
    private int nodeType = -1;
    /**
     * Node kinds 0 to 9, read by the switches in willExpand and setSelection. Container kinds are
     * the even values and object kinds the odd ones. The default nodeType of -1 matches none of
     * them, so such a node gets no children and changes no selection.
     */
    public static final int SERVERS_CONTAINER_NODE = 0;
    public static final int SERVER_TREE_NODE = 1;
    public static final int APPLICATIONS_CONTAINER_NODE = 2;
    public static final int APPLICATION_TREE_NODE = 3;
    public static final int DATABASES_CONTAINER_NODE = 4;
    public static final int DATABASE_TREE_NODE = 5;
    public static final int CALCSCRIPTS_CONTAINER_NODE = 6;
    public static final int CALCSCRIPT_TREE_NODE = 7;
    public static final int REPORTSCRIPTS_CONTAINER_NODE = 8;
    public static final int REPORTSCRIPT_TREE_NODE = 9;

    private static String imageName = "";

    /**
     * Caption given to nodes built with the no-argument constructor.
     */
    private static String defaultCaption = "Enterprise";

    /**
     * RalnetiaObjectTreeNode constructs an RalnetiaObjectTreeNode.
     */
    public RalnetiaObjectTreeNode() {
        // No user object is set and nodeType stays -1, so willExpand adds nothing under this node
        // and setSelection falls through to its default case for it.
        super(null, true, defaultCaption);

    } // End RalnetiaObjectTreeNode()


    /**
     * RalnetiaObjectTreeNode
     *
     * @param userObject the user object
     * @param allowsChildren
     * @param caption
     * @param type one of the *_NODE constants
     * @param imageName not used
     */
    public RalnetiaObjectTreeNode(Object userObject, boolean allowsChildren, String caption, int type, String imageName) {
        super(userObject, allowsChildren, caption);
        // The type stored here decides which add method willExpand runs and which selection fields
        // setSelection writes; the caller must pass a user object whose class matches it, because
        // later casts depend on that.
        nodeType = type;
    }


    /**
     * willExpand 
     */
    public void willExpand() {
        // Children are built only while this node has none, so expanding it a second time does not
        // query again or add duplicate children.
        if (this.getChildCount() == 0) {
            switch (nodeType) {
                case SERVERS_CONTAINER_NODE:
                    addServers();
                    break;
                case APPLICATIONS_CONTAINER_NODE:
                    addApplications();
                    break;
                case SERVER_TREE_NODE:
                    addApplicationsContainer();
                    break;
                case APPLICATION_TREE_NODE:
                    // Under tree type 1 an application node first gets a calculation-scripts
                    // container, under type 2 a report-scripts container, and under any other type
                    // neither. The databases container is added in every case, so it always comes
                    // after the script container.
                    ETreeModel currentModel = ((RalnetiaObjectRootNode) getRoot()).getModel();
                    if (currentModel.getTreeType() == 1) { 
                        addCalcScriptsContainer();
                    } else if (currentModel.getTreeType() == 2) { 
                        addReportScriptsContainer();
                    }
                    addDatabasesContainer();
                    break;
                case DATABASES_CONTAINER_NODE:
                    addDatabases();
                    break;
                case DATABASE_TREE_NODE:
                    // A database node gets only a script container matching the tree type; for any
                    // other tree type it stays empty.
                    currentModel = ((RalnetiaObjectRootNode) getRoot()).getModel();
                    if (currentModel.getTreeType() == 1) {
                        addCalcScriptsContainer();
                    } else if (currentModel.getTreeType() == 2) {
                        addReportScriptsContainer();
                    }
                    break;
                // The script list is fetched only while the model's tree type still matches the
                // container; otherwise expansion leaves the container empty.
                case CALCSCRIPTS_CONTAINER_NODE:
                    currentModel = ((RalnetiaObjectRootNode) getRoot()).getModel();
                    if(currentModel.getTreeType() == 1) {
                        addCalcScripts();
                    }
                    break;
                case REPORTSCRIPTS_CONTAINER_NODE:
                    currentModel = ((RalnetiaObjectRootNode) getRoot()).getModel();
                    if(currentModel.getTreeType() == 2) {
                        addReportScripts();
                    }
                    break;
            } // End switch(nodeType)
        }

    } // End willExpand()


    /**
     * handleValueChanged 
     *
     * @param e the tree selection event
     */
    public void handleValueChanged(TreeSelectionEvent e) {
        // The caption and the leaf test come from the node at the end of the event path, which may
        // differ from this node.
        RalnetiaObjectTreeNode selectedNode =
            (RalnetiaObjectTreeNode) e.getPath().getLastPathComponent();
        //Set the script name for user entering  
        //from the tree selection event.
        if (selectedNode.isLeaf()) {
            ETreeModel model = ((RalnetiaObjectRootNode) getRoot()).getModel();                
            // The script-type test is made on this node's user object, while the name sent to the
            // dialog is the selected node's caption; the cast requires the model's parent to be a
            // RalnetiaObjectDialog.
            if (this.getUserObject() instanceof DefaultReportScript ||
                this.getUserObject() instanceof DefaultCalcScript) {
                ((RalnetiaObjectDialog)model.getParent()).setObjectName(selectedNode.getCaption());
            }
        }
        // The model's selection is updated for every selection event, whether or not the selected
        // node is a leaf.
        setSelection(e);
    } // End handleValueChanged


    /**
     * addServers 
     */
    public void addServers() {
        // Servers come from UIFactory. Unlike the other add methods, these nodes are added to the
        // tree but not registered with the model through addChild.
        Server[] servers = UIFactory.getServers();
        RalnetiaObjectTreeNode[] serverNodes = null;
        serverNodes = new RalnetiaObjectTreeNode[servers.length];
        ETreeModel currentModel = ((RalnetiaObjectRootNode) getRoot()).getModel();

        for (int i = 0; i < servers.length; ++i) {
            Server server = servers[i];
            // Each server node keeps its Server as user object; addApplicationsContainer passes it
            // down and addApplications casts it back.
            serverNodes[i] = new RalnetiaObjectTreeNode(server, true,
                                                       server.getName(),
                                                       SERVER_TREE_NODE, "<notUsed>.gif");
            add(serverNodes[i]);
        }
    } // End addServers()


    /**
     * addApplicationsContainer
     */
    private void addApplicationsContainer() {
        ETreeModel currentModel = ((RalnetiaObjectRootNode) getRoot()).getModel();
        // The container takes over the server as its user object, so addApplications and
        // setSelection can cast it to Server.
        RalnetiaObjectTreeNode appsContainerNode =
            new RalnetiaObjectTreeNode(this.getUserObject(), true, "Applications",
                                      APPLICATIONS_CONTAINER_NODE, "<notUsed>.gif");
        add(appsContainerNode);
        // The key is the plain text "Applications" with no server name, so it is the same for
        // every server.
        currentModel.addChild(
               "Applications", new TreePath(appsContainerNode.getPath()));
    } // End addApplicationsContainer()


    /**
     * addApplications
     */
    private void addApplications() {
        Application[] apps = null;
        Object userObj = this.getUserObject();
        ETreeModel currentModel = ((RalnetiaObjectRootNode) getRoot()).getModel();

        // A user object that is not a Server gives no children, and a null array from the helper
        // leaves the container empty.
        if (userObj != null && userObj instanceof Server) {
            apps = CalcEditorRequestHelper.getApplications((Server) userObj);
            if (apps == null) {
                return;
            }
            for (int i = 0; i < apps.length; i++) {
                DefaultMutableTreeNode serversNode =
                    new RalnetiaObjectTreeNode(apps[i], true,
                                              apps[i].getName(),
                                              APPLICATION_TREE_NODE, "<notUsed>.gif");
                add(serversNode);
                // The key joins server and application names, for example server "s1" and
                // application "Sample" give "s1:Sample".
                currentModel.addChild(
                       ((Server)userObj).getName() + ':' + apps[i].getName(),
                       new TreePath(serversNode.getPath()));
            }
        }
    } // End addApplications()


    /**
     * addDatabasesContainer
     */
    private void addDatabasesContainer() {
        ETreeModel currentModel = ((RalnetiaObjectRootNode) getRoot()).getModel();
        // The container keeps the Application as its user object, which the cast in the key below
        // and the DATABASES_CONTAINER_NODE case of setSelection both require.
        RalnetiaObjectTreeNode dbContainerNode =
            new RalnetiaObjectTreeNode(this.getUserObject(), true, "Databases",
                                      DATABASES_CONTAINER_NODE, "<notUsed>.gif");
        add(dbContainerNode);
        // For application "Sample" the key is "Sample:Databases", without the server name.
        currentModel.addChild(
               ((Application)getUserObject()).getName() + ':' + "Databases",
               new TreePath(dbContainerNode.getPath()));
    } // End addDatabasesContainer()

    
    /**
     * addDatabases
     */
    private void addDatabases() {
        Database[] dbs = null;
        boolean isLeafNode = false;
        Object userObj = this.getUserObject();
        ETreeModel currentModel = ((RalnetiaObjectRootNode) getRoot()).getModel();

        // Only an Application user object yields database nodes; anything else leaves the
        // container empty.
        if (userObj != null && userObj instanceof Application) {
            dbs = CalcEditorRequestHelper.getDatabases((Application) userObj);
            // The flag is passed as allowsChildren. For tree types 1 and 2 database nodes may hold
            // a script container; for any other type they are built without children allowed.
            if (currentModel.getTreeType() == 1 ||
                currentModel.getTreeType() == 2) {
                
                isLeafNode = true;
            }
            // A null array from the helper adds no children; the flag computed above then goes
            // unused.
            if (dbs == null) {
                return;
            }
            for (int i = 0; i < dbs.length; i++) {
                Database db = dbs[i];
                DefaultMutableTreeNode dbNode =
                    new RalnetiaObjectTreeNode(dbs[i], isLeafNode, db.getName(),
                                              DATABASE_TREE_NODE, "<notUsed>.gif");
                add(dbNode);
                
                // The key names the full chain, for example server "s1", application "Sample" and
                // database "Basic" give "s1:Sample:Basic".
                currentModel.addChild(
                        db.getApplication().getServer().getName() + ':' +
                        db.getApplication().getName() + ':' +
                        db.getName(),
                        new TreePath(dbNode.getPath()));
            } // End for(int i=0; i<dbs.length; i++)
      
        } // End if(userObj!=null && userObj instanceof Application)
    
    } // End addDatabases()


    /**
     * addCalcScriptsContainer
     */
    private void addCalcScriptsContainer() {
        ETreeModel currentModel = ((RalnetiaObjectRootNode) getRoot()).getModel();
     
        // The container can hang under a database or an application node and keeps that owner as
        // its user object, which addCalcScripts later uses to choose how to fetch scripts.
        if(this.getUserObject() instanceof Database) {
            Database  db = (Database)this.getUserObject();
            RalnetiaObjectTreeNode calcContainerNode =
                new RalnetiaObjectTreeNode(this.getUserObject(), true,
                                          "Calculation Scripts",
                                          CALCSCRIPTS_CONTAINER_NODE,
                                          "<notUsed>.gif");
            add(calcContainerNode);
            // For "s1", "Sample" and "Basic" the key is "s1:Sample:Basic:Calculation Scripts".
            currentModel.addChild(
                                db.getApplication().getServer().getName()
                                + ":"
                                + db.getApplication().getName()
                                + ":"
                                + db.getName()
                                + ":"
                                + "Calculation Scripts",
                                new TreePath(calcContainerNode.getPath()));
        } else {
            // Any user object that is not a Database is cast to Application here.
            Application app = (Application)this.getUserObject();
            RalnetiaObjectTreeNode calcContainerNode =
                new RalnetiaObjectTreeNode(this.getUserObject(), true,
                                          "Calculation Scripts",
                                          CALCSCRIPTS_CONTAINER_NODE,
                                          "<notUsed>.gif");
            add(calcContainerNode);
            // For server "s1" and application "Sample" the concatenation gives
            // "s1:SampleCalculation Scripts", with no separator before the caption.
            currentModel.addChild(
                                app.getServer().getName() +
                                ":" +
                                app.getName() +
                                "Calculation Scripts",
                                new TreePath(calcContainerNode.getPath()));
        }
    } // End addCalcScriptsContainer()

    
    /**
     * addCalcScripts
     */
    private void addCalcScripts() {
        // The prefix stays empty if the user object is neither a Database nor an Application;
        // calcScripts then stays null and the method returns before using it.
        String prefix = "";
        DefaultCalcScript[] calcScripts = null;
        Object userObj = this.getUserObject();
        ETreeModel currentModel = ((RalnetiaObjectRootNode) getRoot()).getModel();

        if (userObj == null) {
            return;
        }
        
        if (userObj instanceof Database) {
            Database db = (Database)userObj;
            prefix =
                db.getApplication().getServer().getName()
                + ":" +
                db.getApplication().getName()
                + ":" +
                db.getName();
            // Database-level scripts are fetched with both the owning application and the
            // database.
            calcScripts = CalcEditorRequestHelper.getCalcScripts(db.getApplication(), db);
        } else if (userObj instanceof Application) {
            Application app = (Application)userObj;
            prefix = 
                app.getServer().getName()
                + ":" 
                + app.getName();
            // Application-level scripts are fetched with a null database.
            calcScripts = CalcEditorRequestHelper.getCalcScripts(app, null);
        }
        
        if (calcScripts == null) {
            return;
        }
        for (int i = 0; i < calcScripts.length; i++ ) {
            // Script nodes are created with allowsChildren false. The prefix plus ":" plus the
            // script name gives keys such as "s1:Sample:Basic:calc1".
            DefaultMutableTreeNode calcScriptNode =
                new RalnetiaObjectTreeNode(calcScripts[i], false,
                                          calcScripts[i].getName(), 
                                          CALCSCRIPT_TREE_NODE, 
                                          "<notUsed>.gif");
            add(calcScriptNode);
            currentModel.addChild(
                                  prefix
                                  + ":"
                                  + calcScripts[i].getName(),
                                  new TreePath(calcScriptNode.getPath()));
        } // End for(int i = 0; i<calcScripts.length; i++ ) 
    } // End addCalcScripts()


    /**
     * addReportScriptsContainer
     */
    private void addReportScriptsContainer() {
        ETreeModel currentModel = ((RalnetiaObjectRootNode) getRoot()).getModel();
     
        // The owner, a Database or an Application, becomes the container's user object;
        // addReportScripts and setSelection both branch on it.
        if(this.getUserObject() instanceof Database) {
            Database  db = (Database)this.getUserObject();
            RalnetiaObjectTreeNode reportScriptContainerNode =
                new RalnetiaObjectTreeNode(this.getUserObject(), true,
                                          "Report Scripts",
                                          REPORTSCRIPTS_CONTAINER_NODE,
                                          "<notUsed>.gif");
            add(reportScriptContainerNode);
            // For "s1", "Sample" and "Basic" the key is "s1:Sample:Basic:Report Scripts".
            currentModel.addChild(
                                db.getApplication().getServer().getName()
                                + ":"
                                + db.getApplication().getName()
                                + ":"
                                + db.getName()
                                + ":"
                                + "Report Scripts",
                                new TreePath(reportScriptContainerNode.getPath()));
        } else {
            // Any user object that is not a Database is cast to Application here.
            Application app = (Application)this.getUserObject();
            RalnetiaObjectTreeNode reportScriptContainerNode =
                new RalnetiaObjectTreeNode(this.getUserObject(), true,
                                          "Report Scripts",
                                          REPORTSCRIPTS_CONTAINER_NODE,
                                          "<notUsed>.gif");
            add(reportScriptContainerNode);
            // For server "s1" and application "Sample" the concatenation gives "s1:SampleReport
            // Scripts".
            currentModel.addChild(
                                app.getServer().getName() +
                                ":" +
                                app.getName() +
                                "Report Scripts",
                                new TreePath(reportScriptContainerNode.getPath()));
        } // End if(this.getUserObject() instanceof Database)
    } // End  addReportScriptsContainer()

    
    /**
     * addReportScripts
     */
    private void addReportScripts() {
        String prefix = "";
        Object userObj = this.getUserObject();
        ETreeModel currentModel = ((RalnetiaObjectRootNode) getRoot()).getModel();

        if(userObj == null) {
            return;
        }
        
        // Both stay null unless the user object is one of the expected types, so the helper is
        // then called with two nulls.
        Database db = null;
        Application app = null;
        DefaultMutableTreeNode reportScriptNode = null;
        DefaultReportScript[] reportScripts = null;
        
        // For a database owner the application is taken from the database, so the helper always
        // gets the pair that matches the database.
        if (userObj instanceof Database) {
            db = (Database)userObj;
            app = db.getApplication();
        } else if (userObj instanceof Application) {
            app = (Application)userObj;
        }
        // Passing a null database asks for application-level report scripts, as addCalcScripts
        // does.
        reportScripts = ReportEditorRequestHelper.getReportScripts(app, db);
        
        if(db != null) {
            // The prefix is built before the null check on the result, from the database chain or,
            // failing that, from the application.
            prefix =
                db.getApplication().getServer().getName()
                + ":" +
                db.getApplication().getName()
                + ":" +
                db.getName();
        } else {
            prefix =
                app.getServer().getName()
                + ":"
                + app.getName();
        }
        
        if(reportScripts == null) {
            return;
        }
        
        // Each report script becomes a node without children, keyed as the prefix plus ":" plus
        // its name.
        for(int i = 0; i < reportScripts.length; i++) {
            reportScriptNode =
                new RalnetiaObjectTreeNode(reportScripts[i], false,
                                          reportScripts[i].getName(), 
                                          REPORTSCRIPT_TREE_NODE, 
                                          "<notUsed>.gif");
            add(reportScriptNode);
            currentModel.addChild(
                                  prefix +
                                  ":" +
                                  reportScripts[i].getName(),
                                  new TreePath(reportScriptNode.getPath()));
        } // End for(int i = 0; i < reportScripts.length; i++ )
    } // End addReportScripts()
    

    /**
     * setSelection 
     *
     * @param e the tree selection event
     */
    public void setSelection(TreeSelectionEvent e) {
        // The node to record is taken from the event path, not from this node.
        RalnetiaObjectTreeNode nextNode =
            (RalnetiaObjectTreeNode) e.getPath().getLastPathComponent();
        if (nextNode != null) {
            ETreeModel currentModel = ((RalnetiaObjectRootNode) getRoot()).getModel();

            // Most cases set server, application and database together, so a value from an earlier
            // selection is overwritten with the new value or with null.
            switch (nextNode.nodeType) {
                case SERVERS_CONTAINER_NODE:
                    currentModel.setSelectedServer(null);
                    currentModel.setSelectedApp(null);
                    currentModel.setSelectedDb(null);
                    break;

                // An applications container carries its server as user object, so only the server
                // is selected.
                case APPLICATIONS_CONTAINER_NODE:
                    currentModel.setSelectedServer((Server) nextNode.getUserObject());
                    currentModel.setSelectedApp(null);
                    currentModel.setSelectedDb(null);
                    break;

                // The braces give this case its own scope, so its server and app locals do not
                // clash with the ones declared in the next cases.
                case DATABASES_CONTAINER_NODE: {
                    // A databases container carries its Application; the server is taken from it.
                    Server server = ((Application)nextNode.getUserObject()).getServer();
                    currentModel.setSelectedServer(server);

                    Application app = (Application)nextNode.getUserObject();
                    currentModel.setSelectedApp(app);
                    currentModel.setSelectedDb(null);
                    break;
                }

                case SERVER_TREE_NODE:
                    currentModel.setSelectedServer((Server)nextNode.getUserObject());
                    currentModel.setSelectedApp(null);
                    currentModel.setSelectedDb(null);
                    break;

                case APPLICATION_TREE_NODE:
                    // These locals are scoped to the whole switch body, and the DATABASE_TREE_NODE
                    // case below assigns to them again.
                    Server server = ((Application)nextNode.getUserObject()).getServer();
                    currentModel.setSelectedServer(server);

                    Application app = (Application)nextNode.getUserObject();
                    currentModel.setSelectedApp(app);
                    currentModel.setSelectedDb(null);
                    break;

                case DATABASE_TREE_NODE:
                    Database db = (Database)nextNode.getUserObject();
                    // Server and application are derived from the database, so the three
                    // selections always belong to the same chain.
                    server = ((Database)nextNode.getUserObject()).getApplication().getServer();
                    currentModel.setSelectedServer(server);
                    app = ((Database)nextNode.getUserObject()).getApplication();
                    currentModel.setSelectedApp(app);
                    db = (Database)nextNode.getUserObject();
                    currentModel.setSelectedDb(db);
                    break;

                case CALCSCRIPTS_CONTAINER_NODE:
                    // The container's user object is whatever owner it was built under; if it is
                    // neither type, no selection is changed.
                    if(nextNode.getUserObject() instanceof Database) {
                        Database calcDb = (Database)nextNode.getUserObject();
                        Server calcServer = ((Database)nextNode.getUserObject()).getApplication().getServer();
                        currentModel.setSelectedServer(calcServer);
                        Application calcApp = ((Database)nextNode.getUserObject()).getApplication();
                        currentModel.setSelectedApp(calcApp);
                        calcDb = (Database)nextNode.getUserObject();
                        currentModel.setSelectedDb(calcDb);
                    } else if(nextNode.getUserObject() instanceof Application) {
                        Application calcApp = (Application)nextNode.getUserObject();
                        Server calcServer = ((Application)nextNode.getUserObject()).getServer();
                        currentModel.setSelectedServer(calcServer);
                        currentModel.setSelectedApp(calcApp);
                        currentModel.setSelectedDb(null);
                    }
                    
                    break;

                case CALCSCRIPT_TREE_NODE:
                    // A script's owner comes from the script object itself, not from its position
                    // in the tree.
                    DefaultCalcScript script = (DefaultCalcScript)nextNode.getUserObject();
                    setSelectionForLeafScriptNode(script, currentModel);
                    break;

                case REPORTSCRIPTS_CONTAINER_NODE:
                    // Same owner handling as for the calculation-scripts container.
                    if(nextNode.getUserObject() instanceof Database) {
                        Database reportDb = (Database)nextNode.getUserObject();
                        Server reportServer = ((Database)nextNode.getUserObject()).getApplication().getServer();
                        currentModel.setSelectedServer(reportServer);
                        Application reportApp = ((Database)nextNode.getUserObject()).getApplication();
                        currentModel.setSelectedApp(reportApp);
                        reportDb = (Database)nextNode.getUserObject();
                        currentModel.setSelectedDb(reportDb);
                    } else if(nextNode.getUserObject() instanceof Application) {
                        Application reportApp = (Application)nextNode.getUserObject();
                        Server reportServer = ((Application)nextNode.getUserObject()).getServer();
                        currentModel.setSelectedServer(reportServer);
                        currentModel.setSelectedApp(reportApp);
                        currentModel.setSelectedDb(null);
                    }
                    break;
                    
                case REPORTSCRIPT_TREE_NODE:
                    // Report scripts share the same owner-based selection as calculation scripts.
                    DefaultReportScript reportScript = (DefaultReportScript)nextNode.getUserObject();
                    setSelectionForLeafScriptNode(reportScript, currentModel);
                    break;
                    
                default:
                    break;
            }
            // The test and the cast both apply to the model's parent. The dialog is refreshed
            // only when the model's parent is an RalnetiaObjectDialog.
            if (currentModel.getParent() instanceof RalnetiaObjectDialog) {
                RalnetiaObjectDialog esso = (RalnetiaObjectDialog)currentModel.getParent();
                esso.setSelection();
            }
        }

    } // End setSelection()

    /**
     * setSelectionForLeafScriptNode
     *
     * @param object DefaultNamedObject
     * @param model ETreeModel
     */
    private void setSelectionForLeafScriptNode(DefaultNamedObject object,
                                               ETreeModel model) {
        
        // A database owner is tried first. The application and server are set only when present,
        // so a missing link leaves the earlier value for that field in the model.
        Database db =  object.getOwnerAsDatabase();
        if(db != null) {
            model.setSelectedDb(db);
            if(db.getApplication() != null) {
                model.setSelectedApp(db.getApplication());
                if(db.getApplication().getServer() != null) {
                    model.setSelectedServer(db.getApplication().getServer());
                }
            }
        } else {
            // With no database owner the selected database is cleared. If there is no application
            // owner either, server and application keep their earlier values.
            Application app = object.getOwnerAsApplication();
            if(app != null) {
                model.setSelectedApp(app);
                if(app.getServer() != null) {
                    model.setSelectedServer(app.getServer());
                }
            }
            model.setSelectedDb(null);
        }
        
    }

    /**
     * getNodeType 
     *
     * @return the kind of this node
     */
    public int getNodeType() {
        return nodeType;
    } // End getNodeType()


    /**
     * populateDescendants 
     *
     * @param expandAll passed on to the children
     */
    public void populateDescendants(boolean expandAll) {
        // An ExpandVetoException ends this call quietly: siblings not yet visited at this level
        // are skipped, but the caller's loop goes on.
        try {
            JTree tree = ((RalnetiaObjectRootNode) this.getRoot()).tree;
            // fireTreeWillExpand notifies the tree's TreeWillExpandListeners. The loop below only
            // sees the children that exist after that call.
            tree.fireTreeWillExpand(new TreePath(this.getPath()));

            for (int i = 0; i < this.getChildCount(); i++) {
                RalnetiaObjectTreeNode child = (RalnetiaObjectTreeNode) this.getChildAt(i);
                // Each child is fired here and again at the start of its own recursive call. The
                // expandAll value is only passed on and never read.
                tree.fireTreeWillExpand(new TreePath(child.getPath()));
                child.populateDescendants(expandAll);
            } // End for(0 to childCount)
        } catch (ExpandVetoException ev) {
        }
    } // End populateDescendants()

    /**
     * populateDescendants
     *
     * @param archiveObject
     */
    public void populateDescendants(AssociatedObject archiveObject) {
        try {
            JTree tree = ((RalnetiaObjectRootNode) this.getRoot()).tree;
            // This node is always fired; the filtering below decides only which children are
            // followed.
            tree.fireTreeWillExpand(new TreePath(this.getPath()));

            for (int i = 0; i < this.getChildCount(); i++) {
                RalnetiaObjectTreeNode child = (RalnetiaObjectTreeNode) this.getChildAt(i);

                // Servers and applications are followed only when their names match the archive
                // object, so siblings with other names stay unexpanded.
                if (child.getUserObject() instanceof Server) {
                    Server server = (Server) child.getUserObject();
                    if (server.getName() != null) {
                        if (server.getName().equals(archiveObject.getServerName())) {
                            child.populateDescendants(archiveObject);
                        }
                    }
                } else if (child.getUserObject() instanceof Application) {
                    Application app = (Application) child.getUserObject();
                    if (app.getName() != null) {
                        if (app.getName().equals(archiveObject.getAppName())) {
                            child.populateDescendants(archiveObject);
                        }
                    }
                } else if (child.getUserObject() instanceof Database) {
                    Database db = (Database) child.getUserObject();
                    // Database nodes are followed only for a non-empty target name. For example,
                    // server "s1", application "Sample" and database "" expand s1, Sample and its
                    // containers, but no database.
                    if (db.getName() != null &&
                        archiveObject.getDbName() != null &&
                        !archiveObject.getDbName().equals("")) {
                        if (db.getName().equals(archiveObject.getDbName())) {
                            child.populateDescendants(archiveObject);
                        }
                    }
                } else {
                    // Containers and script nodes have no name filter and are always followed.
                    child.populateDescendants(archiveObject);
                }
            } // End for(0 to childCount)
        } catch (ExpandVetoException ev) {
        }
    } // populateDescendants(AssociatedObject)


    /**
     * populateDescendants
     *
     * @param server
     * @param application
     * @param database
     */
    public void populateDescendants(String server, String application, String database) {
        try {
            JTree tree = ((RalnetiaObjectRootNode) this.getRoot()).tree;
            // Same walk as the archive-object overload, with the three names given directly.
            tree.fireTreeWillExpand(new TreePath(this.getPath()));

            for (int i = 0; i < this.getChildCount(); i++) {
                RalnetiaObjectTreeNode child = (RalnetiaObjectTreeNode) this.getChildAt(i);

                if (child.getUserObject() instanceof Server) {
                    Server svr = (Server) child.getUserObject();
                    if (svr.getName() != null) {
                        // A null server or application name matches no node, because equals(null)
                        // is false, so that branch stops there.
                        if (svr.getName().equals(server)) {
                            child.populateDescendants(server, application, database);
                        }
                    }
                } else if (child.getUserObject() instanceof Application) {
                    Application app = (Application) child.getUserObject();
                    if (app.getName() != null) {
                        if (app.getName().equals(application)) {
                            child.populateDescendants(server, application, database);
                        }
                    }
                } else if (child.getUserObject() instanceof Database) {
                    Database db = (Database) child.getUserObject();
                    // A null or empty database name skips every database node, but containers and
                    // scripts below an application are still followed.
                    if (db.getName() != null && database != null && !database.equals("")) {
                        if (db.getName().equals(database)) {
                            child.populateDescendants(server, application, database);
                        }
                    }
                } else {
                    // Container and script nodes are always followed.
                    child.populateDescendants(server, application, database);
                }
            } // End for(0 to childCount)
        } catch (ExpandVetoException ev) {
        }
    } // End populateDescendants(String, String, String)


    /**
     * handleDoubleClick
     *
     * @param e
     */
    public void handleDoubleClick(MouseEvent e) {
        // Only a leaf reacts to a double click, and only when the model's parent is an
        // AssociateOutline, which then does the work.
        if (this.isLeaf()) {
            ETreeModel model = ((RalnetiaObjectRootNode)getRoot()).getModel();
            if (model.getParent() instanceof AssociateOutline) {
                ((AssociateOutline)model.getParent()).handleAssociateServerObject();
            }
        }
    } // End handleDoubleClick()
    
} // End class RalnetiaObjectTreeNode

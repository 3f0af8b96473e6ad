package com.ralnetia.eas.ralnetia.ui.editor;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.defs.DefaultNamedObject;
import com.ralnetia.eas.ralnetia.defs.DefaultReportScript;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;

import java.util.ResourceBundle;

import javax.swing.JSplitPane;
import javax.swing.tree.TreePath;

/**
 * Split pane holding a MemberListControl (a member tree built from the
 * currently associated outline) on top and a FnTemplateListControl below,
 * both working on the same RalnetiaTextEditor.
 */
public class ViewSplitPane extends JSplitPane {
	public static final int CALCSCRIPT_EDITOR = 0;
	public static final int REPORTSCRIPT_EDITOR = 1;
	public static final int FILTER_EDITOR = 2;
	public static final int FORMULA_EDITOR = 3;

	private Representation representation = null;
	private RalnetiaTextEditor textEditor = null;
	private AssociatedObject associatedObj = null;
	private ResourceBundle resources = null;
	private MemberListControl memberListControl = null;
	private FnTemplateListControl fnTemplateControl = null;
	private int editorType = -1;

	/**
	 * The constructor.
	 * 
	 * @param o
	 *            an Object, which is assumed to be an AssociatedObject.
	 * @param com
	 *            a RalnetiaTextEditor, which may be a JTable, a JTextArea, etc.
	 * @param editorType
	 *            an int
	 */
	public ViewSplitPane(Object o, RalnetiaTextEditor com, int editorType) {
		// Vertical split without continuous layout; the member tree goes on top and the function
		// template list below.
		super(JSplitPane.VERTICAL_SPLIT, false);

		// Proportional location only takes effect once the pane has a size; before that Swing
		// keeps the ratio until the first layout.
		setDividerLocation(0.33D);

		// A non-AssociatedObject argument leaves associatedObj null, and both child controls are
		// then built with null.
		if (o instanceof AssociatedObject) {
			associatedObj = (AssociatedObject) o;
		}

		if (com instanceof RalnetiaTextEditor) {
			textEditor = com;
		}

		// Kept so the function template control can be rebuilt with the same type when the outline
		// changes.
		this.editorType = editorType;

		// creating instances of MemberListControl and FnTemplateListControl
		memberListControl = new MemberListControl(associatedObj, textEditor);
		fnTemplateControl = new FnTemplateListControl(associatedObj, textEditor,
				this.editorType);

		this.setTopComponent(memberListControl);
		this.setBottomComponent(fnTemplateControl);
	}

	/**
	 * Retuns the associatedObj of this class.
	 * 
	 * @return associatedObj an AssociatedObject
	 */
	public AssociatedObject getAssociatedObj() {
		return associatedObj;
	}
	
	/**
	 * Sets the entire member tree to a new Outline or db.
	 * @param path the new db selected
	 */
	public void doAssociateOutline(TreePath path){
		// Assumes the last path component is an RalnetiaObjectTreeNode holding a Database; anything
		// else throws ClassCastException.
		Database selectedDb = (Database)((RalnetiaObjectTreeNode)path.getLastPathComponent()).getUserObject();
		AssociatedObject newAssociatedObj = null;
		if(associatedObj != null){
			// The script type of the current object wins; getScriptMode is used only when nothing
			// is associated yet.
			newAssociatedObj = createAssociatedObject(associatedObj.getScriptType(),selectedDb);
		}else {
			newAssociatedObj = createAssociatedObject(getScriptMode(),selectedDb);
		}
		
		if(newAssociatedObj != null)
			doAssociateOutline(newAssociatedObj);
	}

	/**
	 * Sets the entire member tree to a new Outline.
	 * 
	 * @param associatedObj_
	 *            associatedObj an AssociatedObject
	 */
	public void doAssociateOutline(AssociatedObject associatedObj_) {
		// Order matters: the member tree must be rebuilt before the function template control,
		// which reads the same associatedObj.
		associatedObj = associatedObj_;
		initializeMemberTree();
		doAssociateFunctionTemplate(associatedObj);
	}

	/**
	 * Connects the member tree with the currently associated outline.
	 * 
	 * @param database
	 *            a Database
	 */
	public void initializeMemberTree(Database database) {
		if (database != null) {
			// Building the Representation happens before setData so the member list never shows a
			// half-built outline.
			representation = new Representation(database, false);
			memberListControl.setData(representation);
			
			// Sets the server name from the loaded database, so later lookups use the resolved
			// server.
			if(representation != null)
				associatedObj.setServerName(representation.getDatabase().getApplication().getServer().getName());
			
			// Rebuilt here as well as in doAssociateFunctionTemplate, so a template tree may be
			// built twice per association.
			fnTemplateControl.rebuildFnTemplateTree(associatedObj);
		}
	}
	
	/**
	 * Convenience method
	 */
	public void initializeMemberTree(){
		// Does nothing without a database name; a null name here would throw NullPointerException.
		if(associatedObj != null && associatedObj.getDbName().length() != 0)
			initializeMemberTree(UIFactory.locateDatabase(associatedObj.getServerName(), associatedObj.getAppName(), associatedObj.getDbName()));
	}

	public void renameMemberTreeRoot(String oldName, String newName) {
		memberListControl.renameRootNode(oldName, newName);
	}


	private void doAssociateFunctionTemplate(AssociatedObject newObj){
		// Replaces the bottom component with a fresh control instead of rebuilding the existing
		// one.
		fnTemplateControl = new FnTemplateListControl(newObj, textEditor, editorType);
		this.setBottomComponent(fnTemplateControl);
	}
	
	/**
	 * Creates a new AssociatedObject based on the type (ReportScript
	 * or CalcScript)
	 * 
	 * @param type 0 for a calc script, anything else for a report script
	 * @param selectedDb the owning database
	 * @return the existing associatedObj updated, or a new AssociatedObject
	 */	
	public AssociatedObject createAssociatedObject(int type, Database selectedDb){
		AssociatedObject newAssociatedObj = null;
		DefaultNamedObject databaseObj = null;
		// Only type 0 gives a calc script; filter (2) and formula (3) modes also fall into the
		// report script branch.
		if (type == 0) {
			databaseObj = new DefaultCalcScript();
			databaseObj.setName("");
			databaseObj.setOwner(selectedDb);		
			if (associatedObj == null)
				 newAssociatedObj = new AssociatedObject(databaseObj);
			else {
				// When an object already exists it is reused and mutated, so callers holding it
				// see the new owner and script.
				databaseObj.setName(associatedObj.getName());	
				newAssociatedObj = associatedObj;
				newAssociatedObj.setAssociatedObject(databaseObj);
				
			}	
                       
		} else {
			databaseObj = new DefaultReportScript();
			databaseObj.setName("");
			databaseObj.setOwner(selectedDb);
			if (associatedObj == null)
				newAssociatedObj = new AssociatedObject(databaseObj);
			else {
				databaseObj.setName(associatedObj.getName());
				newAssociatedObj = associatedObj;
				newAssociatedObj.setAssociatedObject(databaseObj);
			}	
		}
		
		return newAssociatedObj;
	}
	
	public int getScriptMode(){
		// Stays -1 for an unknown editor type, which createAssociatedObject treats as a report
		// script.
		int mode = -1;
		
		switch(editorType){
			case CALCSCRIPT_EDITOR: mode = 0; break;
			case FILTER_EDITOR: mode = 2; break;
			case FORMULA_EDITOR: mode = 3; break;
			case REPORTSCRIPT_EDITOR: mode = 1; break;
		}
		
		return mode;
	}
}

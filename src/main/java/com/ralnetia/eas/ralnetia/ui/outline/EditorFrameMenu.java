package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.client.intf.CMenu;
import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.client.intf.CSeparator;
import com.ralnetia.eas.console.OpenDialog;
import com.ralnetia.eas.ralnetia.defs.FileTypeAliasTable;
import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.ui.dlgs.AliasTableExportDialog;
import com.ralnetia.eas.ralnetia.ui.outline.event.AliasTableImportEvent;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 *	The EditorFrameMenu class is the set of <code>CMenu</code>s that
 *	is installed on the editor frame.
 */
public class EditorFrameMenu {
	/**
	 *	The key used to get localized version of the "Edit" menu
	 */
	private static final String EDIT_KEY =				"Edit";
	/**
	 *	The key used to get localized version of the "Undo" menu item.
	 */
	private static final String UNDO_KEY =				"Undo";
	/**
	 *	The key used to get localized version of the "Cut" menu item.
	 */
	private static final String CUT_KEY =				"Cut";
	/**
	 *	The key used to get localized version of the "Copy" menu item.
	 */
	private static final String COPY_KEY =				"Copy";
	/**
	 *	The key used to get localized version of the "Paste Child" menu item.
	 */
	private static final String PASTE_CHILD_KEY =		"PasteChild";
	/**
	 *	The key used to get localized version of the "Paste Sibling" menu item.
	 */
	private static final String PASTE_SIBLING_KEY =		"PasteSibling";
	/**
	 *	The key used to get localized version of the "Delete" menu item.
	 */
	private static final String DELETE_KEY =			"Delete";
	/**
	 *	The key used to get localized version of the "Sort Ascending" menu item.
	 */
	private static final String SORT_ASCENDING_KEY =	"SortChildrenAscending";
	/**
	 *	The key used to get localized version of the "Sort Descending" menu item.
	 */
	private static final String SORT_DESCENDING_KEY =	"SortChildrenDescending";
	/**
	 *	The key used to get localized version of the "Find" menu item.
	 */
	private static final String FIND_KEY =				"Find";
	/**
	 *	The key used to get localized version of the "Replace" menu item.
	 */
	private static final String REPLACE_KEY =			"Replace";
	/**
	 *	The key used to get localized version of the "Add Child" menu item.
	 */
	private static final String ADD_CHILD_KEY =			"AddChild";
	/**
	 *	The key used to get localized version of the "Add Sibling" menu item.
	 */
	private static final String ADD_SIBLING_KEY =		"AddSibling";
	/**
	 *	The key used to get localized version of the "Member Properties" menu item.
	 */
	private static final String MEMBER_PROPERTIES_KEY =	"MemberProperties";

	/**
	 *	The key used to get localized version of the "Outline" menu
	 */
	private static final String OUTLINE_KEY =			"Outline";
	/**
	 *	The key used to get localized version of the "Verify" menu item
	 */
	private static final String VERIFY_KEY =			"Verify";
	/**
	 *	The key used to get localized version of the "Generations" menu item.
	 */
	private static final String GENERATIONS_KEY =		"Generations";
	/**
	 *	The key used to get localized version of the "Levels" menu item.
	 */
	private static final String LEVELS_KEY =			"Levels";
	/**
	 *	The key used to get localized version of the "DTS" menu item.
	 */
	private static final String DTS_KEY =				"DynamicTimeSeries";
	/**
	 *	The key used to get localized version of the "Generate Currency" menu item
	 */
	private static final String GENERATE_CURRENCY_KEY = "GenerateCurrency";
	/**
	 *	The key used to get localized version of the "Export Aliases" menu item
	 */
	private static final String EXPORT_ALIAS_KEY =		"ExportAlias" ;
	/**
	 *	The key used to get localized version of the "Import Aliases" menu item
	 */
	private static final String IMPORT_ALIAS_KEY =		"ImportAlias" ;

	/**
	 *	The <code>ActionListener</code> for the "Undo" menu item.
	 */
	private ActionListener undoAction = new ActionListener() {
		// Every action listener below follows this pattern: it forwards to the source frame, or
		// beeps when none is set, so a menu used without a frame gives audible feedback instead of
		// acting.
		public void actionPerformed(ActionEvent aEvent) {
			if (sourceFrame != null)
				sourceFrame.performUndo();
			else
				Toolkit.getDefaultToolkit().beep();
		}
	};
	/**
	 *	The <code>ActionListener</code> for the "Add Child" menu item.
	 */
	private ActionListener addChildAction = new ActionListener() {
		public void actionPerformed(ActionEvent aEvent) {
			if (sourceFrame != null)
				sourceFrame.performAddChild();
			else
				Toolkit.getDefaultToolkit().beep();
		}
	};
	/**
	 *	The <code>ActionListener</code> for the "Add Sibling" menu item.
	 */
	private ActionListener addSiblingAction = new ActionListener() {
		public void actionPerformed(ActionEvent aEvent) {
			if (sourceFrame != null)
				sourceFrame.performAddSibling();
			else
				Toolkit.getDefaultToolkit().beep();
		}
	};
	/**
	 *	The <code>ActionListener</code> for the "Copy" menu item.
	 */
	private ActionListener copyAction = new ActionListener() {
		public void actionPerformed(ActionEvent aEvent) {
			if (sourceFrame != null)
				sourceFrame.performCopy();
			else
				Toolkit.getDefaultToolkit().beep();
		}
	};
	/**
	 *	The <code>ActionListener</code> for the "Cut" menu item.
	 */
	private ActionListener cutAction = new ActionListener() {
		public void actionPerformed(ActionEvent aEvent) {
			if (sourceFrame != null)
				sourceFrame.performCut();
			else
				Toolkit.getDefaultToolkit().beep();
		}
	};
	/**
	 *	The <code>ActionListener</code> for the "Delete" menu item.
	 */
	private ActionListener deleteAction = new ActionListener() {
		public void actionPerformed(ActionEvent aEvent) {
			if (sourceFrame != null)
				sourceFrame.performDelete();
			else
				Toolkit.getDefaultToolkit().beep();
		}
	};
	/**
	 *	The <code>ActionListener</code> for the "Member Properties" menu item.
	 */
	private ActionListener editPropertiesAction = new ActionListener() {
		public void actionPerformed(ActionEvent aEvent) {
			if (sourceFrame != null)
				sourceFrame.performEditMemberProperties();
			else
				Toolkit.getDefaultToolkit().beep();
		}
	};
	/**
	 *	The <code>ActionListener</code> for the "Find" menu item.
	 */
	private ActionListener findAction = new ActionListener() {
		public void actionPerformed(ActionEvent aEvent) {
			if (sourceFrame != null)
				sourceFrame.performFind();
			else
				Toolkit.getDefaultToolkit().beep();
		}
	};
	/**
	 *	The <code>ActionListener</code> for the "Paste Child" menu item.
	 */
	private ActionListener pasteChildAction = new ActionListener() {
		public void actionPerformed(ActionEvent aEvent) {
			if (sourceFrame != null)
				sourceFrame.performPasteChild();
			else
				Toolkit.getDefaultToolkit().beep();
		}
	};
	/**
	 *	The <code>ActionListener</code> for the "Paste Sibling" menu item.
	 */
	private ActionListener pasteSiblingAction = new ActionListener() {
		public void actionPerformed(ActionEvent aEvent) {
			if (sourceFrame != null)
				sourceFrame.performPasteSibling();
			else
				Toolkit.getDefaultToolkit().beep();
		}
	};
	/**
	 *	The <code>ActionListener</code> for the "Replace" menu item.
	 */
	private ActionListener replaceAction = new ActionListener() {
		public void actionPerformed(ActionEvent aEvent) {
			if (sourceFrame != null)
				sourceFrame.performReplace();
			else
				Toolkit.getDefaultToolkit().beep();
		}
	};
	/**
	 *	The <code>ActionListener</code> for the "Sort Ascending" menu item.
	 */
	private ActionListener sortAscendingAction = new ActionListener() {
		public void actionPerformed(ActionEvent aEvent) {
			if (sourceFrame != null)
				sourceFrame.performSortAscending();
			else
				Toolkit.getDefaultToolkit().beep();
		}
	};
	/**
	 *	The <code>ActionListener</code> for the "Sort Descending" menu item.
	 */
	private ActionListener sortDescendingAction = new ActionListener() {
		public void actionPerformed(ActionEvent aEvent) {
			if (sourceFrame != null)
				sourceFrame.performSortDescending();
			else
				Toolkit.getDefaultToolkit().beep();
		}
	};
	/**
	 *	The <code>ActionListener</code> for the "Verify" menu item.
	 */
	private ActionListener verifyAction = new ActionListener() {
		public void actionPerformed(ActionEvent aEvent) {
			// Verify from the menu always passes true to performVerify.
			if (sourceFrame != null)
				sourceFrame.performVerify(true);
			else
				Toolkit.getDefaultToolkit().beep();
		}
	};
	/**
	 *	The <code>ActionListener</code> for the "Generations" menu item.
	 */
	private ActionListener generationsAction = new ActionListener() {
		public void actionPerformed(ActionEvent aEvent) {
			if (sourceFrame != null) {
				sourceFrame.performEditGenerations();
			} else
				Toolkit.getDefaultToolkit().beep();
		}
	};
	/**
	 *	The <code>ActionListener</code> for the "Levels" menu item.
	 */
	private ActionListener levelsAction = new ActionListener() {
		public void actionPerformed(ActionEvent aEvent) {
			if (sourceFrame != null) {
				sourceFrame.performEditLevels();
			} else
				Toolkit.getDefaultToolkit().beep();
		}
	};
	/**
	 *	The <code>ActionListener</code> for the "DTS" menu item.
	 */
	private ActionListener dtsAction = new ActionListener() {
		public void actionPerformed(ActionEvent aEvent) {
			if (sourceFrame != null) {
				sourceFrame.performEditDTS();
			} else
				Toolkit.getDefaultToolkit().beep();
		}
	};
	/**
	 *	The <code>ActionListener</code> for the "Generate Currency" menu item.
	 */
	private ActionListener currencyAction = new ActionListener() {
		public void actionPerformed(ActionEvent aEvent) {
			if (sourceFrame != null)
				sourceFrame.performCurrencyGeneration();
			else
				Toolkit.getDefaultToolkit().beep();
		}
	};
	/**
	 *	The <code>ActionListener</code> for the "Export Aliases" menu item.
	 */
	private ActionListener exportAliasAction = new ActionListener() {
		// The export dialog is given the current frame's representation. The second argument is
		// passed as null.
		public void actionPerformed(ActionEvent aEvent) {
			AliasTableExportDialog.showDialog(sourceFrame.getRepresentation(), null) ;
		}
	};
	/**
	 *	The <code>ActionListener</code> for the "Import Aliases" menu item.
	 */
	private ActionListener importAliasAction = new ActionListener() {
		// The frame is taken at the moment the item is chosen, since the field may differ from
		// when the listener was built.
		public void actionPerformed(ActionEvent aEvent) {
			EditorFrame sourceFrame = EditorFrameMenu.this.sourceFrame ;
			OpenDialog dlg = new OpenDialog(FileTypeAliasTable.class) ;
			DialogUtils.centerDialog(dlg) ;
			
			// The selected object is read right after setVisible returns and is handed unchanged
			// to the import.
			dlg.setVisible(true);
			Object ds = dlg.getSelectedObject();
			Representation rep = sourceFrame.getRepresentation() ;
			// importAliasTable fills this buffer. Its text is used to build the AliasTable only
			// when the import returns true.
			StringBuffer buf = new StringBuffer() ;
			// The import event is raised only on success. A false result leaves the representation
			// untouched.
			if (Transport.importAliasTable(rep, ds, buf) == true)
				rep.eventTaken(AliasTableImportEvent.create(rep, new AliasTable(buf.toString())));
		}
	};

	/**
	 *	The <code>EditorFrame</code> that this was built for.
	 */
	private EditorFrame sourceFrame = null; 

	/**
	 *	The EditMenu is the <code>CMenu</code> for the "Edit" menu.
	 */
	private EditMenu editMenu = null;
	/**
	 *	The OutlineMenu is the <code>CMenu</code> for the "Outline" menu.
	 */
	private OutlineMenu outlineMenu = null;

	/**
	 *	The constructor loads all <code>CSeparator</code>s, 
	 *	<code>CMenuItem</code>s, and <code>CMenus</code>s onto
	 *	the <code>EditorFrame</code> specified.
	 */
	public EditorFrameMenu(EditorFrame anEditorFrame) {
		// The frame must be stored before the menus are built, because their items' listeners and
		// menuSelected read it through this object.
		sourceFrame = anEditorFrame;

		// The menus get ids 1 and 3, and the frame is passed as the object each menu and its items
		// are tied to.
		editMenu = new EditMenu(	this,
									EDIT_KEY,
									1,
									anEditorFrame
								);
		outlineMenu = new OutlineMenu(	this,
										OUTLINE_KEY,
										3,
										anEditorFrame
									);

		// The bundle is looked up for this class in the default locale. The same lookup is
		// repeated in EditMenu.menuSelected, so both must use one bundle.
		ResourceBundle editorFrameResources = ResourceUtilities.getBundle(getClass(),Locale.getDefault()) ;
		// The menu titles are localized first, then each menu's item list. Only items placed in
		// allItems get their text localized here.
		LocalizeUtils.localizeMenu(editorFrameResources, new Component [] { editMenu, outlineMenu }) ;

		LocalizeUtils.localizeMenu(editorFrameResources, editMenu.allItems) ;
		LocalizeUtils.localizeMenu(editorFrameResources, outlineMenu.allItems) ;
	}

	/**
	 * A new array is returned on every call, holding the Edit menu before the Outline menu.
	 */
	public Component[] getMenus() {
		return new Component[] {editMenu, outlineMenu};
	}


	/**
	 * The Edit menu builds its items, lays them out with separators, and refreshes their enabled
	 * state from the frame each time it opens.
	 */
	private static class EditMenu extends CMenu
						implements MenuListener {

		private EFMItem 	undoItem, cutItem, copyItem, pasteChildItem, 
							pasteSiblingItem, deleteItem,
							sortAscendingItem, sortDescendingItem,
							findItem, replaceItem, addChildItem,
							addSiblingItem, propertiesItem;

		private Component[]	allComponents = null;
		private CMenuItem[]	allItems = null;
		private final EditorFrameMenu	frameMenu;

		public EditMenu( EditorFrameMenu edMenu, String text, int id, Object rep) {
			super(text, id, rep);

			frameMenu = edMenu;

			// Item ids are grouped by tens, matching the separator ids. For example, separator 10
			// is followed by cut, copy, paste child, paste sibling and delete as 11 to 15, and
			// separator 20 is followed by the sort items 21 and 22.
			undoItem = new EFMItem(	frameMenu,
									UNDO_KEY,
									null,
									0,
									frameMenu.undoAction
								);
			cutItem = new EFMItem(	frameMenu,
								  	CUT_KEY,
									null,
									11,
									frameMenu.cutAction
								);
			copyItem = new EFMItem(	frameMenu,
									COPY_KEY,
									null,
									12,
									frameMenu.copyAction
								);
			pasteChildItem = new EFMItem(	frameMenu,
											PASTE_CHILD_KEY,
											null,
											13,
											frameMenu.pasteChildAction
										);
			pasteSiblingItem = new EFMItem(	frameMenu,
											PASTE_SIBLING_KEY,
											null,
											14,
											frameMenu.pasteSiblingAction
										);
			deleteItem = new EFMItem(	frameMenu,
										DELETE_KEY,
										null,
										15,
										frameMenu.deleteAction
										);
			sortAscendingItem = new EFMItem(	frameMenu,
												SORT_ASCENDING_KEY,
												null,
												21,
												frameMenu.sortAscendingAction
											);
			sortDescendingItem = new EFMItem(	frameMenu,
												SORT_DESCENDING_KEY,
												null,
												22,
												frameMenu.sortDescendingAction
											);
			findItem = new EFMItem(	frameMenu,
									FIND_KEY,
									null,
									31,
									frameMenu.findAction
								  );
			replaceItem = new EFMItem(	frameMenu,
										REPLACE_KEY,
										null,
										32,
										frameMenu.replaceAction
									 );
			addChildItem = new EFMItem(	frameMenu,
										ADD_CHILD_KEY,
										null,
										41,
										frameMenu.addChildAction
									);
			addSiblingItem = new EFMItem(	frameMenu,
											ADD_SIBLING_KEY,
											null,
											42,
											frameMenu.addSiblingAction
										);
			propertiesItem = new EFMItem(	frameMenu,
											MEMBER_PROPERTIES_KEY,
											null,
											51,
											frameMenu.editPropertiesAction
										);

			// This array sets the visual order, separators included. allItems below holds only the
			// menu items that are localized, owned and toggled.
			allComponents = new Component[] {undoItem, new CSeparator(10),
											cutItem, copyItem,
											pasteChildItem, pasteSiblingItem,
											deleteItem, new CSeparator(20),
											sortAscendingItem, sortDescendingItem,
											new CSeparator(30), findItem,
											new CSeparator(40),
											addChildItem, addSiblingItem,
											new CSeparator(50), propertiesItem};

			allItems = new CMenuItem[] {undoItem,cutItem,copyItem,pasteChildItem,
											pasteSiblingItem,deleteItem,sortAscendingItem,
											sortDescendingItem,findItem,addChildItem,
											addSiblingItem,propertiesItem};

			for (int i=0;i < allComponents.length;i++)
				add(allComponents[i]);
			// Each item is given the frame as both owner and user object, the same object the menu
			// itself was built with.
			for (int i=0;i < allItems.length;i++) {
				allItems[i].setOwner(rep);
				allItems[i].setUserObject(rep);
			}
			// The menu listens to itself, so menuSelected runs each time it is opened.
			addMenuListener(this);
		}

		/**
		 * Every item in allItems is disabled first, so any item the frame's update calls do not
		 * re-enable stays disabled. With no source frame the whole list stays disabled.
		 */
		public void menuSelected(MenuEvent aEvent){
			for (int i=0;i < allItems.length;i++)
				allItems[i].setEnabled(false);

			// The Undo text is reset to its plain localized label each time the menu opens, before
			// the frame's updateUndoItem gets a chance to change it.
			ResourceBundle editorFrameResources = ResourceUtilities.getBundle(frameMenu.getClass(),Locale.getDefault()) ;
			String undoStringUC = ResourceUtilities.getStringSafely(editorFrameResources, UNDO_KEY); 
			undoItem.setText(undoStringUC) ;

			// The field is read into a local once, so every update below works on the same frame
			// even if the field is reassigned.
			EditorFrame curFrame = frameMenu.sourceFrame;
			if (curFrame != null) {
				curFrame.updateUndoItem(undoItem);
				curFrame.updateCutItem(cutItem);
				curFrame.updateCopyItem(copyItem);
				curFrame.updateDeleteItem(deleteItem);
				// findItem is passed here and again to updateSearchItems below. Whatever the later
				// call sets is what the user sees.
				curFrame.updateFindItem(findItem);
				curFrame.updatePasteItems(pasteChildItem,pasteSiblingItem);
				curFrame.updateSortItems(sortAscendingItem,sortDescendingItem);
				curFrame.updateSearchItems(findItem,replaceItem);
				curFrame.updateAddItems(addChildItem,addSiblingItem);
				curFrame.updateMemberPropertiesItem(propertiesItem) ;

				Representation curRep = curFrame.getRepresentation();
				curRep.getOutlineModel().getDimensions();
			}
		}

		/**
		 * Nothing needs undoing when the menu closes. The next opening recomputes every state.
		 */
		public void menuDeselected(MenuEvent aEvent){}
	 	public void menuCanceled(MenuEvent aEvent){}
	}


	/*
	 * This menu contains additional actions that are used
	 * on a cube outline.
	 */
	private static class OutlineMenu extends CMenu
						implements MenuListener {

		private EFMItem verifyItem, generationsItem, levelsItem,
						dtsItem, currencyItem, exportAliasItem, importAliasItem ;

		private Component[] allComponents = null;
		private CMenuItem[]	allItems = null;
		private final EditorFrameMenu	frameMenu;

		public OutlineMenu(EditorFrameMenu edMenu, String text, int id, Object rep) {
			super(text,id,rep);

			frameMenu = edMenu;

			// Verify uses id 1, ahead of separator 10. The later groups start at 11, 21 and 31.
			verifyItem = new EFMItem(	frameMenu,
									VERIFY_KEY,
									null,
									1,
									frameMenu.verifyAction
								  );
			generationsItem = new EFMItem(	frameMenu,
											GENERATIONS_KEY,
											null,
											11,
											frameMenu.generationsAction
										  );
			levelsItem = new EFMItem(	frameMenu,
										LEVELS_KEY,
										null,
										12,
										frameMenu.levelsAction
									);
			dtsItem = new EFMItem(	frameMenu,
									DTS_KEY,
									null,
									13,
									frameMenu.dtsAction
								 );
			currencyItem = new EFMItem(	frameMenu,
										GENERATE_CURRENCY_KEY,
										null,
										21,
										frameMenu.currencyAction
									  );
			exportAliasItem = new EFMItem(	frameMenu,
										EXPORT_ALIAS_KEY,
										null,
										31,
										frameMenu.exportAliasAction
									  );
			importAliasItem = new EFMItem(	frameMenu,
										IMPORT_ALIAS_KEY,
										null,
										32,
										frameMenu.importAliasAction
									  );

			// Export and import sit together after separator 30, with ids 31 and 32.
			allComponents = new Component[] {verifyItem, new CSeparator(10),
											generationsItem, levelsItem,
											dtsItem, new CSeparator(20),
											currencyItem, new CSeparator(30),
											exportAliasItem, importAliasItem} ;

			allItems = new CMenuItem[] {verifyItem,generationsItem,levelsItem,dtsItem,
											currencyItem, exportAliasItem, importAliasItem };

			// The items are added in array order, so rearranging allComponents rearranges the
			// menu.
			for (int i=0;i < allComponents.length;i++)
				super.add(allComponents[i]);
			for (int i=0;i < allItems.length;i++) {
				allItems[i].setOwner(rep);
				allItems[i].setUserObject(rep);
			}
			addMenuListener(this);
		}

		/**
		 * Unlike the Edit menu, items are not disabled up front. With a frame present, each item's
		 * state comes only from its update call.
		 */
		public void menuSelected(MenuEvent aEvent){

			EditorFrame curFrame = frameMenu.sourceFrame;
			// Without a source frame, every outline item is disabled and no frame method is
			// called.
			if (curFrame == null) {
				for (int i=0;i < allItems.length;i++)
					allItems[i].setEnabled(false);
				return;
			}

			curFrame.updateVerifyItem(verifyItem);
			curFrame.updateGenerationItem(generationsItem);
			curFrame.updateLevelItem(levelsItem);
			curFrame.updateDTSItem(dtsItem);
			curFrame.updateCurrencyItem(currencyItem);
			curFrame.updateExportAliasItem(exportAliasItem);
			curFrame.updateImportAliasItem(importAliasItem);
		}

		public void menuDeselected(MenuEvent aEvent){}
	 	public void menuCanceled(MenuEvent aEvent){}
	}

	/*
	 * This class is a CMenuItem which is aware of the frameMenu
	 * it came from.
	 */
	private static class EFMItem extends CMenuItem {
		private final EditorFrameMenu	 frameMenu;

		public EFMItem(EditorFrameMenu edMenu, String text, Icon icon, int id, ActionListener act) {
			// Both string arguments after the icon are passed as empty strings. The id is the
			// grouping number used for ordering.
			super(text,icon,"","",id);
			frameMenu = edMenu;

			// Exactly one listener is attached per item. Adding another here would run both
			// actions on a single click.
			addActionListener(act);
		}
	}

}

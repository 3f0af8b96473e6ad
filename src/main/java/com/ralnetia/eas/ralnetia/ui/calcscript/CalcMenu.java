/*
 * Builds the calc script editor's Edit, Actions, Syntax and Options menus and sends their clicks
 * to the editor and its frame. getFrameMenus gives each CalcMenuItem a numeric id and this object
 * as its listener. actionPerformed then switches on that id to call the shared text editor, the
 * view pane's association or the parent frame, and afterwards returns focus to the text area.
 * Before the Edit or Syntax menu opens, menuSelected walks its items and enables or disables each
 * one according to whether the editor is editable. The constructor must load the resource bundle
 * before getFrameMenus is called, because every label and mnemonic is read from it.
 */
package com.ralnetia.eas.ralnetia.ui.calcscript;

import com.ralnetia.eas.client.intf.CMenu;
import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.client.intf.CSeparator;
import com.ralnetia.eas.ralnetia.ui.FontChooser;
import com.ralnetia.eas.ralnetia.ui.editor.AssociateOutline;
import com.ralnetia.eas.ralnetia.ui.editor.ViewSplitPane;
import com.ralnetia.eas.ralnetia.ui.windows.CalcEditorFrame;
import com.ralnetia.eas.ui.editor.TextEditorFrame;

import java.awt.Component;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class CalcMenu implements MenuListener, ActionListener {

   /**
    * Ids carried by each CalcMenuItem and switched on in menuActionHandler and menuStateHandler,
    * so each must stay distinct; they are separate from the position arguments passed next to
    * them.
    */
   private final static int MENU_CUT =              1;
   private final static int MENU_COPY =             2;
   private final static int MENU_PASTE =            3;
   private final static int MENU_CLEAR =            4;
   private final static int MENU_UNDO =             5;
   private final static int MENU_REDO =             6;
   private final static int MENU_SELECTALL =        7;
   private final static int MENU_FIND =             8;
   private final static int MENU_REPLACE =          9;
   private final static int MENU_CHECKSYNTAX =     10;
   private final static int MENU_ASSOCIATEOUTLINE= 11;
   private final static int MENU_FONT =            12;
   private final static int MENU_SETSUBVARSCOPE =  13;
   private final static int MENU_EXECUTESCRIPT =   14;

   /**
    * Shared editor that takes every edit command, is asked whether it is editable when a menu
    * opens, and gets focus back after each action.
    */
   private TextEditorFrame textEditor = null;
   /**
    * Holds the script's associated object: Check Syntax needs it to be non-null, and Associate
    * Outline is opened on this pane.
    */
   private ViewSplitPane viewPane = null;
   /**
    * Owning frame: it is set as owner of all four menus and of the Execute Script item, and it is
    * called for script execution and font updates.
    */
   private CalcEditorFrame parent = null;

   private ResourceBundle resources = null;

    public CalcMenu(CalcEditorFrame parent, TextEditorFrame textEditor, ViewSplitPane viewPane) {
        //----------------------------
        // Initialize resources
        //----------------------------
        this.parent = parent;
        this.textEditor = textEditor;
        this.viewPane = viewPane;

        try {
            // Loaded for the default locale; if loading throws, the trace is printed and resources
            // stays null, so getFrameMenus depends on this load succeeding.
            resources = ResourceBundle.getBundle("com.ralnetia.eas.ralnetia.ui.windows.resources.CalcEditorFrame", Locale.getDefault());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //---------------------------------------
    // Called when menu are about to display
    //---------------------------------------
    public void menuSelected(MenuEvent e) {
        Object source = e.getSource();
        // Only CMenu sources are walked; each child goes to menuStateHandler, which ignores
        // separators and every other component that is not a CalcMenuItem.
        if (source instanceof CMenu) {
            Component[] components = ((CMenu) source).getMenuComponents();
            for(int i = 0; i < components.length; i++) {
                // Handle all the Menu States
                menuStateHandler(components[i]);
            }
        }
    }
    /**
     * Nothing is done on close or cancel, because item states are worked out again each time the
     * menu opens.
     */
    public void menuDeselected(MenuEvent e) {}
    public void menuCanceled(MenuEvent e) {}

    //---------------------------------------
    // Menu building routine
    //---------------------------------------
    public java.awt.Component[] getFrameMenus() {
        CMenu editMenu = null;
        CMenu syntaxMenu = null;
        CMenu optionsMenu = null;
        CMenu actionsMenu = null;
        CMenuItem menuItem = null;
       
        // Each mnemonic is the first character of its resource string, so charAt(0) throws if that
        // resource value is empty.
        editMenu = new CMenu(resources.getString("Edit"),1);
        editMenu.setMnemonic(resources.getString("Edit_Mnemonic").charAt(0));

        syntaxMenu = new CMenu(resources.getString("Syntax"),11);
        syntaxMenu.setMnemonic(resources.getString("Syntax_Mnemonic").charAt(0));

        optionsMenu = new CMenu(resources.getString("Options"),12);
        optionsMenu.setMnemonic(resources.getString("Options_Mnemonic").charAt(0));

        actionsMenu = new CMenu(resources.getString("Actions"),10);
        actionsMenu.setMnemonic(resources.getString("Actions_Mnemonic").charAt(0));

        editMenu.setOwner(parent);
        syntaxMenu.setOwner(parent);
        optionsMenu.setOwner(parent);
        actionsMenu.setOwner(parent);

        // Only Edit and Syntax get this listener, so items in Options and Actions are never passed
        // to menuStateHandler when those menus open.
        editMenu.addMenuListener(this);
        syntaxMenu.addMenuListener(this);

        // Add Undo in Menu
        menuItem = new CalcMenuItem(this,resources.getString("Undo"),MENU_UNDO ,getImage("undo"),
                        resources.getString("Undo_Mnemonic").charAt(0),KeyStroke.getKeyStroke(KeyEvent.VK_Z,Event.CTRL_MASK),0);
        editMenu.add(menuItem);

        // Add Redo in Menu
        menuItem = new CalcMenuItem(this,resources.getString("Redo"),MENU_REDO ,getImage("redo"),
                        resources.getString("Redo_Mnemonic").charAt(0),KeyStroke.getKeyStroke(KeyEvent.VK_Y,Event.CTRL_MASK),1);
        editMenu.add(menuItem);

        // Add Cut in Menu
        menuItem = new CalcMenuItem(this,resources.getString("Cut"),MENU_CUT ,getImage("cut"),
                        resources.getString("Cut_Mnemonic").charAt(0),KeyStroke.getKeyStroke(KeyEvent.VK_X,Event.CTRL_MASK),2);
        editMenu.add(menuItem);

        // Add Copy in Menu
        menuItem = new CalcMenuItem(this,resources.getString("Copy"),MENU_COPY ,getImage("copy"),
                        resources.getString("Copy_Mnemonic").charAt(0),KeyStroke.getKeyStroke(KeyEvent.VK_C,Event.CTRL_MASK),3);
        editMenu.add(menuItem);

        // Add Paste in Menu
        menuItem = new CalcMenuItem(this,resources.getString("Paste"),MENU_PASTE,getImage("paste"),
                        resources.getString("Paste_Mnemonic").charAt(0),KeyStroke.getKeyStroke(KeyEvent.VK_V,Event.CTRL_MASK),4);
        editMenu.add(menuItem);

        editMenu.add(new CSeparator(6));

        // Clear passes no icon and a null accelerator; CalcMenuItem skips setAccelerator when the
        // accelerator is null.
        menuItem = new CalcMenuItem(this,resources.getString("Clear"),MENU_CLEAR,null,
                        resources.getString("Clear_Mnemonic").charAt(0),null,7);
        editMenu.add(menuItem);

        menuItem = new CalcMenuItem(this,resources.getString("SelectAll"),MENU_SELECTALL,null,
                        resources.getString("SelectAll_Mnemonic").charAt(0),KeyStroke.getKeyStroke(KeyEvent.VK_A,Event.CTRL_MASK),9);
        editMenu.add(menuItem);

        menuItem = new CalcMenuItem(this,resources.getString("Find"),MENU_FIND,null,
                        resources.getString("Find_Mnemonic").charAt(0),KeyStroke.getKeyStroke(KeyEvent.VK_F,Event.CTRL_MASK),10);
        editMenu.add(menuItem);

        menuItem = new CalcMenuItem(this,resources.getString("Replace"),MENU_REPLACE,null,
                        resources.getString("Replace_Mnemonic").charAt(0),KeyStroke.getKeyStroke(KeyEvent.VK_R,Event.CTRL_MASK),11);
        editMenu.add(menuItem);

        // Check Syntax and Associate Outline have no accelerator, so Ctrl+Y stays with Redo and
        // Ctrl+A stays with Select All.
        menuItem = new CalcMenuItem(this, resources.getString("CheckSyntax"), MENU_CHECKSYNTAX, getImage("syntax"),
                        resources.getString("CheckSyntax_Mnemonic").charAt(0), null, 1);
        syntaxMenu.add(menuItem);

        menuItem = new CalcMenuItem(this, resources.getString("AssociateOutline"), MENU_ASSOCIATEOUTLINE, getImage("assOutline"),
                        resources.getString("AssociateOutline_Mnemonic").charAt(0), null, 1);
        optionsMenu.add(menuItem);

        menuItem = new CalcMenuItem(this,resources.getString("Font"),MENU_FONT,getImage("font"),
                        resources.getString("Font_Mnemonic").charAt(0),KeyStroke.getKeyStroke(KeyEvent.VK_N,Event.CTRL_MASK),2);
        optionsMenu.add(menuItem);

        // Execute Script is bound to F5 with no modifier.
        menuItem = new CalcMenuItem(this,resources.getString("ExecuteScript"),MENU_EXECUTESCRIPT,getImage("ExecuteScript"),
                        resources.getString("ExecuteScript_Mnemonic").charAt(0),KeyStroke.getKeyStroke(KeyEvent.VK_F5,0),1);
        // Replaces, for this item only, the CalcMenu owner that the CalcMenuItem constructor set
        // with the parent frame.
        menuItem.setOwner(parent);
        actionsMenu.add(menuItem);
        
        // Returned in the order Edit, Actions, Syntax, Options, which differs from the order in
        // which they were built.
        return new java.awt.Component[]{editMenu,actionsMenu,syntaxMenu,optionsMenu};
    }

    /**
     * Loads images/<name>16.gif relative to this class's package; for example, "undo" gives
     * images/undo16.gif. If the resource is missing, getResource returns null and the ImageIcon
     * constructor throws. The exception is caught, so null is returned and the item is built
     * without an icon.
     */
    protected ImageIcon getImage(String fileName) {
        ImageIcon icon = null;
        try {
            icon = new ImageIcon(getClass().getResource("images/" + fileName + "16.gif"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }
    //---------------------------------------
    // Handles all Menu Actions
    //---------------------------------------
   public void actionPerformed(ActionEvent evt) {
        // All handling is delegated to the public menuActionHandler, which can also be called
        // directly with an event.
        menuActionHandler(evt);
    }
	public void menuActionHandler(ActionEvent e) {
        //-----------------------------
        // Get the Menu Selected
        //-----------------------------
        int menuId = -1;
        CMenuItem cItem = null;
        // An event from anything other than a CalcMenuItem returns at once and skips the focus
        // request at the end.
        if (e.getSource() instanceof CalcMenuItem) {
            cItem = (CalcMenuItem) e.getSource();
        } else {
            return;
        }

        int caretPosition = textEditor.getTextArea().getCaretPosition(); 
        //-----------------------------
        // Handle All the Menu Actions
        //-----------------------------
        menuId = ((CalcMenuItem) cItem).getMenuId();
        // An id with no matching case does nothing in the switch, but focus is still returned to
        // the text area afterwards.
        switch (menuId) {
            case MENU_CUT               :   textEditor.cut();
                                            break;
            case MENU_COPY              :   textEditor.copy();
                                            break;
            case MENU_PASTE             :   textEditor.paste();
                                            break;
            case MENU_UNDO              :   textEditor.undo();
                                            break;
            case MENU_REDO              :   textEditor.redo();
                                            break;
            case MENU_CLEAR             :   textEditor.clear();
                                            break;
            case MENU_SELECTALL         :   textEditor.selectAll();
                                            break;
            case MENU_FIND              :   textEditor.find();
                                            break;
            case MENU_REPLACE           :   textEditor.replace();
                                            break;
            // Verification needs an associated object; without one, an error dialog titled with
            // the CalcEditor resource is shown instead.
            case MENU_CHECKSYNTAX       :	if (viewPane.getAssociatedObj() != null) {
				                                new CalcVerify().verifyScript(parent, viewPane.getAssociatedObj(), 
				                                		                      textEditor);
				                            } else {
			                                    JOptionPane.showMessageDialog(textEditor,
		                                                                      resources.getString("NoAssociationErrorMessage"),
		                                                                      resources.getString("CalcEditor"),
		                                                                      JOptionPane.ERROR_MESSAGE);										
				                            }
				                            break;
            // The association UI is created on the view pane, and Check Syntax later reads the
            // associated object from that pane.
            case MENU_ASSOCIATEOUTLINE  : new AssociateOutline(viewPane);
                                          break;
            case MENU_FONT              : FontChooser fcd = new FontChooser(textEditor);
            								// The painter's font is read only after the chooser
            								// has been constructed, and that value is passed to
            								// the parent frame.
            								parent.setEditorFont(textEditor.getTextArea().getPainter().getFont()); 
                                          break;
            case MENU_EXECUTESCRIPT     : parent.executeScript();
                                          break;
        }
        //-----------------------------------------------------
        // Return focus to the editor after performing
        // the relevant Menu operations
        //-----------------------------------------------------
        textEditor.getTextArea().requestFocus();
    }

    //-------------------------------
    // Menu States
    //-------------------------------
    public void menuStateHandler(Object source) {
        //-----------------------------
        // Get the Menu Selected
        //-----------------------------
        int menuId = -1;
        // Called by menuSelected once for each menu component; anything that is not a CalcMenuItem
        // returns without a change.
        if (source instanceof CalcMenuItem) {
            menuId = ((CalcMenuItem) source).getMenuId();
        } else {
            return;
        }

        //-----------------------------
        // Handle All the Menu States
        //-----------------------------
        CalcMenuItem menuItem = null;
        menuItem = (CalcMenuItem) source;

        // Cut, Paste, Clear, Undo and Redo follow textEditor.isEditable(); every other id,
        // including Copy, Select All, Find and Replace, is always enabled.
        switch (menuId) {
            case MENU_CUT       :
            case MENU_PASTE     :
            case MENU_CLEAR     :
            case MENU_UNDO      :
            case MENU_REDO      :   menuItem.setEnabled(textEditor.isEditable());
                                    break;
            default             :   menuItem.setEnabled(true);
        }
    }
}

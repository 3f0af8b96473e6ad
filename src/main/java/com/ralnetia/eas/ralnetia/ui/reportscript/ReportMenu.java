/*
 * Builds the menu bar for a report script editor window and routes each menu command to a text
 * editor, a split view pane or the owning frame. The constructor loads a resource bundle, and
 * getFrameMenus reads every label and mnemonic from it to create the Edit, Actions, Syntax and
 * Options menus. Each entry is a ReportMenuItem that carries an integer id and has this object as
 * its action listener. actionPerformed passes each click to menuActionHandler, which switches on
 * that id. When the Edit or Syntax menu opens, menuSelected runs menuStateHandler on each of its
 * components to enable or disable them.
 */
package com.ralnetia.eas.ralnetia.ui.reportscript;

import com.ralnetia.eas.client.intf.CMenu;
import com.ralnetia.eas.client.intf.CSeparator;
import com.ralnetia.eas.ralnetia.ui.FontChooser;
import com.ralnetia.eas.ralnetia.ui.editor.AssociateOutline;
import com.ralnetia.eas.ralnetia.ui.editor.ViewSplitPane;
import com.ralnetia.eas.ralnetia.ui.windows.ReportEditorFrame;
import com.ralnetia.eas.ui.editor.TextEditorFrame;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class ReportMenu implements MenuListener, ActionListener
{

    /**
     * Ids stored in each ReportMenuItem and matched in both switch statements below; they must
     * stay distinct, or two items would run the same case.
     */
    private static final int MENU_CUT               = 101;
    private static final int MENU_COPY              = 102;
    private static final int MENU_PASTE             = 103;
    private static final int MENU_CLEAR             = 104;
    private static final int MENU_UNDO              = 105;
    private static final int MENU_REDO              = 106;
    private static final int MENU_SELECTALL         = 107;
    private static final int MENU_FIND              = 108;
    private static final int MENU_REPLACE           = 109;
    private static final int MENU_CHECKSYNTAX       = 110;
    private static final int MENU_ASSOCIATEOUTLINE  = 111;
    private static final int MENU_FONT              = 112;
    private static final int MENU_EXECUTESCRIPT     = 113;

    /**
     * Receives every edit command, and its editability decides whether the modifying Edit items
     * are enabled.
     */
    private TextEditorFrame     textEditor  = null;
    /**
     * Supplies the object that Check Syntax verifies against, and is what Associate Outline works
     * on.
     */
    private ViewSplitPane       viewPane    = null;
    /**
     * Owning frame: owner of the menus, receiver of the chosen font, and runner of scripts; its
     * object type gates Execute Script.
     */
    private ReportEditorFrame   parent      = null;

    private ResourceBundle resources = null;


    public ReportMenu(ReportEditorFrame parent, TextEditorFrame textEditor, ViewSplitPane viewPane)
    {
        this.parent         = parent;
        this.textEditor     = textEditor;
        this.viewPane     = viewPane;
        try {
            // If loading fails, the stack trace is printed and resources stays null, so
            // getFrameMenus would then throw NullPointerException at its first getString call.
            this.resources = ResourceBundle.getBundle("com.ralnetia.eas.ralnetia.ui.windows.resources.ReportEditorFrame", Locale.getDefault());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the Edit and Syntax menus register this listener, so only their items are refreshed on
     * opening; the listener does nothing for sources that are not CMenu.
     */
    public void menuSelected(MenuEvent e)
    {
        Object source = e.getSource();
        if (source instanceof CMenu)
        {
            // The components include separators as well as items; menuStateHandler skips anything
            // that is not a ReportMenuItem.
            Component[] components = ((CMenu)source).getMenuComponents();

            for (int i=0; i < components.length; i++) {
                menuStateHandler(components[i]);
            }
        }
    }

    /**
     * Nothing is needed on close or cancel, because item states are recomputed each time a menu
     * opens.
     */
    public void menuDeselected(MenuEvent e) {
    }

    public void menuCanceled(MenuEvent e) {
    }



    /**
     * Must be called after the constructor has loaded resources. Each call builds new menus and
     * items, all wired to this same listener.
     */
    public Component[] getFrameMenus()
    {
        CMenu editMenu = new CMenu(resources.getString("Edit"),1);
        // The mnemonic is the first character of the resource string, so an empty value would
        // throw StringIndexOutOfBoundsException.
        editMenu.setMnemonic(resources.getString("Edit_Mnemonic").charAt(0));

        CMenu syntaxMenu = new CMenu(resources.getString("Syntax"), 11);
        syntaxMenu.setMnemonic(resources.getString("Syntax_Mnemonic").charAt(0));

        CMenu optionsMenu = new CMenu(resources.getString("Options"),12);
        optionsMenu.setMnemonic(resources.getString("Options_Mnemonic").charAt(0));

        CMenu actionsMenu = new CMenu(resources.getString("Actions"),10);
        actionsMenu.setMnemonic(resources.getString("Actions_Mnemonic").charAt(0));

        editMenu.setOwner(parent);
        syntaxMenu.setOwner(parent);
        optionsMenu.setOwner(parent);
        actionsMenu.setOwner(parent);

        // Edit items depend on editor editability, so their state is refreshed on every opening;
        // Options and Actions menus do not get this listener.
        editMenu.addMenuListener(this);
        syntaxMenu.addMenuListener(this);

        //------------------------
        // EditMenuItems
        //------------------------
        editMenu.add(new ReportMenuItem(this,
                                      resources.getString( "Undo" ),
                                      MENU_UNDO,
                                      getImage("undo"),
                                      resources.getString("Undo_Mnemonic").charAt(0),
                                      KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK),
                                      0));

        editMenu.add(new ReportMenuItem(this,
                                      resources.getString( "Redo" ),
                                      MENU_REDO,
                                      getImage("redo"),
                                      resources.getString("Redo_Mnemonic").charAt(0),
                                      KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK),
                                      1));

        editMenu.add(new ReportMenuItem(this,
                                      resources.getString( "Cut" ),
                                      MENU_CUT,
                                      getImage("cut"),
                                      resources.getString("Cut_Mnemonic").charAt(0),
                                      KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK),
                                      2));

        editMenu.add(new ReportMenuItem(this,
                                      resources.getString( "Copy" ),
                                      MENU_COPY,
                                      getImage("copy"),
                                      resources.getString("Copy_Mnemonic").charAt(0),
                                      KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK),
                                      3));

        editMenu.add(new ReportMenuItem(this,
                                      resources.getString( "Paste" ),
                                      MENU_PASTE,
                                      getImage("paste"),
                                      resources.getString("Paste_Mnemonic").charAt(0),
                                      KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK),
                                      4));

        // Divides the undo and clipboard commands from the remaining edit commands.
        editMenu.add(new CSeparator(6));

        // Clear has neither icon nor accelerator; the null accelerator makes ReportMenuItem skip
        // setAccelerator.
        editMenu.add(new ReportMenuItem(this,
                                      resources.getString( "Clear" ),
                                      MENU_CLEAR,
                                      null,
                                      resources.getString("Clear_Mnemonic").charAt(0),
                                      null,
                                      7));

        editMenu.add(new ReportMenuItem(this,
                                      resources.getString( "SelectAll" ),
                                      MENU_SELECTALL,
                                      null,
                                      resources.getString("SelectAll_Mnemonic").charAt(0),
                                      KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK),
                                      9));

        editMenu.add(new ReportMenuItem(this,
                                      resources.getString( "Find" ),
                                      MENU_FIND,
                                      null,
                                      resources.getString("Find_Mnemonic").charAt(0),
                                      KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK),
                                      10));

        editMenu.add(new ReportMenuItem(this,
                                      resources.getString( "Replace" ),
                                      MENU_REPLACE,
                                      null,
                                      resources.getString("Replace_Mnemonic").charAt(0),
                                      KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK),
                                      11));


        //------------------------
        // SyntaxMenuItems
        //------------------------
        syntaxMenu.add(new ReportMenuItem(this,
                                      resources.getString( "CheckSyntax" ),
                                      MENU_CHECKSYNTAX,
                                      getImage("syntax"),
                                      resources.getString("CheckSyntax_Mnemonic").charAt(0),
                                      KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK),
                                      1));

        //------------------------
        // OptionsMenuItems
        //------------------------
        optionsMenu.add(new ReportMenuItem(this,
                                      resources.getString ("AssociateOutline"),
                                      MENU_ASSOCIATEOUTLINE,
                                      getImage("assOutline"),
                                      resources.getString("AssociateOutline_Mnemonic").charAt(0),
                                      null,
                                      1));


        optionsMenu.add(new ReportMenuItem(this,
                                      resources.getString ("Font"),
                                      MENU_FONT,
                                      getImage("Font"),
                                      resources.getString("Font_Mnemonic").charAt(0),
                                      KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK),
                                      2));


        //------------------------
        // ActionsMenuItems
        //------------------------
        ReportMenuItem executeScriptItem = new ReportMenuItem(this,
                                                    resources.getString ("ExecuteScript"),
                                                    MENU_EXECUTESCRIPT,
                                                    getImage("ExecuteScript"),
                                                    resources.getString("ExecuteScript_Mnemonic").charAt(0),
                                                    KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
                                                    1);

        // Replaces the owner that the ReportMenuItem constructor set to this ReportMenu with the
        // frame; the action listener is still this object.
        executeScriptItem.setOwner(parent);
        // Starts enabled; menuStateHandler disables it when the frame's object type is not 0.
        executeScriptItem.setEnabled(true);

        actionsMenu.add(executeScriptItem);

        // The returned order is Edit, Actions, Syntax, Options, which differs from the order the
        // menus were built in.
        return new Component[] { editMenu, actionsMenu, syntaxMenu, optionsMenu };
    }


    /**
     * Resolves "images/" + name + "16.gif" relative to this class's package, e.g. "undo" gives
     * images/undo16.gif. Any exception is printed and null is returned, the same value passed for
     * items built without an icon.
     */
    protected ImageIcon getImage(String resName)
    {
        ImageIcon iconImage = null;
        try {
            iconImage = new ImageIcon(this.getClass().getResource("images/"+ resName + "16.gif"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return iconImage;
    }

    /**
     * Every ReportMenuItem adds this object as its listener, so all menu clicks arrive here.
     */
    public void actionPerformed(ActionEvent e)
    {
        menuActionHandler(e);
    }

    public void menuActionHandler(ActionEvent e)
    {
        // Events from any other component are ignored.
        if(!(e.getSource() instanceof ReportMenuItem))
          return;

        ReportMenuItem me = (ReportMenuItem)e.getSource();

        switch (me.getMenuId())
        {
           case MENU_CUT:
                textEditor.cut();
                break;
           case MENU_COPY:
                textEditor.copy();
                break;
           case MENU_PASTE:
                textEditor.paste();
                break;
           case MENU_CLEAR:
                textEditor.clear();
                break;
           case MENU_UNDO:
                textEditor.undo();
                break;
           case MENU_REDO:
                textEditor.redo();
                break;
           case MENU_SELECTALL:
                textEditor.selectAll();
                break;
           case MENU_FIND:
                textEditor.find();
                break;
           case MENU_REPLACE:
                textEditor.replace();
                break;
           case MENU_CHECKSYNTAX:
                // A syntax check needs the object associated with the view pane; without one, an
                // error dialog is shown over the text editor instead.
                if (viewPane.getAssociatedObj() != null)
                {
                    new ReportVerify().verifyScript(parent,
                                                    viewPane.getAssociatedObj(),
                                                    textEditor);
                }
                else
                {
                    JOptionPane.showMessageDialog(textEditor,
                            resources.getString("NoAssociationErrorMessage"),
                            resources.getString("ReportEditor"),
                            JOptionPane.ERROR_MESSAGE);
                }
                break;
           case MENU_ASSOCIATEOUTLINE:
                // Constructing the object is the whole action; no reference to it is kept.
                new AssociateOutline(viewPane);
                break;

           case MENU_FONT:
                // After the chooser returns, whatever font the text area is painting with is
                // copied to the frame, so the frame records the font that is left in place.
                new FontChooser(textEditor);
                parent.setEditorFont(textEditor.getTextArea().getPainter().getFont());
                break;

           case MENU_EXECUTESCRIPT:
                parent.executeScript();
                break;

        }

    }
    /**
     * Sets one item's enabled state from its id; separators and other components are skipped. Ids
     * with no case of their own fall to default.
     */
    public void menuStateHandler(Object source)
    {
        if(!(source instanceof ReportMenuItem))
            return;

        ReportMenuItem me = (ReportMenuItem)source;

        switch (me.getMenuId())
        {
           //DISABLE EDIT MENU DEPENDING ON IF SCRIPT is EDITABLE, This is being
           //Checked when the edit menu is selected
           case MENU_CUT:
           case MENU_PASTE:
           case MENU_CLEAR:
           case MENU_UNDO:
           case MENU_REDO:
                // These five commands change the text, so they follow editability. Copy, Select
                // All, Find and Replace fall to default and stay enabled even for read-only text.
                me.setEnabled(textEditor.isEditable());
                break;
            case MENU_EXECUTESCRIPT:
                // Execute Script is enabled only for object type 0; for example, type 1 disables
                // it.
                if(parent.getObjectType() == 0)
                    me.setEnabled(true);
                else
                    me.setEnabled(false);
                break;
            default:
                // Covers Copy, Select All, Find, Replace, Check Syntax, Associate Outline and
                // Font, which are always enabled.
                me.setEnabled(true);
                break;
        }
    }


}

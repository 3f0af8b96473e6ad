/*
 * Builds the calculation script editor's toolbar and routes its button commands. The editing
 * buttons call straight into the TextEditorFrame. Syntax checking runs CalcVerify against the
 * outline associated with the ViewSplitPane, outline association opens AssociateOutline, and
 * execution is handed to the owning CalcEditorFrame. Each button is added with an integer command
 * id and this object as listener. The same id is switched on both when a command fires and when a
 * button's grayed look is refreshed.
 */
package com.ralnetia.eas.ralnetia.ui.calcscript;

import com.ralnetia.eas.client.intf.CTBarButton;
import com.ralnetia.eas.client.intf.CToolBar;
import com.ralnetia.eas.client.intf.ToolbarListener;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.ui.editor.AssociateOutline;
import com.ralnetia.eas.ralnetia.ui.editor.ViewSplitPane;
import com.ralnetia.eas.ralnetia.ui.windows.CalcEditorFrame;
import com.ralnetia.eas.ui.editor.TextEditorFrame;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class CalcToolBar extends CToolBar implements ToolbarListener
{
    private TextEditorFrame textEditor = null;
    private ViewSplitPane viewPane     = null;

    /**
     * Command ids passed to addButton and matched in both callbacks; their numbers do not follow
     * the button order.
     */
    private static final int MENU_CUT             = 1;
    private static final int MENU_COPY            = 2;
    private static final int MENU_PASTE           = 3;
    private static final int MENU_CLEAR           = 4;
    private static final int MENU_UNDO            = 5;
    private static final int MENU_REDO            = 6;
    private static final int MENU_CHECKSYNTAX     = 7;
    private static final int MENU_ASSOCIATEOUTLINE     = 8;
    private static final int MENU_EXECUTESCRIPT     = 9;

    private CalcEditorFrame parent = null;

    public CalcToolBar(CalcEditorFrame parent, TextEditorFrame textEditor, ViewSplitPane viewPane)
    {
        // The three references are stored before initToolBar adds the buttons that name this
        // object as their listener.
        this.textEditor = textEditor;
        this.viewPane   = viewPane;
        this.parent = parent;

        //initialize default state
        doDefaultButtonAction();
        initToolBar();
    }

    private void initToolBar()
    {
        // An exception stops the rest of the buttons from being added; it is only printed, so
        // construction still completes with the buttons added so far.
        try
        {
            addSeparator();
            addButton(getImage("undo"),  MENU_UNDO,         "Undo", this);
            addButton(getImage("redo"),  MENU_REDO,         "Redo", this);
            addButton(getImage("cut"),   MENU_CUT,          "Cut", this);
            addButton(getImage("copy"),  MENU_COPY,         "Copy", this);
            addButton(getImage("paste"), MENU_PASTE,        "Paste", this);
            addButton(getImage("clear"), MENU_CLEAR,        "Clear", this);
            addSeparator();
            addButton(getImage("syntax"), MENU_CHECKSYNTAX, "Check syntax", this);
            addButton(getImage("assOutline"), MENU_ASSOCIATEOUTLINE, "Associate outline", this);
            addButton(getImage("ExecuteScript"), MENU_EXECUTESCRIPT, "Execute script", this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void onToolbarCommand(int command, Object target)
    {
        switch (command)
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

            case MENU_CHECKSYNTAX:
                 // Syntax checking needs an associated outline; without one, an error dialog is
                 // shown over the console frame instead.
                 if (viewPane.getAssociatedObj() != null)
                     new CalcVerify().verifyScript(parent, viewPane.getAssociatedObj(), textEditor);
                 else
                     JOptionPane.showMessageDialog(ConsoleManager.getConsoleInstance().getFrameComponent(),
                         "Please associate the calculation script with an outline", "Calculation Script Editor",
                         JOptionPane.ERROR_MESSAGE);
                 break;

            case MENU_ASSOCIATEOUTLINE:
                 // The dialog receives the same split pane whose getAssociatedObj the syntax check
                 // reads.
                 new AssociateOutline(viewPane);
                 break;

			 case MENU_EXECUTESCRIPT:
				 parent.executeScript();
				 break;

            default:      break;
        }
    }

    public void onUpdateToolbar(int command, Object target)
    {
        // The target is the button being refreshed, cast to CTBarButton in each branch.
        switch (command)
        {
             case MENU_CUT  :
             case MENU_PASTE:
             case MENU_CLEAR:
                   CTBarButton buttonObj = (CTBarButton)target;
                   // The grayed flag is set to the inverse of the editor's editable state, so cut,
                   // paste and clear are grayed when the editor is read-only. All other buttons are always
                   // passed false.
                   buttonObj.setGrayed(!textEditor.isEditable());
                   break;

             default:
                   ((CTBarButton)target).setGrayed(false);
        }
    }

    protected ImageIcon getImage(String url)
    {
        ImageIcon icon  = null;
        try{
            // The path resolves relative to this class's package, so "undo" becomes
            // images/undo16.gif; if loading throws, the trace is printed and null is returned.
            icon = new ImageIcon(getClass().getResource("images/"+url+"16.gif"));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return icon;
    }
}

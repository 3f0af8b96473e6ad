/*
 * Toolbar for the report script editor that sends button clicks to the text editor, the outline
 * view pane and the owning editor frame. Each button is added with an integer command id and this
 * object as its listener. onToolbarCommand dispatches on that id to an edit action, a syntax
 * check, outline association or script execution, and onUpdateToolbar grays the editing buttons
 * when the editor is read-only.
 */
package com.ralnetia.eas.ralnetia.ui.reportscript;

import com.ralnetia.eas.client.intf.CTBarButton;
import com.ralnetia.eas.client.intf.CToolBar;
import com.ralnetia.eas.client.intf.ToolbarListener;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.ui.editor.AssociateOutline;
import com.ralnetia.eas.ralnetia.ui.editor.ViewSplitPane;
import com.ralnetia.eas.ralnetia.ui.windows.ReportEditorFrame;
import com.ralnetia.eas.ui.editor.TextEditorFrame;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class ReportToolBar extends CToolBar  implements ToolbarListener
{
	private TextEditorFrame textEditor = null;
	private ViewSplitPane viewPane = null;

	/**
	 * Command ids passed to addButton and matched in both listener methods; each button needs a
	 * distinct value.
	 */
	private static final int MENU_CUT = 1;
	private static final int MENU_COPY = 2;
	private static final int MENU_PASTE = 3;
	private static final int MENU_CLEAR = 4;
	private static final int MENU_UNDO = 5;
	private static final int MENU_REDO = 6;
	private static final int MENU_CHECKSYNTAX = 7;
	private static final int MENU_ASSOCIATEOUTLINE = 8;
	private static final int MENU_EXECUTESCRIPT = 9;

	private ReportEditorFrame parent = null;
	
	/**
	 * All three collaborators are used later without null checks, so passing null would fail when
	 * a button is pressed or refreshed.
	 */
	public ReportToolBar(ReportEditorFrame parent, TextEditorFrame textEditor, ViewSplitPane viewPane)
	{
		this.textEditor = textEditor;
		this.viewPane = viewPane;
		this.parent = parent;
		doDefaultButtonAction();
		initToolBar();
	}

	private void initToolBar()
	{
		try
		{
			// An exception here is printed and skips every button after the one that failed.
			addSeparator();
			addButton(getImage("undo"), MENU_UNDO, "Undo", this);
			addButton(getImage("redo"), MENU_REDO, "Redo", this);
			addButton(getImage("cut"), MENU_CUT, "Cut", this);
			addButton(getImage("copy"), MENU_COPY, "Copy", this);			
			addButton(getImage("paste"), MENU_PASTE, "Paste", this);
			addButton(getImage("clear"), MENU_CLEAR, "Clear", this);
			addSeparator();
			addButton(getImage("syntax"), MENU_CHECKSYNTAX, "Check syntax", this);
			addButton(getImage("assOutline"), MENU_ASSOCIATEOUTLINE, "Associate outline", this);
			addButton(getImage("ExecuteScript"), MENU_EXECUTESCRIPT, "Execute script", this);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public void onToolbarCommand(int command, Object data)
	{
		switch (command)
		{
			case MENU_CUT :
				textEditor.cut();
				break;
			case MENU_COPY :
				textEditor.copy();
				break;
			case MENU_PASTE :
				textEditor.paste();
				break;
			case MENU_UNDO :
				textEditor.undo();
				break;
			case MENU_REDO :
				textEditor.redo();
				break;
			case MENU_CLEAR :
				textEditor.clear();
				break;

			case MENU_CHECKSYNTAX :
				// The syntax check needs an associated outline; without one an error dialog asks
				// the user to associate one.
				if(viewPane.getAssociatedObj() != null)
				{
					new ReportVerify().verifyScript(parent, viewPane.getAssociatedObj(), textEditor);
				}
				else
				{
					JOptionPane.showMessageDialog(ConsoleManager.getConsoleInstance().getFrameComponent() ,"Please associate the report script with an outline", "Report Editor", JOptionPane.ERROR_MESSAGE);
				}
				break;
				case MENU_ASSOCIATEOUTLINE:
					new AssociateOutline(viewPane);
				break;
				case MENU_EXECUTESCRIPT:
					parent.executeScript();
				break;
			default :
				break;
		}
	}

	/**
	 * Cut, paste and clear are grayed when the editor is not editable.
	 * Execute script is always enabled, and all other buttons are never grayed.
	 */
	public void onUpdateToolbar(int command, Object data)
	{
		switch (command)
		{
			// data is cast to CTBarButton, so each call must pass the button that belongs to the
			// command.
			case MENU_CUT:
				((CTBarButton)data).setGrayed(!textEditor.isEditable());
				break;
			case MENU_PASTE:
				((CTBarButton)data).setGrayed(!textEditor.isEditable());
				break;
			case MENU_CLEAR:
				((CTBarButton)data).setGrayed(!textEditor.isEditable());
				break;
			case MENU_EXECUTESCRIPT:
				((CTBarButton)data).setEnabled(true);
				break;
			default:
				((CTBarButton)data).setGrayed(false);
		}
	}

	protected ImageIcon getImage(String imageName)
	{
		ImageIcon icon = null;
		try
		{
			// The path is resolved relative to this class's package, for example
			// "images/undo16.gif"; on any exception the trace is printed and null is returned.
			icon = new ImageIcon(getClass().getResource("images/" + imageName + "16.gif"));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return icon;
	}
}

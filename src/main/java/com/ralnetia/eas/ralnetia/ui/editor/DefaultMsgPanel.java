/*
 * A read-only text panel that collects messages, one per line, and offers Copy, Select All, Clear
 * and Find from a right-click menu. All menu items share this panel as their listener and are
 * dispatched by their label text. Through the MessagePanelListener methods, a host may always
 * close the panel and can copy or clear its contents using the same copy and clear calls.
 */
package com.ralnetia.eas.ralnetia.ui.editor;

import com.ralnetia.eas.client.intf.MessagePanelListener;
import com.ralnetia.eas.ui.editor.EditorTextArea;
import com.ralnetia.eas.ui.editor.TextEditorFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public class DefaultMsgPanel extends TextEditorFrame
                             implements ActionListener, MessagePanelListener
{
    public DefaultMsgPanel()
    {
        super();

        getTextArea().setEditable(false);
        getTextArea().setColorizing("plain");
        getTextArea().setEditable(false);
        do
        {
        		getTextArea();
        }
        while (EditorTextArea.getPopupMenu() == null);
		// addMenu registers this panel as the listener for each item, so the labels must match the
		// strings tested in actionPerformed.
		JPopupMenu popupMenu = new JPopupMenu();

        addMenu(popupMenu, "Copy", KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
        addMenu(popupMenu, "Select All", KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK));
        // Clear has no keyboard shortcut, because addMenu skips setAccelerator for a null stroke.
        addMenu(popupMenu, "Clear", null);
        popupMenu.addSeparator();
        addMenu( popupMenu, "Find", KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK));

        getTextArea().setRightClickPopup(popupMenu);
    }

    private void addMenu(JPopupMenu popupMenu, String title, KeyStroke accelerator)
    {
        JMenuItem menuItem = new JMenuItem(title);
        if (accelerator != null)
        {
            menuItem.setAccelerator(accelerator);
        }
        popupMenu.add(menuItem);
        menuItem.addActionListener(this);
        menuItem.setEnabled(true);
    }

    public void actionPerformed(ActionEvent e)
    {
        // Only menu items are handled; events from any other source are ignored.
        if (e.getSource() == null || !(e.getSource() instanceof JMenuItem))
        {
            return;
        }

        JMenuItem menuItem = (JMenuItem)e.getSource();

        // Labels are compared ignoring case, and a label with no match does nothing.
        if (menuItem.getText().compareToIgnoreCase("copy") == 0)
        {
            copy();
        }
        else if (menuItem.getText().compareToIgnoreCase("Select All") == 0)
        {
            selectAll();
        }
        else if (menuItem.getText().compareToIgnoreCase("clear") == 0)
        {
            clear();
        }
        else if (menuItem.getText().compareToIgnoreCase("find") == 0)
        {
            find();
        }
    }

    /**
     * Returns false if any exception is thrown while updating, instead of passing the exception
     * on.
     */
    public boolean addMessage(String msg)
    {
      boolean ok = true;

      try
      {
        String orgText = getText();
        String newText = null;

        // A newline goes only between messages: empty text plus b gives b, and text a plus b gives
        // a, a line break, then b. The whole text is rebuilt and set again on each call.
        if( orgText.length() > 0)
        {
          newText = orgText.concat("\n" + msg);
        }
        else
        {
          newText = msg;
        }

        setText(newText);
        getTextArea().scrollTo(1,0);
        updateStatus(getTextArea());
        getTextArea().updateScrollBars();
        clean();
        resetStatus(getTextArea());
        getTextArea().discard();
      }
      catch( Exception ex)
      {
        ok = false;
      }

      return ok;
    }

    public boolean canClose()
    {
        return true;
    }

    public void panelRemoved()
    {
    }

    public boolean canCopyContents()
    {
        return true;
    }
    public void copyContents()
    {
        copy();
    }

    public boolean canClearContents()
    {
        return true;
    }
    public void clearContents()
    {
        clear();
    }
}

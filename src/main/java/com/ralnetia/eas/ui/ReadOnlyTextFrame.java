package com.ralnetia.eas.ui;

import com.ralnetia.eas.client.intf.CDesktopPane;
import com.ralnetia.eas.client.intf.CInternalFrame;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.print.CPrintable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * A console window that shows a text it cannot change. The text can be
 * printed, e-mailed and saved to a file with <b>Save As</b>.
 */
public class ReadOnlyTextFrame extends CInternalFrame
{
    private static final String TEXTFILES_KEY = "TextFiles";
    private static final String SAVEERROR_KEY = "SaveError";

    protected JTextArea textArea = new JTextArea();
    private ResourceBundle resources = ResourceUtilities.getBundle(ReadOnlyTextFrame.class, Locale.getDefault());

    /** Writes the text to the file chosen in the Save As dialog. */
    private AbstractAction saveAction = new AbstractAction() {
        public void actionPerformed(ActionEvent e)
        {
            saveAsObject(e.getSource());
        }
    };

    public ReadOnlyTextFrame(String title, String text)
    {
        // A failure while building the window is only printed, and construction goes on, so the
        // title and text are still set.
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        setTitle(title);
        textArea.setText(text);
        // Puts the caret at 0 so the view opens at the top of the text rather than at its end.
        textArea.setCaretPosition(0);
    }

    protected void jbInit() throws Exception
    {
        super.jbInit();
        textArea.setEditable(false);
        textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
        getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
        // Sets both preferred and actual size to 500 by 350, so the frame has that size whether or
        // not it is later packed.
        setPreferredSize(new Dimension(500, 350));
        setSize(500, 350);
    }

    /**
     * Opens a new window with the text on the console's desktop.
     */
    public static void showFrame(String title, String text)
    {
        CDesktopPane desktop = ConsoleManager.getConsoleInstance().getDesktopPane();
        // Without a desktop no window is created and the call does nothing.
        if (desktop != null)
        {
            ReadOnlyTextFrame frame = new ReadOnlyTextFrame(title, text);
            desktop.addFrame(frame);
            frame.setVisible(true);
        }
    }

    public String getText()
    {
        return textArea.getText();
    }

    public boolean isPrintable()
    {
        return true;
    }

    public boolean isSaveable()
    {
        return true;
    }

    public boolean isEmailable()
    {
        return true;
    }

    /** A read-only window has no file of its own: Save asks where, as Save As does. */
    public void saveWindow()
    {
        saveAsWindow();
    }

    protected void startPrinting(CPrintable printable)
    {
        printable.addObject(textArea.getText());
    }

    public Object[] getObjectsToEmail()
    {
        return new Object[] { textArea.getText() };
    }

    /**
     * Offers text files in the file system tab of the Save As dialog.
     */
    public void initSaveAsDialogComponents(JTabbedPane tabbedPane)
    {
        // Tab 0 of the Save As dialog must be a JFileChooser; any other component there throws
        // ClassCastException.
        JFileChooser chooser = (JFileChooser) tabbedPane.getComponentAt(0);
        // With All Files turned off, the text file filter is the only choice offered.
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileFilter(new DefaultFileFilter(ResourceUtilities.getStringSafely(resources, TEXTFILES_KEY), "txt", saveAction));
    }

    /**
     * Writes the text to the given file.
     */
    public void saveAsObject(Object o)
    {
        // Anything but a File, null included, is ignored without any message.
        if (!(o instanceof File))
            return;
        Writer out = null;
        try
        {
            // FileWriter replaces an existing file and writes in the platform's default encoding.
            out = new FileWriter((File) o);
            out.write(textArea.getText());
            // Closing inside the try makes a failed close show the save error too; clearing out
            // then keeps the finally block from closing again.
            out.close();
            out = null;
        }
        catch (IOException e)
        {
            // The shown text is the SaveError resource, a space, then the exception's message.
            StandardMessages.showErrorMessage(getTitle(), ResourceUtilities.getStringSafely(resources, SAVEERROR_KEY) + " " + e.getMessage());
        }
        finally
        {
            try
            {
                // A writer is still open here only after a failed write; an error on this close is
                // dropped because the first one was already shown.
                if (out != null)
                    out.close();
            }
            catch (IOException e)
            {
                // nothing more to do
            }
        }
    }
}

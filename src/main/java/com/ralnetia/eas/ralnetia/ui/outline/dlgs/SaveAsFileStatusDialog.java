/*
 * Shows a modal progress dialog while an outline is saved from the server into a local file, block
 * by block. Each step of the save is a Thread subclass used only as a Runnable: it queues its
 * successor in the shared threads list and calls repaint, and paint hands the head of that list to
 * SwingUtilities.invokeLater, so the steps run one after another on the event dispatch thread. The
 * chain runs begin text, BeginThread, retrieve text, then ContinueThread alternating with progress
 * updates until FinishedThread, CancelThread or ErrorThread ends it. The dialog's status, stream,
 * file and flags are the state these steps share.
 */
package com.ralnetia.eas.ralnetia.ui.outline.dlgs;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.outline.SaveAsFileStatus;
import com.ralnetia.eas.ralnetia.ui.outline.EditorFrame;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class SaveAsFileStatusDialog extends StandardDialog implements WindowListener
{
    /**
     * Resource keys for the label text; each is looked up in this dialog's resources when a step
     * shows it.
     */
    private static final String MSG_BEGIN_KEY    = "MessageBegin",
                                MSG_WRITE_KEY    = "MessageWrite",
                                MSG_RETRIEVE_KEY = "MessageRetrieve",
                                MSG_FINISHED_KEY = "MessageFinished",
                                MSG_CANCELLED_KEY= "MessageCancelled",
                                MSG_ERROR_KEY    = "MessageError";

    private EditorFrame editor = null;
    private File theFile = null;
    private FileOutputStream theStream = null;
    /**
     * Server-side progress of the save. BeginThread fills in the file size, amount transferred and
     * location, ContinueThread advances the amount, and the same object is passed back to
     * Transport on every call.
     */
    private SaveAsFileStatus status = new SaveAsFileStatus();
    /**
     * Starts out holding the begin key itself; UpdateTextThread and the end steps replace it with
     * looked-up text.
     */
    private JLabel theLabel = new JLabel(MSG_BEGIN_KEY);
    private JPanel thePanel = new JPanel();
    private JProgressBar theProgress = new JProgressBar();
    private JPanel progressPanel = new JPanel();
    /**
     * Queue of pending steps. paint removes and dispatches only its first entry, so at most one
     * step is scheduled per paint, and emptying the list stops the chain.
     */
    private ArrayList threads = new ArrayList();
    /**
     * Set by handleCancel and read only by ContinueThread, after a block that did not complete the
     * file.
     */
    private boolean cancelPending = false;
    /**
     * Set by FinishedThread so that windowClosing keeps the completed file instead of deleting it.
     */
    private boolean finished = false;

    private SaveAsFileStatusDialog() {}

    /**
     * Builds the UI and opens the target file; showDialog is the entry point that creates it and
     * centres it on the console frame.
     */
    protected SaveAsFileStatusDialog(Frame owner, EditorFrame editor, File file)
    {
        super(owner, true);
        this.editor = editor;
        this.theFile = file;
        initialize();
    }

    private void initialize()
    {
        JComponent[] components;
        Container cp     = getContentPane();
        // Closing from the title bar hides the dialog and, unless the save finished, drops the
        // transfer and its partial file; handleOk and StopItThread switch this to dispose.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setTitle((editor != null) ? editor.getTitle() : "");
        setModal(true);
        setResizable(false);
        thePanel.add(theLabel);
        {
            EmptyBorder border = new EmptyBorder(20, 60, 20, 60);
            thePanel.setBorder(border);
        }

        progressPanel.add(theProgress);
        {
            EmptyBorder border = new EmptyBorder(20, 60, 20, 60);
            progressPanel.setBorder(border);
        }

        // Only Cancel is offered while the save runs; the end steps swap it for OK through
        // changeButtons.
        buttons = new ButtonPanel(new JButton[] { cancelBtn });
        components = new JComponent[] { thePanel, progressPanel, buttons };
        LocalizeUtils.localizeWindow(this.resources, this, new Component[]{ theLabel });

        DialogUtils.addComponentsToContainer(cp, components);

        cancelBtn.setEnabled(false);
        // The dialog listens to its own window events; windowOpened is what starts the save.
        addWindowListener(this);

        try
        {
            // The target file is created or truncated when the dialog is built, before any data
            // arrives. On failure theStream stays null and windowOpened shows the error instead of
            // starting the steps.
            theStream = new FileOutputStream(theFile);
        }
        catch (FileNotFoundException fnf_exc)
        {
            fnf_exc.printStackTrace(System.out);
        }

        pack();
    }

    /**
     * Does nothing when editor is null. Because the dialog is modal, show() blocks the caller
     * until the dialog is hidden.
     */
    public static void showDialog(EditorFrame editor, File selectedFile)
    {
        Frame owner = ConsoleManager.getConsoleInstance().getFrameComponent();

        if (editor != null)
        {
            SaveAsFileStatusDialog dlg = new SaveAsFileStatusDialog(owner, editor, selectedFile);
            DialogUtils.centerInOwner(dlg);
            dlg.show();
        }
    }

    /**
     * With no stream, the dialog goes straight to the error text and an OK button. Otherwise only
     * the begin-text step is queued and repaint is not called, so the paint that follows opening
     * dispatches it.
     */
    public void windowOpened(WindowEvent e)
    {
        if (theStream == null)
        {
            theLabel.setText(ResourceUtilities.getStringSafely(resources, MSG_ERROR_KEY));
            buttons.changeButtons(new JButton[] { okBtn });
            repaint();
            return;
        }

        Thread thread = new BeginThread(this);

        // The text step queues BeginThread itself when it runs, so the label shows the begin
        // message before the server call starts.
        thread = new UpdateTextThread(this, thread, MSG_BEGIN_KEY);
        threads.add(thread);
    }

    public void windowClosing(WindowEvent e)
    {
        // The queue is emptied before the stream is closed, so paint schedules no further block
        // write into the closed stream.
        if (!finished && (theStream != null))
        {
            threads.clear();
            try
            {
                theStream.close();
            }
            catch (IOException io_exc)
            {
            }
            theFile.delete();
        }
        setVisible(false);
    }

    public void windowClosed(WindowEvent e)
    {
        // Emptying the queue again on close keeps any later paint from dispatching a step.
        threads.clear();
    }

    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}

    /**
     * Drives the step chain: after painting, the first queued entry is scheduled with invokeLater
     * and removed by value. Example: BeginThread queues the retrieve-text step and repaints, and
     * this paint schedules it. That step then queues ContinueThread and repaints, and the next
     * paint schedules ContinueThread.
     */
    public void paint(Graphics g)
    {
        super.paint(g);

        if (threads.size() != 0)
        {
            Object value = threads.get(0);

            if ((value != null) && (value instanceof Thread))
            {
                Thread thread = (Thread)value;

                SwingUtilities.invokeLater(thread);
                threads.remove(value);
            }
        }
    }

    /**
     * Cancellation is cooperative. The block being fetched is allowed to finish, and
     * ContinueThread then queues CancelThread instead of the next block.
     */
    public void handleCancel()
    {
        cancelBtn.setEnabled(false);
        cancelPending = true;
    }

    /**
     * Hiding the dialog ends the modal show() call made in showDialog.
     */
    public void handleOk()
    {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setVisible(false);
    }

    /**
     * Step that only repaints, which lets paint dispatch whatever step is queued next.
     */
    private static class RetrieveNextBlockThread extends Thread
    {
        private SaveAsFileStatusDialog dialog = null;

        private RetrieveNextBlockThread(SaveAsFileStatusDialog dialog)
        {
            this.dialog = dialog;
        }

        //
        // Thread overrides.
        //
        public void run()
        {
            dialog.repaint();
        }
    }

    /**
     * Step that shows the text for a resource key and then queues nextThread. nextThread is
     * cleared once queued, so running this step again only repaints; it neither re-queues the
     * successor nor resets the text.
     */
    private static class UpdateTextThread extends Thread
    {
        private String value = "";
        private Thread nextThread = null;
        private SaveAsFileStatusDialog dialog = null;

        public UpdateTextThread(SaveAsFileStatusDialog dialog, Thread nextThread, String value)
        {
            this.dialog = dialog;
            this.nextThread = nextThread;
            this.value = value;
        }

        //
        // Thread overrides.
        //
        public void run()
        {
            if (nextThread != null)
            {
                String text = null;

                dialog.threads.add(nextThread);
                nextThread = null;

                text = ResourceUtilities.getStringSafely(dialog.resources, value);
                dialog.theLabel.setText(text);
            }

            dialog.repaint();
        }
    }

    /**
     * Step that sets the progress bar to completed, measured against the maximum that BeginThread
     * set from the file size, then queues nextThread. Like UpdateTextThread, it acts only on its
     * first run. Example: with a size of 1000 and completed at 400, the bar stands at 40 percent.
     */
    private static class UpdateProgressThread extends Thread
    {
        private int completed = 0;
        private Thread nextThread = null;
        private SaveAsFileStatusDialog dialog = null;

        public UpdateProgressThread(SaveAsFileStatusDialog dialog, Thread nextThread, int completed)
        {
            this.dialog = dialog;
            this.nextThread = nextThread;
            this.completed = completed;
        }

        //
        // Thread overrides.
        //
        public void run()
        {
            if (nextThread != null)
            {
                dialog.threads.add(nextThread);
                nextThread = null;
                dialog.theProgress.setValue(completed);
            }

            dialog.repaint();
        }
    }

    /**
     * Opens the server-side save and records size, amount and location. If this returns null,
     * an error step is queued.
     */
    private static class BeginThread extends Thread
    {
        private SaveAsFileStatusDialog dialog = null;

        public BeginThread(SaveAsFileStatusDialog dialog)
        {
            this.dialog = dialog;
        }

        //
        // Thread overrides.
        //
        public void run()
        {
            SaveAsFileStatus temp = Transport.saveOutlineAsFileBegin(dialog.editor.getRepresentation());

            if (temp != null)
            {
                dialog.status.setFileSize(temp.getFileSize());
                dialog.status.setAmountTransferred(temp.getAmountTransferred());
                dialog.status.setLocation(temp.getLocation());

                // ContinueThread is wrapped in the retrieve-text step so that the label changes
                // before the first block is fetched.
                ContinueThread thread = new ContinueThread(dialog);
                UpdateTextThread updateText = new UpdateTextThread(dialog, thread, MSG_RETRIEVE_KEY);
                // The maximum is the file size, so the amounts that UpdateProgressThread sets
                // later are measured against it.
                dialog.theProgress.setMaximum(dialog.status.getFileSize());
                dialog.threads.add(updateText);
            }
            else
            {
                dialog.threads.add(new ErrorThread(dialog, MSG_ERROR_KEY));
            }

            dialog.repaint();
        }
    }

    /**
     * Fetches one block into theStream, then queues finish, cancel or the next block. If this
     * returns null, an error step is queued.
     */
    private static class ContinueThread extends Thread
    {
        private SaveAsFileStatusDialog dialog = null;

        public ContinueThread(SaveAsFileStatusDialog dialog)
        {
            this.dialog = dialog;
        }

        //
        // Thread overrides.
        //
        public void run()
        {
            // Only the amount transferred is copied back from the reply, so the file size and
            // location keep the values BeginThread recorded.
            SaveAsFileStatus updatedStatus = Transport.saveOutlineAsFileContinue(dialog.editor.getRepresentation(), dialog.status, dialog.theStream);

            if (updatedStatus != null)
            {
                dialog.status.setAmountTransferred(updatedStatus.getAmountTransferred());

                // Completion is checked before cancelPending, so a cancel pressed during the last
                // block still keeps the file. Example: with a size of 1000, reaching 1000 queues
                // FinishedThread even if cancel is pending. Reaching 600 with cancel pending
                // queues CancelThread. Reaching 600 without it queues a progress step to 600,
                // followed by a new ContinueThread.
                if (dialog.status.getAmountTransferred() >= dialog.status.getFileSize())
                {
                    dialog.threads.add(new FinishedThread(dialog));
                }
                else if (dialog.cancelPending)
                {
                    dialog.threads.add(new CancelThread(dialog));
                }
                else
                {
                    ContinueThread thread = new ContinueThread(dialog);
                    UpdateProgressThread updateProgress = new UpdateProgressThread(dialog, thread, dialog.status.getAmountTransferred());
                    dialog.threads.add(updateProgress);
                }
            }
            else
            {
                dialog.threads.add(new ErrorThread(dialog, MSG_ERROR_KEY));
            }

            dialog.repaint();
        }
    }

    /**
     * Terminal step for a complete save. It marks the dialog finished, closes the file, ends the
     * server-side save, fills the progress bar and offers OK; nothing is queued after it.
     */
    private static class FinishedThread extends Thread
    {
        private SaveAsFileStatusDialog dialog = null;

        public FinishedThread(SaveAsFileStatusDialog dialog)
        {
            this.dialog = dialog;
        }

        //
        // Thread overrides.
        //
        public void run()
        {
            String text = null;

            // Set before anything else, so a close from the title bar after this point does not
            // delete the saved file.
            dialog.finished = true;

            //close stream
            try
            {
                dialog.theStream.close();
            }
            catch (IOException io_exc)
            {
            }

            // The server-side save is ended after the local stream is closed; CancelThread uses
            // the opposite order.
            Transport.saveOutlineAsFileEnd(dialog.editor.getRepresentation(), dialog.status);

            dialog.cancelBtn.setEnabled(false);
            // Filled to the maximum whatever value UpdateProgressThread last set, because the
            // final block goes straight to this step without a progress update.
            dialog.theProgress.setValue(dialog.theProgress.getMaximum());

            text = ResourceUtilities.getStringSafely(dialog.resources, MSG_FINISHED_KEY);
            dialog.theLabel.setText(text);
            dialog.buttons.changeButtons(new JButton[] { dialog.okBtn });
            dialog.repaint();
        }
    }

    /**
     * Terminal step for a cancelled save. It ends the server-side save, deletes the partial file
     * and offers OK in place of Cancel.
     */
    private static class CancelThread extends Thread
    {
        private SaveAsFileStatusDialog dialog = null;

        public CancelThread(SaveAsFileStatusDialog dialog)
        {
            this.dialog = dialog;
        }

        //
        // Thread overrides.
        //
        public void run()
        {
            String text = null;

            Transport.saveOutlineAsFileEnd(dialog.editor.getRepresentation(), dialog.status);

            //close stream and delete file
            try
            {
                dialog.theStream.close();
            }
            catch (IOException io_exc)
            {
            }

            dialog.theFile.delete();

            text = ResourceUtilities.getStringSafely(dialog.resources, MSG_CANCELLED_KEY);
            dialog.theLabel.setText(text);
            dialog.buttons.changeButtons(new JButton[] { dialog.okBtn });
            dialog.repaint();
        }
    }

    /**
     * Terminal step for a failed begin or continue call. It shows the error text, offers OK and
     * deletes the partial file. It is queued only after windowOpened found theStream non-null, so
     * the close below has a stream to close.
     */
    private static class ErrorThread extends Thread
    {
        private String key = "";
        private SaveAsFileStatusDialog dialog = null;

        public ErrorThread(SaveAsFileStatusDialog dialog, String key)
        {
            this.dialog = dialog;
            this.key = key;
        }

        //
        // Thread overrides.
        //
        public void run()
        {
            if ((key == null) || (key.length() == 0)) // make sure there's default msg
            {
                key = MSG_ERROR_KEY;
            }

            String text = null;

            dialog.cancelBtn.setEnabled(false);

            text = ResourceUtilities.getStringSafely(dialog.resources, key);
            dialog.theLabel.setText(text);
            dialog.buttons.changeButtons(new JButton[] { dialog.okBtn });

            //close stream and delete file
            try
            {
                dialog.theStream.close();
            }
            catch (IOException io_exc)
            {
            }

            dialog.theFile.delete();

            dialog.repaint();
        }
    }

    /**
     * Step that hides the dialog after switching its close operation to dispose, the same two
     * calls handleOk makes.
     */
    private static class StopItThread extends Thread
    {
        private SaveAsFileStatusDialog dialog = null;

        private StopItThread(SaveAsFileStatusDialog dialog)
        {
            this.dialog = dialog;
        }

        //
        // Thread overrides.
        //
        public void run()
        {
            dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            dialog.setVisible(false);
        }
    }
}

/*
 * A modal, fixed-size dialog that shows a one-line status while it saves an outline editor in
 * three steps: verify, write, then restructure. The steps are chained through the threads list.
 * Each paint call posts the first entry to the Swing event queue with invokeLater and removes it,
 * so the Thread objects are never started and only serve as Runnables. Each step appends its
 * successor and calls repaint, which makes the next paint advance the chain. An UpdateTextThread
 * is queued ahead of each work step so the new label text is painted before that work blocks the
 * event thread. A failed verify or write jumps straight to StopItThread, which hides the dialog
 * and so ends the modal show call in showDialog.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.outline.RestructureOption;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class SaveDialog extends StandardDialog implements WindowListener {
    private static final String MSG_START_KEY = "MessageStart";

    private static final String MSG_VERIFY_KEY = "MessageVerify";

    private static final String MSG_WRITE_KEY = "MessageWrite";

    private static final String MSG_RESTRUCTURE_KEY = "MessageRestructure";

    /**
     * The steps use this without null checks, which is why showDialog only builds a dialog when
     * the editor is not null.
     */
    EditorFrame editor = null;

    /**
     * Passed unchanged to Transport.restructureOutline by the restructure step.
     */
    RestructureOption option = null;

    JLabel theLabel = new JLabel(MSG_START_KEY);

    JPanel thePanel = new JPanel();

    /**
     * Queue of pending steps, read from index 0 and appended at the end, so steps run in the order
     * they were added. Paint takes at most one entry per call.
     */
    ArrayList threads = new ArrayList();

    private SaveDialog() {
    }

    /**
     * The true passed to super makes the dialog modal, and initialize sets modality again.
     */
    protected SaveDialog(Frame owner, EditorFrame editor, RestructureOption option) {
        super(owner, true);

        this.editor = editor;
        this.option = option;

        initialize();
    }

    private void initialize() {
        Container contentPane = this.getContentPane();
        // The close button does nothing here, and windowClosing only hides the dialog.
        // StopItThread switches to DISPOSE_ON_CLOSE once the chain has finished.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        this.setTitle((editor != null) ? editor.getTitle() : "");

        this.setModal(true);
        this.setResizable(false);

        thePanel.add(theLabel);
        // Padding is 20 pixels above and below and 60 to the left and right. pack() below sizes
        // the dialog to the label plus this border.
        thePanel.setBorder(new EmptyBorder(20, 60, 20, 60));

        JComponent[] jComponents = { thePanel };
        LocalizeUtils.localizeWindow(resources, this, new Component[] { theLabel });

        DialogUtils.addComponentsToContainer(contentPane, jComponents);

        // The dialog listens to its own window events because windowOpened is what seeds the step
        // chain.
        this.addWindowListener(this);

        // pack() must come after every component has been added, or the dialog is sized without
        // them.
        this.pack();
    }

    /**
     * Does nothing for a null editor. For a modal dialog, show() blocks until a step or
     * windowClosing hides it.
     */
    public static void showDialog(EditorFrame editor, RestructureOption option) {
        JFrame owner = ConsoleManager.getConsoleInstance().getFrameComponent();

        if (editor != null) {
            SaveDialog dialog = new SaveDialog(owner, editor, option);
            DialogUtils.centerInOwner(dialog);
            dialog.show();
        }
    }

    /**
     * Seeds the chain once the window is visible and, like every later step, asks for the paint
     * that runs it: the label update for the verify step.
     */
    public void windowOpened(WindowEvent event) {
        threads.add(new UpdateTextThread(this, new VerifyThread(this), MSG_VERIFY_KEY));
        repaint();
    }

    /**
     * Hides without disposing. Steps already posted with invokeLater still run after the dialog is
     * gone.
     */
    public void windowClosing(WindowEvent event) {
        this.setVisible(false);
    }

    public void windowClosed(WindowEvent event) {
    }

    public void windowIconified(WindowEvent event) {
    }

    public void windowDeiconified(WindowEvent event) {
    }

    public void windowActivated(WindowEvent event) {
    }

    public void windowDeactivated(WindowEvent event) {
    }

    /**
     * Calls super.paint first so the label is drawn with its current text before the next step is
     * posted. Example: after windowOpened the list holds [UpdateText(verify)]. Paint posts it and
     * empties the list; it runs, sets the verify message and adds VerifyThread; its repaint leads
     * to a paint that posts VerifyThread. Paints that arrive while the list is empty do nothing.
     */
    public void paint(Graphics g) {
        super.paint(g);

        if (threads.size() != 0) {
            Object nextRunnable = threads.get(0);

            if ((nextRunnable != null) && (nextRunnable instanceof Thread)) {
                SwingUtilities.invokeLater((Thread) nextRunnable);
                threads.remove(nextRunnable);
            }
        }
    }

    /**
     * Runs performVerify(false) on the event thread. True queues the write message and then
     * WriteThread; false queues StopItThread.
     */
    private static class VerifyThread extends Thread {
        private final SaveDialog dialog;

        private VerifyThread(SaveDialog dialog) {
            this.dialog = dialog;
        }

        public void run() {
            if (dialog.editor.performVerify(false)) {
                dialog.threads.add(new UpdateTextThread(dialog, new WriteThread(dialog), MSG_WRITE_KEY));
            } else {
                dialog.threads.add(new StopItThread(dialog));
            }

            dialog.repaint();
        }
    }

    /**
     * Writes the editor's representation through Transport. Success queues the restructure message
     * and then RestructureThread; failure queues StopItThread.
     */
    private static class WriteThread extends Thread {
        private final SaveDialog dialog;

        private WriteThread(SaveDialog dialog) {
            this.dialog = dialog;
        }

        public void run() {
            if (Transport.writeOutline(dialog.editor.getRepresentation())) {
                dialog.threads.add(new UpdateTextThread(dialog, new RestructureThread(dialog), MSG_RESTRUCTURE_KEY));
            } else {
                dialog.threads.add(new StopItThread(dialog));
            }

            dialog.repaint();
        }
    }

    /**
     * Clears the outline's modified flag only when the restructure succeeds, and queues
     * StopItThread either way, so the chain always ends here.
     */
    private static class RestructureThread extends Thread {
        private final SaveDialog dialog;

        private RestructureThread(SaveDialog dialog) {
            this.dialog = dialog;
        }

        public void run() {
            if (Transport.restructureOutline(dialog.editor.getRepresentation(), dialog.option)) {
                dialog.editor.getRepresentation().clearModified();
            }

            dialog.threads.add(new StopItThread(dialog));
            dialog.repaint();
        }
    }

    /**
     * Last step of every chain. Hiding the dialog releases the blocked show() in showDialog.
     */
    private static class StopItThread extends Thread {
        private final SaveDialog dialog;

        private StopItThread(SaveDialog dialog) {
            this.dialog = dialog;
        }

        public void run() {
            dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            dialog.setVisible(false);
        }
    }

    /**
     * Queued ahead of a work step. It puts that step on the queue, sets the label to the step's
     * message and repaints, so the message is visible when the step runs.
     */
    private static class UpdateTextThread extends Thread {
        private Thread nextThread = null;

        private String value = "";

        private final SaveDialog dialog;

        public UpdateTextThread(SaveDialog dialog, Thread nextThread, String value) {
            this.dialog = dialog;
            this.nextThread = nextThread;
            this.value = value;
        }

        public void run() {
            if (nextThread != null) {
                // add the thread to the list & null the threads so
                // that it will not be executed more than once.
                dialog.threads.add(nextThread);
                nextThread = null;
                // The stored value is a resource key, looked up in the dialog's resources with
                // getStringSafely.
                String localizedValue = ResourceUtilities.getStringSafely(dialog.resources, this.value);
                dialog.theLabel.setText(localizedValue);
            }

            // Repaints even when the next step was already handed off, so a second run only
            // refreshes the dialog.
            dialog.repaint();
        }
    }
}

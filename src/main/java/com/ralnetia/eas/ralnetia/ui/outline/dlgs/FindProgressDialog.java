package com.ralnetia.eas.ralnetia.ui.outline.dlgs;

import com.ralnetia.eas.client.intf.Console;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.outline.FindRequest;
import com.ralnetia.eas.ralnetia.ui.outline.EditorFrame;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The <code>FindProgressDialog</code> class displays the progress of a find operation and displays status.
 * Since the find operation may be long, the dialog performs the search, which is conducted in batches, and
 * refreshes itself during each batch retrieval. The only user action possible is to permit cancellation of the
 * search.
 */
public class FindProgressDialog extends StandardDialog {
    /**
     * The resource key for the "find currently in progress" label.
     */
    private final static String FIND_IN_PROGRESS_KEY = "FindInProgress";

    /**
     * The resource key for the "cancellation in progress" label.
     */
    private final static String CANCEL_IN_PROGRESS_KEY = "CancelInProgress";

    /**
     * The resource key for the "user cancelled find" label.
     */
    private final static String USER_CANCEL_KEY = "UserCancelledFind";

    /**
     * The resource key for the "find completed" label.
     */
    private final static String FIND_FINISHED_KEY = "Find finished";

    /**
     * The resource key for the "members processed" label.
     */
    private final static String MEMBERS_PROCESSED_KEY = "MembersProcessed";

    /**
     * The resource key for the "matches found" label.
     */
    private final static String MATCHES_FOUND_KEY = "MatchesFound";

    /**
     * The resource key for the "no matches found" label.
     */
    private final static String NO_MATCHES_FOUND_KEY = "NoMatchesFound";

    // The source of activity for this find operation
    private EditorFrame editor = null;

    // The find request info, including start point, search text, and match options
    private FindRequest request = null;

    /**
     * Set by handleCancel. It is read only when the next batch arrives, so a batch already being
     * retrieved always completes.
     */
    private boolean cancelPending = false;

    // The status label, displays current error condition & activity
    private JLabel statusLabel = new JLabel(FIND_IN_PROGRESS_KEY);

    // Labels showing running match and member count statistics
    private JLabel matchesLabel = new JLabel(MATCHES_FOUND_KEY);

    private JLabel membersLabel = new JLabel(MEMBERS_PROCESSED_KEY);

    // Runnable used to retrieve and hand off each batch
    private GetNextBatchThread nextBatchThread = new GetNextBatchThread(this);

    /**
     * Private constructor to prevent creation.
     */
    private FindProgressDialog() {
        // do nothing
    }

    /**
     * Creates the modal progress dialog for the given editor and find request.
     * 
     * @param parent parent dialog window
     * @param editor the editor frame that is to be the data recipient
     * @param request the find request data
     */
    public FindProgressDialog(Frame parent, EditorFrame editor, FindRequest request) {
        super(parent, true);

        this.editor = editor;
        this.request = request;
        initialize();

    } // Constructor(Frame, EditorFrame, FindRequest)

    /**
     * Initialize the dialog's components.
     */
    private void initialize() {
        Container contentPanel = getContentPane();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));

        // The window's close box is ignored while searching. The user can only press Cancel, then
        // OK once the search has finished.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // With no editor the title is empty, and nextBatchAvailable will not forward any results.
        String title = (null != editor) ? editor.getTitle() : "";
        setTitle(title);
        setModal(true);
        setResizable(false);

        // Various components we'll need to localize and make room for.
        JComponent[] labels = { statusLabel, membersLabel, matchesLabel };

        // Localize the status label.
        LocalizeUtils.localizeWindow(resources, this, new Component[] { statusLabel });

        // Set the initial size of the label fields to something reasonable.
        updateLabels(request);

        // Add the labels.
        contentPanel.add(new LabelPanel(statusLabel));
        // The three labels are added in status, members, matches order, below each other.
        contentPanel.add(new LabelPanel(membersLabel));
        contentPanel.add(new LabelPanel(matchesLabel));

        // Add the buttons -- only the cancel button for now.
        buttons = new ButtonPanel(new JButton[] { cancelBtn });
        // Replaces the inherited button panel so only Cancel is offered. updateForFinish swaps it
        // for OK.
        contentPanel.add(buttons);

        // And pack the dialog into a best size.
        pack();

    } // initialize()

    /**
     * Invoked when the next batch of results has been retrieved.
     * 
     * @param results A collection describing the matches found.
     */
    private void nextBatchAvailable(Collection results) {
        // Results are dropped when there is no editor; the finish check below still runs.
        if (null != editor) {
            editor.updateFindResults(results);
            updateLabels(request);
        }

        // A last handle of 0 means the server has no more batches. Resetting it to 0 after a
        // cancel is what stops paint from queuing, or a queued retrieval from running, another.
        if (cancelPending || request.getLastHandle() == 0) {
            updateForFinish();
            request.setLastHandle(0);
        }

        // Repack so the window makes room for the longer counts and final status just set.
        pack();

        // The repaint drives the loop: paint queues the next batch whenever the last handle is
        // non-zero.
        repaint();

    } // nextBatchAvailable(Collection)

    /**
     * Provide immediate feedback on the fact the cancel has been accepted. The search stops when the next
     * batch arrives.
     * 
     * @see #nextBatchAvailable
     */
    public void handleCancel() {
        // The disabled Cancel button is also how updateForFinish tells a user cancel from a normal
        // finish.
        cancelBtn.setEnabled(false);
        cancelPending = true;
    }

    /**
     * Handle the user closing this dialog.
     */
    public void handleOk() {
        setVisible(false);
        return;
    }

    /**
     * Alter the controls to reflect that the find is finished, and display the final status.
     */
    private void updateForFinish() {
        updateLabels(request);

        // A disabled Cancel can only come from handleCancel, so this branch reports a user cancel.
        if (!cancelBtn.isEnabled()) {
            String text = ResourceUtilities.getStringSafely(resources, USER_CANCEL_KEY);
            statusLabel.setText(text);
        } else {
            String text = ResourceUtilities.getStringSafely(resources, FIND_FINISHED_KEY);
            statusLabel.setText(text);
        }

        // From here OK is the only way out; handleOk just hides the dialog.
        buttons.changeButtons(new JButton[] { okBtn });
        okBtn.requestFocus();
    }

    /**
     * Update the status labels with the current find statistics.
     * 
     * @param request The FindRequest whose information should be used.
     */
    private void updateLabels(FindRequest request) {
        // The resource text is a MessageFormat pattern whose first argument receives the count.
        // With 250 members processed, "{0}" becomes "250".
        String text = ResourceUtilities.getStringSafely(resources, MEMBERS_PROCESSED_KEY);
        membersLabel.setText(
                MessageFormat.format(text, new Object[] { new Integer(request.getMembersProcessed()) }));

        text = ResourceUtilities.getStringSafely(resources, MATCHES_FOUND_KEY);
        matchesLabel
                .setText(MessageFormat.format(text, new Object[] { new Integer(request.getMatchesFound()) }));

    }

    /**
     * Show the dialog, populating information as we go.
     * 
     * @param servicer The <code>EditorFrame</code> that is displaying the outline.
     * @param request Contains the current search specifiers.
     */
    public static void showDialog(EditorFrame servicer, FindRequest request) {
        // The current console reference.
        Console console = ConsoleManager.getConsoleInstance();

        // The initial launch.
        if (null != servicer) {
            JFrame parent = console.getFrameComponent();
            StandardDialog dlg = new FindProgressDialog(parent, servicer, request);
            DialogUtils.centerInOwner(dlg);
            // The dialog is modal, so the whole search runs while show blocks here.
            dlg.show();
        }

    } // showDialog(EditorFrame, FindRequest)

    /**
     * Start retrieving the first batch when the window opens.
     */
    public void handleWindowOpened() {
        // Only the first batch is queued here; later batches are chained through paint.
        super.handleWindowOpened();
        SwingUtilities.invokeLater(nextBatchThread);
    }

    /**
     * Process paint events received by this window, and request the next batch while the search is not
     * finished.
     * 
     * @param g the graphics context object for the window being drawn
     */
    public void paint(Graphics g) {
        super.paint(g);

        // Every paint while the handle is non-zero queues another retrieval, not just the one
        // after a batch; one that runs after the search has finished asks for nothing.
        if (request.getLastHandle() != 0) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (request.getLastHandle() != 0)
                        nextBatchThread.run();
                }
            });
        }

    } // paint(Graphics)

    /**
     * Runnable, queued with <code>SwingUtilities.invokeLater</code>, that retrieves the next batch of find
     * results and passes it to <code>nextBatchAvailable</code>.
     * 
     * @see #nextBatchAvailable
     */
    private static class GetNextBatchThread extends Thread {
        /**
         * Runs on the event dispatch thread through invokeLater; start is never called, so it does
         * not run as a separate thread.
         */
        private final FindProgressDialog dialog;

        /**
         * Constructs this class, registering the provided dialog as the recipient of the requested data.
         * 
         * @param dialog
         */
        public GetNextBatchThread(FindProgressDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Retrieve the next batch of matches for the dialog's request.
         */
        public void run() {
            // Without a request or editor nothing is retrieved, and no repaint is asked for here.
            if (dialog.request == null || dialog.editor == null)
                return;

            // Filled by Transport.findMembers. When that returns false, the search ends with this
            // run, so the dialog still finishes and can be closed.
            ArrayList matches = new ArrayList();

            // Perform the find
            if (!Transport.findMembers(dialog.editor.getRepresentation(), dialog.request, matches))
                dialog.request.setLastHandle(0);

            // Hand the batch to the dialog
            dialog.nextBatchAvailable(matches);

        }

    } // class GetNextBatchThread

}

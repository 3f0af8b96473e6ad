/*
 * Starts a one-shot SMTP responder on loopback port 25, mails an open text window through the
 * console's e-mail action and send dialog, and checks that the message body and recipient reach
 * the responder. It then waits for the message pane to record the send, finds the e-mail job
 * listed as completed in the background status window, opens its output and deletes its row. Every
 * step works on the console session's single frame and desktop pane. After each test, every
 * internal frame is disposed, so the next test starts with an empty desktop.
 */
package com.ralnetia.eas.ui.email;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnetia.eas.client.manager.LoginManager;
import com.ralnetia.eas.console.AsyncProcessStatusFrame;
import com.ralnetia.eas.console.ConsoleFrame;
import com.ralnetia.eas.console.ConsoleSession;
import com.ralnetia.eas.console.Gui;
import com.ralnetia.eas.net.xml.EmailSettings;
import com.ralnetia.eas.ui.ReadOnlyTextFrame;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * E-mail of a window's contents through the send dialog to an SMTP server on
 * this machine, then the e-mail's background status: listed as completed, its
 * output viewed, and removed.
 */
@Timeout(120)
class EmailAndStatusTest {

    /** Accepts one SMTP session and returns what came after DATA. */
    static CompletableFuture<String> smtpServer(ServerSocket socket) {
        // Runs on the common pool, so the test thread can drive the dialog while this task blocks
        // in accept. The future completes with the message body only after QUIT or the end of the
        // stream, and fails with the wrapped error otherwise.
        return CompletableFuture.supplyAsync(() -> {
            try (Socket s = socket.accept();
                 BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                 PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
                // PrintWriter's auto-flush acts only on println, so each reply written with print
                // is flushed by hand; without that, the client would wait for a reply that never
                // leaves the buffer.
                out.print("220 localhost\r\n");
                out.flush();
                StringBuilder data = new StringBuilder();
                for (String line; (line = in.readLine()) != null;) {
                    // Upper-cased so that commands match in whatever case the client sends them.
                    String cmd = line.toUpperCase();
                    if (cmd.startsWith("DATA")) {
                        out.print("354 go on\r\n");
                        out.flush();
                        // Collects body lines up to the lone dot that ends the message, rejoining
                        // each with a newline; the dot itself is not kept.
                        while (!(line = in.readLine()).equals("."))
                            data.append(line).append('\n');
                        out.print("250 queued\r\n");
                    } else if (cmd.startsWith("QUIT")) {
                        out.print("221 bye\r\n");
                        out.flush();
                        break;
                    } else {
                        // Every other command, such as HELO, MAIL or RCPT, gets a plain success
                        // reply, so any sender and recipient are accepted.
                        out.print("250 ok\r\n");
                    }
                    out.flush();
                }
                return data.toString();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @AfterEach
    void closeWindows() throws Exception {
        ConsoleFrame frame = ConsoleSession.get().frame;
        Gui.edt(() -> {
            // If the desktop pane is not a JDesktopPane, the empty array makes this a no-op.
            for (JInternalFrame f : frame.getDesktopPane() instanceof javax.swing.JDesktopPane
                    ? ((javax.swing.JDesktopPane) frame.getDesktopPane()).getAllFrames() : new JInternalFrame[0])
                f.dispose();
        });
    }

    @Test
    void windowIsMailedAndItsStatusListedAndRemoved() throws Exception {
        ConsoleFrame frame = ConsoleSession.get().frame;
        // the SMTP server on this machine, on the port that the program sends to
        try (ServerSocket socket = new ServerSocket(25, 1, InetAddress.getLoopbackAddress())) {
            // Started before the settings and dialog exist, so that the socket is already
            // accepting when the send begins.
            CompletableFuture<String> received = smtpServer(socket);
            EmailSettings settings = new EmailSettings();
            settings.setHost("127.0.0.1");
            settings.setAddress("admin@localhost");
            settings.setName("Admin");
            // Stored under emailSettings on the login instance, which is where the send path reads
            // its host and sender.
            LoginManager.getLoginInstance().setProperty("emailSettings", settings);

            Gui.edt(() -> {
                ReadOnlyTextFrame.showFrame("report", "hello by mail");
                for (JInternalFrame f : ((javax.swing.JDesktopPane) frame.getDesktopPane()).getAllFrames())
                    if (f instanceof ReadOnlyTextFrame && f.getTitle().equals("report"))
                        frame.getDesktopPane().activateWindow(f);
            });
            // Queued with invokeLater rather than run through Gui.edt, so the test thread does not
            // wait on the action and can instead wait for the dialog it opens.
            SwingUtilities.invokeLater(() -> frame.fileEmailAction(null));
            SendEmailDialog dialog = Gui.window(SendEmailDialog.class);
            // The dialog's first text field is taken to be the recipient field.
            Gui.edt(() -> ((JTextField) Gui.find(dialog, JTextField.class::isInstance)).setText("someone@localhost"));
            SwingUtilities.invokeLater(dialog::handleOk);
            // A reply that takes longer than 30 seconds raises TimeoutException and fails the
            // test.
            String data = received.get(30, TimeUnit.SECONDS);
            // The received body is passed as the failure message, so a failed check shows what
            // actually arrived.
            assertTrue(data.contains("hello by mail"), data);
            assertTrue(data.contains("someone@localhost"), data);
        }
        JTextArea log = (JTextArea) Gui.find((java.awt.Component) frame.getMessagePane(), JTextArea.class::isInstance);
        Gui.await("the message pane's record", () -> log.getText().contains("E-mail sent"));

        // Tools > Background process status
        AsyncProcessStatusFrame status = Gui.await("the e-mail's finished status", () -> {
            // Each polling attempt closes any status window and opens a new one, so every attempt
            // reads a freshly built table.
            for (JInternalFrame f : ((javax.swing.JDesktopPane) frame.getDesktopPane()).getAllFrames())
                if (f instanceof AsyncProcessStatusFrame)
                    f.dispose();
            AsyncProcessStatusFrame.showFrame();
            for (JInternalFrame f : ((javax.swing.JDesktopPane) frame.getDesktopPane()).getAllFrames())
                if (f instanceof AsyncProcessStatusFrame) {
                    JTable t = (JTable) Gui.find(f, JTable.class::isInstance);
                    // Column 2 holds the job name and column 5 its state. The matching row is
                    // selected because View and Delete act on the selection, and returning null
                    // makes await try again.
                    for (int r = 0; r < t.getRowCount(); r++)
                        if (t.getValueAt(r, 2).toString().equals("E-mail report")
                                && t.getValueAt(r, 5).toString().equalsIgnoreCase("completed")) {
                            t.setRowSelectionInterval(r, r);
                            return (AsyncProcessStatusFrame) f;
                        }
                }
            return null;
        });
        // View output: the job's result, its status message
        Gui.edt(() -> Gui.button(status, "View").doClick());
        // The output window is recognised as a text frame other than the mailed report whose text
        // contains the send message.
        Gui.await("the e-mail's output", () -> {
            for (JInternalFrame f : ((javax.swing.JDesktopPane) frame.getDesktopPane()).getAllFrames())
                if (f instanceof ReadOnlyTextFrame && !f.getTitle().equals("report")
                        && ((JTextArea) Gui.find(f, JTextArea.class::isInstance)).getText().contains("E-mail sent"))
                    return f;
            return null;
        });
        JTable table = (JTable) Gui.find(status, JTable.class::isInstance);
        // The count is read on the event thread so that it matches the table's state just before
        // Delete.
        int rows = Gui.onEdt(table::getRowCount);
        Gui.edt(() -> Gui.button(status, "Delete").doClick());
        // The count is compared immediately after doClick returns, so the row must be removed
        // synchronously within the click.
        assertEquals(rows - 1, (int) Gui.onEdt(table::getRowCount));
    }
}

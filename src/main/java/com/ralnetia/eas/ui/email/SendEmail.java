/*
 * Collects an email from a modal SendEmailDialog and sends it over SMTP with JavaMail on a
 * background thread. send first checks that an SMTP host is configured, loads the logged-in user's
 * EmailSettings, copies the dialog's fields into this instance and starts SendEmailThread. That
 * thread reads the fields back to build a multipart message, with the typed text as an optional
 * first part and one part per attachment. After the attempt it posts a log line to the console
 * message panel on the Swing event thread and reports the outcome through
 * EmailRequestHelper.requestSetEmailStatus.
 */
package com.ralnetia.eas.ui.email;

import com.ralnetia.eas.client.intf.MessagePanel;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.client.manager.LoginManager;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.EmailSettings;

import java.awt.Frame;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.activation.DataHandler;
import javax.activation.MimetypesFileTypeMap;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.SwingUtilities;

public class SendEmail {

    /**
     * Keys into this class's resource bundle for the sent, error, email and from texts.
     */
    private static final String SENT_KEY = "sent";
    private static final String ERROR_KEY = "error";
    private static final String EMAIL_KEY = "email";
    private static final String FROM_KEY = "from";

    /**
     * These fields are written by send and the constructor, then read by the worker thread through
     * its reference to this instance.
     */
    private Frame frame;
    private Object [] attachments;
    private String title;
    private String to;
    private String cc;
    private String bcc;
    private String subject;
    private String contents;
    private String fromEmail;
    private String fromName;
    private String smtpHost;
    private String envelope;
    private String success;
    private EmailSettings settings;

    private ResourceBundle resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());

    private SendEmail() {
        success = ResourceUtilities.getStringSafely(resources, SENT_KEY);
        title = "";
    }

    /**
     * attachments must be non-null, because the thread reads its length.
     */
    public SendEmail(Frame frame, String title, Object [] attachments) {
        this.frame = frame;
        this.attachments = attachments;
        this.title = title;
        success = ResourceUtilities.getStringSafely(resources, SENT_KEY);
    }

    /**
     * @return true if sent, false otherwise
     */
  public boolean send() {
    // isSMTPServerSet shows its own error dialog, so a false return here needs no further message.
    if (!EmailRequestHelper.isSMTPServerSet()) {
        return false;
    }
    // Normally already cached by the check above, which loads settings for the logged-in user; the
    // server is asked again only when the cache is still empty.
    settings = (EmailSettings) LoginManager.getLoginInstance().getProperty("emailSettings");
    if (settings == null) {
        settings = EmailRequestHelper.requestEmailSettingsGet(LoginManager.getLoginInstance().getUserName());
    }
        SendEmailDialog dialog = new SendEmailDialog(frame, title, true);
        // Fields are filled only when doModal returns true; otherwise nothing is sent and send
        // returns false.
        if (dialog.doModal(true)) {
            to = dialog.getTo();
            cc = dialog.getCc();
            bcc = dialog.getBcc();
            subject = dialog.getSubject();
            contents = dialog.getText();
            // set envelope message
            envelope = ""+dialog.getEnvelope()+ResourceUtilities.getStringSafely(resources, FROM_KEY)+settings.getAddress()+"\n";
            // The thread starts after every field it reads is set, and send returns true at once,
            // before delivery succeeds or fails.
            new SendEmailThread(this).start();
            return true;
        }
        return false;
    }

    static class SendEmailThread extends Thread {
        private final SendEmail sendEmail;
        SendEmailThread(SendEmail sendEmail) {
            this.sendEmail = sendEmail;
        }

        /**
         * A String becomes inline ISO-8859-1 plain text, a File or URL gets a file or URL data
         * source, an EmailAttachment is used as is, and any other type yields null.
         */
        private EmailAttachment getAttachment(Object o) {
            EmailAttachment attachment = null;
            if (o instanceof EmailAttachment)
                attachment = (EmailAttachment) o;
            else if (o instanceof java.lang.String)
                attachment = new EmailAttachment((String) o);
            else if (o instanceof java.io.File)
                attachment = new EmailAttachment((File) o);
            else if (o instanceof java.net.URL)
                attachment = new EmailAttachment((URL) o);
            return attachment;
        }

        public void run() {

            String status = null;
            String dTitle = null;
            boolean isError = false;

                // Message Manipulation
                Properties props = new Properties();
                // The SMTP host comes from the settings loaded in send, and it is the only
                // property set on the session.
                props.put("mail.smtp.host", sendEmail.settings.getHost());
                // getInstance builds a new session, so each send uses the host of its settings.
                Session session = Session.getInstance(props, null);
                MimetypesFileTypeMap map = new MimetypesFileTypeMap();
                map.addMimeTypes("text/xml xml");

                // Only MessagingException is caught; any other exception still runs the finally
                // block, with dTitle and status null, and then leaves run.
                try {
                    MimeMessage message = new MimeMessage(session);

                    InternetAddress[] addresses = InternetAddress.parse(sendEmail.to);
                    message.setRecipients(Message.RecipientType.TO, addresses);

                    String address = sendEmail.settings.getAddress();
                    String name = sendEmail.settings.getName();

                    // From is set only for a non-empty address; a non-empty name is added as the
                    // personal name, and if it cannot be encoded the bare address is used.
                    if (!address.equalsIgnoreCase("")) {
                        if (!name.equalsIgnoreCase("")) {
                            try {
                                message.setFrom(new InternetAddress(sendEmail.settings.getAddress(), sendEmail.settings.getName()));
                            } catch (UnsupportedEncodingException e) {
                                message.setFrom(new InternetAddress(address));
                            }
                        } else {
                            message.setFrom(new InternetAddress(address));
                        }
                    }

                    // Empty cc, bcc and subject strings leave those fields unset.
                    if (!sendEmail.cc.equalsIgnoreCase("")) {
                        InternetAddress[] ccs = InternetAddress.parse(sendEmail.cc);
                        message.setRecipients(Message.RecipientType.CC, ccs);
                    }

                    if (!sendEmail.bcc.equalsIgnoreCase("")) {
                        InternetAddress[] bccs = InternetAddress.parse(sendEmail.bcc);
                        message.setRecipients(Message.RecipientType.BCC, bccs);
                    }

                    if (!sendEmail.subject.equalsIgnoreCase("")) {
                        message.setSubject(sendEmail.subject);
                    }

                    message.setSentDate(new Date());

                    Multipart multiPart = new MimeMultipart();

                    // The typed text, when present, is added before the attachments, so it is the
                    // first part.
                    if (sendEmail.contents != null && !sendEmail.contents.equalsIgnoreCase("")) {
                        MimeBodyPart textBodyPart = new MimeBodyPart();
                        textBodyPart.setText(sendEmail.contents);
                        multiPart.addBodyPart(textBodyPart);
                    }

                    MimeBodyPart[] bodyparts = new MimeBodyPart[sendEmail.attachments.length];
                    MimeBodyPart msg = null;

                    for (int i = 0; i < sendEmail.attachments.length; i++) {
                        bodyparts[i] = new MimeBodyPart();
                        EmailAttachment att = getAttachment(sendEmail.attachments[i]);
                        // Worked example: a String attachment has no name, so its StringDataSource
                        // reports StringDataSource, which becomes the filename; its disposition
                        // inline is set and its empty description is skipped.
                        if (!att.getName().equalsIgnoreCase("")) {
                            bodyparts[i].setFileName(att.getName());
                        }
                        if (att.getDataSource() != null) {
                            bodyparts[i].setDataHandler(new DataHandler(att.getDataSource()));
                        }
                        if (!att.getDisposition().equalsIgnoreCase("")) {
                            bodyparts[i].setDisposition(att.getDisposition());
                        }
                        if (!att.getDescription().equalsIgnoreCase("")) {
                            bodyparts[i].setDescription(att.getDescription());
                        }
                        multiPart.addBodyPart(bodyparts[i]);
                    }

                    message.setContent(multiPart);

                    // Transport.send uses the session attached to the message; a
                    // MessagingException goes to the catch below.
                    Transport.send(message);

                    // On success the title is the sent text and the status adds the envelope line
                    // built in send.
                    dTitle = sendEmail.success;
                    status = ""+ResourceUtilities.getStringSafely(sendEmail.resources, SENT_KEY)+"\n"+sendEmail.envelope;

                } catch (MessagingException mx) {
                    // On failure both the title and the status carry the exception text, and the
                    // status also keeps the envelope.
                    dTitle = ""+ResourceUtilities.getStringSafely(sendEmail.resources, ERROR_KEY)+"\n"+mx.getLocalizedMessage();
                    status = ""+ResourceUtilities.getStringSafely(sendEmail.resources, ERROR_KEY)+"\n"+sendEmail.envelope+mx.getLocalizedMessage();
                    isError = true;
                } finally {
                    // display log for this action
                    final String log = ""+ResourceUtilities.getStringSafely(sendEmail.resources, EMAIL_KEY)+"\t"+dTitle+"\t"+new Date().toString()+"\n";
                    // Console components are touched only on the Swing event thread; log is final
                    // so the Runnable can capture it, and nothing shows if there is no console or
                    // message pane.
                    SwingUtilities.invokeLater(new Runnable() {
                       public void run() {
                           if (ConsoleManager.getConsoleInstance() != null &&  ConsoleManager.getConsoleInstance().getMessagePane() != null) {
                               MessagePanel messagePane = ConsoleManager.getConsoleInstance().getMessagePane();
                               ConsoleManager.getConsoleInstance().showMessagePanel(true);
                               messagePane.addMessageText(log);
                           }
                       }
                    });
                    // stored result status
                    EmailRequestHelper.requestSetEmailStatus(""+ResourceUtilities.getStringSafely(sendEmail.resources, EMAIL_KEY)+sendEmail.title, status, isError);
                }
            }
    }
}

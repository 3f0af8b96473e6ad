/*
 * Collects the recipients, subject and body of an e-mail, refuses OK until a To address is given,
 * and hands the field values to the caller through getters. The subject starts as the given window
 * title. getEnvelope turns the same values into one labelled line per address field and subject.
 */
package com.ralnetia.eas.ui.email;

import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.ModalDialog;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.UIUtilities;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Asks for the recipients, subject and text of an e-mail that carries the
 * contents of a console window.
 */
public class SendEmailDialog extends StandardDialog implements ModalDialog
{
    /**
     * These keys are the labels' starting text and the superclass title, and getEnvelope passes
     * them to getStringSafely, so renaming one changes every one of these uses.
     */
    private static final String TITLE_KEY = "Title";
    private static final String TO_KEY = "To";
    private static final String CC_KEY = "Cc";
    private static final String BCC_KEY = "Bcc";
    private static final String SUBJECT_KEY = "Subject";
    private static final String TEXT_KEY = "Text";
    private static final String TO_REQUIRED_KEY = "ToRequired";
    private static final String HELPREFERENCE_KEY = "HelpReference";

    private JTextField toField = new JTextField(40);
    private JTextField ccField = new JTextField(40);
    private JTextField bccField = new JTextField(40);
    private JTextField subjectField = new JTextField(40);
    private JTextArea textArea = new JTextArea(8, 40);

    /**
     * @param title the title of the window being sent, the default subject
     */
    public SendEmailDialog(Frame owner, String title, boolean modal)
    {
        super(owner, TITLE_KEY, modal);
        // A null title gives an empty subject rather than failing in setText.
        subjectField.setText(title == null ? "" : title);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);

        JLabel toLabel = new JLabel(TO_KEY);
        JLabel ccLabel = new JLabel(CC_KEY);
        JLabel bccLabel = new JLabel(BCC_KEY);
        JLabel subjectLabel = new JLabel(SUBJECT_KEY);
        JLabel textLabel = new JLabel(TEXT_KEY);
        VerticalPairPanel toPair = new VerticalPairPanel(toLabel, toField);
        VerticalPairPanel ccPair = new VerticalPairPanel(ccLabel, ccField);
        VerticalPairPanel bccPair = new VerticalPairPanel(bccLabel, bccField);
        VerticalPairPanel subjectPair = new VerticalPairPanel(subjectLabel, subjectField);
        JScrollPane textScroll = new JScrollPane(textArea);
        textScroll.setPreferredSize(new Dimension(400, 150));
        VerticalPairPanel textPair = new VerticalPairPanel(textLabel, textScroll);
        UIUtilities.groupPanelsVertically(new JPanel[] { toPair, ccPair, bccPair, subjectPair });

        DialogUtils.addComponentsToContainer(getContentPane(),
                new Component[] { toPair, ccPair, bccPair, subjectPair, textPair, buttons });
        localizeWindow(new Component[] { toLabel, ccLabel, bccLabel, subjectLabel, textLabel });
        helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);
        okBtn.focusListenerFor(new Component[] { toField, ccField, bccField, subjectField });
        // Enter in any field presses OK, so it goes through the recipient check in handleOk.
        getRootPane().setDefaultButton(okBtn);
        pack();
    }

    /**
     * Refuses to close without a recipient.
     */
    public void handleOk()
    {
        // getTo trims, so a To field holding only spaces counts as empty; the early return skips
        // super.handleOk and keeps the dialog open with focus back on the field.
        if (getTo().length() == 0)
        {
            showErrorMessage(TO_REQUIRED_KEY);
            toField.requestFocus();
            return;
        }
        super.handleOk();
    }

    public void handleWindowOpened()
    {
        // Focus opens in To, the one field handleOk requires.
        toField.requestFocus();
    }

    public String getTo()
    {
        // Addresses are trimmed, but getSubject and getText return exactly what was typed,
        // surrounding spaces included.
        return toField.getText().trim();
    }

    public String getCc()
    {
        return ccField.getText().trim();
    }

    public String getBcc()
    {
        return bccField.getText().trim();
    }

    public String getSubject()
    {
        return subjectField.getText();
    }

    public String getText()
    {
        return textArea.getText();
    }

    /**
     * The addresses and subject of the message, one per line, for the
     * console's record of what was sent.
     */
    public String getEnvelope()
    {
        // The To and Subject lines are always written; Cc and Bcc only when non-empty after
        // trimming. Each line is the key's text from getStringSafely, a space, the value and a
        // newline, so To "a@x", blank Cc and Bcc, and subject "Log" give two lines.
        StringBuffer envelope = new StringBuffer();
        envelope.append(getStringSafely(TO_KEY)).append(' ').append(getTo()).append('\n');
        if (getCc().length() != 0)
            envelope.append(getStringSafely(CC_KEY)).append(' ').append(getCc()).append('\n');
        if (getBcc().length() != 0)
            envelope.append(getStringSafely(BCC_KEY)).append(' ').append(getBcc()).append('\n');
        envelope.append(getStringSafely(SUBJECT_KEY)).append(' ').append(getSubject()).append('\n');
        return envelope.toString();
    }
}

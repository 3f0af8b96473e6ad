package com.ralnetia.eas.ui;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that holds at most a given number of characters; an insert that
 * would pass it is refused with a beep.
 */
public class LimitTextDocument extends PlainDocument {

    private int maxLength;

    public LimitTextDocument(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        // A null insert is ignored.
        if (str == null)
            return;
        // The whole insert is refused, not cut to fit. With a limit of 8 and 6 characters held,
        // pasting 3 adds none. A limit of 0 or less refuses every insert.
        if (getLength() + str.length() > maxLength) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        super.insertString(offset, str, a);
    }
}

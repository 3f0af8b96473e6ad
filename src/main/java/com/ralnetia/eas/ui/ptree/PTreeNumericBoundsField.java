/*
 * A text field whose document refuses any insertion that would leave text that is not a valid int,
 * or a number outside the lower and upper limits given to the constructor. Each constructor first
 * passes the limits to PTreeNumericField, then replaces the document with a
 * NumericBoundsTextDocument holding the same limits, so every typed or pasted string goes through
 * insertString before it reaches the text.
 */
package com.ralnetia.eas.ui.ptree;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 *  A variant on PTreeNumericField, but adds a lower and upperbound check.
 *
 *  @see CRestrictedNumericTextField
 */

public class PTreeNumericBoundsField extends PTreeNumericField {

    private int lowerLimit = 0;
    private int upperLimit = 9999999;

    /**
     *  Document that only accepts input keeping the number within the limits.
     */
    public static class NumericBoundsTextDocument extends PlainDocument {
        int lowerLimit = 0;
        int upperLimit = 9999999;
        private final PTreeNumericBoundsField field;


        public NumericBoundsTextDocument(PTreeNumericBoundsField field, int lowerLimit, int upperLimit) {
            super();
            this.field = field;
            this.lowerLimit = lowerLimit;
            this.upperLimit = upperLimit;
        }

        public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
            // A null insert is dropped without changing the text.
            if (str == null) {
				return;
			}
            try {
				String  currentText   = getText(0, this.getLength());
				// check the text as it will look with str inserted at offset
				int     insertAt      = Math.max(0, Math.min(offset, currentText.length()));
				String  possNewText   = currentText.substring(0, insertAt) + str + currentText.substring(insertAt);
				// The whole text after the insert is parsed, not just the new piece: with text
				// "12" and limits 0..100, inserting "5" at offset 1 gives "152", which is above
				// 100, so nothing is inserted.
				if( possNewText != null && possNewText.length() != 0 ) {
					int     possNewNum    = Integer.parseInt( possNewText );
					if( possNewNum < lowerLimit || possNewNum > upperLimit )
						return;
				}
            } catch(NumberFormatException err) {
				return;
			}
            // Reached only when the resulting text is empty or within the limits.
            super.insertString(offset, str, a);
        }
    }

    public PTreeNumericBoundsField(String text, int lowerLimit, int upperLimit) {
        super(text, lowerLimit, upperLimit);
        setDocument(new NumericBoundsTextDocument(this, lowerLimit, upperLimit));
    }


    public PTreeNumericBoundsField(String text, int columns, int lowerLimit, int upperLimit) {
        super(text, columns, lowerLimit, upperLimit);
        setDocument(new NumericBoundsTextDocument(this, lowerLimit, upperLimit));
    }

    public PTreeNumericBoundsField(int columns, int lowerLimit, int upperLimit) {
        super(columns, lowerLimit, upperLimit);
        setDocument(new NumericBoundsTextDocument(this, lowerLimit, upperLimit));
    }

    public PTreeNumericBoundsField(int lowerLimit, int upperLimit) {
        super(lowerLimit, upperLimit);
        setDocument(new NumericBoundsTextDocument(this, lowerLimit, upperLimit));
    }
}

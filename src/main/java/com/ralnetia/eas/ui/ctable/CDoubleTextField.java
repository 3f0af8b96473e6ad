package com.ralnetia.eas.ui.ctable;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

public class CDoubleTextField extends JTextField {

	public CDoubleTextField() {
		this.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				assureDouble(e);
			}
		});
	}

	/**
	 * Consumes keys other than digits, '-' and '.', and also any key typed while the current
	 * non-empty text does not parse as a double.
	 */
	public void assureDouble(KeyEvent evt) {
		char ch = evt.getKeyChar();

		if (!(ch >= '0' && ch <= '9') && ch != '-' && ch != '.')
			// not a digit, minus sign or decimal point
			evt.consume();

		try {
			String text = ((JTextField) evt.getSource())
					.getText();
			if (text.length() > 0)
				Double.parseDouble(text);
		} catch (NumberFormatException e) {
			evt.consume();
		}
	}
}

package com.ralnetia.eas.ui.ctable;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * CCellNumeric restricts the numerical value input
 *
 */


public class CCellNumeric extends JTextField implements KeyListener,
                                                        FocusListener {
  /**
   Numeric editor with a range limit. Accepts integer values within range.
   */
  int lowerLimit = 0;
  int upperLimit = 999999;
  boolean upper = false;
  boolean lower = false;
  String oldText = null;
  
  /**
   * Without limits both checks are off, so keyTyped accepts every key.
   */
  public CCellNumeric() {
    this("", 15, 0, 0, false, false);
  }
  public CCellNumeric(String text) {
    this(text, 15, 0, 0, false, false);
  }
  /**
   * Both limits are checked, e.g. (0, 100) rejects a keystroke that would make "10" into "105".
   */
  public CCellNumeric(String text, int lower, int upper) {
    this(text, 15, lower, upper, true, true);
  }
  public CCellNumeric(int columns, int lower, int upper) {
    this("", columns, lower, upper, true, true);
  }
  public CCellNumeric(int lower, int upper) {
    this("", 15, lower, upper, true, true);
  }

  public CCellNumeric(String text, int columns, int lower, int upper,
                      boolean lowerLimitCheck, boolean upperLimitCheck) {
    super(text, columns);
    this.addKeyListener(this);
    this.addFocusListener(this);
    lowerLimit = lower;
    upperLimit = upper;
    this.lower = lowerLimitCheck;
    this.upper = upperLimitCheck;

    String tipText = null;

    if (this.lower && this.upper)
      tipText = "Enter a value between " + lowerLimit + " and " + upperLimit;
    else if (this.lower)
      tipText = "Enter a value greater than " + lowerLimit;
    else if (this.upper)
      tipText = "Enter a value less than " + upperLimit;

    if (tipText != null)
      setToolTipText(tipText);
  }

  /**
   * Only when a limit is active: non-digits are consumed, and a digit is consumed if appending it
   * would exceed the upper limit. Validation assumes the key is added at the end of the text, so caret
   * position and selection are ignored.
   */
  public void keyTyped(KeyEvent evt) {
    if (!lower && !upper) return;
    
    if (Character.isDigit(evt.getKeyChar())) {
      String text = ( (JTextField) evt.getSource()).getText();
      // The first digit in an empty field is always accepted, even if out of range.
      if (text.length() == 0) return;
    
      String newText = text + evt.getKeyChar();
      // Long inputs beyond int range make parseInt throw NumberFormatException, which is not
      // caught here.
      int value = Integer.parseInt(newText);
      if (upper && (value > upperLimit)){
       evt.consume();    
      }

    }
    else
      evt.consume ();
  }

  public void keyPressed(KeyEvent e) {
  }

  public void keyReleased(KeyEvent e) {
  }
  public void focusGained(FocusEvent e) {
  }

  public void focusLost(FocusEvent e) {
  }
}

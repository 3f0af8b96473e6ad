package com.ralnetia.eas.ui.ptree;

import com.ralnetia.eas.client.intf.CTextField;

/**
 * A simple class that provides a wrap-free text field for <code>PTreeText</code>.
 *
 * @see PTreeTextFieldNode
 */
public class PTreeTextField
  extends CTextField
{

  /** Constructs an empty PTreeTextField. */
  public PTreeTextField()
  {
    // This constructor and the ones below only pass their arguments to CTextField.
    super();
  }

  /**
   * Constructs an PTreeTextField initialized with the specified text.
   *
   * @param text the text to be displayed
   */
  public PTreeTextField( String text)
  {
    super(text);
  }

  /**
   * Constructs an empty PTreeTextField with the specified number of columns.
   *
   * @param columns the number of columns to use to calculate the preferred width
   */
  public PTreeTextField( int columns)
  {
    super(columns);
  }

  /**
   * Constructs a PTreeTextField initialized with the specified text and columns.
   *
   * @param text the text to be displayed
   * @param columns the number of columns to use to calculate the preferred width
   */
  public PTreeTextField( String text, int columns)
  {
    super(text, columns);
  }

}

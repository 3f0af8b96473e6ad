/*
 * JComboBox subclass adding only a no-argument constructor that calls the JComboBox one.
 */
package com.ralnetia.eas.ui.ptree;

import javax.swing.JComboBox;

public class PTreeComboBox extends JComboBox
{
  public PTreeComboBox()
  {
    super();
  }
}

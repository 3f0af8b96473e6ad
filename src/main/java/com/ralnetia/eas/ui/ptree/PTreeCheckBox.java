/*
 * JCheckBox subclass whose two constructors pass text, an optional icon and the initial selection
 * straight to JCheckBox, adding nothing else.
 */
package com.ralnetia.eas.ui.ptree;

import javax.swing.Icon;
import javax.swing.JCheckBox;

/**
 * Check box node for PTree.
 *
 */

public class PTreeCheckBox extends JCheckBox
{
  public PTreeCheckBox(String text, boolean selected)
  {
    super( text, selected );
  }

  public PTreeCheckBox(String text, Icon icon, boolean selected)
  {
    super( text, icon, selected );
  }

}

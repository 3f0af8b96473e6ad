/*
 * Acts as the counterpart to CreateFilter: matching and option listing are delegated to
 * MaxlCommand only when the UI cannot be shown. When it can, isToken returns 0 and addOptions adds
 * nothing.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import java.util.Properties;
import java.util.Vector;

public class CreateFilterAs extends MaxlCommand
{
  public void addOptions(Vector options, Properties properties)
  {
    if (MaxlCommands.canShowUI()) return;
    super.addOptions(options, properties);
  }

  public int isToken(Vector tokens, int index, Properties properties)
  {
    if (MaxlCommands.canShowUI()) {
      return 0;
    }
    return super.isToken(tokens, index, properties);
  }
}

/*
 * Shows one fixed label as the settings pane for alias combinations, and pathsUpdated does
 * nothing, so path changes never alter it.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.acomb;

import com.ralnetia.eas.ralnetia.ui.outline.members.SettingsPanel;

import javax.swing.JLabel;

/**
 *  Placeholder pane for alias combinations.
*/
public class CombinationsPanel extends SettingsPanel
{
  public CombinationsPanel()
  {
    super();
    add(new JLabel("Alias Combinations."));
  }


  public void pathsUpdated()
  {
  }
}

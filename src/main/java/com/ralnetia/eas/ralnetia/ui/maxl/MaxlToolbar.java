/*
 * Toolbar for the MaxL view. setupToolbar adds the edit buttons, then the view's server combo,
 * then the script buttons, and wires each button to its MaxlAction.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import com.ralnetia.eas.client.intf.CToolBar;

public class MaxlToolbar
    extends CToolBar {

  MaxlView view;

  public MaxlToolbar() {
    this(null);
  }

  public MaxlToolbar(MaxlView p_View) {
    super();
    view = p_View;

    doDefaultButtonAction();
  }

  void setView(MaxlView p_View) {
    view = p_View;
  }

  /**
   * The view must already be set, through the constructor or setView, because it supplies the
   * server combo.
   */
  void setupToolbar(MaxlAction action) {
    addSeparator();
    addButton(action.undo);
    addButton(action.redo);
    addButton(action.cut);
    addButton(action.copy);
    addButton(action.paste);
    addButton(action.clear);
    addSeparator();
    addComboBox(view.getServerCombo(), 0, null, 10, 25);
    addButton(action.options);
    addButton(action.variables);
    addButton(action.include);
    addButton(action.expandscript);
    addButton(action.execute);
  }

  /**
   * The action itself is added as the button's listener, so a click runs the action directly.
   */
  void addButton(MaxlAction.MxlAction action) {
    addButton(action.getIcon(), 0, action.getToolTip(), null).
        addActionListener(action);
  }

  protected void finalize()
      throws Throwable {
    super.finalize();
    view = null;
  }
}

/*
 * Server selector for the MaxL view. When created, it selects the first connected server. Each
 * contentsChanged notification is passed to the view's serverSelectionChanged, but only while a
 * view is attached.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBox;

import javax.swing.event.ListDataEvent;

public class ServerCombo
    extends ServerComboBox {

  MaxlView view = null;

  public ServerCombo() {
    this(null);
  }

  public ServerCombo(MaxlView p_view) {
    view = p_view;
    setToolTipText(MaxLRes.getString("ServerComboHelp"));
    addListener();
    selectConnected();
  }

  void setView(MaxlView p_view) {
    view = p_view;
  }

  public void contentsChanged(ListDataEvent e) {
    if (view != null) {
      view.serverSelectionChanged();
    }
  }

  protected void finalize()
      throws Throwable {
    super.finalize();
    view = null;
  }

  /**
   * Every item is cast to Server. If no server is connected, the selection is left as it is.
   */
  void selectConnected() {
    for (int i = 0, n = getItemCount(); i < n; i++) {
      Server server = (Server)getItemAt(i);
      if (server.isConnected()) {
        setSelectedIndex(i);
        break;
      }
    }
  }
}

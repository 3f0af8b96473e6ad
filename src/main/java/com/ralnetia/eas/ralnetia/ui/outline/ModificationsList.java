/*
 * A JList backed by a DefaultListModel, with a ModificationsListAdapter made for it.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

public
class ModificationsList
  extends javax.swing.JList {

  private ModificationsListAdapter adapter = new ModificationsListAdapter(this);

  public
  ModificationsList() {
    super(new javax.swing.DefaultListModel());
  }

}

package com.ralnetia.eas.admin.client;

import com.ralnetia.eas.client.intf.CNewDialogOkHandler;

import java.awt.Component;

import javax.swing.JTabbedPane;

// This class implements the CNewDialogOkHandler interface.
public class NewDialogHandler implements CNewDialogOkHandler {

  /**
   * Empty implementation - there are no pages to populate.
   *
   * @param  tp                  the passed in tab pane
   */
  public void populatePanel(JTabbedPane tp) {
  }

  /**
   * Empty implementation - no work to do.
   *
   * @param  component                  the component
   */
  public void handleOk(Component component) {
  }
}

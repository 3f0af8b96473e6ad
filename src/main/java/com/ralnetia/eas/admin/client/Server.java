/*
 * Client-side server model that can own one open property frame and fetches its user list on
 * demand through UserRequestHelper; its tree caption is its name.
 */
package com.ralnetia.eas.admin.client;

import com.ralnetia.eas.admin.DefaultAdminServer;
import com.ralnetia.eas.admin.client.tree.UserRequestHelper;

import java.util.ArrayList;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class Server extends DefaultAdminServer implements AdminObject {

  JInternalFrame propertyFrame = null;

  public Server() {
    super();
  }

  public JInternalFrame getPropertyFrame() {
    return this.propertyFrame;
  }

  public void setPropertyFrame(JInternalFrame jif) {
    // Setting the same frame again returns early, so it does not gain a second close listener.
    if (jif == this.propertyFrame) {
      return;
    }
    this.propertyFrame = jif;
    if (this.propertyFrame != null) {
      this.propertyFrame.addInternalFrameListener(new InternalFrameAdapter() {
	public void internalFrameClosed(InternalFrameEvent e) {
	  // Clears the field only if the closed frame is still the current one, so closing a replaced
	  // frame leaves the newer frame in place.
	  if (e.getSource() == propertyFrame) {
	    propertyFrame = null;
	  }
	}
      });
    }
  }
    public ArrayList getUserList() {
	// Only a non-null but empty inherited users list triggers a request; a null list stays null,
	// and an empty reply means the request repeats on the next call.
	if (users != null) {
	    if (users.size() == 0) {
		users = UserRequestHelper.requestUserList(this);
	    }
	}
	return (ArrayList) users;
    }

  /**
   * The caption of the server's tree node: its name.
   */
  public String getCaption() {
    return getName();
  }
}

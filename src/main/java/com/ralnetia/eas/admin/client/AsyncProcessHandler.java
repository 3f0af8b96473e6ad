package com.ralnetia.eas.admin.client;

import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.ReadOnlyTextFrame;
import com.ralnetia.eas.ui.StandardMessages;

import java.util.ArrayList;

/**
 * Maps asynchronous process items to their output viewers.
 * A single shared viewer instance is used for all e-mail items.
 */
public class AsyncProcessHandler {

  public static final int OUTPUT_TYPE_NONE = -1;
  public static final int OUTPUT_TYPE_EMAIL  = 0;

  public static final String IDENTIFIER_TYPE_EMAIL =  "E-mail ";

  /**
   * Shared by every handler instance; the first constructor call creates it and later ones reuse
   * it.
   */
  static EmailStatusViewer emailViewer = null;

  public AsyncProcessHandler() {
    if (emailViewer == null) {
      emailViewer = new EmailStatusViewer();
    }
  }

  public class EmailStatusViewer {
    public void viewOutput(String name, String xmlassoc) {
      RalnetiaMessageList messageList = new RalnetiaMessageList();
      try {
	// Only the first message of the imported list is shown; an empty or null list shows nothing.
	messageList.importXml(xmlassoc);
	ArrayList list = messageList.getList();
	if (list != null && list.size() != 0) {
	  RalnetiaMessage message = (RalnetiaMessage)list.get(0);
	  ReadOnlyTextFrame.showFrame(name, message.getMessage());
	}
      } catch (Exception e) {
	// Any failure while importing or showing is reported in a dialog titled with the item name
	// instead of being thrown.
	StandardMessages.showErrorMessage(name, e.getMessage());
	return;
      }
    }
  };

  /**
  * This method creates an object
  * @param itemType a String identifying the type of the asynchronous process
  * @param instance the instance of the pool of asynchronous processes
  * @return the viewer for the item, or null if there is none
  *
  * We support only one type at this moment. This will map to a single class regardless of the instance
  */
  public Object getClassForItem(String itemType, String instance) {
    int outputType = OUTPUT_TYPE_NONE;
    Object viewerClass = null;
    // The identifier ends with a space, so the item type must begin with that word followed by a
    // space to match.
    if (itemType.startsWith(IDENTIFIER_TYPE_EMAIL)) {
      // Only finished e-mail items, in the "completed" or "failed" instance in any letter case,
      // get a viewer; other instances return null.
      if (instance.equalsIgnoreCase("completed") || instance.equalsIgnoreCase("failed")) {
	outputType = OUTPUT_TYPE_EMAIL;
      }
    }
    if (outputType == OUTPUT_TYPE_EMAIL) {
      viewerClass = this.emailViewer;
    }
    return viewerClass;
  }

}

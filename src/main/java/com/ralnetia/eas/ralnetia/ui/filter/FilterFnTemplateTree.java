/*
 * Builds the function-template tree for the filter editor by asking the server for its template
 * list in the constructor. The constructor sends a FnTemplateGetList command with the server name,
 * parses the XML reply into an FnTemplateList, and chooses what to do from the first returned
 * message. Any exception is only printed, which leaves the tree without categories.
 */
package com.ralnetia.eas.ralnetia.ui.filter;

import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.editor.AssociatedObject;
import com.ralnetia.eas.ralnetia.ui.editor.RalnetiaTextEditor;
import com.ralnetia.eas.ralnetia.ui.editor.FnTemplateListControl;
import com.ralnetia.eas.ralnetia.ui.editor.FnTemplateTree;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.FnTemplateList;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class FilterFnTemplateTree extends FnTemplateTree
{
	private AssociatedObject associatedObj = null;
	private List categoryList = null;

	public FilterFnTemplateTree( AssociatedObject associatedObj,  
						RalnetiaTextEditor editor,
						FnTemplateListControl control 
					)
	{
		super(associatedObj, editor, control);
		String serverName = "";
		this.associatedObj = associatedObj;
		Properties paramChain = null;
		String xmlStr = "";
		ArrayList msgList = null;
		String type = "2"; // Filter
		String command = "FnTemplateGetList";

		try
		{
			// With no associated object, the request still goes out, carrying an empty server
			// name.
			if (associatedObj != null) {
				serverName = associatedObj.getServerName();
			}
			paramChain = new Properties();
			paramChain.setProperty("servername", serverName);
			paramChain.setProperty("Type", type);
			xmlStr = EssCommandManager.sendCommandGetString(command, paramChain);
			FnTemplateList fnTemplateList = new FnTemplateList();
			fnTemplateList.importXml(xmlStr);
			msgList = (ArrayList)fnTemplateList.getMsgList();
			
			// An empty or missing message list leaves the tree without categories and shows
			// nothing to the user.
			if (msgList == null || msgList.size()==0) {
				//no messages returned, nothing to show
			}
			else if (((RalnetiaMessage)msgList.get(0)).getStatus() == 0 ){
				// A status of 0 on the first message is the only case that fills the tree; any
				// other status shows all the messages instead.
				categoryList =  fnTemplateList.getFnTemplateList();
				setCategoryList(categoryList);
			}
			else {
				DisplayMessages.displayMessages(msgList, serverName, command, false);
			}
		}
		catch ( Exception e) 
		{
			// Parse or send failures are only written to standard error, so the tree stays empty
			// with no dialog.
			System.err.println("Unable to import XML " + e.getMessage());
		}
	}
	
}

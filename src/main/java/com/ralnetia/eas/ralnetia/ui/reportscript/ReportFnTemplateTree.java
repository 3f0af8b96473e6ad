/*
 * Fills the function template tree for report scripts when it is constructed, by asking the server
 * named in the associated object for its template list through the FnTemplateGetList command. If
 * the first returned message has status 0, the parsed categories are stored and passed to
 * setCategoryList. Otherwise the messages are displayed and no categories are set.
 */
package com.ralnetia.eas.ralnetia.ui.reportscript;

import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.editor.AssociatedObject;
import com.ralnetia.eas.ralnetia.ui.editor.RalnetiaTextEditor;
import com.ralnetia.eas.ralnetia.ui.editor.FnTemplateListControl;
import com.ralnetia.eas.ralnetia.ui.editor.FnTemplateTree;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.FnTemplateList;

import java.util.List;
import java.util.Properties;

public class ReportFnTemplateTree extends FnTemplateTree {

	private AssociatedObject associatedObj = null;

    private List categoryList = null;

	public ReportFnTemplateTree(AssociatedObject source, RalnetiaTextEditor textEditor, FnTemplateListControl control) {
		super(source, textEditor, control);
        this.associatedObj = source;

		try {
			
			String displayedName = "";

			// A null source sends an empty server name and also labels any displayed messages with
			// it.
			if (associatedObj != null) {
                displayedName = associatedObj.getServerName();
			}

			Properties props = new Properties();
            props.setProperty("servername", displayedName);
            props.setProperty("Type", "1");
			String returnValue = EssCommandManager.sendCommandGetString("FnTemplateGetList", props);
			FnTemplateList fnTemplates = new FnTemplateList();
			fnTemplates.importXml(returnValue);
			List list = fnTemplates.getMsgList();
			// An empty or missing message list sets no categories and displays nothing.
			if (list != null && list.size() != 0) {
				int status = ((RalnetiaMessage)list.get(0)).getStatus();
				if (status != 0) {
					DisplayMessages.displayMessages(list, displayedName, "FnTemplateGetList", false);
                } else {
                    categoryList = fnTemplates.getFnTemplateList();
                    setCategoryList(categoryList);
                }

			}

		} catch (Exception e) {
			// Failures are only printed, so the tree keeps whatever categories the superclass set
			// up.
			System.err.println(new StringBuffer().append("Unable to import XML ").append(e.getMessage()).toString());
		}

	}
}

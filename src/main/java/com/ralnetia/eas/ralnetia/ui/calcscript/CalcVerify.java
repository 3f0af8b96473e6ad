/*
 * Saves a calculation script, then has the server check it and writes the results to the console
 * message pane. verifyScript saves a dirty editor through CalcEditorRequestHelper.doSave first. If
 * the script is tied to a database, it requests verification and prints a header line, then one
 * line for each returned message.
 */
package com.ralnetia.eas.ralnetia.ui.calcscript;

import com.ralnetia.eas.client.intf.MessagePanel;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.ui.editor.AssociatedObject;
import com.ralnetia.eas.ralnetia.ui.windows.CalcEditorFrame;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.ui.editor.TextEditorFrame;

import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

public class CalcVerify
{
	public CalcVerify()	{}

	public void verifyScript(CalcEditorFrame frame,
							 AssociatedObject object,
							 TextEditorFrame editFrame)
	{
		// Stays true when the editor is clean, since rval then keeps 0 and no save is tried.
		boolean saveStatus = true;
		int rval = 0;

		if (editFrame.getTextArea().isDirty())
		{
			rval = CalcEditorRequestHelper.doSave(frame);
			// the script is still unsaved after the save attempt
			if (rval == 0 && editFrame.getTextArea().isDirty())
				saveStatus = false;
		}

		// doSave result 2 also stops verification
		if (rval == 2)
			saveStatus = false;

		if (saveStatus)
		{
			// A null object, a null name or an empty database name means the script has no
			// outline, so the user gets an error dialog instead of a request.
			if (object != null && object.getName() != null && !object.getDbName().equals(""))
			{
				List response = CalcEditorRequestHelper.requestVerify(object, editFrame);

				if (response != null)
				{
					String sts = "";
					RalnetiaMessage message;
					MessagePanel messagePane = ConsoleManager.getConsoleInstance().getMessagePane();
					ConsoleManager.getConsoleInstance().showMessagePanel(true);

					String tmpPrefix = object.getServerName() +
									   ":"+
									   object.getAppName() +
									   ":"+
									   object.getDbName() +
									   "\t\t";

					// For server S, application A, database D and editor name calc1, the header
					// reads S:A:D, two tabs, calc1.csc, a tab and the current date.
					String tmpText = tmpPrefix + editFrame.getName();
					if (!tmpText.endsWith(".csc"))
					{
						tmpText = tmpText + ".csc";
					}

					messagePane.addMessageText(tmpText +
											   "\t" +
											   new Date().toString());

					for (int i = 0; i < response.size(); i++)
					{
						sts = "";
						message = (RalnetiaMessage)response.get(i);


						// Status 0 prints NO ERRORS; any other status prints its code and text, so
						// status 3 with message x gives ERROR:3  :  x.
						if (message.getStatus() == 0)
						{
							sts = sts + "NO ERRORS";
						}
						else
						{
							sts = sts + "ERROR:" + message.getStatus() + "  :  " + message.getMessage();
						}
						messagePane.addMessageText(sts);
					}
				}
			}
			else
			{
				JOptionPane.showMessageDialog(ConsoleManager.getConsoleInstance().getFrameComponent(),
										  "Please associate the calculation script with an outline",
										  "Calculation Script Editor",
										  JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}

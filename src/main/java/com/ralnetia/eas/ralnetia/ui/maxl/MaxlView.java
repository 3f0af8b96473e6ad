/*
 * Provides an internal-frame editor for MaxL scripts that opens, saves, prints and emails scripts
 * kept as local files or server-side objects, and runs them. Running a script follows one path:
 * execute() takes the selected text or the whole text, checkInclude() splices in files named by
 * msh lines, and the result is split at semicolons. Each command then goes through
 * removeComments(), replaceVars() and specialCommand(), and getResult() sends it to a server. A
 * login line inside the script sets m_user, m_pwd and m_server, and each run of execute() starts
 * by clearing them. Results go to a MaxlResultView that showResult() places below the editor in a
 * split pane.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import com.ralnetia.eas.client.intf.CInternalFrame;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.RalnetiaEASObject;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.MaxLCommand;
import com.ralnetia.eas.ralnetia.ui.editor.FileChooser;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.maxl.autocomplete.MaxlCommands;
import com.ralnetia.eas.ralnetia.ui.maxl.autocomplete.SelectedServer;
import com.ralnetia.eas.net.xml.EASObject;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.editor.misc.EditToken;
import com.ralnetia.eas.ui.email.EmailAttachment;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.utils.HTMLDoc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.table.DefaultTableModel;

public class MaxlView extends CInternalFrame
	implements BasePropertyListener, SelectedServer
{
	/**
	 * Counter shared by every instance and only ever incremented; it numbers untitled windows so
	 * each new one gets the localized untitled label followed by 1, 2, and so on.
	 */
	static int m_iWndNum = 0;
	
	/**
	 * The split pane is configured here, but only the editor is placed in the content pane;
	 * showResult(true) moves the editor into it alongside the result view.
	 */
	JSplitPane m_splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	BaseJextEditor m_editor = new BaseJextEditor();
	/**
	 * Script variables looked up first by replaceVars(); values typed into the undefined-variable
	 * dialog are stored back here for later commands.
	 */
	BaseProperties m_varList = new BaseProperties();
	ServerCombo serverCombo = new ServerCombo();
	/**
	 * Shared options object whose settings control the autocomplete, the variable mode and the
	 * execution mode; this view registers as its listener and dispose() unregisters.
	 */
	MaxlProperty m_optionList = MaxlProperty.getOptions();
	MaxlResultView m_tab = new MaxlResultView(MaxlProperty.getOptions());
	String m_strTitle = "";
	String m_strDocTitle = "";
	boolean m_bShowingResult = false;
	/**
	 * Credentials and server from a login command inside the running script; while m_server is
	 * non-null, getResult() uses them instead of the combo selection.
	 */
	String m_user = null;
	String m_pwd = null;
	String m_server = null;
	MaxlAction actions = null;
	MaxlMenu menu = null;
	
	MaxlCommands maxlCommands = null;

	/**
	 * What the text was loaded from or saved to: null, a File or a RalnetiaEASObject;
	 * setDocTitle() and onSave() branch on its type.
	 */
	Object source = null;
	
	static String EOL = "\n";

	public MaxlView()
	{
		try
		{
			super.jbInit();
		}
		catch(Exception e)
		{
		}

		getContentPane().setLayout(new GridBagLayout());

		// Numbering happens before the rest of the setup, so a window whose later setup fails has
		// still used up its number.
		m_strTitle = getString("Untitled") + (++m_iWndNum);
		try
		{
			m_splitPane.setContinuousLayout(true);
			m_splitPane.setOneTouchExpandable(true);
			m_splitPane.setDividerSize(2);
			m_splitPane.setDividerLocation(0.4);

			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			this.getContentPane().add(m_editor, gridBagConstraints);
		}
		catch(Exception se)
		{
			System.out.println("Failed to create the SplitPane correctly.");
		}

		m_optionList.addListener(this);

		m_toolbar = new MaxlToolbar(this);

		actions = new MaxlAction(this);
		menu = new MaxlMenu(this);
		maxlCommands = new MaxlCommands(this);

		// The show-UI flag is static on MaxlCommands, so the latest setting applies to every open
		// view.
		MaxlCommands.setShowUI(m_optionList.getAutoCompleteShowUI());

		Dimension psz = serverCombo.getPreferredSize();

		serverCombo.setView(this);

		((MaxlToolbar)m_toolbar).setupToolbar(actions);

		m_editor.setEditorFont(m_optionList.getEditFontName(), m_optionList.getEditFontSize());
		m_editor.setContextMenu(menu.getPopupMenu(actions));
		m_editor.setModified(false);

		if(m_optionList.getAutoComplete())
		{
			m_editor.setStatementParser(maxlCommands);
		}

		// The combo's preferred height is raised to at least 16 pixels and its width is kept.
		psz.height = Math.max(psz.height, 16);
		serverCombo.setPreferredSize(psz);

		helpAction.setDefaultURL(getString("HelpFile"));
		m_editor.getTextArea().requestDefaultFocus();
		m_editor.getTextArea().setCaretPosition(0);
		this.frameIcon = ImageManager.getIcon(ImageManager.MAXLSCRIPT_16);
		
		setDocTitle();
	}   //end of constructor

	/**
	 * An empty folder makes new File("", name) resolve against the file system root, not the
	 * working directory.
	 */
	public boolean openFile(String name)
	{
		return openFile(name, "");
	}

	public boolean openFile(String name, String folder)
	{
		try
		{
			return openFile(new File(folder, name));
		}
		catch(Exception se)
		{
			return false;
		}

	}

	/**
	 * Reads the whole file into the editor, decoding with the platform default charset and
	 * trimming whitespace, then records the file as source and clears the modified flag. Returns
	 * false if the file can't be opened or read, leaving source and the editor text as they were.
	 */
	public boolean openFile(File file)
	{
		FileInputStream is = null;
		try
		{
			is = new FileInputStream(file);
		}
		catch(Exception se)
		{
			return false;
		}

		try
		{
			// One extra byte beyond the file length; it stays zero because a single read fills at
			// most the file's length, and trim() then removes it along with other whitespace.
			byte[] b = new byte[(int)file.length() + 1];
			is.read(b);
			is.close();

			String strText = new String(b);
			strText = strText.trim();
			m_editor.setText(strText);
			m_editor.getTextArea().setCaretPosition(0);
		}
		catch(IOException e)
		{
			return false;
		}

		source = file;
		setDocTitle();
		m_editor.setModified(false);
		return true;
	}

    /**
     * Dispatches on the argument type: an EASObject is wrapped as a RalnetiaEASObject, a String is
     * treated as a path, and a File is opened directly. Any other type returns at once, leaving
     * the title and modified flag untouched.
     */
    public void openObject(Object oObject)
    {
        if(oObject instanceof EASObject)
        {
            EASObject easObject = (EASObject)oObject;
            RalnetiaEASObject ralnetiaEASObject =
                new RalnetiaEASObject(easObject.getName(), easObject.getType(), easObject.getUser(), easObject.isShared());

            if(openObject(ralnetiaEASObject))
            {
                source = ralnetiaEASObject;
            }
        }
        else if(oObject instanceof String)
        {
            File file = new File(oObject.toString());
            if(openFile(file))
            {
                source = file;
            }
        }
        else if(oObject instanceof File)
        {
            if(openFile((File)oObject))
            {
                source = (File)oObject;
            }
        }
        else
        {
            return;
        }

        setDocTitle();
        m_editor.setModified(false);
    }

    /**
     * Loads the object's text into the editor; any exception from fetching it is turned into
     * false. Setting source is left to the caller.
     */
    public boolean openObject(RalnetiaEASObject ralnetiaEASObject)
    {
        try
        {
            m_editor.setText(ralnetiaEASObject.getText());
            m_editor.getTextArea().setCaretPosition(0);
        }
        catch(Exception e)
        {
            return false;
        }

        return true;
    }

    /**
     * Builds the title as the localized editor prefix plus the untitled name, the absolute path or
     * the object's string form, followed by " [server]" when the combo has a selection. The same
     * text is set as the text area's name.
     */
    void setDocTitle()
	{
		m_strDocTitle = getString("MaxLScriptEditor");
		if(source == null)
		{
			m_strDocTitle = m_strDocTitle.concat(m_strTitle);
		}
		else if(source instanceof File)
		{
			m_strDocTitle = m_strDocTitle.concat(((File)source).getAbsolutePath());
		}
		else if(source instanceof RalnetiaEASObject)
		{
			m_strDocTitle = m_strDocTitle.concat(source.toString());
		}

		String strServer = getServer();
		if(strServer != null)
		{
			m_strDocTitle = m_strDocTitle.concat(" [" + strServer + "]");
		}

		setTitle(m_strDocTitle);
        
		m_editor.getTextArea().setName(m_strDocTitle);
        repaint();
		
	}

	String getServer()
	{
		if(serverCombo != null)
		{
			Object o = serverCombo.getSelectedItem();
			if(o != null)
			{
				return o.toString();
			}
		}

		return null;
	}

	/**
	 * The cast assumes every combo item is a Server; getServer() uses only toString() and needs no
	 * such assumption.
	 */
	public Server getSelectedServer()
	{
		return (Server)serverCombo.getSelectedItem();
	}
        
	/**
	 * Runs the selection, or the whole text when nothing is selected, after clearing any login
	 * from an earlier run and showing the result pane. Returns false only if an exception escapes;
	 * a command that stops the script still returns true.
	 */
	public boolean execute()
	{
		setCursor(true);

		m_user = null;
		m_pwd = null;
		m_server = null;

		showResult(true);

		try
		{
			String strScript = m_editor.getSelectedText();
			if(strScript == null || strScript.length() < 1)
			{
				strScript = m_editor.getText();
			}

			strScript = strScript.trim();
			if(strScript.length() > 0)
			{
				execute(strScript);
			}
		}
		catch(Exception se)
		{
			se.printStackTrace();

			setCursor(false);
			return false;
		}

		setCursor(false);
		return true;
	}

	/**
	 * Runs commands one at a time, in order, and stops at the first one for which executeCommand()
	 * returns false. Example: "a; b; c" runs "a", then " b", then the trailing " c"; a script with
	 * no semicolon runs as one command. The script is split at the ";" tokens that EditToken
	 * reports.
	 */
	void execute(String strScript)
	{
		String strToken = null;
		boolean bFound = false;
		int iCount = 0;
		// Old results are removed before the first command, so the result view only shows this
		// run.
		m_tab.removeAll();
		String strCheckedScript = checkInclude(strScript);

		EditToken st = new EditToken(strCheckedScript);
		while((strToken = st.getToken()) != null)
		{
			if(strToken.equals(";"))
			{
				bFound = true;
				String command = strCheckedScript.substring(iCount, st.getTokenStart());
				iCount = st.getCurIndex();
				if(!executeCommand(command))
				{
					return;
				}
			}
		}

		if(bFound == false)
		{
			if(!executeCommand(strCheckedScript))
			{
				return;
			}
		}
		else
		{
			// iCount is non-zero whenever a semicolon was found, because it then holds the index
			// just past that semicolon; the text after the last semicolon is run here, and
			// executeCommand() skips it if it is blank.
			if(iCount != 0)
			{
				String command = strCheckedScript.substring(iCount, strCheckedScript.length());
				if(!executeCommand(command))
				{
					return;
				}
			}
		}
	}

	/**
	 * Prepares one command and decides where it goes. The command is trimmed and its comments are
	 * removed, so a blank or comment-only command returns true without running. Variables are
	 * replaced next. specialCommand() then handles login, logout and ignored commands locally, and
	 * anything else is passed to getResult(). Returns false to stop the rest of the script.
	 */
	boolean executeCommand(String strCommand)
	{
		boolean bResult = true;
		m_optionList.echoCommand();
		strCommand = strCommand.trim();
		strCommand = removeComments(strCommand);
		strCommand = strCommand.trim();

		if(strCommand.length() < 1)
		{
			return bResult;
		}

		// replaceVars() takes a two-slot array: slot 0 carries the text in and the substituted
		// text out, and slot 1 returns the error messages.
		String[] strError = new String[2];
		strError[0] = strCommand;
		strError[1] = null;
		if(!replaceVars(strError, true))
		{
			String strReason = getString("Error") + ":";
			if(strError[1] != null)
			{
				strReason = strReason.concat(strError[1]);
			}
			m_tab.addResult(strError[0], strReason);

			// In variable mode 2 an undefined variable is recorded as a result row but the script
			// continues; in any other mode the run stops here.
			if(m_optionList.getVariableMode() == 2)
			{
				return true;
			}
			return false;
		}

		strCommand = strError[0];
		int iRes = specialCommand(strCommand);
		if(iRes == 0)
		{	
			return false;
		}
		else if(iRes == 2)	
		{
			return true;
		}

		return getResult(strCommand);
	}

	/**
	 * Inserts a line of the form msh "<absolute path>"; at the caret for a chosen .mxl file. The
	 * selection is collapsed first, so selected text is kept and the line goes in at its start.
	 */
	void includeFile()
	{
		String strScript = null;
		FileChooser fileChooser = new FileChooser(StandardDialog.getSafeOwner(null),
			0, "mxl", null, null,
			MaxLRes.getString("maxlfiles"));
		if(!fileChooser.doModal(true))
		{
			return;
		}

		File file = fileChooser.getSelectedTypeFile();
		if(file == null || file.isDirectory())
		{
			return;
		}

		strScript = "msh \"" + file.getAbsolutePath() + "\";\n";
		m_editor.setSelectionEnd(m_editor.getSelectionStart());
		m_editor.replaceSelection(strScript);
	}

	/**
	 * Replaces each msh file-name; clause with the trimmed contents of that file and returns the
	 * script unchanged when there is none. Example: msh "a.mxl"; display user; becomes the text of
	 * a.mxl, then ";" if that text does not already end with one, then " display user;". The
	 * tokens between msh and the semicolon are joined without spaces to form the name. Spliced
	 * text is not scanned again, so an msh line inside an included file is left as it is.
	 */
	private String checkInclude(String strText)
	{
		String strResult = "";
		String strFileName = "";
		EditToken st = new EditToken(strText);
		String strToken = null;
		int iBase = 0;
		boolean bIncluded = false;

		while((strToken = st.getToken()) != null)
		{
			if(strToken.compareToIgnoreCase("msh") == 0)
			{
				strResult = strResult.concat(strText.substring(iBase, st.getTokenStart()));

				strFileName = "";
				while((strToken = st.getToken()) != null)
				{
					if(strToken.equalsIgnoreCase(";"))
					{
						if(strFileName.length() > 0)
						{
							strFileName = removeDQuoteString(strFileName);
							String strScript = readFile(strFileName);

							if(strScript != null)
							{
								strResult = strResult.concat(strScript);
								if(!strScript.endsWith(";"))
								{
									strResult = strResult.concat(strToken);
								}
							}

							strFileName = "";
							bIncluded = true;
						}
						break;
					}
					strFileName += strToken;
				}

				// This branch is reached only when the text ends before a semicolon, because the
				// semicolon path empties strFileName before breaking; in that case no semicolon is
				// appended.
				if(strFileName.length() > 0)
				{
					strFileName = removeDQuoteString(strFileName);
					String strScript = readFile(strFileName);
					if(strScript != null)
					{
						strResult = strResult.concat(strScript);
					}
					bIncluded = true;
				}

				iBase = st.getCurIndex();
			}
		}

		if(bIncluded)
		{
			if(iBase != 0)
			{
				strResult = strResult.concat(strText.substring(iBase, strText.length()));
			}
			return strResult;
		}

		return strText;
	}

	/**
	 * Replaces $name, where name is made of letters, digits and underscores, with its value from
	 * m_varList or else from the system properties. Example: with db=Sample, "select $db;" becomes
	 * "select Sample;". Text between single quotes is copied unchanged, and an unclosed quote ends
	 * the scan. Returns false if any variable stayed undefined; it is then left in place as $name,
	 * and the messages are joined with newlines in strs[1]. The text in strs[0] is replaced only
	 * when something changed.
	 */
	private boolean replaceVars(String[] strs, boolean bRun)
	{
		StringBuffer sb = new StringBuffer(strs[0].length() + 1024);
		String strError = "";
		String strText = strs[0];
		boolean bError = false;
		boolean bChanged = false;
		int i = 0;
		int iBase = 0;
		int iLen = strs[0].length();

		while(i < iLen)
		{
			char c = strText.charAt(i);
			if(c == '\'')
			{
				i++;
				while(i < iLen)
				{
					// A quote preceded by a backslash does not close the quoted text.
					if(strText.charAt(i) == '\'' && strText.charAt(i - 1) != '\\')
					{	
						break;
					}
					i++;
				}

				if(i >= iLen)
				{
					break;
				}
			}
			else if(c == '\\')
			{
				// For a backslash followed by $: when bRun is set, the backslash is dropped and
				// the $ is kept as literal text. Otherwise both characters are kept and only
				// skipped. In both cases the $ is never read as a variable start.
				char cNext = (i + 1) < iLen ? strText.charAt(i + 1) : ' ';
					
				if(cNext == '$')
				{
					if(bRun)
					{
						sb.append(strText.substring(iBase, i));
						bChanged = true;
						i++;
						iBase = i;
					}
					else
					{
						i++;
					}
				}
			}
			else if(c == '$')
			{
				int iWordBase = i + 1;
				int iWordLen = 0;

				i++;
				while(i < iLen)
				{
					c = strText.charAt(i);
					if((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
						|| (c >= '0' && c <= '9') || (c == '_'))
					{
						i++;
						iWordLen++;
					}
					else
					{
						break;
					}
				}

				if(iWordLen > 0)
				{
					String strVar = strText.substring(iWordBase, iWordBase+iWordLen);
					String strValue = null;
					if((strValue = m_varList.getProperty(strVar)) == null
						&& (strValue = System.getProperty(strVar)) == null)
					{
						// Mode 1 asks whether to define the variable, and answering no makes it
						// behave like the non-prompting modes. Answering yes opens EditVarDialog;
						// cancelling that dialog is also counted as an error.
						int iMode = m_optionList.getVariableMode();
						String strMsg = getString("Variable") + " " + strVar + getString("VarDonotExist");
						if(iMode == 1)
						{
							if(JOptionPane.showConfirmDialog(StandardDialog.getSafeOwner(null),
								strMsg, getString("UndefinedVariable"),
								JOptionPane.YES_NO_OPTION)
								!= JOptionPane.YES_OPTION)
							{
								iMode = 2;
							}
						}

						if(iMode != 1)
						{
							if(strError.length() > 0)
							{
								strError = strError.concat(EOL);
							}
							strError = strError.concat
								(getString("VarDoesnotExist") + strVar);

							strValue = "$" + strVar;
							bError = true;
						}
						else
						{
							EditVarDialog dlg = new EditVarDialog(strVar, null);
							if(!dlg.doModal())
							{
								if(strError.length() > 0)
								{
									strError = strError.concat(EOL);
								}
								strError = strError.concat
									(getString("VarDoesnotExist") + strVar);

								strValue = "$" + strVar;
								bError = true;
							}
							else
							{
								strValue = dlg.getValue();
								m_varList.setProperty(strVar, strValue);
							}
						}
					}

					// The copy ends just before the $ (at iWordBase - 1), so the $ is replaced
					// together with the name. iBase then moves past the name.
					sb.append(strText.substring(iBase, iWordBase - 1));
					sb.append(strValue);
					bChanged = true;
					iBase = i;
				}
				// Skips the increment at the bottom, because i already points at the first
				// character after the name, or just past a lone $.
				continue;
			}

			i++;
		}

		if(bChanged)
		{
			if(iBase > 0)
			{
				sb.append(strText.substring(iBase, iLen));
			}
			strs[0] = sb.toString();
		}

		strs[1] = strError;
		return !bError;
	}

	/**
	 * Returns the trimmed file text. If the file can't be opened or read, it logs a comment-style
	 * notice to the console and returns the file name itself, so checkInclude() splices that name
	 * into the script.
	 */
	private String readFile(String strFileName)
	{
		File file = new File(strFileName);
		FileInputStream is = null;

		try
		{
			is = new FileInputStream(file);
		}
		catch(FileNotFoundException fe)
		{
			String strNotice = "/* " + getString("Couldnotreadfile") + " " + strFileName + "*/";
			ConsoleManager.getConsoleInstance().getMessagePane().addMessageText(strNotice);
			return strFileName;
		}
		catch(IOException e)
		{
			String strNotice = "/* " + getString("Couldnotreadfile") + " " + strFileName + "*/";
			ConsoleManager.getConsoleInstance().getMessagePane().addMessageText(strNotice);
			return strFileName;
		}

		byte[] bContent = new byte[(int)file.length()];

		try
		{
			is.read(bContent);
			is.close();
		}
		catch(IOException e)
		{
			String strNotice = "/* " + getString("Couldnotreadfile") + " " + strFileName + "*/";
			ConsoleManager.getConsoleInstance().getMessagePane().addMessageText(strNotice);
			return strFileName;
		}

		StringBuffer sb = new StringBuffer(bContent.length + 1024);
		sb.append(new String(bContent).trim());
		return sb.toString();
	}

	// Returns 0 to stop the script, 1 to run the command on the server, 2 when handled locally.
	private int specialCommand(String strText)
	{
		// Only the leading token is checked; a script that begins with an empty token list is
		// always sent to the server.
		EditToken st = new EditToken(strText);
		String strToken = st.getToken();
		String strUser = null;
		String strPwd = null;
		String strServer = null;
		if(strToken == null)
		{
			return 1;
		}

		boolean bLogon = false;
		if(strToken.compareToIgnoreCase("login") == 0)
		{
			bLogon = true;
		}

		// Accepts login user pwd [server], login user identified by pwd [on server] and the quoted
		// forms of these. Example: login admin identified by 'pw' on host1 gives user admin,
		// password pw and server host1, while login admin pw uses localhost. Single quotes around
		// each part are removed. If any part is missing, or tokens follow the server, the user is
		// asked whether to continue: "No" stops the script, "Yes" skips the line.
		if(bLogon)
		{
			strServer = "localhost";
			strUser = st.getToken();
			if(strUser == null)
			{
				strUser = null;
				strPwd = null;
				strServer = null;
			}
			else
			{
				strPwd = st.getToken();
				if(strPwd == null)
				{
					strServer = null;
				}
				else
				{
					if(strPwd.compareToIgnoreCase("identified") == 0)
					{
						strPwd = st.getToken();
						if(strPwd != null && strPwd.compareToIgnoreCase("by") == 0)
						{
							strPwd = st.getToken();
						}
					}

					String strNext = st.getToken();
					if(strNext != null)
					{
						strServer = strNext;
						if(strServer.compareToIgnoreCase("on") == 0)
						{
							strServer = st.getToken();
						}
					}
				}
			}

			strUser = removeQuoteString(strUser);
			strPwd = removeQuoteString(strPwd);
			strServer = removeQuoteString(strServer);

			if(strUser != null && strPwd != null && strServer != null
				&& st.getToken() == null)
			{
				m_user = strUser;
				m_server = strServer;
				m_pwd = strPwd;
				return 2;
			}
			else
			{
				if(JOptionPane.showConfirmDialog(StandardDialog.getSafeOwner(null),
					getString("IncorrectLogon") + "\n"
					+ strText + getString("Wanttocontinue"),
					getString("Error"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				{
					return 0;
				}
				else
				{
					return 2;
				}
			}
		}

		// The logout keyword is compared against a localized resource string, not a fixed word.
		if(strToken.compareToIgnoreCase(getString("logout")) == 0)
		{
			m_user = null;
			m_server = null;
			m_pwd = null;
			return 2;
		}

		if(strToken.compareToIgnoreCase("echo") == 0
			|| strToken.compareToIgnoreCase("spool") == 0
			|| strToken.compareToIgnoreCase("set") == 0
			|| strToken.compareToIgnoreCase("shell") == 0
			|| strToken.compareToIgnoreCase("version") == 0
			|| strToken.compareToIgnoreCase("exit") == 0)
		{
			ConsoleManager.getConsoleInstance().getMessagePane().addMessageText(
				getString("IgnoringCommand") + strText);
			return 2;
		}

		return 1;
	}

	/**
	 * Rewrites the editor text with includes spliced in and variables replaced, then restores the
	 * caret offset. Because bRun is false, backslash-escaped $ stays escaped. Undefined variables
	 * can still prompt and are left as $name; the error result is ignored here.
	 */
	void expandScript()
	{
		String strScript = m_editor.getText();
		strScript = checkInclude(strScript);
		String[] strError = new String[2];
		strError[0] = strScript;

		replaceVars(strError, false);
		strScript = strError[0];

		// The caret offset is reused in the new text, which may be longer or shorter than before.
		int iCaretPos = m_editor.getTextArea().getCaretPosition();
		m_editor.setText(strScript);
		m_editor.getTextArea().setCaretPosition(iCaretPos);
	}

	private String removeComments(String strText)
	{
		StringBuffer sb = new StringBuffer(strText.length());
		EditToken st = new EditToken(strText);
		EditToken.TokenItem item = null;
		int iStart = 0;
		boolean bRemove = false;

		while((item = st.getTokenEx()) != null)
		{
			if(item.getToken().startsWith("/*"))
			{
				bRemove = true;
				sb.append(strText.substring(iStart, item.getOffset()));
				iStart = item.getOffset() + item.getLength();
			}
		}

		if(bRemove == false)
		{
			return strText;
		}

		sb.append(strText.substring(iStart, strText.length()));

		return sb.toString();
	}

	private void onClose()
	{
		if(!checkToSave(true))
		{
			return;
		}

		dispose();
	}

	/**
	 * An untitled document goes to Save As. A server object is saved through the object itself and
	 * refreshes the title. A file is written through saveToFile().
	 */
	public boolean onSave()
	{
		if(source == null)
		{
			return onSaveAs();
		}
		else if(source instanceof RalnetiaEASObject)
		{
			if(!((RalnetiaEASObject)source).save(m_editor.getText()))
			{
				return false;
			}

			m_editor.setModified(false);
			setDocTitle();

			return true;
		}
		else if(source instanceof File)
		{
			return saveToFile((File)source);
		}

		return false;
	}

	/**
	 * The dialog gives either a file name or an object name, and ".mxl" is appended unless it
	 * already appears anywhere in the name. For a file, the parent directory is created one level
	 * deep when missing; for a bare name with no parent, the resulting exception is swallowed and
	 * the save goes on. An object is saved to the "mxlscripts" type with the dialog's shared flag.
	 * source changes only after a successful save.
	 */
	public boolean onSaveAs()
	{
		MaxlSaveDialog dlg = new MaxlSaveDialog();
		if(!dlg.doModal())
		{
			return false;
		}

		if(dlg.getFileName() != null)
		{
			String strFile = dlg.getFileName();
			if(strFile.indexOf(".mxl") < 0)
			{
				strFile += ".mxl";
			}
			File file = new File(strFile);

			try
			{
				file = file.getParentFile();
				if(!file.exists())
				{
					file.mkdir();
				}
			}
			catch(Exception e)
			{
			}

			if(!saveToFile(new File(strFile)))
			{
				return false;
			}

			source = new File(strFile);
		}
		else
		{
			String objectName = dlg.getObjectName();
            if(objectName.indexOf(".mxl") < 0)
            {
                objectName += ".mxl";
            }
            RalnetiaEASObject ralnetiaEASObject = new RalnetiaEASObject(objectName, "mxlscripts");

            ralnetiaEASObject.setShared(dlg.isShared());

            if(!ralnetiaEASObject.save(m_editor.getText()))
            {
                ralnetiaEASObject = null;
                return false;
            }

			source = ralnetiaEASObject;
		}

		m_editor.setModified(false);
		setDocTitle();

		return true;
	}

	public boolean saveToFile(String sFileName)
	{
		try
		{
			return saveToFile(new File(sFileName));
		}
		catch(Exception se)
		{
		}
		return false;
	}

	public boolean saveToFile(File file)
	{
		try
		{
			// The file is overwritten with the editor text in the platform default encoding; any
			// failure returns false and leaves the modified flag set.
			FileWriter fw = new FileWriter(file);
			fw.write(m_editor.getText());
			fw.close();
		}
		catch(Exception se)
		{
			return false;
		}

		m_editor.setModified(false);
		return true;
	}

	/**
	 * Returns true when the caller may go on: nothing was modified, the user chose No, or the
	 * chosen save succeeded. Cancel, closing the dialog or a failed save returns false. The frame
	 * is brought to the front first so the user can see which window is asking.
	 */
	public boolean checkToSave(boolean bAllowCancel)
	{
		if(!m_editor.isModified())
		{
			return true;
		}

		moveToFront();

		String strTitle = getTitle();

		int iChoice = bAllowCancel ? JOptionPane.YES_NO_CANCEL_OPTION
			: JOptionPane.YES_NO_OPTION;
		switch(JOptionPane.showConfirmDialog(StandardDialog.getSafeOwner(null),
			getString("Savechanges"), strTitle, iChoice))
		{
		case JOptionPane.YES_OPTION:
			if(source == null)
			{
				return onSaveAs();
			}
			else
			{
				return onSave();
			}
		case JOptionPane.NO_OPTION:
			return true;
		}

		return false;
	}

	/**
	 * Shared by both close paths; the server combo's listener is removed only once closing has
	 * been allowed.
	 */
	boolean checkClose()
	{
		if(!checkToSave(true))
		{
			return false;
		}

		if(serverCombo != null)
		{
			serverCombo.removeListener();
		}

		return true;
	}

	public void doDefaultCloseAction()
	{
		if(!checkClose())
		{
			return;
		}
		super.doDefaultCloseAction();
	}

	/**
	 * Throwing a veto keeps the frame open when the user cancels or the save fails.
	 */
	public void setClosed(boolean b)
		throws PropertyVetoException
	{
		if(!checkClose())
		{
			Boolean oldValue = isClosed ? Boolean.TRUE : Boolean.FALSE;
			Boolean newValue = Boolean.TRUE;
			throw new PropertyVetoException("Close failed", new PropertyChangeEvent(this, "closed", oldValue, newValue));
		}
		super.setClosed(b);
	}

	private void resetVariables()
	{
		m_splitPane = null;
		m_editor = null;
		m_tab = null;
		m_strTitle = "";
		source = null;
		m_strDocTitle = "";
		m_varList = null;
		serverCombo = null;
		m_user = null;
		m_pwd = null;
		m_server = null;
	}

	/**
	 * Writes the title, the script text and, if the result pane is showing, the results as one
	 * HTML file. Write errors are swallowed.
	 */
	void saveResult()
	{
		FileChooser fileChooser = new FileChooser(StandardDialog.getSafeOwner(null),
			2, "html", null, getString("SaveResult"),
			getString("maxlresultfiles"));
		if(!fileChooser.doModal())
		{
			return;
		}
		java.io.File file = fileChooser.getSelectedTypeFile();
		if(file == null || file.isDirectory())
		{
			return;
		}

		try
		{
			FileWriter fw = new FileWriter(file);

			HTMLDoc doc = new HTMLDoc();
			doc.setTitle(m_strDocTitle);

			doc.addObject(HTMLDoc.getHeading(2,
				HTMLDoc.getStyleText(m_strDocTitle,
				1 | 2), 0));
			doc.addObject("\n" + "<br>" + HTMLDoc.getStyleText(getString("Script") + ":",
				1 | 2));
			doc.addObject("\n" + "<br>" + HTMLDoc.convertCR(m_editor.getText())
				+ "<br>");

			if(m_bShowingResult)
			{
				m_tab.addObjectsToEmail(doc);
			}

			fw.write(doc.toString());
			fw.close();
		}
		catch(Exception se)
		{
		}
	}

	/**
	 * Output order is the title, the editor font, a bold "Script:" label, the text area, then the
	 * results when they are shown.
	 */
	private void onFilePrint(CPrintable p)
	{
		p.setTitle(m_strDocTitle);
		p.addObject(m_editor.getFont());
		p.addBoldObject(getString("Script") + ":");
		p.startNewLine();
		p.addObject(m_editor.getTextArea());
		p.startNewLine();

		if(m_bShowingResult)
		{
			m_tab.printText(p);
		}
	}

	/**
	 * A veto from the superclass is ignored, and the editor always asks for focus.
	 */
	public void setSelected(boolean b)
	{
		try
		{
			super.setSelected(b);
		}
		catch(Exception e)
		{
		}

		m_editor.requestFocus();
	}

	/**
	 * Reapplies the editor font, switches the autocomplete parser on or off and updates the static
	 * show-UI flag whenever any option changes; the property name and values are not checked.
	 */
	public void onPropertyChange(String strName, Object oOldValue, Object oNewValue)
	{
		m_editor.setEditorFont(m_optionList.getEditFont(), m_optionList.getEditFontName(), m_optionList.getEditFontSize());
		if(m_optionList.getAutoComplete())
		{
			m_editor.setStatementParser(maxlCommands);
		}
		else
		{
			m_editor.setStatementParser(null);
		}

		MaxlCommands.setShowUI(m_optionList.getAutoCompleteShowUI());
	}

	public boolean isPrintable()
	{
		return true;
	}
	public boolean isSaveable()
	{
		return true;
	}
	public boolean isUndoable()
	{
		return m_editor.canUndo();
	}
	public boolean isRedoable()
	{
		return m_editor.canRedo();
	}
	public boolean isCutable()
	{
		return true;
	}
	public boolean isCopyable()
	{
		return true;
	}
	public boolean isPasteable()
	{
		return true;
	}

	public boolean isModified()
	{
		// Checks for a null editor because dispose() clears it, and this can still be queried
		// afterwards.
		return m_editor != null && m_editor.isModified();
	}
	public void saveWindow()
	{
		onSave();
	}
	public void saveAsWindow()
	{
		onSaveAs();
	}

	protected void startPrinting(CPrintable p)
	{
		onFilePrint(p);
	}
	public void editUndo()
	{
		m_editor.Undo();
	}
	public void editRedo()
	{
		m_editor.Redo();
	}
	public void editCut()
	{
		m_editor.cut();
	}
	public void editCopy()
	{
		m_editor.copy();
	}
	public void editPaste()
	{
		m_editor.paste();
	}

	public Component[] getFrameMenus()
	{
		return menu.getFrameMenus(actions);
	}

	/**
	 * Does nothing when the pane is already in the requested state. Showing moves the editor into
	 * the top of the vertical split with the results below it. Hiding removes both from the split
	 * and puts the editor back alone, with the caret at the start.
	 */
	private void showResult(boolean bShow)
	{
		if(m_bShowingResult == bShow)
		{
			return;
		}

		m_bShowingResult = bShow;
		Container container = this.getContentPane();
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;

		if(bShow)
		{
			container.remove(m_editor);
			m_splitPane.setLeftComponent(m_editor);
			m_splitPane.setRightComponent(m_tab);
			m_splitPane.setContinuousLayout(true);
			m_splitPane.setOneTouchExpandable(true);
			m_splitPane.setDividerSize(2);
			container.add(m_splitPane, gridBagConstraints);
			update(container);
			update(m_splitPane);
			update(m_editor);
			// Set after the layout passes, because a proportional divider location is worked out
			// from the pane's current size.
			m_splitPane.setDividerLocation(0.4);
		}
		else
		{
			container.remove(m_splitPane);
			m_splitPane.remove(m_editor);
			m_splitPane.remove(m_tab);
			container.add(m_editor, gridBagConstraints);
			update(container);
			update(m_editor);
			m_editor.getTextArea().requestFocus();
			m_editor.getTextArea().setCaretBlinkEnabled(true);
			m_editor.getTextArea().setCaretPosition(0);
		}
	}

	private void update(Container container)
	{
		container.doLayout();
		container.validate();
		container.repaint();
	}

	/**
	 * Each carriage return becomes a space, so the length and the character positions stay the
	 * same.
	 */
	String removeCR(String str)
	{
		char[] cs = str.toCharArray();
		for(int i = 0; i < cs.length; i++)
		{
			if(cs[i] == '\r')
			{
				cs[i] = ' ';
			}
		}
		return new String(cs);
	}

	/**
	 * Runs one command on the login server if the script logged in, otherwise on the combo's
	 * server; with neither, it shows an error and stops. A hard error from MaxLCommand stops with
	 * no result row. A failure with messages stops in execution mode 0 and asks in mode 1. In any
	 * other mode the script continues. Each command adds one row, with the failure messages or the
	 * result table.
	 */
	private boolean getResult(String strScript)
	{
		MaxLCommand maxlCommand = new MaxLCommand(false);
		boolean bExecRes = false;
		String strRealServer = null;

		strScript = removeCR(strScript);

		if(m_server != null)
		{
			bExecRes = maxlCommand.execute(m_user, m_pwd, m_server, strScript);
			strRealServer = m_server;
		}
		else
		{
			strRealServer = getServer();
			if(strRealServer == null)
			{
				StandardMessages.showErrorMessage(getTitle(), getString("noserver"));
				return false;
			}
			bExecRes = maxlCommand.execute(strRealServer, strScript);
		}

		if(maxlCommand.hasError())
		{
			return false;
		}

		List msgList = maxlCommand.getMsgList();
		DefaultTableModel dtm = maxlCommand.getResult();

		boolean bContinue = true;
		if(!bExecRes && msgList != null && msgList.size() > 0)
		{
			int iMode = m_optionList.getExecutionMode();
			if(iMode == 0)
			{
				bContinue = false;
			}
			else if(iMode == 1)
			{
				String strMsg = strScript + "\n" + getString("ExecutionCommandFailed");
				if(JOptionPane.showConfirmDialog(StandardDialog.getSafeOwner(null),
					strMsg, getString("ExecutionError"), JOptionPane.YES_NO_OPTION)
					!= JOptionPane.YES_OPTION)
				{
					bContinue = false;
				}
			}
		}

		if(!bExecRes)
		{
			m_tab.addResult(strScript, getString("ExecutionMessage") + ":", msgList, null, m_user, m_server);
		}
		else
		{
			m_tab.addResult(strScript, getString("CommandSuccess"), dtm, m_user, m_server);
			// Only successful commands reach the autocomplete side, which is told about the
			// command and the server it ran on.
			updateTomcatTree(strScript, strRealServer);
		}

		return bContinue;
	}

	void updateTomcatTree(String strScript, String strRealServer)
	{
		if(maxlCommands != null)
		{
			Server server = UIFactory.locateServerByName(strRealServer);
			if(server != null)
			{
				maxlCommands.notifyObjects(strScript, server);
			}
		}
	}

	public String getSaveTip()
	{
		return getString("SaveTip");
	}

	public String getPrintTip()
	{
		return getString("PrintTip");
	}

	public String getSaveMenuText()
	{
		return getString("SaveMenu");
	}

	public String getSaveAsMenuText()
	{
		return getString("SaveAsMenu");
	}

	public String getPrintMenuText()
	{
		return getString("PrintMenu");
	}

	/**
	 * Strips one pair of quotes only when both the first and last characters are cQuote. For
	 * example, 'x' becomes x, while a lone ' or a string with only one end quoted is returned
	 * unchanged.
	 */
	String removeQuoteString(String str, char cQuote)
	{
		if(str == null)
		{
			return str;
		}
		else if(str.length() < 2)
		{
			return str;
		}
		else if(str.charAt(0) == cQuote && str.charAt(str.length() - 1) == cQuote)
		{
			str = str.substring(1, str.length() - 1);
		}

		return str;
	}

	String removeQuoteString(String str)
	{
		return removeQuoteString(str, '\'');
	}

	String removeDQuoteString(String str)
	{
		return removeQuoteString(str, '\"');
	}

	public boolean isPreviewable()
	{
		return true;

	}

	private String fixCR(String strText)
	{
		StringBuffer sb = new StringBuffer();
		char[] cs = strText.toCharArray();
		for(int i = 0; i < cs.length; i++)
		{
			if(cs[i] != '\r')
			{
				sb.append(cs[i]);
			}
		}

		return sb.toString();
	}

	void undo()
	{
		m_editor.Undo();
	}

	void redo()
	{
		m_editor.redo();
	}

	void cut()
	{
		m_editor.cut();
	}

	void copy()
	{
		m_editor.copy();
	}

	void paste()
	{
		m_editor.paste();
	}

	void selectAll()
	{
		m_editor.selectAll();
	}

	/**
	 * Clearing is refused if the user cancels saving. Otherwise the results are hidden, the text
	 * is emptied and the window goes back to untitled.
	 */
	void clear()
	{
		if(!checkToSave(true))
		{
			return;
		}

		showResult(false);

		m_editor.clear();
		m_editor.setModified(false);
		source = null;
		setDocTitle();
	}

	void showVariables()
	{
		new MaxlVariablesDialog(m_varList);
	}

	void showOptions()
	{
		m_optionList.onSetOptions();
	}

	void find()
	{
		m_editor.doFind();
	}

	void replace()
	{
		m_editor.doReplace();
	}

	void hideResult()
	{
		showResult(false);
	}

	void clearResult()
	{
		// Unlike the call in execute(String), this passes true.
		m_tab.removeAll(true);
	}

	ServerCombo getServerCombo()
	{
		return serverCombo;
	}

	public void serverSelectionChanged()
	{
		setDocTitle();
	}

	static String getString(String strID)
	{
		return MaxLRes.getString(strID);
	}

	public boolean isEmailable()
	{
		return true;
	}

	/**
	 * Builds the same HTML document as saveResult() and returns it as a single "maxl.htm"
	 * text/html attachment.
	 */
	public Object[] getObjectsToEmail()
	{
		HTMLDoc doc = new HTMLDoc();
		doc.setTitle(m_strDocTitle);

		doc.addObject(HTMLDoc.getHeading(2, HTMLDoc.getStyleText(m_strDocTitle, 1 | 2), 0));
		doc.addObject("\n" + "<br>" + HTMLDoc.getStyleText(getString("Script") + ":", 1 | 2));
		doc.addObject("\n" + "<br>" + HTMLDoc.convertCR(m_editor.getText()) + "<br>");

		if(m_bShowingResult)
		{
			m_tab.addObjectsToEmail(doc);
		}

		return new Object[] { new EmailAttachment(doc.toString(), "maxl.htm", "text/html", "", "attachment") };
	}

	public void dispose()
	{
		// The frame is disposed first: that deselects it, which still uses the editor.
		super.dispose();
		// After this, every field that holds the editor, options or combo is null, so methods that
		// use them can no longer be called.
		if(m_optionList != null)
		{
			m_optionList.removeListener(this);
		}
		m_optionList = null;
		m_splitPane = null;
		m_editor = null;
		if(m_tab != null)
		{
			m_tab.dispose();
		}
		m_tab = null;
		m_varList = null;
		if(serverCombo != null)
		{
			serverCombo.dispose();
		}
		serverCombo = null;
		m_strTitle = null;
		source = null;
		m_strDocTitle = null;
		m_user = null;
		m_pwd = null;
		m_server = null;
		actions = null;
		menu = null;
		maxlCommands = null;
	}

	protected void finalize()
		throws Throwable
	{
		super.finalize();
		dispose();
	}
}   //end of class

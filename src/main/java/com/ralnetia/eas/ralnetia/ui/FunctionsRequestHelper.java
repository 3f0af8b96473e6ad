/*
 * Static helpers that tie the console's function actions (open the frame, list, create, update,
 * copy, rename, delete) to MaxL statements run through MaxLCommand. Targets arrive as plain Object
 * values and are routed by instanceof checks on Server, Application or Function. Copy, rename and
 * delete run a statement produced by the Function itself (getCreateText, getFunctionText or
 * getDropText) and change the owner's cached function list only when execute returns true. The
 * listing methods turn rows of the returned DefaultTableModel into DefaultFunction objects. Long
 * operations show a WaitCursor that is reset once the work ends.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.DefaultFunction;
import com.ralnetia.eas.ralnetia.defs.Function;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.dlgs.EditFunctionDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.FunctionCopyAllDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.FunctionCopyDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.FunctionRenameDialog;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.windows.FunctionsFrame;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

public class FunctionsRequestHelper {
    // request show functions frame
	public static void requestFunctionsFrame(Object object) {
		// A new FunctionsFrame is built only when no frame is already open for this object.
		if(!ConsoleManager.getConsoleInstance().getDesktopPane().doesFrameExistFor(FunctionsFrame.class, object, true)) {
			try {
				// Only construction happens here; the reference is not kept, and any exception
				// thrown while building the frame is caught and ignored, so a failed request ends
				// quietly.
				FunctionsFrame functionsframe = new FunctionsFrame(object);
			} catch(Exception exception) { }
		}
	}

	// request refresh functions 
	public static void refreshFunctions(Object object) {
		// Objects that are neither an Application nor a Server are ignored and nothing is
		// refreshed.
		if(object instanceof Application)
			refreshApplicationFunctions((Application)object);
		else
		if(object instanceof Server)
			refreshServerFunctions((Server)object);
	}

	// request refresh functions for application
	public static void refreshApplicationFunctions(Application application) {
		UIFactory.refreshFunctions(application);
	}

	// request refresh functions for server
	public static void refreshServerFunctions(Server server) {
		UIFactory.refreshFunctions(server);
	}
    
	// execute a MaxL command on a server
    public static DefaultTableModel requestFunctionCommand(String serverName, String command, boolean displayError) {
        MaxLCommand maxlcommand = new MaxLCommand(displayError); // create new maxl commad
		// The boolean returned by execute is not checked, so the caller gets whatever getResult()
		// holds even when the command failed; displayError is only passed on to the MaxLCommand
		// constructor.
		maxlcommand.execute(serverName, command); // request execution for the maxl string returned result in maxl commad
		return maxlcommand.getResult(); // then return the table result
	}

	public static List getFunctions(Object object) {
		// Server is tested first; an Application is listed through its own server's name, and any
		// other object, including null, yields an empty list.
		if(object instanceof Server)
			return getServerFunctions((Server)object);
		if(object instanceof Application)
			return getApplicationFunctions(((Application)object).getServer().getName(), (Application)object);
		else
			return new ArrayList();
	}

	// get server functions 
	public static List getServerFunctions(Server server) {
		MaxLCommand maxlcommand = new MaxLCommand();
		List list = new ArrayList();
		// When execute fails the empty list is returned; a null result gives a row count of 0 and
		// also an empty list.
		if(maxlcommand.execute(server, "display function all")) {
			DefaultTableModel result = maxlcommand.getResult();
			int rowCount = result != null ? result.getRowCount() : 0;
			for(int k = 0; k < rowCount; k++)
				if(result.getValueAt(k, 0).toString().length() <= 0) {
					Function function = new DefaultFunction();
					function.setServer(server);
					function.setName(result.getValueAt(k, 1).toString());
					function.setClassName(result.getValueAt(k, 2).toString());
					function.setMethodName(result.getValueAt(k, 3).toString());
					function.setSpec(result.getValueAt(k, 4).toString());
					function.setComment(result.getValueAt(k, 5).toString());
					// Runtime is true only when column 6 reads "yes" in any letter case; every
					// other value, such as "no", gives false.
					function.setRuntime(result.getValueAt(k, 6).toString().equalsIgnoreCase("yes"));
					function.setState(result.getValueAt(k, 7).toString());
					list.add(function);
				}

		}
		return list;
	}

	// get application functions
	public static List getApplicationFunctions(String serverName, Application application) {
		MaxLCommand maxlcommand = new MaxLCommand();
		List list = new ArrayList();

		// The application is started before any query runs, so the commands below are issued
		// against a started application.
		ApplicationRequestHelper.requestStartApplication(application, false); // start the application

		// The outcome of this refresh is not checked; it is issued on the same MaxLCommand before
		// the display command, whose result the loop then reads.
		maxlcommand.execute(serverName, (new StringBuffer()).append("refresh custom definitions on application '").append(application.getName()).append("'").toString());
		if(maxlcommand.execute(serverName, (new StringBuffer()).append("display function on application '").append(application.getName()).append("'").toString())) {
			DefaultTableModel result = maxlcommand.getResult();
			int rowCount = result != null ? result.getRowCount() : 0;
			for(int k = 0; k < rowCount; k++)
				if(result.getValueAt(k, 0).toString().length() >= 1) {
					Function function = new DefaultFunction();
					function.setApplication(application);
					function.setName(result.getValueAt(k, 1).toString());
					function.setClassName(result.getValueAt(k, 2).toString());
					function.setMethodName(result.getValueAt(k, 3).toString());
					function.setSpec(result.getValueAt(k, 4).toString());
					function.setComment(result.getValueAt(k, 5).toString());
					function.setRuntime(result.getValueAt(k, 6).toString().equalsIgnoreCase("yes"));
					function.setState(result.getValueAt(k, 7).toString());
					list.add(function);
				}

		}
		return list;
	}

	public static void requestAllFunctionsCopy(Object source, Object target, boolean overwrite) {
		// A null target returns before anything runs. When the source is neither a Server nor an
		// Application, functions stays null and the loop throws NullPointerException.
		if(target == null)
			return;
		Function functions[] = null;
		if(source instanceof Server)
			functions = ((Server)source).getFunctions();
		else
		if(source instanceof Application)
			functions = ((Application)source).getFunctions();
		// If source is neither a Server nor an Application, functions stays null and this loop
		// throws NullPointerException.
		for(int i = 0; i < functions.length; i++)
			copyFunction(functions[i], target, overwrite);

	}

	/**
	 * The function is cloned and the clone is moved to the target. If cloning throws, false is
	 * returned before any command runs. Any target that is not an Application is cast to Server.
	 */
	public static boolean copyFunction(Function function, Object target, boolean overwrite) {
		MaxLCommand maxlcommand = new MaxLCommand();
		Function newFunction;
		try {
			newFunction = (Function)((DefaultFunction)function).clone();
		}
		catch(Exception exception) {
			return false;
		}
		Server server;
		if(target instanceof Application) {
			newFunction.setApplication((Application)target);
			server = ((Application)target).getServer();
		} else {
			server = (Server)target;
			newFunction.setServer(server);
		}
		String command;
		// Overwrite chooses getFunctionText over getCreateText; otherwise the create text is sent.
		if(!overwrite)
			command = newFunction.getCreateText();
		else
			command = newFunction.getFunctionText();
		if(maxlcommand.execute(server, command)) {
			// The cache to update is chosen by whether the clone now has an application. Under
			// overwrite an entry with the same name is removed first, so the owner keeps one copy
			// under that name.
			if(newFunction.getApplication() != null) {
				if(overwrite) {
					Function existingFunction = newFunction.getApplication().getFunction(newFunction.getName());
					if(existingFunction != null)
						newFunction.getApplication().removeFunction(existingFunction);
				}
				newFunction.getApplication().addFunction(newFunction);
			} else {
				if(overwrite) {
					Function existingFunction = newFunction.getServer().getFunction(newFunction.getName());
					if(existingFunction != null)
						newFunction.getServer().removeFunction(existingFunction);
				}
				newFunction.getServer().addFunction(newFunction);
			}
			return true;
		} else {
			return false;
		}
	}

	public static void deleteAllFunctions(Object object) {
		String caption = ConsoleManager.getConsoleInstance().getDefaultCaption();
		// The prompt uses the "dropallfunction" resource key and the object's text; any answer but
		// Yes returns with nothing dropped.
		if(StandardMessages.showConfirmDelete(ResourceManager.getResourceBundle(), caption, "dropallfunction", new String[] {
			object.toString()
		}, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		WaitCursor waitcursor = new WaitCursor();
		Function functions[];
		// Anything that is not an Application is cast to Server.
		if(object instanceof Application)
			functions = ((Application)object).getFunctions();
		else
			functions = ((Server)object).getFunctions();
		for(int i = 0; i < functions.length; i++) {
			// Each function gets its own MaxLCommand and is dropped on its own server. A failed
			// drop shows its error and leaves that function cached, and the loop goes on with the
			// next one.
			MaxLCommand maxlcommand = new MaxLCommand();
			Function function = functions[i];
			if(maxlcommand.execute(function.getServer(), function.getDropText())) {
				if(function.getApplication() != null)
					function.getApplication().removeFunction(function);
				else
					function.getServer().removeFunction(function);
			} else {
				maxlcommand.showError(caption);
			}
		}

		// The cursor is reset only when the loop finishes normally.
		waitcursor.reset();
	}

	public static boolean showCopyAllDialog(Object object) {
		return (new FunctionCopyAllDialog(object)).doModal();
	}

	public static boolean showNewFunctionDialog(Object obj) {
		StandardDialog dlg = null;
		// An Application or Server opens the dialog for a new function; any other object is cast
		// to Function and passed to the dialog as an existing one.
		if (obj instanceof Application) 
			dlg = new EditFunctionDialog((Application)obj);
		else 
		if (obj instanceof Server) 
			dlg = new EditFunctionDialog((Server)obj);
		else 
			dlg = new EditFunctionDialog((Function)obj);

		return dlg.doModal();
	}

	public static boolean showCopyDialog(Object object) {
		return (new FunctionCopyDialog((Function)object)).doModal();
	}

	public static boolean deleteFunction(Object object) {
		Function function = (Function)object;
		String caption = ConsoleManager.getConsoleInstance().getDefaultCaption();
		// Uses the "dropfunction" resource key; a declined prompt returns false before the wait
		// cursor appears.
		if(StandardMessages.showConfirmDelete(ResourceManager.getResourceBundle(), caption, "dropfunction", new String[] {
			object.toString()
		}, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return false;
		WaitCursor waitcursor = new WaitCursor();
		try {
			MaxLCommand maxlcommand = new MaxLCommand();
			// True is returned only after the server accepted the drop and the function was
			// removed from its application's or server's list. A refused drop shows its error and
			// returns false, and so does any exception. The finally block resets the cursor on
			// every path.
			if(maxlcommand.execute(function.getServer(), function.getDropText())) {
				if(function.getApplication() != null)
					function.getApplication().removeFunction(function);
				else
					function.getServer().removeFunction(function);
				return true;
			}
			maxlcommand.showError(caption);
			return false;
		}
		catch(Exception exception) {
			return false;
		}
		finally {
			waitcursor.reset();
		}
	}

	public static boolean showRenameDialog(Object object) {
		return (new FunctionRenameDialog((Function)object)).doModal();
	}

	/**
	 * A rename is done as a create followed by a drop: the clone is created under newName, then
	 * the original is dropped. If the create fails, nothing is dropped.
	 */
	public static boolean renameFunction(Function function, String newName, boolean overwrite) {
		WaitCursor waitcursor = new WaitCursor();
		try {
			// make the new function from the existing one by cloning it
			MaxLCommand maxlcommand = new MaxLCommand();
			Function newFunction = (Function)((DefaultFunction)function).clone();
			newFunction.setName(newName);
			
			// create the text for the renamed function
			String command;
			if(!overwrite)
				command = newFunction.getCreateText();
			else
				command = newFunction.getFunctionText();
			
			// create the renamed function, then drop the old one
			if(maxlcommand.execute(function.getServer(), command)) {
				// If the drop fails after the create succeeded, the error is shown and false is
				// returned; the copy under the new name stays on the server and the cached lists
				// are not touched.
				if(!maxlcommand.execute(function.getServer(), function.getDropText())) {
					maxlcommand.showError();
					return false;
				}
				if(newFunction.getApplication() != null) {
					// Looks up any existing entry under the new name before removing the old one,
					// so that a stale entry with the target name is also dropped and the cache
					// holds exactly one function named newName.
					Function existingFunction = function.getApplication().getFunction(newName);
					function.getApplication().removeFunction(function);
					if(existingFunction != null)
						newFunction.getApplication().removeFunction(existingFunction);
					newFunction.getApplication().addFunction(newFunction);
				} else {
					Function existingFunction = function.getServer().getFunction(newName);
					function.getServer().removeFunction(function);
					if(existingFunction != null)
						newFunction.getServer().removeFunction(existingFunction);
					newFunction.getServer().addFunction(newFunction);
				}
				return true;
			}
			maxlcommand.showError();
			return false;
		}
		catch(Exception exception) {
			return false;
		}
		finally {
			waitcursor.reset();
		}
	}

	/**
	 * Works like the four-argument copyFunction but gives the clone newName first. It also shows a
	 * wait cursor and the command's error, and any exception, whether from clone or from the
	 * Server cast, makes it return false.
	 */
	public static boolean copyFunction(Function function, Object target, String newName, boolean overwrite) {
		WaitCursor waitcursor = new WaitCursor();
		try {
			MaxLCommand maxlcommand = new MaxLCommand();
			Function newFunction = (Function)((DefaultFunction)function).clone();
			newFunction.setName(newName);
			Server server;
			if(target instanceof Application) {
				newFunction.setApplication((Application)target);
				server = ((Application)target).getServer();
			} else {
				server = (Server)target;
				newFunction.setServer(server);
			}
			String command;
			if(!overwrite)
				command = newFunction.getCreateText();
			else
				command = newFunction.getFunctionText();
			if(maxlcommand.execute(server, command)) {
				if(newFunction.getApplication() != null) {
					// Only the overwrite path removes an existing entry named newName; otherwise the new
					// copy is added beside any entry of the same name.
					if(overwrite) {
						Function existingFunction = newFunction.getApplication().getFunction(newName);
						if(existingFunction != null)
							newFunction.getApplication().removeFunction(existingFunction);
					}
					newFunction.getApplication().addFunction(newFunction);
				} else {
					if(overwrite) {
						Function existingFunction = newFunction.getServer().getFunction(newName);
						if(existingFunction != null)
							newFunction.getServer().removeFunction(existingFunction);
					}
					newFunction.getServer().addFunction(newFunction);
				}
				return true;
			}
			maxlcommand.showError();
			return false;
		}
		catch(Exception exception) {
			return false;
		}
		finally {
			waitcursor.reset();
		}
	}

	public static boolean createFunction(String serverName, Function function) {
		WaitCursor waitcursor = new WaitCursor();
		try {
			MaxLCommand maxlcommand = new MaxLCommand();
			// Both create and edit send getFunctionText, and the command runs against the server
			// named by serverName.
			if(maxlcommand.execute(serverName, function.getFunctionText())) {
				// On success the list is not changed directly; UIFactory refreshes the owning
				// application's or server's functions instead.
				if(function.getApplication() != null)
					UIFactory.refreshFunctions(function.getApplication());
				else
					UIFactory.refreshFunctions(function.getServer());
				return true;
			}
			maxlcommand.showError();
			return false;
		}
		catch(Exception exception) {
			return false;
		}
		finally {
			waitcursor.reset();
		}
	}

	public static boolean updateFunction(String serverName, Function function) {
		WaitCursor waitcursor = new WaitCursor();
		try {
			MaxLCommand maxlcommand = new MaxLCommand();
			// Only the statement is run; the cached lists are not changed and no refresh is
			// requested.
			if(maxlcommand.execute(serverName, function.getFunctionText()))
				return true;
			maxlcommand.showError();
			return false;
		}
		catch(Exception exception) {
			return false;
		}
		finally {
			waitcursor.reset();
		}
	}

	/**
	 * Every other member is static, so an instance holds no state.
	 */
	public FunctionsRequestHelper() {
	}

}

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
				// Exceptions from building the frame are swallowed, so a failed open shows
				// nothing.
				FunctionsFrame functionsframe = new FunctionsFrame(object);
			} catch(Exception exception) { }
		}
	}

	// request refresh functions 
	public static void refreshFunctions(Object object) {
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
    public static DefaultTableModel requestFunctionCommand(String s, String s1, boolean flag) {
        MaxLCommand maxlcommand = new MaxLCommand(flag); // create new maxl commad
		maxlcommand.execute(s, s1); // request execution for the maxl string returned result in maxl commad
		return maxlcommand.getResult(); // then return the table result
	}

	/**
	 * Any object other than a Server or Application yields an empty list, never null.
	 */
	public static List getFunctions(Object object) {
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
		if(maxlcommand.execute(server, "display function all")) {
			DefaultTableModel defaulttablemodel = maxlcommand.getResult();
			// A null result table is treated as zero rows.
			int i = defaulttablemodel != null ? defaulttablemodel.getRowCount() : 0;
			for(int k = 0; k < i; k++)
				if(defaulttablemodel.getValueAt(k, 0).toString().length() <= 0) {
					Function function = new DefaultFunction();
					function.setServer(server);
					function.setName(defaulttablemodel.getValueAt(k, 1).toString());
					function.setClassName(defaulttablemodel.getValueAt(k, 2).toString());
					function.setMethodName(defaulttablemodel.getValueAt(k, 3).toString());
					function.setSpec(defaulttablemodel.getValueAt(k, 4).toString());
					function.setComment(defaulttablemodel.getValueAt(k, 5).toString());
					// Runtime is true only when the seventh column reads "yes" in any case; any
					// other text, including an empty cell, gives false.
					function.setRuntime(defaulttablemodel.getValueAt(k, 6).toString().equalsIgnoreCase("yes"));
					function.setState(defaulttablemodel.getValueAt(k, 7).toString());
					list.add(function);
				}

		}
		return list;
	}

	// get application functions
	public static List getApplicationFunctions(String s, Application application) {
		MaxLCommand maxlcommand = new MaxLCommand();
		List list = new ArrayList();

		// Runs before any MaxL query so the application is started when the function display is
		// issued.
		ApplicationRequestHelper.requestStartApplication(application, false); // start the application

		// The result of this refresh is not checked, so a failed refresh still lets the display
		// command run and list what the server currently reports.
		maxlcommand.execute(s, (new StringBuffer()).append("refresh custom definitions on application '").append(application.getName()).append("'").toString());
		if(maxlcommand.execute(s, (new StringBuffer()).append("display function on application '").append(application.getName()).append("'").toString())) {
			DefaultTableModel defaulttablemodel = maxlcommand.getResult();
			int i = defaulttablemodel != null ? defaulttablemodel.getRowCount() : 0;
			for(int k = 0; k < i; k++)
				if(defaulttablemodel.getValueAt(k, 0).toString().length() >= 1) {
					Function function = new DefaultFunction();
					function.setApplication(application);
					function.setName(defaulttablemodel.getValueAt(k, 1).toString());
					function.setClassName(defaulttablemodel.getValueAt(k, 2).toString());
					function.setMethodName(defaulttablemodel.getValueAt(k, 3).toString());
					function.setSpec(defaulttablemodel.getValueAt(k, 4).toString());
					function.setComment(defaulttablemodel.getValueAt(k, 5).toString());
					function.setRuntime(defaulttablemodel.getValueAt(k, 6).toString().equalsIgnoreCase("yes"));
					function.setState(defaulttablemodel.getValueAt(k, 7).toString());
					list.add(function);
				}

		}
		return list;
	}

	public static void requestAllFunctionsCopy(Object source, Object target, boolean overwrite) {
		if(target == null)
			return;
		Function afunction[] = null;
		if(source instanceof Server)
			afunction = ((Server)source).getFunctions();
		else
		if(source instanceof Application)
			afunction = ((Application)source).getFunctions();
		// If source is neither a Server nor an Application, afunction stays null and this loop
		// throws NullPointerException.
		for(int i = 0; i < afunction.length; i++)
			copyFunction(afunction[i], target, overwrite);

	}

	public static boolean copyFunction(Function function, Object target, boolean overwrite) {
		MaxLCommand maxlcommand = new MaxLCommand();
		Function function1;
		try {
			// Copies work on a clone, so the source function keeps its own server or application
			// and name; a function that is not a DefaultFunction fails the cast and the copy
			// returns false.
			function1 = (Function)((DefaultFunction)function).clone();
		}
		catch(Exception exception) {
			return false;
		}
		Server server;
		if(target instanceof Application) {
			function1.setApplication((Application)target);
			server = ((Application)target).getServer();
		} else {
			server = (Server)target;
			function1.setServer(server);
		}
		String s;
		// Without overwrite the create text is sent; with overwrite the full function text is
		// sent, and the cached entry with the same name is replaced once the command succeeds.
		if(!overwrite)
			s = function1.getCreateText();
		else
			s = function1.getFunctionText();
		if(maxlcommand.execute(server, s)) {
			// The cache is updated only after the server command succeeds, so a failed copy leaves
			// the target's list as it was.
			if(function1.getApplication() != null) {
				if(overwrite) {
					Function function2 = function1.getApplication().getFunction(function1.getName());
					if(function2 != null)
						function1.getApplication().removeFunction(function2);
				}
				function1.getApplication().addFunction(function1);
			} else {
				if(overwrite) {
					Function function3 = function1.getServer().getFunction(function1.getName());
					if(function3 != null)
						function1.getServer().removeFunction(function3);
				}
				function1.getServer().addFunction(function1);
			}
			return true;
		} else {
			return false;
		}
	}

	public static void deleteAllFunctions(Object object) {
		String s = ConsoleManager.getConsoleInstance().getDefaultCaption();
		if(StandardMessages.showConfirmDelete(ResourceManager.getResourceBundle(), s, "dropallfunction", new String[] {
			object.toString()
		}, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		WaitCursor waitcursor = new WaitCursor();
		Function afunction[];
		// Anything that is not an Application is cast to Server, so other types throw
		// ClassCastException here.
		if(object instanceof Application)
			afunction = ((Application)object).getFunctions();
		else
			afunction = ((Server)object).getFunctions();
		// Each function is dropped with its own command; a failure shows an error and the loop
		// continues with the rest.
		for(int i = 0; i < afunction.length; i++) {
			MaxLCommand maxlcommand = new MaxLCommand();
			Function function = afunction[i];
			if(maxlcommand.execute(function.getServer(), function.getDropText())) {
				if(function.getApplication() != null)
					function.getApplication().removeFunction(function);
				else
					function.getServer().removeFunction(function);
			} else {
				maxlcommand.showError(s);
			}
		}

		waitcursor.reset();
	}

	public static boolean showCopyAllDialog(Object object) {
		return (new FunctionCopyAllDialog(object)).doModal();
	}

	public static boolean showNewFunctionDialog(Object obj) {
		// Anything that is not an Application or Server is taken as an existing Function to edit;
		// other types throw ClassCastException.
		StandardDialog dlg = null;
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
		String s = ConsoleManager.getConsoleInstance().getDefaultCaption();
		if(StandardMessages.showConfirmDelete(ResourceManager.getResourceBundle(), s, "dropfunction", new String[] {
			object.toString()
		}, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return false;
		WaitCursor waitcursor = new WaitCursor();
		try {
			MaxLCommand maxlcommand = new MaxLCommand();
			if(maxlcommand.execute(function.getServer(), function.getDropText())) {
				if(function.getApplication() != null)
					function.getApplication().removeFunction(function);
				else
					function.getServer().removeFunction(function);
				return true;
			}
			maxlcommand.showError(s);
			return false;
		}
		catch(Exception exception) {
			return false;
		}
		finally {
			// The finally block restores the cursor on every exit path, including the early
			// returns and caught exceptions.
			waitcursor.reset();
		}
	}

	public static boolean showRenameDialog(Object object) {
		return (new FunctionRenameDialog((Function)object)).doModal();
	}

	public static boolean renameFunction(Function function, String s, boolean flag) {
		WaitCursor waitcursor = new WaitCursor();
		try {
			// make the new function from the existing one by cloning it
			MaxLCommand maxlcommand = new MaxLCommand();
			Function function1 = (Function)((DefaultFunction)function).clone();
			function1.setName(s);
			
			// create the text for the renamed function
			String s1;
			if(!flag)
				s1 = function1.getCreateText();
			else
				s1 = function1.getFunctionText();
			
			// create the renamed function, then drop the old one
			if(maxlcommand.execute(function.getServer(), s1)) {
				// The renamed copy is created first and the old function dropped second; if the
				// drop fails the new function already exists on the server but the cached list is
				// left unchanged.
				if(!maxlcommand.execute(function.getServer(), function.getDropText())) {
					maxlcommand.showError();
					return false;
				}
				if(function1.getApplication() != null) {
					// Looks up any existing entry under the new name before removing the old one,
					// so that a stale entry with the target name is also dropped and the cache
					// holds exactly one function named s.
					Function function2 = function.getApplication().getFunction(s);
					function.getApplication().removeFunction(function);
					if(function2 != null)
						function1.getApplication().removeFunction(function2);
					function1.getApplication().addFunction(function1);
				} else {
					Function function3 = function.getServer().getFunction(s);
					function.getServer().removeFunction(function);
					if(function3 != null)
						function1.getServer().removeFunction(function3);
					function1.getServer().addFunction(function1);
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

	public static boolean copyFunction(Function function, Object obj, String s, boolean flag) {
		WaitCursor waitcursor = new WaitCursor();
		try {
			MaxLCommand maxlcommand = new MaxLCommand();
			Function function1 = (Function)((DefaultFunction)function).clone();
			function1.setName(s);
			Server server;
			if(obj instanceof Application) {
				function1.setApplication((Application)obj);
				server = ((Application)obj).getServer();
			} else {
				server = (Server)obj;
				function1.setServer(server);
			}
			String s1;
			if(!flag)
				s1 = function1.getCreateText();
			else
				s1 = function1.getFunctionText();
			if(maxlcommand.execute(server, s1)) {
				if(function1.getApplication() != null) {
					// Only the overwrite path removes an existing entry named s; otherwise the new
					// copy is added beside any entry of the same name.
					if(flag) {
						Function function2 = function1.getApplication().getFunction(s);
						if(function2 != null)
							function1.getApplication().removeFunction(function2);
					}
					function1.getApplication().addFunction(function1);
				} else {
					if(flag) {
						Function function3 = function1.getServer().getFunction(s);
						if(function3 != null)
							function1.getServer().removeFunction(function3);
					}
					function1.getServer().addFunction(function1);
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

	public static boolean createFunction(String s, Function function) {
		WaitCursor waitcursor = new WaitCursor();
		try {
			MaxLCommand maxlcommand = new MaxLCommand();
			// After a successful create the whole list is reloaded from the server instead of
			// adding the function locally.
			if(maxlcommand.execute(s, function.getFunctionText())) {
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

	public static boolean updateFunction(String s, Function function) {
		WaitCursor waitcursor = new WaitCursor();
		try {
			MaxLCommand maxlcommand = new MaxLCommand();
			// An update changes nothing in the cached lists; only the server command is sent.
			if(maxlcommand.execute(s, function.getFunctionText()))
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

	public FunctionsRequestHelper() {
	}

}

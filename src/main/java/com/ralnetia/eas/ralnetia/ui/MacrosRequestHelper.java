/*
 * Turns console macro actions into MaxL statements and keeps the cached macro lists on Application
 * and Server objects in step with the server. Each change builds a MaxLCommand and sends it text
 * from the Macro (create, replace or drop text) on the server that owns the target. The cached
 * list is changed only after the server accepts the statement. Listing parses the "display macro"
 * result table and uses column 0 to tell application rows from server rows. Dialog methods only
 * open the matching modal dialog and return what it returns.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.DefaultMacro;
import com.ralnetia.eas.ralnetia.defs.Macro;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.dlgs.EditMacroDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.MacroCopyAllDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.MacroCopyDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.MacroRenameDialog;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.windows.MacrosFrame;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

public class MacrosRequestHelper {
    public MacrosRequestHelper() {
    }

    /**
     * Keeps to one macros window per container: if the desktop already holds a MacrosFrame for
     * this container, nothing new is built. Any exception while building the frame is swallowed,
     * so the caller gets no sign that it failed.
     */
    public static void requestMacrosFrame(Object container) {

        if (ConsoleManager.getConsoleInstance().getDesktopPane().doesFrameExistFor(MacrosFrame.class, container, true)) {
            return;
        }
        try {
            new MacrosFrame(container);
        } catch (Exception ex) {
            // a frame that fails to open is ignored
        }
    }

    /**
     * Chooses by runtime type; any other object, and null, does nothing.
     */
    public static void refreshMacros(Object container) {
        if (container instanceof Application)
            refreshApplicationMacros((Application) container);
        else if (container instanceof Server)
            refreshServerMacros((Server)container);
    }

    public static void refreshApplicationMacros(Application application) {
        UIFactory.refreshMacros(application);
    }

    public static void refreshServerMacros(Server server) {
        UIFactory.refreshMacros(server);
    }

    /**
     * Runs one MaxL statement on the named server and returns its result table without checking
     * whether execution succeeded; displayError decides whether failure messages are shown to the
     * user.
     */
    public static DefaultTableModel requestMacroCommand(String serverName, String maxlCommand, boolean displayError) {
        MaxLCommand maxCommand = new MaxLCommand(displayError);
        maxCommand.execute(serverName, maxlCommand);
        return maxCommand.getResult();
    }

    /**
     * For an Application, the server is taken from the application's own server name; any other
     * object gives an empty list rather than null.
     */
    public static List getMacros(Object container) {
        if (container instanceof Server)
            return getServerMacros((Server)container);
        else if (container instanceof Application)
            return getApplicationMacros(((Application)container).getServer().getName(), (Application)container);
        else
            return new ArrayList();
    }

    public static List getServerMacros(Server server) {
        MaxLCommand maxExec = new MaxLCommand();
        List list = new ArrayList();

        // A failed query gives an empty list, so callers never receive null.
        if (!maxExec.execute(server, "display macro all"))
            return new ArrayList();

        DefaultTableModel returnedTable = maxExec.getResult();

        // if no macros, return
        int rowCount = returnedTable != null ? returnedTable.getRowCount() : 0;
        // A null result table counts as zero rows. Each row is read as: column 0 the application
        // name, then name, signature, expansion, spec, comment and state in columns 1 to 6. For
        // example, a row whose column 0 is "" is kept here as a server macro, while a row naming
        // an application is skipped.
        for (int i=0; i<rowCount; i++) {

            // only rows without an application name are server macros
            if (returnedTable.getValueAt(i,0).toString().length() > 0)
                continue;

            // Each new macro is bound to the server, not to an application, so later drop or copy
            // calls route through that server.
            Macro macro = new DefaultMacro();
            macro.setServer(server);
            macro.setName(returnedTable.getValueAt(i,1).toString());
            macro.setSignature(returnedTable.getValueAt(i,2).toString());
            macro.setExpansion(returnedTable.getValueAt(i,3).toString());
            macro.setSpec(returnedTable.getValueAt(i,4).toString());
            macro.setComment(returnedTable.getValueAt(i,5).toString());
            macro.setState(returnedTable.getValueAt(i,6).toString());

            list.add(macro);
        }

        return list;
    }

    /**
     * Starts the application and refreshes its custom definitions before listing its macros. Only
     * the display statement decides success; the refresh result is not checked.
     */
    public static List getApplicationMacros(String server, Application app) {
        MaxLCommand maxExec = new MaxLCommand();
        List list = new ArrayList();

        // make sure the application is started
        ApplicationRequestHelper.requestStartApplication(app, false);
        // The same MaxLCommand is reused, so getResult below reads the output of the display
        // statement that follows, not of this refresh.
        maxExec.execute(server, "refresh custom definitions on application '"+app.getName()+"'");

        if (!maxExec.execute(server, "display macro on application '"+app.getName()+"'"))
            return new ArrayList();

        DefaultTableModel returnedTable = maxExec.getResult();

        // if no macros, don't get any
        int rowCount = returnedTable != null ? returnedTable.getRowCount() : 0;
        for (int i=0; i<rowCount; i++) {

            // This is the opposite of the filter in getServerMacros: rows with an empty
            // application column are server-wide macros and are skipped, so only rows that name an
            // application are kept.
            if (returnedTable.getValueAt(i,0).toString().length() < 1)
                continue;

            Macro macro = new DefaultMacro();
            macro.setApplication(app);
            macro.setName(returnedTable.getValueAt(i,1).toString());
            macro.setSignature(returnedTable.getValueAt(i,2).toString());
            macro.setExpansion(returnedTable.getValueAt(i,3).toString());
            macro.setSpec(returnedTable.getValueAt(i,4).toString());
            macro.setComment(returnedTable.getValueAt(i,5).toString());
            macro.setState(returnedTable.getValueAt(i,6).toString());

            list.add(macro);
        }
        return list;
    }

    /**
     * Copies each cached macro of the source container into the destination through copyMacro, one
     * after another; a null destination does nothing. A failure on one macro is not reported and
     * does not stop the rest.
     */
    public static void requestAllMacrosCopy(Object sourceContainer, Object destContainer, boolean replaceMode) {
        if (destContainer == null)
            return;

        Macro[] macros = null;
        if (sourceContainer instanceof Server)
            macros = ((Server)sourceContainer).getMacros();
        else if (sourceContainer instanceof Application)
            macros = ((Application)sourceContainer).getMacros();

        for (int i=0; i < macros.length; i++)
            MacrosRequestHelper.copyMacro(macros[i], destContainer, replaceMode);
    }

    /**
     * Works on a clone so that the source macro keeps its own container. If cloning fails, false
     * is returned before any statement is sent. For an Application destination the server comes
     * from the application; any other destination is cast to Server.
     */
    public static boolean copyMacro(Macro sourceMacro, Object destContainer, boolean replaceMode) {

        MaxLCommand maxExec = new MaxLCommand();
        Macro destMacro = null;
        try {
            destMacro = (Macro)((DefaultMacro)sourceMacro).clone();
        }
        catch (Exception e) {
            return false;
        }
        String command;
        Server destServer;

        if (destContainer instanceof Application) {
            destMacro.setApplication((Application)destContainer);
            destServer = ((Application)destContainer).getServer();
        }
        else {
            destServer = (Server)destContainer;
            destMacro.setServer(destServer);
        }

        // if a macro with same name was already in there, then perform a replace
        if (!replaceMode)
            command = destMacro.getCreateText();
        else
            command = destMacro.getMacroText();

        // In replace mode getMacroText is sent instead of getCreateText. On success, replace mode
        // first removes any cached macro with the same name, so the destination list ends with one
        // entry for that name. Unlike the copy that takes a new name, this variant shows no error
        // dialog on failure.
        if (maxExec.execute(destServer, command)) {
            if (destMacro.getApplication() != null) {
                if (replaceMode) {
                    Macro oldMacro = destMacro.getApplication().getMacro(destMacro.getName());
                    if (oldMacro != null)
                        destMacro.getApplication().removeMacro(oldMacro);
                }
                destMacro.getApplication().addMacro(destMacro);
            }
            else {
                if (replaceMode) {
                    Macro oldMacro = destMacro.getServer().getMacro(destMacro.getName());
                    if (oldMacro != null)
                        destMacro.getServer().removeMacro(oldMacro);
                }
                destMacro.getServer().addMacro(destMacro);
            }

            return true;
        }
        else
            return false;
    }

    /**
     * Asks for one confirmation that names the container, then drops its cached macros one by one.
     * When a drop fails its error is shown and the loop goes on, so some macros can be gone while
     * others remain.
     */
    public static void deleteAllMacros(Object container) {
        String caption = ConsoleManager.getConsoleInstance().getDefaultCaption();
        // Nothing is dropped unless the user confirms with Yes.
        if (StandardMessages.showConfirmDelete(ResourceManager.getResourceBundle(), caption, "dropallmacros", new String[] {container.toString()}, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;

        WaitCursor cursor = new WaitCursor();

        Macro[] macros = null;
        // Any container that is not an Application is cast to Server.
        if (container instanceof Application)
            macros = ((Application)container).getMacros();
        else
            macros = ((Server)container).getMacros();

        for (int i=0; i < macros.length; i++) {
            MaxLCommand maxExec = new MaxLCommand();
            Macro macro = macros[i];
            String command = macro.getDropText();
            // Each drop is sent to the macro's own server. A macro leaves the cached list only
            // when the server reports that the drop succeeded.
            if (maxExec.execute(macro.getServer(), command)) {
                if (macro.getApplication() != null)
                    macro.getApplication().removeMacro(macro);
                else
                    macro.getServer().removeMacro(macro);
            }
            else
                maxExec.showError(caption);
        }

        cursor.reset();
    }


    public static boolean showCopyAllDialog(Object container) {
        return new MacroCopyAllDialog(container).doModal();
    }

    /**
     * An Application or Server opens the dialog for a new macro in that container; any other
     * object is cast to Macro and opens the dialog for that existing macro.
     */
    public static boolean showNewMacroDialog(Object container) {

        StandardDialog macroDialog = null;

        if (container instanceof Application)
            macroDialog = new EditMacroDialog((Application)container);
        else if (container instanceof Server)
            macroDialog = new EditMacroDialog((Server)container);
        else
            macroDialog = new EditMacroDialog((Macro)container);

        return macroDialog.doModal();
    }

    public static boolean copyMacro(Object sourceMacro) {
        return new MacroCopyDialog((Macro)sourceMacro).doModal();
    }

    /**
     * Returns true only when the user confirms and the server accepts the drop. An exception is
     * turned into false, and the finally block always resets the wait cursor.
     */
    public static boolean deleteMacro(Object macroObj) {
        Macro macro = (Macro)macroObj;

        // do they want to delete this macro?
        String caption = ConsoleManager.getConsoleInstance().getDefaultCaption();
        if (StandardMessages.showConfirmDelete(ResourceManager.getResourceBundle(), caption, "dropmacro", new String[] {macroObj.toString()}, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return false;
        WaitCursor cursor = new WaitCursor();

        try {
            MaxLCommand maxExec = new MaxLCommand();
            String command = macro.getDropText();
            if (maxExec.execute(macro.getServer(), command)) {
                if (macro.getApplication() != null)
                    macro.getApplication().removeMacro(macro);
                else
                    macro.getServer().removeMacro(macro);

                return true;
            }
            else {
                maxExec.showError(caption);
                return false;
            }
        }
        catch (Exception e) {
            return false;
        } finally {
            cursor.reset();
        }
    }

    public static boolean renameMacro(Object sourceMacro) {
        return new MacroRenameDialog((Macro)sourceMacro).doModal();
    }

    /**
     * Renames by creating a clone under newName (or replacing the macro already called newName
     * when replaceMode is set) and then dropping the original. If the create succeeds but the drop
     * fails, an error is shown and false is returned, and the cache is left as it was.
     */
    public static boolean renameMacro(Macro macro, String newName, boolean replaceMode) {

        String command;
        MaxLCommand maxExec;
        Macro destMacro;

        WaitCursor cursor = new WaitCursor();

        try {
            maxExec = new MaxLCommand();
            destMacro = (Macro)((DefaultMacro)macro).clone();
            destMacro.setName(newName);

            // if a macro with same name was already in there, then perform a replace
            if (!replaceMode)
                command = destMacro.getCreateText();
            else
                command = destMacro.getMacroText();

            if (maxExec.execute(macro.getServer(), command)) {
                if (!maxExec.execute(macro.getServer(), macro.getDropText())) {
                    maxExec.showError();
                    return false;
                }
                // In the cache, the original and any macro already called newName are removed,
                // then the clone is added. For example, renaming A to B over an existing B leaves
                // one B, the clone, and no A.
                if (destMacro.getApplication() != null) {
                    Macro oldMacro = macro.getApplication().getMacro(newName);
                    macro.getApplication().removeMacro(macro);
                    if (oldMacro != null)
                        destMacro.getApplication().removeMacro(oldMacro);
                    destMacro.getApplication().addMacro(destMacro);
                }
                else {
                    Macro oldMacro = macro.getServer().getMacro(newName);
                    destMacro.getServer().removeMacro(macro);
                    if (oldMacro != null)
                        destMacro.getServer().removeMacro(oldMacro);
                    destMacro.getServer().addMacro(destMacro);
                }

                return true;
            }
            else {
                maxExec.showError();
                return false;
            }
        }
        catch (Exception e) {
            return false;
        } finally {
            cursor.reset();
        }
    }

    /**
     * Works like copyMacro(Macro, Object, boolean) but gives the clone a new name, shows a wait
     * cursor and shows an error dialog when the server fails. Any exception, including a failed
     * clone, gives false.
     */
    public static boolean copyMacro(Macro macro, Object destContainer, String name, boolean replaceMode) {

        String command;
        MaxLCommand maxExec;
        Macro destMacro;

        WaitCursor cursor = new WaitCursor();

        try {
            maxExec = new MaxLCommand();
            destMacro = (Macro)((DefaultMacro)macro).clone();
            destMacro.setName(name);

            Server destServer;
            if (destContainer instanceof Application) {
                destMacro.setApplication((Application)destContainer);
                destServer = ((Application)destContainer).getServer();
            }
            else {
                destServer = (Server)destContainer;
                destMacro.setServer(destServer);
            }

            // if a macro with same name was already in there, then perform a replace
            if (!replaceMode)
                command = destMacro.getCreateText();
            else
                command = destMacro.getMacroText();

            if (maxExec.execute(destServer, command)) {
                if (destMacro.getApplication() != null) {
                    if (replaceMode) {
                        Macro oldMacro = destMacro.getApplication().getMacro(name);
                        if (oldMacro != null)
                            destMacro.getApplication().removeMacro(oldMacro);
                    }
                    destMacro.getApplication().addMacro(destMacro);
                }
                else {
                    if (replaceMode) {
                        Macro oldMacro = destMacro.getServer().getMacro(name);
                        if (oldMacro != null)
                            destMacro.getServer().removeMacro(oldMacro);
                    }
                    destMacro.getServer().addMacro(destMacro);
                }

                return true;
            }
            else {
                maxExec.showError();
                return false;
            }
        }
        catch (Exception e) {
            return false;
        } finally {
            cursor.reset();
        }
    }

	/**
	 * Sends getMacroText to the named server. On success the cached list is not edited by hand but
	 * reloaded through UIFactory.refreshMacros, for the macro's application or, when it has none,
	 * for its server.
	 */
	public static boolean createMacro (String server, Macro macro) {

		String command;
		MaxLCommand maxExec;

		WaitCursor cursor = new WaitCursor();

		try {
			maxExec = new MaxLCommand();
			command = macro.getMacroText();
			if (maxExec.execute(server, command)) {
                if (macro.getApplication() != null)
                    UIFactory.refreshMacros(macro.getApplication());
                else
                    UIFactory.refreshMacros(macro.getServer());
				return true;
			}
			else {
				maxExec.showError();
				return false;
			}
		}
		catch (Exception e) {
			return false;
		} finally {
			cursor.reset();
		}
	}

	/**
	 * Sends the same statement as createMacro but leaves the cached macros and the tree untouched
	 * on success.
	 */
	public static boolean updateMacro (String server, Macro macro) {

		String command;
		MaxLCommand maxExec;

		WaitCursor cursor = new WaitCursor();

		try {
			maxExec = new MaxLCommand();
			command = macro.getMacroText();
			if (maxExec.execute(server, command)) {
				return true;
			}
			else {
				maxExec.showError();
				return false;
			}
		}
		catch (Exception e) {
			return false;
		} finally {
			cursor.reset();
		}
	}

}

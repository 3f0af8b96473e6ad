/*
 * Static helpers that create, drop, copy and list substitution variables by running MaxL
 * statements through MaxLCommand. After a statement succeeds, they mirror the change in the
 * in-memory Server, Application or Database objects. The owning level is chosen the same way
 * throughout: database if set, otherwise application, otherwise server. Create and delete show a
 * WaitCursor while they work. Copy clones the variable and recreates it on the target. The
 * getVariables overloads turn "display variable" result rows into DefaultVariable objects, taking
 * the name from column 2 and the value from column 3.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultVariable;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.Variable;
import com.ralnetia.eas.ralnetia.ui.dlgs.VariablesCopyAllDialog;
import com.ralnetia.eas.ralnetia.ui.windows.SubstitutionVariablesFrame;

import java.util.ArrayList;
import java.util.List;

public class SubstitutionVariableRequestHelper
{

    /**
     * Every member is static, so no instances are made.
     */
    private SubstitutionVariableRequestHelper()
    {
    }

    public static boolean requestCreateVariable(Variable variable)
    {
	    MaxLCommand _comm = new MaxLCommand(true);
        WaitCursor _wait = null;
		try
		{
		    _wait = new WaitCursor();
			// The model is updated only after the create statement succeeds; a false result leaves
			// the tree unchanged.
			if (_comm.execute(variable.getServerName(), variable.getCreateString()))
			{
				// The most specific level wins: a variable whose database is set goes to the
				// database even if its application is also set.
				if (variable.getDatabase() != null)
					variable.getDatabase().addVariable(variable);
				else if (variable.getApplication() != null)
				    variable.getApplication().addVariable(variable);
				else
				    variable.getServer().addVariable(variable);
				return true;
			}
			else
				return false;
		} catch (Exception e)
		{
		    // Any exception from the command or from the model update is reported as false.
		    return false;
		} finally
		{
		    // The cursors are restored on success, failure and exception alike.
		    _wait.reset();
		}
    }

    public static boolean requestDeleteVariable(Variable variable)
    {
	    MaxLCommand _comm = new MaxLCommand(true);
        WaitCursor _wait = null;
		try
		{
		    _wait = new WaitCursor();
			// The entry is removed from the model only when the drop statement succeeds.
			if (_comm.execute(variable.getServerName(), variable.getDropString()))
			{
				// remove the variable from the definition
				if (variable.getDatabase() != null)
					variable.getDatabase().removeVariable(variable);
				else if (variable.getApplication() != null)
				    variable.getApplication().removeVariable(variable);
				else
				    variable.getServer().removeVariable(variable);
				return true;
			}
			else
				return false;
		} catch (Exception e)
		{
		    return false;
		} finally
		{
		    _wait.reset();
		}
    }

    public static void requestDisplayVariablesDialog(Object source)
    {
    	try
    	{
    	    // Exceptions are printed rather than passed up, so the caller cannot tell whether the
    	    // frame opened.
    	    SubstitutionVariablesFrame.showFrame(source);
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    }

    public static void requestCopyDialog(Object source)
    {
    	new VariablesCopyAllDialog(source).doModal();
    }

    public static void requestAllVariablesCopy(Object source, Object target, boolean drop)
	{
		// A null target does nothing. The source must be a Server, Application or Database,
		// because any other type leaves variables null.
		if (target == null)
		    return;

		Variable[] variables = null;
		if (source instanceof Server)
		    variables = ((Server) source).getVariables();
		else if (source instanceof Application)
		    variables = ((Application) source).getVariables();
		else if (source instanceof Database)
		    variables = ((Database) source).getVariables();

		for (int i = 0; i < variables.length; i++)
		{
		    // Each variable is copied on its own; the boolean result is ignored, so a failed
		    // create does not stop the loop.
		    copyVariable(target, variables[i], drop);
		}
	}

    // source can be a server, application or database
    public static boolean copyVariable(Object source, Variable variable, boolean drop)
    {
        Application application = null;
        Database database = null;

        // The method works on a clone so the passed variable keeps its original parent. The cast
        // requires a DefaultVariable.
        variable = (Variable) ((DefaultVariable) variable).clone();
		Server server = null;
		// The target is matched by type, first Database and then Application; anything else is
		// cast to Server. The server is found through the parents so the statements run on it.
		if (source instanceof Database)
		{
		    database = (Database) source;

			variable.setDatabase(database);
			application = database.getApplication();
			server = application.getServer();
		}
		else if (source instanceof Application)
		{
		    application = (Application) source;
		    server = application.getServer();
			variable.setApplication(application);
		}
		else
		{
		    server = (Server) source;
			variable.setServer(server);
		}

		// The drop result is ignored, so a variable that is missing on the target does not stop
		// the copy.
		if (drop)
		{
		    MaxLCommand comm = new MaxLCommand(true);
		    comm.execute(server, variable.getDropString());
		}


		MaxLCommand comm = new MaxLCommand(true);
		if (comm.execute(server, variable.getCreateString()))
		{
		    // Any same-named entry at the target level is replaced, so the model keeps one
		    // variable per name there.
		    if (database != null)
		    {
			    Variable existingVar = database.getVariable(variable.getName());
			    if (existingVar != null)
			    	database.removeVariable(existingVar);
		    	database.addVariable(variable);
		    }
		    else if (application != null)
		    {
			    Variable existingVar = application.getVariable(variable.getName());
			    if (existingVar != null)
			    	application.removeVariable(existingVar);
		    	application.addVariable(variable);
		    }
		    else
		    {
			    Variable existingVar = server.getVariable(variable.getName());
			    if (existingVar != null)
			    	server.removeVariable(existingVar);
		    	server.addVariable(variable);
		    }
	    	return true;
		}
		else
			return false;
    }

    public static List getVariables(Server server)
    {
		MaxLCommand comm = new MaxLCommand(true);

		List resultList = new ArrayList();

		// A failed command returns an empty list, which looks the same as having no variables.
		if (!comm.execute(server, "display variable all"))
		{
			return resultList;
		}

		int numVars = comm.getRowCount();
		for (int j = 0; j < numVars; j++)
		{
		    // Only rows whose columns 0 and 1 are both empty are kept as server-level variables; a
		    // row with any text in either column is skipped.
		    String level = comm.getValue(j, 0).toString();
		    String database = comm.getValue(j, 1).toString();
		    if (level.length() < 1 && database.length() < 1)
		    {
				Variable variable = new DefaultVariable();
				variable.setName(comm.getValue(j, 2).toString());
				variable.setValue(comm.getValue(j, 3).toString());
				variable.setServer(server);
				resultList.add(variable);
		    }
		}

		return resultList;
    }
    
    public static List getVariables(Application application)
    {
		MaxLCommand comm = new MaxLCommand(true);

		List resultList = new ArrayList();

		// Every returned row is kept, with no filtering on columns 0 and 1. The application name
		// is put inside single quotes.
		if (!comm.execute(application.getServer(), "display variable on application '" + application.getName() + "'"))
		{
			return resultList;
		}

		int numVars = comm.getRowCount();
		for (int j = 0; j < numVars; j++)
		{
			Variable variable = new DefaultVariable();
			variable.setApplication(application);
			variable.setName(comm.getValue(j, 2).toString());
			variable.setValue(comm.getValue(j, 3).toString());
			resultList.add(variable);
		}

		return resultList;
    }
    
    public static List getVariables(Database database)
    {
		MaxLCommand comm = new MaxLCommand(true);

		List resultList = new ArrayList();

		// The statement names the database as 'app'.'db'; for example, application A and database
		// B give display variable on database 'A'.'B'.
		if (! comm.execute(database.getApplication().getServer(), "display variable on database '" + database.getApplication().getName() + "'.'" + database.getName() + "'"))
		{
			return resultList;
		}

		int numVars = comm.getRowCount();
		for (int j = 0; j < numVars; j++)
		{
			Variable variable = new DefaultVariable();
			variable.setDatabase(database);
			variable.setName(comm.getValue(j, 2).toString());
			variable.setValue(comm.getValue(j, 3).toString());
			resultList.add(variable);
		}

		return resultList;
    }
}

/*
 * Loads each kind of server content (users, applications, groups, macros, functions, variables and
 * platform) through UIFactory the first time its public getter is called, tracking each kind with
 * its own flag. After the refresh, each getter returns whatever the superclass now holds. The
 * package-private ForInternalUsage methods read the superclass directly and never start a load.
 * resetServer clears the superclass data and every flag, so the next call to any getter loads
 * again.
 */
package com.ralnetia.eas.ralnetia.ui.factory;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.DefaultServer;
import com.ralnetia.eas.ralnetia.defs.Function;
import com.ralnetia.eas.ralnetia.defs.Group;
import com.ralnetia.eas.ralnetia.defs.Macro;
import com.ralnetia.eas.ralnetia.defs.ServerPlatform;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.defs.Variable;

/**
 * This is a sub-class of DefaultServer that will automatically refresh its
 * applications, users, groups, macros, functions, variables and platform through
 * UIFactory the first time they are requested, if they are not retrieved already.
 */
public class FactoryServer extends DefaultServer
{
	/**
	 * One flag per kind of content; true means the lazy refresh has already been started for that
	 * kind.
	 */
	private boolean	appsRetrieved = false;
	private boolean usersRetrieved = false;
	private boolean groupsRetrieved = false;
	private boolean macrosRetrieved = false;
	private boolean functionsRetrieved = false;
	private boolean variablesRetrieved = false;
	private boolean platformRetrieved = false;
		
	FactoryServer() {}
	
	FactoryServer( String name )
	{
		setName(name);
	}
	
	public User[] getUsers()
	{
		if( !usersRetrieved )
		{
			// The flag is set before the refresh, so if the refresh throws or comes back into this
			// getter, the load is not attempted again until resetServer clears the flag.
			usersRetrieved = true;
			UIFactory.refreshUsers( this );
		}
		return super.getUsers();
	}
	
	/**
	 * Returns only what is already loaded, without triggering UIFactory, so it may be empty or
	 * stale.
	 */
	User[] getUsersForInternalUsage()
	{
		return super.getUsers();
	}
	
	public Application[] getApplications()
	{
		if( !appsRetrieved )
		{
			appsRetrieved = true;
			UIFactory.refreshApplications( this );
		}
		return super.getApplications();
	}
	
	public Macro[] getMacros()
	{
		if (!macrosRetrieved) {
			macrosRetrieved = true;
			UIFactory.refreshMacros( this );
		}
		return super.getMacros();
	}
	
	public Function[] getFunctions()
	{
		if (!functionsRetrieved) {
			functionsRetrieved = true;
			UIFactory.refreshFunctions( this );
		}
		return super.getFunctions();
	}

	Application[] getApplicationsForInternalUsage()
	{
		return super.getApplications();
	}
	
	Macro[] getMacrosForInternalUsage()
	{
		return super.getMacros();
	}
	
	Function[] getFunctionsForInternalUsage()
	{
		return super.getFunctions();
	}

	public Group[]	getGroups()
	{
		if( !groupsRetrieved )
		{
			groupsRetrieved = true;
			UIFactory.refreshGroups(this);
		}
		return super.getGroups();
	}

	Group[]	getGroupsForInternalUsage()
	{
		return super.getGroups();
	}

	public Variable[]	getVariables()
	{
		if( !variablesRetrieved )
		{
			variablesRetrieved = true;
			UIFactory.refreshVariables(this);
		}
		return super.getVariables();
	}

	Variable[]	getVariablesForInternalUsage()
	{
		return super.getVariables();
	}

	/**
	 * Unlike the other getters, this one does not set its flag; the flag becomes true only through
	 * setPlatform with a non-null value, so the refresh repeats on every call until a platform is
	 * stored.
	 */
	public ServerPlatform getPlatform()
	{
		if( !platformRetrieved )
		{
			UIFactory.refreshServerPlatform(this);
		}
		return super.getPlatform();
	}

	public void setPlatform(ServerPlatform platform)
	{
		// Storing null clears the flag, so the next getPlatform refreshes again.
		if (platform != null)
		{
			platformRetrieved = true;
		} else {
			platformRetrieved = false;
		}
		super.setPlatform(platform);
	}

	public boolean isPlatformRetrieved()
	{
		return platformRetrieved;
	}

    public void resetServer()
    {
        // The superclass is cleared first, then every flag, so the next getter call reloads from
        // UIFactory.
        super.resetServer();
        appsRetrieved = false;
        usersRetrieved = false;
        groupsRetrieved = false;
        macrosRetrieved = false;
        functionsRetrieved = false;
        variablesRetrieved = false;
        platformRetrieved = false;
    }
}

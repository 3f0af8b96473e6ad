/*
 * Migrates users and groups, with all their security properties or just one application's database
 * access, from a source session to a destination session, and prunes access, user and group lists
 * down to what the destination holds. The migrateUser and migrateGroup overloads pass null
 * application names to migrateAppUser and migrateAppGroup, which compare, create or update the
 * destination entry. migrateAppGroup migrates each member user through migrateAppUser, and
 * copyDatabaseAccess migrates each grantee before retargeting its database rights. Shared state is
 * a per-session cache of user and group lists and a pair of server security snapshots that
 * validateAppAccessList builds on first use.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.core.UserApp;
import com.ralnetia.eas.ralnetia.api.core.UserDb;
import com.ralnetia.eas.ralnetia.defs.AppAccess;
import com.ralnetia.eas.ralnetia.defs.DefaultGroup;
import com.ralnetia.eas.ralnetia.defs.DefaultUser;
import com.ralnetia.eas.ralnetia.defs.GroupProperties;
import com.ralnetia.eas.ralnetia.defs.UserProperties;
import com.ralnetia.eas.ralnetia.defs.UsrGrpProperties;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SecurityLogic {

/**
 * Built on the first validateAppAccessList call and kept for the life of this object; they are not
 * rebuilt later.
 */
ServerSecurity			srcSecurity = null;
/**
 * After the first build this holds the intersection with srcSecurity: only applications,
 * databases, filters and calc scripts found on both servers.
 */
ServerSecurity			destSecurity = null;
/**
 * Maps a session to the user list fetched for it, read by hasUser.
 */
Hashtable				sessionUsers = new Hashtable();
/**
 * Maps a session to the group list fetched for it, read by hasGroup.
 */
Hashtable				sessionGroups = new Hashtable();


/**
 * Prunes the caller's list in place and returns that same list, keeping only applications,
 * databases, calc scripts and filters present on both servers. Kept applications and databases are
 * marked changed and kept calc scripts enabled. A null list or an interrupted build gives a new
 * empty list.
 */
public  ArrayList  validateAppAccessList(EssSession stmdbSession, EssSession stmdbSrcSession, ArrayList appAccess)
{
	if (appAccess == null) {
		return new ArrayList();
	}
	
	// Each missing snapshot is built on its own thread, so source and destination are read at the
	// same time, and both threads are joined before either snapshot is used.
	if (srcSecurity == null || destSecurity == null) {
		Thread st = null, dt = null;
		if (srcSecurity == null) {
			srcSecurity = new ServerSecurity(stmdbSrcSession);
			Runnable r = (Runnable)srcSecurity;
			st = new Thread(r);
			st.start();
		}
		
		if (destSecurity == null) {
			destSecurity = new ServerSecurity(stmdbSession);
			Runnable r = (Runnable)destSecurity;
			dt = new Thread(r);
			dt.start();
		}
		
		try {
			if (st != null) {
				st.join();
			}
			if (dt != null) {
				dt.join();
			}
		} 
		catch (InterruptedException ie) {
			// An interrupted join returns before any pruning, so appAccess is left as it was.
			return new ArrayList();
		}
		// Example: destination apps {A, B} and source apps {A, C} leave destination with {A}, and
		// the databases and names under A are intersected the same way.
		destSecurity.retainAll(srcSecurity);
	}


	// Removals are collected and applied after each loop so that the index-based loops never skip
	// an element.
	ArrayList removeAppAccess = new ArrayList();

	for (int i = 0; i < appAccess.size(); i++) {
		AppAccess appAccessObj = (AppAccess)appAccess.get(i);
		String appName = appAccessObj.getAppName();
		AppSecurity aSec = (AppSecurity)destSecurity.appSecurityObjects.get(appName);

		if (aSec != null) {
			appAccessObj.setChanged(true);
			ArrayList dbAccess = appAccessObj.getDbs();
			ArrayList removeDbAccess = new ArrayList();
			
			for (int j = 0; j < dbAccess.size(); j++) {
				AppAccess.DbAccess dbAccessObj = (AppAccess.DbAccess)dbAccess.get(j);
				String dbName = dbAccessObj.getDbName();
				DbSecurity dbSec = (DbSecurity)aSec.dbSecurityObjects.get(dbName);

				if (dbSec != null) {
					dbAccessObj.setChanged(true);
					ArrayList calcAccess = dbAccessObj.getCalcs();
					ArrayList removeCalcAccess = new ArrayList();

					for (int k = 0; k < calcAccess.size(); k++) {
						AppAccess.DbAccess.CalcAccess calcAccessObj = (AppAccess.DbAccess.CalcAccess)calcAccess.get(k);
						String calcScript = calcAccessObj.getCalcname();
						// Only the database-level calc list is consulted here; AppSecurity's
						// application-scope calcScripts play no part in this check.
						if (dbSec.calcScripts.contains(calcScript)) {
							calcAccessObj.setEnabled(true);
						}
						else {
							removeCalcAccess.add(calcAccessObj);
						}
					}
					calcAccess.removeAll(removeCalcAccess);

					String filterName = dbAccessObj.getFilterName();
					if (!dbSec.filters.contains(filterName)) {
						// A filter missing on either server is cleared to an empty name, but the
						// database entry itself stays.
						dbAccessObj.setFilterName("");
					}
				}
				else {
					removeDbAccess.add(dbAccessObj);
				}
			}
			dbAccess.removeAll(removeDbAccess);
		}
		else {
			removeAppAccess.add(appAccessObj);
		}
	}
	appAccess.removeAll(removeAppAccess);

	return appAccess;
}


/**
 * Removes in place each entry whose username hasHas no case-insensitive match in the destination
 * user list. The index advances only when an entry is kept, while total shrinks on each removal.
 * Example: [a, x, b] with x absent: i=0 keeps a, x is removed and total becomes 2, i=1 keeps b,
 * and the loop ends.
 */
public  ArrayList  validateUserList(EssSession stmdbSession, EssSession stmdbSrcSession, ArrayList users)
{
	if (users == null) {
		return new ArrayList();
	}

	if (users.isEmpty()) {
		return users;
	}

	for (int i = 0, total = users.size(); i < total; ) {
		if (!hasUser(stmdbSession, ((GroupProperties.UsersInfo)users.get(i)).getUsername())) {
			users.remove(i);
			total--;
		}
		else {
			i++;
		}
	}

	return users;
}


/**
 * Same in-place pruning as validateUserList, using hasGroup and each entry's group name.
 */
public  ArrayList  validateGroupList(EssSession stmdbSession, EssSession stmdbSrcSession, ArrayList groups)
{
	if (groups == null) {
		return new ArrayList();
	}

	if (groups.isEmpty()) {
		return groups;
	}

	for (int i = 0, total = groups.size(); i < total; ) {
		if (!hasGroup(stmdbSession, ((UserProperties.GroupsInfo)groups.get(i)).getGroupname())) {
			groups.remove(i);
			total--;
		}
		else {
			i++;
		}
	}

	return groups;
}


/**
 * Keeps only entries whose member flag is set, using the same remove-or-advance loop as
 * validateUserList.
 */
private  ArrayList  validateGroupUserList(ArrayList users)
{
	if (users == null) {
		return new ArrayList();
	}

	if (users.isEmpty()) {
		return users;
	}

	for (int i = 0, total = users.size(); i < total; ) {
		if (!((GroupProperties.UsersInfo)users.get(i)).isMember()) {
			users.remove(i);
			total--;
		}
		else {
			i++;
		}
	}

	return users;
}


/**
 * Null or empty username or password returns false without reaching SecurityPrimitives.
 */
public  boolean  setPassword(EssSession stmdbSession, String username,String password)
{
	if ( username == null
	||  username.length() == 0
	||   password == null
	||   password.length() == 0)
	{
		return false;
	}

	return SecurityPrimitives.setPassword(stmdbSession, username, password);
}


public  boolean	 hasUser(EssSession stmdbSession, String user)
{
	ArrayList  users;

	// User and group lists are cached per session for the life of this object. Users created later
	// on that session are seen once migrateAppUser drops the cached list. A null list is re-fetched on every call because
	// null also means "not cached".
	if ((users = (ArrayList)sessionUsers.get(stmdbSession)) == null) {
		users = (ArrayList)UsrGrpPrimitives.getUserList(stmdbSession);
		sessionUsers.put(stmdbSession, users);
	}

	// Entries of other types are skipped, and names compare ignoring case.
	for (int i = 0; users != null && i < users.size(); i++) {
		if (users.get(i) instanceof GroupProperties.UsersInfo
		&&  ((GroupProperties.UsersInfo)users.get(i)).getUsername().equalsIgnoreCase(user)) {
			return true;
		}
	}

	return false;
}


/**
 * Whole-user migration with no application names and HData, HSecurity and overwriteSecurity all
 * false; the boolean given here becomes overwriteProperties, not overwriteSecurity.
 */
public  boolean	migrateUser(EssSession stmdbSession, EssSession stmdbSrcSession, String dstUser, boolean overwriteSecurity)
{
	return migrateAppUser(stmdbSession, stmdbSrcSession, null, null, false, false, false, dstUser, overwriteSecurity);
}


/**
 * Same as above with overwriteProperties left at its default of true.
 */
public  boolean	migrateUser(EssSession stmdbSession, EssSession stmdbSrcSession, String dstUser)
{
	return migrateAppUser(stmdbSession, stmdbSrcSession, null, null, false, false, false, dstUser);
}


/**
 * Mirrors hasUser using sessionGroups; nothing in this class drops a cached group list, so it
 * reflects the groups present at the first lookup for that session.
 */
public  boolean	 hasGroup(EssSession stmdbSession, String group)
{
	ArrayList  groups;

	if ((groups = (ArrayList)sessionGroups.get(stmdbSession)) == null) {
		groups = (ArrayList)UsrGrpPrimitives.getGroupList(stmdbSession);
		sessionGroups.put(stmdbSession, groups);
	}

	for (int i = 0; groups != null && i < groups.size(); i++) {
		if (groups.get(i) instanceof UserProperties.GroupsInfo
		&&  ((UserProperties.GroupsInfo)groups.get(i)).getGroupname().equalsIgnoreCase(group)) {
			return true;
		}
	}

	return false;
}


/**
 * Returns false only when both app entries exist and differ: a positive compareAppAccess result
 * needs HData and a negative one needs HSecurity. Example: result 1 with HData false gives false,
 * while result -1 with HSecurity true gives true. User or group handling is chosen from the type
 * of destProps, and srcProps is cast the same way.
 */
private boolean getShouldMigrate(Object destProps, Object srcProps, 
    String dstAppName, String srcAppName, boolean HData, boolean HSecurity)
{
	boolean shouldMigrate = true;
	boolean isUser = true;

	if (destProps instanceof GroupProperties) {
		isUser = false;
	}

	/* Obtain the apps first */
	AppAccess srcApp = null, destApp = null;
	if (isUser) { /* Access users apps */
		srcApp = ((UserProperties)srcProps).getApp(srcAppName);
		destApp = ((UserProperties)destProps).getApp(dstAppName);
	}
	else { /* Access groups apps */
		srcApp = ((GroupProperties)srcProps).getApp(srcAppName);
		destApp = ((GroupProperties)destProps).getApp(dstAppName);
	}

	/* compare both the app accesses to determine whether we should migrate or not */
	if (srcApp != null && destApp != null) {
		int result = srcApp.compareAppAccess(destApp);
		if (result != 0) {
			if (result > 0 && !HData) {
				shouldMigrate = false;
			}
			else if (result < 0 && !HSecurity) {
				shouldMigrate = false;
			}
		}
	}

	return shouldMigrate;
}


/**
 * Migrates each member user through migrateAppUser with the same options and writes the outcome
 * back into that entry's member flag. The caller then copies srcGroupProps with setProperties.
 */
private void migrateUsersInGroup(EssSession stmdbSession, EssSession stmdbSrcSession, 
	String srcAppName, String dstAppName, 
	boolean HData, boolean HSecurity, boolean overwriteSecurity, 
	String dstGroup, GroupProperties srcGroupProps)
{
	/* users validation list */
	ArrayList  users = validateGroupUserList(srcGroupProps.getUsers());
	
	for (int i = 0; i < users.size(); i++) {
		GroupProperties.UsersInfo userInfo = (GroupProperties.UsersInfo)users.get(i);
		if (userInfo.isMember()) {
			boolean result = migrateAppUser(stmdbSession, stmdbSrcSession, 
			    srcAppName, dstAppName,
			    HData, HSecurity, overwriteSecurity,
					 userInfo.getUsername());
			if (!result) {
				userInfo.setMember(false);
			}
			else {
				userInfo.setMember(true);
			}
		}
	}
}


/**
 * Defaults overwriteProperties to true.
 */
public  boolean	migrateAppGroup(EssSession stmdbSession, EssSession stmdbSrcSession, 
    String srcAppName, String dstAppName,
    boolean HData, boolean HSecurity, boolean overwriteSecurity, /* Overriding Properties */
	String dstGroup)
{
	return migrateAppGroup(stmdbSession, stmdbSrcSession, srcAppName, dstAppName, HData, HSecurity, overwriteSecurity, dstGroup, true);
}


/**
 * Returns false on an empty name, a destination user with the same name, or a supervisor source
 * group, unless app-level migration was asked for with HSecurity. A missing destination group is
 * created, its members migrated and the source properties written. An existing group is updated
 * only when the override flags and access comparison allow it.
 */
public  boolean	migrateAppGroup(EssSession stmdbSession, EssSession stmdbSrcSession, 
    String srcAppName, String dstAppName,
    boolean HData, boolean HSecurity, boolean overwriteSecurity, /* Overriding Properties */
	String dstGroup, boolean overwriteProperties)
{
	if (dstGroup == null || dstGroup.length() == 0) {
		return false;
	}

	GroupProperties srcGroupProps = UsrGrpPrimitives.getGroup(stmdbSrcSession, dstGroup, true);
	UsrGrpProperties destGroupProps = UsrGrpPrimitives.getGroup(stmdbSession, dstGroup, true);
	boolean setAppFlag = false;

	// With both application names given, each side's app list is narrowed to that one
	// application's database access.
	if (srcAppName != null && dstAppName != null) {
		setAppFlag = true;
		srcGroupProps.setApps(UsrGrpPrimitives.getAppDbAccess(stmdbSrcSession, dstGroup, srcAppName, false));
		destGroupProps.setApps(UsrGrpPrimitives.getAppDbAccess(stmdbSession, dstGroup, dstAppName, false));
	}

	/* group name can't be identical with an existing user */
	if (hasUser(stmdbSession, dstGroup)) {
		return false;
	}

	/* source group is supervisor no need to put it in the destination less it is app access */
	if (srcGroupProps.isSupervisor() && (!setAppFlag || !HSecurity)) {
		return false;
	}

	// New-group path: the group is created by name first, then members are migrated, then the full
	// property set is written with setGroup.
	if (!hasGroup(stmdbSession, dstGroup)) {
		DefaultGroup dstGroupProps = new DefaultGroup();
		dstGroupProps.setName(dstGroup);

		if (setAppFlag) {
			// newPropOnly true marks every database of the source app as changed and retargets it
			// to dstAppName.
			setAppDbAccessChangedFlags(srcAppName, dstAppName, srcGroupProps, destGroupProps, true, HData, HSecurity);
		}

		if (!UsrGrpPrimitives.createGroup(stmdbSession, dstGroupProps)) {
			return false;
		}

		migrateUsersInGroup(stmdbSession, stmdbSrcSession, srcAppName, dstAppName, HData, HSecurity, overwriteSecurity, dstGroup, srcGroupProps);
		dstGroupProps.setProperties(srcGroupProps);	
		return UsrGrpPrimitives.setGroup(stmdbSession, dstGroupProps);
	}
	else {
		/* more needs to be done here. */
		if (setAppFlag && overwriteSecurity)
		{
			return false;
		}

		if (!overwriteProperties)
		{
			// With overwriteProperties off, a createGroup call is made for the bare name, its
			// result is ignored, and false is returned.
			DefaultGroup newgrp = new DefaultGroup(dstGroup);
			UsrGrpPrimitives.createGroup(stmdbSession, newgrp);
			return false;
		}

		// Whole-group migration onto an existing group proceeds only when source and destination
		// properties match.
		if (!setAppFlag && !srcGroupProps.matches(destGroupProps)) {
			return false;
		}

		boolean shouldMigrate = true;
		if (setAppFlag) {
			shouldMigrate = getShouldMigrate(srcGroupProps,
			    destGroupProps,srcAppName,dstAppName,HData,HSecurity);
		}

		if (!shouldMigrate) {
			return false;
		}
		
		DefaultGroup dstGroupProps = new DefaultGroup();
		dstGroupProps.setName(dstGroup);

		if (setAppFlag) {
			// newPropOnly false compares each database with the destination's and unmarks those
			// whose difference is not allowed by HData or HSecurity.
			setAppDbAccessChangedFlags(srcAppName, dstAppName, srcGroupProps, destGroupProps, false, HData, HSecurity);
		}
		
		migrateUsersInGroup(stmdbSession, stmdbSrcSession, srcAppName, dstAppName, HData, HSecurity, overwriteSecurity, dstGroup, srcGroupProps);
		dstGroupProps.setProperties(srcGroupProps);
		boolean retVal = false;
		// App-level migration writes only application and database access; otherwise the whole
		// group is written.
		if (setAppFlag) {
			retVal =UsrGrpPrimitives.setAppDbAccess(stmdbSession, dstGroupProps);
		}
		else {
			retVal =UsrGrpPrimitives.setGroup(stmdbSession, dstGroupProps);
		}
		return retVal;
	}
}


public List  getApplicationAccess(EssSession stmdbSession,String UserName)
{
	// Null or empty name gives a new empty list instead of a lookup.
	if (UserName == null || UserName.length() == 0) {
		return new ArrayList();
	}

	return SecurityPrimitives.getApplicationAccess(stmdbSession, UserName);
}


public  boolean	setApplicationAccess(EssSession stmdbSession, String user, ArrayList appList)
{
	boolean status = true;

	// user is only checked for being non-empty; the write uses appList alone.
	if ( user == null
	||  user.length() == 0
	||   appList == null)
	{
		status = false;
	}

	if (status) {
		status = SecurityPrimitives.setApplicationAccess(stmdbSession, appList);
	}

	return status;
}


/**
 * Reads the access list with srcApp as the name argument, renames entries whose app name matches
 * srcApp ignoring case to dstApp, leaves other entries as they are, and writes the whole list
 * back. An empty or null list gives false.
 */
public   boolean copyApplicationAccess(EssSession stmdbSession, String dstApp, EssSession stmdbSrcSession, String srcApp)
{
	ArrayList appList = (ArrayList)getApplicationAccess(stmdbSrcSession, srcApp);
	if (appList == null || appList.size() == 0) {
		return false;
	}

	for (int i = 0, total = appList.size(); i < total; i++) {
		UserApp userApp = (UserApp)appList.get(i);
		if (userApp.getAppName().equalsIgnoreCase(srcApp)) {
			userApp.setAppName(dstApp);
		}
	}

	return setApplicationAccess(stmdbSession, dstApp, appList);
}


public List getDatabaseAccess(EssSession stmdbSession, String srvname, String dbname)
{
	// Unlike getApplicationAccess, missing names give null rather than an empty list.
	if (srvname == null || srvname.length() == 0 || dbname == null || dbname.length() == 0) {
		return null;
	}
	
	return SecurityPrimitives.getDatabaseAccess(stmdbSession, srvname, dbname);
}


public  boolean	setDatabaseAccess(EssSession stmdbSession, String user, String group, ArrayList userDbList)
{
	boolean status = true;
	
	// user and group are only checked for being non-empty; the write uses userDbList alone.
	if ( user == null || user.length() == 0
	|| group == null || group.length() == 0
	|| userDbList == null)
	{
		status = false;
	}
	
	if (status) {
		status = SecurityPrimitives.setDatabaseAccess(stmdbSession, userDbList);
	}
	
	return status;
}


/**
 * Across two sessions each grantee is migrated first: as a group if the source has a group with
 * that name, else as a user, with HData true and HSecurity false. Supervisors, zero access and
 * failed migrations drop the entry. When both arguments are the same session object, entries are
 * only retargeted. dstApp and dstDb fill the user and group slots of setDatabaseAccess, which only
 * checks they are non-empty.
 */
public  boolean copyDatabaseAccess(EssSession stmdbSession, String dstApp, String dstDb, EssSession stmdbSrcSession, String srcApp, String srcDb)
{
	ArrayList dbList = (ArrayList)getDatabaseAccess(stmdbSrcSession, srcApp, srcDb);
	if (dbList == null || dbList.size() == 0) {
		return false;
	}

	ArrayList dstDbList = new ArrayList(), dstUserAppList = new ArrayList();
	for (int i = 0, total = dbList.size(); i < total; i++) {
		UserDb userDb = (UserDb)dbList.get(i);
		String usergroup = userDb.getUserName();

		// This compares session references, not session contents.
		if (stmdbSession != stmdbSrcSession) {
			if (hasGroup(stmdbSrcSession, usergroup)) {
				boolean isSupervisor = UsrGrpPrimitives.getGroup(stmdbSrcSession, usergroup, false).isSupervisor();
				if (!isSupervisor && userDb.getAccess() != 0) {
					if (migrateAppGroup(stmdbSession, stmdbSrcSession, srcApp, dstApp, true, false, false, usergroup)) {
						userDb.setAppName(dstApp);
						userDb.setDbName(dstDb);
						dstDbList.add(userDb);
						dstUserAppList.add(new UserApp(usergroup, dstApp, (short) 256, (short) 256));
					}
				}
			}
			else {
				boolean isSupervisor = UsrGrpPrimitives.getUser(stmdbSrcSession, usergroup, false, true, true).isSupervisor();
				if (!isSupervisor && userDb.getAccess() != 0) {
					if (migrateAppUser(stmdbSession, stmdbSrcSession, srcApp, dstApp, true, false, false, usergroup)) {
						userDb.setAppName(dstApp);
						userDb.setDbName(dstDb);
						dstDbList.add(userDb);
						dstUserAppList.add(new UserApp(usergroup, dstApp, (short) 256, (short) 256));
					}
				}
			}
		}
		else {
			userDb.setDbName(dstDb);
			userDb.setAppName(dstApp);
			dstDbList.add(userDb);
			dstUserAppList.add(new UserApp(usergroup, dstApp, (short) 256, (short) 256));
		}
	}

	return setDatabaseAccess(stmdbSession, dstApp, dstDb, dstDbList);
}


/**
 * Builds a new DefaultUser named dstUser with a null password, then copies srcUserProps onto it
 * with setProperties.
 */
private DefaultUser createDestinationUser(EssSession stmdbSession, EssSession stmdbSrcSession, String dstUser, UserProperties srcUserProps,
										  boolean isAppUser)
{
	DefaultUser dstUserProps = new DefaultUser();
	dstUserProps.setName(dstUser);
	dstUserProps.setPassword(null); /* Blank password? or should we ask? */
	dstUserProps.setProperties(srcUserProps);
	return dstUserProps;
}


/**
 * Replaces srcUser's app list with a single entry: the srcAppName app retargeted to dstAppName,
 * with each database's changed flag saying whether it should be written. srcUser must hold an
 * entry for srcAppName, and when newPropOnly is false dstUser must hold one for dstAppName.
 * Objects that are neither user nor group properties are left untouched.
 */
private void setAppDbAccessChangedFlags(String srcAppName, String dstAppName, Object srcUser, Object dstUser, boolean newPropOnly, boolean HData, boolean HSecurity)
{
	boolean isUser = true;

	if (srcUser instanceof GroupProperties) {
		isUser = false;
	}
	else if (!(srcUser instanceof UserProperties)) {
		/* Neither user nor group properties */
		return;
	}

	ArrayList newAppAccessList = new ArrayList();
	/* Obtain the apps first */
	AppAccess srcUserApp = null;
	if (isUser) { /* Access users apps */
		srcUserApp = ((UserProperties)srcUser).getApp(srcAppName);
	}
	else { /* Access groups apps */
		srcUserApp = ((GroupProperties)srcUser).getApp(srcAppName);
	}

	srcUserApp.setChanged(true);
	ArrayList userAppAccess = srcUserApp.getDbs();

	for (int i = 0; userAppAccess != null && i < userAppAccess.size(); i++) {
		AppAccess.DbAccess dbAccess = (AppAccess.DbAccess)userAppAccess.get(i);
		dbAccess.setAppName(dstAppName);
		// Each database starts marked changed and is unmarked only by the comparison below.
		dbAccess.setChanged(true); /* By default all dbs get added in this set */
		
		if (newPropOnly) { /* If new object, no matter what logic just add it */
			continue;
		}

		/* match the existing database properties to see if they give higher or lower access rights */
		AppAccess.DbAccess  destDbAccess = null;
		if (isUser) {
			destDbAccess = ((UserProperties)dstUser).getApp(dstAppName).getDb(dbAccess.getDbName());
		}
		else {
			destDbAccess = ((GroupProperties)dstUser).getApp(dstAppName).getDb(dbAccess.getDbName());
		}

		// A database absent on the destination keeps result 0 and stays marked changed.
		int result = 0;
		if (destDbAccess != null) {
			result = destDbAccess.compareDbAccess(dbAccess);
		}

		// Example: result 2 with HData false unmarks the database; result -1 with HSecurity true
		// leaves it marked.
		if (result != 0) { /* only if something is mismatched */
			if (result > 0 && !HData) {
				dbAccess.setChanged(false);
			}
			else if (result < 0 && !HSecurity) {
				dbAccess.setChanged(false);
			}
		}
	}

	// Any other application entries srcUser held are dropped when the list is replaced.
	srcUserApp.setAppName(dstAppName);
	newAppAccessList.add(srcUserApp);
	if (isUser) { /* Access users apps */
		((UserProperties)srcUser).setApps(newAppAccessList);
	}
	else { /* Access groups apps */
		((GroupProperties)srcUser).setApps(newAppAccessList);
	}
}


public  boolean  migrateAppUser(EssSession stmdbSession, EssSession stmdbSrcSession, 
    String srcAppName, String dstAppName,  /* For App Access Only */
    boolean HData, boolean HSecurity, boolean overwriteSecurity, /* Overriding Properties */
	String dstUser)
{
	// Defaults overwriteProperties to true.
	return migrateAppUser(stmdbSession, stmdbSrcSession, srcAppName, dstAppName, HData, HSecurity, overwriteSecurity, dstUser, true);
}


/**
 * Returns false on an empty name, a destination group with the same name, or a supervisor source,
 * unless app-level migration was asked for with HSecurity. A missing destination user is created;
 * an existing one is updated only when the override flags and access comparison allow it.
 */
public  boolean  migrateAppUser(EssSession stmdbSession, EssSession stmdbSrcSession, 
    String srcAppName, String dstAppName,  /* For App Access Only */
    boolean HData, boolean HSecurity, boolean overwriteSecurity, /* Overriding Properties */
	String dstUser, boolean overwriteProperties)
{
	if (dstUser == null || dstUser.length() == 0) {
		return false;
	}

	boolean setAppFlag = false;
	UserProperties srcUserProps = UsrGrpPrimitives.getUser(stmdbSrcSession, dstUser, false, true, true);
	UserProperties destUserProps = UsrGrpPrimitives.getUser(stmdbSession, dstUser, false, true, true);
	if (hasGroup(stmdbSession, dstUser)) {
		return false;
	}

	// Both branches replace the app lists; without application names, null is passed as the app
	// name to getAppDbAccess.
	if (srcAppName != null && dstAppName != null) {
		setAppFlag = true;
		srcUserProps.setApps(UsrGrpPrimitives.getAppDbAccess(stmdbSrcSession, dstUser, srcAppName, false));
		destUserProps.setApps(UsrGrpPrimitives.getAppDbAccess(stmdbSession, dstUser, dstAppName, false));
	}
	else {
		srcUserProps.setApps(UsrGrpPrimitives.getAppDbAccess(stmdbSrcSession, dstUser, null, false));
		destUserProps.setApps(UsrGrpPrimitives.getAppDbAccess(stmdbSession, dstUser, null, false));
	}

	/* source user is admin no need to put it in the destination less it is app access */
	if (srcUserProps.isSupervisor() && (!setAppFlag || !HSecurity)) {
		// Errors on the destination session are cleared before this refusal is returned.
		PrimitivesHelper.clearErrors(stmdbSession);
		return false;
	}

	if (!hasUser(stmdbSession, dstUser)) {
		if (setAppFlag) {
			setAppDbAccessChangedFlags(srcAppName, dstAppName, srcUserProps, destUserProps, true, HData, HSecurity);
		}

		// Non-internal users are created directly and then filled with setUser; internal users go
		// through SecurityPrimitives.migrateUser first and only get setUser when that succeeds.
		if (!srcUserProps.isInternal()) {
			DefaultUser dstUserProps = createDestinationUser(stmdbSrcSession, stmdbSession, dstUser, srcUserProps, setAppFlag);
			boolean status = UsrGrpPrimitives.createUser(stmdbSession, dstUserProps);
			if (!status) {
				return false;
			}
			UsrGrpPrimitives.setUser(stmdbSession, dstUserProps);
		}
		else {
			boolean status = SecurityPrimitives.migrateUser(stmdbSession, stmdbSrcSession, dstUser, false);
			if (status) {
				DefaultUser dstUserProps = createDestinationUser(stmdbSrcSession, stmdbSession, dstUser, srcUserProps, setAppFlag);
				UsrGrpPrimitives.setUser(stmdbSession, dstUserProps); /* It is going to set app/db also */
			}
			else {
				return false;
			}
		}
		// Only the new-user path drops the cached user list; the update path leaves it in place.
		sessionUsers.remove(stmdbSession);
	}
	else {
		/* more needs to be done here. */
		if (setAppFlag && overwriteSecurity) {
			return false;
		}

		if (!overwriteProperties) {
			// With overwriteProperties off, a user named dstUser with a random password
			// is created, and the method still reports false.
			DefaultUser newuser = new DefaultUser(dstUser, Long.toString(new SecureRandom().nextLong() & Long.MAX_VALUE, 36));
			UsrGrpPrimitives.createUser(stmdbSession, newuser);
			return false;
		}

		// Whole-user migration onto an existing user proceeds only when source and destination
		// properties match.
		if (!setAppFlag && !srcUserProps.matches(destUserProps)) {
			return false;
		}
		
		boolean shouldMigrate = true;
		if (setAppFlag) {
			shouldMigrate = getShouldMigrate(srcUserProps, destUserProps,srcAppName,dstAppName,HData,HSecurity);
		}

		if (shouldMigrate) {
			/* migrate user here */
			boolean status = SecurityPrimitives.migrateUser(stmdbSession, stmdbSrcSession, dstUser, true);
			if (status) {
				if (setAppFlag) {
					setAppDbAccessChangedFlags(srcAppName, dstAppName, srcUserProps, destUserProps, false, HData, HSecurity);
				}
				
				DefaultUser dstUserProps = createDestinationUser(stmdbSrcSession, stmdbSession, dstUser, srcUserProps, setAppFlag);
				if (setAppFlag) {
					// App-level migration writes only application and database access; otherwise
					// the whole user is written.
					UsrGrpPrimitives.setAppDbAccess(stmdbSession, dstUserProps); /* It is going to set app/db also */
				}
				else {
					UsrGrpPrimitives.setUser(stmdbSession, dstUserProps); /* It is going to set app/db also */
				}
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}

	// setUser and setAppDbAccess results are not checked, so true reflects the create or migrate
	// step that came before them.
	return true;
}


public  boolean	migrateGroup(EssSession stmdbSession, EssSession stmdbSrcSession, String dstGroup, boolean overwriteSecurity)
{
	// Group counterpart of migrateUser: the boolean given here becomes overwriteProperties.
	return migrateAppGroup(stmdbSession, stmdbSrcSession, null, null, false, false, false, dstGroup, overwriteSecurity);
}


public  boolean	migrateGroup(EssSession stmdbSession, EssSession stmdbSrcSession, String dstGroup)
{
	// Same as above with overwriteProperties left at its default of true.
	return migrateAppGroup(stmdbSession, stmdbSrcSession, null, null, false, false, false, dstGroup);
}


/**
 * Snapshot of the filter and calc script names of one database, used to intersect two servers'
 * contents.
 */
class DbSecurity {

ArrayList  filters = new ArrayList();
ArrayList  calcScripts = new ArrayList();


/**
 * Appends to both lists; each instance is built once by AppSecurity.build.
 */
void build(EssSession stmdbSession, String app, String db) 
{
	filters.addAll(FilterPrimitives.getList( stmdbSession,  app,  db));
	calcScripts.addAll(CalcScriptPrimitives.getList( stmdbSession,  app,  db));
}


public boolean equals(Object obj) 
{
	if (this == obj) {
		return true;
	}
	if (obj instanceof DbSecurity) {
		DbSecurity dbSec = (DbSecurity)obj;
		// Equal only when both lists hold the same names in the same order.
		return (filters.equals(dbSec.filters) && calcScripts.equals(dbSec.calcScripts));
	}
	return false;
}


boolean retainAll(DbSecurity dbSec) 
{
	// Both retainAll calls run before the results are combined, so both lists are always
	// intersected; the result is true if either one shrank.
	boolean filterResult = filters.retainAll(dbSec.filters);
	boolean calcResult = calcScripts.retainAll(dbSec.calcScripts);
	return (filterResult || calcResult);
}


}


/**
 * Snapshot of one application: a database-name to DbSecurity map plus the application-scope calc
 * scripts.
 */
class AppSecurity {

Hashtable  dbSecurityObjects = new Hashtable();
ArrayList  calcScripts = new ArrayList();	//Goes on the application scope


void build(EssSession stmdbSession, String app) 
{
	ArrayList dbList = (ArrayList)DatabasePrimitives.getList(stmdbSession, app);
	for (int i = 0, total = dbList.size(); i < total; i++) {
		String db = (String)dbList.get(i);
		DbSecurity dbSec = new DbSecurity();
		// The entry is stored before build, so a failed database build still leaves its key in the
		// map.
		dbSecurityObjects.put(db, dbSec);
		dbSec.build(stmdbSession, app, db);
	}

	// A null database name asks for the application-level calc scripts.
	calcScripts.addAll(CalcScriptPrimitives.getList( stmdbSession,  app,  null));
}


public boolean equals(Object obj) 
{
	if (this == obj) {
		return true;
	}
	if (obj instanceof AppSecurity) {
		AppSecurity appSec = (AppSecurity)obj;
		return (dbSecurityObjects.equals(appSec.dbSecurityObjects) && calcScripts.equals(appSec.calcScripts));
	}
	return false;
}


/**
 * Drops databases the other snapshot lacks and intersects the ones both share. Example: {db1, db2}
 * against {db1} removes db2 and intersects db1's names, returning true. Keys are gathered first
 * because removing from a Hashtable while iterating its keySet fails with
 * ConcurrentModificationException.
 */
boolean retainAll(AppSecurity appSec) 
{
	Set thisDbList = dbSecurityObjects.keySet();
	Set thatDbList = appSec.dbSecurityObjects.keySet();

	boolean removed = false;
	/* keys are collected first and removed after iterating */
	ArrayList removeKeys = new ArrayList();
	for (Iterator it = thisDbList.iterator(); it.hasNext(); ) {
		Object key = it.next();
		if (!thatDbList.contains(key)) {
			removed = true;
			removeKeys.add(key);
		}
		else {
			// |= rather than || so each shared database is always intersected.
			removed |= ((DbSecurity)dbSecurityObjects.get(key)).retainAll((DbSecurity)appSec.dbSecurityObjects.get(key));
		}
	}
	for (int i = 0; i < removeKeys.size(); i++) {
		dbSecurityObjects.remove(removeKeys.get(i));
	}
	removed |= calcScripts.retainAll(appSec.calcScripts);

	return removed;
}


}


/**
 * Runnable so that validateAppAccessList can build the source and destination snapshots on
 * separate threads.
 */
class ServerSecurity implements Runnable {

Hashtable  appSecurityObjects = new Hashtable();

EssSession  stmdbSession;


ServerSecurity(EssSession session) 
{
	stmdbSession = session;
}


public void run() 
{
	// Runs on the worker thread; the caller reads the result only after join, which makes the
	// filled map visible to it.
	build();
}


void build() 
{
	// Each application on the session gets an AppSecurity, which in turn builds every database
	// under it.
	ArrayList appList = (ArrayList)ApplicationPrimitives.getList(stmdbSession);
	for (int i = 0, total = appList.size(); i < total; i++) {
		String app = (String)appList.get(i);
		AppSecurity aObj = new AppSecurity();
		appSecurityObjects.put(app, aObj);
		aObj.build(stmdbSession, app);
	}
}


/**
 * Same pattern as AppSecurity.retainAll one level up: applications the other server lacks are
 * removed, shared ones are intersected, and true means anything was removed.
 */
boolean retainAll(ServerSecurity server) 
{
	Set thisAppList = appSecurityObjects.keySet();
	Set thatAppList = server.appSecurityObjects.keySet();

	boolean removed = false;
	/* keys are collected first and removed after iterating */
	ArrayList removeKeys = new ArrayList();
	for (Iterator it = thisAppList.iterator(); it.hasNext(); ) {
		Object key = it.next();
		if (!thatAppList.contains(key)) {
			removed = true;
			removeKeys.add(key);
		}
		else {
			removed |= ((AppSecurity)appSecurityObjects.get(key)).retainAll((AppSecurity)server.appSecurityObjects.get(key));
		}
	}
	for (int i = 0; i < removeKeys.size(); i++) {
		appSecurityObjects.remove(removeKeys.get(i));
	}

	return removed;
}


}


}

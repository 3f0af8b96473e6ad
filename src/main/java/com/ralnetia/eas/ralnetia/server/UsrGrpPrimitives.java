/*
 * Administers users and groups by building MaxL statement text and passing it to PrimitivesHelper,
 * reading display results back as arrays of column values through rows. Application and database
 * access are read and written through EssCoreJni on the session's context handle. Creating a user
 * or group sends the create statement first; only when properties are attached does it go on to
 * setUser or setGroup, which finish with setAccess. The write methods combine step results with a
 * non-short-circuit AND, so a failed step makes the result false while the later steps still run.
 * The property readers send one display for the object, plus further displays to work out group
 * membership.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.core.UserApp;
import com.ralnetia.eas.ralnetia.api.core.UserDb;
import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.ralnetia.defs.AppAccess;
import com.ralnetia.eas.ralnetia.defs.Definitions;
import com.ralnetia.eas.ralnetia.defs.ExtUserInfo;
import com.ralnetia.eas.ralnetia.defs.Group;
import com.ralnetia.eas.ralnetia.defs.GroupProperties;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.defs.UserProperties;
import com.ralnetia.eas.ralnetia.defs.UsrGrpProperties;
import com.ralnetia.eas.server.manager.EssJniManager;
import com.ralnetia.maxl.MaxlResultSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Users and groups of an OLAP server: MaxL statements (create/alter/drop/display user|group)
 * over the session's connection, and the application and database access through EssCoreJni.
 * Errors are left on the session, as with the other Primitives.
 */
public final class UsrGrpPrimitives
{
    /**
     * These column names are looked up by name in each display result; their positions in
     * USER_COLUMNS and GROUP_COLUMNS fix the array indexes that the readers use.
     */
    private static final String COL_USER = "user";
    private static final String COL_GROUP = "group";
    private static final String COL_DESCRIPTION = "description";
    private static final String COL_CHANGE_PASSWORD = "change_password";
    private static final String COL_ACCESS = "access";
    private static final String COL_TYPE = "type";
    private static final String COL_PROTOCOL = "protocol";
    private static final String COL_CONN_PARAM = "conn param";
    private static final String COL_DISABLED = "disabled";

    /** Server-wide access of a supervisor. */
    private static final short ACCESS_SUPERVISOR = 255;

    /**
     * Only static methods; the class is never instantiated.
     */
    private UsrGrpPrimitives()
    {
    }

    /**
     * Quotes every name, password, comment, protocol and parameter spliced into MaxL after passing
     * it through PrimitivesHelper.specialCharacterFix. For example, Sales becomes 'Sales' when the
     * fix leaves it unchanged.
     */
    private static String q(String name)
    {
        return "'" + PrimitivesHelper.specialCharacterFix(name) + "'";
    }

    /**
     * Null is false; otherwise the trimmed text must equal "true" ignoring case, so " TRUE "
     * counts but "1" or "yes" do not.
     */
    private static boolean isTrue(Object o)
    {
        return o != null && o.toString().trim().equalsIgnoreCase("true");
    }

    /** The rows of a display statement, as the named columns' values. */
    private static List rows(EssSession session, String cmd, String[] columns)
    {
        List rows = new ArrayList();
        MaxlResultSet rs = PrimitivesHelper.getResult(session, cmd);
        // A null result set yields an empty list, so callers cannot tell a failed display from one
        // with no rows.
        if (rs == null)
            return rows;
        // Column positions are resolved once per statement; callers then index each row array in
        // the order of the columns argument.
        int[] idx = PrimitivesHelper.getColumnIndexes(rs, columns);
        while (rs.next())
            rows.add(PrimitivesHelper.getColumnObjects(rs, idx));
        return rows;
    }

    /**
     * Index order of a user row is 0 name, 1 description, 2 change_password, 3 access, 4 type, 5
     * protocol, 6 conn param, 7 disabled. Reordering it breaks usersOf, getUser, getNonSupervisors
     * and getUserAccess. getUserAccess also tells user rows apart by this array's length of 8.
     */
    private static String[] USER_COLUMNS = { COL_USER, COL_DESCRIPTION, COL_CHANGE_PASSWORD, COL_ACCESS, COL_TYPE,
            COL_PROTOCOL, COL_CONN_PARAM, COL_DISABLED };

    /**
     * Index order of a group row is 0 name, 1 description, 2 access.
     */
    private static String[] GROUP_COLUMNS = { COL_GROUP, COL_DESCRIPTION, COL_ACCESS };

    //
    // create, delete, rename, copy
    //

    /** Creates the user with its password, then gives it the properties it carries. */
    public static boolean createUser(EssSession session, User user)
    {
        // A null password is sent as an empty quoted literal, so the create statement stays
        // well-formed.
        String pwd = user.getPassword() == null ? "" : user.getPassword();
        if (!PrimitivesHelper.execCommand(session, "create user " + q(user.getName()) + " identified by " + q(pwd)))
            return false;
        // Without properties the create is the whole job. Otherwise setUser runs with setPassword
        // false, since the create statement has already set the password.
        return user.getProperties() == null || setUser(session, user, false);
    }

    /** Creates the group, then gives it the properties it carries. */
    public static boolean createGroup(EssSession session, Group group)
    {
        if (!PrimitivesHelper.execCommand(session, "create group " + q(group.getName())))
            return false;
        // A group without properties is done after the create; otherwise setGroup applies its
        // description, supervisor grant, users and access.
        return group.getProperties() == null || setGroup(session, group);
    }

    public static boolean deleteUser(EssSession session, String name)
    {
        return PrimitivesHelper.execCommand(session, "drop user " + q(name));
    }

    public static boolean deleteGroup(EssSession session, String name)
    {
        return PrimitivesHelper.execCommand(session, "drop group " + q(name));
    }

    public static boolean renameUser(EssSession session, String oldName, String newName)
    {
        return PrimitivesHelper.execCommand(session, "alter user " + q(oldName) + " rename to " + q(newName));
    }

    public static boolean renameGroup(EssSession session, String oldName, String newName)
    {
        return PrimitivesHelper.execCommand(session, "alter group " + q(oldName) + " rename to " + q(newName));
    }

    public static boolean enableUser(EssSession session, String name)
    {
        // Only enables; disabling happens in setUser, through the disabled flag of UserProperties.
        return PrimitivesHelper.execCommand(session, "alter user " + q(name) + " enable");
    }

    /**
     * A new user made as a copy of sourceUsername on the same server; an external user gets the
     * given protocol (type) and connection parameter (url).
     */
    public static boolean copyUser(EssSession session, String username, String password, String sourceUsername,
            boolean extended, String url, String type, boolean overwrite)
    {
        // With overwrite the statement reads "create or replace user", so an existing target is
        // replaced instead of the create failing. For example, username b, null password, source a
        // and overwrite true send: create or replace user 'b' identified by '' as 'a'.
        if (!PrimitivesHelper.execCommand(session, "create " + (overwrite ? "or replace " : "") + "user " + q(username)
                + " identified by " + q(password == null ? "" : password) + " as " + q(sourceUsername)))
            return false;
        // For an extended copy a second statement makes the new user external, with type as the
        // protocol and url as the identified-by value. If that step fails, false is returned but
        // the copy already exists.
        if (!extended)
            return true;
        return PrimitivesHelper.execCommand(session, "alter user " + q(username) + " set type external protocol "
                + q(type) + " identified by " + q(url));
    }

    public static boolean copyGroup(EssSession session, String groupName, String sourceGroupName, boolean overwrite)
    {
        return PrimitivesHelper.execCommand(session, "create " + (overwrite ? "or replace " : "") + "group " + q(groupName)
                + " as " + q(sourceGroupName));
    }

    //
    // lists
    //

    /** The users, as GroupProperties.UsersInfo (name and description). */
    public static List getUserList(EssSession session)
    {
        // Both user lists send the same "display user all"; the disabled filter is applied here in
        // Java.
        return usersOf(session, "display user all", false);
    }

    /** The disabled users, as GroupProperties.UsersInfo. */
    public static List getDisabledUserList(EssSession session)
    {
        return usersOf(session, "display user all", true);
    }

    private static List usersOf(EssSession session, String cmd, boolean disabledOnly)
    {
        List list = new ArrayList();
        List rows = rows(session, cmd, USER_COLUMNS);
        for (int i = 0; i < rows.size(); i++)
        {
            Object[] r = (Object[]) rows.get(i);
            // Index 7 is the disabled column; rows are skipped only when disabledOnly asks for
            // disabled users.
            if (disabledOnly && !isTrue(r[7]))
                continue;
            GroupProperties.UsersInfo info = new GroupProperties.UsersInfo();
            info.setUsername(r[0].toString());
            info.setDescription(r[1].toString());
            // Each entry is marked as a member; getGroup later overwrites the flag with real
            // membership.
            info.setMember(true);
            list.add(info);
        }
        return list;
    }

    /** The groups, as UserProperties.GroupsInfo (name and description). */
    public static List getGroupList(EssSession session)
    {
        List list = new ArrayList();
        List rows = rows(session, "display group all", GROUP_COLUMNS);
        for (int i = 0; i < rows.size(); i++)
        {
            Object[] r = (Object[]) rows.get(i);
            UserProperties.GroupsInfo info = new UserProperties.GroupsInfo();
            info.setGroupname(r[0].toString());
            info.setDescription(r[1].toString());
            // Marked as a member here; getUser overwrites the flag per group with findUserInGroup.
            info.setMember(true);
            list.add(info);
        }
        return list;
    }

    public static List getGroupNames(EssSession session)
    {
        List names = new ArrayList();
        List rows = rows(session, "display group all", GROUP_COLUMNS);
        for (int i = 0; i < rows.size(); i++)
            names.add(((Object[]) rows.get(i))[0].toString());
        return names;
    }

    /** The names of the users (or, when users is false, of the groups) that are not supervisors. */
    public static List getNonSupervisors(EssSession session, boolean users)
    {
        List names = new ArrayList();
        List rows = users ? rows(session, "display user all", USER_COLUMNS) : rows(session, "display group all", GROUP_COLUMNS);
        // The access column is index 3 in user rows and index 2 in group rows.
        int access = users ? 3 : 2;
        for (int i = 0; i < rows.size(); i++)
        {
            Object[] r = (Object[]) rows.get(i);
            // intValue defaults to 0, so a missing or unparsable access counts as non-supervisor
            // and the name is included.
            if (PrimitivesHelper.intValue(r[access], 0) != ACCESS_SUPERVISOR)
                names.add(r[0].toString());
        }
        return names;
    }

    public static boolean containsUser(EssSession session, String name)
    {
        // Fetches every user on each call and compares names ignoring case.
        List rows = rows(session, "display user all", USER_COLUMNS);
        for (int i = 0; i < rows.size(); i++)
            if (((Object[]) rows.get(i))[0].toString().equalsIgnoreCase(name))
                return true;
        return false;
    }

    public static boolean findUserInGroup(EssSession session, String groupName, String userName)
    {
        // Sends one display statement per call, so callers that loop over groups or users send one
        // statement per item.
        List rows = rows(session, "display user in group " + q(groupName), USER_COLUMNS);
        for (int i = 0; i < rows.size(); i++)
            if (((Object[]) rows.get(i))[0].toString().equalsIgnoreCase(userName))
                return true;
        return false;
    }

    //
    // properties
    //

    public static UserProperties getUser(EssSession session, String name, boolean extended)
    {
        // extended false skips application and database access; groups are loaded either way.
        return getUser(session, name, false, !extended, !extended);
    }

    public static UserProperties getUser(EssSession session, String name, boolean skipAccess, boolean skipDbAccess)
    {
        // This variant always loads the group memberships.
        return getUser(session, name, false, skipAccess, skipDbAccess);
    }

    /**
     * The user's properties; its groups (every group, with isMember) unless skipGroups, its
     * application access unless skipAccess, and with it the database access unless skipDbAccess.
     * Null when the server has no such user.
     */
    public static UserProperties getUser(EssSession session, String name, boolean skipGroups, boolean skipAccess,
            boolean skipDbAccess)
    {
        // Only the first row is read; an empty result means no such user, and null is returned.
        List rows = rows(session, "display user " + q(name), USER_COLUMNS);
        if (rows.size() == 0)
            return null;
        Object[] r = (Object[]) rows.get(0);
        UserProperties props = new UserProperties();
        props.setDescription(r[1].toString());
        props.setChangePasswordNextLogin(isTrue(r[2]));
        props.setAccess((short) PrimitivesHelper.intValue(r[3], 0));
        // Supervisor when the access value is exactly 255; maxAccess then becomes
        // Definitions.ACCESS_SUPER, otherwise it equals the access read.
        props.setSupervisor(PrimitivesHelper.intValue(r[3], 0) == ACCESS_SUPERVISOR);
        props.setMaxAccess(props.isSupervisor() ? Definitions.ACCESS_SUPER : props.getAccess());
        // Internal unless the type column reads "external", ignoring case.
        props.setInternal(!r[4].toString().equalsIgnoreCase("external"));
        props.setProtocol(r[5].toString());
        props.setParameter(r[6].toString());
        props.setDisabled(isTrue(r[7]));
        if (!skipGroups)
        {
            // Membership costs one display per group: with 10 groups, that is 1 list display plus
            // 10 "display user in group" statements.
            List groups = getGroupList(session);
            for (int i = 0; i < groups.size(); i++)
            {
                UserProperties.GroupsInfo g = (UserProperties.GroupsInfo) groups.get(i);
                g.setMember(findUserInGroup(session, g.getGroupname(), name));
            }
            props.setGroups(new ArrayList(groups));
        }
        if (!skipAccess)
            props.setApps(getAppDbAccess(session, name, null, skipDbAccess));
        return props;
    }

    public static GroupProperties getGroup(EssSession session, String name, boolean extended)
    {
        // extended false skips both the application and the database access; the user list is
        // always built.
        return getGroup(session, name, !extended, !extended);
    }

    /**
     * The group's properties with its users (every user, with isMember), its application access
     * unless skipAccess, and the database access unless skipDbAccess. Null when there is no such
     * group.
     */
    public static GroupProperties getGroup(EssSession session, String name, boolean skipAccess, boolean skipDbAccess)
    {
        List rows = rows(session, "display group " + q(name), GROUP_COLUMNS);
        if (rows.size() == 0)
            return null;
        Object[] r = (Object[]) rows.get(0);
        GroupProperties props = new GroupProperties();
        props.setDescription(r[1].toString());
        props.setAccess((short) PrimitivesHelper.intValue(r[2], 0));
        props.setSupervisor(PrimitivesHelper.intValue(r[2], 0) == ACCESS_SUPERVISOR);
        props.setMaxAccess(props.isSupervisor() ? Definitions.ACCESS_SUPER : props.getAccess());
        // Membership needs only two displays: all users and the group's members. Each user is then
        // matched against the members ignoring case, which costs users × members comparisons.
        List users = getUserList(session);
        List members = usersOf(session, "display user in group " + q(name), false);
        for (int i = 0; i < users.size(); i++)
        {
            GroupProperties.UsersInfo u = (GroupProperties.UsersInfo) users.get(i);
            boolean member = false;
            for (int j = 0; j < members.size() && !member; j++)
                member = ((GroupProperties.UsersInfo) members.get(j)).getUsername().equalsIgnoreCase(u.getUsername());
            u.setMember(member);
        }
        props.setUsers(new ArrayList(users));
        if (!skipAccess)
            props.setApps(getAppDbAccess(session, name, null, skipDbAccess));
        return props;
    }

    /** The user's access level, authentication type (0 native, 1 external), protocol and parameter. */
    public static ExtUserInfo getUserAccess(EssSession session, String name)
    {
        ExtUserInfo info = new ExtUserInfo();
        List rows = rows(session, "display user " + q(name), USER_COLUMNS);
        if (rows.size() == 0)
            rows = rows(session, "display group " + q(name), new String[] { COL_GROUP, COL_DESCRIPTION, COL_ACCESS, COL_TYPE,
                    COL_PROTOCOL, COL_CONN_PARAM });
        if (rows.size() == 0)
            return info;
        Object[] r = (Object[]) rows.get(0);
        // User rows carry 8 values and the fallback group rows 6; that difference picks which
        // index set is read.
        boolean user = r.length == USER_COLUMNS.length;
        info.setAccess((short) PrimitivesHelper.intValue(r[user ? 3 : 2], 0));
        // The authentication type is 1 when the type column reads "external", otherwise 0.
        info.setAuthType((short) (r[user ? 4 : 3].toString().equalsIgnoreCase("external") ? 1 : 0));
        info.setProtocol(r[user ? 5 : 4].toString());
        info.setConnParameter(r[user ? 6 : 5].toString());
        return info;
    }

    /**
     * Sets the user's password (when setPassword and one is given), description, enabled state,
     * supervisor access, group memberships and application/database access.
     */
    public static boolean setUser(EssSession session, User user, boolean setPassword)
    {
        String name = q(user.getName());
        boolean ok = true;
        // The password changes only when setPassword is true and the password is non-empty; null
        // or "" leaves it as it is.
        if (setPassword && user.getPassword() != null && user.getPassword().length() > 0)
            ok &= PrimitivesHelper.execCommand(session, "alter user " + name + " set password " + q(user.getPassword()));
        UserProperties props = user.getProperties();
        if (props == null)
            return ok;
        // A null description is skipped; an empty one is still sent, as a quoted empty comment.
        if (props.getDescription() != null)
            ok &= PrimitivesHelper.execCommand(session, "alter user " + name + " set comment " + q(props.getDescription()));
        // Enable or disable is always sent, so properties with disabled false re-enable a disabled
        // user.
        ok &= PrimitivesHelper.execCommand(session, "alter user " + name + (props.isDisabled() ? " disable" : " enable"));
        // A false flag sends nothing; it never undoes an earlier password-reset setting.
        if (props.getChangePasswordNextLogin())
            ok &= PrimitivesHelper.execCommand(session, "alter user " + name + " set password_reset_days immediate");
        // One of the two grants is always sent, so properties that are not supervisor set system
        // access to no_access.
        ok &= PrimitivesHelper.execCommand(session, "grant " + (props.isSupervisor() ? "supervisor" : "no_access")
                + " on system to " + name);
        List groups = props.getGroups();
        for (int i = 0; groups != null && i < groups.size(); i++)
        {
            UserProperties.GroupsInfo g = (UserProperties.GroupsInfo) groups.get(i);
            // Only memberships that differ from the server are changed, but each listed group
            // costs one findUserInGroup display.
            if (g.isMember() != findUserInGroup(session, g.getGroupname(), user.getName()))
                ok &= PrimitivesHelper.execCommand(session, "alter user " + name
                        + (g.isMember() ? " add to group " : " drop from group ") + q(g.getGroupname()));
        }
        // setAccess is the left operand, so it runs even after earlier failures; the result is
        // true only when every step succeeded.
        return setAccess(session, user.getName(), props) && ok;
    }

    public static boolean setUser(EssSession session, User user)
    {
        return setUser(session, user, true);
    }

    /** Sets the group's description, supervisor access, users and application/database access. */
    public static boolean setGroup(EssSession session, Group group)
    {
        String name = q(group.getName());
        GroupProperties props = group.getProperties();
        // Null properties return true without sending anything.
        if (props == null)
            return true;
        boolean ok = true;
        if (props.getDescription() != null)
            ok &= PrimitivesHelper.execCommand(session, "alter group " + name + " set comment " + q(props.getDescription()));
        ok &= PrimitivesHelper.execCommand(session, "grant " + (props.isSupervisor() ? "supervisor" : "no_access")
                + " on system to " + name);
        List users = props.getUsers();
        for (int i = 0; users != null && i < users.size(); i++)
        {
            GroupProperties.UsersInfo u = (GroupProperties.UsersInfo) users.get(i);
            if (u.isMember() != findUserInGroup(session, group.getName(), u.getUsername()))
                ok &= PrimitivesHelper.execCommand(session, "alter group " + name
                        + (u.isMember() ? " add user " : " drop user ") + q(u.getUsername()));
        }
        return setAccess(session, group.getName(), props) && ok;
    }

    public static boolean setAppDbAccess(EssSession session, User user)
    {
        // Null properties count as success and write nothing.
        return user.getProperties() == null || setAccess(session, user.getName(), user.getProperties());
    }

    public static boolean setAppDbAccess(EssSession session, Group group)
    {
        return group.getProperties() == null || setAccess(session, group.getName(), group.getProperties());
    }

    //
    // application and database access (EssCoreJni)
    //

    /**
     * The access of a user or group to one application (or to all when appName is null), as
     * AppAccess entries with their DbAccess lists unless skipDbAccess.
     */
    public static ArrayList getAppDbAccess(EssSession session, String name, String appName, boolean skipDbAccess)
    {
        ArrayList result = new ArrayList();
        ContextHandle ctx = session.getContextHandle();
        EssJniManager.getEssCoreJni();
        ArrayList userApps = new ArrayList();
        // A non-zero status returns an empty list, so a failed read looks the same as having no
        // access.
        if (EssCoreJni.getApplicationAccess(ctx, name, appName, userApps) != 0)
            return result;
        for (int i = 0; i < userApps.size(); i++)
        {
            UserApp ua = (UserApp) userApps.get(i);
            AppAccess app = new AppAccess();
            app.setUserName(ua.getUserName());
            app.setAppName(ua.getAppName());
            app.setAccess(ua.getAccess());
            if (!skipDbAccess)
                app.setDbs(getDbAccess(session, ua.getAppName(), null, name));
            result.add(app);
        }
        return result;
    }

    /** The access of a user or group to the databases of an application (or to one of them). */
    public static ArrayList getDbAccess(EssSession session, String appName, String dbName, String name)
    {
        ArrayList result = new ArrayList();
        ContextHandle ctx = session.getContextHandle();
        EssJniManager.getEssCoreJni();
        ArrayList userDbs = new ArrayList();
        if (EssCoreJni.getDatabaseAccess(ctx, name, appName, dbName, userDbs) != 0)
            return result;
        for (int i = 0; i < userDbs.size(); i++)
        {
            UserDb udb = (UserDb) userDbs.get(i);
            AppAccess.DbAccess db = new AppAccess.DbAccess();
            db.setAppName(udb.getAppName());
            db.setDbName(udb.getDbName());
            db.setAccess(udb.getAccess());
            db.setMaxAccess(udb.getMaxAccess());
            db.setFilterName(udb.getFilterName());
            // Calculation lists are not read here; each DbAccess gets an empty list rather than
            // null.
            db.setCalcs(new ArrayList());
            result.add(db);
        }
        return result;
    }

    /** Writes the application access and the database access of the changed entries. */
    private static boolean setAccess(EssSession session, String name, UsrGrpProperties props)
    {
        List apps = props.getApps();
        // Null or empty applications write nothing, so passing an empty list does not remove
        // existing access.
        if (apps == null || apps.size() == 0)
            return true;
        ArrayList userApps = new ArrayList();
        ArrayList userDbs = new ArrayList();
        for (int i = 0; i < apps.size(); i++)
        {
            AppAccess app = (AppAccess) apps.get(i);
            // app.getAccess() fills both the third and fourth UserApp arguments.
            userApps.add(new UserApp(name, app.getAppName(), app.getAccess(), app.getAccess()));
            List dbs = app.getDbs();
            for (int j = 0; dbs != null && j < dbs.size(); j++)
            {
                AppAccess.DbAccess db = (AppAccess.DbAccess) dbs.get(j);
                // A null filter name is sent as an empty string.
                userDbs.add(new UserDb(name, app.getAppName(), db.getDbName(), db.getAccess(), db.getMaxAccess(),
                        db.getFilterName() == null ? "" : db.getFilterName()));
            }
        }
        ContextHandle ctx = session.getContextHandle();
        EssJniManager.getEssCoreJni();
        // All applications go in one call, then all databases in one more call when there are any.
        // A status of 0 means success, and the database write is still tried after a failed
        // application write.
        boolean ok = EssCoreJni.setApplicationAccess(ctx, userApps) == 0;
        if (userDbs.size() > 0)
            ok &= EssCoreJni.setDatabaseAccess(ctx, userDbs) == 0;
        return ok;
    }
}

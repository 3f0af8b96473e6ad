package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.DefaultGroup;
import com.ralnetia.eas.ralnetia.defs.DefaultUser;
import com.ralnetia.eas.ralnetia.defs.ExtUserInfo;
import com.ralnetia.eas.ralnetia.defs.Group;
import com.ralnetia.eas.ralnetia.defs.GroupProperties;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.defs.UserProperties;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.CommandStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Implements User/Group related operations
 * for the RalnetiaScope.
 *
 *
 */
public class UsrGrpLogic 
{
    private ResourceBundle resource;

    public UsrGrpLogic()
    {
        resource = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
    }

    //---------------------------------------------------------------------------------

    /**
     * See {@link UsrGrpPrimitives#createUser}
     */
    public boolean createUser(EssSession ralnetia, User newUser)
    {
        return UsrGrpPrimitives.createUser(ralnetia, newUser);
    }

    /**
     * See {@link UsrGrpPrimitives#createGroup}
     */
    public boolean createGroup(EssSession ralnetia, Group newGroup)
    {
        return UsrGrpPrimitives.createGroup(ralnetia, newGroup);
    }

    /**
     * See {@link UsrGrpPrimitives#setUser}
     */
    public boolean setUser(EssSession ralnetia, User user)
    {
        return UsrGrpPrimitives.setUser(ralnetia, user);
    }

    /**
     * See {@link UsrGrpPrimitives#getUserList}
     */
    public List getUserList(EssSession ralnetia)
    {
        return UsrGrpPrimitives.getUserList(ralnetia);
    }

    /**
     * See {@link UsrGrpPrimitives#getDisabledUserList}
     */
    public List getDisabledUserList(EssSession ralnetia)
    {
        return UsrGrpPrimitives.getDisabledUserList(ralnetia);
    }

    /**
     * See {@link UsrGrpPrimitives#getGroupList}
     */
    public List getGroupList(EssSession ralnetia)
    {
        return UsrGrpPrimitives.getGroupList(ralnetia);
    }

    /**
     * See {@link UsrGrpPrimitives#setGroup}
     */
    public boolean setGroup(EssSession ralnetia, Group group)
    {
        return UsrGrpPrimitives.setGroup(ralnetia, group);
    }

    /**
     * See {@link UsrGrpPrimitives#getGroup}
     */
    public GroupProperties getGroup(EssSession ralnetia, String groupName, boolean extended)
    {
        return UsrGrpPrimitives.getGroup(ralnetia, groupName, extended);
    } 

    /**
     * See {@link UsrGrpPrimitives#getUser}
     */
    public UserProperties getUser(EssSession ralnetia, String userName, boolean extended)
    {
        return UsrGrpPrimitives.getUser(ralnetia, userName, extended);
    }

    /**
     * See {@link UsrGrpPrimitives#getUser}
     */
    public UserProperties getUser(EssSession ralnetia, String userName, boolean filter, 
				  boolean extended)
    {
        return UsrGrpPrimitives.getUser(ralnetia, userName, filter, extended);
    }

    /**
     * See {@link UsrGrpPrimitives#getGroup}
     */
    public GroupProperties getGroup(EssSession ralnetia, String groupName, boolean filter, 
				    boolean extended)
    {
        return UsrGrpPrimitives.getGroup(ralnetia, groupName, filter, extended);
    } 

    /**
     * See {@link UsrGrpPrimitives#renameUser}
     */
    public boolean renameUser(EssSession ralnetia, String oldName, String newName)
    {
        return UsrGrpPrimitives.renameUser(ralnetia, oldName, newName);
    }

    /**
     * See {@link UsrGrpPrimitives#renameGroup}
     */
    public boolean renameGroup(EssSession ralnetia, String oldName, String newName)
    {
        return UsrGrpPrimitives.renameGroup(ralnetia, oldName, newName);
    }

    /**
     * See {@link UsrGrpPrimitives#copyUser}
     */
    public boolean copyUser(EssSession ralnetia, String username, String password, String sourceUsername,
			 boolean extended, String type, String url, boolean overwrite)
    {
        // The delegate takes url before type, so the two are swapped here relative to this
        // method's own parameter order; keep that order when editing either signature.
        return UsrGrpPrimitives.copyUser(ralnetia, username, password, sourceUsername, extended, url, type, overwrite);
    }

    /**
     * Creates new user in the destination Ralnetia Scope, using an existing user username/srcUsrName
     * from source Ralnetia Scope.
     *
     * @param destRalnetia - destination Scope
     * @param username - username to create in destination Scope
     * @param password - password
     * @param srcRalnetia - source Ralnetia Scope
     * @param srcUsrName - existing user username on source
     * @param overwrite - true/false indicating if existing user on destination is to be overwritten
     * @param extended - true/false indicating if extended attibutes are to be set in the destination
     * @param newExUserType - new extended user's external type to be set in the destination
     * @param newExUserUrl - new extended user's external url to be set in the destination
     * @return true/false indicating success/failure
     */
    public boolean copyUser(EssSession destRalnetia, String username, String password, EssSession srcRalnetia,
        	              String srcUsrName, boolean overwrite, boolean extended,
                            String newExUserType, String newExUserUrl)
    {
        return copyUser(destRalnetia, username, password, srcRalnetia, srcUsrName, overwrite, extended,
                        newExUserType, newExUserUrl, new ArrayList());
    }

    /**
     * Creates new user in the destination Ralnetia Scope, using an existing user username/srcUsrName
     * from source Ralnetia Scope.
     *
     * @param destRalnetia - destination Scope
     * @param username - username to create in destination Scope
     * @param password - password
     * @param srcRalnetia - source Ralnetia Scope
     * @param srcUsrName - existing user username on source
     * @param overwrite - true/false indicating if existing user on destination is to be overwritten
     * @param extended - true/false indicating if extended attibutes are to be set in the destination
     * @param newExUserType - new extended user's external type to be set in the destination
     * @param newExUserUrl - new extended user's external url to be set in the destination
     * @param errors - list of errors
     * @return true/false indicating success/failure
     */
    public boolean copyUser(EssSession destRalnetia, String username, String password, EssSession srcRalnetia,
        	              String srcUsrName, boolean overwrite, boolean extended,
                            String newExUserType, String newExUserUrl, List errors)
    {
        // When source and destination are the same session object, the copy is done on one server
        // by the single-session overload; it passes username as the new name and srcUsrName
        // as the source.
        if (srcRalnetia == destRalnetia) {
            return copyUser(destRalnetia, username, password, srcUsrName,
                            extended, newExUserType, newExUserUrl, overwrite);
        }

        // An existing destination user is either reported as an error or deleted first, so
        // createUser below never meets a name clash it was told to overwrite.
        if (UsrGrpPrimitives.containsUser(destRalnetia, username)) {
            if (!overwrite) {
                errors.add(new CommandStatus(ResourceUtilities.getFormattedMessage(resource,"UserExists",
                    new Object[] { username, destRalnetia.getServerName() }), "Error", 1));
                return false;
            } else {
		          // A failed delete aborts the copy without adding to errors; the caller sees only
		          // false.
		          if (!UsrGrpPrimitives.deleteUser(destRalnetia, username)) {
                    return false;
                }
            }
        }
        
        DefaultUser user = new DefaultUser();
        // Extended properties are fetched so the copied user carries the source's settings, which
        // are then adjusted below.
        UserProperties userProps = UsrGrpPrimitives.getUser(srcRalnetia, srcUsrName, true);

        // Setting properties up
        //
        user.setName(username);
        user.setPassword(password);
        // Internal, protocol and parameter are overwritten with the caller's values rather than
        // kept from the source user.
        userProps.setInternal(extended);
        userProps.setProtocol(newExUserType);
        userProps.setParameter(newExUserUrl);
        user.setProperties(userProps);
        // Application and group memberships are cleared because they refer to objects on the
        // source server that may not exist on the destination.
        userProps.setApps(new ArrayList());
        userProps.setGroups(new ArrayList());
        if (UsrGrpPrimitives.createUser(destRalnetia, user)) {
            // Properties are applied in a second step after the bare user exists; the false
            // argument is passed through to setUser as it stands.
            return UsrGrpPrimitives.setUser(destRalnetia, user, false);
        }
        
        return false;

    }
    
    /**
     * See {@link UsrGrpPrimitives#copyGroup}
     */
    public boolean copyGroup(EssSession ralnetia, String groupName, String sourceGroupName,
			 boolean overwrite, ArrayList errors)
    {
        // The errors list is accepted but not passed on, so this overload never reports details
        // through it.
        return UsrGrpPrimitives.copyGroup(ralnetia, groupName, sourceGroupName, overwrite);
    }

    /**
     * Returns false both when the group is absent and when fetching names produced errors; callers
     * must inspect errors to tell the two apart.
     */
    private boolean checkForGroup(EssSession ralnetia, String groupName, ArrayList errors)
    {
	    ArrayList result = (ArrayList) UsrGrpPrimitives.getGroupNames(ralnetia);
        // Errors from the name lookup are appended to the caller's list, which may already hold
        // earlier entries that also force false.
        errors.addAll(PrimitivesHelper.getErrors(ralnetia));
        if (errors.size() > 0) {
            return false;
        }
        if (result.contains(groupName)) {
            return true;
        } else {
            return false;
        } 
    }
    /**
     * Creates new group in the destination Ralnetia Scope, using an existing group groupName/srcGroupName
     * from source Ralnetia Scope.
     *
     * @param destRalnetia - destination Scope
     * @param groupName - name for new group in destination scope
     * @param srcRalnetia - source Ralnetia Scope
     * @param srcGroupName - existing group in source scope
     * @param overwrite - true/false indicating if existing group on destination is to be overwritten
     * @param errors - error list
     * @return true/false indicating success/failure
     */
    public boolean copyGroup(EssSession destRalnetia, String groupName, EssSession srcRalnetia,
        	    String srcGroupName, boolean overwrite, ArrayList errors)
    {

        // Same-session copies go to the single-server overload; groupName and srcGroupName are
        // passed in the order of its parameters.
        if (srcRalnetia == destRalnetia) {
            return copyGroup(destRalnetia, groupName, srcGroupName, overwrite, errors);
        }
        
        if (checkForGroup(destRalnetia, groupName, errors)) {
            if (!overwrite) {
                errors.add(new CommandStatus(ResourceUtilities.getFormattedMessage(resource, "GroupExists",
                    new Object[] { groupName, destRalnetia.getServerName() }), "Error", 1));
                return false;
            } else {
		          if (!UsrGrpPrimitives.deleteGroup(destRalnetia, groupName)) {
                    return false;
                }
            }
        }
        
        // Catches errors left by checkForGroup, which otherwise looks like "group not found" and
        // would let the copy proceed.
        if (errors.size() > 0) {
            return false;
        } 
        
        DefaultGroup group = new DefaultGroup();
        GroupProperties grpProps = UsrGrpPrimitives.getGroup(srcRalnetia, srcGroupName, true);
        // Need to make sure that the users in the group exist in the destRalnetia
        //
        ArrayList users = grpProps.getUsers();
        SecurityLogic secLogic = new SecurityLogic();
        // Each member user is migrated to the destination first; a member whose migration fails is
        // dropped from the group instead of failing the whole copy.
        for (int inx = 0; inx < users.size(); inx++) {
            GroupProperties.UsersInfo userInfo = (GroupProperties.UsersInfo) users.get(inx);
            if (userInfo.isMember()) {
                if (!secLogic.migrateUser(destRalnetia, srcRalnetia, userInfo.getUsername())) {
                    userInfo.setMember(false);
                } else {
                    userInfo.setMember(true);
                }
            }
        }

        // Set the group properties
        //
        group.setName(groupName);
        group.setProperties(grpProps);
        // Application access is cleared because it names applications on the source server.
        grpProps.setApps(new ArrayList());
        if(UsrGrpPrimitives.createGroup(destRalnetia, group)) {
            // The group must exist before its properties, including the member list, can be set.
            return UsrGrpPrimitives.setGroup(destRalnetia, group);
        }
        return false;
    }

    /**
     * See {@link UsrGrpPrimitives#findUserInGroup}
     */
    public boolean findUserInGroup(EssSession ralnetia, String groupName, String userName)
    {
        return UsrGrpPrimitives.findUserInGroup(ralnetia, groupName, userName);
    }

    /**
     * See {@link UsrGrpPrimitives#deleteUser}
     */
    public boolean deleteUser(EssSession ralnetia, String username)
    {
        return UsrGrpPrimitives.deleteUser(ralnetia, username);
    }

    /**
     * See {@link UsrGrpPrimitives#deleteGroup}
     */
    public boolean deleteGroup(EssSession ralnetia, String groupname)
    {
        return UsrGrpPrimitives.deleteGroup(ralnetia, groupname);
    }

    /**
     * See {@link UsrGrpPrimitives#enableUser}
     */
    public boolean enableUser(EssSession ralnetia, String username)
    {
        return UsrGrpPrimitives.enableUser(ralnetia, username);
    }

    /**
     * See {@link UsrGrpPrimitives#getUserAccess}
     */
    public ExtUserInfo getUserAccess(EssSession ralnetia, String username)
    {
        return UsrGrpPrimitives.getUserAccess(ralnetia, username);
    }

    /**
     * See {@link UsrGrpPrimitives#getDbAccess}
     */
    public ArrayList getDbAccess(EssSession ralnetia, String appName, 
				 String dbName, String userName)
    {
        return UsrGrpPrimitives.getDbAccess(ralnetia, appName, dbName, userName);
    }

    /**
     * See {@link UsrGrpPrimitives#getNonSupervisors}
     */
    public List getNonSupervisors(EssSession ralnetia, boolean pGroups)
    {
	return UsrGrpPrimitives.getNonSupervisors( ralnetia, pGroups);
    }
 }

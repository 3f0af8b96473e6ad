/*
 * Declares storage operations for users and for two kinds of records tied to a user: named
 * profiles and server entries. Users can be read by Integer id, by name, or from an identity
 * string. Profiles and server entries are added and read through an EASUser, but updated and
 * deleted through the record itself. Each kind also has a text rendering.
 */
package com.ralnetia.eas.server.dao;

import com.ralnetia.eas.server.EASUser;
import com.ralnetia.eas.server.EASUserProfile;
import com.ralnetia.eas.server.EASUserServers;

import java.util.ArrayList;

public interface UserDAO {

    /**
     * Unlike the other writes, creating a user returns a boolean result.
     */
    public abstract boolean createUser(EASUser user) throws DataAccessException;

    public abstract EASUser retrieveUser(Integer id) throws DataAccessException;

    public abstract EASUser retrieveUser(String name) throws DataAccessException;

    public abstract EASUser retrieveUserFromIdentity(String name) throws DataAccessException;

    public abstract ArrayList retrieveAllUsers() throws DataAccessException;

    public abstract String displayUser(String name) throws DataAccessException;

    public abstract String displayUser(EASUser user) throws DataAccessException;

    public abstract String displayAllUsers() throws DataAccessException;

    /**
     * Updates take the stored value and its replacement as separate objects.
     */
    public abstract void updateUser(EASUser oldUser, EASUser newUser) throws DataAccessException;

    public abstract void deleteUser(String userID) throws DataAccessException;

    /**
     * A profile is added under a user, and is fetched either by user plus profile name or as part
     * of a list of all that user's profiles.
     */
    public abstract void addUserProfile(EASUser user, EASUserProfile profile) throws DataAccessException;

    public abstract EASUserProfile retrieveUserProfile(EASUser user, String profileName) throws DataAccessException;

    public abstract ArrayList retrieveUserProfiles(EASUser user) throws DataAccessException;

    public abstract void updateUserProfile(EASUserProfile oldProfile, EASUserProfile newProfile) throws DataAccessException;

    public abstract void deleteUserProfile(EASUserProfile profile) throws DataAccessException;

    public abstract void addUserServers(EASUser user, EASUserServers servers) throws DataAccessException;

    public abstract ArrayList retrieveUserServers(EASUser user, String serverName) throws DataAccessException;

    /**
     * There are two renderings: all of a user's server entries, or only those matching a given
     * server name.
     */
    public abstract String displayUserServers(EASUser user) throws DataAccessException;

    public abstract String displayUserServers(EASUser user, String serverName) throws DataAccessException;

    public abstract void updateUserServers(EASUserServers oldServers, EASUserServers newServers) throws DataAccessException;

    public abstract void deleteUserServers(EASUserServers servers) throws DataAccessException;

}

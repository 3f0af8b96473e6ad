package com.ralnetia.eas.server.dao.jdbc;

import com.ralnetia.eas.server.EASUser;
import com.ralnetia.eas.server.EASUserProfile;
import com.ralnetia.eas.server.EASUserServers;
import com.ralnetia.eas.server.dao.DataAccessException;
import com.ralnetia.eas.server.dao.XMLUserDAO;
import com.ralnetia.eas.server.dao.jdbc.dbPool.DatabaseConnectionPool;
import com.ralnetia.eas.server.dao.jdbc.dbPool.PooledConnection;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * JdbcUserDAO is an extension of XMLUserDAO 
 * specifically for storage using a Jdbc connection.
 *
 */
public class JdbcUserDAO extends XMLUserDAO {
    
    private static Object lockInsertWorkStatus = new Object();
    private static JdbcUserDAO dao = null;
    private static final String TABLE_NAME = "users";
    private static final String COLUMNS_NAMES = "userId, username, password, supervisor, fullName, email, roles, external";
    private static final String INSERT_USERS_COLUMNS = "username, password, supervisor, fullName, email, roles, external";
    private static final String USER_PROFILE_TABLE = "user_profile";
    private static final String USER_PROFILE_COLUMNS = "userId, dataType, data";
    private static final String USER_SERVERS_TABLE = "user_ralnetia_servers";
    private static final String USER_SERVERS_COLUMNS = "userId, serverName, serverLogin, serverPassword, externalLogin, sessionType";
    protected DatabaseConnectionPool pool;

    /**
     * Each DAO class is a singleton.  This function creates and returns the 
     *  only object of this type.
     *  
     *  @param pool pooled database connection to insert the user
     *  @return JdbcUserDAO instance of DAO
     */
    public static JdbcUserDAO createDAO(DatabaseConnectionPool pool) {
        // The first pool passed in is kept for the life of the class. Pools passed in later calls
        // are ignored and the existing instance is returned.
        if (dao == null) {
            dao = new JdbcUserDAO(pool);
        }
        return dao;
    }

    /**
     * Private constructor for building the object.
     * 
     * @param pool pooled database connection to insert the user
     */
    private JdbcUserDAO(DatabaseConnectionPool pool) {
        this.pool = pool;
    }

    /**
     * Inserts a user into the repository.
     * 
     * @param user user to be inserted
     * @return boolean true if insertion is successful, false otherwise
     * @throws DataAccessException
     */
    public boolean createUser(EASUser user) throws DataAccessException {
        
        StringBuffer sb = new StringBuffer("INSERT INTO ");
        sb.append(TABLE_NAME);
        sb.append(" (");
        // userId is left out of the insert, so its value comes from the table definition rather
        // than from the EASUser.
        sb.append(INSERT_USERS_COLUMNS);
        sb.append(") VALUES (?, ?, ?, ?, ?, ?, ?)");

        // Booleans are stored as the strings "true" and "false", and the readers compare them
        // ignoring case. The order of this array must match INSERT_USERS_COLUMNS.
        Object [] values = { user.getName(), user.getPassword(),
                user.isSupervisor() ? "true" : "false", user.getFullName(), user.getEmail(), 
                user.getRoles(), user.isExternal() ? "true" : "false" };

        try { 
            // Any failure is reported as DataAccessException, so the method never returns false.
            pool.executeSQLUpdate(new String(sb), values);
            return true;
        }
        catch (Exception e) { 
            throw new DataAccessException(e);
        }
    }

    /**
     * Retrieves a user from the repository based on its id.
     * 
     * @param id id of user
     * @return EASUser user retrieved
     * @throws DataAccessException
     */
    public EASUser retrieveUser(Integer id) throws DataAccessException {
        
        PooledConnection pc = null;
        Statement stmt = null;
        ResultSet res = null;
        // The id is appended into the SQL text as a number instead of being bound as a parameter.
        String sql = "SELECT " + COLUMNS_NAMES + " FROM " + TABLE_NAME + 
                     " WHERE userId=" + id;
        
        try {
            pc = pool.getPooledConnection();
            stmt = pc.createStatement();
            res = stmt.executeQuery(sql);
            
            EASUser user = null;
            // At most one row is read. If no row matches, null is returned.
            if (res.next()) {
                // Column positions follow the order of COLUMNS_NAMES. Column 1 is skipped because
                // the id argument is passed to the user instead.
                String name = res.getString(2);
                String password = res.getString(3);
                String supervisor = res.getString(4);
                String fullName = res.getString(5);
                String email = res.getString(6);
                String roles = res.getString(7);
                String external = res.getString(8);
                // Any stored value other than "true", in any letter case, is read as false.
                boolean a = supervisor.equalsIgnoreCase("true");
                boolean b = external.equalsIgnoreCase("true");
                user = new EASUser(id, name, password, a, fullName, email, roles, b);
            }
            
            return user;
        }
        catch (SQLException e) {
            throw new DataAccessException(e);
        }
        finally { 
            try {
                if (res != null) {
                    res.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
                if (pc != null) {
                    pool.recycleResource(pc);
                }
            }
            catch (Exception e) { 
                throw new DataAccessException(e);
            }
        }
    }

    /**
     * Retreives a user from the repository based on its identity.
     * 
     * @param identity identity of the user
     * @return EASUser always null
     * @throws DataAccessException
     */
    public EASUser retrieveUserFromIdentity(String identity) 
            throws DataAccessException {
        // This lookup by identity is not backed by the database and always returns null.
        return null;
    }

    /**
     * Retrieves a user from the repository based on its name.
     * 
     * @param name name of the user to be retrieved
     * @return EASUser user retrieved
     * @throws DataAccessException
     */
    public EASUser retrieveUser(String name) throws DataAccessException {
        
        PooledConnection pc = null;
        PreparedStatement ps = null;
        ResultSet res = null;
        String sql = "SELECT " + COLUMNS_NAMES + " FROM " + TABLE_NAME + 
                     " WHERE username= ?";
        
        try {
            pc = pool.getPooledConnection();
            ps = pc.prepareStatement(sql);
            ps.setString(1, name);
            res = ps.executeQuery();
            
            EASUser user = null;
            if (res.next()) {
                // userId is read as text and parsed, so a value in that column that is not numeric
                // fails with NumberFormatException.
                Integer userId = new Integer(res.getString(1));
                String username = res.getString(2);
                String password = res.getString(3);
                String supervisor = res.getString(4);
                String fullName = res.getString(5);
                String email = res.getString(6);
                String roles = res.getString(7);
                String external = res.getString(8);
                boolean a = supervisor.equalsIgnoreCase("true");
                boolean b = external.equalsIgnoreCase("true");
                user = new EASUser(userId, username, password, a, fullName, 
                                   email, roles, b);
            }
            return user;
        }
        catch (SQLException e) {
            throw new DataAccessException(e);
        }
        finally { 
            try {
                if (res != null) {
                    res.close();
                }
                if (ps != null) {
                    ps.close();
                }
                if (pc != null) {
                    pool.recycleResource(pc);
                }
            }
            catch (Exception e) { 
                throw new DataAccessException(e);
            }
        }
    }

    /**
     * Retreives all users from the repository.
     * 
     * @return ArrayList of users
     * @throws DataAccessException
     */
    public ArrayList retrieveAllUsers() throws DataAccessException {
        
        PooledConnection pc = null;
        Statement stmt = null;
        ResultSet res = null;
        ArrayList users = new ArrayList();
        String sql = "SELECT " + COLUMNS_NAMES + " FROM " + TABLE_NAME;
        
        try {
            pc = pool.getPooledConnection();
            stmt = pc.createStatement();
            res = stmt.executeQuery(sql);

            // Every row of the users table is loaded. An empty table gives an empty list, not
            // null.
            while (res.next()) {
                Integer userId = new Integer(res.getString(1));
                String username = res.getString(2);
                String password = res.getString(3);
                String supervisor = res.getString(4);
                String fullName = res.getString(5);
                String email = res.getString(6);
                String roles = res.getString(7);
                String external = res.getString(8);
                boolean a = supervisor.equalsIgnoreCase("true");
                boolean b = external.equalsIgnoreCase("true");
                EASUser user = new EASUser(userId, username, password, a, fullName, 
                                           email, roles, b);
                users.add(user);
            }
        }
        catch (Exception e) { 
            throw new DataAccessException(e);
        }
        finally { 
            try {
                if (res != null) {
                    res.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
                if (pc != null) {
                    pool.recycleResource(pc);
                }
            }
            catch (Exception e) { 
                throw new DataAccessException(e);
            }
        }
        return users;
    }

    /**
     * Returns an XML representation of all the users in the repository.
     * 
     * @return String XML representation
     * @throws DataAccessException
     */
    public String displayAllUsers() throws DataAccessException {
        return listXMLUsers(retrieveAllUsers());
    }

    /**
     * Returns an XML representation of a user based on its name.
     * 
     * @param name name of the user
     * @return String XML representation
     * @throws DataAccessException
     */
    public String displayUser(String name) throws DataAccessException {
        // A name with no matching user passes null on to displayUser(EASUser).
        return displayUser(retrieveUser(name));
    }

    /**
     * Updates a user in the repository based on the new user information.
     * 
     * @param oldUser old user information
     * @param newUser new user information
     * @throws DataAccessException
     */
    public void updateUser(EASUser oldUser, EASUser newUser) 
            throws DataAccessException {
        
        StringBuffer sb = new StringBuffer("UPDATE ");
        sb.append(TABLE_NAME);
        sb.append(" SET username= ?, password= ?, supervisor= ?, ");
        sb.append("fullName= ?, email= ?, roles= ?, external= ? WHERE userId=");
        // The row is chosen by the old user's id, so every column, including username, can be
        // changed. The id itself is appended into the SQL text.
        sb.append(oldUser.getId());

        // The value order must match the SET placeholders: username, password, supervisor,
        // fullName, email, roles, external.
        Object [] value = { newUser.getName(), newUser.getPassword(), 
                newUser.isSupervisor() ? "true" : "false", newUser.getFullName(), 
                newUser.getEmail(), newUser.getRoles(), newUser.isExternal() ? "true" : "false" };
        
        try { 
            pool.executeSQLUpdate(new String(sb), value);
        }
        catch (Exception e) { 
            throw new DataAccessException(e);
        }
    }

    /**
     * Removes a user from the repository based on its name.
     * 
     * @param name name of the user
     * @throws DataAccessException
     */
    public void deleteUser(String name) throws DataAccessException {
        
        StringBuffer sb = new StringBuffer("DELETE FROM ");
        sb.append(TABLE_NAME);
        // The user is found by name, not by id. The user's profile and server rows are not touched
        // here.
        sb.append(" WHERE username= ?");

        Object[] values = { name };

        try { 
            pool.executeSQLUpdate(new String(sb), values);
        }
        catch (Exception e) { 
            throw new DataAccessException(e);
        }
    }

    /**
     * Adds a user profile to the repository.
     * 
     * @param user user to associate with the profile
     * @param profile profile to add
     * @throws DataAccessException
     */
    public void addUserProfile(EASUser user, EASUserProfile profile) 
            throws DataAccessException {
        
        PooledConnection pc = null;
        StringBuffer sb = new StringBuffer("INSERT INTO ");
        sb.append(USER_PROFILE_TABLE);
        sb.append(" (");
        sb.append(USER_PROFILE_COLUMNS);
        sb.append(") VALUES (?, ?, ?)");

        PreparedStatement ps = null;

        try {
            pc = pool.getPooledConnection();
            ps = pc.prepareStatement(new String(sb));
            ps.setInt(1, ((user.getId()).intValue()));
            ps.setString(2, profile.getDataType());
            // The binary column is filled from the profile's byte array with its exact length. An
            // empty array stores a zero-length value.
            ps.setBinaryStream(3, new ByteArrayInputStream(profile.getData()), profile.getData().length);
            ps.executeUpdate();
        }
        catch (Exception e) { 
            throw new DataAccessException(e);
        }
        finally {
            try {
                if (ps != null) {
                    ps.close();
                }
                if (pc != null) {
                    pool.recycleResource(pc);
                }
            }
            catch (Exception e) { 
                throw new DataAccessException(e);
            }
        }
    }

    /**
     * Converts a BufferedInputStream to a byte array.
     *
     * @param inputStream BufferedInputStream to be converted
     * @return byte[] byte array equivalent of inputstream; null on read error
     */
    private byte[] getBytes(BufferedInputStream inputStream) {
        // The stream is copied in 4096-byte chunks. An empty stream yields a zero-length array,
        // not null. Only an IOException yields null.
        byte[] buffer = new byte[4096];
        byte[] output = null;
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        try {
            int n;

            while (-1 != (n = inputStream.read(buffer))) {
                baos.write(buffer, 0, n);
            }

            output = baos.toByteArray();
        }
        catch (IOException e) {
            return null;
        }
        
        return output;
    }
    
    /**
     * Retrieves  user profiles from the repository for a user based on the
     * data type.
     * 
     * @param user user to retrieve profiles for
     * @param dataType data type of the profiles to be retrieved; null if
     *                 specifying all profiles
     * @return ArrayList of EASUserProfiles
     * @throws DataAccessException
     */
    public ArrayList retrieveUserProfiles(EASUser user, String dataType) 
            throws DataAccessException {
        
        PooledConnection pc = null;
        PreparedStatement ps = null;
        ResultSet res = null;
        ArrayList userProfiles = new ArrayList();
        StringBuffer sb = new StringBuffer("SELECT ");
        sb.append(USER_PROFILE_COLUMNS);
        sb.append(" FROM ");
        sb.append(USER_PROFILE_TABLE);
        sb.append(" WHERE userId= ?");
        
        // The dataType condition and its parameter 2 are added together, so a null dataType
        // matches every profile of the user.
        if (dataType != null) {
            sb.append(" AND dataType= ?");
        }

        try {
            pc = pool.getPooledConnection();
            ps = pc.prepareStatement(new String(sb));
            ps.setInt(1, ((user.getId()).intValue()));
            if (dataType != null) {
                ps.setString(2, dataType);
            }
            res = ps.executeQuery();
          
            while (res.next()) {
                EASUserProfile userProfile = null;
                Integer userId = new Integer(res.getString(1));
                String dType = res.getString(2);
                // Each profile's data column is read fully into memory through getBytes before the
                // next row is read.
                BufferedInputStream bis = new BufferedInputStream(res.getBinaryStream(3));
                byte[] data = getBytes(bis);
                // A row whose stream fails to read gives null from getBytes. That row is left out
                // of the result without an error, so the list can be shorter than the number of
                // matching rows.
                if (data != null) {
                    userProfile = new EASUserProfile(userId, dType, data);
                    userProfiles.add(userProfile);
                }
            }
        }
        catch (Exception e) {
            throw new DataAccessException(e);
        }
        finally {
            try {
                if (res != null) {
                    res.close();
                }
                if (ps != null) {
                    ps.close();
                }
                if (pc != null) {
                    pool.recycleResource(pc);
                }
            }
            catch (Exception e) { 
                throw new DataAccessException(e);
            }
        }
        return userProfiles;
    }
    
    /**
     * Retrieves the first profile of a user from the repository based on the 
     * data type.
     * 
     * @param user user to retrieve profiles for
     * @param dataType data type of the profile to be retrieved; null if
     *                 any profile may be returned
     * @return EASUserProfile first matching profile, or null if none
     * @throws DataAccessException
     */
    public EASUserProfile retrieveUserProfile(EASUser user, String dataType) 
            throws DataAccessException {
        
        EASUserProfile userProfile = null;
        ArrayList userProfiles = retrieveUserProfiles(user, dataType);
        
        // The query has no ORDER BY, so "first" is whatever row order the database returns. With
        // several matching profiles, the one chosen is not fixed.
        if (userProfiles.size() > 0) {
            userProfile = (EASUserProfile)userProfiles.get(0);
        }
        return userProfile;
    }
    
    /**
     * Retrieves all profiles of a user from the repository.
     * 
     * @param user user to retrieve profiles for
     * @throws DataAccessException
     */
    public ArrayList retrieveUserProfiles(EASUser user) 
            throws DataAccessException {
        
        return retrieveUserProfiles(user, null);
    }
    
    /**
     * Updates a user profile in the repository with new information.
     * 
     * @param oldUserProfile profile with the old information
     * @param newUserProfile profile with the new information
     * @throws DataAccessException
     */
    public void updateUserProfile(EASUserProfile oldUserProfile, 
            EASUserProfile newUserProfile) throws DataAccessException {
        
        StringBuffer sb = new StringBuffer("UPDATE ");
        sb.append(USER_PROFILE_TABLE);
        sb.append(" SET data= ? WHERE userId= ?");
        PooledConnection pc = null;  
        PreparedStatement ps = null;

        try { 
            // With a null data type there is no dataType condition, so the new data overwrites
            // every profile row of that user id.
            if (oldUserProfile.getDataType() != null) {
                sb.append(" AND dataType= ?");
            }
            pc = pool.getPooledConnection();
            ps = pc.prepareStatement(new String(sb));
            // The stream length is taken from the same array that is streamed, so the driver reads
            // exactly the whole array. A null data array cannot be bound here.
            ps.setBinaryStream(1, new ByteArrayInputStream(newUserProfile.getData()), newUserProfile.getData().length);
            // Rows are matched by the id of the old profile. The new profile supplies only the
            // data.
            ps.setInt(2, ((oldUserProfile.getId()).intValue()));
            if (oldUserProfile.getDataType() != null) {
                ps.setString(3, oldUserProfile.getDataType());
            }
            ps.executeUpdate();
        }
        catch (Exception e) {
            throw new DataAccessException(e);
        }
        finally {
            try {
                if (ps != null) {
                    ps.close();
                }
                if (pc != null) {
                    pool.recycleResource(pc);
                }
            }
            catch (Exception e) { 
                throw new DataAccessException(e);
            }
        }
    }
    
    /**
     * Deletes a user profile from the repository given a 
     * User ID and Data type
     * 
     * @param profile partial profile information of profile to be deleted
     * @throws DataAccessException
     */
    public void deleteUserProfile(EASUserProfile profile) 
            throws DataAccessException {
        
        StringBuffer sb = new StringBuffer("DELETE FROM ");
        ArrayList values = new ArrayList();
        sb.append(USER_PROFILE_TABLE);
        sb.append(" WHERE userId= ?");
        values.add(profile.getId());
        
        // Without a data type, every profile of the user id is deleted. The values list grows in
        // step with the placeholders.
        if (profile.getDataType() != null) {
            sb.append(" AND dataType= ?");
            values.add(profile.getDataType());
        }
        
        try {
            pool.executeSQLUpdate(new String(sb), values.toArray());
        }
        catch (Exception e) { 
            throw new DataAccessException(e);
        }
    }
    
    /**
     * Adds a server to the repository for a user.
     * 
     * @param user user to add the server for
     * @param server server to be added
     * @throws DataAccessException
     */
    public void addUserServers(EASUser user, EASUserServers server) 
            throws DataAccessException {
        
        StringBuffer sb = new StringBuffer("INSERT INTO ");
        sb.append(USER_SERVERS_TABLE);
        sb.append(" (");
        sb.append(USER_SERVERS_COLUMNS);
        sb.append(") VALUES (?, ?, ?, ?, ?, ?)");

        // The values follow USER_SERVERS_COLUMNS. externalLogin is stored as "true" or "false",
        // like the other flags.
        Object [] value = { user.getId(), 
                server.getServerName(),
                server.getServerLogin(), server.getPassword(),
                server.isExternal() ? "true" : "false", server.getSessionType() };
        
        try { 
            pool.executeSQLUpdate(new String(sb), value);
        }
        catch (Exception e) { 
            throw new DataAccessException(e);
        }
    }

    /**
     * Retrieves the servers of a user from the repository based on the
     * session type.
     * 
     * @param user user to retrieve servers for
     * @param sessionType session type of the servers to be retrieved;
     *                    null if retrieving all
     * @return ArrayList of EASUserServers
     * @throws DataAccessException
     */
    public ArrayList retrieveUserServers(EASUser user, String sessionType) 
            throws DataAccessException {
        
        PooledConnection pc = null;
        PreparedStatement ps = null;
        ResultSet res = null;
        ArrayList userServerList = new ArrayList();
        StringBuffer sb = new StringBuffer("SELECT ");
        sb.append(USER_SERVERS_COLUMNS);
        sb.append(" FROM ");
        sb.append(USER_SERVERS_TABLE);
        sb.append(" WHERE userId= ?");
        
        try {
            pc = pool.getPooledConnection();
            // The sessionType condition and its parameter 2 are added together, so a null session
            // type returns every server of the user.
            if (sessionType != null) {
                sb.append(" AND sessionType= ?");
            }
            ps = pc.prepareStatement(new String(sb));
            ps.setInt(1, ((user.getId()).intValue()));
            if (sessionType != null) {
                ps.setString(2, sessionType);
            }
            
            res = ps.executeQuery();
            
            while (res.next()) {
                EASUserServers userServer = null;
                // Column positions follow USER_SERVERS_COLUMNS. Note that the EASUserServers
                // constructor takes the session type before the server name.
                Integer userId = new Integer(res.getString(1));
                String serverName = res.getString(2);
                String serverLogin = res.getString(3);
                String serverPassword = res.getString(4);
                String external = res.getString(5);
                String sType = res.getString(6);
                boolean b = external.equalsIgnoreCase("true");
                userServer = new EASUserServers(userId, sType, serverName, 
                                                serverLogin, serverPassword, 
                                                b);
                userServerList.add(userServer);
            }
        }
        catch (SQLException e) {
            throw new DataAccessException(e);
        }
        finally {
            try {
                if (res != null) {
                    res.close();
                }
                if (ps != null) {
                    ps.close();
                }
                if (pc != null) {
                    pool.recycleResource(pc);
                }
            }
            catch (Exception e) { 
                throw new DataAccessException(e);
            }
        }
        return userServerList;
    }

    /**
     * Returns an XML representation of the servers of a user based on the
     * session type.
     * 
     * @param user user to retrieve servers for
     * @param sessionType session type of the servers to be retrieved;
     *                    null if retrieving all
     * @return String XML representation of the servers
     * @throws DataAccessException
     */
    public String displayUserServers(EASUser user, String sessionType) 
        throws DataAccessException {
        return listXMLServers(retrieveUserServers(user, sessionType));
    }

    /**
     * Returns an XML representation of all servers of a user.
     * 
     * @param user user to retrieve server for
     * @return String XML representation of the server
     * @throws DataAccessException
     */
    public String displayUserServers(EASUser user) 
        throws DataAccessException {
        return listXMLServers(retrieveUserServers(user, null));
    }

    /**
     * Fills in SQL string for updating.
     * 
     * @param values ArrayList of values to be inserted 
     * @param sb StringBuffer to append
     * @param comma true if a comma or " AND" needs to be added to the string;
     *              false otherwise
     * @param value value holder to be added; if null means it is not needed
     * @param separator string of either a comma or " AND"
     * @param valueHolder string containing the value holder
     * @return boolean true if something has been added so far, false otherwise
     */
    private boolean fillInSQL(ArrayList values,
            StringBuffer sb, boolean comma, Object value, String separator, 
            String valueHolder) {
        
        // A null value means the field is left out entirely: no text is added, no value is
        // recorded, and the flag is returned unchanged.
        if (value != null) {
            // The separator goes before every fragment except the first one added. This is why
            // callers pass back the returned flag on each call.
            if (comma) {
                sb.append(separator);
            }
            sb.append(valueHolder);
            // The value is added at the same moment as its "?" placeholder, which keeps the list
            // index equal to the placeholder position minus one.
            values.add(value);
            return true;
        }
        else {
            return comma;
        }
    }

    /**
     * Updates a user server in the repository.
     * 
     * @param oldUserServers server partial information of server to update
     * @param newUserServers server new information
     * @throws DataAccessException
     */
    public void updateUserServers(EASUserServers oldUserServers, 
            EASUserServers newUserServers) throws DataAccessException {
        
        // Only the non-null fields of newUserServers are written, and only the non-null fields of
        // oldUserServers (with its user's id) select the rows. For example, a new server name "s1", a null login, a
        // null password and session type "x" give " SET serverName= ?, sessionType= ?" with values
        // ["s1", "x"] in that order.
        boolean comma = false;
        ArrayList values = new ArrayList();
        StringBuffer sb = new StringBuffer("UPDATE ");
        sb.append(USER_SERVERS_TABLE);
        sb.append(" SET");

        comma = fillInSQL(values, sb, comma, 
                            newUserServers.getServerName(), ",", 
                            " serverName= ?");
        comma = fillInSQL(values, sb, comma, 
                            newUserServers.getServerLogin(), ",", 
                            " serverLogin= ?");
        comma = fillInSQL(values, sb, comma, 
                            newUserServers.getPassword(), ",", 
                            " serverPassword= ?");
        comma = fillInSQL(values, sb, comma, 
                            newUserServers.getSessionType(), ",", 
                            " sessionType= ?");
        
        // No non-null field was found in newUserServers, so there is nothing to set and the method
        // returns without issuing a statement.
        if (!comma) {
            return;
        }
        
        sb.append(" WHERE");
        // The flag is reset so the first WHERE condition gets no leading " AND", just as the first
        // SET item got no leading comma.
        comma = false;
        
        comma = fillInSQL(values, sb, comma, 
                            oldUserServers.getServerName(), " AND", 
                            " serverName= ?");
        comma = fillInSQL(values, sb, comma, 
                            oldUserServers.getServerLogin(), " AND", 
                            " serverLogin= ?");
        comma = fillInSQL(values, sb, comma, 
                            oldUserServers.getPassword(), " AND", 
                            " serverPassword= ?");
        comma = fillInSQL(values, sb, comma, 
                            oldUserServers.getSessionType(), " AND", 
                            " sessionType= ?");
        // The user's id limits the rows to that user's list; an entry not linked to a user (id 0)
        // selects the rows of every user.
        comma = fillInSQL(values, sb, comma, 
                            new Integer(0).equals(oldUserServers.getId()) ? null : oldUserServers.getId(), " AND", 
                            " userId= ?");
        
        try {
            // The values list was filled in the same order the placeholders were appended, first
            // the SET values and then the WHERE values, so positional binding lines up.
            pool.executeSQLUpdate(new String(sb), values.toArray());
        }
        catch (Exception e) { 
            throw new DataAccessException(e);
        }
    }

    /**
     * Removes a user server from the database.
     * 
     * @param partialServerInfo server information that is needed to 
     *        identify a server in the repository
     * @throws DataAccessException
     */
    public void deleteUserServers(EASUserServers partialServerInfo) 
            throws DataAccessException {

        boolean added = false;
        ArrayList values = new ArrayList();
        StringBuffer sb = new StringBuffer("DELETE FROM ");
        sb.append(USER_SERVERS_TABLE);
        // serverName and sessionType identify the rows to delete, within the list of the user
        // whose id is given. Each non-null one adds a condition joined by " AND", so the WHERE
        // clause always has at least one condition when a statement is sent.
        sb.append(" WHERE");

        added = fillInSQL(values, sb, added, 
                            partialServerInfo.getServerName(), " AND", 
                            " serverName= ?");
        added = fillInSQL(values, sb, added, 
                            partialServerInfo.getSessionType(), " AND", 
                            " sessionType= ?");
        added = fillInSQL(values, sb, added, 
                            partialServerInfo.getId(), " AND", 
                            " userId= ?");

        // If all identifying fields are null, nothing was appended after " WHERE", so the method
        // returns without touching the database rather than sending an incomplete statement.
        if (!added) return;

        try {
            pool.executeSQLUpdate(new String(sb), values.toArray());
        }
        catch (Exception e) { 
            throw new DataAccessException(e);
        }
    }

}

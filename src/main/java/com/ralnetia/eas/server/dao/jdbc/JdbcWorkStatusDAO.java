/*
 * Stores and reads work status records in the work_status table through a shared
 * DatabaseConnectionPool, and renders them as XML through the inherited listXML. createDAO returns
 * one instance that keeps the pool from its first call. Inserts, updates and deletes go through
 * the pool's executeSQLUpdate, which binds the values array by position and returns the connection
 * afterwards. retrieveWorkStatus checks out its own connection and recycles it in finally.
 * retrieveAllStatus and both display methods route through it, and the all-status paths pass a
 * null user name.
 */
package com.ralnetia.eas.server.dao.jdbc;

import com.ralnetia.eas.server.EASWorkStatus;
import com.ralnetia.eas.server.dao.DataAccessException;
import com.ralnetia.eas.server.dao.XMLWorkStatusDAO;
import com.ralnetia.eas.server.dao.jdbc.dbPool.DatabaseConnectionPool;
import com.ralnetia.eas.server.dao.jdbc.dbPool.PooledConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class JdbcWorkStatusDAO extends XMLWorkStatusDAO{
    private static JdbcWorkStatusDAO dao = null;
    protected DatabaseConnectionPool pool = null;
    //Table name
     private final static String TABLE_NAME = "work_status";
     /**
      * This column order fixes the six placeholder positions in createWorkStatus and the indexes 1
      * to 6 read back in retrieveWorkStatus.
      */
     private final static String COLUMNS_NAMES = "workId, username, command, startTime, endTime, status";
    /**
     * Later calls return the existing instance and ignore their pool argument.
     */
    public static JdbcWorkStatusDAO createDAO(DatabaseConnectionPool pool) {
                if (dao == null)
                    dao = new JdbcWorkStatusDAO(pool);
                return dao;
               }

  private JdbcWorkStatusDAO(DatabaseConnectionPool pool) {
	    this.pool = pool;

  }

    public  void createWorkStatus(EASWorkStatus workStatus) throws DataAccessException {

                 StringBuffer query = new StringBuffer("INSERT INTO ");
                query.append(TABLE_NAME);
                query.append(" (");
                query.append(COLUMNS_NAMES);
                query.append(") VALUES (?, ?, ?, ?, ?, ?)");
                // Values are listed in COLUMNS_NAMES order because the pool binds element i to
                // placeholder i + 1. A null field is stored as SQL NULL.
                Object[] values = new Object[] {workStatus.getWorkId(), workStatus.getUsername(),

                                         workStatus.getCommand(), workStatus.getStartTime(),
                                         workStatus.getEndTime(), workStatus.getStatus()};
                try {
                pool.executeSQLUpdate(new String(query), values);
                }
                catch (Exception e) {
                    throw new DataAccessException(e);
                }

    }
    public ArrayList retrieveWorkStatus(String userName) throws DataAccessException{

        PooledConnection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // The list starts empty rather than null, so callers get an empty list when nothing
        // matches, unlike retrieveVersions in the version DAO.
        ArrayList statusList = new ArrayList();

      StringBuffer query = new StringBuffer("SELECT ");
                query.append(COLUMNS_NAMES);
                query.append(" FROM ");
                query.append(TABLE_NAME);
                // A null user name leaves out the WHERE clause and returns every row, which is how
                // retrieveAllStatus works. The same test below decides whether parameter 1 is
                // bound.
                if(userName !=null)
                 query.append(" WHERE username= ?");
        try {
                conn = pool.getPooledConnection();
                ps = conn.prepareStatement(new String(query));
                if(userName !=null)
                 ps.setString(1,userName);
                rs = ps.executeQuery();

                /** Read each row into a work status **/
                while (rs.next()) {

                   // All six columns, including the start and end times, are read with getString
                   // and passed to EASWorkStatus as text.
                   String workId = rs.getString(1);
                   String username = rs.getString(2);
                   String command = rs.getString(3);
                   String startTime = rs.getString(4);
                   String endTime = rs.getString(5);
                   String status = rs.getString(6);
                   EASWorkStatus _workStatus = new EASWorkStatus(workId, username, command, startTime, endTime, status);
                   statusList.add(_workStatus);
                }

            }
            catch (SQLException sqle) {
                  throw new DataAccessException(sqle);
                }
            finally {
            // Closes the result set, then the statement, then returns the connection to the pool.
            // An exception here replaces any exception already leaving the try block.
            try {
               if (rs != null) rs.close();
               if (ps != null) ps.close();
               if (conn != null) pool.recycleResource(conn);
            } catch (Exception e) {
                throw new DataAccessException(e);
               }
            }

        return statusList;

    }
    public ArrayList retrieveAllStatus() throws DataAccessException{
       return  retrieveWorkStatus(null);
    }
    public String displayAllWorkStatus() throws DataAccessException{
        ArrayList statusList = retrieveAllStatus();
        return listXML(statusList);
    }
    public String displayWorkStatus(String userName) throws DataAccessException{
        ArrayList statusList = retrieveWorkStatus(userName);

        return listXML(statusList);

    }
    public void updateWorkStatus(EASWorkStatus workStatus) throws DataAccessException {
                StringBuffer query = new StringBuffer("UPDATE ");
                query.append(TABLE_NAME);
                // Only endTime and status change; workId, username, command and startTime keep
                // their stored values.
                query.append(" SET endTime= ?, status= ?");
                query.append(" WHERE workId= ?");

                // The two SET values come first and workId comes last for the WHERE clause,
                // matching the placeholder order.
                Object[] QueryValues = new Object[] {workStatus.getEndTime(), workStatus.getStatus(), workStatus.getWorkId()};
                try {
                    pool.executeSQLUpdate(new String(query), QueryValues);
                }
                catch (Exception e) {
                    throw new DataAccessException(e);
                }
    }

    public void deleteWorkStatus(String key) throws DataAccessException {
        StringBuffer query = new StringBuffer("DELETE FROM ");
                query.append(TABLE_NAME);
                // key is matched against workId, so this removes that record, or every row sharing
                // the id if ids repeat.
                query.append(" WHERE workId= ?");

                Object[] values = new Object[] {key};
                try {
                    pool.executeSQLUpdate(new String(query), values);
                }
                catch (Exception e) {
                    throw new DataAccessException(e);
                }
    }
}

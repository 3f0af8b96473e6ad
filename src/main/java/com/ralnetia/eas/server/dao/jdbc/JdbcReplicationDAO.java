/*
 * Stores replication targets in the eas_replication table through the shared connection pool and
 * renders them as XML via the inherited listXML. Writes go through pool.executeSQLUpdate with
 * positional parameters. The read borrows a PooledConnection, maps each row to an EASReplication
 * and hands the connection back to the pool in a finally block. One instance is cached in a static
 * field, so the pool passed on the first createDAO call is the one used from then on.
 */
package com.ralnetia.eas.server.dao.jdbc;

import com.ralnetia.eas.server.EASReplication;
import com.ralnetia.eas.server.dao.DataAccessException;
import com.ralnetia.eas.server.dao.XMLReplicationDAO;
import com.ralnetia.eas.server.dao.jdbc.dbPool.DatabaseConnectionPool;
import com.ralnetia.eas.server.dao.jdbc.dbPool.PooledConnection;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class JdbcReplicationDAO extends XMLReplicationDAO
{
  private static JdbcReplicationDAO dao;
  private static final String TABLE_NAME = "eas_replication";
  /**
   * The order of these columns fixes both the insert parameter order and the positional getString
   * indexes in retrieveAllReplications.
   */
  private static final String COLUMNS_NAMES = "server, url, username, password";
  protected DatabaseConnectionPool pool;

  public static JdbcReplicationDAO createDAO(DatabaseConnectionPool pool) {
    if (dao == null)
      dao = new JdbcReplicationDAO(pool);
    return dao;
  }

  private JdbcReplicationDAO(DatabaseConnectionPool pool) {
    this.pool = pool;
  }

  public void createReplication(EASReplication newReplication) throws DataAccessException
  {
    StringBuffer sqlbuf = new StringBuffer("INSERT INTO ");
    sqlbuf.append(TABLE_NAME);
    sqlbuf.append(" (");
    sqlbuf.append(COLUMNS_NAMES);
    sqlbuf.append(") VALUES (?, ?, ?, ?)");
    // Values follow COLUMNS_NAMES: server, URL, username, password.
    Object[] paramVals = {
        newReplication.getServer(), newReplication.getURL(),
        newReplication.getUsername(), newReplication.getPassword()};

    try
    {
      pool.executeSQLUpdate(new String(sqlbuf), paramVals);
    }
    catch (Exception ex) {
      throw new DataAccessException(ex);
    }
  }

  public ArrayList retrieveAllReplications() throws DataAccessException
  {
    PooledConnection connection = null;
    Statement stmt = null;
    ResultSet rs = null;
    ArrayList replicationList = null;
    try {
      connection = pool.getPooledConnection();
      stmt = connection.createStatement();
      rs = stmt.executeQuery("SELECT " + COLUMNS_NAMES + " FROM " + TABLE_NAME);
      while (rs.next())
      {
        // The list is created lazily, so an empty table returns null rather than an empty list,
        // and displayAllReplications passes that null on to listXML.
        if (replicationList == null)
          replicationList = new ArrayList();
        String server = rs.getString(1);
        String url = rs.getString(2);
        String username = rs.getString(3);
        String password = rs.getString(4);
        EASReplication replication = new EASReplication(server, url, username, password);
        replicationList.add(replication);
      }
    } catch (Exception ex) {
      throw new DataAccessException(ex);
    }
    finally {
      // An exception thrown during cleanup replaces any exception already propagating from the
      // try, because a throw in finally takes precedence.
      try {
        if (rs != null)
          rs.close();
        if (stmt != null)
          stmt.close();
        if (connection != null)
          pool.recycleResource(connection);
      }
      catch (Exception ex) {
        throw new DataAccessException(ex);
      }
    }
    return replicationList;
    }

  public String displayAllReplications() throws DataAccessException
  {
    ArrayList replicationList = retrieveAllReplications();
    return (listXML(replicationList));
  }

  public void updateReplication(EASReplication oldReplication, EASReplication newReplication) throws DataAccessException
  {
    StringBuffer sqlbuf = new StringBuffer("UPDATE ");
    sqlbuf.append(TABLE_NAME);
    // Rows are matched by the old record's server, and the new record's server value is not
    // written, so this call cannot rename a server.
    sqlbuf.append(" SET url= ?, username= ?, password= ? WHERE server= ?");
    Object[] paramVals = {newReplication.getURL(), newReplication.getUsername(),
        newReplication.getPassword(), oldReplication.getServer()};
    try {
      pool.executeSQLUpdate(new String(sqlbuf), paramVals);
    }
    catch (Exception ex) {
      throw new DataAccessException(ex);
    }
  }

  public void deleteReplication(String url) throws DataAccessException
  {
    StringBuffer sqlbuf = new StringBuffer("DELETE FROM ");
    sqlbuf.append(TABLE_NAME);
    // Deletes by URL alone, so every row sharing that URL is removed.
    sqlbuf.append(" WHERE url= ?");
    Object[] paramVals = {url};
    try {
      pool.executeSQLUpdate(new String(sqlbuf), paramVals);
    }
    catch (Exception ex) {
      throw new DataAccessException(ex);
    }
  }
}

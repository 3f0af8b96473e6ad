/*
 * Keeps server definitions in the all_servers table, reached through the shared connection pool,
 * and renders them as XML through the inherited XMLServerDAO helpers. Inserts, updates and deletes
 * go through pool.executeSQLUpdate with positional parameters. The three reads borrow a
 * PooledConnection, map rows into EASServer objects and hand the connection back in a finally
 * block. A single instance is cached statically, so the pool given to the first createDAO call is
 * kept.
 */
package com.ralnetia.eas.server.dao.jdbc;

import com.ralnetia.eas.server.EASServer;
import com.ralnetia.eas.server.dao.DataAccessException;
import com.ralnetia.eas.server.dao.XMLServerDAO;
import com.ralnetia.eas.server.dao.jdbc.dbPool.DatabaseConnectionPool;
import com.ralnetia.eas.server.dao.jdbc.dbPool.PooledConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class JdbcServerDAO extends XMLServerDAO
{
  private static JdbcServerDAO dao;
  private static final String TABLE_NAME = "all_servers";
  private static final String COLUMNS_NAMES = "serverId, name, serverType, sessionType";
  protected DatabaseConnectionPool pool;

  /**
   * Later calls ignore their argument and return the cached instance.
   */
  public static JdbcServerDAO createDAO(DatabaseConnectionPool pool) {
    if (dao == null)
      dao = new JdbcServerDAO(pool);
    return dao;
  }

  private JdbcServerDAO(DatabaseConnectionPool pool) {
    this.pool = pool;
  }

  public void createServer(EASServer newServer) throws DataAccessException
  {
    StringBuffer sqlbuf = new StringBuffer("INSERT INTO ");
    sqlbuf.append(TABLE_NAME);
    // serverId is left out of the insert, so this code does not set the new row's id.
    sqlbuf.append(" (name, serverType, sessionType) VALUES (?, ?, ?)");
    Object[] paramVals = {
        newServer.getName(), newServer.getServerType(), newServer.getSessionType()};
    try
    {
      pool.executeSQLUpdate(new String(sqlbuf), paramVals);
    }
    catch (Exception ex)
    {
      throw new DataAccessException(ex);
    }
  }

  public EASServer retrieveServer(Integer id) throws DataAccessException
  {
    PooledConnection connection = null;
    Statement stmt = null;
    ResultSet rs = null;
    EASServer server = null;
    String sqlQuery = "SELECT " + COLUMNS_NAMES + " FROM " + TABLE_NAME + " WHERE serverId=" + id;
    try
    {
      connection = pool.getPooledConnection();
      stmt = connection.createStatement();
      rs = stmt.executeQuery(sqlQuery);
      // Only the first matching row is read, and the returned EASServer takes the caller's id
      // rather than column 1; with no match the method returns null.
      if (rs.next())
      {
        String name = rs.getString(2);
        String serverType = rs.getString(3);
        String sessionType = rs.getString(4);
        server = new EASServer(id, name, serverType, sessionType);
      }
    }
    catch (SQLException ex)
    {
      // Only SQLException is caught and wrapped; unchecked exceptions propagate as they are.
      throw new DataAccessException(ex);
    }
    finally
    {
      try
      {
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
    return server;
  }

  /**
   * Binds name as a parameter and, as in the id lookup, reads only the first match or returns
   * null.
   */
  public EASServer retrieveServer(String name) throws DataAccessException
  {
    PooledConnection connection = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    EASServer server = null;
    String sqlQuery = "SELECT " + COLUMNS_NAMES + " FROM " + TABLE_NAME + " WHERE name= ?";
    try
    {
      connection = pool.getPooledConnection();
      pstmt = connection.prepareStatement(sqlQuery);
      pstmt.setString(1, name);
      rs = pstmt.executeQuery();
      if (rs.next())
      {
        // serverId is read as a string and parsed, so a non-numeric value throws
        // NumberFormatException, which the SQLException handler does not wrap.
        Integer id = new Integer(rs.getString(1));
        String serverName = rs.getString(2);
        String serverType = rs.getString(3);
        String sessionType = rs.getString(4);
        server = new EASServer(id, serverName, serverType, sessionType);
      }
    }
    catch (SQLException ex)
    {
      throw new DataAccessException(ex);
    }
    finally
    {
      try
      {
        if (rs != null)
          rs.close();
        if (pstmt != null)
          pstmt.close();
        if (connection != null)
        pool.recycleResource(connection);
      }
      catch (Exception ex) {
        throw new DataAccessException(ex);
      }
    }
    return server;
  }

  public ArrayList retrieveAllServers() throws DataAccessException
  {
    PooledConnection connection = null;
    Statement stmt = null;
    ResultSet rs = null;
    // The list is created up front, so an empty table yields an empty list, never null, unlike the
    // replication DAO.
    ArrayList serverList = new ArrayList();
    try
    {
      connection = pool.getPooledConnection();
      stmt = connection.createStatement();
      rs = stmt.executeQuery("SELECT " + COLUMNS_NAMES + " FROM " + TABLE_NAME);
      while (rs.next())
      {
        Integer id = new Integer(rs.getString(1));
        String name = rs.getString(2);
        String serverType = rs.getString(3);
        String sessionType = rs.getString(4);
        EASServer server = new EASServer(id, name, serverType, sessionType);
        serverList.add(server);
      }
    }
    catch (Exception ex)
    {
      throw new DataAccessException(ex);
    }
    finally
    {
      // Cleanup closes the result set, then the statement, then returns the connection; an
      // exception here supersedes one thrown in the try.
      try
      {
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
    return serverList;
  }

  public String displayAllServers() throws DataAccessException
  {
    ArrayList serverList = retrieveAllServers();
    return (listXML(serverList));
  }

  public String displayServer(String name) throws DataAccessException
  {
    // retrieveServer returns null when no row has this name, and that null is passed unchanged to
    // the inherited displayServer.
    return displayServer(retrieveServer(name));
  }

  public void updateServer(EASServer oldServer, EASServer newServer) throws DataAccessException
  {
    StringBuffer sqlbuf = new StringBuffer("UPDATE ");
    sqlbuf.append(TABLE_NAME);
    // The row is found by the old server's id, so name, serverType and sessionType can all change,
    // while the id itself is never rewritten.
    sqlbuf.append(" SET name= ?, serverType= ?, sessionType= ? WHERE serverId= ?");
    Object[] paramVals = {newServer.getName(), newServer.getServerType(),
        newServer.getSessionType(), oldServer.getId()};
    try
    {
      pool.executeSQLUpdate(new String(sqlbuf), paramVals);
    }
    catch (Exception ex)
    {
      throw new DataAccessException(ex);
    }
  }

  public void deleteServer(String name, String type) throws DataAccessException
  {
    StringBuffer sqlbuf = new StringBuffer("DELETE FROM ");
    sqlbuf.append(TABLE_NAME);
    // Both name and serverType must match; every row sharing that pair is deleted, and no match
    // deletes nothing.
    sqlbuf.append(" WHERE name= ? AND serverType= ?");
    Object[] paramVals = {name, type};
    try
    {
      pool.executeSQLUpdate(new String(sqlbuf), paramVals);
    }
    catch (Exception ex)
    {
      throw new DataAccessException(ex);
    }
  }
}

package com.ralnetia.eas.server.dao.jdbc.dbPool;

import com.ralnetia.eas.server.dao.DataAccessException;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Properties;

/**
 * <p>
 * A connection pool that manages <code>PooledConnection</code>s to the
 * database. The pool registered for this class is obtained through
 * <code>getDatabaseConnectionPool()</code>.
 * </p> <p>
 * The method <code>getPooledConnection()</code> checks a connection out
 * of the pool; callers hand it back with <code>recycleResource(...)</code>.
 * </p> <p>
 * The <code>executeSQLUpdate(...)</code> methods run an update statement
 * on a pooled connection and return the connection to the pool afterwards.
 * </p>
 */

public class DatabaseConnectionPool extends AbstractResourcePool {
    /* Creates a new connection pool configured by <code>properties</code>.
     */
    public DatabaseConnectionPool(Properties properties)
    throws DataAccessException {
        super(properties);
    }

    /* Creates a new connection pool and sets the maximum size of the
       pool to <code>limit</code> with the TTL <code>timeout</code>
     */
    public DatabaseConnectionPool(Properties properties, int limit, long timeout)
    throws DataAccessException {
        super(properties, limit, timeout);
    }

    /* Creates a new connection pool and sets the maximum size of the
       pool to <code>limit</code>
     */
    public DatabaseConnectionPool(Properties properties, int limit)
    throws DataAccessException {
        super(properties, limit);
    }

    /**
     * Called by the base pool whenever it needs a new resource; each resource is a
     * PooledConnection built from the same properties.
     */
    public Resource createResource(Properties properties) throws DataAccessException {
        return new PooledConnection(properties);
    }

    /**
     * getPool looks up the pool registered under this class.
     */
    public static DatabaseConnectionPool getDatabaseConnectionPool()
    throws DataAccessException {
        return (DatabaseConnectionPool) getPool(DatabaseConnectionPool.class);
    }

    /**
     * Checks a connection out of this pool.
     */

    public PooledConnection getPooledConnection() throws DataAccessException {
        return (PooledConnection) getResource();
    }

   /*
    * Binds parameters to a PreparedStatement
    */
    private void bind(PreparedStatement ps, int index, Object value) throws DataAccessException {
        try {
            if (value == null)
                ps.setNull(index, Types.VARCHAR);
            else {
                if (value instanceof Integer)
                    ps.setObject(index, value, Types.INTEGER);
                else if (value instanceof String)
                    ps.setString(index, (String)value);
            }
        }
        catch (SQLException e) {
            // Only the message is kept; the SQLException itself is not passed on as the cause.
            throw new DataAccessException(e.getMessage());
        }
    }

    /**
     * Each call checks out its own connection and returns it to the pool, whether the update
     * succeeds or fails.
     */
    public void executeSQLUpdate(String query, Object[] params)
    throws DataAccessException {
        PooledConnection conn = null;
        PreparedStatement ps = null;
        try {
            conn = getPooledConnection();
            ps = conn.prepareStatement(query);
            // A null params array binds nothing, which suits queries that have no placeholders.
            if (params != null)
                for (int i = 0; i < params.length; i++) {
                    // JDBC parameter indexes start at 1, so params[0] binds to placeholder 1.
                    bind(ps, i + 1, params[i]);
                }
            ps.executeUpdate();
        }
        catch (Exception e) {
            throw new DataAccessException(e);
        }
        finally {
            // The statement is closed before the connection goes back, so a recycled connection
            // has no open statement left from this call.
            try {
                if (ps != null) ps.close();
                if (conn != null) recycleResource(conn);
            }
            catch (Exception e) {
                throw new DataAccessException(e);
            }
        }
    }

    /**
     * Runs the query text as given with no binding, so any values must already be part of the
     * string.
     */
    public void executeSQLUpdate(String query)
    throws DataAccessException {
        PooledConnection conn = null;
        Statement statement = null;
        try {
            conn = getPooledConnection();
            statement = conn.createStatement();
            statement.executeUpdate(query);
        }
        catch (Exception e) {
            throw new DataAccessException(e);
        }
        finally {
            try {
                if (statement != null) statement.close();
                if (conn != null) recycleResource(conn);
            }
            catch (Exception e) {
                throw new DataAccessException(e);
            }
        }
    }
}

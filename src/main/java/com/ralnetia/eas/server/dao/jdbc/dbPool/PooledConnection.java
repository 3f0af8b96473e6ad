/*
 * Wraps one JDBC connection so a resource pool can open it from its properties, test it and end
 * it; statements are created directly on the wrapped connection.
 */
package com.ralnetia.eas.server.dao.jdbc.dbPool;

import com.ralnetia.eas.server.dao.DataAccessException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * A JDBC connection in a DatabaseConnectionPool, opened with the eas.url, eas.user and
 * eas.password settings.
 */
public class PooledConnection implements Resource
{
    private Connection connection;

    public PooledConnection(Properties properties) throws DataAccessException
    {
        initialize(properties);
    }

    public void initialize(Properties p) throws DataAccessException
    {
        try {
            // A missing eas.url, eas.user or eas.password key passes null to DriverManager. SQL
            // errors are rethrown as DataAccessException, so creating the pooled resource fails.
            connection = DriverManager.getConnection(p.getProperty("eas.url"),
                p.getProperty("eas.user"), p.getProperty("eas.password"));
        } catch (SQLException e) {
            throw new DataAccessException(e);
        }
    }

    public void terminate() throws DataAccessException
    {
        try {
            close();
        } catch (SQLException e) {
            throw new DataAccessException(e);
        }
    }

    public boolean isValid() throws DataAccessException
    {
        try {
            // Valid means only that the connection was opened and is not marked closed; no query
            // is sent, so a connection dropped by the server but not yet marked closed still
            // counts as valid.
            return connection != null && !connection.isClosed();
        } catch (SQLException e) {
            throw new DataAccessException(e);
        }
    }

    public Statement createStatement() throws SQLException
    {
        return connection.createStatement();
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException
    {
        return connection.prepareStatement(sql);
    }

    public void close() throws SQLException
    {
        // terminate closes the connection through here.
        connection.close();
    }
}

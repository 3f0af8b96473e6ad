/*
 * Stores and reads product version records in the versions table through a shared
 * DatabaseConnectionPool, and renders them as XML through the inherited listXML. createDAO hands
 * out one instance that keeps the pool from its first call. Write methods build a parameterised
 * statement and let the pool's executeSQLUpdate check out a connection, bind the values, run the
 * statement and return the connection. retrieveVersions checks out its own connection, maps rows
 * to EASVersion and recycles the connection in finally.
 */
package com.ralnetia.eas.server.dao.jdbc;

import com.ralnetia.eas.server.EASVersion;
import com.ralnetia.eas.server.dao.DataAccessException;
import com.ralnetia.eas.server.dao.XMLVersionDAO;
import com.ralnetia.eas.server.dao.jdbc.dbPool.DatabaseConnectionPool;
import com.ralnetia.eas.server.dao.jdbc.dbPool.PooledConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class JdbcVersionDAO extends XMLVersionDAO  {
    private static JdbcVersionDAO dao = null;
    protected DatabaseConnectionPool pool = null;
    //Table name
     private final static String TABLE_NAME = "versions";
     /**
      * This column order fixes the placeholder order in addVersion and the column indexes 1 to 4
      * read back in retrieveVersions.
      */
     private final static String COLUMNS_NAMES ="product, version, license, notes";


    /**
     * Once the instance exists, later calls return it and ignore their pool argument, so every
     * caller shares the pool given first.
     */
    public static JdbcVersionDAO createDAO(DatabaseConnectionPool pool) {
                if (dao == null)
                    dao = new JdbcVersionDAO(pool);
                return dao;
               }

   private  JdbcVersionDAO(DatabaseConnectionPool pool) {
	   this.pool = pool;
   }

    public void addVersion(EASVersion version) throws DataAccessException {
      StringBuffer query = new StringBuffer("INSERT INTO ");
                query.append(TABLE_NAME);
                query.append(" (");
                query.append(COLUMNS_NAMES);
                query.append(") VALUES (?, ?, ?, ?)");
                // Values follow COLUMNS_NAMES order because executeSQLUpdate binds element i to
                // placeholder i + 1. A null field is bound as SQL NULL.
                Object[] values = new Object[] {version.getProduct(), version.getVersion(),

                                         version.getLicense(), version.getNotes() };
                try {
                pool.executeSQLUpdate(new String(query), values);
                }
                catch (Exception e) {
                    throw new DataAccessException(e);
                }
    }

    public ArrayList retrieveVersions(String company) throws DataAccessException{

        PooledConnection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        ArrayList versionList = null;

      StringBuffer query = new StringBuffer("SELECT ");
                query.append(COLUMNS_NAMES);
                query.append(" FROM ");
                query.append(TABLE_NAME);
                // With no company there is no WHERE clause, so every row is returned. The same
                // null test below decides whether parameter 1 is bound, which keeps the query and
                // the binding in step.
                if(company !=null)
                 query.append(" WHERE product= ?");
        try {
                conn = pool.getPooledConnection();
                ps = conn.prepareStatement(new String(query));
                if(company !=null)
                 ps.setString(1,company);
                rs = ps.executeQuery();

                /** Read each row into a version; the list stays null when there are no rows **/
                while (rs.next()) {
                   if(versionList==null)
                     versionList = new ArrayList();
                   String product = rs.getString(1);
                   String version = rs.getString(2);
                   String license = rs.getString(3);
                   String notes = rs.getString(4);
                   EASVersion _version = new EASVersion(product, version, license, notes);
                   versionList.add(_version);
                }

            }
            catch (SQLException sqle) {
                  throw new DataAccessException(sqle);
          }
            finally {
            // Closes the result set, then the statement, then hands the connection back to the
            // pool. An exception thrown here replaces any exception already leaving the try block.
            try {
               if (rs != null) rs.close();
               if (ps != null) ps.close();
               if (conn != null) pool.recycleResource(conn);
            }
            catch (Exception e) {
                throw new DataAccessException(e);
               }
           }

        return versionList;

    }
    public String displayVersions(String company) throws DataAccessException{

        ArrayList versionList = retrieveVersions(company);
        return listXML(versionList);

    }
    public void updateVersion(EASVersion version) throws DataAccessException{
        StringBuffer query = new StringBuffer("UPDATE ");
                query.append(TABLE_NAME);
                // This matches on product alone, so every row of that product changes. For
                // example, if one product has rows for versions 1.0 and 2.0, both get the new
                // version, license and notes.
                query.append(" SET version= ?, license= ?, notes= ?");
                query.append(" WHERE product = ?");

                // The three SET values come first and product comes last, matching the placeholder
                // order.
                Object[] values = new Object[] {version.getVersion(),
                                          version.getLicense(), version.getNotes(), version.getProduct()};
                try {
                    pool.executeSQLUpdate(new String(query), values);
                }
                catch (Exception e) {
                    throw new DataAccessException(e);
                }
    }

    public void deleteVersion(EASVersion version) throws DataAccessException {
        StringBuffer query = new StringBuffer("DELETE FROM ");
                query.append(TABLE_NAME);
                // Both product and version must match, so only that version's row of the product
                // is removed.
                query.append(" WHERE product= ? AND version= ?");

                Object[] values = new Object[] {version.getProduct(), version.getVersion()};
                try {
                    pool.executeSQLUpdate(new String(query), values);
                }
                catch (Exception e) {
                    throw new DataAccessException(e);
                }
    }
}

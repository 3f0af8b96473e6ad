/*
 * Builds and caches a single JDBC-backed factory that hands out DAO objects sharing one
 * DatabaseConnectionPool. createFactory normalises the connection properties, loads the driver
 * class and constructs the factory only on the first successful call. The constructor reuses an
 * existing pool or creates one from the properties. Each create method passes that pool to the
 * matching DAO's createDAO, and stopFactory closes the pool's connections.
 */
package com.ralnetia.eas.server.dao.jdbc;

import com.ralnetia.eas.server.dao.DataAccessException;
import com.ralnetia.eas.server.dao.RegistryDAOFactory;
import com.ralnetia.eas.server.dao.ReplicationDAO;
import com.ralnetia.eas.server.dao.ServerDAO;
import com.ralnetia.eas.server.dao.ServerLogDAO;
import com.ralnetia.eas.server.dao.UserDAO;
import com.ralnetia.eas.server.dao.VersionDAO;
import com.ralnetia.eas.server.dao.WorkStatusDAO;
import com.ralnetia.eas.server.dao.jdbc.dbPool.DatabaseConnectionPool;
import com.ralnetia.eas.server.dbms.dbmsUtils;

import java.util.Properties;

public class JdbcRegistryDAOFactory extends RegistryDAOFactory
{
  protected DatabaseConnectionPool pool;
     protected static ClassLoader driverLoader = null;
     protected static JdbcRegistryDAOFactory factory = null;

     /**
      * eas.database must be set, since equalsIgnoreCase is called on it. When it is embedded, the
      * caller's Properties object is overwritten with fixed driver, URL, user, password and test
      * statement values. Only the first successful construction is kept, so later calls return
      * that instance whatever params they pass. A constructor failure is printed and null is
      * returned, which leaves factory null so the next call tries again.
      */
     public static JdbcRegistryDAOFactory createFactory(Properties params)
         throws DataAccessException {
         String drivername = params.getProperty("eas.driver");
         String driverClassArchive = params.getProperty("eas.jarArchive");
         String eas_database = params.getProperty("eas.database");
         if (eas_database.equalsIgnoreCase("embedded")){
             drivername = "com.pointbase.jdbc.jdbcUniversalDriver";
             driverClassArchive = null;
             params.setProperty("eas.driver", drivername);
             params.setProperty("eas.url", dbmsUtils.JDBC_URL_BASIC);
             params.setProperty("eas.user", "eas");
             params.setProperty("eas.password", "<EMBEDDED_DB_PASSWORD>");
             params.setProperty("eas.testStatement", "select * from users");
        }
        try {
            Class.forName("com.ralnetia.eas.server.EASDriver");
           }
         catch (Exception e) {
             throw new DataAccessException(e);
           }
           if (factory == null) {
               try {
                   factory = new JdbcRegistryDAOFactory(params);
               }
              catch (Exception e) {
          e.printStackTrace();
        }
      }
      return factory;
    }
  private JdbcRegistryDAOFactory(Properties params)
     throws DataAccessException {
    // eas.maxconn must hold an integer; a missing or non-numeric value throws here and, through
    // createFactory, ends in a printed stack trace and a null factory. A new pool is built only
    // when none exists yet, and its third argument evaluates to 120000.
    int maxconn = Integer.valueOf(params.getProperty("eas.maxconn")).intValue();

    try {
      pool = DatabaseConnectionPool.getDatabaseConnectionPool();
      if (pool == null) {
        pool = new DatabaseConnectionPool(params, maxconn,
                                          2 * 60 * 1000);
      }
    }
    catch (DataAccessException ex) {
      throw new DataAccessException(ex);
    }
  }

  /**
   * Does not clear the static factory, so a later createFactory call returns this same object.
   */
  public void stopFactory() {
    if (pool != null)
      pool.closeAll();
  }

  public UserDAO createUserDAO()
  {
    UserDAO dao = null;
    dao = JdbcUserDAO.createDAO(pool);
    return dao;
  }

  public VersionDAO createVersionDAO() {
    VersionDAO dao = null;
    dao = JdbcVersionDAO.createDAO(pool);
    return dao;
  }

  public ServerDAO createServerDAO()
  {
    ServerDAO dao = null;
    dao = JdbcServerDAO.createDAO(pool);
    return dao;
    }

  public ReplicationDAO createReplicationDAO() {
  ReplicationDAO dao = null;
  dao = JdbcReplicationDAO.createDAO(pool);
  return dao;
  }

  public ServerLogDAO createServerLogDAO() {
    ServerLogDAO dao = null;
    dao = JdbcServerLogDAO.createDAO(pool);
    return dao;
  }
      public WorkStatusDAO createWorkStatusDAO(){
     WorkStatusDAO dao = null;
     dao = JdbcWorkStatusDAO.createDAO(pool);
     return dao;
       }
 }

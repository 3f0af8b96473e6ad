/*
 * Builds the PointBase repository, where IDENTITY columns generate keys in place of sequences and
 * triggers. The constructor writes the eas connection settings into the shared properties and
 * fills the inherited CREATE_TABLES and INSERT_TABLES arrays. setUp tries to connect with those
 * settings. If that fails, it calls createDB, which reconnects as the public account to create the
 * eas user and schema. A fresh instance then restores the eas settings, creates the tables and
 * inserts the seed rows.
 */
package com.ralnetia.eas.server.dbms;

import com.ralnetia.eas.server.dao.DataAccessException;
import com.ralnetia.eas.server.dao.jdbc.dbPool.PooledConnection;

import java.sql.Statement;
import java.util.Properties;

/**
 * This class extends InitJDBC by creating a database using PointBase
 * @see InitJDBC
 */
public class InitPointBase extends InitJDBC {

    /**
     * Run by createDB while connected as public. The password here must match the eas.password
     * that the constructor sets, or later connections as eas cannot log in.
     */
    private static final String CreateUserEAS =
            "create user eas password changeme";

    /**
     * Names eas as the owner, so CreateUserEAS has to run before it.
     */
    private static final String CreateSchemaEAS =
            "create schema eas authorization eas";

    /**
     * IDENTITY makes the database assign serverId on insert, so no sequence or trigger is needed.
     */
    private static final String CREATE_TABLE_SERVERS =
            "CREATE TABLE all_servers (" +
            "serverId         integer         IDENTITY NOT NULL," +
            "name             varchar2(128)   NOT NULL," +
            "serverType       varchar2(128)   NOT NULL," +
            "sessionType      varchar2(100)           ," +
            "primary key (serverId))";

    private static final String CREATE_TABLE_REPLICATION =
            "CREATE TABLE eas_replication (" +
            "server           varchar2(128)   NOT NULL," +
            "URL              varchar2(128)   NOT NULL," +
            "username         varchar2(128)   NOT NULL," +
            "password         varchar2(128)           " +
            ")";

    private static final String createServerLogDetail =
            "create table ServerLogDetail("+
            "logId\tint not null,"+
            "serverName varchar2(128) not null,"+
            "appName varchar2(128) default null,"+
            "dbName varchar2(128) default null,"+
            "userName varchar2(32) default null,"+
            "entryDate timestamp not null,"+
            "msgType varchar2(16) not null,"+
            "msgNumber varchar2(16) not null,"+
            "msgText varchar2(1024) default null)";

    /**
     * logId is an identity key, so the seed row in insertServerLogID supplies no value for it.
     */
    private static final String createServerLogID =
            "create table ServerLogID("+
            "logId\t int  identity primary key,"+
            "userName varchar2(32) not null,"+
            "machineName varchar2(128) not null,"+
            "appName varchar2(128) default null,"+
            "fileName varchar2(128) default null,"+
            "startDate timestamp default CURRENT_TIMESTAMP,"+
            "endDate timestamp default CURRENT_TIMESTAMP,"+
            "parseDate timestamp default CURRENT_TIMESTAMP,"+
            "msgCount decimal default 0)";

    /**
     * Has no column list, so the values are matched to the table's columns by position.
     */
    private static final String insertServerLogID =
            "insert into serverlogid values ('init','init','init','init', current_timestamp, current_timestamp, current_timestamp, 0)";

    private static final String CREATE_TABLE_USERSERVERS =
            "CREATE TABLE user_ralnetia_servers (" +
            "userId            integer          NOT NULL," +
            "serverName        varchar2(128)    NOT NULL," +
            "serverLogin       varchar2(32)     NOT NULL," +
            "serverPassword    varchar2(128)            ," +
            "externalLogin     varchar2(8)             ," +
            "sessionType       varchar2(100)            " +
            ")";

    /**
     * userId is an identity column that the database assigns on insert.
     */
    private static final String CREATE_TABLE_USERS =
            "CREATE TABLE users (" +
            "userId           integer         IDENTITY NOT NULL," +
            "username         varchar2(32)    NOT NULL," +
            "password         varchar2(32)    NOT NULL," +
            "supervisor       varchar2(8)             ," +
            "fullName         varchar2(128)           ," +
            "email            varchar2(128)           ," +
            "roles            varchar2(32)            ," +
            "external         varchar2(8)             ," +
            "primary key (userId))";

    private static final String INSERT_ADMIN =
            "INSERT INTO users " +
            "VALUES " +
            "('admin', 'password', 'true', 'EAS Administrator', " +
            "'[admin@yourcompany.com]', 'roles', 'false')";

     /**
      * The declared blob(32K) size limits how large each stored profile value can be.
      */
     private static final String CREATE_TABLE_USER_PROFILE =
            "CREATE TABLE user_profile (" +
            "userId           integer         NOT NULL," +
            "dataType         varchar2(32)    NOT NULL," +
            "data             blob(32K)       DEFAULT NULL" +
            ")";

    private static final String CREATE_TABLE_VERSIONS =
            "CREATE TABLE versions (" +
            "product          varchar2(128)    NOT NULL," +
            "version          varchar2(32)     NOT NULL," +
            "license          varchar2(128)    DEFAULT NULL," +
            "notes            varchar2(128)    DEFAULT NULL," +
            "installed_date   timestamp        DEFAULT CURRENT_TIMESTAMP," +
            "primary key (product)" +
            ")";

    private static final String INSERT_VERSIONS =
            "INSERT INTO versions " +
            "(product, version, license, notes) " +
            "VALUES " +
            "('eas_server','6.5.1','beta1','beta version')";

    private static final String CREATE_TABLE_WORK_STATUS =
            "CREATE TABLE work_status ( " +
            "workId           varchar2(128)    NOT NULL," +
            "username         varchar2(32)     NOT NULL," +
            "command          varchar2(128)            ," +
            "startTime        varchar2(128)            ," +
            "endTime          varchar2(128)            ," +
            "status           varchar2(128)            ," +
            "primary key (workId)" +
            ")";

    /**
     * Writes the eas connection settings into the caller's own Properties object and overwrites
     * any values already there. setUp relies on this to undo the public-account settings that
     * createDB leaves behind.
     */
    public InitPointBase(Properties props) {
        super();
        this.props = props;
        this.props.setProperty("eas.jarArchive", "");
        this.props.setProperty("eas.driver", "com.pointbase.jdbc.jdbcUniversalDriver");
        this.props.setProperty("eas.url", dbmsUtils.JDBC_URL_BASIC);
        this.props.setProperty("eas.user", "eas");
        this.props.setProperty("eas.password", "changeme");

        this.props.setProperty("eas.testStatement", "select * from users");

        // Only tables are listed, because IDENTITY columns take the place of the sequences and
        // triggers the Oracle list needs.
        CREATE_TABLES = new String[] {
            CREATE_TABLE_USERS,
            CREATE_TABLE_USERSERVERS,
            CREATE_TABLE_WORK_STATUS,
            CREATE_TABLE_SERVERS,
            CREATE_TABLE_VERSIONS,
            CREATE_TABLE_REPLICATION,
            CREATE_TABLE_USER_PROFILE,
            createServerLogID,
            createServerLogDetail
        };

        INSERT_TABLES = new String[] {
            INSERT_VERSIONS,
            INSERT_ADMIN,
            insertServerLogID
        };
    }

    /**
     * Connects as public through the inherited initialize and pool, then creates the eas user and
     * schema. Any failure is only printed, so the caller carries on even if nothing was created.
     */
    public void createDB() {

        PooledConnection connection = null;
        Statement statement = null;

        // These changes stay in the shared Properties after this method returns, whether or not
        // creation worked.
        props.setProperty("eas.url", dbmsUtils.JDBC_URL_NEW_DB);
        props.setProperty("eas.user", "public");
        props.setProperty("eas.password", "public");

        try {
            initialize();
            connection = pool.getPooledConnection();
            statement = connection.createStatement();

            // The user has to exist before the schema that names it as owner.
            statement.executeUpdate(CreateUserEAS);
            statement.executeUpdate(CreateSchemaEAS);

            System.out.println("INFO>>> eas repository successfully created");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }

                // pool.closeAll runs only when a connection was actually obtained.
                if (connection != null){
                    connection.close();
                    pool.closeAll();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // return true if database already exists
    public boolean setUp() throws DataAccessException {
        // A successful initialize is taken to mean the repository exists. Any exception, whatever
        // its cause, sends control to the creation branch.
        try {
            // test if eas database exist, i.e. if we can connect to it 
            initialize();  
            // we could connect to eas database
            System.out.println("INFO>>> eas database already exist");
            // Releases what the successful check opened before reporting true.
            cleanUp();
            return true;
        } catch (Exception e) {
            // create database eas
            System.out.println("INFO>>> creating eas repository");
            // createDB swallows its own errors. If the user or schema was not made, the initialize
            // on the next instance fails and is reported as a DataAccessException.
            createDB();
            // A new instance is needed because its constructor resets eas.url, eas.user and
            // eas.password, replacing the public-account values that createDB left in props. For
            // example, eas.url goes from JDBC_URL_NEW_DB back to JDBC_URL_BASIC.
            InitJDBC initDB = new InitPointBase(props);
            try {
                initDB.initialize();
                // Tables are created before the inserts that fill them. Both calls use this
                // instance's arrays, which hold the same statements the new instance built.
                initDB.createTables(CREATE_TABLES);
                initDB.insertTables(INSERT_TABLES);
            } catch (Exception ex) {
                // Only the message is carried over; the caught exception is not attached as the
                // cause.
                throw new DataAccessException("Exception " + ex.getMessage());
            } finally {
                    // Runs on both success and failure, so the new instance's resources are
                    // released before returning or throwing.
                    initDB.cleanUp();
            }
            // false tells the caller that the repository had to be created during this call.
            return false;
        }
    }
}

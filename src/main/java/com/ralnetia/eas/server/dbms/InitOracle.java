/*
 * Supplies the Oracle form of the repository schema to InitJDBC. The constructor keeps the given
 * properties and fills the inherited CREATE_TABLES and INSERT_TABLES arrays with DDL statements
 * and seed rows. The tables here declare plain numeric keys, so each generated key (serverId,
 * logId, userId) comes from a sequence that a BEFORE INSERT trigger reads. The statement list
 * therefore runs tables first, then sequences, then triggers. The seed inserts leave the key
 * columns out so the triggers supply them.
 */
package com.ralnetia.eas.server.dbms;

import java.util.Properties;

/**
 * <b>This class extends InitJDBC by creating a database using Oracle</b>
 *
 * @see InitJDBC
 */
public class InitOracle extends InitJDBC {

    /**
     * serverId has no default of its own; CREATE_TRIGGER_INSERT_ALLSERVERS fills it from
     * seq_serverId, so inserts may leave it out.
     */
    private static final String CREATE_TABLE_SERVERS =
            "CREATE TABLE all_servers (" +
            "serverId         number                  ," +
            "name             varchar2(128)   NOT NULL," +
            "serverType       varchar2(128)   NOT NULL," +
            "sessionType      varchar2(100)           ," +
            "primary key (serverId))";

    private static final String CREATE_SEQUENCE_SERVERID =
            "CREATE SEQUENCE seq_serverId";

    /**
     * Fires for every inserted row and sets :NEW.serverId to the next sequence value, replacing
     * any value the insert supplied. It names both all_servers and seq_serverId, so it is listed
     * after both in the constructor's array.
     */
    private static final String CREATE_TRIGGER_INSERT_ALLSERVERS =
            "CREATE OR REPLACE TRIGGER insert_all_servers "+
            "BEFORE INSERT ON all_servers "+
            "FOR EACH ROW "+
            "BEGIN "+
            "    SELECT seq_serverId.NEXTVAL INTO :NEW.serverId from dual; "+
            "END;";

    /**
     * No primary key is declared, so duplicate rows for the same server are accepted.
     */
    private static final String CREATE_TABLE_REPLICATION =
            "CREATE TABLE eas_replication (" +
            "server           varchar2(128)   NOT NULL," +
            "URL              varchar2(128)   NOT NULL," +
            "username         varchar2(128)   NOT NULL," +
            "password         varchar2(128)           " +
            ")";

    /**
     * logId is a plain int with no key or foreign-key constraint, and no trigger fills it, so
     * whoever inserts a row must supply it.
     */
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
     * logId is the primary key and is filled by insert_ServerLogID from seq_logId. The three dates
     * and msgCount fall back to their defaults when an insert leaves them out.
     */
    private static final String createServerLogID =
            "create table ServerLogID("+
            "logId\t number primary key,"+
            "userName varchar2(32) not null,"+
            "machineName varchar2(128) not null,"+
            "appName varchar2(128) default null,"+
            "fileName varchar2(128) default null,"+
            "startDate timestamp default CURRENT_TIMESTAMP,"+
            "endDate timestamp default CURRENT_TIMESTAMP,"+
            "parseDate timestamp default CURRENT_TIMESTAMP,"+
            "msgCount decimal default 0)";

    /**
     * Seeds one placeholder row. The column list leaves out logId so the trigger assigns it; on a
     * new seq_logId, which starts at 1, that row gets logId 1.
     */
    private static final String insertServerLogID =
            "insert into ServerLogID (userName, machineName, appName, fileName, startDate, endDate, parseDate, msgCount) " +
            "values ('init','init','init','init', current_timestamp, current_timestamp, current_timestamp, 0)";

    private static final String CREATE_SEQUENCE_SERVERLOGID =
            "CREATE SEQUENCE seq_logId";

    private static final String CREATE_TRIGGER_INSERT_SERVERLOGID =
            "CREATE OR REPLACE TRIGGER insert_ServerLogID "+
            "BEFORE INSERT ON ServerLogID "+
            "FOR EACH ROW "+
            "BEGIN "+
            "    SELECT seq_logId.NEXTVAL INTO :NEW.logId from dual; "+
            "END;";

    /**
     * Links a userId to a server login, but no key is declared here, so the same user and server
     * pair may be stored more than once.
     */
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
     * userId is generated by insert_users from seq_userId, so inserts list only the other columns.
     */
    private static final String CREATE_TABLE_USERS =
            "CREATE TABLE users (" +
            "userId           number                  ," +
            "username         varchar2(32)    NOT NULL," +
            "password         varchar2(32)    NOT NULL," +
            "supervisor       varchar2(8)             ," +
            "fullName         varchar2(128)           ," +
            "email            varchar2(128)           ," +
            "roles            varchar2(32)            ," +
            "external         varchar2(8)             ," +
            "primary key (userId))";

    private static final String CREATE_SEQUENCE_USERID =
            "CREATE SEQUENCE seq_userId";

    private static final String CREATE_TRIGGER_INSERT_USERS =
            "CREATE OR REPLACE TRIGGER insert_users "+
            "BEFORE INSERT ON users "+
            "FOR EACH ROW "+
            "BEGIN "+
            "    SELECT seq_userId.NEXTVAL INTO :NEW.userId from dual; "+
            "END;";

    /**
     * Seeds the first account. userId is left out so the trigger fills it, which gives 1 on a
     * freshly created seq_userId.
     */
    private static final String INSERT_ADMIN =
            "INSERT INTO users " +
            "(username, password, supervisor, fullName, email, roles, external) " +
            "VALUES " +
            "('admin', 'password', 'true', 'EAS Administrator', 'eas@company.example', 'roles', 'false')";

     /**
      * No key is declared here, so one user may hold several rows, even with the same dataType.
      */
     private static final String CREATE_TABLE_USER_PROFILE =
            "CREATE TABLE user_profile (" +
            "userId           integer         NOT NULL," +
            "dataType         varchar2(32)    NOT NULL," +
            "data             blob            DEFAULT NULL" +
            ")";

    /**
     * product is the primary key, so INSERT_VERSIONS succeeds only once per database; a second run
     * fails on the duplicate key.
     */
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

    /**
     * workId is the key, and startTime and endTime are stored as text of up to 128 characters, not
     * as timestamps.
     */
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
     * Stores the given Properties as they are; unlike the PointBase variant, no connection
     * settings are written here.
     */
    public InitOracle(Properties props) {
        super();
        this.props = props;

        // Order matters here: every table comes before the sequences, and each trigger comes after
        // the table and the sequence it names.
        CREATE_TABLES = new String[] {
            CREATE_TABLE_USERS,
            CREATE_TABLE_USERSERVERS, 
            CREATE_TABLE_WORK_STATUS,
            CREATE_TABLE_SERVERS,
            CREATE_TABLE_VERSIONS,
            CREATE_TABLE_REPLICATION,
            CREATE_TABLE_USER_PROFILE,
            createServerLogID,
            createServerLogDetail,
            CREATE_SEQUENCE_SERVERID,
            CREATE_SEQUENCE_SERVERLOGID,
            CREATE_SEQUENCE_USERID,
            CREATE_TRIGGER_INSERT_ALLSERVERS,
            CREATE_TRIGGER_INSERT_SERVERLOGID,
            CREATE_TRIGGER_INSERT_USERS
        };
        // These rows depend on the triggers above for their keys, so they can only succeed once
        // CREATE_TABLES has been run.
        INSERT_TABLES = new String[] {
            INSERT_VERSIONS,
            INSERT_ADMIN,
            insertServerLogID
        };
    }
}

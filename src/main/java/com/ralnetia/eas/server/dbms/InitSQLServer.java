/*
 * Supplies SQL Server DDL and seed rows to the InitJDBC base class. The constructor stores the
 * given properties and fills the inherited CREATE_TABLES and INSERT_TABLES arrays with the
 * statements below. Tables use nvarchar text and IDENTITY keys, and two of the seed inserts rely
 * on SQL Server skipping the identity column when no column list is given.
 */
package com.ralnetia.eas.server.dbms;

import java.util.Properties;

public class InitSQLServer extends InitJDBC {

	/**
	 * serverId is generated by IDENTITY, so inserts into all_servers must leave it out.
	 */
	private static final String CREATE_TABLE_SERVERS = "CREATE TABLE all_servers (serverId         integer         IDENTITY NOT NULL,name             nvarchar(128)    NOT NULL,serverType       nvarchar(128)    NOT NULL,sessionType      nvarchar(100)            ,primary key (serverId))";
	private static final String CREATE_TABLE_REPLICATION = "CREATE TABLE eas_replication (server           nvarchar(128)    NOT NULL,URL              nvarchar(128)    NOT NULL,username         nvarchar(128)    NOT NULL,password         nvarchar(128)            )";
	/**
	 * logId here has no IDENTITY, so every insert into ServerLogDetail must supply it explicitly.
	 */
	private static final String createServerLogDetail = "create table ServerLogDetail(logId\tint not null,serverName nvarchar(128) not null,appName nvarchar(128) default null,dbName nvarchar(128) default null,userName nvarchar(32) default null,entryDate datetime not null,msgType nvarchar(16) not null,msgNumber nvarchar(16) not null,msgText nvarchar(1024) default null)";
	private static final String createServerLogID = "create table ServerLogID(logId\t int  identity primary key,userName nvarchar(32) not null,machineName nvarchar(128) not null,appName nvarchar(128) default null,fileName nvarchar(128) default null,startDate datetime default CURRENT_TIMESTAMP,endDate datetime default CURRENT_TIMESTAMP,parseDate datetime default CURRENT_TIMESTAMP,msgCount decimal default 0)";
	/**
	 * No column list is given, so ServerLogID's nine columns get only eight values. This works
	 * because SQL Server fills the IDENTITY logId itself and maps the values in declared order,
	 * from userName through msgCount.
	 */
	private static final String insertServerLogID = "insert into ServerLogID values ('demo','demo','demo','demo', current_timestamp, current_timestamp, current_timestamp, 0)";
	private static final String CREATE_TABLE_USERSERVERS = "CREATE TABLE user_ralnetia_servers (userId            integer          NOT NULL,serverName        nvarchar(128)     NOT NULL,serverLogin       nvarchar(32)      NOT NULL,serverPassword    nvarchar(128)             ,externalLogin      nvarchar(8)             ,sessionType       nvarchar(100)             )";
	private static final String CREATE_TABLE_USERS = "CREATE TABLE users (userId           integer         IDENTITY NOT NULL,username         nvarchar(32)    NOT NULL,password         nvarchar(32)    NOT NULL,supervisor       nvarchar(8)             ,fullName         nvarchar(128)           ,email            nvarchar(128)           ,roles            nvarchar(32)            ,external         nvarchar(8)             ,primary key (userId))";
	/**
	 * This follows the same pattern as the log seed: users has eight columns and seven values are
	 * listed. Once userId is taken by IDENTITY, they map in order to username through external, so
	 * adding or reordering a column in CREATE_TABLE_USERS breaks this insert.
	 */
	private static final String INSERT_ADMIN = "INSERT INTO users VALUES ('admin', 'password', 'true', 'EAS Administrator', 'admin@mail.example', 'roles', 'false')";
	private static final String CREATE_TABLE_USER_PROFILE = "CREATE TABLE user_profile (userId           integer         NOT NULL,dataType         nvarchar(32)    NOT NULL,data             image           DEFAULT NULL)";
	/**
	 * product is the primary key, so each product can have only one row, and running
	 * INSERT_VERSIONS a second time against the same table fails with a duplicate key.
	 */
	private static final String CREATE_TABLE_VERSIONS = "CREATE TABLE versions (product          nvarchar(128)     NOT NULL,version          nvarchar(32)      NOT NULL,license          nvarchar(128)     DEFAULT NULL,notes            nvarchar(128)     DEFAULT NULL,installed_date   timestamp         DEFAULT CURRENT_TIMESTAMP,primary key (product))";
	/**
	 * The column list leaves out installed_date so that its default applies.
	 */
	private static final String INSERT_VERSIONS = "INSERT INTO versions (product, version, license, notes) VALUES ('eas_server','6.5.1','beta1','beta version')";
	private static final String CREATE_TABLE_WORK_STATUS = "CREATE TABLE work_status ( workId           nvarchar(128)     NOT NULL,username         nvarchar(32)      NOT NULL,command          nvarchar(128)             ,startTime        nvarchar(128)             ,endTime          nvarchar(128)             ,status           nvarchar(128)             ,primary key (workId))";
	
	public InitSQLServer(Properties props) {
		this.props = props;
		// Order kept as listed; no foreign keys are declared, so it does not enforce dependencies,
		// but user_ralnetia_servers and user_profile refer to users.userId by value only.
		CREATE_TABLES = new String[] {CREATE_TABLE_USERS,
				CREATE_TABLE_USERSERVERS,
				CREATE_TABLE_WORK_STATUS,
				CREATE_TABLE_SERVERS,
				CREATE_TABLE_VERSIONS,
				CREATE_TABLE_REPLICATION,
				CREATE_TABLE_USER_PROFILE,
				createServerLogID,
				createServerLogDetail};

		// Each insert targets a table from CREATE_TABLES. The constructor only fills these arrays
		// and executes none of the statements.
		INSERT_TABLES = new String[] {INSERT_VERSIONS, INSERT_ADMIN,insertServerLogID};
	}
	
}

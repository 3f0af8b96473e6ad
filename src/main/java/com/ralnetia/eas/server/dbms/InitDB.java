/*
 * Holds SQL statements that define the EAS tables and seed rows, and a main that prepares a
 * database. main reads dao.properties, loads the EASDriver class, decrypts eas.password and stores
 * the plain value back into the same Properties, then builds the InitJDBC subclass named by
 * eas.database. When setUp returns false, it imports the file that ExportDB writes. Both exit
 * points call System.exit with status 0.
 */
package com.ralnetia.eas.server.dbms;

import com.ralnetia.eas.utils.Encryption;
import com.ralnetia.eas.utils.PropertyManager;

import java.util.Properties;

public class InitDB {

	private static final String createUserEAS = "create user eas password CHANGE_ME";
	private static final String createSchemaEAS = "create schema eas authorization eas";
	/**
	 * product is the primary key, so versions holds one row per product; ExportDB reads the
	 * version from its second column.
	 */
	private static final String createVersions =
			"create table versions(" +
					"product varchar2(128) not null," +
					"version varchar2(32) not null," +
					"license varchar2(128) default null," +
					"notes varchar2(128) default null," +
					"installed_date timestamp default CURRENT_TIMESTAMP," +
					"constraint pk_versions primary key (product))";
	/**
	 * The seeded version is 6.5.0, which ExportDB handles like any value other than 6.5.1, reading
	 * the older table layout.
	 */
	private static final String insertVersions =
			"INSERT INTO versions (product, version, license, notes) " +
					"VALUES ('eas_server','6.5.0','beta1','beta version')";


	private static final String createAllServer =
			"create table All_Server(" +
					"\tMachineName001 " +
					"\tvarchar2(256)," +
					"\tSessionType002 " +
					"\tvarchar2(64))";

	/**
	 * ExportDB reads this table by position: column 2 as user name, 3 as password and 4 as the
	 * supervisor flag, which counts as set only when it equals true ignoring case.
	 */
	private static final String createAuthentication =
			"create table Authentication (" +
					"Users001 varchar2(8)," +
					"UserName002 varchar2(32)," +
					"\tPassword002\tvarchar2(100)," +
					"\tSupervisor002\tvarchar2(8))";

	private static final String createAuthenticationIndex =
			"create index Authentication_UserName on Authentication(UserName002) index pagesize 16K";

	// Eas password is "password"
	private static final String insertAdmin =
			"INSERT INTO Authentication " +
					"(Users001, UserName002, Password002, Supervisor002) " +
					"VALUES (" +
					"'','admin','password','true')";

	/**
	 * ExportDB reads this table by position, taking column 1 as the user name it matches against
	 * exported users.
	 */
	private static final String createUserServer =
			"create table User_Server(" +
					"U_User001 varchar2(32)," +
					"U_MachineName002 varchar2(128), " +
					"MachineUserName003\tvarchar2(32)," +
					"MachinePassword003\tvarchar2(128)," +
					"SessionType003 varchar2(100))";

	private static final String createUserServerIndex =
			"create index User_Server_UserName on User_Server(U_User001) index pagesize 16K";

	private static final String createWorkStatus =
			"create table Work_Status(" +
					"W_User001\tvarchar2(32)," +
					"ObjectID002 varchar2(128)," +
					"CommandName003 varchar2(128)," +
					"StartTime003 varchar2(128)," +
					"EndTime003 varchar2(128)," +
					"Status003 varchar2(128))";

	private static final String createReplication =
			"create table Replication(" +
					"R_Server001 varchar2(128)," +
					"R_URL002 varchar2(128)," +
					"R_User002 varchar2(128)," +
					"R_Password002 varchar2(128))";


	/**
	 * logId is the primary key, so each log id holds a single profile row whatever its datatype.
	 */
	private static final String createUserProfile =
			"create table UserProfile(" +
					"logId\tint primary key," +
					"datatype int not null, " +
					"data blob[32k] default null)";

	private static final String createUserProfileIndex =
			"create index UserProfile_logId_datatype on UserProfile(logId, datatype) index pagesize 16K";

	/**
	 * logId is the key whose maximum GetLogId.NextLogId reads and increments to produce the next
	 * id.
	 */
	private static final String createServerLogID =
			"create table ServerLogID(" +
					"logId\t int  primary key," +
					"userName varchar2(32) not null," +
					"machineName varchar2(128) not null," +
					"appName varchar2(128) default null," +
					"fileName varchar2(32) default null," +
					"startDate timestamp default CURRENT_TIMESTAMP," +
					"endDate timestamp default CURRENT_TIMESTAMP," +
					"parseDate timestamp default CURRENT_TIMESTAMP," +
					"msgCount decimal default 0)";

	private static final String createServerLogIDIndex =
			"create index ServerLogID_logId on ServerLogID(logId) index pagesize 16K";

	/**
	 * No primary key is declared, so many detail rows may share one logId from ServerLogID.
	 */
	private static final String createServerLogDetail =
			"create table ServerLogDetail(" +
					"logId\tint not null," +
					"serverName varchar2(128) not null," +
					"appName varchar2(128) default null," +
					"dbName varchar2(128) default null," +
					"userName varchar2(32) default null," +
					"entryDate timestamp not null," +
					"msgType varchar2(16) not null," +
					"msgNumber varchar2(16) not null," +
					"msgText varchar2(1024) default null)";

	private static final String createServerLogDetailIndex =
			"create index ServerLogDetail_Id_MsgType on ServerLogDetail(logId, msgType) index pagesize 16K";

	//NEED TO SET UP ALIAS GetLogId for com.ralnetia.eas.server.dbms.GetLogId
	private static final String createGetLogIDFunc =
			"create function NextLogId() returns integer language java " +
					"reads sql data external name \"com.ralnetia.eas.server.dbms.GetLogId::NextLogId\" " +
					"parameter style sql";

	/**
	 * Seeds a row with logId 0, so the first call to GetLogId.NextLogId returns 1.
	 */
	private static final String insertServerLogID =
			"insert into serverlogid values (0,'jdoe','jdoe','jdoe','jdoe', " +
					"current_timestamp, current_timestamp, current_timestamp, 0)";

	private static final String createUserEmailSettings =
			"create table User_Email(" +
					"E_User001 varchar2(32), " +
					"FullName varchar2(128), " +
					"EmailAddress varchar2(128))";

	private static final String createUserEmailIndex =
			"create index User_Email_UserName on User_Email(E_User001) index pagesize 16K";

	private static final String insertUserEmailSettings =
			"insert into User_Email " +
					"(E_User001, FullName, EmailAddress) " +
					"values ('admin', 'eas administrator', '[admin@yourcompany.example]')";



	/**
	 * Assigned in main from eas.database; a name matching none of the five branches leaves it
	 * null, so the setUp call throws and the catch prints the trace.
	 */
	private static InitJDBC db = null;

	public static void main(String[] args) {

		Properties prop = PropertyManager.getPropertySet("server", "dao.properties");
		// eas.password is stored encrypted; its decrypted form replaces it in prop, and prop is
		// what each Init subclass constructor below receives.
		String password = prop.getProperty("eas.password");
		String database = prop.getProperty("eas.database");

		try {

			Class.forName("com.ralnetia.eas.server.EASDriver");
			Encryption passCrypt = new Encryption();
			password = passCrypt.decrypt(password);
			prop.setProperty("eas.password", password);

		} catch (Exception e) {
			// A driver class that fails to load or a password that fails to decrypt ends the
			// program here, with status 0.
			System.out.println("Error in Data Access property file!");
			System.exit(0);
		}

		JDBCImplementation dbimpl = null;

		if ("embedded".equalsIgnoreCase(database)) {
			db = new InitPointBase(prop);
		} else if ("mysql".equalsIgnoreCase(database)) {
			db = new InitMySQL(prop);
		} else if ("ms sql server".equalsIgnoreCase(database)) {
			db = new InitSQLServer(prop);
		} else if ("db2".equalsIgnoreCase(database)) {
			db = new InitDB2(prop);
		} else if ("oracle".equalsIgnoreCase(database)) {
			db = new InitOracle(prop);
		}

		try {
			// When setUp returns false, the data in dbmsUtils.JDBC_EXPORT_FILE, the file ExportDB
			// writes, is imported into the new database.
			if (!db.setUp()) {
				db.importFromFile(dbmsUtils.JDBC_EXPORT_FILE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}


}

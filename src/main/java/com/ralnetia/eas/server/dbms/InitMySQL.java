/*
 * Sets up a MySQL eas repository, supplying the table DDL and seed inserts that the inherited
 * create and insert steps run. setUp first tries to open the pool with the caller's props. If that
 * fails, createDB logs in as root on the server's mysql schema, creates the eas database and
 * grants the eas account, and a fresh InitMySQL then builds the tables with the caller's props.
 * createDB temporarily rewrites eas.url, eas.user and eas.password in the props object it shares
 * with the caller and puts them back in its finally block.
 */
package com.ralnetia.eas.server.dbms;

import com.ralnetia.eas.server.dao.DataAccessException;
import com.ralnetia.eas.server.dao.jdbc.dbPool.PooledConnection;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Properties;

public class InitMySQL extends InitJDBC {

	/**
	 * Run as root against the mysql schema during createDB; it sets root's password to the
	 * configured eas.rootPassword, the one createDB logs in with.
	 */
	private static final String CHANGEROOTPW = "ALTER USER root@localhost IDENTIFIED BY ?";
	private static final String USEEASDB = "use eas" ;
	private static final String FLUSHDB = "FLUSH PRIVILEGES" ;
	private static final String CREATEDBEAS = "create database eas" ;
	/**
	 * Both grant strings end with IDENTIFIED BY and a space; createDB appends the eas password to
	 * each as a quoted literal.
	 */
	private static final String CREATEUSEREAS = "GRANT ALL ON eas.* TO eas IDENTIFIED BY " ;
	private static final String CREATEUSEREASSHUTDOWN = "GRANT SHUTDOWN ON *.* TO eas IDENTIFIED BY " ;

	private static final String CREATE_TABLE_SERVERS =
		"CREATE TABLE all_servers ("
		+ "serverId         integer         NOT NULL AUTO_INCREMENT," 
		+ "name             varchar(128)    NOT NULL,"
		+ "serverType       varchar(128)    NOT NULL,"     
		+ "sessionType      varchar(100)            ," 
		+ "primary key (serverId))";          

	private static final String CREATE_TABLE_REPLICATION =
		"CREATE TABLE eas_replication ("
		+ "server           varchar(128)    NOT NULL,"
		+ "URL              varchar(128)    NOT NULL,"
		+ "username         varchar(128)    NOT NULL," 
		+ "password         varchar(128)            )";

	private static final String createServerLogDetail =
		"create table ServerLogDetail("
		+ "logId\tint not null,"
		+ "serverName varchar(128) not null,"
		+ "appName varchar(128) default null,"
		+ "dbName varchar(128) default null,"		
		+ "userName varchar(32) default null,"		
		+ "entryDate timestamp not null,"
		+ "msgType varchar(16) not null,"
		+ "msgNumber varchar(16) not null,"
		+ "msgText text default null)";	

	private static final String createServerLogID =
		"create table ServerLogID("
		+ "logId\t int auto_increment primary key,"
		+ "userName varchar(32) not null,"
		+ "machineName varchar(128) not null,"		
		+ "appName varchar(128) default null,"		
		+ "fileName varchar(128) default null,"              
		+ "startDate timestamp,"
		+ "endDate timestamp,"
		+ "parseDate timestamp,"		
		+ "msgCount decimal default 0)";		

	/**
	 * Nine values for the nine columns in order; in MySQL's default mode a 0 in the auto-increment
	 * logId takes the next generated id.
	 */
	private static final String insertServerLogID = 
		"insert into ServerLogID values (0,'init','init','init','init', null, null, null, 0)";	

	private static final String CREATE_TABLE_USERSERVERS =
		"CREATE TABLE user_ralnetia_servers ("
		+ "userId            integer          NOT NULL,"
		+ "serverName        varchar(128)     NOT NULL," 
		+ "serverLogin       varchar(32)      NOT NULL," 
		+ "serverPassword    varchar(128)             ,"  
		+ "externalLogin     varchar(8)              ,"                
		+ "sessionType       varchar(100)             )"; 

	private static final String CREATE_TABLE_USERS =
		"CREATE TABLE users ("
		+ "userId           integer         NOT NULL AUTO_INCREMENT," 
		+ "username         varchar(32)      NOT NULL,"
		+ "password         varchar(32)     NOT NULL,"     
		+ "supervisor       varchar(8)              ," 
		+ "fullName         varchar(128)            ," 
		+ "email            varchar(128)            ," 
		+ "roles            varchar(32)             ,"
		+ "external         varchar(8)              ,"  
		+ "primary key (userId))";

	/**
	 * Eight values in column order, fixing the admin at userId 1.
	 */
	private static final String INSERT_ADMIN =
		"INSERT INTO users VALUES (1, 'admin', 'password', 'true', 'EAS Administrator', '[admin@yourcompany.com]', 'roles', 'false')";

	private static final String CREATE_TABLE_USER_PROFILE =
		"CREATE TABLE user_profile ("
		+ "userId           integer         NOT NULL," 
		+ "dataType         varchar(32)     NOT NULL,"
		+ "data             blob            DEFAULT NULL)"; 

	private static final String CREATE_TABLE_VERSIONS =
		"CREATE TABLE versions ("
		+ "product          varchar(128)     NOT NULL," 
		+ "version          varchar(32)      NOT NULL," 
		+ "license          varchar(128)     DEFAULT NULL," 
		+ "notes            varchar(128)     DEFAULT NULL," 
		+ "installed_date   timestamp                    ,"                
		+ "primary key (product))"; 

	/**
	 * Names only four columns, so installed_date takes its column default.
	 */
	private static final String INSERT_VERSIONS =
		"INSERT INTO versions (product, version, license, notes) "
		+ "VALUES ('eas_server','6.5.3','Hyperion','1-23-2003')";

	private static final String CREATE_TABLE_WORK_STATUS = 
		"CREATE TABLE work_status ( "
		+ "workId           varchar(128)     NOT NULL,"
		+ "username         varchar(32)      NOT NULL,"
		+ "command          varchar(128)             ,"
		+ "startTime        varchar(128)             ,"    
		+ "endTime          varchar(128)             ,"
		+ "status           varchar(128)             ,"        
		+ "primary key (workId))"; 

	public InitMySQL(Properties props){
		this.props = props ;		
		// createTables runs these in this order, and a failing statement stops the ones after it.
		CREATE_TABLES  = new String[] { CREATE_TABLE_USERS,
				CREATE_TABLE_USERSERVERS,
				CREATE_TABLE_WORK_STATUS,
				CREATE_TABLE_SERVERS,
				CREATE_TABLE_VERSIONS,
				CREATE_TABLE_REPLICATION,
				CREATE_TABLE_USER_PROFILE,
				createServerLogID,
				createServerLogDetail
		};	
		// Run only after the tables exist; each one targets a table created above.
		INSERT_TABLES = new String[] { INSERT_VERSIONS, INSERT_ADMIN, insertServerLogID } ;
	}

	public void createDB(){
		PooledConnection connect = null;
		Statement stmt = null;
		String password = props.getProperty("eas.password");
		String user = props.getProperty("eas.user");
		String url = props.getProperty("eas.url");
		String septBy = "'" ;
		// escape the password for use inside a quoted SQL literal
		String quotedPassword = password == null ? null : password.replace("\\", "\\\\").replace("'", "\\'");
		// Example: a'b becomes a\'b. Backslashes are doubled before quotes are escaped; the other
		// way round, the backslash added for a quote would itself be doubled, giving a\\'b, which
		// ends the literal early.
		String createUserEas = CREATEUSEREAS + septBy + quotedPassword + septBy;
		String createUserEasShutdown = CREATEUSEREASSHUTDOWN + septBy + quotedPassword + septBy;
		// Switches props to root on the mysql schema of the configured server, so initialize
		// opens the pool as root. The caller's values are restored afterwards, also after a
		// failure, so that the tables are never made as root in the mysql schema.
		String rootPassword = props.getProperty("eas.rootPassword", "");
		props.setProperty("eas.url", url.substring(0, url.lastIndexOf('/') + 1) + "mysql");
		props.setProperty("eas.user","root");  
		props.setProperty("eas.password", rootPassword); 

		try{
			initialize();
			connect = pool.getPooledConnection();
			stmt = connect.createStatement();            	  	   
			// The database must exist before the grants on eas.*, and FLUSH PRIVILEGES comes last
			// so the grant tables are reloaded after every change.
			stmt.executeUpdate(CREATEDBEAS);
			stmt.executeUpdate(createUserEas);
			stmt.executeUpdate(createUserEasShutdown);
			PreparedStatement changeRootPassword = connect.prepareStatement(CHANGEROOTPW);
			// The root password is bound as a parameter, so it needs none of the escaping done for
			// the eas password.
			changeRootPassword.setString(1, rootPassword);
			changeRootPassword.executeUpdate();
			changeRootPassword.close();
			stmt.executeUpdate(FLUSHDB);     	   	   	   

			System.out.println("INFO>>> eas repository successfully created");
		}catch(Exception e){
			// Errors are only printed, so setUp learns of a failed creation only when its next
			// initialize or table step fails.
			e.printStackTrace();
		}finally{
			// Restores the caller's values before any cleanup, whether or not creation succeeded.
			props.setProperty("eas.url",url); 
			props.setProperty("eas.user",user);  
			props.setProperty("eas.password",password); 
			try{
				if(stmt != null) stmt.close();
				if(connect != null){
					connect.close();
					// Also closes all the pooled connections opened with the root settings.
					pool.closeAll();

				}
			}catch(Exception e1){
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Overrides the inherited setUp: here a successful pool open alone is taken to mean the
	 * repository exists, without checking for tables.
	 */
	public boolean setUp() throws DataAccessException{
		try
		{
			initialize();
			System.out.println("INFO>>> eas database already exist");
			cleanUp();
			return true ;
		}

		catch(Exception e)
		{

			System.out.println("INFO>>> creating eas repository");
			createDB();
			// The new instance calls initialize with the props createDB has restored, so a pool
			// built there uses the configured eas account and URL.
			InitJDBC initDB = new InitMySQL(props);
			try {
				initDB.initialize();
				initDB.createTables(CREATE_TABLES);
				initDB.insertTables(INSERT_TABLES);

			}
			catch(Exception ex) {
				// Only failures from initialize reach this catch; createTables and insertTables
				// print their own errors and return normally.
				throw new DataAccessException("Exception "+ ex.getMessage());
			}
			finally{
				// Closes the pool set by initDB whether creation succeeded or not.
				initDB.cleanUp();
			}
		}
		// false tells the caller the repository was just created.
		return(false);	
	}
}

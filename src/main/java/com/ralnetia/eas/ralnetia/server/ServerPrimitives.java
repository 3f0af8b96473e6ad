package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.core.DriveInfo;
import com.ralnetia.eas.ralnetia.api.core.GlobalInfo;
import com.ralnetia.eas.ralnetia.api.core.InstanceHandle;
import com.ralnetia.eas.ralnetia.api.core.LicenseInfo;
import com.ralnetia.eas.ralnetia.api.core.ServerGlobalState;
import com.ralnetia.eas.ralnetia.api.core.ServerStorageTypesInfo;
import com.ralnetia.eas.ralnetia.api.core.SystemInfo;
import com.ralnetia.eas.ralnetia.api.core.TimeRecord;
import com.ralnetia.eas.ralnetia.api.core.Version;
import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.ralnetia.defs.ServerOs;
import com.ralnetia.eas.ralnetia.defs.ServerProperties;
import com.ralnetia.eas.ralnetia.defs.ServerStorageTypes;
import com.ralnetia.eas.server.ISession;
import com.ralnetia.eas.server.manager.EssJniManager;
import com.ralnetia.maxl.MaxlResultSet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Retrieves or sets system properties for an Ralnetia server.
 * 
 * If required the results can be obtained to object format. 
 * 
 * The primitives internally make use of the <i>Ralnetia</i> API to retrieve information.
 */
public class ServerPrimitives {
	// Field names used by the MaxL DISPLAY SYSTEM command
	static private String column_idleLimit = "session_idle_limit";
	static private String column_loginLimit = "invalid_login_limit";
	static private String column_userDays = "inactive_user_days";
	static private String column_resetDays = "password_reset_days";
	static private String column_version = "version";
	
	// MaxL command strings used to retrieve or modify system information
	static private String command_alter = "alter system ";
	static private String command_display = "display system ";
	static private String command_set = " set ";
	static private String value_none = " none ";
	
	// MaxL clause that syncs security_backup with the security file.
	static private String sync_security_backup = " sync security_backup ";

	/** 
 	 * Returns login information obtained via the ESSAPI. 
 	 * 
 	 * @param session
 	 * 		A valid <code>EssSession</code> session object providing a valid server connection. 
 	 * @param info
 	 * 		The object to be updated with login information.
 	 */
 	private static void getAPIBasedLoginProperties(EssSession session, ServerProperties.LoginInfo info) {
		ServerGlobalState state = new ServerGlobalState();
 		EssCoreJni jni = EssJniManager.getEssCoreJni();
 		
		ContextHandle handle = session.getContextHandle();
 		
 		if (handle == null) return;
 		// A non-zero return means the global state was not read, and the inactive-check setting on
 		// info is then left untouched.
 		if ( jni.getGlobalState( handle, state) !=0 ) return;
		
		info.setCheckLimit(state.getInactiveCheck());		
 	}
 	
 	
 	/** 
 	 * Modify login properties using the ESSAPI. 
 	 * 
 	 * @param session
 	 * 		A valid <code>EssSession</code> session object providing a valid server connection. 
 	 * @param info
 	 * 		The object containing login information.
 	 */
 	private static void setAPIBasedLoginProperties(EssSession session, ServerProperties.LoginInfo info) {
		ServerGlobalState state = new ServerGlobalState();
 		EssCoreJni jni = EssJniManager.getEssCoreJni();
 		
		ContextHandle handle = session.getContextHandle();
 		
 		if (handle == null) return;

		// Read the current global state first so that only the inactive-check setting changes.
		if ( jni.getGlobalState( handle, state) !=0 ) return;
		state.setInactiveCheck(info.getCheckLimit());
		// The return code is not checked, so a failure here adds nothing to the error list built
		// by setProperties.
		jni.setGlobalState(handle, state);
 	}

	/** 
 	 * Returns license information obtained via the ESSAPI. 
 	 * 
 	 * @param session
 	 * 		A valid <code>EssSession</code> session object providing a valid server connection. 
 	 * @param properties
 	 * 		The object to be updated with license information.
 	 */
	private static void getAPIBasedLicenseProperties(EssSession session, ServerProperties properties) {
 		EssCoreJni jni = EssJniManager.getEssCoreJni();

		ServerProperties.LicenseInfo info = properties.createLicenseInfo();

		LicenseInfo apiInfo = new LicenseInfo();
		
		ContextHandle handle = session.getContextHandle();		
		if (handle != null) jni.getLicenseInfo( handle, apiInfo);

		SimpleDateFormat formatter = new SimpleDateFormat();
		
		String strDate = apiInfo.getLicenseExpDate();
		// An empty expiry date becomes a default TimeRecord instead of being parsed. A null string
		// would throw here.
		if (strDate.compareTo("") == 0 ) {
			info.setLicenseExpDate(new TimeRecord());
		} else {
			try {
				// The parsed value is not used directly; the expiry is read from the formatter's
				// calendar, which the parse has just updated. The default SimpleDateFormat pattern
				// depends on the locale, so the string has to match that pattern.
				formatter.parseObject( strDate );
				info.setLicenseExpDate(new com.ralnetia.eas.ralnetia.api.core.TimeRecord(formatter.getCalendar()));		
			} catch (ParseException e) {
				// On a parse failure the expiry date is left unset and the remaining license
				// fields are still filled in.
				System.out.println(e);
			}	
		}		
		info.setLicenseNumber(apiInfo.getLicenseNumber());
		info.setNumPorts(apiInfo.getNumPorts());
		// Ports in use belong to the global information, not the license object, which is why this
		// value goes into getGlobalInfo().
		properties.getGlobalInfo().setPortsInUse(apiInfo.getPortsInUse());   // Stored in the global information
		info.setProtocolInstalled(apiInfo.getProtocolInstalled());
		com.ralnetia.eas.ralnetia.api.core.Version apiVersion = apiInfo.getVersion();
		info.setVersion(new com.ralnetia.eas.net.xml.Version(apiVersion.getVersion(), apiVersion.getRelease(), apiVersion.getRevision()));
		info.setOptions(apiInfo.getOptions());
		info.setSystemFiles(apiInfo.getSystemFiles());
		properties.setLicenseInfo( info );
	}

    /** 
     * Returns system information obtained via the ESSAPI. 
     * 
     * @param session
     * 		A valid <code>EssSession</code> session object providing a valid server connection. 
     * @param properties
     * 		The object to be updated with the system information.
     */
	private static void getAPIBasedSystemProperties(EssSession session, ServerProperties properties) {
		EssCoreJni jni = EssJniManager.getEssCoreJni();
		
 		SystemInfo apiInfo = new SystemInfo();		
		ContextHandle handle = session.getContextHandle();		
		if (handle != null) jni.getOSResources( handle, apiInfo);
 
 		ServerProperties.SystemInfo info = properties.getSystemInfo();

	    info.setCpuCount( apiInfo.getCpuCount() ); 
		info.setCpuType( apiInfo.getCpuType() );
		info.setMemFree( apiInfo.getMemFree() );
		info.setMemTotal( apiInfo.getMemTotal() );
		info.setMemUsed( apiInfo.getMemUsed() );
		info.setOsName( apiInfo.getOsName() );
		info.setOsCurrentTime( apiInfo.getOsTimeCurrent() );
		info.setOsTimeElapsed( apiInfo.getOsTimeElapsed() );
		info.setOsVersion( apiInfo.getOsVersion() );
		info.setSwapFree( apiInfo.getSwapFree() );
		info.setSwapPath( apiInfo.getSwapPath() );
		info.setSwapStatus( apiInfo.getSwapStatus() );
		info.setSwapTotal( apiInfo.getSwapTotal() );
		info.setSwapUsed( apiInfo.getSwapUsed() );

		getAPIBasedDriveProperties(properties, apiInfo);
	}  

	/** 
 	 * Returns global information obtained via the ESSAPI. 
 	 * 
 	 * @param session
 	 * 		A valid <code>EssSession</code> session object providing a valid server connection. 
 	 * @param info
 	 * 		The object to be updated with global information.
 	 */
	private static void getAPIBasedGlobalProperties(EssSession session, ServerProperties.GlobalInfo info) {
	
 		EssCoreJni jni = EssJniManager.getEssCoreJni();

		GlobalInfo apiInfo = new GlobalInfo();
		
		ContextHandle handle = session.getContextHandle();		
		if (handle != null) jni.getConfigValues(handle, apiInfo);

		info.setElapsedTime( apiInfo.getElapsedTime());
		info.setCfgSettings( apiInfo.getCfgSettings() );
		info.setEnvSettings( apiInfo.getEnvSettings() );

	}
	
	/** 
     * Updates system drive information with information obtained via the ESSAPI. 
     * 
     * @param properties
	 * 		The object to be updated with system drive information.
	 * @param apiInfo
 	 * 		The object containing drive info from the API 
     */
	private static void getAPIBasedDriveProperties(ServerProperties properties, SystemInfo apiInfo) {
			ArrayList drives = apiInfo.getDriveInfos();
			ArrayList driveInfo = new ArrayList();
			for (int i=0; i<drives.size(); i++) {
				DriveInfo apiDrive = (DriveInfo) drives.get(i);
				ServerProperties.DriveInfo drive = properties.createDriveInfo();
				drive.setCaption( apiDrive.getCaption() );
				drive.setFileSystem( apiDrive.getFileSystem());
				drive.setTotalSpace( apiDrive.getTotalSpace() );
				drive.setType( apiDrive.getType() );
				drive.setUsedSpace( apiDrive.getUsedSpace() );
				drive.setFreeSpace( apiDrive.getFreeSpace() );
				drive.setVolumeLabel( apiDrive.getVolumeLabel() );
				// Inserting at index i keeps the drives in the same order as the API list.
				driveInfo.add( i, drive );
			}
			properties.setDriveInfo(driveInfo);
	}
	

	/**
	 * Returns all Ralnetia server properties in a single structure.
	 * 
	 * @param session
	 * 		A valid <code>ISession</code> session object providing a valid server connection. 
	 * @return 
	 * 		The Ralnetia server properties.
	 */
	public static ServerProperties getProperties(ISession session) {
		List returns = new ArrayList();
		ServerProperties properties = new ServerProperties();
		
		ServerProperties.LoginInfo login = properties.createLoginInfo();
		ServerProperties.LicenseInfo license = properties.createLicenseInfo();
		ServerProperties.GlobalInfo global = properties.createGlobalInfo();
		ServerProperties.SystemInfo system = properties.createSystemInfo();
		
		properties.setLoginInfo( login );
 		properties.setLicenseInfo( license );
		properties.setGlobalInfo( global );
		properties.setSystemInfo( system );  

		// Only Ralnetia sessions are queried for server properties.
		if (!(session instanceof EssSession)) return properties;

		// Get the Ralnetia Server scalar system information
		// ------------------------------------------------
		MaxlResultSet result = PrimitivesHelper.getResult(session, "display system");
		if (result != null) {
			// The first row is only read when the result has columns and at least one row;
			// otherwise the login fields keep their defaults.
			if (result.getMetaData().getColumnCount() > 0) {
				if (result.next()) {
					// The indexes come back in the order of the names given, so values[0] to
					// values[3] are idle limit, login attempts, inactive days and password reset
					// days.
					int[] indexes = PrimitivesHelper.getColumnIndexes(result, new String[] { column_idleLimit, column_loginLimit, column_userDays, column_resetDays });
					Object[] values = PrimitivesHelper.getColumnObjects(result, indexes);

 					/* Read the data */
					try {
						// The display result may hold a non-numeric word here; any value
						// Integer.parseInt rejects is stored as 0, which setProperties later
						// writes back as "none".
						login.setInActiveLimit( Integer.parseInt( values[0].toString() ));
					} catch (NumberFormatException e) {
						login.setInActiveLimit( 0 );						
					}
					try {
						login.setLoginAttempts( Integer.parseInt( values[1].toString() ));
					} catch (NumberFormatException e) {
						login.setLoginAttempts( 0 );						
					}
					try {
						login.setInActiveDays( Integer.parseInt( values[2].toString() ));
					} catch (NumberFormatException e) {
						login.setInActiveDays( 0 );						
					}
					try {
						login.setDaysToChange( Integer.parseInt( values[3].toString() ));
					} catch (NumberFormatException e) {
						login.setDaysToChange( 0 );						
					}

					values = null;
				}
			}
		}

		// Use the core API to retrieve other scalar system information
		getAPIBasedLoginProperties((EssSession)session, login);	
		getAPIBasedLicenseProperties((EssSession)session, properties);	
		getAPIBasedSystemProperties((EssSession)session, properties);
 		getAPIBasedGlobalProperties((EssSession)session, global);
 		
 		// -1 marks every subset as loaded
 		properties.setSubsetLoaded(-1, true);
		return properties;
	}

	/**
	 * Executes an admin command and returns any errors.
	 * Any errors are added to the list provided and the list updated accordingly.
	 * 
 	 * @param session
 	 * 		A valid <code>EssSession</code> session object providing a valid server connection. 
	 * @param command
	 * 		The MaxL admin command to be executed. 
	 * @param errors
	 * 		A list containing any existing errors to be added to.
	 * @return
	 * 		A list containing any errors for this step.
	 */
	static List execCommand(EssSession session, String command, List errors) {
		// Errors are cleared first so that getErrors returns only the messages from this command.
		PrimitivesHelper.clearErrors(session);
		if (!PrimitivesHelper.execCommand(session, command)) {
			List msgs = PrimitivesHelper.getErrors(session);
			// When errors is null the session's list is used as is. Otherwise the messages are
			// appended to the list the caller passed in.
			if (errors == null) errors = msgs;
			else errors.addAll(msgs);
		} 
		return errors;
	}
	
	/**
	 * Sets a subset of Ralnetia server properties.
	 * 
	 * @param session
	 * 		A valid <code>ISession</code> session object providing a valid server connection. 
	 * @param properties
	 * 		The Ralnetia server properties.
	 * @return
	 * 		The errors raised while applying the properties.
	 */
	public static List setProperties(ISession session, ServerProperties properties) {
		List errors = new ArrayList();
		
		// Only Ralnetia sessions are queried for server properties.
		if (!(session instanceof EssSession)) return errors;
		
		EssSession ralnetiaSession = (EssSession) session;
		// This gives "alter system  set ", and each call below adds the column name and the value.
		String command = command_alter + command_set;
		
 		try {
			ServerProperties.LoginInfo login = null;
			// Subset 0 holds the login information
			if (properties.getSubsetLoaded(0) )
				login = properties.getLoginInfo();
			if (login != null) {
				long idleLimit = login.getInActiveLimit();
				// A zero limit is sent as "none" rather than "0", matching the read side, where an
				// unparsable value such as "none" is turned back into 0.
				if (idleLimit == 0) {
					// Each setting is sent as its own alter command, so one failing setting does
					// not stop the others and all their errors are collected together.
					errors = execCommand(ralnetiaSession, command + column_idleLimit + " " + value_none, errors);
				} else {
					errors = execCommand(ralnetiaSession, command + column_idleLimit + " " + idleLimit, errors);
				}
			
				long loginLimit = login.getLoginAttempts();
				if (loginLimit == 0) {
					errors = execCommand(ralnetiaSession, command + column_loginLimit + " " + value_none, errors);
				} else {
					errors = execCommand(ralnetiaSession, command + column_loginLimit + " " + loginLimit, errors);
				}
	
				long userLimit = login.getInActiveDays();
				if (userLimit == 0) {
					errors = execCommand(ralnetiaSession, command + column_userDays + " " + value_none, errors);
				} else {
					errors = execCommand(ralnetiaSession, command + column_userDays + " " + userLimit, errors);
				}
	
				long resetLimit = login.getDaysToChange();
				if (resetLimit == 0) {
					errors = execCommand(ralnetiaSession, command + column_resetDays + " " + value_none, errors);
				} else {
					errors = execCommand(ralnetiaSession, command + column_resetDays + " " + resetLimit, errors);				
				}	
				
				// The inactive-check flag goes through the API after the four MaxL changes.
				setAPIBasedLoginProperties(ralnetiaSession, login);
			}
			
		} catch (Exception e) {
			// Any exception stops the remaining commands. The errors gathered so far are still
			// returned.
			e.printStackTrace();
		}
 
 		return errors;
	}
	
	/**
	 * Returns Ralnetia server Security properties.
	 * 
	 * @param session
	 * 		A valid <code>EssSession</code> session object providing a valid server connection. 
	 * @return 
	 * 		The Ralnetia server security properties.
	 */
	public static ServerProperties getPropertiesSecurity(EssSession session) {
		List returns = new ArrayList();
		ServerProperties properties = new ServerProperties();
		
		ServerProperties.LoginInfo login = properties.createLoginInfo();
		
		properties.setLoginInfo( login );
 
		// Get the Ralnetia Server scalar system information
		// ------------------------------------------------
		MaxlResultSet result = PrimitivesHelper.getResult(session, "display system");
		if (result != null) {
			if (result.getMetaData().getColumnCount() > 0) {
				if (result.next()) {
					int[] indexes = PrimitivesHelper.getColumnIndexes(result, new String[] { column_idleLimit, column_loginLimit, column_userDays, column_resetDays });
					Object[] values = PrimitivesHelper.getColumnObjects(result, indexes);

 					/* Read the data */
					try {
						login.setInActiveLimit( Integer.parseInt( values[0].toString() ));
					} catch (NumberFormatException e) {
						login.setInActiveLimit( 0 );						
					}
					try {
						login.setLoginAttempts( Integer.parseInt( values[1].toString() ));
					} catch (NumberFormatException e) {
						login.setLoginAttempts( 0 );						
					}
					try {
						login.setInActiveDays( Integer.parseInt( values[2].toString() ));
					} catch (NumberFormatException e) {
						login.setInActiveDays( 0 );						
					}
					try {
						login.setDaysToChange( Integer.parseInt( values[3].toString() ));
					} catch (NumberFormatException e) {
						login.setDaysToChange( 0 );						
					}

					values = null;
				}
			}
		}

		// Use the core API to retrieve other scalar system information
		getAPIBasedLoginProperties(session, login);	
 		
 		// Subset 0: login information
 		properties.setSubsetLoaded(0, true);
 		return properties;
	}	

	/**
	 * Returns Ralnetia server Licence information.
	 * 
	 * @param session
	 * 		A valid <code>EssSession</code> session object providing a valid server connection. 
	 * @return 
	 * 		The Ralnetia server license information.
	 */
	public static ServerProperties getPropertiesLicense(EssSession session) {
		ServerProperties properties = new ServerProperties();
		ServerProperties.LicenseInfo info = properties.createLicenseInfo();
		
 		EssCoreJni jni = EssJniManager.getEssCoreJni();

		LicenseInfo apiInfo = new LicenseInfo();		
		ContextHandle handle = session.getContextHandle();		
		if (handle != null) jni.getLicenseInfo( handle, apiInfo);

		SimpleDateFormat formatter = new SimpleDateFormat();
		String strDate = apiInfo.getLicenseExpDate();
		if (strDate.compareTo("") == 0 ) {
			info.setLicenseExpDate(new TimeRecord());
		} else {
			try {
				formatter.parseObject( strDate );
				info.setLicenseExpDate(new com.ralnetia.eas.ralnetia.api.core.TimeRecord(formatter.getCalendar()));		
			} catch (ParseException e) {
				System.out.println(e);
			}	
		}		
		
		info.setLicenseNumber(apiInfo.getLicenseNumber());
		info.setNumPorts(apiInfo.getNumPorts());
		info.setProtocolInstalled(apiInfo.getProtocolInstalled());
		com.ralnetia.eas.ralnetia.api.core.Version apiVersion = apiInfo.getVersion();
		info.setVersion(new com.ralnetia.eas.net.xml.Version(apiVersion.getVersion(), apiVersion.getRelease(), apiVersion.getRevision()));
		info.setOptions(apiInfo.getOptions());
		info.setSystemFiles(apiInfo.getSystemFiles());
		
		properties.setLicenseInfo( info );

		// Subset 1: license information
		properties.setSubsetLoaded(1, true);
		return properties;
	}

	/**
	 * Returns Ralnetia server Statistics.
	 * 
	 * @param session
	 * 		A valid <code>EssSession</code> session object providing a valid server connection. 
	 * @return 
	 * 		The Ralnetia server statistics.
	 */
	public static ServerProperties getPropertiesStatistics(EssSession session) {
		ServerProperties properties = new ServerProperties();
		ServerProperties.GlobalInfo info = properties.createGlobalInfo();
				
 		EssCoreJni jni = EssJniManager.getEssCoreJni();

		GlobalInfo apiInfo = new GlobalInfo();		
		ContextHandle handle = session.getContextHandle();		
		if (handle != null) jni.getConfigValues(handle, apiInfo);
		
		info.setElapsedTime(apiInfo.getElapsedTime());

		LicenseInfo apiInfo2 = new LicenseInfo();
		// This is a second API call on the same handle; the license info supplies the port counts
		// shown with the statistics.
		if (handle != null) jni.getLicenseInfo( handle, apiInfo2);
		
		info.setPortsInUse(apiInfo2.getPortsInUse());
		// The licensed port count is reported as the ports available.
		info.setPortsAvailable(apiInfo2.getNumPorts());
		
		properties.setGlobalInfo( info );

		// Subset 2: statistics
		properties.setSubsetLoaded(2, true);
		return properties;
	}

	/**
	 * Returns Ralnetia server Environment information.
	 * 
	 * @param session
	 * 		A valid <code>EssSession</code> session object providing a valid server connection. 
	 * @return 
	 * 		The Ralnetia environment server properties.
	 */
	public static ServerProperties getPropertiesEnvironment(EssSession session) {
		try {

		ServerProperties properties = new ServerProperties();
		ServerProperties.GlobalInfo info = properties.createGlobalInfo();
	
		EssCoreJni jni = EssJniManager.getEssCoreJni();

		GlobalInfo apiInfo = new GlobalInfo();		
		ContextHandle handle = session.getContextHandle();		
		if (handle != null) jni.getConfigValues(handle, apiInfo);

		info.setEnvSettings( apiInfo.getEnvSettings() );
		info.setCfgSettings( apiInfo.getCfgSettings() );
		
		properties.setGlobalInfo( info );

		// Subset 3: environment
		properties.setSubsetLoaded(3, true);
		
		return properties;
 
		} finally {
		}
	}

	/**
	 * Returns Ralnetia server Operating System properties.
	 * 
	 * @param session
	 * 		A valid <code>EssSession</code> session object providing a valid server connection. 
	 * @return 
	 * 		The Ralnetia server operating system properties.
	 */
	public static ServerProperties getPropertiesOS(EssSession session) {
		try {
		ServerProperties properties = new ServerProperties();

		EssCoreJni jni = EssJniManager.getEssCoreJni();

		SystemInfo apiInfo = new SystemInfo();		
		ContextHandle handle = session.getContextHandle();		
		if (handle != null) jni.getOSResources( handle, apiInfo);

		ServerProperties.SystemInfo info = properties.createSystemInfo();
			
		info.setCpuCount( apiInfo.getCpuCount() ); 
		info.setCpuType( apiInfo.getCpuType() );
		info.setMemFree( apiInfo.getMemFree() );
		info.setMemTotal( apiInfo.getMemTotal() );
		info.setMemUsed( apiInfo.getMemUsed() );
		info.setOsName( apiInfo.getOsName() );
		info.setOsCurrentTime( apiInfo.getOsTimeCurrent() );
		info.setOsTimeElapsed( apiInfo.getOsTimeElapsed() );
		info.setOsVersion( apiInfo.getOsVersion() );
		info.setSwapFree( apiInfo.getSwapFree() );
		info.setSwapPath( apiInfo.getSwapPath() );
		info.setSwapStatus( apiInfo.getSwapStatus() );
		info.setSwapTotal( apiInfo.getSwapTotal() );
		info.setSwapUsed( apiInfo.getSwapUsed() );
		
		properties.setSystemInfo( info );
 
		// Subset 4: operating system
		properties.setSubsetLoaded(4, true);
		
		return properties;
 
		} finally {
		}
	}

	/**
	 * Returns Ralnetia server Drive information for all available drives.
	 * 
	 * @param session
	 * 		A valid <code>EssSession</code> session object providing a valid server connection. 
	 * @return 
	 * 		The Ralnetia server drive information.
	 */
	public static ServerProperties getPropertiesDrives(EssSession session) {
		try {

		ServerProperties properties = new ServerProperties();
		
		EssCoreJni jni = EssJniManager.getEssCoreJni();

		SystemInfo apiInfo = new SystemInfo();		
		ContextHandle handle = session.getContextHandle();		
		if (handle != null) jni.getOSResources( handle, apiInfo);
		
		// info is fetched but not used. The drives are stored directly on properties.
		ServerProperties.SystemInfo info = properties.getSystemInfo();

		ArrayList drives = apiInfo.getDriveInfos();
		ArrayList driveInfo = new ArrayList();
		for (int i=0; i<drives.size(); i++) {
			DriveInfo apiDrive = (DriveInfo) drives.get(i);
			ServerProperties.DriveInfo drive = properties.createDriveInfo();
			drive.setCaption( apiDrive.getCaption() );
			drive.setFileSystem( apiDrive.getFileSystem());
			drive.setTotalSpace( apiDrive.getTotalSpace() );
			drive.setType( apiDrive.getType() );
			drive.setUsedSpace( apiDrive.getUsedSpace() );
			drive.setFreeSpace( apiDrive.getFreeSpace() );
			drive.setVolumeLabel( apiDrive.getVolumeLabel() );
			driveInfo.add( i, drive );
		}
		
		properties.setDriveInfo(driveInfo);
 
		// Subset 5: drives
		properties.setSubsetLoaded(5, true);
		
		return properties;

		} finally {
		}
	}
	
	/**
	 * With a null context handle, the storage types are set from an info object that the API has
	 * not filled.
	 */
	public static ServerStorageTypes getAppStorageTypes(EssSession session) {
		try{
			ServerStorageTypes storageTypes = new ServerStorageTypes();

			ServerStorageTypesInfo info = new ServerStorageTypesInfo();
			EssCoreJni jni = EssJniManager.getEssCoreJni();
			ContextHandle handle = session.getContextHandle();
			if(handle != null) jni.getAllowedStorageTypes(handle, info);
			storageTypes.setTypes(info);
			
			return storageTypes;
		}finally{
		}
	
	}
	
	/**
	 * Returns the Ralnetia server version, caching it on the session.
	 * 
	 * @param session
	 * 		A valid <code>EssSession</code> session object providing a valid server connection. 
	 * @return
	 * 		The Ralnetia server version.
	 */
	public static com.ralnetia.eas.net.xml.Version getRalnetiaVersion(EssSession session) {
		Version apiVersion = null;
		com.ralnetia.eas.net.xml.Version version = null;
		try{
			// A non-zero release number means the version is already cached on the session, so the
			// API is not called again.
			if (session.getRelease() != 0)
				return new com.ralnetia.eas.net.xml.Version(session.getVersion(), session.getRelease(), session.getRevision());
			
			apiVersion = new Version();
			EssCoreJni jni = EssJniManager.getEssCoreJni();
			ContextHandle handle = session.getContextHandle();		
			// With no handle, the session cache stays empty and the version is built from an
			// unfilled Version object, so a later call will query the API again.
			if (handle != null) {
				jni.getVersion(handle, apiVersion);
				session.setVersion(apiVersion.getVersion());
				session.setRelease(apiVersion.getRelease());
				session.setRevision(apiVersion.getRevision());
			}
			version = new com.ralnetia.eas.net.xml.Version(apiVersion.getVersion(), apiVersion.getRelease(), apiVersion.getRevision());	
		}
		finally{
			apiVersion = null;
		}	
		
		
		
		return version;		
	}


	/**
	 * Get information on the system OS.
	 * 
	 * @param session
	 * 		A valid <code>EssSession</code> session object providing a valid server connection. 
	 * @return
	 * 		The server OS, or null if the OS name is unavailable.
	 */
	public static ServerOs getOsInfo(EssSession session) {
		SystemInfo apiInfo = null;
		ServerOs os = null;
		
		try{
			EssCoreJni jni = EssJniManager.getEssCoreJni();
			apiInfo = new SystemInfo();		
			ContextHandle handle = session.getContextHandle();		
			if (handle != null) jni.getOSResources( handle, apiInfo);
			
			// A null OS name gives a null result, for example when there is no handle and the OS
			// resources were never read.
			if(apiInfo.getOsName() != null)
				os = new ServerOs(apiInfo.getOsName(), apiInfo.getOsVersion());
		}
		finally{
		}
		return os;
	}
	
	/**
	 * Reset user password on the server.
	 * 
	 * @param userName
	 * 		User Name.
	 * @param currentPassword
	 * 		Current password.
	 * @param newPassword
	 * 		New password.
	 * @param confirmPassword
	 * 		Confirmed password;
	 */
	public static boolean loginSetPassword(		
			String userName,
			String currentPassword, 
			String newPassword,
			String confirmPassword ) {

		/* Get core API access */
		EssCoreJni essCoreJni = EssJniManager.getEssCoreJni();

		/* Set the API parameters */
		int idleTimeout = 0;
		int numTries = 0;
		java.util.ArrayList authMethod = new java.util.ArrayList();

		/* Initialize the temporary instance */
		essCoreJni.initialize((short)0xFF);

		/* Get the helper object */
		InstanceHandle essInstance = essCoreJni.getInstanceHandle();

		/* Create the context handle for our response */
		ContextHandle ehContext = new ContextHandle();

		/* Call the Reset Password API */
		if ( EssCoreJni.loginSetPassword( essInstance, userName, currentPassword, newPassword, confirmPassword, numTries, 
						authMethod, ehContext ) != 0 ){
			essCoreJni.release();
			return false;
		}else{
			essCoreJni.logout(ehContext);
			
			/* Call the Cleanup API */
			essCoreJni.release();
		}

		return true;
	}
	
	public static boolean syncSecurityBackup(ISession session){
		// command_alter followed by this clause produces "alter system  sync security_backup ".
		return PrimitivesHelper.execCommand(session, command_alter + sync_security_backup);
	}
	
	public static boolean deleteExportDirectory(ISession session, String dir){
		// The directory is escaped before it is wrapped in single quotes so embedded quotes or
		// backslashes stay part of the name.
		return PrimitivesHelper.execCommand(session, command_alter + " delete export_directory \'" + quoteMaxlString(dir) + "\'");
	}
	
	/**
	 * Escapes backslashes and single quotes so the value stays within a quoted MaxL string.
	 */
	private static String quoteMaxlString(String value) {
		// A null directory name passes through as null, so the command built by the caller would
		// then contain the literal text "null" between the quotes.
		if (value == null) return null;
		StringBuffer buf = new StringBuffer(value.length() + 8);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Each backslash or single quote gets a leading backslash, so "a'b" becomes "a\'b" and
			// the value cannot close the surrounding quoted MaxL string early.
			if (c == '\\' || c == '\'') buf.append('\\');
			buf.append(c);
		}
		return buf.toString();
	}
	
	public static List getExportDirectoryList(ISession session){
		// Running this gives "display system  export_directory"; the export_directory column
		// values are gathered into the list, which is empty if no values are added.
		String queryString = command_display + " export_directory";
		java.util.List list = new ArrayList();
		PrimitivesHelper.getColumnValues(session, queryString, "export_directory", list);
		return list;
	}
}

/*
 * Serves database requests for the server layer; most methods pass their arguments unchanged to
 * DatabasePrimitives and return its result. The ten-argument copy holds the real logic. When both
 * sessions are the same object, it runs one primitive copy. Otherwise it creates a database,
 * copies the outline and merges storage settings. It then goes through calculation, report and
 * load rule scripts, filters, EQD files, member selection files, substitution variables and
 * partitions, copying or deleting each kind according to string flags in DatabaseCopyFiles. delete
 * drops partitions before the database, and createRequest and copyRequest store application and
 * server lists in session scope under fixed keys.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.DatabaseProperties;
import com.ralnetia.eas.ralnetia.server.outline.EditorLogic;
import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.StoreService;
import com.ralnetia.eas.net.xml.Variable;
import com.ralnetia.eas.server.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The class holds no instance state, so each call works only from its arguments and a new instance
 * can be created wherever one is needed.
 */
public class DatabaseLogic
{
    public static final String APPLICATION_LIST_KEY  = "Application_List";
    
    public DatabaseLogic()
    {
    }

    /**
     * Get the list of structures representing the database
     *  with a specific application.
     *  
     *  @return a list of strings representing the name of the databases within the application
     */
    public List getList( EssSession session, String appName )
    {
		return DatabasePrimitives.getList( session, appName );		
    }
    
    /**
     * Create a database within the specified application.
     *  
     *  @return the success status of creating and saving a new database
     */
    public boolean create( EssSession session, String appName, String dbName, boolean blockStorage )
    {
    	return DatabasePrimitives.create( session, appName, dbName, blockStorage );
    }

    /**
     * Create a copy of database including its outline file as well as
     *  all other database peripheral files.
     *  
     *  @return the success status of copying a database
     */
    public boolean copy( EssSession sourceSession,
    					 String sourceAppName, 
    					 String sourceDbName, 
    					 EssSession destSession, 
    					 String destAppName, 
    					 String destDbName,
    					 DatabaseCopyFiles dcf,
    					 Boolean isConsolidatingResources,
    					 String legacyResourcesFolder )
    {
    	// Delegates with stopDB set to true, so with this form the source-named database on
    	// sourceSession is stopped whenever the copy reaches its end.
    	return copy( sourceSession, 
    				 sourceAppName,
    				 sourceDbName,
    				 destSession,
    				 destAppName,
    				 destDbName,
    				 dcf,
    				 isConsolidatingResources, 
    				 legacyResourcesFolder,
    				 true); //Stop DB by default
    }
    
    /**
     * Create a copy of database including its outline file as well as
     *  all other database peripheral files.
     *  
     *  @return the success status of copying a database
     */
    public boolean copy( EssSession sourceSession,
    						String sourceAppName, 
    						String sourceDbName, 
    						EssSession destSession, 
    						String destAppName, 
    						String destDbName,
    						DatabaseCopyFiles dcf,
    						Boolean isConsolidatingResources,
    						String legacyResourcesFolder,
    						boolean stopDB )
    {
    	boolean success  = true;
    	// sameServer starts false and is set true only in the branch where the two sessions are
    	// different objects; each later copy block for scripts, rules, filters, security, EQD and
    	// member selection files needs it true, and each matching delete block needs it false.
    	boolean sameServer = false;
    	
		// Sessions are compared by reference, so two separate session objects, even for the same
		// server, take the else branch.
		if ( sourceSession == destSession )
		{
        	// One primitive call copies the whole database when a single session serves both
        	// sides; if it fails, false is returned before any flag is read.
        	success = DatabasePrimitives.copy( sourceSession, sourceAppName, sourceDbName, 
        									   destAppName, destDbName);
	    	if (!success)
	    	{
	    		return false;
	    	}
	    	
	    	// success is already known to be true here, so only the securities flag decides; this
	    	// path copies security here and nowhere else, because the later security block needs
	    	// sameServer, which stays false on this path.
	    	if ( success  && 
	    		 dcf.getSecurities().equalsIgnoreCase ("true") )
	    	{
	    		SecurityLogic sl = new SecurityLogic();
	    		sl.copyDatabaseAccess( sourceSession, sourceAppName, sourceDbName, 
	    							   destSession, destAppName, destDbName);
	    	}
		}
		else
		{
			sameServer = true;
			
			boolean blockStorage;
			
			// use the storage type of the database being copied
			
			DatabaseProperties props = 
			         DatabasePrimitives.getProperties( destSession, destAppName, destDbName );
			// The storage type is read from the dest database: a type of 1 gives blockStorage true
			// and any other value gives false, and that choice creates the database named by the
			// source arguments on sourceSession.
			if ( props.getType() == 1 )
			    blockStorage = true;
			else
			    blockStorage = false;
			
        	// If creation fails the method returns false before the outline is touched.
        	success = DatabasePrimitives.create( sourceSession, sourceAppName, sourceDbName, blockStorage );
			if (success == false) 	return success;
			
			EditorLogic outEditor = new EditorLogic();
			// EditorLogic.copy takes the source arguments first and the dest arguments second; a
			// false result stops the method before properties or objects are handled.
			success = outEditor.copy( sourceSession, sourceAppName, sourceDbName, 
									  destSession, destAppName, destDbName);
			if (success == false) 	return success;

			DatabaseProperties sourceProps = DatabasePrimitives.getProperties(
					sourceSession, sourceAppName, sourceDbName );
			// Only disk volume and database file information come from the source database; every
			// other setting in props keeps the value read from the dest database, and the merged
			// object is written to the source database with forceSetting false.
			props.setDiskVolumeInfo( sourceProps.getDiskVolumeInfo() );
			props.setDbFileInfo( sourceProps.getDbFileInfo() );
			List warnings = DatabasePrimitives.setProperties(
									sourceSession, sourceAppName, sourceDbName, false, props );
            // A null warnings list is recorded as failure, but the method does not return here, so
            // object handling continues either way.
            if (warnings == null)
                success = false;
            else
                success = true;
		}

		// isConsolidatingResources is unboxed here, so a null Boolean throws NullPointerException;
		// when it is false and legacyResourcesFolder is non-empty, the source database's currency
		// database is set to null.
		if(isConsolidatingResources == false &&
		   legacyResourcesFolder  != null &&
		   legacyResourcesFolder.length() != 0x00)
		{
			DatabasePrimitives.setCurrencyDb( sourceSession,
											  sourceAppName,
											  sourceDbName,
											  null );
		}
		
		// Each dcf getter must return a non-null string because equalsIgnoreCase is called on it,
		// and a value other than "true" or "false" in any case runs neither branch. Names are
		// listed from the dest database, and each is passed to copy under the same name on both
		// sides.
		if (sameServer && dcf.getCalcScripts().equalsIgnoreCase("true"))
		{
			String strCalcScript;
			
			List calcsList = 
				CalcScriptPrimitives.getList( destSession, destAppName, destDbName );
			for (int i=0; i < calcsList.size(); i++)
			{
				strCalcScript = (String)calcsList.get(i);
				// A new CalcScriptLogic is built for each name and its result is not checked, so
				// one failed copy does not stop the loop.
				CalcScriptLogic cl = new CalcScriptLogic();
				cl.copy( sourceSession, sourceAppName, sourceDbName, strCalcScript,
						 destSession, destAppName, destDbName, strCalcScript );
			}
		}
		else if (sameServer == false && dcf.getCalcScripts().equalsIgnoreCase("false"))
		{
			// This branch needs identical sessions, so destSession is the source session; objects
			// are listed under the source app and database names and each is deleted there by
			// name.
			String strCalcScript;
			List calcsList = 
				CalcScriptPrimitives.getList( destSession, sourceAppName, sourceDbName );
			for (int i=0; i < calcsList.size(); i++)
			{
				strCalcScript = (String)calcsList.get(i);
				CalcScriptLogic cl = new CalcScriptLogic();
				cl.delete( destSession, sourceAppName, sourceDbName, strCalcScript );
			}
		}

		if (sameServer && dcf.getRepScripts().equalsIgnoreCase("true"))
		{
			String strRepScript;
			
			List reportList = 
				ReportScriptPrimitives.getList( destSession, destAppName, destDbName );
			for (int i=0; i < reportList.size(); i++)
			{
				strRepScript = (String)reportList.get(i);
				// Same pattern as calculation scripts: names come from the dest database and each
				// is copied with the same name on both sides.
				ReportScriptLogic cl = new ReportScriptLogic();
				cl.copy( sourceSession, sourceAppName, sourceDbName, strRepScript,
						 destSession, destAppName, destDbName, strRepScript );
			}
		}
		else if (sameServer == false && dcf.getRepScripts().equalsIgnoreCase("false"))
		{
			// Deletes every report script found under the source names, following the calculation
			// script delete pattern.
			String strRepScript;
			List calcsList = 
				ReportScriptPrimitives.getList( destSession, sourceAppName, sourceDbName );
			for (int i=0; i < calcsList.size(); i++)
			{
				strRepScript = (String)calcsList.get(i);
				ReportScriptLogic cl = new ReportScriptLogic();
				cl.delete( destSession, sourceAppName, sourceDbName, strRepScript );
			}
		}		

		
		// Load rules follow the same copy pattern: names are listed from the dest database and
		// copied with unchanged names.
		if (sameServer && dcf.getLoadRules().equalsIgnoreCase("true"))
		{
			String strRule;
			
			List calcsList = 
				LoadRulePrimitives.getList( destSession, destAppName, destDbName );
			for (int i=0; i < calcsList.size(); i++)
			{
				strRule = (String)calcsList.get(i);
				LoadRuleLogic rl = new LoadRuleLogic();
				rl.copy( sourceSession, sourceAppName, sourceDbName, strRule,
						 destSession, destAppName, destDbName, strRule );
			}
		}
		else if (sameServer == false && dcf.getLoadRules().equalsIgnoreCase("false"))
		{
			// Deletes every load rule found under the source names on the shared session.
			String strCalcScript;
			List calcsList = 
				LoadRulePrimitives.getList( destSession, sourceAppName, sourceDbName );
			for (int i=0; i < calcsList.size(); i++)
			{
				strCalcScript = (String)calcsList.get(i);
				LoadRuleLogic cl = new LoadRuleLogic();
				cl.delete( destSession, sourceAppName, sourceDbName, strCalcScript );
			}
		}

		
		// copy/delete filters
		if (sameServer && dcf.getFilters().equalsIgnoreCase("true"))
		{
			// Filters are listed from the dest database and copied under the same names.
			String strFilter;
			
			List calcsList = 
				FilterPrimitives.getList( destSession, destAppName, destDbName );
			for (int i=0; i < calcsList.size(); i++)
			{
				strFilter = (String)calcsList.get(i);
				FilterLogic fl = new FilterLogic();
				fl.copy( sourceSession, sourceAppName, sourceDbName, strFilter,
						 destSession, destAppName, destDbName, strFilter );
			}
		}
		else if (sameServer == false && dcf.getFilters().equalsIgnoreCase("false"))
		{
			// Deletes every filter found under the source names when sessions are identical and
			// the flag is "false".
			String strFilter;
			List calcsList = 
				FilterPrimitives.getList( destSession, sourceAppName, sourceDbName );
			for (int i=0; i < calcsList.size(); i++)
			{
				strFilter = (String)calcsList.get(i);
				FilterLogic fl = new FilterLogic();
				fl.delete( destSession, sourceAppName, sourceDbName, strFilter );
			}
		}		
		// copy database security
		if (sameServer && dcf.getSecurities().equalsIgnoreCase ("true"))
		{
			// This block runs only when the sessions differ; the identical-session path copied
			// security right after its primitive copy, so security is copied at most once.
			SecurityLogic sl = new SecurityLogic();
			sl.copyDatabaseAccess( sourceSession, sourceAppName, sourceDbName, 
	    						   destSession, destAppName, destDbName);
		}			
		
		if (sameServer && dcf.getEqdFiles().equalsIgnoreCase("true"))
		{
			String strEqdName;
			List eqdsList = 
				EQDPrimitives.getList( destSession, destAppName, destDbName );
			for (int i=0; i < eqdsList.size(); i++)
			{
				strEqdName = (String)eqdsList.get(i);
				// EQDLogic.copy returns false for identical sessions, which cannot occur here
				// because sameServer is true only when the sessions differ.
				EQDLogic eql = new EQDLogic();
				eql.copy( sourceSession, sourceAppName, sourceDbName, strEqdName,
						 destSession, destAppName, destDbName, strEqdName );
			}
		}
		else if (sameServer == false && dcf.getEqdFiles().equalsIgnoreCase("false"))
		{
			// Deletes every EQD file under the source names on the shared session.
			String strEqdName;
			List eqdsList = 
				EQDPrimitives.getList( destSession, sourceAppName, sourceDbName );
			for (int i=0; i < eqdsList.size(); i++)
			{
				strEqdName = (String)eqdsList.get(i);
				EQDLogic eql = new EQDLogic();
				eql.delete( destSession, sourceAppName, sourceDbName, strEqdName );
			}
		}

		// This block ignores sameServer. The dest values are passed into
		// copySubstitutionVariables' source parameters, so variables are read from destSession's
		// dest database and created in sourceSession's source-named database.
		if (dcf.getVariables().equalsIgnoreCase("true"))
		{
			copySubstitutionVariables( destSession, sourceSession,
									   destAppName, sourceAppName,
									   destDbName, sourceDbName );
		}
		else if (sameServer == false && dcf.getVariables().equalsIgnoreCase("false"))
		{
			String varName;
			List variablesList;
			Variable var;

			// Lists every variable under the source names, with an empty string as the last
			// argument, and deletes each by its name.
			variablesList = 
				SubstitutionVariablePrimitives.getList( destSession, sourceAppName, sourceDbName, "" );
			for (int i=0; i<variablesList.size(); i++)
			{
				var = (Variable)variablesList.get(i);
				varName = var.getVarName();
				SubstitutionVariablePrimitives.delete(destSession, sourceAppName, sourceDbName, varName);
			}
		}
		
		if (sameServer  && dcf.getMemberSelectionFiles().equalsIgnoreCase("true"))
		{
			String fileName;
			List files = MemberSelectionPrimitives.getList(destSession, destAppName, destDbName);
			for (int i=0; i < files.size(); i++)
			{
				fileName = (String)files.get(i);
				MemberSelectionLogic msl = new MemberSelectionLogic();
				// Member selection files are listed from the dest database and copied with
				// unchanged names.
				msl.copy(sourceSession, sourceAppName, sourceDbName, fileName, destSession, destAppName, destDbName, fileName);
			}
		}
		else if(sameServer == false && dcf.getMemberSelectionFiles().equalsIgnoreCase("false"))
		{
			String fileName;
			// Deletes each member selection file found under the source names on the shared
			// session.
			List files = MemberSelectionPrimitives.getList(destSession, sourceAppName, sourceDbName);
			for(int i=0; i < files.size(); i++)
			{
				fileName = (String)files.get(i);
				MemberSelectionLogic msl = new MemberSelectionLogic();
				msl.delete(destSession, sourceAppName, sourceDbName, fileName);
			}
		}
		// Partitions are copied whenever the flag is "true", on both the identical-session and
		// different-session paths.
		if(dcf.getPartition().equalsIgnoreCase("true"))
		{ //Copy the partitions associated with this database.
			PartitionLogic pl = new PartitionLogic();
			pl.copyPartition(sourceSession, sourceAppName, sourceDbName, destSession, destAppName, destDbName);
		}
		
    	//Stop database after copy is done
    	if( stopDB )
    	{
    		// The stop result is not checked.
    		DatabasePrimitives.stop(sourceSession, sourceAppName, sourceDbName);
    	}
    	
		// Only the early returns above report false; once the method gets here it returns true,
		// whatever the property, copy, delete or stop calls returned.
		return true;
    }

    /**
     * delete a database within the specified application.
     *  
     *  @return the success status of deleting a database
     */
	public boolean delete(StoreService storeService, ServiceContext context,EssSession session, String appName, String dbName)
    {
		// delete partitions associated with this database.
		PartitionLogic pLog = new PartitionLogic();
		// Starts true so the result depends on the drop call; an exception from dropPartition
		// counts as failure but does not prevent the database delete.
		boolean successDropPartition = true;
		try
		{
			successDropPartition = pLog.dropPartition(storeService, context, session, appName, dbName);
		} 
		catch(Exception e)
		{
			successDropPartition = false;
		}
		
		boolean successDeleteDatabase = DatabasePrimitives.delete(session, appName, dbName);
		// True only when both steps succeed; for example, dropPartition throwing and the database
		// delete succeeding gives false.
		return ( (successDeleteDatabase && successDropPartition) ? true : false);
    }

    /**
     * rename a database within the specified application.
     *  
     *  @return the success status of renaming a specified database
     */
    public boolean rename(EssSession session, String appName, String oldDbName, String newDbName)
    {
    	return DatabasePrimitives.rename( session, appName, oldDbName, newDbName );
    }

    /**
     * export a database within the specified application.
     *  
     *  @return the success status of exporting a specified database
     */
    public boolean export(EssSession session, String appName, String dbName, String dataPrefix, String fileNamePrefix, boolean system)
    {
    	return DatabasePrimitives.export( session, appName, dbName, dataPrefix, fileNamePrefix, system );
    }
    
    /**
     * Start a database within the specified application.
     */
	public boolean start(EssSession session, String appName, String dbName)
	{
		return DatabasePrimitives.start(session, appName, dbName);
	}
	
	/**
	 * Stop a database within the specified application.
	 */
	public boolean stop(EssSession session, String appName, String dbName)
	{
		return DatabasePrimitives.stop(session, appName, dbName);
	}
	
	/**
	 * Caches the list of applications in session storage.
	 */
    public boolean createRequest( EssSession session, StoreService storeService, ServiceContext context )
    {
    	ApplicationLogic appLogic;
    	List appList;
    	
    	appLogic = new ApplicationLogic();
    	appList = appLogic.getList( session );
    	// getList must not return null since isEmpty is called on it; an empty list stores nothing
    	// and returns false.
    	if (appList.isEmpty() == false)
    	{
    		// save the list of applications into session storage
    		storeService.set( context, DefaultScopeType.SESSION_SCOPE, "applist" , appList);
    		return true;
    	}
    	else
    		return false;
    }
    
    public boolean copyRequest(EssSession session, StoreService storeService, ServiceContext context)
    {
    	// pre-cache the list of servers
    	ArrayList serverList = null;
    	
    	serverList = SessionManager.getServerList( storeService, context );
    	// A null server list returns false before the application list is fetched.
    	if (serverList != null)
    	{
    		storeService.set( context, DefaultScopeType.SESSION_SCOPE, "serverlist", serverList); 
    	}
    	else
    		return false;
    	
    	// pre-cache the list of applications
    	ApplicationLogic appLogic;
    	List appList;
    	
    	appLogic = new ApplicationLogic();
    	appList = appLogic.getList( session );
    	// By now "serverlist" is already stored in session scope, so a false return here leaves it
    	// in place while "applist" is not updated.
    	if (appList.isEmpty() == false)
    	{
    		// save the list of applications into session storage
    		storeService.set( context, DefaultScopeType.SESSION_SCOPE, "applist" , appList);
    		return true;
    	}
    	else
    		return false;
    }
   
    /**
     * Get database properties
     */
    public DatabaseProperties getProperties(EssSession session, String appName, String dbName)
    {
    	return DatabasePrimitives.getProperties(session, appName, dbName);
    }

    /**
     * Get one category of database properties
     */
    public DatabaseProperties getPropertiesSubset(EssSession session, String appName, String dbName, int category)
    {
    	DatabaseProperties props = null;
    	
    	// category picks one property group: 0 general, 1 dimensions, 2 statistics, 3 caches, 4
    	// transactions, 5 storage, 6 currency, 7 modifications; for example 3 calls
    	// getPropertiesCaches. Any other value, negatives included, returns null.
    	switch (category)
    	{
		    case 0:
		    	props = DatabasePrimitives.getPropertiesGeneral( session, appName, dbName );
		    	break;
			case 1:
				props = DatabasePrimitives.getPropertiesDimensions( session, appName, dbName );
				break;
			case 2:
				props = DatabasePrimitives.getPropertiesStatistics( session, appName, dbName );
				break;
			case 3:
				props = DatabasePrimitives.getPropertiesCaches( session, appName, dbName );
				break;
			case 4:
				props = DatabasePrimitives.getPropertiesTransactions( session, appName, dbName );
				break;
			case 5:
				props = DatabasePrimitives.getPropertiesStorage( session, appName, dbName );
				break;
			case 6:
				props = DatabasePrimitives.getPropertiesCurrency( session, appName, dbName );
				break;
			case 7:
				props = DatabasePrimitives.getPropertiesModifications( session, appName, dbName );
				break;
			default:
				props = null;
    	}
    	
    	return props;
    }

    /**
     * This method changes the database user-settable properties.
     */
    public List setProperties(EssSession session, String appName, String dbName, 
    									    boolean forceSetting, DatabaseProperties dbProps)
    {
    	// Returns the primitive's warnings list; copy treats a null return as failure.
    	return DatabasePrimitives.setProperties(session, appName, dbName, forceSetting, dbProps);
    }
    
    /**
     * This method sets the default calculation script for the database.
     */
    public boolean setDefaultCalc(EssSession session, String appName, String dbName, 
    											  String defaultCalcBody)
    {
    	return DatabasePrimitives.setDefaultCalc(session, appName, dbName, defaultCalcBody);
    }

    /**
     * This method sets the default calculation script for the database using a calculation script file.
     */
    public boolean setDefaultCalcFile(EssSession session, String appName, String dbName, 
    											      String appDbCalcScript)
    {
    	return DatabasePrimitives.setDefaultCalcFile(session, appName, dbName, appDbCalcScript);
    }

    /**
     * This method retrieves the the default calculation script for the database.
     */
    public boolean getDefaultCalc(EssSession session, String appName, String dbName, 
			  StringBuffer buffer)
		{
		// The script text is written into the caller's buffer, and the boolean is the primitive's
		// status.
		return DatabasePrimitives.getDefaultCalc(session, appName, dbName, buffer);
		}

    /**
     * This method sets the database usage notes.
     */
    public boolean setDatabaseNote(EssSession session, String appName, String dbName, String note)
    {
    	return DatabasePrimitives.setDatabaseNote(session, appName, dbName, note);
    }
    
    /**
     * This method returns the database usage notes.
     */
    public boolean getDatabaseNote(EssSession session, String appName, String dbName, StringBuffer buffer)
    {
    	// The note is written into the caller's buffer.
    	return DatabasePrimitives.getDatabaseNote(session, appName, dbName, buffer);
    }
    
    /**
     * This method sets a database alias.
     */
    public boolean setDatabaseAlias(EssSession session, String appName, String dbName, String aliasTable)
    {
    	return DatabasePrimitives.setDatabaseAlias(session, appName, dbName, aliasTable);
    }

    /**
     * This method lists all possible database aliases.
     */
    public boolean listDatabaseAliases(EssSession session, String appName, String dbName, List list)
    {
    	// Alias names are added to the caller's list rather than returned.
    	return DatabasePrimitives.listDatabaseAliases(session, appName, dbName, list);
    }
    
    /**
     * This method gets the current database alias.
     */
    public boolean getDatabaseAlias(EssSession session, String appName, String dbName, StringBuffer currentAlias)
    {
    	// The current alias is written into currentAlias.
    	return DatabasePrimitives.getDatabaseAlias(session, appName, dbName, currentAlias);
    }
    
    /**
     * This method clears all the data from the database.
     */
    public boolean clearDatabase(EssSession session, String appName, String dbName)
    {
    	return DatabasePrimitives.clearDatabase(session, appName, dbName);
    }
    
    /**
     * This method clears data at upper levels.
     */
    public boolean clearUpperLevel(EssSession session, String appName, String dbName)
    {
    	return DatabasePrimitives.clearUpperLevel(session, appName, dbName);
    }
    
    /**
     * This method clears non-input data.
     */
    public boolean clearNonInput(EssSession session, String appName, String dbName)
    {
    	return DatabasePrimitives.clearNonInput(session, appName, dbName);
    }
    
    /**
     * This method retrieves the list of available disk volumes.
     */
    public List getSystemDiskVolumes(EssSession session)
    {
    	return DatabasePrimitives.getSystemDiskVolumes(session);
    }
    
    /**
     * This method returns the database aggregation status.
     */
    public boolean getDataCalculationState(EssSession session, String appName, String dbName, StringBuffer dbAggrStatus)
    {
    	// The aggregation status text is written into dbAggrStatus.
    	return DatabasePrimitives.getDataCalculationState(session, appName, dbName, dbAggrStatus);
    }
    
    /**
     * This method returns the currency database.
     */
    public String getCurrencyDb(EssSession session, String appName, String dbName)
    {
		return DatabasePrimitives.getCurrencyDb(session, appName, dbName);
    }
    
    /**
     * This method sets the database as active.
     */
    public boolean setActive(EssSession session, String appName, String dbName)
    {
    	return DatabasePrimitives.setActive(session, appName, dbName);
    }
    
    /**
     * This method copies the substitution variables from one database into another.
     */
    boolean copySubstitutionVariables(EssSession sourceSession, EssSession destSession,
    											   String sourceAppName, String destAppName,
    											   String sourceDbName, String destDbName)
    {
    	List variablesList;
    	Variable var;
    	boolean success = true;

    	// Variables are read from the source side, with an empty string as the last argument.
    	variablesList = 
    		SubstitutionVariablePrimitives.getList( sourceSession, sourceAppName, sourceDbName, "" );
    	// The loop stops at the first create that returns false, so later variables are not
    	// attempted and false is returned; an empty list leaves success true.
    	for (int i=0; i<variablesList.size()  &&  success == true; i++)
    	{
    		var = (Variable)variablesList.get(i);
    		success = 
    			SubstitutionVariablePrimitives.create( destSession, 
    												   destAppName, 
    												   destDbName, 
    												   var.getVarName(), 
    												   var.getVarValue() ); 
    	}
    	return success;
    }
}

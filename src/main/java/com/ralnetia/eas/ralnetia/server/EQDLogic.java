/*
 * Lists, deletes and copies EQD objects through EQDPrimitives; copy moves one object between two
 * sessions through a temporary file.
 */
package com.ralnetia.eas.ralnetia.server;

import java.util.List;

public class EQDLogic
{
    public EQDLogic()
    {
    }

    public List getList( EssSession essSession, String appName, String dbName )
    {
    	return EQDPrimitives.getList( essSession, appName, dbName );
    }
    
    public boolean delete( EssSession essSession, String appName, String dbName, String eqdName )
    {
    	return EQDPrimitives.delete( essSession, appName, dbName, eqdName );
    }
    
    public boolean copy( EssSession sourceSession,
			 			 String sourceApp, String sourceDb, String sourceEQD,
			 			 EssSession destSession,
			 			 String destApp, String destDb, String destEQD )
	{
		String tempFilename;
		boolean success=false;
		
		// Do a 'get' followed by a 'put' through a temporary file
		if( sourceSession == destSession )
		{
			// Identical session objects return false before any temporary file is named.
			return false;
		}
		tempFilename = ObjectHelper.generateTmpFileName();
		// The object is read from the dest arguments and written to the source arguments, and the
		// temporary file is deleted whether the get or the put succeeded.
		if( EQDPrimitives.get( destSession, destApp, destDb, destEQD, tempFilename, false ) == true )
		{
			if( EQDPrimitives.put( sourceSession, sourceApp, sourceDb, sourceEQD, tempFilename, true ) )
			{
				success = true;
			}
		}
		ObjectHelper.deleteFile( tempFilename );
					
		return success;
	}

}

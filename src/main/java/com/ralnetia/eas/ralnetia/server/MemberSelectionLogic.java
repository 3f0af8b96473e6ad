/*
 * Copies member selection objects between sessions by downloading the source into a local temp
 * file and uploading it to the target. Listing and deleting pass straight to
 * MemberSelectionPrimitives.
 */
package com.ralnetia.eas.ralnetia.server;

import java.util.List;

public class MemberSelectionLogic
{
	public MemberSelectionLogic()
	{
	}
	
	public List getList(EssSession session, String appName, String dbName) 
	{
		return MemberSelectionPrimitives.getList(session, appName, dbName);
	}

	public boolean delete(EssSession session, String appName, String dbName, 
		String filename) 
	{
		return MemberSelectionPrimitives.delete(session, appName, dbName, filename);
	}

	public boolean copy(EssSession targetSession, String targetAppName, 
        String targetDbName, String targetFilename,
		EssSession sourceSession, String sourceAppName, String sourceDbName, 
		String sourceFilename) 
	{
		boolean result = false;
		
		// Sessions are compared by reference, so the same session object on both sides always
		// gives false, even for different applications or databases.
		if (targetSession == sourceSession) {
			return false;	
		}
		
		String tempFilename = ObjectHelper.generateTmpFileName();
		
		if (MemberSelectionPrimitives.get(sourceSession, sourceAppName, 
			sourceDbName, sourceFilename, tempFilename, false) == true) {
			
			if (MemberSelectionPrimitives.put(targetSession, targetAppName, 
				targetDbName, targetFilename, tempFilename, true) == true) {

				result = true;	
			}
		}
		
		// Runs whether or not get and put succeeded, so the temp file is removed in every case.
		ObjectHelper.deleteFile(tempFilename);
		
		return result;		
	}

}

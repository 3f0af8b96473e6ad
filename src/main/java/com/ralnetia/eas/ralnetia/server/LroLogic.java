/*
 * Sits between LroCommandListener and LroPrimitives, forwarding most calls unchanged while
 * managing the temporary files that binary file objects need on disk. getObject gives the
 * primitive a fresh temp path to write into. editObject renames the uploaded temp file to the
 * object's file name before the update and deletes both copies afterwards.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.LroHandle;
import com.ralnetia.eas.ralnetia.defs.LroInfo;
import com.ralnetia.eas.utils.FileUtilities;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class LroLogic
{

	public LroLogic()
	{
		super();
	}

	public List getList(EssSession aClientSession, String app, String db, String idFilter, long dateTimeFilter)
	{
		List lroLst = null;

		lroLst = LroPrimitives.getListObjects(aClientSession, app, db, idFilter, dateTimeFilter);

		return lroLst;
	}

	/**
	 * The temp file is created before the primitive call. For a file-type result it is attached to
	 * the LroInfo for the caller to send and delete; for any other non-null result it is deleted
	 * here.
	 */
	public LroInfo getObject(EssSession aClientSession, String app, String db, LroHandle lroHandle, short type)
	{
		LroInfo aLroInfo = new LroInfo();
		File tempFile = null;

		tempFile = FileUtilities.createTempFile();
		aLroInfo = LroPrimitives.getObject(aClientSession, app, db, lroHandle, tempFile.getAbsolutePath(), type);

		if (aLroInfo != null)
		{
			if (aLroInfo.getObjectType() == LroInfo.LRO_TYPE_FILE)
			{
				aLroInfo.setTempFile(tempFile); // remember temp file
			}
			else
				tempFile.delete();
		}

		return aLroInfo;
	}

	/**
	 * Only file objects not stored through the catalog API take the rename path. For them, the
	 * object name is replaced by the renamed file's full path so the primitive reads the content
	 * from there.
	 */
	public boolean editObject(EssSession aClientSession, String app, String db, LroHandle lroHandle, short type,
			LroInfo aLroInfo)
	{
		boolean result = false;

		// if object type is a binary file create a temp dir with the orig file name
		File tempDir = null;
		File tempFile = null;
		if (aLroInfo.getObjectType() == LroInfo.LRO_TYPE_FILE
				&& aLroInfo.getStoreOption() != LroInfo.LRO_STORE_CATALOG_API)
		{
			tempDir = FileUtilities.createTempDirectory();
			tempFile = new File(tempDir, FileUtilities.extractFileNameFromPath(aLroInfo.getLroObject()));
			try
			{
				// move current binary temp file
				FileUtilities.renameFile(aLroInfo.getTempFile(), tempFile);
			}
			catch (IOException ioe)
			{
				System.out.println("Error renaming file: " + ioe.getMessage());
				ioe.printStackTrace();
			}

			// give the new file name (with orig binary file name) to API
			aLroInfo.setLroObject(tempFile.getPath());
		}

		// This runs even when the rename failed, so the primitive may be given a path to a file
		// that does not exist.
		result = LroPrimitives.updateObject(aClientSession, app, db, lroHandle, type, aLroInfo);

		// cleanup
		if (aLroInfo.getObjectType() == LroInfo.LRO_TYPE_FILE
				&& aLroInfo.getStoreOption() != LroInfo.LRO_STORE_CATALOG_API)
		{
			// Both the original temp file and the renamed copy are checked, since the rename may
			// or may not have taken place.
			if (aLroInfo.getTempFile().exists())
				aLroInfo.getTempFile().delete();
			if (tempFile.exists())
				tempFile.delete();
		}

		return result;
	}

	public boolean deleteObject(EssSession aClientSession, String app, String db, LroHandle lroHandle)
	{
		boolean result = false;

		result = LroPrimitives.deleteObject(aClientSession, app, db, lroHandle);

		return result;
	}

	public boolean purgeObjects(EssSession aClientSession, String app, String db, String userFilter,
			long dateTimeFilter)
	{
		boolean result = false;

		result = LroPrimitives.purgeObjects(aClientSession, app, db, userFilter, dateTimeFilter);

		return result;
	}

	public File exportObjects(EssSession aClientSession, String app, String db, boolean serverStore, String fileName)
	{
		File theTempZip = null;

		theTempZip = LroPrimitives.exportObjects(aClientSession, app, db, serverStore, fileName);

		return theTempZip;
	}

	/**
	 * promptOverwrite is forwarded as is; LroCommandListener passes its serverStored flag in this
	 * position.
	 */
	public boolean importObjects(EssSession aClientSession, String app, String db, boolean promptOverwrite,
			String fileName)
	{
		boolean result = false;

		result = LroPrimitives.importObjects(aClientSession, app, db, promptOverwrite, fileName);

		return result;
	}
}

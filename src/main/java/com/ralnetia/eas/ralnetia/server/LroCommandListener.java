/*
 * Handles LRO commands by reading raw string parameters from each CommandEvent, getting an
 * EssSession for the named server from SessionManager, clearing that session's error list,
 * delegating to LroLogic, and storing the reply under "theResult" in request scope. Status goes
 * back as a list of CommandStatus entries: the session's collected errors after a failure,
 * otherwise one Info entry. getObject and exportObjects reply with a byte stream that bundles an
 * XML message file with any payload file. updateObject and importObjects first take an uploaded
 * byte array stored under "upload" in session scope. Each method returns false when an exception
 * is caught inside its try block.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.LroHandle;
import com.ralnetia.eas.ralnetia.defs.LroInfo;
import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.BinaryMessage;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.RalnetiaLroList;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.server.AppManCommandListener;
import com.ralnetia.eas.server.MessageException;
import com.ralnetia.eas.server.SessionManager;
import com.ralnetia.eas.utils.FileUtilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the inherited storeService for both the session-scoped uploads it reads and the
 * request-scoped results it writes.
 */
public class LroCommandListener extends AppManCommandListener
{

	/**
	 * Lists the LROs of an application database, optionally filtered by user name and by a
	 * dateTime value given as a decimal long. The list and the status messages are converted
	 * together by RalnetiaLroList into one XML object.
	 */
	public boolean getList(CommandEvent event)
	{
		String theServer = null;
		String theApp = null;
		String theDb = null;
		List lrolist = null;
		EssSession aSession = null;
		String userFilter = null;
		long dateTimeFilter = 0;
		ArrayList messageArray = null;

		ServiceContext context = event.getServiceContext();

		theServer = (String) event.getRawParameter("servername");
		theApp = (String) event.getRawParameter("appname");
		theDb = (String) event.getRawParameter("dbname");
		if (event.getRawParameter("username") != null)
			userFilter = (String) event.getRawParameter("username");
		if (event.getRawParameter("dateTime") != null)
		{
			// A non-numeric dateTime throws NumberFormatException here, before the try block, so
			// the exception reaches the caller instead of producing a false return.
			dateTimeFilter = Long.parseLong((String) event.getRawParameter("dateTime"));
		}

		try
		{
			aSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
					theServer, storeService, context);
			LroLogic aLroLogic = new LroLogic();

			PrimitivesHelper.clearErrors(aSession); // clear out any existing messages

			lrolist = aLroLogic.getList(aSession, theApp, theDb, userFilter, dateTimeFilter);
			// Obtain the status of the action above
			if (lrolist == null || lrolist.size() == 0) // fail check
			{
				// A null or empty list is treated as failure, so the errors the LRO primitives
				// left on the session become the reply. If there are none, a single Info status
				// with an empty command name is used instead.
				messageArray = (ArrayList) PrimitivesHelper.getErrors(aSession);
				if (messageArray.size() == 0)
				{
					messageArray = new ArrayList();
					messageArray
							.add(new CommandStatus("", "Info", 0));
				}
			}
			else
			// therefore true
			{
				// A non-empty list always reports exactly one Info status named getList.
				messageArray = new ArrayList();
				messageArray
						.add(new CommandStatus("getList", "Info", 0));
			}

			RalnetiaLroList lroList = new RalnetiaLroList();

			// turn the lrolist into XML
			Object xmlobj = lroList.exportXml(lrolist, messageArray);

			// The XML object is left in request scope for whatever renders the response; nothing
			// is written to the session.
			storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult", xmlobj);
		}
		catch (MessageException ex1)
		{
			// A MessageException is only printed to standard output, and theResult is not set.
			System.out.println("Caught message exception: " + ex1.toString());
			return false;
		}
		catch (Exception ex1)
		{
			System.err.println("Unable to export XML:EssLroList " + ex1.getMessage());
			ex1.printStackTrace();
			return false;
		}

		return true;
	}
	
	/**
	 * Fetches one LRO addressed by four handle parts and replies with a packed file stream. Slot 0
	 * always holds the XML status message. Slot 1 holds the temp file with the object's content,
	 * but only for a file-type object whose LroInfo carries a temp file.
	 */
	public boolean getObject(CommandEvent event)
	{
		String theServer = null;
		String theApp = null;
		String theDb = null;
		EssSession aSession = null;
		boolean ret = false;
		ArrayList messages = null;
		LroHandle lroHandle = new LroHandle();
		LroInfo aLroInfo = null;
		int numFiles = 0;
		File[] files = null;
		ServiceContext context = event.getServiceContext();

		theServer = (String) event.getRawParameter("servername");
		theApp = (String) event.getRawParameter("appname");
		theDb = (String) event.getRawParameter("dbname");
		// internalHandle and cellOffset are parsed as long, and blockOffset and segment as double.
		// A missing or malformed value throws before the try block.
		lroHandle.setInternalObjectHandle(Long.parseLong((String) event.getRawParameter("internalHandle")));
		lroHandle.setCellOffset(Long.parseLong((String) event.getRawParameter("cellOffset")));
		lroHandle.setBlockOffset(Double.parseDouble((String) event.getRawParameter("blockOffset")));
		lroHandle.setSegmentNumber(Double.parseDouble((String) event.getRawParameter("segment")));

		RalnetiaMessageList messageXML = new RalnetiaMessageList();

		try
		{
			aSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
					theServer, storeService, context);
			LroLogic aLroLogic = new LroLogic();

			PrimitivesHelper.clearErrors(aSession);

			// Mode 3 is always passed here, the same value updateObject starts from as db mode.
			aLroInfo = aLroLogic.getObject(aSession, theApp, theDb, lroHandle, (short) 3);
			// Obtain the status of the action above
			if (aLroInfo == null || aLroInfo.getLroObject() == null)
			{
				messages = (ArrayList) PrimitivesHelper.getErrors(aSession);
				if (messages.size() == 0)
				{
					messages = new ArrayList();
					messages.add(new CommandStatus("LroGetObject", "Info", 0));
				}
			}
			else
			{
				messages = new ArrayList();
				messages.add(new CommandStatus("LroGetObject", "Info", 0));
			}

			// Only a found file-type object with a temp file gets a two-slot array. Every other
			// outcome falls through to the one-slot array below, so failures still return the
			// message file.
			if (aLroInfo != null && aLroInfo.getLroObject() != null)
			{
				if (aLroInfo.getObjectType() == LroInfo.LRO_TYPE_FILE)
				{
					if (aLroInfo.getTempFile() != null)
					{
						files = new File[2];
						numFiles = 2;
						files[1] = aLroInfo.getTempFile();
					}
				}
			}

			if (files == null)
			{
				numFiles = 1;
				files = new File[numFiles];

			}

			// files holds the message file, plus the temp file for a binary object
			if (files != null)
				files[0] = FileUtilities.messageToXmlFile(messageXML.exportXml(messages).toString());

			// Packing into memory first lets every file be deleted from disk straight away,
			// including the temp file that LroLogic.getObject created and handed back.
			ByteArrayOutputStream theFilesStream = FileUtilities.filesToByteStream(files);

			for (int k = 0; k < files.length; k++)
				files[k].delete();

			storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult",
					theFilesStream);

			ret = true;
		}
		catch (MessageException ex1)
		{
			System.out.println("Caught message exception: " + ex1.toString());
			ret = false;
		}
		catch (Exception ex1)
		{
			System.err.println("Unable to export XML:LroGetObject " + ex1.getMessage());
			ex1.printStackTrace();
			ret = false;
		}

		return ret;
	}
	
	/**
	 * Updates an LRO's description, object name, storage option and type from the request, then
	 * picks the API mode passed to LroLogic.editObject. For a file object not stored through the
	 * catalog API, the uploaded bytes are unpacked and the first extracted file becomes the
	 * object's temp file.
	 */
	public boolean updateObject(CommandEvent event)
	{
		String theServer = null;
		String theApp = null;
		String theDb = null;
		EssSession aSession = null;
		boolean ret = false;
		ArrayList messages = null;
		LroHandle lroHandle = new LroHandle();
		LroInfo aLroInfo = new LroInfo();
		BinaryMessage target = new BinaryMessage();
		short type = (short) 3; // db mode

		ServiceContext context = event.getServiceContext();

		theServer = (String) event.getRawParameter("servername");
		theApp = (String) event.getRawParameter("appname");
		theDb = (String) event.getRawParameter("dbname");
		lroHandle.setInternalObjectHandle(Long.parseLong((String) event.getRawParameter("internalHandle")));
		lroHandle.setCellOffset(Long.parseLong((String) event.getRawParameter("cellOffset")));
		lroHandle.setBlockOffset(Double.parseDouble((String) event.getRawParameter("blockOffset")));
		lroHandle.setSegmentNumber(Double.parseDouble((String) event.getRawParameter("segment")));

		if (event.getRawParameter("Description") != null)
			aLroInfo.setDescription((String) event.getRawParameter("Description"));
		if (event.getRawParameter("objectname") != null)
			aLroInfo.setLroObject((String) event.getRawParameter("objectname"));
		if (event.getRawParameter("storageOption") != null)
			aLroInfo.setStoreOption(Short.parseShort((String) event.getRawParameter("storageOption")));
		// The type parameter is required: when it is absent, Short.parseShort throws before any
		// session work is done.
		aLroInfo.setObjectType(Short.parseShort((String) event.getRawParameter("type")));

		// For example, a cell note or URL gives mode 2, and a file type with storageOption equal
		// to LRO_STORE_CATALOG_API also gives 2. A file type with any other storage option gives
		// 3, and every other type keeps the initial 3.
		if (aLroInfo.getObjectType() == LroInfo.LRO_TYPE_CELLNOTE
				|| aLroInfo.getObjectType() == LroInfo.LRO_TYPE_URL)
		{
			type = (short) 2;
		}

		if (aLroInfo.getObjectType() == LroInfo.LRO_TYPE_FILE)
		{
			if (aLroInfo.getStoreOption() == LroInfo.LRO_STORE_CATALOG_API)
				type = (short) 2;
			else
				type = (short) 3;
		}

		if (aLroInfo.getObjectType() == LroInfo.LRO_TYPE_FILE
				&& aLroInfo.getStoreOption() != LroInfo.LRO_STORE_CATALOG_API)
		{
			// The upload is read once and then removed from session scope, so a later request
			// cannot pick up the same bytes.
			ByteArrayInputStream targetStream = new ByteArrayInputStream(
					(byte[]) storeService.get(event.getServiceContext(), DefaultScopeType.SESSION_SCOPE, "upload"));
			storeService.remove(event.getServiceContext(), DefaultScopeType.SESSION_SCOPE, "upload");

			try
			{
				// read/store the actual zip of encapsulated files
				File[] list = target.unpackMessage(targetStream);
				// Only the first unpacked file is used. If unpacking fails, the temp file is set
				// to null and the edit still goes ahead.
				aLroInfo.setTempFile(list[0]);
			}
			catch (Exception e)
			{
				aLroInfo.setTempFile(null);
			}
		}

		RalnetiaMessageList messageXML = new RalnetiaMessageList();

		try
		{

			aSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
					theServer, storeService, context);
			LroLogic aLroLogic = new LroLogic();

			PrimitivesHelper.clearErrors(aSession);

			boolean result = aLroLogic.editObject(aSession, theApp, theDb, lroHandle, type, aLroInfo);
			// editObject has read and deleted the uploaded file; delete any file it left
			target.deleteMessageFiles();
			// Obtain the status of the action above
			if (!result) // fail check
			{
				// On failure the session errors become the reply. An empty error list falls back
				// to one Info entry named "updateLRO:", while success uses "updateLRO" without the
				// colon.
				messages = (ArrayList) PrimitivesHelper.getErrors(aSession);
				if (messages.size() == 0)
				{
					messages = new ArrayList();
					messages.add(new CommandStatus("updateLRO:", "Info", 0));
				}
			}
			else
			// therefore true
			{
				messages = new ArrayList();
				messages.add(new CommandStatus("updateLRO", "Info", 0));
			}

			// Even a failed edit counts as a handled command: the status XML is stored and the
			// method returns true.
			storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult",
					messageXML.exportXml(messages));

			ret = true;
		}
		catch (MessageException ex1)
		{
			System.out.println("Caught message exception: " + ex1.toString());
			ret = false;
		}
		catch (Exception ex1)
		{
			System.err.println("Unable to export XML:purgeLroMessages " + ex1.getMessage());
			ex1.printStackTrace();
			ret = false;
		}

		return ret;
	}
	
	/**
	 * Deletes the LRO addressed by the four handle parts. The reply is the session errors on
	 * failure, otherwise one deleteLRO Info entry.
	 */
	public boolean deleteObject(CommandEvent event)
	{
		String theServer = null;
		String theApp = null;
		String theDb = null;
		EssSession aSession = null;
		boolean ret = false;
		ArrayList messages = null;
		LroHandle lroHandle = new LroHandle();

		ServiceContext context = event.getServiceContext();

		theServer = (String) event.getRawParameter("servername");
		theApp = (String) event.getRawParameter("appname");
		theDb = (String) event.getRawParameter("dbname");
		// Parsing happens outside the try block, so a missing handle part throws to the caller
		// instead of returning false.
		lroHandle.setInternalObjectHandle(Long.parseLong((String) event.getRawParameter("internalHandle")));
		lroHandle.setCellOffset(Long.parseLong((String) event.getRawParameter("cellOffset")));
		lroHandle.setBlockOffset(Double.parseDouble((String) event.getRawParameter("blockOffset")));
		lroHandle.setSegmentNumber(Double.parseDouble((String) event.getRawParameter("segment")));

		RalnetiaMessageList messageXML = new RalnetiaMessageList();

		try
		{
			aSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
					theServer, storeService, context);
			LroLogic aLroLogic = new LroLogic();

			PrimitivesHelper.clearErrors(aSession);

			boolean result = aLroLogic.deleteObject(aSession, theApp, theDb, lroHandle);
			// Obtain the status of the action above
			if (!result) // fail check
			{
				messages = (ArrayList) PrimitivesHelper.getErrors(aSession);
				if (messages.size() == 0)
				{
					messages = new ArrayList();
					messages.add(new CommandStatus("deleteLRO", "Info", 0));
				}
			}
			else
			// therefore true
			{
				messages = new ArrayList();
				messages.add(new CommandStatus("deleteLRO", "Info", 0));
			}

			// Send the message back
			storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult",
					messageXML.exportXml(messages));

			ret = true;
		}
		catch (MessageException ex1)
		{
			System.out.println("Caught message exception: " + ex1.toString());
			ret = false;
		}
		catch (Exception ex1)
		{
			System.err.println("Unable to export XML:deleteLroMessages " + ex1.getMessage());
			ex1.printStackTrace();
			ret = false;
		}

		return ret;
	}
	
	/**
	 * Removes LROs in bulk, using the same optional username and dateTime filters as getList. An
	 * absent dateTime leaves the filter at 0.
	 */
	public boolean purgeObjects(CommandEvent event)
	{
		String theServer = null;
		String theApp = null;
		String theDb = null;
		EssSession aSession = null;
		boolean ret = false;
		ArrayList messages = null;
		String userFilter = null;
		long dateTimeFilter = 0;

		ServiceContext context = event.getServiceContext();

		theServer = (String) event.getRawParameter("servername");
		theApp = (String) event.getRawParameter("appname");
		theDb = (String) event.getRawParameter("dbname");
		if (event.getRawParameter("username") != null)
			userFilter = (String) event.getRawParameter("username");
		if (event.getRawParameter("dateTime") != null)
		{
			dateTimeFilter = Long.parseLong((String) event.getRawParameter("dateTime"));
		}

		RalnetiaMessageList messageXML = new RalnetiaMessageList();

		try
		{
			aSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
					theServer, storeService, context);
			LroLogic aLroLogic = new LroLogic();

			PrimitivesHelper.clearErrors(aSession);

			boolean result = aLroLogic.purgeObjects(aSession, theApp, theDb, userFilter, dateTimeFilter);
			// Obtain the status of the action above
			if (!result) // fail check
			{
				messages = (ArrayList) PrimitivesHelper.getErrors(aSession);
				if (messages.size() == 0)
				{
					messages = new ArrayList();
					messages.add(new CommandStatus("purgeLROs", "Info", 0));
				}
			}
			else
			// therefore true
			{
				messages = new ArrayList();
				messages.add(new CommandStatus("purgeLROs", "Info", 0));
			}

			// Send the message back
			storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult",
					messageXML.exportXml(messages));

			ret = true;
		}
		catch (MessageException ex1)
		{
			System.out.println("Caught message exception: " + ex1.toString());
			ret = false;
		}
		catch (Exception ex1)
		{
			System.err.println("Unable to export XML:purgeLroMessages " + ex1.getMessage());
			ex1.printStackTrace();
			ret = false;
		}

		return ret;
	}
	
	/**
	 * Exports a database's LROs either to a server-side path (serverStored true) or to a file
	 * returned by LroLogic. Only in the second case is that file appended to the reply stream
	 * after the XML message file.
	 */
	public boolean exportObjects(CommandEvent event)
	{
		String theServer = null;
		String theApp = null;
		String theDb = null;
		EssSession aSession = null;
		boolean ret = false;
		ArrayList messages = null;
		boolean serverStored = false;
		String theFile = null;
		int numFiles = 0;
		File[] files = null;
		File storeFile = null;

		ServiceContext context = event.getServiceContext();

		theServer = (String) event.getRawParameter("servername");
		theApp = (String) event.getRawParameter("appname");
		theDb = (String) event.getRawParameter("dbname");
		// serverStored becomes true only for a case-insensitive "true". Any other value, or no
		// parameter, leaves it false.
		if (event.getRawParameter("serverStored") != null)
			serverStored = ((String) event.getRawParameter("serverStored")).equalsIgnoreCase("true") ? true : false;

		theFile = (String) event.getRawParameter("path");

		RalnetiaMessageList messageXML = new RalnetiaMessageList();

		try
		{
			aSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
					theServer, storeService, context);
			LroLogic aLroLogic = new LroLogic();

			PrimitivesHelper.clearErrors(aSession);

			storeFile = aLroLogic.exportObjects(aSession, theApp, theDb, serverStored, theFile);
			// Export has no success flag, so session errors are reported whenever present, even
			// when a file was produced. Otherwise one LroExport Info entry is used.
			messages = (ArrayList) PrimitivesHelper.getErrors(aSession);
			if (messages.size() == 0)
			{
				messages = new ArrayList();
				messages.add(new CommandStatus("LroExport", "Info", 0));
			}

			files = null;
			// For example, with serverStored false and a returned file, the stream carries two
			// files. With serverStored true, or no file returned, it carries only the message
			// file.
			if (!serverStored && storeFile != null)
			{
				numFiles = 2;
				files = new File[numFiles];
				files[1] = storeFile;
			}
			else
			{
				numFiles = 1;
				files = new File[numFiles];
			}

			files[0] = FileUtilities.messageToXmlFile(messageXML.exportXml(messages).toString());

			ByteArrayOutputStream theFilesStream = FileUtilities.filesToByteStream(files);

			// numFiles matches files.length in both branches, so every packed file, including the
			// exported one, is removed from disk after packing.
			for (int k = 0; k < numFiles; k++)
				files[k].delete();

			storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult",
					theFilesStream);
			ret = true;
		}
		catch (MessageException ex1)
		{
			System.out.println("Caught message exception: " + ex1.toString());
			ret = false;
		}
		catch (Exception ex1)
		{
			System.err.println("Unable to export XML:LroGetObject " + ex1.getMessage());
			ex1.printStackTrace();
			ret = false;
		}

		return ret;
	}
	
	/**
	 * Imports LROs either from a server-side path or, when serverStored is false, from an uploaded
	 * zip. The zip is expanded into a temp directory whose path replaces the path parameter.
	 */
	public boolean importObjects(CommandEvent event)
	{
		String theServer = null;
		String theApp = null;
		String theDb = null;
		EssSession aSession = null;
		boolean ret = false;
		ArrayList messages = null;
		boolean serverStored = false;
		String theFile = null;

		ServiceContext context = event.getServiceContext();

		theServer = (String) event.getRawParameter("servername");
		theApp = (String) event.getRawParameter("appname");
		theDb = (String) event.getRawParameter("dbname");
		if (event.getRawParameter("serverStored") != null)
			serverStored = ((String) event.getRawParameter("serverStored")).equalsIgnoreCase("true") ? true : false;

		theFile = (String) event.getRawParameter("path");

		if (!serverStored)
		{
			ByteArrayInputStream targetStream = new ByteArrayInputStream(
					(byte[]) storeService.get(event.getServiceContext(), DefaultScopeType.SESSION_SCOPE, "upload"));
			storeService.remove(event.getServiceContext(), DefaultScopeType.SESSION_SCOPE, "upload");

			try
			{
				// read/store the actual zip of encapsulated LRO files
				File theTempDir = FileUtilities.zipArrayToEntries(targetStream);
				// If expansion throws IOException, the error is only printed and theFile keeps the
				// value of the path parameter.
				theFile = theTempDir.getPath();
			}
			catch (IOException ioe)
			{
				System.out.println("Error saving LRO import files: " + ioe.getMessage());
			}
		}

		RalnetiaMessageList messageXML = new RalnetiaMessageList();

		try
		{
			aSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
					theServer, storeService, context);
			LroLogic aLroLogic = new LroLogic();

			PrimitivesHelper.clearErrors(aSession);

			// serverStored is passed as LroLogic's promptOverwrite argument.
			boolean result = aLroLogic.importObjects(aSession, theApp, theDb, serverStored, theFile);
			// Obtain the status of the action above
			if (!result) // fail check
			{
				messages = (ArrayList) PrimitivesHelper.getErrors(aSession);
				if (messages.size() == 0)
				{
					messages = new ArrayList();
					messages.add(new CommandStatus("LroImportObjects:", "Info",
							0));
				}
			}
			else
			// therefore true
			{
				messages = new ArrayList();
				messages.add(new CommandStatus("LroImportObjects", "Info", 0));
			}

			// Send the message back
			storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult",
					messageXML.exportXml(messages));

			ret = true;
		}
		catch (MessageException ex1)
		{
			System.out.println("Caught message exception: " + ex1.toString());
			ret = false;
		}
		catch (Exception ex1)
		{
			System.err.println("Unable to export XML:LroImportObjects " + ex1.getMessage());
			ex1.printStackTrace();
			ret = false;
		}

		return ret;
	}
}

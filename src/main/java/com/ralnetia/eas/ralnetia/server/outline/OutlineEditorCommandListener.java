/*
 * Serves outline-editor commands. Each public handler takes a CommandEvent, wraps it with the
 * inherited storeService in a CommandBox, and reads named request parameters from it. It passes
 * them to the object from getEditorLogic(), adds any result to the box's XML object, and calls
 * persist to write the reply. Most handlers run in a fixed order: the isOkToGo gate,
 * preLogicProcessing, the logic call, postLogicProcessing, then persist. Session scope holds
 * shared state: open stores the identifier and a keep-alive thread that close removes, and the
 * three saveAsFile handlers share a status and an open input stream keyed by file location.
 * exportAliasTable and saveAsFileContinue skip persist and instead put a binary message with an
 * attached file into request scope under "theResult".
 */
package com.ralnetia.eas.ralnetia.server.outline;

import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.ralnetia.defs.outline.AttributeDateFormat;
import com.ralnetia.eas.ralnetia.defs.outline.AttributeType;
import com.ralnetia.eas.ralnetia.defs.outline.BucketingType;
import com.ralnetia.eas.ralnetia.defs.outline.Consolidation;
import com.ralnetia.eas.ralnetia.defs.outline.CopyMemberStatus;
import com.ralnetia.eas.ralnetia.defs.outline.CurrencyConversion;
import com.ralnetia.eas.ralnetia.defs.outline.DefaultAttributeSpecs;
import com.ralnetia.eas.ralnetia.defs.outline.DefaultSettings;
import com.ralnetia.eas.ralnetia.defs.outline.DimensionCategory;
import com.ralnetia.eas.ralnetia.defs.outline.DimensionStorageType;
import com.ralnetia.eas.ralnetia.defs.outline.FindRequest;
import com.ralnetia.eas.ralnetia.defs.outline.Formula;
import com.ralnetia.eas.ralnetia.defs.outline.Identifier;
import com.ralnetia.eas.ralnetia.defs.outline.LongNameConstructor;
import com.ralnetia.eas.ralnetia.defs.outline.LongNameDelimiter;
import com.ralnetia.eas.ralnetia.defs.outline.LongNameSource;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAlias;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAttribute;
import com.ralnetia.eas.ralnetia.defs.outline.MemberRequest;
import com.ralnetia.eas.ralnetia.defs.outline.MemberRequestItem;
import com.ralnetia.eas.ralnetia.defs.outline.MemberRequestResult;
import com.ralnetia.eas.ralnetia.defs.outline.RestructureOption;
import com.ralnetia.eas.ralnetia.defs.outline.SaveAsFileStatus;
import com.ralnetia.eas.ralnetia.defs.outline.Share;
import com.ralnetia.eas.ralnetia.defs.outline.TimeBalance;
import com.ralnetia.eas.ralnetia.defs.outline.TimeBalanceSkip;
import com.ralnetia.eas.ralnetia.net.RalnetiaBinaryMessage;
import com.ralnetia.eas.ralnetia.net.RalnetiaBinaryMessageToken;
import com.ralnetia.eas.ralnetia.server.EssSession;
import com.ralnetia.eas.ralnetia.server.PrimitivesHelper;
import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;
import com.ralnetia.eas.framework.defs.command.CommandDescriptor;
import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.xml.CDataObject;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.server.AppManCommandListener;
import com.ralnetia.eas.server.ISession;
import com.ralnetia.eas.server.manager.EssJniManager;
import com.ralnetia.eas.utils.Compression;
import com.ralnetia.eas.utils.FileUtilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Command listener whose handlers are plain public methods taking a CommandEvent and returning
 * boolean. The storeService used throughout is inherited from AppManCommandListener, and each
 * handler builds its own CommandBox, so no per-request state lives in fields of this class.
 */
public class OutlineEditorCommandListener extends AppManCommandListener
{

	public OutlineEditorCommandListener()
	{
		super();
	}

	/**
	 * Builds the session-scope key for an editor's keep-alive thread. The key is the thread class
	 * name, then ": ", then the identifier's string. It can never equal the plain ident.toString()
	 * key under which open stores the identifier, so both entries can live side by side for the
	 * same editor.
	 */
	public static String getRunnableStoreKey(Identifier ident)
	{
		StringBuffer bldr = new StringBuffer();
		// Class.getName on a nested class gives the binary name, so the prefix ends in
		// "OutlineEditorCommandListener$PreventTimeoutThread".
		bldr.append(OutlineEditorCommandListener.PreventTimeoutThread.class.getName());
		bldr.append(": ");
		bldr.append(ident.toString());
		return bldr.toString();
	}

	/**
	 * Opens an outline for editing. Like getLockedState, it builds the box with false as the third
	 * argument and does not consult isOkToGo before calling the logic, because app and database
	 * names come straight from the request rather than from a previously opened editor.
	 */
	public boolean open(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, false);

		commBox.getParameter("servername");

		String appName = commBox.getParameter("appname");
		String dbName = commBox.getParameter("dbname");
		commBox.preLogicProcessing();

		// The keep-alive thread is built before the logic call but only started once open has
		// returned a non-null identifier. If open fails, the thread object is simply dropped
		// without ever running.
		OutlineEditorCommandListener.PreventTimeoutThread preventTimeoutThread = new OutlineEditorCommandListener.PreventTimeoutThread(this, commBox.getSession());
		Identifier ident = commBox.getEditorLogic().open(commBox, appName, dbName);

		commBox.postLogicProcessing();

		if (ident != null)
		{
			// Both session entries are keyed from the same identifier, so close can find and
			// remove them later with ident.toString() and getRunnableStoreKey(ident).
			storeService.set(commBox.getServiceContext(), com.ralnetia.eas.framework.server.application.DefaultScopeType.SESSION_SCOPE, ident.toString(), ident);
			storeService.set(commBox.getServiceContext(), com.ralnetia.eas.framework.server.application.DefaultScopeType.SESSION_SCOPE, getRunnableStoreKey(ident), preventTimeoutThread);
			// The thread is started only after it has been stored, so a close arriving right after
			// this reply can always look it up and stop it.
			preventTimeoutThread.start();
			commBox.getXmlObject().add(ident);
		}
		// persist runs even when ident is null, so a failed open still sends the client a reply
		// with whatever messages the logic recorded.
		commBox.persist();
		return true;
	}
	
	/**
	 * Closes the editor and then tears down the session state that open created. The thread entry
	 * is removed before the identifier entry, and the thread is only asked to stop, not joined.
	 */
	public boolean close(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{
			commBox.preLogicProcessing();
			commBox.getEditorLogic().close(commBox);
			commBox.postLogicProcessing();

			Identifier ident = commBox.getIdentifier();
			if (ident != null)
			{
				// A missing runnable entry is tolerated; in that case only the identifier entry is
				// removed.
				Object runnable = storeService.get(commBox.getServiceContext(), com.ralnetia.eas.framework.server.application.DefaultScopeType.SESSION_SCOPE, getRunnableStoreKey(ident));
				if (runnable != null)
				{
					storeService.remove(commBox.getServiceContext(), com.ralnetia.eas.framework.server.application.DefaultScopeType.SESSION_SCOPE, getRunnableStoreKey(ident));
					// The instanceof check means any other object stored under this key is removed
					// from the session without a stop request.
					if (runnable instanceof OutlineEditorCommandListener.PreventTimeoutThread)
						((OutlineEditorCommandListener.PreventTimeoutThread)runnable).setTimeToStop(true);
				}
				storeService.remove(commBox.getServiceContext(), com.ralnetia.eas.framework.server.application.DefaultScopeType.SESSION_SCOPE, ident.toString());
			}
		}
		commBox.persist();
		return true;
	}
	/**
	 * Returns false at once: no CommandBox is built, no logic runs and no reply is persisted.
	 */
	public boolean save(CommandEvent event)
	{
		return false;
	}
	/**
	 * Runs outline verification and adds the returned VerifyError array to the reply as individual
	 * items.
	 */
	public boolean verify(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{
			commBox.preLogicProcessing();

			com.ralnetia.eas.ralnetia.defs.outline.VerifyError[] errors = commBox.getEditorLogic().verify(commBox);

			commBox.postLogicProcessing();

			commBox.getXmlObject().addAll(errors);
		}
		commBox.persist();
		return true;
	}
	public boolean write(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{
			commBox.preLogicProcessing();

			commBox.getEditorLogic().write(commBox);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Restructures with the option decoded from the "restructure" parameter. postLogicProcessing
	 * runs only when the option decoded to a non-null object, but persist runs in every case.
	 */
	public boolean restructure(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{
			commBox.preLogicProcessing();

			RestructureOption option = (RestructureOption)commBox.getParameterAsObject("restructure", RestructureOption.class);
			if (option != null)
			{
				commBox.getEditorLogic().restructure(commBox, option);

				commBox.postLogicProcessing();
			}
		}
		commBox.persist();
		return true;
	}
	/**
	 * Fetches the outline's default settings; a null result leaves the reply without a settings
	 * item.
	 */
	public boolean getSettings(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{
			commBox.preLogicProcessing();

			DefaultSettings settings = commBox.getEditorLogic().getSettings(commBox);

			commBox.postLogicProcessing();

			if (settings != null)
				commBox.getXmlObject().add(settings);
		}
		commBox.persist();
		return true;
	}
	/**
	 * Returns whether data is loaded as a Boolean object, so the logic can return null to add
	 * nothing to the reply.
	 */
	public boolean getDataLoaded(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{
			commBox.preLogicProcessing();

			Boolean dataLoaded = commBox.getEditorLogic().getDataLoaded(commBox);

			commBox.postLogicProcessing();

			if (dataLoaded != null)
				commBox.getXmlObject().add(dataLoaded);
		}
		commBox.persist();
		return true;
	}
	/**
	 * Checks the lock state of a named application and database. Like open, it needs no opened
	 * editor, so it skips the isOkToGo gate and passes appname and dbname straight to the logic.
	 */
	public boolean getLockedState(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, false);
		String appName = commBox.getParameter("appname");
		String dbName = commBox.getParameter("dbname");

		commBox.preLogicProcessing();

		Boolean lockedState = commBox.getEditorLogic().getLockedState(commBox, appName, dbName);

		commBox.postLogicProcessing();

		if (lockedState != null)
			commBox.getXmlObject().add(lockedState);
		commBox.persist();
		return true;
	}
	/**
	 * Fetches default attribute specifications; a null result adds nothing.
	 */
	public boolean getAttributeSpecs(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{
			commBox.preLogicProcessing();

			DefaultAttributeSpecs specs = commBox.getEditorLogic().getAttributeSpecs(commBox);

			commBox.postLogicProcessing();

			if (specs != null)
				commBox.getXmlObject().add(specs);
		}
		commBox.persist();
		return true;
	}
	/**
	 * Generates a currency database on the server, application and database named by the three
	 * currency parameters. They are read before preLogicProcessing, unlike most handlers, which
	 * read parameters after it.
	 */
	public boolean generateCurrencyDB(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{
			String server = commBox.getParameter("currencyservername");
			String appName = commBox.getParameter("currencyappname");
			String dbName = commBox.getParameter("currencydbname");

			commBox.preLogicProcessing();

			commBox.getEditorLogic().generateCurrencyDB(commBox, server, appName, dbName);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * The parameters are read as newname then currentname, but the logic receives them in the
	 * order current, new.
	 */
	public boolean renameAliasTable(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{
			commBox.preLogicProcessing();

			String newName = commBox.getParameter("newname");
			String currentName = commBox.getParameter("currentname");

			commBox.getEditorLogic().renameAliasTable(commBox, currentName, newName);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Creates an alias table named by "newname" in the open outline.
	 */
	public boolean createAliasTable(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{
			commBox.preLogicProcessing();

			String newName = commBox.getParameter("newname");

			commBox.getEditorLogic().createAliasTable(commBox, newName);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Clears the alias table named by "target".
	 */
	public boolean clearAliasTable(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{
			commBox.preLogicProcessing();

			String target = commBox.getParameter("target");

			commBox.getEditorLogic().clearAliasTable(commBox, target);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Reads the same "target" parameter and makes the same clearAliasTable logic call as
	 * clearAliasTable, so both commands behave alike.
	 */
	public boolean clearAliasTableEx(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{		
			commBox.preLogicProcessing();

			String target = commBox.getParameter("target");

			commBox.getEditorLogic().clearAliasTable(commBox, target);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Clears every alias table. In this handler persist sits inside the isOkToGo block, so a
	 * rejected request reaches no persist call here.
	 */
	public boolean clearAllAliasTables(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{		
			commBox.preLogicProcessing();

			commBox.getEditorLogic().clearAllAliasTables(commBox);


			commBox.postLogicProcessing();

			commBox.persist();
		}
		return true;
	}
	/**
	 * Deletes the alias table named by "target".
	 */
	public boolean deleteAliasTable(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{		
			commBox.preLogicProcessing();

			String target = commBox.getParameter("target");

			commBox.getEditorLogic().deleteAliasTable(commBox, target);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Deletes all alias tables. As in clearAllAliasTables, persist is inside the guarded block.
	 */
	public boolean deleteAllAliasTables(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{		
			commBox.preLogicProcessing();

			commBox.getEditorLogic().deleteAllAliasTables(commBox);

			commBox.postLogicProcessing();

			commBox.persist();
		}
		return true;
	}
	/**
	 * Copies alias table "source" into "target". The merge flag uses new Boolean(String), which is
	 * true only for "true" in any letter case. "TRUE" merges, while "yes", "1" or a missing
	 * parameter all give false.
	 */
	public boolean copyAliasTable(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{		
			commBox.preLogicProcessing();

			String target = commBox.getParameter("target");
			String source = commBox.getParameter("source");
			String mergeParam = commBox.getParameter("merge");

			commBox.getEditorLogic().copyAliasTable(commBox, source, target, new Boolean(mergeParam));

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Sets the auto-configure flag. A missing "autoconfigure" parameter becomes false, because new
	 * Boolean(null) is false.
	 */
	public boolean updateAutoConfigure(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{		
			commBox.preLogicProcessing();

			String autoConfigureParam = commBox.getParameter("autoconfigure");

			commBox.getEditorLogic().updateAutoConfigure(commBox, new Boolean(autoConfigureParam));

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;		
	}
	/**
	 * Sets the name shown for boolean false. A null "newvalue" skips both the logic call and
	 * postLogicProcessing, yet the reply is still persisted.
	 */
	public boolean updateBooleanNameFalse(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{		
			commBox.preLogicProcessing();

			String newValueParam = commBox.getParameter("newvalue");

			if (newValueParam != null)
			{
				commBox.getEditorLogic().updateBooleanNameFalse(commBox, newValueParam);

				commBox.postLogicProcessing();
			}
		}
		commBox.persist();
		return true;		
	}
	/**
	 * Same null-guarded pattern as updateBooleanNameFalse, applied to the name for boolean true.
	 */
	public boolean updateBooleanNameTrue(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{		
			commBox.preLogicProcessing();

			String newValueParam = commBox.getParameter("newvalue");

			if (newValueParam != null)
			{
				commBox.getEditorLogic().updateBooleanNameTrue(commBox, newValueParam);

				commBox.postLogicProcessing();
			}
		}
		commBox.persist();
		return true;		
	}
	/**
	 * Decodes "objectvalue" into a BucketingType. A null decode result skips the update and
	 * postLogicProcessing.
	 */
	public boolean updateBucketingType(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{		
			commBox.preLogicProcessing();

			BucketingType newObjectValueParam = (BucketingType)commBox.getParameterAsObject("objectvalue", BucketingType.class);

			if (newObjectValueParam != null)
			{
				commBox.getEditorLogic().updateBucketingType(commBox, newObjectValueParam);

				commBox.postLogicProcessing();
			}
		}
		commBox.persist();
		return true;		
	}
	/**
	 * Sets case sensitivity from "casesensitivity" using Boolean parsing, so anything other than a
	 * case-insensitive "true" turns it off.
	 */
	public boolean updateCaseSensitivity(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{		
			commBox.preLogicProcessing();

			String caseSensitivityParam = commBox.getParameter("casesensitivity");

			commBox.getEditorLogic().updateCaseSensitivity(commBox, new Boolean(caseSensitivityParam));

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Decodes "objectvalue" as an AttributeDateFormat; the update and postLogicProcessing run only
	 * when decoding yields an object.
	 */
	public boolean updateDateFormat(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{
			commBox.preLogicProcessing();

			AttributeDateFormat newObjectValueParam = (AttributeDateFormat) commBox.getParameterAsObject("objectvalue", AttributeDateFormat.class);

			if (newObjectValueParam != null)
			{
				commBox.getEditorLogic().updateDateFormat(commBox, newObjectValueParam);

				commBox.postLogicProcessing();
			}
		}
		commBox.persist();
		return true;		
	}
	/**
	 * Same decode-and-guard pattern with a LongNameSource.
	 */
	public boolean updateLongnameSource(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{		
			commBox.preLogicProcessing();

			LongNameSource newObjectValueParam = (LongNameSource)commBox.getParameterAsObject("objectvalue", LongNameSource.class);

			if (newObjectValueParam != null)
			{
				commBox.getEditorLogic().updateLongnameSource(commBox, newObjectValueParam);

				commBox.postLogicProcessing();
			}
		}
		commBox.persist();
		return true;		
	}
	/**
	 * Same decode-and-guard pattern with a LongNameDelimiter.
	 */
	public boolean updateLongnameDelimiter(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{		
			commBox.preLogicProcessing();

			LongNameDelimiter newObjectValueParam = (LongNameDelimiter)commBox.getParameterAsObject("objectvalue", LongNameDelimiter.class);

			if (newObjectValueParam != null)
			{
				commBox.getEditorLogic().updateLongnameDelimiter(commBox, newObjectValueParam);

				commBox.postLogicProcessing();
			}

		}
		commBox.persist();
		return true;		
	}
	/**
	 * Same decode-and-guard pattern with a LongNameConstructor.
	 */
	public boolean updateLongnameConstructor(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{		
			commBox.preLogicProcessing();

			LongNameConstructor newObjectValueParam = (LongNameConstructor)commBox.getParameterAsObject("objectvalue", LongNameConstructor.class);

			if (newObjectValueParam != null)
			{
				commBox.getEditorLogic().updateLongnameConstructor(commBox, newObjectValueParam);

				commBox.postLogicProcessing();
			}
		}
		commBox.persist();
		return true;		
	}
	/**
	 * Renames the sum member from "newvalue"; a null value leaves the outline untouched and skips
	 * postLogicProcessing. The next four handlers repeat this shape for the average, minimum,
	 * maximum and count member names.
	 */
	public boolean updateSumMemberName(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{		
			commBox.preLogicProcessing();

			String newValueParam = commBox.getParameter("newvalue");

			if (newValueParam != null)	
			{
				commBox.getEditorLogic().updateSumMemberName(commBox, newValueParam);

				commBox.postLogicProcessing();
			}
		}
		commBox.persist();
		return true;		
	}
	public boolean updateAverageMemberName(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{		
			commBox.preLogicProcessing();

			String newValueParam = commBox.getParameter("newvalue");

			if (newValueParam != null)	
			{
				commBox.getEditorLogic().updateAverageMemberName(commBox, newValueParam);

				commBox.postLogicProcessing();
			}
		}
		commBox.persist();
		return true;		
	}
	public boolean updateMinimumMemberName(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{		
			commBox.preLogicProcessing();

			String newValueParam = commBox.getParameter("newvalue");

			if (newValueParam != null)	
			{
				commBox.getEditorLogic().updateMinimumMemberName(commBox, newValueParam);

				commBox.postLogicProcessing();
			}
		}
		commBox.persist();
		return true;		
	}
	public boolean updateMaximumMemberName(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{		
			commBox.preLogicProcessing();

			String newValueParam = commBox.getParameter("newvalue");

			if (newValueParam != null)	
			{
				commBox.getEditorLogic().updateMaximumMemberName(commBox, newValueParam);

				commBox.postLogicProcessing();
			}
		}
		commBox.persist();
		return true;		
	}
	public boolean updateCountMemberName(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{		
			commBox.preLogicProcessing();

			String newValueParam = commBox.getParameter("newvalue");

			if (newValueParam != null)	
			{
				commBox.getEditorLogic().updateCountMemberName(commBox, newValueParam);

				commBox.postLogicProcessing();
			}
		}
		commBox.persist();
		return true;		
	}
	/**
	 * Renames the calculation dimension using the same null guard on "newvalue".
	 */
	public boolean updateCalcDimName(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{		
			commBox.preLogicProcessing();

			String newValueParam = commBox.getParameter("newvalue");

			if (newValueParam != null)
			{
				commBox.getEditorLogic().updateCalcDimName(commBox, newValueParam);

				commBox.postLogicProcessing();
			}
		}
		commBox.persist();
		return true;		
	}
	/**
	 * Lists children of a parent. The parent is identified both by name and by the integer
	 * "parenthandle", and both go to the logic unchanged.
	 */
	public boolean getChildren(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{		
			commBox.preLogicProcessing();

			String dimensionName = commBox.getParameter("dimensionname");
			String parentName = commBox.getParameter("parentname");
			int parentHandle = commBox.getParameterAsInteger("parenthandle");


			Member[] members = commBox.getEditorLogic().getChildren(commBox, dimensionName, parentName, parentHandle);

			commBox.postLogicProcessing();

			if (members != null)
				commBox.getXmlObject().addAll(members);
		}
		commBox.persist();
		return true;
	}
	/**
	 * Lists the outline's dimensions as Member objects.
	 */
	public boolean getDimensions(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			Member[] members = commBox.getEditorLogic().getDimensions(commBox);

			commBox.postLogicProcessing();

			if (members != null)
				commBox.getXmlObject().addAll(members);
		}
		commBox.persist();
		return true;
	}
	/**
	 * Returns all aliases of one member, identified by name and handle.
	 */
	public boolean getMemberAliases(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");

			MemberAlias[] aliases = commBox.getEditorLogic().getMemberAliases(commBox, memberName, memberHandle);

			commBox.postLogicProcessing();

			if (aliases != null)
				commBox.getXmlObject().addAll(aliases);
		}
		commBox.persist();
		return true;
	}
	/**
	 * Batch alias lookup. Items are taken from a MemberRequest decoded from "blockmemberrequest",
	 * and the results are added only when the array is non-null and non-empty, so an empty batch
	 * gives a reply with no result items.
	 */
	public boolean getMemberAliasesBlock(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		MemberRequestResult[] results = null;

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			// The raw parameter string fetched here is discarded; the decode on the next line
			// reads the same parameter again.
			commBox.getParameter("blockmemberrequest");

			MemberRequest request = (MemberRequest) commBox.getParameterAsObject("blockmemberrequest", MemberRequest.class);

			if (request != null)
			{
				MemberRequestItem[] requestItems = request.getRequestItems();

				results = commBox.getEditorLogic().getMemberAliasesBlock(commBox, requestItems);
			}

			commBox.postLogicProcessing();

			if ((results != null) && (results.length != 0))
				commBox.getXmlObject().addAll(results);
		}
		commBox.persist();
		return true;
	}
	/**
	 * Looks up aliases in one alias table for a list of member names sent as XML in "nameList".
	 */
	public boolean getMemberAliasesForTable(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String aliasTableName = commBox.getParameter("aliasTable");
			String param = commBox.getParameter("isdefaulttable");

			boolean isDefault = false;

			// "isdefaulttable" defaults to false when absent and is otherwise parsed with Boolean
			// rules.
			if (param != null)
				isDefault = new Boolean(param);

			GenericXmlObject genericXmlObject = new GenericXmlObject();
			try
			{
				// If the name list cannot be parsed, the handler returns false at once. Neither
				// postLogicProcessing nor persist is called, so no reply is written for this
				// request.
				genericXmlObject.importXml(commBox.getParameter("nameList"));
			}
			catch(Exception e)
			{
				return false;
			}

			// Every String value found in the parsed XML is copied in order into the names list.
			// For example, three name elements give a three-entry list.
			Object nameArray[] = genericXmlObject.getDataForClass(String.class);

			List names = new ArrayList();

			for (int i = 0; i < nameArray.length; i++)
			{
				names.add(nameArray[i]);
			}

			MemberAlias[] memberAliases = commBox.getEditorLogic().getMemberAliasesForTable(commBox, aliasTableName, names, isDefault);

			commBox.postLogicProcessing();
			if (memberAliases != null)
				commBox.getXmlObject().addAll(memberAliases);
		}
		commBox.persist();
		return true;
	}	
	/**
	 * Returns the attributes attached to one member.
	 */
	public boolean getMemberAttributes(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");

			MemberAttribute[] attributes = commBox.getEditorLogic().getMemberAttributes(commBox, memberName, memberHandle);

			commBox.postLogicProcessing();

			if (attributes != null)
				commBox.getXmlObject().addAll(attributes);
		}
		commBox.persist();
		return true;

	}
	/**
	 * Batch attribute lookup; it follows the same request decoding and non-empty result rule as
	 * getMemberAliasesBlock.
	 */
	public boolean getMemberAttributesBlock(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();


			MemberRequest request = (MemberRequest) commBox.getParameterAsObject("blockmemberrequest", MemberRequest.class);

			MemberRequestResult[] results = null;

			if (request != null)
			{

				MemberRequestItem[] requestItems = request.getRequestItems();

				results = commBox.getEditorLogic().getMemberAttributesBlock(commBox, requestItems);
			}

			commBox.postLogicProcessing();

			if ((results != null) && (results.length != 0))
				commBox.getXmlObject().addAll(results);
		}
		commBox.persist();
		return true;
	}
	/**
	 * Associates an attribute dimension with a base dimension. Both dimensions are passed as a
	 * name plus an integer handle.
	 */
	public boolean assignAttributeDimension(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String baseMemberName = commBox.getParameter("basedim");
			int baseMemberHandle = commBox.getParameterAsInteger("basehandle");
			String attrDimensionName = commBox.getParameter("attrdim");
			int attrDimensionHandle = commBox.getParameterAsInteger("attrhandle");

			commBox.getEditorLogic().assignAttributeDimension(commBox, baseMemberName, baseMemberHandle, attrDimensionName, attrDimensionHandle);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Removes an attribute dimension from a base dimension. The attribute side is identified by
	 * name only, with no handle.
	 */
	public boolean unassignAttributeDimension(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String baseMemberName = commBox.getParameter("basedim");
			int baseMemberHandle = commBox.getParameterAsInteger("basehandle");
			String attrDimensionName = commBox.getParameter("attrdim");

			commBox.getEditorLogic().unassignAttributeDimension(commBox, baseMemberName, baseMemberHandle, attrDimensionName);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;

	}
	/**
	 * Assigns an attribute member, named by "attrmember", to a base member given by name and
	 * handle.
	 */
	public boolean assignAttributeMember(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String baseMemberName = commBox.getParameter("basemember");
			int baseMemberHandle = commBox.getParameterAsInteger("basehandle");
			String attributeMemberName = commBox.getParameter("attrmember");

			commBox.getEditorLogic().assignAttributeMember(commBox, baseMemberName, baseMemberHandle, attributeMemberName);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;

	}
	/**
	 * Reverses assignAttributeMember using the same three parameters.
	 */
	public boolean unassignAttributeMember(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String baseMemberName = commBox.getParameter("basemember");
			int baseMemberHandle = commBox.getParameterAsInteger("basehandle");
			String attributeMemberName = commBox.getParameter("attrmember");

			commBox.getEditorLogic().unassignAttributeMember(commBox, baseMemberName, baseMemberHandle, attributeMemberName);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;

	}
	/**
	 * Returns the ancestors of a member as a Member array.
	 */
	public boolean getMemberAncestors(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");

			Member[] members = commBox.getEditorLogic().getMemberAncestors(commBox, memberName, memberHandle);

			commBox.postLogicProcessing();

			if (members != null)
				commBox.getXmlObject().addAll(members);
		}
		commBox.persist();
		return true;
	}
	/**
	 * The child count is boxed as a Long and always added, so a member with no children still
	 * yields an item with value 0.
	 */
	public boolean getMemberChildCount(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");

			long childCount = commBox.getEditorLogic().getMemberChildCount(commBox, memberName, memberHandle);

			commBox.postLogicProcessing();

			commBox.getXmlObject().add(new Long(childCount));
		}
		commBox.persist();
		return true;
	}
	/**
	 * Returns one member's formula; a null formula adds nothing to the reply.
	 */
	public boolean getMemberFormula(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");

			Formula formula = commBox.getEditorLogic().getMemberFormula(commBox, memberName, memberHandle);

			commBox.postLogicProcessing();

			if (formula != null)
				commBox.getXmlObject().add(formula);
		}
		commBox.persist();
		return true;
	}		
	/**
	 * Batch formula lookup. Before the results are added, each result's data values are rewrapped
	 * so that the formula text travels as character data.
	 */
	public boolean getMemberFormulaBlock(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		MemberRequestResult[] results = null;

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			MemberRequest request = (MemberRequest) commBox.getParameterAsObject("blockmemberrequest", MemberRequest.class);

			if (request != null)
			{
				MemberRequestItem[] requestItems = request.getRequestItems();

				results = commBox.getEditorLogic().getMemberFormulaBlock(commBox, requestItems);
			}

			commBox.postLogicProcessing();

			if ((results != null) && (results.length != 0))
			{
				// For each result, every value is replaced by a CDataObject built from its
				// toString(). For example, a result holding two formulas ends up with a
				// two-element CDataObject array in the same order.
				for (int i = 0; i < results.length; i++)
				{
					Object [] values = results[i].getData();
					CDataObject newData [] = new CDataObject[values.length];
					for (int j = 0; j < values.length; j++)
						newData[j] = new CDataObject(values[j].toString());
					results[i].setData(newData);
				}
				commBox.getXmlObject().addAll(results);
			}
		}
		commBox.persist();
		return true;
	}		
	/**
	 * The member level is returned as a boxed Short and always added to the reply.
	 */
	public boolean getMemberLevel(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");

			short level = commBox.getEditorLogic().getMemberLevel(commBox, memberName, memberHandle);

			commBox.postLogicProcessing();

			commBox.getXmlObject().add(new Short(level));
		}
		commBox.persist();
		return true;
	}	
	/**
	 * Returns the user-defined attribute names of a member as strings.
	 */
	public boolean getMemberUDAS(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");

			String[] udas = commBox.getEditorLogic().getMemberUDAS(commBox, memberName, memberHandle);

			commBox.postLogicProcessing();

			if (udas != null)
				commBox.getXmlObject().addAll(udas);
		}
		commBox.persist();
		return true;
	}
	/**
	 * Batch UDA lookup with the same request decoding and non-empty result rule as the other block
	 * handlers.
	 */
	public boolean getMemberUDASBlock(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			MemberRequestResult[] results = null;

			MemberRequest request = (MemberRequest) commBox.getParameterAsObject("blockmemberrequest", MemberRequest.class);

			if (request != null)
			{

				MemberRequestItem[] requestItems = request.getRequestItems();

				results = commBox.getEditorLogic().getMemberUDASBlock(commBox, requestItems);

			}

			commBox.postLogicProcessing();

			if ((results != null) && (results.length != 0))
				commBox.getXmlObject().addAll(results);
		}
		commBox.persist();
		return true;
	}			
	/**
	 * Takes the same membername and memberhandle parameters as getMemberUDAS, but calls the
	 * dimension-level UDA lookup.
	 */
	public boolean getDimensionUDAS(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");

			String[] udas =	commBox.getEditorLogic().getDimensionUDAS(commBox, memberName, memberHandle);

			commBox.postLogicProcessing();

			if (udas != null)
				commBox.getXmlObject().addAll(udas);
		}
		commBox.persist();
		return true;
	}		
	/**
	 * Names a generation of a dimension. "generationnumber" is parsed with new Short, so "3" gives
	 * 3, while "abc" or "40000" throw NumberFormatException. A missing number skips the logic
	 * call, but postLogicProcessing still runs.
	 */
	public boolean createGeneration(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String dimensionName = commBox.getParameter("dimensionname");
			String generationName = commBox.getParameter("generationname");

			String param = commBox.getParameter("generationnumber");

			if (param != null)
			{
				Short generationNumber = new Short(param);

				commBox.getEditorLogic().createGeneration(commBox, dimensionName, generationName, generationNumber.shortValue());
			}

			commBox.postLogicProcessing();
		}

		commBox.persist();
		return true;
	}
	/**
	 * Deletes a generation name; the logic call runs only when "generationnumber" is present, and
	 * the value must fit in a short.
	 */
	public boolean deleteGeneration(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			String dimensionName = commBox.getParameter("dimensionname");

			String param = commBox.getParameter("generationnumber");

			if (param != null)
			{
				Short generationNumber = new Short(param);

				commBox.getEditorLogic().deleteGeneration(commBox, dimensionName, generationNumber.shortValue());
			}
			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Returns the named generations as an untyped object array added item by item.
	 */
	public boolean getGenerations(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			Object[] generations = commBox.getEditorLogic().getGenerations(commBox);

			commBox.postLogicProcessing();

			if (generations != null)
				commBox.getXmlObject().addAll(generations);
		}
		commBox.persist();
		return true;
	}	
	/**
	 * Names a level. "levelnumber" goes through the same short parsing and presence check as the
	 * generation number.
	 */
	public boolean createLevel(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String dimensionName = commBox.getParameter("dimensionname");
			String levelName = commBox.getParameter("levelname");

			String param = commBox.getParameter("levelnumber");

			if (param != null)
			{
				Short levelNumber = new Short(param);

				commBox.getEditorLogic().createLevel(commBox, dimensionName, levelName, levelNumber.shortValue());
			}
			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Removes a level name when "levelnumber" is present.
	 */
	public boolean deleteLevel(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			String dimensionName = commBox.getParameter("dimensionname");
			String param = commBox.getParameter("levelnumber");

			if (param != null)
			{
				Short levelNumber = new Short(param);

				commBox.getEditorLogic().deleteLevel(commBox, dimensionName, levelNumber.shortValue());
			}

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Returns the named levels as an object array.
	 */
	public boolean getLevels(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			Object[] levels = commBox.getEditorLogic().getLevels(commBox);

			commBox.postLogicProcessing();

			if (levels != null)
				commBox.getXmlObject().addAll(levels);
		}
		commBox.persist();
		return true;
	}
	/**
	 * Returns the dynamic time series members as an object array.
	 */
	public boolean getDTSMembers(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			Object[] members = commBox.getEditorLogic().getDTSMembers(commBox);

			commBox.postLogicProcessing();

			if (members != null)
				commBox.getXmlObject().addAll(members);
		}
		commBox.persist();
		return true;
	}
	/**
	 * Enables or disables a dynamic time series member at a generation. Short.parseShort throws
	 * NumberFormatException on a missing or non-numeric "dtsgeneration". "dtsenabled" is true only
	 * for a case-insensitive "true".
	 */
	public boolean enableDTSMember(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("dtsmember");

			String param = commBox.getParameter("dtsgeneration");

			String enabledParam = commBox.getParameter("dtsenabled");
			Boolean enabled = new Boolean(enabledParam);

			commBox.getEditorLogic().enableDTSMember(commBox, memberName, Short.parseShort(param), enabled.booleanValue());

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}	
	/**
	 * Changes a time series member's generation by making the same enableDTSMember call with
	 * enabled forced to true.
	 */
	public boolean updateDTSMemberGen(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("dtsmember");

			String param = commBox.getParameter("dtsgeneration");

			commBox.getEditorLogic().enableDTSMember(commBox, memberName, Short.parseShort(param), true);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}	
	/**
	 * Removes the alias of a time series member from the table named by "dtsaliastable".
	 */
	public boolean deleteDTSMemberAlias(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("dtsmember");
			String tableName = commBox.getParameter("dtsaliastable");

			commBox.getEditorLogic().deleteDTSMemberAlias(commBox, memberName, tableName);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}	
	/**
	 * Sets the alias "dtsaliasname" for a time series member in the given alias table.
	 */
	public boolean setDTSMemberAlias(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("dtsmember");
			String tableName = commBox.getParameter("dtsaliastable");
			String aliasName = commBox.getParameter("dtsaliasname");

			commBox.getEditorLogic().setDTSMemberAlias(commBox, memberName, tableName, aliasName);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}		
	/**
	 * Adds the UDA named by "udavalue" to a member.
	 */
	public boolean setMemberUDA(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");
			String udaName = commBox.getParameter("udavalue");

			commBox.getEditorLogic().setMemberUDA(commBox, memberName, memberHandle, udaName);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Removes the UDA named by "udavalue" from a member.
	 */
	public boolean deleteMemberUDA(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");
			String udaName = commBox.getParameter("udavalue");

			commBox.getEditorLogic().deleteMemberUDA(commBox, memberName, memberHandle, udaName);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}		
	/**
	 * Sets a member's alias in the alias table named by "tablename".
	 */
	public boolean assignMemberAlias(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");
			String tableName = commBox.getParameter("tablename");
			String aliasName = commBox.getParameter("aliasvalue");

			commBox.getEditorLogic().assignMemberAlias(commBox, memberName, memberHandle, tableName, aliasName);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}	
	/**
	 * Sets the comment text of a member.
	 */
	public boolean assignMemberComment(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");
			String comment = commBox.getParameter("comment");

			commBox.getEditorLogic().assignMemberComment(commBox, memberName, memberHandle, comment);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}		
	/**
	 * Decodes a Consolidation object and applies it to a member; the decoded value is passed on
	 * even when it is null.
	 */
	public boolean assignMemberConsolidation(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");
			Consolidation consolidation = (Consolidation)commBox.getParameterAsObject("consolidation", Consolidation.class);

			commBox.getEditorLogic().assignMemberConsolidation(commBox, memberName, memberHandle, consolidation);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Decodes a Share setting and applies it. The member handle is read after the decode, but the
	 * read order does not matter since each read is independent.
	 */
	public boolean assignMemberShare(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");

			Share shareObj = (Share)commBox.getParameterAsObject("share", Share.class);

			int memberHandle = commBox.getParameterAsInteger("memberhandle");

			commBox.getEditorLogic().assignMemberShare(commBox,  memberName, memberHandle, shareObj);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}		
	/**
	 * Sets two-pass calculation on a member; the "setting" parameter follows the Boolean string
	 * rule.
	 */
	public boolean assignMemberTwoPass(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");
			String twoPassParam = commBox.getParameter("setting");

			commBox.getEditorLogic().assignMemberTwoPass(commBox, memberName, memberHandle, new Boolean(twoPassParam));

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}	
	/**
	 * Applies a decoded TimeBalance setting to a member.
	 */
	public boolean assignMemberTimeBalance(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");

			TimeBalance timeBal = (TimeBalance)commBox.getParameterAsObject("timebalance", TimeBalance.class);

			commBox.getEditorLogic().assignMemberTimeBalance(commBox, memberName, memberHandle, timeBal);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Applies a decoded TimeBalanceSkip setting to a member.
	 */
	public boolean assignMemberTimeBalanceSkip(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");

			TimeBalanceSkip timeBalSkip = (TimeBalanceSkip)commBox.getParameterAsObject("timebalanceskip", TimeBalanceSkip.class);

			commBox.getEditorLogic().assignMemberTimeBalanceSkip(commBox, memberName, memberHandle, timeBalSkip);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}			
	/**
	 * Sets the variance flag from "setting" using the Boolean string rule.
	 */
	public boolean assignMemberVariance(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");
			String varianceParam = commBox.getParameter("setting");

			commBox.getEditorLogic().assignMemberVariance(commBox, memberName, memberHandle, new Boolean(varianceParam));

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}		
	/**
	 * Sets hybrid analysis on a dimension, given as a member name and handle, from the "setting"
	 * flag.
	 */
	public boolean assignDimensionHybridAnalysis(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");
			String hybridParam = commBox.getParameter("setting");

			commBox.getEditorLogic().assignDimensionHybridAnalysis(commBox, memberName,	memberHandle, new Boolean(hybridParam));

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Applies a decoded DimensionStorageType to a dimension.
	 */
	public boolean assignDimensionStorageType(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");

			DimensionStorageType storageTypeObj = (DimensionStorageType) commBox.getParameterAsObject("storagetype", DimensionStorageType.class);

			commBox.getEditorLogic().assignDimensionStorageType(commBox, memberName, memberHandle, storageTypeObj);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Applies a dimension category together with an attribute type. Both are decoded independently
	 * and passed through even if either is null.
	 */
	public boolean assignMemberDimensionCategory(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");

			DimensionCategory dimensionCategoryObj = (DimensionCategory) commBox.getParameterAsObject("dimensioncategory", DimensionCategory.class);
			AttributeType attributeTypeObj = (AttributeType) commBox.getParameterAsObject("attributetype", AttributeType.class);

			commBox.getEditorLogic().assignMemberDimensionCategory(commBox, memberName, memberHandle, dimensionCategoryObj, attributeTypeObj);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Passes the raw "setting" string through as a member category value without parsing it.
	 */
	public boolean assignMemberCategory(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");

			String attributeValue = commBox.getParameter("setting");

			commBox.getEditorLogic().assignMemberCategory(commBox,  memberName, memberHandle, attributeValue);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Applies a decoded CurrencyConversion setting to a member.
	 */
	public boolean assignMemberConversion(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");
			CurrencyConversion convObj = (CurrencyConversion)commBox.getParameterAsObject("conversion", CurrencyConversion.class);
			commBox.getEditorLogic().assignMemberConversion(commBox, memberName, memberHandle, convObj);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Creates a member under a parent and next to a sibling, each given by name and handle. The
	 * created member is added to the reply before postLogicProcessing, not after it as in the
	 * getter handlers.
	 */
	public boolean createMember(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String parentName = commBox.getParameter("parentname");
			int parentHandle = commBox.getParameterAsInteger("parenthandle");
			String sibling = commBox.getParameter("sibling");
			int siblingHandle = commBox.getParameterAsInteger("siblingHandle");
			String newName = commBox.getParameter("newname");

			Member member = commBox.getEditorLogic().createMember(commBox, parentName, parentHandle, sibling, siblingHandle, newName);

			if (member != null)
				commBox.getXmlObject().add(member);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Copies a member. The logic fills in the CopyMemberStatus created here, and the status is
	 * always returned, with the new member too when one is produced, so the client can continue
	 * the operation with copyContinue.
	 */
	public boolean copyMember(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String targetDimension = commBox.getParameter("copymembertarget");
			String sourceDimension = commBox.getParameter("copymembersource");

			// These handles use Integer.parseInt directly, so a missing or non-numeric value
			// throws NumberFormatException. The other handlers read handles through
			// getParameterAsInteger instead.
			int targetHandle = Integer.parseInt(commBox.getParameter("copymembertargethandle"));
			int sourceHandle = Integer.parseInt(commBox.getParameter("copymembersourcehandle"));
			String copyAsSibling = commBox.getParameter("copymemberassibling");

			CopyMemberStatus status = new CopyMemberStatus();

			Member member = commBox.getEditorLogic().copyMember(commBox, sourceDimension, sourceHandle, targetDimension, targetHandle, new Boolean(copyAsSibling), status);

			if (member != null)
				commBox.getXmlObject().add(member);

			commBox.getXmlObject().add(status);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Resumes a copy from the status object the client sent back, then returns that same status
	 * object as the logic left it.
	 */
	public boolean copyContinue(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			CopyMemberStatus status = (CopyMemberStatus)commBox.getParameterAsObject("copymemberstatus", CopyMemberStatus.class );

			commBox.getEditorLogic().copyContinue(commBox, status);

			commBox.getXmlObject().add(status);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Moves a member to the target, either as a sibling or as a child depending on
	 * "movememberassibling" (Boolean string rule).
	 */
	public boolean moveMember(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String targetDimension = commBox.getParameter("movemembertarget");
			int targetHandle = commBox.getParameterAsInteger("movemembertargethandle");
			String sourceDimension = commBox.getParameter("movemembersource");
			int sourceHandle = commBox.getParameterAsInteger("movemembersourcehandle");

			String moveAsSibling = commBox.getParameter("movememberassibling");

			commBox.getEditorLogic().moveMember(commBox, sourceDimension, sourceHandle, targetDimension, targetHandle, new Boolean(moveAsSibling));

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Renames a member identified by name and handle to "newname".
	 */
	public boolean renameMember(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");
			String newName = commBox.getParameter("newname");

			commBox.getEditorLogic().renameMember(commBox, memberName, memberHandle, newName);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Deletes a member identified by name and handle.
	 */
	public boolean deleteMember(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");

			commBox.getEditorLogic().deleteMember(commBox, memberName, memberHandle);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Sorts a member's children; the order is ascending only when "sortascending" is a
	 * case-insensitive "true".
	 */
	public boolean sortChildren(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");
			String sortOrderParam = commBox.getParameter("sortascending");

			boolean sortOrder = new Boolean(sortOrderParam);

			commBox.getEditorLogic().sortChildren(commBox, memberName, memberHandle, sortOrder);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Checks formula text against a named application and database. The reply always carries
	 * informational messages, plus every error the box collected.
	 */
	public boolean verifyFormula(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String appName = commBox.getParameter("appname");
			String dbName = commBox.getParameter("dbname");

			Formula formula = (Formula)commBox.getParameterAsObject("objectvalue", Formula.class);

			commBox.getEditorLogic().verifyFormula(commBox, appName, dbName, formula.getFormula());

			// The message list always holds at least one entry, because retrieveVerifyMessageList
			// supplies an Info status when the session has no errors.
			Collection infoMessages = retrieveVerifyMessageList(commBox.getSession());

			commBox.getXmlObject().addMessages(infoMessages);

			// The box's collected errors are added as plain items, separately from the info
			// messages added above.
			commBox.getXmlObject().addAll(commBox.getErrors().toArray());
		}
		commBox.persist();
		return true;
	}	
	/**
	 * Collects any errors held for the session. When the list is empty it substitutes a new list
	 * with one CommandStatus whose text is empty, whose type is "Info" and whose code is 0, so the
	 * caller never gets an empty list.
	 */
	private Collection retrieveVerifyMessageList(ISession session)
	{
		List messages = PrimitivesHelper.getErrorsAny(session);

		if (messages.size() == 0)
		{
			messages = new ArrayList();
			messages.add(new CommandStatus("", "Info", 0));
		}

		return messages;

	}
	/**
	 * Replaces a member's formula with the Formula decoded from "objectvalue".
	 */
	public boolean updateMemberFormula(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String memberName = commBox.getParameter("membername");
			int memberHandle = commBox.getParameterAsInteger("memberhandle");

			Formula formula = (Formula)commBox.getParameterAsObject("objectvalue", Formula.class);

			commBox.getEditorLogic().updateMemberFormula(commBox, memberName, memberHandle, formula);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}	
	/**
	 * Runs a find. The matching members are returned, followed by the request object itself as the
	 * logic left it.
	 */
	public boolean findRequest(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			FindRequest findRequestObj = (FindRequest) commBox.getParameterAsObject("request", FindRequest.class);

			Member[] members = commBox.getEditorLogic().findRequest(commBox, findRequestObj);

			commBox.postLogicProcessing();

			if (members != null)
				commBox.getXmlObject().addAll(members);

			commBox.getXmlObject().add(findRequestObj);
		}
		commBox.persist();
		return true;
	}
	/**
	 * Exports an alias table into a new temporary file. The reply goes out as a binary message
	 * with that file attached and is stored in request scope under "theResult", instead of through
	 * persist.
	 */
	public boolean exportAliasTable(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		File location = null;

		if (commBox.isOkToGo()) 
		{
			commBox.preLogicProcessing();

			String appName = commBox.getParameter("appname");
			String dbName = commBox.getParameter("dbname");
			String tableName = commBox.getParameter("aliasTable");
			String fileName = commBox.getParameter("fileName");

			// The export target is a fresh temporary file. The client-supplied fileName goes to
			// the logic alongside it.
			location = FileUtilities.createTempFile();

			if (appName.length() == 0) //no application name specified: cube in context
				appName = null;

			if (dbName.length() == 0)
				dbName = null;

			commBox.getEditorLogic().exportAliasTable(commBox, appName, dbName, tableName, location, fileName);

			commBox.postLogicProcessing();
		}

		// When isOkToGo fails, location stays null and the message is still exported with a
		// one-element array holding null.
		RalnetiaBinaryMessage xmlMessage = new RalnetiaBinaryMessage();
		ServiceContext sContext = event.getServiceContext();
		storeService.set(sContext, DefaultScopeType.REQUEST_SCOPE, "theResult", xmlMessage.exportMessage(commBox.getXmlObject(), new File[] {location}));
		xmlMessage.deleteMessageFiles();

		return true;
	}
	/**
	 * Imports an alias table, either from a file named by the client or from compressed bytes
	 * uploaded earlier into the session. Any local file used is deleted once the import attempt
	 * finishes.
	 */
	public boolean importAliasTable(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		File uploadedFile = null;
		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String appName = commBox.getParameter("appname");

			String dbName = commBox.getParameter("dbname");

			String fileName = commBox.getParameter("fileName");

			String pattern = commBox.getParameter("tablename");

			String overwriteParam = commBox.getParameter("overwrite");

			boolean overwrite = false;

			if (overwriteParam != null)
				overwrite = new Boolean(overwriteParam);

			if (appName.length() == 0)
				appName = null;

			if (dbName.length() == 0)
				dbName = null;

			// With an application given and a non-empty fileName, the logic gets a new temporary
			// file together with the name. In every other case the data comes from the session
			// upload.
			if ((appName != null) && (fileName.length() != 0))
				uploadedFile = FileUtilities.createTempFile();
			else
			{
				// The "upload" entry is read and removed from the session, so each upload can be
				// consumed only once. The inflated contents are written to a file.
				ByteArrayInputStream uploadStream = new ByteArrayInputStream((byte[])storeService.get(event.getServiceContext(), com.ralnetia.eas.framework.server.application.DefaultScopeType.SESSION_SCOPE, "upload"));
				storeService.remove(event.getServiceContext(), com.ralnetia.eas.framework.server.application.DefaultScopeType.SESSION_SCOPE, "upload");

				try 
				{
					uploadedFile = Compression.inflateToFile(uploadStream);
				} 
				catch (Exception e) 
				{
					// If the upload cannot be inflated, a status message with code 1 is sent and
					// the handler returns early after postLogicProcessing and persist. The logic
					// is not called in that case.
					commBox.getXmlObject().addMessage(new CommandStatus("Unable to access alias import file", "Exception", 1));
					commBox.postLogicProcessing();
					commBox.persist();
					return true;
				}            
			} 

			// The buffer starts as the requested table name and is passed to the logic. Its final
			// contents are returned only when the import reports success.
			StringBuffer createdTable = new StringBuffer(pattern);

			if (commBox.getEditorLogic().importAliasTable(commBox, appName, dbName, uploadedFile, fileName, createdTable, overwrite))
				commBox.getXmlObject().add(createdTable.toString());

			commBox.postLogicProcessing();
		}

		 // free up the disk space that is used by the file now that it is no longer needed
		if (uploadedFile != null && uploadedFile.exists())
			uploadedFile.delete();

		commBox.persist();
		return true;
	}
	/**
	 * Saves the outline as an object on the server, application and database given by the three
	 * saveas parameters.
	 */
	public boolean saveAsObject(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			String server = commBox.getParameter("saveasserver");
			String application = commBox.getParameter("saveasapplication");
			String database = commBox.getParameter("saveasdatabase");

			commBox.getEditorLogic().saveAsObject(commBox, server, application, database);

			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Starts a chunked file download. The status returned by the logic is kept in session scope
	 * under its own location string, and that same location key ties together the later
	 * saveAsFileContinue and saveAsFileEnd calls.
	 */
	public boolean saveAsFileBegin(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			SaveAsFileStatus status = commBox.getEditorLogic().saveAsFileBegin(commBox);

			if (status != null)
			{
				storeService.set(commBox.getServiceContext(), DefaultScopeType.SESSION_SCOPE, status.getLocation(), status);
				commBox.getXmlObject().add(status);
			}
			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	/**
	 * Sends the next chunk of the file named in the stored status. On the first call, when nothing
	 * has been transferred yet, the file is opened and the stream is kept in the session under
	 * "FileObjectFor: " plus the location. Later calls reuse that stream.
	 */
	public boolean saveAsFileContinue(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		File outputFile = null;

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			SaveAsFileStatus newSaveAsStatus = (SaveAsFileStatus)commBox.getParameterAsObject("saveasstatus", SaveAsFileStatus.class);

			if (newSaveAsStatus != null)
			{

				ServiceContext sc = commBox.getServiceContext();
				Object statusObj = storeService.get(sc, com.ralnetia.eas.framework.server.application.DefaultScopeType.SESSION_SCOPE, newSaveAsStatus.getLocation());

				if (statusObj instanceof SaveAsFileStatus)
				{
					FileInputStream fis = null;
					SaveAsFileStatus oldSaveAsStatus = (SaveAsFileStatus)statusObj;

					// The amount transferred decides whether this is the first call, so it must
					// start at 0 in the status stored by saveAsFileBegin.
					if (oldSaveAsStatus.getAmountTransferred() == 0)
					{
						try
						{
							fis = new FileInputStream(oldSaveAsStatus.getLocation());
							storeService.set(commBox.getServiceContext(), com.ralnetia.eas.framework.server.application.DefaultScopeType.SESSION_SCOPE, "FileObjectFor: " + newSaveAsStatus.getLocation(), fis);
						}
						catch (IOException ioEx)
						{
						}
					}
					else
					{
						Object fisObj = storeService.get(sc, com.ralnetia.eas.framework.server.application.DefaultScopeType.SESSION_SCOPE, "FileObjectFor: " + newSaveAsStatus.getLocation());
						if (fisObj instanceof FileInputStream)
							fis = (FileInputStream)fisObj;
					}

					if (fis != null)
					{
						// Each call reads up to 5000 bytes. With full reads a 12000-byte file is
						// sent in three calls, bringing the amount to 5000, 10000 and 12000, and a
						// fourth call reads -1 and adds neither a chunk nor a status.
						byte[] buf = new byte[5000];
						int readBytes = 0;
						try
						{
							readBytes = fis.read(buf);
							if (readBytes > 0)
							{
								// The running total is updated on the stored session status, not
								// on the copy the client sent, so progress survives between calls.
								oldSaveAsStatus.setAmountTransferred(oldSaveAsStatus.getAmountTransferred() + readBytes);
								outputFile = FileUtilities.createTempFile("otx");
								outputFile.createNewFile();

								FileOutputStream fos = new FileOutputStream(outputFile);
								fos.write(buf, 0, readBytes);
								fos.close();
								commBox.getXmlObject().add(new RalnetiaBinaryMessageToken(outputFile, 1));
								commBox.getXmlObject().add(oldSaveAsStatus);
							}
						}
						catch (IOException ioEx)
						{
						}
					}
				}
			}
			commBox.postLogicProcessing();
		}

		RalnetiaBinaryMessage xmlMessage = new RalnetiaBinaryMessage();
		ServiceContext sContext = event.getServiceContext();
		// As in exportAliasTable, the reply is a binary message stored under "theResult". When no
		// chunk was read, outputFile is null.
		storeService.set(sContext, DefaultScopeType.REQUEST_SCOPE, "theResult", xmlMessage.exportMessage(commBox.getXmlObject(), new File[] {outputFile}));
		xmlMessage.deleteMessageFiles();

		return true;
	}
	/**
	 * Ends a chunked download. It closes the stream kept for the location, deletes the file at
	 * that location, and removes both session entries. When no stream was stored, only the status
	 * entry is removed and the file is left in place.
	 */
	public boolean saveAsFileEnd(CommandEvent event)
	{
		CommandBox commBox = new CommandBox(event, storeService, true);

		if (commBox.isOkToGo()) 
		{			
			commBox.preLogicProcessing();

			SaveAsFileStatus newSaveAsStatus = (SaveAsFileStatus)commBox.getParameterAsObject("saveasstatus", SaveAsFileStatus.class);

			if (newSaveAsStatus != null)
			{

				ServiceContext sc = commBox.getServiceContext();

				Object statusObj = storeService.get(sc, com.ralnetia.eas.framework.server.application.DefaultScopeType.SESSION_SCOPE, newSaveAsStatus.getLocation());

				if (statusObj instanceof SaveAsFileStatus)
				{
					Object fisObj = storeService.get(sc, com.ralnetia.eas.framework.server.application.DefaultScopeType.SESSION_SCOPE, "FileObjectFor: " + newSaveAsStatus.getLocation());
					if (fisObj instanceof FileInputStream)
					{
						FileInputStream fis = (FileInputStream)fisObj;
						try
						{
							fis.close();
						}
						catch (IOException ioEx)
						{
						}

						// The source file is deleted only inside the stream branch, after the
						// stream has been closed.
						new File(newSaveAsStatus.getLocation()).delete();
						storeService.remove(sc, com.ralnetia.eas.framework.server.application.DefaultScopeType.SESSION_SCOPE, "FileObjectFor: " + newSaveAsStatus.getLocation());
					}

					storeService.remove(sc, com.ralnetia.eas.framework.server.application.DefaultScopeType.SESSION_SCOPE, newSaveAsStatus.getLocation());
				}
			}
			commBox.postLogicProcessing();
		}
		commBox.persist();
		return true;
	}
	
	/**
	 * Returns a one-element array holding EditorDescriptor.CLEAR_ALIAS; Java allows the trailing
	 * comma in the initializer.
	 */
	public CommandDescriptor[] getCommands()
	{
		CommandDescriptor[] cmds = {EditorDescriptor.CLEAR_ALIAS,};

		return cmds;	
	}

	/**
	 * Background thread that keeps an editor's server context in use by checking it about once a
	 * minute. It stops when asked through setTimeToStop or when the session no longer has a
	 * context handle.
	 */
	private static class PreventTimeoutThread extends Thread
	{
		public PreventTimeoutThread(OutlineEditorCommandListener m_listener, EssSession session)
		{
			listener = m_listener;
			timetoStop = false;
			this.session = session;
		}

		/**
		 * Does nothing when built with a null session. Otherwise it loops until the stop flag is
		 * set or the context handle disappears.
		 */
		public void run()
		{
			if (session != null)
			{
				do
				{
					// The stop flag is read only here at the top of each pass, so a stop request
					// takes effect after the current sleep ends.
					if (timetoStop || session == null)
						break;
					try
					{
						// keep the context alive; leave once the session has no context handle
						synchronized (session)
						{
							// The manager call's return value is discarded; the validity check
							// below goes through the static EssCoreJni method. Both run while
							// holding the session's monitor.
							EssJniManager.getEssCoreJni();

							ContextHandle contextHandle = session.getContextHandle();

							// A null context handle ends the thread through return, which also
							// releases the monitor.
							if (contextHandle != null)
								EssCoreJni.isValidContext(contextHandle);
							else
								return;
						}
						// Sleeps 59000 ms, just under a minute, between checks. Any exception,
						// including an interrupt during the sleep, is caught and the loop carries
						// on.
						Thread.sleep(59000L);
					}
					catch (Exception e) { }
				}
				while (true);
			}
		}

		/**
		 * Called by close; the running loop sees the new value at its next pass.
		 */
		public void setTimeToStop(boolean timeToStop)
		{
			timetoStop = timeToStop;
		}

		/**
		 * Stop flag, set through setTimeToStop and read at the top of each loop pass.
		 */
		private boolean timetoStop;
		private EssSession session;

		private final OutlineEditorCommandListener listener;
	}
}

/*
 * Forwards outline-editing operations for an open outline to static EditorPrimitives calls, taking
 * the session, the outline handle, the Identifier and the error list from a CommandBox passed to
 * nearly every method. open is the entry point: it opens the outline and returns an Identifier
 * combining the session's server name, the application, the database and the new handle, while the
 * other methods read the handle and IDs back through the CommandBox. Most methods catch
 * HandleException and turn it into false, null, an empty array or -1, leaving any detail in the
 * CommandBox error list. List-based reads let a primitive append to a fresh ArrayList, then copy
 * that list into a typed array. copy and the alias-table export and import move outline or alias
 * data through local files.
 */
package com.ralnetia.eas.ralnetia.server.outline;

import com.ralnetia.eas.ralnetia.api.outline.OutlineHandle;
import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.defs.outline.AttributeDateFormat;
import com.ralnetia.eas.ralnetia.defs.outline.AttributeType;
import com.ralnetia.eas.ralnetia.defs.outline.BucketingType;
import com.ralnetia.eas.ralnetia.defs.outline.Consolidation;
import com.ralnetia.eas.ralnetia.defs.outline.CopyMemberStatus;
import com.ralnetia.eas.ralnetia.defs.outline.CurrencyConversion;
import com.ralnetia.eas.ralnetia.defs.outline.DefaultAttributeSpecs;
import com.ralnetia.eas.ralnetia.defs.outline.DefaultMember;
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
import com.ralnetia.eas.ralnetia.defs.outline.MemberRequestItem;
import com.ralnetia.eas.ralnetia.defs.outline.MemberRequestResult;
import com.ralnetia.eas.ralnetia.defs.outline.RestructureOption;
import com.ralnetia.eas.ralnetia.defs.outline.SaveAsFileStatus;
import com.ralnetia.eas.ralnetia.defs.outline.Share;
import com.ralnetia.eas.ralnetia.defs.outline.TimeBalance;
import com.ralnetia.eas.ralnetia.defs.outline.TimeBalanceSkip;
import com.ralnetia.eas.ralnetia.defs.outline.VerifyError;
import com.ralnetia.eas.ralnetia.server.EssSession;
import com.ralnetia.eas.ralnetia.server.NamedObjectPrimitives;
import com.ralnetia.eas.ralnetia.server.ObjectHelper;
import com.ralnetia.eas.utils.ArrayUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Has no fields, so one instance can serve any number of CommandBox objects: all per-outline state
 * (session, handle, identifier, error list) lives in the CommandBox passed to each call. copy is
 * the one method that takes sessions and IDs directly instead of a CommandBox.
 */
public class EditorLogic
{
   /**
    * Opens the outline for application and database through the CommandBox's session and wraps the
    * returned handle in a new Identifier. There is no try block here, and only the session is read
    * from the CommandBox, so this call does not need an outline handle to exist beforehand.
    */
   public Identifier open (CommandBox commandBox, String application, String database)
   {
      OutlineHandle outlineHandle =
         EditorPrimitives.open (commandBox.getSession(), application, database);
      // The server part of the Identifier comes from the session's getServerName(), not from a
      // parameter, so it always names the server the outline was opened on.
      return new Identifier (commandBox.getSession().getServerName(),
                             application,
                             database,
                             outlineHandle);
   }

   /**
    * Takes the application and database IDs from the CommandBox's Identifier but the handle from
    * getOutlineHandle(), and passes the three side by side to the primitive. Returns the
    * primitive's result, or false when a HandleException is thrown.
    */
   public boolean close (CommandBox commandBox)
   {
      Identifier identifier = commandBox.getIdentifier();
      try
      {
         return EditorPrimitives.close (commandBox.getSession(),
                                        identifier.getApplicationID(),
                                        identifier.getDatabaseID(),
                                        commandBox.getOutlineHandle());
      }
      catch (HandleException e)
      {
         // nothing to do here
      }
      // Reached only when the primitive threw a HandleException; the exception is dropped, so an
      // unusable handle reaches the caller only as false, the same value as a refused close.
      return false;
   }

   /**
    * Runs outline verification and returns each VerifyError the primitive added to the list, in
    * the order it added them. An empty array means either that verification reported nothing or
    * that a HandleException occurred; the return value does not tell the two apart.
    */
   public VerifyError [] verify (CommandBox commandBox)
   {
      ArrayList verifyErrorStore = new ArrayList();
      VerifyError [] verifyErrors;
      int i;

      try
      {
         EditorPrimitives.verify (commandBox.getSession(),
                                  commandBox.getOutlineHandle(),
                                  verifyErrorStore,
                                  commandBox.getErrors());
         // The primitive fills an untyped ArrayList, so each element is cast to VerifyError while
         // copying; an element of any other type would raise ClassCastException here, which this
         // method does not catch.
         verifyErrors = new VerifyError [verifyErrorStore.size()];
         for (i = 0; i < verifyErrors.length; i++)
         {
            verifyErrors [i] = (VerifyError) verifyErrorStore.get (i);
         }
      }
      catch (HandleException e)
      {
         // A new zero-length array rather than null, so callers can loop over the result without a
         // null check.
         verifyErrors = new VerifyError [0];
      }
      return verifyErrors;
   }

   /**
    * Writes the open outline back using the server, application and database IDs from the
    * CommandBox's Identifier. The result is true whenever the primitive returns without a
    * HandleException; any value it returns is not used, so a problem it records only in
    * commandBox.getErrors() still leaves success true.
    */
   public boolean write (CommandBox commandBox)
   {
      boolean success = false;
      try
      {
         Identifier identifier = commandBox.getIdentifier();

         EditorPrimitives.write (commandBox.getSession(),
                                 commandBox.getOutlineHandle(),
                                 identifier.getServerID(),
                                 identifier.getApplicationID(),
                                 identifier.getDatabaseID(),
                                 commandBox.getErrors());
         // Set only after the call completes, so an exception leaves the initial false in place.
         success = true;
      }
      catch (HandleException e)
      {
         // do nothing
      }

      return success;
   }

   /**
    * Passes only the IDs and the RestructureOption, not the outline handle, and catches no
    * HandleException, so the boolean comes straight from the primitive. The server, application
    * and database IDs all come from the CommandBox's Identifier.
    */
   public boolean restructure (CommandBox commandBox, RestructureOption restructureOption)
   {
      Identifier identifier = commandBox.getIdentifier();
      return EditorPrimitives.restructure (commandBox.getSession(),
                                           restructureOption,
                                           identifier.getServerID(),
                                           identifier.getApplicationID(),
                                           identifier.getDatabaseID(),
                                           commandBox.getErrors());
   }

   /**
    * Saves the open outline under a target server, application and database. The target session is
    * looked up on the CommandBox by server name, so the handle's own session and the target
    * session are passed as separate arguments. False covers both a primitive failure and a
    * HandleException.
    */
   public boolean saveAsObject (CommandBox commandBox,
                                String targetServer,
                                String targetApp,
                                String targetDB)
   {
      boolean success = false;
      try
      {
         success = EditorPrimitives.saveAsObject (commandBox.getSession(),
                                                  commandBox.getOutlineHandle(),
                                                  commandBox.getTargetSession (targetServer),
                                                  targetApp,
                                                  targetDB,
                                                  commandBox.getErrors());
      }
      catch (HandleException e)
      {
         // nothing to do here
      }
      return success;
   }

   /**
    * Returns the primitive's SaveAsFileStatus as given; the variable starts as null and stays null
    * when a HandleException is thrown, so callers must test for null before using the status.
    */
   public SaveAsFileStatus saveAsFileBegin(CommandBox commandBox)
   {
      SaveAsFileStatus status = null;
      try
      {
         status = EditorPrimitives.saveAsFileBegin (commandBox.getSession(),
                                                    commandBox.getOutlineHandle(),
                                                    commandBox.getErrors());
      }
      catch (HandleException e)
      {
         // do nothing
      }
      return status;
   }

   /**
    * Fills a fresh DefaultSettings through the primitive and returns it only when the primitive
    * returns true. Both a false result and a HandleException give null, and clearAllAliasTables
    * and deleteAllAliasTables treat that null as failure before touching any table.
    */
   public DefaultSettings getSettings (CommandBox commandBox)
   {
      // Created before the call because the primitive writes into this object instead of returning
      // one; on a false result whatever it holds is discarded.
      DefaultSettings settings = new DefaultSettings();
      try
      {
         if (EditorPrimitives.getSettings (commandBox.getSession(),
                                           commandBox.getOutlineHandle(),
                                           settings,
                                           commandBox.getErrors()))
         {
            return settings;
         }
         else
         {
            return null;
         }
      }
      catch (HandleException e)
      {
         return null;
      }
   }

   /**
    * Returns a Boolean object, not a primitive boolean, straight from the primitive. The outline
    * handle is not passed, only the application and database IDs from the Identifier, and no
    * HandleException is caught.
    */
   public Boolean getDataLoaded (CommandBox commandBox)
   {
      Identifier identifier = commandBox.getIdentifier();
      return EditorPrimitives.getDataLoaded (commandBox.getSession(),
                                             identifier.getApplicationID(),
                                             identifier.getDatabaseID(),
                                             commandBox.getErrors());
   }

   /**
    * Unlike getDataLoaded, the application and database IDs come from the parameters rather than
    * the CommandBox's Identifier, so this can ask about a database other than the one whose
    * outline is open. Only the session and the error list are taken from the CommandBox.
    */
   public Boolean getLockedState (CommandBox commandBox, String applicationID, String databaseID)
   {
      return EditorPrimitives.getLockedState (commandBox.getSession(),
                                              applicationID,
                                              databaseID,
                                              commandBox.getErrors());
   }

   /**
    * Same pattern as getSettings: a new DefaultAttributeSpecs is filled by the primitive and
    * returned only on a true result, while false or a HandleException yields null.
    */
   public DefaultAttributeSpecs getAttributeSpecs(CommandBox commandBox)
   {
      try
      {
         DefaultAttributeSpecs attributeSpecs = new DefaultAttributeSpecs();

         if (EditorPrimitives.getAttributeSpecs (commandBox.getSession(),
                                                 commandBox.getOutlineHandle(),
                                                 attributeSpecs,
                                                 commandBox.getErrors()))
         {
            return attributeSpecs;
         }
         else
         {
            return null;
         }
      }
      catch (HandleException e)
      {
         return null;
      }
   }

   /**
    * Passes the open outline's handle, a target session looked up by server name, and the target
    * application and database names to the primitive. Returns its boolean; a HandleException
    * leaves the initial false.
    */
   public boolean generateCurrencyDB (CommandBox commandBox,
                                      String   targetServer,
                                      String   targetApplication,
                                      String   targetDatabase )
   {
      boolean result = false;
      try
      {
         result = EditorPrimitives.generateCurrencyDB ( commandBox.getSession(),
                                                        commandBox.getOutlineHandle(),
                                                        commandBox.getTargetSession ( targetServer ),
                                                        targetApplication,
                                                        targetDatabase,
                                                        commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
      return result;
   }

   /**
    * Passes both names unchanged; no check for equal, null or empty names is made here. A false
    * from the primitive and a HandleException both come back as false.
    */
   public boolean renameAliasTable (CommandBox commandBox, String oldName, String newName )
   {
      boolean result = false;
      try
      {
         result = EditorPrimitives.renameAliasTable (commandBox.getSession(),
                                                     commandBox.getOutlineHandle(),
                                                     oldName,
                                                     newName,
                                                     commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
      return result;
   }

   /**
    * Clears one named table. clearAllAliasTables repeats this same primitive call for each table
    * in the settings. A HandleException returns false.
    */
   public boolean clearAliasTable (CommandBox commandBox, String name)
   {
      boolean result = false;
      try
      {
         result = EditorPrimitives.clearAliasTable (commandBox.getSession(),
                                                    commandBox.getOutlineHandle(),
                                                    name,
                                                    commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
      return result;
   }

   /**
    * Reads the current alias table list through getSettings and clears each one in array order,
    * default tables included, unlike deleteAllAliasTables. It stops at the first failure without
    * undoing earlier clears: with tables [T1, T2, T3] and T2 failing, T1 stays cleared, T3 is
    * untouched and the result is false.
    */
   public boolean clearAllAliasTables (CommandBox commandBox)
   {
      // Null here means the settings could not be read, whether the primitive said false or threw;
      // the method then returns false without clearing anything.
      DefaultSettings settings = getSettings (commandBox);
      if (settings != null)
      {
         AliasTable table;
         AliasTable [] aliasTables = settings.getAliasTables();
         // An empty alias table array skips the loop and returns true, so true means that no table
         // failed, not that at least one table was cleared.
         for (int i = 0; i < aliasTables.length; i++)
         {
            table = aliasTables [i];
            try
            {
               if (!EditorPrimitives.clearAliasTable (commandBox.getSession(),
                                                      commandBox.getOutlineHandle(),
                                                      table.getName(),
                                                      commandBox.getErrors() ))
               {
                  return false;
               }
            }
            catch (HandleException e)
            {
               // ignored
               return false;
            }
         }
      }
      else
      {
         return false;
      }
      return true;
   }

   /**
    * Returns the primitive's boolean for creating a table with the given name; a HandleException
    * becomes false. Duplicate or invalid names are left to the primitive to reject.
    */
   public boolean createAliasTable (CommandBox commandBox, String name)
   {
      boolean result = false;
      try
      {
         result = EditorPrimitives.createAliasTable (commandBox.getSession(),
                                                     commandBox.getOutlineHandle(),
                                                     name,
                                                     commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
      return result;
   }

   /**
    * Deletes one named table. deleteAllAliasTables calls the same primitive but filters out
    * default tables first; this method applies no such filter, so whether a default table can be
    * deleted here is decided by the primitive.
    */
   public boolean deleteAliasTable (CommandBox commandBox, String name)
   {
      boolean result = false;
      try
      {
         result = EditorPrimitives.deleteAliasTable (commandBox.getSession(),
                                                     commandBox.getOutlineHandle(),
                                                     name,
                                                     commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
      return result;
   }

   /**
    * Deletes every non-default alias table listed by getSettings, in array order, stopping at the
    * first failure. Example: with [Default, A, B] where deleting B fails, Default is skipped, A is
    * already gone and false is returned. A null settings result returns false without deleting
    * anything.
    */
   public boolean deleteAllAliasTables (CommandBox commandBox)
   {
      DefaultSettings settings = getSettings (commandBox);
      if (settings != null)
      {
         AliasTable table;
         AliasTable [] aliasTables = settings.getAliasTables();
         for (int i = 0; i < aliasTables.length; i++)
         {
            table = aliasTables [i];
            // Default tables are skipped, so an outline whose only table is the default one
            // returns true having deleted nothing.
            if (!table.isDefaultTable())
            {
               try
               {
                  if (!EditorPrimitives.deleteAliasTable (commandBox.getSession(),
                                                          commandBox.getOutlineHandle(),
                                                          table.getName(),
                                                          commandBox.getErrors()))
                  {
                     return false;
                  }
               }
               catch (HandleException e)
               {
                  // ignored
                  return false;
               }
            }
         }
         return true;
      }
      else
      {
         return false;
      }
   }

   /**
    * Passes overWrite through unchanged, so what happens when targetAliasTable already exists is
    * decided by the primitive. A HandleException yields false.
    */
   public boolean copyAliasTable (CommandBox commandBox,
                                  String   sourceAliasTable,
                                  String   targetAliasTable,
                                  boolean  overWrite )
   {
      boolean result = false;
      try
      {
         result = EditorPrimitives.copyAliasTable (commandBox.getSession(),
                                                   commandBox.getOutlineHandle(),
                                                   sourceAliasTable,
                                                   targetAliasTable,
                                                   overWrite,
                                                   commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
      return result;
   }

   /**
    * Each update method from here on has one shape: pass the session, outline handle, new value
    * and error list to the same-named primitive, return its boolean, and return false on a
    * HandleException. A false result therefore does not say whether the value was refused or the
    * handle was unusable.
    */
   public boolean updateAutoConfigure (CommandBox commandBox, boolean autoConfigure )
   {
      boolean result = false;
      try
      {
         result = EditorPrimitives.updateAutoConfigure (commandBox.getSession(),
                                                        commandBox.getOutlineHandle(),
                                                        autoConfigure,
                                                        commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
      return result;
   }

   /**
    * The string value is passed through untouched; no check for null or empty text is made here,
    * so any validation rests with the primitive.
    */
   public boolean updateBooleanNameFalse (CommandBox commandBox, String value )
   {
      boolean result = false;
      try
      {
         result = EditorPrimitives.updateBooleanNameFalse (commandBox.getSession(),
                                                           commandBox.getOutlineHandle(),
                                                           value,
                                                           commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
      return result;
   }

   /**
    * Counterpart of updateBooleanNameFalse with the same string handling and the same false on
    * failure.
    */
   public boolean updateBooleanNameTrue (CommandBox commandBox, String value )
   {
      boolean result = false;
      try
      {
         result = EditorPrimitives.updateBooleanNameTrue (commandBox.getSession(),
                                                          commandBox.getOutlineHandle(),
                                                          value,
                                                          commandBox.getErrors() );

      }
      catch (HandleException e)
      {
         // ignored
      }
      return result;
   }

   /**
    * Takes a BucketingType value instead of a raw code and passes it to the primitive as given.
    */
   public boolean updateBucketingType (CommandBox commandBox, BucketingType bucketingType )
   {
      boolean result = false;
      try
      {
         result = EditorPrimitives.updateBucketingType (commandBox.getSession(),
                                                        commandBox.getOutlineHandle(),
                                                        bucketingType,
                                                        commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
      return result;
   }

   /**
    * The flag goes straight to the primitive; a DefaultSettings object returned earlier by
    * getSettings is not passed here and so is not changed by this call.
    */
   public boolean updateCaseSensitivity (CommandBox commandBox, boolean caseSensitive )
   {
      boolean result = false;
      try
      {
         result = EditorPrimitives.updateCaseSensitivity (commandBox.getSession(),
                                                          commandBox.getOutlineHandle(),
                                                          caseSensitive,
                                                          commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
      return result;
   }

   /**
    * Forwards an AttributeDateFormat; as with the other update methods, false arrives both from a
    * refused value and from a HandleException.
    */
   public boolean updateDateFormat (CommandBox commandBox, AttributeDateFormat dateFormat )
   {
      boolean result = false;
      try
      {
         result = EditorPrimitives.updateDateFormat (commandBox.getSession(),
                                                     commandBox.getOutlineHandle(),
                                                     dateFormat,
                                                     commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }

      return result;
   }

   /**
    * One of three long-name settings (source, delimiter, constructor), each updated by its own
    * call. Nothing here applies them together, so a caller changing several makes one call per
    * setting and can see some succeed while others fail.
    */
   public boolean updateLongnameSource (CommandBox commandBox, LongNameSource longNameSource )
   {
      boolean result = false;
      try
      {
         result = EditorPrimitives.updateLongnameSource (commandBox.getSession(),
                                                         commandBox.getOutlineHandle(),
                                                         longNameSource,
                                                         commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
      return result;
   }

   /**
    * Delimiter counterpart of updateLongnameSource, with the same failure value and no grouping
    * with the other long-name calls.
    */
   public boolean updateLongnameDelimiter (CommandBox commandBox, LongNameDelimiter longNameDelimiter )
   {
      boolean result = false;
      try
      {
         result = EditorPrimitives.updateLongnameDelimiter (commandBox.getSession(),
                                                            commandBox.getOutlineHandle(),
                                                            longNameDelimiter,
                                                            commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
      return result;
   }

   /**
    * Constructor counterpart of the two long-name calls above, forwarded the same way.
    */
   public boolean updateLongnameConstructor (CommandBox commandBox, LongNameConstructor longNameConstructor )
   {
      boolean result = false;
      try
      {
         result = EditorPrimitives.updateLongnameConstructor (commandBox.getSession(),
                                                              commandBox.getOutlineHandle(),
                                                              longNameConstructor,
                                                              commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
      return result;
   }

   /**
    * The name string is passed as given; this class makes no null or empty check before the
    * primitive sees it.
    */
   public boolean updateCalcDimName (CommandBox commandBox, String calcDimName )
   {
      boolean result = false;
      try
      {
         result = EditorPrimitives.updateCalcDimName (commandBox.getSession(),
                                                      commandBox.getOutlineHandle(),
                                                      calcDimName,
                                                      commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
      return result;
   }

   /**
    * First of five methods (count, average, sum, minimum, maximum) that each forward one name
    * string to its own primitive; none checks the name here and each returns false on a
    * HandleException.
    */
   public boolean updateCountMemberName (CommandBox commandBox, String countMemberName )
   {
      boolean result = false;
      try
      {
         result = EditorPrimitives.updateCountMemberName (commandBox.getSession(),
                                                          commandBox.getOutlineHandle(),
                                                          countMemberName,
                                                          commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
      return result;
   }

   /**
    * Same forwarding as updateCountMemberName, for the average name.
    */
   public boolean updateAverageMemberName (CommandBox commandBox, String averageMemberName )
   {
      boolean result = false;
      try
      {
         result = EditorPrimitives.updateAverageMemberName (commandBox.getSession(),
                                                            commandBox.getOutlineHandle(),
                                                            averageMemberName,
                                                            commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
      return result;
   }

   /**
    * Same forwarding as updateCountMemberName, for the sum name.
    */
   public boolean updateSumMemberName (CommandBox commandBox, String sumMemberName )
   {
      boolean result = false;
      try
      {
         result = EditorPrimitives.updateSumMemberName (commandBox.getSession(),
                                                        commandBox.getOutlineHandle(),
                                                        sumMemberName,
                                                        commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
      return result;
   }

   /**
    * Same forwarding as updateCountMemberName, for the minimum name.
    */
   public boolean updateMinimumMemberName (CommandBox commandBox, String minimumMemberName )
   {
      boolean result = false;
      try
      {
         result = EditorPrimitives.updateMinimumMemberName (commandBox.getSession(),
                                                            commandBox.getOutlineHandle(),
                                                            minimumMemberName,
                                                            commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
      return result;
   }

   /**
    * Same forwarding as updateCountMemberName, for the maximum name.
    */
   public boolean updateMaximumMemberName (CommandBox commandBox, String maximumMemberName )
   {
      boolean result = false;
      try
      {
         result = EditorPrimitives.updateMaximumMemberName (commandBox.getSession(),
                                                            commandBox.getOutlineHandle(),
                                                            maximumMemberName,
                                                            commandBox.getErrors() );
      }
      catch (HandleException e )
      {
         // ignored
      }
      return result;
   }

   /**
    * Identifies the member by name plus memberType, the pair used by the member methods below, and
    * passes the Formula object to the primitive. getMemberFormula reads a formula back into a
    * Formula of the same type.
    */
   public boolean updateMemberFormula (CommandBox commandBox,
                                       String     memberName,
                                       int        memberType,
                                       Formula    formula )
   {
      boolean result = false;
      try
      {
         result = EditorPrimitives.updateMemberFormula (commandBox.getSession(),
                                                        commandBox.getOutlineHandle(),
                                                        memberName,
                                                        memberType,
                                                        formula,
                                                        commandBox.getErrors() );
      }
      catch (HandleException e )
      {
         // ignored
      }
      return result;
   }

   /**
    * Runs the FindRequest through the primitive, which appends results to an untyped list, then
    * copies them into a Member array of the same length. Entries that are not Member objects
    * become null slots instead of being dropped, so callers must expect nulls. A HandleException
    * yields an empty array.
    */
   public Member [] findRequest (CommandBox commandBox, FindRequest findRequest )
   {
      try
      {
         ArrayList memberArrayList = new ArrayList();
         EditorPrimitives.findRequest (commandBox.getSession(),
                                       commandBox.getOutlineHandle(),
                                       findRequest,
                                       memberArrayList,
                                       commandBox.getErrors() );
         Member   [] members       = new Member [memberArrayList.size()];
         Object      listObject;
         for (int i = 0; i < members.length; i++)
         {
            listObject = memberArrayList.get (i);
            if (listObject instanceof Member)
            {
               members [i] = (Member)listObject;
            }
            else
            {
               // The explicit null keeps the slot count equal to the list size: a list [m1, x, m2]
               // where x is not a Member gives [m1, null, m2].
               members [i] = null;
            }
         }
         return members;
      }
      catch (HandleException e )
      {
         // ignored
      }
      return new Member [0];
   }

   /**
    * The parameter names mark which inputs may be null or zero; they are forwarded unchanged and
    * their meaning in those cases is decided by the primitive. Results are copied with the same
    * null-slot rule as findRequest.
    */
   public Member [] getChildren  ( CommandBox commandBox,
                                   String     rootDimensionNameOrNull,
                                   String     memberNameOrNull,
                                   int        memberTypeOrZero )
   {
      try
      {
         ArrayList memberArrayList = new ArrayList();
         EditorPrimitives.getChildren ( commandBox.getSession(),
                                        commandBox.getOutlineHandle(),
                                        rootDimensionNameOrNull,
                                        memberNameOrNull,
                                        memberTypeOrZero,
                                        memberArrayList,
                                        commandBox.getErrors() );

         Member   [] members       = new Member [memberArrayList.size()];
         Object      listObject;
         for ( int i = 0; i < members.length; i++ )
         {
            listObject = memberArrayList.get (i);
            if (listObject instanceof Member)
            {
               members [i] = (Member)listObject;
            }
            else
            {
               members [i] = null;
            }
         }
         return members;
      }
      catch (HandleException e )
      {
         // ignored
      }
      return new Member [0];
   }

   /**
    * Same list-to-array copy as findRequest and getChildren, with no filter arguments: each object
    * the primitive appends is kept in order, non-Member entries as null.
    */
   public Member [] getDimensions (CommandBox commandBox )
   {
      try
      {
         ArrayList memberArrayList = new ArrayList();
         EditorPrimitives.getDimensions ( commandBox.getSession(),
                                          commandBox.getOutlineHandle(),
                                          memberArrayList,
                                          commandBox.getErrors() );

         Member   [] members       = new Member [memberArrayList.size()];
         Object      listObject;
         for ( int i = 0; i < members.length; i++ )
         {
            listObject = memberArrayList.get (i);
            if (listObject instanceof Member)
            {
               members [i] = (Member)listObject;
            }
            else
            {
               members [i] = null;
            }
         }
         return members;
      }
      catch (HandleException e )
      {
         // ignored
      }
      return new Member [0];
   }

   /**
    * Reads aliases for one member given by name and memberType; the result has one slot per list
    * entry, and a HandleException gives an empty array.
    */
   public MemberAlias [] getMemberAliases ( CommandBox commandBox,
                                            String    memberNameOrNull,
                                            int       memberType )
   {
      try
      {
         ArrayList aliasArrayList = new ArrayList();
         EditorPrimitives.getMemberAliases ( commandBox.getSession(), 
                                             commandBox.getOutlineHandle(),
                                             memberNameOrNull,
                                             memberType,
                                             aliasArrayList,
                                             commandBox.getErrors() );
         MemberAlias   [] members   = new MemberAlias [aliasArrayList.size()];
         Object           listObject;
         for ( int i = 0; i < members.length; i++ )
         {
            listObject = aliasArrayList.get (i);
            // There is no else branch, but slots of a new array start as null, so a
            // non-MemberAlias entry still leaves a null slot, as in findRequest.
            if (listObject instanceof MemberAlias)
            {
               members [i] = (MemberAlias)listObject;
            }
         }
         return members;
      }
      catch (HandleException e )
      {
         // ignored
      }
      return new MemberAlias [0];
   }

   /**
    * Batch form of getMemberAliases, taking MemberRequestItem entries and returning
    * MemberRequestResult entries. Instead of a manual copy loop, the list contents go to
    * ArrayUtilities.getArraySubset with MemberRequestResult.class and its result is cast to
    * MemberRequestResult[].
    */
   public MemberRequestResult[] getMemberAliasesBlock( CommandBox         commandBox,
                                                       MemberRequestItem[] itemsArray)
   {
      try
      {
         ArrayList memberRequestResultArrayList = new ArrayList();
         EditorPrimitives.getMemberAliasesBlock ( commandBox.getSession(),
                                                  commandBox.getOutlineHandle(),
                                                  itemsArray,
                                                  memberRequestResultArrayList,
                                                  commandBox.getErrors() );

         return (MemberRequestResult[] )ArrayUtilities.getArraySubset( MemberRequestResult.class, memberRequestResultArrayList.toArray() );
      }
      catch ( HandleException e )
      {
         // ignored
      }
      return new MemberRequestResult [0];
   }

   /**
    * Passes a single member name, a List of names and bIncludeAspen to the primitive with the
    * result list; in this primitive's argument order the error list comes before bIncludeAspen.
    * Results are copied as in getMemberAliases, with non-MemberAlias entries left null.
    */
   public MemberAlias [] getMemberAliasesForTable ( CommandBox commandBox,
                                                    String    memberNameOrNull,
                                                    List      memberNameList,
                                                    boolean   bIncludeAspen)
   {
      try
      {
         ArrayList aliasArrayList = new ArrayList();
         EditorPrimitives.getMemberAliasesForTable ( commandBox.getSession(),
                                                     commandBox.getOutlineHandle(),
                                                     memberNameOrNull,
                                                     memberNameList,
                                                     aliasArrayList,
                                                     commandBox.getErrors(),
                                                     bIncludeAspen);
          MemberAlias   [] members   = new MemberAlias [aliasArrayList.size()];
          Object           listObject;
          for ( int i = 0; i < members.length; i++ )
          {
            listObject = aliasArrayList.get (i);
            if (listObject instanceof MemberAlias)
            {
               members [i] = (MemberAlias)listObject;
            }
         }
         return members;
      }
      catch ( HandleException e )
      {
         // ignored
      }
      return new MemberAlias [0];
   }

   /**
    * Same shape as getMemberAliases, keeping MemberAttribute entries and leaving other slots null;
    * a HandleException returns an empty array.
    */
   public MemberAttribute [] getMemberAttributes ( CommandBox commandBox,
                                                   String    memberNameOrNull,
                                                   int       memberType )
   {
      try
      {
         ArrayList attributeArrayList = new ArrayList();
         EditorPrimitives.getMemberAttributes ( commandBox.getSession(),
                                                commandBox.getOutlineHandle(),
                                                memberNameOrNull,
                                                memberType,
                                                attributeArrayList,
                                                commandBox.getErrors() );
         MemberAttribute   [] members   = new MemberAttribute [attributeArrayList.size()];
         Object               listObject;
         for ( int i = 0; i < members.length; i++ )
         {
            listObject = attributeArrayList.get (i);
            if (listObject instanceof MemberAttribute)
            {
               members [i] = (MemberAttribute)listObject;
            }
         }
         return members;
      }
      catch ( HandleException e )
      {
         // ignored
      }
      return new MemberAttribute [0];
   }

   /**
    * Batch attribute read, converted through ArrayUtilities.getArraySubset in the same way as
    * getMemberAliasesBlock.
    */
   public MemberRequestResult[] getMemberAttributesBlock( CommandBox         commandBox,
                                                          MemberRequestItem[] itemsArray)
   {
      try
      {
         ArrayList memberRequestResultArrayList = new ArrayList();
         EditorPrimitives.getMemberAttributesBlock ( commandBox.getSession(),
                                                     commandBox.getOutlineHandle(),
                                                     itemsArray,
                                                     memberRequestResultArrayList,
                                                     commandBox.getErrors() );

         return (MemberRequestResult[] )ArrayUtilities.getArraySubset( MemberRequestResult.class, memberRequestResultArrayList.toArray() );
      }
      catch ( HandleException e )
      {
         // ignored
      }
      return new MemberRequestResult [0];
   }

   /**
    * From here many methods return void: the primitive's outcome is not passed back and a
    * HandleException is swallowed, so the only trace of a failure is what the primitive puts on
    * commandBox.getErrors(). Both base and attribute dimensions are given by name plus a type
    * code.
    */
   public void assignAttributeDimension ( CommandBox commandBox,
                                          String    baseDimensionName,
                                          int       baseDimensionType,
                                          String    attributeDimensionName,
                                          int       attributeDimensionType )
   {
      try
      {
         EditorPrimitives.assignAttributeDimension ( commandBox.getSession(),
                                                     commandBox.getOutlineHandle(),
                                                     baseDimensionName,
                                                     baseDimensionType,
                                                     attributeDimensionName,
                                                     attributeDimensionType,
                                                     commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
   }

   /**
    * Takes a type code only for the base dimension; the attribute dimension is given by name
    * alone, unlike assignAttributeDimension.
    */
   public void unassignAttributeDimension ( CommandBox commandBox,
                                            String    baseDimensionName,
                                            int       baseDimensionType,
                                            String    attributeDimensionName )
   {
      try
      {
         EditorPrimitives.unassignAttributeDimension ( commandBox.getSession(),
                                                       commandBox.getOutlineHandle(),
                                                       baseDimensionName,
                                                       baseDimensionType,
                                                       attributeDimensionName,
                                                       commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
   }

   /**
    * Passes the member (name plus type) and the attribute name to the primitive; void, with any
    * HandleException dropped.
    */
   public void assignAttributeMember ( CommandBox commandBox,
                                       String    memberName,
                                       int       memberType,
                                       String    attributeName )
   {
      try
      {
         EditorPrimitives.assignAttributeMember ( commandBox.getSession(),
                                                  commandBox.getOutlineHandle(),
                                                  memberName,
                                                  memberType,
                                                  attributeName,
                                                  commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
   }

   /**
    * Takes the same argument list as assignAttributeMember and handles failure the same way.
    */
   public void unassignAttributeMember ( CommandBox commandBox,
                                         String    memberName,
                                         int       memberType,
                                         String    attributeName )
   {
      try
      {
         EditorPrimitives.unassignAttributeMember ( commandBox.getSession(),
                                                    commandBox.getOutlineHandle(),
                                                    memberName,
                                                    memberType,
                                                    attributeName,
                                                    commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
   }

   /**
    * Collects ancestors in a list, passes its contents to ArrayUtilities.getArraySubset with
    * DefaultMember.class and casts the result to Member[]. Order is whatever the primitive
    * appended; a HandleException returns an empty Member array.
    */
   public Member [] getMemberAncestors ( CommandBox commandBox,
                                         String    memberName,
                                         int       memberType )
   {
      try
      {
         ArrayList  defaultMemberArrayList = new ArrayList();
         EditorPrimitives.getMemberAncestors ( commandBox.getSession(),
                                               commandBox.getOutlineHandle(),
                                               memberName,
                                               memberType,
                                               defaultMemberArrayList,
                                               commandBox.getErrors() );
         Member [] members = (Member[])ArrayUtilities.getArraySubset( DefaultMember.class, defaultMemberArrayList.toArray() );
         // The list is cleared only after the array has been built, so the returned members are
         // unaffected.
         defaultMemberArrayList.clear();
         defaultMemberArrayList = null;
         return members;
      }
      catch (HandleException e)
      {
         // ignored
      }
      return new Member [0];
   }

   /**
    * Returns the count as a long from the primitive; -1 marks a HandleException, and any other
    * value is the primitive's own result.
    */
   public long getMemberChildCount ( CommandBox commandBox,
                                     String    memberName,
                                     int       memberType )
   {
      try
      {
         return EditorPrimitives.getMemberChildCount ( commandBox.getSession(),
                                                       commandBox.getOutlineHandle(),
                                                       memberName,
                                                       memberType,
                                                       commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
      return -1;
   }

   /**
    * Fills a new Formula through the primitive and returns null instead of an object whose text is
    * empty, so callers test for null to learn that a member has no formula. A HandleException also
    * gives null.
    */
   public Formula getMemberFormula (CommandBox commandBox,
                                    String    memberName,
                                    int       memberType )
   {
      try
      {
         Formula formula = new Formula();
         EditorPrimitives.getMemberFormula (commandBox.getSession(),
                                            commandBox.getOutlineHandle(),
                                            memberName,
                                            memberType,
                                            formula,
                                            commandBox.getErrors() );
         // Example: a formula whose text has length 5 is returned as is; one whose text has length
         // 0 comes back as null.
         return formula.getFormula().length() == 0 ? null : formula;
      }
      catch (HandleException e)
      {
         // ignored
      }
      return null;
   }

   /**
    * Batch formula read, converted through ArrayUtilities.getArraySubset the same way as the other
    * block methods; a HandleException returns an empty array.
    */
   public MemberRequestResult[] getMemberFormulaBlock(CommandBox         commandBox,
                                                      MemberRequestItem[] itemsArray
                                                       )
   {
      try
      {
         ArrayList memberRequestResultArrayList = new ArrayList();
         EditorPrimitives.getMemberFormulaBlock ( commandBox.getSession(),
                                                  commandBox.getOutlineHandle(),
                                                  itemsArray,
                                                  memberRequestResultArrayList,
                                                  commandBox.getErrors() );
         return (MemberRequestResult[] )ArrayUtilities.getArraySubset( MemberRequestResult.class, memberRequestResultArrayList.toArray() );
      }
      catch ( HandleException e )
      {
         // ignored
      }
      return new MemberRequestResult [0];
   }

   /**
    * Level comes back as a short from the primitive; -1 is the HandleException value, mirroring
    * getMemberChildCount.
    */
   public short getMemberLevel ( CommandBox commandBox,
                                 String memberName,
                                 int memberType )
   {
      try
      {
         return EditorPrimitives.getMemberLevel (commandBox.getSession(),
                                                 commandBox.getOutlineHandle(),
                                                 memberName,
                                                 memberType,
                                                 commandBox.getErrors() );
      }
      catch ( HandleException e )
      {
         // ignored
      }
      return -1;
   }

   /**
    * Turns each list entry into text with toString, so the primitive may append objects of any
    * type. Order is kept and duplicates stay, unlike getDimensionUDAS, which collects into a
    * HashSet.
    */
   public String[] getMemberUDAS (CommandBox commandBox,
                                  String memberName,
                                  int    memberType )
   {
      try
      {
         ArrayList UDAArrayList = new ArrayList();
         EditorPrimitives.getMemberUDAS (commandBox.getSession(),
                                         commandBox.getOutlineHandle(),
                                         memberName,
                                         memberType,
                                         UDAArrayList,
                                         commandBox.getErrors() );
         String [] UDAs = new String [UDAArrayList.size()];
         for (int i = 0; i < UDAs.length; i++)
         {
            UDAs[i] = UDAArrayList.get(i).toString();
         }
         UDAArrayList.clear();
         UDAArrayList = null;
         return UDAs;
      }
      catch ( HandleException e )
      {
         // ignored
      }
      return new String [0];
   }

   /**
    * Batch UDA read with the same getArraySubset conversion and empty-array failure value as the
    * other block methods.
    */
   public MemberRequestResult[] getMemberUDASBlock(CommandBox         commandBox,
                                                   MemberRequestItem[] itemsArray )
   {
      try
      {
         ArrayList memberRequestResultArrayList = new ArrayList();
         EditorPrimitives.getMemberUDASBlock ( commandBox.getSession(),
                                               commandBox.getOutlineHandle(),
                                               itemsArray,
                                               memberRequestResultArrayList,
                                               commandBox.getErrors() );
         return (MemberRequestResult[] )ArrayUtilities.getArraySubset( MemberRequestResult.class, memberRequestResultArrayList.toArray() );
      }
      catch ( HandleException e )
      {
         // ignored
      }
      return new MemberRequestResult [0];
   }

   /**
    * Passes one UDA string for the member to the primitive; void, with a HandleException
    * swallowed. getMemberUDAS reads the member's strings back.
    */
   public void setMemberUDA (CommandBox commandBox,
                             String memberName,
                             int    memberType,
                             String UDAString)
   {
      try
      {
         EditorPrimitives.setMemberUDA (commandBox.getSession(),
                                        commandBox.getOutlineHandle(),
                                        memberName,
                                        memberType,
                                        UDAString,
                                        commandBox.getErrors() );
      }
      catch ( HandleException e )
      {
         // ignored
      }
   }

   /**
    * Acts on one UDA string per call, given by value, like setMemberUDA; failures are not
    * returned.
    */
   public void deleteMemberUDA (CommandBox commandBox,
                                String memberName,
                                int    memberType,
                                String UDAString)
   {
      try
      {
         EditorPrimitives.deleteMemberUDA (commandBox.getSession(),
                                           commandBox.getOutlineHandle(),
                                           memberName,
                                           memberType,
                                           UDAString,
                                           commandBox.getErrors() );
      }
      catch ( HandleException e )
      {
         // ignored
      }
   }

   /**
    * Passes the alias table name with the alias text, so the same member can be given different
    * aliases in different tables by separate calls.
    */
   public void assignMemberAlias ( CommandBox commandBox,
                                   String    memberName,
                                   int       memberType,
                                   String    aliasTableName,
                                   String    memberAlias )
   {
      try
      {
         EditorPrimitives.assignMemberAlias ( commandBox.getSession(),
                                              commandBox.getOutlineHandle(),
                                              memberName,
                                              memberType,
                                              aliasTableName,
                                              memberAlias,
                                              commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
   }

   /**
    * Forwards the comment text unchanged; void, with failures only visible in the CommandBox error
    * list.
    */
   public void assignMemberComment (CommandBox commandBox,
                                    String memberName,
                                    int    memberType,
                                    String memberComment )
   {
      try
      {
         EditorPrimitives.assignMemberComment (commandBox.getSession(),
                                               commandBox.getOutlineHandle(),
                                               memberName,
                                               memberType,
                                               memberComment,
                                               commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
   }

   /**
    * Takes a Consolidation value and forwards it with the member's name and type.
    */
   public void assignMemberConsolidation (CommandBox commandBox,
                                          String memberName,
                                          int    memberType,
                                          Consolidation consolidation)
   {
      try
      {
         EditorPrimitives.assignMemberConsolidation (commandBox.getSession(),
                                                     commandBox.getOutlineHandle(),
                                                     memberName,
                                                     memberType,
                                                     consolidation,
                                                     commandBox.getErrors() );
      }
      catch ( HandleException e )
      {
         // ignored
      }
   }

   /**
    * Forwards a Share option for the member; void, HandleException swallowed.
    */
   public void assignMemberShare (CommandBox commandBox,
                                  String memberName,
                                  int    memberType,
                                  Share  shareOption )
   {
      try
      {
         EditorPrimitives.assignMemberShare (commandBox.getSession(),
                                             commandBox.getOutlineHandle(),
                                             memberName,
                                             memberType,
                                             shareOption,
                                             commandBox.getErrors() );
      }
      catch ( HandleException e )
      {
         // ignored
      }
   }

   /**
    * twoPass is a Boolean object, not a primitive boolean, so null can be passed; what null means
    * is left to the primitive.
    */
   public void assignMemberTwoPass (CommandBox commandBox,
                                    String memberName,
                                    int    memberType,
                                    Boolean twoPass)
   {
      try
      {
         EditorPrimitives.assignMemberTwoPass (commandBox.getSession(),
                                               commandBox.getOutlineHandle(),
                                               memberName,
                                               memberType,
                                               twoPass,
                                               commandBox.getErrors() );
      }
      catch ( HandleException e )
      {
         // ignored
      }
   }

   /**
    * Time balance and its skip setting (next method) are set by separate calls, so changing both
    * takes two calls that can fail independently.
    */
   public void assignMemberTimeBalance (CommandBox commandBox,
                                        String memberName,
                                        int    memberType,
                                        TimeBalance timeBalanceOption )
   {
      try
      {
         EditorPrimitives.assignMemberTimeBalance (commandBox.getSession(),
                                                   commandBox.getOutlineHandle(),
                                                   memberName,
                                                   memberType,
                                                   timeBalanceOption,
                                                   commandBox.getErrors() );
      }
      catch ( HandleException e )
      {
         // ignored
      }
   }

   /**
    * Skip counterpart of assignMemberTimeBalance, forwarded the same way.
    */
   public void assignMemberTimeBalanceSkip (CommandBox commandBox,
                                            String memberName,
                                            int    memberType,
                                            TimeBalanceSkip timeBalanceSkipOption )
   {
      try
      {
         EditorPrimitives.assignMemberTimeBalanceSkip (commandBox.getSession(),
                                                       commandBox.getOutlineHandle(),
                                                       memberName,
                                                       memberType,
                                                       timeBalanceSkipOption,
                                                       commandBox.getErrors() );
      }
      catch ( HandleException e )
      {
         // ignored
      }
   }

   /**
    * variance is a primitive boolean, so unlike assignMemberTwoPass no null can reach the
    * primitive.
    */
   public void assignMemberVariance (CommandBox commandBox,
                                     String memberName,
                                     int    memberType,
                                     boolean variance )
   {
      try
      {
         EditorPrimitives.assignMemberVariance (commandBox.getSession(),
                                                commandBox.getOutlineHandle(),
                                                memberName,
                                                memberType,
                                                variance,
                                                commandBox.getErrors() );
      }
      catch ( HandleException e )
      {
         // ignored
      }
   }

   /**
    * The category is passed as a name string rather than as a DimensionCategory value.
    */
   public void assignMemberCategory (CommandBox commandBox,
                                     String memberName,
                                     int    memberType,
                                     String categoryName)
   {
      try
      {
         EditorPrimitives.assignMemberCategory (commandBox.getSession(),
                                                commandBox.getOutlineHandle(),
                                                memberName,
                                                memberType,
                                                categoryName,
                                                commandBox.getErrors() );
      }
      catch ( HandleException e )
      {
         // ignored
      }
   }

   /**
    * The assign flag goes straight through with the dimension's name and type; false is forwarded
    * like true rather than skipping the call.
    */
   public void assignDimensionHybridAnalysis (CommandBox commandBox,
                                              String dimensionName,
                                              int    dimensionType,
                                              boolean assign)
   {
      try
      {
         EditorPrimitives.assignDimensionHybridAnalysis (commandBox.getSession(),
                                                         commandBox.getOutlineHandle(),
                                                         dimensionName,
                                                         dimensionType,
                                                         assign,
                                                         commandBox.getErrors() );
      }
      catch ( HandleException e )
      {
         // ignored
      }
   }

   /**
    * Forwards a DimensionStorageType for the dimension; void, HandleException swallowed.
    */
   public void assignDimensionStorageType (CommandBox commandBox,
                                           String dimensionName,
                                           int    dimensionType,
                                           DimensionStorageType newStorageType)
   {
      try
      {
         EditorPrimitives.assignDimensionStorageType (commandBox.getSession(),
                                                      commandBox.getOutlineHandle(),
                                                      dimensionName,
                                                      dimensionType,
                                                      newStorageType,
                                                      commandBox.getErrors() );
      }
      catch ( HandleException e )
      {
         // ignored
      }
   }

   /**
    * Passes both a DimensionCategory and an AttributeType prefix type in one call.
    */
   public void assignMemberDimensionCategory (CommandBox        commandBox,
                                              String            memberName,
                                              int               memberType,
                                              DimensionCategory category,
                                              AttributeType     prefixType)
   {
      try
      {
         EditorPrimitives.assignMemberDimensionCategory (commandBox.getSession(),
                                                         commandBox.getOutlineHandle(),
                                                         memberName,
                                                         memberType,
                                                         category,
                                                         prefixType,
                                                         commandBox.getErrors() );
      }
      catch ( HandleException e )
      {
         // ignored
      }
   }

   /**
    * Forwards a CurrencyConversion value for the member; void, with failures left to the error
    * list.
    */
   public void assignMemberConversion (CommandBox         commandBox,
                                       String             memberName,
                                       int                memberType,
                                       CurrencyConversion conversion)
   {
      try
      {
         EditorPrimitives.assignMemberConversion(commandBox.getSession(),
                                                 commandBox.getOutlineHandle(),
                                                 memberName,
                                                 memberType,
                                                 conversion,
                                                 commandBox.getErrors() );
      }
      catch ( HandleException e )
      {
         // ignored
      }
   }

   /**
    * Collects into a HashSet, so each distinct string appears once: if the primitive adds X, Y, X
    * the result has two entries. The result order is the set's iteration order, not the order the
    * primitive added them.
    */
   public String[] getDimensionUDAS ( CommandBox commandBox,
                                      String dimensionName,
                                      int    dimensionType)
   {
      try
      {
         HashSet uniqueList = new HashSet();
         EditorPrimitives.getDimensionUDAS ( commandBox.getSession(),
                                             commandBox.getOutlineHandle(),
                                             dimensionName,
                                             dimensionType,
                                             uniqueList,
                                             commandBox.getErrors() );
         String [] UDAs = new String [uniqueList.size()];
         Object [] uniqList = uniqueList.toArray();
         int i = -1;

         // i starts at -1 and is pre-incremented, so the loop visits indexes 0 to length-1; both
         // arrays have the set's size, so the indexes line up.
         while ( ++i < UDAs.length )
            UDAs[i] = uniqList[i].toString();

         uniqueList.clear();
         uniqueList = null;
         uniqList = null;
         return UDAs;
      }
      catch (HandleException e)
      {
         // ignored
      }
      return new String [0];
   }

   /**
    * Forwards the dimension name, generation name and short generation number; void,
    * HandleException swallowed.
    */
   public void createGeneration (CommandBox commandBox, 
                                 String    dimensionName, 
                                 String    genName, 
                                 short     genNumber )
   {
      try
      {
         EditorPrimitives.createGeneration ( commandBox.getSession(), 
                                             commandBox.getOutlineHandle(), 
                                             dimensionName, 
                                             genName, 
                                             genNumber,
                                             commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
   }
   
   /**
    * Identifies the generation by number alone within the dimension; no name is needed.
    */
   public void deleteGeneration (CommandBox commandBox,
                                 String    dimensionName,
                                 short     genNumber )
   {
      try
      {
         EditorPrimitives.deleteGeneration ( commandBox.getSession(),
                                             commandBox.getOutlineHandle(),
                                             dimensionName,
                                             genNumber,
                                             commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
   }
   
   /**
    * Returns the raw list contents as Object[] with no type filtering, so callers cast each entry
    * themselves; a HandleException gives a zero-length array.
    */
   public Object[] getGenerations (CommandBox commandBox)
   {
      try
      {
         ArrayList genArrayList = new ArrayList();
         EditorPrimitives.getGenerations ( commandBox.getSession(),
                                           commandBox.getOutlineHandle(),
                                           genArrayList,
                                           commandBox.getErrors() );
         return genArrayList.toArray();
      }
      catch (HandleException e)
      {
         // ignored
      }
      return new Object []{};
   }
   
   /**
    * Level counterpart of createGeneration with the same argument shape.
    */
   public void createLevel (CommandBox commandBox, 
                            String    dimensionName, 
                            String    levelName, 
                            short     levelNumber )
   {
      try
      {
         EditorPrimitives.createLevel ( commandBox.getSession(),
                                        commandBox.getOutlineHandle(),
                                        dimensionName,
                                        levelName,
                                        levelNumber,
                                        commandBox.getErrors() );
      }
      catch ( HandleException e )
      {
         // ignored
      }
   }
   
   /**
    * Identifies the level by short number within the dimension, like deleteGeneration.
    */
   public void deleteLevel (CommandBox commandBox, 
                            String    dimensionName, 
                            short     levelNumber )
   {
      try
      {
         EditorPrimitives.deleteLevel ( commandBox.getSession(),
                                        commandBox.getOutlineHandle(),
                                        dimensionName, 
                                        levelNumber,
                                        commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
   }

   /**
    * Returns untyped list contents as Object[], like getGenerations; a HandleException gives a
    * zero-length array.
    */
   public Object[] getLevels (CommandBox commandBox )
   {
      try
      {
         ArrayList levArrayList = new ArrayList();
         EditorPrimitives.getLevels ( commandBox.getSession(), 
                                      commandBox.getOutlineHandle(), 
                                      levArrayList,
                                      commandBox.getErrors() );
         return levArrayList.toArray();
      }
      catch ( HandleException e )
      {
         // ignored
      }
      return new Object [0];
   }
   
   /**
    * Same untyped Object[] result and empty-array failure value as getGenerations and getLevels.
    */
   public Object[] getDTSMembers (CommandBox commandBox )
   {
      try
      {
         ArrayList dtsArrayList = new ArrayList();
         EditorPrimitives.getDTSMembers ( commandBox.getSession(), 
                                          commandBox.getOutlineHandle(), 
                                          dtsArrayList,
                                          commandBox.getErrors() );
         return dtsArrayList.toArray();
      }
      catch ( HandleException e )
      {
         // ignored
      }
      return new Object [0];
   }
   
   /**
    * Forwards the dimension name, the short dtsNumber and the status flag in one call; void,
    * HandleException swallowed.
    */
   public void enableDTSMember (CommandBox commandBox,
                                String    dimensionName, 
                                short     dtsNumber,
                                boolean   status)
   {
      try
      {
         EditorPrimitives.enableDTSMember ( commandBox.getSession(),
                                            commandBox.getOutlineHandle(),
                                            dimensionName,
                                            dtsNumber,
                                            status,
                                            commandBox.getErrors() );
      }
      catch ( HandleException e )
      {
         // ignored
      }
   }
   
   /**
    * Takes the dimension and alias table names only; no dtsNumber is passed here.
    */
   public void deleteDTSMemberAlias (CommandBox commandBox, 
                                      String    dimensionName, 
                                      String    aliasTable )
   { 
      try
      {
         EditorPrimitives.deleteDTSMemberAlias ( commandBox.getSession(),
                                                 commandBox.getOutlineHandle(),
                                                 dimensionName,
                                                 aliasTable,
                                                 commandBox.getErrors() );
      }
      catch ( HandleException e )
      {
         // ignored
      }
   }

   /**
    * Passes the alias text for the dimension in the named alias table; like the other DTS calls,
    * failure is not returned.
    */
   public void setDTSMemberAlias (CommandBox commandBox, 
                                  String    dimensionName, 
                                  String    aliasTable, 
                                  String    aliasString )
   {
      try
      {
         EditorPrimitives.setDTSMemberAlias ( commandBox.getSession(),
                                              commandBox.getOutlineHandle(),
                                              dimensionName,
                                              aliasTable,
                                              aliasString,
                                              commandBox.getErrors() );
      }
      catch ( HandleException e )
      {
         // ignored
      }
   }
   
   /**
    * Returns the first object the primitive appended if it is a Member. An empty list, a
    * non-Member first entry or a HandleException all give null, and entries after the first are
    * ignored.
    */
   public Member createMember (CommandBox commandBox,
                               String    parentMemberName,
                               int       parentMemberType,
                               String    memberName,
                               int       memberType,
                               String    memberAlias)
   {
      try
      {
         ArrayList memberArrayList = new ArrayList();
         EditorPrimitives.createMember ( commandBox.getSession(),
                                         commandBox.getOutlineHandle(),
                                         parentMemberName,
                                         parentMemberType,
                                         memberName,
                                         memberType,
                                         memberAlias,
                                         memberArrayList,
                                         commandBox.getErrors() );
         if ( memberArrayList.size() == 0 )
         {
            return null;
         }
         else
         {
            Object listObject = memberArrayList.get (0);
            if ( listObject instanceof Member )
            {
               return (Member) listObject;
            }
            else
            {
               return null;
            }
         }
      }
      catch ( HandleException e )
      {
         // ignored
      }
      return null;
   }

   /**
    * Unlike createMember, the first element is cast to Member without an instanceof check. The
    * inner try/finally empties the list after the return value has been taken or after an
    * exception; an empty list or a HandleException gives null.
    */
   public Member copyMember (CommandBox           commandBox,
                             String               parentMemberName,
                             int                  parentMemberType,
                             String               memberName,
                             int                  memberType,
                             boolean              keepAliases,
                             CopyMemberStatus     copyMemberStatus )
   {
      try
      {
         ArrayList memberArrayList = new ArrayList();
         try
         {
            EditorPrimitives.copyMember ( commandBox.getSession(),
                                          commandBox.getOutlineHandle(),
                                          parentMemberName,
                                          parentMemberType,
                                          memberName,
                                          memberType,
                                          keepAliases,
                                          copyMemberStatus,
                                          memberArrayList,
                                          commandBox.getErrors() );
            if ( memberArrayList.size() == 0 )
            {
               return null;
            }
            else
            {
               return (Member) memberArrayList.get (0);
            }
         }
         finally
         {
            memberArrayList.clear();   // ensure any temporary arraylist contents are released
         }
      }
      catch ( HandleException e )
      {
         // ignored
      }
      return null;
   }

   /**
    * Accepts a CopyMemberStatus, the same type copyMember takes, and forwards it to the primitive;
    * this class does not itself link the two calls.
    */
   public void copyContinue (CommandBox        commandBox,
                             CopyMemberStatus  copyMemberStatus )
   {
      try
      {
         EditorPrimitives.copyContinue ( commandBox.getSession(),
                                         commandBox.getOutlineHandle(),
                                         copyMemberStatus,
                                         commandBox.getErrors() );
      }
      catch ( HandleException e )
      {
         // ignored
      }
   }
   
   /**
    * becomeFirstChild is passed as given with the new parent's name and type; the move's outcome
    * is not returned.
    */
   public void moveMember (CommandBox  commandBox,
                           String      memberName,
                           int         memberType,
                           String      newParentName,
                           int         newParentType,
                           boolean     becomeFirstChild )
   {
      try
      {
         EditorPrimitives.moveMember ( commandBox.getSession(),
                                       commandBox.getOutlineHandle(),
                                       memberName,
                                       memberType,
                                       newParentName,
                                       newParentType,
                                       becomeFirstChild,
                                       commandBox.getErrors() );
      }
      catch ( HandleException e )
      {
         // ignored
      }
   }

   /**
    * The member is found by oldName plus memberType; newName is forwarded unchecked.
    */
   public void renameMember (CommandBox  commandBox,
                             String      oldName,
                             int         memberType,
                             String      newName )
   {
      try
      {
         EditorPrimitives.renameMember ( commandBox.getSession(),
                                         commandBox.getOutlineHandle(),
                                         oldName,
                                         memberType,
                                         newName,
                                         commandBox.getErrors() );
      }
      catch ( HandleException e )
      {
         // ignored
      }
   }

   /**
    * Deletes by name plus type; void, with any HandleException dropped.
    */
   public void deleteMember (CommandBox  commandBox,
                             String      memberName,
                             int         memberType )
   {
      try
      {
         EditorPrimitives.deleteMember ( commandBox.getSession(),
                                         commandBox.getOutlineHandle(),
                                         memberName,
                                         memberType,
                                         commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
   }
   
   /**
    * ascending is forwarded as given to choose the sort direction of the member's children.
    */
   public void sortChildren (CommandBox  commandBox,
                             String      memberName,
                             int         memberType,
                             boolean     ascending )
   {
      try
      {
         EditorPrimitives.sortChildren ( commandBox.getSession(),
                                         commandBox.getOutlineHandle(),
                                         memberName,
                                         memberType,
                                         ascending,
                                         commandBox.getErrors() );
      }
      catch (HandleException e)
      {
         // ignored
      }
   }

   /**
    * Checks formula text against an application and database given by parameter, not the open
    * outline; no handle is passed and no HandleException is caught.
    */
   public boolean verifyFormula (CommandBox  commandBox,
                                 String      formula,
                                 String      applicationID,
                                 String      databaseID )
   {
      return EditorPrimitives.verifyFormula ( commandBox.getSession(),
                                              formula,
                                              applicationID,
                                              databaseID,
                                              commandBox.getErrors() );
   }

   /**
    * Copies through a temporary file using two sessions directly, without a CommandBox or outline
    * handle. The second call runs only if the first returns true, because && short-circuits, and
    * the temporary file is deleted on every path that reaches the end.
    */
   public boolean copy(EssSession sourceSession, String sourceAppID, String sourceDbID,
                       EssSession targetSession, String targetAppID, String targetDbID)
   {
      boolean result = false;
      String tempFileName;

      // Sessions are compared by reference: the same EssSession object on both sides returns false
      // before any file name is made, while two distinct session objects are accepted even if they
      // reach the same server.
      if (sourceSession == targetSession)
      {
         return false;
      }

      // One name from ObjectHelper is passed to both primitives, so the file written by get is the
      // one read by put.
      tempFileName = ObjectHelper.generateTmpFileName();
      // get the target, and put the source
      if (EditorPrimitives.get(targetSession, targetAppID, targetDbID, tempFileName, false) &&
          EditorPrimitives.put(sourceSession, sourceAppID, sourceDbID, tempFileName, true))
      {
         result = true;   // copy successful
      }

      // Clean up
      ObjectHelper.deleteFile(tempFileName);
      return result;
   }

   /**
    * Exports one alias table from the open outline to targetFile's absolute path, then optionally
    * uploads that file as a named server object. The upload runs only when the export succeeded
    * and both applicationID and targetClientFileName are non-empty, and its result replaces the
    * export result; a successful export with applicationID null returns true with no upload.
    */
   public boolean exportAliasTable(CommandBox commandBox, String applicationID, String databaseID, String aliasTable, File targetFile, String targetClientFileName)
   {
      boolean result = false;
      try
      {
         result = EditorPrimitives.exportAliasTable (commandBox.getSession(), commandBox.getOutlineHandle(), aliasTable, targetFile.getAbsolutePath(), commandBox.getErrors());

         // if a target object is named, also put the exported file to the server
         if (result && (applicationID != null) && (applicationID.length() != 0) &&
             (targetClientFileName != null) && (targetClientFileName.length() != 0))
         {
            // databaseID is passed as given and may be null or empty, since only applicationID and
            // targetClientFileName are checked above.
            result = NamedObjectPrimitives.put (commandBox.getSession(), 16, applicationID, databaseID, targetClientFileName, targetFile.getAbsolutePath(), false);
         }
      }
      catch (HandleException e)
      {
         // ignored
      }
      return result;
   }

   /**
    * Optionally downloads the named alias table object from the server into importFile, then
    * imports from that file. The download's result is not checked, so the import runs against
    * whatever importFile holds at that point. aliasTable only names the server object to fetch; it
    * is not passed to the import primitive.
    */
   public boolean importAliasTable(CommandBox commandBox, String applicationID, String databaseID, File importFile, String aliasTable, StringBuffer sourceClientFileName, boolean replace)
   {
      boolean result = false;

      // if a source object is named, get the file from the server first
      if ((applicationID != null) && (applicationID.length() != 0) &&
          (aliasTable != null) && (aliasTable.length() != 0))
      {
         // The fetch needs applicationID and aliasTable to be non-empty; databaseID is not checked
         // and is passed as given.
         NamedObjectPrimitives.get (commandBox.getSession(), 16, applicationID, databaseID, aliasTable, importFile.getAbsolutePath(), false);
      }

      // The error list is cleared after the optional fetch, so errors recorded during that fetch
      // are discarded and only the import's errors remain.
      try
      {
         // clear error queue
         commandBox.clearErrors();

         // sourceClientFileName goes to the primitive as a mutable StringBuffer along with the
         // replace flag; a HandleException resets result to false.
         result = EditorPrimitives.importAliasTable (commandBox.getSession(), commandBox.getOutlineHandle(), importFile.getAbsolutePath(), sourceClientFileName, replace, commandBox.getErrors());

      }
      catch (HandleException e)
      {
         // ignored
         result = false;
      }
      return result ;
   }
   
}

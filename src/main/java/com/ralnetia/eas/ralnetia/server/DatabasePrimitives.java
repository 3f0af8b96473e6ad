/*
 * Provides static operations on the databases of an application over a server session, using two
 * channels: MaxL statements built as strings and run through PrimitivesHelper, and native calls
 * through EssCoreJni on a context handle taken from the session. The create, copy, rename, export,
 * delete, load and unload methods each send one quoted statement and return its success flag.
 * Property reads parse the single row of "display database" by column name into a
 * DatabaseProperties, add native state, stats, file, request and runtime data, and flag as loaded
 * each subset they fill. setProperties writes back only the subsets flagged loaded, as a run of
 * "alter database" statements whose error messages are gathered into one list.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.ralnetia.api.core.BitField;
import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.core.DatabaseDimension;
import com.ralnetia.eas.ralnetia.api.core.DatabaseFileInfo;
import com.ralnetia.eas.ralnetia.api.core.DatabaseInfo;
import com.ralnetia.eas.ralnetia.api.core.DatabaseReqInfo;
import com.ralnetia.eas.ralnetia.api.core.DatabaseState;
import com.ralnetia.eas.ralnetia.api.core.DatabaseStats;
import com.ralnetia.eas.ralnetia.api.core.DatabaseVolume;
import com.ralnetia.eas.ralnetia.api.core.DriveInfo;
import com.ralnetia.eas.ralnetia.api.core.SystemInfo;
import com.ralnetia.eas.ralnetia.api.core.TimeRecord;
import com.ralnetia.eas.ralnetia.api.core.ValuePair;
import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.ralnetia.defs.DatabaseProperties;
import com.ralnetia.eas.ralnetia.defs.Definitions;
import com.ralnetia.eas.server.ISession;
import com.ralnetia.eas.server.manager.EssJniManager;
import com.ralnetia.maxl.MaxlResultSet;
import com.ralnetia.maxl.ResultMetaData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state: every field is a static constant naming a MaxL keyword or a "display database"
 * column, and each method receives the session and the application and database names it acts on.
 */
public final class DatabasePrimitives
{
   // database
   private static final String MAXLCMD_DISPLAY_DATABASES = "display database all";
   /**
    * The trailing space matters because callers append the quoted pair straight after it, giving
    * for example display database 'App'.'Db'.
    */
   private static final String MAXLCMD_DISPLAY_DATABASE = "display database ";
   /**
    * Passed by getList and hasDatabase to PrimitivesHelper.getRestrictedColumnValues, together
    * with the application name, as the column to collect and the column to restrict on.
    */
   private static final String MAXLCOL_APPLICATION_NAME = "application";
   private static final String MAXLCOL_DATABASE_NAME = "database";

   // database properties
   private static final String column_comment = "comment";
   /**
    * The column names below are compared case-insensitively with the result set's column names
    * when reading, and most of them are reused as the property keyword in "alter database"
    * statements when writing.
    */
   private static final String column_startup = "startup";
   private static final String column_autoload = "autostartup";
   private static final String column_permission = "minimum permission";
   private static final String column_aggregate_missing = "aggregate_missing";
   private static final String column_two_pass_calc = "two_pass_calc";
   private static final String column_create_block = "create_blocks";
   private static final String column_data_cache_size = "data_cache_size";
   /**
    * Only used for reading: the data file cache setting is read from this column but written back
    * under data_file_cache_size below.
    */
   private static final String column_file_cache_size = "file_cache_size";
   private static final String column_data_file_cache_size = "data_file_cache_size";
   private static final String column_index_cache_size = "index_cache_size";
   private static final String column_index_page_size = "index_page_size";
   private static final String column_cache_pinning = "cache_pinning";
   private static final String column_retrieval_buffer = "retrieve_buffer_size";
   private static final String column_retrieval_sort_buffer = "retrieve_sort_buffer_size";
   private static final String column_committed_mode = "committed_mode";
   private static final String column_pre_image_access = "pre_image_access";
   private static final String column_lock_timeout = "lock_timeout";
   private static final String column_commit_blocks = "commit_blocks";
   private static final String column_commit_rows = "commit_rows";

   /**
    * Shared by both implicit-commit statements; setProperties appends the count and the word
    * blocks or rows, e.g. set implicit_commit after 100 blocks.
    */
   private static final String column_implicit_commit = "implicit_commit after";

   private static final String column_io_mode = "io_access_mode";
   private static final String column_pending_io_mode = "pending_io_access_mode";
   private static final String column_no_wait = "no_wait";

   private static final String column_currency_database = "currency_database";
   private static final String column_currency_member = "currency_member";
   private static final String column_currency_conversion = "currency_conversion";

   /**
    * getBoolean treats either of these words, or "1", as true in any letter case; any other text
    * reads as false.
    */
   private static final String value_enabled = "enabled";
   private static final String value_true = "true";

   /**
    * Padded with spaces because setProperties appends them straight after the lock_timeout keyword
    * and the number; a timeout of 30 yields lock_timeout followed by " after 30 seconds ".
    */
   private static final String value_never = " never ";
   private static final String value_immediate = " immediate ";
   private static final String value_seconds = " seconds ";
   /**
    * Reading maps each of these words to an access level, but the design level is read as dbdesign
    * and written as designer, so both spellings are needed.
    */
   private static final String value_no_access = "no_access";
   private static final String value_read = "read";
   private static final String value_write = "write";
   private static final String value_execute = "execute";
   private static final String value_designer = "designer";
   private static final String value_dbdesign = "dbdesign";
   private static final String value_blocks = "blocks";
   private static final String value_rows = "rows";

   /**
    * Clauses for the disk volume statements; the add and set clauses are followed by the quoted
    * partition name, and the set clause is followed by one of the three setting names below.
    */
   private static final String value_add_disk_volume = "add disk volume";
   private static final String value_drop_disk_volume = "drop disk volume";
   private static final String value_set_disk_volume = "set disk volume";
   private static final String value_file_type = "file_type";
   private static final String value_file_size = "file_size";
   private static final String value_partition_size = "partition_size";

   /**
    * setProperties sends buffered when the pending IO mode is 1 and direct for any other value
    * except -1, which sends nothing.
    */
   private static final String value_buffered = "buffered";
   private static final String value_direct = "direct";

   /**
    * command_alter ends in a space and the set, enable and disable pieces are padded on both sides
    * so they can be concatenated without extra separators.
    */
   private static final String command_alter = "alter database ";
   private static final String command_set = " set ";
   private static final String command_enable = " enable ";
   private static final String command_disable = " disable ";

   /**
    * Compression is read either as one of these names or as "1", "2" or "3" and stored as short 1
    * (rle), 2 (bitmap) or 3 (zlib), with 0 for any other text; setProperties turns 0 into a
    * disable statement.
    */
   private static final String database_compression = "compression";
   private static final String database_compression_type_rle = "rle";
   private static final String database_compression_type_bitmap = "bitmap";
   private static final String database_compression_type_zlib = "zlib";

   private static final String conversion_multiply = "multiplication";
   private static final String conversion_divide = "division";

   /**
    * Private so the class is never instantiated; every member is static.
    */
   private DatabasePrimitives() {}

   /**
    * Returns a copy of the string with each backslash doubled, and the argument itself when it has
    * none, so a name such as C:\data\x is sent as C:\\data\\x inside the quoted MaxL literal; a
    * null argument throws from indexOf.
    */
   private static String takeCareofBackslash(
                                       String p_link_location)
   {
      StringBuffer tmpSB = new StringBuffer(p_link_location);
      int x = p_link_location.indexOf('\\');
      if (x < 0) {
         return p_link_location;
      }
      int y;
      // n counts the backslashes already inserted; positions are found in p_link_location but
      // inserted into tmpSB, which has grown by n characters before each later match.
      int n = 1;
      tmpSB.insert(x, '\\');
      // Trace for a\b\c: first insert at 1 gives a\\b\c; the next match is at 3 in the argument,
      // inserted at 3+1=4 in the buffer, giving a\\b\\c. A match can never be at 0 here because
      // the search starts after x.
      while((y = p_link_location.indexOf('\\', x + 1)) > 0) {
         x = y;
         tmpSB.insert(x + n, '\\');
         n++;
      }
      return new String(tmpSB);
   }

   //
   // Database Methods
   //

   /**
    * return a list containing the name of all the databases in an application
    *
    * @param p_session a valid session handle
    * @param p_name a valid application name
    * @return List<String>
    */
   public static List getList(ISession p_session, String p_name)
   {
      // Untyped list, filled in place by the helper with database names as strings.
      ArrayList databases = new ArrayList();
      // The helper's boolean result is dropped, so a call that adds nothing looks the same to the
      // caller as an application with no databases.
      PrimitivesHelper.getRestrictedColumnValues(p_session,
                                                 MAXLCMD_DISPLAY_DATABASES,
                                                 MAXLCOL_DATABASE_NAME,
                                                 MAXLCOL_APPLICATION_NAME,
                                                 p_name,
                                                 databases);

      return databases;
   }

   /**
    * return true if the database exists in the application, false otherwise
    *
    * @param p_session a valid session handle
    * @param p_name a valid application name
    * @param p_name2 a valid database name
    * @return boolean
    */
   public static boolean hasDatabase(ISession p_session, String p_name,
                                     String p_name2)
   {
      boolean result;
      ArrayList databases = new ArrayList();

      // Narrows the display to the single application and database, then returns the helper's
      // boolean as the existence answer; the names gathered into databases are discarded.
      result = PrimitivesHelper.getRestrictedColumnValues(p_session,
                                                          MAXLCMD_DISPLAY_DATABASE +
                                                          "'" + p_name+"'" + "." +
                                                          "'" + p_name2+"'",
                                                          MAXLCOL_DATABASE_NAME,
                                                          MAXLCOL_APPLICATION_NAME,
                                                          p_name,
                                                          databases);
      return result;
   }

   /**
    * copy a database
    *
    * @param p_session a valid session handle
    * @param p_source_name the source application name
    * @param p_source_name2 the source database name
    * @param p_copy_name the target application name
    * @param p_copy_name2 the target database name
    * @return boolean
    */
   public static boolean copy(ISession p_session, String p_source_name, String p_source_name2,
                               String p_copy_name, String p_copy_name2)
   {
      // Only the source database name goes through backslash doubling; the other three names are
      // quoted as given, giving create database 'A'.'D' as 'A2'.'D2'.
      String temp = takeCareofBackslash(p_source_name2);

      boolean result =  PrimitivesHelper.execCommand(p_session,
                    "create database " + "'" + p_source_name+"'" + "." + "'" +
                    temp+"'" + " as " + "'" + p_copy_name+"'" +
                    "." + "'" + p_copy_name2+"'");
      return result;
   }

   /**
    * rename a database
    *
    * @param p_session a valid session handle
    * @param p_name a valid application name
    * @param newName the new database name
    * @param p_name2 the current database name
    * @return boolean
    */
   public static boolean rename(ISession p_session, String p_name,
                                String newName, String p_name2)
   {
      // Only the new name is backslash-doubled; application and current database names are quoted
      // unchanged.
      String temp = takeCareofBackslash(newName);

      boolean result =  PrimitivesHelper.execCommand(p_session,
                    "alter database " + "'" + p_name+"'" + "." + "'" + p_name2+"'" +
                    " rename to " + "'" + temp+"'" );
      return result;
   }

   /**
    * Export a databases data to a file
    *
    * @param p_session a valid session handle
    * @param p_app_name a valid application name
    * @param p_db_name a valid database name
    * @param p_name_file the name of the export file
    * @param p_export_format the kind of data to export
    * @param p_columnExport true to export the data in columns
    * @return boolean
    */
   public static boolean export(ISession p_session, String p_app_name,
                                String p_db_name, String p_name_file,
                                String p_export_format,boolean p_columnExport )
   {
      boolean result;

      // The file name is backslash-doubled for the quoted literal; p_export_format goes in
      // unquoted as the word before data, so it must already be valid MaxL.
      String temp = takeCareofBackslash(p_name_file);

      // The two branches differ only by the words in columns between data and to data_file.
      if (!p_columnExport )
         result =  PrimitivesHelper.execCommand(p_session,
                    "export database " + "'" + p_app_name+"'" + "." + "'" + p_db_name+"'"
            + " " + p_export_format + " data to data_file " + "'" + temp + "'");
      else
         result =  PrimitivesHelper.execCommand(p_session,
                    "export database " + "'" + p_app_name+"'" + "." + "'" + p_db_name+"'"
            + " " + p_export_format + " data in columns to data_file " + "'" + temp + "'");

      return result;
   }

   /**
    * create a database
    *
    * @param p_session a valid session handle
    * @param p_app_name a valid application name
    * @param p_db_name a valid database name
    * @param isCurrencyDB flag to indicate if this database should be a currency
    * type database
    * @return boolean
    */
   public static boolean create(ISession p_session, String p_app_name,
                                String p_db_name, boolean isCurrencyDB)
   {
      String temp = "";
      // The flag inserts currency between create and database, e.g. create currency database
      // 'A'.'D'.
      if (isCurrencyDB)
         temp = "currency ";

      p_db_name = takeCareofBackslash(p_db_name);

      boolean result = PrimitivesHelper.execCommand(p_session,
                    "create " + temp + "database " + "'" + p_app_name+"'" + "." +
                    "'" + p_db_name+"'");
      return result;
   }

   /**
    * delete a database
    *
    * @param p_session a valid session handle
    * @param p_app_name a valid application name
    * @param p_db_name a valid database name
    * @return boolean
    */
   public static boolean delete(ISession p_session, String p_app_name,
                                String p_db_name)
   {
      // Unlike create, copy and rename, neither name is backslash-doubled here.
      boolean result = PrimitivesHelper.execCommand(p_session,
                                             "drop database " +
                                             "'" + p_app_name + "'." +
                                             "'" + p_db_name + "'");
      return result;
   }

   /**
    * start a database
    *
    * @param p_session a valid session handle
    * @param p_app_name a valid application name
    * @param p_db_name a valid database name
    * @return boolean
    */
   public static boolean start(ISession p_session, String p_app_name,
                               String p_db_name)
   {
      // Loading goes through alter application, naming the database inside the application clause
      // rather than as an application.database pair.
      boolean result = PrimitivesHelper.execCommand(p_session,
                               "alter application " + "'" + p_app_name+"'" +
                               " load database "+ "'" + p_db_name+"'");
      return result;
   }

   /**
    * stop a database
    *
    * @param p_session a valid session handle
    * @param p_app_name a valid application name
    * @param p_db_name a valid database name
    * @return boolean
    */
   public static boolean stop(ISession p_session, String p_app_name,
                              String p_db_name)
   {
      // Mirror of start, with unload in place of load.
      boolean result = PrimitivesHelper.execCommand(p_session,
                               "alter application " + "'" + p_app_name+"'" +
                               " unload database "+ "'" + p_db_name+"'");
      return result;
   }

   //
   // Database Properties
   //


   /**
    * returns the native context of the session's connection
    *
    * @param session a valid session handle
    * @return the native context, or 0 if it could not be obtained
    */
   static int getHandle(EssSession session)
   {
      // Any exception, including a session without a connection, is swallowed and 0 is returned;
      // callers then build a ContextHandle from 0 and leave the outcome to the native call.
      int handle = 0;
      try {
         handle = session.getConnection().getNativeContext();
      }
      catch (Exception e) {
      }
      return handle;
   }

   /**
    * get databaseState properties via API calls
    *
    * @param p_session
    * @param p_app_name
    * @param p_db_name
    * @param dbProps
    */
   private static void getAPIBasedStateProperties(EssSession p_session,
                                                 String p_app_name,
                                                 String p_db_name,
                                                 DatabaseProperties dbProps)
   {

      // Uses the session connection's native context rather than the session's API context used by
      // the JNI methods further down.
      int handle = getHandle(p_session);

      DatabaseState dbState = new DatabaseState();
      EssJniManager.getEssCoreJni();
      // Status 0 is success; on any other status dbProps is left untouched, so the calc setting
      // and volume list keep their previous values.
      if ( EssCoreJni.getDatabaseState(new ContextHandle(handle), p_app_name, p_db_name, dbState) == 0 ) {
         dbProps.setCalcNoAvgMissing(dbState.getCalcNoAvgMissing());

         // Each native volume becomes one DiskVolume at the same index, copying partition size,
         // name, file type and maximum file size.
         List volumes = dbState.getVolumes();
         int size = volumes.size();
         ArrayList tmp = new ArrayList(size);
         for (int i=0; i< size; i++){
            DatabaseProperties.DiskVolume diskVol = dbProps.createDiskVolume();
            DatabaseVolume volume = (DatabaseVolume)volumes.get(i);
            diskVol.setPartitionSize(volume.getPartitionSize());
            diskVol.setDiskPartitionName(volume.getPartitionName());
            diskVol.setFileType(volume.getFileType());
            diskVol.setMaxFileSize(volume.getMaxFileSize());
            tmp.add(i,diskVol);
         }
         dbProps.setDiskVolumeInfo(tmp);
      }

   }

   /**
    * get database stats using API calls
    *
    * @param p_session
    * @param p_app_name
    * @param p_db_name
    * @param dbProps
    */
   private static void getAPIBasedStatistics(EssSession p_session,
                                             String p_app_name,
                                             String p_db_name,
                                             DatabaseProperties dbProps)
   {

      // the stats call returns the block statistics and a list of dimensions

      int handle = getHandle(p_session);
      // statsObj and statsList are both filled by the native call; statsList may hold entries of
      // other types besides dimensions.
      DatabaseStats statsObj = new DatabaseStats();
      List statsList = new ArrayList();
      EssJniManager.getEssCoreJni();

      if ( EssCoreJni.getDatabaseStats(new ContextHandle(handle), p_app_name, p_db_name,
                                         statsObj, statsList) == 0 ) {

         dbProps.setTotalBlocks(statsObj.getTotalBlocks());
         dbProps.setBlockSize(statsObj.getActualBlockSize());
         dbProps.setPotentialBlocks(statsObj.getActualMaxBlocks());
         dbProps.setNonMissingLeafBlocks(statsObj.getNonMissingLeafBlocks());
         dbProps.setNonMissingNonLeafBlocks(statsObj.getNonMissingNonLeafBlocks());
         dbProps.setBlockDensity(statsObj.getBlockDensity());
         dbProps.setSparseDensity(statsObj.getSparseDensity());
         dbProps.setCompressionRatio(statsObj.getCompressionRatio());
         dbProps.setClusterRatio(statsObj.getClusterRatio());

         // now construct the list of dimensions
         ArrayList dimensionList = new ArrayList(5);


         for (int i=0; i < statsList.size(); i++) {
            // Only DatabaseDimension entries become Dimension objects; anything else in the list
            // is skipped.
            if (statsList.get(i) instanceof DatabaseDimension) {
               DatabaseDimension rawDim = (DatabaseDimension) statsList.get(i);

               DatabaseProperties.Dimension dim = dbProps.new Dimension(rawDim.getName(),
                                      rawDim.getDimType(),
                                      rawDim.getDeclaredSize(),
                                      rawDim.getActualSize());
               dimensionList.add(dim);
            }
         }
         // The count is taken from the kept entries, so it always matches the length of the list
         // set next.
         dbProps.setDimCount(dimensionList.size());
         dbProps.setDimensions(dimensionList);
      }
   }

   /**
    * get database properties
    *
    * @param p_session
    * @param p_app_name
    * @param p_db_name
    * @return the database properties
    */
    public static DatabaseProperties getProperties(EssSession p_session,
                                                  String p_app_name,
                                                  String p_db_name)
   {

      List info_list = new ArrayList();
      DatabaseProperties dbProps = new DatabaseProperties();

      // The parameter is already typed EssSession, so this test only rejects a null session.
      if ( !(p_session instanceof EssSession) ) {
         return dbProps;
      }
      String cmd = MAXLCMD_DISPLAY_DATABASE + "'" + p_app_name+"'" + "." + "'" +
                   p_db_name+"'";
      MaxlResultSet mrs =
         PrimitivesHelper.getResult(p_session, cmd);
      // A failed display returns here, before any native call and before any subset is flagged
      // loaded.
      if (mrs == null) return dbProps;
      try {

         ResultMetaData mrsMetaData = mrs.getMetaData();

         int col_count = mrsMetaData.getColumnCount();
         if (col_count < 1)
            return dbProps;
         // Only the first row is read; display database for one named database is expected to give
         // one row.
         if ( !mrs.next() )
            return dbProps;
         // Columns are numbered from 1; each column name is compared with the known names, unknown
         // columns are ignored and null values are skipped before any comparison.
         for (int i=1; i <= col_count; i++)
         {
            String identifier_type = mrsMetaData.getColumnName(i);
            String identifier_text =  mrs.getString(i);
            if ( identifier_text == null) continue;
            // Text flags go through getBoolean; the four cache sizes are divided by 1024, e.g.
            // 3145728 becomes 3072, matching the kb suffix setProperties appends; committed_mode
            // true stores isolation level 1, otherwise 2; no_wait stores 1 or 0.
            if (identifier_type.equalsIgnoreCase(column_comment))
            {
               dbProps.setDescription(identifier_text);
            }
            else if (identifier_type.equalsIgnoreCase(column_startup))
              dbProps.setLoadable(getBoolean(identifier_text));
            else if (identifier_type.equalsIgnoreCase(column_autoload))
              dbProps.setAutoLoad(getBoolean(identifier_text));
            else if (identifier_type.equalsIgnoreCase(column_aggregate_missing))
              dbProps.setCalcNoAggMissing(getBoolean(identifier_text));
            else if (identifier_type.equalsIgnoreCase(column_create_block))
              dbProps.setCalcCreateBlock(getBoolean(identifier_text));
            else if (identifier_type.equalsIgnoreCase(column_two_pass_calc))
              dbProps.setCalcTwoPass(getBoolean(identifier_text));
            else if (identifier_type.equalsIgnoreCase(column_permission))
            {
              // Permission text that matches none of the five words leaves the access level at
              // whatever the new DatabaseProperties holds.
              if (identifier_text.equalsIgnoreCase(value_no_access))
                dbProps.setAccessLevel(Definitions.ACCESS_NONE);
              else if (identifier_text.equalsIgnoreCase(value_read))
                dbProps.setAccessLevel(Definitions.ACCESS_READ);
              else if (identifier_text.equalsIgnoreCase(value_write))
                dbProps.setAccessLevel(Definitions.ACCESS_WRITE);
              else if (identifier_text.equalsIgnoreCase(value_execute))
                dbProps.setAccessLevel(Definitions.ACCESS_CALC);
              else if (identifier_text.equalsIgnoreCase(value_dbdesign))
                dbProps.setAccessLevel(Definitions.ACCESS_DBDESIGN);
            }
            else if (identifier_type.equalsIgnoreCase(column_cache_pinning))
              dbProps.setCacheMemLocking(getBoolean(identifier_text));
            else if (identifier_type.equalsIgnoreCase(column_index_cache_size))
              dbProps.setIndexCacheSetting(PrimitivesHelper.longValue(identifier_text, 0) / 1024);
            else if (identifier_type.equalsIgnoreCase(column_file_cache_size))
              dbProps.setDataFileCacheSetting(PrimitivesHelper.longValue(identifier_text, 0) / 1024);
            else if (identifier_type.equalsIgnoreCase(column_data_cache_size))
              dbProps.setDataCacheSetting(PrimitivesHelper.longValue(identifier_text, 0) / 1024);
            else if (identifier_type.equalsIgnoreCase(column_index_page_size))
              dbProps.setIndexPageSetting(PrimitivesHelper.longValue(identifier_text, 0) / 1024);
            else if (identifier_type.equalsIgnoreCase(column_retrieval_buffer))
              dbProps.setRetrievalBuffer(PrimitivesHelper.longValue(identifier_text, 0));
            else if (identifier_type.equalsIgnoreCase(column_retrieval_sort_buffer))
              dbProps.setRetrievalSortBuffer(PrimitivesHelper.longValue(identifier_text, 0));
            else if ((identifier_type.equalsIgnoreCase(database_compression)) )
            {
               // Accepts either the compression name or its digit in the same branch, so either
               // form of the column stores the same code.
               if ((identifier_text.equalsIgnoreCase(database_compression_type_rle)) || (identifier_text.equalsIgnoreCase("1")))
                  dbProps.setDataCompressionType((short) 1);
               else if ((identifier_text.equalsIgnoreCase(database_compression_type_bitmap)) || (identifier_text.equalsIgnoreCase("2")))
                  dbProps.setDataCompressionType((short) 2);
               else if ((identifier_text.equalsIgnoreCase(database_compression_type_zlib)) || (identifier_text.equalsIgnoreCase("3")))
                  dbProps.setDataCompressionType((short) 3);
               else
                  dbProps.setDataCompressionType((short) 0);
            }
            else if (identifier_type.equalsIgnoreCase(column_committed_mode))
              dbProps.setIsolationLevel((getBoolean(identifier_text))?(short)1:(short)2);
            else if (identifier_type.equalsIgnoreCase(column_lock_timeout))
              dbProps.setTimeOut(PrimitivesHelper.longValue(identifier_text, 0));
            else if (identifier_type.equalsIgnoreCase(column_pre_image_access))
              dbProps.setPreImageAccess(getBoolean(identifier_text));
            else if (identifier_type.equalsIgnoreCase(column_commit_blocks))
              dbProps.setCommitBlocks(PrimitivesHelper.longValue(identifier_text, 0));
            else if (identifier_type.equalsIgnoreCase(column_commit_rows))
              dbProps.setCommitRows(PrimitivesHelper.longValue(identifier_text, 0));
            else if (identifier_type.equalsIgnoreCase(column_io_mode))
              dbProps.setAccessMode(PrimitivesHelper.intValue(identifier_text, 0));
            else if (identifier_type.equalsIgnoreCase(column_pending_io_mode))
              dbProps.setPendingAccessMode(PrimitivesHelper.intValue(identifier_text, 0));
            else if (identifier_type.equalsIgnoreCase(column_no_wait))
              dbProps.setDirectIOWaitMode((getBoolean(identifier_text))?1:0);
            else if (identifier_type.equalsIgnoreCase(column_currency_database))
              dbProps.setCurrencyDbName(identifier_text.toString());
            else if (identifier_type.equalsIgnoreCase(column_currency_conversion))
              dbProps.setCurrencyConvType(identifier_text.toString());
            else if (identifier_type.equalsIgnoreCase(column_currency_member))
              dbProps.setCurrencyTypeMember(identifier_text.toString());
         }
      }
      catch (Exception e)
      {
      }

      // get properties related to database state via API
      getAPIBasedStateProperties(p_session, p_app_name, p_db_name, dbProps);

      // get properties related to database stats via API
      getAPIBasedStatistics(p_session, p_app_name, p_db_name, dbProps); // set and populate dimensions stats

      // The session test is repeated here; when it fails the file, runtime, request and statistics
      // data below are left unset.
      int handle = 0;
      if ( p_session instanceof EssSession ) {
         handle = getHandle(p_session);

         EssCoreJni jni = EssJniManager.getEssCoreJni();


         List dbFiles = new ArrayList ();
         // Every file entry the native call returns becomes one DbFileInfo at the same index.
         jni.listDbFiles(new ContextHandle(handle), p_app_name, p_db_name,
                         (short) 3, dbFiles);

         ArrayList tmpDbFiles = new ArrayList();

         for (int i=0; i< dbFiles.size(); i++){
            DatabaseFileInfo info = (DatabaseFileInfo)dbFiles.get(i);

            // DbFileInfo is an inner class, so it is created through the dbProps instance.
            DatabaseProperties.DbFileInfo dbFileInfo = dbProps.new DbFileInfo(info.getFilePath(),
                                    info.getFileSize(),
                                    info.getFileSequenceNum(),
                                    info.getFileCount(),
                                    info.getFileType(),
                                    info.getFileOpen());
            tmpDbFiles.add(i,dbFileInfo);
         }

         dbProps.setDbFileInfo(tmpDbFiles);

         // Run-time details come from the native DatabaseInfo: database type, elapsed time,
         // connection count, current cache sizes and the four currency dimensions.
         DatabaseInfo dbInfo = new DatabaseInfo();

         // That will get run time info
         jni.getDatabaseInfo(new ContextHandle(handle), p_app_name, p_db_name, dbInfo);
         dbProps.setType(dbInfo.getType());
         dbProps.setElapsedDbTime(dbInfo.getElapsedDbTime());
         dbProps.setConnectionCount(dbInfo.getConnectionCount());
         dbProps.setIndexCacheCurrent(dbInfo.getIndexCacheSize());
         dbProps.setDataFileCacheCurrent(dbInfo.getDataFileCacheSize());
         dbProps.setDataCacheCurrent(dbInfo.getDataCacheSize());
         // The current cache and page sizes are copied as given, without the division by 1024
         // applied to the configured settings above.
         dbProps.setIndexPageCurrent(dbInfo.getIndexPageSize());
         // Currency dims.
         dbProps.setCurrencyCountryDim(dbInfo.getCurrencyCountryDim());
         dbProps.setCurrencyTimeDim(dbInfo.getCurrencyTimeDim());
         dbProps.setCurrencyCategoryDim(dbInfo.getCurrencyCategoryDim());
         dbProps.setCurrencyPartitionDim(dbInfo.getCurrencyPartitionDim());

         // Null slots in the request array are skipped, so the modification list can be shorter
         // than the array.
         DatabaseReqInfo[] dbReqInfo = dbInfo.getDatabaseReqInfo();

         ArrayList tmpReqInfo = new ArrayList();


         for (int i=0; i<dbReqInfo.length; i++) {
            DatabaseReqInfo tmpRequest = dbReqInfo[i];
            if (tmpRequest != null) {
               DatabaseProperties.DbReqInfo reqInfo = dbProps.createDbReqInfo();
               reqInfo.setDbReqType(tmpRequest.getDbReqType());
               reqInfo.setUserName(tmpRequest.getUserName());
               reqInfo.setStartTime(tmpRequest.getStartTime());
               reqInfo.setEndTime(tmpRequest.getEndTime());
               reqInfo.setDbReqFlags(tmpRequest.getDbReqFlags());
               tmpReqInfo.add(reqInfo);
            }
         }

         dbProps.setModifications(tmpReqInfo);

         TimeRecord sysTime = new TimeRecord();
         ArrayList stats = new ArrayList();

         // Statistic names are kept exactly as returned here, unlike getPropertiesStatistics,
         // which trims four of them; values are turned into text with String.valueOf.
         jni.getSMStats(new ContextHandle(handle), p_app_name, p_db_name, sysTime, stats);
         dbProps.setStatResetTime(sysTime);

         ArrayList tmpStats = new ArrayList();
         for (int i=0; i< stats.size(); i++){
            ValuePair pair =
                  (ValuePair)stats.get(i);
            tmpStats.add(new com.ralnetia.eas.net.xml.ValuePair(pair.getName(),
                                                        String.valueOf(pair.getValue()),
                                                        true));

         }

         dbProps.setRunTimeInfo(tmpStats);
      }


      // get properties related to database storage settings via API
      getPropertiesStorage(p_session, p_app_name, p_db_name, dbProps);

      // Flags all eight subsets, 0 to 7, as loaded, including when some native calls failed, so
      // setProperties will later write back every writable subset.
      for (int i = 0; i < 8; i++)
         dbProps.setPropertiesSubsetLoaded(i,true);

      return dbProps;
   }

   /**
    * run a MaxL command and collect the errors it reports
    *
    * @param p_session
    * @param cmd the command to run
    * @param retErrors the errors collected so far, may be null
    * @return the collected errors, or null if there are none
    */
    static List execCommand(EssSession p_session, String cmd, List retErrors)
    {
       // Clears the session's errors first so that getErrors below returns only what this one
       // command reported.
       PrimitivesHelper.clearErrors(p_session);
       if (!PrimitivesHelper.execCommand(p_session, cmd)) {
           List errMsgs = PrimitivesHelper.getErrors(p_session);
           // With no list yet, the helper's error list itself becomes the accumulator that later
           // calls extend; on success the passed list, possibly null, is returned unchanged, so a
           // run with no failures ends as null.
           if (retErrors == null) {
               return errMsgs;
           }
           retErrors.addAll(errMsgs);
       }
       return retErrors;
   }

   /**
    * set database properties for every loaded property subset
    *
    * @param p_session
    * @param p_name application name
    * @param p_name2 database name
    * @param p_saveCustomStats
    * @param p_properties
    * @return the errors reported by the server or met while applying, or null if there are none
    */
    public static List setProperties(ISession p_session,
                                     String p_name, String p_name2,
                                     boolean p_saveCustomStats,
                                     DatabaseProperties p_properties)

   {
      List result = null;

      // A null result means both "nothing done" and "no errors", so a null session or null
      // properties look like success to the caller.
      if ( !(p_session instanceof EssSession) || (p_properties == null) )
         return result;

      EssSession p_ess_session = (EssSession)p_session;

      // base_cmd has the form alter database  'App'.'Db'  (command_alter already ends in a space)
      // and base_cmd_dyn adds set; toggles use base_cmd with enable or disable.
      String base_cmd = command_alter + " '" + p_name+"'" + "." +
                       "'" + p_name2+"'" + " ";
      String base_cmd_dyn = base_cmd + command_set;

      try {
         // Called before any statement is sent; an exception from it lands in the catch below,
         // which records it and sends nothing.
         ServerLogic.checkServerVersion(p_ess_session);

         // Subset 3 (caches): pinning toggle first, then index, data file and data cache sizes,
         // each sent as the stored number plus kb, e.g. 3072 becomes 3072kb.
         if (p_properties.getPropertiesSubsetLoaded(3)) { // Caches
            result = execCommand(p_ess_session,
                                 base_cmd +
                                 ((p_properties.getCacheMemLocking())?command_enable:command_disable) +
                                 " " + column_cache_pinning,
                                 result);

            result = execCommand(p_ess_session,
                                 base_cmd_dyn + " " + column_index_cache_size + " " +
                                 p_properties.getIndexCacheSetting() + "kb",
                                 result);

            result = execCommand(p_ess_session,
                                 base_cmd_dyn + " " + column_data_file_cache_size + " " +
                                 p_properties.getDataFileCacheSetting() + "kb",
                                 result);

            result = execCommand(p_ess_session,
                                 base_cmd_dyn + " " + column_data_cache_size + " " +
                                 p_properties.getDataCacheSetting() + "kb",
                                 result);

             // For index page size, alter database command is allowed on
             // Release 6, version 2 and below only.
            if (p_ess_session.getRelease() < 6 ||
                            (p_ess_session.getRelease() == 6 && p_ess_session.getVersion() <= 2))
                 result = execCommand(p_ess_session,
                                 base_cmd_dyn + " " + column_index_page_size + " " +
                                 p_properties.getIndexPageSetting() + "kb",
                                 result);
         }

         // Subset 4 (transactions): isolation level 1 enables committed mode; any other value
         // disables it.
         if (p_properties.getPropertiesSubsetLoaded(4)) { // Transactions
            boolean isolationLevel = (p_properties.getIsolationLevel()==1)?true:false;

            result = execCommand(p_ess_session,
                                 base_cmd +
                                 ((isolationLevel)?command_enable:command_disable) +
                                 " " + column_committed_mode,
                                 result);

            // Committed mode sends the lock timeout and pre-image access; uncommitted mode sends
            // the block and row implicit-commit counts instead, so only one pair is ever written.
            if (isolationLevel)  {
               result = execCommand(p_ess_session,
                                    base_cmd_dyn + " " + column_lock_timeout + " " +
                                    (p_properties.getTimeOut()<0?value_never:(p_properties.getTimeOut() ==0?value_immediate:" after " + p_properties.getTimeOut() + value_seconds)),
                                    result);

               result = execCommand(p_ess_session,
                                    base_cmd +
                                    ((p_properties.getPreImageAccess())?command_enable:command_disable) +
                                    " " + column_pre_image_access,
                                    result);
            } else {
               result = execCommand(p_ess_session,
                                    base_cmd_dyn + " " + column_implicit_commit + " " + p_properties.getCommitBlocks() + " " + value_blocks,
                                    result);

               result = execCommand(p_ess_session,
                                    base_cmd_dyn + " " + column_implicit_commit + " " + p_properties.getCommitRows() + " " + value_rows,
                                    result);
            }

         }

         // Subset 5 (storage): IO mode, compression, then disk volumes, in that order.
         if (p_properties.getPropertiesSubsetLoaded(5)) { // Storage
            // The IO access mode is only set on servers newer than 6.2.
            if ((p_ess_session.getRelease() > 6) || (p_ess_session.getRelease() == 6 && p_ess_session.getVersion() > 2)) {
               int pendingIOMode = p_properties.getPendingAccessMode();
               // -1 leaves the IO access mode unchanged; 1 selects buffered and any other value
               // direct.
               if (pendingIOMode != -1) {
                  String cmd = null;
                  if (pendingIOMode == 1)
                     cmd = base_cmd + " set " + column_io_mode + " " + value_buffered;
                  else
                     cmd = base_cmd + " set " + column_io_mode + " " + value_direct;
                  result = execCommand(p_ess_session, cmd, result);
               }
            }

            // Each nonzero type sends two statements, enable compression then set compression to
            // the named type; a code other than 0 to 3 sends neither.
            if (p_properties.getDataCompressionType() == 0)
               result = execCommand(p_ess_session,
                          base_cmd + command_disable + database_compression,
                          result);
            else
            {
               if (p_properties.getDataCompressionType() == 1)
               {
                  result = execCommand(p_ess_session,
                             base_cmd + command_enable + database_compression,
                             result);
                  result = execCommand(p_ess_session,
                             base_cmd + command_set + database_compression +
                             " " + database_compression_type_rle,
                             result);
               }
               else if (p_properties.getDataCompressionType() == 3)
               {
                  // zlib is sent only to servers at release 6.5.1 or newer; on older ones, e.g.
                  // 6.5.0, both statements are skipped and no error is added for it.
                  if ((p_ess_session.getRelease() > 6) ||
                        (p_ess_session.getRelease() == 6 && p_ess_session.getVersion() > 5) ||
                        (p_ess_session.getRelease() == 6 && p_ess_session.getVersion() == 5 && p_ess_session.getRevision() >= 1))
                  {
                     result = execCommand(p_ess_session,
                                base_cmd + command_enable + database_compression,
                                result);
                     result = execCommand(p_ess_session,
                                base_cmd + command_set + database_compression +
                                " " + database_compression_type_zlib,
                                result);
                  }
               }
               else if (p_properties.getDataCompressionType() == 2)
               {
                  result = execCommand(p_ess_session,
                             base_cmd + command_enable + database_compression,
                             result);
                  result = execCommand(p_ess_session,
                             base_cmd + command_set + database_compression +
                             " " + database_compression_type_bitmap,
                             result);
               }
            }

            // A null new list makes newSize 0 and drops every existing volume below.
            ArrayList newDiskVolInfo = p_properties.getDiskVolumeInfo();
            int newSize = (newDiskVolInfo==null?0:newDiskVolInfo.size());

            EssCoreJni jni = EssJniManager.getEssCoreJni();
            ContextHandle int_p_session = EssJniManager.getContextHandle(p_ess_session);
            boolean diskVolFound;
            DatabaseState dBState = new DatabaseState();
            // Existing volumes are read from the server; if the read fails, nothing is dropped but
            // the adds below still run.
            if (jni.getDatabaseState(int_p_session, p_name, p_name2, dBState) == 0) {
               List volumes = dBState.getVolumes();
               int size = (volumes==null?0:volumes.size());

               // drop the volumes that are no longer in the new list
               for (int j =0; j < size; j++){
                  DatabaseVolume dbVolume = (DatabaseVolume)volumes.get(j);

                  if (newDiskVolInfo==null)
                     result = execCommand(p_ess_session,
                                 base_cmd + value_drop_disk_volume + " " + "'" + dbVolume.getPartitionName()+"'",
                                 result);
                  else
                  {
                     diskVolFound = false;
                     // Case-insensitive name match that stops at the first hit; an existing volume
                     // absent from the new list is dropped.
                     for (int k = 0; !diskVolFound && k < newSize; k++) {
                        DatabaseProperties.DiskVolume newDiskVolume = (DatabaseProperties.DiskVolume)newDiskVolInfo.get(k);
                        if (dbVolume.getPartitionName().equalsIgnoreCase(newDiskVolume.getDiskPartitionName()))
                           diskVolFound = true;
                     }
                     if (!diskVolFound)
                        result = execCommand(p_ess_session,
                                    base_cmd + value_drop_disk_volume + " " + "'" + dbVolume.getPartitionName()+"'",
                                    result);
                  }
               }
            }
            // Every volume in the new list, including ones already on the server, is sent an add
            // statement followed by three set statements.
            if (newDiskVolInfo != null) {
               String newDiskStr = "";
               for (int i=0; i < newDiskVolInfo.size(); i++) {

                  DatabaseProperties.DiskVolume diskVolume = (DatabaseProperties.DiskVolume)newDiskVolInfo.get(i);

                  newDiskStr = "'"+diskVolume.getDiskPartitionName()+"'";

                  result = execCommand(p_ess_session,
                                       base_cmd + " " + value_add_disk_volume + " " + newDiskStr,
                                       result);

                  String newPartStr = base_cmd + " " + value_set_disk_volume + " " + newDiskStr;
                  // A partition size of 0 means unlimited; otherwise the size goes out with a kb
                  // suffix.
                  if (diskVolume.getPartitionSize()==0)
                     result = execCommand(p_ess_session,
                                          newPartStr + " " + value_partition_size + " unlimited",
                                          result);
                  else
                     result = execCommand(p_ess_session,
                                          newPartStr + " " + value_partition_size + " " +
                                          diskVolume.getPartitionSize() + "kb",
                                          result);
                  // File type 2 sends data, 1 sends index, and any other value sends index_data.
                  short fileType = diskVolume.getFileType();
                  if (fileType == 2)
                     result = execCommand(p_ess_session,
                                          newPartStr + " " + value_file_type + " data",
                                          result);
                  else if (fileType == 1)
                     result = execCommand(p_ess_session,
                                          newPartStr + " " + value_file_type + " index",
                                          result);
                  else
                     result = execCommand(p_ess_session,
                                          newPartStr + " " + value_file_type + " index_data",
                                          result);
                  // The maximum file size is sent in kb for every volume, with no special case for
                  // 0.
                  result = execCommand(p_ess_session,
                                       newPartStr + " " + value_file_size + " " +
                                       diskVolume.getMaxFileSize() + "kb",
                                       result);
               }
            }
         }

         // Subset 6 (currency): nothing about the currency database is sent when its name is null
         // or empty.
         if (p_properties.getPropertiesSubsetLoaded(6)) {  // Currency
            String dbName = p_properties.getCurrencyDbName();
            if (dbName != null && dbName.length() != 0) {
               // "(None)" is turned into an empty name, so the statement sent is set
               // currency_database '' and the member step below is skipped.
               if (dbName.compareTo("(None)")==0) {
                  dbName = ""; // change "(None)" to empty string.
               }
               result = execCommand(p_ess_session,
                                    base_cmd_dyn + " " + column_currency_database + " " + "'" + dbName+"'",
                                    result);

               // The currency member is set only when a real currency database was named and the
               // member text is non-empty.
               if (dbName.length() != 0) {
                  String actTag = p_properties.getCurrencyTypeMember();
                  if (actTag != null && actTag.length() != 0)
                     result = execCommand(p_ess_session,
                                          base_cmd_dyn + " " + column_currency_member+ " " + "'" +
                                          actTag+"'",
                                          result);
               }
            }

            String convType = p_properties.getCurrencyConvType();

            // Computed before the mapping so it stays 1 for "1" or "2"; any other single character
            // is sent unchanged.
            int length = (convType == null) ? 0 : convType.length();

            // the conversion type may come as "1" (division) or "2" (multiplication)
            if (length == 1) {
               if (convType.equals("1"))
                  convType = "division";
               else if (convType.equals("2"))
                  convType = "multiplication";
            }


            if (convType != null && length != 0)
               result = execCommand(p_ess_session,
                                    base_cmd_dyn + " " + column_currency_conversion + " " + convType,
                                    result);
         }

         // General
         if (p_properties.getPropertiesSubsetLoaded(0)) {
            // Subset 0 (general): comment first, then the five toggles, the two retrieval buffers
            // and the minimum permission.
            String alterComment = null;
            // A null description clears the comment with ''; otherwise backslashes are doubled
            // before quotes become \' so the added escapes are not doubled again, e.g. it's a\b
            // becomes 'it\'s a\\b'.
            if (p_properties.getDescription() == null)
               alterComment = base_cmd + " " + column_comment + " ''";
            else
               alterComment = base_cmd + " " + column_comment + " " + "'"+takeCareofBackslash(p_properties.getDescription()).replace("'", "\\'")+"'";
            result = execCommand(p_ess_session,
                               alterComment,
                               result);

            result = execCommand(p_ess_session,
                               base_cmd +
                               ((p_properties.getLoadable())?command_enable:command_disable) +
                               " " + column_startup,
                               result);

            result = execCommand(p_ess_session,
                               base_cmd +
                               ((p_properties.getAutoLoad())?command_enable:command_disable) +
                               " " + column_autoload,
                               result);

            result = execCommand(p_ess_session,
                               base_cmd +
                               ((p_properties.getCalcNoAggMissing())?command_enable:command_disable) +
                               " " + column_aggregate_missing,
                               result);
            result = execCommand(p_ess_session,
                               base_cmd +
                               ((p_properties.getCalcCreateBlock())?command_enable:command_disable) +
                               " " + column_create_block,
                               result);
            result = execCommand(p_ess_session,
                               base_cmd +
                               ((p_properties.getCalcTwoPass())?command_enable:command_disable) +
                               " " + column_two_pass_calc,
                               result);

            // The retrieval buffers are sent as bare numbers, without the kb suffix used for
            // caches.
            result = execCommand(p_ess_session,
                               base_cmd_dyn +
                               " " + column_retrieval_buffer + " " + p_properties.getRetrievalBuffer(),
                               result);

            result = execCommand(p_ess_session,
                               base_cmd_dyn +
                               " " + column_retrieval_sort_buffer + " " + p_properties.getRetrievalSortBuffer(),
                               result);

            // Maps the stored level back to a permission word; the design level goes out as
            // designer.
            String newPermission = null;
            short tmpPer = p_properties.getAccessLevel();
            if (tmpPer == Definitions.ACCESS_NONE)
               newPermission = value_no_access;
            else if (tmpPer == Definitions.ACCESS_READ)
               newPermission = value_read;
            else if (tmpPer == Definitions.ACCESS_WRITE)
               newPermission = value_write;
            else if (tmpPer == Definitions.ACCESS_CALC)
               newPermission = value_execute;
            else if (tmpPer == Definitions.ACCESS_DBDESIGN)
               newPermission = value_designer;
            // An access level outside the five known values sends no permission statement.
            if (newPermission != null)
               result = execCommand(p_ess_session,
                                    base_cmd_dyn + " " + column_permission + " " + newPermission,
                                    result);
         }
      } catch (Exception ex) {
         // Statements already sent stay applied; any subset not yet reached is skipped.
         ex.printStackTrace();
         if (result == null)
            result = new ArrayList();
         // The exception text is appended as a CommandStatus with level Error and code 1, tagged
         // with the session's server and user names, so the caller sees it beside the server's
         // messages.
         result.add(new CommandStatus(ex.toString(), "Error", 1, p_ess_session.getServerName(), p_ess_session.getUserName()));
      }

      return result;
   }
   //
   // Methods to access the database
   //

   /**
    * set the default calc script of a database
    *
    * @param p_session a handle for a valid session
    * @return true if successful
    */

   public static boolean setDefaultCalc(EssSession p_session,
                                        String p_name,
                                        String p_name2,
                                        String p_name_calc)
   {
      // setActive selects the database first because setDefaultCalc names none; a nonzero status
      // from either call skips the rest and is printed.
      EssCoreJni jni = EssJniManager.getEssCoreJni();
      int retval = 0;
      ContextHandle ctx = new ContextHandle(p_session.getAPICtx());

      retval = jni.setActive(ctx, p_name, p_name2, new BitField());

      if (retval == 0)
         retval = jni.setDefaultCalc(ctx, p_name_calc);

      if (retval == 0)
         return true;

      System.err.println("SetDefaultCalc Error# " + retval);
      return false;
   }

   /**
    * Unlike setDefaultCalc, the native call here takes the names and the context twice, after the
    * same setActive step.
    */
   public static boolean setDefaultCalcFile(EssSession p_session,
                                            String p_name,
                                            String p_name2,
                                            String p_name_calc_file)
   {
      EssCoreJni jni = EssJniManager.getEssCoreJni();
      int retval = 0;
      ContextHandle ctx = new ContextHandle(p_session.getAPICtx());

      retval = jni.setActive(ctx, p_name, p_name2, new BitField());

      if (retval == 0)
         retval = jni.setDefaultCalcFile(ctx, ctx, p_name, p_name2,p_name_calc_file );

      if (retval == 0)
         return true;

      System.err.println("SetDefaultCalcFile Error# " + retval);
      return false;
   }

   /**
    * On success the native call fills p_name_calc with the default calc script.
    */
   public static boolean getDefaultCalc(EssSession p_session,
                                        String p_name,
                                        String p_name2,
                                        StringBuffer p_name_calc
                                        )
   {
      EssCoreJni jni = EssJniManager.getEssCoreJni();
      int retval = 0;
      ContextHandle ctx = new ContextHandle(p_session.getAPICtx());

      retval = jni.setActive(ctx, p_name, p_name2, new BitField());

      if (retval == 0)
         retval = jni.getDefaultCalc(ctx, p_name_calc);

      if (retval == 0)
         return true;

      System.err.println("GetDefaultCalc Error# " + retval);
      return false;
   }

   /**
    * No setActive step: the native note call takes the application and database names itself.
    */
   public static boolean setDatabaseNote(EssSession p_session,
                                         String p_name, String p_name2,
                                         String p_dbnote)
   {
      EssCoreJni jni = EssJniManager.getEssCoreJni();
      int retval = 0;
      ContextHandle ctx = new ContextHandle(p_session.getAPICtx());

      retval = jni.setDatabaseNote(ctx, p_name, p_name2,p_dbnote);

      if (retval == 0)
         return true;

      System.err.println("SetDatabaseNote Error# " + retval);
      return false;
   }

   /**
    * On success p_name_calc receives the database note, despite the parameter name.
    */
   public static boolean getDatabaseNote(EssSession p_session,
                                          String p_name,
                                          String p_name2,
                                          StringBuffer p_name_calc)
   {
      EssCoreJni jni = EssJniManager.getEssCoreJni();
      int retval = 0;
      ContextHandle ctx = new ContextHandle(p_session.getAPICtx());

      retval = jni.getDatabaseNote(ctx, p_name, p_name2,p_name_calc );

      if (retval == 0)
         return true;

      System.err.println("GetDatabaseNote Error# " + retval);
      return false;
   }

   /**
    * Selects the database, then sets p_alias_name through the native alias call; unlike most
    * methods here, no status is printed on failure.
    */
   public static boolean setDatabaseAlias(EssSession p_session,
                                         String p_name, String p_name2,
                                         String p_alias_name)
   {
      EssCoreJni jni = EssJniManager.getEssCoreJni();
      int retval = 0;
      ContextHandle ctx = new ContextHandle(p_session.getAPICtx());

      retval = jni.setActive(ctx, p_name, p_name2, new BitField());

      if (retval == 0)
         retval = jni.setAlias(ctx, p_alias_name);

      if (retval == 0)
         return true;

      return false;
   }

    /**
     * On success p_alias_list is filled by the native call; failures return false without
     * printing.
     */
    public static boolean listDatabaseAliases(EssSession p_session,
                                         String p_name, String p_name2,
                                         List p_alias_list)
   {
      EssCoreJni jni = EssJniManager.getEssCoreJni();
      int retval = 0;
      ContextHandle ctx = new ContextHandle(p_session.getAPICtx());

      retval = jni.setActive(ctx, p_name, p_name2, new BitField());

      if (retval == 0)
         retval = jni.listAliases(ctx , p_alias_list);

      if (retval == 0)
         return true;

      return false;
   }

   /**
    * On success p_alias_name receives the alias read after selecting the database.
    */
   public static boolean getDatabaseAlias(EssSession p_session,
                                          String p_name,
                                          String p_name2,
                                          StringBuffer p_alias_name)
   {
      EssCoreJni jni = EssJniManager.getEssCoreJni();
      int retval = 0;
      ContextHandle ctx = new ContextHandle(p_session.getAPICtx());

      retval = jni.setActive(ctx, p_name, p_name2, new BitField());

      if (retval == 0)
         retval = jni.getAlias(ctx, p_alias_name );

      if (retval == 0)
         return true;

      System.err.println("GetDatabaseAlias Error# " + retval);
      return false;
   }

   /**
    * Clears the database's data after selecting it with setActive.
    */
   public static boolean clearDatabase(EssSession p_session,
                                       String p_name, String p_name2)
   {
      EssCoreJni jni = EssJniManager.getEssCoreJni();
      int retval = 0;
      ContextHandle ctx = new ContextHandle(p_session.getAPICtx());

      retval = jni.setActive(ctx, p_name, p_name2, new BitField());

      if (retval == 0)
         retval = jni.clearDatabase(ctx);

      if (retval == 0)
         return true;

      System.err.println("ClearDatabase Error# " + retval);
      return false;
   }

   public static boolean clearUpperLevel(EssSession p_session,
                                         String p_name, String p_name2)
   {

      // Runs a one-line calculation script, CLEARBLOCK UPPER, through the session's own execute;
      // only its boolean result is known, so the printed error number is the word false.
      boolean retval = p_session.execute("execute calculation 'CLEARBLOCK UPPER;' on '" + p_name + "'" + "." + "'" + p_name2+"'");

      if (retval)
         return true;

      System.err.println("ClearUpperLevel Error# " + retval);
      return false;
   }

   public static boolean clearNonInput(EssSession p_session,
                                       String p_name, String p_name2)
   {

      // Same as clearUpperLevel with CLEARBLOCK NONINPUT in the script.
      boolean retval = p_session.execute("execute calculation 'CLEARBLOCK NONINPUT;' on '" + p_name + "'" + "." + "'" + p_name2+"'");

      if (retval)
         return true;

      System.err.println("ClearNonInput Error# " + retval);
      return false;
   }

   public static List getSystemDiskVolumes(EssSession p_session) {

      int handle = p_session.getAPICtx();
      EssCoreJni jni = EssJniManager.getEssCoreJni();
      SystemInfo systemInfo = new SystemInfo();

      // Returns the caption of each drive the server reports, in order, or null when the native
      // call fails.
      if (jni.getOSResources(new ContextHandle(handle), systemInfo) == 0)
      {
         ArrayList diskVolumes = systemInfo.getDriveInfos();
         ArrayList diskVolNames = new ArrayList();

         for (int i=0;i<diskVolumes.size(); i++)
         {
            diskVolNames.add(i,((DriveInfo)diskVolumes.get(i)).getCaption());
         }

         return diskVolNames;
      }
      else
         return null;
   }

   /*
    * Loaders for the individual property subsets.
    */

    public static DatabaseProperties getPropertiesGeneral(EssSession p_session,
                                                  String p_app_name,
                                                  String p_db_name)
   {
      // Loader for subset 0: reads only the general columns from display database and the database
      // type from DatabaseInfo.
      DatabaseProperties dbProps = new DatabaseProperties();

      if ( !(p_session instanceof EssSession) ) {
         return dbProps;
      }
      String cmd = MAXLCMD_DISPLAY_DATABASE + "'" + p_app_name+"'" + "." + "'" +
                   p_db_name+"'";
      MaxlResultSet mrs =
         PrimitivesHelper.getResult(p_session, cmd);
      if (mrs == null)
         return dbProps;

      // Unlike getProperties, an exception while reading the result set is not caught here and
      // reaches the caller.
      int col_count = mrs.getMetaData().getColumnCount();
      if (col_count > 0 && mrs.next())
      {
         for (int i=1; i <= col_count; i++)
         {
            String identifier_type = mrs.getMetaData().getColumnName(i);
            String identifier_text =  mrs.getString(i);
            if ( identifier_text == null) continue;
            if (identifier_type.equalsIgnoreCase(column_comment))
            {
               dbProps.setDescription(identifier_text);
            }
            else if (identifier_type.equalsIgnoreCase(column_startup))
              dbProps.setLoadable(getBoolean(identifier_text));
            else if (identifier_type.equalsIgnoreCase(column_autoload))
              dbProps.setAutoLoad(getBoolean(identifier_text));
            else if (identifier_type.equalsIgnoreCase(column_aggregate_missing))
              dbProps.setCalcNoAggMissing(getBoolean(identifier_text));
            else if (identifier_type.equalsIgnoreCase(column_create_block))
              dbProps.setCalcCreateBlock(getBoolean(identifier_text));
            else if (identifier_type.equalsIgnoreCase(column_two_pass_calc))
              dbProps.setCalcTwoPass(getBoolean(identifier_text));
            else if (identifier_type.equalsIgnoreCase(column_permission))
            {
              if (identifier_text.equalsIgnoreCase(value_no_access))
                dbProps.setAccessLevel(Definitions.ACCESS_NONE);
              else if (identifier_text.equalsIgnoreCase(value_read))
                dbProps.setAccessLevel(Definitions.ACCESS_READ);
              else if (identifier_text.equalsIgnoreCase(value_write))
                dbProps.setAccessLevel(Definitions.ACCESS_WRITE);
              else if (identifier_text.equalsIgnoreCase(value_execute))
                dbProps.setAccessLevel(Definitions.ACCESS_CALC);
              else if (identifier_text.equalsIgnoreCase(value_dbdesign))
                dbProps.setAccessLevel(Definitions.ACCESS_DBDESIGN);
            }
            else if (identifier_type.equalsIgnoreCase(column_retrieval_buffer))
              dbProps.setRetrievalBuffer(PrimitivesHelper.longValue(identifier_text, 0));
            else if (identifier_type.equalsIgnoreCase(column_retrieval_sort_buffer))
              dbProps.setRetrievalSortBuffer(PrimitivesHelper.longValue(identifier_text, 0));
         }
      }

      EssCoreJni jni = EssJniManager.getEssCoreJni();

      ContextHandle ctx = EssJniManager.getContextHandle(p_session);
      DatabaseInfo dbInfo = new DatabaseInfo();

      // Its status is not tested; only the database type is copied from dbInfo.
      jni.getDatabaseInfo(ctx, p_app_name, p_db_name, dbInfo);
      dbProps.setType(dbInfo.getType());
      dbProps.setPropertiesSubsetLoaded(0,true);

      return dbProps;
   }

   /**
    * Loader for subset 1: dimension list and count only, with no session check; the subset is
    * flagged loaded even when the stats call fails.
    */
   public static DatabaseProperties getPropertiesDimensions(EssSession p_session,
                                                  String p_app_name,
                                                  String p_db_name)
   {
      DatabaseProperties dbProps = new DatabaseProperties();

      EssCoreJni jni = EssJniManager.getEssCoreJni();

      ContextHandle ctx = EssJniManager.getContextHandle(p_session);
      DatabaseStats statsObj = new DatabaseStats();
      List dimensionStats = new ArrayList();

      if (jni.getDatabaseStats( ctx, p_app_name, p_db_name, statsObj, dimensionStats) == 0) {

         ArrayList dimensionList = new ArrayList(5);
         for (int i=0; i < dimensionStats.size(); i++) {
            if (dimensionStats.get(i) instanceof DatabaseDimension) {
               DatabaseDimension rawDim = (DatabaseDimension) dimensionStats.get(i);

               DatabaseProperties.Dimension dim = dbProps.new Dimension(rawDim.getName(),
                                      rawDim.getDimType(),
                                      rawDim.getDeclaredSize(),
                                      rawDim.getActualSize());
               dimensionList.add(dim);
            }
         }
         dbProps.setDimCount(dimensionList.size());
         dbProps.setDimensions(dimensionList);
      }
      dbProps.setPropertiesSubsetLoaded(1,true);

      return dbProps;
   }

   /**
    * Loader for subset 2: elapsed time and connections, block statistics and runtime counters,
    * flagged loaded whatever the native calls return.
    */
   public static DatabaseProperties getPropertiesStatistics(EssSession p_session,
                                                  String p_app_name,
                                                  String p_db_name)
   {
      DatabaseProperties dbProps = new DatabaseProperties();

      EssCoreJni jni = EssJniManager.getEssCoreJni();

      ContextHandle ctx = EssJniManager.getContextHandle(p_session);
      DatabaseInfo dbInfo = new DatabaseInfo();

      jni.getDatabaseInfo(ctx, p_app_name, p_db_name, dbInfo);

      dbProps.setElapsedDbTime(dbInfo.getElapsedDbTime());
      dbProps.setConnectionCount(dbInfo.getConnectionCount());

      DatabaseStats statsObj = new DatabaseStats();
      List dimensions = new ArrayList();

      if (jni.getDatabaseStats( ctx, p_app_name, p_db_name, statsObj, dimensions) == 0) {
         dbProps.setTotalBlocks(statsObj.getTotalBlocks());
         dbProps.setBlockSize(statsObj.getActualBlockSize());
         dbProps.setPotentialBlocks(statsObj.getActualMaxBlocks());
         dbProps.setNonMissingLeafBlocks(statsObj.getNonMissingLeafBlocks());
         dbProps.setNonMissingNonLeafBlocks(statsObj.getNonMissingNonLeafBlocks());
         dbProps.setBlockDensity(statsObj.getBlockDensity());
         dbProps.setSparseDensity(statsObj.getSparseDensity());
         dbProps.setCompressionRatio(statsObj.getCompressionRatio());
         dbProps.setClusterRatio(statsObj.getClusterRatio());
      }
      TimeRecord sysTime = new TimeRecord();
      ArrayList stats = new ArrayList();

      jni.getSMStats(ctx, p_app_name, p_db_name, sysTime, stats);
      dbProps.setStatResetTime(sysTime);

      ArrayList tmpStats = new ArrayList();

      for (int i=0; i< stats.size(); i++){

          // shorten the read/write counter names to their fixed prefix
          ValuePair pair = (ValuePair)stats.get(i);
          // Any name that starts with one of these four phrases is cut back to the phrase itself,
          // so those four counters keep a fixed name; the ValuePair from the native list is
          // changed in place.
          String INDEX_PAGE_READS = "Number of index page reads";
          String INDEX_PAGE_WRITES = "Number of index page writes";
          String DATA_BLOCK_READS = "Number of data block reads";
          String DATA_BLOCK_WRITES = "Number of data block writes";

          if (pair.getName().startsWith(INDEX_PAGE_READS)) {
              pair.setName(INDEX_PAGE_READS);
          }

          if (pair.getName().startsWith(INDEX_PAGE_WRITES)) {
              pair.setName(INDEX_PAGE_WRITES);
          }

          if (pair.getName().startsWith(DATA_BLOCK_READS)) {
              pair.setName(DATA_BLOCK_READS);
          }

          if (pair.getName().startsWith(DATA_BLOCK_WRITES)) {
              pair.setName(DATA_BLOCK_WRITES);
          }

          tmpStats.add(new com.ralnetia.eas.net.xml.ValuePair(pair.getName(),
                                                              String.valueOf(pair.getValue()),
                                                              true));

      }

      dbProps.setRunTimeInfo(tmpStats);

      dbProps.setPropertiesSubsetLoaded(2,true);

      return dbProps;
   }

   /**
    * Loader for subset 3: configured cache sizes from display database, divided by 1024, and
    * current sizes from DatabaseInfo as returned.
    */
   public static DatabaseProperties getPropertiesCaches(EssSession p_session,
                                                  String p_app_name,
                                                  String p_db_name)
   {
      DatabaseProperties dbProps = new DatabaseProperties();

      if ( !(p_session instanceof EssSession) ) {
         return dbProps;
      }
      String cmd = MAXLCMD_DISPLAY_DATABASE + "'" + p_app_name+"'" + "." + "'" +
                   p_db_name+"'";
      MaxlResultSet mrs =
         PrimitivesHelper.getResult(p_session, cmd);
      if (mrs == null)
         return dbProps;

      int col_count = mrs.getMetaData().getColumnCount();
      if (col_count > 0 && mrs.next())
      {
         for (int i=1; i <= col_count; i++)
         {
            String identifier_type = mrs.getMetaData().getColumnName(i);
            String identifier_text =  mrs.getString(i);
            if ( identifier_text == null) continue;
            if (identifier_type.equalsIgnoreCase(column_cache_pinning))
              dbProps.setCacheMemLocking(getBoolean(identifier_text));
            else if (identifier_type.equalsIgnoreCase(column_index_cache_size))
              dbProps.setIndexCacheSetting(PrimitivesHelper.longValue(identifier_text, 0) / 1024);
            else if (identifier_type.equalsIgnoreCase(column_file_cache_size))
              dbProps.setDataFileCacheSetting(PrimitivesHelper.longValue(identifier_text, 0) / 1024);
            else if (identifier_type.equalsIgnoreCase(column_data_cache_size))
              dbProps.setDataCacheSetting(PrimitivesHelper.longValue(identifier_text, 0) / 1024);
            else if (identifier_type.equalsIgnoreCase(column_index_page_size))
              dbProps.setIndexPageSetting(PrimitivesHelper.longValue(identifier_text, 0) / 1024);
         }
      }

      EssCoreJni jni = EssJniManager.getEssCoreJni();

      ContextHandle ctx = EssJniManager.getContextHandle(p_session);
      DatabaseInfo dbInfo = new DatabaseInfo();

      jni.getDatabaseInfo(ctx, p_app_name, p_db_name, dbInfo);

      dbProps.setIndexCacheCurrent(dbInfo.getIndexCacheSize());
      dbProps.setDataFileCacheCurrent(dbInfo.getDataFileCacheSize());
      dbProps.setDataCacheCurrent(dbInfo.getDataCacheSize());
      dbProps.setIndexPageCurrent(dbInfo.getIndexPageSize());
      dbProps.setPropertiesSubsetLoaded(3,true);

      return dbProps;
   }

   /**
    * Loader for subset 4: isolation level, lock timeout, pre-image access and commit counts, using
    * the same mappings as getProperties.
    */
   public static DatabaseProperties getPropertiesTransactions(EssSession p_session,
                                                  String p_app_name,
                                                  String p_db_name)
   {
      DatabaseProperties dbProps = new DatabaseProperties();

      if ( !(p_session instanceof EssSession) ) {
         return dbProps;
      }
      String cmd = MAXLCMD_DISPLAY_DATABASE + "'" + p_app_name+"'" + "." + "'" +
                   p_db_name+"'";
      MaxlResultSet mrs =
         PrimitivesHelper.getResult(p_session, cmd);
      if (mrs == null)
         return dbProps;

      int col_count = mrs.getMetaData().getColumnCount();
      if (col_count > 0 && mrs.next())
      {
         for (int i=1; i <= col_count; i++)
         {
            String identifier_type = mrs.getMetaData().getColumnName(i);
            String identifier_text =  mrs.getString(i);
            if ( identifier_text == null) continue;
            if (identifier_type.equalsIgnoreCase(column_committed_mode))
              dbProps.setIsolationLevel( (getBoolean(identifier_text))?(short)1:(short)2);
            else if (identifier_type.equalsIgnoreCase(column_lock_timeout))
              dbProps.setTimeOut(PrimitivesHelper.longValue(identifier_text, 0));
            else if (identifier_type.equalsIgnoreCase(column_pre_image_access))
              dbProps.setPreImageAccess(getBoolean(identifier_text));
            else if (identifier_type.equalsIgnoreCase(column_commit_blocks))
              dbProps.setCommitBlocks(PrimitivesHelper.longValue(identifier_text, 0));
            else if (identifier_type.equalsIgnoreCase(column_commit_rows))
              dbProps.setCommitRows(PrimitivesHelper.longValue(identifier_text, 0));
         }
      }
      dbProps.setPropertiesSubsetLoaded(4,true);

      return dbProps;
   }

   public static DatabaseProperties getPropertiesStorage(EssSession p_session,
                                                  String p_app_name,
                                                  String p_db_name)
   {
      // Passing null makes the four-argument form create a fresh DatabaseProperties.
      return getPropertiesStorage(p_session, p_app_name, p_db_name, null);
   }

   public static DatabaseProperties getPropertiesStorage(EssSession p_session,
                                                  String p_app_name,
                                                  String p_db_name,
                                                  DatabaseProperties dbProps)
   {
      // With a non-null dbProps, as getProperties passes, this fills the caller's object and
      // overwrites its storage fields, volumes and file list.
      if (dbProps == null)
         dbProps = new DatabaseProperties();

      if ( !(p_session instanceof EssSession) ) {
         return dbProps;
      }
      String cmd = MAXLCMD_DISPLAY_DATABASE + "'" + p_app_name+"'" + "." + "'" +
                   p_db_name+"'";
      MaxlResultSet mrs =
         PrimitivesHelper.getResult(p_session, cmd);
      if (mrs == null)
         return dbProps;

      int col_count = mrs.getMetaData().getColumnCount();
      if (col_count > 0 && mrs.next())
      {
         for (int i=1; i <= col_count; i++)
         {
            String identifier_type = mrs.getMetaData().getColumnName(i);
            String identifier_text =  mrs.getString(i);
            if ( identifier_text == null) continue;
            if ((identifier_type.equalsIgnoreCase(database_compression)) )
            {
               if ((identifier_text.equalsIgnoreCase(database_compression_type_rle)) || (identifier_text.equalsIgnoreCase("1")))
                  dbProps.setDataCompressionType((short) 1);
               else if ((identifier_text.equalsIgnoreCase(database_compression_type_bitmap)) || (identifier_text.equalsIgnoreCase("2")))
                  dbProps.setDataCompressionType((short) 2);
               else if ((identifier_text.equalsIgnoreCase(database_compression_type_zlib)) || (identifier_text.equalsIgnoreCase("3")))
                  dbProps.setDataCompressionType((short) 3);
               else
                  dbProps.setDataCompressionType((short) 0);
            }
            else if (identifier_type.equalsIgnoreCase(column_io_mode))
              dbProps.setAccessMode(PrimitivesHelper.intValue(identifier_text, 0));
            else if (identifier_type.equalsIgnoreCase(column_pending_io_mode))
              dbProps.setPendingAccessMode(PrimitivesHelper.intValue(identifier_text, 0));
            else if (identifier_type.equalsIgnoreCase(column_no_wait))
              dbProps.setDirectIOWaitMode((getBoolean(identifier_text))?1:0);
         }
      }

      EssCoreJni jni = EssJniManager.getEssCoreJni();
      ContextHandle ctx = EssJniManager.getContextHandle(p_session);

      DatabaseState dBState = new DatabaseState();

      // Volumes are replaced only when the state call returns 0; otherwise any previous volume
      // list stays.
      if (jni.getDatabaseState(ctx, p_app_name, p_db_name, dBState) == 0) {
         List volumes = dBState.getVolumes();
         int size = volumes.size();
         ArrayList tmp = new ArrayList(size);
         for (int i=0; i< size; i++){
            DatabaseProperties.DiskVolume diskVol = dbProps.createDiskVolume();
            DatabaseVolume volume = (DatabaseVolume)volumes.get(i);
            diskVol.setPartitionSize(volume.getPartitionSize());
            diskVol.setDiskPartitionName(volume.getPartitionName());
            diskVol.setFileType(volume.getFileType());
            diskVol.setMaxFileSize(volume.getMaxFileSize());
            tmp.add(i,diskVol);
         }

         dbProps.setDiskVolumeInfo(tmp);
      }

      // The file list is always replaced, even with an empty list when the native call returns no
      // entries.
      List dbFiles = new ArrayList ();
      jni.listDbFiles(ctx, p_app_name, p_db_name,
                      (short) 3, dbFiles);

      ArrayList tmpDbFiles = new ArrayList();

      for (int i=0; i< dbFiles.size(); i++){
         DatabaseFileInfo info = (DatabaseFileInfo)dbFiles.get(i);

         DatabaseProperties.DbFileInfo dbFileInfo = dbProps.new DbFileInfo(info.getFilePath(),
                                info.getFileSize(),
                                info.getFileSequenceNum(),
                                info.getFileCount(),
                                info.getFileType(),
                                info.getFileOpen());
         tmpDbFiles.add(i,dbFileInfo);
      }
      dbProps.setDbFileInfo(tmpDbFiles);
      dbProps.setPropertiesSubsetLoaded(5,true);

      return dbProps;
   }

   /**
    * Loader for subset 6: currency database, conversion and member from display database, plus the
    * four currency dimensions from DatabaseInfo.
    */
   public static DatabaseProperties getPropertiesCurrency(EssSession p_session,
                                                  String p_app_name,
                                                  String p_db_name)
   {
      DatabaseProperties dbProps = new DatabaseProperties();

      if ( !(p_session instanceof EssSession) ) {
         return dbProps;
      }
      String cmd = MAXLCMD_DISPLAY_DATABASE + "'" + p_app_name+"'" + "." + "'" +
                   p_db_name+"'";
      MaxlResultSet mrs =
         PrimitivesHelper.getResult(p_session, cmd);
      if (mrs == null)
         return dbProps;

      int col_count = mrs.getMetaData().getColumnCount();
      if (col_count > 0 && mrs.next())
      {
         for (int i=1; i <= col_count; i++)
         {
            String identifier_type = mrs.getMetaData().getColumnName(i);
            String identifier_text =  mrs.getString(i);
            if ( identifier_text == null) continue;
            if (identifier_type.equalsIgnoreCase(column_currency_database))
               dbProps.setCurrencyDbName(identifier_text.toString());
            else if (identifier_type.equalsIgnoreCase(column_currency_conversion))
              dbProps.setCurrencyConvType(identifier_text.toString());
            else if (identifier_type.equalsIgnoreCase(column_currency_member))
              dbProps.setCurrencyTypeMember(identifier_text.toString());
         }
      }

      EssCoreJni jni = EssJniManager.getEssCoreJni();

      ContextHandle ctx = EssJniManager.getContextHandle(p_session);
      DatabaseInfo dbInfo = new DatabaseInfo();

      jni.getDatabaseInfo(ctx, p_app_name, p_db_name, dbInfo);

      // Currency dims.
      dbProps.setCurrencyCountryDim(dbInfo.getCurrencyCountryDim());
      dbProps.setCurrencyTimeDim(dbInfo.getCurrencyTimeDim());
      dbProps.setCurrencyCategoryDim(dbInfo.getCurrencyCategoryDim());
      dbProps.setCurrencyPartitionDim(dbInfo.getCurrencyPartitionDim());
      dbProps.setPropertiesSubsetLoaded(6, true);
      return dbProps;
   }

   /**
    * Loader for subset 7: the request history from DatabaseInfo, skipping null slots.
    */
   public static DatabaseProperties getPropertiesModifications(EssSession p_session,
                                                  String p_app_name,
                                                  String p_db_name)
   {
      DatabaseProperties dbProps = new DatabaseProperties();
      EssCoreJni jni = EssJniManager.getEssCoreJni();

      ContextHandle ctx = EssJniManager.getContextHandle(p_session);
      DatabaseInfo dbInfo = new DatabaseInfo();

      jni.getDatabaseInfo(ctx, p_app_name, p_db_name, dbInfo);

      DatabaseReqInfo[] dbReqInfo = dbInfo.getDatabaseReqInfo();

      ArrayList tmpReqInfo = new ArrayList();


      for (int i=0; i<dbReqInfo.length; i++) {
         DatabaseReqInfo tmpRequest = dbReqInfo[i];
         if (tmpRequest != null) {
            DatabaseProperties.DbReqInfo reqInfo = dbProps.createDbReqInfo();
            reqInfo.setDbReqType(tmpRequest.getDbReqType());
            reqInfo.setUserName(tmpRequest.getUserName());
            reqInfo.setStartTime(tmpRequest.getStartTime());
            reqInfo.setEndTime(tmpRequest.getEndTime());
            reqInfo.setDbReqFlags(tmpRequest.getDbReqFlags());
            tmpReqInfo.add(reqInfo);
         }
      }
      dbProps.setModifications(tmpReqInfo);

      dbProps.setPropertiesSubsetLoaded(7,true);

      return dbProps;
   }

  /**
  * Gets the data state of a database cube.
  * @param p_session
  * @param p_name Application name
  * @param p_name2 Cube name
  * @param p_state Returned unsigned int to indicate the data state of the cube, such as
  * ready, partial calculation, or total calculation.
  * @return true if the database info could be read
  **/

  public static boolean getDataCalculationState(
            EssSession p_session,
            String p_name,
            String p_name2,
            StringBuffer p_state)
  {
    EssCoreJni jni;
    jni = EssJniManager.getEssCoreJni();

    ContextHandle ctx = new ContextHandle(p_session.getAPICtx());

    DatabaseInfo dbInfo = new DatabaseInfo();
    int retval = jni.getDatabaseInfo(ctx, p_name, p_name2, dbInfo);

    if (retval == 0)
    {
      // Appends rather than replaces, so the caller should pass an empty buffer; on failure
      // p_state is left untouched.
      p_state.append(dbInfo.getDataState());
      return true;
    }
    return false;
  }

  /**
   * Get currency database name (currency cube name)
   *
   * @param session is a handle for a valid session
   * @param p_name is a name of the application
   * @param p_name2 is a name of the cube where object belongs to
   * @return String or null in the case of a failure or no currency cube.
   */
  public static String getCurrencyDb(EssSession session,
                                     String p_name,
                                     String p_name2)
  {
    // Stays null when the display fails, has no row, or the currency column is missing or null.
    String p_val = null;

    MaxlResultSet result;
    result = PrimitivesHelper.getResult(session, MAXLCMD_DISPLAY_DATABASE + "'" + p_name+"'" + "." + "'" + p_name2+"'");

    if( result==null )
      return p_val;

    int col_count = result.getMetaData().getColumnCount();
    if( col_count > 0 && result.next() )
    {
      for (int i=1; i <= col_count; i++)
      {
        String identifier_type =  result.getMetaData().getColumnName(i);
        String identifier_text =  result.getString(i);
        if( identifier_text==null) continue;
        // Only the currency_database column sets the value; with several such columns the last one
        // would win.
        if (identifier_type.equalsIgnoreCase(column_currency_database))
          p_val = identifier_text;
      }
    }

    return p_val;
  }

  /**
  * Sets a currency database cube name.
  * @param session is a handle for a valid session
  * @param p_name is a name of the application
  * @param p_name2 is a name of the cube where object belongs to
  * @param p_val is a currency cube name
  * @return true if successfull
  */
  public static boolean setCurrencyDb(EssSession session,
                          String p_name,
                          String p_name2,
                          String p_val)
  {
    boolean res = false ;

    // A null name becomes '', which clears the currency database setting.
    if( p_val==null )
      p_val = "" ;

    String cmd = command_alter + "'" + p_name+"'" + "." + "'" + p_name2+"'" + command_set +
      column_currency_database + " " + "'" + p_val+"'";
    // Runs on the connection directly, not through PrimitivesHelper, so no errors are cleared or
    // gathered for this statement.
    res = session.getConnection().execute(cmd);

    return res ;
  }

   /**
    * Null input throws; every caller skips null column values before calling this.
    */
   static boolean getBoolean(String value){
      return value.equalsIgnoreCase(value_enabled) ||
             value.equalsIgnoreCase(value_true) ||
             value.equalsIgnoreCase("1");
   }

    /**
    * Sets the active application and cube
    *
    * @param p_session a handle for a valid session
    * @return true if successful
    */
    public static boolean setActive(EssSession p_session, String p_app_name, String p_db_name)
    {
        int retval = 0 ;

        // Returns true only when the native setActive status is 0.
        EssCoreJni jni = EssJniManager.getEssCoreJni();
        // specify the active database
        retval = jni.setActive(EssJniManager.getContextHandle(p_session), p_app_name, p_db_name,  new BitField()) ;

        return retval==0 ;
    }
}

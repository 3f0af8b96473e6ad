package com.ralnetia.eas.ralnetia.defs.outline;

import com.ralnetia.eas.ralnetia.defs.Database;

/**
 *   The <B>Identifier</B> class provides an <B>Object</B> 
 *   independent, common way to identify various <B>Ralnetia</B> <B>Objects</B>,
 *   such as <B>Application</B>, and <B>Database</B> <B>Objects</B>,
 *   within the <B>Ralnetia</B> database "tree".
 *   The <B>Identifier</B> class provides three fields in which <B>ID</B>'s
 *   of the associated hierarchical parent <B>Objects</B> are stored.
 */

public class Identifier
{
   //
   // Public constructors
   //
      
   /** 
   *   Default constructor 
   */
   public Identifier()
   {
      // Empty strings rather than null keep toString free of "null" text.
      server = "";
      application = "";
      database = "";
      userObject = null;
      editMode = true;
   }

   /** 
   *   Constructor, creates an <B>Identifier</B> object, setting the fields
   *   corresponding to the passed parameters
   *   @param the name of the <B>Ralnetia</B> <B>Server</B> where the
   *          database is located
   *   @param the name of the <B>Application</B> which contains
   *          the <B>Database</B> for which the <B>Identifier</B>
   *          forms an identification
   *   @param the name of the <B>Database</B> to be identified
   */
   public Identifier(String serverID, String applicationID,
                     String databaseID)
   {
      // Null arguments are stored as given. editMode keeps its field default of true.
      this.server = serverID;
      this.application = applicationID;
      this.database = databaseID;
      userObject = null;
   }
   
   /** 
   *   Constructor, creates an <B>Identifier</B> object, setting the fields
   *   corresponding to the passed parameters
   *   The passed <B>Object</B> parameter can be used to hold
   *   a reference to other <B>Objects</B> or data
   */
   public Identifier(String serverID, String applicationID,
      String databaseID, Object userObject)
   {
      this.server = serverID;
      this.application = applicationID;
      this.database = databaseID;
      this.userObject = userObject;
   }

   /**
   *   Constructor, creates an <B>Identifier</B> object, setting the fields
   *   corresponding to the passed parameters
   */
   public Identifier(Database database)
   {
      // Fills the fields innermost first. If a link in the chain is null, the NullPointerException
      // is swallowed. Fields set before that point keep their values, and the rest stay empty
      // strings.
      try
      {
         // The parameter shadows the field, so "this." is needed here.
         this. database = database.getName();
         application = database.getApplication().getName();
         server = database.getApplication().getServer().getName();
      }
      catch(NullPointerException e)
      {
      }
   }

   //
   // Public methods
   //
   /**
   * Returns a reference to the <B>User</B> <B>Object</B>, 
   * the <B>User</B> <B>Object</B> is not parsed internally
   */
   public Object getUserObject()
   {
      // Returned as stored; this class never inspects it.
      return userObject;
   }

   /** 
   * Retrieves the <B>Server ID</B> in the 
   * <B>Identifier</B> <B>Object</B>.
   */
   public String getServerID()
   {
      return server;
   }

   /** 
   * Sets the <B>Server ID</B> in the 
   * <B>Identifier</B> <B>Object</B>.
   */
   public void setServerID(String serverID)
   {
      server = serverID;
   }

   /** 
   * Retrieves the <B>Application ID</B> in the 
   * <B>Identifier</B> <B>Object</B>.
   */
   public String getApplicationID()
   {
      return application;
   }

   /** 
   * Sets the <B>Application ID</B> in the 
   * <B>Identifier</B> <B>Object</B>.
   */
   public void setApplicationID(String appName)
   {
      application = appName;
   }

   /**
   *  Retrieves the <B>Database</B> in the 
   *  <B>Identifier</B> <B>Object</B>.
   */
   public String getDatabaseID()
   {
      return database;
   }

   /** 
   * Sets the <B>Database ID</B> in the 
   * <B>Identifier</B> <B>Object</B>
   */
   public void setDatabaseID(String appName)
   {
      // Despite the parameter name, this sets the database field.
      database = appName;
   }

   /**
   *  Retrives the edit mode.
   */
   public boolean getEditMode()
   {
      return editMode;
   }

   /**
   *  Sets the edit mode.
   */
   public void setEditMode(boolean editMode)
   {
      this.editMode = editMode;
   }

   /** 
   *   Returns the three fields of an <B>Identifier</B> 
   *   as a <B>String</B>, concatenated by the double 
   *   colon (::) strings, for example, 
   *   <B>server::application::database</B>.
   */
   public String toString()
   {
      // Gives server::application::database, for example "srv::Sample::Basic". Empty fields still
      // get their separators, giving "::::" when all three are empty.
      StringBuffer tmpBuf = new StringBuffer();
      tmpBuf.append(server);
      tmpBuf.append(SEPARATOR);

      tmpBuf.append(application);
      tmpBuf.append(SEPARATOR);

      tmpBuf.append(database);
      
      return tmpBuf.toString();
   }

   //
   // Constants
   //
   private static final String SEPARATOR = "::";

   //
   // Private data
   //
   private String server = "";
   private String application = "";
   private String database = "";
   private Object userObject = null;
   
   private boolean editMode = true;
}

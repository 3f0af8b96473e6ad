package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultRulesObject;
import com.ralnetia.eas.ralnetia.defs.RulesObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * DPAssociatedObject :      Holds the rules object together with its server, application
 *                           and database association, header records and display options.
 */
public class DPAssociatedObject 
{
    // the rules object type
    public static final int CLIENTOBJECT   = 0;
    /**
     * Type codes stored in the short fields rulesObjectType and dataSourceObjectType.
     */
    public static final int SERVEROBJECT   = 1;
    public static final int NEWOBJECT      = 2;
    /**
     * Number of empty field slots a new rules object starts with.
     */
    public static final short DEFAULT_NUMFIELDS = 20;
    
    
    /**
     * Stays NEWOBJECT only for the no-argument constructor; the File and DefaultRulesObject
     * constructors replace it.
     */
    private short rulesObjectType     = NEWOBJECT;
    private short dataSourceObjectType = SERVEROBJECT;
    private File fileObject = null;
    private RulesObject rulesObject = new RulesObject();
    private DefaultRulesObject defRulesObject = null;
    
    // Association information begins here.
    private String serverName         = "";
    private String appName            = "";
    private String dbName             = "";
    private String rulesName          = "";    
    private Database associatedDatabase = null;
    private ArrayList dataRecordList = new ArrayList();
    private DPRecord dataLoadHdrRecord = null;
    private DPRecord dimBuildHdrRecord = null;
    private DPRecord headerHdrRecord = null;
    private DPDisplayOptions displayOptionsObject = new DPDisplayOptions();
    private LinkedList hdrFieldAttributeInfoList = new LinkedList();
    
    public boolean objectModified = false;
    private boolean isEditable = true;

    /**
     * Fills the names from the rules source and the associated database. The rules name comes from
     * the server rules object if present, else the file path. A name is left as it was where the
     * matching object is null; e.g. a database without an application leaves appName and
     * serverName unchanged.
     */
    private void initialize()
    {
        //we expect this to be a database driven scenario
        if(defRulesObject != null)
        {
            rulesName = defRulesObject.getName();
        }  
        else if(fileObject != null)
        {
            rulesName = fileObject.getPath();
        }
        Database aDb = this.associatedDatabase;
        if(aDb != null)
        { dbName = aDb.getName();
          if((aDb.getApplication())!=null)
          { appName = aDb.getApplication().getName();
            if(aDb.getApplication().getServer() != null)
                serverName = aDb.getApplication().getServer().getName();            
          }
        }
        else
        {
            // Reached only from the DefaultRulesObject constructor when the rules object has no
            // owning database, so defRulesObject is non-null here.
            Application app = defRulesObject.getOwnerAsApplication();
            if ( app != null )
            {
                appName = app.getName();
                if ( app.getServer() != null )
                    serverName = app.getServer().getName();            
            }
        }
    }
    
    /********************************************************************************
     ** Constructors **
     ********************************************************************************/ 
    public DPAssociatedObject(DefaultRulesObject rObj) 
    { rulesObjectType = SERVEROBJECT;
      // A null rObj leaves every name empty and skips initialize.
      defRulesObject = rObj;
      if(defRulesObject != null)
      { associatedDatabase = defRulesObject.getOwnerAsDatabase();
        initialize();
      }
    }

    /**
     * A new object gets DEFAULT_NUMFIELDS empty field infos, and the rules object records the same
     * count: 20 entries and numFields 20.
     */
    public DPAssociatedObject() 
    { 
      buildFields();  
      getRulesObject().setNumFields( DEFAULT_NUMFIELDS );
    }
    
    /**
     * No association is derived here; the names stay empty and rulesName is not taken from the
     * file path.
     */
    public DPAssociatedObject(File rFile) 
    { rulesObjectType = CLIENTOBJECT;
      fileObject = rFile;
    }

    /********************************************************************************
    ** Method(s) **
    ********************************************************************************/ 
    public void setFile(File rFile){fileObject = rFile;}
    public File getFile(){return fileObject;}
    
    public RulesObject getRulesObject ()
    { return rulesObject; }

    public void setRulesObject (RulesObject rObj)
    { rulesObject = rObj; }

    /**
     * gets the associated server name
     * @return the associated server name
     */
    public String getAssociatedServerName() { return serverName;          }
    /**
     * gets the app name
     * @return the app name
     */
    public String getAssociatedAppName() { return appName;             }
    /**
     * gets the db name
     * @return the db name
     */
    public String getAssociatedDbName() { return dbName;              }

    /**
     * gets the rules name
     * @return the rules name
     */
    public String getName()             { return rulesName;           }

    /**
     * sets the server name
     * @param aServerName the server name to set
     */
    public void setAssociatedServerName(String aServerName)
    { serverName = aServerName; }

    /**
     * sets the appname
     * @param aAppName appname
     */
    public void setAssociatedAppName(String aAppName)
    { appName = aAppName; }

    /**
     * sets the dbname
     * @param aDbName the dbname
     */
    public void setAssociatedDbName(String aDbName)
    { dbName = aDbName;} 

    /**
     * name to set
     * @param name name to set
     */
    public void setName(String name)
    { rulesName = name; }


    /**
     * sets the associated database
     * @param db associated database
     */
    public void setAssociatedDatabase(Database db)
    { 
      // Null clears only the database reference; the stored server, app and db names keep their
      // values.
      if(db == null)
          associatedDatabase = null;
      else
      {  associatedDatabase = db;
         // Refreshes the names from db, which also reassigns rulesName from the rules object or
         // file.
         this.initialize();
      }
    }

    /**
     * rules object to set
     * @param rObj object to set
     */
    public void setDefaultRulesObject(DefaultRulesObject rObj) 
    { defRulesObject = rObj; }
    
    /**
     * default rules object
     * @return the default rules object
     */
    public DefaultRulesObject getDefaultRulesObject()          
    { return defRulesObject; }

    /**
     * associated database
     * @return the associated database
     */
    public Database getAssociatedDatabase()     
    { return associatedDatabase; }

    /**
     * data record list to use
     * @param recList the list to set
     */
    public void setDataRecordList( ArrayList recList )
    { dataRecordList = recList; }

    /**
     * data record list
     * @return the record list
     */
    public ArrayList getDataRecordList()
    { return dataRecordList; }

    /**
     * header hdr record to set
     * @param rec the header rec to set
     */
    public void setHeaderHdrRecord( DPRecord rec )
    { headerHdrRecord = rec; }

    /**
     * gets the header hdr record
     * @return the headerhdr record
     */
    public DPRecord getHeaderHdrRecord()
    { return headerHdrRecord; }

    /**
     * data load record to set
     * @param rec the data load rec to set
     */
    public void setDataLoadHdrRecord( DPRecord rec )
    { dataLoadHdrRecord = rec; }

    /**
     * gets the data load record
     * @return the data load rec
     */
    public DPRecord getDataLoadHdrRecord()
    { return dataLoadHdrRecord; }

    /**
     * dim build header record to set
     * @param rec the rec to set
     */
    public void setDimBuildHdrRecord( DPRecord rec )
    { dimBuildHdrRecord = rec; }

    /**
     * gets the dim build record
     * @return the record
     */
    public DPRecord getDimBuildHdrRecord()
    { return dimBuildHdrRecord; }

    /**
     * display options object to set
     * @param displayOptions options to set
     */
    public void setDisplayOptionsObject( DPDisplayOptions displayOptions )
    { displayOptionsObject = displayOptions; }

    /**
     * display options object
     * @return the display options object
     */
    public DPDisplayOptions getDisplayOptionsObject()
    { return displayOptionsObject; }

    /**
     * hdr field attribute info list
     * @param list the list
     */
    public void setHdrFieldAttributeInfoList( LinkedList list )
    { hdrFieldAttributeInfoList = list; }

    /**
     * get the hdr field attribute info list
     * @return the list
     */
    public LinkedList getHdrFieldAttributeInfoList()
    { return hdrFieldAttributeInfoList; }

    public short getRulesObjectType() { return rulesObjectType; }
    /**
     * CLIENTOBJECT wipes the association and the rules name, and SERVEROBJECT drops the file. Any
     * other value changes only the type.
     */
    public void setRulesObjectType(short rObjType) 
    { rulesObjectType = rObjType;
      if ( rObjType == CLIENTOBJECT )
      { serverName = "";
        appName = "";
        dbName = "";
        rulesName = "";
      
      }
      if ( rObjType == SERVEROBJECT )
        fileObject = null;
    
    }

    public short getDataSourceObjectType(){return dataSourceObjectType;}
    public void setDataSourceObjectType(short dsType){dataSourceObjectType = dsType;}
    
    /**
     * Appends to the rules object's existing list instead of replacing it, so a second call would
     * leave 40 entries.
     */
    private void buildFields()
    { 
        LinkedList list = getRulesObject().getFieldAttributeInfoList();
        for(int i = 0; i <  DEFAULT_NUMFIELDS; i++)
            list.add(new FieldAttributeInfo());
    }
    
    /**
     * Plain flag, also writable through the public field; nothing in this class sets it when data
     * changes.
     */
    public void setModified(boolean mod)
    { objectModified = mod; }

    public boolean isModified()
    { return objectModified; }

    public void setEditable (boolean edit)
    { this.isEditable = edit; }
    
    public boolean isEditable ()
    { return isEditable; }
}

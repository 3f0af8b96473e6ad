/*
 * Records where an editor document lives: its name, its server, application and database names,
 * and a type code. Given a named object, it derives the type from the object's class and the names
 * by walking from the owning database or application up to its server. Given only a type code, the
 * names stay empty until the setters fill them. AssociateOutline reads these names to find and
 * select the matching tree node.
 */
package com.ralnetia.eas.ralnetia.ui.editor;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.defs.DefaultFilter;
import com.ralnetia.eas.ralnetia.defs.DefaultNamedObject;
import com.ralnetia.eas.ralnetia.defs.DefaultReportScript;

public class AssociatedObject
{
    /**
    Identifies a <code>CalcScript</code> document type constant.
    */
    public static final int CALCSCRIPT = 0;
	/**
    Identifies a <code>ReportScript</code> document type constant.
     */
    public static final int REPORTSCRIPT = 1;
	/**
    Identifies a <code>Filter</code> document type constant.
	*/
    public static final int FILTER = 2;
	/**
    Identifies a <code>Formula</code> document type constant.
	*/
    public static final int FORMULA = 3;

    /**
     * The empty-string defaults matter: AssociateOutline treats an empty dbName as an
     * application-level association and builds a two-part key.
     */
    private DefaultNamedObject docObj = null;
	private int docType = CALCSCRIPT;
	private String serverName = "";
	private String appName = "";
	private String dbName = "";
	private String docName = "";

	public AssociatedObject(int type)
	{
		docType = type;
	}

	public AssociatedObject( DefaultNamedObject docObj)
	{
		setAssociatedObject( docObj);
	}

	public void setAssociatedObject( DefaultNamedObject docObj)
	{
		// A null object clears the reference but keeps the earlier names and type.
		if( docObj == null)
		{
			this.docObj = null;
			return;
		}
		
                if( (docObj instanceof DefaultNamedObject) )
                {
                      this.docObj = docObj;
                      initialize();
                }
	}

	public boolean isOwnerAsApplication()
	{
		return docObj.getOwnerAsApplication() != null;
	}
	
	public boolean isOwnerAsDatabase()
	{
		return docObj.getOwnerAsDatabase() != null;
	}
	
	public String getServerName()
	{
		return serverName;
	}
	
	public String getAppName()
	{
		return appName;
	}

	public String getDbName()
	{
		return dbName;
	}

	public String getName()
	{
	        return docName;
	}

	public void setServerName(String name)
	{
		serverName = name;
	}

	public void setAppName(String name)
	{
		appName = name;
	}

	public void setDbName(String name)
	{
		dbName = name;
	}

	public void setName(String name)
	{
		docName = name;
	}

	public int getScriptType()
	{
		return docType;
	}

	private void initialize()
	{
		// The types are checked in this order and the first match wins. Any other object is
		// treated as a formula and keeps its current names, because the method returns before
		// reading them.
		if (docObj instanceof DefaultReportScript)
		{
			docType = REPORTSCRIPT;
		}
		else if (docObj instanceof DefaultFilter)
		{
			docType = FILTER;
		}
		else if (docObj instanceof DefaultCalcScript)
		{
			docType = CALCSCRIPT;
		}
		else
		{
			docType = FORMULA;
			return;
		}
		
		docName = docObj.getName();

		// The database owner is preferred; names come from an owning application only when there
		// is no database owner, and then dbName is left unchanged.
		Database database = docObj.getOwnerAsDatabase();
		
		if( database == null)
		{
			Application application = docObj.getOwnerAsApplication();
			
			if( application != null)
			{
				appName = application.getName();
			
				if( application.getServer() != null)
				{
					serverName = application.getServer().getName();
				}
			}
		}
		else
		{
			// Example: a calc script in database db1 of application app1 on server srv1 yields
			// dbName db1, appName app1 and serverName srv1. A missing application or server leaves
			// that name as it was.
			dbName = database.getName();
		    
			if( database.getApplication() != null)
		    {
				appName = database.getApplication().getName();
				
				if( database.getApplication().getServer() != null)
				{
					serverName = database.getApplication().getServer().getName();
			    }
		    }
        }
	}//initialize

}//class AssociatedObject

package com.ralnetia.eas.ralnetia.ui;

/**
 * Ralnetia Administration Services base EAS object.
 *
 */
public class RalnetiaEASObject 
{
	String user=null;
	String name=null;
	String type=null;
	boolean shared=false;


    /**
	 * Constructor
	 */
	public RalnetiaEASObject ()
	{
		// All fields default to null, or false for shared, until they are set.
		this (null, null);
	}

	
	/**
	 * Constructor
	 * @param objectName String
	 * @param objectType String
	 */
	public RalnetiaEASObject (String objectName, String objectType)
	{
			this (objectName, objectType, null);
	}
            
	/**
	 * Constructor
	 * @param objectName String
	 * @param objectType String
	 * @param username String
	 */
	public RalnetiaEASObject (String objectName, String objectType, String username)
	{
			this (objectName, objectType, username, false);
	}
            
	/**
	 * Constructor
	 * @param objectName String
	 * @param objectType String
	 * @param username String
	 * @param shared boolean
	 */
	public RalnetiaEASObject (String objectName, String objectType, String username, boolean shared)
	{
		name = objectName;
		type = objectType;
		user = username;
		this.shared = shared;
	}
            
	/**
	 * Set the name
	 * @param name String
	 */
	public void setName (String name)
	{
		this.name = name;
	}
	
    /**
     * Get the name
     * @return format object name
     */
    public String getName ()
    {
            return this.name;
    }
   
    /**
     * Set the type
     * @param type String
     */
    public void setType (String type)
    {
            this.type = type;
    }

    /**
     * Get the type
     * @return format object type
     */
    public String getType ()
    {
            return this.type;
    }
   
    /**
     * Set the user
     * @param user String
     */
    public void setUser (String user)
    {
            this.user = user;
    }
   
    /**
     * Get the user
     * @return format object user
     */
    public String getUser ()
    {
            return this.user;
    }
   
    /**
     * Set the shared state
     * @param shared boolean
     */
    public void setShared (boolean shared)
    {
            this.shared = shared;	
    }
    
    /**
     * Query the shared state
     * @return boolean
     */
    public boolean setShared ()
    {
            return this.shared;	
    }
   
    /**
     * Save the Ralnetia EAS object
     * @param text String
     */
    public boolean save (String text)
    {
        return RalnetiaEasObjectList.saveObject (name, type, user, shared, text);
    }
    
    /**
     * Save the Ralnetia EAS object
     * @param text String
     * @param shared boolean
     */
    public boolean save (String text, boolean shared)
    {
        return RalnetiaEasObjectList.saveObject (name, type, user, shared, text);
    }
    
    /**
     * Save the Ralnetia EAS object
     * @param user String
     * @param shared boolean
     * @param text String
     */
    public boolean saveAs (String user, boolean shared, String text)
    {
    	return RalnetiaEasObjectList.saveObject (name, type, user, shared, text);
    }
    
    /**
     * Save the Ralnetia EAS object
     * @param user String
     * @param text String
     */
    public boolean saveAs (String user, String text)
    {
    	return RalnetiaEasObjectList.saveObject (name, type, user, shared, text);
    }

    /**
     * Get the text of this Ralnetia EAS object 
     * @return String
     */
    public String getText ()
    {
            // Looked up with the current four fields, so changing any of them after a save reads a
            // different entry.
            return RalnetiaEasObjectList.getObject (name, type, user, shared);
    }
    
    /**
     * Return the name of this Ralnetia EAS object
     * @return String
     */
    public String toString ()
    {
        return this.name;
    }
}

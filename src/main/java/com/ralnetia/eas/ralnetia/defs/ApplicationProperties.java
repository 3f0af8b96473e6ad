/*
 * Mutable bean of application-level settings: status, connection count, auto-load and permission
 * flags, lock timeout, storage type, description and attachment size limit. The description sits
 * inside a CDataObject, and its getter and setter read and write that object's data instead of
 * replacing it. equals compares only the flags, lock timeout, attachment size, access level and
 * description. Status, elapsed time, connection count, storage type and dbAccess never affect
 * equality.
 */
package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.ralnetia.api.core.TimeRecord;
import com.ralnetia.eas.net.xml.CDataObject;

public class ApplicationProperties {
	 /**
	  * status, elapsedTime, numConnects and storageType have no initializer, so a new instance
	  * holds 0 or null until they are set.
	  */
	 private short status;
	 private TimeRecord elapsedTime;
	 private short numConnects;
	 /**
	  * autoLoad starts false, while security, loadable and the three allow flags start true.
	  */
	 private boolean autoLoad = false;
	 private String accessLevel = "";
	 private boolean security = true;
	 private boolean loadable = true;
	 private boolean allowCommands = true;
	 private boolean allowToConnect = true;
	 private boolean allowToUpdate = true;
	 /**
	  * No unit is applied here; the value is stored and compared as a raw long, defaulting to
	  * 3600.
	  */
	 private long lockTimeOut = 3600;
	 private short storageType;
	 private CDataObject description = new CDataObject();
	 private String dbAccess = "";
	 /**
	  * -1 marks an unset size; equals treats any value of zero or below as the same unset state.
	  */
	 private int attachmentFileSize = -1;
	 /**
	  * A public, non-final static that is not read or written anywhere in this class.
	  */
	 public static int UNLIMITEDLROSIZE=0;	 

	 public void setStatus(short status) { this.status = status; }
	 public short getStatus() { return status; }

	 public void setElapsedTime(TimeRecord time) { elapsedTime = time; }
	 public TimeRecord getElapsedTime() { return elapsedTime; }

	 public void setNumConnects(short connects) { numConnects = connects; }
	 public short getNumConnects() { return numConnects; }

	 public void setAutoLoad(boolean autoLoad) { this.autoLoad = autoLoad; }
	 public boolean getAutoLoad() { return autoLoad; }

	 public void setSecurity(boolean security) { this.security = security; }
	 public boolean getSecurity() { return security; }

	 public void setLoadable(boolean loadable) { this.loadable = loadable; }
	 public boolean getLoadable() { return loadable; }

	 public void setAllowCommands(boolean allowCommands) { this.allowCommands = allowCommands; }
	 public boolean getAllowCommands() { return allowCommands; }

	 public void setAllowToConnect(boolean allowToConnect) { this.allowToConnect = allowToConnect; }
	 public boolean getAllowToConnect() { return allowToConnect; }

	 public void setAllowToUpdate(boolean allowToUpdate) { this.allowToUpdate = allowToUpdate; }
	 public boolean getAllowToUpdate() { return allowToUpdate; }

	 public void setStorageType(short storageType) { this.storageType = storageType; }
	 public short getStorageType() { return storageType; }

	 public void setAccessLevel(String accessLevel) { this.accessLevel = accessLevel; }
	 public String getAccessLevel() { return accessLevel; }

	 public void setLockTimeOut(long lockTimeOut) { this.lockTimeOut = lockTimeOut; }
	 public long getLockTimeOut() { return lockTimeOut; }

	 /**
	  * Writes into the existing CDataObject, so the description holder itself is not replaced.
	  */
	 public void setDescription(String description) { this.description.setData(description); }
	 public String getDescription() { return this.description.getData(); }

     public void setDbAccess(String dbAccess) { this.dbAccess = dbAccess; }
     public String getDbAccess() { return this.dbAccess; }

     public void setAttachmentFileSize(int attachmentFileSize) { this.attachmentFileSize = attachmentFileSize; }
     public int getAttachmentFileSize() { return this.attachmentFileSize; }

     /**
      * Delegates to Object.toString, giving the class name and hash code rather than any field
      * values.
      */
     public String toString()
     {
        return super.toString();
     }

    public boolean equals(Object obj)
    {
        // Identical references match at once; any object that is not an ApplicationProperties,
        // including null, is unequal.
        if (obj == this)
        {	
        	return true;
        }
        else if(obj instanceof ApplicationProperties)
        {
        	ApplicationProperties ap = (ApplicationProperties) obj;
        	boolean isEqual = true;
        	
        	// Six boolean flags and the lock timeout must match exactly before the later checks
        	// run; each later check runs only while isEqual is still true.
        	isEqual = isEqual && allowCommands == ap.allowCommands;
        	isEqual = isEqual && allowToConnect == ap.allowToConnect;
        	isEqual = isEqual && autoLoad == ap.autoLoad;        
        	isEqual = isEqual && loadable == ap.loadable;        
        	isEqual = isEqual && allowToUpdate == ap.allowToUpdate;
        	isEqual = isEqual && security == ap.security; 
    		isEqual = isEqual && lockTimeOut == ap.lockTimeOut; 
    		
        	if(isEqual)
        	{
            	// Sizes are compared only when at least one side is positive. So -1 against 0
            	// counts as equal because neither exceeds 0, but 5 against -1 does not.
            	if(attachmentFileSize>0 || ap.attachmentFileSize>0)
            	{	
                	isEqual = isEqual && attachmentFileSize == ap.attachmentFileSize;
            	}
            	
            	if(isEqual)
            	{
                	if(accessLevel==null) // works with a null value or an empty string
                	{
                		if(ap.accessLevel==null)
                		{	
                        	isEqual = isEqual && true; // both are null                    			
                		}
                		else if(ap.accessLevel.equalsIgnoreCase("")) // ap's access label is empty for db, else it was null and this condition has been tested
                		{
                        	isEqual = isEqual && true; // this's access label is null, ap's access label is empty for db
                		}	
                		else // this's access label is null, ap's access label is not null
                		{
                        	isEqual = isEqual && false;
                		}
                	}
                	else // this's access level is not null
                	{
                		if(ap.accessLevel==null) // ap's access label is not initialized.
                		{
                        	isEqual = isEqual && accessLevel.equalsIgnoreCase(""); // ap's value is null, so this's value must be empty, else false
                		}
                		else // this's access level and ap's access level are not null. 
                		{
                			// Two non-null levels compare case-sensitively, so "Read" against
                			// "read" makes the objects unequal.
                			isEqual = isEqual && ap.accessLevel.equals(accessLevel);
                		}
                	}
                	
                	if(isEqual)
                	{
                    	// Follows the same rule as the access level: a null holder matches one
                    	// whose data is empty, and otherwise the two data strings must be equal
                    	// case-sensitively.
                    	if(description==null)
                    	{
                    		if(ap.description==null)
                    		{	
                    			isEqual = isEqual && true;
                    		}	
                    		else if(ap.description.getData().equalsIgnoreCase(""))
                    		{
                        		isEqual = isEqual && true;
                    		}
                    		else
                    		{
                    			isEqual = isEqual && false;
                    		}
                    	}
                    	else 
                    	{
                    		if(ap.description==null)
                    			isEqual = isEqual && description.getData().equalsIgnoreCase("");
                    		
                    		else 
                    			isEqual = isEqual && ap.description.getData().equals(description.getData());
                    	}
                	}          		
            	}
        	}
        	// The first failed check leaves isEqual false and skips the rest, so the result is
        	// true only when every compared field passed.
        	return isEqual;
        }
        else
        {
        	return false;
        }
            
    }

}

package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.defs.ServerOs;
import com.ralnetia.eas.ralnetia.defs.ServerPlatform;
import com.ralnetia.eas.ralnetia.defs.ServerProperties;
import com.ralnetia.eas.ralnetia.defs.ServerStorageTypes;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Represents a Ralnetia server with specified properties.
 */
public class RalnetiaServer
{
	private String          serverName = null;
	private ServerProperties    properties = null;
    private ServerPlatform  platform = null;
 
	
	public String getName()
	{ return serverName; }
	public void setName(String name)
	{ serverName = name; }
	public void setProperties(ServerProperties properties)
	{ this.properties = properties; }
	public ServerProperties getProperties()
	{ return properties;   }
   public void setPlatformInfo(ServerPlatform platformInfo)
    { platform = platformInfo; }
   public ServerPlatform getPlatformInfo()
    { return platform;   }
	
	
   /**
    * appends an RalnetiaServer element containing the name, properties and platform information
    * of the given server to parent
    * @param parent the element the server element is appended to.
    * @param serverObj the java object containing the definition for the server.
    * @return the parent element
    * @throws Exception thrown if there is a problem creating the Element.
    */
	public Element exportData(Element parent, ServerInfo serverObj)
            throws Exception
     {
            Element  xmlEssServer = null;

            try
            {
               // The element is created from the parent's owner document, because DOM nodes cannot
               // be appended across documents.
               xmlEssServer = parent.getOwnerDocument().createElement("RalnetiaServer");
               xmlEssServer.setAttribute("name", serverObj.getName());
               parent.appendChild(xmlEssServer);

               // This assigns the platform and properties of serverObj to this object's fields as
               // a side effect, so after an export, this object holds serverObj's references.
               platform = serverObj.getPlatformInfo();
               if (null != platform)
              {
                	Element xmlPlatform = parent.getOwnerDocument()
            			       .createElement("ralnetiaPlatform");
            			xmlEssServer.appendChild(xmlPlatform);
            			
            		exportPlatformInfo(xmlPlatform, platform);
             }

               properties = serverObj.getProperties();
               if (null != properties)
               {
                  Element xmlProperties = parent.getOwnerDocument()
                           .createElement("server.properties");
                  xmlEssServer.appendChild(xmlProperties);

                  // The subset flags are written before the data sections, and each section below
                  // is written only when its flag is set. This keeps the output consistent with
                  // what importData reads back.
                  exportSubsetInfo(xmlProperties, properties);
                    
                  // The indexes 0 to 5 pair with the same tag names in exportSubsetInfo. Changing
                  // one index here requires the same change in the import path.
                  if (properties.getSubsetLoaded(0))
                  	exportLoginInfo(xmlProperties,properties);
                  if (properties.getSubsetLoaded(1))
                  	exportLicenseInfo(xmlProperties,properties);
                  if (properties.getSubsetLoaded(2))
                  	exportGlobalInfo(xmlProperties,properties);
                  if (properties.getSubsetLoaded(3))
                  	exportGlobalInfo(xmlProperties,properties);
                  if (properties.getSubsetLoaded(4))
                  	exportSystemInfo(xmlProperties,properties);
                  if (properties.getSubsetLoaded(5))
                  	exportDriveInfo(xmlProperties,properties); 
                }//if properties object
               }
            catch (Exception ex)
            {
                // The cause is folded into the message text only, not chained, so the original
                // stack trace is lost. Callers see a single Exception carrying the combined
                // message.
                Exception exception = new Exception("Export of Server info failed.  "+ex);
                exception.fillInStackTrace();
                throw exception;
            }//try/catch
            
            // The parent is returned rather than the new server element, so calls can be chained
            // on the same parent.
            return parent;
     }//exportData
	
	/**
	 * creates an element containing info about the Ralnetia Server.
	 * @param root the parent of the element being generated.
	 * @param platform an object containing the info about the server's platform.
	 * @throws Exception 
	 */
		public void exportPlatformInfo(Element root, ServerPlatform platform)
	           throws Exception
	 {
	         // Each platform part is optional, and a missing part simply writes no corresponding
	         // child elements.
	         if (platform.getVersion() != null)
	            XmlUtil.exportVersion(root, "verInfo", platform.getVersion());
	         if (platform.getOs() != null)
	         {
	            XmlUtil.exportTextItem(root, "osName", new TextItem(
	                     platform.getOs().getOsName(), true));
	            XmlUtil.exportTextItem(root, "osVersion", new TextItem(platform
	                     .getOs().getOsVersion(), true));
	         }
	         
	         if(platform.getStorageTypes() != null)
	         {
	                // The default storage type is written with bounds -1 to 3. Import reads back
	                // only the value, not the bounds.
	                XmlUtil.exportShortWBounds(root, "defaultStorageType", 
	                        new ShortWBounds(platform.getStorageTypes().getDefaultType(),
	                                (short) -1,(short) 3, true));
	                XmlUtil.exportBoolean(root, "multiDimStorageAllowed", platform.getStorageTypes().getMultidimensionalAllowed(), true);
	                XmlUtil.exportBoolean(root, "db2StorageAllowed", platform.getStorageTypes().getDB2RelationalAllowed(), true);
	                XmlUtil.exportBoolean(root, "oracleStorageAllowed", platform.getStorageTypes().getOracleRelationalAllowed(), true);
	                
	         }

	 }//exportPlatformInfo
		
		/**
		 * creates an element and inserts it into root ot represent the login info about the Ralnetia Server.
		 * @param root the parent of the element being generated.
		 * @param properties an object containing the login info of the server
		 * @throws Exception 
		 */
		public void exportLoginInfo(Element root, ServerProperties properties)
	           throws Exception
	 {
	         // A missing login section writes no element at all. importLoginInfo then returns
	         // early and leaves the login info unset.
	         if (properties.getLoginInfo() == null)
	            return;

	         try
	         {
	            
	            Element xmlLoginInfo = root.getOwnerDocument()
	                     .createElement("loginInfo");

	            root.appendChild(xmlLoginInfo);
	            
	            {    //create the auto logoff element 
	                // The autoLogOff and passwordInfo elements sit one level below loginInfo.
	                // importLoginInfo still finds their fields because tag lookup searches all
	                // descendants.
	                Element xmlLogoff = root.getOwnerDocument().
	                        createElement("autoLogOff");
	                // The login inactivity and check limits are longs and use the full long range
	                // as bounds, while the counts below are capped at 10000000.
	                XmlUtil.exportLongWBounds(xmlLogoff, "inActiveLimit",
	                        new LongWBounds(properties.getLoginInfo().getInActiveLimit()
	                                ,Long.MIN_VALUE ,Long.MAX_VALUE , true));
	                XmlUtil.exportLongWBounds(xmlLogoff, "checkLimit",
	                        new LongWBounds(properties.getLoginInfo().getCheckLimit()
	                                ,Long.MIN_VALUE ,Long.MAX_VALUE , true));

	                xmlLoginInfo.appendChild(xmlLogoff);
	                
	            }
	            
	            {    //create the password info element
	                Element xmlPassword = root.getOwnerDocument().
	                        createElement("passwordInfo");
	                XmlUtil.exportNumericWBounds(xmlPassword, "loginAttempts",
	                        new NumericWBounds(properties.getLoginInfo().getLoginAttempts()
	                                ,0 ,10000000, true));
	                XmlUtil.exportNumericWBounds(xmlPassword, "inActiveDays",
	                        new NumericWBounds(properties.getLoginInfo().getInActiveDays()
	                                ,0 ,10000000, true));
	                XmlUtil.exportNumericWBounds(xmlPassword, "daysToChange",
	                        new NumericWBounds(properties.getLoginInfo().getDaysToChange()
	                                ,0 ,10000000, true));
	                xmlLoginInfo.appendChild(xmlPassword);
	            }

	         }
	         catch (Exception ex)
	         {
	            Exception exception = new Exception("Export of login info failed.  "+ex);
	            exception.fillInStackTrace();
	            throw exception;
	         }

	 }//exportLoginInfo
		
		/**
		 * creates an element and inserts it into root ot represent the license info about the Ralnetia Server.
		 * @param root the parent of the element being generated.
		 * @param properties an object containing all the info about the server's license.
		 * @throws Exception 
		 */
			public void exportLicenseInfo(Element root, ServerProperties properties)
		           throws Exception
		 {
		         // Without license info, no "licenseInfo" element is written, even when the
		         // license subset flag is set.
		         if (properties.getLicenseInfo() == null)
		            return;

		         try
		         {
		            
		            Element xmlLicenseInfo = root.getOwnerDocument()
		                     .createElement("licenseInfo");
		         
		            XmlUtil.exportVersion(xmlLicenseInfo, "version", properties.getLicenseInfo().getVersion());
		            XmlUtil.exportTextItem(xmlLicenseInfo, "licenseNumber", new TextItem(properties.getLicenseInfo().getLicenseNumber(),true));
		            XmlUtil.exportTimeRecord(xmlLicenseInfo, "licenseExpDate",  properties.getLicenseInfo().getLicenseExpDate());
		            XmlUtil.exportNumericWBounds(xmlLicenseInfo, "maxPorts",
	                          new NumericWBounds(properties.getLicenseInfo().getNumPorts(), 0, 10000000, true));
		            XmlUtil.exportTextItem(xmlLicenseInfo, "networkProtocol", new TextItem(properties.getLicenseInfo().getProtocolInstalled(),true));
		            
		            
		            // The license element is appended before the module and file lists are added
		            // to it. This order does not change the result, since appending children to an
		            // already attached element still places them in the tree.
		            root.appendChild(xmlLicenseInfo);
		           
		            // Each entry of getOptions must be a String, or the cast throws
		            // ClassCastException, which is reported as a license export failure.
		            ArrayList moduleList = properties.getLicenseInfo().getOptions();
		            for(int i=0; i<moduleList.size(); i++)
		            { //export the module names of modules installed
		                XmlUtil.exportTextItem(xmlLicenseInfo, "moduleInstalled", 
		                        new TextItem((String) moduleList.get(i), true));
		            }
		            
		            // getSystemFiles and getOptions are not null-checked here, unlike the
		            // global-info lists, so a null list ends the license export with an exception.
		            ArrayList fileList = properties.getLicenseInfo().getSystemFiles();
		            for(int i=0; i<fileList.size(); i++)
		            { //export the Ralnetia system files list
		                // Each entry must be an RalnetiaFile, or the cast fails and the whole
		                // license export is aborted.
		                XmlUtil.exportRalnetiaFile(xmlLicenseInfo, "ralnetiaSystemFile", (RalnetiaFile) fileList.get(i));
		            }

		         }
		         catch (Exception ex)
		         {
		            Exception exception = new Exception("Export of license info failed.  "+ex);
		            exception.fillInStackTrace();
		            throw exception;
		         }

		 }//exportLicenseInfo
			
			/**
			 * creates an element and inserts it into root ot represent the ralnetia server statistics
			 * @param root the parent of the element being generated.
			 * @param properties an object containing all the info about the server's statistics
			 * @throws Exception 
			 */
				public void exportGlobalInfo(Element root, ServerProperties properties)
			           throws Exception
			 {
			         if (properties.getGlobalInfo() == null)
			            return;

			         try
			         {
			            Element xmlGlobalInfo = root.getOwnerDocument()
			                     .createElement("globalInfo");
			         
			            XmlUtil.exportTimeRecord(xmlGlobalInfo, "elapsedTime", properties.getGlobalInfo().getElapsedTime());
			            XmlUtil.exportNumericWBounds(xmlGlobalInfo, "portsInUse",
		                        new NumericWBounds(properties.getGlobalInfo().getPortsInUse(), 0, 10000000, true));
			            // The ports-available value is written under "maxPorts", the same tag the
			            // license section uses for its port count. Each is read back only within
			            // its own "globalInfo" or "licenseInfo" element.
			            XmlUtil.exportNumericWBounds(xmlGlobalInfo, "maxPorts",
		                        new NumericWBounds(properties.getGlobalInfo().getPortsAvailable(), 0, 10000000, true));
			            
			            root.appendChild(xmlGlobalInfo);
			            
			            ArrayList cfgSettings = properties.getGlobalInfo().getCfgSettings();
			            // Null settings lists are skipped, so no "envVariable" or "cfgVariable"
			            // children are written at all.
			            if(cfgSettings != null)
			            {
				            for(int i=0; i<cfgSettings.size(); i++)
				            { //export the list of configuration settings
				                // Configuration settings are written under "envVariable" and
				                // environment settings under "cfgVariable". importGlobalInfo reads
				                // them back with the same pairing, so renaming either tag must be
				                // done on both sides.
				                XmlUtil.exportValuePair(xmlGlobalInfo, "envVariable", 
				                        (ValuePair) cfgSettings.get(i));
				            }
			            }
			           
			            ArrayList envVars = properties.getGlobalInfo().getEnvSettings();
			            if(envVars!= null)
			            {
				            for(int i=0; i<envVars.size(); i++)
				            { //export the list of environment settings
				                XmlUtil.exportValuePair(xmlGlobalInfo, "cfgVariable", (ValuePair) envVars.get(i));
				            }
			            }

			         }
			         catch (Exception ex)
			         {
			            Exception exception = new Exception("Export of global info failed.  "+ex);
			            exception.fillInStackTrace();
			            throw exception;
			         }

			 }//exportGlobalInfo

			/**
			 * creates an element and inserts it into root ot represent the system info.
			 * @param root the parent of the element being generated.
			 * @param properties an object containing all the info about the server's system
			 * @throws Exception 
			 */
				public void exportSystemInfo(Element root, ServerProperties properties)
			           throws Exception
			 {
			         if (properties.getSystemInfo() == null)
			            return;

			         try
			         {
			            Element xmlSystemInfo = root.getOwnerDocument()
			                     .createElement("systemInfo");
			         
			            XmlUtil.exportTextItem(xmlSystemInfo, "cpuType", new TextItem(properties.getSystemInfo().getCpuType(),true));
			            // CPU, memory and swap values are written with bounds 0 to 10000. Import
			            // keeps only the value.
			            XmlUtil.exportNumericWBounds(xmlSystemInfo, "cpuCount",
		                        new NumericWBounds(properties.getSystemInfo().getCpuCount(), 0, 10000, true));
			            XmlUtil.exportNumericWBounds(xmlSystemInfo, "memTotal",
		                        new NumericWBounds(properties.getSystemInfo().getMemTotal(), 0, 10000, true));
			            XmlUtil.exportNumericWBounds(xmlSystemInfo, "memUsed",
		                        new NumericWBounds(properties.getSystemInfo().getMemUsed(), 0, 10000, true));
			            XmlUtil.exportNumericWBounds(xmlSystemInfo, "memFree",
		                        new NumericWBounds(properties.getSystemInfo().getMemFree(), 0, 10000, true));
			            XmlUtil.exportNumericWBounds(xmlSystemInfo, "swapTotal",
		                        new NumericWBounds(properties.getSystemInfo().getSwapTotal(), 0, 10000, true));
			            XmlUtil.exportNumericWBounds(xmlSystemInfo, "swapUsed",
		                        new NumericWBounds(properties.getSystemInfo().getSwapUsed(), 0, 10000, true));
			            XmlUtil.exportNumericWBounds(xmlSystemInfo, "swapFree",
		                        new NumericWBounds(properties.getSystemInfo().getSwapFree(), 0, 10000, true));
			            XmlUtil.exportBoolean(xmlSystemInfo, "swapStatus",properties.getSystemInfo().getSwapStatus(),true);
			            XmlUtil.exportTextItem(xmlSystemInfo, "swapPath", new TextItem(properties.getSystemInfo().getSwapPath(), true));
			            XmlUtil.exportTextItem(xmlSystemInfo,"osName", new TextItem(properties.getSystemInfo().getOsName(), true));
			            XmlUtil.exportTextItem(xmlSystemInfo,"osVersion", new TextItem(properties.getSystemInfo().getOsVersion(), true));
			            XmlUtil.exportTimeRecord(xmlSystemInfo, "OSCurrentTime", properties.getSystemInfo().getOsCurrentTime());
			            XmlUtil.exportTimeRecord(xmlSystemInfo, "osTimeElapsed", properties.getSystemInfo().getOsTimeElapsed());
			           
			            root.appendChild(xmlSystemInfo);

			         }
			         catch (Exception ex)
			         {
			            Exception exception = new Exception("Export of system info failed.  "+ex);
			            exception.fillInStackTrace();
			            throw exception;
			         }

			 }//exportSystemInfo
				
				/**
				 * creates a list of elements and inserts them into root ot represent the drive elements of
				 * the server, one 'driveInfo' element per drive.
				 * @param root the parent of the element being generated.
				 * @param properties an object containing all the info about the server's drives
				 * @throws Exception 
				 */
					public void exportDriveInfo(Element root, ServerProperties properties)
				           throws Exception
				 {
				         // A null drive list writes nothing. An empty list also writes nothing,
				         // because the loop body never runs.
				         if (properties.getDriveInfo() == null)
				            return;

				         try
				         {
				        	ArrayList driveInfoList = properties.getDriveInfo();
				        	for(int i=0; i  < driveInfoList.size(); i++)
				        	{
				        		// Each entry must be a ServerProperties.DriveInfo, or the cast
				        		// throws and no further drives are written.
				        		ServerProperties.DriveInfo driveObj = (ServerProperties.DriveInfo) driveInfoList.get(i);

				        		Element xmlDriveInfo = root.getOwnerDocument()
				        		.createElement("driveInfo");
				         
				        		XmlUtil.exportTextItem(xmlDriveInfo, "driveName", new TextItem(driveObj.getCaption(),true));
				        		XmlUtil.exportTextItem(xmlDriveInfo, "volume", new TextItem(driveObj.getVolumeLabel(),true));
				        		XmlUtil.exportTextItem(xmlDriveInfo, "driveType", new TextItem(driveObj.getType(),true));
				        		XmlUtil.exportTextItem(xmlDriveInfo, "fileSystem", new TextItem(driveObj.getFileSystem(),true));
				        		// Drive space values use bounds 0 to 10000, the same as the system
				        		// memory values.
				        		XmlUtil.exportNumericWBounds(xmlDriveInfo, "totalSpace",
				        				new NumericWBounds(driveObj.getTotalSpace(), 0, 10000, true));
				        		XmlUtil.exportNumericWBounds(xmlDriveInfo, "usedSpace",
				        				new NumericWBounds(driveObj.getUsedSpace(), 0, 10000, true));
				        		XmlUtil.exportNumericWBounds(xmlDriveInfo, "freeSpace",
				        				new NumericWBounds(driveObj.getFreeSpace(), 0, 10000, true));

				        		root.appendChild(xmlDriveInfo);
				        	}//for

				         }
				         catch (Exception ex)
				         {
				            Exception exception = new Exception("Export of drive info failed.  "+ex);
				            exception.fillInStackTrace();
				            throw exception;
				         }

				 }//exportDriveInfo
				
				/**
				 * creates an element and inserts it into root ot represent the subsets of data loaded
				 * @param root the parent of the element being generated.
				 * @param properties an object containing all the info about which data was loaded
				 * @throws Exception 
				 */
					public void exportSubsetInfo(Element root, ServerProperties properties)
				           throws Exception
				 {

				         try
				         {
				                // Six booleans are always written, one per subset, whatever the
				                // state of the data sections.
				                Element xmlSubset = root.getOwnerDocument()
					                     .createElement("serverPropsSubsets");
				                
				                XmlUtil.exportBoolean(xmlSubset, "propsSecuritySubset", 
				                		properties.getSubsetLoaded(0), true);
				                XmlUtil.exportBoolean(xmlSubset, "propsLicenseSubset",
				                		properties.getSubsetLoaded(1), true);
				                XmlUtil.exportBoolean(xmlSubset, "propsStatisticsSubset",
				                		properties.getSubsetLoaded(2), true);
				                XmlUtil.exportBoolean(xmlSubset, "propsEnvironmentSubset",
				                		properties.getSubsetLoaded(3), true);
				                XmlUtil.exportBoolean(xmlSubset, "propsOsSubset",
				                		properties.getSubsetLoaded(4), true);
				                XmlUtil.exportBoolean(xmlSubset, "propsDrivesSubset",
				                		properties.getSubsetLoaded(5), true);   
				                
				                root.appendChild(xmlSubset);

				         }
				         catch (Exception ex)
				         {
				            Exception exception = new Exception("Export of subset info failed.  "+ex);
				            exception.fillInStackTrace();
				            throw exception;
				         }

				 }//exportSubsetInfo
				
	
	/**
	 * Imports the information from an element and stores is in this object
	 * @param xmlServer the element to extract the information from
	 * @exception Exception thrown if there is a problem with the import.
	 */
	public void importData(Element xmlServer)
	         throws Exception
	 {
	    try
	    {
	        // The name may come back null when the attribute is absent.
	        setName(XmlUtil.getNullAttribute(xmlServer, "name"));
	        
	        importPlatformInfo(xmlServer);
	        
	        // getElementsByTagName searches all descendants, not just direct children, so the
	        // first "server.properties" element in document order is used. With no such element
	        // the name and platform are still set, and properties keeps whatever value it had
	        // before this call.
	        NodeList xmlList = xmlServer.getElementsByTagName("server.properties");
	        if (xmlList.getLength() == 0)
	           return; // no properties
	        Element xmlProperties = (Element) xmlList.item(0);
	        // A fresh ServerProperties must exist before importSubsetInfo and the per-subset
	        // readers run, because they all write into this field rather than returning a value.
	        properties = new ServerProperties();
	        
	        // The subset flags must be read first, since every import below is gated on them.
	        // Without a "serverPropsSubsets" element, the flags stay at whatever a new
	        // ServerProperties starts with.
	        importSubsetInfo(xmlProperties);
	        
	        // The flag indexes 0 to 5 must match the order used in exportSubsetInfo and
	        // importSubsetInfo: security, license, statistics, environment, OS, then drives.
	        if (properties.getSubsetLoaded(0))
	        	importLoginInfo(xmlProperties);
	        if (properties.getSubsetLoaded(1))
	        	importLicenseInfo(xmlProperties);
	        if (properties.getSubsetLoaded(2))
	        	importGlobalInfo(xmlProperties);
	        if (properties.getSubsetLoaded(3))
	        	importGlobalInfo(xmlProperties);
	        if (properties.getSubsetLoaded(4))
	        	importSystemInfo(xmlProperties);
	        if (properties.getSubsetLoaded(5))
	        	importDriveInfo(xmlProperties);
	        
	    }
	    catch (Exception e)
	    {
	        Exception exception = new Exception("Import of RalnetiaServer failed.  "+e);
	        exception.fillInStackTrace();
	        throw exception;
	    }
	 }//importData
	
	   /**
	    * reads the platform info about the Ralnetia Server from the element.
	    * @param xmlPlatformInfo the element containing the subelements 
	    * @throws Exception
	    */
	      public void importPlatformInfo(Element xmlPlatformInfo)
	               throws Exception
	   {
	            try
	            {
	            
	                // The first "ralnetiaPlatform" descendant is used. With none, the platform
	                // field keeps its previous value.
	                NodeList xmlList = xmlPlatformInfo.getElementsByTagName("ralnetiaPlatform");
	                if (xmlList.getLength() == 0)
	                   return; //no platform info
	                Element xmlPlatform = (Element) xmlList.item(0);
	         
		         platform = new ServerPlatform();
		         platform.setVersion(XmlUtil.importVersion(xmlPlatform, "verInfo"));
		         // The OS name and version are both required here. A missing TextItem would fail
		         // on getValue and abort the platform import.
		         platform.setOS(new ServerOs(XmlUtil.importTextItem(xmlPlatform,
		                  "osName").getValue(), XmlUtil.importTextItem(xmlPlatform,
		                  "osVersion").getValue()));
		         // Storage types are always created on import, even though export writes them only
		         // when present.
		         platform.setStorageTypes(new ServerStorageTypes());
	             platform.getStorageTypes().setDefaultType(XmlUtil.importShortWBounds(xmlPlatform,
	                        "defaultStorageType").getValue());
	             platform.getStorageTypes().setMultidimensionalAllowed(XmlUtil.importBoolean(xmlPlatform,
	                        "multiDimStorageAllowed"));
	             platform.getStorageTypes().setDB2RelationalAllowed(XmlUtil.importBoolean(xmlPlatform,
                        "db2StorageAllowed"));
	             platform.getStorageTypes().setOracleRelationalAllowed(XmlUtil.importBoolean(xmlPlatform,
                        "oracleStorageAllowed"));
	            	

	         }
	         catch (Exception ex)
	         {
	            Exception exception = new Exception("Import of platform info failed.  "+ex);
	            exception.fillInStackTrace();
	            throw exception;
	         }

	 }//importPlatformInfo
	     
	        /**
	         * reads the login info about the Ralnetia Server from the element.
	         * @param xmlLoginInfo the element containing the subelements 
	         * @throws Exception
	         */
	          public void importLoginInfo(Element xmlLoginInfo)
	                   throws Exception
	       {
	                try
	                {
	                
	                    NodeList xmlList = xmlLoginInfo.getElementsByTagName("loginInfo");
	                    if (xmlList.getLength() == 0)
	                       return; //no login info
	                    Element xmlProperties = (Element) xmlList.item(0);
	             
	                    // The LoginInfo object is replaced before being filled, so no field from
	                    // an earlier import survives.
	                    properties.setLoginInfo(properties.createLoginInfo());
	                    properties.getLoginInfo().setInActiveDays(XmlUtil.importNumericWBounds(xmlProperties, "inActiveDays").getValue());
	                    properties.getLoginInfo().setInActiveLimit(XmlUtil.importLongWBounds(xmlProperties,"inActiveLimit").getValue());
	                    properties.getLoginInfo().setDaysToChange(XmlUtil.importNumericWBounds(xmlProperties,"daysToChange").getValue());
	                    properties.getLoginInfo().setCheckLimit(XmlUtil.importLongWBounds(xmlProperties,"checkLimit").getValue());
	                    properties.getLoginInfo().setLoginAttempts(XmlUtil.importNumericWBounds(xmlProperties,"loginAttempts").getValue());
	                	

	             }
	             catch (Exception ex)
	             {
	                Exception exception = new Exception("Import of login info failed.  "+ex);
	                exception.fillInStackTrace();
	                throw exception;
	             }

	     }//importLoginInfo
	          
	        /**
	         * reads the license info about the Ralnetia Server from the element.
	         * @param xmlLicenseInfo the element containing the subelements
	         * @throws Exception
	         */
	          public void importLicenseInfo(Element xmlLicenseInfo)
	                   throws Exception
	       {
	                try
	                {
	                
	                    NodeList xmlList = xmlLicenseInfo.getElementsByTagName("licenseInfo");
	                    if (xmlList.getLength() == 0)
	                       return; //no license info
	                    Element xmlProperties = (Element) xmlList.item(0);
	             
	                    // A new LicenseInfo replaces any earlier one before its fields are filled.
	                    properties.setLicenseInfo(properties.createLicenseInfo());
	                    properties.getLicenseInfo().setVersion(XmlUtil.importVersion(xmlProperties, "version"));
	                    properties.getLicenseInfo().setLicenseExpDate(XmlUtil.importTimeRecord(xmlProperties,"licenseExpDate"));
	                    properties.getLicenseInfo().setLicenseNumber(XmlUtil.importTextItem(xmlProperties,"licenseNumber").getValue());
	                    properties.getLicenseInfo().setNumPorts(XmlUtil.importNumericWBounds(xmlProperties,"maxPorts").getValue());
	                    properties.getLicenseInfo().setProtocolInstalled(XmlUtil.importTextItem(xmlProperties,"networkProtocol").getValue());
	                    properties.getLicenseInfo().setSystemFiles(XmlUtil.importRalnetiaFileList(xmlProperties,"ralnetiaSystemFile"));
	                    
	                    ArrayList moduleList = XmlUtil.importTextItemList(xmlProperties, "moduleInstalled");
	                    // The TextItem list is flattened to plain Strings so that options keep the
	                    // same element type that exportLicenseInfo casts to.
	                    // A server licensed for no option module exports no moduleInstalled element,
	                    // and the list comes back null.
	                    ArrayList strList = new ArrayList();

	                    for(int i=0; moduleList != null && i < moduleList.size(); i++)
	                    {
	                        // Index i equals the current size, so this appends in document order.
	                        strList.add(i,((TextItem) moduleList.get(i)).getValue());
	                    }
	                    properties.getLicenseInfo().setOptions(strList);
	                	

	             }
	             catch (Exception ex)
	             {
	                Exception exception = new Exception("Import of license info failed.  "+ex);
	                exception.fillInStackTrace();
	                throw exception;
	             }

	     }//importLicenseInfo
	          
	          /**
	           * reads the ralnetia server statistics from the element.
	           * @param xmlStatsInfo the element containing the subelements
	           * @throws Exception 
	           */
	              public void importGlobalInfo(Element xmlStatsInfo)
	                         throws Exception
	           {
	                       try
	                       {
	                       
	                    	   NodeList xmlList = xmlStatsInfo.getElementsByTagName("globalInfo");
	                           if (xmlList.getLength() == 0)
	                              return; //no global info
	                           Element xmlProperties = (Element) xmlList.item(0);
	                    
	                           properties.setGlobalInfo(properties.createGlobalInfo());
	                           properties.getGlobalInfo().setPortsInUse(XmlUtil.importNumericWBounds(xmlProperties, "portsInUse").getValue());
	                           // "maxPorts" is looked up inside the "globalInfo" element, so it
	                           // does not collide with the license section's "maxPorts".
	                           properties.getGlobalInfo().setPortsAvailable(XmlUtil.importNumericWBounds(xmlProperties, "maxPorts").getValue());
	                           properties.getGlobalInfo().setElapsedTime(XmlUtil.importTimeRecord(xmlProperties, "elapsedTime"));
	                           // These tag names pair with exportGlobalInfo: "envVariable" fills
	                           // the cfg settings and "cfgVariable" fills the env settings.
	                           // Swapping one side alone would exchange the two lists on a round
	                           // trip.
	                           properties.getGlobalInfo().setCfgSettings(XmlUtil.importValuePairList(xmlProperties, "envVariable"));
	                           properties.getGlobalInfo().setEnvSettings(XmlUtil.importValuePairList(xmlProperties, "cfgVariable"));

	                    }
	                    catch (Exception ex)
	                    {
	                       Exception exception = new Exception("Import of global info failed.  "+ex);
	                       exception.fillInStackTrace();
	                       throw exception;
	                    }

	            }//importGlobalInfo
	             
	              /**
	               * reads the system info from the element.
	               * @param xmlSysInfo the element containing the subelements
	               * @throws Exception 
	               */
	        public void importSystemInfo(Element xmlSysInfo)
	                      throws Exception
	          {
	                           try
	                            {
	                           
	                        	   NodeList xmlList = xmlSysInfo.getElementsByTagName("systemInfo");
	                               if (xmlList.getLength() == 0)
	                                  return; //no system info
	                    
	                               // When several "systemInfo" elements are present, each pass
	                               // replaces the SystemInfo object, so only the last one in
	                               // document order is kept.
	                               for(int i=0; i < xmlList.getLength(); i++)
	                               {
	                            	   Element xmlSystemInfo = (Element) xmlList.item(i);
	                            	   // A new SystemInfo is created before any setter runs, so
	                            	   // fields missing from the XML never carry over values from
	                            	   // a previous import.
	                            	   properties.setSystemInfo(properties.createSystemInfo());
	                            	   properties.getSystemInfo().setCpuCount(XmlUtil.importNumericWBounds(xmlSystemInfo, "cpuCount").getValue());
	                            	   properties.getSystemInfo().setCpuType(XmlUtil.importTextItem(xmlSystemInfo, "cpuType").getValue());
	                            	   properties.getSystemInfo().setMemFree(XmlUtil.importNumericWBounds(xmlSystemInfo, "memFree").getValue());
	                            	   properties.getSystemInfo().setMemTotal(XmlUtil.importNumericWBounds(xmlSystemInfo, "memTotal").getValue());
	                            	   properties.getSystemInfo().setMemUsed(XmlUtil.importNumericWBounds(xmlSystemInfo, "memUsed").getValue());
	                            	   properties.getSystemInfo().setOsName(XmlUtil.importTextItem(xmlSystemInfo, "osName").getValue());
	                            	   properties.getSystemInfo().setOsCurrentTime(XmlUtil.importTimeRecord(xmlSystemInfo,"OSCurrentTime"));
	                            	   properties.getSystemInfo().setOsTimeElapsed(XmlUtil.importTimeRecord(xmlSystemInfo,"osTimeElapsed"));
	                            	   properties.getSystemInfo().setOsVersion(XmlUtil.importTextItem(xmlSystemInfo, "osVersion").getValue());
	                            	   properties.getSystemInfo().setSwapFree(XmlUtil.importNumericWBounds(xmlSystemInfo, "swapFree").getValue());
	                            	   properties.getSystemInfo().setSwapTotal(XmlUtil.importNumericWBounds(xmlSystemInfo, "swapTotal").getValue());
	                            	   properties.getSystemInfo().setSwapPath(XmlUtil.importTextItem(xmlSystemInfo, "swapPath").getValue());
	                            	   properties.getSystemInfo().setSwapStatus(XmlUtil.importBoolean(xmlSystemInfo, "swapStatus"));
	                            	   properties.getSystemInfo().setSwapUsed(XmlUtil.importNumericWBounds(xmlSystemInfo, "swapUsed").getValue());
	                            	                            	   
	                               }// for every system Info

	                         }
	                         catch (Exception ex)
	                         {
	                            Exception exception = new Exception("Import of system info failed.  "+ex);
	                            exception.fillInStackTrace();
	                            throw exception;
	                         }

	                 }//importSystemInfo

	         /**
	          * reads the drive info about the Ralnetia Server from the element.
	          * @param xmlDriveInfoList the element containing the subelements 
	          * @throws Exception
	          */
	  	public void importDriveInfo(Element xmlDriveInfoList)
	           throws Exception
	        {
	             try
	             {
	                 // Every "driveInfo" descendant is collected, one list entry per element, in
	                 // document order. Export writes them directly under the properties element,
	                 // one per drive.
	                 NodeList xmlList = xmlDriveInfoList.getElementsByTagName("driveInfo");
	                 // With no drive elements, the existing drive list is left unchanged rather
	                 // than replaced with an empty list.
	                 if (xmlList.getLength() == 0)
	                    return; //no driveInfo
	                          
	                 ArrayList serverDriveList = new ArrayList(xmlList.getLength());
	                 for(int i = 0; i < xmlList.getLength(); i++)
	                 {
	                	 	Element xmlDriveInfo = (Element) xmlList.item(i);
	                	 	ServerProperties.DriveInfo driveInfo = properties.createDriveInfo();
	                        
	             		    driveInfo.setCaption(XmlUtil.importTextItem(xmlDriveInfo, "driveName").getValue());
	             		    driveInfo.setFileSystem(XmlUtil.importTextItem(xmlDriveInfo, "fileSystem").getValue());
	             		    driveInfo.setTotalSpace(XmlUtil.importNumericWBounds(xmlDriveInfo, "totalSpace").getValue());
	             		    driveInfo.setType(XmlUtil.importTextItem(xmlDriveInfo, "driveType").getValue());
	             		    driveInfo.setUsedSpace(XmlUtil.importNumericWBounds(xmlDriveInfo, "usedSpace").getValue());
	             		    driveInfo.setVolumeLabel(XmlUtil.importTextItem(xmlDriveInfo, "volume").getValue());
	             		    driveInfo.setFreeSpace(XmlUtil.importNumericWBounds(xmlDriveInfo, "freeSpace").getValue());
	             		    // Index i always equals the current list size here, so this is an
	             		    // append that keeps document order.
	             		    serverDriveList.add(i, driveInfo);
	                 }//for every driveInfo
	           
	                 properties.setDriveInfo(serverDriveList);
                	

	          }
	          catch (Exception ex)
	          {
	             Exception exception = new Exception("Import of drive info failed.  "+ex);
	             exception.fillInStackTrace();
	             throw exception;
	          }

	  }//importDriveInfo
	    
	   /**
	    * reads which subsets of the server properties were loaded and stores them in the properties.
	    * @param xmlProperties the element containing the list of xml elements representing the data
	    * @throws Exception 
	    */
	 	public void importSubsetInfo(Element xmlProperties)
	           throws Exception
	        {
	             try
	             {
	            	 // Subset flags come from the first "serverPropsSubsets" descendant. Each
	            	 // index here must match its tag name in exportSubsetInfo.
	            	 NodeList xmlList = xmlProperties.getElementsByTagName("serverPropsSubsets");
	                 if (xmlList.getLength() == 0)
	                    return; //no server properties subsets
	                 Element xmlSubsetsList = (Element) xmlList.item(0);
	                	 
	             	properties.setSubsetLoaded(0, 
	        				XmlUtil.importBoolean(xmlSubsetsList, "propsSecuritySubset"));
	             	properties.setSubsetLoaded(1,
	                        XmlUtil.importBoolean(xmlSubsetsList, "propsLicenseSubset"));
	             	properties.setSubsetLoaded(2,
	                        XmlUtil.importBoolean(xmlSubsetsList, "propsStatisticsSubset"));
	             	properties.setSubsetLoaded(3,
	                        XmlUtil.importBoolean(xmlSubsetsList, "propsEnvironmentSubset"));
	             	properties.setSubsetLoaded(4,
	                        XmlUtil.importBoolean(xmlSubsetsList, "propsOsSubset"));
	             	properties.setSubsetLoaded(5,
	                        XmlUtil.importBoolean(xmlSubsetsList, "propsDrivesSubset"));


	          }
	          catch (Exception ex)
	          {
	             Exception exception = new Exception("Import of subset info failed.  "+ex);
	             exception.fillInStackTrace();
	             throw exception;
	          }

	  }//importSubsetInfo

	
}//RalnetiaServer

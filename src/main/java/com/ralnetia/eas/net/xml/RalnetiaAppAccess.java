/*
 * Maps one AppAccess, with its name, user, access level, changed flag and nested database and
 * calculation entries, to and from an applications element. exportData builds applications, then
 * databases, then calculations elements from a given AppAccess through the XmlUtil export helpers.
 * importData reads those same tags under a given element and rebuilds a new AppAccess with its
 * DbAccess and CalcAccess children. It stores that object, together with the user and application
 * names, in this object's fields for the getters. Export never touches those fields, so the
 * getters only reflect the last import.
 */
package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.defs.AppAccess;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RalnetiaAppAccess {

	private String username = null;
	private String appname = null;
	private AppAccess access = null;
	
	public String getUserName() { return username; }
	public void setUserName(String name) { username = name; }
	public String getAppName() { return appname; }
	public void setAppName(String app) { appname = app; }
	public AppAccess getAppAccess() { return access; }
	public void setAppAccess(AppAccess app) { access = app; }

	/**
	 * Returns the parent that was passed in, not the new applications element. Any failure,
	 * including a null app, is rethrown as one Exception whose text includes the original.
	 */
	public Element exportData(Element parent, AppAccess app) 
	throws Exception 
	{
		Element appRoot = null;
		//compile values from the access object and append them to a new
		//"applications" element. The util methods automatically append the
		//resulting elements to the given element
		try
		{
			appRoot = parent.getOwnerDocument().createElement("applications");
			parent.appendChild(appRoot);
			
			//export appname, username and access from app access object
			XmlUtil.exportTextItem(appRoot,"appName",new TextItem(app.getAppName(),true));
			XmlUtil.exportTextItem(appRoot,"username",new TextItem(app.getUserName(),true));
			// The application access value is written as a NumericWBounds with bounds 0 and 512.
			// Database access below uses 0 and 311.
			XmlUtil.exportNumericWBounds(appRoot,"appAccess",new NumericWBounds(app.getAccess(),0,512,true));
			XmlUtil.exportBoolean(appRoot,"applicationChanged",app.getChanged(),true);
			
			//export all database access elements from the app access object
			ArrayList dba = app.getDbs();
			// A null database list is skipped. Otherwise each DbAccess gets its own databases
			// element, all of them siblings under appRoot.
			for(int i = 0; dba != null && i < dba.size(); i++)
			{
				Element dbRoot = appRoot.getOwnerDocument().createElement("databases");
				appRoot.appendChild(dbRoot);
				AppAccess.DbAccess db = (AppAccess.DbAccess)dba.get(i);
				XmlUtil.exportTextItem(dbRoot,"dbName",new TextItem(db.getDbName(),true));
				XmlUtil.exportNumericWBounds(dbRoot,"dbAccess",new NumericWBounds(db.getAccess(),0,311,true));
				XmlUtil.exportTextItem(dbRoot,"filtername",new TextItem(db.getFilterName(),true));
				XmlUtil.exportBoolean(dbRoot,"databaseChanged",db.getChanged(),true);
				XmlUtil.exportBoolean(dbRoot,"allowAllCalcs",db.getAllowAllCalcs(),true);
				
				//export the calculations for this database
				ArrayList calca = db.getCalcs();
				// A null calculation list writes no calculations elements. Each calculation that
				// is present gets its own element inside its database element.
				if(calca != null)
				{
					for(int ii = 0; ii < calca.size(); ii++)
					{
						Element calcRoot = dbRoot.getOwnerDocument().createElement("calculations");
						dbRoot.appendChild(calcRoot);
						AppAccess.DbAccess.CalcAccess ca = (AppAccess.DbAccess.CalcAccess)calca.get(ii);
						XmlUtil.exportTextItem(calcRoot,"calcname",new TextItem(ca.getCalcname(),true));
						XmlUtil.exportBoolean(calcRoot,"calcenabled",ca.isEnabled(),true);
					}
				}
			}
			return parent;
		}
		catch( Exception e )
		{
			throw new Exception("Export of user properties: dbaccess failed.  " + e);
		}
	}

	public void importData(Element root) 
	throws Exception
	{
		//take access info and convert to an AppAccess object.
		NodeList dbElementList = null;
		NodeList calcElementList = null;
		Element dbaElement = null;
		ArrayList databases = null;
		AppAccess.DbAccess dba = null;
		AppAccess appAccess = null;
		try
		{
			ArrayList dbList = new ArrayList();
			appAccess = new AppAccess();
			
			//read the application level values and build the AppAccess object
			String appName = XmlUtil.importTextItem(root,"appName").getValue();
			String username = XmlUtil.importTextItem(root,"username").getValue();
			
			setUserName(username);
			setAppName(appName);
			
			// The imported value is narrowed to short by the cast. A value outside the short range
			// wraps, so 40000 would become -25536.
			short appAccess2 = (short)XmlUtil.importNumericWBounds(root,"appAccess").getValue();
			boolean appChanged = XmlUtil.importBoolean(root,"applicationChanged");
			
			appAccess.setAppName(appName);
			appAccess.setUserName(username);
			appAccess.setAccess(appAccess2);
			appAccess.setChanged(appChanged);
			dbList.add(appAccess);
			// The AppAccess is stored before the databases are read. A document without databases
			// elements therefore still leaves a stored object, just with no setDbs call.
			setAppAccess(appAccess);
			
			//get all the database elements
			dbElementList = root.getElementsByTagName("databases");
			// getElementsByTagName searches every descendant of root. An early return here skips
			// setDbs, so the AppAccess keeps whatever database list its constructor gives it.
			if(dbElementList.getLength() == 0) return;
			databases = new ArrayList();
			for(int i = 0; i < dbElementList.getLength(); i++)
			{
				dba = new AppAccess.DbAccess();
				dbaElement = (Element) dbElementList.item(i);
				
				String dbName = XmlUtil.importTextItem(dbaElement,"dbName").getValue();
				short dbAccess = (short)XmlUtil.importNumericWBounds(dbaElement,"dbAccess").getValue();
				String filterName = XmlUtil.importTextItem(dbaElement,"filtername").getValue();
				boolean allowAllCalcs = XmlUtil.importBoolean(dbaElement,"allowAllCalcs");
				boolean dbChanged = XmlUtil.importBoolean(dbaElement,"databaseChanged");
				
				//create a new database access item with the values from the xml document
				dba.setAppName(appAccess.getAppName());
				dba.setDbName(dbName);
				dba.setAccess(dbAccess);
				dba.setFilterName(filterName);
				dba.setAllowAllCalcs(allowAllCalcs);
				dba.setChanged(dbChanged);
				databases.add(dba);
				
				Element calcElem = null;
				AppAccess.DbAccess.CalcAccess ca = null;
				
				//load calcs access info
				calcElementList = dbaElement.getElementsByTagName("calculations");
				// Without calculations, setCalcs is never called and the DbAccess keeps its
				// default. The database is still already in the list.
				if(calcElementList == null || calcElementList.getLength() == 0) continue;
				ArrayList calcList = new ArrayList();
				for(int ii = 0; ii < calcElementList.getLength(); ii++)
				{
					calcElem = (Element) calcElementList.item(ii);
					ca = new AppAccess.DbAccess.CalcAccess();
					ca.setCalcname(XmlUtil.importTextItem(calcElem,"calcname").getValue());
					ca.setEnabled(XmlUtil.importBoolean(calcElem,"calcenabled"));
					calcList.add(ca);
				}
				// The DbAccess was added to databases before this point. Setting its calculations
				// here still shows in the list, because the list holds the same object.
				dba.setCalcs(calcList);
			}
			// The database list is attached only after every database has been read. If one fails,
			// the stored AppAccess is left without databases and the exception is wrapped below.
			appAccess.setDbs(databases);
		}
		catch( Exception e )
		{
			throw new Exception("Import of application properties: dbaccess failed.  " + e);
		}
	}
}

/*
 * Plain holder for one stored object's name, type, owning user, creation and modification stamps
 * and a shared flag, which EASObjectsXML fills from XML attributes on import and reads back on
 * export. Every text field starts as an empty string and shared starts as false, so a fresh
 * instance holds no null text unless a setter is given null.
 */
package com.ralnetia.eas.net.xml;

/******************************************************************
 * Class to hold the EASObject data
 *****************************************************************/
public class EASObject
{
	String					name = "";
	String					type = "";
	String					user = "";
	String					createdate = "";
	String					modifydate = "";
	boolean					shared = false;

	public EASObject() { }

	public void setName(String name) { this.name = name; }
	public void setType(String type) { this.type = type; }
	public void setUser(String user) { this.user = user; }
	public void setCreateDate(String createdate) { this.createdate = createdate; }
	public void setModifyDate(String modifydate) { this.modifydate = modifydate; }
	public void setShared(boolean shared) { this.shared = shared; }
	public String getName() { return name; }
	public String getType() { return type; }
	public String getUser() { return user; }
	public String getCreateDate() { return createdate; }
	public String getModifyDate() { return modifydate; }
	public boolean isShared() { return shared; }
}

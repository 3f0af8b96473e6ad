/*
 * Maps a user's name and UserProperties to and from an XML tree. On export, exportData writes a
 * RalnetiaUser element with a name attribute. When properties exist, it adds a user.properties
 * child, which exportUserProperties fills with a general element; exportGroupsInfo and
 * exportAppDbAccessLevel then add groups and applications elements, with databases and
 * calculations nested inside. Import mirrors this: importData reads the name and the first
 * user.properties element, importUserProperties builds a new UserProperties from general, and
 * importGroupsInfo and importAppDbAccessLevel add groups and app/db access to it. Both directions
 * overwrite the username and properties fields.
 */
package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.defs.AppAccess;
import com.ralnetia.eas.ralnetia.defs.UserProperties;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class is the xml representation of the ralnetia User class,
 * and is used for import/export purposes.
 *
 */
public class RalnetiaUser {

    /**
     * Set by exportData from the UserInfo, and by importData from the name attribute.
     */
    private String username = null;
    /**
     * Replaced with a new object on every importUserProperties call, even when no general element
     * is found.
     */
    private UserProperties properties = null;

    public RalnetiaUser() {}

    /**
     * Returns the username for this user obj
     */
    public String getName() {
        return username;
    }

    /**
     * Sets the username for this user obj
     */
    public void setName(String name) {
        this.username = name;
    }

    /**
     * Returns user properties for this user obj
     */
    public UserProperties getProperties() {
        return properties;
    }

    /**
     * Sets the user properties for this user obj
     */
    public void setProperties(UserProperties props) {
        this.properties = props;
    }

    /**
     * Exports this object to the given root
     * @param parent Parent Element to append user properties
     * @param info user info object
     * @return The element appended to the given parent
     */
    public Element exportData(Element parent, UserInfo info)
        throws Exception
    {
        Element e = null;
        // The fields are overwritten from info, so after an export getName and getProperties
        // reflect the exported user.
        username = info.getName();
        try {
            e = parent.getOwnerDocument().createElement("RalnetiaUser");
            e.setAttribute("name", username);
            parent.appendChild(e);
            properties = info.getProperties();
            // Without properties only the bare RalnetiaUser element with its name attribute is
            // written.
            if (properties != null) {
                // Created through parent's document, which also owns e, so it can be appended
                // under e.
                Element props = parent.getOwnerDocument()
                    .createElement("user.properties");
                e.appendChild(props);
                exportUserProperties(props, properties);
            }
            return e;
        }
        catch (Exception ex) {
            Exception excThis = new Exception(
                "Export of RalnetiaUser failed.  " + ex);
            excThis.fillInStackTrace();
            throw excThis;
        }
    }

    /**
     * Exports user props to the given root
     * @param root Element to which the user properties are appended
     * @param prop The UserProperties obj to export
     * @return The given root element
     */
    public Element exportUserProperties(Element root,  UserProperties prop)
        throws Exception
    {
        Element e1 = null;
        try {
            // general holds the flat settings; groups and applications are appended later to root,
            // as siblings of general.
            e1 = root.getOwnerDocument().createElement("general");
            root.appendChild(e1);
            XmlUtil.exportBoolean(e1, "changePassword",
                prop.getChangePasswordNextLogin(), true);
            XmlUtil.exportBoolean(e1, "userDisabled",
                prop.isDisabled(), true);
            // The supervisor flag is stored under the name userAccessLevel, and
            // importUserProperties reads that same name back into setSupervisor.
            XmlUtil.exportBoolean(e1, "userAccessLevel",
                prop.isSupervisor(), true);
            XmlUtil.exportBoolean(e1, "ctrlDltApps",
                prop.getCreateDeleteApps(), true);
            XmlUtil.exportBoolean(e1, "ctrlDltUsrGrps",
                prop.getCreateDeleteUsersGroups(), true);
            XmlUtil.exportBoolean(e1, "internal", prop.isInternal(), true);

            TextItem ti = new TextItem(prop.getProtocol(), true);
            XmlUtil.exportTextItem(e1, "protocol", ti);
            ti = new TextItem(prop.getParameter(), true);
            XmlUtil.exportTextItem(e1, "parameters", ti);

            // Both access values are written as NumericWBounds with lower bound 0 and upper bound
            // -1; the import side keeps only the value.
            NumericWBounds nb = new NumericWBounds ( prop.getAccess(),
                0, -1, true);
            XmlUtil.exportNumericWBounds(e1, "accessLevel", nb);
            nb = new NumericWBounds ( prop.getMaxAccess(),
                0, -1, true);
            XmlUtil.exportNumericWBounds(e1, "maxAccessLevel", nb);

            String description = prop.getDescription();
            // A null description is written as an empty string, and import applies the same rule
            // when reading it back.
            if (description ==  null) description = "";
            ti = new TextItem(description, true);
            XmlUtil.exportTextItem(e1, "description", ti);

            // Groups come before applications, and both go under root rather than under general;
            // the import side finds them by tag name below user.properties.
            exportGroupsInfo(root, prop);
            exportAppDbAccessLevel(root, prop);
            return root;
        }
        catch (Exception ex) {
            Exception excThis = new Exception(
                "Export of user properties failed.  " + ex);
            excThis.fillInStackTrace();
            throw excThis;
        }
    }

    public void exportGroupsInfo(Element root, UserProperties prop)
        throws Exception
    {
        try {
            // A null list writes no groups elements, and neither does an empty one.
            ArrayList gpLvlArr = prop.getGroups();
            if (gpLvlArr != null) {
                for (int l=0; l < gpLvlArr.size(); l++) {
                    // form groups element
                    Element eGpLvl =
                        root.getOwnerDocument().createElement("groups");
                    root.appendChild(eGpLvl);
                    UserProperties.GroupsInfo gpleveldata =
                        (UserProperties.GroupsInfo)gpLvlArr.get(l);

                    String groupname = gpleveldata.getGroupname();
                    TextItem ti = new TextItem(groupname, true);
                    XmlUtil.exportTextItem(eGpLvl, "groupname", ti);

                    XmlUtil.exportBoolean(eGpLvl, "isMemberOfGroup",
                        gpleveldata.isMember(), true);
                }
            }
        }
        catch (Exception ex)
        {
            Exception excThis = new Exception(
                "Export of user properties:group failed.  " + ex);
            excThis.fillInStackTrace();
            throw excThis;
        }
    }

    /**
     * Exports application and database access levels to the given root
     * @param root Element to which the access levels are appended
     * @param prop The user properties holding the app db access
     * @return The given root element
     */
    public Element exportAppDbAccessLevel(Element root,
        UserProperties prop)
        throws Exception
    {
        ArrayList dbArr = null;
        AppAccess.DbAccess db = null;
        AppAccess app = null;
        Element e1 = null;
        try {
            // Each AppAccess yields one applications element; the loop condition also covers a
            // null list, which writes nothing.
            ArrayList appArr = prop.getApps();
            for (int i=0; appArr!=null && i < appArr.size(); i++) {
                // form applications element
                e1 = root.getOwnerDocument().createElement("applications");
                root.appendChild(e1);
                app  = (AppAccess)appArr.get(i);

            TextItem ti = new TextItem(app.getAppName(), true);
            XmlUtil.exportTextItem(e1, "appName", ti);

            // for numeric essdomain type
            NumericWBounds nb = null;
            // Application access is written with bounds 0 to 512, and database access below it
            // with bounds 0 to 311.
            nb = new NumericWBounds ( app.getAccess(),
                    0, 512, true);
            XmlUtil.exportNumericWBounds(e1, "appAccess", nb);
                XmlUtil.exportBoolean(e1, "applicationChanged",
                    app.getChanged(), true);
                // Databases are looked up in prop by application name, not taken from the
                // AppAccess object, and are nested inside that application's element.
                dbArr = prop.getDbs(app.getAppName());
                for (int j=0; dbArr!=null && j < dbArr.size(); j++) {
                    // form applications:databases element
                    Element eDb =
                        e1.getOwnerDocument().createElement("databases");
                    e1.appendChild(eDb);
                    db = (AppAccess.DbAccess)dbArr.get(j);
                    ti = new TextItem(db.getDbName(), true);
                    XmlUtil.exportTextItem(eDb, "dbName", ti);

                    // for numeric essdomain type
                     nb = new NumericWBounds (  db.getAccess(),
                                                    0, 311, true);
                    XmlUtil.exportNumericWBounds(eDb, "dbAccess", nb);

            ti = new TextItem(db.getFilterName(), true);
            XmlUtil.exportTextItem(eDb, "filtername", ti);

                    XmlUtil.exportBoolean(eDb, "databaseChanged",
                            db.getChanged(), true);

                                // create values for DbAccess elements
                    XmlUtil.exportBoolean(eDb, "allowAllCalcs",
                        db.getAllowAllCalcs(), true);
                    // A null calcs list writes no calculations elements; each CalcAccess becomes a
                    // calculations child of the databases element, holding calcname and
                    // calcenabled.
                    ArrayList calcArr = db.getCalcs();
                    if (calcArr != null)
                    {
                        for (int l=0; l<calcArr.size(); l++)
                        {
                            // form calculations element and add to eDb
                            Element eClc =
                            eDb.getOwnerDocument().createElement("calculations");
                            eDb.appendChild(eClc);
                            AppAccess.DbAccess.CalcAccess clc =
                                (AppAccess.DbAccess.CalcAccess)calcArr.get(l);
                            //write calc element attr,value to  eClc
                    ti = new TextItem(clc.getCalcname(), true);
                    XmlUtil.exportTextItem(eClc, "calcname", ti);
                    XmlUtil.exportBoolean(eClc, "calcenabled",
                        clc.isEnabled(), true);
                        }

                    }

                }
            }
            return (root);
        }
        catch (Exception ex)
        {
            Exception excThis = new Exception(
                "Export of user properties: dbaccess failed.  " + ex);
            excThis.fillInStackTrace();
            throw excThis;
        }
    }

    /**
     * Imports this object from the given root
     */
    public void importData(Element parent) throws Exception {
        Element e = null;
        NodeList nl = null;
        try {
            // The name is set before the user.properties check, so an element without properties
            // still yields a name and leaves the properties field as it was.
            String str = XmlUtil.getNullAttribute(parent, "name");
            setName(str);
            // getElementsByTagName searches all descendants, and only the first user.properties
            // element is imported.
            nl = parent.getElementsByTagName("user.properties");
            if (nl.getLength() == 0) return;
            e = (Element)nl.item(0);
            importUserProperties(e);
        }
        catch (Exception ex) {
                Exception excThis = new Exception(
                    "Import of RalnetiaUser failed.  " + ex);
                excThis.fillInStackTrace();
                throw excThis;
        }
    }


    /**
     * Imports group membership info from the given root into the given user properties
     */
    public void importGroupsInfo(Element root,
        UserProperties prop)
        throws Exception
        {
        Element e2 = null;
        NodeList groupNodes = null;

        try {
            // Searched at any depth under root, in document order.
            groupNodes = root.getElementsByTagName("groups");
            // With no groups elements, prop's groups are left untouched rather than cleared.
            if (groupNodes == null || groupNodes.getLength() == 0) return;

            ArrayList gpArr = new ArrayList();
            for (int i2=0; i2 < groupNodes.getLength(); i2++) {
                e2 = (Element)groupNodes.item(i2);
        UserProperties.GroupsInfo groupInfo = new UserProperties.GroupsInfo();
                TextItem ti = XmlUtil.importTextItem(e2,"groupname");
                    String groupname  = ti.getValue();
                    groupInfo.setGroupname(groupname);
                boolean memberflag = XmlUtil.importBoolean(e2,"isMemberOfGroup");
        groupInfo.setMember(memberflag );
                    gpArr.add(groupInfo);
            }
        // The whole list replaces prop's groups in one call after every element has parsed, so a
        // failure midway leaves prop's groups unchanged.
        prop.setGroups(gpArr);
        }
        catch (Exception ex)
        {
            Exception excThis = new Exception(
                "Export of user properties:group failed.  " + ex);
            excThis.fillInStackTrace();
            throw excThis;
        }
    }


    /**
     * Imports user properties from the given root
     */
    public Element importUserProperties(Element e)
        throws Exception {

        Element e1 = null;
        NodeList generalNodes = null;

        // A fresh object replaces any previous properties before general is checked; if general is
        // missing, the method returns null and properties stays this new object, with no groups or
        // apps imported.
        properties = new UserProperties();
        generalNodes = e.getElementsByTagName("general");
        if (generalNodes.getLength() == 0) return null;
        e1 = (Element)generalNodes.item(0);

        try {
            properties.setChangePasswordNextLogin
            ( XmlUtil.importBoolean(e1, "changePassword"));

            properties.setDisabled
                ( XmlUtil.importBoolean(e1, "userDisabled"));

            properties.setSupervisor
                ( XmlUtil.importBoolean(e1, "userAccessLevel"));
            properties.setCreateDeleteApps
                ( XmlUtil.importBoolean(e1, "ctrlDltApps"));
            properties.setCreateDeleteUsersGroups
                ( XmlUtil.importBoolean(e1, "ctrlDltUsrGrps"));
            properties.setInternal
                ( XmlUtil.importBoolean(e1, "internal"));
            TextItem ti = XmlUtil.importTextItem(e1, "protocol");
            properties.setProtocol(ti.getValue());
            ti = XmlUtil.importTextItem(e1, "parameters");
            properties.setParameter(ti.getValue());
            // The numeric value is narrowed to short, so a value outside the short range wraps:
            // for example, 70000 becomes 4464.
            Short accessValue = new Short((short)
            XmlUtil.importNumericWBounds(e1, "accessLevel").getValue());
            properties.setAccess(accessValue.shortValue());
            accessValue = new Short((short)
                XmlUtil.importNumericWBounds(e1, "maxAccessLevel").getValue());
            properties.setMaxAccess(accessValue.shortValue());
            ti = XmlUtil.importTextItem(e1, "description");
            String description = ti.getValue();
            if (description == null) description = "";
            properties.setDescription(description);
            // Groups and applications are read from e, the user.properties element, not from
            // general, which matches where exportUserProperties put them.
            importGroupsInfo(e, properties);
            importAppDbAccessLevel(e, properties);
            // Returns the user.properties element on success; null is returned only when general
            // is missing.
            return e;
        }
        catch (Exception ex) {
            Exception excThis = new Exception(
                "Export of user props failed.  " + ex);
            excThis.fillInStackTrace();
            throw excThis;
        }
    }

    /**
     * Imports application and database access levels from the given root
     * into the given user properties
     */
    public void importAppDbAccessLevel(Element root,
        UserProperties prop)
        throws Exception
    {
        NodeList nl = null;
        Element e = null;

        NodeList dbNodes = null;
        Element e1 = null;

        NodeList calcNodes = null;
        Element e2 = null;

        try {
            // With no applications elements, the method returns before setApps, so prop keeps its
            // earlier apps.
            nl = root.getElementsByTagName("applications");
            if (nl.getLength() == 0) return;

            // The first pass builds one AppAccess per applications element and installs the list
            // with setApps, so the second pass can fetch each app by the same index.
            ArrayList appArr = new ArrayList();
            for (int i=0; i < nl.getLength(); i++) {
                AppAccess app = new AppAccess();
                e = (Element)nl.item(i);
                TextItem ti = XmlUtil.importTextItem(e, "appName");
                String appname = ti.getValue();

                Short accessValue = new Short(     (short)
                XmlUtil.importNumericWBounds(e, "appAccess").getValue());
                short access =accessValue.shortValue();

                    // The boolean becomes 1 or 0 and is turned back into a boolean, so
                    // applicationChanged true gives changed 1 and then setChanged(true).
                    Integer b = new Integer (
                    XmlUtil.importBoolean(e, "applicationChanged") ? 1:0);
                Integer appChanged = b;
                int changed = appChanged.intValue();

                app.setAppName(appname);
                app.setAccess(access);
                app.setChanged(changed == 0 ? false:true);

                appArr.add(app);
            }    //end for i=0 to .length - nodelist appln
            prop.setApps(appArr);

            // The second pass relies on prop.getApps() returning the list in the order given to
            // setApps; index i pairs each AppAccess with its own applications element.
            for (int i=0; i < nl.getLength(); i++) {
                AppAccess app = (AppAccess)prop.getApps().get(i);
                e = (Element)nl.item(i);
                //parse sub nodes
                dbNodes = e.getElementsByTagName("databases");
                // An application with no databases elements gets no setDbs call.
                if (dbNodes.getLength() == 0) continue;
                ArrayList dbArr = new ArrayList();
                for (int j=0; j < dbNodes.getLength(); j++) {
                    AppAccess.DbAccess db = new AppAccess.DbAccess();
                    e1 = (Element)dbNodes.item(j);

                    TextItem ti = XmlUtil.importTextItem(e1, "dbName");
                    String dbname = ti.getValue();

                    Short dbAccessValue = new Short( (short)
                    XmlUtil.importNumericWBounds(e1, "dbAccess").getValue());
                    short dbaccess = dbAccessValue.shortValue();

                    ti = XmlUtil.importTextItem(e1, "filtername");
                    String filtername = ti.getValue();

                    Integer b = new Integer (
                        XmlUtil.importBoolean(e1, "allowAllCalcs") ? 1:0);
                    int allowAllCalcs = b.intValue();

                    b = new Integer (
                        XmlUtil.importBoolean(e1, "databaseChanged") ? 1:0);
                    int dbChanged = b.intValue();

                    ArrayList clcArr = null;

                    // Each DbAccess also carries the owning application's name.
                    db.setAppName(app.getAppName());
                    db.setDbName(dbname);
                    db.setAccess(dbaccess);
                    db.setFilterName(filtername);
                    db.setAllowAllCalcs(allowAllCalcs == 0? false:true);
                    db.setChanged(dbChanged == 0 ? false:true);
                    // db is added to the list before its calculations are parsed; the later
                    // setCalcs still reaches it through the same reference.
                    dbArr.add(db);
                    // parse further for calc element
                    calcNodes = e1.getElementsByTagName("calculations");
                    // With no calculations the loop moves on before setCalcs, so db keeps whatever
                    // calcs a new DbAccess starts with.
                    if (calcNodes == null || calcNodes.getLength() == 0) continue;
                        clcArr = new ArrayList();

                        for (int k=0; k<calcNodes.getLength(); k++)
                        {
                            e2 = (Element)calcNodes.item(k);
                            AppAccess.DbAccess.CalcAccess dalc =
                                new AppAccess.DbAccess.CalcAccess();

                            ti = XmlUtil.importTextItem(e2, "calcname");
                            String calcname = ti.getValue();
                            Integer intEnabled = new Integer (
                                XmlUtil.importBoolean(e2, "calcenabled") ? 1:0);
                            int enabled = intEnabled.intValue();

                            dalc.setCalcname(calcname);
                            dalc.setEnabled((enabled == 0) ? false:true);
                            clcArr.add(dalc);
                        }    //end for calc nodelist
                 db.setCalcs(clcArr);

                }    //end for  dblist
                 // Databases are stored in prop keyed by application name, the same key
                 // exportAppDbAccessLevel passes to getDbs.
                 prop.setDbs(app.getAppName(), dbArr);
            }    //end for applnlist
        }
        catch (Exception ex)
        {
            Exception excThis = new Exception(
                    "Import of application properties: dbaccess failed.  " + ex);
            excThis.fillInStackTrace();
            throw excThis;
        }
    }

}

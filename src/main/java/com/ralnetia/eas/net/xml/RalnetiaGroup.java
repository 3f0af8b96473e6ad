/*
 * Converts a group to and from nested XML elements. Export writes a "RalnetiaUser" element named
 * after the group. When the group has properties, it adds a "user.properties" child that holds
 * "general" flags and description, one "user" per listed user, and "applications" entries with
 * nested "databases" and "calculations". Import walks the same tree to rebuild a GroupProperties.
 * The name and properties fields are the state shared between the two directions: both export and
 * import overwrite them, and getName and getProperties return the latest result.
 */
package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.defs.AppAccess;
import com.ralnetia.eas.ralnetia.defs.GroupProperties;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Converts one group to and from XML. The element names are the user names ("RalnetiaUser",
 * "user.properties"), so groups and users share one layout.
 */
public class RalnetiaGroup {
    /**
     * Overwritten by exportData from the GroupInfo and by importData from the "name" attribute.
     */
    private String groupname = null;

    /**
     * Overwritten by exportData, and by importGroupProperties when a "user.properties" element
     * exists.
     */
    private GroupProperties properties = null;

    public RalnetiaGroup() {}

    public String getName() {
        return groupname;
    }

    public void setName(String name) {
        groupname = name;
    }

    public GroupProperties getProperties() {
        return properties;
    }

    public void setProperties(GroupProperties properties) {
        this.properties = properties;
    }

    /**
     * Returns the new "RalnetiaUser" element, already appended to parent. As a side effect, the
     * name and properties fields now mirror info.
     */
    public Element exportData(Element parent, GroupInfo info) throws Exception {
        try {
            Element groupEl = null;
            Element ele = null;
            Object object = null;

            groupname = info.getName();

            try {
                groupEl = parent.getOwnerDocument().createElement("RalnetiaUser");

                groupEl.setAttribute("name", groupname);

                parent.appendChild(groupEl);

                properties = info.getProperties();

                // A group without properties is written as a bare named element. Importing it
                // leaves properties unset.
                if (properties != null) {
                    object = parent.getOwnerDocument().createElement("user.properties");

                    groupEl.appendChild((Element) object);

                    exportGroupProperties((Element) object, properties);
                }

                return groupEl;
            } catch (Exception e) {
                Exception eru = new Exception("Export of RalnetiaGroup failed.  " + e);
                eru.fillInStackTrace();
                throw eru;
            } finally {
                ele = null;
            }
        } finally {
            ;
        }
    }

    /**
     * Appends "general" with the three flags and description, then "user" and "applications"
     * elements as siblings of "general" under parent. Returns parent, not "general".
     */
    public Element exportGroupProperties(Element parent, GroupProperties properties)
            throws Exception {
        try {
            Element el = null;
            String str = null;

            try {
                el = parent.getOwnerDocument().createElement("general");
                parent.appendChild(el);

                // The supervisor flag is stored under the tag "userAccessLevel", and import reads
                // it back into setSupervisor.
                XmlUtil.exportBoolean(el, "userAccessLevel", properties.isSupervisor(),
                                      true);

                XmlUtil.exportBoolean(el, "ctrlDltApps", properties.getCreateDeleteApps(),
                                      true);

                XmlUtil.exportBoolean(el, "ctrlDltUsrGrps",
                                      properties.getCreateDeleteUsersGroups(), true);

                str = properties.getDescription();

                // A null description is written as "", so import gets an empty string rather than
                // null.
                if (str == null) {
                    str = "";
                }

                XmlUtil.exportTextItem(el, "description", new TextItem(str, true));

                exportUsersInfo(parent, properties);

                exportAppDbAccessLevel(parent, properties);

                return parent;
            } catch (Exception e) {
                Exception eru = new Exception("Export of group properties failed.  " + e);
                eru.fillInStackTrace();
                throw eru;
            } finally {
                el = null;
                str = null;
            }
        } finally {
            ;
        }
    }

    /**
     * Appends one "user" element per entry directly to parent, in list order. A null list writes
     * nothing.
     */
    public void exportUsersInfo(Element parent, GroupProperties properties)
            throws Exception {
        try {
            try {
                ArrayList list = properties.getUsers();

                if (list != null) {
                    for (int usersIndex = 0; usersIndex < list.size(); usersIndex++) {
                        Element el = parent.getOwnerDocument().createElement("user");

                        parent.appendChild(el);

                        GroupProperties.UsersInfo info = (GroupProperties.UsersInfo) list.get(usersIndex);

                        String str = info.getUsername();

                        XmlUtil.exportTextItem(el, "username", new TextItem(str, true));

                        XmlUtil.exportBoolean(el, "isMemberOfGroup", info.isMember(),
                                              true);

                        el = null;
                        str = null;
                    }
                }

                return;
            } catch (Exception e) {
                Exception eru = new Exception(
                        "Export of group properties:group failed.  " + e);
                eru.fillInStackTrace();
                throw eru;
            } finally {
                ;
            }
        } finally {
            ;
        }
    }

    /**
     * Writes the application tree under grpEl. For apps A (two databases) and B (none), the result
     * is applications(A) holding two "databases" elements, then applications(B) holding none.
     * Returns grpEl.
     */
    public Element exportAppDbAccessLevel(Element grpEl, GroupProperties properties) throws Exception {
        try {
            Element calcEl = null;

            try {
                ArrayList appList = properties.getApps();

                // The null check sits in the loop condition, so a null app list writes no
                // "applications" elements.
                for (int appIndex = 0;
                        (appList != null) && (appIndex < appList.size()); appIndex++) {
                    Element appEl = grpEl.getOwnerDocument().createElement("applications");

                    grpEl.appendChild(appEl);

                    AppAccess app = (AppAccess) appList.get(appIndex);

                    XmlUtil.exportTextItem(appEl, "appName",
                                           new TextItem(app.getAppName(), true));

                    XmlUtil.exportNumericWBounds(appEl, "appAccess",
                                                 new NumericWBounds(app.getAccess(), 0,
                                                                    512, true));

                    XmlUtil.exportBoolean(appEl, "applicationChanged", app.getChanged(),
                                          true);

                    // Database lists are looked up by application name, so apps that share a name
                    // are written with the same database list.
                    ArrayList dbList = properties.getDbs(app.getAppName());

                    for (int dbIndex = 0;
                            (dbList != null) && (dbIndex < dbList.size()); dbIndex++) {
                        calcEl = appEl.getOwnerDocument().createElement("databases");

                        appEl.appendChild(calcEl);

                        AppAccess.DbAccess dbAccess = (AppAccess.DbAccess) dbList.get(dbIndex);

                        XmlUtil.exportTextItem(calcEl, "dbName",
                                               new TextItem(dbAccess.getDbName(), true));

                        XmlUtil.exportNumericWBounds(calcEl, "dbAccess",
                                                     new NumericWBounds(dbAccess.getAccess(),
                                                                        0, 311,
                                                                        true));

                        XmlUtil.exportTextItem(calcEl, "filtername",
                                               new TextItem(dbAccess.getFilterName(),
                                                            true));

                        XmlUtil.exportBoolean(calcEl, "databaseChanged",
                                              dbAccess.getChanged(), true);

                        XmlUtil.exportBoolean(calcEl, "allowAllCalcs",
                                              dbAccess.getAllowAllCalcs(), true);

                        ArrayList calcaccesslist = dbAccess.getCalcs();

                        // A null calculation list writes no "calculations" elements, and import
                        // then leaves that database's calcs unset.
                        if (calcaccesslist != null) {
                            for (int calcaccessIndex = 0;
                                    calcaccessIndex < calcaccesslist.size();
                                    calcaccessIndex++) {
                                Element el = calcEl.getOwnerDocument().createElement("calculations");

                                calcEl.appendChild(el);

                                AppAccess.DbAccess.CalcAccess calcaccess = (AppAccess.DbAccess.CalcAccess) calcaccesslist.get(calcaccessIndex);

                                XmlUtil.exportTextItem(el, "calcname",
                                                       new TextItem(calcaccess.getCalcname(),
                                                                    true));

                                XmlUtil.exportBoolean(el, "calcenabled",
                                                      calcaccess.isEnabled(), true);

                                el = null;
                            }
                        }

                        calcEl = null;
                    }

                    appEl = null;
                }

                return grpEl;
            } catch (Exception e) {
                Exception eru = new Exception(
                        "Export of group properties: dbaccess failed.  " + e);
                eru.fillInStackTrace();
                throw eru;
            } finally {
                calcEl = null;
            }
        } finally {
            ;
        }
    }

    /**
     * Properties are rebuilt only when a "user.properties" element exists. Otherwise the field
     * keeps its earlier value, which is null on a new object.
     */
    public void importData(Element groupEl) throws Exception
    {
        try {
            try {
                setName(XmlUtil.getNullAttribute(groupEl, "name"));

                NodeList groupPropertiesList = groupEl.getElementsByTagName("user.properties");

                if (groupPropertiesList.getLength() != 0)
                    importGroupProperties((Element)groupPropertiesList.item(0));
            } catch (Exception e) {
                Exception eru = new Exception("Import of RalnetiaGroup failed.  " + e);
                eru.fillInStackTrace();
                throw eru;
            } finally {
                ;
            }
        } finally {
            ;
        }
    }

    public void importUsersInfo(Element userEl, GroupProperties properties) throws Exception {
        try {
            try {
                // Finds every "user" element below userEl. The group's user list is replaced only
                // when at least one is found.
                NodeList userChildList = userEl.getElementsByTagName("user");

                if ((userChildList == null) || (userChildList.getLength() == 0)) {
                    return;
                }

                ArrayList users = new ArrayList();

                String username = null;

                short index = 0;

                // Users are added in document order, each with its username and membership flag.
                for (int k = 0; k < userChildList.getLength(); k++) {
                    Element userChild = (Element) userChildList.item(k);

                    GroupProperties.UsersInfo user = new GroupProperties.UsersInfo();

                    username = XmlUtil.importTextItem(userChild, "username").getValue();

                    user.setUsername(username);

                    boolean isMemberOfGroup = XmlUtil.importBoolean(userChild, "isMemberOfGroup");

                    user.setMember(isMemberOfGroup);

                    users.add(user);
                }

                properties.setUsers(users);
            } catch (Exception e) {
                Exception eru = new Exception("Export of group properties:group failed.  " + e);
                eru.fillInStackTrace();
                throw eru;
            } finally {
                ;
            }
        } finally {
            ;
        }
    }

    /**
     * Replaces properties with a new GroupProperties before looking for "general". If "general" is
     * missing, the method returns null and the group keeps empty properties with no users or apps
     * read.
     */
    public Element importGroupProperties(Element groupEl) throws Exception {
        try {
            NodeList nodeList = null;
            Element generalEl = null;
            Element ele = null;
            String str = null;

            properties = new GroupProperties();

            nodeList = groupEl.getElementsByTagName("general");

            if (nodeList.getLength() == 0) {
                return null;
            }

            generalEl = (Element) nodeList.item(0);

            try {
                properties.setSupervisor(XmlUtil.importBoolean(generalEl, "userAccessLevel"));
                properties.setCreateDeleteApps(XmlUtil.importBoolean(generalEl,"ctrlDltApps"));
                properties.setCreateDeleteUsersGroups(XmlUtil.importBoolean(generalEl,"ctrlDltUsrGrps"));
                str = XmlUtil.importTextItem(generalEl, "description").getValue();

                if (str == null) {
                    str = "";
                }
                properties.setDescription(str);
                // Users and applications are searched under the "user.properties" element, where
                // export put them as siblings of "general".
                importUsersInfo(groupEl, properties);
                importAppDbAccessLevel(groupEl, properties);

                // Returns the "user.properties" element it was given.
                return groupEl;
            } catch (Exception e) {
                Exception eru = new Exception("Export of group props failed.  " + e);
                eru.fillInStackTrace();
                throw eru;
            } finally {
                nodeList = null;
                generalEl = null;
            }
        } finally {
            ;
        }
    }

    /**
     * Works in two passes. The first pass builds one AppAccess per "applications" element and
     * stores the list with setApps. The second pass reads each element's databases and
     * calculations and stores them with setDbs under the app's name.
     */
    public void importAppDbAccessLevel(Element groupEl, GroupProperties properties) throws Exception {
        try {
            ArrayList appList = null;
            NodeList appNodeList = null;
            AppAccess app = null;
            Element appEl = null;
            String appName = null;
            short appAccess = 0;
            boolean appChanged = false;
            Element calcEl = null;
            Element calcChEl = null;

            try {
                appNodeList = groupEl.getElementsByTagName("applications");

                if (appNodeList.getLength() == 0) {
                    return;
                }

                appList = new ArrayList();

                for (int j = 0; j < appNodeList.getLength(); j++) {
                    app = new AppAccess();

                    appEl = (Element) appNodeList.item(j);

                    appName = XmlUtil.importTextItem(appEl,"appName").getValue();

                   // The cast to short keeps only the low 16 bits of the imported value, and
                   // "dbAccess" below is narrowed the same way.
                   appAccess = (short) XmlUtil.importNumericWBounds(appEl, "appAccess").getValue();

                    appChanged = XmlUtil.importBoolean(appEl,"applicationChanged");

                    app.setAppName(appName);

                    app.setAccess(appAccess);

                    app.setChanged(appChanged);

                    appList.add(app);
                }

                properties.setApps(appList);

                // Pairs the i-th app from getApps with the i-th "applications" element, so both
                // passes must see the same order. For apps A (two databases) and B (none), A gets
                // setDbs("A", two entries), while B is skipped and setDbs is never called for it.
                for (int nodeIndex = 0; nodeIndex < appNodeList.getLength(); nodeIndex++) {
                    app = (AppAccess) properties.getApps().get(nodeIndex);

                    calcEl = (Element) appNodeList.item(nodeIndex);

                    // This search stays inside the current "applications" element, so each app
                    // sees only its own databases, in document order.
                    NodeList calcNodeList = calcEl.getElementsByTagName("databases");

                    if (calcNodeList.getLength() == 0) {
                        continue;
                    }
                    ArrayList dbList = new ArrayList();

                    for (int calcIndex = 0; calcIndex < calcNodeList.getLength(); calcIndex++) {
                        String dbName = null;
                        short dbAccess = 0;
                        String filtername = null;

                        boolean dbChanged = false;
                        boolean allowAllCalcs = false;

                        AppAccess.DbAccess dbAccess1 = new AppAccess.DbAccess();

                        calcChEl = (Element) calcNodeList.item(calcIndex);

                        dbName = XmlUtil.importTextItem(calcChEl, "dbName").getValue();

                        dbAccess = (short) XmlUtil.importNumericWBounds(calcChEl, "dbAccess").getValue();

                        filtername = XmlUtil.importTextItem(calcChEl, "filtername").getValue();

                        allowAllCalcs = XmlUtil.importBoolean(calcChEl, "allowAllCalcs");

                        dbChanged = XmlUtil.importBoolean(calcChEl,"databaseChanged");

                        // Each database records its owning app's name as well as its own settings.
                        dbAccess1.setAppName(app.getAppName());
                        dbAccess1.setDbName(dbName);
                        dbAccess1.setAccess(dbAccess);
                        dbAccess1.setFilterName(filtername);
                        dbAccess1.setAllowAllCalcs(allowAllCalcs);
                        dbAccess1.setChanged(dbChanged);

                        // The database is listed before its calculations are read, so the continue
                        // below still keeps a database that has no calculations.
                        dbList.add(dbAccess1);

                        NodeList calcChList = calcChEl.getElementsByTagName("calculations");

                        if ((calcChList == null) ||(calcChList.getLength() == 0)) {
                            continue;
                        }
                        ArrayList calcAccessList = new ArrayList();
                        Element calcChEl1 = null;

                        for (int l = 0; l < calcChList.getLength(); l++) {
                            calcChEl1 = (Element) calcChList.item(l);

                            AppAccess.DbAccess.CalcAccess calcAccess = new AppAccess.DbAccess.CalcAccess();

                            calcAccess.setCalcname(XmlUtil.importTextItem(calcChEl1,"calcname").getValue());

                            calcAccess.setEnabled(XmlUtil.importBoolean(calcChEl1,"calcenabled"));

                            calcAccessList.add(calcAccess);
                        }

                        dbAccess1.setCalcs(calcAccessList);
                    }

                    // Called only for apps that have at least one "databases" element.
                    properties.setDbs(app.getAppName(), dbList);
                }

                return;
            } catch (Exception e) {
                Exception eru = new Exception(
                        "Import of application properties: dbaccess failed.  " + e);
                eru.fillInStackTrace();
                throw eru;
            } finally {
                appList = null;
                appNodeList = null;
                appEl = null;
                appName = null;
                calcEl = null;
                calcChEl = null;
            }
        } finally {
            ;
        }
    }
}

/*
 * Plain holder tying an application name to its ApplicationProperties and a list of user entries;
 * nothing here checks or copies the values.
 */
package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.defs.ApplicationProperties;

import java.util.ArrayList;
import java.util.List;

public class ApplicationInfo {

    private  String appName = "";

    private  ApplicationProperties appProps = null;

    /**
     * Starts as an empty list, so getUserInfo returns non-null until setUserInfo replaces it.
     */
    private List userInfo = new ArrayList();

    public ApplicationInfo() {
    }

    /**
     * ApplicationInfo
     * @param name application name
     * @param props application properties
     */
    public ApplicationInfo(String name, ApplicationProperties props) {
        appName = name;
        appProps = props;
    }

    public void setName(String name) {
        appName = name;
    }

    public void setProperties(ApplicationProperties props) {
        appProps = props;
    }

    public String getName() {
        return appName;
    }

    public ApplicationProperties getProperties() {
        return appProps;
    }



    public List getUserInfo() {
        return userInfo;
    }


    public void setUserInfo(List lst) {
        // Stores the caller's list itself; passing null makes getUserInfo return null.
        userInfo = lst;
    }

}

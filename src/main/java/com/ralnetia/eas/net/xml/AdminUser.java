/*
 * Holds one administrator's user name, password and supervisor as strings, filled either through
 * the setters or by importXml from three DOM elements.
 */
package com.ralnetia.eas.net.xml;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class AdminUser {
    private String userName = null;
    private String password = null;
    private String supervisor = null;
    private ArrayList ralnetiaServerList = null;


    public String getName() {
        return userName;
    }

    public void setName(String cname) {
        userName = cname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String pword) {
        password = pword;
    }

    public String getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(String cSupervisor) {
        supervisor = cSupervisor;
    }


    public void importXml(Element nameElement, Element passwordElement, Element supervisorElement) throws Exception
    {
        try {
            // Each value is the first child node's value, normally the element's text; an element
            // that is null or has no child throws, and the failure is reported by the catch below.
            try {
                // User Name
                userName = nameElement.getFirstChild().getNodeValue();

                // Password
                password = passwordElement.getFirstChild().getNodeValue();

                // Supervisor
                supervisor = supervisorElement.getFirstChild().getNodeValue();

            } catch (Exception e) {
                Exception ex = new Exception("Import of username failed.  " + e);
                ex.fillInStackTrace();
                throw ex;
            }
        } catch (Exception e) {
            // The inner exception is caught and wrapped again, so a failure reads Import of
            // AdminUsers failed followed by the inner Import of username failed message.
            Exception ex = new Exception("Import of AdminUsers failed.  " + e);
            ex.fillInStackTrace();
            throw ex;
        }
    }
}

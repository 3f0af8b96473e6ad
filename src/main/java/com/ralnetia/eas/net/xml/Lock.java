/*
 * Holds one lock record as six strings and maps it to and from a Lock XML element. exportXml
 * writes each field as an attribute of a new element and appends it to the given parent. importXml
 * reads the same attribute names back through XmlUtil, so the two methods stay symmetric only
 * while their attribute names match.
 */
package com.ralnetia.eas.net.xml;

import org.w3c.dom.Element;

public class Lock {

    private String userName;
    private String appName;
    private String dbName;
    private String numOfLocks;
    private String maxiTimeLocked;
    private String loginId;

    /**
     * The no-argument form leaves every field null, for importXml to fill.
     */
    public Lock(){
        userName = null;
        appName = null;
        dbName = null;
        numOfLocks = null;
        maxiTimeLocked = null;
        loginId = null;
    }

    /**
     * Arguments are taken by position in field order: user name, application, database, lock
     * count, longest lock time, login id.
     */
    public Lock(String u, String a, String d, String n, String m, String l){
        userName = u;
        appName = a;
        dbName = d;
        numOfLocks = n;
        maxiTimeLocked = m;
        loginId = l;
    }

    // Write the instance's fields as attributes of a new Lock element
    // and append that element to the given LockList element.

    public org.w3c.dom.Element exportXml( Element lockList )  throws Exception{   
        try {
            Element elemLock = null;
            try {
            // The element comes from the parent's own document, so it can be appended to that
            // parent directly.
            elemLock = lockList.getOwnerDocument().createElement("Lock");
            elemLock.setAttribute("user",getUserName());
            elemLock.setAttribute("RalnetiaApplication",getAppName());
            elemLock.setAttribute("RalnetiaDatabase",getDbName());
            elemLock.setAttribute("NumberOfLocks",getNumOfLocks());
            elemLock.setAttribute("MaximumTimeLocked",getMaxiTimeLocked());
            elemLock.setAttribute("LoginId",getLoginId());
            lockList.appendChild(elemLock);

            } catch (Exception e) {
                // Any DOM failure is rethrown as a plain Exception carrying the original text.
                Exception ex =
                    new Exception("Export of LocksInfo failed. " + e);

                ex.fillInStackTrace();
                throw ex;
            }
            return elemLock;
        } finally {
        }
    }
    
    /**
     * Each setter gets whatever XmlUtil.getNullAttribute returns for its attribute, so a failure
     * after the first setter leaves this Lock partly updated.
     */
    public void importXml( Element elemLock ) throws Exception{
            try {
            setUserName(XmlUtil.getNullAttribute( elemLock, "user"));
                setAppName(XmlUtil.getNullAttribute( elemLock, "RalnetiaApplication"));
                setDbName(XmlUtil.getNullAttribute( elemLock, "RalnetiaDatabase"));
                setNumOfLocks(XmlUtil.getNullAttribute( elemLock, "NumberOfLocks"));
                setMaxiTimeLocked(XmlUtil.getNullAttribute( elemLock, "MaximumTimeLocked"));
                setLoginId(XmlUtil.getNullAttribute( elemLock, "LoginId"));
            } catch (Exception e) {
                Exception ex = new Exception("Import of Locksinfo failed. "+ e);
                ex.fillInStackTrace();
                throw ex;
            }
        }        
    
    public String getUserName(){ return(userName);}

    public String getAppName(){ return(appName);}

    public String getDbName(){ return(dbName);}

    public String getNumOfLocks(){ return(numOfLocks);}
    
    public String getMaxiTimeLocked(){ return(maxiTimeLocked);}

    public String getLoginId(){ return(loginId);}

    public void setUserName(String u){ userName = u; }

    public void setAppName(String a){ appName = a; }

    public void setDbName(String d){ dbName = d; }

    public void setNumOfLocks(String n){ numOfLocks = n; }
    
    public void setMaxiTimeLocked(String m){ maxiTimeLocked = m; }

    public void setLoginId(String l){ loginId = l; }

    /**
     * Builds a one-line summary of five fields; the login id is not included.
     */
    public String toString(){
        StringBuffer sb = new StringBuffer ();
        sb.append("User: " );
        sb.append(userName);
        sb.append(" Application: ");
        sb.append(appName);
        sb.append(" Database: ");
        sb.append(dbName);
        sb.append(" Number of Locks: ");
        sb.append(numOfLocks);
        sb.append(" Maximum Time Locked: ");
        sb.append(maxiTimeLocked);

        return sb.toString();
    }

}// End of Lock.java


/* end of file */

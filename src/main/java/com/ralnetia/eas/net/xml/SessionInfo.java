/*
 * Holds ten text values describing one session and converts them to and from a single SESSIONINFO
 * XML element. exportXml writes each value as an attribute of a new element appended to a given
 * parent. importXml reads the same attribute names back through the setters, so an element written
 * by one can be read by the other. The getters and setters are the only other access to the state,
 * and toString gives a one-line labelled summary.
 */
package com.ralnetia.eas.net.xml;

import org.w3c.dom.Element;

public class SessionInfo
{

    /**
     * Every field starts as null and keeps that value until its setter or importXml assigns it, so
     * a getter on a fresh instance may return null.
     */
    private String userName = null;
    private String loginTime = null;
    private String appName = null;
    private String dbName = null;
    private String request = null;
    private String requestTime = null;
    private String connectTime = null;
    private String clientName = null;
    private String status = null;
    private String loginId = null;

    public SessionInfo()
    {
        super();
    }
    
    /**
     * Creates the element from the parent's own document, as DOM requires before appendChild,
     * fills its ten attributes, attaches it as the last child of parent and returns it; the
     * attribute names here must stay equal to those read in importXml.
     */
    public Element exportXml( Element parent ) throws Exception
    {
        Element sessionInfo = null;
        try
        {
            sessionInfo = parent.getOwnerDocument().createElement( "SESSIONINFO" );
            sessionInfo.setAttribute( "user", 	getUserName() );
            sessionInfo.setAttribute( "LoginId", getLoginId() );
            sessionInfo.setAttribute( "loginTime", getLoginTime() );
            sessionInfo.setAttribute( "RalnetiaApplication", getAppName() );
            sessionInfo.setAttribute( "RalnetiaDatabase", getDbName() );
            sessionInfo.setAttribute( "databaseConnectTime", getConnectTime() );
            sessionInfo.setAttribute( "REQUEST", getRequest() );
            sessionInfo.setAttribute( "REQUESTTIME", getRequestTime() );
            sessionInfo.setAttribute( "U_MACHINENAME", getClientName() );
            sessionInfo.setAttribute( "status", getStatus() );
            parent.appendChild( sessionInfo );
        }
        catch( Exception e )
        {
            // Any failure, including a null parent reaching getOwnerDocument, is rethrown as a
            // plain Exception that keeps only the original's text, not its stack trace.
            throw new Exception( "Export of LocksInfo failed. " + e );
        }
        return sessionInfo;
    }

    /**
     * Overwrites all ten fields from attributes of the given element, using the names exportXml
     * writes; each value comes from XmlUtil.getNullAttribute, so what a missing attribute yields
     * is decided there. If a call fails partway, the fields set before it keep their new values.
     */
    public void importXml( Element lockElement ) throws Exception
    {
        try
        {
            setUserName( XmlUtil.getNullAttribute( lockElement, "user" ) );
            setLoginId( XmlUtil.getNullAttribute( lockElement, "LoginId" ) );
            setLoginTime( XmlUtil.getNullAttribute( lockElement, "loginTime" ) );
            setAppName( XmlUtil.getNullAttribute( lockElement, "RalnetiaApplication" ) );
            setDbName( XmlUtil.getNullAttribute( lockElement, "RalnetiaDatabase" ) );
            setConnectTime( XmlUtil.getNullAttribute( lockElement, "databaseConnectTime" ) );
            setRequest( XmlUtil.getNullAttribute( lockElement, "REQUEST" ) );
            setRequestTime( XmlUtil.getNullAttribute( lockElement, "REQUESTTIME" ) );
            setClientName( XmlUtil.getNullAttribute( lockElement, "U_MACHINENAME" ) );
            setStatus( XmlUtil.getNullAttribute( lockElement, "status" ) );
        }
        catch( Exception e )
        {
            throw new Exception( "Import of Locksinfo failed. " + e );
        }
    }

    public String getUserName()
    {
        return this.userName;
    }
    
    public String getLoginTime()
    {
        return this.loginTime;
    }

    
    public String getAppName()
    {
        return this.appName;
    }
    
    public String getDbName()
    {
        return this.dbName;
    }

    
    public String getConnectTime()
    {
        return this.connectTime;
    }
    
    public String getRequest()
    {
        return this.request;
    }

    
    public String getRequestTime()
    {
        return this.requestTime;
    }
    
    public String getClientName()
    {
        return this.clientName;
    }

    
    public String getStatus()
    {
        return this.status;
    }
    
    public String getLoginId()
    {
        return this.loginId;
    }

    
    public void setUserName( String userName )
    {
        this.userName = userName;
    }

    
    public void setLoginTime( String loginTime )
    {
        this.loginTime = loginTime;
    }

    
    public void setAppName( String appName )
    {
        this.appName = appName;
    }

    
    public void setDbName( String dbName )
    {
        this.dbName = dbName;
    }

    
    public void setConnectTime( String connectTime )
    {
        this.connectTime = connectTime;
    }

    
    public void setRequest( String request )
    {
        this.request = request;
    }

    
    public void setRequestTime( String requestTime )
    {
        this.requestTime = requestTime;
    }

    
    public void setClientName( String clientName )
    {
        this.clientName = clientName;
    }

    
    public void setStatus( String status )
    {
        this.status = status;
    }

    
    public void setLoginId( String loginId )
    {
        this.loginId = loginId;
    }

    
    /**
     * Joins nine fields with labels in a fixed order; the login id is not included, and a null
     * field appears as the text null through string concatenation.
     */
    public String toString( )
    {
        String rv = "";
        rv = "User: " + userName;
        rv += " Login Time: " + loginTime;
        rv += " Application: " + appName;
        rv += " Database: " + dbName;
        rv += " Db Connect Time: " + connectTime;
        rv += " Request: " + request;
        rv += " Request Time: " + requestTime;
        rv += " Client Machine Name: " + clientName;
        rv += " Status: " + status;

        return rv;
    }

}

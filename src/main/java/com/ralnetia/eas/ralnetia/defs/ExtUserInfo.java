package com.ralnetia.eas.ralnetia.defs;

/**
 * A user's or group's access level on an OLAP server and how it is authenticated
 * (auth type, external protocol and connection parameter).
 */
public class ExtUserInfo {
    /**
     * Every field starts at 0 or an empty string. Setters store their argument as given, null
     * included, with no range check.
     */
    private short access = 0;
    private short authType = 0;
    private String protocol = "";
    private String connParameter = "";

    public short getAccess() { return access; }
    public void setAccess(short access) { this.access = access; }
    public short getAuthType() { return authType; }
    public void setAuthType(short authType) { this.authType = authType; }
    public String getProtocol() { return protocol; }
    public void setProtocol(String protocol) { this.protocol = protocol; }
    public String getConnParameter() { return connParameter; }
    public void setConnParameter(String connParameter) { this.connParameter = connParameter; }
}

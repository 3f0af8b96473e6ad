package com.ralnetia.eas.net.xml;

/**
 * A user's e-mail settings: the sender's display name and address, and the
 * SMTP host of the administration server. It travels as a bean through
 * <code>GenericXmlObject</code>.
 */
public class EmailSettings
{
    /**
     * All three fields start as empty strings, so a new bean never returns null; the setters store
     * null as given.
     */
    private String name = "";
    private String address = "";
    private String host = "";

    public EmailSettings()
    {
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getHost()
    {
        return host;
    }

    public void setHost(String host)
    {
        this.host = host;
    }
}

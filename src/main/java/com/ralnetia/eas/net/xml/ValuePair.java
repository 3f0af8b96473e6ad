package com.ralnetia.eas.net.xml;

/**
 * A name and a value carried in an XML message as the attributes of one element, such as a
 * server's environment or configuration setting or a database's run-time statistic.
 */
public class ValuePair
{
    private String name;
    private String value;
    /**
     * isReadOnly has no setter, so only the three-argument constructor can make it true; the
     * no-argument constructor leaves it false.
     */
    private boolean isReadOnly;

    public ValuePair()
    {
    }

    public ValuePair(String name, String value, boolean isReadOnly)
    {
        this.name = name;
        this.value = value;
        this.isReadOnly = isReadOnly;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public boolean getIsReadOnly()
    {
        return isReadOnly;
    }
}

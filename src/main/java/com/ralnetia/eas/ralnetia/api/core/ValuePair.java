package com.ralnetia.eas.ralnetia.api.core;

/**
 * One named statistic of a database, as the OLAP server's client API returns it.
 */
public class ValuePair
{
	String name;
	double value;


	/**
	 * There is no setter for value, so only the name can change after construction.
	 */
	public ValuePair(String name, double value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public double getValue()
	{
		return value;
	}
}

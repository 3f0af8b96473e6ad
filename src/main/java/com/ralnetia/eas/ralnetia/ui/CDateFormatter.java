package com.ralnetia.eas.ralnetia.ui;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Date;

/**
 * The console's date format for date entry fields: the default locale's medium date style, read
 * strictly (a day that does not exist is not a date).
 */
public class CDateFormatter extends Format
{
	/**
	 * Created on first use by getInstance, whose lock keeps concurrent first calls from building
	 * two instances.
	 */
	private static CDateFormatter	instance	= null;

	private final DateFormat		dateFormat;

	private CDateFormatter()
	{
		dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
		dateFormat.setLenient(false);
	}

	public static synchronized CDateFormatter getInstance()
	{
		if (instance == null)
			instance = new CDateFormatter();
		return instance;
	}

	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
	{
		return dateFormat.format(obj, toAppendTo, pos);
	}

	public Object parseObject(String source, ParsePosition pos)
	{
		// On failure DateFormat returns null and leaves the index in pos unchanged.
		return dateFormat.parseObject(source, pos);
	}
}

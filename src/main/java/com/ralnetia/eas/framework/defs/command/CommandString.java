package com.ralnetia.eas.framework.defs.command;

/**
 * Base class for all command strings. Command strings may be used as any other String.
 * They provide no additional functionality other than to prefix whatever string used with
 * <i>&lt;full-qualified-class-name&gt;.</i>
 */
public abstract class CommandString
{
	/** The string. */
    private String string = "";

	/** The prefixed string. */
	private String value  = "";

	/** Private default ctor. */
	private CommandString()
	{ }//..ctor

	/**
	 * The stored value carries the runtime subclass name, so equal strings from different
	 * subclasses give different values, for example "X.open" and "Y.open".
	 */
	protected CommandString(String string)
	{ this.string = string;
	  // This calls getClass during construction, so the name is that of the concrete subclass.
	  this.value  = getClass().getName() + "." + string; }//..ctor

    // //////////////////////////////////////////////////////////////
    //
    // 					java.lang.Comparable methods
    //
    // //////////////////////////////////////////////////////////////

	/**
	 * @param cs the <code>CommandString</code> to be compared.
	 * @return the value <code>0</code> if the argument is a CommandString equal to this CommandString;
	 * a value less than <code>0</code> if this String is lexicographically less than the specified
	 * object; and a value greater than <code>0</code> if this String is lexicographically greater
	 * than the String argument.
	 * @throws ClassCastException if it's a different class type (see above).
	 */
    public final int compareTo(Object cs)
    { if (!getClass().isInstance(cs))
        throw(new ClassCastException());
      // isInstance accepts subclasses, so comparison is one-sided: a subtype instance compares as
      // an instance of its parent, but not the other way round.
      String other = ((CommandString)cs).toString();
      return(value.compareTo(other)); }

	/**
	 * @param cs the <code>CommandString</code> to be compared.
	 * @return the value <code>0</code> if the argument CommandString is equal to this CommandString;
	 * a value less than <code>0</code> if this String is lexicographically less than the specified
	 * object; and a value greater than <code>0</code> if this String is lexicographically greater
	 * than the String argument.
	 * @throws ClassCastException if it's a different class type (see above).
	 */
    public final int compareTo(CommandString cs)
    { if (!getClass().isInstance(cs))
        throw(new ClassCastException());
      return(value.compareTo((cs.toString()))); }

	/**
	 * @param anotherString the String to be compared.
	 * @return never returns normally.
	 * @throws ClassCastException this is always the case.
	 */
    protected final int compareTo(String anotherString)
    { throw(new ClassCastException()); } 

	/**
	 * @param str the String to compare to.
	 * @return never returns normally.
	 * @throws ClassCastException this is always the case.
	 */
    protected final int compareToIgnoreCase(String str)
    { throw(new ClassCastException()); } 

    // //////////////////////////////////////////////////////////////
    //
    // 					java.lang.String methods
    //
    // //////////////////////////////////////////////////////////////

	public final String concat(String str)
	{ return(value + str); }

	/**
	 * Tests the prefixed value, so a suffix test on the bare string still works, but a prefix test
	 * would need the class name.
	 */
	public final boolean endsWith(String suffix)
	{ return(value.endsWith(suffix)); }

	public final boolean equals(Object o)
	{ if (o == null)
		return(false);
	  // Requires the exact same runtime class; this is stricter than compareTo, which accepts
	  // subclasses.
	  if (!o.getClass().equals(getClass()))
		return(false);
	  return(value.equals(o.toString())); }

    public final boolean equalsIgnoreCase(Object o)
    { if (o == null)
    	return(false);
      if (!o.getClass().equals(getClass()))
    	return(false);
      return(value.equalsIgnoreCase(o.toString())); }

	/**
	 * Consistent with equals, since both use only the prefixed value.
	 */
	public final int hashCode()
	{ return(value.hashCode()); }

	public final int length()
	{ return(value.length()); }

	/**
	 * @return The <code>String</code> object including the class name prefix.
	 */
	public final String toString()
	{ return(value); }

}//..CommandString

package com.ralnetia.eas.framework.server.defs;

/**
 * Encapsulates a command parameter descriptor.  In broad terms, it
 * indicates the symbol, the type, and multiplicity of the parameter.
 *
 */
public class MetaCommandParameter implements CommandParameter{

	protected String name = null;
	protected String type = null;
	protected int multiplicity = 0;
	protected String[] uris = null;

	/**
	 * A private no-argument constructor, so every instance is built with all four fields given.
	 */
	private MetaCommandParameter() {
	}

	public MetaCommandParameter(String name, String type, int multiplicity, String[] uris) {
		this.name = name;
		this.type = type;
		this.multiplicity = multiplicity;
		// The array is stored as passed; getURIS returns copies, but the caller's array stays
		// shared with this object.
		this.uris = uris;
	}

	/**
	 * Returns the name for this parameter.
	 *
	 * @return the name for this parameter
	 */
	public String getName() {
		return this.name;
	}


	/**
	 * Returns the type for this parameter.
	 *
	 * @return the type for this parameter
	 */
	public String getType() {
		return this.type;
	}


	/**
	 * Returns the multiplicity for this parameter.
	 *
	 * @return the multiplicity for this parameter
	 */
	public int getMultiplicityLevel() {
		return this.multiplicity;
	}

	/**
	 * Returns a copy of the string array of URIs
	 *
	 * @return the string array of URIs
	 */
	public String[] getURIS() {
		String[] results;

		// A null array is reported as an empty array, so callers never receive null.
		if (this.uris == null)
		{
			results = new String[0];
		}
		else
		{
			// A new array is returned on every call, so callers cannot change the stored array
			// through it.
			results = new String[this.uris.length];

			for(int i = 0; i < results.length; i++)
			{
				results[i] = this.uris[i];
			}
		}
		return results;
	}

}

/*
 * Abstract holder for a name paired with a dimension string and a number, set through the
 * protected constructors or the public setters.
 */
package com.ralnetia.eas.ralnetia.defs;

public abstract class ImposedName {
	
	/**
	 * Empty strings and a number of -1 remain when the no-argument constructor is used.
	 */
	protected String dimension = "";
	protected String name = "";
	protected int number = -1;

	protected ImposedName() {
	}

	protected ImposedName(final String dimension, final int number, final String name) {
		
		this.number = number;
		this.name = name;
		this.dimension = dimension;
		
	}

	public String getDimension() {
		return this.dimension;
	}

	public int getNumber() {
		return this.number;
	}

	public String getName() {
		return this.name;
	}

	public void setDimension(final String dimension) {
		this.dimension = dimension;
	}

	public void setNumber(final int number) {
		this.number = number;
	}

	/**
	 * The short value widens into the same int field the int overload writes.
	 */
	public void setNumber(final short number) {
		this.number = number;
	}

	public void setName(final String name) {
		this.name = name;
	}

}

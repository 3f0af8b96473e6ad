package com.ralnetia.maxl;

/**
 * One column of a MaxL output table: its name, its type (one of <code>Types</code>) and its
 * width. The native <code>ResultSet.describe()</code> makes these through the constructor.
 */
public class Column {
	/**
	 * The fields are set only by the constructor and have no setters, so a Column never changes.
	 */
	private String name;
	private int type;
	private int width;

	public Column(String name, int type, int width) {
		this.name = name;
		this.type = type;
		this.width = width;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public int getWidth() {
		return width;
	}
}

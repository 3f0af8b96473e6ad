package com.ralnetia.eas.ralnetia.defs;

/**
 * The operating system name and version of a server.
 *
 */
public class ServerOs {
	private String name;
	private String version;

	/**
	 * Constructor for ServerOs.
	 */
	public ServerOs( String n, String v) {
		name = n;
		version = v;
	}

	/**
	 * The no-argument form starts both name and version as empty strings, so the getters return ""
	 * rather than null until a setter is called.
	 */
	public ServerOs() {
		this("","");
	}

    /**
     *
     * Sets the os name.
     */
	public void setOsName( String n) {
		name = n;
	}

    /**
     *
     * Gets the os name.
     */
	public String getOsName() {
		return name;
	}

    /**
     *
     * Sets the os version.
     */
	public void setOsVersion( String v) {
		version = v;
	}

    /**
     *
     * Gets the os version.
     */
	public String getOsVersion() {
		return version;
	}
}

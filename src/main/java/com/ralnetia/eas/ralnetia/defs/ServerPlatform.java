package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.net.xml.Version;

/**
 * The version, operating system and storage types of a server.
 *
 */
public class ServerPlatform {

    private Version		version;
    private ServerOs		os;
    private ServerStorageTypes  storageTypes;
    private String		locale;

    /**
     * Version, OS and storage types start as null and stay null until set, so callers must check
     * before dereferencing; the locale starts as an empty string.
     */
    public ServerPlatform() {
	version = null;
	os = null;
	storageTypes = null;
	locale = "";
    }

    /**
     *
     * Sets the version.
     */
    public void setVersion( Version version) {
	this.version = version;
    }

    /**
     *
     * Gets the version.
     */
    public Version getVersion() {
	return version;
    }

    /**
     *
     * Sets the ServerOS.
     */
    public void setOS( ServerOs o) {
	// The setter is spelled setOS while the getter is getOs; both read and write the same field.
	os = o;
    }

    /**
     *
     * Gets the ServerOS.
     */
    public ServerOs getOs() {
	return os;
    }

    /**
     *
     * Sets the ServerStorageTypes.
     */
    public void setStorageTypes( ServerStorageTypes types) {
	storageTypes = types;
    }

    /**
     *
     * Gets the ServerStorageTypes.
     */
    public ServerStorageTypes getStorageTypes() {
	return storageTypes;
    }
}

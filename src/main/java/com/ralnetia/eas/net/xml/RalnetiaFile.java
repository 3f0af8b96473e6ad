/*
 * Describes one file by name, version text and a read-only flag, all stored exactly as passed. The
 * flag is only stored and read back; no setter checks it.
 */
package com.ralnetia.eas.net.xml;

public class RalnetiaFile {
    private String name = null, version = null;
    private boolean isReadOnly = false;

    /**
     * default public constructor
     */
    public RalnetiaFile() {}

    /**
     * public constructor RalnetiaFile(name, version, isReadOnly)
     */
    public RalnetiaFile(String fileName, String fileVersion, boolean readOnly) {
        name = fileName;
        version = fileVersion;
        isReadOnly = readOnly;
    }

    /**
     * public get and set methods for all private variables of class
     */
    public void setVersion(String fileVersion) {
        version = fileVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setName(String fileName) {
        name = fileName;
    }

    public String getName() {
        return name;
    }

    public void setIsReadOnly(boolean fileReadOnly) {
        isReadOnly = fileReadOnly;
    }

    public boolean getIsReadOnly() {
        return isReadOnly;
    }

    public String toString()
    {
        // Name and version are joined with no separator, so "cube" with version "2" gives "cube2".
        // A null part appears as the text "null".
        return ( getName() + getVersion() );
    }

}

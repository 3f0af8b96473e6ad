/*
 * Holds a three-part component number, treating release as most significant, then version, then
 * revision. toString, the comparisons and getLongVersion all follow that order. The comparisons
 * take Object and return false for anything that is not a Version, null included.
 */
package com.ralnetia.eas.net.xml;

/**
 * A class to encapsulate version information for a component in a
 * 3-part number.
 */

public class Version {
    private long version = 0;
    private long release = 0;
    private long revision = 0;

    /**
     * Default constructor.
     *
     */
    public Version() {}

    /**
     * Constructor that takes a version, release, and revision number.
     */
    public Version(long version, long release, long revision) 
    {
        this.version = version;
        this.release = release;
        this.revision = revision;
    }

    public long getVersion()
    {
        return version;
    }

    public void setVersion(long version)
    {
        this.version = version;
    }

    public long getRelease()
    {
        return release;
    }

    public void setRelease(long release)
    {
        this.release = release;
    }

    public long getRevision()
    {
        return revision;
    }

    public void setRevision(long revision)
    {
        this.revision = revision;
    }

    public String toString()
    {
        // Release comes first: release 2, version 3, revision 4 prints "2.3.4".
        return (release + "." + version + "." + revision);
    }

    /**
     * Independent of Object.equals, which is not overridden, so hash-based collections still
     * compare by identity.
     */
    public boolean equalto (Object obj)
    {
        if (obj instanceof Version)
        {
            Version ver = (Version) obj;
            return (ver.getRelease() == getRelease() && 
                    ver.getRevision() == getRevision() && 
                    ver.getVersion() == getVersion());
        }
        return false;
    }

    public boolean lessthan (Object obj)
    {
        if (obj instanceof Version)
        {
            Version ver = (Version) obj;
            // Release decides first; version is checked only when the releases are equal.
            if (ver.getRelease() > getRelease())
                return true;
            else if (ver.getRelease() < getRelease())
                return false;
            if (ver.getVersion() > getVersion())
                return true;
            else if (ver.getVersion() < getVersion())
                return false;
            // When all three parts are equal, this returns false, as greaterthan does.
            return ver.getRevision() > getRevision();
        }
        return false;
    }

    public boolean greaterthan (Object obj)
    {
        if (obj instanceof Version)
        {
            Version ver = (Version) obj;
            if (ver.getRelease() < getRelease())
                return true;
            else if (ver.getRelease() > getRelease())
                return false;
            if (ver.getVersion() < getVersion())
                return true;
            else if (ver.getVersion() > getVersion())
                return false;
            return ver.getRevision() < getRevision();
        }
        return false;
    }

    public long getLongVersion()
    {
        // Release 2, version 3, revision 4 gives 20304. The result keeps the same order as
        // lessthan only while version and revision stay between 0 and 99.
        return (getRelease() * 10000L + getVersion() * 100L + getRevision());
    }
}

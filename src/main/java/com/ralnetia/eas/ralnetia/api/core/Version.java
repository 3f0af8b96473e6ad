/*
 * Holds a three-part version number as shorts, each defaulting to zero, with plain accessors.
 */
package com.ralnetia.eas.ralnetia.api.core;

public class Version {
    private short version;
    private short release;
    private short revision;

    public Version() {
        this.version = 0;
        this.release = 0;
        this.revision = 0;
    }

    /**
     * Zeroing before assignment has no lasting effect, since every field is then set from its
     * argument.
     */
    public Version(short version, short release, short revision) {
        this.version = 0;
        this.release = 0;
        this.revision = 0;
        this.version = version;
        this.release = release;
        this.revision = revision;
    }

    public short getVersion() {
        return this.version;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public short getRelease() {
        return this.release;
    }

    public void setRelease(short release) {
        this.release = release;
    }

    public short getRevision() {
        return this.revision;
    }

    public void setRevision(short revision) {
        this.revision = revision;
    }

    public String toString() {
        return super.toString() + "@" + this.version + "." + this.release + "." + this.revision;
    }
}

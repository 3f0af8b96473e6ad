package com.ralnetia.eas.ralnetia.api.core;

/**
 *  Holds the version and release number of the <EM>RalnetiaJ</EM>
 *  application programming interface.
 */
public class APIVersion {

  // Private data:
  private long version = 0;
  private long release = 0;


  // Constructors:
  public APIVersion() { }
  /**
   * The values are stored as given, with no range check.
   */
  public APIVersion(long apiVersion, long apiRelease) {
    version = apiVersion;
    release = apiRelease;
  }

  // Accessors:

  /**
   *  Returns the <EM>RalnetiaJ API</EM> major version number.
   *  @return The <EM>API</EM> major version number.
   */
  public long getVersion() { return version; }

  /**
   *  Sets the <EM>RalnetiaJ API</EM> major version number.
   *  @param newVersion The <EM>API</EM> version number to set.
   */
  public void setVersion(long newVersion) {
    version = newVersion;
  }

  /**
   *  Returns the <EM>RalnetiaJ API</EM> release number.
   *  @return The <EM>API</EM> release number.
   */
  public long getRelease() { return release; }

  /**
   *  Sets the <EM>RalnetiaJ API</EM> release number.
   *  @param newRelease The <EM>API</EM> release number to set.
   */
  public void setRelease(long newRelease) {
    release = newRelease;
  }


  // Standard overridden methods:
  public String toString() {
    return super.toString() + '@' + version + '.' + release;
  }


}

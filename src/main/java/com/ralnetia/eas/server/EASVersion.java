/*
 * Groups a product name, version, license and free-form notes as four strings fixed at
 * construction and read back through getters. toString lists them in that order as name=value
 * pairs separated by commas.
 */
package com.ralnetia.eas.server;

import java.io.Serializable;

public class EASVersion implements Serializable
{

	protected String  product;    
	protected String  version;
	protected String   license;
	protected String   notes;
	
    
    /**
     * No value is checked here, so any of them may be null.
     */
    public EASVersion(String product,
                     String version,
                     String license,
                     String notes)
    {
        this.product = product;
        this.version = version;
        this.license = license;
        this.notes = notes;
    }

    public String getProduct()
    {
        return  product;
    }
    
    public String getVersion()
    {
        return  version;
    }
    
    public String getLicense()
    {
        return  license;
    }
    
    public String getNotes()
    {
        return  notes;
    }
    
    
    public String toString()
    {
        // Null values appear as the text "null".
        return "product=" + product
            + ", version=" + version
            + ", license=" + license
            + ", notes=" + notes;
    }
}

/*
 * Holds outline-wide settings: case sensitivity, an outline type code from the DBTYPE constants,
 * an auto-configure flag, and an ordered list of alias table names.
 */
package com.ralnetia.eas.ralnetia.api.outline;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class OutlineInfo {

    public static final short DBTYPE_NORMAL     = 0;
    public static final short DBTYPE_CURRENCY   = 1;

    private boolean caseSensitive = false;
    private short outlineType = DBTYPE_NORMAL;
    private boolean autoConfigure = false;
    private List aliasTables = new ArrayList();

    public boolean getCaseSensitive() { return caseSensitive; }
    public void setCaseSensitive(boolean caseSensitive) { this.caseSensitive = caseSensitive; }
    public short getOutlineType() { return outlineType; }
    public void setOutlineType(short outlineType) { this.outlineType = outlineType; }
    public boolean getAutoConfigure() { return autoConfigure; }
    public void setAutoConfigure(boolean autoConfigure) { this.autoConfigure = autoConfigure; }
    /**
     * Each name is copied into a new String before it is appended, so a null argument fails with
     * NullPointerException; duplicates are kept in insertion order.
     */
    public void addAliasTable(String table) { aliasTables.add(new String(table)); }
    public void clearAliasTables() { aliasTables.clear(); }
    /**
     * Returns the live list rather than a copy, so changes made through it alter this object.
     */
    public List getAliasTables() { return aliasTables; }

}

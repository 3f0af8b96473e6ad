/*
 * Holds a named filter as an ordered list of rows, each pairing a privilege string with a
 * specification string. Rows are appended with addRow, read back by index through getRow, and
 * listed by toString as the name followed by one indented line per row in list order.
 */
package com.ralnetia.eas.ralnetia.defs;

import java.util.AbstractList;
import java.util.ArrayList;

public class FilterProperties {
  private String name;
  /**
   * Raw list kept in insertion order; getRows returns this same list, so changes made through it
   * change the filter.
   */
  private ArrayList rows = new ArrayList();

  // constructors
  public FilterProperties() {
    this(null);
  }

  public FilterProperties(String name) {
    this.name = name;
  }

  // methods
  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void addRow(Row row) {
    this.rows.add(row);
  }

  public void addRow(String privilege, String specification) {
    this.rows.add(new Row(privilege, specification));
  }

  public void removeRow(Row row) {
    this.rows.remove(row);
  }

  public int getNumRows() {
    return this.rows.size();
  }

  public AbstractList getRows() {
    return this.rows;
  }

  /**
   * Replaces the list wholesale; later addRow, getRow and toString calls work on the list passed
   * in.
   */
  public void setRows(ArrayList rows) {
    this.rows = rows;
  }

  /**
   * Throws IndexOutOfBoundsException outside 0 to getNumRows() minus one, and the cast assumes
   * setRows supplied only Row elements.
   */
  public Row getRow(int rowNum) {
    return (Row) this.rows.get(rowNum);
  }

  /**
   * The new Row is not added to the list; pass it to addRow once filled in.
   */
  public Row getRowInstance() {
    return new Row();
  }

  /**
   * A filter named f with one row of read and x prints "Name: f" and then "  Priv: read, Spec: x",
   * each ending in a newline; a null name prints as null.
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer()
        .append("Name: ").append(getName()).append("\n");

    for (int i = 0; i < getNumRows(); i++) {
      FilterProperties.Row row = getRow(i);
      buffer = buffer.append("  Priv: ").append(row.getPrivilege()).append(", Spec: ").append(row.getSpecification()).append("\n");
    }
    return buffer.toString();
  }

  public class Row {
    /**
     * Suggested privilege values; the setter accepts any string and nothing here checks against
     * these.
     */
    public static final String NO_ACCESS_PRIV = "no_access";
    public static final String READ_PRIV = "read";
    public static final String WRITE_PRIV = "write";

    private String priv;
    private String spec;
    public Row() { }
    public Row(String privilege, String specification) {
      this.priv = privilege;
      this.spec = specification;
    }
    public String getPrivilege() {
      return this.priv;
    }
    public void setPriviledge(String privilege) {
      this.priv = privilege;
    }
    public String getSpecification() {
      return this.spec;
    }
    public void setSpecification(String specification) {
      this.spec = specification;
    }
  }
}

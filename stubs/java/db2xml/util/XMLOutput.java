/*
 * Stand-in for the DB2XML library (see DB2XMLException).
 */
package db2xml.util;

/**
 * Where an XSL processor writes its result.
 */
public interface XMLOutput {
}

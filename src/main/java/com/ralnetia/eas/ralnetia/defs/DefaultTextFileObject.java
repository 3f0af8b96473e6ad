/*
 * Named object type with no members of its own beyond DefaultNamedObject.
 */
package com.ralnetia.eas.ralnetia.defs;

public class DefaultTextFileObject extends DefaultNamedObject {
}

package com.ralnetia.eas.ralnetia.defs;

/**
 *
 * Default Alias Table File Obect basically acts as a place holder an alias table file
 * object. Since all basic functionality is provided by DefaultNamedObject,
 * we just need to return the type of this object.

 *
 */
public class DefaultAliasTableFileObject
        extends DefaultNamedObject {

    /**
     * Tags this object as an alias table so code sorting named objects by type can tell it apart.
     */
    public NamedObjectType getType() {
        return NamedObjectType.ALIAS;
    }
}

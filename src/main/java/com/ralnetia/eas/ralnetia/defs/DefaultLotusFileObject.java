package com.ralnetia.eas.ralnetia.defs;

/**
 *
 * Default Lotus File Object acts as a place holder for a Lotus worksheet file object
 * of one worksheet version (2, 3 or 4). All other functionality is provided by
 * DefaultNamedObject.
 *
 */
public class DefaultLotusFileObject
        extends DefaultNamedObject {

    private short version;

    public DefaultLotusFileObject(short version) {
        // The version is stored as given; nothing here limits it to 2, 3 or 4.
        this.version = version;
    }

    public short getVersion() {
        return version;
    }
}

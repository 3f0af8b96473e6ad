package com.ralnetia.eas.ralnetia.defs;

/**
 *
 * Default Excel File Object basically acts as a place holder an excel file object.
 * Since all basic functionality is provided by DefaultNamedObject, we don't
 * need to provide much else.
 *
 */
public class DefaultExcelFileObject
        extends DefaultNamedObject {
}

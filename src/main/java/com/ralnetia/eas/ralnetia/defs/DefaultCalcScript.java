/*
 * Marks a DefaultNamedObject as a calc script via getType returning CALCSCRIPT.
 */
package com.ralnetia.eas.ralnetia.defs;

/**
 * Default Calc Script object
 *
 *
 */
public class DefaultCalcScript
        extends DefaultNamedObject {

    public NamedObjectType getType() {
        return NamedObjectType.CALCSCRIPT;
    }

}

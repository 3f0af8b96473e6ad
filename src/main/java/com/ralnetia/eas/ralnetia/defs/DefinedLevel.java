/*
 * The level form of ImposedName: a dimension, level number and name, or a copy of another
 * DefinedLevel's three fields.
 */
package com.ralnetia.eas.ralnetia.defs;

public class DefinedLevel extends ImposedName {

    public DefinedLevel() {
        super();
    }
    
    public DefinedLevel(String dimension, int levelNumber, String level) {
        super(dimension, levelNumber, level);
    }
    
    public DefinedLevel(DefinedLevel def) {
        super(def.getDimension(), def.getNumber(), def.getName());
    }
}

/*
 * An ImposedName for a generation, built from a dimension, generation number and name, or copied
 * field by field from another instance.
 */
package com.ralnetia.eas.ralnetia.defs;

public class DefinedGeneration extends ImposedName {

    public DefinedGeneration() {
        super();
    }
    
    public DefinedGeneration(String dimension, int generationNumber, String generation) {
        super(dimension, generationNumber, generation);
    }
    
    public DefinedGeneration(DefinedGeneration def) {
        super(def.getDimension(), def.getNumber(), def.getName());
    }
    
}

/*
 * Mutable pair of a short number and a name; the no-argument constructor leaves number at -1 and
 * name empty until the setters fill them.
 */
package com.ralnetia.eas.ralnetia.api.outline;

public class GenerationOrLevel {

    private short number = -1;
    private String name = "";

    public GenerationOrLevel() {}
    public GenerationOrLevel(short number, String name) {
        this.number = number;
        this.name = name;
    }

    public short getNumber() { return number; }
    public String getName() { return name; }
    public void setNumber(short number) { this.number = number; }
    public void setName(String name) { this.name = name; }
}

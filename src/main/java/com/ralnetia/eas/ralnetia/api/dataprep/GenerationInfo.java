package com.ralnetia.eas.ralnetia.api.dataprep;

/**
 * Class to represent a generation name of a dimension built by a rules object: the generation
 * number and the name given to it.
 **/
public class GenerationInfo {

    private int number;
    private String name;

    /**
     * The number starts at 0 and the name as "".
     */
    public GenerationInfo() {
        number = 0;
        name = "";
    }

    /**
     * Any int is stored as given, including zero, negatives and a number another instance already
     * uses.
     */
    public void setNumber(int n) {
        number = n;
    }
    public int getNumber() {
        return number;
    }

    public void setName(String s) {
        name = s;
    }
    public String getName() {
        return name;
    }
}

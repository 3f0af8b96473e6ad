/*
 * Pairs a file name with an int type code; the name starts as null and the type as -1 until set.
 */
package com.ralnetia.eas.net;

import java.io.File;

public class BinaryMessageToken {
    protected String name = null;
    protected int type = -1;

    public BinaryMessageToken() {
    }

    public BinaryMessageToken(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public BinaryMessageToken(File file, int type) {
        // Only File.getName is kept, the last path segment without its directories.
        name = file.getName();
        this.type = type;
    }


    public void setFileName(String name) {
        this.name = name;
        return;
    }


    public String getFileName() {
        return name;
    }

    public void setFileType(int type) {
        this.type = type;
        return;
    }


    public int getFileType() {
        return type;
    }
}

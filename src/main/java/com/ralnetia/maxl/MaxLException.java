package com.ralnetia.maxl;

/**
 * Handles data source access errors.
 */
public class MaxLException extends Exception {

    /**
     * Stays 0 unless the (int, String) constructor is used.
     */
    int num = 0;

    public MaxLException() {
        super("");
    }

    /**
     * 
     * @param message
     */
    public MaxLException(String message) {
        super(message);
    }

    /**
     * Creates a <CODE>MaxLException</CODE> object with an error number.
     * 
     * @param num -
     *            the error number
     * @param message -
     *            string describing the exception
     */
    public MaxLException(int num, String message) {
        super(message);
        this.num = num;
    }

    /**
     * @return the error number
     */
    public int getNum() {
        return num;
    }
}

/*
 * Writes text into the JTextArea given at construction; every method appends directly, println
 * adds no line break, and Display writes a fixed line.
 */
package com.ralnetia.eas.agent;

import javax.swing.JTextArea;

public class StatsGeneral
{
    private JTextArea ta = null;


    public StatsGeneral(JTextArea textArea)
    {
        ta = textArea;
    }


    public void println(String str)
    {
        ta.append(str);
    }

    public void newline()
    {
        ta.append("");
    }

    public void print(String str)
    {
        ta.append(str);
    }

    public void Display()
    {
        println("server stats here....");
    }
}

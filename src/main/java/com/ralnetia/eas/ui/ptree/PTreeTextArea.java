package com.ralnetia.eas.ui.ptree;

import com.ralnetia.eas.client.intf.CTextArea;

import javax.swing.BorderFactory;

/**
 * A simple class that provides a wrap-free text field for <code>PTreeText</code> and capable of
 *  displaying multiple lines of text.
 *
 * @see PTreeTextAreaNode
 */
public class PTreeTextArea extends CTextArea
{
   /**
    * Constructs a PTreeTextArea.
    *
    * @param text the text to be contained in the text area
    */
   public PTreeTextArea( String text)
    {
        super(text);
        // No border and a one-row, 40-column preferred size keep the area compact inside a tree
        // row.
        setBorder(BorderFactory.createEmptyBorder());
        setRows(1);
        setColumns(40);
    }
}

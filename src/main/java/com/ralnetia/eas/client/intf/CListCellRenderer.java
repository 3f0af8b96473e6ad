/*
 * List cell renderer that shows a JLabel value by copying its text and icon, and any other value
 * by its toString with no icon. It uses the list's selection colours for selected rows and the
 * list's normal colours for the rest.
 */
package com.ralnetia.eas.client.intf;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class CListCellRenderer extends JLabel 
    implements ListCellRenderer
{
    public CListCellRenderer()
    {
        // A JLabel is transparent by default; without this the selection background would not be
        // painted.
        setOpaque(true); 
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
    	if (value instanceof JLabel)
    	{
    		JLabel tmp = (JLabel)value;
	    	// The label in the list model is not put on screen; only its text and icon are copied
	    	// onto this single reused renderer.
	    	setText(tmp.getText());
	    	setIcon(tmp.getIcon());
	    }
	    else
	    {
	    	setText(value.toString());
	    	// Clears the icon left from the previous cell, because the same renderer draws every
	    	// row.
	    	setIcon(null);
	    }
         
    	if (isSelected) 
    	{
    		setBackground(list.getSelectionBackground());
    		setForeground(list.getSelectionForeground());
    	}
    	else 
    	{
    		setBackground(list.getBackground());
    		setForeground(list.getForeground());
    	}
    	
        return this; 
    }
}

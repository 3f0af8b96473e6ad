/*
 * A settings tree node that stores a short code and shows it as text: 0 shows "None", 1 "Parent",
 * 2 "Grandparent", 3 "Ancestor", 4 "Dimension", and any other code shows empty text. Editing goes
 * through the shared AttrNamesValueTreeNodeEditor, which writes the chosen code back through
 * setSetting.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import java.awt.Component;

import javax.swing.JTree;

public class AttrNamesValueTreeNode extends SettingsTreeNode 
{

    short setting = 0;

    /**
     * The editable argument is not read. The superclass receives false, and the node is then
     * marked as a value node rather than label only.
     */
    public AttrNamesValueTreeNode(String labelText, short attrNamesValue, boolean editable)
	{
        super(labelText, false);
        setting = attrNamesValue;
        updateText();
        setLabelOnly(false);
    }
	
	private void updateText()
	{
	    switch (setting)
	    {
	        case 0:
	            setValueText("None");
	            break;
	            
	        case 1:
	        	setValueText("Parent");
	            break; 
	            
	        case 2:
	            setValueText("Grandparent");
	            break;
	            
	        case 3:
	            setValueText("Ancestor");
	            break;
	            
	        case 4:
	            setValueText("Dimension");
	            break;
	            
            default:
                setValueText("");
                break;
	    }	    
	}
    
    /**
     * Any short is stored as given, and the shown text follows the same mapping. For example, 3
     * shows "Ancestor" and 8 shows empty text.
     */
    public void setSetting(short attrNamesValue)
    {
    	setting = attrNamesValue;
    	updateText();
    }
    
    public short getSetting()
    {
    	return this.setting;
    }
    
    /*
     *	Overrides
     *	This implementation returns AttrNamesValueTreeNodeEditor.getInstance(this)
     */
    public Component getTreeCellEditorComponent(JTree tree,
						 Object value,
						 boolean selected,
						 boolean expanded,
						 boolean leaf,
						 int row)
	{	    
     	// The tree arguments are ignored. The shared editor is bound to this node and returned.
     	return AttrNamesValueTreeNodeEditor.getInstance(this);
    }

}

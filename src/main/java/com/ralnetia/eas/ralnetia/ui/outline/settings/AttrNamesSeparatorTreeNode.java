/*
 * A settings tree node that stores a short separator code and shows it as text: 0 shows "_
 * underscore", 1 shows "| pipe", 2 shows "^ caret", and any other code shows empty text. Unlike
 * the prefix node, its constructor marks it editable. Editing goes through the shared
 * AttrNamesSeparatorTreeNodeEditor, which writes the chosen code back through setSetting.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import java.awt.Component;

import javax.swing.JTree;

public class AttrNamesSeparatorTreeNode extends SettingsTreeNode 
{

    short setting = 0;

    /**
     * The editable argument is not read; the node is always made editable.
     */
    public AttrNamesSeparatorTreeNode(String labelText, short attrNamesSep, boolean editable)
	{
        super(labelText, false);
        super.setEditable(true);
        super.setLabelOnly(false);
        setting = attrNamesSep;
        updateText();
	}
	
	private void updateText()
	{
	    switch (setting)
	    {
	        case 0:
	            setValueText("_ underscore");
	            break;
	            
           	case 1:
	        	setValueText("| pipe");
                break;
                
            case 2:
                setValueText("^ caret");
                break;
                
            default:
                setValueText("");
                break;
	    }	    
	}
    
    /**
     * Any short is stored as given. A code outside 0 to 2 shows empty text.
     */
    public void setSetting(short attrNamesSep)
    {
    	setting = attrNamesSep;
    	updateText();
    }
    
    public short getSetting()
    {
    	return this.setting;
    }
    
    /*
     *	Overrides
     *	This implementation returns AttrNamesSeparatorTreeNodeEditor.getInstance(this)
     */
    public Component getTreeCellEditorComponent(JTree tree,
							 Object value,
							 boolean selected,
							 boolean expanded,
							 boolean leaf,
							 int row)
	{	    
     	// The tree arguments are ignored. The shared editor is bound to this node and returned.
     	return AttrNamesSeparatorTreeNodeEditor.getInstance(this);
     
	}

}

package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ui.tree.BooleanNodeEditor;

import java.awt.Component;

import javax.swing.JTree;

/**
 * BooleanTreeNode represents boolean settings in the object outline tree.
 */
public class BooleanTreeNode extends SettingsTreeNode
{

    /**
     * setSetting changes only this node and its text. Server updates are left to subclasses such
     * as AutoConfigureNode.
     */
    protected boolean setting = false;

    public BooleanTreeNode(String labelText,Representation rep, boolean booleanValue )
	{
	    super (rep, labelText, "", false);	   	    
        setting = booleanValue;
        updateText();
        setLabelOnly(false);
	}

	private void updateText()
	{
        // Shows "true" or "false", as Boolean.toString produces.
        setValueText(new Boolean(setting).toString());
	}
    
    public void setSetting(boolean booleanValue)
    {
    	setting = booleanValue;
    	updateText();
    }
    
    public boolean getSetting()
    {
    	return this.setting;
    }  
        
    /*
     *  Overrides
     *  This implementation obtains a BooleanNodeEditor for this node's
     *  label and setting and keeps it as the current editor component.
     */
    public Component getTreeCellEditorComponent(JTree tree,
						 Object value,
						 boolean selected,
						 boolean expanded,
						 boolean leaf,
						 int row)
	{	    
	    // Kept in editorComponent so a subclass's editingStopped can read the chosen value from
	    // it.
	    editorComponent = BooleanNodeEditor.getInstance(getLabelText(), setting);     
     	return editorComponent;	    
	}
}

/*
 * Label-only, non-editable grouping node for data storage settings in the outline tree. It holds
 * two children, the auto-configure node followed by the dimensions node, both built from the same
 * representation.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;

public final class DataStorageNode extends SettingsTreeNode
{
// *****************************************************************************
// STATIC MEMBERS
// *****************************************************************************
    private static final String CAPTION_KEY = "DataStorage";
    
// *****************************************************************************
// INSTANCE MEMBERS
// *****************************************************************************   
    ///////////////////////
    //                   //
    // Contructors       //
    //                   //
    ///////////////////////
    public DataStorageNode(Representation rep)
    {
        // Empty value text, since this node only captions its children.
        super(rep,CAPTION_KEY,"",true);
        super.setLabelOnly(true);
        super.setEditable(false);
        
        add( new AutoConfigureNode(rep) );
        add( new DimensionsNode(rep) );
    }
}

package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ui.ptree.PTreeLabelNode;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.plaf.ColorUIResource;

/******************************************************************************
 * A DPAttributeDimensionNode displays
 * a Attribute Dim node on its UI.
 *
 ******************************************************************************/
public class DPAttributeDimensionNode extends PTreeLabelNode
{
	/**
	 * Green (0,128,0) label colour shared by all attribute dimension nodes; being a
	 * ColorUIResource, a look-and-feel update may replace it.
	 */
	private static Color foreColor = new ColorUIResource( 0, 128, 0 );

    /**
     * Construct new default node
     */
    public DPAttributeDimensionNode ( )
    { super ( ); }

    /**
     * Constructs node with user supplied userobject data
     */
    public DPAttributeDimensionNode ( Object userobject, boolean isFolder, String toolTip )
    {
        super (userobject, isFolder, toolTip);
		// Only JLabel user objects are recoloured; any other user object displays unchanged.
		if ( userobject instanceof JLabel )
			((JLabel) userobject).setForeground(foreColor);   		
    }

    /**
     * Handles mouse clicked event.  intentionally left empty so that 'normal' behavior of jtree
     * doesn't happen when user double clicks on an element.
     * @param me MouseEvent
     */
    public void mouseClicked( MouseEvent me )
    {}
}

/*
 * Copies the name of a double-clicked outline member into the data-values panel's dimension text
 * field. Unlike the clear-combination listener, it replaces the whole field text without quotes,
 * so the field holds one dimension.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class DimensionPickListener extends MouseAdapter
{
  private final DPDataLoadDataValuesPanel owner;
  
  DimensionPickListener(DPDataLoadDataValuesPanel owner)
  {
	  this.owner = owner;
  }
  
  public void mousePressed(MouseEvent me)
{
    // Get the clicked node, for editing the tree nodes.
    int     row = owner.fileHeaderTree.getRowForLocation(me.getX(), me.getY());
    owner.fileHeaderTree.getPathForLocation(me.getX(), me.getY());

    // getRowForLocation gives -1 when the press is beside or below every row, so such presses are
    // ignored.
    if (row != -1)
    {
      if (me.getClickCount() == 2)
      {
        //Selected Dimension, paste it on the text field
        Object thisNode = owner.fileHeaderTree.getLastSelectedPathComponent();
        if (thisNode != null)
        {
          // Only outline member nodes are copied; double clicks on group or text-field nodes do
          // nothing.
          if (thisNode instanceof DPOutlineMemberNode)
          {
            JLabel selectedDim = (JLabel) ((DPOutlineMemberNode) thisNode).getUserObject();
            owner.dimensionTF.setText(selectedDim.getText());
            owner.fileHeaderTree.updateUI();
          }
        }
      }
    }
  }
}

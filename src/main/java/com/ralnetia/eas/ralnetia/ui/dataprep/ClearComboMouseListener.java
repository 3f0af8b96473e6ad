/*
 * Turns mouse presses on the clear-combination tree into edits of the owning panel's text fields.
 * A single click on a text-field node makes it the paste target by storing it in the panel's
 * lastSelectedNode. A double click on an outline member node then pastes that member's quoted name
 * into that target.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ui.ptree.PTreeTextField;
import com.ralnetia.eas.ui.ptree.PTreeTextFieldNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class ClearComboMouseListener extends MouseAdapter
{
  private final DPDataLoadClearDataPanel owner;

  ClearComboMouseListener(DPDataLoadClearDataPanel owner)
  {
	  this.owner = owner;
  }

  public void mousePressed(MouseEvent me)
{
    // Get the clicked node, for editing the tree nodes.
    int     row = owner.clearComboTree.getRowForLocation(me.getX(), me.getY());
    owner.clearComboTree.getPathForLocation(me.getX(), me.getY());

    // getRowForLocation gives -1 when the press is below or beside every row, so such presses do
    // nothing.
    if (row != -1)
    {
      if (me.getClickCount() == 2)
      {
        //Selected Dimension, paste it on the text field
        Object thisNode = owner.clearComboTree.getLastSelectedPathComponent();
        if (thisNode != null)
        {
          // Only outline member nodes are pasted; a double click on a group or text-field node is
          // ignored.
          if (thisNode instanceof DPOutlineMemberNode)
          {
            JLabel selectedDim = (JLabel) ((DPOutlineMemberNode) thisNode).getUserObject();
            PTreeTextField lastSelectedTF = (PTreeTextField)owner.lastSelectedNode.getUserObject();
            // On an empty field the quoted name is inserted alone. Otherwise a comma separator
            // comes first, so picking Jan and then Feb builds "Jan" , "Feb". replaceSelection puts
            // the text over any selected text or at the caret.
            if((lastSelectedTF.getText()==null) || lastSelectedTF.getText().length() ==0)
              lastSelectedTF.replaceSelection("\""+ selectedDim.getText()+"\"");
            else
              lastSelectedTF.replaceSelection(" , "+ "\"" + selectedDim.getText() + "\"");

            owner.clearComboTree.updateUI();
          }
        }
      }
      else if(me.getClickCount() == 1)
      {//set the last selected node to be the clicked node
        Object thisNode = owner.clearComboTree.getLastSelectedPathComponent();
        // Clicks on other node types keep the previous target, so a later double click still
        // pastes into the last text field chosen.
        if (thisNode != null && thisNode instanceof PTreeTextFieldNode)
        {
          owner.lastSelectedNode = (PTreeTextFieldNode)thisNode;
        }
      }
    }
  }
}

/*
 * A tree label node whose context menu has a single item, "Create Dimension", which opens
 * DPCreateDimensionDialog.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ui.ptree.PTreeLabelNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class DPDimBuildDimensionsNode extends PTreeLabelNode
{
  public DPDimBuildDimensionsNode()
  {
    super();
  }

  public DPDimBuildDimensionsNode(Object nodeData, boolean enabled, String key)
  {
    super( nodeData, enabled, key );
  }

  public Component[] getContextMenuItems()
  {
    // The item and its listener are created only while the inherited contextMenuItems is empty, so
    // later calls return the same array. The label text is used as written, with no localization
    // step.
    if (contextMenuItems.length == 0 )
    {
      JMenuItem createDim = new JMenuItem("Create Dimension");
      createDim.addActionListener( new ActionListener()
                                    {
                                      public void actionPerformed(ActionEvent e)
                                      {
                                        DPCreateDimensionDialog.showDialog();
                                      }
                                    });
      contextMenuItems = new Component[] {createDim};
    }

    return(contextMenuItems);
  }
}

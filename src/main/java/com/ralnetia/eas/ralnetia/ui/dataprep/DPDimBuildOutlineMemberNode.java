/*
 * A tree node labelled with one dimension's name that carries that dimension's OutlineUpdateInfo.
 * Its context menu opens a dialog on those settings. DPDimBuildUtil.addDimensionsFromList creates
 * one of these nodes for each listed dimension.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.OutlineUpdateInfo;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.plaf.ColorUIResource;

public class DPDimBuildOutlineMemberNode extends PTreeLabelNode
{
    private static Color foreColor = new ColorUIResource(0,128,0);
    private DPAssociatedObject associatedObject = null;
    private OutlineUpdateInfo outlineUpdateInfoObj = null;
    private JMenuItem viewSettings = null;

    /**
     * Constructor.
     */
    public DPDimBuildOutlineMemberNode()
    {
    }

    /**
     * The label object, check-box flag and name go to the superclass. Only the update info is kept
     * on this node.
     */
    public DPDimBuildOutlineMemberNode(Object object,
                                           boolean checkBox, String name, DPAssociatedObject associatedObject,
                                           OutlineUpdateInfo outlineUpdateInfoObj)
    {
        super(object, checkBox, name);
        this.outlineUpdateInfoObj = outlineUpdateInfoObj;
    }

    public OutlineUpdateInfo getOutlineUpdateInfoObject()
    {
        return outlineUpdateInfoObj;
    }

    /**
     * The inherited contextMenuItems array is empty until the first call. That call builds the
     * single "View Properties" item, and later calls return the same array. The item opens
     * DPViewDimSettingsDialog on this node's update info.
     */
    public Component[] getContextMenuItems()
    {
        if (contextMenuItems.length == 0)
        {
            viewSettings = new JMenuItem("View Properties");
            viewSettings.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    DPViewDimSettingsDialog.showDialog(outlineUpdateInfoObj);
                }
            });
            contextMenuItems = new Component[]
                               {
                               viewSettings};

        }
        return contextMenuItems;
    }


}

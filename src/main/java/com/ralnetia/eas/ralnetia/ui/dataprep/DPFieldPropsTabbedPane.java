package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.DefaultSingleSelectionModel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Field Properties tabbed pane
 */

public class DPFieldPropsTabbedPane extends JTabbedPane
{
    /**
     * Bundle owned by the dialog and used only for the tab titles.
     */
    private ResourceBundle      resources   = null;

    /**
     * The DPFieldPropsTabbedPane class constructor
     *
     * @param associatedObject DPAssociatedObject
     * @param dpTable DPTable
     * @param copyFieldAttributeInfoList LinkedList
     * @param copyHdrFieldAttributeInfoList LinkedList
     * @param resources ResourceBundle
     */
    public DPFieldPropsTabbedPane(final DPAssociatedObject associatedObject, DPTable dpTable,
        final LinkedList copyFieldAttributeInfoList, final LinkedList copyHdrFieldAttributeInfoList,
        ResourceBundle resources)
    {
        this.resources = resources;
        initialize(associatedObject, dpTable, copyFieldAttributeInfoList,
            copyHdrFieldAttributeInfoList);
    }

    /**
     * The tab order is fixed: DPFieldPropsDialog reaches the panels by the indexes 0, 1 and 2 and
     * casts them to these types.
     */
    private boolean initialize(final DPAssociatedObject associatedObject, DPTable dpTable,
        final LinkedList copyFieldAttributeInfoList, final LinkedList copyHdrFieldAttributeInfoList)
    {
        // add the tabs
        addTab(ResourceUtilities.getStringSafely(resources, "GlobalProperties"),
            new DPFieldPropsGlobalSettingsPanel(associatedObject,
            dpTable, copyFieldAttributeInfoList, copyHdrFieldAttributeInfoList, false));
        addTab(ResourceUtilities.getStringSafely(resources, "DataLoadProperties"),
            new DPFieldPropsDataLoadPanel(associatedObject,
            dpTable, copyFieldAttributeInfoList, copyHdrFieldAttributeInfoList, false));
        addTab(ResourceUtilities.getStringSafely(resources, "DimensionBuildProperties"),
            new DPFieldPropsDimBuildPanel(associatedObject,
            dpTable, copyFieldAttributeInfoList, copyHdrFieldAttributeInfoList, false));

        // Add a change listener to track the tab the user is currently on
        getModel().addChangeListener(new ChangeListener()
        {
            // Fired by the selection model whenever the user switches tabs.
            public void stateChanged(ChangeEvent event)
            {
                // get the selected tab index
                int index = ( (DefaultSingleSelectionModel)event.getSource()).
                    getSelectedIndex();

                // Refreshing a panel when it is selected shows edits made on another tab to the
                // same shared copy lists.
                handleTabChanged(index);
            }
        } // end anonymous class definition
        );

        return true;
    }

    /**
     * Refreshes the panel on the newly selected tab
     *
     * @param index int
     */
    private void handleTabChanged(int index)
    {
        // get the selected tab object and call refresh to ensure the info is current
        switch (index)
        {
            // An index outside 0 to 2 matches no case and only triggers a repaint.
            case 0: // global settings tab
            DPFieldPropsGlobalSettingsPanel global = (DPFieldPropsGlobalSettingsPanel)getComponentAt(index);

                global.refresh();
                break;

            case 1: // data load tab
                DPFieldPropsDataLoadPanel dataLoadPanel = (DPFieldPropsDataLoadPanel)getComponent(index);

                dataLoadPanel.refresh();
                break;

            case 2: // dimension build tab
                DPFieldPropsDimBuildPanel dimBuildPanel = (DPFieldPropsDimBuildPanel)getComponent(index);

                dimBuildPanel.refresh();
                break;
        }

        repaint();
    }
}

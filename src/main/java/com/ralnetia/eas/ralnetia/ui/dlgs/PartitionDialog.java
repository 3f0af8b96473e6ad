package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBox;
import com.ralnetia.eas.ralnetia.ui.windows.partition.PartitionAreaPanel;
import com.ralnetia.eas.ralnetia.ui.windows.partition.PartitionGeneralPanel;
import com.ralnetia.eas.ralnetia.ui.windows.partition.PartitionInfo;
import com.ralnetia.eas.ralnetia.ui.windows.partition.PartitionMapPanel;
import com.ralnetia.eas.ralnetia.ui.windows.partition.PartitionSourceTargetPanel;
import com.ralnetia.eas.ralnetia.ui.windows.partition.PartitionValidationPanel;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JTabbedPane;

/**
 * A dialog for editing partitions.
 */
public class PartitionDialog extends StandardDialog implements PartitionInfo
{
    /**
     * Partition
     */
    DefaultPartition partition = null;

    /**
     * Tabbed pane
     */
    JTabbedPane tab = new JTabbedPane();

    /**
     * General Panel
     */
    PartitionGeneralPanel generalPanel = null;
    
    /**
     * The Source Target Panel
     */
    PartitionSourceTargetPanel sourcePanel = null;
        
    /**
     * Area panel
     */
    PartitionAreaPanel areaPanel = null;
    
    /**
     * Map panel
     */
    PartitionMapPanel mapPanel = null;

    /** 
     * Validate Panel
     */
    PartitionValidationPanel validatePanel = null;
    
    /** 
     * Store the partstring 
     */
    String partString = null;
    
    /**
     * validate button
     */
    protected JButton validateBtn = new JButton("validate");
    
    /**
     * Creates the dialog for a new partition.
     */
    private PartitionDialog(Database db)
    {
        // The db argument is not used; the partition stays null until getPartition builds a fresh
        // one.
        super((Frame) null, "Title", true);
        init();
    }

    /**
     * Creates the dialog for an existing partition.
     */
    private PartitionDialog(DefaultPartition partition)
    {
        super((Frame) null, "Title", true);
        this.partition = partition;
        init();
    }

    /**
     * Initialize the dialog.
     */
    void init()
    {
        // Replaces the inherited button panel so that Validate comes first. This must happen
        // before the buttons are added to the content pane.
        buttons = new ButtonPanel(new JButton[] { validateBtn, okBtn, cancelBtn, helpBtn });
        // Validate is left out of localization, so its label stays as set here.
        LocalizeUtils.localizeWindow(resources, this, new Component[] {validateBtn});
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        getContentPane().setBackground(tab.getBackground());
        Component[] components = { tab, buttons };
        DialogUtils.addComponentsToContainer(getContentPane(), components);
        
        // add an action listener for the validate button
        validateBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent) 
            {
                // The panels are created below this listener, but the listener runs only after
                // init finishes, so validatePanel is set by then. Any nonzero result switches to
                // the validation tab.
                if (validatePanel.validatePartition(true) != 0)
                    tab.setSelectedComponent(validatePanel);
            }
        });

        // create panels and add them to the tabbed pane
        generalPanel = new PartitionGeneralPanel(this, partition);
        sourcePanel = new PartitionSourceTargetPanel(this, partition);
        areaPanel = new PartitionAreaPanel(this, partition);
        mapPanel = new PartitionMapPanel(this, partition);
        validatePanel = new PartitionValidationPanel(this);
        
        // The general panel shares the target server combo from the connection panel, so
        // sourcePanel must be built first.
        generalPanel.setServerCombo(sourcePanel.getTargetServerCombo());

        tab.add(getString("Type"), generalPanel);
        tab.add(getString("Connection"), sourcePanel);
        tab.add(getString("Areas"), areaPanel);
        tab.add(getString("Mappings"), mapPanel);
        tab.add(getString("validation"), validatePanel);
        
        // The tooltip indexes must follow the order the tabs were added in.
        tab.setToolTipTextAt(0, getString("Type_Tip"));
        tab.setToolTipTextAt(1, getString("Connection_Tip"));
        tab.setToolTipTextAt(2, getString("Areas_Tip"));
        tab.setToolTipTextAt(3, getString("Map_Tip"));
        tab.setToolTipTextAt(4, getString("Validation_Tip"));
            
        setSize(600, 500);
    }

    /**
     * Get the partition being created/edited. this takes information from the
     * various panels and combines them into a copy of the partition.
     * 
     * @return The partition, or null if a panel's information is invalid
     */
    public DefaultPartition getPartition()
    {
        DefaultPartition part = null;

        // clone the partition
        if (partition == null)
            part = new DefaultPartition();
        else
            try
            {
                part = (DefaultPartition)partition.clone();
            }
            catch (Exception ex)
            {
                // If cloning fails, the dialog stays open with no tab switch.
                return null;
            }

        // get partition to obtain info from user
        if (!generalPanel.getInfo(part, true))
        {
            tab.setSelectedComponent(generalPanel);
            return null;
        }
        if (!sourcePanel.getInfo(part, true))
        {
            tab.setSelectedComponent(sourcePanel);
            return null;
        }
        if (!areaPanel.getInfo(part, true))
        {
            tab.setSelectedComponent(areaPanel);
            return null;
        }
        if (!mapPanel.getInfo(part, true))
        {
            tab.setSelectedComponent(mapPanel);
            return null;
        }

        // return the created partition
        return part;
    }

    /**
     * Handle ok.
     */
    public void handleOk()
    {
        //get Partition
        DefaultPartition partition = this.getPartition();
        
        // Null means a panel rejected its input and its tab is already selected.
        if (partition == null)
            return;
        
        // validate the partition; 2 means an error was found
        if (validatePanel.validatePartition(false) == 2)
        {
            // Only result 2 blocks OK; other nonzero results let the partition be saved.
            tab.setSelectedComponent(validatePanel);
            return;
        }

        // store the partstring
        partString = partition.getCreateString();

        // partString is set before the dialog closes, so getPartitionCreateString can return it
        // once doModal succeeds.
        super.handleOk();
    }

    /**
     * Get a string.
     */
     private String getString(String name)
     {
        return ResourceUtilities.getStringSafely(resources, name);
     }
    
    /**
     * Show this dialog before creating a partition.
     * 
     * @return String containing partition
     */
    public static String getPartitionCreateString(Database db)
    {
        // create partition dialog
        PartitionDialog pd = new PartitionDialog(db);

        // allow user to define source and target
        // definitions and connection info
        if (pd.doModal(false))
        {
            // return partition createString
            return pd.partString;
        }

        // cancelled
        return null;
    }
    
    /**
     * Show this dialog using an existing partition.
     * 
     * @return String containing partition
     */
    public static String getPartitionCreateString(DefaultPartition part)
    {
        // create partition dialog
        PartitionDialog pd = new PartitionDialog(part);

        // allow user to define source and target
        // definitions and connection info
        if (pd.doModal(false))
           return pd.partString;

        // cancelled
        return null;
    }

    public Database getSourceDatabase()
    {
        return this.sourcePanel.getSourceDatabase();
    }

    public Database getTargetDatabase()
    {
        return this.sourcePanel.getTargetDatabase();
    }

    public String getMsgTitle()
    {
        return this.getTitle();
    }

    public boolean isNew()
    {
        return true;
    }
    
    public void validated()
    {
    }

    public ServerComboBox getTargetServerCombo()
    {
        return sourcePanel.getTargetServerCombo();
    }
}

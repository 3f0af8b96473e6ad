package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.client.intf.COptionDialogComponent;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * VOptionsPanel manages the application's options, and provides the
 * generic interface between COptions and the application's options.
 */
public class VOptionsPanel extends JPanel implements COptionDialogComponent
{
    private static final String TITLE_KEY = "OutlineViewer";
    private static final String VIEW_TREE_KEY = "ViewInTree";
    private static final String TOOLTIP_KEY = "OutlineViewer_Tooltip";

    private JTable table = new JTable();
    ViewerOptions viewOptions = null;
    private ViewerOptions viewCurrentOptions = null;
    /**
     * Each row is one painting option; column 0 is its visibility flag and column 1 its colour,
     * both edited in place on viewOptions.
     */
    private TableModel dataModel = new AbstractTableModel()
    {
      /**
       * return the number of cols in the table
       */
      public int getColumnCount()
      {
        // name, colour
        return 2;
      }

      /**
       * return the number of rows in the table
       */
      public int getRowCount()
      {
        // Reads viewOptions each time, so replacing it on reset or default changes the rows shown.
        return viewOptions.getAllPaintingOptions().length;
      }

      /**
       * returns the data at a particular row/col location
       */
      public Object getValueAt(int row, int col)
      {
        // Returns the whole option for both columns; the renderer and editor pick the part they
        // need.
        return viewOptions.getAllPaintingOptions()[row];
      }
      /**
       * get the class of the given column.
       */
      public Class getColumnClass(int col)
      {
        // Uses row 0, so this fails on an empty option list.
        return getValueAt(0, col).getClass();
      }

      /**
       * returns true if the given cell is editable.
       */
      public boolean isCellEditable(int row, int col)
      {
        return true;
      }

      /**
       * this controls setting of values. person changes value.
       */
      public void setValueAt(Object value, int row, int col)
      {
        // Values of any other type are ignored, leaving the option unchanged.
        if (col == 0)
        {
          if (value instanceof Boolean)
            viewOptions.getAllPaintingOptions()[row].
            setViewable( ( (Boolean) value).booleanValue());
        }
        else if (col == 1)
        {
          if (value instanceof ColorOption)
            viewOptions.getAllPaintingOptions()[row].setColor(
                ( (ColorOption) value).getColor());
        }
      }
    };




    public VOptionsPanel()
    {
        init();
    }

    private void init()
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        JScrollPane scrollPane = new JScrollPane();
        String str = ResourceUtilities.getStringSafely(OutlineUtilities.getResourceBundle(), VIEW_TREE_KEY);
        scrollPane.setBorder(new TitledBorder(str));
        JPanel viewerParentPanel = new JPanel();
        viewerParentPanel.setLayout(new BoxLayout(viewerParentPanel, BoxLayout.Y_AXIS));

        viewerParentPanel.add(table);

        Dimension dim = new JCheckBox().getPreferredSize();
          // Size computed but never applied to any component.
          dim.setSize(dim.getWidth()*2,dim.getHeight()*8);
          scrollPane.getViewport().add(viewerParentPanel);
        add(scrollPane);
        // Works on a clone so edits do not touch the shared defaults until applied.
        viewOptions = (ViewerOptions)OutlineUtilities.
          getDefaultViewerOptions().clone();
        // Snapshot kept for reset; replaced only when options are applied.
        viewCurrentOptions = new ViewerOptions(viewOptions);

        initTable();
    }

    /**
     * responsible for populating the parent dialog with this panel,
     * and registering the panel as an OptionsPanel
     */
   public static void populateOptionPanel(JTabbedPane tabbedPane)
    {
        JComponent pane = new VOptionsPanel();

        tabbedPane.addTab(ResourceUtilities.getStringSafely(OutlineUtilities.getResourceBundle(), TITLE_KEY), pane);
        pane.setToolTipText(ResourceUtilities.getStringSafely(OutlineUtilities.getResourceBundle(), TOOLTIP_KEY));
    }

    /**
     * this gets called when a user applies the options.
     * saves the options as the defaults and remembers them for reset.
     */
    public boolean handleApply()
    {
        // Saves the working copy, then takes a new snapshot so reset returns to what was just
        // applied.
        OutlineUtilities.saveDefaultViewerOptions(viewOptions);
        viewCurrentOptions = new ViewerOptions(viewOptions);
        return true;
    }

    /**
     * this gets called when a user selects the close button
     */
    public boolean handleClose()
    {
        return true;
    }

    /**
     * this gets called when a user selects the reset button.
     */
    public boolean handleReset()
    {
        // Copies the snapshot so later edits do not change it.
        viewOptions = new ViewerOptions(viewCurrentOptions);
        updateUI();
        return true;
    }

    /**
     * this gets called when a user selects the defaults button.
     * update the defaults.
     */
    public boolean handleDefault()
    {
        // A fresh ViewerOptions holds the built-in defaults, not the saved ones.
        viewOptions = new ViewerOptions();
        updateUI();
        return true;
    }

    /**
     * this is a check by the dialog to see if it can restore options to
     * their original state.  This value must match the app's version of
     * getRestoreDefaults.
     */
    public boolean getRestoreDefaults()
    {
        return true;
    }

    /**
     * returns the help ref tag of this item.  if null,
     * no help is available.
     */
    public Object getHelpReference()
    {
        return null;
    }


   private void initTable()
    {
        table.setModel(dataModel);
        TableColumnModel columnModel = table.getColumnModel();
        VOptionsTableRenderer renderer = new VOptionsTableRenderer();
        for (int colnum = 0; colnum < columnModel.getColumnCount(); colnum++)
        {
          columnModel.getColumn(colnum).setCellRenderer(renderer);
        }

        // set cell editors for columns
        columnModel.getColumn(0).setCellEditor(
            new VOptionsTableEditor(new JCheckBox()));
        columnModel.getColumn(1).setCellEditor(
            new VOptionsTableEditor(new JComboBox()));

        // Fixes the colour column at 96 pixels; preferred width 8*12 is also 96.
        TableColumn col = columnModel.getColumn(1);
        if (col != null)
        {
          col.setMaxWidth(96);
          col.setMinWidth(96);
          col.setPreferredWidth(8*12);
          col.setResizable(false);
          col.setWidth(96);
        }

    }

    /************************************************************************
     *	Overloaded toString.
     ************************************************************************/
    public String toString()
    {
        return ResourceUtilities.getStringSafely(OutlineUtilities.getResourceBundle(), TITLE_KEY);
    }
}

package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.ralnetia.api.dataprep.OutlineUpdateInfo;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.ptable.PTable;
import com.ralnetia.eas.ui.ptable.PTableAdapter;
import com.ralnetia.eas.ui.ptable.PTableComboBoxEditor;
import com.ralnetia.eas.ui.ptable.PTableEditRowRenderer;
import com.ralnetia.eas.ui.ptable.PTableEvent;
import com.ralnetia.eas.ui.ptable.PTableSorter;
import com.ralnetia.eas.ui.ptable.PTableTextFieldEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

/**
 * The Attribute Dimensions Panel of the Dimension Properties popup.
 *
 */
public class DPDimPropsAttributeDimsPanel extends JPanel
{

    private OutlineUpdateInfo      outlineUpdateInfoObject = null;
    private ResourceBundle         resources               = null;
    private JButton                newButton               = new JButton("new");
    private JButton                deleteButton            = new JButton("delete");
    private JPanel                 attributeDimPanel       = new JPanel();
    private PTable                 attributeDimTable       = new PTable();
    private PTableSorter           attributeDimModel       = null;
    private DPAssociatedObject     associatedObject        = null;

    // HelpReference Key
    private static final String    HELPREFERENCE_KEY       = "HelpReference";

    // Button-panel containing buttons
    private DPButtonPanel          dpButtonPanel           = new DPButtonPanel(false,
                                                               false);

    //Store the stuff we read
    private ArrayList attributeDataList = new ArrayList();

    //Store the objects we need to delete
    private ArrayList attributeDeletedList = new ArrayList();


    /**
     * Constructor of the class.
     *
     */
    public DPDimPropsAttributeDimsPanel(OutlineUpdateInfo outlineUpdateInfoObject, DPAssociatedObject associatedObject)
    {
        this.outlineUpdateInfoObject = outlineUpdateInfoObject;
        this.associatedObject = associatedObject;
        initialize();
    }

    /**
     * Method which initializes the Attribute-Dimension-Panel.
     *
     */
    private boolean initialize()
    {

        resources = ResourceUtilities.getBundle(this.getClass(),
                                                Locale.getDefault());

        // Set the layout of Attribute-Panel
        attributeDimPanel.setBorder(BorderFactory.createTitledBorder(
                                            BorderFactory.createLineBorder(Color.blue),
                                            getStringFromResources("AssociatedAttributeDimensions")));
        attributeDimPanel.setLayout(new BorderLayout());

        // Attribute-Dimension table related settings
        attributeDimTable.setShowHorizontalLines(true);
        attributeDimTable.setShowVerticalLines(true);
        attributeDimModel = new PTableSorter(attributeDimTable.getModel());

        // set the sorter model
        attributeDimTable.setModel(attributeDimModel);

        // add columns to table
        attributeDimModel.setColumnIdentifiers(new String[]
                                               {
                                               getStringFromResources("Name"),
                                               getStringFromResources("Type")
                                               });

        // setting the flag for editable
        attributeDimModel.setEditable(true);

        // Adds a blank row.
        attributeDimModel.setNumRows(0);
        attributeDimModel.addRow(new Object[] {});
        attributeDimTable.getTableHeader().setReorderingAllowed(false);

        // Setting up the table cells to be editable only for Attribute-Dimensions
        TableColumn nameColumn = attributeDimTable.getColumn(attributeDimTable.getColumnName(0));
        CTextField nameTextBox = new CTextField();
        nameColumn.setCellEditor(new PTableTextFieldEditor(nameTextBox));
        nameColumn.setCellRenderer(new PTableEditRowRenderer());

        // Setting up the table cells to be editable only for Attribute-Dimensions
        TableColumn typeColumn = attributeDimTable.getColumn(attributeDimTable.getColumnName(1));
        JComboBox typeComboBox = new JComboBox();

        typeComboBox.addItem(getStringFromResources("Text"));
        typeComboBox.addItem(getStringFromResources("Numeric"));
        typeComboBox.addItem(getStringFromResources("Boolean"));
        typeComboBox.addItem(getStringFromResources("Date"));

        typeColumn.setCellRenderer(new PTableEditRowRenderer());
        typeColumn.setCellEditor(new PTableComboBoxEditor(typeComboBox));

        // Add the scroll-pane to the attribute-panel
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.setOpaque(true);
        scrollPane.getViewport().add(attributeDimTable, null);
        attributeDimPanel.add(scrollPane, BorderLayout.CENTER);

        // Add the Attribute Panel which contains table and button
        this.setLayout(new BorderLayout());
        this.add(attributeDimPanel, BorderLayout.CENTER);
        JPanel panel = new JPanel();
        panel.add(this.newButton);
        panel.add(this.deleteButton);
        panel.add(this.dpButtonPanel);
        this.add(panel,BorderLayout.SOUTH);

        // Set handlers for all the listeners
        this.dpButtonPanel.getHelpButton().setDefaultURL(resources,
                                                         DPDimPropsAttributeDimsPanel.HELPREFERENCE_KEY);
        this.installListeners();
        this.localizePanel();
        this.loadData();
        return true;
    }

    /**
     * This method gets the given 'key' value from the resource bundle.
     * @param key String
     * @return String
     */
    private String getStringFromResources(String key)
    {
        return ResourceUtilities.getStringSafely(resources, key);
    }

    public void handleOkButton()
    {
        this.saveData();
    }

    /**
     * Populate the data in the Attribute-Dimension table
     */
    private boolean loadData()
    {
        ArrayList localList = this.associatedObject.getRulesObject().
                              getGlobalInfoObject().getDimBuildSettingsObject().
                              getOutlineUpdateInfoList();

        // Clear all records from the Attribute Tab
        for(int i=0;i<this.attributeDimModel.getRowCount();i++)
        {
          this.attributeDimModel.removeRow(i);
        }

        for(int i=0;i<localList.size();i++)
        {
          OutlineUpdateInfo info = (OutlineUpdateInfo)(localList.get(i));

          // More robust checks
          if(info.getDimName() == null || info.getDimName().length() == 0)
          continue;
          if(info.getBaseDimName() == null || info.getBaseDimName().length() == 0)
          continue;

          // Only attribute dimensions whose base dimension is the dimension being edited are shown
          // in this panel.
          if(this.outlineUpdateInfoObject.getDimName().equals(info.getBaseDimName()))
          {
            //OK we need to add this to the set
            attributeDimModel.addRow(new Object[] {info.getDimName(),""});

            int currRow = attributeDimModel.getRowCount()-1;

            // The type codes map to labels as 8 Numeric, 9 Boolean, 10 Text and 11 Date, the
            // reverse of getTypeFromString; any other code leaves the Type cell empty.
            switch(info.getAttrDimTypeOption())
            {
              case 8: // numeric
                attributeDimModel.setValueAt("Numeric",currRow,1);
                break;
              case 9: // boolean
                attributeDimModel.setValueAt("Boolean",currRow,1);
                break;
              case 10: // text
                attributeDimModel.setValueAt("Text",currRow,1);
                break;
              case 11: // date
                attributeDimModel.setValueAt("Date",currRow,1);
                break;
            }

            this.attributeDataList.add(new AttributeData(info.getDimName(),
              info.getAttrDimTypeOption(), info));
          }

        }

        // Cleanup
        // Adds a blank row.
        attributeDimModel.addRow(new Object[] {});

        return true;
    }

    private boolean saveData()
    {

      // Post any changes in the Attribute Dimension tab
      int selections[] = this.attributeDimTable.getSelectedRows();
      // Posting the pending edit first means a name typed in the last row but not yet committed
      // with New or Enter is still saved on OK.
      PTableEvent attrDimEvent = new PTableEvent(this,
          PTableEvent.ENTER_PRESSED, selections);
      this.attributeDimTable.editingStopped(null);
      this.setAttributeDimTableAction(attrDimEvent);

      ArrayList localList = this.associatedObject.getRulesObject().
          getGlobalInfoObject().getDimBuildSettingsObject().
          getOutlineUpdateInfoList();

      //Process the deleted items
      for(int i=0;i<this.attributeDeletedList.size();i++)
      {
        AttributeData data = (AttributeData)(this.attributeDeletedList.get(i));
        if(data != null && data.getOriginalObject() != null)
        {
          localList.remove(data.getOriginalObject());
        }
      }

      //Process the rest of the elements
      for(int i=0;i<this.attributeDataList.size();i++)
      {
        AttributeData data = (AttributeData)(this.attributeDataList.get(i));

        if(data != null)
        {
          // An existing entry is not copied; unless it is already in the outline, the same
          // OutlineUpdateInfo in the shared list takes the chosen type and is flagged as added and
          // not in the outline.
          if(data.getOriginalObject() != null) //It was an old entry
          {
            if(localList.contains(data.getOriginalObject()))
            {
              for(int j=0;j<localList.size();j++)
              {

                OutlineUpdateInfo info = (OutlineUpdateInfo)(localList.get(j));
                // Identity comparison is used so that only the exact object loaded earlier is
                // flagged, not an equal-looking entry.
                if(info == data.getOriginalObject())
                {
                  if(!info.getInOutline())
                  {
                    info.setAttrDimTypeOption((short)(data.getType()));
                    info.setAdded(true);
                    info.setInOutline(false);
                  }
                  break;
                }
              }
            }
            continue;
          }

          //If we have reached here it means we have to create a new
          //entry in the List

          OutlineUpdateInfo info = new OutlineUpdateInfo();
          info.setDimName(data.getName());
          // A new entry is built as an attribute dimension of the edited base dimension, with its
          // type code taken from the Type column.
          info.setDimTypeOption((short)(6)); // attribute dimension
          info.setStorageOption((short)(5));
          info.setBaseDimName(this.outlineUpdateInfoObject.getDimName());
          info.setAttrDimTypeOption((short)(data.getType()));
          info.setAdded(true);
          info.setInOutline(false);

          // The new entry goes straight into the rules object's shared list, so the change is
          // visible to the rest of the dimension build settings.
          localList.add(info);
        }
      }

      return true;
    }
    /**
     * Method which localizes the Attribute-Dimension Panel to the
     * Console locale.
     * @return boolean
     */
    public boolean localizePanel()
    {
        try
        {
            LocalizeUtils.localizeWindow(resources,
                                         this,
                                         new Component[]
                                         {
                                         this.newButton,
                                         this.deleteButton
                                         });

        }
        catch (Exception e)
        {
            // On failure the bundle is cleared, so later lookups through getStringFromResources
            // use a null bundle.
            e.printStackTrace();
            resources = null;
            return false;
        }
        return true;
    }

    /**
     * Method which has listeners bound to 'New' and 'Delete' buttons.
     * @return boolean
     */
    private boolean installListeners()
    {

        // Listener for the 'New' button for adding new Attribute dimension entry
        newButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent ae)
          {
            int selections[] = attributeDimTable.getSelectedRows();
            PTableEvent pe = new PTableEvent(this, PTableEvent.ENTER_PRESSED,
                                             selections);
            // Stopping the edit commits the value still in the editor before the last row is read.
            attributeDimTable.editingStopped(new ChangeEvent(attributeDimTable));
            setAttributeDimTableAction(pe);
          }
        });

        // Listener for the 'Delete' button for deleting Attribute dimension entry
        deleteButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent ae)
          {
            int selections[] = attributeDimTable.getSelectedRows();
            PTableEvent pe = new PTableEvent(this, PTableEvent.DELETE_PRESSED,
                                             selections);
            attributeDimTable.editingStopped(new ChangeEvent(attributeDimTable));
            deleteAttributeDimTableAction(pe);
          }
        });

        //
        // Add specific Table Event listener to the Attribute-Dimension table
        // in order to execute actions on table deletion 'Enter' key hit on the
        // table.
        //
        attributeDimTable.addTableListener(new PTableAdapter()
        {
          public void enterPressed(PTableEvent pse)
          {
            setAttributeDimTableAction(pse);
          }

          public void deletePressed(PTableEvent pse)
          {
            deleteAttributeDimTableAction(pse);
          }
        });

        return true;

    }

    /*--------------------------------------------------------------------------
    / Name: setAttributeDimTableAction (PTableEvent pse)
    /
    / Result :  Create a new row for the table by stopping any current edits and
    /           placing focus directly in the name cell of the last row.
    /
    */
    private void setAttributeDimTableAction(PTableEvent pse)
    {
        WaitCursor w = new WaitCursor(this);
        // A null result (blank row, missing name or type, or a name that already exists in the outline)
        // leaves the table unchanged, so the blank row stays available for input.
        AttributeData ad = this.createNewDataObject();

        if(ad == null)
        {
            w.reset();
            return;
        }

        this.attributeDataList.add(ad); //Add the object to list
        // Appending a row after the accepted entry keeps the last row blank for the next entry.
        attributeDimModel.addRow(new Object[]{});
        attributeDimTable.editingCanceled(new ChangeEvent(attributeDimTable));
        w.reset();

        // New added row gets the  focus...
        if (attributeDimTable.getRowCount() != 0)
        {
            attributeDimTable.requestFocus();
            // Selecting the last row moves focus into the new blank name cell.
            attributeDimTable.changeSelection(attributeDimTable.getRowCount() -
                                              1, 0, false, false);
        }
    }

  /*--------------------------------------------------------------------------
                  / Name: deleteAttributeDimTableAction (PTableEvent pse)
                  /
                  / Result :  delete the selected row from the table
                  /
                  */
  private void deleteAttributeDimTableAction(PTableEvent pse)
  {
    Cursor cursor = getCursor();

    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    attributeDimTable.editingStopped(new ChangeEvent(attributeDimTable));

    int selectedRowCount = pse.getRows().length;

    if (selectedRowCount > 0)
    {
      int selectedRows[] = pse.getRows();

      // Remove from the highest index down so earlier removals don't shift later ones
      for (int j = selectedRowCount - 1; j >= 0; j--)
      {
        // The trailing blank row has no AttributeData entry, so only rows within attributeDataList
        // are moved to the deleted list.
        if(this.attributeDataList.size() > selectedRows[j])
        {
          this.attributeDeletedList.add(this.attributeDataList.remove(selectedRows[j]));
        }

        attributeDimModel.removeRow(selectedRows[j]);
      }
      attributeDimTable.editingCanceled(new ChangeEvent(attributeDimTable));
    }

    // If every row was deleted, a blank input row is added back so the user can still enter a new
    // dimension.
    if (attributeDimTable.getRowCount() == 0)
    {
      attributeDimModel.addRow(new Object[]{});
    }

    setCursor(cursor);
  }

  private AttributeData createNewDataObject()
  {
    ArrayList localList = this.associatedObject.getRulesObject().
          getGlobalInfoObject().getDimBuildSettingsObject().
          getOutlineUpdateInfoList();

    // Read the entry from the last row of the table
    int currRow = attributeDimTable.getRowCount()-1;
    // The last row is the blank input row, so this reads what the user just typed there.
    String name = (String)attributeDimModel.getValueAt(currRow, 0);
    String type = (String)attributeDimModel.getValueAt(currRow, 1);


    // A row that is entirely empty is ignored quietly, without showing an error.
    if((name == null && type == null) ||
      (name != null && name.length() ==0 && type != null && type.length() ==0 ))
    {
      return null;
    }

    if(name == null || name.length() == 0)
    {
      return null;
    }

    boolean isValid = false;

    AttributeData ret = new AttributeData();

    if(type == null)
    {
        StandardMessages.showErrorMessage(resources, "AttributeDimensionsTitle", "TypeNotGivenMessage");
        return null;
    }


    int attributeType = this.getTypeFromString(type);

    for(int i=0;i<localList.size();i++)
    {
      OutlineUpdateInfo info = (OutlineUpdateInfo)(localList.get(i));

      // More robust checks
      if(info.getDimName() == null || info.getDimName().length() == 0)
      continue;
      if(info.getBaseDimName() == null || info.getBaseDimName().length() == 0)
      continue;

      // A name that matches an existing attribute of this base dimension is treated as a change to
      // that entry, unless the entry is already in the outline.
      if(this.outlineUpdateInfoObject.getDimName().equals(info.getBaseDimName()) &&
         name.equals(info.getDimName()) ) //Possible modification case
      {
        isValid = true;

        if(info.getInOutline())
        {
          StandardMessages.showErrorMessage(resources, "AttributeDimensionsTitle", "ExistsInOutlineMessage" );
          return null;

        }

        ret.setName(name);
        ret.setType(attributeType);
        ret.setOriginalObject(info);
        // An entry deleted earlier in this session and entered again is kept on OK.
        for(int k=attributeDeletedList.size()-1;k>=0;k--)
        {
          AttributeData deleted = (AttributeData)attributeDeletedList.get(k);
          if(deleted != null && deleted.getOriginalObject() == info)
            attributeDeletedList.remove(k);
        }
        break;

      }
    }

    if(!isValid) //Add a new entity
    {
      ret.setName(name);
      ret.setType(attributeType);
      ret.setOriginalObject(null); //Notify of new addition

      return ret;

    }

    return ret;
  }


  /**
   * The type labels map to 10 Text, 8 Numeric, 9 Boolean and 11 Date; an unknown label gives 0.
   * The comparison accepts both the untranslated and the translated labels.
   */
  private int getTypeFromString( String type )
  {
    int attributeType = 0;
    if(type.equals("Text") || type.equals(getStringFromResources("Text")))
    {
      attributeType = 10;
    }

    if(type.equals("Numeric") || type.equals(getStringFromResources("Numeric")))
    {
      attributeType = 8;
    }

    if(type.equals("Boolean") || type.equals(getStringFromResources("Boolean")))
    {
      attributeType = 9;
    }

    if(type.equals("Date") || type.equals(getStringFromResources("Date")))
    {
      attributeType = 11;
    }

    return attributeType;
  }


  /**
    * Class that represents the row elements in the Attribute Table
    *
    */
   class AttributeData
   {
     String attributeDimName = "";
     int    type = 0;
     Object originalObject = null;

     /**
      * Constructor
      */
     public AttributeData()
     {
       //Empty
     }

     /**
      * Overloaded constructor
      * @param attDimName
      * @param type
      * @param original
      */
     public AttributeData(String attDimName, int type, Object original )
     {
       this.attributeDimName = attDimName;
       this.type = type;
       this.originalObject = original;
     }

     /**
      * Returns the attribute dimension name.
      * @return String
      */
     public String getName()
     {
          return this.attributeDimName;
     }
     public int getType()
     {
         return this.type;
     }
     public Object getOriginalObject()
     {
         return this.originalObject;
     }
     public void setName(String name)
     {
        this.attributeDimName = name;
     }
     public void setType( int type )
     {
       this.type = type;
     }
     public void setOriginalObject( Object original )
     {
       this.originalObject = original;
     }
   }
}

/*
 * Shows the dimension build settings held by an OutlineUpdateInfo as a read-only, two-column
 * Name/Value table inside a titled panel, with OK and Help buttons below it. The constructor
 * stores the settings object and the resource bundle, then calls initialize. initialize builds the
 * layout, points the help button at the bundle's help entry, localizes the panel and finally calls
 * loadData. loadData turns the numeric option codes and boolean flags on the settings object into
 * localized text and adds one row for each setting, so the table model must already exist when it
 * runs.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.OutlineUpdateInfo;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.OkButton;
import com.ralnetia.eas.ui.ptable.PTable;
import com.ralnetia.eas.ui.ptable.PTableSorter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

public class DPViewDimSettingsPanel extends JPanel
{

  // instance members
  private OutlineUpdateInfo outlineUpdateInfoObject = null;
  /**
   * Bundle that supplies every caption and value label in the panel; localizePanel sets it to null
   * if localization throws.
   */
  private ResourceBundle resources = null;

  private JPanel dimSettingsPanel = new JPanel();
  private PTable dimSettingsTable = new PTable();
  /**
   * Sorting wrapper around a DefaultTableModel, created in initialize; loadData adds its rows
   * through this wrapper, so it must be set before loadData runs.
   */
  private PTableSorter dimSettingsModel = null;
  private static final String HELPREFERENCE_KEY = "HelpReference";
  private OkButton okButton = new OkButton();
  private HelpButton helpButton = new HelpButton();

  ////////////////////////////////////////////////////////////
  // Constructors



  public DPViewDimSettingsPanel(OutlineUpdateInfo outlineUpdateInfoObject,
                                        boolean runSilent, ResourceBundle resources)
  {
    super();
    this.outlineUpdateInfoObject = outlineUpdateInfoObject;
    this.resources = resources;
    // Called last so that both fields are already set when the table is built and filled from
    // them.
    initialize(runSilent);
  }

  ////////////////////////////////////////////////////////////
  // instance initialization

  private boolean initialize(boolean runSilent)
  {
    boolean rc = true;
    // Populate the dimension settings panel and table
    dimSettingsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.blue),getStringFromResources("DimSettings")));
    dimSettingsTable.setShowHorizontalLines(true);
    dimSettingsTable.setShowVerticalLines(true);
    // The table displays the sorter rather than the plain model, so rows must be added through
    // dimSettingsModel to appear.
    dimSettingsModel = new PTableSorter(new DefaultTableModel());
    dimSettingsTable.setModel(dimSettingsModel);
    dimSettingsModel.setColumnIdentifiers(new String[]{getStringFromResources("Name"),
        getStringFromResources("Value")});
    dimSettingsModel.setEditable(false);
    // Starts with no rows; loadData then adds them in a fixed order.
    dimSettingsModel.setNumRows(0);
    JScrollPane scroller = new JScrollPane();
    scroller.getViewport().setBackground(Color.white);
    scroller.setOpaque(true);
    scroller.getViewport().add(dimSettingsTable, null);
    dimSettingsPanel.setLayout(new BorderLayout());
    dimSettingsPanel.add(scroller, BorderLayout.CENTER);
    setLayout(new BorderLayout());
    add(dimSettingsPanel, BorderLayout.CENTER);
    add(new ButtonPanel(new JButton[]{okButton, helpButton}),
        BorderLayout.SOUTH);
    // The help target is taken from the bundle entry named by HELPREFERENCE_KEY.
    helpButton.setDefaultURL(resources, HELPREFERENCE_KEY);
    localizePanel();
    // The rows are filled only after localization, so their labels come from the bundle as it
    // stands at that point.
    loadData();
    return rc;
  }

  private String getStringFromResources(String key)
  {
    return ResourceUtilities.getStringSafely(resources, key);
  }

  public void handleOkButton()
  {
  }

  /**
   * Reads the settings object and adds ten rows. Unlike getStringFromResources, it calls
   * resources.getString directly, so a key that is absent from the bundle throws
   * MissingResourceException.
   */
  private boolean loadData()
  {
    int dimSettingsRowCount = 0;
    boolean ignoreConflicts = false;
    boolean moveMembers = false;
    int genRefsSelected = 0;
    int levelRefsSelected = 0;
    int dimSettingsErrorCount = 0;
    // Move codes 1 and 2 both show Allow moves as true; any other value, for example 0, shows
    // false.
    if (outlineUpdateInfoObject.getAllowMoves() == 1)
    {
      moveMembers = true;
      ignoreConflicts = false;
    }
    else if (outlineUpdateInfoObject.getAllowMoves() == 2)
    {
      moveMembers = true;
      ignoreConflicts = false;
    }
    else
    {
      moveMembers = false;
      ignoreConflicts = false;
    }
    String addMembersWith = "";
    // Maps the add-member code to a build method label. Codes 1 and 7 both give the
    // generation-reference text, and codes 5 and 8 both give the level-reference text. A code
    // outside 1 to 8 leaves the value blank.
    switch (outlineUpdateInfoObject.getAddMbrOption())
    {
    case 1:
      {
        addMembersWith = resources.getString("UseGenerationReferences");
        genRefsSelected = 1;
        break;
      }
    case 2:
      {
        addMembersWith = resources.getString("AddAsSiblingOfLowestLevel");
        break;
      }
    case 3:
      {
        addMembersWith = resources.getString("AddAsChildOf");
        break;
      }
    case 4:
      {
        addMembersWith = resources.getString("AddAsSiblingOfMbrWithMatchingString");
        break;
      }
    case 5:
      {
        addMembersWith = resources.getString("UseLevelReferences");
        genRefsSelected = 1;
        levelRefsSelected = 1;
        break;
      }
    case 6:
      {
        addMembersWith = resources.getString("UserParentChildReferences");
        genRefsSelected = 1;
        levelRefsSelected = 1;
        break;
      }
    case 7:
      {
        addMembersWith = resources.getString("UseGenerationReferences");
        levelRefsSelected = 1;
        genRefsSelected = 1;
        break;
      }
    case 8:
      {
        addMembersWith = resources.getString("UseLevelReferences");
        levelRefsSelected = 1;
        genRefsSelected = 1;
        break;
      }
    }
    String sortMembers = "";
    // Sort codes 1, 2 and 3 show None, Ascending and Descending; any other code leaves the cell
    // blank.
    switch (outlineUpdateInfoObject.getSortOption())
    {
    case 1:
      {
        sortMembers = resources.getString("None");
        break;
      }
    case 2:
      {
        sortMembers = resources.getString("Ascending");
        break;
      }
    case 3:
      {
        sortMembers = resources.getString("Descending");
        break;
      }
    }
    String dimBuildType = "";
    // Only update code 3 shows the member-update label; every other code, including 0, shows
    // Merge.
    if (outlineUpdateInfoObject.getUpdateDimOption() == 3)
    {
      dimBuildType = resources.getString("MemberUpdate");
    }
    else
    {
      dimBuildType = resources.getString("Merge");
    }
    // Each flag row shows the text true or false, and the order of these calls is the order of the
    // rows on screen.
    dimSettingsModel.addRow(new Object[]{resources.getString("IgnoreConflicts"),
                                    (new Boolean(ignoreConflicts)).toString()});
    dimSettingsModel.addRow(new Object[]{resources.getString("AllowMoves"),
                                    (new Boolean(moveMembers)).toString()});
    dimSettingsModel.addRow(new Object[]{resources.getString("AllowPropertyChanges"),
                                    (new Boolean(outlineUpdateInfoObject.getAllowAttrChanges())).toString()});
    dimSettingsModel.addRow(new Object[]{resources.getString("AllowFormulaChanges"),
                                    (new Boolean(outlineUpdateInfoObject.getAllowFormulaChanges())).toString()});
    dimSettingsModel.addRow(new Object[]{resources.getString("DoNotShare"),
                                    (new Boolean(outlineUpdateInfoObject.getDoNotShare())).toString()});
    dimSettingsModel.addRow(new Object[]{resources.getString("AllowAssociationChanges"),
                                    (new Boolean(outlineUpdateInfoObject.getAllowAssociationChanges())).toString()});
    dimSettingsModel.addRow(new Object[]{resources.getString("DoNotCreateMbrs"),
                                    (new Boolean(outlineUpdateInfoObject.getDoNotCreateAttrMembers())).toString()});
    dimSettingsModel.addRow(new Object[]{resources.getString("BuildMethod"),
                                    addMembersWith});
    dimSettingsModel.addRow(new Object[]{resources.getString("MemberSorting"),
                                    sortMembers});
    dimSettingsModel.addRow(new Object[]{resources.getString("MemberUpdate"),
                                    dimBuildType});
    // Refreshes the table's look after the rows have been added.
    dimSettingsTable.updateUI();
    return true;
  }

  ////////////////////////////////////////////////////////////
  // misc

  public boolean localizePanel()
  {
    // Localizes this panel's components from the bundle. On any exception it prints the stack
    // trace, clears the bundle field and returns false; otherwise it returns true.
    try
    {
      LocalizeUtils.localizeWindow(resources, this, new Component[0]);
    }

    catch (Exception x)
    {
      x.printStackTrace();
      resources = null;
      return false;
    }

    return true;
  }

}

/*
 * Decides from the selected outline paths whether attribute associations can be edited, then shows
 * either a warning card or an editor card in a CardLayout. pathsUpdated rejects the selection by
 * throwing one SettingsNotAvailableException, which is caught at its end to show the warning card.
 * When the selection passes, the panel loads the editor's data at once if visible, or later from
 * componentShown through the dataNeeded flag. In the editor, the left AttributeMemberBox holds the
 * pending value for each attribute dimension and the right AttributeMemberTree offers attribute
 * members. The assign, remove and remove-all buttons, plus a double-click in the tree, change only
 * the box, and applyTransactions later pushes those edits to the selected members.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.attrmaps;

import com.ralnetia.eas.ralnetia.defs.outline.DimensionStorageType;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAttribute;
import com.ralnetia.eas.ralnetia.defs.outline.Share;
import com.ralnetia.eas.ralnetia.ui.outline.DefaultOutlineModel;
import com.ralnetia.eas.ralnetia.ui.outline.members.SettingsPanel;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.MessagePane;
import com.ralnetia.eas.ui.UIUtilities;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 *  This is the pane shows current associations and allows
 *  the user to add and remove them from a given dimension's
 *  collection. These attributes are part of a given
 *  representation and must be handled as such. 
 *
*/
public class AssociationsPanel extends SettingsPanel implements ComponentListener
{
   /**
    * Resource keys: the labels and buttons below are created with these keys as their text, and
    * the keys are also looked up directly through getStringSafely.
    */
   private static final String   ASSOCIATED_KEY  = "AssociatedAttributes";

   private static final String   AVAILABLE_KEY   = "AvailableAttributes";

   private static final String   ASSIGN_KEY      = "AssignAssociation";
   private static final String   REMOVE_KEY      = "RemoveAssociation";
   private static final String   REMOVE_ALL_KEY  = "RemoveAllAssociations";
   private static final String   SAMPLE_KEY      = "AttributeMemberName";

   private static final String   UNAVAILABLE_WARNING_KEY   = "UnavailableWarning";

   /**
    * CardLayout card names; they must match the constraints used when the two cards are added in
    * the constructor.
    */
   private static final String   UNAVAILABLE_WARNING_CARD  = "UnavailableWarningCard";
   private static final String   AVAILABLE_CARD            = "AvailableCard";

   private static final String   ASSIGN_SPECIFIC_KEY       = "AssignSpecificText";
   private static final String   ASSIGN_GENERIC_KEY        = "AssignGenericText";
   private static final String   REMOVE_SPECIFIC_KEY       = "RemoveSpecificText";
   private static final String   REMOVE_GENERIC_KEY        = "RemoveGenericText";

   private static final String   EMPTY_SAMPLE_KEY       = "EmptySampleText";

   /**
    * True while the editor card holds data not yet loaded into the box and tree, so componentShown
    * knows whether to load it.
    */
   private boolean         dataNeeded  = true;
   private CardLayout      layout      = new CardLayout();

   private JPanel          warningPanel;
   private MessagePane     messagePanel;

   private JPanel          workPanel;
   private JButton         assignBtn;
   private JButton         removeBtn;
   private JButton         removeAllBtn;
   private JPanel          buttonPanel;

   private JPanel          sampleNamePanel;
   private JLabel          sampleNameLabel;

   private AttributeMemberTree   availableTree;
   private JLabel          availableLabel;

   private AttributeMemberBox    associatedBox;
   private JLabel          associatedLabel;

   private JPanel          upperPanel;


  /**
   * Builds both cards, localizes the fixed texts, then wires listeners; the listener fields are
   * initialized before this body runs, so they are not null here.
   */
  public AssociationsPanel()
  {
    super();
    setLayout (layout);

    warningPanel    = new JPanel();
    // The warning card's message comes from the UNAVAILABLE_WARNING_KEY resource.
    messagePanel    = new MessagePane (resources, UNAVAILABLE_WARNING_KEY, JOptionPane.INFORMATION_MESSAGE);
    warningPanel.setBorder(new EmptyBorder (30, 30, 30, 30));
    warningPanel.add      (messagePanel);

    assignBtn   = new JButton (ASSIGN_KEY);
    removeBtn   = new JButton (REMOVE_KEY);
    removeAllBtn   = new JButton (REMOVE_ALL_KEY);
    // Stacks the three buttons vertically, with 6 pixels of space above and below each.
    buttonPanel = UIUtilities.createVerticalStackPanel(
      new Component[]{assignBtn, removeBtn, removeAllBtn},
      new EmptyBorder(6,0,6,0));
    buttonPanel.setBorder(new EmptyBorder (40, 6, 40, 6));

    associatedBox   = new AttributeMemberBox();
    JScrollPane associatedScroller = new JScrollPane(associatedBox);
    associatedLabel = new JLabel (ASSOCIATED_KEY);
    JPanel associatedPanel = new JPanel();
    associatedPanel.setLayout(new BorderLayout());
    associatedPanel.add(associatedLabel, BorderLayout.NORTH);
    associatedPanel.add(associatedScroller, BorderLayout.CENTER);

    availableTree   = new AttributeMemberTree();
    JScrollPane availableScroller = new JScrollPane(availableTree);
    availableLabel  = new JLabel (AVAILABLE_KEY);
    JPanel availableTreePanel = new JPanel();
    availableTreePanel.setLayout(new BorderLayout());
    availableTreePanel.add(availableLabel, BorderLayout.NORTH);
    availableTreePanel.add(availableScroller, BorderLayout.CENTER);

    sampleNamePanel = new JPanel();

    // The border title is looked up here because a TitledBorder is not among the components passed
    // to localizeComponents.
    String sampleNameTitle = ResourceUtilities.getStringSafely(resources,SAMPLE_KEY);
    Border border = 
      new TitledBorder(
        new EtchedBorder(EtchedBorder.LOWERED),
        sampleNameTitle
      );
     

    sampleNamePanel.setBorder(border);
    // Starts with the key itself as its text; performAvailableSelection later replaces it with a
    // member name or the resource text.
    sampleNameLabel = new JLabel (EMPTY_SAMPLE_KEY);
    sampleNamePanel.add(sampleNameLabel);

    upperPanel = new JPanel();
    upperPanel.setLayout(new BoxLayout(upperPanel, BoxLayout.X_AXIS ));
    upperPanel.add(associatedPanel);
    upperPanel.add(buttonPanel);
    upperPanel.add(availableTreePanel);

    workPanel  = new JPanel();
    workPanel.setLayout(new BorderLayout());
    workPanel.add(upperPanel, BorderLayout.CENTER);
    workPanel.add(sampleNamePanel, BorderLayout.SOUTH);

    // CardLayout shows the first card added, so the warning stays visible until pathsUpdated
    // accepts a selection.
    add(warningPanel, UNAVAILABLE_WARNING_CARD);
    add(workPanel, AVAILABLE_CARD);

    // Only these five components get localized text; the sample label and border are handled
    // separately.
    Component[] components = { associatedLabel, availableLabel, assignBtn,removeBtn,removeAllBtn};

    LocalizeUtils.localizeComponents  (resources, components);
    // Listens to itself so that becoming visible can trigger a deferred data load.
    this.addComponentListener (this);

    assignBtn.addActionListener (assignAction);
    removeBtn.addActionListener (removeAction);
    removeAllBtn.addActionListener (removeAllAction);

    associatedBox.addListSelectionListener(associatedSelectionListener);

    availableTree.addTreeSelectionListener(availableSelectionListener);
    availableTree.addMouseListener(availableMouseListener);

    
  }


  /**
   *  Recalculate and update the panel data.
   *  Logically, this is only done if visible.
  */
  public void pathsUpdated()
  {
    // One exception instance serves every rejection below; throwing it skips straight to the
    // catch, which shows the warning card.
    SettingsNotAvailableException noSettingsException = 
      new SettingsNotAvailableException(this);
    // Cleared first so that a rejected selection never triggers a load when the panel is later
    // shown.
    dataNeeded = false;
    try
    {
       Member[] members = super.getPathsAsMembers();

       // Check the types and storage types for the various members to make
       // sure that we can allow modification of their properties
       Member dimension = null;
       // Both flags start true and are cleared by any member of another share type. With one SHARE
       // member and one ordinary member, allShared and allLabel both become false and the
       // selection passes.
       boolean allShared = true;
       boolean allLabel = true;

       // do not allow any changes if there are no members selected
       if (members.length == 0)
       {
         throw noSettingsException;
       }
       else
       {
         DefaultOutlineModel model = representation.getOutlineModel();

         for (int i=0;i<members.length;i++)
         {
           // Dimensions cannot be attributes
           if (members[i].isDimension())
           {
             throw noSettingsException; 
           }
           // Share and Label members cannot be modified
           if (!members[i].getShare().equals(Share.SHARE))
           {
             allShared = false; 
           }
           if (!members[i].getShare().equals(Share.LABEL))
           {
             allLabel = false;
           }

           Member dimensionMember = model.getDimensionFor(members[i]);

           // Members must be in a dimension
           if (dimensionMember == null)
           {
             throw noSettingsException;
           }
           // Members must all be from the same dimension
           if (dimension != null && dimension != dimensionMember)
           {
             throw noSettingsException;
           }
           else
           {
             dimension = dimensionMember;
           }
           if (dimension.isAttributeDimension() || dimension.isAttributeCalculationDimension())
           {
             throw noSettingsException;
           }
         }

         // Rejects only when every member is shared, or every member is a label; a mix of the two
         // passes, since both flags end false.
         if (allShared || allLabel)
         {
           throw noSettingsException;
         }

         // Only a dimension that is not dense and has member attributes reaches the editor.
         if (dimension.getDimensionStorageType().equals(DimensionStorageType.DENSE))
         {
           throw noSettingsException;
         }
         else
         {
           // the dimension is not dense, so now check to see if there are
           // associatable attribute dimensions
           MemberAttribute[] memberAttributes = dimension.getMemberAttributes();
           if (memberAttributes == null || memberAttributes.length == 0) 
           {
             throw noSettingsException; 
           }
         }

         // there are some members, and they are modifiable, so show the editor
         layout.show(this, AVAILABLE_CARD);
         // Marks the data stale; if hidden, componentShown loads it when the panel appears.
         dataNeeded = true;
         if (isVisible())
         {
           updateDisplayedData();
         }
       }
    }
    catch (SettingsNotAvailableException e)
    {
      layout.show(this, UNAVAILABLE_WARNING_CARD);
    }
  }


  /**
   *  Render the data.
  */
  private void updateDisplayedData() 
  {
    try
    {
      // The paths are read again here, because the load can run later than pathsUpdated.
      Member[] members = getPathsAsMembers();
      Member member = null;

      // The dimension comes from the first member only; pathsUpdated has already required all
      // members to share it. With no members it stays null.
      if (members.length >= 1)
      {
        member = representation.getOutlineModel().getDimensionFor(members[0]);
      }
      // Every selected member is passed as a scope, so the box can show which values the members
      // share and which are mixed.
      Member[] scopes = members;
      associatedBox.setData(representation, member, scopes);

      // The tree lists the attribute dimensions tied to the base dimension, offering members the
      // user can assign.
      Member[] dimensions = 
        representation.getOutlineModel().getAttributeDimensionsFor(
          member);
      availableTree.setData(representation, dimensions);

      // Remove All is enabled whenever the box has rows, one per attribute, whether or not a row
      // holds a value.
      removeAllBtn.setEnabled(associatedBox.getModel().getSize() != 0);

      // Reached only after a full load; if any step throws, dataNeeded stays as it was and the
      // next componentShown tries again.
      dataNeeded = false;
    }
    catch (Exception e)
    {
      // Failures are printed to standard output and the panel keeps whatever it showed before.
      e.printStackTrace (System.out);
    }
  }


  /**
   *  Required ComponentListener methods.
  */
  public void componentResized (ComponentEvent cEvt) {}
  public void componentMoved   (ComponentEvent cEvt) {}
  /**
   * Loads deferred data the moment the panel becomes visible.
   */
  public void componentShown   (ComponentEvent cEvt) { if (dataNeeded) updateDisplayedData(); }
  public void componentHidden  (ComponentEvent cEvt) {}


  /**
   * Assigns the tree's current assignable member to the box row of that member's own dimension;
   * nothing happens when no member is assignable or its dimension cannot be found.
   */
  final void performAssignAttributes()
  {
    Member sampleName = availableTree.getAssignableMember();
    if (sampleName != null)
    {
      Member dimension =  representation.getOutlineModel().getDimensionFor( sampleName );
      if (dimension != null)
      {
        associatedBox.addAssociation(dimension, sampleName);
      }
    }
  }


  /**
   * With all true every row is cleared; otherwise only the selected row. Changes stay pending in
   * the box.
   */
  final void performRemoveAttributes(boolean all)
  {
    associatedBox.removeAssociations(all );
  }


  /**
   * Enables Remove only when a row is selected, and formats the specific tooltip with the row's
   * attribute dimension name as argument {0}.
   */
  private void performAssociatedSelection()
  {
    String attrDim = associatedBox.getSelectedAttributeName();
    String tipKey = (attrDim != null) ? REMOVE_SPECIFIC_KEY : REMOVE_GENERIC_KEY;
    String tipVal = ResourceUtilities.getStringSafely (resources, tipKey);

    if (attrDim != null) tipVal = MessageFormat.format (tipVal, new Object[] {attrDim});

    removeBtn.setEnabled(attrDim != null);
    removeBtn.setToolTipText(tipVal);
  }


  /**
   * Enables Assign only when the tree offers an assignable member, and shows that member's name in
   * the sample panel.
   */
  private void performAvailableSelection()
  {
    Member assignableMember = availableTree.getAssignableMember();
    assignBtn.setEnabled(assignableMember != null);

    String tipKey = (assignableMember != null) ? ASSIGN_SPECIFIC_KEY : ASSIGN_GENERIC_KEY;
    String tipVal = ResourceUtilities.getStringSafely (resources, tipKey);

    if (assignableMember!= null)
    {
      // For the specific tooltip, {0} is the member and {1} its dimension; if the dimension is not
      // found, the specific text is used unformatted.
      Member attrDim = 
        representation.getOutlineModel().getDimensionFor(assignableMember);
      if (attrDim!= null)
      {
        tipVal = MessageFormat.format (tipVal, 
          new Object[] {assignableMember, attrDim});
      }
      sampleNameLabel.setText(assignableMember.getName());
    }
    else
    {
      sampleNameLabel.setText(
        ResourceUtilities.getStringSafely(resources,EMPTY_SAMPLE_KEY));
    }

    assignBtn.setToolTipText(tipVal);
  }


  /**
   * The three button actions differ only in what they pass to the perform methods.
   */
  private AbstractAction assignAction = new AbstractAction()
  {
    public void actionPerformed (ActionEvent aEvt)
    {
      performAssignAttributes();
    }
  };


  private AbstractAction removeAction = new AbstractAction()
  {
    public void actionPerformed (ActionEvent aEvt)
    {
      performRemoveAttributes(false);
    }
  };

  private AbstractAction removeAllAction = new AbstractAction()
  {
    public void actionPerformed (ActionEvent aEvt)
    {
      performRemoveAttributes(true);
    }
  };


  private ListSelectionListener associatedSelectionListener = new ListSelectionListener()
  {
    public void valueChanged(ListSelectionEvent evnt)
    {
      performAssociatedSelection();
    }
  };


  private TreeSelectionListener availableSelectionListener = new TreeSelectionListener()
  {
    public void valueChanged(TreeSelectionEvent evnt)
    {
      performAvailableSelection();
    }
  };

  /**
   * A double-click assigns like the Assign button; single clicks are left to the tree selection
   * listener.
   */
  private MouseAdapter availableMouseListener = new MouseAdapter()
  {
    public void mouseClicked(MouseEvent evnt)
    {
      // Only a click count of exactly 2 assigns, so a triple click does nothing here.
      if (evnt.getClickCount() == 2)
      {
       performAssignAttributes();
      }
    }
  };


  /**
   * Pending edits live only in the box, so this panel reports whatever the box reports.
   */
  public boolean hasTransactions() { return  associatedBox.hasTransactions(); }

  /**
   * Reads the current paths at apply time and returns the box's result, false if any assignment
   * failed.
   */
  public boolean applyTransactions()
  {
    Member[] members =getPathsAsMembers();

    return associatedBox.applyTransactions(representation, members);
  }
}

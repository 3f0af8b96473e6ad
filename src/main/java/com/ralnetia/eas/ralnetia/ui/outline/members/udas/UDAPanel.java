/*
 * Settings card for viewing and editing the UDAs of the selected outline members. pathsUpdated
 * picks the card the panel shows: a warning card for an empty, non-homogeneous, all-shared or
 * attribute selection, or else the work panel with the assigned list on the left and the global
 * list plus create field on the right. Edits made through the action classes do not go to the
 * server; each becomes a UDATransaction queued in transactions, which applyTransactions sends in
 * order and pathsUpdated discards. List data loads lazily, on a selection change if the panel is
 * visible, otherwise when it is next shown.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.udas;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.Share;
import com.ralnetia.eas.ralnetia.ui.outline.DefaultOutlineModel;
import com.ralnetia.eas.ralnetia.ui.outline.members.SettingsPanel;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.MessagePane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UDAPanel extends SettingsPanel implements ComponentListener
{
   // keys to localized strings and card names
   private static final String GLOBAL_WARNING_KEY   = "UDARetrievalWarning";
   private static final String GLOBAL_WARNING_CARD  = "GlobalWarningCard";
   private static final String GLOBAL_LIST_CARD     = "GlobalListCard";

   private static final String MIXED_WARNING_KEY  = "MixedGenerationsWarning";
   private static final String MIXED_WARNING_CARD = "MixedGenerationsCard";

   private static final String NOMEMBERS_WARNING_KEY  = "NoMembersWarning";
   private static final String NOMEMBERS_WARNING_CARD = "NoMembersCard";

   private static final String SHARED_WARNING_KEY  = "SharedMemberWarning";
   private static final String SHARED_WARNING_CARD = "SharedMemberCard";

   private static final String ATTRIBUTE_WARNING_KEY  = "AttributeMembersWarning";
   private static final String ATTRIBUTE_WARNING_CARD = "AttributeMembersCard";

   private static final String ASSIGNED_KEY   = "AssignedUDAS";
   private static final String DELETE_KEY     = "Delete";
   private static final String ASSIGNALL_KEY  = "AssignAll";
   private static final String GLOBAL_KEY     = "GlobalUDAS";
   private static final String NOGLOBALS_KEY  = "NoDimensionRetrieval";
   private static final String RETRIEVING_KEY = "RetrievingDimensionUDAS";
   private static final String CREATE_KEY     = "CreateUDA";
   private static final String ADD_KEY        = "AddUDA";

   private static final String RETRIEVING_CARD = "RetrievingCard";
   private static final String AVAILABLE_CARD  = "AvailableCard";
   private static final String EMPTY_CARD      = "EmptyCard";
   private static final String WORK_PANEL_CARD = "WorkPanelCard";

   // flag determines whether this card section should retrieve data from the model
   private boolean dataNeeded = true;

   // structures used to manage "pending" transactions
   private ArrayList transactions = new ArrayList();

   private JTextField nameField = new JTextField();
   private JLabel globalWarning = new JLabel(GLOBAL_WARNING_KEY);

   // components for the panel that displays when the user has selected a mixed-generations
   // group of members
   private MessagePane mixedWarningMessagePanel=
      new MessagePane(resources, MIXED_WARNING_KEY, 1);
   private JPanel mixedWarningPanel = new JPanel();

   // components for the panel that displays when the user has selected a shared member
   private MessagePane sharedWarningMessagePanel=
      new MessagePane(resources, SHARED_WARNING_KEY, 1);
   private JPanel sharedWarningPanel = new JPanel();

   // components for the panel that displays when the user has attribute members selected.
   private MessagePane attributeWarningMessagePanel=
      new MessagePane(resources, ATTRIBUTE_WARNING_KEY, 1);
   private JPanel attributeWarningPanel = new JPanel();

   // components for the panel that displays when the user has not selected any members
   private MessagePane nomembersMessagePanel=
      new MessagePane(resources, NOMEMBERS_WARNING_KEY, 1);
   private JPanel nomembersPanel = new JPanel();

   // components for the panel that displays when the selection is appropriate
   private JPanel workPanel = new JPanel();
   /**
    * Switches this panel between the work panel and the four warning cards; pathsUpdated decides
    * which one is shown.
    */
   private CardLayout layout = new CardLayout();

   // the main listboxes
   private JSplitPane selectionPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
   private JLabel assignedLabel = new JLabel(ASSIGNED_KEY);
   private UDAListBox assignedBox = new UDAListBox();
   private JPanel assignedPanel = new JPanel();
   private JButton deleteBtn = new JButton(DELETE_KEY);
   private JButton assignAllBtn = new JButton(ASSIGNALL_KEY);
   private JPanel assignedButtonsPanel = new JPanel();

   private JPanel globalPanel = new JPanel();
   private GlobalListBox globalBox = new GlobalListBox();
   /**
    * Package-visible so AddButtonAction can fall back to it for focus; its text is the UDA name
    * that applyNewUDA reads.
    */
   JTextField createField = new JTextField();
   private JButton addBtn = new JButton(ADD_KEY);

   private JCheckBox globalCheck = new JCheckBox(NOGLOBALS_KEY);
   private JLabel globalLabel = new JLabel(GLOBAL_KEY);
   private JLabel retrievingLabel = new JLabel(RETRIEVING_KEY);
   /**
    * Has its own CardLayout holding a retrieving label, the scrolled global list and an empty
    * panel; updateDisplayedData ends with the global list card showing.
    */
   private JPanel retrievingPanel = new JPanel();

   // used by the "add" button action to set focus to the last 
   // component that the user was working in
   Component lastFocusedComponent = null;

   // listener fields
   private AbstractAction createFieldAction = new CreateFieldAction(this);
   private AbstractAction addBtnAction = new AddButtonAction(this);
   private AbstractAction deleteBtnAction = new DeleteButtonAction(this);
   private AbstractAction assignBtnAction = new AssignButtonAction(this);
   private MouseAdapter globalMouseAdapter = new GlobalListMouseAdapter(this);
   /**
    * Copies a newly selected global UDA into the create field so the add button or Enter can apply
    * it; a cleared selection (null) leaves the field unchanged.
    */
   private ListSelectionListener globalSelectionListener = new ListSelectionListener()
   {
      public void valueChanged(ListSelectionEvent evtn)
      {
         Object item = globalBox.getSelectedValue();

         if(item != null)
         {
            createField.setText(item.toString());
            updateAddBtnState();
         }
      }
   };

   /**
    * Delete needs any assigned UDA selected; assign-all also needs more than one member selected,
    * e.g. three members with one UDA selected enables it, while a single member never does.
    */
   private ListSelectionListener assignedSelectionListener = new ListSelectionListener()
   {
      public void valueChanged(ListSelectionEvent evtn)
      {
         int temp = assignedBox.getSelectedIndex();
         deleteBtn.setEnabled(temp != -1);

         temp = getPathsAsMembers().length;
         assignAllBtn.setEnabled((temp > 1) && (assignedBox.getSelectedIndices().length != 0));
      }
   };

   /**
    * Tracks where AddButtonAction should return focus. Focus moving to the add button leaves the
    * record unchanged, since clicking the button takes focus away; any other listened control
    * clears it.
    */
   private FocusListener controlsFocusListener = new FocusListener()
   {
      public void focusGained(FocusEvent evtn)
      {
         if(evtn.getSource() == globalBox)
            lastFocusedComponent = globalBox;
         else if(evtn.getSource() == createField)
            lastFocusedComponent = createField;
         else if(evtn.getSource() != addBtn)
            lastFocusedComponent = null;
      }

      public void focusLost(FocusEvent evtn)
      {
      }
   };

   public UDAPanel()
   {
      super();

      // CardLayout shows the first card added, the work panel, until pathsUpdated shows another.
      setLayout(layout);

      nomembersPanel.setBorder(new EmptyBorder(30, 30, 30, 30));
      nomembersPanel.add(nomembersMessagePanel);
      mixedWarningPanel.setBorder(new EmptyBorder(30, 30, 30, 30));
      mixedWarningPanel.add(mixedWarningMessagePanel);
      sharedWarningPanel.setBorder(new EmptyBorder(30, 30, 30, 30));
      sharedWarningPanel.add(sharedWarningMessagePanel);

      attributeWarningPanel.setBorder(new EmptyBorder(30, 30, 30, 30));
      attributeWarningPanel.add(attributeWarningMessagePanel);

      assignedButtonsPanel.setLayout(new GridLayout(1, 2, 6, 6));
      assignedButtonsPanel.add(deleteBtn);
      assignedButtonsPanel.add(assignAllBtn);
      assignedPanel.setBorder(new EmptyBorder(6, 6, 6, 6));
      assignedPanel.setLayout(new BorderLayout(6, 6));
      assignedPanel.add(assignedLabel, BorderLayout.NORTH);
      JScrollPane scroller = new JScrollPane(assignedBox);
      assignedPanel.add(scroller, BorderLayout.CENTER);
      assignedPanel.add(assignedButtonsPanel, BorderLayout.SOUTH);

      retrievingPanel.setLayout(new CardLayout(0, 0));
      retrievingPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
      scroller = new JScrollPane(globalBox);
      retrievingPanel.add(RETRIEVING_CARD, retrievingLabel);
      retrievingPanel.add(AVAILABLE_CARD, scroller);
      retrievingPanel.add(EMPTY_CARD, new JPanel());
      globalPanel.setBorder(new EmptyBorder(6, 6, 6, 6));
      globalPanel.setLayout(new BorderLayout(6, 6));
      globalPanel.add(globalLabel, BorderLayout.NORTH);
      globalPanel.add(retrievingPanel, BorderLayout.CENTER);
      JPanel temp = new JPanel();
      temp.setLayout(new BorderLayout(6, 6));
      temp.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
      temp.add(createField, BorderLayout.CENTER);
      temp.add(addBtn, BorderLayout.EAST);
      globalPanel.add(temp, BorderLayout.SOUTH);

      selectionPanel.setLeftComponent(assignedPanel);
      selectionPanel.setRightComponent(globalPanel);
      workPanel.setBackground(Color.orange);
      workPanel.setLayout(new BorderLayout());
      workPanel.add(selectionPanel, BorderLayout.CENTER);
      add(WORK_PANEL_CARD, workPanel);
      add(NOMEMBERS_WARNING_CARD, nomembersPanel);
      add(MIXED_WARNING_CARD, mixedWarningPanel);
      add(SHARED_WARNING_CARD, sharedWarningPanel);
      add(ATTRIBUTE_WARNING_CARD, attributeWarningPanel);

      // Controls created with resource keys as their text are gathered and passed to LocalizeUtils
      // together; the array size must match the number of entries filled in.
      Component components[] = new Component[7];
      components[0] = assignedLabel;
      components[1] = deleteBtn;
      components[2] = assignAllBtn;
      components[3] = globalLabel;
      components[4] = globalCheck;
      components[5] = retrievingLabel;
      components[6] = addBtn;
      LocalizeUtils.localizeComponents(resources, components);

      // add listeners to perform actions and track focus
      addComponentListener(this);
      assignedBox.addListSelectionListener(assignedSelectionListener);
      createField.addActionListener(createFieldAction);
      addBtn.addActionListener(addBtnAction);
      deleteBtn.addActionListener(deleteBtnAction);
      assignAllBtn.addActionListener(assignBtnAction);
      globalBox.addMouseListener(globalMouseAdapter);
      globalBox.addListSelectionListener(globalSelectionListener);
      nameField.addFocusListener(controlsFocusListener);
      assignedBox.addFocusListener(controlsFocusListener);
      deleteBtn.addFocusListener(controlsFocusListener);
      assignAllBtn.addFocusListener(controlsFocusListener);
      globalBox.addFocusListener(controlsFocusListener);
      createField.addFocusListener(controlsFocusListener);
      addBtn.addFocusListener(controlsFocusListener);
   }

   /**
    * Runs on each selection change. Pending transactions are dropped, so unapplied edits for the
    * previous selection are lost, and dataNeeded forces a reload for the new one. The checks run
    * in a fixed order; the first that fails shows its card and returns.
    */
   public void pathsUpdated()
   {
      // the following two lines must return the panel to safe values!
      dataNeeded = true;
      transactions.clear();

      Member[] paths = super.getPathsAsMembers();

      if(paths.length == 0)
      {
         layout.show(this, NOMEMBERS_WARNING_CARD);

         return;
      }

      if(!super.isMemberSetHomogeneous(paths))
      {
         layout.show(this, MIXED_WARNING_CARD);

         return;
      }

      // Starts true and is cleared by the first member whose share is not SHARE, so only an
      // all-shared selection shows the shared warning; e.g. two shared members plus one regular
      // member go on to the next check.
      boolean shared = true;

      for(int i = 0; i < paths.length; i++)
         if(!paths[i].getShare().equals(Share.SHARE))
         {
            shared = false;

            break;
         }

      if(shared)
      {
         layout.show(this, SHARED_WARNING_CARD);

         return;
      }

      // Each member must resolve to a non-attribute dimension; one member with no dimension or
      // with an attribute dimension is enough to show the attribute warning.
      DefaultOutlineModel model = representation.getOutlineModel();
      Member dimension = null;

      for(int i = 0; i < paths.length; i++)
      {
         dimension = model.getDimensionFor(paths[i]);

         if(dimension == null || dimension.isAttributeDimension())
         {
            layout.show(this, ATTRIBUTE_WARNING_CARD);

            return;
         }
      }

      layout.show(this, WORK_PANEL_CARD);

      // When hidden, loading waits: dataNeeded stays true and componentShown does the load on the
      // next show.
      if(isVisible())
         updateDisplayedData();
   }

   public void componentResized(ComponentEvent evtn)
   {
   }

   public void componentMoved(ComponentEvent evt)
   {
   }

   /**
    * Lazy load trigger paired with dataNeeded, so showing the panel again after a load does not
    * refetch.
    */
   public void componentShown(ComponentEvent evtn)
   {
      if(dataNeeded)
         updateDisplayedData();
   }

   public void componentHidden(ComponentEvent evtn)
   {
   }

   /**
    * Add is enabled only while the create field holds a non-empty name.
    */
   private void updateAddBtnState()
   {
      addBtn.setEnabled(createField.getText().length() != 0);
   }

   /**
    * Fills both lists from the current selection and clears dataNeeded. After the refresh, delete
    * is enabled from the assigned list's selection, and assign-all whenever at least one member is
    * selected.
    */
   private void updateDisplayedData()
   {
      Member[] paths = getPathsAsMembers();

      assignedBox.updateDisplayedData(paths);
      deleteBtn.setEnabled(assignedBox.getSelectedIndices().length != 0);

      ((CardLayout) retrievingPanel.getLayout()).show(retrievingPanel, GLOBAL_WARNING_CARD);
      // The global list is reloaded from the representation for these members before the
      // retrieving panel shows it.
      globalBox.updateDisplayedData(representation, paths);
      ((CardLayout) retrievingPanel.getLayout()).show(retrievingPanel, AVAILABLE_CARD);

      dataNeeded = false;
      assignAllBtn.setEnabled(paths.length != 0);
   }

   /**
    * Called by the add button and by Enter in the create field. The text is first added to the
    * global list; then, only for non-empty text, the assigned list associates it with each
    * selected member, and each transaction returned is queued. A null result is not queued, and
    * empty text changes no assignment.
    */
   protected void applyNewUDA()
   {
      String text = createField.getText();

      globalBox.addGlobalItem(representation, text);

      if(text == null || text.length() == 0)
         ; //ToDo: warn user the UDA they tried to add is invalid    
      else
      {
         UDATransaction transaction;
         Member[] paths = getPathsAsMembers();

         for(int i = 0; i < paths.length; i++)
         {
            transaction = assignedBox.addAssociation(paths[i], text);

            if(transaction != null)
               transactions.add(transaction);
         }
      }
   }

   /**
    * Queues whatever delete transactions the assigned list returns, and a null array queues
    * nothing. The local array shadows the field, hence this.transactions.
    */
   protected void deleteUDA()
   {
      UDATransaction[] transactions = assignedBox.removeAssociation();

      if(transactions != null)
         for(int i = 0; i < transactions.length; i++)
            this.transactions.add(transactions[i]);
   }

   /**
    * Same queuing as deleteUDA, for the assign-all button.
    */
   protected void assignUDA()
   {
      UDATransaction[] transactions = assignedBox.assignToAll(getPathsAsMembers());

      if(transactions != null)
         for(int i = 0; i < transactions.length; i++)
            this.transactions.add(transactions[i]);
   }

   /**
    * Double-click path from GlobalListMouseAdapter: assigns the selected global UDA name to all
    * selected members, and does nothing when no item is selected.
    */
   protected void assignGlobalUDA()
   {
      Object item = globalBox.getSelectedValue();

      if(item != null)
      {
         String selected = item.toString();
         UDATransaction[] transactions = assignedBox.assignToAll(getPathsAsMembers(), selected);

         if(transactions != null)
            for(int i = 0; i < transactions.length; i++)
               this.transactions.add(transactions[i]);
      }
   }

   /**
    * Works on a snapshot array so entries can be removed from the list during the loop. It stops
    * at the first failure and returns false; earlier transactions stay applied, removed and
    * announced. Example: a queue of A, B, C where B fails returns false and leaves B and C queued.
    * An empty queue returns true at once.
    */
   public boolean applyTransactions()
   {
      // submit all transactions to the model.
      // successful transactions are removed from the collection, and events
      // are posted.
      Object[] objects = transactions.toArray();

      if(objects.length == 0)
         return true;

      UDATransaction transaction;

      for(int i = 0; i < objects.length; i++)
      {
         // Entries that are null or not a UDATransaction are skipped and stay in the queue.
         if((objects[i] == null) || !(objects[i] instanceof UDATransaction))
            continue;

         transaction = (UDATransaction) objects[i];

         if(!transaction.apply(representation))
            return false;

         // The edit event is posted only after a successful apply, and the transaction then leaves
         // the queue so a later call does not resend it.
         representation.eventTaken(transaction.createEditEvent(representation));
         transactions.remove(transaction);
      }

      return true;
   }

   /**
    * Tells callers whether unapplied UDA edits exist for the current selection.
    */
   public boolean hasTransactions()
   {
      // Return true if the transaction queue has transactions, otherwise false.
      return (transactions.size() != 0);
   }
}

/*
 * Builds the outline editor's main toolbar: a fixed row of edit buttons backed by OutlineAction
 * fields, plus one or two context toolbars chosen from the current selection. Each action forwards
 * to the editor at click time and beeps when there is no editor. updateButtonStates is the hub. It
 * sets every action's enabled state from the editor's availability queries and detaches all four
 * context toolbars. It then reattaches the one that fits the selected members' dimension, adding
 * the accounts toolbar alongside when that dimension is the accounts one. Context toolbars go into
 * secondBar once one is set, otherwise into this toolbar.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.OutlineType;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.border.EmptyBorder;

/**
 * In general the EditorToolbar is an intelligent panel switcher, i.e.
 * it shows the appropriate ToolbarPanel for the current condition of the
 * editor. The only exception here is that the "common" panel, meaning
 * the buttons etc., that are common to editor, is here.
 */

public class EditorToolbar extends OutlineToolbar
  {
    /**
     * Tooltip keys handed to addButton together with each action. They are used the same way
     * whether or not the name ends in TIP_KEY.
     */
    private static final String
      CUT_TIP_KEY            = "CutTip",
      COPY_TIP_KEY           = "Copy",
      PASTE_CHILD_TIP_KEY    = "PasteChild",
      PASTE_SIBLING_TIP_KEY  = "PasteSibling",
      DELETE_TIP_KEY         = "Delete",
      UNDO_TIP_KEY           = "Undo",
      ADD_CHILD_KEY          = "AddChild",
      ADD_SIBLING_KEY        = "AddSibling",
      SORT_ASC_KEY           = "SortAscending",
      SORT_DES_KEY           = "SortDescending",
      EDIT_FORMULA_KEY       = "EditFormula",
      EDIT_PROPERTIES_KEY    = "EditProperties",
      VERIFY_KEY             = "Verify",
      CURRENCY_KEY           = "Currency";

    /**
     * Context toolbars are built once per EditorToolbar and reused. updateButtonStates only moves
     * them in and out of a container and never recreates them.
     */
    private AccountsToolbar     accountsToolbar  = null;
    private AttributeToolbar    attributeToolbar = null;
    private MemberToolbar       memberToolbar    = null;
    private StandardToolbar     standardToolbar  = null;
    /**
     * Optional container for the context toolbars. While it is null they are added to this toolbar
     * instead.
     */
    private OutlineToolbar      secondBar        = null;
    
    /**
     * Sets up the same sub-toolbars and buttons as the public constructor, but calls the
     * superclass without a frame. The editor passed to the sub-toolbars is whatever the superclass
     * leaves in that field.
     */
    private EditorToolbar()
      {
        accountsToolbar  = new AccountsToolbar(editor);
        attributeToolbar = new AttributeToolbar(editor);
        memberToolbar    = new MemberToolbar(editor);
        standardToolbar  = new StandardToolbar(editor);

        addButton(cutAction,         CUT_TIP_KEY);
        addButton(copyAction,        COPY_TIP_KEY);
        addButton(pastechildAction,  PASTE_CHILD_TIP_KEY);
        addButton(pastesiblingAction,PASTE_SIBLING_TIP_KEY);
        addButton(deleteAction,      DELETE_TIP_KEY);
        addButton(undoAction,        UNDO_TIP_KEY);
        addButton(addchildAction,    ADD_CHILD_KEY);
        addButton(addsiblingAction,  ADD_SIBLING_KEY);
        addButton(sortchildAction,   SORT_ASC_KEY);
        addButton(sortdescAction,    SORT_DES_KEY);
        addButton(formulaAction,     EDIT_FORMULA_KEY);
        addButton(specifyAction,     EDIT_PROPERTIES_KEY);
        addButton(verifyAction,      VERIFY_KEY);
        addButton(currencyAction,    CURRENCY_KEY);

        // The first refresh sets the initial enabled states and attaches a context toolbar if the
        // editor already has a selection.
        updateButtonStates();
        setBorder(new EmptyBorder(2, 2, 0, 2));
      }

    /**
     * Instance field initialisers, including all the action fields below, run after super(frame)
     * returns and before this body. That is why the addButton calls can use the actions here.
     */
    public EditorToolbar(EditorFrame frame)
      {
        super(frame);
        
        accountsToolbar  = new AccountsToolbar(editor);
        attributeToolbar = new AttributeToolbar(editor);
        memberToolbar    = new MemberToolbar(editor);
        standardToolbar  = new StandardToolbar(editor);

        addButton(cutAction,         CUT_TIP_KEY);
        addButton(copyAction,        COPY_TIP_KEY);
        addButton(pastechildAction,  PASTE_CHILD_TIP_KEY);
        addButton(pastesiblingAction,PASTE_SIBLING_TIP_KEY);
        addButton(deleteAction,      DELETE_TIP_KEY);
        addButton(undoAction,        UNDO_TIP_KEY);
        addButton(addchildAction,    ADD_CHILD_KEY);
        addButton(addsiblingAction,  ADD_SIBLING_KEY);
        addButton(sortchildAction,   SORT_ASC_KEY);
        addButton(sortdescAction,    SORT_DES_KEY);
        addButton(formulaAction,     EDIT_FORMULA_KEY);
        addButton(specifyAction,     EDIT_PROPERTIES_KEY);
        addButton(verifyAction,      VERIFY_KEY);
        addButton(currencyAction,    CURRENCY_KEY);

        // Gives the buttons and context toolbars their starting state right away instead of
        // waiting for the first editor event.
        updateButtonStates();
        setBorder(new EmptyBorder(2, 2, 0, 2));
      }
      
    /**
     * Only affects later calls to updateButtonStates. Toolbars already placed elsewhere are still
     * removed there, because removal goes through each toolbar's own parent.
     */
    public void setSecondBar(OutlineToolbar secondBar)
      {
        this.secondBar = secondBar;
      }
      
    /**
     * Refreshes the superclass items and then this toolbar's buttons and context toolbars, exactly
     * like the no-argument overload.
     */
    protected void enableToolbarItems(boolean beep)
      {
        super.enableToolbarItems();
        updateButtonStates();
      }

    /**
     * Detaches the toolbar from whatever container holds it, whether that is this toolbar or
     * secondBar. A toolbar with no parent is left alone, so repeated calls are harmless.
     */
    protected void removeSingleToolbar(OutlineToolbar toolbar)
      {
        if(toolbar.getParent()!=null)
          {
            toolbar.getParent().remove(toolbar);
          }        
      }

    /**
     * Clears every context toolbar so that updateButtonStates can attach a fresh set.
     */
    protected void removeOtherToolbars()
      {
        removeSingleToolbar(accountsToolbar);
        removeSingleToolbar(attributeToolbar);
        removeSingleToolbar(memberToolbar);
        removeSingleToolbar(standardToolbar);
      }

    public void enableToolbarItems()
      {
        super.enableToolbarItems();
        updateButtonStates();
      }

    /**
     * Recomputes every button's enabled state and picks the context toolbars for the current
     * selection. It repaints this toolbar, and secondBar if one is set, because toolbars may have
     * moved between them.
     */
    public void updateButtonStates()
      {
        // With no editor every action is disabled, including verify and currency, and no context
        // toolbar stays visible.
        if (editor == null)
          {
            cutAction.setEnabled(false);
            copyAction.setEnabled(false);
            pastechildAction.setEnabled(false);
            pastesiblingAction.setEnabled(false);
            deleteAction.setEnabled(false);
            addchildAction.setEnabled(false);
            addsiblingAction.setEnabled(false);
            sortchildAction.setEnabled(false);
            sortdescAction.setEnabled(false);
            formulaAction.setEnabled(false);
            specifyAction.setEnabled(false);
            undoAction.setEnabled(false);
            verifyAction.setEnabled(false);
            currencyAction.setEnabled(false);
            removeOtherToolbars();
          }
        else
          {
            cutAction.setEnabled(editor.isCutAvailable());
            copyAction.setEnabled(editor.isCopyAvailable());
            pastechildAction.setEnabled(editor.isPasteChildAvailable());
            pastesiblingAction.setEnabled(editor.isPasteSiblingAvailable());
            deleteAction.setEnabled(editor.isDeleteAvailable());
            addchildAction.setEnabled(editor.isAddChildAvailable());
            addsiblingAction.setEnabled(editor.isAddSiblingAvailable());
            // One check, isSortingAvailable, drives both sort directions, so they are always
            // enabled or disabled together.
            sortchildAction.setEnabled(editor.isSortingAvailable());
            sortdescAction.setEnabled(editor.isSortingAvailable());
            formulaAction.setEnabled(editor.isFormulaAvailable());
            specifyAction.setEnabled(editor.isMemberPropertyAvailable());
            undoAction.setEnabled(editor.isUndoAvailable());
            // Verify depends on nothing but the editor being present.
            verifyAction.setEnabled(true);            
            // Currency generation is offered only when the outline is not itself of type CURRENCY.
            currencyAction.setEnabled(!editor.getRepresentation().getSettings().getOutlineType().equals(
                OutlineType.CURRENCY));
            
            // Every context toolbar is detached before choosing, so each call starts from a
            // toolbar with nothing attached.
            Member[] members = editor.getSelectedMembers();
            removeOtherToolbars();
            
            // Once the set passes isMemberSetHomogeneous, only the first member is examined to
            // choose the toolbars.
            if(super.isMemberSetHomogeneous(members))
              {
                OutlineToolbar newToolbar = null, newToolbar2 = null;
                // A selected dimension gets either the attribute toolbar or the standard toolbar.
                // For example, selecting the accounts dimension itself shows the standard toolbar
                // plus the accounts toolbar.
                if(members[0].isDimension())
                  {
                    if(members[0].isAttributeDimension())
                      {
                        newToolbar = attributeToolbar;
                      }
                    else
                      {
                        newToolbar = standardToolbar;
                        if(members[0].isAccountsDimension())
                          {
                            newToolbar2 = accountsToolbar;
                          }
                      }
                  }
                else
                  {
                    // For an ordinary member the choice follows its dimension. A member of an
                    // accounts dimension gets the member toolbar plus the accounts toolbar. A
                    // member of an attribute dimension, or one whose dimension is not found, gets
                    // no context toolbar.
                    Member dim = getDimensionFor(members[0]);
                    if(dim!=null && (!dim.isAttributeDimension()))
                      {
                        newToolbar = memberToolbar;
                        if(dim.isAccountsDimension())
                          {
                            newToolbar2 = accountsToolbar;
                          }
                      }
                    else
                      {
                        removeOtherToolbars();
                      }
                  }
                  
                if(newToolbar==null || newToolbar.getParent()!=this)
                  {
                    removeOtherToolbars();
                  }
                
                // The toolbar's items are refreshed before it is shown, so its buttons match the
                // selection it appears for.
                if(newToolbar!=null)
                  {
                    newToolbar.enableToolbarItems();
                    if(secondBar!=null)
                      {
                        secondBar.addToolbar(newToolbar);
                      }
                    else
                      {
                        addToolbar(newToolbar);
                      }
                  }
                // The second toolbar is only ever the accounts one. When none was chosen, the
                // accounts toolbar is detached explicitly.
                if(newToolbar2!=null)
                  {
                    newToolbar2.enableToolbarItems();
                    if(secondBar!=null)
                      {
                        secondBar.addToolbar(newToolbar2);
                      }
                    else
                      {
                        addToolbar(newToolbar2);
                      }
                  }
                else
                  {
                    removeSingleToolbar(accountsToolbar);
                  }
              }
            }
                        
          repaint();
          if(secondBar!=null)
            {
              secondBar.repaint();
            }
      }


/**
 * Cut button action.
 */
    public OutlineAction cutAction = new OutlineAction("cut", OutlineToolbar.getIcon("cut"))
      {
        // Reads editor when clicked, not when the action is built, so each button follows
        // whichever editor is current at that moment. Every action below has the same shape.
        public void actionPerformed(ActionEvent e)
          {
            if (editor != null)
              {
                editor.performCut();
              }
            else
              {
                Toolkit.getDefaultToolkit().beep();
              }
          }
      };

/**
 * Copy button action.
 */
    public OutlineAction copyAction = new OutlineAction("copy", OutlineToolbar.getIcon("copy"))
      {
        public void actionPerformed(ActionEvent e)
          {
            if (editor != null)
              {
                editor.performCopy();
              }
            else
              {
                Toolkit.getDefaultToolkit().beep();
              }
          }
      };

/**
 * Paste button action.
 */
    public OutlineAction pastechildAction = new OutlineAction("pastechild", OutlineToolbar.getIcon("pastechild"))
      {
        public void actionPerformed(ActionEvent e)
          {
            if (editor != null)
              {
                editor.performPasteChild();
              }
            else
              {
                Toolkit.getDefaultToolkit().beep();
              }
          }
      };

/**
 * Paste button action.
 */
    public OutlineAction pastesiblingAction = new OutlineAction("pastesibling", OutlineToolbar.getIcon("pastesibling"))
      {
        public void actionPerformed(ActionEvent e)
          {
            if (editor != null)
              {
                editor.performPasteSibling();
              }
            else
              {
                Toolkit.getDefaultToolkit().beep();
              }
          }
      };

/**
 * Delete button action.
 */
    public OutlineAction deleteAction = new OutlineAction("delete", OutlineToolbar.getIcon("delete"))
      {
        public void actionPerformed(ActionEvent e)
          {
            if (editor != null)
              {
                editor.performDelete();
              }
            else
              {
                Toolkit.getDefaultToolkit().beep();
              }
          }
      };

/**
 * Undo button action.
 */
    public OutlineAction undoAction = new OutlineAction("undo", OutlineToolbar.getIcon("undo"))
      {
        public void actionPerformed(ActionEvent e)
          {
            if (editor != null)
              {
                editor.performUndo();
              }
            else
              {
                Toolkit.getDefaultToolkit().beep();
              }
          }
      };

/**
 * Add Child button action.
 */
    public OutlineAction addchildAction = new OutlineAction("addchild", OutlineToolbar.getIcon("addchild"))
      {
        public void actionPerformed(ActionEvent e)
          {
            if (editor != null)
              {
                editor.performAddChild();
              }
            else
              {
                Toolkit.getDefaultToolkit().beep();
              }
          }
      };

/**
 * Add Sibling button action.
 */
    public OutlineAction addsiblingAction = new OutlineAction("addsibling", OutlineToolbar.getIcon("addsibling"))
      {
        public void actionPerformed(ActionEvent e)
          {
            if (editor != null)
              {
                editor.performAddSibling();
              }
            else
              {
                Toolkit.getDefaultToolkit().beep();
              }
          }
      };

/**
 * Sort Ascending button action.
 */
    public OutlineAction sortchildAction = new OutlineAction("sortchild", OutlineToolbar.getIcon("sortchild"))
      {
        public void actionPerformed(ActionEvent e)
          {
            if (editor != null)
              {
                // Ascending and descending sorts use separate editor calls but share one enabled
                // check in updateButtonStates.
                editor.performSortAscending();
              }
            else
              {
                Toolkit.getDefaultToolkit().beep();
              }
          }
      };

/**
 * SortDescending button action.
 */
    public OutlineAction sortdescAction = new OutlineAction("sortdesc", OutlineToolbar.getIcon("sortdesc"))
      {
        public void actionPerformed(ActionEvent e)
          {
            if (editor != null)
              {
                editor.performSortDescending();
              }
            else
              {
                Toolkit.getDefaultToolkit().beep();
              }
          }
      };

/**
 * Formula button action.
 */
    public OutlineAction formulaAction = new OutlineAction("formula", OutlineToolbar.getIcon("formula"))
      {
        public void actionPerformed(ActionEvent e)
          {
            if (editor != null)
              {
                editor.performEditFormula();
              }
            else
              {
                Toolkit.getDefaultToolkit().beep();
              }
          }
      };

/**
 * Member properties button action.
 */
    public OutlineAction specifyAction = new OutlineAction("dictionary", OutlineToolbar.getIcon("dictionary"))
      {
        public void actionPerformed(ActionEvent e)
          {
            if (editor != null)
              {
                editor.performEditMemberProperties();
              }
            else
              {
                Toolkit.getDefaultToolkit().beep();
              }
          }
      };

/**
 * Verify button action.
 */
    public OutlineAction verifyAction = new OutlineAction("verify", OutlineToolbar.getIcon("verify"))
      {
        public void actionPerformed(ActionEvent e)
          {
            if (editor != null)
              {
                editor.performVerify(true);
              }
            else
              {
                Toolkit.getDefaultToolkit().beep();
              }
          }
      };

/**
 * Currency button action.
 */
    public OutlineAction currencyAction = new OutlineAction("currencytool", OutlineToolbar.getIcon("currencytool"))
      {
        public void actionPerformed(ActionEvent e)
          {
            if (editor != null)
              {
                // Enabled only while the outline type is not CURRENCY; see updateButtonStates.
                editor.performCurrencyGeneration();
              }
            else
              {
                Toolkit.getDefaultToolkit().beep();
              }
          }
      };

  }

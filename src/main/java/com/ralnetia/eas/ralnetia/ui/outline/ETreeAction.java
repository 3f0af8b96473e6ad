package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;

/**
 * Base class for the actions that operate on an ETree.
 */

public abstract class ETreeAction extends AbstractAction
{

   //constants defining action keys
   public static final String EDIT_ACTION = "editProperties";
   /**
    * These are ActionMap keys; setActionsToTree registers no action under REPLACE_ACTION or
    * OPTIONS_ACTION.
    */
   public static final String FORMULA_ACTION = "editFormula";
   public static final String GENERATIONS_ACTION = "defineGenerations";
   public static final String LEVELS_ACTION = "levelsAction";
   public static final String DTS_ACTION = "defineDTS";
   public static final String FIND_ACTION = "findMembers";
   public static final String REPLACE_ACTION = "replaceMembers";
   public static final String SORT_ASCENDING_ACTION = "sortAscending";
   public static final String SORT_DESCENDING_ACTION = "sortDescending";
   public static final String ADD_CHILD_ACTION = "addChild";
   public static final String ADD_SIBLING_ACTION = "addSibling";
   public static final String CUT_ACTION = "cutMembers";
   public static final String COPY_ACTION = "copyMembers";
   public static final String PASTE_CHILD_ACTION = "pasteChild";
   public static final String PASTE_SIBLING_ACTION = "pasteSibling";
   public static final String DELETE_ACTION = "deleteMembers";
   public static final String RENAME_ACTION = "renameMember";
   public static final String CLOSE_VIEW_ACTION = "closeView";
   public static final String CLOSE_OTHER_VIEWS_ACTION = "closeOtherViews";
   public static final String SPLIT_VERTICAL_ACTION = "splitVertical";
   public static final String SPLIT_HORIZONTAL_ACTION = "splitHorizontal";
   public static final String OPTIONS_ACTION = "options";


   /**
    * Reference to the ETree that we are operating on.
    */
   protected ETree source = null;


   /**
    * This private ctor prevents parameterless instantiation
    * of this Action object.
    */
   private ETreeAction() {
      //just to prevent accidental instantiation
   }
   
   private ETreeAction(String name) {
      super(name);
   }

   /**
    * Creates an Action with the given name that operates on the given ETree.
    */
   protected ETreeAction(String name, ETree source) {
      super(name);
      this.source = source;
   }


   /**
    * The default response is a beep; subclasses override this to do real work.
    */
   public void actionPerformed(ActionEvent evt) {
      Toolkit.getDefaultToolkit().beep();
   }
 

   /**
    * Accessor for the ETree that is going to get handled by this action.
    */
   public ETree getSource() {
      return source;
   }

   /**
    * Clears the source parameter for this Action.
    */
   public void dispose() {
      // After this, getSource returns null.
      source = null;
   }


   //static methods
   /**
    * Creates a bunch of Action objects and attaches them to the ETree.
    */
   public static void setActionsToTree(ETree tree) {
      // A null tree is ignored; entries already stored under these keys are replaced by new
      // instances.
      if (tree != null) {
         ActionMap map = tree.getActionMap();
         map.put(EDIT_ACTION,new EditAction(tree));
         map.put(FORMULA_ACTION,new FormulaAction(tree));
         map.put(GENERATIONS_ACTION,new GenerationsAction(tree));
         map.put(LEVELS_ACTION,new LevelsAction(tree));
         map.put(DTS_ACTION,new DTSAction(tree));
         map.put(FIND_ACTION,new FindAction(tree));
         map.put(SORT_ASCENDING_ACTION,new SortAscendingAction(tree));
         map.put(SORT_DESCENDING_ACTION, new SortDescendingAction(tree));
         map.put(ADD_CHILD_ACTION,new AddChildAction(tree));
         map.put(ADD_SIBLING_ACTION,new AddSiblingAction(tree));
         map.put(CUT_ACTION, new CutAction(tree));
         map.put(COPY_ACTION, new CopyAction(tree));
         map.put(PASTE_CHILD_ACTION, new PasteChildAction(tree));
         map.put(PASTE_SIBLING_ACTION, new PasteSiblingAction(tree));
         map.put(DELETE_ACTION, new DeleteAction(tree));
         map.put(RENAME_ACTION, new RenameAction(tree));
         map.put(CLOSE_VIEW_ACTION, new CloseViewAction(tree));
         map.put(CLOSE_OTHER_VIEWS_ACTION, new CloseOtherViewsAction(tree));
         map.put(SPLIT_VERTICAL_ACTION, new SplitVerticalAction(tree));
         map.put(SPLIT_HORIZONTAL_ACTION, new SplitHorizontalAction(tree));
      }
   }
   
   /**
    * Removes every ETreeAction from the ETree's action map and disposes it.
    */
   public static void removeActionsFromTree(ETree tree) {
      if (tree != null) {
         ActionMap map = tree.getActionMap();
         // allKeys returns an array copy, so removing entries inside the loop does not disturb the
         // iteration; it can also list keys held by a parent map.
         Object[] keys = map.allKeys();
         for (int i=0;i<keys.length; i++) {
            Action anAction = map.get(keys[i]);
            // Only ETreeAction entries are removed and disposed; other actions in the map stay.
            if (anAction != null && anAction instanceof ETreeAction) {
               // The action is taken out of the map before dispose, so the map never holds an
               // action without a source.
               map.remove(keys[i]);
               ((ETreeAction)anAction).dispose();
            }
         }
      }
   }
      
}

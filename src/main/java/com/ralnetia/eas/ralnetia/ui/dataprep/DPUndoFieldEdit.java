package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.ActionCreate;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionCreateText;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionJoin;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionMove;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionSplit;

/**
 * This class implements Undo and Redo for the Data Prep Editor. The last action done
 * is registered with it and, based on which mode (undo/redo), appropriate action is taken.
 * Essentially it redirects the call to the appropriate handler which is responsible for
 * performing the undo/redo.
 */
public class DPUndoFieldEdit
{

    // constants
    public static final short UNDO_MODE = 1;
    public static final short REDO_MODE = 2;

    /**
     * Holds a single action, so only one level of undo or redo exists; registering a new action
     * replaces the previous one.
     */
    private ActionInfo              actionDoneInfo      = null;
    /**
     * -1 matches neither UNDO_MODE nor REDO_MODE, so undoEdit does nothing but save and restore
     * widths until setMode is called.
     */
    private short                   mode                = -1;  //undo or redo
    private DPAssociatedObject       associatedObject    = null;
    private DPSplitPane              splitPane           = null;


    /**
     * constructor
     */
    public DPUndoFieldEdit( ActionInfo actionDoneInfo, DPAssociatedObject associatedObject, DPSplitPane splitPane)
    {
        this.actionDoneInfo   = actionDoneInfo;
        this.associatedObject = associatedObject;
        this.splitPane        = splitPane;
    }

    /**
     * register the last action that was done (i.e. Move/Split/Join/Create) with this object
     */
    public void setLastActionDone( ActionInfo actionDoneInfo)
    {
        this.actionDoneInfo = actionDoneInfo;
    }

    public ActionInfo getLastActionDone()
    {
     return this.actionDoneInfo;
    }


    /**
     * set undo/redo mode
     */
    public void setMode( short mode)
    {
     this.mode     = mode;
    }

    /**
     * this is used to get the undo (or redo) presentation name
     * based on the last edit action
     */
    public String getPresentationName()
    {
     // Any mode other than REDO_MODE, including the unset -1, is labelled Undo.
     String prefix = "Undo";
     if ( mode == REDO_MODE)
         prefix = "Redo";

     if (actionDoneInfo != null)
     {
      // With no action or an unrecognised action type, only the bare prefix such as "Undo" is
      // returned.
      if ( actionDoneInfo instanceof ActionSplit)
          return prefix + " Split";
      else if ( actionDoneInfo instanceof ActionMove)
          return prefix + " Move";
      else if ( actionDoneInfo instanceof ActionCreate)
          return prefix + " Create Using Join";
      else if ( actionDoneInfo instanceof ActionCreateText)
       return prefix + " Create Using Text";
      else if ( actionDoneInfo instanceof ActionJoin)
       return prefix + " Join";
     }
     return prefix;
    }


    /**
     * performs the undo or redo of the last action, depending on the mode
     */
    public void undoEdit()
    {
     // Before the update task starts, save all the column widths so they
     // can be restored afterwards
     splitPane.getTablePanel().getTable().saveColumnWidths( associatedObject);

        // The handler receives this object so it can record the reverse action and flip the mode
        // for the next undo or redo.
        if (this.mode == UNDO_MODE)
        {
         if (actionDoneInfo instanceof ActionSplit)
                DPActionSplit.doUndoSplitAction(associatedObject, (ActionSplit)actionDoneInfo, splitPane, this);
         else if (actionDoneInfo instanceof ActionMove)
                DPActionMove.doUndoMoveAction( associatedObject,  (ActionMove)actionDoneInfo, splitPane, this);
         else if (actionDoneInfo instanceof ActionJoin)
                DPActionJoin.doUndoJoinAction(associatedObject, (ActionJoin)actionDoneInfo, splitPane, this);
         else if (actionDoneInfo instanceof ActionCreate)
                DPActionCreateFromJoin.doUndoCreateFromJoinAction( associatedObject, (ActionCreate)actionDoneInfo, splitPane, this);
            else if (actionDoneInfo instanceof ActionCreateText)
             DPActionCreateFromText.doUndoCreateFromTextAction( associatedObject, (ActionCreateText)actionDoneInfo, splitPane, this);
        }
        else if (this.mode == REDO_MODE)
        {
         if (actionDoneInfo instanceof ActionSplit)
                DPActionSplit.doSplitAction(associatedObject, (ActionSplit)actionDoneInfo, splitPane.getTablePanel().getTable(), this);
         else if (actionDoneInfo instanceof ActionMove)
                DPActionMove.doMoveAction( associatedObject, (ActionMove)actionDoneInfo, splitPane.getTablePanel().getTable(), this);
         else if (actionDoneInfo instanceof ActionJoin)
                DPActionJoin.doJoinAction(associatedObject, (ActionJoin)actionDoneInfo, splitPane.getTablePanel().getTable(), this);
         else if (actionDoneInfo instanceof ActionCreate)
             DPActionCreateFromJoin.doCreateFromJoinAction( associatedObject, (ActionCreate)actionDoneInfo, splitPane.getTablePanel().getTable(), this);
            else if (actionDoneInfo instanceof ActionCreateText)
             DPActionCreateFromText.doCreateFromTextAction( associatedObject, (ActionCreateText)actionDoneInfo, splitPane.getTablePanel().getTable(), this);
        }
        // Restores widths saved above, because the handlers rebuild the table columns and would
        // otherwise reset them.
        splitPane.getTablePanel().getTable().restoreColumnWidths( associatedObject);
    }
}

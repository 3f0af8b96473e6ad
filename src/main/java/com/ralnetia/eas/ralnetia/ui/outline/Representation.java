/*
 * Holds the client-side state of one outline view of a database: settings and attribute specs
 * loaded through Transport, the active alias table, a pending cut or copy, an undo stack and a log
 * of edit transactions. Edit events come in through eventTaken, which records them, applies
 * alias-table side effects to the settings and then notifies listeners; performUndo pops the
 * newest undoable event and reverses it. Member details (aliases, UDAs, attributes, formulas) are
 * loaded lazily: requestData queues requests, and a runnable on the Swing event thread drains them
 * in batches and writes the results into members it finds through the outline model.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.defs.outline.AliasTableException;
import com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs;
import com.ralnetia.eas.ralnetia.defs.outline.Identifier;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAlias;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAttribute;
import com.ralnetia.eas.ralnetia.defs.outline.MemberRequestResult;
import com.ralnetia.eas.ralnetia.defs.outline.Settings;
import com.ralnetia.eas.ralnetia.ui.outline.event.AliasTableCopyEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.AliasTableCreateEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.AliasTableDeleteEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.AliasTableImportEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.AliasTableRenameEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.EditEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.SaveEvent;
import com.ralnetia.eas.net.xml.CDataObject;
import com.ralnetia.eas.utils.ArrayUtilities;

import java.util.ArrayList;
import java.util.Stack;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class Representation {

  /**
   * Values for pendingOperation; with OPERATION_NONE any stored cutcopyMember is ignored.
   */
  public static final short OPERATION_NONE = 0;
  public static final short OPERATION_CUT = 1;
  public static final short OPERATION_COPY = 2;
  /**
   * These objects are kept for the life of the instance; setSettings and setAttributeSpecs copy
   * into them with updateFrom instead of replacing them.
   */
  private UISettings settings = new UISettings();
  private UIAttributeSpecs attributeSpecs = new UIAttributeSpecs();
  private Identifier ident = new Identifier();
  /**
   * Holds only undoable EditEvents, newest on top; cleared when a non-transparent, non-undoable
   * event is taken and by clearModified.
   */
  private Stack undoStack = new Stack();
  /**
   * Queue of pending DataRequest objects, shared with DataRequestThread and guarded by
   * synchronizing on the list itself.
   */
  private ArrayList dataRequests = new ArrayList();
  private DefaultOutlineModel model = null;
  /**
   * Null means no explicit choice, and getActiveAliasTable then falls back to the default table.
   */
  private String activeAliasTable = null;
  /**
   * Every event passed to eventTaken since the last clearModified, transparent ones included, in
   * arrival order.
   */
  private ArrayList transactions = new ArrayList();
  private boolean isEditable = true;
  private Database database = null;
  private ArrayList eventListeners = new ArrayList();
  private boolean fModified = false;
  private short pendingOperation = 0;
  private Member cutcopyMember = null;

  public Representation() {
  }

  /**
   * Builds the identifier from the server, application and database names with edit mode off, so
   * the database and its application and server must be non-null; then asks Transport for settings
   * and attribute specs.
   */
  public Representation(Database database, boolean isEditable) {
    this.database = database;
    this.isEditable = isEditable;

    this.ident = new Identifier(database.getApplication().getServer().getName(), database.getApplication().getName(), database.getName());
    ident.setEditMode(false);

    Transport.getSettings(this);
    Transport.getAttributeSpecs(this);
  }

  /**
   * Uses the caller's identifier as given, without touching its edit mode.
   */
  public Representation(Database database, Identifier ident, boolean isEditable) {
    this.database = database;
    this.ident = ident;
    this.isEditable = isEditable;

    Transport.getSettings(this);
    Transport.getAttributeSpecs(this);
  }

  public EditEvent[] getTransactions() {
    return (EditEvent[])transactions.toArray(new EditEvent[0]);
  }

  public boolean getEditable() {
    return isEditable;
  }

  public Database getDatabase() {
    return database;
  }

  public Identifier getIdentifier() {
    return ident;
  }

  public void setIdentifier(Identifier ident) {
    this.ident = ident;
  }

  /**
   * Creates the model on first use; synchronized so concurrent first callers share one model.
   */
  public synchronized DefaultOutlineModel getOutlineModel() {
    if (model==null) {
      model = new DefaultOutlineModel(this);
    }
    return model;
  }


  /**
   * Return the current pending Copy/Cut operation set via a call to initiateMemberOperation().  If
   * no such operation is pending, this method will return OPERATION_NONE.
   */
  public short getPendingOperation() {
    return pendingOperation;
  }


  /**
   * Initiate a Copy/Cut operation on the given member.  Any other operation value clears the
   * pending operation.
   */
  public void initiateMemberOperation(Member cutcopyMember, short operation) {
    if (operation==OPERATION_CUT || operation==OPERATION_COPY) {
      pendingOperation = operation;
      this.cutcopyMember = cutcopyMember;
    } else {
      this.cutcopyMember = null;
      pendingOperation = OPERATION_NONE;
    }
  }

  /**
   * Returns null whenever no operation is pending, even if a member was stored earlier.
   */
  public Member getMemberForOperation() {
    return (pendingOperation==OPERATION_NONE?null:cutcopyMember);
  }


  /**
   * Cancel any pending operation.
   */
  public void cancelPendingOperation() {
    pendingOperation = OPERATION_NONE;
    cutcopyMember = null;
  }

  /**
   * Return the current active alias table, falling back to the default table if none was set.
   */
  public String getActiveAliasTable() {
    // With no explicit choice, the first table flagged as default wins; an empty string means
    // there are no tables or none is flagged.
    if (activeAliasTable==null) {

      AliasTable[] tables = getSettings().getAliasTables();

      if (tables!=null) {
        for (int i=0;i<tables.length;i++) {
          if (tables[i].isDefaultTable()) {
            return tables[i].getName();
          }
        }
        return "";
      } else {
        return "";
      }
    } else {
      return activeAliasTable;
    }
  }


  /**
   * Set the current active alias table and notify listeners if it changed.
   */
  public void setActiveAliasTable(String tableName) {
    // A null name always fires the change event because null is never compared with the current
    // value; for example, calling setActiveAliasTable(null) twice fires two events.
    if (tableName==null || !tableName.equals(activeAliasTable)) {
      activeAliasTable = tableName;

      fireActiveAliasTableChangedEvent();
    }
  }

  /**
   * Activates each default-flagged table in turn, so if several are flagged the last one stays
   * active; with none flagged nothing changes.
   */
  public void setDefaultAsActiveTable() {
    AliasTable[] tables = getSettings().getAliasTables();
    if (tables != null) {
      for (int i=0;i<tables.length;i++) {
        if (tables[i].isDefaultTable()) {
          setActiveAliasTable(tables[i].getName());
        }
      }
    }
  }

  public Settings getSettings() {
    return settings;
  }

  public void setSettings(Settings settings) {
    this.settings.updateFrom(settings);
  }


  public AttributeSpecs getAttributeSpecs() {
    return attributeSpecs;
  }

  public void setAttributeSpecs(AttributeSpecs attributeSpecs) {
    this.attributeSpecs.updateFrom(attributeSpecs);
  }

  /**
   * Recording happens under the lock before the alias-table handlers and listeners run, so
   * listeners see the updated log and settings. Any taken event clears a pending cut or copy.
   * Transparent events are only logged: they neither touch the undo stack nor set the modified
   * flag, while a non-undoable one discards the whole undo history.
   */
  public void eventTaken(EditEvent event) {
    synchronized(this) {
      cancelPendingOperation();
      if (!event.isTransparent()) {
        if (!event.isUndoable()) {
          undoStack.clear();
        } else {
          undoStack.push(event);
        }
        fModified = true;
      }
      transactions.add(event);
    }

    if (event instanceof AliasTableCreateEvent) {
      handleAliasTableCreateEvent((AliasTableCreateEvent)event);
    } else if (event instanceof AliasTableCopyEvent) {
      handleAliasTableCopyEvent((AliasTableCopyEvent)event);
    } else if (event instanceof AliasTableDeleteEvent) {
      handleAliasTableDeleteEvent((AliasTableDeleteEvent)event);
    } else if (event instanceof AliasTableRenameEvent) {
      handleAliasTableRenameEvent((AliasTableRenameEvent)event);
    } else if (event instanceof AliasTableImportEvent) {
      handleAliasTableImportEvent((AliasTableImportEvent)event);
    }

    fireEventTakenEvent(event);
  }

  /**
   * Listeners are told before the settings are reversed; only create and rename events have a
   * settings undo step. The event is disposed at the end, stays in transactions, and the modified
   * flag is not reset.
   */
  protected void eventUndone(EditEvent event) {
    fireEventUndone(event);

    if (event instanceof AliasTableCreateEvent) {
      handleAliasTableCreateEventUndo((AliasTableCreateEvent)event);
    } else if (event instanceof AliasTableRenameEvent) {
      handleAliasTableRenameEventUndo((AliasTableRenameEvent)event);
    }
    event.dispose();
  }

  public boolean isModified() {
    return fModified;
  }


  /**
   * Scans transactions newest first: a restructure-triggering event met before any SaveEvent
   * defers the answer to Transport.getDataLoaded, while meeting a SaveEvent first or running out
   * of events gives false. Example: oldest to newest [restructure, save, edit] returns false.
   */
  public boolean isRestructureRequired() {
    EditEvent[] transacts = getTransactions();
    for (int i=transacts.length-1; i>=0; i--) {
      if (transacts[i].isRestructureTriggered()) {
        return Transport.getDataLoaded(this);
      } else if (transacts[i] instanceof SaveEvent) {
        return false;
      }
    }
    return false;
  }

  /**
   * Drops the undo history along with the log, so nothing taken before this call can be undone.
   */
  public void clearModified() {
    synchronized(this) {
      undoStack.clear();
      transactions.clear();
      fModified = false;
    }
  }


  public void addEventListener(RepresentationListener listener) {
    synchronized (eventListeners) {
      eventListeners.add(listener);
    }
  }

  public void removeEventListener(RepresentationListener listener) {
    synchronized (eventListeners) {
      eventListeners.remove(listener);
    }
  }

  /**
   * Returns the text after the last occurrence of the long-name delimiter, or the whole name when
   * it is absent; with a delimiter of "." the name "A.B.C" gives "C". memberName must be non-null.
   */
  public String getShortValueForMemberName(String memberName) {
    String del = getAttributeSpecs().getLongNameDelimiter().toDelimiter();
    int pos = memberName.lastIndexOf(del);
    if (pos!=-1) {
      return memberName.substring(pos+1);
    } else {
      return memberName;
    }
  }

  /**
   * The event reverses itself before eventUndone updates settings and listeners; an empty stack
   * does nothing.
   */
  public void performUndo() {
    if (undoStack.size()!=0) {
      Object o = undoStack.pop();
      if (o!=null && o instanceof EditEvent) {
        ((EditEvent)o).performUndo();
        eventUndone((EditEvent)o);
      }
    }
  }


  public boolean isUndoAvailable() {
    return (undoStack.size()!=0);
  }


  /**
   * Appends the top event's non-empty undo label to whatever text the item already has and enables
   * it; with an empty stack the item is only disabled.
   */
  public void updateUndoItem(JMenuItem item) {
    if (undoStack.size()!=0) {
      Object o = undoStack.peek();
      if (o!=null && o instanceof EditEvent) {
        String undoLabel = ((EditEvent)o).getUndoLabel();
        if (undoLabel.length() != 0) {
          item.setText(item.getText() + " " + undoLabel);
        }
        item.setEnabled(true);
        return;
      }
    }
    item.setEnabled(false);
  }

  /**
   * Adds the target table by name only when that name is non-empty and no existing table has
   * exactly the same name.
   */
  protected void handleAliasTableCopyEvent(AliasTableCopyEvent event) {
    if (settings!=null) {
      AliasTable newtable = event.getTargetTable();
      if (newtable != null) {
        String name = newtable.getName();
        if (name != null && name.length() != 0) {
          AliasTable[] tables = settings.getAliasTables();
          boolean exists = false;
          for (int i=0; i<tables.length; i++) {
            if (tables[i].getName().equals(name)) {
              exists = true;
              break;
            }
          }

          if (!exists) {
            try {
              settings.addAliasTable(newtable.getName());
            } catch (AliasTableException a) {}
          }
        }
      }
    }

  }

  protected void handleAliasTableCreateEvent(AliasTableCreateEvent event) {
    if (settings!=null) {
      settings.addAliasTable(event.getAliasTable());
    }
  }


  protected void handleAliasTableCreateEventUndo(AliasTableCreateEvent event) {
    if (settings!=null) {
      settings.removeAliasTable(event.getAliasTable());
    }
  }

  /**
   * The default table becomes active when the deleted table was the active one, or when the event
   * carries no table at all.
   */
  protected void handleAliasTableDeleteEvent(AliasTableDeleteEvent event) {
    AliasTable table = event.getTable();
    if (table!=null) {
      if (getActiveAliasTable().equals(table.getName())) {
        setDefaultAsActiveTable();
      }
    } else {
      setDefaultAsActiveTable();
    }
  }

  protected void handleAliasTableRenameEvent(AliasTableRenameEvent event) {
  }

  /**
   * Renames from the new name back to the original; taking a rename makes no settings change here.
   */
  protected void handleAliasTableRenameEventUndo(AliasTableRenameEvent event) {
    if (settings!=null) {
      settings.renameAliasTable(event.getNewName(), event.getOriginalName());
    }
  }

  /**
   * A table counts as present when its name matches exactly or when both it and the imported table
   * are default tables, so a second default is never added; imports with an empty name are skipped
   * too.
   */
  protected void handleAliasTableImportEvent(AliasTableImportEvent event) {
    if (settings!=null) {
      AliasTable[] tables = settings.getAliasTables();
      boolean exists = false;
      for (int i=0; i<tables.length; i++) {
        if ((tables[i].isDefaultTable() && event.getAliasTable().isDefaultTable()) || tables[i].getName().compareTo(event.getAliasTable().getName())==0) {
          exists = true;
          break;
        }
      }

      if (!exists && event.getAliasTable().getName().length()!=0) {
          settings.addAliasTable(event.getAliasTable());
      }
    }
  }

  /**
   * Listeners are copied to an array first, so listeners added or removed during dispatch do not
   * affect the current loop.
   */
  protected void fireActiveAliasTableChangedEvent() {
    Object[] listeners = eventListeners.toArray();
    RepresentationEvent repEvent = new RepresentationEvent(this, RepresentationEvent.ACTIVE_ALIAS_TABLE_CHANGED);
    for (int i=0; i<listeners.length; i++) {
      ((RepresentationListener)listeners[i]).activeAliasTableChanged(repEvent);
    }
  }

  protected void fireEventTakenEvent(EditEvent takenEvent) {
    Object[] listeners = eventListeners.toArray();
    RepresentationEvent repEvent = new RepresentationEvent(this, takenEvent);
    for (int i=0; i<listeners.length; i++) {
      ((RepresentationListener)listeners[i]).eventTaken(repEvent);
    }
  }

  protected void fireEventUndone(EditEvent takenEvent) {
    Object[] listeners = eventListeners.toArray();
    RepresentationEvent repEvent = new RepresentationEvent(this, takenEvent);
    for (int i=0; i<listeners.length; i++) {
      ((RepresentationListener)listeners[i]).eventUndone(repEvent);
    }
  }

  /**
   * Request kinds for requestData; DataRequestThread serves them in the order aliases, UDAs,
   * attributes, formulas, whatever their values.
   */
  public static final short REQUEST_UDAS = 0;
  public static final short REQUEST_FORMULA = 1;
  public static final short REQUEST_ATTRS = 2;
  public static final short REQUEST_ALIASES = 3;

  private class DataRequest {
    private short request = -1;
    private Member member = null;

    public DataRequest(Member member, short request) {
      this.member = member;
      this.request = request;
    }

  }

  /**
   * Null members are ignored and duplicate requests are not merged. Only the request that makes
   * the queue non-empty schedules a runner; later ones are picked up by that run, which reposts
   * itself while requests remain.
   */
  public void requestData(Member member, short request) {
    if (member==null) {
      return;
    }

    DataRequest req = new DataRequest(member, request);

    synchronized(dataRequests) {
      dataRequests.add(req);
      if (dataRequests.size()==1) {
        SwingUtilities.invokeLater(new DataRequestThread(this));
      }
    }

  }

  /**
   * This is a Runnable which satisfies pending data requests when executed
   */
  private static class DataRequestThread extends Thread {

    /**
     * Although it extends Thread, it is only handed to invokeLater, so run executes on the Swing
     * event thread and no thread is started.
     */
    private final Representation representation;

    public DataRequestThread(Representation representation) {
      super();
      this.representation = representation;
    }


    /*
     *
     *  A torrent of private methods for satisfying a request, then
     *
     */
    private void satisfyAliasRequest(Member[] args) {

      // One Transport call covers every requested member; each result is matched back to a member
      // by handle, skipping a zero handle or one the model cannot resolve.
      MemberRequestResult[] aliases = Transport.getMemberAliasesBlock(representation, args);

      DefaultOutlineModel model = representation.getOutlineModel();

      Member member;
      for (int i=0; i<aliases.length; i++) {
        int handle = aliases[i].getHandle();
        if (handle != 0) {
          member = model.getMemberFor(handle);
          if (member != null) {
            member.setAliases((MemberAlias[])ArrayUtilities.getArraySubset(MemberAlias.class, aliases[i].getData()));
          }
        }
      }
    }

    private void satisfyUDARequest(Member[] args) {
      MemberRequestResult[] udas = Transport.getUDASBlock(representation, args);

      DefaultOutlineModel model = representation.getOutlineModel();

      Member member;
      for (int i=0; i<udas.length; i++) {
        int handle = udas[i].getHandle();
        if (handle != 0) {
          member = model.getMemberFor(handle);
          if (member != null) {
            member.setUDAs((String[])ArrayUtilities.getArraySubset(String.class, udas[i].getData()));
          }
        }
      }
    }

    private void satisfyAttributeRequest(Member[] args) {
      MemberRequestResult[] attrs = Transport.getMemberAttributesBlock(representation, args);

      DefaultOutlineModel model = representation.getOutlineModel();

      Member member;
      for (int i=0; i<attrs.length; i++) {
        int handle = attrs[i].getHandle();
        if (handle != 0) {
          member = model.getMemberFor(handle);
          if (member != null) {
            member.setMemberAttributes((MemberAttribute[])ArrayUtilities.getArraySubset(MemberAttribute.class, attrs[i].getData()));
          }
        }
      }
    }

    private void satisfyFormulaRequest(Member[] args) {
      MemberRequestResult[] formulas = Transport.getMemberFormulaBlock(representation, args);

      DefaultOutlineModel model = representation.getOutlineModel();
      Member member;
      for (int i=0; i<formulas.length; i++) {
        int handle = formulas[i].getHandle();
        if (handle != 0) {
          member = model.getMemberFor(handle);
          if (member != null) {
            Object[] data = formulas[i].getData();
            // Only a CDataObject in the first data slot sets a formula; empty or other data leaves
            // the member's formula unchanged.
            if (data != null && data.length > 0 && data[0] instanceof CDataObject) {
              CDataObject formulaData = (CDataObject)data[0];
              member.setFormula(formulaData.getData());
            }
          }
        }
      }


    }


    /*
     *
     *  getRequestsFor( type ):  Retrieve a list of all pending requests for the given type, to
     *    satisfy all of them with a single easserver call
     *
     */
    private Member[] getRequestsFor(int maxrequests, short requestType) {
      // Takes up to maxrequests members of one type, newest first, removing each from the shared
      // queue under its lock; other types stay queued. Example: with queue [A alias, B UDA, C
      // alias] and maxrequests 1, only C is taken.
      Member[] retArray = new Member[maxrequests];
      int nFound = 0;
      DataRequest request = null;

      synchronized(representation.dataRequests) {
        // Retrieve an array for fast access of *all* existing requests
        Object[] retobjs = representation.dataRequests.toArray();

        if (retobjs!=null && retobjs.length!=0) {
          // Move backward from the end of the list until maxrequests have been found.
          // Extract DataRequest objects until we get enough of them or the array is depleted

          for (int i=retobjs.length-1; i>=0 && nFound<maxrequests;i--) {

            if (retobjs[i] instanceof DataRequest) {
              request = (DataRequest)retobjs[i];
              if (request.request==requestType) {
                retArray[nFound++] = request.member;
                // Removing from the list while looping over the toArray copy keeps the loop
                // indices valid.
                representation.dataRequests.remove(retobjs[i]);
              }
            }
          }
        }
      }

      return (Member[])ArrayUtilities.getArraySubset(Member.class, retArray);
    }



    /**
     * Each attempt method returns how many requests it consumed, so run can shrink the remaining
     * budget.
     */
    private int attemptUDARequests(int maxrequests) {
      Member[] args = getRequestsFor(maxrequests, REQUEST_UDAS);
      satisfyUDARequest(args);
      return args.length;
    }

    private int attemptAttributeRequests(int maxrequests) {
      Member[] args = getRequestsFor(maxrequests, REQUEST_ATTRS);
      satisfyAttributeRequest(args);
      return args.length;
    }

    private int attemptFormulaRequests(int maxrequests) {
      Member[] args = getRequestsFor(maxrequests, REQUEST_FORMULA);
      satisfyFormulaRequest(args);
      return args.length;
    }

    private int attemptAliasRequests(int maxrequests) {
      Member[] args = getRequestsFor(maxrequests, REQUEST_ALIASES);
      satisfyAliasRequest(args);
      return args.length;
    }




    /*
     *
     *  Invoked from the SwingUtilities Event Thread to process the pending data requests.
     *
     */
    @Override
    public void run() {

      // Execute queries until we run out of space-available DataRequest entries
      int maxRequests = 250;
      // Each run serves at most 250 requests, spending the budget on aliases first. Example: 200
      // alias requests leave 50; if 50 UDA requests then take them, attributes and formulas wait
      // for the next run.
      int requestsLeft = maxRequests - attemptAliasRequests(maxRequests);
      if (requestsLeft > 0) {
        requestsLeft -= attemptUDARequests(requestsLeft);
      }

      if (requestsLeft > 0) {
        requestsLeft -= attemptAttributeRequests(requestsLeft);
      }
      if (requestsLeft > 0) {
        requestsLeft -= attemptFormulaRequests(requestsLeft);
      }


      // Verify that no pending requests have appeared
      synchronized(representation.dataRequests) {
        // Requests left over from the budget, or added meanwhile, make the runnable repost itself,
        // spreading a large backlog over several event-thread turns.
        if (representation.dataRequests.size() == 0) {
          return;
        }
      }

      SwingUtilities.invokeLater(this);

    }
  }
}

package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.ui.outline.event.EditEvent;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.text.MessageFormat;
import java.util.Date;

import javax.swing.DefaultListModel;

/**
 * Keeps a list component in step with the transactions of whichever editor currently contains it,
 * re-attaching whenever the component moves to a new parent.
 */
public class ModificationsListAdapter
	implements HierarchyListener, RepresentationListener
{
	private static final String FORMAT_TEXT	= "{0, time}: {1}";

	private ModificationsList source = null;
	private EditorFrame frame = null;

	private ModificationsListAdapter() {
		super();
	}

	public ModificationsListAdapter(ModificationsList source) {
		this();
		this.source = source;
		this.source.addHierarchyListener(this);
	}

	public void hierarchyChanged(HierarchyEvent e) {
		// Only a parent change matters here; showing or re-displaying the same parent raises other
		// flags and must not rebuild the list.
		if (e.getID() == HierarchyEvent.HIERARCHY_CHANGED &&
			e.getChangeFlags() == HierarchyEvent.PARENT_CHANGED) {
			EditorFrame newFrame = EditorFrame.locateEditorAncestor(source);
			// Re-adding the same editor would register this listener twice and duplicate every
			// later entry.
			if (newFrame != null && newFrame != frame) {
				//parent changed and it's different the editor that we were hooked into.
				if (frame != null) {	//detach it from the previous editor
					frame.getRepresentation().removeEventListener(this);
				}
				frame = newFrame;
				//attach to the new editor
				frame.getRepresentation().addEventListener(this);
				//now, we need to build the list of items in the new representation
				createNewModel();
			} else if (newFrame == null && frame != null) {
				//we've been removed from the UI.
				frame.getRepresentation().removeEventListener(this);
				// Dropping the frame lets a later re-parent into the same editor attach again.
				frame = null;
			}
		}
	}

	/**
	 * Rebuilds the list from scratch in transaction order, replacing any model left from a
	 * previous editor; an empty transaction array gives an empty list.
	 */
	private void createNewModel() {
		Representation rep = frame.getRepresentation();
		DefaultListModel model = new DefaultListModel();

		//the logic for this will be to start from the first change the user
		//made to the model to the last.

		EditEvent[] events = rep.getTransactions();

		for (int index = 0; index < events.length; index++) {
			model.addElement(new ListItem(events[index]));
		}

		source.setModel(model);
	}

	/**
	 * Assumes the model was set by createNewModel, so the cast to DefaultListModel holds.
	 */
	public void eventTaken(RepresentationEvent e) {
		EditEvent edit = e.getEditEvent();
		if (edit != null) {
			((DefaultListModel) source.getModel()).addElement(new ListItem(edit));
		}
	}

	public void eventUndone(RepresentationEvent e) {
		EditEvent edit = e.getEditEvent();
		if (edit != null) {
			DefaultListModel model = (DefaultListModel) source.getModel();
			Object[] items = model.toArray();

			// Searches from the end because the undone edit is normally the most recent entry;
			// identity comparison removes only the item wrapping that exact event.
			for (int index = items.length - 1; index >= 0; index--) {
				if (((ListItem) items[index]).event == edit) {
					if (model.removeElement(items[index])) {
						((ListItem) items[index]).event = null;
					}
					// At most one item is removed per undo, even if the same event was added
					// twice.
					break;
				}
			}
		}
	}

	public void activeAliasTableChanged(RepresentationEvent e) {
			//does nothing
	}

	/**
	 * Wraps an edit so the list shows its time and label; with a null event it falls back to the
	 * default object text.
	 */
	private class ListItem
	{
		EditEvent event = null;

		public ListItem(EditEvent event) {
			this.event = event;
		}

		public String toString() {
			String str;
			if (event != null) {
				String label = event.getTransactionLabel();
				Date date = event.getWhenOccured();
				// "{0, time}" formats only the time of day, so two edits on different days can
				// show the same text.
				str = MessageFormat.format(FORMAT_TEXT,
					new Object [] {date, label});
			} else {
				str = super.toString();
			}
			return str;
		}
	}
}

package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.DynamicTimeSeries;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAlias;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Created when a Dynamic Time Series alias is removed.
 * 
 */
public class DTSDeleteAliasEvent extends DTSEvent {
	private static final String UPDATE_KEY = "DTSDeleteAlias"; // i18n
	private static final String UNDO_KEY = "DTSDeleteAliasUndo"; // i18n

	private MemberAlias alias = null;

	/**
	 * Generate an instance of this event.
	 * 
	 * @param model the outline model.
	 * @param dts the DTS member.
	 * @param alias the alias on the member to edit.
	 * @return the edit event.
	 */
	public static DTSDeleteAliasEvent create(Representation model, DynamicTimeSeries dts,
			MemberAlias alias) {
		return new DTSDeleteAliasEvent(model, dts, alias);
	}

	/**
	 * Default constructor.
	 */
	protected DTSDeleteAliasEvent() {
	}

	/**
	 * Constructor.
	 * 
	 * @param model the outline model.
	 * @param dts the DTS member.
	 * @param alias the alias on the member to edit.
	 */
	protected DTSDeleteAliasEvent(Representation model, DynamicTimeSeries dts, MemberAlias alias) {
		super(model, true, false, dts);

		// Keeps a copy so later changes to the caller's alias object do not change what undo
		// restores.
		this.alias = new MemberAlias(alias);
	}

	/**
	 * @see com.ralnetia.eas.ralnetia.ui.outline.event.EditEvent#dispose()
	 */
	public void dispose() {
		// After dispose the alias is null, so the label methods would fail and performUndo returns
		// true without doing anything.
		if (alias != null)
			alias = null;
		super.dispose();
	}

	/**
	 * @see com.ralnetia.eas.ralnetia.ui.outline.event.EditEvent#getTransactionLabel()
	 */
	public String getTransactionLabel() {
		return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()),
				UPDATE_KEY), new Object[] { dtsName, alias.getTableName() });
	}

	public String getUndoLabel() {
		return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()),
				UNDO_KEY), new Object[] { dtsName, alias.getTableName() });
	}

	public boolean performUndo() {
		// Nothing to restore, so the undo counts as done and the outline is not refreshed.
		if (alias == null) {
			return true;
		} else {
			// Undo writes the saved alias back into its original table on the server.
			boolean result = Transport.setDTSMemberAlias(representation, dtsName,
					alias.getTableName(), alias.getAliasName());
			// A failed restore leaves the event no longer undoable, and that is what gets
			// returned.
			if (!result)
				fUndoable = false;
		}
		// Refreshes the model's DTS data whether or not the restore succeeded.
		representation.getOutlineModel().updateDynamicTimeSeries();
		return fUndoable;
	}
}

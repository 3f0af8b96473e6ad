package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.DynamicTimeSeries;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAlias;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Created when a Dynamic Time Series member is disabled.
 */
public class DTSDisabledEvent extends DTSEvent {
	private static final String UPDATE_KEY = "DTSDisabled"; // i18n
	private static final String UNDO_KEY = "DTSDisabledUndo"; // i18n

	private MemberAlias[] aliases = new MemberAlias[0];

	private short dtsGen = -1;

	/**
	 * Generate an instance of this event.
	 * 
	 * @param model the outline model.
	 * @param dts the DTS member.
	 * @param generation the generation to disable.
	 * @return the edit event.
	 */
	public static DTSDisabledEvent create(Representation model, DynamicTimeSeries dts,
			short generation) {
		return new DTSDisabledEvent(model, dts, generation);
	}

	/**
	 * Default constructor.
	 */
	protected DTSDisabledEvent() {
	}

	/**
	 * Constructor.
	 * 
	 * @param model the outline model.
	 * @param dts the DTS member.
	 * @param generation the generation to disable.
	 */
	protected DTSDisabledEvent(Representation model, DynamicTimeSeries dts, short generation) {
		super(model, true, false, dts);

		// keep copies of the aliases so they can be restored on undo
		MemberAlias[] alias = dts.getAliases();
		// Copies each alias taken before the member is disabled, so undo can put them back once it
		// is enabled again.
		aliases = new MemberAlias[alias.length];
		for (int i = 0; i < alias.length; i++)
			aliases[i] = new MemberAlias(alias[i]);
		// Re-enabling on undo uses the generation kept here.
		dtsGen = generation;
	}

	/**
	 * @see com.ralnetia.eas.ralnetia.ui.outline.event.EditEvent#dispose()
	 */
	public void dispose() {
		// After dispose, aliases is null and performUndo would fail on it.
		for (int i = 0; i < aliases.length; i++)
			aliases[i] = null;
		aliases = null;
		super.dispose();
	}

	/**
	 * @see com.ralnetia.eas.ralnetia.ui.outline.event.EditEvent#getTransactionLabel()
	 */
	public String getTransactionLabel() {
		return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()),
				UPDATE_KEY), new Object[] { dtsName });
	}

	public String getUndoLabel() {
		return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()),
				UNDO_KEY), new Object[] { dtsName });
	}

	public boolean performUndo() {
		boolean result = true;
		// The member must be enabled again before its aliases can be set, so alias restoring is
		// skipped if this fails.
		if (Transport.enableDTSMember(representation, dtsName, dtsGen, true)) {
			for (int i = 0; i < aliases.length; i++) {
				result = Transport.setDTSMemberAlias(representation, dtsName, aliases[i]
						.getTableName(), aliases[i].getAliasName());
				// Stops at the first failed alias; the aliases after it are left unset.
				if (!result)
					break;
			}
		} else {
			result = false;
		}
		// Refreshes the model on both success and failure, so the view matches whatever state the
		// server reached.
		representation.getOutlineModel().updateDynamicTimeSeries();
		if (!result) {
			// Any failure leaves the event no longer undoable and skips the superclass undo.
			fUndoable = false;
			return false;
		} else {
			// The superclass undo runs only after enabling and every alias restore have succeeded.
			return super.performUndo();
		}
	}
}

package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.DynamicTimeSeries;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Created when a Dynamic Time Series member is enabled.
 */
public class DTSEnabledEvent extends DTSEvent {
	private static final String UPDATE_KEY = "DTSEnabled"; // i18n
	private static final String UNDO_KEY = "DTSEnabledUndo"; // i18n

	private short dtsGen = -1;

	/**
	 * Generate an instance of this event.
	 * 
	 * @param model the outline model.
	 * @param dts the DTS member.
	 * @param generation the generation to enable.
	 * @return the edit event.
	 */
	public static DTSEnabledEvent create(Representation model, DynamicTimeSeries dts, short generation) {
		return new DTSEnabledEvent(model, dts, generation);
	}

	/**
	 * Default constructor.
	 */
	protected DTSEnabledEvent() {
	}

	/**
	 * Constructor.
	 * 
	 * @param model the outline model.
	 * @param dts the DTS member.
	 * @param generation the generation to enable.
	 */
	protected DTSEnabledEvent(Representation model, DynamicTimeSeries dts, short generation) {
		super(model, true, false, dts);

		// Undo uses dtsGen, while the labels use the inherited dtsGeneration field.
		dtsGen = generation;
	}

	/**
	 * @see com.ralnetia.eas.ralnetia.ui.outline.event.EditEvent#getTransactionLabel()
	 */
	public String getTransactionLabel() {
		return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()),
				UPDATE_KEY), new Object[] { dtsName, new Short(dtsGeneration) });
	}

	public String getUndoLabel() {
		return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()),
				UNDO_KEY), new Object[] { dtsName, new Short(dtsGeneration) });
	}

	public boolean performUndo() {
		// Undo disables the member again. Only a successful disable refreshes the model; a failure
		// leaves the event no longer undoable, and the superclass undo is never called.
		if (Transport.enableDTSMember(representation, dtsName, dtsGen, false)) {
			representation.getOutlineModel().updateDynamicTimeSeries();
			return true;
		}
		fUndoable = false;
		return false;
	}
}

package com.ralnetia.eas.ralnetia.server.outline;

import com.ralnetia.eas.ralnetia.api.outline.OutlineHandle;
import com.ralnetia.eas.framework.server.defs.StoreService;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;

/**
 * A CommandBox for view commands, providing a ViewLogic instead of an EditorLogic.
 */
public class ViewCommandBox extends CommandBox {

	/**
	 * Separate from the inherited EditorLogic field, which this class hides behind getEditorLogic.
	 */
	private ViewLogic logic = new ViewLogic();

	/**
	 * Constructor.
	 * @param 		cmdEv 			Event of the command.
	 * @param 		ss 			Service underwriting the context.
	 * @param       needId      get or not get an identifier
	 */
	public ViewCommandBox(CommandEvent cmdEv, StoreService ss, boolean needId) {
		super(cmdEv, ss, needId);
	}

	/**
	 * @return ViewLogic
	 */
	public ViewLogic getViewLogic() {
		return logic;
	}

	/** 
	 * @see com.ralnetia.eas.ralnetia.server.outline.CommandBox#getEditorLogic()
	 */
	public EditorLogic getEditorLogic() {
		// View boxes offer no editing, so callers must handle null here.
		return null;
	}

	/**
	 * @see com.ralnetia.eas.ralnetia.server.outline.CommandBox#getOutlineHandle()
	 */
	public OutlineHandle getOutlineHandle() throws HandleException {
		// Always thrown: a view box never exposes an outline handle, even when an identifier was
		// loaded.
		throw new HandleException();
	}
}

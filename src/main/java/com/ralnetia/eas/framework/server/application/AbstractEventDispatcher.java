package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.server.defs.ApplicationException;
import com.ralnetia.eas.framework.server.defs.EventDispatcher;
import com.ralnetia.eas.framework.server.defs.event.ServerEvent;

/**
 * Abstract base class for event dispatchers. Subclasses implement dispatchEvent.
 */
public abstract class AbstractEventDispatcher extends DefaultApplicationPart
											  implements EventDispatcher
{
	/** Event handling. Must be overridden. */
	public abstract void dispatchEvent(ServerEvent svtevt)
		throws ApplicationException;

}//..AbstractEventDispatcher

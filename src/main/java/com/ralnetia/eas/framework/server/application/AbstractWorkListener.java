package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.server.defs.ApplicationException;
import com.ralnetia.eas.framework.server.defs.WorkListener;
import com.ralnetia.eas.framework.server.defs.event.WorkEvent;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Abstract base class for work listeners. The position in the work flow is read
 * from the configuration store.
 */
public abstract class AbstractWorkListener extends DefaultApplicationPart
										   implements WorkListener
{
	/** Resource key for position spec. */
	private static final String POSITION_SUFFIX_KEY			= "PositionSuffix";
	/** Resource default for the position spec. */
	private static final String POSITION_SUFFIX_DEFAULT		= ".position";

	/** Resource value for position spec. */
	private static 		 String POSITION_SUFFIX				= "";

	static
	{
	ResourceBundle bundle =
				ResourceUtilities.getBundle(AbstractWorkListener.class, Locale.getDefault());

		// If the bundle lacks the key, the suffix falls back to ".position".
		POSITION_SUFFIX = 
							ResourceUtilities.getStringSafely(bundle, POSITION_SUFFIX_KEY, POSITION_SUFFIX_DEFAULT);
	}//..static

	/** Protected default ctor. */
	protected AbstractWorkListener()
	{ }//..ctor

	/** @return The position in the work flow, read from the configuration store. */
	public int getWorkflowPosition()
		throws ApplicationException
	{ return(Integer.parseInt((String)getStoreService().get(serviceContext, DefaultScopeType.CONFIG_SCOPE,
									   getClass().getName() +
									   POSITION_SUFFIX)));
	}//..getWorkflowPosition

	//..handle event
	public abstract void handleEvent(WorkEvent workEvent)
		throws ApplicationException;

	
}//..AbstractWorkListener

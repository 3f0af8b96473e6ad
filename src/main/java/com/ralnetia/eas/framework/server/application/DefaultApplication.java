package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.server.defs.Application;
import com.ralnetia.eas.framework.server.defs.ApplicationException;
import com.ralnetia.eas.framework.server.defs.EventController;
import com.ralnetia.eas.framework.server.defs.EventControllerManager;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.ServiceException;
import com.ralnetia.eas.framework.server.defs.WorkFactory;
import com.ralnetia.eas.framework.server.defs.event.WorkEvent;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;

/**
 * Default implementation of the Application interface. This class is a derivation of the
 * DefaultApplicationPart, thus reusing functionality. It requests the event controller,
 * looks up the work factory and sends the work events created by the work factory to the
 * event controller.
 *
 * @see DefaultApplicationPart
 */
public class DefaultApplication extends DefaultApplicationPart
							    implements EventControllerManager, Application
{
	//..messages
	private static final String NO_WORK_FACTORY_KEY			= "NoWorkFactory";
	/**
	 * Resource keys are looked up in the bundle of the runtime subclass, not in this class's
	 * bundle.
	 */
	private static final String NO_EVENT_CONTROLLER_KEY		= "NoEventController";

	/** Event controller (allocated during assignWorkers). */
	protected EventController eventController			    = null;

	/** Protected WorkFactory (generates WorkEvents). */
	protected WorkFactory workFactory						= null;

	/**
	 * @return the implemented roles.
	 */
	public Class[] getRoles()
	{ return new Class[]{EventControllerManager.class,  
						 Application.class };
	}//..getRoles

	/**
	 * Basic implementation does the following:
	 * -- allocates the event controller
	 */
	public void assignWorkers(ServiceContext context)
		throws ApplicationException
	{ eventController = (EventController)requestPart(EventController.class, context); }

	/**
	 * Initializes the instance by looking up the work factory.
	 *
	 * @return the object itself.
	 * @throws ApplicationException if the work factory cannot be found.
	 */
	public Object init(ServiceContext context)
	   throws ApplicationException
	{
	  // The base init must run first, since serviceManager, which is used below, is expected to be
	  // set by it.
	  super.init(context);
	  //..look up the work factory
	  String request =
		  ("appbuilder:lookupPart;" +
			WorkFactory.class.getName());

	  // The request has the form "appbuilder:lookupPart;<interface name>", here naming
	  // WorkFactory.
	  try
	  { workFactory = (WorkFactory)serviceManager.dispatchRequest(request, context); }
	  catch(ServiceException se)
		{ String message =
					 ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(getClass(), Locale.getDefault()),
													   NO_WORK_FACTORY_KEY);
		  // The ServiceException cause is not kept; only the resource message is reported.
		  throw(new ApplicationException(message)); }
	         
	  // A lookup that succeeds but returns null is treated the same as a failed one.
	  if (workFactory == null)
		{ String message =
					 ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(getClass(), Locale.getDefault()),
													   NO_WORK_FACTORY_KEY);
		  throw(new ApplicationException(message)); }

	  return(this);
	}//..init

	/**
	 * Creates a work event using the work factory and sends it to the event controller.
	 *
	 * @throws ApplicationException if there is no event controller.
	 */
	public void generateWorkEvent(ServiceContext context)
		throws ApplicationException
	{ //..exit if no controller
	  // The controller is set only in assignWorkers, so calling this before that step throws.
	  if (eventController == null)
		{ String message =
					   ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(getClass(), Locale.getDefault()),
														 NO_EVENT_CONTROLLER_KEY);
		  throw(new ApplicationException(message)); }
	  
	  //..create event, send to event controller
	  WorkEvent workEvent = workFactory.newWork(this, context);
	  // workFactory is never checked here; it relies on init having succeeded.
	  eventController.handleEvent(workEvent);

	  return;
	}//..generateWorkEvent


	
	
}//..DefaultApplication

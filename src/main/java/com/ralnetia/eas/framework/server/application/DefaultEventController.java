/*
 * Routes every server event to the dispatcher registered for the event's dispatch class.
 * Dispatchers register themselves through addDispatchInterest, as the command and exception
 * dispatchers do from their init. handleEvent then looks them up by event.getDispatchClass().
 * Failures other than ApplicationException are wrapped, so callers only ever see
 * ApplicationException. assignWorkers fills dispatcherPool, but routing reads only the map.
 */
package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.server.defs.ApplicationException;
import com.ralnetia.eas.framework.server.defs.EventController;
import com.ralnetia.eas.framework.server.defs.EventDispatcher;
import com.ralnetia.eas.framework.server.defs.EventDispatcherManager;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.ServerEvent;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.utils.ArrayUtilities;

import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

public class DefaultEventController extends DefaultApplicationPart
                                  implements EventController 
                                  ,EventDispatcherManager
{
  private static final String EMPTY_STRING = "";
  private static final String SPACE_STRING = " ";
  private static final String NO_DISPATCHER_KEY = "NoDispatcher";

  private static String NO_DISPATCHER = "";

  static
  {
	  ResourceBundle bundle = ResourceUtilities.getBundle(DefaultEventController.class , Locale.getDefault());
	  NO_DISPATCHER = ResourceUtilities.getStringSafely(bundle, NO_DISPATCHER_KEY);
  }

  protected EventDispatcher[] dispatcherPool = new EventDispatcher[0];
  /**
   * Maps an event Class to its single EventDispatcher.
   */
  protected HashMap dispatchers = new HashMap();

  public Class[] getRoles()
  {
    return new Class[] { EventController.class, EventDispatcherManager.class };
  }

  public void assignWorkers(ServiceContext context) throws ApplicationException
  {
    dispatcherPool = (EventDispatcher[])
      ArrayUtilities.getArraySubset(EventDispatcher.class,
        requestPartPool(EventDispatcher.class, context));
  }

  public void handleEvent(ServerEvent event) throws ApplicationException
  {
    // The lookup uses the exact Class object and has no superclass fallback. A dispatch class that
    // is a subclass of a registered class is therefore not found.
    EventDispatcher dispatcher = (EventDispatcher)dispatchers.get(event.getDispatchClass());

    if (dispatcher == null)
      throw new ApplicationException(NO_DISPATCHER + SPACE_STRING +
                                       event.getDispatchClass().getName());

    try
    {
      dispatcher.dispatchEvent(event);
    }
    catch (ApplicationException e)
    {
      // An ApplicationException is rethrown unchanged so its message survives. Any other exception
      // or error, including runtime exceptions and Errors, is wrapped below.
      throw e;
    }
    catch (Exception e)
    {
      throw new ApplicationException(e);
    }
    catch (Throwable e)
    {
      throw new ApplicationException(e);
    }
  }

  public void addDispatchInterest(Class eventClass, EventDispatcher dispatcher) throws ApplicationException
  {
	  // put overwrites any earlier dispatcher for the same class without error, unlike the
	  // duplicate-alias check in the command dispatcher.
	  dispatchers.put(eventClass,dispatcher);
  }

  public void removeDispatchInterest(Class eventClass) throws ApplicationException
  {
	  // Removing a class that was never registered is a silent no-op.
	  dispatchers.remove(eventClass);
  }
}

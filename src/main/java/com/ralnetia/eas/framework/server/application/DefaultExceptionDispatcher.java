/*
 * Broadcasts each exception event to every listener in its pool, whereas the command dispatcher
 * picks a single listener. During init it registers with its manager as the dispatcher for
 * ExceptionEvent. The pool is filled by assignWorkers, and dispatchEvent requires the pool to be
 * non-empty. Messages are loaded on each error, from a bundle keyed on the runtime class.
 */
package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.server.defs.ApplicationException;
import com.ralnetia.eas.framework.server.defs.EventDispatcher;
import com.ralnetia.eas.framework.server.defs.EventDispatcherManager;
import com.ralnetia.eas.framework.server.defs.ExceptionListener;
import com.ralnetia.eas.framework.server.defs.ExceptionListenerManager;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.ExceptionEvent;
import com.ralnetia.eas.framework.server.defs.event.ServerEvent;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.utils.ArrayUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

public class DefaultExceptionDispatcher extends DefaultApplicationPart 
                                        implements EventDispatcher
                                        ,ExceptionListenerManager
{
  private static final String WRONG_EVENT_KEY = "WrongEvent";
  private static final String NO_LISTENERS_KEY = "NoListeners";

  /**
   * Null until assignWorkers runs, so dispatching before then throws the no-listeners error.
   */
  protected ExceptionListener[] listenerPool = null;

  public Class[] getRoles()
  {
    return new Class[] { EventDispatcher.class, ExceptionListenerManager.class };
  }

  public void assignWorkers(ServiceContext context) throws ApplicationException
  {
    listenerPool = (ExceptionListener[]) ArrayUtilities.getArraySubset(ExceptionListener.class,
                                         requestPartPool(ExceptionListener.class, context));
  }

  public Object init(ServiceContext context) throws ApplicationException
  {
    super.init(context);

    ((EventDispatcherManager)getManager()).addDispatchInterest(ExceptionEvent.class, this);

    return this;
  }

  public void dispatchEvent(ServerEvent event) throws ApplicationException
  {
    if ( !(event instanceof ExceptionEvent))
    {
      // The bundle is resolved from getClass(), so a subclass reads its own bundle. Messages are
      // loaded only on these error paths.
      ResourceBundle msgs = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
      String wrongEvent = ResourceUtilities.getStringSafely(msgs, WRONG_EVENT_KEY);
      throw new ApplicationException(wrongEvent);
    }

    // A null pool and an empty pool are treated the same.
    if (listenerPool == null || listenerPool.length == 0)
    {
      ResourceBundle msgs = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
      String noListeners = ResourceUtilities.getStringSafely(msgs, NO_LISTENERS_KEY);
      throw new ApplicationException(noListeners);
    }

    ExceptionEvent exception = (ExceptionEvent)event;
    // Locks the current array instance. assignWorkers swaps in a new array without taking this
    // lock, so the lock only serializes dispatches over the same array.
    synchronized(listenerPool)
    {
      for (int l = 0; l < listenerPool.length; l++)
      {
        try
        {
          // An ApplicationException from one listener is dropped and the loop goes on to the next
          // listener. Runtime exceptions are not caught here and end the loop.
          listenerPool[l].handleEvent(exception);
        }
        catch (ApplicationException e)
        {
          // a failing listener must not keep the others from being notified
        }
      }
    }
  }

}

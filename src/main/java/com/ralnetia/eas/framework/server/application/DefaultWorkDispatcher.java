package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.server.defs.ApplicationException;
import com.ralnetia.eas.framework.server.defs.ApplicationPart;
import com.ralnetia.eas.framework.server.defs.EventDispatcher;
import com.ralnetia.eas.framework.server.defs.EventDispatcherManager;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.WorkListener;
import com.ralnetia.eas.framework.server.defs.WorkListenerManager;
import com.ralnetia.eas.framework.server.defs.event.ServerEvent;
import com.ralnetia.eas.framework.server.defs.event.WorkEvent;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.utils.ArrayUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

/**
* The DefaultWorkDispatcher is used if the application does not
* supply its own EventDispatcher.
**/
public class DefaultWorkDispatcher
    extends DefaultApplicationPart
    implements WorkListenerManager, EventDispatcher
{
    /** List of WorkListeners. */
    protected WorkListener[] listenerPool = null;

    /** List of WorkListeners ordered by workflow position. */
    protected WorkListener[] orderedListeners = null;

    /** Resource key for the wrong event error message. */
    private static final String WRONG_EVENT_KEY = "WrongEvent";

    // Resource key for no listeners message.
    private static final String NO_LISTENERS_KEY = "NoListeners";


    // DefaultWorkDispatcher
    /**
    * Constructor.
    **/
    public DefaultWorkDispatcher() {
    }

 
    // getRoles (AbstractApplicationPart)
    /**
     * This method returns an array of interfaces that define the roles
     * this application part may fulfill.  A 'role' in this context means
     * the 'category' of functionality that this application offers.  For
     * example, all WorkListeners would return WorkListener.class.  Note
     * that this represents the roles that this part is *capable* of
     * fulfilling.  Whether a role is assigned is determined by the
     * application part manager.
     *
     * @return <i>Class[]</i> an array of roles that this ApplicationPart
     *      can fulfill.
     **/
    public Class[] getRoles() {
        // Both roles are returned because this part dispatches WorkEvents and also manages the
        // pool of WorkListeners it dispatches to.
        return new Class[] { com.ralnetia.eas.framework.server.defs.EventDispatcher.class,
            com.ralnetia.eas.framework.server.defs.WorkListenerManager.class};
    }


    // assignWorkers (ApplicationPartManager)
    /**
    * This method is a callback that is invoked when it is time to assign
    * working application parts to the role(s) played by this manager.
    * This method is invoked strictly before init has been called, and
    * should be used to call on the requestPart()/requestPartPool() methods
    * to fill each role played by this manager.  At this point, requesting
    * clients should not attempt to access the assigned parts, or expect
    * methods on those parts to function normally.  This method is only
    * called once on an ApplicationPart during its lifecycle.
    *
    * @param appContext <i>ServiceContext</i> account context information
    *      for the application.
    *
    * @exception ApplicationException if a problem occurs assigning working
    *      parts to any of the roles assumed by this manager.
    **/
    public void assignWorkers(ServiceContext appContext)
        throws ApplicationException
    {
        // The pool request happens here rather than in init because parts must be assigned before
        // init runs; init then only orders what was assigned.
        ApplicationPart[] pool = requestPartPool(
            com.ralnetia.eas.framework.server.defs.WorkListener.class,
            appContext);

        // The pool is narrowed to WorkListener instances so that later calls to
        // getWorkflowPosition and handleEvent need no casts.
        this.listenerPool = (com.ralnetia.eas.framework.server.defs.WorkListener[])
            ArrayUtilities.getArraySubset(
            com.ralnetia.eas.framework.server.defs.WorkListener.class, pool);
    }


    // init (AbstractApplicationPart)
    /**
    * Initializes this ApplicationPart for the requesting component context.
    * <p>
    * Orders the assigned WorkListeners by their workflow position and
    * registers interest in WorkEvents with the event dispatch facility.
    *
    * @param context <i>ServiceContext</i> account context information
    *      for the application part.
    * @return <i>Object</i> this ApplicationPart.
    *
    * @exception ApplicationException if initialization fails.
    **/
    public Object init(ServiceContext context)
        throws ApplicationException
    {
        // The superclass is initialised first so that getManager, used below, returns the manager
        // that was set up.
        super.init(context);
        // With a null or empty pool orderedListeners stays null, and every later dispatchEvent
        // call throws the no-listeners error.
        if ((listenerPool != null) && (listenerPool.length != 0)) {

            // the subsystem action listeners may not be pre-ordered in the
            // pool; in order to properly issue actions to a workflow,
            // order the listeners based on user supplied workflow positions
            HashMap map = new HashMap();
            for (int i = 0; i < listenerPool.length; i++) {
                // Keyed by workflow position; listeners sharing a position are kept together in
                // pool order, so orderedListeners holds every listener in listenerPool.
                Integer key = Integer.valueOf(listenerPool[i].getWorkflowPosition());
                ArrayList group = (ArrayList)map.get(key);
                if (group == null) {
                    group = new ArrayList();
                    map.put(key, group);
                }
                group.add(listenerPool[i]);
            }

            // now sort the keys
            ArrayList keys = new ArrayList(map.keySet());
            // The keys are Integers, so the sort is numeric: positions 2, 10 and 1 come out as
            // 1, 2, 10, and negative positions come first.
            Collections.sort(keys);

            // now reorder the listener pool
            ArrayList ordered = new ArrayList();
            for (int i = 0; i < keys.size(); i++) {
                // Each sorted key maps back to one or more listeners, so the array holds no nulls.
                ordered.addAll((ArrayList)map.get(keys.get(i)));
            }
            orderedListeners = (WorkListener[])ordered.toArray(new WorkListener[ordered.size()]);
        }

        // add our interest to the event dispatch facility
        EventDispatcherManager manager = (EventDispatcherManager)getManager();
        // Registration happens even when no listeners were assigned, so WorkEvents still arrive
        // here and fail in dispatchEvent instead of being dropped silently.
        manager.addDispatchInterest(
            com.ralnetia.eas.framework.server.defs.event.WorkEvent.class, this);

        // init returns this part itself, following the init contract.
        return this;
    }


    // dispatchEvent (EventDispatcher)
    /**
    * Whenever any part posts an event, the framework ensures that all
    * EventDispatchers which have expressed an interest in that event type
    * have the dispatchEvent method called.
    *
    * @param event <i>ServerEvent</i> the server event that has occurred.
    *
    * @exception ApplicationException if an error occurs responding to the
    *      server event.
    **/
    public void dispatchEvent(ServerEvent event)
        throws ApplicationException
    {
        // error case; shouldn't come through here!
        if (!(event instanceof WorkEvent)) {
            // The message is looked up for this class under the default locale; getStringSafely is
            // used so a missing key still produces a message.
            ResourceBundle bundle =
                ResourceUtilities.getBundle(getClass(), Locale.getDefault());
            String errorString =
                ResourceUtilities.getStringSafely(bundle, WRONG_EVENT_KEY);

            // The offending event's class name is appended so the log shows which event type was
            // misrouted.
            throw new ApplicationException(errorString + " " +
                event.getClass().getName());
        }

        // if no listeners are available, then this creates an error
        if ((orderedListeners == null) || (orderedListeners.length == 0)) {
            // The message uses the same bundle lookup as the wrong-event case above.
            ResourceBundle bundle =
                ResourceUtilities.getBundle(getClass(), Locale.getDefault());
            String errorString =
                ResourceUtilities.getStringSafely(bundle, NO_LISTENERS_KEY);

            // Having no listeners is treated as an error instead of a no-op, so a misconfigured
            // workflow shows up on the first event.
            throw new ApplicationException(errorString);
        }

        // Listeners run in workflow order, one after another. An exception from one stops the
        // loop, so later listeners do not see the event.
        for (int i = 0; i < orderedListeners.length; i++) {
            orderedListeners[i].handleEvent((WorkEvent)event);
        }

        // Normal completion means every ordered listener handled the event.
        return;
    }
}

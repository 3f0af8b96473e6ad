package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.server.defs.ApplicationException;
import com.ralnetia.eas.framework.server.defs.EventController;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.ServiceException;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.framework.server.defs.event.WorkEvent;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

/**
* The EventDispatcherWorkListener forwards the CommandEvent stored in the
* request scope to the EventController role.
**/
public class EventDispatcherWorkListener
    extends AbstractWorkListener
{
    /** The EventController we're notifying. */
    protected EventController eventController = null;

    // my resource keys
    private static final String NO_EVENT_CONTROLLER_KEY = "NoEventController";

    // same resources as EventGeneratorWorkListener
    // command store key
    private static final String COMMAND_STORE_KEY = "CommandStore";

    // command store default name
    private static final String COMMAND_STORE_DEFAULT = "command";

    // command store
    private static String COMMAND_STORE = "";

    // operation key
    private static final String OPERATION_KEY = "Operation";

    // operation default name
    private static final String OPERATION_DEFAULT = "op";

    // operation
    private static String OPERATION = "";

    // operation with underscore key
    private static final String OPERATION_UNDERSCORE_KEY = "OperationUnderscore";

    // operation with underscore default name
    private static final String OPERATION_UNDERSCORE_DEFAULT = "op_";

    // length of underscore operation style
    private static int OPERATION_UNDERSCORE_LENGTH = 0;

    // operation with underscore
    private static String OPERATION_UNDERSCORE = "";

    // operation with period key
    private static final String OPERATION_PERIOD_KEY = "OperationPeriod";

    // operation with period default name
    private static final String OPERATION_PERIOD_DEFAULT = "op.";

    // length of period operation style
    private static int OPERATION_PERIOD_LENGTH = 0;

    // operation with period
    private static String OPERATION_PERIOD = "";

    // period key
    private static final String PERIOD_KEY = "Period";

    // period default name
    private static final String PERIOD_DEFAULT = ".";

    // period character
    private static String PERIOD = "";


    // initialize resources
    static {
        // The bundle is loaded for EventGeneratorWorkListener, not this class, so both listeners
        // read the same store key and operation names; changing one resource file affects both.
        ResourceBundle bundle = ResourceUtilities.getBundle(
            EventGeneratorWorkListener.class, Locale.getDefault());

        // This key must match the one EventGeneratorWorkListener stores the CommandEvent under, or
        // handleEvent will always find null.
        COMMAND_STORE =
            ResourceUtilities.getStringSafely(bundle, COMMAND_STORE_KEY,
                COMMAND_STORE_DEFAULT);

        // The operation names are loaded here only to mirror the generator's setup; handleEvent
        // itself reads only COMMAND_STORE.
        OPERATION =
            ResourceUtilities.getStringSafely(bundle, OPERATION_KEY,
                OPERATION_DEFAULT);

        OPERATION_UNDERSCORE =
            ResourceUtilities.getStringSafely(bundle,
                OPERATION_UNDERSCORE_KEY, OPERATION_UNDERSCORE_DEFAULT);

        // The length is taken from the loaded value, not the default, so a localized prefix of a
        // different length still works.
        OPERATION_UNDERSCORE_LENGTH = OPERATION_UNDERSCORE.length();

        OPERATION_PERIOD =
            ResourceUtilities.getStringSafely(bundle,
                OPERATION_PERIOD_KEY, OPERATION_PERIOD_DEFAULT);

        // The length is derived from the loaded string, as for the underscore prefix.
        OPERATION_PERIOD_LENGTH = OPERATION_PERIOD.length();

        // The default for PERIOD is a single period character.
        PERIOD = ResourceUtilities.getStringSafely(bundle, PERIOD_KEY,
                PERIOD_DEFAULT);
    }



    // EventDispatcherWorkListener
    /**
    * Constructor.
    **/
    public EventDispatcherWorkListener() {
    }


    // init (ApplicationPart)
    /**
    * Initializes this ApplicationPart for the requesting component context.
    * <p>
    * NOTE: My controller may be a newly instantiated object instance!  This
    * method should cause any execution-time options to take effect, and
    * result in a functioning version of the application.
    *
    * @param context <i>ServiceContext</i> account context information
    *      for the application part.
    *
    * @return <i>Object</i> this ApplicationPart.
    *
    * @exception ApplicationException if initialization fails, or one or more
    *      of the requested roles failed to be fulfilled.
    **/
    public Object init(ServiceContext context)
        throws ApplicationException
    {
        // The superclass init runs first because the lookup below uses this.serviceManager.
        super.init(context);

        // look up the EventController through the service manager
        com.ralnetia.eas.framework.server.defs.EventController controller = null;
        // The request string names the service operation and the fully qualified interface to look
        // up, separated by a semicolon.
        String lookupString =
            "appbuilder:lookupPart;" +
                com.ralnetia.eas.framework.server.defs.EventController.class.getName();
        try {
            // The controller is looked up at init time rather than in assignWorkers, so it may be
            // an instance created just now.
            controller =
                (com.ralnetia.eas.framework.server.defs.EventController)
                this.serviceManager.dispatchRequest(lookupString, context);
        } catch (ServiceException se) {
            // A service failure is wrapped so that init only ever throws ApplicationException.
            throw new ApplicationException(se);
        }

        // A missing controller makes init fail, so handleEvent never runs with a null
        // eventController.
        if (controller == null) {
            // The error message comes from this class's own bundle, unlike the shared command
            // keys, which come from the generator's bundle.
            ResourceBundle  bundle =
                ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());

            // The error text is looked up with getStringSafely, as elsewhere in this class.
            String  errorString =
                ResourceUtilities.getStringSafely(bundle,
                    NO_EVENT_CONTROLLER_KEY);

            // Only the localized text is thrown; the lookup string is not part of the message.
            throw new ApplicationException(errorString);
        }

        // The field is assigned only after the null check has passed.
        this.eventController = controller;

        // init returns this part itself.
        return this;
    }


    // getRoles (ApplicationPart)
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
        // The only role is WorkListener; the controller is found through the service manager
        // rather than through a role request.
        return new Class[] {
            com.ralnetia.eas.framework.server.defs.WorkListener.class
        };
    }


    // assignWorkers (ApplicationPart)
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
    }


    // handleEvent (WorkListener)
    /**
    * This method is called whenever an event occurs, which is processed
    * by this work listener.  This method could be called on any number
    * of WorkListeners simultaneously (depending on StoreVisibility, etc).
    *
    * @param event <i>WorkEvent</i> the work event that occurred.
    *
    * @exception ApplicationException if an error occurs handling the event.
    **/
    public void handleEvent(WorkEvent event)
        throws ApplicationException
    {
        // The event's context selects the per-request store that holds the command.
        ServiceContext serviceContext = event.getServiceContext();

        // This reads the value stored by EventGeneratorWorkListener, so that listener must come
        // earlier in the workflow. The stored value may be null when the request had no operation.
        CommandEvent commandEvent =
            (CommandEvent)
            this.getStoreService().get(
            serviceContext, DefaultScopeType.REQUEST_SCOPE, COMMAND_STORE);

        // forward the command event if there was parsable http data
        if (commandEvent != null) {
            // Without a command there is nothing to forward, and the call returns quietly.
            try {
                // Controller failures are passed on to the dispatch loop that calls this
                // listener.
                this.eventController.handleEvent(commandEvent);
            } catch (ApplicationException e) {
                // an ApplicationException from the controller is passed on
                throw e;
            }
        }
    }
}

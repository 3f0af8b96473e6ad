package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.server.defs.ApplicationException;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.framework.server.defs.event.WorkEvent;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

/**
* The EventGeneratorWorkListener parses the HTTP request of a WorkEvent,
* creates a CommandEvent through the CommandFactory role and stores it
* in the request scope.
**/
public class EventGeneratorWorkListener
    extends AbstractWorkListener
    implements com.ralnetia.eas.framework.server.defs.CommandFactoryManager
{
    /** The CommandFactory we're using. */
    protected com.ralnetia.eas.framework.server.defs.CommandFactory commandFactory = null;


    // resource keys

    // command store key
    private static final String COMMAND_STORE_KEY = "CommandStore";

    // command store default name
    private static final String COMMAND_STORE_DEFAULT = "command";

    // command store
    public static String COMMAND_STORE = "";


    // operation key
    private static final String OPERATION_KEY = "Operation";

    // operation default name
    private static final String OPERATION_DEFAULT = "op";

    // operation
    public static String OPERATION = "";


    // operation with underscore key
    private static final String OPERATION_UNDERSCORE_KEY = "OperationUnderscore";

    // operation with underscore default name
    private static final String OPERATION_UNDERSCORE_DEFAULT = "op_";

    // length of underscore operation style
    private static int OPERATION_UNDERSCORE_LENGTH = 0;

    // operation with underscore
    public static String OPERATION_UNDERSCORE = "";


    // operation with period key
    private static final String OPERATION_PERIOD_KEY = "OperationPeriod";

    // operation with period default name
    private static final String OPERATION_PERIOD_DEFAULT = "op.";

    // length of period operation style
    private static int OPERATION_PERIOD_LENGTH = 0;

    // operation with period
    public static String OPERATION_PERIOD = "";


    // period key
    private static final String PERIOD_KEY = "Period";

    // period default name
    private static final String PERIOD_DEFAULT = ".";

    // period character
    public static String PERIOD = "";


    // initialize resources
    static {
        // These names come from this class's bundle, which EventDispatcherWorkListener also reads.
        ResourceBundle bundle = ResourceUtilities.getBundle(
            EventGeneratorWorkListener.class, Locale.getDefault());

        // These fields are public static so other classes can use the same names; they are fixed
        // once the class is loaded.
        COMMAND_STORE =
            ResourceUtilities.getStringSafely(bundle, COMMAND_STORE_KEY,
                COMMAND_STORE_DEFAULT);

        OPERATION =
            ResourceUtilities.getStringSafely(bundle, OPERATION_KEY,
                OPERATION_DEFAULT);

        // underscore key setup
        OPERATION_UNDERSCORE =
            ResourceUtilities.getStringSafely(bundle,
                OPERATION_UNDERSCORE_KEY, OPERATION_UNDERSCORE_DEFAULT);

        // The prefix length is cached so that getCommandName can strip the prefix with substring
        // alone.
        OPERATION_UNDERSCORE_LENGTH = OPERATION_UNDERSCORE.length();

        // period key setup
        OPERATION_PERIOD =
            ResourceUtilities.getStringSafely(bundle,
                OPERATION_PERIOD_KEY, OPERATION_PERIOD_DEFAULT);

        // For the default "op." the length is 3, so "op.Save.x" yields the command starting at
        // index 3.
        OPERATION_PERIOD_LENGTH = OPERATION_PERIOD.length();

        // This separator marks where a period-style command name ends.
        PERIOD = ResourceUtilities.getStringSafely(bundle, PERIOD_KEY,
                PERIOD_DEFAULT);
    }



    // EventGeneratorWorkListener
    /**
    * Constructor.
    **/
    public EventGeneratorWorkListener() {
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
        // Besides WorkListener, this part fills the CommandFactoryManager role because it requests
        // a CommandFactory.
        return new Class[] {
            com.ralnetia.eas.framework.server.defs.WorkListener.class,
            com.ralnetia.eas.framework.server.defs.CommandFactoryManager.class
        };
    }


    // assignWorkers (AbstractApplicationPart)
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
        // The command factory is requested here because part assignment must happen before init.
        commandFactory = (com.ralnetia.eas.framework.server.defs.CommandFactory)
            requestPart(com.ralnetia.eas.framework.server.defs.CommandFactory.class,
            appContext);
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
        // parse the http arguments for the user action
        HashMap map = parseHttpRequest(event);

        // get the command name
        String commandName = getCommandName(map);

        // The value stays null when no operation was given, and null is stored anyway so the
        // dispatcher listener skips forwarding.
        CommandEvent commandEvent = null;

        // if a command was specified, then create the command event
        if (commandName != null) {
            // The whole parameter map is passed on, so the command receives every request
            // argument, including the op keys.
            commandEvent = this.commandFactory.createCommandEvent(this,
                event.getServiceContext(), commandName, map);
        }

        // store the resulting CommandEvent
        this.storeService.set(
            event.getServiceContext(),
            DefaultScopeType.REQUEST_SCOPE, COMMAND_STORE, commandEvent);
    }


    /**
    * Command arguments are platform encoded.  Each character is truncated
    * to its low byte and the resulting bytes are decoded with the platform
    * default charset to obtain the unicode string.
    *
    * @param text <i>String</i> the platform encoded text string.
    *
    * @return <i>String</i> the unicode encoded text string.
    **/
    private static String platformToUnicode(String text) {
        // Each char becomes one byte, so the byte array is exactly as long as the string.
        int length = text.length();
        byte[] bytes = new byte[length];

        for (int i = 0; i < length; i++) {
            bytes[i] = (byte)text.charAt(i);
        }

        // The bytes are decoded with the platform default charset, so the result depends on the
        // JVM's default encoding.
        return new String(bytes);
    }


    /**
    * Parse an HTTP request into its arguments [key-(String[]values)]
    * pairings.  These arguments should be one-to-one with the corresponding
    * subsystem action.arguments data field.
    * <p>
    * This method also parses the HTTP request for the 'op' key/value pair.
    * The value of the 'op' argument is the name of an ActionListener who
    * will subsequently process the action request.
    * <p>
    * In addition to the specified 'op' key/value pair, there may also be
    * any number of key/(String[]value) pairs that should be encapsulated
    * into the data field of the subsystem action (for ActionListener
    * processing later in the chain).
    *
    * @param event <i>WorkEvent</i> the work event that occurred.
    *
    * @return <i>HashMap</i> map of paired Strings and String arrays.  The
    *      same data as HttpServletRequest.getParameterMap().
    *
    * @exception ApplicationException if a problem occurs extracting
    *      the action data.
    **/
    protected HashMap parseHttpRequest(WorkEvent event)
        throws ApplicationException
    {
        // The request is read from the store, not taken from the event directly.
        HttpServletRequest servletRequest = null;

        // get the servlet request
        ServiceContext serviceContext = event.getServiceContext();

        // The servlet request must already be in request scope under its class name; if it is
        // missing, getParameterNames below throws NullPointerException.
        servletRequest = (HttpServletRequest)
            this.storeService.get(serviceContext, DefaultScopeType.REQUEST_SCOPE,
            javax.servlet.http.HttpServletRequest.class.getName());

        // generate map of args
        HashMap map = new HashMap();

        // iterate over each arg and copy its key/(String[]value) pair
        Enumeration args = servletRequest.getParameterNames();

        // Each parameter name appears once, so map keys are unique.
        while (args.hasMoreElements()) {
            // extract the argument name and its values
            String argName = args.nextElement().toString();
            // The values array from the container is rewritten in place and then put into the map.
            String[] values = servletRequest.getParameterValues(argName);

            // values need to be in unicode encoding
            for (int i = 0; i < values.length; i++) {
                // Every value is re-decoded from the platform encoding before any command sees it.
                values[i] = platformToUnicode(values[i]);
            }

            // record the key/values pair
            map.put(argName, values);
        }

        // An empty map is returned when the request has no parameters.
        return map;
    }


    /**
    * Get the command name from the HTTP request automap.
    *
    * @param map <i>HashMap</i> map of paired Strings and String arrays.  The
    *      same data as HttpServletRequest.getParameterMap().
    *
    * @return <i>String</i> the command name (may be a subclassed listener).
    **/
    protected String getCommandName(HashMap map) {
        // ignore the case of multiple actions.

        // look for the operation argument
        String[] commands = (String[])map.get(OPERATION);

        // A secondary op key is honoured only when the primary op parameter is present and
        // non-empty.
        if (commands != null && commands.length != 0) {
            // extract the command name
            String command = commands[0];

            // HashMap iteration order is unspecified, so when several secondary op keys exist,
            // which one wins is arbitrary.
            Iterator names = map.keySet().iterator();
            String name = null;

            // a secondary operation representation (op_<Command> or
            // op.<Command>.<suffix>) overrides the value of the primary 'op'
            while (names.hasNext()) {
                // Keys are strings because parseHttpRequest puts only parameter names into the
                // map.
                name = (String)names.next();

                // skip the primary operation key
                if (name.equals(OPERATION)) {
                    // The primary op key also starts with the prefix text "op", so it is excluded
                    // before the prefix checks.
                    continue;

                } else if (name.startsWith(OPERATION_UNDERSCORE)) {
                    // With the default prefix, "op_Save" gives the command "Save". The parameter's
                    // value is ignored, only its name counts, which suits named submit buttons.
                    command = name.substring(OPERATION_UNDERSCORE_LENGTH);

                } else if (name.startsWith(OPERATION_PERIOD)) {
                    // With the default prefix, "op.Save.x" gives "Save", cut at the last period. A
                    // name with no later period, such as "op.", makes lastIndexOf fall at or
                    // before the start index, and substring throws.
                    command = name.substring(OPERATION_PERIOD_LENGTH,
                        name.lastIndexOf(PERIOD));

                }
            }

            // Only the first value of the op parameter is used unless a secondary key overrides
            // it.
            return command;
        }

        // the command argument did not exist, so don't generate a command
        return null;
    }
}

package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.defs.command.CommandDescriptor;
import com.ralnetia.eas.framework.defs.logger.Logger;
import com.ralnetia.eas.framework.server.defs.ApplicationException;
import com.ralnetia.eas.framework.server.defs.CommandListener;
import com.ralnetia.eas.framework.server.defs.CommandParameter;
import com.ralnetia.eas.framework.server.defs.MetaCommand;
import com.ralnetia.eas.framework.server.defs.MetaCommandParser;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.ServiceException;
import com.ralnetia.eas.framework.server.defs.ServiceRequest;
import com.ralnetia.eas.framework.server.defs.StoreService;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.utils.ArrayUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class is for turning string based command descriptions in the application
 * config scope into a DefaultMetaCommand object that contains all of the known
 * command-level information with which to perform the operation.
 * What's being built at this level is the definition of a command:  name, parameter names,
 * parameter uris, etc. not the specific contents (parameter values or uris).
 *
 * This may be extended, though really it shouldn't be necessary except in
 * very rare, special-case scenarios.
 */
public class DefaultMetaCommandParser implements MetaCommandParser 
{
    // keys to be read from the resource bundle.  values must be changed there, not here.
    private static final String APP_PARTS_KEY = "ApplicationParts";
    /**
     * Header lines put in front of the logged command lists in buildMetaCommands and
     * buildCommandDescriptors.
     */
    private static final String COMMAND_SET_MSG_KEY = "CommandSet";
    private static final String COMMAND_SET2_MSG_KEY = "CommandSet2";

    private static final String COMMAND_KEY = "Command";         // "command." followed by command name
    private static final String COMMAND_ARRAY_KEY = "CommandArray";    // "commands[]" list of commands
    private static final String INPUT_KEY = "Input";          // "parameter.in." followed by parameter name
    private static final String INPUT_ARRAY_KEY = "InputArray";    // "parameter.inputs[]" list of input params
    private static final String INPUT_URI_ARRAY_KEY = "InputUriArray"; // "uris[]" list of uris for each input param
    private static final String MULTIPLICITY_KEY = "Multiplicity"; // "multiplicity" ... # 1|2|3... of parameter
    private static final String OUTPUT_KEY = "Output";// "parameter.out." followed by parameter name
    private static final String OUTPUT_ARRAY_KEY = "OutputArray";  // "parameter.outputs[]" list of output params
    private static final String OUTPUT_URI_KEY = "OutputUri";   // ".uri" ... root uri for where to set output val
    private static final String URI_CONST_KEY = "URIConst";    // "const" ... uri text for scope type of value
    private static final String URI_REQUEST_KEY = "URIRequest";  // "request" ... uri text for scope type of value
    private static final String URI_STORE_KEY = "URIStore";    // "store" ... uri text for scope type of value
    private static final String NO_STORE_KEY = "NoStore";       // "store service not loaded"
    private static final String ONLY_STORE_URI_KEY = "OnlyStoreURI";

    
    // default values
    private static final String APP_PARTS_DEFAULT = "app.parts[]";

    /**
     * Config keys are assembled by concatenation, e.g. command "open" gives
     * "command.open.parameter.inputs[]" with the defaults below.
     */
    private static final String COMMAND_DEFAULT = "command.";

    private static final String COMMAND_ARRAY_DEFAULT = "commands[]";

    private static final String INPUT_DEFAULT = ".parameter.in.";

    private static final String INPUT_ARRAY_DEFAULT = ".parameter.inputs[]";

    private static final String INPUT_URI_ARRAY_DEFAULT = ".uris[]";

    private static final String MULTIPLICITY_DEFAULT = ".multiplicity";

    private static final String OUTPUT_DEFAULT = ".parameter.out.";

    private static final String OUTPUT_ARRAY_DEFAULT = ".parameter.outputs[]";

    private static final String OUTPUT_URI_DEFAULT = ".uri";

    private static final String URI_CONST_DEFAULT = "const";

    private static final String URI_REQUEST_DEFAULT = "request";

    private static final String URI_STORE_DEFAULT = "store";

    
    /**
     * Set once by the static block from the bundle; a bundle value replaces the matching default
     * in every key built by this class.
     */
    protected static String APP_PARTS = "";
    protected static String COMMAND = "";
    protected static String COMMAND_ARRAY = "";
    protected static String INPUT = "";
    protected static String INPUT_ARRAY = "";
    protected static String INPUT_URI_ARRAY = "";
    protected static String MULTIPLICITY = "";
    protected static String OUTPUT = "";
    protected static String OUTPUT_ARRAY = "";
    protected static String OUTPUT_URI = "";
    protected static String URI_CONST = "";
    protected static String URI_REQUEST = "";
    protected static String URI_STORE = "";
    protected static String NO_STORE = "";
    protected static String ONLY_STORE_URI = "";

    static {
        // Loaded once at class initialisation for the default locale of the JVM.
        ResourceBundle bundle = ResourceUtilities.getBundle(DefaultMetaCommandParser.class, Locale.getDefault());
        
        APP_PARTS = ResourceUtilities.getStringSafely(bundle, APP_PARTS_KEY, 
                APP_PARTS_DEFAULT);

        COMMAND = ResourceUtilities.getStringSafely(bundle, COMMAND_KEY, 
                COMMAND_DEFAULT);

        COMMAND_ARRAY = ResourceUtilities.getStringSafely(bundle, COMMAND_ARRAY_KEY, 
                COMMAND_ARRAY_DEFAULT);

        INPUT = ResourceUtilities.getStringSafely(bundle, INPUT_KEY, 
                INPUT_DEFAULT);

        INPUT_ARRAY = ResourceUtilities.getStringSafely(bundle, INPUT_ARRAY_KEY, 
                INPUT_ARRAY_DEFAULT);
        
        INPUT_URI_ARRAY = ResourceUtilities.getStringSafely(bundle, INPUT_URI_ARRAY_KEY, 
                INPUT_URI_ARRAY_DEFAULT);

        MULTIPLICITY = ResourceUtilities.getStringSafely(bundle, MULTIPLICITY_KEY, 
                MULTIPLICITY_DEFAULT);

        OUTPUT = ResourceUtilities.getStringSafely(bundle, OUTPUT_KEY, 
                OUTPUT_DEFAULT);

        OUTPUT_ARRAY = ResourceUtilities.getStringSafely(bundle, OUTPUT_ARRAY_KEY, 
                OUTPUT_ARRAY_DEFAULT);

        OUTPUT_URI = ResourceUtilities.getStringSafely(bundle, OUTPUT_URI_KEY, 
                OUTPUT_URI_DEFAULT);

        URI_CONST = ResourceUtilities.getStringSafely(bundle, URI_CONST_KEY, 
                URI_CONST_DEFAULT);

        URI_REQUEST = ResourceUtilities.getStringSafely(bundle, URI_REQUEST_KEY, 
                URI_REQUEST_DEFAULT);
        
        URI_STORE = ResourceUtilities.getStringSafely(bundle, URI_STORE_KEY, 
                URI_STORE_DEFAULT);

        // No fallback here, so the exception text for a missing store comes only from the bundle.
        NO_STORE = ResourceUtilities.getStringSafely(bundle, NO_STORE_KEY);

        ONLY_STORE_URI = ResourceUtilities.getStringSafely(bundle, ONLY_STORE_URI_KEY);
    }

    /**
     * If CommandListener parts exist, builds the descriptor for all commands
     * in these dynamic parts and adds them to the hashmap of commands
     */
    protected void buildCommandDescriptors(ServiceContext context, StoreService configStore,
            HashMap hash) {
        Object[] evalParts;
        String curLoaded;
        CommandDescriptor[] determined;
        ArrayList messages = new ArrayList();

        try {
            // Reads the application parts list; an exception from this call escapes, but anything
            // logged before it is still written by the finally block.
            evalParts = configStore.getAsArray(context, DefaultScopeType.APP_SCOPE,
                APP_PARTS);

            for (int i = 0; i < evalParts.length; i++) {
                // Parts that are not CommandListeners are skipped without notice.
                if (evalParts[i] instanceof CommandListener) {
                    determined = ((CommandListener)evalParts[i]).getCommands();

                    for (int j = 0; j < determined.length; j++) {
                        curLoaded = new StringBuffer().append("\t")
                                               .append(determined[j].getCommand().toString())
                                               .toString();
                        messages.add(curLoaded);
                        // Keyed by the command's string form, so a dynamic command replaces any
                        // config-defined MetaCommand of the same name.
                        hash.put(determined[j].getCommand().toString(), determined[j]);
                    }
                }
            }
        }
        finally {
            // Logs only when something was loaded; the header goes first so it precedes the
            // command lines.
            if (messages.size() != 0) {
                messages.add(0,
                    ResourceUtilities.getStringSafely(ResourceUtilities
                        .getBundle(DefaultMetaCommandParser.class, Locale.getDefault()),
                        COMMAND_SET2_MSG_KEY));
                // 5000 is passed through to the logger unexplained; both build methods use the
                // same value.
                Logger.getLogger().log(5000, messages.toArray());
                messages.clear();
            }
        }
    }
    /**
     * Builds {@link MetaCommand} objects for every command currently 
     * defined in the configuration scope.  This will allow things which
     * read the values of parameter uris to be accessed, and for others
     * to be set.  It does not set the values of the parameters, just the 
     * uris used to determine those values.
     * <p>
     * <b>Effects:</b> reads the configuration scope's <code>commands</code> 
     * and {@link MetaCommand} objects for each.  Also instantiates and tracks
     * the objects and their uris.
     * @return A {@link HashMap} of {@link MetaCommand} objects, one for every
     *         command that is known to the server at the time this method is called.
     */
    public HashMap buildMetaCommands(ServiceContext context) throws ApplicationException {
        // Collected entries are logged in the finally block, so the commands read so far are
        // reported even when the build fails midway.
        ArrayList messages = new ArrayList();

        try {
            HashMap retValue = new HashMap();
            StoreService defaultStoreService = null;

            try {
                // The store service is looked up by the literal name "store"; without it nothing
                // can be read.
                defaultStoreService = (StoreService)DefaultServiceManager
                                                .lookupService("store",
                        context);
            }
            catch (ServiceException se) {
                // cannot continue without the default store service
                throw new ApplicationException(NO_STORE);
            }

            // Every command listed under the config key becomes a DefaultMetaCommand keyed by its
            // string form; duplicate names keep the last one.
            Object[] commands = defaultStoreService.getAsArray(context,
                    DefaultScopeType.CONFIG_SCOPE, COMMAND_ARRAY);

            for (int i = 0; i < commands.length; i++) {
                String curLoaded = commands[i].toString();
                messages.add(new StringBuffer().append("\t").append(curLoaded)
                          .toString());
                MetaCommand commandDef = null;
                commandDef = new DefaultMetaCommand(curLoaded);
                

                // keep track of the command...
                retValue.put(curLoaded, commandDef);

                // put together the key to the parameters for this command
                String cmdIn_ParamKey = new StringBuffer().append(COMMAND)
                                               .append(curLoaded).append(INPUT_ARRAY)
                                               .toString();

                // get the parameter names
                Object[] in_params = defaultStoreService.getAsArray(context,
                        DefaultScopeType.CONFIG_SCOPE, cmdIn_ParamKey);

                // loop through the param names.
                for (int cmdParamIndex = 0; cmdParamIndex < in_params.length;
                        cmdParamIndex++) {
                    // put together the key to the metadata ({test|page|app}scope:/.../.../)
                    // for this parameter.
                    String copy_in_params = in_params[cmdParamIndex].toString();
                    // The per-parameter prefix, e.g. "command.open.parameter.in.user", to which
                    // the multiplicity and uris suffixes are added.
                    String cmdIn_key = new StringBuffer().append(COMMAND)
                                                   .append(curLoaded)
                                                   .append(INPUT)
                                                   .append(copy_in_params)
                                                   .toString();

                    // control the loop level changes... default is level 1
                    int multIndex = 1;

                    try {
                        // Reads "<key>.multiplicity"; a non-numeric value falls back to 1. A
                        // missing value is passed to parseInt as null, which also raises
                        // NumberFormatException, so it falls back to 1 as well. A stored value
                        // that is not a String causes a ClassCastException instead.
                        multIndex = Integer.parseInt((String)defaultStoreService
                                        .get(context, DefaultScopeType.CONFIG_SCOPE,
                                    new StringBuffer().append(cmdIn_key)
                                                  .append(MULTIPLICITY).toString()));
                    }
                    catch (NumberFormatException e) {
                        multIndex = 1;
                    }

                    // get the parameter's scope-based storage locations
                    String[] cmdIn_uris = null;
                    // The listed uri order is the lookup order used later by getInputParameters.
                    Object[] _cmd_uris = defaultStoreService.getAsArray(context,
                            DefaultScopeType.CONFIG_SCOPE,
                            new StringBuffer().append(cmdIn_key)
                                         .append(INPUT_URI_ARRAY).toString());

                    // convert the object array to a string array
                    cmdIn_uris = (String[])ArrayUtilities.getArraySubset(String.class,
                            _cmd_uris);

                    // make sure there's an input parameter description object ready
                    commandDef.addParameter(copy_in_params, DefaultMetaCommand.IN_TYPE,
                        multIndex, cmdIn_uris);
                }

                // ---------------------------------------------------------
                // outputs

                // put together the key to the parameters for this command's outputs
                String cmdOut_ParamKey = new StringBuffer().append(COMMAND)
                                                .append(curLoaded)
                                                .append(OUTPUT_ARRAY).toString();

                // get the output parameter names
                Object[] out_params = defaultStoreService.getAsArray(context,
                        DefaultScopeType.CONFIG_SCOPE, cmdOut_ParamKey);

                // loop through the param names.
                for (int cmdParamIndex = 0;
                                            cmdParamIndex < out_params.length;
                                            cmdParamIndex++) {
                    // put together the key to the metadata ({test|page|app}scope:/.../.../)
                    // for this parameter.
                    String copy_out_params = out_params[cmdParamIndex].toString();
                    // Output keys use ".parameter.out." where inputs use ".parameter.in.", so
                    // names may overlap between the two directions.
                    String cmdOut_key = new StringBuffer().append(COMMAND)
                                                    .append(curLoaded)
                                                    .append(OUTPUT)
                                                    .append(copy_out_params)
                                                    .toString();

                    // control the loop level changes... default is level 1
                    int multIndex = 1;

                    try {
                        multIndex = Integer.parseInt((String)defaultStoreService
                                        .get(context, DefaultScopeType.CONFIG_SCOPE,
                                    new StringBuffer().append(cmdOut_key)
                                                  .append(MULTIPLICITY).toString()));
                    }
                    catch (NumberFormatException e) {
                        multIndex = 1;
                    }

                    // get the parameter's scope-based storage locations
                    String[] cmdOut_uris = null;
                    // Outputs read ".uri" where inputs read ".uris[]", fetched as an array either
                    // way.
                    Object[] _cmdOUT_uris = defaultStoreService.getAsArray(context,
                            DefaultScopeType.CONFIG_SCOPE,
                            new StringBuffer().append(cmdOut_key)
                                         .append(OUTPUT_URI).toString());

                    // convert the object array to a string array
                    cmdOut_uris = (String[])ArrayUtilities.
                                  getArraySubset(String.class,
                            _cmdOUT_uris);

                    // make sure there's an output parameter description object ready
                    commandDef.addParameter(copy_out_params,
                        DefaultMetaCommand.OUT_TYPE, multIndex, cmdOut_uris);
                }
            }

            // Runs after config commands are added, so dynamic descriptors win on name collisions.
            buildCommandDescriptors(context, defaultStoreService, retValue);

            return retValue;
        }
        finally {
            if (messages.size() != 0) {
                String msg = null;
                ResourceBundle bundle = ResourceUtilities
                    .getBundle(DefaultMetaCommandParser.class, Locale.getDefault());
                msg = ResourceUtilities.getStringSafely(bundle, COMMAND_SET_MSG_KEY);
                
                messages.add(0, msg);
                Logger.getLogger().log(5000, messages.toArray());
                messages.clear();
            }
        }
    }

    /**
     * This should be called sometime before Command.execute is called.  At that
     * time, it will gather up the actual parameter values (dynamic, in this case)
     * and store them in a Hash
     *
     * <b>Requires:</b>
     * - A valid <code>command</code>.
     * - <code>parameters</code> a valid HashMap as filled by the parser.
     *
     * <b>Effects:</b>
     * - returns a HashMap of all parameter names and their dynamic, evaluated
     *   values that will be sent to the command.  These are the determined real
     *   values (along with the realtime custom context information HashMap)
     */
    public HashMap getInputParameters(ServiceContext context,
        StoreService defaultStoreService, MetaCommand command, HashMap parameters)
        throws ApplicationException {
        // Raises CommandParameterException if IN_TYPE no longer matches the type the parameters
        // were registered with.
        CommandParameter[] in_params = command.getParameters(
                DefaultMetaCommand.IN_TYPE);
        HashMap inParamVals = new HashMap();

        for (int i = 0; i < in_params.length; i++) {
            // walk through the list;  when valid value found, add to real params HashMap
            String[] uris = in_params[i].getURIS();

            // Uris are tried in order and the first non-null value wins; if none yields a value,
            // the name is left out of the result.
            for (int j = 0; j < uris.length; j++) {
                Object val = getInputVal(in_params[i].getName(), 
                        in_params[i].getMultiplicityLevel(), uris[j], parameters, 
                        defaultStoreService, context);

                if (val != null) {
                    inParamVals.put(in_params[i].getName(), val);
                    break;
                }
            }
        }

        return inParamVals;
    }

    /**
     * Used in getInputParameters
     */
    protected Object getInputVal(String name, int level, String uri,
        HashMap parameters, StoreService defaultStoreService, ServiceContext context) {
        Object returnValue = null;

        // Any missing argument gives null, which makes the caller try the next uri.
        if ((uri == null) || (defaultStoreService == null) ||
                    (context == null) ||
                    (parameters == null) || (name == null)) {
            returnValue = null;
        }
        else if (uri.equals(URI_REQUEST)) {
            String[] _val;

            // Request values are expected as String arrays, as in servlet parameter maps; only the
            // first entry is used.
            _val = (String[])parameters.get(name);

            if (_val != null) {
                returnValue = _val[0];
            }
        }
        else if (uri.startsWith(URI_CONST)) {
            // constant value to use
            int dex = uri.indexOf(',');
            returnValue = uri.substring(dex + 1);
        }
        else if (uri.startsWith(URI_STORE)) {
            // stored value to use
            int dex = uri.indexOf(',');
            // The text after the first comma becomes a "store:get;path" request, e.g. "store,a.b"
            // gives "store:get;a.b".
            returnValue = uri.substring(dex + 1);

            String storeReq = new StringBuffer().append("store:get;")
                                           .append(returnValue)
                                           .toString();

            try {
                returnValue = defaultStoreService.get(new ServiceRequest(storeReq), 
                        context);
            }
            catch (ServiceException se) {
                // A store failure is treated as "no value" so the next uri can be tried, not as an
                // error.
                return null;
            }
        }

        return returnValue;
    }

    /**
     * This should be called sometime after Command.execute is called.  At that
     * time, it will fill in the actual parameter values (dynamic, in this case)
     * in their storage locations.  It should be noted that the method is allowed
     * to read AND WRITE to the locations specified as described in the command's
     * schema.  If the uri is listed at the INPUT level (the method will know that),
     * it should be handled as an input value and stored into the parameters map;
     * however, if the param is listed at the OUTPUT level, then its value must be
     * set in the storage model (ex. <code>store:/path.within.store</code>)
     *
     * <b>Requires:</b>
     * - A valid <code>command</code>.
     * - <code>parameters</code> a valid HashMap as filled by the parser.
     *
     * <b>Effects:</b>
     * - sets all parameter names and their dynamic, evaluated values as was intended
     */
    public void setOutputParameters(ServiceContext context, StoreService defaultStoreService,
        MetaCommand command, HashMap parameters)
        throws ApplicationException {
        CommandParameter[] out_params = command.getParameters(
                DefaultMetaCommand.OUT_TYPE);

        // Unlike inputs, every uri is written and the first failure aborts the remaining writes.
        for (int i = 0; i < out_params.length; i++) {
            // write the value to every uri listed for this parameter
            String[] uris = out_params[i].getURIS();

            for (int j = 0; j < uris.length; j++) {
                try {
                    setOutputVal(out_params[i].getName(), 
                            out_params[i].getMultiplicityLevel(), uris[j], 
                            parameters, defaultStoreService, context);
                }
                catch (ServiceException e) {
                    throw new ApplicationException(e);
                }
            }
        }
    }

    /**
     * Used in setOutputParameters
     */
    protected void setOutputVal(String name, int level, String uri, 
        HashMap parameters, StoreService defaultStoreService, ServiceContext context)
        throws ServiceException {
        if (uri.startsWith(URI_STORE)) {
            // stored value to use
            int dex = uri.indexOf(',');

            // Builds "store:set;path;", e.g. "store,a.b" gives "store:set;a.b;"; the value comes
            // from the parameters map and may be null.
            String storeReq = new StringBuffer().append("store:set;")
                                           .append(uri.substring(dex + 1))
                                           .append(";")
                                           .toString();
            defaultStoreService.set(new ServiceRequest(storeReq), context, 
                parameters.get(name));
        }
        else {
            // Output parameters may only go to the store; a request or const uri makes the whole
            // setOutputParameters call fail.
            throw new ServiceException(ONLY_STORE_URI);
        }
    }
}

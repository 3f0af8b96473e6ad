/*
 * Holds the definition of one named command: its input and output parameter descriptions, kept in
 * two separate maps keyed by parameter name. The type string passed to addParameter, getParameter
 * and getParameters picks the map. It must equal IN_TYPE or OUT_TYPE, both read once from the
 * class's resource bundle when the class loads, with "in" and "out" as fallbacks. Any other type
 * raises CommandParameterException.
 */
package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.server.defs.CommandParameter;
import com.ralnetia.eas.framework.server.defs.CommandParameterException;
import com.ralnetia.eas.framework.server.defs.MetaCommand;
import com.ralnetia.eas.framework.server.defs.MetaCommandParameter;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.utils.ArrayUtilities;

import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This intention of this class is to describe a canned command
 * and describe its parameters and how each parameter's values
 * will be found in the various scopes.
 */
public class DefaultMetaCommand implements MetaCommand {
    private String commandName = "";
    private HashMap inputParameters = new HashMap();
    /**
     * Keyed by parameter name, so adding a second parameter with the same name and type replaces
     * the first one.
     */
    private HashMap outputParameters = new HashMap();

    private static final String IN_TYPE_KEY = "InType";
    private static final String OUT_TYPE_KEY = "OutType";
    private static final String UNKNOWN_PARAMETER_TYPE_KEY = "UnknownParameterType";
    /**
     * These are public and non-final, so reassigning either one changes which type strings every
     * instance accepts from then on.
     */
    public static String IN_TYPE = "";
    public static String OUT_TYPE = "";
    private static String UNKNOWN_PARAMETER_TYPE = "";

    private static final String IN_TYPE_DEFAULT = "in";
    private static final String OUT_TYPE_DEFAULT = "out";


    static {
        ResourceBundle bundle = ResourceUtilities
                .getBundle(DefaultMetaCommand.class, Locale.getDefault());

        IN_TYPE = ResourceUtilities.getStringSafely(bundle, IN_TYPE_KEY, IN_TYPE_DEFAULT);
        OUT_TYPE = ResourceUtilities.getStringSafely(bundle, OUT_TYPE_KEY, OUT_TYPE_DEFAULT);
        UNKNOWN_PARAMETER_TYPE = ResourceUtilities.getStringSafely(bundle,
                UNKNOWN_PARAMETER_TYPE_KEY);
    }

    /**
     * Kept private so that every instance is built with a command name.
     */
    private DefaultMetaCommand() {
    }

    /**
     * Constructor indicating the Command which this object describes.
     */
    public DefaultMetaCommand(String name) {
        this.commandName = name;
    }

    /**
     * Returns the name of the Command which this instance describes.
     */
    final public String getCommandName() {
        return this.commandName;
    }

    /**
     * Adds a parameter definition to this Command.
     */
    public void addParameter(String parameterName, String type, int multiplictyLevel, String[] sourceUris) 
        throws CommandParameterException {

        // Built before the type is checked, so the MetaCommandParameter constructor runs, and may
        // throw, even for a type that is rejected below.
        MetaCommandParameter newParam = new MetaCommandParameter(parameterName, type,
                multiplictyLevel, sourceUris);

        // A null type makes this equals call throw NullPointerException rather than
        // CommandParameterException.
        if (type.equals(IN_TYPE)) {
            inputParameters.put(parameterName, newParam);
        }
        else if (type.equals(OUT_TYPE)) {
            outputParameters.put(parameterName, newParam);
        }
        else {
            // For type "inout" the message is the bundle's unknown-type text followed by a space
            // and "inout".
            throw new CommandParameterException(UNKNOWN_PARAMETER_TYPE + " " + type);
        }
    }

    /**
     * Returns a named parameter's description.
     */
    public MetaCommandParameter getParameter(String parameterName, String type)
    throws CommandParameterException {
        MetaCommandParameter returnParam = null;

        if (type.equals(IN_TYPE)) {
            // Null when no input parameter of that name has been added.
            returnParam = (MetaCommandParameter)inputParameters.get(parameterName);
        }
        else if (type.equals(OUT_TYPE)) {
            returnParam = (MetaCommandParameter)outputParameters.get(parameterName);
        }
        else {
            throw new CommandParameterException(UNKNOWN_PARAMETER_TYPE + " " + type);
        }

        return returnParam;
    }

    /**
     * Returns an array of all parameters (input or output) to this Command.
     */
    public CommandParameter[] getParameters(String type)

    throws CommandParameterException {

        CommandParameter[] out = null;

        if (type.equals(IN_TYPE)) {
            // Array order follows HashMap iteration, not the order of the addParameter calls.
            Object[] in = inputParameters.values().toArray();
            out = (CommandParameter[])ArrayUtilities.
                  getArraySubset(CommandParameter.class, in);
        }
        else if (type.equals(OUT_TYPE)) { 
            Object[] in = outputParameters.values().toArray();
            out = (CommandParameter[])ArrayUtilities.
                  getArraySubset(CommandParameter.class, in);
        }
        else {
            throw new CommandParameterException(UNKNOWN_PARAMETER_TYPE + " " + type);
        }

        return out;
    }
}

package com.ralnetia.eas.framework.server.defs.event;

import com.ralnetia.eas.framework.defs.command.CommandDescriptor;
import com.ralnetia.eas.framework.server.defs.ApplicationException;
import com.ralnetia.eas.framework.server.defs.MetaCommand;
import com.ralnetia.eas.framework.server.defs.MetaCommandParser;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.StoreService;

import java.util.HashMap;

/**
 * An event which represents the execution of a command, and allows access to the metadata and
 * the invocation parameters.
 */
public class CommandEvent extends ServerEvent {
    private ServiceContext serviceContext = null;
    private StoreService storeService = null;
    private MetaCommand metaCommand = null;
    private MetaCommandParser metaCommandParser = null;
    private CommandDescriptor commandDescriptor = null;
    private HashMap parameters = null;
    private HashMap inputParms = null;
    private HashMap outputParms = new HashMap();

    
    private CommandEvent() {
        super(null, null);
    }
    
    /**
     * Constructor for CommandEvent.
     *
     * @param source source object for event
     * @param context shared EAS Service context
     * @param metaCommand metacommand constructed for this CommandService
     * @param argMap user's supplied arguments to the command execution
     * @throws ApplicationException
     */
    public CommandEvent(Object source, ServiceContext context, StoreService storeService, MetaCommand metaCommand,
                        MetaCommandParser metaCommandParser, HashMap argMap) throws ApplicationException {
        super(source, context);
        this.serviceContext = context;
        this.storeService = storeService;
        this.metaCommand = metaCommand;
        this.metaCommandParser = metaCommandParser;
        // The map is copied, so later changes to argMap do not reach this event, and a null argMap
        // throws here.
        parameters = new HashMap(argMap);
        // Input parameters are resolved once, at construction; a failure in the parser aborts
        // creating the event.
        inputParms = metaCommandParser.getInputParameters(context, storeService, this.metaCommand, parameters);
    }
    
    /**
     * Constructor for CommandEvent.
     *
     * @param source source object for event
     * @param context shared EAS Service context
     * @param commandDescriptor metacommand constructed for this CommandService
     * @param argMap user's supplied arguments to the command execution
     * @throws ApplicationException
     */
    public CommandEvent(Object source, ServiceContext context, StoreService storeService, CommandDescriptor commandDescriptor, HashMap argMap) 
    throws ApplicationException {
        super(source, context);
        this.serviceContext = context;
        this.storeService = storeService;
        this.commandDescriptor = commandDescriptor;
        // This path never sets metaCommandParser or inputParms, so getInputParm and
        // flushOutputParms fail with NullPointerException on an event built this way.
        parameters = new HashMap(argMap);
    }
    
    public Class getDispatchClass() {
        // Every CommandEvent, subclasses included, dispatches to CommandEvent.
        return CommandEvent.class;
    }
    
    /**
     * The metacommand name wins when both sources are set; null when neither is.
     */
    public String getCommandName() {
        if( metaCommand != null    ) {
            return metaCommand.getCommandName();
        }
        if( commandDescriptor != null ) {
            return commandDescriptor.getCommand().toString();
        }
        return null;
    }
    
    public HashMap getRawParameters() {
        // Returns a copy, so callers can change it without touching the event's own parameters.
        return new HashMap(parameters);
    }
    
    public Object getRawParameter(String name) {
        // Values are expected to be Object arrays, and only the first element is returned; a value
        // of any other type throws ClassCastException.
        Object[] vals = (Object[])parameters.get(name);
        if (vals != null && vals.length > 0) {
            return vals[0];
        }
        return null;
    }
    
    public Object getInputParm(String name) {
        return (inputParms.get(name));
    }
    
    public void setOutputParm(String name, Object val) {
        outputParms.put(name, val);
    }
    
    public Object getOutputParm(String name) {
        return outputParms.get(name);
    }
    
    public void flushOutputParms() throws ApplicationException {
        // Pushes every output parameter set so far through the parser; calling it twice sends them
        // again.
        metaCommandParser.setOutputParameters(serviceContext, storeService, metaCommand, outputParms);
    }
    
    public ServiceContext getServiceContext() {
        return serviceContext;
    }
    
    public CommandDescriptor getCommandDescriptor() {
        return commandDescriptor;
    }

}

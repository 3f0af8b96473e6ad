package com.ralnetia.eas.ralnetia.defs.event;

/**
    The Adapter which receives events.  Its methods are no-ops, and
    it is intended to be extended by an object that needs some, but not
    all, of the ServerListener interface.

*/
 public abstract class ServerAdapter implements ServerListener
{
    /**
        Called when an Object Server is renamed
    */
    public void serverRenamed(ServerEvent evt) {}


    /**
        Called before Server disconnect is completed.
    */
    public void serverDisconnecting(ServerEvent evt) {}

    /**
        Called when a Server is disconnected
    */
    public void serverDisconnected(ServerEvent evt) {}

    /**
        Called when a Server has been connected
    */
    public void serverConnected(ServerEvent evt) {}

    /**
        Called when an Application is added to an associated Server object
    */
    public void serverApplicationAdded(ServerEvent evt) {}

    /**
        Called when an Application is removed to an associated Server object
    */
    public void serverApplicationRemoved(ServerEvent evt) {}

    /**
        Called when a User is added to an associated Server object
    */
    public void serverUserAdded(ServerEvent evt) {}

    /**
        Called when a User is removed to an associated Server object
    */
    public void serverUserRemoved(ServerEvent evt) {}
    /**
        Called when a Group is added to an associated Server object
    */
    public void serverGroupAdded(ServerEvent evt) {}

    /**
        Called when a Group is removed to an associated Server object
    */
    public void serverGroupRemoved(ServerEvent evt) {}

    /**
        Called when a Macro is added to an associated Server object
    */
    public void serverMacroAdded(ServerEvent evt) {}

    /**
        Called when a Macro is modified to an associated Server object
    */
    public void serverMacroModified(ServerEvent evt) {}

    /**
        Called when a Macro is removed to an associated Server object
    */
    public void serverMacroRemoved(ServerEvent evt) {}

    /**
        Called when a Function is added to an associated Server object
    */
    public void serverFunctionAdded(ServerEvent evt) {}

    /**
        Called when a Function is removed to an associated Server object
    */
    public void serverFunctionRemoved(ServerEvent evt) {}

    /**
        Called when a Function is modified to an associated Server object
    */
    public void serverFunctionModified(ServerEvent evt) {}

    /**
        Called when a Variable is added to an associated Server object
    */
    public void serverVariableAdded(ServerEvent evt) {}

    /**
        Called when a Variable is removed to an associated Server object
    */
    public void serverVariableRemoved(ServerEvent evt) {}

    /**
        Called when a Variable is modified to an associated Server object
    */
    public void serverVariableModified(ServerEvent evt) {}
}

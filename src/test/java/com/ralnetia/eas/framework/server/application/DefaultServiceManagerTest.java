/*
 * These tests drive DefaultServiceManager through request strings shaped
 * "service:method;scope?key[;value]" and check that the writes reached the store by reading them
 * back through the store service directly. Each test gets a fresh context from the context helper,
 * which creates a new store and config scope and registers the store's token in that context. The
 * error test checks which exception each kind of bad request raises. The last test skips the
 * manager: it builds a listener's alias map and then hands CommandEvents straight to handleEvent.
 */
package com.ralnetia.eas.framework.server.application;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnetia.eas.framework.defs.command.CommandArgument;
import com.ralnetia.eas.framework.defs.command.CommandDescriptor;
import com.ralnetia.eas.framework.defs.command.CommandString;
import com.ralnetia.eas.framework.server.defs.MalformedRequestException;
import com.ralnetia.eas.framework.server.defs.NoSuchServiceException;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.StoreService;
import com.ralnetia.eas.framework.server.defs.StoreToken;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

/**
 * The request grammar of the configuration script, the service manager's error paths, and a
 * command listener's dispatch of a described command.
 */
class DefaultServiceManagerTest {

    /** A context whose store links the config scope, as the servlet's admin store does. */
    static ServiceContext context() throws Exception {
        ServiceContext ctx = DefaultServiceManager.createContext();
        StoreService store = (StoreService) DefaultServiceManager.lookupService("store", ctx);
        // System.nanoTime makes the store and scope names unique, so repeated calls and separate
        // tests never share stored values.
        StoreToken token = store.getAdmin().createStore("test" + System.nanoTime());
        store.getAdmin().addScopeLink(token,
                store.getAdmin().createScope(DefaultScopeType.CONFIG_SCOPE, "config" + System.nanoTime()));
        // The token is keyed by StoreToken's class name, and the requests below pass this same
        // ctx, so their reads and writes reach the store made here.
        ctx.put(StoreToken.class.getName(), token);
        return ctx;
    }

    @Test
    void storeRequestsSetAndAppendConfigValues() throws Exception {
        ServiceContext ctx = context();
        DefaultServiceManager sm = DefaultServiceManager.getServiceManager(ctx);
        // "set" writes a single value, which reads back as the string "2", not a number.
        sm.dispatchRequest("store:set;config?a.b.position;2", ctx);
        // "add" on a key ending in "[]" appends, so the two calls leave ["login", "logout"] in
        // call order, as the array assertion below expects.
        sm.dispatchRequest("store:add;config?commands[];login", ctx);
        sm.dispatchRequest("store:add;config?commands[];logout", ctx);
        // a value may hold '=' and ':'
        sm.dispatchRequest("store:add;config?L.bindings[];login=doLogin", ctx);

        StoreService store = (StoreService) DefaultServiceManager.lookupService("store", ctx);
        assertEquals("2", store.get(ctx, DefaultScopeType.CONFIG_SCOPE, "a.b.position"));
        assertArrayEquals(new Object[] { "login", "logout" },
                store.getAsArray(ctx, DefaultScopeType.CONFIG_SCOPE, "commands[]"));
        assertEquals("login=doLogin", store.getAsArray(ctx, DefaultScopeType.CONFIG_SCOPE, "L.bindings[]")[0]);
        // A "get" request returns the stored value as dispatchRequest's result, so a read needs no
        // direct store access.
        assertEquals("2", sm.dispatchRequest("store:get;config?a.b.position", ctx));
        // An unknown scope name yields null here instead of an exception.
        assertNull(sm.dispatchRequest("store:get;nosuchscope?a.b.position", ctx));
    }

    @Test
    void badRequestsRaiseTheirOwnExceptions() throws Exception {
        ServiceContext ctx = context();
        DefaultServiceManager sm = DefaultServiceManager.getServiceManager(ctx);
        // Without a ':' the string cannot be split into a service and a resource, so it fails
        // before any service lookup.
        assertThrows(MalformedRequestException.class, () -> sm.dispatchRequest("nocolon", ctx));
        // The request parses, but no service is registered under "nosuch", which raises a
        // different exception from a malformed string.
        assertThrows(NoSuchServiceException.class, () -> sm.dispatchRequest("nosuch:get;x", ctx));
        // a resource that names no method of the service
        assertThrows(MalformedRequestException.class, () -> sm.dispatchRequest("store:nosuchmethod;x", ctx));
    }

    static final class ClearCommand extends CommandString {
        ClearCommand() { super("Clear"); }
    }

    /** A listener whose one described command takes a target argument, with a default. */
    public static final class TargetListener extends AbstractCommandListener {
        /**
         * The descriptor pairs the command with the handler method name "clear" and one String
         * argument "target", whose last constructor value, "Default", is what the handler receives
         * when the event has no such parameter.
         */
        static final CommandDescriptor CLEAR = new CommandDescriptor(new ClearCommand(), "clear",
            new CommandArgument[] { new CommandArgument("target", false, String.class, "Default") });
        /**
         * The handler records the last target it received here, so the test can read it.
         */
        String cleared;

        public CommandDescriptor[] getCommands() { return new CommandDescriptor[] { CLEAR }; }

        /**
         * The event comes first, followed by the argument that the descriptor declares.
         */
        public void clear(CommandEvent event, String target) { cleared = target; }
    }

    @Test
    void aDescribedCommandRunsItsHandlerWithTheEventsArgument() throws Exception {
        TargetListener listener = new TargetListener();
        // The alias map is built before any event is handled, since dispatch to "clear" goes
        // through it.
        listener.buildAliasMapEx(null, null);
        HashMap args = new HashMap();
        // Parameter values are String arrays, as in a servlet parameter map, and the handler
        // receives the single element "Sample".
        args.put("target", new String[] { "Sample" });
        listener.handleEvent(new CommandEvent(this, new DefaultServiceContext(), null, TargetListener.CLEAR, args));
        assertEquals("Sample", listener.cleared);
        // without the parameter, the argument's default value
        listener.handleEvent(new CommandEvent(this, new DefaultServiceContext(), null, TargetListener.CLEAR, new HashMap()));
        assertEquals("Default", listener.cleared);
    }
}

package com.ralnetia.eas.framework.server.application;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnetia.eas.framework.server.defs.MalformedRequestException;
import com.ralnetia.eas.framework.server.defs.NoSuchServiceException;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.StoreService;
import com.ralnetia.eas.framework.server.defs.StoreToken;

import org.junit.jupiter.api.Test;

/** The request grammar of the configuration script and the service manager's error paths. */
class DefaultServiceManagerTest {

    /** A context whose store links the config scope, as the servlet's admin store does. */
    static ServiceContext context() throws Exception {
        ServiceContext ctx = DefaultServiceManager.createContext();
        StoreService store = (StoreService) DefaultServiceManager.lookupService("store", ctx);
        // The nanoTime suffix gives each call its own store and config scope, so the tests never
        // see each other's values.
        StoreToken token = store.getAdmin().createStore("test" + System.nanoTime());
        store.getAdmin().addScopeLink(token,
                store.getAdmin().createScope(DefaultScopeType.CONFIG_SCOPE, "config" + System.nanoTime()));
        // The token is put under the class name of StoreToken.
        ctx.put(StoreToken.class.getName(), token);
        return ctx;
    }

    @Test
    void storeRequestsSetAndAppendConfigValues() throws Exception {
        ServiceContext ctx = context();
        DefaultServiceManager sm = DefaultServiceManager.getServiceManager(ctx);
        // Requests take the form service:method;scope?key, with ";value" added for set and add.
        sm.dispatchRequest("store:set;config?a.b.position;2", ctx);
        // An add on a "[]" key appends to it, so two adds read back as login, logout in that
        // order.
        sm.dispatchRequest("store:add;config?commands[];login", ctx);
        sm.dispatchRequest("store:add;config?commands[];logout", ctx);
        // a value may hold '=' and ':'
        sm.dispatchRequest("store:add;config?L.bindings[];login=doLogin", ctx);

        StoreService store = (StoreService) DefaultServiceManager.lookupService("store", ctx);
        assertEquals("2", store.get(ctx, DefaultScopeType.CONFIG_SCOPE, "a.b.position"));
        assertArrayEquals(new Object[] { "login", "logout" },
                store.getAsArray(ctx, DefaultScopeType.CONFIG_SCOPE, "commands[]"));
        assertEquals("login=doLogin", store.getAsArray(ctx, DefaultScopeType.CONFIG_SCOPE, "L.bindings[]")[0]);
        assertEquals("2", sm.dispatchRequest("store:get;config?a.b.position", ctx));
        // An unknown scope answers null instead of throwing.
        assertNull(sm.dispatchRequest("store:get;nosuchscope?a.b.position", ctx));
    }

    @Test
    void badRequestsRaiseTheirOwnExceptions() throws Exception {
        ServiceContext ctx = context();
        DefaultServiceManager sm = DefaultServiceManager.getServiceManager(ctx);
        // A request without ':' is malformed, while an unknown service name gets its own
        // exception.
        assertThrows(MalformedRequestException.class, () -> sm.dispatchRequest("nocolon", ctx));
        assertThrows(NoSuchServiceException.class, () -> sm.dispatchRequest("nosuch:get;x", ctx));
        // a resource that names no method of the service
        assertThrows(MalformedRequestException.class, () -> sm.dispatchRequest("store:nosuchmethod;x", ctx));
    }
}

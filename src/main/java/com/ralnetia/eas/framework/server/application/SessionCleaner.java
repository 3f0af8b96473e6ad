package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.server.defs.ScopeToken;
import com.ralnetia.eas.framework.server.defs.StoreAdmin;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
* A SessionCleaner's sole purpose is to notify the StoreAdmin to clean up
* a servlet container's corresponding StoreScope object(s) when the
* Session object in the servlet container is being removed. Since the
* servlet container does the remove, this is achieved by storing the
* SessionCleaner as an attribute of the servlet container's Session object.
**/
public class SessionCleaner
    implements HttpSessionBindingListener
{
    /** StoreAdmin that we report to */
    private StoreAdmin storeAdmin = null;


    /**
    * Constructor.
    **/
    private SessionCleaner() {
    }


    /**
    * Constructor.
    *
    * @param admin <i>StoreAdmin</i> the store admin role that is called to
    *        clean up.
    **/
    public SessionCleaner(StoreAdmin admin)
        throws IllegalArgumentException
    {
        // A null admin is rejected here so that valueUnbound can call it without a check.
        if (admin == null) {
            // The exception carries no message; the only failure cause is a null admin.
            throw new IllegalArgumentException();
        }

        // The admin is fixed for the life of this cleaner.
        this.storeAdmin = admin;
    }


    // valueBound (HttpSessionBindingListener)
    /**
    * This method is called when we inject ourselves into a Session object.
    * We currently don't do anything.
    *
    * @param event <i>HttpSessionBindingEvent</i> the session bound event.
    **/
    public void valueBound(HttpSessionBindingEvent event) {
    }


    // valueUnbound (HttpSessionBindingListener)
    /**
    * This method is called when the Session object is being removed. Given
    * the Session's key, this method looks up and destroys the corresponding
    * ScopeToken, which in turn removes the corresponding chain of StoreScopes.
    *
    * @param event <i>HttpSessionBindingEvent</i> the session being unbound.
    **/
    public void valueUnbound(HttpSessionBindingEvent event) {
        // The session key must be derived the same way DefaultServlet derived it when the scope
        // was created, or the lookup misses.
        ScopeToken token =
            storeAdmin.lookupScope(
            DefaultServlet.sharedGetSessionKey(event.getSession()));
        // The last request store is destroyed before the scope, while the token still refers to a
        // live scope.
        DefaultServlet.sharedDestroyLastRequestStore(token);
        // Destroying the token removes the whole chain of StoreScopes attached to it.
        storeAdmin.destroyScope(token);

        // Cleanup runs inside the container's unbind callback, so this method must not depend on
        // the session remaining usable afterwards.
        return;
    }
}

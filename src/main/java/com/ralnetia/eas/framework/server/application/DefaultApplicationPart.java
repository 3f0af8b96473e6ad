/*
 * Gives application parts a fixed life cycle driven by a byte state. A part is constructed,
 * receives its manager through setManager, and then init does the rest. init looks up the
 * services, lets the subclass request workers by role during assignWorkers, and initializes each
 * worker with this part as its manager. It then registers the part in application scope under its
 * class name. The service accessors work only after initialization finishes, and destroy tears
 * down the workers, retrying those that report dependencies, before clearing the references.
 */
package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.server.defs.ApplicationException;
import com.ralnetia.eas.framework.server.defs.ApplicationPart;
import com.ralnetia.eas.framework.server.defs.DependencyException;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.ServiceException;
import com.ralnetia.eas.framework.server.defs.ServiceManager;
import com.ralnetia.eas.framework.server.defs.StoreService;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.utils.ArrayUtilities;

import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

public abstract class DefaultApplicationPart implements ApplicationPart {
    /**
     * States rise in value along the life cycle, and each guarded method requires one exact state,
     * so calls out of order throw ApplicationException.
     */
    protected static final byte STATE_NULL = 0;

    protected static final byte STATE_CONSTRUCTED = 10;

    protected static final byte STATE_MANAGED = 20;

    protected static final byte STATE_INITIALIZED = 30;

    protected static final byte STATE_BEFORE_WORKERS_ASSIGNED = 31;

    protected static final byte STATE_WORKERS_ASSIGNED = 32;

    protected static final byte STATE_WORKERS_INITIALIZED = 34;

    protected static final byte STATE_DESTROYED = 99;

    private static final String CHAIN_SEPARATOR_KEY = "ChainSeparator";

    protected byte state = STATE_NULL;

    protected ServiceManager serviceManager = null;

    protected ServiceContext serviceContext = null;

    protected StoreService storeService = null;

    protected ApplicationPart manager = null;

    protected static String CHAIN_SEPARATOR = "";

    static {
        ResourceBundle bundle = ResourceUtilities.getBundle(DefaultApplicationPart.class, Locale.getDefault());
        CHAIN_SEPARATOR = ResourceUtilities.getStringSafely(bundle, CHAIN_SEPARATOR_KEY, ":::");
    }

    /**
     * Holds the workers gathered by requestPart and requestPartPool; initWorkers and destroyParts
     * both work over this list.
     */
    protected ArrayList parts = new ArrayList();

    protected DefaultApplicationPart() {
        this.state = STATE_CONSTRUCTED;
    }

    public Object init(ServiceContext ctxt) throws ApplicationException {
        this.getManagerChain();

        // init succeeds only once, right after setManager. A second call, or a call made before
        // setManager, throws.
        if (this.state != STATE_MANAGED)
            throw new ApplicationException();

        this.serviceContext = ctxt;
        this.serviceManager = DefaultServiceManager.getServiceManager(ctxt);
        this.storeService = (StoreService) this.serviceManager.lookupService("store");

        // Subclasses may call requestPart and requestPartPool only while this state is set, which
        // means only inside assignWorkers.
        this.state = STATE_BEFORE_WORKERS_ASSIGNED;
        this.assignWorkers(ctxt);

        this.state = STATE_WORKERS_ASSIGNED;
        this.initWorkers(ctxt);

        this.state = STATE_WORKERS_INITIALIZED;
        // Registration under the concrete class name happens after all workers are initialized, so
        // workers register before their manager does.
        this.storeService.set(this.serviceContext, DefaultScopeType.APP_SCOPE, this.getClass().getName(), this);

        this.state = STATE_INITIALIZED;

        this.getManagerChain();

        return this;
    }

    public abstract void assignWorkers(ServiceContext ctxt) throws ApplicationException;

    public abstract Class[] getRoles();

    protected ApplicationPart requestPart(Class role, ServiceContext ctxt) throws ApplicationException {
        if (this.state != STATE_BEFORE_WORKERS_ASSIGNED)
            throw new ApplicationException("invalid state for requesting parts");

        ServiceManager serviceManager = DefaultServiceManager.getServiceManager(ctxt);
        // The request names the appbuilder service, its getPart operation and the role class name,
        // for example "appbuilder:getPart;x.R".
        String request = "appbuilder:getPart;" + role.getName();
        ApplicationPart part = null;

        try {
            part = (ApplicationPart) serviceManager.dispatchRequest(request, ctxt);
        } catch (ServiceException sex) {
            throw new ApplicationException(sex);
        }

        // A null part is returned to the caller but is not added to the workers.
        if (part != null)
            this.parts.add(part);

        return part;
    }

    protected ApplicationPart[] requestPartPool(Class role, ServiceContext ctxt)
            throws ApplicationException {
        if (this.state != STATE_BEFORE_WORKERS_ASSIGNED)
            throw new ApplicationException("invalid state for requesting part pool");

        ServiceManager serviceManager = DefaultServiceManager.getServiceManager(ctxt);
        String request = "appbuilder:getPartPool;" + role.getName();
        ArrayList rolePool = null;

        // A ServiceException leaves the pool null, so it yields an empty array just like an
        // unknown role.
        try {
            rolePool = (ArrayList) serviceManager.dispatchRequest(request, ctxt);
        } catch (ServiceException sex) {
        }

        if (rolePool == null)
            return new ApplicationPart[0];
        else
            this.parts.addAll(rolePool);

        return (ApplicationPart[]) ArrayUtilities.getArraySubset(ApplicationPart.class, rolePool.toArray());
    }

    public void initWorkers(ServiceContext ctxt) throws ApplicationException {
        if (this.state != STATE_WORKERS_ASSIGNED)
            throw new ApplicationException("invalid state for initializing workers");

        ApplicationPart[] workers = (ApplicationPart[]) ArrayUtilities.getArraySubset(ApplicationPart.class, this.parts.toArray());
        for (int i = 0; i < workers.length; i++) {
            // Each worker gets this part as its manager before its own init, which recursively
            // builds that worker's workers. A worker of this class that already has a manager
            // fails in setManager.
            workers[i].setManager(this);
            workers[i].init(ctxt);
        }
    }

    public void setManager(ApplicationPart manager) throws ApplicationException {
        if (this.state != STATE_CONSTRUCTED)
            throw new ApplicationException("invalid state for setting the manager");

        this.manager = manager;
        this.state = STATE_MANAGED;
    }

    // Destroys the parts, retrying those with dependencies as long as the count of
    // outstanding dependencies keeps shrinking.
    private void destroyParts() throws ApplicationException {
        int size;
        int prevSize = 0;
        int currSize = 0;
        int numDestroyed = 0;

        try {
            size = Integer.MAX_VALUE;
            ApplicationPart[] objs = (ApplicationPart[]) ArrayUtilities.getArraySubset(ApplicationPart.class, this.parts.toArray());

            if (objs != null && objs.length != 0) {
                currSize = size;
                // Parts destroyed successfully are nulled so later passes skip them. For example,
                // pass one sees dependency counts 2 and 1, giving 3, which is below MAX_VALUE, so
                // it repeats. Pass two sees 1, still smaller, and repeats. Pass three sees 1
                // again, which is not smaller, so the loop stops.
                do {
                    prevSize = currSize;
                    currSize = 0;

                    for (int i = 0; i < objs.length; i++) {
                        try {
                            if (objs[i] != null) {
                                objs[i].destroy();
                                ++numDestroyed;

                                objs[i] = null;
                            }
                        } catch (DependencyException depex) {
                            currSize += depex.getDependencyCount();
                        }
                    }

                } while (currSize > 0 && currSize < prevSize);
            }

            // Remaining dependencies are raised as a DependencyException, which the catch below
            // wraps, like any other failure, in an ApplicationException. With no parts, currSize
            // stays 0 and nothing is thrown.
            if (currSize > 0)
                throw new DependencyException(currSize);
        } catch (Exception ex) {
            throw new ApplicationException(ex);
        }
    }

    public Object destroy() throws ApplicationException {
        // Once destroyed, further calls do nothing.
        if (this.state == STATE_DESTROYED)
            return null;

        // If teardown of the parts throws, the references and the state are left unchanged.
        this.destroyParts();

        this.serviceManager = null;
        this.serviceContext = null;
        this.storeService = null;
        this.manager = null;

        this.state = STATE_DESTROYED;

        return null;
    }

    public ServiceManager getServiceManager() throws ApplicationException {
        // The accessors are available only in the final initialized state, not while assignWorkers
        // or initWorkers are running.
        if (this.state != STATE_INITIALIZED)
            throw new ApplicationException("invalid state for getting the service manager");

        return this.serviceManager;
    }

    public ServiceContext getServiceContext() throws ApplicationException {
        if (this.state != STATE_INITIALIZED)
            throw new ApplicationException("invalid state for getting the service context");

        return this.serviceContext;
    }

    public StoreService getStoreService() throws ApplicationException {
        if (this.state != STATE_INITIALIZED)
            throw new ApplicationException("invalid state for getting the store service");

        return this.storeService;
    }

    public ApplicationPart getManager() {
        return this.manager;
    }

    /**
     * Adds one separator per level: the manager's chain followed by one more. With the default
     * ":::", a part whose manager has no manager yields "::::::". A manager that is not a
     * DefaultApplicationPart ends the recursion.
     */
    public String getManagerChain() {
        StringBuffer buf = new StringBuffer();

        if (this.manager != null && this.manager instanceof DefaultApplicationPart)
            buf.append(((DefaultApplicationPart) this.manager).getManagerChain());

        buf.append(CHAIN_SEPARATOR);

        return buf.toString();
    }
}

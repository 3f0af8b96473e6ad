/*
 * Builds an application from parts and hands parts out by role. build looks up the store service
 * and then runs three steps. It instantiates every configured and manifest-listed part into
 * application scope. It files each part under one builder-scope key per role the part declares.
 * Finally it initializes the single part filed under the Application role. getPart, getPartPool
 * and lookupPart read those same role lists, so they find parts only after build has filled the
 * registry.
 */
package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.defs.FrameworkException;
import com.ralnetia.eas.framework.defs.ManifestUtilities;
import com.ralnetia.eas.framework.defs.logger.Logger;
import com.ralnetia.eas.framework.server.defs.AbstractService;
import com.ralnetia.eas.framework.server.defs.Application;
import com.ralnetia.eas.framework.server.defs.ApplicationBuilderService;
import com.ralnetia.eas.framework.server.defs.ApplicationException;
import com.ralnetia.eas.framework.server.defs.ApplicationPart;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.ServiceException;
import com.ralnetia.eas.framework.server.defs.ServiceRequest;
import com.ralnetia.eas.framework.server.defs.StoreService;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

public class DefaultApplicationBuilderService extends AbstractService implements ApplicationBuilderService {
    private static final String ALREADY_MANAGED_KEY = "AlreadyManaged";

    private static final String NO_APP_PARTS_KEY = "NoAppParts";

    private static final String NO_ROLE_NAME_KEY = "NoRoleName";

    private static final String NO_STORE_KEY = "NoStore";

    private static final String WRONG_SIZE_KEY = "WrongSize";

    private static final String PART_CLASS_NOT_FOUND_KEY = "PartClassNotFound";

    private static final String PART_ACCESS_EXCEPTION_KEY = "PartAccessException";

    private static final String PART_INSTANTIATON_EXCEPTION_KEY = "PartInstantiationException";

    private static final String ROLE_PREFIX_KEY = "RolePrefix";

    private static final String ROLE_SUFFIX_KEY = "RoleSuffix";

    private static final String APP_PARTS_KEY = "ApplicationParts";

    /**
     * Role keys are ROLE_PREFIX + role class name + ROLE_SUFFIX. buildRoleRegistry, findPart and
     * getPartPool each repeat this formula, so changing it in one place alone would make lookups
     * miss.
     */
    private static String ROLE_PREFIX = "";

    private static String ROLE_SUFFIX = "";

    /**
     * Serves as the key for two lists: the configured class-name list in config scope and the
     * built part list in application scope.
     */
    private static String APP_PARTS = "";

    private static String PART_CLASS_NOT_FOUND = "";

    private static String PART_ACCESS_EXCEPTION = "";

    private static String PART_INSTANTIATION_EXCEPTION = "";

    private static final String PART_CLASS_NOT_FOUND_DEFAULT = "Class not found for {0}";

    private static final String PART_ACCESS_EXCEPTION_DEFAULT = "Unable to access class {0}";

    private static final String PART_INSTANTIATION_EXCEPTION_DEFAULT = "Unable to instantiate class {0}";

    protected static final String MANIFEST_LISTENER_KEY = "EAS-Framework-CommandListener";

    protected static final String MANIFEST_LISTENER_VALUE = "True";

    protected static final String CLASS_EXTENSION = ".class";

    static {
        // Each lookup falls back to its third argument when the bundle lacks the key. With no
        // bundle entries, a role key reads like "role.x.R[]".
        ResourceBundle bundle = ResourceUtilities.getBundle(DefaultApplicationBuilderService.class, Locale.getDefault());
        ROLE_PREFIX = ResourceUtilities.getStringSafely(bundle, ROLE_PREFIX_KEY, "role.");
        ROLE_SUFFIX = ResourceUtilities.getStringSafely(bundle, ROLE_SUFFIX_KEY, "[]");
        APP_PARTS = ResourceUtilities.getStringSafely(bundle, APP_PARTS_KEY, "app.parts[]");
        PART_CLASS_NOT_FOUND = ResourceUtilities.getStringSafely(bundle, PART_CLASS_NOT_FOUND_KEY, PART_CLASS_NOT_FOUND_DEFAULT);
        PART_ACCESS_EXCEPTION = ResourceUtilities.getStringSafely(bundle, PART_ACCESS_EXCEPTION_KEY, PART_ACCESS_EXCEPTION_DEFAULT);
        PART_INSTANTIATION_EXCEPTION = ResourceUtilities.getStringSafely(bundle, PART_INSTANTIATON_EXCEPTION_KEY, PART_INSTANTIATION_EXCEPTION_DEFAULT);
    }

    public DefaultApplicationBuilderService() {
    }

    public String getServiceName() {
        return "appbuilder";
    }

    public Object build(ServiceRequest request, ServiceContext ctxt) throws ServiceException {
        // A failed store lookup throws ServiceException straight to the caller, outside the
        // BuildException handling below.
        StoreService store = (StoreService) DefaultServiceManager.lookupService("store", ctxt);
        try {
            // This order is required: the role registry reads the part list this step stores in
            // application scope, and initApp reads the role lists that the registry step writes.
            this.instantiateAllParts(store, ctxt);
            this.buildRoleRegistry(store, ctxt);
            return this.initApp(store, ctxt);
        } catch (BuildException e) {
            return null;
        }
    }

    // Turns a manifest entry path ("a/b/C.class") into a class name ("a.b.C").
    private String convertClassName(String className) {
        StringBuffer buf = new StringBuffer(className);
        // When the name contains ".class", only the length of that suffix is cut from the end, and
        // this happens before slashes become dots.
        if (className.indexOf(".class") != -1) {
            buf.setLength(buf.length() - ".class".length());
        }
        for (int i = 0; i < buf.length(); i++) {
            if (buf.charAt(i) == '/') {
                buf.setCharAt(i, '.');
            }
        }
        return buf.toString();
    }

    protected void instantiateAllParts(StoreService store, ServiceContext ctxt) throws BuildException {
        // Configured part class names come from config scope. Each manifest entry whose
        // command-listener attribute is "True" adds an extra candidate.
        Object[] parts = store.getAsArray(ctxt, DefaultScopeType.CONFIG_SCOPE, APP_PARTS);
        String[] manifestPartClasses = ManifestUtilities.getEntriesFor(MANIFEST_LISTENER_KEY, MANIFEST_LISTENER_VALUE);
        // A manifest class that also appears in the configured list is nulled here so it is built
        // only once. For example, config ["x.A"] with manifest ["x/A.class", "x/B.class"] leaves
        // [null, "x.B"].
        for (int i = 0; i < manifestPartClasses.length; i++) {
            manifestPartClasses[i] = this.convertClassName(manifestPartClasses[i]);
            for (int j = 0; j < parts.length; j++) {
                if (manifestPartClasses[i].equals(parts[j].toString())) {
                    manifestPartClasses[i] = null;
                    break;
                }
            }
        }
        ArrayList appParts = new ArrayList(parts.length);
        ApplicationPart part;
        // Configured parts are built first, in their configured order, followed by the remaining
        // manifest classes. A class that cannot be built yields null and is skipped, so one bad
        // entry does not stop the rest.
        for (int i = 0; i < parts.length; i++) {
            part = this.buildPart(parts[i].toString());
            if (part != null) appParts.add(part);
        }
        for (int i = 0; i < manifestPartClasses.length; i++) {
            if (manifestPartClasses[i] != null) {
                part = this.buildPart(manifestPartClasses[i]);
                if (part != null) appParts.add(part);
            }
        }
        // The build fails here only when no class at all produced a part.
        if (appParts.size() == 0) {
            ResourceBundle bundle = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
            String message = ResourceUtilities.getStringSafely(bundle, NO_APP_PARTS_KEY);
            throw new BuildException(this, message);
        } else {
            // The built parts are stored in application scope under the same key, and
            // buildRoleRegistry reads them from there next.
            store.set(ctxt, DefaultScopeType.APP_SCOPE, APP_PARTS, appParts);
            return;
        }
    }

    protected ApplicationPart buildPart(String className) {
        try {
            // A class that loads but does not implement ApplicationPart returns null without a log
            // entry. A class that does implement it is created through its no-argument
            // constructor.
            Class pc = Class.forName(className);
            if (pc != null && ApplicationPart.class.isAssignableFrom(pc)) {
                return (ApplicationPart) pc.newInstance();
            }
        } catch (ClassNotFoundException cnfex) {
            // Each of the three expected failures logs at level 3000 with the class name
            // substituted for {0}, and the method then returns null.
            String err = MessageFormat.format(PART_CLASS_NOT_FOUND, className);
            Logger.getLogger().log(3000, err);
        } catch (IllegalAccessException iaex) {
            String err = MessageFormat.format(PART_ACCESS_EXCEPTION, className);
            Logger.getLogger().log(3000, err);
        } catch (InstantiationException iex) {
            String err = MessageFormat.format(PART_INSTANTIATION_EXCEPTION, className);
            Logger.getLogger().log(3000, err);
        } catch (Exception ex) {
            new FrameworkException(ex);
        }
        return null;
    }

    protected void buildRoleRegistry(StoreService store, ServiceContext ctxt) throws DefaultApplicationBuilderService.BuildException {
        Object[] parts = store.getAsArray(ctxt, DefaultScopeType.APP_SCOPE, APP_PARTS);
        // An absent or empty part list leaves the registry untouched and is not an error at this
        // step.
        if (parts == null || parts.length == 0) return;
        for (int i = 0; i < parts.length; i++) {
            // Entries that are not ApplicationParts are skipped.
            if (parts[i] instanceof ApplicationPart) {
                ApplicationPart ap = (ApplicationPart) parts[i];
                Class[] roles = ap.getRoles();
                if (roles == null || roles.length == 0) continue;
                for (int j = 0; j < roles.length; j++) {
                    // Every role class a part declares gets its own key, so a part declaring roles
                    // R1 and R2 is appended to two lists. A role listed twice adds the part twice
                    // to that list.
                    String role = ROLE_PREFIX + roles[j].getName() + ROLE_SUFFIX;
                    ArrayList roleParts = (ArrayList) store.get(ctxt, DefaultScopeType.BUILDER_SCOPE, role);
                    // The first part for a role creates the list and stores it. Later parts append
                    // to the list fetched from the store.
                    if (roleParts == null) {
                        roleParts = new ArrayList();
                        store.set(ctxt, DefaultScopeType.BUILDER_SCOPE, role, roleParts);
                    }
                    roleParts.add(ap);
                }
            }
        }
    }

    protected Application initApp(StoreService store, ServiceContext ctxt) throws BuildException {
        Application app = null;
        // The application is found through the role named by the Application interface itself, so
        // exactly one part must declare that role or findPart throws.
        ApplicationPart appPart = this.findPart(ctxt, Application.class.getName());
        // If the part filed under that role is not an Application, no exception is raised and null
        // is returned.
        if (appPart != null && appPart instanceof Application) {
            app = (Application) appPart;
            try {
                // A null manager moves the top-level part from constructed to managed state, which
                // init requires. init then assigns and initializes its workers recursively.
                app.setManager(null);
                app.init(ctxt);
            } catch (ApplicationException ex) {
                // The ApplicationException is replaced by a BuildException without a message,
                // which build turns into a null result.
                throw new BuildException(this);
            }
        }
        return app;
    }

    /**
     * A role must map to exactly one part. Zero or several parts raise a BuildException whose
     * message includes the count and the role key. A role with no list at all counts as zero
     * parts.
     */
    protected ApplicationPart findPart(ServiceContext ctxt, String roleName) throws BuildException {
        Object part = null;
        StoreService store;
        try {
            store = (StoreService) DefaultServiceManager.lookupService("store", ctxt);
        } catch (ServiceException seex) {
            ResourceBundle bundle = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
            String message = ResourceUtilities.getStringSafely(bundle, NO_STORE_KEY);
            throw new BuildException(this, message);
        }
        // With the default affixes, two parts under role x.R give the WrongSize text followed by "
        // 2 role.x.R[]".
        String role = ROLE_PREFIX + roleName + ROLE_SUFFIX;
        ArrayList roleParts = (ArrayList) store.get(ctxt, DefaultScopeType.BUILDER_SCOPE, role);
        if (roleParts == null || roleParts.size() != 1) {
            ResourceBundle bundle = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
            String message = ResourceUtilities.getStringSafely(bundle, WRONG_SIZE_KEY);
            throw new BuildException(this, message + " " + (roleParts == null ? 0 : roleParts.size()) + " " + role);
        }
        return (ApplicationPart) roleParts.get(0);
    }

    public Object getPart(ServiceRequest request, ServiceContext ctxt) throws ServiceException {
        String[] args = request.getArguments();
        // The first argument is the role class name.
        if (args != null && args.length >= 1) {
            try {
                ApplicationPart part = this.findPart(ctxt, args[0]);
                // A part that already has a manager is refused, so no part is handed to a second
                // manager.
                if (part.getManager() != null) {
                    ResourceBundle bundle = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
                    String message = ResourceUtilities.getStringSafely(bundle, ALREADY_MANAGED_KEY);
                    // This ServiceException, like any other failure in the try, is caught below,
                    // so the caller receives null rather than an exception.
                    throw new ServiceException(message + " " + part.getClass().getName());
                }
                return part;
            } catch (BuildException be) {
            } catch (Exception ex) {
            }
            return null;
        } else {
            ResourceBundle bundle = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
            // Only a missing or empty argument list produces an exception here, built from the
            // NoRoleName key.
            throw (ServiceException) FrameworkException.createException(ServiceException.class, bundle, NO_ROLE_NAME_KEY, null);
        }
    }

    public Object getPartPool(ServiceRequest request, ServiceContext ctxt) throws ServiceException {
        StoreService store = (StoreService) DefaultServiceManager.lookupService("store", ctxt);
        // The arguments must hold at least one element, and the first is the role class name.
        String roleName = request.getArguments()[0];
        String role = ROLE_PREFIX + roleName + ROLE_SUFFIX;
        ArrayList roleParts = (ArrayList) store.get(ctxt, DefaultScopeType.BUILDER_SCOPE, role);
        // Every part in the pool must be unmanaged; a single managed part fails the whole request.
        // An unknown role returns null.
        if (roleParts != null) {
            Iterator parts = roleParts.iterator();
            while (parts.hasNext()) {
                ApplicationPart part = (ApplicationPart) parts.next();
                if (part.getManager() != null) {
                    ResourceBundle bundle = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
                    String message = ResourceUtilities.getStringSafely(bundle, ALREADY_MANAGED_KEY);
                    throw new ServiceException(message + " " + part.getClass().getName());
                }
            }
        }
        // The list handed back is the one obtained from the store for this role.
        return roleParts;
    }

    public Object lookupPart(ServiceRequest request, ServiceContext ctxt) throws ServiceException {
        StoreService store = (StoreService) DefaultServiceManager.lookupService("store", ctxt);
        String roleName = request.getArguments()[0];
        try {
            // Unlike getPart, no manager check is made, so parts that already have a manager are
            // returned too. Any role count other than one yields null.
            return this.findPart(ctxt, roleName);
        } catch (DefaultApplicationBuilderService.BuildException e) {
            return null;
        }
    }

    /**
     * Carries the service that raised it. Within this class, build, getPart and lookupPart catch
     * it and turn it into a null result.
     */
    private static class BuildException extends FrameworkException {
        private final DefaultApplicationBuilderService service;

        public BuildException(DefaultApplicationBuilderService service) {
            this.service = service;
        }

        public BuildException(DefaultApplicationBuilderService service, String message) {
            super(message);
            this.service = service;
        }
    }

}

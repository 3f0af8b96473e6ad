package com.ralnetia.eas.server.dbms;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * The class path for a program that a test starts in a JVM of its own: java.class.path and,
 * where a test launcher loads the tests through a class loader of its own, that loader's entries.
 */
public final class ChildJvm {

    private ChildJvm() {
    }

    public static String classPath() throws Exception {
        StringBuilder cp = new StringBuilder(System.getProperty("java.class.path"));
        for (ClassLoader l = ChildJvm.class.getClassLoader(); l != null; l = l.getParent())
            if (l instanceof URLClassLoader)
                for (URL u : ((URLClassLoader) l).getURLs())
                    cp.append(File.pathSeparator).append(new File(u.toURI()).getPath());
        return cp.toString();
    }
}

package com.ralnetia.eas.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Keeps one cached, mutable property set per namespace and file. A set lives in the file
 * $EAS_HOME/eas/&lt;namespace&gt;/&lt;file&gt;; a file that does not exist gives an empty set, so
 * a set is never null. Every caller of one namespace and file shares the same object, and
 * savePropertySet writes that object back.
 */
public class PropertyManager
{
    /**
     * Maps namespace + File.separator + file to its set; every method that touches it is static
     * synchronized, so all access holds the class lock.
     */
    private static final Map sets = new HashMap();

    private PropertyManager()
    {
    }

    /**
     * The file that holds the set of the given namespace.
     */
    private static File getPropertyFile(String namespace, String file)
    {
        // EAS_HOME is read as a Java system property, not an environment variable; without it the
        // path is relative to the working directory.
        String home = System.getProperty("EAS_HOME", ".");
        return new File(new File(new File(home, "eas"), namespace), file);
    }

    public static Properties getPropertySet(String namespace, String file)
    {
        return getPropertySet(namespace, file, false);
    }

    /**
     * Returns the cached set, reading it on first use.
     * @param reload true to read the file again into the cached set, so that changes that
     *        another program made to the file are seen
     */
    public static synchronized Properties getPropertySet(String namespace, String file, boolean reload)
    {
        // A namespace must not contain File.separator, because savePropertySets splits this key at
        // its first separator.
        String key = namespace + File.separator + file;
        Properties props = (Properties) sets.get(key);
        if (props == null) {
            props = new Properties();
            sets.put(key, props);
            reload = true;
        }
        if (reload) {
            File f = getPropertyFile(namespace, file);
            // A missing file leaves the cached set as it was instead of emptying it.
            if (f.isFile()) {
                Properties read = new Properties();
                try (InputStream in = new FileInputStream(f)) {
                    read.load(in);
                    // The cached set is replaced only after a full read, so a read error keeps its
                    // old contents; it is filled in place so callers already holding it see the
                    // new values.
                    props.clear();
                    props.putAll(read);
                } catch (IOException e) {
                    System.out.println("Unable to read " + f + ": " + e.getMessage());
                }
            }
        }
        return props;
    }

    /**
     * Writes the cached set of the namespace and file to its file.
     * @return false when there is no such set or it cannot be written
     */
    public static synchronized boolean savePropertySet(String namespace, String file)
    {
        Properties props = (Properties) sets.get(namespace + File.separator + file);
        if (props == null)
            return false;
        File f = getPropertyFile(namespace, file);
        // Creates the namespace folder if needed; if that fails, the write below reports the
        // error.
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            props.store(out, null);
            return true;
        } catch (IOException e) {
            System.out.println("Unable to write " + f + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Writes every cached set to its file.
     * @return false when one of them cannot be written
     */
    public static synchronized boolean savePropertySets()
    {
        boolean ok = true;
        for (Iterator it = sets.keySet().iterator(); it.hasNext(); ) {
            String key = (String) it.next();
            int sep = key.indexOf(File.separator);
            // &= keeps going after a failure, so every set gets a write attempt.
            ok &= savePropertySet(key.substring(0, sep), key.substring(sep + File.separator.length()));
        }
        return ok;
    }

    /**
     * Forgets every cached set, so that the next use reads the files again.
     */
    public static synchronized void clear()
    {
        // Sets already handed out are no longer tracked, so savePropertySets will not write them.
        sets.clear();
    }
}

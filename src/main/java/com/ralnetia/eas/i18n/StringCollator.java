/*
 * Compares strings under the default locale's rules through one shared instance, handing every
 * call on to a platform collator that is captured when the class first loads.
 */
package com.ralnetia.eas.i18n;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Locale;

/**
 * General static methods for string collation.
 */
public class StringCollator extends Collator {
    private static final StringCollator collator  = new StringCollator();
    /**
     * A later change to the default locale does not affect this collator, because the locale is
     * read only once.
     */
    private Collator theCollator = Collator.getInstance(Locale.getDefault());

    public int hashCode() {
        return theCollator.hashCode();
    }

    public CollationKey getCollationKey(String source) {
        return theCollator.getCollationKey(source);
    }

    public int compare(String source, String target) {
        return theCollator.compare(source, target);
    }

    /**
     * Objects are compared by their toString() text, so a null argument throws
     * NullPointerException.
     */
    public int compare(Object obj1, Object obj2) {
        return theCollator.compare(obj1.toString(), obj2.toString());
    }

    public static StringCollator getCollator() {
        return collator;
    }
}

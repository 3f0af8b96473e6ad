/*
 * Typed subclass of Handle whose two constructors only forward to the matching superclass
 * constructors.
 */
package com.ralnetia.eas.ralnetia.api.outline;

import com.ralnetia.eas.ralnetia.api.core.Handle;

public class OutlineHandle extends Handle {

    public OutlineHandle() {
        super();
    }

    public OutlineHandle(int handle) {
        super(handle);
    }
}

/*
 * Gives MacroListener's single callback an empty body for subclasses to override.
 */
package com.ralnetia.eas.ralnetia.defs.event;

import java.util.EventListener;

public class MacroAdapter implements MacroListener, EventListener {
    public void macroUpdated(MacroEvent mEvent) {
    }
}

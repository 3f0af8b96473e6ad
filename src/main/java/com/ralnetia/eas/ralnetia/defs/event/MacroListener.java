package com.ralnetia.eas.ralnetia.defs.event;

import java.util.EventListener;

/**
 * MacroListener is the definition of an interface to receive notification of
 * macro events.
 *
 * @see MacroEvent
 *
 */
public interface MacroListener extends EventListener {
    /**
     * A single callback receives both the modified and the renamed ids.
     */
    public void macroUpdated(MacroEvent macroEvent);
}

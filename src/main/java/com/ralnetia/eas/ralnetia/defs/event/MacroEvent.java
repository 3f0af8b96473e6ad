/*
 * Carries a Macro as the event source, with id MACRO_MODIFIED or MACRO_RENAMED. The no-argument
 * constructor leaves the source null.
 */
package com.ralnetia.eas.ralnetia.defs.event;

import com.ralnetia.eas.ralnetia.defs.Macro;

public class MacroEvent extends RalnetiaEvent {
	public static final int MACRO_MODIFIED   	= 1;
	public static final int MACRO_RENAMED   	= 2;
    
	public MacroEvent() { 
    }
    public MacroEvent(Macro macro, int type) { 
    	super(macro, type); 
    }
}

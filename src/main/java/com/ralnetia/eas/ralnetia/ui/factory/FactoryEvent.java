/*
 * Factory event whose type is one of four codes passed to RalnetiaEvent. The codes are distinct
 * single bits: 1, 2, 4 and 8.
 */
package com.ralnetia.eas.ralnetia.ui.factory;

import com.ralnetia.eas.ralnetia.defs.event.RalnetiaEvent;

public class FactoryEvent extends RalnetiaEvent {
	public final static int SERVER_ADDED = 0x01;
	public final static int SERVER_REMOVED = 0x02;
	public final static int USER_REFRESHED = 0x04;
	public final static int GROUP_REFRESHED = 0x08;
	
	
	public FactoryEvent() {
		super();
	}

	public FactoryEvent(Object source, int type) {
		super(source, type);
	}
}

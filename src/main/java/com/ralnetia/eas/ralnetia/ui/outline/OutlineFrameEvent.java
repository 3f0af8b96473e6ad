/*
 * Event carrying an OutlineFrame source and an integer id; DATABASE_CHANGED is the id defined
 * here. getSourceAsOutlineFrame returns null when the source is absent or not a frame.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import java.util.EventObject;

public class OutlineFrameEvent extends EventObject
{
	public static final int DATABASE_CHANGED = 1;

	protected	int			id = 0;

	protected OutlineFrameEvent() {
		super(null);
	}

	protected OutlineFrameEvent(Object source) {
		super(source);
	}

	public OutlineFrameEvent(OutlineFrame source, int id) {
		super(source);
		this.id			= id;
	}

	public OutlineFrame getSourceAsOutlineFrame()
	{
		Object val = super.getSource();

		return (val != null && val instanceof OutlineFrame ? (OutlineFrame) val : null);
	}

	public int getId() {
		return id;
	}
}

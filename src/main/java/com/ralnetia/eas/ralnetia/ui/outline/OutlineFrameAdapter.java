/*
 * No-op OutlineFrameListener, so subclasses override only the callback they need.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

public class OutlineFrameAdapter implements OutlineFrameListener
{
	public void databaseChangedDeprecated(OutlineFrameEvent event) {
	}
}

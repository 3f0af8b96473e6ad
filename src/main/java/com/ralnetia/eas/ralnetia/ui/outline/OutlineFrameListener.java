/*
 * Single-callback listener that receives OutlineFrameEvent; OutlineFrame keeps registered
 * instances.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import java.util.EventListener;

public interface OutlineFrameListener extends EventListener
{
	void	databaseChangedDeprecated(OutlineFrameEvent e);
}

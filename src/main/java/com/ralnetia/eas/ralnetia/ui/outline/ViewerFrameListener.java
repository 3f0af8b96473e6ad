package com.ralnetia.eas.ralnetia.ui.outline;

/**
 * The ViewerFrameListener is a specialized listener for ViewerFrame events.
 */
public interface ViewerFrameListener extends OutlineFrameListener 
{
}

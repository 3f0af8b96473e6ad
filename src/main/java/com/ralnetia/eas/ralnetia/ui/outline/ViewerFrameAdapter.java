package com.ralnetia.eas.ralnetia.ui.outline;

/**
 * The ViewerFrameAdapter is an Adapter to facilitate response to ViewerFrameEvent
 */
public class ViewerFrameAdapter extends OutlineFrameAdapter 
{
}

/*
 * Tree node that shows a fixed caption key and data-load image, optionally wrapping a userObject.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.ui.ImageManager;

public class DataLoadContainerNode extends RalnetiaTreeNode
{
	private static String captionKey = "DataLoadContainer";
	
	public DataLoadContainerNode()
	{
		super(null, false, captionKey, ImageManager.DATALOADS_16);
	}
  
	public DataLoadContainerNode(Object userObject)
  {
    // The second argument is true only when userObject is non-null; the no-argument constructor
    // always passes false.
    super(userObject, userObject != null, captionKey, ImageManager.DATALOADS_16);
  }
}

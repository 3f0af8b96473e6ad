/*
 * DataFlavor subclass whose constructors only pass their arguments to DataFlavor;
 * CTreeNode.getTransferData returns the node itself only for flavors of this class and throws for
 * any other flavor.
 */
package com.ralnetia.eas.ui.ctree;

import java.awt.datatransfer.DataFlavor;

public class CTreeDataFlavor extends DataFlavor
{
  public CTreeDataFlavor() 
  {
  }


  public CTreeDataFlavor(Class representationClass, String humanPresentableName) 
  {
    super(representationClass, humanPresentableName);
  }


  /**
   * Throws ClassNotFoundException when the representation class named in the MIME type cannot be
   * loaded.
   */
  public CTreeDataFlavor(String mimeType)
      throws ClassNotFoundException
  {
    super(mimeType);
  }


  public CTreeDataFlavor(String mimeType, String humanPresentableName) 
  {
    super(mimeType, humanPresentableName);
  }


  public CTreeDataFlavor(String mimeType, String humanPresentableName, ClassLoader classLoader)
      throws ClassNotFoundException 
  {
    super(mimeType, humanPresentableName, classLoader);
  }


}

package com.ralnetia.eas.ralnetia.ui.editor;

import com.ralnetia.eas.ralnetia.ui.editor.etree.ETree;
import com.ralnetia.eas.ralnetia.ui.editor.etree.ETreeModel;
import com.ralnetia.eas.ralnetia.ui.editor.etree.ETreeRootNode;

/**
 * The root node of the object tree, which also holds the tree so that
 * RalnetiaObjectDialog.showSelectedObjectInTree can select and scroll to a path.
 */
public class RalnetiaObjectRootNode extends RalnetiaObjectTreeNode implements ETreeRootNode 
{
  private ETreeModel model = null;
  public ETree tree = null; // In order to allow root to change jtree selections so selected item is seen
  
  public RalnetiaObjectRootNode()
  {
  }
  
  public RalnetiaObjectRootNode(Object userObject, boolean allowKids, String label, int type, String key, ETree tree)
  {
    super(userObject, allowKids, label, type, key);
    this.tree = tree;
  }
  
  public ETreeModel getModel()
  {
    // Returns null until setModel is called; the dialog calls getPathFromKey through this.
    return model;
  }
    
  public void setModel(ETreeModel model)
  {    
    this.model = model;
  }  
}

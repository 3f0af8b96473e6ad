/*
 * Supplies the outline viewer's tree model: a root labelled from the resource bundle and the
 * database name, top-level members from a DefaultOutlineModel, and deeper levels added only when
 * asked for. setOutlineModel rebuilds the root's children, and populateChildrenFor appends one
 * node's children and notifies the view; neither adds nodes until an outline model is set. Display
 * strings are built from the shared representation and viewer options.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.ResourceBundle;

import javax.swing.tree.DefaultTreeModel;

/**
 * The VTreeModel is the model of the data which appears in the VTree class.
 */
public class VTreeModel extends DefaultTreeModel
{
  private static String ROOT_BASE_KEY = "OutlineBase";
  private static String ROOT_EMPTY_KEY = "EmptyOutline";

  private DefaultOutlineModel outlineModel;
  private ViewerOptions vopts;
  private Representation representation;

  public VTreeModel()
  {
    super( new VTreeNode( "", false ), true );
    outlineModel = null;
    vopts = OutlineUtilities.getDefaultViewerOptions();
    representation = new Representation();
    createRootNode(representation.getDatabase());
  }

  public VTreeModel( Representation repr )
  {
    this();
    // The root made by this() holds the default representation, so it is rebuilt around repr
    // before the model is populated.
    representation = repr;
    createRootNode(representation.getDatabase());
    populateModel();
  }

  public VTreeModel(Database db)
  {
    this();
    createRootNode(db);
  }

  private void createRootNode(Database db)
  {
    ResourceBundle bundle = OutlineUtilities.getResourceBundle();
    String base = ResourceUtilities.getStringSafely( bundle, ROOT_BASE_KEY );
    String alt = ResourceUtilities.getStringSafely( bundle, ROOT_EMPTY_KEY );

    // With a database named Sales the root label is the base text, a space, then Sales; with a
    // null database the empty-outline text is used and the root gets false as its last argument.
    if (db != null)
      alt = db.getName();
    setRoot(new OutlineTreeRootNode(base + ' ' + alt,
                                    representation, this, db != null));
  }

  private void populateModel()
  {
    Object root = getRoot();
    if( root == null || !( root instanceof OutlineTreeRootNode ) ) return;

    OutlineTreeRootNode rootNode = (OutlineTreeRootNode)root;
    rootNode.removeAllChildren();
    rootNode.buildDisplayString( representation, vopts );
    rootNode.setAllowsChildren( true );

    if( outlineModel != null ){
      // A null parent asks for the top-level members; each is made able to hold children so it can
      // be expanded and loaded later.
      Member[] kidArray = outlineModel.getChildrenFor( null );
      for( int i = 0; i < kidArray.length; i++ ){
        OutlineTreeNode newNode = new VTreeNode( kidArray[i], true );
        insertNodeInto( newNode, rootNode, i );
        newNode.buildDisplayString( representation, vopts );
      }
    }
  }

  public void populateChildrenFor( VTreeNode parent )
  {
    if( outlineModel != null ){
      Member parentMember = parent.getUserObjectAsMember();
      if( parentMember != null ){
        Member[] kidMembers = outlineModel.getChildrenFor( parentMember );
        for( int i = 0; i < kidMembers.length; i++ ){
          // The model was built with asksAllowsChildren true, so this flag decides whether the
          // node shows as a leaf.
          VTreeNode newNode = new VTreeNode( kidMembers[i], ( kidMembers[i].getChildCount() != 0 ) );
          parent.add( newNode );
          newNode.buildDisplayString( representation, vopts );
        }
        // Children were added straight to the node rather than through insertNodeInto, so this one
        // notification tells the view of the whole change.
        nodeStructureChanged( parent );
      }
    }
  }

  public void setOutlineModel( DefaultOutlineModel model )
  {
    outlineModel = model;
    populateModel();
  }

  public ViewerOptions getViewerOptions()
  {
    return vopts;
  }

  public void setViewerOptions( ViewerOptions options )
  {
    // Existing display strings are not rebuilt here; the new options apply to nodes built
    // afterwards.
    vopts = options;
  }
}

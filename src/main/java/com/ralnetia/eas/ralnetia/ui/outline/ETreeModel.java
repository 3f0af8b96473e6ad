package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class is the tree model used when displaying an outline for EAS. It
 * contains convenience methods not found in default tree model.
 */
public class ETreeModel extends DefaultTreeModel {
  private static String ROOT_BASE_KEY =  "OutlineBase";
  private static String ROOT_EMPTY_KEY = "EmptyOutline";

  private Representation representation = new Representation();
  private ViewerOptions vopts = OutlineUtilities.getDefaultViewerOptions();

  private RepresentationAdapter representationAdapter = new RepresentationAdapter() {
    public void activeAliasTableChanged(RepresentationEvent ev) { nodesNeedUpdating(); }
  };

  /**
   * Constructs a new instance of the tree model.
   */
  public ETreeModel() {
    // The base constructor needs a root, so an empty placeholder is set and then replaced by
    // createRootNode; asking allowsChildren makes nodes that allow children show as expandable.
    super(new OutlineTreeNode("", false), true);
    createRootNode();
  }

  /**
   * Constructs a new instance of the tree model.
   *
   * @param	representation	The representation containing the outline model.
   */
  public ETreeModel(Representation representation) {
    this();

    this.representation = representation;
    // The root is rebuilt here because the no-argument constructor built it from the default
    // representation.
    createRootNode();
    populateModel();
    representation.addEventListener(representationAdapter);
  }

  /**
   * This is an internal method for building the root node.
   */
  private void createRootNode() {
    ResourceBundle resourcebundle = OutlineUtilities.getResourceBundle();
    String base =           ResourceUtilities.getStringSafely(resourcebundle, ROOT_BASE_KEY);
    String outlineName =    ResourceUtilities.getStringSafely(resourcebundle, ROOT_EMPTY_KEY);
    // Without a database the root reads as the base text plus the empty-outline text; with one,
    // the database name replaces the second part.
    Database database =     representation.getDatabase();

    // update information based on optional database object
    if (database != null)
      outlineName = database.getName();

    // create the root node
    setRoot(new OutlineTreeRootNode(base+" "+outlineName, representation, this, database != null));
  }

  /**
   * This is an internal method for populating the model with the first
   * level of node data.
   */
  private void populateModel () {
    Object root = getRoot();
    if (root == null || !(root instanceof OutlineTreeNode))
      return;

    OutlineTreeNode rootNode = (OutlineTreeNode)root;
    rootNode.removeAllChildren();
    rootNode.buildDisplayString(representation, vopts);
    rootNode.setAllowsChildren(true);
    DefaultOutlineModel outlineModel = representation.getOutlineModel();
    if (outlineModel == null)
      return;

    /*
     * The first level of the tree will be populated; nodes whose members
     * have children are marked so that the plus box shows up.
     */
    Member[] members = outlineModel.getChildrenFor(null);

    for (int idx = 0; idx < members.length; idx++) {
      // The second argument marks members with children as expandable, so the plus box shows
      // before those children are loaded.
      OutlineTreeNode node = new OutlineTreeNode(members[idx], (members[idx].getChildCount() != 0));
      node.buildDisplayString(representation, vopts);
      rootNode.add(node);
      nodeStructureChanged(rootNode);
    }
  }

  /**
   * This method attempts to locate the node in the model for the specified member.
   *
   * @param	parentNode	The parent node to start the search
   * @param	member    	The member to locate.
   */
  public OutlineTreeNode findNodeForMember(OutlineTreeNode parentNode, Member member) {
    Enumeration nodes = parentNode.depthFirstEnumeration();
    while (nodes.hasMoreElements ()) {
      OutlineTreeNode node = (OutlineTreeNode)nodes.nextElement();
      // Nodes match by equality with the member, or failing that by handle; a zero handle is never
      // matched by handle.
      if (member.equals(node.getUserObject()))
        return node;
      Member nodeMember = node.getUserObjectAsMember();

      if (nodeMember != null && member.getHandle() != 0) {
        if (member.getHandle() == nodeMember.getHandle())
          return node;
      }
    }
    return null;
  }

  /**
   * This method attempts to locate the node in the model for the specified member.
   */
  public OutlineTreeNode findNodeForMember (Member member) {
    OutlineTreeNode rootNode = (OutlineTreeNode)getRoot();
    if (member == null) {
        // A null member stands for the root node.
        return rootNode;
    } else {
        return findNodeForMember(rootNode, member);
    }
  }

  /**
   * This method populates the specified parent with the new children.
   */
  public void populateChildrenFor(Member parent, Member[] children, int[] offset) {
    OutlineTreeNode parentNode = findNodeForMember(parent);
    if (parentNode != null) {
        for (int idx = 0; idx < children.length; idx++) {
          OutlineTreeNode node = new OutlineTreeNode(children[idx], (children[idx].getChildCount() != 0));
          // Each child is inserted at its matching entry in offset, so offset must be at least as
          // long as children and hold valid positions in order.
          insertNodeInto(node, parentNode, offset[idx]);
          node.buildDisplayString(representation, vopts);
          parentNode.buildDisplayString(representation, vopts);
          nodeChanged(parentNode);
        }
    }
  }

  /**
   * This method populates the children for a specific node in the model.
   * It uses the parent node reference to retrieve the list of children.
   *
   * @param	parentNode	The parent node to populate.
   */
  public void populateChildrenFor(OutlineTreeNode parentNode) {
    DefaultOutlineModel outlineModel = representation.getOutlineModel();
    if (outlineModel == null)
      return;

    Member parentMember = parentNode.getUserObjectAsMember();
    if (parentMember == null)
      return;

    Member[] members = outlineModel.getChildrenFor(parentMember);
    // With no children the node is left unchanged, so a later expansion asks again.
    if (members.length == 0)
      return; // nothing to do

    OutlineTreeNode[] nodes = new OutlineTreeNode[members.length];
    for (int idx = 0; idx < members.length; idx++) {
      nodes[idx] = new OutlineTreeNode(members[idx], (members[idx].getChildCount() != 0));
      nodes[idx].buildDisplayString(representation, vopts);
    }

    parentNode.setAllowsChildren(true);
    for (int idx = 0; idx < nodes.length; idx++) {
      // Children are added at positions 0 onward, which assumes the node was empty.
      insertNodeInto(nodes[idx], parentNode, idx);
      nodeChanged(nodes[idx]);
    }
  }

  /**
   * Hook for updating the children of a node after sorting; currently
   * does nothing.
   *
   * @param	parentNode	The parent node.
   */
  public void updateNodesAfterSorting(OutlineTreeNode parentNode) {
  }

  /**
   * This method is used to retrieve the viewer options.
   */
  public ViewerOptions getViewerOptions () { return vopts; }

  /**
   * This method is used to set the viewer options.
   */
  public void setViewerOptions (ViewerOptions options) { vopts = options; }

  /**
   * This method requests that the members for the specified paths
   * be deleted, after the user confirms the warning.
   */
  public void deleteMembersFor (TreePath[] paths) {
	  DefaultOutlineModel outlineModel = representation.getOutlineModel();
	  if (outlineModel == null)
		  return; // nothing to do
	  // A nonzero result means the user declined, and nothing is deleted.
	  if (OutlineUtilities.displayDeleteMembersWarning(getMemberNamesFor(paths)) != 0)
		  return; // the user declined
	  outlineModel.deleteMembers(getMembersFor(paths));
  }

  /**
   * This method requests that the children of the specified member
   * to be sorted.
   */
  public void sortChildrenFor (TreePath[] paths, boolean ascending) {
    // Sorting acts only on a single selected path; zero or several paths do nothing.
    if (paths == null || paths.length != 1)
      return;

    DefaultOutlineModel outlineModel = representation.getOutlineModel();
    if (outlineModel == null)
      return; // nothing to do

	outlineModel.sortChildrenFor(getMemberFor(paths[0]), ascending);
  }

  /**
   * Returns the member associated with a specified path.
   */
  public Member getMemberFor (TreePath path) {
    if (path != null) {
      Object value = path.getLastPathComponent();
      if (value != null && value instanceof OutlineTreeNode) {
        return ((OutlineTreeNode)value).getUserObjectAsMember();
      }
    }
    return null;
  }

  /**
   * Returns the <code>OutlineTreeNode</code> associated with a tree path.
   */
  public OutlineTreeNode getNodeFor(TreePath path) {
    if (path != null) {
      Object value = path.getLastPathComponent();
      if (value != null && value instanceof OutlineTreeNode) {
        return (OutlineTreeNode)value;
      }
    }
    return null;
  }

  /**
   * This method inserts a new member node into the tree at the specified parent.
   * The <code>afterNode</code> is optional and is used to insert the entry in
   * the correct list position.
   */
  public void insertMemberNode (OutlineTreeNode parentNode, OutlineTreeNode afterNode, Member newMember) {
    OutlineTreeNode newNode = new OutlineTreeNode(newMember, true);

    /* Attach node according to optional parameter */
    parentNode.setAllowsChildren(true);
    if (afterNode != null) {
      int pos = parentNode.getIndex(afterNode);
      parentNode.insert(newNode, pos+1);
      // The node is inserted after afterNode at pos+1, and the notice reports that index; without
      // an anchor the node is appended at the end.
      nodesWereInserted(parentNode, new int[] {pos+1});
    } else {
      parentNode.insert(newNode, parentNode.getChildCount());
      nodesWereInserted(parentNode, new int[] {parentNode.getChildCount()-1});
    }

    Member parentMember = parentNode.getUserObjectAsMember();
    if (parentMember != null)
      parentMember.setChildCount(parentMember.getChildCount()+1);
    nodeChanged(parentNode);
  }

  /**
   * This method returns an array of member names for the tree path provided.
   */
  public String[] getMemberNamesFor (TreePath[] paths) {
    Member[] members = getMembersFor(paths);
    String[] names = new String[members.length];
    for (int idx = 0; idx < names.length; idx++)
      names[idx] = members[idx].getName();
    return names;
  }

  /**
   * This method returns an array of members for the tree paths provided.
   */
  public Member[] getMembersFor (TreePath[] paths) {
    if (paths == null || paths.length <= 0)
      return new Member[] {};

    List members = new ArrayList(paths.length);
    for (int idx = 0; idx < paths.length; idx++) {
      Member member = getMemberFor(paths[idx]);
      // Paths whose last node carries no member are skipped, so the result may be shorter than
      // paths.
      if (member != null)
        members.add(member);
    }
    Member[] retVal = new Member[members.size()];
    for (int idx = 0; idx < retVal.length; idx++)
      retVal[idx] = (Member)members.get(idx);
    return retVal;
  }

  /**
   * Returns the root if it is an instance of the given class; otherwise null.
   */
  public Object getRootAs (Class clazz) {
    Object root = getRoot();
    return root != null && clazz.isInstance(root)
      ? root
      : null;
  }

  /**
   * {@inheritDoc}
   */
  public void nodeChanged (TreeNode n) {
    // this method is overridden so that the display string is updated if necessary
    // when the node changes
    if (n instanceof OutlineTreeNode)
      ((OutlineTreeNode)n).buildDisplayString(representation, vopts);
    super.nodeChanged(n);
  }

  /**
   * Recursively updates the node display names with the alias change.
   */
  protected void nodesNeedUpdating (OutlineTreeNode node) {
    nodeChanged(node);
    // recurse
    for (Enumeration en = node.children(); en.hasMoreElements(); ) {
      Object child = en.nextElement();
      if (child instanceof OutlineTreeNode)
        nodesNeedUpdating((OutlineTreeNode)child);
    }
  }

  /**
   * Recursively updates the node display names with the alias change.
   */
  protected void nodesNeedUpdating () {
    Object root = getRoot();
    if (root != null && root instanceof OutlineTreeNode)
      nodesNeedUpdating((OutlineTreeNode)root);
  }

  /**
   * {@inheritDoc}
   */
  public void insertNodeInto(MutableTreeNode child, MutableTreeNode parent, int index) {
    // A parent that does not allow children would reject insertion, so it is opened first.
    if (parent instanceof DefaultMutableTreeNode)
      ((DefaultMutableTreeNode)parent).setAllowsChildren(true);
    super.insertNodeInto(child, parent, index);
  }

}

/*
 * Keeps a Swing tree model of a multidimensional outline in step with a Representation: dimensions
 * sit under a fixed root and members under their dimensions, loaded lazily through Transport.
 * Every node wraps a Member and is indexed in hashedNodes by handle, or by name when the handle is
 * 0 or the model is read-only. Most public methods start from that index. Edit events reach
 * eventTaken and are dispatched to handlers that patch aliases, attribute associations and node
 * positions. Adds, deletes and moves queue child-count and level refreshes on the Swing event
 * thread, while generations, levels and dynamic time series are fetched again on each request.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.defs.DefinedGeneration;
import com.ralnetia.eas.ralnetia.defs.DefinedLevel;
import com.ralnetia.eas.ralnetia.defs.OutlineProperties;
import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.defs.outline.AliasTableException;
import com.ralnetia.eas.ralnetia.defs.outline.DefaultMember;
import com.ralnetia.eas.ralnetia.defs.outline.DimensionCategory;
import com.ralnetia.eas.ralnetia.defs.outline.DimensionStorageType;
import com.ralnetia.eas.ralnetia.defs.outline.DynamicTimeSeries;
import com.ralnetia.eas.ralnetia.defs.outline.InvalidLevelException;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAlias;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAttribute;
import com.ralnetia.eas.ralnetia.defs.outline.event.MemberEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.AliasTableClearEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.AliasTableCopyEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.AliasTableCreateEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.AliasTableDeleteEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.AliasTableImportEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.AliasTableRenameEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.AttrDimRemoveEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.EditEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberDeleteEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberDimensionTypeEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberMoveEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberRenameEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberSortEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberStorageTypeEvent;
import com.ralnetia.eas.utils.ArrayUtilities;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Extends DefaultTreeModel so that insertNodeInto, removeNodeFromParent and nodesWereInserted
 * raise tree events for views, and listens to the Representation so edits made elsewhere are
 * mirrored in the nodes.
 */
public class DefaultOutlineModel extends DefaultTreeModel
    implements RepresentationListener
{
    /**
     * Hashtable of DefinedGeneration lists
     * one per dimension
     */
    private Hashtable generations = null;

    /**
     * Hashtable of DefinedLevel lists
     * one per dimension
     */
    private Hashtable levels = null;

    /**
     * Hashtable of member nodes, keyed by member handle or name
     */
    private Hashtable hashedNodes = new Hashtable();

    /**
     * Dimension UDA lists, keyed by dimension name
     */
    private Hashtable dimensionUDAS = new Hashtable();

    /**
     * The array last returned by Transport.getEnabledDTSMembers; the same array object is handed
     * to callers of getDynamicTimeSeries.
     */
    private DynamicTimeSeries[] enabledDTS = null;

    /**
     * Source of all outline data and target of the events this model fires; it may be null, in
     * which case getDimensions returns an empty array.
     */
    private Representation representation = null;

    /* flag for read only */
    private boolean readOnly = false;


    /**
     * No representation is set, so a model built here stays empty until setRepresentation is
     * called and getDimensions runs.
     */
    private DefaultOutlineModel()
    {
        // The superclass constructor needs a root, so a plain placeholder node is passed and then
        // replaced by an outline node bound to this model.
        super(new DefaultMutableTreeNode("OutlineRoot"));

        setRoot(new DefaultOutlineMutableTreeNode(this, "OutlineRoot"));
    }

    /**
     * Registers as a listener and loads the dimension nodes right away. The root's user object is
     * a String, not a Member, so getUserObjectAsMember returns null for it; upward walks use this
     * to stop at the root.
     */
    public DefaultOutlineModel(Representation representation)
    {
        super(new DefaultMutableTreeNode("OutlineRoot"));

        setRoot(new DefaultOutlineMutableTreeNode(this, "OutlineRoot"));

        this.representation = representation;

        if (this.representation != null)
        {
          this.representation.addEventListener(this);
        }

        // The call must come after representation is assigned: getDimensions returns empty without
        // a representation, and it loads only while the root has no children.
        getDimensions(); // causes dimensions to be loaded
    }

    /**
     * Creates a node that allows children and records it in hashedNodes; a null member yields null
     * and nothing is recorded.
     */
    private DefaultOutlineMutableTreeNode createNodeForMember(Member member)
    {
        if (member != null)
        {
            DefaultOutlineMutableTreeNode node =
                new DefaultOutlineMutableTreeNode(this, member, true);

            putNodeIntoHashtable(node, member);

            return node;
        }

        return null;
    }

    /**
     * A second node stored under an existing key replaces the first in the table, while both nodes
     * stay in the tree.
     */
    private void putNodeIntoHashtable(DefaultOutlineMutableTreeNode node,
                                      Member member)
    {
      Object hashKey = null;

      // A handle of 0 is treated as no handle, and read-only mode always keys by name. Example:
      // handle 42 gives key Integer 42; handle 0 with name "Qtr1" gives key "Qtr1".
      if ((member.getHandle() != 0) && !isReadOnly())
      {
          hashKey = new Integer(member.getHandle());
      }
      else
      {
          hashKey = member.getName();
      }

      if (hashKey != null)
      {
          hashedNodes.put(hashKey, node);
      }
    }

    //Removes the member's node from the lookup table
    private void cleanHashTableForMember(Member member) {
	if( member != null ) {
	    Object hashKey = null;
	    // Uses the same key rule as putNodeIntoHashtable so the entry removed is the one stored. A
	    // name key is found only while the member still has the name it was stored under.
	    if ((member.getHandle() != 0) && !isReadOnly()) {
		hashKey = new Integer(member.getHandle());
	    } else {
		hashKey = member.getName();
	    }

	    if( hashKey != null ) {
		hashedNodes.remove(hashKey);
	    }
	}
    }

    /**
     * Index 0 of the path is the root and index 1 is the dimension node. Example: path
     * [OutlineRoot, Year, Qtr1] yields the text of the Year node. Returns "" for the root itself
     * or for a node outside the tree, whose path holds only that node.
     */
    private String getDimensionFor(DefaultOutlineMutableTreeNode node)
    {
        TreeNode[] nodes = node.getPath();
        String dimensionName = "";

        if ((nodes.length >= 2))
        {
            dimensionName = nodes[1].toString();
        }

        return dimensionName;
    }


    /**
     * Same path rule as getDimensionFor(node), but returns the dimension node's Member, or null
     * when the path is shorter than two.
     */
    private Member getDimensionMemberFor(DefaultOutlineMutableTreeNode node)
    {
        TreeNode[] nodes = node.getPath();
        Member dimension = null;

        if ((nodes.length >= 2))
        {
	    if(nodes[1] instanceof DefaultOutlineMutableTreeNode ) {
		dimension =
		    ((DefaultOutlineMutableTreeNode)nodes[1]).getUserObjectAsMember();
	    }
        }

        return dimension;
    }


    /**
     * Any exception, such as the NullPointerException a null member raises at getHandle, is
     * swallowed and null is returned.
     */
    private DefaultOutlineMutableTreeNode getNodeFor(Member member)
    {
       DefaultOutlineMutableTreeNode node = null;

       try
       {
           if ((member.getHandle() != 0) && !isReadOnly())
	   {
               node = getNodeFor(member.getHandle());
           }
	   else
           {
               node = getNodeFor(member.getName());
           }
       }
       catch (Exception ignored)
       {
       }

       return node;
    }


    private DefaultOutlineMutableTreeNode getNodeFor(String memberName)
    {
        Object object = hashedNodes.get(memberName);

        if (object != null)
        {
            return (DefaultOutlineMutableTreeNode)object;
        }

        return null;
    }


    /**
     * The handle is boxed to an Integer because that is how handle keys are stored.
     */
    private DefaultOutlineMutableTreeNode getNodeFor(int memberHandle)
    {
        Object object = hashedNodes.get(new Integer(memberHandle));

        if (object != null)
        {
            return (DefaultOutlineMutableTreeNode)object;
        }

        return null;
    }


    /**
     * Returns an empty array when the member has no node, or when the member's own child count is
     * zero, whatever the node holds. The array is sized by the node's child count.
     */
    private DefaultOutlineMutableTreeNode[] getChildNodesFor(Member member)
    {
        DefaultOutlineMutableTreeNode node = getNodeFor(member);

        if ( (node == null) || (member.getChildCount() == 0) )
        {
            return new DefaultOutlineMutableTreeNode[0];
        }

        DefaultOutlineMutableTreeNode[] nodes =
            new DefaultOutlineMutableTreeNode[node.getChildCount()];

        int i = 0;
        Enumeration children = node.children();
        while (children.hasMoreElements())
        {
            Object childObj = children.nextElement();

            if (childObj instanceof DefaultOutlineMutableTreeNode)
            {
                nodes[i] = (DefaultOutlineMutableTreeNode)childObj;
                i++;
            }
        }

        return nodes;
    }


    /**
     * The result is parallel to the input; a member without a node gives null at its position.
     */
    private DefaultOutlineMutableTreeNode[] getNodesFor(Member[] members)
    {
        DefaultOutlineMutableTreeNode nodes[] =
            new DefaultOutlineMutableTreeNode[members.length];

        for (int i = 0; i < members.length; i++)
        {
            nodes[i] = getNodeFor(members[i]);
        }

        return nodes;
    }



    /**
     * For a dimension this returns the root node; for a member without a node it returns null.
     */
    private DefaultOutlineMutableTreeNode getParentFor(Member member)
    {
        DefaultMutableTreeNode node = getNodeFor(member);

        if (node != null)
        {
            return (DefaultOutlineMutableTreeNode) node.getParent();
        }

        return null;
    }


    /**
     * Appends child as the last child of parent. If the member already has a node, that node and
     * its Member are reused, so the caller gets back the model's own instance.
     * DefaultMutableTreeNode.add takes an attached node off its old parent first.
     */
    private Member addChild(DefaultOutlineMutableTreeNode parent, Member child)
    {
        DefaultOutlineMutableTreeNode childNode = getNodeFor(child);

        // if node exists, add it, otherwise create a new node and add that
        if (childNode != null)
        {
            child = childNode.getUserObjectAsMember();
        }
        else
        {
            childNode = createNodeForMember(child);
        }

        // The index is read before the add, so it is the position the new child takes, which
        // nodesWereInserted needs.
        int index = parent.getChildCount();
        parent.add(childNode);

        Member parentMember = parent.getUserObjectAsMember();
        if( parentMember != null ) {
	    // Brings the parent member's child count in line with the node after the insertion.
	    parentMember.setChildCount(parent.getChildCount());
        }

        nodesWereInserted(parent, new int[] {index});

        return child;
    }


    /**
     * Same as the appending overload, but inserts at index, which must lie between 0 and the
     * parent's child count or DefaultMutableTreeNode.insert throws.
     */
    private Member addChild(DefaultOutlineMutableTreeNode parent,
                            Member child, int index)
    {
        DefaultOutlineMutableTreeNode childNode = getNodeFor(child);

        // if node exists, add it, otherwise create a new node and add that
        if (childNode != null)
        {
            child = childNode.getUserObjectAsMember();
        }
        else
        {
            childNode = createNodeForMember(child);
        }

        parent.insert(childNode, index);
        Member parentMember = parent.getUserObjectAsMember();
        if( parentMember != null ) {
	    parentMember.setChildCount(parent.getChildCount());
        }

        nodesWereInserted(parent, new int[] {index});

        return child;
    }


    /**
     * Add the child as a child node
     * under the member node that already exists in the model
     */
    public void addChild(Member parent, Member child, int index)
    {
        DefaultMutableTreeNode node = getNodeFor(parent);

        if (node != null)
        {
            DefaultOutlineMutableTreeNode childNode = createNodeForMember(child);

            if (childNode != null)
            {
                node.insert(childNode, index);

	      	// Adds one to the parent member's own child count rather than copying the node's
	      	// count.
	      	parent.setChildCount(parent.getChildCount() + 1L);

                nodesWereInserted(node, new int[] {index});
            }
        }
    }


    /**
     * Replaces every child of parent with the given members and returns the members the tree now
     * holds, in input order.
     */
    private Member[] addChildren(DefaultOutlineMutableTreeNode parent,
		 Member[] children)
    {
        Member[] newChildren = new DefaultMember[children.length];
        int[] indexes = new int[children.length];

        Object object = null;

        // remove all children, telling the listeners, in preparation for adding all "new" ones
        while (parent.getChildCount() != 0)
        {
            // Each removal fires its own removal event; the removed nodes stay in hashedNodes, so
            // the loop below reuses any of them that come back.
            removeNodeFromParent((DefaultMutableTreeNode)parent.getFirstChild());
        }

        for (int i = 0; i < children.length; i++)
        {

	   object = children[i];

	   // turn a generic member into a UIMember, if needed
	   Member newMember =
		object instanceof UIMember ? (Member)object
		                           : (Member)new UIMember(children[i]);

	   // check to see if node exists, add it, if so
	   // otherwise, create new one and add new node
	   DefaultOutlineMutableTreeNode childNode = getNodeFor(newMember);

            // When a node for the member already exists, its Member takes the place of the new
            // wrapper, so the array returned holds the model's own instances.
            if (childNode != null)
            {
                newMember = childNode.getUserObjectAsMember();
            }
            else
            {
                childNode = createNodeForMember(newMember);
            }

            parent.add(childNode);

            newChildren[i] = newMember;
            // The parent was emptied above, so child i sits at index i.
            indexes[i] = i;
        }

	// One insertion event covers all the new children.
	nodesWereInserted(parent, indexes);
	return newChildren;
    }


    /**
     * Appends one child node per list entry to parent and adds the resulting Members to
     * newChildren, which acts as the output. Entries that are not Members become DefaultMembers
     * named by their toString text, wrapped in a UIMember.
     */
    private void addChildrenFromList(DefaultOutlineMutableTreeNode parent,
		     List objects, List newChildren)
    {
        int[] indexes = new int[objects.size()];

        Object object = null;

        for (int i = 0; i < objects.size(); i++)
        {
            object = objects.get(i);

            // prepare/turn a generic object into a UIMember
	    Member newMember =
		object instanceof UIMember ? (Member)object
		: object instanceof Member ?
		(Member)new UIMember((Member)object)
	        : (Member)new UIMember(new DefaultMember(object.toString()));


	    // check if node exists.  if so, use it, otherwise, create new one
	    DefaultOutlineMutableTreeNode childNode = getNodeFor(newMember);

            if (childNode != null)
            {
                newMember = childNode.getUserObjectAsMember();
            }
            else
            {
                childNode = createNodeForMember(newMember);
            }

            parent.add(childNode);

            newChildren.add(newMember);
            indexes[i] = i;
        }

        nodesWereInserted(parent, indexes);
    }


    /**
     * Return all dimensions that are attribute dimensions
     *
     * @return array of attribute dimension generic Members (UIMembers)
     */
    public Member[] getAttributeDimensions()
    {
        // get array of generic Member (UIMember) dimensions
        Member[] members = getDimensions();
        int attrDimCount = 0;

        // go thru array count each one if an attribute type
        for (int i=0;i<members.length;i++)
        {
            if (members[i].isAttributeDimension() == true)
            {
                attrDimCount++;
            }
        }

        // build new Member array having only attr dims
        Member memberArray[] = new Member[attrDimCount];
        int j=0;
        for (int i=0;(i<members.length)&&(j<attrDimCount);i++)
        {
            if (members[i].isAttributeDimension() == true)
            {
                memberArray[j] = members[i];
                j++;
            }
        }

        return memberArray;
    }


    /**
     * Get the dimensions
     *
     * @return Array of generic Members (UIMembers)
     */
    public Member[] getDimensions()
    {
	if (representation == null)
	{
	    return new Member[] {};
	}

	DefaultOutlineMutableTreeNode root =
	    (DefaultOutlineMutableTreeNode)getRoot();

	if (root.getChildCount() == 0)
	{

	    Member[] dimensions = Transport.getDimensions(representation);

	    for (int i = 0; i < dimensions.length; i++)
	    {
	        //don't add the attribute calculation dimension to the outline
		if (!representation.getEditable() ||
		    !dimensions[i].isAttributeCalculationDimension())
		{
		    addChild(root, dimensions[i]);
		}
	    }
	}

	// need to extract Member objects from root nodes in tree
	ArrayList dimensions = new ArrayList();

	// Reads the Members back from the root's nodes, so the result holds the model's own instances,
	// not the ones Transport returned.
	Enumeration nodes = root.children();

	while (nodes.hasMoreElements())
	{
	    Object obj = nodes.nextElement();

	    if (obj != null && obj instanceof DefaultOutlineMutableTreeNode)
	    {
		obj =
		  ((DefaultOutlineMutableTreeNode)obj).getUserObject();
		if( obj != null && obj instanceof Member ) {
		    dimensions.add(obj);
		}
	    }
	}

	// An array typed as Member[] is built by reflection so the cast on return succeeds.
	Object array = Array.newInstance(Member.class, dimensions.size());

	for (int i = 0; i < dimensions.size(); i++)
	{
	    Array.set(array, i, dimensions.get(i));
	}

	return (Member[])array;
    }

    /**
     * Return the dimension member with the specified dimension name,
     * or null if not found
     */
    public Member getDimensionFor(String dimensionName)
    {
	Member[] dimensions = getDimensions();

	for (int i = 0; i < dimensions.length; i++)
	{
	    if (dimensions[i].getName().equals(dimensionName))
	    {
	        return dimensions[i];
	    }
	}

	return null;
    }


    /**
     * getDimensionfor: return the dimension member from the model for
     * the dimension specified in the arg list
     */
    public Member getDimensionFor(Member member)
    {
       if( representation == null ) {
	   return null;
       }

       DefaultMutableTreeNode node =getNodeFor(member);

       if (node != null)
       {
	   TreeNode[] nodes = node.getPath();

	   // A node that has been taken out of the tree has a path holding only itself; the else
	   // branch then finds the dimension by the member's dimension handle, or by its dimension
	   // name when the handle is 0.
	   if ((nodes.length >= 2))
	   {
	       if (nodes[1] instanceof DefaultOutlineMutableTreeNode)
	       {
		   DefaultOutlineMutableTreeNode dimNode =
		       (DefaultOutlineMutableTreeNode)nodes[1];

		   if (dimNode != null)
		   {
		       return dimNode.getUserObjectAsMember();
		   }
	       }
	   }
	   else
	   {
	       DefaultOutlineMutableTreeNode dimNode = null;

	       if (member.getDimensionHandle() != 0)
	       {
	           dimNode = getNodeFor(member.getDimensionHandle());
	       }
	       else
	       {
	           dimNode = getNodeFor(member.getDimensionName());
	       }

	       if (dimNode != null)
	       {
	           return dimNode.getUserObjectAsMember();
	       }
	   }
       }

       return null;
    }


    /**
     * Returns the first dimension whose category equals dimCategory; dimCategory must not be null.
     */
    public Member getDimensionFor(DimensionCategory dimCategory)
    {
	Member[] dimensions = getDimensions();

	for (int i = 0; i < dimensions.length; i++)
	{
	    if (dimCategory.equals(dimensions[i].getDimensionCategory()))
	    {
		return dimensions[i];
	    }
	}

	return null;
    }


    /**
     * Returns the first dimension flagged as the country dimension, or null.
     */
    public Member getCountryDimension()
    {
	Member[] dimensions = getDimensions();

	for (int i = 0; i < dimensions.length; i++)
	{
	    if (dimensions[i].isCountryDimension())
	    {
		return dimensions[i];
	    }
	}

	return null;
    }


    /**
     * Returns the first dimension flagged as the accounts dimension, or null.
     */
    public Member getAccountsDimension()
    {
	Member[] dimensions = getDimensions();

	for (int i = 0; i < dimensions.length; i++)
	{
	    if (dimensions[i].isAccountsDimension())
	    {
		return dimensions[i];
	    }
	}

	return null;
    }


    /**
     * Returns the first dimension flagged as the time dimension, or null.
     */
    public Member getTimeDimension()
    {
	Member[] dimensions = getDimensions();

	for (int i = 0; i < dimensions.length; i++)
	{
	    if (dimensions[i].isTimeDimension())
	    {
		return dimensions[i];
	    }
	}

	return null;
    }


    /**
     * Returns the children of parent, fetching them only when needed. A null parent yields the
     * dimensions. A member with no node yields an empty array. A node with no children, or any
     * refresh, triggers a fetch unless the node is already marked as retrieved. In every other
     * case the cached child nodes are read.
     */
    public Member[] getChildrenFor(Member parent, boolean refresh)
    {
        List children = new ArrayList();

        if (parent == null)
        {
            return getDimensions();
        }

	// attempt to get node from model
	DefaultOutlineMutableTreeNode parentNode = getNodeFor(parent);

	if (parentNode != null)
	{
	    if (refresh)
	    {
		// Clearing the flag makes a refresh fetch again even when the children were fetched
		// before.
		parentNode.setChildrenRetrieved(false);
	    }

	    if ((parentNode.getChildCount() == 0) || refresh)
	    {
	    	if (!parentNode.getChildrenRetrieved())
	    	{
                    String dimensionName = getDimensionFor(parentNode);

                    // The root yields an empty dimension name, so it is never fetched here and
                    // falls through to an empty result.
                    if ((dimensionName != null) &&
			(dimensionName.length() != 0))
                    {
			// retrieve children of this parent
                    	Member[] membersArray =
			    Transport.getChildren(representation, dimensionName, parent);

                    	// The count is set before addChildren replaces the nodes, so it matches
                    	// the fetched list.
                    	parentNode.getUserObjectAsMember().setChildCount(membersArray.length);

                    	Member[] childArray = addChildren(parentNode, membersArray);

                    	// Marking the node keeps a node whose fetch returned nothing from being
                    	// fetched again on the next call.
                    	parentNode.setChildrenRetrieved(true);

                    	return childArray;
                    }
                }
            }
            else
            {
		Object nodeObj = null;

	        Enumeration nodes = parentNode.children();

	        while (nodes.hasMoreElements())
	        {
		    nodeObj = nodes.nextElement();

		    if (nodeObj instanceof DefaultOutlineMutableTreeNode)
		    {
		        Object member =
		            ((DefaultOutlineMutableTreeNode)nodeObj).getUserObjectAsMember();


		        if (member != null)
		        {
		            children.add(member);
		        }
		    }
                }
            }
        }

        return (Member[])ArrayUtilities.getArraySubset(Member.class, children.toArray());
    }


    public Member[] getChildrenFor(Member parent)
    {
        return getChildrenFor(parent, false);
    }


    /**
     * Finds only nodes stored under a name, that is members with handle 0 or nodes added in
     * read-only mode.
     */
    public Member getMemberFor(String memberName)
    {
        DefaultOutlineMutableTreeNode node = getNodeFor(memberName);

        if (node != null)
        {
            return node.getUserObjectAsMember();
        }

        return null;
    }


    /**
     * Finds only nodes stored under a handle; nodes keyed by name are not returned.
     */
    public Member getMemberFor(int memberHandle)
    {
        DefaultOutlineMutableTreeNode node = getNodeFor(memberHandle);

        if (node != null)
        {
            return node.getUserObjectAsMember();
        }

        return null;
    }


    /**
     * Skips entries that are not outline nodes or hold no Member, keeping the order of the rest; a
     * null array yields an empty one.
     */
    public Member[] convertNodesToMembers(Object[] nodes)
    {
        ArrayList members = new ArrayList();

        if (nodes != null)
        {
	    for (int i=0;i<nodes.length;i++)
            {
	        if (nodes[i] instanceof DefaultOutlineMutableTreeNode)
	        {
		    Object userObj =
			((DefaultOutlineMutableTreeNode)nodes[i]).getUserObject();

		    if (userObj != null && userObj instanceof Member )
		    {
		        members.add(userObj);
		    }
		}
	    }
        }

        Member[] memberArray = new Member[members.size()];

        for (int i = 0; i < memberArray.length; i++)
        {
	    memberArray[i] = (Member) members.get(i);
        }

        return memberArray;
    }


    /**
     * Insert childGeneric under member's node (or the root if member has no node),
     * right after sibling, or first if sibling has no node
     */
    public Member addSiblingForMember(Member member, Member sibling, Member childGeneric)
    {
	if (childGeneric != null)
	{
	    DefaultOutlineMutableTreeNode memberNode = getNodeFor(member);
	    DefaultOutlineMutableTreeNode siblingNode = getNodeFor(sibling);

	    if (memberNode == null)
	    {
	        // fall thru and add child at root anyway
	        memberNode = (DefaultOutlineMutableTreeNode)getRoot();
	    }

	    if (siblingNode != null)
	    {
	        // Example: a sibling at index 2 puts the new child at index 3.
	        childGeneric = addChild(memberNode, childGeneric,
	            memberNode.getIndex(siblingNode) + 1);
            }
	    else
	    {
	        childGeneric = addChild(memberNode, childGeneric, 0);
	    }

            // Both runnables run later on the Swing event thread, in the order queued; with a null
            // member they do nothing.
            SwingUtilities.invokeLater(new UpdateChildCountAfterAddDeleteThread(this, member));

            SwingUtilities.invokeLater(new UpdateLevelsAfterAddDeleteThread(this, member));
	}

	return childGeneric;
    }


    /**
     * Creates the member through Transport, then places it. If creation returns null, the other
     * overload inserts nothing and returns null.
     */
    public Member addSiblingForMember(Member member, Member sibling, String memberName)
    {
	Member childGeneric =
	    Transport.createMember(representation, member, sibling, memberName);

       return addSiblingForMember(member, sibling, childGeneric);
    }


    /**
     * Removes the table entries of every node below node; node itself is skipped because the
     * caller removes its entry separately.
     */
    private void cleanDescendantsFor(DefaultOutlineMutableTreeNode node)
    {
	Object nodeObject;
	Member userObject;

        Enumeration descendants = node.depthFirstEnumeration();

        while (descendants.hasMoreElements())
        {
	    nodeObject = descendants.nextElement() ;

	    // depthFirstEnumeration yields node itself last, so it has to be filtered out here.
	    if (nodeObject != node &&
	        nodeObject instanceof DefaultOutlineMutableTreeNode)
	    {
	        userObject = ((DefaultOutlineMutableTreeNode)nodeObject).getUserObjectAsMember();

                cleanHashTableForMember(userObject);
            }
        }
    }


    /**
    * When an attribute dimension is deleted, clears the attribute maps of the base dimension mapped to it.
    */
    private void cleanAttributeMapsFor(Member attrDim) {
	Member[] members = getDimensions();
	Member baseDim = null;
	boolean removeMaps = false;

	// Attribute dimensions are skipped because only base dimensions hold attribute associations.
	// The scan stops at the first base dimension that has an association to attrDim.
	for (int i=0; i<members.length; i++) {	    
	    if (members[i].isAttributeDimension()) {
		continue;
	    }

	    MemberAttribute attributes[] = members[i].getMemberAttributes();
	    for (int j=0; j<attributes.length; j++) {
		
		if ((attributes[j].getDimension()).equals(attrDim.getName())) {		
		    removeMaps = true;
		    baseDim = members[i]; 
		    break;
		}
	    }//for j

	    if (removeMaps) {
		removeAttributeMapsFor(baseDim);
		break;
	    }
	}//for i
    }

    /**
     * Clears the attributes of every UIMember in the base dimension's subtree, the dimension node
     * included.
     */
    private void removeAttributeMapsFor(Member baseDim) {
	DefaultMutableTreeNode nodeToBeCleaned = getNodeFor(baseDim);
	if (nodeToBeCleaned != null) {
            Enumeration descendants = nodeToBeCleaned.depthFirstEnumeration();
	
	    while (descendants.hasMoreElements()) {
		Object nodeObject = descendants.nextElement() ;
		
		if (nodeObject instanceof DefaultOutlineMutableTreeNode)
		    {
			Member userObject = ((DefaultOutlineMutableTreeNode)nodeObject).getUserObjectAsMember();
			
			if (userObject != null && userObject instanceof UIMember) {
			    ((UIMember)userObject).clearMemberAttributes();
			}
		    }
	    }
	}
    }

    /**
    * When a member of an attribute dimension is deleted, takes off the associations to it, or to a
    * member below it, from the members of the model; associations to other members stay.
    */
    private void removeAssociationsTo(Member attrDim, DefaultOutlineMutableTreeNode deletedNode) {
	// The names of the deleted node and all of its descendants are collected first. A member then
	// loses its association to attrDim when the associated member name is among them. Example:
	// deleting "Large" with child "XL" in dimension "Size" drops Size from members mapped to
	// either one.
	ArrayList deletedNames = new ArrayList();
	Enumeration deleted = deletedNode.depthFirstEnumeration();
	while (deleted.hasMoreElements()) {
	    Object nodeObject = deleted.nextElement();
	    if (nodeObject instanceof DefaultOutlineMutableTreeNode
		&& ((DefaultOutlineMutableTreeNode)nodeObject).getUserObjectAsMember() != null) {
		deletedNames.add(((DefaultOutlineMutableTreeNode)nodeObject).getUserObjectAsMember().getName());
	    }
	}

	Enumeration nodes = hashedNodes.elements();
	while (nodes.hasMoreElements()) {
	    Object nodeObject = nodes.nextElement();
	    if (nodeObject instanceof DefaultOutlineMutableTreeNode) {
		Member userObject = ((DefaultOutlineMutableTreeNode)nodeObject).getUserObjectAsMember();
		MemberAttribute attributes[] = (userObject == null) ? new MemberAttribute[0] : userObject.getMemberAttributes();
		for (int j=0; j<attributes.length; j++) {
		    if (attributes[j].getDimension().equals(attrDim.getName())
			&& deletedNames.contains(attributes[j].getMemberName())) {
			userObject.removeMemberAttribute(attrDim.getName());
		    }
		}
	    }
	}
    }
    
    /**
     * Deletes each node's member through Transport; only when that returns true is the local model
     * updated, and the representation is told through a MemberDeleteEvent. Nodes must not be
     * ancestors of one another, which deleteMembers ensures.
     */
    private void deleteMembersFor(DefaultOutlineMutableTreeNode[] nodes) {
	TreeNode parentNode;
	Member parentMember;
	int nodeCount = nodes.length;
	
	for(int i = 0; i < nodeCount; i++) {
	    Member member = (Member)nodes[i].getUserObject();  
	    // The dimension has to be read before the node is taken out of the tree, because the path
	    // is lost afterwards. For a dimension node this is the dimension's own member.
	    Member baseDim = getDimensionMemberFor( nodes[i] );

	    if( Transport.deleteMember(representation, member) ) {
		
		parentNode = nodes[i].getParent();
		
		if( parentNode != null && parentNode instanceof DefaultOutlineMutableTreeNode) {
		    parentMember = ((DefaultOutlineMutableTreeNode)parentNode).getUserObjectAsMember();
		    if( parentMember != null ) {		    
			// The parent's child count and levels are refreshed later on the event thread, after
			// the tree change below.
			SwingUtilities.invokeLater( new UpdateChildCountAfterAddDeleteThread( this, parentMember ) );
			SwingUtilities.invokeLater( new UpdateLevelsAfterAddDeleteThread( this, parentMember ) );
		    }
		}
		
		// Descendant entries are removed before the node leaves the tree; the subtree is still
		// reachable through the node either way.
		cleanDescendantsFor( nodes[i] );
		
		try {
	           removeNodeFromParent(nodes[i]);
		} catch( IllegalArgumentException e ) {				    
		    //sometimes node is not null, but there is no parent for the node.. an object is returned...
		}			
		
		// Removes the deleted member's own entry, which cleanDescendantsFor leaves in place.
		cleanHashTableForMember(member);
		
		if( member.isDimension() ) {
		    dimensionUDAS.remove(member.getName());
		}

		// check if the member belongs to an attribute dimension: the dimension itself clears the
		// attribute maps of its base dimension, a member of it only the associations to it
		if( baseDim.isAttributeDimension() ) {
		    if( member.isDimension() ) {
			cleanAttributeMapsFor(baseDim);
		    } else {
			// The detached node keeps its children, so removeAssociationsTo can still collect the
			// names below it.
			removeAssociationsTo(baseDim, nodes[i]);
		    }
		}


		MemberDeleteEvent memberDeleteEvent = MemberDeleteEvent.create(representation, member);
		representation.eventTaken(memberDeleteEvent);		
	    }
	    
	}


    }

    /**
     * Delete one or more members (when given more than one, first remove nodes that are
     * children of the currently viewed nodes
     */
    public void deleteMembers(Member[] members)
    {
	DefaultOutlineMutableTreeNode[] nodes = getNodesFor(members);

	//Will remove the selected nodes if they happen to be the descendants of previously selected ones.
	for (int i=0;i<nodes.length;i++) {	    
	    if( nodes[i] != null ) {		
		for (int j=0;j<nodes.length;j++) {
		    if( i == j || nodes[ i ] == null || nodes[ j ] == null ) {
			continue;
		    }
		    
		    // isNodeDescendant is true when the argument lies below the receiver or is the same
		    // node. When j lies below i, j is dropped; when i lies below j, i is dropped and its
		    // inner loop ends. The same member listed twice keeps one copy.
		    if (nodes[i].isNodeDescendant(nodes[j])) {
			nodes[j] = null;
		    } else if (nodes[j].isNodeDescendant(nodes[i])) {
			nodes[i] = null;
			break;
		    }
		}
	    }
	}

	ArrayList consolidatedList = new ArrayList();

	for( int i =0; i< nodes.length; i++ ) {
	    if( nodes[i] != null ) {
		consolidatedList.add(nodes[i]);
	    }
	}

	deleteMembersFor((DefaultOutlineMutableTreeNode[])(ArrayUtilities.getArraySubset(DefaultOutlineMutableTreeNode.class, consolidatedList.toArray())));

    }

    /**
     * Checks only hashedNodes, so a member whose node was taken out of the tree but not removed
     * from the table still counts as existing.
     */
    public boolean doesMemberExist(Member member)
    {
	return (getNodeFor(member) != null);
    }

    /**
     * Sorts on the server through Transport, then reorders the local child nodes to match.
     */
    public void sortChildrenFor(Member parent, boolean ascending)
    {
	//no sort if no children
	if( parent.getChildCount() == 0 )
	{
	    return;
	}

	// the tree nodes still hold the pre-sort order
	if( Transport.sortChildrenFor(representation, parent, ascending) )
	{
  	    // get parent node
	    DefaultOutlineMutableTreeNode parentNode = getNodeFor(parent);

	    if( parentNode != null && parentNode.getChildCount() != 0 )
	    {
		// getChildNodesFor checks the member's child count again and fills its array in node
		// order.
		DefaultOutlineMutableTreeNode childNodes[] = getChildNodesFor(parent);

	    // copy the pre-sort child members into an array to compare with post-sort
		Member originalChildren[] = new Member[childNodes.length];

		for (int i=0;i<childNodes.length;i++)
		{
		    originalChildren[i] = childNodes[i].getUserObjectAsMember();
		}

		// first, retrieve the dimension name
		String dimensionName = getDimensionFor(parentNode);

		// then retrieve post-sort children
		Member sortedChildren[] = Transport.getChildren(representation, dimensionName, parent);

		// check for change of sort order
		boolean sortOrderChanged = false;
		// Compares by handle, so members must have nonzero handles for a reordering to be
		// detected. Only as many places as both lists have are compared: the server may hold
		// children that the tree does not.
		for (int i=0;i<sortedChildren.length && i<originalChildren.length;i++)
		{
		    if (sortedChildren[i].getHandle() != originalChildren[i].getHandle())
		    {
			sortOrderChanged = true;
			break;
		    }
		}

		// if changed, detach and attach child nodes in new hier position
		if (sortOrderChanged)
		{
		    // Example: tree [A,B,C] and server order [C,A,B]. C is moved to 0, A to 1 and B to 2,
		    // giving [C,A,B]. Each move fires a removal and an insertion event.
		    int placed = 0;
		    for (int i=0;i<sortedChildren.length;i++)
		    {
			for (int j=0;j<originalChildren.length;j++)
			{
			    if (originalChildren[j] != null && (originalChildren[j].getHandle() == sortedChildren[i].getHandle()))
			    {
				// The node is removed and then reinserted after the nodes already placed, so the
				// nodes end up in sorted order; a sorted member with no node takes no place.
				removeNodeFromParent(childNodes[j]);
				insertNodeInto(childNodes[j], parentNode, placed++);
				originalChildren[j] = null;
				break;
			    }
			}
		    }
		}

		// The event and childrenSorted run whether or not the order changed, but only when the
		// parent node has children.
		MemberSortEvent memberSortEvent = MemberSortEvent.create(representation, parent, new String[]{});
		representation.eventTaken(memberSortEvent);

		parent.childrenSorted();
	    }
	}
    }


    /**
     * Scans every UIMember dimension for an attribute association whose dimension name equals
     * attrDim's name; other Member types are skipped.
     */
    public boolean isAttributeDimensionMapped(Member attrDim)
    {
	boolean mappingExists = false;

	// get all the dimension members from model
	Member[] members = getDimensions();

	for (int i=0;i<members.length;i++)
        {
            if (members[i] instanceof UIMember)
	    {
                UIMember uiMember = (UIMember)members[i];
		MemberAttribute[] attrDims = uiMember.getMemberAttributesAndWait();

	        for (int j=0;j<attrDims.length;j++)
		{
		    // if name we're looking for is found, set mappingExists to true
		    if (attrDims[j].getDimension().equals(attrDim.getName()) )
		    {
		        mappingExists = true;
		        break;
		    }
		}
	    }
        } // end of for loop

	return mappingExists;
    }


    /**
     * An unknown name gives a null dimension, which the other overload turns into null.
     */
    public Member getBaseDimensionFor(String dimensionName)
    {
       return getBaseDimensionFor(getDimensionFor(dimensionName));
    }


    /**
     * Returns the first non-attribute UIMember dimension holding an association to attrDim.
     * Returns null when attrDim is null, is not an attribute dimension, or is mapped by no
     * dimension.
     */
    public Member getBaseDimensionFor(Member attrDim)
    {
	if ((attrDim != null) && (attrDim.isAttributeDimension()))
	{
		// get all the dimension members from model
		Member[] members = getDimensions();

		for (int i=0;i<members.length;i++)
		{
	    	    if ( !members[i].isAttributeDimension() )
	    	    {
			if (members[i] instanceof UIMember)
			{
			    UIMember uiMember = (UIMember)members[i];
	                MemberAttribute[] attrDims = uiMember.getMemberAttributesAndWait();

	                for (int j=0;j<attrDims.length;j++)
	                {
	                    // if name we're looking for is found, return corresponding dimension
	                    if (attrDims[j].getDimension().equals(attrDim.getName()) )
	                    {
	                	return members[i];
	                    }
	                }
	            }
	        }
	     }
        }
        else
        {
	    return null;
        }

        return null;
    }


    /**
     * Method returns array of attribute dimension members
     * having maps to the given basedimension,
     * or an empty array if the given member is not a base dimension UIMember
     */
    public Member[] getAttributeDimensionsFor(Member dimension)
    {
	// A null dimension throws a NullPointerException here. Entries are null for attribute
	// dimensions that are not loaded in the model.
	if ( !dimension.isAttributeDimension() )
	{
            if (dimension instanceof UIMember)
	    {
	        UIMember uiMember = (UIMember)dimension;

		MemberAttribute[] attrDims = uiMember.getMemberAttributesAndWait();

		Member[] members = new Member[attrDims.length];

	        for (int j=0;j<members.length;j++)
	        {
	            // get currently loaded dimension member from model root
		    members[j] = getDimensionFor(attrDims[j].getDimension());
	         }

		 return members;
	    }
        }

	return new Member[0];
    }


    public OutlineProperties getOutlineProperties()
    {
	return null;
    }


    public boolean getReadOnly()
    {
	return readOnly;
    }


    /**
     * Set read-only; in read-only mode nodes are keyed by name rather than handle
     */
    public void setReadOnly(boolean readOnly)
    {
	this.readOnly = readOnly;
    }

    /**
     * isReadOnly: return true if in read only mode
     */
    public boolean isReadOnly()
    {
	return readOnly;
    }


    /**
     * setRepresentation: replaces the representation and moves this
     * listener over to the new one
     */
    public void setRepresentation(Representation representation)
    {
	if (this.representation != null)
	{
	    this.representation.removeEventListener(this);
	}

	this.representation = representation;

	if (this.representation != null)
	{
	    this.representation.addEventListener(this);
	}
    }


    public Representation getRepresentation()
    {
	return representation;
    }


    /**
     * Adds a uda to the list stored for the dimension
     */
    public void addDimensionUDA(Member dimension, String uda)
    {
	Object object = dimensionUDAS.get(dimension.getName());

	if ((object != null) && (object instanceof Collection))
	{
	    ((Collection)object).add(uda);
	}
	else
	{
	    setDimensionUDAS(dimension, new Object[] { uda });
	}
    }


    /**
     * Returns a copy of the udas stored for the dimension, or null if none
     */
   public Collection getDimensionUDAS(Member dimension)
   {
	Object object = dimensionUDAS.get(dimension.getName());

	if (object != null && object instanceof Collection)
	{
	    return new ArrayList((Collection)object);
	}
	else
	{
	    return null;
	}
    }


    /**
     * Generations
     */
    private DefinedGeneration[] populateGenerations()
    {
	// refresh the generations in member
	generations = new Hashtable(); // reset hashtable

	// generations = a list of DefinedGeneration objects
	DefinedGeneration[] newGenerations =
	    Transport.getGenerations(representation);

	if (newGenerations.length == 0)
	{
	    return newGenerations;
	}

	for (int i = 0; i < newGenerations.length; i++)
	{
	    Object object =
		generations.get(newGenerations[i].getDimension());

	    if (object == null)
	    {
		ArrayList newList = new ArrayList();
		generations.put(newGenerations[i].getDimension(), newList);
		newList.add(newGenerations[i]);
	    }
	    else if (object instanceof ArrayList)
	    {
		((ArrayList)object).add(newGenerations[i]);
	    }
	}

	return newGenerations;
    }


    /**
     * Empties and drops the generation table; the next populateGenerations call builds a new one.
     */
    private void releaseGenerations()
    {
        if( generations != null ) {
	    generations.clear();
	    generations = null;
	}
    }

    /**
     * Fetches anew on every call; nothing is cached between calls.
     */
    public DefinedGeneration[] getGenerations()
    {
	return populateGenerations();
    }


    /**
     * Fetches all generations again and returns the group for dimensionName in fetch order, or an
     * empty array when there is none.
     */
    public DefinedGeneration[] getGenerationsFor(String dimensionName)
    {
	DefinedGeneration[] membersToReturn;

	populateGenerations();

	Object object = generations.get(dimensionName);

	if (object != null && object instanceof ArrayList)
	{
	    ArrayList generationsList = (ArrayList)object;

	    membersToReturn = new DefinedGeneration[generationsList.size()];

	    for (int i = 0; i < membersToReturn.length; i++)
	    {
	        membersToReturn[i] = (DefinedGeneration)generationsList.get(i);
	    }
	}
	else
	{
	    membersToReturn = new DefinedGeneration[0];
	}

	return membersToReturn;
    }


    /**
     * Levels
     */
    private DefinedLevel[] populateLevels()
    {
	// refresh the levels in member
	levels = new Hashtable(); // reset hashtable

	// levels = a list of DefinedLevel objects
	DefinedLevel[] newLevels = Transport.getLevels(representation);

	if (newLevels.length == 0)
	{
	    return newLevels;
	}

	for (int i = 0; i < newLevels.length; i++)
	{
	    Object object = levels.get(newLevels[i].getDimension());

	    if (object == null)
	    {
		ArrayList newList = new ArrayList();
		levels.put(newLevels[i].getDimension(), newList);
		newList.add(newLevels[i]);
	    }
	    else if (object instanceof ArrayList)
	    {
		((ArrayList)object).add(newLevels[i]);
	    }
	}

	return newLevels;
    }

    /**
     * releaseLevels runs first, then populateLevels replaces the table again with a new one.
     */
    public DefinedLevel[] getLevels()
    {
	releaseLevels();
	return populateLevels();
    }

    private void releaseLevels()
    {
	if( levels != null ) {
	    levels.clear();
	    levels = null;
	}
    }

    /**
     * Fetches every level again on each call, then returns the group for dimensionName, or an
     * empty array.
     */
    public DefinedLevel[] getLevelsFor(String dimensionName)
    {

	releaseLevels();
	populateLevels();

        DefinedLevel[] membersToReturn;
	Object object = levels.get(dimensionName);

	if (object != null && object instanceof ArrayList)
	{
	    ArrayList levelsList = (ArrayList)object;

	    membersToReturn = new DefinedLevel[levelsList.size()];

	    for (int i = 0; i < membersToReturn.length; i++)
	    {
	        membersToReturn[i] = (DefinedLevel)levelsList.get(i);
	    }
	}
	else
	{
	    membersToReturn = new DefinedLevel[0];
	}

	return membersToReturn;
    }


    /**
     * Fetches anew on every call through populateDynamicTimeSeries, whatever refresh holds.
     */
    public DynamicTimeSeries[] getDynamicTimeSeries(boolean refresh)
    {
       return populateDynamicTimeSeries();
    }

    private DynamicTimeSeries[] populateDynamicTimeSeries()
    {
	// refresh the dynamic time series available for the member
	releaseDynamicTimeSeries();

	enabledDTS = Transport.getEnabledDTSMembers(representation);
	// return array of dynamictimeseries enabled.
	return enabledDTS;
    }


    /**
     * The held array is the one returned to earlier callers, so its entries become null for them
     * as well; callers should not keep the returned array across calls.
     */
    private void releaseDynamicTimeSeries()
    {
	if( enabledDTS != null ) {
	    for (int i=0; i<enabledDTS.length; i++) {
		enabledDTS[i] = null;
	    }

	    enabledDTS = null;
	}
    }


    /**
     * Replaces the udas stored for the dimension
     */
    public void setDimensionUDAS(Member dimension, Object[] udasArray)
    {
	// Arrays.asList gives a fixed-size view, so it is copied into an ArrayList so that
	// addDimensionUDA can append to it later.
	List udasList = Arrays.asList(udasArray);

	ArrayList newList = new ArrayList(udasList);

	// whack old ones
	dimensionUDAS.remove(dimension.getName());

	// add the new ones
	dimensionUDAS.put(dimension.getName(), newList);
    }

    /**
     * Scans from the last dimension backwards and returns the first one that is not an attribute
     * dimension and is not excludeDimension, compared by identity; returns null when there is
     * none.
     */
    private Member findLastNonAttributeDimension(Member excludeDimension) {

	Member dimensions[] = getDimensions();
	for (int i=dimensions.length-1;i>=0;i--) {
	    if( dimensions[i] != excludeDimension && !dimensions[i].getDimensionCategory().equals(DimensionCategory.ATTRIBUTE)) {
		return dimensions[i];
	    }
	}

	return null;
    }

    /***
     *RepresentationListener interface method
     */
    public void eventTaken( RepresentationEvent event ) {
	EditEvent editEvent = event.getEditEvent();
	if( editEvent != null ) {

	    if( editEvent instanceof MemberRenameEvent ) {
		handleMemberRenameEvent( (MemberRenameEvent)editEvent );
	    } else if( editEvent instanceof AliasTableClearEvent ) {
		handleAliasTableClearEvent( (AliasTableClearEvent)editEvent );
	    } else if( editEvent instanceof AliasTableCopyEvent ) {
		handleAliasTableCopyEvent( (AliasTableCopyEvent)editEvent );
	    } else if( editEvent instanceof AliasTableCreateEvent ) {
		handleAliasTableCreateEvent( (AliasTableCreateEvent)editEvent );
	    } else if( editEvent instanceof AliasTableDeleteEvent ) {
		handleAliasTableDeleteEvent( (AliasTableDeleteEvent)editEvent );
	    } else if( editEvent instanceof AliasTableRenameEvent ) {
		handleAliasTableRenameEvent( (AliasTableRenameEvent)editEvent );
	    } else if( editEvent instanceof MemberMoveEvent ) {
		handleMemberMoveEvent( (MemberMoveEvent)editEvent );
	    } else if( editEvent instanceof AliasTableImportEvent ) {
		handleAliasTableImportEvent( (AliasTableImportEvent)editEvent );
	    } else if( editEvent instanceof MemberDimensionTypeEvent ) {
		handleMemberDimensionTypeEvent( (MemberDimensionTypeEvent)editEvent );
	    } else if( editEvent instanceof AttrDimRemoveEvent ) {
		handleAttrDimRemoveEvent( (AttrDimRemoveEvent)editEvent );
	    } else if( editEvent instanceof MemberStorageTypeEvent ) {
		handleMemberStorageTypeEvent( (MemberStorageTypeEvent)editEvent );
	    }
	}
    }

    public void eventUndone(RepresentationEvent event) {
	if( event.getEditEvent() != null ) {
	}
    }

    public void activeAliasTableChanged( RepresentationEvent event ) {
    }

    /**
     * Copies aliases from the source table to the target table on every member held in the table.
     * With merge, a missing or blank source alias leaves the target alias as it is. Without merge,
     * the target alias is set to "".
     */
    private void handleAliasTableCopyEvent( AliasTableCopyEvent event ) {
	AliasTable srcTable = event.getSourceTable();
	AliasTable destTable = event.getTargetTable();
	boolean merge = event.isCopyMerge();

	if( srcTable == null || destTable == null ) {
	    return;
	}

	// update every node
	Enumeration nodes = hashedNodes.elements();
	while( nodes.hasMoreElements() ) {
	    DefaultOutlineMutableTreeNode node = (DefaultOutlineMutableTreeNode)nodes.nextElement();
	    UIMember member = (UIMember)node.getUserObjectAsMember();
	    String alias;

	    // Members whose aliases have not been retrieved are skipped, as are members for which the
	    // alias calls throw AliasTableException.
	    if( member != null && member.aliasesRetrieved() ) {

		try {
		    MemberAlias srcAlias = member.getAlias(srcTable.getName());
		    if( srcAlias != null  ) {
			alias = srcAlias.getAliasName();
			if( alias == null || alias.length() == 0 ) {
			    if( !merge ) {
				member.setAlias(destTable.getName(), "");
			    }
			} else {
			    member.setAlias(destTable.getName(), alias);
			}
		    } else {
			if( !merge ) {
			    member.setAlias(destTable.getName(), "");
			}
		    }
		} catch (AliasTableException ate) {
		}
	    }
	}
    }

    /**
     * With a table given, that table's alias is removed from every member; with no table, every
     * member's aliases are set to null.
     */
    private void handleAliasTableClearEvent( AliasTableClearEvent event ) {
	AliasTable at = event.getTable();

	// clean every node
	if( at != null ) {
	    Enumeration nodes = hashedNodes.elements();
	    while( nodes.hasMoreElements() ) {
		Object node = nodes.nextElement();
		if( node instanceof DefaultOutlineMutableTreeNode ) {
		    Member member = ((DefaultOutlineMutableTreeNode)node).getUserObjectAsMember();
		    try {
			if( member != null ) {
			    member.removeAlias( at.getName() );
			}
		    } catch (AliasTableException ate) {
		    }
		}
	    }
	} else {
	    Enumeration nodes = hashedNodes.elements();
	    while( nodes.hasMoreElements() ) {
		Object node = nodes.nextElement();
		if( node instanceof DefaultOutlineMutableTreeNode ) {
		    Member member = ((DefaultOutlineMutableTreeNode)node).getUserObjectAsMember();
		    if( member != null ) {
			member.setAliases(null);
		    }
		}
	    }
	}
    }

    /**
     * Gives every member held in the table an empty alias under the new table's name.
     */
    private void handleAliasTableCreateEvent( AliasTableCreateEvent event ) {

	AliasTable at = event.getAliasTable();

	// init all nodes
	if( at != null ) {
	    Enumeration nodes = hashedNodes.elements();
	    while( nodes.hasMoreElements() ) {
		Object node = nodes.nextElement();
		if( node instanceof DefaultOutlineMutableTreeNode ) {
		    Member member = ((DefaultOutlineMutableTreeNode)node).getUserObjectAsMember();
		    if( member != null ) {
			member.setAlias( at.getName(), "" );
		    }
		}
	    }
	}
    }

    /**
     * Removes the deleted table's alias from every member; an AliasTableException on one member
     * does not stop the others.
     */
    private void handleAliasTableDeleteEvent( AliasTableDeleteEvent event ) {
	AliasTable table = event.getTable();

	// clean every node
	if( table != null ) {
	    Enumeration nodes = hashedNodes.elements();
	    while( nodes.hasMoreElements() ) {
		Object node = nodes.nextElement();
		if( node instanceof DefaultOutlineMutableTreeNode ) {
		    Member member = ((DefaultOutlineMutableTreeNode)node).getUserObjectAsMember();
		    try {
			if( member != null ) {
			    member.removeAlias(table.getName());
			}
		    } catch (AliasTableException ate) {
		    }
		}
	    }
	}
    }

    /**
     * Moves each member's alias from the original table name to the new one.
     */
    private void handleAliasTableRenameEvent( AliasTableRenameEvent event ) {
	if( event.getTable() != null ) {
	    // update every node
	    Enumeration nodes = hashedNodes.elements();
	    while( nodes.hasMoreElements() ) {
		Object node = nodes.nextElement();
		if( node instanceof DefaultOutlineMutableTreeNode ) {
		    Member member = ((DefaultOutlineMutableTreeNode)node).getUserObjectAsMember();
		    if( member != null ) {
			member.renameAliasTable(event.getOriginalName(), event.getNewName());
		    }
		}
	    }
	}
    }

    /**
     * Every UIMember whose dimension name matches the base dimension loses its association to the
     * removed attribute dimension.
     */
    private void handleAttrDimRemoveEvent( AttrDimRemoveEvent event ) {
	String baseDimName = event.getBaseDimension().getName();
	String attrDimName = event.getAttributeDimension().getName();

	Enumeration nodes = hashedNodes.elements();
	while(nodes.hasMoreElements()) {
	    Object node = nodes.nextElement();

	    if( node != null && node instanceof DefaultOutlineMutableTreeNode ) {
		Member member = ((DefaultOutlineMutableTreeNode)node).getUserObjectAsMember();
		if( member != null && member instanceof UIMember ) {
		    UIMember uiMember = (UIMember)member;

			if( uiMember.getDimensionName().equals( baseDimName ) ) {
			    uiMember.removeMemberAttribute(attrDimName);
			}
		}
	    }
	}
    }

    /**
     * Acts only when the category actually changes. It moves the dimension after the last
     * non-attribute dimension when the new category is ATTRIBUTE, or when the member's current
     * category is ATTRIBUTE. The move event is raised only if Transport reports success.
     */
    private void handleMemberDimensionTypeEvent( MemberDimensionTypeEvent event ) {

	Member baseDim = null;
	Member member = event.getMember();
	DimensionCategory newDimCategory = event.getDimensionType();
	DimensionCategory prevDimCategory = event.getOriginalDimensionType();
	boolean doMove = false;

	if( !newDimCategory.equals(prevDimCategory) ) {
	    if( newDimCategory.equals(DimensionCategory.ATTRIBUTE)) {
		baseDim = findLastNonAttributeDimension(member);
		doMove = true;
	    } else if( member.getDimensionCategory().equals(DimensionCategory.ATTRIBUTE) ) {
		baseDim = findLastNonAttributeDimension(member);
		doMove = true;
	    }
	}

	if( doMove ) {
	    if( Transport.moveMember( representation, baseDim, member, true ) ) {
		MemberMoveEvent moveEvent = MemberMoveEvent.create(representation, member, baseDim, null, baseDim, null);
		representation.eventTaken(moveEvent);
	    }
	}
    }

    private void handleMemberStorageTypeEvent( MemberStorageTypeEvent event ) {
	DimensionStorageType dimStorageType;
	Member member = event.getMember();

	dimStorageType = event.getStorageType();

	// Attribute associations are cleared for a dimension set to DENSE, but only when it has some;
	// the clearing is queued on the event thread.
	if( dimStorageType.equals(DimensionStorageType.DENSE) ){
	    MemberAttribute[] attributeNames = member.getMemberAttributes();

	    if( attributeNames != null && attributeNames.length != 0 ) {
		SwingUtilities.invokeLater( new RemoveAttributeMapsForDimensionThread(this, member) );
	    }
	}
    }

    /**
     * Takes the moved member's node out of the tree and puts it back either right after its new
     * previous sibling or as the first child of its new parent. Child counts and levels of the
     * parents involved are refreshed later on the event thread.
     */
    private void handleMemberMoveEvent( MemberMoveEvent event ) {
	DefaultMutableTreeNode childNode;
	Member prevSibling, prevParent;
	Member member = event.getMember();

 	if( member != null ) {
	    childNode = getNodeFor( member );
	    if( childNode != null ) {
		// first remove from the parent
		DefaultOutlineMutableTreeNode parent = (DefaultOutlineMutableTreeNode)childNode.getParent();
		if( parent != null ) {
		    prevParent = parent.getUserObjectAsMember();
		    if( prevParent != null ) {
			SwingUtilities.invokeLater( new UpdateChildCountAfterAddDeleteThread(this, prevParent));
			SwingUtilities.invokeLater( new UpdateLevelsAfterAddDeleteThread( this, prevParent) );
		    }
		    removeNodeFromParent( childNode );
		}

		// now insert back into the tree
		prevSibling = event.getPreviousSibling();
		if( prevSibling != null ) {
		    DefaultMutableTreeNode siblingNode = getNodeFor( prevSibling );
		    if( siblingNode != null ) {
			DefaultOutlineMutableTreeNode siblingParent = (DefaultOutlineMutableTreeNode)siblingNode.getParent();
			insertNodeInto( childNode, siblingParent, siblingParent.getIndex(siblingNode) + 1 );
			SwingUtilities.invokeLater(new UpdateChildCountAfterAddDeleteThread(this, siblingParent.getUserObjectAsMember() ) );
			SwingUtilities.invokeLater(new UpdateLevelsAfterAddDeleteThread( this, prevSibling ) );
		    }
		} else {
		    Member parentMember = event.getNewParent();
		    if( parentMember != null ) {
			DefaultOutlineMutableTreeNode newParentNode = getNodeFor(parentMember );
			if( newParentNode != null ) {
			    // When the new parent's children have not been fetched, the member's key is
			    // removed so that the fetch builds a fresh node for it instead of reusing the
			    // detached one.
			    if( !newParentNode.getChildrenRetrieved() ) {
				cleanHashTableForMember(member);
				getChildrenFor( parentMember );
				// the moved member comes back with the retrieved children
			    } else {
				insertNodeInto( childNode, newParentNode, 0 );
			    }
			}
			SwingUtilities.invokeLater(new UpdateChildCountAfterAddDeleteThread( this, parentMember ) );
			SwingUtilities.invokeLater(new UpdateLevelsAfterAddDeleteThread( this, parentMember ));
		    }
		}
	    }
	}
    }

    private void handleAliasTableImportEvent( AliasTableImportEvent event ) {
	AliasTable aliasTable = event.getAliasTable();
	if( aliasTable != null ) {

	    // Collects the Member of every node in the table so that their aliases can be fetched in a
	    // single Transport call.
	    Object[] objects = hashedNodes.values().toArray();
	    ArrayList members = new ArrayList();
	    for (int i=0; i<objects.length; i++) {

		Object o = objects[i];
		if( o instanceof DefaultOutlineMutableTreeNode ) {
		    o = ((DefaultOutlineMutableTreeNode)o).getUserObjectAsMember();
		    if( o != null ) {
			members.add(o);
		    }
		}
	    }

	    Member[] memberList = new Member[members.size()];
	    for( int i = 0; i < members.size(); i++ ) {
		memberList[i] = (Member)members.get(i);
	    }

	    MemberAlias[] aliases = Transport.getMemberAliases( event.getRepresentation(), aliasTable, memberList);

	    // Aliases are paired with members by position, so they are applied only when Transport
	    // returns exactly one per member.
	    if( memberList.length == aliases.length ) {
		String tableName;
		tableName = aliasTable.getName();
		// For the default table, the alias is stored under the name of the default table listed in
		// the representation's settings, when one is found there.
		if( aliasTable.isDefaultTable() && representation != null && representation.getSettings() != null ) {
		    AliasTable tables[] = representation.getSettings().getAliasTables();
		    for( int k = 0; k < tables.length; k++ ) {
			if( tables[k].isDefaultTable() ) {
			    tableName = tables[k].getName();
			    break;
			}
		    }
		}
		for( int i = 0; i < memberList.length; i++ ) {
		    memberList[i].setAlias( tableName, aliases[i].getAliasName() );
		}
	    }
	}
    }

    /**
     * Only keys that are names depend on the name, so the entry is moved to the new name only for
     * members with handle 0 or in read-only mode. event.getValue() is the new name.
     */
    private void handleMemberRenameEvent( MemberRenameEvent event ) {
	Member member = event.getMember();
	if( member != null ) {

	    DefaultOutlineMutableTreeNode node = getNodeFor( member );
	    if( node != null ) {
		// clean and store in hashtable under new name
		if( member.getHandle() == 0 || isReadOnly() ) {
		    // Removal looks up member.getName(), so it works only while the member still carries
		    // its old name.
		    cleanHashTableForMember(member);
		    hashedNodes.put( event.getValue(), node );
		} 		
		updateAttributesAfterRename(member, event.getValue());
	    }
	}

	}

    /**
     * Updates attribute associations after a member of an attribute dimension, or the attribute
     * dimension itself, is renamed.
     */
    private void updateAttributesAfterRename(Member renamedMember, String newName) {
	Member attributeDim = getDimensionFor(renamedMember);
	if( attributeDim == null ) {
	    return;
	}
	
	// getBaseDimensionFor returns null for a dimension that is not an attribute dimension, so
	// renames of ordinary members stop here.
	Member baseDim = getBaseDimensionFor(attributeDim);
	if( baseDim == null ) { // may happen if attr dim is standalone
	    return;
	}
	
	// Renaming the attribute dimension itself replaces the base dimension's association of that
	// name with one under the new name and an empty member name.
	if( renamedMember.isDimension() ) {
	    baseDim.removeMemberAttribute(renamedMember.getName());
	    baseDim.addMemberAttribute(newName, "");
	}

	//update attribute maps
	Enumeration nodes = hashedNodes.elements();             
	while(nodes.hasMoreElements()) {
	    Object node = nodes.nextElement();

	    if( node != null && node instanceof DefaultOutlineMutableTreeNode ) {
		Member member = ((DefaultOutlineMutableTreeNode)node).getUserObjectAsMember();
		if( member != null && member instanceof UIMember ) {
		    UIMember dimToUpdate = (UIMember)member;
		    if( dimToUpdate.getDimensionName().equals( baseDim.getName() )) {
		        // Only the first association naming the attribute dimension is handled per member.
		        // For a dimension rename its key is moved to newName; for a member rename, the
		        // value is changed only when it named the renamed member.
		        MemberAttribute attrs[] = dimToUpdate.getMemberAttributesAndWait();
			if( attrs != null ) {
			    for( int i = 0; i < attrs.length; i++ ) {
				if( attrs[i].getDimension().equals(attributeDim.getName()) )  {
				    if(renamedMember.isDimension()) {
					dimToUpdate.addMemberAttribute(newName, attrs[i].getMemberName());
					dimToUpdate.removeMemberAttribute(renamedMember.getName());
				    } else if( attrs[i].getMemberName().equals(renamedMember.getName())) {
					dimToUpdate.changeMemberAttribute( attributeDim.getName(), newName );
				    }
				    break;
				}
			    }
			}
		    }
		}
	    }
	}
    }

    /**
     * Copies each dimension's storage type from the server onto the local dimension with the same
     * handle; local dimensions stored under a name are not matched.
     */
    public void updateDimensionsAfterSave() {

	DefaultOutlineMutableTreeNode node = (DefaultOutlineMutableTreeNode)getRoot();
	Member[] dimensions = Transport.getDimensions(representation);

	for ( int i = 0; i < dimensions.length; i++ ) {
	    Member localDim  = getMemberFor(dimensions[i].getHandle());

	    if( localDim != null ) {
		localDim.setDimensionStorageType( dimensions[i].getDimensionStorageType() );
	    }
	}
    }

    /**
     * Drops the cached generations, levels and dynamic time series so they are fetched again, then
     * fires a MemberEvent with code 14 on the time dimension, if there is one.
     */
    public void updateDynamicTimeSeries() {
	releaseGenerations();
	releaseLevels();
	releaseDynamicTimeSeries();

	Member timeDimension = getTimeDimension();
	if( timeDimension != null ) {
	    MemberEvent memberEvent = new MemberEvent( timeDimension, 14);
	    timeDimension.fireGenericEvent(memberEvent);
	}
    }

    /**
     * Returns, in input order, the model's own Member for each found member that has a node. For
     * the rest it stores a new node in hashedNodes without adding it to the tree and returns the
     * found member, so later lookups by key find it.
     */
    public Member[] updateWithFindResults(Member[] foundMembers) {
	Member members[] = new Member[foundMembers.length];
	for( int i = 0; i < foundMembers.length; i++ ) {
	    DefaultOutlineMutableTreeNode nodeToUpdate = getNodeFor(foundMembers[i]);
	    if( nodeToUpdate != null ) {
		members[i] = nodeToUpdate.getUserObjectAsMember();
	    } else {
		createNodeForMember(foundMembers[i]);
		members[i] = foundMembers[i];
	    }
	}

	return members;
    }

    //this is needed here for invoking the thread
    private static class UpdateChildCountAfterAddDeleteThread extends Thread {

	private DefaultOutlineModel outlineModel;
	private Member member = null;

	public UpdateChildCountAfterAddDeleteThread( DefaultOutlineModel outlineModel, Member member ) {
	    this.outlineModel = outlineModel;
	    this.member = member;
	}

	/**
	 * Run on the Swing event thread through invokeLater rather than started as a thread; it
	 * fetches the member's child count from Transport and keeps the old count when -1 is returned.
	 */
	public void run() {
	    if( member == null ) {
		return;
	    }

	    long count = Transport.getMemberChildCount(outlineModel.representation, member );
	    if( count != -1 ) {
		member.setChildCount(count);
	    }

	    member = null; // ensure object is garbage-collected
	}
    }


    /**
     * invoked when needed to change levels of a member and its ancestors after add/delete
     */
    private static class UpdateLevelsAfterAddDeleteThread extends Thread {

	private DefaultOutlineModel outlineModel;
	private Member member = null;

	public UpdateLevelsAfterAddDeleteThread( DefaultOutlineModel outlineModel, Member member ) {
	    this.outlineModel = outlineModel;
	    this.member = member;
	}

	/**
	 * Sets the member's level from Transport, then requeues itself for the parent member, walking
	 * up one ancestor per event-thread turn. The walk ends at a dimension, whose parent is the
	 * root with a String user object, or at a member without a hashed node.
	 */
	public void run() {
	    if( member == null ) {
		return;
	    }

	    DefaultOutlineMutableTreeNode parentNode;

 	    short level = Transport.getMemberLevel(outlineModel.representation, member );

	    // An InvalidLevelException is ignored, and the walk continues with the parent.
	    try {
		member.setLevel( level );
	    } catch ( InvalidLevelException ile ) {

	    }

            parentNode = outlineModel.getParentFor(member);
	    member = null;

            if ( parentNode != null ) {
	        member = parentNode.getUserObjectAsMember();
	        if( member != null ) {
		    // recursive
		    SwingUtilities.invokeLater( this  );
	        }
	    }
        }
    }

    /**
     * thread invoked to clear the attribute maps of a dimension and its members
     */
    private static class RemoveAttributeMapsForDimensionThread extends Thread {

	private Member member  = null;
	private DefaultOutlineModel outlineModel = null;

	public RemoveAttributeMapsForDimensionThread(DefaultOutlineModel outlineModel, Member member) {
	    this.outlineModel = outlineModel;
	    this.member = member;

	}

	/**
	 * Clears the dimension's own attributes, then those of every member held in the table whose
	 * dimension handle equals the dimension's handle; all of them share the one empty array.
	 */
	public void run() {

	    if( member == null ) {
		return;
	    }

	    MemberAttribute[] members = new MemberAttribute[0];
	    member.setMemberAttributes( members );
	    int memberHandle = member.getHandle();


	    // Hashtable methods lock the table itself, so holding its monitor keeps other table
	    // operations from running during the iteration.
	    synchronized( outlineModel.hashedNodes ) {
		// update every member in the hierarchy belonging to this dimension
		Enumeration nodes = outlineModel.hashedNodes.elements();
		while(nodes.hasMoreElements()) {
		    Object node = nodes.nextElement();
		    if( !(node instanceof DefaultOutlineMutableTreeNode ) ) {
			continue;
		    }

		    Member userObject = ((DefaultOutlineMutableTreeNode)node).getUserObjectAsMember();
		    if( userObject != null ) {
			if( userObject.getDimensionHandle() == memberHandle ) {
			    userObject.setMemberAttributes(members);
			}
		    }
		}
	    }
	}
    }


    /**
     * Tree node holding a Member as its user object, with a back reference to its model and a flag
     * that records whether its children were fetched from the server.
     */
    private static class DefaultOutlineMutableTreeNode extends DefaultMutableTreeNode
    {
	private  DefaultOutlineModel outlineModel = null;

	/**
	 * Set to true by getChildrenFor after a fetch and reset to false when a refresh is requested.
	 */
	private boolean childrenRetrieved = false;

	private DefaultOutlineMutableTreeNode( DefaultOutlineModel outlineModel )
	{
		this.outlineModel = outlineModel;
	}

	public DefaultOutlineMutableTreeNode( DefaultOutlineModel outlineModel, Object userObject )
	{
	    super( userObject );
	    this.outlineModel = outlineModel;
	}

	public DefaultOutlineMutableTreeNode( DefaultOutlineModel outlineModel, Object userObject, boolean allowsChildren )
	{
	    super( userObject, allowsChildren );
	    this.outlineModel = outlineModel;
	}

	public boolean getChildrenRetrieved()
	{
	    return childrenRetrieved;
	}

	public void setChildrenRetrieved( boolean childrenRetrieved )
	{
	    this.childrenRetrieved = childrenRetrieved;
	}


	/**
	 * Returns null for the root, whose user object is a String, and for any node that does not
	 * hold a Member.
	 */
	public Member getUserObjectAsMember()
	{
	    Object object = getUserObject();

	    if ((object != null) && (object instanceof Member))
	    {
		return (Member)object;
	    }

	    return null;
	}

}

}

package com.ralnetia.eas.ralnetia.defs.outline;

import java.util.ArrayList;
import java.util.List;

/******************************************************************************
*
*
*   Description: The MemberPath class provides a linear representation
*      of a hierarchical branch of a tree (aka dimension)
*      through an ordered List of Member's in a root-leaf order.
*      Note: this class does not validate (by API or Server) the structure
*      of the resulting path (e.g. uniqueness, length, valid names, etc.)
*
*******************************************************************************/

public class MemberPath
{
    // 
    // Public constructors
    //

	/**
	* Constructor
	*/
	public MemberPath()
	{
	    // Stored root first and leaf last. Nothing here checks the contents.
	    path = new ArrayList();
	}

	/**
	* Constructor sets specified Object's as nodes in path.
	* @param anArray the Objects to use as path nodes
	*/
	public MemberPath(Object[] anArray)
	{
	    // Starts with an empty list so that setPathList has a list to replace.
	    this();
		setPathList(anArray);
	}

	
	//
	// Public methods
	//
	
	public Object[] getPathList()
	{
		// Returns a new array, so callers cannot change the path through it.
		return path.toArray();
	}

	public void setPathList(Object[] anArray)
	{
	    // Replaces the whole path. Null entries are kept, and a null array throws.
	    path = new ArrayList();

	    for (int i = 0; i < anArray.length; i++)
	        path.add(anArray[i]);
	
	}


	/**
	* Adds specified Object to the path as a parent of the current leaf or
	* root node.
	*/
	public void addParent(Object parent)
	{
	    // Inserting at 0 keeps the root-to-leaf order. Each call adds one level above the current
	    // root.
	    path.add(0, parent);
	}

	/**
	* Retrieves the leaf (degenerate) Object of this path.
	* If empty, no member is returned
	* @return the last Object in this path, otherwise returns null if empty.
	*/
	public Object getLeaf()
	{
	    // An empty path gives null, not an exception.
	    if (path.isEmpty())
	        return null;
	        
	    // The leaf is the last element.
	    return path.get(path.size() - 1);
	}




	//
	// Private data
	//
	List path;

}

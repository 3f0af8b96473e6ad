package com.ralnetia.eas.ralnetia.server.outline;

import com.ralnetia.eas.ralnetia.defs.OutlineMemberProperties;
import com.ralnetia.eas.ralnetia.defs.OutlineProperties;
import com.ralnetia.eas.ralnetia.defs.outline.DefaultAttributeSpecs;
import com.ralnetia.eas.ralnetia.defs.outline.DefaultSettings;
import com.ralnetia.eas.ralnetia.defs.outline.Formula;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAlias;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAttribute;
import com.ralnetia.eas.ralnetia.defs.outline.MemberPath;
import com.ralnetia.eas.ralnetia.server.EssSession;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Brings in the necessary view logic for ViewCommands
 */
public class ViewLogic {

	public ViewLogic() {	
	}
	
	/**
	 * Short-cut method to the view primitives that will 
	 * provide the properties of an outline.
	 * 
	 * @param session The ralnetia session
	 * @param targetApp The app name
	 * @param targetDb The db name
	 * @return The properties
     * 
     */
	public OutlineProperties getProperties(EssSession session, String targetApp, 
												String targetDb) {
		return ViewPrimitives.getProperties(session,targetApp,targetDb);
	}

	/**
	 * Short-cut method to the view primitives that will 
	 * provide the dimensions of an outline.
	 * 
	 * @param session The ralnetia session
	 * @param targetApp The app name
	 * @param targetDb The db name
	 * @return The list of members
     * 
     */
	public List getDimensions(EssSession session, String targetApp, String targetDb) {
		return ViewPrimitives.getDimensions(session,targetApp,targetDb);
	}

	/**
	 * Short-cut method to the view primitives that will 
	 * provide the dimensions for a given dimension or member name.
	 * 
	 * @param session The ralnetia session
	 * @param targetApp The app name
	 * @param targetDb The db name
	 * @param dimOrMem The dimension or member name
	 * @return The list of members
     * 
     */
	public List getDimensions(EssSession session, String targetApp, String targetDb, String dimOrMem) {
		return ViewPrimitives.getDimensions(session,targetApp,targetDb,dimOrMem);
	}

	/**
	 * Short cut method to the view primitives that will provide 
	 * the dimension with their properties
	 * 
	 * @param session The seesion
	 * @param targetApp The target application
	 * @param targetDb The target database
	 * @return The list of dimensions
	 */
	public List getDimensionsWithProperties(EssSession session, String targetApp, String targetDb) {
		// Empty parent and selection with row 0 and count 0 request the top-level members, which
		// are the dimensions.
		return ViewPrimitives.getChildrenWithProperties(session, targetApp, targetDb, "", "",0,0);
	}
	
	/**
	 * Short-cut method to the view primitives that will 
	 * provide children of a dimension or member.
	 * 
	 * @param session The ralnetia session
	 * @param targetApp The app name
	 * @param targetDb The db name
	 * @param parentName the name of the parent whose children are requested
	 * @param memberSelection the type of members requested
	 * @return The list of dimensions
     * 
     */
	public List getChildren(EssSession session, String targetApp, String targetDb, String parentName, String memberSelection) {
		return ViewPrimitives.getChildren(session,targetApp,targetDb,parentName,memberSelection);
	}

	/**
	 * Short-cut method to the view primitives that will 
	 * provide children of a dimension or member.
	 * 
	 * @param session The ralnetia session
	 * @param targetApp The app name
	 * @param targetDb The db name
	 * @param parentName the name of the parent whose children are requested
	 * @param memberSelection the type of members requested
	 * @param subLevelsNum the number of sub-levels up to which metadata needs to be retrieved
	 * @return The list of dimensions
     * 
     */
	public List getChildren(EssSession session, String targetApp, String targetDb, String parentName, String memberSelection, String subLevelsNum) {
		return ViewPrimitives.getChildren(session,targetApp,targetDb,parentName,memberSelection,subLevelsNum);
	}	

    /**
     * Short-cut method to the view primitives that will
     * provide the children with their properties
     *
     * @param session The ralnetia session
     * @param targetApp The app name
     * @param targetDb The db name
     * @param parentName The name of the parent whose children are requested
     * @param memberSelection The type of member requested
     * @param startRowNumber The start row number for paging.
     * @param pageCount The page count needed for paging.
     * @return The list of dimensions
     */
	public List getChildrenWithProperties(EssSession session, String targetApp, String targetDb, String parentName, String memberSelection,long startRowNumber, int pageCount) {
		return ViewPrimitives.getChildrenWithProperties(session,targetApp,targetDb,parentName,memberSelection,startRowNumber,pageCount);
	}

	/**
	 * Short-cut method to the view primitives that will 
	 * provide the properties of a member.
	 * 
	 * @param session The ralnetia session
	 * @param targetApp The app name
	 * @param targetDb The db name
	 * @param memberKey The member key
	 * @return The member properties
     * 
     */
	public OutlineMemberProperties getMemberProperties(EssSession session, String targetApp, String targetDb, String memberKey) {
		return ViewPrimitives.getMemberProperties(session,targetApp,targetDb,memberKey);
	}
	
	

	/**
	 * Short-cut method to the view primitives that will 
	 * provide the generations of a dimension.
	 * 
	 * @param session The ralnetia session
	 * @param targetApp The app name
	 * @param targetDb The db name
	 * @param dimName The dimension name
	 * @return The list of members
     * 
     */
	public List getGenerations(EssSession session, String targetApp, String targetDb, String dimName) {
		return ViewPrimitives.getGenerations(session,targetApp,targetDb,dimName);
	}
	
	/**
	 * Short-cut method to the view primitives that will 
	 * provide the levels of a dimension.
	 * 
	 * @param session The ralnetia session
	 * @param targetApp The app name
	 * @param targetDb The db name
	 * @param dimName The dimension name
	 * @return The list of members
     * 
     */
	public List getLevels(EssSession session, String targetApp, String targetDb, String dimName) {
		return ViewPrimitives.getLevels(session,targetApp,targetDb,dimName);
	}
	
	/**
	 * Short-cut method to the view primitives that will 
	 * provide the latest jcl files of a dts type.
	 * 
	 * @param session The ralnetia session
	 * @param targetApp The app name
	 * @param targetDb The db name
	 * @param dtsType The dts type requested
	 * @return The list of files
     * 
     */
	public List getLatestDTSNames(EssSession session, String targetApp, String targetDb, String dtsType) {
		return ViewPrimitives.getLatestDTSNames(session,targetApp,targetDb,dtsType);
	}
	
	/**
	 * Short-cut method to the view primitives that will 
	 * provide the dynamic time series members of an outline.
	 * 
	 * @param session The ralnetia session
	 * @param targetApp The app name
	 * @param targetDb The db name
	 * @return The list of members
     * 
     */
	public List getDTSMembers(EssSession session, String targetApp, String targetDb) {
		return ViewPrimitives.getDTSMembers(session,targetApp,targetDb);
	}
 
	
	
	/**
	 * Short-cut method to the view primitives that will 
	 * provide the cell count.
	 * 
	 * @param session The ralnetia session
	 * @param targetApp The app name
	 * @param targetDb The db name
	 * @param applevel The application level
	 * @return The cell count list
     * 
     */
	public List getCellCount(EssSession session, String targetApp, String targetDb, String applevel) {
		return ViewPrimitives.getCellCount(session,targetApp,targetDb,applevel);
	}
	
	
	/**
	 * Short-cut method to the view primitives that will 
	 * provide the member list of an outline.
	 * 
	 * @param session The ralnetia session
	 * @param targetApp The app name
	 * @param targetDb The db name
	 * @param targetDimension the target dimension that contains the requested member
	 * @param includeLevel0 whether or not to include level0 members in the list
	 * @param newLine the line separator
	 * @return The list of members
     * 
     */
	public List getOutlineMemberList(EssSession session, String targetApp, String targetDb, String targetDimension, boolean includeLevel0, String newLine) {
		return ViewPrimitives.getOutlineMemberList(session,targetApp,targetDb,targetDimension,includeLevel0,newLine);
	}

	
	
	/**
	 * Short-cut method to the view primitives that will 
	 * provide the members found for a member name.
	 * 
	 * @param session The ralnetia session
	 * @param targetApp The app name
	 * @param targetDb The db name
	 * @param targetDimension the target dimension that contains the requested member
	 * @param memberName The name of the member requested
	 * @param includeLevel0 whether or not to include level0 members in the list
	 * @param newLine the line separator
	 * @return The list of members
     * 
     */
	public List getFindMemberList(EssSession session, String targetApp, String targetDb, String targetDimension, String memberName, boolean includeLevel0, String newLine) {
		return ViewPrimitives.getFindMemberList(session,targetApp,targetDb,targetDimension,memberName,includeLevel0,newLine);
	}

	
	/**
	 * Wrapper returns default editor settings.
	 * @param cmdbox 	CommandBox.
	 * @return 			DefaultSettings if successful.
	 * <br/><br/><b><i>Note</i></b> Even though the target outline is dependent on the target
	 * database, making this Wrapper view, I do not check to ensure that the state
	 * of the target outline is none.
	 */
	public DefaultSettings getSettings(CommandBox cmdbox) {
		DefaultSettings settings = new DefaultSettings();
		// The primitive fills settings in place and reports problems into the box's error list,
		// which postLogicProcessing sends to the client.
		if (ViewPrimitives.getSettings(cmdbox.getSession(), cmdbox.getIdentifier(), settings, cmdbox.getErrors()))
			return settings;
		// Null rather than a partly filled object when the primitive reports failure.
		return null;
	}

	/**
	 * Wrapper returns default attribute specifications.
	 * @param cmdbox 	CommandBox.
	 * @return 			DefaultAttributeSpecs if successful.
	 */
	public DefaultAttributeSpecs getAttributeSpecs(CommandBox cmdbox) {
		DefaultAttributeSpecs specs = new DefaultAttributeSpecs();
		// Same pattern as getSettings: filled in place, with null returned on failure.
		if (ViewPrimitives.getAttributeSpecs(cmdbox.getSession(), cmdbox.getIdentifier(), specs, cmdbox.getErrors()))
			return specs;
		return null;
	}

	/**
	 * Wrapper returns the dimension members.
	 * @param cmdbox 		CommandBox.
	 * @return 				A Member[] array containing the members.
	 */
	public Member[] getDimensions(CommandBox cmdbox) {
		// retrieve the members
		ArrayList members = new ArrayList();
		// The result is not checked; on failure the list stays as filled so far and the errors go
		// into the box.
		ViewPrimitives.getDimensions(cmdbox.getSession(), cmdbox.getIdentifier(), members, cmdbox.getErrors());

		// construct a member array
		Member[] memarray = new Member[members.size()];
		for (int i=0; i<memarray.length; i++) {
			Object member = members.get(i);
			// Entries that are not Member become null slots, so the array length always equals the
			// list size and callers must skip nulls.
			memarray[i] = (member instanceof Member) ? (Member)member : null;
		}
		return memarray;
	}

	/**
	 * Wrapper returns the children (generation = generation of parent + 1).
	 * @param cmdbox command box
	 * @param parent, neugen
	 * @return Member[]
	 */
	public Member[] getChildren(CommandBox cmdbox, String parent, String neugen) {
		// retrieve the members
		ArrayList members = new ArrayList();
		// neugen is passed through as given; the generation of the children is not computed here.
		ViewPrimitives.getChildren(cmdbox.getSession(), cmdbox.getIdentifier(),
		                           parent, neugen, members, cmdbox.getErrors());

		// construct a member array
		Member[] memarray = new Member[members.size()];
		for (int i=0; i<memarray.length; i++) {
			Object member = members.get(i);
			// Same null-slot rule as getDimensions.
			memarray[i] = (member instanceof Member) ? (Member)member : null;
		}
		return memarray;
	}

	/**
	 * Wrapper returns the member formula.
	 * @param cmdbox 	CommandBox.
	 * @param mem 		Member whose formula is requested
	 * @return 			the formula (null if empty).
	 */
	public Formula getMemberFormula(CommandBox cmdbox, String mem) {
		// retrieve the formula
		Formula formula = new Formula();
		ViewPrimitives.getMemberFormula(cmdbox.getSession(), cmdbox.getIdentifier(), 
				mem, formula, cmdbox.getErrors());
		// An empty formula string is reported as null, so callers cannot tell "no formula" from a
		// failed lookup.
		return (formula.getFormula().length()!=0) ? formula : null;
	}

	/**
	 * Wrapper returns the member aliases.
	 * @param cmdbox 	CommandBox.
	 * @param mname 	Member whose MemberAlias[] is requested
	 * @return 			the MemberAlias[].
	 */
	public MemberAlias[] getMemberAliases(CommandBox cmdbox, String mname) {
		// retrieve aliases
		ArrayList list = new ArrayList();
		ViewPrimitives.getMemberAliases(cmdbox.getSession(), cmdbox.getIdentifier(), 
				mname, list, cmdbox.getErrors());

		// construct the MemberAlias[] array
		MemberAlias[] aliases = new MemberAlias[list.size()];
		for (int i=0; i<aliases.length; i++) {
			Object entry = list.get(i);
			// Non-alias entries leave null slots at their positions.
			if (entry instanceof MemberAlias)
				aliases[i] = (MemberAlias)entry;
		}
		return aliases;
	}

	/**
	 * Wrapper returns the member attributes.
	 * @param cmdbox 	CommandBox.
	 * @param mname 	Member whose MemberAttribute[] is requested.
	 * @return 			the MemberAttribute[].
	 */
	public MemberAttribute[] getMemberAttributes(CommandBox cmdbox, String mname) {
		// retrieve attributes (and report any errors)
		ArrayList list = new ArrayList();
		ViewPrimitives.getMemberAttributes(cmdbox.getSession(), cmdbox.getIdentifier(), 
				mname, list, cmdbox.getErrors());

		// construct the MemberAttribute[] array
		MemberAttribute[] attributes = new MemberAttribute[list.size()];
		for (int i=0; i<attributes.length; i++) {
			Object entry = list.get(i);
			// Non-attribute entries leave null slots at their positions.
			if (entry instanceof MemberAttribute)
				attributes[i] = (MemberAttribute)entry;
		}
		return attributes;
	}

	/**
	 * Wrapper returns the member UDA's.
	 * @param cmdbox 	CommandBox.
	 * @param mname 	Member whose UDAS are requested.
	 * @return 			the UDAS.
	 */
	public String[] getMemberUDAS(CommandBox cmdbox, String mname) {
		// retrieve the UDAS
		ArrayList uniqueudas = new ArrayList();
		ViewPrimitives.getMemberUDAS(cmdbox.getSession(), cmdbox.getIdentifier(), 
				mname, uniqueudas, cmdbox.getErrors());

		String[] udas = new String[uniqueudas.size()];
		// Every entry goes through toString, so a null entry would throw NullPointerException.
		for (int i=0; i<udas.length; i++)
			udas[i] = uniqueudas.get(i).toString();
		return udas;
	}

	/**
	 * Wrapper returns the UDA's of a given dimension (ie, the UDA's of some/all of the members
	 * within the given dimension).
	 * @param cmdbox 	CommandBox.
	 * @param dname 	Dimesnion whose UDAs are requested
	 * @return 			the unique UDAS.
	 */
	public String[] getDimensionUDAS(CommandBox cmdbox, String dname) {
		// retrieve the unique uda's for this dimension
		HashSet uniqueudas = new HashSet();
		// A HashSet drops duplicate UDAs that appear on several members of the dimension; the
		// output order follows the set and is not stable.
		ViewPrimitives.getDimensionUDAS(cmdbox.getSession(), cmdbox.getIdentifier(), 
				dname, uniqueudas, cmdbox.getErrors());

		String[] udas = new String[uniqueudas.size()];
		Object[] objArray = uniqueudas.toArray();
		// Example: members tagged "A","B" and "A" give a two-element array.
		for (int i=0; i<udas.length; i++)
			udas[i] = objArray[i].toString();

		return udas;
	}

	/**
	 * Wrapper returns the outline generations
	 * @param cmdbox CommandBox
	 * @return Object[] of generations
	 */
	public Object[] getGenerations(CommandBox cmdbox) {
		ArrayList list = new ArrayList();
		ViewPrimitives.getGenerations(cmdbox.getSession(), cmdbox.getIdentifier(),list,cmdbox.getErrors());
		return list.toArray();
	}

	/**
	 * Wrapper returns the outline levels
	 * @param cmdbox CommandBox
	 * @return Object[] of levels
	 */
	public Object[] getLevels(CommandBox cmdbox) {
		ArrayList list = new ArrayList();
		ViewPrimitives.getLevels(cmdbox.getSession(),cmdbox.getIdentifier(),list,cmdbox.getErrors());
		return list.toArray();
	}

	/**
	 * Wrapper returns the DTS selectable members.
	 * @param cmdbox CommandBox
	 * @return Object[] of DTS members
	 */
	public Object[] getDTSMembers(CommandBox cmdbox) {
	    ArrayList list = new ArrayList();
	    ViewPrimitives.getDTSMembers(cmdbox.getSession(), cmdbox.getIdentifier(),list,cmdbox.getErrors());
	    return list.toArray();
    }

	/**
	 * Wrapper returns a search of the target outline.
	 * @param cmdbox 	CommandBox.
	 * @param dname 	Target dimension of the outline.
	 * @param mseek 	Criteria to identify target member name.
	 * @param usetmem 	Whether or not to use the mseek
	 * @param usedmem 	Whether or not to use aliases (or formulas like IS).
	 * @return 			the search results.
	 */
	public MemberPath[] findMember(CommandBox cmdbox, String dname, String mseek, boolean usetmem, boolean usedmem) {
        // retrieve the matching member paths
		ArrayList members = new ArrayList();
		// usetmem and usedmem are passed through unchanged; their meaning is left to the
		// primitive.
		ViewPrimitives.findMember(cmdbox.getSession(), cmdbox.getIdentifier(), dname, mseek, usetmem, usedmem, members, cmdbox.getErrors());

		// construct a member array
		MemberPath[] memarray = new MemberPath[members.size()];
		for (int i=0; i<memarray.length; i++) {
			Object pathobj = members.get(i);
			// Entries that are not MemberPath become null slots.
			memarray[i] = (pathobj instanceof MemberPath) ? (MemberPath)pathobj : null;
		}
		return memarray;
	}
}

package com.ralnetia.eas.ralnetia.server.outline;

import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.core.InstanceHandle;
import com.ralnetia.eas.ralnetia.api.jni.OutlineJni;
import com.ralnetia.eas.ralnetia.api.outline.GenerationOrLevel;
import com.ralnetia.eas.ralnetia.api.outline.MemberInfo;
import com.ralnetia.eas.ralnetia.api.outline.OutlineHandle;
import com.ralnetia.eas.ralnetia.api.outline.OutlineInfo;
import com.ralnetia.eas.ralnetia.defs.OutlineMemberProperties;
import com.ralnetia.eas.ralnetia.defs.OutlineProperties;
import com.ralnetia.eas.ralnetia.defs.outline.CallError;
import com.ralnetia.eas.ralnetia.defs.outline.DefaultAttributeSpecs;
import com.ralnetia.eas.ralnetia.defs.outline.DefaultSettings;
import com.ralnetia.eas.ralnetia.defs.outline.Formula;
import com.ralnetia.eas.ralnetia.defs.outline.Identifier;
import com.ralnetia.eas.ralnetia.server.EssSession;
import com.ralnetia.eas.ralnetia.server.PrimitivesHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Static helpers for performing Outline queries.
 */
public class ViewPrimitives
{

    /**
     * Unused default constructor.
     */
    private ViewPrimitives()
    {
    }

    //////////////////////////////////////////////////////////////////
    //
    // Primary Outline API Methods
    //
    //////////////////////////////////////////////////////////////////

    /**
     * Creates a context handle from the session's API context.
     */
    private static ContextHandle retrieveContextHandle(EssSession session)
    {
        return new ContextHandle(session.getAPICtx());
    }

    private static InstanceHandle retrieveInstanceHandle(EssSession session)
    {
        return new InstanceHandle(session.getAPIInst());        
    }
    
    /**
     * Activates the identified database and opens an outline query on it.
     *
     * @param session the session to use
     * @param jniInstance the outline JNI wrapper
     * @param id the application and database identifier
     * @param outlineHandle OUT the opened outline handle
     * @return true if the operation succeeds, false otherwise.
     */
    public static boolean openOutlineQuery(EssSession session, OutlineJni jniInstance, Identifier id, OutlineHandle outlineHandle)
    {
         // Activation must succeed before a context handle is taken, because the outline query
         // runs against whichever database is currently active for this session.
         boolean ok = PrimitivesHelper.setActive(session, id.getApplicationID(),id.getDatabaseID());
        if (ok)
        {
            ContextHandle ctxHandle = ViewPrimitives.retrieveContextHandle(session);
            if (ctxHandle != null)
            {
                // A native status of 0 means success; any other value leaves outlineHandle
                // unusable, and callers treat it as a failed open.
                ok = (0 == jniInstance.openOutlineQuery(ctxHandle, outlineHandle));
            }
            else
            {
                ok = false;
            }
        }
        return ok;
     }    

    /** Determines the properties of an outline.
     * @param applicationID        The name of the targeted application
     * @param databaseID        The name of the targeted database
     * 
     * @return The properties of the outline; left unfilled if the database
     *         cannot be activated or the outline cannot be opened
     */
    public static OutlineProperties getProperties(EssSession session, String applicationID,
            String databaseID)
    {
        OutlineProperties props = new OutlineProperties();
        ContextHandle ctxHandle = new ContextHandle(session.getAPICtx());
        InstanceHandle instanceHandle = new InstanceHandle(session.getAPIInst());
        OutlineJni jniInstance = new OutlineJni();
        OutlineHandle outlineHandle = new OutlineHandle();

        OutlineInfo outlineInfo = new OutlineInfo();

        boolean active = PrimitivesHelper.setActive(session, applicationID,databaseID);

        // Every outline query first needs the database activated for the session and then a zero
        // status from openOutlineQuery; otherwise the default, unfilled result is returned. Each
        // of these query paths closes the outline handle in its finally block.
        if (active && (0 == jniInstance.openOutlineQuery(ctxHandle, outlineHandle)))
        {
            try
            {
                List dimensions = new ArrayList();
                List aliases;
                String dimensionName;

                jniInstance.getOutlineInfo(outlineHandle, outlineInfo);
                props.setAutoConfigure(outlineInfo.getAutoConfigure());
                props.setCaseSensitive(outlineInfo.getCaseSensitive());
                props.setOutlineType(outlineInfo.getOutlineType());
                
                ///// Get Alias Tables the Outline contains
                aliases = outlineInfo.getAliasTables();
                // Each alias table is stored by its string form; an outline with no alias tables
                // adds none.
                for (int i = 0; i < aliases.size(); i++)
                {
                    props.addAliastTable(aliases.get(i).toString());
                }

                List aggList = new ArrayList();
                List allLevs = new ArrayList();
                int level;
                int generation;

                // For each dimension, get levels, generations and names,
                // and load into the props object
                jniInstance.getDimensions(outlineHandle, dimensions);
                GenerationOrLevel g;
                for (int i = 0; i < dimensions.size(); i++)
                {
                    dimensionName = dimensions.get(i).toString();
                    // Both lists are reused across dimensions, so they are cleared before each
                    // native fill; without this, generations or levels of earlier dimensions would
                    // be added again under the current dimension.
                    aggList.clear();
                    
                    // get actual generation names
                    jniInstance.getActualGenerations(instanceHandle, outlineHandle, dimensionName, aggList);

                    for (int j = 0; j < aggList.size(); j++)
                    {
                        Object entry = aggList.get(j);
                        // Elements that are not GenerationOrLevel are skipped silently.
                        if (entry instanceof GenerationOrLevel)
                        {
                            g = (GenerationOrLevel) entry;
                            generation = g.getNumber();
                            props.addGeneration(dimensionName, generation, g.getName());
                        }
                    }
                    
                    allLevs.clear();
                    // get actual level names
                    jniInstance.getActualLevels(instanceHandle, outlineHandle, dimensionName, allLevs);
                    for (int j = 0; j < allLevs.size(); j++)
                    {
                        Object entry = allLevs.get(j);
                        if (entry instanceof GenerationOrLevel)
                        {
                            g = (GenerationOrLevel) entry;
                            level = g.getNumber();
                            props.addLevel(dimensionName, level, g.getName());
                        }
                    }
                } // for each dimension

                // Attribute specifications are written directly into the collection owned by
                // props.
                jniInstance.getAttributeSpecs(outlineHandle, props.getAttributeSpecifications());
            } // try
            finally
            {
                jniInstance.closeOutlineQuery(outlineHandle);
            }
        }

        return props;
    }

    /** Returns a list of the Standard Dimensions for the indicated Outline.
     * @param applicationID        The name of the targeted application
     * @param databaseID        The name of the targeted database
     * @return A list of dimension names
     */
    public static List getDimensions(EssSession session, String applicationID,
            String databaseID)
    {
        List dims = new ArrayList();

        ContextHandle ctxHandle = new ContextHandle(session.getAPICtx());
        OutlineJni jniInstance = new OutlineJni();
        OutlineHandle outlineHandle = new OutlineHandle();
        
        boolean active = PrimitivesHelper.setActive(session, applicationID,databaseID);
        if (active && (0 == jniInstance.openOutlineQuery(ctxHandle, outlineHandle)))
        {
            try
            {
                jniInstance.getDimensions(outlineHandle, dims);
            }
            finally
            {
                jniInstance.closeOutlineQuery(outlineHandle);
            }
        }
        return dims;
    }

    /**
     * Returns a list of the standard dimensions of the indicated outline,
     * using the indicated alias table if one is given.
     *
     * @param applicationID  The name of the targeted application
     * @param databaseID     The name of the targeted database
     * @param aliasTableName The name of the AliasTable to use, or null for
     *                       plain dimension names.
     *
     * @return A list of the dimensions.
     */
    public static List getDimensions(EssSession session, String applicationID,
            String databaseID, String aliasTableName)
    {
        List dims = new ArrayList();

        ContextHandle ctxHandle = new ContextHandle(session.getAPICtx());
        InstanceHandle instanceHandle = new InstanceHandle(session.getAPIInst());

        OutlineJni jniInstance = new OutlineJni();
        OutlineHandle outlineHandle = new OutlineHandle();
        boolean active = PrimitivesHelper.setActive(session, applicationID,databaseID);
        if (active && (0 == jniInstance.openOutlineQuery(ctxHandle, outlineHandle)))
        {
            try
            {
                // A null alias table selects plain names; any non-null value, including an empty
                // string, goes to the alias lookup.
                if (aliasTableName == null)
                {
                    jniInstance.getDimensions(outlineHandle, dims);
                }
                else
                {
                    jniInstance.getDimensionsAlias(instanceHandle,
                            outlineHandle, aliasTableName, dims);
                }

            }
            finally
            {
                jniInstance.closeOutlineQuery(outlineHandle);
            }
        }
        return dims;
    }

    /** Returns a list of the children/members for the indicated Outline.
     * @param applicationID        The name of the targeted application
     * @param databaseID        The name of the targeted database
     * @param dim            The name of the dimension containing the parent
     * @param parent            The name of the parent
     * @return A list of the children/members
     */
    public static List getChildren(EssSession session, String applicationID,
            String databaseID, String dim, String parent)
    {
        List members = new ArrayList();

        ContextHandle ctxHandle = new ContextHandle(session.getAPICtx());
        OutlineJni jniInstance = new OutlineJni();
        OutlineHandle outlineHandle = new OutlineHandle();

        boolean active = PrimitivesHelper.setActive(session, applicationID, databaseID);
        if (active && (0 == jniInstance.openOutlineQuery(ctxHandle, outlineHandle)))
        {
            try
            {
                jniInstance.getChildrenFor(outlineHandle, dim, parent, members);
            }
            finally
            {
                jniInstance.closeOutlineQuery(outlineHandle);
            }
        }

        return members;
    }

    /**
     * Lists the children of a member, using the given alias table if one
     * is specified.
     * 
     * @param applicationID  The name of the targeted application
     * @param databaseID     The name of the targeted database
     * @param dimension      The name of the dimension the parent member
     *                       belongs to.
     * @param parent         The name of the parent member.
     * @param aliasNameParam The name of the AliasTable to use, or null.
     *
     * @return List of members.
     */
    public static List getChildren(EssSession session, String applicationID, String databaseID, String dimension, 
        String parent, String aliasNameParam)
    {
        List members = new ArrayList();

        ContextHandle ctxHandle = new ContextHandle(session.getAPICtx());
        InstanceHandle instanceHandle = new InstanceHandle(session.getAPIInst());

        OutlineJni jniInstance = new OutlineJni();
        OutlineHandle outlineHandle = new OutlineHandle();

        boolean active = PrimitivesHelper.setActive(session, applicationID, databaseID);
        if (active && (0 == jniInstance.openOutlineQuery(ctxHandle, outlineHandle)))
        {
            try
            {
                // A null alias name returns plain member names; otherwise names come from the
                // given alias table.
                if (aliasNameParam == null)
                {
                    jniInstance.getChildrenFor(outlineHandle, dimension, parent, members);
                }
                else
                {
                    jniInstance.getChildrenAliasFor(instanceHandle, outlineHandle, dimension, parent, aliasNameParam,
                            members);
                }
            }
            finally
            {
                jniInstance.closeOutlineQuery(outlineHandle);
            }
        }

        return members;
    }
    
    /**
     * Performs a getChildren action which also retrieves member properties.
     * The native call is always made with zero property number and flags;
     * cellPropNum and propsFlag are not passed on.
     * 
     * @param app         The name of the targeted application
     * @param db          The name of the targeted database
     * @param parent      First member argument of the native call.
     * @param memberName  Second member argument of the native call.
     * @param cellPropNum Not used.
     * @param propsFlag   Not used.
     *
     * @return List of members produced by this call.
     */
    public static List getChildrenWithProperties(EssSession session, String app, String db, String parent,
    	    String memberName, long cellPropNum, int propsFlag)
    {
        List members = new ArrayList();

        ContextHandle ctxHandle = new ContextHandle(session.getAPICtx());
        InstanceHandle instanceHandle = new InstanceHandle(session.getAPIInst());
        boolean active = false;

        OutlineJni jniInstance = new OutlineJni();
        OutlineHandle outlineHandle = new OutlineHandle();

        active = PrimitivesHelper.setActive(session, app, db);
        if (active && (0 == jniInstance.openOutlineQuery(ctxHandle, outlineHandle)))
        {
            try
            {
                // Property number and flags are always passed as zero, whatever the caller
                // supplies in cellPropNum and propsFlag.
                jniInstance.getChildrenWithProperties(instanceHandle,
                        outlineHandle, parent, memberName, 0L, 0, members);
            }
            finally
            {
                jniInstance.closeOutlineQuery(outlineHandle);
            }
        }

        return members;
    }
    
    /** Returns member specific properties such as level, generation, formula etc.
     * @param app        The name of the targeted application
     * @param db        The name of the targeted database
     * @param mbrName        The name of the member
     * @return OutlineMemberProperties object
     */
    public static OutlineMemberProperties getMemberProperties(EssSession session, String app, 
        String db, String mbrName)
    {
        ContextHandle ctxHandle = new ContextHandle(session.getAPICtx());

        boolean active = false;

        OutlineJni jniInstance = new OutlineJni();
        OutlineHandle outlineHandle = new OutlineHandle();
        MemberInfo mbrInfo = new MemberInfo();

        OutlineMemberProperties mbrProps = new OutlineMemberProperties();
        
        active = PrimitivesHelper.setActive(session, app, db);
        if (active && (0 == jniInstance.openOutlineQuery(ctxHandle, outlineHandle)))
        {
            try
            {
                jniInstance.getMemberInfo(outlineHandle, mbrName, mbrInfo);
                mbrProps.setName(mbrInfo.getName());
                mbrProps.setLevel(mbrInfo.getLevel());
                mbrProps.setGeneration(mbrInfo.getGeneration());
                mbrProps.setConsolidation(mbrInfo.getConsolidation());
                mbrProps.setTwoPass(mbrInfo.getTwoPass());
                mbrProps.setExpense(mbrInfo.getExpense());
                mbrProps.setConversion(mbrInfo.getConversion());
                mbrProps.setCurrencyMember(mbrInfo.getCurrencyMember());
                mbrProps.setTimeBalance(mbrInfo.getTimeBalance());
                mbrProps.setSkip(mbrInfo.getSkip());
                mbrProps.setShare(mbrInfo.getShare());
                mbrProps.setStorage(mbrInfo.getStorage());
                mbrProps.setCategory(mbrInfo.getCategory());
                // The storage value feeds both the storage and the storage-category properties.
                mbrProps.setStorageCategory(mbrInfo.getStorage());
                mbrProps.setComment(mbrInfo.getComment());
                mbrProps.setChildCount(mbrInfo.getChildCount());
                mbrProps.setDimension(mbrInfo.getDimension());
                // This attribute flag is overwritten below when the UDA query succeeds.
                mbrProps.setAttributes(mbrInfo.getAttributes());

                // Additional queries to retrieve formula and UDAs

                InstanceHandle instHandle = ViewPrimitives.retrieveInstanceHandle(session);

                int returnStatus;
                Formula formula = new Formula();
                List udas = new ArrayList();

                returnStatus = jniInstance.getMemberFormulaQuery(instHandle,
                        outlineHandle, mbrName, formula);
                // A nonzero status leaves the formula unset instead of failing the whole call.
                if (returnStatus == 0) // OK
                    mbrProps.setFormula(formula.getFormula());

                returnStatus = jniInstance.getMemberUDASQuery(instHandle,
                        outlineHandle, mbrName, udas);
                if (returnStatus == 0) // OK
                {
                    // The attributes flag becomes true only when at least one UDA is returned.
                    // Each UDA is removed from the list and stored under its string form as both
                    // key and value, so duplicate UDAs collapse into one entry.
                    mbrProps.setAttributes(udas.size() > 0);
                    while(udas.size() > 0)
                    {
                        Object uda = udas.remove(0);
                        mbrProps.getAttributeTable().put(uda.toString(), uda.toString());
                    }
                }
            }
            finally
            {
                jniInstance.closeOutlineQuery(outlineHandle);
            }
        }
        return mbrProps;
    }
    
    /**
     * Return a list of generations for the indicated dimension.
     *
     * @param applicationID The name of the targeted application
     * @param databaseID    The name of the targeted database
     * @param dimensionName The name of the dimension
     *
     * @return The list of generation info objects.
     */
    public static List getGenerations(EssSession session, String applicationID,
            String databaseID, String dimensionName)
    {
        List dims = new ArrayList();

        ContextHandle ctxHandle = new ContextHandle(session.getAPICtx());
        InstanceHandle instanceHandle = new InstanceHandle(session.getAPIInst());
        
        OutlineJni jniInstance = new OutlineJni();
        OutlineHandle outlineHandle = new OutlineHandle();
        
        boolean active = PrimitivesHelper.setActive(session, applicationID,databaseID);
        if (active && (0 == jniInstance.openOutlineQuery(ctxHandle, outlineHandle)))
        {
            try
            {
                jniInstance.getGenerations(instanceHandle, 
                						   outlineHandle,
                						   dimensionName,
                						   dims);
            }
            finally
            {
                jniInstance.closeOutlineQuery(outlineHandle);
            }
        }

        return dims;
    }

    /**
     * Return a list of levels for the indicated dimension.
     *
     * @param applicationID The name of the targeted application
     * @param databaseID    The name of the targeted database
     * @param dimensionName The name of the dimension
     *
     * @return The list of level info objects.
     */
    public static List getLevels(EssSession session, String applicationID,
            String databaseID, String dimensionName)
    {
        List dims = new ArrayList();

        ContextHandle ctxHandle = new ContextHandle(session.getAPICtx());
        InstanceHandle instanceHandle = new InstanceHandle(session.getAPIInst());

        OutlineJni jniInstance = new OutlineJni();
        OutlineHandle outlineHandle = new OutlineHandle();
        
        boolean active = PrimitivesHelper.setActive(session, applicationID,databaseID);
        if (active && (0 == jniInstance.openOutlineQuery(ctxHandle, outlineHandle)))
        {
            try
            {
                jniInstance.getLevels(instanceHandle, 
                					  outlineHandle,
                					  dimensionName,
                					  dims);
            }
            finally
            {
                jniInstance.closeOutlineQuery(outlineHandle);
            }
        }

        return dims;
    }
    
    /** Returns a list of the Dynamic Time Series members specific to an outline.
     * @param applicationID - The name of the targeted application
     * @param databaseID - The name of the targeted database
     * @return A list of DTS members
     */
    public static List getDTSMembers(EssSession session, String applicationID,
            String databaseID)
    {
        List dims = new ArrayList();

        ContextHandle ctxHandle = new ContextHandle(session.getAPICtx());
        InstanceHandle instanceHandle = new InstanceHandle(session.getAPIInst());

        OutlineJni jniInstance = new OutlineJni();
        OutlineHandle outlineHandle = new OutlineHandle();

        boolean active = PrimitivesHelper.setActive(session, applicationID,databaseID);
        if (active && (0 == jniInstance.openOutlineQuery(ctxHandle, outlineHandle)))
        {
            try
            {
                jniInstance.getDTSMembers(instanceHandle, outlineHandle, dims);
            }
            finally
            {
                jniInstance.closeOutlineQuery(outlineHandle);
            }
        }

        return dims;
    }
    
    /**
     * Retrieves the latest DTS member names for the indicated dimension.
     *
     * @param applicationID The name of the targeted application
     * @param databaseID    The name of the targeted database
     * @param dimensionName The name of the dimension
     *
     * @return The list of latest DTS members.
     */
    public static List getLatestDTSNames(EssSession session, String applicationID,
            String databaseID, String dimensionName)
    {
        List dims = new ArrayList();

        ContextHandle ctxHandle = new ContextHandle(session.getAPICtx());
        InstanceHandle instanceHandle = new InstanceHandle(session.getAPIInst());

        OutlineJni jniInstance = new OutlineJni();
        OutlineHandle outlineHandle = new OutlineHandle();
        
        boolean active = PrimitivesHelper.setActive(session, applicationID,databaseID);
        if (active && (0 == jniInstance.openOutlineQuery(ctxHandle, outlineHandle)))
        {
            try
            {
                jniInstance.listDTSLatestMembers(instanceHandle,
                							   	 outlineHandle,
                							   	 dimensionName,
                							   	 dims);
            }
            finally
            {
                jniInstance.closeOutlineQuery(outlineHandle);
            }
        }

        return dims;
    }
    /**
     * Returns the cell count reported for the specified member, as a single
     * string element of the returned list.
     * @param session
     * @param applicationID
     * @param databaseID
     * @param memberName
     */
    public static List getCellCount(EssSession session, String applicationID, String databaseID, String memberName)
    { 
        List cellCount = new ArrayList(); 

        ContextHandle ctxHandle = new ContextHandle(session.getAPICtx());
        // The count handle starts at 0 and receives the native result; if the native call leaves
        // it unchanged, the list holds "0".
        ContextHandle countHandle = new ContextHandle(0);
        boolean active = false;

        OutlineJni jniInstance = new OutlineJni();

        active = PrimitivesHelper.setActive(session, applicationID,databaseID);
        if (active)
        {
            try
            {
                // The native return value is ignored here, so a failed count call is
                // indistinguishable from a reported value.
                jniInstance.getCellCount(ctxHandle, memberName, countHandle);
                // The count is stored as a decimal string, so the list holds exactly one element
                // on success and none if activation fails. For example, a value of 1200 becomes
                // "1200".
                cellCount.add(countHandle.getValue() + "");
            }
            finally
            {
            }
        }

        return cellCount;
    }
    
	/**
     * Return the member list of an Outline, filtered by type.
     * 
     * @param applicationID
     *            The name of the targeted application
     * @param databaseID
     *            The name of the targeted database
     * @param dimensionName
     *            String name of dimension
     * @param exportLevel
     *            boolean export Level 0 members
     * @param selectionType
     *            String member filter
     * @return Returns the List of Members, or null if the outline cannot be
     *         opened.
     */
	public static List getOutlineMemberList(EssSession session, String applicationID, String databaseID,
			String dimensionName, boolean exportLevel, String selectionType) {

        ArrayList ml = null;
		try {
			ml = new ArrayList();

			if ( ml != null )
			{
				ml.clear();
			}
			
			boolean active = PrimitivesHelper.setActive(session, applicationID, databaseID);
			
			if (active)
			{
				ContextHandle ctx = new ContextHandle(session.getAPICtx());
	        	InstanceHandle inst = new InstanceHandle(session.getAPIInst());				
				OutlineJni jniODL = new OutlineJni();
				OutlineHandle hc = new OutlineHandle();
				
				int returnstatus = jniODL.openOutlineQuery(ctx, hc);
				
				if (returnstatus != 0)
				{
					// Returning here skips the close call below; a failed open therefore yields
					// null, while an inactive database yields the empty list created above.
					return null;
				}

				// A fresh list replaces the one made above, so the caller never sees anything the
				// earlier list held; 100 is only an initial capacity, not a limit.
				ml = new ArrayList(100);
				
				jniODL.listOutlineMembers(inst, hc, dimensionName, exportLevel, selectionType, ml);
				
				// The native call can append a trailing member named "Attribute Calculations";
				// only the last element is checked and dropped, so such a member anywhere else in
				// the list is kept. The cast assumes every element is a calcscript MemberInfo, and
				// any other type throws and is caught below.
				if (ml.size() != 0 && ((com.ralnetia.eas.ralnetia.defs.calcscript.MemberInfo) ml.get(ml.size() - 1))
					.getName().equals("Attribute Calculations"))
				{
					ml.remove(ml.size() - 1); // remove the Attribute Calculations member
				}
				jniODL.closeOutlineQuery(hc);
			}
		} catch (Exception e) {
			
			// Any exception, including a failure inside the native listing, is only printed; the
			// method then returns whatever ml held at that point, which may be a partly filled
			// list.
			e.printStackTrace();
		}
        return ml;
	}

	
    /**
     * Return a list of outline members matching a member key.
     * 
     * @param applicationID  The name of the targeted application
     * @param databaseID     The name of the targeted database
     * @param memberKey      member key; an empty string is passed as null
     * @param dimensionNames dimension(s) to search
     * @param caseSensitive  whether matching is case sensitive
     * @param aliasKey       alias; an empty string is passed as null
     * @return the matching members, or null if the outline cannot be opened
     */
	public static List getFindMemberList(EssSession session, String applicationID, String databaseID,
			String memberKey, String dimensionNames, boolean caseSensitive, String aliasKey) {

        ArrayList ml = null;
		try {
			ml = new ArrayList();

			if ( ml != null )
			{
				ml.clear();
			}
			
			boolean active = PrimitivesHelper.setActive(session, applicationID, databaseID);
			
			if (active)
			{
				ContextHandle ctx = new ContextHandle(session.getAPICtx());				
				OutlineJni jniODL = new OutlineJni();
				OutlineHandle hc = new OutlineHandle();
				
				int returnstatus = jniODL.openOutlineQuery(ctx, hc);
				
				if (returnstatus != 0)
				{
					// As in the member-list query, a failed open returns null and an inactive
					// database returns an empty list, so callers must handle both.
					return null;
				}
				
				// The native search receives null instead of an empty key. A null memberKey or
				// aliasKey throws here, is caught below, and the method returns the empty list.
				if (memberKey.equals("")) {
					memberKey = null;
				}
				if (aliasKey.equals("")) {
					aliasKey = null;
				}
				ml = new ArrayList(100);
				
				jniODL.listFindMembers(hc, memberKey, dimensionNames, caseSensitive, aliasKey, ml);
				jniODL.closeOutlineQuery(hc);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return ml;

	}
    /**
     * Checks whether a member exists in the outline, opening the outline
     * for edit.
     * 
     * @param applicationID The name of the targeted application
     * @param databaseID    The name of the targeted database
     * @param memberKey     The member to look for
     * @return true if the member was found
     */
    public static boolean findMember(EssSession session, String applicationID, String databaseID, String memberKey) {

        try {
            boolean active = PrimitivesHelper.setActive(session, applicationID, databaseID);
            if (active) {
                ContextHandle ctx = new ContextHandle(session.getAPICtx());
                OutlineJni jniODL = new OutlineJni();
                OutlineHandle hc = new OutlineHandle();

                // This path opens the outline for edit rather than for query, passing the database
                // name twice; the edit handle is closed only after findMember returns normally.
                int returnstatus = jniODL.openOutlineEdit(ctx, applicationID, databaseID, databaseID, hc);

                if (returnstatus != 0) {
                    return false;
                }
                boolean status = jniODL.findMember(hc, memberKey);
                // If findMember throws, this close is skipped and the exception is caught below,
                // so the result falls through to false.
                jniODL.closeOutlineEdit(ctx, hc, applicationID, databaseID);
                return status;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
	/**
	 * Returns members from the outline that match "fm" and, optionally,
	 * their descendants.
	 * 
	 * @param dbIdentifier a Database identifier
	 * @param fm
	 *            IN The member search string
	 * @param exclCriteria
	 *            IN Exclusion criteria
	 * @param checkAttEntry
	 *            IN Whether to check attribute entries
	 * @param includeDescendants
	 *            IN Whether to include descendants of matched members
	 * @param matchedDataSet
	 *            OUT The matched members
	 * @param errors Collection of CallError, one per unsuccessful attempt
	 * @return An boolean value that indicates whether the operation succeeds or
	 *         not.
	 */
	public static boolean findMember(EssSession session, Identifier dbIdentifier, String fm,
			String exclCriteria, boolean checkAttEntry, boolean includeDescendants,
			Collection matchedDataSet, Collection errors) {
		// The status starts at -1 so that a failed activation or open returns false without a
		// native call; in that case nothing is added to errors, so an empty errors collection does
		// not by itself mean success.
		int status = -1;

		OutlineJni jniInstance = new OutlineJni();
		OutlineHandle outlineHandle = new OutlineHandle();
		if (openOutlineQuery(session, jniInstance, dbIdentifier, outlineHandle)) {

			try {
				status = jniInstance.findMemberQuery(outlineHandle, fm,
						exclCriteria, checkAttEntry, includeDescendants,
						matchedDataSet);
			} finally {
				jniInstance.closeOutlineQuery(outlineHandle);
			}
			if( status != 0 ){
				// Only a nonzero native status is recorded; the CallError carries the raw status
				// code.
				errors.add(new CallError(status));
			}					
		}
		
		
		return (status == 0);
	}

	/**
	 * Return the current default outline settings for a database.
	 * 
	 * @param dbIdentifier a Database identifier
	 * @param dst OUT A DefaultSetting object
	 * @param errors Collection of CallError, one per unsuccessful attempt      
	 * @return true if successful and false otherwise
	 * 
	 */
	public static boolean getSettings(EssSession session, Identifier dbIdentifier, final DefaultSettings dst,  
	        final Collection errors)
	{
	    // The same -1 start applies to every Identifier-based query below: a failed open returns
	    // false and adds no CallError.
	    int status = -1;
	    OutlineJni jniInstance = new OutlineJni();
	    OutlineHandle outlineHandle = new OutlineHandle();
	    InstanceHandle inst = retrieveInstanceHandle(session);
	    
	    if (openOutlineQuery(session, jniInstance, dbIdentifier, outlineHandle))
	    {
	        try 
	        {
	            status = jniInstance.getSettings(inst, outlineHandle, dst);
	        } 
	        finally 
	        {
	            jniInstance.closeOutlineQuery(outlineHandle);
	        }
	        if (status != 0)
	        {
	        	errors.add(new CallError(status));
	        }
	    }
	    return (status == 0);
	}
	
	/**
	 * Gets a {@link DefaultAttributeSpecs DefaultAttributeSpecs} object that contains a list
	 * of attribute specifications for an outline
	 * 
	 * @param dbIdentifier a Database identifier
	 * @param specs OUT A DefaultAttributeSpecs object
	 * @param errors Collection of CallError, one per unsuccessful attempt     
	 *               
	 * @return true if successful and false otherwise
	 */
	public static boolean getAttributeSpecs(EssSession session, Identifier dbIdentifier, final DefaultAttributeSpecs specs,  
	        final Collection errors )
	{
		int status = -1;
		OutlineJni jniInstance = new OutlineJni();
		OutlineHandle outlineHandle = new OutlineHandle();
		InstanceHandle inst = retrieveInstanceHandle(session);
			    
		if (openOutlineQuery(session, jniInstance, dbIdentifier, outlineHandle))
		{
			try 
			{
				status = jniInstance.getAttributeSpecsEx(inst, outlineHandle, specs);
			} 
			finally 
			{
				jniInstance.closeOutlineQuery(outlineHandle);
			}
			if (status != 0)
			{
				errors.add(new CallError (status) );
			}	
		}
		return (status == 0);
	}
	
	/**
	 * Returns the top level dimensions of an outline along with their properties.
	 * 
	 * @param dbIdentifier a Database identifier
	 * @param dims OUT the collection of top level dimensions
	 * @param errors Collection of CallError, one per unsuccessful attempt
	 * @return true if successful and false otherwise
	 */
	public static boolean getDimensions(EssSession session, Identifier dbIdentifier, 
			final Collection dims, final Collection errors)
	{
	    int status = -1;
		OutlineJni jniInstance = new OutlineJni();	    
	    OutlineHandle outlineHandle = new OutlineHandle();			    
	    if (openOutlineQuery(session, jniInstance, dbIdentifier, outlineHandle))
	    {
	        try 
	        {
	            status = jniInstance.getDimensionsExQuery(outlineHandle, dims);
	        } 
	        finally 
	        {
	            jniInstance.closeOutlineQuery(outlineHandle);
	        }
	        if (status != 0)
	        {
	        	errors.add(new CallError (status));
	        }	
	    }
	    return (status == 0);
	}

	/**
	 * Returns the children of a member in an outline.
	 * 
	 * @param dbIdentifier a Database identifier
	 * @param dimStr dimension name
	 * @param memberStr parent member name
	 * @param characters OUT the children
	 * @param errors Collection of CallError, one per unsuccessful attempt  
	 * @return true if successful and false otherwise
	 */
	public static boolean getChildren(EssSession session, Identifier dbIdentifier, String dimStr, String memberStr, 
			final Collection characters, final Collection errors) {

        int status = -1;
        OutlineJni jniInstance = new OutlineJni();
        OutlineHandle outlineHandle = new OutlineHandle();
        
        if (openOutlineQuery(session, jniInstance, dbIdentifier,  outlineHandle)) {
            try {
                status = jniInstance.getChildrenExQuery(outlineHandle, dimStr, memberStr, characters);				
            } finally {
                jniInstance.closeOutlineQuery(outlineHandle);
            }
            if (status != 0) {
                errors.add(new CallError (status));
            }
        }
        return (status == 0);
    }

	/**
	 * Gets the formula for a member in an outline 
	 * 
	 * @param dbIdentifier a Database identifier
	 * @param member the member name
	 * @param f OUT the formula
	 * @param errors collection of CallError objects	 
	 * @return true if successful or false otherwise
	 */
	public static boolean getMemberFormula(EssSession session, Identifier dbIdentifier, String member, final Formula f, final Collection errors)
	{
	    int status = -1;
		OutlineJni jniInstance = new OutlineJni();
	    OutlineHandle outlineHandle = new OutlineHandle();
	    InstanceHandle inst = retrieveInstanceHandle(session); 
		    
	    if (openOutlineQuery(session, jniInstance, dbIdentifier, outlineHandle))
	    {
	        try 
	        {
	            // The zero argument is fixed for every call.
	            status = jniInstance.getMemberFormula(inst, outlineHandle, member, 0, f);
	        } 
	        finally 
	        {
	            jniInstance.closeOutlineQuery(outlineHandle);
	        }
	        if (status != 0)
	        {
	            errors.add(new CallError(status));
	        }
	    }
	    return (status == 0);
	}

	/**
	 * Gets the aliases of a member specified in an outline.
	 * 
	 * @param dbIdentifier a Database identifier
	 * @param memName the member name
	 * @param characters OUT the aliases of the member
	 * @param errors object of CallError for each error
	 * @return true if successful and false otherwise
	 */
	public static boolean getMemberAliases(EssSession session, Identifier dbIdentifier, String memName, final Collection characters, Collection errors )
	{
		int status = -1;
		OutlineJni jniInstance = new OutlineJni();
		OutlineHandle outlineHandle = new OutlineHandle();
		InstanceHandle inst = retrieveInstanceHandle(session);
		    
		if (openOutlineQuery(session, jniInstance, dbIdentifier, outlineHandle))
		{
			try 
			{
				status = jniInstance.getMemberAliasesQuery(inst, outlineHandle, memName, characters);
			} 
			finally 
			{
				jniInstance.closeOutlineQuery(outlineHandle);
			}
			if (status != 0)
			{
				errors.add(new CallError (status));
			}	
		}
		return (status == 0);
	}

	/**
	 * Gets the attributes of a member specified in an outline.
	 * 
	 * @param dbIdentifier a Database identifier
	 * @param memberStr the member name
	 * @param characters OUT the attributes of the member
	 * @param errors object of CallError for each error 
	 * @return true if successful and false otherwise
	 */
	public static boolean getMemberAttributes(EssSession session, Identifier dbIdentifier, String memberStr, final Collection characters, final Collection errors)
	{
        int status = -1;
        OutlineJni jniInstance = new OutlineJni();
        OutlineHandle outlineHandle = new OutlineHandle();
        InstanceHandle inst = retrieveInstanceHandle(session);
            
        if (openOutlineQuery(session, jniInstance, dbIdentifier, outlineHandle)){
            try {
                status = jniInstance.getMemberAttributesQuery(inst, outlineHandle, memberStr, characters);
            } finally {
                jniInstance.closeOutlineQuery(outlineHandle);
            }
            if (status != 0){
                errors.add(new CallError (status));
            }	
        }
        return (status == 0);
	}

	/**
	 * Gets the UDAs of a member specified in an outline.
	 * 
	 * @param dbIdentifier a Database identifier
	 * @param memberStr the member name
	 * @param characters OUT the UDAs of the member
	 * @param errors object of CallError for each error
	 * @return true if successful and false otherwise       
	 **/
	public static boolean getMemberUDAS(EssSession session, Identifier dbIdentifier, String memberStr, 
			final Collection characters, final Collection errors)
	{
		int status = -1;
		OutlineJni jniInstance = new OutlineJni();
		OutlineHandle outlineHandle = new OutlineHandle();
		InstanceHandle inst = retrieveInstanceHandle(session);
		    
		if (openOutlineQuery(session, jniInstance, dbIdentifier, outlineHandle))
		{
			try 
			{
				status = jniInstance.getMemberUDASQuery(inst, outlineHandle, memberStr, characters);
			} 
			finally 
			{
				jniInstance.closeOutlineQuery(outlineHandle);
			}
			if (status != 0)
			{
				errors.add(new CallError (status));
			}	
		}
		return (status == 0);
	}

	/**
	 * Gets the UDAs of a dimension.
	 * 
	 * @param dbIdentifier a Database identifier
	 * @param dimStr IN the name of the dimension being queried
	 * @param characters OUT the UDAs of the dimension
	 * @param errors OUT collection of CallError objects
	 * @return true if successful and false otherwise
	 */
	public static boolean getDimensionUDAS(EssSession session, Identifier dbIdentifier, String dimStr, 
			final Set characters, final Collection errors)
	{
		int status = -1;
		OutlineJni jniInstance = new OutlineJni();
		OutlineHandle outlineHandle = new OutlineHandle();
		InstanceHandle inst = retrieveInstanceHandle(session);
		    
		if (openOutlineQuery(session, jniInstance, dbIdentifier, outlineHandle))
		{
			try 
			{
				// The zero argument is passed unchanged on every call.
				status = jniInstance.getDimensionUDAS(inst, outlineHandle, dimStr, 0, characters);
			} 
			finally 
			{
				jniInstance.closeOutlineQuery(outlineHandle);
			}
			if (status != 0)
			{
				errors.add(new CallError (status));
			}	
		}
		return (status == 0);
	}

	/**
	 * Returns all the generations defined in a cube.
	 * 
	 * @param dbIdentifier a Database identifier
	 * @param generationsOut
	 *            OUT the generations defined in the outline.
	 * @param errors object of CallError for each error
	 * @return true if successful and false otherwise
	 */
	public static boolean getGenerations(EssSession session, Identifier dbIdentifier, final Collection generationsOut, Collection errors)
	{
		int status = -1;
		OutlineJni jniInstance = new OutlineJni();
		OutlineHandle outlineHandle = new OutlineHandle();
		InstanceHandle inst = retrieveInstanceHandle(session);
		    
		if (openOutlineQuery(session, jniInstance, dbIdentifier, outlineHandle))
		{
			try 
			{
				status = jniInstance.getAllGenerationsQuery(inst, outlineHandle, generationsOut);
			} 
			finally 
			{
				jniInstance.closeOutlineQuery(outlineHandle);
			}
			if (status != 0)
			{
				errors.add(new CallError (status));
			}	
		}
		return (status == 0);
	}

	/**
	 * Returns all the levels defined in a cube.
	 * 
	 * @param dbIdentifier a Database identifier
	 * @param levelsOut
	 *            OUT the levels defined in the outline.
	 * @param errors object of CallError for each error
	 * @return true if successful and false otherwise
	 */
	public static boolean getLevels(EssSession session, Identifier dbIdentifier, final
			Collection levelsOut, final Collection errors)
	{
	    int status = -1;
	    
	    OutlineJni jniInstance = new OutlineJni();
	    OutlineHandle outlineHandle = new OutlineHandle();
	    InstanceHandle inst = retrieveInstanceHandle(session);
	    
	    if (openOutlineQuery(session, jniInstance, dbIdentifier, outlineHandle))
	    {
	        try 
	        {
	            status = jniInstance.getAllLevelsQuery(inst, outlineHandle, levelsOut);
	        } 
	        finally 
	        {
	            jniInstance.closeOutlineQuery(outlineHandle);
	        }
	        if (status != 0)
	        {
	        	errors.add(new CallError(status));
	        }
	    }
	    return (status == 0);
	}

	/**
	 * Retrieves all the DTS members defined for the indicated outline.
	 * 
	 * @param dbIdentifier a Database identifier
	 * @param dtsOut OUT the DTS members.
	 * @param errors object of CallError for each error  
	 * @return true if successful and false otherwise
	 */
	public static boolean getDTSMembers(EssSession session, Identifier dbIdentifier, Collection dtsOut, Collection errors)
	{
	    int status = -1;
		
	    OutlineJni jniInstance = new OutlineJni();
	    OutlineHandle outlineHandle = new OutlineHandle();
	    InstanceHandle inst = retrieveInstanceHandle(session);
	    	    
	    if (openOutlineQuery(session, jniInstance, dbIdentifier, outlineHandle))
	    {
	        try
	        {
	            status = jniInstance.getDTSMembersEx(inst, outlineHandle, dtsOut);
	        }
	        finally
	        {
	            jniInstance.closeOutlineQuery(outlineHandle);
	        }
	        if (status != 0)
	        {
	        	errors.add(new CallError (status));
	        }

	    }
	    return (status == 0);
	}

}

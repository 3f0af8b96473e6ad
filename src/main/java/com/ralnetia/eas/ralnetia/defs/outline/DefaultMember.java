package com.ralnetia.eas.ralnetia.defs.outline;

import com.ralnetia.eas.ralnetia.defs.outline.event.MemberAliasEvent;
import com.ralnetia.eas.ralnetia.defs.outline.event.MemberAttributeEvent;
import com.ralnetia.eas.ralnetia.defs.outline.event.MemberEvent;
import com.ralnetia.eas.ralnetia.defs.outline.event.MemberListener;
import com.ralnetia.eas.ralnetia.defs.outline.event.MemberUDAEvent;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Mutable outline member model. Setters store a value only when it differs from the current one,
 * and they notify listeners only while at least one listener is registered.
 */
public class DefaultMember implements Member, Cloneable {
    /// name for comment property
    private static final String COMMENT_PROPERTY_KEY = "comment";
    /// name for handle property
    private static final String HANDLE_PROPERTY_KEY = "handle";
    /// name for dimension handle property
    private static final String DIM_HANDLE_PROPERTY_KEY = "dimensionhandle";
    /// name for level property
    private static final String LEVEL_PROPERTY_KEY = "level";
    /// name for generation property
    private static final String GENERATION_PROPERTY_KEY = "generation";
    /// name for two pass property
    private static final String TWO_PASS_PROPERTY_KEY = "twopasscalculation";
    /// name for expense property
    private static final String EXPENSE_PROPERTY_KEY = "expensemember";
    /// name for currency member property
    private static final String CURR_MEMBER_PROPERTY_KEY = "currencymember";
    /// name for child count property
    private static final String CHILD_COUNT_PROPERTY_KEY = "childcount";
    /// name for formula property
    private static final String FORMULA_PROPERTY_KEY = "formula";
    /// name for HA desc property
    private static final String HA_DESC_PROPERTY_KEY = "hashybriddescendants";
    /// name for HA enabled property
    private static final String HA_ENABLED_PROPERTY_KEY = "hybridanalysisenabled";
    /// name for attributed member property
    private static final String ATTRIBUTED_KEY = "attributed";
    private ArrayList listeners = new ArrayList();
    protected boolean holdExceptions = false;
    /**
     * Starts true because a new member has no listeners. addMemberListener and
     * removeMemberListener recompute it, so events are built and sent only while the listener list
     * is non-empty.
     */
    protected boolean holdEventFiring = true;
    private String name = null;
    private int handle = 0;
    private short level = 0;
    /**
     * Generation is 1-based, so 1 is the default and marks a dimension (see isDimension). Level
     * defaults to 0.
     */
    private short generation = 1;
    private Consolidation consolidation = Consolidation.ADDITION;
    private boolean twopassCalculation = false;
    private boolean expense = false;
    private CurrencyConversion currencyConversion = CurrencyConversion.NONE;
    private String currencyMember = null;
    private TimeBalance timeBalance = TimeBalance.NONE;
    private TimeBalanceSkip timeBalanceSkip = TimeBalanceSkip.NONE;
    private Share share = Share.DATA;
    private DimensionStorageType dimensionStorageType = DimensionStorageType.DENSE;
    private DimensionCategory dimensionCategory = DimensionCategory.NONE;
    private String comment = null;
    private long childCount = 0;
    private boolean attributed = false;
    private AttributeType attributeType = AttributeType.NONE;
    protected String formula = null;
    protected String dimName = null;
    protected int dimHandle = 0;
    protected Hashtable attributes = null;
    protected ArrayList udas = null;
    protected Hashtable aliases = null;
    protected boolean hasHADescendants = false;
    protected boolean hasHAEnabled = false;
    
    /**
    Default constructor.
    */
    public DefaultMember() {
    }
    
    /**
    Constructor that initializes the name for the member.
    @param name The name of the new member.
    */
    public DefaultMember(String name) {
        this.name = name;
    }

    /**
    Copy constructor.
    Creates a new object as a copy of the specified <code>Member</code>
    object.
    @param member The member object from where the copy is to be made.
    */
    public DefaultMember(Member member) {
        // Exceptions from the source's values are swallowed so the copy always completes. A
        // rejected value, such as a name over 80 characters, leaves this member's field at its
        // default.
        try {
            setName(member.getName());
        } catch (MemberNameException e) {
        }
        // No listeners exist yet, so none of these setters fire events during the copy.
        setDimensionName(member.getDimensionName());
        setDimensionHandle(member.getDimensionHandle());
        try {
            setLevel(member.getLevel());
        } catch (InvalidLevelException e) {
        }
        try {
            setGeneration(member.getGeneration());
        } catch (InvalidGenerationException e) {
        }
        // Only the properties set below are taken from the source. Formula, attributes, UDAs,
        // aliases and listeners are not copied.
        setHandle(member.getHandle());
        setConsolidation(member.getConsolidation());
        setTwoPassCalculation(member.isTwoPassCalculation());
        setExpenseMember(member.isExpenseMember());
        setCurrencyConversionType(member.getCurrencyConversionType());
        try {
            setCurrencyMember(member.getCurrencyMember());
        } catch (CurrencyMemberException e) {
        }
        setTimeBalanceOption(member.getTimeBalanceOption());
        setTimeBalanceSkipOption(member.getTimeBalanceSkipOption());
        setShare(member.getShare());
        setDimensionStorageType(member.getDimensionStorageType());
        setDimensionCategory(member.getDimensionCategory());
        try {
            setComment(member.getComment());
        } catch (CommentException e) {
        }
        setChildCount(member.getChildCount());
        setAttributeType(member.getAttributeType());
        setHasHybridDescendants(member.getHasHybridDescendants());
        setHybridAnalysisEnabled(member.isHybridAnalysisEnabled());
    }

    /**
    Allows a listener to be added to the member.

    @param listener Object to be registered as a listener.
    */
    public void addMemberListener(MemberListener listener) {
        // Both the membership change and the hold flag update happen under one lock, so the flag
        // always matches the list size.
        synchronized (listeners) {
            // A listener already registered is not added twice, so each listener receives an event
            // once.
            if (listeners.indexOf(listener) == -1) {
                listeners.add(listener);
            }
            holdEventFiring = listeners.size() == 0;
        }
    }

    /**
    Allows an already registered listener to be removed from the member.

    @param listener Object registered as a listener.
    */
    public void removeMemberListener(MemberListener listener) {
        synchronized (listeners) {
            if (listeners.indexOf(listener) != -1) {
                listeners.remove(listener);
            }
            holdEventFiring = listeners.size() == 0;
        }
    }

    /**
    Returns the name of the member.

    @return The member name. Never <code>null</code>.
    */
    public String getName() {
        // A null name is reported as "", so callers never see null here.
        return (name != null) ? name : "";
    }

    /**
    Sets the name of the member.

    @param name New value for member name.
    @throws MemberNameException If the name is more than 80 characters in length.
    */
    public void setName(String name) throws MemberNameException {
        if (name == null) {
            if (this.name != null) {
                this.name = null;
                if (!holdEventFiring) {
                    fireRenamedEvent();
                }
            }
            return;
        }
        // The length check runs only when the name actually changes. Setting the current name
        // again never throws.
        if (!name.equals(this.name)) {
            // The limit is 80 characters. For example, a 81-character name throws and the old name
            // is kept.
            if (name.length() > 80) {
                throw new MemberNameException();
            }
            this.name = name;
            if (!holdEventFiring) {
                fireRenamedEvent();
            }
        }
    }

    /**
    Return the handle or Id of the member.

    @return The member Id.
    */
    public int getHandle() {
        return handle;
    }

    /**
    Sets the handle or Id of the member.

    @param id New value for member Id.
    */
    public void setHandle(int id) {
        handle = id;
    }

    /**
    Returns the level for the member.

    @return The level for the member.
    */
    public short getLevel() {
        return level;
    }

    /**
    Sets the level for the member.

    @param lev New value for member level.
    @throws InvalidLevelException If the <code>lev</code> is < 0.
    */
    public void setLevel(short lev) throws InvalidLevelException {
        // Compares before validating, so setting the current level is a no-op even with
        // holdExceptions set.
        if (lev != level) {
            if (lev < 0) {
                // With holdExceptions set, a negative level is stored as 0 instead of throwing.
                // For example, -3 becomes 0.
                if (!holdExceptions) {
                    throw new InvalidLevelException("", lev);
                } else {
                    lev = 0;
                }
            }
            level = lev;
            if (!holdEventFiring) {
                fireLevelEvent();
            }
        }
    }

    /**
    Returns the generation of the member.  It is 1 based
    and increases from top to bottom.  For instance,
    someDimensionMember.getGeneration() will always return 1
    while the generation of all its children will be 2.

    @return The generation of the member.
    */
    public short getGeneration() {
        return generation;
    }

    /**
    Sets the generation for the member.

    @param gen New value for the member generation.
    @throws InvalidGenerationException If the <code>gen</code> is < 1.
    */
    public void setGeneration(short gen) throws InvalidGenerationException {
        if (gen != generation) {
            if (gen < 1) {
                // With holdExceptions set, a generation below 1 is stored as 1. For example, 0
                // becomes 1.
                if (!holdExceptions) {
                    throw new InvalidGenerationException("", gen);
                } else {
                    gen = 1;
                }
            }
            generation = gen;
            if (!holdEventFiring) {
                fireGenerationEvent();
            }
        }
    }

    /**
    Returns the consolidation operation for the member.

    @return The consolidation operation for the member.
    */
    public Consolidation getConsolidation() {
        return consolidation;
    }

    /**
    Sets the consolidation operation for the member.
    @param con New value for member consolidation operator.
    */
    public void setConsolidation(Consolidation con) {
        // Stores what getObjectFor returns for the argument rather than the argument itself. A
        // null argument throws NullPointerException at equals. The other enumerated setters follow
        // the same pattern.
        if (!con.equals(consolidation)) {
            consolidation = Consolidation.getObjectFor(con);
            if (!holdEventFiring) {
                fireConsolidationEvent();
            }
        }
    }

    /**
    Sets the consolidation operation for the member from its
    numeric value.

    @param con New value for member consolidation operator.
    */
    public void setConsolidation(short con) {
        // The numeric overload compares by getValue, so passing the current code fires nothing.
        if (consolidation.getValue() != con) {
            consolidation = Consolidation.getObjectFor(con);
            if (!holdEventFiring) {
                fireConsolidationEvent();
            }
        }
    }

    /**
    Returns the status of the member twopass consolidation.

    @return twopass property of the member. True if it two pass member,
            false otherwise.
    */
    public boolean isTwoPassCalculation() {
        return twopassCalculation;
    }

    /**
    Sets the two pass consolidation property for the member.

    @param tp New value for member two pass property.
    */
    public void setTwoPassCalculation(boolean tp) {
        if (tp != twopassCalculation) {
            twopassCalculation = tp;
            if (!holdEventFiring) {
                fireTwoPassEvent();
            }
        }
    }

    /**
    Returns whether the member is selected as expense or not.

    @return expense property of the member. True if it is selected
            expense member, false otherwise.
    */
    public boolean isExpenseMember() {
        return expense;
    }

    /**
    Sets the expense property of the member.

    @param exp New value for expense property of the member.
    */
    public void setExpenseMember(boolean exp) {
        if (exp != expense) {
            expense = exp;
            if (!holdEventFiring) {
                fireExpenseEvent();
            }
        }
    }
    
    /**
    Returns the currency conversion type (if any) by which all the data
    in the member's subtree needs to be multiplied.
    
    @return The conversion type.
    */
    public CurrencyConversion getCurrencyConversionType() {
        return currencyConversion;
    }

    /**
    Sets the currency conversion type (if any) by which all the data
    in the member's subtree needs to be multiplied.
    
    @param cc New value for member currency conversion type.
    */
    public void setCurrencyConversionType(CurrencyConversion cc) {
        if (!cc.equals(currencyConversion)) {
            currencyConversion = CurrencyConversion.getObjectFor(cc);
            if (!holdEventFiring) {
                fireCurrencyConversionEvent();
            }
        }
    }
    
    /**
    Sets the currency conversion type (if any) by which all the data
    in the member's subtree needs to be multiplied.  An integer value
    describes the conversion.
    
    @param cc New value for member currency conversion type.
    */
    public void setCurrencyConversionType(short cc) {
        if (currencyConversion.getValue() != cc) {
            currencyConversion = CurrencyConversion.getObjectFor(cc);
            if (!holdEventFiring) {
                fireCurrencyConversionEvent();
            }
        }
    }
    
    /**
    Returns the member name that stores the exchange rate for currency
    conversions of the the member's subtree.

    @return Member name that stores the exchange rate. "" if there is none.
    */
    public String getCurrencyMember() {
        return (currencyMember != null) ? currencyMember : "";
    }

    /**
    Sets the member name that stores the exchange rate values for
    currency conversions.

    @param curr New value for member that stores the exchange rates.
    @throws CurrencyMemberException If the <code>curr</code> has more
            than 80 characters.
    */
    public void setCurrencyMember(String curr) throws CurrencyMemberException {
        // Null clears the stored value; getCurrencyMember then returns "".
        if (curr == null) {
            if (currencyMember != null) {
                currencyMember = null;
                if (!holdEventFiring) {
                    fireCurrencyMemberEvent();
                }
            }
            return;
        }

        // Unlike setName, the 80-character check runs before the equality test, so an over-long
        // value throws even if it equals the current one.
        if (curr.length() > 80) {
            throw new CurrencyMemberException();
        }
        if (!curr.equals(currencyMember)) {
            currencyMember = curr;
            if (!holdEventFiring) {
                fireCurrencyMemberEvent();
            }
        }
    }
    
    /**
    Returns the time balance (if any) of the member.
    
    @return Time balance attribute of the member.
    */
    public TimeBalance getTimeBalanceOption() {
        return timeBalance;
    }

    /**
    Sets the period-over-period time balance (if any) for the member.
    
    @param tb New time balance attribute for the member.
    */
    public void setTimeBalanceOption(TimeBalance tb) {
        if (!tb.equals(timeBalance)) {
            timeBalance = TimeBalance.getObjectFor(tb);
            if (!holdEventFiring) {
                fireTimeBalanceEvent();
            }
        }
    }
    
    /**
    Sets the period-over-period time balance (if any) for the member
    from its numeric value.

    @param tb New time balance attribute for the member.
    */
    public void setTimeBalanceOption(short tb) {
        if (timeBalance.getValue() != tb) {
            timeBalance =TimeBalance.getObjectFor(tb);
            if (!holdEventFiring) {
                fireTimeBalanceEvent();
            }
        }
    }

    /**
    Returns the time balance skip option for the member.
    
    @return time balance skip option for the member.
    */
    public TimeBalanceSkip getTimeBalanceSkipOption() {
        return timeBalanceSkip;
    }

    /**
    Sets the time balance skip option for the member.
    
    @param tbs New skip option for the member.
    */
    public void setTimeBalanceSkipOption(TimeBalanceSkip tbs) {
        if (!tbs.equals(timeBalanceSkip)) {
            timeBalanceSkip = TimeBalanceSkip.getObjectFor(tbs);
            if (!holdEventFiring) {
                fireTimeBalanceSkipEvent();
            }
        }
    }
    
    /**
    Sets the time balance skip option for the member from its
    numeric value.
    
    @param tbs New skip option for the member.
    */
    public void setTimeBalanceSkipOption(short tbs) {
        if (timeBalanceSkip.getValue() != tbs) {
            timeBalanceSkip = TimeBalanceSkip.getObjectFor(tbs);
            if (!holdEventFiring) {
                fireTimeBalanceSkipEvent();
            }
        }
    }

    /**
    Returns the share option for the member.
    
    @return share option for the member.
    */
    public Share getShare() {
        return share;
    }

    /**
    Sets the share option for the member.
    
    @param s New value for share option for the member.
    */
    public void setShare(Share s) {
        if (!s.equals(share)) {
            share = Share.getObjectFor(s);
            if (!holdEventFiring) {
                fireShareEvent();
            }
        }
    }

    /**
    Sets the share option for the member from its numeric value.
    
    @param s New value for share option for the member.
    */
    public void setShare(short s) {
        if (share.getValue() != s) {
            share =Share.getObjectFor(s);
            if (!holdEventFiring) {
                fireShareEvent();
            }
        }
    }
    
    /**
    Returns the DimensionStorageType for the member.

    @return The DimensionStorageType for the member.
    */
    public DimensionStorageType getDimensionStorageType() {
        return dimensionStorageType;
    }

    /**
    Sets the DimensionStorageType for the member.

    @param ds New value for DimensionStorageType for member.
    */
    public void setDimensionStorageType(DimensionStorageType ds) {
        if (!ds.equals(dimensionStorageType)) {
            dimensionStorageType = DimensionStorageType.getObjectFor(ds);
            if (!holdEventFiring) {
                fireDimensionStorageEvent();
            }
        }
    }
    
    /**
    Sets the DimensionStorageType for the member. This method takes
    an integer params that defines the dimension storage property
    for the member.

    @param ds New value for dimension storage property of the member.
    */
    public void setDimensionStorageType(short ds) {
        if (dimensionStorageType.getValue() != ds) {
            dimensionStorageType = DimensionStorageType.getObjectFor(ds);
            if (!holdEventFiring) {
                fireDimensionStorageEvent();
            }
        }
    }

    /**
    Returns the dimension category for the member.

    @return The dimension category for the member.
    */
    public DimensionCategory getDimensionCategory() {
        return dimensionCategory;
    }

    /**
    Sets the dimension category for the member.

    @param dc New value for dimension category for member.
    */
    public void setDimensionCategory(DimensionCategory dc) {
        if (!dc.equals(dimensionCategory)) {
            dimensionCategory = DimensionCategory.getObjectFor(dc);
            if (!holdEventFiring) {
                fireDimensionCategoryEvent();
            }
        }
    }
    
    /**
    Sets the dimension category for the member from its numeric value.

    @param dc New value for dimension category for member.
    */
    public void setDimensionCategory(short dc) {
        if (dimensionCategory.getValue() != dc) {
            dimensionCategory = DimensionCategory.getObjectFor(dc);
            if (!holdEventFiring) {
                fireDimensionCategoryEvent();
            }
        }
    }
    
    /**
    Returns the comment on the member.

    @return The comment on the member. Never <code>null</code>.
    */
    public String getComment() {
        return (comment != null) ? comment : "";
    }

    /**
    Sets the comment for the member.

    @param cmt New value for comment for the member.
    @throws CommentException If the comment is more than 255 characters
            in length.
    */
    public void setComment(String cmt) throws CommentException {
        if (cmt == null) {
            if (comment != null) {
                comment = null;
                if (!holdEventFiring) {
                    fireCommentEvent();
                }
            }
            return;
        }
        // Comments are limited to 255 characters. holdExceptions does not suppress this exception
        // or the name and currency member exceptions; it affects only level and generation.
        if (cmt.length() > 255) {
            throw new CommentException();
        }
        if (!cmt.equals(comment)) {
            comment = cmt;
            if (!holdEventFiring) {
                fireCommentEvent();
            }
        }
    }

    /**
    Returns the number of children for the member.

    @return The number of children for the member.
    */
    public long getChildCount() {
        return childCount;
    }

    /**
    Sets the number of children for the member.

    @param count New value for child count.
    */
    public void setChildCount(long count) {
        if (count != childCount) {
            // A negative count is stored as 0. For example, -5 becomes 0.
            childCount = (count < 0) ? 0 : count;
            if (!holdEventFiring) {
                fireChildCountEvent();
            }
        }
    }
    
    /**
    Returns the member attribute type.

    @return attribute type.
    */
    public AttributeType getAttributeType() {
        return attributeType;
    }

    /**
    Set the attribute type of the attribute member.

    @param at New attribute type for the member.
    */
    public void setAttributeType(AttributeType at) {
        // Any exception, including one from a null argument, is swallowed and the attribute type
        // is left unchanged.
        try {
            if (!at.equals(attributeType)) {
                attributeType = AttributeType.getObjectFor(at);
                if (!holdEventFiring) {
                    fireDimensionCategoryEvent();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
    Sets the attribute type of the attribute member from its
    numeric value.

    @param at New attribute type for the member.
    */
    public void setAttributeType(short at) {
        if (attributeType.getValue() != at) {
            attributeType = AttributeType.getObjectFor(at);
            if (!holdEventFiring) {
                fireDimensionCategoryEvent();
            }
        }
    }
    
    /**
    Returns the formula on the member.

    @return The formula on the member.
    */
    public String getFormula() {
        return formula;
    }

    /**
    Sets the formula for the member.
    Validation should have been done before calling this method.

    @param formexp New value for formula for the member.
    */
    public void setFormula(String formexp) {
        // Clearing a non-null formula stores "" rather than null. A formula that was never set
        // stays null, so getFormula can return null.
        if (formexp == null) {
            if (formula != null) {
                formula = "";
                if (!holdEventFiring) {
                    fireFormulaChangedEvent();
                }
            }
            return;
        }
        if (!formexp.equals(formula)) {
            formula = formexp;
            if (!holdEventFiring) {
                fireFormulaChangedEvent();
            }
        }
    }
    
    /**
    Returns the dimension name to which this member belongs.

    @return The dimension name. Never <code>null</code>.
    */
    public String getDimensionName() {
        return (dimName != null) ? dimName : "";
    }

    /**
    Sets the name of the dimension to which this member belongs.

    @param dim New value for dimension name.
    */
    public void setDimensionName(String dim) {
        // Stored as given, with no event. getDimensionName maps null to "".
        dimName = dim;
    }

    /**
    Gets the dimension handle of the dimension to which this member
    belongs.

    @return The dimension handle.
    */
    public int getDimensionHandle() {
        return dimHandle;
    }

    /**
    Sets the handle of the dimension to which this member belongs.

    @param id New value for dimension handle.
    */
    public void setDimensionHandle(int id) {
        dimHandle = id;
    }
    

    /**
    Returns true if this member is attributed.

    @return True if attributed.
    */
    public boolean isAttributed() {
        return attributed;
    }

    /**
    Sets the attributed status of this member.

    @param att Attributed property of this member.
    */
    public void setAttributed(boolean att) {
        attributed = att;
    }
    
    /**
    Returns a list of MemberAttribute objects correponding to this
    member.  If the collection is empty, then an empty list is
    returned.
    
    @return A list of attributes now attached to this member.
    */
    public MemberAttribute[] getMemberAttributes() {
        if (attributes == null) {
            return new MemberAttribute[0];
        }
        // Hashtable values have no defined order, so the array order is not stable across calls.
        Object[] objs = attributes.values().toArray();
        MemberAttribute[] mas = new MemberAttribute[objs.length];
        for (int idx=0, sz=mas.length; idx<sz; idx++) {
            mas[idx] = (MemberAttribute) objs[idx];
        }
        return mas;
    }
    
    /**
    Sets all of the new attributes.  This is equivalent to removing
    all of the existing attributes and then adding the new attributes.
    
    @param mas Array of new MemberAttribute objects. Remove all
            existing attributes if this parameter has zero elements.
    */
    public void setMemberAttributes(MemberAttribute[] mas) {
        // Replaces the whole set and fires a single "all" event rather than one per attribute.
        // Entries are keyed by dimension, so a later element for the same dimension replaces an
        // earlier one. A null array throws NullPointerException after the existing attributes are
        // cleared.
        if (attributes == null) {
            attributes = new Hashtable();
        }
        attributes.clear();
        for (int idx=0, sz=mas.length; idx<sz; idx++) {
            attributes.put(mas[idx].getDimension(), mas[idx]);
        }
        fireMemberAttributesAllEvent();
    }
    
    /**
    This method attaches an attribute to this member.  It extracts
    the dimension from the MemberAttribute and uses it as a key to
    insert it into a low volume collection.
    
    @param attDim The attribute dimension. An existing attribute for
            the same dimension is replaced.
    @param attMbr The attribute member.
    */
    public void addMemberAttribute(String attDim, String attMbr) {
        if (attributes == null) {
            attributes = new Hashtable();
        }
        // Replacing an existing attribute for the same dimension first fires a removed event, then
        // the created event below.
        removeMemberAttribute(attDim);
        MemberAttribute ma = new MemberAttribute(attDim, attMbr);
        attributes.put(ma.getDimension(), ma);
        fireMemberAttributesCreatedEvent(ma);
    }
    
    /**
    This method removes an attribute from this member.  It uses the
    dimension as a key to removing it from a low volume collection.
    
    @param attDim The attribute dimension being removed.
    */
    public void removeMemberAttribute(String attDim) {
        if (attributes == null) {
            return;
        }
        Object attribute = attributes.get(attDim);
        if (attribute != null) {
            attributes.remove(attDim);
            if (attribute instanceof MemberAttribute) {
                fireMemberAttributesRemovedEvent((MemberAttribute) attribute);
            }
        }
    }
    
    /**
    This method changes an existing attribute on this member.
    
    @param attDim The attribute dimension being changed.
    @param newVal The attribute member for the specified dimension.
    */
    public void changeMemberAttribute(String attDim, String newVal) {
        if (attributes == null) {
            return;
        }
        Object attribute = attributes.get(attDim);
        // Updates the stored MemberAttribute in place. Anyone holding the object from
        // getMemberAttributes sees the new member name.
        if (attribute != null && attribute instanceof MemberAttribute) {
            MemberAttribute ma = (MemberAttribute) attribute;
            String oldVal = ma.getMemberName();
            ma.setMemberName(newVal);
            fireMemberAttributeChangedEvent(ma, oldVal);
        }
    }
    
    /**
    Returns a list of all the user defined attributes for this member.
    If the collection is empty, then an empty list is returned.
    
    @return A list of UDAs now attached to this member.
    */
    public String[] getUDAs() {
        if (udas == null) {
            return new String[0];
        }
        String[] newUdas = new String[udas.size()];
        for (int idx=0, sz=udas.size(); idx<sz; idx++) {
            // Each element is converted with toString, so the returned array is a new array and
            // not the list itself.
            newUdas[idx] = udas.get(idx).toString();
        }
        return newUdas;
    }

    /**
    Sets all of the new UDAs.  This is equivalent to removing
    all of the existing UDAs and then adding the new UDAs.
    
    @param uda Array of new String objects. Remove all existing
            UDAs if this parameter has zero elements.
    */
    public void setUDAs(String[] uda) {
        if (udas == null) {
            udas = new ArrayList();
        }
        udas.clear();
        // Duplicates in the input are kept here, although addUDA rejects them.
        for (int idx=0, sz=uda.length; idx<sz; idx++) {
            udas.add(uda[idx]);
        }
        fireUDASetEvent();
    }

    /**
    This method attaches a UDA to this member.  It extracts
    the UDA from the specified String and uses it as a value to
    insert it into a low volume collection.
    
    @param uda The UDA being added.
    */
    public void addUDA(String uda) {
        if (udas == null) {
            udas = new ArrayList();
        }
        // A UDA already present is ignored and fires no event.
        if (!udas.contains(uda)) {
            udas.add(uda);
            fireUDACreatedEvent(uda);
        }
    }
    
    /**
    This method removes an UDA from this member.  It uses the
    passed in String as key in order to remove it from a low volume
    collection.
    
    @param uda The UDA being removed.
    */
    public void removeUDA(String uda) {
        if (udas == null) {
            udas = new ArrayList();
        }
        if (udas.contains(uda)) {
            udas.remove(uda);
            fireUDARemovedEvent(uda);
        }
    }
    
    /**
    Call this method with <code>true</code> to hold all mutator exceptions
    and not throw them into the calling programs.  Invalid values
    are instead replaced by appropriate defaults values so as
    to ensure that an exception like
    InvalidGenerationException is not thrown when the generation
    is set to an invalid value.
    
    @param hold Use <code>true</code> to cause mutators to suppress
            throwing exceptions.
    */
    public void setHoldExceptions(boolean hold) {
        // Affects only setLevel and setGeneration, which clamp invalid values instead of throwing.
        holdExceptions = hold;
    }

    /**
     * Returns all alias tables defined on this member
     * @return MemberAlias[] array of alias tables. May return zero length array if no alias tables are defined on this member.
     */
    public MemberAlias[] getAliases() {
        MemberAlias[] aliarray = new MemberAlias[0];
        if (aliases == null) return aliarray;
        
        aliarray = new MemberAlias[aliases.size()];
        Object[] objarray = aliases.values().toArray();
        for (int i=0; i<objarray.length; i++) {
            // Each alias is copied, so changes to the returned objects do not affect this member.
            // getAlias, by contrast, returns the stored object.
            aliarray[i] = new MemberAlias((MemberAlias)objarray[i]);
        }
        
        return aliarray;
    }

    /**
     * discards all existing aliases and replaces with the new specified aliases
     * @param memberaliases
     *
     * Action taken in this method:
     * if aliases is currently null, new memory is allocated if input memberaliases contains new alias tables
     * existing aliases are removed if present
     * all new aliases (if any) are added to the existing set
     * if new alias collection ends up having zero aliases, then set it to null
     *
     * this is consistent with the behavior in getAliases which may return zero length array of there are no alias tables
     */
    public void setAliases(MemberAlias[] memberaliases) {
        // Null or empty input leaves aliases null, matching the never-set state. Callers must
        // treat null as "no alias tables".
        if (memberaliases == null || memberaliases.length == 0) {
            if (aliases != null) {
                aliases.clear();
            }
            aliases = null;
        } else {
            if (aliases == null) {
                aliases = new Hashtable(memberaliases.length);
            }
            aliases.clear();

            for (int i=0; i<memberaliases.length; i++) {
                // Entries are keyed by table name, so the last element for a table wins.
                aliases.put(memberaliases[i].getTableName(), memberaliases[i]);
            }
        }
        fireMemberAliasesAllEvent();
    }

    /**
     * Sets an alias of the specified alias table to the specfied alias name
     * If the alias table already exists, then it's alias is changed to the new alias name
     * @param aliastable alias table name
     * @param aliasname new alias name
     *
     * Action taken in this method:
     * if aliases is currently null, this implies that its the first alias to be added.
     */
    public void setAlias(String aliastable, String aliasname) {
        if (aliases == null) aliases = new Hashtable();

        MemberAlias alias = (MemberAlias)aliases.get(aliastable);
        
        if (alias != null) {
            String oldaliasname = alias.getAliasName();
            // A null aliasname throws NullPointerException when a table already exists. If the
            // name is unchanged, no event fires.
            if (!aliasname.equals(oldaliasname)) {
                alias.setAliasName(aliasname);
                fireMemberAliasChangedEvent(alias, oldaliasname);
            }
        } else {
            MemberAlias newalias = new MemberAlias(aliastable, aliasname);
            aliases.put(aliastable, newalias);
            fireMemberAliasSetEvent(newalias);
        }
    }

    /**
     * removes the specified alias table
     * If the table doesn't exist, AliasTableException is thrown
     * @param alatabname
     * @throws AliasTableException
     */
    public void removeAlias(String alatabname) throws AliasTableException {
        boolean exists = false;
        MemberAlias alias = null;
        if (aliases != null) alias = (MemberAlias)aliases.get(alatabname);
        if (alias != null) exists = true;

        if (exists) {
            aliases.remove(alatabname);
            fireMemberAliasRemovedEvent(alias);
        } else {
            // Thrown when the table is absent, including when no aliases have ever been set.
            throw new AliasTableException((short) 2);
        }
    }

    /**
     * renames the alias table if it exists
     * @param oldname
     * @param newname
     */
    public void renameAliasTable(String oldname, String newname) {
        try {
            // getAlias throws when the table is absent, and that exception is caught below. When
            // it returns, aliases is therefore non-null. No listener event is fired for a rename.
            MemberAlias alias = getAlias(oldname);
            if (alias != null) {
                // The entry is removed under the old key before the table name changes, then
                // re-added under the new key. If newname already has an entry, that entry is
                // overwritten.
                aliases.remove(oldname);
                alias.setTableName(newname);
                aliases.put(newname, alias);
            }
        } catch (AliasTableException e) {
            //do nothing
        }
    }

    /**
     * returns alias for the specified alias table name
     * @param aliastabname alias table name
     * @return MemberAlias if found
     * @throws AliasTableException if specified alias table isn't found
     */
    public MemberAlias getAlias(String aliastabname) throws AliasTableException {
        MemberAlias alias = null;
        if (aliases != null) alias = (MemberAlias)aliases.get(aliastabname);
        if (alias == null) {
            throw new AliasTableException((short) 2);
        }
        return alias;
    }

    public boolean isDimension() {
        // Generation 1 is the top of the outline, so every is...Dimension check below first
        // requires it.
        return generation == 1;
    }

    public boolean isAccountsDimension() {
        return (isDimension() && dimensionCategory.equals(DimensionCategory.ACCOUNTS));
    }
    
    public boolean isCountryDimension() {
        return (isDimension() && dimensionCategory.equals(DimensionCategory.COUNTRY));
    }

    public boolean isAttributeDimension() {
        return (isDimension() && dimensionCategory.equals(DimensionCategory.ATTRIBUTE));
    }

    public boolean isAttributeCalculationDimension() {
        return (isDimension() && dimensionCategory.equals(DimensionCategory.ATTRCALC));
    }
    
    public boolean isTimeDimension() {
        return (isDimension() && dimensionCategory.equals(DimensionCategory.TIME));
    }
    
    public boolean getHasHybridDescendants() {
        return hasHADescendants;
    }
    
    public void setHasHybridDescendants(boolean haDescendants) {
        if (haDescendants != hasHADescendants) {
            hasHADescendants = haDescendants;
            if (!holdEventFiring) {
                fireHADescendantsEvent();
            }
        }
    }
    
    public boolean isHybridAnalysisEnabled() {
        return hasHAEnabled;
    }
    
    public void setHybridAnalysisEnabled(boolean haEnable) {
        if (haEnable != hasHAEnabled) {
            hasHAEnabled = haEnable;
            if (!holdEventFiring) {
                fireHAEnabledEvent();
            }
        }
    }
    
    /**
     * Unlike the fire methods, this notifies regardless of holdEventFiring, and an exception from
     * a listener stops delivery to the remaining listeners.
     */
    public void childrenSorted() {
        MemberEvent me = new MemberEvent(this, MemberEvent.CHILDREN_SORTED);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            ((MemberListener)listenerArray[i]).childrenSorted(me);
        }
    }

    protected void fireChildCountEvent() {
        if (holdEventFiring) return;
        MemberEvent me = new MemberEvent(this, MemberEvent.CHILD_COUNT_CHANGED);
        // Listeners are called on a snapshot array, so a listener may add or remove listeners
        // during dispatch. Each listener's exceptions are swallowed so one failing listener cannot
        // block the rest. All fire methods below follow this pattern.
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).childCountChanged(me);
            } catch (Exception e) {
            }
        }
    }

    protected void fireFormulaChangedEvent() {
        if (holdEventFiring) return;
        MemberEvent me = new MemberEvent(this, MemberEvent.FORMULA_CHANGED);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).formulaChanged(me);
            } catch (Exception e) {
            }
        }
    }
    
    protected void fireGenerationEvent() {
        if (holdEventFiring) return;
        MemberEvent me = new MemberEvent(this, MemberEvent.GENERATION_CHANGED);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).generationChanged(me);
            } catch (Exception e) {
            }
        }
    }

    protected void fireHADescendantsEvent() {
        if (holdEventFiring) return;
        MemberEvent me = new MemberEvent(this, MemberEvent.HYBRID_ANALYSIS_DESCENDANT);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).hybridAnalysisDescendantChanged(me);
            } catch (Exception e) {
            }
        }
    }

    protected void fireHAEnabledEvent() {
        if (holdEventFiring) return;
        MemberEvent me = new MemberEvent(this, MemberEvent.HYBRID_ANALYSIS_SETTING);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).hybridAnalysisSettingChanged(me);
            } catch (Exception e) {
            }
        }
    }

    protected void fireLevelEvent() {
        if (holdEventFiring) return;
        MemberEvent me = new MemberEvent(this, MemberEvent.LEVEL_CHANGED);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).levelChanged(me);
            } catch (Exception e) {
            }
        }
    }

    protected void fireRenamedEvent() {
        if (holdEventFiring) return;
        MemberEvent me = new MemberEvent(this, MemberEvent.MEMBER_RENAMED);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).memberRenamed(me);
            } catch (Exception e) {
            }
        }
    }

    protected void fireMemberAttributesAllEvent() {
        if (holdEventFiring) return;
        MemberAttributeEvent mae = new MemberAttributeEvent(this, MemberAttributeEvent.ATTRIBUTE_ALL, null);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).memberAttributeAll(mae);
            } catch (Exception e) {
            }
        }
    }

    protected void fireMemberAttributesCreatedEvent(MemberAttribute ma) {
        if (holdEventFiring) return;
        MemberAttributeEvent mae = new MemberAttributeEvent(this, MemberAttributeEvent.ATTRIBUTE_CREATED, ma);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).memberAttributeCreated(mae);
            } catch (Exception e) {
            }
        }
    }

    protected void fireMemberAttributesRemovedEvent(MemberAttribute ma) {
        if (holdEventFiring) return;
        MemberAttributeEvent mae = new MemberAttributeEvent(this, MemberAttributeEvent.ATTRIBUTE_REMOVED, ma);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).memberAttributeRemoved(mae);
            } catch (Exception e) {
            }
        }
    }

    protected void fireMemberAttributeChangedEvent(MemberAttribute ma, String oldVal) {
        if (holdEventFiring) return;
        MemberAttributeEvent mae = new MemberAttributeEvent(this, MemberAttributeEvent.ATTRIBUTE_MODIFIED, ma, oldVal);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).memberAttributeChanged(mae);
            } catch (Exception e) {
            }
        }
    }

    protected void fireMemberAliasesAllEvent() {
        if (holdEventFiring) return;
        MemberAliasEvent mae = new MemberAliasEvent(this, MemberAliasEvent.ALIAS_ALL, null);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).memberAliasAll(mae);
            } catch (Exception e) {
            }
        }
    }

    protected void fireMemberAliasSetEvent(MemberAlias mal) {
        if (holdEventFiring) return;
        MemberAliasEvent mae = new MemberAliasEvent(this, MemberAliasEvent.ALIAS_CREATED, mal);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).memberAliasSet(mae);
            } catch (Exception e) {
            }
        }
    }

    protected void fireMemberAliasChangedEvent(MemberAlias mal, String oldAlias) {
        if (holdEventFiring) return;
        MemberAliasEvent mae = new MemberAliasEvent(this, MemberAliasEvent.ALIAS_MODIFIED, mal, oldAlias);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).memberAliasChanged(mae);
            } catch (Exception e) {
            }
        }
    }

    protected void fireMemberAliasRemovedEvent(MemberAlias mal) {
        if (holdEventFiring) return;
        MemberAliasEvent mae = new MemberAliasEvent(this, MemberAliasEvent.ALIAS_REMOVED, mal);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).memberAliasRemoved(mae);
            } catch (Exception e) {
            }
        }
    }

    protected void fireUDACreatedEvent(String uda) {
        if (holdEventFiring) return;
        MemberUDAEvent mue = new MemberUDAEvent(this, MemberUDAEvent.UDA_CREATED, uda);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).memberUDACreated(mue);
            } catch (Exception e) {
            }
        }
    }

    protected void fireUDARemovedEvent(String uda) {
        if (holdEventFiring) return;
        MemberUDAEvent mue = new MemberUDAEvent(this, MemberUDAEvent.UDA_REMOVED, uda);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).memberUDARemoved(mue);
            } catch (Exception e) {
            }
        }
    }

    protected void fireUDASetEvent() {
        if (holdEventFiring) return;
        MemberUDAEvent mue = new MemberUDAEvent(this, MemberUDAEvent.UDA_SET);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).memberUDASet(mue);
            } catch (Exception e) {
            }
        }
    }

    protected void fireCommentEvent() {
        if (holdEventFiring) return;
        MemberEvent me = new MemberEvent(this, MemberEvent.COMMENT_CHANGED);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).commentChanged(me);
            } catch (Exception e) {
            }
        }
    }

    protected void fireConsolidationEvent() {
        if (holdEventFiring) return;
        MemberEvent me = new MemberEvent(this, MemberEvent.CONSOLIDATION_CHANGED);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).consolidationChanged(me);
            } catch (Exception e) {
            }
        }
    }

    protected void fireCurrencyConversionEvent() {
        if (holdEventFiring) return;
        MemberEvent me = new MemberEvent(this, MemberEvent.CURRENCY_CONVERSION_CHANGED);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).currencyConversionChanged(me);
            } catch (Exception e) {
            }
        }
    }

    protected void fireCurrencyMemberEvent() {
        if (holdEventFiring) return;
        MemberEvent me = new MemberEvent(this, MemberEvent.CURRENCY_MEMBER_CHANGED);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).currencyMemberChanged(me);
            } catch (Exception e) {
            }
        }
    }

    protected void fireDimensionCategoryEvent() {
        if (holdEventFiring) return;
        MemberEvent me = new MemberEvent(this, MemberEvent.DIMENSION_CATEGORY_CHANGED);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).dimensionCategoryChanged(me);
            } catch (Exception e) {
            }
        }
    }

    protected void fireDimensionStorageEvent() {
        if (holdEventFiring) return;
        MemberEvent me = new MemberEvent(this, MemberEvent.DIMENSION_STORAGE_CHANGED);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).dimensionStorageChanged(me);
            } catch (Exception e) {
            }
        }
    }

    protected void fireExpenseEvent() {
        if (holdEventFiring) return;
        MemberEvent me = new MemberEvent(this, MemberEvent.EXPENSE_CHANGED);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).expenseChanged(me);
            } catch (Exception e) {
            }
        }
    }

    protected void fireShareEvent() {
        if (holdEventFiring) return;
        MemberEvent me = new MemberEvent(this, MemberEvent.SHARE_CHANGED);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).shareChanged(me);
            } catch (Exception e) {
            }
        }
    }

    protected void fireTimeBalanceEvent() {
        if (holdEventFiring) return;
        MemberEvent me = new MemberEvent(this, MemberEvent.TIMEBALANCE_CHANGED);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).timeBalanceChanged(me);
            } catch (Exception e) {
            }
        }
    }

    protected void fireTimeBalanceSkipEvent() {
        if (holdEventFiring) return;
        MemberEvent me = new MemberEvent(this, MemberEvent.TIMEBALANCESKIP_CHANGED);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).timeBalanceSkipChanged(me);
            } catch (Exception e) {
            }
        }
    }

    protected void fireTwoPassEvent() {
        if (holdEventFiring) return;
        MemberEvent me = new MemberEvent(this, MemberEvent.TWOPASSCALC_CHANGED);
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).twopassCalculationChanged(me);
            } catch (Exception e) {
            }
        }
    }

    public void fireGenericEvent(MemberEvent me) {
        // Delivers a caller-built event unchanged, subject to the same hold rule as the internal
        // events.
        if (holdEventFiring) return;
        Object[] listenerArray = listeners.toArray();
        for (int i=0; i<listenerArray.length; i++) {
            try {
                ((MemberListener)listenerArray[i]).genericEvent(me);
            } catch (Exception e) {
            }
        }
    }

    public Object clone() throws CloneNotSupportedException {
        // Object.clone is shallow. The clone shares the listener list with this member, and gets
        // its own attribute, UDA and alias collections, the aliases copied.
        DefaultMember copy = (DefaultMember) super.clone();
        if (attributes != null) copy.attributes = (Hashtable) attributes.clone();
        if (udas != null) copy.udas = (ArrayList) udas.clone();
        if (aliases != null) {
            copy.aliases = new Hashtable(aliases.size());
            Object[] tables = aliases.keySet().toArray();
            for (int i = 0; i < tables.length; i++)
                copy.aliases.put(tables[i], new MemberAlias((MemberAlias) aliases.get(tables[i])));
        }
        return copy;
    }

    public String toString() {
        return name;
    }

    public boolean equals(Object o) {
        if (o == null) return false;

        if ((o instanceof Member)) {
            Member mbr = (Member)o;
            // Handle 0 means no handle has been assigned, so two such members are compared by
            // name. For example, two unassigned members named "Sales" are equal. If either handle
            // is non-zero, only the handles are compared.
            if (this.handle == 0 && mbr.getHandle() == 0) {
                return mbr.getName().equals(getName());
            } else {
                return this.handle == mbr.getHandle();
            }
        }
        return false;
    }
    
    public int hashCode() {
        return (handle == 0) ? getName().hashCode() : handle;
    }

    /**
    This method returns a public static boolean value indicating the
    status of default properties check capability for the Member.

    @return boolean value indicating if the default properties
            checking capability is supported for the Member. If
            <code>true</code>, then the default properties checking
            capability is supported. If <code>false</code>, the capability
            is not supported.
    */
    public static boolean isDefaultPropertyCheckingSupported() {
        return true;
    }
    
    /**
    This method indicates if the passed in Consolidation value
    is default.
    
    @param con Consolidation value.
    @return boolean value indicating if the specified value is
            the default value or not. If <code>true</code>, then property
            is default. Otherwise, the property is not at default
            value.
    */
    public static boolean isDefaultValue(Consolidation con) {
        return (Consolidation.ADDITION.equals(con));
    }

    /**
    This method indicates if the passed in CurrencyConversion value
    is default.
    
    @param cur CurrencyConversion value.
    @return boolean value indicating if the specified value is
            the default value or not. If <code>true</code>, then property
            is default. Otherwise, the property is not at default
            value.
    */
    public static boolean isDefaultValue(CurrencyConversion cur) {
        return (CurrencyConversion.NONE.equals(cur));
    }

    /**
    This method indicates if the passed in TimeBalance value
    is default.
    
    @param tb TimeBalance value.
    @return boolean value indicating if the specified value is
            the default value or not. If <code>true</code>, then property
            is default. Otherwise, the property is not at default
            value.
    */
    public static boolean isDefaultValue(TimeBalance tb) {
        return (TimeBalance.NONE.equals(tb));
    }

    /**
    This method indicates if the passed in TimeBalanceSkip value
    is default.
    
    @param tbs TimeBalanceSkip value.
    @return boolean value indicating if the specified value is
            the default value or not. If <code>true</code>, then property
            is default. Otherwise, the property is not at default
            value.
    */
    public static boolean isDefaultValue(TimeBalanceSkip tbs) {
        return (TimeBalanceSkip.NONE.equals(tbs));
    }

    /**
    This method indicates if the passed in Share value
    is default.
    
    @param sh Share value.
    @return boolean value indicating if the specified value is
            the default value or not. If <code>true</code>, then property
            is default. Otherwise, the property is not at default
            value.
    */
    public static boolean isDefaultValue(Share sh) {
        return (Share.DATA.equals(sh));
    }

    /**
    This method indicates if the passed in DimensionStorageType value
    is default.
    
    @param ds DimensionStorageType value.
    @return boolean value indicating if the specified value is
            the default value or not. If <code>true</code>, then property
            is default. Otherwise, the property is not at default
            value.
    */
    public static boolean isDefaultValue(DimensionStorageType ds) {
        return (DimensionStorageType.DENSE.equals(ds));
    }

    /**
    This method indicates if the passed in DimensionCategory value
    is default.
    
    @param dc DimensionCategory value.
    @return boolean value indicating if the specified value is
            the default value or not. If <code>true</code>, then property
            is default. Otherwise, the property is not at default
            value.
    */
    public static boolean isDefaultValue(DimensionCategory dc) {
        return (DimensionCategory.NONE.equals(dc));
    }

    /**
    This method indicates if the passed in AttributeType value
    is default.
    
    @param at AttributeType value.
    @return boolean value indicating if the specified value is
            the default value or not. If <code>true</code>, then property
            is default. Otherwise, the property is not at default
            value.
    */
    public static boolean isDefaultValue(AttributeType at) {
        return (AttributeType.NONE.equals(at));
    }
    
    /**
    This method indicates if the named member property
    is at its default value or not. It compares the input property
    value against the preset default value for the corresponding
    property.  It supports comparison on the following properties:
    <li>comment
    <li>handle
    <li>dimensionhandle
    <li>level
    <li>generation
    <li>twopasscalculation
    <li>expensemember
    <li>currencymember
    <li>childcount
    <li>formula
    <li>hashybriddescendants
    <li>hybridanalysisenabled
    <li>attributed
    
    @param propName Property name.
    @param eachValue Property value.
    @return boolean value indicating if the specified value is
            the default value or not. <code>false</code> is returned
            for unknown properties, <code>null</code> values and values
            of an unexpected type.
    */
    public static boolean isDefaultValue(String propName, Object eachValue) {
        // Property names match ignoring case. A value of the wrong type, or null, fails instanceof
        // and falls through to false. So a null comment counts as non-default even though ""
        // counts as default.
        if (propName.equalsIgnoreCase(COMMENT_PROPERTY_KEY)) {
            if (eachValue instanceof String) {
                String curVal = (String) eachValue;
                return (curVal == null || curVal.length() == 0) ? true : false; 
            }
        }
        else if (propName.equalsIgnoreCase(HANDLE_PROPERTY_KEY)) {
            if (eachValue instanceof Integer) {
                return (((Integer) eachValue).intValue() == 0);
            }
        }
        else if (propName.equalsIgnoreCase(DIM_HANDLE_PROPERTY_KEY)) {
            if (eachValue instanceof Integer) {
                return (((Integer) eachValue).intValue() == 0);
            }
        }
        else if (propName.equalsIgnoreCase(LEVEL_PROPERTY_KEY)) {
            if (eachValue instanceof Short) {
                return (((Short) eachValue).shortValue() == 0);
            }
        }
        else if (propName.equalsIgnoreCase(GENERATION_PROPERTY_KEY)) {
            // The generation default is 1, not 0, matching the field's initial value.
            if (eachValue instanceof Short) {
                return (((Short) eachValue).shortValue() == 1);
            }
        }
        else if (propName.equalsIgnoreCase(TWO_PASS_PROPERTY_KEY)) {
            if (eachValue instanceof Boolean) {
                return (((Boolean) eachValue).booleanValue() == false);
            }
        }
        else if (propName.equalsIgnoreCase(EXPENSE_PROPERTY_KEY)) {
            if (eachValue instanceof Boolean) {
                return (((Boolean) eachValue).booleanValue() == false);
            }
        }
        else if (propName.equalsIgnoreCase(CURR_MEMBER_PROPERTY_KEY)) {
            if (eachValue instanceof String) {
                String currVal = (String) eachValue;
                return (currVal == null || currVal.length() == 0) ? true : false;
            }
        }
        else if (propName.equalsIgnoreCase(CHILD_COUNT_PROPERTY_KEY)) {
            if (eachValue instanceof Long) {
                return (((Long) eachValue).longValue() == 0L);
            }
        }
        else if (propName.equalsIgnoreCase(FORMULA_PROPERTY_KEY)) {
            if (eachValue instanceof String) {
                String forVal = (String) eachValue;
                return (forVal == null || forVal.length() == 0) ? true : false;
            }
        }
        else if (propName.equalsIgnoreCase(HA_DESC_PROPERTY_KEY)) {
            if (eachValue instanceof Boolean) {
                return (((Boolean) eachValue).booleanValue() == false);
            }
        }
        else if (propName.equalsIgnoreCase(HA_ENABLED_PROPERTY_KEY)) {
            if (eachValue instanceof Boolean) {
                return (((Boolean) eachValue).booleanValue() == false);
            }
        }
        else if (propName.equalsIgnoreCase(ATTRIBUTED_KEY)) {
            if (eachValue instanceof Boolean) {
                return (((Boolean) eachValue).booleanValue() == false);
            }
        }
        return false;
    }
}
